package com.calretec.android.videoFiltersEffects.utils;

import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;

import java.util.ArrayList;

/**
 * Callback invoked when products are selected for a video post.
 */
public interface VideoPostClickListeners {

  /**
   * Receives all products chosen for a video post in a single list.
   */
  void onProductsSelected(ArrayList<EcommBasePostProduct> arrayList);
}
