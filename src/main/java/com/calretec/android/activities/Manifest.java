/*
 * Holds one permission name as a string constant in Manifest.permission.
 */
package com.calretec.android.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calretec.android.activities.permission.C2D_MESSAGE";
    }
}
