/*
 * Finds and connects a Bluetooth machine: each time the view is created it lists bonded devices,
 * then scans, and hands the chosen device to the main activity's connectToTable through the shared
 * Utils.app.bluetoothAddress. startScan clears the found lists and registers deviceReceiver, which
 * sorts ACTION_FOUND devices into foundPairedDevices and unpairedDevices and, when discovery
 * finishes, calls checkDiscoveredDevices to connect, start bonding or ask the user. Bond-state
 * broadcasts complete a pairing started by pairDevice. A bonded device whose address matches the
 * stored one connects as soon as it is found. Every connect path unregisters the receiver and
 * removes this fragment from its parent manager.
 */
package app.ui.fragments;

import app.ui.binding.BluetoothSettingsBinding;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapters.BluetoothDeviceAdapter;

import com.dalranix.gofabcnc.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import app.core.holder.Utils;

public class BluetoothSettingsFragment extends MainPageFragment implements BluetoothDeviceAdapter.DeviceClickListener {
    String TAG = "BluetoothSettingsFragment";
    BluetoothSettingsBinding binding;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * Passed to the adapter's constructor; this class does not otherwise touch it.
     */
    private ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
    /**
     * Devices reported by ACTION_FOUND that are not bonded, kept without duplicates; cleared at
     * each startScan.
     */
    private ArrayList<BluetoothDevice> unpairedDevices = new ArrayList<BluetoothDevice>();
    /**
     * Bonded devices seen during the current scan, as opposed to every bond the adapter holds;
     * cleared at each startScan and handed to the list when two or more matching machines are
     * bonded.
     */
    private ArrayList<BluetoothDevice> foundPairedDevices = new ArrayList<BluetoothDevice>();
    private ArrayList<Integer> deviceColors = new ArrayList<Integer>();
    /**
     * Set by onDeviceSelected and read by the pair and forget buttons.
     */
    private BluetoothDevice selectedDevice;
    /**
     * Set by pairDevice so a later BOND_NONE can be reported as a failed pairing; cleared once
     * that message has been shown.
     */
    private boolean bondRequested;
    private IntentFilter discoveryFilter;
    private boolean scanAgain = false;
    /**
     * Set when discovery finds two or more matching bonded devices; it makes the next scan-button
     * press, labelled Next, show the list once instead of scanning again.
     */
    private boolean multipleMachinesFound = false;

