/*
 * Sends a request described by an SpRequestEntity through Volley and turns the JSON reply into a
 * model object for an SpVolleyCallback. The constructor copies method, URL, params, headers and
 * raw body from the entity, and getBody and getBodyContentType then choose between that raw JSON
 * body and Volley's form encoding of params. parseNetworkResponse decompresses or decodes the
 * reply and parses it with Gson, either into the caller's type or into ResultInfo. deliverResponse
 * and deliverError then route the result to one callback method and drop the references to entity,
 * params, headers and body.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpVolleyGsonRequest extends Request<Object> {

	private static final String TAG = SpVolleyGsonRequest.class.getSimpleName();

	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", "UTF-8");
	private SpRequestEntity requestEntity = null;
	private Map<String, String> params = null;
	private Map<String, String> headers = null;
	private byte[] body = null;
	private Gson gson;
	private GsonBuilder builder = new GsonBuilder();
	private SpVolleyCallback listener;
	private Type classType;

	/**
	 * @param classType type the "data" field of a successful response is parsed into
	 */
	public SpVolleyGsonRequest(SpRequestEntity newRequestEntity, SpVolleyCallback volleyCallback,
							   Type classType) {
		super(newRequestEntity.getRequestMethod(), newRequestEntity.getUrl(), null);
		requestEntity = newRequestEntity;
		listener = volleyCallback;
		this.classType = classType;
		params = newRequestEntity.getParams();
		headers = newRequestEntity.getHeaders();
		body = newRequestEntity.getBody();
		// A 45000 ms timeout with zero retries and no backoff means a timed-out request fails at
		// once instead of being sent again.
		setRetryPolicy(new DefaultRetryPolicy(45000, 0, 0.f));
		DebugLog.i(TAG, "Request URL: " + newRequestEntity.getUrl());

		if (body != null)
			DebugLog.i(TAG, "Request Params" + new String(body, Charset.forName("UTF-8")));

		gson = builder.create();
	}


	/**
	 * Replaces the constructor's policy with one retry; Volley grows the timeout by the 1.0
	 * multiplier, so the second attempt waits 90000 ms instead of 45000 ms.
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
		// The raw body is sent only for POST and PUT when the entity supplied one; otherwise
		// Volley builds a form-encoded body from getParams, which is null when params is null or
		// empty.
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
		// Kept in step with getBody: the JSON content type is declared only when the raw body is
		// what goes out, so form-encoded params keep Volley's form content type.
		if ((this.getMethod() == Method.POST || this.getMethod() == Method.PUT)
				&& body != null)
			return PROTOCOL_CONTENT_TYPE;
		return super.getBodyContentType();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.android.volley.Request#parseNetworkResponse(com.android.volley.NetworkResponse
	 * )
	 */
	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		try {
			String parsedString = null;
			JSONObject jsonObject = null;
			String headerCookies = null;

			DebugLog.i(TAG, "Response Start:" + requestEntity.getUrl());

			// The cookie is handed to the stream object so it travels with the decoded data; it
			// plays no part in the parsing.
			if (response.headers.containsKey("Set-Cookie"))
				headerCookies = response.headers.get("Set-Cookie");

			// A gzip Content-Encoding is decompressed directly; without it getValidData tries a
			// charset decode first and gzip second, so gzip bodies lacking the header still parse.
			if (response.headers.containsKey("Content-Encoding")
					&& response.headers.get("Content-Encoding").contains("gzip")) {
				SpZipByteArrayInputStream stream = new SpZipByteArrayInputStream(response.data, headerCookies);
				parsedString = stream.toString();
				jsonObject = new JSONObject(parsedString);
			} else {
				jsonObject = getValidData(response, headerCookies);
				if (jsonObject != null)
					parsedString = jsonObject.toString();
			}
			DebugLog.i(TAG, "Response End:" + requestEntity.getUrl() + "Response : " + jsonObject.toString());
			DebugLog.d("STRING URL Response : " + jsonObject.toString());

			// The caller's type is used only when is_success is true, data passes
			// StringUtils.isString and the request is not POST_VIEW. getString returns a nested
			// object as its JSON text, so {"is_success":true,"data":{"id":5}} hands {"id":5} to
			// Gson. A missing is_success or data key throws JSONException and ends as a
			// ParseError.
			if (jsonObject.getBoolean("is_success") && StringUtils.isString(jsonObject.getString("data"))
					&& requestEntity.getRequestType() != SpRequestTypes.POST_VIEW)
				return Response.success(gson.fromJson(jsonObject.getString("data"), classType),
						HttpHeaderParser.parseCacheHeaders(response));

			// Every other reply, including successful POST_VIEW replies, is parsed whole into
			// ResultInfo after getFailureJson has turned data into a string.
			return Response.success(gson.fromJson(getFailureJson(parsedString), ResultInfo.class),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			// Each of these catches wraps the exception in a ParseError, which Volley then hands
			// to deliverError.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		} catch (Exception ex) {
			return Response.error(new ParseError(ex));
		}

	}

	@Override
	protected void deliverResponse(Object data) {
		try {
			if (listener != null && data != null) {
				// ResultInfo carries its own success flag, so a reply parsed into it can still go
				// to onParserSuccessFull; only a false flag goes to onCalretecFailure. Null data
				// produces no callback at all.
				if (data instanceof ResultInfo) {
					if (((ResultInfo) data).getIsSucess())
						listener.onParserSuccessFull(requestEntity.getRequestType(), data);
					else listener.onCalretecFailure(requestEntity.getRequestType(), data);
				} else
					listener.onParserSuccessFull(requestEntity.getRequestType(), data);

			}
		} catch (Exception ex) {
			// An exception thrown inside a callback is reported again through onFailure for the
			// same request type.
			ex.printStackTrace();
			listener.onFailure(new VolleyError(ex), requestEntity.getRequestType());
		} finally {
			// Clearing the references after delivery releases the entity and listener; a later
			// delivery on this object finds a null listener and calls nothing.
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
				// With no HTTP response, only a message naming missing authentication challenges
				// is treated as an auth failure, the same as a 401 status below.
				if (volleyError.networkResponse == null) {
					if (volleyError.getMessage() != null
							&& volleyError.getMessage().contains("No authentication challenges found")) {
						listener.onAuthFailure(requestEntity);
					} else {
						// Other errors reach the listener with a fixed user-facing message in
						// place of Volley's own, so the log line below records the replaced error,
						// not the original.
						volleyError = new VolleyError("Looks like something went wrong on our end.");
						listener.onFailure(volleyError, requestEntity.getRequestType());
					}
				} else if (volleyError.networkResponse.statusCode == 401) {
					// The listener receives the whole request entity here rather than only its
					// request type.
					listener.onAuthFailure(requestEntity);
				} else if ((volleyError.getMessage() != null && volleyError.getMessage()
						.contains(SpRequestUrls.rootHost))) {
					volleyError = new VolleyError("Looks like something went wrong on our end.");
					listener.onFailure(volleyError, requestEntity.getRequestType());
				} else {
					volleyError = new VolleyError("Looks like something went wrong on our end.");
					listener.onFailure(volleyError, requestEntity.getRequestType());
				}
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

	/**
	 * Decodes with the charset from Content-Type, which defaults to UTF-8 here. If that is
	 * not JSON, it retries as gzip. It returns null when both attempts fail.
	 */
	private JSONObject getValidData(NetworkResponse response, String headerCookies) {
		try {

			String parsedData = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return new JSONObject(parsedData);
		} catch (JSONException je) {
			try {
				// The gzip constructor reads the gzip header immediately, so bytes that are not
				// gzip throw there and the method returns null.
				SpZipByteArrayInputStream stream = new SpZipByteArrayInputStream(response.data, headerCookies);
				return new JSONObject(stream.toString());
			} catch (Exception e) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Reads data as a string and writes it back, so an object or array under data becomes its JSON
	 * text: {"is_success":false,"data":{"a":1}} yields data as the string {"a":1}. When parsing
	 * fails or data is missing, the input comes back unchanged.
	 */
	public String getFailureJson(String failureJsonObject) {
		JSONObject jsonObject;
		String parsedData = null;
		try {

			jsonObject = new JSONObject(failureJsonObject);

			jsonObject.put("data", jsonObject.getString("data"));
			parsedData = jsonObject.toString();


		} catch (Exception ex) {

		}
		if (parsedData == null)
			return failureJsonObject;
		return parsedData;
	}
}
