/*
 * Draws a translucent white gradient band over the children after they are drawn, shifting it by
 * the animator's fraction on each frame. startShimmerAnimation sets the started flag and creates
 * the repeating animator only if none exists. Detaching cancels and drops the animator but keeps
 * the flag, so the next attach builds a fresh animator.
 */
package com.calretec.android.shimmering;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder frame: while the shimmer runs, a band of light sweeps across its children from left
 * to right, over and over.
 */
public class ShimmerLayout extends FrameLayout {

    private static final long SWEEP_MILLIS = 1200;

    private final Paint shimmerPaint = new Paint();
    private final Matrix shaderMatrix = new Matrix();
    private ValueAnimator animator;
    private float sweepFraction;
    private boolean shimmerStarted;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmerAnimation() {
        shimmerStarted = true;
        // Keeping an existing animator stops repeated calls from stacking animators; the started
        // flag is set either way.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1 over each 1200 ms sweep, and invalidate redraws
                // the band at its new offset.
                sweepFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn over the children until an animator exists and the view has a width,
        // since the band size depends on the width.
        if (animator == null || getWidth() == 0) {
            return;
        }
        // The band is half the view wide, for example 300 px on a 600 px view.
        float bandWidth = getWidth() / 2f;
        // The shader is built once and then reused, so its band width comes from the width at the
        // first draw.
        if (shimmerPaint.getShader() == null) {
            shimmerPaint.setShader(new LinearGradient(0, 0, bandWidth, 0,
                    new int[]{Color.TRANSPARENT, Color.argb(110, 255, 255, 255), Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP));
        }
        // The band starts fully left of the view and ends fully right of it.
        shaderMatrix.setTranslate(-bandWidth + sweepFraction * (getWidth() + bandWidth), 0);
        // On a 600 px view the offset is -300 + fraction × 900. Fraction 0 puts the band at
        // -300..0, 0.5 at 150..450 and 1 at 600..900.
        shimmerPaint.getShader().setLocalMatrix(shaderMatrix);
        // CLAMP extends the transparent end colours, so only the band shows in this full-view
        // rect.
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    /**
     * A started shimmer pauses while the layout is off screen and runs again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shimmerStarted) {
            startShimmerAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops frame updates while the view is off screen. Setting the field to null
        // lets onAttachedToWindow create a new animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
