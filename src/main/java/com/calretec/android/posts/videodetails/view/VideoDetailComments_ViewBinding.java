/*
 * Connects VideoDetailComments' annotated view fields and its click handler to views found in a
 * given root view, and undoes that on unbind. The constructor looks up each required view by id
 * and fails if one is missing or of the wrong type. It routes clicks on the send button to
 * postComment through a debouncing listener. unbind works once: it nulls the fields and removes
 * the click listener, and any second call throws.
 */
package com.calretec.android.posts.videodetails.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.shimmering.ShimmerRecyclerView;

public class VideoDetailComments_ViewBinding implements Unbinder {
  private VideoDetailComments target;

  /**
   * Kept so unbind can detach the click listener from the send button.
   */
  private View view7f090540;

  @UiThread
  public VideoDetailComments_ViewBinding(final VideoDetailComments target, View source) {
    this.target = target;

    View view;
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'commentsRecyclerView'", ShimmerRecyclerView.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.video_tag_pop_up_et, "field 'commentEditText'", EditText.class);
    target.noComments = Utils.findRequiredViewAsType(source, R.id.cv_no_comments, "field 'noComments'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_comment, "method 'postComment'");
    view7f090540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailComments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsRecyclerView = null;
    target.commentEditText = null;
    target.noComments = null;

    view7f090540.setOnClickListener(null);
    view7f090540 = null;
  }
}
