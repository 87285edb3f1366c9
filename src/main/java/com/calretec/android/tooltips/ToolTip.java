package com.calretec.android.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a tooltip shows and where: a message next to an anchor view, drawn inside a root layout
 * that holds the anchor. Position: 0 above the anchor, 1 below it, 2 to its left, 3 to its right.
 * Align (for above and below): 0 centred on the anchor, 1 on its left edge, 2 on its right edge.
 */
public class ToolTip {

    static final int POSITION_ABOVE = 0;
    static final int POSITION_BELOW = 1;
    static final int POSITION_LEFT_TO = 2;
    static final int POSITION_RIGHT_TO = 3;

    static final int ALIGN_CENTER = 0;
    static final int ALIGN_LEFT = 1;
    static final int ALIGN_RIGHT = 2;

    final Context context;
    final View anchorView;
    final ViewGroup rootView;
    final String message;
    final int position;
    final int align;
    final int backgroundColor;

    private ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        align = builder.align;
        backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        private final Context context;
        private final View anchorView;
        private final ViewGroup rootView;
        private final String message;
        private final int position;
        private int align = ALIGN_CENTER;
        private int backgroundColor = Color.DKGRAY;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
