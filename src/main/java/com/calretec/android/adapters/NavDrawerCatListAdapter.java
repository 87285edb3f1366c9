/*
 * Fills the navigation drawer's category list, one text row per category name in the given list.
 * Rows are recycled through a holder stored in each view's tag. The inflater and two grey colours
 * are resolved once when the adapter is built.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.ColorGenerator;

import java.util.List;

public class NavDrawerCatListAdapter extends BaseAdapter {
    private Context context;
    private List<String> catNames;
    UserInfo userInfo = null;
    int lightGreyColor;
    Activity activity;
    int darkGreyColor;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    LayoutInflater mInflater;

    /**
     * The Activity is kept twice, as a Context and as an Activity. Both colours are read once here
     * from the activity's resources.
     */
    public NavDrawerCatListAdapter(Activity context, List<String> data) {
        this.context = context;
        catNames = data;
        activity = context;
        lightGreyColor = activity.getResources().getColor(R.color.light_grey);
        darkGreyColor = activity.getResources().getColor(R.color.dark_grey);
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return catNames.size();
    }

    @Override
    public Object getItem(int position) {
        return catNames.get(position);
    }

    @Override
    public long getItemId(int index) {
        // The row index serves as the item id.
        return index;
    }


    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        CatViewHolder mCatviewholder;

        // A row is inflated only when there is no recycled view. Its holder goes into the tag, so
        // a recycled row gets its TextView back from getTag instead of searching again.
        if (convertView == null) {
            mCatviewholder = new CatViewHolder();
            // With a null parent, the root layout parameters from the row XML are not applied
            // against the list.
            convertView= mInflater.inflate(R.layout.nav_drawer_cat_list_item, null);
            mCatviewholder.left_draw_cat_name= (TextView) convertView.findViewById(R.id.left_menu_cat_name);
            convertView.setTag(mCatviewholder);
        } else {
            mCatviewholder = (CatViewHolder) convertView.getTag();
        }
        // getTag returns null for a view that was never tagged, so this check skips setting text
        // on such a row.
        if (mCatviewholder != null) {
            mCatviewholder.left_draw_cat_name.setText(catNames.get(index));
        }
        return convertView;
    }

    /**
     * Static, so each holder keeps no reference to the adapter.
     */
    static class CatViewHolder {

        TextView left_draw_cat_name;
        ImageView startImageView;
    }
}
