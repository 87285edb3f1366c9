/*
 * Drives the order and wallet screens end to end under Robolectric, with native graphics and a
 * fixed 360dp by 640dp xhdpi screen, against a backend whose store tests both seed and read. A
 * typical test signs in with logIn, which also loads the user's details into the app, optionally
 * places an order through the cart and checkout calls, enters a screen as a notification tap does,
 * then acts through tap, type and touch and polls with waitForText or row until replies render.
 * When one screen finishes for another, returnResult passes its result back by hand. The later
 * tests check the screens' own rules: cash-out limits, pickup dates and the rating threshold.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.CashOutActivity;
import com.calretec.android.activities.CashOutBankActivity;
import com.calretec.android.activities.CashOutMobileVerificationActivity;
import com.calretec.android.activities.CashoutBankDetailsListActivity;
import com.calretec.android.activities.OrderDetailsActivity;
import com.calretec.android.activities.OrderItemDetailsActivity;
import com.calretec.android.activities.OrderReturnItemDetailsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpMyOrderNewActivity;
import com.calretec.android.activities.SpReturnActivtiy;
import com.calretec.android.activities.SpSendMoneyActivity;
import com.calretec.android.activities.SpSplash;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customviews.RatingDialog;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.SpSharedPreferences;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders (list, details, cancel, return, rating) and wallet (money, points, cash-out) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersWalletJobsTest {

    /**
     * Email of the seeded user most tests sign in as.
     */
    private static final String ASHA = "asha@shop.example";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    /** What the app keeps after a login (of a user who has been through onboarding): the session cookie and the user. */
    private void logIn(String email, String password) {
        // The skipped preferences object is written into the stored user before Backend.logIn
        // runs, so it is already in place when the login and later calls read that user.
        JsonObject skipped = new JsonObject();
        skipped.addProperty("skipped", true);
        server.store().user(email).add("preferences", skipped);
        UserInfo user = Backend.logIn(email, password).getUserInfo();
        // the login sheet then fetches the user's details (with the order to rate) and keeps them
        ((Calretec) app).setUser((UserInfo) call(s -> SpApiManager.getInstance(app).getMyDetails(user.getUserID(), s, "")).parsed);
    }

    /**
     * Unlike NetworkLayerTest's call, this returns the Screen itself and asserts nothing, so
     * callers choose whether to read parsed or failure.
     */
    private static NetworkLayerTest.Screen call(java.util.function.Consumer<NetworkLayerTest.Screen> request) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        request.accept(screen);
        Backend.idleUntil(() -> screen.done);
        return screen;
    }

    /** An order of one size paid on delivery, through the calls the cart and checkout screens send; its number. */
    private String placeOrder(int size) throws Exception {
        SpApiManager api = SpApiManager.getInstance(app);
        // The number passed in becomes the product's path segment: 10102 gives the products
        // endpoint followed by 10102/.
        JSONArray items = new JSONArray().put(new JSONObject().put("quantity", "1")
                .put("url", SpRequestUrls.getInstance(app).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + size + "/"));
        call(s -> api.productAddToBasket(items, s));
        // getCheckout takes only the callback, so a method reference fits; its parsed reply is the
        // new order number.
        String number = (String) call(api::getCheckout).parsed;
        // Payment is reported as successful with mode POSTPAID, which the order details screen
        // later shows.
        JSONObject paid = new JSONObject().put("order_number", number).put("payment_status", "success")
                .put("gateway", "CALRETEC").put("payment_mode", "POSTPAID");
        call(s -> api.doCheckout(paid, s));
        return number;
    }

    /** A notification tap: the splash with the notification's data, home, and the screen home routes the data to. */
    private Activity openFromNotification(JSONObject data) {
        Intent tap = new Intent(app, SpSplash.class).putExtra("From", "Calretec_Marketing_Notification")
                .putExtra("data", data.toString());
        AppDriver.launch(SpSplash.class, tap);
        // Home must come straight after the splash; the activity returned is whatever home routes
        // the data to.
        assertEquals(SpSwitchHomeActivity.class, AppDriver.followNext().getClass());
        return AppDriver.followNext();
    }

    /** Taps a view as a person does: the screens drop a tap that comes within 300 ms of the last one. */
    private static void tap(View view) {
        // Advancing the main looper by 400 ms puts the click past the 300 ms gap; performClick
        // returning true means a click listener took it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.performClick());
        Backend.idleUntil(() -> true);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Any view that is neither a CalretecEditText nor a TextView makes the cast throw.
        return view instanceof CalretecEditText ? ((CalretecEditText) view).getText().toString() : ((TextView) view).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) {
        Backend.idleUntil(() -> expected.equals(text(activity, id)));
    }

    /** The view of a list row, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // The holder lookup is null until the list has an adapter and has laid out that position,
        // so the helper polls before returning the row.
        Backend.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity next(Class<? extends Activity> expected) {
        Activity next = AppDriver.followNext();
        assertNotNull(next);
        // The class must match exactly; a subclass of the expected screen fails.
        assertEquals(expected, next.getClass());
        return next;
    }


    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen must already be finishing; its original intent, result code and
        // result intent are passed to the caller's receiveResult.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Backend.idleUntil(() -> true);
    }

    /** The dialog on screen that holds a view, or null. */
    private static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The list of shown dialogs can still hold ones that were dismissed, so only a dialog
            // that is showing and holds the view counts.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The choices of the list dialog on screen. */
    private static android.widget.ListView shownList() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only androidx AlertDialogs are matched; the order filter is a framework AlertDialog
            // and is reached through ShadowAlertDialog instead.
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                return ((androidx.appcompat.app.AlertDialog) dialog).getListView();
            }
        }
        throw new AssertionError("no list dialog");
    }

    private static View findButton(View view, String label) {
        // Depth-first search for the first Button whose text equals the label; returns null when
        // none matches.
        if (view instanceof android.widget.Button && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on a list row (rows that take taps through the list's touch listener). */
    private static void touch(RecyclerView list, View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // getLeft and getTop are relative to the row's parent, the list itself, so the centre is
        // in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point make a tap that the list's touch listener
        // can recognise.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Backend.idleUntil(() -> true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        Backend.idleUntil(() -> true);
    }

    private double money(String email) {
        // Reads the user's money field from the server's store, not from any screen.
        return server.store().user(email).get("money").getAsDouble();
    }

    /** The delivered line of the seed order, as the order list holds it. */
    private OrderLine deliveredLine() {
        @SuppressWarnings("unchecked")
        ArrayList<Object> rows = (ArrayList<Object>) call(s -> SpApiManager.getInstance(app).getBoughtOrders(s, "", 1, new JSONArray())).parsed;
        for (Object row : rows) {
            if (row instanceof OrderLine && "Delivered".equals(((OrderLine) row).getStatus())) {
                return (OrderLine) row;
            }
        }
        throw new AssertionError("no delivered line");
    }

    /** The old return screen, started with the extras it reads. */
    private SpReturnActivtiy openOldReturn(OrderLine line) {
        // Extras are set under the keys the old return screen reads; quantity goes in as a string.
        Intent intent = new Intent(app, SpReturnActivtiy.class).putExtra("orderLineId", line.getId())
                .putExtra("product", line.getOrderProduct()).putExtra("price", line.getPrice_incl_tax())
                .putExtra("status", line.getStatus()).putExtra("quantity", String.valueOf(line.getQuantity()))
                .putExtra("orderNumber", line.getOrderInfo().getOrderId())
                .putExtra("orderPlacedDate", line.getOrderInfo().getDatePlaced()).putExtra("sizes", line.getSizeQuantityStr());
        SpReturnActivtiy screen = AppDriver.launch(SpReturnActivtiy.class, intent);
        // The screen counts as ready once its pickup-date spinner has an adapter.
        Backend.idleUntil(() -> ((Spinner) screen.findViewById(R.id.order_date_spinner)).getAdapter() != null);
        return screen;
    }

    /** The rating sheet of the user's order to rate, up to its thanks, rated at a value. */
    private RatingDialog rate(BaseActivity host, int rating) {
        // The sheet is built from the app user's order to rate; the scale position tapped equals
        // the rating value.
        RatingDialog sheet = new RatingDialog(host, ((Calretec) app).getUser_2().getOrderReview());
        sheet.show();
        RecyclerView scale = sheet.findViewById(R.id.valuable_fb_rating);
        Backend.idleUntil(() -> scale.findViewHolderForAdapterPosition(rating) != null);
        tap(scale.findViewHolderForAdapterPosition(rating).itemView.findViewById(R.id.rating_text));
        // Submit is tapped once after choosing the rating and again after the review is typed; the
        // thanks layout is awaited after the second tap.
        tap(sheet.findViewById(R.id.btSubmit));
        ((EditText) sheet.findViewById(R.id.etReview)).setText("Fits well");
        tap(sheet.findViewById(R.id.btSubmit));
        Backend.idleUntil(() -> sheet.findViewById(R.id.thanku_layout).isShown());
        return sheet;
    }

    // ---- the jobs -------------------------------------------------------------------------

    @Test
    public void placedOrderIsListedAndOpens() throws Exception {
        logIn(ASHA, "asha1234");
        // The order is placed before the list opens, so it becomes the header in row 0.
        String number = placeOrder(10102);

        Activity orders = openFromNotification(new JSONObject().put("notification_type", "order"));
        assertEquals(SpMyOrderNewActivity.class, orders.getClass());
        RecyclerView list = orders.findViewById(R.id.sold_bought_list_recyclerview);
        View header = row(list, 0);
        assertEquals(number, ((TextView) header.findViewById(R.id.tv_orderid)).getText().toString());

        tap(header.findViewById(R.id.order_header_details_btn));
        Activity details = next(OrderDetailsActivity.class);
        // the number shows from the intent at once; the payment mode comes with the reply
        waitForText(details, R.id.pd_tv_payment_mode_details, "POSTPAID");
        assertEquals(number, text(details, R.id.item_txt_order_number));
        AppDriver.screenshot(details, "h9-order-details");
        AppDriver.assertNoIdWords(details);

        // mail to support: the chosen topic and the order travel as the mail's subject
        tap(findButton(details.getWindow().getDecorView(), "Email care"));
        android.widget.ListView topics = shownList();
        // Position 3 picks the fourth topic; the expected subject joins that topic with the order
        // number.
        topics.performItemClick(topics.getAdapter().getView(3, null, topics), 3, 3);
        // The started intent carries the mail under EXTRA_INTENT, as a chooser does, so the
        // subject is read from the inner intent.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Order - status:Order Id: " + number, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The order was placed with a single product, so its details list one line.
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

        // Row 1 is the placed order's line, under its header in row 0.
        tap(row(list, 1).findViewById(R.id.order_product_details_layout));
        Activity line = next(OrderItemDetailsActivity.class);
        waitForText(line, R.id.tv_order_status, "Placed");
        // A placed line offers Cancel, where a delivered line offers Return.
        assertEquals("Cancel", text(line, R.id.os_tv_status_cancel_btn));

        tap(line.findViewById(R.id.os_tv_status_cancel_btn));
        // The reasons dialog is found by its first radio button; choosing it and pressing the
        // white button sends the cancellation.
        Dialog reasons = shownDialog(R.id.order_cancel_rb_1);
        tap(reasons.findViewById(R.id.order_cancel_rb_1));
        tap(reasons.findViewById(R.id.layout_white_button));
        waitForText(line, R.id.tv_order_status, "Cancelled");
        // The store's first order must also read Cancelled, not just the screen.
        assertEquals("Cancelled", server.store().orders(ASHA).get(0).get("status").getAsString());
    }

    @Test
    public void theStatusFilterListsOnlyTheOrdersOfTheChosenStatus() throws Exception {
        logIn(ASHA, "asha1234");
        // The seeded delivered order's number is read before the new order is placed.
        String delivered = server.store().orders(ASHA).get(0).get("order_number").getAsString();
        String placed = placeOrder(10102);
        Activity orders = openFromNotification(new JSONObject().put("notification_type", "order"));
        RecyclerView list = orders.findViewById(R.id.sold_bought_list_recyclerview);
        assertEquals(placed, ((TextView) row(list, 0).findViewById(R.id.tv_orderid)).getText().toString());

        tap(orders.findViewById(R.id.orderFilterFabMenu));
        android.app.AlertDialog filter = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Position 5 is the Delivered status; the click only selects it, and the positive button
        // then applies the filter.
        filter.getListView().performItemClick(null, 5, 5);
        assertEquals("Delivered", filter.getListView().getItemAtPosition(5));
        tap(filter.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // the placed order (the newest, listed first) drops out
        Backend.idleUntil(() -> delivered.equals(((TextView) row(list, 0).findViewById(R.id.tv_orderid)).getText().toString()));
    }

    @Test
    public void orderLineNotificationWithoutAnOrderIdOpensTheLine() throws Exception {
        logIn(ASHA, "asha1234");
        JsonObject delivered = server.store().orders(ASHA).get(0);
        String lineId = delivered.getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsString();

        // No order_id is sent, yet the line screen must still show the order number it gets with
        // the line's reply.
        Activity line = openFromNotification(new JSONObject().put("notification_type", "order").put("type", "buying")
                .put("line_id", lineId));
        assertEquals(OrderItemDetailsActivity.class, line.getClass());
        waitForText(line, R.id.tv_order_status, "Delivered");
        assertEquals(delivered.get("order_number").getAsString(), text(line, R.id.item_txt_order));
        assertEquals("Return", text(line, R.id.os_tv_status_cancel_btn));
    }

    @Test
    public void aReturnIsRequestedForADeliveredLine() throws Exception {
        logIn(ASHA, "asha1234");
        JsonObject delivered = server.store().orders(ASHA).get(0);
        String lineId = delivered.getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsString();
        Activity line = openFromNotification(new JSONObject().put("notification_type", "order").put("type", "buying")
                .put("line_id", lineId).put("order_id", delivered.get("order_number").getAsString()));
        waitForText(line, R.id.tv_order_status, "Delivered");

        tap(line.findViewById(R.id.os_tv_status_cancel_btn));
        // The fourth reason shows as Damaged/Defective Product on the request screen, and the
        // pincode arrives already filled in.
        Dialog reasons = shownDialog(R.id.order_cancel_rb_4);
        tap(reasons.findViewById(R.id.order_cancel_rb_4));
        tap(reasons.findViewById(R.id.layout_white_button));
        Activity request = next(OrderReturnItemDetailsActivity.class);
        assertEquals("Damaged/Defective Product", text(request, R.id.return_tv_reason));
        assertEquals("560001", text(request, R.id.pincode));
        AppDriver.screenshot(request, "h9-return-request");

        tap(request.findViewById(R.id.return_proceed_btn));
        // Proceeding finishes the request screen, whose result must be carried back before the
        // line refreshes to Return Requested.
        Backend.idleUntil(request::isFinishing);
        returnResult(line, request);
        waitForText(line, R.id.tv_order_status, "Return Requested");
        assertEquals("PICKUP ADDRESS", text(line, R.id.pick_address));
    }

    @Test
    public void oldReturnScreenRequestsAPickup() throws Exception {
        logIn(ASHA, "asha1234");
        OrderLine delivered = deliveredLine();
        SpReturnActivtiy screen = openOldReturn(delivered);

        android.widget.ListView reasons = shownList();
        // The reasons list is already showing when the screen opens; item 0 is Size Issue.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        assertEquals("Size Issue", text(screen, R.id.product_return_reason));
        // no pickup slot is chosen: Robolectric's spinner calls the screen's selection listener again from its own
        // setSelection, which a device does not; the pickup is then left for the courier to schedule
        tap(screen.findViewById(R.id.bt_return_submit));
        // Success is judged by the store's line status, since the screen's own state is not
        // checked.
        Backend.idleUntil(() -> "Return Requested".equals(server.store().orders(ASHA).get(0).getAsJsonArray("lines").get(0)
                .getAsJsonObject().get("status").getAsString()));
    }

    @Test
    public void ratingTheDeliveredOrderFromTheHomeFeed() throws Exception {
        logIn(ASHA, "asha1234");
        // A launcher intent gives a normal start through the splash; the review card on home
        // appears for a user with an order to rate.
        AppDriver.launch(SpSplash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SpSplash.class));
        Activity home = next(SpSwitchHomeActivity.class);
        View card = home.findViewById(R.id.review_layout);
        Backend.idleUntil(card::isShown);
        tap(card);
        RatingDialog sheet = (RatingDialog) shownDialog(R.id.valuable_fb_rating);
        RecyclerView scale = sheet.findViewById(R.id.valuable_fb_rating);
        // Position 9 is the tenth entry of the rating scale.
        Backend.idleUntil(() -> scale.findViewHolderForAdapterPosition(9) != null);
        tap(scale.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.rating_text));
        tap(sheet.findViewById(R.id.btSubmit));
        ((EditText) sheet.findViewById(R.id.etReview)).setText("Lovely fabric");
        tap(sheet.findViewById(R.id.btSubmit));
        Backend.idleUntil(() -> sheet.findViewById(R.id.thanku_layout).isShown());
        assertEquals("Thanks for your review", ((TextView) sheet.findViewById(R.id.thankuMsg)).getText().toString());
        // Once the review is sent, the app's user no longer holds an order to rate.
        assertNull(((Calretec) app).getUser_2().getOrderReview());
    }

    @Test
    public void moneyAndPointsShowTheBalances() throws Exception {
        logIn(ASHA, "asha1234");
        // A calretec_money tap opens CalretecMoney; the balance 1500 shows as the double text
        // 1500.0.
        Activity wallet = openFromNotification(new JSONObject().put("notification_type", "calretec_money"));
        assertEquals(CalretecMoney.class, wallet.getClass());
        waitForText(wallet, R.id.calretecMoney, "1500.0");
        assertEquals("Available Money", text(wallet, R.id.availableEarnings));
        assertEquals("Asha Rao", text(wallet, R.id.userName));
        AppDriver.screenshot(wallet, "h9-money");

        Activity points = openFromNotification(new JSONObject().put("notification_type", "calretec_points"));
        waitForText(points, R.id.calretecMoney, "300.0");
        assertEquals("Available Points", text(points, R.id.availableEarnings));
        // The points view shows its own label and hides the FAQ link.
        assertEquals(View.GONE, points.findViewById(R.id.faqTv).getVisibility());
    }

    @Test
    public void aCashOutToANewBankAccountLowersTheBalance() throws Exception {
        logIn(ASHA, "asha1234");
        Activity wallet = openFromNotification(new JSONObject().put("notification_type", "calretec_money"));
        waitForText(wallet, R.id.calretecMoney, "1500.0");

        tap(wallet.findViewById(R.id.cashoutBtn));
        Activity cashOut = next(CashOutActivity.class);
        RecyclerView options = cashOut.findViewById(R.id.cashout_rv_cash_options);
        // Checking the first option's box selects the wallet option the cash-out is sent through.
        tap(row(options, 0).findViewById(R.id.cashout_wallet_cb));
        type(cashOut, R.id.cashout_amount, "500");
        AppDriver.screenshot(cashOut, "h9-cashout");
        tap(cashOut.findViewById(R.id.btnCashout));
        Activity banks = next(CashoutBankDetailsListActivity.class);
        RecyclerView list = banks.findViewById(R.id.cashout_rv_banks_list);
        row(list, 0);

        tap(banks.findViewById(R.id.cashout_new_bank_tv));
        Activity newBank = next(CashOutBankActivity.class);
        type(newBank, R.id.cashout_et_acct_name, "Asha Rao");
        type(newBank, R.id.cashout_et_acc_num, "778899001122");
        type(newBank, R.id.cashout_et_ifsc, "ICIC0000104");
        // The bank name is filled in by the screen after the IFSC is typed, so the test waits for
        // it.
        waitForText(newBank, R.id.cashout_et_bank_name, "ICICI Bank");
        tap(newBank.findViewById(R.id.btnCashout));
        Backend.idleUntil(newBank::isFinishing);
        returnResult(banks, newBank);
        // The returned result makes the list reload, and it grows from the one saved account to
        // two.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // The new account is row 1 and only takes a touch through the list's touch listener, hence
        // touch rather than tap.
        touch(list, row(list, 1));
        tap(banks.findViewById(R.id.cashout_continue_btn));
        Activity verify = next(CashOutMobileVerificationActivity.class);
        // The OTP is read from the store once it has been issued for the number.
        Backend.idleUntil(() -> server.store().otp("+919800000001") != null);
        type(verify, R.id.cashout_otp, server.store().otp("+919800000001"));
        tap(verify.findViewById(R.id.cashout_otp_submit));
        Backend.idleUntil(() -> shownDialog(R.id.verify_pop_title) != null);
        Dialog done = shownDialog(R.id.verify_pop_title);
        assertEquals("Verification Done", ((TextView) done.findViewById(R.id.verify_pop_title)).getText().toString());
        // 1500 minus the 500 cashed out leaves 1000 in the store.
        assertEquals(1000.0, money(ASHA), 0.001);

        tap(done.findViewById(R.id.verify_pop_btn));
        Activity after = next(CalretecMoney.class);
        waitForText(after, R.id.calretecMoney, "1000.0");
        // the history page lists the transfer as a debit
        RecyclerView history = after.findViewById(R.id.transactionsRecyclerview);
        // The history's first row shows the transfer as a debit with two decimals.
        assertEquals("-500.00", ((TextView) row(history, 0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void oldSendMoneyTransfersToTheSavedAccount() throws Exception {
        logIn(ASHA, "asha1234");
        // The amount is passed as a float extra and shows as 200.0; the account field fills in
        // from the saved account.
        Activity send = AppDriver.launch(SpSendMoneyActivity.class, new Intent(app, SpSendMoneyActivity.class).putExtra("amount", 200f));
        waitForText(send, R.id.et_accountNumber, "50100012345678");
        assertEquals("200.0", text(send, R.id.et_amount));
        tap(send.findViewById(R.id.bt_send_money));
        // 1500 minus 200 gives 1300 in the store once the transfer is done.
        Backend.idleUntil(() -> money(ASHA) == 1300.0);
    }

    // ---- the rules the screens apply -----------------------------------------------------

    @Test
    public void cashOutNeedsAnAmountWithinTheBalance() throws Exception {
        logIn(ASHA, "asha1234");
        // The calretec_money extra sets the limit: an empty amount and 1500.5 are both refused
        // with a toast, and exactly 1500 goes on, so the limit is inclusive.
        Activity cashOut = AppDriver.launch(CashOutActivity.class, new Intent(app, CashOutActivity.class).putExtra("calretec_money", 1500.0));
        RecyclerView options = cashOut.findViewById(R.id.cashout_rv_cash_options);
        tap(row(options, 0).findViewById(R.id.cashout_wallet_cb));

        tap(cashOut.findViewById(R.id.btnCashout));
        assertEquals("Please enter the amount and proceed", ShadowToast.getTextOfLatestToast());
        type(cashOut, R.id.cashout_amount, "1500.5");
        tap(cashOut.findViewById(R.id.btnCashout));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You cannot cashout more than"));
        // A refused amount starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        type(cashOut, R.id.cashout_amount, "1500");
        tap(cashOut.findViewById(R.id.btnCashout));
        assertEquals(CashoutBankDetailsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cashOutTappedBeforeItsOptionsArriveAsksForAnOption() throws Exception {
        logIn(ASHA, "asha1234");
        // the stand-in answers the cashout options only once the tap has been made
        synchronized (server.store()) {
            Activity cashOut = AppDriver.launch(CashOutActivity.class, new Intent(app, CashOutActivity.class).putExtra("calretec_money", 1500.0));
            ((EditText) cashOut.findViewById(R.id.cashout_amount)).setText("500");
            // performClick is called directly rather than through tap, which would idle the looper
            // and let the options reply in before the click.
            cashOut.findViewById(R.id.btnCashout).performClick();
        }
        assertEquals("Please select cashout option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickupDatesAreTheNextWorkingDaysOfTheReturnWindow() throws Exception {
        logIn(ASHA, "asha1234");
        SpReturnActivtiy screen = openOldReturn(deliveredLine());
        Spinner dates = screen.findViewById(R.id.order_date_spinner);
        // the placeholder, then pickup_days (3) dates after today, Sundays left out
        assertEquals(4, dates.getAdapter().getCount());
        // Today is taken in the Asia/Kolkata zone, and each date must come after the one before,
        // starting after today.
        LocalDate last = LocalDate.now(java.time.ZoneId.of("Asia/Kolkata"));
        for (int i = 1; i < 4; i++) {
            // Items are parsed with the yyyy-MMM-dd pattern in the default locale, so the month is
            // a short name.
            LocalDate day = LocalDate.parse(dates.getAdapter().getItem(i).toString(), java.time.format.DateTimeFormatter.ofPattern("yyyy-MMM-dd", java.util.Locale.getDefault()));
            assertTrue(day.isAfter(last));
            assertFalse(day.getDayOfWeek() == DayOfWeek.SUNDAY);
            last = day;
        }
    }

    @Test
    public void onlyARatingAboveSevenAsksForAStoreRating() throws Exception {
        logIn(ASHA, "asha1234");
        BaseActivity host = AppDriver.launch(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class)
                .putExtra("order_id", server.store().orders(ASHA).get(0).get("order_number").getAsString()));

        // A rating of 7 closes the sheet on the final submit and shows no rate-us prompt.
        RatingDialog sheet = rate(host, 7);
        tap(sheet.findViewById(R.id.btSubmit));
        assertFalse(sheet.isShowing());
        assertNull(shownDialog(R.id.tvRateUs));

        // Logging in again reloads the app's user from getMyDetails, which rate reads the order to
        // rate from.
        logIn(ASHA, "asha1234");
        sheet = rate(host, 8);
        tap(sheet.findViewById(R.id.btSubmit));
        Dialog prompt = shownDialog(R.id.tvRateUs);
        assertNotNull(prompt);
        tap(prompt.findViewById(R.id.tvRateUs));
        // Rate-us opens a market details URI and clears the ratingNotShowedFlag preference.
        assertTrue(shadowOf(app).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        assertFalse(SpSharedPreferences.getInstance(app).getBoolean("ratingNotShowedFlag"));
    }
}
