/*
 * Shows a feed post either in an inline YouTube view or, for any other url, in a general video
 * player, choosing on each bind by whether the url passes the YouTube link check. For a YouTube
 * link it extracts the video id, shows a thumbnail and initialises the inline player with the
 * fragment and the image loader below. Otherwise it hands the parsed url to the general player and
 * sets up that player's toolbar menu and gestures. In both cases taps and long presses on the
 * YouTube view go to the Listener. createViewHolder only inflates the layout, and the remaining
 * overrides delegate to the base class.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.ImageLoader;
import com.calretec.android.customviews.videoplayer.BetterVideoCallback;
import com.calretec.android.customviews.videoplayer.SpVideoPlayer;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommPostYTVideoRender extends ViewRenderer<EcommPostYTVideoViewModel, EcommPostYTVideoHolder> {

    Listener mListener;
    Fragment fragment;




    /**
     * Passed to the inline player in bindView. It sizes the drawee view to leftCrop wide by
     * topCrop tall, for example 1080 by 608, center-crops the image into it and sets a controller
     * built from the url and the same two sizes. getContext() is cast to Activity, so the
     * renderer's context must be an Activity or the cast throws ClassCastException.
     */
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

    public EcommPostYTVideoRender(Fragment fragment, Listener listener, Context context) {
        // Neither listener nor fragment is checked here; bindView uses both without null checks on
        // some paths.
        super(EcommPostYTVideoViewModel.class, context);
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
    public void rebindView(@NonNull EcommPostYTVideoViewModel model, @NonNull EcommPostYTVideoHolder holder, @NonNull List<Object> payloads, int adapterPosition) {
        super.rebindView(model, holder, payloads, adapterPosition);
    }

    @Override
    public void bindView(@NonNull EcommPostYTVideoViewModel model, @NonNull EcommPostYTVideoHolder holder, int position) {
        FeedPost feedPost = model.getFeedPost();
        // Same as post, url and url text all present: the later feedPost == null tests only run
        // after the first has passed. Otherwise nothing is bound, so a recycled holder keeps the
        // players, visibility and listeners of its previous post.
        if (feedPost != null && (feedPost == null || feedPost.getVideoUrl() != null) && (feedPost == null || !feedPost.getVideoUrl().isEmpty())) {
            if (Utility.isValidYoutubeLink(feedPost.getVideoUrl())) {
                // Visibility is set on every bind because holders are reused, and the holder picks
                // the player for play, stop and getVideoLayout from the YouTube view's visibility.
                holder.youTubePlayerView.setVisibility(View.VISIBLE);
                holder.spVideoPlayer.setVisibility(View.GONE);
                // Extract the video id from a "watch?v=" or ".be/" link
                String videoID = "";
                // Keeps what follows the marker up to any "&", "?" or "#". "…watch?v=abc12&t=5" gives "abc12" and
                // "…youtu.be/abc12" gives "abc12". With neither marker the id stays empty.
                if (feedPost.getVideoUrl().contains("watch?v=")) {
                    videoID = feedPost.getVideoUrl().substring(feedPost.getVideoUrl().indexOf("watch?v=")).replace("watch?v=", "").split("[&?#]")[0];
                } else if (feedPost.getVideoUrl().contains(".be/")) {
                    videoID = feedPost.getVideoUrl().substring(feedPost.getVideoUrl().indexOf(".be/")).replace(".be/", "").split("[&?#]")[0];
                }
                // An empty id, when neither marker matched, is still passed to the thumbnail and
                // the player.
                holder.youTubePlayerView.setThumbnail(videoID);
                holder.youTubePlayerView.initPlayer("YOUR_YOUTUBE_API_KEY", videoID, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 2, null, fragment, imageLoader);

            }else{
                // Any url that fails the YouTube link check, not only direct video files, is
                // handed to the general player.
                holder.youTubePlayerView.setVisibility(View.GONE);
                holder.spVideoPlayer.setVisibility(View.VISIBLE);

                // Uri.parse does not check the text, so a malformed url only fails once the player
                // tries to load it.
                holder.spVideoPlayer.setSource(Uri.parse(feedPost.getVideoUrl()));
                holder.spVideoPlayer.setHideControlsOnPlay(true);
                // Clearing first matters because inflateMenu adds to the existing menu, so a
                // reused holder would otherwise gain another copy of every item on each bind.
                holder.spVideoPlayer.getToolbar().getMenu().clear();
                holder.spVideoPlayer.getToolbar().inflateMenu(R.menu.menu_dizi);
                // Each case only changes a player setting; returning false for every item tells
                // the toolbar the click was not handled here.
                holder.spVideoPlayer.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_disable_swipe:
                                holder.spVideoPlayer.disableGestures();
                                break;
                            case R.id.action_enable_double_tap:
                                holder.spVideoPlayer.enableDoubleTapGestures(5000);
                                break;
                            case R.id.action_hide_bottombar:
                                holder.spVideoPlayer.setBottomProgressBarVisibility(false);
                                break;
                            case R.id.action_hide_captions:
                                holder.spVideoPlayer.removeCaptions();
                                break;
                            case R.id.action_show_bottombar:
                                holder.spVideoPlayer.setBottomProgressBarVisibility(true);
                                break;
                            default:
                                break;
                        }

                        return false;
                    }
                });
                // Needs a non-null fragment that is attached to an activity; getActivity() is null
                // otherwise and this line throws a NullPointerException.
                holder.spVideoPlayer.enableSwipeGestures(fragment.getActivity().getWindow());

                holder.spVideoPlayer.setCallback(new BetterVideoCallback() {
                    @Override
                    public void onStarted(SpVideoPlayer player) {
                    }

                    @Override
                    public void onPaused(SpVideoPlayer player) {
                    }

                    @Override
                    public void onPreparing(SpVideoPlayer player) {
                    }

                    @Override
                    public void onPrepared(SpVideoPlayer player) {
                    }

                    @Override
                    public void onBuffering(int percent) {
                    }

                    @Override
                    public void onError(SpVideoPlayer player, Exception e) {
                    }

                    @Override
                    public void onCompletion(SpVideoPlayer player) {
                    }

                    @Override
                    public void onToggleControls(SpVideoPlayer player, boolean isShowing) {
                    }
                });
            }
            // The listeners go on the YouTube view even when it was just hidden, and a gone view
            // receives no touches, so for other urls taps on the general player never reach the
            // Listener.
            holder.youTubePlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onEcommPostVideoItemClicked(model.getFeedPost());
                }
            });
            holder.youTubePlayerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mListener.onEcommPostShareClicked(model.getFeedPost());
                    // Returning true consumes the long press, so no normal click follows
                    // when the finger lifts.
                    return true;
                }
            });
        } //  end of if post != null
    }

    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommPostYTVideoHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    public EcommPostYTVideoHolder createViewHolder(@Nullable ViewGroup parent) {

        // Nothing is configured here; the holder's constructor only looks both players up, and
        // bindView sets everything else.
        View convertView = inflate(R.layout.item_post_yt_video, parent);

        return new EcommPostYTVideoHolder(convertView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }


    /**
     * A tap calls onEcommPostVideoItemClicked and a long press calls onEcommPostShareClicked, each
     * with the model's post at that moment.
     */
    public interface Listener {
        void onEcommPostVideoItemClicked(FeedPost feedPost);

        void onEcommPostShareClicked(FeedPost feedPost);
    }
}
