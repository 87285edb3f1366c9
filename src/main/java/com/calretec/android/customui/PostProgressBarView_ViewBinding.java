/*
 * Connects PostProgressBarView's fields and click handler to the views of its inflated layout. The
 * constructor finds each view by id under the source view, checks its type and assigns it to the
 * target's field. For the retry button, cancel icon and share card it also installs a debouncing
 * listener that calls setViewOnClickEvent. Those three views are kept here so unbind can detach
 * their listeners and drop every reference.
 */
package com.calretec.android.customui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class PostProgressBarView_ViewBinding implements Unbinder {
  private PostProgressBarView target;

  /**
   * Kept only so unbind can remove listeners: view7f0a02ab is the retry button, view7f0a02a9 the
   * cancel icon, view7f0a02ac the share card.
   */
  private View view7f0a02ab;

  private View view7f0a02a9;

  private View view7f0a02ac;

  @UiThread
  public PostProgressBarView_ViewBinding(PostProgressBarView target) {
    // Uses the target as its own source, which works because the target is a view that contains
    // the inflated layout.
    this(target, target);
  }

  @UiThread
  public PostProgressBarView_ViewBinding(final PostProgressBarView target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of the wrong class throws at bind time, naming the
    // field in the message, instead of leaving the field null.
    target.horizontalProgressView = Utils.findRequiredViewAsType(source, R.id.post_progressbar, "field 'horizontalProgressView'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.post_cover_pic, "field 'imageView'", SimpleDraweeView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.post_percentage, "field 'percentageTextView'", CustomTextView.class);
    target.postFailedLinearLayout = Utils.findRequiredViewAsType(source, R.id.post_progress_failed_layout, "field 'postFailedLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.post_progress_failed_retry_btn, "field 'postFailedRetrybBn' and method 'setViewOnClickEvent'");
    target.postFailedRetrybBn = Utils.castView(view, R.id.post_progress_failed_retry_btn, "field 'postFailedRetrybBn'", LinearLayout.class);
    view7f0a02ab = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches setViewOnClickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_progress_failed_cancel_btn, "field 'postFailedCancelBtn' and method 'setViewOnClickEvent'");
    target.postFailedCancelBtn = Utils.castView(view, R.id.post_progress_failed_cancel_btn, "field 'postFailedCancelBtn'", ImageView.class);
    view7f0a02a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClickEvent(p0);
      }
    });
    target.postingMessageTxt = Utils.findRequiredViewAsType(source, R.id.post_message, "field 'postingMessageTxt'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.post_progress_share_card, "field 'shareCardView' and method 'setViewOnClickEvent'");
    target.shareCardView = Utils.castView(view, R.id.post_progress_share_card, "field 'shareCardView'", CardView.class);
    view7f0a02ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewOnClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostProgressBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalProgressView = null;
    target.imageView = null;
    target.percentageTextView = null;
    target.postFailedLinearLayout = null;
    target.postFailedRetrybBn = null;
    target.postFailedCancelBtn = null;
    target.postingMessageTxt = null;
    target.shareCardView = null;

    // Removing the listeners stops clicks on these views from reaching the unbound target.
    view7f0a02ab.setOnClickListener(null);
    view7f0a02ab = null;
    view7f0a02a9.setOnClickListener(null);
    view7f0a02a9 = null;
    view7f0a02ac.setOnClickListener(null);
    view7f0a02ac = null;
  }
}
