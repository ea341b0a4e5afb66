/*
 * Settings screen that lets the user load a stored preset for a chosen machine type and size, or
 * edit values one at a time, and then hand them off as '<'-delimited command strings. Form state
 * lives in the public fields. loadFromGlobal fills them from Utils.app.profileSettings.presets,
 * saveToGlobal fills them from the live Utils.app values, and onValueEntered fills them from
 * dialog results keyed by numeric request codes. updateTexts mirrors the fields into the edit
 * column, while refreshAll shows Utils.app in the current column. Save turns the fields into eight
 * command strings plus a snapshot. Incoming messages trigger refreshAll between onCreateView's
 * registration and onDestroy.
 */
package app.ui.fragments;

import app.calibration.AxisCalibrationFragment;
import app.control.MachineCatalog;
import app.control.MachineListeners;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;
import app.ui.binding.FragmentMachineSettingsBinding;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.util.ArrayList;

/**
 * Serves as both the tableMessenger message listener and the receiver of EnterValueDialog results.
 * Each editable setting is one public field. The same field is written by loadFromGlobal,
 * saveToGlobal and onValueEntered, shown by updateTexts and serialized by buildSettingsList.
 * Adding a setting therefore means touching all five, plus a click handler in setupListeners and a
 * pair of lines in setControlsEnabled. If any of these is left out, the new value silently stays
 * at its default on one path.
 */
public class MachineSettingsFragment extends NavigableFragment implements MachineListeners.MessageListener, EnterValueDialog.ValueEnteredListener {

