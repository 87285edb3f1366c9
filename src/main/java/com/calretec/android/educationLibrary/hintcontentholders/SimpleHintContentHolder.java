/*
 * The Builder stores the title, text, text-appearance ids and margin resource ids on a holder it
 * creates up front, and build() returns that same holder, so calls on the Builder after build()
 * still change it. getView() creates new views on each call, adding a TextView for the title and
 * one for the text only when each is non-null. The margin getters resolve their resource ids on
 * each call through dimension(), where an id of 0 means no margin.
 */
package com.calretec.android.educationLibrary.hintcontentholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * The text block of a hint: a title above a description, white unless their text appearances say
 * otherwise, with margins taken from dimension resources.
 */
public class SimpleHintContentHolder {

    private final Context context;
    private String contentTitle;
    private String contentText;
    private int titleStyle;
    private int contentStyle;
    private int marginLeftResId;
    private int marginTopResId;
    private int marginRightResId;
    private int marginBottomResId;

    private SimpleHintContentHolder(Context context) {
        this.context = context;
    }

    /**
     * Builds the block; its LayoutParams carry the margins.
     */
    public View getView() {
        // A new layout on each call, so calling getView twice yields two separate blocks.
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        if (contentTitle != null) {
            TextView title = new TextView(context);
            // White is set before the appearance, so a style that defines a text colour overrides
            // it, while one without keeps the white; a style id of 0 is skipped.
            title.setTextColor(Color.WHITE);
            if (titleStyle != 0) {
                TextViewCompat.setTextAppearance(title, titleStyle);
            }
            title.setText(contentTitle);
            block.addView(title);
        }
        if (contentText != null) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            if (contentStyle != 0) {
                TextViewCompat.setTextAppearance(text, contentStyle);
            }
            text.setText(contentText);
            block.addView(text);
        }
        return block;
    }

    public int getMarginLeft() {
        return dimension(marginLeftResId);
    }

    public int getMarginTop() {
        return dimension(marginTopResId);
    }

    public int getMarginRight() {
        return dimension(marginRightResId);
    }

    public int getMarginBottom() {
        return dimension(marginBottomResId);
    }

    private int dimension(int resId) {
        // getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero id that does
        // not exist throws Resources.NotFoundException.
        return resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
    }

    public static class Builder {
        /**
         * The holder is created here and filled in place; its private constructor makes the
         * Builder the one way to obtain one.
         */
        private final SimpleHintContentHolder holder;

        public Builder(Context context) {
            holder = new SimpleHintContentHolder(context);
        }

        public Builder setContentTitle(String contentTitle) {
            holder.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentText(String contentText) {
            holder.contentText = contentText;
            return this;
        }

        public Builder setTitleStyle(int titleStyle) {
            holder.titleStyle = titleStyle;
            return this;
        }

        public Builder setContentStyle(int contentStyle) {
            holder.contentStyle = contentStyle;
            return this;
        }

        public Builder setMarginByResourcesId(int marginLeftResId, int marginTopResId, int marginRightResId,
                                              int marginBottomResId) {
            holder.marginLeftResId = marginLeftResId;
            holder.marginTopResId = marginTopResId;
            holder.marginRightResId = marginRightResId;
            holder.marginBottomResId = marginBottomResId;
            return this;
        }

        /**
         * Returns the same instance on each call rather than a copy.
         */
        public SimpleHintContentHolder build() {
            return holder;
        }
    }
}
