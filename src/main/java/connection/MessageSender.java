package connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.dalranix.gofabcnc.Global;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.core.holder.Utils;

import logging.Logger;

/**
 * USB accessory link to the table. TableMessenger writes through write(); received bytes go to
 * TableMessenger.readIncomingBytes on the main looper, like the Bluetooth reader's.
 */
public class MessageSender {
    private final UsbManager usbManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UsbAccessory accessory;
    private ParcelFileDescriptor descriptor;
    private FileOutputStream outStream;
    public PendingIntent permissionIntent;

    /**
     * Opens the accessory once the user grants permission, and closes the link when it is
     * detached. The permission is checked on the manager, since an immutable intent carries no
     * extras back.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                if (accessory != null && usbManager.hasPermission(accessory)) {
                    openAccessory(accessory);
                }
            } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                close();
            }
        }
    };

    public MessageSender(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /**
     * Only the first accessory is used. Without permission the request goes out first and the
     * receiver opens it.
     */
    public void connectAccessories(UsbAccessory[] accessories) {
        accessory = accessories[0];
        if (usbManager.hasPermission(accessory)) {
            openAccessory(accessory);
        } else {
            usbManager.requestPermission(accessory, permissionIntent);
        }
    }

    /**
     * Must run on the main looper, where the messenger's pump runs. The handshake starts at once.
     */
    public void openAccessory(UsbAccessory usbAccessory) {
        accessory = usbAccessory;
        descriptor = usbManager.openAccessory(usbAccessory);
        if (descriptor == null) {
            Logger.error("MessageSender", "Could not open USB accessory");
            return;
        }
        outStream = new FileOutputStream(descriptor.getFileDescriptor());
        FileInputStream inStream = new FileInputStream(descriptor.getFileDescriptor());
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = inStream.read(buffer)) >= 0) {
                    byte[] bytes = Arrays.copyOf(buffer, read);
                    handler.post(() -> Utils.app.tableMessenger.readIncomingBytes(bytes));
                }
            } catch (IOException e) {
                Logger.debug("MessageSender", "USB input stream closed", e);
            }
            handler.post(this::close);
        });
        reader.setName("USB Reader Thread");
        reader.start();

        Utils.app.usbConnected = true;
        Utils.app.connectionState = Global.ConnectionState.InitialConnection;
        Utils.app.tableMessenger.helloAttempts = 0;
        Utils.app.tableMessenger.sendInitialHello();
        Utils.app.mainActivity.updateUiOnUiThread();
    }

    public void write(byte[] bytes) throws IOException {
        if (outStream != null) {
            outStream.write(bytes);
        }
    }

    private void close() {
        if (!Utils.app.usbConnected) {
            return;
        }
        Utils.app.usbConnected = false;
        Utils.app.connectionState = Global.ConnectionState.Disconnected;
        outStream = null;
        try {
            descriptor.close();
        } catch (IOException e) {
            Logger.debug("MessageSender", "Closing USB accessory", e);
        }
        Utils.app.mainActivity.updateUiOnUiThread();
    }
}
