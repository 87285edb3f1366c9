package com.calretec.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.OrderDetailsActivity;
import com.calretec.android.activities.OrderItemDetailsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpMyOrderNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.SpSharedPreferences;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders (list, details, cancel, return, rating) and wallet (money, points, cash-out) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersWalletJobsTest {

    private static final String ASHA = "asha@shop.example";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // these singletons keep the first context they are given; each test has its own application
        for (String[] f : new String[][]{{SpApiManager.class.getName(), "mSpApiManager"},
                {SpSharedPreferences.class.getName(), "mInstance"},
                {CalretecEventTracking.class.getName(), "calretecEventTracking"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** What the app keeps after a login (of a user who has been through onboarding): the session cookie and the user. */
    private void logIn(String email, String password) {
        JsonObject skipped = new JsonObject();
        skipped.addProperty("skipped", true);
        server.store().user(email).add("preferences", skipped);
        NetworkLayerTest.Screen screen = call(s -> SpApiManager.getInstance(app).doAppLogin(email, password, false, s));
        SpSharedPreferences.getInstance(app).put("COOKIE", ((SpZipByteArrayInputStream) screen.stream).getHeaderCookie());
        SpSharedPreferences.getInstance(app).put("notLogged", false);
        ((Calretec) app).setUser(((Login) screen.parsed).getUserInfo());
    }

    private static NetworkLayerTest.Screen call(java.util.function.Consumer<NetworkLayerTest.Screen> request) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        request.accept(screen);
        Backend.idleUntil(() -> screen.done);
        return screen;
    }

    /** An order of one size paid on delivery, through the calls the cart and checkout screens send; its number. */
    private String placeOrder(int size) throws Exception {
        SpApiManager api = SpApiManager.getInstance(app);
        JSONArray items = new JSONArray().put(new JSONObject().put("quantity", "1")
                .put("url", SpRequestUrls.getInstance(app).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + size + "/"));
        call(s -> api.productAddToBasket(items, s));
        String number = (String) call(api::getCheckout).parsed;
        JSONObject paid = new JSONObject().put("order_number", number).put("payment_status", "success")
                .put("gateway", "CALRETEC").put("payment_mode", "POSTPAID");
        call(s -> api.doCheckout(paid, s));
        return number;
    }

    /** The home screen as the launcher starts it for a notification tap, and the screen it routes the data to. */
    private Activity openFromNotification(JSONObject data) {
        Intent home = new Intent(app, SpSwitchHomeActivity.class).putExtra("intent_is_show_onboarding", true)
                .putExtra("data", data.toString());
        AppDriver.launch(SpSwitchHomeActivity.class, home);
        return AppDriver.followNext();
    }

    /** Taps a view as a person does: the screens drop a tap that comes within 300 ms of the last one. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.performClick());
        Backend.idleUntil(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) {
        Backend.idleUntil(() -> expected.equals(text(activity, id)));
    }

    /** The view of a list row, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        Backend.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity next(Class<? extends Activity> expected) {
        Activity next = AppDriver.followNext();
        assertNotNull(next);
        assertEquals(expected, next.getClass());
        return next;
    }

    // ---- the jobs -------------------------------------------------------------------------

    @Test
    public void placedOrderIsListedAndOpens() throws Exception {
        logIn(ASHA, "asha1234");
        String number = placeOrder(10102);

        Activity orders = openFromNotification(new JSONObject().put("notification_type", "order"));
        assertEquals(SpMyOrderNewActivity.class, orders.getClass());
        RecyclerView list = orders.findViewById(R.id.sold_bought_list_recyclerview);
        View header = row(list, 0);
        assertEquals(number, ((TextView) header.findViewById(R.id.tv_orderid)).getText().toString());

        tap(header.findViewById(R.id.order_header_details_btn));
        Activity details = next(OrderDetailsActivity.class);
        waitForText(details, R.id.item_txt_order_number, number);
        assertEquals("POSTPAID", text(details, R.id.pd_tv_payment_mode_details));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.od_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void cancellingALineChangesItsStatus() throws Exception {
        logIn(ASHA, "asha1234");
        placeOrder(10102);
        Activity orders = openFromNotification(new JSONObject().put("notification_type", "order"));
        RecyclerView list = orders.findViewById(R.id.sold_bought_list_recyclerview);
        row(list, 0);
        AppDriver.screenshot(orders, "h9-orders");

        tap(row(list, 1).findViewById(R.id.order_product_details_layout));
        Activity line = next(OrderItemDetailsActivity.class);
        waitForText(line, R.id.tv_order_status, "Placed");
        assertEquals("Cancel", text(line, R.id.os_tv_status_cancel_btn));

        tap(line.findViewById(R.id.os_tv_status_cancel_btn));
        Dialog reasons = ShadowDialog.getLatestDialog();
        tap(reasons.findViewById(R.id.order_cancel_rb_1));
        tap(reasons.findViewById(R.id.layout_white_button));
        waitForText(line, R.id.tv_order_status, "Cancelled");
        assertEquals("Cancelled", server.store().orders(ASHA).get(0).get("status").getAsString());
    }

    @Test
    public void orderLineNotificationWithoutAnOrderIdOpensTheLine() throws Exception {
        logIn(ASHA, "asha1234");
        JsonObject delivered = server.store().orders(ASHA).get(0);
        String lineId = delivered.getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsString();

        Activity line = openFromNotification(new JSONObject().put("notification_type", "order").put("type", "buying")
                .put("line_id", lineId));
        assertEquals(OrderItemDetailsActivity.class, line.getClass());
        waitForText(line, R.id.tv_order_status, "Delivered");
        assertEquals(delivered.get("order_number").getAsString(), text(line, R.id.item_txt_order));
        assertEquals("Return", text(line, R.id.os_tv_status_cancel_btn));
    }
}
