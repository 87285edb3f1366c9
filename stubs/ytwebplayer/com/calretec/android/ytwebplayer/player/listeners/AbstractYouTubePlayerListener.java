// Stand-in for the maker's YouTube web player library (not served): the player's events, of which the stand-in
// player, which plays nothing, reports only onReady.
package com.calretec.android.ytwebplayer.player.listeners;

public abstract class AbstractYouTubePlayerListener {

    public void onReady() {
    }
}
