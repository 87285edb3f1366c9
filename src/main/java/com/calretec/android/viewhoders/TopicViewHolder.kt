/*
 * Binds one option to a recycler row. It loads the option's image from its media link, shows its
 * title and shows a selection card only when the option is selected. Taps are reported to the
 * listener by the row's adapter position.
 */
package com.calretec.android.viewhoders

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calretec.android.activities.R
import com.calretec.android.listeners.OnItemClickListener
import com.calretec.android.modelobjects.UserPreferenceItem

class TopicViewHolder(itemView: View, val listener: OnItemClickListener) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private lateinit var mOption: UserPreferenceItem.Option

    fun updateView(option: UserPreferenceItem.Option) {
        mOption = option
        itemView.findViewById<SimpleDraweeView>(R.id.img_topic).setImageURI(option.mediaLink)
        itemView.findViewById<TextView>(R.id.title).text = option.title
        itemView.setOnClickListener(this)
        // The card is hidden first because rows are reused; without this reset, a recycled row
        // would keep showing the previous option's selection.
        itemView.findViewById<CardView>(R.id.selection_card).visibility = View.GONE
        if (mOption.isSelected) {
            itemView.findViewById<CardView>(R.id.selection_card).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        listener.onItemClick(adapterPosition)
    }
}
