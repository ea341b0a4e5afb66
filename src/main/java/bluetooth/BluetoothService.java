/*
 * Manages one Bluetooth RFCOMM link to a machine, keeping most connection state in the shared
 * Utils.app object. Building a ConnectThread looks up the saved address, creates a secure socket
 * (or an insecure one if that fails) and refreshes the bonded-device list. Its run connects and,
 * on success, starts a ReaderThread, which copies the socket's streams into the static inStream
 * and outStream fields. sendBytes and sendString write to outStream, while the reader polls
 * inStream and passes chunks to the table messenger. clearBuffer drains pending input in timed
 * steps before the first hello, and the bonded-device list feeds the device picker dialog.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dalranix.gofabcnc.Global;

import app.control.TableMessenger;

import app.dialog.BluetoothGuideFragment;
import app.dialog.BluetoothDevicesDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import app.ui.fragments.BluetoothSettingsFragment;

import app.core.holder.Utils;

import logging.Logger;

/**
 * Lint's missing-permission check is switched off for every Bluetooth call in the class, so
 * callers must make sure the Bluetooth permissions are granted before these methods run.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BluetoothService instance;       // Singleton Instance
    /**
     * The picker dialog now on screen; showDialog replaces it, and dismissDialog clears it once it
     * has been dismissed.
     */
    private BluetoothDevicesDialog dialog = null;
    private BluetoothDevice device;

    /**
     * Built by listPairedDevices and null until the first listing; showDeviceDialog fills it
     * lazily.
     */
    private Bundle devicesBundle;
    /**
     * These three lists run in parallel: the same index in each refers to the same bonded device,
     * and all three are rebuilt together on each listing.
     */
    ArrayList<BluetoothDevice> devices;
    ArrayList<String> deviceNames;
    ArrayList<String> deviceAddresses;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * service; clearBuffer's repeated steps run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Static and shared by every instance; these stay null until a ReaderThread is constructed,
     * and each new ReaderThread overwrites them.
     */
    public static OutputStream outStream;
    public static InputStream inStream;
    /**
     * Set for the whole drain sequence in clearBuffer so a second call made while a sequence is
     * pending returns at once.
     */
    public boolean connecting = false;

    /**
     * Milliseconds between drain steps; with clearAttempts at 1 the first step is also the last,
     * so the delay is never used.
     */
    int clearDelay = 500;
    int clearAttempts = 1;
    int clearAttempt = 0;

    /**
     * Also bound to the constructing thread's looper, so incoming chunks are handled on that
     * thread rather than on the reader thread.
     */
    private Handler readHandler = new Handler();
    long clearTimeout = 5000;

    private Utils utils;
    private Context context;

    /**
     * The context must be an Activity, because it is cast to one for Utils.getInstance.
     */
    public BluetoothService(Global global, Context context) {
        utils = Utils.getInstance((Activity) context);
        this.context = context;
    }

    /**
     * Acts only when the dialog is attached and visible; otherwise the reference is kept and the
     * old dialog is not touched.
     */
    private void dismissDialog() {

        if (dialog != null && dialog.isAdded() && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            Utils.app.mainActivity.getSupportFragmentManager().beginTransaction().remove(dialog);
            dialog = null;
        }
    }

    /**
     * While the app is in the background, only a flag is set so the list can be shown on resume;
     * the bundle passed in is not kept here.
     */
    private void showDialog(Bundle data) {

        if (Utils.app.isInBackground) {
            Utils.app.showDevicesOnResume = true;
        } else {
            dismissDialog();

            dialog = new BluetoothDevicesDialog();
            dialog.setArguments(data);
            dialog.show(Utils.app.mainActivity.getSupportFragmentManager(), "BluetoothDialog");
        }
    }

    /**
     * Once the instance exists, the arguments of later calls are ignored.
     */
    public static BluetoothService getInstance(Global global, Context context) {
        if (instance == null) {
            synchronized (BluetoothService.class) {
                if (instance == null) {
                    instance = new BluetoothService(global, context);
                }
            }
        }

        return instance;
    }

    //Reads and discards the bytes waiting on the incoming bluetooth stream to clear the buffer.
    public void clearBuffer() {
        if (connecting) return;
        connecting = true;

        // Resets the handshake so the hello sent after draining starts from step 0.
        Utils.app.handshakeStep = 0;
        Utils.app.handshakeComplete = false;
        Logger.error("BluetoothService", "ConnectThread: Clearing Bluetooth Buffer");
        clearAttempt = 0;

        // The Runnable runs once at once on the calling thread, then reposts itself on handler
        // every clearDelay ms until clearAttempts steps are done.
        new Runnable() {
            @Override
            public void run() {
                // Removes any queued copy of this step so no more than one is ever pending.
                handler.removeCallbacks(this);
                if (Utils.app.connectionState == Global.ConnectionState.Disconnected) {
                    Logger.error("BluetoothService", "  - Aborting: Not Connected");
                    return;
                }
                // Shows a one-based step number, so the first pass reads "Step 1 of 1".
                if (!Utils.app.quietConnect && Utils.app.activeDialog != null) {
                    Utils.app.activeDialog.setMessage("Acme Torch Machine Found!\n\nEstablishing Secure Connection\n\nStep " + (clearAttempt + 1) + " of " + clearAttempts);
                }
                Logger.error("BluetoothService", "ConnectThread:  - Clear Attempt: " + clearAttempt + " of " + clearAttempts);
                // With skipBufferClear set, nothing is read, but the step is still counted and the
                // sequence still ends with the hello.
                if (!Utils.app.skipBufferClear) {
                    try {    //BLUETOOTH Read Cutting Table Response
                        // Reads whatever is queued in a single call and throws it away; anything
                        // that arrives later is left for the next step or for the reader.
                        int available = inStream.available();
                        if (available > 0) {
                            byte[] buffer = new byte[available];
                            inStream.read(buffer);
                            try {
                                device.notify();
                                Logger.error("BluetoothService", "ConnectThread:  - Notify SUCCESS");
                            } catch (Exception e) {
                                Logger.error("BluetoothService", "ConnectThread:  - Notify FAIL", e);
                            }
                        }
                    } catch (IOException e) {
                        // Marking the stream closed also ends the ReaderThread loop; the step
                        // count still goes on, so the hello may still be sent.
                        Utils.app.streamClosed.set(true);
                        Logger.debug("BluetoothService","ConnectThread: Input Stream was Disconnected", e);
                    }
                }
                // The pre-increment turns step k into k+1, so the sequence stops after exactly
                // clearAttempts steps; with 3 attempts, steps run at 0, 500 and 1000 ms, and the
                // third ends the drain.
                if (++clearAttempt > clearAttempts - 1) {
                    Logger.error("BluetoothService", "ConnectThread:  - Finished Clearing Bluetooth Buffer");
                    handler.removeCallbacks(this);
                    connecting = false;
                    // In quiet mode the drain finishes without a message and without sending the
                    // hello.
                    if (!Utils.app.quietConnect) {
                        if (Utils.app.activeDialog != null) {
                            Utils.app.activeDialog.setMessage("Acme Torch Machine Found! \n\nChecking Table Software Version...");
                        }

                        Utils.app.tableMessenger.sendInitialHello();
                    }
                } else
                    handler.postDelayed(this, clearDelay);

            }
        }.run();
    }

    /**
     * Rebuilds the name, address and device lists from the adapter's bonded set and wraps the
     * devices in devicesBundle.
     */
    public void listPairedDevices() {
        Logger.error("MA","Bluetooth List Started..");
        Set<BluetoothDevice> pairedDevices = Utils.app.bluetoothAdapter.getBondedDevices();

        deviceNames = new ArrayList<>();
        deviceAddresses = new ArrayList<>();
        devices = new ArrayList<>();

        for (BluetoothDevice bt : pairedDevices) {
            String device_name;

            try {
                // getAlias is looked up by reflection; when it is missing, fails, or returns null
                // or an empty string, the plain device name is used.
                Method m = bt.getClass().getMethod("getAlias");
                Object o = m.invoke(bt);
                device_name = (o != null?o.toString():"");
                if(device_name.isEmpty()) device_name = bt.getName();
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                device_name = bt.getName();
            }

            deviceNames.add(device_name);
            deviceAddresses.add(bt.getAddress());
            devices.add(bt);
        }

        // Only the device objects go into the bundle; names and addresses stay in the fields.
        devicesBundle = new Bundle();
        devicesBundle.putParcelableArrayList("devices", devices);
        Logger.error("MA","Bluetooth List Loaded..");
    }

    /**
     * Reuses the cached bundle, so devices bonded later appear only after listPairedDevices runs
     * again, as each ConnectThread constructor does.
     */
    public void showDeviceDialog() {
        //Show Paired Devices
        Bundle data = devicesBundle;
        if(data == null) {
            listPairedDevices();
            data = devicesBundle;
        }
        showDialog(data);
    }

    /**
     * Falls back to a fixed default name when no device is chosen or the device reports no name.
     */
    public String getDeviceName() {
        if(device != null && device.getName() != null) {
            return device.getName();
        } else {
            return"AcmeTorch";
        }
    }

    /**
     * Writes on the calling thread. Input is dropped with only a log line when the socket is
     * missing or not connected, or when outStream is null, and write errors are logged, not
     * thrown.
     */
    public void sendBytes(byte[] bytes) {

        if (Utils.app.bluetoothSocket == null || !Utils.app.bluetoothSocket.isConnected()) {
            Logger.error("MA", "Not Connected to Acme Torch");
            return;
        }
        try {
            if (outStream != null) {
                outStream.write(bytes);
            }
            else
            {
                Log.d("BluetoothService", "outStream is null");
            }
        } catch (IOException e) {
            Logger.debug("BluetoothService","Bug while sending Bytes", e);
        }
    }

    /**
     * getBytes uses the platform default charset; otherwise this follows the same rules as
     * sendBytes.
     */
    public void sendString(String string) {
        String message = string;

        if (Utils.app.bluetoothSocket == null || !Utils.app.bluetoothSocket.isConnected()) {
            Logger.error("MA", "Not Connected to Acme Torch");
            return;
        }
        byte[] msgBytes = message.getBytes();
        try {
            if (outStream != null) {
                outStream.write(msgBytes, 0, msgBytes.length);
            } else {
                Logger.debug("BluetoothService","outStream is null");
            }
        } catch (IOException e) {
            Logger.debug("BluetoothService","Bug while sending String", e);
        }
    }

    /**
     * The constructor does the setup on the thread that creates it, and run does the blocking
     * connect; run needs the socket and address list the constructor leaves behind.
     */
    public class ConnectThread extends Thread {
        public ConnectThread() {
            Log.e("BluetoothService", "ConnectThread: Starting Constructor");

            //Get BLUETOOTH ADAPTER
            Utils.app.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            //Bluetooth Employed by Device
            if (Utils.app.bluetoothAdapter == null) {
                Log.e("BluetoothService", "ConnectThread: Bluetooth Unavailable!");
                Utils.handlerToastAlert("Bluetooth Unavailable!");
            } else {
                //Check Bluetooth is switched on
                if (Utils.app.bluetoothAdapter.isEnabled()) {
                    Log.e("BluetoothService", "ConnectThread: Bluetooth Available and On!");
                    if (Utils.app.bluetoothAdapter != null) {
                        // The device comes from the saved address, which run also compares against
                        // Utils.app.deviceAddress.
                        device = Utils.app.bluetoothAdapter.getRemoteDevice(Utils.app.bluetoothAddress);
                        BluetoothSocket tmp = null;

                        //Use Temporary SOCKET while we figure out which kind of Connection we are going to use
                        try {
                            Logger.error("BluetoothService", "ConnectThread: Trying Secure Connection");
                            if (device == null) {
                                Log.e("BluetoothService", "ConnectThread: BluetoothDevice mmDevice is null! Possibly saved address is incorrect");
                            } else {
                                // SECURE connection to device.
                                tmp = device.createRfcommSocketToServiceRecord(Utils.app.SPP_UUID);
                            }
                        } catch (IOException e1) {
                            Logger.error("BluetoothService", "ConnectThread: Secure Connection Failed");
                            try {
                                Logger.error("BluetoothService", "ConnectThread: Trying Insecure Connection");
                                if (device == null) {
                                    Log.e("BluetoothService", "ConnectThread: BluetoothDevice mmDevice is null ! Possibly saved address is incorrect");
                                } else {
                                    // INSECURE connection to device.
                                    tmp = device.createInsecureRfcommSocketToServiceRecord(Utils.app.SPP_UUID);
                                }
                            } catch (IOException e2) {
                                // When both sockets fail, the button is reset and the constructor
                                // returns, leaving the shared socket and the device lists as they
                                // were.
                                Logger.error("BluetoothService", "ConnectThread: Insecure Connection Failed");
                                Utils.app.mainActivity.resetConnectButton();
                                Log.e("BluetoothService", "ConnectThread: Error creating BtSockect!");
                                return;
                            }
                        }

                        //Use the Exact BLUETOOTH SOCKET needed based on Successful Creation
                        Utils.app.bluetoothSocket = tmp;

                        // Refreshes deviceAddresses, which isAddressPaired reads during run.
                        listPairedDevices();
                        return;
                    } else {
                        Log.e("BluetoothService", "ConnectThread: Utils.app.bluetoothAdapter is null!");
                        return;
                    }

                } else {
                    Log.e("BluetoothService", "ConnectThread: Bluetooth is Off!");
                    utils.showStatusMessage(11, "Please turn Bluetooth ON in the Settings App of this device to connect to your Acme Torch Table.");
                }
            }
            // Reached only when there is no adapter or Bluetooth is off; every other path returns
            // earlier.
            utils.onAttachContext(context, 4);
        } //Constructor

        @Override
        public void run() {
            Log.e("BluetoothService", "ConnectThread: Start Running!");

            // Cancel discovery before connecting
            if (Utils.app.bluetoothAdapter != null) {
                // A discovery still in progress slows an RFCOMM connect, so it is cancelled first.
                Utils.app.bluetoothAdapter.cancelDiscovery();
            }

            if (Utils.app.bluetoothSocket != null) {

                try {
                    // A connect is tried only when a saved address exists and differs from
                    // Utils.app.deviceAddress; a null address goes to the help guide.
                    if (Utils.app.bluetoothAddress != null && !Utils.app.bluetoothAddress.equals(Utils.app.deviceAddress)) {
                        Logger.error("BluetoothService", "ConnectThread: Previous Address Saved: " + Utils.app.bluetoothAddress);
                        if (isAddressPaired()) {
                            Logger.error("BluetoothService", "ConnectThread: Previous Address Saved: Paired");
                            // Counts connect attempts; success resets it to 0, and the failure
                            // branch below picks its message from it.
                            Global.connectionRetries++;
                            // Blocks this thread until the link is up or an IOException is thrown.
                            Utils.app.bluetoothSocket.connect();
                        } else {
                            Logger.error("BluetoothService", "ConnectThread: Previous Address Saved: Not Paired");
                            if (Utils.app.connectionState != Global.ConnectionState.Connected) {
                                Utils.app.mainActivity.runOnUiThread(() -> showBluetoothGuide());
                            }
                        }
                    } else {
                        Logger.error("BluetoothService", "ConnectThread: No Previous Address Saved ");
                        Utils.app.mainActivity.runOnUiThread(() -> showBluetoothHelp());
                    }
                } catch (IOException connectException) {
                    // Unable to connect; close the socket and get out
                    Utils.app.mainActivity.resetConnectButton();
                    Logger.error("BluetoothService", connectException.getLocalizedMessage());
                    try {
                        if (Utils.app.bluetoothSocket != null) {
                            Utils.app.bluetoothSocket.close();
                        }
                    } catch (IOException closeException) {
                        Logger.error("BluetoothService", "ConnectThread: Could not Close the Client Socket", closeException);
                    }
                } finally {

                    // Do work to manage the connection (in a separate thread)
                    // This is where I initialize and start the thread
                    if (Utils.app.bluetoothSocket != null && Utils.app.bluetoothSocket.isConnected()) {

                        Utils.app.mainActivity.runOnUiThread(() -> showGrabbingInfo());

                        Log.e("BluetoothService", "ConnectThread: Connection Established!");
                        // Clears flags from any earlier session so the new handshake and data
                        // loads start over.
                        Global.connectionRetries = 0;
                        TableMessenger.messageSent = false;
                        TableMessenger.lastHelloMillis = System.currentTimeMillis();
                        Utils.app.hardwareInfoLoaded = false;
                        Utils.app.settingsLoaded = false;

                        // streamClosed must be reset before the ReaderThread starts, or its loop
                        // would exit on the first check, and before the state changes, or the
                        // ConnectionMonitor would take the new link for the closed one.
                        Utils.app.streamClosed.set(false);
                        Utils.app.connectionState = Global.ConnectionState.InitialConnection;
                        Utils.app.connectionLost = false;
                        Utils.app.mainActivity.stopTowerAnimation();
                        Utils.app.mainActivity.updateUiOnUiThread();

                        // The ReaderThread constructor pulls the socket's streams into the static
                        // fields before the thread starts.
                        Utils.app.readerThread = new ReaderThread();
                        Utils.app.readerThread.start();
                        Utils.app.readerThread.setName("Communication Thread");

                        //Save this Address for Auto Connecting next time...
                        Global.preferencesEditor.putString("bluetooth_address_saved", Utils.app.bluetoothAddress);
                        Global.preferencesEditor.apply();
                        Utils.app.tableMessenger.helloAttempts = 0;
                        TableMessenger.awaitingHello = true;
                        Utils.app.handshakeStep = 0;
                        Utils.app.handshakeComplete = false;

                        // The first hello waits 1000 ms on Utils.app.handler, after the reader is
                        // already running.
                        Utils.app.handler.postDelayed(() -> requestVersionCheck(), 1000);

                    } else {
                        Log.e("BluetoothService", "ConnectThread: Could Not Communicate!");
                        // The first failed attempt opens the settings guide and later ones show a
                        // retry dialog; with a count of 0 no attempt was made, so nothing is shown
                        // but the socket is still closed.
                        if (Global.connectionRetries == 1) {
                            Utils.app.mainActivity.runOnUiThread(() -> showConnectionHelp());


                        } else if (Global.connectionRetries > 1) {
                            utils.showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 102, "COULD NOT CONNECT", "Unfortunately We were Unable to Connect to your Machine. \n\nPlease make sure your Machine is ON and this Tablet is within 10 Feet of the Machine. \n\nPress Retry to Auto Connect your Machine or Press Cancel to Retry later.",null);

                        }
                        // closeSocket also resets the connect button.
                        closeSocket();
                    }
                }
            }
        }

        private static void showBluetoothGuide() {
            Utils.app.mainActivity.showFragment(BluetoothGuideFragment.newInstance(), "Bluetooth Connection Guide", null);
        }

        private static void showBluetoothHelp() {
            Utils.app.mainActivity.showFragment(BluetoothGuideFragment.newInstance(), "Bluetooth Connection Guide", null);
        }

        private static void showGrabbingInfo() {
            if(Utils.app.activeDialog != null) {
                Utils.app.activeDialog.setMessage("Acme Torch Machine Found! \n\nGrabbing Info...");
            }
        }

        private static void requestVersionCheck() {
            Utils.app.tableMessenger.sendInitialHello();
        }

        private static void showConnectionHelp() {
            Utils.app.mainActivity.showFragment(new BluetoothSettingsFragment(), "Bluetooth Connection Guide", null);
        }

        /**
         * Uses contains, so a stored entry that includes the saved address as a substring also
         * counts as a match; the list comes from the last listPairedDevices call.
         */
        private boolean isAddressPaired() {
            for (String deviceAddr : deviceAddresses) {
                if (deviceAddr.contains(Utils.app.bluetoothAddress)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * resetConnectButton runs only when there is no socket or closing it succeeds.
         */
        public void closeSocket() {

            try {
                if (Utils.app.bluetoothSocket != null) {
                    Utils.app.bluetoothSocket.close();
                }
                Utils.app.mainActivity.resetConnectButton();

            } catch (IOException closeException) {
            }
        }
    } //ConnectThread

    /**
     * The constructor must run after a successful connect, since it reads the streams from
     * Utils.app.bluetoothSocket.
     */
    public class ReaderThread extends Thread {
        public ReaderThread() {
            Utils.app.handshakeComplete = false;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the input and output streams
            try {
                tmpIn = Utils.app.bluetoothSocket.getInputStream();
            } catch (IOException e) {
                Logger.error("BluetoothService", "ConnectThread: Error occured when Creating Input Stream: " + e.getLocalizedMessage());
            }
            try {
                tmpOut = Utils.app.bluetoothSocket.getOutputStream();
            } catch (IOException e) {
                Logger.error("BluetoothService", "ConnectThread: Error occurred when Creating Output Stream: " + e.getLocalizedMessage());
            }

            // A stream that failed to open is stored as null.
            inStream = tmpIn;
            outStream = tmpOut;
            Logger.error("BluetoothService", "ConnectThread: Thread Opened");
        }

        /**
         * Runs on readHandler's thread, so the messenger sees chunks one at a time, in arrival
         * order.
         */
        private static void handleBytes(byte[] bytes) {
            Utils.app.tableMessenger.readIncomingBytes(bytes);
        }

        @Override
        public void run() {
            Logger.error("BluetoothService","ConnectThread: Running BT Reader Thread");
            byte[] buffer = new byte[1024];

            // Keep listening to the InputStream while connected
            while (!Thread.currentThread().isInterrupted() && !Utils.app.streamClosed.get()) {

                Utils.app.readerRunning = true;

                try { //BLUETOOTH Read Cutting Table Response

                    int available = inStream.available();
                    if (available > 0) {
                        int read;

                        // Reads at most the 1024-byte buffer and at most what is available; for
                        // example, 3000 queued bytes come out as 1024, 1024 and 952 over three
                        // passes.
                        read = inStream.read(buffer, 0, Math.min(buffer.length, available));
                        // The chunk is copied because the buffer is reused on the next pass before
                        // the posted handler runs.
                        byte[] bytes1 = Arrays.copyOf(buffer, read);

                        // While connectionBusy is set, a chunk is dropped, not queued.
                        if (!Utils.app.connectionBusy.get()) {
                            readHandler.post(() -> {
                                handleBytes(bytes1);  //Read Bytes from Buffer
                            });
                        }
                    }

                } catch (IOException e) {
                    // Setting the flag lets other code, and this loop's own check, see that the
                    // link is gone.
                    Utils.app.streamClosed.set(true);
                    Logger.debug( "BluetoothService","Input stream was disconnected", e);
                    break;
                }
            }
            Logger.error("BluetoothService","ConnectThread: Stopped BT Reader Thread");
            // Cleared only after the loop has fully exited.
            Utils.app.readerRunning = false;
        }
    }
}
