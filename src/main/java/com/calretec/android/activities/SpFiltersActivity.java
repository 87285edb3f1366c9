/*
 * Shows the possible values for one filter type, lets the user tick or untick them, and returns
 * the choices to the calling screen. onCreate reads the filter type, earlier selections and
 * optional category JSON from the intent, wires the views, then calls fetchFilters. fetchFilters
 * either asks SpApiManager for values or, in zone mode, uses the list passed in. Parsed results
 * come back through onParserSuccessFull, which builds the right-hand list adapter and the side
 * letter index. Each toggle, from a list row or from the top strip, goes through onDataUpdated,
 * which keeps filtersHashap, the selected strip and both adapters in step; moveToPreviousScreen
 * sends the result back.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.adapters.SpCategoryRightFilterAdapter;
import com.calretec.android.adapters.SpCategoryTopFilterAdapter;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpScreensTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the top strip's listener, this activity receives toggles from the strip's chips and from
 * right-list row clicks through the one method onDataUpdated.
 */
public class SpFiltersActivity extends BaseActivity implements SpCategoryTopFilterAdapter.SpCategoryFilterDataListener {
    LinearLayout topFilterListLayout,layoutWomen;
    EditText etSearchText;
    RecyclerView topFilterRecyclerView;
    ListView leftFilterListView  = null;
    ListView rightFilterListView = null;
    ListView rightFilterCategoryListView = null;
    /**
     * Full list of values shown in the right list for categoryFilterType, each carrying its own
     * selected flag. The 1000 is only an initial capacity: the field is replaced when the intent
     * carries filtersHashMap or when a non-brands parse arrives.
     */
    ArrayList<CategoryFilterObject> selectedFilterObjectsArrayList = new ArrayList<CategoryFilterObject>(1000);
    /**
     * Values the user has chosen, shown as the horizontal strip and returned as
     * "selectedArrayList". It stays null until the intent supplies it or onDataUpdated or
     * fetchFilters creates it.
     */
    ArrayList<CategoryFilterObject> selectedTopFilterObjectsArrayList;
    /**
     * isEdited decides whether a result is sent back at all. isBrandsOrSizesZoneFilter makes
     * fetchFilters use the passed list instead of the network.
     */
    boolean isEdited = false, isBrandsOrSizesZoneFilter = false;
    CalretecButton applyBtn, clearAllBtn;

