/*
 * Builds temporary chat image message IDs: the sp_temp_image_ prefix followed by a random
 * 36-character UUID.
 */
package com.calretec.android.util;

import java.util.UUID;

public class IdGenerateUtil {

    public static final String SP_TEMP_IMAGE_ID = "sp_temp_image_";
    public static final String SP_TEMP_ID = "sp_temp_";

    public static String getTempChatImageMsgId() {
        return String.format("%s%s", SP_TEMP_IMAGE_ID, UUID.randomUUID().toString());
    }

}
