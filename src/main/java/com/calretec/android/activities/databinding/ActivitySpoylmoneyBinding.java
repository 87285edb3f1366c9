/*
 * Declares the abstract binding for the activity_spoylmoney layout. It keeps final references to
 * fifteen of the layout's views, among them the app bar, toolbar, tab layout and transactions
 * pager, plus one bindable Money value. Callers get an instance from an inflate factory, which
 * inflates the layout, or from bind, which attaches to a view already inflated from it. Every
 * factory ends in a ViewDataBinding call with R.layout.activity_spoylmoney. setMoneyDetails is
 * abstract, so how the Money value reaches the views is left to a subclass, while getMoneyDetails
 * only reads the stored field.
 */
package com.calretec.android.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.ui.spoylmoney.Money;

public abstract class ActivitySpoylmoneyBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomTextView availableEarnings;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout cardConstraintLayout;

  @NonNull
  public final LinearLayout cashoutBtn;

  @NonNull
  public final ImageView coinImg;

  @NonNull
  public final CustomTextView earnTextView;

  @NonNull
  public final CustomTextView faqTv;

  @NonNull
  public final LinearLayout pendingAmount;

  @NonNull
  public final CustomTextView calretecMoney;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CustomTextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager transactionsPager;

  @NonNull
  public final CustomTextView userName;

  @Bindable
  protected Money mMoneyDetails;

  /**
   * The views arrive already located and cast, and each is stored once in a final field.
   * _localFieldCount tells ViewDataBinding how many observable local fields to track.
   */
  protected ActivitySpoylmoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CustomTextView availableEarnings, ImageView backButton,
      ConstraintLayout cardConstraintLayout, LinearLayout cashoutBtn, ImageView coinImg,
      CustomTextView earnTextView, CustomTextView faqTv, LinearLayout pendingAmount,
      CustomTextView calretecMoney, TabLayout tabLayout, CustomTextView textView2, Toolbar toolbar,
      ViewPager transactionsPager, CustomTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.availableEarnings = availableEarnings;
    this.backButton = backButton;
    this.cardConstraintLayout = cardConstraintLayout;
    this.cashoutBtn = cashoutBtn;
    this.coinImg = coinImg;
    this.earnTextView = earnTextView;
    this.faqTv = faqTv;
    this.pendingAmount = pendingAmount;
    this.calretecMoney = calretecMoney;
    this.tabLayout = tabLayout;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.transactionsPager = transactionsPager;
    this.userName = userName;
  }

  public abstract void setMoneyDetails(@Nullable Money moneyDetails);

  @Nullable
  public Money getMoneyDetails() {
    // Returns the last stored value, or null if none has been stored yet.
    return mMoneyDetails;
  }

  @NonNull
  public static ActivitySpoylmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless the app installed one
    // with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpoylmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivitySpoylmoneyBinding>inflateInternal(inflater, R.layout.activity_spoylmoney, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpoylmoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpoylmoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so no parent layout parameters apply to the
    // root view.
    return ViewDataBinding.<ActivitySpoylmoneyBinding>inflateInternal(inflater, R.layout.activity_spoylmoney, null, false, component);
  }

  public static ActivitySpoylmoneyBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpoylmoneyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySpoylmoneyBinding)bind(component, view, R.layout.activity_spoylmoney);
  }
}
