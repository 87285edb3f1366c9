/*
 * Exercises, under Robolectric, how the app handles what arrives from outside its screens: view
 * links and notification taps fed to the splash, a messaging event handed to the push receiver, a
 * token refresh, an install-referrer broadcast, the default uncaught-exception handler, and direct
 * calls into CalretecTargetingScreens. Each test gets a freshly started backend in setUp, which
 * tearDown stops. Outcomes are read from Robolectric's queue of started activities, its shown
 * notifications and the app's preferences. Most checks pull intents off that queue through next or
 * openedThroughSplash, while the routing tests drain whatever home starts by itself before calling
 * routed on each payload built by deeplink.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.OrderItemDetailsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpMyOrderNewActivity;
import com.calretec.android.activities.SpSplash;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.activities.UserPreferenceActivity;
import com.calretec.android.fcm.FcmInstanceIDListenerService;
import com.calretec.android.fcm.SpFcmMessageReceiver;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecTargetingScreens;
import com.calretec.android.util.SpExceptionHandler;
import com.calretec.android.util.SpSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Incoming links, push messages, install referral, the crash mail and the routing of notification data (S3-S7). */
@RunWith(RobolectricTestRunner.class)
public class LinksPushJobsTest {

    /**
     * Kept so a test can read the backend's user records directly, as the token test does.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Backend.start hands back the StubServer; Backend.finish in tearDown is its pair and must
        // run after every test.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    /** Runs the splash with an intent and home after it; returns the screen home opens. */
    private Intent openedThroughSplash(Intent intent) {
        // The splash is driven first, then whatever it started is followed; home must be that
        // screen, and the intent returned is the one home starts after it.
        AppDriver.launch(SpSplash.class, intent);
        Activity home = AppDriver.followNext();
        assertTrue(home instanceof SpSwitchHomeActivity);
        return next();
    }