    /**
     * Builds eight strings in a fixed order, tagged SETI, SETX, SETY, SETZ, SETA, SETF, SETP and
     * SETT. Each opens with '<' and the tag, and every value is followed by '<', so a string
     * holding n values contains n + 2 '<' characters. Booleans become 1 or 0. As a side effect,
     * the same values are copied into Utils.settingsSnapshot, so calling this changes shared state
     * even if the returned list is dropped.
     */
    private ArrayList<String> buildSettingsList() {
        ArrayList<String> settingsList = new ArrayList<String>();

        // SETI mixes sources. The machine id comes from Utils.app, while type, size index, mode
        // value and acceleration mode come from the form. With machineId 12, type 1, size 0, mode
        // value 3 and acceleration 2, the string becomes <SETI<12<1<0<3<2<.
        String cmd = "<SETI<" + Utils.app.machineId + "<";
        cmd += machineMode + "<";
        cmd += modeIndex + "<";
        cmd += machineModeValue+ "<";
        cmd += accelerationMode + "<";
        settingsList.add(cmd);

        // The values carry no labels, so position alone identifies each one; inserting or
        // reordering a field shifts every value after it. Doubles print through Double.toString,
        // so 80 steps per mm appears as 80.0. Example: stepsPerMmX 80.0, mmPerStepX 0.0125,
        // positiveRotationX true, gantryLengthStepsX 12000 and pinTriggeredX false give
        // <SETX<80.0<0.0125<1<12000<0<.
        cmd = "<SETX<" + stepsPerMmX + "<";
        cmd += mmPerStepX + "<";
        // Flags go out as 1 for true and 0 for false. This is the reverse of the numeric code
        // onValueEntered accepts from the dialogs, where 0 makes a flag true. A rotation entered
        // as 0 is therefore stored as true and sent here as 1.
        if (positiveRotationX) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += gantryLengthStepsX + "<";
        if (pinTriggeredX) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        settingsList.add(cmd);

        // SETY uses the same five axis values in the same order as SETX, then adds rightOffsetY as
        // a sixth. Any code reading SETY positionally must expect one more field than in SETX.
        cmd = "<SETY<" + stepsPerMmY + "<";
        cmd += mmPerStepY + "<";
        if (positiveRotationY) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += gantryLengthStepsY + "<";
        if (pinTriggeredY) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += rightOffsetY + "<";
        settingsList.add(cmd);

        // SETZ begins with the five shared axis values. It then adds the surface pin flag, the
        // diagnostic flag, the home and surface confirm delays, plunge mode, the normal and THC
        // interrupt values and the breakaway bypass flag, thirteen values in all.
        cmd = "<SETZ<" + stepsPerMmZ + "<";
        cmd += mmPerStepZ + "<";
        if (positiveRotationZ) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += gantryLengthStepsZ + "<";
        if (pinTriggeredZ) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (pinTriggeredSurface) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (zDiagnostic) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += delayHomeZ + "<";
        cmd += delaySurfaceZ + "<";
        cmd += plungeModeZ + "<";
        cmd += interruptNormalZ + "<";
        cmd += interruptThcZ + "<";
        if (bypassBreakaway) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        settingsList.add(cmd);


        // The pipe cutter axis reuses the five-value axis layout and ends with pipeDriftRatio.
        // Because that field is a float, a ratio of 0.5 prints as 0.5 and a ratio of 1 prints as
        // 1.0.
        cmd = "<SETA<" + pipeCutterStepsPerMm + "<";
        cmd += pipeCutterMmPerStep + "<";
        if (pipeCutterPositiveRotation) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += pipeCutterGantryLength + "<";
        if (pipeCutterPinTriggered) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += pipeDriftRatio + "<";
        settingsList.add(cmd);

        // Motion limits come in this order: home speed, then maximum, starting and g-force for
        // travel, then the same three for cutting. Values set through cases 107, 108, 111 and 113
        // were cut to whole numbers but still print with a trailing .0, for example 1500.0.
        cmd = "<SETF<" + homeSpeedMax + "<";
        cmd += travelSpeedMax + "<";
        cmd += travelSpeedMaxStarting + "<";
        cmd += travelGForce + "<";
        cmd += cutSpeedMax + "<";
        cmd += cutSpeedMaxStarting + "<";
        cmd += cutGForce + "<";
        settingsList.add(cmd);

        // Ten plasma values. The order here puts refire delay sixth and cutting voltage cutoff
        // seventh, which differs from the field declaration order and from the snapshot
        // assignments below. This string order has to be kept by hand when fields are added.
        cmd = "<SETP<" + plasmaId + "<";
        cmd += torchId + "<";
        cmd += tipCount + "<";
        cmd += arcOkCutOff + "<";
        cmd += arcOkFailedCountLimit + "<";
        cmd += delayForRefire + "<";
        cmd += cuttingVoltageCutoff + "<";
        cmd += dutyCycleCutOff + "<";
        cmd += dutyCycleCoolOff + "<";
        cmd += dutyCycleUpdateTimer + "<";
        settingsList.add(cmd);

        // Tool flags and engraver offsets, nine values in all: the engraver flag, its X and Y
        // offsets, then the mister, pipe cutter, pen, laser, welder and pedal flags. This matches
        // the order in which the fields are declared.
        cmd = "<SETT<";
        if (engraverInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        cmd += engraverOffsetX + "<";
        cmd += engraverOffsetY + "<";
        if (misterInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (pipeCutterInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (penInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (laserInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (welderInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        if (pedalInstalled) {
            cmd += "1<";
        } else {
            cmd += "0<";
        }
        settingsList.add(cmd);


        // The same values are copied into Utils.settingsSnapshot, whose fields carry Global's
        // names rather than this screen's. Where loadFromGlobal reads a profile field for a
        // setting, the same field name is written here: machineMode for machineModeValue,
        // accelerationMode for accelerationMode, xStepsPerMm for stepsPerMmX, and so on. A change
        // to one mapping needs the same change in the other.
        Utils.settingsSnapshot.machineType = machineMode;
        // machineSize gets the raw size index, not the combined machineModel. A pipe cutter of
        // size 1 is therefore stored as type 1 and size 1, not as model 6.
        Utils.settingsSnapshot.machineSize = modeIndex;
        Utils.settingsSnapshot.machineMode = machineModeValue;
        Utils.settingsSnapshot.accelerationMode = accelerationMode;

        // From here on the snapshot uses axis-first names, such as xStepsPerMm for stepsPerMmX.
        // These are the same names saveToGlobal and loadFromGlobal read, so a renamed field must
        // be changed in all three.
        Utils.settingsSnapshot.xStepsPerMm = stepsPerMmX;
        Utils.settingsSnapshot.xMmPerStep = mmPerStepX;
        Utils.settingsSnapshot.xPositiveRotation = positiveRotationX;
        Utils.settingsSnapshot.xGantryLength = gantryLengthStepsX;
        Utils.settingsSnapshot.xHomeTriggered = pinTriggeredX;

        Utils.settingsSnapshot.yStepsPerMm = stepsPerMmY;
        Utils.settingsSnapshot.yMmPerStep = mmPerStepY;
        Utils.settingsSnapshot.yPositiveRotation = positiveRotationY;
        Utils.settingsSnapshot.yGantryLength = gantryLengthStepsY;
        Utils.settingsSnapshot.yHomeTriggered = pinTriggeredY;
        Utils.settingsSnapshot.yRightOffset = rightOffsetY;

        Utils.settingsSnapshot.zStepsPerMm = stepsPerMmZ;
        Utils.settingsSnapshot.zMmPerStep = mmPerStepZ;
        Utils.settingsSnapshot.zPositiveRotation = positiveRotationZ;
        Utils.settingsSnapshot.zGantryLength = gantryLengthStepsZ;
        Utils.settingsSnapshot.zHomeTriggered = pinTriggeredZ;
        Utils.settingsSnapshot.zSurfaceTriggered = pinTriggeredSurface;
        Utils.settingsSnapshot.zDiagnosticsActive = zDiagnostic;
        Utils.settingsSnapshot.zConfirmDelayHome = delayHomeZ;
        Utils.settingsSnapshot.zConfirmDelaySurface = delaySurfaceZ;
        Utils.settingsSnapshot.zPlungeMode = plungeModeZ;
        Utils.settingsSnapshot.zInterruptNormal = interruptNormalZ;
        Utils.settingsSnapshot.zInterruptThc = interruptThcZ;
        Utils.settingsSnapshot.zBypassBreakaway = bypassBreakaway;

        // The form's pipeCutter prefix becomes the snapshot's shorter pipe prefix. The exceptions
        // are pipeDriftRatio and pipeCutterInstalled, which keep the same name on both sides.
        Utils.settingsSnapshot.pipeStepsPerMm = pipeCutterStepsPerMm;
        Utils.settingsSnapshot.pipeMmPerStep = pipeCutterMmPerStep;
        Utils.settingsSnapshot.pipePositiveRotation = pipeCutterPositiveRotation;
        Utils.settingsSnapshot.pipeGantryLength = pipeCutterGantryLength;
        Utils.settingsSnapshot.pipeHomeTriggered = pipeCutterPinTriggered;
        Utils.settingsSnapshot.pipeDriftRatio = pipeDriftRatio;

        Utils.settingsSnapshot.homeSpeedMax = homeSpeedMax;
        Utils.settingsSnapshot.travelSpeedMax = travelSpeedMax;
        Utils.settingsSnapshot.travelSpeedMaxStarting = travelSpeedMaxStarting;
        // travelGForce and cutGForce map to travelSpeedGforce and cutSpeedGforce. These are the
        // renamings most easily missed, because the snapshot names also differ in capitalisation.
        Utils.settingsSnapshot.travelSpeedGforce = travelGForce;
        Utils.settingsSnapshot.cutSpeedMax = cutSpeedMax;
        Utils.settingsSnapshot.cutSpeedMaxStarting = cutSpeedMaxStarting;
        Utils.settingsSnapshot.cutSpeedGforce = cutGForce;

        Utils.settingsSnapshot.plasmaId = plasmaId;
        Utils.settingsSnapshot.torchId = torchId;
        // tipCount becomes tipsAvailable, arcOkCutOff becomes arcOkVoltageCutoff and
        // delayForRefire becomes refireDelay. The two duty cycle fields land in
        // dutyCycleTimerLimit and dutyCycleCoolOffTimer.
        Utils.settingsSnapshot.tipsAvailable = tipCount;
        Utils.settingsSnapshot.arcOkVoltageCutoff = arcOkCutOff;
        Utils.settingsSnapshot.arcOkFailedCountLimit = arcOkFailedCountLimit;
        Utils.settingsSnapshot.refireDelay = delayForRefire;
        Utils.settingsSnapshot.cuttingVoltageCutoff = cuttingVoltageCutoff;
        Utils.settingsSnapshot.dutyCycleTimerLimit = dutyCycleCutOff;
        Utils.settingsSnapshot.dutyCycleCoolOffTimer = dutyCycleCoolOff;
        Utils.settingsSnapshot.dutyCycleUpdateTimer = dutyCycleUpdateTimer;

        Utils.settingsSnapshot.engraverInstalled = engraverInstalled;
        Utils.settingsSnapshot.engraverOffsetX = engraverOffsetX;
        Utils.settingsSnapshot.engraverOffsetY = engraverOffsetY;
        Utils.settingsSnapshot.misterInstalled = misterInstalled;
        Utils.settingsSnapshot.pipeCutterInstalled = pipeCutterInstalled;
        Utils.settingsSnapshot.penInstalled = penInstalled;
        Utils.settingsSnapshot.laserInstalled = laserInstalled;
        Utils.settingsSnapshot.welderInstalled = welderInstalled;
        Utils.settingsSnapshot.pedalInstalled = pedalInstalled;
        // The list is a new ArrayList on every call, so callers own it. Only the snapshot written
        // above is shared.
        return settingsList;
    }

    // Opens the EnterValueDialog for one setting
    private void showValueDialog(int reqCode, String title, String currentVal, int inputType) {
        // The dialog's arguments carry the title, the request code under the key type, the text
        // shown as the current value and the input type flags. Every caller passes a code that has
        // a matching case in onValueEntered, so a new setting needs the same number in both
        // places. currentVal is plain text. For flags, callers append a hint line such as (0
        // True/1 False) to it.
        EnterValueDialog dlg = new EnterValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", reqCode);
        args.putString("current", currentVal);
        args.putInt("inputType", inputType);
        dlg.setArguments(args);

        // The child fragment manager is used, so the dialog belongs to this fragment. Any dialog
        // still registered under the tag newValueDialog is removed in the same transaction before
        // the new one is shown, so quick repeated taps leave a single dialog. addToBackStack puts
        // the transaction on the child back stack.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dlg.show(ft, "newValueDialog");
    }

    /**
     * INVISIBLE keeps the table-only section's space in the layout. To move the lower section, it
     * is re-anchored below the duty cycle update timer label; setTableLayout anchors it below the
     * pipe drift ratio label instead. The layout params object is changed in place, and
     * requestLayout makes the new constraint take effect.
     */
    private void setPipeCutterLayout() {
        binding.tableOnlySection.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams lp2 =
                (ConstraintLayout.LayoutParams) binding.lowerSection.getLayoutParams();
        lp2.topToBottom = R.id.labelDutyCycleUpdateTimer;
        binding.lowerSection.requestLayout();
    }

    /**
     * Opens the axis 1 calibration screen through the main activity under the tag "axis
     * calibration". It touches no form field, so unsaved edits on this screen stay in the fields.
     */
    private static void calibrateAxisOne(View v) {
        AxisCalibrationFragment f = AxisCalibrationFragment.newInstance(1, null);
        Utils.app.mainActivity.showFragment(f, "axis calibration",null);
    }

    /**
     * Same as calibrateAxisOne but passes 2. Both screens are shown under the same tag.
     */
    private static void calibrateAxisTwo(View v) {
        AxisCalibrationFragment f = AxisCalibrationFragment.newInstance(2, null);
        Utils.app.mainActivity.showFragment(f, "axis calibration",null);
    }

    /**
     * Routed through this helper rather than inline, but the flow is the same as the other
     * handlers. Code 405 reaches case 405, which sets gantryLengthStepsY. The dialog starts from
     * the machine's Y gantry length, not from the form field.
     */
    private void onGantryLengthYClicked(View v) {
        showValueDialog(405, "New Gantry Length in Steps for Y", String.valueOf(Utils.app.yGantryLength), InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Locks the edit column by clearing clickability and dropping alpha to 0.4, or unlocks it with
     * alpha 1.0. setOnClickListener makes a view clickable again, so this has to run after
     * setupListeners has wired the views. The type, size, save, RR, EEP and calibrate buttons are
     * not touched here and stay active in both states.
     */
    private void setControlsEnabled(boolean b) {
        float alpha = b ? 1.0f : 0.4f;

        binding.editMachineModeValue.setClickable(b);
        binding.editMachineModeValue.setAlpha(alpha);
        binding.editAccelerationMode.setClickable(b);
        binding.editAccelerationMode.setAlpha(alpha);
        binding.editHomeSpeedMax.setClickable(b);
        binding.editHomeSpeedMax.setAlpha(alpha);
        binding.editTravelSpeedMax.setClickable(b);
        binding.editTravelSpeedMax.setAlpha(alpha);
        binding.editTravelSpeedMaxStarting.setClickable(b);
        binding.editTravelSpeedMaxStarting.setAlpha(alpha);

        binding.editTravelGForce.setClickable(b);
        binding.editTravelGForce.setAlpha(alpha);
        binding.editCutSpeedMax.setClickable(b);
        binding.editCutSpeedMax.setAlpha(alpha);
        binding.editCutSpeedMaxStarting.setClickable(b);
        binding.editCutSpeedMaxStarting.setAlpha(alpha);
        binding.editCutGForce.setClickable(b);
        binding.editCutGForce.setAlpha(alpha);
        binding.editPlasmaId.setClickable(b);
        binding.editPlasmaId.setAlpha(alpha);


        binding.editTorchId.setClickable(b);
        binding.editTorchId.setAlpha(alpha);
        binding.editTipCount.setClickable(b);
        binding.editTipCount.setAlpha(alpha);
        binding.editArcOkCutOff.setClickable(b);
        binding.editArcOkCutOff.setAlpha(alpha);
        binding.editArcOkFailedCountLimit.setClickable(b);
        binding.editArcOkFailedCountLimit.setAlpha(alpha);
        binding.editDelayForRefire.setClickable(b);
        binding.editDelayForRefire.setAlpha(alpha);

        binding.editDutyCycleCutOff.setClickable(b);
        binding.editDutyCycleCutOff.setAlpha(alpha);
        binding.editDutyCycleCoolOff.setClickable(b);
        binding.editDutyCycleCoolOff.setAlpha(alpha);
        binding.editDutyCycleUpdateTimer.setClickable(b);
        binding.editDutyCycleUpdateTimer.setAlpha(alpha);
        binding.editCuttingVoltageCutoff.setClickable(b);
        binding.editCuttingVoltageCutoff.setAlpha(alpha);
        // Each edit view appears here once. A view added to the form but left out of this list
        // stays clickable while the profile switch is on.
        binding.editPositiveRotationX.setClickable(b);
        binding.editPositiveRotationX.setAlpha(alpha);

        binding.editStepsPerMmX.setClickable(b);
        binding.editStepsPerMmX.setAlpha(alpha);
        binding.editMmPerStepX.setClickable(b);
        binding.editMmPerStepX.setAlpha(alpha);
        binding.editGantryLengthStepsX.setClickable(b);
        binding.editGantryLengthStepsX.setAlpha(alpha);
        binding.editPinTriggeredX.setClickable(b);
        binding.editPinTriggeredX.setAlpha(alpha);
        binding.editPositiveRotationY.setClickable(b);
        binding.editPositiveRotationY.setAlpha(alpha);

        binding.editStepsPerMmY.setClickable(b);
        binding.editStepsPerMmY.setAlpha(alpha);
        binding.editMmPerStepY.setClickable(b);
        binding.editMmPerStepY.setAlpha(alpha);
        binding.editGantryLengthStepsY.setClickable(b);
        binding.editGantryLengthStepsY.setAlpha(alpha);
        binding.editPinTriggeredY.setClickable(b);
        binding.editPinTriggeredY.setAlpha(alpha);
        binding.editRightOffsetY.setClickable(b);
        binding.editRightOffsetY.setAlpha(alpha);

        binding.editPositiveRotationZ.setClickable(b);
        binding.editPositiveRotationZ.setAlpha(alpha);
        binding.editStepsPerMmZ.setClickable(b);
        binding.editStepsPerMmZ.setAlpha(alpha);
        binding.editMmPerStepZ.setClickable(b);
        binding.editMmPerStepZ.setAlpha(alpha);
        binding.editGantryLengthStepsZ.setClickable(b);
        binding.editGantryLengthStepsZ.setAlpha(alpha);
        binding.editPinTriggeredZ.setClickable(b);
        binding.editPinTriggeredZ.setAlpha(alpha);
        binding.editPinTriggeredSurface.setClickable(b);
        binding.editPinTriggeredSurface.setAlpha(alpha);
        binding.editZDiagnostic.setClickable(b);
        binding.editZDiagnostic.setAlpha(alpha);
        binding.editDelayHomeZ.setClickable(b);
        binding.editDelayHomeZ.setAlpha(alpha);
        binding.editDelaySurfaceZ.setClickable(b);
        binding.editDelaySurfaceZ.setAlpha(alpha);
        binding.editPlungeModeZ.setClickable(b);
        binding.editPlungeModeZ.setAlpha(alpha);
        binding.editInterruptNormalZ.setClickable(b);
        binding.editInterruptNormalZ.setAlpha(alpha);

        binding.editInterruptThcZ.setClickable(b);
        binding.editInterruptThcZ.setAlpha(alpha);
        binding.editBypassBreakaway.setClickable(b);
        binding.editBypassBreakaway.setAlpha(alpha);
        binding.editPipeCutterPositiveRotation.setClickable(b);
        binding.editPipeCutterPositiveRotation.setAlpha(alpha);
        binding.editPipeCutterStepsPerMm.setClickable(b);
        binding.editPipeCutterStepsPerMm.setAlpha(alpha);
        binding.editPipeCutterMmPerStep.setClickable(b);
        binding.editPipeCutterMmPerStep.setAlpha(alpha);
        binding.editPipeCutterGantryLength.setClickable(b);
        binding.editPipeCutterGantryLength.setAlpha(alpha);
        binding.editPipeCutterPinTriggered.setClickable(b);
        binding.editPipeCutterPinTriggered.setAlpha(alpha);
        binding.editPipeDriftRatio.setClickable(b);
        binding.editPipeDriftRatio.setAlpha(alpha);

        binding.editEngraverInstalled.setClickable(b);
        binding.editEngraverInstalled.setAlpha(alpha);
        binding.editEngraverOffsetX.setClickable(b);
        binding.editEngraverOffsetX.setAlpha(alpha);
        binding.editEngraverOffsetY.setClickable(b);
        binding.editEngraverOffsetY.setAlpha(alpha);
        binding.editMisterInstalled.setClickable(b);
        binding.editMisterInstalled.setAlpha(alpha);
        binding.editPipeCutterInstalled.setClickable(b);
        binding.editPipeCutterInstalled.setAlpha(alpha);

        binding.editPenInstalled.setClickable(b);
        binding.editPenInstalled.setAlpha(alpha);
        binding.editLaserInstalled.setClickable(b);
        binding.editLaserInstalled.setAlpha(alpha);
        binding.editWelderInstalled.setClickable(b);
        binding.editWelderInstalled.setAlpha(alpha);
        binding.editPedalInstalled.setClickable(b);
        binding.editPedalInstalled.setAlpha(alpha);
    }

    /**
     * With the switch on, the form reloads from the stored preset and editing is locked. With it
     * off, the form takes the machine's live values and editing is unlocked. machineMode and
     * modeIndex are not changed here, so the preset used is the one for the type and size last set
     * by refreshAll, onMessage's restore or the type and size buttons. updateTexts then redraws
     * the edit column and layout.
     */
    private void onMachineSwitchChanged(CompoundButton cb, boolean isOnCustom) {
        if (isOnCustom) {
            loadFromGlobal();
        } else {
            saveToGlobal();
        }

        setControlsEnabled(!isOnCustom);
        updateTexts();
    }

    /**
     * Copies the values currently held in Utils.app into the form fields. Apart from machineModel,
     * which is set the same way as in loadFromGlobal, nothing in Utils.app is written. This runs
     * when the profile switch is turned off, so editing starts from the machine's current values
     * rather than the profile's.
     */
    private void saveToGlobal() {
        // Unlike in loadFromGlobal, none of the reads that follow depend on machineModel. They
        // come straight from Utils.app, so the type and size shown on the form have no effect on
        // which values are loaded here.
        if (machineMode == 1) {
            Utils.app.machineModel = modeIndex + 5;
        } else {
            Utils.app.machineModel = modeIndex;
        }
        // machine mode value
        machineModeValue =  Utils.app.machineMode;
        // acceleration mode
        accelerationMode =  Utils.app.accelerationMode;
        // Home Speed Max
        homeSpeedMax =  Utils.app.homeSpeedMax;
        // Travel Speed Max
        travelSpeedMax =  Utils.app.travelSpeedMax;
        // Travel Speed Max Starting
        travelSpeedMaxStarting =  Utils.app.travelSpeedMaxStarting;
        // Travel Speed G Force
        travelGForce =  Utils.app.travelSpeedGforce;
        // Cut Speed Max
        cutSpeedMax =  Utils.app.cutSpeedMax;
        // Cut Speed Max Starting
        cutSpeedMaxStarting =  Utils.app.cutSpeedMaxStarting;
        // Cut Speed G Force
        cutGForce =  Utils.app.cutSpeedGforce;
        // Plasma ID
        plasmaId =  Utils.app.plasmaId;
        // Torch ID
        torchId =  Utils.app.torchId;
        // Tip Count
        tipCount =  (int)  Utils.app.tipsAvailable;
        // Arc OK Cut Off
        arcOkCutOff =  Utils.app.arcOkVoltageCutoff;
        // Delay For Re-Fire
        delayForRefire = Utils.app.refireDelay;
        // Arc OK Failed Count Limit
        arcOkFailedCountLimit =  Utils.app.arcOkFailedCountLimit;
        // Duty Cycle Cut Off
        dutyCycleCutOff =  Utils.app.dutyCycleTimerLimit;
        // Duty Cycle Cool Off
        dutyCycleCoolOff =  Utils.app.dutyCycleCoolOffTimer;
        // Duty Cycle Update Timer
        dutyCycleUpdateTimer =  Utils.app.dutyCycleUpdateTimer;
        // Cutting Voltage Cutoff
        cuttingVoltageCutoff =  Utils.app.cuttingVoltageCutoff;

        // Positive Rotation for X
        positiveRotationX =  Utils.app.xPositiveRotation;
        // Steps Per MM for X
        stepsPerMmX =  Utils.app.xStepsPerMm;
        // MM Per Step for X
        mmPerStepX =  Utils.app.xMmPerStep;
        // Gantry Length in Steps for X
        gantryLengthStepsX =  Utils.app.xGantryLength;
        // Pin Triggered X
        pinTriggeredX =  Utils.app.xHomeTriggered;

        // Positive Rotation for Y
        positiveRotationY =  Utils.app.yPositiveRotation;
        // Steps Per MM for Y
        stepsPerMmY =  Utils.app.yStepsPerMm;
        // MM Per Step for Y
        mmPerStepY =  Utils.app.yMmPerStep;
        // Gantry Length in Steps for Y
        gantryLengthStepsY =  Utils.app.yGantryLength;
        // Pin Triggered Y
        pinTriggeredY =  Utils.app.yHomeTriggered;
        // Right Offset Y
        rightOffsetY =  Utils.app.yRightOffset;

        // Z Diagnostic
        zDiagnostic =  Utils.app.zDiagnosticsActive;
        // Positive Rotation for Z
        positiveRotationZ =  Utils.app.zPositiveRotation;
        // Steps Per MM for Z
        stepsPerMmZ =  Utils.app.zStepsPerMm;
        // MM Per Step for Z
        mmPerStepZ =  Utils.app.zMmPerStep;
        // Gantry Length in Steps for Z
        gantryLengthStepsZ =  Utils.app.zGantryLength;
        // Pin Triggered Z
        pinTriggeredZ =  Utils.app.zHomeTriggered;
        // Pin Triggered Surface
        pinTriggeredSurface =  Utils.app.zSurfaceTriggered;
        // Delay Home for Z
        delayHomeZ =  Utils.app.zConfirmDelayHome;
        // Delay Surface for Z
        delaySurfaceZ =  Utils.app.zConfirmDelaySurface;
        // Plunge Mode for Z
        plungeModeZ =  Utils.app.zPlungeMode;
        // Interrupt Normal for Z
        interruptNormalZ =  Utils.app.zInterruptNormal;
        // Interrupt THC for Z
        interruptThcZ =  Utils.app.zInterruptThc;
        // Bypass Breakaway
        bypassBreakaway =  Utils.app.zBypassBreakaway;

        // Positive Rotation for Pipe Cutter
        pipeCutterPositiveRotation =  Utils.app.pipePositiveRotation;
        // Steps Per MM for Pipe Cutter
        pipeCutterStepsPerMm =  Utils.app.pipeStepsPerMm;
        // MM Per Step for Pipe Cutter
        pipeCutterMmPerStep =  Utils.app.pipeMmPerStep;
        // Gantry Length in Steps for Pipe Cutter
        pipeCutterGantryLength =  Utils.app.pipeGantryLength;
        // Pin Triggered Pipe Cutter
        pipeCutterPinTriggered =  Utils.app.pipeHomeTriggered;
        // Pipe Drift Ratio
        pipeDriftRatio =  Utils.app.pipeDriftRatio;

        // Engraver Installed
        engraverInstalled =  Utils.app.engraverInstalled;
        // Engraver Offset X
        engraverOffsetX =  Utils.app.engraverOffsetX;
        // Engraver Offset Y
        engraverOffsetY =  Utils.app.engraverOffsetY;
        // Mister Installed
        misterInstalled =Utils.app.misterInstalled;
        // PipeCutter Installed
        pipeCutterInstalled =  Utils.app.pipeCutterInstalled;

        // Pen Installed
        penInstalled =  Utils.app.penInstalled;
        // Laser Installed
        laserInstalled =  Utils.app.laserInstalled;
        // Welder Installed
        welderInstalled =  Utils.app.welderInstalled;
        // Pedal Installed
        pedalInstalled =  Utils.app.pedalInstalled;
    }

    /**
     * Fills every form field from the stored profile for the selected type and size, and also
     * updates Utils.app.machineModel. Plasma ID and torch ID are reset to 0, and the tip count
     * comes from Global.selectedTipCount. The refire delay comes from the profile only when
     * plasmaIndex is -1. Any other index reads MachineCatalog.machines, which must hold
     * that index.
     */
    private void loadFromGlobal() {
        // This assignment has to come first, because every profile read below calls
        // presets.get(Utils.app.machineModel) again. Tables use their size directly and pipe
        // cutters are shifted by 5, so pipe size 0 is model 5 and size 1 is model 6. Since the
        // size buttons wrap at 4 and 1, the reachable models are 0 to 6, and presets must hold
        // each of them.
        if (machineMode == 1) {
            Utils.app.machineModel = modeIndex + 5;
        } else {
            Utils.app.machineModel = modeIndex;
        }

        // machine mode value
        machineModeValue =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).machineMode;
        // acceleration mode
        accelerationMode =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).accelerationMode;
        // Home Speed Max
        homeSpeedMax =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).homeSpeedMax;
        // Travel Speed Max
        travelSpeedMax =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).travelSpeedMax;
        // Travel Speed Max Starting
        travelSpeedMaxStarting =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).travelSpeedMaxStarting;
        // Travel Speed G Force
        travelGForce =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).travelSpeedGforce;
        // Cut Speed Max
        cutSpeedMax =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).cutSpeedMax;
        // Cut Speed Max Starting
        cutSpeedMaxStarting =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).cutSpeedMaxStarting;
        // Cut Speed G Force
        cutGForce =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).cutSpeedGforce;
        // Plasma ID
        plasmaId = 0;
        // Torch ID
        torchId = 0;
        // Tip Count
        tipCount = Global.selectedTipCount;
        // Arc OK Cut Off
        arcOkCutOff =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).arcOkVoltageCutoff;
        // Delay For Re-Fire
        delayForRefire = Utils.app.plasmaIndex == -1 ? Utils.app.profileSettings.presets.get(Utils.app.machineModel).refireDelay : MachineCatalog.machines.get(Utils.app.plasmaIndex).refireDelay;
        // Arc OK Failed Count Limit
        arcOkFailedCountLimit =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).arcOkFailedCountLimit;
        // Duty Cycle Cut Off
        dutyCycleCutOff =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).dutyCycleTimerLimit;
        // Duty Cycle Cool Off
        dutyCycleCoolOff =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).dutyCycleCoolOffTimer;
        // Duty Cycle Update Timer
        dutyCycleUpdateTimer =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).dutyCycleUpdateTimer;
        // Cutting Voltage Cutoff
        cuttingVoltageCutoff =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).cuttingVoltageCutoff;

        // Positive Rotation for X
        positiveRotationX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).xPositiveRotation;
        // Steps Per MM for X
        stepsPerMmX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).xStepsPerMm;
        // MM Per Step for X
        mmPerStepX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).xMmPerStep;
        // Gantry Length in Steps for X
        gantryLengthStepsX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).xGantryLength;
        // Pin Triggered X
        pinTriggeredX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).xHomeTriggered;

        // Positive Rotation for Y
        positiveRotationY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yPositiveRotation;
        // Steps Per MM for Y
        stepsPerMmY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yStepsPerMm;
        // MM Per Step for Y
        mmPerStepY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yMmPerStep;
        // Gantry Length in Steps for Y
        gantryLengthStepsY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yGantryLength;
        // Pin Triggered Y
        pinTriggeredY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yHomeTriggered;
        // Right Offset Y
        rightOffsetY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).yRightOffset;

        // Positive Rotation for Z
        positiveRotationZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zPositiveRotation;
        // Steps Per MM for Z
        stepsPerMmZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zStepsPerMm;
        // MM Per Step for Z
        mmPerStepZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zMmPerStep;
        // Gantry Length in Steps for Z
        gantryLengthStepsZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zGantryLength;
        // Pin Triggered Z
        pinTriggeredZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zHomeTriggered;
        // Pin Triggered Surface
        pinTriggeredSurface =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zSurfaceTriggered;
        // Z Diagnostic
        zDiagnostic =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zDiagnosticsActive;
        // Delay Home for Z
        delayHomeZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zConfirmDelayHome;
        // Delay Surface for Z
        delaySurfaceZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zConfirmDelaySurface;
        // Plunge Mode for Z
        plungeModeZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zPlungeMode;
        // Interrupt Normal for Z
        interruptNormalZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zInterruptNormal;
        // Interrupt THC for Z
        interruptThcZ =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zInterruptThc;
        // Bypass Breakaway
        bypassBreakaway =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).zBypassBreakaway;

        // Positive Rotation for Pipe Cutter
        pipeCutterPositiveRotation =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipePositiveRotation;
        // Steps Per MM for Pipe Cutter
        pipeCutterStepsPerMm =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeStepsPerMm;
        // MM Per Step for Pipe Cutter
        pipeCutterMmPerStep =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeMmPerStep;
        // Gantry Length in Steps for Pipe Cutter
        pipeCutterGantryLength =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeGantryLength;
        // Pin Triggered Pipe Cutter
        pipeCutterPinTriggered =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeHomeTriggered;
        // Pipe Drift Ratio
        pipeDriftRatio =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeDriftRatio;

        // Engraver Installed
        engraverInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).engraverInstalled;
        // Engraver Offset X
        engraverOffsetX =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).engraverOffsetX;
        // Engraver Offset Y
        engraverOffsetY =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).engraverOffsetY;
        // Mister Installed
        misterInstalled = Utils.app.profileSettings.presets.get(Utils.app.machineModel).misterInstalled;

        // PipeCutter Installed
        pipeCutterInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pipeCutterInstalled;
        // Pen Installed
        penInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).penInstalled;
        // Laser Installed
        laserInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).laserInstalled;
        // Welder Installed
        welderInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).welderInstalled;
        // Pedal Installed
        pedalInstalled =  Utils.app.profileSettings.presets.get(Utils.app.machineModel).pedalInstalled;
    }

    /* ---------------- view & logic ---------------- */
    public int machineMode = 0;
    /**
     * Size index within the current type. It runs from 0 to 4 for tables and is 0 or 1 for pipe
     * cutters; the size buttons keep it in range by wrapping. The type buttons reset it to 0, and
     * refreshAll overwrites it with Utils.app.machineSize. Together with machineMode (0 shown as
     * TABLE, 1 as PIPE CUTTER) it selects the preset.
     */
    public int modeIndex = 0;
    /**
     * Separate from machineMode, which selects the type. This value is set by case 102, sent
     * fourth in SETI and stored as snapshot.machineMode.
     */
    public int machineModeValue;
    public int accelerationMode;

    // X-axis
    public boolean positiveRotationX;
    /**
     * Steps per mm and mm per step are entered separately. Nothing in this class derives one from
     * the other, so both 80 and 0.0125 must be typed in.
     */
    public double  stepsPerMmX;
    public double  mmPerStepX;
    /**
     * A step count. Cases 305, 405, 505 and 605 fill gantry lengths with longValue, which drops
     * any fraction, so 12000.9 becomes 12000.
     */
    public long gantryLengthStepsX;
    /**
     * Displayed as true or false. The dialog takes 0 for true and any other number for false.
     */
    public boolean  pinTriggeredX;

    // Y-axis
    public boolean positiveRotationY;
    public double stepsPerMmY;
    public double mmPerStepY;
    public long gantryLengthStepsY;
    public boolean pinTriggeredY;
    /**
     * Only Y has a right offset. It is sent as the last SETY value and becomes
     * snapshot.yRightOffset.
     */
    public long rightOffsetY;

    // Z-axis
    public boolean positiveRotationZ;
    public double stepsPerMmZ;
    public double mmPerStepZ;
    public long gantryLengthStepsZ;
    public boolean pinTriggeredZ;
    /**
     * Surface pin flag for Z. It is sent sixth in SETZ, right after the Z home pin flag.
     */
    public boolean pinTriggeredSurface;
    public boolean zDiagnostic;
    /**
     * The confirm delays are whole numbers stored as long. Case 510 or 511 truncates the dialog's
     * Double, so 25.8 becomes 25.
     */
    public long delayHomeZ;
    public long delaySurfaceZ;
    /**
     * Plunge mode and the two interrupt values are plain ints. They pass unchanged from dialog to
     * SETZ, and this class enforces no range on them.
     */
    public int plungeModeZ;
    public int interruptNormalZ;
    public int interruptThcZ;
    public boolean bypassBreakaway;

    // Pipe Cutter
    public boolean pipeCutterPositiveRotation;
    public double pipeCutterStepsPerMm;
    public double pipeCutterMmPerStep;
    public long pipeCutterGantryLength;
    public boolean pipeCutterPinTriggered;
    /**
     * The only float field. Case 607 narrows the dialog's Double with floatValue, so entries with
     * more digits than a float holds lose their last ones.
     */
    public float pipeDriftRatio;

    // Motion
    public double homeSpeedMax;
    /**
     * These are double fields, but cases 107, 108, 111 and 113 store value.intValue(). A travel
     * maximum of 1500.7 is therefore kept as 1500.0. Home speed, travel g-force and cut starting
     * speed keep their fractions.
     */
    public double travelSpeedMax;
    public double travelSpeedMaxStarting;
    public double travelGForce;
    public double cutSpeedMax;
    public double cutSpeedMaxStarting;
    public double cutGForce;

    // Plasma
    public int plasmaId;
    /**
     * loadFromGlobal resets plasma and torch ids to 0 instead of reading a preset. They change
     * only through cases 200 and 201, or through saveToGlobal when the switch is turned off.
     */
    public int torchId;
    /**
     * In profile mode this comes from Global.selectedTipCount. Otherwise it is a truncating cast
     * from Utils.app.tipsAvailable.
     */
    public int tipCount;
    public long arcOkCutOff;
    public long arcOkFailedCountLimit;
    /**
     * In profile mode the value comes from the preset only when Utils.app.plasmaIndex is -1. Any
     * other index takes the refire delay from that MachineCatalog entry.
     */
    public long delayForRefire;
    public long dutyCycleCutOff;
    public long dutyCycleCoolOff;
    public long dutyCycleUpdateTimer;
    public long cuttingVoltageCutoff;

    // Engraver Installed
    public boolean engraverInstalled;
    /**
     * Engraver offsets are whole numbers. Cases 701 and 702 truncate the entered value, so -3.5
     * becomes -3.
     */
    public long engraverOffsetX;
    public long engraverOffsetY;

    // Mister Installed
    public boolean misterInstalled;

    // Pipe Cutter Installed
    public boolean pipeCutterInstalled;
    /**
     * Tool flags, each sent as 1 or 0 in SETT after pipeCutterInstalled, in the order they are
     * declared here.
     */
    public boolean penInstalled;
    public boolean laserInstalled;
    public boolean welderInstalled;
    public boolean pedalInstalled;

    /**
     * Set in onCreateView. Every method that touches views, including onMessage through
     * refreshAll, needs it to be non-null, so none of them may run before the view exists.
     */
    private FragmentMachineSettingsBinding binding;

    @Override
    public Class getTargetClass() {
        return TableSettingsFragment.class;
    }

    /**
     * Routes a dialog result by the request code that showValueDialog put in the arguments. The
     * codes are grouped by hundreds: 1xx motion and mode, 2xx plasma, 3xx X, 4xx Y, 5xx Z, 6xx
     * pipe cutter, 7xx engraver, 8xx other tools. Only the form field changes; Utils.app is left
     * alone until save. An unknown code changes nothing but still triggers updateTexts.
     */
    @Override
    public void onValueEntered(Double value, int type, String name) {
        switch (type) {
            // Codes 100 and 101 set type and size directly. Unlike the type and size buttons, they
            // do no range check and do not reload a preset.
            case 100:
                machineMode = value.intValue();
                break;
            case 101:
                modeIndex = value.intValue();
                break;
            // Machine Mode
            case 102:
                machineModeValue = value.intValue();
                break;
            // Acceleration Mode
            case 105:
                accelerationMode = value.intValue();
                break;
            // Home Speed Max
            case 106:
                homeSpeedMax = value;
                break;
            // Travel Speed Max
            case 107:
                // intValue truncates toward zero before the value is widened back to double. So
                // 1500.7 becomes 1500.0, and -2.5 becomes -2.0.
                travelSpeedMax = value.intValue();
                break;
            // Travel Speed Max Starting
            case 108:
                travelSpeedMaxStarting = value.intValue();
                break;
            // Travel Speed G Force
            case 110:
                travelGForce = value;
                break;
            // Cut Speed Max
            case 111:
                cutSpeedMax = value.intValue();
                break;
            // Cut Speed Max Starting
            case 112:
                cutSpeedMaxStarting = value;
                break;
            // Cut Speed G Force
            case 113:
                cutGForce = value.intValue();
                break;
            // Plasma ID
            case 200:
                plasmaId = value.intValue();
                break;
            // Torch ID
            case 201:
                torchId = value.intValue();
                break;
            // Arc OK Cut Off
            case 202:
                // longValue truncates toward zero. A cutoff of 95.6 is stored as 95.
                arcOkCutOff = value.longValue();
                break;
            // Arc OK Failed Count Limit
            case 203:
                arcOkFailedCountLimit = value.longValue();
                break;
            // Duty Cycle Cut Off
            case 204:
                dutyCycleCutOff = value.longValue();
                break;
            // Duty Cycle Cool Off
            case 205:
                dutyCycleCoolOff = value.longValue();
                break;
            // Duty Cycle Update Timer
            case 206:
                dutyCycleUpdateTimer = value.longValue();
                break;
            // Cutting Voltage Cutoff
            case 207:
                cuttingVoltageCutoff = value.longValue();
                break;
            // TipCount
            case 208:
                tipCount = value.intValue();
                break;
            // Delay for Re-Fire
            case 209:
                delayForRefire = value.longValue();
                break;
            // Positive Rotation for X
            case 300:
                // Flags use an inverted code. Exactly 0 sets true, and any other value, such as 1,
                // 2 or -1, sets false. longValue truncates first, so 0.9 also counts as 0 and
                // gives true.
                if (value.longValue()== 0) positiveRotationX = true;
                else positiveRotationX = false;
                break;
            // Steps Per MM for X
            case 303:
                stepsPerMmX = value;
                break;
            // MM Per Step for X
            case 304:
                mmPerStepX = value;
                break;
            // Gantry Length in Steps for X
            case 305:
                gantryLengthStepsX = value.longValue();
                break;
            // Pin Triggered X
            case 306:
                if (value.longValue()== 0) pinTriggeredX = true;
                else pinTriggeredX = false;
                break;

            // Positive Rotation for Y
            case 400:
                if (value.longValue()== 0) positiveRotationY = true;
                else positiveRotationY = false;
                break;
            // Steps Per MM for Y
            case 403:
                stepsPerMmY = value;
                break;
            // MM Per Step for Y
            case 404:
                mmPerStepY = value;
                break;
            // Gantry Length in Steps for Y
            case 405:
                gantryLengthStepsY = value.longValue();
                break;
            // Pin Triggered Y
            case 406:
                if (value.longValue()== 0) pinTriggeredY = true;
                else pinTriggeredY = false;
                break;
            // Right Offset for Y
            case 407:
                rightOffsetY = value.longValue();
                break;

            // Positive Rotation for Z
            case 500:
                if (value.longValue()== 0) positiveRotationZ = true;
                else positiveRotationZ = false;
                break;
            // Steps Per MM for Z
            case 503:
                stepsPerMmZ = value;
                break;
            // MM Per Step for Z
            case 504:
                mmPerStepZ = value;
                break;
            // Gantry Length in Steps for Z
            case 505:
                gantryLengthStepsZ = value.longValue();
                break;
            // Pin Triggered Z
            case 506:
                if (value.longValue()== 0) pinTriggeredZ = true;
                else pinTriggeredZ = false;
                break;
            // Pin Triggered Z Surface
            case 507:
                if (value.longValue()== 0) pinTriggeredSurface = true;
                else pinTriggeredSurface = false;
                break;
            // Z Diagnostic
            case 509:
                if (value.longValue()== 0) zDiagnostic = true;
                else zDiagnostic = false;
                break;
            // Delay Home for Z
            case 510:
                delayHomeZ = value.longValue();
                break;
            // Delay Surface for Z
            case 511:
                delaySurfaceZ = value.longValue();
                break;
            // Plunge Mode for Z
            case 512:
                plungeModeZ = value.intValue();
                break;
            // Interrupt Normal for Z
            case 513:
                interruptNormalZ = value.intValue();
                break;
            // Interrupt THC for Z
            case 514:
                interruptThcZ = value.intValue();
                break;
            // Bypass Breakaway
            case 515:
                if (value.longValue()== 0) bypassBreakaway = true;
                else bypassBreakaway = false;
                break;

            // Positive Rotation for Pipe Cutter
            case 600:
                if (value.longValue()== 0) pipeCutterPositiveRotation = true;
                else pipeCutterPositiveRotation = false;
                break;
            // Steps Per MM for Pipe Cutter
            case 603:
                pipeCutterStepsPerMm = value;
                break;
            // MM Per Step for Pipe Cutter
            case 604:
                pipeCutterMmPerStep = value;
                break;
            // Gantry Length in Steps for Pipe Cutter
            case 605:
                pipeCutterGantryLength = value.longValue();
                break;
            // Pin Triggered Pipe
            case 606:
                if (value.longValue()== 0) pipeCutterPinTriggered = true;
                else pipeCutterPinTriggered = false;
                break;
            // Drift Ratio for Pipe Cutter
            case 607:
                // floatValue keeps the fraction, so a ratio of 0.75 stays 0.75. Only the float's
                // narrower precision is lost.
                pipeDriftRatio = value.floatValue();
                break;

            // Engraver Installed
            case 700:
                if (value.longValue()== 0) engraverInstalled = true;
                else engraverInstalled = false;
                break;
            // Engraver Offset X
            case 701:
                engraverOffsetX = value.longValue();
                break;
            // Engraver Offset Y
            case 702:
                engraverOffsetY = value.longValue();
                break;

            // Mister Installed
            case 800:
                if (value.longValue()== 0) misterInstalled = true;
                else misterInstalled = false;
                break;
            // Pipe Cutter Installed
            case 801:
                if (value.longValue()== 0) pipeCutterInstalled = true;
                else pipeCutterInstalled = false;
                break;

            // Pen Installed
            case 810:
                if (value.longValue()== 0) penInstalled = true;
                else penInstalled = false;
                break;
            // Laser Installed
            case 811:
                if (value.longValue()== 0) laserInstalled = true;
                else laserInstalled = false;
                break;
            // Welder Installed
            case 812:
                if (value.longValue()== 0) welderInstalled = true;
                else welderInstalled = false;
                break;
            // Pedal Installed
            case 813:
                if (value.longValue()== 0) pedalInstalled = true;
                else pedalInstalled = false;
                break;
            default:
                break;
        }
        // Redraws the edit column from the fields. For machineMode 0 or 1, it also reapplies the
        // table or pipe cutter layout.
        updateTexts();
    }

    /**
     * Fills the current column from Utils.app and also resets machineMode and modeIndex to the
     * machine's actual type and size. This discards the type and size the user chose with the
     * buttons unless the caller restores them, as onMessage does. updateTexts is not called, so
     * the edit column and layout keep the previous selection.
     */
    public void refreshAll() {
        machineMode = Utils.app.machineType;
        modeIndex = Utils.app.machineSize;
        binding.currentMachineType.setText(Utils.getMachinePrettyName(machineMode));
        // The size text depends on the type. Tables show getTableSizeDetail, pipe cutters show
        // getTableSizeName, and any other type leaves the previous size text in place.
        if (Utils.app.machineType == 0) binding.currentMachineSize.setText(Utils.getTableSizeDetail(Utils.app.machineSize));
        else if (Utils.app.machineType == 1) binding.currentMachineSize.setText((Utils.getTableSizeName(Utils.app.machineSize)));

        // The mode label comes from getMachineName on Utils.app.machineMode. The type label above
        // uses getMachinePrettyName on the type value instead.
        binding.currentMachineModeValue.setText(Utils.getMachineName(Utils.app.machineMode));
        binding.currentMachineId.setText(String.valueOf(Utils.app.machineId));
        // The acceleration type label shows the control box name derived from controlBoxType, a
        // value this screen never edits.
        binding.currentAccelerationType.setText(Utils.getControlBoxName(Utils.app.controlBoxType));
        binding.currentAccelerationMode.setText(String.valueOf(Utils.app.accelerationMode));
        binding.currentHomeSpeedMax.setText(String.valueOf(Utils.app.homeSpeedMax));
        binding.currentTravelSpeedMax.setText(String.valueOf(Utils.app.travelSpeedMax));
        binding.currentTravelSpeedMaxStarting.setText(String.valueOf(Utils.app.travelSpeedMaxStarting));
        binding.currentTravelGForce.setText(String.valueOf(Utils.app.travelSpeedGforce));
        binding.currentCutSpeedMax.setText(String.valueOf(Utils.app.cutSpeedMax));
        binding.currentCutSpeedMaxStarting.setText(String.valueOf(Utils.app.cutSpeedMaxStarting));
        binding.currentCutGForce.setText(String.valueOf(Utils.app.cutSpeedGforce));
        binding.currentPlasmaId.setText(String.valueOf(Utils.app.plasmaId));
        binding.currentTorchId.setText(String.valueOf(Utils.app.torchId));
        binding.currentTipCount.setText(String.valueOf(Utils.app.tipsAvailable));
        binding.currentArcOkCutOff.setText(String.valueOf(Utils.app.arcOkVoltageCutoff));
        binding.currentArcOkFailedCountLimit.setText(String.valueOf(Utils.app.arcOkFailedCountLimit));
        binding.currentDelayForRefire.setText(String.valueOf(Utils.app.refireDelay));
        binding.currentCuttingVoltageCutoff.setText(String.valueOf(Utils.app.cuttingVoltageCutoff));
        binding.currentDutyCycleCutOff.setText(String.valueOf(Utils.app.dutyCycleTimerLimit));
        binding.currentDutyCycleCoolOff.setText(String.valueOf(Utils.app.dutyCycleCoolOffTimer));
        binding.currentDutyCycleUpdateTimer.setText(String.valueOf(Utils.app.dutyCycleUpdateTimer));
        // X
        if (Utils.app.xPositiveRotation) {
            binding.currentPositiveRotationX.setText("CCW");
        } else {
            binding.currentPositiveRotationX.setText("CW");
        }
        binding.currentStepsPerMmX.setText(String.valueOf(Utils.app.xStepsPerMm));
        binding.currentMmPerStepX.setText(String.valueOf(Utils.app.xMmPerStep));
        binding.currentGantryLengthStepsX.setText(String.valueOf(Utils.app.xGantryLength));
        binding.currentPinTriggeredX.setText(String.valueOf(Utils.app.xHomeTriggered));
        // Y
        if (Utils.app.yPositiveRotation) {
            binding.currentPositiveRotationY.setText("CCW");
        } else {
            binding.currentPositiveRotationY.setText("CW");
        }
        binding.currentStepsPerMmY.setText(String.valueOf(Utils.app.yStepsPerMm));
        binding.currentMmPerStepY.setText(String.valueOf(Utils.app.yMmPerStep));
        binding.currentGantryLengthStepsY.setText(String.valueOf(Utils.app.yGantryLength));
        binding.currentPinTriggeredY.setText(String.valueOf(Utils.app.yHomeTriggered));
        binding.currentRightOffsetY.setText(String.valueOf(Utils.app.yRightOffset));
        // Z
        if (Utils.app.zPositiveRotation) {
            binding.currentPositiveRotationZ.setText("CCW");
        } else {
            binding.currentPositiveRotationZ.setText("CW");
        }
        binding.currentStepsPerMmZ.setText(String.valueOf(Utils.app.zStepsPerMm));
        binding.currentMmPerStepZ.setText(String.valueOf(Utils.app.zMmPerStep));
        binding.currentGantryLengthStepsZ.setText(String.valueOf(Utils.app.zGantryLength));
        binding.currentPinTriggeredZ.setText(String.valueOf(Utils.app.zHomeTriggered));
        binding.currentPinTriggeredSurface.setText(String.valueOf(Utils.app.zSurfaceTriggered));
        // zAxisInfo is display-only. It has no form field or dialog and no place in SETZ.
        binding.currentZAxisInfo.setText(String.valueOf(Utils.app.zAxisInfo));
        binding.currentZDiagnostic.setText(String.valueOf(Utils.app.zDiagnosticsActive));
        binding.currentDelayHomeZ.setText(String.valueOf(Utils.app.zConfirmDelayHome));
        binding.currentDelaySurfaceZ.setText(String.valueOf(Utils.app.zConfirmDelaySurface));
        binding.currentPlungeModeZ.setText(String.valueOf(Utils.app.zPlungeMode));
        binding.currentInterruptNormalZ.setText(String.valueOf(Utils.app.zInterruptNormal));
        binding.currentInterruptThcZ.setText(String.valueOf(Utils.app.zInterruptThc));
        // Writing "true" or "false" explicitly gives the same text that String.valueOf produces
        // for the other flags.
        if (Utils.app.zBypassBreakaway) {
            binding.currentBypassBreakaway.setText("true");
        } else {
            binding.currentBypassBreakaway.setText("false");
        }
        // Pipe Cutter
        if (Utils.app.pipePositiveRotation) {
            binding.currentPipeCutterPositiveRotation.setText("CCW");
        } else {
            binding.currentPipeCutterPositiveRotation.setText("CW");
        }
        binding.currentPipeCutterStepsPerMm.setText(String.valueOf(Utils.app.pipeStepsPerMm));
        binding.currentPipeCutterMmPerStep.setText(String.valueOf(Utils.app.pipeMmPerStep));
        binding.currentPipeCutterGantryLength.setText(String.valueOf(Utils.app.pipeGantryLength));
        binding.currentPipeCutterPinTriggered.setText(String.valueOf(Utils.app.pipeHomeTriggered));
        binding.currentPipeDriftRatio.setText(String.valueOf(Utils.app.pipeDriftRatio));
        // Engraver
        binding.currentEngraverInstalled.setText(String.valueOf(Utils.app.engraverInstalled));
        binding.currentEngraverOffsetX.setText(String.valueOf(Utils.app.engraverOffsetX));
        binding.currentEngraverOffsetY.setText(String.valueOf(Utils.app.engraverOffsetY));
        // Mister
        binding.currentMisterInstalled.setText(String.valueOf(Utils.app.misterInstalled));
        // Pipe Cutter
        binding.currentPipeCutterInstalled.setText(String.valueOf(Utils.app.pipeCutterInstalled));
        binding.currentPenInstalled.setText(String.valueOf(Utils.app.penInstalled));
        binding.currentLaserInstalled.setText(String.valueOf(Utils.app.laserInstalled));
        binding.currentWelderInstalled.setText(String.valueOf(Utils.app.welderInstalled));
        binding.currentPedalInstalled.setText(String.valueOf(Utils.app.pedalInstalled));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding must exist before setupListeners wires the views. setupListeners ends with
        // refreshAll, which sets machineMode and modeIndex from the machine. That way the later
        // switch change loads the preset for the machine's own type and size.
        binding = FragmentMachineSettingsBinding.inflate(inflater, container, false);
        // From here on, every incoming message calls onMessage. The override onDestroy further down
        // clears this registration.
        Utils.app.tableMessenger.listeners.setMessageListener(this);

        setupListeners();
        // setChecked calls onMachineSwitchChanged only when the state actually changes. When it
        // does change, the preset is loaded, the edit column is locked and updateTexts runs.
        binding.profileSwitch.setChecked(true);
        return binding.getRoot();
    }

    /**
     * Reverses setPipeCutterLayout: the table-only section is shown again and the lower section is
     * anchored below the pipe drift ratio label. updateTexts calls one of the two on every refresh
     * for types 0 and 1, so the last selected type decides the layout.
     */
    private void setTableLayout() {
        binding.tableOnlySection.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams lp2 =
                (ConstraintLayout.LayoutParams) binding.lowerSection.getLayoutParams();
        lp2.topToBottom = R.id.labelPipeDriftRatio;
        binding.lowerSection.requestLayout();
    }

    /**
     * Writes the form fields, not Utils.app, into the edit column, so it shows what save would
     * send. For types other than 0 and 1, the switch is skipped and the type label, size label and
     * layout stay as they were.
     */
    private void updateTexts() {
        switch (machineMode) {
            case 0:
                binding.textMachineType.setText("TABLE");
                binding.textMachineSize.setText(Utils.getTableSizeDetail(modeIndex));
                setTableLayout();
                break;
            case 1:
                binding.textMachineType.setText("PIPE CUTTER");
                binding.textMachineSize.setText(Utils.getTableSizeName(modeIndex));
                setPipeCutterLayout();
                break;
            default:
                break;
        }
        binding.editMachineModeValue.setText(String.valueOf(machineModeValue));
        binding.editAccelerationMode.setText(String.valueOf(accelerationMode));
        binding.editHomeSpeedMax.setText(String.valueOf(homeSpeedMax));
        binding.editTravelSpeedMax.setText(String.valueOf(travelSpeedMax));
        binding.editTravelSpeedMaxStarting.setText(String.valueOf(travelSpeedMaxStarting));
        binding.editTravelGForce.setText(String.valueOf(travelGForce));
        binding.editCutSpeedMax.setText(String.valueOf(cutSpeedMax));
        binding.editCutSpeedMaxStarting.setText(String.valueOf(cutSpeedMaxStarting));
        binding.editCutGForce.setText(String.valueOf(cutGForce));
        binding.editPlasmaId.setText(String.valueOf(plasmaId));
        binding.editTorchId.setText(String.valueOf(torchId));
        binding.editTipCount.setText(String.valueOf(tipCount));
        binding.editArcOkCutOff.setText(String.valueOf(arcOkCutOff));
        binding.editArcOkFailedCountLimit.setText(String.valueOf(arcOkFailedCountLimit));
        binding.editDelayForRefire.setText(String.valueOf(delayForRefire));
        binding.editDutyCycleCutOff.setText(String.valueOf(dutyCycleCutOff));
        binding.editDutyCycleCoolOff.setText(String.valueOf(dutyCycleCoolOff));
        binding.editDutyCycleUpdateTimer.setText(String.valueOf(dutyCycleUpdateTimer));
        binding.editCuttingVoltageCutoff.setText(String.valueOf(cuttingVoltageCutoff));

        // X
        if (positiveRotationX) {
            binding.editPositiveRotationX.setText("CCW");
        } else {
            binding.editPositiveRotationX.setText("CW");
        }
        binding.editStepsPerMmX.setText(String.valueOf(stepsPerMmX));
        binding.editMmPerStepX.setText(String.valueOf(mmPerStepX));
        binding.editGantryLengthStepsX.setText(String.valueOf(gantryLengthStepsX));
        // Flags print as true or false here, while the dialogs take the reverse 0-means-true
        // numeric code.
        binding.editPinTriggeredX.setText(String.valueOf(pinTriggeredX));

        // Y
        if (positiveRotationY) {
            binding.editPositiveRotationY.setText("CCW");
        } else {
            binding.editPositiveRotationY.setText("CW");
        }
        binding.editStepsPerMmY.setText(String.valueOf(stepsPerMmY));
        binding.editMmPerStepY.setText(String.valueOf(mmPerStepY));
        binding.editGantryLengthStepsY.setText(String.valueOf(gantryLengthStepsY));
        binding.editPinTriggeredY.setText(String.valueOf(pinTriggeredY));
        binding.editRightOffsetY.setText(String.valueOf(rightOffsetY));

        // Z
        if (positiveRotationZ) {
            binding.editPositiveRotationZ.setText("CCW");
        } else {
            binding.editPositiveRotationZ.setText("CW");
        }
        binding.editStepsPerMmZ.setText(String.valueOf(stepsPerMmZ));
        binding.editMmPerStepZ.setText(String.valueOf(mmPerStepZ));
        binding.editGantryLengthStepsZ.setText(String.valueOf(gantryLengthStepsZ));
        binding.editPinTriggeredZ.setText(String.valueOf(pinTriggeredZ));
        binding.editPinTriggeredSurface.setText(String.valueOf(pinTriggeredSurface));
        binding.editZDiagnostic.setText(String.valueOf(zDiagnostic));
        binding.editDelayHomeZ.setText(String.valueOf(delayHomeZ));
        binding.editDelaySurfaceZ.setText(String.valueOf(delaySurfaceZ));
        binding.editPlungeModeZ.setText(String.valueOf(plungeModeZ));
        binding.editInterruptNormalZ.setText(String.valueOf(interruptNormalZ));
        binding.editInterruptThcZ.setText(String.valueOf(interruptThcZ));
        if (bypassBreakaway) {
            binding.editBypassBreakaway.setText("true");
        } else {
            binding.editBypassBreakaway.setText("false");
        }

        // Pipe Cutter
        if (pipeCutterPositiveRotation) {
            binding.editPipeCutterPositiveRotation.setText("CCW");
        } else {
            binding.editPipeCutterPositiveRotation.setText("CW");
        }
        binding.editPipeCutterStepsPerMm.setText(String.valueOf(pipeCutterStepsPerMm));
        binding.editPipeCutterMmPerStep.setText(String.valueOf(pipeCutterMmPerStep));
        binding.editPipeCutterGantryLength.setText(String.valueOf(pipeCutterGantryLength));
        binding.editPipeCutterPinTriggered.setText(String.valueOf(pipeCutterPinTriggered));
        binding.editPipeDriftRatio.setText(String.valueOf(pipeDriftRatio));

        // Engraver
        binding.editEngraverInstalled.setText(String.valueOf(engraverInstalled));
        binding.editEngraverOffsetX.setText(String.valueOf(engraverOffsetX));
        binding.editEngraverOffsetY.setText(String.valueOf(engraverOffsetY));

        // Mister
        binding.editMisterInstalled.setText(String.valueOf(misterInstalled));

        // Pipe Cutter
        binding.editPipeCutterInstalled.setText(String.valueOf(pipeCutterInstalled));

        // Pen
        binding.editPenInstalled.setText(String.valueOf(penInstalled));
        // Laser
        binding.editLaserInstalled.setText(String.valueOf(laserInstalled));
        // Welder
        binding.editWelderInstalled.setText(String.valueOf(welderInstalled));
        // Pedal
        binding.editPedalInstalled.setText(String.valueOf(pedalInstalled));
    }

    /**
     * Wires every control and ends with refreshAll. Each edit field opens the value dialog with a
     * request code that a case in onValueEntered handles. The dialog's initial value is read from
     * Utils.app rather than the form, so in profile mode it starts from the machine's value, not
     * the loaded preset.
     */
    private void setupListeners() {
        // master on / off
        binding.profileSwitch.setOnCheckedChangeListener((cb, b) -> onMachineSwitchChanged(cb, b));
        // calibrate buttons
        binding.buttonCalibrateAxis1.setOnClickListener(v -> calibrateAxisOne(v));
        binding.buttonCalibrateAxis2.setOnClickListener(v -> calibrateAxisTwo(v));

        // RR and EEP are queued as bare command strings with a null first argument. Neither
        // changes any form field or the snapshot.
        binding.buttonRr.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View v) {
            Utils.app.tableMessenger.queueMessage(null, "<RR>");
        }
        });
        binding.buttonEep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.app.tableMessenger.queueMessage(null, "<EEP>");
            }
        });
        // save button
        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendSettingsPending is set before the list is built and handed to
                // Utils.setSettingsAndSend. Because buildSettingsList runs here,
                // Utils.settingsSnapshot is only updated when the user saves.
                Utils.app.sendSettingsPending = true;
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(77, "");
                ArrayList<String> settingsList = buildSettingsList();
                Utils.setSettingsAndSend(settingsList);
            }
        });
        // machine type
        binding.buttonMachineTypeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two types, next and previous both just flip between 0 and 1, and any other
                // type becomes 0. The size resets to 0, so switching from a size-3 table lands on
                // pipe size 0, model 5. The preset is reloaded whatever the switch state, so
                // unsaved edits are replaced.
                if (machineMode == 0) {
                    machineMode = 1;
                } else {
                    machineMode = 0;
                }
                modeIndex = 0;
                loadFromGlobal();
                updateTexts();
            }
        });
        // machine type
        binding.buttonMachineTypePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the next-type handler: with only two types, stepping back and
                // stepping forward reach the same type.
                if (machineMode == 0) {
                    machineMode = 1;
                } else {
                    machineMode = 0;
                }
                modeIndex = 0;
                loadFromGlobal();
                updateTexts();
            }
        });
        // machine size step
        binding.buttonMachineSizeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Wraps within the type's range: for a table, 4 goes to 0; for a pipe cutter, 1
                // goes to 0. Any other type leaves modeIndex unchanged but still reloads. The
                // reload runs even with the switch off, so fields typed in since the last load are
                // overwritten by the new size's preset.
                if (machineMode == 0) {
                    modeIndex++;
                    if (modeIndex > 4) {
                        modeIndex = 0;
                    }
                } else if (machineMode == 1) {
                    modeIndex++;
                    if (modeIndex > 1) {
                        modeIndex = 0;
                    }
                }
                loadFromGlobal();
                updateTexts();
            }
        });
        // machine size step
        binding.buttonMachineSizePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Wraps the other way: a table at 0 goes to 4, and a pipe cutter at 0 goes to 1.
                // Unlike the next button, every type other than 0 uses the pipe cutter range here.
                if (machineMode == 0) {
                    modeIndex--;
                    if (modeIndex < 0) {
                        modeIndex = 4;
                    }
                } else {
                    modeIndex--;
                    if (modeIndex < 0) {
                        modeIndex = 1;
                    }
                }
                loadFromGlobal();
                updateTexts();
            }
        });

        // Motion Settings
        // Machine Mode
        binding.editMachineModeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the machine's current mode, not from machineModeValue. A
                // value loaded from a preset is therefore not what the dialog shows first.
                showValueDialog(102, "New Machine Mode", String.valueOf( Utils.app.machineMode), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Acceleration Mode
        binding.editAccelerationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(105, "New Acceleration Mode", String.valueOf( Utils.app.accelerationMode), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Home Speed Max
        binding.editHomeSpeedMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(106, "New Home Speed Max", String.valueOf( Utils.app.homeSpeedMax), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Travel Speed Max
        binding.editTravelSpeedMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(107, "New Travel Speed Max", String.valueOf( Utils.app.travelSpeedMax), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Travel Speed Max Starting
        binding.editTravelSpeedMaxStarting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(108, "New Travel Speed Max Starting", String.valueOf( Utils.app.travelSpeedMaxStarting), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Travel Speed G Force
        binding.editTravelGForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(110, "New Travel Speed G Force", String.valueOf( Utils.app.travelSpeedGforce), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Cut Speed Max
        binding.editCutSpeedMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(111, "New Cut Speed Max", String.valueOf( Utils.app.cutSpeedMax), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Cut Speed Max Starting
        binding.editCutSpeedMaxStarting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Among the motion settings, only cut max starting allows a decimal point in the
                // keypad. Case 112 stores its value without truncation.
                showValueDialog(112, "New Cut Speed Max Starting", String.valueOf( Utils.app.cutSpeedMaxStarting), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // Cut Speed G Force
        binding.editCutGForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(113, "New Cut Speed G Force", String.valueOf( Utils.app.cutSpeedGforce), InputType.TYPE_CLASS_NUMBER);
            }
        });

        //PlasmaID
        binding.editPlasmaId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(200, "New Plasma ID", String.valueOf( Utils.app.plasmaId), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Torch ID
        binding.editTorchId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(201, "New Torch ID", String.valueOf( Utils.app.torchId), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Tip Count
        binding.editTipCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tip count's current value comes from Global.selectedTipCount, the same source
                // loadFromGlobal uses, not from the Utils.app.tipsAvailable shown in the current
                // column.
                showValueDialog(208, "New Tip Count", String.valueOf(Global.selectedTipCount), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Arc OK Cut Off
        binding.editArcOkCutOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(202, "New Arc OK Cut Off", String.valueOf( Utils.app.arcOkVoltageCutoff), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Arc OK Failed Count Limit
        binding.editArcOkFailedCountLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(203, "New Arc OK Failed Count Limit", String.valueOf( Utils.app.arcOkFailedCountLimit), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Delay For Re-Fire
        binding.editDelayForRefire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(209, "New Delay for Re-Fire", String.valueOf( Utils.app.refireDelay), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Duty Cycle Cut Off
        binding.editDutyCycleCutOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(204, "New Duty Cycle Cut Off", String.valueOf( Utils.app.dutyCycleTimerLimit), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Duty Cycle Cool Off
        binding.editDutyCycleCoolOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(205, "New Duty Cycle Cool Off", String.valueOf( Utils.app.dutyCycleCoolOffTimer), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Duty Cycle Update Timer
        binding.editDutyCycleUpdateTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(206, "New Duty Cycle Update Timer", String.valueOf( Utils.app.dutyCycleUpdateTimer), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Cutting Voltage Cutoff
        binding.editCuttingVoltageCutoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(207, "New Cutting Voltage Cutoff", String.valueOf( Utils.app.cuttingVoltageCutoff), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // X
        // Positive Rotation X
        binding.editPositiveRotationX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentVal here is the machine's flag followed by a hint line, for example true,
                // then (1 = CW, 0 = CCW). Case 300 turns 0 into true, which updateTexts shows as
                // CCW, in line with the hint.
                showValueDialog(300, "New Positive Rotation for X", Utils.app.xPositiveRotation + "\n" + "   (1 = CW, 0 = CCW)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Steps Per MM for X
        binding.editStepsPerMmX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed decimal input is used for the step ratios and the drift ratio, which are
                // stored as double or float. Gantry lengths and offsets use plain number input.
                showValueDialog(303, "New Steps Per MM for X", String.valueOf( Utils.app.xStepsPerMm), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // MM Per Step for X
        binding.editMmPerStepX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(304, "New MM Per Step for X", String.valueOf( Utils.app.xMmPerStep), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // Gantry Length in Steps for X
        binding.editGantryLengthStepsX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(305, "New Gantry Length in Steps for X", String.valueOf( Utils.app.xGantryLength), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Pin Triggered for X
        binding.editPinTriggeredX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint matches case 306: entering 0 sets pinTriggeredX to true, and any other
                // number sets it to false.
                showValueDialog(306, "New Pin Triggered X", Utils.app.xHomeTriggered + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Y
        // Positive Rotation for Y
        binding.editPositiveRotationY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(400, "New Positive Rotation for Y", Utils.app.yPositiveRotation + "\n" + "   (1 = CW, 0 = CCW)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Steps Per MM for Y
        binding.editStepsPerMmY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(403, "New Steps Per MM for Y", String.valueOf( Utils.app.yStepsPerMm), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // MM Per Step for Y
        binding.editMmPerStepY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(404, "New MM Per Step for Y", String.valueOf( Utils.app.yMmPerStep), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });

        // Gantry Length in Steps for Y
        binding.editGantryLengthStepsY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGantryLengthYClicked(v);
            }
        });
        // Pin Triggered for Y
        binding.editPinTriggeredY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(406, "New Pin Triggered Y", Utils.app.yHomeTriggered + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Right Offset for Y
        binding.editRightOffsetY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(407, "New Right Offset Y", String.valueOf( Utils.app.yRightOffset), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Z
        // Positive Rotation for Z
        binding.editPositiveRotationZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(500, "New Positive Rotation for Z", Utils.app.zPositiveRotation + "\n" + "   (1 = CW, 0 = CCW)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Steps Per MM for Z
        binding.editStepsPerMmZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(503, "New Steps Per MM for Z", String.valueOf( Utils.app.zStepsPerMm), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // MM Per Step for Z
        binding.editMmPerStepZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(504, "New MM Per Step for Z", String.valueOf( Utils.app.zMmPerStep), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // Gantry Length in Steps for Z
        binding.editGantryLengthStepsZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(505, "New Gantry Length in Steps for Z", String.valueOf( Utils.app.zGantryLength), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Pin Triggered for Z
        binding.editPinTriggeredZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(506, "New Pin Triggered Z", Utils.app.zHomeTriggered + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Pin Triggered for Z Surface
        binding.editPinTriggeredSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(507, "New Pin Triggered Surface", Utils.app.zSurfaceTriggered + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Z Diagnostic
        binding.editZDiagnostic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same inverted flag code as the pin settings. Case 509 sets zDiagnostic to true
                // only for 0.
                showValueDialog(509, "New Z Diagnostic ", Utils.app.zDiagnosticsActive + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Delay Home for Z
        binding.editDelayHomeZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(510, "New Delay Home for Z", String.valueOf( Utils.app.zConfirmDelayHome), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Delay Surface for Z
        binding.editDelaySurfaceZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(511, "New Delay Surface for Z", String.valueOf( Utils.app.zConfirmDelaySurface), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Plunge Mode for Z
        binding.editPlungeModeZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(512, "New Plunge Mode for Z", String.valueOf( Utils.app.zPlungeMode), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Interrupt Normal for Z
        binding.editInterruptNormalZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(513, "New Interrupt Normal for Z", String.valueOf( Utils.app.zInterruptNormal), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Interrupt THC for Z
        binding.editInterruptThcZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(514, "New Interrupt THC for Z", String.valueOf( Utils.app.zInterruptThc), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Bypass Breakaway
        binding.editBypassBreakaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bypass breakaway follows the same rule as the other flags. Case 515 sets it to
                // true for 0, and the hint states this as 1 = False, 0 = True.
                showValueDialog(515, "New Bypass Breakaway", Utils.app.zBypassBreakaway + "\n" + "   (1 = False, 0 = True)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // PipeCutter
        // Positive Rotation for Pipe Cutter
        binding.editPipeCutterPositiveRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(600, "New Positive Rotation for Pipe Cutter", Utils.app.pipePositiveRotation + "\n" + "   (1 = CW, 0 = CCW)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Steps Per MM for Pipe Cutter
        binding.editPipeCutterStepsPerMm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(603, "New Steps Per MM for Pipe Cutter", String.valueOf( Utils.app.pipeStepsPerMm), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // MM Per Step for Pipe Cutter
        binding.editPipeCutterMmPerStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(604, "New MM Per Step for Pipe Cutter", String.valueOf( Utils.app.pipeMmPerStep), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });
        // Gantry Length in Steps for Pipe Cutter
        binding.editPipeCutterGantryLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(605, "New Gantry Length in Steps for Pipe Cutter", String.valueOf( Utils.app.pipeGantryLength), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Pin Triggered for Pipe Cutter
        binding.editPipeCutterPinTriggered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(606, "New Pin Triggered Pipe Cutter", Utils.app.pipeHomeTriggered + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Pipe Drift Ratio
        binding.editPipeDriftRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered Double is narrowed to float by case 607 before it reaches the form.
                showValueDialog(607, "New Pipe Drift Ratio", String.valueOf( Utils.app.pipeDriftRatio), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        });

        // Engraver
        // Engraver Installed
        binding.editEngraverInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(700, "New Engraver Installed", Utils.app.engraverInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Engraver Offset X
        binding.editEngraverOffsetX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(701, "New Engraver Offset X", String.valueOf( Utils.app.engraverOffsetX), InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Engraver Offset Y
        binding.editEngraverOffsetY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(702, "New Engraver Offset Y", String.valueOf( Utils.app.engraverOffsetY), InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Mister
        // Mister Installed
        binding.editMisterInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(800, "New Mister Installed", Utils.app.misterInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // PipeCutter
        // Pipe Cutter Installed
        binding.editPipeCutterInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(801, "New Pipe Cutter Installed", Utils.app.pipeCutterInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Pen
        // Pen Installed
        binding.editPenInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(810, "New Pen Installed", Utils.app.penInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Laser
        // Laser Installed
        binding.editLaserInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(811, "New Laser Installed", Utils.app.laserInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Welder
        // Welder Installed
        binding.editWelderInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDialog(812, "New Welder Installed", Utils.app.welderInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });

        // Pedal
        // Pedal Installed
        binding.editPedalInstalled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pedal is the last of the tool flags. Case 813 applies the same 0-means-true
                // rule.
                showValueDialog(813, "New Pedal Installed", Utils.app.pedalInstalled + "\n" + "   \n" + "(0 True/1 False)", InputType.TYPE_CLASS_NUMBER);
            }
        });
        // Runs last, so the current column shows the machine's values and machineMode and
        // modeIndex are set before onCreateView changes the switch.
        refreshAll();
    }

    @Override
    public void onDestroy() {

        // Unregisters before the base class tears down. onMessage works through the binding and
        // must not be called on this instance afterwards.
        Utils.app.tableMessenger.listeners.setMessageListener(null);
        super.onDestroy();

    }

    /* ---------------- handlers ---------------- */
    @Override
    public void onMessage(int code, String message) {
        // Every message is handled the same way, whatever its code and text. refreshAll resets
        // machineMode and modeIndex to the machine's type and size, so the user's selection is
        // saved first and restored afterwards. That keeps the type and size being browsed across
        // incoming messages. updateTexts is not called, so the edit column stays unchanged. The
        // log goes out at error level under the tag TAG.
        Log.e("TAG", "infoUpdated: loading settings values");
        int selectedMode = machineMode;
        int selectedIndex = modeIndex;
        refreshAll();
        machineMode = selectedMode;
        modeIndex = selectedIndex;
    }
}
