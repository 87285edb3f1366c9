/*
 * Sends a request described by an SpRequestEntity through Volley and hands the reply to an
 * SpVolleyCallback as an undecoded stream object, leaving parsing to the listener. The constructor
 * copies method, URL, params, headers and raw body from the entity; getBody and getBodyContentType
 * pick raw JSON for POST and PUT with a body and form encoding otherwise. parseNetworkResponse
 * wraps the bytes in a plain or gzip stream after checking they hold JSON, and for successful
 * login, app login and register replies attaches session cookies to it. deliverResponse and
 * deliverError then call the listener and drop the references to the entity and its data.
 */
package com.calretec.android.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.util.DebugLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpVolleyRequest extends Request<SpInputStreamMarkerInterface> {


    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", "UTF-8");
    private SpRequestEntity requestEntity = null;
    private Map<String, String> params = null;
    private Map<String, String> headers = null;
    private byte[] body = null;
    private SpVolleyCallback listener;

    public SpVolleyRequest(SpRequestEntity newRequestEntity, SpVolleyCallback volleyCallback) {
        super(newRequestEntity.getRequestMethod(), newRequestEntity.getUrl(), null);
        requestEntity = newRequestEntity;
        listener = volleyCallback;
        params = newRequestEntity.getParams();
        headers = newRequestEntity.getHeaders();
        body = newRequestEntity.getBody();
        // A 45000 ms timeout with no retries and no backoff: a timed-out request fails at once.
        setRetryPolicy(new DefaultRetryPolicy(45000, 0, 0.f));
    }


    /**
     * Switches to one retry; with a 1.0 backoff multiplier Volley doubles the timeout to 90000 ms
     * for the second attempt.
     */
    public void retryOneTme() {
        setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.android.volley.Request#getParams()
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.android.volley.Request#getHeaders()
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.android.volley.Request#getBody()
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // The raw body goes out only for POST or PUT when one was supplied; otherwise Volley
        // form-encodes whatever getParams returns.
        if (this.getMethod() == Method.POST || this.getMethod() == Method.PUT)
            if (body != null) {
                return body;
            }
        return super.getBody();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.android.volley.Request#getBodyContentType()
     */
    @Override
    public String getBodyContentType() {
        // Must agree with getBody, so the JSON content type is declared only when the raw body is
        // the one sent.
        if ((this.getMethod() == Method.POST || this.getMethod() == Method.PUT)
                && body != null)
            return PROTOCOL_CONTENT_TYPE;
        return super.getBodyContentType();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.android.volley.Request#parseNetworkResponse(com.android.volley.
     * NetworkResponse)
     */
    @Override
    protected Response<SpInputStreamMarkerInterface> parseNetworkResponse(NetworkResponse response) {
        try {
            SpInputStreamMarkerInterface stream = null;
            // Cookies are collected only from status 200 replies to LOGIN, APP_LOGIN and REGISTER;
            // all other requests get a stream with a null cookie.
            if ((requestEntity.getRequestType() == SpRequestTypes.LOGIN
                    || requestEntity.getRequestType() == SpRequestTypes.APP_LOGIN
                    || requestEntity.getRequestType() == SpRequestTypes.REGISTER) && response.statusCode == 200) {
                String headerCookies = response.headers.get("Set-Cookie");

                if (headerCookies != null) {
                    // If the Set-Cookie value in the headers map already contains csrf, the
                    // session cookie is read from the separate Set-Cookie-Sessionid header
                    // instead, which may be absent and give null.
                    if (headerCookies.contains("csrf"))
                        headerCookies = response.headers.get("Set-Cookie-Sessionid");
                    else {
                        // Append every csrf cookie to the session cookie
                        for (int i = 0; i < response.allHeaders.size(); i++) {
                            // The headers map keeps one value per name, so the full header list is
                            // scanned. With a map value sessionid=abc and another line
                            // csrftoken=xyz, the result is sessionid=abc;csrftoken=xyz; the map's
                            // own line lacks csrf and is not appended twice.
                            if (response.allHeaders.get(i).getName().equalsIgnoreCase("Set-Cookie")) {
                                if (response.allHeaders.get(i).getValue().contains("csrf")) {
                                    headerCookies = headerCookies + ";" + response.allHeaders.get(i).getValue();
                                }
                            }
                        }
                        DebugLog.d("STRING URL: session cookies combined");
                    }
                }

                // Same gzip-or-plain choice as the branch below, but the stream carries the
                // collected cookie.
                if (response.headers.containsKey("Content-Encoding")
                        && response.headers.get("Content-Encoding").contains("gzip")) {
                    stream = new SpZipByteArrayInputStream(response.data, headerCookies);
                } else {
                    stream = getValidData(response, headerCookies);
                }
            } else {
                if (response.headers.containsKey("Content-Encoding")
                        && response.headers.get("Content-Encoding").contains("gzip")) {
                    stream = new SpZipByteArrayInputStream(response.data, null);
                } else {
                    stream = getValidData(response, null);
                }

            }
            DebugLog.i("################### Time taken for request " + requestEntity.getUrl() + ":" + response
                    .networkTimeMs);
            // The stream is null when neither plain nor gzip parsing gave JSON. The null is
            // delivered as a parse error.
            if (stream == null)
                return Response.error(new ParseError(response));
            // Cache headers are taken from the reply, so Volley's caching follows what the server
            // sent for this stream.
            return Response.success(stream, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as bytes that fail the gzip header check, becomes a
            // ParseError and reaches deliverError.
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(SpInputStreamMarkerInterface data) {
        try {

            // No type or success check happens here: whatever stream was built goes to
            // onRequestSuccessFull, and the listener has to decode it.
            if (listener != null)
                listener.onRequestSuccessFull(requestEntity.getRequestType(), data);

        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onFailure(new VolleyError(ex), requestEntity.getRequestType());
        } finally {
            // Clearing references after delivery releases them; a later delivery on this object
            // finds a null listener and does nothing.
            params = null;
            headers = null;
            requestEntity = null;
            listener = null;
            body = null;
        }
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        try {
            if (listener != null && volleyError != null) {
                // Same routing as the Gson request: a missing-authentication-challenges message
                // without an HTTP response, or a 401 status, goes to onAuthFailure with the whole
                // entity; everything else becomes onFailure with a fixed message.
                if (volleyError.networkResponse == null) {
                    if (volleyError.getMessage() != null
                            && volleyError.getMessage().contains("No authentication challenges found")) {
                        listener.onAuthFailure(requestEntity);
                    } else {
                        volleyError = new VolleyError("Looks like something went wrong on our end.");
                        listener.onFailure(volleyError, requestEntity.getRequestType());
                    }
                } else if (volleyError.networkResponse.statusCode == 401) {
                    listener.onAuthFailure(requestEntity);
                } else if ((volleyError.getMessage() != null && volleyError.getMessage()
                        .contains(SpRequestUrls.rootHost))) {
                    volleyError = new VolleyError("Looks like something went wrong on our end.");
                    listener.onFailure(volleyError, requestEntity.getRequestType());
                } else {
                    volleyError = new VolleyError("Looks like something went wrong on our end.");
                    listener.onFailure(volleyError, requestEntity.getRequestType());
                }
                // Logs the replaced error, so Volley's original message does not appear in this
                // line.
                DebugLog.e("########## Error produced for" + requestEntity.getUrl() + "#######" + volleyError);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        } finally {
            params = null;
            headers = null;
            requestEntity = null;
            body = null;
        }
    }

    private SpInputStreamMarkerInterface getValidData(NetworkResponse response, String headerCookies) {
        try {

            // The toString result is parsed only to check that the bytes hold JSON; the parsed
            // object is discarded and the stream itself is returned.
            SpByteArrayInputStream stream = new SpByteArrayInputStream(response.data, headerCookies);
            new JSONObject(stream.toString());
            return stream;
        } catch (JSONException je) {
            try {
                // Building the gzip stream reads its header, so non-gzip bytes fail here and the
                // method returns null, which parseNetworkResponse turns into a ParseError.
                SpZipByteArrayInputStream stream = new SpZipByteArrayInputStream(response.data, headerCookies);
                new JSONObject(stream.toString());
                return stream;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
