/*
 * Backs a list of share targets, one row per ShareDataModel, and starts sharing when a row is
 * tapped. On a tap, the handler picks a share purpose from the runtime type of shareableObject and
 * opens SpShareActivity with the tapped row's package name, then closes the bottom dialog.
 * shareItems must be set before the list is shown. shareableObject is optional: the
 * single-argument constructor leaves it unset, and taps then take the no-deeplink path.
 */
package com.calretec.android.sharebuilder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calretec.android.activities.BaseActivity
import com.calretec.android.activities.SpShareActivity
import com.calretec.android.activities.databinding.FragmentShareListItemBinding
import com.calretec.android.modelobjects.ecommObjects.EcommProduct
import com.calretec.android.posts.modelObjects.FeedPost
import com.calretec.android.posts.modelObjects.PostDetails

class ShareDataAdapter() : RecyclerView.Adapter<ShareDataAdapter.ViewHolder>() {
    /**
     * Stays uninitialized when the single-argument constructor is used, so it is read only after
     * the isInitialized check.
     */
    lateinit var shareableObject: Any
    /**
     * The no-argument primary constructor leaves this unset, so getItemCount would throw if the
     * adapter is attached before it is assigned.
     */
    lateinit var shareItems: List<ShareDataModel>

    constructor(shareItems: List<ShareDataModel>, objects: Any) : this() {
        this.shareableObject = objects
        this.shareItems = shareItems
    }

    constructor(shareItems: List<ShareDataModel>) : this() {
        this.shareItems = shareItems
    }

    inner class ViewHolder(val binding: FragmentShareListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ShareDataModel) {
            binding.item = item
            binding.executePendingBindings()
            binding.root.setOnClickListener {
                // The item is looked up from the holder's position at click time rather than
                // captured from bind.
                val shareDataModel = shareItems[adapterPosition]

                // Without a shareable object there is nothing to deep link to
                if (::shareableObject.isInitialized && shareableObject != null) {
                    // PostDetails and FeedPost both share as a post, EcommProduct shares as a
                    // product, and any other type still opens SpShareActivity with
                    // SHARE_NO_DEEPLINK.
                    if (shareableObject is PostDetails || shareableObject is FeedPost){

                        // The row must live inside a BaseActivity, because the context cast throws
                        // otherwise.
                        SpShareActivity.newActivity(binding.root.context as BaseActivity, shareableObject,SpShareActivity.Purpose.SHARE_POST,shareDataModel.packageName);
                    } else if (shareableObject is EcommProduct){
                        SpShareActivity.newActivity(binding.root.context as BaseActivity, shareableObject, SpShareActivity.Purpose.SHARE_PRODUCT,shareDataModel.packageName)
                    } else {
                        SpShareActivity.newActivity(binding.root.context as BaseActivity, shareableObject, SpShareActivity.Purpose.SHARE_NO_DEEPLINK,shareDataModel.packageName)
                    }
                } else {


                    SpShareActivity.noDeeplinkActivity(binding.root.context as BaseActivity)


                }
                // Runs after every branch, so each tap closes the share sheet.
                ShareBottomDialog.bottomDialog.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FragmentShareListItemBinding.inflate(layoutInflater)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = shareItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shareItems[position]
        holder.bind(item)
    }
}
