/*
 * Shows one intro page: a title and subtitle from its arguments, plus a full-screen image that
 * Fresco loads from a local resource. newInstance packs the index, title and subtitle into the
 * arguments, and onCreateView reads them back. The screen size limits how large the image is
 * decoded.
 */
package com.calretec.android.fragments;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class SpIntro1Fragment extends Fragment {


    CustomTextView tvTagline1, tvTagline2, tvLogin, tvBuySell;
    String str_app_desc;
    TextView tv_desc, tv_title, tv_tagline, tv_sub_title;
    int screenWidth = 0;
    int screenHeight = 0;

    public SpIntro1Fragment() {
        // Required empty public constructor
    }

    WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        tvTagline1 = (CustomTextView) view.findViewById(R.id.tvTagline1);
        tvTagline2 = (CustomTextView) view.findViewById(R.id.tvTagline2);

        // The index becomes the path of a Fresco res: URI, so it has to be a drawable resource id.
        int index = getArguments().getInt("index");

        String title = getArguments().getString("title");
        String subtitle = getArguments().getString("subtitle");

        tvTagline1.setText(title);
        tvTagline2.setText(subtitle );



        // Screen width and height, in pixels, are passed as ResizeOptions so that the decoded
        // image is scaled down to about screen size.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Builds a res: URI whose path is the index, the form Fresco uses to load a local
        // resource.
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(index))
                .build();
        SimpleDraweeView drawee = (SimpleDraweeView) view.findViewById(R.id.iv_intro);
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                        .build();
        // Passing the old controller lets Fresco reuse it instead of building a new one.
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(drawee.getController())
                .build();
        drawee.setController(controller);



        return view;
    }

    /**
     * Only instances made here carry arguments; onCreateView calls getArguments().getInt, which
     * fails if the fragment was created any other way.
     */
    public static SpIntro1Fragment newInstance(int index, String title, String subtitle){
        SpIntro1Fragment frag = new SpIntro1Fragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        frag.setArguments(args);
        return frag;
    }


}
