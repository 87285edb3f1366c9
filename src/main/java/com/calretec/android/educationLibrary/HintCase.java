/*
 * The setters only store configuration and return this for chaining. show() adds a HintOverlay
 * that fills the root view, copies the target's bounds into it relative to the root, attaches the
 * optional text block and runs the show animator. Both animators drive the overlay's holeFraction
 * through animateHole, and each frame redraws an even-odd path whose inner rectangle is the hole.
 * close() runs the hide animator once, then removes the overlay, clears the reference and notifies
 * the listener, so show() can build a fresh overlay afterwards. The target and hint block are read
 * when show() runs; the click and close flags are read on each touch.
 */
package com.calretec.android.educationLibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calretec.android.educationLibrary.hintcontentholders.SimpleHintContentHolder;
import com.calretec.android.educationLibrary.shapeanimators.RevealRectangularShapeAnimator;
import com.calretec.android.educationLibrary.shapeanimators.UnrevealRectangularShapeAnimator;

/**
 * A one-off teaching hint: dims the whole screen except a clear rectangle round a target view and
 * shows a text block next to it (below the target when it fits, otherwise above). A tap outside
 * the target closes the hint; a tap on the target closes it only with setCloseOnTouchView(true),
 * and reaches the target itself only when the target was set clickable.
 */
public class HintCase {

    public interface OnClosedListener {
        void onClosed();
    }

    /**
     * Black with partial alpha, so content behind the dim layer stays faintly visible.
     */
    private static final int DIM_COLOR = Color.argb(0xCC, 0, 0, 0);

    /**
     * Cast in the constructor, so a root view that is not a ViewGroup fails here with
     * ClassCastException.
     */
    private final ViewGroup rootView;
    private View target;
    private boolean isTargetClickable;
    private boolean closeOnTouchView = true;
    private RevealRectangularShapeAnimator showAnimator = new RevealRectangularShapeAnimator();
    private UnrevealRectangularShapeAnimator hideAnimator = new UnrevealRectangularShapeAnimator();
    private SimpleHintContentHolder hintBlock;
    private OnClosedListener onClosedListener;
    /**
     * Non-null from show() until the hide animation ends, so it also acts as the is-showing flag
     * that makes a second show() do nothing.
     */
    private HintOverlay overlay;

    public HintCase(View rootView) {
        this.rootView = (ViewGroup) rootView;
    }

    public HintCase setTarget(View target, boolean isTargetClickable) {
        this.target = target;
        this.isTargetClickable = isTargetClickable;
        return this;
    }

    public HintCase setCloseOnTouchView(boolean closeOnTouchView) {
        this.closeOnTouchView = closeOnTouchView;
        return this;
    }

    public HintCase setShapeAnimators(RevealRectangularShapeAnimator showAnimator,
                                      UnrevealRectangularShapeAnimator hideAnimator) {
        this.showAnimator = showAnimator;
        this.hideAnimator = hideAnimator;
        return this;
    }

    public HintCase setHintBlock(SimpleHintContentHolder hintBlock) {
        this.hintBlock = hintBlock;
        return this;
    }

    public HintCase setOnClosedListener(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
        return this;
    }

