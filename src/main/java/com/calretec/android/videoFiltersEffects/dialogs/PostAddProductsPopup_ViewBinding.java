/*
 * Connects the popup's five view fields to the views with matching ids in the inflated layout,
 * failing when a required view is missing or has the wrong type. unbind clears the target and all
 * five fields so the fragment holds no views after its view is destroyed.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class PostAddProductsPopup_ViewBinding implements Unbinder {
  private PostAddProductsPopup target;

  @UiThread
  public PostAddProductsPopup_ViewBinding(PostAddProductsPopup target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_pd_rv, "field 'recyclerView'", RecyclerView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.button_done, "field 'doneBtn'", CustomTextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.spinner_products_source, "field 'pageTitle'", CustomTextView.class);
    target.videoTagCrossBtn = Utils.findRequiredViewAsType(source, R.id.video_tag_cross, "field 'videoTagCrossBtn'", ImageView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.bottom_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAddProductsPopup target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.doneBtn = null;
    target.pageTitle = null;
    target.videoTagCrossBtn = null;
    target.emptyLayout = null;
  }
}
