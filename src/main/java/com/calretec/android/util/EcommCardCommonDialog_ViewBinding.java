/*
 * ButterKnife binding class that looks up the four views EcommCardCommonDialog needs and assigns
 * them to its fields, then clears them on unbind.
 */
package com.calretec.android.util;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommCardCommonDialog_ViewBinding implements Unbinder {
  private EcommCardCommonDialog target;

  @UiThread
  public EcommCardCommonDialog_ViewBinding(EcommCardCommonDialog target) {
    // When no root view is given, it searches the dialog window's decor view; init uses the
    // two-argument form with the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcommCardCommonDialog_ViewBinding(EcommCardCommonDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is the wrong type, and the
    // quoted field name appears in that error.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.card_dialog_text, "field 'titleTxt'", CustomTextView.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.card_dialog_cancel_btn, "field 'noBtn'", CustomTextView.class);
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.card_dialog_confirm_btn, "field 'yesBtn'", CustomTextView.class);
    target.commonDialogLayout = Utils.findRequiredViewAsType(source, R.id.common_dialog_layout, "field 'commonDialogLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcommCardCommonDialog target = this.target;
    // Unbinding works once: a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.noBtn = null;
    target.yesBtn = null;
    target.commonDialogLayout = null;
  }
}
