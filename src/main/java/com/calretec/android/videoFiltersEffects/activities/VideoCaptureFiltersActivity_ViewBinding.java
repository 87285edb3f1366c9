/*
 * Binds the filters screen's views to fields of a VideoCaptureFiltersActivity through
 * ButterKnife's Unbinder contract, and clears those fields again. One constructor searches the
 * window's decor view. The other searches any root view the caller supplies. unbind may run only
 * once, and after it the activity's bound view fields hold null.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.activities.R;

public class VideoCaptureFiltersActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
   */
  private VideoCaptureFiltersActivity target;

  /**
   * Searches the whole window, so setContentView must have run before this constructor, or the
   * required lookups fail.
   */
  public VideoCaptureFiltersActivity_ViewBinding(VideoCaptureFiltersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of another class under that id, fails here
   * rather than later as a null field.
   */
  public VideoCaptureFiltersActivity_ViewBinding(VideoCaptureFiltersActivity target, View source) {
    this.target = target;

    target.filtersRecyclerView = Utils.findRequiredViewAsType(source, R.id.filters_recyclerview, "field 'filtersRecyclerView'", RecyclerView.class);
    target.tagProductsBtn = Utils.findRequiredViewAsType(source, R.id.video_tag_products_btn, "field 'tagProductsBtn'", LinearLayout.class);
    target.nextVideoPostBtn = Utils.findRequiredViewAsType(source, R.id.video_next_btn, "field 'nextVideoPostBtn'", LinearLayout.class);
    target.filtersLinearLayout = Utils.findRequiredViewAsType(source, R.id.filters_recyclerview_layout, "field 'filtersLinearLayout'", LinearLayout.class);
    target.filtersProductsRecyclerView = Utils.findRequiredViewAsType(source, R.id.filters_products_recyclerview, "field 'filtersProductsRecyclerView'", RecyclerView.class);
    target.videoPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_play_icon, "field 'videoPlayBtn'", ImageView.class);
    target.videoBackBtn = Utils.findRequiredViewAsType(source, R.id.filters_back_icon, "field 'videoBackBtn'", ImageView.class);
    target.videoFilterBtn = Utils.findRequiredViewAsType(source, R.id.filters_filter_icon, "field 'videoFilterBtn'", ImageView.class);
    target.soundBtn = Utils.findRequiredViewAsType(source, R.id.filters_sound_icon, "field 'soundBtn'", ImageView.class);
    target.postImageView = Utils.findRequiredViewAsType(source, R.id.video_filter_image_view, "field 'postImageView'", ImageView.class);
    // videoView is looked up without a type check, so it is kept as a plain View.
    target.videoView = Utils.findRequiredView(source, R.id.video_player_clickable, "field 'videoView'");
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.simpleExoPlayerView, "field 'simpleExoPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    VideoCaptureFiltersActivity target = this.target;
    // A second call throws instead of nulling the fields again, so each binding must be paired
    // with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding views of a torn-down layout.
    target.filtersRecyclerView = null;
    target.tagProductsBtn = null;
    target.nextVideoPostBtn = null;
    target.filtersLinearLayout = null;
    target.filtersProductsRecyclerView = null;
    target.videoPlayBtn = null;
    target.videoBackBtn = null;
    target.videoFilterBtn = null;
    target.soundBtn = null;
    target.postImageView = null;
    target.videoView = null;
    target.simpleExoPlayerView = null;
  }
}
