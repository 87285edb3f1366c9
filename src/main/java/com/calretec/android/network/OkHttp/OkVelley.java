package com.calretec.android.network.OkHttp;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Builds the app's Volley queue on the OkHttp stack.
 */
public class OkVelley {

    /**
     * A started queue with Volley's disk cache and a BasicNetwork over the given stack.
     */
    public static RequestQueue newRequestQueue(Context context, OkHttp3Stack stack) {
        return Volley.newRequestQueue(context, stack);
    }
}
