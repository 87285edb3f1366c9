/*
 * bindView runs for each row and wires every control to closures over that row's Post, FeedPost
 * and author. Actions change those model objects in place, so the row shows the change without a
 * rebind. Requests go through SpApiManager; edit and delete use SpVolleyCallbackAdapter, so each
 * callback overrides only the replies it needs. Item taps, likes, profile taps, deletions and
 * closing another row's options go back through Listener. The row whose options are open is
 * tracked in the shared static Calretec.optionsSelectedPosition.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.listeners.OnGestureListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.FeedProduct;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Renders an image post card of the feeds: the image sized to its cell, author header, counts,
 * like (button and double tap), long-press options (bookmark, share), follow, and the owner's
 * share / edit / delete options in "My_Listings".
 */
public class EcommPostImageRender extends ViewRenderer<EcommPostImageViewModel, EcommPostImageHolder> {
    /**
     * Every handler in bindView calls the listener without a null check, so it must not be null.
     */
    private final Listener mListener;
    /**
     * Decides the layout: "My_Listings" shows the owner options and "Profile" hides the follow
     * control. It is also passed to SecureActionClickListener and sent with the share and follow
     * events.
     */
    private final String source;

    public EcommPostImageRender(Context context, Listener listener, String source) {
        super(EcommPostImageViewModel.class, context);
        this.mListener = listener;
        this.source = source;
    }

    @NonNull
    @Override
    public EcommPostImageHolder createViewHolder(ViewGroup parent) {
        return new EcommPostImageHolder(inflate(R.layout.item_post_image, parent));
    }

    @Override
    public void bindView(@NonNull final EcommPostImageViewModel model, @NonNull final EcommPostImageHolder holder, int position) {
        final FeedPost feedPost = model.getFeedPost();
        // A card the older composer puts on the bus after posting has no Post: an empty one stands in.
        final Post post = feedPost.getPost() != null ? feedPost.getPost() : new Post();
        final CommentUser author = feedPost.getAuthor();
        // The context must be an Activity; several handlers later cast it further to BaseActivity.
        final Activity activity = (Activity) getContext();

        // Holders are recycled, so both branches set the visibility of both option layouts.
        if ("My_Listings".equals(source)) {
            holder.feedOptionsLayout.setVisibility(View.GONE);
            holder.profileOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.feedOptionsLayout.setVisibility(View.VISIBLE);
            holder.profileOptionsLayout.setVisibility(View.GONE);
        }
        // Image cards always hide the video icon.
        holder.ivVideoIcon.setVisibility(View.GONE);

        // Same cell size as the video posts: half the screen less 8dp, with the post's own aspect,
        // and no taller than twice the width once past 2.5 times.
        int w = DisplayUtils.getScreenWidth(activity) / 2 - DensityUtils.dip2px(getContext(), 8);
        // The cell stays square when the post gives no width and height.
        int h = w;
        if (post.getAdditionalAppProps() != null && post.getAdditionalAppProps().getHeight() != null
                && post.getAdditionalAppProps().getWidth() != null) {
            if (post.getAdditionalAppProps().getWidth() > 0) {
                // Example: w = 500 with a post of 1080×1350 gives h = 500 × 1350 / 1080 = 625.
                h = (w * post.getAdditionalAppProps().getHeight()) / post.getAdditionalAppProps().getWidth();
            } else {
                // With a zero or negative width, the post's raw height is used unchanged.
                h = post.getAdditionalAppProps().getHeight();
            }
        }
        // Example: with w = 500, h = 1300 exceeds 1250 and becomes 1000, while h = 1200 is kept.
        if (h > 2.5 * w) {
            h = w * 2;
        }
        // The post's media link is used first; the feed post's image is the fallback.
        String imageUrl = StringUtils.isString(post.getMediaLink()) ? post.getMediaLink() : feedPost.getPostImage();
        if (StringUtils.isString(imageUrl)) {
            // Every "/post/" in the URL becomes "/post/grid/", which requests the grid variant.
            // The tag on the image holds that rewritten URL.
            String gridUrl = imageUrl.replace("/post/", "/post/grid/");
            DraweeController draweeController = Utility.setStaggeredEcommImageUri(gridUrl, null, w, h, holder.cardImage, activity);
            holder.cardImage.setController(draweeController);
            // FIT_XY stretches the image to the w×h cell, and the aspect computed above keeps that
            // cell close to the image's own shape.
            holder.cardImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.cardImage.setTag(gridUrl);
        }
        ConstraintLayout.LayoutParams frameParams = (ConstraintLayout.LayoutParams) holder.imageFrame.getLayoutParams();
        frameParams.width = w;
        frameParams.height = h;
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) holder.cardImage.getLayoutParams();
        imageParams.width = w;
        imageParams.height = h;
        holder.cardImage.setLayoutParams(imageParams);

