/*
 * Shows the home feed as a two-column staggered grid and loads it one page at a time through
 * SpApiManager. Raw responses come back through the SpVolleyCallback methods, go to SpParserTask,
 * and return parsed. They are then turned into view models that replace or extend the
 * RendererRecyclerViewAdapter's list, guided by currentPage and isLoadingData. RxEventBus
 * subscriptions keep the shown items in step with events raised elsewhere: likes, follows, newly
 * published posts, the share-and-earn banner, and filter and upload progress of a post made in the
 * background. That upload lives in videoImagePostObj, the application object's copy, and
 * currentProgressBarStatus, which together drive the progress strip and the post card.
 * Subscriptions are registered in onCreateView and released in onDestroy.
 */
package com.calretec.android.posts;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customui.EndlessStaggeredViewScrollListener;
import com.calretec.android.customui.FeedItemDecoration;
import com.calretec.android.customui.HomeCustomSwipeRefreshLayout;
import com.calretec.android.customui.PostProgressBarView;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.RatingDialog;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.UserOrderReview;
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
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostUpdate;
import com.calretec.android.posts.videodetails.view.Container;
import com.calretec.android.posts.videodetails.view.PlayerSelector;
import com.calretec.android.posts.videodetails.view.ToroPlayer;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.sharebuilder.util.ShowShareEarnBanner;
import com.calretec.android.uiTypes.EcommSetUpRecyclerAdapter;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText.EcommPostTextViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoFilterPreparationObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureViewActivity;
import com.calretec.android.videoFiltersEffects.dialogs.PostChoosePopup;
import com.calretec.android.videoFiltersEffects.services.UploadPostIntentService;
import com.calretec.android.videoFiltersEffects.utils.FilterType;
import com.calretec.android.videoFiltersEffects.utils.PostUtils;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.videoprocessinglib.uilts.ImageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Fragment that is also the network and parser callback for each request it starts, and the
 * load-more listener. It is passed twice to EcommSetUpRecyclerAdapter, so the items' own requests
 * report back here as well.
 */
public class SpStaggeredPostsFragment extends BaseFragment implements SpVolleyCallback, CustomLoadMoreView.LoadMoreClosetsListener {

    private String TAG = getClass().getSimpleName();
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Recycler that also decides which video players run; it takes the PlayerSelector below and
     * releases its players in onPause.
     */
    private Container recycler_view_group_posts;

    /**
     * Flattened list of view models built from every page received so far. A new one is made for
     * page 1, or while it is still null, and later pages are appended to it. Its list is handed to
     * the adapter after each change, and new posts from the bus are inserted into this same list.
     */
    EcommAddingComponentsToList ecommAddingComponentsToList = null;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    private HomeCustomSwipeRefreshLayout swipeRefreshLayoutGroupDetails;
    private LinearLayout no_items_view_layout;
    private CustomTextView no_items_view_text, no_posts_add_text;
    CustomTextView joinTitleText;
    private CardView postCard, reviewLayout;
    CardView joinUsersLayout;
    private SimpleDraweeView reviewProductImg;
    SimpleDraweeView joinMyUserDrawee, joinReferralUserDrawee;
    private CustomTextView reviewProdTitle;
    private CustomTextView reviewProdSubtitle;
    private ImageView reviewClose;
    Button joinUsersView;
    EcommSetUpRecyclerAdapter ecommSetUpRecyclerAdapter;
    /**
     * 1-based number of the last requested feed page. It is raised before a load-more request and
     * stepped back when that page fails or comes back empty, so the next scroll asks for the same
     * page again.
     */
    private int currentPage = 1;
    /**
     * Set to true once refreshListWithFollowedUser has redrawn the list.
     */
    boolean refreshRecyclerView = false;
    EndlessStaggeredViewScrollListener endlessRecyclerViewScrollListener = null;
    /**
     * True while a feed request is in flight. onLoadMore returns early while it is set, so
     * scrolling cannot queue a second page request. Every feed success or failure callback clears
     * it, as do onCreateView, pull-to-refresh and onResume.
     */
    boolean isLoadingData = false;
    /**
     * Post that is being filtered or uploaded, or null when there is none. showUploadProcess(true)
     * and the 100% filter event reload it from the application object. Status changes are saved
     * back through PostUtils or the application setter.
     */
    VideoImagePostObj videoImagePostObj = null;
    /**
     * Last status pushed to the progress strip. The bus handlers compare against it, so the status
     * switch and the reset to 0% happen once per phase rather than on every progress event.
     */
    PostProgressBarView.POSTING_PROGRESS_STATUS currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.NONE;
    private PostProgressBarView postProgressBarView;
    /**
     * Matched against the resultCode an edit screen returns in onActivityResult.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    PostChoosePopup postChoosePopup;
    /**
     * Set when a watermark filter for sharing has been started, so the next share call shares the
     * file directly instead of filtering again. It is cleared whenever the strip is hidden.
     */
    boolean isWatermarkVideoDownloaded;
    /**
     * Becomes true when the upload service reports success. When a filter run finishes, this
     * decides between starting an upload and going to the share state.
     */
    boolean isPostUploaded = false;
    /**
     * Last upload percentage shown: 0 when posting starts, then each reported value, then 100 on
     * success.
     */
    int currentProgressPercentage;
    /**
     * Set by shareVideoClick and cleared by the next filter run that reaches 100. While it is set,
     * a finished filter run leads to sharing instead of uploading.
     */
    boolean clickedOnShareBtn;
    int redColor;
    /**
     * Returns a fresh instance on each call, without an arguments bundle.
     */
    public static SpStaggeredPostsFragment getInstance(){
        return new SpStaggeredPostsFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout_ attributes on the layout root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_posts, null);
        redColor = ResourcesCompat.getColor(getResources(), R.color.calretec_red, null);
        recycler_view_group_posts = view.findViewById(R.id.recycler_view_group_posts);
        // Two matches the span count of the grid set below. The gap is 8 dp converted to pixels
        // for the device's density.
        FeedItemDecoration itemDecoration = new FeedItemDecoration(2, DensityUtils.dip2px(getContext(), 8));
        recycler_view_group_posts.addItemDecoration(itemDecoration);
        swipeRefreshLayoutGroupDetails = view.findViewById(R.id.swipeRefreshLayoutGroupDetails);
        no_items_view_layout = view.findViewById(R.id.no_items_view_layout);
        no_items_view_text = view.findViewById(R.id.no_items_view_text);
        no_posts_add_text = view.findViewById(R.id.no_posts_add_text);
        postCard = view.findViewById(R.id.card_post);
        reviewLayout = view.findViewById(R.id.review_layout);
        reviewProductImg = view.findViewById(R.id.review_product_img);
        reviewProdTitle = view.findViewById(R.id.review_product_title);
        reviewProdSubtitle = view.findViewById(R.id.review_product_subtitle);
        reviewClose = view.findViewById(R.id.review_close);
        joinUsersLayout = view.findViewById(R.id.join_users_strip_layout);
        joinUsersView = view.findViewById(R.id.join_user_strip_view);
        joinReferralUserDrawee = view.findViewById(R.id.other_user_img);
        joinMyUserDrawee = view.findViewById(R.id.my_user_img);
        postProgressBarView = view.findViewById(R.id.post_upload_layout);
        swipeRefreshLayoutGroupDetails.setColorSchemeColors(redColor);
        // Scaled spinner that starts 20 px above the top and comes to rest 300 px down, clear of
        // any strips at the top of the layout.
        swipeRefreshLayoutGroupDetails.setProgressViewOffset(true, -20, 300);
        // Two vertical columns. getLimitPositionInScreen reads the span count back from this
        // manager.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_view_group_posts.setLayoutManager(layoutManager);
        joinTitleText = view.findViewById(R.id.tv_description);
        // Lets every candidate player play, in the order the container gives them, or none when
        // the list is empty. reverse returns this same selector, so the order is never flipped.
        PlayerSelector selector = new PlayerSelector() {
            @Override
            public Collection<ToroPlayer> select(Container container, List<ToroPlayer> items) {
                final int N = items.size();
                if (N < 1) {
                    return Collections.emptyList();
                }
                ToroPlayer first = items.get(0);
                first.getPlayerOrder();
                // A new list is returned, so the container's own candidate list is not handed
                // back.
                List<ToroPlayer> list = new ArrayList<>();
                for (int i = 0; i < N; i++) {
                    list.add(items.get(i));
                }

                return list;
            }

            @Override
            public PlayerSelector reverse() {
                return this;
            }
        };

