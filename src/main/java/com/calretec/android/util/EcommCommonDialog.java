/*
 * Full-screen dialog with a title, a description, Yes/No style buttons and a tappable background.
 * Views are looked up by id in init; button taps call the optional DialogClickListeners before
 * dismissing, and a background tap dismisses without a callback.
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

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommCommonDialog extends Dialog {
    RelativeLayout commonDialogLayout;
    CustomTextView titleTxt;
    CustomTextView descTxt;
    CustomTextView noBtn;
    CustomTextView yesBtn;
    Context context;
    View dialogView = null;
    DialogClickListeners dialogClickListeners;
    /**
     * Read inside init, so constructors assign it before calling init; when true, both buttons are
     * shown and relabelled "Yes" and "No".
     */
    boolean isEnableForTwoButtons;

    /**
     * No listener and one-button mode: the buttons keep the layout's visibility and text and only
     * dismiss.
     */
    public EcommCommonDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        init(context);
    }

    public EcommCommonDialog(@NonNull Context context, DialogClickListeners dialogClickListeners, boolean isEnableForTwoButtons) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.dialogClickListeners = dialogClickListeners;
        this.isEnableForTwoButtons = isEnableForTwoButtons;
        init(context);
    }

    /**
     * Views exist once construction has returned, so this can be called before or after show().
     */
    public void setDialogWithText(String title, String desc){
        titleTxt.setText(title);
        descTxt.setText(desc);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(this.context).inflate(R.layout.common_dialog, null);
        commonDialogLayout = (RelativeLayout) dialogView.findViewById(R.id.common_dialog_layout);
        titleTxt = (CustomTextView) dialogView.findViewById(R.id.common_dialog_title_txt);
        descTxt = (CustomTextView) dialogView.findViewById(R.id.common_dialog_desc_txt);
        noBtn = (CustomTextView) dialogView.findViewById(R.id.common_dialog_cancel_btn);
        yesBtn = (CustomTextView) dialogView.findViewById(R.id.common_dialog_ok_btn);
        // In two-button mode the labels are overwritten after inflation, replacing whatever text
        // the layout sets.
        if (isEnableForTwoButtons) {
            yesBtn.setVisibility(View.VISIBLE);
            noBtn.setVisibility(View.VISIBLE);
            yesBtn.setText("Yes");
            noBtn.setText("No");
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with null, the tap only dismisses, and otherwise the
                // callback runs before dismiss.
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
        // A tap on the background closes the dialog without notifying either callback.
        commonDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(dialogView);
    }

    /**
     * Callback contract for the two buttons; it is separate from
     * EcommCardCommonDialog.DialogClickListeners.
     */
    public interface DialogClickListeners {
        void clickedOnYesBtn();

        void clickedOnNoBtn();

    }
}
