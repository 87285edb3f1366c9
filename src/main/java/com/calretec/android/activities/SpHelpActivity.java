/*
 * Shows one of several web pages in a WebView, picked by boolean flags read from the launching
 * intent's extras or, when there are no extras, from a "fromBlog" query parameter on its data URI.
 * The same flags set the toolbar title. Loading waits for the network: onCreate and the connect
 * and disconnect callbacks all go through checkNetworkConnectedToFragment, which hides or shows
 * the offline banner and starts the load while isDataLoaded is still false. The web client sends
 * mobile user and product links to native screens, using idFromUrl to pull out the id.
 */
package com.calretec.android.activities;

import android.content.Intent;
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

import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;

public class SpHelpActivity extends BaseActivity {

    Toolbar mToolbar;
    LinearLayout networkCheckLayout;
    TextView tvNetworkCheck;
    WebView wv;
    /**
     * Set only in onPageFinished, so until a page has finished loading, every connected event
     * calls showWebView again.
     */
    boolean isDataLoaded = false;
    /**
     * The first true flag wins, in the order money, blog, group details, privacy, earnings; with
     * all false the FAQ page loads. The title chain has no group details case, so that flag alone
     * gives the FAQs title with the blog URL.
     */
    boolean fromMoney = false;
    boolean fromBlog = false;
    boolean fromGroupDetails = false;
    boolean fromPrivacy = false;
    boolean fromEarnings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        // The flag chain below always sets a title, so this one is replaced before the screen is
        // drawn.
        getSupportActionBar().setTitle("Blog");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wv = (WebView) findViewById(R.id.help_webview);
        wv.getSettings().setDisplayZoomControls(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());

        wv.getSettings().setAllowFileAccess(false);

        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setAllowFileAccess(false);
        wv.getSettings().setAllowContentAccess(false);
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);

        networkCheckLayout = (LinearLayout) findViewById(R.id.help_net_connection);
        tvNetworkCheck = (TextView) findViewById(R.id.help_tv_check_networkconnection);
        // When any extras exist, the data URI is not read, and a missing key reads as false. A
        // deep link can only set fromBlog, and an absent parameter defaults to false.
        if (getIntent().getExtras() != null) {
            fromMoney = getIntent().getExtras().getBoolean("fromCalretecMoney");
            fromBlog = getIntent().getExtras().getBoolean("fromBlog");
            fromGroupDetails = getIntent().getExtras().getBoolean("fromGroupDetails");
            fromPrivacy = getIntent().getExtras().getBoolean("fromPrivacy");
            fromEarnings = getIntent().getExtras().getBoolean("fromEarnings");
        } else if (getIntent().getData() != null) {
            fromBlog = getIntent().getData().getBooleanQueryParameter("fromBlog", false);
        }
        if (fromMoney) {
            getSupportActionBar().setTitle("Calretec Money");
        } else if (fromBlog) {
            getSupportActionBar().setTitle("Blog");
        } else if (fromPrivacy) {
            getSupportActionBar().setTitle("Privacy Policy");
        } else if (fromEarnings) {
            getSupportActionBar().setTitle("Calretec Influencer");
        } else {
            getSupportActionBar().setTitle("FAQs");
        }
        // Sets the banner and starts the first load according to the connection state at creation
        // time.
        if (NetworkUtil.isOnline(this)) {
            checkNetworkConnectedToFragment(true);
        } else {
            checkNetworkConnectedToFragment(false);
        }
    }

    @Override
    public void onNetworkConnected(String types, int networkTypeBitMaskValue) {
        // Checking network status here
        checkNetworkConnectedToFragment(true);
    }

    @Override
    public void onNetworkDisconnected(String action) {
        checkNetworkConnectedToFragment(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showWebView() {
        // The progress dialog is dismissed in onPageFinished of the client set below.
        showProgressDialog(true);
        if (fromMoney) {
            wv.loadUrl("https://www.shop.example/m_calretec_money/");
        } else if (fromBlog) {
            wv.loadUrl("http://blog.shop.example");
        } else if (fromGroupDetails) {
            wv.loadUrl("http://blog.shop.example");
        } else if (fromPrivacy) {
            wv.loadUrl("https://www.shop.example/m_privacy");
        } else if (fromEarnings) {
            wv.loadUrl("https://www.shop.example/m_sellerinfo");
        } else {
            wv.loadUrl("https://www.shop.example/m_faq");
        }

        // A new client is installed on each call, so each reload replaces the previous one.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isDataLoaded = true;
                dismissProgressDialog();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(SpHelpActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Mobile user and product links are consumed (return true) and open native
                // screens; other mobile links return false so the WebView loads them itself. Any
                // other URL is loaded into this same view.
                if (url.contains("www.shop.example/mobile/")) {

                    if (url.contains("mobile/user")) {
                        // The user id is passed on as a string, unchanged; a null id still
                        // consumes the click without opening anything.
                        String userId = idFromUrl(url);
                        if (userId != null)
                            SpProfileStoreNewActivity.newProfileStoreActivity(SpHelpActivity.this, userId);
                        return true;
                    } else if (url.contains("mobile/product")) {
                        String productId = idFromUrl(url);
                        if (productId != null) {
                            Intent productIntent = new Intent(SpHelpActivity.this, EcommProductDetailActivity.class);
                            // The id is the text after the first "id=" and before any "&".
                            // Long.valueOf needs it to be digits only, e.g. "...mobile/product?id=42"
                            // gives "42", the string extra the product page reads.
                            productIntent.putExtra("product_id", "" + Long.valueOf(productId));
                            startActivity(productIntent);
                        }
                        return true;
                    }
                } else {
                    view.loadUrl(url);
                }
                return false;
            }
        });
    }

    /**
     * Takes the text after the first "id=" anywhere in the URL, up to the first '&'. For example,
     * "x/mobile/user?id=7&t=1" splits into "x/mobile/user?" and "7&t=1", then cuts to "7". No
     * "id=" at all, or "id=&t=1", returns null. Any "id=" counts, including inside "uid=".
     */
    private String idFromUrl(String url) {
        String[] parts = url.split("id=", 2);
        if (parts.length < 2) {
            return null;
        }
        String id = parts[1];
        int end = id.indexOf('&');
        if (end >= 0) {
            id = id.substring(0, end);
        }
        return id.isEmpty() ? null : id;
    }

    @Override
    public void onProgressBarCancelled() {

    }

    public void checkNetworkConnectedToFragment(boolean networkConnected) {
        // When connected, the banner slides up by its own height and is marked GONE. When
        // disconnected, it is made visible and slides back to 0. A page that has already loaded
        // stays on screen either way.
        if (networkConnected) {
            networkCheckLayout.animate().translationY(-networkCheckLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            networkCheckLayout.setVisibility(View.GONE);
            if (!isDataLoaded) {
                showWebView();
            }
        } else {
            networkCheckLayout.setVisibility(View.VISIBLE);
            networkCheckLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application context is cast to Calretec, so the app's Application class must be Calretec.
        Calretec calretec = ((Calretec) getApplicationContext());
        // The current screen is recorded as the simple class name, "SpHelpActivity".
        calretec.setCurrentActivityName(getClass().getSimpleName());
    }
}
