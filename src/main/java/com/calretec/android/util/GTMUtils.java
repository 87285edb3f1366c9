/*
 * Empty utility class that declares no fields or methods.
 */
package com.calretec.android.util;

public class GTMUtils {

}
