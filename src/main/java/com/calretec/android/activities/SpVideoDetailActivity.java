/*
 * Shows a single post built around a YouTube video: it is started with a post id (optionally a
 * seek offset and a list position), requests the post details, then fills in the author header,
 * post text, likes summary, an embedded player behind a thumbnail, and a two-column grid of the
 * post's products. Each request's result returns to this activity as its SpVolleyCallback:
 * onRequestSuccessFull hands the raw stream to SpParserTask, onParserSuccessFull applies the
 * parsed result to the views by request type, and onCalretecFailure handles errors. The feedPost
 * field is the shared state: it is set when the details are parsed and is read by the like, share,
 * follow and likers handlers, which change it locally before sending their requests. Playback is
 * followed through the playerState string, which the player callbacks move between a few named
 * states.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.calretec.android.customui.GridNoEdgesSpacingDecoration;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.ExpandableTextView;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductGridRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;

/**
 * Registers itself both as the YouTube initialization listener and as the callback for every API
 * request it starts, so responses for this screen reach the overrides below.
 */
public class SpVideoDetailActivity extends BaseYoutubeActivity implements YouTubePlayer.OnInitializedListener, SpVolleyCallback {

    SimpleDraweeView youtubeThumbnail;
    FrameLayout videoContainer;
    String videoId;
    ImageView playBtn;
    YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    /**
     * Starts as NONE; onPlaying moves it to PLAYING, handleOnPauseEvent to PAUSED and
     * handleStopEvent to STOPPED, each only from the states those methods check.
     */
    private String playerState = "NONE";
    Context mContext;
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;
    /**
     * Backing list for the product grid: product view models, optionally followed by one
     * EcommShowMoreViewModel footer as the last item, which the paging code looks for and removes
     * before appending.
     */
    List<ViewModel> ecommShowProductsViewModelList;
    RecyclerView rvProducts;
    GridLayoutManager mLayoutManager;
    /**
     * Created at field initialisation, before onCreate runs, so renderers can be registered on it
     * as soon as views are bound.
     */
    RendererRecyclerViewAdapter rendererRecyclerViewAdapter = new RendererRecyclerViewAdapter();
    /**
     * One Listener instance is shared by both renderers registered in onCreate, so product and
     * footer clicks end up in the same handler object.
     */
    Listener listener = new Listener();
    /**
     * Page 1 means the next product result replaces the grid contents; higher values append. The
     * endless scroll listener raises it.
     */
    int currentPage = 1;
    String postId = null;
    /**
     * Offset in seconds taken from the launch extras; onVideoStarted multiplies it by 1000 before
     * seeking, and it stays 0 when the extra is absent.
     */
    private int seekTo;

