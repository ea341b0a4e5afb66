/*
 * Drives the app's BLE link through Robolectric's Bluetooth shadows without real hardware. Setup
 * enables the shadow adapter, launches the app and takes its BleConnection, and names the remote
 * device the scans will return. scanAndConnect queues that device as a scan result, calls connect
 * and advances the main looper so the delayed GATT open runs. discover then reports a connection
 * by calling the link's own gattCallback and places services in the shadow GATT. Tests drive later
 * callbacks the same way, idling the looper after each so posted work runs before the asserts.
 */
package bluetooth;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.holder.TestApp;
import app.core.holder.Utils;

/**
 * The BLE link through Robolectric's Bluetooth shadows: a scan finds one H3 table, which is
 * connected, and its GATT callbacks are delivered as the Bluetooth stack delivers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BleConnectionTest {
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it turns notifications on, so tests read it back to see which
     * characteristic the link subscribed to.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BleConnection ble;

    @Before
    public void setUp() throws Exception {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before launch so the link the app builds starts with Bluetooth on; the
        // off-at-start case rebuilds it.
        shadowOf(adapter).setEnabled(true);
        TestApp.launch();
        ble = Utils.app.bluetoothLink;
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Named before any scan, so every scan result built from this device carries the name.
        shadowOf(device).setName("H3");
    }

    @After
    public void tearDown() {
        // the pump's running flag is static: stop it as the screen's onDestroy does
        Utils.app.tableMessenger.close();
    }

    /** Connects as the user does: the scan finds the table, and after 3 s its GATT client is opened. */
    private BluetoothGatt scanAndConnect() {
        // Only the device matters here: no scan record, and zero RSSI and timestamp.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, 0, 0));
        ble.connect();
        // idleFor runs every task posted within the next 3 s, including the delayed GATT open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest client is taken because a second connect in one test leaves the earlier one
        // on the device too.
        return gatts.get(gatts.size() - 1);
    }

    /** Connects, then has the table report these services, in this order. */
    private BluetoothGatt discover(BluetoothGattService... services) {
        BluetoothGatt gatt = scanAndConnect();
        // The shadow reports nothing by itself, so the link's callback is called with a successful
        // connection.
        ble.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // Written into the shadow's private services list after the connection, in argument order,
        // so the discovery callback the test fires next finds them in that order.
        ReflectionHelpers.<List<BluetoothGattService>>getField(shadowOf(gatt), "services").addAll(Arrays.asList(services));
        return gatt;
    }

    private static BluetoothGattService service(String service, String characteristic, int properties) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(characteristic), properties, 0);
        // Each characteristic gets a CCCD so enabling its notifications has a descriptor to write.
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, 0));
        s.addCharacteristic(c);
        return s;
    }

    private static BluetoothGattService h3Write() {
        return service("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    private static BluetoothGattService h3Notify() {
        return service("0000fee7-0000-1000-8000-00805f9b34fb", "0000fec8-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    private static BluetoothGattDescriptor cccd(BluetoothGattService service) {
        // Index 0 because service() adds exactly one characteristic.
        return service.getCharacteristics().get(0).getDescriptor(CCCD);
    }

    @Test
    public void scansWhenBluetoothWasOffAtStartAndIsOnAtConnect() {
        // off, and no app holds the adapter in its scan-only mode
        shadowOf(adapter).setEnabled(false);
        // With no scan-only mode the adapter really is off when the link is built; turning it on
        // before connect must still lead to exactly one GATT client.
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        ble = new BleConnection(Utils.app);
        shadowOf(adapter).setEnabled(true);
        scanAndConnect();
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
    }

    @Test
    public void disconnectEndsTheLinkWhileConnectingAndOnceConnected() {
        BluetoothGatt connecting = scanAndConnect();
        ble.disconnect();
        // A client still connecting is closed as well as one reported connected.
        assertTrue(shadowOf(connecting).isClosed());

        BluetoothGatt gatt = scanAndConnect();
        ble.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ble.disconnect();
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(ble.isConnected());
    }

    @Test
    public void h3IsKnownByItsNotifyServiceWhereverItIsListed() {
        BluetoothGattService notify = h3Notify();
        // The notify service is listed first, ahead of the write service, yet its descriptor must
        // still be the one enabled.
        BluetoothGatt gatt = discover(notify, h3Write());
        ble.gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd(notify).getValue());
    }

    @Test
    public void helloWaitsForTheNotifyEnableToBeConfirmed() {
        BluetoothGattService notify = h3Notify();
        BluetoothGatt gatt = discover(h3Write(), notify);
        // the stack answers the descriptor write only when the test says so
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        ble.gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest write is still the enable value, so the hello has not gone out yet.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        ble.gattCallback.onDescriptorWrite(gatt, cccd(notify), BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the test confirms the descriptor write does the link send its hello, ending
        // in a carriage return.
        assertEquals("<H>\r", new String(shadowOf(gatt).getLatestWrittenBytes(), US_ASCII));
    }
}
