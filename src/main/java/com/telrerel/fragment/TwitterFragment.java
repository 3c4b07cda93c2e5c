package com.telrerel.fragment;

import android.os.Bundle;

import com.telrerel.utils.Constants;

/**
 * Twitter's search page for Constants.SEARCH_QUERY, shown in a WebView page.
 */
public class TwitterFragment extends FavouritePagerFragment {

    public TwitterFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Social_Url", "https://twitter.com/search?q=" + Constants.SEARCH_QUERY);
        setArguments(bundle);
    }
}
