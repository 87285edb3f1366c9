/*
 * View model that holds a private live-data field, initially empty, for one user preference item.
 */
package com.calretec.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calretec.android.modelobjects.UserPreferenceItem

class OnBoardingViewModel : ViewModel() {

    private val mPreferenceList: MutableLiveData<UserPreferenceItem> = MutableLiveData()
}
