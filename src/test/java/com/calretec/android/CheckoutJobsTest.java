package com.calretec.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.SpSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The cart and checkout jobs (D1-D6) from the screens' own code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        for (Class<?> type : new Class<?>[]{SpApiManager.class, SpSharedPreferences.class}) {
            Field instance = type.getDeclaredField(type == SpApiManager.class ? "mSpApiManager" : "mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Calretec.isBuyNow = false;
        app = RuntimeEnvironment.getApplication();
    }

    /** What the app keeps after its login: the session cookie and the user. */
    private void logIn(String email, String password) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app).doAppLogin(email, password, false, screen);
        Backend.idleUntil(() -> screen.done);
        SpSharedPreferences.getInstance(app).put("COOKIE", ((SpZipByteArrayInputStream) screen.stream).getHeaderCookie());
        SpSharedPreferences.getInstance(app).put("notLogged", false);
        ((Calretec) app).setUser(((Login) screen.parsed).getUserInfo());
    }

    /** Puts sizes in the cart as the size picker does. */
    private void addToCart(int... sizeIds) throws Exception {
        JSONArray items = new JSONArray();
        for (int size : sizeIds) {
            items.put(new JSONObject().put("url", SpRequestUrls.getInstance(app).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + size + "/")
                    .put("quantity", "1"));
        }
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app).productAddToBasket(items, screen);
        Backend.idleUntil(() -> screen.done);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsItsLinesAndTheServersTotal() throws Exception {
        logIn("asha@shop.example", "asha1234");
        addToCart(10102, 10401);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpCartActivity.newActivity(host);
        SpCartActivity cart = (SpCartActivity) AppDriver.followNext();
        Backend.idleUntil(() -> text(cart, R.id.cart_items_count).startsWith("2"));
        assertEquals("2 items (excluding shipping charges)", text(cart, R.id.cart_items_count));
        assertEquals("₹1698.00", text(cart, R.id.cart_items_total_price));
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.cart_products_list)).getAdapter().getItemCount());
        AppDriver.screenshot(cart, "D1-cart");
    }
}
