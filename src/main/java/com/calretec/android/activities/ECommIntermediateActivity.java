/*
 * Shows a paged, scrollable feed of e-commerce cards loaded from an action URL passed in the
 * launching intent. onCreate registers one renderer per card view model type on a
 * RendererRecyclerViewAdapter; some are composites with their own child renderers. It then sets up
 * a three-column grid, requests page 1 and attaches an endless scroll listener that requests each
 * following page. Responses come back through SpVolleyCallback: onRequestSuccessFull hands the
 * stream to SpParserTask, and onParserSuccessFull builds or extends the model list and pushes it
 * into the adapter. Card clicks from renderers that take a listener all land in the inner
 * Listener, which sends a tracking event and delegates navigation to EcommClicksHandler.
 * currentPage is the shared state tying the scroll listener to the parse callback.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.R;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerRender;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewModel;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewRender;
import com.calretec.android.uiTypes.ecommEmptyItem.EcommEmptyViewRender;
import com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList.EcommFeaturedProductsMultipleListViewRender;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerRender;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerViewModel;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleRender;
import com.calretec.android.uiTypes.ecommHeaderTitle.EcommHeaderTitleViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureRender;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerRender;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextRender;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList.EcommShowCardGridViewRender;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerRender;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerViewModel;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureRender;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewModel;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList.EcommShowCardListViewRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryRender;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.uiTypes.ecommVideoBanner.EcommWebVideoViewRender;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewModel;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewRender;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implementing SpVolleyCallback lets network and parser results for both intermediate-page and
 * wishlist requests return here. Every overridden callback calls BaseActivity's version first, so
 * shared behaviour there always runs before this screen's handling.
 */
public class ECommIntermediateActivity extends BaseActivity implements SpVolleyCallback {

    /**
     * Number of grid columns, and also the span given to full-width rows; an item with span 1
     * therefore takes one third of the row.
     */
    public static final int MAX_SPAN_COUNT = 3;

    /**
     * Holds the displayed items; each parsed page replaces them with the whole accumulated list
     * via setItems, not just the new page.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    ArrayList<ViewModel> allModels = new ArrayList<>();
    /**
     * One instance is shared by every renderer constructed with a listener, so all card clicks on
     * this screen are handled in one place.
     */
    private Listener listener;
    private GridLayoutManager mLayoutManager;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * 1-based number of the most recently requested page. onCreate sets it to 1, each load-more
     * increments it, and an empty response decrements it; onParserSuccessFull reads it to choose
     * between rebuilding and appending.
     */
    int currentPage = 0;
    /**
     * Read from the "action_url" extra and passed unchanged to every page request; it stays null
     * if the extra is missing or was put as null.
     */
    String actionUrl;
    String jsonData;
    String title = null;
    /**
     * Accumulates view models across pages: created when page 1 arrives, then extended by each
     * later page, and the adapter always shows its full list.
     */
    EcommAddingComponentsToList ecommAddingComponentsToList;


    /**
     * Starts this screen. action_url is always put, even when null, whereas title is put only when
     * non-empty, so onCreate shows a blank title for a null or empty one.
     */
    public static void newActivity(Activity activity, String actionUrl, String title) {
        Intent intent = new Intent(activity, ECommIntermediateActivity.class);
        intent.putExtra("action_url", actionUrl);
        if(title != null && title.length()>0){
            intent.putExtra("title",title);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_ecomm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getToolbarTitleView(this, toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Must run before the renderer factory calls below, because they pass this field into
        // renderer constructors; created later, those renderers would hold null.
        listener = new Listener();

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // The adapter uses this diff callback when setItems replaces the list after each page.
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());

        // Draws the load-more row that onParserSuccessFull shows with showLoadMoreOnce or removes
        // with hideLoadMore.
        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));

