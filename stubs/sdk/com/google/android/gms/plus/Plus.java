/*
 * Stand-in for Google Play services sign-in (Google+), a sign-in service that is not rebuilt here.
 * Its one account is "Sam Standin" (plus.Plus); the host answers the sign-in screen that a
 * ConnectionResult resolution asks for, and RESULT_OK signs that account in.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
    public static final String API = "plus";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String ACCOUNT_URL = "https://plus.google.com/+SamStandin";

    public static class PlusOptions {
        public static class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static class AccountApi {
        public static void clearDefaultAccount(GoogleApiClient client) {
            GoogleApiClient.signedIn = false;
        }
    }

    public static class PeopleApi {
        /**
         * The signed-in account's profile, or null while the client is not connected.
         */
        public static Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person(ACCOUNT_URL) : null;
        }
    }
}
