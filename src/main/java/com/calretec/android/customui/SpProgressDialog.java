/*
 * show posts dismissRunnable on a main-thread Handler, and onDestroyView removes it, so a dialog
 * that closes early is not dismissed again later. The dialog is a transparent window with a
 * centred indeterminate ProgressBar. onCancel passes cancellation on to the
 * ProgressBarCancelation, if one was given.
 */
package com.calretec.android.customui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Full-screen spinner shown while a request runs. show() closes itself after the request timeout;
 * showWithoutTimer() stays until dismissed. Cancelling it (back key, when cancelable) tells the
 * ProgressBarCancelation given to the constructor.
 */
public class SpProgressDialog extends DialogFragment {

    /**
     * Same as the Volley request timeout, so a lost reply does not leave the spinner up for good.
     */
    private static final long AUTO_DISMISS_MILLIS = 45000;

    public interface ProgressBarCancelation {
        void onProgressBarCancelled();
    }

    private ProgressBarCancelation progressBarCancelation;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where fragment transactions
     * belong.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The fragment may already be gone when the timeout fires; dismissAllowingStateLoss
            // also works after the activity has saved its state.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * The fragment framework recreates the dialog through this constructor; a dialog rebuilt this
     * way has no ProgressBarCancelation, so cancelling it tells nobody.
     */
    public SpProgressDialog() {
    }

    public SpProgressDialog(ProgressBarCancelation progressBarCancelation) {
        this.progressBarCancelation = progressBarCancelation;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Each call posts one more timeout; 45 seconds later the dialog is dismissed without
        // onCancel being called.
        timerHandler.postDelayed(dismissRunnable, AUTO_DISMISS_MILLIS);
    }

    /**
     * No timeout is posted, so only a dismiss or a cancel removes this dialog.
     */
    public void showWithoutTimer(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        FrameLayout frameLayout = new FrameLayout(requireContext());
        ProgressBar progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        frameLayout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(frameLayout);
        if (dialog.getWindow() != null) {
            // The transparent window leaves only the spinner visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (progressBarCancelation != null) {
            progressBarCancelation.onProgressBarCancelled();
        }
    }

    @Override
    public void onDestroyView() {
        // Keeps a pending timeout from firing after the view is gone.
        timerHandler.removeCallbacks(dismissRunnable);
        super.onDestroyView();
    }
}
