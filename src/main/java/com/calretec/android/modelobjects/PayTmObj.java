/*
 * Holder for wallet link data with a streaming JSON parser. parseWalletObject reads one object
 * from a JsonReader. It copies the known keys into a new instance and skips everything else.
 */
package com.calretec.android.modelobjects;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.util.DebugLog;

public class PayTmObj {
    String txtToken;
    String amount;
    String state;
    String userToken;

    public String getTxtToken() {
        return txtToken;
    }

    public void setTxtToken(String txtToken) {
        this.txtToken = txtToken;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    boolean isLinked;

    public boolean isLinked() {
        return isLinked;
    }

    public void setLinked(boolean linked) {
        isLinked = linked;
    }

    /**
     * Returns an empty instance when the reader has no next token or the value is JSON null, and
     * null if any read throws. It leaves the object's closing brace unread, so the caller must
     * call endObject before reading on.
     */
    public static PayTmObj parseWalletObject(JsonReader reader) {

        PayTmObj pObj = new PayTmObj();
        try {
            if (reader.hasNext()) {
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // Null values are consumed and leave the field at its default, null or
                        // false.
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                        } else if (name.equals("txt_token")) {
                            pObj.setTxtToken(reader.nextString());
                        }else if (name.equals("is_linked")) {
                            pObj.setLinked(reader.nextBoolean());
                        }else if (name.equals("user_token")) {
                            pObj.setUserToken(reader.nextString());
                        }else if (name.equals("state")) {
                            pObj.setState(reader.nextString());
                        } else {
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                        }
                    }
                }
            }
            return pObj;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return null;
    }
}
