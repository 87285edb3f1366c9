/*
 * Shows subcategories as cards in a RecyclerView, each with the item's name and an icon chosen by
 * its parent category id. All positions use one view type, so onCreateViewHolder inflates the same
 * card layout and onBindViewHolder binds through ItemViewHolder.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.SubCategoryItem;

import java.util.List;

public class SpTrendingSubCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SubCategoryItem> items;
    Activity activity;

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private final int VIEW_TYPE_LIST_ITEM = 0;

    public SpTrendingSubCategoriesAdapter(Activity activity, List<SubCategoryItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_LIST_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would stay null for any other view type, which getItemViewType never returns.
        RecyclerView.ViewHolder itemViewHolder = null;
        if (viewType == VIEW_TYPE_LIST_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maincategories_list_item_1, parent, false);
            itemViewHolder = new ItemViewHolder(v);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubCategoryItem item = items.get(position);

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;

            // The card carries its SubCategoryItem as a tag.
            vh.card.setTag(item);

            vh.card.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View view) {

                    // getExtras returns null when the launching intent has no extras, so the check
                    // runs only when some exist.
                    if (activity.getIntent().getExtras() != null) {
                        activity.getIntent().hasExtra("selectCategoryPage");
                    }
                }
            });

            vh.title.setText(item.getName());

            // The id is compared as text: e.g. 1 becomes "1" and picks the men icon, 2 picks the
            // woman icon, and any other value gets the generic icon.
            switch (String.valueOf(item.getParentCategoryId())) {
                case "1":
                    vh.icon.setImageResource(R.drawable.men);
                    break;
                case "2":
                    vh.icon.setImageResource(R.drawable.woman);
                    break;
                default:
                    vh.icon.setImageResource(R.drawable.icon_category);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used directly and must not be null.
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private CardView card;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lblListHeader);
            icon = itemView.findViewById(R.id.img_cat_icon);
            card = itemView.findViewById(R.id.address_card);
        }
    }
}
