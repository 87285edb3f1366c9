package com.calretec.android.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calretec.android.activities.R;
import com.calretec.android.adapters.SpCategoryFilterAdapter;
import com.calretec.android.adapters.SpCategoryTopFilterAdapter;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

/**
 * Click listener for leaf and Non leaf categories
 */
public class FragCategoryListItemListener implements AdapterView.OnItemClickListener {

    private int fromWhichScreen = -1;
    private String parentCategory = null;
    private Activity activity;
    private SpCategoryFilterAdapter spCategoryFilterAdapter;
    SpCategoryTopFilterAdapter.SpCategoryFilterDataListener updateDataListener;
    ListView listView;
    CalretecButton applyButton;
    ListView rightListView;
    private ArrayList<String> categoryIds = null;
    String fromWhichCategory = null;

    public FragCategoryListItemListener(FragmentActivity activity,
                                        SpCategoryFilterAdapter spCategoryFilterAdapter,
                                        int fromWhichScreen, CalretecButton btApply, ListView listView,
                                        SpCategoryTopFilterAdapter.SpCategoryFilterDataListener updateDataListener, String fromWhichCategory, ListView rightListView) {
        this.spCategoryFilterAdapter = spCategoryFilterAdapter;
        this.activity = activity;
        this.fromWhichScreen = fromWhichScreen;
        applyButton = btApply;
        this.listView = listView;
        this.updateDataListener = updateDataListener;
        this.fromWhichCategory = fromWhichCategory;
        this.rightListView = rightListView;

    }

    /**
     * Leaf categories toggle selection or return a result. Parent categories expand or collapse
     * their rows in place.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryFilterObject categoryFilterObject = new CategoryFilterObject();
        ImageView categoryRedTick = null;
        categoryIds = new ArrayList<>();
        categoryIds = ((Calretec) activity.getApplication()).getSelectedCategories();
        categoryRedTick = view.findViewById(R.id.category_red_tick);

        CategoryListItemElement categoryDataObj = (CategoryListItemElement) spCategoryFilterAdapter
                .getItem(position);
        ArrayList mLeftListData = spCategoryFilterAdapter.getElements();
        ArrayList<CategoryListItemElement> mCategoryData = spCategoryFilterAdapter.getElementsData();
        if (!categoryDataObj.isHasChildren()) {
            // click the category with no children
            DebugLog.i("TEXT" + categoryDataObj.getContentText());


            if (fromWhichScreen == SpScreensTypes.FROM_HOME_TO_CATEGORIES.ordinal()) {
                // The filter selection is used when it is non-empty; otherwise the general
                // selected categories are used.
                if (((Calretec) activity.getApplication()).getSelectedFilterCategories() != null && ((Calretec) activity.getApplication()).getSelectedFilterCategories().size() > 0) {
                    categoryIds = ((Calretec) activity.getApplication()).getSelectedFilterCategories();
                } else {
                    categoryIds = ((Calretec) activity.getApplication()).getSelectedCategories();
                }
                // The row is marked selected first, then reverted if its id is already present, so
                // a second tap deselects it. Ids are compared as strings.
                categoryDataObj.setSelected(true);
                categoryRedTick.setVisibility(View.VISIBLE);
                if (categoryIds != null) {
                    if (categoryIds.contains(String.valueOf(categoryDataObj.getId()))) {
                        categoryDataObj.setSelected(false);
                        categoryRedTick.setVisibility(View.GONE);
                        categoryIds.remove(String.valueOf(categoryDataObj.getId()));
                    } else {
                        categoryIds.add(String.valueOf(categoryDataObj.getId()));
                    }
                } else {
                    // With no stored list, a new one is started holding just this id.
                    if (categoryIds == null) {
                        categoryIds = new ArrayList<String>();
                        categoryIds.add(String.valueOf(categoryDataObj.getId()));
                    }

                }

                categoryFilterObject.setId(String.valueOf(categoryDataObj.getId()));
                categoryFilterObject.setType(fromWhichCategory);
                categoryFilterObject.setTitle(categoryDataObj.getContentText());
                updateDataListener.onDataUpdated(categoryFilterObject, categoryDataObj.isSelected(), false);


                ((Calretec) activity.getApplication()).setSelectedFilterCategories(categoryIds);

                spCategoryFilterAdapter.setSelectedArray(categoryIds);
            } else {

                // An id of 0 returns no result and the screen stays open.
                if (categoryDataObj.getId() != 0) {
                    listView.setPadding(0, 0, 0, applyButton.getHeight() + 10);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("uploadFields", "CATEGORIES");
                    returnIntent.putExtra("MESSAGE", categoryDataObj.getContentText());
                    returnIntent.putExtra("full_name", categoryDataObj.getFullName());
                    // The id is sent as a string extra, e.g. 42 becomes "42".
                    returnIntent.putExtra("categoryId", categoryDataObj.getId() + "");
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }

            }

        } else {
            // Collapse removes every following row at a deeper level and stops at the first row at
            // the same or a shallower level. Example: a level 1 parent at position 3 with rows 4-6
            // at levels 2-3 and row 7 at level 1 loses rows 4-6, grandchildren included.
            if (categoryDataObj.isExpanded()) {

                categoryDataObj.setExpanded(false);
                ArrayList temp = new ArrayList<>();
                int level = categoryDataObj.getLevel();
                int i = position + 1;
                while (i < mLeftListData.size()
                        && level < ((CategoryListItemElement) mLeftListData.get(i)).getLevel()) {
                    temp.add(mLeftListData.get(i));
                    i++;
                }

                mLeftListData.removeAll(temp);
                spCategoryFilterAdapter.notifyDataSetChanged();

            } else {
                // Expand inserts only direct children, matched by parent id, right after the
                // parent and in the order they appear in mCategoryData. Example: children A and B
                // of the row at position 5 land at 6 and 7.
                categoryDataObj.setExpanded(true);
                int x = 1;
                for (CategoryListItemElement categorySecond : mCategoryData) {

                    if (categorySecond.getParendId() == categoryDataObj.getId()) {
                        // Inserted children start collapsed, so their own children stay hidden
                        // until tapped.
                        categorySecond.setExpanded(false);
                        mLeftListData.add(position + x, categorySecond);
                        x++;

                    }
                }
                rightListView.setVerticalScrollbarPosition(0);
                spCategoryFilterAdapter.notifyDataSetChanged();
            }
        }
    }
}
