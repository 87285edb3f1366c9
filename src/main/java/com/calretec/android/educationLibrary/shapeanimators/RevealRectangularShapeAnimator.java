package com.calretec.android.educationLibrary.shapeanimators;

import android.animation.ValueAnimator;

/**
 * Opening of a hint: the clear rectangle round the target grows from its centre (0) to full size
 * (1).
 */
public class RevealRectangularShapeAnimator {

    private static final long DURATION_MILLIS = 300;

    public ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MILLIS);
        return animator;
    }
}
