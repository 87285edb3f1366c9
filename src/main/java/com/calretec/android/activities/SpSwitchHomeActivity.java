/*
 * Builds the home screen: a two-page pager switched by the bottom bar, a left drawer whose rows
 * open other screens, and a toolbar with wishlist and search buttons. onCreate wires the views and
 * builds the drawer first, then either hands off to onboarding and returns early, or selects the
 * starting tab and opens any notification or deep-link target. Wishlist and cart counts are held
 * on the Calretec application object. onResume shows them and refetches them when the shared
 * callCountServicesFlag is set. The network and parser callbacks store the fresh values there and
 * redraw the counts and the drawer header.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.calretec.android.adapters.HomeTabAdapters;
import com.calretec.android.adapters.NavDrawerListAdapter;
import com.calretec.android.fragments.SpShopFragment;
import com.calretec.android.modelobjects.WishListCartCount;
import com.calretec.android.modelobjects.resellObjects.NavDrawerItem;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.spoylwidgets.SpExtendedBottomNavigationView;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.CalretecTargetingScreens;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.StringUtils;
import com.calretec.android.widgets.NonSwipeAbleViewPager;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home: the feed and shop pages (HomeTabAdapters) under the bottom bar, the left drawer and the
 * home toolbar. It opens the screen named by the notification data or deep link it was started
 * with, and starts onboarding when the splash asks for it and the user has not saved preferences.
 */