    public void show() {
        if (overlay != null) {
            return;
        }
        overlay = new HintOverlay(rootView.getContext());
        if (target != null) {
            int[] rootLocation = new int[2];
            int[] targetLocation = new int[2];
            rootView.getLocationOnScreen(rootLocation);
            target.getLocationOnScreen(targetLocation);
            // Screen positions are subtracted so the rectangle is in the root's coordinate space,
            // which the overlay shares as it fills the root; without a target the rectangle stays
            // empty, no hole is drawn and any released tap closes the hint.
            float left = targetLocation[0] - rootLocation[0];
            float top = targetLocation[1] - rootLocation[1];
            overlay.targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
        }
        rootView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (hintBlock != null) {
            final View block = hintBlock.getView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(hintBlock.getMarginLeft(), hintBlock.getMarginTop(), hintBlock.getMarginRight(),
                    hintBlock.getMarginBottom());
            overlay.addView(block, params);
            // Placed once measured: below the target when it fits, else above it.
            block.post(new Runnable() {
                @Override
                public void run() {
                    RectF rect = overlay.targetRect;
                    // For example, with target bottom 400, top margin 16, block height 200, bottom
                    // margin 16 and overlay height 1000, 416 + 200 + 16 = 632 fits, so the block
                    // sits at 416; with the target spanning 900 to 960 the sum is 1192, so the
                    // block goes to 900 - 16 - 200 = 684.
                    float below = rect.bottom + hintBlock.getMarginTop();
                    if (below + block.getHeight() + hintBlock.getMarginBottom() <= overlay.getHeight()) {
                        block.setY(below);
                    } else {
                        // Clamped at 0 so a block taller than the space above the target starts at
                        // the top edge instead of going off screen.
                        block.setY(Math.max(0, rect.top - hintBlock.getMarginBottom() - block.getHeight()));
                    }
                }
            });
        }
        animateHole(showAnimator.createAnimator(), null);
    }

    private void close() {
        // The closing flag stops repeated taps during the hide animation from starting a second
        // animator.
        if (overlay == null || overlay.closing) {
            return;
        }
        overlay.closing = true;
        animateHole(hideAnimator.createAnimator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing overlay here, after the animation, is what lets show() run again; the
                // listener fires after the overlay is removed.
                rootView.removeView(overlay);
                overlay = null;
                if (onClosedListener != null) {
                    onClosedListener.onClosed();
                }
            }
        });
    }

    private void animateHole(ValueAnimator animator, AnimatorListenerAdapter endListener) {
        // Update callbacks use this captured overlay rather than the field, which close() sets to
        // null when its animation ends.
        final HintOverlay current = overlay;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast assumes a float-valued animator such as one from ofFloat; any other
                // value type throws ClassCastException here.
                current.holeFraction = (float) animation.getAnimatedValue();
                current.invalidate();
            }
        });
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    /**
     * The dimmed layer with its clear rectangle; it takes every touch over the screen.
     */
    private class HintOverlay extends FrameLayout {
        final RectF targetRect = new RectF();
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float holeFraction;
        boolean closing;

        HintOverlay(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this the dim layer would never be
            // painted.
            setWillNotDraw(false);
            paint.setColor(DIM_COLOR);
            // Even-odd fill leaves the inner rectangle unpainted, since that area is covered by
            // two rectangles.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!targetRect.isEmpty() && holeFraction > 0) {
                // The hole keeps the target's centre and scales its half sizes: a 200 by 100
                // target at fraction 0.5 gives a 100 by 50 hole.
                float halfWidth = targetRect.width() / 2 * holeFraction;
                float halfHeight = targetRect.height() / 2 * holeFraction;
                path.addRect(targetRect.centerX() - halfWidth, targetRect.centerY() - halfHeight,
                        targetRect.centerX() + halfWidth, targetRect.centerY() + halfHeight, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The hit test uses the full target rectangle, not the animated hole, so a tap counts
            // as on-target even while the hole is still growing.
            boolean onTarget = targetRect.contains(event.getX(), event.getY());
            if (onTarget && isTargetClickable && target != null) {
                // Passed on to the target in its own coordinates.
                MotionEvent targetEvent = MotionEvent.obtain(event);
                targetEvent.offsetLocation(-targetRect.left, -targetRect.top);
                target.dispatchTouchEvent(targetEvent);
                targetEvent.recycle();
            }
            // Closing is tied to ACTION_UP, so a clickable target receives the whole down-to-up
            // sequence, including the up, before the hide animation starts.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && (!onTarget || closeOnTouchView)) {
                close();
            }
            // Consuming every event keeps touches from reaching views under the overlay; the
            // target gets them only through the forwarding above.
            return true;
        }
    }
}
