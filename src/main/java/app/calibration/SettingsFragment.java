/*
 * Shows the table's setting values held on Utils.app and sends new ones back as short text
 * commands. Each Set button parses its field as an int and queues the matching command. The
 * diagnostics switch sends a request to flip the state, but what it displays follows
 * Utils.app.zDiagnosticsActive. When the table reports a setting through the override listener,
 * onOverride writes the value into the matching field. The listener is registered in onViewCreated
 * and removed in onDestroyView, and a second switch's state is kept in shared preferences.
 */
package app.calibration;

import app.ui.binding.CalibrateTHCBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalranix.gofabcnc.Global;

import app.control.MachineListeners;

import app.ui.fragments.ConnectedPageFragment;

import app.core.holder.Utils;

public class SettingsFragment extends ConnectedPageFragment implements MachineListeners.OverrideListener {

    private CalibrateTHCBinding binding;

    /**
     * The command is chosen from the current flag, "<ZDF>" when it is active and "<ZDO>"
     * otherwise, so each tap asks the table for the opposite state. The flag itself is not changed
     * here.
     */
    private static void sendSwitchState(View view) {
        if (Utils.app.zDiagnosticsActive) {
            Utils.app.tableMessenger.queueMessage("<ZDF>", "<ZDF>");
        }
        else {
            Utils.app.tableMessenger.queueMessage("<ZDO>", "<ZDO>");
        }
    }

    // the switch only reflects the state reported by the table
    private void refreshCheckState(CompoundButton buttonView, boolean isChecked){
        binding.diagnosticsSwitch.setChecked(Utils.app.zDiagnosticsActive);
    }

