/*
 * Checks and requests runtime permissions, mapping small int codes to manifest permissions. A
 * lifecycle callback keeps a weak reference to the latest created, started or resumed activity.
 * request uses that activity to add a headless RequestFragment, which asks the system and
 * completes an AsyncSubject with one result. init must run before get returns an instance.
 */
package com.calretec.android.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Runtime permissions by code: 0 camera, 2 microphone, 5 storage; the phone permission has its
 * own methods. Requests are made from the activity in front, through a fragment without a view
 * that receives the answer, and come back as one PermissionsResult.
 */
public class PermissionsManager {

    private static final String FRAGMENT_TAG = "PermissionsManager";
    /**
     * Set once by init and never cleared; get returns null before init.
     */
    private static PermissionsManager mInstance;

    private final Application application;
    /**
     * Held weakly so the manager does not keep a finished activity alive; it may therefore read
     * null at any time.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /** Permissions asked at least once in this process, so that a blocked prompt can be told apart. */
    private final Set<String> askedPermissions = new HashSet<>();

    private PermissionsManager(Application application) {
        this.application = application;
        // Registered once, in the constructor, so only activity events after init are seen; an
        // activity created earlier is picked up when it is next started or resumed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held; a newer activity that
                // has already taken over is left in place.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Called once by the Application, before any activity starts.
     */
    public static synchronized void init(Application application) {
        // Later calls are ignored, so the first Application passed in is the one kept.
        if (mInstance == null) {
            mInstance = new PermissionsManager(application);
        }
    }

    public static PermissionsManager get() {
        return mInstance;
    }

    private static String[] toPermissions(int... codes) {
        String[] permissions = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            switch (codes[i]) {
                // Codes 1, 3, 4 and any others throw; for example, codes (0, 5) give CAMERA then
                // WRITE_EXTERNAL_STORAGE, in the same order.
                case 0:
                    permissions[i] = Manifest.permission.CAMERA;
                    break;
                case 2:
                    permissions[i] = Manifest.permission.RECORD_AUDIO;
                    break;
                case 5:
                    permissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown permission code " + codes[i]);
            }
        }
        return permissions;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With no codes the loop never runs and the answer is true; an unknown code throws before
     * anything is checked.
     */
    public boolean areMultiplePermissionsGranted(int... codes) {
        for (String permission : toPermissions(codes)) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldShowRequestRationaleForMultiplePermissions(Activity activity, int... codes) {
        for (String permission : toPermissions(codes)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public Observable<PermissionsResult> requestMultiplePermissions(int... codes) {
        return request(toPermissions(codes));
    }

    public boolean isPhoneGranted() {
        return isGranted(Manifest.permission.CALL_PHONE);
    }

    /**
     * True when the phone permission was asked before, is still refused and the system will no
     * longer show its prompt.
     */
    public boolean neverAskForPhone(Activity activity) {
        String permission = Manifest.permission.CALL_PHONE;
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user blocks the prompt; askedPermissions rules out the first case. The set lives in
        // memory only, so after a process restart this returns false until the phone permission is
        // asked again.
        return askedPermissions.contains(permission) && !isGranted(permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public Observable<PermissionsResult> requestPhonePermission() {
        return request(new String[]{Manifest.permission.CALL_PHONE});
    }

    public void intentToAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private Observable<PermissionsResult> request(String[] permissions) {
        // AsyncSubject emits only its last value, only after completion, and replays it to later
        // subscribers, so a caller may subscribe after the result is already in.
        AsyncSubject<PermissionsResult> subject = AsyncSubject.create();
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= isGranted(permission);
        }
        Activity activity = currentActivity.get();
        // This is the short path with no prompt: the result is true if everything is already
        // granted, and false if no FragmentActivity is in front.
        if (allGranted || !(activity instanceof FragmentActivity)) {
            subject.onNext(new PermissionsResult(allGranted));
            subject.onCompleted();
            return subject;
        }
        // Marked as asked before the prompt is shown, even if the user then dismisses it.
        for (String permission : permissions) {
            askedPermissions.add(permission);
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, because requestPermissions needs a fragment
            // attached to its activity; the tag lets a later call reuse the fragment already
            // there.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.request(permissions, subject);
        return subject;
    }

    /**
     * Holds the pending request and passes the system's answer on. It is retained, so that the
     * pending request outlives a rotation of the activity.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private AsyncSubject<PermissionsResult> pending;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, AsyncSubject<PermissionsResult> subject) {
            // A request still waiting is completed as refused before the new one replaces it, so
            // its subscriber is not left hanging.
            if (pending != null) {
                pending.onNext(new PermissionsResult(false));
                pending.onCompleted();
            }
            pending = subject;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // An empty grantResults, as when the prompt is cancelled, gives false; for {GRANTED,
            // DENIED} the flag goes true then false, so every permission must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            AsyncSubject<PermissionsResult> subject = pending;
            // pending is cleared before the subject completes, so a new request made from inside a
            // subscriber does not see this one as still waiting.
            pending = null;
            subject.onNext(new PermissionsResult(granted));
            subject.onCompleted();
        }
    }
}
