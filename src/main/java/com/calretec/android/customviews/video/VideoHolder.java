/*
 * Abstract RecyclerView holder that AutoPlayNestedScrollView measures through getVideoLayout and
 * starts or stops through playVideo and stopVideo.
 */
package com.calretec.android.customviews.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public
abstract class VideoHolder extends RecyclerView.ViewHolder {
    public VideoHolder(View itemView) {
        super(itemView);
    }

    public abstract View getVideoLayout();
    public abstract void playVideo();
    public abstract void stopVideo();
}