        //Register Views
        mRecyclerViewAdapter.registerRenderer(createSquareRenderer());
        // Each registered renderer handles one view model type, and the adapter chooses the
        // renderer by the type of each item.
        mRecyclerViewAdapter.registerRenderer(createWebRenderer());
        mRecyclerViewAdapter.registerRenderer(createHeaderRenderer());
        mRecyclerViewAdapter.registerRenderer(createBannerViewRenderer());
        mRecyclerViewAdapter.registerRenderer(createGridBannerViewRenderer());
        mRecyclerViewAdapter.registerRenderer(createSingleRectViewRender());
        mRecyclerViewAdapter.registerRenderer(createMarginRenderer());
        mRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());

        // The web video renderer is built without a listener, so its taps never reach Listener.
        mRecyclerViewAdapter.registerRenderer(createEcommCardWebVideoRenderer());

        //Register List View Renderer
        mRecyclerViewAdapter.registerRenderer(
                createListRenderer()
                        .registerRenderer(createEcommTopCategoryRenderer())
                        .registerRenderer(createProductViewRenderer())
                        .registerRenderer(createEcommPortraitFeatureRenderer())
                        .registerRenderer(createEcommPortraitBannerRenderer())
                        .registerRenderer(createEcommLandscapeFeatureRenderer())
                        .registerRenderer(createEcommLandscapeBannerRenderer())
                        .registerRenderer(createEcommLandscapeThinBannerRenderer())
        );

        //Register Show products with title
        mRecyclerViewAdapter.registerRenderer(
                createShowCardListViewRender()
                        .registerRenderer(createEmptyViewRender())
                        .registerRenderer(createShowProductsViewRender())
        );

        //Register Show products
        mRecyclerViewAdapter.registerRenderer(
                createFeaturedProductsMultipleListViewRender()
                        .registerRenderer(createShowProductsViewRender())
        );
        // The grid variant gets the same children as the show-card list: an empty placeholder and
        // the product card. Each factory call creates new child instances, so the composites never
        // share child renderers.
        mRecyclerViewAdapter.registerRenderer(new EcommShowCardGridViewRender(this).registerRenderer(createEmptyViewRender()).registerRenderer(createShowProductsViewRender()));
        // Vertical list whose children are icon-text items; their taps arrive at
        // onEcommTextIconRenderClick.
        mRecyclerViewAdapter.registerRenderer(new EcommVerticalRecyclerViewRender(this).registerRenderer(new EcommIconTextRender(this, listener)));

        // Three columns; the span lookup below decides how many each item occupies.
        mLayoutManager = new GridLayoutManager(this, MAX_SPAN_COUNT);
        // getType(position) gives the view model class of the item at that position, and the span
        // is chosen from it. Example: for items [header, product, product, product, banner], the
        // header fills a row, the three products share the next row, and the banner starts a new
        // row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Type vrTyp = mRecyclerViewAdapter.getType(position);
                // Product cells take one of three columns, so three fit side by side.
                if (vrTyp.equals(EcommProductViewModel.class)) {
                    return 1;
                }else if(vrTyp.equals(EcommBannerViewModel.class) || vrTyp.equals(EcommGridBannerViewModel.class)){
                    RecyclerView.ItemDecoration spaces = new EcommBetweenSpacesItemDecoration(10,10);
                    return 1;
                }
                // Every other type, including composite lists and headers, spans the full width.
                return MAX_SPAN_COUNT;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_new_home_ecom_recycler_view);
        // Disabling nested scrolling keeps this list's scrolling to itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager.setAutoMeasureEnabled(true);
        // Set before the first request so the first response takes the rebuild branch in
        // onParserSuccessFull, which checks currentPage against 1.
        currentPage = 1;
        // Requires the launching intent to carry extras; newActivity always adds action_url, so
        // that path satisfies it.
        if (getIntent().getExtras().containsKey("action_url")) {
            actionUrl = getIntent().getExtras().getString("action_url");
        }
        if(getIntent().getExtras().containsKey("title")){
            getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
        }else{
            getSupportActionBar().setTitle("");
        }
        // Dismissed in onParserSuccessFull once a parsed non-null page or a wishlist result
        // arrives.
        showProgressDialog();
        // Requests page 1; the response comes back through onRequestSuccessFull and then
        // onParserSuccessFull.
        SpApiManager.getInstance(this).getNewEcommIntermediateScreen(this, actionUrl, currentPage);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Attached after setLayoutManager, because the listener is constructed around
        // mLayoutManager and tracks its positions.
        initializeEndlessListener();
    }

    /**
     * The load-more callback ignores its page argument and counts with currentPage instead, so the
     * rollback in onParserSuccessFull for an empty page also governs which page the next scroll
     * asks for. Example: with pages 1 and 2 loaded, a trigger asks for page 3.
     */
    private void initializeEndlessListener() {
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                SpApiManager.getInstance(ECommIntermediateActivity.this).getNewEcommIntermediateScreen(ECommIntermediateActivity.this, actionUrl, currentPage);
            }

            @Override
            public void scrolled(int dx, int dy) {

            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareDummyData() {
        allModels.add(new EcommSingleRectViewModel(this, "https://preview.ibb.co/bZAunR/Banner_carousel_L_Copy_3.png", 1080, 420, 2, 2));
        allModels.add(new EcommSingleRectViewModel(this, "https://preview.ibb.co/kLt3gm/Banner_carousel_L_Copy_4.png", 1080, 420, 2, 2));
        allModels.add(new EcommSingleRectViewModel(this, "https://preview.ibb.co/bXw61m/Banner_carousel_L_Copy_5.png", 1080, 420, 2, 2));
        allModels.add(new EcommSingleRectViewModel(this, "https://preview.ibb.co/ftKR1m/Banner_carousel_L_Copy_6.png", 1080, 420, 2, 2));
    }

    /**
     * Composite for the show-card list; onCreate adds its empty-placeholder and product child
     * renderers.
     */
    private CompositeViewRenderer createShowCardListViewRender() {
        return new EcommShowCardListViewRender(this);
    }

    private CompositeViewRenderer createFeaturedProductsMultipleListViewRender() {
        return new EcommFeaturedProductsMultipleListViewRender(this);
    }

    /**
     * Placeholder child registered inside both the show-card list and the show-card grid
     * composites.
     */
    private ViewRenderer createEmptyViewRender() {
        return new EcommEmptyViewRender(this);
    }

    private CompositeViewRenderer createProductListRenderer() {
        return new EcommHorizontalRecyclerViewRender(this,"");
    }

    /**
     * Horizontal list composite; onCreate chains seven child renderers onto the instance returned
     * here.
     */
    private CompositeViewRenderer createListRenderer() {
        return new EcommHorizontalRecyclerViewRender(this,"");
    }

    /**
     * Product cell renderer; its clicks go to
     * Listener.onProductItemClicked(EcommProductViewModel).
     */
    private ViewRenderer createProductViewRenderer() {
        return new EcommProductViewRender(this, listener);
    }

    private ViewRenderer createWebRenderer() {
        return new EcommWebViewRender(this, listener,"");
    }

    private ViewRenderer createSquareRenderer() {
        return new EcommSquareViewRender(this, listener,"");
    }

    /**
     * Banner renderer; its clicks reach onBannerItemClicked.
     */
    private ViewRenderer createBannerViewRenderer() {
        return new EcommBannerRender(this, listener);
    }

    /**
     * Single-rect renderer; its four tap callbacks pass indexes 0 to 3 to the click handler.
     */
    private ViewRenderer createSingleRectViewRender() {
        return new EcommSingleRectViewRender(this, listener,"");
    }

    private ViewRenderer createGridBannerViewRenderer() {
        return new EcommGridBannerRender(this, listener);
    }

    private ViewRenderer createHeaderRenderer() {
        return new EcommHeaderTitleRender(this, listener,"");
    }

    private ViewRenderer createMarginRenderer() {
        return new EcommMarginViewRender(this,"");
    }

    private ViewRenderer createEcommTopCategoryRenderer() {
        return new EcommTopCategoryRender(this, listener,"");
    }

    private ViewRenderer createEcommPortraitFeatureRenderer() {
        return new EcommPortraitImageFeatureRender(this, listener,"");
    }

    private ViewRenderer createEcommPortraitBannerRenderer() {
        return new EcommPortraitImageBannerRender(this, listener,"");
    }

    private ViewRenderer createEcommLandscapeFeatureRenderer() {
        return new EcommLandscapeImageFeatureRender(this, listener,"");
    }

    private ViewRenderer createEcommLandscapeBannerRenderer() {
        return new EcommLandscapeImageBannerRender(this, listener,"");
    }

    private ViewRenderer createEcommLandscapeThinBannerRenderer() {
        return new EcommLandscapeThinBannerRender(this, listener);
    }

    /**
     * Called three times in onCreate, giving each composite its own instance; all of them report
     * to the same listener.
     */
    private ViewRenderer createShowProductsViewRender() {
        return new EcommShowProductsViewRender(this, listener);
    }

    /**
     * Show-more renderer; its taps reach onShowMoreClicked.
     */
    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this, listener);
    }

    private ViewRenderer createEcommCardWebVideoRenderer() {
        return new EcommWebVideoViewRender(this,"");
    }

    /**
     * Receives clicks from every renderer built with `listener`. Most handlers follow one pattern:
     * send a shop-card click event with the card's track info, then let ecommClicksHandler
     * navigate using the card's child card, an index and the same track info.
     */
    private class Listener implements EcommProductViewRender.Listener, EcommWebViewRender.Listener, EcommHeaderTitleRender.Listener,
            EcommBannerRender.Listener, EcommGridBannerRender.Listener, EcommTopCategoryRender.Listener ,
            EcommPortraitImageFeatureRender.Listener, EcommPortraitImageBannerRender.Listener, EcommLandscapeImageBannerRender.Listener,
            EcommLandscapeImageFeatureRender.Listener, EcommLandscapeThinBannerRender.Listener, EcommShowProductsViewRender.Listener,
            EcommSingleRectViewRender.Listener, EcommSquareViewRender.Listener,EcommShowMoreViewRender.Listener, EcommIconTextRender.Listener {

        /**
         * Built with the same page label that the tracking calls here and
         * EcommAddingComponentsToList in onParserSuccessFull receive.
         */
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(ECommIntermediateActivity.this,"Experience_Page");



        /**
         * Grid banner taps are received but do nothing on this screen.
         */
        @Override
        public void onGridBannerItemClicked(EcommGridBannerViewModel viewModel) {

        }

        /**
         * Tracks the tap before redirecting, so the event is sent even if navigation leaves the
         * screen.
         */
        @Override
        public void onEcommTextIconRenderClick(EcommIconTextViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        /**
         * Header "more" taps redirect without a tracking event and pass null track info to the
         * click handler.
         */
        @Override
        public void onHeaderMoreClicked(EcommHeaderTitleViewModel model) {
            ecommClicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0,null);
        }

        /**
         * Opens another instance of this screen. Because newActivity puts action_url even when
         * null, the new screen's extras contain the key with a null value and its title is blank.
         */
        @Override
        public void onBannerItemClicked(EcommBannerViewModel model) {
            ECommIntermediateActivity.newActivity(ECommIntermediateActivity.this, null, null);
        }

        /**
         * Taps on the plain product cell perform no action.
         */
        @Override
        public void onProductItemClicked(EcommProductViewModel model) {
        }

        /**
         * Index 0 is passed for single-target cards; only the rect and square multi-button
         * handlers below pass other indexes.
         */
        @Override
        public void onEcommPortraitFeatureItemClicked(EcommPortraitImageFeatureViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        @Override
        public void onEcommPortraitBannerItemClicked(EcommPortraitImageBannerViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeBannerItemClicked(EcommLandscapeImageBannerViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeFeatureItemClicked(EcommLandscapeImageFeatureViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        @Override
        public void onEcommLandscapeThinBannerItemClicked(EcommLandscapeThinBannerViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        @Override
        public void onEcommTopCategoryItemClicked(EcommTopCategoryViewModel vm) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
        }

        /**
         * Navigation is chosen in three ways. With a product and a non-empty JSON request, the
         * product detail screen opens with the product's id and image. With a product but an empty
         * or null request, or with no product, the generic redirect runs. With a null child card,
         * nothing navigates. The tracking event is sent last, in every case.
         */
        @Override
        public void onProductItemClicked(EcommShowProductsViewModel vm, int position, SimpleDraweeView imageView) {
            if (vm.getEcommChildCard() != null) {
                if (vm.getEcommChildCard().getEcommProduct() != null) {
                    if (vm.getEcommChildCard().getJsonRequest() != null && !vm.getEcommChildCard().getJsonRequest().isEmpty() && vm.getEcommChildCard().getJsonRequest().length() != 0) {
                        EcommProductDetailActivity.newActivity(ECommIntermediateActivity.this, vm.getEcommChildCard().getEcommProduct().getId(), vm.getEcommChildCard().getEcommProduct().getImage());
                    } else {
                        ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
                    }
                } else {
                    ecommClicksHandler.extractAndRedirectToTargetScreen(vm.getEcommChildCard(), 0,vm.getCardTrackInfo());
                }
            }
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, vm.getCardTrackInfo(),"Experience_Page");
        }

        /**
         * Rect taps map to indexes in order: first 0, second 1, third 2, fourth 3.
         */
        @Override
        public void onFirstRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, ecommSingleRectViewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(), 0,ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onSecondRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, ecommSingleRectViewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(), 1,ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onThirdRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, ecommSingleRectViewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(), 2,ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onFourthRectViewClicked(EcommSingleRectViewModel ecommSingleRectViewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, ecommSingleRectViewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(ecommSingleRectViewModel.getEcommChildCard(), 3,ecommSingleRectViewModel.getCardTrackInfo());
        }

        @Override
        public void onWebViewClicked(EcommWebViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 0,viewModel.getCardTrackInfo());
        }

        /**
         * Share taps on product cards are received but do nothing here.
         */
        @Override
        public void onShareButtonClicked(EcommShowProductsViewModel vm, int position) {

        }

        /**
         * A tap on the square card body redirects with index 0, the same as its first button.
         */
        @Override
        public void onSquareViewClicked(EcommSquareViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 0,viewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareFirstBtnClicked(EcommSquareViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 0,viewModel.getCardTrackInfo());
        }

        /**
         * Square buttons use the same index scheme as the rect callbacks, 0 to 3 in button order.
         */
        @Override
        public void onSquareSecondBtnClicked(EcommSquareViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 1,viewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareThirdBtnClicked(EcommSquareViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 2,viewModel.getCardTrackInfo());
        }

        @Override
        public void onSquareFourthBtnClicked(EcommSquareViewModel viewModel) {
            CalretecEventTracking.getInstance(ECommIntermediateActivity.this).sendShopCardClick(ECommIntermediateActivity.this, viewModel.getCardTrackInfo(),"Experience_Page");
            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 3,viewModel.getCardTrackInfo());
        }

        @Override
        public void onShowMoreClicked(EcommShowMoreViewModel vm) {
            vm.isNeedToRefresh();
        }
    }

    /**
     * Finishes directly rather than deferring to the superclass's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The toolbar up arrow, enabled in onCreate, closes the screen; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parsing is handed to SpParserTask for the two request types this screen uses, and its result
     * comes back to onParserSuccessFull with the same request type. Other types reach only
     * BaseActivity.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStream) {
        super.onRequestSuccessFull(requestType, inputStream);
        switch (requestType) {
            case GET_ECOMM_INTERMEDIATE:
                new SpParserTask(this, SpRequestTypes.GET_ECOMM_INTERMEDIATE, inputStream).execute();
                break;
            case WISHLIST_PRODUCT:
                new SpParserTask(this, SpRequestTypes.WISHLIST_PRODUCT, inputStream).execute();
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Runs once per parsed response and decides how the list and the load-more row change.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object convertedObject) {
        super.onParserSuccessFull(requestType, convertedObject);
        switch (requestType) {
            case GET_ECOMM_INTERMEDIATE:
                // A null result skips all handling below, including dismissing the progress
                // dialog.
                if (convertedObject != null) {
                    dismissProgressDialog();
                    // For GET_ECOMM_INTERMEDIATE the parser returns a list of card info objects,
                    // which EcommAddingComponentsToList turns into view models.
                    ArrayList ecommCardInfos = (ArrayList) convertedObject;
                    // An empty page rolls currentPage back, so the next load-more asks for the
                    // same page number again. For example, an empty page 3 leaves currentPage at 2
                    // and hides the load-more row. An empty page 2 leaves it at 1 and also hides
                    // the row.
                    if (ecommCardInfos.isEmpty()) {
                        currentPage--;
                        if (currentPage >= 1)
                            mRecyclerViewAdapter.hideLoadMore();
                    } else {
                        if (ecommCardInfos != null && ecommCardInfos.size() > 0) {
                            // Page 1, or no builder yet, means starting from scratch: a new
                            // builder replaces all content. Later pages are appended. Example:
                            // page 2 with 12 cards adds their models after page 1's.
                            if(ecommAddingComponentsToList!=null && currentPage!=1){
                                ecommAddingComponentsToList.addingComponentsToExistingList(ecommCardInfos,currentPage);
                            }
                            else{
                                ecommAddingComponentsToList=new EcommAddingComponentsToList(ECommIntermediateActivity.this,ecommCardInfos,ECommIntermediateActivity.this,false,"Experience_Page");
                            }
                            // The whole accumulated list is pushed every time, so the adapter
                            // holds every page loaded so far.
                            mRecyclerViewAdapter.setItems(ecommAddingComponentsToList.getAllModelsList());
                            // A page of more than nine cards is treated as full, so a further page
                            // may exist and the load-more row is shown. Example: 10 cards show the
                            // row, while 9 cards hide it.
                            if(ecommCardInfos.size()>9){
                                mRecyclerViewAdapter.showLoadMoreOnce();
                            }
                            else {
                                mRecyclerViewAdapter.hideLoadMore();
                            }

                        }
                    }
                }
                break;
            // On success, shows a toast and raises the app-wide wishlist count by one. On failure,
            // only the progress dialog is dismissed.
            case WISHLIST_PRODUCT:
                dismissProgressDialog();
                ResultInfo rInfo = (ResultInfo) convertedObject;
                if (rInfo.getIsSucess()) {
                    showToast("Product added to Wishlist");
                    // Reads and writes the count kept on the Application subclass, so other
                    // screens see the increment.
                    int c = ((Calretec) getApplication()).getWishListCount();
                    ((Calretec) getApplication()).setWishListCount(c + 1);
                }
                break;
        }
    }

    /**
     * All three failure callbacks delegate entirely to BaseActivity; this screen adds no handling
     * of its own.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object data) {
        super.onCalretecFailure(requestType, data);
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        super.onFailure(error, requestType);
    }

    @Override
    public void onAuthFailure(SpRequestEntity rEntity) {
        super.onAuthFailure(rEntity);
    }


    private void addEndlessScrollListener() {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void scrolled(int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                currentPage = page;
            }
        });
    }
}
