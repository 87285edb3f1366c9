package com.calretec.android.customviews.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that auto-plays the VideoHolder whose video layout shows the largest share on
 * screen, at least 50%, once scrolling has been still for 300 ms. The owner passes each scroll in
 * through checkPositionHolder.
 */
public class AutoPlayVideoRecyclerView extends RecyclerView {

    private static final long SETTLE_MILLIS = 300;

    private VideoHolder handingVideoHolder;
    private int handingPosition = NO_POSITION;

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            playVideo();
        }
    };

    public AutoPlayVideoRecyclerView(Context context) {
        super(context);
    }

    public AutoPlayVideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayVideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stops the playing video at once when it drops below half visible; picking the next one
     * waits until no scroll has come for 300 ms. The deltas are not used for the choice.
     */
    public void checkPositionHolder(int dx, int dy) {
        if (handingVideoHolder != null && getPercentViewHolderInScreen(handingVideoHolder) < 50) {
            handingVideoHolder.stopVideo();
            handingVideoHolder = null;
            handingPosition = NO_POSITION;
        }
        removeCallbacks(playRunnable);
        postDelayed(playRunnable, SETTLE_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playRunnable);
        super.onDetachedFromWindow();
    }

    private void playVideo() {
        VideoHolder currentVideoHolder = null;
        float maxPercent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));
            if (!(viewHolder instanceof VideoHolder)) {
                continue;
            }
            float percent = getPercentViewHolderInScreen((VideoHolder) viewHolder);
            if (percent > maxPercent && percent >= 50) {
                maxPercent = percent;
                currentVideoHolder = (VideoHolder) viewHolder;
            }
        }
        if (currentVideoHolder == null) {
            return;
        }
        // A recycled holder can be bound to another position, so the position is compared too.
        int position = currentVideoHolder.getAdapterPosition();
        if (currentVideoHolder == handingVideoHolder && position == handingPosition) {
            return;
        }
        if (handingVideoHolder != null) {
            handingVideoHolder.stopVideo();
        }
        currentVideoHolder.playVideo();
        handingVideoHolder = currentVideoHolder;
        handingPosition = position;
    }

    /**
     * The percent of the video layout's height inside the screen; a layout taller than the screen
     * that covers it counts as 100. For example, top at 1500, height 600 and a screen of 1800 give
     * 50.
     */
    private float getPercentViewHolderInScreen(VideoHolder videoHolder) {
        View videoView = videoHolder.getVideoLayout();
        int videoHeight = videoView.getHeight();
        if (videoHeight <= 0) {
            return 0;
        }
        int heightScreen = getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + videoHeight;
        float visible = Math.min(bottom, heightScreen) - Math.max(top, 0);
        if (visible <= 0) {
            return 0;
        }
        if (top < 0 && bottom > heightScreen) {
            return 100;
        }
        return visible / videoHeight * 100;
    }
}
