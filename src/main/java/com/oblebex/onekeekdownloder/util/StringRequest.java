package com.oblebex.onekeekdownloder.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Raw-typed Volley request that hands the response body as a String to the listener.
 */
public class StringRequest extends Request {

    private final Response.Listener listener;
    private String cacheKey = null;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback decodes with the platform default charset.
            parsed = new String(response.data);
        }
        // The cache entry is built from the response headers, so Volley caches according to them.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        // Volley calls this on its delivery thread.
        notifyListener((String) response);
    }

    protected void notifyListener(String str) {
        listener.onResponse(str);
    }


}
