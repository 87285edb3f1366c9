/*
 * Static helpers for Android view geometry: visibility checks inside a NestedScrollView, screen
 * size lookups, the widest row an adapter produces, an EditText cursor's vertical position, and
 * view rectangles in local or ancestor coordinates. No method keeps state, so they can be called
 * in any order from the UI thread.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.core.widget.NestedScrollView;

public class DisplayUtils {

    /**
     * Checks entire view displayed in screen
     * in specific scrollview
     */
    public static boolean isViewFullyVisible(View child, NestedScrollView scrollView) {
        // getDrawingRect gives the scroll view's visible window in content coordinates, shifted by
        // its scroll offset, while child.getY() is relative to the child's own parent. The two
        // only line up when that parent starts at the top of the scrolled content.
        Rect rect = new Rect();
        scrollView.getDrawingRect(rect);
        float top = child.getY();
        float bottom = top + child.getHeight();
        // The comparisons are strict, so an edge that exactly touches the window edge counts as
        // not fully visible. For example, with rect.top 100 and a child top of 100, the result is
        // false.
        return rect.top < top && rect.bottom > bottom;
    }

    /**
     * Checks view displayed in screen or not
     * in specific scrollview
     */
    public static boolean isViewPartiallyVisible(View child, NestedScrollView scrollView) {
        // getLocalVisibleRect overwrites scrollBounds with the child's visible part in the child's
        // own coordinates. So the hit rect filled here serves only as the output buffer, and the
        // boolean alone decides the result.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        if (child.getLocalVisibleRect(scrollBounds)) {
            // Any portion of the view, even a single pixel, is within the visible window
            return true;
        } else {
            // NONE of the view is within the visible window
            return false;
        }
    }

    /**
     * Get device width in pixels
     */
    public static int getScreenWidth(Activity context) {
        // Display.getSize reports the area available to the app, which can leave out system bars,
        // so this can be smaller than the physical panel.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Get device height in pixels
     */
    public static int getScreenHeight(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Reads the system display metrics, so it needs no Activity and ignores any per-window size.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Measure Actual Width Which used in Adapter
     */
    public static int measureContentWidth(Context context, ListAdapter adapter) {
        // Measures every row and keeps the largest width; an adapter with zero items returns 0 and
        // never creates the FrameLayout. The FrameLayout is created once, on the first row, and
        // passed as parent so getView has a ViewGroup to inflate against.
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        // UNSPECIFIED in both directions lets each row report its natural width, with no limit
        // from a container.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // The previous row view is reused as convertView only while the view type stays the
            // same; a type change passes null so the adapter never gets a view of the wrong type.
            // Example: types 0, 0, 1 mean row 1 reuses row 0's view and row 2 inflates a new one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            final int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Get Exact Edit text cursor Y Position
     */
    public static float getCursorPositionY(EditText editText) {
        // getLayout is null until the EditText has been laid out, so call this only after layout.
        int indexOfCharacter = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        int line = layout.getLineForOffset(indexOfCharacter);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        // Ascent is negative, so baseline plus ascent is the top of the cursor's line in layout
        // coordinates, without padding or scroll. Example: baseline 40 and ascent -30 give 10.
        return baseline + ascent;
    }

    /**
     * Returns the whole drawing rect in the view's own coordinates, including its scroll offset,
     * not only its bottom edge.
     */
    public static Rect getViewBottom(View view) {
        Rect childRect = new Rect();
        view.getDrawingRect(childRect);
        return childRect;
    }

    public static Rect getViewCoordinatesRelativeToParent(View child, ViewGroup parent) {
        Rect childRect = new Rect();
        child.getDrawingRect(childRect);
        // Maps the rect through every ancestor between child and parent. The child must be a
        // descendant of parent, or the call throws IllegalArgumentException.
        parent.offsetDescendantRectToMyCoords(child, childRect);
        return childRect;
    }
}
