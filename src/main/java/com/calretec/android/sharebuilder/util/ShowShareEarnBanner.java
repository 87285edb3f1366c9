package com.calretec.android.sharebuilder.util;

/**
 * Bus event that tells the home feed whether to show the share-and-earn banner.
 */
public class ShowShareEarnBanner {

    private boolean needToShowBanner;

    public boolean isNeedToShowBanner() {
        return needToShowBanner;
    }

    public void setNeedToShowBanner(boolean needToShowBanner) {
        this.needToShowBanner = needToShowBanner;
    }
}
