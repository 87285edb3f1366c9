/*
 * Connects the three views of a reminder row to the fields of its view holder, and clears them
 * again in unbind. The constructor looks each view up by id and casts it, failing with an
 * exception that names the field when a view is missing or has another type. unbind clears the
 * held holder first, so a second call throws IllegalStateException.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.SwitchButton;

public class VideoRemindToAdapter$RemindToViewHolder_ViewBinding implements Unbinder {
  private VideoRemindToAdapter.RemindToViewHolder target;

  public VideoRemindToAdapter$RemindToViewHolder_ViewBinding(
      VideoRemindToAdapter.RemindToViewHolder target, View source) {
    this.target = target;

    target.remindText = Utils.findRequiredViewAsType(source, R.id.video_remind_txt, "field 'remindText'", CustomTextView.class);
    target.remindIcon = Utils.findRequiredViewAsType(source, R.id.video_remind_icon, "field 'remindIcon'", ImageView.class);
    target.remindSwitch = Utils.findRequiredViewAsType(source, R.id.video_remind_switch, "field 'remindSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    VideoRemindToAdapter.RemindToViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindText = null;
    target.remindIcon = null;
    target.remindSwitch = null;
  }
}
