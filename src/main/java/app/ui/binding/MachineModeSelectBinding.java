/*
 * Holds direct references to the views of the fragment_machine_mode_select layout: two tool radio
 * buttons inside a radio group, title and description texts, background views and several
 * guidelines. inflate creates the view tree, can add it to a parent, and always passes the
 * layout's top view to bind. bind checks fourteen ids one by one and calls the private constructor
 * only when all are found. Every instance is therefore fully populated, and getRoot returns the
 * ConstraintLayout that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class MachineModeSelectBinding {
    public final Guideline bottomButtonGuide;
    public final Guideline bottomHorizontalGuide;
    public final TextView machineModeSelectTitle;
    public final Guideline midVertGuide;
    public final RadioButton pipeToolButton;
    public final TextView tableModeDescription;
    public final TextView tableModeTextView;
    public final RadioButton tableToolButton;
    public final ImageView textBackground;
    /**
     * Declared as a plain View and read without a cast, so any view class under this id is
     * accepted.
     */
    public final View toolSelectBackground;
    public final RadioGroup toolSelectRadioGroup;
    public final Guideline topHorizontalGuide;
    /**
     * Bound from the id R.id.view, and spacerView2 from R.id.view2; the field names do not follow
     * the ids.
     */
    public final View spacerView;
    public final View spacerView2;
    /**
     * Exposed only through getRoot; it is the rootView passed to bind after its cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Private, so instances exist only through bind, after each lookup has returned non-null.
     */
    private MachineModeSelectBinding(ConstraintLayout rootView,
            Guideline bottomButtonGuide, Guideline bottomHorizontalGuide,
            TextView machineModeSelectTitle, Guideline midVertGuide,
            RadioButton pipeToolButton, TextView tableModeDescription,
            TextView tableModeTextView, RadioButton tableToolButton,
            ImageView textBackground, View toolSelectBackground,
            RadioGroup toolSelectRadioGroup, Guideline topHorizontalGuide,
            View spacerView, View spacerView2) {
        this.rootView = rootView;
        this.bottomButtonGuide = bottomButtonGuide;
        this.bottomHorizontalGuide = bottomHorizontalGuide;
        this.machineModeSelectTitle = machineModeSelectTitle;
        this.midVertGuide = midVertGuide;
        this.pipeToolButton = pipeToolButton;
        this.tableModeDescription = tableModeDescription;
        this.tableModeTextView = tableModeTextView;
        this.tableToolButton = tableToolButton;
        this.textBackground = textBackground;
        this.toolSelectBackground = toolSelectBackground;
        this.toolSelectRadioGroup = toolSelectRadioGroup;
        this.topHorizontalGuide = topHorizontalGuide;
        this.spacerView = spacerView;
        this.spacerView2 = spacerView2;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    public static MachineModeSelectBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The last argument is always false here, so the returned view is the layout's root and
        // not the parent; the attachToParent flag is applied separately just below.
        View root = inflater.inflate(R.layout.fragment_machine_mode_select, parent, false);
        // With attachToParent true and a null parent, this call throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    /**
     * Looks up all fourteen required children of rootView and throws on the first one missing.
     * rootView itself must be a ConstraintLayout, and each found view must match its cast type, or
     * a ClassCastException is thrown instead.
     */
    public static MachineModeSelectBinding bind(View rootView) {
        // A missing view breaks out to the exception below with its id.
        int id;
        // Order matters for error reporting only: id always holds the id of the view just checked,
        // so when several views are missing the message names the earliest one in this sequence.
        missingId: {
            id = R.id.bottomButtonGuide;
            Guideline bottomButtonGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonGuide == null) {
                break missingId;
            }
            
            id = R.id.bottomHorizontalGuide;
            Guideline bottomHorizontalGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (bottomHorizontalGuide == null) {
                break missingId;
            }
            
            id = R.id.machineModeSelectTitle;
            TextView machineModeSelectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (machineModeSelectTitle == null) {
                break missingId;
            }
            
            id = R.id.midVertGuide;
            Guideline midVertGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (midVertGuide == null) {
                break missingId;
            }
            
            // The id pipe_tool_button fills the field pipeToolButton, and table_tool_button below
            // fills tableToolButton.
            id = R.id.pipe_tool_button;
            RadioButton pipeToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (pipeToolButton == null) {
                break missingId;
            }
            
            id = R.id.tableModeDescription;
            TextView tableModeDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tableModeDescription == null) {
                break missingId;
            }
            
            id = R.id.tableModeTextView;
            TextView tableModeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tableModeTextView == null) {
                break missingId;
            }
            
            id = R.id.table_tool_button;
            RadioButton tableToolButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (tableToolButton == null) {
                break missingId;
            }
            
            id = R.id.textBackground;
            ImageView textBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (textBackground == null) {
                break missingId;
            }
            
            id = R.id.toolSelectBackground;
            // No cast, unlike the neighbouring lookups, matching the field's View type.
            View toolSelectBackground = ViewBindings.findChildViewById(rootView, id);
            if (toolSelectBackground == null) {
                break missingId;
            }
            
            id = R.id.toolSelectRadioGroup;
            RadioGroup toolSelectRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (toolSelectRadioGroup == null) {
                break missingId;
            }
            
            id = R.id.topHorizontalGuide;
            Guideline topHorizontalGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (topHorizontalGuide == null) {
                break missingId;
            }
            
            id = R.id.view;
            View spacerView = ViewBindings.findChildViewById(rootView, id);
            if (spacerView == null) {
                break missingId;
            }
            
            id = R.id.view2;
            View spacerView2 = ViewBindings.findChildViewById(rootView, id);
            if (spacerView2 == null) {
                break missingId;
            }
            
            // Reached only when all fourteen lookups succeeded, so no field of the new instance is
            // null.
            return new MachineModeSelectBinding((ConstraintLayout) rootView, bottomButtonGuide,
                    bottomHorizontalGuide, machineModeSelectTitle, midVertGuide, pipeToolButton,
                    tableModeDescription, tableModeTextView, tableToolButton, textBackground,
                    toolSelectBackground, toolSelectRadioGroup, topHorizontalGuide, spacerView,
                    spacerView2);
        }
        // Builds a readable message from the failed id, for example a name ending in
        // id/midVertGuide when that guideline is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never hold a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
