/*
 * Model for one landscape banner. Its constructors scale the image to the display width while
 * keeping its proportions, and they record how many clickable areas the banner has. The renderer
 * uses that count to decide how many overlay buttons to show, and its click handlers read and
 * write back the CardTrackInfo.
 */
package com.calretec.android.uiTypes.ecommSingleRectBanner;

import android.content.Context;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DensityUtils;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommSingleRectViewModel implements ViewModel {
    int imageWidth;
    int imageHeight;
    float aspectRatio;
    String imageUrl;
    int noOfClicks;
    private String source;
    EcommChildCard ecommChildCard;

    CardTrackInfo cardTrackInfo;

    /**
     * Returns a new empty CardTrackInfo when none was set, so callers always get a non-null
     * object. Changes made to that new object are kept only if it is passed back through
     * setCardTrackInfo.
     */
    public CardTrackInfo getCardTrackInfo() {
        if (cardTrackInfo!=null){
            return cardTrackInfo;
        }else {
            return new CardTrackInfo();
        }
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommSingleRectViewModel(String imageUrl, float aspectRatio, int noOfClicks) {
        this.imageUrl = imageUrl;
        this.aspectRatio = aspectRatio;
        this.noOfClicks =noOfClicks;
    }
    /**
     * Scales the given card in place. With a display width of 1080, a 600x300 card becomes
     * 1080x540 (1080*300/600). Multiplying before dividing limits integer rounding, and a card
     * width of 0 throws ArithmeticException. The click count comes from EcommClicksHandler.
     */
    public EcommSingleRectViewModel(Context context, EcommChildCard ecommChildCard,String source) {
        this.ecommChildCard = ecommChildCard;
        this.source = source;
        int fullWidthHeight = DensityUtils.getDisplayWidth(context);
        int newColoringHeight = fullWidthHeight*ecommChildCard.getHeight()/ecommChildCard.getWidth();
        ecommChildCard.setWidth(fullWidthHeight);
        ecommChildCard.setHeight(newColoringHeight);
        EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(null,source);
        noOfClicks = ecommClicksHandler.getNoOfClicksInView(ecommChildCard);
    }
    /**
     * Example: with display width 1080 and an original of 400x200, imageHeight becomes 540 and
     * aspectRatio becomes 1080/540 = 2.0. The ratio is recomputed from the scaled sizes instead of
     * being taken from the argument.
     */
    public EcommSingleRectViewModel(Context context, String imageUrl, int originalWidth, int originalHeight, float aspectRatio, int noOfClicks) {
        this.imageUrl = imageUrl;
        int fullWidthHeight = DensityUtils.getDisplayWidth(context);
        imageWidth = fullWidthHeight;
        imageHeight = fullWidthHeight*originalHeight/originalWidth;
        this.aspectRatio = (float) fullWidthHeight / imageHeight;
        this.noOfClicks =noOfClicks;

    }

    public int getNoOfClicks() {
        return noOfClicks;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }
}
