/*
 * Wraps one EcommChildCard for the adapter. The item renderer reads the card's image, width and
 * height, and passes this same model back when the card is clicked.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommCardItemsView;

import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommCardItemViewModel implements ViewModel {

    EcommChildCard ecommChildCard;

    public EcommCardItemViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }
}
