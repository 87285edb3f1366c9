/*
 * Shows the main product categories in a two-column grid. onCreate sets up the RecyclerView, reads
 * the optional "ecommApi" flag and requests the categories with a progress dialog shown. The reply
 * goes to onRequestSuccessFull, which hands it to SpParserTask. The parsed list comes back in
 * onParserSuccessFull, which dismisses the dialog and attaches a new adapter. Failure callbacks
 * are passed to the base class.
 */
package com.calretec.android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.adapters.MainCategoriesListAdapter;
import com.calretec.android.customui.GridEqualEdgesSpacingDecoration;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.ScreenDimensions;

import java.util.ArrayList;

public class SpMainCategoriesListActivity extends BaseActivity implements SpVolleyCallback {

    GridLayoutManager gridLayoutManager;
    GridEqualEdgesSpacingDecoration gridItemDecoration;
    RecyclerView mainCategoriesListRecyclerView;
    TextView mainCatTitle;
    LinearLayoutManager layoutManager;
    MainCategoriesListAdapter mainCategoriesListAdapter = null;
    /**
     * Defaults to false when the launching intent has no "ecommApi" extra; the value chooses which
     * category source getMainCategories uses.
     */
    boolean isEcommApiRequired;
    ArrayList<CategoryFilterObject> categoryFilterObjectArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_categories_activity);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Select Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainCategoriesListRecyclerView = (RecyclerView) findViewById(R.id.main_category_list);
        mainCatTitle = (TextView) findViewById(R.id.main_category_title);

        gridLayoutManager = new GridLayoutManager(SpMainCategoriesListActivity.this, 2);
        // The new instance is discarded, so only the constructor's side effects are used.
        new ScreenDimensions(SpMainCategoriesListActivity.this);

        // The same 4 dp value, converted to pixels, is used for both spacing arguments of the
        // decoration.
        int padding = ScreenDimensions.dipToPixels(SpMainCategoriesListActivity.this, 4);
        gridItemDecoration = new GridEqualEdgesSpacingDecoration(padding, padding);

        // Tells the RecyclerView that its own size does not change with adapter contents.
        mainCategoriesListRecyclerView.setHasFixedSize(true);
        mainCategoriesListRecyclerView.addItemDecoration(gridItemDecoration);
        mainCategoriesListRecyclerView.setLayoutManager(gridLayoutManager);
        mainCatTitle.setTypeface(FontDetails.getLightFont(this));

        if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("ecommApi"))) {
            isEcommApiRequired = getIntent().getExtras().getBoolean("ecommApi", false);
        }

        // In this class the dialog is dismissed only in onParserSuccessFull; the failure callbacks
        // leave it to the base class.
        showProgressDialog();
        SpApiManager.getInstance(this).getMainCategories(isEcommApiRequired, this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            // The toolbar up arrow closes the screen directly instead of going through
            // onBackPressed.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface
            response) {

        super.onRequestSuccessFull(requestType, response);

        switch (requestType) {

            case GET_MAIN_CATEGORIES:
                // The raw response is not used here; parsing is delegated and its result arrives
                // in onParserSuccessFull with the same request type.
                new SpParserTask(this, SpRequestTypes.GET_MAIN_CATEGORIES, response).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {

        super.onParserSuccessFull(requestType, response);
        dismissProgressDialog();

        switch (requestType) {

            case GET_MAIN_CATEGORIES:

                // A null parse result leaves the grid without an adapter, so the screen stays
                // empty.
                if (response != null) {
                    // Unchecked cast: the parser must return an ArrayList of CategoryFilterObject
                    // for GET_MAIN_CATEGORIES.
                    ArrayList<CategoryFilterObject> categoryList = (ArrayList<CategoryFilterObject>) response;
                    mainCategoriesListAdapter = new MainCategoriesListAdapter(SpMainCategoriesListActivity.this, categoryList);
                    mainCategoriesListRecyclerView.setAdapter(mainCategoriesListAdapter);
                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object errorObject) {

        super.onCalretecFailure(requestTypes, errorObject);

        // Has no cases, so no failure type gets screen-specific handling.
        switch (requestTypes) {
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypes) {
        super.onFailure(error, requestTypes);
    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {

        super.onAuthFailure(requestEntity);
    }

    @Override
    public void onProgressBarCancelled() {

    }
}