        // With no author, the header is hidden here and the follow control is hidden below.
        if (author != null) {
            holder.profileLayout.setVisibility(View.VISIBLE);
            // The avatar is requested at w×w and drawn as a circle, using a new hierarchy on every
            // bind.
            DraweeController profileController = Utility.setEcommImageUri(author.getProfilePic(), null, w, w, holder.userProfileImg, activity);
            RoundingParams roundingParams = RoundingParams.asCircle();
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setRoundingParams(roundingParams)
                    .build();
            holder.userProfileImg.setHierarchy(hierarchy);
            holder.userProfileImg.setController(profileController);
            holder.userName.setText(author.getName());
        } else {
            holder.profileLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isString(post.getText())) {
            holder.postText.setText(post.getText());
        }
        holder.postText.setVisibility(View.GONE);
        showCounts(holder, post);

        // A null isLiked counts as not liked. The button is visible only while the post is liked,
        // so a tap on it unlikes, and liking comes from a double tap.
        boolean liked = Boolean.TRUE.equals(post.getIsLiked());
        holder.likeButton.setLiked(liked);
        holder.likeButton.setVisibility(liked ? View.VISIBLE : View.GONE);
        holder.productsTaggedIndicator.setVisibility(post.isProductPost() ? View.VISIBLE : View.GONE);

