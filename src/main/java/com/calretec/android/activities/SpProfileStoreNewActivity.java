/*
 * Shows one user's profile and store screen. onCreate works out which user to show, and fetchUser
 * requests that user's details. SpParserTask parses the reply and calls back onParserSuccessFull,
 * which fills the header in prepareTopList and then builds the Store and Feed tabs in
 * setTabAdapter. The follow card changes the follow state and the count on screen before the
 * follow or unfollow request is sent. Each confirmed result is sent out on RxEventBus as a
 * CommentUser. The app bar's collapse offset fades the header details and the toolbar title. A
 * share mode swaps the toolbar for a share bar, and the products selected in the collections
 * fragment are shared either as a new post or through a PDF share screen.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.calretec.android.adapters.ListingsCustomTabAdapters;
import com.calretec.android.customui.HomeCustomViewPager;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.ExpandableTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.resellObjects.UserListingTab;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.posts.SpCollectionsFragment;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.posts.SpUserFeedFragment;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.smoothscrolling.SmoothAppBarLayout;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.util.AppRedirectionUtility;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SocialMediaUtils;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements SpVolleyCallback to receive network and parser results, and OnOffsetChangedListener
 * to drive the title fades while the app bar collapses.
 */
public class SpProfileStoreNewActivity extends BaseActivity implements SpVolleyCallback, AppBarLayout.OnOffsetChangedListener {


