/*
 * Sends each Volley request through OkHttp and turns the reply into Volley's HttpResponse.
 * executeRequest builds a per-call client with the request's timeout and copies the headers. It
 * then lets setMethodAndBody pick the verb and body, runs the call synchronously, and copies the
 * status, headers and body stream back.
 */
package com.calretec.android.network.OkHttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley HTTP stack over OkHttp. It sends the request's method, headers and body, and hands back
 * the status, every response header (repeated ones such as Set-Cookie included) and the body
 * bytes as they came. The app sets Accept-Encoding itself, so OkHttp leaves gzip bodies zipped.
 */
public class OkHttp3Stack extends BaseHttpStack {

    /**
     * One base client serves all calls; newBuilder in executeRequest derives clients that share
     * its connection pool and dispatcher, so only the timeouts change per call.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The same value bounds connect, read and write separately; with a 2500 ms timeout each
        // phase may take up to 2500 ms, so a whole call can run longer than that.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // builder.header replaces any value set earlier for the same name, so an additional header
        // wins over a request header with that name.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);

        // execute blocks the calling thread and throws IOException when the connection fails; a
        // non-2xx status still returns normally.
        Response response = callClient.newCall(builder.build()).execute();

        List<Header> headers = new ArrayList<>();
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }
        ResponseBody body = response.body();
        if (body == null) {
            // With no body object, the response carries only the status and headers.
            return new HttpResponse(response.code(), headers);
        }
        return new HttpResponse(response.code(), headers, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(body(request));
                break;
            case Request.Method.PUT:
                builder.put(body(request));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(body(request));
                break;
            default:
                // Volley's OPTIONS, TRACE and its deprecated GET-or-POST value all end up here.
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
    }

    /**
     * The request's body with its content type; an empty body when the request has none.
     */
    private static RequestBody body(Request<?> request) throws AuthFailureError {
        byte[] content = request.getBody();
        if (content == null) {
            // OkHttp needs a body object for POST, PUT and PATCH, so a missing body becomes zero
            // bytes.
            content = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), content);
    }
}
