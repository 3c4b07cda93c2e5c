package com.telrerel.fragment;

import android.os.Bundle;

import com.telrerel.utils.Constants;

/**
 * A web search for Constants.SEARCH_QUERY, shown in a WebView page.
 */
public class BrowserFragment extends FavouritePagerFragment {

    public BrowserFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Social_Url", "https://www.google.com/search?q=" + Constants.SEARCH_QUERY);
        setArguments(bundle);
    }
}
