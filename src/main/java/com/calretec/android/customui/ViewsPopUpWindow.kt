/*
 * Shows a focusable popup with four text views filled from a Post's purchase, earnings, view and
 * like counts. The views are looked up in the given content view during construction, so that view
 * must contain tv_bought, tv_views, tv_likes and tv_earned. Callers fill it with setDetails and
 * show it with setAnchorView, which places it using the button's position on screen.
 */
package com.calretec.android.customui

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.calretec.android.activities.R
import com.calretec.android.posts.modelObjects.Post

class ViewsPopUpWindow(contentView: View, width: Int, height: Int) :
    PopupWindow(contentView, width, height), View.OnClickListener {

    private var mCallback: Callback? = null

    private val mBoughtTextView: TextView = contentView.findViewById(R.id.tv_bought)
    private val mViewsTextView: TextView = contentView.findViewById(R.id.tv_views)
    private val mLikesTextView: TextView = contentView.findViewById(R.id.tv_likes)
    private val mEarnedTextView: TextView = contentView.findViewById(R.id.tv_earned)


    init {
        /* Dismiss on outside touch and let the popup take focus */
        isOutsideTouchable = true
        isFocusable = true

        /* Set Listener for textViews */
        mBoughtTextView.setOnClickListener(this)
        mViewsTextView.setOnClickListener(this)
        mLikesTextView.setOnClickListener(this)
        mEarnedTextView.setOnClickListener(this)

    }

    interface Callback {
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    fun setAnchorView(viewsButton: TextView, anchorView: View) {
        val location = IntArray(2)
        viewsButton.getLocationOnScreen(location)
        // Adds twice the _8dp dimension and once the _25dp dimension, each cut to whole pixels, to
        // half the button's screen x. A button at x 400 therefore contributes 200 beyond that
        // fixed offset.
        val xPos =
            (2 * anchorView.context.resources.getDimension(R.dimen._8dp)
                .toInt()) + (anchorView.context.resources.getDimension(R.dimen._25dp)
                .toInt()) + location[0] / 2
        // Adds 1.2 times the button height to its top, and the double is truncated by toInt. A 50
        // px button at y 300 gives 360, which is 10 px below its bottom edge.
        val yPos = location[1] + (viewsButton.height + (viewsButton.height * 0.2)).toInt()
        // With NO_GRAVITY, xPos and yPos are taken as offsets from the top-left of the anchor's
        // window.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos)
    }

    fun setDetails(post: Post) {
        // Each count is turned into text with toString and given a fixed label suffix, replacing
        // what the view showed before.
        mBoughtTextView.text = post.noOfPurchase.toString() + " Bought"
        mEarnedTextView.text = post.totalEarning.toString() + " EARNED"
        mViewsTextView.text = post.noOfViews.toString() + " VIEWS"
        mLikesTextView.text = post.noOfLikes.toString() + " Likes"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }
}
