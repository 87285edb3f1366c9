package com.calretec.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.adapters.FilterMainCategoryAdapter;
import com.calretec.android.adapters.SpCategoryLeftFilterAdapter;
import com.calretec.android.adapters.SpCategoryRightFilterAdapter;
import com.calretec.android.adapters.SpCategoryTopFilterAdapter;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpScreensTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Filters of the product grid (ECommProductListActivity). The main categories (men, women...)
 * sit on top, the filter groups (brands, sizes, colors...) on the left and the values of the
 * chosen group on the right; chosen values show as chips. Apply returns the caller's filter
 * object with one array of ids per group under "filterJsonObj", result code FROM_FILTERS, and
 * the parent category under "parent_category".
 */
public class SpCategoryFiltersActivity extends BaseActivity implements SpCategoryTopFilterAdapter.SpCategoryFilterDataListener {

    /**
     * Array keys of the filter object that are not filter groups.
     */
    static final String[] PLAIN_KEYS = {"pre_filled", "parent_category"};

    RecyclerView mainCategoryRecyclerView, chipsRecyclerView;
    View chipsLayout;
    ListView leftListView, rightListView;
    EditText searchText;

    FilterMainCategoryAdapter mainCategoryAdapter;
    SpCategoryLeftFilterAdapter leftFilterAdapter;
    SpCategoryRightFilterAdapter rightFilterAdapter;
    SpCategoryTopFilterAdapter chipsAdapter;

