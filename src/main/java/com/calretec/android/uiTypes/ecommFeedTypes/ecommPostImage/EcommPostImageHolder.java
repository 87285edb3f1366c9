/*
 * Holds the views of one image post card in a RecyclerView row, looking each one up once when the
 * holder is built so binding code can set them directly. Two lookup styles fill it:
 * ButterKnife.bind fills the @BindView fields through the generated
 * EcommPostImageHolder_ViewBinding, then plain findViewById calls fill the rest. No content or
 * listeners are set here; the fields are package-private so code in this package, such as that
 * binding class, can assign them.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostImageHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by the findViewById calls in the constructor; if an id is absent from the inflated
     * layout the field is left null instead of failing.
     */
    SimpleDraweeView cardImage;
    SimpleDraweeView userProfileImg;
    LikeButton likeButton;
    ImageView shareImage;
    ConstraintLayout constraintLayout;
    CustomTextView postText;
    CustomTextView likesCount;
    CustomTextView commentsCount;
    CustomTextView userName;
    RelativeLayout profileLayout;
    FrameLayout imageFrame;
    ImageView heartAnim;
    RelativeLayout bookMarkView;
    ImageView ivBookmark;
    ImageView ivShare;

    @BindView(R.id.feed_options_layout)
    LinearLayout feedOptionsLayout;

    @BindView(R.id.profile_options_layout)
    RelativeLayout profileOptionsLayout;

    @BindView(R.id.iv_post_share)
    ImageView profilePostShare;

    @BindView(R.id.iv_post_edit)
    ImageView profilePostEdit;

    @BindView(R.id.iv_post_delete)
    ImageView profilePostDelete;

    @BindView(R.id.likes_count_separator)
    CustomTextView dotTextView;

    @BindView(R.id.iv_post_prod_ic)
    ImageView productsTaggedIndicator;

    @BindView(R.id.iv_video_icon)
    ImageView ivVideoIcon;

    @BindView(R.id.follow_layout)
    LinearLayout followLayout;

    @BindView(R.id.followImg)
    ImageView followImg;

    @BindView(R.id.tv_follow)
    CustomTextView followtxt;

    public EcommPostImageHolder(View itemView) {
        super(itemView);
        // Runs first and throws if any required @BindView view is missing or of the wrong type, so
        // a layout lacking one of those ids fails here before the other lookups run.
        ButterKnife.bind(this,itemView);
        cardImage = (SimpleDraweeView) itemView.findViewById(R.id.group_post_image);
        userProfileImg = (SimpleDraweeView) itemView.findViewById(R.id.user_prof_img);
        likeButton =  (LikeButton) itemView.findViewById(R.id.post_like);
        shareImage =  (ImageView) itemView.findViewById(R.id.img_share);
        constraintLayout = (ConstraintLayout)itemView.findViewById(R.id.constraint_layout);
        postText = (CustomTextView)itemView.findViewById(R.id.post_text);
        likesCount = (CustomTextView)itemView.findViewById(R.id.likes_count);
        commentsCount = (CustomTextView)itemView.findViewById(R.id.comments_count);
        userName = (CustomTextView)itemView.findViewById(R.id.user_name_post_card);
        profileLayout = (RelativeLayout)itemView.findViewById(R.id.profile_layout);
        imageFrame = (FrameLayout)itemView.findViewById(R.id.image_frame);
        heartAnim = (ImageView)itemView.findViewById(R.id.heart_anim);
        bookMarkView = (RelativeLayout)itemView.findViewById(R.id.share_bookmark_view);
        ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
        ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
        // dotTextView is also bound by ButterKnife above with the same id, so this assignment
        // looks that view up a second time.
        dotTextView = (CustomTextView) itemView.findViewById(R.id.likes_count_separator);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
