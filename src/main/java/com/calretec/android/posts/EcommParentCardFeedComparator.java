package com.calretec.android.posts;

import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;

import java.util.Comparator;

public class EcommParentCardFeedComparator implements Comparator<EcommParentCard> {

    @Override
    public int compare(EcommParentCard ecommParentCard, EcommParentCard t1) {
        // Returns 1 only when both cards and their feed posts are non-null and the post ids are
        // equal. Every other pair, including nulls, gives 0.
        if(ecommParentCard != null && t1 != null  && ecommParentCard.getFeedPost() != null  && t1.getFeedPost() != null
                && ecommParentCard.getFeedPost().getId() == t1.getFeedPost().getId()) {
            return 1;
        }
        else{
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof EcommParentCard) {
            ((EcommParentCard) obj).getFeedPost();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
