/*
 * Binds one video post in a product feed to a RecyclerView row and plays its video as a
 * ToroPlayer. bind stores the media URI, and a container later calls initialize, play, pause and
 * release, which go through an ExoPlayerViewHelper that is created lazily and dropped again. The
 * row also handles likes from the button or a double tap, a long-press options panel that opens
 * with a circular reveal, bookmarking, sharing, editing, deleting and following the author. Every
 * handler reads the row's view model from the shared items list at getAdapterPosition() and
 * changes that model in place. The static Calretec.optionsSelectedPosition, shared by all rows,
 * tracks which row has its options panel open.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.OnGestureListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedProduct;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.Container;
import com.calretec.android.posts.videodetails.view.ExoPlayerViewHelper;
import com.calretec.android.posts.videodetails.view.Playable;
import com.calretec.android.posts.videodetails.view.PlaybackInfo;
import com.calretec.android.posts.videodetails.view.ToroPlayer;
import com.calretec.android.posts.videodetails.view.ToroUtil;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * bind must run before initialize, because initialize does nothing while mediaUri is null.
 */
public class EcommPostVideoHolder extends RecyclerView.ViewHolder implements ToroPlayer {
    /**
     * The touch point of the last long press is the centre of the circular reveal, and
     * bookmarkClick closes the panel from that same point.
     */
    int revealX;
    int revealY;
    EcommPostVideoRender render;
    EcommPostVideoRender.Listener mListener;
    /**
     * The adapter's list of view models, shared with it. Handlers index it with
     * getAdapterPosition() and cast the entry to EcommPostVideoViewModel.
     */
    ArrayList<ViewModel> items;
    SimpleDraweeView cardImage,userProfileImg;
    LikeButton likeButton;
    ImageView shareImage;
    ConstraintLayout constraintLayout;
    CustomTextView postText;
    CustomTextView likesCount;
    CustomTextView commentsCount;
    CustomTextView userName;
    RelativeLayout profileLayout;
    FrameLayout imageFrame;
    /**
     * Stays null until the first initialize with a URI, and release sets it back to null, so all
     * playback calls check for null first.
     */
    ExoPlayerViewHelper helper;
    ImageView heartAnim;
    RelativeLayout bookMarkView;
    ImageView ivBookmark;
    ImageView ivShare;
    Context context;
    @BindView(R.id.video_player)
    PlayerView playerView;
    @BindView(R.id.iv_post_products_ic)
    ImageView productsTaggedIndicator;
    @BindView(R.id.likes_count_separator)CustomTextView dotTextView;
    @BindView(R.id.profile_options_layout)
    RelativeLayout profileOptionsLayout;
    @BindView(R.id.feed_options_layout)
    LinearLayout feedOptionsLayout;
    @BindView(R.id.follow_layout)
    LinearLayout followLayout;
    @BindView(R.id.tv_follow)
    CustomTextView followTxt;
    @BindView(R.id.followImg)
    ImageView followImg;
    @BindView(R.id.iv_post_edit) ImageView profilePostEdit;
    @BindView(R.id.iv_post_share) ImageView profilePostShare;
    @BindView(R.id.iv_post_delete) ImageView profilePostDelete;
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;
    /**
     * Holds -1 until the helper reports its first state, and then the last ExoPlayer playback
     * state received.
     */
    public int playerPlayBackState = -1;
    /**
     * Set by bind. initialize returns early while it is null.
     */
    private Uri mediaUri;
    /**
     * Passed to the helper only when initialize creates it, so a listener set after that takes
     * effect only once release has run and a new helper is built.
     */
    private EventListener eventListener;
    private String mediaUrl,thumbUrl;


