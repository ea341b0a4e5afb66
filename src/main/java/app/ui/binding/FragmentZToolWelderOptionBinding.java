/*
 * Holds typed references to the views of the fragment_z_tool_welder_option layout, whose root is a
 * ScrollView. The twenty-three views are four radio buttons with labels, three trace-material
 * radio buttons and their group, three value fields with labels, three plain background views and
 * two guidelines. inflate builds the tree, adds it to a parent if asked, and passes the root to
 * bind. bind checks each view by resource ID, then builds the holder or throws naming the first
 * missing ID. All fields are final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentZToolWelderOptionBinding {
    /**
     * Typed ScrollView, and getRoot returns it as one. bind casts the root to ScrollView, so the
     * layout's top view must be a ScrollView or a subclass, or bind throws ClassCastException.
     */
    private final ScrollView rootView;

    public final RadioButton checkForFlameButton;

    public final TextView checkForFlameTextView;

    /**
     * Typed as plain View, so any view class under this ID satisfies the lookup, and callers get
     * only View methods. The same holds for maintainHeightBackground and plasmaOptionsBackground.
     */
    public final View constraintBackground;

    /**
     * Typed TextView, so any TextView subclass under this ID passes the lookup, and callers see
     * only TextView methods such as getText and setText. travelHeightEditView and
     * weldHeightEditView are typed the same way.
     */
    public final TextView feedRateEditView;

    public final TextView feedRateTextView;

    public final RadioButton findSurfaceButton;

    public final TextView findSurfaceTextView;

    public final RadioButton fireWelderButton;

    public final TextView fireWelderTextView;

    public final Guideline guideBottom;

    public final Guideline guideMid;

    public final View maintainHeightBackground;

    public final RadioButton maintainHeightButton;

    public final TextView maintainHeightTextView;

    public final View plasmaOptionsBackground;

    /**
     * Bound from the resource entry trace_material_button_1; buttons 2 and 3 follow the same
     * pattern, so renaming those IDs means changing the lookups in bind.
     */
    public final RadioButton traceMaterialButton1;

    public final RadioButton traceMaterialButton2;

    public final RadioButton traceMaterialButton3;

    /**
     * Looked up separately from its three buttons. bind does not check that those buttons sit
     * inside this group.
     */
    public final RadioGroup traceMaterialRadioGroup;

    public final TextView travelHeightEditView;

    public final TextView travelHeightTextView;

    public final TextView weldHeightEditView;

    public final TextView weldHeightTextView;

    /**
     * Private so that instances come only from bind, which passes only views it has already
     * checked for null.
     */
    private FragmentZToolWelderOptionBinding(ScrollView rootView,
            RadioButton checkForFlameButton,
            TextView checkForFlameTextView,
            View constraintBackground,
            TextView feedRateEditView,
            TextView feedRateTextView,
            RadioButton findSurfaceButton,
            TextView findSurfaceTextView,
            RadioButton fireWelderButton,
            TextView fireWelderTextView,
            Guideline guideBottom,
            Guideline guideMid,
            View maintainHeightBackground,
            RadioButton maintainHeightButton,
            TextView maintainHeightTextView,
            View plasmaOptionsBackground,
            RadioButton traceMaterialButton1,
            RadioButton traceMaterialButton2,
            RadioButton traceMaterialButton3,
            RadioGroup traceMaterialRadioGroup,
            TextView travelHeightEditView,
            TextView travelHeightTextView,
            TextView weldHeightEditView,
            TextView weldHeightTextView) {
        this.rootView = rootView;
        this.checkForFlameButton = checkForFlameButton;
        this.checkForFlameTextView = checkForFlameTextView;
        this.constraintBackground = constraintBackground;
        this.feedRateEditView = feedRateEditView;
        this.feedRateTextView = feedRateTextView;
        this.findSurfaceButton = findSurfaceButton;
        this.findSurfaceTextView = findSurfaceTextView;
        this.fireWelderButton = fireWelderButton;
        this.fireWelderTextView = fireWelderTextView;
        this.guideBottom = guideBottom;
        this.guideMid = guideMid;
        this.maintainHeightBackground = maintainHeightBackground;
        this.maintainHeightButton = maintainHeightButton;
        this.maintainHeightTextView = maintainHeightTextView;
        this.plasmaOptionsBackground = plasmaOptionsBackground;
        this.traceMaterialButton1 = traceMaterialButton1;
        this.traceMaterialButton2 = traceMaterialButton2;
        this.traceMaterialButton3 = traceMaterialButton3;
        this.traceMaterialRadioGroup = traceMaterialRadioGroup;
        this.travelHeightEditView = travelHeightEditView;
        this.travelHeightTextView = travelHeightTextView;
        this.weldHeightEditView = weldHeightEditView;
        this.weldHeightTextView = weldHeightTextView;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * inflate runs with false so it returns the ScrollView root rather than parent, since bind
     * casts that root. When attachToParent is true, addView attaches the root, and parent must not
     * be null.
     */
    public static FragmentZToolWelderOptionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_z_tool_welder_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentZToolWelderOptionBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that returned null.
        int id;
        // Twenty-three lookups run in this fixed order, and the first null result breaks out. If
        // both checkForFlameButton and weldHeightTextView are missing, only checkForFlameButton is
        // reported; the second is found only after the first exists.
        missingId: {
            id = R.id.checkForFlameButton;
            RadioButton checkForFlameButton = ViewBindings.findChildViewById(rootView, id);
            if (checkForFlameButton == null) {
                break missingId;
            }

            id = R.id.checkForFlameTextView;
            TextView checkForFlameTextView = ViewBindings.findChildViewById(rootView, id);
            if (checkForFlameTextView == null) {
                break missingId;
            }

            id = R.id.constraintBackground;
            // Since every view is a View, this lookup can fail only when nothing has the ID, never
            // with ClassCastException.
            View constraintBackground = ViewBindings.findChildViewById(rootView, id);
            if (constraintBackground == null) {
                break missingId;
            }

            id = R.id.feedRateEditView;
            TextView feedRateEditView = ViewBindings.findChildViewById(rootView, id);
            if (feedRateEditView == null) {
                break missingId;
            }

            id = R.id.feedRateTextView;
            TextView feedRateTextView = ViewBindings.findChildViewById(rootView, id);
            if (feedRateTextView == null) {
                break missingId;
            }

            id = R.id.findSurfaceButton;
            RadioButton findSurfaceButton = ViewBindings.findChildViewById(rootView, id);
            if (findSurfaceButton == null) {
                break missingId;
            }

            id = R.id.findSurfaceTextView;
            TextView findSurfaceTextView = ViewBindings.findChildViewById(rootView, id);
            if (findSurfaceTextView == null) {
                break missingId;
            }

            id = R.id.fireWelderButton;
            // Each typed assignment such as this RadioButton casts the generic result. A view of
            // the wrong class under the ID throws ClassCastException here instead of reaching the
            // missing-view message.
            RadioButton fireWelderButton = ViewBindings.findChildViewById(rootView, id);
            if (fireWelderButton == null) {
                break missingId;
            }

            id = R.id.fireWelderTextView;
            TextView fireWelderTextView = ViewBindings.findChildViewById(rootView, id);
            if (fireWelderTextView == null) {
                break missingId;
            }

            id = R.id.guideBottom;
            Guideline guideBottom = ViewBindings.findChildViewById(rootView, id);
            if (guideBottom == null) {
                break missingId;
            }

            id = R.id.guideMid;
            Guideline guideMid = ViewBindings.findChildViewById(rootView, id);
            if (guideMid == null) {
                break missingId;
            }

            id = R.id.maintainHeightBackground;
            View maintainHeightBackground = ViewBindings.findChildViewById(rootView, id);
            if (maintainHeightBackground == null) {
                break missingId;
            }

            id = R.id.maintainHeightButton;
            RadioButton maintainHeightButton = ViewBindings.findChildViewById(rootView, id);
            if (maintainHeightButton == null) {
                break missingId;
            }

            id = R.id.maintainHeightTextView;
            TextView maintainHeightTextView = ViewBindings.findChildViewById(rootView, id);
            if (maintainHeightTextView == null) {
                break missingId;
            }

            id = R.id.plasmaOptionsBackground;
            View plasmaOptionsBackground = ViewBindings.findChildViewById(rootView, id);
            if (plasmaOptionsBackground == null) {
                break missingId;
            }

            // The resource entries for the trace-material buttons use underscores, unlike the
            // camel-case IDs around them. The field names drop the underscores.
            id = R.id.trace_material_button_1;
            RadioButton traceMaterialButton1 = ViewBindings.findChildViewById(rootView, id);
            if (traceMaterialButton1 == null) {
                break missingId;
            }

            id = R.id.trace_material_button_2;
            RadioButton traceMaterialButton2 = ViewBindings.findChildViewById(rootView, id);
            if (traceMaterialButton2 == null) {
                break missingId;
            }

            id = R.id.trace_material_button_3;
            RadioButton traceMaterialButton3 = ViewBindings.findChildViewById(rootView, id);
            if (traceMaterialButton3 == null) {
                break missingId;
            }

            id = R.id.traceMaterialRadioGroup;
            RadioGroup traceMaterialRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (traceMaterialRadioGroup == null) {
                break missingId;
            }

            id = R.id.travelHeightEditView;
            TextView travelHeightEditView = ViewBindings.findChildViewById(rootView, id);
            if (travelHeightEditView == null) {
                break missingId;
            }

            id = R.id.travelHeightTextView;
            TextView travelHeightTextView = ViewBindings.findChildViewById(rootView, id);
            if (travelHeightTextView == null) {
                break missingId;
            }

            id = R.id.weldHeightEditView;
            TextView weldHeightEditView = ViewBindings.findChildViewById(rootView, id);
            if (weldHeightEditView == null) {
                break missingId;
            }

            id = R.id.weldHeightTextView;
            TextView weldHeightTextView = ViewBindings.findChildViewById(rootView, id);
            if (weldHeightTextView == null) {
                break missingId;
            }

            // Reached only after all twenty-three lookups succeeded. The ScrollView cast is the
            // last step that can throw.
            return new FragmentZToolWelderOptionBinding((ScrollView) rootView, checkForFlameButton,
                    checkForFlameTextView, constraintBackground, feedRateEditView, feedRateTextView,
                    findSurfaceButton, findSurfaceTextView, fireWelderButton, fireWelderTextView,
                    guideBottom, guideMid, maintainHeightBackground, maintainHeightButton,
                    maintainHeightTextView, plasmaOptionsBackground, traceMaterialButton1,
                    traceMaterialButton2, traceMaterialButton3, traceMaterialRadioGroup,
                    travelHeightEditView, travelHeightTextView, weldHeightEditView,
                    weldHeightTextView);
        }
        // Runs only after a break. getResourceName turns the failing ID into its full name, such
        // as one ending in id/guideMid, and the failure reaches callers as a NullPointerException
        // carrying that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
