/*
 * Pager adapter for two home tabs: position 0 gets SpStaggeredPostsFragment.getInstance() and
 * position 1 a new SpShopFragment. Each fragment handed to the pager is also stored by its
 * position. Callers can reach it later, and the first page through getFirstFragmentReference.
 */
package com.calretec.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calretec.android.fragments.SpShopFragment;
import com.calretec.android.modelobjects.resellObjects.UserListingTab;
import com.calretec.android.posts.SpStaggeredPostsFragment;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class HomeTabAdapters extends FragmentStatePagerAdapter {
    boolean otherUser;
    String userID;
    Context context;
    /**
     * An identity map keyed by boxed positions. 0 and 1 autobox through Integer's cache to the
     * same instances, so get(0) finds what put(0, …) stored.
     */
    private IdentityHashMap<Integer, Fragment> fragmentReferences;

    ArrayList<UserListingTab> userListingTabs = new ArrayList<>();

    public HomeTabAdapters(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        fragmentReferences = new IdentityHashMap<>();
        if(userListingTabs != null){
            this.userListingTabs = userListingTabs;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 gives a null fragment.
        if(position ==0) {
            fragment = SpStaggeredPostsFragment.getInstance();
        } else if(position ==1){
            fragment = SpShopFragment.newInstance();
        }

        // When the pager recreates a page, its earlier entry is overwritten. Entries are never
        // removed.
        fragmentReferences.put(position, fragment);
        return fragment;
    }

    public IdentityHashMap<Integer, Fragment> getFragmentReferences() {
        return fragmentReferences;
    }

    public Fragment getFirstFragmentReference() {
        return fragmentReferences.get(0);
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
