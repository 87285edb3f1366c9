package com.calretec.android.posts.videodetails.view;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.posts.modelObjects.Post;

/**
 * View holder for video posts in the post detail feed, bound from vh_fbcard_base_dark. It is the
 * ToroPlayer of its own PlayerView: the Container plays it while most of the row is on screen and
 * the detail screen allows playback.
 */
public class MoreVideoItemViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

    FrameLayout container;
    PlayerView playerView;
    ViewPager viewPager;
    FrameLayout videoView;
    ImageView slideArrow;
    LinearLayout dataLayout;
    SimpleDraweeView thumbnail;
    CustomTextView tvSeeMore;
    ImageView bookmark;
    ImageView share;
    LikeButton likeButton;
    CustomTextView likesCount;
    AppCompatImageView playPauseButton;
    ImageView heartAnim;
    TextView viewsButton;
    ImageView viewsImageButton;
    ProgressBar loader;
    SimpleDraweeView swipeUpImg;
    LinearLayout swipeLayout;
    SimpleDraweeView userImg;
    CardView followCard;
    ImageView userFollowImg;

    ExoPlayerViewHelper helper;
    private Uri mediaUri;
    private Lifecycle lifecycle;
    private EventListener eventListener;

    MoreVideoItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Takes the post's media link to play, and the lifecycle that the player follows once built.
     * A post with another link drops the player of the previous one.
     */
    void bind(Post post, Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        Uri uri = post.getMediaLink() != null ? Uri.parse(post.getMediaLink()) : null;
        if (mediaUri != null && !mediaUri.equals(uri)) {
            release();
        }
        mediaUri = uri;
    }

    /**
     * Replaces the listener of this row's playback events, on the current player too.
     */
    public void setEventListener(EventListener eventListener) {
        if (helper != null) {
            helper.removePlayerEventListener(this.eventListener);
            helper.addPlayerEventListener(eventListener);
        }
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public View getPlayerView() {
        return playerView;
    }

    @NonNull
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    @Override
    public void initialize(@Nullable Container container, @NonNull PlaybackInfo playbackInfo) {
        if (mediaUri == null) return;
        if (helper == null) {
            helper = new ExoPlayerViewHelper(this, mediaUri);
            helper.addPlayerEventListener(eventListener);
            if (lifecycle != null) {
                lifecycle.addObserver(helper);
            }
        }
        helper.initialize(container, playbackInfo);
    }

    @Override
    public void play() {
        if (helper != null) {
            helper.play();
        }
    }

    @Override
    public void pause() {
        if (helper != null) {
            helper.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return helper != null && helper.isPlaying();
    }

    @Override
    public void release() {
        if (helper != null) {
            if (lifecycle != null) {
                lifecycle.removeObserver(helper);
            }
            helper.removePlayerEventListener(eventListener);
            helper.release();
            helper = null;
        }
    }

    /**
     * Plays while 85% of the row is on screen, unless the detail screen holds playback (for
     * example while its comments are open).
     */
    @Override
    public boolean wantsToPlay() {
        if (itemView.getContext() instanceof VideoDetailsActivity
                && !((VideoDetailsActivity) itemView.getContext()).isVideoPlayable()) {
            return false;
        }
        return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public int getPlayerOrder() {
        return getAdapterPosition();
    }
}
