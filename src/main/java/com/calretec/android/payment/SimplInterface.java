/*
 * Declares an empty payment class that holds no fields or methods.
 */
package com.calretec.android.payment;

public class SimplInterface {
}
