/*
 * Applies a pinch-zoom and pan transform to the image of a Drawee view. Touch events go to the
 * nested controller, which edits its Matrix, clamps it against the image and view bounds, and
 * tells this view through onTransformChanged; that call invalidates, and onDraw then concatenates
 * the matrix before the normal drawing. Zooming is enabled only once a final image is set, after
 * its bounds are pushed to the controller. Releasing the image or setting a new controller
 * disables zooming, which resets the matrix to identity. Bounds are pushed again on every layout.
 */
package com.calretec.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * Drawee view whose image can be pinched to zoom (1x to 3x) and dragged while zoomed. The image
 * always covers the view along an axis where it is bigger, and stays centred where it is smaller.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomableController.Listener {

    /**
     * Reused buffer that the hierarchy fills with the drawn image's rectangle; while it is empty
     * the controller clamps against the view rectangle instead.
     */
    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private ZoomableController zoomableController;

    /**
     * Added to each AbstractDraweeController passed to setController, so zooming follows the
     * image's lifecycle.
     */
    private final ControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // Bounds are refreshed before enabling, so the first touch is clamped against the
            // loaded image's real size.
            updateZoomableControllerBounds();
            zoomableController.setEnabled(true);
        }

        @Override
        public void onRelease(String id) {
            // Disabling also resets the transform, so a released image is never left zoomed or
            // shifted.
            zoomableController.setEnabled(false);
        }
    };

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
        // This view is the controller's listener, so every transform change leads to a redraw.
        zoomableController = new PinchZoomController(context);
        zoomableController.setListener(this);
    }

    @Override
    public void setController(DraweeController controller) {
        // The listener moves from the old controller to the new one, so only the current
        // controller's events switch zooming on or off; a controller that is not an
        // AbstractDraweeController gets no listener, and zooming stays off for it.
        DraweeController oldController = getController();
        if (oldController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) oldController).removeControllerListener(controllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        // Resets to identity before the swap; zooming stays off until the new controller reports a
        // final image.
        zoomableController.setEnabled(false);
        super.setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the zoom matrix limited to the image drawing done by super.onDraw.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, the controller returns true for every event and consumes the whole
        // gesture; while disabled it returns false and the default handling runs.
        if (zoomableController.onTouchEvent(event)) {
            // The parent is asked not to intercept only while zoomed beyond 1x, so one-finger pans
            // reach this view; at 1x the parent can still take swipes.
            if (zoomableController.getScaleFactor() > 1.0f) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateZoomableControllerBounds();
    }

    @Override
    public void onTransformChanged(Matrix newTransform) {
        invalidate();
    }

    private void updateZoomableControllerBounds() {
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(imageBounds);
        }
        // View bounds use local coordinates from 0, the same space that onDraw transforms.
        viewBounds.set(0, 0, getWidth(), getHeight());
        zoomableController.setImageBounds(imageBounds);
        zoomableController.setViewBounds(viewBounds);
    }

    /**
     * Scale follows the pinch around its focus point; one finger pans once zoomed in.
     */
    private static class PinchZoomController implements ZoomableController, ScaleGestureDetector.OnScaleGestureListener {

        /**
         * onScale clamps every scale to this range, so the matrix scale never falls below 1 and
         * division by the current scale stays safe.
         */
        private static final float MIN_SCALE = 1.0f;
        private static final float MAX_SCALE = 3.0f;

        private final ScaleGestureDetector scaleGestureDetector;
        private final Matrix transform = new Matrix();
        private final RectF viewBounds = new RectF();
        private final RectF imageBounds = new RectF();
        private final RectF mappedBounds = new RectF();
        /**
         * Scratch array for Matrix.getValues, so reading the scale allocates nothing.
         */
        private final float[] values = new float[9];
        private Listener listener;
        /**
         * Starts false: every touch is ignored until the view enables zooming after a final image.
         */
        private boolean enabled;
        private float lastX;
        private float lastY;

        PinchZoomController(Context context) {
            scaleGestureDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public void setViewBounds(RectF viewBounds) {
            this.viewBounds.set(viewBounds);
        }

        @Override
        public void setImageBounds(RectF imageBounds) {
            this.imageBounds.set(imageBounds);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enabled) {
                return false;
            }
            scaleGestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            // When the first pointer lifts and another remains, the anchor moves to pointer 1.
            // That pointer becomes index 0 in the next MOVE, so the pan delta carries on from a
            // finger still down instead of jumping.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A pan needs exactly one pointer, no scale gesture in progress and a zoom
                    // above 1x; the anchor is updated in every case, so a pan that starts after a
                    // pinch has no jump.
                    if (!scaleGestureDetector.isInProgress() && event.getPointerCount() == 1 && getScaleFactor() > MIN_SCALE) {
                        transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        // Clamped after each step, so a drag can never pull an image edge inward
                        // past a view edge.
                        limitTranslation();
                        notifyTransformChanged();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    break;
            }
            // Returns true whenever enabled, so the ScaleGestureDetector receives the whole event
            // sequence.
            return true;
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                transform.reset();
                notifyTransformChanged();
            }
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public Matrix getTransform() {
            return transform;
        }

        @Override
        public float getScaleFactor() {
            transform.getValues(values);
            // Only uniform scales and translations are ever posted, so the X scale entry is the
            // zoom factor.
            return values[Matrix.MSCALE_X];
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float current = getScaleFactor();
            // Example: current 2.5 and a pinch factor of 1.4 give 3.5, clamped to 3, so the matrix
            // is scaled by 3 / 2.5 = 1.2.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
            // Scaling about the pinch focus keeps the content under the fingers in place.
            transform.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
            // Zooming out near an edge can open a gap, so the translation is corrected again after
            // each scale.
            limitTranslation();
            notifyTransformChanged();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        private void limitTranslation() {
            // Maps the image rectangle into view coordinates with the current transform; an empty
            // image rectangle falls back to the view rectangle.
            transform.mapRect(mappedBounds, imageBounds.isEmpty() ? viewBounds : imageBounds);
            transform.postTranslate(
                    correction(mappedBounds.left, mappedBounds.right, viewBounds.left, viewBounds.right),
                    correction(mappedBounds.top, mappedBounds.bottom, viewBounds.top, viewBounds.bottom));
        }

        /**
         * Returns the shift along one axis. Example with the view at 0..1000: an image at 100..700
         * is narrower and shifts by 100 to centre at 200..800; an image at 100..1900 is wider and
         * shifts by -100 so its start meets the view's start.
         */
        private static float correction(float imageStart, float imageEnd, float viewStart, float viewEnd) {
            if (imageEnd - imageStart < viewEnd - viewStart) {
                return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
            }
            // Only reached when the image is at least as large as the view, so closing a gap at
            // one edge never opens one at the other.
            if (imageStart > viewStart) {
                return viewStart - imageStart;
            }
            if (imageEnd < viewEnd) {
                return viewEnd - imageEnd;
            }
            return 0;
        }

        private void notifyTransformChanged() {
            if (listener != null) {
                listener.onTransformChanged(transform);
            }
        }
    }
}
