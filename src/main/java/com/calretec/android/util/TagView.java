/*
 * A TextView that moves itself on every draw: after normal text drawing, it sets its translation
 * from its own size, shifting right by half its width less h/(2√2) and up by half its height less
 * the same amount.
 */
package com.calretec.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void drawTag() {
        TextView tv = this;
        // For width 200 and height 40, dx is 40/2/1.414 ≈ 14.14, so translationX is 100 − 14.14 ≈
        // 85.86 and translationY is −20 + 14.14 ≈ −5.86. getWidth() / 2 and -getHeight() / 2 are
        // integer divisions, so odd sizes round toward zero first.
        float dx = (float) (tv.getHeight() / 2f / Math.sqrt(2));
        float mTagWithDpi = tv.getWidth() / 2 - dx;
        tv.setTranslationY(-tv.getHeight() / 2 + dx);
        tv.setTranslationX(mTagWithDpi);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTag();
    }

}
