/*
 * Robolectric tests drive the account screens as a user does, against a stub server that Backend
 * resets before each test and winds down after it. Each test launches or follows activities
 * through AppDriver, fills fields and taps views. It then waits with Backend.idleUntil for replies
 * that arrive on other threads, and checks the screen, the application's user and the server's
 * stored user. The helpers share the server and application fields set in setUp, and logIn, click
 * and next each run the main looper so that the following step sees the reply's effects.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpConfirmPassword;
import com.calretec.android.activities.SpEnterMobileNoActivity;
import com.calretec.android.activities.SpForgotPassword;
import com.calretec.android.activities.SpInviteFriendActivity;
import com.calretec.android.activities.SpLoginActivityNew;
import com.calretec.android.activities.SpMyprofileActivity;
import com.calretec.android.activities.SpSpoilIntroActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpWelcomeActivity;
import com.calretec.android.activities.UserPreferenceActivity;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.SpScreensTypes;
import com.google.gson.JsonObject;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.SpSharedPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (A1-A7): login, phone OTP, onboarding, passwords, invite and referral, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Set from Backend.start; the tests read and change its stored users and OTPs through store().
     */
    private StubServer server;
    private Calretec app;

    @Before
    public void setUp() throws Exception {
        // Backend.start puts the server's data back and clears the app's singletons, so each test
        // begins with the same users and no leftover context.
        server = Backend.start();
        app = (Calretec) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the request queue and runs what is still posted to the main looper, so the next
        // test does not receive this test's replies.
        Backend.finish();
    }

    private Activity home() {
        return AppDriver.launch(SpSwitchHomeActivity.class, new Intent(app, SpSwitchHomeActivity.class));
    }

    /** The sheet as a secured tap opens it: the cart tab of home, logged out. */
    private Activity sheetFromHome() {
        Activity home = home();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.home_nav_cart);
        return AppDriver.followNext();
    }

    private static void type(Activity screen, int field, String text) {
        // An id that the screen's layout lacks gives null, which reaches the TextView branch and
        // throws there.
        View view = screen.findViewById(field);
        if (view instanceof CalretecEditText) {
            ((CalretecEditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    /** Fills the e-mail form of a login screen and sends it; returns when the reply has been handled. */
    private void logIn(Activity screen, String email, String password) {
        type(screen, R.id.login_et_email, email);
        type(screen, R.id.login_et_password, password);
        // The latest dialog from before the tap is remembered, so an alert already on screen is
        // not taken for the reply.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.login_button).performClick();
        // a new alert: one shown before the tap is not the reply's
        Backend.idleUntil(() -> screen.isFinishing() || alertShown() && ShadowDialog.getLatestDialog() != before);
    }

    private static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts, so a dismissed alert or a dialog of another kind does
        // not end a wait.
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    /** The message of the alert the screen shows (once it shows one). */
    private static String shownMessage() {
        Backend.idleUntil(AccountJobsTest::alertShown);
        // Reads the platform message view of the latest dialog, which alertShown has just found to
        // be a showing alert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs in through the sheet of home's cart tab, as a user does. */
    private void loggedIn(String email, String password) {
        logIn(sheetFromHome(), email, password);
        // A non-null user on the application is what the tests take as a completed login.
        assertNotNull(app.getUser_2());
    }

    /**
     * A tap as a person makes it, never within 300 ms of the one before (SpSingleClickListener drops those;
     * it reads the wall clock, which a test's quick replies leave behind).
     */
    private static void click(Activity screen, int id) {
        try {
            // The field is static, so the reflective set targets null; zero moves the last tap far
            // enough back that the next tap is never dropped.
            Field lastTap = SpSingleClickListener.class.getDeclaredField("mLastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        screen.findViewById(id).performClick();
        // A condition that is already true still runs the main looper once, so whatever the tap
        // posted has run.
        Backend.idleUntil(() -> true);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // takes the intent off the queue, so a second call would not return it.
        Backend.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void typePin(Activity screen, String otp) {
        // One digit goes into each child box, in order; an OTP longer than the row makes
        // getChildAt return null, and setText then throws.
        LinearLayout pin = screen.findViewById(R.id.pinView);
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(otp.substring(i, i + 1));
        }
    }

    /** A restart: what the app holds in memory is gone, its preferences stay, and the application starts again. */
    private void restart() {
        try {
            // Only the in-memory user field is cleared; preferences are left as they are, so after
            // onCreate the application holds only what it rebuilds from them.
            Field user = Calretec.class.getDeclaredField("user");
            user.setAccessible(true);
            user.set(app, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // onCreate runs again on the same application object, and what it restores is what the
        // assertions after a restart see.
        app.onCreate();
    }

    private JsonObject user(String email) {
        // The copy is made under the store's lock and deep-copied, so a test compares a snapshot
        // and not the live object that later requests change.
        synchronized (server.store()) {
            return server.store().user(email).deepCopy();
        }
    }

    // ---- the jobs -----------------------------------------------------------------------------

    @Test
    public void a1SecuredTapOpensTheSheetWhoseLoginKeepsTheSession() {
        // The sheet is whatever activity the cart tab starts for a logged-out user.
        Activity sheet = sheetFromHome();
        assertTrue(sheet instanceof BottomLoginActivity);

        logIn(sheet, "asha@shop.example", "asha1234");
        assertTrue(sheet.isFinishing());
        // The sheet finishes with result code 123 for the activity that opened it.
        assertEquals(123, shadowOf(sheet).getResultCode());
        assertEquals("asha@shop.example", app.getUser_2().getEmail());

        // the user and the cookie are kept across a restart; the cookie is sent with the profile's secured request
        restart();
        assertEquals("asha@shop.example", app.getUser_2().getEmail());
        SpMyprofileActivity profile = AppDriver.launch(SpMyprofileActivity.class, new Intent(app, SpMyprofileActivity.class));
        TextView name = profile.findViewById(R.id.myprofile_name);
        // The name appears only after the profile's secured request succeeds, so this wait times
        // out if the restored cookie is not sent.
        Backend.idleUntil(() -> name.getText().toString().contains("Asha"));
    }

    @Test
    public void a2WelcomeIntroAndFullScreenLoginPassTheLinkOnToHome() {
        // The link carries product id 7; the checks below expect it as the shared_product_id extra
        // on both the intro and the home intents.
        Intent link = new Intent(app, SpWelcomeActivity.class).setData(Uri.parse("https://shop.app.example/product/?id=7"));
        Activity welcome = AppDriver.launch(SpWelcomeActivity.class, link);
        click(welcome, R.id.bt_shop);
        Intent toIntro = next();
        assertEquals(SpSpoilIntroActivity.class.getName(), toIntro.getComponent().getClassName());
        assertEquals("7", toIntro.getStringExtra("shared_product_id"));
        assertEquals("Home_Shop", toIntro.getStringExtra("shoporstore"));

        Activity intro = AppDriver.follow(toIntro);
        ViewPager pager = intro.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        click(intro, R.id.intro_tv_login);
        Activity login = AppDriver.followNext();
        assertTrue(login instanceof SpLoginActivityNew);

        // logIn ends here when the login screen finishes, and next then picks up the intent it
        // started for home.
        logIn(login, "asha@shop.example", "asha1234");
        Intent toHome = next();
        assertEquals(SpSwitchHomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("7", toHome.getStringExtra("shared_product_id"));
        assertEquals("asha@shop.example", app.getUser_2().getEmail());
    }

    @Test
    public void a3UnverifiedUserVerifiesAndUpdatesThePhoneNumber() {
        Activity sheet = sheetFromHome();
        // The test expects this user's login to lead to the OTP screen, with skip offered because
        // verification is not forced.
        logIn(sheet, "ravi@shop.example", "ravi1234");
        Activity otpScreen = AppDriver.followNext();
        assertTrue(otpScreen instanceof SpEnterMobileNoActivity);
        assertTrue(shown(otpScreen, R.id.tv_skip));

        type(otpScreen, R.id.et_mobile_no, "9800000040");
        click(otpScreen, R.id.bt_continue_mobile);
        Backend.idleUntil(() -> shown(otpScreen, R.id.ll_verify_otp));
        // The OTP is looked up under the full number, with +91 before the ten digits typed; the
        // same form is checked later as the stored phone number.
        String otp = server.store().otp("+919800000040");
        // The row must hold one box per OTP digit; otherwise typePin would leave boxes empty or
        // run past the last one.
        assertEquals(((LinearLayout) otpScreen.findViewById(R.id.pinView)).getChildCount(), otp.length());

        // a wrong OTP is refused and keeps the user on the screen
        typePin(otpScreen, (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1));
        click(otpScreen, R.id.bt_continue);
        assertEquals("The OTP is not valid", shownMessage());
        assertFalse(otpScreen.isFinishing());

        typePin(otpScreen, otp);
        click(otpScreen, R.id.bt_continue);
        // Success ends the screen; the server's stored user and the application's user must then
        // both show the number as verified.
        Backend.idleUntil(otpScreen::isFinishing);
        assertTrue(user("ravi@shop.example").get("is_mobile_verified").getAsBoolean());
        assertEquals("+919800000040", user("ravi@shop.example").get("phone_number").getAsString());
        assertTrue(app.getUser_2().isMobileVerified());
    }

    @Test
    public void a4OnboardingPostsTheChoicesOfItsPages() {
        loggedIn("neha@shop.example", "neha1234");
        // The extra makes home start onboarding; its counter reads 1 of 2 once the first page is
        // shown.
        Intent fromSplash = new Intent(app, SpSwitchHomeActivity.class).putExtra("intent_is_show_onboarding", true);
        AppDriver.launch(SpSwitchHomeActivity.class, fromSplash);
        Activity onboarding = AppDriver.followNext();
        assertTrue(onboarding instanceof UserPreferenceActivity);
        TextView counter = onboarding.findViewById(R.id.tv_page_number);
        Backend.idleUntil(() -> counter.getText().toString().equals("1 of 2"));

        // gender page: "Women", then done
        LinearLayout genders = onboarding.findViewById(R.id.container);
        // The second child of the gender container is taken as Women, which the server stores as
        // F.
        genders.getChildAt(1).performClick();
        click(onboarding, R.id.done_btn);
        Backend.idleUntil(() -> counter.getText().toString().equals("2 of 2"));
        assertEquals("F", user("neha@shop.example").getAsJsonObject("preferences").get("gender").getAsString());

        // topic page: two topics, then done; the last page then ends onboarding
        ViewPager pager = onboarding.findViewById(R.id.pref_view_pager);
        // The topic page is found as the fragment whose view holds the topic list, not by its
        // place in the pager.
        View topicPage = ((androidx.fragment.app.FragmentActivity) onboarding).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.topic_recycler_view) != null).findFirst().get().getView();
        RecyclerView topics = topicPage.findViewById(R.id.topic_recycler_view);
        // Positions 0 and 2 pick two different topics; the list must already have laid out those
        // rows, or the holder lookup returns null.
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        topics.findViewHolderForAdapterPosition(2).itemView.performClick();
        topicPage.findViewById(R.id.done_btn).performClick();
        Intent toHome = next();
        assertEquals(SpSwitchHomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The pager is still on its second page, index 1, when home is started.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("true", user("neha@shop.example").getAsJsonObject("preferences").get("skipped").getAsString());
        // the choices of both pages are kept, and the next login finds them saved
        assertEquals("F", user("neha@shop.example").getAsJsonObject("preferences").get("gender").getAsString());
        // A fresh login outside the screens reports the preferences status as SAVED.
        assertEquals("SAVED", Backend.logIn("neha@shop.example", "neha1234").getUserInfo().getPreferences().getStatus());
    }

    @Test
    public void a5ForgotAndChangedPasswords() {
        Activity sheet = sheetFromHome();
        // The link on the sheet opens the reset screen; the sheet itself stays open underneath it.
        click(sheet, R.id.login_tv_password);
        Activity forgot = AppDriver.followNext();
        assertTrue(forgot instanceof SpForgotPassword);
        type(forgot, R.id.forgot_et_email, "vikram@shop.example");
        click(forgot, R.id.forgot_submit);
        Backend.idleUntil(forgot::isFinishing);
        // The toast names the address the reset link was sent to.
        assertEquals("We have sent a link to reset your password to vikram@shop.example", ShadowToast.getTextOfLatestToast());

        // the server flags the password for change (flag 2): its login opens the change screen
        synchronized (server.store()) {
            // The flag is set under the store's lock before the next login, so that login's reply
            // carries it.
            server.store().user("vikram@shop.example").addProperty("flag", 2);
        }
        // The sheet's own form is reused, and click is used instead of logIn, whose wait ends only
        // on a finishing sheet or a new alert.
        type(sheet, R.id.login_et_email, "vikram@shop.example");
        type(sheet, R.id.login_et_password, "vikram1234");
        click(sheet, R.id.login_button);
        Activity change = AppDriver.followNext();
        assertTrue(change instanceof SpConfirmPassword);
        type(change, R.id.register_password, "vikram5678");
        type(change, R.id.register_confirm_password, "vikram5678");
        click(change, R.id.register_button);
        Activity login = AppDriver.followNext();
        assertTrue(login instanceof SpLoginActivityNew);
        // The new password is read straight from the stored user.
        assertEquals("vikram5678", user("vikram@shop.example").get("password").getAsString());

        logIn(login, "vikram@shop.example", "vikram5678");
        assertEquals("vikram@shop.example", app.getUser_2().getEmail());
    }

    @Test
    public void a6InviteShowsTheCodeAndAUsedCodeShowsThePoints() {
        loggedIn("neha@shop.example", "neha1234");
        Activity home = home();
        ListView drawer = home.findViewById(R.id.home_left_drawer);
        // Drawer row 4 is the row the test expects to open the invite screen; a null view and id 0
        // are enough for performItemClick.
        drawer.performItemClick(null, 4, 0);
        Activity invite = AppDriver.followNext();
        assertTrue(invite instanceof SpInviteFriendActivity);
        TextView code = invite.findViewById(R.id.tv_referral_code);
        Backend.idleUntil(() -> code.getText().toString().equals("NEHA50"));

        ((ViewPager) invite.findViewById(R.id.invite_friends_viewpager)).setCurrentItem(1);
        // The code field is on the second page, so the test waits until the pager has built that
        // page.
        Backend.idleUntil(() -> invite.findViewById(R.id.invite_friend_code_edit_text) != null);
        server.reset(); // the server forgets the session: the code's request is refused, then sent again after a new login
        type(invite, R.id.invite_friend_code_edit_text, "ASHA300");
        click(invite, R.id.invite_friend_code_button);
        Backend.idleUntil(() -> shown(invite, R.id.points_entered_layout));
        // 150 is the points total the store holds for this user once the code has been taken.
        assertEquals(150, user("neha@shop.example").get("points").getAsInt());

        click(invite, R.id.show_points_button);
        assertEquals(CalretecMoney.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void inviteWithoutAStoredUserFetchesItAndShowsTheCode() {
        // Backend.logIn stores the cookie, the logged-in flag and the user without any screen.
        Backend.logIn("neha@shop.example", "neha1234");
        app.removeUser(); // the session stays, the user in memory is gone
        Activity invite = AppDriver.launch(SpInviteFriendActivity.class, new Intent(app, SpInviteFriendActivity.class));
        TextView code = invite.findViewById(R.id.tv_referral_code);
        Backend.idleUntil(() -> code.getText().toString().equals("NEHA50"));
    }

    @Test
    public void a7LogoutClearsTheSessionAndGoesHome() {
        loggedIn("asha@shop.example", "asha1234");
        SpMyprofileActivity profile = AppDriver.launch(SpMyprofileActivity.class, new Intent(app, SpMyprofileActivity.class));
        ListView rows = profile.findViewById(R.id.profile_list);
        // The list's adapter is checked only after it has been set, so the test waits for it.
        Backend.idleUntil(() -> rows.getAdapter() != null);
        // Row 4 is built through the adapter's getView and its inner row view is tapped, so that
        // row's own click handler runs, not the list's item click.
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.profile_list_row).performClick();
        Intent toHome = next();
        assertEquals(SpSwitchHomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertNull(app.getUser_2());
        // After logout the stored cookie reads as an empty string.
        assertEquals("", SpSharedPreferences.getInstance(app).getString("COOKIE"));
        // The restart must not bring the user back from preferences.
        restart();
        assertNull(app.getUser_2());
    }

    // ---- the rules they rest on -----------------------------------------------------------------

    @Test
    public void aRestartKeepsTheLoginTypeOfAUserWithoutAStatusMessage() {
        loggedIn("asha@shop.example", "asha1234");
        // The user has no status message; the restart must still restore the login type EMAIL in
        // that case.
        assertNull(app.getUser_2().getStatus_msg());
        restart();
        assertEquals("EMAIL", app.getUser_2().getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsTheSheet() {
        Activity sheet = sheetFromHome();
        logIn(sheet, "asha@shop.example", "wrong-password");
        assertEquals("The e-mail or password is not correct", shownMessage());
        // The refused login leaves the sheet open and no user on the application.
        assertFalse(sheet.isFinishing());
        assertNull(app.getUser_2());
    }

    @Test
    public void requestRefusedForAnEndedSessionIsSentAgainAfterLogin() {
        loggedIn("asha@shop.example", "asha1234");
        server.reset(); // the server forgets the session
        // The change screen, opened as from login, sends a secured request that the server now
        // refuses.
        Activity change = AppDriver.launch(SpConfirmPassword.class,
                new Intent(app, SpConfirmPassword.class).putExtra("fromWhichScreen", "login"));
        type(change, R.id.register_password, "asha5678");
        type(change, R.id.register_confirm_password, "asha5678");
        click(change, R.id.register_button);

        // The refusal opens the login sheet, and the store still holds the old password, so the
        // change did not go through.
        Activity sheet = AppDriver.followNext();
        assertTrue(sheet instanceof BottomLoginActivity);
        assertEquals("asha1234", user("asha@shop.example").get("password").getAsString());
        logIn(sheet, "asha@shop.example", "asha1234");
        // After the new login the held request is sent again, and the password changes with no
        // further tap.
        Backend.idleUntil(() -> user("asha@shop.example").get("password").getAsString().equals("asha5678"));
    }

    @Test
    public void socialRowsFailWithoutSigningInAndTheSheetStaysUsable() {
        Activity sheet = sheetFromHome();
        ShadowActivity shadow = shadowOf(sheet);
        // Each social row starts an activity for a result; answering with RESULT_CANCELED and no
        // data makes that sign-in end without a user.
        click(sheet, R.id.ll_fb);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(sheet, R.id.ll_google);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> true);
        assertNull(app.getUser_2());
        assertFalse(sheet.isFinishing());

        // The e-mail login still works on the same sheet after both cancelled attempts.
        logIn(sheet, "asha@shop.example", "asha1234");
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void verificationIsMandatoryWithoutSkipOrBack() {
        // The screen is opened as from login, with an empty number and verification required.
        Intent mandatory = new Intent(app, SpEnterMobileNoActivity.class).putExtra("From", SpScreensTypes.LOGIN.ordinal())
                .putExtra("phnum", "").putExtra("mobile_verification_required", true);
        Activity otpScreen = AppDriver.launch(SpEnterMobileNoActivity.class, mandatory);
        assertFalse(shown(otpScreen, R.id.tv_skip));
        // Back is pressed on the activity directly, so the test expects the screen not to finish
        // when verification is required.
        otpScreen.onBackPressed();
        assertFalse(otpScreen.isFinishing());
    }
}
