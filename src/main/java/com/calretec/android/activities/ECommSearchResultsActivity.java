/*
 * Shows product search results in a two-column grid and lets the user sort, filter, page through
 * and pick products to share. Launch extras seed selectedJson, filterObject and searchkey, and
 * getSearchResults turns them into a request sent through SpApiManager. The response comes back
 * through onRequestSuccessFull, is parsed by SpParserTask and lands in onParserSuccessFull, which
 * rebuilds or extends the adapter list. The sort dialog and the filter screen both rerun the query
 * through getProductsWithFilters, and endless scrolling asks for the next page. Share mode
 * collects picks in sharedArrayList, up to MAX_SELECTABLE_PRODUCTS, then shares them as a PDF or
 * hands them to post creation.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.R;
import com.calretec.android.customui.GridNoEdgesSpacingDecoration;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.SearchFilterInfo;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class ECommSearchResultsActivity extends BaseActivity {

    private static final String ALGOLIA_APP_ID = "YOUR_ALGOLIA_APP_ID";
    private static final String ALGOLIA_API_KEY = "YOUR_ALGOLIA_API_KEY";
    private static final String ALGOLIA_INDEX_NAME = "sample_m_data";

    private RecyclerView mRecyclerView;
    /**
     * Number of grid columns; the span lookup in onCreate gives the trailing "show more" item both
     * of them.
     */
    public static final int MAX_SPAN_COUNT = 2;
    /**
     * Cap on picks in share mode. It starts at 4, and onActivityResult sets it to 4 after an image
     * result or 20 after a video result from request 1234.
     */
    private int MAX_SELECTABLE_PRODUCTS = 4;
    private GridLayoutManager mLayoutManager;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * onParserSuccessFull keeps the displayed list in ecommShowProductsViewModelList instead of
     * this field.
     */
    ArrayList<ViewModel> allModels = new ArrayList<>();
    String actionUrl = null;
    String parentCategory = null;
    JSONArray preFilledJsonArray = null;
    String priceTypeValue = null;
    public static final String CATEGORY_ID = "Category_Id";
    public static final String SEARCH_KEY = "search_key";
    String searchKeyValue = "";
    String searchkey = "";
    ArrayList<String> categoryArrayList = null;
    boolean isDataLoaded = false;
    private enum SORT_TYPES { LATEST, POPULAR, PRICE_HIGH, PRICE_LOW }
    /**
     * -1 means no sort has been chosen; otherwise it holds a SORT_TYPES ordinal, which is also the
     * index of the matching row in the sort dialog.
     */
    private int sortTypes = -1;
    /**
     * One-based page of the current query. A new sort or filter resets it to 1, each
     * endless-scroll load adds 1, and a failed request subtracts 1 again.
     */
    private int pageNo = 1;
    /**
     * Request state that is carried between searches. getProductsWithFilters sets it from
     * filterObject, getSearchResults copies its "filters" entry into the outgoing request, and
     * when it is null getSearchResults makes it a copy of the first request.
     */
    private JSONObject requiredAlgoliaObj;
    AlertDialog alert = null;
    /**
     * Search JSON from the launch intent. When set and non-empty, getSearchResults uses this same
     * object as the request, so the sort keys it writes stay in selectedJson for later requests.
     */
    private JSONObject selectedJson = null;
    private CardTrackInfo cardTrackInfo;
    private CustomTextView searchTextView;
    private LinearLayout filtersLayout,prod_list_bottom_layout,sortLayout;
    LinearLayout bottomFiltersTotalLayout;
    EcommShowProductsViewRender ecommShowProductsViewRender = null;
    /**
     * Products picked for sharing. It is null outside share mode, shareIsClicked replaces it with
     * an empty list, and changeTheListSelectableForShare(false) sets it back to null.
     */
    ArrayList<EcommShowProductsViewModel> sharedArrayList = null;
    private CustomTextView shareSelectedItemsText;
    int blackColor,redColor,shareInActiveColor,shareActiveColor,shareClearAllInActiveColor,shareClearAllActiveColor;
    Drawable filterRedColor,filterBlackColor,sortBlackColor,sortRedColor,shareInActiveDrawable,shareActiveDrawable,shareClearAllInActiveDrawable,shareClearAllActiveDrawable;
    CustomTextView wishListCount,cartCount,filterText,sortText;
    FrameLayout wishlistCountLayout,cartCountLayout;
    boolean shareIconClicked;
    ImageView shareImg, searchImg;
    Button shareButton;
    Button clearSharedListBtn;
    JSONObject filterObject;
    SearchFilterInfo searchInfo;
    ImageView filterImg,sortImg;
    private Drawable arrowDown,arrowUp;
    private Button buttonFilter;
    RelativeLayout shareDetailsLayout,withoutShareDetailsLayout;
    ArrayList<CategoryFilterObject> filterObjectsList;
    LinearLayout shareEarnBtn;
    RelativeLayout errorLayout;
    private String imagePath="";
    private String videoUrl="";
    private String postText="";
    /**
     * Set by the request-1234 result and cleared by changeStatusOfShare(false). With it set, an
     * influencer's share button skips the share dialog and opens post creation directly.
     */
    private boolean shareOnCalretec=false;
    /**
     * Kept so onDestroy can unregister the event-bus listener that onCreate registers.
     */
    Subscription deletedProductSubscription;

    /**
     * Starts a search limited to one category. onCreate turns the id into {"categories":[id]}.
     */
    public static void newActivity (Activity activity,String category_id){
        Intent intent = new Intent(activity, ECommSearchResultsActivity.class);
        intent.putExtra(CATEGORY_ID,category_id);
        activity.startActivity(intent);
    }
    /**
     * Starts a free-text search. onCreate sends it as {"query": key} unless a "filterJsonObj"
     * extra is also present.
     */
    public static void newSearchActivity (Activity activity,String searchKey){
        Intent intent = new Intent(activity, ECommSearchResultsActivity.class);
        intent.putExtra(SEARCH_KEY,searchKey);
        activity.startActivity(intent);
    }

    /**
     * The string passed here is read as JSON by loadDataAgain, which goes straight to a filtered
     * query.
     */
    public static void newCardClickActivity (Activity activity,String searchKey){
        Intent intent = new Intent(activity, ECommSearchResultsActivity.class);
        intent.putExtra("filterJsonObj",searchKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecomm_search_results);
        Toolbar toolbar = findViewById(R.id.toolbar_p_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Products");

        prod_list_bottom_layout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout);
        filtersLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_filter);
        sortLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_sort);
        wishlistCountLayout = (FrameLayout) findViewById(R.id.ecomm_products_list_wishlist);
        cartCountLayout = (FrameLayout) findViewById(R.id.ecomm_products_list_cart);
        cartCount = (CustomTextView) findViewById(R.id.ecomm_products_cartCount);
        wishListCount = (CustomTextView) findViewById(R.id.ecomm_products_wishlistCount);
        shareButton = (Button) findViewById(R.id.share_details_share_btn);
        clearSharedListBtn = (Button) findViewById(R.id.share_details_clear_btn);
        shareImg = (ImageView) findViewById(R.id.ecomm_search_prod_share);
        searchImg = (ImageView)findViewById(R.id.ecomm_search_prod_search);
        shareDetailsLayout = (RelativeLayout) findViewById(R.id.prod_list_with_share_details);
        withoutShareDetailsLayout = (RelativeLayout) findViewById(R.id.prod_list_without_share_details);
        bottomFiltersTotalLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_total);
        shareEarnBtn = (LinearLayout) findViewById(R.id.share_earn_btn);
        searchTextView = findViewById(R.id.tv_search_text);
        shareSelectedItemsText = (CustomTextView) findViewById(R.id.share_selected_items_list);
        filterText =findViewById(R.id.prod_list_bottom_layout_filter_txt);
        sortText =findViewById(R.id.prod_list_bottom_layout_sort_txt);
        filterImg = (ImageView)findViewById(R.id.prod_list_bottom_layout_filter_img);
        sortImg = (ImageView)findViewById(R.id.prod_list_bottom_layout_sort_img);
        errorLayout = (RelativeLayout)findViewById(R.id.ecomm_products_error);

        redColor = ResourcesCompat.getColor(getResources(),R.color.calretec_red,null);
        blackColor = ResourcesCompat.getColor(getResources(),R.color.black,null);
        filterRedColor = ResourcesCompat.getDrawable(getResources(),R.drawable.products_filter_selected,null);
        filterBlackColor = ResourcesCompat.getDrawable(getResources(),R.drawable.products_filter,null);
        sortBlackColor = ResourcesCompat.getDrawable(getResources(),R.drawable.products_sort,null);
        sortRedColor = ResourcesCompat.getDrawable(getResources(),R.drawable.products_sort_selected,null);
        shareInActiveColor = ResourcesCompat.getColor(getResources(),R.color.white,null);
        shareActiveColor = ResourcesCompat.getColor(getResources(),R.color.white,null);
        shareClearAllInActiveColor = ResourcesCompat.getColor(getResources(),R.color.light_grey_3,null);
        shareClearAllActiveColor = ResourcesCompat.getColor(getResources(),R.color.secondary_color_4,null);
        shareInActiveDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.share_button_in_active,null);
        shareActiveDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.share_button_active,null);
        shareClearAllInActiveDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.share_clear_all_button_in_active,null);
        shareClearAllActiveDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.share_clear_all_button_active,null);

        // The diff callback lets the adapter compare old and new lists when items are replaced.
        // Renderers are registered one per view-model type shown in the grid.
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());

        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));
        mRecyclerViewAdapter.registerRenderer(createShowProductsViewRender());
        mRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());
        mRecyclerViewAdapter.registerRenderer(createMarginRenderer());

        // The span lookup runs for every position, so each product takes one of the two columns
        // and only EcommShowMoreViewModel takes the full row.
        mLayoutManager = new GridLayoutManager(this,MAX_SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the "show more" item at the end takes both columns
                return  mRecyclerViewAdapter.getType(position).equals(EcommShowMoreViewModel.class) ? MAX_SPAN_COUNT
                        : 1;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.product_grid_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager.setAutoMeasureEnabled(true);
        // Spacing is zero dp on both axes, so the products sit edge to edge.
        final GridNoEdgesSpacingDecoration decoration = new GridNoEdgesSpacingDecoration(DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 0));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Share and clear buttons start inactive and unclickable until a product is picked.
        changeStatusOfShare(false);

        // The "json" extra, the SEARCH_KEY extra, the "filterJsonObj" extra or the CATEGORY_ID
        // extra starts a search here. "json" is checked first.
        if (getIntent().getExtras() != null) {
            // The optional action_url is passed unchanged with every search request.
            if (getIntent().hasExtra("action_url")) {
                actionUrl = getIntent().getExtras().getString("action_url");
            }
            if (getIntent().hasExtra("json")) {
                // The "json" path reads search_key for the search box. The filter set is the
                // object's "filters" member when present, otherwise the whole object. createFilter
                // runs before the request so that pre_filled exists when the filter screen opens.
                try { searchkey = getIntent().getExtras().getString("search_key");
                    selectedJson = new JSONObject(getIntent().getExtras().getString("json"));
                if(selectedJson.has("filters")){
                    filterObject = selectedJson.getJSONObject("filters");
                }
                else {
                    filterObject = selectedJson;
                }
                createFilter();
                getSearchResults();
                searchTextView.setText(searchkey);
            } catch (Exception e) { DebugLog.e(""+e); }
        }
        else  if (getIntent().hasExtra(SEARCH_KEY)) { searchkey = getIntent().getExtras().getString(SEARCH_KEY);
            searchTextView.setText(searchkey);
            // A search key that comes with a filter JSON skips the plain query and goes through
            // loadDataAgain, which applies the filters and the sort.
            if(getIntent().getExtras().containsKey("filterJsonObj")){
                loadDataAgain(getIntent());
            }
            else {
                getSearchResults();
            }
        }
        else if (getIntent().hasExtra("filterJsonObj")) {
            loadDataAgain(getIntent());
        }
        else if (getIntent().hasExtra(CATEGORY_ID)) {
            // A category id alone searches as a "json" extra of {"categories": [id]} would.
            try { selectedJson = new JSONObject().put("categories", new JSONArray().put(getIntent().getExtras().getString(CATEGORY_ID)));
                filterObject = selectedJson;
                createFilter();
                getSearchResults();
            } catch (JSONException e) { DebugLog.e(""+e); }
        }
        // Card tracking info is attached to every product model built in onParserSuccessFull and
        // passed on when a product is tapped.
        if (getIntent().getExtras().containsKey("cardinfo")) { cardTrackInfo = (CardTrackInfo)getIntent().getExtras().getParcelable("cardinfo"); }
    }
    // Added after the initial request. onParserSuccessFull removes it and adds it again when page
    // 1 replaces an existing list, so the listener's page count starts over.
    addEndlessListener();

       sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog preselects the current sortTypes row. With -1 nothing is checked.
                CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendSortFABClick(ECommSearchResultsActivity.this);
            final CharSequence[] items = {"Latest","Popularity","Price: High to Low","Price: Low to High"};

            AlertDialog.Builder builder = new AlertDialog.Builder(ECommSearchResultsActivity.this, R.style.CustomAlertDialogStyle);
            builder.setTitle("Sort products");
            builder.setSingleChoiceItems(items, sortTypes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Dialog rows and SORT_TYPES share the same order, so the tapped index is the
                    // enum ordinal. For example, tapping "Price: High to Low" at index 2 gives
                    // PRICE_HIGH and sortTypes 2.
                    SORT_TYPES sort_types = SORT_TYPES.values()[item];
                    switch (sort_types){
                        case LATEST:
                            sortTypes = SORT_TYPES.LATEST.ordinal();
                            break;
                        case POPULAR:
                            sortTypes = SORT_TYPES.POPULAR.ordinal();
                            break;
                        case PRICE_HIGH:
                            sortTypes = SORT_TYPES.PRICE_HIGH.ordinal();
                            break;
                        case PRICE_LOW:
                            sortTypes = SORT_TYPES.PRICE_LOW.ordinal();
                            break;
                    }
                    // A new sort restarts from page 1, so the result handler treats the response
                    // as a fresh list and not as an extra page.
                    isDataLoaded =false;
                    CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendSortSelect(ECommSearchResultsActivity.this, items[item].toString());
                    pageNo = 1;
                    alert.dismiss();
                    // After any choice sortTypes is between 0 and 3, so the sort icon and label
                    // turn red.
                    if(sortTypes > -1) {
                        sortImg.setImageDrawable(sortRedColor);
                        sortText.setTextColor(redColor);
                    }
                    else {
                        sortImg.setImageDrawable(sortBlackColor);
                        sortText.setTextColor(blackColor);
                    }
                    // getProductsWithFilters rebuilds requiredAlgoliaObj from filterObject, and
                    // getSearchResults then writes the chosen order into the request.
                    getProductsWithFilters();
                }
            });
                alert = builder.create();
                alert.show();

        }
        });

        filtersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterObject is given pre_filled (the keys the caller set) before it is sent, so
                // the filter screen can tell preset filters from ones the user adds. selectedJson
                // gets the same array.
                try { CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendFilterFABClick(ECommSearchResultsActivity.this);
                    Intent intent = new Intent(ECommSearchResultsActivity.this,EcommSearchFiltersActivity.class);
                    if(filterObject!=null) { if(!filterObject.has("pre_filled")){ filterObject.put("pre_filled",preFilledJsonArray); selectedJson.put("pre_filled",preFilledJsonArray); } intent.putExtra("filterObject", filterObject.toString());; }
                    if(parentCategory!=null) { intent.putExtra("parentCategory", parentCategory); }
                    if(searchkey!=null) { intent.putExtra("searchKey", searchkey); }
                    // The suggestion type is forwarded only when the launch JSON carried one.
                    if(selectedJson != null && selectedJson.length() >0 && selectedJson.has("selected_suggestion_type")) { intent.putExtra("selected_suggestion_type", selectedJson.getString("selected_suggestion_type"));}
                    intent.putExtra("ScreenToScreen",SpScreensTypes.FROM_ECOMM_PRODUCTS_LIST_SCREEN.ordinal());
                    // The result comes back to onActivityResult with FROM_SCREEN as the request
                    // code and a SpScreensTypes ordinal as the result code.
                    startActivityForResult(intent,SpScreensTypes.FROM_SCREEN.ordinal());
                } catch (JSONException e) { DebugLog.e(" "+e); }
            }
        });

        // SecureActionClickListener wraps the cart and wishlist taps with the "cart" and
        // "wishlist" tags. The cart tracking call needs a logged-in user; any failure there is
        // ignored so the cart still opens.
        cartCountLayout.setOnClickListener(new SecureActionClickListener(ECommSearchResultsActivity.this, new SecureActionClickListener.SecuredClickListener() { @Override public void secureClick(View view) {
                try {
                    UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                    CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendCartTopNavEvent(ECommSearchResultsActivity.this, "Prd_Grid",userInfo.getUserID());
                } catch (Exception e) { }
                SpCartActivity.newActivity(ECommSearchResultsActivity.this);
            }
        }, "cart"));
        wishlistCountLayout.setOnClickListener(new SecureActionClickListener(ECommSearchResultsActivity.this, new SecureActionClickListener.SecuredClickListener() { @Override public void secureClick(View view) {
            CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendWishlistTopNavEvent(ECommSearchResultsActivity.this, "Prd_Grid");
            SpWishListActivity.newActivity(ECommSearchResultsActivity.this);
        }
        }, "wishlist"));

        // Enters share mode: the share panel replaces the bottom bar and products become
        // selectable.
        shareImg.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                shareIsClicked();
            }
        });
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ECommSearchActivity.newActivity(ECommSearchResultsActivity.this);
            }
        });

        // Toggles the renderer's share checkboxes on and off, with a green background while on and
        // black while off. notifyDataSetChanged redraws every tile in the new state.
        shareEarnBtn.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(ecommShowProductsViewRender.isShareEnabled()){
                    shareEarnBtn.setBackgroundResource(R.drawable.item_bg_black_curved_corner);
                    ecommShowProductsViewRender.setShareEnable(false);
                }else {
                    shareEarnBtn.setBackgroundResource(R.drawable.item_bg_green_curved_corner);
                    ecommShowProductsViewRender.setShareEnable(true);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        // Non-influencers and logged-out users can only share externally, as a PDF, and only once
        // something is picked.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                Click order -->  login check > influencer check > share-on-Calretec check
                if (((Calretec) getApplication()).getUser_2() != null) {
                    // Influencer accounts have a second path that goes through the share dialog or
                    // straight to post creation.
                    if(!((Calretec) getApplication()).getUser_2().isInfluencer()){
                        if (sharedArrayList != null && !sharedArrayList.isEmpty()) { shareTheProductsList(); }
                    }else {
                        // An influencer with nothing picked, or not in share-on-Calretec mode, gets
                        // the share dialog. Otherwise the picked products go straight to post
                        // creation.
                        if (sharedArrayList == null || sharedArrayList.isEmpty() || sharedArrayList.size() <= 0 || !shareOnCalretec) {
                            openShareDialog();
                        } else { sendPostProductsToCreatePost(sharedArrayList); }
                    }
                }else {
                    if (sharedArrayList != null && !sharedArrayList.isEmpty()) { shareTheProductsList(); }
                }
            }
        });

        // Clears all picks but keeps share mode: selection is turned off, checkboxes are turned
        // back on and the buttons return to their inactive look. With nothing picked it does
        // nothing.
        clearSharedListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    changeTheListSelectableForShare(false);
                    ecommShowProductsViewRender.setShareEnable(true);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    changeStatusOfShare(false);
                }
            }
        });
        // Also called from onResume, so counts changed on the cart or wishlist screens show on
        // return.
        setWishlistAndCartCount();

