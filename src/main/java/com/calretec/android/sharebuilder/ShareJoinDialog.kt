/*
 * Shows a share-and-earn invitation for one product and referrer, and lets the user accept it with
 * a second request. The arguments "product", "referred_by" and "post_id" are read once the
 * activity exists, and then fetchDialogDetails asks for the popup content. Both requests answer
 * through the SpVolleyCallback methods, which branch on the request type. Each outcome sets
 * showToshowHomebanner, writes the "shareAndEarnPopUp" preference and may post a
 * ShowShareEarnBanner event through updateStatusInHome. The progress and toast calls cast context
 * to BaseActivity, so the host has to be one.
 */
package com.calretec.android.sharebuilder

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyError
import com.calretec.android.activities.BaseActivity
import com.calretec.android.activities.R
import com.calretec.android.activities.SpSwitchHomeActivity
import com.calretec.android.activities.databinding.ShareJoinDialogBinding
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj
import com.calretec.android.sharebuilder.util.ShowShareEarnBanner
import com.calretec.android.util.RxEventBus
import com.calretec.android.util.SpSharedPreferences

class ShareJoinDialog : DialogFragment(), SpVolleyCallback {
    lateinit var shareJoinDialogBinding: ShareJoinDialogBinding
    lateinit var productId: String
    /**
     * All three ids are set only when their key is in the arguments, yet fetchDialogDetails reads
     * every one of them, and reading an unset lateinit throws, so callers must supply all three
     * keys.
     */
    lateinit var refferedUserId: String
    lateinit var postId: String
    /**
     * updateStatusInHome copies this flag into the banner event, so each close path sets it before
     * the event is posted.
     */
    var showToshowHomebanner:Boolean=true

    companion object {
        /**
         * The Bundle is empty, so the three keys have to be put into the fragment's arguments
         * before it is shown.
         */
        fun newInstance(): ShareJoinDialog {
            val args = Bundle()
            val fragment = ShareJoinDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog window adds the root view itself.
        shareJoinDialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.share_join_dialog,
            container,
            false
        )
        // The binding's item is filled in later from the popup response, and this owner lets bound
        // data refresh with the view.
        shareJoinDialogBinding.lifecycleOwner = viewLifecycleOwner
        return shareJoinDialogBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val extras = arguments
        // A transparent window background leaves only the layout's own shape visible.
        getDialog()?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        if (extras != null) {
            if (extras.containsKey("product")) {
                productId = extras.getString("product")!!
            }
            if (extras.containsKey("referred_by")) {
                refferedUserId = extras.getString("referred_by")!!
            }
            if (extras.containsKey("post_id")) {
                postId = extras.getString("post_id")!!
            }
        }
        // Closing with the cross keeps the home banner on. The banner event can go out twice, here
        // and from onDismiss, and both carry true.
        requireView().findViewById<ImageView>(R.id.s_j_cross_ic).setOnClickListener {
            showToshowHomebanner=true
                    dismiss()
                    updateStatusInHome()
        }
        requireView().findViewById<CardView>(R.id.s_j_btn_join).setOnClickListener {
            if (productId != null && refferedUserId != null) {
                callJoinApi()
            }

        }
        // "Never" clears the flag, so the event that onDismiss posts tells home to hide the
        // banner.
        requireView().findViewById<CustomTextView>(R.id.s_j_txt_never).setOnClickListener {
            showToshowHomebanner=false
            dismiss()
        }
        // The "never" option is offered only when the host is SpSwitchHomeActivity.
        if(context is SpSwitchHomeActivity){
            requireView().findViewById<CustomTextView>(R.id.s_j_txt_never).visibility=View.VISIBLE
        }else{
            requireView().findViewById<CustomTextView>(R.id.s_j_txt_never).visibility=View.GONE
        }
        // The request starts after the listeners are in place, and the content layout stays hidden
        // until a parsed invitation arrives.
        fetchDialogDetails()
    }

    fun fetchDialogDetails() {
        (context as BaseActivity).showProgressDialog()
        SpApiManager.getInstance(context)
            .getSharePopUp(productId, refferedUserId, postId, this)
    }

    fun callJoinApi() {
        (context as BaseActivity).showProgressDialog()
        SpApiManager.getInstance(context)
            .sharePopUpJoin(productId, refferedUserId, postId, this)
    }

