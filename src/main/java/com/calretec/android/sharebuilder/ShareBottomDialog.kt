/*
 * Shows a bottom sheet for sharing a post, feed post or product through installed apps, with its
 * own WhatsApp button and an optional share-and-earn banner. Each newInstance overload stores the
 * item in the fragment arguments under a key for its type, and onCreateView reads it back into
 * shareObject. onViewCreated sets up the horizontal app list, and onActivityCreated fills it. That
 * last step loads the installed apps, moves WhatsApp out of the list into its button, wires the
 * clicks and builds the adapter, passing the item when there is one. The companion also keeps the
 * most recently created instance in bottomDialog.
 */
package com.calretec.android.sharebuilder

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calretec.android.activities.BaseActivity
import com.calretec.android.activities.R
import com.calretec.android.activities.SpShareActivity
import com.calretec.android.activities.databinding.FragmentShareListBinding
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard
import com.calretec.android.modelobjects.ecommObjects.EcommProduct
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails
import com.calretec.android.modelobjects.resellObjects.Product
import com.calretec.android.modelobjects.resellObjects.StockInfo
import com.calretec.android.posts.modelObjects.FeedPost
import com.calretec.android.posts.modelObjects.PostDetails
import com.calretec.android.sharebuilder.util.ApkInfoExtractor
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler
import com.calretec.android.util.MarginItemDecoration
import com.calretec.android.util.Calretec
import com.calretec.android.util.CalretecUtility
import com.calretec.android.util.Utility

import java.util.ArrayList

