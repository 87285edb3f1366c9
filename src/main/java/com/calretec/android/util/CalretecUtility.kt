/*
 * Makes a view's background fully transparent by clearing both its tint and its background colour.
 */
package com.calretec.android.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View

class CalretecUtility {
    companion object {
        fun transparentDialogFragment(bottomSheet: View) {
            // The tint mode, the tint list and the background colour are all reset, so no tint or
            // fill is drawn behind the view.
            bottomSheet.backgroundTintMode = PorterDuff.Mode.CLEAR
            bottomSheet.backgroundTintList = ColorStateList.valueOf(0x00000000)
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
