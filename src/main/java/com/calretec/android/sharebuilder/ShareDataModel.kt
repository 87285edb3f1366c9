/*
 * Holds one share target's id, app name, icon and package name for a list row, and only logs the
 * package name it is given.
 */
package com.calretec.android.sharebuilder

import android.graphics.drawable.Drawable
import android.util.Log

class ShareDataModel(val id:Long,
                          var appName: String,
                          var appIcon: Drawable,
                          var packageName: String) {


    fun shareLinkOnSocialMedia(packageName: String) {
        Log.d("STRING URL: ", packageName);
    }


}
