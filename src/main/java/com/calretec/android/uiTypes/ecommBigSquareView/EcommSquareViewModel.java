/*
 * Holds the data for one square card: either a plain image URL with its size, or an EcommChildCard
 * from which the size and the number of click targets are derived. The child-card constructor
 * writes a square size back into the card and counts its clicks once, so the renderer reads
 * noOfClicks without recomputing. Track info is set separately and is read and updated by the
 * renderer's button handlers.
 */
package com.calretec.android.uiTypes.ecommBigSquareView;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommSquareViewModel implements ViewModel {

    /**
     * Read directly by EcommSquareViewRender to choose which button layouts to show; it stays 0
     * when the URL constructor is used.
     */
    int noOfClicks;
    String imageUrl;
    float imageWidth;
    float imageHeight;

    EcommChildCard ecommChildCard;
    CardTrackInfo mCardTrackInfo;
    private String source;

    public CardTrackInfo getCardTrackInfo() {
        return mCardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo trackInfo) {
        this.mCardTrackInfo = trackInfo;
    }

    /**
     * Fills only the image fields, leaving ecommChildCard, source and noOfClicks at their
     * defaults.
     */
    public EcommSquareViewModel(String imageUrl, float imageWidth, float imageHeight){
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public EcommSquareViewModel(EcommChildCard ecommChildCard, String source){
        this.ecommChildCard = ecommChildCard;
        this.source=source;
        // square card: both sides take the display width
        int width = DensityUtils.getDisplayWidth(Calretec.getContext());
        int height = DensityUtils.getDisplayWidth(Calretec.getContext());
        // Writes into the card that was passed in, so any other holder of the same card object
        // sees the new size.
        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(height);
        // The count is taken once here with null as the handler's first argument. In the renderer,
        // 0 hides the buttons, 1 shows the first layout, and 2 or 3 show both layouts.
        noOfClicks = new EcommClicksHandler(null, source).getNoOfClicksInView(ecommChildCard);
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

    public EcommChildCard getEcommChildCard(){
        return ecommChildCard;
    }

}
