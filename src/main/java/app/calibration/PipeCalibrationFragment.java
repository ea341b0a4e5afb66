/*
 * Runs a step-by-step wizard that calibrates rotary pipe movement. The user enters a diameter,
 * picks pen or manual marking and moves the machine through one full turn; the measured step
 * counts become steps-per-mm, mm-per-step and drift values, which are stored on Utils.app and
 * queued back to the machine. calibrationStep holds the screen that showStep last drew. Next calls
 * sendStepCommand, which either advances the screen itself or queues a message; onProgress, called
 * with a step number, then advances the screen or queues the next message in the chain. The
 * fragment registers as progress listener in onCreate and as line listener on entering screen 4,
 * and onDestroy clears both.
 */
package app.calibration;

import app.ui.binding.CalibratePipeBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.Locale;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.UpDownMovementControllerFragment;

import app.control.MachineListeners;

import app.dialog.EnterValueDialog;

import app.core.holder.Utils;

import logging.Logger;

@SuppressWarnings("ALL")
public class PipeCalibrationFragment extends Fragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.ProgressListener, MachineListeners.LineListener {
    /**
     * Type key put into the dialog bundle; onValueEntered receives a type argument but does not
     * read it.
     */
    private static final int DIAMETER = 699;
    private String argumentOne, argumentTwo;
    private CalibratePipeBinding binding;
    /**
     * markOption starts as TOOL_MANUAL, so step 2 first shows the manual button checked. stepsX
     * and stepsY keep the latest counts from onProgress and feed both the footer text and the
     * ratio math in step 8.
     */
    private int markOption = TOOL_MANUAL, mode = 2, calibrationStep = 1, stepsX = 0, stepsY = 0;
    /**
     * Set only when Next is pressed on step 1, and used as the divisor or multiplier in the step-8
     * ratios; it stays 0 until then.
     */
    double circumferenceMm = 0;

    @SuppressLint("SetTextI18n")
    private void showStep(int step) {
        // Set before the switch so that a click fired from inside a case (the pen path in case 5)
        // is handled by sendStepCommand as this step, not the previous one.
        calibrationStep = step;
        switch (calibrationStep) {
            case 1:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Enter Pipe/Tube Diameter");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.VISIBLE);
                binding.groupPenTool.setVisibility(View.INVISIBLE);
                binding.groupManualTool.setVisibility(View.INVISIBLE);
                binding.groupTorchTool.setVisibility(View.GONE);

                binding.sideMovementView.setVisibility(View.INVISIBLE);
                binding.upDownMovementView.setVisibility(View.INVISIBLE);

                // Only the units label follows Global.measurementInMm; step 1 converts the value
                // through inchToMm either way.
                binding.diameterUnits.setText(Global.measurementInMm ? "MM" : "INCHES");
                break;
            case 2:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("Select a Marking Option");
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.INVISIBLE);
                binding.groupPenTool.setVisibility(View.VISIBLE);
                binding.groupManualTool.setVisibility(View.VISIBLE);
                binding.groupTorchTool.setVisibility(View.GONE);

                binding.sideMovementView.setVisibility(View.GONE);
                binding.upDownMovementView.setVisibility(View.GONE);
                // Re-syncs the two toggles with markOption, for example when Back returns here
                // from step 3.
                updateMarkOptionChecks();
                break;
            case 3:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.INVISIBLE);
                // markOption is only ever assigned TOOL_PEN or TOOL_MANUAL, so exactly one of
                // these branches runs.
                if (markOption == TOOL_PEN) {
                    binding.groupPenTool.setVisibility(View.VISIBLE);
                    binding.groupManualTool.setVisibility(View.GONE);
                    binding.calibrateTitle.setText("Move Pen Tool to Start");

                } else if (markOption == TOOL_MANUAL) {
                    binding.groupPenTool.setVisibility(View.GONE);
                    binding.groupManualTool.setVisibility(View.VISIBLE);
                    binding.calibrateTitle.setText("Mark a Spot on the Tube/Pipe");
                }
                binding.groupTorchTool.setVisibility(View.GONE);

