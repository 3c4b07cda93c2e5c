/*
 * Stand-in for the Twitter kit of Fabric, a sign-in service that is not rebuilt here. Its one
 * account is "sam_standin" (core.identity.TwitterAuthClient); the host answers its sign-in screen,
 * and RESULT_OK signs that account in.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Asks the host for the sign-in screen through the activity it is handed; the result, handed back
 * to onActivityResult, signs in the stand-in account on RESULT_OK and fails otherwise.
 */
public class TwitterAuthClient {
    public static final String SIGN_IN_ACTION = "com.twitter.stub.SIGN_IN";
    public static final int REQUEST_CODE = 140;
    public static final String ACCOUNT = "sam_standin";
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(SIGN_IN_ACTION), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK) {
            pending.success(new Result<>(new TwitterSession(ACCOUNT)));
        } else {
            pending.failure(new TwitterException("Authorization failed"));
        }
    }
}
