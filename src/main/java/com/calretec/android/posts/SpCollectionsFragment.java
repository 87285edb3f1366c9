/*
 * Shows a user's store products in a two-column grid that loads one page at a time from the
 * server, falls back to an empty-state panel when there is nothing to show, and lets the host
 * screen manage products picked for sharing. onCreateView builds the grid and requests page 1;
 * onRequestSuccessFull hands the response stream to SpParserTask, and onParserSuccessFull fills
 * the adapter or shows the empty layout. The scroll listener asks for the next page as the user
 * nears the end, and pageNumber is the state shared between it, getItems and the parser callback.
 * The owner of the store may also get a one-time "Promote" hint on the first visible product.
 */
package com.calretec.android.posts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.adapters.SpCollectionAdapter;
import com.calretec.android.customui.GridNoEdgesSpacingDecoration;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.educationLibrary.HintCase;
import com.calretec.android.educationLibrary.hintcontentholders.SimpleHintContentHolder;
import com.calretec.android.educationLibrary.shapeanimators.RevealRectangularShapeAnimator;
import com.calretec.android.educationLibrary.shapeanimators.UnrevealRectangularShapeAnimator;
import com.calretec.android.listeners.GridEndlessRecyclerScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.EcommSizesDialog;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be created through getInstance, because onCreateView reads the store owner's id from the
 * arguments bundle.
 */
public class SpCollectionsFragment extends BaseFragment {

    String TAG = SpWishListActivity.class.getSimpleName();
    private RecyclerView wish_list_rv;
    TextView tvEmptytext, tvSaveFavText, tvNetworkCheck;
    CustomTextView empty_store_text;
    CustomTextView btAddProducts;
    private SpCollectionAdapter spCollectionAdapter;
    /**
     * Set to true after a product is removed from the store.
     */
    boolean isDataEdited = false;
    private RelativeLayout emptyLayout;
    /**
     * Last page requested; starts at 1 and goes up by one on each load-more.
     */
    private int pageNumber = 1;
    /**
     * Kept so that pageEndlessLoader can detach the old listener before attaching a fresh one.
     */
    private RecyclerView.OnScrollListener endlessScrollListener;
    LinearLayout networkCheckLayout;
    EcommSizesDialog sizesDialog;
    String userId;
    /**
     * Set in onActivityCreated, which runs after onCreateView, so it can still be null when the
     * first page request is sent.
     */
    Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Stores userId under the "user" key that onCreateView reads back.
     */
    public static SpCollectionsFragment getInstance(String userId) {
        SpCollectionsFragment spCollectionsFragment = new SpCollectionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user", userId);
        spCollectionsFragment.setArguments(bundle);
        return spCollectionsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_collections, null);
        wish_list_rv = (RecyclerView) rootview.findViewById(R.id.wish_list_rv);
        tvEmptytext = (TextView) rootview.findViewById(R.id.tv_wishlist_empty);
        tvSaveFavText = (TextView) rootview.findViewById(R.id.save_fav_text);
        tvNetworkCheck = (TextView) rootview.findViewById(R.id.wishlist_tv_check_networkconnection);
        networkCheckLayout = (LinearLayout) rootview.findViewById(R.id.wishlist_net_connection);
        emptyLayout = (RelativeLayout) rootview.findViewById(R.id.ll_empty);
        empty_store_text = (CustomTextView) rootview.findViewById(R.id.category_product_fragment_tv_if_empty_1);

        btAddProducts = (CustomTextView) rootview.findViewById(R.id.bt_add_products);


        // Two spans per row; the span lookup below decides whether an item fills one span or both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        GridNoEdgesSpacingDecoration itemDecoration = new GridNoEdgesSpacingDecoration(DensityUtils.dip2px(getActivity(), 1), DensityUtils.dip2px(getActivity(), 0));
        wish_list_rv.addItemDecoration(itemDecoration);

        // Throws if the fragment was built without getInstance, since getArguments is then null.
        userId = getArguments().getString("user");


