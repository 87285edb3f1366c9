/*
 * Declares the abstract binding for the fragment_share_list layout. It holds six final view
 * references, covering a banner image, an icon, two LinearLayout containers, a title text and a
 * RecyclerView, and it has no bindable variables. Every inflate and bind factory ends in a
 * ViewDataBinding call with R.layout.fragment_share_list, and the shorter overloads add
 * DataBindingUtil's default component. With no variables, the binding only gives typed access to
 * these views.
 */
package com.calretec.android.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public abstract class FragmentShareListBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView shareEarnBanner;

  @NonNull
  public final ImageView shareEarnIcon;

  @NonNull
  public final LinearLayout shareEarnWhatsapp;

  @NonNull
  public final LinearLayout shareIntro;

  @NonNull
  public final CustomTextView shareIntroTitle;

  @NonNull
  public final RecyclerView shareListRecyclerView;

  /**
   * Arguments follow this declaration order. A subclass must pass its views in this order, not in
   * the order they sit in its lookup array.
   */
  protected FragmentShareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView shareEarnBanner, ImageView shareEarnIcon, LinearLayout shareEarnWhatsapp,
      LinearLayout shareIntro, CustomTextView shareIntroTitle, RecyclerView shareListRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareEarnBanner = shareEarnBanner;
    this.shareEarnIcon = shareEarnIcon;
    this.shareEarnWhatsapp = shareEarnWhatsapp;
    this.shareIntro = shareIntro;
    this.shareIntroTitle = shareIntroTitle;
    this.shareListRecyclerView = shareListRecyclerView;
  }

  @NonNull
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, which is null unless the app
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root or root only lends its
    // layout parameters.
    return ViewDataBinding.<FragmentShareListBinding>inflateInternal(inflater, R.layout.fragment_share_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<FragmentShareListBinding>inflateInternal(inflater, R.layout.fragment_share_list, null, false, component);
  }

  public static FragmentShareListBinding bind(@NonNull View view) {
    // Reuses views already inflated from this layout rather than inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShareListBinding)bind(component, view, R.layout.fragment_share_list);
  }
}
