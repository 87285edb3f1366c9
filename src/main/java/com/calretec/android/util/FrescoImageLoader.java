/*
 * Loads an image from a URL string into a SimpleDraweeView through Fresco. The request turns on
 * progressive rendering, and the controller reuses the view's current one and allows tap-to-retry.
 * The view then gets a new hierarchy with a fixed aspect ratio before the controller is attached.
 * Any exception along the way is printed and swallowed, so the view keeps its previous controller.
 */
package com.calretec.android.util;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader {

    public static void bindCommonPic(SimpleDraweeView simpleDraweeView, String url) {
        bindCommonPic(simpleDraweeView, url, 0, 0);
    }

    public static void bindCommonPic(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (width <= 0) {
            ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
            if (params != null && params.width > 0) {
                width = params.width;
            }
        }

        if (height <= 0) {
            ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
            if (params != null && params.height > 0) {
                height = params.height;
            }
        }

        try {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Handing over the current controller lets Fresco reuse it rather than build a new
            // one, which matters for views recycled in lists.
            builder.setOldController(simpleDraweeView.getController());
            AbstractDraweeController controller = builder
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .build();
            // A fresh hierarchy is built on every call. With ratio 0.571 (width over height), a
            // 350-pixel-wide view whose height is not fixed comes out about 613 pixels tall.
            simpleDraweeView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(simpleDraweeView.getResources()).setDesiredAspectRatio(0.571f).build());
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