    private Toolbar mToolbar;
    private Toolbar currentTopToolbar;
    private TextView userTitle;
    private ExpandableTextView userBioText;
    private TextView userName;
    private TextView userFollowersText;
    private LinearLayout mTitleContainer;
    private SimpleDraweeView circleImageView;
    private SmoothAppBarLayout mAppBarLayout;
    /**
     * These two flags record the current fade state. Each fade therefore starts once per threshold
     * crossing and not on every offset callback. The title starts hidden and the detail container
     * starts shown.
     */
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Registered in initListener and unregistered in onDestroy.
     */
    private Subscription postFollowSubscription;
    DraweeController controller = null;
    private ImageView influencerImgIndicator, followImageView;
    /**
     * Set from the deep link's "id" query parameter or from the "userID" extra. It can stay null
     * when the screen falls back to the logged-in user.
     */
    String userID = null;
    ListingsCustomTabAdapters listingsCustomTabAdapters = null;
    ColorGenerator mColorGenerator = ColorGenerator.DARK_MATERIAL;
    private int normalColor, influencerColor;
    MenuItem profileMenuItem;
    /**
     * Starts this screen with request code 123 and a slide animation. A null userId leaves out the
     * extra, so onCreate then shows the logged-in user's own store.
     */
    public static void newProfileStoreActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, SpProfileStoreNewActivity.class);
        if (userId != null) {
            intent.putExtra("userID", userId);
        }
        activity.startActivityForResult(intent, 123);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * These are fractions of the app bar's total scroll range. With a range of 400 px, the header
     * details fade out at 120 px of collapse (0.3). The toolbar title fades in and the toolbar
     * turns white at 240 px (0.6).
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.6f;
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    /**
     * Length of each fade animation in milliseconds.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    UserInfo userInfo;
    RelativeLayout toolbaeShareDetailsLayout;
    LinearLayout toolbarLayout;
    CustomTextView shareSelectedItemsText;
    Button shareButton, clearSharedListBtn;
    /**
     * Active and inactive text colours and backgrounds for the share bar's two buttons.
     * changeStatusOfShare switches between them.
     */
    int shareInActiveColor, shareActiveColor;
    int shareClearAllInActiveColor, shareClearAllActiveColor;
    Drawable shareInActiveDrawable, shareActiveDrawable;
    Drawable shareClearAllInActiveDrawable, shareClearAllActiveDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_profile_store_new);
        bindActivity();
        // The menu must be inflated here, before getItem(2) is read below. profileMenuItem
        // therefore needs the menu to have at least three items.
        mToolbar.inflateMenu(R.menu.profile_menu);

        blackColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        greyColor = ResourcesCompat.getColor(getResources(), R.color.feed_time, null);
        // followDrawable and followColor style the button when the viewer already follows the
        // user. The unFollow pair styles the button when they do not. This matches how
        // setFollowingStatus picks them.
        unFollowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.follow_ic, null);
        followDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.following_ic, null);
        unFollowColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        followColor = ResourcesCompat.getColor(getResources(), R.color.feed_time, null);
        normalColor = ResourcesCompat.getColor(getResources(), R.color.ecomm_prod_op, null);
        influencerColor = ResourcesCompat.getColor(getResources(), R.color.influencer_color, null);

        shareInActiveColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        shareActiveColor = ResourcesCompat.getColor(getResources(), R.color.white, null);
        shareClearAllInActiveColor = ResourcesCompat.getColor(getResources(), R.color.light_grey_3, null);
        shareClearAllActiveColor = ResourcesCompat.getColor(getResources(), R.color.secondary_color_4, null);
        shareInActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_button_in_active, null);
        shareActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_button_active, null);
        shareClearAllInActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_clear_all_button_in_active, null);
        shareClearAllActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.share_clear_all_button_active, null);
        // The tabs stay hidden until setTabAdapter runs after the user details arrive.
        tabLayout.setVisibility(View.GONE);
        mToolbar.getMenu().getItem(0);
        profileMenuItem = mToolbar.getMenu().getItem(2);
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A zero duration hides the toolbar title at once, which matches mIsTheTitleVisible
        // starting as false.
        startAlphaAnimation(userTitle, 0, View.INVISIBLE);
        // The user is chosen in this order. First comes the deep link's "id" parameter. Next comes
        // a non-empty "userID" extra. Then comes the logged-in user's ID. If none of these exists,
        // a toast is shown. A deep link without an id still reaches fetchUser, which shows "User
        // is not available".
        if (getIntent().getData() != null) {
            userID = getIntent().getData().getQueryParameter("id");
            fetchUser(userID);
        } else {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("userID")) {
                    userID = getIntent().getExtras().getString("userID");
                    if (StringUtils.isString(userID)) {
                        fetchUser(userID);
                    } else {
                        if (((Calretec) getApplication()).getUser_2() != null) {
                            fetchUser(((Calretec) getApplication()).getUser_2().getUserID());
                        }
                    }
                } else if (((Calretec) getApplication()).getUser_2() != null) {
                    fetchUser(((Calretec) getApplication()).getUser_2().getUserID());
                } else {
                    showToast("Become an influencer to open your store");
                }
            } else if (((Calretec) getApplication()).getUser_2() != null) {
                fetchUser(((Calretec) getApplication()).getUser_2().getUserID());
            } else {
                showToast("Become an influencer to open your store");
            }
        }

        // The follow card acts only when the device is online and userInfo has loaded. It flips
        // the follow flag and changes the count right away. For example, 10 followers becomes 9 on
        // unfollow, or 11 on follow. The request is sent afterwards with the new state.
        followLayoutCard.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if (getApplicationContext() != null && NetworkUtil.isOnline(getApplicationContext()) && userInfo != null) {
                    if (userInfo.isFollowing()) {
                        userInfo.setNoOfFollowers(userInfo.getNoOfFollowers() - 1);
                        userInfo.setFollowing(false);
                    } else {
                        userInfo.setNoOfFollowers(userInfo.getNoOfFollowers() + 1);
                        userInfo.setFollowing(true);
                    }
                    // This flag travels with the state that is later posted on the bus by
                    // sendFollowedData.
                    userInfo.setJustFollowing(true);
                    callFollowAndUnFollowApiCall(userInfo.isFollowing(), userInfo);
                }
            }
        }));
        initListener();
    }

    private void initListener() {
        // Listens for UserInfo events posted on the bus and updates only the follow button from
        // the event's flag. setFollowingStatus reads the follower count from this activity's own
        // userInfo, not from the event.
        postFollowSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo1) {
                if (userInfo1 != null) {
                    setFollowingStatus(userInfo1.isFollowing());
                }

            }
        });
    }

    /**
     * The null and "avatar.png" checks look at userInfo's picture, while the load uses imageUrl.
     * prepareTopList passes userInfo's picture, so the two are the same there. A picture
     * containing "avatar.png" is drawn as round 100 x 100 initials with a random colour. Any other
     * non-empty URL is loaded through Fresco and resized to 100 x 100. A null or empty picture
     * leaves the view unchanged.
     */
    private void loadUserImage(final String imageUrl) {
        if (userInfo != null && userInfo.getPic() != null && userInfo.getPic().length() > 0) {
            if (userInfo.getPic() != null &&
                    userInfo.getPic().contains("avatar.png")) {

                TextDrawable drawable;
                // Without a last name, only the first name is used to build the initials.
                if (userInfo.getLastName() == null) {
                    drawable = TextDrawable.builder().beginConfig()
                            .width(100)
                            .height(100)
                            .endConfig()
                            .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName()), mColorGenerator.getRandomColor());
                } else {
                    drawable = TextDrawable.builder().beginConfig()
                            .width(100)
                            .height(100)
                            .endConfig()
                            .buildRound(Utility.getSingleNameInCaps(userInfo.getFirstName() + " " + userInfo.getLastName()), mColorGenerator.getRandomColor());
                }
                //Rebind the drawable
                circleImageView.setImageDrawable(drawable);
            } else {
                // Passing the view's current controller as the old controller lets Fresco reuse it
                // for the new request.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setResizeOptions(new ResizeOptions(100, 100)).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setOldController(circleImageView.getController()).build();
                circleImageView.setController(controller);
            }

        }
    }


    /**
     * A case-insensitive match with the logged-in user's ID marks the screen as the user's own
     * profile. That path requests getMyRecommDetails and hides the follow card. Any other ID
     * requests getUserDetails. Both paths show a progress dialog that the parser or failure
     * callbacks dismiss. A null or empty ID only shows a toast.
     */
    private void fetchUser(String userID) {
        if (userID != null && userID.length() != 0) {
            UserInfo loggedinUser = ((Calretec) getApplication()).getUser_2();
            if (loggedinUser != null && loggedinUser.getUserID().equalsIgnoreCase(userID)) {
                showProgressDialog(true);
                SpApiManager.getInstance(this).getMyRecommDetails(userID, this, SpProfileStoreNewActivity.class.getSimpleName());
                isMyProfile = true;
                followLayoutCard.setVisibility(View.GONE);
            } else {
                showProgressDialog(true);
                SpApiManager.getInstance(this).getUserDetails(userID, this, SpProfileStoreNewActivity.class.getSimpleName());
                isMyProfile = false;
            }
        } else {
            showToast("User is not available");
        }

    }

    /**
     * Fills the header from the parsed user. The same name goes into both the toolbar title and
     * the large name field. It also sets the picture, bio, follower count, influencer styling,
     * menu visibility, social cards and follow button.
     */
    private void prepareTopList(final UserInfo user) {
        if (user != null) {
            final String name = user.getFirstName() + " " + user.getLastName();
            userTitle.setText(name);
            userName.setText(name);
            loadUserImage(user.getPic());
            if (user.getBio_text() != null && !user.getBio_text().trim().isEmpty()) {
                userBioText.setText(user.getBio_text());
            } else {
                // An empty bio on the viewer's own profile becomes a tappable "Add Bio" chip that
                // opens the edit profile screen. On anyone else's profile the bio view is hidden.
                // This check compares getId, while fetchUser compares getUserID.
                if(((Calretec)getApplication()).getUser_2()!=null && ((Calretec)getApplication()).getUser_2().getId().equals(user.getId())){
                    userBioText.setText("Add Bio");
                    // Adds 8 dp of padding on every side, converted to pixels for this screen's
                    // density.
                    userBioText.setPadding(DensityUtils.dip2px(this,8), DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8), DensityUtils.dip2px(this, 8));
                    userBioText.setBackground(getResources().getDrawable(R.drawable.token_default));
                    userBioText.setOnClickListener(new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Intent myProfile = new Intent(SpProfileStoreNewActivity.this, SpEditProfileActivity.class);
                            startActivity(myProfile);
                        }
                    });
                }else{
                    userBioText.setVisibility(View.GONE);
                }
            }
            // This text is written again by setFollowingStatus at the end of this method, which
            // also hides it when the count is zero.
            userFollowersText.setText(user.getNoOfFollowers() + " FOLLOWERS");
            // Influencers get the badge and the influencer colour on the large name. The toolbar
            // title keeps the normal colour in both cases.
            if (user.isInfluencer()) {
                influencerImage.setVisibility(View.VISIBLE);
                userName.setTextColor(influencerColor);
                userTitle.setTextColor(normalColor);
            } else {
                influencerImage.setVisibility(View.GONE);
                userName.setTextColor(normalColor);
                userTitle.setTextColor(normalColor);
            }

            // The third menu item is shown only when the viewer is looking at their own profile.
            if (((Calretec) getApplication()).getUser_2() != null && user.getId().equals(((Calretec) getApplication()).getUser_2().getId())) {
                profileMenuItem.setVisible(true);
            } else {
                profileMenuItem.setVisible(false);
            }

            // The social row is hidden first and shown again if any one of the three profile
            // fields is non-empty. Each card is toggled on its own. For example, if only the third
            // profile is set, the row is visible with just that one card.
            socialMediaLayout.setVisibility(View.GONE);

            if (user.getInstaProfile() != null && !user.getInstaProfile().isEmpty()) {
                instaCardView.setVisibility(View.VISIBLE);
                socialMediaLayout.setVisibility(View.VISIBLE);
            } else {
                instaCardView.setVisibility(View.GONE);
            }

            if (user.getYoutubeProfile() != null && !user.getYoutubeProfile().isEmpty()) {
                youtubeCardView.setVisibility(View.VISIBLE);
                socialMediaLayout.setVisibility(View.VISIBLE);
            } else {
                youtubeCardView.setVisibility(View.GONE);
            }

            if (user.getTiktokProfile() != null && !user.getTiktokProfile().isEmpty()) {
                tikTokCardView.setVisibility(View.VISIBLE);
                socialMediaLayout.setVisibility(View.VISIBLE);
            } else {
                tikTokCardView.setVisibility(View.GONE);
            }


            setFollowingStatus(user.isFollowing());


        }
    }

    /**
     * Reads the follower count from the userInfo field, so it may only run after userInfo has been
     * assigned. A count of zero makes the text INVISIBLE, which keeps its space in the layout.
     */
    private void setFollowingStatus(boolean isFollowing) {
        if (isFollowing) {
            followImage.setImageDrawable(followDrawable);
            followText.setText("Following");
            followText.setTextColor(followColor);
        } else {
            followText.setText("FOLLOW");
            followImage.setImageDrawable(unFollowDrawable);
            followText.setTextColor(unFollowColor);
        }

        if (userInfo.getNoOfFollowers() > 0) {
            userFollowersText.setVisibility(View.VISIBLE);
            userFollowersText.setText(userInfo.getNoOfFollowers() + " FOLLOWERS");
        } else {
            userFollowersText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a fixed Store and Feed tab list, stores it on userInfo, and hands it to the adapter
     * together with the profile's id. It then links the pager and TabLayout, adds listeners, and
     * replaces each tab's view with a custom title-and-count view.
     */
    private void setTabAdapter(UserInfo user) {
        tabLayout.setVisibility(View.VISIBLE);
        ArrayList<UserListingTab> userListingTabsList = new ArrayList<>();
        userListingTabsList.add(new UserListingTab("Store"));
        userListingTabsList.add(new UserListingTab("Feed"));
        userInfo.setUserListingTabs(userListingTabsList);
        listingsCustomTabAdapters = new ListingsCustomTabAdapters(this, getSupportFragmentManager(), user.getId(), false, userInfo.getUserListingTabs());
        pager.setAdapter(listingsCustomTabAdapters);
        pager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position i is used as a direct index into the fragment manager's list. This
                // works only while that list's order matches the tab order.
                Fragment page = getSupportFragmentManager().getFragments().get(i);
                // Opening the Feed tab ends share mode: it clears selections, disables the buttons
                // and hides the share bar. Then it tells the feed whether older posts exist and
                // loads its data. This happens on every selection of the tab.
                if (page instanceof SpUserFeedFragment) {
                    clearProfileShareList();
                    changeStatusOfShare(false);
                    showHideToolbarShareLayout(false);
                    ((SpUserFeedFragment) page).setOldPostsAvailability(user.isOldPostsAvailable());
                    ((SpUserFeedFragment) page).loadInitialData();
                } else {
                    // Moving back to Store pauses videos in the fragment at index 1. Any
                    // exception, such as a missing fragment or one of another type, is ignored.
                    try {
                        SpUserFeedFragment feedFragment = (SpUserFeedFragment) getSupportFragmentManager().getFragments().get(1);
                        feedFragment.pauseAllPlayingVideos();
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The selected tab's text turns black and the others turn grey. This relies on each tab
        // having the custom view set further below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CustomTextView cs = tab.getCustomView().findViewById(R.id.tabText);
                cs.setTextColor(blackColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CustomTextView cs = tab.getCustomView().findViewById(R.id.tabText);
                cs.setTextColor(greyColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab indicator in step with the pager's page changes.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // With the two tabs built above, this check chooses MODE_FIXED. More than two tabs would
        // make the strip scrollable.
        if (userInfo.getUserListingTabs() != null && userInfo.getUserListingTabs().size() > 2) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        if (listingsCustomTabAdapters.getCount() == 0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }


        // Inflates a custom view for each tab with its title and a bracketed count. For example, a
        // count of 5 shows "(5)". On NoClassDefFoundError only the title is set, and only when the
        // view lookup has already succeeded.
        for (int i = 0; i < listingsCustomTabAdapters.getCount(); i++) {
            if (listingsCustomTabAdapters.getUserListingTabs().size() == 0) {
                tabLayout.setVisibility(View.GONE);
            } else {
                UserListingTab r = listingsCustomTabAdapters.getUserListingTabs().get(i);
                final View v = LayoutInflater.from(this).inflate(R.layout.user_listing_tab, null);
                TextView tv = null;
                try {
                    tv = v.findViewById(R.id.tabText);
                    final TextView cou = v.findViewById(R.id.tabTextCount);
                    cou.setText(String.format("(%d)", r.getCount()));
                    tabLayout.getTabAt(i).setCustomView(v);
                    tv.setText(r.getTitle());
                } catch (Exception e) {
                    DebugLog.e(e + "");
                } catch (NoClassDefFoundError e) {
                    if (r.getTitle() != null) {
                        tv.setText(r.getTitle());
                    }
                }
            }

        }
    }

    /**
     * Finds every view and attaches the click handlers. It must run before any other method
     * touches these fields.
     */
    private void bindActivity() {
        mToolbar = findViewById(R.id.main_toolbar);
        userTitle = findViewById(R.id.main_textview_title);
        userName = findViewById(R.id.profile_user_title);
        userBioText = findViewById(R.id.profile_user_bio);
        userFollowersText = findViewById(R.id.profile_user_followers);
        mTitleContainer = findViewById(R.id.main_linearlayout);
        mAppBarLayout = findViewById(R.id.main_appbar);
        circleImageView = findViewById(R.id.image);
        followLayoutCard = findViewById(R.id.profile_my_store_follow_layout);
        influencerImage = findViewById(R.id.profile_influencer_img);
        followImage = findViewById(R.id.profile_follow_image);
        followText = findViewById(R.id.profile_follow_text);
        shareSelectedItemsText = findViewById(R.id.share_selected_items_list);
        shareButton = findViewById(R.id.share_details_share_btn);
        clearSharedListBtn = findViewById(R.id.share_details_clear_btn);
        toolbaeShareDetailsLayout = findViewById(R.id.profile_with_share_details);
        toolbarLayout = findViewById(R.id.profile_with_toolbar);
        pager = findViewById(R.id.listings_viewpager);
        tabLayout = findViewById(R.id.listings_sliding_tab_layout);
        instaCardView = findViewById(R.id.insta_card);
        youtubeCardView = findViewById(R.id.fb_card);
        tikTokCardView = findViewById(R.id.tiktok_card);
        socialMediaLayout = findViewById(R.id.social_media_layout);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar starts transparent over the expanded header. handleToolbarTitleVisibility
        // turns it white once the header has collapsed past 0.6.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        // Every menu click is reported as handled by returning true, including ids that no case
        // matches.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        finish();
                        break;
                    case R.id.profile_settings:
                        Intent myProfile = new Intent(SpProfileStoreNewActivity.this, SpMyprofileActivity.class);
                        startActivity(myProfile);
                        break;
                    // Builds the profile URL from the user's ID and hands it to the deep-link
                    // builder in sharingProfile.
                    case R.id.profile_link:
                        sharingProfile();
                        break;
                    // Opens the share screen for this profile. The analytics label is
                    // "My_Listings" when the viewer's user ID matches and "Seller_Listings"
                    // otherwise. Nothing happens until userInfo has loaded.
                    case R.id.profile_share:
                        if (userInfo != null) {
                            SpShareActivity.newActivity(SpProfileStoreNewActivity.this, userInfo, SpShareActivity.Purpose.SHARE_PROFILE);
                            if (((Calretec) getApplication()).getUser_2() != null && ((Calretec) getApplication()).getUser_2().getUserID().equals(userInfo.getUserID())) {
                                CalretecEventTracking.getInstance(SpProfileStoreNewActivity.this).sendShareListingEvent(SpProfileStoreNewActivity.this, userInfo.getUserID(), "My_Listings");
                            } else {
                                CalretecEventTracking.getInstance(SpProfileStoreNewActivity.this).sendShareListingEvent(SpProfileStoreNewActivity.this, userInfo.getUserID(), "Seller_Listings");
                            }
                        }
                        break;
                }
                return true;
            }
        });

        // Opens the follower list for this profile's id.
        userFollowersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUsersListActivity.newUsersList(SpProfileStoreNewActivity.this, userInfo.getId(), SpUsersListActivity.USERS_LIST_SCREEN.FOR_FOLLOWERS);
            }
        });

        // Disables the share buttons and resets the count. If the first fragment is the
        // collections fragment, it also empties sharedArrayList and clears that fragment's
        // selections. The share bar itself stays visible.
        clearSharedListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatusOfShare(false);
                if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) instanceof SpCollectionsFragment) {
                    SpCollectionsFragment fragment = (SpCollectionsFragment) getSupportFragmentManager().getFragments().get(0);
                    sharedArrayList = new ArrayList<>();
                    fragment.clearAllSelectedSharedProducts();
                }
            }
        });

        // Takes the current selection from the collections fragment at index 0 and ignores an
        // empty one. When the logged-in user is an influencer, a dialog offers posting or sharing
        // externally. Other users go straight to the external share.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) instanceof SpCollectionsFragment) {

                    SpCollectionsFragment fragment = (SpCollectionsFragment) getSupportFragmentManager().getFragments().get(0);
                    sharedArrayList = fragment.getSharedList();
                    if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                        if (((Calretec) getApplication()).getUser_2() != null && ((Calretec) getApplication()).getUser_2().isInfluencer()) {
                            openShareDialog();
                        } else {
                            shareTheProductsList();
                        }
                    }
                }
            }
        });

        // Each social card opens the matching profile through SocialMediaUtils, but only after
        // userInfo has loaded.
        instaCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null)
                    SocialMediaUtils.newInstagramProfileIntent(SpProfileStoreNewActivity.this, getPackageManager(), userInfo.getInstaProfile());
            }
        });

        youtubeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null)
                    SocialMediaUtils.newYoutubeProfileIntent(SpProfileStoreNewActivity.this, userInfo.getYoutubeProfile());
            }
        });

        tikTokCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null)
                    SocialMediaUtils.newTikTokProfileIntent(SpProfileStoreNewActivity.this, userInfo.getTiktokProfile());
            }
        });

    }

    /**
     * Enabling styles both buttons as active and makes them clickable. Disabling also resets the
     * count text to "0 items". Enabling leaves the text unchanged, so updateShareText sets it.
     */
    public void changeStatusOfShare(boolean enable) {
        if (enable) {
            shareButton.setClickable(true);
            clearSharedListBtn.setClickable(true);
            shareButton.setBackground(shareActiveDrawable);
            clearSharedListBtn.setBackground(shareClearAllActiveDrawable);
            shareButton.setTextColor(shareActiveColor);
            clearSharedListBtn.setTextColor(shareClearAllActiveColor);
        } else {
            shareButton.setClickable(false);
            clearSharedListBtn.setClickable(false);
            shareSelectedItemsText.setText("0 items");
            shareSelectedItemsText.invalidate();
            shareButton.setBackground(shareInActiveDrawable);
            clearSharedListBtn.setBackground(shareClearAllInActiveDrawable);
            shareButton.setTextColor(shareInActiveColor);
            clearSharedListBtn.setTextColor(shareClearAllInActiveColor);
        }
    }

    /**
     * Writes the selection size, so 3 becomes "3 items".
     */
    public void updateShareText(int size) {
        shareSelectedItemsText.setText(size + " items");
        shareSelectedItemsText.invalidate();
    }

    /**
     * Enters share mode: shows the share bar in place of the toolbar and activates both buttons.
     */
    public void shareIsClicked() {
        showHideToolbarShareLayout(true);
        changeStatusOfShare(true);
    }

    /**
     * In share mode every menu item is hidden. On exit all items are shown again, and the settings
     * item is then limited to the profile's owner, the same rule prepareTopList applies. That last
     * step reads userInfo, so it needs the details to be loaded.
     */
    public void showHideToolbarShareLayout(boolean show) {
        if (show) {
            toolbaeShareDetailsLayout.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.GONE);
            if (mToolbar.getMenu().size() > 0) {
                for (int i = 0; i < mToolbar.getMenu().size(); i++) {
                    if (mToolbar.getMenu().getItem(i) != null) {
                        mToolbar.getMenu().getItem(i).setVisible(false);
                    }
                }
            }
        } else {
            toolbaeShareDetailsLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (mToolbar.getMenu().size() > 0) {
                for (int i = 0; i < mToolbar.getMenu().size(); i++) {
                    if (mToolbar.getMenu().getItem(i) != null) {
                        mToolbar.getMenu().getItem(i).setVisible(true);
                    }
                }
                if (((Calretec) getApplication()).getUser_2() != null && userInfo.getId().equals(((Calretec) getApplication()).getUser_2().getId())) {
                    profileMenuItem.setVisible(true);
                } else {
                    profileMenuItem.setVisible(false);
                }
            }
        }


    }

    /**
     * Sends a plain-text share through a chooser with request code 222. The text is a greeting
     * with the user's first name, a newline, and a profile URL keyed by the user ID. Any exception
     * is printed.
     */
    public void shareProfile() {
        try {
            String shareBody = "";
            shareBody = "Hey checkout " + userInfo.getFirstName() + "'s profile";
            String url = "http://www.shopapp.example/mobile/user/?id=" + userInfo.getUserID();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody + "\n" + url);
            sharingIntent.setType("text/plain");
            startActivityForResult(Intent.createChooser(sharingIntent, "Send to:"), 222);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the offset into a collapse fraction. With a range of 400 and an offset of -240 the
     * fraction is 0.6, which hides the details and shows the title. A range of 0 with an offset of
     * 0 gives NaN, which fails both threshold checks.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);

    }

    /**
     * Fades the title in and turns the toolbar white at or above 0.6. Below that it fades the
     * title out and makes the toolbar transparent again. The flag makes each change happen once
     * per crossing.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if (!mIsTheTitleVisible) {
                startAlphaAnimation(userTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
                mToolbar.setBackgroundColor(Color.WHITE);
            }
        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(userTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Hides the name, bio and detail container at or above 0.3 and brings them back below it.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only chooses the fade direction, 0 to 1 or 1 to 0. The view's real
     * visibility is not changed. setFillAfter keeps the final alpha after the animation ends. A
     * null view is ignored.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        if (v != null) {
            AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                    ? new AlphaAnimation(0f, 1f)
                    : new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }


    /**
     * Most replies go to an SpParserTask, which parses in the background and reports to
     * onParserSuccessFull. DELETE_PRODUCT_REQUEST is handled here instead: it dismisses the
     * progress dialog, asks again for old requests with "12", and shows a toast.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestName, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestName, response);
        switch (requestName) {
            case GET_USER_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS, response).execute();
                break;
            case GET_MY_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_MY_DETAILS, response).execute();
                break;
            case GET_MY_LISTINGS:
                new SpParserTask(this, SpRequestTypes.GET_MY_LISTINGS, response).execute();
                break;
            case GET_OLD_REQUESTS:
                new SpParserTask(this, SpRequestTypes.GET_OLD_REQUESTS, response).execute();
                break;
            case DELETE_PRODUCT_REQUEST:
                dismissProgressDialog();
                SpApiManager.getInstance(this).getOldRequests(this, "12");
                showToast("Product Request deleted");
                break;
            case PRODUCT_PUBLISH:
                new SpParserTask(this, SpRequestTypes.PRODUCT_PUBLISH, response).execute();
                break;
            case PRODUCT_DETAILS:
                new SpParserTask(this, SpRequestTypes.PRODUCT_DETAILS, response).execute();
                break;
            case CREATE_FOLLOW_USER:
                new SpParserTask(SpProfileStoreNewActivity.this, SpRequestTypes.CREATE_FOLLOW_USER, response).execute();
                break;
            case DELETE_FOLLOW_USER:
                new SpParserTask(SpProfileStoreNewActivity.this, SpRequestTypes.DELETE_FOLLOW_USER, response).execute();
                break;

            default:

                break;
        }
    }

    /**
     * These fields are assigned in bindActivity and onCreate, and they are null until then.
     */
    boolean isMyProfile;
    HomeCustomViewPager pager;
    TabLayout tabLayout;
    ImageView instaCardView, youtubeCardView, tikTokCardView;
    RelativeLayout socialMediaLayout;
    CardView followLayoutCard;
    int blackColor, greyColor;
    int unFollowColor, followColor;
    Drawable followDrawable, unFollowDrawable;
    CustomTextView followText;
    ImageView influencerImage, followImage;

    /**
     * Dismisses the progress dialog for every request type except the two login types. A details
     * reply becomes userInfo before prepareTopList and setTabAdapter run, because both of them and
     * setFollowingStatus read the field. Follow replies confirm the new state and broadcast it.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        if (requestType != SpRequestTypes.LOGIN && requestType != SpRequestTypes.APP_LOGIN) {
            dismissProgressDialog();
        }
        switch (requestType) {
            case GET_USER_DETAILS:
            case GET_MY_DETAILS:
                dismissProgressDialog();
                userInfo = (UserInfo) response;
                prepareTopList(userInfo);
                setTabAdapter(userInfo);
                break;
            case CREATE_FOLLOW_USER:
                userInfo.setFollowing(true);
                userInfo.setJustFollowing(true);
                sendFollowedData(userInfo);
                break;
            case DELETE_FOLLOW_USER:
                userInfo.setFollowing(false);
                userInfo.setJustFollowing(true);
                sendFollowedData(userInfo);
                break;


        }
    }

    /**
     * A parser-level failure only dismisses the progress dialog, so the screen stays as it was.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response) {
        super.onCalretecFailure(requestType, response);
        dismissProgressDialog();
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Every network failure dismisses the progress dialog before the switch runs.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestName) {
        super.onFailure(error, requestName);
        dismissProgressDialog();
        switch (requestName) {
            case GET_USER_DETAILS:
                dismissProgressDialog();
                break;
            case PRODUCT_PUBLISH:
                break;
            default:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * The button is updated before the request is sent. The follow body holds the logged-in user's
     * id as "follower" and the profile's id as "user". An exception while building or sending it
     * is printed and the button keeps its new look. Both branches log an analytics event labelled
     * "Seller_Listings".
     */
    private void callFollowAndUnFollowApiCall(boolean isFollowing, UserInfo userInfo) {
        if (isFollowing) {
            setFollowingStatus(true);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("follower", ((Calretec) getApplication()).getUser_2().getId());
                jsonObject.put("user", userInfo.getId());
                SpApiManager.getInstance(SpProfileStoreNewActivity.this).createFollowUser(jsonObject, SpProfileStoreNewActivity.this);
                CalretecEventTracking.getInstance(SpProfileStoreNewActivity.this).sendFollowEvent(SpProfileStoreNewActivity.this, userInfo.getUserID(), "Seller_Listings");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            setFollowingStatus(false);
            SpApiManager.getInstance(SpProfileStoreNewActivity.this).deleteFollowUser(userInfo.getId(), SpProfileStoreNewActivity.this);
            CalretecEventTracking.getInstance(SpProfileStoreNewActivity.this).sendUnFollowEvent(SpProfileStoreNewActivity.this, userInfo.getUserID(), "Seller_Listings");
        }
    }

    /**
     * Forwards every result to each non-null fragment the adapter holds, so screens started by
     * those fragments get their replies. For request 1234, it also keeps the returned path, video
     * URL and text for a later create-post call. All exceptions are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (listingsCustomTabAdapters != null) {
                for (int i = 0; i < listingsCustomTabAdapters.getFragmentReferences().size(); i++) {
                    Fragment fragment = listingsCustomTabAdapters.getFragmentReferences().get(i);
                    if (fragment != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (requestCode == 1234 && data != null) {
                if (data.getExtras().containsKey("path")) {
                    imagePath = data.getExtras().getString("path");
                }
                if (data.getExtras().containsKey("video_url")) {
                    videoUrl = data.getExtras().getString("video_url");
                }
                if (data.getExtras().containsKey("text")) {
                    postText = data.getExtras().getString("text");
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * These start empty and are passed to SpCreatePostActivity by sendPostProductsToCreatePost.
     */
    private String imagePath = "", videoUrl = "", postText = "";

    /**
     * Shows an alert that cannot be cancelled, titled "Alert", with a "GOT IT" button. The message
     * is set only when bodyMsg is non-null. Any exception is logged at debug level.
     */
    private void showNotificationAlert(String bodyMsg, String title) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View convertView = inflater.inflate(android.R.layout.select_dialog_item, null);
            alertDialog.setTitle("Alert");
            if (bodyMsg != null) {
                alertDialog.setMessage(bodyMsg);
            }
            alertDialog.setView(convertView);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            DebugLog.d(e + "");
        }
    }

    /**
     * Collapsing the app bar also triggers onOffsetChanged, so the title fades follow.
     */
    public void collapseProfile() {
        mAppBarLayout.setExpanded(false);
    }


    /**
     * Unregisters the bus subscription made in initListener, so events no longer reach this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxEventBus.getInstance().unregister(postFollowSubscription);
    }

    /**
     * Builds the profile URL from the user ID and passes it to AppRedirectionUtility.buildDeepLink
     * with 0 and null. Exceptions are swallowed, such as when userInfo has not loaded yet.
     */
    private void sharingProfile() {
        try {
            StringBuilder shareBody = new StringBuilder();
            String url = "http://www.shopapp.example/mobile/user/?id=" + userInfo.getUserID();
            new AppRedirectionUtility(SpProfileStoreNewActivity.this).buildDeepLink(Uri.parse(url), 0, null);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null until the first details reply has been parsed.
     */
    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    @Override
    public void onBackPressed() {
        // In share mode, Back leaves share mode and clears the selection instead of closing the
        // screen.
        if (toolbaeShareDetailsLayout.isShown()) {
            showHideToolbarShareLayout(false);
            clearProfileShareList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acts only when the first fragment is the collections fragment. It empties sharedArrayList,
     * clears the fragment's selections, removes its share layout and resets the count to "0
     * items".
     */
    private void clearProfileShareList() {
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0 && getSupportFragmentManager().getFragments().get(0) instanceof SpCollectionsFragment) {
            SpCollectionsFragment fragment = (SpCollectionsFragment) getSupportFragmentManager().getFragments().get(0);
            sharedArrayList = new ArrayList<>();
            fragment.clearAllSelectedSharedProducts();
            fragment.removeShareLayout();
            shareSelectedItemsText.setText("0 items");
            shareSelectedItemsText.invalidate();
        }
    }

    /**
     * Holds the selection taken when the share button was pressed. It is reset to an empty list
     * whenever the selection is cleared.
     */
    ArrayList<Product> sharedArrayList = null;


    /**
     * Shares only when permission group 5 is granted. If the system says a rationale should be
     * shown, the user gets a toast and is sent to app settings. Otherwise the permissions are
     * requested, and the share runs only if they are granted.
     */
    private void shareTheProductsList() {
        if (PermissionsManager.get().areMultiplePermissionsGranted(5)) {
            convertProductToEcommShowProductsListAndShare();
        } else {
            if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(this, 5)) {
                showToast("Switch on Storage Permission to share pictures");
                PermissionsManager.get().intentToAppSettings(this);
                return;
            } else {
                Observable<PermissionsResult> resultObservable = PermissionsManager.get().requestMultiplePermissions(5);
                resultObservable.subscribe(new Action1<PermissionsResult>() {
                    @Override
                    public void call(PermissionsResult result) {
                        if (result.isGranted()) {
                            convertProductToEcommShowProductsListAndShare();
                        } else {
                            showToast("Switch on Storage Permission to share pictures");
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns each selected Product into an EcommProduct using its first image URL, so every product
     * needs at least one image. Each one is wrapped in an EcommChildCard and a view model, and the
     * list opens the share screen with the SHARE_PDF purpose.
     */
    private void convertProductToEcommShowProductsListAndShare() {
        EcommChildCard ecommChild;
        EcommProduct ecommProduct = new EcommProduct();
        ArrayList<EcommShowProductsViewModel> arrList = new ArrayList<>();
        for (Product product : sharedArrayList) {
            ecommProduct = new EcommProduct();
            ecommProduct.setProdId(product.getId());
            ecommProduct.setTitle(product.getTitle());
            ecommProduct.setBrand(product.getBrandName());
            ecommProduct.setImage(product.getImageUrls().get(0));
            ecommProduct.setCostPrice(product.getCostPrice());
            ecommProduct.setOfferPrice(product.getOfferPrice());
            ecommChild = new EcommChildCard();
            ecommChild.setEcommProduct(ecommProduct);
            arrList.add(new EcommShowProductsViewModel(ecommChild));
        }
        SpShareActivity.newActivity(this, arrList, SpShareActivity.Purpose.SHARE_PDF);
    }


    /**
     * Opens a dialog with two choices: post the selection, or share it externally. Each choice
     * acts only when sharedArrayList is non-empty, and only then closes the dialog.
     */
    public void openShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
        LinearLayout postProduct = view.findViewById(R.id.ll_share_post);
        LinearLayout externallyShare = view.findViewById(R.id.ll_share_externally);
        postProduct.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    sendPostProductsToCreatePost(sharedArrayList);
                    dialog.dismiss();
                }
            }
        });


        externallyShare.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sharedArrayList != null && !sharedArrayList.isEmpty()) {
                    shareTheProductsList();
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Copies the products into a new list and opens the create-post screen with the kept image
     * path, video URL and text, passing true. An empty list opens nothing.
     */
    public void sendPostProductsToCreatePost(ArrayList<Product> products) {
        ArrayList<Product> createPostProducts = new ArrayList<>();
        ArrayList<Product> intermediateList = new ArrayList<>();
        intermediateList.addAll(products);
        for (Product product : intermediateList) {
            createPostProducts.add(product);
        }
        if (createPostProducts.size() > 0) {
            SpCreatePostActivity.newActivityWithProducts(this, createPostProducts, imagePath, videoUrl, postText, true);
        }

    }

    /**
     * Copies the follow state, picture, name, ids and flags into a CommentUser and posts it on
     * RxEventBus. The id is parsed with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException.
     */
    private void sendFollowedData(UserInfo userInfo) {
        CommentUser followedUser = new CommentUser();
        followedUser.setFollowing(userInfo.isFollowing());
        followedUser.setProfilePic(userInfo.getPic());
        followedUser.setFullName(userInfo.getFullName());
        followedUser.setId(Integer.parseInt(userInfo.getId()));
        followedUser.setUId(userInfo.getUserID());
        followedUser.setIsInfluencer(userInfo.isInfluencer());
        followedUser.setJustFollowing(userInfo.isJustFollowing());
        RxEventBus.getInstance().post(followedUser);
    }
}
