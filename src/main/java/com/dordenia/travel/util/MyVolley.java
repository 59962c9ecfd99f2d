/*
 * Holds one Volley request queue bound to the application context and sends GET and POST requests
 * through it. GET parameters are URL-encoded into the query string and POST parameters go in the
 * form body. Each answer is decoded as UTF-8, and success or failure goes to the caller's
 * ResultCallback.
 */
package com.dordenia.travel.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordenia.travel.contentvalue.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One Volley queue for the app; answers are read as UTF-8 and delivered on the main thread.
 */
public class MyVolley {

	private static MyVolley instance;

	private RequestQueue mQueue;

	private MyVolley() {
		mQueue = Volley.newRequestQueue(MyApplication.getInstance());
	}

	/**
	 * Synchronized so that two threads calling it for the first time at once cannot build two
	 * queues.
	 */
	public static synchronized MyVolley getInstance() {
		if (instance == null) {
			instance = new MyVolley();
		}
		return instance;
	}

	public void volleyGet(String url, HashMap<String, String> params, ResultCallback callback,
			Object tag) {
		StringBuilder query = new StringBuilder(url);
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The parameter appended while the builder still holds only the url gets '?', and
				// every later one gets '&'. For example, url "u" with {a: "1 2"} gives "u?a=1+2".
				// The HashMap's iteration order decides the parameter order.
				query.append(query.length() == url.length() ? '?' : '&')
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached.
			throw new RuntimeException(e);
		}
		// GET passes null params, so getParams returns null and no body is sent.
		Request<String> request = new Utf8Request(Request.Method.GET, query.toString(), null,
				callback);
		mQueue.add(request);
	}

	public void volleyPost(String url, HashMap<String, String> params, ResultCallback callback) {
		mQueue.add(new Utf8Request(Request.Method.POST, url, params, callback));
	}

	/**
	 * Decodes the body as UTF-8 whatever charset the response headers name, instead of
	 * StringRequest's header-based decoding.
	 */
	private static class Utf8Request extends StringRequest {

		private Map<String, String> mParams;

		Utf8Request(int method, String url, Map<String, String> params,
				final ResultCallback callback) {
			super(method, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					callback.onSuccess(response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					callback.onFailed(error);
				}
			});
			mParams = params;
			// Volley keys its cache and its in-flight requests by url alone, which would give
			// one search's answer to another with the same url.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			// Volley reads these to build the form body of a POST.
			return mParams;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			try {
				// Cache headers are still parsed, but with caching turned off the entry is not
				// stored.
				return Response.success(new String(response.data, "UTF-8"),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public interface ResultCallback {
		void onSuccess(String response);

		void onFailed(VolleyError error);
	}
}
