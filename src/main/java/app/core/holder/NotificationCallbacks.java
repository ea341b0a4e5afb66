package app.core.holder;

import android.os.Bundle;

import logging.Logger;

import r1.f_2;
import r1.g_2;

/**
 * Holds connection callbacks that only log what they receive; they take no other action.
 */
public class NotificationCallbacks {

    public f_2 connectionCallbacks = new f_2() {
        @Override
        public void h(Bundle connectionHint) {
            Logger.debug("Notifications", "onConnected: " + connectionHint);
        }

        @Override
        public void d(int cause) {
            Logger.debug("Notifications", "onConnectionSuspended: " + cause);
        }
    };
    public g_2 connectionFailedListener = new g_2() {
        @Override
        public void g(q1.a_2 result) {
            Logger.error("Notifications", "conConnectionFailed: " + result);
        }
    };
}
