// Stand-in for the maker's YouTube web player library (not served): the player's controls, of which there are
// none to show; it only keeps whether the fullscreen button is wanted. The player plays nothing.
package com.calretec.android.ytwebplayer.player;

public class PlayerUIController {

    private boolean fullscreenButtonShown = true;

    PlayerUIController() {
    }

    public void showFullscreenButton(boolean show) {
        fullscreenButtonShown = show;
    }
}
