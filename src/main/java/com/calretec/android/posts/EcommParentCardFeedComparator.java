package com.calretec.android.posts;

import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;

import java.util.Comparator;

public class EcommParentCardFeedComparator implements Comparator<EcommParentCard> {

    @Override
    public int compare(EcommParentCard ecommParentCard, EcommParentCard t1) {
        // Orders cards by feed post id. Cards that are null or have no feed post come first and
        // compare as equal to each other.
        if(ecommParentCard != null && t1 != null  && ecommParentCard.getFeedPost() != null  && t1.getFeedPost() != null) {
            return Long.compare(ecommParentCard.getFeedPost().getId(), t1.getFeedPost().getId());
        }
        else{
            return Boolean.compare(ecommParentCard != null && ecommParentCard.getFeedPost() != null,
                    t1 != null && t1.getFeedPost() != null);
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
