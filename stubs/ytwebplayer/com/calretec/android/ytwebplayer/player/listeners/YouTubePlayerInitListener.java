// Stand-in for the maker's YouTube web player library (not served): told when the player view has made its player.
// The player reports ready and plays nothing.
package com.calretec.android.ytwebplayer.player.listeners;

import com.calretec.android.ytwebplayer.player.YouTubePlayer;

public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}
