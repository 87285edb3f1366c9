package com.calretec.android.activities;

import android.content.Intent;

import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Filters of the search results (ECommSearchResultsActivity): the same screen as the product grid
 * filters, fed by the search service. Main categories, groups (menu items) and values (facets)
 * come from the algolia endpoints; values are sent by name, under "filters" of the returned
 * filter object.
 */
public class EcommSearchFiltersActivity extends SpCategoryFiltersActivity {

    String selectedSuggestionType;

    @Override
    void readExtras(Intent intent) {
        selectedSuggestionType = intent.hasExtra("selected_suggestion_type") ? intent.getStringExtra("selected_suggestion_type") : "";
        super.readExtras(intent);
    }

    /**
     * The facets stand under "filters" once this screen has returned them, at the top level
     * before.
     */
    @Override
    JSONObject getGroupsJson() {
        JSONObject filters = filterObject.optJSONObject("filters");
        return filters != null ? filters : filterObject;
    }

    @Override
    void requestMainCategories() {
        SpApiManager.getInstance(this).getAlgoliaMainCategories(buildFilterJson(false), searchKey, this);
    }

    /**
     * The groups are narrowed to the parent category when one is chosen.
     */
    @Override
    void requestFilterGroups() {
        selectedGroup = null;
        String facetFilter = parentCategory != null ? "parent_category:" + parentCategory : "[]";
        JSONObject attributes = buildFilterJson(false);
        try {
            if (searchKey != null) {
                attributes.put("query", searchKey);
            }
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        SpApiManager.getInstance(this).getAlgoliaLeftFiltersList(facetFilter, attributes, selectedSuggestionType, this);
    }

    /**
     * Asks for the facet values of one group: {facet, query, filters (with the parent category)}.
     */
    @Override
    void requestGroupValues(CategoryFilterObject group) {
        JSONObject body = buildFilterJson(false);
        try {
            body.put("facet", groupKey(group));
            if (searchKey != null) {
                body.put("query", searchKey);
            }
            if (parentCategory != null) {
                JSONObject filters = body.optJSONObject("filters");
                if (filters == null) {
                    filters = new JSONObject();
                    body.put("filters", filters);
                }
                filters.put("parent_category", new JSONArray().put(parentCategory));
            }
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        SpApiManager.getInstance(this).getAlgoliaSubFiltersList(groupKey(group), body, this);
    }

    /**
     * Facet values are named, not numbered: a value without an id takes its name as id.
     */
    @Override
    void onGroupValues(ArrayList<CategoryFilterObject> values) {
        for (CategoryFilterObject value : values) {
            if (value.getId() == null) {
                value.setId(value.getTitle());
            }
        }
        super.onGroupValues(values);
    }

    @Override
    String chipValue(CategoryFilterObject chip) {
        return chip.getTitle() != null ? chip.getTitle() : chip.getId();
    }

    /**
     * The chosen values replace the whole "filters" object.
     */
    @Override
    void putChips(JSONObject json) throws JSONException {
        json.remove("filters");
        if (!chips.isEmpty()) {
            JSONObject filters = new JSONObject();
            super.putChips(filters);
            json.put("filters", filters);
        }
    }
}
