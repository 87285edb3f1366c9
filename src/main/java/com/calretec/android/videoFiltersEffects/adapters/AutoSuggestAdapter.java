/*
 * Feeds a suggestion dropdown from its own list instead of the ArrayAdapter's internal storage.
 * setData replaces that list and triggers a redraw, and getCount, getItem and getView all read the
 * same list. Each row shows the suggestion's title in a text view and, when the suggestion has a
 * color string, paints that color behind the title. The row's icon is hidden when the row is first
 * inflated.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.videoFiltersEffects.PostModelObject.SearchSuggObj;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestAdapter extends ArrayAdapter<SearchSuggObj> {


    /**
     * Backing list for every override here. It is never null, and setData copies entries into it
     * instead of keeping the caller's list.
     */
    private List<SearchSuggObj> mlistData = new ArrayList<>();
    CustomTextView suggestionText ;

    public AutoSuggestAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public void setData(List<SearchSuggObj> list) {
        // Clearing before addAll makes setData a full replacement, so passing the same items twice
        // does not duplicate them. A null list throws at addAll, after the old entries are already
        // gone.
        mlistData.clear();
        mlistData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Nullable
    @Override
    public SearchSuggObj getItem(int position) {
        return mlistData.get(position);
    }

    public SearchSuggObj getObject(int position) {
        return mlistData.get(position);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        SearchSuggObj object = mlistData.get(position);
        // Only a newly inflated row hides its icon; a recycled row keeps the GONE state it got
        // here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_icon_text, parent, false);
            ImageView imageView = convertView.findViewById(R.id.imageview_i_t);
            imageView.setVisibility(View.GONE);
            CustomTextView suggestionSubText = convertView.findViewById(R.id.textview_i_t_s);

        }
        // Looked up on every call because a recycled convertView can differ from the last bound
        // row. Stored in a field, it points at whichever row was bound most recently.
        suggestionText = convertView.findViewById(R.id.textview_i_t);
        suggestionText.setText(object.getTitle());
        // The background is set when a color is given and cleared otherwise, so a recycled row
        // does not keep its earlier background. Color.parseColor throws on strings it cannot read.
        if (object.getColor() != null) {
            suggestionText.setBackgroundColor(Color.parseColor(object.getColor()));
        } else {
            suggestionText.setBackground(null);
        }

        return convertView;
    }


}
