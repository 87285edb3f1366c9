/*
 * Binds the capture screen's controls to fields of VideoCaptureViewActivity and clears them on
 * unbind. The controls cover the record button, camera switch, flash, timer, segmented progress
 * bar and gallery pick, plus an image crop overlay. Only fields are bound, with no listeners, so
 * the activity must attach all click handling itself after binding. Lookups run in the window's
 * decor view by default, or in a root view the caller supplies.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customui.CaptureFloatingActionButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.SegmentedProgressBar;

public class VideoCaptureViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the single allowed unbind.
   */
  private VideoCaptureViewActivity target;

  /**
   * setContentView must have run first, since every view is looked up in the decor view.
   */
  public VideoCaptureViewActivity_ViewBinding(VideoCaptureViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Custom classes such as CaptureFloatingActionButton, SegmentedProgressBar and CustomTextView
   * are type-checked just like platform views. A layout that declares a different class under the
   * same id makes the lookup fail.
   */
  public VideoCaptureViewActivity_ViewBinding(VideoCaptureViewActivity target, View source) {
    this.target = target;

    target.captureFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.capture_video_float_btn, "field 'captureFloatingActionButton'", CaptureFloatingActionButton.class);
    target.switchCameraView = Utils.findRequiredViewAsType(source, R.id.capture_video_switch_btn, "field 'switchCameraView'", ImageView.class);
    target.saveVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_save_btn, "field 'saveVideoBtn'", ImageView.class);
    target.closeVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_close_btn, "field 'closeVideoBtn'", ImageView.class);
    target.volumeVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_volume_btn, "field 'volumeVideoBtn'", ImageView.class);
    target.timerVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_timer_btn, "field 'timerVideoBtn'", ImageView.class);
    target.deleteVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_delete_btn, "field 'deleteVideoBtn'", ImageView.class);
    target.flashVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_flash_btn, "field 'flashVideoBtn'", ImageView.class);
    target.videoProgressbar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressbar'", SegmentedProgressBar.class);
    target.timerCountTv = Utils.findRequiredViewAsType(source, R.id.capture_video_timer_count, "field 'timerCountTv'", CustomTextView.class);
    target.capturePickVideoBtn = Utils.findRequiredViewAsType(source, R.id.capture_video_gallery_pick, "field 'capturePickVideoBtn'", ImageView.class);
    // The crop overlay's frame, image and close and next buttons are found in the same root as the
    // capture controls, so both must live in one view tree.
    target.image_modification_layout = Utils.findRequiredViewAsType(source, R.id.image_modification_layout, "field 'image_modification_layout'", FrameLayout.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_img_view, "field 'cropImageView'", ImageView.class);
    target.imageCloseBtn = Utils.findRequiredViewAsType(source, R.id.capture_img_close_btn, "field 'imageCloseBtn'", ImageView.class);
    target.imageNextButton = Utils.findRequiredViewAsType(source, R.id.capture_img_next_btn, "field 'imageNextButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    VideoCaptureViewActivity target = this.target;
    // A repeated unbind throws, so lifecycle code must call it exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity reads null from these fields, so any callback arriving after
    // unbind must check before using them.
    target.captureFloatingActionButton = null;
    target.switchCameraView = null;
    target.saveVideoBtn = null;
    target.closeVideoBtn = null;
    target.volumeVideoBtn = null;
    target.timerVideoBtn = null;
    target.deleteVideoBtn = null;
    target.flashVideoBtn = null;
    target.videoProgressbar = null;
    target.timerCountTv = null;
    target.capturePickVideoBtn = null;
    target.image_modification_layout = null;
    target.cropImageView = null;
    target.imageCloseBtn = null;
    target.imageNextButton = null;
  }
}
