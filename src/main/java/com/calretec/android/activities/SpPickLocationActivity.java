package com.calretec.android.activities;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.calretec.android.spoylwidgets.CalretecButton;

import java.util.Locale;

/**
 * Picks the location for SpAddAddressActivity (request 4) and returns it as the Parcelable
 * android.location.Address extra "address". No location device or map is used: the user types
 * the address (house/street/area, city, state, pincode) and confirms it. Back returns nothing.
 */
public class SpPickLocationActivity extends BaseActivity {

    private EditText etAddress, etCity, etState, etPincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_location);
        mToolbar = getDefaultToolbar();
        getSupportActionBar().setTitle(getString(R.string.pick_location_title));
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etAddress = findViewById(R.id.pick_location_et_address);
        etCity = findViewById(R.id.pick_location_et_city);
        etState = findViewById(R.id.pick_location_et_state);
        etPincode = findViewById(R.id.pick_location_et_pincode);
        CalretecButton btConfirm = findViewById(R.id.pick_location_bt_confirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnAddress();
            }
        });
    }

    /**
     * The typed address is one address line (index 0), which the caller puts in its building
     * field; the pincode, city and state go to their own fields.
     */
    private void returnAddress() {
        String line = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(line)) {
            etAddress.setError(getString(R.string.pick_location_address_hint));
            return;
        }
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLocality(etCity.getText().toString().trim());
        address.setAdminArea(etState.getText().toString().trim());
        address.setPostalCode(etPincode.getText().toString().trim());
        Intent data = new Intent();
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressBarCancelled() {

    }
}
