/*
 * Wraps the fragment_machine_settings view tree, which has a ScrollView root, in one object whose
 * public final fields reference every required child. These are nine buttons, sixty-three current*
 * text views, fifty-eight edit* text views, a nested ConstraintLayout, a switch, a
 * ConstraintLayout Group and two text* labels. inflate creates the tree and hands it to bind. bind
 * looks up each child by id in a fixed sequence inside a labeled block, then either passes all of
 * them to the private constructor or throws naming the first id it could not find. Instances hold
 * no other state, and nothing is looked up again after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_machine_settings layout. Each setting has a current column (current*) and an edit column (edit*).
 */
public final class FragmentMachineSettingsBinding {

    /**
     * No listener is set on any of these nine buttons here; callers attach their own click
     * handling to the exposed references.
     */
    public final Button buttonCalibrateAxis1;
    public final Button buttonCalibrateAxis2;
    public final Button buttonEep;
    /**
     * Size and type are the settings bound with next and previous buttons and a text* label
     * instead of an edit* view. These fields only give access; any stepping through values is done
     * outside this class.
     */
    public final Button buttonMachineSizeNext;
    public final Button buttonMachineSizePrevious;
    public final Button buttonMachineTypeNext;
    public final Button buttonMachineTypePrevious;
    public final Button buttonRr;
    public final Button buttonSave;
    /**
     * The current* column has five fields without an edit* partner: currentAccelerationType,
     * currentMachineId, currentMachineSize, currentMachineType and currentZAxisInfo. Code that
     * walks the two columns in pairs must skip those five.
     */
    public final TextView currentAccelerationMode;
    public final TextView currentAccelerationType;
    public final TextView currentArcOkCutOff;
    public final TextView currentArcOkFailedCountLimit;
    public final TextView currentBypassBreakaway;
    public final TextView currentCutGForce;
    public final TextView currentCutSpeedMax;
    public final TextView currentCutSpeedMaxStarting;
    public final TextView currentCuttingVoltageCutoff;
    public final TextView currentDelayForRefire;
    public final TextView currentDelayHomeZ;
    public final TextView currentDelaySurfaceZ;
    public final TextView currentDutyCycleCoolOff;
    public final TextView currentDutyCycleCutOff;
    public final TextView currentDutyCycleUpdateTimer;
    /**
     * Each of the seven *Installed settings is a plain TextView in both columns, not a checkbox or
     * switch. Any on/off handling has to work through text or click listeners set by the caller.
     */
    public final TextView currentEngraverInstalled;
    public final TextView currentEngraverOffsetX;
    public final TextView currentEngraverOffsetY;
    public final TextView currentGantryLengthStepsX;
    public final TextView currentGantryLengthStepsY;
    public final TextView currentGantryLengthStepsZ;
    public final TextView currentHomeSpeedMax;
    public final TextView currentInterruptNormalZ;
    public final TextView currentInterruptThcZ;
    public final TextView currentLaserInstalled;
    public final TextView currentMachineId;
    public final TextView currentMachineModeValue;
    public final TextView currentMachineSize;
    public final TextView currentMachineType;
    public final TextView currentMisterInstalled;
    /**
     * Mm-per-step and steps-per-mm fields both exist for X, Y and Z in each column. This class
     * keeps no link between them, so whoever fills them must keep any relation between the two
     * consistent.
     */
    public final TextView currentMmPerStepX;
    public final TextView currentMmPerStepY;
    public final TextView currentMmPerStepZ;
    public final TextView currentPedalInstalled;
    public final TextView currentPenInstalled;
    public final TextView currentPinTriggeredSurface;
    public final TextView currentPinTriggeredX;
    public final TextView currentPinTriggeredY;
    public final TextView currentPinTriggeredZ;
    public final TextView currentPipeCutterGantryLength;
    public final TextView currentPipeCutterInstalled;
    public final TextView currentPipeCutterMmPerStep;
    public final TextView currentPipeCutterPinTriggered;
    public final TextView currentPipeCutterPositiveRotation;
    public final TextView currentPipeCutterStepsPerMm;
    public final TextView currentPipeDriftRatio;
    public final TextView currentPlasmaId;
    public final TextView currentPlungeModeZ;
    public final TextView currentPositiveRotationX;
    public final TextView currentPositiveRotationY;
    public final TextView currentPositiveRotationZ;
    public final TextView currentRightOffsetY;
    public final TextView currentStepsPerMmX;
    public final TextView currentStepsPerMmY;
    public final TextView currentStepsPerMmZ;
    public final TextView currentTipCount;
    public final TextView currentTorchId;
    public final TextView currentTravelGForce;
    public final TextView currentTravelSpeedMax;
    public final TextView currentTravelSpeedMaxStarting;
    public final TextView currentWelderInstalled;
    public final TextView currentZAxisInfo;
    public final TextView currentZDiagnostic;
    /**
     * Even the edit column is declared as TextView. A layout may use EditText or another subclass
     * for these ids and the field still binds, but EditText-only methods then need a cast.
     */
    public final TextView editAccelerationMode;
    public final TextView editArcOkCutOff;
    public final TextView editArcOkFailedCountLimit;
    public final TextView editBypassBreakaway;
    public final TextView editCutGForce;
    public final TextView editCutSpeedMax;
    public final TextView editCutSpeedMaxStarting;
    public final TextView editCuttingVoltageCutoff;
    public final TextView editDelayForRefire;
    public final TextView editDelayHomeZ;
    public final TextView editDelaySurfaceZ;
    public final TextView editDutyCycleCoolOff;
    public final TextView editDutyCycleCutOff;
    public final TextView editDutyCycleUpdateTimer;
    public final TextView editEngraverInstalled;
    public final TextView editEngraverOffsetX;
    public final TextView editEngraverOffsetY;
    public final TextView editGantryLengthStepsX;
    public final TextView editGantryLengthStepsY;
    public final TextView editGantryLengthStepsZ;
    public final TextView editHomeSpeedMax;
    public final TextView editInterruptNormalZ;
    public final TextView editInterruptThcZ;
    public final TextView editLaserInstalled;
    public final TextView editMachineModeValue;
    public final TextView editMisterInstalled;
    public final TextView editMmPerStepX;
    public final TextView editMmPerStepY;
    public final TextView editMmPerStepZ;
    public final TextView editPedalInstalled;
    public final TextView editPenInstalled;
    public final TextView editPinTriggeredSurface;
    public final TextView editPinTriggeredX;
    public final TextView editPinTriggeredY;
    public final TextView editPinTriggeredZ;
    public final TextView editPipeCutterGantryLength;
    public final TextView editPipeCutterInstalled;
    public final TextView editPipeCutterMmPerStep;
    public final TextView editPipeCutterPinTriggered;
    public final TextView editPipeCutterPositiveRotation;
    public final TextView editPipeCutterStepsPerMm;
    public final TextView editPipeDriftRatio;
    public final TextView editPlasmaId;
    public final TextView editPlungeModeZ;
    public final TextView editPositiveRotationX;
    public final TextView editPositiveRotationY;
    public final TextView editPositiveRotationZ;
    public final TextView editRightOffsetY;
    public final TextView editStepsPerMmX;
    public final TextView editStepsPerMmY;
    public final TextView editStepsPerMmZ;
    public final TextView editTipCount;
    public final TextView editTorchId;
    public final TextView editTravelGForce;
    public final TextView editTravelSpeedMax;
    public final TextView editTravelSpeedMaxStarting;
    public final TextView editWelderInstalled;
    public final TextView editZDiagnostic;
    /**
     * A ConstraintLayout nested below the ScrollView root; as a ViewGroup, its visibility and
     * children can be changed as one unit.
     */
    public final ConstraintLayout lowerSection;
    /**
     * A Material Components switch whose checked state is read and set through the usual
     * CompoundButton methods; no listener is attached here.
     */
    public final SwitchMaterial profileSwitch;
    /**
     * A ConstraintLayout Group draws nothing itself. Setting its visibility or elevation applies
     * to every view it references in the layout, so a whole block can be shown or hidden through
     * this one field.
     */
    public final Group tableOnlySection;
    /**
     * These labels are separate views from currentMachineSize and currentMachineType. Both pairs
     * are bound, so an update must target the intended one.
     */
    public final TextView textMachineSize;
    public final TextView textMachineType;

