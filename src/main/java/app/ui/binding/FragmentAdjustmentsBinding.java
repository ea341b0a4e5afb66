/*
 * Holds typed references to the views of the fragment_adjustments layout: a radio group, three
 * radio buttons, a label, a button, a switch and three guidelines. inflate builds the tree, adds
 * it to the parent if asked, and hands the root to bind. bind checks that every required view
 * exists before it builds the holder, so no field is ever null. The fields are final and are set
 * only by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentAdjustmentsBinding {
    /**
     * Private and exposed through getRoot. bind casts the root to ConstraintLayout, so the
     * layout's top view must be one or bind throws ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final RadioGroup accelerationZRadioGroup;

    public final TextView accelerationZTextView;

    public final Button advanceSetupButton;

    public final Guideline centerGuide;

    public final Guideline leftGuide;

    public final RadioButton maximumAccelerationZButton;

    public final RadioButton minimumAccelerationZButton;

    public final RadioButton normalAccelerationZButton;

    public final Guideline rightGuide;

    public final SwitchMaterial slowPlungeSwitch;

    /**
     * Private so that only bind can create instances, after it has found every view.
     */
    private FragmentAdjustmentsBinding(ConstraintLayout rootView,
            RadioGroup accelerationZRadioGroup,
            TextView accelerationZTextView,
            Button advanceSetupButton,
            Guideline centerGuide,
            Guideline leftGuide,
            RadioButton maximumAccelerationZButton,
            RadioButton minimumAccelerationZButton,
            RadioButton normalAccelerationZButton,
            Guideline rightGuide,
            SwitchMaterial slowPlungeSwitch) {
        this.rootView = rootView;
        this.accelerationZRadioGroup = accelerationZRadioGroup;
        this.accelerationZTextView = accelerationZTextView;
        this.advanceSetupButton = advanceSetupButton;
        this.centerGuide = centerGuide;
        this.leftGuide = leftGuide;
        this.maximumAccelerationZButton = maximumAccelerationZButton;
        this.minimumAccelerationZButton = minimumAccelerationZButton;
        this.normalAccelerationZButton = normalAccelerationZButton;
        this.rightGuide = rightGuide;
        this.slowPlungeSwitch = slowPlungeSwitch;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false to inflate makes it return the layout root itself, which bind needs, instead
     * of parent; addView then attaches it when asked. parent may be null only when attachToParent
     * is false.
     */
    public static FragmentAdjustmentsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_adjustments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAdjustmentsBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed.
        int id;
        // Ten lookups run in this fixed order, and the first null one breaks out. If the group and
        // the switch are both missing, only accelerationZRadioGroup is reported.
        missingId: {
            id = R.id.accelerationZRadioGroup;
            RadioGroup accelerationZRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (accelerationZRadioGroup == null) {
                break missingId;
            }

            id = R.id.accelerationZTextView;
            TextView accelerationZTextView = ViewBindings.findChildViewById(rootView, id);
            if (accelerationZTextView == null) {
                break missingId;
            }

            // The resource entry is advance_setup_button while the field is advanceSetupButton.
            // Renaming the ID in the layout means changing this reference.
            id = R.id.advance_setup_button;
            Button advanceSetupButton = ViewBindings.findChildViewById(rootView, id);
            if (advanceSetupButton == null) {
                break missingId;
            }

            id = R.id.centerGuide;
            Guideline centerGuide = ViewBindings.findChildViewById(rootView, id);
            if (centerGuide == null) {
                break missingId;
            }

            id = R.id.leftGuide;
            Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
            if (leftGuide == null) {
                break missingId;
            }

            // The three radio buttons are looked up on their own from the whole tree. bind does
            // not check that they sit inside accelerationZRadioGroup.
            id = R.id.maximumAccelerationZButton;
            RadioButton maximumAccelerationZButton = ViewBindings.findChildViewById(rootView, id);
            if (maximumAccelerationZButton == null) {
                break missingId;
            }

            id = R.id.minimumAccelerationZButton;
            RadioButton minimumAccelerationZButton = ViewBindings.findChildViewById(rootView, id);
            if (minimumAccelerationZButton == null) {
                break missingId;
            }

            id = R.id.normalAccelerationZButton;
            RadioButton normalAccelerationZButton = ViewBindings.findChildViewById(rootView, id);
            if (normalAccelerationZButton == null) {
                break missingId;
            }

            id = R.id.rightGuide;
            Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
            if (rightGuide == null) {
                break missingId;
            }

            id = R.id.slowPlungeSwitch;
            // The generic lookup is assigned straight to SwitchMaterial, a Material Components
            // class. If a different view class sits under this ID, this line throws
            // ClassCastException instead of returning null.
            SwitchMaterial slowPlungeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (slowPlungeSwitch == null) {
                break missingId;
            }

            // Reached only once all ten lookups have succeeded, so every argument is non-null.
            return new FragmentAdjustmentsBinding((ConstraintLayout) rootView,
                    accelerationZRadioGroup, accelerationZTextView, advanceSetupButton,
                    centerGuide, leftGuide, maximumAccelerationZButton, minimumAccelerationZButton,
                    normalAccelerationZButton, rightGuide, slowPlungeSwitch);
        }
        // Runs only after a break. getResourceName turns the failing ID into its full resource
        // name, and the result is thrown as a NullPointerException. For example, a missing switch
        // gives a message ending in id/slowPlungeSwitch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
