/*
 * Contract for a touch-driven zoom controller: callers supply view and image bounds, feed touch
 * events, and receive the resulting matrix through the listener or getTransform.
 */
package com.calretec.android.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface ZoomableController {

    interface Listener {

        void onTransformChanged(Matrix newTransform);
    }

    void setViewBounds(RectF viewBounds);
    void setImageBounds(RectF imageBounds);


    boolean onTouchEvent(MotionEvent event);
    void setListener(Listener listener);
    void setEnabled(boolean enabled);
    boolean isEnabled();

    Matrix getTransform();
    float getScaleFactor();

}
