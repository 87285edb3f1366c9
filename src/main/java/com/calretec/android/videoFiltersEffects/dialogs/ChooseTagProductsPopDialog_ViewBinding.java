/*
 * Binds the product-popup sheet's views to its fields and routes taps on the store and wishlist
 * buttons to setViewOnClickEvent. The constructor fails with an exception naming the field when a
 * required view is missing or has another type. The two button views are also held in their own
 * fields so unbind can take their click listeners off. unbind clears everything and throws
 * IllegalStateException if it is called a second time.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.smoothscrolling.widget.NestedScrollView;

public class ChooseTagProductsPopDialog_ViewBinding implements Unbinder {
  private ChooseTagProductsPopDialog target;

  /**
   * Kept only so unbind can remove the listener set on the store button.
   */
  private View view7f090a17;

  /**
   * Kept only so unbind can remove the listener set on the wishlist button.
   */
  private View view7f090a18;

  public ChooseTagProductsPopDialog_ViewBinding(ChooseTagProductsPopDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_tag_pop_up_store, "field 'productsAddFromStoreBtn' and method 'setViewOnClickEvent'");
    target.productsAddFromStoreBtn = Utils.castView(view, R.id.video_tag_pop_up_store, "field 'productsAddFromStoreBtn'", LinearLayout.class);
    view7f090a17 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a fast double tap runs setViewOnClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setViewOnClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tag_pop_up_wishlist, "field 'productsAddFromWishlistBtn' and method 'setViewOnClickEvent'");
    target.productsAddFromWishlistBtn = Utils.castView(view, R.id.video_tag_pop_up_wishlist, "field 'productsAddFromWishlistBtn'", LinearLayout.class);
    view7f090a18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setViewOnClickEvent(clicked);
      }
    });
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.video_tag_pop_up_et, "field 'searchEditText'", AppCompatAutoCompleteTextView.class);
    target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestions_list, "field 'suggestionsRecyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.video_tag_prod_popup, "field 'nestedScrollView'", NestedScrollView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", LinearLayout.class);
    target.popupTitle = Utils.findRequiredViewAsType(source, R.id.popup_title_txt, "field 'popupTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ChooseTagProductsPopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsAddFromStoreBtn = null;
    target.productsAddFromWishlistBtn = null;
    target.searchEditText = null;
    target.suggestionsRecyclerView = null;
    target.nestedScrollView = null;
    target.mainLayout = null;
    target.popupTitle = null;

    // The stored view references are used here because the target's button fields are already
    // null.
    view7f090a17.setOnClickListener(null);
    view7f090a17 = null;
    view7f090a18.setOnClickListener(null);
    view7f090a18 = null;
  }
}
