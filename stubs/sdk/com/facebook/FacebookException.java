/*
 * Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here. Its one account is
 * "Sam Standin" (com.facebook.login.LoginManager); the host answers its sign-in screen, and
 * RESULT_OK signs that account in.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
