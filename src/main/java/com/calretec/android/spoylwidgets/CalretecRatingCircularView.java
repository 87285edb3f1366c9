/*
 * Rating widget that inflates a progress bar and two text views into this LinearLayout. The
 * children are looked up only in onFinishInflate, so updateRatingValues needs the view to have
 * been inflated from XML first. Callers pass a progress value for the bar, a number shown as text
 * and a description.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class CalretecRatingCircularView extends LinearLayout {

    private Context context;

    public CalretecRatingCircularView(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public CalretecRatingCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CalretecRatingCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    public CalretecRatingCircularView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's views descendants of this view, so the lookups in
        // onFinishInflate find them.
        inflater.inflate(R.layout.item_rating_circular, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ratingProgressBar = (ProgressBar) findViewById(R.id.rating_progress_bar);
        ratingText = (CustomTextView) findViewById(R.id.rating_tv);
        ratingDescText = (CustomTextView) findViewById(R.id.rating_desc_tv);
    }

    /**
     * Package-visible fields set in onFinishInflate and null before it.
     */
    ProgressBar ratingProgressBar;
    CustomTextView ratingText;
    CustomTextView ratingDescText;
    /**
     * progress drives the bar and can differ from currentValue, which is only displayed: progress
     * 80 with currentValue 4 fills the bar to 80 and shows "4".
     */
    public void updateRatingValues(int progress, int currentValue, String description) {
        // The two-argument setProgress with animation needs API level 24 or later.
        ratingProgressBar.setProgress(progress,true);
        // Concatenating with an empty string turns the int into its decimal text. Passing the int
        // alone to setText would be read as a string resource id.
        ratingText.setText(currentValue+"");
        ratingDescText.setText(description);
    }
}