        // Example: two items of view type 2 share one row, while any other item gets both spans
        // and fills a row alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only view type 2 takes a single column; everything else spans the full row
                int viewType = spCollectionAdapter.getItemViewType(position);
                if (viewType != 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        wish_list_rv.setLayoutManager(gridLayoutManager);

        // The adapter must exist before the first layout pass, because the span lookup queries it.
        spCollectionAdapter = new SpCollectionAdapter(this, true, userId);
        wish_list_rv.setAdapter(spCollectionAdapter);

        pageEndlessLoader();

        // Opens the home screen on its shop tab, passing the tab enum's ordinal under
        // "tab_position".
        btAddProducts.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getActivity(), SpSwitchHomeActivity.class);
                intent.putExtra("tab_position", SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                startActivity(intent);
            }
        });

        // Loads the first page; later pages come from the scroll listener.
        getItems(1);

        return rootview;
    }

    /**
     * Replaces any earlier listener, so the scroll position counters restart and listeners do not
     * pile up when the list is reloaded after a deletion.
     */
    private void pageEndlessLoader() {

        if (endlessScrollListener != null) {
            wish_list_rv.removeOnScrollListener(endlessScrollListener);
        }
        endlessScrollListener = new GridEndlessRecyclerScrollListener((GridLayoutManager) wish_list_rv.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                // Ignores the page number the listener passes in and uses the fragment's own
                // counter, e.g. after page 1 the next call asks for page 2.
                pageNumber = pageNumber + 1;
                getItems(pageNumber);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void showDistanceView() {

            }

            @Override
            public void hideDistanceView() {

            }
        };
        wish_list_rv.addOnScrollListener(endlessScrollListener);

    }

    /**
     * Sends the store-list request with this fragment as the callback; the result comes back
     * through onRequestSuccessFull and then onParserSuccessFull.
     */
    private void getItems(int page) {
        // Only the first page shows the blocking progress dialog; later pages rely on the footer's
        // load-more state instead.
        if (page == 1) {
            showProgressDialog(true);
        }
        // With more than four items the footer switches to its loading state while the page is
        // fetched.
        if (spCollectionAdapter.getItemCount() > 4) {
            spCollectionAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
        }

        SpApiManager.getInstance(FacebookSdk.getApplicationContext()).getInfluencerStoreList(this, userId, page);
    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStreamMarkerInterface) {
        super.onRequestSuccessFull(requestType, inputStreamMarkerInterface);

        switch (requestType) {
            case ECOMM_PRODUCT_CHILDS:
                new SpParserTask(this, SpRequestTypes.ECOMM_PRODUCT_CHILDS, inputStreamMarkerInterface).execute();
                break;

            case DELETE_STORE_PRODUCT:
                new SpParserTask(this, SpRequestTypes.DELETE_STORE_PRODUCT, inputStreamMarkerInterface).execute();
                break;
            // Both store-list request types are parsed with the GET_STORE_PRODUCTS type, so they
            // share one branch in onParserSuccessFull.
            case GET_INFLUENCER_STORE_LIST:
            case GET_STORE_PRODUCTS:
                new SpParserTask(this, SpRequestTypes.GET_STORE_PRODUCTS, inputStreamMarkerInterface, getActivity()).execute();
                break;

        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
        super.onParserSuccessFull(requestType, object);
        dismissProgressDialog();

        if (requestType == SpRequestTypes.LOGIN || requestType == SpRequestTypes.APP_LOGIN) {

        } else {
            dismissProgressDialog();
        }

        switch (requestType) {
            case GET_INFLUENCER_STORE_LIST:
            case GET_STORE_PRODUCTS:
                ArrayList<Product> productArrayList = (ArrayList<Product>) object;

                // The empty state appears only when this response has no products and the adapter
                // holds at most one item, so an empty later page keeps the products already shown.
                if ((productArrayList == null || productArrayList.size() <= 0) && spCollectionAdapter.getItemsSize() <= 1) {
                    showUiForEmptyLayout();
                } else {

                    emptyLayout.setVisibility(View.GONE);
                    // A page-1 result replaces the list instead of appending to it, which is what
                    // reloads after a deletion rely on.
                    if (pageNumber == 1) {
                        wish_list_rv.setVisibility(View.VISIBLE);
                        pageNumber = 1;
                        spCollectionAdapter.clearItems();
                    }
                    spCollectionAdapter.addItems(productArrayList);

                    // Footer state: an empty later page means there is nothing more to fetch; more
                    // than eight items keeps loading enabled; otherwise the footer shows its
                    // empty-data state.
                    if (pageNumber > 1 && productArrayList.size() == 0) {
                        spCollectionAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.NO_DATA_TO_DOWNLOAD);
                    } else if (spCollectionAdapter.getItemCount() > 8) {
                        spCollectionAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
                    } else {
                        spCollectionAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.EMPTY_DATA);
                    }

                    // The hint is offered only when a user is logged in, the "ecomProdPromoteEdu"
                    // preference is still true and the store shown belongs to that user.
                    if (activity != null && ((Calretec) (activity.getApplication())).getUser_2() != null
                            && SpSharedPreferences.getInstance(getActivity()).getBoolean("ecomProdPromoteEdu")
                            && userId.equals(((Calretec) activity.getApplication()).getUser_2().getId())) {
                        // Waits 200 ms before looking up the first visible item, since
                        // findViewByPosition returns only views that have already been laid out.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    final GridLayoutManager layoutManager = ((GridLayoutManager) wish_list_rv.getLayoutManager());
                                    final android.view.View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                                    // The hint is shown only if that item actually displays its
                                    // ll_moveto view.
                                    if (view != null && view.findViewById(R.id.ll_moveto) != null
                                            && view.findViewById(R.id.ll_moveto).getVisibility() == View.VISIBLE) {
                                        if (activity instanceof SpProfileStoreNewActivity) {
                                            ((SpProfileStoreNewActivity) activity).collapseProfile();
                                        }
                                        // After the profile header is collapsed, a further 400 ms
                                        // pass before the hint is drawn over the target view.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToolHint(view.findViewById(R.id.ll_moveto));
                                            }
                                        }, 400);
                                    }
                                }
                            }
                        }, 200);
                    }

                }

                break;
            case DELETE_STORE_PRODUCT:
                ResultInfo resultInfo = (ResultInfo) object;
                // On a successful removal the list is rebuilt from page 1 with a fresh scroll
                // listener instead of removing the single item locally.
                if (resultInfo.getIsSucess()) {
                    showToast("Product removed from Store");
                    pageNumber = 1;
                    pageEndlessLoader();
                    getItems(pageNumber);
                    isDataEdited = true;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object object) {
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) object;
        // A ResultInfo that reports success still arrives here for a wish-list deletion; that
        // branch removes the items locally, shows the empty panel when at most one item remains
        // and lowers the app-wide wish-list count by one.
        if (resultInfo.getIsSucess()) {
            switch (requestTypes) {
                case DELETE_WISHLIST_PRODUCT:
                    showToast(resultInfo.getMessage());
                    spCollectionAdapter.deleteItem(spCollectionAdapter.getWishListPrductsList());
                    Calretec.callCountServicesFlag = true;
                    if (spCollectionAdapter.getItemCount() <= 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    isDataEdited = true;
                    int likeCount = ((Calretec) getActivity().getApplication()).getWishListCount();
                    ((Calretec) getActivity().getApplication()).setWishListCount(likeCount - 1);
                    break;
            }

        } else {
            // A failed store-list load falls back to the empty state when the list holds no products.
            switch (requestTypes) {
                case GET_STORE_PRODUCTS:
                case GET_INFLUENCER_STORE_LIST:
                    if (spCollectionAdapter.getItemsSize() <= 1) {
                        showUiForEmptyLayout();
                    }
                    break;
            }
        }
    }


    /**
     * A network error only closes the progress dialog; the list and empty state are left as they
     * were.
     */
    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestTypes) {
        dismissProgressDialog();
    }


    /**
     * Builds the "Promote" hint card and shows it over the whole window, highlighting the given
     * view; touching the target does not close it.
     */
    private void showToolHint(View view) {
        SimpleHintContentHolder firstButtonHolder =
                new SimpleHintContentHolder.Builder(view.getContext())
                        .setContentTitle("Promote")
                        .setContentText("Click here to promote within your social network. When they buy you earn")
                        .setTitleStyle(R.style.title)
                        .setContentStyle(R.style.content)
                        .setMarginByResourcesId(com.calretec.android.imagecrop.R.dimen.activity_vertical_margin,
                                com.calretec.android.imagecrop.R.dimen.activity_horizontal_margin,
                                com.calretec.android.imagecrop.R.dimen.activity_vertical_margin,
                                com.calretec.android.imagecrop.R.dimen.activity_horizontal_margin)
                        .build();

        new HintCase(view.getRootView())
                .setTarget(view, false)
                .setCloseOnTouchView(false)
                .setShapeAnimators(new RevealRectangularShapeAnimator(), new UnrevealRectangularShapeAnimator())
                .setHintBlock(firstButtonHolder)
                .setOnClosedListener(new HintCase.OnClosedListener() {
                    // Clearing the preference stops onParserSuccessFull from showing the hint
                    // again.
                    @Override
                    public void onClosed() {
                        final SpSharedPreferences spSharedPreferences = SpSharedPreferences.getInstance(getActivity());
                        spSharedPreferences.put("ecomProdPromoteEdu", false);
                    }
                })
                .show();
    }


    public String getStoreUserId() {
        return userId;
    }

    /**
     * Shows the empty panel, then picks its text from whether the store belongs to the logged-in
     * user; any exception here is swallowed so the screen stays as it was.
     */
    public void showUiForEmptyLayout() {
        try {
            emptyLayout.setVisibility(View.VISIBLE);

            UserInfo userInfo = null;

            // Owner details are available only when the host is SpProfileStoreNewActivity;
            // otherwise the panel is shown with the list still visible and its default text.
            if (getContext() instanceof SpProfileStoreNewActivity) {
                userInfo = ((SpProfileStoreNewActivity) getContext()).getUserInfo();

            }

            if (userInfo == null) {
                return;
            }

            // The owner sees the "my store" message and a button to add products.
            if (UserUtils.isMeOrNot(userInfo.getUserID(), (SpProfileStoreNewActivity) getContext())) {
                empty_store_text.setText(getResources().getString(R.string.my_store_empty));
                wish_list_rv.setVisibility(View.GONE);
                btAddProducts.setVisibility(View.VISIBLE);
            } else {

                // Other visitors see the owner's name with line breaks removed, e.g. "Ann\n" and
                // "Lee" give "Ann Lee", and no add button.
                empty_store_text.setText(getResources().getString(R.string.other_store_empty, userInfo.getFirstName().replace("\n", "") + " " + userInfo.getLastName().replace("\n", "")));
                wish_list_rv.setVisibility(View.GONE);
                btAddProducts.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when called before onCreateView has created the adapter.
     */
    public ArrayList<Product> getSharedList() {
        return spCollectionAdapter != null ? spCollectionAdapter.getSharedArrayList() : null;
    }

    /**
     * Leaves share mode and clears the chosen products, then redraws every row so the selection
     * marks disappear.
     */
    public void removeShareLayout() {
        if (spCollectionAdapter != null) {
            spCollectionAdapter.isShareEnable = false;
            spCollectionAdapter.clearSharedArrayList();
            spCollectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unmarks each loaded product and empties the shared list, but stays in share mode; does
     * nothing when no products are loaded.
     */
    public void clearAllSelectedSharedProducts() {
        if (spCollectionAdapter != null && spCollectionAdapter.getProductsList() != null && spCollectionAdapter.getProductsList().size() > 0) {
            List<Product> productsList = spCollectionAdapter.getProductsList();
            for (int i = 0; i < productsList.size(); i++) {
                Product product = productsList.get(i);
                product.setSelectedForShare(false);
                productsList.set(i, product);
            }
            spCollectionAdapter.getSharedArrayList().clear();
            spCollectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request code 1234: a "path" extra limits selection to 4 products and a
        // "video_url" extra to 20; if both are present, the later check wins and the limit is 20.
        if (requestCode == 1234 && data != null) {
            if (data.getExtras().containsKey("path")) {
                spCollectionAdapter.setMaximumSelectableProducts(4);
            }
            if (data.getExtras().containsKey("video_url")) {
                spCollectionAdapter.setMaximumSelectableProducts(20);
            }
        }
    }
}
