/*
 * Holds one banner card, and when built from a card, rescales the card's width and height in place
 * to display pixels.
 */
package com.calretec.android.uiTypes.ecommLandscapeThinImageBanner;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommLandscapeThinBannerViewModel implements ViewModel {
  EcommChildCard ecommChildCard;
  CardTrackInfo cardTrackInfo;

  public CardTrackInfo getCardTrackInfo() {
    return cardTrackInfo;
  }

  public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
    this.cardTrackInfo = cardTrackInfo;
  }

  public EcommLandscapeThinBannerViewModel(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  String imageUrl;

  public EcommLandscapeThinBannerViewModel(EcommChildCard ecommChildCard) {

    this.ecommChildCard = ecommChildCard;
    int width = DensityUtils.getDisplayWidth(Calretec.getContext());
    // A nonzero card width is a share of the reference width: half the reference on a 1080 px
    // display gives 540 px. The height keeps the card's ratio, so a height of 1/4 the width gives
    // 135. A zero width keeps the full display width and the raw height.
    if (ecommChildCard.getWidth() != 0) {
      width = width * ecommChildCard.getWidth() / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
    }
    int height = ecommChildCard.getWidth() != 0
        ? width * ecommChildCard.getHeight() / ecommChildCard.getWidth()
        : ecommChildCard.getHeight();
    // The passed card is changed in place, so building a second model from the same card scales
    // the already scaled values again.
    ecommChildCard.setWidth(width);
    ecommChildCard.setHeight(height);
  }

  public EcommChildCard getEcommChildCard() {
    return ecommChildCard;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
