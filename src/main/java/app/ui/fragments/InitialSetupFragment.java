/*
 * Shows the machine adjustment page, where the user sets Z acceleration and slow plunge and can
 * open advanced setup after confirming a warning. User input is never applied to the widgets
 * directly. Taps queue text commands through the shared table messenger, and the controls change
 * only when the machine reports back through onOverride, which this fragment receives while its
 * view exists. onViewCreated registers the fragment as the override listener, and onDestroyView
 * removes it. The parent fragment supplies navigation.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import app.calibration.SettingsFragment;
import app.control.MachineListeners;
import app.control.TableMessenger;
import app.core.holder.Utils;
import app.dialog.CustomDialogFragment;
import app.ui.binding.FragmentAdjustmentsBinding;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

public class InitialSetupFragment extends ConnectedPageFragment implements MachineListeners.OverrideListener {
    private FragmentAdjustmentsBinding binding;
    /**
     * Opens a warning dialog and navigates to the settings page only after the user confirms it.
     */
    private View.OnClickListener warningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setDialogArgs(48, "WARNING!", InitialSetupFragment.this.getString(R.string.thc_calibrate_warning));
            dialog.setTestCompleteCallback(new OnWarningConfirmedListener() {
				@Override
				public void onConfirmed() {
					InitialSetupFragment.this.navigateTo(SettingsFragment.class, null);
				}
			});
            dialog.show(InitialSetupFragment.this.getParentFragmentManager(), "Initial Setup Warning");
        }
    };

    public interface OnWarningConfirmedListener {
        void onConfirmed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateButtonColors();
        // Registering here means machine reports for plunge mode and acceleration reach this page
        // while its view exists.
        Utils.app.tableMessenger.listeners.setOverrideListener(this);
        // The initial state comes from the last values the app stored, not from a fresh query.
        this.binding.slowPlungeSwitch.setChecked(Utils.app.zPlungeMode != 0);
        updateStepColors(Utils.app.accelerationMode);
        this.binding.advanceSetupButton.setOnClickListener(this.warningClickListener);
        // A tap only sends a toggle command; the switch's checked state is restored by
        // syncSwitchState.
        this.binding.slowPlungeSwitch.setOnClickListener(v -> sendSlowPlungeCommand(v));
        this.binding.slowPlungeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> syncSwitchState(buttonView, isChecked));
        this.binding.accelerationZRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint({"NonConstantResourceId"})
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TableMessenger tableMessenger;
                String command;
                // With no connection, the user is warned and nothing is sent. The radio selection
                // stays where the user put it.
                if (Utils.app.connectionState != Global.ConnectionState.Connected) {
                    Utils.app.mainActivity.showConnectWarning();
                    return;
                }
                // Maps the checked button to a level: minimum sends <ACC0>, normal <ACC1>, maximum
                // <ACC2>; any other id sends nothing.
                if (checkedId != R.id.maximumAccelerationZButton) {
                    if (checkedId != R.id.minimumAccelerationZButton) {
                        if (checkedId != R.id.normalAccelerationZButton) {
                            return;
                        }
                        tableMessenger = Utils.app.tableMessenger;
                        command = "<ACC1>";
                    } else {
                        tableMessenger = Utils.app.tableMessenger;
                        command = "<ACC0>";
                    }
                } else {
                    tableMessenger = Utils.app.tableMessenger;
                    command = "<ACC2>";
                }
                // The first argument is the same "<ACC" prefix for all three levels; only the
                // second carries the chosen level.
                tableMessenger.queueMessage("<ACC", command);
            }
        });
    }

    /**
     * Greys all three acceleration buttons; updateStepColors then highlights the active one.
     */
    private void updateButtonColors() {
        this.binding.minimumAccelerationZButton.setBackgroundResource(R.color.lb_grey);
        this.binding.normalAccelerationZButton.setBackgroundResource(R.color.lb_grey);
        this.binding.maximumAccelerationZButton.setBackgroundResource(R.color.lb_grey);
    }

    /**
     * Toggles plunge mode: when zPlungeMode is 0 it sends <ZPO>, otherwise <ZPF>, passing the
     * command as both arguments.
     */
    private static void sendSlowPlungeCommand(View v) {
        String command = Utils.app.zPlungeMode == 0 ? "<ZPO>" : "<ZPF>";
        Utils.app.tableMessenger.queueMessage(command, command);
    }

    // The switch only shows the value last reported by the machine.
    private void syncSwitchState(CompoundButton buttonView, boolean isChecked) {
        // setChecked fires this listener again only if the state changes, and the second call
        // already matches, so the reset does not loop.
        this.binding.slowPlungeSwitch.setChecked(Utils.app.zPlungeMode != 0);
    }

    @Override
    public void onOverride(int value, int option) {
        // Option 4 sets the slow plunge switch (nonzero means on), and option 5 highlights an
        // acceleration level; every other option is ignored.
        if (option != 4) {
            if (option == 5) {
                updateStepColors(value);
                return;
            }
            return;
        }
        this.binding.slowPlungeSwitch.setChecked(value != 0);
    }

    /**
     * Value 0 highlights minimum, 1 normal and 2 maximum; for example, 1 greys minimum, highlights
     * normal and then greys maximum. Other values leave the colors unchanged.
     */
    private void updateStepColors(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value == 2) {
                    this.binding.minimumAccelerationZButton.setBackgroundResource(R.color.lb_grey);
                    this.binding.normalAccelerationZButton.setBackgroundResource(R.color.lb_grey);
                    this.binding.maximumAccelerationZButton.setBackgroundResource(R.color.confirmButtonColor);
                    return;
                }
                return;
            }
            this.binding.minimumAccelerationZButton.setBackgroundResource(R.color.lb_grey);
            this.binding.normalAccelerationZButton.setBackgroundResource(R.color.confirmButtonColor);
        } else {
            this.binding.minimumAccelerationZButton.setBackgroundResource(R.color.confirmButtonColor);
            this.binding.normalAccelerationZButton.setBackgroundResource(R.color.lb_grey);
        }
        this.binding.maximumAccelerationZButton.setBackgroundResource(R.color.lb_grey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment must implement Navigator, or this cast throws.
        setNavigator((NavigableFragment.Navigator) getParentFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentAdjustmentsBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        // Clears the shared listener only if it still points here, so a listener registered by
        // another page is not removed.
        if (Utils.app.tableMessenger.listeners.overrideListener == this)
            Utils.app.tableMessenger.listeners.setOverrideListener(null);
    }
}
