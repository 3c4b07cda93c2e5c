/*
 * Keeps the client id, secret and callback URL given at construction and uses them twice: to build
 * the sign-in page address, and in the token request, where redirect_uri repeats callbackUrl as
 * OAuth requires. setListener has to be called before authorize, because the callback handling and
 * the token reply both call the listener directly. hasAccessToken only asks whether the session
 * holds a token.
 */
package com.telrerel.instagram;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrerel.R;
import com.telrerel.network.WebRequestPost;
import com.telrerel.utils.Constants;

import java.util.Hashtable;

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

    /**
     * onFail receives either the callback URL that had no code or the token reply body as text.
     */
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
                // Other addresses, the sign-in pages included, load in the WebView as usual.
                if (!url.startsWith(callbackUrl)) {
                    return false;
                }
                // The dialog closes on any callback, whether or not a code is present. For
                // example, callbackUrl?code=abc yields abc, while a redirect with no code goes to
                // onFail as its full URL.
                dialog.dismiss();
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    listener.onFail(url);
                } else {
                    requestToken(code);
                }
                // Returning true keeps the WebView from loading the callback address itself.
                return true;
            }
        });
        // response_type=code asks the sign-in page to send back a code, which requestToken then
        // trades for a token.
        webView.loadUrl(context.getString(R.string.instagram_authorize_url) + "?client_id=" + clientId
                + "&redirect_uri=" + Uri.encode(callbackUrl) + "&response_type=code");
        dialog.setContentView(webView);
        dialog.show();
    }

    /**
     * Trades the code for an access token at the token address, and stores the token.
     */
    private void requestToken(String code) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", callbackUrl);
        params.put("code", code);
        new WebRequestPost(context, context.getString(R.string.instagram_token_url), params,
                Constants.SERVICE_TYPE.INSTAGRAM, (service, body) -> {
            try {
                // Any failure, such as a body that is not JSON or lacks access_token, goes to
                // onFail; String.valueOf turns a null body into "null".
                session.storeAccessToken(new JSONObject(body).getString("access_token"));
                listener.onSuccess();
            } catch (Exception e) {
                listener.onFail(String.valueOf(body));
            }
        }, 1).execute();
    }
}
