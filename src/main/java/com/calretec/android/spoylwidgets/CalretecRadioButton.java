/*
 * AppCompat radio button that sets the app's regular font when built. Every constructor goes
 * through init and applyStyle. The style arguments are passed down, but obtainStyledAttributes
 * reads only attrs.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calretec.android.activities.R;
import com.calretec.android.util.FontDetails;

public class CalretecRadioButton  extends AppCompatRadioButton {
    public CalretecRadioButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CalretecRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CalretecRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }


    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.calretecCustomRadioBtn);
        typedArray.getString(0);
        // Set after the superclass constructor, so this font replaces any typeface given in XML.
        setTypeface(FontDetails.getRegularFont(context));
        typedArray.recycle();
    }
}
