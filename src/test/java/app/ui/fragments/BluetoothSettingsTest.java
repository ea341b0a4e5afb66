/*
 * Drives the connect-new-machine flow end to end under Robolectric. Shadows of the default
 * Bluetooth adapter supply two bonded devices. ACTION_FOUND and ACTION_DISCOVERY_FINISHED
 * broadcasts replay a scan, and clicking a list row sets the app's Bluetooth address. The test
 * then waits on the app's connect thread and reads the shadow socket's output sink for the
 * greeting after a second of looper time. Finally it closes the messenger and joins the reader
 * thread, so neither keeps running after the test.
 */
package app.ui.fragments;

import static app.ui.Screens.*;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.io.InputStream;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.Utils;

/** "Connect new machine": the scan lists the paired machines; the one picked is connected and greeted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BluetoothSettingsTest {
    /**
     * Gets the device through the adapter and marks it bonded in its shadow, so it counts among
     * the paired machines.
     */
    private static BluetoothDevice machine(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    @Test
    public void scanListsThePairedMachinesAndConnectsToThePickedOne() throws Exception {
        later();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The distinct addresses let the later assertions tell which device the clicked row
        // connected to.
        BluetoothDevice first = machine(adapter, "00:11:22:33:44:55", "GoFabCNC 4x8");
        BluetoothDevice second = machine(adapter, "00:11:22:33:44:66", "GoFabCNC 5x10");
        shadowOf(adapter).setBondedDevices(Set.of(first, second));

        click(main.mainBinding.switchMachineButton);
        click(main.mainBinding.connectNewMachines);
        dialogButton("CONNECT");
        // The scan finds both paired machines: Next shows them to pick from.
        for (BluetoothDevice found : new BluetoothDevice[]{first, second})
            main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        // Sending the finished-discovery broadcast and then idling runs the receivers' posted work
        // before the button's label is read.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        Button next = view(BluetoothSettingsFragment.class, R.id.scanButton);
        assertEquals("Next", next.getText().toString());
        click(next);
        RecyclerView list = view(BluetoothSettingsFragment.class, R.id.btDevicesRecyclerView);
        // getChildCount counts the rows laid out, so a count of two means both found devices were
        // bound.
        assertEquals(2, list.getChildCount());
        click(list.getChildAt(1));
        assertEquals("00:11:22:33:44:66", Utils.app.bluetoothAddress);

        // The connection is made on connectThread. Joining it, with a ten-second cap, lets its
        // socket and state be read safely, and idle runs what it posted to the main looper.
        Utils.app.connectThread.join(10000);
        idle();
        assertEquals(Global.ConnectionState.InitialConnection, Utils.app.connectionState);
        BluetoothSocket socket = Utils.app.bluetoothSocket;
        // The shadow socket's output sink is an InputStream over what the app wrote to the socket,
        // so available() gives the number of bytes sent so far.
        InputStream toTable = shadowOf(socket).getOutputStreamSink();
        // a second after connecting, the app says hello
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // All available bytes are read at once, so any extra frame sent before the hello would
        // fail the equality check.
        byte[] sent = new byte[toTable.available()];
        toTable.read(sent);
        assertEquals("<H>\r", new String(sent, US_ASCII));
        assertEquals("00:11:22:33:44:66", Global.preferences.getString("bluetooth_address_saved", null));

        // the pump and the reader are the process's: stop them as a disconnect does
        Utils.app.tableMessenger.close();
        // Setting streamClosed before the join lets the reader thread see the disconnect and exit;
        // the join waits up to ten seconds for it.
        Utils.app.streamClosed.set(true);
        Utils.app.readerThread.join(10000);
    }
}
