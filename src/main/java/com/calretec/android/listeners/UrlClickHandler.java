/*
 * Callbacks for a clicked link's URI and for a view click that carries a flag.
 */
package com.calretec.android.listeners;

import android.net.Uri;

public interface UrlClickHandler {
    public abstract void onUrlClicked(Uri uri);
    public abstract void onViewClicked(boolean enable);
}
