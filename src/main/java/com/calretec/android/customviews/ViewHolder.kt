/*
 * Holds the rating label view for one item in the rating list, looking it up once when the holder
 * is created.
 */
package com.calretec.android.customviews

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calretec.android.activities.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val tvRatingText: CustomTextView

    fun getTvRatingText() = tvRatingText

    init {
        tvRatingText = view.findViewById<View>(R.id.rating_text) as CustomTextView
    }
}
