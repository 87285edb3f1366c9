/*
 * Wires VideoPickCoverActivity's annotated fields and click methods to the views in its layout.
 * The constructor finds each required view by id, casts it to the field's type, stores it on the
 * activity, and attaches debouncing click listeners for save, cancel and gallery. The three
 * clickable views are also kept in fields, so unbind can detach their listeners after it clears
 * the activity's references. unbind may be called only once.
 */
package com.calretec.android.videoFiltersEffects;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.video.trim.widgets.VideoView;

public class VideoPickCoverActivity_ViewBinding implements Unbinder {
  private VideoPickCoverActivity target;

  private View view7f090101;

  private View view7f090a13;

  private View view7f090806;

  @UiThread
  public VideoPickCoverActivity_ViewBinding(VideoPickCoverActivity target) {
    // Searches for the views inside the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPickCoverActivity_ViewBinding(final VideoPickCoverActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has the wrong type; the quoted field
    // name goes into that error.
    target.mVideoThumbRecycler = Utils.findRequiredViewAsType(source, R.id.video_thumb_recycler, "field 'mVideoThumbRecycler'", RecyclerView.class);
    target.mRangeBar = Utils.findRequiredViewAsType(source, R.id.video_range_bar, "field 'mRangeBar'", SeekBar.class);
    target.mThumbVideoView = Utils.findRequiredViewAsType(source, R.id.thumb_video, "field 'mThumbVideoView'", VideoView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveButtonClick'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", TextView.class);
    view7f090806 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, so a quick
    // double tap runs onSaveButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onCancelButtonClick'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", CustomTextView.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    // video_shoot_tip has only a click method and no field, so it is stored here purely so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.video_shoot_tip, "method 'onGalleryButtonClick'");
    view7f090a13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPickCoverActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoThumbRecycler = null;
    target.mRangeBar = null;
    target.mThumbVideoView = null;
    target.mVideoView = null;
    target.mSaveButton = null;
    target.mCancelButton = null;

    // Removing the listeners stops the views from holding on to the activity after unbinding.
    view7f090806.setOnClickListener(null);
    view7f090806 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090a13.setOnClickListener(null);
    view7f090a13 = null;
  }
}
