/*
 * Feeds a RecyclerView of post details and builds one of two row kinds for each item: a video row
 * in MoreVideoItemViewHolder and an image row in MoreImageHolder. onBindViewHolder wires each
 * row's swipe and double-tap gestures, like, bookmark, share, follow and comments controls. Each
 * control changes the PostDetails model and the views at once, then calls the network through
 * postLike, postBookmark or the follow calls, which roll back or broadcast an update on
 * RxEventBus. The fields animationsShown and swipeUpPlayed make the first row's info panel
 * slide-in and the swipe-up hint run once per adapter. The Context must be a VideoDetailsActivity,
 * because binding casts to it for the lifecycle, the fragment manager and swipe data.
 */
package com.calretec.android.posts.videodetails.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.adapters.SpBaseRecyclerLoadMoreAdapter;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.OnSwipeTouchListener;
import com.calretec.android.listeners.OnVideoViewpagerTouchListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.posts.modelObjects.AdditionalAppProps;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.modelObjects.PostUpdate;
import com.calretec.android.posts.videodetails.VideoDetailPagerAdapter;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SlideAnimationUtil;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;
import com.calretec.android.vectordrawable.EasyAnimatedVectorDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreVideosAdapter extends SpBaseRecyclerLoadMoreAdapter implements CacheManager {

    /**
     * These are the view type codes returned by getItemViewType and checked in onCreateViewHolder.
     * YOUTUBE_TYPE holds the same value as VIDEO_TYPE, so any check against it selects the video
     * layout.
     */
    private int IMAGE_TYPE = 1;
    private int VIDEO_TYPE = 2;
    private int YOUTUBE_TYPE = 2;
    private Context mContext;
    /**
     * This is the list passed to the constructor, held by reference. addMorePosts, setPosts and
     * setPost change it in place, so the caller's list changes too.
     */
    private List<PostDetails> items;
    /**
     * Called from a video row's onCompleted so the owner can advance to another player. If it is
     * never set, playback just stops at the end.
     */
    OnCompleteCallback onCompleteCallback;
    /**
     * Holds the comments dialog opened most recently by either row kind. setCommentsData and
     * addComment forward to it and do nothing until one has been opened.
     */
    VideoDetailComments commentsDialog;
    int screenWidth;
    int screenHeight;
    /**
     * Reset to false on every video bind. When it is true, onCompleted skips the completion
     * callback.
     */
    boolean isShareClicked;
    Drawable dataBackgroundDrawable;
    Drawable bookmarkSelected;
    Drawable bookmarkUnselected;
    /**
     * Shared by setThumbnailImage and showDataIfNotShowed. Whichever of them runs first plays the
     * first row's panel slide-in, and later calls skip it.
     */
    private boolean animationsShown = false;
    /**
     * Once set, hideSwipeLayout never shows the swipe hint again for the life of this adapter.
     */
    private boolean swipeUpPlayed = false;

    /**
     * Passed to the swipe touch listeners of both row kinds.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Carries the finished player out of a video row to whoever set the callback.
     */
    abstract static class OnCompleteCallback {
        abstract void onCompleted(ToroPlayer player);
    }

    public void setOnCompleteCallback(OnCompleteCallback onCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback;
    }

    /**
     * The context is cast to Activity, so it must be one. The screen size is read once here and
     * reused by setThumbnailImage; a later rotation does not update it.
     */
    public MoreVideosAdapter(Context mContext, ArrayList<PostDetails> items, LinearLayoutManager lm) {
        this.mContext = mContext;
        // Stable ids come from getItemId, which hashes the row's Post.
        setHasStableIds(true);
        this.items = items;
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // The three drawables are loaded once and reused by every row for the panel background and
        // the bookmark icon states.
        dataBackgroundDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.video_page_bg,null);
        bookmarkSelected = ResourcesCompat.getDrawable (mContext.getResources(), R.drawable.ic_bookmarked,null);
        bookmarkUnselected = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_bookmark_normal,null);
        layoutManager = lm;
    }

    /**
     * Sizes the cover view from the post's stored dimensions. The width is always the screen
     * width; only the height varies. Original dimensions take priority over plain width and
     * height, and a post with neither gets a square card.
     */
    public void setDimensions(Post post,SimpleDraweeView thumbnailView) {
        int cardWidth = DisplayUtils.getScreenWidth((Activity) mContext);
        int cardHeight = 0;
        if (post.getAdditionalAppProps() != null && post.getAdditionalAppProps().getOriginalHeight() != null && post.getAdditionalAppProps().getOriginalWidth() != null) {
            // An original taller than the screen is capped at the screen height.
            if (post.getAdditionalAppProps().getOriginalHeight() > DisplayUtils.getScreenHeight((Activity) mContext)) {
                cardHeight = DisplayUtils.getScreenHeight((Activity) mContext);
            } else if (post.getAdditionalAppProps().getOriginalHeight() < DisplayUtils.getScreenHeight((Activity) mContext)) {
                // Scales the original to the screen width. For example, original 1000 wide by 800
                // high on a 1080-wide screen gives a ratio of 0.8 and a height of 864.
                float aspectRatio = (float) post.getAdditionalAppProps().getOriginalHeight() / post.getAdditionalAppProps().getOriginalWidth();
                cardWidth = DisplayUtils.getScreenWidth((Activity) mContext);
                cardHeight = (int) (aspectRatio * cardWidth);
            } else if (post.getAdditionalAppProps().getOriginalWidth() >= DisplayUtils.getScreenWidth((Activity) mContext)) {
                cardHeight = post.getAdditionalAppProps().getOriginalHeight();
            } else {
                float aspectRatio = (float) post.getAdditionalAppProps().getOriginalHeight() / post.getAdditionalAppProps().getOriginalWidth();
                cardWidth = DisplayUtils.getScreenWidth((Activity) mContext);
                cardHeight = (int) (aspectRatio * cardWidth);
            }
        } else if (post.getAdditionalAppProps() != null && post.getAdditionalAppProps().getHeight() != null && post.getAdditionalAppProps().getWidth() != null) {
            // For plain width and height, only the height is used: capped at the screen height,
            // and otherwise taken as given, without scaling.
            if (post.getAdditionalAppProps().getHeight() > DisplayUtils.getScreenHeight((Activity) mContext)) {
                cardHeight = DisplayUtils.getScreenHeight((Activity) mContext);
            } else
                cardHeight = post.getAdditionalAppProps().getHeight();
        } else {
            // With no dimensions the card is square, screen width by screen width.
            cardHeight = cardWidth;
        }
        // The aspect ratio and the layout params are both set. With the 1080 by 864 example, the
        // ratio is 1.25.
        thumbnailView.setAspectRatio((float) cardWidth / cardHeight);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbnailView.getLayoutParams();
        params.width = cardWidth;
        params.height = cardHeight;
        params.height = cardHeight;
        thumbnailView.setLayoutParams(params);
    }


    @Override
    public long getItemId(int position) {
        // The id is the Post's hashCode, so posts with equal hashes get the same id.
        return items.get(position).getPost().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        PostDetails postDetails = items.get(position);
        // Any media type other than "video", including "image", falls to IMAGE_TYPE, so every row
        // maps to one of the two layouts.
        if (postDetails.getPost().getMediaType().equalsIgnoreCase("video"))
            return VIDEO_TYPE;
        else if (postDetails.getPost().getMediaType().equalsIgnoreCase("image"))
            return IMAGE_TYPE;
        else
            return IMAGE_TYPE;
    }

    public PostDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Video rows inflate the dark card layout, and image rows inflate the image details
        // layout. Any other code would return null, but getItemViewType produces only these two.
        if (viewType == VIDEO_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_fbcard_base_dark, viewGroup, false);
            MoreVideoItemViewHolder viewHolder1 = new MoreVideoItemViewHolder(v);
            viewHolder = viewHolder1;
            // The disallow request is repeated on every scroll callback, because a parent's
            // intercept flag does not persist across touch gestures.
            viewHolder1.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //this is the line that prevent RecyclerView from intercepting
                    viewHolder1.viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });

        } else if (viewType == IMAGE_TYPE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_details_image, viewGroup, false);
            MoreImageHolder holder = new MoreImageHolder(v);
            viewHolder = holder;
            holder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //this is the line that prevent RecyclerView from intercepting
                    holder.viewPager.getParent().requestDisallowInterceptTouchEvent(true);

                }
            });

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final int position = i;
        DebugLog.e("post position::" + position);
        if (viewHolder instanceof MoreVideoItemViewHolder) {
            final MoreVideoItemViewHolder holder = (MoreVideoItemViewHolder) viewHolder;
            // The holder binds the Post to the activity's lifecycle before anything else, so the
            // activity must be a VideoDetailsActivity.
            holder.bind(getItem(i).getPost(), ((VideoDetailsActivity) mContext).getLifecycle());
            final PostDetails post = getItem(i);
            isShareClicked = false;
            if (post.getPost() == null) return;
            if (post.getPost().getMediaType().equalsIgnoreCase("video")) {
                // play the arrow gif
                playArrowGif(holder.swipeUpImg);
                setDimensions(post.getPost(), holder.thumbnail);
                // The tag caches the URL last loaded into this view. A recycled holder reloads the
                // cover only when the URL differs or when no tag has been set yet.
                if (holder.thumbnail.getTag() != null && !String.valueOf(holder.thumbnail.getTag()).equals(post.getPost().getThumbnailImg())) {
                    holder.thumbnail.setTag(post.getPost().getThumbnailImg());
                    setThumbnailImage(holder.thumbnail, post.getPost().getThumbnailImg(),i,holder.dataLayout,post.getAuthor()!=null,post.getPost().getAdditionalAppProps());
                } else if (holder.thumbnail.getTag() == null) {
                    holder.thumbnail.setTag(post.getPost().getThumbnailImg());
                    setThumbnailImage(holder.thumbnail, post.getPost().getThumbnailImg(),i,holder.dataLayout,post.getAuthor()!=null,post.getPost().getAdditionalAppProps());
                }


                // The holder's helper follows the activity lifecycle once it exists.
                if (holder.helper != null) {
                    ((VideoDetailsActivity) mContext).getLifecycle().addObserver(holder.helper);
                }

            }
            // Runs for any video row that has a Post, whatever its media type.
            setuserPicAndClick(post.getAuthor(),holder.userImg,holder.followCard,holder.userFollowImg);
            // Playback state drives the row's views. Buffering shows the loader, playing hides the
            // cover and loader and shows the pause icon, and paused shows the play icon.
            holder.setEventListener(new ToroPlayer.EventListener() {
                @Override
                public void onBuffering() {
                    ((MoreVideoItemViewHolder) viewHolder).loader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPlaying() {
                    // Only the first row reveals its info panel when playback starts, and only if
                    // the slide-in has not already run.
                    if (position == 0) {
                        showDataIfNotShowed(((MoreVideoItemViewHolder) viewHolder).dataLayout);
                    }
                    ((MoreVideoItemViewHolder) viewHolder).thumbnail.setVisibility(View.GONE);
                    ((MoreVideoItemViewHolder) viewHolder).loader.setVisibility(View.GONE);
                    EasyAnimatedVectorDrawable.setImageType(((MoreVideoItemViewHolder) viewHolder).playPauseButton, EasyAnimatedVectorDrawable.Type.PAUSE, -1);

                }

                @Override
                public void onPaused() {
                    EasyAnimatedVectorDrawable.setImageType(((MoreVideoItemViewHolder) viewHolder).playPauseButton, EasyAnimatedVectorDrawable.Type.PLAY, -1);
                }

                @Override
                public void onCompleted() {
                    // Completion is passed on only while isShareClicked is false and a callback is
                    // set.
                    if (!isShareClicked && onCompleteCallback != null) {//dont automatically for share complete
                        onCompleteCallback.onCompleted(((MoreVideoItemViewHolder) viewHolder));
                    }

                }
            });
            // The pager shows the post's detail pages. Opening comments pauses the video, marks
            // the activity not playable and hides the info panel. Closing the dialog restores all
            // three and resumes play.
            holder.viewPager.setAdapter(new VideoDetailPagerAdapter(mContext, post, new VideoDetailPagerAdapter.CommentsUIListener() {
                @Override
                public void onCommentsUIShown() {
                    CalretecEventTracking.getInstance(holder.dataLayout.getContext())
                            .sendClickEvent(holder.dataLayout.getContext(),"Comment button click",null);
                    holder.pause();
                    ((VideoDetailsActivity) mContext).setVideoPlayable(false);
                    holder.dataLayout.setVisibility(View.GONE);
                    FragmentManager fm = ((VideoDetailsActivity) mContext).getSupportFragmentManager();
                    commentsDialog = new VideoDetailComments(mContext, post.getPost().getId(), new VideoDetailComments.CommentsClosedListener() {
                        @Override
                        public void onCommentsClosed() {
                            ((VideoDetailsActivity) mContext).setVideoPlayable(true);
                            holder.dataLayout.setVisibility(View.VISIBLE);
                            holder.play();
                        }
                    });
                    commentsDialog.setShowsDialog(true);
                    commentsDialog.show(fm, commentsDialog.getTag());


                }

                @Override
                public void onStopTouchOutside() {
                    //this is the line that prevent RecyclerView from intercepting
                    holder.viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }));
            // An upward swipe on the pager follows the activity's swipe target when checkSwipeData
            // accepts the response for this position. Otherwise it opens the author's profile, and
            // does nothing if there is no author.
            holder.viewPager.setOnTouchListener(new OnVideoViewpagerTouchListener(mContext,layoutManager, new OnVideoViewpagerTouchListener.OnGestureListener() {

                @Override
                public void onSwipeTop() {
                    // An upward swipe follows the activity's swipe target when the swipe response
                    // for this position has usable data. Otherwise it opens the author's profile,
                    // if the post has an author.
                    if(checkSwipeData(((VideoDetailsActivity) mContext).getSwipeResponse(position))){
                        ((VideoDetailsActivity) mContext).swipeRedirection(position);
                    } else if (post.getAuthor() != null) {
                        SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext, "" + post.getAuthor().getUId());
                    }
                }

                @Override
                public void onDoubleTap() {

                }
            }));
            // The video area uses the same upward-swipe rule as the pager. It also turns a single
            // tap into a click on the view and a double tap into a like.
            holder.videoView.setOnTouchListener(new OnSwipeTouchListener(mContext,layoutManager, new OnSwipeTouchListener.OnGestureListener() {

                @Override
                public void onSwipeTop() {
                    if(checkSwipeData(((VideoDetailsActivity) mContext).getSwipeResponse(position))){
                        ((VideoDetailsActivity) mContext).swipeRedirection(position);
                    } else if (post.getAuthor() != null) {
                        SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext, "" + post.getAuthor().getUId());
                    }
                }

                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeLeft() {

                }

                @Override
                public void onSwipeDown() {

                }

                @Override
                public void onSingleTap() {
                    holder.videoView.performClick();
                }

                @Override
                public void onDoubleTap() {
                    // The heart is visible only while the pulse animation runs, and is hidden
                    // again at its end.
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pulse_fade_in);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            holder.heartAnim.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.heartAnim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    holder.heartAnim.startAnimation(anim);
                    // A double tap likes only a post not yet liked and never unlikes. The stored
                    // flag is set to true, then the count moves according to the button's checked
                    // state after performAnimation.
                    if (!post.getPost().getIsLiked()) {
                        if (post != null) {
                            holder.likeButton.performAnimation();
                            post.getPost().setIsLiked(true);
                            int likes = post.getPost().getNoOfLikes();
                            if (holder.likeButton.isChecked()) {
                                likes = likes + 1;
                                post.getPost().setNoOfLikes(likes);
                                holder.likesCount.setText("" + likes);
                            } else {
                                likes = likes - 1;
                                post.getPost().setNoOfLikes(likes);
                                holder.likesCount.setText("" + likes);
                            }
                            postLike(holder.likeButton, holder.likesCount, post);


                        }
                    }
                }
            }));


            // Toggles the info panel between slid out and slid in.
            holder.slideArrow.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Distance handed to the slide animation. For example, a panel 1000 wide with
                    // an arrow 80 wide and text 40 high gives 880.
                    int initialValue = holder.dataLayout.getWidth() - (holder.slideArrow.getWidth() + holder.tvSeeMore.getHeight());
                    // A translation greater than the arrow width means the panel is shifted out,
                    // so it slides back in with its background and hides "see more". Otherwise it
                    // slides out, shows "see more" and drops the background. The event name sent
                    // is the same either way.
                    if(holder.dataLayout.getTranslationX()>holder.slideArrow.getWidth()) {
                        holder.dataLayout.setBackground(dataBackgroundDrawable);
                        SlideAnimationUtil.slideFromRightToLeft(holder.dataLayout, initialValue,holder.slideArrow);
                        holder.tvSeeMore.setVisibility(View.INVISIBLE);

                    }else {
                        SlideAnimationUtil.slideFromLeftToRight(holder.dataLayout,initialValue,holder.slideArrow);
                        holder.tvSeeMore.setVisibility(View.VISIBLE);
                        holder.dataLayout.setBackground(null);
                    }
                    CalretecEventTracking.getInstance(v.getContext()).
                            sendClickEvent(v.getContext(),"Post Detail See More event",null);

                }
            });

            // The like button starts from the stored flag; the same call is repeated further down.
            holder.likeButton.setLiked(post.getPost().getIsLiked());

            // The bookmark icon reflects the stored flag at bind time.
            if(post.getPost().isBookmarked()){
                holder.bookmark.setImageDrawable(bookmarkSelected);
            }else {
                holder.bookmark.setImageDrawable(bookmarkUnselected);
            }

            // The icon flips right away, but the stored flag changes only when the server accepts.
            // postBookmark turns the icon back if the request fails.
            holder.bookmark.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(post!=null){
                        if(post.getPost().isBookmarked()){
                            holder.bookmark.setImageDrawable(bookmarkUnselected);
                        }else {
                            holder.bookmark.setImageDrawable(bookmarkSelected);
                        }
                        postBookmark(null,holder.bookmark,post);
                    }
                }
            });

            holder.likeButton.setLiked(post.getPost().getIsLiked());

            // The like toggle goes through SecureActionClickListener with the activity. The model
            // takes the button's checked state after performAnimation, for example 10 becomes 11
            // when it ends up checked, and postLike undoes this if the server does not accept.
            holder.likeButton.setOnClickListener(new SecureActionClickListener((BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    if (post != null) {
                        holder.likeButton.performAnimation();
                        post.getPost().setIsLiked(holder.likeButton.isChecked());
                        int likes = post.getPost().getNoOfLikes();
                        if (holder.likeButton.isChecked()) {
                            likes = likes + 1;
                            post.getPost().setNoOfLikes(likes);
                            holder.likesCount.setText("" + likes);
                        } else {
                            likes = likes - 1;
                            post.getPost().setNoOfLikes(likes);
                            holder.likesCount.setText("" + likes);
                        }
                        postLike(holder.likeButton, holder.likesCount, post);
                    }
                }
            }));
            // Opens the share sheet for this post under the tag "SHARE", then sends a share event
            // with its id and media type.
            holder.share.setOnClickListener(new SecureActionClickListener((BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    ShareBottomDialog.Companion
                            .newInstance(post)
                            .show(((VideoDetailsActivity) mContext).getSupportFragmentManager(), "SHARE");

                    CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext,
                            "POST_DETAILS", post.getPost().getId(), post.getPost().getMediaType());
                }


            }));
            // Each bind starts with the pause icon; the listener below and the playback callbacks
            // then keep the icon in step with the player.
            EasyAnimatedVectorDrawable.setImageType(holder.playPauseButton, EasyAnimatedVectorDrawable.Type.PAUSE, -1);
            holder.playPauseButton.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The icon is switched before the player call, so it shows the next action
                    // available.
                    if (holder.isPlaying()) {
                        EasyAnimatedVectorDrawable.setImageType(holder.playPauseButton, EasyAnimatedVectorDrawable.Type.PLAY, -1);
                        holder.pause();
                    } else {
                        EasyAnimatedVectorDrawable.setImageType(holder.playPauseButton, EasyAnimatedVectorDrawable.Type.PAUSE, -1);
                        holder.play();
                    }
                }
            });
            holder.likesCount.setText("" + post.getPost().getNoOfLikes());
            // Shows the raw count followed by " Views"; the click handlers below do nothing.
            holder.viewsButton.setText("" + post.getPost().getNoOfViews() + " Views");
            holder.viewsButton.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });
            holder.viewsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // A view is reported on every bind, including rebinds of the same row after scrolling.
            postView(post.getPost().getId());
            // Shows the swipe-up hint only for position 0, once per adapter.
            hideSwipeLayout(holder.swipeLayout,i);
        } else if (viewHolder instanceof MoreImageHolder) {
            // Image rows repeat the video flow without playback. The cover is the post's media
            // link, and comments only hide the info panel.
            final MoreImageHolder holder = (MoreImageHolder) viewHolder;
            final PostDetails post = getItem(i);
            setDimensions(post.getPost(), holder.thumbnail);
            playArrowGif(holder.swipeUpImg);
            // Uses the same tag cache as the video rows, keyed by the media link instead of the
            // thumbnail.
            if (holder.thumbnail.getTag() != null && !String.valueOf(holder.thumbnail.getTag()).equals(post.getPost().getMediaLink())) {
                holder.thumbnail.setTag(post.getPost().getMediaLink());
                setThumbnailImage(holder.thumbnail, post.getPost().getMediaLink(),i,holder.dataLayout,post.getAuthor()!=null,post.getPost().getAdditionalAppProps());
            } else if (holder.thumbnail.getTag() == null) {
                holder.thumbnail.setTag(post.getPost().getMediaLink());
                setThumbnailImage(holder.thumbnail, post.getPost().getMediaLink(),i,holder.dataLayout,post.getAuthor()!=null,post.getPost().getAdditionalAppProps());
            }

            setuserPicAndClick(post.getAuthor(),holder.userImg,holder.followCard,holder.userFollowImg);
            holder.viewPager.setAdapter(new VideoDetailPagerAdapter(mContext, post, new VideoDetailPagerAdapter.CommentsUIListener() {
                @Override
                public void onCommentsUIShown() {
                    CalretecEventTracking.getInstance(holder.dataLayout.getContext())
                            .sendClickEvent(holder.dataLayout.getContext(),"Comment button click",null);
                    // Image rows have no player, so opening and closing comments only toggles the
                    // info panel.
                    holder.dataLayout.setVisibility(View.GONE);
                    FragmentManager fm = ((VideoDetailsActivity) mContext).getSupportFragmentManager();
                    commentsDialog = new VideoDetailComments(mContext, post.getPost().getId(), new VideoDetailComments.CommentsClosedListener() {
                        @Override
                        public void onCommentsClosed() {
                            holder.dataLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    commentsDialog.setShowsDialog(true);
                    commentsDialog.show(fm, commentsDialog.getTag());


                }

                @Override
                public void onStopTouchOutside() {
                    //this is the line that prevent RecyclerView from intercepting
                    holder.viewPager.getParent().requestDisallowInterceptTouchEvent(true);

                }
            }));

            holder.slideArrow.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Same distance as in the video row; here the event name also records the
                    // direction.
                    int steps = holder.dataLayout.getWidth() - (holder.slideArrow.getWidth() + holder.tvSeeMore.getHeight());
                    String eventName;

                    // Sliding the panel in is reported as "See More" and sliding it out as "See
                    // Less".
                    if(holder.dataLayout.getTranslationX()>holder.slideArrow.getWidth()) {
                        SlideAnimationUtil.slideFromRightToLeft(holder.dataLayout,steps,holder.slideArrow);
                        holder.tvSeeMore.setVisibility(View.INVISIBLE);
                        eventName = "Post Detail See More event";
                    }else {
                        SlideAnimationUtil.slideFromLeftToRight(holder.dataLayout,steps,holder.slideArrow);
                        holder.tvSeeMore.setVisibility(View.VISIBLE);
                        eventName = "Post Detail See Less event";
                    }
                    CalretecEventTracking.getInstance(v.getContext())
                            .sendClickEvent(v.getContext(),eventName,null);

                }
            });

            holder.likeButton.setLiked(post.getPost().getIsLiked());

            if(post.getPost().isBookmarked()){
                holder.bookmark.setImageDrawable(bookmarkSelected);
            }else {
                holder.bookmark.setImageDrawable(bookmarkUnselected);
            }

            holder.bookmark.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(post!=null){
                        if(post.getPost().isBookmarked()){
                            holder.bookmark.setImageDrawable(bookmarkUnselected);
                        }else {
                            holder.bookmark.setImageDrawable(bookmarkSelected);
                        }
                        postBookmark(null,holder.bookmark,post);
                    }
                }
            });

            holder.likeButton.setLiked(post.getPost().getIsLiked());

            holder.likeButton.setOnClickListener(new SecureActionClickListener((BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    if (post != null) {
                        holder.likeButton.performAnimation();
                        post.getPost().setIsLiked(holder.likeButton.isChecked());
                        int likes = post.getPost().getNoOfLikes();
                        if (holder.likeButton.isChecked()) {
                            likes = likes + 1;
                            post.getPost().setNoOfLikes(likes);
                            holder.likesCount.setText("" + likes);
                        } else {
                            likes = likes - 1;
                            post.getPost().setNoOfLikes(likes);
                            holder.likesCount.setText("" + likes);
                        }
                        postLike(holder.likeButton, holder.likesCount, post);
                    }
                }
            }));
            // Swipe handling matches the video row: the activity's swipe target first, then the
            // author profile.
            holder.viewPager.setOnTouchListener(new OnVideoViewpagerTouchListener(mContext,layoutManager, new OnVideoViewpagerTouchListener.OnGestureListener() {

                @Override
                public void onSwipeTop() {
                    if(checkSwipeData(((VideoDetailsActivity) mContext).getSwipeResponse(position))){
                        ((VideoDetailsActivity) mContext).swipeRedirection(position);
                    }else if(post.getAuthor()!=null){
                        SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext,""+post.getAuthor().getUId());
                    }
                }

                @Override
                public void onDoubleTap() {

                }
            }));

            holder.videoView.setOnTouchListener(new OnSwipeTouchListener(mContext,layoutManager, new OnSwipeTouchListener.OnGestureListener() {

                @Override
                public void onSwipeTop() {
                    if(checkSwipeData(((VideoDetailsActivity) mContext).getSwipeResponse(position))){
                        ((VideoDetailsActivity) mContext).swipeRedirection(position);
                    }else if(post.getAuthor()!=null){
                        SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext,""+post.getAuthor().getUId());
                    }
                }

                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeLeft() {

                }

                @Override
                public void onSwipeDown() {

                }

                // A single tap does nothing on an image row.
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap() {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pulse_fade_in);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            holder.heartAnim.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.heartAnim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    holder.heartAnim.startAnimation(anim);
                    // Same like-only rule as the video row's double tap.
                    if (!post.getPost().getIsLiked()) {
                        if (post != null) {
                            holder.likeButton.performAnimation();
                            post.getPost().setIsLiked(true);
                            int likes = post.getPost().getNoOfLikes();
                            if (holder.likeButton.isChecked()) {
                                likes = likes + 1;
                                post.getPost().setNoOfLikes(likes);
                                holder.likesCount.setText("" + likes);
                            } else {
                                likes = likes - 1;
                                post.getPost().setNoOfLikes(likes);
                                holder.likesCount.setText("" + likes);
                            }
                            postLike(holder.likeButton, holder.likesCount, post);


                        }
                    }
                }
            }));
            holder.likesCount.setText("" + post.getPost().getNoOfLikes());
            holder.viewsButton.setText("" + post.getPost().getNoOfViews() + " Views");
            holder.viewsButton.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });
            holder.viewsIconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.share.setOnClickListener(new SecureActionClickListener((BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    ShareBottomDialog.Companion
                            .newInstance(post)
                            .show(((VideoDetailsActivity) mContext).getSupportFragmentManager(), "SHARE");

                    CalretecEventTracking.getInstance(mContext).sendPostShareEvent(mContext,
                            "POST_DETAILS", post.getPost().getId(), post.getPost().getMediaType());
                }


            }));
            // As for video rows, each bind reports a view and may show the swipe hint.
            postView(post.getPost().getId());
            hideSwipeLayout(holder.swipeLayout,i);
        }


    }


    /**
     * Returns the next index with no bound check, so it can equal getItemCount(); callers must
     * test the result.
     */
    int findNextPlayerPosition(int currentPlayerPosition) {
        return currentPlayerPosition + 1;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    @Override
    public Object getKeyForOrder(int order) {
        // The key for an order is the PostDetails at that index.
        return getItem(order);
    }

    @Nullable
    @Override
    public Integer getOrderForKey(@NonNull Object key) {
        // Uses equals to look up the PostDetails and returns -1 when it is absent; any other key
        // type maps to null.
        if (key instanceof PostDetails) {
            return items.indexOf(key);
        }
        return null;
    }


    /**
     * Loads the cover image into draweeView; a null or empty URL leaves the view untouched. Row 0
     * also manages the info panel's first appearance, and all other rows just load the image.
     */
    private void setThumbnailImage(SimpleDraweeView draweeView, String url, int position, LinearLayout dataLayout, boolean showAnim, AdditionalAppProps additionalAppProps) {
        if (url != null && !url.isEmpty()) {

            int height = screenHeight;
            // Derives a second URL by replacing "/post/" with "/post/grid/", for example
            // ".../post/a.jpg" becomes ".../post/grid/a.jpg". Only the row 0 loader receives it.
            String thumbnailUrl = url.replace("/post/", "/post/grid/");
            if (additionalAppProps != null && additionalAppProps.getOriginalWidth() != null && additionalAppProps.getOriginalWidth() != 0) {
                // Integer arithmetic, multiplying before dividing. For a 1080 by 1920 screen and
                // an original width of 1080, the height is 1920 * 1080 / 1080 = 1920. An original
                // width of zero keeps the screen height.
                height = (screenHeight * additionalAppProps.getOriginalWidth() / screenWidth);
            }

            DraweeController draweeController;
            // On the first load, row 0's panel is parked off screen so it can slide in. Later
            // binds show it in place.
            if (position == 0) {
                if (!animationsShown) {
                    hideDatalayout(dataLayout);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                }
                // The slide-in waits for the final image to be set, so the panel does not arrive
                // before its picture.
                draweeController = Utility.setEcommOriginalImageUri(url, thumbnailUrl, screenWidth, height, draweeView, (Activity) mContext, new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        try {
                            // Runs only once per adapter and only for posts with an author.
                            // Exceptions inside are swallowed, so a failure leaves the panel off
                            // screen.
                            if (!animationsShown && showAnim) {
                                ((VideoDetailsActivity)mContext).hideThumnailImg();
                                // Slides in from one screen width away, and the end listener snaps
                                // the translation back to exactly 0.
                                SlideAnimationUtil.slideFromRightToLeft(dataLayout, DisplayUtils.getScreenWidth((Activity)mContext), new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        dataLayout.setTranslationX(0);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                animationsShown = true;
                            }
                        } catch (Exception e){

                        }
                    }
                });

            } else {
                // Rows after the first load through the staggered helper with an empty second URL.
                draweeController = Utility.setStaggeredEcommImageUri(url, "", screenWidth, height, draweeView, (Activity) mContext);

            }
            draweeView.setController(draweeController);
            // The black background and FIT_CENTER fill any space the image does not cover with
            // black.
            draweeView.setBackgroundColor(Color.BLACK);


            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);


        }
    }

    /**
     * Image row views are bound through ButterKnife. The field names must match those the binder
     * assigns, since it writes to them directly.
     */
    public class MoreImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.data_layout)
        LinearLayout dataLayout;
        @BindView(R.id.tv_views)
        TextView viewsButton;
        @BindView(R.id.tv_views_ic)
        ImageView viewsIconButton;
        @BindView(R.id.cv_likes_count)
        CustomTextView likesCount;
        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.video_view)
        FrameLayout videoView;
        @BindView(R.id.video_like)
        LikeButton likeButton;
        @BindView(R.id.video_cover_image)
        SimpleDraweeView thumbnail;
        @BindView(R.id.iv_slide_products)
        ImageView slideArrow;
        @BindView(R.id.iv_share)
        ImageView share;
        @BindView(R.id.tv_see_more)
        CustomTextView tvSeeMore;
        @BindView(R.id.heart_anim)
        ImageView heartAnim;
        @BindView(R.id.iv_bookmark)
        ImageView bookmark;
        @BindView(R.id.swipeup)
        SimpleDraweeView swipeUpImg;
        @BindView(R.id.swipe_layout)
        LinearLayout swipeLayout;
        @BindView(R.id.user_prof_img)
        SimpleDraweeView userImg;
        @BindView(R.id.follow_card)
        CardView followCard;
        @BindView(R.id.user_follow_img)
        ImageView userFollowImg;

        MoreImageHolder(View view) {
            super(view);
            // Fills every annotated field from the view. A missing id fails here instead of at
            // first use.
            ButterKnife.bind(this, view);

        }
    }


    /**
     * Has no effect until a comments dialog has been opened from some row.
     */
    public void setCommentsData(ArrayList<PostComment> commentsData) {
        if (commentsDialog != null) {
            commentsDialog.setCommetns(commentsData);
        }
    }

    /**
     * Appends to the most recently opened dialog, if any.
     */
    public void addComment(PostComment comment) {
        if (commentsDialog != null) {
            commentsDialog.addComment(comment);
        }
    }

    /**
     * The start index is captured before addAll. For example, 10 items plus 5 more gives a range
     * insert at index 10 of size 5.
     */
    public void addMorePosts(ArrayList<PostDetails> posts) {
        int insertStart = items.size();
        items.addAll(posts);
        notifyItemRangeInserted(insertStart, posts.size());
    }

    /**
     * Replaces the whole list in place and redraws every row.
     */
    public void setPosts(ArrayList<PostDetails> posts) {
        items.clear();
        items.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at pos, which must already exist, then redraws everything rather than just
     * that row.
     */
    public void setPost(PostDetails post, int pos) {
        items.set(pos, post);
        notifyDataSetChanged();
    }


    /**
     * Moves the panel off to the right by a full screen width; showDataIfNotShowed brings it back.
     */
    public void hideDatalayout(LinearLayout dataLayout) {
        dataLayout.setTranslationX(DisplayUtils.getScreenWidth((Activity) mContext));

    }


    /**
     * Touch listener that slides a video row's info panel whenever a move event arrives.
     */
    private class TouchListener implements View.OnTouchListener {
        float initPos;
        View slidingView;
        ViewGroup.LayoutParams params;
        int initHeight;
        MoreVideoItemViewHolder viewHolder;

        private TouchListener(View view, MoreVideoItemViewHolder viewHolder) {
            slidingView = view;
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The layout params are read on the first touch and kept for later touches.
            if (params == null)
                params = slidingView.getLayoutParams();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Every move event starts a new slide, by the panel width minus the arrow
                    // width.
                    SlideAnimationUtil.slideFromRightToLeft(viewHolder.dataLayout, viewHolder.dataLayout.getWidth() - viewHolder.slideArrow.getWidth(),viewHolder.slideArrow);
                    break;
            }
            // Returning false leaves the event to the view's other handlers.
            return false;
        }
    }

    /**
     * Sends the like state that the button holds now. When the server accepts it, a PostUpdate is
     * broadcast on RxEventBus for other screens. When the server rejects it or the request fails,
     * the button is flipped back and the stored count is restored.
     */
    private void postLike(final LikeButton likeButton, final CustomTextView likesCount, PostDetails post) {
        // Only POST_LIKE results are acted on. A failed request or a rejected result both reverse
        // the optimistic change made by the click.
        SpApiManager.getInstance(mContext)
                .doPostLike(post.getPost().getId(), likeButton.isChecked(),
                        new SpVolleyCallback() {
                            @Override
                            public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {

                            }

                            @Override
                            public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object o) {
                                switch (spRequestTypes) {
                                    case POST_LIKE:
                                        if (o instanceof ResultInfo) {
                                            if (((ResultInfo) o).getIsSucess()) {
                                                PostUpdate postUpdate = new PostUpdate();
                                                // The broadcast state is read from the button when
                                                // the response arrives, not from when the request
                                                // was sent.
                                                postUpdate.setLiked(likeButton.isChecked());
                                                postUpdate.setPostId(post.getPost().getId());
                                                RxEventBus.getInstance().post(postUpdate);
                                            } else {
                                                // Flips the button and moves the count to match. For
                                                // example, checked with 11 likes becomes unchecked
                                                // with 10.
                                                likeButton.setLiked(!likeButton.isChecked());
                                                post.getPost().setIsLiked(likeButton.isChecked());
                                                int likes = post.getPost().getNoOfLikes();
                                                likes = likeButton.isChecked() ? likes + 1 : likes - 1;
                                                post.getPost().setNoOfLikes(likes);
                                                likesCount.setText("" + likes);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(VolleyError volleyError, SpRequestTypes spRequestTypes) {

                                // Network failure uses the same reversal as a rejection.
                                likeButton.setLiked(!likeButton.isChecked());
                                post.getPost().setIsLiked(likeButton.isChecked());
                                int likes = post.getPost().getNoOfLikes();
                                likes = likeButton.isChecked() ? likes + 1 : likes - 1;
                                post.getPost().setNoOfLikes(likes);
                                likesCount.setText("" + likes);
                            }

                            @Override
                            public void onCalretecFailure(SpRequestTypes spRequestTypes, Object o) {

                            }

                            @Override
                            public void onAuthFailure(SpRequestEntity spRequestEntity) {
                                // An auth failure opens the bottom login screen and leaves the
                                // button as it is.
                                BottomLoginActivity.show((BaseActivity) mContext);

                            }
                        });
    }


    /**
     * Requests the opposite of the stored bookmark flag. The stored flag changes only on success;
     * on rejection or failure the icon is reset to match the stored flag.
     */
    private void postBookmark(final LikeButton likeButton, ImageView imageViewBookMark, PostDetails post) {
        // This is the target state: a post not yet bookmarked sends true.
        final boolean isBookMarked = post.getPost().isBookmarked()?false:true;
        SpApiManager.getInstance(mContext).bookmarkVideo(post.getPost().getId(), new SpVolleyCallback() {
            @Override
            public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {

            }

            @Override
            public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object o) {

                // A result that is not a ResultInfo is ignored, so the icon keeps its optimistic
                // state.
                if (o instanceof ResultInfo) {
                    if (((ResultInfo) o).getIsSucess()) {
                        PostUpdate postUpdate = new PostUpdate();
                        postUpdate.setBookmarked(isBookMarked);
                        post.getPost().setBookmarked(isBookMarked);
                        postUpdate.setPostId(post.getPost().getId());
                        RxEventBus.getInstance().post(postUpdate);
                    }else {
                        // The icon is restored to match the unchanged stored flag: unselected when
                        // the target was true, selected otherwise.
                        if(isBookMarked){
                            imageViewBookMark.setImageDrawable(bookmarkUnselected);
                        }else {
                            imageViewBookMark.setImageDrawable(bookmarkSelected);
                        }

                    }
                }

            }

            @Override
            public void onFailure(VolleyError volleyError, SpRequestTypes spRequestTypes) {
                if(isBookMarked){
                    imageViewBookMark.setImageDrawable(bookmarkUnselected);
                }else {
                    imageViewBookMark.setImageDrawable(bookmarkSelected);
                }
            }

            @Override
            public void onCalretecFailure(SpRequestTypes spRequestTypes, Object o) {

            }

            @Override
            public void onAuthFailure(SpRequestEntity spRequestEntity) {
                BottomLoginActivity.show((BaseActivity) mContext);
            }
        },isBookMarked);
    }

    /**
     * Plays the panel slide-in only if setThumbnailImage has not already played it.
     */
    public void showDataIfNotShowed(View dataLayout) {
        if (!animationsShown) {
            SlideAnimationUtil.slideFromRightToLeft(dataLayout, DisplayUtils.getScreenWidth((Activity) mContext), new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dataLayout.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Set before the animation ends, so a second call during the slide is ignored.
            animationsShown = true;
        }
    }

    /**
     * Posts a view only when postId passes StringUtils.isString.
     */
    public void postView(String postId) {
        if (StringUtils.isString(postId)) {
            SpApiManager.getInstance(mContext).postView((VideoDetailsActivity) mContext, postId);
        }
    }

    /**
     * Points the arrow view at the swipe_up drawable in this package and lets any animation in it
     * play by itself. It is rebuilt on every bind.
     */
    private void playArrowGif(SimpleDraweeView arrow){
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/swipe_up"))
                        .setAutoPlayAnimations(true)
                        .build();
        arrow.setController(controller);
    }

    /**
     * The hint shows only for the first bind of position 0, and is hidden again after 4000 ms.
     */
    private void hideSwipeLayout(final LinearLayout swipeLayout, int position){
        if(position==0 && !swipeUpPlayed) {
            swipeLayout.setVisibility(View.VISIBLE);
            swipeUpPlayed = true;
            // The Handler runs on the calling thread's looper, the UI thread during binding.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    swipeLayout.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(r, 4000);
        }
    }


    /**
     * Sets the author's avatar, the profile click and the follow control. A null user clears the
     * avatar and its click and hides the follow control.
     */
    private void setuserPicAndClick(final CommentUser user, SimpleDraweeView userImage, CardView followCard, ImageView followingImage){

        if (user == null) {
            userImage.setImageDrawable(null);
            userImage.setOnClickListener(null);
            followCard.setVisibility(View.GONE);
            return;
        }
        ColorGenerator cg = ColorGenerator.DARK_MATERIAL;
        if (user.getProfilePic()!=null && user.getProfilePic().length() > 0) {

            // Profile pictures containing "avatar.png" are replaced by a round 100 by 100 drawable
            // with the name's initial on a random dark color. With no name, the drawable stays
            // null and the image is cleared.
            if(user.getProfilePic().contains("avatar.png")){
                TextDrawable drawable = null;

                if (user.getName() != null) {
                    String letter = Utility.getSingleNameInCaps(user.getName());
                    int color = cg.getRandomColor();
                    drawable = TextDrawable.builder().beginConfig().width(100)
                            .height(100).endConfig().buildRound(letter, color);
                }
                userImage.setImageDrawable(drawable);

            } else {
                // Other pictures load through Fresco resized to 100 by 100. The new controller
                // takes over the view's old one.
                ImageRequest myImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri
                        .parse(user.getProfilePic()))
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(myImageRequest)
                        .setOldController(userImage.getController())
                        .build();
                // Rounds the image as a circle, with a solid color placeholder shown until it
                // loads.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(true);
                Drawable roundAsCircleDrawableDefault = new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(),R.color.place_holder_calretec_red,null));
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setPlaceholderImage(roundAsCircleDrawableDefault)
                        .setRoundingParams(roundingParams)
                        .build();
                userImage.setHierarchy(hierarchy);
                userImage.setController(controller);
            }
        } else {
            userImage.setImageDrawable(null);
        }

        // Tapping the avatar opens the author's profile.
        userImage.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SpProfileStoreNewActivity.newProfileStoreActivity((VideoDetailsActivity) mContext, user.getUId());
            }
        });



        // For an author already followed, the button opens the profile. Otherwise it follows.
        followCard.setOnClickListener(new SecureActionClickListener((BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if(user.isFollowing()){
                    SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext, user.getUId());
                }else {
                    // This branch runs only when not following, so the argument is always true and
                    // this path only follows.
                    callFollowAndUnFollowApiCall(!user.isFollowing(), user,followingImage);
                }
            }
        }));

       // The follow control is styled only when a user is signed in and is not the author.
       if(((Calretec)((VideoDetailsActivity)mContext).getApplication()).getUser_2() != null &&
                !((Calretec)((VideoDetailsActivity)mContext).getApplication()).getUser_2().getUserID().equals(user.getUId())){
            if(user.isJustFollowing()) {
                setJustFollowingStatus(user.isFollowing(),followingImage,followCard);
            } else {
                setFollowingInitialStatus(user.isFollowing(), followingImage, followCard);
            }
        } else {
           // With no signed-in user the control shows; for the author's own post it is hidden.
           if(((Calretec)((VideoDetailsActivity)mContext).getApplication()).getUser_2() == null) {
               followCard.setVisibility(View.VISIBLE);
           } else {
               followCard.setVisibility(View.GONE);
           }
        }


    }

    /**
     * Updates the icon and the user object first, then sends the request with a null callback, so
     * nothing is rolled back if it fails. The changed user is broadcast on RxEventBus either way.
     */
    private void callFollowAndUnFollowApiCall(boolean isFollwoing, CommentUser user, final ImageView followingImage) {
        // Marks the user as just changed, so later binds use setJustFollowingStatus and keep the
        // control visible.
        user.setJustFollowing(true);
        if (isFollwoing) {
            user.setFollowing(true);
            setFollowingStatus(true,followingImage);
            try {
                // Body holds the signed-in user's id as "follower" and the author's id as "user".
                // An exception here is only printed, after the icon has already changed.
                JSONObject obj = new JSONObject();

                obj.put("follower", ((Calretec)((VideoDetailsActivity)mContext).getApplication()).getUser_2().getId());
                obj.put("user", user.getId());
                SpApiManager.getInstance(mContext).createFollowUser(obj, null);
                CalretecEventTracking.getInstance(mContext).sendFollowEvent(mContext,
                        user.getUId(), "POST_DETAILS");
            } catch (Exception e){
                e.printStackTrace();
            }

        } else {
            user.setFollowing(false);
            setFollowingStatus(false,followingImage);
            // Unfollow sends the author's id as a string.
            SpApiManager.getInstance(mContext).deleteFollowUser(user.getId() + "", null);
            CalretecEventTracking.getInstance(mContext).sendUnFollowEvent(mContext, user.getUId(), "Seller_Listings");
        }
        RxEventBus.getInstance().post(user);

    }


    /**
     * Swaps only the icon; visibility is left to the callers.
     */
    private void setFollowingStatus(boolean isFollwoing,ImageView followingImage) {
        if (isFollwoing) {
            followingImage.setImageResource(R.drawable.following_ic);

        } else {
            followingImage.setImageResource(R.drawable.follow_ic);
        }
    }

    /**
     * For an author the user did not just change, following hides the control and not following
     * shows it with the follow icon.
     */
    private void setFollowingInitialStatus(boolean isFollwoing,ImageView followingImage,CardView followCard) {
        if (isFollwoing) {
            followingImage.setImageResource(R.drawable.following_ic);
            followCard.setVisibility(View.GONE);
        } else {
            followingImage.setImageResource(R.drawable.follow_ic);
            followCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * After a change in this session the control stays visible, showing the icon for the current
     * state.
     */
    private void setJustFollowingStatus(boolean isFollwoing,ImageView followingImage,CardView followCard) {
        if (isFollwoing) {
            followingImage.setImageResource(R.drawable.following_ic);
            followCard.setVisibility(View.VISIBLE);

        } else {
            followingImage.setImageResource(R.drawable.follow_ic);
            followCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only for a ResultInfo whose data parses as a JSON array whose first object has
     * a "data" key.
     */
    private boolean checkSwipeData(Object response){
        if(response!=null && response instanceof ResultInfo){
            if(((ResultInfo) response).getData()!=null){
                try {
                    JSONArray data = new JSONArray(((ResultInfo) response).getData());
                    if (data.getJSONObject(0).has("data")) {
                        return true;
                    }
                }catch (Exception e){
                    return false;
                }
            }
        }
        return false;
    }

}
