/*
 * Gives typed access to the twenty child views of the torch height control calibration layout:
 * paired text fields and labels, set buttons and two Material switches. inflate builds the tree
 * from the layout resource, attaches it to the parent only when asked, then calls bind. bind finds
 * each child in a fixed order, stops at the first one absent, and calls the private constructor
 * only when every view was found. A built instance never holds a null field, and getRoot returns
 * the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_calibrate_t_h_c layout.
 *
 * Simple, focused binding class that eliminates findViewById() calls
 * and provides type-safe view access.
 */
public final class CalibrateTHCBinding {

    /**
     * The public final fields come in groups of an EditText for input, a TextView label and, for
     * most groups, a Button; all are set once, and none is null once bind has returned.
     */
    public final EditText arcOkCutOffEditText;
    public final TextView arcOkCutOffTextView;
    public final EditText arcOkTimerEditText;
    public final TextView arcOkTimerTextView;
    public final EditText cuttingVoltageCutOffEditText;
    public final Button cuttingVoltageCutOffSetButton;
    public final TextView cuttingVoltageCutOffTextView;
    /**
     * SwitchMaterial comes from the Material Components library, so that library must be on the
     * classpath, and the layout must declare these views as SwitchMaterial or a subclass for the
     * casts in bind to succeed.
     */
    public final SwitchMaterial diagnosticsSwitch;
    public final Button setButton;
    public final Button setTimerButton;
    public final Button setZTimerButton;
    /**
     * Bound from the id thc_view_group_visibility rather than an id matching the field name, so
     * renaming either side means updating the lookup in bind.
     */
    public final SwitchMaterial thcViewGroupSwitch;
    public final EditText zInterruptNormalEditText;
    public final Button zInterruptNormalSetButton;
    public final TextView zInterruptNormalTextView;
    public final EditText zInterruptTHCEditText;
    public final Button zInterruptTHCSetButton;
    public final TextView zInterruptTHCTextView;
    public final EditText zTimerEditText;
    public final TextView zTimerTextView;

    /**
     * Top view of the inflated layout, exposed through getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only entry point, and bind calls this only after all twenty lookups
     * returned non-null views.
     */
    private CalibrateTHCBinding(ConstraintLayout rootView, EditText arcOkCutOffEditText,
            TextView arcOkCutOffTextView, EditText arcOkTimerEditText, TextView arcOkTimerTextView,
            EditText cuttingVoltageCutOffEditText, Button cuttingVoltageCutOffSetButton,
            TextView cuttingVoltageCutOffTextView, SwitchMaterial diagnosticsSwitch,
            Button setButton, Button setTimerButton, Button setZTimerButton,
            SwitchMaterial thcViewGroupSwitch, EditText zInterruptNormalEditText,
            Button zInterruptNormalSetButton, TextView zInterruptNormalTextView,
            EditText zInterruptTHCEditText, Button zInterruptTHCSetButton,
            TextView zInterruptTHCTextView, EditText zTimerEditText, TextView zTimerTextView) {

        this.rootView = rootView;
        this.arcOkCutOffEditText = arcOkCutOffEditText;
        this.arcOkCutOffTextView = arcOkCutOffTextView;
        this.arcOkTimerEditText = arcOkTimerEditText;
        this.arcOkTimerTextView = arcOkTimerTextView;
        this.cuttingVoltageCutOffEditText = cuttingVoltageCutOffEditText;
        this.cuttingVoltageCutOffSetButton = cuttingVoltageCutOffSetButton;
        this.cuttingVoltageCutOffTextView = cuttingVoltageCutOffTextView;
        this.diagnosticsSwitch = diagnosticsSwitch;
        this.setButton = setButton;
        this.setTimerButton = setTimerButton;
        this.setZTimerButton = setZTimerButton;
        this.thcViewGroupSwitch = thcViewGroupSwitch;
        this.zInterruptNormalEditText = zInterruptNormalEditText;
        this.zInterruptNormalSetButton = zInterruptNormalSetButton;
        this.zInterruptNormalTextView = zInterruptNormalTextView;
        this.zInterruptTHCEditText = zInterruptTHCEditText;
        this.zInterruptTHCSetButton = zInterruptTHCSetButton;
        this.zInterruptTHCTextView = zInterruptTHCTextView;
        this.zTimerEditText = zTimerEditText;
        this.zTimerTextView = zTimerTextView;
    }

