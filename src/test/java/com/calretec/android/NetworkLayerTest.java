/*
 * Checks SpApiManager's requests and SpParserTask's parsing together, the way a screen chains
 * them, against a backend started before each test and stopped after. Screen plays the role of a
 * screen's callback: a successful raw reply is kept and handed to the parser, and the parsed
 * object or any failure is recorded before done is set. Tests start a call, poll done, then
 * inspect what arrived; the call helper bundles this and insists on no failure. One test replaces
 * the request queue so the login request can be inspected without being sent.
 */
package com.calretec.android;

import android.app.Application;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.CartItem;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.parser.SpParserTask;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request rules of SpApiManager and the reply rules of the parser, as the screens join them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** A callback that parses each reply the way the screens do, and keeps what arrives. */
    static class Screen implements SpVolleyCallback {
        /**
         * The raw reply, kept so a test can read its headers after parsing.
         */
        SpInputStreamMarkerInterface stream;
        Object parsed;
        /**
         * Holds whichever failure arrived: a VolleyError, the server's parsed failure object, or
         * the request entity on an auth failure.
         */
        Object failure;
        boolean done;

        @Override
        public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
            stream = response;
            // done is not set here; only the parser's later callback into this object ends a
            // test's wait.
            new SpParserTask(this, requestType, response).execute();
        }

        @Override
        public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
            parsed = response;
            done = true;
        }

        @Override
        public void onFailure(VolleyError volleyError, SpRequestTypes requestType) {
            failure = volleyError;
            done = true;
        }

        @Override
        public void onCalretecFailure(SpRequestTypes requestType, Object response) {
            failure = response;
            done = true;
        }

        @Override
        public void onAuthFailure(SpRequestEntity request) {
            failure = request;
            done = true;
        }
    }

    private SpApiManager api;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        api = SpApiManager.getInstance(app);
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    @Test
    public void loginReplyBecomesTheUserAndKeepsTheSessionCookie() {
        Screen screen = new Screen();
        // The false argument ends up in the request body as "is_fb":false, as the request test
        // shows.
        api.doAppLogin("asha@shop.example", "asha1234", false, screen);
        Backend.idleUntil(() -> screen.done);

        Login login = (Login) screen.parsed;
        assertEquals("asha@shop.example", login.getUserInfo().getEmail());
        assertEquals("Asha", login.getUserInfo().getFirstName());
        // The session cookie travels on the raw stream, which is an SpZipByteArrayInputStream
        // carrying the reply's cookie header.
        assertTrue(((SpZipByteArrayInputStream) screen.stream).getHeaderCookie().startsWith("sessionid="));
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        Screen screen = new Screen();
        api.doAppLogin("asha@shop.example", "wrong", false, screen);
        Backend.idleUntil(() -> screen.done);

        // A rejected login never reaches parsed success; the failure is a ResultInfo holding the
        // server's message.
        assertNull(screen.parsed);
        ResultInfo info = (ResultInfo) screen.failure;
        assertNotNull(info.getMessage());
    }

    @Test
    public void appLoginIsAPostOfTheCredentialsToTheLoginUrl() throws Exception {
        List<Request<?>> sent = new ArrayList<>();
        // The queue gets neither cache nor network and is never started; its add only records each
        // request, so nothing goes out.
        api.setmRequestQueue(new RequestQueue((Cache) null, (Network) null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        });
        api.doAppLogin("asha@shop.example", "asha1234", false, new Screen());

        // The login is the first and only request added.
        Request<?> request = sent.get(0);
        assertEquals(Request.Method.POST, request.getMethod());
        assertTrue(request.getUrl().endsWith("/eapi/v3/login/"));
        assertEquals("Token YOUR_API_TOKEN", request.getHeaders().get("Authorization"));
        String body = new String(request.getBody(), "UTF-8");
        assertTrue(body.contains("\"email\":\"asha@shop.example\""));
        assertTrue(body.contains("\"password\":\"asha1234\""));
        assertTrue(body.contains("\"is_fb\":false"));
    }

    /** Logs in as the app does: the reply's cookie goes to the preferences, from where every call sends it. */
    private Object call(java.util.function.Consumer<Screen> request) {
        // Runs one request with a new Screen, waits for it to finish, asserts that nothing failed
        // and returns the parsed result.
        Screen screen = new Screen();
        request.accept(screen);
        Backend.idleUntil(() -> screen.done);
        assertNull(screen.failure);
        return screen.parsed;
    }

    @Test
    public void basketReplyGivesItsLinesAndAVoucherLowersItsTotal() throws Exception {
        // Logging in first puts the session in place for the basket calls.
        Backend.logIn("asha@shop.example", "asha1234");
        String products = SpRequestUrls.getInstance(RuntimeEnvironment.getApplication())
                .getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS);
        for (String id : new String[]{"101", "102"}) {
            // Product URLs are the products endpoint plus the id and a slash, for instance the
            // endpoint followed by 101/; each add sends a single line of quantity "1".
            JSONArray lines = new JSONArray().put(new JSONObject().put("url", products + id + "/").put("quantity", "1"));
            call(screen -> api.productAddToBasket(lines, screen));
        }
        CartItem before = (CartItem) call(screen -> api.getCompleteBasketDetails(screen, "test"));
        // Two different products added one after the other give two basket lines.
        assertEquals(2, before.getBasketProductDetailsArrayList().size());

        JSONObject voucher = new JSONObject().put("vouchercode", "WELCOME10");
        call(screen -> api.addVoucherToCartItem(voucher, screen, "test"));
        CartItem after = (CartItem) call(screen -> api.getCompleteBasketDetails(screen, "test"));
        BasketProductDetails basket = after.getBasketProductDetails();
        assertEquals("WELCOME10", basket.getVoucherDiscounts().get(0).getVoucher().getVocCode());
        // Totals arrive as strings, so both are parsed as doubles before comparing.
        assertTrue(Double.parseDouble(basket.getTotalInclTax())
                < Double.parseDouble(before.getBasketProductDetails().getTotalInclTax()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeReplyGivesTheCardsWithTheirTypes() {
        // More than one card must come back, and each must carry a parent card type.
        List<EcommParentCard> cards = (List<EcommParentCard>) call(screen -> api.getNewEcommHome(screen, 1));
        assertTrue(cards.size() > 1);
        for (EcommParentCard card : cards) {
            assertNotNull(card.getParentCardType());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hashtagSearchTypedWithItsHashFindsOnlyTheMatchingTags() {
        // The query keeps its leading hash, yet the single match is expected under its plain name,
        // summerstyle.
        List<SpHashTagObj> tags = (List<SpHashTagObj>) call(screen -> api.getHashTagsList("#summer", screen));
        assertEquals(1, tags.size());
        assertEquals("summerstyle", tags.get(0).getName());
    }
}
