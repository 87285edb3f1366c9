/*
 * Shared okhttp MediaType for JSON request bodies in UTF-8.
 */
package com.calretec.android.util;

import okhttp3.MediaType;

public class Consts {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
}
