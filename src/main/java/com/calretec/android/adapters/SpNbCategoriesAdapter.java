/*
 * Shows category filter titles in a list and colours each title by whether its
 * CategoryFilterObject is selected. The adapter keeps its own ArrayList, fills it from the
 * constructor's list and replaces its contents through setCategoriesArrayList, which then redraws.
 * getCategoriesList hands out that same internal list, so changes made to it appear on the next
 * redraw.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.util.FontDetails;

import java.util.ArrayList;
import java.util.List;

/*
    This class is adapter for category list
 */
public class SpNbCategoriesAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    private static LayoutInflater inflater;
    private Activity activity;
    /**
     * Always an ArrayList, which the cast in getCategoriesList depends on; the constructor copies
     * items in rather than keeping the caller's list.
     */
    List<CategoryFilterObject> categoriesList = new ArrayList<>();

    public SpNbCategoriesAdapter(Activity activity, ArrayList<CategoryFilterObject> list) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        categoriesList.addAll(list);
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the category; use getCategoriesList to reach the
        // object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.home_category_list_item, null);
            holder = new ViewHolder();
            holder.text = (CustomTextView) view.findViewById(R.id.tooltip_text);
            // The font is set once at inflation because recycled rows keep it.
            holder.text.setTypeface(FontDetails.getRegularFont(activity));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (categoriesList.size() >= 0) {
            CategoryFilterObject object = categoriesList.get(position);
            holder.text.setText(object.getTitle());
            // The colour is set on every bind, red for selected and black otherwise, because a
            // recycled row still holds the previous item's colour.
            if(object.isSelected()){
                holder.text.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.calretec_red, null));
            } else {
                holder.text.setTextColor(ResourcesCompat.getColor(activity.getResources(), com.paytm.pgsdk.R.color.black, null));
            }
        }
        return view;
    }
    @Override
    public int getCount() {
        return categoriesList.size();
    }

    public static class ViewHolder{
        public CustomTextView text;
    }

    public ArrayList<CategoryFilterObject> getCategoriesList() {
        return (ArrayList<CategoryFilterObject>) categoriesList;
    }

    public void setCategoriesArrayList(ArrayList<CategoryFilterObject> list){
        // Both branches end with exactly the given items in the list; the clear only runs when
        // there is something to remove. A null argument makes addAll throw NullPointerException.
        if(categoriesList != null && categoriesList.size() > 0){
            categoriesList.clear();
            categoriesList.addAll(list);
        } else {
            categoriesList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
