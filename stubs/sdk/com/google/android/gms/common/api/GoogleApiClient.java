/*
 * Stand-in for Google Play services sign-in (Google+), a sign-in service that is not rebuilt here.
 * Its one account is "Sam Standin" (plus.Plus); the host answers the sign-in screen that a
 * ConnectionResult resolution asks for, and RESULT_OK signs that account in.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connects when the stand-in account is signed in and fails with a resolution otherwise. As with
 * Play services, the outcome arrives later on the main thread.
 */
public class GoogleApiClient {
    /**
     * Whether the account has been signed in on this device, by the sign-in screen.
     */
    public static boolean signedIn;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;
    private boolean connecting, connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.connectionFailedListener = listener;
            return this;
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            connecting = false;
            connected = signedIn;
            if (connected) {
                connectionCallbacks.onConnected(null);
            } else {
                connectionFailedListener.onConnectionFailed(new ConnectionResult());
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
