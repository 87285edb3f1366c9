/*
 * Lists `items` rating cells numbered from 0 and highlights every cell up to the last one tapped.
 * A tap reports the position to ratingListener, stores it in selectedPosition and rebinds every
 * cell. onBindViewHolder then recomputes each cell's style from that stored position.
 */
package com.calretec.android.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calretec.android.activities.R

class RatingAdapter(
    val items: Int,
    val context: Context,
    val ratingListener: OnRatingChangeListener
) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_rating_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Starts at -1, so no position passes position <= selectedPosition before the first tap.
     */
    var selectedPosition = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label is the zero-based position, so an item count of 5 shows 0 through 4.
        holder.getTvRatingText()?.text = "" + position
        holder.getTvRatingText()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ratingListener.onRatingChanged(position)
                selectedPosition = position
                // A full rebind is needed because one tap can change the style of cells both
                // before and after this one.
                notifyDataSetChanged()
            }
        })

        // Tapping cell 3 styles cells 0 to 3 as selected and cells 4 onward as unselected. Holders
        // are reused, so both branches must set the background and the text colour.
        if (position <= selectedPosition) {
            holder.getTvRatingText()?.setBackgroundResource(R.drawable.rating_selected)
            holder.getTvRatingText()?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else {
            holder.getTvRatingText()?.setBackgroundResource(R.drawable.rating_unselected)
            holder.getTvRatingText()?.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.paytm.pgsdk.R.color.black
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items
    }
}
