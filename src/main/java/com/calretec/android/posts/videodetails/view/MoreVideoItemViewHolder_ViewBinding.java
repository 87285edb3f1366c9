/*
 * Binds a video list item's views to the matching fields of a MoreVideoItemViewHolder and later
 * releases them. The constructor looks up each view by its layout id under a given root view and
 * stores it in the holder. unbind() nulls those same fields and marks this binding as used up, so
 * it can run only once. Callers must bind before reading the holder's view fields and treat them
 * as null after unbinding.
 */
package com.calretec.android.posts.videodetails.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.activities.R;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;

public class MoreVideoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  private MoreVideoItemViewHolder target;

  /**
   * The source must be the root view of the item layout, since each id is searched for beneath it.
   */
  public MoreVideoItemViewHolder_ViewBinding(MoreVideoItemViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException if the id is absent under source
    // or the view is not of the given class, and the quoted text names the field in that message,
    // so a layout change fails here rather than later with a null field.
    target.container = Utils.findRequiredViewAsType(source, R.id.fb_item_middle, "field 'container'", FrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.fb_video_player, "field 'playerView'", PlayerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Both container and videoView are FrameLayouts but come from different ids, so swapping the
    // ids would still pass the type check.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FrameLayout.class);
    target.slideArrow = Utils.findRequiredViewAsType(source, R.id.iv_slide_products, "field 'slideArrow'", ImageView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.video_cover_image, "field 'thumbnail'", SimpleDraweeView.class);
    target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tvSeeMore'", CustomTextView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.iv_bookmark, "field 'bookmark'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'share'", ImageView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.video_like, "field 'likeButton'", LikeButton.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.cv_likes_count, "field 'likesCount'", CustomTextView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'playPauseButton'", AppCompatImageView.class);
    target.heartAnim = Utils.findRequiredViewAsType(source, R.id.heart_anim, "field 'heartAnim'", ImageView.class);
    target.viewsButton = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'viewsButton'", TextView.class);
    target.viewsImageButton = Utils.findRequiredViewAsType(source, R.id.tv_views_ic, "field 'viewsImageButton'", ImageView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.swipeUpImg = Utils.findRequiredViewAsType(source, R.id.swipeup, "field 'swipeUpImg'", SimpleDraweeView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", LinearLayout.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_prof_img, "field 'userImg'", SimpleDraweeView.class);
    target.followCard = Utils.findRequiredViewAsType(source, R.id.follow_card, "field 'followCard'", CardView.class);
    target.userFollowImg = Utils.findRequiredViewAsType(source, R.id.user_follow_img, "field 'userFollowImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoreVideoItemViewHolder target = this.target;
    // A repeated unbind() fails fast instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields so this binding no longer refers to the holder.
    this.target = null;

    // Nulling each field the constructor set drops the holder's references to the item views;
    // reading them afterwards yields null until a new binding is created.
    target.container = null;
    target.playerView = null;
    target.viewPager = null;
    target.videoView = null;
    target.slideArrow = null;
    target.dataLayout = null;
    target.thumbnail = null;
    target.tvSeeMore = null;
    target.bookmark = null;
    target.share = null;
    target.likeButton = null;
    target.likesCount = null;
    target.playPauseButton = null;
    target.heartAnim = null;
    target.viewsButton = null;
    target.viewsImageButton = null;
    target.loader = null;
    target.swipeUpImg = null;
    target.swipeLayout = null;
    target.userImg = null;
    target.followCard = null;
    target.userFollowImg = null;
  }
}
