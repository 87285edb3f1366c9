/*
 * Owns one ExoPlayer for a single media URI and attaches it to the PlayerView of a ToroPlayer.
 * initialize builds and prepares the player only when none exists; play and pause just flip
 * play-when-ready; release stores the current window and position in the kept PlaybackInfo before
 * freeing the player, so the next initialize seeks back to it. Player events fan out to two
 * listener lists: Playable listeners get raw state changes and errors, and ToroPlayer listeners
 * get them reduced to buffering, playing, paused and completed.
 */
package com.calretec.android.posts.videodetails.view;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one media URI in the PlayerView of a ToroPlayer. The ExoPlayer is built on the first
 * initialize, at the position of the playback info, and freed by release, which keeps its
 * position. As a lifecycle observer it pauses when its screen pauses and releases when the screen
 * is destroyed.
 */
public class ExoPlayerViewHelper implements LifecycleObserver {

    private final ToroPlayer player;
    private final Context context;
    private final Uri mediaUri;
    /**
     * Copy-on-write lists let a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Playable.EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ToroPlayer.EventListener> playerEventListeners = new CopyOnWriteArrayList<>();
    /**
     * Never null: it starts as a fresh PlaybackInfo, initialize replaces it only with a non-null
     * one, and getLatestPlaybackInfo overwrites it from the live player.
     */
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    private SimpleExoPlayer exoPlayer;

    private final Player.EventListener exoListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            for (Playable.EventListener listener : eventListeners) {
                listener.onTimelineChanged(timeline, manifest, reason);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            for (Playable.EventListener listener : eventListeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            for (ToroPlayer.EventListener listener : playerEventListeners) {
                // Each ToroPlayer listener gets at most one callback per state change; STATE_IDLE
                // falls to default and reports nothing.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        listener.onBuffering();
                        break;
                    case Player.STATE_READY:
                        // READY with playWhenReady true means the media is actually playing; READY
                        // with false, as after pause(), reports onPaused.
                        if (playWhenReady) {
                            listener.onPlaying();
                        } else {
                            listener.onPaused();
                        }
                        break;
                    case Player.STATE_ENDED:
                        listener.onCompleted();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            for (Playable.EventListener listener : eventListeners) {
                listener.onPlayerError(error);
            }
        }
    };

    public ExoPlayerViewHelper(@NonNull ToroPlayer player, @NonNull Uri uri) {
        this(player, player.getPlayerView().getContext(), uri);
    }

    public ExoPlayerViewHelper(@NonNull ToroPlayer player, @NonNull Context context, @NonNull Uri uri) {
        this.player = player;
        // Only the application context is kept, so the helper and the player it builds don't hold
        // on to the view's context.
        this.context = context.getApplicationContext();
        this.mediaUri = uri;
    }

    public void addEventListener(Playable.EventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(Playable.EventListener listener) {
        eventListeners.remove(listener);
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        if (listener != null) {
            playerEventListeners.add(listener);
        }
    }

    public void removePlayerEventListener(ToroPlayer.EventListener listener) {
        playerEventListeners.remove(listener);
    }

    /**
     * Builds and prepares the player on the first call, seeking it to the position of the playback
     * info, and shows it in the player view. Later calls only take the given playback info.
     */
    public void initialize(@Nullable Container container, @Nullable PlaybackInfo playbackInfo) {
        // A null argument keeps the info saved earlier, for example by release, so playback still
        // resumes from this helper's own last position.
        if (playbackInfo != null) {
            this.playbackInfo = playbackInfo;
        }
        // An existing player is not rebuilt, re-prepared or re-seeked; a repeated call only
        // re-attaches it to the view.
        if (exoPlayer == null) {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
            exoPlayer.addListener(exoListener);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, context.getPackageName()));
            exoPlayer.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri));
            // The seek comes after prepare; a negative resumeWindow means there is nothing to
            // resume, so playback starts at the default position.
            if (this.playbackInfo.resumeWindow >= 0) {
                exoPlayer.seekTo(this.playbackInfo.resumeWindow, this.playbackInfo.resumePosition);
            }
        }
        ((PlayerView) player.getPlayerView()).setPlayer(exoPlayer);
    }

    public void play() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        // Reports the requested state, not actual output: true while buffering, false once
        // released.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    /**
     * Frees the player, keeping its position in the playback info. The listeners stay, so a later
     * initialize reports to them again.
     */
    public void release() {
        if (exoPlayer != null) {
            // Called for its side effect of copying the window index and position into
            // playbackInfo while the player still exists; once exoPlayer is nulled, it would only
            // return the stale value.
            getLatestPlaybackInfo();
            ((PlayerView) player.getPlayerView()).setPlayer(null);
            // Removing the listener first means the freed player no longer calls into either
            // listener list.
            exoPlayer.removeListener(exoListener);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @NonNull
    public PlaybackInfo getLatestPlaybackInfo() {
        if (exoPlayer != null) {
            // Builds a new PlaybackInfo instead of changing the held one, so an instance handed
            // out earlier keeps its values.
            playbackInfo = new PlaybackInfo(exoPlayer.getCurrentWindowIndex(), exoPlayer.getCurrentPosition());
        }
        return playbackInfo;
    }

    /**
     * These run only once the helper is added as an observer of a Lifecycle; ON_PAUSE keeps the
     * player so it can resume, while ON_DESTROY frees it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onOwnerPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroy() {
        release();
    }
}
