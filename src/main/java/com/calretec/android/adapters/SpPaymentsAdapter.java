/*
 * Renders a list of payment options as RecyclerView rows, each with an icon, a title, optional
 * offer text, a charges or wallet-balance subtitle and a checkbox. onBindViewHolder reads one
 * PaymentModeObj per row and switches on its payment mode to decide which of the subtitle,
 * link-account label and checkbox show. Rows whose mode is unavailable are dimmed by a translucent
 * foreground, and tapping them shows a toast instead of reaching the listener. The context passed
 * in must be a BaseActivity, because both the toast and the terms page cast it to one.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpBrowserActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.util.NetworkUtil;

import java.util.ArrayList;

public class SpPaymentsAdapter extends RecyclerView.Adapter<SpPaymentsAdapter.PaymentViewHolder>{
    /**
     * Backing list, held by reference: setUpdatedList swaps it and getPaymentModeObjArrayList
     * hands out this same instance, so changes made through that getter show on the next rebind.
     */
    ArrayList<PaymentModeObj> paymentModeObjArrayList;
    Context mContext;
    ItemClickListener itemClickListener;
    /**
     * Foregrounds for the availability overlay are built once here rather than on every bind; the
     * white_alpha_70 one washes out unavailable rows.
     */
    ColorDrawable transparentColorDrawable;
    ColorDrawable unavailableColorDrawable;
    String rupeeSymbol;
    /**
     * One drawable instance shared by every row's description; each view holder sets its bounds in
     * its constructor.
     */
    Drawable questionMarkDrawable;

    /**
     * Implemented by the hosting screen; onItemClick fires only for available modes, and
     * onWalletLinkClicked only for unlinked wallets tapped while online.
     */
    public interface ItemClickListener {
        public void onItemClick(View v, int position);

        public void onWalletLinkClicked(int position);
    }

    public SpPaymentsAdapter(Context context, ArrayList<PaymentModeObj> paymentModeObjArrayList, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.paymentModeObjArrayList = paymentModeObjArrayList;
        this.itemClickListener = itemClickListener;
        transparentColorDrawable = new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(), R.color.transparent, null));
        unavailableColorDrawable = new ColorDrawable(ResourcesCompat.getColor(mContext.getResources(), R.color.white_alpha_70, null));
        rupeeSymbol = mContext.getString(R.string.rupee_symbol);
        questionMarkDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_question, null);
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payable_item, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, final int position) {
        final PaymentModeObj paymentModeObj = paymentModeObjArrayList.get(position);
        // Recycled holders keep the previous row's state, so the checkbox and subtitle are reset
        // here before the mode-specific switch below shows or hides them again.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.itemView.setTag(paymentModeObj);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Availability is read from the object tagged on the row; unavailable modes never
                // reach the listener.
                if(((PaymentModeObj)view.getTag()).isModeAvailableToProceedPayment()){
                    itemClickListener.onItemClick(view,position);
                } else {
                    ((BaseActivity)mContext).showToast("This payment mode is currently unavailable");
                }
            }
        });
        holder.paymentImageView.setImageResource(paymentModeObj.getPaymentDrawableImage());
        holder.paymentTitle.setText(paymentModeObj.getPaymentPartnerTitle());
        // Offer text shows only when it is non-null and non-empty; otherwise the whole description
        // container collapses.
        if(paymentModeObj.getPaymentOfferDescription() != null && paymentModeObj.getPaymentOfferDescription().length() != 0){
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.paymentDesc.setVisibility(View.VISIBLE);
            holder.paymentDesc.setText(paymentModeObj.getPaymentOfferDescription());
        } else {
            holder.descLayout.setVisibility(View.GONE);
        }
        holder.paymentSubTitle.setVisibility(View.GONE);
        holder.paymentSubTitle.setClickable(false);
        switch (paymentModeObj.getPaymentMode()){
            case COD:
                holder.paymentSubTitle.setVisibility(View.VISIBLE);
                holder.linkAccount.setVisibility(View.GONE);
                // Any positive charge is printed as a number, e.g. 40.0f gives "( Charges: " +
                // symbol + "40.0 )"; zero or negative charges read FREE.
                if(paymentModeObj.getPaymentChargesAmount() > 0.0f){
                    holder.paymentSubTitle.setText("( "+"Charges: "+rupeeSymbol+paymentModeObj.getPaymentChargesAmount()+" )");
                } else{
                    holder.paymentSubTitle.setText("( Charges: FREE )");
                }
                break;
            case AMAZON_PAY:
                holder.paymentSubTitle.setVisibility(View.VISIBLE);
                // A linked wallet shows its balance; an unlinked one hides the checkbox and
                // subtitle and shows the link-account label instead.
                if(paymentModeObj.isWalletLinked()){
                    holder.linkAccount.setVisibility(View.GONE);
                    holder.paymentSubTitle.setText("( "+"Balance: "+rupeeSymbol+paymentModeObj.getPaymentWalletBalance()+" )");
                } else {
                    holder.linkAccount.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.paymentSubTitle.setVisibility(View.GONE);
                }
                break;
            case PAYTM:
                holder.paymentSubTitle.setVisibility(View.VISIBLE);
                // Paytm rows hide the offer text even when it was set above, while descLayout
                // keeps the visibility chosen earlier.
                holder.paymentDesc.setVisibility(View.GONE);
                if(paymentModeObj.isWalletLinked()){
                    holder.linkAccount.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.paymentSubTitle.setText("( "+"Balance: "+rupeeSymbol+paymentModeObj.getPaymentWalletBalance()+" )");
                    holder.paymentDesc.setVisibility(View.GONE);
                } else {
                    holder.linkAccount.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.paymentSubTitle.setVisibility(View.GONE);
                }
                break;
            // Modes not listed in this switch keep the reset state from the top of the method,
            // with linkAccount left as the recycled view had it.
            case ONLINE_PAY:
                holder.linkAccount.setVisibility(View.GONE);
                holder.paymentSubTitle.setVisibility(View.GONE);
                break;
        }
        // Checked state comes from the model, since the checkbox itself is made non-clickable in
        // the holder.
        holder.checkBox.setChecked(paymentModeObj.isCheckboxSelected());

        // setCompoundDrawables draws with the drawable's existing bounds, which the holder
        // constructor set; a non-null URL puts the question-mark icon after the text.
        if(paymentModeObj.getPaymentTermsAndConditionUrl() == null){
            holder.paymentDesc.setCompoundDrawables(null, null, null, null);
            holder.paymentDesc.setClickable(false);
        } else {
            holder.paymentDesc.setCompoundDrawables( null, null, questionMarkDrawable, null);
            holder.paymentDesc.setClickable(true);
        }

        holder.paymentDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL also counts as absent here, so no browser page opens for it.
                if(paymentModeObj.getPaymentTermsAndConditionUrl() == null || paymentModeObj.getPaymentTermsAndConditionUrl().isEmpty()){
                    return;
                }
                SpBrowserActivity.newActivity((BaseActivity) mContext, paymentModeObj.getPaymentTermsAndConditionUrl(), "Terms & Conditions");
            }
        });

        // The position is stored as a tag and parsed back in the click handler below.
        holder.paymentSubTitle.setTag(Integer.valueOf(position));

        holder.paymentSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while offline or for unavailable modes; past that, only Amazon Pay and
                // Paytm rows whose wallet is not yet linked report a link request.
                if(!NetworkUtil.isOnline(mContext) || !paymentModeObj.isModeAvailableToProceedPayment()){
                    return;
                }

                if(paymentModeObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.AMAZON_PAY){
                    if (!paymentModeObj.isWalletLinked()){
                        itemClickListener.onWalletLinkClicked(Integer.parseInt(view.getTag().toString()));
                    }
                }else if(paymentModeObj.getPaymentMode() == PaymentConstants.PAYMENT_MODE.PAYTM){
                    if (!paymentModeObj.isWalletLinked()){
                        itemClickListener.onWalletLinkClicked(Integer.parseInt(view.getTag().toString()));
                    }
                }
            }
        });

        // Set on every bind because the same FrameLayout may have shown an unavailable row before.
        if(paymentModeObj.isModeAvailableToProceedPayment()){
            holder.unavailableLayout.setForeground(transparentColorDrawable);
        } else {
            holder.unavailableLayout.setForeground(unavailableColorDrawable);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (paymentModeObjArrayList != null) ? paymentModeObjArrayList.size() : 0;
    }

    public ArrayList<PaymentModeObj> getPaymentModeObjArrayList() {
        return paymentModeObjArrayList;
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void setUpdatedList(ArrayList<PaymentModeObj> updatedList){
        this.paymentModeObjArrayList = updatedList;
        notifyDataSetChanged();
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder{
        CustomTextView linkAccount, paymentSubTitle;
        CustomTextView paymentTitle, paymentDesc;
        ImageView paymentImageView;
        AppCompatCheckBox checkBox;
        LinearLayout descLayout;
        FrameLayout unavailableLayout;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            paymentTitle = (CustomTextView) itemView.findViewById(R.id.payable_title);
            paymentDesc = (CustomTextView)itemView.findViewById(R.id.payable_desc);
            paymentImageView = (ImageView)itemView.findViewById(R.id.payable_layout_icon);
            checkBox = (AppCompatCheckBox)itemView.findViewById(R.id.payable_checkbox);
            descLayout = (LinearLayout)itemView.findViewById(R.id.payable_desc_layout);
            unavailableLayout = (FrameLayout)itemView.findViewById(R.id.payable_available_layout);
            paymentSubTitle = (CustomTextView)itemView.findViewById(R.id.payable_sub_title);
            linkAccount = (CustomTextView)itemView.findViewById(R.id.payable_link_account);
            // Taps go to the row's click listener instead of toggling the box directly.
            checkBox.setClickable(false);
            // Scale the terms icon to the description's line height
            int size = (int)Math.round(paymentDesc.getLineHeight() * 0.7);
            // Math.round yields a long, cast to int; e.g. a line height of 40 px gives round(28.0)
            // = 28, so a 28x28 icon. Every holder writes to the same shared drawable.
            questionMarkDrawable.setBounds(0, 0, size, size);
        }
    }
}
