/*
 * Edits app preferences: three switches mirror boolean keys in Global.preferences, and a text
 * field shows the DXF minimum distance per line. Each switch change is written through
 * Global.preferencesEditor and applied at once. Tapping the distance field opens an input dialog
 * with this fragment as its listener. The entered value returns through onValueEntered, which
 * updates Global.dxfMinDistancePerLine, stores it as a float preference and refreshes the field.
 * The stats button starts LineGraphActivity.
 */
package app.ui.fragments;

import app.ui.binding.FileSettingsBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.system.activity.LineGraphActivity;

import app.dialog.EnterValueDialog;

import app.control.MachineListeners;

import app.core.holder.Utils;

public class SettingsFragment extends MainPageFragment implements EnterValueDialog.ValueEnteredListener {

    private FileSettingsBinding binding;

    private String firstArg;
    private String secondArg;

    /**
     * The switch handlers are static and do not use the binding; each writes its switch's state
     * under its own key and applies it.
     */
    private static void onApplyStylesChanged(CompoundButton button, boolean checked) {
        Global.preferencesEditor.putBoolean("apply_styles_option", checked);
        Global.preferencesEditor.apply();
    }

    private static void onAutoPartsDiscoveryChanged(CompoundButton button, boolean checked) {
        Global.preferencesEditor.putBoolean("AUTO_PARTS_DISCOVERY", checked);
        Global.preferencesEditor.apply();
    }

    private static void onCutOrderOptionChanged(CompoundButton button, boolean checked) {
        Global.preferencesEditor.putBoolean("optimize_cut_order_option", checked);
        Global.preferencesEditor.apply();
    }

    private void openLineGraph(View v) {
        Intent myIntent = new Intent(getActivity(), LineGraphActivity.class);
        startActivity(myIntent);
    }

    private void showMinDistanceDialog(View v) {
        // Prefills the dialog with the current Global.dxfMinDistancePerLine as text and passes
        // this fragment as the listener, so the result comes back through onValueEntered.
        Utils.showInputDialogFull("New MIN Distance", null, String.valueOf(Global.dxfMinDistancePerLine), 56, getParentFragmentManager(), this);
    }

    private void bindListeners() {
        binding.applyStylesSwitch.setOnCheckedChangeListener((compoundButton, checked) -> onApplyStylesChanged(compoundButton, checked));
        binding.discoveryPartsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> onAutoPartsDiscoveryChanged(compoundButton, checked));
        binding.optimizeCutOrderSwitch.setOnCheckedChangeListener((compoundButton, checked) -> onCutOrderOptionChanged(compoundButton, checked));
        binding.statsButton.setOnClickListener(t -> openLineGraph(t));
        binding.dxfToleranceEditView.setOnClickListener(t -> showMinDistanceDialog(t));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MachineListeners.TextListener textListener = Utils.app.tableMessenger.listeners.textListener;
        if (textListener != null) {
            textListener.onText(null);
        }
        // The switches are set from preferences before bindListeners attaches the change
        // listeners, so this first setChecked does not write the values back. A missing key shows
        // as on, because each default is true.
        binding.applyStylesSwitch.setChecked(Global.preferences.getBoolean("apply_styles_option", true));
        binding.discoveryPartsSwitch.setChecked(Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true));
        binding.optimizeCutOrderSwitch.setChecked(Global.preferences.getBoolean("optimize_cut_order_option", true));
        binding.dxfToleranceEditView.setText(String.valueOf(Global.dxfMinDistancePerLine));
        bindListeners();
    }

    @Override
    public void onValueEntered(Double value, int decimals, String key) {
        // Narrows the Double to float, so value must be non-null; for example, 0.25 is stored as
        // 0.25f under DXF_MIN_DISTANCE_PER_LINE. The binding must still exist here, since it is
        // null after onDestroyView.
        Global.dxfMinDistancePerLine = value.floatValue();
        Global.preferencesEditor.putFloat("DXF_MIN_DISTANCE_PER_LINE",Global.dxfMinDistancePerLine);
        Global.preferencesEditor.apply();
        binding.dxfToleranceEditView.setText(String.valueOf(Global.dxfMinDistancePerLine));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FileSettingsBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so no view reference outlives the view; any callback that uses binding must not
        // run after this.
        binding = null;
    }
}
