/*
 * Bottom navigation view that, after each layout pass, walks its menu item views and gives every
 * label the bundled bold font at size 10. The font is loaded from assets once and cached in
 * fontFace. It assumes the Material library's view tree: child 0 is the menu view, and each item's
 * child 1 is a BaselineLayout whose first two children are the label TextViews.
 */
package com.calretec.android.spoylwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.BaselineLayout;

/**
 * To override the font and font size of menu items of bottom navigation view
 */
public class SpExtendedBottomNavigationView extends BottomNavigationView {


    private Context mContext;
    private Typeface fontFace = null;

    public SpExtendedBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the superclass has laid out, so the item views exist. It repeats on every
        // layout pass and reapplies the font and size each time.
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        int count = menuView.getChildCount();


        // Loaded on the first layout pass and reused afterwards.
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Lato-Bold.ttf");
        }
        for (int i = 0; i < count; i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            // Both label TextViews get the same font, and setTextSize(10) is in scaled pixels.
            BaselineLayout itemLayout = (BaselineLayout) itemView.getChildAt(1);
            ((TextView) itemLayout.getChildAt(0)).setTypeface(fontFace);
            ((TextView) itemLayout.getChildAt(0)).setTextSize(10);
            ((TextView) itemLayout.getChildAt(1)).setTypeface(fontFace);
            ((TextView) itemLayout.getChildAt(1)).setTextSize(10);
        }
    }


}
