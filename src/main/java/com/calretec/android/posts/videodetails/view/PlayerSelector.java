package com.calretec.android.posts.videodetails.view;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;

/**
 * Picks which of the players that want to play may play. The items come in player order.
 */
public interface PlayerSelector {

    @NonNull
    Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items);

    /**
     * The selector to use when the list runs the other way.
     */
    @NonNull
    PlayerSelector reverse();
}
