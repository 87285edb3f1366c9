/*
 * Caches the views of one size-selection row, so that the renderer can bind the size label, the
 * quantity field, the increment and decrement buttons and the row background without looking them
 * up again.
 */
package com.calretec.android.uiTypes.ecommSizesView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommSizesHolder extends RecyclerView.ViewHolder{

     CustomTextView sizeValue;
     ImageView sizeIncrement;
     ImageView sizeDecrement;
     EditText sizeEditText;
     RelativeLayout totalLayout;
    /**
     * Looks each view up once by id in the inflated row; each cast requires the view with that id
     * to be of the matching type.
     */
    public EcommSizesHolder(View itemView) {
        super(itemView);
        sizeValue = (CustomTextView) itemView.findViewById(R.id.item_size_value);
        sizeIncrement = (ImageView) itemView.findViewById(R.id.item_size_qty_value_increment);
        sizeDecrement = (ImageView) itemView.findViewById(R.id.item_size_qty_value_decrement);
        sizeEditText = (EditText) itemView.findViewById(R.id.item_size_qty_edit);
        totalLayout = (RelativeLayout) itemView.findViewById(R.id.item_size_selection_layout);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
