/*
 * Recycler adapter for money orders built on SpBaseRecyclerLoadMoreAdapter. Positions below the
 * size of moneyOrderObjArrayList are money-order rows, and any positions beyond them, counted by
 * the base class, get their type, holder and binding from that base class.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.SpMoneyOrderObj;
import com.calretec.android.util.CustomLoadMoreView;

import java.util.ArrayList;

public class SpMoneyOrdersAdapter extends SpBaseRecyclerLoadMoreAdapter {
    private Activity activity;

    ArrayList<SpMoneyOrderObj> moneyOrderObjArrayList = new ArrayList<>();
    CustomLoadMoreView.LoadMoreClosetsListener listener;
    String type;
    Typeface boldFont, normalFont;
    LayoutInflater inflater;
    String rupeeSymbol;
    private final byte NONE = -1;
    private final byte TRANSINFO = 1;
    private final byte VIEW_TYPE_PROGRESSBAR = 0;
    public final byte VIEW_PADDING = 2;

    public SpMoneyOrdersAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is left entirely to the base class, including money-order rows.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Rows from the base class are counted after the money orders, so they sit at the end of
        // the list.
        return moneyOrderObjArrayList.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the money orders, e.g. position 5 with five orders, take the base class's
        // view type.
        if (position >= moneyOrderObjArrayList.size())
            return super.getItemViewType(position);

        return TRANSINFO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is built by the base class and TRANSINFO inflates item_money_order; any other
        // type returns null.
        switch (viewType) {
            case VIEW_TYPE_PROGRESSBAR:
                return super.onCreateViewHolder(parent, viewType);
            case TRANSINFO:
                View view = inflater.inflate(R.layout.item_money_order, parent, false);
                return new ViewHolderMoneyOrder(view);
        }
        return null;
    }

    class ViewHolderMoneyOrder extends RecyclerView.ViewHolder {
        CustomTextView message, price, prodPrice, time;

        /**
         * Looks up the title, price, product price and time text views once per inflated row.
         */
        public ViewHolderMoneyOrder(View itemView) {
            super(itemView);
            message = (CustomTextView) itemView.findViewById(R.id.item_money_order_tv_prod_title);
            price = (CustomTextView) itemView.findViewById(R.id.item_order_money_tv_txt_price);
            prodPrice = (CustomTextView) itemView.findViewById(R.id.item_order_money_tv_txt_prod_price);
            time = (CustomTextView) itemView.findViewById(R.id.item_order_money_tv_txt_time);
        }
    }
}
