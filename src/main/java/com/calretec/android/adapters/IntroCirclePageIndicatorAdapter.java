/*
 * Supplies the three intro pages, each an SpIntro1Fragment built from the image, title and
 * subtitle at its index.
 */
package com.calretec.android.adapters;

import android.content.res.TypedArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calretec.android.fragments.SpIntro1Fragment;
import com.viewpagerindicator.IconPagerAdapter;

public class IntroCirclePageIndicatorAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    /**
     * A fixed page count, so the image, title and subtitle arrays each need at least three
     * entries.
     */
    public static final int ITEM_COUNT = 3;
    TypedArray images;
    String[] titles;
    String[] subtitles;

    public IntroCirclePageIndicatorAdapter(FragmentManager fm, TypedArray images, String[] titles, String[] subtitles) {
        super(fm);
        this.images = images;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public Fragment getItem(int position) {
        // getResourceId returns 0 when the typed array has no resource at that index.
        return SpIntro1Fragment.newInstance(images.getResourceId(position, 0), titles[position], subtitles[position]);
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getIconResId(int index) {
        // No page has an icon, so 0 is returned for every index.
        return 0;
    }

}
