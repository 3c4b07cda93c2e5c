/*
 * Stand-in for the Twitter kit of Fabric, a sign-in service that is not rebuilt here. Its one
 * account is "sam_standin" (core.identity.TwitterAuthClient); the host answers its sign-in screen,
 * and RESULT_OK signs that account in.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
