/*
 * Shows the products similar to one product id in a bottom sheet. While collapsed, the list is a
 * single horizontal row; once expanded, it becomes a vertical grid. show() starts the activity
 * with the request kind and product id as intent extras. onCreate reads them, wires the adapter,
 * decorations and sheet callback, attaches the endless-scroll listener and requests the first
 * page. onRequestSuccessFull passes each raw response to a parser, and onParserSuccessFull turns
 * the parsed products into cards. The page counter currentListingpage and the list
 * ecommShowProductsViewModelList carry paging state between the scroll listener, getProducts and
 * the parser callback.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calretec.android.customui.GridNoEdgesSpacingDecoration;
import com.calretec.android.customui.RightOffsetDecoration;
import com.calretec.android.customui.UserLockBottomSheetBehavior;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BottomProductListActivity extends BaseActivity implements SpVolleyCallback {

    /**
     * Intent extra key under which show() stores the API_TO_CALL value and onCreate reads it back.
     */
    public static final String API_TO_CALL_String = "API_TO_CALL";
    private CustomTextView tvSeeAll;

    /**
     * Picks the expanded layout: DEMO expands into a two-column grid, while WISHLIST and any other
     * value expand into one column.
     */
    public enum API_TO_CALL {
        DEMO
        ,WISHLIST
    }

    /**
     * Opens the sheet over fromActivity with a slide-up animation. The enum travels as a
     * Serializable extra and the id under "product_id", the same keys onCreate reads.
     */
    public static void show(Activity fromActivity, API_TO_CALL fromApi, long productid) {
        Intent intent = new Intent(fromActivity, BottomProductListActivity.class);
        intent.putExtra(API_TO_CALL_String, fromApi);
        intent.putExtra("product_id", productid);
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.slide_up, 0);
    }

    private List<ViewModel>  items =  new ArrayList<>();
    private RendererRecyclerViewAdapter productsAdapter;
    /**
     * Default used when the intent carries no API_TO_CALL extra.
     */
    private API_TO_CALL apiToCall = API_TO_CALL.DEMO;

    private Toolbar toolbar;
    /**
     * The two decorations are swapped on state changes: the linear one while collapsed and
     * horizontal, the grid one while expanded.
     */
    private RightOffsetDecoration linearItemDecoration;
    private GridNoEdgesSpacingDecoration gridItemDecoration;
    private LinearLayout bottom_sheet_pd;
    private RecyclerView bottom_pd_rv;


    /**
     * The RecyclerView and the endless listener share this manager, so span and orientation
     * changes made in the sheet callback also reach the listener.
     */
    private GridLayoutManager gridLayoutManager;
    private BottomSheetBehavior<LinearLayout> bottom_sheet_behaviour;
    /**
     * Id of the product whose similar items are listed, 0 when the extra is missing. It is sent
     * with every page request and every tracking event.
     */
    private long productid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bottom_product_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only overwrites the DEMO default when the extra is present. A null apiToCall would make
        // the switch in the expanded state throw NullPointerException.
        if (getIntent().getSerializableExtra(API_TO_CALL_String) != null) {
            apiToCall = (API_TO_CALL) getIntent().getSerializableExtra(API_TO_CALL_String);
        }
        productid = getIntent().getLongExtra("product_id", 0l);

        bottom_sheet_pd = findViewById(R.id.bottom_sheet_pd);
        bottom_pd_rv = findViewById(R.id.bottom_pd_rv);
        tvSeeAll =  (CustomTextView) findViewById(R.id.tv_seeall);

        UserLockBottomSheetBehavior<LinearLayout> behavior = new  UserLockBottomSheetBehavior<LinearLayout>() ;
        behavior.setAllowUserDragging(false);
        // BottomSheetBehavior.from reads the behavior set on bottom_sheet_pd in the layout and
        // throws if that view has none.
        bottom_sheet_behaviour = BottomSheetBehavior.from(bottom_sheet_pd);

        // Tapping the area outside the sheet closes the activity.
        findViewById(R.id.touch_outside).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });

        // Two renderers are registered: one for product cards and one for the trailing show-more
        // item that onParserSuccessFull appends after each page.
        productsAdapter = new RendererRecyclerViewAdapter();
        productsAdapter.registerRenderer(createShowProductsViewRender()
               );
        productsAdapter.registerRenderer(createShowMoreViewRender());


        bottom_pd_rv.setAdapter(productsAdapter);
        // Sizes are dp converted to pixels: 4 dp spacing between grid cells and a 12 dp right
        // offset between items in the row.
        gridItemDecoration = new GridNoEdgesSpacingDecoration(DensityUtils.dip2px(this, 4), DensityUtils.dip2px(this, 0));
        linearItemDecoration = new RightOffsetDecoration(DensityUtils.dip2px(this, 12));
        // Starts with the linear decoration to match the one-span horizontal layout set up next.
        bottom_pd_rv.addItemDecoration(linearItemDecoration);

        gridLayoutManager = new GridLayoutManager(this, 1);
        bottom_pd_rv.setLayoutManager(gridLayoutManager);
        ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setOrientation(GridLayoutManager.HORIZONTAL);

        // Switches the list between the collapsed row and the expanded grid each time the sheet
        // reaches a new state.
        bottom_sheet_behaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    // Collapsed: one horizontal row 210 dp tall, with the see-all link shown and
                    // no up arrow.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        tvSeeAll.setVisibility(View.VISIBLE);
                        // Both decorations are removed before one is re-added, so repeated
                        // transitions never attach the same decoration twice.
                        bottom_pd_rv.removeItemDecoration(linearItemDecoration);
                        bottom_pd_rv.removeItemDecoration(gridItemDecoration);
                        bottom_pd_rv.addItemDecoration(linearItemDecoration);
                        // Animates the span, orientation and size changes that follow.
                        TransitionManager.beginDelayedTransition(bottom_pd_rv);
                        ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setSpanCount(1);
                        ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setOrientation(GridLayoutManager.HORIZONTAL);
                        bottom_pd_rv.invalidate();

                        TransitionManager.beginDelayedTransition(toolbar);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                        AppBarLayout.LayoutParams collapsedParams = new AppBarLayout.LayoutParams(
                                AppBarLayout.LayoutParams.MATCH_PARENT,
                                DensityUtils.dip2px(BottomProductListActivity.this, 210));
                        bottom_pd_rv.setLayoutParams(collapsedParams);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // keep the sheet expanded while the list is scrolled away from the top
                        if (!listIsAtTop()) {
                            // listIsAtTop counts an empty list as at the top, so a sheet with no
                            // items can still be dragged.
                            bottom_sheet_behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        break;
                    // Expanded: a vertical grid sized to its content, with 8 dp side and bottom
                    // padding, the see-all link hidden and the up arrow shown.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        bottom_pd_rv.removeItemDecoration(gridItemDecoration);
                        bottom_pd_rv.removeItemDecoration(linearItemDecoration);
                        bottom_pd_rv.addItemDecoration(gridItemDecoration);
                        tvSeeAll.setVisibility(View.GONE);
                        TransitionManager.beginDelayedTransition(bottom_pd_rv);
                        // Rebinds every item so the cards lay out again for the grid mode.
                        bottom_pd_rv.getAdapter().notifyDataSetChanged();
                        // Column count depends on the request kind, e.g. DEMO gives 2 columns and
                        // WISHLIST gives 1.
                        switch (apiToCall){

                            case DEMO:

                                ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setSpanCount(2);


                                break;
                            default:
                            case WISHLIST:
                                ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setSpanCount(1);

                                break;
                        }

                        ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).setOrientation(GridLayoutManager.VERTICAL);
                        bottom_pd_rv.invalidate();

                        TransitionManager.beginDelayedTransition(toolbar);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(
                                AppBarLayout.LayoutParams.MATCH_PARENT,
                                AppBarLayout.LayoutParams.WRAP_CONTENT);
                        bottom_pd_rv.setLayoutParams(params);
                        bottom_pd_rv.setPadding(DensityUtils.dip2px(BottomProductListActivity.this, 8) , 0, DensityUtils.dip2px(BottomProductListActivity.this, 8) ,DensityUtils.dip2px(BottomProductListActivity.this, 8) );

                        break;
                    // A hidden sheet ends the activity, the same as tapping outside.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        finish();
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:

                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Logs the see-all event for this product and expands the sheet, which runs the
        // expanded-grid branch of the callback.
        tvSeeAll.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CalretecEventTracking.getInstance(BottomProductListActivity.this).sendSimilarSeeAllClickEvent(BottomProductListActivity.this,productid,"similarprod_popup");
                bottom_sheet_behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // onLoadMore reads ecommShowProductsViewModelList, which onParserSuccessFull creates when
        // the first non-empty page arrives.
        addEndlessListener();
        // Requests page 1, since currentListingpage starts at 1.
        getProducts();
    }

    /**
     * Returns true when the list has no child views or when the grid's first fully visible item is
     * position 0. When no item is fully visible, the position is -1 and the result is false; any
     * non-grid layout manager also gives false.
     */
    public boolean listIsAtTop()   {
        if(bottom_pd_rv.getChildCount() == 0) {
            return true;
        } else {
            if (bottom_pd_rv.getLayoutManager() instanceof GridLayoutManager) {
                return ((GridLayoutManager) bottom_pd_rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
            }else {
                return false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle the click on the back arrow click
        switch (item.getItemId()) {
            // The up arrow closes the activity the same way as a tap outside.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A product card without a JSON request opens the product detail screen directly. Any other
     * card goes to EcommClicksHandler. A null child card navigates nowhere, but the click is
     * still tracked.
     */
    private ViewRenderer createShowProductsViewRender() {
        return new EcommShowProductsViewRender(this,  new EcommShowProductsViewRender.Listener() {
            @Override
            public void onProductItemClicked(EcommShowProductsViewModel model, int pos, SimpleDraweeView sdv) {
                EcommClicksHandler clicksHandler = new EcommClicksHandler(BottomProductListActivity.this,null);

                if(model.getEcommChildCard() != null) {
                    if(model.getEcommChildCard().getEcommProduct() != null) {
                        // Ecomm
                        if((model.getEcommChildCard().getJsonRequest() != null) && !model.getEcommChildCard().getJsonRequest().isEmpty() && model.getEcommChildCard().getJsonRequest().length() != 0){
                            clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard() , 0,model.getCardTrackInfo());
                        }else {
                            // Opens the detail screen directly with only the product id and image,
                            // bypassing the clicks handler.
                            EcommProductDetailActivity.newActivity(BottomProductListActivity.this, model.getEcommChildCard().getEcommProduct().getId(), model.getEcommChildCard().getEcommProduct().getImage());
                        }
                    }else {
                        clicksHandler.extractAndRedirectToTargetScreen(model.getEcommChildCard() , 0,model.getCardTrackInfo());
                    }
                }
                // Tracks every click, including those on a null child card. It sends the list
                // position, the source product id and the model id with the "similarprod_popup"
                // source.
                CalretecEventTracking.getInstance(BottomProductListActivity.this).sendSimilarProductClickEvent(BottomProductListActivity.this,pos,productid,model.getId(),"similarprod_popup");
            }

            @Override
            public void onShareButtonClicked(EcommShowProductsViewModel model, int pos) {}
        });
    }

    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this,  new EcommShowMoreViewRender.Listener() {
            @Override
            public void onShowMoreClicked(EcommShowMoreViewModel model) {
            }
        });
    }

    /**
     * Every close path in this class goes through here (outside tap, hidden sheet, up arrow), so
     * the slide-down exit animation plays each time.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStreamInterface) {
        super.onRequestSuccessFull(requestType, inputStreamInterface);
        switch (requestType) {
            case GET_ECOMM_PRODUCTS:
                SpParserTask spfeedParser = new SpParserTask(BottomProductListActivity.this, SpRequestTypes.GET_ECOMM_PRODUCTS, inputStreamInterface);
                spfeedParser.execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        dismissProgressDialog();
        switch (requestType) {
            case GET_ECOMM_PRODUCTS: {
                dismissProgressDialog();
                ArrayList<EcommProduct> ecommProductsLists= (ArrayList<EcommProduct>) response;
                if (ecommProductsLists != null && ecommProductsLists.size() > 0) {

                    bottom_pd_rv.setVisibility(View.VISIBLE);

                    // A fresh page 1 over existing items resets view states and attaches a new
                    // endless listener, so its own paging count starts over.
                    if(currentListingpage == 1 && productsAdapter.getItemCount() > 0 ) {
                        productsAdapter.clearViewStates();
                        // clearOnScrollListeners removes every scroll listener on the list, not
                        // just the endless one, before a new one is added.
                        bottom_pd_rv.clearOnScrollListeners();
                        addEndlessListener();
                    }

                    // Page 1 always starts a new list, so a reload replaces the cards instead of
                    // adding to them.
                    if(ecommShowProductsViewModelList == null || currentListingpage == 1) {
                        ecommShowProductsViewModelList = new ArrayList<>();
                    }

                    for (EcommProduct model : ecommProductsLists) {
                        EcommChildCard chid = new EcommChildCard();
                        chid.setEcommProduct(model);

                        EcommShowProductsViewModel productViewModel = new EcommShowProductsViewModel(chid);
                        ecommShowProductsViewModelList.add(productViewModel);
                    }
                    // A show-more item ends each page. onLoadMore strips it before the next
                    // request unless its text contains "END".
                    ecommShowProductsViewModelList.add(new EcommShowMoreViewModel(null));

                    if(currentListingpage == 1) {
                        // Both branches pass the full accumulated list with true; page 1 also
                        // scrolls back to position 0.
                        productsAdapter.addItems(ecommShowProductsViewModelList,true);
                        bottom_pd_rv.smoothScrollToPosition(0);
                    } else  {
                        productsAdapter.addItems(ecommShowProductsViewModelList,true);
                    }

                } else {
                    // An empty first page hides the list, while an empty later page leaves the
                    // loaded items in place.
                    if (currentListingpage == 1) {
                        bottom_pd_rv.setVisibility(View.GONE);
                    }

                }
                break;

            }
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object responseResultInfo) {
        super.onCalretecFailure(requestType, responseResultInfo);
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) responseResultInfo;

        switch (requestType) {
            case GET_PRODUCTS_BY_CATEGORY:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Cards of all loaded pages, null until the first non-empty page is parsed and rebuilt
     * whenever page 1 arrives.
     */
    List<ViewModel> ecommShowProductsViewModelList;
    /**
     * Attaches a paging listener on gridLayoutManager that asks for the next page when
     * EndlessRecyclerOnScrollListener calls onLoadMore.
     */
    private void addEndlessListener() {
        bottom_pd_rv.addOnScrollListener(new EndlessRecyclerOnScrollListener(
                gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

                // The last index points at the show-more item appended after each parsed page.
                int lastIndexOfList = ecommShowProductsViewModelList.size() - 1;
                if ( ecommShowProductsViewModelList.get(lastIndexOfList) instanceof EcommShowMoreViewModel
                        && !((EcommShowMoreViewModel) ecommShowProductsViewModelList.get(lastIndexOfList)).getLoadMoreText().contains("END")) {
                    ecommShowProductsViewModelList.remove(lastIndexOfList);
                }
                // The counter advances before the request, so getProducts sends the next page
                // number, e.g. 1 becomes 2.
                currentListingpage++;
                getProducts();
            }
            @Override
            public void showDistanceView() {
            }
            @Override
            public void hideDistanceView() {

            }

            @Override
            public void onHide() {

            }
            @Override
            public void onShow() {

            }

            @Override
            public void showItemsCount(int itemsCount) {
            }
        });
    }

    /**
     * Page number sent with each request, starting at 1. onParserSuccessFull treats page 1 as a
     * reset.
     */
    int currentListingpage = 1;

    /**
     * Sends an empty JSON object together with the product id and current page, with this activity
     * as the SpVolleyCallback for the reply.
     */
    public void getProducts() {
        JSONObject dataParamSpoyls = new JSONObject();
        SpApiManager spApiManager = SpApiManager.getInstance(BottomProductListActivity.this);
        spApiManager.getSimilarProducts(dataParamSpoyls, productid, currentListingpage, this);

    }
    @Override
    public void onProgressBarCancelled() {

    }
}
