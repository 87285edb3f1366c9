/*
 * Drives SpSplash and the home screen under Robolectric, checking the version check, its dialogs,
 * the offline retry, home's pages, bottom bar and drawer, and the wishlist and cart counts. Before
 * each test, setUp takes a fresh StubServer from Backend.start, and tearDown calls Backend.finish
 * after it. Tests that shape the version reply edit server.store() before launching the splash.
 * Each test then follows the app with AppDriver and waits on Backend.idleUntil conditions. The
 * helpers share the same order of steps: launch, wait for a dialog or for rows, tap with a gap,
 * then let animation frames run.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSplash;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.util.Calretec;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 (the splash: version check, its dialogs, offline) and S2 (home's pages, bottom bar, drawer, counts), from SpSplash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * Set anew for each test; tests change its appVersion object before launch, so the splash's
     * version check sees those values.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any launch, since every test reaches this server through the splash.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Pairs with Backend.start so the next test does not reuse this one's server.
        Backend.finish();
    }

    private static SpSplash launchSplash() {
        // The same action and category the device launcher sends, so SpSplash starts as it would
        // from the app icon.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SpSplash.class);
        return AppDriver.launch(SpSplash.class, launcher);
    }

    /** Runs the splash until it shows a dialog (the version check answered). */
    private static Dialog versionDialog() {
        // Waits for a dialog that both exists and is showing, so one already dismissed does not
        // end the wait.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View view) {
        // a person's taps are more than the app's 300 ms apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick calls the click listener directly, after the pause above.
        view.performClick();
    }

    private static void showsRows(Activity activity, int listId) {
        Backend.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            // The list must be found, visible, adapted and hold at least one row; an empty or
            // hidden list keeps the wait going.
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }

    /** Lets a second of animation run, drawn frame by frame as the screen would draw it. */
    private static void frames(Activity activity) {
        // A 1×1 bitmap is enough, because only the draw pass matters here and nothing is read back
        // from it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms come to the one second the comment above names, with a draw after each
        // step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void currentVersionGoesHome() {
        SpSplash splash = launchSplash();

        Activity home = AppDriver.followNext();

        assertTrue(home instanceof SpSwitchHomeActivity);
        // The default false makes the test fail when the onboarding extra is missing, not only
        // when it is false.
        assertTrue(home.getIntent().getBooleanExtra("intent_is_show_onboarding", false));
        assertTrue(splash.isFinishing());
        // a link source that reports after all three had reported checks the version, and so goes home, no more
        List<String> sent = ShopJobsTest.recordRequests();
        splash.onDeepLinkParsed(null);
        // No request after the late report names check-version, so that report starts no second
        // version check.
        assertFalse(sent.stream().anyMatch(request -> request.contains("check-version")));
    }

    @Test
    public void newerVersionAsksToUpdateAndCancelGoesHome() {
        // A latest value of 173 brings up the update offer; the visible cancel below shows it is
        // not forced.
        server.store().appVersion().addProperty("latest", 173);

        launchSplash();
        Dialog dialog = versionDialog();

        assertEquals("A new version of the app is available.", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        tap(dialog.findViewById(R.id.tv_cancel));
        assertTrue(AppDriver.followNext() instanceof SpSwitchHomeActivity);
    }

    @Test
    public void forcedUpdateHasNoCancelAndReturningFromTheStoreKeepsTheDialog() {
        JsonObject version = server.store().appVersion();
        version.addProperty("latest", 173);
        // With min_supported also at 173 the update becomes forced, which hides the cancel button.
        version.addProperty("min_supported", 173);

        SpSplash splash = launchSplash();
        Dialog dialog = versionDialog();

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        tap(dialog.findViewById(R.id.tv_update));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.calretec.android.activities", store.getDataString());
        // Coming back from the store with RESULT_CANCELED must leave the forced dialog up and
        // start nothing new.
        shadowOf(splash).receiveResult(store, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> true);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsTheNoticeAndOkClosesTheApp() {
        // A non-empty availability text turns the dialog into a notice: that text, no cancel, and
        // an "Ok" button.
        server.store().appVersion().addProperty("calretec_availability", "We are down for maintenance.");

        SpSplash splash = launchSplash();
        Dialog dialog = versionDialog();

        assertEquals("We are down for maintenance.", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("Ok", ((TextView) dialog.findViewById(R.id.tv_update)).getText().toString());
        tap(dialog.findViewById(R.id.tv_update));
        // Ok finishes the splash without starting any other activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTryAgainWhichGoesHomeOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be given back before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the splash is made to see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SpSplash splash = launchSplash();
        View tryAgain = splash.findViewById(R.id.bt_tryagain);
        Backend.idleUntil(tryAgain::isShown);

        assertTrue(splash.findViewById(R.id.imageView_no_internet).isShown());
        assertEquals("No internet connection", ((TextView) splash.findViewById(R.id.tv_loading)).getText().toString());
        // Restored before the tap, so Try again finds the network and goes on home.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(tryAgain);
        assertTrue(AppDriver.followNext() instanceof SpSwitchHomeActivity);
    }

    @Test
    public void homeShowsFeedAndShopPagesFromTheBottomBarAndOpensTheDrawer() {
        launchSplash();
        Activity home = AppDriver.followNext();

        showsRows(home, R.id.recycler_view_group_posts);
        AppDriver.assertNoIdWords(home);
        tap(home.findViewById(R.id.home_nav_shop));
        showsRows(home, R.id.activity_new_home_ecom_recycler_view);
        AppDriver.assertNoIdWords(home);
        ViewPager pages = home.findViewById(R.id.home_view_pager);
        // The shop tab puts the pager on page 1; the feed tab below returns it to page 0.
        assertEquals(1, pages.getCurrentItem());
        tap(home.findViewById(R.id.home_nav_feed));
        assertEquals(0, pages.getCurrentItem());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Taps every ImageButton child of the toolbar; the drawer check below passes once one of
        // them has opened it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i));
            }
        }
        DrawerLayout drawer = home.findViewById(R.id.home_drawer_layout);
        // The drawer slides open over time, so a second of frames runs before its state is
        // checked.
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView rows = home.findViewById(R.id.home_left_drawer);
        // With no one logged in, the first drawer row shows the sign-up prompt in place of a name.
        assertEquals("Sign Up/Login", ((TextView) rows.getChildAt(0).findViewById(R.id.left_drawer_tv_user_name)).getText().toString());
    }

    @Test
    public void homeFetchesTheCountsAfterAChangeAndShowsThem() throws Exception {
        // Logging in gives getUser_2() the id that the wishlist call needs.
        Backend.logIn("asha@shop.example", "asha1234");
        Calretec app = (Calretec) RuntimeEnvironment.getApplication();
        NetworkLayerTest.Screen wish = new NetworkLayerTest.Screen();
        EcommProductDetails product = new EcommProductDetails();
        product.setProdId(101);
        // Adds product 101, which should later show as a wishlist count of 1.
        SpApiManager.getInstance(app).ecommAddProductToWishList(app.getUser_2().getId(), product, wish);
        NetworkLayerTest.Screen basket = new NetworkLayerTest.Screen();
        // The product's size is addressed as the ECOMM_PRODUCTS URL plus "10101/", for example
        // "<products url>10101/".
        String size = SpRequestUrls.getInstance(app).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + "10101/";
        SpApiManager.getInstance(app).productAddToBasket(new JSONArray().put(new JSONObject().put("url", size).put("quantity", "2")), basket);
        // Both replies must arrive before home starts, or the counts it fetches could miss them.
        Backend.idleUntil(() -> wish.done && basket.done);
        // as the cart and product screens do after a change
        Calretec.callCountServicesFlag = true;

        launchSplash();
        Activity home = AppDriver.followNext();
        TextView wishlistCount = home.findViewById(R.id.home_toolbar_wishlist_count);
        BottomNavigationView bar = home.findViewById(R.id.home_bottom_navigation);
        // each count has its own reply
        Backend.idleUntil(() -> wishlistCount.isShown() && bar.getBadge(R.id.home_nav_cart) != null && bar.getBadge(R.id.home_nav_cart).isVisible());

        assertEquals("1", wishlistCount.getText().toString());
        BadgeDrawable cart = bar.getBadge(R.id.home_nav_cart);
        // The cart badge shows the quantity "2" sent with the basket line, not the number of
        // lines.
        assertEquals(2, cart.getNumber());
    }
}
