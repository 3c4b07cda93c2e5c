/*
 * Stand-in for the LinkedIn mobile SDK, a sign-in service that is not rebuilt here. Its sign-in
 * (LISessionManager.init) signs in at once; the member it stands for is the stand-in server's, and
 * APIHelper sends the calls meant for the LinkedIn API host to that server (the string setting
 * linkedin_api_host) instead.
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static final LISessionManager instance = new LISessionManager();
    private final LISession session = new LISession();

    public static LISessionManager getInstance(Context context) {
        return instance;
    }

    public LISession getSession() {
        return session;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        session.valid = true;
        listener.onAuthSuccess();
    }

    /**
     * The sign-in is complete when init returns, so no result is awaited.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
