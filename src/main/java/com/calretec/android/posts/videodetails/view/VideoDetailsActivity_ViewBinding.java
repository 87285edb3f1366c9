/*
 * Binds the cover image of VideoDetailsActivity by id, failing when the view is missing or of
 * another type, and clears it on unbind.
 */
package com.calretec.android.posts.videodetails.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class VideoDetailsActivity_ViewBinding implements Unbinder {
    private VideoDetailsActivity target;

    public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
        // Searches from the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target, View source) {
        this.target = target;

        target.thumbnailImg = Utils.findRequiredViewAsType(source, R.id.video_cover_image, "field 'thumbnailImg'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        VideoDetailsActivity target = this.target;
        // Nulling target on the first unbind makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailImg = null;
    }
}
