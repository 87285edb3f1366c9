/*
 * show() adds a styled TextView to the tooltip's root layout and keeps it hidden until a posted
 * runnable places it. By then place() can read both the measured tip size and the anchor's
 * position. place() works in the root's coordinates and clamps the tip inside the root. Tooltips
 * are not tracked here: the caller holds the returned view, and within this class only a tap on
 * the tip removes it.
 */
package com.calretec.android.tooltips;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows tooltips as views laid over their root layout next to the anchor. A tap on a tooltip
 * removes it and tells the listener (byUser true).
 */
public class ToolTipsManager {

    public interface TipListener {
        /**
         * view is the tip that was removed; anchorViewId is the anchor's id, or View.NO_ID if the
         * anchor has none.
         */
        void onTipDismissed(View view, int anchorViewId, boolean byUser);
    }

    private final TipListener tipListener;

    public ToolTipsManager(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public View show(final ToolTip toolTip) {
        final TextView tipView = new TextView(toolTip.context);
        float density = toolTip.context.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setText(toolTip.message);
        tipView.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.backgroundColor);
        background.setCornerRadius(6 * density);
        tipView.setBackground(background);
        // INVISIBLE rather than GONE, so the tip still gets laid out and measured before it is
        // placed, without briefly appearing at the root's corner.
        tipView.setVisibility(View.INVISIBLE);
        toolTip.rootView.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Placed once measured, since its position depends on its own size.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                place(toolTip, tipView);
                tipView.setVisibility(View.VISIBLE);
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal is reported as a user dismissal; the listener may be null.
                toolTip.rootView.removeView(tipView);
                if (tipListener != null) {
                    tipListener.onTipDismissed(tipView, toolTip.anchorView.getId(), true);
                }
            }
        });
        return tipView;
    }

    private void place(ToolTip toolTip, View tipView) {
        int[] rootLocation = new int[2];
        int[] anchorLocation = new int[2];
        toolTip.rootView.getLocationOnScreen(rootLocation);
        toolTip.anchorView.getLocationOnScreen(anchorLocation);
        // Subtracting the root's screen position from the anchor's gives the anchor's offset
        // inside the root, which is the frame that setX and setY use.
        float anchorLeft = anchorLocation[0] - rootLocation[0];
        float anchorTop = anchorLocation[1] - rootLocation[1];
        int anchorWidth = toolTip.anchorView.getWidth();
        int anchorHeight = toolTip.anchorView.getHeight();
        int tipWidth = tipView.getWidth();
        int tipHeight = tipView.getHeight();
        float x;
        float y;
        // Any position other than left or right, including unknown values, places the tip below
        // when it is POSITION_BELOW and above otherwise.
        switch (toolTip.position) {
            case ToolTip.POSITION_LEFT_TO:
                x = anchorLeft - tipWidth;
                // The tip is centred vertically: an anchor at top 100 with height 40 and a tip 20
                // tall gives y = 110.
                y = anchorTop + (anchorHeight - tipHeight) / 2f;
                break;
            case ToolTip.POSITION_RIGHT_TO:
                x = anchorLeft + anchorWidth;
                y = anchorTop + (anchorHeight - tipHeight) / 2f;
                break;
            default:
                y = toolTip.position == ToolTip.POSITION_BELOW ? anchorTop + anchorHeight : anchorTop - tipHeight;
                if (toolTip.align == ToolTip.ALIGN_LEFT) {
                    x = anchorLeft;
                } else if (toolTip.align == ToolTip.ALIGN_RIGHT) {
                    x = anchorLeft + anchorWidth - tipWidth;
                } else {
                    // The tip is centred horizontally: an anchor at left 50 with width 100 and a
                    // tip 60 wide gives x = 70.
                    x = anchorLeft + (anchorWidth - tipWidth) / 2f;
                }
                break;
        }
        // Kept inside the root layout.
        x = Math.max(0, Math.min(x, toolTip.rootView.getWidth() - tipWidth));
        // With a root 800 tall and a tip 50 tall, y = 780 becomes 750 and a negative y becomes 0.
        // A tip larger than the root ends up at 0.
        y = Math.max(0, Math.min(y, toolTip.rootView.getHeight() - tipHeight));
        tipView.setX(x);
        tipView.setY(y);
    }
}
