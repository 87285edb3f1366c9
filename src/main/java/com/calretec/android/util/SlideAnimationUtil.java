/*
 * Plays slide and spin animations on views. The slide methods load an XML view animation by
 * resource id and start it on the view, keeping the loaded instance in a shared static field. The
 * remaining methods build property animators that move a view along its x axis, either together
 * with a rotation of a second view or alone with a caller's listener.
 */
package com.calretec.android.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calretec.android.activities.R;

public class SlideAnimationUtil {

    /**
     * Overwritten by every slide call, so it holds only the most recently loaded animation, shared
     * across all views and callers.
     */
    public static Animation animation;

    public static void slideInFromLeft(Context context, View view) {
        runSimpleAnimation(context, view, R.anim.slide_from_left);
    }

    public static void slideInFromBottom(Context context, View view) {
        runSimpleAnimation(context, view, R.anim.slide_from_bottom);
    }

    public static void slideOutToLeft(Context context, View view) {
        runSimpleAnimation(context, view, R.anim.slide_to_left);
    }

    public static void slideInFromRight(Context context, View view) {
        runSimpleAnimation(context, view, R.anim.slide_from_right);
    }

    public static void slideOutToRight(Context context, View view) {
        runSimpleAnimation(context, view, R.anim.slide_to_right);
    }

    /**
     * Shared by the five slide methods, which differ only in the animation resource id they pass.
     */
    private static void runSimpleAnimation(Context context, View view, int animationId) {
        // A new Animation is loaded on each call, so two views animated in turn never share one
        // instance.
        animation = AnimationUtils.loadAnimation(context, animationId);
        view.startAnimation(animation);
    }

    /**
     * The "x" animator always starts from 0, not from the view's current position, and ends at
     * toXCoordinate. The second view turns from 0 to 180 degrees. Both last 500 ms, and
     * playTogether starts them at the same moment.
     */
    public static void slideFromLeftToRight(View simpleRedCircle, float toXCoordinate, View view) {
        ObjectAnimator oa = new ObjectAnimator();
        ObjectAnimator moveRed = ObjectAnimator.ofFloat(simpleRedCircle,
                "x", 0, toXCoordinate);
        ObjectAnimator swipeImage = ObjectAnimator.ofFloat(view, "rotation", 0, 180);
        swipeImage.setDuration(500);
        moveRed.setDuration(500);
        AnimatorSet s = new AnimatorSet();
        s.playTogether(moveRed, swipeImage);
        s.start();

    }

    /**
     * Reverses the move: x runs from toAnimate back to 0 while the second view's rotation runs
     * down to 0, both over 500 ms.
     */
    public static void slideFromRightToLeft(View simpleRedCircle, int toAnimate, View view) {
        ObjectAnimator oa = new ObjectAnimator();
        ObjectAnimator moveRed = ObjectAnimator.ofFloat(simpleRedCircle,
                "x", toAnimate, 0);
        moveRed.setDuration(500);
        ObjectAnimator swipeImage = ObjectAnimator.ofFloat(view, "rotation", 1800, 0);
        swipeImage.setDuration(500);
        AnimatorSet s = new AnimatorSet();
        s.playTogether(moveRed, swipeImage);
        s.start();
    }
    /**
     * Only the x animator runs here and no view rotates, so the listener hears the start and end
     * of that one 500 ms move.
     */
    public static void slideFromRightToLeft(View simpleRedCircle, int toAnimate, Animator.AnimatorListener listener) {
        ObjectAnimator oa = new ObjectAnimator();
        ObjectAnimator moveRed = ObjectAnimator.ofFloat(simpleRedCircle,
                "x", toAnimate, 0);
        moveRed.setDuration(500);
        moveRed.addListener(listener);
        moveRed.start();
    }
}
