/*
 * Feeds a ListView of top-level filter categories, each CategoryFilterObject giving a title,
 * count, id and active and selected flags. getView draws each row in one of three looks: active
 * and selected, active but unselected, or inactive and faded. updateView marks one position as the
 * selected one and updateAdapter swaps in a new list; both trigger a redraw. Each row's icon is
 * looked up by a drawable name built from the category id.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.util.FontDetails;

import java.util.ArrayList;

/**
 * Adapter for the category filter list.
 */

public class SpCategoryLeftFilterAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private int mSelectedItem;
    ArrayList<CategoryFilterObject> titles;
    ArrayList<Integer> drawableList = new ArrayList<>();

    public SpCategoryLeftFilterAdapter(Activity activity,
                                       ArrayList<CategoryFilterObject> titles) {
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.titles = titles;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Returns the position itself, not the CategoryFilterObject; callers wanting the object must
     * go through getFIlterList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String drawableName;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_category_filter, null);
            holder.tvFilter = convertView.findViewById(R.id.item_category_tv_filter);
            holder.tvFilterCount = convertView.findViewById(R.id.item_category_tv_filter_count);
            holder.imgFilter = convertView.findViewById(R.id.item_category_img_filter);
            holder.imgFilterIcon = convertView.findViewById(R.id.filter_img_icon);
            holder.leftLayout = convertView.findViewById(R.id.item_category_left_layout);
            holder.itemSelectedView = convertView.findViewById(R.id.item_category_filter_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryFilterObject obj = titles.get(position);
        if (obj.isActive()) {
            // Active rows restore alpha 1 because a recycled row may still be at the 0.4 of an
            // inactive one.
            holder.leftLayout.setAlpha((float) 1);
            if (obj.isSelected()) {
                // Looks the icon up by name: an id of "Brand" gives filter_brand; getIdentifier
                // returns 0 when no drawable has that name.
                drawableName = "filter_" + titles.get(position).getId().toLowerCase();
                int resId = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
                holder.imgFilterIcon.setImageResource(resId);
                // Selected row: accent text, white background and the selection marker view shown.
                holder.tvFilter.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.secondary_color_2, null));
                holder.leftLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.white, null));
                holder.imgFilter.setVisibility(View.GONE);
                holder.itemSelectedView.setVisibility(View.VISIBLE);
            } else {
                // Unselected and inactive rows use the _grey variant, so id "Brand" gives
                // filter_brand_grey.
                drawableName = "filter_" + titles.get(position).getId().toLowerCase()+"_grey";
                int resId = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
                holder.imgFilterIcon.setImageResource(resId);
                // The regular font is set on the count only in this branch.
                holder.tvFilterCount.setTypeface(FontDetails.getRegularFont(activity));
                holder.tvFilter.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null));
                holder.leftLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.category_filter_main_list, null));
                holder.imgFilter.setVisibility(View.GONE);
                holder.itemSelectedView.setVisibility(View.GONE);
            }
        } else {
            // Inactive row: grey icon, light grey background and the whole left layout faded to
            // alpha 0.4; updateView can still mark it selected, but it is drawn the same either
            // way.
            drawableName = "filter_" + titles.get(position).getId().toLowerCase()+"_grey";
            int resId = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
            holder.imgFilterIcon.setImageResource(resId);
            holder.tvFilter.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null));
            holder.leftLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.light_grey, null));
            holder.imgFilter.setVisibility(View.GONE);
            holder.leftLayout.setAlpha((float) 0.4);
            holder.itemSelectedView.setVisibility(View.GONE);
        }

            holder.tvFilter.setText(obj.getTitle());
        // Counts of zero or below hide the label; 3 is shown as " 3".
        if (obj.getCount() <= 0) {
            holder.tvFilterCount.setVisibility(View.GONE);
        } else {
            holder.tvFilterCount.setVisibility(View.VISIBLE);
            holder.tvFilterCount.setText(" " + obj.getCount());
        }
        return convertView;
    }

    /**
     * Keeps the given list by reference, so later updateView calls change the caller's objects.
     */
    public void updateAdapter(ArrayList<CategoryFilterObject> obj) {
        titles =obj;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so selection changes made by updateView are visible through it.
     */
    public ArrayList<CategoryFilterObject> getFIlterList(){
        return titles;
    }

    /**
     * Marks the item at position as selected and every other item as not; a position outside
     * 0..size-1, such as -1, leaves none selected. Objects are changed in place, and the set call
     * writes each one back to the same index.
     */
    public void updateView(int position){
        int i =0;
        for(i = 0 ; i < titles.size(); i++){
            CategoryFilterObject obj = titles.get(i);
            if(i == position){
                obj.setIsSelected(true);
            } else{
                obj.setIsSelected(false);
            }
            titles.set(i , obj);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {

        CustomTextView tvFilter = null;
        CustomTextView tvFilterCount = null;
        ImageView imgFilter = null;
        ImageView imgFilterIcon = null;
        LinearLayout leftLayout = null;
        View itemSelectedView = null;
    }
}
