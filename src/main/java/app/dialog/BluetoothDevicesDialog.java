/*
 * Shows a full-screen list of the Bluetooth devices passed in the "devices" argument and routes
 * the user's choice into shared app state. onCreate sets the theme. onCreateView reads the
 * arguments and then calls setUpViews, which builds the list adapter from the devices field, so
 * the argument list has to be in place before setUpViews runs. Choosing a device stores it in
 * Utils.app and asks the main activity to connect. Cancel resets the connection fields and
 * disconnects. The new-machine button opens a setup fragment unless Utils.app hides it.
 */
package app.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.adapters.BluetoothDeviceAdapter;
import app.ui.fragments.BluetoothSettingsFragment;
import app.core.holder.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BluetoothDevicesDialog extends DialogFragment implements BluetoothDeviceAdapter.DeviceClickListener {

    private List<String> deviceNames = new ArrayList<>();
    private List<String> deviceAddresses = new ArrayList<>();
    /**
     * Starts empty and is replaced in onCreateView by the "devices" argument list before
     * setUpViews hands it to the adapter.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();

    private void setUpViews(View view) {
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        Button newMachineButton = (Button) view.findViewById(R.id.newMachineButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView bluetoothTerminalRecyclerView = (RecyclerView) view.findViewById(R.id.bluetoothRecyclerView);
        bluetoothTerminalRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(bluetoothTerminalRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
        // If getContext() or the drawable is null, requireNonNull throws and the error is logged.
        // The decoration is still added and keeps its default drawable.
        try {
            itemDecoration.setDrawable(Objects.requireNonNull(androidx.core.content.ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.horizontal_divider)));
        } catch (Exception e) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
        }
        bluetoothTerminalRecyclerView.addItemDecoration(itemDecoration);

        // Passing this dialog as the click listener sends a tapped row to onDeviceSelected.
        bluetoothTerminalRecyclerView.setAdapter(new BluetoothDeviceAdapter(getActivity(), devices, null, this, true));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All of these fields are set before disconnectBluetooth() runs, so any code that
                // reads them during the disconnect sees a cancelled, disconnected state.
                Utils.app.connectionPending = false;
                Utils.app.connectionCancelled.set(true);
                Utils.app.reconnectOnDisconnect = false;
                Utils.app.connectionState = Global.ConnectionState.Disconnected;
                Utils.disconnectBluetooth();
                Utils.app.mainActivity.resetConnectButton();
                dismiss();
            }
        });
        newMachineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide fragment is opened through the main activity before this dialog
                // closes, so the dialog never sits on top of it.
                Utils.app.mainActivity.showFragment(new BluetoothSettingsFragment(), "Bluetooth Connection Guide", null);
                dismiss();
            }
        });

        if (Utils.app.newMachineButtonHidden) {
            newMachineButton.setVisibility(View.GONE);
        } else {
            newMachineButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceSelected(String name, BluetoothDevice device) {
        // The adapter hands over the device address, which connectToTable() connects to.
        Utils.app.bluetoothAddress = name;
        Log.e("MA", "-" + Utils.app.bluetoothAddress + "-");
        Utils.app.mainActivity.connectToTable();
        dismiss();//dismiss
    }

    /**
     * The dialog is added through a transaction only when isAdded() is false. An IllegalStateException
     * is logged and not rethrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            if (!isAdded()) {
                ft.add(this, tag);
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state. The cost is that the dialog may be missing after a restore.
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            Log.e("BTDevicesDialog: ", "Exception", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no title bar, so the dialog covers the whole window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The window is made not focusable before it is shown and copies the activity's
            // system-UI flags. If there is no dialog or activity, the error is logged, but the
            // getDialog() call just below is still made without a check.
            Objects.requireNonNull(getDialog()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(Objects.requireNonNull(getActivity()).getWindow().getDecorView().getSystemUiVisibility());
        } catch (Exception e) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
        }
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Once the dialog is visible the not-focusable flag is cleared, so the list and
                // buttons can take input.
                if (getDialog() != null && getDialog().getWindow() != null)
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                if (getActivity() != null) {
                    WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                }
            }
        });
        // The view is inflated with a null root, so the layout root's own layout params are not
        // applied by any parent.
        View view = inflater.inflate(R.layout.fragment_dialog_bluetooth_devices, null);
        if (getArguments() != null) {
            // Must run before setUpViews, because the adapter is built from this list.
            devices = getArguments().getParcelableArrayList("devices");
        }
        setUpViews(view);
        return view;
    }
}