//        to receive events here
        deletedProductSubscription = RxEventBus.getInstance().register(SpCreatePostActivity.DeletePostProduct.class, new Action1<SpCreatePostActivity.DeletePostProduct>() {
            @Override
            public void call(SpCreatePostActivity.DeletePostProduct deletePostProduct) {
                try {
                    if (sharedArrayList != null) {
                        for (int i = 0; i < sharedArrayList.size(); i++) {
                            if (sharedArrayList.get(i).getEcommChildCard().getEcommProduct().getId() == deletePostProduct.getProductId()) {
                                sharedArrayList.remove(i);
                                break;
                            }
                        }
                        // Footer items are skipped by the instanceof check, so only product tiles
                        // are compared.
                        for (ViewModel viewModel :  mRecyclerViewAdapter.getTotalmItems()) {
                            if (!(viewModel instanceof EcommShowProductsViewModel)) { continue; }
                            EcommShowProductsViewModel viewModel1 = (EcommShowProductsViewModel) viewModel;
                            if (viewModel1.getEcommChildCard().getEcommProduct().getId() == deletePostProduct.getProductId()) {
                                (viewModel1).getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                                break;
                            }
                        }
                        // Redraws the grid so the tile's checkbox reflects the cleared flag. Any
                        // exception in this handler is swallowed.
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * EcommRecyclerOnScrollListener calls onLoadMore as the grid nears its end, and calls onHide
     * and onShow on scroll direction changes.
     */
    private void addEndlessListener() {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            // pageNo is advanced before the request. onCalretecFailure undoes the step if the request
            // fails.
            @Override public void onLoadMore(int current_page) { pageNo = pageNo + 1; getSearchResults(); }
            @Override public void showDistanceView() { }
            @Override public void hideDistanceView() {   }
            @Override public void showItemsCount(int count) { }
            @Override
            public void onHide() {
                // Slides the bottom bar down by its own height plus 2 px so it is fully off
                // screen.
                prod_list_bottom_layout.animate().translationY(prod_list_bottom_layout.getHeight()+2).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                // The bar returns only when the normal layout is visible, so it stays hidden while
                // the share panel is showing.
                if(withoutShareDetailsLayout.isShown()) { prod_list_bottom_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start(); }
            }
        });
    }

    /**
     * Records in pre_filled which filter keys the launch JSON already set, so the filter screen
     * can show them as preset. An object that already has pre_filled is left as it is.
     */
    private void createFilter(){
        try {
            JSONArray preFilledArray = new JSONArray();
            if(filterObject!=null){
                // For example, {"categories":["12"],"brand_name":["x"]} gets pre_filled
                // ["categories","brand_name"]. An object with none of the six keys gets ["empty"].
                if(!filterObject.has("pre_filled")) {
                    if (filterObject.has("categories")) {
                        preFilledArray.put("categories");
                    }
                    if(filterObject.has("parent_category")) {
                        preFilledArray.put("parent_category");
                    }
                    if(filterObject.has("brand_name")) {
                        preFilledArray.put("brand_name");
                    }
                    if(filterObject.has("sizes")) {
                        preFilledArray.put("sizes");
                    }
                    if(filterObject.has("colors")) {
                        preFilledArray.put("colors");
                    }
                    if(filterObject.has("condition")) {
                        preFilledArray.put("condition");
                    }
                    if(preFilledArray.length() == 0){
                        preFilledArray.put("empty");
                    }
                    preFilledJsonArray = preFilledArray;
                    filterObject.put("pre_filled",preFilledJsonArray);
                }
            }
            else {
                // With no filter object yet, one is built from requiredAlgoliaObj when that
                // exists, or from scratch, and is always marked ["empty"] because nothing was
                // checked.
                if(requiredAlgoliaObj==null){ filterObject = new JSONObject(); }
                else { filterObject = new JSONObject(requiredAlgoliaObj.toString()); }
                if(preFilledArray.length()==0){ preFilledArray.put("empty"); }
                preFilledJsonArray = preFilledArray;
                filterObject.put("pre_filled",preFilledJsonArray);
            }
        } catch (JSONException e) { DebugLog.e(""+e); }
    }
    /**
     * Applies a filter JSON from the launch intent or from the filter screen and reruns the query
     * from scratch. It reads the saved category selections from the application, derives
     * parentCategory and the sort state, adds pre_filled and fetches when online.
     */
    private void loadDataAgain(Intent data){
        categoryArrayList = ((Calretec)getApplication()).getSelectedFilterCategories();
        filterObjectsList = ((Calretec)getApplication()).getCategoryFilterObjectArrayList();
        try {
            JSONObject jsonObject2 = null;
            // "filterJsonObj" is used whole as the filter. "ecommFilterJsonObj" is a wrapper whose
            // "json_request" member is the filter, and the wrapper may also carry parent_category.
            if(data.hasExtra("filterJsonObj")) { filterObject = new JSONObject(data.getStringExtra("filterJsonObj")); }
            else if(data.hasExtra("ecommFilterJsonObj")) { jsonObject2 = new JSONObject(data.getExtras().getString("ecommFilterJsonObj"));filterObject = jsonObject2.getJSONObject("json_request"); }

            // An explicit parent_category extra overrides parentId. The wrapper's value is used
            // only when neither extra exists.
            if(data.hasExtra("parentId")){ parentCategory = data.getExtras().getString("parentId"); }
            if(data.hasExtra("parent_category")) {
                parentCategory = data.getExtras().getString("parent_category");
            } else if(filterObject!=null && jsonObject2 != null) {
                if(jsonObject2.has("parent_category")) {
                    parentCategory = jsonObject2.getString("parent_category");
                }
            }

            if(filterObject!=null) {
                if (filterObject.has("search_key")) {
                    searchKeyValue = filterObject.getString("search_key");
                }
                // A price or order_by already on the launch JSON is copied in when the new filter
                // lacks it. order_by is copied only when the filter already has a price.
                if(!filterObject.has("price")) {
                    if (selectedJson != null && selectedJson.has("price")) {
                        filterObject.put("price", selectedJson.getString("price"));
                    }
                }
                else {
                    if(!filterObject.has("order_by")) {
                        if (selectedJson != null && selectedJson.has("order_by")) {
                            filterObject.put("order_by", selectedJson.getString("order_by"));
                        }
                    }
                }

                // The sort state is rebuilt from the filter. price wins over order_by, and
                // matching ignores case, so "LOW" gives PRICE_LOW (3), "HIGH" 2, "popular" 1 and
                // "latest" 0. Any other value leaves sortTypes at -1.
                if(!filterObject.has("price") && !filterObject.has("order_by")) {
                    priceTypeValue = null;
                    sortTypes = -1;
                }
                else {
                    priceTypeValue = null;
                    sortTypes = -1;
                    if (filterObject.has("price")) {
                        priceTypeValue = filterObject.getString("price");
                    } else if (filterObject.has("order_by")) {
                        priceTypeValue = filterObject.getString("order_by");
                    }
                    if (priceTypeValue.equalsIgnoreCase("LOW")) {
                        sortTypes = SORT_TYPES.PRICE_LOW.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("HIGH")) {
                        sortTypes = SORT_TYPES.PRICE_HIGH.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("popular")) {
                        sortTypes = SORT_TYPES.POPULAR.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("latest")) {
                        sortTypes = SORT_TYPES.LATEST.ordinal();
                    }
                }

            }
            // This pre_filled uses a different key set than createFilter: category_name, color and
            // tags are checked instead of categories, colors and condition.
            if(filterObject!=null) {
                JSONArray preFilledArray = new JSONArray();
                if (!filterObject.has("pre_filled")) {
                    if (filterObject.has("category_name")) {
                        preFilledArray.put("category_name");
                    }
                    if (filterObject.has("brand_name")) {
                        preFilledArray.put("brand_name");
                    }
                    if (filterObject.has("sizes")) {
                        preFilledArray.put("sizes");
                    }
                    if (filterObject.has("color")) {
                        preFilledArray.put("color");
                    }
                    if (filterObject.has("tags")) {
                        preFilledArray.put("tags");
                    }
                    if(filterObject.has("parent_category")) {
                        preFilledArray.put("parent_category");
                    }
                    // Only the empty object "{}", two characters, serializes shorter than four, so
                    // "empty" marks a filter with no keys at all.
                    if(filterObject !=null && filterObject.toString().length() <4){
                        preFilledArray.put("empty");
                    }
                    preFilledJsonArray = preFilledArray;
                    filterObject.put("pre_filled",preFilledJsonArray);
                }
            }
                // isDataLoaded is cleared before the fetch. When offline,
                // ifNetworkConnectedLoadMoreItems(false) sends nothing.
                isDataLoaded = false;
            if (NetworkUtil.isOnline(ECommSearchResultsActivity.this)) {
                ifNetworkConnectedLoadMoreItems(true);
            } else {
                ifNetworkConnectedLoadMoreItems(false);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Builds the request for the current pageNo and sends it. The body is selectedJson when that
     * is non-empty, otherwise {"query": searchkey}, and it gets the filters from
     * requiredAlgoliaObj and the sort key. Any exception is logged and no request is sent.
     */
    private void getSearchResults() {
        try {
            JSONObject jsonObject = null;
            if(selectedJson!=null && selectedJson.length()>0){
                jsonObject = selectedJson;
            }
            else if(searchkey!=null && !searchkey.isEmpty()) {
                jsonObject = new JSONObject();
                jsonObject.put("query",searchkey);
            }
          // The parent category goes into requiredAlgoliaObj as a one-element array, not into the
          // request body itself.
          if(parentCategory!=null && !parentCategory.isEmpty()){
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(parentCategory);
                requiredAlgoliaObj.put("parent_category",jsonArray);
            }

            // Only the "filters" member of requiredAlgoliaObj is copied, and it replaces any
            // "filters" already in the request.
            if(requiredAlgoliaObj != null){
                if(requiredAlgoliaObj.has("filters")){
                    jsonObject.put("filters", requiredAlgoliaObj.getJSONObject("filters"));
                }
            }
            else {
                requiredAlgoliaObj = new JSONObject(jsonObject.toString());
            }

            // LATEST and POPULAR send order_by and remove price, while the price sorts send price
            // and remove order_by, so at most one sort key goes out. filterObject always gets
            // order_by with the same value so the filter screen sees the current sort. For
            // example, sortTypes 2 sends price "HIGH" and sets filterObject order_by to "HIGH".
            if(sortTypes > -1){
                switch (SORT_TYPES.values()[sortTypes]){
                    case LATEST:
                        if(jsonObject.has("price")) {
                            jsonObject.remove("price");
                        }
                        jsonObject.put("order_by","LATEST");
                        if(filterObject != null  && filterObject.length() >0 && filterObject.has("order_by")) { filterObject.remove("order_by"); }
                        if(filterObject != null) { filterObject.put("order_by","LATEST"); }
                        break;
                    case POPULAR:
                        if(jsonObject.has("price")) {
                            jsonObject.remove("price");
                        }
                        jsonObject.put("order_by","POPULAR");
                        if(filterObject != null  && filterObject.length() >0 && filterObject.has("order_by")) { filterObject.remove("order_by"); }
                        if(filterObject != null) { filterObject.put("order_by","POPULAR"); }
                        break;
                    case PRICE_HIGH:
                        if(jsonObject.has("order_by")) {
                            jsonObject.remove("order_by");
                        }
                        jsonObject.put("price","HIGH");
                        if(filterObject != null  && filterObject.length() >0 && filterObject.has("order_by")) { filterObject.remove("order_by"); }
                        if(filterObject != null) { filterObject.put("order_by","HIGH"); }
                        break;
                    case PRICE_LOW:
                        if(jsonObject.has("order_by")) {
                            jsonObject.remove("order_by");
                        }
                        jsonObject.put("price","LOW");
                        if(filterObject != null  && filterObject.length() >0 && filterObject.has("order_by")) { filterObject.remove("order_by"); }
                        if(filterObject != null) { filterObject.put("order_by","LOW"); }
                        break;
                }
            }

        // Only the first page shows the blocking progress dialog. Later pages rely on the grid's
        // load-more footer.
        if(pageNo == 1) {
            showProgressDialog(true);
        }
        // The response arrives asynchronously through onRequestSuccessFull, or through
        // onCalretecFailure.
        SpApiManager.getInstance(ECommSearchResultsActivity.this).getAlgoliaSearchResults(this, actionUrl,jsonObject, SpRequestTypes.GET_SEARCH_RESULTS, pageNo);
    } catch (Exception e) { DebugLog.e(""+e); }
}

    /**
     * The footer item does nothing when tapped; more pages load through scrolling.
     */
    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this, new EcommShowMoreViewRender.Listener() {
            @Override public void onShowMoreClicked(EcommShowMoreViewModel model) {  }
        });
    }

    private ViewRenderer createMarginRenderer() { return  new EcommMarginViewRender( this,""); }
    /**
     * Keeps the renderer in a field because the share buttons and share mode toggle its
     * share-enabled flag directly.
     */
    private ViewRenderer createShowProductsViewRender() {
         ecommShowProductsViewRender =  new EcommShowProductsViewRender(this, new EcommShowProductsViewRender.Listener() {
            @Override
             public void onProductItemClicked(EcommShowProductsViewModel model,int productPosition,SimpleDraweeView image) {
                 // Price for tracking is the offer price when above zero, otherwise the cost
                 // price. For example, offer 0.0 and cost 499.0 gives 499.0.
                 Double productPrice = 0.0;
                 long productId=0;
                 if ( model.getEcommChildCard() != null) {
                     productId = model.getEcommChildCard().getEcommProduct().getId();
                     double offerPrice = model.getEcommChildCard().getEcommProduct().getOfferPrice();
                     EcommProduct ecommProduct = model.getEcommChildCard().getEcommProduct();
                     productPrice = offerPrice>0.0?ecommProduct.getOfferPrice():ecommProduct.getCostPrice();
                 } else {
                     productId = model.getId();
                     // Models without a child card hold prices as strings and are parsed here.
                     // These are the ones built from GET_PRODUCTS_BY_CATEGORY results.
                     productPrice = Double.parseDouble(Double.parseDouble(model.getOfferPrice())>0.0?model.getOfferPrice():model.getCostPrice());
                 }
                 // A card that carries a non-empty json request is routed by EcommClicksHandler to
                 // the screen it names. A plain product opens the detail screen with its id and
                 // image. A model without a child card is not navigated anywhere.
                 EcommClicksHandler clicksHandler =  new EcommClicksHandler(ECommSearchResultsActivity.this,null);
                 if(model.getEcommChildCard() != null) {
                     if (model.getEcommChildCard().getEcommProduct() != null) {
                         if (model.getEcommChildCard().getJsonRequest() != null && !model.getEcommChildCard().getJsonRequest().isEmpty() && model.getEcommChildCard().getJsonRequest().length() != 0) {
                             clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(),0,model.getCardTrackInfo());
                         } else { EcommProductDetailActivity.newActivity(ECommSearchResultsActivity.this, productId, model.getEcommChildCard().getEcommProduct().getImage()); }
                     } else {
                         clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(),0,model.getCardTrackInfo());
                     }
                 }
                 // Tracking needs the logged-in user. Exceptions, such as having no user, are
                 // swallowed so the navigation above has already happened.
                 try {
                     UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                     CalretecEventTracking.getInstance(ECommSearchResultsActivity.this).sendProductDetailViewEvent(ECommSearchResultsActivity.this, productId, "Search_Page", "", -1, "",productPosition, productPrice,userInfo.getUserID());
                 } catch (Exception e) { }
            }

            @Override
            public void onShareButtonClicked(EcommShowProductsViewModel model, int position) {
                if(model!=null) {
                    if(sharedArrayList==null){ sharedArrayList = new ArrayList<>(); }
                    // The product's isSelectedForShare flag is read as the new state: false
                    // removes the model from the picks, and true tries to add it.
                    if(!model.getEcommChildCard().getEcommProduct().isSelectedForShare()){
                        sharedArrayList.remove(model);
                        shareSelectedItemsText.setText(sharedArrayList.size()+" items");
                        shareSelectedItemsText.invalidate();
                        if(sharedArrayList.size()<=0){ changeStatusOfShare(false); }else { changeStatusOfShare(true); }
                    }
                    else {
                        // The buttons turn active before the cap check, so they stay active when
                        // the cap refuses a pick, because the list is then already full.
                        changeStatusOfShare(true);
                        // At the cap, the new pick is refused and its flag is cleared so the tile
                        // redraws unchecked. For example, with the cap at 4 and four picks, a
                        // fifth tap shows the toast and the label stays at "4 items".
                        if(sharedArrayList.size()<MAX_SELECTABLE_PRODUCTS) {
                            sharedArrayList.add(model);
                            shareSelectedItemsText.setText(sharedArrayList.size() + " items");
                            shareSelectedItemsText.invalidate();
                        }
                        else {
                            showToast("Maximum only "+MAX_SELECTABLE_PRODUCTS +" items can be shared");
                            shareSelectedItemsText.setText(MAX_SELECTABLE_PRODUCTS+" items");
                            model.getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        return ecommShowProductsViewRender;
    }

    /**
     * Parsing runs in SpParserTask, which reports back through onParserSuccessFull with the same
     * request type.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(spRequestTypes, spInputStreamMarkerInterface);
        switch (spRequestTypes) {
            case GET_SEARCH_RESULTS:
                SpParserTask spParserTask = new SpParserTask(this, SpRequestTypes.GET_SEARCH_RESULTS, spInputStreamMarkerInterface);
                spParserTask.execute();
                break;
            case GET_PRODUCTS_BY_CATEGORY:
                SpParserTask spParserTask1 = new SpParserTask(this, SpRequestTypes.GET_PRODUCTS_BY_CATEGORY, spInputStreamMarkerInterface);
                spParserTask1.execute();
                break;
        }
    }
    /**
     * The list the grid shows. It is null until the first results and is reset to null when a
     * page-1 response replaces existing items.
     */
    List<ViewModel> ecommShowProductsViewModelList ;
    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object object) {
        super.onParserSuccessFull(spRequestTypes, object);
        // The progress dialog from getSearchResults or getProductsWithFilters is dismissed for
        // every parsed response.
        dismissProgressDialog();
        switch (spRequestTypes) {
            case GET_SEARCH_RESULTS:
                dismissProgressDialog();
                ArrayList<EcommProduct> items = (ArrayList<EcommProduct>) object;
                if(items !=null && items.size() > 0) {
                    // A page-1 response over existing items means a new query, such as a new sort
                    // or filter. The old list, view states and scroll listener are dropped, and a
                    // fresh listener restarts the endless paging count.
                    if(pageNo == 1 && mRecyclerViewAdapter.getItemCount() > 0) {
                            ecommShowProductsViewModelList = null;
                            mRecyclerViewAdapter.clearViewStates();
                            mRecyclerView.clearOnScrollListeners();
                            addEndlessListener();
                            isDataLoaded = true;
                        }

                       if(ecommShowProductsViewModelList == null) {
                            ecommShowProductsViewModelList = new ArrayList<>();
                        } else {
                           // When appending a page, the old trailing footer is removed first so
                           // the new footer goes at the end.
                           int position = ecommShowProductsViewModelList.size()-1;
                           if( ecommShowProductsViewModelList.get(position) instanceof EcommShowMoreViewModel){ ecommShowProductsViewModelList.remove(position); }
                        }

                        for (EcommProduct ecommProduct : items) {
                            EcommChildCard ecommChildCard = new EcommChildCard();
                            ecommChildCard.setEcommProduct(ecommProduct);
                            EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(ecommChildCard);
                            // Every tile carries the card tracking info from the launch intent,
                            // which may be null.
                            ecommShowProductsViewModel.setCardTrackInfo(cardTrackInfo);
                            ecommShowProductsViewModelList.add(ecommShowProductsViewModel);
                        }
                        // Ten or more items is taken as a full page, so the footer reads as
                        // loading more. A shorter page gets a "-" footer, which later steps treat
                        // as the end of the list.
                        if (items.size() >= 10) {
                            ecommShowProductsViewModelList.add(new EcommShowMoreViewModel("Loading more products"));
                        }
                        else {
                            ecommShowProductsViewModelList.add(new EcommShowMoreViewModel("-"));
                        }
                        if(pageNo>1) {
                            mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                        }
                        else {
                            mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                            mRecyclerView.scrollToPosition(0);
                        }
                    errorLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    shareImg.setVisibility(View.VISIBLE);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page removes a "loading more" footer and leaves a "-" footer
                    // in place. An empty first page, or a later page with no list to keep, shows
                    // the error view, hides the grid and share icon, and resets pageNo to 1.
                    if(ecommShowProductsViewModelList != null && pageNo > 1) {
                        if( ecommShowProductsViewModelList.size() > 0 ) {
                            int position = ecommShowProductsViewModelList.size() - 1;
                            if (ecommShowProductsViewModelList.get(position) instanceof EcommShowMoreViewModel && !((EcommShowMoreViewModel) ecommShowProductsViewModelList.get(position)).getLoadMoreText().contains("-")) {
                                ecommShowProductsViewModelList.remove(position);
                                mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                            }
                        }
                        else {
                            pageNo = 1;
                            errorLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            shareImg.setVisibility(View.INVISIBLE);
                        }
                    }
                    else {
                        pageNo = 1;
                        errorLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        shareImg.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // Category results are appended to whatever the adapter already holds. Each product
            // needs at least one image URL because only the first one is used.
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
                ArrayList<Product> products = (ArrayList<Product>) object;
                if((products!=null)&& (products.size()>0)) {
                    List<ViewModel> productViewModelList = new ArrayList<>();
                    for (Product product : products) {
                        productViewModelList.add(new EcommShowProductsViewModel((product.getTitle()), (product.getImageUrls().get(0))));
                    }
                    mRecyclerViewAdapter.addItems(productViewModelList, false);
                }
                break;
        }

    }

    /**
     * A failed page request undoes the increment from onLoadMore, so the next scroll asks for the
     * same page again. Page 1 is never decremented.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes spRequestTypes, Object object) {
        super.onCalretecFailure(spRequestTypes, object);
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo)object;
        switch (spRequestTypes) {
            case GET_SEARCH_RESULTS:
                if(pageNo>1){
                    pageNo = pageNo - 1;
                }
                // When the adapter is null, the search case falls through into the category case,
                // which only dismisses the dialog again.
                if(mRecyclerViewAdapter != null) {
                    break;
                }
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {
    }

    /**
     * Up navigation first leaves share mode, either when there is a pick list or when the share
     * panel is showing. Only a second press finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if(sharedArrayList != null) { clearSharedListUpdateUI(); }
            else if(shareDetailsLayout.isShown()) {  clearSharedListUpdateUI(); }
            else { finish(); }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the query with the current filterObject. requiredAlgoliaObj becomes an independent
     * copy of it, or an empty object when there is none, before getSearchResults runs.
     */
    private void getProductsWithFilters() {
        if(pageNo == 1) {
            showProgressDialog(true);
        }
        try {
            JSONObject requiredObj = null;
            if (filterObject != null) { requiredObj = new JSONObject(filterObject.toString()); }
            else { requiredObj = new JSONObject(); }
            if(filterObject != null  && filterObject.length() >0) {
                for(int i=0;i< filterObject.names().length();i++) {
                            if (!filterObject.names().get(i).toString().equalsIgnoreCase("pre_filled") && !filterObject.names().get(i).toString().equalsIgnoreCase("url") && !filterObject.names().get(i).toString().equalsIgnoreCase("search_key")&& !filterObject.names().get(i).toString().equalsIgnoreCase("price")&& !filterObject.names().get(i).toString().equalsIgnoreCase("order_by")&& !requiredObj.has(filterObject.names().get(i).toString())) {
                                requiredObj.put(filterObject.names().get(i).toString(), filterObject.get(filterObject.names().get(i).toString()));
                            }
                }
            }
            // getSearchResults reads only the "filters" member of this object into the request,
            // along with the parent category.
            requiredAlgoliaObj = requiredObj;
            getSearchResults();
        } catch (JSONException e) { DebugLog.e(""+e); }
    }

    /**
     * Handles two results: the filter screen, under the FROM_SCREEN request code, and the
     * post-media screen under request code 1234.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SpScreensTypes.FROM_SCREEN.ordinal()) {
            // The result code is read as a SpScreensTypes ordinal, so it must be a valid index
            // into values().
            switch (SpScreensTypes.values()[resultCode]) {
                case FROM_FILTERS:
                    pageNo = 1;
                    if(data.getExtras().containsKey("filterJsonObj")) {
                    String filterJsonObj = data.getExtras().get("filterJsonObj").toString();
                        // The filter label turns red when the returned JSON text contains any of
                        // these key names. For example, {"brand_name":["x"]} turns it red and
                        // {"order_by":"LOW"} alone leaves it black. "size" also matches "sizes".
                        if(filterJsonObj.contains("category_name")||filterJsonObj.contains("brand_name")||filterJsonObj.contains("size")||filterJsonObj.contains("color")||filterJsonObj.contains("price_range")||filterJsonObj.contains("filters")||filterJsonObj.contains("tags")){
                            filterText.setTextColor(redColor);
                            filterImg.setImageDrawable(filterRedColor);
                    }
                    else { filterText.setTextColor(blackColor);
                            filterImg.setImageDrawable(filterBlackColor); }
                }
                // Runs for every FROM_FILTERS result, with or without filterJsonObj, and control
                // then falls into default.
                loadDataAgain(data);
                default: break;
            }
        }
        else if(requestCode == 1234){
            // Picks made next will open post creation directly for influencers. Both keys are
            // checked in order, so a result with both a path and a video URL ends with the cap at
            // 20.
            shareOnCalretec = true;
            if(data != null){
                if(data.getExtras().containsKey("path")){
                    imagePath = data.getExtras().getString("path");
                    MAX_SELECTABLE_PRODUCTS = 4;
                }
                if(data.getExtras().containsKey("video_url")){
                    videoUrl = data.getExtras().getString("video_url");
                    MAX_SELECTABLE_PRODUCTS = 20;
                }
                if(data.getExtras().containsKey("text")){ postText = data.getExtras().getString("text"); }
            }
        }
    }

    /**
     * Both branches refetch page 1 through getProductsWithFilters. A grid with more than two items
     * also has its stored view states cleared first. When offline, nothing happens.
     */
    public void ifNetworkConnectedLoadMoreItems(boolean networkConnected) {
        if (networkConnected) {
            try {
                if (mRecyclerViewAdapter.getItemCount() > 2) {
                    mRecyclerViewAdapter.clearViewStates();
                    getProductsWithFilters();
                } else {
                    getProductsWithFilters();
                }
            } catch (Exception e) {
                DebugLog.e(""+e);
            }
        }
    }

    /**
     * Back behaves like Up: it leaves share mode before it lets the activity close.
     */
    @Override
    public void onBackPressed() {
        if(sharedArrayList != null) { clearSharedListUpdateUI(); }
        else if(shareDetailsLayout.isShown()) { clearSharedListUpdateUI();  }
        else { super.onBackPressed(); }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setWishlistAndCartCount();
    }

    /**
     * Each badge shows only for a count above zero. Logged-out users see neither badge.
     */
    private void setWishlistAndCartCount() {
        if (((Calretec) getApplication()).getUser_2() != null) {
            int wishLlistCountValue =0;
            int cartCountValue=0;
            wishLlistCountValue = ((Calretec) getApplication()).getWishListCount();
            cartCountValue = ((Calretec) getApplication()).getCartCount();
            wishListCount.setText("" + wishLlistCountValue);
            cartCount.setText("" + cartCountValue);
            if (wishLlistCountValue > 0) {
                wishListCount.setVisibility(View.VISIBLE);
                wishListCount.invalidate();
            } else {
                wishListCount.setVisibility(View.GONE);
            }
            if (cartCountValue > 0) {
                cartCount.setVisibility(View.VISIBLE);
                cartCount.invalidate();
            } else {
                cartCount.setVisibility(View.GONE);
            }
        } else {
            wishListCount.setVisibility(View.GONE);
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * true switches the product tiles into selectable mode. false clears every product's
     * selectedForShare flag and drops the pick list. Nothing happens while the grid has no
     * products or before the renderer exists.
     */
    private void changeTheListSelectableForShare(boolean value) {
        if (ecommShowProductsViewModelList != null && !ecommShowProductsViewModelList.isEmpty()) {
            if (ecommShowProductsViewRender != null ) {
                if (value) {
                    ecommShowProductsViewRender.setShareEnable(true);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    if (sharedArrayList != null) {
                        if (!sharedArrayList.isEmpty()) {
                            sharedArrayList = null;
                            try {
                                // Each adapter item is cast to a product model and written back
                                // with its flag cleared. Any exception in the loop is logged, and
                                // the pick list is null afterwards either way.
                                for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                                    EcommShowProductsViewModel viewModel = (EcommShowProductsViewModel)mRecyclerViewAdapter.getTotalmItems().get(i);
                                    viewModel.getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                                    mRecyclerViewAdapter.getTotalmItems().set(i, viewModel);
                                }
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                DebugLog.e(""+e);
                            }
                            sharedArrayList = null;
                        } else { sharedArrayList = null; }
                    }
                }
            }
        }
    }

    /**
     * The inactive state also resets the label to "0 items" and turns off shareOnCalretec.
     */
    private void changeStatusOfShare(boolean value) {
        // Clickability follows the drawables, so the inactive buttons also ignore taps. Both share
        // text colours come from white, while the clear button switches from light grey to
        // secondary_color_4.
        if (value) {
            shareButton.setClickable(true);
            clearSharedListBtn.setClickable(true);
            shareButton.setBackground(shareActiveDrawable);
            clearSharedListBtn.setBackground(shareClearAllActiveDrawable);
            shareButton.setTextColor(shareActiveColor);
            clearSharedListBtn.setTextColor(shareClearAllActiveColor);
        } else {
            shareButton.setClickable(false);
            clearSharedListBtn.setClickable(false);
            shareSelectedItemsText.setText("0 items");
            shareButton.setBackground(shareInActiveDrawable);
            clearSharedListBtn.setBackground(shareClearAllInActiveDrawable);
            shareButton.setTextColor(shareInActiveColor);
            clearSharedListBtn.setTextColor(shareClearAllInActiveColor);
            shareOnCalretec = false;
        }
    }

    /**
     * Shares the picks as a PDF once permission group 5 is granted. If the system wants a
     * rationale, the user is sent to app settings. Otherwise permission is requested and sharing
     * goes ahead only when the request is granted.
     */
    private void shareTheProductsList() {
        if (PermissionsManager.get().areMultiplePermissionsGranted(5)) {
            SpShareActivity.newActivity(this, sharedArrayList, SpShareActivity.Purpose.SHARE_PDF);
        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(this, 5)) {
            showToast("Switch on Storage Permission to share pictures");
            PermissionsManager.get().intentToAppSettings(this);
        } else {
            PermissionsManager.get().requestMultiplePermissions(5).subscribe(new Action1<PermissionsResult>() {
                @Override
                public void call(PermissionsResult permissionsResult) {
                    if (permissionsResult.isGranted()) {
//                        permission is granted from request
                        SpShareActivity.newActivity(ECommSearchResultsActivity.this, sharedArrayList, SpShareActivity.Purpose.SHARE_PDF);
                    } else {
                        showToast("Switch on Storage Permission to share pictures");
                    }
                }
            });
        }
    }

    private void clearSharedListUpdateUI() {
        changeTheListSelectableForShare(false);
        // Unlike the clear button, this also turns the checkboxes off and swaps the share panel
        // back to the normal bottom bar.
        ecommShowProductsViewRender.setShareEnable(false);
        shareSelectedItemsText.setText("0 items");
        mRecyclerViewAdapter.notifyDataSetChanged();
        changeStatusOfShare(false);
        shareDetailsLayout.setVisibility(View.GONE);
        prod_list_bottom_layout.setVisibility(View.VISIBLE);
        withoutShareDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The in-app post option is hidden, so only the external share option can be tapped. Each
     * option acts only when something is picked.
     */
    public void openShareDialog() {
        final Dialog dialog = new Dialog(ECommSearchResultsActivity.this,R.style.Theme_Transparent);
        View view = LayoutInflater.from(ECommSearchResultsActivity.this).inflate(R.layout.share_dialog_layout,null);
        LinearLayout postBtnLayout = (LinearLayout) view.findViewById(R.id.ll_share_post);
        LinearLayout shareBtnLayout = (LinearLayout) view.findViewById(R.id.ll_share_externally);
        postBtnLayout.setVisibility(View.GONE);
        postBtnLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    dialog.dismiss();
                    sendPostProductsToCreatePost(sharedArrayList);
                }
            }
        });
        shareBtnLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) { dialog.dismiss(); shareTheProductsList(); }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Turns each pick into a Product with its id, one StockInfo holding the offer price, and one
     * image URL, then opens post creation with the media path, video URL and text from the
     * request-1234 result. The parameter shadows the field of the same name.
     */
    public void sendPostProductsToCreatePost(ArrayList<EcommShowProductsViewModel> sharedArrayList){
        ArrayList<Product> productArrayList = new ArrayList<>();
        for(EcommShowProductsViewModel viewModel : sharedArrayList){
            Product product = new Product();
            product.setId(viewModel.getEcommChildCard().getEcommProduct().getId());
            ArrayList<StockInfo> stockInfo = new ArrayList<>();
            StockInfo stockInfoInside = new StockInfo();
            stockInfoInside.setOfferPrice(viewModel.getEcommChildCard().getEcommProduct().getOfferPrice());
            stockInfo.add(stockInfoInside);
            product.setStockInfo(stockInfo);
            ArrayList<String> imagesList = new ArrayList<>();
            imagesList.add(viewModel.getEcommChildCard().getEcommProduct().getImage());
            product.setImageUrls(imagesList);
            productArrayList.add(product);
        }
        if(productArrayList.size() >0) {
            SpCreatePostActivity.newActivityWithProducts(this, productArrayList, imagePath, videoUrl, postText, true);
        }
    }

    /**
     * Unregisters the event-bus listener from onCreate so it stops calling into this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        RxEventBus.getInstance().unregister(deletedProductSubscription);
            super.onDestroy();
    }

    /**
     * Starts share mode with an empty pick list. Because the list is then non-null, Back and Up
     * leave share mode instead of closing the screen.
     */
    public void shareIsClicked() {
        shareIconClicked = true;
        shareDetailsLayout.setVisibility(View.VISIBLE);
        prod_list_bottom_layout.setVisibility(View.GONE);
        withoutShareDetailsLayout.setVisibility(View.GONE);
        sharedArrayList = new ArrayList<>();
        changeTheListSelectableForShare(true);
    }
}
