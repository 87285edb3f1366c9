/*
 * Each constructor first lets the superclass read the XML attributes and style, then swaps the
 * typeface, so a bold text style set in a layout picks the bold app font. setUnderline toggles one
 * paint flag without touching the others.
 */
package com.calretec.android.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calretec.android.util.FontDetails;

/**
 * Text view in the app font: Lato Bold where the text style is bold, Lato Regular otherwise. The
 * text can be underlined.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        Typeface current = getTypeface();
        // getTypeface may return null when none was set; that case takes the regular font.
        if (current != null && current.isBold()) {
            setTypeface(FontDetails.getBoldFont(context));
        } else {
            setTypeface(FontDetails.getRegularFont(context));
        }
    }

    public void setUnderline(boolean underline) {
        if (underline) {
            // OR sets and AND-NOT clears only the underline bit, keeping the other paint flags as
            // they were.
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
