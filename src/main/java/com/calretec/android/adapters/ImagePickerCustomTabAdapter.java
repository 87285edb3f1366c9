/*
 * Pager adapter for the image picker: page 0 is the gallery fragment and page 1 the camera
 * fragment, and both are told which screen opened the picker. Live pages are kept in a map by
 * position. Each is added when created and dropped when the pager destroys it, so getFragment
 * reaches only pages that exist at that moment.
 */
package com.calretec.android.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calretec.android.fragments.SpImagePickerCamerNewFragment;
import com.calretec.android.fragments.SpImagePickerGalleryFragment;

import java.util.HashMap;

public class ImagePickerCustomTabAdapter extends FragmentStatePagerAdapter {
    HashMap<Integer, Fragment> pagerFragmentReference;
    CharSequence Titles[]; // Titles of the tabs
    int NumbOfTabs;
    int fromWhichScreen;

    /**
     * The titles array needs at least as many entries as the tab count, because getPageTitle
     * indexes it directly.
     */
    public ImagePickerCustomTabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, int screen) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        pagerFragmentReference=new HashMap<>();
        this.fromWhichScreen=screen;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = SpImagePickerGalleryFragment.newInstance("gallery",fromWhichScreen);
                pagerFragmentReference.put(position, fragment);
                break;
            case 1:
                fragment = SpImagePickerCamerNewFragment.newInstance("camera",fromWhichScreen);
                pagerFragmentReference.put(position, fragment);
                break;
            // Positions past 1 return null and are not stored, so a tab count above 2 asks for
            // pages this method cannot build.
            default:
                break;
        }

        return fragment;

    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }


    /**
     * Returns null for a page not yet created or already destroyed.
     */
    public Fragment getFragment(int i) {
        return pagerFragmentReference.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pagerFragmentReference.remove(position);
        super.destroyItem(container, position, object);
    }


}
