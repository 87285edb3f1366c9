/*
 * Contract for curves mapping elapsed time within a duration to values from begin to begin plus
 * change.
 */
package com.calretec.android.imagecrop.easing;

public interface Easing {
    double easeIn(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);

    double easeInOut(double time, double begin, double change, double duration);
}
