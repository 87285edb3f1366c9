/*
 * Holds one grid banner cell's image URL, set only through the constructor and read back through
 * getImageUrl.
 */
package com.calretec.android.uiTypes.ecommGridBanner;

import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommGridBannerViewModel implements ViewModel {
    String ImageUrl = "";

    public EcommGridBannerViewModel(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
