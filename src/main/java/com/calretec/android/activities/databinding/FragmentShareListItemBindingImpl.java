/*
 * Concrete binding that shows one ShareDataModel as an icon and a label. setItem stores the item
 * and sets bit 0x1, invalidateAll sets bit 0x2, and both schedule a rebind. executeBindings then
 * takes and clears the bits, reads appIcon and appName from the item, and pushes them into
 * shareIcon and shareText through the standard binding adapters. With a null item, both views
 * receive null.
 */
package com.calretec.android.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.sharebuilder.ShareDataModel;

public class FragmentShareListItemBindingImpl extends FragmentShareListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null because the layout includes nothing and no view is looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentShareListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the icon at 1 and the text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentShareListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.calretec.android.customviews.CustomTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareIcon.setTag(null);
        this.shareText.setTag(null);
        // Registers this binding on the root view so bind can find it again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start as all ones, so a freshly built binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the item variable. Any other id returns false so the caller knows nothing was
        // set.
        if (1 == variableId) {
            setItem((ShareDataModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ShareDataModel Item) {
        // The field is written first and the dirty bit second, under the lock, so executeBindings
        // reads the new item. notifyPropertyChanged(1) informs property listeners, and
        // requestRebind schedules the pass.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareDataModel item = mItem;
        android.graphics.drawable.Drawable itemAppIcon = null;
        java.lang.String itemAppName = null;

        // 0x3 covers the item bit and the full-rebind bit. After only setItem, dirtyFlags is 0x1,
        // and 0x1 & 0x3 is nonzero, so the views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both locals null, which clears the icon and the text.
                if (item != null) {
                    // read item.appIcon
                    itemAppIcon = item.getAppIcon();
                    // read item.appName
                    itemAppName = item.getAppName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shareIcon, itemAppIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareText, itemAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
