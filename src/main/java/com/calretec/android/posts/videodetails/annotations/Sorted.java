package com.calretec.android.posts.videodetails.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks elements that should be kept sorted in the given order.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface Sorted {
    /**
     * ASCENDING applies when no order is given.
     */
    Order order() default Order.ASCENDING;

    public enum Order {
        ASCENDING,
        DESCENDING,
        UNSORTED
    }

}
