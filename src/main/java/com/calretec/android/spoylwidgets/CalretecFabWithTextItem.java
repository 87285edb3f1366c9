/*
 * Row view that inflates a floating action button and a text label into this LinearLayout and
 * fills them from styled attributes: label text, icon and button tint. The three click listeners
 * all point at this view, and onClick forwards to the OnCustomClick stored by setOnCustomClick, if
 * any.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calretec.android.activities.R;

/**
 * Floating action button plus a label from calretec_item_fab_with_text. Taps on the button, the label
 * or the row all go to one OnCustomClick.
 */
public class CalretecFabWithTextItem extends LinearLayout implements View.OnClickListener {

    private FloatingActionButton fab_icon;
    private TextView home_tv_text;

    public CalretecFabWithTextItem(Context context) {
        super(context);
        initializeViews(context, null, 0);
    }

    public CalretecFabWithTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs, 0);
    }

    public CalretecFabWithTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs, defStyleAttr);
    }

    private void initializeViews(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calretec_item_fab_with_text, this);
        fab_icon = (FloatingActionButton) findViewById(R.id.fab_icon);
        home_tv_text = (TextView) findViewById(R.id.home_tv_text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CalretecFabWithTextItem);
        // A missing text gives null and is shown as an empty label. A missing icon leaves the
        // button without an image, and a missing color tints it black.
        String text = typedArray.getString(0);
        Drawable icon = typedArray.getDrawable(1);
        int background = typedArray.getColor(2, Color.parseColor("#000000"));
        if (text != null) {
            home_tv_text.setText(text);
        } else {
            home_tv_text.setText("");
        }
        fab_icon.setImageDrawable(icon);
        // valueOf gives one tint that applies in every button state.
        fab_icon.setBackgroundTintList(ColorStateList.valueOf(background));
        typedArray.recycle();
        // Setting a listener also makes the view clickable, so the label takes taps as well.
        home_tv_text.setOnClickListener(this);
        fab_icon.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Null until set, and clicks before then are ignored.
     */
    private OnCustomClick onCustomClick;

    public void setOnCustomClick(OnCustomClick onView) {
        this.onCustomClick = onView;
    }

    /**
     * The tapped view v is not passed on.
     */
    @Override
    public void onClick(View v) {
        if (onCustomClick != null) {
            this.onCustomClick.onClick();
        }
    }

    /**
     * The callback takes no arguments, so one listener shared by several items cannot tell which
     * item fired.
     */
    public interface OnCustomClick {
        public void onClick();
    }
}
