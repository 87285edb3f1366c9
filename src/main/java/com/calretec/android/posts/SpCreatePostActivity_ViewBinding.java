/*
 * Binds the three video-preview views of SpCreatePostActivity to its fields and clears them again
 * through ButterKnife's Unbinder.
 */
package com.calretec.android.posts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calretec.android.activities.R;

public class SpCreatePostActivity_ViewBinding implements Unbinder {
  private SpCreatePostActivity target;

  public SpCreatePostActivity_ViewBinding(SpCreatePostActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SpCreatePostActivity_ViewBinding(SpCreatePostActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or holds another view type.
    target.calretecVideoPlayer = Utils.findRequiredViewAsType(source, R.id.calretec_video_player, "field 'calretecVideoPlayer'", PlayerView.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail_image, "field 'videoThumbnail'", SimpleDraweeView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.player_state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    SpCreatePostActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calretecVideoPlayer = null;
    target.videoThumbnail = null;
    target.state = null;
  }
}
