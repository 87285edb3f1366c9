/*
 * Connects seventeen view fields of EcommProductDetailActivity to views found by id and clears
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root. The fields include a shimmer loader, feature and delivery sections,
 * two price text views, plain and gamified wishlist layouts with their icons, return sections and
 * a share layout.
 */
package com.calretec.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.shimmering.ShimmerLayout;

public class EcommProductDetailActivity_ViewBinding implements Unbinder {
  private EcommProductDetailActivity target;

  @UiThread
  public EcommProductDetailActivity_ViewBinding(EcommProductDetailActivity target) {
    // Delegates with the decor view, so every id must be somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcommProductDetailActivity_ViewBinding(EcommProductDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: an id missing from source, or a view of another type, throws an
    // exception that names the field. Fields are assigned in this order, so a failure leaves the
    // earlier ones set and the later ones unset.
    target.shimmerLoader = Utils.findRequiredViewAsType(source, R.id.shimmer_loader, "field 'shimmerLoader'", ShimmerLayout.class);
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.details_view, "field 'detailsView'", LinearLayout.class);
    target.featureLayout = Utils.findRequiredViewAsType(source, R.id.ll_feature_layout, "field 'featureLayout'", LinearLayout.class);
    target.featureText = Utils.findRequiredViewAsType(source, R.id.ecomm_prod_details_feature, "field 'featureText'", CustomTextView.class);
    target.featureTitle = Utils.findRequiredViewAsType(source, R.id.feature_title, "field 'featureTitle'", CustomTextView.class);
    target.productEDDTxt = Utils.findRequiredViewAsType(source, R.id.prod_edd_tv, "field 'productEDDTxt'", CustomTextView.class);
    target.eddLinearLayout = Utils.findRequiredViewAsType(source, R.id.prod_edd_layout, "field 'eddLinearLayout'", RelativeLayout.class);
    target.deliveryDetailsLayout = Utils.findRequiredViewAsType(source, R.id.delivery_times_layout, "field 'deliveryDetailsLayout'", LinearLayout.class);
    target.gamifyGoToNormalPriceValue = Utils.findRequiredViewAsType(source, R.id.price_gamification_go_to_cart_cp, "field 'gamifyGoToNormalPriceValue'", CustomTextView.class);
    target.goToCartValueTxt = Utils.findRequiredViewAsType(source, R.id.ecomm_prod_details_goto_cart_value_txt, "field 'goToCartValueTxt'", CustomTextView.class);
    target.nonReturnable = Utils.findRequiredViewAsType(source, R.id.ll_non_return, "field 'nonReturnable'", LinearLayout.class);
    target.returnsLayout = Utils.findRequiredViewAsType(source, R.id.returns_ic_layout, "field 'returnsLayout'", LinearLayout.class);
    target.saveWishlistLayout = Utils.findRequiredViewAsType(source, R.id.ll_wishlist, "field 'saveWishlistLayout'", LinearLayout.class);
    target.saveGamifiedWishlistLayout = Utils.findRequiredViewAsType(source, R.id.ll_wishlist_gamified, "field 'saveGamifiedWishlistLayout'", LinearLayout.class);
    target.wishlistIcon = Utils.findRequiredViewAsType(source, R.id.wishlist_icon, "field 'wishlistIcon'", ImageView.class);
    target.gamifiedWishlistIcon = Utils.findRequiredViewAsType(source, R.id.wishlist_icon_gamified, "field 'gamifiedWishlistIcon'", ImageView.class);
    target.shareEarnLayout = Utils.findRequiredViewAsType(source, R.id.ll_share_earn, "field 'shareEarnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcommProductDetailActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines null exactly the seventeen fields assigned in the constructor. Any new binding
    // there needs a matching line here.
    target.shimmerLoader = null;
    target.detailsView = null;
    target.featureLayout = null;
    target.featureText = null;
    target.featureTitle = null;
    target.productEDDTxt = null;
    target.eddLinearLayout = null;
    target.deliveryDetailsLayout = null;
    target.gamifyGoToNormalPriceValue = null;
    target.goToCartValueTxt = null;
    target.nonReturnable = null;
    target.returnsLayout = null;
    target.saveWishlistLayout = null;
    target.saveGamifiedWishlistLayout = null;
    target.wishlistIcon = null;
    target.gamifiedWishlistIcon = null;
    target.shareEarnLayout = null;
  }
}