    private void sendAolValue(View view) {
        try {
            // An empty field, non-digits or a value beyond int range throws NumberFormatException.
            // The catch then marks the field and nothing is queued. For example, "25" is sent as
            // "<AOL25>", and a leading minus sign is accepted.
            final int value = Integer.parseInt(binding.arcOkCutOffEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<AOL", "<AOL" + value + ">");
        }
        catch (NumberFormatException e){
            binding.arcOkCutOffEditText.setError("Enter a valid number");
        }
    }
    private void sendAotValue(View view) {
        try {
            // Parsed and sent the same way as the cut-off value. For example, "3" is sent as
            // "<AOT3>".
            final int value = Integer.parseInt(binding.arcOkTimerEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<AOT", "<AOT" + value + ">");
        }
        catch (NumberFormatException e){
            binding.arcOkTimerEditText.setError("Enter a valid number");
        }
    }
    private void sendAztValue(View view) {
        try {
            // The same pattern again: the field's int is sent as "<AZT" followed by the value and
            // ">".
            final int value = Integer.parseInt(binding.zTimerEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<AZT", "<AZT" + value + ">");
        }
        catch (NumberFormatException e){
            binding.zTimerEditText.setError("Enter a valid number");
        }
    }
    private void sendZinValue(View view) {
        try {
            // Sends "<ZIN" followed by the value and ">". A bad entry only sets the field's error.
            final int value = Integer.parseInt(binding.zInterruptNormalEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<ZIN", "<ZIN" + value + ">");
        }
        catch (NumberFormatException e){
            binding.zInterruptNormalEditText.setError("Enter a valid number");
        }
    }
    private void sendZitValue(View view) {
        try {
            // Sends "<ZIT" followed by the value and ">". A bad entry only sets the field's error.
            final int value = Integer.parseInt(binding.zInterruptTHCEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<ZIT", "<ZIT" + value + ">");
        }
        catch (NumberFormatException e){
            binding.zInterruptTHCEditText.setError("Enter a valid number");
        }
    }
    private void sendCvValue(View view) {
        try {
            // For example, "120" is sent as "<CV120>".
            final int value = Integer.parseInt(binding.cuttingVoltageCutOffEditText.getText().toString());
            Utils.app.tableMessenger.queueMessage("<CV", "<CV" + value + ">");
        }
        catch (NumberFormatException e){
            binding.cuttingVoltageCutOffEditText.setError("Enter a valid number");
        }
    }

    private static void saveGroupVisibility(CompoundButton buttonView, boolean isChecked) {
        // apply saves the change in the background. The key is the one read back in onViewCreated.
        Global.preferencesEditor.putBoolean("thc_view_group_visibility", isChecked);
        Global.preferencesEditor.apply();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // register listener
        Utils.app.tableMessenger.listeners.setOverrideListener(this);
        // load current values of table into ui
        binding.diagnosticsSwitch.setChecked(Utils.app.zDiagnosticsActive);
        binding.arcOkCutOffEditText.setText(String.valueOf(Utils.app.arcOkVoltageCutoff));
        // The int cast makes this field show a whole number like the others.
        binding.arcOkTimerEditText.setText(String.valueOf((int) Utils.app.arcOkFailedCountLimit));
        binding.zTimerEditText.setText(String.valueOf(Utils.app.zConfirmDelaySurface));
        binding.cuttingVoltageCutOffEditText.setText(String.valueOf(Utils.app.cuttingVoltageCutoff));
        binding.zInterruptNormalEditText.setText(String.valueOf(Utils.app.zInterruptNormal));
        binding.zInterruptTHCEditText.setText(String.valueOf(Utils.app.zInterruptThc));
        Utils.attachOnTouchListeners(view, getContext());

        binding.diagnosticsSwitch.setOnClickListener(SettingsFragment::sendSwitchState);

        // A tap toggles the switch, and this listener puts it back to the stored flag. The shown
        // state only changes once the flag does.
        binding.diagnosticsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            refreshCheckState(buttonView, isChecked);
        });

        binding.setButton.setOnClickListener(this::sendAolValue);

        binding.setTimerButton.setOnClickListener(this::sendAotValue);

        binding.setZTimerButton.setOnClickListener(this::sendAztValue);

        binding.zInterruptNormalSetButton.setOnClickListener(this::sendZinValue);

        binding.zInterruptTHCSetButton.setOnClickListener(this::sendZitValue);

        binding.cuttingVoltageCutOffSetButton.setOnClickListener(this::sendCvValue);

        binding.thcViewGroupSwitch.setOnCheckedChangeListener(SettingsFragment::saveGroupVisibility);
        // The listener is attached first, so if the stored value differs from the layout's state,
        // saveGroupVisibility runs and writes the same value back. A missing key gives false.
        binding.thcViewGroupSwitch.setChecked(Global.preferences.getBoolean("thc_view_group_visibility", false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CalibrateTHCBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // release listeners
        Utils.app.tableMessenger.listeners.setOverrideListener(null);
        // commitAllowingStateLoss lets the detach go through even when the manager's state has
        // already been saved.
        getParentFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
    }

    @Override
    public void onOverride(int value, int settingNumber) {
        // The toast appears for every report, including setting numbers that no case handles.
        Utils.handlerToastAlert("Setting set");
        // Numbers 1, 2, 3, 6, 7 and 8 fill the fields for AOL, AOT, AZT, CV, ZIN and ZIT. Any
        // other number changes nothing on screen.
        switch (settingNumber){
            case 0:
                // This setChecked also fires refreshCheckState, which sets the switch back to
                // Utils.app.zDiagnosticsActive. That flag decides what ends up shown.
                binding.diagnosticsSwitch.setChecked(value != 0);
                break;
            case 1:
                binding.arcOkCutOffEditText.setText(String.valueOf(value));
                break;
            case 2:
                binding.arcOkTimerEditText.setText(String.valueOf(value));
                break;
            case 3:
                binding.zTimerEditText.setText(String.valueOf(value));
                break;
            case 6:
                binding.cuttingVoltageCutOffEditText.setText(String.valueOf(value));
                break;
            case 7:
                binding.zInterruptNormalEditText.setText(String.valueOf(value));
                break;
            case 8:
                binding.zInterruptTHCEditText.setText(String.valueOf(value));
                break;
        }
    }
}
