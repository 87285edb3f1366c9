/*
 * Mutable wrapper that carries one ReviewObj to the review renderer. Its ReviewObj stays null
 * until setReviewObj is called.
 */
package com.calretec.android.uiTypes.ecommReview;

import com.calretec.android.modelobjects.ReviewObjects.ReviewObj;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommReviewViewModel implements ViewModel {
    ReviewObj reviewObj;

    public ReviewObj getReviewObj() {
        return reviewObj;
    }

    public void setReviewObj(ReviewObj reviewObj) {
        this.reviewObj = reviewObj;
    }
}
