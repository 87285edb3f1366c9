/*
 * Declares an empty public class with no fields or methods.
 */
package com.calretec.android.util;

public class ContainerHolderSingleton {
}
