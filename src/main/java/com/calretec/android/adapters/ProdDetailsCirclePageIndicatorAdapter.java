/*
 * Supplies a fragment pager with one ProductDetailsImageFragment per image URL, passing each URL
 * and its position. A single URL given to the constructor can show a first page straight away, and
 * addAllImages later replaces it with the full list and refreshes.
 */
package com.calretec.android.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calretec.android.fragments.ProductDetailsImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ProdDetailsCirclePageIndicatorAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private ArrayList<String> imagesList = new ArrayList<String>();

    private Activity activity;

    public ProdDetailsCirclePageIndicatorAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }

    public ProdDetailsCirclePageIndicatorAdapter(FragmentManager fm, String url, Activity activity) {
        super(fm);
        this.activity = activity;
        if (url != null && !url.isEmpty()) {
            imagesList.add(url);
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (imagesList != null && imagesList.size() > 0) {
            return ProductDetailsImageFragment.newInstance(imagesList.get(position), position);
        }
        return ProductDetailsImageFragment.newInstance("", position);
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    /**
     * POSITION_NONE makes the pager discard and rebuild its existing pages on each
     * notifyDataSetChanged, so the replaced list takes effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Drops only the first current entry, then appends all given URLs; seeded with [a] and given
     * [a, b], the list becomes [a, b].
     */
    public void addAllImages(ArrayList<String> imagesList) {
        if (this.imagesList.size() > 0) {
            this.imagesList.remove(0);
        }
        this.imagesList.addAll(imagesList);
        notifyDataSetChanged();
    }

    @Override
    public int getIconResId(int position) {
        return 0;
    }
}
