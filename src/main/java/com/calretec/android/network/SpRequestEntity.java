/*
 * Describes one outgoing HTTP request: type, numeric method code, URL, optional params, headers, a
 * raw body and a request JSON object. Callers build it with the constructor, then fill it through
 * setters. The setJsonBody overloads turn JSON or text into UTF-8 bytes. setHeaders adds an
 * Accept-Encoding entry to the map it is given. getTotalJsonObj builds a wrapper object and does
 * not change this entity.
 */
package com.calretec.android.network;

import android.text.TextUtils;

import com.calretec.android.util.DebugLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpRequestEntity {
    private String url = null;
    private Map<String, String> params = null;
    private Map<String, String> headers = null;
    /**
     * Package-visible; written only by setNotesParams and never read in this class.
     */
    String notaParams;
    /**
     * Numeric method code taken as given; this class does not check it.
     */
    private int requestMethod = 0;
    private SpRequestTypes requestType;
    private byte[] body = null;
    private JSONObject requestObj = null;

    public static final String KEY_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String VALUE_ACCEPT_ENCODING =
            "gzip,deflate,sdch";

    public SpRequestEntity(SpRequestTypes requestType, int requestMethod, String url) {
        super();
        this.setRequestType(requestType);
        this.requestMethod = requestMethod;
        this.url = url;
    }

    public JSONObject getRequestObj() {
        return requestObj;
    }

    public void setRequestObj(JSONObject requestObj) {
        this.requestObj = requestObj;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setNotesParams(String param) {
        notaParams = param;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Writes into the caller's map, replacing any existing Accept-Encoding value. A null map
        // throws NullPointerException, and an unmodifiable map throws
        // UnsupportedOperationException.
        headers.put(KEY_ACCEPT_ENCODING, VALUE_ACCEPT_ENCODING);
        this.headers = headers;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public SpRequestTypes getRequestType() {
        return requestType;
    }

    public void setRequestType(SpRequestTypes requestType) {
        this.requestType = requestType;
    }

    public byte[] getBody() {
        return body;
    }

    public void setJsonBody(JSONObject jsonObj) {
        // A null argument leaves any earlier body unchanged; otherwise the body is replaced.
        if (jsonObj != null) {
            try {
                body = jsonObj.toString().getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.d("Unsupported Encoding while trying to get the bytes");
            }
        }
    }

    public void setJsonBody(JSONArray jsonObj) {
        // Same rules as the JSONObject overload, using the array's JSON text.
        if (jsonObj != null) {
            try {
                body = jsonObj.toString().getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.d("Unsupported Encoding while trying to get the bytes");
            }
        }
    }

    public void setJsonBody(String jsonObj) {

        try {
            // Null or empty text keeps the previous body, and any exception is silently ignored.
            if (!TextUtils.isEmpty(jsonObj)) {
                body = jsonObj.getBytes("UTF-8");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns {"api_type": strFeatureType, "data": jsonObjOfData}, or null if put throws
     * JSONException. With org.json, a null data value removes the key, so {"api_type": "x"} alone
     * is returned.
     */
    public JSONObject getTotalJsonObj(String strFeatureType, JSONObject jsonObjOfData) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("api_type", strFeatureType);
            jsonObject.put("data", jsonObjOfData);
        } catch (JSONException e) {
            DebugLog.e("" + e);
            return null;
        }

        return jsonObject;
    }
}
