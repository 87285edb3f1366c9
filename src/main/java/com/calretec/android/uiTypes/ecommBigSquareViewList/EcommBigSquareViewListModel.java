/*
 * Holds the image URL and the pixel size one square item is drawn at. A width or height of zero or
 * less makes the renderer fall back to a full-width square.
 */
package com.calretec.android.uiTypes.ecommBigSquareViewList;

import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommBigSquareViewListModel implements ViewModel {

    String imageUrl;
    float imageWidth;
    float imageHeight;

    public EcommBigSquareViewListModel(String imageUrl, float imageWidth, float imageHeight) {
        this.imageUrl = imageUrl;
        this.imageWidth =imageWidth;
        this.imageHeight = imageHeight;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }
}
