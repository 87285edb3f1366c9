/*
 * Binds the post screen's views to VideoCapturePostActivity fields and wires a click on the
 * preview layout to the activity's gotoEditCover. The activity gets no field for the clicked
 * layout. This binding keeps that layout itself, so unbind can detach the listener later. Calls
 * must run in order: the constructor first, then at most one unbind.
 */
package com.calretec.android.videoFiltersEffects.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class VideoCapturePostActivity_ViewBinding implements Unbinder {
  private VideoCapturePostActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity never sees this view.
   */
  private View previewVideoImgLayout;

  public VideoCapturePostActivity_ViewBinding(VideoCapturePostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listener below captures it. Each lookup is
   * required and fails on a missing view or one of the wrong class.
   */
  public VideoCapturePostActivity_ViewBinding(final VideoCapturePostActivity target, View source) {
    this.target = target;

    View view;
    target.videoTaggedProductsRv = Utils.findRequiredViewAsType(source, R.id.video_tag_products_recyclerview, "field 'videoTaggedProductsRv'", RecyclerView.class);
    target.videoReminderRv = Utils.findRequiredViewAsType(source, R.id.video_remind_to_recyclerview, "field 'videoReminderRv'", RecyclerView.class);
    target.previmg = Utils.findRequiredViewAsType(source, R.id.preview_video_img, "field 'previmg'", SimpleDraweeView.class);
    target.taggedEditText = Utils.findRequiredViewAsType(source, R.id.video_post_text, "field 'taggedEditText'", EditText.class);
    target.addHashTagText = Utils.findRequiredViewAsType(source, R.id.video_post_add_tag, "field 'addHashTagText'", CustomTextView.class);
    target.hashTagsList = Utils.findRequiredViewAsType(source, R.id.video_hash_tags_list, "field 'hashTagsList'", RecyclerView.class);
    target.hashTagBtn2 = Utils.findRequiredViewAsType(source, R.id.video_hashtag_btn2, "field 'hashTagBtn2'", CustomTextView.class);
    target.hashTagBtn1 = Utils.findRequiredViewAsType(source, R.id.video_hashtag_btn1, "field 'hashTagBtn1'", CustomTextView.class);
    target.postBtn = Utils.findRequiredViewAsType(source, R.id.video_post_btn, "field 'postBtn'", LinearLayout.class);
    target.editCoverPicTxt = Utils.findRequiredViewAsType(source, R.id.cv_edit_cover, "field 'editCoverPicTxt'", CustomTextView.class);
    target.hashTagsListLayout = Utils.findRequiredViewAsType(source, R.id.video_hash_tags_list_layout, "field 'hashTagsListLayout'", CardView.class);
    // The description string names the method, so a missing layout is reported against
    // gotoEditCover instead of a field.
    view = Utils.findRequiredView(source, R.id.preview_video_img_layout, "method 'gotoEditCover'");
    previewVideoImgLayout = view;
    // The debouncing listener drops clicks that arrive before an earlier click has finished being
    // handled. Rapid repeat taps therefore trigger gotoEditCover only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoEditCover();
      }
    });
  }

  @Override
  public void unbind() {
    VideoCapturePostActivity target = this.target;
    // Without this guard, a second call would reach previewVideoImgLayout after it was already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTaggedProductsRv = null;
    target.videoReminderRv = null;
    target.previmg = null;
    target.taggedEditText = null;
    target.addHashTagText = null;
    target.hashTagsList = null;
    target.hashTagBtn2 = null;
    target.hashTagBtn1 = null;
    target.postBtn = null;
    target.editCoverPicTxt = null;
    target.hashTagsListLayout = null;

    // The listener is cleared before the reference is dropped, because the listener still captures
    // the activity and the view may outlive this binding.
    previewVideoImgLayout.setOnClickListener(null);
    previewVideoImgLayout = null;
  }
}
