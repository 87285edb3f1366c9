// Stand-in for an inline video player view (a video player: it decodes and draws no video). It
// keeps its source and a toolbar for its menu, and reports preparing and prepared when given a
// source, then started and completion when played; its gesture and caption settings have nothing
// to act on.
package com.calretec.android.customviews.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

public class SpVideoPlayer extends FrameLayout {

    private Toolbar toolbar;
    private Uri source;
    private BetterVideoCallback callback;
    private boolean hideControlsOnPlay;

    public SpVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SpVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        toolbar = new Toolbar(getContext());
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        this.source = source;
        if (callback != null) {
            callback.onPreparing(this);
            callback.onPrepared(this);
        }
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Plays the source: there is no video to show, so the player starts and completes at once. With
     * hide-controls-on-play the toolbar is hidden first.
     */
    public void playvideo() {
        if (source == null) {
            return;
        }
        if (hideControlsOnPlay && toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            if (callback != null) {
                callback.onToggleControls(this, false);
            }
        }
        if (callback != null) {
            callback.onStarted(this);
            callback.onCompletion(this);
        }
    }

    public void disableGestures() {
    }

    public void enableDoubleTapGestures(int seekMillis) {
    }

    public void enableSwipeGestures(Window window) {
    }

    public void setBottomProgressBarVisibility(boolean visible) {
    }

    public void removeCaptions() {
    }
}
