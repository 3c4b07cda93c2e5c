/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Its one account is
 * "Sam Standin" (com.facebook.login.LoginManager); the host answers its sign-in screen, and
 * RESULT_OK signs that account in.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/**
 * Hands the activity results on to the login started through LoginManager.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(this, requestCode, resultCode);
    }
}
