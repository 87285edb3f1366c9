// Stand-in for the ExoPlayer library (not served): a player that decodes nothing; once prepared it reports buffering, then ready, then (playing, not repeating) ended, on the main looper; as it plays nothing, its position stays where it was last sought to.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer, Player.AudioComponent {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private int windowIndex;
    private long position;

    SimpleExoPlayer() {
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        changeState(STATE_BUFFERING);
        // In this stub the state turns ready one main-looper turn after prepare, with no media
        // loaded, whereas ExoPlayer stays buffering until the source has loaded.
        handler.post(() -> {
            if (playbackState == STATE_BUFFERING) {
                changeState(STATE_READY);
                playToEnd();
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        changeState(playbackState);
        playToEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // In this stub a seek changes neither the playback state nor the listeners, so a player
        // that has ended stays ended; in ExoPlayer, seeking after the end buffers again and can
        // replay.
        this.windowIndex = windowIndex;
        position = positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public AudioComponent getAudioComponent() {
        return this;
    }

    @Override
    public void setVolume(float audioVolume) {
        // The volume is only stored in this stub, while ExoPlayer applies it to the audio output.
        volume = audioVolume;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    /** A ready, playing player whose media does not repeat reaches its end. */
    private void playToEnd() {
        if (playbackState == STATE_READY && playWhenReady && repeatMode == REPEAT_MODE_OFF
                && !(mediaSource instanceof LoopingMediaSource)) {
            handler.post(() -> {
                if (playbackState == STATE_READY && playWhenReady) {
                    changeState(STATE_ENDED);
                }
            });
        }
    }

    private void changeState(int newState) {
        playbackState = newState;
        final boolean reportedPlayWhenReady = playWhenReady;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(reportedPlayWhenReady, newState);
            }
        });
    }
}
