/*
 * Shows the share-and-earn layout with no toolbar setup and no requests, and ignores progress
 * cancellation.
 */
package com.calretec.android.activities;

import android.os.Bundle;

public class EcommShareAndEarnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.share_and_earn_activity );
    }

    @Override
    public void onProgressBarCancelled() {

    }
}
