/*
 * Wraps the view tree of the fragment_command_panel layout in one object whose public fields hold
 * each required child view, so callers use typed references instead of repeated lookups. The
 * static inflate method creates the tree from the layout resource and hands it to bind, and bind
 * can also take a root inflated elsewhere. bind finds every child by id and stops at the first one
 * that is absent; otherwise it builds the instance through the private constructor. The only state
 * is the final fields, each set once per instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.system.utils.logger.LogView;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_command_panel layout. logView sits inside logScroll.
 */
public final class CommandPanelBinding {

    /**
     * Each public field is final and assigned once by the private constructor. bind calls that
     * constructor only after every lookup returned a view, so none of these references is null on
     * a returned binding.
     */
    public final Button benchButton;
    public final Button closeButton;
    /**
     * The seven numbered command buttons are separate fields rather than an array, so code that
     * treats them alike has to name each one.
     */
    public final Button commandButton1;
    public final Button commandButton2;
    public final Button commandButton3;
    public final Button commandButton4;
    public final Button commandButton5;
    public final Button commandButton6;
    public final Button commandButton7;
    /**
     * Typed as EditText, the only editable widget bound here, so callers get EditText methods
     * without a cast.
     */
    public final EditText commandInput;
    public final TextView connectionLabel;
    public final ScrollView logScroll;
    public final LogView logView;
    public final Button sendButton;

    /**
     * Kept private and exposed only through getRoot; it is the same object passed to bind,
     * narrowed to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only way to get an instance; no argument is checked here because
     * bind has already rejected nulls.
     */
    private CommandPanelBinding(ConstraintLayout rootView, Button benchButton, Button closeButton,
            Button commandButton1, Button commandButton2, Button commandButton3,
            Button commandButton4, Button commandButton5, Button commandButton6,
            Button commandButton7, EditText commandInput, TextView connectionLabel,
            ScrollView logScroll, LogView logView, Button sendButton) {
        this.rootView = rootView;
        this.benchButton = benchButton;
        this.closeButton = closeButton;
        this.commandButton1 = commandButton1;
        this.commandButton2 = commandButton2;
        this.commandButton3 = commandButton3;
        this.commandButton4 = commandButton4;
        this.commandButton5 = commandButton5;
        this.commandButton6 = commandButton6;
        this.commandButton7 = commandButton7;
        this.commandInput = commandInput;
        this.connectionLabel = connectionLabel;
        this.logScroll = logScroll;
        this.logView = logView;
        this.sendButton = sendButton;
    }

    /**
     * Returns the top-level view of the layout. After inflate with attachToParent false, nothing
     * has added this view to a parent yet, so that step falls to the caller.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CommandPanelBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater use parent only for layout parameters and return the
        // layout's own root rather than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.fragment_command_panel, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional attach, so a missing child still throws even though the
        // root may already sit inside parent.
        return bind(root);
    }

    /**
     * Needs a ConstraintLayout root that contains all fourteen child ids below. A root of another
     * type fails with ClassCastException at the return, and only after every lookup has passed.
     */
    public static CommandPanelBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // Each failed lookup breaks out of this labeled block, skips the return and falls through
        // to the throw, while id still holds the id being sought.
        missingId: {
            // The id is stored before the lookup so a failure here names this view. Checks run in
            // sequence, so only the first absent view is reported.
            id = R.id.benchButton;
            // The lookup returns null when no view below rootView carries the id. A view that
            // exists but is not a Button makes the cast throw ClassCastException instead of the
            // missing-view exception.
            Button benchButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (benchButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.commandButton1;
            Button commandButton1 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton1 == null) {
                break missingId;
            }

            id = R.id.commandButton2;
            Button commandButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton2 == null) {
                break missingId;
            }

            id = R.id.commandButton3;
            Button commandButton3 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton3 == null) {
                break missingId;
            }

            id = R.id.commandButton4;
            Button commandButton4 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton4 == null) {
                break missingId;
            }

            id = R.id.commandButton5;
            Button commandButton5 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton5 == null) {
                break missingId;
            }

            id = R.id.commandButton6;
            Button commandButton6 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton6 == null) {
                break missingId;
            }

            id = R.id.commandButton7;
            Button commandButton7 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (commandButton7 == null) {
                break missingId;
            }

            id = R.id.commandInput;
            EditText commandInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (commandInput == null) {
                break missingId;
            }

            id = R.id.connectionLabel;
            TextView connectionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (connectionLabel == null) {
                break missingId;
            }

            id = R.id.logScroll;
            ScrollView logScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (logScroll == null) {
                break missingId;
            }

            // The search covers nested descendants, so logView is found even though it is not a
            // direct child of the root.
            id = R.id.logView;
            LogView logView = (LogView) ViewBindings.findChildViewById(rootView, id);
            if (logView == null) {
                break missingId;
            }

            id = R.id.sendButton;
            Button sendButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the cast of the root happens here.
            return new CommandPanelBinding((ConstraintLayout) rootView, benchButton, closeButton,
                    commandButton1, commandButton2, commandButton3, commandButton4, commandButton5,
                    commandButton6, commandButton7, commandInput, connectionLabel, logScroll,
                    logView, sendButton);
        }
        // Example: if commandButton3 is the first absent view in the sequence, the break leaves id
        // equal to R.id.commandButton3. The message then ends with that id's full resource name in
        // package:type/entry form, ending in id/commandButton3.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
