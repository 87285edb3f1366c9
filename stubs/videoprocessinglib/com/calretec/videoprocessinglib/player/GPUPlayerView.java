// Stand-in for the video-processing library (not served): a GL view that would show a player's frames through a filter.
package com.calretec.videoprocessinglib.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GPUPlayerView extends GLSurfaceView {

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
