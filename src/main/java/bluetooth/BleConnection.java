/*
 * Connects to a machine over Bluetooth LE and carries its byte traffic. connect starts a scan that
 * stops itself after three seconds, then either connects to a device chosen by name and saved
 * address or offers a picker dialog. gattCallback then chains connection, MTU request, service
 * discovery and a notification-enabling descriptor write, and finally starts the messenger's
 * initial hello. Descriptor and characteristic writes go through one command queue that
 * runNextCommand dispatches one at a time on the handler and completeCommand advances. Incoming
 * bytes are copied and posted to the same handler for the table messenger.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dalranix.gofabcnc.Global;

import app.control.TableMessenger;

import app.dialog.BluetoothDevicesDialog;
import app.dialog.CustomDialogFragment;

import logging.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

import app.core.holder.Utils;

/**
 * Shared through getInstance, so the scan, connection, queue and characteristic fields describe at
 * most one peripheral at a time.
 */
@SuppressLint("MissingPermission")
public class BleConnection {
    private final String tag = this.getClass().getSimpleName();
    private final Context appContext;
    // H3 UUIDs
    private static final UUID h3WriteServiceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID h3WriteCharUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID h3NotifyServiceUuid = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID h3NotifyCharUuid = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    // HM-18 UUIDs
    private static final UUID hm18ServiceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * Same values as the H3 write service and characteristic, so the two device types are told
     * apart only by whether the H3 notify service is present.
     */
    private static final UUID hm18CharUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Null on hardware without Bluetooth; connect asks for the default adapter again before each
     * scan.
     */
    BluetoothAdapter adapter;
    /**
     * Null whenever adapter is null; refreshed by connect.
     */
    private BluetoothLeScanner scanner;
    /**
     * Set just before connectDevice and read for bond state in the callbacks; clearGattState
     * leaves it in place, so getDeviceName still reports the last device.
     */
    private BluetoothDevice device;
    /**
     * Assigned by connectDevice and again on connection; while null, runNextCommand empties the
     * command queue instead of running it.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic lastCharacteristic;
    /**
     * H3 uses writeChar for output and notifyChar for input; HM18 uses writeChar for both and
     * leaves notifyChar null.
     */
    private BluetoothGattCharacteristic writeChar, notifyChar;
    /**
     * Device picker, created only when a scan finds more than one matching device.
     */
    private BluetoothDevicesDialog dialog;
    private boolean connecting;
    /**
     * True from a successful connected state until disconnect or a disconnected state clears it.
     */
    public boolean connected;
    /**
     * Created by the no-argument Handler constructor, so it runs on the constructing thread's
     * looper; queued commands, incoming data, scan timers and retries all run there.
     */
    private final Handler handler;
    /**
     * Counts failed connection state changes during InitialConnection; failures one to three
     * rescan, and a fourth gives up and resets it to 0.
     */
    private int retryCount = 0;
    /**
     * The head stays in the queue while it is in flight and is removed only by completeCommand.
     */
    private Queue<Runnable> commandQueue = new LinkedList<>();
    /**
     * Distinct devices seen in the current scan window; startLeScan clears it first.
     */
    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();
    /**
     * Characteristics whose configuration descriptor was last written successfully with a non-zero
     * first byte.
     */
    private ArrayList<UUID> notifyUuids = new ArrayList<>();
    /**
     * None until services are first discovered and again after disconnect; decides which
     * characteristics are set up and later disabled.
     */
    private DeviceType deviceType = DeviceType.None;
    /**
     * The descriptor that setNotify writes to turn notifications or indications on or off.
     */
    private final String cccdUuid = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * True from dispatch of the queue head until completeCommand, so that only one command is in
     * flight.
     */
    private boolean queueBusy;
    /**
     * Reset at each dispatch and increased after each descriptor or characteristic write that
     * starts.
     */
    private int writeCount = 0;
    /**
     * Static, so it is shared by every instance; it keeps beginScan from starting a second scan
     * and tells stopScanAndConnect and disconnect whether the scanner is running.
     */
    private static volatile boolean scanning;
    private boolean awaitingResponse = false;

