/*
 * Holds one minimum-order-quantity row, looking up its three text views once when the row view is
 * created so each bind can write to them directly.
 */
package com.calretec.android.uiTypes.ecommMOQ;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommMOQHolder extends RecyclerView.ViewHolder {

    /**
     * The render writes the quantity or range, followed by the unit text, into this view.
     */
    CustomTextView moqPiecesRangeTxt;
    CustomTextView moqSetsRangeTxt;
    CustomTextView moqRangeValueDiscountTxt;

    public EcommMOQHolder(View itemView) {
        super(itemView);

        moqPiecesRangeTxt = itemView.findViewById(R.id.tv_moq_range_value);
        moqSetsRangeTxt = itemView.findViewById(R.id.tv_moq_range_sets_value);
        moqRangeValueDiscountTxt = itemView.findViewById(R.id.tv_moq_range_value_discount);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
