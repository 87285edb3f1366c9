/*
 * Shows a paged, pull-to-refresh shop feed in a recycler view that can autoplay videos, with a top
 * bar of cart, collections and home buttons. Loading starts once, through initiateFragmentCall,
 * which runs either from onCreateView when the host intent selects tab 1 or from an outside
 * caller. Requests go through SpApiManager, which reports back to this fragment as its
 * SpVolleyCallback. A successful response is parsed by SpParserTask and comes back in
 * onParserSuccessFull, which sorts the items, builds or extends the EcommAddingComponentsToList
 * model list and pushes it to the adapter. The refresh, load-more, success and failure paths all
 * share currentPage: it moves forward before each next-page request and steps back when a page
 * fails or comes back empty.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customui.EndlessRecyclerViewScrollListener;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.video.AutoPlayVideoRecyclerView;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoHolder;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.Collections;

public class SpShopFragment extends BaseFragment implements SpVolleyCallback {
    SwipeRefreshLayout homeCustomSwipeRefreshLayout;
    private LinearLayout home_layout, ecomm_cart_layout, collections_layout;
    private AutoPlayVideoRecyclerView mRecyclerView;
    ArrayList<ViewModel> allModels = new ArrayList<>();
    /**
     * Number of the page last requested, counting from 1. It stays 0 until initiateFragmentCall
     * first runs.
     */
    private int currentPage = 0;
    private String mParam1;
    private String mParam2;
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    /**
     * Guards initiateFragmentCall so that setup and the first request happen once per fragment
     * instance, even if both onCreateView and the host call it.
     */
    private boolean isFragmentLoaded = false;
    private Activity homeActivity;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    public EcommPostWebVideoHolder selectedEcommPostWebVideoHolder = null;

    public static SpShopFragment newInstance() {
        return new SpShopFragment();
    }


    public static final int MAX_SPAN_COUNT = 3;
    private CustomTextView cartCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_shop, container, false);
        homeCustomSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_activity_pull_to_refresh);
        home_layout = (LinearLayout) view.findViewById(R.id.home_layout);
        ecomm_cart_layout = (LinearLayout) view.findViewById(R.id.ecomm_cart_layout);
        collections_layout = (LinearLayout) view.findViewById(R.id.collections_layout);
        mRecyclerView = (AutoPlayVideoRecyclerView) view.findViewById(R.id.activity_new_home_ecom_recycler_view);
        cartCount = (CustomTextView) view.findViewById(R.id.shop_cartcount);
        homeCustomSwipeRefreshLayout.setEnabled(true);

        // The tracking event is tagged "Home_Page", and the same tag is passed to
        // SecureActionClickListener.
        ecomm_cart_layout.setOnClickListener(new SecureActionClickListener(getActivity(), new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View view) {
                // Any exception from reading the user or sending the tracking event is swallowed,
                // so a missing user never stops the cart screen from opening.
                try {
                    UserInfo user = ((Calretec) getActivity().getApplication()).getUser_2();
                    CalretecEventTracking.getInstance(getActivity()).sendCartTopNavEvent(getActivity(), "Home_Page" , user.getUserID());
                }catch (Exception e){

                }
                SpCartActivity.newActivity(getActivity());
            }
        }, "Home_Page"));

        collections_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ECommIntermediateActivity.newActivity(getActivity(), SpRequestUrls.getInstance(getActivity()).getRequestUrl(SpRequestTypes.GET_ECOMM_COLLECTIONS), null);
            }
        });


        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recreating the host activity rebuilds its fragments, and that rebuild is what
                // resets this feed.
                getActivity().recreate();
            }
        });

        // Loading starts here only when the intent's TAB_POSITION extra equals 1. Otherwise
        // nothing loads until initiateFragmentCall is called from outside.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().hasExtra(SpSwitchHomeActivity.TAB_POSITION) && getActivity().getIntent().getExtras().getInt(SpSwitchHomeActivity.TAB_POSITION) == 1) {

            initiateFragmentCall();

        }
        return view;

    }


    /**
     * This must run after onCreateView because it uses the inflated views. It also casts the
     * activity to SpSwitchHomeActivity, so it works only under that host.
     */
    public void initiateFragmentCall() {
        if (!isFragmentLoaded) {
            isFragmentLoaded = true;
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
            currentPage = 1;
            ((SpSwitchHomeActivity) getActivity()).showProgressDialog();
            // EcommSetUpRecyclerAdapter supplies the layout manager that initializeEndlessListener
            // needs, so it has to be built before that call.
            mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
            ecommSetUpRecyclerAdapter = new EcommSetUpRecyclerAdapter(getContext(), mRecyclerViewAdapter, mRecyclerView, this, "Home_Shop", this);


            currentPage = 1;
            ((SpSwitchHomeActivity) getActivity()).showProgressDialog();
            // Requests the first page. The reply arrives in onRequestSuccessFull, or in onFailure
            // if the request fails.
            SpApiManager.getInstance(getActivity()).getNewEcommHome(SpShopFragment.this, currentPage);
            // A refresh restarts from page 1. The page-1 success path then clears every scroll
            // listener and builds a fresh endless listener.
            homeCustomSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    currentPage = 1;
                    SpApiManager.getInstance(getActivity()).getNewEcommHome(SpShopFragment.this, currentPage);
                    mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
                }
            });
            initializeEndlessListener();
            setCartCount();
        }
    }

    @Override
    public void onResume() {
        // Clears any leftover refresh spinner each time the fragment resumes.
        if (homeCustomSwipeRefreshLayout.isShown()) {
            homeCustomSwipeRefreshLayout.setRefreshing(false);
        }
        super.onResume();
        // Re-reads the count on each resume, so changes made while this fragment was not in front
        // show up.
        setCartCount();
    }

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    /**
     * The page argument of onLoadMore is ignored and the fragment's own counter is used instead.
     * The counter is raised before the request, and onFailure or an empty reply lowers it again.
     */
    private void initializeEndlessListener() {
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(ecommSetUpRecyclerAdapter.getmLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                //Load more data further
                currentPage = currentPage + 1;
                SpApiManager.getInstance(getActivity()).getNewEcommHome(SpShopFragment.this, currentPage);
            }

            @Override
            public void scrolled(int dx, int dy) {
                // Passes every scroll delta to the recycler view so it can check which holder is
                // now in position.
                mRecyclerView.checkPositionHolder(dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }


    /**
     * The badge shows only when a user is present and the count is above 0. A count of 3 shows
     * "3", while 0 hides it. The text is set even when the badge ends up hidden.
     */
    public void setCartCount() {
        if (((Calretec) getActivity().getApplication()).getUser_2() != null) {
            int count = ((Calretec) getActivity().getApplication()).getCartCount();
            cartCount.setText(count + "");
            if (count > 0) {
                cartCount.setVisibility(View.VISIBLE);
                cartCount.invalidate();
            } else cartCount.setVisibility(View.GONE);
        } else cartCount.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e("on pause home");
    }

    /**
     * Only GET_ECOMM_HOME is handled. The raw stream goes to SpParserTask, which reports back
     * through onParserSuccessFull with this fragment as the callback.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStreamMarker) {
        switch (requestType) {
            case GET_ECOMM_HOME:
                new SpParserTask(SpShopFragment.this, SpRequestTypes.GET_ECOMM_HOME, inputStreamMarker).execute();
                break;

        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object data) {
        switch (requestType) {
            case GET_ECOMM_HOME:
                // Null data skips all list work, but the progress dialog is still dismissed
                // further down.
                if (data != null) {
                    try {
                        ArrayList ecommPlpModelObjects = (ArrayList) data;
                        // An empty page past page 1 hides the load-more footer and steps the
                        // counter back. For example, if page 4 comes back empty, currentPage
                        // returns to 3, so the next load-more asks for page 4 again. An empty
                        // first page changes nothing.
                        if (ecommPlpModelObjects.isEmpty()) {
                            if (currentPage > 1) {
                                mRecyclerViewAdapter.hideLoadMore();
                                currentPage = currentPage - 1;
                            }
                        } else {
                            ArrayList ecommPlpModelObjects1 = (ArrayList) data;
                            // The sort needs mutually comparable elements. A ClassCastException
                            // would land in the catch below and only be logged.
                            Collections.sort(ecommPlpModelObjects1);
                            if (ecommPlpModelObjects1 != null) {
                                // A page-1 result that arrives while the refresh layout is on
                                // screen resets the adapter's view states, rebuilds the endless
                                // listener and stops the refresh spinner.
                                if (mRecyclerViewAdapter != null && currentPage == 1) {
                                    if (homeCustomSwipeRefreshLayout.isShown()) {
                                        mRecyclerViewAdapter.clearViewStates();
                                        mRecyclerView.clearOnScrollListeners();
                                        endlessRecyclerViewScrollListener = null;
                                        initializeEndlessListener();
                                        homeCustomSwipeRefreshLayout.setRefreshing(false);
                                    }

                                }

                                // Pages after the first append to the existing builder. Page 1, or
                                // having no builder yet, creates a new builder, which replaces the
                                // earlier list.
                                if (ecommAddingComponentsToList != null && currentPage != 1) {
                                    ecommAddingComponentsToList.addingComponentsToExistingList(ecommPlpModelObjects1, currentPage);
                                } else {
                                    ecommAddingComponentsToList = new EcommAddingComponentsToList(getActivity(), ecommPlpModelObjects1, SpShopFragment.this, true, "Home_Page");
                                }

                                ArrayList<ViewModel> currentItems = ecommAddingComponentsToList.getAllModelsList();
                                // The whole accumulated list is handed to the adapter each time,
                                // not just the new page.
                                mRecyclerViewAdapter.setItems(currentItems);

                                // A page of 9 or fewer items is treated as the last one and hides
                                // the footer. A page of 10 or more shows the load-more footer
                                // once.
                                if (ecommPlpModelObjects1.size() <= 9)
                                    mRecyclerViewAdapter.hideLoadMore();
                                else
                                    mRecyclerViewAdapter.showLoadMoreOnce();
                                // A page-1 result, such as one from a refresh, scrolls the list
                                // back to the top.
                                if (currentPage == 1) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                }
                // Runs for every GET_ECOMM_HOME parse result, including empty data and caught
                // exceptions, so the dialog is always dismissed.
                if (getActivity() instanceof SpSwitchHomeActivity) {
                    ((SpSwitchHomeActivity) getActivity()).dismissProgressDialog();
                }
                break;
        }
    }

    /**
     * A failed page past the first steps the counter back so the next load-more retries it. For
     * example, if page 3 fails, currentPage goes back to 2. Page 1 is left as it is.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        if (requestType == SpRequestTypes.GET_ECOMM_HOME) {
            if (currentPage > 1) {
                currentPage = currentPage - 1;
            }
            if (getActivity() instanceof SpSwitchHomeActivity) {
                ((SpSwitchHomeActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;

    public void showViews() {

    }

    public void hideViews() {
    }

    /**
     * Returns early when the view is not yet created. Otherwise it stops every VideoHolder between
     * the smallest and largest visible adapter positions.
     */
    public void pauseAllPlayingVideos() {

        if (mRecyclerView == null) return;

        int[] limitPos = getLimitPositionInScreen();
        for (int i = limitPos[0]; i <= limitPos[1]; i++) {

            RecyclerView.ViewHolder holder1 = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder1 instanceof VideoHolder) {
                VideoHolder holderForAdapterPosition = (VideoHolder) holder1;
                holderForAdapterPosition.stopVideo();
            }

        }
    }

    // Smallest and largest positions among the partially and fully visible items
    private int[] getLimitPositionInScreen() {
        // Each of the four lookups returns RecyclerView.NO_POSITION (-1) when nothing matches,
        // such as no fully visible item. The min can then be -1, which yields a null holder and is
        // skipped by the instanceof check. For example, with first visible 2, first complete 3,
        // last complete 5 and last visible 6, the result is [2, 6]. The casts require a
        // LinearLayoutManager.
        int firstVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int firstCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int lastCompletelyVisible = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int[] limitPosition = {Math.min(Math.min(firstVisible, firstCompletelyVisible), Math.min(lastVisible, lastCompletelyVisible)), Math.max(Math.max(firstVisible, firstCompletelyVisible), Math.max(lastVisible, lastCompletelyVisible))};
        return limitPosition;
    }
}
