/*
 * Holds one recycler item's YouTubePlayerView, found by id in the item view, and exposes it as the
 * video layout; play and stop requests are passed to the player only while that view is visible.
 */
package com.calretec.android.uiTypes.ecommVideoBanner;

import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.customviews.video.YouTubePlayerView;

public class EcommVideoViewHolder extends VideoHolder {

    YouTubePlayerView youTubePlayerView;

    public EcommVideoViewHolder(View view) {
        super(view);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
    }

    @Override
    public View getVideoLayout() {
        return youTubePlayerView;
    }

    @Override
    public void playVideo() {
        // A hidden player is left alone, so play or stop calls for hidden items do nothing.
        if (youTubePlayerView.getVisibility() == View.VISIBLE)
            youTubePlayerView.playVideo();
    }

    @Override
    public void stopVideo() {
        if (youTubePlayerView.getVisibility() == View.VISIBLE)
            youTubePlayerView.stopVideo();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
