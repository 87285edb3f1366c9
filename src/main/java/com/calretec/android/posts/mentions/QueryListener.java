package com.calretec.android.posts.mentions;

/**
 * Receives the text typed after an "@", to look up users for it.
 */
public interface QueryListener {

    void onQueryReceived(String query);
}
