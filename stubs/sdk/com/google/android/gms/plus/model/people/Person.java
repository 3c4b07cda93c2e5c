/*
 * Stand-in for Google Play services sign-in (Google+), a sign-in service that is not rebuilt here.
 * Its one account is "Sam Standin" (plus.Plus); the host answers the sign-in screen that a
 * ConnectionResult resolution asks for, and RESULT_OK signs that account in.
 */
package com.google.android.gms.plus.model.people;

public class Person {
    private final String url;

    public Person(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
