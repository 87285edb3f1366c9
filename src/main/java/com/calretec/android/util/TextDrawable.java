/*
 * Built only through Builder: buildRound fixes the text and fill colour, and draw paints the oval,
 * then centres bold white text sized from the drawable's size.
 */
package com.calretec.android.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with text (usually a user's initials) drawn in its centre.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        super(new OvalShape());
        getPaint().setColor(builder.color);
        // Null text becomes empty, so draw never gets null.
        text = builder.text == null ? "" : builder.text;
        width = builder.width;
        height = builder.height;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // The default -1 means width or height was not set, so the bounds decide.
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        // Half the smaller side: a 100 by 80 drawable gets 40-pixel text.
        textPaint.setTextSize(Math.min(w, h) / 2f);
        // ascent is negative and descent positive, so this moves the baseline down to centre the
        // glyphs; e.g. ascent -30 and descent 8 give centreY + 11.
        float y = r.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 when unset, which Drawable takes as no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private String text;
        private int color = Color.GRAY;
        private int width = -1;
        private int height = -1;

        private Builder() {
        }

        /**
         * beginConfig and endConfig change nothing; they only let calls chain.
         */
        public Builder beginConfig() {
            return this;
        }

        /**
         * Width in pixels; left unset, the drawable takes the size of its bounds.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * The colour passed here replaces the GRAY default.
         */
        public TextDrawable buildRound(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
