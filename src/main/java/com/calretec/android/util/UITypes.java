/*
 * Declares integer codes for six item layouts, 0x01 to 0x06, which implementers report through
 * getUITypes.
 */
package com.calretec.android.util;

public interface UITypes {
    public static final int PRODUCT_RECT_ITEM = 0x01;
    public static final int ECOM_MEDIUM_RECT_ITEM = 0x02;
    public static final int ECOM_LARGE_RECT_ITEM = 0x03;
    public static final int ECOM_HORZ_LONG_RECT_ITEM = 0x04;
    public static final int ECOM_VER_LONG_RECT_ITEM = 0x05;
    public static final int ECOM_CAROUSEL_RECT_ITEM = 0x06;

    int getUITypes();
}
