/*
 * Lists Bluetooth devices as tappable rows in one of two display styles chosen by pairedMode. The
 * device and RSSI lists are supplied by the caller and are changed in place by addDevice,
 * clearDevices and setDevices. A tap reports the device's address and object to the
 * DeviceClickListener, stores the position as selected and redraws every row. In scan mode
 * (pairedMode false) the selected row gets an orange background and bonded devices get a " -
 * PAIRED" suffix. In paired mode the row matching Utils.app.bluetoothAddress gets orange text.
 */
package app.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceViewHolder> {

    private List<BluetoothDevice> devices;
    /**
     * Signal strengths, kept in step with devices by addDevice and clearDevices. It may be null,
     * and those methods then skip it. setDevices leaves it unchanged.
     */
    private List<Integer> rssiValues;
    private Context context;
    /**
     * Adapter position of the last tapped row, or NO_POSITION. It only affects drawing in scan
     * mode. clearSelection resets it without redrawing.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private DeviceClickListener listener; // Interface for click events
    private boolean pairedMode;

    /**
     * The lists are kept by reference, so the caller's lists and this adapter see the same
     * additions and clears.
     */
    public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> devices, List<Integer> rssiValues, DeviceClickListener listener, boolean pairedMode) {
        this.context = context;
        this.devices = devices;
        this.rssiValues = rssiValues;
        this.listener = listener;
        this.pairedMode = pairedMode;
    }

    public interface DeviceClickListener {
        void onDeviceSelected(String address, BluetoothDevice device);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DeviceClickListener listener;
        TextView nameText;
        ColorStateList defaultTextColors;

        public DeviceViewHolder(View itemView, DeviceClickListener listener) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTextView);
            defaultTextColors = nameText.getTextColors();
            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called first. The selection is stored afterwards and every row is
            // redrawn, so the old highlight goes away and the new one appears.
            listener.onDeviceSelected(devices.get(getLayoutPosition()).getAddress(), devices.get(getLayoutPosition()));

            // Remember the selected item
            selectedPosition = getAdapterPosition();

            notifyDataSetChanged(); // Refresh the view
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bluetooth_list_item, parent, false);
        return new DeviceViewHolder(view, listener);
    }

    public void addDevice(BluetoothDevice device, int rssi) {
        // A device already listed is skipped. BluetoothDevice equality compares addresses, so
        // repeated scan results for one device add no second row and no second RSSI. The first
        // RSSI stays.
        if(devices.contains(device)) return;

        devices.add(device);

        if(rssiValues != null) {
            rssiValues.add(rssi);
        }

        notifyDataSetChanged();
    }

    public void clearDevices() {
        devices.clear();
        if(rssiValues != null) {
            rssiValues.clear();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * The given devices are copied into the existing list instead of replacing it, so the list
     * passed to the constructor is still the one being shown.
     */
    public void setDevices(ArrayList<BluetoothDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    /**
     * getAlias is looked up through reflection. If the lookup or the call fails, or the alias is
     * null or empty, the finally block falls back to getName, which may itself return null.
     */
    public String getDeviceName(BluetoothDevice device) {
        String name = "";

        try {

            Method getAliasName = device.getClass().getMethod("getAlias");
            Object res = getAliasName.invoke(device);

            if(res != null)
                name = res.toString();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

            e.printStackTrace();
        } finally {

            // The finally block runs on every path, including after a caught exception, so an
            // empty alias always falls back to the device name.
            if(name.equalsIgnoreCase(""))
                name = device.getName();
        }

        return name;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        // A device with neither an alias nor a name is shown by its address instead.
        String name = getDeviceName(devices.get(position));
        if(name == null)
            name = devices.get(position).getAddress();

        // The colour is reset first because row views are recycled. Without this, a row once drawn
        // orange would stay orange when reused for another device.
        holder.nameText.setTextColor(holder.defaultTextColors);

        // This uses contains, not equals. The row whose address contains Utils.app.bluetoothAddress
        // gets orange text in paired mode.
        if(Utils.app.bluetoothAddress != null && devices.get(position).getAddress().contains(Utils.app.bluetoothAddress)) {
            if(pairedMode) {
                if (pairedMode)
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.backgroundOrange));
            }
        }

        holder.nameText.setText(name);

        if(!pairedMode) {

            // Both branches set a background, so a recycled row never keeps a stale highlight.
            if(selectedPosition == position) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.backgroundOrange));
            }
            else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.black));
            }

            // The suffix is appended to the name just set, so it appears once per bind.
            if(devices.get(position).getBondState() == BluetoothDevice.BOND_BONDED)
                holder.nameText.setText(holder.nameText.getText() + " - PAIRED");
        }

        // The selected state is set in both modes, even though the background colour only changes
        // in scan mode.
        holder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return devices != null ? devices.size() : 0;
    }
}
