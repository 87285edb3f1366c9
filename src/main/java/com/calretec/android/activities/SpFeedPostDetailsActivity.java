/*
 * Shows one feed post, fetched by its id, as a list of card view models in a RecyclerView.
 * onCreate reads postId and calls fetchData. Each response is parsed by SpParserTask and arrives
 * in onParserSuccessFull, which builds the cards from the PostDetails list and fills the adapter.
 * Follow and unfollow results change the following flag on a header's user. Two event-bus
 * subscriptions refetch the post on a DetailChange event and update matching user headers on a
 * UserInfo event, and onDestroy cancels both.
 */
package com.calretec.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.customui.BottomOffsetDecoration;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.listeners.UrlClickHandler;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.util.AppRedirectionUtility;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import java.util.List;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;

public class SpFeedPostDetailsActivity extends BaseActivity implements SpVolleyCallback {


    /**
     * onCreate fetches only when this "postId" extra is present.
     */
    public static void newSpFeedPostDetails(Context context, String postId) {
        Intent intent = new Intent(context, SpFeedPostDetailsActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    RecyclerView postDetailsRecyclerView;
    private LinearLayoutManager layoutManager;

    UrlClickHandler urlClickHandler;
    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    String postId = null;
    /**
     * Both subscriptions are created in initListener and released in onDestroy.
     */
    private Subscription detailsDataChangeSubscription;
    private Subscription postDetailsFollowSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_post_details);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(SpFeedPostDetailsActivity.this, mToolbar);
        getSupportActionBar().setTitle("Post Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        postDetailsRecyclerView = findViewById(R.id.recycler_view_post_details);
        // Tapped links are passed to AppRedirectionUtility; other view clicks are ignored.
        urlClickHandler = new UrlClickHandler() {
            @Override
            public void onUrlClicked(Uri uri) {
                new AppRedirectionUtility(SpFeedPostDetailsActivity.this).extractShortenToLength(uri);
            }

            @Override
            public void onViewClicked(boolean isUrlClicked) {
            }
        };

        layoutManager = new LinearLayoutManager(this);
        postDetailsRecyclerView.setLayoutManager(layoutManager);

        // getDimension returns the value already scaled to pixels, and it is truncated to an int
        // for the bottom spacing of the list.
        float bottomOffsetDp = getResources().getDimension(R.dimen.bottom_offset_dp);

        final BottomOffsetDecoration bottomOffsetDecoration =
                new BottomOffsetDecoration((int) bottomOffsetDp);
        postDetailsRecyclerView.addItemDecoration(bottomOffsetDecoration);
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // Queried later for the selected view model when a follow or unfollow result arrives.
        ecommSetUpRecyclerAdapter = new EcommSetUpRecyclerAdapter(this, mRecyclerViewAdapter, postDetailsRecyclerView, SpFeedPostDetailsActivity.this, "POST_DETAILS");
        // Without a postId no request is made and the list stays empty, but the bus listeners are
        // still registered.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("postId")) {
            postId = getIntent().getExtras().getString("postId");
            fetchData();
        }
        initListener();
    }

