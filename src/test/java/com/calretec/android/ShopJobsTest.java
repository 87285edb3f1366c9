/*
 * Robolectric tests that run the shop's screens end to end against Backend, with each reply going
 * through the app's own request queue. A test either launches an activity directly or taps through
 * from the shop tab, follows each started activity with AppDriver.followNext, and polls with
 * Backend.idleUntil until the expected content is drawn. Grid contents are read from the
 * RendererRecyclerViewAdapter's view models rather than from drawn views. recordRequests swaps
 * SpApiManager's queue for one that records each request and forwards it to the real queue. The
 * static helpers at the end are shared with ShopFiltersJobsTest.
 */
package com.calretec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calretec.android.activities.BottomProductListActivity;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.EcommGamifiedUsersListActivity;
import com.calretec.android.activities.EcommRateFollwingActivity;
import com.calretec.android.activities.EcommReviewListActivity;
import com.calretec.android.activities.EcommShareAndEarnActivity;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.activities.SpFiltersActivity;
import com.calretec.android.activities.SpGetBrandsAndOthersListActivity;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.activities.SpWriteReviewActivity;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCategoriesActivity;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.activities.SpFullscreenZoomActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.parser.SpJsonParser;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewModel;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList.EcommShowCardGridViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommAddingComponentsToList;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;
import java.time.Duration;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop jobs (C1-C13) run as the app runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    @Test
    public void shopPageShowsTheStandInsCardsAndACardOpensItsTarget() {
        // launchShop returns once the shop tab's list has at least one card.
        RecyclerView list = launchShop().findViewById(R.id.activity_new_home_ecom_recycler_view);

        // types gives the view model class of each adapter position, so the contains checks hold
        // whatever the order and number of the cards.
        List<Type> types = types(list);
        assertTrue(types.contains(EcommHorizontalRecyclerViewModel.class));
        assertTrue(types.contains(EcommShowCardGridViewModel.class));
        assertNotNull(findText(list, "Shop by category"));
        // the MDL card ("Popular searches") is drawn, and a tap on one entry opens the search it names
        list.scrollToPosition(types.indexOf(EcommVerticalRecyclerViewModel.class));
        Backend.idleUntil(() -> findText(list, "sneakers") != null);
        ((View) findText(list, "sneakers").getParent()).performClick();

        // Tapping a popular-search entry opens the search results for that term.
        Activity results = AppDriver.followNext();
        assertTrue(results instanceof ECommSearchResultsActivity);
        RecyclerView grid = results.findViewById(R.id.product_grid_view);
        // The results screen fetches its own products, so this waits for a matching tile.
        Backend.idleUntil(() -> findText(grid, "Canvas Low-Top Sneakers") != null);
    }

    @Test
    public void aBrowserCardWithoutAnAddressOpensNothing() {
        // The launched shop provides a real activity for the click handler to start screens from.
        Activity home = launchShop();
        // The card's click JSON names a BROWSER target and a title but no address field.
        EcommChildCard card = new EcommChildCard();
        card.setJsonRequest("[{\"target_screen\":\"BROWSER\",\"title\":\"Offers\"}]");
        // This drains the intents that the shop started while loading, so the null check below
        // sees only what the click starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the shop opened by itself
        }
        // as on a device: an intent that no app takes throws
        shadowOf(app()).checkActivities(true);
        // The handler reads the target screen from the card's JSON request.
        new EcommClicksHandler(home, "Home_Page").extractAndRedirectToTargetScreen(card, 0, null);
        // Nothing was started, and because checkActivities is on, an unresolvable intent would
        // have thrown instead.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void collectionsPageShowsItsCardsAndACollectionShowsItsProducts() {
        Activity home = launchShop();
        // The collections entry on the shop tab opens the collections card page.
        home.findViewById(R.id.collections_layout).performClick();
        Activity collections = AppDriver.followNext();
        assertTrue(collections instanceof ECommIntermediateActivity);
        RecyclerView list = collections.findViewById(R.id.activity_new_home_ecom_recycler_view);
        // innerList finds the horizontal list nested in the card list, and it must hold the two
        // collection cards.
        Backend.idleUntil(() -> innerList(list) != null && innerList(list).getChildCount() == 2);

        // the first collection ("Summer Edit") is another card page: a grid of its products
        innerList(list).getChildAt(0).performClick();
        // The first collection opens another card page, not a product grid.
        Activity summer = AppDriver.followNext();
        assertTrue(summer instanceof ECommIntermediateActivity);
        RecyclerView summerList = summer.findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> findText(summerList, "Linen Blend Shirt") != null);
    }

    @Test
    public void productGridListsTheCollectionsProductsAndSortsThem() {
        // This file's openOfficeReady waits only for a non-empty grid, so the count below also
        // shows that the first page held all six products.
        Activity list = openOfficeReady();
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        // categories 11 (shirts) and 22 (tops): 6 products
        assertEquals(6, productTitles(grid).size());

        // The sort button shows an AlertDialog listing the sort choices.
        list.findViewById(R.id.prod_list_bottom_layout_sort).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The view argument is null and the id is 0, because only the clicked position decides the
        // sort.
        dialog.getListView().performItemClick(null, 3, 0); // "Price: Low to High"
        // Checking the size together with the first title rules out a grid that has only been
        // partly refilled.
        Backend.idleUntil(() -> productTitles(grid).size() == 6 && productTitles(grid).get(0).equals("Ribbed Crop Top"));
        assertEquals("Striped Boat-Neck Top", productTitles(grid).get(1));
    }

    @Test
    public void searchSuggestsAfterTwoLettersAndListsTheMatchingProducts() {
        Activity home = launchShop();
        // The toolbar's search icon opens the search screen.
        home.findViewById(R.id.home_toolbar_search).performClick();
        Activity search = AppDriver.followNext();
        assertTrue(search instanceof ECommSearchActivity);
        RecyclerView cards = search.findViewById(R.id.ecomm_search_rv);
        // The search screen loads its trending cards on opening, with no text typed.
        Backend.idleUntil(() -> findText(cards, "kurta") != null);
        // a trending row reads its title alone: the card's clicks are no count
        assertEquals("", countBeside(findText(cards, "kurta")));

        // Typing into the field drives the suggestion requests through its text listener.
        EditText field = search.findViewById(R.id.searchEditText);
        View suggestions = search.findViewById(R.id.autocomplete_ecomm_search_layout);
        // A single letter keeps the suggestion panel hidden.
        field.setText("s");
        assertFalse(suggestions.isShown());
        // Five letters are past the threshold, so a suggestion request goes out and the panel
        // fills.
        field.setText("sneak");
        RecyclerView suggestionList = search.findViewById(R.id.autocomplete_ecomm_search_rv);
        Backend.idleUntil(() -> findText(suggestionList, "Canvas Low-Top Sneakers") != null);
        // a suggestion shows the count the reply gives
        assertEquals("1", countBeside(findText(suggestionList, "Canvas Low-Top Sneakers")));

        // IME_ACTION_SEARCH submits the typed text as the keyboard's search key does, opening the
        // results screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppDriver.followNext();
        assertTrue(results instanceof ECommSearchResultsActivity);
        RecyclerView grid = results.findViewById(R.id.product_grid_view);
        Backend.idleUntil(() -> !productTitles(grid).isEmpty());
        // Only one product matches the typed text.
        assertEquals(List.of("Canvas Low-Top Sneakers"), productTitles(grid));
    }

    @Test
    public void addToCartWithASizeRaisesTheCartCount() {
        // Logging in first makes the cart and wishlist calls below run as this user.
        Backend.logIn("vikram@shop.example", "vikram1234");
        Activity detail = openProduct(101, "Linen Blend Shirt");
        // The cart starts empty for this user.
        assertEquals(0, app().getCartCount());
        // saved first: the size that goes to the cart takes the product out of the wishlist
        detail.findViewById(R.id.ll_wishlist).performClick();
        // The saved product raises the app's wishlist count to 1.
        Backend.idleUntil(() -> app().getWishListCount() == 1);

        // The cart button opens a size dialog before anything is added.
        detail.findViewById(R.id.cart_float_button).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        RadioGroup group = sizes.findViewById(R.id.sizes_texts_layout);
        // The product offers four sizes, one radio button each.
        assertEquals(4, group.getChildCount());
        // findText returns only a shown view whose text is exactly "M".
        findText(group, "M").performClick();
        sizes.findViewById(R.id.bt_edit_done).performClick();

        // Done with a size ticked adds one line to the cart.
        Backend.idleUntil(() -> app().getCartCount() == 1);
        TextView badge = detail.findViewById(R.id.ecomm_prod_details_cartCount);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
        // Adding the size to the cart removes the product from the wishlist, so the count falls
        // back to 0.
        Backend.idleUntil(() -> app().getWishListCount() == 0);
        // The wishlist badge hides at a count of 0.
        assertFalse(detail.findViewById(R.id.ecomm_prod_details_wishlistCount).isShown());
        detail.findViewById(R.id.ecomm_prod_details_wishlist).performClick();
        Activity wishlist = AppDriver.followNext();
        // With its one product moved to the cart, the wishlist screen shows its empty text.
        Backend.idleUntil(() -> wishlist.findViewById(R.id.wishlist_empty_text).isShown());

        // a product never saved: the server answers that it is not in the wishlist, and the count stays 0
        Activity tee = openProduct(104, "Graphic Crew T-Shirt");
        tee.findViewById(R.id.cart_float_button).performClick();
        Dialog teeSizes = ShadowDialog.getLatestDialog();
        findText(teeSizes.findViewById(R.id.sizes_texts_layout), "M").performClick();
        teeSizes.findViewById(R.id.bt_edit_done).performClick();
        // Nothing visible changes here, so the test waits until the app's queue has finished the
        // wishlist delete request.
        awaitRequest("wishlist/product/delete/");
        // The progress dialog fragment goes away once the reply has been handled, so the counts
        // below are final.
        Backend.idleUntil(() -> ((AppCompatActivity) tee).getSupportFragmentManager().findFragmentByTag("SpProgressDialog") == null);
        // Two cart lines now exist, one from each product page.
        assertEquals(2, app().getCartCount());
        assertEquals(0, app().getWishListCount());
    }

    @Test
    public void theWishlistListsWhatWasSavedFromTheProductPage() {
        // Logs in as a second user, so this wishlist starts empty.
        Backend.logIn("neha@shop.example", "neha1234");
        openProduct(104, "Graphic Crew T-Shirt").findViewById(R.id.ll_wishlist).performClick();
        Backend.idleUntil(() -> app().getWishListCount() == 1);
        Activity detail = openProduct(111, "Floral Wrap Dress");
        detail.findViewById(R.id.ll_wishlist).performClick();
        // A second product saved from its own page brings the count to 2.
        Backend.idleUntil(() -> app().getWishListCount() == 2);
        TextView badge = detail.findViewById(R.id.ecomm_prod_details_wishlistCount);
        assertTrue(badge.isShown());
        // The badge shows the count as text.
        assertEquals("2", badge.getText().toString());

        // the toolbar's wishlist icon opens the wishlist, which lists the saved product
        detail.findViewById(R.id.ecomm_prod_details_wishlist).performClick();
        // The toolbar's wishlist icon opens the wishlist screen.
        Activity wishlist = AppDriver.followNext();
        assertTrue(wishlist instanceof SpWishListActivity);
        RecyclerView list = wishlist.findViewById(R.id.wishlist_recycler_view);
        // The wishlist loads its rows by request, so this waits for the saved product.
        Backend.idleUntil(() -> findText(list, "Floral Wrap Dress") != null);

        // Delete: the row goes at once, and the count with it
        row(list, "Floral Wrap Dress").findViewById(R.id.ll_delete).performClick();
        // The delete tap lowers the app's count to 1.
        Backend.idleUntil(() -> app().getWishListCount() == 1);
        assertNull(findText(list, "Floral Wrap Dress"));
        assertNotNull(findText(list, "Graphic Crew T-Shirt"));
        // Move to bag, with a size: the row goes and the product is in the cart
        row(list, "Graphic Crew T-Shirt").findViewById(R.id.ll_moveto).performClick();
        // Move to bag asks for a size in the same dialog as the product page does.
        Dialog sizes = ShadowDialog.getLatestDialog();
        findText(sizes.findViewById(R.id.sizes_texts_layout), "M").performClick();
        sizes.findViewById(R.id.bt_edit_done).performClick();
        // Moving the last product empties the wishlist.
        Backend.idleUntil(() -> app().getWishListCount() == 0);
        assertNull(findText(list, "Graphic Crew T-Shirt"));
        assertEquals(1, app().getCartCount());
        // The empty text replaces the list once nothing is left.
        assertTrue(wishlist.findViewById(R.id.wishlist_empty_text).isShown());
    }

    @Test
    public void eachCardTypeBecomesItsViewModels() throws Exception {
        // Two templates are filled by String.format. child takes a card id and a title number, so
        // (1, 1) gives id 1 and title "t1". product takes a tile id, a title number and a product
        // id, so (7, 7, 101) gives tile 7, title "p7" and product 101.
        String child = "{\"id\":%d,\"image\":\"/media/x.png\",\"width\":400,\"height\":300,\"title\":\"t%d\",\"clicks\":\"[]\"}";
        String product = "{\"id\":%d,\"image\":\"/media/p.png\",\"title\":\"p%d\",\"product\":{\"id\":%d,\"brand\":\"B\",\"cost_price\":999,\"price_excl_tax\":899}}";
        // Six cards are built: MLB with two images, MLB with one, SB, MDL with two, GRID with two
        // products, and FML with two.
        String json = "[" + card(1, "MLB", String.format(child, 1, 1) + "," + String.format(child, 2, 2))
                + "," + card(2, "MLB", String.format(child, 3, 3))
                + "," + card(3, "SB", String.format(child, 4, 4))
                + "," + card(4, "MDL", String.format(child, 5, 5) + "," + String.format(child, 6, 6))
                + "," + card(5, "GRID", String.format(product, 7, 7, 101) + "," + String.format(product, 8, 8, 102))
                + "," + card(6, "FML", String.format(child, 9, 9) + "," + String.format(child, 10, 10)) + "]";
        // The text is parsed into EcommParentCard objects exactly as a server reply would be.
        ArrayList<EcommParentCard> cards = new SpJsonParser(null, app()).parseEcommParentCards(new JsonReader(new StringReader(json)));
        // A bare activity serves as the context the builder needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Class<?>> built = new ArrayList<>();
        // Traced card by card: two-image MLB gives a horizontal list, one-image MLB gives nothing,
        // SB gives a square, MDL gives a vertical list, GRID gives a margin and a grid, and FML
        // gives one single rect per image. That totals seven models.
        for (ViewModel model : new EcommAddingComponentsToList(activity, cards, null, true, "Home_Page").getAllModelsList()) {
            built.add(model.getClass());
        }
        // a banner list of one image adds nothing; GRID puts a margin before its grid
        assertEquals(List.of(EcommHorizontalRecyclerViewModel.class, EcommSquareViewModel.class, EcommVerticalRecyclerViewModel.class,
                EcommMarginViewModel.class, EcommShowCardGridViewModel.class, EcommSingleRectViewModel.class, EcommSingleRectViewModel.class), built);
    }

    @Test
    public void eachSortSendsItsOwnKeyAndDropsTheOther() throws Exception {
        Activity list = openOfficeReady();
        // Recording starts after the grid has loaded, so only sort-triggered requests are kept.
        List<String> sent = recordRequests();
        // Index i holds the key that sort choice i must send.
        String[] expected = {"\"order_by\":\"LATEST\"", "\"order_by\":\"POPULAR\"", "\"price\":\"HIGH\"", "\"price\":\"LOW\""};
        for (int choice = 0; choice < expected.length; choice++) {
            list.findViewById(R.id.prod_list_bottom_layout_sort).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, 0);
            // Each choice refetches page 1, and the trailing space stops the match at that page.
            Backend.idleUntil(() -> sent.stream().anyMatch(r -> r.contains("/v1/products/?page=1 ")));
            String body = sent.stream().filter(r -> r.contains("/v1/products/?page=1 ")).findFirst().get();
            // Clearing the list makes the next pass see only its own request.
            sent.clear();
            assertTrue(body, body.contains(expected[choice]));
            // Exactly one sort key may appear. LATEST gives 1 + 0 = 1, while a body that kept an
            // earlier price key beside order_by would give 2. "price" is matched with its quotes,
            // so a longer key name containing the word does not count.
            assertEquals(body, 1, (body.contains("order_by") ? 1 : 0) + (body.contains("\"price\"") ? 1 : 0));
            // Sorting must keep the collection's categories in the body.
            assertTrue(body, body.contains("\"categories\":[11,22]"));
        }
    }

    @Test
    public void fullPagesLoadMoreAndAShortPageEndsTheList() throws Exception {
        // all 20 products: a page of 15 promises more, the next page of 5 ends the list
        Activity list = AppDriver.launch(ECommProductListActivity.class, new Intent(app(), ECommProductListActivity.class)
                .putExtra("ecommFilterJsonObj", "{}").putExtra("action_url", "v1/products/"));
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        // The first page holds 15 of the 20 products.
        Backend.idleUntil(() -> productTitles(grid).size() == 15);
        // A full page ends with a show-more item promising more products.
        assertEquals("Loading more products", lastShowMore(grid));
        // Scrolling far past the end brings the last item into view, which asks for the next page.
        grid.scrollBy(0, 100000);
        Backend.idleUntil(() -> productTitles(grid).size() == 20);
        // The second page of 5 is short, so the show-more text becomes "-".
        assertEquals("-", lastShowMore(grid));

        // the search screen's cards: its end in view asks for the page after the first (the stand-in has one)
        List<String> sent = recordRequests();
        // The search screen is opened after recording started, so its first request is
        // sent.get(0).
        Activity search = AppDriver.launch(ECommSearchActivity.class, new Intent(app(), ECommSearchActivity.class));
        // The card list's end comes into view at once and asks for page 2.
        Backend.idleUntil(() -> sent.stream().anyMatch(r -> r.contains("/home/v1/search/?page=2 ")));
        assertTrue(sent.get(0), sent.get(0).contains("/home/v1/search/?page=1 "));
        RecyclerView cards = search.findViewById(R.id.ecomm_search_rv);
        Backend.idleUntil(() -> findText(cards, "kurta") != null);
    }

    @Test
    public void categoryBrowseNamesItsCategoryAndAppliesTheChosenOnesToTheProductGrid() {
        Activity home = launchShop();
        // The call starts the category browse screen itself, which followNext then picks up.
        SpCategoryDetailsActivity.newCategoryDetailsIntent(home, true, "1", "Men", R.drawable.filters_men, "men");
        AppCompatActivity browse = (AppCompatActivity) AppDriver.followNext();
        // The title is built from the category name passed in.
        assertEquals("Select Men Category", browse.getSupportActionBar().getTitle().toString());
        ListView tree = browse.findViewById(R.id.category_details_list);
        // the men's subcategories, then one of them ticked
        Backend.idleUntil(() -> tree.getChildCount() == 4 && findText(tree.getChildAt(1), "Shirts") != null);
        // clickRow ticks row 1, the shirts subcategory.
        clickRow(tree, 1);
        // Apply opens the product grid for the ticked categories.
        browse.findViewById(R.id.category_details_btn_apply).performClick();

        Activity list = AppDriver.followNext();
        assertTrue(list instanceof ECommProductListActivity);
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        // The shirts category holds three products.
        Backend.idleUntil(() -> productTitles(grid).size() == 3);
        assertTrue(productTitles(grid).contains("Oxford Button-Down Shirt"));
    }

    @Test
    public void pinCodeCheckTellsWhetherCashOnDeliveryIsAvailable() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        Activity detail = openProduct(104, "Graphic Crew T-Shirt");
        EditText pin = detail.findViewById(R.id.ecomm_prod_details_zipcode);
        TextView cod = detail.findViewById(R.id.ecomm_prod_details_cod_txt);
        TextView delivery = detail.findViewById(R.id.ecomm_prod_details_delivery_txt);
        // Pune: delivered, prepaid only
        pin.setText("411001");
        // The check button sends the typed pin code.
        detail.findViewById(R.id.ecomm_prod_details_zip_click).performClick();
        // The cash-on-delivery line only changes once the reply arrives, so the test waits on its
        // text.
        Backend.idleUntil(() -> "Cash on delivery is not available for this pincode".contentEquals(cod.getText()));
        // The delivery line shows the app's success string, so delivery itself is offered.
        assertEquals(detail.getString(R.string.delivery_success_msg), delivery.getText().toString());
    }

    @Test
    public void aTapOnTheProductImageOpensItFullScreen() {
        Activity detail = openProduct(101, "Linen Blend Shirt");
        // Tapping the sliding image opens the full-screen zoom.
        detail.findViewById(R.id.prod_details_frag_sliding_image).performClick();
        Activity zoom = AppDriver.followNext();
        assertTrue(zoom instanceof SpFullscreenZoomActivity);
        // The "urls" extra carries both of the product's images.
        assertEquals(2, zoom.getIntent().getStringArrayListExtra("urls").size());
    }

    @Test
    public void theFullScreenCounterStaysWithinTheImagesLeftAfterBlanks() {
        ArrayList<String> urls = new ArrayList<>();
        // Slot 4 holds a single space as its blank, and every other slot holds an image address.
        for (int i = 1; i <= 8; i++) urls.add(i == 4 ? " " : "https://cdn.shop.example/products/101_" + i + ".jpg");
        // the last of eight picture slots was tapped; one slot has no picture
        Activity zoom = AppDriver.launch(SpFullscreenZoomActivity.class, new Intent(app(), SpFullscreenZoomActivity.class)
                .putStringArrayListExtra("urls", urls).putExtra("pos", 7));
        // Dropping the one blank leaves 7 images, and the tapped slot is the 7th of them, hence
        // "(7/7)".
        assertEquals("(7/7)", ((TextView) zoom.findViewById(R.id.textViewItemPosition)).getText().toString());
    }

    @Test
    public void similarProductsSheetListsTheSameCategory() {
        Activity home = launchShop();
        // DEMO with product 101 asks for products of that product's category.
        BottomProductListActivity.show(home, BottomProductListActivity.API_TO_CALL.DEMO, 101);
        Activity sheet = AppDriver.followNext();
        RecyclerView list = sheet.findViewById(R.id.bottom_pd_rv);
        // the other shirts
        Backend.idleUntil(() -> productTitles(list).size() == 2);
        assertTrue(productTitles(list).containsAll(List.of("Oxford Button-Down Shirt", "Checked Flannel Shirt")));
        AppDriver.assertNoIdWords(sheet);

        // a tap on a tile opens that product's page
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return findText(list, "Checked Flannel Shirt") != null;
        });
        // row resolves the whole tile that holds the title, and a click on it opens the product.
        row(list, "Checked Flannel Shirt").performClick();
        Activity product = AppDriver.followNext();
        assertTrue(product instanceof EcommProductDetailActivity);
        // The product id travels as a string extra.
        assertEquals("103", product.getIntent().getStringExtra("product_id"));
        Backend.idleUntil(() -> findText(product.getWindow().getDecorView(), "Checked Flannel Shirt") != null);
    }

    @Test
    public void groupBuyJoinersListShowsWhoJoinedThroughTheInvite() throws Exception {
        // Asha and Vikram buy the sneakers' group deal with Neha as the referring user, as the product page sends it
        for (String who : new String[]{"asha", "vikram"}) {
            Backend.logIn(who + "@shop.example", who + "1234");
            // The deal object carries the campaign id and name that the basket request sends.
            ProductPriceGamifiedBuyingDetails deal = new ProductPriceGamifiedBuyingDetails();
            deal.setCampaignId("GB108");
            deal.setCampaignName("Buy with 3 friends at 1499");
            // Screen is a callback whose done flag turns true once the call has been answered.
            NetworkLayerTest.Screen added = new NetworkLayerTest.Screen();
            // ref_user 3 names the referring user, and the url is the product's address under the
            // products endpoint.
            SpApiManager.getInstance(app()).productAddToGamifiedBasket(new JSONObject().put("quantity", "1").put("ref_user", "3")
                    .put("url", SpRequestUrls.getInstance(app()).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS) + "10801/"), deal, added);
            Backend.idleUntil(() -> added.done);
            NetworkLayerTest.Screen placed = new NetworkLayerTest.Screen();
            // Checkout places the order, and this is what counts as a join.
            SpApiManager.getInstance(app()).getCheckout(placed);
            Backend.idleUntil(() -> placed.done);
        }
        // The referring user opens the same product's page.
        Backend.logIn("neha@shop.example", "neha1234");
        Activity detail = openProduct(108, "Canvas Low-Top Sneakers");
        // The offer's buy area opens a dialog with the join count.
        detail.findViewById(R.id.price_gamification_offer_buy_layout).performClick();
        TextView joined = ShadowDialog.getLatestDialog().findViewById(R.id.price_gamification_text);
        // "2 of 3": the two checkouts above joined, out of the three friends the deal needs.
        Backend.idleUntil(() -> "2 of 3 friends joined".contentEquals(joined.getText()));
        // Tapping the count opens the list of users who joined.
        joined.performClick();

        Activity users = AppDriver.followNext();
        assertTrue(users instanceof EcommGamifiedUsersListActivity);
        RecyclerView list = users.findViewById(R.id.gamified_users_list_rv);
        Backend.idleUntil(() -> findText(list, "Vikram Mehta") != null);
        assertNotNull(findText(list, "Asha Rao"));
    }

    @Test
    public void writeReviewShowsTheOrderedProductAndAddsEachPickedImage() {
        // The product and order line are built in memory, so this screen needs no request to show
        // them.
        Product product = new Product();
        product.setTitle("Linen Blend Shirt");
        product.setCostPrice(1299);
        product.setImageUrls(new ArrayList<>(List.of("/media/products/101-1.png")));
        OrderLine line = new OrderLine();
        line.setOrderProduct(product);
        Activity write = AppDriver.launch(SpWriteReviewActivity.class, new Intent(app(), SpWriteReviewActivity.class).putExtra("orderline", line));
        assertEquals("Linen Blend Shirt", ((TextView) write.findViewById(R.id.cv_product_title)).getText().toString());
        // The price reads as the rupee symbol followed by the cost as a float, so 1299 shows as
        // "1299.0".
        assertEquals(write.getString(R.string.rupee_symbol) + "1299.0", ((TextView) write.findViewById(R.id.cv_product_price)).getText().toString());

        // the image picker's answer adds the image and an empty slot for the next one
        write.findViewById(R.id.ll_image).performClick();
        // The image area starts the image picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(SpImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's answer carries the chosen file in the "path" extra.
        shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/review.jpg"));
        RecyclerView images = write.findViewById(R.id.rv_review_images);
        // The adapter holds the picked image plus one empty slot.
        assertEquals(2, images.getAdapter().getItemCount());
        // both are drawn: the image and the slot
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return images.getChildCount() == 2;
        });
    }

    @Test
    public void reviewListRateFollowingAndShareAndEarnScreensOpen() {
        Backend.logIn("vikram@shop.example", "vikram1234");
        Activity detail = openProduct(101, "Linen Blend Shirt");
        // newActivity starts the review list from the product page.
        EcommReviewListActivity.newActivity(detail);
        Activity reviews = AppDriver.followNext();
        RecyclerView list = reviews.findViewById(R.id.reviews_recyclerview);
        // The review list shows ten fixed rows whose text ends in their index.
        assertEquals(10, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "Here is the dummy data is available.......... 0"));
        assertNotNull(findText(list, "Vikram"));

        // The rate screen is launched directly, with no extras.
        AppCompatActivity rate = (AppCompatActivity) AppDriver.launch(EcommRateFollwingActivity.class, new Intent(app(), EcommRateFollwingActivity.class));
        assertEquals("Rate the following", rate.getSupportActionBar().getTitle().toString());
        Activity share = AppDriver.launch(EcommShareAndEarnActivity.class, new Intent(app(), EcommShareAndEarnActivity.class));
        // The share-and-earn screen stays open after launch.
        assertFalse(share.isFinishing());
    }

    @Test
    public void filterPickerReturnsTheTickedSize() {
        // The "sizes" filter extra makes the screen list size values.
        Activity filters = AppDriver.launch(SpFiltersActivity.class, new Intent(app(), SpFiltersActivity.class).putExtra("filter", "sizes"));
        ListView sizes = filters.findViewById(R.id.category_filter_sub_list);
        // the first row is the clothing sizes' group, then S, M, ...; no size starts ticked
        Backend.idleUntil(() -> sizes.getChildCount() > 0 && findText(sizes.getChildAt(0), "Clothing") != null);
        // the values take most of the screen
        assertTrue(sizes.getHeight() > filters.getWindow().getDecorView().getHeight() / 2);
        AppDriver.assertNoIdWords(filters);
        // setSelection scrolls so that position 2 is the first shown row.
        sizes.setSelection(2);
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return sizes.getFirstVisiblePosition() == 2;
        });
        // Position 2 is M, after the Clothing header at 0 and S at 1, and it starts unticked.
        assertFalse(((CheckBox) sizes.getChildAt(0).findViewById(R.id.item_category_filter_sub_checkbox)).isChecked());
        // Position 2 is now shown child 0, so clickRow clicks that child.
        clickRow(sizes, 2);
        filters.findViewById(R.id.activity_filter_btn_apply).performClick();
        // The result code is the FROM_SEARCH_TO_FILTERS ordinal, not RESULT_OK.
        assertEquals(SpScreensTypes.FROM_SEARCH_TO_FILTERS.ordinal(), shadowOf(filters).getResultCode());
        Intent result = shadowOf(filters).getResultIntent();
        assertEquals("sizes", result.getStringExtra("type"));
        // The ticked rows come back as a serialized list of CategoryFilterObject.
        List<CategoryFilterObject> picked = (List<CategoryFilterObject>) result.getSerializableExtra("selectedArrayList");
        assertEquals(1, picked.size());
        // Only the size that was ticked is returned.
        assertEquals("M", picked.get(0).getTitle());
    }

    @Test
    public void brandPickerReturnsTheTappedBrandOfTheCategory() {
        // The BRANDS upload field with category id 11 lists that category's brands.
        Activity brands = AppDriver.launch(SpGetBrandsAndOthersListActivity.class, new Intent(app(), SpGetBrandsAndOthersListActivity.class)
                .putExtra("uploadField", "BRANDS").putExtra("catId", "11"));
        ListView list = brands.findViewById(R.id.brands_and_other_listview);
        Backend.idleUntil(() -> findText(list, "Urban Thread") != null);
        clickRow(list, rowOf(list, "Urban Thread"));
        // A single tap both picks the brand and sets the result.
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertEquals("Urban Thread", shadowOf(brands).getResultIntent().getStringExtra("brandName"));
    }

    @Test
    public void categoryPickerReturnsTheLeafPickedUnderAMainCategory() {
        // The NEW_UPLOAD ordinal is passed as the sell stepper page.
        Activity picker = AppDriver.launch(SpCategoriesActivity.class, new Intent(app(), SpCategoriesActivity.class)
                .putExtra("sellStepperPage", SpScreensTypes.NEW_UPLOAD.ordinal()));
        RecyclerView main = picker.findViewById(R.id.main_categories_list);
        // the main categories are laid out on the next frame
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return findText(main, "Men") != null;
        });
        // a row per category, each with its name: all of them fit on the screen
        assertEquals(main.getAdapter().getItemCount(), main.getChildCount());
        assertNotNull(findText(main, "Women"));
        AppDriver.assertNoIdWords(picker);
        // Tapping the first main category's card opens its sub-categories.
        main.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_card).performClick();
        // The action bar title becomes the picked main category.
        assertEquals("Men", ((AppCompatActivity) picker).getSupportActionBar().getTitle().toString());

        // the sub-categories screen is added over the list once the tap's transaction runs
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ListView shown = picker.findViewById(R.id.home_list_category_sub);
            return shown != null && findText(shown, "Jeans") != null;
        });
        ListView sub = picker.findViewById(R.id.home_list_category_sub);
        // Tapping a leaf sub-category ends the picker.
        clickRow(sub, rowOf(sub, "Jeans"));

        // The leaf pick finishes the screen on its own, with no apply button.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("CATEGORIES", result.getStringExtra("uploadFields"));
        // The category id comes back as a string.
        assertEquals("13", result.getStringExtra("categoryId"));
    }

    // ---- helpers ----

    /** The right-hand text of an icon-text row: a count, or nothing. */
    private static String countBeside(TextView title) {
        // The title's parent row holds the count view, which is "1" beside a suggestion and empty
        // beside a trending entry.
        return ((TextView) ((View) title.getParent()).findViewById(R.id.textview_i_t_s)).getText().toString();
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        // findContainingItemView climbs from the found text to the list item view that holds it.
        return list.findContainingItemView(findText(list, text));
    }

    /** Waits until the app's own queue has answered a request whose address holds the text. */
    static void awaitRequest(String urlPart) {
        // A one-element array lets the listener lambda set the flag.
        boolean[] finished = new boolean[1];
        // The listener sees every request on the app's queue, but it is only looking for the first
        // one whose address holds urlPart.
        SpApiManager.getInstance(app()).getVolleyRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains(urlPart)) finished[0] = true;
        });
        Backend.idleUntil(() -> finished[0]);
    }

    static void clickRow(ListView list, int position) {
        // The child index is the position minus the first shown position, so position 2 with
        // position 2 shown first is child 0. The item id is read from the adapter.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        Backend.idleUntil(() -> true);
    }

    /** The position of the shown row holding this text. */
    static int rowOf(ListView list, String text) {
        // Only the shown children are scanned, so a row that has scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The shown index is turned back into an adapter position by adding the first shown
            // position.
            if (findText(list.getChildAt(i), text) != null) return list.getFirstVisiblePosition() + i;
        }
        // Failing to find the row fails the test at once, with the missing text in the message.
        throw new AssertionError("no row " + text);
    }

    private static String card(int id, String type, String children) {
        // Each card gets the title "c" plus its id, no bottom margin, the background "None", and
        // its children as its images array.
        return "{\"id\":" + id + ",\"title\":\"c" + id + "\",\"card_type\":\"" + type + "\",\"bottom_margin\":false,"
                + "\"background_color\":\"None\",\"images\":[" + children + "]}";
    }

    /** Keeps "URL BODY" of each request the app sends from now on, and still sends it. */
    static List<String> recordRequests() {
        // The list fills as requests are added, and it is returned to the caller at once.
        List<String> sent = new ArrayList<>();
        SpApiManager api = SpApiManager.getInstance(app());
        RequestQueue real = api.getVolleyRequestQueue();
        // The wrapper shares the real queue's cache. It is never started and never calls
        // super.add, so its null network is never used.
        api.setmRequestQueue(new RequestQueue(real.getCache(), (Network) null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                try {
                    // Each entry is the URL, one space, and the body as UTF-8 text, empty when
                    // there is none. The space is what lets callers match a URL by its ending.
                    sent.add(request.getUrl() + " " + (request.getBody() == null ? "" : new String(request.getBody(), "UTF-8")));
                } catch (Exception e) {
                    // getBody can throw a checked exception, and rethrowing it as AssertionError
                    // fails the test.
                    throw new AssertionError(e);
                }
                // Forwarding to the real queue means the request is still sent and answered.
                return real.add(request);
            }
        });
        return sent;
    }

    private static String lastShowMore(RecyclerView grid) {
        RendererRecyclerViewAdapter adapter = (RendererRecyclerViewAdapter) grid.getAdapter();
        // The grid's last item is the show-more model whenever more pages may follow.
        ViewModel last = adapter.getItem(adapter.getItemCount() - 1);
        // null means the last item is not a show-more model.
        return last instanceof EcommShowMoreViewModel ? ((EcommShowMoreViewModel) last).getLoadMoreText() : null;
    }

    static Calretec app() {
        // The test application is the app's own Calretec class, so it exposes the cart and
        // wishlist counts.
        return (Calretec) RuntimeEnvironment.getApplication();
    }

    /** The product page as a product tile opens it, once its details have arrived. */
    static Activity openProduct(long id, String title) {
        // A product page is opened with its id as a string and an empty image address.
        Activity detail = AppDriver.launch(EcommProductDetailActivity.class, new Intent(app(), EcommProductDetailActivity.class)
                .putExtra("product_id", String.valueOf(id)).putExtra("image_url", ""));
        // The page counts as loaded once the title shows anywhere in its window.
        Backend.idleUntil(() -> findText(detail.getWindow().getDecorView(), title) != null);
        return detail;
    }

    private static Activity launchShop() {
        // The SHOP ordinal opens the home screen on the shop tab.
        Activity home = AppDriver.launch(SpSwitchHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SpSwitchHomeActivity.class)
                .putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal()));
        RecyclerView list = home.findViewById(R.id.activity_new_home_ecom_recycler_view);
        // The tab has loaded once its card list holds at least one item.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Shop, Collections, then the "Office Ready" collection: a product grid (PRODUCTS card click). */
    private static Activity openOfficeReady() {
        // This waits only for a non-empty grid, unlike the ShopFiltersJobsTest helper, which waits
        // for all six products.
        launchShop().findViewById(R.id.collections_layout).performClick();
        RecyclerView cards = AppDriver.followNext().findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> innerList(cards) != null && innerList(cards).getChildCount() == 2);
        // Child 1 of the inner list is the second collection card.
        innerList(cards).getChildAt(1).performClick();
        Activity list = AppDriver.followNext();
        assertTrue(list instanceof ECommProductListActivity);
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        Backend.idleUntil(() -> !productTitles(grid).isEmpty());
        return list;
    }

    /** The first list nested in a card list. */
    static RecyclerView innerList(View root) {
        // The search is depth-first over the children only. root itself is never returned, so
        // passing a RecyclerView yields the first list nested inside it.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child instanceof RecyclerView) return (RecyclerView) child;
                RecyclerView found = innerList(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The product tiles' titles in the order the grid holds them. */
    static List<String> productTitles(RecyclerView grid) {
        // Only product tile models count, so margins and the show-more item are skipped. A null
        // adapter gives an empty list.
        List<String> titles = new ArrayList<>();
        RendererRecyclerViewAdapter adapter = (RendererRecyclerViewAdapter) grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof EcommShowProductsViewModel) {
                EcommChildCard card = ((EcommShowProductsViewModel) adapter.getItem(i)).getEcommChildCard();
                // The card's own title wins, and the product's title is used only when the card
                // has none.
                titles.add(card.getTitle() != null ? card.getTitle() : card.getEcommProduct().getTitle());
            }
        }
        return titles;
    }

    private static List<Type> types(RecyclerView list) {
        RendererRecyclerViewAdapter adapter = (RendererRecyclerViewAdapter) list.getAdapter();
        List<Type> types = new ArrayList<>();
        // getType gives the model type registered for each position.
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getType(i));
        return types;
    }

    /** The shown TextView holding exactly this text, searched through the view tree. */
    static TextView findText(View root, String text) {
        // The text must match exactly and the view must be shown. The first hit in depth-first
        // order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
