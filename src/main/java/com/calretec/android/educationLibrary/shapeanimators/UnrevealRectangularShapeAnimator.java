package com.calretec.android.educationLibrary.shapeanimators;

import android.animation.ValueAnimator;

/**
 * Closing of a hint: the clear rectangle round the target shrinks from full size (1) to its
 * centre (0).
 */
public class UnrevealRectangularShapeAnimator {

    private static final long DURATION_MILLIS = 300;

    public ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION_MILLIS);
        return animator;
    }
}