    /**
     * Empty filter that matches every advertiser; device names are checked later in
     * stopScanAndConnect.
     */
    private ScanFilter scanFilter = new ScanFilter.Builder().build();
    /**
     * Report delay 0 delivers each result at once to onScanResult instead of in batches.
     */
    private ScanSettings scanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0)
            .build();
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile BleConnection instance;
    /**
     * Scan callback method
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // BluetoothDevice equality compares addresses, so a device that advertises many times
            // in the window is stored once.
            if (!scanResults.contains(result.getDevice())) {
                scanResults.add(result.getDevice());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
           Log.e(tag, "onBatchScanResults: scan ended with List size: " + results.size());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(tag, "onScanFailed: Error while scanning with code: " + errorCode);
            // A failed scan tears the link down, reports no device found in the active dialog and
            // re-enables the connect button.
            Utils.disconnectBluetooth();
            Utils.app.mainActivity.runOnUiThread(()-> showNotFoundMessage());
            Utils.app.mainActivity.resetConnectButton();
            Logger.error(tag, "ConnectThread: Stopping and Closing Connection");
        }

        // Does nothing when no dialog is active.
        private static void showNotFoundMessage(){
            CustomDialogFragment dialogFrag = Utils.app.activeDialog;
            if (dialogFrag != null) {
               dialogFrag.setMessage("No Torvane Machine Found using Bluetooth LE");
            }
        }
    };
    /**
     * Shown when a scan window ends with no device of an accepted name.
     */
    private static void showErrorDialog(){
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(113, "");
    }
    /**
     * These callbacks arrive on a Bluetooth binder thread, which is why incoming data is copied
     * and posted to handler.
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            boolean success = status == BluetoothGatt.GATT_SUCCESS;
            if (success) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e(tag, "onConnectionStateChange: CONNECTED!");
                    Utils.app.mainActivity.updateUiOnUiThread();
                    // Saving the address lets a later scan with several candidates load this one
                    // as the previous choice.
                    connected = true;
                    Global.preferencesEditor.putString("bluetooth_address_saved", Utils.app.bluetoothAddress);
                    Global.preferencesEditor.apply();
                    int bondstate = device.getBondState();
                    // Take action depending on the bond state
                    if (bondstate == BluetoothDevice.BOND_NONE || bondstate == BluetoothDevice.BOND_BONDED) {
                        // Not bonding: request the MTU, service discovery follows
                        BleConnection.this.gatt = gatt;
                        // The answer arrives in onMtuChanged, which goes on to service discovery
                        // whether or not the MTU change succeeded.
                        gatt.requestMtu(512);
                    } else if (bondstate == BluetoothDevice.BOND_BONDING) {
                        // Bonding process in progress, let it complete
                        Log.i(tag, "waiting for bonding to complete");
                    }

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e(tag, "onConnectionStateChange: DISCONNECTED!");
                    // Closing releases the client; clearing the references afterwards makes
                    // runNextCommand drop queued commands, and disconnect then only resets state
                    // and the connect button.
                    gatt.close();
                    clearGattState();
                    Utils.app.mainActivity.updateUiOnUiThread();
                    connected = false;
                    Utils.dismissDialog();
                    disconnect();
                }

            } else {
                Log.e(tag, "onConnectionStateChange: Random Error Occurred. DISCONNECTED! ");
                // Logs whether the retry branch below will be taken, using retryCount + 1 without
                // changing the counter.
                Log.e(tag, "onConnectionStateChange: "+ Utils.app.connectionState.toString()+"  "+ ((Utils.app.connectionState==Global.ConnectionState.InitialConnection && retryCount + 1<=3)? true:false));
                // Pre-increment: from 0, the first three failures give 1, 2 and 3 and rescan, and
                // the fourth gives 4 and falls to the else branch.
                if (Utils.app.connectionState == Global.ConnectionState.InitialConnection && ++retryCount <= 3) {
                    gatt.close();
                    clearGattState();
                    Log.e(tag, "onConnectionStateChange: testing=============>");
                    Utils.app.tableMessenger.close();
                    // The rescan waits two seconds; beginScan ignores it if scanning is still
                    // flagged.
                    handler.postDelayed(() -> startScanning(), 2000);
                } else {
                    gatt.close();
                    clearGattState();
                    retryCount = 0;
                    Utils.disconnectBluetooth();
                    Utils.dismissDialog();
                    Utils.getInstance(Utils.app.mainActivity).showStatusMessage(20, "Would you like to Re-Connect?");
                }
            }
        }

        private void startScanning() {
            beginScan();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Only GATT_FAILURE aborts; any other status goes on to read the service list.
            if (status == BluetoothGatt.GATT_FAILURE) {
                Log.e(tag, "Service discovery failed");
                disconnect();
                return;
            }
            // Print all device services and characteristics
            List<BluetoothGattService> services = gatt.getServices();
            Log.e(tag, String.format(Locale.ENGLISH, "discovered %d services for '%s'", services.size(), gatt.getDevice().getName()));
            // H3 when the device has the H3 notify service, wherever it is listed, and HM-18
            // otherwise. An empty list leaves the previous value unchanged.
            if (!services.isEmpty()) {
                deviceType = gatt.getService(h3NotifyServiceUuid) != null ? DeviceType.H3 : DeviceType.HM18;
            }
            for (BluetoothGattService service : services) {
                Log.e(tag, "onServicesDiscovered: Service: " + service.getUuid().toString());
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    Log.e(tag, "onServicesDiscovered: Characteristic: " + characteristic.getUuid().toString());
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        Log.e(tag, "onServicesDiscovered: Descriptor: " + descriptor.getUuid().toString());

                    }
                }
            }

            // Drops commands left from an earlier session and unlocks the queue, so the
            // notification setup below is dispatched at once.
            synchronized (BleConnection.this) {
                commandQueue.clear();
                queueBusy = false;
            }
            // Setup write and notify GATT services
            try {
                if (deviceType == DeviceType.H3) {
                    Log.e(tag, "onServicesDiscovered: Initiating Services & Characteristics in H3 device");
                    BluetoothGattService wService = gatt.getService(h3WriteServiceUuid);
                    Log.e(tag, "wService: FOUND");
                    BluetoothGattService mService = gatt.getService(h3NotifyServiceUuid);
                    Log.e(tag, "mService: FOUND");
                    // Write
                    writeChar = wService.getCharacteristic(h3WriteCharUuid);
                    Log.e(tag, "WRITE: FOUND");
                    // Notify
                    notifyChar = mService.getCharacteristic(h3NotifyCharUuid);
                    Log.e(tag, "NOTIFY: FOUND");
                    // Queued as a descriptor write; later queued writes wait behind it until
                    // onDescriptorWrite completes it.
                    setNotify(notifyChar, true);
                } else if (deviceType == DeviceType.HM18) {
                    Log.e(tag, "onServicesDiscovered: Initiating Services & Characteristics in HM-18 device");
                    BluetoothGattService iService = gatt.getService(hm18ServiceUuid);
                    Log.e(tag, "wService: FOUND");
                    // Write
                    writeChar = iService.getCharacteristic(hm18CharUuid);
                    Log.e(tag, "WRITE: FOUND");
                    // HM18 receives on the same characteristic it writes to.
                    setNotify(writeChar, true);
                }
                Global.connectionRetries = 0;
                Utils.app.dataPending = false;
                Utils.app.commandPending = false;
                Utils.app.connectionState = Global.ConnectionState.InitialConnection;
                Utils.app.busy.set(false);
                Utils.app.awaitingAck = false;
                Utils.app.mainActivity.resetStepThru();
                Utils.app.mainActivity.updateUiOnUiThread();
                Utils.app.unansweredCount = 0;
                TableMessenger.awaitingHello = true;
                Utils.app.errorCount = 0;
                Utils.app.errorShown = false;
                // Session flags and counters are reset before sendInitialHello, so the messenger
                // starts the new session from zeroed state.
                Utils.app.tableMessenger.sendInitialHello();
            } catch (Exception e) {
                Log.e(tag, "onServicesDiscovered: Error " + e.getMessage());
            }

        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
           
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
         
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Copied on the callback thread because the characteristic's value can be replaced by
            // the next notification before the posted task runs.
            final byte[] data1 = new byte[characteristic.getValue().length];
            System.arraycopy(characteristic.getValue(), 0, data1, 0, characteristic.getValue().length);
       
            // The messenger reads on the handler thread, in the order the notifications arrived.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.app.tableMessenger.readIncomingBytes(data1);
                }
            });

        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(tag, String.format(Locale.ENGLISH, "ERROR: Read failed for characteristic: %s, status %d", characteristic.getUuid(), status));
            } else {
                final byte[] data1 = new byte[characteristic.getValue().length];
                System.arraycopy(characteristic.getValue(), 0, data1, 0, characteristic.getValue().length);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.app.tableMessenger.readIncomingBytes(data1);
                        Log.e(tag, "onCharacteristicRead: "+ characteristic.getUuid().toString()+" Value: "+new String(data1, StandardCharsets.US_ASCII));
                    }
                });
                String data2 = new String(characteristic.getValue(), StandardCharsets.US_ASCII);
                Log.e(tag, "onCharacteristicRead: " + data2);
            }
            // Runs on both paths so that a failed read cannot stall the queue.
            completeCommand();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
           
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
           
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(tag, String.format("ERROR: Write descriptor failed value , device: %s, characteristic: %s", device.getAddress(), characteristic.getUuid()));
            }

            // Check if we are listening to this descriptor
            if (descriptor.getUuid().equals(UUID.fromString(cccdUuid)) && status == BluetoothGatt.GATT_SUCCESS) {
                byte[] value = descriptor.getValue();
                if (value != null) {
                    if (value[0] != 0) {
                        notifyUuids.add(characteristic.getUuid());
                    } else {
                        notifyUuids.remove(characteristic.getUuid());
                        if (BleConnection.this.gatt != null) {
                            BleConnection.this.gatt.disconnect();
                        }
                    }
                }
            }
            // Advances the queue whatever the status, so that a failed descriptor write does not
            // block later writes.
            completeCommand();

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
          
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("BLE test", "MTU size changed successfully to: " + mtu);
            } else {
                Log.e("BLE test", "Failed to change MTU size to: " + mtu);
            }
            super.onMtuChanged(gatt, mtu, status);

            // Continue with service discovery
            int bondstate = device.getBondState();
            // Bonded devices on older Android versions get a second before discovery
            int delay = 0;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (bondstate == BluetoothDevice.BOND_BONDED) {
                    delay = 1000;
                }
            }
            // Effectively final copy for the lambda, which also passes the delay on for logging.
            int discoveryDelay = delay;
            handler.postDelayed(() -> discoverServices(gatt, discoveryDelay), discoveryDelay);
        }

        private void discoverServices(BluetoothGatt gatt, int delay) {
            Log.e(tag, String.format(Locale.ENGLISH, "discovering services of '%s' with delay of %d ms", gatt.getDevice().getName(), delay));
            // False means discovery never started, so onServicesDiscovered will not be called for
            // this attempt.
            boolean result = gatt.discoverServices();
            if (!result) {
                Log.e(tag, "discoverServices failed to start");
            }

        }
    };

    /**
     * Device families recognised in onServicesDiscovered.
     */
    public enum DeviceType {
        None,
        H3,
        HM18
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor needs one;
     * only the application context is kept and later passed to connectGatt.
     */
    public BleConnection(final Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        gatt = null;
        lastCharacteristic = null;
        writeChar = null;
        notifyChar = null;
        connecting = false;
        handler = new Handler();
        retryCount = 0;
        commandQueue = new LinkedList<>();
        scanResults = new ArrayList<>();
        notifyUuids = new ArrayList<>();

        deviceType = DeviceType.None;
        appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking: ctx is used only by the first call, and later calls return the same
     * instance whatever context they pass.
     */
    public static BleConnection getInstance(final Context ctx){
        if(instance == null){
            synchronized (BleConnection.class){
                if(instance == null){
                    instance = new BleConnection(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Runs once the three-second window ends and does nothing if scanning was already cleared, for
     * example by disconnect.
     */
    private void stopScanAndConnect() {
        if(scanning) {
            Log.e(tag, "scanLeDevice: Stopping Scanning After Delay...");
            scanner.stopScan(scanCallback);
            scanning = false;
            ArrayList<BluetoothDevice> smallerScanResults= new ArrayList<>();
            int size1=0;
            for (BluetoothDevice r : scanResults) {
                // Only two exact advertised names are accepted; devices with no name are skipped.
                if ((r.getName() != null && r.getName().equals("H3"))|| (r.getName() != null && r.getName().equals("GoFabCNC"))) {
                    // A device whose address equals the current bluetoothAddress is connected at
                    // once, even if other candidates came before it.
                    if (r.getAddress().equals(Utils.app.bluetoothAddress)) {
                        Utils.app.bluetoothAddress = r.getAddress();
                        device = adapter.getRemoteDevice(Utils.app.bluetoothAddress);
                        connectDevice();
                        return;
                    }
                    size1++;
                    smallerScanResults.add(r);
                }
            }
            // Example: candidates at A and B, neither the current address, give size1 = 2 and the
            // picker; a single candidate connects directly; none shows the error dialog.
            if (size1 == 1) {
                Utils.app.bluetoothAddress = (smallerScanResults.get(0)).getAddress();
                device = adapter.getRemoteDevice(Utils.app.bluetoothAddress);
                connectDevice();
            } else if (size1 > 1) {
                // Loads the saved address into the shared bluetoothAddress before the picker is
                // shown.
                Utils.app.bluetoothAddress = Global.preferences.getString("bluetooth_address_saved", Utils.app.bluetoothAddress);
                Bundle devicesArg = new Bundle();
                devicesArg.putParcelableArrayList("devices", smallerScanResults);
                showDeviceDialog(devicesArg);
            } else {
                Utils.disconnectBluetooth();
                Utils.app.mainActivity.runOnUiThread(()-> showErrorDialog());
                Utils.app.mainActivity.resetConnectButton();
            }
        }
    }
    /**
     * Start scanning for BLE devices
     */
    private void startLeScan() {
        // The stop timer is posted before the scan starts, which fixes the window at 3000 ms.
        handler.postDelayed(this::stopScanAndConnect, 3000);
        Log.e(tag, "scanLeDevice: BLE Scan is Starting...");
        scanResults.clear();
        scanner.startScan(Collections.singletonList(scanFilter), scanSettings, scanCallback);
    }

    /**
     * Closes any other dialog and an earlier picker first, so only one picker is on screen.
     */
    private void showDeviceDialog(Bundle bundle) {
        Utils.dismissDialog();
        dismissDialog();
        dialog = new BluetoothDevicesDialog();
        dialog.setArguments(bundle);
        dialog.show(Utils.app.mainActivity.getSupportFragmentManager(), "BluetoothDialog");
    }

    /**
     * autoConnect is false, so a single direct attempt is made; on M and later the LE transport is
     * forced. The outcome arrives in onConnectionStateChange.
     */
    private void connectDevice() {
        Log.e(tag, "connect: Connecting to BLE device");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           gatt = device.connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(appContext, false, gattCallback);
        }
    }

    /**
     * Acts only when the picker is added and visible, and also removes its fragment.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isAdded() && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            Utils.app.mainActivity.getSupportFragmentManager().beginTransaction().remove(dialog).commit();
            dialog = null;
        }
    }

    /**
     * Clears the GATT connection and its characteristics
     */
    private void clearGattState() {
        // Callers close the client first; device, deviceType and the command queue are left
        // unchanged.
        gatt = null;
        lastCharacteristic = null;
        writeChar = null;
        notifyChar = null;
    }

    /**
     * Runs as a queued command: it turns on local notification delivery and then writes the
     * descriptor, whose callback completes the command.
     */
    private void writeNotifyDescriptor(BluetoothGattDescriptor descriptor, boolean enabled, byte[] payload) {
        Log.e(tag, "setNotify: notifyRunnable");
        // First set notification status in Android
        if (!gatt.setCharacteristicNotification(descriptor.getCharacteristic(), enabled)) {
            Log.e(tag, String.format("ERROR: setCharacteristicNotification failed for descriptor: %s", descriptor.getUuid()));
        }
        // Then write to descriptor
        descriptor.setValue(payload);
        boolean result = gatt.writeDescriptor(descriptor);
        if (!result) {
            Log.e(tag, "setNotify: result is false");
            // Without a started write no onDescriptorWrite follows, so the command is completed
            // here to keep the queue moving.
            Log.e(tag, String.format("ERROR: writeDescriptor failed for descriptor: %s", descriptor.getUuid()));
            // Abort current command, as the callback won't be triggered
            completeCommand();
        } else {
            Log.e(tag, "setNotify: result is true");
            writeCount++;
        }
    }

    /**
     * peek rather than poll keeps the command at the head until completeCommand, and posting runs
     * it after the caller returns.
     */
    private synchronized void runNextCommand() {
        if (queueBusy) {
            Log.e(tag, "nextCommand: Queue is busy");
            return;
        }

        // Check if there is something to do at all
        if (gatt == null) {
            // With no client, nothing queued can run, so the queue is emptied and unlocked.
            Log.e(tag, String.format("ERROR: GATT is 'null' for peripheral '%s', clearing command queue", device.getAddress()));
            commandQueue.clear();
            queueBusy = false;
            return;
        }

        // Execute the next command in the queue
        if (commandQueue.size() > 0) {
            final Runnable bluetoothCommand = commandQueue.peek();
            queueBusy = true;
            writeCount = 0;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        bluetoothCommand.run();
                    } catch (Exception ex) {
                        Log.e(tag, String.format("ERROR: Command exception for device '%s'", device.getName()), ex);
                    }
                }
            });
        }
    }

    /**
     * Called from GATT callbacks and from the write commands; removes the finished head, unlocks
     * and dispatches the next command.
     */
    private synchronized void completeCommand() {
        commandQueue.poll();
        queueBusy = false;
        awaitingResponse = false;
        runNextCommand();
    }

    /**
     * Order: stop any scan, queue the notification disable for the current device type, then
     * disconnect, close and clear the client, and reset the flags and connect button.
     */
    public void disconnect() {
        Utils.app.connectionState = Global.ConnectionState.Disconnected;
        if(scanning){
            scanning = false;
            scanner.stopScan(scanCallback);
        }
        if (deviceType == DeviceType.H3) {
            if (gatt != null && notifyChar != null) {
                setNotify(notifyChar, false);
            }
        } else if (deviceType == DeviceType.HM18) {
            if (gatt != null && writeChar != null) {
                setNotify(writeChar, false);
            }
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            clearGattState();
        }
        connected = false;
        deviceType = DeviceType.None;
        Utils.app.mainActivity.resetConnectButton();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Falls back to a fixed label when there is no device or it has no name.
     */
    public String getDeviceName() {
        return (device != null && device.getName() != null) ? device.getName() : "Torvane";
    }

    /**
     * Notify is preferred over indicate when both properties are set; disabling writes the disable
     * value for either. Returns false for a null characteristic, a missing descriptor or neither
     * property, and true once queued.
     */
    public synchronized boolean setNotify(BluetoothGattCharacteristic characteristic, final boolean enable) {
        // Check characteristic property
        if (characteristic == null) {
            Log.e(tag, "ERROR: Characteristic is 'null', ignoring setNotify request");
            return false;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(cccdUuid));
        if (descriptor == null) {
            Log.e(tag, String.format("ERROR: Could not get CCC descriptor for characteristic %s", characteristic.getUuid()));
            return false;
        }
        final int properties = characteristic.getProperties();
        byte[] value;
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        } else {
            Log.e(tag, String.format("ERROR: Characteristic %s does not have notify or indicate property", characteristic.getUuid()));
            return false;
        }
        final byte[] finalValue = enable ? value : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        Runnable notifyRunnable = () -> writeNotifyDescriptor(descriptor, enable, finalValue);
        final boolean result = commandQueue.add(notifyRunnable);
        if (result) {
            Log.e(tag, "setNotify: added to the queue");
            runNextCommand();
        } else {
            Log.e(tag, "ERROR: Could not enqueue write command");
        }
        return result;
    }

    /**
     * Refreshes the adapter and scanner each time, so a Bluetooth stack that appeared since
     * construction is used.
     */
    public void connect() {
        if (adapter == null) {
            Log.e(tag, "BluetoothAdapter not initialized or unspecified address.");
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        beginScan();
    }

    /**
     * The flag is set before startLeScan is posted, so a second call in between only logs.
     */
    private void beginScan() {
        if(!scanning) {
            scanning = true;
            Utils.app.connectionState = Global.ConnectionState.Scanning;
            handler.post(this::startLeScan);
        }else{
            Log.e(tag, "scanLeDevice: Already Scanning! ");
        }
    }

    /**
     * Any exception, such as a null writeChar, is logged and not passed to the caller.
     */
    public void writeBytes(byte[] value) {
        try {
           enqueueWrite(value, writeChar);
        } catch (Exception e) {
            Log.e(tag, "writeBLEBytes: " + e.getMessage());
        }
    }

    /**
     * Maps the write type to the property bit the characteristic must have; an unknown type leaves
     * the mask at 0 and is rejected. Example: WRITE_TYPE_NO_RESPONSE needs
     * PROPERTY_WRITE_NO_RESPONSE.
     */
    public synchronized boolean enqueueWriteWithType(byte[] value, int writeType, BluetoothGattCharacteristic characteristic) {
        // Check if this characteristic actually supports this writeType
        int writeProperty = 0;
        switch (writeType) {
            case BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT:
                writeProperty = BluetoothGattCharacteristic.PROPERTY_WRITE; // WRITE_TYPE_DEFAULT
                break;
            case BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE:
                writeProperty = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE; // WRITE_TYPE_NO_RESPONSE
                break;
            case BluetoothGattCharacteristic.WRITE_TYPE_SIGNED:
                writeProperty = BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE; // WRITE_TYPE_SIGNED
                break;
        }
        if ((characteristic.getProperties() & writeProperty) == 0) {
            Log.e(tag, String.format(Locale.ENGLISH, "ERROR: Characteristic <%s> does not support writeType ", characteristic.getUuid()));
            return false;
        }
        // Perform the actual write
        Runnable writeRunnable = new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(value);
                characteristic.setWriteType(writeType);
                boolean result = gatt.writeCharacteristic(characteristic);
                if (!result) {
                    Log.e(tag, "writeRun: false");
                    Log.e(tag, String.format("ERROR: writeCharacteristic failed for characteristic: %s  and data: %s",
                            characteristic.getUuid(),
                            new String(value, StandardCharsets.US_ASCII)));
                    // Abort current command, as the callback won't be triggered
                    completeCommand();
                }else {
                    completeCommand();
                    writeCount++;
                }
            }
        };
        final boolean result = commandQueue.add(writeRunnable);
        if (result) {
            runNextCommand();
        } else {
            Log.e(tag, "ERROR: Could not enqueue write characteristic command");
        }
        return result;
    }

    /**
     * Every write through this method is sent without response.
     */
    public boolean enqueueWrite(byte[] value, BluetoothGattCharacteristic characteristic) {
        return enqueueWriteWithType(value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, characteristic);
    }
}
