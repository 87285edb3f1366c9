/*
 * Declares string constants for event parameter names: search text, content and product ids,
 * revenue, currency and registration method.
 */
package com.calretec.android.util;

public interface EventParameterName {

    public final static String SEARCH_TEXT = "search_text";
    public final static String CONTENT_ID = "content_id";
    public final static String PRODUCT_ID = "product_id";
    public final static String REVENUE = "revenue";
    public final static String CURRENCY = "currency";
    public final static String REGISTRATION_METHOD = "registration_method";

}
