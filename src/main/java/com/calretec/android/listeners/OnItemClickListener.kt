/*
 * Callback that reports a click on an item by its position.
 */
package com.calretec.android.listeners

interface OnItemClickListener {
    fun onItemClick(position : Int)
}
