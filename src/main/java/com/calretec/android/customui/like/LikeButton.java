/*
 * Draws a heart from two cubic curves inside the padded area, inset by the stroke width, and
 * repaints it when the liked flag changes. setLiked and performAnimation both write the flag and
 * call invalidate, and onDraw picks colour and fill style from it, so the flag is the only drawing
 * state kept between frames.
 */
package com.calretec.android.customui.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Heart-shaped like toggle: a filled red heart when liked, a grey outline when not. A tap only
 * reaches the click listener the screen sets; performAnimation() is what flips the state (with a
 * short bounce), and setLiked() sets it without animation.
 */
public class LikeButton extends View {

    private static final int LIKED_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private static final int UNLIKED_COLOR = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heartPath = new Path();
    private boolean checked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp; onDraw also insets the heart by it so the outline is not clipped at
        // the view's edges.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLiked(Boolean liked) {
        // A null Boolean counts as not liked, and the short circuit keeps it from being unboxed.
        checked = liked != null && liked;
        invalidate();
    }

    /**
     * Flips the like state and plays the bounce.
     */
    public void performAnimation() {
        setLiked(!checked);
        // Cancelling first stops an unfinished bounce, so a quick second tap restarts from 0.6
        // rather than from wherever the last one stopped.
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 24dp plus padding, e.g. 48px at density 2; resolveSize then gives way
        // to the parent's exact or at-most limits.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float left = getPaddingLeft() + stroke;
        float top = getPaddingTop() + stroke;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * stroke;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * stroke;
        // Padding and stroke larger than the view leave no room, so nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        heartPath.reset();
        // The path starts at the bottom point, rises over the left lobe to the notch at a quarter
        // of the height, then returns over the right lobe; control points 10% past the sides and
        // 15% above the top round the lobes.
        heartPath.moveTo(left + width / 2, top + height);
        heartPath.cubicTo(left - width * 0.1f, top + height * 0.55f, left + width * 0.05f, top - height * 0.15f,
                left + width / 2, top + height * 0.25f);
        heartPath.cubicTo(left + width * 0.95f, top - height * 0.15f, left + width * 1.1f, top + height * 0.55f,
                left + width / 2, top + height);
        heartPath.close();
        paint.setColor(checked ? LIKED_COLOR : UNLIKED_COLOR);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(heartPath, paint);
    }
}
