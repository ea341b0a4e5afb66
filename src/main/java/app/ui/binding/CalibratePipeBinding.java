/*
 * Gives typed access to the twenty-six child views of the pipe calibration layout: buttons,
 * labels, tool checkboxes, movement containers and ConstraintLayout groups. inflate builds the
 * tree from the layout resource, attaches it to the parent only on request, then calls bind. bind
 * looks up each child in a fixed order, stops at the first one absent, and only then passes them
 * all to the private constructor. A built instance therefore holds a non-null reference for every
 * field, and getRoot exposes the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_calibrate_pipe layout.
 *
 * Simple, focused binding class that eliminates findViewById() calls
 * and provides type-safe view access.
 */
public final class CalibratePipeBinding {

    /**
     * Each public field is final and set once; none is null on an instance, because bind checks
     * every lookup before calling the constructor.
     */
    public final Button backButton;
    public final TextView backTextView;
    public final TextView calibrateSubTitle;
    public final TextView calibrateTitle;
    public final ImageView congratulationImage;
    public final TextView diameterText;
    public final TextView diameterTitle;
    public final TextView diameterUnits;
    public final Button exitButton;
    public final TextView footerInchesPerStep;
    public final TextView footerXYSteps;
    /**
     * The four Group fields are ConstraintLayout helpers that apply their visibility to the views
     * they reference; they are child views themselves, so bind finds them by id like any other
     * view.
     */
    public final Group groupManualTool;
    public final Group groupPenTool;
    public final Group groupStep1;
    public final Group groupTorchTool;
    /**
     * infoImage is bound from the id imageView3, not an id of the same name, so renaming that id
     * in the layout means changing the lookup in bind.
     */
    public final ImageView infoImage;
    /**
     * The three tool selectors are typed as CheckBox, so a caller can read and set their checked
     * state directly; the layout must declare them as CheckBox or a subclass, or the cast in bind
     * fails.
     */
    public final CheckBox manualToolButton;
    public final TextView manualToolTextView;
    public final Button nextButton;
    public final TextView nextTextView;
    public final CheckBox penToolButton;
    public final TextView penToolTextView;
    /**
     * Both movement containers are FrameLayout views; bind casts them, so any other view type in
     * the layout throws ClassCastException.
     */
    public final FrameLayout sideMovementView;
    public final CheckBox torchToolButton;
    public final TextView torchToolTextView;
    public final FrameLayout upDownMovementView;

    /**
     * Top view of the inflated layout, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, and bind reaches this call only after all
     * twenty-six lookups have returned non-null views.
     */
    private CalibratePipeBinding(ConstraintLayout rootView, Button backButton,
            TextView backTextView, TextView calibrateSubTitle, TextView calibrateTitle,
            ImageView congratulationImage, TextView diameterText, TextView diameterTitle,
            TextView diameterUnits, Button exitButton, TextView footerInchesPerStep,
            TextView footerXYSteps, Group groupManualTool, Group groupPenTool, Group groupStep1,
            Group groupTorchTool, ImageView infoImage, CheckBox manualToolButton,
            TextView manualToolTextView, Button nextButton, TextView nextTextView,
            CheckBox penToolButton, TextView penToolTextView, FrameLayout sideMovementView,
            CheckBox torchToolButton, TextView torchToolTextView, FrameLayout upDownMovementView) {

        this.rootView = rootView;
        this.backButton = backButton;
        this.backTextView = backTextView;
        this.calibrateSubTitle = calibrateSubTitle;
        this.calibrateTitle = calibrateTitle;
        this.congratulationImage = congratulationImage;
        this.diameterText = diameterText;
        this.diameterTitle = diameterTitle;
        this.diameterUnits = diameterUnits;
        this.exitButton = exitButton;
        this.footerInchesPerStep = footerInchesPerStep;
        this.footerXYSteps = footerXYSteps;
        this.groupManualTool = groupManualTool;
        this.groupPenTool = groupPenTool;
        this.groupStep1 = groupStep1;
        this.groupTorchTool = groupTorchTool;
        this.infoImage = infoImage;
        this.manualToolButton = manualToolButton;
        this.manualToolTextView = manualToolTextView;
        this.nextButton = nextButton;
        this.nextTextView = nextTextView;
        this.penToolButton = penToolButton;
        this.penToolTextView = penToolTextView;
        this.sideMovementView = sideMovementView;
        this.torchToolButton = torchToolButton;
        this.torchToolTextView = torchToolTextView;
        this.upDownMovementView = upDownMovementView;
    }

