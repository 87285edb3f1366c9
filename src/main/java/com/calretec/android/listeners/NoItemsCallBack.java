package com.calretec.android.listeners;

/**
 * Receives the item count after the items change.
 */
public interface NoItemsCallBack {

    void onItemsUpdated(int count);
}