    /**
     * Wires the views and the gesture handlers once per holder. The handlers look up the current
     * item at event time, so they stay valid when the holder is reused for other posts.
     */
    public EcommPostVideoHolder(final View view, final EcommPostVideoRender homeVideoPostRender, ArrayList<ViewModel> items, final EcommPostVideoRender.Listener mListener) {
        super(view);
        // Fills the @BindView fields and connects the @OnClick methods below. The findViewById
        // calls that follow fill the fields without annotations.
        ButterKnife.bind(this,view);
        context = view.getContext();
        this.items = items;
        render = homeVideoPostRender;
        this.mListener = mListener;
        cardImage = view.findViewById(R.id.group_post_image);
        userProfileImg = view.findViewById(R.id.user_prof_img);
        likeButton = view.findViewById(R.id.post_like);
        shareImage = view.findViewById(R.id.img_share);
        constraintLayout = view.findViewById(R.id.constraint_layout);
        postText = view.findViewById(R.id.post_text);
        likesCount = view.findViewById(R.id.likes_count);
        commentsCount = view.findViewById(R.id.comments_count);
        userName = view.findViewById(R.id.user_name);
        profileLayout = view.findViewById(R.id.profile_layout);
        imageFrame = view.findViewById(R.id.image_frame);
        heartAnim = view.findViewById(R.id.heart_anim);
        bookMarkView = view.findViewById(R.id.share_bookmark_view);
        ivBookmark = view.findViewById(R.id.iv_bookmark);
        ivShare = view.findViewById(R.id.iv_share);
        dotTextView = view.findViewById(R.id.likes_count_separator);
        // The click reaches secureClick through SecureActionClickListener, which is built with the
        // host activity and the "Home_Feed" label.
        likeButton.setOnClickListener(new SecureActionClickListener((Activity) homeVideoPostRender.getContext(), new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // The position is read at click time, so the Post changed here is the one the row
                // shows now.
                EcommPostVideoViewModel ecommPostVideoViewModel = (EcommPostVideoViewModel) items.get(getAdapterPosition());
                Post userPost = ecommPostVideoViewModel.getFeedPost().getPost();
                int noOfLikes = userPost.getNoOfLikes();
                // The like is toggled on the model. For example a liked post with 5 likes becomes
                // unliked with 4, and one with 1 like drops to 0, which hides the count. An
                // unliked post with 5 likes plays the animation and becomes liked with 6.
                if (userPost.getIsLiked()) {
                    userPost.setIsLiked(false);
                    noOfLikes--;
                    likeButton.setVisibility(View.GONE);
                    if(noOfLikes==0){
                        likesCount.setVisibility(View.GONE);
                    }
                } else {
                    likeButton.performAnimation();
                    userPost.setIsLiked(true);
                    noOfLikes++;
                }
                userPost.setNoOfLikes(noOfLikes);
                // The button is set from the model, and the listener then gets the view model to
                // act on the new like state.
                likeButton.setLiked(userPost.getIsLiked());
                mListener.onEcommPostLikeClicked(ecommPostVideoViewModel);
            }
        }, "Home_Feed"));
        // One gesture listener on the image frame splits touches into double tap, long press and
        // single tap.
        imageFrame.setOnTouchListener(new OnGestureListener(homeVideoPostRender.getContext(), new OnGestureListener.OnTouchListener() {
            @Override
            public void onDoubleTap() {
                Post userPost = ((EcommPostVideoViewModel) items.get(getAdapterPosition())).getFeedPost().getPost();
                Animation animFadeIn = AnimationUtils.loadAnimation(homeVideoPostRender.getContext(),
                        R.anim.pulse_fade_in);
                // The heart overlay is visible only while the pulse animation runs and turns
                // invisible when it ends.
                animFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        heartAnim.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartAnim.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                heartAnim.startAnimation(animFadeIn);
                // A double tap can only like. On a post that is already liked, only the heart
                // animation plays.
                if (userPost != null && !userPost.getIsLiked()) {
                    likeButton.setVisibility(View.VISIBLE);
                    likesCount.setVisibility(View.VISIBLE);
                    likeButton.performAnimation();
                    userPost.setIsLiked(true);
                    int noOfLikes = userPost.getNoOfLikes();
                    // The count follows the button's checked state after performAnimation. With 7
                    // likes and the button checked, the model gets 8 and the text reads "8 likes".
                    // The like request then sends the same checked state.
                    if (likeButton.isChecked()) {
                        userPost.setNoOfLikes(noOfLikes + 1);
                        likesCount.setText((noOfLikes + 1) + " likes");
                    } else {
                        userPost.setNoOfLikes(noOfLikes - 1);
                        likesCount.setText((noOfLikes - 1) + " likes");
                    }
                    SpApiManager.getInstance(homeVideoPostRender.getContext()).doPostLike(userPost.getId(), likeButton.isChecked(), ((BaseActivity) homeVideoPostRender.getContext()));
                }
            }

            @Override
            public void onLongPress(float x, float y) {
                // The touch point is stored so the closing animation in bookmarkClick shrinks
                // toward the spot where the panel opened.
                revealX = (int) x;
                revealY = (int) y;

                // The radius is the panel's diagonal, so the circle covers the whole panel from
                // any start point. A 300 by 400 panel gives 500.
                int finalRadius = (int) Math.hypot(bookMarkView.getWidth(), bookMarkView.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(bookMarkView, revealX, revealY, 0, finalRadius);

                // Once open, ask the listener to close the options of the previously selected item
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Calretec.optionsSelectedPosition is shared by all rows, and -1 means no row
                        // has its options open. The previously open row is closed before this row
                        // is recorded as the open one.
                        if (Calretec.optionsSelectedPosition != -1) {
                            mListener.onRefreshOptions(Calretec.optionsSelectedPosition);
                        }
                        Calretec.optionsSelectedPosition = getAdapterPosition();
                    }
                });
                // 500 ms is the same duration the closing animation in bookmarkClick uses.
                anim.setDuration(500);
                // The panel must be visible before the animation starts, or the reveal cannot be
                // seen.
                bookMarkView.setVisibility(View.VISIBLE);
                anim.start();
            }

            @Override
            public void onSingleTap() {
                // A single tap passes the feed post and the row view to the listener.
                EcommPostVideoViewModel homeVideoPostViewModel = (EcommPostVideoViewModel) items.get(getAdapterPosition());
                mListener.onEcommPostImageItemClicked(homeVideoPostViewModel.getFeedPost(), view);
            }
        }));
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Only records the media URI. The player is built later in initialize. When the item, its feed
     * post or its post is null, the method returns and keeps the URI from the previous bind.
     */
    void bind(final int position, EcommPostVideoViewModel item, List<Object> payloads) {
        if (item == null || item.getFeedPost() == null || item.getFeedPost().getPost() == null) {
            return;
        }

        mediaUri = Uri.parse(item.getFeedPost().getPost().getMediaLink());

    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    /**
     * Before a helper exists, or after release, a new empty PlaybackInfo is returned.
     */
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    /**
     * The helper is built only once, with the URI current at that moment. A URI set by a later
     * bind is used only after release has cleared the helper.
     */
    @Override
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (mediaUri == null) return;
        if (helper == null) {
            // The helper gets the context from Calretec.getContext() and this holder as its
            // player.
            helper = new ExoPlayerViewHelper(this, Calretec.getContext(), mediaUri);
            helper.addEventListener(listener);
            helper.addPlayerEventListener(eventListener);
        }
        if (helper != null && mediaUri != null) {
            helper.initialize(container, playbackInfo);
        }
    }

    /**
     * Listens to playback state so the cover image can be shown whenever the video is not ready.
     */
    private Playable.EventListener listener = new Playable.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
            // Stored first, so the public field is up to date even if the logging below fails.
            playerPlayBackState = playbackState;
            // The post text becomes part of the format string, so a % sign in it can make
            // String.format throw. The catch logs that and lets the state handling go on.
            try {
                if (postText != null) {
                    DebugLog.e(String.format(Locale.getDefault(),
                            postText.getText().toString() + "::STATE: %d・PWR: %s",
                            playbackState, playWhenReady));
                }
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
            // READY leaves the cover image as it is. ENDED and every other state show it over the
            // player.
            switch (playbackState) {
                case ExoPlayer.STATE_READY:
                    break;
                case ExoPlayer.STATE_ENDED:
                    cardImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    cardImage.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            DebugLog.e("Player error:" + e.getMessage());
        }
    };

    /**
     * Must be called before the first initialize for the listener to be attached to the helper.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void play() {
        if (helper != null) {
            helper.play();
        }
    }

    @Override
    public void pause() {
        if (helper != null) {
            helper.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return helper != null && helper.isPlaying();
    }

    /**
     * Both listeners are removed before the helper is released, and the field is cleared so the
     * next initialize builds a fresh helper from the current mediaUri.
     */
    @Override
    public void release() {
        if (helper != null) {
            helper.removeEventListener(listener);
            helper.removePlayerEventListener(eventListener);
            helper.release();
            helper = null;
        }
    }

    /**
     * The row asks to play only when at least 85% of it is visible. For example an offset of 0.9
     * gives true and 0.8 gives false.
     */
    @Override
    public boolean wantsToPlay() {
        return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
    }

    /**
     * The adapter position serves as the playback order, so rows higher in the list come first.
     */
    @Override
    public int getPlayerOrder() {
        return getAdapterPosition();
    }

    /**
     * Closes the options panel by running the reveal backwards, from the full radius down to 0,
     * around the last long-press point. At the end the panel is hidden and the shared open-row
     * marker is reset to -1.
     */
    @OnClick(R.id.share_options_option)
    public void bookmarkClick(){
        int finalRadius = (int) Math.hypot(bookMarkView.getWidth(), bookMarkView.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(bookMarkView, revealX, revealY, finalRadius,0);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                bookMarkView.setVisibility(View.INVISIBLE);
                Calretec.optionsSelectedPosition = -1;
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * The icon is set to the opposite of the current state, the request sends the new state, and
     * the model flips last. For example a bookmarked post gets the normal icon, a request with
     * false, and isBookmarked false.
     */
    @OnClick(R.id.iv_bookmark)
    public void ivBookmarkClick(){
        Post userPost = ((EcommPostVideoViewModel) items.get(getAdapterPosition())).getFeedPost().getPost();
        if (userPost != null) {
            boolean isFav = userPost.isBookmarked();
            if (userPost.isBookmarked()) {
                ivBookmark.setImageDrawable(ResourcesCompat.getDrawable(render.getContext().getResources(),
                        R.drawable.ic_bookmark_normal, null));
            } else {
                ivBookmark.setImageDrawable(ResourcesCompat.getDrawable(render.getContext().getResources(),
                        R.drawable.ic_bookmarked, null));

            }
            SpApiManager.getInstance(render.getContext()).bookmarkVideo(userPost.getId(), (BaseActivity) render.getContext(), !isFav);
            userPost.setBookmarked(!isFav);
        }
    }

    /**
     * The share sheet opens only when the app has a current user with a non-null id. Otherwise the
     * login sheet appears. The share event is tracked in both cases.
     */
    @OnClick(R.id.iv_share)
    public void ivShareClick(){
        EcommPostVideoViewModel ecommPostVideoViewModel = (EcommPostVideoViewModel) items.get(getAdapterPosition());
        Post userPost = (ecommPostVideoViewModel).getFeedPost().getPost();

        if (((Calretec) ((BaseActivity) context).getApplication()).getUser_2() != null
                && ((Calretec) ((BaseActivity) context).getApplication()).getUser_2().getId() != null) {
            ShareBottomDialog.Companion.newInstance(ecommPostVideoViewModel.getFeedPost())
                    .show(((BaseActivity) context).getSupportFragmentManager(), "SHARE");
        } else {
            BottomLoginActivity.show((BaseActivity) context);
        }
        CalretecEventTracking.getInstance(render.getContext()).sendPostShareEvent(render.getContext(),"Home_Feed",userPost.getId(),userPost.getMediaType());
    }

    /**
     * Same steps as ivShareClick, started from the profile share option instead.
     */
    @OnClick(R.id.iv_post_share)
    public void profilePostShareClick(){
        EcommPostVideoViewModel ecommPostVideoViewModel = (EcommPostVideoViewModel) items.get(getAdapterPosition());
        Post userPost = (ecommPostVideoViewModel).getFeedPost().getPost();

        if (((Calretec) ((BaseActivity) context).getApplication()).getUser_2() != null
                && ((Calretec) ((BaseActivity) context).getApplication()).getUser_2().getId() != null) {
            ShareBottomDialog.Companion.newInstance(ecommPostVideoViewModel.getFeedPost())
                    .show(((BaseActivity) context).getSupportFragmentManager(), "SHARE");
        } else {
            BottomLoginActivity.show((BaseActivity) context);
        }
        CalretecEventTracking.getInstance(render.getContext()).sendPostShareEvent(render.getContext(),"Home_Feed",userPost.getId(),userPost.getMediaType());
    }

    /**
     * Fetches the full post details and, when they arrive, opens VideoCapturePostActivity with a
     * VideoImagePostObj rebuilt from them. Only a GET_POST_DETAILS result that is an ArrayList is
     * handled, and its first element is used. The other callbacks do nothing, so on failure the
     * editor does not open.
     */
    @OnClick(R.id.iv_post_edit)
    public void postEditClick(){
        Post userPost = ((EcommPostVideoViewModel) items.get(getAdapterPosition())).getFeedPost().getPost();
        SpApiManager.getInstance(render.getContext()).getFeedPostDetails(userPost.getId(), new SpVolleyCallback() {
            @Override
            public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
                switch (requestType) {
                    case GET_POST_DETAILS:
                        if (object instanceof ArrayList) {
                            PostDetails postDetails = ((ArrayList<PostDetails>) object).get(0);
                            VideoImagePostObj videoImagePostObj = new VideoImagePostObj();
                            videoImagePostObj.setHashTagObjArrayList(postDetails.getHashtags());

                            //set post media
                            if (postDetails.getPost().getMediaType().equals("video")) {
                                videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.VIDEO);
                                VideoPostDetails videoPostDetails = new VideoPostDetails();
                                videoPostDetails.setVideoCoverPicPath(postDetails.getPost().getThumbnailImg());
                                videoPostDetails.setVideoFilePath(postDetails.getPost().getMediaLink());
                                videoImagePostObj.setVideoPostDetails(videoPostDetails);
                            } else if (postDetails.getPost().getMediaType().equals("image")) {
                                videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
                                ImagePostDetails imagePostDetails = new ImagePostDetails();
                                imagePostDetails.setImagePostPath(postDetails.getPost().getMediaLink());
                                videoImagePostObj.setImagePostDetails(imagePostDetails);
                            }

                            //set tagging products
                            ArrayList<EcommBasePostProduct> postProduct= new ArrayList<EcommBasePostProduct>();
                            // Each tagged product is copied into the editor's product type.
                            // Integer.parseInt throws NumberFormatException if a product id is not
                            // a decimal integer.
                            for(FeedProduct feedProduct:postDetails.getProducts()){
                                EcommBasePostProduct ecommBasePostProduct = new EcommBasePostProduct();
                                ecommBasePostProduct.setBrand(feedProduct.getBrandName());
                                ecommBasePostProduct.setCostPrice(feedProduct.getCostPrice());
                                ecommBasePostProduct.setPrice(feedProduct.getPrice());
                                ecommBasePostProduct.setGamifiedBuyingAllowed(feedProduct.getGamifiedBuyingAllowed());
                                ecommBasePostProduct.setId(Integer.parseInt(feedProduct.getId()));
                                ecommBasePostProduct.setImg(feedProduct.getMediaUrl());
                                ecommBasePostProduct.setTitle(feedProduct.getTitle());
                                postProduct.add(ecommBasePostProduct);
                            }
                            videoImagePostObj.setPostTaggedProductsArray(postProduct);


                            // The feed id and text come from the row's own Post, not from the
                            // fetched details.
                            videoImagePostObj.setFeedId(userPost.getId());//set feed id
                            videoImagePostObj.setPostText(userPost.getText());

                            VideoCapturePostActivity.newActivity(((BaseActivity) render.getContext()), videoImagePostObj);
                        }
                        break;
                }
            }

            @Override
            public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {

            }

            @Override
            public void onFailure(VolleyError error, SpRequestTypes requestType) {

            }

            @Override
            public void onCalretecFailure(SpRequestTypes requestType, Object object) {

            }

            @Override
            public void onAuthFailure(SpRequestEntity spRequestEntity) {

            }
        });
    }

    /**
     * The adapter position is captured now and handed to the dialog, which reports it if the
     * delete succeeds.
     */
    @OnClick(R.id.iv_post_delete)
    public void postDelete(){
        Post userPost = ((EcommPostVideoViewModel) items.get(getAdapterPosition())).getFeedPost().getPost();
        deleteDialog(((BaseActivity) render.getContext()), getAdapterPosition(), userPost.getId());

    }

    /**
     * The confirmation dialog cannot be dismissed by tapping outside it. "Yes" shows a progress
     * dialog and sends the delete request, and "No" only closes the dialog.
     */
    private void deleteDialog(final Activity activity, final int position, final String postId) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure ?")
                .setCancelable(false)
                .setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.cancel();
                                // Every callback except onRequestSuccessFull dismisses the
                                // progress dialog shown before the request.
                                try {
                                    ((BaseActivity) activity).showProgressDialog();
                                    SpApiManager.getInstance(render.getContext())
                                            .doDeletePost(
                                                    postId,
                                                    new SpVolleyCallback() {
                                                        @Override
                                                        public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {

                                                        }

                                                        @Override
                                                        public void onParserSuccessFull(
                                                                SpRequestTypes requestType, Object object) {
                                                            ((BaseActivity) activity).dismissProgressDialog();
                                                            switch (requestType) {
                                                                case DELETE_POST:
                                                                    if (object instanceof ResultInfo) {
                                                                        ResultInfo resultInfo = (ResultInfo) object;
                                                                        // On success the listener gets the position recorded
                                                                        // when delete was tapped. Otherwise the server's
                                                                        // message is shown as a toast.
                                                                        if (resultInfo.getIsSucess()) {
                                                                            mListener.onEcommPostDeleted(position);
                                                                        } else {
                                                                            ((BaseActivity) render.getContext())
                                                                                    .showToast(resultInfo.getMessage());
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(VolleyError error,SpRequestTypes requestType) {
                                                            ((BaseActivity) activity).dismissProgressDialog();
                                                        }

                                                        @Override
                                                        public void onCalretecFailure(SpRequestTypes requestType, Object object) {
                                                            ((BaseActivity) activity).dismissProgressDialog();
                                                        }

                                                        @Override
                                                        public void onAuthFailure(SpRequestEntity spRequestEntity) {
                                                            ((BaseActivity) activity).dismissProgressDialog();
                                                        }
                                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * If the viewer already follows the author, a tap opens the author's profile store by UId.
     * Otherwise it sends a follow.
     */
    @OnClick(R.id.follow_layout)
    public void followLayoutClick(){
        CommentUser commentUser = ((EcommPostVideoViewModel) items.get(getAdapterPosition())).getFeedPost().getAuthor();

        if (commentUser.isFollowing()) {
            SpProfileStoreNewActivity.newProfileStoreActivity(((Activity) render.getContext()), commentUser.getUId());
        } else {
            // isFollowing is false in this branch, so the call always passes true and follows.
            callFollowAndUnFollowApiCall(!commentUser.isFollowing(),commentUser,followImg,followLayout,followTxt);
        }
    }

    /**
     * Updates the model and the follow views first, then sends the request without a callback,
     * tracks the event and broadcasts the changed user.
     */
    private void callFollowAndUnFollowApiCall(boolean isFollowing, CommentUser commentUser, ImageView followImg, LinearLayout followLayout, CustomTextView followTxt) {
        // Set in both branches before the request is sent.
        commentUser.setJustFollowing(true);
        if (isFollowing) {
            setFollowingStatus(true,followImg,followLayout,followTxt);
            commentUser.setFollowing(true);
            try {
                // The body pairs the current user's id as "follower" with the author's id as
                // "user". Any exception while building it or sending it is caught and printed, and
                // the views and model have already changed by then.
                JSONObject params = new JSONObject();
                params.put(
                        "follower",
                        ((Calretec) ((Activity) render.getContext()).getApplication()).getUser_2().getId());
                params.put("user", commentUser.getId());
                SpApiManager.getInstance(render.getContext()).createFollowUser(params, null);
                CalretecEventTracking.getInstance(render.getContext()).sendFollowEvent(render.getContext(),commentUser.getUId(),"POST_DETAILS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commentUser.setFollowing(false);
            setFollowingStatus(false,followImg,followLayout,followTxt);
            SpApiManager.getInstance(render.getContext()).deleteFollowUser(commentUser.getId() + "", null);
            CalretecEventTracking.getInstance(render.getContext()).sendUnFollowEvent(render.getContext(),commentUser.getUId(),"Seller_Listings");
        }
        // The changed user is posted on RxEventBus so that subscribers elsewhere can update their
        // own follow state for this author.
        RxEventBus.getInstance().post(commentUser);
    }

    /**
     * Sets the icon and text for the given state. The layout is made visible only in the "Follow"
     * case, and the "Following" case leaves its visibility as it is.
     */
    private void setFollowingStatus(boolean isFollowing, ImageView followImg, LinearLayout followLayout,CustomTextView followTxt) {
        if (isFollowing) {
            followImg.setImageResource(R.drawable.following_ic);
            followTxt.setText("Following");
        } else {
            followImg.setImageResource(R.drawable.follow_ic);
            followLayout.setVisibility(View.VISIBLE);
            followTxt.setText("Follow");
        }
    }

    /**
     * Passes the row's feed post to the listener when the profile area is tapped.
     */
    @OnClick(R.id.profile_layout)
    public void ProfileClick(){
        EcommPostVideoViewModel ecommPostVideoViewModel = (EcommPostVideoViewModel) items.get(getAdapterPosition());
        mListener.onEcommPostProfileClicked(ecommPostVideoViewModel.getFeedPost());
    }
}
