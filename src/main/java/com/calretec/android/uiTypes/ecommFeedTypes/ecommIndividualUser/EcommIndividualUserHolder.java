/*
 * Holds the avatar, name and follow-icon views of one individual-user row, found once by id when
 * the holder is created so that each later bind by the renderer reuses them.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommIndividualUserHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView userImg;
    CustomTextView userTitle;
    ImageView followImg;
    public EcommIndividualUserHolder(View viewItem) {
        super(viewItem);
        // itemView is the viewItem just passed to super, so these lookups search the inflated row.
        userTitle = itemView.findViewById(R.id.item_individual_user_name_txt);
        followImg = itemView.findViewById(R.id.item_individual_user_follow_img);
        userImg = itemView.findViewById(R.id.item_individual_user_img);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
