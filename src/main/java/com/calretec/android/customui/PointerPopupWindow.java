/*
 * Wraps the caller's content in a vertical layout that holds the pointer image over a holder
 * frame, and that layout is the window's real content. setContentView fills the holder and
 * setPointerImageRes sets the pointer drawable. showAsPointer works out the popup's screen x from
 * the anchor, moves the pointer by its left margin and shows the window. The pointer's width comes
 * from its drawable, so with no image set it counts as 0.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup shown just below an anchor view, with a pointer image above the content that points at
 * the anchor's centre. The popup keeps inside the screen; only the pointer moves.
 */
public class PointerPopupWindow extends PopupWindow {

    private LinearLayout container;
    private ImageView pointerView;
    private FrameLayout contentHolder;

    public PointerPopupWindow(Context context, int width) {
        // Height wraps the content; a width of 0 or less, such as MATCH_PARENT, makes
        // showAsPointer treat the popup as screen-wide.
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        pointerView = new ImageView(context);
        contentHolder = new FrameLayout(context);
        container.addView(pointerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(contentHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Calls the superclass directly, because the override below would put the container into
        // its own holder.
        super.setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches close the popup, and being focusable lets the back key close it as well.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The view goes below the pointer. (PopupWindow's constructor calls this before the holder
     * exists, with a null view.)
     */
    @Override
    public void setContentView(View contentView) {
        if (contentHolder == null) {
            super.setContentView(contentView);
            return;
        }
        // The holder keeps one view: each call replaces the previous one, and null just empties
        // it.
        contentHolder.removeAllViews();
        if (contentView != null) {
            contentHolder.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPointerImageRes(int resId) {
        pointerView.setImageResource(resId);
    }

    public void showAsPointer(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int popupWidth = getWidth() > 0 ? getWidth() : screenWidth;
        int anchorCentreX = location[0] + anchor.getWidth() / 2;
        // Centres the popup on the anchor, then keeps it on screen: for a 1080px screen, a 600px
        // popup and an anchor centre at 1000, the 700 is clamped to 480.
        int x = Math.max(0, Math.min(anchorCentreX - popupWidth / 2, screenWidth - popupWidth));
        int pointerWidth = pointerView.getDrawable() != null ? pointerView.getDrawable().getIntrinsicWidth() : 0;
        LinearLayout.LayoutParams pointerParams = (LinearLayout.LayoutParams) pointerView.getLayoutParams();
        // Continuing that example with a 40px pointer: 1000 - 480 - 20 = 500, which lies within 0
        // to 560, so the margin is 500 and the pointer's centre sits at 1000.
        pointerParams.leftMargin = Math.max(0, Math.min(anchorCentreX - x - pointerWidth / 2, popupWidth - pointerWidth));
        pointerView.setLayoutParams(pointerParams);
        // Screen coordinates, matching getLocationOnScreen, with the popup's top at the anchor's
        // bottom.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] + anchor.getHeight());
    }
}
