package com.calretec.android.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording-time bar for segmented video capture. After enableAutoProgressView(max) it fills with
 * real time while resumed and stands still while paused. addDivider() closes the running segment:
 * it marks the bar and reports the segment's length; removeLastDividerSegment() takes the last
 * segment off again. When the bar is full it stops and reports the limit.
 */
public class SegmentedProgressBar extends View {

    private static final long TICK_MILLIS = 50;

    public interface TimerLimitListener {
        void onTimeLimitCompleted();

        void onTimeCrossedToSave(long timeInMicroSecs);
    }

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed time (ms) at each divider, in order.
     */
    private final List<Long> dividers = new ArrayList<>();

    private TimerLimitListener timeLimitListener;
    private long maxMillis;
    private long elapsedMillis;
    private long resumedAt;
    private boolean running;
    private boolean dividerEnabled;
    private float dividerWidth;
    private float cornerRadius;
    private int[] shaderColors;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (getElapsedMillis() >= maxMillis) {
                elapsedMillis = maxMillis;
                running = false;
                invalidate();
                if (timeLimitListener != null) {
                    timeLimitListener.onTimeLimitCompleted();
                }
                return;
            }
            invalidate();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.RED);
        dividerPaint.setColor(Color.WHITE);
    }

    public void setTimeLimitListener(TimerLimitListener timeLimitListener) {
        this.timeLimitListener = timeLimitListener;
    }

    /**
     * Sets the full length of the bar and starts it empty, with no segments.
     */
    public void enableAutoProgressView(long maxMillis) {
        handler.removeCallbacks(tick);
        this.maxMillis = maxMillis;
        elapsedMillis = 0;
        running = false;
        dividers.clear();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setShader(int[] colors) {
        this.shaderColors = colors;
        invalidate();
    }

    public void resume() {
        if (running || maxMillis <= 0 || elapsedMillis >= maxMillis) {
            return;
        }
        running = true;
        resumedAt = SystemClock.elapsedRealtime();
        handler.post(tick);
    }

    public void pause() {
        if (running) {
            elapsedMillis = getElapsedMillis();
            running = false;
            handler.removeCallbacks(tick);
        }
        invalidate();
    }

    /**
     * Ends the running segment at the current time and reports its length in microseconds.
     */
    public void addDivider() {
        long now = Math.min(getElapsedMillis(), maxMillis);
        long segmentStart = dividers.isEmpty() ? 0 : dividers.get(dividers.size() - 1);
        dividers.add(now);
        invalidate();
        if (timeLimitListener != null) {
            timeLimitListener.onTimeCrossedToSave((now - segmentStart) * 1000);
        }
    }

    /**
     * Drops the last segment: the bar goes back to the divider before it (or to empty).
     */
    public void removeLastDividerSegment() {
        pause();
        if (!dividers.isEmpty()) {
            dividers.remove(dividers.size() - 1);
        }
        elapsedMillis = dividers.isEmpty() ? 0 : dividers.get(dividers.size() - 1);
        invalidate();
    }

    public int getTimeInSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }

    private long getElapsedMillis() {
        if (running) {
            return Math.min(maxMillis, elapsedMillis + SystemClock.elapsedRealtime() - resumedAt);
        }
        return elapsedMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxMillis <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float progressWidth = width * getElapsedMillis() / maxMillis;
        if (shaderColors != null && shaderColors.length > 1) {
            progressPaint.setShader(new LinearGradient(0, 0, width, 0, shaderColors, null, Shader.TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
        }
        rect.set(0, 0, progressWidth, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, progressPaint);
        if (dividerEnabled) {
            for (long divider : dividers) {
                float x = width * divider / maxMillis;
                canvas.drawRect(x - dividerWidth, 0, x, height, dividerPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
