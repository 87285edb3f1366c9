/*
 * Shows the views-detail popup for a post. It inflates R.layout.views_pop_up, wraps it in a
 * ViewsPopUpWindow sized to fit its content, anchors it using the button and the anchor view, and
 * then fills it from the Post.
 */
package com.calretec.android.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calretec.android.activities.R
import com.calretec.android.customui.ViewsPopUpWindow
import com.calretec.android.posts.modelObjects.Post

class PopUpViewHelper {
    companion object Factory {
        /**
         * Each call returns a new helper, because the helper keeps no state between calls.
         */
        fun create(): PopUpViewHelper = PopUpViewHelper()
    }
    fun showViewsDetailPopUp(context: Context, viewsButton: TextView, anchorView: View, post : Post){
        // The layout is inflated with a null parent, so layout params on its root are not applied.
        // The window's wrap-content size sets its dimensions instead.
        val popUpView = LayoutInflater.from(context).inflate(R.layout.views_pop_up, null)
        val viewsPopUpWindow = ViewsPopUpWindow(popUpView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        viewsPopUpWindow.setAnchorView(viewsButton, anchorView)
        viewsPopUpWindow.setDetails(post)
    }
}