    /**
     * Registered in startScan. Every path that hands off to connectToTable unregisters it first
     * so no later broadcasts reach this fragment. Unregistering a receiver that is not registered
     * throws IllegalArgumentException, which is why each unregister sits in a try.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A bonded device whose address equals the stored bluetoothAddress connects straight
            // away without waiting for discovery to finish; every other device is only recorded
            // for checkDiscoveredDevices.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Log.e(TAG, "onReceive: found paired device: " + device.getName());

                    if (device.getAddress().equals(Utils.app.bluetoothAddress)) {

                        try {
                            Objects.requireNonNull(getActivity()).unregisterReceiver(deviceReceiver);
                        } catch (IllegalArgumentException ex) {
                            Log.e(TAG, "OnDestroy: " + ex.getLocalizedMessage());
                        }
                        Utils.app.mainActivity.connectToTable();

                        FragmentManager fm = getParentFragmentManager();
                        fm.beginTransaction().remove(BluetoothSettingsFragment.this).commit();

                    }

                    // Recorded even after a match has triggered the connect; contains keeps a
                    // device reported twice from being counted twice.
                    if (!foundPairedDevices.contains(device))
                        foundPairedDevices.add(device);

                } else {
                    Log.e(TAG, "onReceive: found not paired device: " + device.getName());
                    if (!unpairedDevices.contains(device))
                        unpairedDevices.add(device);
                }

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.e(TAG, "onReceive: device state changed:  " + device.getName());
                // Only BOND_BONDED and BOND_NONE are acted on; a BOND_BONDING change produces just
                // the log line.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // This runs for any bond that completes while the receiver is registered, not
                    // only one started by pairDevice.
                    Toast.makeText(getActivity(), "Connected to device " + device.getName(), Toast.LENGTH_SHORT).show();

                    try {
                        Objects.requireNonNull(getActivity()).unregisterReceiver(deviceReceiver);
                    } catch (IllegalArgumentException ex) {

                        Log.e(TAG, "OnDestroy: " + ex.getLocalizedMessage());
                    }
                    // The new address is stored before connectToTable runs.
                    Utils.app.bluetoothAddress = device.getAddress();
                    Utils.app.mainActivity.connectToTable();
                    FragmentManager fm = getParentFragmentManager();
                    fm.beginTransaction().remove(BluetoothSettingsFragment.this).commit();
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {

                    Toast.makeText(getActivity(), "Device Unpaired " + device.getName(), Toast.LENGTH_SHORT).show();

                    deviceAdapter.notifyDataSetChanged();

                    // A requested bond that ends without bonding was declined or cancelled.
                    if (bondRequested) {
                        bondRequested = false;
                        showMessage("Your Torchline Machine was not Paired \n\n" + "\n" + "Press Retry to Connect your Machine");
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

                Log.e(TAG, "onReceive: discovery started ");

                // The spinner is shown again when discovery actually begins.
                binding.loadingCircle.setVisibility(View.VISIBLE);

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.e(TAG, "onReceive: discovery finished ");
                // Every decision waits for the end of discovery so the counts include each device
                // reported during the scan.
                checkDiscoveredDevices();


            }
        }
    };

    /**
     * Counts matching devices, those whose name contains either of two fixed fragments, in both
     * lists and picks one outcome: none found shows a retry message; exactly one bonded match
     * connects to it even if unbonded matches also exist; exactly one unbonded match and no bonded
     * ones starts bonding; otherwise two or more unbonded asks the user to power off the others,
     * and two or more bonded fills the list for a choice. Example: 2 unbonded and 1 bonded give
     * pairedCount 1, so the bonded device is connected.
     */
    @SuppressLint("MissingPermission")
    private void checkDiscoveredDevices() {
        int unpairedCount = 0;
        for (BluetoothDevice unpairedDevice : unpairedDevices) {
            String deviceName = unpairedDevice.getName();
            // getName can return null, and such devices never count as matches.
            if (deviceName != null && (deviceName.contains("GoFabCNC") || deviceName.contains("H3")))
                unpairedCount++;
        }

        int pairedCount = 0;
        for (BluetoothDevice pairedDevice : foundPairedDevices) {
            String deviceName = pairedDevice.getName();
            if (deviceName != null && (deviceName.contains("GoFabCNC") || deviceName.contains("H3")))
                pairedCount++;
        }


        Log.e(TAG, "checkList: Found " + unpairedCount + " Torchline machines not paired");
        Log.e(TAG, "checkList: Found " + pairedCount + " Torchline machines paired");


        if (unpairedCount + pairedCount == 0) {

            Log.e(TAG, "checkList: 0 devices found");
            showMessage("Please make sure your Torchline Machine is ON and this Tablet is within 10 Feet of the Machine \n" + "\n" + "\n" + "\n" + "Press Retry to Auto Connect. ");
            binding.bluetoothScanText.setText("No Torchline Machines are available");


        } else if (pairedCount == 1) {

            Log.e(TAG, "checkList: only 1 paired device found");

            for (BluetoothDevice pairedDevice : foundPairedDevices) {
                String deviceName = pairedDevice.getName();
                if (deviceName != null && (deviceName.contains("GoFabCNC") || deviceName.contains("H3"))) {
                    // The shared address is set before connectToTable is called; the receiver's
                    // matching-address check reads this same field on later scans.
                    Utils.app.bluetoothAddress = pairedDevice.getAddress();
                    try {
                        Objects.requireNonNull(getActivity()).unregisterReceiver(deviceReceiver);
                    } catch (IllegalArgumentException ex) {
                        Log.e(TAG, "OnDestroy: " + ex.getLocalizedMessage());
                    }

                    Log.e(TAG, "checkList: fragment manager is not null");
                    FragmentManager fm = getParentFragmentManager();
                    fm.beginTransaction().remove(BluetoothSettingsFragment.this).commit();
                    Utils.app.mainActivity.connectToTable();
                    // Stops at the first match; with pairedCount 1 there is exactly one.
                    return;
                }
            }
        } else if (unpairedCount == 1 && pairedCount == 0) {
            Log.e(TAG, "checkList: only 1 not paired device found");
            for (BluetoothDevice unpairedDevice : unpairedDevices) {
                String deviceName = unpairedDevice.getName();
                if (deviceName != null && (deviceName.contains("GoFabCNC") || deviceName.contains("H3"))) {
                    // Only bonding starts here; the connect follows in the receiver when
                    // BOND_BONDED arrives, or a retry message appears on BOND_NONE.
                    pairDevice(unpairedDevice);
                    showMessage("Your Torchline Machine was Found\n\nWe are Connecting. This may take a few seconds");
                    // showMessage has just made both buttons visible; they are hidden again while
                    // the bond is pending.
                    binding.scanButton.setVisibility(View.INVISIBLE);
                    binding.cancelButton.setVisibility(View.INVISIBLE);
                    return;
                }

            }
        } else {
            // Reached with pairedCount 0 only when unpairedCount is 2 or more, and with a nonzero
            // pairedCount only when it is 2 or more.
            if (pairedCount == 0) {
                Log.e(TAG, "checkList: multiple not paired device found. count: " + unpairedCount);
                showMessage("Please Turn ON only the Machine you want to Connect to and keep ALL the other Machines turned OFF \n\n" + "\n" + "Press Retry to Connect your Machine");
                binding.bluetoothScanText.setText("Multiple Torchline Machines were Found ");
            } else {
                Log.e(TAG, "checkList: multiple paired device found. count: " + pairedCount);
                multipleMachinesFound = true;
                showMessage("Multiple Torchline Machines were Found \n\n" + "\n" + "Please Select from the List in the Next screen the Torchline Machine you'd like to Connect to");
                binding.bluetoothScanText.setText("Multiple Torchline Machines are available");
                binding.scanButton.setText("Next");

                // The list gets every bonded device found in this scan, matching or not, but stays
                // hidden until Next calls showMachineSelection.
                deviceAdapter.setDevices(foundPairedDevices);
            }

        }
    }

