/*
 * Backs a ListView of options for one filter category, with checkbox rows, colour swatches and
 * optional counts, plus a trailing load-more row in brand mode. The constructor and updateList
 * mark options as selected by matching them against a selection list held by the Calretec
 * application or by SpFiltersActivity. filterListView then narrows the shown rows by a title
 * search. Two lists are kept: filterSearchList is the full source and filterArrayList holds the
 * rows shown, and both hold the same CategoryFilterObject instances, so a selection flag set
 * through one is seen through the other. addExtraBrandsList appends pages of brands and decides
 * whether more can be loaded.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpFiltersActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpCategoryRightFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rows that getCount and getView index. filterListView, updateList and addExtraBrandsList
     * rebuild it.
     */
    private List<CategoryFilterObject> filterArrayList = new ArrayList<>();
    /**
     * Unfiltered source that searches run against. The constructor and updateList store the
     * caller's list object itself here, not a copy.
     */
    ArrayList<CategoryFilterObject> filterSearchList = new ArrayList<>();
    /**
     * Refetched on every getSelectedFilters call, from the application or from SpFiltersActivity
     * depending on isFromSearchFilter.
     */
    private ArrayList<CategoryFilterObject> selectedfilterArrayList = new ArrayList<>();
    Activity activity;
    String categoryType = null;
    /**
     * Last search text, already lowercased and trimmed. updateList reapplies it so a data refresh
     * keeps the current search.
     */
    String searchKey = "";

    boolean isGetAllBrands = false;
    boolean isToShowCountForFilters;

    /**
     * Stays 0 outside brand mode, so count - 1 is -1 and no row position ever equals it.
     */
    int count = 0;
    /**
     * Set by addExtraBrandsList. It picks the load-more button text and whether a click loads
     * brands or shows a toast.
     */
    boolean isFromSearchFilter, isNoMoreBrandsToLoad = false;


    public SpCategoryRightFilterAdapter(Activity activity, ArrayList<CategoryFilterObject> filterArrayList, boolean isFromSearchFilter, boolean isGetAllBrandsCalled, boolean isToShowCountForFilters) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterSearchList = filterArrayList;
        this.activity = activity;
        // Must be assigned before getSelectedFilters runs below, because that method reads it to
        // choose where the selection list comes from.
        this.isFromSearchFilter = isFromSearchFilter;
        this.isGetAllBrands = isGetAllBrandsCalled;
        this.isToShowCountForFilters = isToShowCountForFilters;
        if (!isFromSearchFilter)
            this.filterArrayList.addAll(getSelectedFilters(filterArrayList));
        else
            this.filterArrayList.addAll(getSelectedFilters(filterArrayList));
    }

    /**
     * Marks an option selected when a selected entry has the same id and type, compared ignoring
     * case. For example, a selected entry with id "12" and type "Brand" marks the option with id
     * "12" and type "brand". The flags are set on the given objects in place and the same list is
     * returned. Options are only ever set to selected here and never cleared, so a flag left over
     * from an earlier pass stays.
     */
    private ArrayList<CategoryFilterObject> getSelectedFilters(ArrayList<CategoryFilterObject> filterArrayList) {

        // In search-filter mode the activity has to be a SpFiltersActivity, or this cast throws
        // ClassCastException.
        if (!isFromSearchFilter)
            selectedfilterArrayList = ((Calretec) activity.getApplication()).getCategoryFilterObjectArrayList();
        else
            selectedfilterArrayList = ((SpFiltersActivity) activity).getSelectedFiltersList();

        if (selectedfilterArrayList != null && selectedfilterArrayList.size() > 0) {
            for (int i = 0; i < selectedfilterArrayList.size(); i++) {
                for (int j = 0; j < filterArrayList.size(); j++) {
                    // A selected entry without an id falls back to matching on title plus type,
                    // both compared ignoring case.
                    if (selectedfilterArrayList.get(i).getId() != null) {
                        if (selectedfilterArrayList.get(i).getId().equalsIgnoreCase(filterArrayList.get(j).getId()) && selectedfilterArrayList.get(i).getType().equalsIgnoreCase(filterArrayList.get(j).getType())) {
                            CategoryFilterObject categoryFilterObject = filterArrayList.get(j);
                            categoryFilterObject.setIsSelected(true);
                            filterArrayList.set(j, categoryFilterObject);
                        }

                    } else {
                        if (selectedfilterArrayList.get(i).getTitle().equalsIgnoreCase(filterArrayList.get(j).getTitle()) && selectedfilterArrayList.get(i).getType().equalsIgnoreCase(filterArrayList.get(j).getType())) {
                            CategoryFilterObject categoryFilterObject = filterArrayList.get(j);
                            categoryFilterObject.setIsSelected(true);
                            filterArrayList.set(j, categoryFilterObject);
                        }
                    }
                }
            }
        }
        return filterArrayList;
    }


    @Override
    public int getCount() {
        // Outside brand mode there is exactly one row per shown option.
        if (!isGetAllBrands)
            return filterArrayList.size();
        // In brand mode one more row follows the brands and holds the load-more button; count
        // keeps the total so getView can tell that row apart.
        count = filterArrayList.size() + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the filter object. The object is at that index in
        // getFilterArrayList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds either the brand-mode load-more row or an option row. Because views are reused, each
     * branch resets the visibility of every view it depends on rather than relying on the inflated
     * defaults.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            vi = inflater.inflate(R.layout.item_category_sub_filter, null);

            viewHolder.tvFilterCount = (CustomTextView) vi.findViewById(R.id.item_category_sub_filter_count_tv);
            viewHolder.miltiColorImg = (ImageView) vi.findViewById(R.id.item_category_sub_filter_img_color);
            viewHolder.colorAndTextLayout = (FrameLayout) vi.findViewById(R.id.item_category_sub_filter_layout);
            viewHolder.frameLayout = (FrameLayout) vi.findViewById(R.id.filter_right_fram_layout);
            viewHolder.tvFilter = (CustomTextView) vi.findViewById(R.id.item_category_sub_filter_tv);
            viewHolder.checkBox = (CheckBox) vi.findViewById(R.id.item_category_filter_sub_checkbox);
            viewHolder.clickLoadMoreBtn = (CalretecButton) vi.findViewById(R.id.btn_load_more_brands);
            viewHolder.tvColorFilter = (CustomTextView) vi.findViewById(R.id.item_category_sub_filter_tv_color);
            viewHolder.tvColorFilterCount = (CustomTextView) vi.findViewById(R.id.item_category_sub_filter_tv_color_count);
            viewHolder.filterLayout = (LinearLayout) vi.findViewById(R.id.item_category_sub_filter_linear_layout);

            // The checkbox only mirrors isSelected as set below. Taps do not toggle it directly.
            viewHolder.checkBox.setClickable(false);
            // The holder is cached on the view so a reused convertView skips the findViewById
            // lookups.
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        // Only the row at count - 1 takes this branch. count is set only in brand mode, so this
        // is the extra last row there, which shows the load-more button in place of an item.
        if (position == count - 1) {
            viewHolder.miltiColorImg.setVisibility(View.GONE);
            viewHolder.colorAndTextLayout.setVisibility(View.GONE);
            if (isGetAllBrands) {
                viewHolder.filterLayout.setVisibility(View.GONE);
                if (isNoMoreBrandsToLoad)
                    viewHolder.clickLoadMoreBtn.setText("No more brands to load");
                else
                    viewHolder.clickLoadMoreBtn.setText("Click here to load more brands");

                // The listener is replaced on every bind. A click reads isNoMoreBrandsToLoad at
                // click time, so it follows the latest addExtraBrandsList result.
                viewHolder.clickLoadMoreBtn.setVisibility(View.VISIBLE);
                viewHolder.clickLoadMoreBtn.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (!isNoMoreBrandsToLoad)
                            ((SpFiltersActivity) activity).loadMoreBrands();
                        else
                            ((SpFiltersActivity) activity).showToast("No brands to load!");

                    }
                });
            } else {
                viewHolder.clickLoadMoreBtn.setVisibility(View.GONE);
                viewHolder.tvColorFilter.setVisibility(View.VISIBLE);
                viewHolder.tvColorFilterCount.setVisibility(View.VISIBLE);
                viewHolder.miltiColorImg.setVisibility(View.GONE);
                CategoryFilterObject categoryFilterObject = filterArrayList.get(position);
                if (categoryFilterObject.getType().equalsIgnoreCase("colors") || categoryFilterObject.getType().equalsIgnoreCase("color")) {
                    viewHolder.colorAndTextLayout.setVisibility(View.VISIBLE);
                    if (categoryFilterObject.getCode() != null) {
                        viewHolder.tvColorFilter.setVisibility(View.VISIBLE);
                        if (!categoryFilterObject.getTitle().equalsIgnoreCase("multi")) {
                            try {
                                if (categoryFilterObject.getTitle().equalsIgnoreCase("white")) {
                                    viewHolder.tvColorFilter.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.upload_select_black_bgd, null));
                                } else {
                                    viewHolder.tvColorFilter.setBackgroundColor(Color.parseColor("#" + categoryFilterObject.getCode()));
                                }
                                viewHolder.colorAndTextLayout.setVisibility(View.VISIBLE);
                                viewHolder.tvColorFilter.setVisibility(View.GONE);
                                viewHolder.tvColorFilterCount.setVisibility(View.GONE);
                                viewHolder.miltiColorImg.setVisibility(View.VISIBLE);
                            } catch (IllegalArgumentException ex) {
                                viewHolder.tvColorFilter.setBackgroundColor(Color.TRANSPARENT);
                                DebugLog.e("" + ex);
                            }
                        } else {
                            viewHolder.colorAndTextLayout.setVisibility(View.VISIBLE);
                            viewHolder.tvColorFilter.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.multicolor, null));
                        }
                    } else {
                        viewHolder.colorAndTextLayout.setVisibility(View.GONE);
                        viewHolder.tvColorFilter.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.colorAndTextLayout.setVisibility(View.GONE);
                    viewHolder.tvColorFilter.setVisibility(View.GONE);
                    viewHolder.tvColorFilterCount.setVisibility(View.GONE);
                }

                if (categoryFilterObject.getCount() > -1) {
                    viewHolder.tvFilter.setText(categoryFilterObject.getTitle());
                    viewHolder.tvFilterCount.setText("(" + categoryFilterObject.getShowCountInExpectedFormat() + ")");
                } else {
                    viewHolder.tvFilter.setText(categoryFilterObject.getTitle());
                    viewHolder.tvFilterCount.setVisibility(View.GONE);
                }
                if (!categoryFilterObject.getId().equalsIgnoreCase("0")) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.tvFilter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    viewHolder.filterLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.white, null));
                    viewHolder.checkBox.setSelected(categoryFilterObject.isSelected());
                    viewHolder.checkBox.setChecked(categoryFilterObject.isSelected());
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.tvFilter.setGravity(Gravity.CENTER);
                    viewHolder.filterLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.light_grey, null));
                }
            }
        } else {
            // An option row may reuse a view that last showed the load-more row, so the button is
            // hidden and the option layout is made visible again.
            viewHolder.clickLoadMoreBtn.setVisibility(View.GONE);
            viewHolder.filterLayout.setVisibility(View.VISIBLE);
            CategoryFilterObject categoryFilterObject = filterArrayList.get(position);
            if (categoryFilterObject.getType() != null) {
                if (categoryFilterObject.getType().equalsIgnoreCase("colors") || categoryFilterObject.getType().equalsIgnoreCase("color")) {
                    viewHolder.colorAndTextLayout.setVisibility(View.VISIBLE);
                    // "multi" gets the multicolour image instead of a solid swatch.
                    if (categoryFilterObject.getTitle().equalsIgnoreCase("multi")) {
                        viewHolder.tvColorFilter.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.multicolor, null));
                        viewHolder.tvColorFilter.setVisibility(View.GONE);
                        viewHolder.miltiColorImg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvColorFilter.setVisibility(View.VISIBLE);
                        viewHolder.miltiColorImg.setVisibility(View.GONE);
                        // The swatch colour is parsed from "#" plus the code. For example, code
                        // "FF0000" gives "#FF0000", which is red. A code that Color.parseColor
                        // rejects, including a null code that becomes "#null", throws
                        // IllegalArgumentException and leaves the swatch transparent.
                        try {
                            if (categoryFilterObject.getTitle().equalsIgnoreCase("white"))
                                viewHolder.tvColorFilter.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.upload_select_black_bgd, null));
                            else
                                viewHolder.tvColorFilter.setBackgroundColor(Color.parseColor("#" + categoryFilterObject.getCode()));
                        } catch (IllegalArgumentException ex) {
                            viewHolder.tvColorFilter.setBackgroundColor(Color.TRANSPARENT);
                            DebugLog.e("" + ex);
                        }
                    }
                } else {
                    viewHolder.tvColorFilter.setVisibility(View.GONE);
                    viewHolder.miltiColorImg.setVisibility(View.GONE);
                    viewHolder.colorAndTextLayout.setVisibility(View.GONE);
                }
            }

            // A count above 0 is shown as "(…)" only when isToShowCountForFilters is set. A count
            // of 0 or less hides the count view whatever the flag is.
            if (categoryFilterObject.getCount() > 0) {

                if (isToShowCountForFilters)
                    viewHolder.tvFilterCount.setVisibility(View.VISIBLE);
                else
                    viewHolder.tvFilterCount.setVisibility(View.GONE);

                viewHolder.tvFilter.setText(categoryFilterObject.getTitle());
                viewHolder.tvFilterCount.setText("(" + categoryFilterObject.getShowCountInExpectedFormat() + ")");
            } else {
                viewHolder.tvFilterCount.setVisibility(View.VISIBLE);
                viewHolder.tvFilter.setText(categoryFilterObject.getTitle());
                viewHolder.tvFilterCount.setVisibility(View.GONE);
            }
            // Options with a null id or id "0" get no checkbox, centred text and a light grey
            // background. All other options show a checkbox that reflects isSelected on a white
            // background.
            if (categoryFilterObject.getId() != null && !categoryFilterObject.getId().equalsIgnoreCase("0")) {

                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.tvFilter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                viewHolder.filterLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.white, null));
                viewHolder.checkBox.setSelected(categoryFilterObject.isSelected());
                viewHolder.checkBox.setChecked(categoryFilterObject.isSelected());

            } else {
                viewHolder.tvFilter.setGravity(Gravity.CENTER);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.filterLayout.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.light_grey, null));
            }
        }

        return vi;
    }

    public List<CategoryFilterObject> getFilterArrayList() {
        // Returns the same list the adapter renders, so changes to it show up in the rows after
        // the next notifyDataSetChanged.
        return filterArrayList;
    }

    /**
     * Replaces the source list, marks its selected options, then reruns the current search through
     * filterListView. That call rebuilds filterArrayList from the new source and notifies the
     * list, so the addAll just before it only matters for marking the selections.
     */
    public void updateList(final ArrayList<CategoryFilterObject> filterSearchList, boolean isToShowCountForFilters) {
        this.filterArrayList.clear();

        this.isToShowCountForFilters = isToShowCountForFilters;
        this.filterSearchList = filterSearchList;
        this.filterArrayList.addAll(getSelectedFilters(filterSearchList));
        filterListView(searchKey);

    }

    /**
     * searchQuery must be non-null. An empty or blank query shows the whole source; otherwise only
     * options whose lowercased title contains the query remain, in source order.
     */
    public void filterListView(String searchQuery) {

        searchKey = searchQuery.toLowerCase().trim();
        filterArrayList.clear();
        if (searchKey.length() == 0) {
            filterArrayList.addAll(filterSearchList);
        } else {
            for (CategoryFilterObject filterObject : filterSearchList) {
                // For example, the query " Re" becomes "re" and keeps titles such as "Red" and
                // "Green".
                if (filterObject.getTitle().toLowerCase(Locale.getDefault()).contains(searchKey)) {
                    filterArrayList.add(filterObject);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Deselects every shown row but keeps the rows. These objects are shared with
     * filterSearchList, so the source loses the same selections. Options hidden by the current
     * search keep theirs.
     */
    public void clearTopList() {
        if (filterArrayList != null && filterArrayList.size() > 0) {
            for (int i = 0; i < filterArrayList.size(); i++) {
                CategoryFilterObject categoryFilterObject = filterArrayList.get(i);
                categoryFilterObject.setIsSelected(false);
                filterArrayList.set(i, categoryFilterObject);
            }
            // The list is notified only when there was something to clear.
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shown rows without calling notifyDataSetChanged, so the list view is not
     * refreshed until something else notifies it.
     */
    public void clearAll() {
        if (filterArrayList != null && filterArrayList.size() > 0)
            filterArrayList.clear();
        else
            filterArrayList = new ArrayList<>();
    }

    /**
     * Adds one page of brands, or replaces the shown brands when isToClearCurrentData is true. It
     * then rebuilds the search source from the shown rows. The current search text is not
     * reapplied, and the new brands are not matched against the selection list.
     */
    public void addExtraBrandsList(final ArrayList<CategoryFilterObject> filterArrayList, boolean isToClearCurrentData) {
        // filterSearchList may be the very list that was passed to the constructor or to
        // updateList, so clearing it also empties that list for anyone else holding it.
        if (filterSearchList != null && filterSearchList.size() > 0) filterSearchList.clear();
        if (isToClearCurrentData)
            if (this.filterArrayList != null && this.filterArrayList.size() > 0)
                this.filterArrayList.clear();
        this.filterArrayList.addAll(filterArrayList);
        // The source becomes a copy of all shown brands, so a later search covers every page
        // loaded so far.
        this.filterSearchList.addAll(this.filterArrayList);
        // Uses the cumulative total after the append. For example, 249 brands leaves loading
        // enabled, while 200 marks that there are no more brands to load.
        isNoMoreBrandsToLoad = this.filterArrayList.size() < 249;

        notifyDataSetChanged();
    }

    /**
     * Views of one row, found once per inflated view and reused through the view tag.
     */
    static class ViewHolder {
        CustomTextView tvColorFilterCount;

        CustomTextView tvFilterCount;

        ImageView miltiColorImg;

        FrameLayout colorAndTextLayout, frameLayout;

        LinearLayout filterLayout;

        CustomTextView tvFilter = null, tvColorFilter = null;

        CheckBox checkBox = null;

        CalretecButton clickLoadMoreBtn;
    }

}
