/*
 * Shows a paged two-column grid of products for a filter, a card or a similar-products query, and
 * lets the user sort, filter and pick products to share. A filter JSON from the launching intent
 * or from the filter screen's result is normalised in loadDataAgain, turned into a request body by
 * getProductsWithFilters and sent through SpApiManager. Replies come back through
 * onRequestSuccessFull, are parsed by SpParserTask and land in onParserSuccessFull, which rebuilds
 * the adapter list. Scrolling to the end bumps currentListingpage and repeats the request. Share
 * mode starts with shareIsClicked and ends with clearSharedListUpdateUI, and sharedArrayList holds
 * the selection in between.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.tooltips.ToolTip;
import com.calretec.android.tooltips.ToolTipsManager;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class ECommProductListActivity extends BaseActivity {

    ArrayList<CategoryFilterObject> filterObjectsList;
    /**
     * Upper bound on products in the share selection, checked in the product renderer's share
     * callback. It starts at 4 and is set to 4 or 20 when the post creation result returns an
     * image path or a video URL.
     */
    private int MAX_SELECTABLE_PRODUCTS = 4;
    String actionUrl = null;
    String parentCategory = null;
    /**
     * Every filter value seeded from the first filter JSON, keyed by filter name such as "brands".
     * It is handed to the filter screen and set to null after a filter result, so later filter
     * screens no longer receive it.
     */
    HashMap<String, ArrayList<CategoryFilterObject>> filtersHashap;
    /**
     * Holds the same seeded lists as filtersHashap, minus categories.
     * getJsonRequestWithUpdateBrands reads ids from it, and the filter click flattens it into the
     * preselected list.
     */
    HashMap<String, ArrayList<CategoryFilterObject>> selectedTopHashmapList;
    /**
     * Working filter JSON that drives every request. getProductsWithFilters also writes the chosen
     * sort and search key back into it, so the filter screen receives them.
     */
    JSONObject filterObject;
    /**
     * Keys that were present when the filter JSON first arrived. They are kept so the filter
     * screen still gets them if the working JSON has no pre_filled entry.
     */
    JSONArray preFilledJsonArray = null;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private LinearLayout prod_list_bottom_layout;
    Listener listener;
    /**
     * Backing list for the adapter: product view models followed by one trailing show-more row,
     * which each new page removes before appending.
     */
    List<ViewModel> ecommShowProductsViewModelList;
    /**
     * One-based page of the current query. It is reset to 1 whenever the sort or filters change,
     * and incremented by the endless scroll listener.
     */
    int currentListingpage = 1;
    /**
     * Sort options offered in the sort dialog, in the dialog's order
     */
    private enum SORT_TYPES {
        LATEST,
        POPULAR,
        PRICE_HIGH,
        PRICE_LOW
    }

    /**
     * Number of grid columns; the show-more row spans all of them.
     */
    public static final int MAX_SPAN_COUNT = 2;

    String priceTypeValue = null;
    String searchKeyValue = "";
    int shareInActiveColor, shareActiveColor, shareClearAllInActiveColor, shareClearAllActiveColor;
    int redColor, blackColor;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    ImageView filterImg, sortImg, shareImg, searchImg;
    CustomTextView filterText, sortText, shareSelectedItemsText;
    Drawable filterRedColor, filterBlackColor, sortBlackColor, sortRedColor, shareActiveDrawable, shareInActiveDrawable, shareClearAllActiveDrawable, shareClearAllInActiveDrawable;
    private LinearLayout filtersLayout, sortLayout;
    Button shareButton, clearSharedListBtn;
    /**
     * Index into SORT_TYPES, or -1 when no sort is chosen. It also serves as the checked row of
     * the sort dialog, because the dialog items follow the enum order.
     */
    private int sortTypes = -1;
    AlertDialog alert = null;
    ArrayList<String> categoryArrayList = null;
    boolean isDataLoaded = false;
    int cardParentId = -1;
    int cardChildId = -1;
    String source;
    /**
     * Set when the first filter JSON carries brands or sizes, and passed on to the filter screen.
     */
    boolean isBrandsOrSizesZoneFilter = false;
    /**
     * True until loadDataAgain has seeded the filter maps once; later filter results skip the
     * seeding.
     */
    boolean isFirstTimeLoadingData = false;
    EcommShowProductsViewRender ecommShowProductsViewRender = null;
    /**
     * Products picked for sharing. It is null outside share mode, an empty list right after
     * shareIsClicked, and never larger than MAX_SELECTABLE_PRODUCTS when filled through the
     * product renderer.
     */
    ArrayList<EcommShowProductsViewModel> sharedArrayList = null;
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    private boolean tooltipShown = false;

    FrameLayout wishlistCountLayout, cartCountLayout;
    CustomTextView wishListCount, cartCount;
    private CardTrackInfo cardTrackInfo;

    LinearLayout bottomTotalFiltersLayout;
    boolean shareIconClicked;
    RelativeLayout wholelayout, shareDetailsLayout;
    LinearLayout withoutShareDetailsLayout, shareEarnBtn;
    /**
     * Reused buffer for the Product objects sent to post creation; it is cleared on each call.
     */
    ArrayList<Product> products = new ArrayList<>();

    private String imagePath = "";
    private String videoUrl = "";
    private String postText = "";
    /**
     * Set when post creation returns a result and cleared whenever the share buttons are disabled.
     * It decides whether an influencer's share button goes straight to post creation.
     */
    private boolean shareOnCalretec = false;
    /**
     * Listens for products removed on the post creation screen; it is released in onDestroy.
     */
    Subscription deletedProductSubscription;
    RelativeLayout errorLayout;

    /**
     * Opens the list with the products similar to the given product.
     *
     * @param activity
     * @param productId1 id of the product
     */
    public static void showSimilarProducts(Activity activity, long productId1) {
        // The product_id extra later hides the filter bar and switches getProductsWithFilters to
        // the similar-products endpoint.
        Intent intent = new Intent(activity, ECommProductListActivity.class);
        intent.putExtra("product_id", productId1);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param filterJsonObj filters json object
     * @param cardParentId  parent id of the card
     * @param cardChildId   child id of the card
     * @param source        from where this ecommProductListActivity is opened
     * @param cardTrackInfo track details
     * @param actionUrl
     */
    public static void newCardClickActivity(Activity activity, String filterJsonObj, int cardParentId, int cardChildId, String source, CardTrackInfo cardTrackInfo, String actionUrl) {
        // The filter JSON travels as a string and is parsed in loadDataAgain. The card ids and
        // action URL are read in onCreate before the first request is sent.
        Intent intent = new Intent(activity, ECommProductListActivity.class);
        intent.putExtra("ecommFilterJsonObj", filterJsonObj);
        intent.putExtra("cardParentId", cardParentId);
        intent.putExtra("cardChildId", cardChildId);
        intent.putExtra("source", source);
        intent.putExtra("action_url", actionUrl);
        // Tracking info is optional. Without it, cardTrackInfo stays null and the analytics events
        // receive null.
        if (cardTrackInfo != null) {
            intent.putExtra("cardinfo", cardTrackInfo);
        }
        activity.startActivity(intent);
    }

    /**
     * Callback for the show-more renderer. It ignores product and show-more clicks and only keeps
     * sharedArrayList in step with a product's share flag. It drops the product when the flag is
     * off, and otherwise shows a toast and refreshes the adapter once the list holds 11 entries.
     */
    private class Listener implements EcommShowProductsViewRender.Listener, EcommShowMoreViewRender.Listener {
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(Calretec.getContext(), "");

        @Override
        public void onProductItemClicked(EcommShowProductsViewModel model, int position1, SimpleDraweeView simpleDraweeView) {
        }

        @Override
        public void onShowMoreClicked(EcommShowMoreViewModel model) {
        }

        @Override
        public void onShareButtonClicked(EcommShowProductsViewModel adapterViewModels, int position) {
            if (adapterViewModels != null) {
                if (!adapterViewModels.getEcommChildCard().getEcommProduct().isSelectedForShare()) {
                    sharedArrayList.remove(adapterViewModels);
                } else if (sharedArrayList.size() < 11) {
                    sharedArrayList.add(adapterViewModels);
                } else {
                    showToast("Maximum only " + 10 + " items can be shared");
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Builds the toolbar, views, colours and adapter, wires every click handler, reads the card
     * extras and starts the first load. The extras and listeners must be in place before
     * loadDataAgain, because that call sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecomm_product_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On Lollipop and later the window fades in and out, with the app bar and system bars
        // excluded from the fade. toolbar_default then replaces the toolbar set just above as the
        // action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade = new Fade();
            fade.excludeTarget(R.id.app_bar, true);
            fade.excludeTarget(R.id.action_bar_container, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            Window window = getWindow();
            window.setEnterTransition(fade);
            window.setExitTransition(fade);

            Toolbar spToolbar = (Toolbar) findViewById(R.id.toolbar_default);
            setSupportActionBar(spToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Products");
        } else {
            // Older versions use the base class's default toolbar with a white background.
            mToolbar = getDefaultToolbar();
            mToolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            getToolbarTitleView(ECommProductListActivity.this, mToolbar);
            getSupportActionBar().setTitle("Products");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Serves only the show-more renderer; the product renderer gets its own callback in
        // createShowProductsViewRender.
        listener = new Listener();


        prod_list_bottom_layout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout);
        wholelayout = (RelativeLayout) findViewById(R.id.wholelayout);
        filtersLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_filter);
        wishlistCountLayout = (FrameLayout) findViewById(R.id.ecomm_products_list_wishlist);
        // The wishlist shortcut stays hidden, although setWishlistAndCartCount still updates its
        // count.
        wishlistCountLayout.setVisibility(View.GONE);
        cartCountLayout = (FrameLayout) findViewById(R.id.ecomm_products_list_cart);
        cartCount = (CustomTextView) findViewById(R.id.ecomm_products_cartCount);
        wishListCount = (CustomTextView) findViewById(R.id.ecomm_products_wishlistCount);
        sortLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_sort);
        errorLayout = (RelativeLayout) findViewById(R.id.ecomm_products_error);
        shareDetailsLayout = (RelativeLayout) findViewById(R.id.prod_list_with_share_details);
        withoutShareDetailsLayout = (LinearLayout) findViewById(R.id.prod_list_without_share_details);
        bottomTotalFiltersLayout = (LinearLayout) findViewById(R.id.prod_list_bottom_layout_total);
        filterText = (CustomTextView) findViewById(R.id.prod_list_bottom_layout_filter_txt);
        sortText = (CustomTextView) findViewById(R.id.prod_list_bottom_layout_sort_txt);
        filterImg = (ImageView) findViewById(R.id.prod_list_bottom_layout_filter_img);
        sortImg = (ImageView) findViewById(R.id.prod_list_bottom_layout_sort_img);
        shareImg = (ImageView) findViewById(R.id.ecomm_prod_share);
        shareEarnBtn = (LinearLayout) findViewById(R.id.share_earn_btn);
        searchImg = (ImageView) findViewById(R.id.ecomm_prod_search);
        shareButton = (Button) findViewById(R.id.share_details_share_btn);
        clearSharedListBtn = (Button) findViewById(R.id.share_details_clear_btn);
        shareSelectedItemsText = (CustomTextView) findViewById(R.id.share_selected_items_list);


        // Red marks an active sort or filter button, black an inactive one.
        redColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
        blackColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        filterRedColor = ResourcesCompat.getDrawable(getResources(), R.drawable.products_filter_selected, null);
        filterBlackColor = ResourcesCompat.getDrawable(getResources(), R.drawable.products_filter, null);
        sortBlackColor = ResourcesCompat.getDrawable(getResources(), R.drawable.products_sort, null);
        sortRedColor = ResourcesCompat.getDrawable(getResources(), R.drawable.products_sort_selected, null);


        // Colours and backgrounds for the share and clear-all buttons, swapped by
        // changeStatusOfShare.
        shareInActiveColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        shareActiveColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        shareClearAllInActiveColor = ResourcesCompat.getColor(getResources(), R.color.light_grey_3, null);
        shareClearAllActiveColor = ResourcesCompat.getColor(getResources(), R.color.secondary_color_4, null);
        shareInActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_button_in_active, null);
        shareActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_button_active, null);
        shareClearAllInActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_clear_all_button_in_active, null);
        shareClearAllActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_clear_all_button_active, null);

        // ItemsDiffCallback lets setItems compare the old and new lists. Each registered renderer
        // draws one view model type: load-more, product, show-more and margin.
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());
        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));
        mRecyclerViewAdapter.registerRenderer(createShowProductsViewRender());
        mRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());
        mRecyclerViewAdapter.registerRenderer(createMarginRenderer());
        // The share and clear buttons start disabled, with a count of "0 items".
        changeStatusOfShare(false);

        mLayoutManager = new GridLayoutManager(this, MAX_SPAN_COUNT);

        // the "show more" row spans the whole grid width
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRecyclerViewAdapter.getType(position).equals(EcommShowMoreViewModel.class) ? MAX_SPAN_COUNT : 1;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.product_grid_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        mLayoutManager.setAutoMeasureEnabled(true);
        // Spacing is zero pixels in both directions, so cells touch.
        GridNoEdgesSpacingDecoration itemDecoration = new GridNoEdgesSpacingDecoration(DensityUtils.dip2px(this, 0), DensityUtils.dip2px(this, 0));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);


        // loadDataAgain replaces these lists from the application object. isFirstTimeLoadingData
        // must be true before that call so that the first filter JSON seeds the filter maps.
        categoryArrayList = new ArrayList<>();
        filterObjectsList = new ArrayList<>();
        sortTypes = -1;
        addEndlessListener();
        filtersHashap = new HashMap<>();
        isFirstTimeLoadingData = true;

        // Opens a single-choice dialog with the current sort preselected. Picking a row leaves
        // share mode, resets paging and reloads page 1.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalretecEventTracking.getInstance(ECommProductListActivity.this).sendSortFABClick(ECommProductListActivity.this);

                final CharSequence[] items = {"Latest", "Popularity", "Price: High to Low", "Price: Low to High"};

                AlertDialog.Builder builder = new AlertDialog.Builder(ECommProductListActivity.this, R.style.CustomAlertDialogStyle);
                builder.setTitle("Sort products");
                builder.setSingleChoiceItems(items, sortTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {


                        // The dialog row index maps straight to the enum. For example, row 2,
                        // "Price: High to Low", gives PRICE_HIGH with ordinal 2, which
                        // getProductsWithFilters turns into "price":"HIGH".
                        SORT_TYPES sort_types = ECommProductListActivity.SORT_TYPES.values()[item];
                        switch (sort_types) {
                            case LATEST:
                                sortTypes = ECommProductListActivity.SORT_TYPES.LATEST.ordinal();
                                break;
                            case POPULAR:
                                sortTypes = ECommProductListActivity.SORT_TYPES.POPULAR.ordinal();
                                break;
                            case PRICE_HIGH:
                                sortTypes = ECommProductListActivity.SORT_TYPES.PRICE_HIGH.ordinal();
                                break;
                            case PRICE_LOW:
                                sortTypes = ECommProductListActivity.SORT_TYPES.PRICE_LOW.ordinal();
                                break;
                        }
                        clearSharedListUpdateUI();

                        CalretecEventTracking.getInstance(ECommProductListActivity.this).sendSortSelect(ECommProductListActivity.this, items[item].toString());

                        // A new sort restarts the listing, so the page-1 branch of
                        // onParserSuccessFull replaces the list instead of appending to it.
                        isDataLoaded = false;
                        currentListingpage = 1;
                        alert.dismiss();
                        // The switch above covers all four values, so sortTypes is never -1 after
                        // a pick and the sort button always turns red here.
                        if (sortTypes > -1) {
                            sortImg.setImageDrawable(sortRedColor);
                            sortText.setTextColor(redColor);
                        } else {
                            sortImg.setImageDrawable(sortBlackColor);
                            sortText.setTextColor(blackColor);
                        }
                        getProductsWithFilters();
                    }
                });

                alert = builder.create();
                alert.show();
            }
        });


        // Launches the filter screen with the current filter state. Its result returns to
        // onActivityResult under the FROM_SCREEN request code.
        filtersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Drops any share selection through the clear button's handler before leaving
                    // the screen.
                    clearSharedListBtn.performClick();

                    CalretecEventTracking.getInstance(ECommProductListActivity.this).sendFilterFABClick(ECommProductListActivity.this);
                    Intent intent = new Intent(ECommProductListActivity.this, SpCategoryFiltersActivity.class);
                    if (filterObject != null) {
                        // Tells the filter screen which keys were prefilled. preFilledJsonArray is
                        // used when the working JSON has lost its own pre_filled entry.
                        if (!filterObject.has("pre_filled")) {
                            filterObject.put("pre_filled", preFilledJsonArray);
                        }
                        intent.putExtra("filterObject", filterObject.toString());
                    }
                    if (parentCategory != null) {
                        intent.putExtra("parentCategory", parentCategory);
                    }
                    if (filtersHashap != null && filtersHashap.size() > 0) {
                        intent.putExtra("filtersHashMap", filtersHashap);
                        // All selected values are flattened into one list regardless of filter
                        // key, and the list is also stored on the application object. For example,
                        // two brands and one size give three entries.
                        if (selectedTopHashmapList != null && selectedTopHashmapList.size() > 0) {
                            ArrayList<CategoryFilterObject> finalValuesList = new ArrayList<>();
                            for (Map.Entry<String, ArrayList<CategoryFilterObject>> entry : selectedTopHashmapList.entrySet()) {
                                String key = entry.getKey();
                                List<CategoryFilterObject> value = entry.getValue();
                                finalValuesList.addAll(value);
                                DebugLog.d("Key = " + key);
                                DebugLog.d("Values = " + value + "n");
                            }
                            intent.putExtra("selectedArrayList", finalValuesList);
                            ((Calretec) getApplicationContext()).setCategoryFilterObjectArrayList(finalValuesList);
                        }
                    }
                    intent.putExtra("isBrandsOrSizesZoneFilter", isBrandsOrSizesZoneFilter);
                    intent.putExtra("ecommApi", true);
                    intent.putExtra("ScreenToScreen", SpScreensTypes.FROM_ECOMM_PRODUCTS_LIST_SCREEN.ordinal());
                    startActivityForResult(intent, SpScreensTypes.FROM_SCREEN.ordinal());
                } catch (JSONException e) {
                    DebugLog.e(" " + e);
                }
            }
        });


        // The cart click is wrapped in a SecureActionClickListener under the "cart" action.
        // Analytics errors, such as a missing logged-in user, are swallowed so that the cart
        // screen still opens.
        cartCountLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                try {
                    UserInfo user2Info = ((Calretec) getApplication()).getUser_2();
                    CalretecEventTracking.getInstance(ECommProductListActivity.this).sendCartTopNavEvent(ECommProductListActivity.this, "Prd_Grid", user2Info.getUserID());
                } catch (Exception e) {
                }
                SpCartActivity.newActivity(ECommProductListActivity.this);
            }
        }, "cart"));

        wishlistCountLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                CalretecEventTracking.getInstance(ECommProductListActivity.this).sendWishlistTopNavEvent(ECommProductListActivity.this, "Prd_Grid");

                SpWishListActivity.newActivity(ECommProductListActivity.this);
            }
        }, "wishlist"));

        shareImg.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                shareIsClicked();
            }
        });

        // Toggles share mode on the product renderer and flips the button background between green
        // (on) and black (off). The full refresh rebinds every cell with the new mode.
        shareEarnBtn.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (ecommShowProductsViewRender.isShareEnabled()) {
                    shareEarnBtn.setBackgroundResource(R.drawable.item_bg_black_curved_corner);
                    ecommShowProductsViewRender.setShareEnable(false);
                } else {
                    shareEarnBtn.setBackgroundResource(R.drawable.item_bg_green_curved_corner);
                    ecommShowProductsViewRender.setShareEnable(true);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECommSearchActivity.newActivity(ECommProductListActivity.this);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Influencers with a selection go straight to post creation once shareOnCalretec is
                // set, and see the share dialog otherwise. Other users share the PDF directly, and
                // only with a non-empty selection.
                if (((Calretec) getApplication()).getUser_2() != null && ((Calretec) getApplication()).getUser_2().isInfluencer()) {
                    if (sharedArrayList != null && !sharedArrayList.isEmpty() && sharedArrayList.size() > 0 && shareOnCalretec) {
                        sendPostProductsToCreatePost(sharedArrayList);
                    } else {
                        openShareDialog();
                    }
                } else {
                    if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                        shareTheProductsList();
                    }
                }
            }
        });

        // Acts only when something is selected: it unmarks every item, keeps share mode on and
        // disables the share buttons.
        clearSharedListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    changeTheListSelectableForShare(false);
                    ecommShowProductsViewRender.setShareEnable(true);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    changeStatusOfShare(false);
                }
            }
        });

        // Similar-products listings are not filtered here, so the filter button is hidden.
        if (getIntent().hasExtra("product_id")) {
            filtersLayout.setVisibility(View.GONE);
        }

        // The badges are filled now and again in onResume.
        setWishlistAndCartCount();

        // Expects the launch intent to carry extras, as both static launchers provide. These
        // values feed the request built on the first load.
        if (getIntent().getExtras().containsKey("cardParentId"))
            cardParentId = getIntent().getExtras().getInt("cardParentId");

        if (getIntent().getExtras().containsKey("cardChildId"))
            cardChildId = getIntent().getExtras().getInt("cardChildId");

        if (getIntent().getExtras().containsKey("source"))
            source = getIntent().getExtras().getString("source");

        if (getIntent().getExtras().containsKey("cardinfo"))
            cardTrackInfo = getIntent().getExtras().getParcelable("cardinfo");

        if (getIntent().getExtras().containsKey("action_url"))
            actionUrl = getIntent().getExtras().getString("action_url");

        // Parses the launch filter JSON and sends the first request.
        loadDataAgain(getIntent());


        // When a product is deleted on the post creation screen, the first matching entry is
        // removed from the selection and the matching grid item is unmarked. The grid is then
        // redrawn, and any error is swallowed.
        deletedProductSubscription = RxEventBus.getInstance()
                .register(SpCreatePostActivity.DeletePostProduct.class, new Action1<SpCreatePostActivity.DeletePostProduct>() {
                    @Override
                    public void call(SpCreatePostActivity.DeletePostProduct product) {
                        try {
                            if (sharedArrayList != null) {
                                for (int i = 0; i < sharedArrayList.size(); i++) {
                                    if (sharedArrayList.get(i).getEcommChildCard().getEcommProduct().getId() == product.getProductId()) {
                                        sharedArrayList.remove(i);
                                        break;
                                    }
                                }
                                for (ViewModel viewModel : mRecyclerViewAdapter.getTotalmItems()) {
                                    if (((EcommShowProductsViewModel) viewModel).getEcommChildCard().getEcommProduct().getId() == product.getProductId()) {
                                        ((EcommShowProductsViewModel) viewModel).getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                                        break;
                                    }
                                }
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Opens the share screen in PDF mode with the current selection once the permission set that
     * PermissionsManager identifies by 5 is granted. If Android reports that a rationale should be
     * shown, it sends the user to the app settings instead. Otherwise it asks for the permissions
     * and, if they are granted, shares a copy of the selection.
     */
    private void shareTheProductsList() {
        if (PermissionsManager.get().areMultiplePermissionsGranted(5)) {
            SpShareActivity.newActivity(ECommProductListActivity.this, sharedArrayList, SpShareActivity.Purpose.SHARE_PDF);
        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(ECommProductListActivity.this, 5)) {
            showToast("Switch on Storage Permission to share pictures");
            PermissionsManager.get().intentToAppSettings(ECommProductListActivity.this);
        } else {
            PermissionsManager.get().requestMultiplePermissions(5)
                    .subscribe(new Action1<PermissionsResult>() {
                        @Override
                        public void call(PermissionsResult permissionsResult) {
                            if (permissionsResult.isGranted()) {
                                // A new list is handed over, so later changes to sharedArrayList
                                // do not reach the share screen.
                                ArrayList<EcommShowProductsViewModel> temp = new ArrayList<>();
                                temp.addAll(sharedArrayList);
                                SpShareActivity.newActivity(ECommProductListActivity.this, temp, SpShareActivity.Purpose.SHARE_PDF);
                            } else {
                                showToast("Switch on Storage Permission to share pictures");
                            }
                        }
                    });
        }
    }


    /**
     * With true, it only switches the product renderer into share mode. With false, it clears
     * every item's share flag and sets sharedArrayList to null. It does nothing when the grid has
     * no products or the renderer is missing.
     */
    private void changeTheListSelectableForShare(boolean makeDefaultSelectable) {
        if (ecommShowProductsViewModelList == null || ecommShowProductsViewModelList.isEmpty() || ecommShowProductsViewRender == null) {
            return;
        }
        if (makeDefaultSelectable) {
            ecommShowProductsViewRender.setShareEnable(true);
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            if (sharedArrayList != null) {
                if (!sharedArrayList.isEmpty()) {
                    sharedArrayList = null;
                    EcommShowProductsViewModel viewModel;
                    try {
                        // Walks the adapter's full item list, unmarking each product in place,
                        // then redraws the grid.
                        for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                            viewModel = (EcommShowProductsViewModel) mRecyclerViewAdapter.getTotalmItems().get(i);
                            viewModel.getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                            mRecyclerViewAdapter.getTotalmItems().set(i, viewModel);
                        }
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    sharedArrayList = null;
                } else {
                    sharedArrayList = null;
                }
            }
        }
    }

    /**
     * Attaches the scroll listener that hides or shows the bottom bar and loads the next page.
     * onParserSuccessFull calls this again after a page-1 reload, so a fresh listener replaces the
     * cleared one.
     */
    private void addEndlessListener() {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onHide() {
                // Slides the bottom bar down by its own height plus two pixels, which moves it
                // fully off screen.
                prod_list_bottom_layout.animate().translationY(prod_list_bottom_layout.getHeight() + 2).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                // The bar slides back only when the normal bottom layout is visible, so it stays
                // hidden in share mode.
                if (withoutShareDetailsLayout.isShown()) {
                    prod_list_bottom_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // The page counter lives in the activity, and the listener's current_page argument
                // is not read.
                currentListingpage++;
                getProductsWithFilters();
            }

            @Override
            public void showItemsCount(int itemCountPerRow) {
            }

            @Override
            public void showDistanceView() {
            }

            @Override
            public void hideDistanceView() {
            }
        });
    }

    /**
     * Turns a filter intent into the activity's query state and fetches page 1 when online. The
     * filter JSON comes from "filterJsonObj" (the filter screen result) or from
     * "ecommFilterJsonObj" (a card launch, unwrapped from "json_request" when present). It then
     * resolves the action URL, parent category, search key and sort, and records pre_filled. A
     * JSONException ends the method silently, so no request is sent.
     */
    private void loadDataAgain(Intent intent) {
        // Category and filter selections kept on the application object replace the current lists.
        categoryArrayList = ((Calretec) getApplication()).getSelectedFilterCategories();
        filterObjectsList = ((Calretec) getApplication()).getCategoryFilterObjectArrayList();
        try {
            JSONObject jsonObject = null;
            if (intent.hasExtra("filterJsonObj")) {
                filterObject = new JSONObject(intent.getStringExtra("filterJsonObj"));
            } else if (intent.hasExtra("ecommFilterJsonObj")) {
                String responseObj = intent.getExtras().getString("ecommFilterJsonObj");
                jsonObject = new JSONObject(responseObj.trim());
                if (jsonObject.has("json_request")) {
                    filterObject = jsonObject.getJSONObject("json_request");
                } else {
                    // A card JSON without "json_request" is used whole, copied through its string
                    // form.
                    filterObject = new JSONObject(jsonObject.toString());
                }
            }
            if (filterObject != null) {
                // Seeding runs only for the first JSON, so the filter maps reflect what the
                // listing was opened with.
                if (isFirstTimeLoadingData) {
                    isFirstTimeLoadingData = false;

                    // Each of these arrays holds objects with "id" and "name".
                    // setBrandOrSizesFromJsonRequest copies them into the filter maps.
                    if (filterObject.has("brands")) {
                        isBrandsOrSizesZoneFilter = true;
                        JSONArray jsonArray = filterObject.getJSONArray("brands");
                        setBrandOrSizesFromJsonRequest(jsonArray, "brands");
                    }

                    if (filterObject.has("sizes")) {
                        isBrandsOrSizesZoneFilter = true;
                        JSONArray jsonArray = filterObject.getJSONArray("sizes");
                        setBrandOrSizesFromJsonRequest(jsonArray, "sizes");
                    }
                    if (filterObject.has("colors")) {
                        JSONArray jsonArray = filterObject.getJSONArray("colors");
                        setBrandOrSizesFromJsonRequest(jsonArray, "colors");
                    }
                    if (filterObject.has("price_range")) {
                        JSONArray jsonArray = filterObject.getJSONArray("price_range");
                        setBrandOrSizesFromJsonRequest(jsonArray, "price_range");
                    }
                    if (filterObject.has("sizes")) {
                        JSONArray jsonArray = filterObject.getJSONArray("sizes");
                        setBrandOrSizesFromJsonRequest(jsonArray, "sizes");
                    }
                    // Each key is then replaced by the ids from selectedTopHashmapList; for
                    // example, brands [{"id":"7","name":"Red"}] becomes ["7"]. A key whose array
                    // was empty is dropped.
                    getJsonRequestWithUpdateBrands("brands");
                    getJsonRequestWithUpdateBrands("sizes");
                    getJsonRequestWithUpdateBrands("price_range");
                    getJsonRequestWithUpdateBrands("colors");
                }
            }


            // An action_url inside the filter JSON takes precedence over the one in the launch
            // intent.
            if (filterObject != null && filterObject.has("action_url")) {
                actionUrl = filterObject.getString("action_url");
            } else if (getIntent().getExtras().containsKey("action_url")) {
                actionUrl = getIntent().getExtras().getString("action_url");
            }
            // Parent category precedence is the parentId extra, then the parent_category extra,
            // then parent_category in the unwrapped card JSON.
            if (intent.hasExtra("parentId")) {
                parentCategory = intent.getExtras().getString("parentId");
            } else if (intent.hasExtra("parent_category")) {
                parentCategory = intent.getExtras().getString("parent_category");
            } else if (jsonObject != null && jsonObject.has("parent_category")) {
                parentCategory = jsonObject.getString("parent_category");
            }


            if (filterObject != null) {
                if (filterObject.has("search_key")) {
                    searchKeyValue = filterObject.getString("search_key");
                }
                // The sort is recovered from "price" or "order_by", with price taking precedence.
                // Ignoring case, LOW gives PRICE_LOW, HIGH gives PRICE_HIGH, popular gives POPULAR
                // and latest gives LATEST; any other value keeps the previous sort. Without either
                // key the sort is cleared.
                if (filterObject.has("price") || filterObject.has("order_by")) {
                    if (filterObject.has("price")) {
                        priceTypeValue = filterObject.getString("price");
                    } else if (filterObject.has("order_by")) {
                        priceTypeValue = filterObject.getString("order_by");
                    }
                    if (priceTypeValue.equalsIgnoreCase("LOW")) {
                        sortTypes = ECommProductListActivity.SORT_TYPES.PRICE_LOW.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("HIGH")) {
                        sortTypes = ECommProductListActivity.SORT_TYPES.PRICE_HIGH.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("popular")) {
                        sortTypes = ECommProductListActivity.SORT_TYPES.POPULAR.ordinal();
                    } else if (priceTypeValue.equalsIgnoreCase("latest")) {
                        sortTypes = ECommProductListActivity.SORT_TYPES.LATEST.ordinal();
                    }
                } else {
                    priceTypeValue = null;
                    sortTypes = -1;
                }
            }
            if (filterObject != null) {
                JSONArray jsonArray = new JSONArray();
                // pre_filled is written only once per JSON and lists the filter keys present at
                // that moment. An object whose text is shorter than four characters, such as "{}",
                // gets ["empty"].
                if (!filterObject.has("pre_filled")) {
                    if (filterObject.has("categories"))
                        jsonArray.put("categories");
                    if (filterObject.has("brands"))
                        jsonArray.put("brands");
                    if (filterObject.has("sizes"))
                        jsonArray.put("sizes");
                    if (filterObject.has("colors"))
                        jsonArray.put("colors");
                    if (filterObject.has("condition"))
                        jsonArray.put("condition");
                    if (filterObject.has("price_range"))
                        jsonArray.put("price_range");
                    if (filterObject.has("parent_category"))
                        jsonArray.put("parent_category");
                    if ((filterObject != null) && (filterObject.toString().length() < 4)) {
                        jsonArray.put("empty");
                    }
                    preFilledJsonArray = jsonArray;
                    filterObject.put("pre_filled", jsonArray);
                }
            }
            isDataLoaded = false;
            // When offline, nothing is requested and the grid keeps its current content.
            if (NetworkUtil.isOnline(this)) {
                ifNetworkConnectedLoadMoreItems(true);
            } else {
                ifNetworkConnectedLoadMoreItems(false);
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Creates the product renderer and keeps it in ecommShowProductsViewRender so share mode can
     * be toggled. It also gives the renderer the callback that opens products and maintains the
     * share selection.
     */
    private ViewRenderer createShowProductsViewRender() {
        ecommShowProductsViewRender = new EcommShowProductsViewRender(this, new EcommShowProductsViewRender.Listener() {
            @Override
            public void onProductItemClicked(EcommShowProductsViewModel model, int position1, SimpleDraweeView simpleDraweeView) {
                // The analytics price is the offer price when positive, otherwise the cost price;
                // for example, offer 0 and cost 499 give 499. Parse errors leave both values at 0.
                long productId = 0;
                Double productPrice = 0.0;
                try {
                    if (model.getEcommChildCard() != null) {
                        productId = model.getEcommChildCard().getEcommProduct().getId();
                        productPrice = model.getEcommChildCard().getEcommProduct().getOfferPrice() > 0 ? model.getEcommChildCard().getEcommProduct().getOfferPrice() : model.getEcommChildCard().getEcommProduct().getCostPrice();
                    } else {
                        productId = model.getId();
                        productPrice = Double.parseDouble(Double.parseDouble(model.getOfferPrice()) > 0 ? model.getOfferPrice() : model.getCostPrice());
                    }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
                EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(ECommProductListActivity.this, null);
                // A product card with a non-empty json request redirects through
                // EcommClicksHandler, and one without a json request opens the detail screen. A
                // card without a product always redirects, and a model without a child card opens
                // nothing.
                if (model.getEcommChildCard() != null) {
                    if (model.getEcommChildCard().getEcommProduct() != null) {
                        if (model.getEcommChildCard().getJsonRequest() != null && !model.getEcommChildCard().getJsonRequest().isEmpty() && model.getEcommChildCard().getJsonRequest().length() != 0) {
                            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
                        } else {

                            EcommProductDetailActivity.newActivity(ECommProductListActivity.this, productId, model.getEcommChildCard().getEcommProduct().getImage());
                        }
                    } else {
                        ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
                    }
                }
                //analytics product detail view event
                try {
                    // Failures, such as no logged-in user, are ignored, so the click never crashes
                    // on analytics.
                    UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                    CalretecEventTracking.getInstance(ECommProductListActivity.this).sendProductDetailViewEvent(ECommProductListActivity.this, productId,
                            source, "", -1, "", position1, cardTrackInfo, productPrice, userInfo.getUserID());
                } catch (Exception e) {

                }


            }

            @Override
            public void onShareButtonClicked(EcommShowProductsViewModel adapterViewModels, int position) {
                // The product's share flag is read as its new state: off removes the product from
                // the selection, and on adds it when there is room.
                if (adapterViewModels != null) {
                    if (sharedArrayList == null) {
                        sharedArrayList = new ArrayList<>();
                    }
                    if (!adapterViewModels.getEcommChildCard().getEcommProduct().isSelectedForShare()) {
                        sharedArrayList.remove(adapterViewModels);
                        shareSelectedItemsText.setText(sharedArrayList.size() + " items");
                        shareSelectedItemsText.invalidate();
                        // Removing the last selected product disables the share buttons, which
                        // also clears shareOnCalretec.
                        if (sharedArrayList.size() <= 0) {
                            changeStatusOfShare(false);
                        } else {
                            changeStatusOfShare(true);
                        }
                    } else {
                        changeStatusOfShare(true);
                        // At the limit, the flag is turned back off and the grid redrawn so the
                        // tick disappears. For example, with the limit at 4 and four products
                        // picked, a fifth tap shows the toast and the count stays "4 items".
                        if (sharedArrayList.size() < MAX_SELECTABLE_PRODUCTS) {
                            sharedArrayList.add(adapterViewModels);
                            shareSelectedItemsText.setText(sharedArrayList.size() + " items");
                            shareSelectedItemsText.invalidate();
                        } else {
                            showToast("Maximum only " + MAX_SELECTABLE_PRODUCTS + " items can be shared");
                            shareSelectedItemsText.setText(MAX_SELECTABLE_PRODUCTS + " items");
                            adapterViewModels.getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        return ecommShowProductsViewRender;
    }

    /**
     * Margin rows are drawn with the launch source.
     */
    private ViewRenderer createMarginRenderer() {
        return new EcommMarginViewRender(this, source);
    }


    /**
     * false disables both buttons, resets the count to "0 items" and clears shareOnCalretec. After
     * that, an influencer's next share goes through the dialog again.
     */
    private void changeStatusOfShare(boolean isClicked) {
        if (isClicked) {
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
     * Show-more rows use the activity-level listener.
     */
    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this, listener);
    }


    /**
     * Hands the raw response of the two product requests to SpParserTask, and the parsed list
     * returns in onParserSuccessFull. Other request types are left to the base class.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface result) {
        super.onRequestSuccessFull(requestType, result);
        switch (requestType) {
            case GET_PRODUCTS_BY_CATEGORY:
                new SpParserTask(this, SpRequestTypes.GET_PRODUCTS_BY_CATEGORY, result).execute();
                break;
            case GET_ECOMM_PRODUCTS:
                new SpParserTask(this, SpRequestTypes.GET_ECOMM_PRODUCTS, result).execute();
                break;
        }
    }

    /**
     * Turns a parsed page into grid rows. For ecommerce products, page 1 replaces the list and
     * later pages replace the trailing show-more row with the new products. An empty result either
     * drops the loading footer or shows the error view.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        dismissProgressDialog();
        switch (requestType) {
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
                // Category products become title-and-first-image models. Any trailing show-more
                // row is removed before appending, and a new "Loading more ..." row is added after
                // the products.
                ArrayList<Product> productArrayList = (ArrayList<Product>) response;
                if (productArrayList != null && productArrayList.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    if (ecommShowProductsViewModelList == null) {
                        ecommShowProductsViewModelList = new ArrayList<>();
                    } else if (ecommShowProductsViewModelList.get(ecommShowProductsViewModelList.size() - 1) instanceof EcommShowMoreViewModel) {
                        ecommShowProductsViewModelList.remove(ecommShowProductsViewModelList.size() - 1);
                    }
                    for (Product product : productArrayList) {
                        EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(product.getTitle(), product.getImageUrls().get(0));
                        ecommShowProductsViewModelList.add(ecommShowProductsViewModel);
                    }
                    ecommShowProductsViewModelList.add(new EcommShowMoreViewModel("Loading more ..."));
                    mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                } else {
                    // An empty page only removes the trailing show-more row.
                    if (ecommShowProductsViewModelList != null && ecommShowProductsViewModelList.size() > 0) {
                        if (ecommShowProductsViewModelList.get(ecommShowProductsViewModelList.size() - 1) instanceof EcommShowMoreViewModel) {
                            ecommShowProductsViewModelList.remove(ecommShowProductsViewModelList.size() - 1);
                            mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                        }
                    }
                }
                break;
            case GET_ECOMM_PRODUCTS:
                dismissProgressDialog();
                ArrayList<EcommProduct> ecommProducts = (ArrayList<EcommProduct>) response;
                if (ecommProducts != null && ecommProducts.size() > 0) {
                    // A fresh page 1 on a filled grid resets the rows, view states and scroll
                    // listener.
                    if (currentListingpage == 1 && mRecyclerViewAdapter.getItemCount() > 0) {
                        ecommShowProductsViewModelList = null;
                        mRecyclerViewAdapter.clearViewStates();
                        mRecyclerView.clearOnScrollListeners();
                        addEndlessListener();
                        isDataLoaded = true;
                    }
                    if (ecommShowProductsViewModelList == null || currentListingpage == 1) {
                        ecommShowProductsViewModelList = new ArrayList<>();
                    } else if (ecommShowProductsViewModelList.get(ecommShowProductsViewModelList.size() - 1) instanceof EcommShowMoreViewModel) {
                        ecommShowProductsViewModelList.remove(ecommShowProductsViewModelList.size() - 1);
                    }
                    for (EcommProduct ecommProduct : ecommProducts) {
                        EcommChildCard ecommChildCard = new EcommChildCard();
                        ecommChildCard.setEcommProduct(ecommProduct);
                        EcommShowProductsViewModel viewModel = new EcommShowProductsViewModel(ecommChildCard);
                        ecommShowProductsViewModelList.add(viewModel);
                    }

                    // A full page of at least 15 products gets a "Loading more products" footer. A
                    // shorter page gets "-", which marks the end of the listing.
                    if (ecommProducts.size() >= 15) {
                        ecommShowProductsViewModelList.add(new EcommShowMoreViewModel("Loading more products"));
                    } else {
                        ecommShowProductsViewModelList.add(new EcommShowMoreViewModel("-"));
                    }
                    if (currentListingpage == 1) {
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                    mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    shareImg.setVisibility(View.VISIBLE);
                } else {
                    // Past page 1, an empty result removes the footer unless it is the "-" end
                    // marker. For example, page 3 returning nothing after a full page 2 drops
                    // "Loading more products".
                    if (ecommShowProductsViewModelList != null && currentListingpage > 1) {
                        if (ecommShowProductsViewModelList.size() > 0) {
                            int position = ecommShowProductsViewModelList.size() - 1;
                            if (ecommShowProductsViewModelList.get(position) instanceof EcommShowMoreViewModel && !((EcommShowMoreViewModel) ecommShowProductsViewModelList.get(position)).getLoadMoreText().contains("-")) {
                                ecommShowProductsViewModelList.remove(position);
                                mRecyclerViewAdapter.setItems(ecommShowProductsViewModelList);
                            }
                        } else {
                            currentListingpage = 1;
                            errorLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            shareImg.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty first page, or no list at all, shows the error view and hides
                        // the grid and the share icon.
                        currentListingpage = 1;
                        errorLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        shareImg.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Only closes the progress dialog; the grid keeps what it had.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response1) {
        super.onCalretecFailure(requestType, response1);
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) response1;
        switch (requestType) {
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Toolbar Up leaves share mode when it is active, judged by a non-null selection or a visible
     * share panel, and closes the screen otherwise.
     */
    private void onShareBackArrowClicked() {
        if (sharedArrayList != null) {
            clearSharedListUpdateUI();
        } else {
            if (shareDetailsLayout.isShown()) {
                clearSharedListUpdateUI();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onShareBackArrowClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body for currentListingpage from filterObject, the sort, the search key
     * and the parent category. It writes the sort and search key back into filterObject, then
     * sends the body to the similar-products or filter endpoint. Only page 1 shows a progress
     * dialog. A JSONException is logged, and the partly built body is still sent.
     */
    private void getProductsWithFilters() {
        if (currentListingpage == 1) {
            showProgressDialog(true);
        }
        JSONObject jsonObjectWithChildCard = null;
        try {
            jsonObjectWithChildCard = new JSONObject();
            if (filterObject != null) {
                if (filterObject.has("categories")) {
                    // Double quotes are stripped and the array is parsed again, so ["12","15"] is
                    // sent as [12,15].
                    JSONArray array = new JSONArray(filterObject.get("categories").toString().replaceAll("\"", ""));
                    jsonObjectWithChildCard.put("categories", array);
                }
                if (filterObject.has("colors")) {
                    Object obj = filterObject.get("colors");
                    jsonObjectWithChildCard.put("colors", obj);
                }
                if (filterObject.has("condition")) {
                    Object obj = filterObject.get("condition");
                    jsonObjectWithChildCard.put("condition", obj);
                }
                if (filterObject.has("brands")) {
                    JSONArray array = new JSONArray(filterObject.get("brands").toString().replaceAll("\"", ""));
                    jsonObjectWithChildCard.put("brands", array);
                }
                if (filterObject.has("sizes")) {
                    JSONArray array = new JSONArray(filterObject.get("sizes").toString().replaceAll("\"", ""));
                    jsonObjectWithChildCard.put("sizes", array);
                }
                if (filterObject.has("tags")) {
                    Object obj = filterObject.get("tags");
                    jsonObjectWithChildCard.put("tags", obj);
                }
            }
            // With no sort chosen, price and order_by are left out of the body.
            if (sortTypes == -1) {
                if (jsonObjectWithChildCard.has("price")) {
                    jsonObjectWithChildCard.remove("price");
                }
                if (jsonObjectWithChildCard.has("order_by")) {
                    jsonObjectWithChildCard.remove("order_by");
                }
            } else {
                // LATEST and POPULAR send "order_by" and clear "price". PRICE_HIGH and PRICE_LOW
                // send "price" as HIGH or LOW and clear "order_by", so at most one sort key
                // reaches the body.
                switch (ECommProductListActivity.SORT_TYPES.values()[sortTypes]) {
                    case POPULAR:
                    case LATEST:
                        String popularSortValue = "";
                        if (ECommProductListActivity.SORT_TYPES.values()[sortTypes].name().equalsIgnoreCase("latest")) {
                            popularSortValue = "LATEST";
                        } else {
                            popularSortValue = "POPULAR";
                        }
                        if (jsonObjectWithChildCard.has("price")) {
                            jsonObjectWithChildCard.remove("price");
                        }
                        if ((filterObject != null) && (filterObject.length() > 0)) {
                            if (filterObject.has("price")) {
                                filterObject.remove("price");
                            }
                        }
                        if (filterObject != null) {
                            filterObject.put("order_by", popularSortValue);
                        }
                        jsonObjectWithChildCard.put("order_by", popularSortValue);
                        break;
                    case PRICE_HIGH:
                    case PRICE_LOW:
                        String sortValue = "";
                        if (ECommProductListActivity.SORT_TYPES.values()[sortTypes].name().equalsIgnoreCase("PRICE_HIGH")) {
                            sortValue = "HIGH";
                        } else {
                            sortValue = "LOW";
                        }
                        if (jsonObjectWithChildCard.has("order_by")) {
                            jsonObjectWithChildCard.remove("order_by");
                        }
                        if ((filterObject != null) && (filterObject.length() > 0)) {
                            if (filterObject.has("order_by")) {
                                filterObject.remove("order_by");
                            }
                        }
                        if (filterObject != null) {
                            filterObject.put("price", sortValue);
                        }
                        jsonObjectWithChildCard.put("price", sortValue);
                        break;
                }
            }
            // A non-empty search key is sent and stored in filterObject, while an empty one is
            // removed from both.
            if (searchKeyValue != null && (searchKeyValue.length() > 0)) {
                jsonObjectWithChildCard.put("search_key", searchKeyValue);
                filterObject.put("search_key", searchKeyValue);
            } else {
                if (jsonObjectWithChildCard.has("search_key")) {
                    jsonObjectWithChildCard.remove("search_key");
                }
                if ((filterObject != null) && (filterObject.has("search_key"))) {
                    filterObject.remove("search_key");
                }
            }
            // When categories are present, the parent category only overwrites an existing
            // parent_category in filterObject, which the copy loop then forwards. Without
            // categories, it goes straight into the body.
            if (filterObject != null) {
                if (filterObject.has("categories")) {
                    if (filterObject.has("parent_category")) {
                        if (parentCategory != null && (parentCategory.length() > 0)) {
                            filterObject.put("parent_category", parentCategory);
                        }
                    }
                } else {
                    if (parentCategory != null && (parentCategory.length() > 0)) {
                        jsonObjectWithChildCard.put("parent_category", parentCategory);
                    }
                }

            } else {
                if (parentCategory != null && (parentCategory.length() > 0)) {
                    jsonObjectWithChildCard.put("parent_category", parentCategory);
                }

            }
            // copy the remaining filter keys that are not already part of the request
            if (filterObject != null) {
                for (int i = 0; i < filterObject.names().length(); i++) {
                    if (!filterObject.names().get(i).toString().equalsIgnoreCase("pre_filled") &&
                            !filterObject.names().get(i).toString().equalsIgnoreCase("url") &&
                            !filterObject.names().get(i).toString().equalsIgnoreCase("search_key") &&
                            !filterObject.names().get(i).toString().equalsIgnoreCase("price") &&
                            !filterObject.names().get(i).toString().equalsIgnoreCase("order_by") &&
                            !jsonObjectWithChildCard.has(filterObject.names().get(i).toString())) {
                        jsonObjectWithChildCard.put(filterObject.names().get(i).toString(), filterObject.get(filterObject.names().get(i).toString()));
                    }
                }
            }


        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        // A similar-products listing sends the product id instead of the action URL and card ids.
        if(getIntent().hasExtra("product_id")){
            SpApiManager.getInstance(ECommProductListActivity.this).getSimilarProducts(jsonObjectWithChildCard, getIntent().getLongExtra("product_id", 0), currentListingpage, ECommProductListActivity.this);
        }else {
            SpApiManager.getInstance(ECommProductListActivity.this).doEcommFilterProducts(null, jsonObjectWithChildCard, actionUrl, currentListingpage, cardParentId, cardChildId, ECommProductListActivity.this);
        }
    }


    /**
     * Applies the filter screen's result or the post creation result. The filter branch indexes
     * SpScreensTypes by resultCode, so the result code must be a valid ordinal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SpScreensTypes.FROM_SCREEN.ordinal()) {
            switch (SpScreensTypes.values()[resultCode]) {
                case FROM_FILTERS:
                    currentListingpage = 1;
                    // The page and seeded maps are reset. The filter button turns red when the
                    // returned JSON text contains any of the five filter key names anywhere.
                    filtersHashap = null;
                    if (data.getExtras().containsKey("filterJsonObj")) {
                        String filterJsonObj1 = data.getExtras().get("filterJsonObj").toString();

                        if ((filterJsonObj1.contains("categories")) || (filterJsonObj1.contains("brands")) || (filterJsonObj1.contains("sizes")) || (filterJsonObj1.contains("colors"))
                                || (filterJsonObj1.contains("price_range"))) {
                            filterText.setTextColor(redColor);
                            filterImg.setImageDrawable(filterRedColor);
                        } else {
                            filterText.setTextColor(blackColor);
                            filterImg.setImageDrawable(filterBlackColor);
                        }
                    }
                    loadDataAgain(data);
                    break;
            }
        } else if (requestCode == 1234) {
            shareOnCalretec = true;
            if (data != null) {
                if (data.getExtras().containsKey("path")) {
                    imagePath = data.getExtras().getString("path");
                    MAX_SELECTABLE_PRODUCTS = 4;
                }

                if (data.getExtras().containsKey("video_url")) {
                    videoUrl = data.getExtras().getString("video_url");
                    MAX_SELECTABLE_PRODUCTS = 20;
                }

                if (data.getExtras().containsKey("text")) {
                    postText = data.getExtras().getString("text");
                }

                if (data.getExtras().containsKey("selected_products")) {
                    ArrayList<String> selProds = data.getExtras().getStringArrayList("selected_products");
                }
            }
        }
    }

    /**
     * Requests the current page when connected, clearing saved view states first if the grid has
     * rows. It does nothing when not connected.
     */
    public void ifNetworkConnectedLoadMoreItems(boolean isNetworkConnected) {
        if (isNetworkConnected) {
            try {
                if (mRecyclerViewAdapter.getItemCount() > 0) {
                    mRecyclerViewAdapter.clearViewStates();
                    getProductsWithFilters();
                } else {

                    getProductsWithFilters();
                }
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
        }
    }

    /**
     * Refreshes the badges, for example after returning from the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setWishlistAndCartCount();
    }

    /**
     * Replaces one key of filterObject with the ids stored for it in selectedTopHashmapList. When
     * the map has no entry or no ids for that key, the key is simply removed. Returns filterObject
     * itself.
     */
    private JSONObject getJsonRequestWithUpdateBrands(String whichKeyToUpdate) {
        filterObject.remove(whichKeyToUpdate);
        try {
            if ((selectedTopHashmapList != null) && (selectedTopHashmapList.size() > 0)) {
                if (selectedTopHashmapList.containsKey(whichKeyToUpdate)) {
                    ArrayList<CategoryFilterObject> selectedValues = selectedTopHashmapList.get(whichKeyToUpdate);
                    ArrayList<String> idsAarray = new ArrayList<>();
                    for (int i = 0; i < selectedValues.size(); i++) {
                        idsAarray.add(selectedValues.get(i).getId());
                    }
                    JSONArray jsonArray = new JSONArray(idsAarray);
                    if (jsonArray.length() > 0) {
                        filterObject.put(whichKeyToUpdate, jsonArray);
                    }
                }
            }
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        return filterObject;
    }

    /**
     * Converts one filter array into selected CategoryFilterObjects. The list is stored under its
     * key in filtersHashap, and also in selectedTopHashmapList unless the key is categories.
     * Categories are read as plain strings and other keys as objects with "id" and "name". A
     * malformed entry stops the loop, and nothing is stored.
     */
    private void setBrandOrSizesFromJsonRequest(JSONArray jsonArray, String key) {
        try {
            ArrayList<CategoryFilterObject> arrayList = new ArrayList<>();
            if (key.equalsIgnoreCase("categories")) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryFilterObject categoryFilterObject = new CategoryFilterObject();
                    String value = jsonArray.getString(i);
                    categoryFilterObject.setTitle(value);
                    categoryFilterObject.setType(key);
                    categoryFilterObject.setIsSelected(true);
                    arrayList.add(categoryFilterObject);
                }
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CategoryFilterObject categoryFilterObject = new CategoryFilterObject();
                    categoryFilterObject.setId(jsonObject.getString("id"));
                    categoryFilterObject.setTitle(jsonObject.getString("name"));
                    categoryFilterObject.setType(key);
                    categoryFilterObject.setIsSelected(true);
                    arrayList.add(categoryFilterObject);
                }
            }
            // An empty map is replaced by a new one, while a non-empty one keeps collecting
            // further keys.
            if ((filtersHashap == null) || (filtersHashap.size() == 0)) {
                filtersHashap = new HashMap<>();
            }
            filtersHashap.put(key, arrayList);
            if (!key.equalsIgnoreCase("categories")) {
                if (selectedTopHashmapList == null) {
                    selectedTopHashmapList = new HashMap<>();
                }
                selectedTopHashmapList.put(key, arrayList);
            }
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Shows the wishlist and cart counts from the application object. Each badge is hidden at zero
     * or when no user is logged in.
     */
    private void setWishlistAndCartCount() {
        if (((Calretec) getApplication()).getUser_2() != null) {
            int wishList = ((Calretec) getApplication()).getWishListCount();
            int cartCount = ((Calretec) getApplication()).getCartCount();
            wishListCount.setText(wishList + "");
            this.cartCount.setText(cartCount + "");
            if (wishList > 0) {
                wishListCount.setVisibility(View.VISIBLE);
                wishListCount.invalidate();
            } else {
                wishListCount.setVisibility(View.GONE);
            }
            if (cartCount > 0) {
                this.cartCount.setVisibility(View.VISIBLE);
                this.cartCount.invalidate();
            } else {
                this.cartCount.setVisibility(View.GONE);
            }
        } else {

            wishListCount.setVisibility(View.GONE);
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Back leaves share mode first, as toolbar Up does, and closes the screen only outside share
     * mode.
     */
    @Override
    public void onBackPressed() {
        if (sharedArrayList != null) {
            clearSharedListUpdateUI();
        } else {
            if (shareDetailsLayout.isShown()) {
                clearSharedListUpdateUI();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Leaves share mode: it unmarks all items, drops the selection, turns share mode off on the
     * renderer, disables the share buttons and restores the bottom bars.
     */
    private void clearSharedListUpdateUI() {
        changeTheListSelectableForShare(false);
        sharedArrayList = null;
        ecommShowProductsViewRender.setShareEnable(false);
        shareSelectedItemsText.setText("0 items");
        mRecyclerViewAdapter.notifyDataSetChanged();
        changeStatusOfShare(false);
        shareDetailsLayout.setVisibility(View.GONE);
        prod_list_bottom_layout.setVisibility(View.VISIBLE);
        withoutShareDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the share choice dialog with the in-app post option hidden, so only external sharing
     * is offered. Each option dismisses the dialog and acts only when something is selected.
     */
    public void openShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
        LinearLayout sharePost = (LinearLayout) view.findViewById(R.id.ll_share_post);
        LinearLayout shareExternal = (LinearLayout) view.findViewById(R.id.ll_share_externally);
        sharePost.setVisibility(View.GONE);
        sharePost.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    if (dialog != null)
                        dialog.dismiss();
                    sendPostProductsToCreatePost(sharedArrayList);
                }
            }
        });

        shareExternal.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    if (dialog != null)
                        dialog.dismiss();
                    shareTheProductsList();
                }
            }
        });


        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Maps each selected product to a Product with its id, one StockInfo carrying the offer price
     * and one image URL. It then opens post creation with the stored image path, video URL and
     * text. The list is copied before the loop, and nothing opens for an empty selection.
     */
    public void sendPostProductsToCreatePost(ArrayList<EcommShowProductsViewModel> sharedArrayList) {
        products.clear();
        ArrayList<EcommShowProductsViewModel> tempList = new ArrayList<>();
        tempList.addAll(sharedArrayList);
        for (EcommShowProductsViewModel adapterItem : tempList) {
            Product product = new Product();
            product.setId(adapterItem.getEcommChildCard().getEcommProduct().getId());

            ArrayList<StockInfo> stockInfos = new ArrayList<>();
            StockInfo stockInfo = new StockInfo();
            stockInfo.setOfferPrice(adapterItem.getEcommChildCard().getEcommProduct().getOfferPrice());
            stockInfos.add(stockInfo);
            product.setStockInfo(stockInfos);

            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(adapterItem.getEcommChildCard().getEcommProduct().getImage());
            product.setImageUrls(imageUrls);
            products.add(product);
        }
        if (products.size() > 0) {
            SpCreatePostActivity.newActivityWithProducts(ECommProductListActivity.this, products, imagePath, videoUrl, postText, true);
        }
    }

    /**
     * After one second, shows a tooltip anchored on the share icon inside the whole layout.
     * Dismissing the tooltip saves prodListShareFlag as false.
     */
    public void showShareProdToolTip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolTipsManager toolTipsManager = new ToolTipsManager(new ToolTipsManager.TipListener() {
                    @Override
                    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {
                        SpSharedPreferences.getInstance(ECommProductListActivity.this).put("prodListShareFlag", false);
                    }
                });
                ToolTip.Builder builder = new ToolTip.Builder(ECommProductListActivity.this, shareImg, wholelayout,
                        getResources().getString(R.string.share_products_tooltip), 1);
                builder.setAlign(2);
                builder.setBackgroundColor(getResources().getColor(R.color.tooltipBackground));
                toolTipsManager.show(builder.build());
                tooltipShown = true;
            }
        }, 1000);
    }

    /**
     * Releases the event bus subscription before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        RxEventBus.getInstance().unregister(deletedProductSubscription);
        super.onDestroy();
    }


    /**
     * Enters share mode: it shows the share panel, hides the bottom bars, starts an empty
     * selection and switches the renderer into share mode.
     */
    public void shareIsClicked() {
        shareIconClicked = true;
        shareDetailsLayout.setVisibility(View.VISIBLE);
        prod_list_bottom_layout.setVisibility(View.GONE);
        withoutShareDetailsLayout.setVisibility(View.GONE);
        sharedArrayList = new ArrayList<>();
        changeTheListSelectableForShare(true);
    }

    @Override
    public void onProgressBarCancelled() {
    }
}
