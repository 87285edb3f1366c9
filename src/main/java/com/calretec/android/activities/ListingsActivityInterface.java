/*
 * Declares a single no-argument callback, refreshEditLayout, for implementing classes.
 */
package com.calretec.android.activities;

public interface ListingsActivityInterface {
    void refreshEditLayout();
}
