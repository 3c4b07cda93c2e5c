package com.telrerel.instagram;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrerel.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Instagram's sign-in: authorize() shows its sign-in page in a WebView dialog; when that page sends
 * the WebView to the callback URL with a code, the code is traded for an access token, which is
 * stored in the session before the listener hears of it.
 */
public class InstagramApp {
    private Context context;
    private InstagramSession session;
    private String clientId, clientSecret, callbackUrl;
    private OAuthAuthenticationListener listener;

    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.callbackUrl = callbackUrl;
        session = new InstagramSession(context);
    }

    public boolean hasAccessToken() {
        return session.getAccessToken() != null;
    }

    public void setListener(OAuthAuthenticationListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final Dialog dialog = new Dialog(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(callbackUrl)) {
                    return false;
                }
                dialog.dismiss();
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    listener.onFail(url);
                } else {
                    new TokenTask().execute(code);
                }
                return true;
            }
        });
        webView.loadUrl(context.getString(R.string.instagram_authorize_url) + "?client_id=" + clientId
                + "&redirect_uri=" + Uri.encode(callbackUrl) + "&response_type=code");
        dialog.setContentView(webView);
        dialog.show();
    }

    /**
     * Trades the code for an access token at the token address; the result is the error text, or
     * null once the token is stored.
     */
    private class TokenTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... code) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.instagram_token_url)).openConnection();
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(("client_id=" + clientId + "&client_secret=" + clientSecret
                        + "&grant_type=authorization_code&redirect_uri=" + URLEncoder.encode(callbackUrl, "UTF-8")
                        + "&code=" + URLEncoder.encode(code[0], "UTF-8")).getBytes("UTF-8"));
                out.close();
                InputStream in = connection.getInputStream();
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                in.close();
                session.storeAccessToken(new JSONObject(body).getString("access_token"));
                return null;
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFail(error);
            }
        }
    }
}
