/*
 * Binds one transaction row. A Transaction and a map from status string to icon drawable are
 * stored by setters that set bits in mDirtyFlags and request a rebind. executeBindings later reads
 * and clears those bits under the object's lock, derives texts, colors and visibilities, and
 * pushes them into the row's views. Bit 0x1 means the icon map changed, 0x2 the transaction, and
 * 0x4 a full rebind. Higher bits are set during one pass to record which side of each condition
 * was taken, so later blocks compute only the values that side needs.
 */
package com.calretec.android.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretec.android.activities.R;
import com.calretec.android.ui.spoylmoney.CalretecTransactionsAdapter;

public class ListItemCalretecTransactionsBindingImpl extends ListItemCalretecTransactionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tran_wallet, 10);
    }
    // views
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    /**
     * mboundView1 is the drawee image shown only when the transaction has a referring user.
     * mboundView2 is the plain image shown instead when there is none, and it receives the icon
     * looked up by status.
     */
    private final android.widget.ImageView mboundView2;

    public ListItemCalretecTransactionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and collects 11 views into an array whose indexes must match the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemCalretecTransactionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.calretec.android.customviews.CustomTextView) bindings[5]
            , (com.calretec.android.customviews.CustomTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.calretec.android.customviews.CustomTextView) bindings[9]
            , (com.calretec.android.customviews.CustomTextView) bindings[7]
            , (com.calretec.android.customviews.CustomTextView) bindings[4]
            , (com.calretec.android.customviews.CustomTextView) bindings[6]
            , (com.calretec.android.customviews.CustomTextView) bindings[3]
            );
        // Clears the tags that mark bound views in the inflated layout, once mapBindings has used
        // them to locate each view.
        this.connectionTv.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.shareAgainTv.setTag(null);
        this.transMoneyLayout.setTag(null);
        this.transactionComment.setTag(null);
        this.tvAmount.setTag(null);
        this.tvDate.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTransid.setTag(null);
        // setRootTag links root to this binding; invalidateAll then sets the full-rebind bit so
        // the first executeBindings fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits, including the all-ones
                // initial value, with 0x4. Every mask executeBindings tests for a full pass (0x7,
                // 0x6) includes 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial all-ones value, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 3 match the ids passed to notifyPropertyChanged in the two setters; any other
        // id returns false so the caller knows this layout has no such variable.
        if (4 == variableId) {
            setIconsList((java.util.Map<java.lang.String, android.graphics.drawable.Drawable>) variable);
        }
        else if (3 == variableId) {
            setTransaction((com.calretec.android.ui.spoylmoney.Transaction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIconsList(@Nullable java.util.Map<java.lang.String, android.graphics.drawable.Drawable> IconsList) {
        // The field is written before the bit is set, so the scheduled bind sees the new map; bit
        // 0x1 alone later refreshes only the status icon in mboundView2.
        this.mIconsList = IconsList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setTransaction(@Nullable com.calretec.android.ui.spoylmoney.Transaction Transaction) {
        // Bit 0x2 drives every text, color and visibility derived from the transaction, and also
        // the status icon, because the icon key is the status.
        this.mTransaction = Transaction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0 in the constructor), so a field
        // change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits atomically; a setter running after this point sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Map<java.lang.String, android.graphics.drawable.Drawable> iconsList = mIconsList;
        com.calretec.android.ui.spoylmoney.Transaction transaction = mTransaction;
        int transactionAmountColor = 0;
        java.lang.String transactionDate = null;
        boolean pendingTabTransaction = false;
        com.calretec.android.ui.spoylmoney.MoneyUser transactionRefUser = null;
        java.lang.String transactionComment = null;
        java.lang.String transactionStatus = null;
        java.lang.String transactionReferredString = null;
        int transactionReferredVisibility = 0;
        java.lang.String connectionString = null;
        java.lang.Integer transactionConnection = null;
        java.lang.String transactionType = null;
        java.lang.String connectionText = null;
        int connectionVisibility = 0;
        boolean refUserNotNull = false;
        int transactionCommentVisibility = 0;
        int refUserVisibility = 0;
        int refUserGoneVisibility = 0;
        int transactionDateVisibility = 0;
        boolean transactionTypeEqualsDR = false;
        int transIdColor = 0;
        android.graphics.drawable.Drawable iconsListGetStatus = null;
        java.lang.String refUserName = null;
        boolean transactionStatusJoined = false;
        java.lang.String refUserProfilePic = null;
        java.lang.String debitAmountText = null;
        java.lang.String creditAmountText = null;
        java.lang.String refUserProfilePicOrEmpty = null;
        java.lang.String refUserNameOrEmpty = null;
        java.lang.String transactionAmountText = null;
        java.lang.String transactionStatusText = null;
        int shareAgainVisibility = 0;

        // Mask 0x7 means any change. Example: setIconsList alone leaves 0x1, so the 0x6 block
        // below is skipped, but the status is still read at 280 and its icon looked up at 300;
        // only mboundView2 is updated at the end.
        if ((dirtyFlags & 0x7L) != 0) {

                if((dirtyFlags & 0x6L) != 0) {

                    // A null transaction leaves every read value at its default: null strings, a
                    // null connection and not pending.
                    if (transaction != null) {
                        // read transaction.getReferredString()
                        transactionReferredString = transaction.getReferredString();
                        // read transaction.getReferredVisibility()
                        transactionReferredVisibility = transaction.getReferredVisibility();
                        // read transaction.getComment()
                        transactionComment = transaction.getComment();
                        // read transaction.getDate()
                        transactionDate = transaction.getDate();
                        // read transaction.getRefUser()
                        transactionRefUser = transaction.getRefUser();
                        // read transaction.getConnectionString()
                        connectionString = transaction.getConnectionString();
                        // read transaction.getConnection()
                        transactionConnection = transaction.getConnection();
                        // read transaction.getTransactionType()
                        transactionType = transaction.getTransactionType();
                        // read transaction.getPendingTab()
                        pendingTabTransaction = transaction.getPendingTab();
                    }
                    if((dirtyFlags & 0x6L) != 0) {
                        // 0x400 marks a pending row and 0x200 a non-pending one; 0x200 later
                        // enables the debit or credit color at 311.
                        if(pendingTabTransaction) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }

                    // read transaction.getComment() != null
                    boolean transactionCommentNotNull = transactionComment != null;
                    // read transaction.getRefUser() != null
                    refUserNotNull = transactionRefUser != null;
                    // read ". " + connectionString
                    connectionText = ". " + connectionString;
                    // safeUnbox turns a null connection into 0, so a missing count hides
                    // connectionTv below.
                    int connectionValue = androidx.databinding.ViewDataBinding.safeUnbox(transactionConnection);

                    if((dirtyFlags & 0x6L) != 0) {
                        if(transactionCommentNotNull) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                    if((dirtyFlags & 0x6L) != 0) {
                        // With a referring user, bits such as 0x40, 0x4000, 0x4000000 and
                        // 0x10000000 later enable reading the profile picture, the name and the
                        // joined check. Without one, those reads are skipped and empty or false
                        // values are used.
                        if (refUserNotNull) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x20000000L;
                        }
                    }

                    // read transaction.getDate() != null ? transaction.getDate().isEmpty() : false
                    boolean transactionDateEmpty = (transactionDate != null) ? transactionDate.isEmpty() : false;
                    // read transactionType != null ? transactionType.equals("DR") : false
                    transactionTypeEqualsDR = (transactionType != null) ? transactionType.equals("DR") : false;

                    // 0x100 marks a debit (type exactly "DR", case-sensitive) and 0x80 a credit;
                    // together, as mask 0x180, they gate reading the amount at 327.
                    if((dirtyFlags & 0x6L) != 0) {
                        if(transactionTypeEqualsDR) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x200L) != 0) {
                        if(transactionTypeEqualsDR) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }

                    // read (transaction.getComment() != null) ? View.VISIBLE : View.GONE
                    transactionCommentVisibility = ((transactionCommentNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (transaction.getRefUser() != null) ? View.VISIBLE : View.GONE
                    refUserVisibility = ((refUserNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (transaction.getRefUser() != null) ? View.GONE : View.VISIBLE
                    refUserGoneVisibility = ((refUserNotNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read connection > 0
                    boolean connectionPositive = connectionValue > 0;
                    // read !(transaction.getDate().isEmpty())
                    boolean transactionDateNotEmpty = !transactionDateEmpty;

                    if((dirtyFlags & 0x6L) != 0) {
                        if(connectionPositive) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // A null date counts as not empty here, so tvDate stays VISIBLE; only an empty
                    // string hides it.
                    if((dirtyFlags & 0x6L) != 0) {
                        if(transactionDateNotEmpty) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }

                    // read (connection > 0) ? View.VISIBLE : View.GONE
                    connectionVisibility = ((connectionPositive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (!(transaction.getDate().isEmpty())) ? View.VISIBLE : View.GONE
                    transactionDateVisibility = ((transactionDateNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // The status is read for any set bit, outside the 0x6 block, because the icon
                // lookup at 300 needs it even when only the icon map changed.
                if (transaction != null) {
                    // read transaction.getStatus()
                    transactionStatus = transaction.getStatus();
                }

                // The cancelled check ignores case: "Cancelled" or "CANCELLED" colors tvTransid
                // red, while any other status, including null, uses colorControlNormal.
                if((dirtyFlags & 0x6L) != 0) {
                    // read transaction.getStatus() != null ? transaction.getStatus().equalsIgnoreCase("cancelled") : false
                    boolean transactionStatusCancelled = (transactionStatus != null) ? transactionStatus.equalsIgnoreCase("cancelled") : false;
                    if((dirtyFlags & 0x6L) != 0) {
                        if(transactionStatusCancelled) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    // read cancelled ? R.color.calretec_red_flat : R.color.colorControlNormal
                    transIdColor = getColorFromResource(this.tvTransid, ((transactionStatusCancelled) ? (R.color.calretec_red_flat) : (R.color.colorControlNormal)));
                }

                // A null map leaves the drawable null, which is what mboundView2 receives at the
                // end.
                if (iconsList != null) {
                    // read iconsList.get(transaction.getStatus())
                    iconsListGetStatus = iconsList.get(transactionStatus);
                }
        }
        // Mask 0x10004000 holds bits set only when a referring user exists, so the name is read
        // only in that case.
        if ((dirtyFlags & 0x10004000L) != 0) {
            if (transactionRefUser != null) {
                // read transaction.getRefUser().getName()
                refUserName = transactionRefUser.getName();
            }
        }
        // Runs only for non-pending rows (0x200); pending rows get black at 348 instead.
        if ((dirtyFlags & 0x200L) != 0) {
            // read transactionType.equals("DR") ? R.color.calretec_money_debited_color : R.color.calretec_money_credited_color
            transactionAmountColor = getColorFromResource(this.tvAmount, ((transactionTypeEqualsDR) ? (R.color.calretec_money_debited_color) : (R.color.calretec_money_credited_color)));
        }
        // Runs only with a referring user (0x4000000); the result is also forced to false below
        // when there is none.
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (transactionStatus != null) {
                // read transaction.getStatus().equalsIgnoreCase("joined")
                transactionStatusJoined = transactionStatus.equalsIgnoreCase("joined");
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (transactionRefUser != null) {
                // read transaction.getRefUser().getProfilePic()
                refUserProfilePic = transactionRefUser.getProfilePic();
            }
        }
        // Mask 0x180 covers both debit and credit, so the amount is read on every transaction
        // pass. The sign is chosen below: a "DR" amount of "25.00" becomes "-25.00", and any other
        // type gives "+25.00".
        if ((dirtyFlags & 0x180L) != 0) {
            java.lang.String transactionAmount = null;
            if (transaction != null) {
                // read transaction.getAmount()
                transactionAmount = transaction.getAmount();
            }
            if ((dirtyFlags & 0x100L) != 0) {
                // read "-" + amount
                debitAmountText = "-" + transactionAmount;
            }
            if ((dirtyFlags & 0x80L) != 0) {
                // read "+" + amount
                creditAmountText = "+" + transactionAmount;
            }
        }

        // Merges the per-branch values into the final ones; without a referring user, loadImage
        // receives empty strings for both the picture and the name.
        if ((dirtyFlags & 0x6L) != 0) {
                // read transaction.getRefUser() != null ? transaction.getRefUser().getProfilePic() : ""
                refUserProfilePicOrEmpty = ((refUserNotNull) ? (refUserProfilePic) : (""));
                // read transactionType.equals("DR") ? "-" + amount : "+" + amount
                transactionAmountText = ((transactionTypeEqualsDR) ? (debitAmountText) : (creditAmountText));
                if (pendingTabTransaction) {
                    // pending amounts are shown in black
                    transactionAmountColor = getColorFromResource(this.tvAmount, R.color.black);
                }
                // read transaction.getRefUser() != null ? transaction.getRefUser().getName() : ""
                refUserNameOrEmpty = ((refUserNotNull) ? (refUserName) : (""));
                // read transaction.getRefUser() != null ? transaction.getStatus().equalsIgnoreCase("joined") : false
                transactionStatusJoined = ((refUserNotNull) ? (transactionStatusJoined) : (false));
                // read transaction.getRefUser() != null ? transaction.getRefUser().getName() : transaction.getStatus()
                transactionStatusText = ((refUserNotNull) ? (refUserName) : (transactionStatus));
                // tvStatus shows the referring user's name when there is one, else the raw status.
                // shareAgainTv is visible only when there is a referring user and the status
                // equalsIgnoreCase "joined".
                if((dirtyFlags & 0x6L) != 0) {
                    if(transactionStatusJoined) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read joined ? View.VISIBLE : View.GONE
                shareAgainVisibility = ((transactionStatusJoined) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
                // With no transaction bits, the color is unused, because the view updates below
                // are skipped as well.
                transactionAmountColor = 0;
        }
        // All transaction-derived views update together; the icon drawable is applied separately
        // below because it also changes when only the map changes.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.connectionTv, connectionText);
            this.connectionTv.setVisibility(connectionVisibility);
            this.mboundView1.setVisibility(refUserVisibility);
            // loadImage receives the picture URL and the name, both empty when there is no
            // referring user.
            CalretecTransactionsAdapter.loadImage(this.mboundView1, refUserProfilePicOrEmpty, refUserNameOrEmpty);
            this.mboundView2.setVisibility(refUserGoneVisibility);
            this.shareAgainTv.setVisibility(shareAgainVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transactionComment, transactionComment);
            this.transactionComment.setVisibility(transactionCommentVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, transactionAmountText);
            this.tvAmount.setTextColor(transactionAmountColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, transactionDate);
            this.tvDate.setVisibility(transactionDateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, transactionStatusText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTransid, transactionReferredString);
            this.tvTransid.setVisibility(transactionReferredVisibility);
            this.tvTransid.setTextColor(transIdColor);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, iconsListGetStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
