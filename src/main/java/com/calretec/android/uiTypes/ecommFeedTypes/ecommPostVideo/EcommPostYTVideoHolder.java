/*
 * Holds the two players of one video item, an inline YouTube view and a general video player, and
 * sends layout, play and stop requests to whichever is showing. EcommPostYTVideoRender makes one
 * visible and hides the other each time it binds a post with a video url, so the YouTube view's
 * visibility is the switch these methods test.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.customviews.video.YouTubePlayerView;
import com.calretec.android.customviews.videoplayer.SpVideoPlayer;

public class EcommPostYTVideoHolder extends VideoHolder {


    public EcommPostYTVideoHolder(View itemView) {
        super(itemView);
        youTubePlayerView = (YouTubePlayerView) itemView.findViewById(R.id.youtube_player_view);
        spVideoPlayer = (SpVideoPlayer)itemView.findViewById(R.id.bvp);
    }

    YouTubePlayerView youTubePlayerView;
    SpVideoPlayer spVideoPlayer;




    @Override
    public View getVideoLayout() {
        // Any state other than VISIBLE, INVISIBLE included, selects the general player.
        return youTubePlayerView.getVisibility() == View.VISIBLE ? youTubePlayerView: spVideoPlayer;
    }

    @Override
    public void playVideo() {
        if(youTubePlayerView.getVisibility() == View.VISIBLE) {
            youTubePlayerView.playVideo();
        }else{
            spVideoPlayer.playvideo();
        }
    }

    @Override
    public void stopVideo() {
        if(youTubePlayerView.getVisibility() == View.VISIBLE)
        youTubePlayerView.stopVideo();

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
