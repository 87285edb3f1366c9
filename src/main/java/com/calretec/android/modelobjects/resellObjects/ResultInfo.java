package com.calretec.android.modelobjects.resellObjects;

import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope: "is_success", "message" and "data". Filled by readResultInfo in the parser,
 * or by Gson from the whole reply, where "data" has already been rewritten as a string.
 */
public class ResultInfo {

    /**
     * Boxed: a reply without "is_success" leaves it null.
     */
    @SerializedName("is_success")
    private Boolean isSucess;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private String data;

    public Boolean getIsSucess() {
        return isSucess;
    }

    public void setIsSucess(Boolean isSucess) {
        this.isSucess = isSucess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }
}
