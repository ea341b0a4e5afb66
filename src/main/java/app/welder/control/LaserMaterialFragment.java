/*
 * Shows the current laser cut preset (Utils.app.cutPresets at getPresetIndex()) and edits it
 * through dialogs. Tapping a field opens an EnterValueDialog, and its result in onValueEntered
 * only rewrites that edit view's text; the preset changes only when a name comes back to
 * onNameEntered, which reads every edit view back and then saves the materials and the index
 * preference. The two toggles flip app flags and persist them at once. Removing a material takes
 * two calls: onMaterialRemove stores the index, and onReset from the table messenger removes it.
 */
package app.welder.control;

import app.ui.binding.LaserOptionsBinding;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.adapters.MaterialListAdapter;
import app.control.CutPreset;
import app.control.MachineListeners;
import app.core.holder.FileUtils;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;
import app.dialog.FindSurfaceFragment;
import app.dialog.MaterialNameFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LaserMaterialFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LaserMaterialFragment extends Fragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.HomeListener, MaterialListAdapter.MaterialListener, MaterialNameFragment.NameCallback, MachineListeners.ResetListener {

    private String param1;
    private String param2;
    /**
     * Index stored by onMaterialRemove and used by onReset; onReset never removes index 0, so 0
     * also means nothing can be removed.
     */
    public int selectedMaterial = 0;
    LaserOptionsBinding binding;
    /**
     * Last MaterialNameFragment shown; onMaterialClick and onReset call refreshList on it so its
     * list follows changes.
     */
    private MaterialNameFragment activeDialog;

    public LaserMaterialFragment() {}

    /**
     * The type code matches the request codes onValueEntered switches on. Any earlier dialog under
     * the "newValueDialog" tag is removed in the same transaction, so only one value dialog is
     * open at a time, and the transaction goes on the back stack.
     */
    private void showValueDialog(final int type, final String title, final String current, final int inputType) {
        EnterValueDialog newValueDialog = new EnterValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("current", current);
        args.putInt("inputType", inputType);
        newValueDialog.setArguments(args);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        newValueDialog.show(transaction, "newValueDialog");
    }

    private void showCutPowerDialog(View v) {
        // Powers are offered as the raw stored number; speeds and heights are passed through
        // Utils.mmToInch and decimalFormat, the same way refreshValues displays them.
        showValueDialog(804, "Enter New Cut Power", String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerCut()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showCutSpeedDialog(View v) {
        showValueDialog(805, "Enter New Cut Speed", Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedCut())), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showEngravePowerDialog(View v) {
        showValueDialog(806, "Enter New Engrave Power", String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerEngrave()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showEngraveSpeedDialog(View v) {
        showValueDialog(807, "Enter New Engrave Speed", Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedEngrave())), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showRunHeightDialog(View v) {
        showValueDialog(808, "Enter New Run Height", Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getRunHeight())), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showTravelHeightDialog(View v) {
        showValueDialog(809, "Enter New Travel Height", Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getTravelHeight())), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void showPassesDialog(View v) {
        // Plain number input only, with no decimal point or sign keys, because passes are parsed
        // back as an int.
        showValueDialog(810, "Enter Number of Passes", String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPasses()), InputType.TYPE_CLASS_NUMBER);
    }

    private void showNewMaterialDialog(View v) {
        activeDialog = new MaterialNameFragment(this, null, 1);
        activeDialog.show(requireActivity().getSupportFragmentManager(), "tag");
    }

    private void showMaterialPickerDialog(View v) {
        // Unlike the new-material dialog, this passes this fragment as the second argument too.
        // Both dialogs use the activity's fragment manager under the tag "tag", and the reference
        // is kept for refreshList calls.
        activeDialog = new MaterialNameFragment(this, this, 2);
        activeDialog.show(requireActivity().getSupportFragmentManager(), "tag");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LaserMaterialFragment.
     */
    public static LaserMaterialFragment newInstance(String param1, String param2) {
        LaserMaterialFragment fragment = new LaserMaterialFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the toggles and their labels from the in-memory flags on Utils.app, not from the
     * preference store, and then reloads every preset field.
     */
    private void restoreSavedPreferences() {
        TextView textView;
        String str;
        if (Utils.app.fireLaser) {
            binding.fireLaserButton.setChecked(true);
            textView = binding.fireLaserTextView;
            str = "FIRE LASER ON";
        } else {
            binding.fireLaserButton.setChecked(false);
            textView = binding.fireLaserTextView;
            str = "FIRE LASER OFF";
        }
        textView.setText(str);

        if (Utils.app.laserFindSurface) {
            binding.findSurfaceButton.setChecked(true);
            textView = binding.findSurfaceTextView;
            str = "FIND SURFACE ON";
        } else {
            binding.findSurfaceButton.setChecked(false);
            textView = binding.findSurfaceTextView;
            str = "FIND SURFACE OFF";
        }
        textView.setText(str);

        String f = Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getRunHeight()));
        // Logs the formatted run height and the converted travel height at error level.
        Log.e("TAG", "recoverSavedPreferences: " + f + " " + Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getTravelHeight()));

        refreshValues();
    }

    /**
     * Each branch reads the app flag, not the button state, to decide the new value. It sets the
     * button's checked state itself, stores the flag and applies the preference edit. Only the
     * fire-laser toggle also refreshes the main activity's Z tool icon.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.fireLaserButton:
                    if (Utils.app.fireLaser) {
                        binding.fireLaserButton.setChecked(false);
                        binding.fireLaserTextView.setText("FIRE LASER OFF");
                        Utils.app.fireLaser = false;
                        Global.preferencesEditor.putBoolean("fire_laser_checked", false);
                    } else {
                        binding.fireLaserButton.setChecked(true);
                        binding.fireLaserTextView.setText("FIRE LASER ON");
                        Utils.app.fireLaser = true;
                        Global.preferencesEditor.putBoolean("fire_laser_checked", true);
                    }
                    Global.preferencesEditor.apply();
                    Utils.app.mainActivity.updateZToolIcon(true);
                    break;
                case R.id.findSurfaceButton:
                    if (Utils.app.laserFindSurface) {
                        binding.findSurfaceButton.setChecked(false);
                        binding.findSurfaceTextView.setText("FIND SURFACE OFF");
                        Utils.app.laserFindSurface = false;
                        Global.preferencesEditor.putBoolean("SETTING_LASER_TOOL_FIND_SURFACE", false);
                    } else {
                        binding.findSurfaceButton.setChecked(true);
                        binding.findSurfaceTextView.setText("FIND SURFACE ON");
                        Utils.app.laserFindSurface = true;
                        Global.preferencesEditor.putBoolean("SETTING_LASER_TOOL_FIND_SURFACE", true);
                    }
                    Global.preferencesEditor.apply();
                    break;
                default:
            }
        }
    };

    /**
     * Runs from onResume before wiring the listeners, so the fields reflect current app state each time.
     */
    private void setupListeners() {
        restoreSavedPreferences();
        // setOnClickListener replaces any earlier listener, so calling this on every resume still
        // leaves one listener per view.
        binding.fireLaserButton.setOnClickListener(toggleClickListener);
        binding.findSurfaceButton.setOnClickListener(toggleClickListener);
        binding.cutPowerEditView.setOnClickListener(this::showCutPowerDialog);
        binding.cutSpeedEditView.setOnClickListener(this::showCutSpeedDialog);
        binding.engravePowerEditView.setOnClickListener(this::showEngravePowerDialog);
        binding.engraveSpeedEditView.setOnClickListener(this::showEngraveSpeedDialog);
        binding.runHeightEditView.setOnClickListener(this::showRunHeightDialog);
        binding.travelHeightEditView.setOnClickListener(this::showTravelHeightDialog);
        binding.numberOfPassesEditView.setOnClickListener(this::showPassesDialog);

        // Returning true consumes the long press, so the find-surface toggle does not also flip
        // when the finger lifts.
        binding.findSurfaceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FindSurfaceFragment.newInstance("", "").show(getChildFragmentManager(), "Find Surface Laser");
                return true;
            }
        });
        binding.materialTypeLaser.setOnClickListener(this::showNewMaterialDialog);
        binding.saveButton.setOnClickListener(this::showMaterialPickerDialog);
    }

    /**
     * Writes every field from the current preset. Powers are shown raw; speeds and heights go
     * through Utils.mmToInch and decimalFormat; passes go through decimalFormat.
     */
    private void refreshValues() {
        binding.materialTypeLaser.setText(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getName());
        binding.cutPowerEditView.setText(String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerCut()));
        binding.cutSpeedEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedCut())));
        binding.engravePowerEditView.setText(String.valueOf(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerEngrave()));
        binding.engraveSpeedEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedEngrave())));
        binding.runHeightEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getRunHeight())));
        binding.travelHeightEditView.setText(Utils.app.decimalFormat.format(Utils.mmToInch(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getTravelHeight())));
        binding.numberOfPassesEditView.setText(Utils.app.decimalFormat.format(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPasses()));
    }

    @Override
    public void onNameEntered(String value) {
        // A name differing from the current material appends a new preset; the same name edits the
        // current one in place. Values are read back from the edit views. Powers and passes
        // must parse as integers, and speeds and heights as floats. Speeds and heights are converted
        // from inches to mm, and speeds are rounded to int.
        if (!Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getName().equals(value)) {
            // Each argument parses the current edit view text, so a value typed into a dialog
            // becomes part of the new preset here. Text that fails to parse throws
            // NumberFormatException before the add.
            Utils.app.cutPresets.add(new CutPreset(
                    value,
                    Integer.parseInt(binding.cutPowerEditView.getText().toString()),
                    Integer.parseInt(binding.engravePowerEditView.getText().toString()),
                    (int) Math.round(Utils.inchToMm(Float.parseFloat(binding.cutSpeedEditView.getText().toString()))),
                    (int) Math.round(Utils.inchToMm(Float.parseFloat(binding.engraveSpeedEditView.getText().toString()))),
                    (float) Utils.inchToMm(Float.parseFloat(binding.runHeightEditView.getText().toString())),
                    (float) Utils.inchToMm(Float.parseFloat(binding.travelHeightEditView.getText().toString())),
                    Integer.parseInt(binding.numberOfPassesEditView.getText().toString())
            ));
            // Selects the preset just appended, which is always last in the list.
            Utils.app.presetIndex = Utils.app.cutPresets.size() - 1;
        } else {
            // The setters run one by one, so a parse failure on a later field leaves the earlier
            // fields already changed in the stored preset.
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setPowerCut(Integer.parseInt(binding.cutPowerEditView.getText().toString()));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setSpeedCut((int) Math.round(Utils.inchToMm(Float.parseFloat(binding.cutSpeedEditView.getText().toString()))));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setPowerEngrave(Integer.parseInt(binding.engravePowerEditView.getText().toString()));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setSpeedEngrave((int) Math.round(Utils.inchToMm(Float.parseFloat(binding.engraveSpeedEditView.getText().toString()))));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setRunHeight((float) Utils.inchToMm(Float.parseFloat(binding.runHeightEditView.getText().toString())));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setTravelHeight((float) Utils.inchToMm(Float.parseFloat(binding.travelHeightEditView.getText().toString())));
            Utils.app.cutPresets.get(Utils.app.getPresetIndex()).setPasses(Integer.parseInt(binding.numberOfPassesEditView.getText().toString()));
        }
        // Re-reads the stored preset, so the fields now show the rounded, converted-back values
        // rather than the typed text.
        refreshValues();
        // Both branches save the material list and persist the selected index, so a restart
        // reopens the same preset.
        FileUtils.saveLaserMaterialsAsync();
        Global.preferencesEditor.putInt("CURRENT_LASER_MATERIAL_INDEX", Utils.app.presetIndex);
        Global.preferencesEditor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and field values are set up again on every resume.
        setupListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onHome reloads the toggles and fields; onReset completes a removal started by
        // onMaterialRemove.
        Utils.app.tableMessenger.listeners.setHomeListener(this);
        Utils.app.tableMessenger.listeners.setResetListener(this);
    }

    @Override
    public void onValueEntered(Double value, int requestCode, String tag) {
        switch (requestCode) {
            case 804: {
                // Codes 804 to 807 keep only the integer part: 12.7 becomes "12". That text is
                // what onNameEntered parses later.
                binding.cutPowerEditView.setText(String.valueOf(value.intValue()));
                break;
            }
            case 805: {
                binding.cutSpeedEditView.setText(String.valueOf(value.intValue()));
                break;
            }
            case 806: {
                binding.engravePowerEditView.setText(String.valueOf(value.intValue()));
                break;
            }
            case 807: {
                binding.engraveSpeedEditView.setText(String.valueOf(value.intValue()));
                break;
            }
            case 808: {
                // Heights keep their fraction, formatted with decimalFormat, because onNameEntered
                // parses them as floats.
                binding.runHeightEditView.setText(Utils.app.decimalFormat.format(value));
                break;

            }
            case 809: {
                binding.travelHeightEditView.setText(Utils.app.decimalFormat.format(value));
                break;
            }
            case 810: {
                // Passes are truncated to an int before formatting. Codes outside 804 to 810 are
                // ignored.
                binding.numberOfPassesEditView.setText(Utils.app.decimalFormat.format(value.intValue()));
                break;
            }
        }
    }

    @Override
    public void onMaterialClick(int index) {
        // Selects the tapped preset, refreshes the fields, persists the index and redraws the
        // dialog's list.
        Utils.app.presetIndex = index;
        refreshValues();
        Global.preferencesEditor.putInt("CURRENT_LASER_MATERIAL_INDEX", Utils.app.presetIndex);
        Global.preferencesEditor.apply();
        activeDialog.refreshList();
    }

    @Override
    public void onHome() {
        restoreSavedPreferences();
    }

    @Override
    public void onMaterialRemove(int index) {
        selectedMaterial = index;
        // Only records the index and shows a status message; the list changes in onReset.
        Utils.getInstance(getActivity()).showStatusMessage(122, "");
    }

    @Override
    public void onReset() {
        // Index 0 is never removed, and the size check keeps the index inside the list. Example:
        // with 3 presets, presetIndex 2 and selectedMaterial 1, preset 1 is removed and
        // presetIndex becomes 1, so it still points at the same preset. When the removed index is
        // at or above presetIndex, the index is left unchanged.
        if (selectedMaterial > 0 && Utils.app.cutPresets.size() > selectedMaterial) {
            Utils.app.cutPresets.remove(selectedMaterial);
            if (selectedMaterial < Utils.app.presetIndex) {
                Utils.app.presetIndex--;
                Global.preferencesEditor.putInt("CURRENT_LASER_MATERIAL_INDEX", Utils.app.presetIndex);
                Global.preferencesEditor.apply();
            }
        } else
            Toast.makeText(getContext(), "Can't remove Material", Toast.LENGTH_SHORT).show();
        // Runs in both branches, so the fields and dialog list are redrawn and the materials saved
        // even when nothing was removed.
        refreshValues();
        activeDialog.refreshList();
        FileUtils.saveLaserMaterialsAsync();
    }

    /**
     * The home and reset listeners are registered in onViewCreated and cleared again in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the values newInstance put into the arguments; a fragment built with the empty
            // constructor keeps them null.
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = LaserOptionsBinding.inflate(inflater, container, false);
        // The binding is inflated without attaching to the container; the fragment framework adds
        // the returned root.
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps the messenger from calling onHome or onReset after the binding
        // is cleared below; both callbacks write to the binding.
        Utils.app.tableMessenger.listeners.setHomeListener(null);
        Utils.app.tableMessenger.listeners.setResetListener(null);
        binding = null;
    }
}
