package com.calretec.android.videoFiltersEffects.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Counts down in a TextView once a second, from the start count to 1, running the animation on
 * each number, then tells the listener that the count is over.
 */
public class CountDownAnimation {

    private static final long STEP_MILLIS = 1000;

    private final TextView textView;
    private final int startCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Animation animation;
    private CountDownListener listener;
    private int currentCount;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (currentCount > 0) {
                textView.setText(String.valueOf(currentCount));
                if (animation != null) {
                    textView.startAnimation(animation);
                }
                currentCount--;
                handler.postDelayed(this, STEP_MILLIS);
            } else {
                textView.setText("");
                if (listener != null) {
                    listener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    /**
     * Starts again from the start count if a count is running.
     */
    public void start() {
        handler.removeCallbacks(countDown);
        textView.setVisibility(View.VISIBLE);
        currentCount = startCount;
        handler.post(countDown);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Each number grows from its size to half again as large while it fades out, over one count
     * step.
     */
    public static Animation setScaleAlphaAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(STEP_MILLIS);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }
}
