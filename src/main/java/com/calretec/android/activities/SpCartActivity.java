/*
 * Shows the logged-in user's cart and drives it to checkout. Basket lines are fetched from the
 * server, listed through CartItemsAdapter, and topped with a banner and totals. Requests go out
 * through SpApiManager with this activity as the callback, and each handled response often starts
 * a follow-up request, for example refetching the basket lines after a delete or voucher change.
 * Choosing an address fills the address views and starts a pincode check; a deliverable pincode
 * clicks the checkout button in code, which asks for secure checkout and then opens the shipping
 * screen. The shared state that ties these callbacks together is shippingInfo, shippingAddress and
 * cartItemsAdapter.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.adapters.ecommAdapters.CartItemsAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.CartItem;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.resellObjects.VoucherInfo;
import com.calretec.android.modelobjects.resellObjects.VouchersDiscountsInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpJsonParser;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.EcommCommonDialog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Cart screen. Each network response reaches onRequestSuccessFull, is parsed on SpParserTask, and
 * is handled in onParserSuccessFull. Server-side errors arrive in onCalretecFailure and transport
 * errors in onFailure.
 */
public class SpCartActivity extends BaseActivity implements SpVolleyCallback {
    /**
     * Filled by setUpImageBanner from the first child card of the first parent card in a basket
     * response.
     */
    SimpleDraweeView bannerDraweeImg;
    LinearLayout bannerDraweeLayout;
    LinearLayout addressAvailableLayout;
    LinearLayout addressLayout;
    CustomTextView addressCity;
    CustomTextView addressEmail;
    LinearLayout addressErrorLayout;
    CustomTextView addressGst;
    CustomTextView addressLandmark;
    CustomTextView addressLine1;
    CustomTextView addressMobile;
    CustomTextView addressName;
    CustomTextView addressPan;
    CustomTextView addressPincode;
    CustomTextView addressPostPaid;
    LinearLayout addressPostPaidLayout;
    CustomTextView addressPrePaid;
    LinearLayout addressPrePaidLayout;
    CustomTextView addressState;
    CustomTextView addressTitle;
    CustomTextView addressTypeDefault;
    LinearLayout addressTypeLayout;
    CustomTextView addressTypeTitle;
    /**
     * Checkout button. It starts hidden and is shown by a non-empty basket response or a
     * deliverable pincode; a click requests secure checkout.
     */
    CalretecButton bt_secure_check;
    RecyclerView cartProductsRecyclerView;
    CustomTextView cart_wishlist_tv_1;
    CustomTextView changeAddress;
    CustomTextView editAddress;
    /**
     * Shown when the basket list is null, empty, or its first line has no product.
     */
    RelativeLayout emptyLayout;
    LinearLayout linearLayout;
    /**
     * Used by both gotoAddressPage and editAddress, so either result reaches the same branch of
     * onActivityResult.
     */
    private static final int SELECT_ADDRESS_REQ_CODE = 5;
    CustomTextView totalItemsCount;
    CalretecButton bt_gotowishlist;
    CustomTextView tv_shipping_duration;
    ImageView shippingeviewDurationQuestionImg;
    CustomTextView totalItemsPrice;
    /**
     * Offline banner that checkNetworkConnectedInHomeFragment slides in and out.
     */
    RelativeLayout checkNetworkLayout;

    /**
     * Tag given to basket-line fetches; onProgressBarCancelled cancels requests by this tag.
     */
    String TAG = SpCartActivity.class.getSimpleName();
    Toolbar mToolbar;
    /**
     * Boxed Long. Bundle.getLong returns 0 for a missing key, so this is non-null whenever the
     * intent has any extras, including the "product_id" extra from newActivityWithProductId.
     */
    Long productID = null;
    /**
     * -1 means no pending delete. Failure paths reset it to -1, and the cart-remove event reports
     * it.
     */
    long recentlyDeletedItemID = -1;
    /**
     * While false, each regained connection fetches the basket again.
     */
    boolean isDataLoaded = false;
    /**
     * Set when the cart or wishlist changes here; onBackPressed returns it to the caller when
     * productID is non-null.
     */
    boolean isDataEdited = false;
    private boolean calretecPointsApplied = false;
    /**
     * Refreshed from the adapter in postDataToProductDetail and used for the wishlist-add event.
     */
    private Product selectedProduct = null;

    /**
     * Created in onCreate before any view work. Basket responses fill it, prepareList hands it to
     * the adapter, and one checkout path stores it on the application.
     */
    ShippingInfo shippingInfo;
    boolean isSoldItemsInBasket = false;

    /**
     * Holds the "product_id" extra, or 0 if that extra is absent. postDataToProductDetail compares
     * it with the selected product's parent id.
     */
    private long productDetailProductId;
    /**
     * Passed to the address screen. A SHIPPING_ADDRESS response sets it true when the user has no
     * saved addresses, and picking an address sets it false.
     */
    private boolean goToAdd = false;
    /**
     * Set only by an address result. The PINCODE_CHECK branch writes prepaid and COD availability
     * into it, so it must be set before that response is handled.
     */
    ShippingAddress shippingAddress = null;
    /**
     * The basket line most recently returned by a quantity change, pushed into the adapter.
     */
    BasketProductDetails selectedBasketProdDetails = null;
    LayoutInflater inflater;
    String itemPosition;
    /**
     * Null until the first non-empty basket response reaches prepareList, and the quantity-change
     * branches rely on it.
     */
    CartItemsAdapter cartItemsAdapter = null;
    String strRupee, strMinus;
    /**
     * A single dialog instance, reused to show every secure-checkout error.
     */
    EcommCommonDialog ecommCommonDialog;
    /**
     * Cart line to delete once a wishlist add succeeds, which moves the item from the cart to the
     * wishlist. When it is null, the raw WISHLIST_PRODUCT branch skips the delete.
     */
    public String deleteWishListItemId = null;

