/*
 * Shows a full-screen, snapping list of post videos: the chosen post first, then a paged feed of
 * further videos. Static launchers put the post id, a Poststype and a source key (hashtag, channel
 * or user) into the Intent. onCreate reads them, shows a placeholder cover from any passed
 * dataList, then requests the post details. Replies reach onRequestSuccessFull, go to SpParserTask
 * and come back in onParserSuccessFull, which builds or refreshes MoreVideosAdapter, sets up
 * auto-advance when a player finishes and starts paging from page 1. The follow subscription and
 * scroll disposables are released in onDestroy; players are released on stop or back.
 */
package com.calretec.android.posts.videodetails.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.MoreVideosRecyclerOnScrollListener;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.adapters.MoreVideoLayoutManager;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.Utility;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class VideoDetailsActivity extends BaseActivity {
    /**
     * Launches with Poststype.NONE and the caller's dataList; the first item of that list becomes
     * the placeholder cover in setThumbnailImg.
     */
    public static void newActivity(Activity activity, String postId, ArrayList<PostDetails> dataList) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_type", Poststype.NONE);
        intent.putParcelableArrayListExtra("data_list", dataList);
        activity.startActivity(intent);

    }

    /**
     * No data_list is sent, so setThumbnailImg leaves the cover untouched and the screen fills
     * only when the details response arrives.
     */
    public static void newActivityWithPostType(Activity activity, String postId, Poststype type) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_type", type);
        activity.startActivity(intent);

    }

    /**
     * The user id travels in the Intent and is passed by callMoreVideos as the userId argument of
     * getFeedMoreVideos.
     */
    public static void newActivityWithUserid(Activity activity, String postId, ArrayList<PostDetails> dataList, int userId) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_type", Poststype.USER_POSTS);
        intent.putParcelableArrayListExtra("data_list", dataList);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }

    /**
     * The hashtag is passed to getFeedMoreVideos on every page request.
     */
    public static void newActivityWithHashtag(Activity activity, String postId, String hashtag) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_type", Poststype.HASHTAG_POSTS);
        intent.putExtra("hashtag", hashtag);
        activity.startActivity(intent);
    }

    /**
     * The id is stored under channel_id; initIntent copies it into the hashtag field, so it
     * reaches getFeedMoreVideos in the hashtag argument.
     */
    public static void newActivityWithChannel(Activity activity, String postId, String channelId) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_type", Poststype.CHANNEL_POSTS);
        intent.putExtra("channel_id", channelId);
        activity.startActivity(intent);
    }

    MoreVideosAdapter adapter;
    String postId;
    Poststype posttype;
    /**
     * The player-aware list; releaseAllPlayers on it in onStop and onBackPressed stops playback.
     */
    private Container rv_video_detail;
    Subscription postFollowSubscription;
    private final CompositeDisposable scrollDisposables = new CompositeDisposable();
    private int playPosition;
    /**
     * Counter for more-videos pages. It starts at 1, matching the first callMoreVideos(1) made
     * after details load, and each onLoadMore increments it before the request.
     */
    private int pageNo = 1;
    private ArrayList<PostDetails> dataList;
    private LinearLayoutManager linearLayoutManager;
    private MoreVideosRecyclerOnScrollListener scrollListener;
    private ImageView iv_close;
    //Vertical Pager Snap

    private PagerSnapHelper pagerSnapHelper;

    /**
     * Stored as the playback info of position 0 each time details arrive.
     */
    private PlaybackInfo baseInfo;
    private WindowManager windowManager;
    private int baseOrder;
    private String hashtag = "";
    private String channelId = "";
    private int userId = 0;
    /**
     * Starts true; other code reads and sets it through isVideoPlayable and setVideoPlayable.
     */
    private boolean isVideoPlayable = true;
    private final HashMap<String, Integer> mCachedVideoMap = new HashMap<>();
    /**
     * Holds the reply of each POST_VIEW call, parsed data or failure object, in arrival order.
     * swipeRedirection and getSwipeResponse look it up by position.
     */
    private ArrayList<Object> swipeResponseList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getExtras().getString("post_id");
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        // Order matters here. Intent extras must be read before setThumbnailImg so that dataList
        // is set, and ButterKnife.bind must run first so that thumbnailImg exists. initUI must
        // precede callPostDetails because the response handler uses rv_video_detail and its layout
        // manager.
        initIntent();
        setThumbnailImg();
        initUI();
        callPostDetails();
        checkJoinShareEarnStatus();
        registerFollowSubscription();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity resets the profile state kept by the scroll listener, whatever
        // the request or result code.
        scrollListener.clearProfileValues();
    }

    private void callPostDetails() {
        // The dialog opened here is closed by onParserSuccessFull or by either failure callback.
        showProgressDialog();
        SpApiManager.getInstance(this).getFeedPostDetails(postId,this);

    }

    private void callMoreVideos(int pageNo) {
        // Page 1 is fetched without a footer change. Later pages switch the adapter footer to
        // downloading, and GET_MORE_POSTS stops it when pageNo is above 1.
        if (pageNo > 1){
            adapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
        }
        SpApiManager.getInstance(this).getFeedMoreVideos(postId,userId,hashtag,this,posttype,pageNo);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Each optional extra is read only when its key is present, so missing keys keep the field
        // defaults: empty hashtag, userId 0, and null dataList and posttype.
        playPosition = intent.getIntExtra("", 0);
        if (intent.getExtras().containsKey("data_list")){
            dataList = intent.getParcelableArrayListExtra("data_list");

        }
        if (intent.getExtras().containsKey("post_type")){
            posttype = (Poststype) intent.getSerializableExtra("post_type");
        }
        // A hashtag extra takes priority over channel_id; when neither is present, hashtag stays
        // empty.
        if (intent.getExtras().containsKey("hashtag")){
            hashtag = intent.getStringExtra("hashtag");
        }else if (intent.getExtras().containsKey("channel_id")){
            hashtag = intent.getStringExtra("channel_id");
        }
        if (intent.getExtras().containsKey("user_id")){
            userId = intent.getIntExtra("user_id",0);
        }

    }

    private void initUI() {
        rv_video_detail = (Container) findViewById(R.id.rv_video_detail);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        // This horizontal manager is replaced by MoreVideoLayoutManager before any manager is set
        // on the list.
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);

        // Vertical Scroll Code for Video player
        pagerSnapHelper = new PagerSnapHelper();
        // The snap helper makes each fling settle on exactly one item, so videos page one at a
        // time.
        pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        // Allows only vertical swipes and never reorders items. onChildDraw forces dY to 0 so that
        // a swiped item is not drawn shifted.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                DebugLog.d("direction::"+i);
                rv_video_detail.setNestedScrollingEnabled(true);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, 0, actionState, isCurrentlyActive);

            }
        };
        new ItemTouchHelper(simpleCallback);



        linearLayoutManager =  new MoreVideoLayoutManager(this);
        rv_video_detail.setLayoutManager(linearLayoutManager);
        // Nested scrolling stays on only until details arrive; onParserSuccessFull then turns it
        // off for this list.
        rv_video_detail.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) rv_video_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        // onLoadMore ignores current_page and advances this activity's own pageNo, so one counter
        // drives both the request and the footer state.
        scrollListener = new MoreVideosRecyclerOnScrollListener((LinearLayoutManager) rv_video_detail.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                pageNo = pageNo + 1;
                callMoreVideos(pageNo);
            }

            @Override
            public void onScroll() {

            }

            @Override
            public void onShowProfile(int currentChildPos) {
                // Stops any fling in progress when the listener reports a profile view for the
                // current child.
                rv_video_detail.stopScroll();
            }
        };
        rv_video_detail.addOnScrollListener(scrollListener);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    boolean isFirst = true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirst){
            isFirst = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        if (rv_video_detail != null) {
            // Releasing players before super.onStop frees them whenever the screen leaves view,
            // not only when back is pressed.
            rv_video_detail.releaseAllPlayers();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the disposables cancels any pending delayed auto-scroll so it cannot reach the
        // list after destroy. Unsubscribing removes this activity's handler from RxEventBus.
        scrollDisposables.clear();
        if (postFollowSubscription != null) {
            postFollowSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes reqType, final SpInputStreamMarkerInterface rm) {
        super.onRequestSuccessFull(reqType,rm);
        // Only details and comments replies are handed to SpParserTask here; other request types
        // get only the base class handling.
        switch (reqType){
            case GET_POST_DETAILS:
                new SpParserTask(this,SpRequestTypes.GET_POST_DETAILS,rm).execute();
                break;
            case GET_POST_COMMENTS:
                new SpParserTask(this,SpRequestTypes.GET_POST_COMMENTS,rm).execute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes reqType, Object Data) {
        super.onParserSuccessFull(reqType,Data);
        // Each parsed result closes the progress dialog before it is dispatched.
        dismissProgressDialog();
        if (!(reqType == SpRequestTypes.LOGIN || reqType == SpRequestTypes.APP_LOGIN)) dismissProgressDialog();
        switch (reqType) {
            case GET_POST_DETAILS:
                // A list means the details loaded. The first reply creates the adapter and later
                // ones replace its posts; each time, the auto-advance callback and the page-1
                // more-videos request are set up again.
                if (Data instanceof ArrayList){
                    ArrayList<PostDetails> list = (ArrayList<PostDetails>) Data;
                    if (adapter == null) {
                        adapter = new MoreVideosAdapter(this, list,
                                (LinearLayoutManager) rv_video_detail.getLayoutManager());
                        rv_video_detail.setAdapter(adapter);
                    }
                    else adapter.setPosts(list);
                    ViewCompat.setNestedScrollingEnabled(rv_video_detail, false);
                    rv_video_detail.setCacheManager(adapter);
                    rv_video_detail.savePlaybackInfo(0, baseInfo);
                    adapter.setOnCompleteCallback(new MoreVideosAdapter.OnCompleteCallback() {
                        @Override
                        void onCompleted(ToroPlayer player) {
                            // The adapter chooses the next position from the finished player's
                            // order. The scroll waits 250 ms and is posted to the list's queue so
                            // it runs after the current layout pass. The disposable lets onDestroy
                            // cancel it.
                            int next = adapter.findNextPlayerPosition(player.getPlayerOrder());
                            scrollDisposables.add(Observable.just(rv_video_detail)
                                    .delay(250, TimeUnit.MILLISECONDS)
                                    .filter(conttainer -> conttainer != null)
                                    .subscribe(conttainer -> conttainer.post(() -> conttainer.smoothScrollToPosition(next))));
                        }
                    });
                    callMoreVideos(1);
                    // The cover hides 300 ms later, giving the first video time to appear beneath
                    // it.
                    hideThumnailImg();
                }else if (Data instanceof ResultInfo){
                    ResultInfo resultInfo = (ResultInfo) Data;
                    // A ResultInfo in place of a list carries a server message, which is shown
                    // only when isSucess is false.
                    if (resultInfo.getIsSucess() == false){
                        showToast(resultInfo.getMessage());
                    }
                }
                break;
            case GET_POST_COMMENTS:
                if (Data instanceof ArrayList){
                    // Comments are passed to the adapter only when the parsed data is a list.
                    adapter.setCommentsData((ArrayList<PostComment>) Data);
                }
                break;

            case POST_COMMENT:
                // The parsed object is cast directly to PostComment and appended through the
                // adapter.
                PostComment userComment = (PostComment)Data;
                adapter.addComment(userComment);
                break;
            case GET_MORE_POSTS:
                if (Data instanceof ArrayList){
                    ArrayList<PostDetails> moreDataLst = (ArrayList<PostDetails>) Data;
                    // New posts are appended. The footer is stopped only for pages above 1,
                    // matching where callMoreVideos started it.
                    adapter.addMorePosts(moreDataLst);
                    if (pageNo>1)
                    adapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.STOP_DOWNLOAD);
                }
                break;

            case POST_VIEW:
               // Successful view replies share swipeResponseList with failed ones, in arrival
               // order.
               swipeResponseList.add(Data);
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes reqType, Object error) {
        // A failed details call shows the server message; a failed POST_VIEW is still stored so
        // that swipeResponseList keeps one entry per reply.
        dismissProgressDialog();
        switch (reqType) {

            case GET_POST_DETAILS:
                if(error instanceof ResultInfo){
                    ResultInfo resultInfo = (ResultInfo)error;
                    if (!resultInfo.getIsSucess())
                        showToast(resultInfo.getMessage());
                }
                break;
            case POST_VIEW:
                swipeResponseList.add(error);
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes reqType) {
        // A transport error only closes the progress dialog; no request type gets further
        // handling.
        dismissProgressDialog();
        switch (reqType) {

        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Assigned by VideoDetailsActivity_ViewBinding, which is why the field cannot be private.
     */
    @BindView(R.id.video_cover_image)
    SimpleDraweeView thumbnailImg;

    @Override
    public void onBackPressed() {
        if (rv_video_detail != null) {
            // Players are released before supportFinishAfterTransition, so playback stops while
            // any shared-element exit runs.
            rv_video_detail.releaseAllPlayers();
        }
        supportFinishAfterTransition();
    }

    public void setThumbnailImg() {
        // The first passed post becomes a placeholder cover. setDimensions sizes it, then it loads
        // from the thumbnail for a video or the media link for an image; any other media type is
        // only sized. Tapping the cover hides it early.
        if (dataList!=null && dataList.size()>0) {
            setDimensions(dataList.get(0).getPost(), thumbnailImg);
            if (dataList.get(0).getPost().getMediaType().equals("video")) {
                setThumbnailImage(thumbnailImg, dataList.get(0).getPost().getThumbnailImg());
            } else if (dataList.get(0).getPost().getMediaType().equals("image")) {
                setThumbnailImage(thumbnailImg, dataList.get(0).getPost().getMediaLink());

            }

            thumbnailImg.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    thumbnailImg.setVisibility(View.GONE);
                }
            });
        }
    }
    public void setDimensions(Post post, SimpleDraweeView thumbnailView) {
        int cardHeight;
        int cardWidth;
        // Width is always the screen width; only the height depends on the post's size data.
        cardWidth = DisplayUtils.getScreenWidth(this);
        if (post.getAdditionalAppProps() != null && post.getAdditionalAppProps().getOriginalHeight() != null && post.getAdditionalAppProps().getOriginalWidth() != null) {
            // Taller than the screen: the height is clamped to the screen height and the width is
            // ignored.
            if (post.getAdditionalAppProps().getOriginalHeight()>DisplayUtils.getScreenHeight(this)){
                cardHeight =DisplayUtils.getScreenHeight(this);
            }else if (post.getAdditionalAppProps().getOriginalHeight()<DisplayUtils.getScreenHeight(this)){
                // Example on a 1080x1920 screen: an original 720 wide by 1280 tall gives a ratio
                // of 1.777…, and 1.777… times 1080 gives cardHeight 1920.
                float ratio = (float)post.getAdditionalAppProps().getOriginalHeight()/(float) post.getAdditionalAppProps().getOriginalWidth();
                cardHeight = (int) (ratio*(float)DisplayUtils.getScreenWidth(this));
            }else if (post.getAdditionalAppProps().getOriginalWidth()>=DisplayUtils.getScreenWidth(this)){
                cardHeight = post.getAdditionalAppProps().getOriginalHeight();
            }else {
                float ratio = (float)post.getAdditionalAppProps().getOriginalHeight()/(float) post.getAdditionalAppProps().getOriginalWidth();
                cardHeight = (int) (ratio*(float)DisplayUtils.getScreenWidth(this));
            }

        }
        else if (post.getAdditionalAppProps() != null && post.getAdditionalAppProps().getHeight() != null && post.getAdditionalAppProps().getWidth() != null) {
            // Without original sizes, the plain height is used unscaled, capped at the screen
            // height.
            if (post.getAdditionalAppProps().getHeight()>DisplayUtils.getScreenHeight(this))
                cardHeight = DisplayUtils.getScreenHeight(this);
            else
            cardHeight = post.getAdditionalAppProps().getHeight();
        }
        else {
            // With no size data, the card is square.
            cardHeight = cardWidth;
        }
        // The aspect ratio is width over height; for example, 1080 by 1920 gives 0.5625.
        thumbnailView.setAspectRatio((float)cardWidth/(float)cardHeight);
        // The cast requires the cover's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnailView.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardHeight;
        thumbnailView.setLayoutParams(layoutParams);


    }
    /**
     * Selects which feed getFeedMoreVideos pages through. It travels as a Serializable Intent
     * extra, which enums support.
     */
    public enum Poststype{
        USER_POSTS,
        BOOKMARK_POSTS,
        HASHTAG_POSTS,
        CHANNEL_POSTS,
        NONE
    }

    private void setThumbnailImage(SimpleDraweeView simpleDraweeView, String postLink){
        // Null or empty links leave the view unchanged. Otherwise a second URL, with /post/
        // replaced by /post/grid/, is passed with the full link, both sized to the screen height,
        // and the image is stretched with FIT_XY over black.
        if (postLink != null && !postLink.isEmpty()){
            simpleDraweeView.setController(Utility.setStaggeredEcommImageUri(postLink, postLink.replace("/post/","/post/grid/"), DisplayUtils.getScreenHeight(this), DisplayUtils.getScreenHeight(this), simpleDraweeView, this));
            simpleDraweeView.setBackgroundColor(Color.BLACK);
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
    }


    public void hideThumnailImg(){
        // The hide runs 300 ms later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbnailImg.setVisibility(View.GONE);
            }
        },300);
    }

    public boolean isVideoPlayable() {
        return isVideoPlayable;
    }

    public void setVideoPlayable(boolean videoPlayable) {
        isVideoPlayable = videoPlayable;
    }

    public void swipeRedirection(int position) {
        // Acts only when the stored reply at this position is a ResultInfo. Its data is parsed as
        // a JSON array, and the first object's data string becomes an EcommChildCard request that
        // EcommClicksHandler redirects from. JSON errors are printed and ignored. A non-empty list
        // needs position below its size, or get throws.
        if (swipeResponseList.size()>0 && swipeResponseList.get(position) instanceof ResultInfo){
            ResultInfo resultInfo = (ResultInfo) swipeResponseList.get(position);
            try {
                JSONArray jsonArray = new JSONArray(resultInfo.getData());
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                EcommClicksHandler handler = new EcommClicksHandler(this,null);
                EcommChildCard ecommChildCard = new EcommChildCard();
                ecommChildCard.setJsonRequest(jsonObject.getString("data"));
                handler.extractAndRedirectToTargetScreen(ecommChildCard,0,null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getSwipeResponse(int position){
        // Returns null only when the list is empty; otherwise position must be within range.
        if (swipeResponseList.size()>0){
            return swipeResponseList.get(position);
        }else {
            return null;
        }
    }

    /**
     * Do the subscription for follow actions
     */
    private void registerFollowSubscription() {
        // On each follow event, every adapter item whose author uid matches receives both follow
        // flags, and then the whole list redraws. Events that arrive before the adapter exists are
        // dropped.
        postFollowSubscription = RxEventBus.getInstance().register(CommentUser.class, new Action1<CommentUser>() {
            @Override
            public void call(CommentUser postAuth) {

                if(adapter!=null){
                    for (int i=0; i < adapter.getItemCount(); i++) {
                        PostDetails postDetails = adapter.getItem(i);
                        if (postDetails.getAuthor() != null && postDetails.getAuthor().getUId().equals(postAuth.getUId())) {
                            postDetails.getAuthor().setJustFollowing(postAuth.isJustFollowing());
                            postDetails.getAuthor().setFollowing(postAuth.isFollowing());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


}
