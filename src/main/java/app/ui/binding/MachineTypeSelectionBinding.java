/*
 * Holds direct references to the views of the fragment_machine_type_selection layout: two selector
 * buttons, each with its own text view, a heading text and five guidelines. inflate creates the
 * view tree, can add it to a parent, and passes the layout's top view to bind. bind resolves ten
 * child ids in order and builds an instance only when all are present, throwing with the name of
 * the first missing id otherwise. getRoot returns the ConstraintLayout that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class MachineTypeSelectionBinding {
    public final Guideline leftGuide;
    public final Guideline leftGuide2;
    public final Guideline midGuide;
    public final Guideline rightGuide;
    public final Guideline rightGuide2;
    public final Button rollerMachineSelector;
    /**
     * Filled from the id rollerMachineSelectorTextView, and tableMachineSelectorText from
     * tableMachineSelectorTextView; the field names drop the TextView suffix.
     */
    public final TextView rollerMachineSelectorText;
    public final TextView selectTableText;
    public final Button tableMachineSelector;
    public final TextView tableMachineSelectorText;
    /**
     * Reached through getRoot only; it is bind's rootView cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Private, so bind is the single entry point and no instance is built with a null view.
     */
    private MachineTypeSelectionBinding(ConstraintLayout rootView,
            Guideline leftGuide, Guideline leftGuide2, Guideline midGuide,
            Guideline rightGuide, Guideline rightGuide2,
            Button rollerMachineSelector, TextView rollerMachineSelectorText,
            TextView selectTableText, Button tableMachineSelector,
            TextView tableMachineSelectorText) {
        this.rootView = rootView;
        this.leftGuide = leftGuide;
        this.leftGuide2 = leftGuide2;
        this.midGuide = midGuide;
        this.rightGuide = rightGuide;
        this.rightGuide2 = rightGuide2;
        this.rollerMachineSelector = rollerMachineSelector;
        this.rollerMachineSelectorText = rollerMachineSelectorText;
        this.selectTableText = selectTableText;
        this.tableMachineSelector = tableMachineSelector;
        this.tableMachineSelectorText = tableMachineSelectorText;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static MachineTypeSelectionBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the layout's own top view;
        // LayoutInflater.inflate would return the parent if it attached.
        View root = inflater.inflate(R.layout.fragment_machine_type_selection, parent, false);
        // A true attachToParent with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Fails on the first absent id, and also fails with ClassCastException if a found view does
     * not match its cast or rootView is not a ConstraintLayout.
     */
    public static MachineTypeSelectionBinding bind(View rootView) {
        // A missing view breaks out to the exception below with its id.
        int id;
        // Lookups follow field order, so with both midGuide and rightGuide2 absent the exception
        // names midGuide.
        missingId: {
            id = R.id.leftGuide;
            Guideline leftGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (leftGuide == null) {
                break missingId;
            }
            
            id = R.id.leftGuide2;
            Guideline leftGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (leftGuide2 == null) {
                break missingId;
            }
            
            id = R.id.midGuide;
            Guideline midGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (midGuide == null) {
                break missingId;
            }
            
            id = R.id.rightGuide;
            Guideline rightGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (rightGuide == null) {
                break missingId;
            }
            
            id = R.id.rightGuide2;
            Guideline rightGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (rightGuide2 == null) {
                break missingId;
            }
            
            id = R.id.rollerMachineSelector;
            Button rollerMachineSelector = (Button) ViewBindings.findChildViewById(rootView, id);
            if (rollerMachineSelector == null) {
                break missingId;
            }
            
            id = R.id.rollerMachineSelectorTextView;
            TextView rollerMachineSelectorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rollerMachineSelectorText == null) {
                break missingId;
            }
            
            // The id select_table_TV fills the field selectTableText.
            id = R.id.select_table_TV;
            TextView selectTableText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectTableText == null) {
                break missingId;
            }
            
            id = R.id.tableMachineSelector;
            Button tableMachineSelector = (Button) ViewBindings.findChildViewById(rootView, id);
            if (tableMachineSelector == null) {
                break missingId;
            }
            
            id = R.id.tableMachineSelectorTextView;
            TextView tableMachineSelectorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tableMachineSelectorText == null) {
                break missingId;
            }
            
            // Reached only after all ten lookups returned a view.
            return new MachineTypeSelectionBinding((ConstraintLayout) rootView, leftGuide,
                    leftGuide2, midGuide, rightGuide, rightGuide2, rollerMachineSelector,
                    rollerMachineSelectorText, selectTableText, tableMachineSelector,
                    tableMachineSelectorText);
        }
        // getResourceName maps the numeric id to its full resource name, for example one ending in
        // id/leftGuide2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
