/*
 * Shows the user's saved addresses and, unless opened in view-only mode, returns the chosen
 * address to the caller as the "address" extra with RESULT_OK. onCreate reads the mode and an
 * optional order line id, then calls callGetAddresses to request the shipping addresses. Each
 * server response goes to onRequestSuccessFull, which hands it to SpParserTask, and the parsed
 * result comes back through onParserSuccessFull. Shipping and pickup results are both appended to
 * addressList, and loadAddressesList rebuilds the adapter from that list. If the shipping request
 * fails on the server side, the pickup addresses are requested instead. When the add-address
 * screen reports success, the whole list is fetched again.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.calretec.android.adapters.AddressListAdapter;
import com.calretec.android.customui.LinearOffsetsItemDecoration;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

public class SpMyAddressActivity extends BaseActivity implements SpVolleyCallback  {

    LinearOffsetsItemDecoration linearItemDecoration;
    CustomTextView tvAddAddress, errorText;
    Typeface normalFont;
    RecyclerView addressListRecycler;
    CalretecButton btContinue;
    LinearLayout addAddressLayout;
    /**
     * Stays null until a fetch returns at least one address. callGetAddresses sets it back to
     * null, so a new fetch replaces the old entries instead of adding to them.
     */
    ArrayList<ShippingAddress> addressList = null;
    AddressListAdapter shippingAddressAdapter;
    private final int MAX_ADDRESS_SIZE = 5;
    private static final int SELECT_ADDRESS_REQ_CODE = 5;
    private static final int ADD_ADDRESS_REQ_CODE = 6;
    /**
     * type comes from the "address_type" extra. "view_address" hides the continue button and uses
     * the "My Addresses" title. Any other value, including the default empty string, means
     * selection mode. When orderLineId is set, it is passed on to the add-address screen.
     */
    String type = "", orderLineId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);
        normalFont = FontDetails.getRegularFont(this);
        tvAddAddress = findViewById(R.id.tv_addAddress);

        linearItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        linearItemDecoration.setItemOffsets(DensityUtils.dip2px(this, 8.0d));
        addressListRecycler = findViewById(R.id.address_list_recyclerView);

        btContinue = findViewById(R.id.bt_continue);
        addAddressLayout = findViewById(R.id.ll_add_address);
        errorText = findViewById(R.id.error_text);
        errorText.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addressListRecycler.setLayoutManager(manager);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("address_type"))
            type = getIntent().getExtras().getString("address_type");

        if (type.equals("view_address")) {
            getSupportActionBar().setTitle("My Addresses");
            btContinue.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setTitle("Select Address");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("line_id")) {
            orderLineId = getIntent().getExtras().getString("line_id");
        }
        // The fetch starts before the click listeners are attached. Results arrive later through
        // the SpVolleyCallback methods.
        callGetAddresses();


        addAddressLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoAddAddress();
            }
        });
        btContinue.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                // If no address has been loaded, there is no adapter. The result is then still
                // RESULT_OK, but the intent has no "address" extra. Otherwise the item at the
                // adapter's selectedPosition is returned.
                if (shippingAddressAdapter != null) {
                    intent.putExtra("address", shippingAddressAdapter.getItem(shippingAddressAdapter.selectedPosition));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * The add screen is started for a result with ADD_ADDRESS_REQ_CODE. onActivityResult fetches
     * the list again when that screen returns "is_success" set to true.
     */
    public void gotoAddAddress() {
        Intent intent = new Intent(SpMyAddressActivity.this, SpAddAddressActivity.class);
        if (orderLineId != null)
            intent.putExtra("line_id", orderLineId);
        startActivityForResult(intent, ADD_ADDRESS_REQ_CODE);
    }

    public void callGetAddresses() {

        // When the device is offline nothing happens: no progress dialog is shown, and the current
        // list and addressList stay as they are.
        if (NetworkUtil.isOnline(this)) {
            addressList = null;
            showProgressDialog();
            SpApiManager.getInstance(this).getShippingAddresses(this);
        }

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestTypes, SpInputStreamMarkerInterface stream) {
        super.onRequestSuccessFull(requestTypes, stream);

        switch (requestTypes) {
            case SHIPPING_ADDRESS:
                new SpParserTask(this, SpRequestTypes.SHIPPING_ADDRESS, stream).execute();
                break;
            case PICKUP_ADDRESS:
                new SpParserTask(this, SpRequestTypes.PICKUP_ADDRESS, stream).execute();
                break;
            case ADDRESS_DELETE:
                new SpParserTask(this, SpRequestTypes.ADDRESS_DELETE, stream).execute();
                break;
            case ADDRESS_EDIT:
                new SpParserTask(this, SpRequestTypes.ADDRESS_EDIT, stream).execute();
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestTypes, Object object) {
        super.onParserSuccessFull(requestTypes, object);
        dismissProgressDialog();

        switch (requestTypes) {
            case SHIPPING_ADDRESS:
                ArrayList<ShippingAddress> tempList = (ArrayList<ShippingAddress>) object;
                // An empty shipping result leaves addressList untouched. If the caller passed
                // "goToAdd" as true, the add screen opens at once, and the empty-state message is
                // still rendered underneath it.
                if (tempList.size() > 0) {
                    if (addressList == null)
                        addressList = new ArrayList<>();
                    addressList.addAll(tempList);
                } else {
                    if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("goToAdd", false)) {
                        gotoAddAddress();
                    }
                }
                loadAddressesList();
                break;
            // Each pickup entry is given the address type "upload" before it is appended after any
            // shipping entries already in addressList.
            case PICKUP_ADDRESS:
                dismissProgressDialog();
                ArrayList<ShippingAddress> pickuplist = (ArrayList<ShippingAddress>) object;
                if (pickuplist.size() > 0) {
                    for (ShippingAddress shippingAddress : pickuplist) {
                        shippingAddress.setAddressType("upload");
                    }
                    if (addressList == null)
                        addressList = new ArrayList<>();
                    addressList.addAll(pickuplist);
                }
                loadAddressesList();
                break;
            case ADDRESS_DELETE:
                dismissProgressDialog();
                ResultInfo resultInfo = (ResultInfo) object;
                // On success the adapter removes the address itself. If that leaves it empty, this
                // branch shows the same empty state as loadAddressesList.
                if (resultInfo.getIsSucess()) {
                    shippingAddressAdapter.deleteAddress();
                    if (shippingAddressAdapter.getItemCount() == 0) {
                        addressListRecycler.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Your Address Book is empty - Update it with your regular shipping/billing address and enjoy faster checkout");
                        btContinue.setVisibility(View.GONE);
                    }
                }
                break;
            // After an edit, the server message is shown and the whole list is fetched again,
            // which replaces addressList.
            case ADDRESS_EDIT:
                ResultInfo rInfo = (ResultInfo) object;
                showToast(rInfo.getMessage());
                callGetAddresses();
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestTypes, Object object) {
        dismissProgressDialog();
        ResultInfo result = (ResultInfo) object;
        switch (requestTypes) {
            case SHIPPING_ADDRESS:
                showProgressDialog();
                SpApiManager.getInstance(this).getPickupAddresses(this);
                break;
            case PICKUP_ADDRESS:
                loadAddressesList();
                break;
            case ADDRESS_DELETE:
                showToast(result.getMessage());
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestTypes) {
        dismissProgressDialog();
        showToast(error.getMessage());
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Rebuilds the screen from addressList on each call. A null or empty list hides the recycler
     * and the continue button and shows the empty-address-book message.
     */
    private void loadAddressesList() {
        ArrayList<String> headersIndexList = new ArrayList<>();
        ArrayList<ShippingAddress> shippingAddressesList = new ArrayList<>();
        if (addressList != null && addressList.size() > 0) {
            if (type.equals("view_address")) {
                btContinue.setVisibility(View.GONE);
            } else {
                btContinue.setVisibility(View.VISIBLE);
            }
            errorText.setVisibility(View.GONE);
            for (int i = 0; i < addressList.size(); i++) {
                headersIndexList.add("Home");
                shippingAddressesList.add(addressList.get(0));
            }
            addressListRecycler.setVisibility(View.VISIBLE);
            // A new adapter is created on each load, so the adapter's selection is not carried
            // over from before.
            shippingAddressAdapter = new AddressListAdapter(this, addressList, type);
            addressListRecycler.setAdapter(shippingAddressAdapter);
        } else {
            addressListRecycler.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Your Address Book is empty - Update it with your regular shipping/billing address and enjoy faster checkout");
            btContinue.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Calretec calretec = (Calretec) getApplicationContext();
        // Stores this screen's simple class name on the Calretec application object each time the
        // screen comes to the front.
        calretec.setCurrentActivityName(this.getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for ADD_ADDRESS_REQ_CODE are handled. The list is fetched again only when
        // the returned intent has "is_success" set to true.
        if (requestCode == ADD_ADDRESS_REQ_CODE) {
            if (data != null && data.getExtras().getBoolean("is_success"))
                callGetAddresses();
        }
    }
}