    /**
     * Opens the saved-address list for a result and passes the goToAdd flag. The chosen address
     * comes back through onActivityResult.
     */
    public void gotoAddressPage()
    {
        Intent mIntent = new Intent(this, SpMyAddressActivity.class);
        mIntent.putExtra("goToAdd", goToAdd);
        startActivityForResult(mIntent, SELECT_ADDRESS_REQ_CODE);
    }
    /**
     * Opens the cart only when the application holds a user. With no user it only sends a
     * login-popup event and shows no login sheet. Any exception is logged and dropped.
     */
    public static void newActivity(Activity context) {
        try {
            UserInfo user = ((Calretec) context.getApplication()).getUser_2();
            if (user == null) {
                CalretecEventTracking.getInstance(context).sendLoginPopupEvent(context, "Home_Page");
            } else {
                Intent cartActivity = new Intent(context, SpCartActivity.class);
                context.startActivity(cartActivity);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Like newActivity, but with no user it also shows BottomLoginActivity. With a user it passes
     * productId as "product_id", which becomes productDetailProductId.
     */
    public static void newActivityWithProductId(Activity context, long productId) {
        try {
            UserInfo user = ((Calretec) context.getApplication()).getUser_2();
            if (user == null) {
                CalretecEventTracking.getInstance(context).sendLoginPopupEvent(context, "Home_Page");

                BottomLoginActivity.show(context);
            } else {

                Intent cartActivity = new Intent(context, SpCartActivity.class);
                cartActivity.putExtra("product_id", productId);
                context.startActivity(cartActivity);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_new);
        shippingInfo=new ShippingInfo();
        // Defaults to 0 when extras exist but the key is missing, and stays 0 when there are no
        // extras.
        if (this.getIntent().getExtras() != null)
            productDetailProductId = this.getIntent().getLongExtra("product_id", 0);

        cart_wishlist_tv_1 = (CustomTextView) findViewById(R.id.cart_wishlist_tv_1);
        addressTypeLayout = (LinearLayout) findViewById(R.id.item_address_address_type);
        tv_shipping_duration = (CustomTextView) findViewById(R.id.shipping_review_duration);
        shippingeviewDurationQuestionImg = (ImageView) findViewById(R.id.shipping_review_duration_question);
        bt_secure_check = (CalretecButton) findViewById(R.id.cart_btn_secure);
        // Hidden until a basket or pincode response shows that checkout can go ahead.
        bt_secure_check.setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) findViewById(R.id.ll_empty_cart);
        bt_gotowishlist = (CalretecButton) findViewById(R.id.bt_gotowishlist);
        checkNetworkLayout = (RelativeLayout) findViewById(R.id.cart_net_connection);
        addressTitle = (CustomTextView) findViewById(R.id.item_address_address_title);
        addressTypeTitle = (CustomTextView) findViewById(R.id.item_address_type);
        addressTypeDefault = (CustomTextView) findViewById(R.id.item_address_type_default);
        addressLine1=(CustomTextView) findViewById(R.id.item_address_line1);
        addressCity=(CustomTextView) findViewById(R.id.item_address_city);
        addressState=(CustomTextView) findViewById(R.id.item_address_state);
        addressLandmark=(CustomTextView) findViewById(R.id.item_address_landmark);
        addressMobile=(CustomTextView) findViewById(R.id.item_address_mobile);
        addressName=(CustomTextView) findViewById(R.id.item_address_name);
        addressPincode=(CustomTextView) findViewById(R.id.item_address_pincode);
        addressEmail=(CustomTextView) findViewById(R.id.item_address_email);
        addressPan=(CustomTextView) findViewById(R.id.item_address_pan);
        addressGst=(CustomTextView) findViewById(R.id.item_address_gst);
        addressPrePaid=(CustomTextView) findViewById(R.id.item_address_prepaid_text);
        addressPostPaid=(CustomTextView) findViewById(R.id.item_address_postpaid_text);
        addressLayout=(LinearLayout) findViewById(R.id.ll_address_layout);
        addressPrePaidLayout=(LinearLayout) findViewById(R.id.item_address_prepaid_layout);
        addressAvailableLayout=(LinearLayout) findViewById(R.id.item_address_available_layout);
        addressErrorLayout=(LinearLayout) findViewById(R.id.item_address_error_layout);
        addressPostPaidLayout=(LinearLayout) findViewById(R.id.item_address_postpaid_layout);
        editAddress = (CustomTextView) findViewById(R.id.tv_edit_address);
        changeAddress = (CustomTextView) findViewById(R.id.tv_change_address);
        totalItemsCount = (CustomTextView) findViewById(R.id.cart_items_count);
        totalItemsPrice = (CustomTextView) findViewById(R.id.cart_items_total_price);
        cartProductsRecyclerView = (RecyclerView) findViewById(R.id.cart_products_list);
        bannerDraweeImg = (SimpleDraweeView) findViewById(R.id.cart_top_banner);
        bannerDraweeLayout = (LinearLayout) findViewById(R.id.cart_top_banner_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cartProductsRecyclerView.setLayoutManager(linearLayoutManager);
        // The top wishlist link sends a tracking event before opening the wishlist. The bottom
        // button at bt_gotowishlist opens it without one.
        cart_wishlist_tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalretecEventTracking.getInstance(SpCartActivity.this).sendWishlistTopNavEvent(SpCartActivity.this, "Cart_Page");
                SpWishListActivity.newActivity(SpCartActivity.this);
            }
        });

        bt_gotowishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpWishListActivity.newActivity(SpCartActivity.this);
            }
        });

        // SpSingleClickListener is used for both address actions and for checkout.
        editAddress.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                editAddress();
            }
        });
        changeAddress.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoAddressPage();
            }
        });

        linearLayout = (LinearLayout) findViewById(R.id.cart_ListView);
        bt_secure_check.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                    // The progress dialog is dismissed when the response reaches
                    // onParserSuccessFull, onCalretecFailure or onFailure.
                    showProgressDialog(true);
                    SpApiManager.getInstance(SpCartActivity.this).getSecureCheckout(SpCartActivity.this);
            }
        });
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Cart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getExtras() != null) {
            productID = getIntent().getExtras().getLong("productID");
        }
        // Online at start takes the same path as a reconnect: the banner hides and the basket is
        // fetched. Offline, nothing loads until onNetworkConnected fires.
        if (NetworkUtil.isOnline(SpCartActivity.this)) {
            checkNetworkConnectedInHomeFragment(true);
        }
        shippingeviewDurationQuestionImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deliveryTimelineLayout();
            }
        });

        // Built last, once the activity's views exist, and reused for checkout errors in both
        // success and failure callbacks.
        ecommCommonDialog = new EcommCommonDialog(SpCartActivity.this,null,false);
    }
    /**
     * Builds a modal dialog with a single Ok button. Its message formats the rupee symbol plus
     * shippingInfo's shipping charge including tax, a value that only GET_COMPLETE_BASKET_DETAILS
     * fills.
     */
    private void shippingInfoAlertDialog(){
        String rupeeSymbol=getString(R.string.rupee_symbol);
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater=LayoutInflater.from(this);
        View convertView=inflater.inflate(android.R.layout.select_dialog_item, null);
        builder.setTitle("Shipping and Handling Charges");
        String informationText = getResources().getString(R.string.shipping_charges_information_text, getResources().getString(R.string.rupee_symbol) + shippingInfo.getIncl_tax());
        builder.setMessage(informationText);
        builder.setView(convertView);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        AlertDialog shippingInfoAlertDialogView=builder.show();
    }
    /**
     * Records this screen's simple class name on the application each time it returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the results of both the change-address and edit-address screens, and acts only when
     * the result holds a ShippingAddress under "address". The address views are filled, then a
     * pincode check starts whose answer decides whether checkout can go ahead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("activity result", "in home activity");

        if (requestCode == SELECT_ADDRESS_REQ_CODE && data != null && data.getExtras() != null && data.getExtras().containsKey("address")) {
            ShippingAddress address = (ShippingAddress) data.getExtras().getSerializable("address");
            if (address != null) {
                // The user now has an address, so a later visit to the address list is not pushed
                // to the add form.
                goToAdd = false;
                shippingAddress = address;
                addressTypeLayout.setVisibility(View.VISIBLE);
                // The heading uses the name, or the city when the name is blank.
                if (!shippingAddress.getName().trim().isEmpty()) {
                    addressTypeTitle.setText(shippingAddress.getName());
                } else {
                    addressTypeTitle.setText(shippingAddress.getCity());
                }
                addressName.setText(shippingAddress.getName());
                // Joins the two lines when address2 is non-null, for example "12 Main St" and
                // "Flat 4" give "12 Main St, Flat 4". An empty address2 still adds the ", ".
                addressLine1.setText(shippingAddress.getAddress2()!=null ? shippingAddress.getAddress1()+", "+shippingAddress.getAddress2() : shippingAddress.getAddress1());
                addressCity.setText(shippingAddress.getCity());
                addressState.setText(shippingAddress.getState());

                if(shippingAddress.getLandmark()!=null && shippingAddress.getLandmark().length()>0){
                    addressLandmark.setVisibility(View.VISIBLE);
                    addressLandmark.setText(shippingAddress.getLandmark());
                }else{
                    addressLandmark.setVisibility(View.GONE);
                }
                addressMobile.setText(shippingAddress.getMobile());
                addressPincode.setText(shippingAddress.getPin());

                // Email is shown whenever it is non-null, even when empty, while PAN and GST below
                // are shown only when not blank.
                if(address.getEmail()!=null){
                    addressEmail.setVisibility(View.VISIBLE);
                    addressEmail.setText("Email: " + address.getEmail());
                }else{
                    addressEmail.setVisibility(View.GONE);
                }

                if(address.getPan()!=null && !address.getPan().trim().isEmpty()){
                    addressPan.setVisibility(View.VISIBLE);
                    addressPan.setText("PAN: " + address.getPan());
                }else{
                    addressPan.setVisibility(View.GONE);
                }

                if(address.getGst()!=null && !address.getGst().trim().isEmpty()){
                    addressGst.setVisibility(View.VISIBLE);
                    addressGst.setText("GST: " + address.getGst());
                }else{
                    addressGst.setVisibility(View.GONE);
                }
                addressLayout.setVisibility(View.VISIBLE);

                shippingInfo.setAddressForYourSelf(true);

                // The answer arrives in the PINCODE_CHECK branch of onParserSuccessFull.
                showProgressDialog(true);
                SpApiManager.getInstance(this).checkPinCodeAvailability("" + shippingAddress.getPin(), null, this);
            }
        }
    }

    public Toolbar getToolBarForFragment() {
        return mToolbar;
    }

    /**
     * Takes one of three paths. In a buy-now flow that has shipping info, it asks the server to
     * remove the buy-now product and leaves closing the screen to that response. Otherwise, when
     * productID is non-null, it returns isDataEdited to the caller. In all other cases it simply
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (Calretec.isBuyNow && ((Calretec) getApplication()).getShippingInfo() != null) {
            showProgressDialog(true);
            SpApiManager.getInstance(this).doRemoveBuyNowProduct(this);
        }
        else if (productID != null) {
            Intent intent = new Intent();
            intent.putExtra("com.calretec.android.activities.isDataEdited", isDataEdited);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onNetworkConnected(String name, int type) {
        checkNetworkConnectedInHomeFragment(true);
    }

    @Override
    public void onNetworkDisconnected(String name) {
        checkNetworkConnectedInHomeFragment(false);
    }

    /**
     * When connected, slides the banner up by its own height, hides it, fetches the basket unless
     * it is already loaded, and refreshes the wishlist count. When disconnected, shows the banner
     * and slides it back to 0.
     */
    private void checkNetworkConnectedInHomeFragment(boolean connected) {
        if (connected) {
            checkNetworkLayout.animate()
                    .translationY(-checkNetworkLayout.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2)).start();
            checkNetworkLayout.setVisibility(View.GONE);
            if (!isDataLoaded)
                fetchBasketDetails();
            ((Calretec) getApplication()).getWishListCount();
        } else {
            checkNetworkLayout.setVisibility(View.VISIBLE);
            checkNetworkLayout.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    /**
     * Tagged with TAG so that cancelling the progress dialog can cancel this request.
     */
    private void fetchBasketDetails() {
        showProgressDialog(true);
        SpApiManager.getInstance(this).getBasketLines(this, TAG);
    }

    /**
     * Builds a new adapter on every basket refresh, so row state held by the previous adapter is
     * dropped. The list is also stored in shippingInfo, where checkout events read its size.
     */
    private void prepareList(ArrayList<BasketProductDetails> basketProductDetailses) {
        shippingInfo.setBasketProductsList(basketProductDetailses);
        cartItemsAdapter = new CartItemsAdapter(SpCartActivity.this, (basketProductDetailses), shippingInfo, SpCartActivity.this);
        cartProductsRecyclerView.setAdapter(cartItemsAdapter);
    }

    /**
     * Every call ends this screen: the GET_CART_COUNT branch stores the server count and then
     * calls finish.
     */
    public void setCartCount() {
        showProgressDialog(true);
        SpApiManager.getInstance(this).getCartCount(this);
    }

    /**
     * Most response types are parsed off the main thread by SpParserTask and then handled in
     * onParserSuccessFull. WISHLIST_PRODUCT is read inline instead. Basket lines, user details and
     * quantity changes dismiss the progress dialog here, before parsing.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestTypes, response);
        switch (requestTypes) {
            case PINCODE_CHECK:
                new SpParserTask(this, SpRequestTypes.PINCODE_CHECK, response).execute();
                break;
            case GET_COMPLETE_BASKET_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_COMPLETE_BASKET_DETAILS, response, this).execute();
                break;
            case GET_BASKET_LINES:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_BASKET_LINES, response).execute();
                break;
            case WISHLIST_PRODUCT:
                SpJsonParser spJsonParser = new SpJsonParser(response);
                String result = spJsonParser.getStringFromInputStream(new InputStreamReader(spJsonParser.getSpInputStream()));
                // Success means the raw body contains "true" anywhere. The local wishlist count is
                // then raised by one without waiting for the server.
                if (result.contains("true")) {
                    showToast("item added to wishlist");
                    int wishListCount = ((Calretec) getApplication()).getWishListCount();
                    ((Calretec) getApplication()).setWishListCount(wishListCount + 1);
                    Calretec.callCountServicesFlag = true;
                    isDataEdited=true;
                } else {
                    showToast("item adding to wishlist failed");
                }
                // Runs before the delete check so that selectedProduct has just been refreshed
                // from the adapter.
                postDataToProductDetail();
                dismissProgressDialog();
                // After a successful add with a pending cart line, that line is deleted, which
                // completes the move from cart to wishlist.
                if (result.contains("true") && deleteWishListItemId != null && selectedProduct != null) {
                    SpApiManager.getInstance(this).deleteCartItem(deleteWishListItemId, this);
                    // Tracking errors, such as a missing user, are swallowed so that they cannot
                    // stop the move.
                    try {
                        UserInfo user = ((Calretec) getApplication()).getUser_2();
                        CalretecEventTracking.getInstance(this).sendWishlistAddEvent(this, selectedProduct, "Cart", user.getUserID());
                    } catch (Exception e) {
                    }
                }
                break;
            case DELETE_CART_ITEM:
                new SpParserTask(this, SpRequestTypes.DELETE_CART_ITEM, response).execute();
                break;
            case ADD_VOUCHER:
                new SpParserTask(this, SpRequestTypes.ADD_VOUCHER, response).execute();
                break;
            case REMOVE_VOUCHER:
                new SpParserTask(this, SpRequestTypes.REMOVE_VOUCHER, response).execute();
                break;
            case REMOVE_BASKET:
                new SpParserTask(this, SpRequestTypes.REMOVE_BASKET, response).execute();
                break;
            case PRODUCT_ADD_TO_BASKET:
                new SpParserTask(this, SpRequestTypes.PRODUCT_ADD_TO_BASKET, response).execute();
                break;
            case GET_CART_COUNT:
                new SpParserTask(this, SpRequestTypes.GET_CART_COUNT, response).execute();
                break;
            case GET_SHIPPING_CHARGES:
                new SpParserTask(this, SpRequestTypes.GET_SHIPPING_CHARGES, response).execute();
                break;
            case GET_MY_DETAILS:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_MY_DETAILS, response).execute();
                break;
            case GET_SECURE_CHECKOUT:
                new SpParserTask(this, SpRequestTypes.GET_SECURE_CHECKOUT, response).execute();
                break;
            case SHIPPING_ADDRESS:
                new SpParserTask(this, SpRequestTypes.SHIPPING_ADDRESS, response).execute();
                break;
            case ADD_PRODUCT_QTY_BASKET:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.ADD_PRODUCT_QTY_BASKET, response).execute();
                break;
            case REMOVE_PRODUCT_QTY_BASKET:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.REMOVE_PRODUCT_QTY_BASKET, response).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object output) {
        super.onParserSuccessFull(requestTypes, output);
        // Dismissed for every type except the two login types. Branches that start a new request
        // show the dialog again.
        if (requestTypes != SpRequestTypes.LOGIN && requestTypes != SpRequestTypes.APP_LOGIN)
            dismissProgressDialog();
        switch (requestTypes) {
            case PRODUCT_ADD_TO_BASKET:
                showToast("Product successfully added to Cart");
                // Raised locally by one right away, then corrected by the server count that
                // setCartCount requests. That response also closes the screen.
                int cartCount = ((Calretec) getApplication()).getCartCount();
                ((Calretec) getApplication()).setCartCount(cartCount + 1);
                setCartCount();
                Calretec.callCountServicesFlag = true;
                isDataEdited=true;
                break;
            case GET_CART_COUNT:
                Integer count = (Integer) output;
                // Stores any count of zero or less as 0, for example -1 becomes 0, and then closes
                // the screen.
                if (count >0)
                    ((Calretec) getApplication()).setCartCount(count);
                else
                    ((Calretec) getApplication()).setCartCount(0);
                finish();
                break;
            case REMOVE_BASKET:
                showToast("Item removed from Cart");
                Calretec.callCountServicesFlag = true;
                // Ends the buy-now flow. onBackPressed waits for this response before the screen
                // can close.
                Calretec.isBuyNow = false;
                if (productID != null) {
                    Intent intent = new Intent();
                    intent.putExtra("productID", String.valueOf(productID));
                    setResult(Activity.RESULT_OK, intent);
                }
                // Leads to GET_CART_COUNT, which closes the screen.
                setCartCount();
                postDataToProductDetail();
                break;
            // Full basket response. It also sets the shipping charge, taken from the method picked
            // by the first method's code.
            case GET_COMPLETE_BASKET_DETAILS:
                CartItem cartItems = (CartItem) output;
                if (cartItems.getEcommParentCardArrayList() != null && !cartItems.getEcommParentCardArrayList().isEmpty()) {
                    setUpImageBanner(cartItems.getEcommParentCardArrayList().get(0));
                }
                isSoldItemsInBasket = false;
                BasketProductDetails basketProductDetailses = cartItems.getBasketProductDetails();
                if (basketProductDetailses != null) {
                    ArrayList<VouchersDiscountsInfo> vouchersDiscountsInfoArrayList = basketProductDetailses.getVoucherDiscounts();
                    ArrayList<ShippingMethods> shippingMethodsArrayList = cartItems.getShippingMethodsList();
                    ArrayList<BasketProductDetails> basketProductDetailsArrayList = cartItems.getBasketProductDetailsArrayList();
                    // A code of "standard" keeps index 0 and "express" takes index 1. Any other
                    // code zeroes that method's fields to "0.00", its code included.
                    ShippingMethods shippingMethods = shippingMethodsArrayList.get(0);
                    if (shippingMethods.getCode().equalsIgnoreCase("standard")) {
                        shippingMethods = shippingMethodsArrayList.get(0);
                    } else if (shippingMethods.getCode().equalsIgnoreCase("express")) {
                        shippingMethods = shippingMethodsArrayList.get(1);
                    } else {
                        shippingMethods.setTax("0.00");
                        shippingMethods.setCurrency("0.00");
                        shippingMethods.setCode("0.00");
                        shippingMethods.setExcl_tax("0.00");
                        shippingMethods.setIncl_tax("0.00");
                    }

                    shippingInfo.setBuyNow(Calretec.isBuyNow);
                    shippingInfo.setBasket(basketProductDetailses);
                    shippingInfo.setBagTotal(basketProductDetailses.getTotalExclTaxExclDiscounts());
                    shippingInfo.setTax(shippingMethods.getTax());
                    shippingInfo.setVoucherDiscountInfoList(vouchersDiscountsInfoArrayList);
                    shippingInfo.setTotal(basketProductDetailses.getTotalInclTax());

                    shippingInfo.setShippingDuration(basketProductDetailses.getShippingDuration());
                    shippingInfo.setCurrency(shippingMethods.getCurrency());
                    shippingInfo.setCode(shippingMethods.getCode());
                    shippingInfo.setExcl_tax(shippingMethods.getExcl_tax());
                    shippingInfo.setIncl_tax(shippingMethods.getIncl_tax());
                    // The grand total starts as the shipping charge including tax.
                    shippingInfo.setGrandTotal(shippingMethods.getIncl_tax());
                    shippingInfo.setCalretecPoints(basketProductDetailses.getCalretecPoints());
                    shippingInfo.setCashback(basketProductDetailses.getCashBack());
                    // Empty when the list is null or empty, or its first line has no product.
                    // Otherwise the count shows the line total, for example 3 lines give "3 items
                    // (excluding shipping charges)".
                    if (basketProductDetailsArrayList == null || basketProductDetailsArrayList.size() <= 0
                            || basketProductDetailsArrayList.get(0).getProduct() == null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        bt_secure_check.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        bt_secure_check.setVisibility(View.VISIBLE);
                        totalItemsCount.setText(basketProductDetailsArrayList.size() + " items (excluding shipping charges)");
                        totalItemsPrice.setText(getResources().getString(R.string.rupee_symbol) + basketProductDetailses.getTotalExclTaxExclDiscounts());
                    }

                    // Shown only when the duration is not blank. A blank value leaves the view as
                    // it was.
                    if (shippingInfo.getShippingDuration() != null && !shippingInfo.getShippingDuration().trim().isEmpty()) {
                        tv_shipping_duration.setVisibility(View.VISIBLE);
                        tv_shipping_duration.setText(shippingInfo.getShippingDuration());
                    }
                    // A null or empty list leaves the current adapter in place.
                    if (basketProductDetailsArrayList != null && !basketProductDetailsArrayList.isEmpty()) {
                        prepareList(basketProductDetailsArrayList);
                    }
                }
                break;
            case DELETE_CART_ITEM:
                Calretec.callCountServicesFlag = true;
                isDataEdited=true;
                // Lowers the local cart count by one, refetches the lines to redraw the list, and
                // tells the product-detail screen.
                int cartCount1 = ((Calretec) getApplication()).getCartCount();
                ((Calretec) getApplication()).setCartCount(cartCount1 - 1);

                showProgressDialog(true);
                SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                CalretecEventTracking.getInstance(this).sendCartRemoveEvent(this, recentlyDeletedItemID, 234);
                postDataToProductDetail();
                break;
            case ADD_VOUCHER:
                VoucherInfo voucherInfo = (VoucherInfo) output;
                // The toast shows the voucher code. The basket is then refetched so that discounts
                // and totals are redrawn.
                Toast.makeText(this, voucherInfo.getVocCode(), Toast.LENGTH_SHORT).show();
                showProgressDialog(true);
                SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                CalretecEventTracking.getInstance(this).sendCartPromoEvent(SpCartActivity.this, voucherInfo.getVocCode());
                break;
            case REMOVE_VOUCHER:
                showProgressDialog(true);
                SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                break;
            case WISHLIST_PRODUCT:
                showToast("item added to wishlist");
                Calretec.callCountServicesFlag = true;
                // Unlike the raw branch in onRequestSuccessFull, this deletes the cart line
                // without checking that deleteWishListItemId is set.
                SpApiManager.getInstance(this).deleteCartItem(deleteWishListItemId, this);
                postDataToProductDetail();
                break;
            case GET_SECURE_CHECKOUT:
                ResultInfo checkoutInfo = (ResultInfo) output;
                // On this path the shipping screen opens without storing shippingInfo on the
                // application. The matching success branch in onCalretecFailure does store it.
                if (checkoutInfo.getIsSucess()) {
                    // The review event sends the basket id, the price text as shown, the number of
                    // lines and the user id. Any exception, such as a missing user, is swallowed
                    // so the shipping screen still opens.
                    try {
                        UserInfo user = ((Calretec) SpCartActivity.this.getApplication()).getUser_2();
                        CalretecEventTracking.getInstance(SpCartActivity.this).sendShippingReviewEvent(SpCartActivity.this, shippingInfo.getBasket().getId(),
                                totalItemsPrice.getText().toString(), shippingInfo.getBasketProductsList().size(), user.getUserID());
                    } catch (Exception e) {
                    }
                    Intent spShipIntent = new Intent(this, SpShippingActivity.class);
                    startActivity(spShipIntent);
                } else {
                    // On refusal the message is shown both as a toast and in the shared error
                    // dialog.
                    showToast(checkoutInfo.getMessage());
                    if (ecommCommonDialog != null) {
                        ecommCommonDialog.setDialogWithText("Error", checkoutInfo.getMessage());
                        ecommCommonDialog.show();
                    }
                }
                break;
            case PINCODE_CHECK:
                // The pincode is deliverable when prepaid or cash on delivery is available. For
                // example, prepaid true and COD false show "Prepaid Available" and "Cash On
                // Delivery Not Available | ", and checkout still goes ahead.
                DeliveryPinCode deliveryPinCode = (DeliveryPinCode) output;
                if(deliveryPinCode.isPrepaid() || deliveryPinCode.isCOD()){
                    bt_secure_check.setVisibility(View.VISIBLE);
                    bt_secure_check.setText("Checkout >");
                    addressAvailableLayout.setVisibility(View.VISIBLE);
                    addressErrorLayout.setVisibility(View.GONE);
                    if(deliveryPinCode.isPrepaid()){
                        addressPrePaidLayout.setVisibility(View.VISIBLE);
                        addressPrePaid.setText("Prepaid Available");
                        addressPrePaid.setTextColor(getResources().getColor(R.color.ecomm_prod_percentage));
                        shippingAddress.setPrePaidAvailable(true);
                    }else{
                        addressPrePaid.setText("Prepaid Not Available");
                        addressPrePaid.setTextColor(getResources().getColor(R.color.secondary_color_2));
                        shippingAddress.setPrePaidAvailable(false);
                    }
                    if(deliveryPinCode.isCOD()){
                        addressPostPaidLayout.setVisibility(View.VISIBLE);
                        shippingAddress.setCodAvailable(true);
                        addressPostPaid.setText("Cash On Delivery Available | ");
                        addressPostPaid.setTextColor(getResources().getColor(R.color.ecomm_prod_percentage));
                    }else{
                        addressPostPaid.setText("Cash On Delivery Not Available | ");
                        addressPostPaid.setTextColor(getResources().getColor(R.color.secondary_color_2));
                        shippingAddress.setCodAvailable(false);
                    }
                    shippingInfo.setCODAvailable(deliveryPinCode.isCOD());
                    // Clicks checkout in code, so a deliverable address leads straight to the
                    // secure-checkout request without a tap.
                    bt_secure_check.performClick();
                }else{
                    // With neither payment mode available, the error layout shows and the checkout
                    // button is hidden.
                    addressAvailableLayout.setVisibility(View.GONE);
                    addressErrorLayout.setVisibility(View.VISIBLE);
                    bt_secure_check.setText("ADD OR SELECT ADDRESS");
                    bt_secure_check.setVisibility(View.GONE);
                }
                break;
            case SHIPPING_ADDRESS:
                ArrayList<ShippingAddress> shippingAddresses = (ArrayList) output;
                // No saved addresses means the next visit to the address list should go to the add
                // form.
                if (shippingAddresses.size() > 0) {
                    goToAdd = false;
                } else {
                    goToAdd = true;
                }
                addressLayout.setVisibility(View.GONE);
                // Refetches the lines without showing the progress dialog.
                SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                break;
            case GET_MY_DETAILS:
                // Stores the fresh user on the application and opens shipping. A null result does
                // nothing.
                UserInfo userInfo = ((UserInfo) output);
                if (userInfo != null) {
                    ((Calretec) getApplication()).setUser(userInfo);
                    Intent spShipIntent = new Intent(this, SpShippingActivity.class);
                    startActivity(spShipIntent);
                }
                break;
            case ADD_PRODUCT_QTY_BASKET:
                // The returned line replaces its row through the adapter, so the adapter must
                // already exist from prepareList. The total is redrawn only when the line carries
                // a product.
                BasketProductDetails basketProductDetails1 = (BasketProductDetails) output;
                if (output != null) {
                    selectedBasketProdDetails = basketProductDetails1;
                    cartItemsAdapter.updateCartProduct(selectedBasketProdDetails);
                    if (basketProductDetails1.getProduct() != null) {
                        totalItemsPrice.setText(getResources().getString(R.string.rupee_symbol) + basketProductDetails1.getTotalExclTaxExclDiscounts());
                        totalItemsPrice.invalidate();
                    }
                }
                break;
            case REMOVE_PRODUCT_QTY_BASKET:
                basketProductDetails1 = (BasketProductDetails) output;
                if (output != null) {
                    selectedBasketProdDetails = basketProductDetails1;
                    cartItemsAdapter.updateCartProduct(selectedBasketProdDetails);
                    if (basketProductDetails1.getProduct() != null) {
                        totalItemsPrice.setText(getResources().getString(R.string.rupee_symbol) + basketProductDetails1.getTotalExclTaxExclDiscounts());
                        totalItemsPrice.invalidate();
                    }
                }
                break;
            // Lighter than the full-details branch. It updates only the basket, points and
            // cashback in shippingInfo, and shows the total excluding tax rather than the total
            // excluding tax and discounts.
            case GET_BASKET_LINES:
                CartItem basketLines = (CartItem) output;
                if (basketLines.getEcommParentCardArrayList() != null && !basketLines.getEcommParentCardArrayList().isEmpty()) {
                    setUpImageBanner(basketLines.getEcommParentCardArrayList().get(0));
                }
                isSoldItemsInBasket = false;
                BasketProductDetails basketDetails = basketLines.getBasketProductDetails();
                if (basketDetails != null) {
                    ArrayList<BasketProductDetails> basketLinesList = basketLines.getBasketProductDetailsArrayList();
                    shippingInfo.setBuyNow(Calretec.isBuyNow);
                    shippingInfo.setBasket(basketDetails);
                    shippingInfo.setCalretecPoints(basketDetails.getCalretecPoints());
                    shippingInfo.setCashback(basketDetails.getCashBack());
                    // Uses the same empty test as the full-details branch: a null or empty list,
                    // or a first line with no product.
                    if (basketLinesList == null || basketLinesList.size() <= 0
                            || basketLinesList.get(0).getProduct() == null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        bt_secure_check.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        bt_secure_check.setVisibility(View.VISIBLE);
                        totalItemsCount.setText(basketLinesList.size() + " items (excluding shipping charges)");
                        totalItemsPrice.setText(getResources().getString(R.string.rupee_symbol) + basketDetails.getTotalExclTax());
                    }
                    if (basketLinesList != null && !basketLinesList.isEmpty()) {
                        prepareList(basketLinesList);
                    }
                }
                break;

        }
    }

    /**
     * Server-side results come here as ResultInfo and can still carry a success flag, so several
     * cases handle success here just as onParserSuccessFull does. A null result only resets the
     * pending delete and shows a generic toast.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object error) {
        ResultInfo resultInfo = (ResultInfo) error;
        dismissProgressDialog();
        if (resultInfo != null) {
            switch (requestTypes) {
                case DELETE_CART_ITEM:
                    // Flags the change whether or not the delete succeeded.
                    Calretec.callCountServicesFlag = true;
                    isDataEdited=true;
                    if (resultInfo.getIsSucess()) {
                        // On success, lowers the local count by one and refetches the lines.
                        int cartCount12 = ((Calretec) getApplication()).getCartCount();
                        ((Calretec) getApplication()).setCartCount(cartCount12 - 1);

                        showProgressDialog(true);
                        SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                    }else{
                        showToast(resultInfo.getMessage());
                    }
                    break;
                case ADD_VOUCHER:
                    if (resultInfo.getIsSucess()) {
                        showToast(resultInfo.getMessage());
                        showProgressDialog(true);
                        SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                    } else showToast(resultInfo.getMessage());
                    break;
                case REMOVE_VOUCHER:
                    if (resultInfo.getIsSucess()) {
                        showToast(resultInfo.getMessage());
                        showProgressDialog(true);
                        SpApiManager.getInstance(SpCartActivity.this).getBasketLines(SpCartActivity.this, TAG);
                    } else showToast(resultInfo.getMessage());
                    break;
                case REMOVE_BASKET:
                    Calretec.callCountServicesFlag = true;
                    if (resultInfo.getIsSucess()) {
                        // When productID is set, the result is returned and the screen closes here
                        // at once. The count request and toast still run.
                        if (productID != null) {
                            Intent intent = new Intent();
                            intent.putExtra("productID", String.valueOf(productID));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        setCartCount();
                    }
                    showToast(resultInfo.getMessage());
                    break;
                case GET_SECURE_CHECKOUT:
                    if (resultInfo.getIsSucess()) {
                        ((Calretec) getApplication()).setShippingInfo(shippingInfo);
                        UserInfo user = ((Calretec) getApplication()).getUser_2();

                        Intent spShipIntent = new Intent(this, SpShippingActivity.class);
                        startActivity(spShipIntent);
                    } else {
                        showToast(resultInfo.getMessage());
                        if (ecommCommonDialog != null) {
                            ecommCommonDialog.setDialogWithText("Error", resultInfo.getMessage());
                            ecommCommonDialog.show();
                        }
                    }
                    break;
                case ADD_PRODUCT_QTY_BASKET:
                    showToast(resultInfo.getMessage());
                    break;
                case REMOVE_PRODUCT_QTY_BASKET:
                    if (resultInfo != null) {
                        // A new dialog is built for each failure, unlike checkout errors, which
                        // reuse ecommCommonDialog.
                        EcommCommonDialog qtyAlertDialog = new EcommCommonDialog(SpCartActivity.this);
                        qtyAlertDialog.setDialogWithText("Alert", resultInfo.getMessage());
                        qtyAlertDialog.show();
                    }
                    selectedBasketProdDetails = (BasketProductDetails) error;
                    cartItemsAdapter.updateCartProduct(selectedBasketProdDetails);
                    if (selectedBasketProdDetails.getProduct() != null) {
                        totalItemsPrice.setText(getResources().getString(R.string.rupee_symbol) + selectedBasketProdDetails.getTotalExclTaxExclDiscounts());
                        totalItemsPrice.invalidate();
                    }
                    break;
            }
        } else {
            recentlyDeletedItemID = -1;
            showToast("Something went wrong, Please try again.");
        }
    }

    /**
     * Transport errors. The progress dialog is dismissed for every type. A failed full-details
     * fetch closes the screen, and a failed shipping-charge fetch shows the empty layout.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypes) {
        DebugLog.i("Error " + error.toString());
        dismissProgressDialog();
        switch (requestTypes) {
            case DELETE_CART_ITEM:
                // Clears the pending delete so that a later remove event cannot report the stale
                // id.
                recentlyDeletedItemID = -1;
                break;
            case WISHLIST_PRODUCT:
                showToast("item adding to wishlist failed");
                break;
            case GET_COMPLETE_BASKET_DETAILS:
                showToast(error.getMessage());
                finish();
                break;
            case GET_WISH_LIST:
                showToast(error.getMessage());
                break;
            case GET_SHIPPING_CHARGES:
                emptyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Cancelling the progress dialog cancels requests under TAG, the tag given to basket-line
     * fetches, and closes the screen.
     */
    @Override
    public void onProgressBarCancelled() {
        SpApiManager.getInstance(getApplicationContext()).cancelAllRequest(TAG);
        finish();
    }

    /**
     * Rounds dp times density to a whole pixel count, for example 16 dp at density 2.75 gives
     * 44.0.
     */
    public float convertDpToPixel(float dp, DisplayMetrics displayMetrics) {
        return Math.round(dp * (displayMetrics.density));
    }

    /**
     * Rounds half up to the given number of decimal places and throws for a negative count.
     * BigDecimal(double) keeps the exact binary value, so round(1.005, 2) gives 1.0, because 1.005
     * is stored as 1.00499999....
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Opens the add-address screen in edit mode with the current shippingAddress, which is null if
     * none has been chosen yet. The edited address returns through the same
     * SELECT_ADDRESS_REQ_CODE branch.
     */
    public void editAddress(){
        Intent spShipIntent1 = new Intent(this, SpAddAddressActivity.class);
        spShipIntent1.putExtra("purpose", "edit");
        spShipIntent1.putExtra("address", shippingAddress);
        spShipIntent1.putExtra("From", SpScreensTypes.FROM_REVIEW_TO_EDIT_ADDRESS.ordinal());
        startActivityForResult(spShipIntent1, SELECT_ADDRESS_REQ_CODE);
    }

    /**
     * Refreshes selectedProduct from the adapter. It posts a DetailChange only when that product's
     * parent id matches the id this screen was opened with, so with no "product_id" extra only a
     * parent id of 0 matches.
     */
    public void postDataToProductDetail() {
        if (cartItemsAdapter != null)
            selectedProduct = cartItemsAdapter.getSelectedProduct();
        if (selectedProduct != null && selectedProduct.getParentId() == productDetailProductId) {
            RxEventBus.getInstance().post(new EcommProductDetailActivity.DetailChange(true));
        }
    }

    /**
     * Holds the views of a single cart row.
     */
    public class ViewHolder {
        SimpleDraweeView productImg;
        LinearLayout deleteImg, wishListImg;
        RelativeLayout inactveView;
        CustomTextView prodTitle, prodBrand, offerLayoutText, sourcingText, tvSoldTag,textProdSize;
        CustomTextView prodCp, prodOp, prodPercentage, prodQuantity, prodSize;
        ImageView cartOfferIcon;
        CustomTextView tvCart;
        LinearLayout offerLayout, sourcingLayout;
        Spinner sizesSpinner;
        Button incrementBtn, decrementBtn;
    }

    /**
     * Opened from the question icon next to the shipping duration. Cancelling it dismisses it.
     */
    private void deliveryTimelineLayout() {
        final Dialog shippingeviewDurationQuestion = new Dialog(this);
        shippingeviewDurationQuestion.setContentView(R.layout.delivery_times_layout);
        shippingeviewDurationQuestion.setTitle("");
        shippingeviewDurationQuestion.setCancelable(true);
        shippingeviewDurationQuestion.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                shippingeviewDurationQuestion.dismiss();
            }
        });
        shippingeviewDurationQuestion.show();
    }

    /**
     * Scales the first child card to the screen width while keeping its shape, for example a
     * 720x240 card on a 1080-pixel screen becomes 1080x360. Multiplying before dividing keeps
     * integer precision, and the card's width must not be zero. A tap redirects through
     * EcommClicksHandler with the cart page as the source.
     */
    private void setUpImageBanner(final EcommParentCard ecommParentCard) {
        final EcommChildCard ecommChildCard = ecommParentCard.getChildCardsList().get(0);
        int width = DensityUtils.getDisplayWidth(this);
        int height = width * ecommChildCard.getHeight() / ecommChildCard.getWidth();
        // Overwrites the card's own size, so the layout params and aspect ratio below use the
        // scaled values.
        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(height);
        final DraweeController controller = Utility.setEcommImageUriWithoutResolutions(ecommChildCard.getImage(), bannerDraweeImg, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        bannerDraweeLayout.setLayoutParams(params);
        // Taken from the scaled size, for example 1080/360 gives 3.0.
        bannerDraweeImg.setAspectRatio((float) ecommChildCard.getWidth() / ecommChildCard.getHeight());
        bannerDraweeImg.setController(controller);
        bannerDraweeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTrackInfo cardTrackInfo = new CardTrackInfo();
                cardTrackInfo.setParentCardId(ecommParentCard.getId());
                cardTrackInfo.setParentCardPosition(ecommParentCard.getPosition());
                cardTrackInfo.setParentCardType(ecommParentCard.getParentCardType().name());
                cardTrackInfo.setParentCardTitle(ecommParentCard.getTitle());
                cardTrackInfo.setChildCardId(ecommChildCard.getId());
                cardTrackInfo.setChildCardPosition(0);
                cardTrackInfo.setClickCount(1);
                cardTrackInfo.setClickPosition(0);
                new EcommClicksHandler(SpCartActivity.this, "Cart_Page").extractAndRedirectToTargetScreen(ecommChildCard, 0, null);

            }

        });
    }
}
