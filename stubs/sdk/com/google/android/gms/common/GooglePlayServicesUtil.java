/*
 * Stand-in for Google Play services sign-in (Google+), a sign-in service that is not rebuilt here.
 * Its one account is "Sam Standin" (plus.Plus); the host answers the sign-in screen that a
 * ConnectionResult resolution asks for, and RESULT_OK signs that account in.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
