/*
 * Shows the signed-in user's wishlist as a paged list and keeps the app-wide wishlist and cart
 * counts in step with the changes made here. Pages are requested through SpApiManager, parsed by
 * SpParserTask and appended in onParserSuccessFull. currentPage, isLoading and isLastPage gate the
 * scroll listener so that one page request is in flight at a time. A successful add-to-basket
 * response starts the wishlist delete of the adapter's cart product, with isMovingToCart set to
 * hold back the removal toast. Each change sets Calretec.callCountServicesFlag, which the home
 * screen reads on resume to refetch the counts.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.adapters.SpWishListCustomAdapterNew;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.RxEventBus;

import java.util.ArrayList;

/**
 * The user's wishlist: products listed page by page through SpWishListCustomAdapterNew, each of
 * which can be moved to the cart (added to the basket, then removed from the wishlist) or deleted.
 */
public class SpWishListActivity extends BaseActivity implements CustomLoadMoreView.LoadMoreClosetsListener {

    /**
     * Wishlist pages are requested under this tag, so cancelling the progress dialog cancels them.
     */
    String TAG = SpWishListActivity.class.getSimpleName();
    RecyclerView wishListRecyclerView;
    TextView emptyText;
    SpWishListCustomAdapterNew wishListAdapter;
    /**
     * Next page to request, counted from 1; a response for page 1 replaces the list contents
     * instead of appending to them.
     */
    int currentPage = 1;
    /**
     * True from the moment a page request starts until its response or failure arrives; it blocks
     * duplicate requests from scrolling.
     */
    boolean isLoading = false;
    /**
     * Set once a page comes back empty; it stops further page requests from scrolling for the life
     * of the screen.
     */
    boolean isLastPage = false;
    /**
     * Set while a product added to the basket is being removed from the wishlist.
     */
    boolean isMovingToCart = false;
    /**
     * The product whose detail screen opened this one; 0 when opened from elsewhere.
     */
    long productDetailProductId;

