/*
 * Feeds a fragment pager for a user's listings, with one page per UserListingTab; each page's
 * title comes from its tab. Position 0 builds a collections fragment for userId, and position 1
 * builds a feed fragment for the same user. Every fragment it creates is recorded by position, so
 * callers can reach it later, for example through getFirstFragmentReference.
 */
package com.calretec.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calretec.android.activities.BaseFragment;
import com.calretec.android.modelobjects.resellObjects.UserListingTab;
import com.calretec.android.posts.SpCollectionsFragment;
import com.calretec.android.posts.SpUserFeedFragment;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class ListingsCustomTabAdapters extends FragmentStatePagerAdapter {
  /**
   * IdentityHashMap compares keys by reference. Boxed positions still match because
   * Integer.valueOf caches small values, so put(0, ...) and get(0) see the same Integer object.
   */
  private IdentityHashMap<Integer, Fragment> fragmentReferences;
  ArrayList<UserListingTab> userListingTabs = new ArrayList<>();
  String userId;
  boolean otherUser;
  Context context;

  public ListingsCustomTabAdapters(Context context, FragmentManager fm, String userId, boolean otherUser,ArrayList<UserListingTab> userListings) {
    super(fm);
    this.otherUser = otherUser;
    this.userId = userId;
    this.context = context;
    fragmentReferences = new IdentityHashMap<Integer, Fragment>();
    // A null list leaves the empty default in place, so getCount returns 0 instead of throwing.
    if(userListings != null){
      this.userListingTabs = userListings;
    }
  }

  @Override
  public Fragment getItem(int position) {
    BaseFragment myFragment = null;
    // Only positions 0 and 1 have a fragment; any higher position returns null, and that null is
    // still stored in the map.
    if (position == 0) {
      myFragment = SpCollectionsFragment.getInstance(userId);
    } else if (position == 1) {
      myFragment = SpUserFeedFragment.getInstance(userId);
    }
    fragmentReferences.put(position, myFragment);
    return myFragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return userListingTabs.get(position).getTitle();
  }

  @Override
  public int getCount() {
   return userListingTabs.size();
  }

  public IdentityHashMap<Integer, Fragment> getFragmentReferences() {
    return fragmentReferences;
  }

  public ArrayList<UserListingTab> getUserListingTabs() {
    return userListingTabs;
  }

  /**
   * The current list is cleared and refilled in place. When it is the list passed to the
   * constructor, the caller's list changes as well. The pager is then told to rebuild its pages.
   */
  public void setUserListingTabs(ArrayList<UserListingTab> userListingTabs) {
    if(this.userListingTabs != null && this.userListingTabs.size() > 0){
      this.userListingTabs.clear();
    }
    this.userListingTabs.addAll(userListingTabs);
    notifyDataSetChanged();
  }

  public Fragment getFirstFragmentReference(){
    return fragmentReferences.get(0);
  }

}
