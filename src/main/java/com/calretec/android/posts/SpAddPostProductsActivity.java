/*
 * Shows the user's store products in a bottom sheet, page by page, and lets them pick up to a set
 * number of products to hand back to the screen that opened it. show() starts the screen for a
 * result and passes the current count, the products already picked and the limit. onCreate reads
 * those extras, wires the adapter and sheet, and requests page 1. Replies go from
 * onRequestSuccessFull to SpParserTask and come back through onParserSuccessFull, which grows
 * ecommShowProductsViewModelList and marks the picked products again. currentListingpage is shared
 * by the scroll listener and the load, parse, delete and failure paths, so each of them must leave
 * it at the page last asked for.
 */
package com.calretec.android.posts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.adapters.SpinnerListAdapter;
import com.calretec.android.customui.GridNoEdgesSpacingDecoration;
import com.calretec.android.customui.RightOffsetDecoration;
import com.calretec.android.customui.UserLockBottomSheetBehavior;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommStoreProductsView.EcommStoreProductsViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpAddPostProductsActivity extends BaseActivity implements SpVolleyCallback, AdapterView.OnItemSelectedListener  {

    /**
     * The only adapter for the list; the renderers registered in onCreate decide how each view
     * model type is drawn.
     */
    private RendererRecyclerViewAdapter rendererRecyclerViewAdapterEcommSearch;
    private List<ViewModel> items = new ArrayList<>();
    private RecyclerView bottom_pd_rv;

    private CustomTextView doneButton;

    /**
     * Key of an optional intent extra holding an API_TO_CALL value, read in onCreate.
     */
    public static final String API_TO_CALL_String = "API_TO_CALL";

    private Toolbar toolbar;
    private RightOffsetDecoration linearItemDecoration;
    private GridNoEdgesSpacingDecoration gridItemDecoration;
    private EcommStoreProductsViewRender ecommStoreProductsViewRender;

    /**
     * Values accepted for apiToCall; DEMO stays in place when the intent carries none.
     */
    public enum API_TO_CALL{
        DEMO,
        WISHLIST
    }

    private API_TO_CALL apiToCall = API_TO_CALL.DEMO;

    private RelativeLayout emptyLayout;
    private LinearLayout bottom_sheet_pd;
    private BottomSheetBehavior<LinearLayout> bottom_sheet_behaviour;
    /**
     * One-based number of the store products page last requested. The scroll listener raises it, a
     * failure on a later page lowers it, and a delete resets it to 1.
     */
    int currentListingpage = 1;
    private int selectedItemCount;
    /**
     * Products picked so far, seeded from the intent and returned by Done. contains and remove
     * match entries through Product equality.
     */
    ArrayList<Product> sharedArrayList = new ArrayList<>();
    /**
     * Picking limit: 4 unless the intent extra "no_of_products_count" gives another value.
     */
    int MAX_PROD_TO_SELECT = 4;

    /**
     * The caller gets the picks in onActivityResult under requestCode. The extra keys here must
     * match the ones onCreate reads, and the slide_up entry pairs with the slide_down exit in
     * finish().
     */
    public static void show(Activity activity, int requestCode, int addedProductsCount, ArrayList<Product> sharedArrayList, int maxProductsToSelect) {
        Intent intent = new Intent(activity, SpAddPostProductsActivity.class);
        intent.putExtra("selected_count", addedProductsCount);
        intent.putParcelableArrayListExtra("selected_products", sharedArrayList);
        intent.putExtra("no_of_products_count", maxProductsToSelect);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_up, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post_products);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The extra is cast only when present, so an intent without it keeps DEMO.
        if(getIntent().getSerializableExtra(API_TO_CALL_String)!= null){
            apiToCall = (API_TO_CALL) getIntent().getSerializableExtra(API_TO_CALL_String);
        }

        // Defaults to 0 when absent; used only by the similar-products request and the click
        // analytics event.
        productid = getIntent().getLongExtra("product_id",0);
        selectedItemCount = getIntent().getIntExtra("selected_count",0);
        // Example: a caller passing 3 allows three picks; with no extra the limit stays 4.
        MAX_PROD_TO_SELECT = getIntent().getIntExtra("no_of_products_count",4);
        // getParcelableArrayListExtra returns null when the extra is missing, so the check comes
        // before addAll.
        if(getIntent().getParcelableArrayListExtra("selected_products")!=null) {
            sharedArrayList.addAll(getIntent().getParcelableArrayListExtra("selected_products"));

        }



        bottom_sheet_pd = (LinearLayout) findViewById(R.id.bottom_sheet_pd);
        emptyLayout = (RelativeLayout) findViewById(R.id.ll_empty);

        bottom_pd_rv = (RecyclerView)findViewById(R.id.bottom_pd_rv);
        doneButton = (CustomTextView) findViewById(R.id.btn_done);

        UserLockBottomSheetBehavior yourBottomSheetBehavior = new UserLockBottomSheetBehavior();
        yourBottomSheetBehavior.setAllowUserDragging(false);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view sits in a
        // CoordinatorLayout with a BottomSheetBehavior attached.
        bottom_sheet_behaviour = BottomSheetBehavior.from(bottom_sheet_pd);


        //click listener
        findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        productsSourceSpinner = (CustomTextView) findViewById(R.id.spinner_products_source);

        // Each view model type needs a registered renderer before items of that type reach the
        // adapter. The store renderer draws Product rows, and the show-more renderer draws the
        // footer that GET_ECOMM_PRODUCTS appends.
        rendererRecyclerViewAdapterEcommSearch = new RendererRecyclerViewAdapter();
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createShowMoreViewRender());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(createStoreViewRenderer());
        rendererRecyclerViewAdapterEcommSearch.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));
        bottom_pd_rv.setAdapter(rendererRecyclerViewAdapterEcommSearch);

        // Hiding the sheet finishes the screen, so swiping it away acts like going back.
        bottom_sheet_behaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState)
                {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        finish();
                        break;
                    // When expanded, the up arrow is shown and the list is reset to full width and
                    // wrapped height; the delayed transition animates the toolbar change.
                    case BottomSheetBehavior.STATE_EXPANDED:
                    {

                        bottom_pd_rv.invalidate();
                        TransitionManager.beginDelayedTransition(toolbar);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        bottom_pd_rv.setLayoutParams(params);

                    }
                    break;
                    // Collapsing hides the up arrow again and applies the same list layout.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    {

                        bottom_pd_rv.invalidate();
                        TransitionManager.beginDelayedTransition(toolbar);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        bottom_pd_rv.setLayoutParams(params);

                    }
                    break;
                    // A drag that starts while the list is scrolled down snaps the sheet back to
                    // expanded, so scrolling the list up does not pull the sheet down.
                    case BottomSheetBehavior.STATE_DRAGGING:
                        if (!listIsAtTop()) {
                            bottom_sheet_behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // Done does nothing until at least one product is picked. It returns the picks under
        // result code 123 with the same "selected_products" key that show() uses.
        doneButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if((sharedArrayList != null) && (!sharedArrayList.isEmpty()) ) {

                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selected_products", sharedArrayList);
                    setResult(123, data);
                    finish();
                }
            }
        });

        // The scroll listener is attached before the first load so that reaching the end can ask
        // for page 2.
        addEndlessListener();
        loadSelectedProducts("");

    }

    /**
     * True when the list has no children, or when a GridLayoutManager shows position 0 fully. Any
     * other layout manager gives false. Example: a grid whose first item is half scrolled off
     * gives false, so a drag snaps the sheet back to expanded.
     */
    public boolean listIsAtTop(){
        if (bottom_pd_rv.getChildCount()==0){
            return true;
        }
        if (bottom_pd_rv.getLayoutManager() instanceof GridLayoutManager){
            return ((GridLayoutManager)bottom_pd_rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
        }else {
            return  false;
        }
    }
    private long productid;

    /**
     * The home arrow, shown only while the sheet is expanded, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Renderer for EcommShowProductsViewModel rows. A click on a product whose child card has a
     * non-empty JSON request opens its detail page; any other child card goes to
     * EcommClicksHandler. The analytics event is sent on every click, even when the child card is
     * null.
     */
    private ViewRenderer createShowProductsViewRender(){
        return new EcommShowProductsViewRender(this, new EcommShowProductsViewRender.Listener() {
            @Override
            public void onProductItemClicked(EcommShowProductsViewModel model, int position, SimpleDraweeView sharedImageView) {
                EcommClicksHandler clicksHandler = new EcommClicksHandler(SpAddPostProductsActivity.this, null);
                if(model.getEcommChildCard()!= null) {
                    if (model.getEcommChildCard().getEcommProduct() != null ) {
                        if(model.getEcommChildCard().getJsonRequest()!=null && !model.getEcommChildCard().getJsonRequest().isEmpty() && model.getEcommChildCard().getJsonRequest().length()!=0){
                            EcommProductDetailActivity.newActivity(SpAddPostProductsActivity.this, model.getEcommChildCard().getEcommProduct().getId(), model.getEcommChildCard().getEcommProduct().getImage());
                        }
                        else{
                            clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(), 0, model.getCardTrackInfo());
                        }
                    }
                    else
                        clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard(),0, model.getCardTrackInfo());
                }
                //analytics event
                CalretecEventTracking.getInstance(SpAddPostProductsActivity.this).sendSimilarProductClickEvent(SpAddPostProductsActivity.this, position, productid, model.getId(),  "similarprod_popup");
            }

            @Override
            public void onShareButtonClicked(EcommShowProductsViewModel model, int position) {

            }

        });
    }

    /**
     * The footer row's click is a no-op here.
     */
    private ViewRenderer createShowMoreViewRender(){
        return new EcommShowMoreViewRender(this, new EcommShowMoreViewRender.Listener() {
            @Override
            public void onShowMoreClicked(EcommShowMoreViewModel model) {
            }
        });
    }

    /**
     * The renderer is kept in a field because changeTheListSelectableForShare turns on its share
     * mode after each store page loads.
     */
    private ViewRenderer createStoreViewRenderer(){
        ecommStoreProductsViewRender = new EcommStoreProductsViewRender(this, new EcommStoreProductsViewRender.Listener() {
            @Override
            public void onItemDeleteClicked(Product item, int position) {
                deleteDialog(item);
            }

            // The product's flag, as it stands at the call, decides the result. Unset removes the
            // product from the picks. Set adds it only while under the limit; otherwise the flag
            // is cleared and the list redrawn. Example: limit 4 with 4 picked, a fifth tick finds
            // size 4 not below 4, so a toast shows and the tick is undone.
            @Override
            public void onSelectionClicked(Product product, int position) {
                    if(product!=null) {
                        if(!product.isSelectedForShare())
                            sharedArrayList.remove(product);
                        else
                            if((sharedArrayList!=null)&&(sharedArrayList.size()<MAX_PROD_TO_SELECT))
                                sharedArrayList.add(product);
                            else {
                                showToast("Maximum only "+MAX_PROD_TO_SELECT+" products can be selected");
                                product.setSelectedForShare(false);
                                rendererRecyclerViewAdapterEcommSearch.notifyDataSetChanged();
                            }
                }
            }

            @Override
            public void onItemBuyClicked(Product item, int position) {

            }

            @Override
            public void onProductItemClicked(Product product, int position) {
                // getImageUrls() must hold at least one URL here, or get(0) throws.
                EcommProductDetailActivity.newActivity(SpAddPostProductsActivity.this, product.getId(), product.getImageUrls().get(0));
            }
        });
        return ecommStoreProductsViewRender;
    }

    /**
     * Every close path goes through finish(): touching outside, hiding the sheet, the home arrow
     * and Done. So each one plays the slide_down exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    private String selectedItem;
    SpinnerListAdapter spinnerListAdapter;
    CustomTextView productsSourceSpinner;

    /**
     * Stores the chosen entry's text, then requests products for the current page.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int position, long l) {
        selectedItem = adapterView.getItemAtPosition(position).toString();
        loadSelectedProducts(selectedItem);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The blocking progress dialog appears only for page 1; later pages show the adapter's
     * load-more row. The request carries currentListingpage and an empty string, and selectedItem
     * does not reach it.
     */
    public void loadSelectedProducts(String selectedItem){
        if(currentListingpage == 1 ) {
            showProgressDialog(true);
        }
        SpApiManager.getInstance(this).getStoreProducts(this, currentListingpage, "");
    }

    /**
     * Each known reply is parsed in SpParserTask, whose result returns through onParserSuccessFull
     * with the same request type. Other types are left unhandled here.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStreamMarkerInterface) {
        super.onRequestSuccessFull(requestType, inputStreamMarkerInterface);
        switch (requestType) {
            case GET_ECOMM_PRODUCTS: {
                new SpParserTask(SpAddPostProductsActivity.this, SpRequestTypes.GET_ECOMM_PRODUCTS, inputStreamMarkerInterface).execute();
            }
            break;
            case GET_STORE_PRODUCTS:
                new SpParserTask(SpAddPostProductsActivity.this, SpRequestTypes.GET_STORE_PRODUCTS, inputStreamMarkerInterface).execute();
                break;
            case DELETE_STORE_PRODUCT:
                new SpParserTask(SpAddPostProductsActivity.this, SpRequestTypes.DELETE_STORE_PRODUCT, inputStreamMarkerInterface).execute();
                break;

        }
    }

    /**
     * Rows collected across pages. Each addItems call passes this whole list, not only the newest
     * page.
     */
    List<ViewModel> ecommShowProductsViewModelList;
    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object object) {
        super.onParserSuccessFull(type, object);
        // The dialog is dismissed for every parsed type, including the store and delete replies.
        dismissProgressDialog();
        switch (type) {
            // Each product is wrapped in a child card and view model, and one show-more footer row
            // goes last.
            case GET_ECOMM_PRODUCTS: {
                dismissProgressDialog();
                ArrayList<EcommProduct> prodData = (ArrayList<EcommProduct>) object;
                if(prodData != null && prodData.size() > 0) {
                    bottom_pd_rv.setVisibility(View.VISIBLE);

                    // On a fresh first page the old scroll listener is replaced, so paging starts
                    // over from the new first page.
                    if (currentListingpage == 1 && rendererRecyclerViewAdapterEcommSearch.getItemCount() > 0) {
                        rendererRecyclerViewAdapterEcommSearch.clearViewStates();
                        bottom_pd_rv.clearOnScrollListeners();
                        addEndlessListener();
                    }

                    // Page 1 starts a new list; later pages append to the existing one.
                    if (ecommShowProductsViewModelList == null || currentListingpage == 1) {
                        ecommShowProductsViewModelList = new ArrayList<>();
                    }

                    for (EcommProduct product : prodData) {
                        EcommChildCard childCard = new EcommChildCard();
                        childCard.setEcommProduct(product);
                        EcommShowProductsViewModel model = new EcommShowProductsViewModel(childCard);
                        ecommShowProductsViewModelList.add(model);
                    }

                    ecommShowProductsViewModelList.add(new EcommShowMoreViewModel(null));
                    if (currentListingpage == 1) {

                        rendererRecyclerViewAdapterEcommSearch.addItems(ecommShowProductsViewModelList, true);

                        bottom_pd_rv.smoothScrollToPosition(0);

                    } else {
                        rendererRecyclerViewAdapterEcommSearch.addItems(ecommShowProductsViewModelList, true);
                    }

                } else {
                    // An empty reply hides the list only on page 1; an empty later page leaves the
                    // loaded rows in place.
                    if (currentListingpage == 1 ) {
                        bottom_pd_rv.setVisibility(View.GONE);
                    }

                }
            }
            break;

            // Store products are appended to the collected rows; the Product objects themselves
            // are the rows.
            case GET_STORE_PRODUCTS:
                ArrayList<Product> products = (ArrayList<Product>) object;
                if(products != null && products.size() > 0){
                    emptyLayout.setVisibility(View.GONE);
                    if(ecommShowProductsViewModelList == null){
                        ecommShowProductsViewModelList = new ArrayList<>();
                    }
                    else{
                        // A trailing show-more footer is removed first, so new products follow the
                        // last product rather than the footer.
                        if(ecommShowProductsViewModelList.get(ecommShowProductsViewModelList.size()-1) instanceof EcommShowMoreViewModel){
                            ecommShowProductsViewModelList.remove(ecommShowProductsViewModelList.size()-1);
                        }
                    }
                    ecommShowProductsViewModelList.addAll(products);
                    rendererRecyclerViewAdapterEcommSearch.addItems(ecommShowProductsViewModelList, true);
                    // Example: a reply of 10 or more products shows the load-more row once, while
                    // 9 or fewer are treated as the last page.
                    if (products.size() <= 9) {
                        rendererRecyclerViewAdapterEcommSearch.hideLoadMore();
                    } else {
                        rendererRecyclerViewAdapterEcommSearch.showLoadMoreOnce();
                    }
                }else{
                    // No products on page 1 means an empty store; on a later page it means the
                    // end, so the load-more row is hidden.
                    if(currentListingpage == 1 ){
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        rendererRecyclerViewAdapterEcommSearch.hideLoadMore();
                    }
                }
                // Runs for empty replies too, but it does nothing while the collected list is null
                // or empty.
                changeTheListSelectableForShare(true);

                break;
            case DELETE_STORE_PRODUCT:
                // The store is read again from its first page, which no longer holds the deleted
                // product.
                currentListingpage = 1;
                // The collected list and the adapter are emptied, so the first page fetched again
                // does not pile onto the old rows. The scroll listener is replaced to restart
                // paging.
                ecommShowProductsViewModelList = null;
                rendererRecyclerViewAdapterEcommSearch.addItems(new ArrayList<>(), true);
                bottom_pd_rv.clearOnScrollListeners();
                addEndlessListener();
                loadSelectedProducts(selectedItem);
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * data must be a ResultInfo, or the cast throws ClassCastException.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes spRequestTypes, Object data) {
        super.onCalretecFailure(spRequestTypes, data);
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) data;
        switch (spRequestTypes){
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
            break;
            // A failed first page shows the empty layout. A failed later page steps the counter
            // back, so the next scroll to the end asks for that same page again.
            case GET_STORE_PRODUCTS:
                if(currentListingpage == 1 ){
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    currentListingpage--;
                    rendererRecyclerViewAdapterEcommSearch.hideLoadMore();
                }
                break;
            default:
             break;
        }
    }

    /**
     * The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager already set on
     * the list. Each onLoadMore raises the page and loads it. Callers clear the old listeners
     * first; otherwise two listeners could each raise the page for one scroll.
     */
    private void addEndlessListener() {

        bottom_pd_rv.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) bottom_pd_rv.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                currentListingpage++;
                loadSelectedProducts(selectedItem);
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void hideDistanceView() {

            }

            @Override
            public void showDistanceView() {

            }

            @Override
            public void showItemsCount(int count) {

            }
        });

    }

    /**
     * Requests similar products for productid at the current page, with an empty JSON object as
     * the body; the reply comes back through this class's callbacks.
     */
    public void getProducts(){
        JSONObject jsonObject = new JSONObject();
        SpApiManager.getInstance(this).getSimilarProducts(jsonObject, productid, currentListingpage, this);
    }

    /**
     * Sends the same store request as loadSelectedProducts but shows the progress dialog for any
     * page.
     */
    public void getStoreProducts(){
        showProgressDialog();
        SpApiManager.getInstance(this).getStoreProducts(this, currentListingpage, "");
    }

    /**
     * The confirmation cannot be dismissed by tapping outside. Yes sends an analytics event and
     * the delete request, whose reply makes onParserSuccessFull reload from page 1. An exception
     * while sending is only printed.
     */
    private void deleteDialog(final Product product) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Are you sure ?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog,int id)
                    {
                        // The dialog closes before the request, so it is gone when the progress
                        // dialog appears.
                        dialog.cancel();
                        try
                        {
                            showProgressDialog(true);

                            CalretecEventTracking.getInstance(SpAddPostProductsActivity.this).sendCustomEvent(SpAddPostProductsActivity.this, "Store Delete Event");
                            SpApiManager.getInstance(getApplicationContext()).deleteStoreProduct(product.getId()+"", SpAddPostProductsActivity.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    /**
     * Called with true after each store page is parsed. It turns on share mode in the store
     * renderer and ticks each adapter item found in sharedArrayList, so picks passed in by the
     * caller show as ticked on whatever pages have loaded. It does nothing while the collected
     * list is empty or the renderer is missing.
     */
    private void changeTheListSelectableForShare(boolean enableSharing) {
        boolean isSelectableForShare = enableSharing;
        if(ecommShowProductsViewModelList != null && !ecommShowProductsViewModelList.isEmpty() && ecommStoreProductsViewRender!=null ) {
            if(isSelectableForShare){
                ecommStoreProductsViewRender.setShareEnable(true);
                if(sharedArrayList != null && sharedArrayList.size()>0){
                    // mark the already selected products in the list
                    for (int i = 0; i < rendererRecyclerViewAdapterEcommSearch.getTotalmItems().size(); i++) {
                        // Every adapter item must be a Product here, as the cast requires.
                        Product ecommshowproduct = (Product) rendererRecyclerViewAdapterEcommSearch.getTotalmItems().get(i);
                        if(sharedArrayList.contains(ecommshowproduct)){
                            ecommshowproduct.setSelectedForShare(true);
                        }
                        rendererRecyclerViewAdapterEcommSearch.getTotalmItems().set(i, ecommshowproduct);
                    }
                }
                rendererRecyclerViewAdapterEcommSearch.notifyDataSetChanged();
            } else {
                if(sharedArrayList != null) {
                    if(!sharedArrayList.isEmpty()) {
                        sharedArrayList = null;
                        try {
                            for (int i = 0; i < rendererRecyclerViewAdapterEcommSearch.getTotalmItems().size(); i++) {
                                EcommShowProductsViewModel ecommshowproduct = (EcommShowProductsViewModel) rendererRecyclerViewAdapterEcommSearch.getTotalmItems().get(i);
                                ecommshowproduct.getEcommChildCard().getEcommProduct().setSelectedForShare(false);
                                rendererRecyclerViewAdapterEcommSearch.getTotalmItems().set(i, ecommshowproduct);
                            }
                            rendererRecyclerViewAdapterEcommSearch.notifyDataSetChanged();
                        }catch (Exception e){
                            DebugLog.e(""+e);
                        }
                        sharedArrayList = null;
                    } else {
                        sharedArrayList = null;
                    }
                }
            }
        }
    }
}
