/*
 * Shows a web page in the app, taking its URL and toolbar title from intent extras. onCreate sets
 * up the WebView and then calls checkNetworkConnectedToFragment with the current connectivity, and
 * the network callbacks call it again on each change. When the device is online and nothing has
 * loaded yet, showWebView loads the URL with extra headers and installs a client that routes every
 * link: shop mobile links open native screens, same-origin links reload with the headers, and any
 * other link loads without them. isDataLoaded, set when a page finishes, stops a reconnect from
 * reloading. Back steps through the WebView history first.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.calretec.android.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;

import java.util.HashMap;

public class SpBrowserActivity extends BaseActivity {
    WebView wv;
    LinearLayout networkCheckLayout;
    TextView tvNetworkCheck;
    /**
     * Set in onPageFinished; checked in checkNetworkConnectedToFragment so a page is loaded only
     * once.
     */
    boolean isDataLoaded = false;
    Toolbar mToolbar;
    boolean fromMoney = false;
    boolean fromBlog = false;
    /**
     * Stays null when the intent has no extras, which makes isSameOrigin return false for every
     * link.
     */
    String url = null;
    String title = null;
    String TAG = SpBrowserActivity.class.getSimpleName();

    public static void newActivity(Activity activity, String url, String title) {
        Intent i = new Intent(activity, SpBrowserActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        wv = (WebView) findViewById(R.id.help_webview);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setSupportMultipleWindows(false);
        // Replaced by the routing client in showWebView once the page is loaded.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        // Replaces the whole default user-agent string, not just a suffix.
        wv.getSettings().setUserAgentString("Calretec");
        wv.getSettings().setDisplayZoomControls(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setAllowContentAccess(false);

        networkCheckLayout = (LinearLayout) findViewById(R.id.help_net_connection);
        tvNetworkCheck = (TextView) findViewById(R.id.help_tv_check_networkconnection);

        // The title becomes an empty string when the extras lack "title", but stays null when
        // there are no extras at all.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getExtras().getString("title");
            } else title = "";
        }

        getSupportActionBar().setTitle(title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (NetworkUtil.isOnline(this))
            checkNetworkConnectedToFragment(true);
        else checkNetworkConnectedToFragment(false);

    }

    /**
     * A reconnect hides the offline banner and loads the page if it has not loaded yet.
     */
    @Override
    public void onNetworkConnected(String event, int value) {
        checkNetworkConnectedToFragment(true);

    }

    @Override
    public void onNetworkDisconnected(String event) {
        checkNetworkConnectedToFragment(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * The progress dialog shown here is dismissed only by onPageFinished in the client set below.
     */
    private void showWebView() {
        showProgressDialog(true);
        wv.loadUrl(url, getHeadersList());
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isDataLoaded = true;
                dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(SpBrowserActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String href) {
                // Shop mobile links use their "id" query parameter to open a native profile or
                // product screen and close this browser; a matching link without an id goes to an
                // external viewer.
                if (href.contains("www.shop.example/mobile/")) {
                    String linkId = Uri.parse(href).getQueryParameter("id");
                    if (href.contains("mobile/user") && linkId != null) {
                        SpProfileStoreNewActivity.newProfileStoreActivity(SpBrowserActivity.this, linkId);
                        finish();
                    } else if (href.contains("mobile/product") && linkId != null) {
                        Intent in = new Intent(SpBrowserActivity.this, EcommProductDetailActivity.class);
                        // Long.valueOf normalizes the id, so "0042" is passed as "42"; a
                        // non-numeric id throws NumberFormatException.
                        in.putExtra("product_id", "" + Long.valueOf(linkId));
                        startActivity(in);
                        finish();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                    }
                } else if (isSameOrigin(href)) {
                    view.loadUrl(href, getHeadersList());
                } else {
                    view.loadUrl(href);
                }
                DebugLog.d("STRING URL: " + href);
                // Returning true means the WebView never navigates by itself; every link is
                // handled by the branches above.
                return true;
            }
        });
    }

    /**
     * When offline, the banner is made visible and slides to its resting position; when online, it
     * slides up by its own height, is set to GONE and the page loads if needed.
     */
    public void checkNetworkConnectedToFragment(boolean networkConnected) {
        if (!networkConnected) {
            networkCheckLayout.setVisibility(View.VISIBLE);
            networkCheckLayout.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .start();
        } else {
            networkCheckLayout.animate()
                    .translationY(-networkCheckLayout.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2))
                    .start();
            networkCheckLayout.setVisibility(View.GONE);
            if (!isDataLoaded) showWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history only while the WebView has focus and history; otherwise
        // the activity closes normally.
        if (wv.isFocused() && wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isSameOrigin(String href) {
        if (url == null || href == null) return false;
        Uri base = Uri.parse(url);
        Uri target = Uri.parse(href);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * Built anew on each call, so the cookie value is read fresh from preferences under "COOKIE".
     */
    private HashMap getHeadersList() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Token <API_TOKEN>");
        headers.put("Cookies", SpSharedPreferences.getInstance(this).getString("COOKIE"));
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
        headers.put("Calretec-App-Platform", "android");
        return headers;
    }
}
