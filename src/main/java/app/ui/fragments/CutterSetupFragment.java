/*
 * Switches one settings page between two button sets, chosen by the "option" argument read in
 * onCreate: mode 0 shows the plasma selector and live view groups, and mode 1 shows the roller and
 * Z calibration groups. Live view and step-by-step setup open only while the shared Utils.app
 * connection state is Connected; otherwise the main activity shows its connect warning. Calibrate
 * Z only shows a warning dialog, and the roller button opens the pipe calibration page. The view
 * binding exists from onCreateView to onDestroyView, and the navigator that navigateTo needs is
 * taken from the parent fragment in onActivityCreated.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalranix.gofabcnc.Global;

import app.calibration.PipeCalibrationFragment;
import app.core.holder.Utils;
import app.dialog.CustomDialogFragment;
import app.setup.StepSetupFragment;
import app.ui.binding.PlasmaCutterSettingsBinding;

public class CutterSetupFragment extends MainPageFragment {

    /**
     * Filled from the "option" argument; only 0 and 1 change group visibility, so any other value
     * leaves the four groups as the layout defines them.
     */
    private int viewMode = 0;
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated and every click path
     * through it rely on that window.
     */
    private PlasmaCutterSettingsBinding binding;


    /**
     * Goes through navigateTo, so it depends on the navigator set in onActivityCreated, which runs
     * before any click can reach this handler.
     */
    private void onConnectClick(View view) {
        if(Utils.app.connectionState == Global.ConnectionState.Connected)
            navigateTo(VoltageChartFragment.class, null);
        else
            Utils.app.mainActivity.showConnectWarning();
    }

    /**
     * Static because it reads and writes only the shared Utils.app state, not this fragment.
     */
    private static void onStepSetupClick(View view)
    {
        if(Utils.app.connectionState == Global.ConnectionState.Connected) {
            Utils.app.mainActivity.showFragment(new StepSetupFragment(), "Step by Step Setup", null);
            // Cleared only after the setup page has been shown; when disconnected the flag keeps
            // its value.
            Utils.app.stepSetupRequired = false;
        } else {
            Utils.app.mainActivity.showConnectWarning();
        }
    }

    private void onCalibrateClick(View view) {
        // Only shows the warning; nothing in this handler starts a calibration.
        CustomDialogFragment dialog= new CustomDialogFragment();
        dialog.setDialogArgs(24, "WARNING !", "DO NOT Calibrate your Z Axis unless specifically Instructed to do so by Acme Machines. Calibrating your Z Axis will not Fix any issues and can cause your Z Axis to Malfunction!");
        dialog.show(getParentFragmentManager(), "Calaibration Warning");
    }

    private static void onPipeCalibrationClick(View view) {
        Utils.app.mainActivity.showFragment(PipeCalibrationFragment.newInstance(null, null), "pipe calibration", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Passes null to the messenger's text listener each time the view is created; the null
        // check skips this when no listener is registered.
        if(Utils.app.tableMessenger.listeners.textListener != null)
            Utils.app.tableMessenger.listeners.textListener.onText(null);

        if(viewMode == 0) {
            binding.plasmaSelectorGroup.setVisibility(View.VISIBLE);
            binding.liveViewGroup.setVisibility(View.VISIBLE);
            binding.calibrateRollerGroup.setVisibility(View.INVISIBLE);
            binding.calibrateZGroup.setVisibility(View.INVISIBLE);
        }
        else if(viewMode == 1) {
            binding.plasmaSelectorGroup.setVisibility(View.INVISIBLE);
            binding.liveViewGroup.setVisibility(View.INVISIBLE);
            binding.calibrateRollerGroup.setVisibility(View.VISIBLE);
            binding.calibrateZGroup.setVisibility(View.VISIBLE);
        }

        binding.liveViewButton.setOnClickListener((view1) -> onConnectClick(view1));
        // The image resource comes from Utils.app.machineBackground, which
        // PlasmaSelectFragment.onSelectClick stores when a cutter is chosen.
        binding.plasmaSelectorImage.setBackgroundResource(Utils.app.machineBackground);
        binding.plasmaSelectorImage.setOnClickListener((view1) -> onStepSetupClick(view1));
        binding.calibrateZButton.setOnClickListener((view1) -> onCalibrateClick(view1));
        binding.calibrateRollerButton.setOnClickListener((view1) -> onPipeCalibrationClick(view1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            viewMode = getArguments().getInt("option");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root itself.
        binding = PlasmaCutterSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if getParentFragment() is not a NavigableFragment.Navigator.
        setNavigator((NavigableFragment.Navigator)getParentFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view, since the fragment object can outlive
        // its view.
        binding = null;
    }

}
