/*
 * Lets the user type or paste a video link and previews it inline when Utility accepts it as a
 * YouTube link. Every text change and every preview tap reruns prepareUI on the trimmed text.
 * prepareUI extracts the video id, sets the player's thumbnail and initialises the
 * YouTubePlayerView. The player is handed the fragment's ImageLoader, which draws images with
 * Fresco. getVideoUrl gives the host the raw field text.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.customviews.video.YouTubePlayerView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Utility;

import java.util.regex.Pattern;

public class SpVideoUrlFragment extends Fragment {
    CardView videosCard;
    EditText etLink;
    YouTubePlayerView youTubePlayerView;
    CalretecButton btPreview;

    public static SpVideoUrlFragment newInstance() {
        return new SpVideoUrlFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_video_url, container, false);
        videosCard = (CardView) view.findViewById(R.id.cv_videos);
        youTubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
        btPreview = (CalretecButton) view.findViewById(R.id.bt_preview);
        etLink = (EditText) view.findViewById(R.id.et_link);
        etLink.setTypeface(FontDetails.getBoldFont(getActivity()));
        // Attached after the views are found, because the listeners use etLink and btPreview.
        setTextChangeListener();

        return view;
    }

    private void setTextChangeListener() {
        etLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the preview updates while typing. prepareUI only ever
                // makes the card visible and never hides it again.
                prepareUI(etLink.getText().toString().trim());
            }
        });

        btPreview.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Failures while building the preview from a tap are logged instead of thrown.
                try {
                    prepareUI(etLink.getText().toString().trim());
                } catch (Exception e) {
                    Log.e("SpVideoUrlFragment", "Unable to prepare video preview", e);
                }

            }
        });

    }

    private boolean validateUrl(String url) {
        Pattern pattern = Pattern.compile("^((https?|ftp|smtp):\\/\\/)?(www.)?[a-z0-9]+\\.[a-z]+(\\/[a-zA-Z0-9#]+\\/?)*$");
        return pattern.matcher(url).find();
    }

    private void prepareUI(String url) {
        // Text that Utility does not accept as a YouTube link leaves the views untouched.
        if (Utility.isValidYoutubeLink(url)) {
            videosCard.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.VISIBLE);
            String vid = "";
            // The id is what follows "watch?v=" or ".be/" up to any "&", "?" or "#". So "youtu.be/abc123" gives
            // "abc123", and "watch?v=abc&t=5" gives "abc". With neither marker, the id stays
            // empty.
            if (url.contains("watch?v=")) {
                vid = url.substring(url.indexOf("watch?v=")).replace("watch?v=", "").split("[&?#]")[0];
            } else if (url.contains(".be/")) {
                vid = url.substring(url.indexOf(".be/")).replace(".be/", "").split("[&?#]")[0];
            }

            // The thumbnail is set before the player is initialised with the same id, which may be
            // empty.
            youTubePlayerView.setThumbnail(vid);
            // This fragment and imageLoader are passed so the player can attach to it and load its
            // images through Fresco.
            youTubePlayerView.initPlayer("YOUR_YOUTUBE_API_KEY", vid, null, 2, null, this, imageLoader);

        }
    }

    /**
     * Returns the text untrimmed, unlike the value prepareUI receives.
     */
    public String getVideoUrl() {
        return etLink.getText().toString();
    }

    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(SimpleDraweeView simpleDraweeView, String link, int height, int width) {
            DraweeController dc = null;
            // Casts the context to Activity, so this needs the fragment to be attached to an
            // activity.
            dc = Utility.setEcommImageUri(link, dc, width, height, simpleDraweeView, (Activity) SpVideoUrlFragment.this.getContext());
            // Fixes the view to exactly the requested width and height, using RelativeLayout
            // parameters.
            simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SpVideoUrlFragment.this.getContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setController(dc);
        }
    };
}
