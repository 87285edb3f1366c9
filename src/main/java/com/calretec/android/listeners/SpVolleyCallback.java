/*
 * Callbacks for a network request's outcome, each tagged with its request type. They cover the raw
 * response, the parsed result, a network error, an application-level failure response, and an
 * authentication failure that carries the request.
 */
package com.calretec.android.listeners;

import com.android.volley.VolleyError;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;

public interface SpVolleyCallback {
    void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response);
    void onParserSuccessFull(SpRequestTypes requestType, Object response);
    void onFailure(VolleyError volleyError, SpRequestTypes requestType);
    void onCalretecFailure(SpRequestTypes requestType, Object response);
    void onAuthFailure(SpRequestEntity request);
}
