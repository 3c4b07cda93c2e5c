package com.telrerel.fragment;

import android.os.Bundle;

import com.telrerel.utils.Constants;

/**
 * Facebook's search page for Constants.SEARCH_QUERY, shown in a WebView page.
 */
public class FacebookFragment extends FavouritePagerFragment {

    public FacebookFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Social_Url", "https://www.facebook.com/search/top/?q=" + Constants.SEARCH_QUERY);
        setArguments(bundle);
    }
}
