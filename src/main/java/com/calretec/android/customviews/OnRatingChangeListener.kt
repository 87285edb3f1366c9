/*
 * Receives the zero-based position of a tapped rating cell as the chosen rating.
 */
package com.calretec.android.customviews

interface OnRatingChangeListener {
    fun onRatingChanged(rating: Int)
}
