/*
 * Sends the params as a URL-encoded form in the request body. Connecting, reading the answer and
 * delivering the result stay with WebRequest; only the body-writing step is replaced.
 */
package com.telrerel.network;

import android.content.Context;

import com.telrerel.interfaces.WebApiResult;
import com.telrerel.utils.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * POSTs the params as a form; otherwise as WebRequest.
 */
public class WebRequestPost extends WebRequest {

    public WebRequestPost(Context context, String url, Hashtable<String, String> params, Constants.SERVICE_TYPE serviceType, WebApiResult webApiResult) {
        super(context, url, params, serviceType, webApiResult);
    }

    public WebRequestPost(Context context, String url, Hashtable<String, String> params, Constants.SERVICE_TYPE serviceType, WebApiResult webApiResult, int noDialog) {
        super(context, url, params, serviceType, webApiResult, noDialog);
    }

    @Override
    protected void send(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        // A Hashtable holds no null keys or values, so every pair encodes, but its iteration order
        // is unspecified and the pairs may go out in any order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An ampersand goes before every pair but the first, so two params give k1=v1&k2=v2.
            if (form.length() > 0) {
                form.append('&');
            }
            // Key and value are encoded apart, so a space becomes + and an = or & inside a value
            // becomes %3D or %26 and cannot split the pair.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // Must be set before getOutputStream; writing a body makes HttpURLConnection send a POST
        // rather than a GET.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
    }
}