    /**
     * Unlike the ConstraintLayout roots of the other bindings in this package, this root is a
     * ScrollView, so getRoot returns that type.
     */
    private final ScrollView rootView;

    /**
     * Takes the root plus 135 child views in the order bind passes them. Nearly all are TextView,
     * so swapping two such arguments still compiles and binds a field to the wrong view.
     */
    private FragmentMachineSettingsBinding(ScrollView rootView, Button buttonCalibrateAxis1,
            Button buttonCalibrateAxis2, Button buttonEep, Button buttonMachineSizeNext,
            Button buttonMachineSizePrevious, Button buttonMachineTypeNext,
            Button buttonMachineTypePrevious, Button buttonRr, Button buttonSave,
            TextView currentAccelerationMode, TextView currentAccelerationType,
            TextView currentArcOkCutOff, TextView currentArcOkFailedCountLimit,
            TextView currentBypassBreakaway, TextView currentCutGForce,
            TextView currentCutSpeedMax, TextView currentCutSpeedMaxStarting,
            TextView currentCuttingVoltageCutoff, TextView currentDelayForRefire,
            TextView currentDelayHomeZ, TextView currentDelaySurfaceZ,
            TextView currentDutyCycleCoolOff, TextView currentDutyCycleCutOff,
            TextView currentDutyCycleUpdateTimer, TextView currentEngraverInstalled,
            TextView currentEngraverOffsetX, TextView currentEngraverOffsetY,
            TextView currentGantryLengthStepsX, TextView currentGantryLengthStepsY,
            TextView currentGantryLengthStepsZ, TextView currentHomeSpeedMax,
            TextView currentInterruptNormalZ, TextView currentInterruptThcZ,
            TextView currentLaserInstalled, TextView currentMachineId,
            TextView currentMachineModeValue, TextView currentMachineSize,
            TextView currentMachineType, TextView currentMisterInstalled,
            TextView currentMmPerStepX, TextView currentMmPerStepY, TextView currentMmPerStepZ,
            TextView currentPedalInstalled, TextView currentPenInstalled,
            TextView currentPinTriggeredSurface, TextView currentPinTriggeredX,
            TextView currentPinTriggeredY, TextView currentPinTriggeredZ,
            TextView currentPipeCutterGantryLength, TextView currentPipeCutterInstalled,
            TextView currentPipeCutterMmPerStep, TextView currentPipeCutterPinTriggered,
            TextView currentPipeCutterPositiveRotation, TextView currentPipeCutterStepsPerMm,
            TextView currentPipeDriftRatio, TextView currentPlasmaId, TextView currentPlungeModeZ,
            TextView currentPositiveRotationX, TextView currentPositiveRotationY,
            TextView currentPositiveRotationZ, TextView currentRightOffsetY,
            TextView currentStepsPerMmX, TextView currentStepsPerMmY, TextView currentStepsPerMmZ,
            TextView currentTipCount, TextView currentTorchId, TextView currentTravelGForce,
            TextView currentTravelSpeedMax, TextView currentTravelSpeedMaxStarting,
            TextView currentWelderInstalled, TextView currentZAxisInfo,
            TextView currentZDiagnostic, TextView editAccelerationMode, TextView editArcOkCutOff,
            TextView editArcOkFailedCountLimit, TextView editBypassBreakaway,
            TextView editCutGForce, TextView editCutSpeedMax, TextView editCutSpeedMaxStarting,
            TextView editCuttingVoltageCutoff, TextView editDelayForRefire,
            TextView editDelayHomeZ, TextView editDelaySurfaceZ, TextView editDutyCycleCoolOff,
            TextView editDutyCycleCutOff, TextView editDutyCycleUpdateTimer,
            TextView editEngraverInstalled, TextView editEngraverOffsetX,
            TextView editEngraverOffsetY, TextView editGantryLengthStepsX,
            TextView editGantryLengthStepsY, TextView editGantryLengthStepsZ,
            TextView editHomeSpeedMax, TextView editInterruptNormalZ, TextView editInterruptThcZ,
            TextView editLaserInstalled, TextView editMachineModeValue,
            TextView editMisterInstalled, TextView editMmPerStepX, TextView editMmPerStepY,
            TextView editMmPerStepZ, TextView editPedalInstalled, TextView editPenInstalled,
            TextView editPinTriggeredSurface, TextView editPinTriggeredX,
            TextView editPinTriggeredY, TextView editPinTriggeredZ,
            TextView editPipeCutterGantryLength, TextView editPipeCutterInstalled,
            TextView editPipeCutterMmPerStep, TextView editPipeCutterPinTriggered,
            TextView editPipeCutterPositiveRotation, TextView editPipeCutterStepsPerMm,
            TextView editPipeDriftRatio, TextView editPlasmaId, TextView editPlungeModeZ,
            TextView editPositiveRotationX, TextView editPositiveRotationY,
            TextView editPositiveRotationZ, TextView editRightOffsetY, TextView editStepsPerMmX,
            TextView editStepsPerMmY, TextView editStepsPerMmZ, TextView editTipCount,
            TextView editTorchId, TextView editTravelGForce, TextView editTravelSpeedMax,
            TextView editTravelSpeedMaxStarting, TextView editWelderInstalled,
            TextView editZDiagnostic, ConstraintLayout lowerSection, SwitchMaterial profileSwitch,
            Group tableOnlySection, TextView textMachineSize, TextView textMachineType) {
        // One-to-one assignments with no validation, because bind guarantees every argument is
        // non-null before this runs.
        this.rootView = rootView;
        this.buttonCalibrateAxis1 = buttonCalibrateAxis1;
        this.buttonCalibrateAxis2 = buttonCalibrateAxis2;
        this.buttonEep = buttonEep;
        this.buttonMachineSizeNext = buttonMachineSizeNext;
        this.buttonMachineSizePrevious = buttonMachineSizePrevious;
        this.buttonMachineTypeNext = buttonMachineTypeNext;
        this.buttonMachineTypePrevious = buttonMachineTypePrevious;
        this.buttonRr = buttonRr;
        this.buttonSave = buttonSave;
        this.currentAccelerationMode = currentAccelerationMode;
        this.currentAccelerationType = currentAccelerationType;
        this.currentArcOkCutOff = currentArcOkCutOff;
        this.currentArcOkFailedCountLimit = currentArcOkFailedCountLimit;
        this.currentBypassBreakaway = currentBypassBreakaway;
        this.currentCutGForce = currentCutGForce;
        this.currentCutSpeedMax = currentCutSpeedMax;
        this.currentCutSpeedMaxStarting = currentCutSpeedMaxStarting;
        this.currentCuttingVoltageCutoff = currentCuttingVoltageCutoff;
        this.currentDelayForRefire = currentDelayForRefire;
        this.currentDelayHomeZ = currentDelayHomeZ;
        this.currentDelaySurfaceZ = currentDelaySurfaceZ;
        this.currentDutyCycleCoolOff = currentDutyCycleCoolOff;
        this.currentDutyCycleCutOff = currentDutyCycleCutOff;
        this.currentDutyCycleUpdateTimer = currentDutyCycleUpdateTimer;
        this.currentEngraverInstalled = currentEngraverInstalled;
        this.currentEngraverOffsetX = currentEngraverOffsetX;
        this.currentEngraverOffsetY = currentEngraverOffsetY;
        this.currentGantryLengthStepsX = currentGantryLengthStepsX;
        this.currentGantryLengthStepsY = currentGantryLengthStepsY;
        this.currentGantryLengthStepsZ = currentGantryLengthStepsZ;
        this.currentHomeSpeedMax = currentHomeSpeedMax;
        this.currentInterruptNormalZ = currentInterruptNormalZ;
        this.currentInterruptThcZ = currentInterruptThcZ;
        this.currentLaserInstalled = currentLaserInstalled;
        this.currentMachineId = currentMachineId;
        this.currentMachineModeValue = currentMachineModeValue;
        this.currentMachineSize = currentMachineSize;
        this.currentMachineType = currentMachineType;
        this.currentMisterInstalled = currentMisterInstalled;
        this.currentMmPerStepX = currentMmPerStepX;
        this.currentMmPerStepY = currentMmPerStepY;
        this.currentMmPerStepZ = currentMmPerStepZ;
        this.currentPedalInstalled = currentPedalInstalled;
        this.currentPenInstalled = currentPenInstalled;
        this.currentPinTriggeredSurface = currentPinTriggeredSurface;
        this.currentPinTriggeredX = currentPinTriggeredX;
        this.currentPinTriggeredY = currentPinTriggeredY;
        this.currentPinTriggeredZ = currentPinTriggeredZ;
        this.currentPipeCutterGantryLength = currentPipeCutterGantryLength;
        this.currentPipeCutterInstalled = currentPipeCutterInstalled;
        this.currentPipeCutterMmPerStep = currentPipeCutterMmPerStep;
        this.currentPipeCutterPinTriggered = currentPipeCutterPinTriggered;
        this.currentPipeCutterPositiveRotation = currentPipeCutterPositiveRotation;
        this.currentPipeCutterStepsPerMm = currentPipeCutterStepsPerMm;
        this.currentPipeDriftRatio = currentPipeDriftRatio;
        this.currentPlasmaId = currentPlasmaId;
        this.currentPlungeModeZ = currentPlungeModeZ;
        this.currentPositiveRotationX = currentPositiveRotationX;
        this.currentPositiveRotationY = currentPositiveRotationY;
        this.currentPositiveRotationZ = currentPositiveRotationZ;
        this.currentRightOffsetY = currentRightOffsetY;
        this.currentStepsPerMmX = currentStepsPerMmX;
        this.currentStepsPerMmY = currentStepsPerMmY;
        this.currentStepsPerMmZ = currentStepsPerMmZ;
        this.currentTipCount = currentTipCount;
        this.currentTorchId = currentTorchId;
        this.currentTravelGForce = currentTravelGForce;
        this.currentTravelSpeedMax = currentTravelSpeedMax;
        this.currentTravelSpeedMaxStarting = currentTravelSpeedMaxStarting;
        this.currentWelderInstalled = currentWelderInstalled;
        this.currentZAxisInfo = currentZAxisInfo;
        this.currentZDiagnostic = currentZDiagnostic;
        // The order of these assignments has no effect, since no field depends on another.
        this.editAccelerationMode = editAccelerationMode;
        this.editArcOkCutOff = editArcOkCutOff;
        this.editArcOkFailedCountLimit = editArcOkFailedCountLimit;
        this.editBypassBreakaway = editBypassBreakaway;
        this.editCutGForce = editCutGForce;
        this.editCutSpeedMax = editCutSpeedMax;
        this.editCutSpeedMaxStarting = editCutSpeedMaxStarting;
        this.editCuttingVoltageCutoff = editCuttingVoltageCutoff;
        this.editDelayForRefire = editDelayForRefire;
        this.editDelayHomeZ = editDelayHomeZ;
        this.editDelaySurfaceZ = editDelaySurfaceZ;
        this.editDutyCycleCoolOff = editDutyCycleCoolOff;
        this.editDutyCycleCutOff = editDutyCycleCutOff;
        this.editDutyCycleUpdateTimer = editDutyCycleUpdateTimer;
        this.editEngraverInstalled = editEngraverInstalled;
        this.editEngraverOffsetX = editEngraverOffsetX;
        this.editEngraverOffsetY = editEngraverOffsetY;
        this.editGantryLengthStepsX = editGantryLengthStepsX;
        this.editGantryLengthStepsY = editGantryLengthStepsY;
        this.editGantryLengthStepsZ = editGantryLengthStepsZ;
        this.editHomeSpeedMax = editHomeSpeedMax;
        this.editInterruptNormalZ = editInterruptNormalZ;
        this.editInterruptThcZ = editInterruptThcZ;
        this.editLaserInstalled = editLaserInstalled;
        this.editMachineModeValue = editMachineModeValue;
        this.editMisterInstalled = editMisterInstalled;
        this.editMmPerStepX = editMmPerStepX;
        this.editMmPerStepY = editMmPerStepY;
        this.editMmPerStepZ = editMmPerStepZ;
        this.editPedalInstalled = editPedalInstalled;
        this.editPenInstalled = editPenInstalled;
        this.editPinTriggeredSurface = editPinTriggeredSurface;
        this.editPinTriggeredX = editPinTriggeredX;
        this.editPinTriggeredY = editPinTriggeredY;
        this.editPinTriggeredZ = editPinTriggeredZ;
        this.editPipeCutterGantryLength = editPipeCutterGantryLength;
        this.editPipeCutterInstalled = editPipeCutterInstalled;
        this.editPipeCutterMmPerStep = editPipeCutterMmPerStep;
        this.editPipeCutterPinTriggered = editPipeCutterPinTriggered;
        this.editPipeCutterPositiveRotation = editPipeCutterPositiveRotation;
        this.editPipeCutterStepsPerMm = editPipeCutterStepsPerMm;
        this.editPipeDriftRatio = editPipeDriftRatio;
        this.editPlasmaId = editPlasmaId;
        this.editPlungeModeZ = editPlungeModeZ;
        this.editPositiveRotationX = editPositiveRotationX;
        this.editPositiveRotationY = editPositiveRotationY;
        this.editPositiveRotationZ = editPositiveRotationZ;
        this.editRightOffsetY = editRightOffsetY;
        this.editStepsPerMmX = editStepsPerMmX;
        this.editStepsPerMmY = editStepsPerMmY;
        this.editStepsPerMmZ = editStepsPerMmZ;
        this.editTipCount = editTipCount;
        this.editTorchId = editTorchId;
        this.editTravelGForce = editTravelGForce;
        this.editTravelSpeedMax = editTravelSpeedMax;
        this.editTravelSpeedMaxStarting = editTravelSpeedMaxStarting;
        this.editWelderInstalled = editWelderInstalled;
        this.editZDiagnostic = editZDiagnostic;
        // The last five fields cover the container, switch, group and labels that belong to
        // neither settings column.
        this.lowerSection = lowerSection;
        this.profileSwitch = profileSwitch;
        this.tableOnlySection = tableOnlySection;
        this.textMachineSize = textMachineSize;
        this.textMachineType = textMachineType;
    }

