/*
 * Shows a two-column staggered grid of posts for a hashtag, for bookmarked posts, or for a card's
 * action URL, as picked by the Purpose passed to newActivity. onCreate reads the intent extras and
 * calls initUI, which builds the grid and registers event-bus subscriptions, before fetchTagData
 * requests page currentPage through SpApiManager. Raw responses go to SpParserTask, and parsed
 * page lists are applied in onParserSuccessFull, where PostDetails become post-image view models.
 * An endless scroll listener raises currentPage and fetches again while isLoadingData is false,
 * and failures or empty later pages step the page back. The subscriptions copy like, bookmark and
 * follow changes into the adapter's items, and onDestroy unregisters all four.
 */
package com.calretec.android.posts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.customui.EndlessStaggeredViewScrollListener;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.modelObjects.PostUpdate;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText.EcommPostTextViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.android.widgets.EcommItemDecoration;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class SpChannelDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the hashtag string read in onCreate when the purpose is TAG_DETAILS.
     */
    public static String HASHTAG = "hashtag";
    /**
     * Intent extra key for the Purpose enum, stored as a Serializable and cast back in onCreate.
     */
    public static String PURPOSE = "purpose";
    /**
     * onActivityResult compares the returned result code, not the request code, against this value
     * before reading the "paths" extra.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    static final String JSON_OBJECT = "jsonObject";
    static final String ACTION_URL = "actionUrl";
    /**
     * Optional request body for CARD_CLICK. It stays null when the extra is missing, fails to
     * parse, or parses to an empty object.
     */
    JSONObject postJsonObject;
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    private Subscription postLikeSubscription;
    private CustomTextView no_items_view_text;
    private LinearLayout no_items_view_layout;
    private RecyclerView recycler_view_group_posts;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Purpose purpose;
    /**
     * One-based page index. It is raised before each load-more fetch and lowered again when a
     * later page comes back empty or fails, so the next scroll retries the same page.
     */
    private int currentPage = 1;
    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;
    int redColor;
    /**
     * Set to true once a follow update has replaced an item in the adapter. Nothing in this class
     * reads it.
     */
    boolean refreshRecyclerView = false;
    Subscription likeUpdateSubscription;
    EndlessStaggeredViewScrollListener endlessRecyclerViewScrollListener = null;
    /**
     * Guards against overlapping page loads. fetchTagData sets it, and the parser and failure
     * callbacks clear it. onLoadMore returns early while it is true.
     */
    boolean isLoadingData = false;
    /**
     * Read from the application object in initUI. setVideoPosting writes the application-wide
     * value, not this field.
     */
    VideoImagePostObj videoImagePostObj=null;

    /**
     * Request URL for CARD_CLICK. It is also parsed for a channel_id query parameter when a post
     * is opened.
     */
    String actionUrl = null;

    /**
     * Start new ChannelActivity based on the purpose.
     */
    public static void newActivity(Activity activity, String tag, String jsonObject, String actionUrl, Purpose purpose) {
        // The JSON extra is added only when non-null, so onCreate's hasExtra check tells a missing
        // body apart from one that was passed. The action URL is put even when null.
        Intent intent = new Intent(activity, SpChannelDetailActivity.class);
        intent.putExtra(HASHTAG, tag);
        intent.putExtra(PURPOSE, purpose);
        if (jsonObject != null) {
            intent.putExtra(JSON_OBJECT, jsonObject);

        }
        intent.putExtra(ACTION_URL, actionUrl);
        activity.startActivity(intent);

    }

    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private Subscription newPostSubscription;
    private String hashtag;
    private CustomTextView tagText;
    private CustomTextView no_posts_add_text;
    private Subscription postFollowSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initUI, because initUI looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_channel_detail);
        // Purpose travels as a Serializable extra, which an enum satisfies, so it is cast straight
        // back to the enum.
        purpose = (Purpose) getIntent().getExtras().getSerializable(PURPOSE);


        Toolbar toolbar = findViewById(R.id.channel_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initUI registers all event-bus subscriptions and sets up the adapter before the first
        // fetch below, so early results have an adapter to land in.
        initUI();
        if (purpose == Purpose.TAG_DETAILS) {
            if (getIntent().hasExtra(HASHTAG)) {
                hashtag = getIntent().getExtras().getString(HASHTAG);
                // Strips one leading '#' so the stored hashtag is bare, then the label adds
                // exactly one back. For example "#sale" and "sale" both store "sale" and show
                // "#sale", while "##sale" stores "#sale" and shows it unchanged.
                hashtag = (hashtag.startsWith("#") ? hashtag.substring(1)
                        : hashtag);
                tagText.setText(hashtag.startsWith("#") ? hashtag
                        : "#" + hashtag);


            }
        } else if (purpose == Purpose.CARD_CLICK) {
            if (getIntent().hasExtra(ACTION_URL)) {
                actionUrl = getIntent().getExtras().getString(ACTION_URL);
            }
            try {

                if (getIntent().hasExtra(JSON_OBJECT)) {
                    postJsonObject = new JSONObject(getIntent().getExtras().getString(JSON_OBJECT));
                }

                // An empty object such as "{}" is set to null, so an empty body and a missing body
                // are passed on the same way.
                if (postJsonObject != null && postJsonObject.length() == 0) {
                    postJsonObject = null;
                }

            } catch (JSONException e) {
                // A malformed JSON extra is only logged, and postJsonObject stays null for the
                // fetch.
                DebugLog.e("" + e);
            }


        }

        // Cleared before the first fetch so it starts from a known state. fetchTagData sets it
        // again right away.
        isLoadingData = false;

        fetchTagData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen rather than going to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initUI() {
        // Resolved for the current theme. It is stored for later use and not applied inside this
        // method.
        redColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
        recycler_view_group_posts = findViewById(R.id.recycler_view_group_posts);

        EcommItemDecoration ecommItemDecoration = new EcommItemDecoration();
        recycler_view_group_posts.addItemDecoration(ecommItemDecoration);


        no_items_view_layout = findViewById(R.id.no_items_view_layout);
        no_items_view_text = findViewById(R.id.no_items_view_text);
        no_posts_add_text = findViewById(R.id.no_posts_add_text);
        tagText = findViewById(R.id.tv_tag_text);
        postCard = findViewById(R.id.card_post);


        // Two vertical columns. Moving items between spans lets the grid close gaps left by items
        // of different heights.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recycler_view_group_posts.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // Only the post-image renderer and the load-more renderer are registered, so the grid can
        // draw only those two view model types.
        mRecyclerViewAdapter.registerRenderer(createEcommPostImageRenderer());
        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, this));
        recycler_view_group_posts.setAdapter(mRecyclerViewAdapter);


        setListeners();
        initSubs();
        registerSubscription();
        likeUpdateSubscription();
        // Takes the application-wide video or image post object current at the time the screen was
        // built.
        videoImagePostObj = ((Calretec)getApplication()).getVideoImagePostObj();
    }

    private void fetchTagData() {

        // The blocking progress dialog appears only for the first page. Later pages rely on the
        // load-more row instead.
        if (currentPage == 1) {
            showProgressDialog();
        }
        // Set before the request is sent, so a scroll event arriving before the response cannot
        // start a second fetch for the next page.
        isLoadingData = true;
        if (purpose == Purpose.TAG_DETAILS) {
            // Exactly one of the three purposes sends a request. Any other purpose value sends
            // nothing, and isLoadingData stays true until onResume clears it.
            SpApiManager.getInstance(this).getChannelDetails(this, hashtag, currentPage);
        } else if (purpose == Purpose.BOOKMARK_POSTS) {
            SpApiManager.getInstance(this).getBookmarkedPosts(this, currentPage);
        } else if (purpose == Purpose.CARD_CLICK) {
            SpApiManager.getInstance(this).getChannelDetailsPostMethod(this, actionUrl, postJsonObject, currentPage);
        }
    }

    private void setListeners() {
        no_posts_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initSubs() {

        // Replaces every post-image item whose feed post id matches the posted view model, then
        // redraws the whole list.
        postLikeSubscription = RxEventBus.getInstance().register(EcommPostImageViewModel.class, new Action1<EcommPostImageViewModel>() {
            @Override
            public void call(EcommPostImageViewModel ecommPostImageViewModel) {

                if (mRecyclerViewAdapter != null) {


                    // Scans the whole list instead of stopping at the first hit, so every
                    // duplicate entry of the same post is replaced.
                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        ViewModel model = mRecyclerViewAdapter.getTotalmItems().get(i);
                        if (model instanceof EcommPostImageViewModel) {

                            EcommPostImageViewModel model1 = (EcommPostImageViewModel) model;
                            if (ecommPostImageViewModel.getFeedPost().getId() == model1.getFeedPost().getId()) {
                                mRecyclerViewAdapter.getTotalmItems().set(i, ecommPostImageViewModel);
                            }


                        }
                    }


                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

        // Copies follow state from a posted UserInfo into user headers and into individual-user
        // entries nested in horizontal lists, matching user ids without regard to case.
        postFollowSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {

                if (mRecyclerViewAdapter != null) {
                    UserInfo userInfo1 = null;
                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        ViewModel model = mRecyclerViewAdapter.getTotalmItems().get(i);
                        if (model instanceof EcommUserHeaderViewModel || model instanceof EcommFeedListViewModel) {
                            ViewModel viewModel1 = null;
                            if (model instanceof EcommUserHeaderViewModel) {
                                EcommUserHeaderViewModel model1 = (EcommUserHeaderViewModel) model;
                                FeedPost feedPost = model1.getFeedPost();
                                userInfo1 = feedPost.getUserInfo();
                                if (userInfo1.getId().equalsIgnoreCase(userInfo.getId())) {
                                    userInfo1.setFollowing(userInfo.isFollowing());
                                    userInfo1.setJustFollowing(userInfo.isJustFollowing());
                                    feedPost.setUserInfo(userInfo1);
                                    // A new header model is built around the same FeedPost, whose
                                    // UserInfo now carries the updated flags, so the adapter sees
                                    // a new item at this position.
                                    viewModel1 = new EcommUserHeaderViewModel(
                                            feedPost, "Home_Feed"
                                    );
                                } else {
                                    viewModel1 = null;
                                }

                            } else if (model instanceof EcommFeedListViewModel) {

                                EcommFeedListViewModel ecommFeedListViewModel = (EcommFeedListViewModel) model;
                                // A horizontal list is treated as a list of users only when its
                                // first item is an individual-user model. Every item is then cast
                                // to that type.
                                if (ecommFeedListViewModel.getItems().size() > 0 && ecommFeedListViewModel.getItems().get(0) instanceof EcommIndividualUserViewModel) {
                                    for (int j = 0; j < ecommFeedListViewModel.getItems().size(); j++) {


                                        EcommIndividualUserViewModel ecommIndividualUserViewModel = (EcommIndividualUserViewModel) ecommFeedListViewModel.getItems().get(j);
                                        userInfo1 = ecommIndividualUserViewModel.getEcommChildCard().getUserInfo();
                                        if (userInfo1.getId().equalsIgnoreCase(userInfo.getId())) {
                                            userInfo1.setFollowing(userInfo.isFollowing());
                                            userInfo1.setJustFollowing(userInfo.isJustFollowing());
                                            // The replacement child card carries only the updated
                                            // UserInfo. No other field from the old card is copied
                                            // into it.
                                            EcommChildCard ecommChildCard = new EcommChildCard();
                                            ecommChildCard.setUserInfo(userInfo1);
                                            EcommIndividualUserViewModel model1 = new EcommIndividualUserViewModel(ecommChildCard);
                                            // This writes into the horizontal list's own item
                                            // list, so a matching user is updated there even when
                                            // the outer check below does not pass.
                                            ecommFeedListViewModel.getViewModelArrayList().set(j, model1);

                                        }
                                    }
                                    viewModel1 = ecommFeedListViewModel;

                                } else
                                    viewModel1 = null;

                            }
                            // For a horizontal list, userInfo1 now holds the user of its last
                            // entry, so the outer item is re-set only when that last entry's id
                            // matches the event.
                            if (userInfo1.getId().equalsIgnoreCase(userInfo.getId())&&viewModel1!=null) {
                                mRecyclerViewAdapter.getTotalmItems().set(i, viewModel1);

                                mRecyclerViewAdapter.notifyDataSetChanged();
                                refreshRecyclerView = true;
                            }
                        }

                    }
                }
            }
        });


    }

    /**
     * Stores the post object on the application object, not on this activity's videoImagePostObj
     * field.
     */
    public void setVideoPosting(VideoImagePostObj videoPosting) {
       ((Calretec)getApplication()).setVideoImagePostObj(videoPosting);
    }

    private void updateNoPostLayout() {
        // A count of zero or one is treated as empty, so a list holding a single row still shows
        // the "No Posts to show" message.
        if (mRecyclerViewAdapter.getItemCount() <= 1) {
            no_items_view_layout.setVisibility(View.VISIBLE);
            no_items_view_text.setText(" No Posts to show ");
        } else {
            no_items_view_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Each subscription registered in initUI is unregistered here, before super.onDestroy, so
        // bus events stop reaching this activity's adapter after it is destroyed.
        RxEventBus.getInstance().unregister(newPostSubscription);
        RxEventBus.getInstance().unregister(postLikeSubscription);
        RxEventBus.getInstance().unregister(postFollowSubscription);
        RxEventBus.getInstance().unregister(likeUpdateSubscription);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestName, SpInputStreamMarkerInterface result) {
        // Each listed request type gets its own SpParserTask with the raw result. Types not listed
        // here are not parsed by this override.
        super.onRequestSuccessFull(requestName, result);
        switch (requestName) {

            case PRODUCTLIKES: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.PRODUCTLIKES, result);
                parserTask.execute();
                break;
            }
            case WISHLIST_PRODUCT: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.WISHLIST_PRODUCT, result);
                parserTask.execute();
                break;
            }

            case TAG_DETAILS: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.TAG_DETAILS, result);
                parserTask.execute();
                break;
            }

            case GET_MY_POSTS: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.GET_MY_POSTS, result);
                parserTask.execute();
                break;
            }


            case POST_LIKE: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.POST_LIKE, result);
                parserTask.execute();
                break;
            }

            case DELETE_POST: {
                SpParserTask parserTask = new SpParserTask(this, SpRequestTypes.DELETE_POST, result);
                parserTask.execute();
                break;
            }

        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestName, Object object) {
        super.onParserSuccessFull(requestName, object);
        // Dismissed before the switch for every parsed response, so the first-page dialog closes
        // whichever request finished.
        dismissProgressDialog();
        switch (requestName) {
            case PRODUCTLIKES:
                ResultInfo productLikesResponse = (ResultInfo) object;
                if (productLikesResponse.getIsSucess()) {
                    showToast("Liked status updated");

                }

                break;
            case WISHLIST_PRODUCT:
                dismissProgressDialog();
                ResultInfo result = (ResultInfo) object;
                if (result.getIsSucess()) {
                    showToast("Product added to Wishlist");

                    // The application-wide wishlist count is raised by one only when the server
                    // reports success.
                    int wishListCount = ((Calretec) getApplication()).getWishListCount();
                    ((Calretec) getApplication()).setWishListCount(wishListCount + 1);
                }

                break;

            case TAG_DETAILS:
            case BOOKMARKED_POSTS:
                try {
                    isLoadingData = false;
                    if (object != null) {
                        // An empty page past the first means the end has been reached. The
                        // load-more row is hidden and the page is stepped back. For example, if
                        // page 3 returns nothing, currentPage goes back to 2, and the next
                        // onLoadMore asks for page 3 again.
                        if (((ArrayList) object).isEmpty()) {

                            if (currentPage > 1) {
                                mRecyclerViewAdapter.hideLoadMore();
                                currentPage = currentPage - 1;
                            }
                        } else {
                            dismissProgressDialog();
                            if (((ArrayList) object) != null) {
                                mRecyclerViewAdapter.clearViewStates();
                                // All scroll listeners are removed and a fresh endless listener is
                                // attached after each page with data, so only one listener fetches
                                // at a time and its counters start again.
                                recycler_view_group_posts.clearOnScrollListeners();

                                initializeEndlessListener();

                                if (mRecyclerViewAdapter != null
                                        && currentPage > 1) {

                                }
                                // Page 1 replaces the adapter's items, and any later page is
                                // appended after the items already shown.
                                if (currentPage == 1) {
                                    mRecyclerViewAdapter.setItems(convertToPostImageModel((ArrayList<PostDetails>) object));
                                } else {

                                    mRecyclerViewAdapter.addItems(convertToPostImageModel((ArrayList<PostDetails>) object), false);
                                }
                                // Adds a load-more row once after each non-empty page.
                                mRecyclerViewAdapter.showLoadMoreOnce();
                            }

                        }

                        // Runs for any non-null result, empty or not. With an empty first page,
                        // the adapter holds at most the old rows, and the empty view appears when
                        // the count is one or fewer.
                        updateNoPostLayout();
                    }
                } catch (Exception e) {
                    // Any failure while applying a page, such as a cast of an unexpected result
                    // type, is only logged. isLoadingData was already cleared above.
                    DebugLog.e("" + e);

                }

                break;

            case DELETE_POST:
                showToast("Post Deleted");
                break;

            case DELETE_WISHLIST_PRODUCT:
                ResultInfo mResult = (ResultInfo) object;
                if (mResult.getIsSucess()) {
                    showToast("Item removed from Wishlist");
                }
                break;
        }

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestName, Object object) {
        super.onCalretecFailure(requestName, object);

        // The dialog is dismissed for every failed request, whatever its type.
        dismissProgressDialog();

        switch (requestName) {
            case WISHLIST_PRODUCT:
                if (ecommSetUpRecyclerAdapter != null) {
                    // The product the user acted on is taken from the setup adapter's selected
                    // model and its wishlist flag is set back to false before being written into
                    // the list.
                    EcommPostProductViewModel ecommPostProductViewModel = (EcommPostProductViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                    ecommPostProductViewModel.getEcommProduct().setProductAddedToWishList(false);
                    updateFeedList(ecommPostProductViewModel, requestName);

                }
                break;

            case POST_LIKE:
                if (ecommSetUpRecyclerAdapter != null) {
                    // The selected post's liked flag is set back to false. updateFeedList replaces
                    // items only for WISHLIST_PRODUCT, so here the change stays on the selected
                    // model itself.
                    EcommPostImageViewModel ecommPostImageViewModel = (EcommPostImageViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                    ecommPostImageViewModel.getFeedPost().setPostLiked(false);
                    updateFeedList(ecommPostImageViewModel, requestName);
                }
                break;
            case GET_MY_POSTS:
                isLoadingData = false;
                break;
            case TAG_DETAILS:
            case BOOKMARKED_POSTS:
                isLoadingData = false;
                // Undoes the increment made in onLoadMore, so the failed page is requested again
                // on the next scroll. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                break;


        }
    }

    @Override
    public void onFailure(VolleyError e, SpRequestTypes requestName) {
        // Network-level failures follow the same page rollback as onCalretecFailure, but nothing
        // is reverted on the selected view model.
        super.onFailure(e, requestName);
        dismissProgressDialog();
        switch (requestName) {

            case GET_MY_POSTS:
                isLoadingData = false;
                break;
            case TAG_DETAILS:
            case BOOKMARKED_POSTS:
                isLoadingData = false;
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result comes back with null data and is ignored.
        if (data == null) {
            return;
        }

        try {
            // When the result code equals IMAGE_EDIT_REQ_CODE and a "paths" list is present, only
            // the first path is used. It is wrapped as an image post and handed to
            // VideoCapturePostActivity.
            if (resultCode == IMAGE_EDIT_REQ_CODE
                    && data.getExtras().containsKey("paths")) {

                ArrayList<String> values = data.getExtras().getStringArrayList("paths");
                String path = values.get(0);
                VideoImagePostObj imagePostObj = new VideoImagePostObj();
                ImagePostDetails imagePostDetails = new ImagePostDetails();
                imagePostDetails.setImagePostPath(path);
                imagePostDetails.setImagePostPath(path);

                imagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
                imagePostObj.setImagePostDetails(imagePostDetails);

                VideoCapturePostActivity.newActivity(SpChannelDetailActivity.this, imagePostObj);

            }
        } catch (Exception e) {
            // A missing or empty paths list is caught here and only logged.
            DebugLog.e("" + e);
        }
    }

    public void updateFollowerStatusIfFailed(SpRequestTypes requestTypes) {
        if (ecommSetUpRecyclerAdapter != null) {
            // Sets the selected header's user back to not following. updateFeedList then replaces
            // items only when the request type is WISHLIST_PRODUCT.
            EcommUserHeaderViewModel ecommUserHeaderViewModel = (EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
            ecommUserHeaderViewModel.getFeedPost().getUserInfo().setFollowing(false);
            updateFeedList(ecommUserHeaderViewModel, requestTypes);
        }

    }

    private void updateFeedList(ViewModel modelObject, SpRequestTypes requestName) {
        // Every product item whose product id matches the given model is replaced by that model.
        // Other request types pass through the loop without changing anything.
        for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
            ViewModel model = mRecyclerViewAdapter.getTotalmItems().get(i);

            switch (requestName) {

                case WISHLIST_PRODUCT:
                    if (model instanceof EcommPostProductViewModel) {
                        EcommPostProductViewModel ecommPostProductObject = (EcommPostProductViewModel) modelObject;
                        EcommPostProductViewModel ecommPostProductObjectModel = (EcommPostProductViewModel) model;

                        if (ecommPostProductObject.getEcommProduct().getId() == ecommPostProductObjectModel.getEcommProduct().getId()) {
                            mRecyclerViewAdapter.getTotalmItems().set(i, modelObject);
                        }
                    }
                    break;

            }
        }

    }


    private void initializeEndlessListener() {
        // The listener is bound to the staggered manager so it can tell when the grid nears its
        // end.
        endlessRecyclerViewScrollListener = new EndlessStaggeredViewScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Scroll callbacks that arrive while a page is loading are dropped, so currentPage
                // is raised only once for each request.
                if (isLoadingData) {
                    return;
                }
                currentPage++;
                fetchTagData();
            }

            @Override
            public void scrolled(int totalScrolledItems, int topScrollItemPosition) {
            }
        };
        recycler_view_group_posts.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    public void registerSubscription() {
        // Builds the view models for a new post card posted on the bus and inserts them below the
        // pinned items of the shared component list.
        newPostSubscription = RxEventBus.getInstance().register(EcommParentCard.class, new Action1<EcommParentCard>() {
            @Override
            public void call(EcommParentCard ecommParentCard) {

                ArrayList<ViewModel> viewModelArrayList = new ArrayList<>();
                // Each card starts with an 8-unit margin item, then a header only when the post
                // has a user, then a text item only when the post text is non-empty.
                EcommMarginViewModel ecommMarginViewModel = new EcommMarginViewModel(8);
                viewModelArrayList.add(ecommMarginViewModel);

                FeedPost feedPost = ecommParentCard.getFeedPost();
                if (feedPost.getUserInfo() != null) {
                    EcommUserHeaderViewModel ecommUserHeaderViewModel = new EcommUserHeaderViewModel(
                            feedPost, "Home_Feed"
                    );
                    viewModelArrayList.add(ecommUserHeaderViewModel);
                }
                if (feedPost.getPostText() != null && !feedPost.getPostText().isEmpty()) {
                    EcommPostTextViewModel ecommPostTextViewModel = new EcommPostTextViewModel(feedPost);
                    viewModelArrayList.add(ecommPostTextViewModel);

                }

                // With neither an image nor a video URL, the card's products go into one
                // horizontal list. The list is still added when there are no products.
                if ((StringUtils.isString(feedPost.getPostImage()) || StringUtils.isString(feedPost.getVideoUrl())) == false) {

                    EcommFeedListViewModel model1 = null;
                    ArrayList<EcommFeedProductViewModel> ecommFeedProductViewModels = new ArrayList<>();
                    if (feedPost.getProductsList() != null && !feedPost.getProductsList().isEmpty()) {
                        for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                            EcommFeedProductViewModel ecommFeedProductViewModel = new EcommFeedProductViewModel(ecommProduct);
                            ecommFeedProductViewModels.add(ecommFeedProductViewModel);
                        }
                    }
                    // The hash of a random UUID serves as the horizontal list's int id. It is
                    // random, so it differs from one card to the next.
                    int nextId = UUID.randomUUID().hashCode();
                    model1 = new EcommFeedListViewModel(nextId,
                            new ArrayList<>(ecommFeedProductViewModels), ecommParentCard.getBgColor());
                    viewModelArrayList.add(model1);


                } else {
                    // An image takes precedence over a video when both URLs are present.
                    if (StringUtils.isString(feedPost.getPostImage())) {
                        EcommPostImageViewModel ecommPostImageViewModel = new EcommPostImageViewModel(feedPost);
                        viewModelArrayList.add(ecommPostImageViewModel);
                    } else if (StringUtils.isString(feedPost.getVideoUrl())) {
                        EcommPostWebVideoViewModel ecommPostWebVideoViewModel = new EcommPostWebVideoViewModel(feedPost);
                        viewModelArrayList.add(ecommPostWebVideoViewModel);
                    }
                    if (feedPost.getProductsList() != null && feedPost.getProductsList().size() > 0) {
                        EcommChildCard ecommChildCard = new EcommChildCard();
                        ecommChildCard.setTitle(ecommParentCard.getTitle());
                        EcommFeedTitleViewModel ecommFeedTitleViewModel = new EcommFeedTitleViewModel(
                                ecommParentCard.getTitle(), ecommParentCard.getSubtitle(), false, null, false, feedPost);
                        viewModelArrayList.add(ecommFeedTitleViewModel);

                        ArrayList<EcommPostProductViewModel> ecommFeedProductViewModels = new ArrayList<>();
                        for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                            EcommPostProductViewModel ecommFeedProductViewModel = new EcommPostProductViewModel(ecommProduct);
                            // With more than four products, only the last one is flagged as a
                            // video product and tagged with the feed id. For five products, the
                            // flag is set when four models have already been added, which is the
                            // fifth.
                            if (feedPost.getProductsList().size() > 4 && ecommFeedProductViewModels.size() == feedPost.getProductsList().size() - 1) {
                                ecommFeedProductViewModel.setVideoProduct(true);
                                ecommFeedProductViewModel.setFeedId("" + feedPost.getId());

                            }
                            ecommFeedProductViewModels.add(ecommFeedProductViewModel);
                        }

                        int nextId = UUID.randomUUID().hashCode();
                        EcommFeedListViewModel model1 = new EcommFeedListViewModel(nextId,
                                new ArrayList<ViewModel>(ecommFeedProductViewModels), ecommParentCard.getBgColor());

                        viewModelArrayList.add(model1);
                    }

                }
                // Cards are inserted only when the component list exists, the adapter already
                // holds items, and the post is new rather than an update. The insertion index is
                // pinnedCountPositions, so pinned items stay on top.
                if (ecommAddingComponentsToList != null && mRecyclerViewAdapter.getTotalmItems() != null && mRecyclerViewAdapter.getTotalmItems().size() > 0 && !feedPost.isUpdatedPost()) {

                    mRecyclerViewAdapter.clearViewStates();
                    int pinnedCountPositions = ecommAddingComponentsToList.pinnedCountPositions;
                    ecommAddingComponentsToList.getAllModelsList().addAll(pinnedCountPositions, viewModelArrayList);
                    // The whole model list is set back into the adapter after the insert, followed
                    // by a full redraw and a scroll to the top.
                    mRecyclerViewAdapter.setItems(ecommAddingComponentsToList.getAllModelsList());
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    scrollToTop();

                }

            }
        });

    }

    /**
     * Copies the follow state of the setup adapter's selected model into matching header and
     * individual-user items, then redraws the whole list.
     */
    public void refreshUI() {

        if (mRecyclerViewAdapter.getTotalmItems() != null) {
            ArrayList<ViewModel> totalmItems = mRecyclerViewAdapter.getTotalmItems();

            if (totalmItems.size() > 0) {
                UserInfo userInfo1 = null;
                for (int i = 0; i < totalmItems.size(); i++) {
                    ViewModel model = totalmItems.get(i);
                    if (model instanceof EcommUserHeaderViewModel) {
                        EcommUserHeaderViewModel model1 = (EcommUserHeaderViewModel) model;
                        FeedPost feedPost = model1.getFeedPost();
                        UserInfo userInfo = feedPost.getUserInfo();
                        // userInfo1 is assigned only in this header branch, and the
                        // individual-user branch below compares against the value left by the most
                        // recent header in the scan.
                        if (ecommSetUpRecyclerAdapter.getSelectedViewModel() instanceof EcommUserHeaderViewModel) {

                            EcommUserHeaderViewModel ecommUserHeaderViewModel_Selected = (EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                            FeedPost feedPost_Selected = ecommUserHeaderViewModel_Selected.getFeedPost();
                            userInfo1 = feedPost_Selected.getUserInfo();

                            if (userInfo.getId().equalsIgnoreCase(userInfo1.getId())) {
                                userInfo.setFollowing(userInfo1.isFollowing());
                                // The just-following flag is always set to true here, whatever the
                                // selected user's value is.
                                userInfo.setJustFollowing(true);
                                feedPost_Selected.setUserInfo(userInfo);
                                // The rebuilt header uses the selected FeedPost, now holding this
                                // row's UserInfo, and replaces the item in place.
                                EcommUserHeaderViewModel ecommUserHeaderViewModel = new EcommUserHeaderViewModel(
                                        feedPost_Selected, "Home_Page"
                                );

                                mRecyclerViewAdapter.getTotalmItems().set(i, ecommUserHeaderViewModel);

                            }


                        }
                    } else if (model instanceof EcommIndividualUserViewModel) {
                        EcommIndividualUserViewModel ecommIndividualUserViewModel = (EcommIndividualUserViewModel) model;
                        EcommChildCard ecommChildCard = ecommIndividualUserViewModel.getEcommChildCard();
                        UserInfo userInfo = ecommChildCard.getUserInfo();
                        if (ecommSetUpRecyclerAdapter.getSelectedViewModel() instanceof EcommIndividualUserViewModel) {

                            EcommIndividualUserViewModel ecommIndividualUserViewModel_Selected = (EcommIndividualUserViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel();
                            ecommChildCard = ecommIndividualUserViewModel_Selected.getEcommChildCard();
                            UserInfo userInfo_Selected = ecommChildCard.getUserInfo();
                            // Compared with the user info of the last selected header
                            if (userInfo_Selected.getId().equalsIgnoreCase(userInfo1.getId())) {
                                userInfo_Selected.setFollowing(userInfo1.isFollowing());
                                userInfo_Selected.setJustFollowing(true);
                                ecommChildCard.setUserInfo(userInfo_Selected);
                                EcommIndividualUserViewModel ecommIndividualUserViewModel1 = new EcommIndividualUserViewModel(
                                        ecommChildCard);

                                mRecyclerViewAdapter.getTotalmItems().set(i, ecommIndividualUserViewModel1);
                            }

                        }
                    }


                }
            }
        }
        // Runs even when the item list is null or empty.
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the loading guard on every return to the screen, so a request that never reported
        // back cannot block further page loads.
        isLoadingData = false;
    }

    public void scrollToTop() {
        // Does nothing unless the setup adapter has been set.
        if (ecommSetUpRecyclerAdapter != null) {
            ecommSetUpRecyclerAdapter.startSmoothScrollToTop(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e("on pause home");
    }

    public void pauseAllPlayingVideos() {

        if (recycler_view_group_posts == null) {
            return;
        }
        // Only the range of positions on screen is searched, so video holders outside that range
        // are left as they are.
        int first_last_indexs[] = getLimitPositionInScreen();
        int i = first_last_indexs[0];
        int j = first_last_indexs[1];
        for (int k = i; k <= j; k++) {
            // Positions in the range with no bound holder give null, which fails the instanceof
            // check and is skipped.
            RecyclerView.ViewHolder viewHolder = recycler_view_group_posts.findViewHolderForAdapterPosition(k);
            if (viewHolder instanceof VideoHolder) {
                VideoHolder webViewVideoHolder = (VideoHolder) viewHolder;
                webViewVideoHolder.stopVideo();
            }
        }
    }

    private int[] getLimitPositionInScreen() {
        // Takes the first-position arrays at span 0 and the last-position arrays at the last span,
        // then returns the lowest and highest of the four values. For example, with first visible
        // 4, first complete 5, last visible 11 and last complete 10, the range is 4 to 11. If any
        // value is NO_POSITION (-1), the range starts at -1.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recycler_view_group_posts.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPositions(null)[0];
        int firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPositions(null)[0];
        int lastVisibleItemPosition = manager.findLastVisibleItemPositions(null)[manager.getSpanCount() - 1];
        int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPositions(null)[manager.getSpanCount() - 1];

        int i = Math.min(Math.min(firstVisibleItemPosition, firstCompletelyVisibleItemPosition), Math.min(lastVisibleItemPosition, lastCompletelyVisibleItemPosition));
        int j = Math.max(Math.max(firstVisibleItemPosition, firstCompletelyVisibleItemPosition), Math.max(lastVisibleItemPosition, lastCompletelyVisibleItemPosition));
        return new int[]{i, j};
    }


    private ViewRenderer createEcommPostImageRenderer() {
        //Reset the selected options position.
        Calretec.optionsSelectedPosition = -1;

        // Each listener callback below runs on a tap in a post-image row and uses purpose to
        // decide which screen or request follows.
        return new EcommPostImageRender(this, new EcommPostImageRender.Listener() {

            @Override
            public void onEcommPostImageItemClicked(FeedPost feedPost, View imagePost) {
                if (feedPost != null) {
                    ArrayList<PostDetails> mPostDetails = new ArrayList<>();
                    PostDetails postDetails = new PostDetails();
                    postDetails.setPost(feedPost.getPost());
                    postDetails.setAuthor(feedPost.getAuthor());
                    mPostDetails.add(postDetails);
                    imagePost.findViewById(R.id.group_post_image);

                    // The detail screen and the analytics label depend on purpose: bookmarks,
                    // hashtag or channel list. Any other purpose opens the plain detail screen and
                    // sends no event.
                    if (purpose == Purpose.BOOKMARK_POSTS) {
                        VideoDetailsActivity.newActivityWithPostType(SpChannelDetailActivity.this, feedPost.getPost().getId(), VideoDetailsActivity.Poststype.BOOKMARK_POSTS);
                        CalretecEventTracking.getInstance(SpChannelDetailActivity.this).sendPostDetailEvent(
                                SpChannelDetailActivity.this, "Bookmarks", feedPost.getPost()
                        );
                    } else if (purpose == Purpose.TAG_DETAILS) {
                        VideoDetailsActivity.newActivityWithHashtag(SpChannelDetailActivity.this, feedPost.getPost().getId(), hashtag);
                        CalretecEventTracking.getInstance(SpChannelDetailActivity.this).sendPostDetailEvent(
                                SpChannelDetailActivity.this, "HashTag", feedPost.getPost()
                        );
                    } else if (purpose == Purpose.CARD_CLICK) {
                        // The channel id defaults to an empty string and is filled only when
                        // actionUrl is set and has a channel_id query parameter. For example, a
                        // query of channel_id=42 gives "42".
                        String channelId = "";
                        if (StringUtils.isString(actionUrl)) {
                            Uri uri = Uri.parse(actionUrl);
                            if (uri.getQueryParameterNames().contains("channel_id")) {
                                channelId = uri.getQueryParameter("channel_id");
                            }
                        }
                        VideoDetailsActivity.newActivityWithChannel(SpChannelDetailActivity.this, feedPost.getPost().getId(), channelId);
                        CalretecEventTracking.getInstance(SpChannelDetailActivity.this).sendPostDetailEvent(
                                SpChannelDetailActivity.this, "Channel_List", feedPost.getPost()
                        );
                    } else {
                        VideoDetailsActivity.newActivity(SpChannelDetailActivity.this, feedPost.getPost().getId(), null);
                    }
                }

            }

            @Override
            public void onEcommPostLikeClicked(EcommPostImageViewModel ecommPostImageViewModel) {
                if (ecommPostImageViewModel != null) {
                    // Sends the post id and its current liked flag. The like state in the list is
                    // updated later by the PostUpdate subscription or the EcommPostImageViewModel
                    // subscription.
                    SpApiManager.getInstance(SpChannelDetailActivity.this).doPostLike(ecommPostImageViewModel.getFeedPost().getPost().getId(), ecommPostImageViewModel.getFeedPost().getPost().getIsLiked(), SpChannelDetailActivity.this);
                }
            }

            @Override
            public void onEcommPostProfileClicked(FeedPost feedPost) {
                // Only influencer authors open a profile store. Others get a toast.
                if (feedPost.getAuthor().getIsInfluencer()) {
                    SpProfileStoreNewActivity.newProfileStoreActivity(SpChannelDetailActivity.this, feedPost.getAuthor().getUId());
                } else {
                    showToast("This user is not influencer so you can't view profile ");
                }
            }


            //Deleting a post is not handled here
            @Override
            public void onEcommPostDeleted(int position) {
            }

            @Override
            public void onRefreshOptions(int selectedPosition) {
                // Redraws only the row whose options menu changed, instead of the whole list.
                mRecyclerViewAdapter.notifyItemChanged(selectedPosition);

            }
        }, "");
    }

    /**
     * Wraps each PostDetails in a new FeedPost holding its post, author and hashtags, in the same
     * order. An empty input gives an empty list.
     */
    private ArrayList<EcommPostImageViewModel> convertToPostImageModel(ArrayList<PostDetails> feedResponse) {

        ArrayList<EcommPostImageViewModel> feedModels = new ArrayList<>();

        FeedPost feedModel;
        for (PostDetails post : feedResponse) {
            feedModel = new FeedPost();
            feedModel.setPost(post.getPost());
            feedModel.setAuthor(post.getAuthor());
            feedModel.setHashtags(post.getHashtags());
            EcommPostImageViewModel ecommPostImageViewModel = new EcommPostImageViewModel(feedModel);
            feedModels.add(ecommPostImageViewModel);
        }
        return feedModels;
    }


    private synchronized void likeUpdateSubscription() {
        // Applies like and bookmark changes from PostUpdate events to the first post-image item
        // whose post id equals the event's post id.
        likeUpdateSubscription = RxEventBus.getInstance()
                .register(PostUpdate.class, new Action1<PostUpdate>() {
                    @Override
                    public void call(PostUpdate o) {
                        if (o != null) {
                            int position = 0;
                            // position counts every item, not just post images, so it matches the
                            // item's index in the adapter's list when passed to notifyItemChanged.
                            for (ViewModel model : mRecyclerViewAdapter.getTotalmItems()) {
                                if (model instanceof EcommPostImageViewModel) {
                                    EcommPostImageViewModel ecommPostImageViewModel =
                                            (EcommPostImageViewModel) model;

                                    if (ecommPostImageViewModel.getFeedPost().getPost().getId().equals(o.getPostId())) {
                                        ecommPostImageViewModel.getFeedPost().getPost().setIsLiked(o.isLiked());
                                        ecommPostImageViewModel.getFeedPost().getPost().setBookmarked(o.isBookmarked());
                                        mRecyclerViewAdapter.notifyItemChanged(position);
                                        // Stops after the first match, so later duplicates of the
                                        // same post are not updated by this event.
                                        break;
                                    }
                                }
                                position++;
                            }
                        }
                    }
                });
    }

    @Override
    public void onProgressBarCancelled() {
        // Overridden to do nothing and not calling super, so cancelling the progress bar has no
        // effect on this screen.
        return;
    }

    /**
     * Chooses which request fetchTagData sends and which detail screen a tapped post opens.
     */
    public enum Purpose {
        TAG_DETAILS,
        BOOKMARK_POSTS,
        CARD_CLICK
    }
    private CardView postCard;


}