    /**
     * The caller's filter object; on Apply the chips replace its group arrays.
     */
    JSONObject filterObject;
    String parentCategory;
    String searchKey;
    boolean isBrandsOrSizesZoneFilter, ecommApi;
    /**
     * Values loaded per group key, kept so switching groups needs no new request.
     */
    HashMap<String, ArrayList<CategoryFilterObject>> groupValues = new HashMap<>();
    ArrayList<CategoryFilterObject> chips = new ArrayList<>();
    ArrayList<CategoryFilterObject> leftFilters = new ArrayList<>();
    /**
     * The application's chosen filters before this screen shared its chips list.
     */
    ArrayList<CategoryFilterObject> previousChips;
    CategoryFilterObject selectedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_filters);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle(R.string.filters_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        readExtras(getIntent());

        mainCategoryRecyclerView = findViewById(R.id.category_filters_main_list);
        mainCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chipsLayout = findViewById(R.id.category_filters_chips_layout);
        chipsRecyclerView = findViewById(R.id.category_filters_chips);
        chipsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chipsAdapter = new SpCategoryTopFilterAdapter(this, chips, this);
        chipsRecyclerView.setAdapter(chipsAdapter);
        leftListView = findViewById(R.id.category_filters_left_list);
        rightListView = findViewById(R.id.category_filters_right_list);
        searchText = findViewById(R.id.category_filters_search);
        updateChipsVisibility();

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (leftFilters.get(position).isActive()) {
                    selectGroup(position);
                }
            }
        });
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryFilterObject value = rightFilterAdapter.getFilterArrayList().get(position);
                // Group title rows (id "0") are not choices.
                if (!"0".equals(value.getId())) {
                    onDataUpdated(value, !value.isSelected(), false);
                }
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (rightFilterAdapter != null) {
                    rightFilterAdapter.filterListView(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.category_filters_clear).setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                for (CategoryFilterObject chip : new ArrayList<>(chips)) {
                    onDataUpdated(chip, false, true);
                }
            }
        });
        findViewById(R.id.category_filters_apply).setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                applyFilters();
            }
        });

        showProgressDialog(true);
        requestMainCategories();
        requestFilterGroups();
    }

    /**
     * Reads the caller's filter object and parent category. Earlier choices come as chips, as the
     * selected values per group and as the group arrays of the filter object; each is kept once.
     * The chips list is shared with the application object, which the values list reads to mark
     * chosen rows.
     */
    void readExtras(Intent intent) {
        try {
            filterObject = intent.hasExtra("filterObject") ? new JSONObject(intent.getStringExtra("filterObject")) : new JSONObject();
        } catch (JSONException e) {
            DebugLog.e("" + e);
            filterObject = new JSONObject();
        }
        parentCategory = intent.getStringExtra("parentCategory");
        searchKey = intent.getStringExtra("searchKey");
        isBrandsOrSizesZoneFilter = intent.getBooleanExtra("isBrandsOrSizesZoneFilter", false);
        ecommApi = intent.getBooleanExtra("ecommApi", false);

        ArrayList<CategoryFilterObject> earlier = new ArrayList<>();
        if (intent.hasExtra("selectedArrayList")) {
            earlier.addAll((ArrayList<CategoryFilterObject>) intent.getSerializableExtra("selectedArrayList"));
        } else if (((Calretec) getApplication()).getCategoryFilterObjectArrayList() != null) {
            earlier.addAll(((Calretec) getApplication()).getCategoryFilterObjectArrayList());
        }
        if (intent.hasExtra("filtersHashMap")) {
            HashMap<String, ArrayList<CategoryFilterObject>> selectedPerGroup =
                    (HashMap<String, ArrayList<CategoryFilterObject>>) intent.getSerializableExtra("filtersHashMap");
            for (ArrayList<CategoryFilterObject> selected : selectedPerGroup.values()) {
                earlier.addAll(selected);
            }
        }
        JSONObject groups = getGroupsJson();
        Iterator<String> keys = groups.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray values = groups.optJSONArray(key);
            if (values == null || isPlainKey(key)) {
                continue;
            }
            for (int i = 0; i < values.length(); i++) {
                // A value is an id or name, or an object with both.
                CategoryFilterObject value = new CategoryFilterObject();
                JSONObject object = values.optJSONObject(i);
                value.setId(object != null ? object.optString("id", null) : values.opt(i) instanceof Number ? values.optString(i) : null);
                value.setTitle(object != null ? object.optString("name", null) : values.optString(i));
                value.setType(key);
                earlier.add(value);
            }
        }
        for (CategoryFilterObject value : earlier) {
            boolean known = false;
            for (CategoryFilterObject chip : chips) {
                known |= sameValue(chip, value);
            }
            if (!known && value.getType() != null) {
                value.setIsSelected(true);
                value.setActive(true);
                chips.add(value);
            }
        }
        previousChips = ((Calretec) getApplication()).getCategoryFilterObjectArrayList();
        ((Calretec) getApplication()).setCategoryFilterObjectArrayList(chips);
    }

    /**
     * The object whose arrays are the filter groups.
     */
    JSONObject getGroupsJson() {
        return filterObject;
    }

    void requestMainCategories() {
        SpApiManager.getInstance(this).getMainCategories(ecommApi, this);
    }

    /**
     * Asks for the filter groups that fit the current choices and parent category.
     */
    void requestFilterGroups() {
        selectedGroup = null;
        SpApiManager.getInstance(this).getFilters(null, buildFilterJson(false), null, null, null,
                parentCategory, null, ecommApi, this);
    }

    /**
     * Asks for the values of one group; a group with a url is read from that url.
     */
    void requestGroupValues(CategoryFilterObject group) {
        SpApiManager.getInstance(this).getFilters(getSelectedCategories(), buildFilterJson(false), groupKey(group),
                group.getType(), group.getUrl(), parentCategory, null, ecommApi, this);
    }

    /**
     * A tap on a main category makes it the parent category and asks for the groups again.
     */
    public void selectedFromMainCategory(String category) {
        parentCategory = category;
        groupValues.clear();
        showProgressDialog(true);
        requestFilterGroups();
    }

    void selectGroup(int position) {
        selectedGroup = leftFilters.get(position);
        leftFilterAdapter.updateView(position);
        searchText.setText("");
        ArrayList<CategoryFilterObject> values = groupValues.get(groupKey(selectedGroup));
        if (values != null) {
            showValues(values);
        } else {
            showProgressDialog(true);
            requestGroupValues(selectedGroup);
        }
    }

    static String groupKey(CategoryFilterObject group) {
        return group.getId() != null ? group.getId() : group.getType();
    }

    void onFilterGroups(ArrayList<CategoryFilterObject> groups) {
        leftFilters = groups != null ? groups : new ArrayList<CategoryFilterObject>();
        leftFilterAdapter = new SpCategoryLeftFilterAdapter(this, leftFilters);
        leftListView.setAdapter(leftFilterAdapter);
        for (int i = 0; i < leftFilters.size(); i++) {
            if (leftFilters.get(i).isActive()) {
                selectGroup(i);
                return;
            }
        }
        showValues(new ArrayList<CategoryFilterObject>());
    }

    /**
     * Each value is stamped with its group key; a chip that stands for a loaded value is replaced
     * by it, so the chip shows the value's name.
     */
    void onGroupValues(ArrayList<CategoryFilterObject> values) {
        if (selectedGroup == null) {
            return;
        }
        String key = groupKey(selectedGroup);
        for (CategoryFilterObject value : values) {
            value.setType(key);
            for (int i = 0; i < chips.size(); i++) {
                if (sameValue(chips.get(i), value)) {
                    value.setIsSelected(true);
                    chips.set(i, value);
                }
            }
        }
        chipsAdapter.updateList(chips);
        groupValues.put(key, values);
        showValues(values);
    }

    void showValues(ArrayList<CategoryFilterObject> values) {
        if (rightFilterAdapter == null) {
            rightFilterAdapter = new SpCategoryRightFilterAdapter(this, values, false, false, true);
            rightListView.setAdapter(rightFilterAdapter);
        } else {
            rightFilterAdapter.updateList(values, true);
        }
    }

    /**
     * Two values of one group match by id when both have one, otherwise by id or name against
     * the other's id or name.
     */
    static boolean sameValue(CategoryFilterObject a, CategoryFilterObject b) {
        if (a.getType() == null || !a.getType().equalsIgnoreCase(b.getType())) {
            return false;
        }
        if (a.getId() != null && b.getId() != null) {
            return a.getId().equalsIgnoreCase(b.getId());
        }
        String keyA = a.getId() != null ? a.getId() : a.getTitle();
        String keyB = b.getId() != null ? b.getId() : b.getTitle();
        return keyA != null && (keyA.equalsIgnoreCase(keyB) || keyA.equalsIgnoreCase(b.getTitle())
                || (a.getTitle() != null && a.getTitle().equalsIgnoreCase(keyB)));
    }

    /**
     * A check or uncheck from the values list, or a chip removed from the top strip.
     */
    @Override
    public void onDataUpdated(CategoryFilterObject object, boolean isChecked, boolean fromChips) {
        object.setIsSelected(isChecked);
        Iterator<CategoryFilterObject> iterator = chips.iterator();
        while (iterator.hasNext()) {
            if (sameValue(iterator.next(), object)) {
                iterator.remove();
            }
        }
        if (isChecked) {
            chips.add(object);
        }
        ArrayList<CategoryFilterObject> values = groupValues.get(object.getType());
        if (values != null) {
            for (CategoryFilterObject value : values) {
                if (sameValue(object, value)) {
                    value.setIsSelected(isChecked);
                }
            }
        }
        chipsAdapter.updateList(chips);
        updateChipsVisibility();
        if (rightFilterAdapter != null) {
            rightFilterAdapter.notifyDataSetChanged();
        }
    }

    void updateChipsVisibility() {
        chipsLayout.setVisibility(chips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    ArrayList<String> getSelectedCategories() {
        ArrayList<String> categories = new ArrayList<>();
        for (CategoryFilterObject chip : chips) {
            if ("categories".equalsIgnoreCase(chip.getType())) {
                categories.add(chipValue(chip));
            }
        }
        return categories;
    }

    /**
     * What a chip sends: its id, or its name where it has no id.
     */
    String chipValue(CategoryFilterObject chip) {
        return chip.getId() != null ? chip.getId() : chip.getTitle();
    }

    static boolean isPlainKey(String key) {
        for (String plainKey : PLAIN_KEYS) {
            if (plainKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The caller's object with its group arrays replaced by one array per chip group. Requests
     * leave out pre_filled.
     */
    JSONObject buildFilterJson(boolean forResult) {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> keys = filterObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = filterObject.get(key);
                if ((isPlainKey(key) || !(value instanceof JSONArray)) && (forResult || !key.equals("pre_filled"))) {
                    json.put(key, value);
                }
            }
            putChips(json);
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        return json;
    }

    void putChips(JSONObject json) throws JSONException {
        for (CategoryFilterObject chip : chips) {
            JSONArray values = json.optJSONArray(chip.getType());
            if (values == null) {
                values = new JSONArray();
                json.put(chip.getType(), values);
            }
            values.put(chipValue(chip));
        }
    }

    /**
     * In a brands or sizes zone at least one value must stay chosen.
     */
    void applyFilters() {
        if (isBrandsOrSizesZoneFilter && chips.isEmpty()) {
            showToast("Select atleast one filter");
            return;
        }
        ((Calretec) getApplication()).setCategoryFilterObjectArrayList(chips);
        ((Calretec) getApplication()).setSelectedFilterCategories(getSelectedCategories());
        Intent intent = new Intent();
        intent.putExtra("filterJsonObj", buildFilterJson(true).toString());
        if (parentCategory != null) {
            intent.putExtra("parent_category", parentCategory);
        }
        setResult(SpScreensTypes.FROM_FILTERS.ordinal(), intent);
        finish();
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestType, response);
        switch (requestType) {
            case FILTERS:
            case GET_MAIN_CATEGORIES:
            case GET_ALGOLIA_MAIN_CATEGORIES:
            case GET_ALGOLIA_LEFT_FILTERS:
            case GET_ALGOLIA_SUB_FILTERS:
                new SpParserTask(this, requestType, response).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Groups and values both arrive as FILTERS: while no group is chosen the reply is the groups.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        ArrayList<CategoryFilterObject> list = response instanceof ArrayList
                ? (ArrayList<CategoryFilterObject>) response : new ArrayList<CategoryFilterObject>();
        switch (requestType) {
            case GET_MAIN_CATEGORIES:
            case GET_ALGOLIA_MAIN_CATEGORIES:
                onMainCategories(list);
                break;
            case FILTERS:
                dismissProgressDialog();
                if (selectedGroup == null) {
                    onFilterGroups(list);
                } else {
                    onGroupValues(list);
                }
                break;
            case GET_ALGOLIA_LEFT_FILTERS:
                dismissProgressDialog();
                // Menu items are all open; one without an id is known by its type.
                for (CategoryFilterObject group : list) {
                    group.setActive(true);
                    if (group.getId() == null) {
                        group.setId(group.getType() != null ? group.getType() : group.getTitle());
                    }
                }
                onFilterGroups(list);
                break;
            case GET_ALGOLIA_SUB_FILTERS:
                dismissProgressDialog();
                onGroupValues(list);
                break;
            default:
                break;
        }
    }

    /**
     * Every main category can be chosen; the parent category in use is marked. One without an id
     * is known by its name.
     */
    void onMainCategories(ArrayList<CategoryFilterObject> categories) {
        if (categories.isEmpty()) {
            mainCategoryRecyclerView.setVisibility(View.GONE);
            return;
        }
        for (CategoryFilterObject category : categories) {
            category.setActive(true);
            if (category.getId() == null) {
                category.setId(category.getTitle());
            }
            category.setIsSelected(parentCategory != null
                    && (parentCategory.equals(category.getId()) || parentCategory.equalsIgnoreCase(category.getTitle())));
        }
        mainCategoryAdapter = new FilterMainCategoryAdapter(this, categories);
        mainCategoryRecyclerView.setAdapter(mainCategoryAdapter);
        mainCategoryRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        super.onFailure(error, requestType);
        dismissProgressDialog();
        if (requestType != SpRequestTypes.GET_MAIN_CATEGORIES && requestType != SpRequestTypes.GET_ALGOLIA_MAIN_CATEGORIES) {
            showToast("Could not load filters");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((Calretec) getApplication()).setCategoryFilterObjectArrayList(previousChips);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressBarCancelled() {
    }
}
