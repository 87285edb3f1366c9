/*
 * Declares DataBindingInfo, an empty public class with no members.
 */
package com.calretec.android.activities;

public class DataBindingInfo {
}
