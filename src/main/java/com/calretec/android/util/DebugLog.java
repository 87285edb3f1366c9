/*
 * Offers static debug, error, info, verbose and warning logging methods whose bodies are all
 * empty, so calls to them produce no output. Two private helpers read the stack frame at index 4
 * to give a short class name and a method name with its line number.
 */
package com.calretec.android.util;

import android.database.Cursor;

public class DebugLog {

	private static String getClassName() {
		String fullClassName = Thread.currentThread().getStackTrace()[4]
				.getClassName();
		// Drops the package, so "a.b.Main" becomes "Main".
		return fullClassName.substring(fullClassName
				.lastIndexOf(".") + 1, fullClassName.length());
	}

	private static String getMethodName() {
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		final StringBuilder classInfo = new StringBuilder(3);
		// Produces text such as "onCreate()::42::".
		classInfo.append(ste.getMethodName()).append("()::")
				.append(ste.getLineNumber()).append("::");
		return classInfo.toString();
	}

	public static void d(String message) {
	}

	public static void d(String message, Throwable tr) {
	}

	public static void d(Cursor cursor) {
	}

	public static void e(String message, Throwable tr) {
	}

	public static void e(String message) {
	}

	public static void i(String message) {
	}

	public static void i(String message, Throwable tr) {
	}

	public static void i(String tag, String message) {
	}

	public static void v(String message) {
	}

	public static void v(String message, Throwable tr) {
	}

	public static void w(String message, Throwable tr) {
	}

	public static void w(String message) {
	}

}
