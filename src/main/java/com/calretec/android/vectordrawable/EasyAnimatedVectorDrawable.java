/*
 * Draws a play/pause icon as two filled four-corner shapes whose corners are interpolated between
 * the play and pause coordinates by a progress value from 0 to 1. setImageType installs a new
 * drawable already in the requested state. If the image view already holds one, it changes the
 * colour at once and animates progress over MORPH_MILLIS with a ValueAnimator, invalidating on
 * every frame. draw scales the unit-square coordinates into the largest centred square that fits
 * the bounds.
 */
package com.calretec.android.vectordrawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Play/pause icon drawn from two shapes that morph into each other: two halves of a play triangle
 * become the two pause bars and back. setImageType puts the icon on an image view, or morphs the
 * one already there.
 */
public class EasyAnimatedVectorDrawable extends Drawable {

    public enum Type {
        PLAY, PAUSE
    }

    private static final long MORPH_MILLIS = 200;

    // Corner points (x, y in a unit square) of the two shapes, for play and for pause.
    private static final float[] PLAY_LEFT = {0.25f, 0.15f, 0.55f, 0.325f, 0.55f, 0.675f, 0.25f, 0.85f};
    /**
     * The repeated point lets the right triangle half use four corners, like the pause bar it
     * turns into.
     */
    private static final float[] PLAY_RIGHT = {0.55f, 0.325f, 0.85f, 0.5f, 0.85f, 0.5f, 0.55f, 0.675f};
    /**
     * Each array holds four x,y pairs; the play and pause arrays of one shape must be the same
     * length, because addShape indexes the pause array by the play array's length.
     */
    private static final float[] PAUSE_LEFT = {0.2f, 0.15f, 0.4f, 0.15f, 0.4f, 0.85f, 0.2f, 0.85f};
    private static final float[] PAUSE_RIGHT = {0.6f, 0.15f, 0.8f, 0.15f, 0.8f, 0.85f, 0.6f, 0.85f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 0 shows play, 1 shows pause.
     */
    private float progress;
    /**
     * Kept so that a new morph can cancel one still running.
     */
    private ValueAnimator animator;

    private EasyAnimatedVectorDrawable(Type type, int color) {
        progress = type == Type.PAUSE ? 1f : 0f;
        paint.setColor(color);
    }

    /**
     * color is the icon colour as an ARGB int (-1 is opaque white).
     */
    public static void setImageType(ImageView imageView, Type type, int color) {
        if (imageView.getDrawable() instanceof EasyAnimatedVectorDrawable) {
            EasyAnimatedVectorDrawable drawable = (EasyAnimatedVectorDrawable) imageView.getDrawable();
            // The colour changes at once, not over the morph.
            drawable.paint.setColor(color);
            drawable.morphTo(type);
        } else {
            imageView.setImageDrawable(new EasyAnimatedVectorDrawable(type, color));
        }
    }

    private void morphTo(Type type) {
        float target = type == Type.PAUSE ? 1f : 0f;
        if (animator != null) {
            // Cancelling leaves progress at its last animated value, so the next morph starts from
            // there; from 0.5 back to 0 still takes the full duration.
            animator.cancel();
        }
        // Already at the target, so no animator is made; the redraw shows a possible colour
        // change.
        if (progress == target) {
            invalidateSelf();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(MORPH_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: 100x60 bounds give a 60px square offset 20px from the left and 0px from the
        // top.
        float size = Math.min(bounds.width(), bounds.height());
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;
        // The path is reused across draws, so it is cleared first.
        path.reset();
        addShape(PLAY_LEFT, PAUSE_LEFT, left, top, size);
        addShape(PLAY_RIGHT, PAUSE_RIGHT, left, top, size);
        canvas.drawPath(path, paint);
    }

    private void addShape(float[] play, float[] pause, float left, float top, float size) {
        for (int i = 0; i < play.length; i += 2) {
            // Linear interpolation per corner: the first left corner's x goes from 0.25 to 0.2, so
            // at progress 0.5 it is 0.225 times the size.
            float x = left + size * (play[i] + (pause[i] - play[i]) * progress);
            float y = top + size * (play[i + 1] + (pause[i + 1] - play[i + 1]) * progress);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing each shape separately lets both shapes be filled by one drawPath call.
        path.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and any alpha leave pixels partly transparent, so the drawable
        // reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
