/*
 * Shows a scrollable, paged list of users, each with a follower-count header and, when the user's
 * store has products, a title and a horizontal product strip. A caller starts it through one of
 * the two static helpers, which pack the extras. onCreate reads those extras, sets the title and
 * source, registers the row renderers, builds a three-column grid and requests page 1. Successful
 * responses go to SpParserTask, and onParserSuccessFull turns the parsed users into rows, then
 * replaces or extends allModelsList and hands it to the adapter. Scrolling near the end raises
 * currentPage and fetches again, and a failed later page rolls it back. An event-bus subscription
 * keeps follow state in the rows current until onDestroy unregisters it.
 */
package com.calretec.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.users.UserWithProducts;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommBanner.EcommBannerViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommGridBanner.EcommGridBannerViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;
import com.calretec.android.uiTypes.ecommProductRectView.EcommProductViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewRender;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.functions.Action1;

public class SpUsersListActivity extends BaseActivity implements SpVolleyCallback {

    /**
     * Intent extra keys, written by the launch helpers and read back in onCreate, so both sides
     * must use the same constants.
     */
    static final String ID = "id";
    static final String JSON_REQUEST = "json_request";
    static final String ACTION_URL = "action_url";
    static final String USER_SCREEN_TYPE = "user_screen_type";
    static final String USER_SCREEN_TITLE = "user_screen_title";
    /**
     * These stay null when their extra is absent and are passed unchanged to getUsersList.
     */
    String iD = null;
    String actionUrl;
    String jsonRequestData;
    public static final int MAX_SPAN_COUNT = 3;
    /**
     * One-based page index. Page 1 shows the progress dialog and resets the list, onLoadMore
     * raises it, and a failed later page lowers it again.
     */
    int currentPage = 1;
    /**
     * Rows gathered across all loaded pages; the whole list is handed to the adapter after every
     * page.
     */
    ArrayList<ViewModel> allModelsList = null;
    /**
     * Stays empty unless the screen type is followers, likes or promoters. createMarginRenderer
     * reads it when renderers are registered, so onCreate sets it before that point.
     */
    String source = "";

    /**
     * The screen type travels as its ordinal and onCreate looks it up by position, so the enum's
     * order is part of the contract between sender and receiver.
     */
    public static void newUsersList(Context context, String id, USERS_LIST_SCREEN usersListScreen) {
        Intent intent = new Intent(context, SpUsersListActivity.class);
        if (id != null) {
            intent.putExtra(ID, id);
        }
        if (usersListScreen != null) {
            intent.putExtra(USER_SCREEN_TYPE, usersListScreen.ordinal());
        }
        context.startActivity(intent);
    }

