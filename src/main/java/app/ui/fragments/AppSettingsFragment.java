/*
 * Shows the app preference controls, loads their values from the shared Utils.app state, and
 * writes each change back to that state, to the main activity's clock and temperature views, and
 * to storage. onCreateView inflates the binding, onViewCreated seeds each switch and radio group
 * before bindListeners attaches the handlers, and onDestroyView drops the binding. Clock,
 * time-format and full-screen changes are saved to settings.json, while the temperature and
 * Bluetooth-mode choices go to the shared preferences editor. The file-management entry opens a
 * FileListDialog, and confirmed file actions come back through onFileAction to delete a session
 * and refresh that dialog's list.
 */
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

public class AppSettingsFragment extends MainPageFragment implements FileListAdapter.FileActionListener {

    /**
     * View binding, set in onCreateView and nulled in onDestroyView; the handlers that read it
     * assume the view still exists.
     */
    private AppSettingsBinding binding;
    /**
     * Created afresh on each import tap; onFileAction refreshes whichever dialog was opened last,
     * so one must have been shown before a confirmation arrives.
     */
    private FileListDialog filePickerDialog;

    /**
     * Only the in-memory recording flag changes; nothing is written to settings.json or to
     * preferences here.
     */
    private static void onLoggingToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.recording = isChecked;
    }

    /**
     * One switch drives both fullScreen and displaySystemTime. setChecked on displayTimeSwitch
     * fires its own listener when the state changes, which saves settings.json as well.
     */
    private void onOffsetToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.fullScreen = isChecked;
        try {
            // A failure here, such as requireActivity throwing on a detached fragment, is logged
            // and the clock and settings updates below still run.
            Utils.getInstance(getActivity()).toggleImmersiveMode(requireActivity().getWindow().getDecorView());
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
        Utils.app.mainActivity.setClockVisibility(isChecked);
        binding.displayTimeSwitch.setChecked(isChecked); // Explicitly sync the UI
        Utils.app.displaySystemTime = isChecked;
        FileUtils.saveSettingsFile("settings.json");
    }

    /**
     * Keeps the flag, the main activity's clock and settings.json in step; it also runs indirectly
     * when onOffsetToggled changes this switch.
     */
    private static void onOptionToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.displaySystemTime = isChecked;
        Utils.app.mainActivity.setClockVisibility(isChecked);
        FileUtils.saveSettingsFile("settings.json");
    }

    private static void onTemperatureToggled(CompoundButton buttonView, boolean isChecked) {
        Utils.app.temperatureDisplayEnabled = isChecked;
        Utils.app.mainActivity.setTemperatureDisplayVisibility(isChecked);

        // Stored in shared preferences rather than settings.json; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        Global.preferencesEditor.putBoolean("TEMPERATURE_DISPLAY_OPTION_SELECTED", Utils.app.temperatureDisplayEnabled);
        Global.preferencesEditor.apply();
    }

    /**
     * Any id other than the 12-hour button, including -1 when the group is cleared, selects
     * 24-hour format; for example, checking radioButton24Hour sets hourFormat12 false and passes
     * false to setClockFormat.
     */
    private static void onTimeFormatChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButton12Hour) {
            Utils.app.hourFormat12 = true;
        } else {
            Utils.app.hourFormat12 = false;
        }
        Utils.app.mainActivity.setClockFormat(Utils.app.hourFormat12);
        FileUtils.saveSettingsFile("settings.json");
    }

    private static void onBluetoothModeChanged(RadioGroup group, int checkedId) {
        // Only the classic button gives false, so any other id, the LE button included, stores
        // true; onViewCreated reads the flag back with the same mapping.
        if (checkedId == R.id.bluetoothClassicRadioButton)
            Utils.app.bluetoothOptionSelected = false;
        else
            Utils.app.bluetoothOptionSelected = true;

        Global.preferencesEditor.putBoolean("bluetooth_option_selected", Utils.app.bluetoothOptionSelected);
        Global.preferencesEditor.apply();
    }

    private void onImportClicked(View view) {
        // This fragment is passed as the listener, so confirmed file actions from the dialog come
        // back to onFileAction.
        filePickerDialog = new FileListDialog(this, 2);

        try {
            filePickerDialog.show(requireActivity().getSupportFragmentManager(), "tag");
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
    }

    private void onAboutClicked(View view) {
        // The status message is shown first, then the fragment tagged Settings is removed through
        // the activity's manager; any exception from the lookup or removal is logged and not
        // rethrown.
        Utils.getInstance(getActivity()).showStatusMessage(111, "");

        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(requireActivity().getSupportFragmentManager().findFragmentByTag("Settings")).commit();
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
    }

    /**
     * Called only after onViewCreated has seeded the controls, so those setChecked and check calls
     * do not trigger saves or preference writes.
     */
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
        // A false confirm leaves both the file and the dialog's list untouched.
        if (confirm) {
            FileUtils.deleteSession(file);
            filePickerDialog.refreshFileList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets the registered text listener, the settings container while it is alive, recompute
        // its title from its current page; null means no override text.
        if (Utils.app.tableMessenger.listeners.textListener != null)
            Utils.app.tableMessenger.listeners.textListener.onText(null);

        binding.runStatsSwitch.setChecked(Utils.app.recording);
        binding.fullScreenSwitch.setChecked(Utils.app.fullScreen);
        binding.displayTimeSwitch.setChecked(Utils.app.displaySystemTime);
        binding.displayTemperatureSwitch.setChecked(Utils.app.temperatureDisplayEnabled);
        // Example: hourFormat12 true checks radioButton12Hour, which onTimeFormatChanged would map
        // back to true.
        binding.timeFormatRadioGroup.check(Utils.app.hourFormat12 ? R.id.radioButton12Hour : R.id.radioButton24Hour);
        binding.bluetoothTypeRadioGroup.check(Utils.app.bluetoothOptionSelected ? R.id.bluetoothLERadioButton : R.id.bluetoothClassicRadioButton);

        // Without the update flag the banner keeps whatever visibility the layout gives it and
        // gets no click handler.
        if (Utils.app.updateAvailable) {
            TextView updateTV = view.findViewById(R.id.updateAvailableTextView);
            updateTV.setVisibility(View.VISIBLE);

            updateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the upgrade prompt through showDialogFragment on the parent fragment
                    // manager, with fixed title and prompt text.
                    Utils.showDialogFragment(AppSettingsFragment.this.getParentFragmentManager(), 28,
                            "Torchline App Download", "There is newer version of this application " +
                                    "available, click OK to upgrade now?");
                }
            });
        }

        bindListeners();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AppSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not held after the view is gone.
        binding = null;
    }

}
