/*
 * Shows the signed-in user's old posts as a paged, endlessly scrolling list. onCreate wires the
 * RecyclerView and adapter, reads the user id from the application object and requests page 1. A
 * successful response is handed to SpParserTask, and the parsed list comes back through
 * onParserSuccessFull, which builds or extends the view models and pushes the whole list into the
 * adapter. The shared currentPage drives every request: the scroll listener increments it before
 * fetching, an empty later page rolls it back, and a post deletion resets it to 1.
 */
package com.calretec.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.generic.RoundingParams;
import com.calretec.android.R;
import com.calretec.android.customui.BottomOffsetDecoration;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;

public class OldPostsListActivity extends BaseActivity implements SpVolleyCallback {

    private RecyclerView recycler_view_group_posts;
    private LinearLayout no_items_view_layout;
    private CustomTextView no_items_view_text, no_posts_add_text;
    private CardView postCard;
    private final static int IMAGE_EDIT_REQ_CODE = 3;
    int REQUEST_CODE = 2;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private UserInfo user;
    private String source = "";
    int redColor;
    private String userId;
    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    /**
     * One-based number of the page last requested; the scroll listener raises it before each fetch
     * and an empty later page lowers it again.
     */
    private int currentPage = 1;

    /**
     * Needs no extras, because the user id comes from the application object in onCreate.
     */
    public static void newActivity(Context context) {
        Intent intent = new Intent(context, OldPostsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_posts);
        getToolbarTitleView(this, getDefaultToolbar());
        setTitle("Old Posts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        redColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
        recycler_view_group_posts = findViewById(R.id.recycler_view_group_posts);
        no_items_view_layout = findViewById(R.id.no_items_view_layout);
        no_items_view_text = findViewById(R.id.no_items_view_text);
        no_posts_add_text = findViewById(R.id.no_posts_add_text);
        recycler_view_group_posts.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(OldPostsListActivity.this);
        recycler_view_group_posts.setLayoutManager(layoutManager);
        // getDimension converts the resource to pixels as a float; the cast drops any fraction.
        float px = getResources().getDimension(R.dimen.bottom_offset_dp);
        BottomOffsetDecoration bottomOffsetDecoration = new BottomOffsetDecoration((int) px);
        recycler_view_group_posts.addItemDecoration(bottomOffsetDecoration);
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // This helper's layout manager is the one the endless scroll listener watches in
        // initializeEndlessListener.
        ecommSetUpRecyclerAdapter = new EcommSetUpRecyclerAdapter(OldPostsListActivity.this, mRecyclerViewAdapter, recycler_view_group_posts, OldPostsListActivity.this, "Old_profile");
        RoundingParams roundingParams1 = RoundingParams.fromCornersRadius(5f);
        roundingParams1.setRoundAsCircle(true);
        // Read once here; every page request for this screen uses this id.
        userId = ((Calretec) getApplication()).getUser_2().getId();
        fetchData();
    }

    private void fetchData() {
        // The blocking dialog appears only for the first page, so loading more rows while
        // scrolling does not cover the list.
        if (currentPage == 1) {
            showProgressDialog(true);
        }
        fetchMyPosts();
    }

    private void fetchFeedData() {
        // Its parsed result goes through the same branch of onParserSuccessFull as the old-posts
        // request.
        SpApiManager.getInstance(this).getHomeFeed(this,currentPage);
    }
    private void fetchMyPosts() {
        // This activity is the callback, so the response arrives in onRequestSuccessFull with
        // GET_OLD_POSTS.
        SpApiManager.getInstance(this).getOldPosts(this, userId, currentPage);
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object error) {
        super.onCalretecFailure(requestType, error);

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface stream) {
        super.onRequestSuccessFull(requestType, stream);
        // Each stream is parsed by SpParserTask, which is given this activity, so the parsed
        // object is handled in onParserSuccessFull.
        switch (requestType) {
            case GET_HOME_FEED:
                new SpParserTask(this, SpRequestTypes.GET_HOME_FEED, stream).execute();
                break;
            case GET_OLD_POSTS:
                new SpParserTask(this, SpRequestTypes.GET_OLD_POSTS, stream).execute();
                break;
            default:
                break;
        }
    }


    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onAuthFailure(SpRequestEntity spRequestEntity) {
        super.onAuthFailure(spRequestEntity);

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        super.onFailure(error, requestType);
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
        super.onParserSuccessFull(requestType, object);
        dismissProgressDialog();
        switch (requestType) {
            case GET_HOME_FEED:
            case GET_OLD_POSTS:
                try {
                    if (object != null) {
                        // An empty later page means the list has run out: the page number is
                        // rolled back, so page 3 coming back empty leaves currentPage at 2 for the
                        // next scroll.
                        if (((ArrayList) object).isEmpty()) {
                            if (currentPage > 1) {
                                dismissProgressDialog();
                                currentPage--;
                                mRecyclerViewAdapter.hideLoadMore();
                            } else {
                                // An empty first page clears any old rows and swaps the list for
                                // the empty-state layout.
                                mRecyclerViewAdapter.setItems(new ArrayList<ViewModel>());
                                mRecyclerViewAdapter.hideLoadMore();
                                no_items_view_layout.setVisibility(View.VISIBLE);
                                recycler_view_group_posts.setVisibility(View.GONE);
                            }
                        } else {
                            ArrayList renderList = (ArrayList) object;
                            if (renderList != null && renderList.size() > 0) {
                                // On the first page the old scroll listeners are removed before a
                                // new one is added, so only one listener increments currentPage
                                // per scroll.
                                if (mRecyclerViewAdapter != null && currentPage == 1) {
                                    mRecyclerViewAdapter.clearViewStates();
                                    recycler_view_group_posts.clearOnScrollListeners();
                                    initializeEndlessListener();
                                }
                                // Later pages are appended to the existing builder; page 1 creates
                                // a new builder, dropping all earlier models.
                                if (ecommAddingComponentsToList != null && currentPage != 1)
                                    ecommAddingComponentsToList.addingComponentsToExistingList(renderList, currentPage);
                                else
                                    ecommAddingComponentsToList = new EcommAddingComponentsToList(OldPostsListActivity.this, renderList, OldPostsListActivity.this,
                                            true, "Home_Page");
                                ArrayList<ViewModel> arrayList = ecommAddingComponentsToList.getAllModelsList();
                                // The adapter receives the whole accumulated list each time, not
                                // only the new page.
                                mRecyclerViewAdapter.setItems(arrayList);
                                // A page of nine or fewer items is taken as the last: ten rows
                                // show the load-more row, nine hide it.
                                if (renderList.size() <= 9)
                                    mRecyclerViewAdapter.hideLoadMore();
                                else {
                                    mRecyclerViewAdapter.showLoadMoreOnce();
                                }
                                // Only a fresh first load, including the reload after a delete,
                                // jumps back to the top.
                                if (currentPage == 1)
                                    recycler_view_group_posts.smoothScrollToPosition(0);
                            }
                        }
                    }
                    // Checked even when the parsed object is null, so the list reappears whenever
                    // the adapter already holds items.
                    if (mRecyclerViewAdapter.getTotalmItems().size() > 0) {
                        no_items_view_layout.setVisibility(View.GONE);
                        recycler_view_group_posts.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
                break;
            case DELETE_POST:
                dismissProgressDialog();
                // After a deletion the list is rebuilt from page 1, which also shows the progress
                // dialog again.
                currentPage = 1;
                fetchData();
                showToast("Post Deleted");
                break;
            default:
                break;
        }
    }

    private void initializeEndlessListener() {
        // The page argument given to onLoadMore is ignored; currentPage remains the sole page
        // counter.
        EndlessRecyclerViewScrollListener endlessScrollListener =
                new EndlessRecyclerViewScrollListener(ecommSetUpRecyclerAdapter.getmLayoutManager()) {
                    @Override
                    public void scrolled(int dx, int dy) {
                    }

                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Increment first so fetchData requests the next page; an empty result
                        // undoes this in onParserSuccessFull.
                        currentPage++;
                        fetchData();
                    }
                };
        recycler_view_group_posts.addOnScrollListener(endlessScrollListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
