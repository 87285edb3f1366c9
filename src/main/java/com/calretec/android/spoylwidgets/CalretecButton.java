/*
 * Button that sets the app's regular font and a background chosen from its styled attributes as it
 * is built. Every constructor goes through initializeViews, so a button created in code without
 * attributes still gets the font and the default red background.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.calretec.android.activities.R;
import com.calretec.android.util.FontDetails;

public class CalretecButton extends Button {
    public CalretecButton(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public CalretecButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CalretecButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    /**
     * Background precedence is the drawable at index 1, then a nonzero value at index 0, then
     * calretec_red_flat. A color value of 0 falls through to the default.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        Typeface font = FontDetails.getRegularFont(context);
        setTypeface(font);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalretecButton);
        // Index 0 is read as a plain integer, so a color given there is used directly as an ARGB
        // value; an absent attribute gives 0.
        int colorId = typedArray.getInt(0, 0);
        Drawable drawable = typedArray.getDrawable(1);
        // Both values are read before recycling, since the TypedArray must not be used afterwards.
        typedArray.recycle();
        if (drawable != null) {
            setBackground(drawable);
        } else {
            if (colorId != 0) {
                setBackgroundColor(colorId);
            } else {
                setBackgroundColor(getResources().getColor(R.color.calretec_red_flat));
            }

        }
        // A text color of 0 is fully transparent, and only that case is replaced with white, so
        // any other color set in XML or a style is kept.
        if (getCurrentTextColor() == 0)
            setTextColor(Color.WHITE);
    }
}
