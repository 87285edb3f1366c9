/*
 * Declares an empty public class with no fields or methods.
 */
package com.calretec.android.videoFiltersEffects.utils;

public class PostConstants {
}
