/*
 * Styles spinner rows from an ArrayAdapter layout with a given typeface and 16sp black text,
 * adding padding to drop-down rows.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpinnerArrayAdapter extends ArrayAdapter {

    Typeface normalFont;
    public SpinnerArrayAdapter(Context context, int resource,  Typeface normalFont) {
        // No items are passed in, so entries are added later through ArrayAdapter's add methods;
        // resource must be a layout whose root is a TextView, as the casts below require.
        super(context, resource);
        this.normalFont = normalFont;
    }

    @NonNull
    @Override
    public TextView getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(normalFont);
        // The single-argument setTextSize uses sp units.
        v.setTextSize(16);
        v.setTextColor(Color.BLACK);
        return v;
    }
    @NonNull
    @Override
    public TextView getDropDownView(int position,  @Nullable View convertView,  @NonNull ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(normalFont);
        v.setTextSize(16);
        // Padding values here are in pixels.
        v.setPadding(25, 25, 25, 25);
        v.setTextColor(Color.BLACK);
        return v;
    }
}
