package com.calretec.android.uiTypes.ecommWebView;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;

/**
 * Holds a web banner row: the frame sized to the card, its WebView and the button laid over it.
 */
public class EcommWebViewHolder extends RecyclerView.ViewHolder {
    FrameLayout webLayout;
    WebView webView;
    View button;

    public EcommWebViewHolder(View itemView) {
        super(itemView);
        webLayout = itemView.findViewById(R.id.ecomm_web_layout);
        webView = itemView.findViewById(R.id.ecomm_web_view);
        button = itemView.findViewById(R.id.ecomm_web_button);
    }
}
