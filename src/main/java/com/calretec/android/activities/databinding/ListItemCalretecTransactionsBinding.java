/*
 * Declares the abstract binding for the list_item_calretec_transactions layout. It holds final
 * references to nine views and two bindable values, a Transaction and a map from String keys to
 * Drawables. Seven of the views are CustomTextViews; the other two are a FrameLayout and a
 * RelativeLayout. Both setters are abstract, so how the transaction and icons reach the views is
 * left to a subclass, while the getters just return the stored fields. Each inflate and bind
 * factory resolves to a ViewDataBinding call with R.layout.list_item_calretec_transactions.
 */
package com.calretec.android.activities.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.ui.spoylmoney.Transaction;

import java.util.Map;

public abstract class ListItemCalretecTransactionsBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView connectionTv;

  @NonNull
  public final CustomTextView shareAgainTv;

  @NonNull
  public final FrameLayout tranWallet;

  @NonNull
  public final RelativeLayout transMoneyLayout;

  @NonNull
  public final CustomTextView transactionComment;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvDate;

  @NonNull
  public final CustomTextView tvStatus;

  @NonNull
  public final CustomTextView tvTransid;

  /**
   * Bindable so property notifications can target it; null until setTransaction stores a value.
   */
  @Bindable
  protected Transaction mTransaction;

  /**
   * Bindable and null until setIconsList runs, so code that reads it must allow for a missing map.
   */
  @Bindable
  protected Map<String, Drawable> mIconsList;

  /**
   * Each view is stored once into a final field. The argument order is the contract a subclass
   * must follow when passing its looked-up views.
   */
  protected ListItemCalretecTransactionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomTextView connectionTv, CustomTextView shareAgainTv,
      FrameLayout tranWallet, RelativeLayout transMoneyLayout, CustomTextView transactionComment,
      CustomTextView tvAmount, CustomTextView tvDate, CustomTextView tvStatus,
      CustomTextView tvTransid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionTv = connectionTv;
    this.shareAgainTv = shareAgainTv;
    this.tranWallet = tranWallet;
    this.transMoneyLayout = transMoneyLayout;
    this.transactionComment = transactionComment;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvStatus = tvStatus;
    this.tvTransid = tvTransid;
  }

  public abstract void setTransaction(@Nullable Transaction transaction);

  @Nullable
  public Transaction getTransaction() {
    // Returns null before setTransaction has stored a value.
    return mTransaction;
  }

  public abstract void setIconsList(@Nullable Map<String, Drawable> iconsList);

  @Nullable
  public Map<String, Drawable> getIconsList() {
    // Returns null before setIconsList has stored a map.
    return mIconsList;
  }

  @NonNull
  public static ListItemCalretecTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCalretecTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return ViewDataBinding.<ListItemCalretecTransactionsBinding>inflateInternal(inflater, R.layout.list_item_calretec_transactions, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemCalretecTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemCalretecTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ListItemCalretecTransactionsBinding>inflateInternal(inflater, R.layout.list_item_calretec_transactions, null, false, component);
  }

  public static ListItemCalretecTransactionsBinding bind(@NonNull View view) {
    // Wraps an already inflated row view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemCalretecTransactionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemCalretecTransactionsBinding)bind(component, view, R.layout.list_item_calretec_transactions);
  }
}
