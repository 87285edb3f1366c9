/*
 * Money-orders fragment whose view comes entirely from BaseFragment's onCreateView and which does
 * nothing when the progress bar is cancelled.
 */
package com.calretec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calretec.android.activities.BaseFragment;

public class SpMoneyOrdersFragment extends BaseFragment {
    /**
     * The simple class name, held in a form usable as a log tag.
     */
    private String TAG = SpMoneyOrdersFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onProgressBarCancelled() {

    }

}
