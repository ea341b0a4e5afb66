/*
 * Runs a five-step guided Z-axis calibration with the table. On steps 1 to 4, pressing next queues
 * a <CC command that carries the current step number. The table's progress callback then reports a
 * step, and onProgress shows the following one, so the screen moves forward only when the table
 * replies. showStep rewrites the titles, the image, the back and next buttons and which movement
 * panel is visible, and records the step. Past step 5, the fragment either reopens
 * CalibrateZFragment in restarting mode or closes itself, depending on the restarting argument. It
 * registers itself through setProgressListener and clears that registration when its view is
 * destroyed.
 */
package app.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.UpDownMovementControllerFragment;

import app.control.MachineListeners;
import app.core.holder.Utils;
import app.ui.binding.CalibrationBinding;

public class ZCalibrationFragment extends Fragment implements MachineListeners.ProgressListener {
    private String extraText;

    private CalibrationBinding binding;

    /**
     * The step currently shown, from 1 to 5. showStep sets it, and onSendStepClick puts it into
     * the command.
     */
    private int step = 1;

    /**
     * Set from the "param1" argument in onCreate. In onProgress it decides whether finishing the
     * last step reopens CalibrateZFragment in restarting mode or closes this screen.
     */
    private Boolean restarting;

    /**
     * Only cases 1 to 5 change the view; any other value is stored in step but leaves the screen
     * as it was. Cases 3 and 5 do not touch groupFullMovements, so it keeps whatever the previous
     * step left.
     */
    private void showStep(int step) {
        this.step = step;
        switch (step) {
            case 1:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Move Torch over a Metal Plate");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Make sure the Metal Plate does NOT Wobble or Flex");

                binding.leftSubTitle.setVisibility(View.INVISIBLE);

                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);


                // Step 1 is the only step that makes the side panel and the full jog buttons
                // visible, for placing the torch over the plate.
                binding.sideMovementView.setVisibility(View.VISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);

                binding.groupFullMovements.setVisibility(View.VISIBLE);
                binding.stepImage.setVisibility(View.VISIBLE);

