package app.ui.fragments;

import app.ui.binding.AppSettingsBinding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.dialog.FileListDialog;

import app.adapters.FileListAdapter;

import java.io.File;

import app.core.holder.Utils;
import app.core.holder.FileUtils;

/**
 * Settings page for app options. Most choices go to settings.json, while temperature display and
 * the Bluetooth mode go to shared preferences.
 */
public class AppSettingsFragment extends MainPageFragment implements FileListAdapter.FileActionListener {

    private AppSettingsBinding binding;
    private FileListDialog filePickerDialog;

    private static void onLoggingToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.loggingEnabled = isChecked;
    }

    /**
     * One switch drives both offsetsEnabled and optionEnabled. setChecked on displayTimeSwitch
     * fires its own listener when the state changes, which saves settings.json as well.
     */
    private void onOffsetToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.offsetsEnabled = isChecked;
        try {
            Utils.getInstance(Z()).toggleImmersiveMode(f2().getWindow().getDecorView());
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
        Utils.app.mainActivity.updateTimeDisplay(isChecked);
        binding.displayTimeSwitch.setChecked(isChecked); // Explicitly sync the UI
        Utils.app.optionEnabled = isChecked;
        FileUtils.saveSettingsFile("settings.json");
    }

    /**
     * Saved to settings.json, unlike the temperature option, which goes to preferences.
     */
    private static void onOptionToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.optionEnabled = isChecked;
        Utils.app.mainActivity.updateTimeDisplay(isChecked);
        FileUtils.saveSettingsFile("settings.json");
    }

    private static void onTemperatureToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.temperatureDisplay = isChecked;
        Utils.app.mainActivity.updateTemperatureDisplay(isChecked);

        Global.preferencesEditor.putBoolean("TEMPERATURE_DISPLAY_OPTION_SELECTED", Utils.app.temperatureDisplay);
        Global.preferencesEditor.apply();
    }

    /**
     * Any id other than the 12-hour button means 24-hour, including -1 when the group is cleared.
     */
    private static void onTimeFormatChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButton12Hour) {
            Utils.app.use12HourFormat = true;
        } else {
            Utils.app.use12HourFormat = false;
        }
        Utils.app.mainActivity.updateTimeFormat(Utils.app.use12HourFormat);
        FileUtils.saveSettingsFile("settings.json");
    }

    /**
     * Any id other than the classic button selects LE.
     */
    private static void onBluetoothModeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.bluetoothClassicRadioButton)
            Utils.app.useBluetoothLE = false;
        else
            Utils.app.useBluetoothLE = true;

        Global.preferencesEditor.putBoolean("bluetooth_option_selected", Utils.app.useBluetoothLE);
        Global.preferencesEditor.apply();
    }

    /**
     * The dialog receives this fragment so that onFileAction is called back with the user's
     * answer.
     */
    private void onImportClicked(View view) {
        filePickerDialog = new FileListDialog(this, 2);

        try {
            filePickerDialog.U2(f2().u(), "tag");
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
    }

    private void onAboutClicked(View view) {
        Utils.getInstance(Z()).showStatusMessage(111, "");

        try {
            Z().u().l().p(f2().u().g0("Settings")).h();
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
    }

    private void bindListeners() {
        binding.runStatsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLoggingToggled(buttonView, isChecked));
        binding.fullScreenSwitch.setOnCheckedChangeListener(this::onOffsetToggled);
        binding.displayTimeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onOptionToggled(buttonView, isChecked));
        binding.displayTemperatureSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTemperatureToggled(buttonView, isChecked));
        binding.timeFormatRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTimeFormatChanged(group, checkedId));
        binding.bluetoothTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onBluetoothModeChanged(group, checkedId));
        binding.manageFilesTV.setOnClickListener(this::onImportClicked);
        binding.materialsButton.setOnClickListener(this::onAboutClicked);
    }

    @Override
    public void onFileAction(File file, boolean confirm) {
        // Nothing is deleted unless the user confirmed. The list is reloaded so deleted sessions
        // disappear.
        if (confirm) {
            FileUtils.deleteSessionFiles(file);
            filePickerDialog.refreshFileList();
        }
    }

    @Override
    public void F1(View view, Bundle savedInstanceState) {
        super.F1(view, savedInstanceState);

        // null passes no override text, so the listener's default title applies.
        if (Utils.app.machine.listeners.textListener != null)
            Utils.app.machine.listeners.textListener.onText(null);

        // Widgets take their saved state before bindListeners runs, so restoring them triggers no
        // toggle handlers or saves.
        binding.runStatsSwitch.setChecked(Utils.app.loggingEnabled);
        binding.fullScreenSwitch.setChecked(Utils.app.offsetsEnabled);
        binding.displayTimeSwitch.setChecked(Utils.app.optionEnabled);
        binding.displayTemperatureSwitch.setChecked(Utils.app.temperatureDisplay);
        binding.timeFormatRadioGroup.check(Utils.app.use12HourFormat ? R.id.radioButton12Hour : R.id.radioButton24Hour);
        binding.bluetoothTypeRadioGroup.check(Utils.app.useBluetoothLE ? R.id.bluetoothLERadioButton : R.id.bluetoothClassicRadioButton);

        if (Utils.app.updateAvailable) {
            TextView updateTV = view.findViewById(R.id.updateAvailableTextView);
            updateTV.setVisibility(View.VISIBLE);

            updateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showFragmentDialog(AppSettingsFragment.this.u0(), 28,
                            "Torchline App Download", "There is newer version of this application " +
                                    "available, click OK to upgrade now?");
                }
            });
        }

        bindListeners();

    }

    @Override
    public View k1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void n1() {
        super.n1();
        // The binding is dropped so it does not outlive the view.
        binding = null;
    }

}
