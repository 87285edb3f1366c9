package com.calretec.android.permissions;

/**
 * Outcome of a runtime permission request: granted only when every asked permission was granted.
 */
public class PermissionsResult {

    private final boolean granted;

    public PermissionsResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
