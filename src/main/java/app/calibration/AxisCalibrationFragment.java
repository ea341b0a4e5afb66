/*
 * Runs a step-by-step calibration of one machine axis as a wizard of numbered screens: 1 to 3 lead
 * in, 4 to 7 home, move and measure the axis, 8 is success and 9 is failure. The Next button goes
 * to onActionClicked, which either changes screens locally or queues a "<CC6" (first axis) or
 * "<CC7" (second axis) command with a sub-step code and a value through Utils.app.tableMessenger.
 * Replies come back through onProgress with the same sub-step codes, and each reply moves the
 * wizard to its next screen. The fields step, axisType, targetValue, measuredDistance and ratio
 * carry the state between button presses and replies. The progress listener is registered only
 * while a view exists, because onProgress writes to binding.
 */
package app.calibration;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;

import app.control.MachineListeners;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;
import app.ui.binding.CalibrateAxisBinding;

public class AxisCalibrationFragment extends Fragment implements EnterValueDialog.ValueEnteredListener, MachineListeners.ProgressListener {
    /**
     * View binding, non-null only from onCreateView until onDestroyView; every method that touches
     * views relies on being called inside that window.
     */
    private CalibrateAxisBinding binding;
    /**
     * Current screen, 1 to 9, as last passed to showStep; onActionClicked decides what Next does
     * from it.
     */
    private int step = 1;
    /**
     * Replaced by the table's sub-step 3 reply; it is the numerator of the step 7 ratio and the
     * denominator of the step 4 ratio.
     */
    private int targetValue = 1000;
    /**
     * Distance typed into the dialog; 0 means nothing entered yet, and then the step 7 ratio is
     * not recomputed.
     */
    private double measuredDistance = 0;


    /**
     * Last ratio sent to the table; sub-step 4 and 5 replies must echo it to within four decimals.
     */
    private float ratio = 0;

    /**
     * 1 selects the "<CC6" commands and 2 selects "<CC7"; any other value makes each command
     * branch send nothing.
     */
    private int axisType = 1;

    /**
     * Taken from the "param2" argument in onCreate.
     */
    private String extraParam;

