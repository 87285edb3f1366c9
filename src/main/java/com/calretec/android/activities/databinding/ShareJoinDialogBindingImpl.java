/*
 * Fills the share-join dialog from a ShareEarnInviteObj. setItem stores the item, sets dirty bit
 * 0x1 and requests a rebind; executeBindings later reads and clears the bits under the object's
 * lock and pushes the derived texts and image URLs into the views. Bit 0x2 comes from
 * invalidateAll and forces a full pass. Higher bits, set during the pass, record whether the title
 * and URLs are null, so only the needed values are computed. The title is split on newlines: its
 * first line goes to sJInvitedBy and its second to sJInvitedByName.
 */
package com.calretec.android.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.R;

public class ShareJoinDialogBindingImpl extends ShareJoinDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views carry no binding expressions and are found by id; they take indexes 6
        // to 9 of the 10-entry array mapBindings fills.
        sViewsWithIds.put(R.id.s_j_cross_ic, 6);
        sViewsWithIds.put(R.id.s_j_user_layout, 7);
        sViewsWithIds.put(R.id.s_j_btn_join, 8);
        sViewsWithIds.put(R.id.s_j_txt_never, 9);
    }

    public ShareJoinDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ShareJoinDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.calretec.android.customviews.CustomTextView) bindings[3]
            , (com.calretec.android.customviews.CustomTextView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.calretec.android.customviews.CustomTextView) bindings[5]
            , (com.calretec.android.customviews.CustomTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that marked the bound views, once mapBindings has located them.
        this.sJInvitedBy.setTag(null);
        this.sJInvitedByName.setTag(null);
        this.sJMyUser.setTag(null);
        this.sJOtherUser.setTag(null);
        this.sJPointsMsg.setTag(null);
        this.shareConstraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits, including the all-ones initial value, with 0x2, which
                // every 0x3 mask in executeBindings accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts, matching notifyPropertyChanged(1) in
        // setItem; any other id returns false.
        if (1 == variableId) {
            setItem((com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a field change never triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits atomically, so an item set during binding schedules a
            // fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemDescription = null;
        java.lang.String itemReferralUrl = null;
        java.lang.String itemMyUserUrl = null;
        boolean itemTitleNotNull = false;
        boolean itemTitleNull = false;
        boolean itemReferralUrlNotNull = false;
        boolean itemMyUserUrlNotNull = false;
        java.lang.String itemMyUserUrlOrEmpty = null;
        java.lang.String itemTitleOrEmpty = null;
        java.lang.String itemReferralUrlOrEmpty = null;
        java.lang.String[] itemTitleLines = null;
        java.lang.String itemTitleLine0 = null;
        java.lang.String itemTitleLine1 = null;
        java.lang.String invitedByText = null;
        java.lang.String invitedByNameText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    // A null item leaves the title, description and both URLs null, which below
                    // gives empty invited-by texts and empty image URLs.
                    if (item != null) {
                        // read item.getTitle()
                        itemTitle = item.getTitle();
                        // read item.getDescription()
                        itemDescription = item.getDescription();
                        // read item.getReferralUrl()
                        itemReferralUrl = item.getReferralUrl();
                        // read item.getMyUserUrl()
                        itemMyUserUrl = item.getMyUserUrl();
                    }

                    // read item.getTitle() != null
                    itemTitleNotNull = ((itemTitle) != (null));
                    // read item.getTitle() == null
                    itemTitleNull = ((itemTitle) == (null));
                    // read item.getReferralUrl() != null
                    itemReferralUrlNotNull = ((itemReferralUrl) != (null));
                    // read item.getMyUserUrl() != null
                    itemMyUserUrlNotNull = ((itemMyUserUrl) != (null));

                    if((dirtyFlags & 0x3L) != 0) {
                        if(itemTitleNotNull) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0x3L) != 0) {
                        // 0x4 and 0x40 mark a non-null title and later enable splitting it; 0x8
                        // and 0x80 mark a null title.
                        if(itemTitleNull) {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x3L) != 0) {
                        if(itemReferralUrlNotNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0x3L) != 0) {
                        if(itemMyUserUrlNotNull) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
        }
        // Null URLs and a null title become "" before reaching the image loaders.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read (itemMyUserUrl != null) ? itemMyUserUrl : ""
                    itemMyUserUrlOrEmpty = ((itemMyUserUrlNotNull) ? (itemMyUserUrl) : (""));
                    // read (item.getTitle() != null) ? item.getTitle() : ""
                    itemTitleOrEmpty = ((itemTitleNotNull) ? (itemTitle) : (""));
                    // read (itemReferralUrl != null) ? itemReferralUrl : ""
                    itemReferralUrlOrEmpty = ((itemReferralUrlNotNull) ? (itemReferralUrl) : (""));
        }
        // Example: title "A\nB" splits to ["A", "B"], so the two invited-by views get "A" and "B".
        // A title without a newline gives one element, and getFromArray returns null for index 1,
        // leaving sJInvitedByName with null text.
        if ((dirtyFlags & 0x44L) != 0) {
                    // the title is split into lines for the two invited-by views
                    if (itemTitle != null) {
                        itemTitleLines = itemTitle.split("\n");
                    }
                    if ((dirtyFlags & 0x4L) != 0 && itemTitleLines != null) {
                        itemTitleLine0 = getFromArray(itemTitleLines, 0);
                    }
                    if ((dirtyFlags & 0x40L) != 0 && itemTitleLines != null) {
                        itemTitleLine1 = getFromArray(itemTitleLines, 1);
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    // read (item.getTitle() == null) ? "" : item.getTitle().split("\n")[0]
                    invitedByText = ((itemTitleNull) ? ("") : (itemTitleLine0));
                    // read (item.getTitle() == null) ? "" : item.getTitle().split("\n")[1]
                    invitedByNameText = ((itemTitleNull) ? ("") : (itemTitleLine1));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sJInvitedBy, invitedByText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sJInvitedByName, invitedByNameText);
            // profileImage gets the own-user URL; referralLoadImage gets the referrer URL and the
            // full title, each "" rather than null.
            com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj.profileImage(this.sJMyUser, itemMyUserUrlOrEmpty);
            com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj.referralLoadImage(this.sJOtherUser, itemReferralUrlOrEmpty, itemTitleOrEmpty);
            // The description is passed unchanged, without the empty-string substitution used for
            // the URLs and the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sJPointsMsg, itemDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
