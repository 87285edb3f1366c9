/*
 * Fills the four view fields of GamifiedUsersListAdapter.UserViewHolder from views found by id
 * under a source view, and nulls them on unbind. Unbind runs once per binding; calling it again
 * throws IllegalStateException.
 */
package com.calretec.android.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class GamifiedUsersListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private GamifiedUsersListAdapter.UserViewHolder target;

  public GamifiedUsersListAdapter$UserViewHolder_ViewBinding(
      GamifiedUsersListAdapter.UserViewHolder target, View source) {
    this.target = target;

    // These lookups are required: if an id is absent or its view has another type, construction
    // fails and the field is named in quotes.
    target.userSimpleDrawee = Utils.findRequiredViewAsType(source, R.id.item_individual_user_list_img, "field 'userSimpleDrawee'", SimpleDraweeView.class);
    target.tickImage = Utils.findRequiredViewAsType(source, R.id.item_individual_user_list_tick, "field 'tickImage'", ImageView.class);
    target.follwCard = Utils.findRequiredViewAsType(source, R.id.item_individual_user_list_card, "field 'follwCard'", CardView.class);
    target.userTitleText = Utils.findRequiredViewAsType(source, R.id.item_individual_user_list_name_txt, "field 'userTitleText'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    GamifiedUsersListAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeat call fails at the check
    // above.
    this.target = null;

    target.userSimpleDrawee = null;
    target.tickImage = null;
    target.follwCard = null;
    target.userTitleText = null;
  }
}
