package com.calretec.android.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar

import com.calretec.android.network.SpRequestUrls
import com.calretec.android.util.DebugLog
import com.calretec.android.util.EcommCardCommonDialog
import kotlinx.android.synthetic.main.paytm_webview_activity.*

/*
this class is used to implement paytm
* */
class PayTmWebViewActivity : BaseActivity() {
    // Set from the intent extras in onCreate, then URL-encoded into the redirect query by
    // prepareTransUrl, so the extras must be read before that method is called.
    internal var userToken: String? = null
    internal var orderId: String? = null
    internal var uId: String? = null
    internal var mobile: String? = null
    internal var email: String? = null
    internal var amount: String? = null
    lateinit var toolbar: Toolbar
    // Appended to the query without encoding, unlike the other values.
    internal var platform = "ANDROID"
    internal var seperator = "&"
    internal var equalsTo = "="
    // Built once by initiateDialog and shown on each back press.
    internal var ecommCommonDialog: EcommCardCommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paytm_webview_activity)
        toolbar = getDefaultToolbar()
        initializeViews()
        // The !! throws if the activity was started without any extras.
        userToken = intent.getExtras()!!.getString("user_token")
        orderId = intent.getExtras()!!.getString("order_id")
        uId = intent.getExtras()!!.getString("uid")
        mobile = intent.getExtras()!!.getString("mobile")
        email = intent.getExtras()!!.getString("email")
        amount = intent.getExtras()!!.getString("amount")
        initiateDialog()
        paytmwebview.getSettings().setJavaScriptEnabled(true)
        paytmwebview.getSettings().setLoadWithOverviewMode(true)
        paytmwebview.getSettings().setUseWideViewPort(true)
        paytmwebview.getSettings().setUserAgentString("Android WebView")
        paytmwebview.getSettings().setDisplayZoomControls(true)
        paytmwebview.getSettings().setPluginState(WebSettings.PluginState.ON)
        paytmwebview.getSettings().setJavaScriptEnabled(true)
        paytmwebview.setWebChromeClient(WebChromeClient())
        paytmwebview.getSettings().setAllowFileAccess(true)
        paytmwebview.getSettings().setDomStorageEnabled(true)
        paytmwebview.getSettings().setLoadWithOverviewMode(true)
        paytmwebview.getSettings().setAllowFileAccess(true)
        paytmwebview.getSettings().setAllowContentAccess(true)
        // Page script reaches WebAppInterface under the name "Android", for example
        // Android.androidOnSuccess(data).
        paytmwebview.addJavascriptInterface(WebAppInterface(this), "Android")
        paytmwebview.setWebViewClient(object : WebViewClient() {
            // Dismisses the progress dialog shown just before the first load; this runs after
            // every finished page, including redirects.
            public override fun onPageFinished(view: WebView, url: String) {
                dismissProgressDialog()
            }

            public override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {

            }

            // Returning true tells the WebView the app handled the URL, which is then loaded into
            // the same view.
            public override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("android://success#", true)) {
                    finish()
                    return false
                } else {
                    view.loadUrl(url)
                    return true
                }
            }
        })
        paytmwebview.evaluateJavascript(
            "javascript:AndroidSuccess();",
            object : ValueCallback<String> {
                public override fun onReceiveValue(s: String?) {
                    DebugLog.d("STRING URL: " + s)
                }
            })
        // prepareTransUrl rebuilds the string on each call, so the logged URL matches the loaded
        // one only while the fields stay unchanged.
        DebugLog.d("STRING URL: " + prepareTransUrl())
        showProgressDialog()
        paytmwebview.loadUrl(prepareTransUrl())
    }

    fun initializeViews() {
        BaseActivity.getToolbarTitleView(this, getDefaultToolbar())

        BaseActivity.getToolbarTitleView(this , toolbar)
        getSupportActionBar()!!.setTitle("PayTm")

        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
    }

    // Each value is joined as key=value with "&". For example, userToken "a b" becomes
    // "user_token=a%20b" and is followed by "&order_id=..." and "&platform=ANDROID".
    fun prepareTransUrl() : String{
        var redirectURl = SpRequestUrls.outsideHost("api.shop.example") + "paytm/v1/redirect/?user_token"+equalsTo+Uri.encode(userToken)+seperator+"order_id" +equalsTo+ Uri.encode(orderId)+seperator+"platform" +equalsTo+ platform+seperator+"uid" +equalsTo+ Uri.encode(uId) + seperator+"mobile" +equalsTo+ Uri.encode(mobile) + seperator+"email" +equalsTo+ Uri.encode(email) + seperator+"amount" +equalsTo+ Uri.encode(amount)
        return  redirectURl
    }

    override fun onProgressBarCancelled() {
        TODO("not implemented")
    }

    private fun initiateDialog() {
        ecommCommonDialog = EcommCardCommonDialog(
            this,
            object : EcommCardCommonDialog.DialogClickListeners {
                // The yes choice is the only path from the back key that closes the activity.
                override fun clickedOnYesBtn() {
                    finish()
                }

                override fun clickedOnNoBtn() {

                }

            },
            true
        )
        ecommCommonDialog?.setDialogWithTitle("Do you want to cancel the transaction?")
    }

    // super is not called, so the back key never closes the activity directly.
    override fun onBackPressed() {
        ecommCommonDialog?.show()
    }

    private fun isPaymentOrigin(url: String?): Boolean {
        if (url == null) return false
        val current = Uri.parse(url)
        val base = Uri.parse(prepareTransUrl())
        return "https".equals(current.scheme, true) && current.host != null &&
                current.host.equals(base.host, true)
    }

    // Methods marked @JavascriptInterface are callable from page script. These calls arrive off
    // the main thread, which is why androidOnSuccess switches to the UI thread before reading the
    // WebView's URL.
    inner class WebAppInterface(internal var mContext: Context) {
        @JavascriptInterface
        fun androidOnSuccess(data: String) {
            runOnUiThread {
                if (isPaymentOrigin(paytmwebview.url)) {

                    val resultIntent = Intent()
                    resultIntent.putExtra("status", data)
                    setResult(RESULT_OK, resultIntent)
                    finish()

                }
            }
        }
    }
}
