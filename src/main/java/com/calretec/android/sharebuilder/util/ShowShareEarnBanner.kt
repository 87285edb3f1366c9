package com.calretec.android.sharebuilder.util

/**
 * Bus event that tells the home feed whether to show the share-and-earn banner.
 */
class ShowShareEarnBanner {
    var isNeedToShowBanner: Boolean = false
}
