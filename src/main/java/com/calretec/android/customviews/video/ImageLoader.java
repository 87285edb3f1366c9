/*
 * Contract for loading a thumbnail URI into a SimpleDraweeView at a given width and height.
 */
package com.calretec.android.customviews.video;

import com.facebook.drawee.view.SimpleDraweeView;

public interface ImageLoader {
    public void loadImage(SimpleDraweeView view,
                          String thumbUri,
                          int width,
                          int height);
}
