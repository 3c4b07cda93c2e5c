/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Its one account is
 * "Sam Standin" (com.facebook.login.LoginManager); the host answers its sign-in screen, and
 * RESULT_OK signs that account in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
