package com.calretec.android.activities;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the animated view half a turn about its vertical centre line. At the half-way point the front face is
 * hidden and the back face shown, and the second half turns the view back so that the back face reads the right
 * way round.
 */
public class Flip3dAnimation extends Animation {

    private final View frontView;
    private final View backView;
    private final Camera camera = new Camera();
    private float centerX, centerY;
    private boolean swapped;

    public Flip3dAnimation(View frontView, View backView) {
        this.frontView = frontView;
        this.backView = backView;
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            if (!swapped) {
                swapped = true;
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
