/*
 * Shows the currently applied filters as a row of RecyclerView chips, each with a title and a
 * cross icon. Tapping the title or the cross of an active chip reports that filter to the
 * SpCategoryFilterDataListener with updateData false and removeSelection true. Inactive chips are
 * greyed out, hide the cross and ignore taps. The adapter holds the caller's list object itself,
 * so updateList swaps in a new list and clearTopList empties the current one in place.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;

import java.util.ArrayList;

public class SpCategoryTopFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    ArrayList<CategoryFilterObject> categoryFilterObjectArrayList;

    Activity activity;
    private SpCategoryFilterDataListener filterDataListener;
    /**
     * Resolved once from resources in the constructor. Binding uses black for active chips and
     * grey for inactive ones.
     */
    int orangeColor, blackColor, greyColor, redColor;

    public SpCategoryTopFilterAdapter(Activity activity, ArrayList<CategoryFilterObject> categoryFilterObjectArrayList, SpCategoryFilterDataListener filterDataListener) {
        this.activity = activity;
        this.filterDataListener = filterDataListener;
        this.categoryFilterObjectArrayList = categoryFilterObjectArrayList;
        orangeColor = ResourcesCompat.getColor(activity.getResources(), R.color.secondary_color_2, null);
        blackColor = ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null);
        greyColor = ResourcesCompat.getColor(activity.getResources(), R.color.dark_grey, null);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero chips.
        if (categoryFilterObjectArrayList != null && categoryFilterObjectArrayList.size() > 0)
            return categoryFilterObjectArrayList.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // All chips use the single default view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filter_layout, parent, false);
        return new ProductViewHolderView(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CategoryFilterObject currentCategoryFilterObject = categoryFilterObjectArrayList.get(position);
        ProductViewHolderView viewHolder = (ProductViewHolderView) holder;
        viewHolder.title.setText(currentCategoryFilterObject.getTitle());

        // isActive alone decides the chip's look and whether its title is clickable.
        if (!currentCategoryFilterObject.isActive()) {
            viewHolder.crossImg.setVisibility(View.GONE);
            viewHolder.title.setClickable(false);
            viewHolder.title.setTextColor(greyColor);
        } else {
            viewHolder.crossImg.setVisibility(View.VISIBLE);
            viewHolder.title.setClickable(true);
            viewHolder.title.setTextColor(blackColor);
        }

        // Attached again on every bind. The click checks isActive once more and looks up the
        // object at the bound position in whatever list the adapter holds at click time.
        viewHolder.title.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (currentCategoryFilterObject.isActive())
                    filterDataListener.onDataUpdated(categoryFilterObjectArrayList.get(position), false, true);
            }
        });

        viewHolder.crossImg.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (currentCategoryFilterObject.isActive())
                    filterDataListener.onDataUpdated(categoryFilterObjectArrayList.get(position), false, true);
            }
        });
    }

    public void updateList(ArrayList<CategoryFilterObject> filterArrayList) {
        // Stores the given list object itself, not a copy, and redraws every chip.
        categoryFilterObjectArrayList = filterArrayList;
        notifyDataSetChanged();
    }

    public void clearTopList() {
        if (categoryFilterObjectArrayList != null && categoryFilterObjectArrayList.size() > 0) {
            // Clears the stored list in place, which is the list that was passed in, so every
            // other holder of that list sees it empty too. Nothing is notified when it was already
            // empty.
            categoryFilterObjectArrayList.clear();
            notifyDataSetChanged();
        }
    }

    public ArrayList<CategoryFilterObject> getTopList() {
        return categoryFilterObjectArrayList;
    }


    public static class ProductViewHolderView extends RecyclerView.ViewHolder {

        CustomTextView title;
        ImageView crossImg;


        public ProductViewHolderView(View view) {
            super(view);
            title = (CustomTextView) view.findViewById(R.id.item_category_filter_title);
            crossImg = (ImageView) view.findViewById(R.id.item_category_filter_cross);
        }
    }

    /**
     * Receives a chip's filter object when the chip's title or cross is tapped.
     */
    public interface SpCategoryFilterDataListener {
        void onDataUpdated(CategoryFilterObject categoryFilterObject, boolean updateData, boolean removeSelection);
    }
}
