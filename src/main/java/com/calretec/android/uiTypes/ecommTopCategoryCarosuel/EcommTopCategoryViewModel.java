package com.calretec.android.uiTypes.ecommTopCategoryCarosuel;

import android.content.Context;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;

/**
 * Wraps one card for the renderer and rescales the card's size to this device when it is built.
 */
public class EcommTopCategoryViewModel implements ViewModel {

  EcommChildCard ecommChildCard;

  private CardTrackInfo cardTrackInfo;

  public CardTrackInfo getCardTrackInfo() {
    return cardTrackInfo;
  }

  public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
    this.cardTrackInfo = cardTrackInfo;
  }

  /**
   * Overwrites the card's own width and height with pixel values. Passing the same card in again
   * would scale it a second time.
   */
  public EcommTopCategoryViewModel(Context context,EcommChildCard ecommChildCard) {

    this.ecommChildCard = ecommChildCard;

    int screenWidth = DensityUtils.getDisplayWidth(Calretec.getContext());

    //If width and height parameter has provided then the calculation for the img W and H done based on the device pixel density
    if (ecommChildCard.getWidth() != 0){
      //Calculate the img width based on the screen_width_refferecen (base)
      //rescale the img_width based on the device pixel density
      screenWidth = (ecommChildCard.getWidth() * screenWidth)/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
    }
    //calculate the rescaled height
    //aspect_ratio is preserved, target_height/target_width = img_height/img_width
    int screenHeight = ecommChildCard.getWidth() != 0
        ? (screenWidth * ecommChildCard.getHeight()) / ecommChildCard.getWidth()
        : ecommChildCard.getHeight();

    ecommChildCard.setWidth(screenWidth);
    ecommChildCard.setHeight(screenHeight);

  }


  public EcommChildCard getEcommChildCard() {
    return ecommChildCard;
  }

  public void setEcommChildCard(EcommChildCard ecommChildCard) {
    this.ecommChildCard = ecommChildCard;
  }
}