    private void fetchData() {
        // Also runs again whenever a DetailChange event is posted, which reloads the whole post.
        showProgressDialog(true);
        SpApiManager.getInstance(SpFeedPostDetailsActivity.this).getFeedPostDetails(postId, SpFeedPostDetailsActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, final SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(spRequestTypes, spInputStreamMarkerInterface);
        // Only the post details and follow and unfollow responses are parsed. The parser reports
        // back through onParserSuccessFull, and other request types get only the base class
        // handling.
        switch (spRequestTypes) {
            case GET_POST_DETAILS:
                new SpParserTask(this, spRequestTypes, spInputStreamMarkerInterface).execute();
                break;

            case CREATE_FOLLOW_USER:
                new SpParserTask(this, SpRequestTypes.CREATE_FOLLOW_USER, spInputStreamMarkerInterface).execute();
                break;

            case DELETE_FOLLOW_USER:
                new SpParserTask(this, SpRequestTypes.DELETE_FOLLOW_USER, spInputStreamMarkerInterface).execute();
                break;
        }
    }

    /**
     * Post of the first card, used as the fallback owner for follow results when no header view
     * model is selected.
     */
    FeedPost feedPost = null;

    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object output) {
        super.onParserSuccessFull(spRequestTypes, output);
        dismissProgressDialog();
        switch (spRequestTypes) {
            case GET_POST_DETAILS:
                if (output != null) {
                    // The output is cast to a list of PostDetails. All cards are shown, but only
                    // the first card's post is kept in feedPost. An empty list leaves the screen
                    // as it was.
                    ArrayList<EcommParentCard> list = PostUtils.toFeedPostCards((List<PostDetails>) output);
                    if (list != null && list.size() > 0) {
                        feedPost = list.get(0).getFeedPost();
                        ecommAddingComponentsToList = new EcommAddingComponentsToList(this, list, SpFeedPostDetailsActivity.this, true, "POST_DETAILS");
                        mRecyclerViewAdapter.hideLoadMore();
                        // Replaces the adapter's items with every model built from the cards,
                        // after hiding the load-more row.
                        mRecyclerViewAdapter.setItems(ecommAddingComponentsToList.getAllModelsList());
                        postDetailsRecyclerView.smoothScrollToPosition(0);
                    }
                }
                break;

            case CREATE_FOLLOW_USER:
                if (ecommSetUpRecyclerAdapter != null) {
                    // The selected model is cast to the user header type. When none is selected,
                    // the user of the loaded post is updated instead. Only the model's flag
                    // changes here, with no adapter notification.
                    EcommUserHeaderViewModel ecommFeedPostUserProfileviewModel = (EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                    UserInfo userInfo;
                    if (ecommFeedPostUserProfileviewModel == null) {
                        userInfo = feedPost.getUserInfo();
                    } else {
                        userInfo = ecommFeedPostUserProfileviewModel.getFeedPost().getUserInfo();
                    }
                    userInfo.setFollowing(true);

                }
                break;

            case DELETE_FOLLOW_USER:
                if (ecommSetUpRecyclerAdapter != null) {
                    EcommUserHeaderViewModel ecommFeedPostUserProfileviewModel = (EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                    UserInfo userInfo;
                    if (ecommFeedPostUserProfileviewModel == null) {
                        userInfo = feedPost.getUserInfo();
                    } else {
                        userInfo = ecommFeedPostUserProfileviewModel.getFeedPost().getUserInfo();
                    }
                    // Same lookup as the follow case, but it clears the following flag.
                    userInfo.setFollowing(false);

                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object output) {
        super.onCalretecFailure(requestType, output);
        dismissProgressDialog();
        switch (requestType) {
            // A failed details request shows a message and closes the screen, so a missing post
            // never leaves an empty page open.
            case GET_POST_DETAILS:
                showToast("Sorry, this post doesn't exist");
                finish();
                break;
            case GET_SHARE_POPUP:
                ResultInfo resultInfo = (ResultInfo) output;
                showToast(resultInfo.getMessage());
                // After a failed share popup request the message is shown and the
                // "shareAndEarnPopUp" preference is set to false.
                SpSharedPreferences.getInstance(this).put("shareAndEarnPopUp", false);
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes spRequestTypes) {
        super.onFailure(volleyError, spRequestTypes);
        // A network failure only hides the progress dialog and leaves the current list in place.
        dismissProgressDialog();
    }

    private void initListener() {
        detailsDataChangeSubscription = RxEventBus.getInstance().register(EcommProductDetailActivity.DetailChange.class, new Action1<EcommProductDetailActivity.DetailChange>() {
            @Override
            public void call(EcommProductDetailActivity.DetailChange detailChange) {
                fetchData();
            }
        });

        // For each header model whose user id matches the event's id, ignoring case, it copies the
        // following state and sets justFollowing. It then puts a new header model, tagged
        // "Home_Page", in that position and notifies the adapter. Models of any other type are
        // skipped.
        postDetailsFollowSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo changedUser) {
                if (mRecyclerViewAdapter != null) {
                    EcommUserHeaderViewModel ecommFeedPostUserProfileviewModel = null;
                    UserInfo userInfo = null;
                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        ViewModel templvm = mRecyclerViewAdapter.getTotalmItems().get(i);
                        if (templvm instanceof EcommUserHeaderViewModel) {
                            if (templvm instanceof EcommUserHeaderViewModel) {
                                FeedPost feedPost = ((EcommUserHeaderViewModel) templvm).getFeedPost();
                                userInfo = feedPost.getUserInfo();
                                if (userInfo.getId().equalsIgnoreCase(changedUser.getId())) {
                                    userInfo.setFollowing(changedUser.isFollowing());
                                    userInfo.setJustFollowing(true);
                                    feedPost.setUserInfo(userInfo);
                                    ecommFeedPostUserProfileviewModel = new EcommUserHeaderViewModel(feedPost, "Home_Page");
                                }
                            }
                            // userInfo here is the current header's user, set just above, so only
                            // a matching header is replaced.
                            if (userInfo.getId().equalsIgnoreCase(changedUser.getId())) {
                                mRecyclerViewAdapter.getTotalmItems().set(i, ecommFeedPostUserProfileviewModel);
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are released so that events posted after the screen is destroyed no
        // longer refetch data or touch its adapter.
        RxEventBus.getInstance().unregister(postDetailsFollowSubscription);
        RxEventBus.getInstance().unregister(detailsDataChangeSubscription);
    }

    @Override
    public void onProgressBarCancelled() {
    }
}
