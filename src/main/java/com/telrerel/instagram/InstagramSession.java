package com.telrerel.instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Instagram access token in the app's preferences.
 */
public class InstagramSession {
    private SharedPreferences preferences;

    public InstagramSession(Context context) {
        preferences = context.getSharedPreferences("Instagram_Preferences", Context.MODE_PRIVATE);
    }

    public void storeAccessToken(String accessToken) {
        preferences.edit().putString("access_token", accessToken).apply();
    }

    /**
     * The stored token, or null before a sign-in.
     */
    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }
}
