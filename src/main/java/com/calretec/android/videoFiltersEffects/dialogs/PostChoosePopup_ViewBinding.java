/*
 * Connects the image and video button fields of PostChoosePopup to the views with matching ids,
 * failing when either view is missing or has the wrong type. unbind clears both fields and the
 * target.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class PostChoosePopup_ViewBinding implements Unbinder {
  private PostChoosePopup target;

  @UiThread
  public PostChoosePopup_ViewBinding(PostChoosePopup target, View source) {
    this.target = target;

    target.imagePostBtn = Utils.findRequiredViewAsType(source, R.id.choose_post_image, "field 'imagePostBtn'", CustomTextView.class);
    target.videoPostBtn = Utils.findRequiredViewAsType(source, R.id.choose_post_video, "field 'videoPostBtn'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostChoosePopup target = this.target;
    // A repeated unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePostBtn = null;
    target.videoPostBtn = null;
  }
}
