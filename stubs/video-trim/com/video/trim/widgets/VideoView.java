// Stand-in for the video-trimmer library (not served): the library's video view, here the platform VideoView.
package com.video.trim.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