    /**
     * Guests only trigger the login-popup event; the wishlist opens for a signed-in user.
     */
    public static void newActivity(Activity context) {
        try {
            UserInfo user = ((Calretec) context.getApplication()).getUser_2();
            // For a guest, only the event is sent; this method opens no screen.
            if (user == null) {
                CalretecEventTracking.getInstance(context).sendLoginPopupEvent(context, "Home_Page");
            } else {
                context.startActivity(new Intent(context, SpWishListActivity.class));
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Like newActivity, but a guest is also shown the bottom login screen. Moving or deleting that
     * product here tells its detail screen to refresh.
     */
    public static void newActivityWithProductId(Activity context, long productId) {
        try {
            UserInfo user = ((Calretec) context.getApplication()).getUser_2();
            if (user == null) {
                CalretecEventTracking.getInstance(context).sendLoginPopupEvent(context, "Home_Page");
                BottomLoginActivity.show(context);
            } else {
                Intent intent = new Intent(context, SpWishListActivity.class);
                intent.putExtra("product_id", productId);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wish_list);
        productDetailProductId = getIntent().getLongExtra("product_id", 0);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle(R.string.wishlist_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyText = findViewById(R.id.wishlist_empty_text);
        wishListRecyclerView = findViewById(R.id.wishlist_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        wishListRecyclerView.setLayoutManager(layoutManager);
        wishListAdapter = new SpWishListCustomAdapterNew(this, true);
        // Registers this activity as the footer's LoadMoreClosetsListener, so a retry from the
        // footer reaches onLoadClosets.
        wishListAdapter.setListenerAndText(this, "wishlist items");
        wishListRecyclerView.setAdapter(wishListAdapter);
        // The next page is asked for when the footer row comes into view. onScrolled also runs
        // inside the list's layout pass, where the footer's change cannot be applied, so the load
        // is posted to run after it.
        wishListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Worked example: with an item count of 11, the next page is requested once
                // position 10 is visible.
                if (!isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() >= wishListAdapter.getItemCount() - 1) {
                    // isLoading is set before the post, so further scroll events cannot queue a
                    // second request for the same page.
                    isLoading = true;
                    currentPage++;
                    recyclerView.post(() -> fetchWishList());
                }
            }
        });
        // The progress dialog covers only the first page; later pages show the footer spinner
        // instead.
        showProgressDialog(true);
        fetchWishList();
    }

    private void fetchWishList() {
        isLoading = true;
        if (currentPage > 1) {
            wishListAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
        }
        SpApiManager.getInstance(this).getWishlistProducts(this, currentPage, TAG);
    }

    @Override
    public void onLoadClosets() {
        // Retries the same currentPage, because the page number was already advanced when the
        // failed request started.
        fetchWishList();
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestType, response);
        switch (requestType) {
            case GET_WISH_LIST:
            case PRODUCT_ADD_TO_BASKET:
            case DELETE_WISHLIST_PRODUCT:
                new SpParserTask(this, requestType, response).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        switch (requestType) {
            case GET_WISH_LIST:
                dismissProgressDialog();
                isLoading = false;
                ArrayList<Product> products = (ArrayList<Product>) response;
                if (currentPage == 1) {
                    wishListAdapter.clearItems();
                }
                // A null or empty page ends paging; when page 1 is empty, the list stays cleared
                // and showEmptyState shows the empty text.
                if (products == null || products.isEmpty()) {
                    isLastPage = true;
                    wishListAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.STOP_DOWNLOAD);
                } else {
                    wishListAdapter.addItems(products);
                    wishListAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.STOP_DOWNLOAD);
                }
                showEmptyState();
                break;
            case PRODUCT_ADD_TO_BASKET:
                // The product is in the basket now: it leaves the wishlist next.
                showToast("Product successfully added to Cart");
                // The cart count is raised locally at once, and the flag makes the home screen
                // fetch the server's count later.
                int cartCount = ((Calretec) getApplication()).getCartCount();
                ((Calretec) getApplication()).setCartCount(cartCount + 1);
                Calretec.callCountServicesFlag = true;
                isMovingToCart = true;
                // The result returns as DELETE_WISHLIST_PRODUCT below, with isMovingToCart set so
                // the removal toast is held back.
                SpApiManager.getInstance(this).deleteLikedProducts(wishListAdapter.getCartProduct(), this);
                break;
            case DELETE_WISHLIST_PRODUCT:
                dismissProgressDialog();
                ResultInfo resultInfo = (ResultInfo) response;
                if (resultInfo != null && resultInfo.getIsSucess()) {
                    // The adapter records which product the delete was for; that product is
                    // removed from the list.
                    Product removed = wishListAdapter.getSelectedItemForDelete();
                    wishListAdapter.deleteItem(removed);
                    int wishListCount = ((Calretec) getApplication()).getWishListCount();
                    ((Calretec) getApplication()).setWishListCount(Math.max(wishListCount - 1, 0));
                    Calretec.callCountServicesFlag = true;
                    if (!isMovingToCart) {
                        showToast("Item removed from Wishlist");
                    }
                    // The parent id is compared with the id passed in by the detail screen, so
                    // only that product's removal posts the refresh event.
                    if (removed != null && removed.getParentId() == productDetailProductId) {
                        RxEventBus.getInstance().post(new EcommProductDetailActivity.DetailChange(true));
                    }
                    showEmptyState();
                } else if (resultInfo != null) {
                    showToast(resultInfo.getMessage());
                }
                // Cleared after every delete response, successful or not, so a later plain delete
                // shows its toast.
                isMovingToCart = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        super.onFailure(error, requestType);
        // The dialog is dismissed for every failure, whatever request started it.
        dismissProgressDialog();
        switch (requestType) {
            case GET_WISH_LIST:
                isLoading = false;
                // The footer then offers a retry, which calls onLoadClosets for the same page.
                wishListAdapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.RETRY_AGAIN);
                break;
            case PRODUCT_ADD_TO_BASKET:
                showToast("Could not add the product to Cart");
                break;
            case DELETE_WISHLIST_PRODUCT:
                isMovingToCart = false;
                showToast("Could not remove the item from Wishlist");
                break;
            default:
                break;
        }
    }

    private void showEmptyState() {
        // Reads the adapter's current list, so the empty text follows both page loads and deletes.
        boolean empty = wishListAdapter.getProductsList().isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        wishListRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressBarCancelled() {
        // Cancels the requests sent under TAG, which are the wishlist page requests.
        SpApiManager.getInstance(getApplicationContext()).cancelAllRequest(TAG);
    }
}
