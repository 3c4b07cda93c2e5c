/*
 * Stand-in for Google Play services sign-in (Google+), a sign-in service that is not rebuilt here.
 * Its one account is "Sam Standin" (plus.Plus); the host answers the sign-in screen that a
 * ConnectionResult resolution asks for, and RESULT_OK signs that account in.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The failure of a connection while no account is signed in; its resolution is the sign-in
 * screen.
 */
public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final String SIGN_IN_ACTION = "com.google.android.gms.stub.SIGN_IN";

    public boolean hasResolution() {
        return true;
    }

    public int getErrorCode() {
        return SIGN_IN_REQUIRED;
    }

    /**
     * Starts the sign-in screen on the activity. The activity hands its results on to its
     * fragments, so a result fragment added here hears the answer.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        ResultFragment resultFragment = new ResultFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("requestCode", requestCode);
        resultFragment.setArguments(arguments);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(resultFragment, SIGN_IN_ACTION).commitNowAllowingStateLoss();
        activity.startActivityForResult(new Intent(SIGN_IN_ACTION), requestCode);
    }

    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == getArguments().getInt("requestCode")) {
                GoogleApiClient.signedIn = resultCode == Activity.RESULT_OK;
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
