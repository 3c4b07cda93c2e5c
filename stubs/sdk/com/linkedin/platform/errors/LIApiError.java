/*
 * Stand-in for the LinkedIn mobile SDK, a sign-in service that is not rebuilt here. Its sign-in
 * (LISessionManager.init) signs in at once; the member it stands for is the stand-in server's, and
 * APIHelper sends the calls meant for the LinkedIn API host to that server (the string setting
 * linkedin_api_host) instead.
 */
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
    public LIApiError(String message) {
        super(message);
    }
}
