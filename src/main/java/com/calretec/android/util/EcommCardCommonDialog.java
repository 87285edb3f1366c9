/*
 * Full-screen card-style dialog with a title, confirm and cancel buttons, and a tappable
 * background; views are bound by ButterKnife through EcommCardCommonDialog_ViewBinding. Button
 * taps report to the optional DialogClickListeners before dismissing, while a background tap
 * dismisses silently.
 */
package com.calretec.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommCardCommonDialog extends Dialog {
    /**
     * These fields stay null until ButterKnife.bind runs in init.
     */
    @BindView(R.id.card_dialog_text) CustomTextView titleTxt;
    @BindView(R.id.card_dialog_cancel_btn) CustomTextView noBtn;
    @BindView(R.id.card_dialog_confirm_btn) CustomTextView yesBtn;
    @BindView(R.id.common_dialog_layout) RelativeLayout commonDialogLayout;
    Context context;
    View dialogView = null;
    DialogClickListeners dialogClickListeners;
    /**
     * Read inside init, so the constructor assigns it before calling init; when false, the buttons
     * keep the visibility set in the layout.
     */
    boolean isEnableForTwoButtons;


    /**
     * No listener: button taps only dismiss.
     */
    public EcommCardCommonDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        init(context);
    }

    public EcommCardCommonDialog(@NonNull Context context, DialogClickListeners dialogClickListeners, boolean isEnableForTwoButtons) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.dialogClickListeners = dialogClickListeners;
        this.isEnableForTwoButtons = isEnableForTwoButtons;
        init(context);
    }

    /**
     * Safe to call any time after construction, since init has already bound titleTxt.
     */
    public void setDialogWithTitle(String title){
        titleTxt.setText(title);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.common_card_dialog, null);
        // Binding must come before the visibility and listener setup below, because those views
        // are null until this call.
        ButterKnife.bind(this, dialogView);
        if (isEnableForTwoButtons) {
            yesBtn.setVisibility(View.VISIBLE);
            noBtn.setVisibility(View.VISIBLE);
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener still sees the dialog showing.
                if (dialogClickListeners != null) {
                    dialogClickListeners.clickedOnYesBtn();
                }
                dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListeners != null) {
                    dialogClickListeners.clickedOnNoBtn();
                }
                dismiss();
            }
        });
        // A background tap dismisses without calling either listener method.
        commonDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(dialogView);
    }

    /**
     * Separate from EcommCommonDialog.DialogClickListeners; the two interfaces are not
     * interchangeable.
     */
    public interface DialogClickListeners {
        void clickedOnYesBtn();

        void clickedOnNoBtn();

    }


}
