/*
 * Shows a category image above an expandable tree of subcategories loaded from the network, lets
 * the user tick leaf categories, and sends the ticked ids as a JSON filter to a product list
 * screen. onCreate reads the intent extras, wires the views and both buttons, then calls
 * callSubCategoriesApi. A successful response goes to a parser task, and the parsed list reaches
 * init, which builds the adapter and installs the expand, collapse and tick handler.
 * selectedCategoryIds is shared by that handler and the apply and reset buttons; reset and back
 * also clear the selection lists held on the Calretec application object.
 */
package com.calretec.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.R;
import com.calretec.android.adapters.SpCategoryFilterAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network, parser and failure results through SpVolleyCallback; only GET_SUB_CATEGORIES
 * results are acted on here.
 */
public class SpCategoryDetailsActivity extends BaseActivity implements SpVolleyCallback {

    String TAG = SpCategoryDetailsActivity.class.getSimpleName();
    int screenWidth;
    SimpleDraweeView categoryImg;
    ListView categoriesListView;
    LayoutInflater inflater_list;
    SpCategoryFilterAdapter treeViewAdapter;
    /**
     * Full flat list from the parser, holding every level; expand looks for children here.
     */
    private ArrayList<CategoryListItemElement> categoryListItemElementData;
    /**
     * Rows currently shown, in tree order; it starts as the level-0 items and grows or shrinks as
     * rows are expanded or collapsed.
     */
    private ArrayList<CategoryListItemElement> categoryListItemElement;
    CalretecButton applyBtn;
    CustomTextView categoryTitleTv;
    String parentCategoryId = null;
    String categoryImageUrl = null;
    GenericDraweeHierarchy hierarchy;
    ImageView item_main_category_new_tag;
    String categoryType = null;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    boolean isEcommApiRequired;
    String categoryFilterType = null;
    int FROM_WHICH_SCREEN = 0;
    /**
     * Ticked leaf ids as strings; null until the first leaf tap, and an empty list after reset.
     */
    private ArrayList<String> selectedCategoryIds = null;
    String categoryName = null;
    CustomTextView tvResetBtn;
    String categoryTitle = null;
    /**
     * True while the subcategory request is pending; the shared-element transition listener reads
     * it to decide whether to show the progress dialog.
     */
    boolean progressDialogShow = false;

