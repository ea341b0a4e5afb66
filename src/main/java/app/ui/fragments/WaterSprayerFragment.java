/*
 * Runs the water sprayer settings page. The checkbox queues <MO> or <MF> on the table messenger,
 * and the two delay fields open input dialogs with ids 50 and 51. onValueEntered stores the
 * entered delays in Utils.app and preferences. The icon follows Utils.app.misterOn and is redrawn
 * when onCoolant reports option 2. The fragment registers as secondaryValueListener and coolant
 * listener while its view exists and clears both in onDestroyView.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import androidx.core.content.ContextCompat;

import app.ui.binding.MisterSettingsBinding;

import app.control.MachineListeners;

import app.dialog.CustomDialogFragment;
import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

public class WaterSprayerFragment extends ToolsPageFragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.CoolantListener {

    //region TOGGLE COOLANT
    private void onSprayerToggleClick(View v) {
        // With no messenger, nothing is sent. Turning off is sent whatever the connection state,
        // while turning on needs Connected; otherwise the checkbox is unchecked and warning dialog
        // 49 is shown.
        if (Utils.app.tableMessenger != null) {

            if (Utils.app.misterOn) {
                Utils.app.tableMessenger.queueMessage("<MF>", "<MF>");
            } else {
                if (Utils.app.connectionState == Global.ConnectionState.Connected) {
                    Utils.app.tableMessenger.queueMessage("<MO>", "<MO>");
                } else {
                    binding.misterOnCheckbox.setChecked(false);
                    CustomDialogFragment initialSetupWarningDialog = new CustomDialogFragment();
                    initialSetupWarningDialog.setDialogArgs(49, "WARNING!", "Please connect to table first.");
                    initialSetupWarningDialog.show(getParentFragmentManager(), "Initial Setup Warning");
                }
            }

        }
    }
    //endregion

    //region HELPERS
    private void promptPreDelay(View v) {
        // Id 50 here and 51 below are the values onValueEntered matches to pick which delay to
        // update.
        Utils.showInputDialog(getString(R.string.enter_preDelay), binding.waterPreDelayTextView.getText().toString(), 50, getParentFragmentManager() );
    }

    private void promptPostDelay(View v) {
        Utils.showInputDialog(getString(R.string.enter_postDelay), binding.waterPostDelayTextView.getText().toString(), 51, getParentFragmentManager() );
    }

    /**
     * The icon follows Utils.app.misterOn, not the checkbox's checked state.
     */
    private void updateSprayerIcon() {

        // Clicking the checkbox does not change the icon; it changes only when onCoolant calls
        // this after the state flag updates.
        if (Utils.app.misterOn) {
            binding.misterOnCheckbox.setBackground( ContextCompat.getDrawable( getContext(), R.drawable.misteron) );
        } else {
            binding.misterOnCheckbox.setBackground( ContextCompat.getDrawable( getContext(), R.drawable.misteroff) );
        }

    }
    //endregion

    private MisterSettingsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = MisterSettingsBinding.inflate(inflater, container, false);
        // Set here and cleared in onDestroyView, so it refers to this fragment only while its view
        // exists.
        Utils.app.secondaryValueListener = this;
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after binding exists and cleared before it is nulled, because onCoolant
        // redraws through binding.
        Utils.app.tableMessenger.listeners.setCoolantListener(this);

        binding.waterPreDelayTextView.setText( String.valueOf(Utils.app.waterSprayerPreDelay) );
        binding.waterPostDelayTextView.setText( String.valueOf(Utils.app.waterSprayerPostDelay) );

        binding.waterPreDelayTextView.setOnClickListener(this::promptPreDelay);
        binding.waterPostDelayTextView.setOnClickListener(this::promptPostDelay);

        updateSprayerIcon();

        binding.misterOnCheckbox.setOnClickListener(this::onSprayerToggleClick);

    }

    @Override
    public void onValueEntered(Double value, int valueId, String statusText) {

        if (valueId == 50) {

            binding.waterPreDelayTextView.setText( String.valueOf(value) );
            // Converting to long truncates toward zero, and a null value would throw on unboxing.
            // For example, 2.9 is shown as "2.9" but stored and saved as 2.
            Utils.app.waterSprayerPreDelay = (long)(double)value;

            // apply saves asynchronously; the in-memory field above is what other code reads right
            // away.
            Global.preferencesEditor.putLong("WATER_SPRAYER_PRE_DELAY", Utils.app.waterSprayerPreDelay);
            Global.preferencesEditor.apply();

        }

        if (valueId == 51) {

            binding.waterPostDelayTextView.setText( String.valueOf(value) );
            Utils.app.waterSprayerPostDelay = (long)(double)value;

            Global.preferencesEditor.putLong("WATER_SPRAYER_POST_DELAY", Utils.app.waterSprayerPostDelay);
            Global.preferencesEditor.apply();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.app.tableMessenger.listeners.setCoolantListener(null);
        Utils.app.secondaryValueListener = null;
        binding = null;
    }

    @Override
    public void onCoolant(int option, boolean turnOn) {
        // Other option values belong to other coolant controls and leave this page unchanged.
        if (option == 2) {
            updateSprayerIcon();
        }
    }
}
