/*
 * Binds one post video item in an ecommerce feed: it maps an EcommPostVideoViewModel onto an
 * EcommPostVideoHolder and builds those holders. bindView sizes the thumbnail from the post's
 * stored dimensions and loads it together with the author avatar. It also sets the like, comment
 * and bookmark state and decides whether the follow button shows. The source string given at
 * construction picks which option row appears and hides the follow button on "Profile". The
 * bookmark view follows the static Calretec.optionsSelectedPosition, which setOptionSelectPosition
 * writes. The follow helpers change the button, the CommentUser model and the server, and then
 * broadcast the user on RxEventBus.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.posts.mentions.Mentionable;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.videodetails.view.ToroPlayer;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import calretec.hashtag.HashTagHelper;

public class EcommPostVideoRender extends ViewRenderer<EcommPostVideoViewModel, EcommPostVideoHolder>  {
    /**
     * Passed to each holder that createViewHolder builds.
     */
    Listener mListener;
    /**
     * Compared with "My_Listings" and "Profile" in bindView. Calling equals on a null source
     * throws inside the try, so the rest of that bind is skipped and only logged.
     */
    private String source;
    private RendererRecyclerViewAdapter adapter;
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;
    private int revealX;
    private int revealY;
    /**
     * Loaded once in the constructor, and the same two Drawable instances are set on every holder
     * this renderer binds.
     */
    Drawable bookmarkSelected,bookmarkUnselected;
    Drawable dataBackgroundDrawable;

    public EcommPostVideoRender(Context context, Listener listener, String source, RendererRecyclerViewAdapter adapter) {
        super(EcommPostVideoViewModel.class, context);
        this.mListener = listener;
        this.source=source;
        bookmarkSelected = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_bookmarked,null);
        bookmarkUnselected = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_bookmark_normal,null);
        this.adapter = adapter;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommPostVideoViewModel viewModel, EcommPostVideoHolder holder, List<Object> payloads, int position) {

        super.rebindView(viewModel, holder, payloads, position);

    }


    @Override
    public void bindView(EcommPostVideoViewModel viewModel, EcommPostVideoHolder holder, int position) {
        // Runs outside the try, so an exception from holder.bind reaches the adapter, while
        // failures later in bindView are only logged.
        holder.bind(position, viewModel, null);
        try {
            EcommChildCard ecommChildCard = viewModel.getEcommChildCard();
            // "My_Listings" shows the profile options row (share, edit, delete) instead of the
            // feed options row.
            if(source.equals("My_Listings")){
                holder.feedOptionsLayout.setVisibility(View.GONE);
                holder.profileOptionsLayout.setVisibility(View.VISIBLE);

            }else{
                holder.feedOptionsLayout.setVisibility(View.VISIBLE);
                holder.profileOptionsLayout.setVisibility(View.GONE);
            }

            FeedPost feedPost = viewModel.getFeedPost();
            Post post = viewModel.getFeedPost().getPost();

            CommentUser author = viewModel.getFeedPost().getAuthor();
            // Each card takes half the screen width less 8dp. For example, a 1080 px screen at
            // density 3 gives 540 - 24 = 516 px. The height starts equal to the width.
            int w = DisplayUtils.getScreenWidth((Activity) getContext())/2 - DensityUtils.dip2px(getContext(), 8);
            int h = w;
            if(post.getAdditionalAppProps() != null) {
                if (post.getAdditionalAppProps().getHeight() != null && post.getAdditionalAppProps().getWidth() != null) {
                    if (post.getAdditionalAppProps().getWidth() > 0) {
                        // The height keeps the post's stored aspect ratio, using integer division.
                        // For example, a 1080x1920 post with w = 516 gives h = 516*1920/1080 =
                        // 917. When the stored width is zero or less, the raw stored height is
                        // used as it is.
                        h = (w * post.getAdditionalAppProps().getHeight()) / post.getAdditionalAppProps().getWidth();
                    } else {
                        h = post.getAdditionalAppProps().getHeight();
                    }
                }
            }
            // Cards taller than 2.5 widths are cut down to exactly 2 widths. With w = 516, h =
            // 1400 passes 1290 and becomes 1032, while h = 1200 stays at 1200.
            if (h > 2.5* w){
                h = w * 2;
            }

            String imageUrl = null;

            // The thumbnail image is preferred, and the media link is used only when no thumbnail
            // string is present.
            if (StringUtils.isString(post.getThumbnailImg())) {
                imageUrl = post.getThumbnailImg();
            } else if (StringUtils.isString(post.getMediaLink())) {
                imageUrl = post.getMediaLink();
            }
            // The "/post/grid/" form of the URL is both loaded and stored as the image's tag
            // below.
            String replaced = imageUrl.replace("/post/", "/post/grid/");
            DraweeController draweeController = Utility.setStaggeredEcommImageUri(replaced, null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
            holder.cardImage.setController(draweeController);
            holder.cardImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            ConstraintSet set = new ConstraintSet();
            set.setDimensionRatio(holder.cardImage.getId(), String.format("%f:%f", (float) w, (float) h));
            // Aspect ratio as a float, for example 516/917 ≈ 0.563.
            holder.cardImage.setAspectRatio((float) w / h);
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) holder.imageFrame.getLayoutParams();
            constraintLayoutParams.width = w;
            constraintLayoutParams.height = h;
            // The outer frame and the inner image both get the explicit w and h, so the image
            // fills its frame.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) holder.cardImage.getLayoutParams();
            frameLayoutParams.width = w;
            frameLayoutParams.height = h;
            holder.cardImage.setLayoutParams(frameLayoutParams);
            holder.cardImage.requestLayout();
            holder.cardImage.setTag(replaced);

            if(author != null) {
                holder.profileLayout.setVisibility(View.VISIBLE);
                // A profile picture ending in the placeholder "avatar.png" is replaced by a
                // 100x100 round letter drawable. Its colour is drawn at random from the dark
                // palette on every bind, so it can change when the row is rebound.
                if (StringUtils.isString(author.getProfilePic()) && author.getProfilePic().contains("avatar.png")) {
                    // Create a circular icon consisting of a single capital letter
                    TextDrawable drawable = null;
                    if (author != null && author.getName() != null)
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(100)
                                .height(100)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(author.getName()), mColorGenerator.getRandomColor());
                    holder.userProfileImg.setImageDrawable(drawable);
                } else {
                    // Real avatars load through a Fresco controller. A new circular hierarchy is
                    // built on each bind, replacing whatever the recycled view held.
                    DraweeController draweeController2 = Utility.setEcommImageUri(author.getProfilePic(), null, ecommChildCard.getWidth(), ecommChildCard.getHeight(), holder.userProfileImg, (Activity) getContext());
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5F);
                    roundingParams.setRoundAsCircle(true);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                            .setRoundingParams(roundingParams)
                            .build();
                    holder.userProfileImg.setHierarchy(hierarchy);
                    holder.userProfileImg.setController(draweeController2);
                }
                holder.userName.setText((author != null) ? author.getName() : author.getFullName());
            }else{
                holder.profileLayout.setVisibility(View.GONE);
            }
            // The tag is null when the post has no author.
            holder.userProfileImg.setTag(author != null ? author.getProfilePic() : null);

            if (StringUtils.isString(post.getText())) {
                holder.postText.setVisibility(View.VISIBLE);
                // Text longer than 60 characters is cut to 60 plus "...". Hashtags are then made
                // clickable through setUpHashTagHelper.
                String text = post.getText().length() > 60 ? post.getText().substring(0,  60) + "..."  : post.getText();
                holder.postText.setText(text);
                setUpHashTagHelper(holder.postText, feedPost);
                holder.postText.setVisibility(View.GONE);
            } else {
                holder.postText.setVisibility(View.GONE);
            }

            // The dot separator ends up visible only when both the likes count and the comments
            // count are above zero, because the comments branch below hides it again.
            if (post.getNoOfLikes() > 0) {
                holder.likesCount.setVisibility(View.VISIBLE);
                holder.likesCount.setText(String.valueOf(post.getNoOfLikes()) + " likes");
                holder.dotTextView.setVisibility(View.VISIBLE);
            } else {
                holder.likesCount.setVisibility(View.GONE);
                holder.dotTextView.setVisibility(View.GONE);
            }

            if (post.getNoOfComments() > 0) {
                holder.commentsCount.setVisibility(View.VISIBLE);
                holder.commentsCount.setText(String.valueOf(post.getNoOfComments()) + " comments");
            } else {
                holder.commentsCount.setVisibility(View.GONE);
                holder.dotTextView.setVisibility(View.GONE);
            }

            // The like button shows only for liked posts, so it acts as a "liked" marker rather
            // than a control the user can tap here.
            holder.likeButton.setLiked(post.getIsLiked());
            if (post.getIsLiked()) {
                holder.likeButton.setVisibility(View.VISIBLE);
            }else{
                holder.likeButton.setVisibility(View.GONE);
            }

            // Hides the thumbnail while the video plays and shows it again on pause or completion,
            // so the still covers the player whenever it is not playing. Buffering leaves the
            // visibility as it was.
            holder.setEventListener(new ToroPlayer.EventListener() {
                @Override
                public void onPlaying() {
                    holder.cardImage.setVisibility(View.GONE);
                }

                @Override
                public void onPaused() {
                    holder.cardImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCompleted() {
                    holder.cardImage.setVisibility(View.VISIBLE);

                }

                @Override
                public void onBuffering() {

                }
            });

            // optionsSelectedPosition is a static field on Calretec. Only the one adapter position
            // stored there shows the bookmark view, across every renderer.
            if (Calretec.optionsSelectedPosition == position) {
                holder.bookMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.bookMarkView.setVisibility(View.GONE);
            }

            // Bookmark state is shown only by swapping between the two shared drawables.
            if (post.isBookmarked()){
                holder.ivBookmark.setImageDrawable(bookmarkSelected);
            } else {
                holder.ivBookmark.setImageDrawable(bookmarkUnselected);
            }
            // A signed-in user viewing someone else's post gets the follow button. A user who has
            // just followed keeps it visible, but an author already followed earlier hides it.
            // With no signed-in user the button shows. On the user's own post, or a post with no
            // author, it is hidden.
            if (((Calretec)(((Activity)getContext()).getApplication())).getUser_2()!=null && author != null && !((Calretec)(((Activity)getContext()).getApplication())).getUser_2().getUserID()
                    .equals(author.getUId()))
            {
                if (author.isJustFollowing()) {
                    setJustFollowingStatus(author.isFollowing(), holder.followImg, holder.followLayout, holder.followTxt);
                } else {
                    setInitialFollowingStatus(author.isFollowing(), holder.followImg, holder.followLayout, holder.followTxt);
                }
            }else if (((Calretec)(((Activity)getContext()).getApplication())).getUser_2()==null) {
                holder.followLayout.setVisibility(View.VISIBLE);
            }else{
                holder.followLayout.setVisibility(View.GONE);
            }

            // Applied after the checks above, so on "Profile" the follow button is always hidden.
            if(StringUtils.isString(source)){
                if(source.equals("Profile")){
                    holder.followLayout.setVisibility(View.GONE);
                }
            }

            if(post.getIsLiked()){
                holder.likeButton.setVisibility(View.VISIBLE);
            }else{
                holder.likeButton.setVisibility(View.GONE);
            }
            if(post.isProductPost()) {
                holder.productsTaggedIndicator.setVisibility(View.VISIBLE);
            }else{
                holder.productsTaggedIndicator.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // Any exception in the binding is only logged, and views bound before the failure keep
            // their new values while the rest keep the recycled ones.
            DebugLog.e(""+e);
        }
    }

    @NonNull
    @Override
    public EcommPostVideoHolder createViewHolder(@Nullable ViewGroup parent) {
        final View view = inflate(R.layout.item_post_video, parent);
        // The holder receives this renderer, the listener and the adapter's total item count as it
        // is when the holder is created.
        return new EcommPostVideoHolder(view, this, adapter.getTotalmItems(), mListener);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommPostVideoHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(@LayoutRes int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected View inflate(@LayoutRes int layoutId, @Nullable ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }

    /**
     * Colours each mention range with the mentions colour and no underline. A mention at offset 5
     * with length 4 covers characters 5 to 9 and needs at least 9 characters, otherwise it is
     * logged as lost. Null mentions are skipped. Each span is added to the same Spannable and the
     * text is reset after every one, and clicking a span does nothing.
     */
    private void highlightMentions(TextView textView, List<Mentionable> mentions) {
        if (textView == null || mentions == null || mentions.isEmpty()) return;
        CharSequence text = textView.getText();
        Spannable s = new SpannableString(text);
        for (Mentionable mention : mentions) {
            if (mention == null) continue;
            int start = mention.getMentionOffset();
            int end = start + mention.getMentionLength();
            if (textView.length() >= end) {
                s.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.mentions_default_color));
                        textPaint.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(s, TextView.BufferType.SPANNABLE);
            } else {
                Log.w("Mentions Sample", "Mention lost. [" + mention + "]");
            }
        }
    }

    /**
     * Callbacks the screen implements, handed to each holder for like, image, profile, delete and
     * options events.
     */
    public interface Listener {
        void onEcommPostLikeClicked(EcommPostVideoViewModel ecommPostViewModel);
        void onEcommPostImageItemClicked(FeedPost feedPost, View view);
        void onEcommPostProfileClicked(FeedPost feedPost);
        void onEcommPostDeleted(int adapterPosition);
        void onRefreshOptions(int layoutPosition);
    }

    /**
     * Colours hashtags in the view, and a tapped tag opens SpChannelDetailActivity for
     * TAG_DETAILS. The context is cast to BaseActivity here, so the renderer must be built with
     * one.
     */
    private void setUpHashTagHelper(TextView taggedTextView, FeedPost feedObject) {
        HashTagHelper mTextHashTagHelper = HashTagHelper.Creator.create(getContext().getResources().getColor(R.color.hash_tag_color), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String hashTag) {
                SpChannelDetailActivity.newActivity((BaseActivity)getContext(),hashTag,null,null,SpChannelDetailActivity.Purpose.TAG_DETAILS);
            }
        });
        mTextHashTagHelper.handle(taggedTextView);
    }

    /**
     * Changes the UI and the user model at once, without waiting for the server, since both API
     * calls pass a null callback. Setting justFollowing makes later binds use
     * setJustFollowingStatus, so the button stays visible after a follow. Following sends the
     * current user's id as "follower" and the target's id as "user". Errors while building or
     * sending that request are only printed. Both branches then post the user on RxEventBus so
     * other subscribers can update.
     */
    private void callFollowAndUnFollowApiCall(boolean selected, CommentUser user, ImageView followImg, LinearLayout followLayout, CustomTextView tvFollow) {

        user.setJustFollowing(true);
        if (selected) {
            setFollowingStatus(true, followImg, followLayout, tvFollow);
            user.setFollowing(true);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("follower", ((Calretec)((Activity)getContext()).getApplication()).getUser_2().getId());
                jsonObject.put("user", user.getId());
                SpApiManager.getInstance(getContext()).createFollowUser(jsonObject, null);
                CalretecEventTracking.getInstance(getContext()).sendFollowEvent(getContext(), user.getUId(), "POST_DETAILS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            user.setFollowing(false);
            setFollowingStatus(false, followImg, followLayout, tvFollow);
            SpApiManager.getInstance(getContext()).deleteFollowUser(""+user.getId(), null);
            CalretecEventTracking.getInstance(getContext()).sendUnFollowEvent(getContext(), user.getUId(), "Seller_Listings");
        }
        RxEventBus.getInstance().post(user);
    }

    /**
     * When following, it changes only the icon and text and leaves the layout's visibility as it
     * was.
     */
    private void setFollowingStatus(boolean status, ImageView followImg, LinearLayout followLayout, CustomTextView tvFollow) {
        if (status) {
            followImg.setImageResource(R.drawable.following_ic);
            tvFollow.setText("Following");
        } else {
            followImg.setImageResource(R.drawable.follow_ic);
            followLayout.setVisibility(View.VISIBLE);
            tvFollow.setText("Follow");
        }
    }

    /**
     * Used when the follow state came from the server: an author already followed hides the button
     * entirely.
     */
    private void setInitialFollowingStatus(boolean status, ImageView followImg, LinearLayout followLayout, CustomTextView tvFollow) {
        if (status) {
            followImg.setImageResource(R.drawable.following_ic);
            tvFollow.setText("Following");
            followLayout.setVisibility(View.GONE);
        } else {
            followImg.setImageResource(R.drawable.follow_ic);
            followLayout.setVisibility(View.VISIBLE);
            tvFollow.setText("Follow");
        }
    }

    /**
     * Used right after a follow or unfollow in this session, so the button stays visible in both
     * states.
     */
    private void setJustFollowingStatus(boolean status, ImageView followImg, LinearLayout followLayout, CustomTextView tvFollow) {
        if (status) {
            followImg.setImageResource(R.drawable.following_ic);
            tvFollow.setText("Following");
            followLayout.setVisibility(View.VISIBLE);
        } else {
            followImg.setImageResource(R.drawable.follow_ic);
            followLayout.setVisibility(View.VISIBLE);
            tvFollow.setText("Follow");
        }
    }

    /**
     * Writes the shared static, so it affects every renderer, and only views bound after this call
     * show the bookmark view at the new position.
     */
    public void setOptionSelectPosition(int layoutPosition) {
        Calretec.optionsSelectedPosition = layoutPosition;
    }

    public int getRevealX() {
        return revealX;
    }

    public int getRevealY() {
        return revealY;
    }


    public void removeOptionsForSelectedPosition() {
    }
}
