package com.calretec.android.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose whole area is the crop frame. The image first fills the frame (centre
 * crop); the user pans it by dragging and zooms it by pinching, up to four times, and it always
 * keeps covering the frame. getCroppedImage cuts out of the bitmap the part shown in the frame.
 */
public class ImageCropView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * Called when a bitmap has been set and laid out, and at the end of each pan or zoom.
     */
    public interface OnImageMatrixChanged {
        void onImageMatrixChanged();
    }

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private OnImageMatrixChanged onImageMatrixChanged;
    private boolean bitmapChanged;
    private boolean changingScale;
    private boolean fitPending;

    private final Runnable notifyBitmapChanged = new Runnable() {
        @Override
        public void run() {
            notifyMatrixChanged();
            bitmapChanged = false;
        }
    };

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                changingScale = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                changingScale = false;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnImageMatrixChanged(OnImageMatrixChanged onImageMatrixChanged) {
        this.onImageMatrixChanged = onImageMatrixChanged;
    }

    /**
     * True from setting a new bitmap until the change has been reported.
     */
    public boolean getBitmapChanged() {
        return bitmapChanged;
    }

    /**
     * True while a pinch is in progress.
     */
    public boolean isChangingScale() {
        return changingScale;
    }

    /**
     * Shows the bitmap filling the frame. The change is reported once the view is laid out.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        bitmapChanged = true;
        fitToFrame();
        removeCallbacks(notifyBitmapChanged);
        post(notifyBitmapChanged);
    }

    /**
     * A copy of the matrix that maps the bitmap into the view.
     */
    @Override
    public Matrix getImageMatrix() {
        return new Matrix(imageMatrix);
    }

    /**
     * Puts back a matrix taken from getImageMatrix; null fits the image to the frame again.
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        if (matrix == null) {
            fitToFrame();
            return;
        }
        fitPending = false;
        imageMatrix.set(matrix);
        applyMatrix();
    }

    /**
     * Fits the image to the frame again, dropping any pan and zoom.
     */
    public void resetMatrix() {
        fitToFrame();
    }

    /**
     * The part of the bitmap shown in the frame, at the bitmap's own resolution. Null without a
     * bitmap; the whole bitmap before the view is laid out.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return bitmap;
        }
        Matrix inverse = new Matrix();
        if (!imageMatrix.invert(inverse)) {
            return bitmap;
        }
        RectF frame = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(frame);
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int right = Math.min(bitmap.getWidth(), Math.round(frame.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(frame.bottom));
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            changingScale = false;
            notifyMatrixChanged();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending) {
            fitToFrame();
        } else {
            applyMatrix();
        }
    }

    private void notifyMatrixChanged() {
        if (onImageMatrixChanged != null) {
            onImageMatrixChanged.onImageMatrixChanged();
        }
    }

    /**
     * Scales the image to cover the frame and centres it. Waits for the layout when the view has
     * no size yet.
     */
    private void fitToFrame() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            fitPending = true;
            super.setImageMatrix(imageMatrix);
            return;
        }
        fitPending = false;
        float scale = coverScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        super.setImageMatrix(imageMatrix);
    }

    private float coverScale() {
        return Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /**
     * Keeps the zoom between covering the frame and four times that, and keeps the image over
     * the whole frame, then shows the matrix.
     */
    private void applyMatrix() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            float scale = values[Matrix.MSCALE_X];
            float minScale = coverScale();
            float clamped = Math.max(minScale, Math.min(scale, minScale * MAX_ZOOM));
            if (clamped != scale) {
                imageMatrix.postScale(clamped / scale, clamped / scale, getWidth() / 2f, getHeight() / 2f);
            }
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bounds);
            float dx = 0;
            float dy = 0;
            if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < getWidth()) {
                dx = getWidth() - bounds.right;
            }
            if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < getHeight()) {
                dy = getHeight() - bounds.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }
        super.setImageMatrix(imageMatrix);
    }
}
