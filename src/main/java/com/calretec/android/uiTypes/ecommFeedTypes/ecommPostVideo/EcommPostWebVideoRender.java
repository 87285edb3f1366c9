/*
 * Turns a feed post into a list item that plays its YouTube video in a web-based player.
 * createViewHolder inflates the item layout, hides the player's fullscreen button, ties the player
 * view to the fragment's lifecycle when a fragment was given, and wraps the view in an
 * EcommPostWebVideoHolder. bindView reads the post's video url, pulls out the video id when the
 * url passes the YouTube link check, and asks the holder to cue it at the model's seek position.
 * Taps and long presses on the player view go to the Listener, and every other ViewRenderer
 * override only delegates to the base class.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.Utility;
import com.calretec.android.ytwebplayer.player.YouTubePlayerView;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommPostWebVideoRender extends ViewRenderer<EcommPostWebVideoViewModel, EcommPostWebVideoHolder> {

    Listener mListener;
    Fragment fragment;



    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(SimpleDraweeView draweeView, String url, int topCrop, int leftCrop) {


            DraweeController controller = Utility.setEcommImageUri(url, null, leftCrop, topCrop, draweeView, (Activity) getContext());
            draweeView.setLayoutParams(new RelativeLayout.LayoutParams(leftCrop, topCrop));
            draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build());
            draweeView.setController(controller);
        }
    };

    public EcommPostWebVideoRender(Fragment fragment,  Listener listener, Context context) {
        super(EcommPostWebVideoViewModel.class, context);
        // Neither argument is checked here; bindView calls mListener without a null check, while
        // createViewHolder tolerates a null fragment.
        this.mListener = listener;
        this.fragment = fragment;

    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    protected View inflate(int layoutResource, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResource, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResource, ViewGroup parent) {
        return super.inflate(layoutResource, parent);
    }

    @Override
    public void rebindView(@NonNull EcommPostWebVideoViewModel model, @NonNull EcommPostWebVideoHolder holder, @NonNull List<Object> payloads, int adapterPosition) {
        super.rebindView(model, holder, payloads, adapterPosition);
    }

    @Override
    public void bindView(@NonNull EcommPostWebVideoViewModel model, @NonNull EcommPostWebVideoHolder holder, int position) {
        FeedPost feedPost = model.getFeedPost();
        // The condition comes down to post not null, url not null and url not empty, because the
        // later feedPost == null tests are only reached once the first one has passed. Otherwise
        // nothing is bound at all, so a recycled holder keeps its previous video and click
        // listeners.
        if (feedPost!= null && (feedPost ==null || feedPost.getVideoUrl() != null) && (feedPost ==null || !feedPost.getVideoUrl().isEmpty())) {
            // A url that fails the link check still gets the click listeners below, but nothing is
            // cued, so the player keeps whatever it had.
            if (Utility.isValidYoutubeLink(feedPost.getVideoUrl())) {
                // Extract the video id from a "watch?v=" or ".be/" link
                String videoID = "";
                // What follows the marker is kept up to any "&", "?" or "#". "…watch?v=abc12&t=5" gives "abc12" and
                // "…youtu.be/abc12" gives "abc12". With neither marker the id stays empty.
                if (feedPost.getVideoUrl().contains("watch?v=")) {
                    // Only the text after the first marker is used; when the marker ends the url,
                    // split returns one empty element and the id is empty.
                    videoID = feedPost.getVideoUrl().substring(feedPost.getVideoUrl().indexOf("watch?v=")).replace("watch?v=", "").split("[&?#]")[0];
                } else if (feedPost.getVideoUrl().contains(".be/")) {
                    videoID = feedPost.getVideoUrl().substring(feedPost.getVideoUrl().indexOf(".be/")).replace(".be/", "").split("[&?#]")[0];
                }
                // The start position is the model's seekTo, 0 unless set; the id can be empty when
                // neither marker was found, and it is still cued.
                holder.cueVideo(videoID, model.getSeekTo());
                // Gives the player view the post id as text together with this bind's position.
                holder.youTubePlayerView.setPostId(feedPost.getId()+"", position);
            }

            // Setting the listener on each bind replaces the one from an earlier post, and the
            // post is read from the model when the tap happens.
            holder.youTubePlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onEcommPostWebVideoItemClicked(model.getFeedPost());
                }
            });
            holder.youTubePlayerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mListener.onEcommPostWebShareClicked(model.getFeedPost());
                    // Returning true consumes the long press, so the view does not also
                    // perform its normal click when the finger lifts.
                    return true;
                }
            });
        } //  end of if post != null
    }

    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommPostWebVideoHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    public EcommPostWebVideoHolder createViewHolder(@Nullable ViewGroup parent) {

        View convertView = inflate(R.layout.item_post_web_video, parent);
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) convertView.findViewById(R.id.youtube_player_view);
        // Done once per holder when it is created, so bindView does not repeat it.
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);

        if (fragment!=null) {
            // Lets the player view receive the fragment's lifecycle events; with no fragment it
            // gets none from here.
            fragment.getLifecycle().addObserver(youTubePlayerView);
        }

        // The holder looks the same player view up again and starts initialising it in its
        // constructor.
        return new EcommPostWebVideoHolder(convertView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }


    public interface Listener {
        void onEcommPostWebVideoItemClicked(FeedPost feedPost);
        void onEcommPostWebShareClicked(FeedPost feedPost);
    }
}
