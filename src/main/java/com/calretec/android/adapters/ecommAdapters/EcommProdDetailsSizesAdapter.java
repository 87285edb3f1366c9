/*
 * Shows a product's sizes as a row of circles, each with a label, a low-stock count and a look
 * that marks it as selected, unselected or unavailable. The only shared state is selectedSize. A
 * tap on an in-stock size stores that row's label, rebinds every row so the rows with a matching
 * label are highlighted, and passes the raw size option to the Listener. Rows are matched by their
 * displayed label, not by position or object.
 */
package com.calretec.android.adapters.ecommAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.util.SecureActionClickListener;

import java.util.ArrayList;

public class EcommProdDetailsSizesAdapter extends RecyclerView.Adapter<EcommProdDetailsSizesAdapter.SizeViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, so the adapter shares the caller's
     * list and clear() empties that list as well.
     */
    private ArrayList<SizeModel> sizeModelArrayList = new ArrayList<>();

    private Context mContext;
    private Listener listener;
    private Drawable circleDrawable,selectedDrawable,unavailableDrawable;
    int selectedColor,unselectedColor,disabledColor;

    /**
     * Label of the tapped size, compared ignoring case while binding; null means no row is
     * highlighted.
     */
    String selectedSize = null;

    public EcommProdDetailsSizesAdapter(Context context,ArrayList<SizeModel> sizeModelList,Listener listener){
        mContext=context;
        sizeModelArrayList = sizeModelList;
        this.listener=listener;
        circleDrawable= ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_shape,null);
        selectedDrawable= ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_shape_selected,null);
        unavailableDrawable= ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_shape_unavailable,null);
        // Selected text uses the percentage colour, unselected text is black, and unavailable
        // sizes use the disabled text colour.
        selectedColor=ResourcesCompat.getColor(mContext.getResources(),R.color.ecomm_prod_percentage,null);
        unselectedColor=ResourcesCompat.getColor(mContext.getResources(),com.paytm.pgsdk.R.color.black,null);
        disabledColor=ResourcesCompat.getColor(mContext.getResources(),R.color.text_disabled_color,null);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }



    @Override
    public int getItemCount() {
        return sizeModelArrayList.size();
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ecomm_single_size_layout, viewGroup, false);
        return new SizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SizeViewHolder holder, final int position) {
        // Skips any position past the end; such a row keeps whatever a recycled holder last
        // showed.
        if(position<=sizeModelArrayList.size()-1){
            final SizeModel sizeModel = sizeModelArrayList.get(position);

            // A missing sizeinfo, or a null or empty option, shows ST instead. As a result,
            // several unlabelled sizes share the label ST and are highlighted together when one of
            // them is tapped.
            if(sizeModel.getSizeinfo()!=null){
                if((sizeModel.getSizeinfo().getOption()!=null)&&(sizeModel.getSizeinfo().getOption().length()!=0)&&(!sizeModel.getSizeinfo().getOption().isEmpty())) {
                    holder.sizeText.setText(sizeModel.getSizeinfo().getOption());
                }else {
                    holder.sizeText.setText("ST");
                }
            }else {
                holder.sizeText.setText("ST");
            }

            // The shown label is kept in the tag and becomes selectedSize when the row is tapped.
            holder.sizeText.setTag(holder.sizeText.getText().toString());


            // The count appears only for net stock from 1 to 9: a stock of 7 shows "7 left", while
            // 10 or 0 hides it.
            if(sizeModel.getStockInfo()!=null) {
                if (sizeModel.getStockInfo().getNetAvailableStock() > 0) {
                    if (sizeModel.getStockInfo().getNetAvailableStock() < 10){
                        holder.sizeQtyText.setVisibility(View.VISIBLE);
                        holder.sizeQtyText.setText(sizeModel.getStockInfo().getNetAvailableStock()+" left");
                    }else {
                        holder.sizeQtyText.setVisibility(View.GONE);
                    }
                }else {
                    holder.sizeQtyText.setVisibility(View.GONE);
                }
            }else {
                holder.sizeQtyText.setVisibility(View.GONE);
            }

            if(selectedSize!=null){

                if(selectedSize.equalsIgnoreCase(holder.sizeText.getText().toString())){
                    holder.sizeText.setBackground(selectedDrawable);
                    holder.sizeText.setTextColor(selectedColor);
                    holder.sizeQtyText.setTextColor(selectedColor);
                }else {
                    holder.sizeText.setBackground(circleDrawable);
                    holder.sizeText.setTextColor(unselectedColor);
                    holder.sizeQtyText.setTextColor(unselectedColor);
                }
            }else {
                holder.sizeText.setBackground(circleDrawable);
                holder.sizeText.setTextColor(unselectedColor);
                holder.sizeQtyText.setTextColor(unselectedColor);
            }

            // Runs after the highlight step, so an unavailable size always shows the unavailable
            // circle and the disabled label even when it matches selectedSize; its count text
            // keeps the colour chosen above. A size counts as unavailable when it has no stock
            // info, zero in stock, or a net stock of zero or less.
            if(sizeModel.getStockInfo()==null||sizeModel.getStockInfo().getNumInStock()==0||sizeModel.getStockInfo().getNetAvailableStock()<=0){
                holder.sizeText.setBackground(unavailableDrawable);
                holder.sizeText.setTextColor(disabledColor);
                holder.sizeText.setClickable(false);
            }else{
                holder.sizeText.setClickable(true);
            }

            // mContext must be a BaseActivity for this wrapper. A tap counts only when net stock
            // is positive, which rejects sizes without stock info as well. The listener then gets
            // the raw option, which is null without sizeinfo and may be empty while the label
            // reads ST.
            holder.sizeText.setOnClickListener(new SecureActionClickListener((com.calretec.android.activities.BaseActivity) mContext, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View view) {
                    if (sizeModel.getStockInfo() != null && sizeModel.getStockInfo().getNetAvailableStock() > 0) {
                        selectedSize = holder.sizeText.getTag().toString();
                        notifyDataSetChanged();
                        listener.sizeClicked(sizeModel.getSizeinfo() != null ? sizeModel.getSizeinfo().getOption() : null);
                    }
                }
            }));
        }

    }



    public class SizeViewHolder extends RecyclerView.ViewHolder {
        CustomTextView sizeText,sizeQtyText;

        public SizeViewHolder(View v) {
            super(v);
        sizeText = (CustomTextView) v.findViewById(R.id.ecomm_single_size);
        sizeQtyText = (CustomTextView) v.findViewById(R.id.ecomm_single_size_qty);
        }
    }


    /**
     * Empties the caller's own list and rebinds; selectedSize is left as it was.
     */
    public void clear(){
        sizeModelArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the raw size option of the tapped row, which may be null or empty, not the ST
     * fallback label.
     */
    public interface Listener{
        void sizeClicked(String sizeValue);
    }

}
