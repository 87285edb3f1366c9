/*
 * Shows a themed dialog with a main message, a hint and a single button that dismisses it. The
 * constructor inflates the layout and binds the views, after which setDialogWithText fills in the
 * three texts; tapping outside also closes it.
 */
package com.calretec.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class BogoDialog extends Dialog {


    /**
     * Works any time after construction, because init binds these views inside the constructor.
     */
    public void setDialogWithText(String main, String hint, String button) {
        mainText.setText(main);
        hintText.setText(hint);
        this.button.setText(button);
    }

    public enum Redirect {GO_TO_CART, ADD_TO_CART, ADD_MORE}

    View dialogView = null;
    CustomTextView mainText, hintText, button, yesBtn, noBtn;
    Context context;
    Typeface normalFont;


    public BogoDialog(Context context) {
        super(context, R.style.Theme_Transparent);
        init(context);


    }


    private void init(final Context context) {
        setCanceledOnTouchOutside(true);
        this.context = context;
        // A zero color is fully transparent, so only the inflated layout shows over the theme.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        0));
        normalFont = FontDetails.getRegularFont(this.context);

        // Inflated without a parent, then set as the content view below.
        dialogView = LayoutInflater
                .from(this.context).inflate(
                        R.layout.dialog_sp,
                        null);
        mainText = dialogView.findViewById(R.id.main_text);
        hintText = dialogView.findViewById(R.id.hint_text);
        button = dialogView.findViewById(R.id.button_text);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(dialogView);


    }


}
