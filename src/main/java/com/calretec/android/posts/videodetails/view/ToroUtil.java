package com.calretec.android.posts.videodetails.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The share of the player view's area that is on screen and inside the parent, from 0 to 1.
     * For example, a 400 px tall view with 340 px showing gives 0.85.
     */
    public static float visibleAreaOffset(@NonNull ToroPlayer player, ViewParent parent) {
        View playerView = player.getPlayerView();
        int area = playerView.getWidth() * playerView.getHeight();
        if (area <= 0) {
            return 0;
        }
        Rect visible = new Rect();
        if (!playerView.getGlobalVisibleRect(visible)) {
            return 0;
        }
        if (parent instanceof View) {
            Rect parentRect = new Rect();
            if (!((View) parent).getGlobalVisibleRect(parentRect) || !visible.intersect(parentRect)) {
                return 0;
            }
        }
        return visible.width() * visible.height() / (float) area;
    }
}
