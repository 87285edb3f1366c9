/*
 * Connects the views of a post video item to fields of an EcommPostVideoHolder and sends their
 * clicks to methods on that holder, then undoes both. The constructor looks up each view by id
 * inside source, casts the ones the holder keeps as fields, and gives each clickable view a
 * debounced listener that calls one holder method. Every clickable view is also kept in a field of
 * this binding, so that unbind can detach its listener later. unbind clears the holder's fields
 * and the listeners, and can run only once per binding.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostVideoHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks a binding that has already
   * been released.
   */
  private EcommPostVideoHolder target;

  /**
   * The clickable views are held only so unbind can remove their listeners. Four of them
   * (bookmark, ivBookmark, ivShare and profile layout) have no matching field on the holder.
   */
  private View postShareClickView;

  private View postEditClickView;

  private View postDeleteClickView;

  private View followLayoutClickView;

  private View bookmarkClickView;

  private View ivBookmarkClickView;

  private View ivShareClickView;

  private View profileLayoutClickView;

  /**
   * Butterknife's findRequiredView throws IllegalStateException when an id is absent from source,
   * using the quoted description in the message, so the layout must contain every id used here.
   */
  public EcommPostVideoHolder_ViewBinding(final EcommPostVideoHolder target, View source) {
    this.target = target;

    target.feedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.feed_options_layout, "field 'feedOptionsLayout'", LinearLayout.class);
    target.profileOptionsLayout = Utils.findRequiredViewAsType(source, R.id.profile_options_layout, "field 'profileOptionsLayout'", RelativeLayout.class);
    View view;
    // One lookup serves both the field cast and the click listener, which is why the description
    // names a field and a method together.
    view = Utils.findRequiredView(source, R.id.iv_post_share, "field 'profilePostShare' and method 'profilePostShareClick'");
    target.profilePostShare = Utils.castView(view, R.id.iv_post_share, "field 'profilePostShare'", ImageView.class);
    postShareClickView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been dispatched, so a double tap does not call the holder method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profilePostShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_edit, "field 'profilePostEdit' and method 'postEditClick'");
    target.profilePostEdit = Utils.castView(view, R.id.iv_post_edit, "field 'profilePostEdit'", ImageView.class);
    postEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_delete, "field 'profilePostDelete' and method 'postDelete'");
    target.profilePostDelete = Utils.castView(view, R.id.iv_post_delete, "field 'profilePostDelete'", ImageView.class);
    postDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postDelete();
      }
    });
    target.dotTextView = Utils.findRequiredViewAsType(source, R.id.likes_count_separator, "field 'dotTextView'", CustomTextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'playerView'", PlayerView.class);
    target.productsTaggedIndicator = Utils.findRequiredViewAsType(source, R.id.iv_post_products_ic, "field 'productsTaggedIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.follow_layout, "field 'followLayout' and method 'followLayoutClick'");
    target.followLayout = Utils.castView(view, R.id.follow_layout, "field 'followLayout'", LinearLayout.class);
    followLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followLayoutClick();
      }
    });
    target.followImg = Utils.findRequiredViewAsType(source, R.id.followImg, "field 'followImg'", ImageView.class);
    target.followTxt = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followTxt'", CustomTextView.class);
    // Bound only for its click: the holder keeps no field for this view, so no cast is done.
    view = Utils.findRequiredView(source, R.id.share_bookmark_view, "method 'bookmarkClick'");
    bookmarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookmarkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bookmark, "method 'ivBookmarkClick'");
    ivBookmarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBookmarkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'ivShareClick'");
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivShareClick();
      }
    });
    // The holder method keeps its capitalised name ProfileClick, and the description string must
    // match it.
    view = Utils.findRequiredView(source, R.id.profile_layout, "method 'ProfileClick'");
    profileLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local and nulled before any clearing, so a second call fails at the check
    // instead of clearing an already released holder.
    EcommPostVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedOptionsLayout = null;
    target.profileOptionsLayout = null;
    target.profilePostShare = null;
    target.profilePostEdit = null;
    target.profilePostDelete = null;
    target.dotTextView = null;
    target.playerView = null;
    target.productsTaggedIndicator = null;
    target.followLayout = null;
    target.followImg = null;
    target.followTxt = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which holds
    // the holder as target.
    postShareClickView.setOnClickListener(null);
    postShareClickView = null;
    postEditClickView.setOnClickListener(null);
    postEditClickView = null;
    postDeleteClickView.setOnClickListener(null);
    postDeleteClickView = null;
    followLayoutClickView.setOnClickListener(null);
    followLayoutClickView = null;
    bookmarkClickView.setOnClickListener(null);
    bookmarkClickView = null;
    ivBookmarkClickView.setOnClickListener(null);
    ivBookmarkClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    profileLayoutClickView.setOnClickListener(null);
    profileLayoutClickView = null;
  }
}
