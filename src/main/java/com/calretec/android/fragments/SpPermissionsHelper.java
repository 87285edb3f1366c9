package com.calretec.android.fragments;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * A fragment without a view that asks for runtime permissions on behalf of its activity and tells the activity,
 * through PermissionsListener, whether all of them were granted.
 */
public class SpPermissionsHelper extends Fragment {

    private static final String TAG = "SpPermissionsHelper";
    private static final int REQUEST_PERMISSIONS = 1;

    public interface PermissionsListener {
        void onPermissionsSatisfied();

        void onPermissionsFailed(String[] failedPermissions);
    }

    /**
     * Adds the helper to the activity, or returns the one already added. The activity must implement
     * PermissionsListener.
     */
    public static SpPermissionsHelper attach(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SpPermissionsHelper helper = (SpPermissionsHelper) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            helper = new SpPermissionsHelper();
            fragmentManager.beginTransaction().add(helper, TAG).commitNow();
        }
        return helper;
    }

    /**
     * Reports at once when all the permissions are held; otherwise asks for the missing ones.
     */
    public void setRequestedPermissions(String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            ((PermissionsListener) requireActivity()).onPermissionsSatisfied();
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        ArrayList<String> failed = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                failed.add(permissions[i]);
            }
        }
        PermissionsListener listener = (PermissionsListener) requireActivity();
        if (failed.isEmpty()) {
            listener.onPermissionsSatisfied();
        } else {
            listener.onPermissionsFailed(failed.toArray(new String[0]));
        }
    }
}
