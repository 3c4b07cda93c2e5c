/*
 * Shows one page: it loads the URL from the "Social_Url" argument in a WebView with JavaScript
 * enabled. A progress dialog stays up until MyAppWebViewClient reports that the page finished
 * loading, or until the view is destroyed.
 */
package com.telrerel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrerel.R;
import com.telrerel.interfaces.WebApiResult;
import com.telrerel.utils.Constants;

public class FavouritePagerFragment extends Fragment implements View.OnClickListener, WebApiResult {
    WebView webView;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favourite_pager, container, false);

        webView = view.findViewById(R.id.webView);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
        // Shown before loading starts, and dismissed by onPageFinished or by onDestroyView.
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getArguments().getString("Social_Url"));
        webView.setWebViewClient(new MyAppWebViewClient());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page left before it finished loading takes its dialog with it.
        progressDialog.dismiss();
    }

    /**
     * Dismisses the loading dialog when the WebView reports that a page finished loading.
     */
    public class MyAppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressDialog.dismiss();
        }
    }

    @Override
    public void getWebResult(Constants.SERVICE_TYPE serviceType, String result) {

    }

    @Override
    public void onClick(View v) {

    }
}
