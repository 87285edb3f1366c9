package com.calretec.android.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text cut to a few lines with an ellipsis; a tap shows it all and another tap folds it again. A
 * click listener set by the screen takes the place of the tap toggle.
 */
public class ExpandableTextView extends CustomTextView {

    private static final int COLLAPSED_MAX_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_MAX_LINES);
            }
        });
    }
}