    private Intent next() {
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so this
        // condition both tests for an intent and takes it.
        Backend.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void productLinkOpensTheProductDetail() {
        // The query carries id=101 and userId=2; the test expects 101 as the product id extra and
        // both values saved under the share-and-earn keys.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://www.shopapp.example/mobile/product/?id=101&userId=2"))
                .setClass(app, SpSplash.class);
        Intent detail = openedThroughSplash(link);

        assertEquals("101", detail.getStringExtra(EcommProductDetailActivity.PRODUCT_ID));
        // the link's share-and-earn data is kept for the product screen, which takes it from there
        assertEquals("101", SpSharedPreferences.getInstance(app).getString("shareAndEarnProduct"));
        assertEquals("2", SpSharedPreferences.getInstance(app).getString("shareAndEarnUserId"));
        // The title only fills in when the product reply arrives, so the test polls for its text
        // rather than reading it at once.
        TextView title = AppDriver.follow(detail).findViewById(R.id.ecomm_prod_details_title);
        Backend.idleUntil(() -> "Linen Blend Shirt".contentEquals(title.getText()));
    }

    @Test
    public void notificationDataOpensItsScreen() {
        // A "From" marker plus a JSON string under "data" is the shape of a marketing-notification
        // tap; here the type is order.
        Intent tap = new Intent(app, SpSplash.class).putExtra("From", "Calretec_Marketing_Notification")
                .putExtra("data", "{\"notification_type\":\"order\",\"message\":\"Your order is on its way\"}");
        AppDriver.launch(SpSplash.class, tap);
        assertTrue(AppDriver.followNext() instanceof SpSwitchHomeActivity);
        // home's own calls may open the login sheet first while no one is signed in; the order list follows
        Backend.idleUntil(() -> {
            // Each poll takes one started intent off the queue, so any earlier screens are
            // consumed and skipped until the order list shows up.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && SpMyOrderNewActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void notificationTappedWhileOnboardingIsPendingOpensItsScreenAfterOnboarding() {
        // With a signed-in user, home is followed by the onboarding screen, which delays the
        // notification's routing until onboarding ends.
        Backend.logIn("neha@shop.example", "neha1234");
        Intent tap = new Intent(app, SpSplash.class).putExtra("From", "Calretec_Marketing_Notification")
                .putExtra("data", "{\"notification_type\":\"wishlist\",\"message\":\"A saved item is on sale\"}");
        AppDriver.launch(SpSplash.class, tap);
        assertTrue(AppDriver.followNext() instanceof SpSwitchHomeActivity);
        Activity onboarding = AppDriver.followNext();
        assertTrue(onboarding instanceof UserPreferenceActivity);

        onboarding.onBackPressed(); // on the first page: skips onboarding, which goes home
        // Skipping onboarding must start home again, and the wishlist is only routed once that
        // second home runs.
        Intent toHome = next();
        assertEquals(SpSwitchHomeActivity.class.getName(), toHome.getComponent().getClassName());
        AppDriver.follow(toHome);
        Backend.idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && SpWishListActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void messageShowsANotificationWhoseTapOpensTheSplashWithItsData() throws Exception {
        // The payload sits under "default" as a JSON string; its notification_type picks the
        // notification and its nested data.message becomes the content text.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, SpFcmMessageReceiver.class)
                .putExtra("from", "sns")
                .putExtra("default", "{\"notification_type\":\"cart\",\"data\":{\"message\":\"Your cart is waiting\"}}");
        // create then startCommand delivers the intent to the receiver service as one incoming
        // message.
        Robolectric.buildService(SpFcmMessageReceiver.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the receiver's cart id constant, so a cart-type
        // message has to be posted with that id.
        Notification shown = shadowOf(manager).getNotification(SpFcmMessageReceiver.MARKETING_NOTIFCATION_CART_ID);
        assertEquals("Your cart is waiting", shadowOf(shown).getContentText());
        // getSavedIntent returns the intent inside the PendingIntent, which must target the splash
        // and carry the payload under "data".
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SpSplash.class.getName(), tap.getComponent().getClassName());
        assertEquals("cart", new JSONObject(tap.getStringExtra("data")).getString("notification_type"));
    }

    @Test
    public void newPushTokenIsRegisteredWithTheServerForTheSignedInUser() {
        // Signing in first gives the registration a user to attach the token to.
        Backend.logIn("vikram@shop.example", "vikram1234");
        Robolectric.buildService(FcmInstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);

        // The same FirebaseInstanceId the service uses supplies the token to compare against.
        String token = FirebaseInstanceId.getInstance().getToken();
        JsonObject user = server.store().user("vikram@shop.example");
        // The user record is read from the store on every poll, so the wait ends as soon as the
        // server has saved the matching device_token.
        Backend.idleUntil(() -> user.has("device_token") && token.equals(user.get("device_token").getAsString()));
    }

    @Test
    public void referrerBroadcastStoresItsCode() {
        // The code is the utm_content value; the test expects it saved under userReferredCode and
        // the whole string kept in Calretec.utmReferedLink.
        String referrer = "utm_source=app_invite&utm_medium=referral&utm_content=ASHA300";
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // Broadcasts are delivered through the main looper, so it has to be idled before the
        // receiver's effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ASHA300", SpSharedPreferences.getInstance(app).getString("userReferredCode"));
        assertEquals(referrer, Calretec.utmReferedLink);
    }

    @Test
    public void crashOpensTheMailComposeWithTheReport() {
        // Registering a resolver for ACTION_SEND with type message/rfc822 gives the handler's mail
        // intent an app to resolve to.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof SpExceptionHandler);
        // The handler is called directly rather than by throwing; the report text must include the
        // exception class and its message.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("cart total went negative"));

        Intent mail = next();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: cart total went negative"));
    }

    // ---- the routing rules of CalretecTargetingScreens --------------------------------------

    private Activity home() {
        // Home is launched, its pending work is let run, and every intent it started by itself is
        // drained, so routed sees only what routing starts.
        Activity home = AppDriver.launch(SpSwitchHomeActivity.class, new Intent(app, SpSwitchHomeActivity.class));
        Backend.idleUntil(() -> true);
        // The empty body is intended: each call in the condition removes one started intent until
        // the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what home opened by itself
        }
        return home;
    }

    /** The screen a notification payload opens from home, or null when it opens none. */
    private Intent routed(Activity home, String payload) throws Exception {
        // home serves as both constructor arguments; the result is whatever single screen the call
        // started, or null if none.
        new CalretecTargetingScreens(home, home).launchScreenFromMarketingNotification(new JSONObject(payload));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String deeplink(String type, String target, String jsonRequest) {
        // The payload has a fixed id, a collection url and an id_obj with post_id 3; jsonRequest
        // is embedded as a quoted JSON string, so for "{}" the field reads "json_request":"{}".
        return "{\"id\":\"7\",\"notification_type\":\"" + type + "\",\"url\":\"/eapi/v1/collections/5/\","
                + "\"calretec_notification_deeplink\":{\"target_screen\":\"" + target + "\",\"request_method\":\"GET\","
                + "\"json_request\":" + JSONObject.quote(jsonRequest) + ",\"id_obj\":{\"post_id\":\"3\"}}}";
    }

    @Test
    public void deeplinkPayloadsAreRoutedByTargetScreenInAnyCase() throws Exception {
        Activity home = home();

        // The target is lower case here and upper case elsewhere, so matching must ignore case;
        // product_id 104 comes from json_request.
        Intent product = routed(home, deeplink("ecom_retail", "product_details", "{\"product_id\":\"104\"}"));
        assertEquals(EcommProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("104", product.getStringExtra(EcommProductDetailActivity.PRODUCT_ID));

        Intent collection = routed(home, deeplink("ecom_retail", "INTERMEDIATE", "{}"));
        assertEquals(ECommIntermediateActivity.class.getName(), collection.getComponent().getClassName());
        // The intermediate screen's action_url comes from the payload's top-level url, not from
        // json_request.
        assertEquals("/eapi/v1/collections/5/", collection.getStringExtra("action_url"));

        Intent post = routed(home, deeplink("feed_post", "post_details", "{}"));
        assertEquals(VideoDetailsActivity.class.getName(), post.getComponent().getClassName());
        // post_id comes from the deeplink's id_obj.
        assertEquals("3", post.getStringExtra("post_id"));

        // A chat-type payload starts nothing even when its target names the product screen.
        assertNull(routed(home, deeplink("chat", "PRODUCT_DETAILS", "{\"product_id\":\"104\"}")));
    }

    @Test
    public void deeplinkCartAsksForLoginFirst() throws Exception {
        Activity home = home();
        // While no one is signed in the cart target opens the login sheet; after logging in the
        // same payload opens the cart.
        assertEquals(BottomLoginActivity.class.getName(),
                routed(home, deeplink("ecom_retail", "CART", "{}")).getComponent().getClassName());

        Backend.logIn("asha@shop.example", "asha1234");
        assertEquals(SpCartActivity.class.getName(),
                routed(home, deeplink("ecom_retail", "CART", "{}")).getComponent().getClassName());
    }

    @Test
    public void flatPayloadsAreRoutedByTheirType() throws Exception {
        Activity home = home();

        // An order payload with type buying and a line_id opens that line with the id as
        // order_line_id; without them, the order list opens.
        Intent line = routed(home, "{\"notification_type\":\"order\",\"type\":\"buying\",\"line_id\":\"21\",\"order_id\":\"9\"}");
        assertEquals(OrderItemDetailsActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("21", line.getStringExtra("order_line_id"));
        assertEquals(SpMyOrderNewActivity.class.getName(),
                routed(home, "{\"notification_type\":\"order\",\"order_id\":\"9\"}").getComponent().getClassName());

        // open_url passes action_url and title on as the url and title extras.
        Intent browser = routed(home, "{\"notification_type\":\"open_url\",\"action_url\":\"/help/returns/\",\"title\":\"Returns\"}");
        assertEquals("/help/returns/", browser.getStringExtra("url"));
        assertEquals("Returns", browser.getStringExtra("title"));

        // without a type the payload is a retail one, routed by its target screen
        Intent product = routed(home, "{\"target_screen\":\"PRODUCT_DETAILS\",\"json_request\":\"{\\\"product_id\\\":\\\"101\\\"}\"}");
        assertEquals("101", product.getStringExtra(EcommProductDetailActivity.PRODUCT_ID));

        Intent shop = routed(home, "{\"notification_type\":\"HOME\",\"tab_position\":2}");
        // tab_position 2 is expected to select the SHOP tab, compared by its ordinal.
        assertEquals(SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal(), shop.getIntExtra(SpSwitchHomeActivity.TAB_POSITION, -1));
    }
}
