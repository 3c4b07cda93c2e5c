/*
 * Stand-in for the LinkedIn mobile SDK, a sign-in service that is not rebuilt here. Its sign-in
 * (LISessionManager.init) signs in at once; the member it stands for is the stand-in server's, and
 * APIHelper sends the calls meant for the LinkedIn API host to that server (the string setting
 * linkedin_api_host) instead.
 */
package com.linkedin.platform;

import android.content.Context;
import android.os.AsyncTask;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches the URL it is given over HTTP and hands back its JSON on the main thread.
 */
public class APIHelper {
    private static final String LINKEDIN_API_HOST = "https://api.linkedin.com";

    public static APIHelper getInstance(Context context) {
        return new APIHelper();
    }

    public void getRequest(Context context, String url, final ApiListener listener) {
        if (url.startsWith(LINKEDIN_API_HOST)) {
            url = context.getString(context.getResources().getIdentifier("linkedin_api_host", "string", context.getPackageName()))
                    + url.substring(LINKEDIN_API_HOST.length());
        }
        final String address = url;
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try (InputStream in = new URL(new URI(address).toASCIIString()).openStream()) {
                    return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    return new LIApiError(e.toString());
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof JSONObject) {
                    listener.onApiSuccess(new ApiResponse((JSONObject) result));
                } else {
                    listener.onApiError((LIApiError) result);
                }
            }
        }.execute();
    }
}
