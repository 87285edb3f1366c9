/*
 * Adapts a flat list of CategoryListItemElement rows into an indented category tree for a
 * ListView. Each row's indentation comes from its level, an arrow shows whether a parent is
 * collapsed or expanded, and leaf rows show a red tick when their id is in the selected-category
 * list. That list starts as the one from the Calretec application object and can be swapped with
 * setSelectedArray, which redraws the rows. Only elements is displayed; elementsData is held and
 * handed back through its getter.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

public class SpCategoryFilterAdapter extends BaseAdapter {

    ListView listView;
    boolean isCountRequired;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<CategoryListItemElement> elements;
    private ArrayList<CategoryListItemElement> elementsData;
    LinearLayout layout;
    /**
     * Colour ints resolved once in the constructor: black for normal text, red for expanded
     * parents.
     */
    int blackColor, redColor;
    private ArrayList<String> selectedCategories;

    /**
     * Left padding unit per tree level; the constructor sets 10 when counts are shown and 30
     * otherwise.
     */
    int indentionBase = 10;

    public SpCategoryFilterAdapter(FragmentActivity a,
                                   ArrayList<CategoryListItemElement> elements,
                                   ArrayList<CategoryListItemElement> elementsData,
                                   LayoutInflater lv, CalretecButton calretecButton, boolean isCountRequired) {
        activity = a;
        this.listView = listView;
        this.elements = elements;
        this.elementsData = elementsData;
        inflater = lv;
        this.isCountRequired = isCountRequired;
        blackColor = ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null);
        redColor = ResourcesCompat.getColor(activity.getResources(), R.color.secondary_color_2, null);
        selectedCategories = ((Calretec)a.getApplication()).getSelectedCategories();
        if (isCountRequired) {
            indentionBase = 10;
        } else {
            indentionBase = 30;
        }
    }

    public ArrayList<CategoryListItemElement> getElements() {
        return elements;
    }

    public ArrayList<CategoryListItemElement> getElementsData() {
        return elementsData;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int i) {
        return elements.get(i);
    }

    /**
     * Ids are list positions, so they change if the elements list is reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View vi, ViewGroup viewGroup) {
        ViewHolder holder;
        if (vi == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params on the root of item_category_list are
            // not applied.
            vi = inflater.inflate(R.layout.item_category_list, null);
            holder.disclosureImg = vi.findViewById(R.id.disclosureImg);
            holder.contentText = vi.findViewById(R.id.contentText);
            holder.contentTextCount = vi.findViewById(R.id.contentTextCount);
            holder.redimageView = vi.findViewById(R.id.category_red_tick);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Reset to black on every bind because a recycled row may still carry the red of an
        // expanded parent.
        holder.contentText.setTextColor(blackColor);
        CategoryListItemElement element = elements.get(i);
        int level = element.getLevel();
        // Left padding grows with depth: at level 2 with counts shown it is 10 * 3 = 30, without
        // counts 30 * 3 = 90.
        holder.contentText.setPadding(indentionBase * (level + 1), holder.contentText.getPaddingTop(),
                holder.contentText.getPaddingRight(), holder.contentText.getPaddingBottom());

        // A count of -1 or below hides the count label; 0 or more is shown in brackets, so 5
        // becomes " (5)".
        if (element.getCountValue() > -1) {
            holder.contentTextCount.setVisibility(View.VISIBLE);
            holder.contentText.setText(element.getContentText());
            holder.contentTextCount.setText(" (" + element.getCountValue() + ")");
        } else {
            holder.contentTextCount.setVisibility(View.GONE);
            holder.contentText.setText(element.getContentText());
        }

        // Collapsed parent: arrow at 0 degrees and black text.
        if (element.isHasChildren() && !element.isExpanded()) {
            holder.disclosureImg.setVisibility(View.GONE);
            holder.redimageView.setVisibility(View.VISIBLE);
            holder.redimageView.setImageResource(R.drawable.right_arrow);
            holder.redimageView.setRotation(0);
            holder.contentText.setTextColor(blackColor);
            holder.disclosureImg.setVisibility(View.GONE);
        } else if (element.isHasChildren() && element.isExpanded()) {
            holder.redimageView.setVisibility(View.VISIBLE);
            holder.redimageView.setImageResource(R.drawable.right_arrow);
            holder.redimageView.setRotation(90);
            holder.contentText.setTextColor(redColor);
            holder.disclosureImg.setVisibility(View.GONE);
        } else if (!element.isHasChildren()) {
            holder.disclosureImg.setVisibility(View.GONE);
            if (null != selectedCategories) {
                if (selectedCategories.size() > 0) {
                    if (selectedCategories.contains(String.valueOf(element.getId()))) {
                        holder.redimageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.red_tick, null));
                        holder.redimageView.setRotation(0);
                        holder.redimageView.setPadding(0, 0, 10, 0);
                        holder.redimageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.redimageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.redimageView.setVisibility(View.GONE);
                }
            } else {
                holder.redimageView.setVisibility(View.GONE);
            }
        }
        return vi;
    }

    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        CustomTextView contentText;
        CustomTextView contentTextCount;
        ImageView disclosureImg;
        ImageView redimageView;
    }

    /**
     * Replaces the selected id list and redraws, so ticks follow the new selection.
     */
    public void setSelectedArray(ArrayList<String> selectedCategoryIds){
        this.selectedCategories = selectedCategoryIds;
        notifyDataSetChanged();
    }

}