    /**
     * Hides the list and both buttons until a result calls showMessage or showMachineSelection, or
     * a connect removes the fragment.
     */
    private void showScanningState() {
        binding.btDevicesRecyclerView.setVisibility(View.INVISIBLE);
        binding.scanButton.setVisibility(View.INVISIBLE);
        binding.cancelButton.setVisibility(View.INVISIBLE);
        binding.message.setVisibility(View.VISIBLE);

        binding.loadingCircle.setVisibility(View.VISIBLE);
        binding.message.setText("Just a few seconds... We are scanning \n" + "\n" + "\n" + "\n" + "\n" + "Please insert Pin 1234 when asked");
    }

    /**
     * The first press after a multiple-bonded result shows the list and restores the Retry label;
     * the flag is cleared so the next press rescans.
     */
    private void onRetryClicked(View view) {
        if (multipleMachinesFound) {
            showMachineSelection();
            binding.scanButton.setText("Retry");
            multipleMachinesFound = false;
        } else {
            startScan();
        }
    }

    private void onCancelClicked(View view) {
        FragmentManager fm = getParentFragmentManager();
        fm.beginTransaction().remove(BluetoothSettingsFragment.this).commit();
    }

    /**
     * Bonding completes through a bond-state broadcast, which reaches this fragment only while
     * deviceReceiver is registered; the selection is cleared whether or not a device was chosen.
     */
    private void onConnectClicked(View view) {
        if (selectedDevice != null) {
            Toast.makeText(getContext(), "clicked not null", Toast.LENGTH_SHORT).show();
            pairDevice(selectedDevice);

        }
        deviceAdapter.clearSelection(); // Clear selection after connecting
        deviceAdapter.notifyDataSetChanged(); // Update the RecyclerView

    }

    private void onUnpairClicked(View view) {
        if (selectedDevice != null) {
            unpairDevice(selectedDevice);

        }
        deviceAdapter.clearSelection(); // Clear selection after unpairing
        deviceAdapter.notifyDataSetChanged(); // Update the RecyclerView

    }

    private void onScanAgainClicked(View view) {
        if (scanAgain)
            showMachineSelection();
    }

    /**
     * createBond is called by reflection; any exception is only logged, with bondRequested already
     * set.
     */
    private void pairDevice(BluetoothDevice device) {
        try {
            bondRequested = true;
            Method m = device.getClass().getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
            deviceAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Resets both found lists and shows the scanning state; when an adapter exists it is enabled
     * if off, deviceReceiver is registered with the filter built in onCreateView, and discovery
     * starts. RECEIVER_NOT_EXPORTED still admits the system's Bluetooth broadcasts. enable is
     * asynchronous, so a just-enabled adapter can make startDiscovery return false; no broadcasts
     * follow then, so the retry message is shown at once.
     */
    @SuppressLint("MissingPermission")
    private void startScan() {

        binding.bluetoothScanText.setText("Scanning for Torchline Machines");

        // Clear previous device lists
        unpairedDevices.clear();
        foundPairedDevices.clear();
        showScanningState();

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled())
                bluetoothAdapter.enable();

            Objects.requireNonNull(getActivity()).registerReceiver(deviceReceiver, discoveryFilter, Context.RECEIVER_NOT_EXPORTED);

            deviceAdapter.clearDevices();
            if (!bluetoothAdapter.startDiscovery())
                showMessage("Please make sure Bluetooth is turned ON \n" + "\n" + "\n" + "\n" + "Press Retry to Auto Connect. ");
        }


    }

