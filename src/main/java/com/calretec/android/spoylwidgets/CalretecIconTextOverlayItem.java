/*
 * Overlay item made of an icon and an optional label, inflated into this LinearLayout and styled
 * from attributes: text, icon, icon tint, text color and icon padding. Taps on the row, the icon
 * or the label all reach onClick. onClick passes this view to the OnItemClick set through
 * setOnItemClick or setContent. setContent later swaps text, icon and listener together.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class CalretecIconTextOverlayItem extends LinearLayout implements View.OnClickListener {
    private CustomTextView overlay_text;
    private ImageView overlay_icon;

    public CalretecIconTextOverlayItem(Context context) {
        super(context);
        initializeViews(context, null, 0);
    }

    public CalretecIconTextOverlayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs, 0);
    }

    public CalretecIconTextOverlayItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs, defStyleAttr);
    }

    private void initializeViews(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calretec_item_overlay_icon_text, this);
        overlay_text = (CustomTextView) findViewById(R.id.overlay_text);
        overlay_icon = (ImageView) findViewById(R.id.overlay_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CalretecIconTextOverlayItem);
        // Indexes are positions in R.styleable.CalretecIconTextOverlayItem. Both colors default to
        // opaque white.
        String text = typedArray.getString(4);
        Drawable icon = typedArray.getDrawable(0);
        int icon_color = typedArray.getColor(3, Color.parseColor("#FFFFFF"));
        int text_color = typedArray.getColor(5, Color.parseColor("#FFFFFF"));
        typedArray.getColor(1, getResources().getColor(R.color.black_overlay_2));
        // getDimension returns pixels already converted from the XML unit; an absent attribute
        // gives 0.
        float icon_padding = typedArray.getDimension(2,0);

        // Null or empty text hides the label with GONE, so it takes no space in the row.
        if (text != null && !text.isEmpty()) {
            overlay_text.setText(text);
        } else {
            overlay_text.setVisibility(GONE);
        }
        overlay_text.setTextColor(text_color);
        if (icon != null) {
            overlay_icon.setImageDrawable(icon);
        }
        // The tint is applied even when no icon attribute was given.
        overlay_icon.setColorFilter(icon_color);
        // The cast truncates, so a padding of 12.75 px becomes 12 px on every side.
        int paddingDips = (int) icon_padding;
        overlay_icon.setPadding(paddingDips,paddingDips,paddingDips,paddingDips);
        setOnClickListener(this);
        overlay_icon.setOnClickListener(this);
        overlay_text.setOnClickListener(this);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Null means taps are ignored. It is set by setOnItemClick or setContent.
     */
    private OnItemClick onItemClick;

    /**
     * Passes this item rather than the tapped child, so the listener gets the overlay view
     * whichever part was tapped.
     */
    @Override
    public void onClick(View v) {
        if (onItemClick != null) {
            onItemClick.onItemClick(this);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Non-empty text shows the label again, even one hidden by earlier empty text. A null icon
     * keeps the current image, and the listener is replaced, so null removes it.
     */
    public void setContent(String text, Drawable icon, OnItemClick onView) {
        if (text != null && !text.isEmpty()) {
            overlay_text.setText(text);
            overlay_text.setVisibility(VISIBLE);
        } else {
            overlay_text.setVisibility(GONE);
        }
        if (icon != null) {
            overlay_icon.setImageDrawable(icon);
        }
        this.onItemClick = onView;
    }

    public interface OnItemClick {
        public void onItemClick(View view);
    }
}