class ShareBottomDialog : BottomSheetDialogFragment()
{
    private lateinit var fragmentShareListBinding: FragmentShareListBinding
    private lateinit var adapter: ShareDataAdapter
    /**
     * Share-and-earn card taken from the application in onActivityCreated. When it is null, the
     * intro row is hidden and no banner image is loaded.
     */
    private var ecommChildCard: EcommChildCard? =null
    /**
     * The item to share, or null when the dialog came from the no-argument newInstance. It decides
     * which WhatsApp action runs and which adapter constructor is used.
     */
    private var shareObject: Any? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragmentShareListBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this@ShareBottomDialog.context),
            R.layout.fragment_share_list,
            container,
            false
        )
        fragmentShareListBinding.lifecycleOwner = viewLifecycleOwner

        // Keys are checked in the order post, product, feed_post, and only the first one present
        // is used. Each newInstance overload puts at most one of them.
        arguments?.let {
            if (it.containsKey("post")) {
                shareObject = it.getParcelable<Parcelable>("post") as Object
            } else if (it.containsKey("product")) {
                shareObject = it.getParcelable<Parcelable>("product") as Object
            } else if (it.containsKey("feed_post")) {
                shareObject = it.getParcelable<Parcelable>("feed_post") as Object
            }
        }
        return fragmentShareListBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mLayoutManager = LinearLayoutManager(this@ShareBottomDialog.activity)
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        view.findViewById<RecyclerView>(R.id.share_list_recyclerView).setNestedScrollingEnabled(
            true
        )
        view.findViewById<RecyclerView>(R.id.share_list_recyclerView).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.share_list_recyclerView).addItemDecoration(
            MarginItemDecoration(10, 20)
        )
        view.findViewById<RecyclerView>(R.id.share_list_recyclerView).layoutManager = mLayoutManager
        // Every newly created view overwrites this shared reference, so it points at the latest
        // dialog, which is not necessarily one still showing.
        bottomDialog = this

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so view and the recycler's layout manager are already set when
        // the adapter is attached below.
        val apkInfoExtractor = ApkInfoExtractor(activity!!.baseContext)
        val shareDataModels = apkInfoExtractor.getAllInstalledApkInfo() as ArrayList<ShareDataModel>

        ecommChildCard = ((activity as BaseActivity).application as Calretec).getShareAndEarnCard()
        val dialogView: View = view!!
        CalretecUtility.transparentDialogFragment(dialogView.parent as View)

        // WhatsApp gets its own button, so it is taken out of the app list
        for (shareDataModel in shareDataModels) {
            // Matches the app name ignoring case. The loop breaks right after the removal because
            // iterating an ArrayList further after removing from it throws
            // ConcurrentModificationException. Only the first match is removed.
            if (shareDataModel.appName.equals("whatsapp", true)) {
                dialogView.findViewById<LinearLayout>(R.id.share_earn_whatsapp).visibility = View.VISIBLE
                shareDataModels.remove(shareDataModel)
                break
            }
        }

        // Chooses the action by the runtime type of shareObject. PostDetails and FeedPost are
        // shared as a post and EcommProduct as a product, each aimed at the com.whatsapp package.
        // Any other type, or null, goes to noDeeplinkActivity.
        dialogView.findViewById<LinearLayout>(R.id.share_earn_whatsapp)
            .setOnClickListener { view ->
                if (shareObject is PostDetails)
                {
                    SpShareActivity.newActivity(
                        this@ShareBottomDialog.context as BaseActivity,
                        shareObject,
                        SpShareActivity.Purpose.SHARE_POST,
                        "com.whatsapp"
                    )
                } else if(shareObject is FeedPost){
                    SpShareActivity.newActivity(
                        this@ShareBottomDialog.context as BaseActivity,
                        shareObject,
                        SpShareActivity.Purpose.SHARE_POST,
                        "com.whatsapp"
                    )
                } else if(shareObject is EcommProduct)
                {
                    SpShareActivity.newActivity(
                        this@ShareBottomDialog.context as BaseActivity,
                        shareObject,
                        SpShareActivity.Purpose.SHARE_PRODUCT,
                        "com.whatsapp"
                    )
                } else {
                    SpShareActivity.noDeeplinkActivity(this@ShareBottomDialog.context as BaseActivity)
                }
            }

        dialogView.findViewById<LinearLayout>(R.id.share_intro)
            .setOnClickListener { view ->
                val ecommClicksHandler = EcommClicksHandler(this@ShareBottomDialog.context as BaseActivity,null)
                ecommClicksHandler.extractAndRedirectToTargetScreen(ecommChildCard,0,null)
            }
        loadBannerImage(dialogView.findViewById<SimpleDraweeView>(R.id.share_earn_banner))
        // Passes the item only when one was given. A dialog opened without arguments lists the
        // apps through the single-argument adapter constructor.
        adapter = if (shareObject != null) {
            ShareDataAdapter(shareDataModels, shareObject!!)
        } else {
            ShareDataAdapter(shareDataModels)
        }

        fragmentShareListBinding.shareListRecyclerView.adapter = adapter

    }

    /**
     * Reads ecommChildCard, so it must run after onActivityCreated sets that field. view!! throws
     * if this is called before the view exists.
     */
    fun loadBannerImage(simpleDraweeImg: SimpleDraweeView){
        if(ecommChildCard!=null) {
            view!!.findViewById<LinearLayout>(R.id.share_intro).visibility = View.VISIBLE
            // Builds a controller for the card's image at the card's width and height. It then
            // swaps in a hierarchy that scales with FIT_CENTER, so the whole banner fits inside
            // the view.
            var draweeController: DraweeController = Utility.setEcommImageUri(ecommChildCard!!.image, null, ecommChildCard!!.width, ecommChildCard!!.height, simpleDraweeImg, context as Activity)
            val hierarchy: GenericDraweeHierarchy = GenericDraweeHierarchyBuilder.newInstance((context as BaseActivity).resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build()
            draweeController.setHierarchy(hierarchy)
            simpleDraweeImg.setController(draweeController)
        }else{
            view!!.findViewById<LinearLayout>(R.id.share_intro).visibility = View.GONE
        }
    }

    companion object
    {
        lateinit var bottomDialog: BottomSheetDialogFragment

        @JvmStatic
        fun dismissShareDialog() {
            // Only reads the stored dialog; fails if none has been created yet
            bottomDialog
        }

        // An EcommProductDetails is passed through as it is. A Product is copied into one by id,
        // title, prices and image URLs. Any other type yields an empty one, which is still stored
        // under product, so shareObject will not be null.
        fun newInstance(productObject: Any): ShareBottomDialog
        {
            val args = Bundle()
            var ecommProductDetails = EcommProductDetails()
            if (productObject is EcommProductDetails) {
                ecommProductDetails = productObject
            } else if (productObject is Product) {
                ecommProductDetails.setProdId(productObject.id)
                ecommProductDetails.title = productObject.title
                ecommProductDetails.costPrice = productObject.costPrice
                ecommProductDetails.offerPrice = productObject.offerPrice
                // The first stock entry's prices replace the product's own. For example, a product
                // with costPrice 500 whose first stock entry has costPrice 450 ends up with 450.
                // With a null or empty stockInfo, 500 stays.
                if (productObject.stockInfo != null && productObject.stockInfo.size > 0) {
                    ecommProductDetails.costPrice = (productObject.stockInfo[0] as StockInfo).costPrice
                    ecommProductDetails.offerPrice = (productObject.stockInfo[0] as StockInfo).offerPrice
                }
                ecommProductDetails.imagesArray = (productObject.imageUrls)
            }
            args.putParcelable("product", ecommProductDetails)
            val fragment = ShareBottomDialog()
            fragment.arguments = args
            return fragment
        }

        // Stored under post, which the WhatsApp button shares with the SHARE_POST purpose.
        fun newInstance(postDetails: PostDetails): ShareBottomDialog
        {
            val args = Bundle()
            args.putParcelable("post", postDetails)
            val fragment = ShareBottomDialog()
            fragment.arguments = args
            return fragment
        }

        // Stored under feed_post, which the WhatsApp button also shares as a post.
        fun newInstance(feedPost: FeedPost): ShareBottomDialog
        {
            val args = Bundle()
            args.putParcelable("feed_post", feedPost)
            val fragment = ShareBottomDialog()
            fragment.arguments = args
            return fragment
        }

        // Sets no arguments, so shareObject stays null and the WhatsApp button opens
        // noDeeplinkActivity.
        fun newInstance(): ShareBottomDialog
        {
            return ShareBottomDialog()
        }

    }
}