    /**
     * Returns the ScrollView passed to bind. After inflate with attachToParent false, the caller
     * still has to attach it.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Creates the settings layout with the given inflater and binds it. parent may be null only
     * when attachToParent is false, because the attach step calls parent.addView.
     */
    public static FragmentMachineSettingsBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root instead of parent, so bind receives
        // the ScrollView; parent, when non-null, still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_machine_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional attach, so a failed lookup throws while the root stays
        // added to parent.
        return bind(root);
    }

    /**
     * Accepts any View but needs a ScrollView root containing all 135 ids. It returns a complete
     * binding, throws NullPointerException for the first absent id, or throws ClassCastException
     * when a found view or the root has an unexpected type.
     */
    public static FragmentMachineSettingsBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // Every failed check breaks out of this block and skips the single return at its end.
        // Control then reaches the throw with id still set to the view being sought.
        missingId: {
            // Setting id before each lookup is what lets the throw report the right view. If an
            // assignment came after its lookup, a failure would report the previous view's id.
            id = R.id.buttonCalibrateAxis1;
            // A view found under this id that is not a Button fails the cast with
            // ClassCastException rather than being treated as missing.
            Button buttonCalibrateAxis1 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCalibrateAxis1 == null) {
                break missingId;
            }

            id = R.id.buttonCalibrateAxis2;
            Button buttonCalibrateAxis2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCalibrateAxis2 == null) {
                break missingId;
            }

            id = R.id.buttonEep;
            Button buttonEep = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonEep == null) {
                break missingId;
            }

            id = R.id.buttonMachineSizeNext;
            Button buttonMachineSizeNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonMachineSizeNext == null) {
                break missingId;
            }

            id = R.id.buttonMachineSizePrevious;
            Button buttonMachineSizePrevious = (Button) ViewBindings.findChildViewById(rootView,
                    id);
            if (buttonMachineSizePrevious == null) {
                break missingId;
            }

            id = R.id.buttonMachineTypeNext;
            Button buttonMachineTypeNext = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonMachineTypeNext == null) {
                break missingId;
            }

            id = R.id.buttonMachineTypePrevious;
            Button buttonMachineTypePrevious = (Button) ViewBindings.findChildViewById(rootView,
                    id);
            if (buttonMachineTypePrevious == null) {
                break missingId;
            }

            id = R.id.buttonRr;
            Button buttonRr = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonRr == null) {
                break missingId;
            }

            id = R.id.buttonSave;
            Button buttonSave = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonSave == null) {
                break missingId;
            }

            // The current* lookups start here. Each expects a TextView or subclass, so a layout
            // that uses EditText for one of these still binds.
            id = R.id.currentAccelerationMode;
            TextView currentAccelerationMode = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentAccelerationMode == null) {
                break missingId;
            }

            id = R.id.currentAccelerationType;
            TextView currentAccelerationType = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentAccelerationType == null) {
                break missingId;
            }

            id = R.id.currentArcOkCutOff;
            TextView currentArcOkCutOff = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentArcOkCutOff == null) {
                break missingId;
            }

            id = R.id.currentArcOkFailedCountLimit;
            TextView currentArcOkFailedCountLimit = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentArcOkFailedCountLimit == null) {
                break missingId;
            }

            id = R.id.currentBypassBreakaway;
            TextView currentBypassBreakaway = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentBypassBreakaway == null) {
                break missingId;
            }

            id = R.id.currentCutGForce;
            TextView currentCutGForce = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentCutGForce == null) {
                break missingId;
            }

            id = R.id.currentCutSpeedMax;
            TextView currentCutSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentCutSpeedMax == null) {
                break missingId;
            }

            id = R.id.currentCutSpeedMaxStarting;
            TextView currentCutSpeedMaxStarting = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentCutSpeedMaxStarting == null) {
                break missingId;
            }

            id = R.id.currentCuttingVoltageCutoff;
            TextView currentCuttingVoltageCutoff = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentCuttingVoltageCutoff == null) {
                break missingId;
            }

            id = R.id.currentDelayForRefire;
            TextView currentDelayForRefire = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentDelayForRefire == null) {
                break missingId;
            }

            id = R.id.currentDelayHomeZ;
            TextView currentDelayHomeZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentDelayHomeZ == null) {
                break missingId;
            }

            id = R.id.currentDelaySurfaceZ;
            TextView currentDelaySurfaceZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentDelaySurfaceZ == null) {
                break missingId;
            }

            id = R.id.currentDutyCycleCoolOff;
            TextView currentDutyCycleCoolOff = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentDutyCycleCoolOff == null) {
                break missingId;
            }

            id = R.id.currentDutyCycleCutOff;
            TextView currentDutyCycleCutOff = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentDutyCycleCutOff == null) {
                break missingId;
            }

            id = R.id.currentDutyCycleUpdateTimer;
            TextView currentDutyCycleUpdateTimer = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentDutyCycleUpdateTimer == null) {
                break missingId;
            }

            id = R.id.currentEngraverInstalled;
            TextView currentEngraverInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentEngraverInstalled == null) {
                break missingId;
            }

            id = R.id.currentEngraverOffsetX;
            TextView currentEngraverOffsetX = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentEngraverOffsetX == null) {
                break missingId;
            }

            id = R.id.currentEngraverOffsetY;
            TextView currentEngraverOffsetY = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentEngraverOffsetY == null) {
                break missingId;
            }

            id = R.id.currentGantryLengthStepsX;
            TextView currentGantryLengthStepsX = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentGantryLengthStepsX == null) {
                break missingId;
            }

            id = R.id.currentGantryLengthStepsY;
            TextView currentGantryLengthStepsY = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentGantryLengthStepsY == null) {
                break missingId;
            }

            id = R.id.currentGantryLengthStepsZ;
            TextView currentGantryLengthStepsZ = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentGantryLengthStepsZ == null) {
                break missingId;
            }

            id = R.id.currentHomeSpeedMax;
            TextView currentHomeSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentHomeSpeedMax == null) {
                break missingId;
            }

            id = R.id.currentInterruptNormalZ;
            TextView currentInterruptNormalZ = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentInterruptNormalZ == null) {
                break missingId;
            }

            id = R.id.currentInterruptThcZ;
            TextView currentInterruptThcZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentInterruptThcZ == null) {
                break missingId;
            }

            id = R.id.currentLaserInstalled;
            TextView currentLaserInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentLaserInstalled == null) {
                break missingId;
            }

            // currentMachineId is looked up only in the current column; no editMachineId is sought
            // later in this method.
            id = R.id.currentMachineId;
            TextView currentMachineId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMachineId == null) {
                break missingId;
            }

            id = R.id.currentMachineModeValue;
            TextView currentMachineModeValue = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentMachineModeValue == null) {
                break missingId;
            }

            // currentMachineSize and currentMachineType are required here, and textMachineSize and
            // textMachineType are also looked up near the end, so a layout must define both pairs.
            id = R.id.currentMachineSize;
            TextView currentMachineSize = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMachineSize == null) {
                break missingId;
            }

            id = R.id.currentMachineType;
            TextView currentMachineType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMachineType == null) {
                break missingId;
            }

            id = R.id.currentMisterInstalled;
            TextView currentMisterInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentMisterInstalled == null) {
                break missingId;
            }

            id = R.id.currentMmPerStepX;
            TextView currentMmPerStepX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMmPerStepX == null) {
                break missingId;
            }

            id = R.id.currentMmPerStepY;
            TextView currentMmPerStepY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMmPerStepY == null) {
                break missingId;
            }

            id = R.id.currentMmPerStepZ;
            TextView currentMmPerStepZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentMmPerStepZ == null) {
                break missingId;
            }

            id = R.id.currentPedalInstalled;
            TextView currentPedalInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPedalInstalled == null) {
                break missingId;
            }

            id = R.id.currentPenInstalled;
            TextView currentPenInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPenInstalled == null) {
                break missingId;
            }

            id = R.id.currentPinTriggeredSurface;
            TextView currentPinTriggeredSurface = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPinTriggeredSurface == null) {
                break missingId;
            }

            id = R.id.currentPinTriggeredX;
            TextView currentPinTriggeredX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPinTriggeredX == null) {
                break missingId;
            }

            id = R.id.currentPinTriggeredY;
            TextView currentPinTriggeredY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPinTriggeredY == null) {
                break missingId;
            }

            id = R.id.currentPinTriggeredZ;
            TextView currentPinTriggeredZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPinTriggeredZ == null) {
                break missingId;
            }

            // The six pipe-cutter current* views follow. They are as mandatory as the rest, so a
            // layout without these rows fails here instead of binding with nulls.
            id = R.id.currentPipeCutterGantryLength;
            TextView currentPipeCutterGantryLength = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterGantryLength == null) {
                break missingId;
            }

            id = R.id.currentPipeCutterInstalled;
            TextView currentPipeCutterInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterInstalled == null) {
                break missingId;
            }

            id = R.id.currentPipeCutterMmPerStep;
            TextView currentPipeCutterMmPerStep = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterMmPerStep == null) {
                break missingId;
            }

            id = R.id.currentPipeCutterPinTriggered;
            TextView currentPipeCutterPinTriggered = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterPinTriggered == null) {
                break missingId;
            }

            id = R.id.currentPipeCutterPositiveRotation;
            TextView currentPipeCutterPositiveRotation = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterPositiveRotation == null) {
                break missingId;
            }

            id = R.id.currentPipeCutterStepsPerMm;
            TextView currentPipeCutterStepsPerMm = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeCutterStepsPerMm == null) {
                break missingId;
            }

            id = R.id.currentPipeDriftRatio;
            TextView currentPipeDriftRatio = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPipeDriftRatio == null) {
                break missingId;
            }

            id = R.id.currentPlasmaId;
            TextView currentPlasmaId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPlasmaId == null) {
                break missingId;
            }

            id = R.id.currentPlungeModeZ;
            TextView currentPlungeModeZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentPlungeModeZ == null) {
                break missingId;
            }

            id = R.id.currentPositiveRotationX;
            TextView currentPositiveRotationX = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPositiveRotationX == null) {
                break missingId;
            }

            id = R.id.currentPositiveRotationY;
            TextView currentPositiveRotationY = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPositiveRotationY == null) {
                break missingId;
            }

            id = R.id.currentPositiveRotationZ;
            TextView currentPositiveRotationZ = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentPositiveRotationZ == null) {
                break missingId;
            }

            id = R.id.currentRightOffsetY;
            TextView currentRightOffsetY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentRightOffsetY == null) {
                break missingId;
            }

            id = R.id.currentStepsPerMmX;
            TextView currentStepsPerMmX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentStepsPerMmX == null) {
                break missingId;
            }

            id = R.id.currentStepsPerMmY;
            TextView currentStepsPerMmY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentStepsPerMmY == null) {
                break missingId;
            }

            id = R.id.currentStepsPerMmZ;
            TextView currentStepsPerMmZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentStepsPerMmZ == null) {
                break missingId;
            }

            id = R.id.currentTipCount;
            TextView currentTipCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentTipCount == null) {
                break missingId;
            }

            id = R.id.currentTorchId;
            TextView currentTorchId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentTorchId == null) {
                break missingId;
            }

            id = R.id.currentTravelGForce;
            TextView currentTravelGForce = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentTravelGForce == null) {
                break missingId;
            }

            id = R.id.currentTravelSpeedMax;
            TextView currentTravelSpeedMax = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentTravelSpeedMax == null) {
                break missingId;
            }

            id = R.id.currentTravelSpeedMaxStarting;
            TextView currentTravelSpeedMaxStarting = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentTravelSpeedMaxStarting == null) {
                break missingId;
            }

            id = R.id.currentWelderInstalled;
            TextView currentWelderInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (currentWelderInstalled == null) {
                break missingId;
            }

            // currentZAxisInfo is the last current* entry without an edit* partner; the edit*
            // lookups begin after currentZDiagnostic.
            id = R.id.currentZAxisInfo;
            TextView currentZAxisInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentZAxisInfo == null) {
                break missingId;
            }

            id = R.id.currentZDiagnostic;
            TextView currentZDiagnostic = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentZDiagnostic == null) {
                break missingId;
            }

            // The edit* lookups start here, again cast to TextView. A failure from this point on
            // discards all current* views found so far, since nothing is returned until every
            // lookup passes.
            id = R.id.editAccelerationMode;
            TextView editAccelerationMode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editAccelerationMode == null) {
                break missingId;
            }

            id = R.id.editArcOkCutOff;
            TextView editArcOkCutOff = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editArcOkCutOff == null) {
                break missingId;
            }

            id = R.id.editArcOkFailedCountLimit;
            TextView editArcOkFailedCountLimit = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editArcOkFailedCountLimit == null) {
                break missingId;
            }

            id = R.id.editBypassBreakaway;
            TextView editBypassBreakaway = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editBypassBreakaway == null) {
                break missingId;
            }

            id = R.id.editCutGForce;
            TextView editCutGForce = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editCutGForce == null) {
                break missingId;
            }

            id = R.id.editCutSpeedMax;
            TextView editCutSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editCutSpeedMax == null) {
                break missingId;
            }

            id = R.id.editCutSpeedMaxStarting;
            TextView editCutSpeedMaxStarting = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editCutSpeedMaxStarting == null) {
                break missingId;
            }

            id = R.id.editCuttingVoltageCutoff;
            TextView editCuttingVoltageCutoff = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editCuttingVoltageCutoff == null) {
                break missingId;
            }

            id = R.id.editDelayForRefire;
            TextView editDelayForRefire = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editDelayForRefire == null) {
                break missingId;
            }

            id = R.id.editDelayHomeZ;
            TextView editDelayHomeZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editDelayHomeZ == null) {
                break missingId;
            }

            id = R.id.editDelaySurfaceZ;
            TextView editDelaySurfaceZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editDelaySurfaceZ == null) {
                break missingId;
            }

            id = R.id.editDutyCycleCoolOff;
            TextView editDutyCycleCoolOff = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editDutyCycleCoolOff == null) {
                break missingId;
            }

            id = R.id.editDutyCycleCutOff;
            TextView editDutyCycleCutOff = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editDutyCycleCutOff == null) {
                break missingId;
            }

            id = R.id.editDutyCycleUpdateTimer;
            TextView editDutyCycleUpdateTimer = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editDutyCycleUpdateTimer == null) {
                break missingId;
            }

            id = R.id.editEngraverInstalled;
            TextView editEngraverInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editEngraverInstalled == null) {
                break missingId;
            }

            id = R.id.editEngraverOffsetX;
            TextView editEngraverOffsetX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editEngraverOffsetX == null) {
                break missingId;
            }

            id = R.id.editEngraverOffsetY;
            TextView editEngraverOffsetY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editEngraverOffsetY == null) {
                break missingId;
            }

            id = R.id.editGantryLengthStepsX;
            TextView editGantryLengthStepsX = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editGantryLengthStepsX == null) {
                break missingId;
            }

            id = R.id.editGantryLengthStepsY;
            TextView editGantryLengthStepsY = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editGantryLengthStepsY == null) {
                break missingId;
            }

            id = R.id.editGantryLengthStepsZ;
            TextView editGantryLengthStepsZ = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editGantryLengthStepsZ == null) {
                break missingId;
            }

            id = R.id.editHomeSpeedMax;
            TextView editHomeSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editHomeSpeedMax == null) {
                break missingId;
            }

            id = R.id.editInterruptNormalZ;
            TextView editInterruptNormalZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editInterruptNormalZ == null) {
                break missingId;
            }

            id = R.id.editInterruptThcZ;
            TextView editInterruptThcZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editInterruptThcZ == null) {
                break missingId;
            }

            id = R.id.editLaserInstalled;
            TextView editLaserInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editLaserInstalled == null) {
                break missingId;
            }

            id = R.id.editMachineModeValue;
            TextView editMachineModeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editMachineModeValue == null) {
                break missingId;
            }

            id = R.id.editMisterInstalled;
            TextView editMisterInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editMisterInstalled == null) {
                break missingId;
            }

            id = R.id.editMmPerStepX;
            TextView editMmPerStepX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editMmPerStepX == null) {
                break missingId;
            }

            id = R.id.editMmPerStepY;
            TextView editMmPerStepY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editMmPerStepY == null) {
                break missingId;
            }

            id = R.id.editMmPerStepZ;
            TextView editMmPerStepZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editMmPerStepZ == null) {
                break missingId;
            }

            id = R.id.editPedalInstalled;
            TextView editPedalInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPedalInstalled == null) {
                break missingId;
            }

            id = R.id.editPenInstalled;
            TextView editPenInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPenInstalled == null) {
                break missingId;
            }

            id = R.id.editPinTriggeredSurface;
            TextView editPinTriggeredSurface = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPinTriggeredSurface == null) {
                break missingId;
            }

            id = R.id.editPinTriggeredX;
            TextView editPinTriggeredX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPinTriggeredX == null) {
                break missingId;
            }

            id = R.id.editPinTriggeredY;
            TextView editPinTriggeredY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPinTriggeredY == null) {
                break missingId;
            }

            id = R.id.editPinTriggeredZ;
            TextView editPinTriggeredZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPinTriggeredZ == null) {
                break missingId;
            }

            // As in the current column, all six pipe-cutter edit* views are mandatory.
            id = R.id.editPipeCutterGantryLength;
            TextView editPipeCutterGantryLength = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterGantryLength == null) {
                break missingId;
            }

            id = R.id.editPipeCutterInstalled;
            TextView editPipeCutterInstalled = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterInstalled == null) {
                break missingId;
            }

            id = R.id.editPipeCutterMmPerStep;
            TextView editPipeCutterMmPerStep = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterMmPerStep == null) {
                break missingId;
            }

            id = R.id.editPipeCutterPinTriggered;
            TextView editPipeCutterPinTriggered = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterPinTriggered == null) {
                break missingId;
            }

            id = R.id.editPipeCutterPositiveRotation;
            TextView editPipeCutterPositiveRotation = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterPositiveRotation == null) {
                break missingId;
            }

            id = R.id.editPipeCutterStepsPerMm;
            TextView editPipeCutterStepsPerMm = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPipeCutterStepsPerMm == null) {
                break missingId;
            }

            id = R.id.editPipeDriftRatio;
            TextView editPipeDriftRatio = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPipeDriftRatio == null) {
                break missingId;
            }

            id = R.id.editPlasmaId;
            TextView editPlasmaId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPlasmaId == null) {
                break missingId;
            }

            id = R.id.editPlungeModeZ;
            TextView editPlungeModeZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editPlungeModeZ == null) {
                break missingId;
            }

            id = R.id.editPositiveRotationX;
            TextView editPositiveRotationX = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPositiveRotationX == null) {
                break missingId;
            }

            id = R.id.editPositiveRotationY;
            TextView editPositiveRotationY = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPositiveRotationY == null) {
                break missingId;
            }

            id = R.id.editPositiveRotationZ;
            TextView editPositiveRotationZ = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editPositiveRotationZ == null) {
                break missingId;
            }

            id = R.id.editRightOffsetY;
            TextView editRightOffsetY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editRightOffsetY == null) {
                break missingId;
            }

            id = R.id.editStepsPerMmX;
            TextView editStepsPerMmX = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editStepsPerMmX == null) {
                break missingId;
            }

            id = R.id.editStepsPerMmY;
            TextView editStepsPerMmY = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editStepsPerMmY == null) {
                break missingId;
            }

            id = R.id.editStepsPerMmZ;
            TextView editStepsPerMmZ = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editStepsPerMmZ == null) {
                break missingId;
            }

            id = R.id.editTipCount;
            TextView editTipCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editTipCount == null) {
                break missingId;
            }

            id = R.id.editTorchId;
            TextView editTorchId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editTorchId == null) {
                break missingId;
            }

            id = R.id.editTravelGForce;
            TextView editTravelGForce = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editTravelGForce == null) {
                break missingId;
            }

            id = R.id.editTravelSpeedMax;
            TextView editTravelSpeedMax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editTravelSpeedMax == null) {
                break missingId;
            }

            id = R.id.editTravelSpeedMaxStarting;
            TextView editTravelSpeedMaxStarting = (TextView) ViewBindings.findChildViewById(rootView,
                    id);
            if (editTravelSpeedMaxStarting == null) {
                break missingId;
            }

            id = R.id.editWelderInstalled;
            TextView editWelderInstalled = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editWelderInstalled == null) {
                break missingId;
            }

            // editZDiagnostic ends the edit column; no editZAxisInfo is looked up.
            id = R.id.editZDiagnostic;
            TextView editZDiagnostic = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editZDiagnostic == null) {
                break missingId;
            }

            // This must be a ConstraintLayout. Views nested inside it were reachable by the
            // earlier lookups, because the search descends through the whole tree below the root.
            id = R.id.lowerSection;
            ConstraintLayout lowerSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
                    id);
            if (lowerSection == null) {
                break missingId;
            }

            // The cast requires SwitchMaterial or a subclass, so a plain SwitchCompat or platform
            // Switch with this id throws ClassCastException.
            id = R.id.profileSwitch;
            SwitchMaterial profileSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView,
                    id);
            if (profileSwitch == null) {
                break missingId;
            }

            // Group extends View, so the lookup finds it like any widget even though it is never
            // drawn.
            id = R.id.tableOnlySection;
            Group tableOnlySection = (Group) ViewBindings.findChildViewById(rootView, id);
            if (tableOnlySection == null) {
                break missingId;
            }

            id = R.id.textMachineSize;
            TextView textMachineSize = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textMachineSize == null) {
                break missingId;
            }

            // Last lookup; control reaches the return only when this one also passes.
            id = R.id.textMachineType;
            TextView textMachineType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textMachineType == null) {
                break missingId;
            }

            // The root is cast to ScrollView here, after all lookups. The arguments must follow
            // the constructor's parameter order exactly, and the compiler checks that order only
            // by type.
            return new FragmentMachineSettingsBinding((ScrollView) rootView, buttonCalibrateAxis1,
                    buttonCalibrateAxis2, buttonEep, buttonMachineSizeNext,
                    buttonMachineSizePrevious, buttonMachineTypeNext, buttonMachineTypePrevious,
                    buttonRr, buttonSave, currentAccelerationMode, currentAccelerationType,
                    currentArcOkCutOff, currentArcOkFailedCountLimit, currentBypassBreakaway,
                    currentCutGForce, currentCutSpeedMax, currentCutSpeedMaxStarting,
                    currentCuttingVoltageCutoff, currentDelayForRefire, currentDelayHomeZ,
                    currentDelaySurfaceZ, currentDutyCycleCoolOff, currentDutyCycleCutOff,
                    currentDutyCycleUpdateTimer, currentEngraverInstalled, currentEngraverOffsetX,
                    currentEngraverOffsetY, currentGantryLengthStepsX, currentGantryLengthStepsY,
                    currentGantryLengthStepsZ, currentHomeSpeedMax, currentInterruptNormalZ,
                    currentInterruptThcZ, currentLaserInstalled, currentMachineId,
                    currentMachineModeValue, currentMachineSize, currentMachineType,
                    currentMisterInstalled, currentMmPerStepX, currentMmPerStepY,
                    currentMmPerStepZ, currentPedalInstalled, currentPenInstalled,
                    currentPinTriggeredSurface, currentPinTriggeredX, currentPinTriggeredY,
                    currentPinTriggeredZ, currentPipeCutterGantryLength,
                    currentPipeCutterInstalled, currentPipeCutterMmPerStep,
                    currentPipeCutterPinTriggered, currentPipeCutterPositiveRotation,
                    currentPipeCutterStepsPerMm, currentPipeDriftRatio, currentPlasmaId,
                    currentPlungeModeZ, currentPositiveRotationX, currentPositiveRotationY,
                    currentPositiveRotationZ, currentRightOffsetY, currentStepsPerMmX,
                    currentStepsPerMmY, currentStepsPerMmZ, currentTipCount, currentTorchId,
                    currentTravelGForce, currentTravelSpeedMax, currentTravelSpeedMaxStarting,
                    currentWelderInstalled, currentZAxisInfo, currentZDiagnostic,
                    editAccelerationMode, editArcOkCutOff, editArcOkFailedCountLimit,
                    editBypassBreakaway, editCutGForce, editCutSpeedMax, editCutSpeedMaxStarting,
                    editCuttingVoltageCutoff, editDelayForRefire, editDelayHomeZ,
                    editDelaySurfaceZ, editDutyCycleCoolOff, editDutyCycleCutOff,
                    editDutyCycleUpdateTimer, editEngraverInstalled, editEngraverOffsetX,
                    editEngraverOffsetY, editGantryLengthStepsX, editGantryLengthStepsY,
                    editGantryLengthStepsZ, editHomeSpeedMax, editInterruptNormalZ,
                    editInterruptThcZ, editLaserInstalled, editMachineModeValue,
                    editMisterInstalled, editMmPerStepX, editMmPerStepY, editMmPerStepZ,
                    editPedalInstalled, editPenInstalled, editPinTriggeredSurface,
                    editPinTriggeredX, editPinTriggeredY, editPinTriggeredZ,
                    editPipeCutterGantryLength, editPipeCutterInstalled, editPipeCutterMmPerStep,
                    editPipeCutterPinTriggered, editPipeCutterPositiveRotation,
                    editPipeCutterStepsPerMm, editPipeDriftRatio, editPlasmaId, editPlungeModeZ,
                    editPositiveRotationX, editPositiveRotationY, editPositiveRotationZ,
                    editRightOffsetY, editStepsPerMmX, editStepsPerMmY, editStepsPerMmZ,
                    editTipCount, editTorchId, editTravelGForce, editTravelSpeedMax,
                    editTravelSpeedMaxStarting, editWelderInstalled, editZDiagnostic, lowerSection,
                    profileSwitch, tableOnlySection, textMachineSize, textMachineType);
        }
        // Example: a layout with every view up to editPlasmaId but no editPlungeModeZ breaks out
        // with id equal to R.id.editPlungeModeZ. getResourceName turns that id into its
        // package:type/entry name, so the message ends in id/editPlungeModeZ, and any views
        // missing after it stay unreported until this one is added.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
