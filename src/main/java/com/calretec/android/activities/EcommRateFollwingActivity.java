/*
 * Shows a fixed layout with the action bar titled "Rate the following" and an up arrow. It defines
 * no menu handler, so a tap on the arrow is handled by BaseActivity. It starts no request.
 */
package com.calretec.android.activities;

import android.os.Bundle;

public class EcommRateFollwingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_following);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Rate the following");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public void onProgressBarCancelled() {

    }
}
