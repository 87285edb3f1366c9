/*
 * Activity that inflates the switch base layout and keeps a reference to its substitute container;
 * its content-setting method and progress-cancel callback do nothing.
 */
package com.calretec.android.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

public class SpSwitchBaseActivity extends BaseActivity {

    private LinearLayout homeSwitchingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_switch_base);
        homeSwitchingView = findViewById(R.id.home_substitute_layout);
    }


    private void setSubstituteContentView() {

    }

    @Override
    public void onProgressBarCancelled() {

    }
}
