/*
 * Text view that loads a regular and a bold app font on construction. It then picks a text style
 * from an integer attribute. Values 1 to 3 apply one of three shop menu styles with the bold font;
 * any other value, including an absent attribute, uses the regular font.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calretec.android.activities.R;
import com.calretec.android.util.FontDetails;

/**
 * Text view that applies an app font, chosen by the first CalretecTextView styleable attribute.
 */
public class CalretecTextView extends AppCompatTextView {

    //Typeface
    private Typeface regularFont;
    private Typeface boldFont;

    public CalretecTextView(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public CalretecTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CalretecTextView(Context context,
                    AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context,attrs);
    }


    public void initializeViews(Context context, AttributeSet attrs) {
        regularFont = FontDetails.getRegularFont(context);
        boldFont = FontDetails.getBoldFont(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalretecTextView);
        // Reads index 0 of the styleable array, defaulting to 0 when the attribute is missing. The
        // array is recycled once the int has been copied out.
        int typeValue  = a.getInt(0,0);
        a.recycle();
        switch (typeValue)
        {
            case 1:
                // The typeface is set after the text appearance, because applying a style can
                // replace the typeface; this order keeps the bold font.
                setTextAppearance(R.style.shop_menu_categories);
                setTypeface(boldFont);
                break;
            case 2:
                setTextAppearance(R.style.shop_menu_normal);
                setTypeface(boldFont);
                break;
            case 3:
                setTextAppearance(R.style.shop_menu_seeall);
                setTypeface(boldFont);
                break;

            default:
                setTypeface(regularFont);
                break;
        }
    }
}
