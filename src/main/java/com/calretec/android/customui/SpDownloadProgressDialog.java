/*
 * setDownloadVideoFileTask hands in the task, and the caller pushes combined progress values
 * through the listener from getUpdateDownloadProgressbarListener. The listener stores each value
 * and redraws the bar and the percentage once the views exist. onCreateDialog builds those views
 * and shows whatever value came in before it. onCancel passes cancellation on to the task, if one
 * was set.
 */
package com.calretec.android.customui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.calretec.android.videoFiltersEffects.services.DownloadVideoFileTask;

/**
 * Progress of a video download followed by its filter pass. The download reports 0 to 10000 and
 * the filter pass adds up to 10000 more, so the bar runs to 20000. Cancelling the dialog cancels
 * the download.
 */
public class SpDownloadProgressDialog extends DialogFragment {

    private static final int MAX_PROGRESS = 20000;

    public interface UpdateDownloadProgressbarListener {
        void updateValue(int value);
    }

    private DownloadVideoFileTask downloadVideoFileTask;
    private ProgressBar progressBar;
    private TextView percentageText;
    /**
     * Kept apart from the views, so a value sent before onCreateDialog is still shown once the
     * views appear.
     */
    private int progressValue;

    private final UpdateDownloadProgressbarListener updateDownloadProgressbarListener = new UpdateDownloadProgressbarListener() {
        @Override
        public void updateValue(int value) {
            // Capping at 20000 keeps the text at no more than 100%; a negative value passes
            // through unchanged.
            progressValue = Math.min(value, MAX_PROGRESS);
            showProgress();
        }
    };

    public void setDownloadVideoFileTask(DownloadVideoFileTask downloadVideoFileTask) {
        this.downloadVideoFileTask = downloadVideoFileTask;
    }

    public UpdateDownloadProgressbarListener getUpdateDownloadProgressbarListener() {
        return updateDownloadProgressbarListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp in pixels: at a density of 2.0 this is 48px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The horizontal style gives a determinate bar that shows setProgress values; the default
        // style would be an indeterminate spinner.
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX_PROGRESS);
        percentageText = new TextView(requireContext());
        percentageText.setGravity(Gravity.CENTER);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(percentageText);
        dialog.setContentView(layout);
        // Touches outside do not close it; the back key still cancels it, which reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        showProgress();
        return dialog;
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setProgress(progressValue);
            // Integer maths: 15000 gives 1500000 / 20000 = 75%, and for values up to 20000 the
            // product stays far below int overflow.
            percentageText.setText((progressValue * 100 / MAX_PROGRESS) + "%");
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // With no task set, cancelling only closes the dialog.
        if (downloadVideoFileTask != null) {
            downloadVideoFileTask.cancelTheDownload();
        }
    }
}
