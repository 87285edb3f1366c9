/*
 * Feeds a RecyclerView with a list of Transaction rows, followed by a load-more footer that the
 * base SpBaseRecyclerLoadMoreAdapter supplies. getItemCount and getItemViewType handle list
 * positions themselves and pass positions past the end of the list to the base class.
 * onCreateViewHolder turns each view type into a data-bound transaction row, the base class's
 * holder or a spacing holder, and onBindViewHolder binds each row to its Transaction. The list
 * passed in is kept by reference, and addMoreItems appends to that same list and reports the
 * inserted range.
 */
package com.calretec.android.ui.spoylmoney

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.calretec.android.activities.R
import com.calretec.android.activities.databinding.ListItemCalretecTransactionsBinding
import com.calretec.android.adapters.SpBaseRecyclerLoadMoreAdapter
import com.calretec.android.sharebuilder.ShareBottomDialog
import com.calretec.android.util.CustomLoadMoreView
import com.calretec.android.util.DebugLog
import com.calretec.android.util.CalretecEventTracking
import com.calretec.android.util.Utility

import java.util.ArrayList

class CalretecTransactionsAdapter : SpBaseRecyclerLoadMoreAdapter {
    /**
     * View type 0 is left to the base class to create in onCreateViewHolder.
     */
    private var VIEW_TYPE_PROGRESSBAR = 0
    /**
     * getItemViewType returns this for a list entry that is not a Transaction.
     */
    private val NONE = -1
    private val TRANSINFO = 1
    /**
     * View type 2 makes onCreateViewHolder inflate the header spacing layout; unlike the other
     * type constants, it is public.
     */
    val VIEW_PADDING = 2
    private var activity: FragmentActivity? = null
    internal var transInfoList: ArrayList<Transaction>? = null
    internal var listener: CustomLoadMoreView.LoadMoreClosetsListener? = null
    private var transFragment: CalretecTransactions? = null
    internal var type: CalretecTransactions.PageType? = null
    /**
     * Handed to every transaction row holder, which copies it into the pendingTab of each
     * Transaction it binds.
     */
    var isFromPending: Boolean = false

    /**
     * Leaves transInfoList null, so it must be assigned before the RecyclerView asks for a count,
     * because getItemCount and getItemViewType dereference it with !!.
     */
    constructor() {}

    constructor(
        activity: FragmentActivity,
        transInfoList: ArrayList<Transaction>,
        transFragment: CalretecTransactions,
        type: CalretecTransactions.PageType,
        listener: CustomLoadMoreView.LoadMoreClosetsListener,
        isFromPending: Boolean
    ) {
        this.activity = activity
        this.type = type
        this.transInfoList = transInfoList
        this.transFragment = transFragment
        this.isFromPending = isFromPending
        this.listener = listener

        // Passes the load-more listener and the text "transactions" on to the base class.
        setListenerAndText(listener, "transactions")
    }

    /**
     * Scales by screen density: at density 2.0, 8dp gives 16px.
     */
    private fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Float {
        return dp * displayMetrics.density
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception thrown while binding is logged through DebugLog and is not rethrown.
        try {
            // Spacing rows carry no data, so they are not bound.
            if (holder is EmptyViewHolder) {
            } else if (holder is ViewHolderTransInfo) {
                // The position indexes transInfoList directly, because list rows come before the
                // footer.
                holder.bind(transInfoList?.get(position)!!)
            } else {
                // Footer holders are bound by the base class, always with position 0.
                super.onBindViewHolder(holder, 0)
            }
        } catch (e: Exception) {
            DebugLog.e("" + e)
        }
    }

    override fun getItemCount(): Int {
        val itemCount = transInfoList!!.size
        // The load-more footer is only counted once there are more than three items
        if (itemCount > 3)
            // For example, 5 transactions give 5 plus the base class's count, while 3 give exactly
            // 3, so no position reaches the base class's view type.
            return itemCount + super.getItemCount()
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        val size = transInfoList!!.size

        // A position at or past size belongs to the base class; for example, position 5 in a
        // 5-item list.
        if (position < size) {
            val obj = transInfoList!![position]
            if (obj is Transaction) {
                return TRANSINFO
            } else {
                return NONE
            }
        } else {
            return super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TRANSINFO) {
            val itemBinding: ListItemCalretecTransactionsBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.list_item_calretec_transactions,
                    parent,
                    false
                )
            // The hosting activity must be CalretecMoney, or this cast fails.
            itemBinding.iconsList =
                (activity as CalretecMoney).getIconList()
            // activity!! requires that the adapter was built with the full constructor.
            ViewHolderTransInfo(itemBinding, isFromPending, activity!!)
        } else if (viewType == VIEW_TYPE_PROGRESSBAR) {
            super.onCreateViewHolder(parent, viewType)
        } else if (viewType == VIEW_PADDING) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_spacing, parent, false)
            EmptyViewHolder(view)
        } else {
            // Any view type other than 1, 0 or 2, including NONE, ends here with an exception.
            throw NullPointerException()
        }
    }

    /**
     * Holds the spacing view; onBindViewHolder never binds it.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ViewHolderTransInfo(
        private val binding: ListItemCalretecTransactionsBinding,
        val isPending: Boolean,
        val activity: FragmentActivity
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(trans: Transaction) {
            // Set before the binding is assigned, so the bound Transaction already carries this
            // adapter's pending flag when the layout reads it.
            trans.pendingTab = isPending
            binding.transaction = trans
            // Each bind replaces the previous click listener on the reused view. A click shows a
            // new ShareBottomDialog tagged "SHARE" and sends a share event, and neither of these
            // uses the bound transaction.
            binding.shareAgainTv.setOnClickListener {
                val dialog = ShareBottomDialog.newInstance()
                dialog.show(activity?.supportFragmentManager, "SHARE")
                CalretecEventTracking.getInstance(activity).sendShareButtonEvent(
                    activity,
                    0L,
                    "Calretec_Money",
                    true
                )
            }
        }
    }

    fun addMoreItems(transactions: List<Transaction>) {
        // Insertion starts at the old size: with 10 items and 5 more, positions 10 through 14 are
        // reported as inserted.
        val positionStart = transInfoList!!.size
        transInfoList?.addAll(transactions)
        notifyItemRangeInserted(positionStart, transactions.size)

    }

    companion object {
        @BindingAdapter("imageurl", "userName")
        @JvmStatic
        fun loadImage(view: SimpleDraweeView, imageurl: String, userName: String) {
            Utility.setFrescoRoundDraweeImage(
                view,
                imageurl,
                userName
            )
        }

    }
}
