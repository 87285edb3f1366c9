/*
 * Holds the two liker avatars, the summary text and the clickable container of one likes-summary
 * row, found once by id so EcommPostLikeUsersRender can fill them on each bind.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostLikesSummary;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostLikeUsersHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so EcommPostLikeUsersRender in the same package can set them directly; an id
     * missing from the layout leaves its field null.
     */
    SimpleDraweeView userOne;
    SimpleDraweeView userTwo;
    CustomTextView likesCountSummary;
    LinearLayout postsLayout;

    public EcommPostLikeUsersHolder(View itemView) {
        super(itemView);
        userOne = (SimpleDraweeView) itemView.findViewById(R.id.post_like_user_one);
        userTwo = (SimpleDraweeView) itemView.findViewById(R.id.post_like_user_two);
        likesCountSummary = (CustomTextView) itemView.findViewById(R.id.post_like_user_count);
        postsLayout = (LinearLayout)itemView.findViewById(R.id.post_like_users_summary_layout);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
