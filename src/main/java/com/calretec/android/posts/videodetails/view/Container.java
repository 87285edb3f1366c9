package com.calretec.android.posts.videodetails.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView that plays the videos of its rows by itself. Whenever the list settles, each
 * attached ToroPlayer row that wants to play is offered to the PlayerSelector (by default only the
 * first one in player order plays); the selected rows are initialized with the playback info kept
 * for their item and played, the others are paused. A row that leaves the screen is released and
 * its playback info kept.
 */
public class Container extends RecyclerView {

    private final LinkedHashSet<ToroPlayer> attachedPlayers = new LinkedHashSet<>();
    private final Map<Object, PlaybackInfo> playbackInfos = new HashMap<>();
    private PlayerSelector playerSelector;
    private CacheManager cacheManager;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchUpdate();
        }
    };

    public Container(@NonNull Context context) {
        super(context);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(@Nullable PlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        scheduleUpdate();
    }

    /**
     * With a cache manager, playback info is kept under each item's key instead of its position.
     */
    public void setCacheManager(@Nullable CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Keeps the playback info to start the player at this position from. A null info is ignored.
     */
    public void savePlaybackInfo(int order, @Nullable PlaybackInfo playbackInfo) {
        if (order >= 0 && playbackInfo != null) {
            playbackInfos.put(keyForOrder(order), playbackInfo);
        }
    }

    /**
     * Releases the player of every attached row, keeping its playback info. They play again the
     * next time the list settles.
     */
    public void releaseAllPlayers() {
        for (ToroPlayer player : attachedPlayers) {
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
            player.release();
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            attachedPlayers.add((ToroPlayer) holder);
            scheduleUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && attachedPlayers.remove(holder)) {
            ToroPlayer player = (ToroPlayer) holder;
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
            player.pause();
            player.release();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    private void scheduleUpdate() {
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    private void dispatchUpdate() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : attachedPlayers) {
            if (player.wantsToPlay()) {
                candidates.add(player);
            }
        }
        Collections.sort(candidates, (first, second) -> Integer.compare(first.getPlayerOrder(), second.getPlayerOrder()));
        Collection<ToroPlayer> selected;
        if (playerSelector != null) {
            selected = playerSelector.select(this, candidates);
        } else {
            selected = candidates.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(candidates.get(0));
        }
        for (ToroPlayer player : attachedPlayers) {
            if (!selected.contains(player) && player.isPlaying()) {
                savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                player.pause();
            }
        }
        for (ToroPlayer player : selected) {
            if (!player.isPlaying()) {
                player.initialize(this, getPlaybackInfo(player.getPlayerOrder()));
                player.play();
            }
        }
    }

    @NonNull
    private PlaybackInfo getPlaybackInfo(int order) {
        PlaybackInfo info = order >= 0 ? playbackInfos.get(keyForOrder(order)) : null;
        return info != null ? info : new PlaybackInfo();
    }

    private Object keyForOrder(int order) {
        Object key = cacheManager != null ? cacheManager.getKeyForOrder(order) : null;
        return key != null ? key : order;
    }
}
