/*
 * Connects the @BindView fields of EcommPostImageHolder to views inside a row, as ButterKnife's
 * generated binding for that holder. ButterKnife.bind creates it with the holder and its item
 * view. The constructor assigns all eleven fields, and unbind sets the same eleven back to null
 * and lets go of the holder.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostImageHolder_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; that null is how a second unbind is detected.
     */
    private EcommPostImageHolder target;

    public EcommPostImageHolder_ViewBinding(EcommPostImageHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
        // string, when the id is not found or the view is not of the given class.
        target.feedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.feed_options_layout, "field 'feedOptionsLayout'", LinearLayout.class);
        target.profileOptionsLayout = Utils.findRequiredViewAsType(source, R.id.profile_options_layout, "field 'profileOptionsLayout'", RelativeLayout.class);
        target.profilePostShare = Utils.findRequiredViewAsType(source, R.id.iv_post_share, "field 'profilePostShare'", ImageView.class);
        target.profilePostEdit = Utils.findRequiredViewAsType(source, R.id.iv_post_edit, "field 'profilePostEdit'", ImageView.class);
        target.profilePostDelete = Utils.findRequiredViewAsType(source, R.id.iv_post_delete, "field 'profilePostDelete'", ImageView.class);
        target.dotTextView = Utils.findRequiredViewAsType(source, R.id.likes_count_separator, "field 'dotTextView'", CustomTextView.class);
        target.productsTaggedIndicator = Utils.findRequiredViewAsType(source, R.id.iv_post_prod_ic, "field 'productsTaggedIndicator'", ImageView.class);
        target.ivVideoIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'ivVideoIcon'", ImageView.class);
        target.followLayout = Utils.findRequiredViewAsType(source, R.id.follow_layout, "field 'followLayout'", LinearLayout.class);
        target.followImg = Utils.findRequiredViewAsType(source, R.id.followImg, "field 'followImg'", ImageView.class);
        target.followtxt = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followtxt'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        EcommPostImageHolder target = this.target;
        // Unbinding twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so this binding no longer holds the holder even
        // while the nulling below runs.
        this.target = null;

        target.feedOptionsLayout = null;
        target.profileOptionsLayout = null;
        target.profilePostShare = null;
        target.profilePostEdit = null;
        target.profilePostDelete = null;
        target.dotTextView = null;
        target.productsTaggedIndicator = null;
        target.ivVideoIcon = null;
        target.followLayout = null;
        target.followImg = null;
        target.followtxt =null;
    }
}
