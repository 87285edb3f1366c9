/*
 * Spinner adapter that draws both the closed spinner and its drop-down list with one custom row
 * layout, setting the string at each position in a regular-font text view and reusing recycled
 * rows through a tag-held holder.
 */
package com.calretec.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.util.FontDetails;

import java.util.List;

public class SpGallerySpinnerAdapter extends ArrayAdapter<String> {
	LayoutInflater flater;
	Typeface regular;

	public SpGallerySpinnerAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		// The font is loaded once here and applied only when a row is first inflated.
		this.regular = FontDetails.getRegularFont(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rowview(convertView, position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return rowview(convertView, position);
	}

	private View rowview(View convertView, int position) {
		String rowItem = getItem(position);
		viewHolder holder;
		View rowview = convertView;
		if (rowview == null) {
			holder = new viewHolder();
			flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout's root layout parameters are not applied;
			// the resource id given to the constructor is not used for these rows.
			rowview = flater.inflate(R.layout.item_custom_spinner_gallery,null,false);
			holder.txtTitle = (CustomTextView) rowview .findViewById(R.id.item_custom_spinner_gallery_text);
			holder.txtTitle.setTypeface(regular);
			rowview.setTag(holder);
		} else {
			holder = (viewHolder) rowview.getTag();
		}
		holder.txtTitle.setText(rowItem);
		return rowview;
	}

	private class viewHolder {
		CustomTextView txtTitle;

	}
}
