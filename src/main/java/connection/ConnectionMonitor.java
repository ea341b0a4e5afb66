package connection;

import android.os.Handler;
import android.os.Looper;

import com.dalranix.gofabcnc.Global;

import app.core.holder.Utils;

/**
 * Checks the classic Bluetooth link every heartbeatMillis from creation until stop(). When the
 * reader's stream has closed while neither USB nor BLE carries the link and the app still counts
 * itself connected, the connection is marked lost and the screen refreshed; the messenger's pump
 * then offers the reconnect.
 */
public class ConnectionMonitor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (Utils.app.streamClosed.get() && !Utils.app.usbConnected && !Utils.app.bluetoothLink.isConnected()
                    && Utils.app.connectionState != Global.ConnectionState.Disconnected) {
                Utils.app.connectionLost = true;
                Utils.app.connectionState = Global.ConnectionState.Disconnected;
                Utils.app.mainActivity.updateUiOnUiThread();
            }
            handler.postDelayed(this, Utils.app.heartbeatMillis);
        }
    };

    public ConnectionMonitor() {
        handler.postDelayed(check, Utils.app.heartbeatMillis);
    }

    public void stop() {
        handler.removeCallbacks(check);
    }
}
