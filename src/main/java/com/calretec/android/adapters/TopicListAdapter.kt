/*
 * Binds a mutable list of preference options to rows in a RecyclerView. Each row is a
 * TopicViewHolder that receives the shared click listener when it is created, and each bind hands
 * it the option at that position.
 */
package com.calretec.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calretec.android.activities.R
import com.calretec.android.listeners.OnItemClickListener
import com.calretec.android.modelobjects.UserPreferenceItem
import com.calretec.android.viewhoders.TopicViewHolder

/**
 * Both the list and the listener are public vars, so the list can be changed after the adapter is
 * built.
 */
class TopicListAdapter(
    var mTopicList: MutableList<UserPreferenceItem.Option>,
    var mListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_topic_list_item, null, false),
            mListener
        )
    }

    override fun getItemCount(): Int {
        return mTopicList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TopicViewHolder rows are filled in, and this adapter creates no other kind.
        if (holder is TopicViewHolder) {
            holder.updateView(mTopicList[position])
        }
    }
}
