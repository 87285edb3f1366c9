/*
 * Drives the product detail screen and the category browse flow under Robolectric, against a local
 * server that Backend.start brings up before each test and Backend.finish closes after it. Each
 * test logs in where it needs an account, opens a screen through openProduct or AppDriver, and
 * clicks real views. It then polls with Backend.idleUntil until the server's answer shows on
 * screen. Screens the app starts are taken in order with AppDriver.followNext, so a click must
 * come before the follow that expects its screen. The two private helpers at the end walk started
 * screens and bound recycler rows for the browse test.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.activities.SpMainCategoriesListActivity;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.activities.SpShippingActivity;
import com.calretec.android.activities.SpSplash;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.RxEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.calretec.android.ShopJobsTest.app;
import static com.calretec.android.ShopJobsTest.findText;
import static com.calretec.android.ShopJobsTest.openProduct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's buy, like, add-to-store and share (C6) and the category browse (C9), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailJobsTest {

    /**
     * Runs before every test, so each test's server life runs from here to the Backend.finish call
     * in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Closing the server after each test keeps one test's requests from reaching the next
        // test's setup.
        Backend.finish();
    }

    @Test
    public void buyNowOfTheGroupDealTakesTheChosenSizeToTheShippingScreen() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        // openProduct returns the product page for id 108 once its title has appeared, so the
        // views below can be clicked at once.
        Activity detail = openProduct(108, "Canvas Low-Top Sneakers");
        AppDriver.assertNoIdWords(detail);
        // The offer strip opens a deal dialog, and that dialog's card opens a second, size dialog.
        // Each getLatestDialog call must therefore follow the click that shows its dialog, or it
        // returns the earlier one.
        detail.findViewById(R.id.price_gamification_offer_buy_layout).performClick();
        Dialog deal = ShadowDialog.getLatestDialog();
        deal.findViewById(R.id.price_gamification_offer_buy_card).performClick();

        Dialog sizes = ShadowDialog.getLatestDialog();
        // Reached through the deal, the size sheet's done button reads Buy Now, which this
        // assertion pins before a size is chosen.
        assertEquals("Buy Now", ((TextView) sizes.findViewById(R.id.bt_edit_done)).getText().toString());
        RadioGroup group = sizes.findViewById(R.id.sizes_texts_layout);
        // The size is picked inside the sizes RadioGroup by the label text 9 before done is
        // clicked.
        findText(group, "9").performClick();
        sizes.findViewById(R.id.bt_edit_done).performClick();

        Activity shipping = AppDriver.followNext();
        assertTrue(shipping instanceof SpShippingActivity);
        // The deal path must set is_gamified. Passing false as the default makes an absent extra
        // fail the test.
        assertTrue(shipping.getIntent().getBooleanExtra("is_gamified", false));
        // The title reaches the shipping screen only after its own load, so it is awaited rather
        // than asserted straight away.
        Backend.idleUntil(() -> findText(shipping.getWindow().getDecorView(), "Canvas Low-Top Sneakers") != null);
    }

    @Test
    public void aPostsProductSizePickerShowsTheStockLeftOfEachSize() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        // Opens the post screen on post 2 with Poststype.NONE. Its list holds one page per post,
        // and each page's ViewPager carries a product strip.
        Activity pager = AppDriver.launch(VideoDetailsActivity.class, new Intent(app(), VideoDetailsActivity.class)
                .putExtra("post_id", "2").putExtra("post_type", VideoDetailsActivity.Poststype.NONE));
        RecyclerView posts = pager.findViewById(R.id.rv_video_detail);
        // Both an adapter and a laid-out child are needed before getChildAt(0) below can be read.
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        RecyclerView strip = ((ViewPager) posts.getChildAt(0).findViewById(R.id.view_pager)).findViewById(R.id.products_recycler_view);
        // The product strip fills on its own, after the post page has appeared.
        Backend.idleUntil(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(R.id.buy_button).performClick(); // Block Print Cotton Kurta, S 6, M 8, L 6, XL 3
        // The size dialog appears only once the product's sizes have loaded. The wait therefore
        // checks both that a dialog exists and that it holds the size group.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sizes_texts_layout) != null);
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.sizes_texts_layout);
        assertNotNull(findText(group, "M"));
        // With the stock in the comment above, M has 8 and XL has 3. Each of these two labels
        // therefore comes from exactly one size, while 6 left would match two.
        assertNotNull(findText(group, "8 left"));
        assertNotNull(findText(group, "3 left"));
        // the labels leave the sizes one group: a picked size goes to the cart
        findText(group, "M").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_edit_done).performClick();
        // Picking M and confirming adds it to the cart, which the strip row shows through its cart
        // button. isShown also needs every parent to be visible.
        Backend.idleUntil(() -> strip.getChildAt(0).findViewById(R.id.cart_button).isShown());
    }

    @Test
    public void aLikeIsKeptByTheServerAndCountedOnThePage() {
        Backend.logIn("neha@shop.example", "neha1234");
        Activity detail = openProduct(102, "Oxford Button-Down Shirt");
        TextView count = detail.findViewById(R.id.ecomm_prod_details_likes_count);
        // The count is read first, so the expectation stays relative to whatever likes the server
        // already holds for product 102.
        int before = Integer.parseInt(count.getText().toString());
        detail.findViewById(R.id.ecomm_prod_like_icon).performClick();
        // No wait comes between the click and this check, so the page must raise the count by one
        // at once, before any answer arrives.
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        // the page opened again shows the server's count and the product as liked
        Activity again = openProduct(102, "Oxford Button-Down Shirt");
        // A second page for the same product reads the count from the server, so before + 1 here
        // shows the like was stored and not only drawn. contentEquals compares the CharSequence
        // without a toString.
        Backend.idleUntil(() -> String.valueOf(before + 1).contentEquals(((TextView) again.findViewById(R.id.ecomm_prod_details_likes_count)).getText()));
        // The reopened page's LikeButton starts checked for this account.
        assertTrue(((LikeButton) again.findViewById(R.id.ecomm_prod_like_icon)).isChecked());
    }

    @Test
    public void anInfluencerAddsTheProductToHerStore() {
        // only an approved influencer is offered the store
        Backend.logIn("vikram@shop.example", "vikram1234");
        // The first account is not an approved influencer, so the add-to-store row is not shown.
        // isShown is false when the view or any of its parents is hidden.
        assertFalse(openProduct(102, "Oxford Button-Down Shirt").findViewById(R.id.ll_add_store).isShown());

        // Logging in again switches the session to the influencer account before the page is
        // reopened.
        Backend.logIn("asha@shop.example", "asha1234");
        Activity detail = openProduct(102, "Oxford Button-Down Shirt");
        View add = detail.findViewById(R.id.ll_add_store);
        TextView label = detail.findViewById(R.id.ll_add_store_text);
        assertTrue(add.isShown());
        assertEquals("ADD TO STORE", label.getText().toString());
        add.performClick();
        // The label turns to GO TO STORE only after the add request has been answered, so it is
        // polled.
        Backend.idleUntil(() -> "GO TO STORE".contentEquals(label.getText()));

        // the stand-in's store holds it: the page opened again offers the store
        Activity again = openProduct(102, "Oxford Button-Down Shirt");
        // openProduct hands back a loaded page, so the reopened page's label is checked without a
        // further wait.
        assertEquals("GO TO STORE", ((TextView) again.findViewById(R.id.ll_add_store_text)).getText().toString());
    }

    @Test
    public void aRefreshOfThePageShowsItsDetailsAndSimilarProductsOnce() {
        // There is no log-in here, so the page is read as a guest.
        Activity detail = openProduct(101, "Linen Blend Shirt");
        ViewGroup rows = detail.findViewById(R.id.ecomm_prod_details_details_layout);
        RecyclerView similar = detail.findViewById(R.id.similar_prod_rv);
        int shown = rows.getChildCount();
        assertTrue(shown > 0);
        // The server lists two similar products for product 101.
        assertEquals(2, similar.getAdapter().getItemCount());

        // a log-in from the page's sheet asks the open page to load its details again
        TextView likes = detail.findViewById(R.id.ecomm_prod_details_likes_count);
        // Clearing the likes count gives a marker: it fills again only when the reload has run.
        likes.setText("");
        // DetailChange(true) on RxEventBus is the event the page listens for to load its details
        // again.
        RxEventBus.getInstance().post(new EcommProductDetailActivity.DetailChange(true));
        Backend.idleUntil(() -> likes.length() > 0);
        // The counts are the same as before the reload, so the detail rows and the similar items
        // were replaced rather than added a second time.
        assertEquals(shown, rows.getChildCount());
        assertEquals(2, similar.getAdapter().getItemCount());
    }

    @Test
    public void shareOpensTheSheetAndSharesTheProductsLinkThroughTheChosenApp() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        AppCompatActivity detail = (AppCompatActivity) openProduct(101, "Linen Blend Shirt");
        detail.findViewById(R.id.ll_share_earn).performClick();
        Backend.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms, so posted and delayed main-thread work
            // runs between checks. The sheet is looked up by its SHARE tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ShareBottomDialog sheet = (ShareBottomDialog) detail.getSupportFragmentManager().findFragmentByTag("SHARE");
            return sheet != null && sheet.getView() != null && ((RecyclerView) sheet.getView().findViewById(R.id.share_list_recyclerView))
                    .findViewHolderForAdapterPosition(1) != null;
        });
        // The wait above ensured that position 1 has a view holder, so the lookup and the click
        // below find a row.
        RecyclerView apps = ((ShareBottomDialog) detail.getSupportFragmentManager().findFragmentByTag("SHARE")).requireView()
                .findViewById(R.id.share_list_recyclerView);
        apps.findViewHolderForAdapterPosition(1).itemView.performClick(); // "More"

        Activity share = AppDriver.followNext();
        assertTrue(share instanceof SpShareActivity);
        // Branch cannot reach its server here, so the link it would make is handed in as it hands it
        ((SpShareActivity) share).onShortUrlSuccess(new StringBuilder("Linen Blend Shirt\n"), "https://shopapp.app.link/p101");
        // onShortUrlSuccess starts a chooser for a result, and the intent actually shared travels
        // as the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the StringBuilder's title line followed directly by the short link.
        assertEquals("Linen Blend Shirt\nhttps://shopapp.app.link/p101", sent.getStringExtra(Intent.EXTRA_TEXT));
        // More leaves the package unset, so the chooser offers every app that can take the text.
        assertNull(sent.getPackage());
    }

    @Test
    public void browseCategoriesLinkListsTheMainCategoriesAndATapOpensItsSubcategories() {
        // A VIEW intent on the browse-categories app link, aimed at the splash screen so the app's
        // own link handling runs from the start.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://www.shopapp.example/mobile/browsecategories/"))
                .setClass(RuntimeEnvironment.getApplication(), SpSplash.class);
        AppDriver.launch(SpSplash.class, link);
        // The splash hands over to the home screen, which may start more screens before the
        // category list. followTo skips past those.
        assertTrue(AppDriver.followNext() instanceof SpSwitchHomeActivity);
        Activity main = followTo(SpMainCategoriesListActivity.class);
        RecyclerView grid = main.findViewById(R.id.main_category_list);
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // findText gives null until the grid has bound a row that shows Women.
            return findText(grid, "Women") != null;
        });
        grid.findViewHolderForAdapterPosition(rowOf(grid, "Women")).itemView.performClick(); // the card

        AppCompatActivity browse = (AppCompatActivity) AppDriver.followNext();
        assertTrue(browse instanceof SpCategoryDetailsActivity);
        // The Women card passes its category as the string extra categoryId, here 2.
        assertEquals("2", browse.getIntent().getStringExtra("categoryId"));
        // The subcategory list loads after the screen opens, so Kurtas is polled for.
        Backend.idleUntil(() -> findText(browse.findViewById(R.id.category_details_list), "Kurtas") != null);
    }

    // ---- helpers ----

    /** Follows the started screens until one of this type runs (home may open others first). */
    private static Activity followTo(Class<? extends Activity> type) {
        // At most five started screens are followed. If none of them is an instance of the type,
        // the loop ends and the helper fails, naming the type's simple name.
        for (int i = 0; i < 5; i++) {
            Activity next = AppDriver.followNext();
            if (type.isInstance(next)) return next;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rowOf(RecyclerView list, String text) {
        // Only children that are currently laid out are searched. A row that was never bound is
        // reported as missing, even if the adapter holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the adapter position rather than the child index, because
            // findViewHolderForAdapterPosition takes adapter positions.
            if (findText(list.getChildAt(i), text) != null) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        throw new AssertionError("no row " + text);
    }

}
