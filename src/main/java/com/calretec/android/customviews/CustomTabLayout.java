/*
 * Every tab passes through addTab, which after the superclass has placed the tab walks the tab's
 * view tree and sets the regular app typeface on each TextView found.
 */
package com.calretec.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calretec.android.util.FontDetails;
import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tab titles use the app font (Lato Regular).
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // The font is applied once per tab, to the children its view holds at this point.
        applyFont(tab.view);
    }

    /**
     * A TextView gets the font, any other ViewGroup is searched through its children, and other
     * views are left as they are.
     */
    private void applyFont(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(FontDetails.getRegularFont(getContext()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
