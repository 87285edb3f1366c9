// Stands in for the Kotlin Android Extensions' generated view accessors of layout paytm_webview_activity.
package kotlinx.android.synthetic.main.paytm_webview_activity

import android.app.Activity
import android.webkit.WebView
import com.calretec.android.activities.R

val Activity.paytmwebview: WebView get() = findViewById<WebView>(R.id.paytmwebview)!!
