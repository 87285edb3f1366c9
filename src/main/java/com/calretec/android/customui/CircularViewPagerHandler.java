package com.calretec.android.customui;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes a ViewPager wrap round: a swipe past the last page lands on the first, and a swipe back
 * from the first lands on the last. Page changes made from code are left alone.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private boolean dragging;
    private boolean moved;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (dragging && positionOffset > 0) {
            moved = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (dragging) {
            moved = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
            moved = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE && dragging) {
            // A drag that never moved the pages was a swipe against one of the two ends.
            dragging = false;
            if (!moved && viewPager.getAdapter() != null) {
                int lastPage = viewPager.getAdapter().getCount() - 1;
                int current = viewPager.getCurrentItem();
                if (lastPage > 0 && current == lastPage) {
                    viewPager.setCurrentItem(0, false);
                } else if (lastPage > 0 && current == 0) {
                    viewPager.setCurrentItem(lastPage, false);
                }
            }
        }
    }
}
