/*
 * Declares the abstract binding for the fragment_share_list_item layout: final references to an
 * ImageView and a CustomTextView, plus one bindable ShareDataModel item. setItem is abstract, so
 * FragmentShareListItemBindingImpl decides how the item reaches the two views, while getItem reads
 * the stored field. The inflate and bind factories all resolve to ViewDataBinding calls with
 * R.layout.fragment_share_list_item.
 */
package com.calretec.android.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.sharebuilder.ShareDataModel;

public abstract class FragmentShareListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final CustomTextView shareText;

  /**
   * Bindable so change notifications can target it; null until setItem stores a value.
   */
  @Bindable
  protected ShareDataModel mItem;

  protected FragmentShareListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView shareIcon, CustomTextView shareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareIcon = shareIcon;
    this.shareText = shareText;
  }

  /**
   * FragmentShareListItemBindingImpl implements this to store the item, mark it dirty and schedule
   * a rebind.
   */
  public abstract void setItem(@Nullable ShareDataModel item);

  @Nullable
  public ShareDataModel getItem() {
    // Returns null before any item has been set.
    return mItem;
  }

  @NonNull
  public static FragmentShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless the app set one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareListItemBinding>inflateInternal(inflater, R.layout.fragment_share_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root gets no parent layout parameters.
    return ViewDataBinding.<FragmentShareListItemBinding>inflateInternal(inflater, R.layout.fragment_share_list_item, null, false, component);
  }

  public static FragmentShareListItemBinding bind(@NonNull View view) {
    // Attaches to an already inflated row view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShareListItemBinding)bind(component, view, R.layout.fragment_share_list_item);
  }
}
