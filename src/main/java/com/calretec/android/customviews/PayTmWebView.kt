package com.calretec.android.customviews

import android.content.Context
import android.webkit.ValueCallback
import android.webkit.WebView
import com.calretec.android.activities.BaseActivity

class PayTmWebView(context: Context) : WebView(context) {

    internal var context: Context

    init {
        this.context = context
        setCallBackToActivity()
    }

    /**
     * Runs AndroidSuccess() in the page during construction, before anything is loaded.
     */
    fun setCallBackToActivity() {

        evaluateJavascript("javascript:AndroidSuccess();", object : ValueCallback<String> {

            override fun onReceiveValue(value: String?) {
                // Close the hosting activity only once AndroidSuccess() has answered from a loaded
                // page; the empty view answers "null" at once
                if (value != null && value != "null") (context as BaseActivity).finish()
            }
        })
    }
}
