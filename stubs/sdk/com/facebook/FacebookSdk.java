/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Its one account is
 * "Sam Standin" (com.facebook.login.LoginManager); the host answers its sign-in screen, and
 * RESULT_OK signs that account in.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