    /**
     * Returns the same root each time; every bound field is a descendant of it.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so that parent only supplies suitable LayoutParams. The
     * view is added to parent by hand when attachToParent is true, so parent must be non-null then
     * and may be null otherwise.
     */
    public static CalibratePipeBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calibrate_pipe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in the parent before bind runs, so a missing child throws after the
        // attach has happened.
        return bind(root);
    }

    public static CalibratePipeBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // id is set just before each lookup, so when a null result breaks out of the block, id
        // still names that view. The order is fixed, so with several views absent only the first
        // is reported: if diameterText is absent, the lookups stop there and the later checks
        // never run.
        missingId: {
            id = R.id.backButton;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.backTextView;
            TextView backTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (backTextView == null) {
                break missingId;
            }

            id = R.id.calibrateSubTitle;
            TextView calibrateSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (calibrateSubTitle == null) {
                break missingId;
            }

            id = R.id.calibrateTitle;
            TextView calibrateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (calibrateTitle == null) {
                break missingId;
            }

            id = R.id.congratulationImage;
            ImageView congratulationImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (congratulationImage == null) {
                break missingId;
            }

            id = R.id.diameterText;
            TextView diameterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (diameterText == null) {
                break missingId;
            }

            id = R.id.diameterTitle;
            TextView diameterTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (diameterTitle == null) {
                break missingId;
            }

            id = R.id.diameterUnits;
            TextView diameterUnits = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (diameterUnits == null) {
                break missingId;
            }

            id = R.id.exitButton;
            Button exitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.footerInchesPerStep;
            TextView footerInchesPerStep = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerInchesPerStep == null) {
                break missingId;
            }

            id = R.id.footerXYSteps;
            TextView footerXYSteps = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerXYSteps == null) {
                break missingId;
            }

            // Group lookups are checked for null like the other views; a layout without these
            // groups fails here even though groups draw nothing.
            id = R.id.groupManualTool;
            Group groupManualTool = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupManualTool == null) {
                break missingId;
            }

            id = R.id.groupPenTool;
            Group groupPenTool = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupPenTool == null) {
                break missingId;
            }

            id = R.id.groupStep1;
            Group groupStep1 = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupStep1 == null) {
                break missingId;
            }

            id = R.id.groupTorchTool;
            Group groupTorchTool = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupTorchTool == null) {
                break missingId;
            }

            // A missing view here is reported under the name imageView3, not infoImage, because
            // the message is built from the resource id.
            id = R.id.imageView3;
            ImageView infoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (infoImage == null) {
                break missingId;
            }

            // The result is cast to CheckBox before the null check, so a view of the wrong type
            // throws ClassCastException instead of the missing-view error.
            id = R.id.manualToolButton;
            CheckBox manualToolButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (manualToolButton == null) {
                break missingId;
            }

            id = R.id.manualToolTextView;
            TextView manualToolTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (manualToolTextView == null) {
                break missingId;
            }

            id = R.id.nextButton;
            Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.nextTextView;
            TextView nextTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nextTextView == null) {
                break missingId;
            }

            id = R.id.penToolButton;
            CheckBox penToolButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (penToolButton == null) {
                break missingId;
            }

            id = R.id.penToolTextView;
            TextView penToolTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (penToolTextView == null) {
                break missingId;
            }

            id = R.id.sideMovementView;
            FrameLayout sideMovementView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (sideMovementView == null) {
                break missingId;
            }

            id = R.id.torchToolButton;
            CheckBox torchToolButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (torchToolButton == null) {
                break missingId;
            }

            id = R.id.torchToolTextView;
            TextView torchToolTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (torchToolTextView == null) {
                break missingId;
            }

            id = R.id.upDownMovementView;
            FrameLayout upDownMovementView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (upDownMovementView == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the root cast throws ClassCastException
            // if the layout's top element is not a ConstraintLayout.
            return new CalibratePipeBinding((ConstraintLayout) rootView, backButton, backTextView,
                    calibrateSubTitle, calibrateTitle, congratulationImage, diameterText, diameterTitle,
                    diameterUnits, exitButton, footerInchesPerStep, footerXYSteps, groupManualTool,
                    groupPenTool, groupStep1, groupTorchTool, infoImage, manualToolButton,
                    manualToolTextView, nextButton, nextTextView, penToolButton, penToolTextView,
                    sideMovementView, torchToolButton, torchToolTextView, upDownMovementView);
        }
        // A NullPointerException carries the package-qualified name of the first missing id;
        // getResourceName would throw Resources.NotFoundException instead if that id had no name.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