    /**
     * Builds and starts this screen; the drawable id becomes a resource URI string, so id 42 is
     * sent as "res:/42", and the screen extra carries the FROM_CATEGORIES ordinal.
     */
    public static void newCategoryDetailsIntent(Context context, boolean isEcommApiRequired, String parentCategoryId, String categoryTitle, int categoryImgId, String categoryType) {
        Intent intent = new Intent(context, SpCategoryDetailsActivity.class);
        intent.putExtra("categoryId", parentCategoryId);
        intent.putExtra("isEcommRequired", isEcommApiRequired);
        intent.putExtra("categoryTitle", categoryTitle);
        intent.putExtra("categoryImg", "res:/" + categoryImgId);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("screen", SpScreensTypes.FROM_CATEGORIES.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(SpCategoryDetailsActivity.this, mToolbar);
        // The display width in pixels becomes screenWidth, which is passed as the width for the
        // header image request.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int sdkVersionCode = Build.VERSION.SDK_INT;
        inflater_list = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        categoryImg = (SimpleDraweeView) findViewById(R.id.category_details_img);
        categoriesListView = (ListView) findViewById(R.id.category_details_list);
        applyBtn = (CalretecButton) findViewById(R.id.category_details_btn_apply);
        categoryTitleTv = (CustomTextView) findViewById(R.id.category_details_txt);
        item_main_category_new_tag = (ImageView) findViewById(R.id.item_main_category_new_tag);
        tvResetBtn = (CustomTextView) findViewById(R.id.category_details_btn_clear);
        applyBtn.setTypeface(FontDetails.getRegularFont(this));
        // getExtras() returns null for an intent with no extras, so this screen must be started
        // with extras, as newCategoryDetailsIntent does.
        parentCategoryId = getIntent().getExtras().getString("categoryId");
        categoryImageUrl = getIntent().getExtras().getString("categoryImg");
        FROM_WHICH_SCREEN = getIntent().getExtras().getInt("screen");
        categoryName = getIntent().getExtras().getString("categoryTitle");
        categoryType = getIntent().getExtras().getString("categoryType");
        categoryTitle = getIntent().getExtras().getString("categoryTitle");
        isEcommApiRequired = getIntent().getExtras().getBoolean("isEcommRequired", false);
        // When the "ecommApi" key is present, it overrides the value read from "isEcommRequired".
        if (getIntent().getExtras().containsKey("ecommApi")) {
            isEcommApiRequired = getIntent().getExtras().getBoolean("ecommApi", false);
        }


        if (categoryTitle != null && categoryTitle.length() > 0) {
            categoryTitleTv.setText(StringUtils.splitTextToTwoLines(categoryTitle));
        } else {
            categoryTitleTv.setVisibility(View.GONE);
        }


        // categoryName holds the same extra as categoryTitle, so a title of "Shoes" gives "Select
        // Shoes Category".
        if (categoryName != null) {
            getSupportActionBar().setTitle("Select " + categoryName + " Category");
        } else {
            getSupportActionBar().setTitle("Select Category");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DraweeController controller = null;
        controller = Utility.setImageUri(categoryImageUrl, null, screenWidth, categoryImg, this);
        categoryImg.setController(controller);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Apply does nothing but show a toast until at least one leaf is ticked; both null
                // and empty count as nothing ticked.
                if (selectedCategoryIds == null || selectedCategoryIds.size() <= 0) {
                    showToast("Select at least one category");
                } else {
                    ((Calretec) getApplication()).setSelectedCategories(selectedCategoryIds);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // For ids "12" and "15" under parent "3", the result is
                        // {"categories":["12","15"],"parent_category":"3","pre_filled":["empty"]},
                        // and parent_category is left out when the parent id is null or empty.
                        jsonObject.put("categories", new JSONArray(selectedCategoryIds));
                        if (parentCategoryId != null && !parentCategoryId.isEmpty()) {
                            jsonObject.put("parent_category", parentCategoryId);
                        }
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put("empty");
                        jsonObject.put("pre_filled", jsonArray);

                    } catch (JSONException e) {
                        // On a JSON error only the failure is logged, and whatever was put into
                        // the object so far is still sent.
                        DebugLog.e("" + e);
                    }
                    Intent intent = new Intent(SpCategoryDetailsActivity.this, ECommProductListActivity.class);
                    intent.putExtra("filterJsonObj", jsonObject.toString());
                    intent.putExtra("parentId", parentCategoryId);
                    startActivity(intent);
                }
            }
        });

        // Reset empties the three application-level lists and the local selection, and passes null
        // to the adapter's selected array; the local list becomes empty rather than null, so the
        // next leaf tap goes through the contains check.
        tvResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Calretec) getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
                ((Calretec) getApplication()).setSelectedFilterCategories(new ArrayList<>());
                ((Calretec) getApplication()).setSelectedCategories(new ArrayList<>());
                selectedCategoryIds = new ArrayList<>();
                if(treeViewAdapter != null) {
                    treeViewAdapter.setSelectedArray(null);
                }
            }
        });
        // On Lollipop and later the request starts without a dialog, which is shown after the
        // shared-element transition ends if the data is still loading; older versions show it at
        // once.
        if (sdkVersionCode >= Build.VERSION_CODES.LOLLIPOP) {
            callSubCategoriesApi(false);
            // The enter transition waits until the decor view is about to draw its first frame.
            postponeEnterTransition();
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself, so the postponed transition is started
                            // only once; returning true lets that frame draw.
                            decor.getViewTreeObserver().removeOnPreDrawListener(this);
                            startPostponedEnterTransition();
                            return true;
                        }
                    });
            Transition enterTransition = getWindow().getEnterTransition();
            // The toolbar is excluded from the enter transition.
            enterTransition.excludeTarget(R.id.toolbar_default, true);
            // Drawee transition sets, with CENTER_CROP at both ends, animate the shared header
            // image on entry and return.
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP,
                    ScalingUtils.ScaleType.CENTER_CROP));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP,
                    ScalingUtils.ScaleType.CENTER_CROP));
            getWindow().getSharedElementEnterTransition().addListener(
                    new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {

                            // If a parser or failure callback has already cleared the flag, no
                            // dialog is shown after the transition.
                            if (progressDialogShow) {
                                showProgressDialog();
                            }
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {

                        }

                        @Override
                        public void onTransitionPause(Transition transition) {

                        }

                        @Override
                        public void onTransitionResume(Transition transition) {

                        }
                    });

        } else {
            callSubCategoriesApi(true);
        }

    }


    /**
     * Called only with non-null parsed data; it resets the visible rows, so a second call rebuilds
     * the tree from scratch.
     */
    private void init(ArrayList<CategoryListItemElement> categoryElementArraysList) {
        categoryListItemElement = new ArrayList<CategoryListItemElement>();
        this.categoryListItemElementData = categoryElementArraysList;
        if (categoryListItemElementData != null) {
            int i = 0;
            while (i < categoryListItemElementData.size()) {
                CategoryListItemElement category = categoryListItemElementData.get(i);
                // Only level-0 items start visible, each marked collapsed.
                if (category.getLevel() == 0) {
                    category.setExpanded(false);
                    categoryListItemElement.add(category);
                }
                i++;
            }

            treeViewAdapter = new SpCategoryFilterAdapter(SpCategoryDetailsActivity.this, categoryListItemElement, categoryListItemElementData,
                    inflater_list, null, true);
            // The adapter holds the same list objects used below, so editing elements and calling
            // notifyDataSetChanged updates the rows.
            categoriesListView.setAdapter(treeViewAdapter);
            categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
                    // noOfChild is the insert offset, so the first child goes to pos+1 and the
                    // second to pos+2, keeping the order children have in nodes.
                    int noOfChild = 1;
                    ImageView categoryTickIv = (ImageView) view
                            .findViewById(R.id.category_red_tick);
                    CategoryListItemElement parentCat = (CategoryListItemElement) treeViewAdapter.getItem(pos);
                    ArrayList<CategoryListItemElement> elements = treeViewAdapter
                            .getElements();
                    ArrayList<CategoryListItemElement> nodes = treeViewAdapter
                            .getElementsData();
                    // Rows with children only expand or collapse; only rows without children can
                    // be ticked.
                    if (parentCat.isHasChildren()) {
                        if (parentCat.isExpanded()) {// Collapse: drop the visible descendants
                            parentCat.setExpanded(false);
                            ArrayList<CategoryListItemElement> itemsToRemove = new ArrayList<CategoryListItemElement>();
                            // Collapse removes the run of following rows that are deeper than the
                            // tapped row and stops at the first row at the same or a shallower
                            // level; with the parent at level 0 in row 2 and rows 3, 4 and 5 at
                            // levels 1, 2 and 0, rows 3 and 4 are removed.
                            for (int i = pos + 1; i < elements.size(); i++) {
                                if (parentCat.getLevel() < elements.get(i).getLevel()) {
                                    itemsToRemove.add(elements.get(i));
                                } else
                                    break;
                            }
                            elements.removeAll(itemsToRemove);
                            treeViewAdapter.notifyDataSetChanged();

                        } else {// Expand: insert direct children below the item
                            parentCat.setExpanded(true);
                            // Expand inserts only direct children, found by parent id in the full
                            // list, and marks each collapsed, so a flag left set on a descendant
                            // by an earlier collapse is reset before the row is shown again.
                            for (CategoryListItemElement category : nodes) {
                                if (category.getParendId() == (parentCat.getId())) {
                                    category.setExpanded(false);
                                    elements.add(
                                            pos + noOfChild,
                                            category);
                                    noOfChild++;
                                }
                            }
                            categoriesListView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
                            treeViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The row is marked ticked first and unticked again if its id is already
                        // in the list: with id 7 already present, 7 is removed and the tick
                        // hidden; otherwise 7 is added.
                        parentCat.setSelected(true);
                        categoryTickIv.setVisibility(View.VISIBLE);
                        if (selectedCategoryIds != null) {
                            if (selectedCategoryIds.contains(String.valueOf(parentCat.getId()))) {
                                parentCat.setSelected(false);
                                categoryTickIv.setVisibility(View.GONE);
                                selectedCategoryIds.remove(String.valueOf(parentCat.getId()));
                            } else {
                                selectedCategoryIds.add(String.valueOf(parentCat.getId()));
                            }
                        }
                        // On the first tap the list is still null, so the block above is skipped
                        // and the id is added only here, never twice.
                        if (selectedCategoryIds == null) {
                            selectedCategoryIds = new ArrayList<>();
                            selectedCategoryIds.add(String.valueOf(parentCat.getId()));
                        }
                        // The adapter is handed the current list so ticks stay correct after rows
                        // are redrawn or scrolled.
                        treeViewAdapter.setSelectedArray(selectedCategoryIds);
                    }
                }
            });
        }
    }

    public void callSubCategoriesApi(boolean showProgressBar) {
        // The flag is set before the request, so the transition listener knows the data is still
        // loading.
        progressDialogShow = true;
        if (showProgressBar) {
            showProgressDialog();
        }
        // The request is tagged with this screen's TAG, and its result comes back through the
        // callback methods below.
        SpApiManager.getInstance(this).getSubCategories(this, null, parentCategoryId, null, SpRequestTypes.GET_SUB_CATEGORIES, null, isEcommApiRequired, TAG);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(type, spInputStreamMarkerInterface);
        switch (type) {
            case GET_SUB_CATEGORIES:
                // The response stream is parsed by SpParserTask, which reports back through
                // onParserSuccessFull.
                new SpParserTask(this, SpRequestTypes.GET_SUB_CATEGORIES, spInputStreamMarkerInterface).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object parsedData) {
        super.onParserSuccessFull(type, parsedData);
        // The flag is cleared and the dialog dismissed for any parsed type, before the type is
        // checked.
        progressDialogShow = false;
        dismissProgressDialog();
        switch (type) {
            case GET_SUB_CATEGORIES:
                if (parsedData != null) {
                    // For GET_SUB_CATEGORIES the parsed data is cast to a list of category items;
                    // null data leaves the list empty.
                    init((ArrayList<CategoryListItemElement>) parsedData);
                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes apiType, Object error) {
        super.onCalretecFailure(apiType, error);
        switch (apiType) {
            case GET_SUB_CATEGORIES:
                progressDialogShow = false;
                dismissProgressDialog();
                // For this request type the error object is cast to ResultInfo to read its
                // message.
                showToast(((ResultInfo) error).getMessage());
                break;
        }
    }

    @Override
    public void onAuthFailure(SpRequestEntity spRequestEntity) {
        super.onAuthFailure(spRequestEntity);
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes apiType) {
        super.onFailure(volleyError, apiType);
        switch (apiType) {
            case GET_SUB_CATEGORIES:
                // A network failure clears the pending flag as well, so a transition that ends
                // later will not open the dialog.
                progressDialogShow = false;
                dismissProgressDialog();
                showToast(volleyError.getMessage());
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onBackPressed() {
        ((Calretec) getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedFilterCategories(new ArrayList<>());
        ((Calretec) getApplication()).setSelectedCategories(new ArrayList<>());
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("empty");
            jsonObject.put("pre_filled", jsonArray);

        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up runs supportFinishAfterTransition so the shared-element return transition
                // plays; unlike back, it leaves the application-level selections as they are.
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
