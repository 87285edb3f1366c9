/*
 * ViewPager page-change callbacks, plus a method that receives a current page position.
 */
package com.calretec.android.listeners

import androidx.viewpager.widget.ViewPager

interface PageChangeListener : ViewPager.OnPageChangeListener {
    fun setCurrentPage( position : Int)
}