    LayoutInflater inflater_list;
    /**
     * First-letter-to-first-position map behind the side index. getIndexList rebuilds it after
     * each load, and the index click handlers read it when tapped.
     */
    Map<String, Integer> mapIndex;
    private String TAG = SpFiltersActivity.class.getSimpleName();
    SpCategoryRightFilterAdapter rightFilterAdapter;
    SpCategoryTopFilterAdapter topFilterAdapter;
    String categoryFilterType,searchKeyType;
    String categoriesJsonStr = null;
    /**
     * Full value lists keyed by filter type; onDataUpdated finds the row to flip in here before
     * refreshing the right adapter.
     */
    HashMap<String, ArrayList<CategoryFilterObject>> filtersHashap;
    HashMap<String, ArrayList<CategoryFilterObject>> selectedFiltersHashap;
    LinearLayout layoutLeftList, layoutRightList, layoutSearchView,layoutRightSubList;
    /**
     * Once true, later parse results for page 1 replace the list and other pages are appended.
     * Enter sends the search text to the server, and typing no longer filters the list locally.
     */
    boolean isGetAllBrands = false;
    /**
     * Page of the brand search; 1 means a fresh list, and loadMoreBrands raises it by one per
     * call.
     */
    int currentPage = 1;
    ImageView img_women;
    TextView tvFilterWomen;
    /**
     * Assigned to this activity near the end of onCreate; the right-list row click handler calls
     * it.
     */
    SpCategoryTopFilterAdapter.SpCategoryFilterDataListener updateTopFilterListener;
    Typeface normalFont ;
    Typeface boldFont ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category_filters);
        mToolbar= getDefaultToolbar();
        getToolbarTitleView(this,mToolbar);
        normalFont = FontDetails.getRegularFont(this);
        boldFont = FontDetails.getBoldFont(this);
        filtersHashap = new HashMap<String, ArrayList<CategoryFilterObject>>();
        // getExtras() must not be null here. The "filter" value is used in the title, as the
        // lookup key in both maps and as the result key.
        categoryFilterType = getIntent().getExtras().getString("filter");
        if (getIntent().getExtras().containsKey("searchKey")) {
            searchKeyType = getIntent().getExtras().getString("searchKey");
        }else{
            searchKeyType = null;
        }
        if (getIntent().getExtras().containsKey("isBrandsOrSizesZoneFilter")) {
            isBrandsOrSizesZoneFilter = getIntent().getBooleanExtra("isBrandsOrSizesZoneFilter",false);
        }

        // The strip list the caller had before; its presence decides at once whether the strip is
        // shown.
        if (getIntent().getExtras().containsKey("selectedArrayList")) {
            selectedTopFilterObjectsArrayList = (ArrayList<CategoryFilterObject>) getIntent().getSerializableExtra("selectedArrayList");
        }
        if (getIntent().getExtras().containsKey("categoriesJson")) {
            categoriesJsonStr = getIntent().getStringExtra("categoriesJson");
        }
        // Both map fields are read from the same "filtersHashMap" extra. The list for this screen
        // is that map's entry for categoryFilterType, which is null if the caller's map has no
        // such key.
        if (getIntent().getExtras().containsKey("filtersHashMap")) {
            selectedFiltersHashap = (HashMap<String, ArrayList<CategoryFilterObject>>) getIntent().getExtras().get("filtersHashMap");
            selectedFilterObjectsArrayList = selectedFiltersHashap.get(categoryFilterType);
            filtersHashap = (HashMap<String, ArrayList<CategoryFilterObject>>) getIntent().getExtras().get("filtersHashMap");
        }

        getSupportActionBar().setTitle("Filter by " + categoryFilterType);

        leftFilterListView = (ListView) findViewById(R.id.category_filter_main_list);
        rightFilterListView = (ListView) findViewById(R.id.category_filter_sub_list);
        rightFilterCategoryListView = (ListView) findViewById(R.id.category_filter_sub_cat_list);
        layoutWomen = (LinearLayout) findViewById(R.id.filter_category_layout_women);
        topFilterListLayout = (LinearLayout) findViewById(R.id.top_filter_layout);
        layoutSearchView = (LinearLayout) findViewById(R.id.category_filter_search_layout);
        topFilterRecyclerView = (RecyclerView) findViewById(R.id.filter_recyclerview);
        tvFilterWomen = (TextView) findViewById(R.id.filter_category_txt_women);
        img_women = (ImageView) findViewById(R.id.filter_category_img_women);
        clearAllBtn = (CalretecButton) findViewById(R.id.activity_filter_btn_clear);
        applyBtn = (CalretecButton) findViewById(R.id.activity_filter_btn_apply);
        etSearchText = (EditText) findViewById(R.id.category_filter_et_search);
        layoutLeftList = (LinearLayout) findViewById(R.id.category_filter_left_search_layout);
        layoutRightList = (LinearLayout) findViewById(R.id.category_filter_right_search_layout);
        layoutRightSubList = (LinearLayout) findViewById(R.id.category_filter_sub_list_layout);

        // Only the right list is used on this screen: the left list, sub-category list and women
        // header are hidden, and the right panel's weight is raised to 2 so it takes the freed
        // width.
        clearAllBtn.setVisibility(View.VISIBLE);
        layoutLeftList.setVisibility(View.GONE);
        leftFilterListView.setVisibility(View.GONE);
        rightFilterCategoryListView.setVisibility(View.GONE);
        layoutWomen.setVisibility(View.GONE);
        topFilterListLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) layoutRightList.getLayoutParams();
        lParams.weight = 2;
        layoutRightList.setLayoutParams(lParams);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(SpFiltersActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // The strip is visible only when the caller passed at least one earlier selection;
        // fetchFilters and onDataUpdated change this later.
        if (selectedTopFilterObjectsArrayList != null && selectedTopFilterObjectsArrayList.size() > 0) {
            topFilterListLayout.setVisibility(View.VISIBLE);
        } else {
            topFilterListLayout.setVisibility(View.GONE);
        }
        // A horizontal LinearLayoutManager lays the chips out in one scrolling row.
        topFilterRecyclerView.setHasFixedSize(true);
        topFilterRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        // The row click flips the checkbox itself, so a tap anywhere on the row toggles it. The
        // state after the flip is what gets reported as isChecked.
        rightFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_category_filter_sub_checkbox);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }

                // The value is taken from the adapter's own list, so position matches the row the
                // user actually sees. Its type is set to the current filter type so that any value
                // added to the strip carries it.
                CategoryFilterObject object = rightFilterAdapter.getFilterArrayList().get(position);
                object.setType(categoryFilterType);
                object.setTitle(object.getTitle());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // With fromSearchAdapter false, onDataUpdated looks the value up under
                // categoryFilterType rather than under the object's own type.
                updateTopFilterListener.onDataUpdated(object, checkBox.isChecked(), false);
            }
        });

        // Enter on key-down is consumed in every mode, but it only triggers a request in brands
        // mode. There it restarts paging at page 1 with the trimmed text, and onParserSuccessFull
        // then replaces the list instead of appending.
        etSearchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    if(isGetAllBrands){
                        currentPage=1;
                        showProgressDialog(true);
                        SpApiManager.getInstance(SpFiltersActivity.this).getSearchFilterBrands(currentPage,etSearchText.getText().toString().trim(),TAG,SpFiltersActivity.this);
                    }
                    return true;
                }
                return false;
            }

        });

        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Outside brands mode the typed text filters the loaded list locally on every
                // change. In brands mode the search waits for Enter and the server.
                if (!isGetAllBrands) {
                    if (rightFilterAdapter != null) {
                        rightFilterAdapter.filterListView(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        clearAllBtn.setTypeface(boldFont);
        applyBtn.setTypeface(boldFont);

        // Apply uses the same exit path as back and up, so the result rules in
        // moveToPreviousScreen apply equally. SpSingleClickListener is used for its onSingleClick
        // callback.
        applyBtn.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                moveToPreviousScreen();
            }
        });

        // Set before fetchFilters, the last step, so every view and listener is in place before
        // any request or list setup starts.
        updateTopFilterListener = SpFiltersActivity.this;
        fetchFilters();
    }

    /**
     * The non-zone path builds a JSON body and picks the request. The zone path makes no request
     * and builds both lists from selectedFilterObjectsArrayList as passed in.
     */
    private void fetchFilters() {

        if(!isBrandsOrSizesZoneFilter) {

            try {
                JSONObject jsonObject = null;

                // Earlier choices are copied into the body only when the caller's map holds more
                // than one type. The key match ignores case, and the body uses the map's own
                // spelling. Example: map keys {"brands","sizes"} with type "Brands" gives
                // {"brands":[ids or titles]}, and that "brands" key then picks the brand request
                // below.
                if(selectedFiltersHashap!=null && selectedFiltersHashap.size()>1){
                    for(String key : selectedFiltersHashap.keySet()) {
                        if (key.equalsIgnoreCase(categoryFilterType)) {
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                            jsonObject.put(key, new JSONArray(getArrayFiltersList(selectedFiltersHashap.get(categoryFilterType))));
                        }
                    }
                }

                // The categories string must be a JSON array. If it is malformed, the
                // JSONException is thrown before the progress dialog is shown, so nothing is
                // requested and the screen stays empty.
                if (categoriesJsonStr != null && categoriesJsonStr.length() > 0) {
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    JSONArray categoriesArray = new JSONArray(categoriesJsonStr);
                    jsonObject.put("categories", categoriesArray);
                }


                showProgressDialog(true);

                // Route choice: a "brands" key in the body goes to the paged brand search. Type
                // "sizes" without that key goes to getSearchFilters with the body. Every other
                // case goes to the brand search too, including when no body was built. Both brand
                // routes set isGetAllBrands first.
                if ((jsonObject != null && jsonObject.has("brands")) || categoryFilterType.equalsIgnoreCase("sizes")) {
                    // Ensures the sizes request always gets a body object, even an empty one, when
                    // no earlier choices or categories exist.
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    if(jsonObject.has("brands")){
                        isGetAllBrands = true;
                        SpApiManager.getInstance(SpFiltersActivity.this).getSearchFilterBrands(currentPage,etSearchText.getText().toString().trim(),TAG,SpFiltersActivity.this);
                    }else {
                        SpApiManager.getInstance(SpFiltersActivity.this).getSearchFilters(currentPage, jsonObject, searchKeyType, categoryFilterType, TAG, SpFiltersActivity.this);
                    }
                } else {
                    isGetAllBrands = true;
                    SpApiManager.getInstance(SpFiltersActivity.this).getSearchFilterBrands(currentPage,etSearchText.getText().toString().trim(),TAG,SpFiltersActivity.this);
                }
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
        }else {

            // Zone mode: the strip is rebuilt as a new list holding the passed values whose
            // selected flag is set, in their original order.
            if(selectedFilterObjectsArrayList!=null && selectedFilterObjectsArrayList.size()>0) {

                selectedTopFilterObjectsArrayList = new ArrayList<CategoryFilterObject>();

                if (selectedTopFilterObjectsArrayList == null || selectedTopFilterObjectsArrayList.size() == 0) {
                    for (int i = 0; i < selectedFilterObjectsArrayList.size(); i++) {
                        CategoryFilterObject object = selectedFilterObjectsArrayList.get(i);
                        if (object.isSelected()) {
                            selectedTopFilterObjectsArrayList.add(object);
                        }
                    }
                }

                topFilterListLayout.setVisibility(View.VISIBLE);

                topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                topFilterRecyclerView.setAdapter(topFilterAdapter);
            }
            // isGetAllBrands is never set on this path, so the adapter is built in non-brands
            // mode. With no values, the search bar is hidden.
            if(selectedFilterObjectsArrayList!=null && selectedFilterObjectsArrayList.size()>0) {
                rightFilterAdapter = new SpCategoryRightFilterAdapter(SpFiltersActivity.this, selectedFilterObjectsArrayList, true, isGetAllBrands,false);
                rightFilterListView.setAdapter(rightFilterAdapter);
                layoutSearchView.setVisibility(View.VISIBLE);
                etSearchText.setVisibility(View.VISIBLE);
            }else if(!isGetAllBrands) {
                layoutSearchView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns each value into the string the server expects: its id, or its title when the id is
     * null. Example: [{id "12", "Red"}, {id null, "Blue"}] gives ["12","Blue"]. The output keeps
     * the input order, and an empty list gives an empty array.
     */
    private ArrayList<String> getArrayFiltersList(ArrayList<CategoryFilterObject> categoryFilterObjects){
        ArrayList<String> filtersStrList = new ArrayList<>();
        for (int i=0; i<categoryFilterObjects.size();i++){
            CategoryFilterObject object = categoryFilterObjects.get(i);
            if (object.getId() == null) {
                filtersStrList.add(object.getTitle());
            } else {
                filtersStrList.add(object.getId());
            }
        }
        return filtersStrList;
    }

    /**
     * Both FILTERS and SEARCH_FILTERS responses are parsed as FILTERS, so their parsed lists are
     * delivered to the FILTERS case of onParserSuccessFull.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes types, SpInputStreamMarkerInterface responseObject) {
        super.onRequestSuccessFull(types, responseObject);
        switch (types) {
            case FILTERS:
                new SpParserTask(this, SpRequestTypes.FILTERS, responseObject).execute();
                break;
            case SEARCH_FILTERS:
                new SpParserTask(this, SpRequestTypes.FILTERS, responseObject).execute();
                break;
            default:
                break;
        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes types, Object response) {
        super.onParserSuccessFull(types, response);

        switch (types) {
            case FILTERS:
                dismissProgressDialog();
                ArrayList<CategoryFilterObject> objectsArrayList = (ArrayList<CategoryFilterObject>) response;
                // In brands mode, page 1 empties and refills the existing list in place so holders
                // of that instance see the new data; with no existing list, the response is
                // adopted. Later pages are appended. Outside brands mode the response simply
                // replaces the list.
                if(isGetAllBrands){
                    if(currentPage==1) {
                        if(selectedFilterObjectsArrayList!=null && selectedFilterObjectsArrayList.size()>0) {
                            selectedFilterObjectsArrayList.clear();
                            selectedFilterObjectsArrayList.addAll(objectsArrayList);
                        }else {
                            selectedFilterObjectsArrayList = objectsArrayList;
                        }
                    }else {
                        selectedFilterObjectsArrayList.addAll(objectsArrayList);
                    }
                }else {
                    selectedFilterObjectsArrayList = objectsArrayList;
                }
                // Re-marks earlier choices in the new data by title, ignoring case. Example: strip
                // holds "Nike" and the page holds "NIKE", so that row gets selected set to true.
                // Every pair is compared, so the cost is list size times strip size.
                if (selectedTopFilterObjectsArrayList != null && selectedTopFilterObjectsArrayList.size() > 0) {
                    topFilterListLayout.setVisibility(View.VISIBLE);
                    topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                    topFilterRecyclerView.setAdapter(topFilterAdapter);
                    for (int i = 0; i < selectedFilterObjectsArrayList.size(); i++) {
                        for (int j = 0; j < selectedTopFilterObjectsArrayList.size(); j++) {
                            if (selectedFilterObjectsArrayList.get(i).getTitle().equalsIgnoreCase(selectedTopFilterObjectsArrayList.get(j).getTitle())) {
                                selectedFilterObjectsArrayList.get(i).setIsSelected(true);
                            }
                        }
                    }
                }

                if (selectedFilterObjectsArrayList != null && selectedFilterObjectsArrayList.size() > 0) {
                    // Stored under the type of the first returned value, so the key comes from the
                    // server data rather than from categoryFilterType.
                    filtersHashap.put(selectedFilterObjectsArrayList.get(0).getType(), selectedFilterObjectsArrayList);

                    // In brands mode the adapter is created once. After that, addExtraBrandsList
                    // receives only the new page, with true on page 1 and false for appended
                    // pages.
                    if(isGetAllBrands){
                        if(rightFilterAdapter==null) {
                            rightFilterAdapter = new SpCategoryRightFilterAdapter(SpFiltersActivity.this, selectedFilterObjectsArrayList, true, isGetAllBrands, false);
                            rightFilterListView.setAdapter(rightFilterAdapter);
                        }else {
                            if(currentPage==1) {
                                rightFilterAdapter.addExtraBrandsList(objectsArrayList,true);
                            }else {
                                rightFilterAdapter.addExtraBrandsList(objectsArrayList,false);
                            }
                        }
                    }else {
                        rightFilterAdapter = new SpCategoryRightFilterAdapter(SpFiltersActivity.this, selectedFilterObjectsArrayList, true, isGetAllBrands, false);
                        rightFilterListView.setAdapter(rightFilterAdapter);
                    }
                    // The side index is rebuilt from the whole merged list each time, so it also
                    // covers appended pages.
                    getIndexList(selectedFilterObjectsArrayList);
                    layoutSearchView.setVisibility(View.VISIBLE);
                    etSearchText.setVisibility(View.VISIBLE);
                } else {
                    if(!isGetAllBrands) {
                        layoutSearchView.setVisibility(View.GONE);
                    } else if (rightFilterAdapter != null) {
                        rightFilterAdapter.addExtraBrandsList(objectsArrayList, true);
                    }
                }
                break;
            // The adapter is built from selectedFilterObjectsArrayList, while this response's
            // values are stored in filtersHashap under the type of their first entry.
            case SEARCH_FILTERS:
                dismissProgressDialog();
                ArrayList<CategoryFilterObject> categoryFilterObjects = (ArrayList<CategoryFilterObject>) response;
                if (selectedTopFilterObjectsArrayList != null && selectedTopFilterObjectsArrayList.size() > 0) {
                    topFilterListLayout.setVisibility(View.VISIBLE);
                    topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                    topFilterRecyclerView.setAdapter(topFilterAdapter);
                    for (int i = 0; i < selectedFilterObjectsArrayList.size(); i++) {
                        for (int j = 0; j < selectedTopFilterObjectsArrayList.size(); j++) {
                            if (selectedFilterObjectsArrayList.get(i).getTitle().equalsIgnoreCase(selectedTopFilterObjectsArrayList.get(j).getTitle())) {
                                selectedFilterObjectsArrayList.get(i).setIsSelected(true);
                            }
                        }
                    }
                }
                if (categoryFilterObjects != null && categoryFilterObjects.size() > 0) {
                    filtersHashap.put(categoryFilterObjects.get(0).getType(), categoryFilterObjects);
                    rightFilterAdapter = new SpCategoryRightFilterAdapter(SpFiltersActivity.this, selectedFilterObjectsArrayList, true, isGetAllBrands, false);
                    rightFilterListView.setAdapter(rightFilterAdapter);
                    layoutSearchView.setVisibility(View.VISIBLE);
                    etSearchText.setVisibility(View.VISIBLE);
                    getIndexList(selectedFilterObjectsArrayList);
                } else {
                    if(!isGetAllBrands){
                        layoutSearchView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failure handling is left entirely to BaseActivity.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes types, Object object) {
        super.onCalretecFailure(types, object);
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes types) {
        super.onFailure(error, types);
    }

    /**
     * Nothing to undo when the progress bar is cancelled.
     */
    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Three routes. A strip event for the current type, or a row click, flips the matching value
     * in that type's list in filtersHashap. A strip event for another type uses that type's list
     * instead. A row click when no list is stored edits only the strip. A match is by id ignoring
     * case, or by title when the stored row has no id, and only the first match counts.
     */
    @Override
    public void onDataUpdated(CategoryFilterObject object, boolean isChecked, boolean fromSearchAdapter) {
        ArrayList<CategoryFilterObject> subAttrCategories = new ArrayList<>();
        // Any toggle, even one that undoes an earlier toggle, marks the screen edited, so leaving
        // it returns a result.
        isEdited = true;
        // Both lists are created on demand so the adds and removes below can run before any data
        // has loaded.
        if (selectedFilterObjectsArrayList == null) {
            selectedFilterObjectsArrayList = new ArrayList<CategoryFilterObject>();
        }
        if (selectedTopFilterObjectsArrayList == null) {
            selectedTopFilterObjectsArrayList = new ArrayList<CategoryFilterObject>();
        }
        boolean isContains = false;

        if (fromSearchAdapter) {

            if (object.getType().equalsIgnoreCase(categoryFilterType)) {
                if (filtersHashap.containsKey(categoryFilterType)) {
                    ArrayList<CategoryFilterObject> mainNode = filtersHashap.get(object.getType());
                    for (int i = 0; i < mainNode.size(); i++) {
                        CategoryFilterObject selObj = mainNode.get(i);
                        if (selObj.getId() != null) {
                            if (selObj.getId().equalsIgnoreCase(object.getId())) {
                                if (isChecked) {
                                    // Adding does not check for duplicates. remove(object) drops
                                    // the first element equal to it under CategoryFilterObject's
                                    // equals.
                                    selectedTopFilterObjectsArrayList.add(object);
                                } else {
                                    selectedTopFilterObjectsArrayList.remove(object);
                                }
                                object.setIsSelected(isChecked);
                                // The matched row is replaced by the incoming instance, which now
                                // carries the new selected flag, so the list and the strip share
                                // that object.
                                mainNode.set(i, object);
                                isContains = true;
                                break;
                            }
                        } else {
                            if (selObj.getTitle().equalsIgnoreCase(object.getTitle())) {
                                if (isChecked) {
                                    selectedTopFilterObjectsArrayList.add(object);
                                } else {
                                    selectedTopFilterObjectsArrayList.remove(object);
                                }
                                object.setIsSelected(isChecked);
                                mainNode.set(i, object);
                                isContains = true;
                                break;
                            }
                        }

                    }

                    // A value missing from the loaded list is still taken off the strip when it is
                    // unticked.
                    if (isContains == false && !isChecked) {
                        selectedTopFilterObjectsArrayList.remove(object);
                    }
                    // The list was changed in place; the put just stores it again under the
                    // current type.
                    if (filtersHashap.containsKey(object.getType())) {
                        filtersHashap.put(categoryFilterType, mainNode);
                    }

                    if (topFilterAdapter != null) {
                        topFilterAdapter.updateList(selectedTopFilterObjectsArrayList);
                        // Scrolls toward the end of the strip, where a newly added chip appears.
                        topFilterRecyclerView.smoothScrollToPosition(selectedTopFilterObjectsArrayList.size());

                    } else {
                        topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                        topFilterRecyclerView.setAdapter(topFilterAdapter);
                    }

                    // Redraws the right list from the updated rows so its checkboxes match the
                    // strip.
                    rightFilterAdapter.updateList(mainNode,false);
                }

            } else {
                // The strip can hold values of other types. Their rows are looked up under the
                // object's own type, and the right list is not redrawn because it shows a
                // different type.
                if (filtersHashap != null && filtersHashap.size() > 0) {
                    ArrayList<CategoryFilterObject> mainNode = filtersHashap.get(object.getType());
                    for (int i = 0; i < mainNode.size(); i++) {
                        CategoryFilterObject selObj = mainNode.get(i);
                        if (selObj.getId() != null) {
                            if (selObj.getId().equalsIgnoreCase(object.getId())) {
                                if (isChecked) {
                                    selectedTopFilterObjectsArrayList.add(object);
                                } else {
                                    selectedTopFilterObjectsArrayList.remove(object);
                                }
                                object.setIsSelected(isChecked);
                                mainNode.set(i, object);
                                break;
                            }
                        } else {
                            if (selObj.getTitle().equalsIgnoreCase(object.getTitle())) {
                                if (isChecked) {
                                    selectedTopFilterObjectsArrayList.add(object);
                                } else {
                                    selectedTopFilterObjectsArrayList.remove(object);
                                }
                                object.setIsSelected(isChecked);
                                mainNode.set(i, object);
                                break;
                            }
                        }
                    }
                    if (filtersHashap.containsKey(object.getType())) {
                        filtersHashap.put(object.getType(), mainNode);
                    }
                    if (topFilterAdapter != null) {
                        topFilterAdapter.updateList(selectedTopFilterObjectsArrayList);
                        topFilterRecyclerView.smoothScrollToPosition(selectedTopFilterObjectsArrayList.size());

                    } else {
                        topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                        topFilterRecyclerView.setAdapter(topFilterAdapter);
                    }
                }
            }
        } else {

            // Row clicks use the current type's list, where the clicked value was found.
            if (filtersHashap != null && filtersHashap.containsKey(categoryFilterType)) {
                ArrayList<CategoryFilterObject> mainNode = filtersHashap.get(categoryFilterType);
                for (int i = 0; i < mainNode.size(); i++) {
                    CategoryFilterObject selObj = mainNode.get(i);
                    if (selObj.getId() != null) {
                        if (selObj.getId().equalsIgnoreCase(object.getId())) {
                            if (isChecked) {
                                selectedTopFilterObjectsArrayList.add(object);
                            } else {
                                selectedTopFilterObjectsArrayList.remove(object);
                            }
                            object.setIsSelected(isChecked);
                            mainNode.set(i, object);
                            break;
                        }
                    } else {
                        if (selObj.getTitle().equalsIgnoreCase(object.getTitle())) {
                            if (isChecked) {
                                selectedTopFilterObjectsArrayList.add(object);
                            } else {
                                selectedTopFilterObjectsArrayList.remove(object);
                            }
                            object.setIsSelected(isChecked);
                            mainNode.set(i, object);
                            break;
                        }
                    }
                }
                if (filtersHashap.containsKey(categoryFilterType)) {
                    filtersHashap.put(categoryFilterType, mainNode);
                }
                if (topFilterAdapter != null) {
                    topFilterAdapter.updateList(selectedTopFilterObjectsArrayList);
                    topFilterRecyclerView.smoothScrollToPosition(selectedTopFilterObjectsArrayList.size());

                } else {
                    topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                    topFilterRecyclerView.setAdapter(topFilterAdapter);
                }

                rightFilterAdapter.updateList(mainNode,false);
            } else {
                // Without a stored list, only the strip changes. Ticking appends the value;
                // unticking removes the first entry that matches by id, or by title when the value
                // has no id. Example: strip [A(id "5"), B(id "7")], unticking id "7" removes index
                // 1.
                if (isChecked) {
                    selectedTopFilterObjectsArrayList.add(object);
                } else {
                    for (int i = 0; i < selectedTopFilterObjectsArrayList.size(); i++) {
                        if (object.getId() != null) {
                            if (object.getId().equalsIgnoreCase(selectedTopFilterObjectsArrayList.get(i).getId())) {
                                selectedTopFilterObjectsArrayList.remove(i);
                                break;
                            }
                        } else {
                            if (object.getTitle().equalsIgnoreCase(selectedTopFilterObjectsArrayList.get(i).getTitle())) {
                                selectedTopFilterObjectsArrayList.remove(i);
                                break;
                            }
                        }

                    }
                }

                if (topFilterAdapter != null) {
                    topFilterAdapter.updateList(selectedTopFilterObjectsArrayList);
                    topFilterRecyclerView.smoothScrollToPosition(selectedTopFilterObjectsArrayList.size());

                } else {
                    topFilterAdapter = new SpCategoryTopFilterAdapter(SpFiltersActivity.this, selectedTopFilterObjectsArrayList, SpFiltersActivity.this);
                    topFilterRecyclerView.setAdapter(topFilterAdapter);
                }
            }
        }
        // Whichever route ran, the strip is visible exactly when it holds at least one value.
        if (selectedTopFilterObjectsArrayList != null && selectedTopFilterObjectsArrayList.size() > 0) {
            topFilterListLayout.setVisibility(View.VISIBLE);
        } else {
            topFilterListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The up arrow takes the same result path as back. Every menu item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToPreviousScreen();
        }
        return true;
    }

    /**
     * Back is routed through moveToPreviousScreen so the selections are returned instead of lost.
     */
    @Override
    public void onBackPressed() {

        moveToPreviousScreen();

    }

    /**
     * If nothing was edited, the screen closes without setting a result. Otherwise it returns
     * "type", the full list under the type name, and the strip as "selectedArrayList", with the
     * ordinal of FROM_SEARCH_TO_FILTERS as result code. Example: type "brands" gives extras
     * type="brands", brands=full list. In zone mode an empty strip shows a toast and keeps the
     * screen open.
     */
    private void moveToPreviousScreen(){
        if(isEdited){
            if(isBrandsOrSizesZoneFilter){
                if(selectedTopFilterObjectsArrayList!=null && selectedTopFilterObjectsArrayList.size()>0) {
                    Intent intent = new Intent();
                    intent.putExtra("type", categoryFilterType);
                    intent.putExtra(categoryFilterType, selectedFilterObjectsArrayList);
                    intent.putExtra("selectedArrayList", selectedTopFilterObjectsArrayList);
                    setResult(SpScreensTypes.FROM_SEARCH_TO_FILTERS.ordinal(), intent);
                    finish();
                }else {
                    showToast("Select atleast one filter");
                }
            }else {
                Intent intent = new Intent();
                intent.putExtra("type", categoryFilterType);
                intent.putExtra(categoryFilterType, selectedFilterObjectsArrayList);
                intent.putExtra("selectedArrayList", selectedTopFilterObjectsArrayList);
                setResult(SpScreensTypes.FROM_SEARCH_TO_FILTERS.ordinal(), intent);
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * May return null if nothing was passed in, loaded or toggled yet.
     */
    public ArrayList<CategoryFilterObject> getSelectedFiltersList() {
        return selectedTopFilterObjectsArrayList;
    }

    /**
     * Asks for the next page with the current trimmed search text. Because currentPage is now
     * above 1, onParserSuccessFull appends the results rather than replacing them.
     */
    public void loadMoreBrands() {
        currentPage++;
        showProgressDialog(true);
        SpApiManager.getInstance(this).getSearchFilterBrands(currentPage, etSearchText.getText().toString().trim(), TAG, SpFiltersActivity.this);
    }

    // Maps each first letter of the titles to the position of its first item
    private void getIndexList(ArrayList<CategoryFilterObject> categoryFilterObjectsArrayList) {
        // A LinkedHashMap keeps letters in order of first appearance, not sorted. Example: titles
        // ["Adidas","Asics","Bata"] give {A=0, B=2}. The match is case-sensitive, so "a" and "A"
        // are separate entries. Every title must be non-empty, because substring(0, 1) throws on
        // an empty string.
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < categoryFilterObjectsArrayList.size(); i++) {
            String title = categoryFilterObjectsArrayList.get(i).getTitle();
            String index = title.substring(0, 1);

            // Only the first position of each letter is kept, so a tap jumps to the start of that
            // letter's run.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
        displayIndex();
    }

    /**
     * Clears the side index, then adds one tappable letter per map key in map order. A tap moves
     * the right list to that letter's stored position and shows the letter in a toast.
     */
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);
        indexLayout.removeAllViews();
        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView selectedIndex = (TextView) view;
                    // mapIndex is read when the letter is tapped, so a rebuild after this view was
                    // made takes effect for later taps.
                    rightFilterListView.setSelection(mapIndex.get(selectedIndex.getText()));
                    Toast.makeText(SpFiltersActivity.this, selectedIndex.getText(), Toast.LENGTH_LONG).show();
                }
            });
            indexLayout.addView(textView);
        }
    }

}
