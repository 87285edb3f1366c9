/*
 * Shows a single image full screen in a zoomable Fresco view. The URL arrives through the
 * "imageUrl" argument that newInstance sets and onCreate reads. onCreateView turns a bare path
 * into a file URI, then loads a thumbnail first and the full image after it, both resized to the
 * screen size.
 */
package com.calretec.android.fragments;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.util.ZoomableDraweeView;

public class SpZoomImageFragment extends BaseFragment {
    private String imageURL;
    private ZoomableDraweeView imageView;
    private int imageResourceId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is non-null only when the fragment was made through newInstance or given
        // arguments another way. Otherwise this line throws.
        imageURL = bundle.getString("imageUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.image_zoom_layout, container, false);
        imageView = (ZoomableDraweeView) view.findViewById(R.id.zoom_image);

        if (!imageURL.startsWith("http") && !imageURL.startsWith("file://"))
            imageURL = "file://" + imageURL;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The screen size in pixels caps the decoded size of both images.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Replaces every "products" in the URL. For example, ".../products/x.jpg" becomes
        // ".../products/thumbnail/x.jpg". A URL without "products" makes both requests the same.
        String thumbnail = imageURL.replace("products", "products/thumbnail");
        Uri uri = Uri.parse(imageURL);

        ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnail)).setResizeOptions(new ResizeOptions(width, height)).build();
        ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();

        // Fresco shows the low-res request until the full one loads. Passing the old controller
        // lets the view reuse it.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(request1)
                .setImageRequest(request2)
                .setOldController(imageView.getController())
                .build();

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getActivity().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();

        imageView.setController(controller);
        imageView.setHierarchy(hierarchy);

        return view;
    }

    /**
     * Stores the URL under the key that onCreate reads.
     */
    public static final SpZoomImageFragment newInstance(String imageUrl) {
        SpZoomImageFragment f = new SpZoomImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onProgressBarCancelled() {

    }
}
