/*
 * Declares typed references to the views of the share_join_dialog layout and its bindable invite
 * item, plus static factories that inflate or bind that layout through the data binding library.
 * The non-deprecated inflate and bind overloads pass the default DataBindingComponent to the
 * deprecated overloads that take it as Object. Those call inflateInternal or bind with
 * R.layout.share_join_dialog, which builds the concrete binding. The caller then sets an item to
 * fill the views.
 */
package com.calretec.android.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj;

public abstract class ShareJoinDialogBinding extends ViewDataBinding {
  @NonNull
  public final CardView sJBtnJoin;

  @NonNull
  public final ImageView sJCrossIc;

  @NonNull
  public final CustomTextView sJInvitedBy;

  @NonNull
  public final CustomTextView sJInvitedByName;

  @NonNull
  public final SimpleDraweeView sJMyUser;

  @NonNull
  public final SimpleDraweeView sJOtherUser;

  @NonNull
  public final CustomTextView sJPointsMsg;

  @NonNull
  public final CustomTextView sJTxtNever;

  @NonNull
  public final FrameLayout sJUserLayout;

  @NonNull
  public final ConstraintLayout shareConstraintLayout;

  /**
   * Holds the invite shown by the dialog; the subclass's setItem stores it and getItem returns it,
   * null until an item is set.
   */
  @Bindable
  protected ShareEarnInviteObj mItem;

  /**
   * Receives the views already located by the subclass; _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  protected ShareJoinDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView sJBtnJoin, ImageView sJCrossIc, CustomTextView sJInvitedBy,
      CustomTextView sJInvitedByName, SimpleDraweeView sJMyUser, SimpleDraweeView sJOtherUser,
      CustomTextView sJPointsMsg, CustomTextView sJTxtNever, FrameLayout sJUserLayout,
      ConstraintLayout shareConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sJBtnJoin = sJBtnJoin;
    this.sJCrossIc = sJCrossIc;
    this.sJInvitedBy = sJInvitedBy;
    this.sJInvitedByName = sJInvitedByName;
    this.sJMyUser = sJMyUser;
    this.sJOtherUser = sJOtherUser;
    this.sJPointsMsg = sJPointsMsg;
    this.sJTxtNever = sJTxtNever;
    this.sJUserLayout = sJUserLayout;
    this.shareConstraintLayout = shareConstraintLayout;
  }

  public abstract void setItem(@Nullable ShareEarnInviteObj item);

  @Nullable
  public ShareEarnInviteObj getItem() {
    return mItem;
  }

  @NonNull
  public static ShareJoinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ShareJoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not added to any
    // container.
    return ViewDataBinding.<ShareJoinDialogBinding>inflateInternal(inflater, R.layout.share_join_dialog, null, false, component);
  }

  @NonNull
  public static ShareJoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ShareJoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<ShareJoinDialogBinding>inflateInternal(inflater, R.layout.share_join_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ShareJoinDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ShareJoinDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from share_join_dialog; the cast assumes the
    // view came from that layout.
    return (ShareJoinDialogBinding)bind(component, view, R.layout.share_join_dialog);
  }
}