    /**
     * Reveals the device list and both buttons, hides the message and spinner, and resets
     * scanAgain.
     */
    private void showMachineSelection() {
        binding.bluetoothScanText.setText("Select the Torchline Machine to Connect to");
        scanAgain = false;
        binding.btDevicesRecyclerView.setVisibility(View.VISIBLE);
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.message.setVisibility(View.GONE);
        binding.loadingCircle.setVisibility(View.INVISIBLE);
    }

    /**
     * Result screen: hides the list and spinner and shows the message with both buttons, so the
     * user can retry or leave.
     */
    private void showMessage(String text) {

        binding.btDevicesRecyclerView.setVisibility(View.INVISIBLE);
        binding.scanButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.message.setVisibility(View.VISIBLE);
        binding.loadingCircle.setVisibility(View.INVISIBLE);
        binding.message.setText(text);
    }


    /**
     * removeBond is called by reflection and failures are only logged; a successful removal
     * arrives later as BOND_NONE while the receiver is registered.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, "unpairDevice: " + e.getLocalizedMessage());
        }
    }

    /**
     * A tap in the list connects at once without bonding: the address is saved, the receiver
     * unregistered, the fragment removed and connectToTable called.
     */
    @Override
    public void onDeviceSelected(String deviceName, BluetoothDevice device) {
        selectedDevice = device;

        Utils.app.bluetoothAddress = device.getAddress();
        try {
            Objects.requireNonNull(getActivity()).unregisterReceiver(deviceReceiver);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "OnDestroy: " + ex.getLocalizedMessage());
        }

        Log.e(TAG, "checkList: fragment manager is not null");
        FragmentManager fm = getParentFragmentManager();
        fm.beginTransaction().remove(BluetoothSettingsFragment.this).commit();
        Utils.app.mainActivity.connectToTable();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter starts on pairedDevices and deviceColors, and selections come back to this
        // fragment through onDeviceSelected.
        deviceAdapter = new BluetoothDeviceAdapter(getContext(), pairedDevices, deviceColors, this, false);

        binding.btDevicesRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.btDevicesRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
        // Draw the divider appropriately
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat
                .getDrawable(Objects.requireNonNull(getContext()), R.drawable.horizontal_divider)));
        binding.btDevicesRecyclerView.addItemDecoration(dividerItemDecoration);
        binding.btDevicesRecyclerView.setAdapter(deviceAdapter);

        // getDefaultAdapter returns null on hardware without Bluetooth, so each use of the adapter
        // here checks for it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices)
                deviceAdapter.addDevice(device, getResources().getColor(R.color.backgroundOrange));
        }


        binding.loadingCircle.setVisibility(View.INVISIBLE);

        binding.scanButton.setOnClickListener(this::onRetryClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.pairButton.setOnClickListener(this::onConnectClicked);
        binding.forgetButton.setOnClickListener(this::onUnpairClicked);
        binding.message.setOnClickListener(this::onScanAgainClicked);

        // Scanning starts right away, and startScan clears the adapter and hides the list, so the
        // bonded list is replaced by the scanning state.
        startScan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = BluetoothSettingsBinding.inflate(inflater, container, false);

        // Broadcasts handled by the device receiver
        discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // startScan registers with this filter each time, so it has to exist before onViewCreated
        // calls startScan.
        discoveryFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        return binding.getRoot();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        // Discovery is stopped before unregistering. The unregister throws if a connect path
        // already unregistered, and the catch keeps super.onDestroy() reachable.
        try {
            if (bluetoothAdapter != null)
                bluetoothAdapter.cancelDiscovery();
            Objects.requireNonNull(getActivity()).unregisterReceiver(deviceReceiver);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "OnDestroy: " + ex.getLocalizedMessage());
        }
        super.onDestroy();
    }
}
