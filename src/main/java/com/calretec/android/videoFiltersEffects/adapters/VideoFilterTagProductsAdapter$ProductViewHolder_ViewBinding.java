/*
 * Binds the product card holder's fields to views inside a row. The constructor looks up each view
 * by id, checks its type and assigns it to the field, and unbind sets every field back to null.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type, naming the field
 * in its message. unbind works once; a second call throws because the target has already been
 * cleared.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class VideoFilterTagProductsAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private VideoFilterTagProductsAdapter.ProductViewHolder target;

  @UiThread
  public VideoFilterTagProductsAdapter$ProductViewHolder_ViewBinding(
      VideoFilterTagProductsAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // Every lookup searches the source view passed in, so all these ids must be inside that row's
    // layout.
    target.cardRelativeLayout = Utils.findRequiredViewAsType(source, R.id.card_product, "field 'cardRelativeLayout'", RelativeLayout.class);
    target.moreRelativeLayout = Utils.findRequiredViewAsType(source, R.id.img_prod_more_layout, "field 'moreRelativeLayout'", RelativeLayout.class);
    target.morePostProductsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.post_img_prod_more_layout, "field 'morePostProductsRelativeLayout'", RelativeLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'postImage'", SimpleDraweeView.class);
    target.postPriceTv = Utils.findRequiredViewAsType(source, R.id.post_price, "field 'postPriceTv'", CustomTextView.class);
    target.postPriceBuyTv = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'postPriceBuyTv'", CustomTextView.class);
    target.crossImage = Utils.findRequiredViewAsType(source, R.id.post_image_cross, "field 'crossImage'", ImageView.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.cart_button, "field 'buyBtn'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFilterTagProductsAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail fast instead of clearing
    // an already cleared holder.
    this.target = null;

    target.cardRelativeLayout = null;
    target.moreRelativeLayout = null;
    target.morePostProductsRelativeLayout = null;
    target.postImage = null;
    target.postPriceTv = null;
    target.postPriceBuyTv = null;
    target.crossImage = null;
    target.buyBtn = null;
  }
}
