/*
 * Keeps the balance card views in step with one Money object. setMoneyDetails or invalidateAll
 * sets a bit in mDirtyFlags under the instance lock and asks for a rebind. executeBindings later
 * takes and clears those bits, reads each Money getter once, and pushes the texts and the cash-out
 * visibility to the views. The constructor maps the views before its closing invalidateAll, which
 * schedules the first pass; if no Money has been set by then, that pass sets every text to null
 * and shows the button.
 */
package com.calretec.android.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.R;
import com.calretec.android.ui.spoylmoney.Money;

/**
 * Binds the balance card of the money/points screen: the user's name, the balance, the
 * "Available Money/Points" label, the pending amount, and the cash-out button, hidden while a
 * cash-out request is raised. Dirty bits: 0x1 is moneyDetails and 0x2 a full rebind; 0x4/0x8
 * record which branch of the request-raised condition one bind pass took.
 */
public class ActivitySpoylmoneyBindingImpl extends ActivitySpoylmoneyBinding  {

    /**
     * No included layouts are bound, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with an id and no binding expression follow the tagged views 0 to 5.
        sViewsWithIds.put(R.id.appBarLayout, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.backButton, 8);
        sViewsWithIds.put(R.id.cardConstraintLayout, 9);
        sViewsWithIds.put(R.id.coinImg, 10);
        sViewsWithIds.put(R.id.pendingAmount, 11);
        sViewsWithIds.put(R.id.earnTextView, 12);
        sViewsWithIds.put(R.id.faqTv, 13);
        sViewsWithIds.put(R.id.tabLayout, 14);
        sViewsWithIds.put(R.id.transactionsPager, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySpoylmoneyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0, the bound views at 1 to 5 and the other views with ids at 6 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The casts pick views by slot in the order the base constructor takes them; the 0 passed
     * first is the count of observable fields, which is why onFieldChange has nothing to track.
     */
    private ActivitySpoylmoneyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (com.calretec.android.customviews.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (com.calretec.android.customviews.CustomTextView) bindings[12]
            , (com.calretec.android.customviews.CustomTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (com.calretec.android.customviews.CustomTextView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[14]
            , (com.calretec.android.customviews.CustomTextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[15]
            , (com.calretec.android.customviews.CustomTextView) bindings[1]
            );
        // The layout tags were only needed by mapBindings to find the bound views, so they are
        // cleared once the views are held in fields.
        this.availableEarnings.setTag(null);
        this.calretecMoney.setTag(null);
        this.cashoutBtn.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView2.setTag(null);
        this.userName.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first bind pass only after every view field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, since 0x2 alone already makes executeBindings
                // rebind everything, as its masks test 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of moneyDetails, the same one setMoneyDetails notifies with; any other id is
        // reported as not set.
        if (2 == variableId) {
            setMoneyDetails((Money) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoneyDetails(@Nullable Money MoneyDetails) {
        // The field is written before the flag so the next pass reads the new object; null is
        // accepted and empties the card.
        this.mMoneyDetails = MoneyDetails;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that moneyDetails changed before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered there is nothing to react to, so no change here
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter running during this pass
        // leaves a fresh bit and its own rebind request instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Money moneyDetails = mMoneyDetails;
        java.lang.String moneyDetailsUserName = null;
        java.lang.Double moneyDetailsCalretecMoney = null;
        java.lang.String stringValueOfMoneyDetailsCalretecMoney = null;
        java.lang.String moneyDetailsAvailableString = null;
        java.lang.Double moneyDetailsPendingAmount = null;
        java.lang.String pendingAmountText = null;
        boolean moneyDetailsIsRequestRaised = false;
        int moneyDetailsIsRequestRaisedViewGONEViewVISIBLE = 0;

        // Bits 0x1 and 0x2 each mean every view needs rebinding; with neither set, the views are
        // left as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no Money, every text stays null and isRequestRaised stays false, so the
                // button is shown.
                if (moneyDetails != null) {
                    // read moneyDetails.userName
                    moneyDetailsUserName = moneyDetails.getUserName();
                    // read moneyDetails.calretecMoney
                    moneyDetailsCalretecMoney = moneyDetails.getCalretecMoney();
                    // read moneyDetails.availableString
                    moneyDetailsAvailableString = moneyDetails.getAvailableString();
                    // read moneyDetails.pendingAmount
                    moneyDetailsPendingAmount = moneyDetails.getPendingAmount();
                    // read moneyDetails.isRequestRaised
                    moneyDetailsIsRequestRaised = moneyDetails.isRequestRaised();
                    // Until the details arrive the amounts stay empty rather than showing "null".
                    // read String.valueOf(moneyDetails.calretecMoney)
                    stringValueOfMoneyDetailsCalretecMoney = java.lang.String.valueOf(moneyDetailsCalretecMoney);
                    // read "Pending " + String.valueOf(moneyDetails.pendingAmount)
                    pendingAmountText = "Pending " + java.lang.String.valueOf(moneyDetailsPendingAmount);
                }
            // The 0x4/0x8 bits go only into the local copy, which is dropped when this method
            // returns, so they never reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(moneyDetailsIsRequestRaised) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read moneyDetails.isRequestRaised ? View.GONE : View.VISIBLE
                moneyDetailsIsRequestRaisedViewGONEViewVISIBLE = ((moneyDetailsIsRequestRaised) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.availableEarnings, moneyDetailsAvailableString);
            // String.valueOf gives the Double's own text, e.g. 25.0 shows as "25.0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calretecMoney, stringValueOfMoneyDetailsCalretecMoney);
            // Example: isRequestRaised true gives View.GONE and hides the button; false, or no
            // Money at all, gives View.VISIBLE.
            this.cashoutBtn.setVisibility(moneyDetailsIsRequestRaisedViewGONEViewVISIBLE);
            // Example: a pending amount of 12.5 shows as "Pending 12.5".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, pendingAmountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, moneyDetailsUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moneyDetails
        flag 1 (0x2L): null
        flag 2 (0x4L): moneyDetails.isRequestRaised ? View.GONE : View.VISIBLE
        flag 3 (0x8L): moneyDetails.isRequestRaised ? View.GONE : View.VISIBLE
    flag mapping end*/
}
