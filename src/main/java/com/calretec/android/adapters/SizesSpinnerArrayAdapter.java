/*
 * Renders SizeModel entries as single text rows for a spinner, using the same row builder for the
 * closed view and the drop-down list. Each row shows the option text taken from the model's size
 * info.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.SizeModel;

public class SizesSpinnerArrayAdapter extends ArrayAdapter<SizeModel> {
    SizeModel[] sizeModels;
    LayoutInflater flater;

    /**
     * The context must be an SpCartActivity, because the cast throws ClassCastException otherwise;
     * the inflater taken here is replaced from the system service when a new row is inflated.
     */
    public SizesSpinnerArrayAdapter(Context context, int textViewResourceId, SizeModel[] objects) {
        super(context, textViewResourceId, objects);
        flater = ((SpCartActivity) context).getLayoutInflater();
        this.sizeModels = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Inflates a row only when convertView is null and keeps its text view in a holder stored as
     * the tag; a recycled row reuses that holder and only gets new text.
     */
    private View rowview(View convertView, int position) {
        viewHolder holder;
        SizeModel model = getItem(position);
        View rowview;
        if (convertView == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.text_layout, null, false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 20 pixel right margin so neighbouring size labels keep apart.
            lp.setMargins(0, 0, 20, 0);
            rowview.setLayoutParams(lp);
            holder.txtTitle = rowview.findViewById(R.id.title);

            rowview.setTag(holder);
        } else {
            rowview = convertView;
            holder = (viewHolder) rowview.getTag();
        }
        holder.txtTitle.setText(model.getSizeinfo().getOption());
        return rowview;
    }

    private class viewHolder {
        CustomTextView txtTitle;
    }

}
