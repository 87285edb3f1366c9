/*
 * Shows one user's posts in a two-column staggered grid and loads more pages from the server as
 * the list scrolls. It also keeps the grid in step with new posts, likes and follows that are
 * published on the app's event bus. onCreateView builds the list, registers one renderer per card
 * type, attaches the infinite-scroll listener and subscribes to the bus; loadInitialData then asks
 * for page 1. Each network reply is handed to a parser task and comes back in onParserSuccessFull,
 * which turns the parsed cards into view models and gives them to the adapter. The shared
 * pageNumber field is raised before each page request and lowered again when that page comes back
 * empty or fails, so a later scroll asks for the same page again.
 */
package com.calretec.android.posts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customui.FeedItemDecoration;
import com.calretec.android.customui.InfiniteScrollProvider;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.educationLibrary.HintCase;
import com.calretec.android.educationLibrary.hintcontentholders.SimpleHintContentHolder;
import com.calretec.android.educationLibrary.shapeanimators.RevealRectangularShapeAnimator;
import com.calretec.android.educationLibrary.shapeanimators.UnrevealRectangularShapeAnimator;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText.EcommPostTextViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewRender;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.UserUtils;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureViewActivity;
import com.calretec.renderrecyclerviewadapter.LoadMoreViewRenderer;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.functions.Action1;

