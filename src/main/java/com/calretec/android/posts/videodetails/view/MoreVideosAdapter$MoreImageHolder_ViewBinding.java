/*
 * Binds the views of a MoreImageHolder row to its fields with ButterKnife and clears them again.
 * The constructor looks up each view by its resource id in the inflated row and stores it on the
 * holder with the matching type. unbind() releases the holder and nulls every field it set, so
 * unbind must come after construction and may run only once.
 */
package com.calretec.android.posts.videodetails.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;

public class MoreVideosAdapter$MoreImageHolder_ViewBinding implements Unbinder {
    /**
     * Runs once per row view, on the UI thread, right after the row layout is inflated.
     */
    @UiThread
    public MoreVideosAdapter$MoreImageHolder_ViewBinding(MoreVideosAdapter.MoreImageHolder target, View source) {
        // Kept so that unbind() can later reach the same holder and null its fields.
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing from source or the view
        // cannot be cast. The quoted field name is used in that error message, so a layout without
        // any of these ids fails at bind time rather than later with a null field.
        target.slideArrow = Utils.findRequiredViewAsType(source, R.id.iv_slide_products, "field 'slideArrow'", ImageView.class);
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.video_cover_image, "field 'thumbnail'", SimpleDraweeView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tvSeeMore'", CustomTextView.class);
        target.bookmark = Utils.findRequiredViewAsType(source, R.id.iv_bookmark, "field 'bookmark'", ImageView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'share'", ImageView.class);
        target.likeButton = Utils.findRequiredViewAsType(source, R.id.video_like, "field 'likeButton'", LikeButton.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.cv_likes_count, "field 'likesCount'", CustomTextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FrameLayout.class);
        target.heartAnim = Utils.findRequiredViewAsType(source, R.id.heart_anim, "field 'heartAnim'", ImageView.class);
        target.viewsButton = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'viewsButton'", TextView.class);
        target.viewsIconButton = Utils.findRequiredViewAsType(source, R.id.tv_views_ic, "field 'viewsIconButton'", ImageView.class);
        target.swipeUpImg = Utils.findRequiredViewAsType(source, R.id.swipeup, "field 'swipeUpImg'", SimpleDraweeView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", LinearLayout.class);
        target.userImg = Utils.findRequiredViewAsType(source, R.id.user_prof_img, "field 'userImg'", SimpleDraweeView.class);
        target.followCard = Utils.findRequiredViewAsType(source, R.id.follow_card, "field 'followCard'", CardView.class);
        target.userFollowImg = Utils.findRequiredViewAsType(source, R.id.user_follow_img, "field 'userFollowImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the holder into a local before clearing the field, so the nulling below can still
    // reach it.
    MoreVideosAdapter.MoreImageHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so this binder no longer keeps a reference to the holder.
    this.target = null;

    // Dropping the view references lets the row's views be collected even if the holder object
    // lives on.
    target.slideArrow = null;
    target.dataLayout = null;
    target.thumbnail = null;
    target.viewPager = null;
    target.tvSeeMore = null;
    target.bookmark = null;
    target.share = null;
    target.likeButton = null;
    target.likesCount = null;
    target.videoView = null;
    target.heartAnim = null;
    target.viewsButton = null;
    target.viewsIconButton = null;
    target.swipeUpImg = null;
    target.swipeLayout = null;
    target.userImg = null;
    target.followCard = null;
    target.userFollowImg = null;
  }

  /**
   * Set by the constructor and reset to null by unbind(); null means the bindings are already
   * cleared.
   */
  private MoreVideosAdapter.MoreImageHolder target;
}
