/*
 * Shows one product image, sized to 69% of the screen height, that opens a full-screen zoom view
 * when tapped. newInstance stores the URL and position in the arguments. onCreate reads them back
 * and computes the layout size, and onCreateView applies that size and loads the image through
 * Utility using both the full URL and a derived thumbnail URL.
 */
package com.calretec.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpFullscreenZoomActivity;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.Utility;

public class ProductDetailsImageFragment extends Fragment {
    /**
     * Product image url, provided in the {@link #newInstance(String, int)} factory method.
     */
    private String imageURL;
    private int imageResourceId;
    private int position;
    private SimpleDraweeView imageView;
    /**
     * Filled in onCreate from the default display size, in pixels.
     */
    int screenWidth = 0, screenHeight = 0;
    int imageHeight;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    LinearLayout.LayoutParams param = null;
    /**
     * Empty Constructor
     */
    public ProductDetailsImageFragment() {
    }

    /**
     * The URL and position go into the arguments bundle so onCreate and the click handler can read
     * them back.
     */
    public static final ProductDetailsImageFragment newInstance(String imageURL, int position) {
        ProductDetailsImageFragment f = new ProductDetailsImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageURL);
        bundle.putInt("pos",position);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageURL = getArguments().getString("imageUrl");
        position=getArguments().getInt("pos");
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        // Example: a display 1920 px tall gives 1920 × 0.69 = 1324.8, which the cast truncates to
        // 1324 px.
        imageHeight = (int) (screenHeight * 0.69);
        // The layout params are built once here and applied to the image view in onCreateView.
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                imageHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prod_details_slide_image, container, false);
        imageView = (SimpleDraweeView) v.findViewById(R.id.prod_details_frag_sliding_image);
        imageView.setLayoutParams(param);

        // With a null or empty URL, the view keeps its size but gets no image and no click
        // handler.
        if (imageURL != null && !imageURL.isEmpty()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SpFullscreenZoomActivity.class);
                    // The URL list is attached only when the host is EcommProductDetailActivity,
                    // while the position is always sent.
                    if(getActivity() instanceof EcommProductDetailActivity)
                        intent.putStringArrayListExtra("urls", ((EcommProductDetailActivity) getActivity()).getImageurls());
                    intent.putExtra("pos",getArguments().getInt("pos"));
                    startActivity(intent);
                }
            });
            // Every occurrence of "products" is rewritten, so ".../products/a.jpg" becomes
            // ".../products/thumbnail/a.jpg".
            String tempUrl=imageURL.replace("products","products/thumbnail");
            DraweeController draweeController=Utility.setEcommOriginalImageUri(imageURL,tempUrl, screenWidth,imageHeight , imageView, getActivity());
            imageView.setController(draweeController);
            imageView.setBackgroundColor(Color.WHITE);
            // FIT_CENTER keeps the whole image visible inside the fixed-height view, on a white
            // background.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }

        return v;
    }
}