                binding.sideMovementView.setVisibility(View.VISIBLE);
                binding.upDownMovementView.setVisibility(View.GONE);
                updateMarkOptionChecks();
                break;
            case 4:
                // From here onLine can receive lines. The registration stays in place if the user
                // goes back, and onLine itself ignores every step except 4 and 5.
                Utils.app.tableMessenger.listeners.setLineListener(this);
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.INVISIBLE);
                if (markOption == TOOL_PEN) {
                    binding.groupPenTool.setVisibility(View.VISIBLE);
                    binding.groupManualTool.setVisibility(View.GONE);
                    binding.calibrateTitle.setText("Rotate Tube/Pipe Once");
                    binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                    binding.calibrateSubTitle.setText("Make sure the Pen Tool ends directly above the Start");

                    binding.upDownMovementView.setVisibility(View.GONE);
                } else if (markOption == TOOL_MANUAL) {
                    binding.groupPenTool.setVisibility(View.GONE);
                    binding.groupManualTool.setVisibility(View.VISIBLE);
                    binding.groupTorchTool.setVisibility(View.VISIBLE);
                    binding.calibrateTitle.setText("Move Torch directly over Mark");

                    // Only the manual path shows the up/down controls, which are used to bring the
                    // torch over the hand-made mark.
                    binding.upDownMovementView.setVisibility(View.VISIBLE);
                }
                binding.sideMovementView.setVisibility(View.VISIBLE);
                updateMarkOptionChecks();
                break;
            case 5:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setVisibility(View.INVISIBLE);
                binding.congratulationImage.setVisibility(View.INVISIBLE);
                binding.backButton.setVisibility(View.VISIBLE);
                binding.backTextView.setVisibility(View.VISIBLE);
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.INVISIBLE);
                if (markOption == TOOL_PEN) {
                    // The pen tool needs no second rotation, so skip straight on
                    binding.nextButton.callOnClick();
                    // callOnClick runs sendStepCommand synchronously, with calibrationStep already
                    // 5, so the step-5 message is queued before this line. Only the up/down view
                    // is changed afterwards, and the rest of the screen-4 layout stays as it was.
                    binding.upDownMovementView.setVisibility(View.GONE);
                    return;
                } else if (markOption == TOOL_MANUAL) {
                    binding.groupPenTool.setVisibility(View.GONE);
                    binding.groupManualTool.setVisibility(View.VISIBLE);
                    binding.groupTorchTool.setVisibility(View.VISIBLE);
                    binding.calibrateTitle.setText("Rotate Tube/Pipe Once");
                    binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                    binding.calibrateSubTitle.setText("Make sure the Pen Tool ends directly above the Start");

                    binding.upDownMovementView.setVisibility(View.VISIBLE);
                }
                binding.sideMovementView.setVisibility(View.VISIBLE);
                updateMarkOptionChecks();
                break;
            case 6:
                binding.calibrateTitle.setVisibility(View.VISIBLE);
                binding.calibrateTitle.setText("CONGRATULATIONS!!");
                binding.congratulationImage.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setVisibility(View.VISIBLE);
                binding.calibrateSubTitle.setText("Your Pipe Cutter is now Calibrated!");
                binding.backButton.setVisibility(View.INVISIBLE);
                binding.backTextView.setVisibility(View.INVISIBLE);
                // Next stays visible on the final screen because sendStepCommand maps step 6 to a
                // click on the exit button.
                binding.nextButton.setVisibility(View.VISIBLE);
                binding.nextTextView.setVisibility(View.VISIBLE);

                binding.groupStep1.setVisibility(View.INVISIBLE);
                binding.groupPenTool.setVisibility(View.INVISIBLE);
                binding.groupManualTool.setVisibility(View.INVISIBLE);
                binding.groupTorchTool.setVisibility(View.GONE);

                binding.sideMovementView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onValueEntered(Double value, int type, String input) {
        // Only the text is stored; step 1 parses it again later. A null value would show as
        // "null", which Double.parseDouble then rejects.
        binding.diameterText.setText(String.valueOf(value));
    }

    /**
     * Passes title, type, current text and input flags in the bundle. The entered value comes back
     * through onValueEntered, which this fragment implements.
     */
    private void showValueDialog(int type, String title, String value, int inputType) {
        EnterValueDialog valueDialog = new EnterValueDialog();
        Bundle valueBundle = new Bundle();
        valueBundle.putString("title", title);
        valueBundle.putInt("type", type);
        valueBundle.putString("current", value);
        valueBundle.putInt("inputType", inputType);
        valueDialog.setArguments(valueBundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // An earlier dialog under the same tag is removed in the same transaction, so at most one
        // is open. addToBackStack lets Back dismiss the dialog by popping this transaction.
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        valueDialog.show(ft, "newValueDialog");
    }

    private void closeFragment(View v) {
        // Removed through the parent manager, which holds this fragment. commit is asynchronous,
        // so the view goes away after this method returns.
        getParentFragmentManager()
                .beginTransaction()
                .remove(PipeCalibrationFragment.this)
                .commit();
    }

    private void sendStepCommand(View v) {
        // Steps 2 and 3 advance the screen directly. Steps 1, 4 and 5 only queue a message and
        // wait for onProgress to move on (reply steps 1, 4 and 7 onward). Step 6 exits.
        switch (calibrationStep) {
            case 1:
                // Non-numeric or empty diameter text throws NumberFormatException here, and
                // nothing is queued.
                circumferenceMm = Utils.inchToMm(Double.parseDouble(String.valueOf(binding.diameterText.getText()))) * Math.PI;
                // Locale.US forces a dot as decimal separator whatever the device locale; the
                // value is sent with 8 decimals.
                Utils.app.tableMessenger.queueMessage("<CC", "<CC5<1<" + String.format(Locale.US, "%.8f", circumferenceMm) + "<");
                break;
            case 2:
                showStep(3);
                break;
            case 3:
                showStep(4);
                break;
            case 4:
                Utils.app.tableMessenger.queueMessage("<CC", "<CC5<4<0<");
                break;
            case 5:
                Utils.app.tableMessenger.queueMessage("<CC", "<CC5<7<0<");
                break;
            case 6:
                binding.exitButton.callOnClick();
                break;
        }
    }

    /**
     * Example: from step 4 this shows step 3; step 1 is the lowest.
     */
    private void goBackStep(View view) {
        showStep(calibrationStep - 1 < 1 ? 1 : calibrationStep - 1);
    }

    private static final int TOOL_PEN = 1, TOOL_MANUAL = 2;
    /**
     * Unchecking leaves markOption unchanged, and updateMarkOptionChecks then re-checks the
     * selected button. The pair therefore behaves like a radio group whose current choice cannot
     * be cleared.
     */
    private void onMarkOptionOneChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) markOption = TOOL_PEN;
        updateMarkOptionChecks();
    }

    private void onMarkOptionTwoChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) markOption = TOOL_MANUAL;
        updateMarkOptionChecks();
    }

    private void showDiameterDialog(View v) {
        // The flags allow a decimal point and a sign in the entered diameter.
        showValueDialog(DIAMETER, "New Diameter", String.valueOf(binding.diameterText.getText()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    /**
     * Stores the two strings under param1 and param2; onCreate reads them back into argumentOne
     * and argumentTwo.
     */
    public static PipeCalibrationFragment newInstance(String param1, String param2) {
        PipeCalibrationFragment fragment = new PipeCalibrationFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateMarkOptionChecks() {
        // setChecked fires the change listeners, which call this method again; the isChecked tests
        // make those nested calls end. Trace with pen selected and manual checked: the outer call
        // checks pen, and the nested call finds pen checked and unchecks manual. The listener
        // fired by that uncheck calls this once more, finds both toggles already right and does
        // nothing, and the outer call then skips its own manual branch.
        switch (markOption) {
            case TOOL_PEN:
                if (!binding.penToolButton.isChecked()) binding.penToolButton.setChecked(true);
                if (binding.manualToolButton.isChecked()) binding.manualToolButton.setChecked(false);
                break;
            case TOOL_MANUAL:
                if (binding.penToolButton.isChecked()) binding.penToolButton.setChecked(false);
                if (!binding.manualToolButton.isChecked()) binding.manualToolButton.setChecked(true);
                break;
        }
    }

    private void setupListeners() {
        // Wired before showStep(1) in onViewCreated, so Next and Back work from the first screen.
        binding.exitButton.setOnClickListener(v -> closeFragment(v));
        binding.nextButton.setOnClickListener(v -> sendStepCommand(v));
        binding.backButton.setOnClickListener(view -> goBackStep(view));
        binding.penToolButton.setOnCheckedChangeListener((compoundButton, checked) -> onMarkOptionOneChecked(compoundButton, checked));
        binding.manualToolButton.setOnCheckedChangeListener((compoundButton, checked) -> onMarkOptionTwoChecked(compoundButton, checked));

        binding.diameterText.setOnClickListener(view -> showDiameterDialog(view));
    }

    @Override
    public void onLine(final String line, final char axis) {
        // Only screens 4 and 5 forward lines, each with its own pair of sub-commands. Axis 'x'
        // picks the first one and any other char the second, with the line text appended directly
        // after the digit.
        if (calibrationStep == 4) {
            if (axis == 'x') {
                Utils.app.tableMessenger.queueMessage("<GOTO", "<CC5<2" + line + "<");
            } else {
                Utils.app.tableMessenger.queueMessage("<GOTO", "<CC5<3" + line + "<");
            }
        } else if (calibrationStep == 5) {
            if (axis == 'x') {
                Utils.app.tableMessenger.queueMessage("<GOTO", "<CC5<5" + line + "<");
            } else {
                Utils.app.tableMessenger.queueMessage("<GOTO", "<CC5<6" + line + "<");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgress(final int tool, final int step, final double value) {
        // The tool argument is not read. Reply steps 2, 3, 5 and 6 only refresh a counter and the
        // footer. Steps 7 to 10 each queue the next request, so the replies arrive as a chain that
        // ends at 11.
        switch (step) {
            case 1:
                showStep(2);
                break;
            case 2:
                // The cast truncates toward zero, so a value of 1234.9 is stored as 1234.
                stepsX = (int) value;
                binding.footerXYSteps.setText("Steps: X "+ stepsX +", Y "+ stepsY);
                break;
            case 3:
                stepsY = (int) value;
                binding.footerXYSteps.setText("Steps: X "+ stepsX +", Y "+ stepsY);
                break;
            case 4:
                showStep(5);
                break;
            case 5:
                stepsX = (int) value;
                binding.footerXYSteps.setText("Steps: X "+ stepsX +", Y "+ stepsY);
                break;
            case 6:
                stepsY = (int) value;
                binding.footerXYSteps.setText("Steps: X "+ stepsX +", Y "+ stepsY);
                break;
            case 7:
                // Records X and asks for the Y count, which arrives as step 8.
                stepsX = (int) value;
                Logger.error("PC", "X Steps: "+ stepsX);
                Utils.app.tableMessenger.queueMessage("<CC", "<CC5<8<0<");
                break;
            case 8:
                stepsY = (int) value;

                Logger.error("PC", "Y Steps: "+ stepsY);

                Logger.error("PC", "CALCULATING RATIOS...");
                Logger.error("PC", "Circumference MM: "+circumferenceMm);

                // Derive the rotation ratios and drift from the steps measured over one turn
                if (Utils.app.machineType == 0) {
                    Logger.error("PC", "   TABLE - PIPE MODE");
                    // Worked example: circumferenceMm 100, stepsX -4000, stepsY 200 gives steps
                    // per mm -40, mm per step -0.025 and drift 200 / -4000 = -0.05. The negative
                    // sign then flips all three to 40, 0.025 and 0.05.
                    Utils.app.pipeStepsPerMm = (float) (stepsX / circumferenceMm);
                    Logger.error("PC", "   Steps per MM Pipe: "+ Utils.app.pipeStepsPerMm);
                    // With stepsX 0 this double division gives an infinite value, and the float
                    // drift below becomes infinite or NaN.
                    Utils.app.pipeMmPerStep = (float) (circumferenceMm / (stepsX));
                    Logger.error("PC", "   MM per Steps Pipe: "+ Utils.app.pipeMmPerStep);
                    Utils.app.pipeDriftRatio = (float) stepsY / (float) stepsX;
                    Logger.error("PC", "   Drift: "+ Utils.app.pipeDriftRatio);
                    // Only the sign of steps per mm is tested. mm per step and drift are flipped
                    // with it, so the three values keep their relation.
                    if (Utils.app.pipeStepsPerMm < 0) {
                        Logger.error("PC", "      REVERSING POLARITY - REVERSING");
                        Utils.app.pipeStepsPerMm *= -1; Logger.error("PC", "      Steps per MM Pipe: "+ Utils.app.pipeStepsPerMm); Utils.app.pipeMmPerStep *= -1; Logger.error("PC", "      MM per Steps Pipe: "+ Utils.app.pipeMmPerStep); Utils.app.pipeDriftRatio *= -1; Logger.error("PC", "      Drift: "+ Utils.app.pipeDriftRatio);
                    }
                    // Float concatenation uses Float.toString, whose output does not depend on
                    // locale, e.g. "40.0".
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC5<9<" + Utils.app.pipeStepsPerMm + "<");
                }
                else
                {
                    // On machine types other than 0 the roles swap: the Y count measures rotation
                    // against the circumference, and X over Y is the drift.
                    Logger.error("PC", "   PIPE MACHINE"); Utils.app.yStepsPerMm = (float) (stepsY / circumferenceMm); Logger.error("PC", "   Steps per MM Y: "+ Utils.app.yStepsPerMm);
                    Utils.app.yMmPerStep = (float) (circumferenceMm / (stepsY)); Logger.error("PC", "   MM per Steps Y: "+ Utils.app.yMmPerStep); Utils.app.pipeDriftRatio = (float) stepsX / (float) stepsY; Logger.error("PC", "   Drift: "+ Utils.app.pipeDriftRatio);
                    if (Utils.app.yStepsPerMm < 0) {
                        Logger.error("PC", "      REVERSING POLARITY"); Utils.app.yStepsPerMm *= -1; Logger.error("PC", "      Steps per MM Y: "+ Utils.app.yStepsPerMm); Utils.app.yMmPerStep *= -1; Logger.error("PC", "      MM per Steps Y: "+ Utils.app.yMmPerStep); Utils.app.pipeDriftRatio *= -1; Logger.error("PC", "      Drift: "+ Utils.app.pipeDriftRatio);
                    }
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC5<9<" + Utils.app.yStepsPerMm + "<");
                }
                break;
            case 9:
                // Sends the mm-per-step value that step 8 computed for the same machine type;
                // reply 10 then sends drift, and reply 11 shows the final screen.
                if (Utils.app.machineType == 0) {
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC5<10<" + Utils.app.pipeMmPerStep + "<");
                } else {
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC5<10<" + Utils.app.yMmPerStep + "<");
                }
                break;
            case 10:
                Utils.app.tableMessenger.queueMessage("<CC", "<CC5<11<" + Utils.app.pipeDriftRatio + "<");
                break;
            case 11:
                showStep(6);
                break;
            default:
                // Any step number outside 1 to 11 closes the wizard.
                binding.exitButton.callOnClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is held from here until onDestroy sets it to null.
        binding = CalibratePipeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        // The first screen is drawn before the child controllers are attached; those commits run
        // asynchronously.
        showStep(1);
        // replace, not add, so re-creating the view fills each container with one controller
        // rather than stacking copies.
        getChildFragmentManager().beginTransaction().replace(binding.sideMovementView.getId(), new SideMovementControllerFragment()).commit();
        getChildFragmentManager().beginTransaction().replace(binding.upDownMovementView.getId(), new UpDownMovementControllerFragment()).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, while several onProgress branches use binding.
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        if (getArguments() != null) {
            argumentOne = getArguments().getString("param1");
            argumentTwo = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        // Both listeners are unset before binding is cleared; this pairs with the registrations in
        // onCreate and showStep(4).
        Utils.app.tableMessenger.listeners.setProgressListener(null);
        Utils.app.tableMessenger.listeners.setLineListener(null);
        binding = null;
        super.onDestroy();
    }
}
