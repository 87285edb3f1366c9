/*
 * Caches the post image, like button and share icon of one old-post image row, found once by id in
 * the item_old_post_image layout that the renderer inflates, so binds reuse them.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommOldPostImage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customui.like.LikeButton;

public class EcommOldPostImageHolder extends RecyclerView.ViewHolder  {

    SimpleDraweeView cardImage;
    LikeButton likeButton;
    ImageView shareImage;
    LinearLayout shareLayout;
    public EcommOldPostImageHolder(View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.group_post_image);
        // likeButton is a LikeButton, whose setLiked and performAnimation the renderer calls.
        likeButton = itemView.findViewById(R.id.group_post_like);
        shareImage = itemView.findViewById(R.id.img_share);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
