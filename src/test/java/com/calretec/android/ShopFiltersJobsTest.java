/*
 * Robolectric tests that drive the product grid's and the search results' filter screens, the
 * grid's share mode and a permission answer given after the screen is rebuilt. Each test starts
 * real activities through AppDriver and then polls with Backend.idleUntil or the local waitFor
 * until the awaited rows or chips are drawn. The tests tick values in the filter lists and apply
 * them, then replay the filter screen's result to its caller with returnResult. Several tests then
 * read the product request bodies captured by recordRequests. All helpers except three are shared
 * static methods of ShopJobsTest, and Backend is started before each test and finished after it.
 */
package com.calretec.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.EcommSearchFiltersActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoryFiltersActivity;
import com.calretec.android.activities.SpFiltersActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.sharebuilder.ShareBottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.calretec.android.ShopJobsTest.app;
import static com.calretec.android.ShopJobsTest.clickRow;
import static com.calretec.android.ShopJobsTest.findText;
import static com.calretec.android.ShopJobsTest.innerList;
import static com.calretec.android.ShopJobsTest.productTitles;
import static com.calretec.android.ShopJobsTest.recordRequests;
import static com.calretec.android.ShopJobsTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product grid's and the search results' filter screens (C3, C5), and the grid's share mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopFiltersJobsTest {

    /**
     * Runs before every test, so each test talks to a freshly started Backend; tearDown's
     * Backend.finish is its pair, and JUnit runs it even when the test fails.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    @Test
    public void gridFilterNarrowsTheCollectionToTheChosenBrand() {
        // The local helper waits for all six tiles, so the sort below acts on a full grid.
        Activity list = openOfficeReady();
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        list.findViewById(R.id.prod_list_bottom_layout_sort).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 0); // "Price: Low to High"
        // The sort has landed once the cheapest product heads the grid.
        Backend.idleUntil(() -> productTitles(grid).get(0).equals("Ribbed Crop Top"));
        // Recording starts only after the sort, so the body searched for below comes from a
        // request sent once the filter was applied.
        List<String> sent = recordRequests();
        list.findViewById(R.id.prod_list_bottom_layout_filter).performClick();
        // followNext yields the activity that the filter tap started, here the category filter
        // screen.
        Activity filters = AppDriver.followNext();
        assertTrue(filters instanceof SpCategoryFiltersActivity);

        // the categories group opens first and names the collection's category ids in the chips
        View chips = filters.findViewById(R.id.category_filters_chips);
        // The chips appear on later frames, so waitFor advances the main looper between checks.
        waitFor(() -> findText(chips, "Shirts") != null && findText(chips, "Tops") != null);
        // the brands group holds the brands of the collection's shirts and tops only
        ListView values = filters.findViewById(R.id.category_filters_right_list);
        ListView groups = filters.findViewById(R.id.category_filters_left_list);
        // rowOf turns the shown row into an adapter position, and clickRow clicks the view at that
        // position.
        clickRow(groups, rowOf(groups, "Brands"));
        waitFor(() -> findText(values, "Loomcraft") != null);
        // A brand that the collection's shirts and tops do not carry must not be offered.
        assertNull(findText(values, "Stridewell"));
        AppDriver.assertNoIdWords(filters);
        // Ticking the brand is what apply will send as the brands list.
        clickRow(values, rowOf(values, "Loomcraft"));
        filters.findViewById(R.id.category_filters_apply).performClick();
        // Robolectric does not hand a finished screen's result back by itself, so this replays it
        // into the grid's onActivityResult.
        returnResult(list, filters);

        // the collection's categories and the price sort chosen before stay with the chosen brand
        Backend.idleUntil(() -> productTitles(grid).size() == 2);
        assertEquals(List.of("Striped Boat-Neck Top", "Linen Blend Shirt"), productTitles(grid));
        // reduce keeps the last matching entry, the page-1 fetch made after apply. The trailing
        // space stops the match at page 1, since each entry reads "URL BODY". get throws if no
        // such request was sent.
        String body = sent.stream().filter(r -> r.contains("/v1/products/?page=1 ")).reduce((a, b) -> b).get();
        // The body is the assertion message, so a failure prints what was sent: brand 1, both
        // collection categories and the LOW price sort.
        assertTrue(body, body.contains("\"brands\":[1]") && body.contains("\"categories\":[11,22]") && body.contains("\"price\":\"LOW\""));
    }

    @Test
    public void gridFilterLeftByUpWithoutApplyKeepsNoneOfItsChoices() {
        Activity list = openOfficeReady();
        list.findViewById(R.id.prod_list_bottom_layout_filter).performClick();
        Activity filters = AppDriver.followNext();
        View chips = filters.findViewById(R.id.category_filters_chips);
        waitFor(() -> findText(chips, "Shirts") != null);
        ListView values = filters.findViewById(R.id.category_filters_right_list);
        ListView groups = filters.findViewById(R.id.category_filters_left_list);
        clickRow(groups, rowOf(groups, "Brands"));
        waitFor(() -> findText(values, "Loomcraft") != null);
        clickRow(values, rowOf(values, "Loomcraft"));
        // The brand chip showing proves that the tick took effect before the screen is left.
        waitFor(() -> findText(chips, "Loomcraft") != null);
        // The home menu item is the Up button, and isFinishing shows the screen closed without
        // apply being pressed.
        shadowOf(filters).clickMenuItem(android.R.id.home);
        assertTrue(filters.isFinishing());

        // the next opening starts from the collection's categories only
        list.findViewById(R.id.prod_list_bottom_layout_filter).performClick();
        // A second tap opens a new filter screen, whose chips must come only from what the grid
        // passes.
        Activity again = AppDriver.followNext();
        View chipsAgain = again.findViewById(R.id.category_filters_chips);
        waitFor(() -> findText(chipsAgain, "Shirts") != null);
        assertNull(findText(chipsAgain, "Loomcraft"));
    }

    @Test
    public void searchFilterNarrowsTheResultsToTheChosenBrand() {
        // as the search screen starts the results for a typed query
        Activity results = AppDriver.launch(ECommSearchResultsActivity.class, new Intent(app(), ECommSearchResultsActivity.class)
                .putExtra("json", "{\"query\":\"shirt\"}").putExtra("search_key", "shirt"));
        RecyclerView grid = results.findViewById(R.id.product_grid_view);
        // The query matches six products before any filter is applied.
        Backend.idleUntil(() -> productTitles(grid).size() == 6);

        results.findViewById(R.id.prod_list_bottom_layout_filter).performClick();
        Activity filters = AppDriver.followNext();
        assertTrue(filters instanceof EcommSearchFiltersActivity);
        ListView values = filters.findViewById(R.id.category_filters_right_list);
        // The search filter screen opens straight on a list of brand values, so no group is picked
        // first.
        waitFor(() -> findText(values, "Urban Thread") != null);
        clickRow(values, rowOf(values, "Urban Thread"));
        filters.findViewById(R.id.category_filters_apply).performClick();
        returnResult(results, filters);

        // Three of the six results carry the ticked brand.
        Backend.idleUntil(() -> productTitles(grid).size() == 3);
        assertEquals(List.of("Oxford Button-Down Shirt", "Graphic Crew T-Shirt", "Shirt Dress with Belt"), productTitles(grid));
    }

    @Test
    public void searchResultsOpenedForACategoryShowThatCategorysProducts() {
        // as ECommSearchResultsActivity.newActivity starts it for the Dresses category
        Activity results = AppDriver.launch(ECommSearchResultsActivity.class, new Intent(app(), ECommSearchResultsActivity.class)
                .putExtra(ECommSearchResultsActivity.CATEGORY_ID, "21"));
        RecyclerView grid = results.findViewById(R.id.product_grid_view);
        Backend.idleUntil(() -> productTitles(grid).size() == 3);
        assertEquals(List.of("Floral Wrap Dress", "Tiered Maxi Dress", "Shirt Dress with Belt"), productTitles(grid));
    }

    @Test
    public void brandFilterOffersMoreBrandsAfterItsLastBrand() {
        // The "brands" filter extra makes the screen list brand values, one page at a time.
        Activity filters = AppDriver.launch(SpFiltersActivity.class, new Intent(app(), SpFiltersActivity.class).putExtra("filter", "brands"));
        ListView values = filters.findViewById(R.id.category_filter_sub_list);
        waitFor(() -> findText(values, "Loomcraft") != null);
        // Recording starts after the first page arrived, so any page-2 request must come from the
        // load-more tap.
        List<String> sent = recordRequests();
        waitFor(() -> findText(values, "Click here to load more brands") != null);
        findText(values, "Click here to load more brands").performClick();
        // The second page is the last, so the footer row changes its text to say there is nothing
        // more.
        waitFor(() -> findText(values, "No more brands to load") != null);
        // The trailing space makes the match end at page 2, so a request for page 20 would not
        // count.
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.contains("/v2/products/filters/brands/search/?page=2 ")));
    }

    @Test
    public void gridShareModeOffersEachProductsShareSheetAndBackLeavesItFirst() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        Activity list = openOfficeReady();
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        // One second of main-looper time lets the grid's delayed work finish before share mode is
        // entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewById(R.id.ecomm_prod_share).performClick();
        View shareBar = list.findViewById(R.id.prod_list_with_share_details);
        View bottomBar = list.findViewById(R.id.prod_list_bottom_layout);
        assertTrue(shareBar.isShown());
        assertFalse(bottomBar.isShown());
        // Share mode opens with a selection counter at zero.
        assertEquals("0 items", ((TextView) list.findViewById(R.id.share_selected_items_list)).getText().toString());

        // each tile now has its share button: it opens the share sheet of that product
        waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.ll_share).isShown());
        grid.getChildAt(0).findViewById(R.id.ll_share).performClick();
        FragmentManager fragments = ((AppCompatActivity) list).getSupportFragmentManager();
        // The sheet is a fragment added under the tag "SHARE", and its transaction commits on a
        // later looper pass.
        waitFor(() -> fragments.findFragmentByTag("SHARE") instanceof ShareBottomDialog);
        ShareBottomDialog sheet = (ShareBottomDialog) fragments.findFragmentByTag("SHARE");
        // The sheet's "product" argument belongs to the first tile, the first product of the
        // collection's default order.
        assertEquals("Linen Blend Shirt", ((EcommProductDetails) sheet.requireArguments().getParcelable("product")).getTitle());
        sheet.dismiss();

        // back leaves share mode; only the next back closes the grid
        list.onBackPressed();
        assertTrue(bottomBar.isShown());
        assertFalse(shareBar.isShown());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    // ---- helpers ----

    /** What the system does when a screen started for a result finishes: the caller gets its result. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Each check first advances the main looper by 20 ms, so posted and delayed UI work runs
     * between polls that a bare Backend.idleUntil call would not run.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Shop, Collections, then the "Office Ready" collection: a product grid of categories 11 and 22. */
    private static Activity openOfficeReady() {
        Activity home = AppDriver.launch(SpSwitchHomeActivity.class, new Intent(app(), SpSwitchHomeActivity.class)
                .putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal()));
        RecyclerView shop = home.findViewById(R.id.activity_new_home_ecom_recycler_view);
        // The shop tab has loaded once its adapter holds at least one card.
        Backend.idleUntil(() -> shop.getAdapter() != null && shop.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.collections_layout).performClick();
        RecyclerView cards = AppDriver.followNext().findViewById(R.id.activity_new_home_ecom_recycler_view);
        // The collections page lists two collection cards in a nested list, and child 1 is the
        // second of them.
        Backend.idleUntil(() -> innerList(cards) != null && innerList(cards).getChildCount() == 2);
        innerList(cards).getChildAt(1).performClick();
        Activity list = AppDriver.followNext();
        assertTrue(list instanceof ECommProductListActivity);
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        Backend.idleUntil(() -> productTitles(grid).size() == 6);
        return list;
    }

    /** The storage prompt that a share asks for is answered even when the screen is made again (rotated) while it shows. */
    @Test
    public void aStoragePromptAnsweredAfterTheScreenIsRecreatedStillAnswersTheShare() {
        // A plain FragmentActivity, created, started and resumed by setup, hosts the permission
        // request.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Boolean> answers = new ArrayList<>();
        // Each answer of the request is reduced to its granted flag and collected.
        PermissionsManager.get().requestMultiplePermissions(5).subscribe(result -> answers.add(result.isGranted()));
        // The code under which the activity asked for the permission is read back from its shadow
        // so it can be answered.
        int requestCode = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        // recreate destroys the activity and builds a new one, so the answer reaches a different
        // instance than the one that asked.
        controller.recreate();
        controller.get().onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one granted answer reaches the subscriber, although it subscribed before the
        // activity was rebuilt.
        assertEquals(List.of(true), answers);
    }

}