public class SpUserFeedFragment extends BaseFragment {
    /**
     * Request code matched in onActivityResult, where the returned image path or video URL opens
     * the post creation screen.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    String TAG = SpUserFeedFragment.class.getSimpleName();
    Activity activity;
    private RecyclerView wish_list_rv;
    private LinearLayout no_items_view_layout;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    TextView tvEmptytext, tvSaveFavText,tvNetworkCheck;
    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;
    /**
     * isOldPostsAvailable is set from outside through setOldPostsAvailability. isOldPostCardAdded
     * stops the old-posts card from being appended twice, and nothing in this class sets it back
     * to false.
     */
    boolean isOldPostsAvailable, isOldPostCardAdded;
    String userId;
    /**
     * Builds and accumulates view models across pages. It is created from the first non-empty
     * page, later pages are appended to it, and it stays null until such a page arrives.
     */
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    LinearLayout networkCheckLayout;
    /**
     * Set to true after a store product is removed successfully.
     */
    boolean isDataEdited = false;
    /**
     * Page most recently requested. It starts at 1, and the scroll listener raises it before each
     * request so that the response handlers know which page they are handling.
     */
    private int  pageNumber=1;
    /**
     * True once a first page has been turned into view models, which makes loadInitialData do
     * nothing. A network failure on page 1 sets it back to false so the next loadInitialData call
     * retries.
     */
    private boolean isDataLoaded = false;
    UserInfo userInfo;
    private CustomTextView no_items_view_text, no_posts_add_text;
    /**
     * Event-bus registrations made in onCreateView and released in onDestroy.
     */
    private Subscription newPostSubscription, postFollowSubscription, postLikeSubscription;
    /**
     * "My_Listings" when the shown user is the signed-in user, otherwise "Profile". It is passed
     * to the renderers and decides the labels used for post-detail analytics.
     */
    String source;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the host activity in a field once the activity exists.
        activity = getActivity();
    }

    /**
     * Stores the user id under the "user" argument key, which onCreateView reads back; the
     * fragment needs these arguments to create its view.
     */
    public static SpUserFeedFragment getInstance(String userId){
        SpUserFeedFragment fragment = new SpUserFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_feed, null);
        wish_list_rv = (RecyclerView) rootView.findViewById(R.id.wish_list_rv);
        // Two spans with 4 dp of spacing, matching the span count of 2 given to the layout manager
        // below.
        FeedItemDecoration decoration = new FeedItemDecoration(2, DensityUtils.dip2px(getContext(), 4));
        wish_list_rv.addItemDecoration(decoration);
        tvEmptytext = (TextView) rootView.findViewById(R.id.tv_wishlist_empty);
        tvSaveFavText = (TextView) rootView.findViewById(R.id.save_fav_text);
        tvNetworkCheck = (TextView) rootView.findViewById(R.id.wishlist_tv_check_networkconnection);
        networkCheckLayout = (LinearLayout) rootView.findViewById(R.id.wishlist_net_connection);
        no_items_view_layout = (LinearLayout) rootView.findViewById(R.id.no_items_view_layout);
        no_items_view_text = (CustomTextView) rootView.findViewById(R.id.no_items_view_text);
        no_posts_add_text = (CustomTextView) rootView.findViewById(R.id.no_posts_add_text);
        // Needs the arguments set by getInstance; if none were set, getArguments returns null and
        // this line throws.
        userId = getArguments().getString("user");

        if (getArguments().containsKey("user")){
            userInfo = getArguments().getParcelable("user");
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the two columns to fill gaps that cards of
        // different heights leave behind.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        wish_list_rv.setLayoutManager(staggeredGridLayoutManager);

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();


        // With no signed-in user, getUser_2 returns null and the source falls to "Profile";
        // otherwise the shown id is compared with the signed-in user's id.
        if (((Calretec) getActivity().getApplication()).getUser_2() != null && userId.equals(((Calretec) getActivity().getApplication()).getUser_2().getId())) {
            source = "My_Listings";
        } else {
            source = "Profile";
        }

        // Single-rectangle banner renderer. Only taps on the first rectangle do anything: they
        // pass the child card and its tracking info, with index 0, to EcommClicksHandler, which
        // opens the target screen.
        mRecyclerViewAdapter.registerRenderer(new EcommSingleRectViewRender(getActivity(), new EcommSingleRectViewRender.Listener() {
            @Override
            public void onFourthRectViewClicked(EcommSingleRectViewModel model) {

            }

            @Override
            public void onThirdRectViewClicked(EcommSingleRectViewModel model) {

            }

            @Override
            public void onSecondRectViewClicked(EcommSingleRectViewModel model) {

            }

            @Override
            public void onFirstRectViewClicked(EcommSingleRectViewModel model) {
                new EcommClicksHandler(getContext(), null).extractAndRedirectToTargetScreen(model.getEcommChildCard(),0,model.getCardTrackInfo());
            }
        }, source));
        Calretec.optionsSelectedPosition = -1;

        // Renderer for image posts. A tap opens the details screen with a one-entry list holding
        // the post and its author, then sends a post-detail analytics event.
        mRecyclerViewAdapter.registerRenderer(new EcommPostImageRender(getActivity(), new EcommPostImageRender.Listener() {
            @Override
            public void onEcommPostImageItemClicked(FeedPost feedPost, View view) {

                ArrayList<PostDetails> arrayList;

                if (feedPost != null) {
                    arrayList =new ArrayList<PostDetails>();
                    PostDetails postDetails=new PostDetails();
                    postDetails.setPost(feedPost.getPost());
                    postDetails.setAuthor(feedPost.getAuthor());
                    arrayList.add(postDetails);
                    // The details screen gets the post id, the single-entry list and the author
                    // id.
                    VideoDetailsActivity.newActivityWithUserid((Activity) getContext(), feedPost.getPost().getId(), arrayList,feedPost.getAuthor().getId());
                    view.findViewById(R.id.group_post_image);
                    try {
                        // The analytics label depends on source and on the post's owner: "Profile"
                        // with the signed-in user's own post gives "My_Listings", "Profile" with
                        // another user's post gives "Seller_Listings", and any other source is
                        // sent as it is.
                        if (source.equals("Profile") && ((Calretec) getActivity().getApplication()).getUser_2() != null && ((Calretec) getActivity().getApplication()).getUser_2().getUserID().equals(feedPost.getUserInfo().getUserID())) {
                            CalretecEventTracking.getInstance(getActivity()).sendPostDetailEvent(getActivity(), "My_Listings", feedPost.getPost());
                        } else if (source.equals("Profile")) {
                            CalretecEventTracking.getInstance(getActivity()).sendPostDetailEvent(getActivity(), "Seller_Listings", feedPost.getPost());
                        } else {
                            CalretecEventTracking.getInstance(getActivity()).sendPostDetailEvent(getActivity(), source, feedPost.getPost());
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onEcommPostLikeClicked(EcommPostImageViewModel model) {
                // Sends the post id together with its current liked flag; the reply comes back to
                // this fragment as POST_LIKE through onRequestSuccessFull.
                if (model != null)
                    SpApiManager.getInstance(getContext()).doPostLike(model.getFeedPost().getPost().getId(), model.getFeedPost().getPost().getIsLiked(), SpUserFeedFragment.this);
            }

            @Override
            public void onEcommPostDeleted(int position) {
                // The position must be the index in the adapter's backing list. The row is removed
                // from that list first so that notifyItemRemoved animates against the list as it
                // now stands.
                mRecyclerViewAdapter.getTotalmItems().remove(position);
                mRecyclerViewAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onRefreshOptions(int position) {
                // Rebinds only the one row whose options changed.
                mRecyclerViewAdapter.notifyItemChanged(position);
            }

            @Override
            public void onEcommPostProfileClicked(FeedPost feedPost) {

            }
        }, source));


        // Renderer for video posts. It receives the adapter as well and opens the same details
        // screen as image posts do.
        mRecyclerViewAdapter.registerRenderer(new EcommPostVideoRender(getActivity(), new EcommPostVideoRender.Listener() {
            @Override

            public void onEcommPostImageItemClicked(FeedPost feedPost, View view) {

                Intent intent;
                ArrayList<PostDetails> arrayList;

                if (feedPost != null) {

                    intent = new Intent(getContext(), VideoDetailsActivity.class);
                    arrayList =new ArrayList<PostDetails>();
                    PostDetails postDetails=new PostDetails();
                    postDetails.setPost(feedPost.getPost());
                    postDetails.setAuthor(feedPost.getAuthor());
                    arrayList.add(postDetails);
                    intent.putExtra("data_list", arrayList);
                    intent.putExtra("post_id", feedPost.getPost().getId());
                    view.findViewById(R.id.group_post_image);
                    // Navigation goes through the same helper as image posts, with the post id,
                    // the single-entry list and the author id.
                    VideoDetailsActivity.newActivityWithUserid((Activity) getContext(), feedPost.getPost().getId(), arrayList,feedPost.getAuthor().getId());

                }

            }

            @Override
            public void onEcommPostLikeClicked(EcommPostVideoViewModel model) {
                if (model != null)
                    SpApiManager.getInstance(getContext()).doPostLike(model.getFeedPost().getPost().getId(), model.getFeedPost().getPost().getIsLiked(), SpUserFeedFragment.this);
            }

            @Override
            public void onEcommPostDeleted(int position) {
                mRecyclerViewAdapter.getTotalmItems().remove(position);
                mRecyclerViewAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onRefreshOptions(int position) {
                mRecyclerViewAdapter.notifyItemChanged(position);
            }

            @Override
            public void onEcommPostProfileClicked(FeedPost feedPost) {

            }

        }, source, mRecyclerViewAdapter));

        // The margin renderer adds spacing rows. The load-more renderer draws the footer that
        // showLoadMoreOnce shows and hideLoadMore hides.
        mRecyclerViewAdapter.registerRenderer(new EcommMarginViewRender(getContext(), source));
        mRecyclerViewAdapter.registerRenderer(new LoadMoreViewRenderer(R.layout.item_load_more, getContext()));
        // Every renderer is registered before the adapter is attached, so each view model type can
        // be bound at the first layout.
        wish_list_rv.setAdapter(mRecyclerViewAdapter);
        pageEndlessLoader();
        setListeners();
        // When the view is created again for the same fragment instance, the old registrations are
        // dropped first. Otherwise each bus event would be handled twice, for example inserting a
        // new post twice.
        if (newPostSubscription != null) {
            RxEventBus.getInstance().unregister(newPostSubscription);
            RxEventBus.getInstance().unregister(postFollowSubscription);
            RxEventBus.getInstance().unregister(postLikeSubscription);
        }
        registerSubscription();
        initSubs();
        return rootView;
    }

    /**
     * Requests page 1 only if no page has yet filled the list; once a load has succeeded, repeated
     * calls do nothing.
     */
    public void loadInitialData() {

        if (!isDataLoaded) {
            getItems(1);
        }
    }

    /* Endless loader for the feed recycler view*/
    private void pageEndlessLoader() {
        // The scroll provider calls onLoadMore near the end of the list. For example, after page 1
        // the first scroll to the end raises pageNumber to 2 and requests page 2; if that fails,
        // the failure handlers lower it back to 1.
        new InfiniteScrollProvider().attach(wish_list_rv, new InfiniteScrollProvider.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                pageNumber = pageNumber + 1;
                getItems(pageNumber);
            }
        });
    }


    /*Api call for getting the posts of the given page */
    private void getItems(int pageNumber) {
        // Only the first page shows the blocking progress dialog; later pages rely on the
        // load-more footer.
        if (pageNumber == 1)
            showProgressDialog(true);

        // The reply arrives as GET_MY_POSTS in onRequestSuccessFull and is parsed before it
        // reaches onParserSuccessFull.
        SpApiManager.getInstance(getActivity()).getMyPosts(this,userId, pageNumber);
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spAppResponseInterface) {
        super.onRequestSuccessFull(spRequestTypes, spAppResponseInterface);
        // Each recognised request type is parsed off the main flow by SpParserTask under the same
        // type, and the result comes back through onParserSuccessFull. Replies of any other type
        // are not parsed here.
        switch (spRequestTypes) {

            case PRODUCTLIKES:
                new SpParserTask(this, SpRequestTypes.PRODUCTLIKES, spAppResponseInterface).execute();
                break;

            case WISHLIST_PRODUCT:
                new SpParserTask(this, SpRequestTypes.WISHLIST_PRODUCT, spAppResponseInterface).execute();
                break;
            case GET_HOME_FEED:

                new SpParserTask(this,  SpRequestTypes.GET_HOME_FEED, spAppResponseInterface).execute();
                break;
            case GET_MY_POSTS:
                new SpParserTask(this, SpRequestTypes.GET_MY_POSTS, spAppResponseInterface).execute();
                break;
            case POST_LIKE:
                new SpParserTask(this,  SpRequestTypes.POST_LIKE, spAppResponseInterface).execute();
                break;

            case DELETE_POST:

                new SpParserTask(this,  SpRequestTypes.DELETE_POST, spAppResponseInterface).execute();

                break;


        }

    }


    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object parsedObject) {
        super.onParserSuccessFull(spRequestTypes, parsedObject);
        dismissProgressDialog();
        if (spRequestTypes != SpRequestTypes.LOGIN && spRequestTypes != SpRequestTypes.APP_LOGIN) {
            dismissProgressDialog();

        }
        switch (spRequestTypes) {

            case PRODUCTLIKES:

                dismissProgressDialog();
                {
                    // Like and wishlist replies show a toast only when the parsed ResultInfo
                    // reports success.
                    ResultInfo resultInfo = (ResultInfo) parsedObject;
                    if (((ResultInfo) parsedObject).getIsSucess())
                        showToast("Liked status updated");
                }
                break;

            case WISHLIST_PRODUCT:
                dismissProgressDialog();
                {
                    ResultInfo resultInfo = (ResultInfo) parsedObject;
                    if (((ResultInfo) parsedObject).getIsSucess())
                        showToast("Product added to Wishlist");
                }
                break;

            // A non-null result has two cases: an empty list, which ends paging when pageNumber is
            // above 1, and a non-empty list, which becomes view models. In both cases the
            // empty-state layout is then chosen from the adapter's total item count.
            case GET_MY_POSTS:

                try {
                    if (parsedObject != null) {
                        // An empty list on page 1 changes nothing here, and the item-count check
                        // below then shows the no-posts layout.
                        if (((ArrayList) parsedObject).isEmpty()) {
                        /*No Data Case*/
                            if (pageNumber > 1) {

                                /* No more pages, so the old posts card is shown once*/

                                dismissProgressDialog();
                                // Lowers the page back to the last one that had posts. For
                                // example, if pages 1 and 2 had posts and page 3 is empty,
                                // pageNumber returns to 2 and the next scroll asks for page 3
                                // again.
                                pageNumber = --pageNumber;

                                mRecyclerViewAdapter.hideLoadMore();
                                // Appends the old-posts card after the last page, but only when
                                // the host has reported older posts and the card is not already in
                                // the list.
                                if (isOldPostsAvailable && !isOldPostCardAdded) {
                                    isOldPostCardAdded = true;//to avoid double add of old post card

                                    List<EcommParentCard> list = new ArrayList<>();
                                    EcommParentCard card = getParentCard();
                                    list.add(card);
                                    // The card is added to the existing builder, so the whole
                                    // accumulated list is then set on the adapter.
                                    ecommAddingComponentsToList.addingComponentsToExistingList((ArrayList<EcommParentCard>) list, pageNumber);
                                    ArrayList<ViewModel> viewModels = ecommAddingComponentsToList.getAllModelsList();
                                    mRecyclerViewAdapter.setItems(viewModels);
                                    mRecyclerViewAdapter.showLoadMoreOnce();
                                }

                            }

                        } else {

                            // Also closes the host activity's own progress dialog when the host is
                            // one of these two activity types.
                            if (getActivity() instanceof SpSwitchHomeActivity) {
                                ((SpSwitchHomeActivity) getActivity()).dismissProgressDialog();
                            } else if (getActivity() instanceof SpProfileStoreNewActivity) {
                                ((SpProfileStoreNewActivity) getActivity()).dismissProgressDialog();
                            }

                            ArrayList<EcommParentCard> list = ((ArrayList<EcommParentCard>) parsedObject);
                            if (list != null && list.size() > 0) {

                                // On page 1, the saved view states of the previous rows are
                                // cleared so that a reload, such as the one after a delete, starts
                                // from fresh rows.
                                if (mRecyclerViewAdapter != null && pageNumber == 1) {
                                    mRecyclerViewAdapter.clearViewStates();
                                }
                                // Later pages are appended to the existing builder. Page 1, or a
                                // missing builder, creates a new builder from this page's cards;
                                // this is the only place that sets isDataLoaded.
                                if (ecommAddingComponentsToList != null && pageNumber != 1) {
                                    ecommAddingComponentsToList.addingComponentsToExistingList(list, pageNumber);
                                } else {
                                    ecommAddingComponentsToList = new EcommAddingComponentsToList(getActivity(), list, this, true, "Home_Page");
                                    isDataLoaded = true;
                                }

                                // getAllModelsList returns the models of every page loaded so far,
                                // so setItems replaces the adapter's contents with the full list.
                                ArrayList<ViewModel> viewModels = ecommAddingComponentsToList.getAllModelsList();
                                mRecyclerViewAdapter.setItems(viewModels);
                                mRecyclerViewAdapter.showLoadMoreOnce();


                                // When the whole list holds three or fewer view models, the footer
                                // shown just above is hidden again after 200 ms.
                                if (viewModels.size() <= 3) {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerViewAdapter.hideLoadMore();

                                        }
                                    }, 200);
                                }


                            } else {
                                mRecyclerViewAdapter.hideLoadMore();
                                if (isOldPostsAvailable && !isOldPostCardAdded) {
                                    isOldPostCardAdded = true;//to avoid double add of old post card
                                    if (source == "My_Listings") {
                                        List<EcommParentCard> arrayList = new ArrayList<>();
                                        EcommParentCard card = getParentCard();
                                        arrayList.add(card);
                                        ecommAddingComponentsToList.addingComponentsToExistingList((ArrayList<EcommParentCard>) arrayList, pageNumber);
                                    }
                                    ArrayList<ViewModel> viewModels = ecommAddingComponentsToList.getAllModelsList();
                                    mRecyclerViewAdapter.setItems(viewModels);
                                    mRecyclerViewAdapter.showLoadMoreOnce();
                                }
                            }
                        }
                    }

                    // Shows the grid if the adapter holds any row at all; otherwise the
                    // empty-state layout is shown.
                    if (mRecyclerViewAdapter.getTotalmItems().size() > 0) {
                        no_items_view_layout.setVisibility(View.GONE);
                        wish_list_rv.setVisibility(View.VISIBLE);
                    } else {

                        showNoPostLayout();
                    }


                } catch (Exception e) {
                    // Cast or view errors in this branch are logged, and the list stays as it was.
                    DebugLog.e("" + e);
                }
                break;
            case DELETE_POST:
                dismissProgressDialog();
                // After a post is deleted, the list is reloaded from page 1, whose path clears
                // view states and rebuilds the builder.
                pageNumber = 1;
                getItems(pageNumber);
                showToast("Post Deleted");
                break;

            case DELETE_STORE_PRODUCT:
                // On success, paging restarts from page 1 and isDataEdited records that the store
                // changed.
                ResultInfo resultInfo = (ResultInfo) parsedObject;
                if (resultInfo.getIsSucess()) {
                    showToast("Product removed from Store");
                    pageNumber = 1;
                    // Attaches the scroll listener again before the list is reloaded from page 1.
                    pageEndlessLoader();
                    getItems(pageNumber);
                    isDataEdited = true;
                }
                break;
        }
    }


    @Override
    public void onCalretecFailure(SpRequestTypes spRequestTypes, Object parseError) {

        dismissProgressDialog();
        ((BaseActivity) getActivity()).dismissProgressDialog();
        switch (spRequestTypes) {

            case GET_MY_POSTS:

                // A failed first page empties the list and shows the empty state. A failed later
                // page lowers the counter so the same page is asked for again and hides the
                // footer.
                if (pageNumber == 1) {
                    mRecyclerViewAdapter.getTotalmItems().clear();
                    showNoPostLayout();

                } else if (pageNumber > 1) {
                    pageNumber = --pageNumber;
                    mRecyclerViewAdapter.hideLoadMore();
                }
                break;

        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes spRequestTypes) {

        dismissProgressDialog();
        switch (spRequestTypes) {

            case GET_MY_POSTS:
                if (pageNumber == 1) {

                    // Clearing this flag makes the next loadInitialData call request page 1 again.
                    isDataLoaded = false;
                } else if (pageNumber > 1) {
                    // As with parser failures, lowering the counter lets the next scroll retry the
                    // page that failed.
                    pageNumber = --pageNumber;
                    mRecyclerViewAdapter.hideLoadMore();
                }
                break;

        }
    }


    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Builds the single-child card that offers older posts. Its image refers to a local drawable
     * through the res scheme, with the drawable's resource id as the path, and its declared size
     * is 960 wide by 135 high. Its JSON request names OLD_POSTS_SCREEN and the list action URL as
     * the target, and the parent is an SLB card with a bottom margin.
     */
    private EcommParentCard getParentCard() {
        List<EcommChildCard> childCards = new ArrayList<>();
        Uri imageUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.load_old_post))
                .build();
        EcommChildCard card = new EcommChildCard();
        card.setImage(imageUri.toString());
        card.setHeight(135);
        card.setWidth(960);
        card.setJsonRequest("[ { \"target_screen\": \"OLD_POSTS_SCREEN\", \"action_url\": \"/post/v2/list/\", \"json_request\": {} }]");
        childCards.add(card);
        EcommParentCard parentCard = new EcommParentCard();
        parentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.SLB);
        parentCard.setChildCardsList((ArrayList<EcommChildCard>) childCards);
        parentCard.setBottomMarginRequired(true);
        return parentCard;
    }

    /**
     * Shows an overlay hint with a title and text next to the given view, using rectangular reveal
     * and unreveal animations. The hint does not close when the target is touched, and closing it
     * stores false under the ecomProdPromoteEdu preference key.
     */
    private void showToolHint(View view) {
        SimpleHintContentHolder simpleHolder = new SimpleHintContentHolder.Builder(view.getContext())
                .setContentTitle("Promote")
                .setContentText("Click here to promote within your social network. When they buy you earn")
                .setTitleStyle(R.style.title)
                .setContentStyle(R.style.content)
                .setMarginByResourcesId(com.calretec.android.imagecrop.R.dimen.activity_vertical_margin, com.calretec.android.imagecrop.R.dimen.activity_horizontal_margin, com.calretec.android.imagecrop.R.dimen.activity_vertical_margin, com.calretec.android.imagecrop.R.dimen.activity_horizontal_margin)
                .build();
        new HintCase(view.getRootView())
                .setTarget(view, false)
                .setCloseOnTouchView(false)
                .setShapeAnimators(new RevealRectangularShapeAnimator(), new UnrevealRectangularShapeAnimator())
                .setHintBlock(simpleHolder)
                .setOnClosedListener(new HintCase.OnClosedListener() {
                    @Override
                    public void onClosed() {
                        SpSharedPreferences.getInstance(getActivity()).put("ecomProdPromoteEdu", false);

                    }
                }).show();


    }

    /**
     * Returns the user id read from the arguments in onCreateView; it is null before then.
     */
    public String getStoreUserId() {
        return userId;
    }

    public void registerSubscription() {

        // Each EcommParentCard published on the bus that carries a FeedPost becomes a group of
        // rows. A post with media gets an optional user header, optional text, the image (or the
        // video when there is no image) and then, if it has products, a title and a horizontal
        // product list. A post without media gets a horizontal list of feed product models
        // instead.
        newPostSubscription = RxEventBus.getInstance().register(EcommParentCard.class, new Action1<EcommParentCard>() {
            @Override
            public void call(EcommParentCard parentCard) {
                ArrayList<ViewModel> mItems = new ArrayList<>();
                EcommParentCard parentCard1 = parentCard;
                FeedPost feedPost = parentCard1.getFeedPost();
                if (feedPost != null) {
                    // A new post can arrive while the empty state is showing, so the grid is made
                    // visible again.
                    no_items_view_layout.setVisibility(View.GONE);
                    wish_list_rv.setVisibility(View.VISIBLE);
                    if (feedPost.getUserInfo() != null)
                        mItems.add(new EcommUserHeaderViewModel(feedPost, "Profile"));
                    if (feedPost.getPostText() != null && !feedPost.getPostText().isEmpty())
                        mItems.add(new EcommPostTextViewModel(feedPost));
                    if (StringUtils.isString(feedPost.getPostImage()) || StringUtils.isString(feedPost.getVideoUrl())) {

                        if (StringUtils.isString(feedPost.getPostImage())) {
                            mItems.add(new EcommPostImageViewModel(feedPost));
                        } else if (StringUtils.isString(feedPost.getVideoUrl())) {
                            mItems.add(new EcommPostWebVideoViewModel(feedPost));
                        }
                        EcommChildCard childCard = new EcommChildCard();
                        if (feedPost.getProductsList() != null && feedPost.getProductsList().size() > 0) {
                            childCard.setTitle(parentCard1.getTitle());
                            mItems.add(new EcommFeedTitleViewModel(parentCard1.getTitle(), parentCard1.getSubtitle(), false, null, false, feedPost));
                            List<ViewModel> itemList_child = new ArrayList<>();

                            for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                                EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);

                                // When a post has more than 4 products, the last one is flagged as
                                // a video product and given the feed id. For example, with 5
                                // products the child list holds 4 entries when the fifth is
                                // reached, and 4 equals 5 - 1, so the fifth is flagged.
                                if (feedPost.getProductsList().size() > 4 && itemList_child.size() == feedPost.getProductsList().size() - 1) {
                                    ecommPostProductViewModel.setVideoProduct(true);
                                    ecommPostProductViewModel.setFeedId(feedPost.getId() + "");
                                }
                                itemList_child.add(ecommPostProductViewModel);
                            }
                            // A random key identifies this horizontal list's model.
                            int key = UUID.randomUUID().hashCode();
                            EcommFeedListViewModel ecommFeedListViewModelViewModel = new EcommFeedListViewModel(key, new ArrayList<>(itemList_child), parentCard1.getBgColor());
                            mItems.add(ecommFeedListViewModelViewModel);


                        }
                    } else {
                        List<ViewModel> itemList_child = new ArrayList<>();
                        if (feedPost.getProductsList() != null && !feedPost.getProductsList().isEmpty()) {
                            for (EcommProduct product : feedPost.getProductsList()) {
                                itemList_child.add(new EcommFeedProductViewModel(product));
                            }
                        }

                        int key = UUID.randomUUID().hashCode();
                        EcommFeedListViewModel ecommFeedListViewModelViewModel = new EcommFeedListViewModel(key, new ArrayList<>(itemList_child), parentCard1.getBgColor());
                        mItems.add(ecommFeedListViewModelViewModel);

                    }

                    // An edited post replaces its rows at the position stored in the post, while a
                    // new post is inserted at the top of the list.
                    if (feedPost.isUpdatedPost()) {
                        mRecyclerViewAdapter.setItems(mItems, feedPost.getPostPosition());
                    } else {
                        mRecyclerViewAdapter.addItems(mItems, 0, false);

                    }
                }
            }
        });
    }

    private void initSubs() {
        // Replaces every image-post model whose post id matches the published model, then redraws
        // the whole list so the new like state shows.
        postLikeSubscription = RxEventBus.getInstance().register(EcommPostImageViewModel.class, new Action1<EcommPostImageViewModel>() {
            @Override
            public void call(EcommPostImageViewModel viewModel) {

                if (mRecyclerViewAdapter != null) {

                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        if (mRecyclerViewAdapter.getTotalmItems().get(i) instanceof EcommPostImageViewModel) {

                            if (viewModel.getFeedPost().getId() == ((EcommPostImageViewModel) mRecyclerViewAdapter.getTotalmItems().get(i)).getFeedPost().getId()) {
                                mRecyclerViewAdapter.getTotalmItems().set(i,viewModel);
                            }
                        }
                    }

                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });


        // When a follow state changes, rows that show the same user (matched by id, ignoring case)
        // get the new following flag, and justFollowing is set to the same value. Matching user
        // headers are rebuilt with the "Home_Feed" source, and matching cards in horizontal user
        // lists are replaced by new cards that wrap only the updated user info.
        postFollowSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {

                if (mRecyclerViewAdapter != null) {
                    UserInfo info = null;
                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        ViewModel viewModel = mRecyclerViewAdapter.getTotalmItems().get(i);
                        if (viewModel instanceof  EcommUserHeaderViewModel || viewModel instanceof EcommFeedListViewModel) {

                            ViewModel newViewModel=null;
                            EcommUserHeaderViewModel ecommUserHeaderViewModel=null;

                            if (viewModel instanceof  EcommUserHeaderViewModel) {
                                 ecommUserHeaderViewModel = (EcommUserHeaderViewModel) viewModel;
                                FeedPost feedPost =ecommUserHeaderViewModel.getFeedPost();
                                info = feedPost.getUserInfo();

                                    if (info.getId().equalsIgnoreCase(userInfo.getId())){
                                        info.setFollowing(userInfo.isFollowing());
                                        if (userInfo.isFollowing())
                                            info.setJustFollowing(true);
                                        else
                                            info.setJustFollowing(false);
                                        feedPost.setUserInfo(info);
                                        newViewModel=new EcommUserHeaderViewModel(feedPost, "Home_Feed");
                                    }

                            } else if (viewModel instanceof EcommFeedListViewModel) {

                                EcommFeedListViewModel listViewModel=(EcommFeedListViewModel) viewModel;
                                // Only the first item is checked for type; the loop then treats
                                // every item in the list as an individual-user model.
                                if(listViewModel.getItems().size() > 0 && listViewModel.getItems().get(0) instanceof EcommIndividualUserViewModel) {

                                        for (int j =0 ; j< listViewModel.getItems().size();j++){

                                            EcommIndividualUserViewModel ecommIndividualUserViewModel =((EcommIndividualUserViewModel) listViewModel.getItems().get(j));
                                            info = ((EcommIndividualUserViewModel) listViewModel.getItems().get(j)).getEcommChildCard().getUserInfo();

                                            if (info.getId().equalsIgnoreCase(userInfo.getId())){
                                                info.setFollowing(userInfo.isFollowing());
                                                if(userInfo.isFollowing())
                                                    info.setJustFollowing(true);
                                                else
                                                    info.setJustFollowing(false);

                                                EcommChildCard ecommChildCard =new EcommChildCard();
                                                ecommChildCard.setUserInfo(info);
                                                ecommIndividualUserViewModel =new EcommIndividualUserViewModel(ecommChildCard);
                                                ((EcommFeedListViewModel) viewModel).getViewModelArrayList().set(j,ecommIndividualUserViewModel);
                                            }

                                        }
                                        newViewModel=listViewModel;
                                }

                            }

                            if(newViewModel != null && info.getId().equalsIgnoreCase(userInfo.getId())) {

                                mRecyclerViewAdapter.getTotalmItems().set(i, newViewModel);
                                mRecyclerViewAdapter.notifyDataSetChanged();

                            }
                        }

                    }
                }
            }
        });



    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the three bus registrations so that events after the fragment is destroyed no
        // longer reach it.
        RxEventBus.getInstance().unregister(newPostSubscription);
        RxEventBus.getInstance().unregister(postFollowSubscription);
        RxEventBus.getInstance().unregister(postLikeSubscription);
    }

    private void setListeners() {
        // The add-post text clears any pending video or image post object held by the application,
        // then checks the three permission type codes before opening capture.
        no_posts_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Calretec) getActivity().getApplication()).setVideoImagePostObj(null);
                multiplePermissionsCheck(0, 5, 2);
            }
        });

    }

    /**
     * Hides the grid and shows the empty state. Its text is chosen only when the host is
     * SpProfileStoreNewActivity and has user info. The user's own profile gets the my-posts text
     * and the add button; another user's profile gets a text with their name, with line breaks
     * removed, so "First\n" and "Last" become "First Last". Exceptions are swallowed, which leaves
     * the layout visible with its previous text.
     */
    private void showNoPostLayout() {
        try {
            no_items_view_layout.setVisibility(View.VISIBLE);
            wish_list_rv.setVisibility(View.GONE);
            UserInfo userInfo = null;

            if (getContext() instanceof SpProfileStoreNewActivity){
                userInfo = ((SpProfileStoreNewActivity) getContext()).getUserInfo();
            }
            if (userInfo == null) {
                return;
            }

            if (UserUtils.isMeOrNot(userInfo.getUserID(), ((SpProfileStoreNewActivity) getContext()))) {
                no_items_view_text.setText(getResources().getString(R.string.my_posts_empty));
                no_posts_add_text.setVisibility(View.VISIBLE);

            } else {
                no_items_view_text.setText(getResources().getString(R.string.other_posts_empty, userInfo.getFirstName().replace("\n", "") + " " + userInfo.getLastName().replace("\n", "")));
                no_posts_add_text.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }
    }
    /**
     * Stops video playback in every holder inside the visible position range; it does nothing
     * before the view exists.
     */
    public void pauseAllPlayingVideos(){

        if (wish_list_rv == null) {
            return;
        }
        int[] positions = getLimitPositionInScreen();
        for (int i = positions[0]; i <= positions[1]; i ++) {

            RecyclerView.ViewHolder holder = wish_list_rv.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoHolder) {

                VideoHolder videoHolder= (VideoHolder) holder;
                videoHolder.stopVideo();

            }
        }
    }


    /**
     * Reads the first-visible positions from the first span and the last-visible positions from
     * the last span, then takes the smallest and largest of the four values. For example, first
     * visible [4,5], first complete [6,5], last visible [10,11] and last complete [9,8] give the
     * values 4, 6, 11 and 8, so the range is 4 to 11.
     */
    private int[] getLimitPositionInScreen() {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) wish_list_rv.getLayoutManager();
        int tagFirstVisiblePosition = manager.findFirstVisibleItemPositions(null)[0];
        int tagFirstCompleteVisiblePosition = manager.findFirstCompletelyVisibleItemPositions(null)[0];
        int tagLastVisiblePosition = manager.findLastVisibleItemPositions(null)[manager.getSpanCount() - 1];
        int tagLastCompleteVisiblePosition = manager.findLastCompletelyVisibleItemPositions(null)[manager.getSpanCount() - 1];

        // With no items, every value is -1 and the range is -1 to -1.
        int min = Math.min(Math.min(tagFirstVisiblePosition, tagFirstCompleteVisiblePosition), Math.min(tagLastVisiblePosition, tagLastCompleteVisiblePosition));
        int max = Math.max(Math.max(tagFirstVisiblePosition, tagFirstCompleteVisiblePosition), Math.max(tagLastVisiblePosition, tagLastCompleteVisiblePosition));

        return new int[]{min, max};
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data and is ignored.
        if (data == null)
            return;

        switch (requestCode) {
            case IMAGE_EDIT_REQ_CODE:
                try {
                    // An edited image comes back as a "paths" list, of which only the first path
                    // is used. A video comes back as "video_url". Either one opens post creation
                    // with an empty string in place of the other.
                    if (data.getExtras().containsKey("paths")) {

                        ArrayList<String> item1 = data.getExtras().getStringArrayList("paths");
                        String item = item1.get(0);


                        SpCreatePostActivity.newActivity(getActivity(), item, "");
                    } else if (data.getExtras().containsKey("video_url")) {

                        SpCreatePostActivity.newActivity(getActivity(), "", data.getExtras().getString("video_url"));
                    }
                } catch (Exception e) {
                    // Missing extras or an empty paths list end up here and are logged.
                    DebugLog.e("" + e);
                }
                break;


        }
    }

    /**
     * Opens video capture if every requested permission is already granted. If the platform says a
     * rationale should be shown, it shows a toast and sends the user to the app settings.
     * Otherwise it asks for the permissions and opens capture only when they are granted.
     */
    public void multiplePermissionsCheck(int... permissionTypes) {
        if (PermissionsManager.get().areMultiplePermissionsGranted(permissionTypes)) {

            VideoCaptureViewActivity.newActivity(getActivity());

        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions((BaseActivity) getContext(), permissionTypes)) {
            ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures.");
            PermissionsManager.get().intentToAppSettings((BaseActivity) getContext());

        } else {
            PermissionsManager.get().requestMultiplePermissions(permissionTypes)
                    .subscribe(new Action1<PermissionsResult>() {
                        @Override
                        public void call(PermissionsResult permissionsResult) {
                            if (permissionsResult.isGranted()) {

                                VideoCaptureViewActivity.newActivity(getActivity());
                            } else {

                                ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures.");
                            }
                        }
                    });
        }
    }
    /**
     * Must be set before paging reaches an empty page for the old-posts card to be appended.
     */
    public void setOldPostsAvailability(boolean oldPostsAvailable) {
        isOldPostsAvailable = oldPostsAvailable;
    }

}
