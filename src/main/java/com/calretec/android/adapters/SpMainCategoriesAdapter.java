/*
 * Lists main categories as cards in a RecyclerView using a single view type. Binding sets each
 * card's title, an icon chosen by category id, and a click handler. The clicked category is read
 * back from the card's tag and becomes the action bar title on SpCategoriesActivity and the
 * argument to a new SpFiltersCategoryFragment stacked over the container.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoriesActivity;
import com.calretec.android.fragments.SpFiltersCategoryFragment;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;

import java.util.ArrayList;

public class SpMainCategoriesAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<CategoryFilterObject> items;
    Activity activity;
    private final int VIEW_TYPE_LIST_ITEM = 0;

    public SpMainCategoriesAdapter(Activity activity,
                                   ArrayList<CategoryFilterObject> items) {
        // The list is kept by reference, so changes made by the caller show after a notify call.
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only VIEW_TYPE_LIST_ITEM is handled; getItemViewType never returns anything else, so the
        // null fallback is not reached.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        switch (viewType) {
            case VIEW_TYPE_LIST_ITEM:

                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.maincategories_list_item_1, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryFilterObject currentItem = items.get(position);

        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).card.setTag(currentItem);
            ((ItemViewHolder) holder).card
                    .setOnClickListener(new SpSingleClickListener() {

                        @Override
                        public void onSingleClick(View v) {
                            // The category comes from the card's tag, set at bind time, so a
                            // recycled card opens the category it currently shows.
                            if(activity instanceof SpCategoriesActivity) {
                                ((SpCategoriesActivity)activity).getSupportActionBar().setTitle(((CategoryFilterObject) v.getTag()).getTitle());
                            }
                            SpFiltersCategoryFragment frag = SpFiltersCategoryFragment.newInstance(((CategoryFilterObject) v.getTag()).getId());
                            // A fragment is added only when the host can manage fragments;
                            // otherwise the new instance is simply dropped.
                            if (!(activity instanceof FragmentActivity)) {
                                return;
                            }
                            FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                            // Slides in on entry and slides out when the back stack pops it; the
                            // two zeros mean no animation for the fragment underneath.
                            ft.setCustomAnimations(R.anim.slide_up, 0, 0, R.anim.slide_down);
                            // add rather than replace keeps the current fragment beneath the new
                            // one, and addToBackStack lets the back button remove it again.
                            ft.add(R.id.container_body, frag);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });

            ((ItemViewHolder) holder).title.setText(currentItem
                    .getTitle());
            // Ids "1" and "2" get dedicated men and women icons; every other id uses the generic
            // category icon.
            switch(currentItem.getId()){
                case "1":
                    ((ItemViewHolder) holder).icon.setImageResource(R.drawable.men);
                    break;
                case "2":
                    ((ItemViewHolder) holder).icon.setImageResource(R.drawable.woman);
                    break;
                default:
                    ((ItemViewHolder) holder).icon.setImageResource(R.drawable.icon_category);
            }

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private CardView card;

        public ItemViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.lblListHeader);
            icon  = (ImageView) view.findViewById(R.id.img_cat_icon);
            card  = (CardView) view.findViewById(R.id.address_card);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_LIST_ITEM;
    }

}
