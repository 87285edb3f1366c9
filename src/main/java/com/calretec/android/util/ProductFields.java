/*
 * Eight product attribute keys, from description to colour, whose ordinals follow declaration
 * order.
 */
package com.calretec.android.util;

public enum ProductFields {
    P_DESC,
    P_CONDITION,
    P_SIZE,
    P_AUTHOR,
    P_EXPIRY,
    P_PHONE_MODEL,
    P_BRAND,
    P_COLOUR;
}
