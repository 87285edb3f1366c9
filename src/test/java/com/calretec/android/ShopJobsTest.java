package com.calretec.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList.EcommShowCardGridViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop jobs (C1-C13) run as the app runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        reset(SpApiManager.class, "mSpApiManager");
        reset(SpSharedPreferences.class, "mInstance");
    }

    @Test
    public void shopPageShowsTheStandInsCardsAndACardOpensItsTarget() {
        RecyclerView list = launchShop().findViewById(R.id.activity_new_home_ecom_recycler_view);

        List<Type> types = types(list);
        assertTrue(types.contains(EcommHorizontalRecyclerViewModel.class));
        assertTrue(types.contains(EcommShowCardGridViewModel.class));
        assertNotNull(findText(list, "Shop by category"));
        // the MDL card ("Popular searches") is drawn, and a tap on one entry opens the search it names
        list.scrollToPosition(types.indexOf(EcommVerticalRecyclerViewModel.class));
        Backend.idleUntil(() -> findText(list, "sneakers") != null);
        ((View) findText(list, "sneakers").getParent()).performClick();

        Activity results = AppDriver.followNext();
        assertTrue(results instanceof ECommSearchResultsActivity);
        RecyclerView grid = results.findViewById(R.id.product_grid_view);
        Backend.idleUntil(() -> findText(grid, "Canvas Low-Top Sneakers") != null);
    }

    @Test
    public void collectionsPageShowsItsCardsAndACollectionShowsItsProducts() {
        Activity home = launchShop();
        home.findViewById(R.id.collections_layout).performClick();
        Activity collections = AppDriver.followNext();
        assertTrue(collections instanceof ECommIntermediateActivity);
        RecyclerView list = collections.findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> innerList(list) != null && innerList(list).getChildCount() == 2);

        // the first collection ("Summer Edit") is another card page: a grid of its products
        innerList(list).getChildAt(0).performClick();
        Activity summer = AppDriver.followNext();
        assertTrue(summer instanceof ECommIntermediateActivity);
        RecyclerView summerList = summer.findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> findText(summerList, "Linen Blend Shirt") != null);
    }

    @Test
    public void productGridListsTheCollectionsProductsAndSortsThem() {
        Activity list = openOfficeReady();
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        // categories 11 (shirts) and 22 (tops): 6 products
        assertEquals(6, productTitles(grid).size());

        list.findViewById(R.id.prod_list_bottom_layout_sort).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 0); // "Price: Low to High"
        Backend.idleUntil(() -> productTitles(grid).size() == 6 && productTitles(grid).get(0).equals("Ribbed Crop Top"));
        assertEquals("Striped Boat-Neck Top", productTitles(grid).get(1));
    }

    // ---- helpers ----

    private static Activity launchShop() {
        Activity home = AppDriver.launch(SpSwitchHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SpSwitchHomeActivity.class)
                .putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal()));
        RecyclerView list = home.findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Shop, Collections, then the "Office Ready" collection: a product grid (PRODUCTS card click). */
    private static Activity openOfficeReady() {
        launchShop().findViewById(R.id.collections_layout).performClick();
        RecyclerView cards = AppDriver.followNext().findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> innerList(cards) != null && innerList(cards).getChildCount() == 2);
        innerList(cards).getChildAt(1).performClick();
        Activity list = AppDriver.followNext();
        assertTrue(list instanceof ECommProductListActivity);
        RecyclerView grid = list.findViewById(R.id.product_grid_view);
        try { Backend.idleUntil(() -> !productTitles(grid).isEmpty()); } catch (AssertionError e) {
            System.out.println("DBG adapter=" + grid.getAdapter() + " n=" + (grid.getAdapter()==null?-1:grid.getAdapter().getItemCount())
                + " err=" + list.findViewById(R.id.ecomm_products_error).getVisibility() + " intent=" + list.getIntent().getExtras());
            throw e; }
        return list;
    }

    /** The first list nested in a card list. */
    private static RecyclerView innerList(View root) {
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
    private static List<String> productTitles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        RendererRecyclerViewAdapter adapter = (RendererRecyclerViewAdapter) grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof EcommShowProductsViewModel) {
                EcommChildCard card = ((EcommShowProductsViewModel) adapter.getItem(i)).getEcommChildCard();
                titles.add(card.getTitle() != null ? card.getTitle() : card.getEcommProduct().getTitle());
            }
        }
        return titles;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<Type> types(RecyclerView list) {
        RendererRecyclerViewAdapter adapter = (RendererRecyclerViewAdapter) list.getAdapter();
        List<Type> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getType(i));
        return types;
    }

    /** The shown TextView holding exactly this text, searched through the view tree. */
    static TextView findText(View root, String text) {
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
