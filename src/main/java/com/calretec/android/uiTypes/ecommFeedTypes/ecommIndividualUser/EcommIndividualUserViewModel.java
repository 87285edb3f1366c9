/*
 * Wraps one EcommChildCard for an individual-user row; the renderer reads the card's UserInfo
 * through getEcommChildCard.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser;

import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommIndividualUserViewModel implements ViewModel {
    EcommChildCard ecommChildCard;
    public EcommIndividualUserViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }
}