    override fun onRequestSuccessFull(
        requestType: SpRequestTypes?,
        response: SpInputStreamMarkerInterface?
    ) {
        // Raw responses are parsed off this path, and the result comes back through the other
        // callbacks with the same request type.
        SpParserTask(this, requestType, response).execute()
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        (context as BaseActivity).dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.GET_SHARE_POPUP -> {
                // A ResultInfo here means the server sent a message instead of an invitation, so
                // the popup is turned off and closed.
                if (response is ResultInfo) {
                    (context as BaseActivity).showToast(response.message)
                    showToshowHomebanner=false
                    SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",false)
                    dismiss()
                } else {
                    // Any response that is neither ResultInfo nor ShareEarnInviteObj makes this
                    // cast throw.
                    var shareEarnInviteObj: ShareEarnInviteObj? = response as ShareEarnInviteObj
                    Log.d("STRING URL: ", shareEarnInviteObj!!.title)
                    shareJoinDialogBinding.item = shareEarnInviteObj
                    val constraintLayout =
                        requireView().findViewById<ConstraintLayout>(R.id.share_constraint_layout)
                    constraintLayout.visibility = View.VISIBLE
                    // The profile images and titles are stored in preferences, presumably so that
                    // other screens can build the banner without asking again.
                    SpSharedPreferences.getInstance(context)
                        .put(
                            "shareAndEarnReferralImage",
                            shareEarnInviteObj!!.profilePic.refferedImageUrl
                        )
                    SpSharedPreferences.getInstance(context)
                        .put(
                            "shareAndEarnMyImage",
                            shareEarnInviteObj!!.profilePic.logginInUserImgUrl
                        )
                    SpSharedPreferences.getInstance(context)
                        .put("shareAndEarnMyMsg", shareEarnInviteObj!!.shortTitle)
                    // Only the second line of the title is kept: "Invite\nSecond line" stores
                    // "Second line", and a title with no newline stores "".
                    SpSharedPreferences.getInstance(context)
                        .put(
                            "shareAndEarnReferralTitle",
                            shareEarnInviteObj!!.title.split("\n").getOrElse(1) { "" }
                        )

                }

            }
            // The join result is a ResultInfo. When it succeeds, the banner is hidden and the
            // popup is switched off. When it fails, the popup stays on and a banner event with
            // true is posted directly.
            SpRequestTypes.GET_SHARE_JOIN_RESP -> {
                dismiss()
                val resultInfo = response as ResultInfo
if(resultInfo.isSucess){
    showToshowHomebanner=false
    SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",false)
    dismiss()
    updateStatusInHome()
    (context as BaseActivity).showToast(resultInfo.message)
}else{
    showToshowHomebanner=true
 SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",true)
    var showShareAndEarnBanner:ShowShareEarnBanner = ShowShareEarnBanner()
    showShareAndEarnBanner.setNeedToShowBanner(true)
    RxEventBus.getInstance().post(showShareAndEarnBanner)
    (context as BaseActivity).showToast(resultInfo.message)

}

            }
        }
    }

    /**
     * These are server-reported failures after parsing. A failed popup fetch closes the dialog and
     * shows a message only if a ResultInfo came back.
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        (context as BaseActivity).dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.GET_SHARE_POPUP -> {
                val resultInfo = response as? ResultInfo
                SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",false)
                showToshowHomebanner=false
                dismiss()
                if(resultInfo!=null)
                    (context as BaseActivity).showToast(resultInfo.message)
            }
            SpRequestTypes.GET_SHARE_JOIN_RESP -> {
                // This is a hard cast, so a join failure must always carry a ResultInfo.
                val resultInfo = response as ResultInfo
                // Even on a failure path, isSucess set to true is handled as a joined user. Only
                // the banner is hidden, and the popup preference stays true.
                if(resultInfo.isSucess){
                    showToshowHomebanner=false
                    SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",true)
                    dismiss()
                    updateStatusInHome()
                    (context as BaseActivity).showToast(resultInfo.message)
                }else{
                    SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",true)
                    showToshowHomebanner=true
                    updateStatusInHome()
                    (context as BaseActivity).showToast(resultInfo.message)


                }

            }
        }
    }

    /**
     * Only the popup fetch reacts to network errors. A failed join only hides the progress dialog
     * and leaves the dialog open.
     */
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        (context as BaseActivity).dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.GET_SHARE_POPUP -> {
                SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",false)
                showToshowHomebanner=false
                dismiss()
            }
            else ->{}
        }
    }

    /**
     * An auth failure only hides the progress indicator. The dialog stays as it is.
     */
    override fun onAuthFailure(entity: SpRequestEntity?) {
        (context as BaseActivity).dismissProgressDialog()
    }

    /**
     * The event carries the current flag value, and what the subscribers do with it is decided
     * elsewhere.
     */
    fun updateStatusInHome() {
        var showShareAndEarnBanner:ShowShareEarnBanner = ShowShareEarnBanner()
        showShareAndEarnBanner.setNeedToShowBanner(showToshowHomebanner)
        RxEventBus.getInstance().post(showShareAndEarnBanner)
    }

    /**
     * Every dismissal, whatever the path, writes false to "shareAndEarnPopUp" and posts the banner
     * event before the base class finishes dismissing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp",false)
        updateStatusInHome()
        super.onDismiss(dialog)
    }

}
