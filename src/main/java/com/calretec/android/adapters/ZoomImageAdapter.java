/*
 * Pages through a list of image strings in a ViewPager, creating one SpZoomImageFragment per entry
 * when the pager asks for it.
 */
package com.calretec.android.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calretec.android.fragments.SpZoomImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ZoomImageAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private ArrayList<String> imagesList;
    private Activity activity;

    public ZoomImageAdapter(FragmentManager fm, ArrayList<String> imageList, Activity activity) {
        super(fm);
        this.activity = activity;
        // A null list becomes a one-entry list holding an empty string, so the pager still shows
        // one page; an empty list gives no pages.
        if(imageList!=null){
            this.imagesList = imageList;
        } else {
            this.imagesList = new ArrayList<>();
            this.imagesList.add("");
        }
    }
    @Override
    public Fragment getItem(int position) {
        if(imagesList!=null)
        return SpZoomImageFragment.newInstance(imagesList.get(position));
        else return SpZoomImageFragment.newInstance("");
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public int getIconResId(int index) {
        // No page has an icon; 0 is returned for every index.
        return 0;
    }
}
