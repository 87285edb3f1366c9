/*
 * Cubic easing curves. Time is divided by duration, so time 0 gives begin and time equal to
 * duration gives begin plus change.
 */
package com.calretec.android.imagecrop.easing;

public class Cubic implements Easing {

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        time /= duration;
        return change * time * time * time + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        time = time / duration - 1;
        return change * (time * time * time + 1) + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is counted in half-durations, so time duration/2 becomes 1 and gives begin plus
        // change/2 from both halves.
        time /= (duration / 2);
        if (time < 1) return change / 2 * time * time * time + begin;
        time -= 2;
        return change / 2 * (time * time * time + 2) + begin;
    }
}
