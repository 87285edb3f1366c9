/*
 * Shows a bottom-sheet dialog that takes the user through rating an order, writing feedback and
 * seeing a thank-you message, and can then prompt for a store review. The submit button moves
 * between these steps by checking which of the three layouts is shown. The rating list's adapter
 * reports each selection back through onRatingChanged, which updates the emoji and title.
 * Submitting posts the rating and text through the API manager with this dialog as the callback,
 * and a successful parsed result switches to the thank-you layout and clears the user's pending
 * review.
 */
package com.calretec.android.customviews

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calretec.android.activities.BaseActivity
import com.calretec.android.activities.R
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.UserOrderReview
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.util.NetworkUtil
import com.calretec.android.util.SpSharedPreferences
import com.calretec.android.util.Calretec

import kotlinx.android.synthetic.main.valuable_feedback_popup.*

class RatingDialog(var activity: BaseActivity, var review: UserOrderReview) :
    BottomSheetDialog(activity, R.style.AppTheme_Translucent),
    OnRatingChangeListener,
    SpVolleyCallback {
    // Maps the selected rating to an emoji: 0 angry, 1–5 inverted, 6–8 smile, anything else
    // loving. The title uses a separate cut-off, so a rating of 7 shows the smile emoji with the
    // respAw title, while 8 shows the smile emoji with the respGreat title.
    override fun onRatingChanged(rating: Int) {
        if (rating == 0) {
            valuable_fb_smily_img.setImageResource(R.drawable.emoji_angry)
        } else if (rating > 0 && rating < 6) {
            valuable_fb_smily_img.setImageResource(R.drawable.emoji_inverted)
        } else if (rating > 5 && rating < 9) {
            valuable_fb_smily_img.setImageResource(R.drawable.emoji_smile)
        } else {
            valuable_fb_smily_img.setImageResource(R.drawable.emoji_loving)
        }
        if (rating < 8) {
            reviewTitle.text = review.respAw.title
        } else {
            reviewTitle.text = review.respGreat.title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.valuable_feedback_popup)
        // The layout is full width and sized to its content, and gravity pins it to the bottom of
        // the screen.
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window!!.setGravity(Gravity.BOTTOM)
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close button or the final Okay step.
        setCancelable(false)

        window!!.setBackgroundDrawable(ColorDrawable().apply {
            setTint(ContextCompat.getColor(context, R.color.transparent))
        })

        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        valuable_fb_rating.layoutManager = manager
        // The adapter calls back into this dialog, and its selectedPosition is later sent to the
        // server as the rating value.
        var ratingAdapter = RatingAdapter(11, context, this)
        valuable_fb_rating.adapter = ratingAdapter

        btSubmit.setOnClickListener {
            // Exactly one step layout is expected to be visible, and each click acts only on that
            // step; a selectedPosition of -1 means no rating has been picked yet.
            if (rating_layout.isShown) {
                if (ratingAdapter.selectedPosition != -1) {
                    rating_layout.visibility = View.GONE
                    review_layout.visibility = View.VISIBLE
                } else {
                    activity.showToast("Select rating")
                }
            } else if (review_layout.isShown) {
                // Feedback that is empty is rejected, but whitespace-only text passes this check.
                val isEmptyFeedback = etReview.text.isEmpty()
                if (!isEmptyFeedback) {
                    sendRatingDataToServer(
                        ratingAdapter.selectedPosition,
                        etReview.text.toString()
                    )
                } else {
                    activity.showToast("Give feedback")
                }
            } else if (thanku_layout.isShown) {
                // The store prompt appears only for positions 8 and above, and only while the flag
                // is true; only tapping Rate Us in showDialog sets it to false.
                if (SpSharedPreferences.getInstance(activity)
                        .getBoolean("ratingNotShowedFlag") &&
                    ratingAdapter.selectedPosition > 7
                ) {
                    showDialog()
                }
                dismiss()
                review_layout.visibility = View.GONE
            }
        }

        valuable_fb_close.setOnClickListener {
            dismiss()
        }
    }

    // When the device is offline this does nothing and shows no message, so the dialog stays on
    // the review step. Results arrive through the SpVolleyCallback methods below.
    fun sendRatingDataToServer(rating: Int, reviewText: String) {
        if (NetworkUtil.isOnline(context)) {
            activity.showProgressDialog()
            SpApiManager.getInstance(context)
                .postOrderReview(this, review.orderId, review.lineId, rating, reviewText)
        }
    }


    override fun onAuthFailure(entity: SpRequestEntity?) {}
    // Every outcome dismisses the progress dialog. Only a successful ResultInfo for
    // POST_REVIEW_DATA advances to the thank-you step, relabels the button, and saves the user
    // with orderReview cleared.
    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        activity.dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.POST_REVIEW_DATA -> {
                response?.let {
                    if (it is ResultInfo) {
                        if (it.isSucess) {
                            thankuMsg.text = it.message
                            thanku_layout.visibility = View.VISIBLE
                            review_layout.visibility = View.GONE
                            btSubmit.text = "Okay"
                            var user = (activity.application as Calretec).user_2
                            user.orderReview = null
                            (activity.application as Calretec).setUser(user)
                        }
                    }
                }

            }
        }
    }

    override fun onRequestSuccessFull(
        requestType: SpRequestTypes?,
        response: SpInputStreamMarkerInterface?
    ) {
    }

    // On a network error the review step stays visible, so the user can submit again.
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        activity.showToast("Please try later")
        activity.dismissProgressDialog()
    }

    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        activity.dismissProgressDialog()
    }

    // Tries the store app's market URI first and falls back to the web listing when no activity
    // can handle it.
    fun showAlertDialog() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
        builder.setTitle("Rate Us")
        builder.setMessage("We're so happy that you like Calretec! \nPlease rate us on the play store.")
        builder.setPositiveButton("Rate Us") { dialog, which ->
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }
        }
        builder.setNeutralButton("Not Now") { dialog, which -> }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    // Uses a custom layout with the same market-then-web fallback as showAlertDialog. Not Now
    // leaves the preference flag set, so the prompt can appear again after a later high rating.
    private fun showDialog() {
        val dialog = Dialog(activity, R.style.CustomAlertDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.playstore_rate_dialog)

        val notNowView = dialog.findViewById(R.id.tvNotNow) as CustomTextView
        val rateUsView = dialog.findViewById(R.id.tvRateUs) as CustomTextView
        notNowView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        rateUsView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.packageName)
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                        )
                    )
                }
                SpSharedPreferences.getInstance(activity)
                    .put("ratingNotShowedFlag", false)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

}