public class SpSwitchHomeActivity extends SpSwitchBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Extra holding the SWITCHTYPE_SCREEN ordinal to open.
     */
    public static final String TAB_POSITION = "tab_position";

    /**
     * Bottom bar entries; FEED and SHOP are the pager pages, CART opens the cart screen.
     */
    public enum SWITCHTYPE_SCREEN {FEED, SHOP, CART}

    /**
     * Module the home shows; the drawer lists the resell categories only for RESELL.
     */
    public enum SWITCHTYPE {RESELL, SHOP}

    private DrawerLayout drawerLayout;
    private NonSwipeAbleViewPager homeViewPager;
    private SpExtendedBottomNavigationView bottomNavigationView;
    /**
     * Keeps the fragment references that displayView reads to reach the shop page after the pager
     * has created it.
     */
    private HomeTabAdapters homeTabAdapters;
    /**
     * Created in setUpDrawer; onResume and the GET_MY_DETAILS parser callback push the current
     * user's profile into its header.
     */
    private NavDrawerListAdapter navDrawerListAdapter;
    /**
     * Number shown over the toolbar wishlist icon; setWishlistAndCartCount hides it at 0 and for
     * guests.
     */
    private TextView wishlistCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored as a static on Calretec, so every screen reads the same module value; it is set
        // before the drawer and pages are created.
        Calretec.current_module = SWITCHTYPE.SHOP;
        getHomeToolbar();
        drawerLayout = findViewById(R.id.home_drawer_layout);
        homeViewPager = findViewById(R.id.home_view_pager);
        bottomNavigationView = findViewById(R.id.home_bottom_navigation);
        wishlistCount = findViewById(R.id.home_toolbar_wishlist_count);

        // This must run before the onboarding return below, because onResume still runs after that
        // return and calls navDrawerListAdapter, which would be null otherwise.
        setUpDrawer();
        homeTabAdapters = new HomeTabAdapters(this, getSupportFragmentManager());
        homeViewPager.setAdapter(homeTabAdapters);
        // Registered before setBottomNavigationTab is called, so the selection made there reaches
        // onNavigationItemSelected and actually shows the page.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        img_wishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpWishListActivity.newActivity(SpSwitchHomeActivity.this);
            }
        });
        findViewById(R.id.home_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalretecEventTracking.getInstance(SpSwitchHomeActivity.this).sendTopNavSearchClickEvent(SpSwitchHomeActivity.this);
                ECommSearchActivity.newActivity(SpSwitchHomeActivity.this);
            }
        });

        Intent intent = getIntent();
        // Null for a guest; onboarding, the profile refresh and the count refresh in onResume all
        // check it before use.
        UserInfo user = ((Calretec) getApplication()).getUser_2();
        // Onboarding clears the task and comes back here without the flag, with the link and
        // notification extras it was given.
        if (intent.getBooleanExtra("intent_is_show_onboarding", false) && user != null && isShowOnboarding(user.getPreferences())) {
            // The intent keeps its other extras and is forwarded to the preference screen;
            // returning here skips tab selection, the profile refresh and the link handling.
            intent.removeExtra("intent_is_show_onboarding");
            UserPreferenceActivity.Companion.newActivity(this, SpScreensTypes.LOGIN.ordinal(), intent);
            return;
        }

        // "screen" is the page index sent by the order and money screens.
        int tab = intent.getIntExtra(TAB_POSITION, intent.getIntExtra("screen", SWITCHTYPE_SCREEN.FEED.ordinal()));
        // Worked example: "screen" = 1 with no tab_position gives tab 1, so SHOP is selected; tab
        // 2 selects CART, which opens the cart screen through onNavigationItemSelected. A value
        // outside 0..2 throws from the values() array.
        setBottomNavigationTab(SWITCHTYPE_SCREEN.values()[tab]);

        if (intent.getBooleanExtra("refreshProfile", false) && user != null) {
            // The response is parsed in onRequestSuccessFull and applied in onParserSuccessFull
            // under GET_MY_DETAILS.
            SpApiManager.getInstance(this).getMyDetails(user.getUserID(), this, "");
        }

        String data = intent.getStringExtra("data");
        if (StringUtils.isString(data)) {
            try {
                // The marketing payload arrives as a JSON string; a parse or launch exception is
                // only logged, so the home screen still opens.
                new CalretecTargetingScreens(this, this).launchScreenFromMarketingNotification(new JSONObject(data));
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
        }
        // Runs after the tab is selected, so any linked screen opens on top of the chosen page.
        openLinkedScreen(intent);
        checkJoinShareEarnStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = ((Calretec) getApplication()).getUser_2();
        // Reloads the user on every return, so a sign-in or profile change made on another screen
        // shows in the drawer header and the counts.
        navDrawerListAdapter.updateProfileData(user);
        setWishlistAndCartCount();
        // Screens that change the wishlist or cart set the flag so the counts are fetched again.
        if (user != null && Calretec.callCountServicesFlag) {
            Calretec.callCountServicesFlag = false;
            SpApiManager.getInstance(this).getWishlistAndCartCount(this);
        }
    }

    /**
     * The drawer list: the adapter puts the profile header at 0, the empty item added first is the
     * category block at 1, and the home_nav_titles rows follow in the order openDrawerRow expects.
     */
    private void setUpDrawer() {
        // Ties the toolbar's navigation icon to the drawer; each opening of the drawer also logs a
        // left-navigation event.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.home_drawer_open, R.string.home_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                CalretecEventTracking.getInstance(SpSwitchHomeActivity.this).sendLeftNavClickEvent(SpSwitchHomeActivity.this);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle icon into line with the drawer's current open or closed state.
        drawerToggle.syncState();

        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();
        navDrawerItems.add(new NavDrawerItem());
        for (String title : getResources().getStringArray(R.array.home_nav_titles)) {
            NavDrawerItem navDrawerItem = new NavDrawerItem();
            navDrawerItem.setTitle(title);
            navDrawerItem.setIcon(R.drawable.home_nav_row_icon);
            navDrawerItems.add(navDrawerItem);
        }
        navDrawerListAdapter = new NavDrawerListAdapter(this, navDrawerItems);
        ListView drawerList = findViewById(R.id.home_left_drawer);
        drawerList.setAdapter(navDrawerListAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The header and the category block handle their own taps.
                if (position > 1) {
                    // Worked example: tapping list position 3 gives row 1, my orders, because
                    // positions 0 and 1 are the header and the category block.
                    openDrawerRow(position - 2, ((NavDrawerItem) navDrawerListAdapter.getItem(position)).getTitle());
                }
            }
        });
    }

    private void openDrawerRow(int row, String title) {
        // The drawer is closed before the event is logged and the next screen starts.
        closeDrawer();
        CalretecEventTracking.getInstance(this).sendHomeLeftMenuEvent(this, title);
        openRowScreen(row);
    }

    /**
     * row is the index in home_nav_titles: wishlist, my orders, invite friends, help.
     */
    private void openRowScreen(int row) {
        switch (row) {
            // Rows 0 to 2 go through runSecured, so a guest gets the login sheet instead of the
            // screen.
            case 0:
                runSecured(new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        SpWishListActivity.newActivity(SpSwitchHomeActivity.this);
                    }
                }, "nav_left_wishlist");
                break;
            case 1:
                runSecured(new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        startActivity(new Intent(SpSwitchHomeActivity.this, SpMyOrderNewActivity.class));
                    }
                }, "nav_left_orders");
                break;
            case 2:
                runSecured(new SecureActionClickListener.SecuredClickListener() {
                    @Override
                    public void secureClick(View view) {
                        startActivity(new Intent(SpSwitchHomeActivity.this, SpInviteFriendActivity.class));
                    }
                }, "nav_left_invite");
                break;
            case 3:
                // Help needs no sign-in, so it is started directly.
                startActivity(new Intent(this, SpHelpActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs the action for a signed-in user; others get the login sheet.
     */
    private void runSecured(SecureActionClickListener.SecuredClickListener action, String source) {
        // onClick receives a null view; none of the secured actions here read their view argument.
        new SecureActionClickListener(this, action, source).onClick(null);
    }

    /**
     * Opens the screen for the deep-link extras put by SpSplash and AppRedirectionUtility.
     * "deeplink_homepage" stays here, and similar products open nothing, as for notifications.
     */
    private void openLinkedScreen(Intent intent) {
        // Only the first extra that matches in this chain is handled, and the checks run in this
        // order.
        if (intent.hasExtra("shared_listings_id")) {
            SpProfileStoreNewActivity.newProfileStoreActivity(this, intent.getStringExtra("shared_listings_id"));
        } else if (intent.hasExtra("shared_product_id")) {
            try {
                // A product id that is not a number is logged, and no screen opens.
                EcommProductDetailActivity.newActivity(this, Long.parseLong(intent.getStringExtra("shared_product_id")), "");
            } catch (NumberFormatException e) {
                DebugLog.e("" + e);
            }
        } else if (intent.hasExtra("shared_post_id")) {
            VideoDetailsActivity.newActivity(this, intent.getStringExtra("shared_post_id"), null);
        } else if (intent.hasExtra("deeplink_invite_friend")) {
            // Invite friends, wishlist and orders reuse the drawer row handlers, so a guest is
            // asked to log in here too.
            openRowScreen(2);
        } else if (intent.hasExtra("deeplink_blog")) {
            Intent blogIntent = new Intent(this, SpHelpActivity.class);
            blogIntent.putExtra("fromBlog", true);
            startActivity(blogIntent);
        } else if (intent.hasExtra("deeplink_browse_categories")) {
            startActivity(new Intent(this, SpMainCategoriesListActivity.class));
        } else if (intent.hasExtra("deeplink_browse_cart")) {
            // Selecting CART goes through onNavigationItemSelected, which opens the cart screen
            // for a signed-in user.
            setBottomNavigationTab(SWITCHTYPE_SCREEN.CART);
        } else if (intent.hasExtra("deeplink_wishlist")) {
            openRowScreen(0);
        } else if (intent.hasExtra("deeplink_order")) {
            openRowScreen(1);
        } else if (intent.hasExtra("deeplink_influencer_form")) {
            SpInfluencerFormActivity.newActivity(this, true);
        } else if (intent.hasExtra("deeplink_calretec_money")) {
            CalretecMoney.Companion.newActivity(this, CalretecMoney.CalretecTransType.CALRETEC_MONEY);
        } else if (intent.hasExtra("deeplink_calretec_points")) {
            CalretecMoney.Companion.newActivity(this, CalretecMoney.CalretecTransType.CALRETEC_POINTS);
        } else if (StringUtils.isString(intent.getStringExtra("order_id"))) {
            String orderId = intent.getStringExtra("order_id");
            String orderLineId = intent.getStringExtra("order_line_id");
            if (StringUtils.isString(orderLineId)) {
                OrderItemDetailsActivity.Companion.newActivity(this, orderId, orderLineId);
            } else {
                OrderDetailsActivity.Companion.newActivity(this, orderId);
            }
        }
    }

    /**
     * Selects the bottom bar entry as a tap would: FEED and SHOP show their page, CART opens the
     * cart.
     */
    public void setBottomNavigationTab(SWITCHTYPE_SCREEN screen) {
        // Each of the three enum values has its own menu id, so no default branch is needed.
        switch (screen) {
            case FEED:
                bottomNavigationView.setSelectedItemId(R.id.home_nav_feed);
                break;
            case SHOP:
                bottomNavigationView.setSelectedItemId(R.id.home_nav_shop);
                break;
            case CART:
                bottomNavigationView.setSelectedItemId(R.id.home_nav_cart);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home_nav_feed) {
            CalretecEventTracking.getInstance(this).sendHomeFeedTabEvent(this);
            // displayView switches the pager page and also checks the matching menu item.
            displayView(SWITCHTYPE_SCREEN.FEED.ordinal());
            return true;
        } else if (id == R.id.home_nav_shop) {
            CalretecEventTracking.getInstance(this).sendBNShopTabEvent(this);
            displayView(SWITCHTYPE_SCREEN.SHOP.ordinal());
            return true;
        } else if (id == R.id.home_nav_cart) {
            // A guest gets the login sheet, and a signed-in user gets the cart screen.
            runSecured(new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View view) {
                    SpCartActivity.newActivity(SpSwitchHomeActivity.this);
                }
            }, "Home_Page");
        }
        // The cart is a screen of its own, so the current page stays selected.
        return false;
    }

    /**
     * Shows pager page 0 (feed) or 1 (shop). The shop loads its cards only once it is shown, after
     * the pager has made its fragment.
     */
    public void displayView(int position) {
        // false switches the page without the scroll animation. Menu item index is taken to equal
        // the enum ordinal: position 1 shows the shop page and checks menu item 1.
        homeViewPager.setCurrentItem(position, false);
        bottomNavigationView.getMenu().getItem(position).setChecked(true);
        if (position == SWITCHTYPE_SCREEN.SHOP.ordinal()) {
            homeViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // If the shop fragment has not been created yet or has no view,
                    // initiateFragmentCall is skipped this time.
                    Fragment fragment = homeTabAdapters.getFragmentReferences().get(SWITCHTYPE_SCREEN.SHOP.ordinal());
                    if (fragment instanceof SpShopFragment && fragment.getView() != null) {
                        ((SpShopFragment) fragment).initiateFragmentCall();
                    }
                }
            });
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows the counts held by the application: the wishlist in the toolbar, the cart as a badge
     * on the bottom bar. Both need a signed-in user and are hidden at 0.
     */
    public void setWishlistAndCartCount() {
        Calretec application = (Calretec) getApplication();
        // getOrCreateBadge creates the cart badge on the first call and reuses it afterwards, so
        // this can run on every resume.
        BadgeDrawable cartBadge = bottomNavigationView.getOrCreateBadge(R.id.home_nav_cart);
        if (application.getUser_2() != null) {
            int wishListCount = application.getWishListCount();
            int cartCount = application.getCartCount();
            img_wishList.setVisibility(View.VISIBLE);
            // Worked example: a count of 3 shows "3", and a count of 0 hides the text.
            wishlistCount.setText("" + wishListCount);
            wishlistCount.setVisibility(wishListCount > 0 ? View.VISIBLE : View.GONE);
            cartBadge.setNumber(cartCount);
            cartBadge.setVisible(cartCount > 0);
        } else {
            // INVISIBLE hides the icon from guests but keeps its space in the toolbar layout.
            img_wishList.setVisibility(View.INVISIBLE);
            wishlistCount.setVisibility(View.GONE);
            cartBadge.setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface is) {
        super.onRequestSuccessFull(requestType, is);
        // Only these two responses are parsed here; every other request type is left to the base
        // class.
        if (requestType == SpRequestTypes.GET_WISHLIST_CART_COUNT || requestType == SpRequestTypes.GET_MY_DETAILS) {
            new SpParserTask(this, requestType, is).execute();
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object responseObject) {
        super.onParserSuccessFull(requestType, responseObject);
        if (requestType == SpRequestTypes.GET_WISHLIST_CART_COUNT) {
            // Negative counts in the response are clamped to 0 before they are stored on the
            // application.
            WishListCartCount wishListCartCount = (WishListCartCount) responseObject;
            ((Calretec) getApplication()).setWishListCount(Math.max(wishListCartCount.getWishListCount(), 0));
            ((Calretec) getApplication()).setCartCount(Math.max(wishListCartCount.getCartCount(), 0));
            // The stored share-and-earn card is replaced only when the response carries one.
            if (wishListCartCount.getEcommChildCard() != null) {
                ((Calretec) getApplication()).setShareAndEarnCard(wishListCartCount.getEcommChildCard());
            }
            setWishlistAndCartCount();
        } else if (requestType == SpRequestTypes.GET_MY_DETAILS) {
            UserInfo userInfo = (UserInfo) responseObject;
            // A null parse result leaves the stored user, the drawer and the counts unchanged.
            if (userInfo != null) {
                ((Calretec) getApplication()).setUser(userInfo);
                navDrawerListAdapter.updateProfileData(userInfo);
                setWishlistAndCartCount();
            }
        }
    }
}