    /**
     * A null argument leaves its extra out, and onCreate then keeps the field's default; the title
     * extra is only used as the heading for FOR_JSON_REQUEST.
     */
    public static void newUsersListFromJsonRequest(Context context, String jsonRequest, String actionUrl,
                                                   String title,
                                                   USERS_LIST_SCREEN usersListScreen) {
        Intent intent = new Intent(context, SpUsersListActivity.class);
        if (jsonRequest != null) {
            intent.putExtra(JSON_REQUEST, jsonRequest);
        }
        if (actionUrl != null) {
            intent.putExtra(ACTION_URL, actionUrl);
        }
        if (usersListScreen != null) {
            intent.putExtra(USER_SCREEN_TYPE, usersListScreen.ordinal());
        }
        if (title != null) {
            intent.putExtra(USER_SCREEN_TITLE, title);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        usersRecyclerView = (RecyclerView) findViewById(R.id.users_recycler_view);
        allModelsList = new ArrayList<>();
        // Without extras, usersListScreen stays null and the request is made with all-null
        // identifiers.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ID)) {
                iD = getIntent().getExtras().getString(ID);
            }
            if (getIntent().getExtras().containsKey(ACTION_URL)) {
                actionUrl = getIntent().getExtras().getString(ACTION_URL);
            }
            if (getIntent().getExtras().containsKey(JSON_REQUEST)) {
                jsonRequestData = getIntent().getExtras().getString(JSON_REQUEST);
            }
            if (getIntent().getExtras().containsKey(USER_SCREEN_TITLE)) {
                titleString = getIntent().getExtras().getString(USER_SCREEN_TITLE);
            }
            if (getIntent().getExtras().containsKey(USER_SCREEN_TYPE)) {
                // The int is decoded by its position in values(); for example, 2 gives
                // FOR_PROMOTERS.
                usersListScreen = USERS_LIST_SCREEN.values()[getIntent().getExtras().getInt(USER_SCREEN_TYPE)];
                switch (usersListScreen) {
                    case FOR_FOLLOWERS:
                        //get followers list
                        getSupportActionBar().setTitle("Followers");
                        source = "Followers_Screen";
                        break;
                    case FOR_LIKED_USERS:
                        //get Liked users
                        getSupportActionBar().setTitle("Likes");
                        source = "Likes_Screen";
                        break;
                    case FOR_PROMOTERS:
                        //get promoters list
                        getSupportActionBar().setTitle("Promoters");
                        source = "Product_Promoters";
                        break;
                    case FOR_JSON_REQUEST:
                        // A JSON-request screen falls back to a fixed heading when no title came
                        // in, and it leaves source empty.
                        if (titleString == null || titleString.isEmpty()) {
                            titleString = "Popular Calretec Influencers";
                        }
                        getSupportActionBar().setTitle(titleString);
                        break;
                    default:
                        getSupportActionBar().setTitle("Popular Influencers");
                        break;
                }
            }
        }
        // All renderers are registered before the adapter is attached. The product renderer is
        // nested inside the composite feed-list renderer, so products draw inside one horizontal
        // row instead of as grid cells.
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());
        mRecyclerViewAdapter.registerRenderer(createEcommUserHeaderRenderer());
        mRecyclerViewAdapter.registerRenderer(createFeedTitleViewRender());
        mRecyclerViewAdapter.registerRenderer(createMarginRenderer());
        mRecyclerViewAdapter.registerRenderer(createShowMoreViewRender());
        mRecyclerViewAdapter.registerRenderer(createFeedListRenderer().registerRenderer(createPostProductsItemViewRender()));
        mLayoutManager = new GridLayoutManager(this, MAX_SPAN_COUNT);
        // Product and banner models take one of the three columns, and every other row type
        // (margins, headers, titles, feed lists, the loading row) spans all three. For example, a
        // header row returns 3.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Type type = mRecyclerViewAdapter.getType(position);
                if (type.equals(EcommProductViewModel.class)) {
                    return 1;
                } else if (type.equals(EcommBannerViewModel.class) || type.equals(EcommGridBannerViewModel.class)) {
                    EcommBetweenSpacesItemDecoration ecommBetweenSpacesItemDecoration = new EcommBetweenSpacesItemDecoration(16, 16);
                    return 1;
                } else {
                    return MAX_SPAN_COUNT;
                }
            }
        });

        usersRecyclerView.setLayoutManager(mLayoutManager);
        usersRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager.setAutoMeasureEnabled(true);
        usersRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The first page is requested before the event-bus listener exists; the listener only
        // edits rows already held by the adapter.
        fetchUsersList();
        initListener();
    }

    /**
     * Follow changes posted on the event bus update every header row whose user id matches,
     * ignoring case. The loop does not stop at the first match. Feed-list rows are checked, but
     * only header rows are replaced, since headerViewModel is only ever set for them.
     */
    private void initListener() {
        postFollowSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                if (mRecyclerViewAdapter != null) {
                    UserInfo userInfo_in_the_adapter = null;
                    // The size is read again on every pass, and replacing rows with set() never
                    // changes it, so the index stays valid.
                    for (int index = 0; index < mRecyclerViewAdapter.getTotalmItems().size(); index++) {

                        ViewModel instance = mRecyclerViewAdapter.getTotalmItems().get(index);
                        if (instance instanceof EcommUserHeaderViewModel || instance instanceof EcommFeedListViewModel) {
                            EcommUserHeaderViewModel headerViewModel = null;
                            if (instance instanceof EcommUserHeaderViewModel) {
                                headerViewModel = (EcommUserHeaderViewModel) instance;
                                userInfo_in_the_adapter = headerViewModel.getFeedPost().getUserInfo();
                                // A different user clears headerViewModel, which leaves this row
                                // untouched.
                                if (!userInfo_in_the_adapter.getId().equalsIgnoreCase(userInfo.getId())) {
                                    headerViewModel = null;
                                } else {
                                    // The follow flag, the just-following flag and the follower
                                    // count are copied into the UserInfo already held by the row.
                                    // A new header model is then built from them, so the label is
                                    // rebuilt: a count of 12 gives "12 Followers". Unlike the
                                    // initial build, a count of 0 gives "0 Followers" here rather
                                    // than "HIDE".
                                    userInfo_in_the_adapter.setFollowing(userInfo.isFollowing());
                                    if (userInfo.isFollowing()) {
                                        userInfo_in_the_adapter.setJustFollowing(true);
                                    } else {
                                        userInfo_in_the_adapter.setJustFollowing(false);
                                    }
                                    userInfo_in_the_adapter.setNoOfFollowers(userInfo.getNoOfFollowers());
                                    headerViewModel = new EcommUserHeaderViewModel(userInfo_in_the_adapter, "" + userInfo_in_the_adapter.getNoOfFollowers() + " Followers", "Users_List_Page");
                                }
                            }
                            if (userInfo_in_the_adapter.getId().equalsIgnoreCase(userInfo.getId()) && headerViewModel != null) {
                                // The new header replaces the old one at the same index, and the
                                // whole adapter is refreshed for each match.
                                mRecyclerViewAdapter.getTotalmItems().set(index, headerViewModel);
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    private void fetchUsersList() {
        // Only the first page shows a blocking dialog; later pages rely on the "Loading more..."
        // row added at the end of the list.
        if (currentPage == 1) {
            showProgressDialog(true);
        }
        // This activity is passed as the callback, so the result arrives in onRequestSuccessFull
        // or in one of the failure methods.
        SpApiManager.getInstance(this).getUsersList(iD, usersListScreen, actionUrl, jsonRequestData, currentPage, this);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface input) {
        super.onRequestSuccessFull(requestTypes, input);
        switch (requestTypes) {
            case GET_USERS_LIST:
                (new SpParserTask(SpUsersListActivity.this, requestTypes, input)).execute();
                break;
            case CREATE_FOLLOW_USER:
                (new SpParserTask(SpUsersListActivity.this, SpRequestTypes.CREATE_FOLLOW_USER, input)).execute();
                break;
            case DELETE_FOLLOW_USER:
                (new SpParserTask(SpUsersListActivity.this, SpRequestTypes.DELETE_FOLLOW_USER, input)).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object data) {
        super.onParserSuccessFull(requestTypes, data);
        // The dialog is dismissed for every parsed result, even on later pages where none was
        // shown.
        dismissProgressDialog();
        switch (requestTypes) {
            case GET_USERS_LIST:
                ArrayList<UserWithProducts> usersList = (ArrayList<UserWithProducts>) data;
                // An empty later page drops the trailing loading row and redraws the list, without
                // changing currentPage. An empty first page leaves the adapter as it was. Both
                // cases return instead of reaching the break.
                if (usersList.isEmpty()) {
                    if (currentPage > 1) {
                        if (currentPage > 1) {
                            removeShowLoadMore();
                            mRecyclerViewAdapter.setItems(allModelsList);
                        }
                    }
                    return;
                } else {
                    if (usersList != null) {
                        // A fresh first page clears the adapter's view states and every scroll
                        // listener, then installs a new endless listener in place of any earlier
                        // one.
                        if (mRecyclerViewAdapter != null && currentPage == 1) {
                            mRecyclerViewAdapter.clearViewStates();
                            usersRecyclerView.clearOnScrollListeners();
                            endlessRecyclerViewScrollListener = null;
                            initializeEndlessListener();
                        }
                        // On a later page, the trailing loading row is removed before the new rows
                        // are appended. This way at most one loading row exists, and it can only
                        // be the last.
                        if (allModelsList != null && currentPage != 1) {
                            removeShowLoadMore();
                            List<ViewModel> list = new ArrayList<>();
                            list.addAll(allModelsList);
                            list.addAll(getModelViewList(usersList));
                            allModelsList.clear();
                            allModelsList.addAll(list);
                        } else {
                            // Page 1 replaces the list with a new instance, dropping any rows from
                            // earlier loads.
                            allModelsList = new ArrayList<>();
                            allModelsList.addAll(getModelViewList(usersList));
                        }
                        mRecyclerViewAdapter.setItems(allModelsList);
                    }
                }

                break;

            // Follow and unfollow results are cast but not used here.
            case CREATE_FOLLOW_USER:
                ResultInfo followUserResults = (ResultInfo) data;
                break;
            case DELETE_FOLLOW_USER:
                ResultInfo unFollowUserResults = (ResultInfo) data;
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object data) {
        super.onCalretecFailure(requestTypes, data);
        dismissProgressDialog();
        switch (requestTypes) {
            case GET_USERS_LIST:
                // Rolling currentPage back means the next scroll retries the same page. For
                // example, a failed page 3 sets it to 2, and the next onLoadMore asks for 3 again.
                // A failed first page leaves the list as it was.
                if (currentPage > 1) {
                    currentPage--;
                    removeShowLoadMore();
                    mRecyclerViewAdapter.setItems(allModelsList);
                }
                break;

            case CREATE_FOLLOW_USER:

                break;
            case DELETE_FOLLOW_USER:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypes) {
        super.onFailure(error, requestTypes);
    }

    /**
     * Follow and delete taps on a header do nothing here; changes in follow state reach this
     * screen through the event-bus listener instead.
     */
    private ViewRenderer createEcommUserHeaderRenderer() {
        return new EcommUserHeaderRender(this, "Users_List_Page", new EcommUserHeaderRender.Listener() {
            @Override
            public void onFollowClicked(EcommUserHeaderViewModel ecommUserHeaderViewModel) {

            }

            @Override
            public void onDeleteClicked(EcommUserHeaderViewModel ecommUserHeaderViewModel) {

            }
        });
    }

    private ViewRenderer createFeedTitleViewRender() {
        return new EcommFeedTitleRender(this, null, this, "");
    }

    private CompositeViewRenderer createFeedListRenderer() {
        return new EcommFeedListViewRender(this, "");
    }

    /**
     * Reads source at call time, so it must run after onCreate's screen-type switch.
     */
    private ViewRenderer createMarginRenderer() {
        return new EcommMarginViewRender(this, source);
    }

    private ViewRenderer createShowMoreViewRender() {
        return new EcommShowMoreViewRender(this, new EcommShowMoreViewRender.Listener() {
            @Override
            public void onShowMoreClicked(EcommShowMoreViewModel item) {

            }
        });
    }

    private ViewRenderer createPostProductsItemViewRender() {
        return new EcommPostProductRender(this, new EcommPostProductRender.Listener() {
            @Override
            public void onProductItemClicked(EcommPostProductViewModel postProductItem, int position) {
                // Rows without a product are ignored. Otherwise the product detail screen opens
                // with the product's id and image and the store user id set in getModelViewList.
                if (postProductItem.getEcommProduct() != null) {
                    EcommProductDetailActivity.newActivityWithKickback(SpUsersListActivity.this, postProductItem.getEcommProduct().getId(), postProductItem.getEcommProduct().getImage(), postProductItem.getStoreUserId());
                }
            }

            @Override
            public void onAddProductClicked() {

            }

            @Override
            public void onMoreProductClicked(String storeId) {

            }

            @Override
            public void onProductDeleted(EcommPostProductViewModel postProductItem, int position) {

            }
        }, "");
    }

    private void initializeEndlessListener() {
        // onLoadMore ignores its page argument and uses this activity's currentPage as the page
        // counter.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                fetchUsersList();
            }

            @Override
            public void scrolled(int dx, int dy) {

            }
        };
        usersRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    /**
     * Removes the last row only when it is a loading row; a null or empty list is left alone.
     */
    private void removeShowLoadMore() {
        if (this.allModelsList != null && allModelsList.size() > 0 && allModelsList.get(allModelsList.size() - 1) instanceof EcommShowMoreViewModel) {
            allModelsList.remove(allModelsList.size() - 1);
        }
    }

    /**
     * For each user, this adds a margin and a header. If the user's store has products, it also
     * adds a title and one horizontal list holding every product. The result is a flat list in
     * display order.
     */
    private ArrayList<ViewModel> getModelViewList(ArrayList<UserWithProducts> usersList) {
        ArrayList<ViewModel> totalList = new ArrayList<>();
        if (usersList != null && usersList.size() > 0) {

            for (UserWithProducts userWithProduct : usersList) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userWithProduct.getId());
                userInfo.setUID(userWithProduct.getuId());
                userInfo.setPic(userWithProduct.getProfilePic());
                userInfo.setFollowing(userWithProduct.isFollowing());
                userInfo.setInfluencer(userWithProduct.isInfluencer());
                userInfo.setFirstName(userWithProduct.getName());
                userInfo.setNoOfFollowers(userWithProduct.getNoOfFollowers());

                EcommUserHeaderViewModel ecommUserHeaderViewModel;
                totalList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_USERS_LIST_MARGIN_DEFAULT_HEIGHT));
                // A user with no followers gets the label "HIDE" instead of a count.
                if (userInfo.getNoOfFollowers() == 0) {
                    ecommUserHeaderViewModel = new EcommUserHeaderViewModel(userInfo, "HIDE", "Users_List_Page");
                } else {
                    ecommUserHeaderViewModel = new EcommUserHeaderViewModel(userInfo, "" + userInfo.getNoOfFollowers() + " Followers", "Users_List_Page");
                }
                totalList.add(ecommUserHeaderViewModel);

                if (userWithProduct.getStore().getEcommProductArrayList() != null && userWithProduct.getStore().getEcommProductArrayList().size() > 0) {
                    EcommFeedTitleViewModel ecommFeedTitleViewModel;
                    // A store with no title, or an empty one, is headed "Shop the Look".
                    if (userWithProduct.getStore().getTitle() != null && !userWithProduct.getStore().getTitle().isEmpty()) {
                        ecommFeedTitleViewModel = new EcommFeedTitleViewModel(userWithProduct.getStore().getTitle(), "", true, null, false, null);
                    } else {
                        ecommFeedTitleViewModel = new EcommFeedTitleViewModel("Shop the Look", "", true, null, false, null);
                    }
                    totalList.add(ecommFeedTitleViewModel);
                    List<EcommPostProductViewModel> postProductsList = new ArrayList<>();
                    for (EcommProduct product : userWithProduct.getStore().getEcommProductArrayList()) {
                        EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(product);
                        ecommPostProductViewModel.setStoreUserId(userInfo.getId());
                        postProductsList.add(ecommPostProductViewModel);
                    }
                    // The id comes from a random UUID's hash, so rebuilding the same user gives a
                    // new id each time. The products are copied into a new list.
                    EcommFeedListViewModel ecommFeedListViewModel = new EcommFeedListViewModel(UUID.randomUUID().hashCode(), new ArrayList(postProductsList), "#FFFFFF");
                    totalList.add(ecommFeedListViewModel);
                }

            }

            //add loadMore view Model

            if (usersList.size() > 9) {
                totalList.add(new EcommShowMoreViewModel("Loading more..."));
            }
        }
        return totalList;
    }

    /**
     * Sent between activities by ordinal, so adding or reordering constants changes how existing
     * extras decode.
     */
    public enum USERS_LIST_SCREEN {
        FOR_FOLLOWERS, //Users who followed the influencer
        FOR_LIKED_USERS, // Users who liked the feed
        FOR_PROMOTERS, // Users who promoted the product
        FOR_JSON_REQUEST, // Users fetched with a JSON request
    }

    /**
     * titleString is only filled from the title extra or by the FOR_JSON_REQUEST fallback.
     */
    String titleString = null;
    USERS_LIST_SCREEN usersListScreen;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    RecyclerView usersRecyclerView;
    private GridLayoutManager mLayoutManager;
    private Subscription postFollowSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event bus from calling back into a destroyed activity and its
        // adapter.
        RxEventBus.getInstance().unregister(postFollowSubscription);
    }
}
