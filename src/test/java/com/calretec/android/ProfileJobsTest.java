/*
 * Exercises the profile, store, settings, edit-profile, influencer form, help, browser, contact
 * and share screens under Robolectric, against a StubServer that Backend.start returns and
 * Backend.finish closes around each test. Tests log in through Backend, launch screens with
 * AppDriver, and act on real views or call screen methods directly. They wait with
 * Backend.idleUntil until network answers land, and some then read what the server stored through
 * server.store(). The static helpers find a fragment's list, count adapter items, detect the
 * progress dialog fragment, collect views of one type, and wait on the app's Volley queue for a
 * request to finish. Share tests call onShortUrlSuccess themselves with a ready link, so they do
 * not depend on a link service being reachable.
 */
package com.calretec.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpBrowserActivity;
import com.calretec.android.activities.SpContactusActivity;
import com.calretec.android.activities.SpEditProfileActivity;
import com.calretec.android.activities.SpEnterMobileNoActivity;
import com.calretec.android.activities.SpHelpActivity;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.activities.SpInfluencerFormActivity;
import com.calretec.android.activities.SpInviteFriendActivity;
import com.calretec.android.activities.SpMyAddressActivity;
import com.calretec.android.activities.SpMyprofileActivity;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.adapters.SpCollectionAdapter;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.SpCollectionsFragment;
import com.calretec.android.posts.SpUserFeedFragment;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.sharebuilder.ShareJoinDialog;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.spoylwidgets.CalretecIconTextOverlayItem;
import com.calretec.android.spoylwidgets.CalretecUserListItem;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoHolder;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile jobs (H1-H7) from the screens' own code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Kept so tests can read what the server stored, such as an account's phone number or its
     * influencer_form record.
     */
    private StubServer server;
    /**
     * The Robolectric application, used to build intents, grant permissions, read the clipboard
     * and pop the intents of started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Backend.start returns the server it started, which is saved for the store() checks.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // a device grants the manifest's normal permissions at install; Robolectric grants none by itself
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so it does not outlive the test.
        Backend.finish();
    }

    private static String text(Activity activity, int id) {
        // The cast is unchecked, so the id must name a TextView or a subclass. An id missing from
        // the layout makes findViewById return null and the call throw.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fragment of the given type that the screen shows, with its list. */
    private static RecyclerView list(FragmentActivity activity, Class<?> type) {
        // Returns the wish_list_rv of the first fragment of that type that has a view. It returns
        // null when none has a view yet, and count turns that null into 0.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.wish_list_rv);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // Treats a missing list or adapter as zero items, so idleUntil conditions can be polled
        // before the fragment or its adapter exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether the screen's progress dialog is up. */
    private static boolean progress(FragmentActivity activity) {
        // Looks only in the activity's own fragment manager for the tag SpProgressDialog. A dialog
        // fragment removed on dismiss gives false.
        return activity.getSupportFragmentManager().findFragmentByTag("SpProgressDialog") != null;
    }

    /** Every view of the given type under the root. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        // A depth-first walk: the root is checked first, then each child in order. Results
        // therefore follow layout order and include nested matches, and a non-ViewGroup root gives
        // at most itself.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Waits until the app's own queue has answered a request whose address holds the text. */
    private static void awaitRequest(String urlPart) {
        // A one-element array lets the lambda set the flag, because locals captured by a lambda
        // must be effectively final.
        boolean[] finished = new boolean[1];
        SpApiManager.getInstance(RuntimeEnvironment.getApplication()).getVolleyRequestQueue().addRequestEventListener((request, event) -> {
            // Only REQUEST_FINISHED events whose URL contains urlPart set the flag. Events for
            // other requests on the same queue are ignored.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains(urlPart)) finished[0] = true;
        });
        Backend.idleUntil(() -> finished[0]);
    }

    /** A product as the product page holds it. */
    private static EcommProductDetails product(long id, String title, double price) {
        // Fills only the id, title, offer price and one image path built from the id; every other
        // field keeps its default. For example, id 101 gives the image path
        // /media/products/101-1.png.
        EcommProductDetails product = new EcommProductDetails();
        product.setProdId(id);
        product.setTitle(title);
        product.setOfferPrice(price);
        ArrayList<String> images = new ArrayList<>();
        images.add("/media/products/" + id + "-1.png");
        product.setImagesArray(images);
        return product;
    }

    @Test
    public void followingAUserRaisesTheCountShown() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpProfileStoreNewActivity profile = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "neha.k"));
        // getUserInfo stays null until the profile answer has arrived, so it serves as the load
        // signal.
        Backend.idleUntil(() -> profile.getUserInfo() != null);
        // The viewed profile belongs to a different account than the one logged in, so the follow
        // control below is offered.
        assertEquals("Neha", profile.getUserInfo().getFirstName());
        int before = profile.getUserInfo().getNoOfFollowers();

        CommentUser[] followed = new CommentUser[1];
        // The follow result is posted on RxEventBus as a CommentUser, and this subscription stores
        // it. It is unregistered right after the wait, so it stops writing into the array.
        Subscription bus = RxEventBus.getInstance().register(CommentUser.class, user -> followed[0] = user);
        profile.findViewById(R.id.profile_my_store_follow_layout).performClick();
        Backend.idleUntil(() -> followed[0] != null);
        RxEventBus.getInstance().unregister(bus);
        // The label is the new number followed by FOLLOWERS; with 4 followers before the click it
        // reads 5 FOLLOWERS.
        assertEquals((before + 1) + " FOLLOWERS", text(profile, R.id.profile_user_followers));
        // The follow button's text turns to Following once the follow has been answered.
        assertEquals("Following", text(profile, R.id.profile_follow_text));

        // the server kept it: the profile opened again shows the new count
        SpProfileStoreNewActivity again = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "neha.k"));
        Backend.idleUntil(() -> again.getUserInfo() != null);
        assertEquals((before + 1) + " FOLLOWERS", text(again, R.id.profile_user_followers));
    }

    @Test
    public void ownStoreShowsItsProductsThenItsPostsAndSharesTheProfile() {
        Backend.logIn("asha@shop.example", "asha1234");
        EcommProductDetails product = new EcommProductDetails();
        product.setProdId(101);
        product.setTitle("store item");
        product.setCategoryId("1");
        NetworkLayerTest.Screen added = new NetworkLayerTest.Screen();
        // The product is put in the store directly through SpApiManager.addToStore, so the store
        // tab has an item to show. The Screen from NetworkLayerTest sets done when the call
        // returns.
        SpApiManager.getInstance(app).addToStore("1", product, added);
        Backend.idleUntil(() -> added.done);

        // "my listings": no user id, so the screen opens the logged-in user's store
        SpProfileStoreNewActivity profile = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class));
        // Waits for both the profile and the store list, because the checks below read the title
        // and the list.
        Backend.idleUntil(() -> profile.getUserInfo() != null && count(list(profile, SpCollectionsFragment.class)) > 0);
        assertEquals("Asha Rao", text(profile, R.id.profile_user_title));
        // On one's own store the follow control is GONE, not merely invisible.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_my_store_follow_layout).getVisibility());
        // the share bar shows only in share mode
        assertFalse(profile.findViewById(R.id.profile_with_share_details).isShown());
        // Checks that no raw resource id names show on the own-store screen.
        AppDriver.assertNoIdWords(profile);

        // the first visit shows the promote hint over the first product
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        TabLayout tabs = profile.findViewById(R.id.listings_sliding_tab_layout);
        // Tab 1 holds the posts feed, a separate fragment with its own wish_list_rv.
        tabs.getTabAt(1).select();
        Backend.idleUntil(() -> count(list(profile, SpUserFeedFragment.class)) > 0);

        Toolbar toolbar = profile.findViewById(R.id.main_toolbar);
        // The settings item is offered only on the user's own profile.
        assertTrue(toolbar.getMenu().findItem(R.id.profile_settings).isVisible());
        // performIdentifierAction fires the menu item as a tap would, with no need for an overflow
        // menu to be opened and laid out.
        toolbar.getMenu().performIdentifierAction(R.id.profile_share, 0);
        // getNextStartedActivity pops the latest intent, so the share screen's start is read off
        // before the next menu action.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(SpShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SpShareActivity.Purpose.SHARE_PROFILE, share.getSerializableExtra("purpose"));

        // "copy profile link": the app link of the profile goes to the clipboard
        toolbar.getMenu().performIdentifierAction(R.id.profile_link, 0);
        // The expected toast text ends in a space, which equals needs to match exactly.
        Backend.idleUntil(() -> "Copied profile link ".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is URL-decoded first, so the profile address can be found even when it sits
        // encoded inside a longer link.
        String link = Uri.decode(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(link.contains("http://www.shopapp.example/mobile/user/?id=asha.rao"));
    }

    /** A video post deleted meanwhile on another device: the refused delete gives the screen back. */
    @Test
    public void refusedPostDeleteTakesTheProgressDialogDown() {
        Backend.logIn("asha@shop.example", "asha1234");
        SpProfileStoreNewActivity profile = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class));
        Backend.idleUntil(() -> profile.getUserInfo() != null);
        ((TabLayout) profile.findViewById(R.id.listings_sliding_tab_layout)).getTabAt(1).select();
        Backend.idleUntil(() -> count(list(profile, SpUserFeedFragment.class)) > 0);
        RecyclerView posts = list(profile, SpUserFeedFragment.class);
        View row = null;
        // Scans the bound holders for the first EcommPostVideoHolder. row stays null if none is
        // bound.
        for (int i = 0; row == null && i < count(posts); i++) {
            RecyclerView.ViewHolder holder = posts.findViewHolderForAdapterPosition(i);
            if (holder instanceof EcommPostVideoHolder) row = holder.itemView;
        }
        NetworkLayerTest.Screen elsewhere = new NetworkLayerTest.Screen();
        // Deleting post 1 through SpApiManager beforehand makes the screen's own delete of that
        // post fail on the server.
        SpApiManager.getInstance(app).doDeletePost("1", elsewhere);
        Backend.idleUntil(() -> elsewhere.done);

        row.findViewById(R.id.iv_post_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the request whose URL holds ?id=1, then drains the main looper so the failure
        // callback's UI work has run before the progress check.
        awaitRequest("?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        // After the refused delete, the progress dialog fragment must be gone.
        assertFalse(progress(profile));
    }

    @Test
    public void settingsRowsLeadToTheirScreensAndLogoutEndsTheSession() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpMyprofileActivity settings = AppDriver.launch(SpMyprofileActivity.class, new Intent(app, SpMyprofileActivity.class));
        ListView rows = settings.findViewById(R.id.profile_list);
        // The row adapter is set only after the account's data is available, so the adapter itself
        // is polled.
        Backend.idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Vikram Mehta", text(settings, R.id.myprofile_name));
        // The list has five rows: the first four open screens, and the fifth logs out.
        assertEquals(5, rows.getAdapter().getCount());
        AppDriver.assertNoIdWords(settings);

        // Rows 2 and 3 both open CalretecMoney, so the class appears twice in the expected order.
        Class<?>[] targets = {SpMyAddressActivity.class, SpInviteFriendActivity.class, CalretecMoney.class, CalretecMoney.class};
        for (int i = 0; i < targets.length; i++) {
            // getView builds each row afresh, with no recycled view, and clicks its row layout.
            // The rows therefore need not be attached to the window.
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.profile_list_row).performClick();
            // Each loop turn pops exactly the start caused by its own click, because
            // getNextStartedActivity removes what it returns.
            assertEquals(targets[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        rows.getAdapter().getView(4, null, rows).findViewById(R.id.profile_list_row).performClick();
        // Logging out leads to the home screen.
        Activity home = AppDriver.followNext();
        assertTrue(home instanceof SpSwitchHomeActivity);
        // The application no longer holds a user after logout.
        assertNull(((Calretec) app).getUser_2());
    }

    @Test
    public void anEditedNameAndPhotoAreSavedAndShown() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpEditProfileActivity edit = AppDriver.launch(SpEditProfileActivity.class, new Intent(app, SpEditProfileActivity.class));
        CalretecEditText first = edit.findViewById(R.id.edit_et_firstname);
        // The form fills from the account after it opens, so the first name serves as the load
        // signal.
        Backend.idleUntil(() -> "Vikram".equals(first.getText().toString()));
        // The phone field is filled with the account's number, including the +91 prefix.
        assertEquals("+919800000002", ((CalretecEditText) edit.findViewById(R.id.edit_et_phNumber)).getText().toString());

        // the photo comes back from the picker as a file path
        edit.findViewById(R.id.iv_edit_photo_image).performClick();
        // Tapping the photo starts the image picker for a result, and that start is popped here to
        // answer it.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SpImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("face", ".png");
        // A real 4x4 PNG is written, so the screen has a readable image file at the returned path.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // receiveResult delivers the picker's answer with request code 3 and a paths extra holding
        // one file path.
        shadowOf(edit).receiveResult(picker, 3, new Intent().putStringArrayListExtra("paths", paths));

        first.setText("Vikky");
        edit.findViewById(R.id.bt_save_changes).performClick();
        // The header shows first and last name, here Vikky plus the unchanged last name. It
        // updates only after the save has been answered, so it is polled.
        Backend.idleUntil(() -> "Vikky Mehta".equals(text(edit, R.id.tv_profile_name)));
        // The saved first name is also stored on the user held by the application.
        assertEquals("Vikky", ((Calretec) app).getUser_2().getFirstName());
        // The picture URL comes from the server's upload path, so only its stored prefix is
        // checked.
        assertTrue(((Calretec) app).getUser_2().getPic().contains("/media/uploads/profile-2-"));
    }

    @Test
    public void aNewPhoneNumberGoesThroughTheOtpScreenBeforeSaving() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpEditProfileActivity edit = AppDriver.launch(SpEditProfileActivity.class, new Intent(app, SpEditProfileActivity.class));
        CalretecEditText phone = edit.findViewById(R.id.edit_et_phNumber);
        Backend.idleUntil(() -> "+919800000002".equals(phone.getText().toString()));
        // A number that matches the account's stored one is labelled Verified.
        assertEquals("Verified", text(edit, R.id.phone_verified_textview));

        phone.setText("+919811111111");
        // Any change to the number turns the label back to Verify at once, before save is pressed.
        assertEquals("Verify", text(edit, R.id.phone_verified_textview));
        edit.findViewById(R.id.bt_save_changes).performClick();
        // Save with an unverified number starts the OTP screen with the new number, passed as the
        // phnum extra.
        Intent otp = shadowOf(app).getNextStartedActivity();
        assertEquals(SpEnterMobileNoActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("+919811111111", otp.getStringExtra("phnum"));
        // The server still holds the old number, so nothing was saved yet.
        assertEquals("+919800000002", server.store().user("vikram@shop.example").get("phone_number").getAsString());

        // the OTP screen reports the number verified: the form takes it as the account's number
        RxEventBus.getInstance().post(new SpEditProfileActivity.OtpFragmentState("9811111111", true));
        assertEquals("+919811111111", phone.getText().toString());
        assertEquals("Verified", text(edit, R.id.phone_verified_textview));
    }

    @Test
    public void followersListOpensFromAProfileAndFollowsAnInfluencer() {
        Backend.logIn("neha@shop.example", "neha1234");
        SpProfileStoreNewActivity profile = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "vikram.m"));
        Backend.idleUntil(() -> profile.getUserInfo() != null);
        // Tapping the follower count opens the followers list for the viewed user.
        profile.findViewById(R.id.profile_user_followers).performClick();
        Activity list = AppDriver.followNext();
        assertTrue(list instanceof SpUsersListActivity);
        // The list screen titles its action bar Followers for this entry point.
        assertEquals("Followers", ((AppCompatActivity) list).getSupportActionBar().getTitle());

        // vikram's one follower is asha, an influencer neha does not follow yet
        RecyclerView users = list.findViewById(R.id.users_recycler_view);
        // Waits until at least one CalretecUserListItem is bound, because the list loads after the
        // screen opens.
        Backend.idleUntil(() -> !views(users, CalretecUserListItem.class).isEmpty());
        CalretecUserListItem asha = views(users, CalretecUserListItem.class).get(0);
        View follow = asha.findViewById(R.id.home_follow_layout);
        // The follow control is visible because the logged-in account does not yet follow this
        // user.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The wait is keyed on the follow-user request finishing, since the click itself gives
        // nothing on screen to poll.
        awaitRequest("follow-user");

        SpProfileStoreNewActivity ashaProfile = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "asha.rao"));
        Backend.idleUntil(() -> ashaProfile.getUserInfo() != null);
        // A fresh profile load shows the follow as stored, with the follower count now at 2.
        assertTrue(ashaProfile.getUserInfo().isFollowing());
        assertEquals("2 FOLLOWERS", text(ashaProfile, R.id.profile_user_followers));
    }

    @Test
    public void influencerFormPostsItsFields() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        // Robolectric's spinner tells its listener of setSelection with no row view (a device waits for the row)
        ((Calretec) app).getUser_2().setGender(null);
        SpInfluencerFormActivity form = AppDriver.launch(SpInfluencerFormActivity.class,
                new Intent(app, SpInfluencerFormActivity.class).putExtra("isServiceCallRequired", true));
        // no application yet: the status call leaves the form open, filled from the account
        Backend.idleUntil(() -> form.findViewById(R.id.form_layout).getVisibility() == View.VISIBLE && !progress(form));
        // The email field is filled from the logged-in account, not typed.
        assertEquals("vikram@shop.example", text(form, R.id.form_et_email));

        ((EditText) form.findViewById(R.id.form_et_age)).setText("24");
        ((EditText) form.findViewById(R.id.form_et_instagram)).setText("vikram.fits");
        ((CheckBox) form.findViewById(R.id.influencer_checkbox)).setChecked(true);
        // Name, email and phone are not typed; the sent record takes them from the account, as the
        // asserts below show.
        form.findViewById(R.id.form_btn_submit).performClick();
        Backend.idleUntil(() -> form.findViewById(R.id.form_done_layout).getVisibility() == View.VISIBLE);

        assertEquals("We’ve received your details and will contact you soon!", text(form, R.id.form_response_text));
        // server.store() exposes what the server saved for the account under influencer_form,
        // using the server's field names such as insta_profile.
        JsonObject sent = server.store().user("vikram@shop.example").getAsJsonObject("influencer_form");
        assertEquals("Vikram Mehta", sent.get("name").getAsString());
        assertEquals("24", sent.get("age").getAsString());
        assertEquals("vikram.fits", sent.get("insta_profile").getAsString());
        assertEquals("vikram@shop.example", sent.get("email").getAsString());
        assertEquals("+919800000002", sent.get("phone_number").getAsString());

        // opened again, the screen shows the application's status instead of the form
        SpInfluencerFormActivity again = AppDriver.launch(SpInfluencerFormActivity.class,
                new Intent(app, SpInfluencerFormActivity.class).putExtra("isServiceCallRequired", true));
        // form_layout turning GONE is the sign that the status answer has arrived.
        Backend.idleUntil(() -> again.findViewById(R.id.form_layout).getVisibility() == View.GONE);
        assertEquals("Your application is under review", text(again, R.id.form_response_text));
        assertEquals(View.VISIBLE, again.findViewById(R.id.form_done_layout).getVisibility());
    }

    @Test
    public void influencerFormChecksTermsThenRequiredFieldsThenThePhone() {
        Backend.logIn("ravi@shop.example", "ravi1234");
        ((Calretec) app).getUser_2().setGender(null);
        SpInfluencerFormActivity form = AppDriver.launch(SpInfluencerFormActivity.class,
                new Intent(app, SpInfluencerFormActivity.class).putExtra("isServiceCallRequired", false));
        View submit = form.findViewById(R.id.form_btn_submit);
        EditText age = form.findViewById(R.id.form_et_age);
        EditText phone = form.findViewById(R.id.form_et_phone);

        submit.performClick();
        // Terms are checked first: without the box ticked, only a toast appears, and its text
        // starts with a space.
        assertEquals(" Please agree the terms and conditions", ShadowToast.getTextOfLatestToast());

        ((CheckBox) form.findViewById(R.id.influencer_checkbox)).setChecked(true);
        submit.performClick();
        // Once the terms are agreed, the empty age field is flagged through setError.
        // String.valueOf also copes with a null error.
        assertEquals("Enter valid input", String.valueOf(age.getError()));

        age.setText("30");
        ((EditText) form.findViewById(R.id.form_et_instagram)).setText("ravi.s");
        // Age and Instagram are now valid, so five digits fail the phone check next.
        phone.setText("12345");
        submit.performClick();
        assertEquals("Enter valid Phone number", String.valueOf(phone.getError()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.form_layout).getVisibility());
        // Nothing reached the server, because the account has no influencer_form entry.
        assertNull(server.store().user("ravi@shop.example").get("influencer_form"));
    }

    @Test
    public void helpPagesPickTheirAddressAndOpenAppLinksInTheApp() {
        // fromPrivacy picks the privacy page and its title. Without it, the FAQ page loads, as the
        // end of this test shows.
        SpHelpActivity help = AppDriver.launch(SpHelpActivity.class, new Intent(app, SpHelpActivity.class).putExtra("fromPrivacy", true));
        WebView page = help.findViewById(R.id.help_webview);
        assertEquals("Privacy Policy", help.getSupportActionBar().getTitle());
        assertEquals("https://www.shop.example/m_privacy", shadowOf(page).getLastLoadedUrl());

        // a link to a user's page inside the site opens that user's profile
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.shop.example/mobile/user/?id=asha.rao");
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(SpProfileStoreNewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("asha.rao", profile.getStringExtra("userID"));
        // a product link opens that product
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.shop.example/mobile/product/?id=101");
        // AppDriver.follow starts the product screen from the popped intent, so its loaded content
        // can be checked.
        Activity product = AppDriver.follow(shadowOf(app).getNextStartedActivity());
        assertTrue(product instanceof EcommProductDetailActivity);
        Backend.idleUntil(() -> ShopJobsTest.findText(product.getWindow().getDecorView(), "Linen Blend Shirt") != null);

        SpHelpActivity faq = AppDriver.launch(SpHelpActivity.class, new Intent(app, SpHelpActivity.class));
        assertEquals("FAQs", faq.getSupportActionBar().getTitle());
        assertEquals("https://www.shop.example/m_faq", shadowOf((WebView) faq.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void aSharedProductLinkWithMoreParametersOpensTheProductFromHelpAndBrowser() {
        // links shared from the app carry the sharer after the id
        String link = "https://www.shop.example/mobile/product/?id=101&userId=2";
        SpHelpActivity help = AppDriver.launch(SpHelpActivity.class, new Intent(app, SpHelpActivity.class));
        WebView page = help.findViewById(R.id.help_webview);
        // A true return means the WebView does not load the link itself. The extra userId
        // parameter does not stop id 101 from being read.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals("101", shadowOf(app).getNextStartedActivity().getStringExtra(EcommProductDetailActivity.PRODUCT_ID));

        SpBrowserActivity browser = AppDriver.launch(SpBrowserActivity.class, new Intent(app, SpBrowserActivity.class)
                .putExtra("url", "https://www.shop.example/terms"));
        WebView browserPage = browser.findViewById(R.id.help_webview);
        // The browser screen reads the same link to the same product id.
        shadowOf(browserPage).getWebViewClient().shouldOverrideUrlLoading(browserPage, link);
        assertEquals("101", shadowOf(app).getNextStartedActivity().getStringExtra(EcommProductDetailActivity.PRODUCT_ID));
    }

    @Test
    public void browserShowsTheGivenPageAndContactOffersMail() {
        SpBrowserActivity browser = AppDriver.launch(SpBrowserActivity.class, new Intent(app, SpBrowserActivity.class)
                .putExtra("url", "https://www.shop.example/terms").putExtra("title", "Terms & Conditions"));
        // The title extra becomes the action bar title.
        assertEquals("Terms & Conditions", browser.getSupportActionBar().getTitle());
        WebView page = browser.findViewById(R.id.help_webview);
        assertEquals("https://www.shop.example/terms", shadowOf(page).getLastLoadedUrl());
        // an app link to a product opens the product screen, and no outside browser besides
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.shop.example/mobile/product/?id=101");
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(EcommProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra(EcommProductDetailActivity.PRODUCT_ID));
        // Nothing more was started after the product screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        SpContactusActivity contact = AppDriver.launch(SpContactusActivity.class, new Intent(app, SpContactusActivity.class));
        AppDriver.assertNoIdWords(contact);
        contact.findViewById(R.id.tv_mail).performClick();
        // The mail intent arrives wrapped in a chooser, and the real intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a mailto address limits the chooser to mail apps.
        assertEquals("mailto:support@store.example", mail.getDataString());
        assertEquals("Calretec", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void joinPopupFromASharedLinkJoinsTheFriend() {
        Backend.logIn("ravi@shop.example", "ravi1234");
        // what a share-and-earn link leaves behind: who shared what
        SpSharedPreferences prefs = SpSharedPreferences.getInstance(app);
        // These three keys are read when the home screen opens, and it shows the join popup from
        // them.
        prefs.put("shareAndEarnUserId", "1");
        prefs.put("shareAndEarnProduct", "101");
        prefs.put("shareAndEarnPost", "");
        SpSwitchHomeActivity home = AppDriver.launch(SpSwitchHomeActivity.class, new Intent(app, SpSwitchHomeActivity.class));
        // The popup is found by the SHARE tag. It counts as ready only once its view exists and
        // its content layout is visible, which happens after the referrer has loaded.
        Backend.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("SHARE") instanceof ShareJoinDialog
                && ((ShareJoinDialog) home.getSupportFragmentManager().findFragmentByTag("SHARE")).getView() != null
                && ((ShareJoinDialog) home.getSupportFragmentManager().findFragmentByTag("SHARE")).requireView()
                .findViewById(R.id.share_constraint_layout).getVisibility() == View.VISIBLE);
        ShareJoinDialog popup = (ShareJoinDialog) home.getSupportFragmentManager().findFragmentByTag("SHARE");
        // The referrer's first name is written back into preferences from the server's answer.
        assertEquals("Asha", prefs.getString("shareAndEarnReferralTitle"));

        popup.requireView().findViewById(R.id.s_j_btn_join).performClick();
        // The toast names the referrer, showing that the join was answered.
        Backend.idleUntil(() -> "You and Asha earned points".equals(ShadowToast.getTextOfLatestToast()));
        // After joining, the shareAndEarnPopUp flag reads false.
        assertFalse(prefs.getDefaultBoolean("shareAndEarnPopUp"));
    }

    @Test
    public void joinPopupWithAnExpiredSessionClosesItsProgressWithoutThrowing() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpProfileStoreNewActivity host = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "neha.k"));
        // the store tab's own first load (an empty store) answers before the session expires
        Backend.idleUntil(() -> list(host, SpCollectionsFragment.class) != null && ((View) list(host, SpCollectionsFragment.class)
                .getParent()).findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Replacing the saved cookie makes later requests carry a session that the server rejects.
        SpSharedPreferences.getInstance(app).put("COOKIE", "sessionid=expired");
        // The dialog's arguments are filled by hand: the product, the referrer id 3, and an empty
        // post id.
        ShareJoinDialog dialog = ShareJoinDialog.Companion.newInstance();
        dialog.getArguments().putString("product", "101");
        dialog.getArguments().putString("referred_by", "3");
        dialog.getArguments().putString("post_id", "");
        dialog.show(host.getSupportFragmentManager(), "SHARE");
        // the server answers 401: the dialog's onAuthFailure runs
        awaitRequest("shareearn/invite");
        // After the 401, the progress dialog fragment must be gone, and the test reaching this
        // line shows that nothing was thrown.
        assertFalse(progress(host));
    }

    @Test
    public void shareSheetsCopyRowCopiesTheProductsLink() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpProfileStoreNewActivity host = AppDriver.launch(SpProfileStoreNewActivity.class,
                new Intent(app, SpProfileStoreNewActivity.class).putExtra("userID", "neha.k"));
        Backend.idleUntil(() -> host.getUserInfo() != null);
        // showShareAndEarn is called directly with a helper-built product, and it opens the share
        // sheet under the SHARE tag.
        host.showShareAndEarn(product(101, "Linen Blend Shirt", 1299));
        Backend.idleUntil(() -> host.getSupportFragmentManager().findFragmentByTag("SHARE") instanceof ShareBottomDialog
                && ((ShareBottomDialog) host.getSupportFragmentManager().findFragmentByTag("SHARE")).getView() != null);
        RecyclerView apps = ((ShareBottomDialog) host.getSupportFragmentManager().findFragmentByTag("SHARE")).requireView()
                .findViewById(R.id.share_list_recyclerView);
        // Waits until the first row has a holder, since the sheet's list binds after the sheet
        // appears.
        Backend.idleUntil(() -> apps.findViewHolderForAdapterPosition(0) != null);
        // no share apps on this device: the sheet holds Copy and More
        assertEquals(2, apps.getAdapter().getItemCount());
        // Row 0 is Copy.
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity share = AppDriver.followNext();
        assertTrue(share instanceof SpShareActivity);
        // The share screen shows its progress text while the link is made.
        assertEquals("Sharing product...", text(share, R.id.images_sharing_text));
        // Branch has no network here: it answers with its long link and an error, and the helper
        // shares only a short link, so the answer of a reachable link service is given here
        ((SpShareActivity) share).onShortUrlSuccess(new StringBuilder("Linen Blend Shirt\n"), "https://shopapp.app.link/p101");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title line followed directly by the link.
        assertEquals("Linen Blend Shirt\nhttps://shopapp.app.link/p101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied link", ShadowToast.getTextOfLatestToast());
        // The share screen finishes itself after copying.
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareTextPutsTheLinkInThePlaceholderOrAtTheEndAndPicksTheApp() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        UserInfo me = ((Calretec) app).getUser_2();
        // referral texts carry a place for the link
        SpShareActivity referral = AppDriver.launch(SpShareActivity.class, new Intent(app, SpShareActivity.class)
                .putExtra("object", me).putExtra("text", "Join me with XXXXX").putExtra("purpose", SpShareActivity.Purpose.USER_REFERRAL));
        // The StringBuilder's <link> marker is swapped for the short link, and the rest, including
        // the trailing newline, stays as it was.
        referral.onShortUrlSuccess(new StringBuilder("Join me with <link> and use VIKRAM120\n"), "https://shopapp.app.link/r");
        Intent sent = shadowOf(referral).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me with https://shopapp.app.link/r and use VIKRAM120\n", sent.getStringExtra(Intent.EXTRA_TEXT));
        // With no package set, the chooser offers all apps.
        assertNull(sent.getPackage());

        // a product for WhatsApp: the link goes at the end and the share goes to that app only
        SpShareActivity whatsapp = AppDriver.launch(SpShareActivity.class, new Intent(app, SpShareActivity.class)
                .putExtra("object", product(102, "Denim Jacket", 2499)).putExtra("purpose", SpShareActivity.Purpose.SHARE_PRODUCT)
                .putExtra("packagename", "com.whatsapp"));
        // With a packagename extra, the link is appended after the title line, and the shared
        // intent below targets that package.
        whatsapp.onShortUrlSuccess(new StringBuilder("Denim Jacket\n"), "https://shopapp.app.link/p102");
        sent = shadowOf(whatsapp).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Denim Jacket\nhttps://shopapp.app.link/p102", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", sent.getPackage());

        // an empty text shares nothing
        SpShareActivity empty = AppDriver.launch(SpShareActivity.class, new Intent(app, SpShareActivity.class)
                .putExtra("purpose", SpShareActivity.Purpose.SHARE_NO_DEEPLINK));
        // An empty builder leads to no chooser at all.
        empty.onShortUrlSuccess(new StringBuilder(), "https://shopapp.app.link/x");
        assertNull(shadowOf(empty).getNextStartedActivityForResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedStoreProductsBecomeAPdfCatalogueWithALinkPerProduct() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // The catalogue is written to external storage, so that permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpProfileStoreNewActivity profile = AppDriver.launch(SpProfileStoreNewActivity.class, new Intent(app, SpProfileStoreNewActivity.class));
        // More than two products must be loaded, so that the first two can be picked.
        Backend.idleUntil(() -> count(list(profile, SpCollectionsFragment.class)) > 2);
        // share mode, with the store's first two products picked as a tap on each tile's share shade picks them
        profile.shareIsClicked();
        assertTrue(profile.findViewById(R.id.profile_with_share_details).isShown());
        SpCollectionAdapter store = (SpCollectionAdapter) list(profile, SpCollectionsFragment.class).getAdapter();
        for (Product product : store.getProductsList().subList(0, 2)) {
            product.setSelectedForShare(true);
            // Each pick is marked on the Product and also added to the adapter's shared list,
            // which is the list the catalogue is built from.
            store.getSharedArrayList().add(product);
            // the store grid showed these tiles, so their pictures sit in the image cache (Fresco's own
            // fetch does not complete under Robolectric)
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // A 60x80 PNG is stored under the encoded cache key of the product's first image URL,
            // the same key a request for that URL resolves to.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
            ImagePipelineFactory.getInstance().getMainFileCache().insert(DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(product.getImageUrls().get(0)), null), out -> out.write(picture.toByteArray()));
        }
        assertEquals("Linen Blend Shirt", store.getSharedArrayList().get(0).getTitle());
        assertEquals("Graphic Crew T-Shirt", store.getSharedArrayList().get(1).getTitle());
        // Share, then the influencer's "share externally"
        profile.findViewById(R.id.share_details_share_btn).performClick();
        // The dialog's share-externally row starts the share screen that builds the catalogue.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_externally).performClick();
        Activity share = AppDriver.followNext();
        // the images are fetched first, then the catalogue goes to the share chooser
        Intent[] chooser = new Intent[1];
        Backend.idleUntil(() -> {
            // Results that are not choosers are skipped, and polling continues until a chooser
            // intent shows up.
            ShadowActivity.IntentForResult next = shadowOf(share).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.intent.getAction())) chooser[0] = next.intent;
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's inner intent sends the catalogue as a PDF through EXTRA_STREAM.
        assertEquals("application/pdf", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // the file provider's "external" root is the external storage folder
        assertEquals("external", pdf.getPathSegments().get(0));
        // The file is found by dropping the /external/ prefix from the URI path and resolving the
        // rest under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), pdf.getPath().substring("/external/".length()));
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        // One page per selected product.
        assertEquals(2, reader.getNumberOfPages());
        String pages = PdfTextExtractor.getTextFromPage(reader, 1) + PdfTextExtractor.getTextFromPage(reader, 2);
        // The second pick is product 104, the Graphic Crew T-Shirt checked above.
        assertTrue(pages, pages.contains("Product ID: 101") && pages.contains("Product ID: 104"));
        // each product carries its app link (a dynamic link around the product's page)
        String links = Uri.decode(pages.replace("\n", ""));
        assertTrue(links.contains("https://www.shop.example/mobile/product/?id=101") && links.contains("https://www.shop.example/mobile/product/?id=104"));
        reader.close();
    }

    @Test
    public void aNameFieldBuiltInCodeTakesAndGivesItsText() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpEditProfileActivity edit = AppDriver.launch(SpEditProfileActivity.class, new Intent(app, SpEditProfileActivity.class));
        // Built with a constructor rather than inflated from a layout.
        CalretecEditText field = new CalretecEditText(edit);
        field.setText("Vikram");
        assertEquals("Vikram", field.getText().toString());
    }

    @Test
    public void aReusedOverlayItemShowsItsNewText() {
        CalretecIconTextOverlayItem item = new CalretecIconTextOverlayItem(app);
        // An empty text comes first, then a real one, as a reused item would get. After the second
        // call, the label must show the new text and be visible.
        item.setContent("", null, null);
        item.setContent("Share", null, null);
        TextView label = item.findViewById(R.id.overlay_text);
        assertEquals("Share", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
