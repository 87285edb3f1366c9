/*
 * Fills the five view fields of GamifiedUsersListAdapter.TitleViewHolder from views found by id
 * under a source view, and nulls them again on unbind. The constructor binds at once. Unbind works
 * once per binding, and a second call throws.
 */
package com.calretec.android.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class GamifiedUsersListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. Unbind sets this to null, which marks the binding as cleared.
   */
  private GamifiedUsersListAdapter.TitleViewHolder target;

  public GamifiedUsersListAdapter$TitleViewHolder_ViewBinding(
      GamifiedUsersListAdapter.TitleViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops construction, and the
    // quoted field name labels that failure.
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.ecomm_feed_title_image, "field 'shopImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.ecomm_feed_title, "field 'titleText'", CustomTextView.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.ecomm_feed_sub_title, "field 'subTitleText'", CustomTextView.class);
    target.seeMoreText = Utils.findRequiredViewAsType(source, R.id.ecomm_feed_see_more, "field 'seeMoreText'", CustomTextView.class);
    target.bigTitleText = Utils.findRequiredViewAsType(source, R.id.ecomm_feed_product_title, "field 'bigTitleText'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    GamifiedUsersListAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImage = null;
    target.titleText = null;
    target.subTitleText = null;
    target.seeMoreText = null;
    target.bigTitleText = null;
  }
}
