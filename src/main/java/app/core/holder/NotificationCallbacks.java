/*
 * Holds two Google API client listeners that only log connection events under the "Notifications"
 * tag: connects and suspensions at debug level, failures at error level. They log through Logger,
 * so nothing is printed until a handler is set there.
 */
package app.core.holder;

import android.os.Bundle;

import logging.Logger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class NotificationCallbacks {

    public GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            Logger.debug("Notifications", "onConnected: " + connectionHint);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Logger.debug("Notifications", "onConnectionSuspended: " + cause);
        }
    };
    public GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            Logger.error("Notifications", "conConnectionFailed: " + result);
        }
    };
}
