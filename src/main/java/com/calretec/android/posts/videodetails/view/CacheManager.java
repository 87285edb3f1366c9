package com.calretec.android.posts.videodetails.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps list positions to stable keys, so that a Container keeps each item's playback state under
 * the item itself rather than under a position that changes when the list does.
 */
public interface CacheManager {

    @Nullable
    Object getKeyForOrder(int order);

    @Nullable
    Integer getOrderForKey(@NonNull Object key);
}
