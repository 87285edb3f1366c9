/*
 * Holds the views of one followed-account row, looked up once when the row is created so the
 * renderer can bind user data to it without searching the layout again on every bind.
 */
package com.calretec.android.posts.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class FollowingSpoylerHolder extends RecyclerView.ViewHolder {
    LinearLayout showMoreLayout;
    SimpleDraweeView followingaccountimage;
    FrameLayout totalShowLayout;
    LinearLayout moqLinearLayout;
    CustomTextView textViewSetValue, textViewMoqValue, followingcontactname;
    LinearLayout shadedLayout;
    LinearLayout bottomLinearLayout;
    ImageView shareButton;


    public FollowingSpoylerHolder(View itemView) {
        super(itemView);
        // The renderer loads the picture into the image view found here, and it sets its click
        // handler on the whole row view rather than on either of these views.
        followingaccountimage = itemView.findViewById(R.id.item_users_prof_img);
        followingcontactname = itemView.findViewById(R.id.followname);
    }
}