    /**
     * Stores the step, then shows and hides views for that screen; a step outside 1 to 9 is still
     * stored but returns before any view changes, and Next then does nothing for it.
     */
    private void showStep(int step) {
        this.step = step;
        switch (step) {
            default: {
                return;
            }
            // Failure screen, reached when a sub-step 4 or 5 reply does not match ratio; Next on
            // it behaves like Exit.
            case 9: {
                this.binding.calibrateTitle.setText("Something went WRONG!\nPlease close this window\n and Re-DO the Calibration Process");
                this.binding.calibrateTitle.setTextColor(Color.RED);
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setImageResource(R.drawable.alarmbutton);
                this.binding.congratulationImage.setVisibility(View.VISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            // Success screen, reached when the sub-step 5 reply matches ratio.
            case 8: {
                this.binding.calibrateTitle.setText("Congratulations!\nthe Axis is calibrated");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.VISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            // Reached after the sub-step 3 reply; shows the distance entry so the user can type
            // the measured travel before pressing Next.
            case 7: {
                this.binding.calibrateTitle.setText("Measure the Distance from the Mark");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.VISIBLE);
                if (this.axisType == 1) {
                    this.binding.xAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisXEndGuide.setGuidelinePercent(0.7f);
                    this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                } else {
                    this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.yAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisYStartGuide.setGuidelinePercent(0.0f);
                    this.binding.axisYEndGuide.setGuidelinePercent(0.7f);
                }
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.VISIBLE);
                break;
            }
            // Swaps in a movement controller for the chosen axis so the user can jog it; replace,
            // not add, keeps repeated visits from stacking controllers.
            case 6: {
                this.binding.calibrateTitle.setText("Move the Axis away from HOME\nas far as possible");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                if (this.axisType == 1) {
                    FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
                    SideMovementControllerFragment sideMovementControllerFragment = SideMovementControllerFragment.newInstance(1);
                    fragmentTransaction.replace(this.binding.xAxisMovementView.getId(), sideMovementControllerFragment).commit();
                    this.binding.xAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisXEndGuide.setGuidelinePercent(0.7f);
                    this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.xAxisMovementView.setVisibility(View.VISIBLE);
                    this.binding.yAxisMovementView.setVisibility(View.INVISIBLE);
                } else {
                    FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
                    SideMovementControllerFragment sideMovementControllerFragment = SideMovementControllerFragment.newInstance(2);
                    fragmentTransaction.replace(this.binding.yAxisMovementView.getId(), sideMovementControllerFragment).commit();
                    this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.yAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisYStartGuide.setGuidelinePercent(0.0f);
                    this.binding.axisYEndGuide.setGuidelinePercent(0.7f);
                    this.binding.xAxisMovementView.setVisibility(View.INVISIBLE);
                    this.binding.yAxisMovementView.setVisibility(View.VISIBLE);
                }
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                this.binding.footerXYSteps.setVisibility(View.VISIBLE);
                // The movement controls and step counter stay visible in this step
                return;
            }
            // Reached when the table sends sub-step 1 after homing; brings back the Next button
            // that step 4 hid.
            case 5: {
                this.binding.calibrateTitle.setText("Mark the Axis Leading Edge on \n the Rail after it HOMES");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.nextButton.setVisibility(View.VISIBLE);
                this.binding.nextTextView.setVisibility(View.VISIBLE);
                if (this.axisType == 1) {
                    this.binding.xAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisXEndGuide.setGuidelinePercent(0.7f);
                    this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                } else {
                    this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.yAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisYStartGuide.setGuidelinePercent(0.0f);
                    this.binding.axisYEndGuide.setGuidelinePercent(0.7f);
                }
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.VISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            // Shown once the table acknowledges the homing request; Next is hidden while the axis
            // homes, and the stop button calls Utils.resetTableState.
            case 4: {
                this.binding.calibrateTitle.setText("Please wait\nfor Axis to HOME");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.nextButton.setVisibility(View.INVISIBLE);
                this.binding.nextTextView.setVisibility(View.INVISIBLE);
                if (this.axisType == 1) {
                    this.binding.xAxisButton.setVisibility(View.VISIBLE);
                    this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                } else {
                    this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.yAxisButton.setVisibility(View.VISIBLE);
                }
                this.binding.stopButton.setVisibility(View.VISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                this.binding.calibrateTitle.setText("Pressing Next\nwill HOME the Axis");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                if (this.axisType == 1) {
                    this.binding.xAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisXEndGuide.setGuidelinePercent(1.0f);
                    this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                } else {
                    this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                    this.binding.yAxisButton.setVisibility(View.VISIBLE);
                    this.binding.axisYStartGuide.setGuidelinePercent(0.0f);
                }
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            // Both axis boxes are shown, and syncAxisCheckBoxes makes the checked one match
            // axisType.
            case 2: {
                this.binding.calibrateTitle.setText("Select an Axis");
                this.binding.step1SubTitle.setVisibility(View.INVISIBLE);
                this.binding.nextTextView.setText("Next Step");
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.xAxisButton.setVisibility(View.VISIBLE);
                this.binding.yAxisButton.setVisibility(View.VISIBLE);
                this.syncAxisCheckBoxes();
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
                break;
            }
            // Intro screen; as the last case it needs no break to reach the shared tail below.
            case 1: {
                this.binding.calibrateTitle.setText("Axis Calibration Process");
                this.binding.step1SubTitle.setVisibility(View.VISIBLE);
                this.binding.nextTextView.setText("Get Started!");
                this.binding.groupDistanceEntry.setVisibility(View.INVISIBLE);
                this.binding.xAxisButton.setVisibility(View.INVISIBLE);
                this.binding.yAxisButton.setVisibility(View.INVISIBLE);
                this.binding.stopButton.setVisibility(View.INVISIBLE);
                this.binding.penButton.setVisibility(View.INVISIBLE);
                this.binding.congratulationImage.setVisibility(View.INVISIBLE);
                this.binding.tapeMeasure.setVisibility(View.INVISIBLE);
            }
        }
        // Shared tail for every listed step except 6, which returns early to keep these views
        // visible.
        this.binding.xAxisMovementView.setVisibility(View.INVISIBLE);
        this.binding.yAxisMovementView.setVisibility(View.INVISIBLE);
        this.binding.footerXYSteps.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the numeric entry dialog under the tag "newValueDialog", removing any dialog with that
     * tag in the same transaction so two never stack; the entered number returns through
     * onValueEntered.
     */
    private void showValueDialog(int type, String title, String current, int inputType) {
        EnterValueDialog enterValueDialog = new EnterValueDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putString("current", current);
        bundle.putInt("inputType", inputType);
        enterValueDialog.setArguments(bundle);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        // show() commits the transaction, and addToBackStack lets Back undo it.
        enterValueDialog.show(transaction, "newValueDialog");
    }

    /**
     * Removes this fragment from its parent; onDestroyView then unregisters the progress listener.
     */
    private void closeFragment(View view) {
        this.getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Handles Next for the current step: steps 1 and 2 both jump to 3, 5 goes to 6 locally, and 3,
     * 6 and 7 queue table commands whose replies advance the screen in onProgress; step 4 has no
     * case, so Next does nothing there.
     */
    private void onActionClicked(View view) {
        switch (this.step) {
            case 1:
            case 2: {
                this.showStep(3);
                break;
            }
            case 9:
            case 8: {
                this.binding.exitButton.callOnClick();
                break;
            }
            case 7: {
                // The zero check avoids dividing by zero; without a distance, ratio keeps its old
                // value, which is 0 on a first pass.
                if (this.measuredDistance != 0.0) {
                    // Example: targetValue 1000 and a distance that inchToMm turns into 250 give
                    // ratio 4.0.
                    this.ratio = (float)((double)Math.abs(this.targetValue) / Utils.inchToMm(this.measuredDistance));
                }
                if (this.axisType == 1) {
                    // With ratio 4.0 this queues "<CC6<4<4.0<"; the table's sub-step 4 reply must
                    // echo that value.
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC6<" + 4 + "<" + this.ratio + "<");
                    break;
                }
                if (this.axisType != 2) break;
                Utils.app.tableMessenger.queueMessage("<CC", "<CC7<" + 4 + "<" + this.ratio + "<");
                break;
            }
            // Sub-step 3 with value 0.0; the table's reply carries the value that becomes
            // targetValue.
            case 6: {
                if (this.axisType == 1) {
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC6<" + 3 + "<" + 0.0 + "<");
                    break;
                }
                if (this.axisType != 2) break;
                Utils.app.tableMessenger.queueMessage("<CC", "<CC7<" + 3 + "<" + 0.0 + "<");
                break;
            }
            case 5: {
                this.showStep(6);
                break;
            }
            case 3: {
                // Asks the machine to home the selected axis
                if (this.axisType == 1) {
                    // Example message "<CC6<0<0.0<"; its sub-step 0 reply switches the screen to
                    // step 4.
                    Utils.app.tableMessenger.queueMessage("<CC", "<CC6<" + 0 + "<" + 0.0 + "<");
                    break;
                }
                if (this.axisType != 2) break;
                Utils.app.tableMessenger.queueMessage("<CC", "<CC7<" + 0 + "<" + 0.0 + "<");
            }
        }
    }

    /**
     * Stop button handler; static because it uses no state of this fragment.
     */
    private static void onHomeClicked(View view) {
        Utils.resetTableState();
    }

    /**
     * Only a check changes axisType; an uncheck leaves it, and syncAxisCheckBoxes then re-checks
     * the box, so one box always stays checked.
     */
    private void onFirstAxisChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.axisType = 1;
        }
        this.syncAxisCheckBoxes();
    }

    private void onSecondAxisChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.axisType = 2;
        }
        this.syncAxisCheckBoxes();
    }

    /**
     * Pre-fills the dialog with the current distance text and allows signed decimal numbers.
     */
    private void onDistanceClicked(View view) {
        this.showValueDialog(698, "New Distance", String.valueOf(this.binding.distanceText.getText()), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    /**
     * The arguments stored here are read back in onCreate.
     */
    public static AxisCalibrationFragment newInstance(int axisType, String extraParam) {
        AxisCalibrationFragment axisCalibrationFragment = new AxisCalibrationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("axis_type", axisType);
        bundle.putString("param2", extraParam);
        axisCalibrationFragment.setArguments(bundle);
        return axisCalibrationFragment;
    }

    /**
     * Makes the two boxes act as a radio pair for axisType; the isChecked guards skip calls that
     * would fire the change listeners again for no change, and other axisType values leave both
     * boxes as they are.
     */
    private void syncAxisCheckBoxes() {
        switch (this.axisType) {
            case 1: {
                if (!this.binding.xAxisButton.isChecked()) {
                    this.binding.xAxisButton.setChecked(true);
                }
                if (!this.binding.yAxisButton.isChecked()) break;
                this.binding.yAxisButton.setChecked(false);
                break;
            }
            case 2: {
                if (!this.binding.yAxisButton.isChecked()) {
                    this.binding.yAxisButton.setChecked(true);
                }
                if (!this.binding.xAxisButton.isChecked()) break;
                this.binding.xAxisButton.setChecked(false);
                break;
            }
        }
    }

    /**
     * Needs binding to be inflated, so it runs from onViewCreated.
     */
    private void bindListeners() {
        this.binding.exitButton.setOnClickListener(view -> this.closeFragment(view));
        this.binding.nextButton.setOnClickListener(view -> this.onActionClicked(view));
        this.binding.stopButton.setOnClickListener(view -> AxisCalibrationFragment.onHomeClicked(view));
        this.binding.xAxisButton.setOnCheckedChangeListener((compoundButton, isChecked) -> this.onFirstAxisChecked(compoundButton, isChecked));
        this.binding.yAxisButton.setOnCheckedChangeListener((compoundButton, isChecked) -> this.onSecondAxisChecked(compoundButton, isChecked));
        this.binding.distanceText.setOnClickListener(view -> this.onDistanceClicked(view));
    }

    /**
     * Starts each new view at step 1 and registers the progress listener again after an earlier
     * onDestroyView cleared it; the units label comes from Global.measurementInMm.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.bindListeners();
        this.showStep(1);
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        if (Global.measurementInMm) {
            this.binding.distanceUnits.setText("mm");
        } else {
            this.binding.distanceUnits.setText("inches");
        }
    }

    /**
     * Keeps the shown text and measuredDistance in step; step 7 reads measuredDistance when Next
     * is pressed.
     */
    @Override
    public void onValueEntered(Double value, int valueType, String entireInput) {
        this.binding.distanceText.setText(String.valueOf(value));
        // Unboxing a null value would throw a NullPointerException.
        this.measuredDistance = value;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onDestroyView clears this listener, because onProgress touches binding, which is null
        // once the view is gone; onViewCreated registers it again.
        Utils.app.tableMessenger.listeners.setProgressListener(this);
        // Bundle.getInt gives 0 for a missing "axis_type", which sets axisType to a value for
        // which no command is sent.
        if (this.getArguments() != null) {
            this.axisType = this.getArguments().getInt("axis_type");
            this.extraParam = this.getArguments().getString("param2");
        }
    }

    @Override
    public void onProgress(int tool, int step, double value) {
        // Replies to the calibration commands for the first (6) or second (7) axis
        if (tool == 6 || tool == 7) {
            // Sub-steps 0, 1 and 3 advance the screens, 2 updates the step counter, and 4 and 5
            // check that the table echoed ratio.
            switch (step) {
                default: {
                    break;
                }
                // Last check: the value should echo the ratio sent with sub-step 5.
                case 5: {
                    Log.e("TAG", "updateStep: value = " + value + " and ratio = " + this.ratio);
                    // Both values are compared rounded to four decimals. For example, 4.00004 and
                    // 4.0 match, but 3.9999 and 4.0 do not.
                    if (Math.round((float)value * 10000.0f) / 10000.0f == Math.round(this.ratio * 10000.0f) / 10000.0f) {
                        this.showStep(8);
                        break;
                    }
                    this.showStep(9);
                    break;
                }
                // When the echo of the step 7 ratio matches, sends the inverse ratio with sub-step
                // 5; with the step 7 example, 250 / 1000 gives 0.25 after 4.0.
                case 4: {
                    Log.e("TAG", "updateStep: value = " + value + " and ratio = " + this.ratio);
                    if (Math.round((float)value * 10000.0f) / 10000.0f == Math.round(this.ratio * 10000.0f) / 10000.0f) {
                        // Avoids dividing by zero; if targetValue is 0, the ratio that just
                        // matched is sent again.
                        if (this.targetValue != 0) {
                            this.ratio = (float)Utils.inchToMm(this.measuredDistance) / (float)Math.abs(this.targetValue);
                        }
                        if (this.axisType == 1) {
                            Utils.app.tableMessenger.queueMessage("<CC", "<CC6<" + 5 + "<" + this.ratio + "<");
                            break;
                        }
                        if (this.axisType != 2) break;
                        Utils.app.tableMessenger.queueMessage("<CC", "<CC7<" + 5 + "<" + this.ratio + "<");
                        break;
                    }
                    this.showStep(9);
                    break;
                }
                // The cast drops the fraction, so 1234.9 becomes 1234; the sign is kept, and step
                // 7 takes the absolute value.
                case 3: {
                    this.targetValue = (int)value;
                    this.showStep(7);
                    break;
                }
                // Live counter while the axis is moved in step 6; a double prints as, for example,
                // "Steps: 1200.0".
                case 2: {
                    this.binding.footerXYSteps.setText("Steps: " + value);
                    break;
                }
                // Homing has finished, so the user is asked to mark the rail.
                case 1: {
                    this.showStep(5);
                    break;
                }
                // Acknowledgment of the homing request from step 3.
                case 0: {
                    this.showStep(4);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        this.binding = CalibrateAxisBinding.inflate(layoutInflater, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before binding is nulled, so a late reply cannot reach the
        // views.
        Utils.app.tableMessenger.listeners.setProgressListener(null);
        this.binding = null;
        super.onDestroyView();
    }
}
