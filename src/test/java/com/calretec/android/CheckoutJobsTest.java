/*
 * Drives the cart, address and checkout screens under Robolectric against a server started for
 * each test, checking what the screens show and what the server's store holds afterwards. Each
 * test logs in, fills the basket through the API client, then walks the screens: taps start
 * activities that AppDriver.followNext picks up, and results go back by hand through returnResult.
 * Waiting is always by polling Backend.idleUntil, and waitUntil also advances the main looper 20
 * ms per poll so frames and list layouts happen. The basket lines keep the same prices across
 * tests: for example, lines of 1199 and 499 make the 1698 seen in several tests.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.PayTmWebViewActivity;
import com.calretec.android.activities.PaytmMobileOtpActivity;
import com.calretec.android.activities.PaytmMobileOtpVerfyActivity;
import com.calretec.android.activities.SpAddAddressActivity;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpMyAddressActivity;
import com.calretec.android.activities.SpPickLocationActivity;
import com.calretec.android.activities.SpNewCheckoutActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.activities.TransparentPaymentProcessActivity;
import com.calretec.android.fragments.SpShippingPaymentFragment;
import com.calretec.android.fragments.SpShippingPaymentNewFragment;
import com.calretec.android.fragments.SpShippingReviewFragment;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.util.Calretec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart and checkout jobs (D1-D6) from the screens' own code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutJobsTest {

    /**
     * Kept from setUp so tests can read orders, users and one-time codes straight from the
     * server's store.
     */
    private StubServer server;
    private Application app;

    /**
     * Runs before each test, so every test starts from a freshly started server.
     */
    @Before
    public void setUp() throws Exception {
        // Starts the server and returns it; Backend.finish in tearDown ends it again.
        server = Backend.start();
        // isBuyNow is static and outlives a test, so it is reset here to keep every checkout going
        // through the cart.
        Calretec.isBuyNow = false;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs after each test, whether it passed or failed, so the next test can start the server
     * again.
     */
    @After
    public void tearDown() {
        Backend.finish();
    }

    /** Puts sizes in the cart as the size picker does. */
    private void addToCart(int... sizeIds) throws Exception {
        // Builds one item per size id, each with quantity "1"; the url is the products endpoint
        // followed by the id and a slash.
        JSONArray items = new JSONArray();
        for (int size : sizeIds) {
            items.put(new JSONObject().put("url", SpRequestUrls.getInstance(app).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + size + "/")
                    .put("quantity", "1"));
        }
        // The Screen object receives the reply, and its done flag lets the wait below end once the
        // basket call has answered.
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app).productAddToBasket(items, screen);
        Backend.idleUntil(() -> screen.done);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the cart list at a position. */
    private static View row(Activity cart, int position) {
        // Returns the view the layout manager currently holds for that position, or null when that
        // row is not laid out.
        RecyclerView list = cart.findViewById(R.id.cart_products_list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the part of a view tree that holds a label (the cart rows number their action views by position). */
    private static boolean tapLabel(View view, String label) {
        // Searches depth first and clicks the group that directly holds the matching TextView, not
        // the TextView itself, because that group is the clickable action view. Returns false when
        // no text matches, and the tests that call it ignore that result.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                    return group.performClick();
                }
                if (tapLabel(child, label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Static, so the gap is kept across tests too; it starts at 0, so the very first tap never
     * waits.
     */
    private static long lastTap;

    /** Taps a view as a person does: the screens drop a tap that comes within 300 ms (wall clock) of the last one. */
    private static void tap(View view) {
        // Polls until more than 310 ms of real time have passed since the last tap. This leaves a
        // 10 ms margin over the screens' 300 ms guard, so a click is never dropped as a double
        // tap.
        Backend.idleUntil(() -> System.currentTimeMillis() - lastTap > 310);
        // Lets queued main-thread work such as layout run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** True when some text in the view tree contains the part. */
    private static boolean showsText(View view, String part) {
        // A null view, such as a row rowAt could not lay out, counts as not showing the text.
        if (view == null) {
            return false;
        }
        // Only visible text counts: isShown needs the view and all its parents to be visible, so
        // hidden labels never satisfy a check.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // Fails the test if the screen did not finish, since a result is only final once the
        // screen finishes.
        assertTrue(finished.isFinishing());
        // The finished screen's own start intent identifies which request the result answers, and
        // its result code and data are delivered to the caller's onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // A condition that is already true, so this only waits as little as idleUntil allows,
        // giving the caller a chance to act on the result.
        Backend.idleUntil(() -> true);
    }

    /** The cart, opened as the shop screens open it. */
    private SpCartActivity openCart(int... sizeIds) throws Exception {
        // The basket is filled on the server first, so the cart loads those lines when it opens.
        addToCart(sizeIds);
        // A plain activity is set up only so the cart can be started the way other screens start
        // it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpCartActivity.newActivity(host);
        SpCartActivity cart = (SpCartActivity) AppDriver.followNext();
        // The count label ends with this suffix only once the cart has loaded its basket, so this
        // wait means the lines are shown.
        Backend.idleUntil(() -> text(cart, R.id.cart_items_count).endsWith("(excluding shipping charges)"));
        return cart;
    }

    /** The order review, reached from the cart's Checkout, once its address passed the pincode check. */
    private SpShippingActivity openReview(int... sizeIds) throws Exception {
        SpCartActivity cart = openCart(sizeIds);
        // The Checkout button; going through tap keeps the gap the screens need between taps.
        tap(cart.findViewById(R.id.cart_btn_secure));
        SpShippingActivity review = (SpShippingActivity) AppDriver.followNext();
        // This label appears once the review has checked the address's pincode, so callers get a
        // review that is ready to continue.
        Backend.idleUntil(() -> text(review, R.id.item_address_prepaid_text).equals("Prepaid Available"));
        return review;
    }

    /** The payment options, reached from the review's Continue. */
    private SpShippingPaymentNewFragment openPayment(SpShippingActivity review) {
        // Continue puts the payment fragment into the review under the tag that payment() looks
        // up.
        tap(review.findViewById(R.id.shipping_review_btn_continue));
        // The fragment, its view and at least one laid-out payment row must all exist before rows
        // can be searched.
        waitUntil(() -> payment(review) != null && payment(review).getView() != null
                && ((RecyclerView) payment(review).getView().findViewById(R.id.payments_reyclerview)).getChildCount() > 0);
        return payment(review);
    }

    /** A list row, scrolled into view (null until the list has laid it out). */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling first makes the list bind the row, since RecyclerView only keeps holders for
        // positions it has laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Looks the row up by adapter position, so rows are found even after the list has
        // scrolled.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static SpShippingPaymentNewFragment payment(SpShippingActivity review) {
        // Returns null before Continue has added the fragment; the cast fails if another fragment
        // type is under that tag, as with the older payment options.
        return (SpShippingPaymentNewFragment) review.getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment");
    }

    /** The payment row with a title, or null. */
    private static View paymentRow(SpShippingPaymentNewFragment payment, String title) {
        RecyclerView list = payment.getView().findViewById(R.id.payments_reyclerview);
        // Scrolls to each adapter item in turn, so rows below the visible area are found too;
        // returns the first row with the exact title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (row != null && title.equals(((TextView) row.findViewById(R.id.payable_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Waits for what the screen shows: frames are drawn (and lists laid out) as time goes on. */
    private static void waitUntil(java.util.function.BooleanSupplier shown) {
        // Each poll moves main-looper time on by 20 ms before checking, because posted frames and
        // list layouts run only as that time advances.
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.getAsBoolean();
        });
    }

    /**
     * Matches the whole text exactly, so a price is only accepted once it is final.
     */
    private static void waitForText(Activity activity, int id, String expected) {
        waitUntil(() -> text(activity, id).equals(expected));
    }

    @Test
    public void editingASavedAddressKeepsTheDefaultWhereItWas() throws Exception {
        // Logs in through Backend; the review then opens on the account's default address, pincode
        // 560001.
        Backend.logIn("asha@shop.example", "asha1234");
        NetworkLayerTest.Screen saved = new NetworkLayerTest.Screen();
        // Adds a second saved address with pincode 110001, so the address book lists two.
        SpApiManager.getInstance(app).createShippingAddresses(saved, new JSONObject().put("first_name", "Asha").put("last_name", "Rao").put("label", "Asha Rao")
                .put("line1", "7 Janpath").put("line2", "Flat 2").put("line4", "New Delhi").put("state", "DL").put("postcode", "110001")
                .put("phone_number", "+919800000001").put("email", "asha@shop.example").put("save_as_user_address", true));
        Backend.idleUntil(() -> saved.done);
        SpShippingActivity review = openReview(10102);
        tap(review.findViewById(R.id.tv_change_address));
        SpMyAddressActivity book = (SpMyAddressActivity) AppDriver.followNext();
        RecyclerView list = book.findViewById(R.id.address_list_recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is the address added above; row 0 is the default.
        tap(rowAt(list, 1).findViewById(R.id.tv_edit_address));
        SpAddAddressActivity edit = (SpAddAddressActivity) AppDriver.followNext();
        // Waits until the form has filled in the saved address before editing the name.
        Backend.idleUntil(() -> text(edit, R.id.et_city).equals("New Delhi"));
        ((TextView) edit.findViewById(R.id.et_name)).setText("Asha Rao Iyer");
        tap(edit.findViewById(R.id.bt_save));
        // Saving finishes the edit screen once the server has answered.
        Backend.idleUntil(edit::isFinishing);

        // Reads the addresses from the server again rather than from the screen.
        NetworkLayerTest.Screen addresses = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app).getShippingAddresses(addresses);
        Backend.idleUntil(() -> addresses.done);
        for (com.calretec.android.modelobjects.resellObjects.ShippingAddress a
                : (java.util.List<com.calretec.android.modelobjects.resellObjects.ShippingAddress>) addresses.parsed) {
            // Each address must be the default exactly when its pincode is 560001, so the edit
            // left the default on the first address and did not move it to the edited one. The
            // pincode is the assertion's message.
            assertEquals(a.getPin(), a.getPin().equals("560001"), a.isDefault());
        }
    }

    @Test
    public void cartShowsItsLinesChangesQuantitiesAndMovesOrDeletesLines() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Two lines, priced 1199 and 499, which add up to 1698.
        SpCartActivity cart = openCart(10102, 10401);
        waitForText(cart, R.id.cart_items_count, "2 items (excluding shipping charges)");
        assertEquals("\u20b91698.00", text(cart, R.id.cart_items_total_price));
        AppDriver.screenshot(cart, "D1-cart");

        // The quantity buttons are clicked directly, without tap's pause between taps.
        row(cart, 0).findViewById(R.id.item_cart_btn_prod_increment).performClick();
        // Raising the first line to 2 adds another 1199: 1698 + 1199 = 2897.
        waitForText(cart, R.id.cart_items_total_price, "\u20b92897.00");
        waitUntil(() -> "2".equals(((TextView) row(cart, 0).findViewById(R.id.item_cart_tv_prod_qty)).getText().toString()));
        // Lowering it back to 1 returns the total to 1698.
        row(cart, 0).findViewById(R.id.item_cart_btn_prod_decrement).performClick();
        waitForText(cart, R.id.cart_items_total_price, "\u20b91698.00");

        // Deleting row 1 removes the 499 line and leaves 1199.
        tapLabel(row(cart, 1), "Delete");
        waitForText(cart, R.id.cart_items_count, "1 items (excluding shipping charges)");
        assertEquals("\u20b91199.00", text(cart, R.id.cart_items_total_price));

        // Moving the last line empties the cart, which then shows its empty view with a button to
        // the wishlist.
        tapLabel(row(cart, 0), "Move to wishlist");
        Backend.idleUntil(() -> cart.findViewById(R.id.ll_empty_cart).getVisibility() == View.VISIBLE);
        tap(cart.findViewById(R.id.bt_gotowishlist));
        assertEquals(SpWishListActivity.class, AppDriver.followNext().getClass());
        NetworkLayerTest.Screen wishlist = new NetworkLayerTest.Screen();
        // The server's wishlist count must be 1, the line just moved.
        SpApiManager.getInstance(app).getWishlistCount(wishlist);
        Backend.idleUntil(() -> wishlist.done);
        assertEquals(1, wishlist.parsed);
    }

    @Test
    public void reviewShowsTheAddressAndPricesAndAVoucherLowersTheTotal() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // With no chosen address, the review shows the account's default address, pincode 560001.
        SpShippingActivity review = openReview(10102, 10401);
        assertEquals("560001", text(review, R.id.item_address_pincode));
        assertEquals("\u20b91698.00", text(review, R.id.shipping_review_tv_bag_total_value));
        // A 1698 basket ships free, so the total equals the bag total.
        assertEquals("FREE", text(review, R.id.shipping_review_tv_shipping_charges_value));
        assertEquals("\u20b91698.00", text(review, R.id.shipping_review_tv_total_value));

        tap(review.findViewById(R.id.rb_voucher));
        ((TextView) review.findViewById(R.id.cart_et_enter_voucher)).setText("WELCOME10");
        tap(review.findViewById(R.id.cart_btn_apply));
        // The voucher takes off a tenth of 1698, which is 169.80, leaving 1528.20.
        waitForText(review, R.id.shipping_review_tv_total_value, "\u20b91528.20");
        assertEquals("-\u20b9169.80", text(review, R.id.shipping_review_tv_discount_value));
        AppDriver.screenshot(review, "D2-review-voucher");

        // Tapping Apply again with the voucher applied removes it, and the total goes back to
        // 1698.
        tap(review.findViewById(R.id.cart_btn_apply));
        waitForText(review, R.id.shipping_review_tv_total_value, "\u20b91698.00");
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWhichTheOrdersListShows() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        ((Calretec) app).setCartCount(2);
        SpShippingActivity review = openReview(10102, 10401);
        SpShippingPaymentNewFragment payment = openPayment(review);
        AppDriver.screenshot(review, "D4-payment-options");
        tap(paymentRow(payment, "Cash on delivery"));
        // 1698 plus the cash-on-delivery charge of 30 makes 1728.0 on the button.
        assertEquals("Place Order - \u20b9 1728.0", ((TextView) payment.getView().findViewById(R.id.btnPay)).getText().toString());
        tap(payment.getView().findViewById(R.id.btnPay));

        SpNewCheckoutActivity checkout = (SpNewCheckoutActivity) AppDriver.followNext();
        // The result layout turns visible once the order request has been answered.
        Backend.idleUntil(() -> checkout.findViewById(R.id.checkout_ll_result).getVisibility() == View.VISIBLE);
        // The number is taken from the app's shipping info after the order, to look for it on the
        // orders screen.
        String number = ((Calretec) app).getShippingInfo().getOrderNumber();
        assertEquals(app.getString(R.string.checkout_order_placed), text(checkout, R.id.checkout_tv_status));
        assertEquals(0, ((Calretec) app).getCartCount());
        AppDriver.screenshot(checkout, "D5-order-placed");

        tap(checkout.findViewById(R.id.checkout_bt_orders));
        Activity orders = AppDriver.followNext();
        // The orders list loads from the server, so this waits until some shown text contains the
        // order number.
        waitUntil(() -> showsText(orders.getWindow().getDecorView(), number));
        // The store's first order for the account must be marked as placed.
        assertEquals("Order Placed", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
    }

    @Test
    public void onlinePaymentOpensRazorpayWhichNeverAnswersSoNoOrderIsPlaced() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        SpShippingPaymentNewFragment payment = openPayment(review);
        tap(paymentRow(payment, "Pay online"));
        tap(payment.getView().findViewById(R.id.btnPay));

        // Paying online first opens this screen, which then starts the gateway.
        Activity transparent = AppDriver.followNext();
        assertEquals(TransparentPaymentProcessActivity.class, transparent.getClass());
        Intent gateway = shadowOf(transparent).getNextStartedActivity();
        // Only the class's package is checked: the gateway's screen is started but never answers.
        assertTrue(gateway.getComponent().getClassName().startsWith("com.razorpay."));
        assertFalse(transparent.isFinishing());
        // The review itself starts nothing, so no order result screen follows.
        assertNull(shadowOf(review).getNextStartedActivity());
        // The order already exists on the server but stays unpaid.
        assertEquals("Payment Pending", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
    }

    @Test
    public void addressBookAddsPicksEditsDeletesAndReturnsTheChosenAddress() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        tap(review.findViewById(R.id.tv_change_address));
        SpMyAddressActivity book = (SpMyAddressActivity) AppDriver.followNext();
        RecyclerView list = book.findViewById(R.id.address_list_recyclerView);
        // Only the default address is listed at first.
        waitUntil(() -> list.getChildCount() == 1);

        tap(book.findViewById(R.id.ll_add_address));
        SpAddAddressActivity add = (SpAddAddressActivity) AppDriver.followNext();
        tap(add.findViewById(R.id.ll_pickLocation));
        // Picking a location returns the typed address and pincode to the add form.
        SpPickLocationActivity pick = (SpPickLocationActivity) AppDriver.followNext();
        ((TextView) pick.findViewById(R.id.pick_location_et_address)).setText("7 Janpath");
        ((TextView) pick.findViewById(R.id.pick_location_et_pincode)).setText("110001");
        tap(pick.findViewById(R.id.pick_location_bt_confirm));
        // Delivers the picker's result to the add form by hand.
        returnResult(add, pick);
        // the pincode fills the city and state from the server
        waitForText(add, R.id.et_city, "New Delhi");
        assertEquals("DL", text(add, R.id.et_state));
        assertEquals("7 Janpath", text(add, R.id.et_building));
        ((TextView) add.findViewById(R.id.et_flatNo)).setText("Flat 2");
        tap(add.findViewById(R.id.bt_save));
        Backend.idleUntil(add::isFinishing);
        // The saved form finishes and hands its result to the book, which then reloads its list.
        returnResult(book, add);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Row 1 is the address added above.
        tap(rowAt(list, 1).findViewById(R.id.tv_edit_address));
        SpAddAddressActivity edit = (SpAddAddressActivity) AppDriver.followNext();
        Backend.idleUntil(() -> text(edit, R.id.et_city).equals("New Delhi"));
        ((TextView) edit.findViewById(R.id.et_flatNo)).setText("Flat 9");
        tap(edit.findViewById(R.id.bt_save));
        Backend.idleUntil(edit::isFinishing);
        returnResult(book, edit);
        // The list may show the old row for a moment, so this waits for the edited flat number as
        // well as the count.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && showsText(rowAt(list, 1), "Flat 9"));
        AppDriver.screenshot(book, "D3-address-book");

        // Deletes row 0, the default address, leaving only the edited one.
        tap(rowAt(list, 0).findViewById(R.id.tv_delete_address));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(showsText(rowAt(list, 0), "Flat 9"));
        // Selects the remaining address before Continue returns it to the review.
        tap(rowAt(list, 0).findViewById(R.id.address_layout));
        tap(book.findViewById(R.id.bt_continue));
        // The book's result gives the review the chosen address.
        returnResult(review, book);
        waitForText(review, R.id.item_address_pincode, "110001");
        // The review checks the new pincode again before showing this label.
        Backend.idleUntil(() -> text(review, R.id.item_address_prepaid_text).equals("Prepaid Available"));
    }

    @Test
    public void deletingAnAddressAboveTheChosenOneKeepsTheChoice() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        NetworkLayerTest.Screen saved = new NetworkLayerTest.Screen();
        // This second address has no default flag, so the default stays in row 0.
        SpApiManager.getInstance(app).createShippingAddresses(saved, new JSONObject().put("first_name", "Asha").put("last_name", "Rao").put("label", "Asha Rao")
                .put("line1", "7 Janpath").put("line2", "Flat 2").put("line4", "New Delhi").put("state", "DL").put("postcode", "110001")
                .put("phone_number", "+919800000001"));
        Backend.idleUntil(() -> saved.done);
        SpShippingActivity review = openReview(10102);
        tap(review.findViewById(R.id.tv_change_address));
        SpMyAddressActivity book = (SpMyAddressActivity) AppDriver.followNext();
        RecyclerView list = book.findViewById(R.id.address_list_recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertTrue(showsText(rowAt(list, 1), "7 Janpath"));
        // Chooses row 1; deleting row 0 then shifts the chosen address up to position 0.
        tap(rowAt(list, 1).findViewById(R.id.address_layout));
        tap(rowAt(list, 0).findViewById(R.id.tv_delete_address));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tap(book.findViewById(R.id.bt_continue));
        returnResult(review, book);
        // The review still gets the 110001 address, so the choice followed its address and did not
        // stay on the old position.
        waitForText(review, R.id.item_address_pincode, "110001");
    }

    @Test
    public void paytmWalletLinksByOtpAndItsShortfallGoesToTheTopUpPage() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        SpShippingPaymentNewFragment payment = openPayment(review);
        // Choosing the unlinked wallet opens the phone number screen first.
        tap(paymentRow(payment, "Paytm wallet"));
        Activity number = AppDriver.followNext();
        assertEquals(PaytmMobileOtpActivity.class, number.getClass());
        ((TextView) number.findViewById(R.id.paytm_phone_number)).setText("9800000001");
        tap(number.findViewById(R.id.paytm_submit_btn));
        Activity verify = AppDriver.followNext();
        assertEquals(PaytmMobileOtpVerfyActivity.class, verify.getClass());
        // Reads the code the server issued for that number, stored with the country prefix.
        String otp = server.store().otp("+919800000001");
        android.view.ViewGroup pins = verify.findViewById(R.id.otp_pinview);
        // The pin view has one text field per digit, so each gets one character of the code.
        for (int i = 0; i < otp.length(); i++) {
            ((TextView) pins.getChildAt(i)).setText(otp.substring(i, i + 1));
        }
        tap(verify.findViewById(R.id.paytm_submit_btn));
        // Verifying the code finishes this screen once the server has answered.
        Backend.idleUntil(verify::isFinishing);
        // Results are handed back step by step, verify screen to number screen, then number screen
        // to review.
        returnResult(number, verify);
        returnResult(review, number);
        // the list comes again with the wallet linked: choosing it and paying needs a top-up of what the wallet lacks
        waitUntil(() -> paymentRow(payment, "Paytm wallet") != null
                && paymentRow(payment, "Paytm wallet").findViewById(R.id.payable_checkbox).getVisibility() == View.VISIBLE);
        // Choosing the linked wallet this time goes to paying rather than linking.
        tap(paymentRow(payment, "Paytm wallet"));
        tap(payment.getView().findViewById(R.id.btnPay));
        Activity topUp = AppDriver.followNext();
        assertEquals(PayTmWebViewActivity.class, topUp.getClass());
        // The top-up amount is the whole 1199, which leaves the wallet with no balance in this
        // setup.
        assertEquals("1199.0", topUp.getIntent().getStringExtra("amount"));
        String url = shadowOf((android.webkit.WebView) topUp.findViewById(R.id.paytmwebview)).getLastLoadedUrl();
        // The page loaded in the WebView must carry the user token and the same amount; the URL is
        // the assertion's message.
        assertTrue(url, url.contains("paytm/v1/redirect/?user_token=") && url.endsWith("&amount=1199.0"));
        // No payment arrives, so the order stays pending.
        assertEquals("Payment Pending", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
    }

    @Test
    public void aBasketBelowTheFreeShippingLimitPaysTheShippingCharge() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // A single 449 line.
        SpShippingActivity review = openReview(11401);
        assertEquals("\u20b9449.00", text(review, R.id.shipping_review_tv_bag_total_value));
        assertEquals("\u20b949.00", text(review, R.id.shipping_review_tv_shipping_charges_value));
        // 449 plus the 49 shipping charge makes 498.
        assertEquals("\u20b9498.00", text(review, R.id.shipping_review_tv_total_value));
        // The tip line shows only when a shipping charge applies.
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_tip).getVisibility());
        assertEquals("Includes delivery charges of 49.00", text(review, R.id.tv_tip_message));
    }

    @Test
    public void cashOnDeliveryIsNotOfferedWhereThePincodeHasNone() throws Exception {
        // A second account, whose only saved address is the one created below.
        Backend.logIn("neha@shop.example", "neha1234");
        NetworkLayerTest.Screen saved = new NetworkLayerTest.Screen();
        // A default address with pincode 411001, which has no cash on delivery.
        SpApiManager.getInstance(app).createShippingAddresses(saved, new JSONObject().put("first_name", "Neha").put("last_name", "Kapoor")
                .put("line1", "3 FC Road").put("line2", "Shivajinagar").put("line4", "Pune").put("state", "MH").put("postcode", "411001")
                .put("phone_number", "+919800000003").put("is_default_for_shipping", true));
        Backend.idleUntil(() -> saved.done);
        SpShippingActivity review = openReview(10102);
        assertEquals("Cash On Delivery Not Available", text(review, R.id.item_address_postpaid_text));
        SpShippingPaymentNewFragment payment = openPayment(review);
        // The cash-on-delivery row is left out entirely, not just disabled, while paying online is
        // still offered.
        assertNull(paymentRow(payment, "Cash on delivery"));
        assertNotNull(paymentRow(payment, "Pay online"));
    }

    @Test
    public void oldPaymentOptionsRefuseCashOnDeliveryFromFiveThousandWithTheCharge() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Two lines whose bag total is 4998.
        SpShippingActivity review = openReview(10901, 11001);
        View options = openOldPayment(review).getView();
        tap(options.findViewById(R.id.radio_cod));
        // 4998 and the charge (30) make 5028: past the limit, so Pay is off
        assertEquals("\u20b95028.00", ((TextView) options.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs)).getText().toString());
        // Pay is disabled because the total passes the cash-on-delivery limit.
        assertFalse(options.findViewById(R.id.btnPay).isEnabled());
        assertTrue(showsText(options, "COD is not available for the amounts less than Rs.100 & more than Rs.5000"));
    }

    @Test
    public void pointsAndAVoucherDoNotApplyTogether() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // The same 1698 basket as the voucher test.
        SpShippingActivity review = openReview(10102, 10401);
        tap(review.findViewById(R.id.rb_voucher));
        ((TextView) review.findViewById(R.id.cart_et_enter_voucher)).setText("WELCOME10");
        tap(review.findViewById(R.id.cart_btn_apply));
        waitForText(review, R.id.shipping_review_tv_total_value, "\u20b91528.20");

        // ticking the points replaces the voucher: the basket keeps only the points discount
        tap(review.findViewById(R.id.rb_spoylpoints));
        // The points discount of 300 replaces the voucher's 169.80: 1698 - 300 = 1398.
        waitForText(review, R.id.shipping_review_tv_total_value, "\u20b91398.00");
        assertEquals("Discount (Calretec Points)", text(review, R.id.shipping_review_tv_discount));
        // The voucher field is cleared when the points take over.
        assertEquals("", text(review, R.id.cart_et_enter_voucher));
        assertTrue(((android.widget.CheckBox) review.findViewById(R.id.rb_spoylpoints)).isChecked());
        assertFalse(((android.widget.CheckBox) review.findViewById(R.id.rb_voucher)).isChecked());
    }

    @Test
    public void amazonPayCannotBeLinkedSoItStaysUnlinkedAndNoOrderIsMade() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        SpShippingPaymentNewFragment payment = openPayment(review);
        // Linking starts the process screen, which then starts the gateway's screen.
        tap(paymentRow(payment, "Amazon Pay"));
        Activity transparent = AppDriver.followNext();
        assertEquals(TransparentPaymentProcessActivity.class, transparent.getClass());
        Activity amazon = AppDriver.followNext();
        // The gateway's screen has already finished with a refusal, and the test hands its result
        // back.
        returnResult(transparent, amazon);
        // the refusal closes the gateway screen without the "linked" answer (1115), so nothing reloads
        assertTrue(transparent.isFinishing());
        // RESULT_CANCELED means the process screen did not report the account as linked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(transparent).getResultCode());
        // The row still offers linking.
        assertEquals(View.VISIBLE, paymentRow(payment, "Amazon Pay").findViewById(R.id.payable_link_account).getVisibility());
        // Only the one order from opening the review exists, so nothing new was ordered.
        assertEquals(1, server.store().orders("asha@shop.example").size());
    }

    /**
     * The old payment options, shown as the review's secure-checkout answer shows them (nothing sends that request),
     * once they show the user's Calretec Money (the reply sets up the amounts).
     */
    private SpShippingPaymentFragment openOldPayment(SpShippingActivity review) {
        // Sends the secure-checkout request with the review fragment as the receiver of its
        // answer, and that answer puts the old payment fragment in.
        SpApiManager.getInstance(app).getSecureCheckout((SpShippingReviewFragment) review.getSupportFragmentManager().findFragmentByTag("SpShippingReviewFragment"));
        // The fragment must be the older class, not the newer one that shares this tag, and its
        // view must exist.
        waitUntil(() -> review.getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment") instanceof SpShippingPaymentFragment
                && review.getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment").getView() != null);
        SpShippingPaymentFragment options = (SpShippingPaymentFragment) review.getSupportFragmentManager().findFragmentByTag("ShippingPaymentFragment");
        // The wallet section turns visible only after the reply has set up the amounts.
        waitUntil(() -> options.getView().findViewById(R.id.shipping_payment_layout_wallet).isShown());
        return options;
    }

    @Test
    public void oldPaymentOptionsPlaceACashOnDeliveryOrder() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        View options = openOldPayment(review).getView();
        tap(options.findViewById(R.id.radio_cod));
        // cash on delivery adds its charge (30) to the payable amount once
        assertEquals("\u20b91229.00", ((TextView) options.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs)).getText().toString());
        // 1229 is below the 5000 limit, so Pay stays on.
        assertTrue(options.findViewById(R.id.btnPay).isEnabled());
        AppDriver.screenshot(review, "D4-old-payment-options");
        tap(options.findViewById(R.id.btnPay));

        SpNewCheckoutActivity checkout = (SpNewCheckoutActivity) AppDriver.followNext();
        Backend.idleUntil(() -> checkout.findViewById(R.id.checkout_ll_result).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.checkout_order_placed), text(checkout, R.id.checkout_tv_status));
        assertEquals("Order Placed", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
    }

    @Test
    public void oldPaymentOptionsPayWithCalretecMoney() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        View options = openOldPayment(review).getView();
        // The balance of 1500.0 is read from the server's reply.
        assertTrue(showsText(options, "Use Calretec Money \n Your current balance \u20b91500.0"));
        // With nothing chosen, the payable amount is the whole 1199.0.
        assertEquals("\u20b91199.0", ((TextView) options.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs)).getText().toString());
        // the money covers the order: nothing is left to pay by another mode, and the money pays it
        tap(options.findViewById(R.id.shipping_payment_cb_wallet));
        // 1500 covers 1199, so nothing is left to pay by another mode.
        assertEquals("\u20b90.0", ((TextView) options.findViewById(R.id.shipping_payment_tv_select_opt_amt_rs)).getText().toString());
        // The wallet's own pay button appears only when the balance covers the total.
        assertTrue(options.findViewById(R.id.shipping_payment_btn_wallet).isShown());
        tap(options.findViewById(R.id.shipping_payment_btn_wallet));

        SpNewCheckoutActivity checkout = (SpNewCheckoutActivity) AppDriver.followNext();
        Backend.idleUntil(() -> checkout.findViewById(R.id.checkout_ll_result).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.checkout_order_placed), text(checkout, R.id.checkout_tv_status));
        assertEquals("Order Placed", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
        // The balance left is 1500 - 1199 = 301, within 0.001.
        assertEquals(301.0, server.store().user("asha@shop.example").get("money").getAsDouble(), 0.001);
    }

    @Test
    public void oldPaymentOptionsPaytmGatewayAnswersUnpaidSoNoOrderIsPlaced() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        View options = openOldPayment(review).getView();
        // Pays through the older options' wallet gateway choice.
        tap(options.findViewById(R.id.radio_paytm));
        tap(options.findViewById(R.id.btnPay));

        Activity transparent = AppDriver.followNext();
        assertEquals(TransparentPaymentProcessActivity.class, transparent.getClass());
        // The gateway answers that it is unavailable, shown as a toast.
        Backend.idleUntil(() -> "Paytm payments are not available".equals(ShadowToast.getTextOfLatestToast()));
        // The process screen stays open and the review starts nothing, so no order result is
        // shown.
        assertFalse(transparent.isFinishing());
        assertNull(shadowOf(review).getNextStartedActivity());
        assertEquals("Payment Pending", server.store().orders("asha@shop.example").get(0).get("status").getAsString());
    }

    /** The screen turned while the order is being placed shows the order's result once the server answers. */
    @Test
    public void anOrderPlacedWhileTheScreenTurnsShowsItsResultOnTheTurnedScreen() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpShippingActivity review = openReview(10102);
        View options = openOldPayment(review).getView();
        tap(options.findViewById(R.id.radio_cod));
        tap(options.findViewById(R.id.btnPay));
        // A one-slot array lets the lambda below store the intent it finds.
        Intent[] next = new Intent[1];
        // Polls the app's started activities until the checkout intent appears.
        Backend.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // the screen turns before the looper runs, so before the server's answer is handed to it
        ActivityController<SpNewCheckoutActivity> checkout = Robolectric.buildActivity(SpNewCheckoutActivity.class, next[0]).create().start().resume();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // 640 by 360 is the test's own 360 by 640 screen turned sideways.
        landscape.screenWidthDp = 640;
        landscape.screenHeightDp = 360;
        // Recreates the activity in landscape, the way Android handles a screen turn.
        checkout.configurationChange(landscape);
        // The recreated activity, not the one destroyed, must show the result once the answer
        // arrives.
        waitUntil(() -> checkout.get().findViewById(R.id.checkout_ll_result).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.checkout_order_placed), text(checkout.get(), R.id.checkout_tv_status));
    }
}