    /**
     * Returns the same root on each call; the bound fields are all descendants of it.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes parent only for LayoutParams by inflating with attachToParent false, then adds the
     * view by hand when attachToParent is true, so parent must be non-null in that case.
     */
    public static CalibrateTHCBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calibrate_t_h_c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The attach has already happened when bind runs, so a missing child throws with the root
        // left in the parent.
        return bind(root);
    }

    public static CalibrateTHCBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // Each step records the id before its lookup, so the break leaves id naming the first view
        // found missing. Example: if the arc-ok cut-off views are found but arcOkTimerEditText is
        // absent, the block exits with id equal to R.id.arcOkTimerEditText, and no later lookups
        // run.
        missingId: {
            id = R.id.arcOkCutOffEditText;
            EditText arcOkCutOffEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (arcOkCutOffEditText == null) {
                break missingId;
            }

            id = R.id.arcOkCutOffTextView;
            TextView arcOkCutOffTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (arcOkCutOffTextView == null) {
                break missingId;
            }

            id = R.id.arcOkTimerEditText;
            EditText arcOkTimerEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (arcOkTimerEditText == null) {
                break missingId;
            }

            id = R.id.arcOkTimerTextView;
            TextView arcOkTimerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (arcOkTimerTextView == null) {
                break missingId;
            }

            id = R.id.cuttingVoltageCutOffEditText;
            // EditText is a TextView subclass, and the cast checks the real type, so a plain
            // TextView declared under this id throws ClassCastException instead of the
            // missing-view error.
            EditText cuttingVoltageCutOffEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (cuttingVoltageCutOffEditText == null) {
                break missingId;
            }

            id = R.id.cuttingVoltageCutOffSetButton;
            Button cuttingVoltageCutOffSetButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cuttingVoltageCutOffSetButton == null) {
                break missingId;
            }

            id = R.id.cuttingVoltageCutOffTextView;
            TextView cuttingVoltageCutOffTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cuttingVoltageCutOffTextView == null) {
                break missingId;
            }

            // Lookup and cast happen together; a view of another type under this id fails with
            // ClassCastException before the null check.
            id = R.id.diagnosticsSwitch;
            SwitchMaterial diagnosticsSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (diagnosticsSwitch == null) {
                break missingId;
            }

            id = R.id.setButton;
            Button setButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (setButton == null) {
                break missingId;
            }

            id = R.id.setTimerButton;
            Button setTimerButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (setTimerButton == null) {
                break missingId;
            }

            id = R.id.setZTimerButton;
            Button setZTimerButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (setZTimerButton == null) {
                break missingId;
            }

            // If this view is absent, the error message names thc_view_group_visibility, because
            // it is built from the resource id, not the field name.
            id = R.id.thc_view_group_visibility;
            SwitchMaterial thcViewGroupSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (thcViewGroupSwitch == null) {
                break missingId;
            }

            id = R.id.zInterruptNormalEditText;
            EditText zInterruptNormalEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptNormalEditText == null) {
                break missingId;
            }

            id = R.id.zInterruptNormalSetButton;
            Button zInterruptNormalSetButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptNormalSetButton == null) {
                break missingId;
            }

            id = R.id.zInterruptNormalTextView;
            TextView zInterruptNormalTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptNormalTextView == null) {
                break missingId;
            }

            id = R.id.zInterruptTHCEditText;
            EditText zInterruptTHCEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptTHCEditText == null) {
                break missingId;
            }

            id = R.id.zInterruptTHCSetButton;
            Button zInterruptTHCSetButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptTHCSetButton == null) {
                break missingId;
            }

            id = R.id.zInterruptTHCTextView;
            TextView zInterruptTHCTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (zInterruptTHCTextView == null) {
                break missingId;
            }

            id = R.id.zTimerEditText;
            EditText zTimerEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (zTimerEditText == null) {
                break missingId;
            }

            id = R.id.zTimerTextView;
            TextView zTimerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (zTimerTextView == null) {
                break missingId;
            }

            // Reached only when all twenty views were found; the root cast throws
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            return new CalibrateTHCBinding((ConstraintLayout) rootView, arcOkCutOffEditText,
                    arcOkCutOffTextView, arcOkTimerEditText, arcOkTimerTextView,
                    cuttingVoltageCutOffEditText, cuttingVoltageCutOffSetButton,
                    cuttingVoltageCutOffTextView, diagnosticsSwitch, setButton, setTimerButton,
                    setZTimerButton, thcViewGroupSwitch, zInterruptNormalEditText,
                    zInterruptNormalSetButton, zInterruptNormalTextView, zInterruptTHCEditText,
                    zInterruptTHCSetButton, zInterruptTHCTextView, zTimerEditText, zTimerTextView);
        }
        // The thrown type is NullPointerException; its message adds the package-qualified name of
        // the missing id, and getResourceName would throw Resources.NotFoundException for an id
        // without a name.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