        recycler_view_group_posts.setPlayerSelector(selector);
        swipeRefreshLayoutGroupDetails.setRefreshing(false);
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // Wires the renderer adapter to the container, with this fragment passed as callback in
        // both roles. The same "Home_Feed" label is given to event tracking and to the view models
        // built throughout this fragment.
        ecommSetUpRecyclerAdapter = new EcommSetUpRecyclerAdapter(
                getContext(),
                mRecyclerViewAdapter,
                recycler_view_group_posts,
                this,
                "Home_Feed",
                this);
        // Post button, review strip and banner are set from stored state before any listener or
        // subscription can change them.
        checkToShowPostButton();
        checkShareAndEarnBanner();
        setListeners();
        // Subscriptions from an earlier view of this fragment are released before registering again.
        if (postShowShareEarnBannerSub != null) {
            // postShowShareEarnBannerSub is assigned only in initSubs, so when it is set an
            // earlier onCreateView has already registered the whole group.
            RxEventBus.getInstance().unregister(likeUpdateSubscription);
            RxEventBus.getInstance().unregister(newPostSubscription);
            RxEventBus.getInstance().unregister(postLikeSubscription);
            RxEventBus.getInstance().unregister(postFollowSubscription);
            RxEventBus.getInstance().unregister(postUploadingStatusSubscription);
            RxEventBus.getInstance().unregister(applyVideoFilterSubscription);
            RxEventBus.getInstance().unregister(postShowShareEarnBannerSub);
        }
        // These three calls register the seven subscriptions that onDestroy releases.
        initSubs();
        registerSubscription();
        likeUpdateSubscription();
        // Cleared so the first-page request below is always sent; fetchFeedData sets it again
        // straight away.
        isLoadingData = false;
        fetchFeedData();
        // If a post from an earlier session is still stored, the strip is shown again.
        // showUploadProcess(true) then re-reads the post from the application object, replacing
        // the value read here.
        videoImagePostObj = PostUtils.getVideoImagePostObj(getContext());
        if (videoImagePostObj != null) {
            showUploadProcess(true);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtained once the activity exists. onResume and onPause check it for null, since they
        // can run before it is set.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * The post card is shown only for a loaded user flagged as influencer; a null user hides it.
     * Separately, a user's order review that is marked for prompting opens the rating strip.
     */
    public void checkToShowPostButton() {
        UserInfo userInfo = ((Calretec) getActivity().getApplication()).getUser_2();
        if (userInfo != null && userInfo.isInfluencer()) {
            postCard.setVisibility(View.VISIBLE);
        } else {
            postCard.setVisibility(View.GONE);
        }
        if (userInfo != null && userInfo.getOrderReview() != null && userInfo.getOrderReview().isPrompt()) {
            showRatingView(userInfo.getOrderReview());
        }
    }

    /**
     * Picks one of the four prompts uniformly at random. nextInt(4) returns 0 to 3, so every index
     * is in range.
     */
    private String addPostText(String defaultPostText) {
        ArrayList<String> postText = new ArrayList<>();
        postText.add("Got a question? Ask away…");
        postText.add("What’s on your mind?");
        postText.add("Looking for something?");
        postText.add("Post on the group!");

        Random random = new Random();
        int position = random.nextInt(postText.size());
        return postText.get(position);
    }

    /**
     * The blocking dialog appears only for a first-page load that pull-to-refresh did not start:
     * the swipe spinner already shows progress, and later pages use the list's load-more row.
     */
    private void fetchFeedData() {
        if (!swipeRefreshLayoutGroupDetails.isRefreshing() && currentPage == 1)
            showProgressDialog();
        // Set before the request goes out, so scroll events fired meanwhile are ignored by
        // onLoadMore until a callback clears it.
        isLoadingData = true;
        // The response arrives in onRequestSuccessFull as GET_HOME_FEED, is parsed off the main
        // flow, and lands in onParserSuccessFull.
        SpApiManager.getInstance(getActivity()).getHomeFeed(this, currentPage);
    }

    private void setListeners() {
        postCard.setOnClickListener(new SecureActionClickListener(getActivity(), new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // Starting a new post resets the upload state. The two upload subscriptions are
                // dropped and registered again so only one pair listens. The strip is hidden and
                // the application's pending post is cleared. Permission checks and the capture
                // screen come after.
                isPostUploaded = false;
                RxEventBus.getInstance().unregister(postUploadingStatusSubscription);
                RxEventBus.getInstance().unregister(applyVideoFilterSubscription);
                registerUploadRelatedSubscription();
                showUploadProcess(false);
                ((Calretec) getActivity().getApplication()).setVideoImagePostObj(null);
                CalretecEventTracking.getInstance(getActivity()).sendPostCreateEvent(getActivity(), "Home_Feed");
                // The three codes go unchanged to PermissionsManager through
                // multiplePermissionsCheck.
                multiplePermissionsCheck(0, 5, 2);
            }
        }, "Home_Feed"));
        swipeRefreshLayoutGroupDetails.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and clears the in-flight flag, so the request
                // is sent even if a load-more request is still pending.
                isLoadingData = false;
                currentPage = 1;
                // -1 resets the shared static selection index held on Calretec.
                Calretec.optionsSelectedPosition =-1;
                fetchFeedData();
                // With no known post the strip is simply hidden. Otherwise the strip is hidden and
                // the application's post cleared only when the post is finished (completed, shared
                // after filtering, or never started), or when the strip is idle or its filtering
                // failed. An upload that is still running keeps its strip through a refresh.
                if(videoImagePostObj ==null) {
                    showUploadProcess(false);
                }else {
                    if (videoImagePostObj.getPostingProgressStatus() == PostProgressBarView.POSTING_PROGRESS_STATUS.COMPLETED
                            || videoImagePostObj.getPostingProgressStatus() == PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS_SUCCESS_SHARE
                            || videoImagePostObj.getPostingProgressStatus() == PostProgressBarView.POSTING_PROGRESS_STATUS.NONE
                            || currentProgressBarStatus == PostProgressBarView.POSTING_PROGRESS_STATUS.NONE
                            || currentProgressBarStatus == PostProgressBarView.POSTING_PROGRESS_STATUS.FILTERS_FAILED) {
                        // The strip status takes the post's own status before the application's
                        // copy is cleared.
                        currentProgressBarStatus = videoImagePostObj.getPostingProgressStatus();
                        ((Calretec) getActivity().getApplication()).setVideoImagePostObj(null);
                        postCard.setVisibility(View.VISIBLE);
                        showUploadProcess(false);
                    }
                }
            }
        });
        no_posts_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        postProgressBarView.setProgressBarCallBacks(new PostProgressBarView.ProgressBarCallbacks() {
            @Override
            public void clickedOnRetryBtn() {
                // Retry shows the strip as posting from 0% and hands the same post to the upload
                // service again. The new progress comes back through the Bundle subscription.
                currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.POSTING;
                postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                postProgressBarView.updateProgressBar(0);
                PostUtils.callUploadPostService(getContext(), videoImagePostObj);
                PostUtils.moveToHomeScreen(getContext());
                showToast("Clicked on retry...");
                CalretecEventTracking.getInstance(getContext()).sendCustomEvent(getContext(), "Upload Retry Event");
            }

            @Override
            public void clickedOnCancelBtn() {
                ((Calretec) getActivity().getApplication()).setVideoImagePostObj(null);
                showUploadProcess(false);
                postCard.setVisibility(View.VISIBLE);
                CalretecEventTracking.getInstance(getContext()).sendCustomEvent(getContext(), "Upload Retry Cancel Event");
            }

            @Override
            public void clickedOnShareCard() {
                // Shares the post held in the field, whatever stage it has reached.
                PostUtils.shareImageVideoPost(getContext(), videoImagePostObj);
            }
        });
        // The host activity must be a BaseActivity, since the cast would throw otherwise.
        joinUsersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getContext()).checkJoinShareEarnStatus();
            }
        });
    }

    /**
     * Reads only values saved in SpSharedPreferences. The strip shows only when the flag is on and
     * both image strings are non-empty. The bus handler in initSubs calls this again after storing
     * a new flag.
     */
    public void checkShareAndEarnBanner() {
        boolean shouldShowShareAndEarnBanner = SpSharedPreferences.getInstance(getContext()).getBoolean("shareAndEarnBanner");
        if (shouldShowShareAndEarnBanner) {
            String referralUserImg = SpSharedPreferences.getInstance(getContext()).getString("shareAndEarnReferralImage");
            String myUserImg = SpSharedPreferences.getInstance(getContext()).getString("shareAndEarnMyImage");
            String referralUserTitle = SpSharedPreferences.getInstance(getContext()).getString("shareAndEarnReferralTitle");
            if (referralUserImg.length() > 0 && myUserImg.length() > 0) {
                joinUsersLayout.setVisibility(View.VISIBLE);
                Utility.setFrescoRoundDraweeImageWithBorder(joinReferralUserDrawee, referralUserImg,
                        referralUserTitle, ResourcesCompat.getColor(getResources(),
                                R.color.white, null), 5);
                // The user's own picture is drawn only once a user is loaded, with their first
                // name passed along. The referral picture takes the stored referral title instead.
                if (((Calretec) FacebookSdk.getApplicationContext()).getUser_2() != null) {
                    Utility.setFrescoRoundDraweeImageWithBorder(joinMyUserDrawee, myUserImg,
                            ((Calretec) FacebookSdk.getApplicationContext()).getUser_2().getFirstName(), ResourcesCompat.getColor(getResources(),
                                    R.color.white, null), 5);
                }
            } else {
                joinUsersLayout.setVisibility(View.GONE);
            }
            // The stored message replaces the layout's text only when one was saved.
            if (SpSharedPreferences.getInstance(getContext()).getString("shareAndEarnMyMsg") != null) {
                joinTitleText.setText(SpSharedPreferences.getInstance(getContext()).getString("shareAndEarnMyMsg"));
            }
        } else {
            // With the flag off the strip is hidden, however the images were stored.
            joinUsersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the URL into the view as a circle, decoded at no more than 100x100 pixels to save
     * memory. A null URL, or one containing "avatar", leaves the view as it is. Round-as-circle
     * takes precedence over the 5 px corner radius.
     */
    private void setRoundedImageDrawee(SimpleDraweeView sdv, String imageUrl) {
        if (imageUrl != null) {
            if (!imageUrl.contains("avatar")) {
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(true);
                sdv.getHierarchy().setRoundingParams(roundingParams);
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageUrl))
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(sdv.getController())
                        .build();
                sdv.setController(controller);
            }
        }
    }

    /**
     * Bus registrations are kept so they can be released in onDestroy and before onCreateView
     * registers again.
     */
    private Subscription postShowShareEarnBannerSub;
    private Subscription postLikeSubscription;
    private Subscription postFollowSubscription;
    private Subscription postUploadingStatusSubscription;
    private Subscription applyVideoFilterSubscription;
    private Subscription newPostSubscription;
    private Subscription likeUpdateSubscription;

    private void initSubs() {
        postShowShareEarnBannerSub = RxEventBus.getInstance().register(ShowShareEarnBanner.class, new Action1<ShowShareEarnBanner>() {
            @Override
            public void call(ShowShareEarnBanner showShareEarnBanner) {
                // The flag is stored first so that checkShareAndEarnBanner, and any later view of
                // this fragment, read the same value.
                SpSharedPreferences.getInstance(getContext()).put("shareAndEarnBanner", showShareEarnBanner.isNeedToShowBanner());
                checkShareAndEarnBanner();
            }
        });

        // Each image item whose feed post id equals that of the published model is replaced by the
        // published model, and then the whole list is redrawn.
        postLikeSubscription = RxEventBus.getInstance().register(EcommPostImageViewModel.class, new Action1<EcommPostImageViewModel>() {
            @Override
            public void call(EcommPostImageViewModel eps) {
                if (mRecyclerViewAdapter != null) {
                    for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
                        if (mRecyclerViewAdapter.getTotalmItems().get(i) instanceof EcommPostImageViewModel) {
                            if (eps.getFeedPost().getId() == ((EcommPostImageViewModel) mRecyclerViewAdapter.getTotalmItems().get(i)).getFeedPost().getId()) {
                                mRecyclerViewAdapter.getTotalmItems().set(i, eps);
                            }
                        }
                    }
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
        // A follow change from elsewhere is copied onto the authors of matching image and video
        // posts.
        postFollowSubscription = RxEventBus.getInstance().register(CommentUser.class, new Action1<CommentUser>() {
            @Override
            public void call(CommentUser user) {
                if (mRecyclerViewAdapter != null) {
                    refreshListWithFollowedUser(user);
                }
            }
        });
        // The upload pair is registered here as well as from the post button, so progress from a
        // post started before this view existed is still received.
        registerUploadRelatedSubscription();
    }

    /**
     * Listens for two kinds of pipeline events: Bundles from the upload service carrying a status
     * ordinal and data, and progress objects from the video filter. Together they move the strip
     * through applying filters, posting, and then completed or failed, and they toggle the post
     * card.
     */
    private void registerUploadRelatedSubscription() {
        postUploadingStatusSubscription = RxEventBus.getInstance().register(Bundle.class, new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                if (bundle != null) {
                    if (bundle.size() > 0) {
                        // Any non-empty Bundle makes sure the strip is present before its status
                        // is changed.
                        if (!postProgressBarView.isShown()) {
                            showUploadProcess(true);
                        }
                        if (bundle.containsKey("postResultStatus")) {
                            // postResultStatus holds an ordinal of
                            // UploadPostIntentService.POST_STATUS, which is read back through
                            // values(). Any status outside the three cases below is ignored.
                            switch (UploadPostIntentService.POST_STATUS.values()[bundle.getInt("postResultStatus")]) {
                                case POST_RESULT_PROGRESS_UPDATES:
                                    isPostUploaded = false;
                                    // The first progress event of an upload switches the strip to
                                    // posting at 0%. Later events only move the bar.
                                    if (currentProgressBarStatus != PostProgressBarView.POSTING_PROGRESS_STATUS.POSTING) {
                                        currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.POSTING;
                                        postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                                        currentProgressPercentage = 0;
                                        if (!postProgressBarView.isShown()) {
                                            postProgressBarView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The post card stays hidden while an upload runs, so a second
                                    // post cannot be started.
                                    if (postCard.isShown()) {
                                        postCard.setVisibility(View.GONE);
                                    }
                                    if (bundle != null && bundle.size() > 0) {
                                        if (bundle.containsKey("postResultData")) {
                                            // In progress Bundles, postResultData is an int
                                            // percentage. In the success Bundle below it is a
                                            // serializable JSON payload.
                                            int progressPercentage = bundle.getInt("postResultData");
                                            currentProgressPercentage = progressPercentage;
                                            postProgressBarView.updateProgressBar(progressPercentage);
                                        }
                                    }
                                    break;
                                case POST_UPLOAD_SUCCESS:
                                    // Success marks the strip and the post as completed and brings
                                    // the post card back.
                                    currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.COMPLETED;
                                    postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                                    videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                                    postCard.setVisibility(View.VISIBLE);
                                    currentProgressPercentage = 100;
                                    if (bundle.containsKey("postResultData")) {
                                        try {
                                            // The payload's toString must be JSON. For example,
                                            // {"data":{"post":{"id":"123"}}} stores "123" as the
                                            // feed id, which shareVideoClick later uses for image
                                            // posts. Missing keys leave the id unchanged, and
                                            // malformed JSON is logged.
                                            JSONObject jsonObj = new JSONObject(bundle.getSerializable("postResultData").toString());
                                            if (jsonObj.has("data")) {
                                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                                if (dataObj.has("post")) {
                                                    JSONObject postObj = dataObj.getJSONObject("post");
                                                    videoImagePostObj.setFeedId(postObj.getString("id"));
                                                    try {
                                                        // Reports "video" or "image" and whether the post
                                                        // came from the gallery. Tracking errors are logged
                                                        // and do not stop the success path.
                                                        CalretecEventTracking.getInstance(FacebookSdk.getApplicationContext()).sendPostPublishEvent(FacebookSdk.getApplicationContext(), videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.VIDEO ? "video" : "image", videoImagePostObj.isFromGallery());
                                                    } catch (Exception e) {
                                                        DebugLog.e(e + "");
                                                    }
                                                }
                                            }
                                        } catch (JSONException jsone) {
                                            DebugLog.e(jsone + "");
                                        }
                                    }
                                    // Saves the finished post and, if it asked for a download or a
                                    // social share, starts the share flow.
                                    setVideoPosting(videoImagePostObj, true);
                                    // A watermark run started inside setVideoPosting reports back
                                    // later through the filter subscription. That subscription
                                    // reads this flag to choose sharing over a second upload.
                                    isPostUploaded = true;
                                    break;
                                case POST_UPLOAD_FAIL:
                                    // Failure marks both strip and post as failed, saves the post,
                                    // and brings back the post card so the user can start over or
                                    // retry.
                                    isPostUploaded = false;
                                    currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.FAILED;
                                    postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                                    videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                                    setVideoPosting(videoImagePostObj, false);
                                    // Shows the service's message only when the Bundle carries
                                    // one.
                                    if (bundle.size() > 0 && bundle.containsKey("message")) {
                                        ((BaseActivity) getContext()).showToast(bundle.getString("message"));
                                    }
                                    postCard.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } else {
                    // A null Bundle is handled as a failed upload.
                    currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.FAILED;
                    postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                    videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                    setVideoPosting(videoImagePostObj, false);
                    if (bundle != null && bundle.size() > 0 && bundle.containsKey("message")) {
                        showToast(bundle.getString("message"));
                    }
                }
            }
        });
        // Filter runs report progress from 1 to 100, or 1000 on failure. A value of 0 only
        // triggers the phase switch below.
        applyVideoFilterSubscription = RxEventBus.getInstance().register(VideoFilterPreparationObj.class, new Action1<VideoFilterPreparationObj>() {
            @Override
            public void call(VideoFilterPreparationObj filterObj) {
                if (filterObj != null) {
                    // The first event of a run resets the strip to applying filters at 0% and
                    // hides the post card.
                    if (currentProgressBarStatus != PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS) {
                        currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS;
                        postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                        postProgressBarView.updateProgressBar(0);
                        showUploadProcess(true);
                        postCard.setVisibility(View.GONE);
                        if (videoImagePostObj != null) {
                            videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                        }
                    }
                    // a progress value of 1000 signals that applying the filters failed
                    if (filterObj.getProgressValue() == 1000) {
                        isPostUploaded = false;
                        currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.FILTERS_FAILED;
                        postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                        videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                        setVideoPosting(videoImagePostObj, false);
                        postCard.setVisibility(View.VISIBLE);
                    } else if (filterObj.getProgressValue() > 0) {
                        postProgressBarView.updateProgressBar(filterObj.getProgressValue());
                        if (filterObj.getProgressValue() == 100) {
                            // The post is reloaded from the application object, and the filtered
                            // output path replaces the video path before the post is saved back.
                            // An image post has no video details, so it is left unchanged here.
                            videoImagePostObj = ((Calretec) getActivity().getApplication()).getVideoImagePostObj();
                            if (videoImagePostObj.getVideoPostDetails() != null) {
                                // Before any upload, a finished run means filtering succeeded.
                                // After an upload, the run was the watermark for sharing.
                                if (!isPostUploaded) {
                                    currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS_SUCCESS;
                                } else {
                                    currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS_SUCCESS_SHARE;
                                }
                                postProgressBarView.postingProgressStatus(currentProgressBarStatus);
                                VideoPostDetails videoPostDetails = videoImagePostObj.getVideoPostDetails();
                                videoPostDetails.setVideoFilePath(filterObj.getFilterAppliedVideoPath());
                                videoImagePostObj.setVideoPostDetails(videoPostDetails);
                                videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
                                ((Calretec) getActivity().getApplication()).setVideoImagePostObj(videoImagePostObj);
                                // Example of a video post that asks for a social share. The first
                                // run reaches 100 with neither flag set, so the filtered video is
                                // uploaded. On success, setVideoPosting calls shareVideoClick,
                                // which sets clickedOnShareBtn and starts a watermark run. That
                                // run reaches 100 with isPostUploaded true, so the status becomes
                                // the share state, the flag is cleared, and the video is shared.
                                if (!clickedOnShareBtn) {
                                    if (!isPostUploaded) {
                                        PostUtils.callUploadPostService(getContext(), videoImagePostObj);
                                    }
                                } else {
                                    clickedOnShareBtn = false;
                                    if (isPostUploaded) {
                                        postCard.setVisibility(View.VISIBLE);
                                    }
                                    if (videoImagePostObj.isNeedToShareToSocialMedia()) {
                                        PostUtils.shareImageVideoPost(getContext(), videoImagePostObj);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Saves the post through PostUtils. Only when called from the upload success path, and only if
     * the post asks for a download or a social share, does it also start the share flow.
     */
    public void setVideoPosting(VideoImagePostObj data, boolean isFromUplaodBroadCast) {
        PostUtils.setVideoImagePostObj(getContext(), data);
        if(isFromUplaodBroadCast){
            if(data.isNeedToDownloadVideo() || data.isNeedToShareToSocialMedia()){
                shareVideoClick();
            }
        }
    }
    /**
     * A count of 0 or 1 items is treated as an empty feed.
     */
    private void updateNoPostLayout() {
        if (mRecyclerViewAdapter.getItemCount() <= 1) {
            no_items_view_layout.setVisibility(View.VISIBLE);
            no_items_view_text.setText(" Be the first to add a post here! ");
            no_posts_add_text.setVisibility(View.VISIBLE);
        } else {
            no_items_view_layout.setVisibility(View.GONE);
        }
    }

    /**
     * true reloads the pending post from the application object and shows the strip with a cover:
     * the video's cover picture, else the video file, else the image path. false hides the strip
     * and clears the watermark flag, so the next share filters again.
     */
    private void showUploadProcess(boolean toShow) {
        if (toShow) {
            videoImagePostObj = ((Calretec) getActivity().getApplication()).getVideoImagePostObj();
            if (!postProgressBarView.isShown() && videoImagePostObj != null) {
                postProgressBarView.setVisibility(View.VISIBLE);
            }
            // With no stored post the method stops here, before any cover is set.
            if (videoImagePostObj == null) {
                return;
            }
            if (videoImagePostObj.getVideoPostDetails() != null) {
                if (videoImagePostObj.getVideoPostDetails().getVideoCoverPicPath() != null) {
                    postProgressBarView.setCoverPic(videoImagePostObj.getVideoPostDetails().getVideoCoverPicPath());
                } else {
                    postProgressBarView.setCoverPic(videoImagePostObj.getVideoPostDetails().getVideoFilePath());
                }
            } else {
                if (videoImagePostObj.getImagePostDetails() != null) {
                    if (videoImagePostObj.getImagePostDetails().getImagePostPath() != null) {
                        postProgressBarView.setCoverPic(videoImagePostObj.getImagePostDetails().getImagePostPath());
                    }
                }
            }
        } else {
            postProgressBarView.setVisibility(View.GONE);
            isWatermarkVideoDownloaded = false;
        }
    }

    /**
     * Released here rather than when the view is destroyed, so the subscriptions outlive the view.
     * onCreateView releases them again before it registers new ones.
     */
    @Override
    public void onDestroy() {
        RxEventBus.getInstance().unregister(likeUpdateSubscription);
        RxEventBus.getInstance().unregister(newPostSubscription);
        RxEventBus.getInstance().unregister(postLikeSubscription);
        RxEventBus.getInstance().unregister(postFollowSubscription);
        RxEventBus.getInstance().unregister(postUploadingStatusSubscription);
        RxEventBus.getInstance().unregister(applyVideoFilterSubscription);
        RxEventBus.getInstance().unregister(postShowShareEarnBannerSub);
        super.onDestroy();
    }

    /**
     * Hands each raw response of a listed type to an SpParserTask with the same request type. The
     * parsed result comes back in onParserSuccessFull. Other types go only to the base class.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestId, SpInputStreamMarkerInterface result) {
        super.onRequestSuccessFull(requestId, result);
        switch (requestId) {
            case PRODUCTLIKES:
                SpParserTask productLikesParserTask = new SpParserTask(this, SpRequestTypes.PRODUCTLIKES, result);
                productLikesParserTask.execute();
                break;
            case WISHLIST_PRODUCT:
                SpParserTask wishList = new SpParserTask(this, SpRequestTypes.WISHLIST_PRODUCT, result);
                wishList.execute();
                break;
            case GET_HOME_FEED:
                SpParserTask getHomeFeed = new SpParserTask(this, SpRequestTypes.GET_HOME_FEED, result);
                getHomeFeed.execute();
                break;
            case GET_MY_POSTS:
                SpParserTask homeTimeLineFeedParserTask = new SpParserTask(this, SpRequestTypes.GET_MY_POSTS, result);
                homeTimeLineFeedParserTask.execute();
                break;
            case POST_LIKE:
                SpParserTask postLike = new SpParserTask(this, SpRequestTypes.POST_LIKE, result);
                postLike.execute();
                break;
            case DELETE_POST:
                SpParserTask deletePost = new SpParserTask(this, SpRequestTypes.DELETE_POST, result);
                deletePost.execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestId, Object result) {
        super.onParserSuccessFull(requestId, result);
        // Both the fragment's and the activity's dialogs are closed, since either may have been
        // shown for the request.
        dismissProgressDialog();
        ((BaseActivity) getActivity()).dismissProgressDialog();
        switch (requestId) {
            case PRODUCTLIKES:
                if (((ResultInfo) result).getIsSucess()) {
                    showToast("Liked status updated");
                }
                break;
            case WISHLIST_PRODUCT:
                dismissProgressDialog();
                ResultInfo resultInfo = (ResultInfo) result;
                if (resultInfo.getIsSucess()) {
                    showToast("Product added to Wishlist");
                    // The application-wide wishlist count goes up by one. The badge is refreshed
                    // only when the host is SpSwitchHomeActivity.
                    int wishListCount = ((Calretec) mActivity.getApplication()).getWishListCount();
                    wishListCount = wishListCount + 1;
                    ((Calretec) mActivity.getApplication()).setWishListCount(wishListCount);
                    if(getActivity() instanceof SpSwitchHomeActivity){
                        ((SpSwitchHomeActivity)getActivity()).setWishlistAndCartCount();
                    }
                }
                break;
            case GET_HOME_FEED:
            case GET_MY_POSTS:
                try {
                    // Cleared first, so the next scroll can request again whatever this page
                    // contained.
                    isLoadingData = false;
                    // A null result only stops the swipe spinner; the list stays as it was.
                    if (result == null) {
                        if(swipeRefreshLayoutGroupDetails.isRefreshing()) {
                            swipeRefreshLayoutGroupDetails.setRefreshing(false);
                        }
                    } else {
                        if (((ArrayList<FeedPost>) result).isEmpty()) {
                            // An empty later page hides the load-more row and steps back. For
                            // example, if page 4 comes back empty, currentPage returns to 3 and
                            // the next onLoadMore asks for page 4 again. An empty first page
                            // leaves the list unchanged.
                            if (currentPage > 1) {
                                mRecyclerViewAdapter.hideLoadMore();
                                currentPage--;
                            }
                        } else {
                            //update data
                            if (getActivity() instanceof SpSwitchHomeActivity) {
                                ((SpSwitchHomeActivity) getActivity()).dismissProgressDialog();
                            } else if (getActivity() instanceof SpProfileStoreNewActivity) {
                                ((SpProfileStoreNewActivity) getActivity()).dismissProgressDialog();
                            }
                            // The same list object is read as parent cards. Generic casts are
                            // unchecked after erasure, so a wrong element type only fails where an
                            // element is used, and that exception is caught below.
                            ArrayList<EcommParentCard> arrayList = (ArrayList<EcommParentCard>) result;
                            if (arrayList != null && arrayList.size() > 0) {
                                // All scroll listeners are removed and one new endless listener is
                                // attached, so each page leaves exactly one listener on the
                                // recycler.
                                mRecyclerViewAdapter.clearViewStates();
                                recycler_view_group_posts.clearOnScrollListeners();
                                initializeEndlessListener();
                                if (mRecyclerViewAdapter != null && currentPage == 1) {
                                    swipeRefreshLayoutGroupDetails.setRefreshing(false);
                                }
                                // Page 1, or a missing builder, starts a new model list that
                                // replaces the old one. Later pages are appended to the existing
                                // list.
                                if (ecommAddingComponentsToList != null && currentPage != 1) {
                                    ecommAddingComponentsToList.addingComponentsToExistingList(arrayList, currentPage);
                                } else {
                                    ecommAddingComponentsToList = new EcommAddingComponentsToList(getContext(), arrayList, this, true, "Home_Feed");
                                }
                                ArrayList<ViewModel> componentsList = ecommAddingComponentsToList.getAllModelsList();
                                // The whole accumulated list is set each time, not just the new
                                // page.
                                mRecyclerViewAdapter.setItems(componentsList);
                                DebugLog.d("###### RESPONSE RECEIVED PAGE " + currentPage + "\nExisted List: " + componentsList.size());
                                mRecyclerViewAdapter.showLoadMoreOnce();
                            } else {

                                // On reaching bottom ...
                                mRecyclerViewAdapter.hideLoadMore();

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a failed cast, is logged and the list stays as
                    // it was.
                    DebugLog.e(e + "");
                }
                break;
            case DELETE_POST:
                showToast("Post Deleted");
                break;
            case DELETE_WISHLIST_PRODUCT:
                ResultInfo deleteResultInfo = (ResultInfo) result;
                if (deleteResultInfo.getIsSucess()) {
                    showToast("Item removed from Wishlist");
                }
                break;
        }
    }

    /**
     * Undoes the like or wishlist flag on the item the setup helper last recorded as selected.
     * That item must be of the matching view model type for the cast to succeed.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestId, Object result) {
        super.onCalretecFailure(requestId, result);
        dismissProgressDialog();
        ((BaseActivity) getActivity()).dismissProgressDialog();
        switch (requestId) {
            case WISHLIST_PRODUCT:
                if (ecommSetUpRecyclerAdapter != null) {
                    EcommPostProductViewModel selectedPostproductView = ((EcommPostProductViewModel) ecommSetUpRecyclerAdapter.
                            getSelectedViewModel());
                    selectedPostproductView.getEcommProduct().setProductAddedToWishList(false);
                    // Puts the reverted model back in place of every product item with the same
                    // product id.
                    updateFeedList(selectedPostproductView, requestId);
                }
                break;
            case POST_LIKE:
                if (ecommSetUpRecyclerAdapter != null) {
                    EcommPostImageViewModel selectedPostImageView = ((EcommPostImageViewModel) ecommSetUpRecyclerAdapter.
                            getSelectedViewModel());
                    selectedPostImageView.getFeedPost().setPostLiked
                            (false);
                    updateFeedList(selectedPostImageView, requestId);
                }
                break;
            case GET_HOME_FEED:
                // A failed feed request frees the loader, stops the spinner and steps a later page
                // back, so the next scroll retries it.
                isLoadingData = false;
                swipeRefreshLayoutGroupDetails.setRefreshing(false);
                if (currentPage > 1) {
                    currentPage--;
                }
                break;
            case GET_MY_POSTS:
                isLoadingData = false;
                break;
        }
    }

    /**
     * Volley-level failures get the same feed bookkeeping as the app-level failures above.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestId) {
        super.onFailure(error, requestId);
        dismissProgressDialog();
        ((BaseActivity) getActivity()).dismissProgressDialog();
        switch (requestId) {
            case GET_HOME_FEED:
                isLoadingData = false;
                swipeRefreshLayoutGroupDetails.setRefreshing(false);
                // Page 1 is never stepped below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                break;
            case GET_MY_POSTS:
                isLoadingData = false;
                break;
        }
    }

    /**
     * On the edit result, builds an image post from the first returned path and opens the post
     * composer. A missing extra or an empty path list throws, and the exception is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        try {
            if(resultCode == IMAGE_EDIT_REQ_CODE){
                if (data.getExtras().containsKey("paths")) {
                    ArrayList<String> pathString = data.getExtras().getStringArrayList("paths");
                    String imagePath = pathString.get(0);
                    VideoImagePostObj videoImagePostObj = new VideoImagePostObj();
                    ImagePostDetails imagePostDetails = new ImagePostDetails();
                    imagePostDetails.setImagePostPath(imagePath);
                    imagePostDetails.setImagePostPath(imagePath);
                    videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
                    videoImagePostObj.setImagePostDetails(imagePostDetails);
                    VideoCapturePostActivity.newActivity(getActivity(), videoImagePostObj);
                }
            }

        }catch (Exception e){
            DebugLog.e(e+"");
        }
    }

    /**
     * Sets the selected user header's author back to not following and passes the header on to
     * updateFeedList. The selected model must be a user header for the cast to succeed.
     */
    public void updateFollowerStatusIfFailed(SpRequestTypes requestType) {
        if (ecommSetUpRecyclerAdapter != null) {
            EcommUserHeaderViewModel selectedUserHeader = ((EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.
                    getSelectedViewModel());
            selectedUserHeader.getFeedPost().getUserInfo().setFollowing(false);
            updateFeedList(selectedUserHeader, requestType);
        }
    }

    /**
     * Walks all items and, for WISHLIST_PRODUCT, replaces every product item whose product id
     * equals that of the given model. Other request types leave the list unchanged. The adapter is
     * not notified here.
     */
    private void updateFeedList(ViewModel toUpdateViewModel, SpRequestTypes requestType) {
        for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
            ViewModel currentViewModelItem = mRecyclerViewAdapter.getTotalmItems().get(i);
            switch (requestType) {
                case WISHLIST_PRODUCT:
                    if (currentViewModelItem instanceof EcommPostProductViewModel) {
                        if (((EcommPostProductViewModel) toUpdateViewModel).getEcommProduct().getId() == ((EcommPostProductViewModel) currentViewModelItem).getEcommProduct().getId()) {
                            mRecyclerViewAdapter.getTotalmItems().set(i, toUpdateViewModel);
                        }
                    }
                    break;
            }
        }
    }

    // Initializes Endless Listener for loading data further
    private void initializeEndlessListener() {
        // Uses the setup helper's layout manager, the one the recycler actually scrolls with.
        endlessRecyclerViewScrollListener = new EndlessStaggeredViewScrollListener(ecommSetUpRecyclerAdapter.getStaggeredGridLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView v) {
                // Triggered only when new data needs to be appended to the list
                // Api listener on success will update the data.
                if (isLoadingData) {
                    return;
                }
                // The page is raised before the request; a failure or an empty reply steps it
                // back.
                currentPage = currentPage + 1;
                fetchFeedData();
            }

            @Override
            public void scrolled(int dx, int dy) {
            }
        };
        recycler_view_group_posts.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    /**
     * Turns a newly published post into view models in this order: an 8 px margin, a header when
     * there is a user, text when it is non-empty, then the media followed by a product strip, or
     * only a product strip. They are inserted before the first non-pinned post. Updated posts, and
     * an empty list, are left alone.
     */
    public void registerSubscription() {
        newPostSubscription = RxEventBus.getInstance().register(EcommParentCard.class, new Action1<EcommParentCard>() {
            @Override
            public void call(EcommParentCard ecommParentCard) {
                ArrayList<ViewModel> items = new ArrayList<>();
                items.add(new EcommMarginViewModel(8));
                FeedPost feedPost = ecommParentCard.getFeedPost();
                if (feedPost.getUserInfo() != null) {
                    items.add(new EcommUserHeaderViewModel(feedPost, "Home_Feed"));
                }
                if (feedPost.getPostText() != null && !feedPost.getPostText().isEmpty()) {
                    items.add(new EcommPostTextViewModel(feedPost));
                }
                // An image takes precedence over a video when a post has both.
                if (StringUtils.isString(feedPost.getPostImage()) || StringUtils.isString(feedPost.getVideoUrl())) {
                    if (StringUtils.isString(feedPost.getPostImage())) {
                        items.add(new EcommPostImageViewModel(feedPost));
                    } else if (StringUtils.isString(feedPost.getVideoUrl())) {
                        items.add(new EcommPostWebVideoViewModel(feedPost));
                    }
                    if (feedPost.getProductsList() != null && feedPost.getProductsList().size() > 0) {
                        EcommChildCard ecc = new EcommChildCard();
                        ecc.setTitle(ecommParentCard.getTitle());
                        items.add(new EcommFeedTitleViewModel(ecommParentCard.getTitle(), ecommParentCard.getSubtitle(), false, null, false, feedPost));

                        List subList = new ArrayList<>();
                        EcommPostProductViewModel eppviewModel;
                        for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                            eppviewModel = new EcommPostProductViewModel(ecommProduct);
                            // the last product of a post with more than four products is marked as the video product
                            if(feedPost.getProductsList().size()>4 && subList.size()==(feedPost.getProductsList().size()-1)){
                                // Example: with five products, the check passes only on the fifth,
                                // when four models are already in subList. With four or fewer
                                // products, none is marked.
                                eppviewModel.setVideoProduct(true);
                                eppviewModel.setFeedId(feedPost.getId()+"");
                            }
                            subList.add(eppviewModel);
                        }
                        // Each strip gets a random id, so two strips built from equal products
                        // stay distinct.
                        int id = UUID.randomUUID().hashCode();
                        items.add(new EcommFeedListViewModel(id, new ArrayList<>(subList), ecommParentCard.getBgColor()));
                    }
                } else {
                    // A post with no image or video still gets a product strip. If it has no
                    // products, that strip is empty.
                    List subList = new ArrayList<>();
                    if (feedPost.getProductsList() != null && !feedPost.getProductsList().isEmpty()) {
                        for (EcommProduct ecommProduct : feedPost.getProductsList()) {
                            subList.add(new EcommFeedProductViewModel(ecommProduct));
                        }
                    }
                    int id = UUID.randomUUID().hashCode();
                    items.add(new EcommFeedListViewModel(id, new ArrayList<>(subList), ecommParentCard.getBgColor()));
                }
                if (mRecyclerViewAdapter.getTotalmItems() != null) {
                    if (mRecyclerViewAdapter.getTotalmItems().size() > 0 && !feedPost.isUpdatedPost()) {
                        mRecyclerViewAdapter.clearViewStates();
                        // The models go in at the pinned count used as an index. If it is 6, the
                        // new items take positions 6 onward and every later item shifts down by
                        // items.size().
                        int firstNonPinnedPostPosition = ecommAddingComponentsToList.pinnedCountPositions;
                        ecommAddingComponentsToList.getAllModelsList().addAll(firstNonPinnedPostPosition, items);
                        mRecyclerViewAdapter.setItems(ecommAddingComponentsToList.getAllModelsList());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        // Scrolls up so the inserted post is in view.
                        ecommSetUpRecyclerAdapter.startSmoothScrollToTop(false);
                    }
                }
            }
        });
    }

    /**
     * Copies the follow state from the selected user model onto each header or individual-user
     * item whose user id matches, ignoring case. Each matching item is marked just-followed and
     * replaced with a newly built model. Rebuilt headers carry the label "Home_Page".
     */
    public void refreshUI() {
        if (mRecyclerViewAdapter.getTotalmItems() != null) {
            List<ViewModel> items = mRecyclerViewAdapter.getTotalmItems();
            if (items.size() > 0) {
                UserInfo selectedUserInfo = null;
                for (int i = 0; i < items.size(); i++) {
                    ViewModel viewModelItem = items.get(i);
                    if (viewModelItem instanceof EcommUserHeaderViewModel) {
                        EcommUserHeaderViewModel userHeaderViewModels = (EcommUserHeaderViewModel) viewModelItem;
                        UserInfo userHeader = userHeaderViewModels.getFeedPost().getUserInfo();
                        // Matching happens only when the selected model has the same type as the
                        // item being checked.
                        if (ecommSetUpRecyclerAdapter.getSelectedViewModel() instanceof EcommUserHeaderViewModel) {
                            FeedPost selectedFeedPost = ((EcommUserHeaderViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel()).getFeedPost();
                            selectedUserInfo = selectedFeedPost.getUserInfo();
                            if (userHeader.getId().equalsIgnoreCase(selectedUserInfo.getId())) {
                                userHeader.setFollowing(selectedUserInfo.isFollowing());
                                userHeader.setJustFollowing(true);
                                selectedFeedPost.setUserInfo(userHeader);
                                userHeaderViewModels = new EcommUserHeaderViewModel(selectedFeedPost, "Home_Page");
                                mRecyclerViewAdapter.getTotalmItems().set(i, userHeaderViewModels);
                            }
                        }
                    } else if (viewModelItem instanceof EcommIndividualUserViewModel) {
                        EcommIndividualUserViewModel userHeaderViewModels = (EcommIndividualUserViewModel) viewModelItem;
                        userHeaderViewModels.getEcommChildCard().getUserInfo();
                        if (ecommSetUpRecyclerAdapter.getSelectedViewModel() instanceof EcommIndividualUserViewModel) {
                            selectedUserInfo = ((EcommIndividualUserViewModel) ecommSetUpRecyclerAdapter.getSelectedViewModel()).getEcommChildCard().getUserInfo();
                            EcommChildCard eChiild = userHeaderViewModels.getEcommChildCard();
                            UserInfo eUserInfo = eChiild.getUserInfo();
                            if (eUserInfo.getId().equalsIgnoreCase(selectedUserInfo.getId())) {
                                eUserInfo.setFollowing(selectedUserInfo.isFollowing());
                                eUserInfo.setJustFollowing(true);
                                eChiild.setUserInfo(eUserInfo);
                                userHeaderViewModels = new EcommIndividualUserViewModel(eChiild);
                                mRecyclerViewAdapter.getTotalmItems().set(i, userHeaderViewModels);
                            }
                        }
                    }
                }
            }
        }
        // The whole list is redrawn even when nothing matched.
        mRecyclerViewAdapter.notifyDataSetChanged();
    }
    /**
     * Music volume is saved on resume and put back on pause, so the music stream is muted only
     * while the feed is in front.
     */
    AudioManager audioManager = null;
    int oldMusicVolume =0;
    @Override
    public void onResume() {
        super.onResume();
        isLoadingData = false;
        if(ecommSetUpRecyclerAdapter!=null){
            // Every resume re-lays the feed at its first visible item; scrollToTop goes to the top.
            ecommSetUpRecyclerAdapter.startSmoothScrollToTop(true);
        }
        if(audioManager!=null){
            // The current level is saved before muting. Flags of 0 mean no volume UI or sound is
            // shown.
            oldMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }
    public void scrollToTop() {
        if(ecommSetUpRecyclerAdapter!=null){
            ecommSetUpRecyclerAdapter.startSmoothScrollToTop(false);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(audioManager!=null){
            // Puts back the level saved in onResume, then releases all players so no video keeps
            // decoding in the background.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldMusicVolume, 0);
        }
        if(recycler_view_group_posts!=null) {
            recycler_view_group_posts.releaseAllPlayers();
        }
        DebugLog.e("on pause home");
    }

    /**
     * Stops every video holder from the first to the last visible position. Positions without a
     * bound holder return null and are skipped.
     */
    public void pauseAllPlayingVideos() {
        if (recycler_view_group_posts == null) {
            return;
        }
        int[] pos = getLimitPositionInScreen();
        int first = pos[0];
        int last = pos[1];
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = recycler_view_group_posts.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                if (holder instanceof VideoHolder) {
                    VideoHolder videoHolder = (VideoHolder) holder;
                    videoHolder.stopVideo();
                }
            }
        }
    }

    /**
     * Takes the first span's value from the first-visible arrays and the last span's value from
     * the last-visible arrays, then uses the widest range across all four. Example with two spans:
     * first visible [3,4], first complete [4,5], last visible [9,10], last complete [8,9] gives
     * the values 3, 4, 10 and 9, so the range is 3 to 10.
     */
    private int[] getLimitPositionInScreen() {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recycler_view_group_posts.getLayoutManager();
        int firstPositionf = manager.findFirstVisibleItemPositions(null)[0];
        int firstPositioncf = manager.findFirstCompletelyVisibleItemPositions(null)[0];
        int lastPositionf = manager.findLastVisibleItemPositions(null)[manager.getSpanCount() - 1];
        int lastPositioncf = manager.findLastCompletelyVisibleItemPositions(null)[manager.getSpanCount() - 1];

        int first = Math.min(Math.min(firstPositionf, firstPositioncf), Math.min(lastPositionf, lastPositioncf));
        int last = Math.max(Math.max(firstPositionf, firstPositioncf), Math.max(lastPositionf, lastPositioncf));

        return new int[]{first, last};
    }

    @Override
    public void onNetworkDisconnected(String title) {
        super.onNetworkDisconnected(title);
        // A pending post that is neither posting nor completed, for example one still applying
        // filters, is marked failed and saved to the application object, which shows the retry
        // state. A running upload is left to the service.
        if (videoImagePostObj != null &&
                postProgressBarView.getPostingProgressStatus() != PostProgressBarView.POSTING_PROGRESS_STATUS.POSTING &&
                postProgressBarView.getPostingProgressStatus() != PostProgressBarView.POSTING_PROGRESS_STATUS.COMPLETED) {
            currentProgressBarStatus = PostProgressBarView.POSTING_PROGRESS_STATUS.FAILED;
            postProgressBarView.postingProgressStatus(currentProgressBarStatus);
            videoImagePostObj.setPostingProgressStatus(currentProgressBarStatus);
            ((Calretec) getActivity().getApplication()).setVideoImagePostObj(videoImagePostObj);
            swipeRefreshLayoutGroupDetails.setRefreshing(false);
        }
    }

    @Override
    public void onNetworkConnected(String title, int networkType) {
        super.onNetworkConnected(title, networkType);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onLoadClosets() {

    }

    /**
     * Opens the capture screen when every permission is granted. If a rationale is due, it shows a
     * toast and sends the user to the app's settings. Otherwise it requests the permissions and
     * opens the screen only if they are granted.
     */
    public void multiplePermissionsCheck(int... permission) {
        if (PermissionsManager.get().areMultiplePermissionsGranted(permission)) {
            VideoCaptureViewActivity.newActivity(getActivity());
        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions((BaseActivity) getContext(), permission)) {
            ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures.");
            PermissionsManager.get().intentToAppSettings((BaseActivity) getContext());
        } else {
            PermissionsManager.get().requestMultiplePermissions(
                    permission).subscribe(new Action1<PermissionsResult>() {
                @Override
                public void call(PermissionsResult result) {
                    if (result.isGranted()) {
                        VideoCaptureViewActivity.newActivity(getActivity());
                    } else {
                        ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures." +
                                "");
                    }
                }
            });
        }
    }

    /**
     * An image post gets a share dialog built from the stored feed id and the local image path. A
     * video is watermarked on the first call, and the share happens when that filter run reaches
     * 100 through applyVideoFilterSubscription, where clickedOnShareBtn routes it. Once the flag
     * is set, calls share the file directly.
     */
    private void shareVideoClick() {
        clickedOnShareBtn = true;
        if (videoImagePostObj != null) {
            if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.IMAGE) {
                FeedPost fPost = new FeedPost();
                Post post = new Post();
                fPost.setPostId(videoImagePostObj.getFeedId());
                fPost.setPost(post);
                fPost.getPost().setMediaLink(videoImagePostObj.getImagePostDetails().getImagePostPath());
                fPost.getPost().setMediaType("image");
                ShareBottomDialog dialog = ShareBottomDialog.Companion.newInstance(fPost);
                dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "SHARE");
            } else {
                VideoPostDetails videoPostDetails = videoImagePostObj.getVideoPostDetails();
                if (isWatermarkVideoDownloaded) {
                    PostUtils.shareImageVideoPost(getContext(), videoImagePostObj);
                } else {
                    // The strip is reused to show watermark progress from 0%.
                    postProgressBarView.postingProgressStatus(PostProgressBarView.POSTING_PROGRESS_STATUS.APPLYING_FILTERS);
                    postProgressBarView.updateProgressBar(0);
                    // Set as soon as the watermark run starts, so a repeated call during that run
                    // does not start a second filter.
                    isWatermarkVideoDownloaded = true;
                    PostUtils.applyFilterToShareVideo(getContext(), videoPostDetails.getVideoFilePath(), ImageUtil.getDesVideoPath(), false, FilterType.WATERMARK, true);

                }
            }
        }
    }

    /**
     * Updates only the first image item whose post id equals the update's, then notifies just that
     * position. The counter i advances for every item, not only image items, so it stays equal to
     * the item's index in the list.
     */
    private synchronized void likeUpdateSubscription() {
        likeUpdateSubscription = RxEventBus.getInstance().register(PostUpdate.class, new Action1<PostUpdate>() {
            @Override
            public void call(PostUpdate postUpdate) {
                if (postUpdate != null) {
                    int i = 0;
                    for (ViewModel viewModel : mRecyclerViewAdapter.getTotalmItems()) {
                        if (viewModel instanceof EcommPostImageViewModel) {
                            EcommPostImageViewModel update = ((EcommPostImageViewModel) viewModel);
                            if (update.getFeedPost().getPost().getId().equals(postUpdate.getPostId())) {
                                EcommPostImageViewModel imageViewModel = update;
                                imageViewModel.getFeedPost().getPost().setIsLiked(postUpdate.isLiked());
                                imageViewModel.getFeedPost().getPost().setBookmarked(postUpdate.isBookmarked());
                                mRecyclerViewAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                        i++;
                    }
                }
            }
        });
    }

    /**
     * Title and subtitle replace the layout's text only when StringUtils.isString accepts them.
     * The product image is loaded, close hides the strip, a tap opens the rating dialog, and the
     * strip is shown last.
     */
    public void showRatingView(UserOrderReview userOrderReview) {
        if (StringUtils.isString(userOrderReview.getPrompt().getTitle())) {
            reviewProdTitle.setText(userOrderReview.getPrompt().getTitle());
        }
        if (StringUtils.isString(userOrderReview.getPrompt().getSubtitle())) {
            reviewProdSubtitle.setText(userOrderReview.getPrompt().getSubtitle());
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(userOrderReview.getProdImg()))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(reviewProductImg.getController())
                .build();
        reviewProductImg.setController(controller);
        reviewClose.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reviewLayout.setVisibility(View.GONE);
            }
        });
        reviewLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showreviewRatingPopup(userOrderReview);
            }
        });
        reviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The strip is hidden once the dialog opens, so the prompt cannot be opened twice from it.
     */
    private void showreviewRatingPopup(UserOrderReview userOrderReview) {
        RatingDialog ratingDialog = new RatingDialog(((BaseActivity) getActivity()), userOrderReview);
        ratingDialog.show();
        reviewLayout.setVisibility(View.GONE);
    }

    /**
     * For each image or video post whose author UId equals the given user's, copies the follow and
     * just-followed flags onto that author in place. The same model is then set back at its index,
     * and the whole list is redrawn.
     */
    private void refreshListWithFollowedUser(CommentUser user) {
        for (int i = 0; i < mRecyclerViewAdapter.getTotalmItems().size(); i++) {
            ViewModel viewModel = mRecyclerViewAdapter.getTotalmItems().get(i);
            if (viewModel instanceof EcommPostVideoViewModel || viewModel instanceof EcommPostImageViewModel) {
                if (viewModel instanceof EcommPostVideoViewModel) {
                    EcommPostVideoViewModel video = ((EcommPostVideoViewModel) viewModel);
                    CommentUser userComment = video.getFeedPost().getAuthor();
                    if (user.getUId().equals(userComment.getUId())) {
                        userComment.setJustFollowing(user.isJustFollowing());
                        userComment.setFollowing(user.isFollowing());
                        mRecyclerViewAdapter.getTotalmItems().set(i, video);
                    }
                }
                if (viewModel instanceof EcommPostImageViewModel) {
                    EcommPostImageViewModel imagePost = ((EcommPostImageViewModel) viewModel);
                    CommentUser userComment = imagePost.getFeedPost().getAuthor();
                    if (user.getUId().equals(userComment.getUId())) {
                        userComment.setJustFollowing(user.isJustFollowing());
                        userComment.setFollowing(user.isFollowing());
                        mRecyclerViewAdapter.getTotalmItems().set(i, imagePost);
                    }
                }
            }
        }
        mRecyclerViewAdapter.notifyDataSetChanged();
        refreshRecyclerView = true;
    }
}