        // Only the one position stored in Calretec.optionsSelectedPosition shows its options.
        holder.bookMarkView.setVisibility(Calretec.optionsSelectedPosition == position ? View.VISIBLE : View.GONE);
        // The icon reflects the post's bookmark flag; the bookmark tap handler below flips both
        // the icon and the flag.
        holder.ivBookmark.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                post.isBookmarked() ? R.drawable.ic_bookmarked : R.drawable.ic_bookmark_normal, null));

        // The follow control: hidden on the viewer's own posts and in a profile, shown to
        // logged-out users.
        if (author == null || "Profile".equals(source)) {
            holder.followLayout.setVisibility(View.GONE);
        } else if (((Calretec) activity.getApplication()).getUser_2() == null) {
            // Logged-out users see the control. A tap on it runs the follow handler below, and
            // follow() sends them to login.
            holder.followLayout.setVisibility(View.VISIBLE);
        } else if (((Calretec) activity.getApplication()).getUser_2().getUserID().equals(author.getUId())) {
            holder.followLayout.setVisibility(View.GONE);
        } else {
            // Visible when not followed (showing Follow), or when followed during this session
            // (showing Following). Example: an author followed before, with justFollowing false,
            // hides the control.
            setFollowStatus(holder, author.isFollowing(), author.isJustFollowing() || !author.isFollowing());
        }

        holder.likeButton.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View view) {
                // The new state comes from the model rather than the button, so it always matches
                // what setLiked last wrote.
                boolean nowLiked = !Boolean.TRUE.equals(post.getIsLiked());
                if (nowLiked) {
                    holder.likeButton.performAnimation();
                }
                setLiked(holder, post, nowLiked);
                mListener.onEcommPostLikeClicked(model);
            }
        }, source));

        holder.imageFrame.setOnTouchListener(new OnGestureListener(getContext(), new OnGestureListener.OnTouchListener() {
            @Override
            public void onDoubleTap() {
                // The heart pulse plays on every double tap, even when the post is already liked.
                Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_fade_in);
                animFadeIn.setAnimationListener(new Animation.AnimationListener() {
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
                holder.heartAnim.startAnimation(animFadeIn);
                // A double tap only likes.
                if (!Boolean.TRUE.equals(post.getIsLiked())) {
                    holder.likeButton.performAnimation();
                    setLiked(holder, post, true);
                    mListener.onEcommPostLikeClicked(model);
                }
            }

            @Override
            public void onSingleTap() {
                // Opening the post is left to the listener, which also receives the row's view.
                mListener.onEcommPostImageItemClicked(feedPost, holder.itemView);
            }

            @Override
            public void onLongPress(float x, float y) {
                // The radius is the options view's diagonal, so a circle centred anywhere inside
                // the view covers it. A 300×400 view gives 500.
                int finalRadius = (int) Math.hypot(holder.bookMarkView.getWidth(), holder.bookMarkView.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(holder.bookMarkView, (int) x, (int) y, 0, finalRadius);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Closes the options of the row opened before, then records this row.
                        if (Calretec.optionsSelectedPosition != -1) {
                            mListener.onRefreshOptions(Calretec.optionsSelectedPosition);
                        }
                        // The adapter position is read when the animation ends. It can be -1
                        // (RecyclerView.NO_POSITION) if the row has left the adapter by then.
                        Calretec.optionsSelectedPosition = holder.getAdapterPosition();
                    }
                });
                anim.setDuration(500);
                // The options view is made visible before the reveal starts so that the reveal is
                // drawn.
                holder.bookMarkView.setVisibility(View.VISIBLE);
                anim.start();
            }
        }));

        holder.bookMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the open options closes them and clears the shared position,
                // so no row shows its options on the next bind.
                holder.bookMarkView.setVisibility(View.GONE);
                Calretec.optionsSelectedPosition = -1;
            }
        });

        holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the model flip at once, without waiting for the request's reply.
                boolean isFav = post.isBookmarked();
                holder.ivBookmark.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                        isFav ? R.drawable.ic_bookmark_normal : R.drawable.ic_bookmarked, null));
                SpApiManager.getInstance(getContext()).bookmarkVideo(post.getId(), (BaseActivity) getContext(), !isFav);
                post.setBookmarked(!isFav);
            }
        });

        View.OnClickListener shareClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) getContext();
                // Sharing needs a logged-in user with an id; otherwise the login sheet opens. The
                // share event is sent in both cases.
                if (((Calretec) baseActivity.getApplication()).getUser_2() != null
                        && ((Calretec) baseActivity.getApplication()).getUser_2().getId() != null) {
                    ShareBottomDialog.Companion.newInstance(feedPost).show(baseActivity.getSupportFragmentManager(), "SHARE");
                } else {
                    BottomLoginActivity.show(baseActivity);
                }
                CalretecEventTracking.getInstance(getContext()).sendPostShareEvent(getContext(), source, post.getId(), post.getMediaType());
            }
        };
        // One handler serves both the feed's share icon and the owner's share option.
        holder.ivShare.setOnClickListener(shareClick);
        holder.profilePostShare.setOnClickListener(shareClick);

        holder.profilePostEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPost(post);
            }
        });

        holder.profilePostDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is taken when the tap happens, not when the row was bound.
                deleteDialog(holder.getAdapterPosition(), post.getId());
            }
        });

        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A followed author opens the profile; otherwise the tap follows.
                if (author.isFollowing()) {
                    SpProfileStoreNewActivity.newProfileStoreActivity(activity, author.getUId());
                } else {
                    follow(holder, author);
                }
            }
        });

        holder.profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEcommPostProfileClicked(feedPost);
            }
        });
    }

    /**
     * Each count shows only when above zero, and the dot only when both counts show. For example,
     * 3 likes and 0 comments shows "3 likes" with no dot.
     */
    private void showCounts(EcommPostImageHolder holder, Post post) {
        holder.likesCount.setVisibility(post.getNoOfLikes() > 0 ? View.VISIBLE : View.GONE);
        holder.likesCount.setText(post.getNoOfLikes() + " likes");
        holder.commentsCount.setVisibility(post.getNoOfComments() > 0 ? View.VISIBLE : View.GONE);
        holder.commentsCount.setText(post.getNoOfComments() + " comments");
        holder.dotTextView.setVisibility(post.getNoOfLikes() > 0 && post.getNoOfComments() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The model changes before the listener runs, so the listener sends the new like state.
     */
    private void setLiked(EcommPostImageHolder holder, Post post, boolean liked) {
        post.setIsLiked(liked);
        // Each caller passes the opposite of the current state, so the count moves by exactly one
        // for each real change.
        post.setNoOfLikes(post.getNoOfLikes() + (liked ? 1 : -1));
        holder.likeButton.setLiked(liked);
        holder.likeButton.setVisibility(liked ? View.VISIBLE : View.GONE);
        showCounts(holder, post);
    }

    private void setFollowStatus(EcommPostImageHolder holder, boolean following, boolean visible) {
        holder.followImg.setImageResource(following ? R.drawable.following_ic : R.drawable.follow_ic);
        holder.followtxt.setText(following ? "Following" : "Follow");
        holder.followLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Follows the author: the UI and the user change first, the request has no callback, and the
     * user goes out on RxEventBus so other lists update their follow state.
     */
    private void follow(EcommPostImageHolder holder, CommentUser author) {
        // A logged-out user gets the login sheet, and nothing else changes.
        if (((Calretec) ((Activity) getContext()).getApplication()).getUser_2() == null) {
            BottomLoginActivity.show((BaseActivity) getContext());
            return;
        }
        // justFollowing marks a follow made in this session, which keeps the Following control
        // visible on later binds.
        author.setJustFollowing(true);
        author.setFollowing(true);
        setFollowStatus(holder, true, true);
        try {
            JSONObject params = new JSONObject();
            params.put("follower", ((Calretec) ((Activity) getContext()).getApplication()).getUser_2().getId());
            params.put("user", author.getId());
            // The request is sent with a null callback, so nothing here reacts to the server's
            // reply.
            SpApiManager.getInstance(getContext()).createFollowUser(params, null);
            CalretecEventTracking.getInstance(getContext()).sendFollowEvent(getContext(), author.getUId(), source);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
        RxEventBus.getInstance().post(author);
    }

    /**
     * Fetches the post's details and opens the post editor with its image and tagged products.
     */
    private void editPost(final Post post) {
        SpApiManager.getInstance(getContext()).getFeedPostDetails(post.getId(), new SpVolleyCallbackAdapter() {
            @Override
            public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
                // Only a non-empty list from the post-details request is used; any other reply is
                // ignored.
                if (requestType != SpRequestTypes.GET_POST_DETAILS || !(object instanceof ArrayList)
                        || ((ArrayList<?>) object).isEmpty()) {
                    return;
                }
                // The first element of the list is taken as this post's details.
                PostDetails postDetails = (PostDetails) ((ArrayList<?>) object).get(0);
                VideoImagePostObj videoImagePostObj = new VideoImagePostObj();
                videoImagePostObj.setHashTagObjArrayList(postDetails.getHashtags());
                videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
                ImagePostDetails imagePostDetails = new ImagePostDetails();
                imagePostDetails.setImagePostPath(postDetails.getPost().getMediaLink());
                videoImagePostObj.setImagePostDetails(imagePostDetails);
                ArrayList<EcommBasePostProduct> postProducts = new ArrayList<>();
                for (FeedProduct feedProduct : postDetails.getProducts()) {
                    EcommBasePostProduct product = new EcommBasePostProduct();
                    product.setBrand(feedProduct.getBrandName());
                    product.setCostPrice(feedProduct.getCostPrice());
                    product.setPrice(feedProduct.getPrice());
                    product.setGamifiedBuyingAllowed(feedProduct.getGamifiedBuyingAllowed());
                    // Product ids arrive as strings; a non-numeric id makes parseInt throw
                    // NumberFormatException out of this callback.
                    product.setId(Integer.parseInt(feedProduct.getId()));
                    product.setImg(feedProduct.getMediaUrl());
                    product.setTitle(feedProduct.getTitle());
                    postProducts.add(product);
                }
                videoImagePostObj.setPostTaggedProductsArray(postProducts);
                // The feed id tells the editor which post it is changing; the caption comes from
                // the row's post, not from the fetched details.
                videoImagePostObj.setFeedId(post.getId());
                videoImagePostObj.setPostText(post.getText());
                VideoCapturePostActivity.newActivity((BaseActivity) getContext(), videoImagePostObj);
            }
        });
    }

    /**
     * Asks before deleting; a confirmed delete removes the row through onEcommPostDeleted, a refused
     * one shows the server's message.
     */
    private void deleteDialog(final int position, final String postId) {
        final BaseActivity activity = (BaseActivity) getContext();
        // The dialog cannot be cancelled, so only Yes or No closes it.
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
                .setTitle("Delete")
                .setMessage("Are you sure ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Every reply this callback overrides dismisses the progress dialog, so it
                        // closes on success, failure and auth failure alike.
                        activity.showProgressDialog();
                        SpApiManager.getInstance(activity).doDeletePost(postId, new SpVolleyCallbackAdapter() {
                            @Override
                            public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
                                activity.dismissProgressDialog();
                                // Only a ResultInfo reply to DELETE_POST is handled; any other
                                // reply just closes the progress dialog.
                                if (requestType == SpRequestTypes.DELETE_POST && object instanceof ResultInfo) {
                                    ResultInfo resultInfo = (ResultInfo) object;
                                    if (resultInfo.getIsSucess()) {
                                        mListener.onEcommPostDeleted(position);
                                    } else {
                                        activity.showToast(resultInfo.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(VolleyError error, SpRequestTypes requestType) {
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onCalretecFailure(SpRequestTypes requestType, Object object) {
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onAuthFailure(SpRequestEntity spRequestEntity) {
                                activity.dismissProgressDialog();
                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * A callback whose unused replies do nothing.
     */
    private abstract static class SpVolleyCallbackAdapter implements SpVolleyCallback {
        /**
         * Raw responses are ignored. Parsed replies arrive at onParserSuccessFull, which is left
         * abstract, so each subclass must implement it.
         */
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
    }

    /**
     * onEcommPostLikeClicked is called after the model has changed. onEcommPostDeleted receives
     * the adapter position taken when Delete was tapped. onRefreshOptions receives the position of
     * the row whose open options should close.
     */
    public interface Listener {
        void onEcommPostImageItemClicked(FeedPost feedPost, View view);

        void onEcommPostLikeClicked(EcommPostImageViewModel ecommPostImageViewModel);

        void onEcommPostProfileClicked(FeedPost feedPost);

        void onEcommPostDeleted(int position);

        void onRefreshOptions(int position);
    }
}
