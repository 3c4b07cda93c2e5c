package com.telrerel.utils;

import android.content.Context;

import com.telrerel.R;

/**
 * The addresses the app reads, each built from its setting (a string resource) and its arguments.
 */
public class WebApi {
    private Context context;

    public WebApi(Context context) {
        this.context = context;
    }

    /**
     * The backend's one POST address.
     */
    public String getApi() {
        return context.getString(R.string.web_api_url);
    }

    public String getYoutubeApi(String query) {
        return context.getString(R.string.youtube_api_url) + query;
    }

    public String getYoutubeNextPageApi(String query, String pageToken) {
        return getYoutubeApi(query) + "&pageToken=" + pageToken;
    }

    public String getGplusApi(String query) {
        return context.getString(R.string.gplus_api_url) + query;
    }

    public String getNextPageGplusApi(String query, String pageToken) {
        return getGplusApi(query) + "&pageToken=" + pageToken;
    }

    public String getFlickrApi(String query) {
        return context.getString(R.string.flickr_api_url) + query;
    }

    public String getInstagramApi(String tag, String accessToken) {
        return context.getString(R.string.instagram_api_url, tag, accessToken);
    }

    /**
     * Instagram hands the whole address of its next page.
     */
    public String getInstagramNextApi(String nextUrl) {
        return nextUrl;
    }
}