                binding.stepImage.setImageResource(R.drawable.calibration_z_background_1);
                break;
            case 2:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Confirm Torch over a Metal Plate");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Pressing the \"Next Step\" Button will cause the Torch to Lower and attempt to PUSH through the Metal Plate with force.");

                binding.leftSubTitle.setVisibility(View.INVISIBLE);

                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);


                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);

                binding.groupFullMovements.setVisibility(View.INVISIBLE);

                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.calibration_z_background_2);
                break;
            case 3:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Remove the Pressure");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Right now, the Torch is under Pressure as it Presses in to the Metal Plate. \n Remove the Pressure by Raising the Torch till you can just barely Slide a Piece of Paper underneath without resistance.");

                binding.leftSubTitle.setVisibility(View.INVISIBLE);

                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);


                binding.sideMovementView.setVisibility(View.INVISIBLE);
                // Steps 3 and 4 show the up/down panel instead, so only the height is adjusted.
                binding.upDownMovementView.setVisibility(View.VISIBLE);

                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.calibration_z_background_3);
                break;
            case 4:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Raise Torch to 1 Inch");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.leftSubTitle.setVisibility(View.VISIBLE);
                binding.leftSubTitle.setText("Rise the Torch to exactly 1\" Above the Metal Plate.\n\n Measure from the Surface of the Plate to the Bottom of the Tip");
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.VISIBLE);
                binding.groupFullMovements.setVisibility(View.INVISIBLE);

                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.calibration_z_background_4);
                break;
            case 5:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("CONGRATULATIONS!!");
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Your Z Axis is now Calibrated!");
                binding.leftSubTitle.setVisibility(View.INVISIBLE);
                // The last step hides back, and next now closes the screen through
                // onSendStepClick.
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);

                binding.stepImage.setVisibility(View.VISIBLE);
                binding.stepImage.setImageResource(R.drawable.calibration_z_background_5);
                break;
        }
    }

    /**
     * Removes this fragment through the parent manager; commit only schedules the removal, which
     * runs later on the main thread.
     */
    private void onCloseClick(View v) {
        this.getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Stop button: hands off to Utils.resetTableState and leaves this screen's step as it is.
     */
    private static void onDoneClick(View v) {
        Utils.resetTableState();
    }

    /**
     * Steps back locally without sending anything to the table.
     */
    private void onPreviousClick(View v) {
        int step = this.step - 1;
        // Clamped only when the current step was already below 1
        if (this.step < 1) {
            step = 1;
        }

        // Example: on step 3 this shows step 2. The table is not told, so its own step count is
        // not moved back.
        showStep(step);
        this.step = step;
    }

    /**
     * On steps 1 to 4 this queues "<CC" with a text that carries the step; on step 2 the text is
     * <CC0<2<0<. The screen does not change here and waits for onProgress. On step 5 it triggers
     * the exit button instead, which removes the fragment.
     */
    private void onSendStepClick(View v) {
        switch (step) {
            case 1:
            case 2:
            case 3:
            case 4:
                Utils.app.tableMessenger.queueMessage("<CC", "<CC" + 0 + "<" + step + "<" + 0 + "<");
                break;
            case 5:
                binding.exitButton.callOnClick();
                break;
        }
    }

    /**
     * The jog handlers are static because they touch no fragment state. Each one queues a single
     * fixed command whose text ends in <0<, for example <GTT<0<.
     */
    private static void onJogTopClick(View v) {
        Utils.app.tableMessenger.queueMessage("<GTT>", "<GTT<" + 0 + "<");
    }

    private static void onJogLeftClick(View v) {
        Utils.app.tableMessenger.queueMessage("<GLL>", "<GLL<" + 0 + "<");
    }

    private static void onJogRightClick(View v) {
        Utils.app.tableMessenger.queueMessage("<GRR>", "<GRR<" + 0 + "<");
    }

    private static void onJogBottomClick(View v) {
        Utils.app.tableMessenger.queueMessage("<GBB>", "<GBB<" + 0 + "<");
    }

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; arguments
     * arrive through newInstance instead.
     */
    public ZCalibrationFragment() {

    }

    /**
     * Stores the arguments under "param1" and "param2"; onCreate reads them back into restarting
     * and extraText.
     */
    public static ZCalibrationFragment newInstance(boolean restarting, String param2) {
        ZCalibrationFragment fragment = new ZCalibrationFragment();
        Bundle args = new Bundle();
        args.putBoolean("param1", restarting);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is held until onDestroyView nulls it, and the view must not be touched
        // through it after that.
        binding = CalibrationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void setupListeners() {
        binding.exitButton.setOnClickListener((v) -> onCloseClick(v));
        binding.stopButton.setOnClickListener((v) -> onDoneClick(v));
        binding.backButton.setOnClickListener((v) -> onPreviousClick(v));
        binding.nextButton.setOnClickListener((v) -> onSendStepClick(v));
        binding.fullUpButton.setOnClickListener(ZCalibrationFragment::onJogTopClick);
        binding.fullLeftButton.setOnClickListener(ZCalibrationFragment::onJogLeftClick);
        binding.fullRightButton.setOnClickListener(ZCalibrationFragment::onJogRightClick);
        binding.fullDownButton.setOnClickListener(ZCalibrationFragment::onJogBottomClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners and step 1 are set before the child panels are attached. The two replace
        // transactions commit asynchronously, so the movement panels appear after this method
        // returns.
        setupListeners();
        showStep(1);
        // Registers again here because onDestroyView clears the listener, and onCreate does not
        // run again when only the view is recreated.
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        getChildFragmentManager().beginTransaction().replace(binding.sideMovementView.getId(), new SideMovementControllerFragment()).commit();
        getChildFragmentManager().beginTransaction().replace(binding.upDownMovementView.getId(), new UpDownMovementControllerFragment()).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the table's progress listener. onDestroyView() clears it again.
        Utils.app.tableMessenger.listeners.setProgressListener(this);

        if (getArguments() != null) {
            restarting = getArguments().getBoolean("param1");
            extraText = getArguments().getString("param2");
        }
    }

    /**
     * The reported step plus one is shown; only step is read, not tool or value. Example: a report
     * of 2 shows step 3, while a report of 5 or more gives curStep 6 and ends the calibration.
     */
    @Override
    public void onProgress(int tool, int step, double value) {
        int curStep = step + 1;
        if (curStep > 5) {
            // When restarting, the main activity shows a new CalibrateZFragment tagged
            // "restarting" with a restarting flag in its bundle. Otherwise the exit button's
            // handler removes this fragment.
            if (restarting) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("restarting", true);
                Utils.app.mainActivity.showFragment(new CalibrateZFragment(), "restarting", bundle);
            } else {
                binding.exitButton.callOnClick();
            }
        } else {
            showStep(curStep);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener stops later progress reports from reaching this fragment after its
        // binding is released.
        super.onDestroyView();
        binding = null;
        Utils.app.tableMessenger.listeners.setProgressListener(null);
    }
}