    /**
     * Launches with only the post id, so seekTo and postPosition keep their default of 0 and the
     * video plays from the start.
     */
    public static void newPostDetails(Context context, String postId) {
        Intent intent = new Intent(context, SpVideoDetailActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    /**
     * Passes seekTo in seconds (converted to milliseconds when the video starts) and stores
     * indexposition under the postPosition key.
     */
    public static void newPostDetailsWithSeek(Context context, String postId, int seekTo, int indexposition) {
        Intent intent = new Intent(context, SpVideoDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("seekTo", seekTo);
        intent.putExtra("postPosition", indexposition);
        context.startActivity(intent);
    }

    Toolbar toolbar;
    SimpleDraweeView userOne;
    SimpleDraweeView userTwo;
    private CustomTextView cvLikesCount;
    private LinearLayout detailsLayout;
    private ImageView influencerImgIndicator;
    private SimpleDraweeView itemUserImage;
    private CustomTextView itemUserTitle;
    private CustomTextView itemSubtitle;
    ImageView crossImage;
    private LinearLayout homeFollowLayout;
    Drawable smallLikeFilled;
    Drawable smallLikeEmpty;
    private LikeButton postLike;
    private ImageView imgShare;
    ExpandableTextView postText;
    private ImageView smallLikeImg;
    FeedPost feedPost = null;
    private int likesCount = 0;
    private LinearLayout userLayout;
    FrameLayout userImageLayout;
    private ImageView followImageView;
    private CustomTextView follow;
    private CustomTextView following;
    private Drawable followingImgDrawable;
    private Drawable followImgDrawable;
    private int postPosition;
    CustomTextView tvShopTheLook;
    private ImageView imgShopTheLook;

    /**
     * Binds the views, sets up the product grid and then reads the extras; the details request
     * starts only after the adapter is attached, so the parsed result has a grid to fill. The
     * click handlers are attached afterwards, and most of them read feedPost, which stays null
     * until the details response has been parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_video_detail);
        toolbar = findViewById(R.id.toolbar_default);
        setActionBar(toolbar);
        mContext = this;
        youtubeThumbnail = (SimpleDraweeView) findViewById(R.id.video_thumbnail_image);
        userOne = (SimpleDraweeView) findViewById(R.id.post_like_user_one);
        userTwo = (SimpleDraweeView) findViewById(R.id.post_like_user_two);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        detailsLayout = (LinearLayout) findViewById(R.id.rl_details);
        influencerImgIndicator = (ImageView) findViewById(R.id.item_users_prof_influencer);
        itemUserImage = (SimpleDraweeView) findViewById(R.id.item_users_prof_img);
        // setRoundAsCircle makes the avatar a circle, so the 5 corner radius given first has no
        // visible effect.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        itemUserImage.getHierarchy().setRoundingParams(roundingParams);
        itemUserTitle = (CustomTextView) findViewById(R.id.item_users_title);
        homeFollowLayout = (LinearLayout) findViewById(R.id.home_follow_layout);
        cvLikesCount = (CustomTextView) findViewById(R.id.post_like_user_count);
        itemSubtitle = (CustomTextView) findViewById(R.id.item_subtitle);
        imgShare = (ImageView) findViewById(R.id.img_share);
        smallLikeImg = (ImageView) findViewById(R.id.post_like_small_img);
        crossImage = findViewById(R.id.iv_cross);

        userLayout = findViewById(R.id.home_layout_username);
        userImageLayout = findViewById(R.id.home_prof_img_layout);
        followImageView = findViewById(R.id.follow_img);
        influencerImgIndicator = findViewById(R.id.item_users_prof_influencer);
        follow = findViewById(R.id.follow);
        following = findViewById(R.id.following);
        tvShopTheLook = findViewById(R.id.ecomm_feed_title);
        imgShopTheLook = findViewById(R.id.ecomm_feed_title_image);

        // Drawables are loaded once here so setFollowView and the like toggle only swap references
        // instead of reloading resources on each tap.
        followingImgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.following_ic, null);
        followImgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.follow_ic, null);
        smallLikeEmpty = ResourcesCompat.getDrawable(getResources(), R.drawable.dark_heart, null);
        smallLikeFilled = ResourcesCompat.getDrawable(getResources(), R.drawable.like_fill, null);
        postLike = (LikeButton) findViewById(R.id.post_like);
        postText = (ExpandableTextView) findViewById(R.id.post_text);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        rvProducts = (RecyclerView) findViewById(R.id.rv_products);
        // Both spacings are 0 dp, so grid cells sit edge to edge.
        GridNoEdgesSpacingDecoration gridNoEdgesSpacingDecoration = new GridNoEdgesSpacingDecoration(DensityUtils.dip2px(this, 0.0), DensityUtils.dip2px(this, 0.0));
        rvProducts.addItemDecoration(gridNoEdgesSpacingDecoration);
        // The adapter picks a renderer by view model type: EcommFeedProductViewModel items go to
        // the product grid renderer and EcommShowMoreViewModel items to the footer renderer.
        rendererRecyclerViewAdapter.registerRenderer(createFeedProductsItemViewRender());
        rendererRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());
        mLayoutManager = new GridLayoutManager(this, 2);
        // A footer takes both columns and a product takes one; with three products and a footer
        // the rows are [p0 p1], [p2] and [footer], because the footer needs 2 spans and only 1 is
        // free beside p2.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rendererRecyclerViewAdapter.getType(position).equals(EcommShowMoreViewModel.class)) {
                    return 2;
                }
                return 1;
            }
        });
        rvProducts.setLayoutManager(mLayoutManager);
        rvProducts.setAdapter(rendererRecyclerViewAdapter);

        // With no postId extra, no request is sent and the screen keeps its empty layout; seekTo
        // and postPosition are read only when postId is present.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("postId")) {
            postId = getIntent().getExtras().getString("postId");
            if (getIntent().getExtras().containsKey("seekTo")) {
                seekTo = getIntent().getExtras().getInt("seekTo");
            }
            if (getIntent().getExtras().containsKey("postPosition")) {
                postPosition = getIntent().getExtras().getInt("postPosition");
            }
            getPostDetails();
        }

        // Opens the share screen for the current feedPost and logs a share event with the tag
        // POST_VIDEO_DETAILS and the post id.
        imgShare.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SpShareActivity.newActivity((Activity) mContext
                        , feedPost, SpShareActivity.Purpose.SHARE_POST);
                CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext, "POST_VIDEO_DETAILS",
                        feedPost.getId(), false);
            }
        });

        // Toggles the like optimistically: the liked flag, the count and the recent likers list on
        // feedPost are changed and shown first, then the change is broadcast and sent to the
        // server with this activity as the callback.
        postLike.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // The count is read once and moved by exactly one in either branch, then written
                // back after the list is updated.
                int currentLikes = feedPost.getPostLikesCount();
                UserInfo user = ((Calretec) getApplication()).getUser_2();
                if (feedPost.isPostLiked()) {
                    feedPost.setPostLiked(false);
                    currentLikes--;

                    /**
                     * Need to remove user from likes users list
                     */
                    if (user != null && feedPost.getRecentlyLikesUsersList() != null
                            && !feedPost.getRecentlyLikesUsersList().isEmpty()) {
                        // Removes only the first entry whose user id matches the current user,
                        // ignoring case, and stops at once so the loop does not go on over indexes
                        // the removal has shifted.
                        for (int i = 0; i < feedPost.getRecentlyLikesUsersList().size(); i++) {
                            UserInfo likedUserInfo = feedPost.getRecentlyLikesUsersList().get(i);
                            if (likedUserInfo.getUserID().equalsIgnoreCase(user.getUserID())) {
                                feedPost.getRecentlyLikesUsersList().remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    postLike.performAnimation();
                    feedPost.setPostLiked(true);
                    currentLikes++;
                    /**
                     * Need to add user to likes users list
                     */
                    if (user != null) {
                        // Adds the current user once: a user already in the list is left in place.
                        // With exactly one entry the user is appended after it, otherwise the user
                        // goes to the front, e.g. [A] becomes [A, me] and [A, B] becomes [me, A,
                        // B]. A null or empty list is replaced by a new list that holds only the
                        // user.
                        if (feedPost.getRecentlyLikesUsersList() != null && !feedPost.
                                getRecentlyLikesUsersList().isEmpty()) {
                            boolean userExistInRecentLikes = false;
                            for (int i = 0; i < feedPost.getRecentlyLikesUsersList().size(); i++) {
                                UserInfo likedUserInfo = feedPost.getRecentlyLikesUsersList().get(i);
                                if (likedUserInfo.getUserID().equalsIgnoreCase(user.getUserID())) {
                                    userExistInRecentLikes = true;
                                }
                            }
                            if (!userExistInRecentLikes) {
                                if (feedPost.getRecentlyLikesUsersList().size() == 1) {
                                    feedPost.getRecentlyLikesUsersList().add(user);
                                } else {
                                    feedPost.getRecentlyLikesUsersList().add(0, user);
                                }
                            }

                        } else {
                            ArrayList<UserInfo> recentLikes = new ArrayList<>();
                            recentLikes.add(user);
                            feedPost.setRecentlyLikesUsersList(recentLikes);
                        }
                    }
                }
                // The numeric count and its display string are kept in step, with the string built
                // by Utility.getRounnOffValue from the new number.
                feedPost.setPostLikesCount(currentLikes);
                feedPost.setPostLikesCountStr(Utility.getRounnOffValue(currentLikes));
                cvLikesCount.setText(feedPost.getPostLikesCountStr());
                cvLikesCount.setVisibility(View.VISIBLE);
                cvLikesCount.invalidate();
                postLike.setLiked(feedPost.isPostLiked());

                // Redraws the two liker avatars from the list just changed, so a new like shows
                // the current user's avatar without a reload.
                setDataForTwoUsersLike();

                if (feedPost.isPostLiked()) {
                    smallLikeImg.setImageDrawable(smallLikeFilled);
                } else {
                    smallLikeImg.setImageDrawable(smallLikeEmpty);
                }

                // The post is wrapped and posted on RxEventBus so subscribers elsewhere can sync
                // their copy; the like request sends the id as a string together with the new
                // liked state.
                EcommPostImageViewModel postImageViewModel = new EcommPostImageViewModel(feedPost);
                RxEventBus.getInstance().post(postImageViewModel);
                SpApiManager.getInstance(mContext).doPostLike("" + postImageViewModel.getFeedPost().getId(), postImageViewModel.getFeedPost().isPostLiked(), SpVideoDetailActivity.this);
                // Event tracking is wrapped in try/catch so a failure there cannot undo or
                // interrupt the like that has already been sent.
                try {
                    FeedPost feedPost = postImageViewModel.getFeedPost();
                    CalretecEventTracking.getInstance(mContext).sendPostLikeEvent(mContext, "POST_VIDEO_DETAILS",
                            feedPost.getId(), feedPost.isPostLiked());
                } catch (Exception e) {

                }
            }
        }, "POST_VIDEO_DETAILS"));

        // The close icon goes through onBackPressed, so it behaves exactly like the system back
        // action.
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The null checks make taps on the name harmless before the details have loaded; once
        // loaded, they open the author's profile store by user id.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedPost != null && feedPost.getUserInfo() != null) {
                    SpProfileStoreNewActivity.newProfileStoreActivity(SpVideoDetailActivity.this
                            , feedPost.getUserInfo().getUserID());
                }
            }
        });
        // Same behaviour as the name row, so both the avatar and the name lead to the author's
        // profile store.
        userImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedPost != null && feedPost.getUserInfo() != null) {
                    SpProfileStoreNewActivity.newProfileStoreActivity(SpVideoDetailActivity.this
                            , feedPost.getUserInfo().getUserID());
                }
            }
        });

    }

    /**
     * Acts only on links that Utility.isValidYoutubeLink accepts. The id is the text after
     * watch?v= or .be/, cut at the first &, ? or #, e.g. watch?v=abc123&t=10 becomes abc123&t=10
     * and then abc123. If neither marker appears, videoId keeps its earlier value.
     */
    private void setVideo(String videourl) {
        if (Utility.isValidYoutubeLink(videourl)) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            if (videourl.contains("watch?v=")) {
                videoId = videourl.substring(videourl.indexOf("watch?v=")).replace("watch?v=", "").split("[&?#]")[0];
            } else if (videourl.contains(".be/")) {
                videoId = videourl.substring(videourl.indexOf(".be/")).replace(".be/", "").split("[&?#]")[0];
            }
            // The thumbnail address is built from videoId alone, so it is only correct once one of
            // the extraction branches above has run.
            String imgVideoPath = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
            setYoutubeThumbnailImage(imgVideoPath);
            // Tapping the thumbnail or the play button does the same thing: both overlays are
            // hidden and the player view is shown.
            youtubeThumbnail.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    youtubeThumbnail.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                }
            });
            playBtn.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    youtubeThumbnail.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                }
            });
            // Initialization completes asynchronously; the outcome arrives in
            // onInitializationSuccess or onInitializationFailure on this activity.
            youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Sizes the thumbnail as a square as wide as the screen and builds its controller with
     * Utility.setEcommImageUri at that size. The layout params are RelativeLayout params, so the
     * view's parent must be a RelativeLayout. The hierarchy is replaced with CENTER_CROP before
     * the controller is set, so the image fills the square and its edges are cropped.
     */
    public void setYoutubeThumbnailImage(String url) {

        int dimens = DisplayUtils.getScreenWidth(this);
        DraweeController mImageController = Utility.setEcommImageUri(url, null, dimens, dimens, youtubeThumbnail, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimens, dimens);
        youtubeThumbnail.setLayoutParams(layoutParams);
        GenericDraweeHierarchy thumbnailHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        youtubeThumbnail.setHierarchy(thumbnailHierarchy);
        youtubeThumbnail.setController(mImageController);
    }

    /**
     * Keeps the player for later use and release, hides the fullscreen button, attaches the
     * playback, state and fullscreen listeners, and then loads the video only on a fresh start.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer tubePlayer, boolean wasRestored) {
        youTubePlayer = tubePlayer;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setShowFullscreenButton(false);
        /*
         * add listeners to YouTubePlayer instance
         */
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                // The state changes only on the first onPlaying after another state; repeated
                // calls while already PLAYING do nothing.
                if (youTubePlayer != null && !"PLAYING".equals(playerState)) {
                    playerState = "PLAYING";

                }
            }

            @Override
            public void onPaused() {
                handleOnPauseEvent();

            }

            @Override
            public void onStopped() {
                handleStopEvent();

            }

            @Override
            public void onBuffering(boolean b) {

            }

            // A seek is handled like a pause, so seeking while playing moves the state to PAUSED.
            @Override
            public void onSeekTo(int i) {
                handleOnPauseEvent();
            }
        });
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            // Converts the launch offset from seconds to milliseconds, e.g. seekTo 12 seeks to
            // 12000; with the default 0 it seeks to the start.
            @Override
            public void onVideoStarted() {
                youTubePlayer.seekToMillis(seekTo * 1000);
            }

            @Override
            public void onVideoEnded() {
                handleStopEvent();

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {


            }
        });
        // Any fullscreen change, entering or leaving, is handled as a stop.
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                handleStopEvent();

            }
        });
        // When wasRestored is true the player has brought back its earlier state, so the video is
        // not loaded again.
        if (!wasRestored) {
            /*
             * loadVideo() will auto play video
             * Use cueVideo() method, if you don't want to play it automatically
             */
            youTubePlayer.loadVideo(videoId);
        }
    }

    /**
     * No handling on failure: the thumbnail and play button stay as they are.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * PLAYING moves to PAUSED only when a player exists, while BUFFERING moves to PAUSED either
     * way, because the null check is grouped with the PLAYING test only; any other state is left
     * unchanged.
     */
    private void handleOnPauseEvent() {
        if ((youTubePlayer != null
                && "PLAYING".equals(playerState)) || "BUFFERING".equals(playerState)) {
            playerState = "PAUSED";

        }
    }

    /**
     * Moves to STOPPED from PLAYING (only when a player exists), BUFFERING or PAUSED; NONE and
     * STOPPED stay as they are.
     */
    private void handleStopEvent() {
        if ((youTubePlayer != null && "PLAYING".equals(playerState))
                || "BUFFERING".equals(playerState) || "PAUSED".equals(playerState)) {
            playerState = "STOPPED";
        }
    }


    /**
     * Records the stop in playerState when the activity is no longer visible; the player itself is
     * not told to pause here.
     */
    @Override
    public void onStop() {
        super.onStop();
        handleStopEvent();

    }

    /**
     * youTubePlayer is null when initialization never succeeded, so release runs only for a player
     * that was actually handed over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }

    }

    /**
     * The footer renderer sends its clicks to the shared Listener.
     */
    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(mContext, listener);
    }

    /**
     * The product cell renderer sends item and wishlist clicks to the same shared Listener.
     */
    private ViewRenderer createFeedProductsItemViewRender() {
        return new EcommFeedProductGridRender(mContext, listener);
    }

    /**
     * Each supported response is parsed off the main thread by SpParserTask with its own request
     * type, and the parsed object comes back in onParserSuccessFull; other request types are left
     * to the superclass call alone.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(requestTypes, spInputStreamMarkerInterface);
        switch (requestTypes) {
            case GET_PRODUCTS_BY_CATEGORY:
                new SpParserTask(this, SpRequestTypes.GET_PRODUCTS_BY_CATEGORY, spInputStreamMarkerInterface).execute();
                break;
            case GET_ECOMM_PRODUCTS:
                new SpParserTask(this, SpRequestTypes.GET_ECOMM_PRODUCTS, spInputStreamMarkerInterface).execute();
                break;
            case GET_POST_DETAILS:
                new SpParserTask(this, requestTypes, spInputStreamMarkerInterface).execute();
                break;
            case CREATE_FOLLOW_USER:
                new SpParserTask(this, SpRequestTypes.CREATE_FOLLOW_USER, spInputStreamMarkerInterface).execute();
                break;
            case DELETE_FOLLOW_USER:
                new SpParserTask(this, SpRequestTypes.DELETE_FOLLOW_USER, spInputStreamMarkerInterface).execute();
                break;
            default:
                break;
        }


    }

    /**
     * The progress dialog started by getPostDetails is dismissed first, so it closes whatever
     * request type has finished.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object object) {
        super.onParserSuccessFull(requestTypes, object);
        dismissProgressDialog();

        switch (requestTypes) {
            // The paging branch: page 1 replaces the grid, later pages append to it, and the
            // footer shows whether more pages are expected.
            case GET_ECOMM_PRODUCTS:
                dismissProgressDialog();
                ArrayList<EcommProduct> ecommProductsArrayList = (ArrayList<EcommProduct>) object;
                if (ecommProductsArrayList != null && ecommProductsArrayList.size() > 0) {
                    // On a page 1 result with items already shown, the old list, the view states
                    // and the scroll listeners are dropped, and a fresh endless listener is added
                    // so paging starts over.
                    if (currentPage == 1) {
                        if (rendererRecyclerViewAdapter.getItemCount() > 0) {
                            ecommShowProductsViewModelList = null;
                            rendererRecyclerViewAdapter.clearViewStates();
                            rvProducts.clearOnScrollListeners();
                            addEndlessListener();
                        }
                    }

                    // Page 1 always starts a new list; on later pages the old trailing footer is
                    // removed first so new products go before the new footer.
                    if (ecommShowProductsViewModelList == null || currentPage == 1) {
                        ecommShowProductsViewModelList = new ArrayList<ViewModel>();
                    } else if (ecommShowProductsViewModelList != null) {
                        if (ecommShowProductsViewModelList.get(ecommShowProductsViewModelList.size() - 1) instanceof EcommShowMoreViewModel) {
                            ecommShowProductsViewModelList.remove(ecommShowProductsViewModelList.size() - 1);
                        }
                    }
                    for (EcommProduct ecommProduct : ecommProductsArrayList) {
                        EcommFeedProductViewModel ecommFeedProductViewModel = new EcommFeedProductViewModel(ecommProduct);
                        ecommShowProductsViewModelList.add(ecommFeedProductViewModel);
                    }
                    // A full page of 15 or more products ends with a Loading more products footer;
                    // a shorter page ends with a "-" footer, e.g. 15 results give 15 cells plus a
                    // loading footer and 7 give 7 cells plus a "-" footer.
                    if (ecommProductsArrayList.size() >= 15) {
                        EcommShowMoreViewModel showMoreViewModel = new EcommShowMoreViewModel("Loading more products");
                        ecommShowProductsViewModelList.add(showMoreViewModel);
                    } else {
                        EcommShowMoreViewModel showMoreViewModel = new EcommShowMoreViewModel("-");
                        ecommShowProductsViewModelList.add(showMoreViewModel);
                    }
                    // Only a page 1 refresh scrolls back to the top; appended pages keep the
                    // current scroll position.
                    if (currentPage == 1) {
                        rvProducts.smoothScrollToPosition(0);
                    }
                    rendererRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                    rendererRecyclerViewAdapter.notifyDataSetChanged();
                    rvProducts.setVisibility(View.VISIBLE);
                } else {
                    // Empty result: on a later page the trailing loading footer is removed unless
                    // its text contains "-"; with no list, or on page 1, the page resets to 1 and
                    // the grid is hidden.
                    if (ecommShowProductsViewModelList != null && currentPage > 1) {
                        if (ecommShowProductsViewModelList != null && ecommShowProductsViewModelList.size() > 0) {

                            int endlessTrackerPos = ecommShowProductsViewModelList.size() - 1;
                            if ((ecommShowProductsViewModelList.get(endlessTrackerPos) instanceof EcommShowMoreViewModel) && !((EcommShowMoreViewModel) ecommShowProductsViewModelList.get(endlessTrackerPos)).getLoadMoreText().contains("-")) {
                                ecommShowProductsViewModelList.remove(endlessTrackerPos);
                                rendererRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                            }
                        } else {
                            currentPage = 1;
                            rvProducts.setVisibility(View.GONE);
                        }
                    } else {
                        currentPage = 1;
                        rvProducts.setVisibility(View.GONE);
                    }
                }

                break;
            // Confirms the follow on the model and the view; setFollowState already set both when
            // the tap happened, so this repeats them with the server's answer.
            case CREATE_FOLLOW_USER:
                if (feedPost.getUserInfo() != null) {
                    feedPost.getUserInfo().setFollowing(true);
                    setFollowView(true);
                }

                break;
            // Confirms the unfollow the same way, setting the flag and the view to not following.
            case DELETE_FOLLOW_USER:
                if (feedPost.getUserInfo() != null) {
                    feedPost.getUserInfo().setFollowing(false);
                    setFollowView(false);
                }

                break;
            // The parsed details are turned into cards by PostUtils.toFeedPostCards, and the first
            // card's post becomes feedPost. The product list is created only if null, so the
            // post's products are appended to whatever the grid already holds.
            case GET_POST_DETAILS:
                if (object != null) {
                    ArrayList<EcommParentCard> ecommParentCardList = PostUtils.toFeedPostCards((List<PostDetails>) object);
                    if (ecommShowProductsViewModelList == null) {
                        ecommShowProductsViewModelList = new ArrayList<ViewModel>();
                    }
                    if (ecommParentCardList != null && ecommParentCardList.size() > 0) {
                        feedPost = ecommParentCardList.get(0).getFeedPost();

                        if (feedPost != null) {
                            // The like button, the small heart, the author header and the subtitle
                            // are set only when the post has author info.
                            if (feedPost.getUserInfo() != null) {

                            postLike.setLiked(feedPost.isPostLiked());
                            if (feedPost.isPostLiked()) {
                                smallLikeImg.setImageDrawable(smallLikeFilled);
                            } else {
                                smallLikeImg.setImageDrawable(smallLikeEmpty);
                            }
                                setUserDetails(feedPost.getUserInfo());
                                setSubTitle(new TimeUtils(feedPost.getDateCreated()).getRemaingTime());
                            }
                            // Post text is shown only when it is non-empty; its background is
                            // white when products follow and black when there are none, matching
                            // the dark layout used below.
                            if (feedPost.getPostText() != null && !feedPost.getPostText().isEmpty()) {
                                postText.setVisibility(View.VISIBLE);
                                if (feedPost.getProductsList() != null && !feedPost.getProductsList().isEmpty()) {
                                    postText.setBackgroundColor(Color.WHITE);
                                } else {
                                    postText.setBackgroundColor(Color.BLACK);
                                }
                                postText.setText(feedPost.getPostText());
                            }
                            if (feedPost.getVideoUrl() != null && !feedPost.getVideoUrl().isEmpty()) {
                                setVideo(feedPost.getVideoUrl());
                            }
                            // Without products the details area switches to a dark theme with
                            // white text, and the shop-the-look title and icon are hidden.
                            if (feedPost.getProductsList() != null && feedPost.getProductsList().size() > 0) {
                                for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                                    EcommFeedProductViewModel ecommShowProductsViewModel = new EcommFeedProductViewModel(ecommProduct);
                                    ecommShowProductsViewModelList.add(ecommShowProductsViewModel);
                                }
                            }else {
                                detailsLayout.setBackgroundColor(getResources().getColor(R.color.black));
                                postText.setTextColor(getResources().getColor(R.color.white));
                                cvLikesCount.setTextColor(getResources().getColor(R.color.white));
                                tvShopTheLook.setVisibility(View.GONE);
                                imgShopTheLook.setVisibility(View.GONE);
                            }
                            if (currentPage == 1) {
                                rvProducts.smoothScrollToPosition(0);
                            }
                            rendererRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                            rendererRecyclerViewAdapter.notifyDataSetChanged();

                        }
                    }
                    // This reads feedPost, so it runs only once a post has been loaded.
                    if (feedPost != null) {
                        setDataForTwoUsersLike();
                    }
                }
                break;
        }

    }

    /**
     * A failed details request ends the screen with a toast, since there is no post to show; other
     * failures only close the progress dialog.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object object) {
        super.onCalretecFailure(requestTypes, object);
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) object;
        switch (requestTypes) {
            case GET_PRODUCTS_BY_CATEGORY:

                dismissProgressDialog();
                break;
            case GET_POST_DETAILS:
                showToast("Sorry, this post doesn't exist");
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Only onLoadMore acts, and it just raises currentPage; the other callbacks are empty. It is
     * added only when a page 1 result resets the grid.
     */
    private void addEndlessListener() {
        rvProducts.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void hideDistanceView() {
            }

            @Override
            public void showDistanceView() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onLoadMore(int current_page) {
                currentPage++;
            }

            @Override
            public void showItemsCount(int itemsCount) {
            }
        });


    }

    /**
     * Shows the progress dialog before the request; it is dismissed in onParserSuccessFull or
     * onCalretecFailure.
     */
    private void getPostDetails() {
        showProgressDialog();
        SpApiManager.getInstance(this).getFeedPostDetails(postId, this);
    }

    /**
     * Fills the author row: the avatar, the display name, the influencer styling with the follow
     * control, and its click handler. The avatar size is the profile_pic_small_size dimension
     * multiplied by the screen density.
     */
    private void setUserDetails(UserInfo userInfo) {
        ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dp = getResources().getDimension(R.dimen.profile_pic_small_size);
        int imageSize = (int) (dp * metrics.density);
        // Clears the previous image first, so an author with an empty pic shows no avatar instead
        // of an old one.
        itemUserImage.setImageDrawable(null);
        if (userInfo != null) {
            if (userInfo.getPic() != null && userInfo.getPic().length() > 0) {
                // A pic containing avatar.png is replaced by a round letter badge built from the
                // name with a random dark color; any other pic is loaded at imageSize square with
                // a colored placeholder and circular rounding.
                if (userInfo.getPic().contains("avatar.png")) {
                    TextDrawable drawable = null;
                    if (userInfo.getLastName() == null) {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(imageSize)
                                .height(imageSize)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()), mColorGenerator.getRandomColor());
                    } else {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(imageSize)
                                .height(imageSize)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName() + " " + userInfo.getLastName()), mColorGenerator.getRandomColor());
                    }
                    itemUserImage.setImageDrawable(drawable);
                } else {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userInfo.getPic()))
                            .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                            .build();

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(itemUserImage.getController())
                            .build();

                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setRoundAsCircle(true);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                            .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.place_holder_calretec_red, null)))
                            .setRoundingParams(roundingParams)
                            .build();
                    itemUserImage.setHierarchy(hierarchy);
                    itemUserImage.setController(controller);
                }

            }
            // A null last name gives the first name alone; otherwise the first and last names are
            // joined with a space.
            if (userInfo.getLastName() == null) {
                itemUserTitle.setText(userInfo.getFirstName());
            } else {
                itemUserTitle.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
            }

            // The influencer indicator and the follow control are shown when the author is an
            // influencer who is not yet followed and the signed-in viewer is someone else. With no
            // signed-in user, both are shown whatever the author is. Exceptions here are logged
            // and skipped, so the rest of the header still renders.
            try {
                UserInfo user = ((Calretec) getApplicationContext()).getUser_2();
                if (userInfo.isInfluencer() && !userInfo.isFollowing() && user != null && !user.getId().equals(userInfo.getId())) {
                    influencerImgIndicator.setVisibility(View.VISIBLE);
                    itemUserTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.influencer_color, null));
                    homeFollowLayout.setVisibility(View.VISIBLE);
                    homeFollowLayout.setClickable(true);

                } else {
                    influencerImgIndicator.setVisibility(View.GONE);
                    homeFollowLayout.setVisibility(View.INVISIBLE);
                    homeFollowLayout.setClickable(false);
                }
                if (user == null) {
                    influencerImgIndicator.setVisibility(View.VISIBLE);
                    itemUserTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.influencer_color, null));
                    homeFollowLayout.setVisibility(View.VISIBLE);
                    homeFollowLayout.setClickable(true);
                }

            } catch (Exception e) {
                DebugLog.e("" + e);
            }
            // Taps only act for influencers and always pass true, so this control can follow but
            // never unfollow.
            homeFollowLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    if (userInfo.isInfluencer()) {
                        setFollowState(userInfo, true, SpVideoDetailActivity.this);

                    }
                }
            }, "follow"));
        }
    }

    /**
     * The literal HIDE, matched ignoring case, hides the subtitle; any other text is shown as the
     * relative time.
     */
    public void setSubTitle(String time) {
        if (time.equalsIgnoreCase("HIDE")) {
            itemSubtitle.setVisibility(View.GONE);
        } else {
            itemSubtitle.setText(time);
            itemSubtitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides both liker avatars first, then shows up to two from feedPost's recent likers, each
     * only when its pic is non-empty; avatar.png pics become letter badges, 25 px for the first
     * and 30 px for the second, and other pics load resized to 30 by 30. feedPost must be
     * non-null. With an empty or null list, the avatars stay hidden and the count text is not
     * touched.
     */
    public void setDataForTwoUsersLike() {
        userOne.setVisibility(View.GONE);
        userTwo.setVisibility(View.GONE);
        SpannableStringBuilder users = new SpannableStringBuilder();
        ArrayList<UserInfo> likesUserList = feedPost.getRecentlyLikesUsersList();
        if (likesUserList != null && likesUserList.size() > 0) {
            if (likesUserList.get(0) != null && likesUserList.get(0).getPic() != null && likesUserList.get(0).getPic().length() > 0) {
                userOne.setVisibility(View.VISIBLE);
                if (likesUserList.get(0).getPic().contains("avatar.png")) {
                    TextDrawable drawable = null;
                    if (likesUserList.get(0).getLastName() == null) {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(25)
                                .height(25)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(likesUserList.get(0).getFirstName()), mColorGenerator.getRandomColor());
                    } else {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(25)
                                .height(25)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(likesUserList.get(0).getFirstName() + " " + likesUserList.get(0).getLastName()), mColorGenerator.getRandomColor());
                    }
                    userOne.setImageDrawable(drawable);
                } else {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(likesUserList.get(0).getPic()))
                            .setResizeOptions(new ResizeOptions(30, 30))
                            .build();

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(userOne.getController())
                            .build();

                    userOne.setController(controller);
                }
            }
            likesCount--;
            // The second avatar is shown when a second liker exists and has a non-empty pic.
            if (likesUserList.size() >= 2 && likesUserList.get(1) != null && likesUserList.get(1).getPic() != null && likesUserList.get(1).getPic().length() > 0) {
                likesCount--;
                userTwo.setVisibility(View.VISIBLE);
                if (likesUserList.get(1).getPic().contains("avatar.png")) {
                    TextDrawable drawable = null;
                    if (likesUserList.get(1).getLastName() == null) {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)
                                .height(30)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(likesUserList.get(1).getFirstName()), mColorGenerator.getRandomColor());
                    } else {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(30)
                                .height(30)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(likesUserList.get(1).getFirstName() + " " + likesUserList.get(1).getLastName()), mColorGenerator.getRandomColor());
                    }
                    userTwo.setImageDrawable(drawable);
                } else {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(likesUserList.get(1).getPic()))
                            .setResizeOptions(new ResizeOptions(30, 30))
                            .build();

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(userTwo.getController())
                            .build();

                    userTwo.setController(controller);

                }
            }

            // Shows the stored count string, which the like handler has already refreshed by the
            // time it calls this method.
            cvLikesCount.setText("" + feedPost.getPostLikesCountStr());
            userOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUsersListActivity.newUsersList(mContext, feedPost.getId() + "", SpUsersListActivity.USERS_LIST_SCREEN.FOR_LIKED_USERS);
                }
            });
            userTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUsersListActivity.newUsersList(mContext, feedPost.getId() + "", SpUsersListActivity.USERS_LIST_SCREEN.FOR_LIKED_USERS);
                }
            });
        }

    }

    /**
     * Receives grid clicks from both renderers and works through the enclosing activity's mContext
     * and feedPost-independent view models only.
     */
    private class Listener implements EcommShowMoreViewRender.Listener, EcommFeedProductGridRender.Listener {
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(mContext, "Home_Page");

        @Override
        public void onShowMoreClicked(EcommShowMoreViewModel ecommShowMoreViewModel) {
            ecommShowMoreViewModel.isNeedToRefresh();
        }


        /**
         * Acts only when the view model carries both a child card and a product. A product with
         * click JSON is redirected through a fresh EcommClicksHandler at position 0 with the
         * card's tracking info; otherwise the product detail screen opens with the id, the image
         * and the store user id.
         */
        @Override
        public void onEcommFeedProductItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel) {
            if (ecommFeedProductViewModel.getEcommChildCard() != null && ecommFeedProductViewModel.getEcommProduct() != null) {

                if (ecommFeedProductViewModel.getEcommProduct().getClicksJsonString() != null && ecommFeedProductViewModel.getEcommProduct().getClicksJsonString().length() != 0) {
                    EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(mContext, "Home_Page");
                    EcommChildCard ecommChildCard = new EcommChildCard();
                    ecommChildCard.setJsonRequest(ecommFeedProductViewModel.getEcommProduct().getClicksJsonString());
                    ecommClicksHandler.extractAndRedirectToTargetScreen(ecommChildCard, 0, ecommFeedProductViewModel.getCardTrackInfo());
                } else {
                    EcommProductDetailActivity.newActivityWithKickback(SpVideoDetailActivity.this
                            , ecommFeedProductViewModel.getEcommProduct().getId(), ecommFeedProductViewModel.getEcommProduct().getImage(),
                            ecommFeedProductViewModel.getStoreUserId());
                }
            }
        }

        /**
         * Takes the product from the view model, or from its child card when the view model holds
         * none, and sends the wishlist request only when isProductAddedToWishList is true;
         * mContext is cast to SpVolleyCallback, so the response comes back to this activity.
         */
        @Override
        public void onEcommFeedProductWishListItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel) {

            EcommProduct ecommProduct = ecommFeedProductViewModel.getEcommProduct() != null ? ecommFeedProductViewModel.getEcommProduct() : ecommFeedProductViewModel.getEcommChildCard().getEcommProduct();

            EcommProductDetails ecommProductDetails = new EcommProductDetails();
            ecommProductDetails.setProdId(ecommProduct.getId());
            ecommProductDetails.setTitle(ecommProduct.getTitle());
            if (ecommProduct.isProductAddedToWishList()) {
                SpApiManager.getInstance(mContext).ecommAddProductToWishList(((Calretec) mContext.getApplicationContext()).getUser_2().getId(), ecommProductDetails, (SpVolleyCallback) mContext);
            }


        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Changes the view and the user's following flag before the request, so the control reacts at
     * once; if building or sending the request throws, the exception is printed and those changes
     * stay. A follow posts a JSON body with the signed-in user as follower and the author as user,
     * tracks the event, posts the user on RxEventBus and adds one to the follower count. An
     * unfollow sends the delete request by the author's id and tracks the event.
     */
    private void setFollowState(UserInfo userInfo, boolean state, Activity activity) {
        setFollowView(state);
        userInfo.setFollowing(state);
        if (state) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("follower", ((Calretec) activity.getApplication()).getUser_2().getId());
                jsonObject.put("user", userInfo.getId());
                // The callback is the activity whenever it implements SpVolleyCallback, which this
                // one does, so the response reaches onParserSuccessFull's follow cases.
                if (activity instanceof SpVolleyCallback) {
                    SpApiManager.getInstance(activity).createFollowUser(jsonObject, (SpVolleyCallback) activity);
                    userInfo.setJustFollowing(true);
                } else {
                    SpApiManager.getInstance(activity).createFollowUser(jsonObject, null);
                    userInfo.setJustFollowing(true);
                }
                CalretecEventTracking.getInstance(activity).sendFollowEvent(activity, userInfo.getUserID(),
                        "POST_VIDEO_DETAILS");
                RxEventBus.getInstance().post(userInfo);
                userInfo.setNoOfFollowers(userInfo.getNoOfFollowers() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (activity instanceof SpVolleyCallback) {
                    SpApiManager.getInstance(activity).deleteFollowUser(userInfo.getId(), (SpVolleyCallback) activity);
                    userInfo.setJustFollowing(false);
                } else {
                    SpApiManager.getInstance(activity).deleteFollowUser(userInfo.getId(), null);
                    userInfo.setJustFollowing(false);
                }
                CalretecEventTracking.getInstance(activity).sendUnFollowEvent(activity, userInfo.getUserID(),
                        "POST_VIDEO_DETAILS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exactly one of the two labels is visible at a time, and the icon matches the label that is
     * shown.
     */
    private void setFollowView(boolean isFollowing) {
        if (isFollowing) {
            following.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            followImageView.setImageDrawable(followingImgDrawable);
        } else {
            following.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
            followImageView.setImageDrawable(followImgDrawable);
        }

    }

    /**
     * Cancelling the progress bar has no effect here; a pending request still completes and calls
     * back.
     */
    @Override
    public void onProgressBarCancelled() {

    }
}
