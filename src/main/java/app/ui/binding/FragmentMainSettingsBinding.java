/*
 * Holds typed references to the views of the fragment_main_settings layout: seven buttons, six
 * labels and one guideline. A caller gets an instance from inflate, which builds the tree and adds
 * it to a parent if asked, or from bind when the tree already exists. bind looks up all fourteen
 * views by resource ID, and the first one missing makes it throw. The result is an immutable
 * holder with non-null fields, and its root is reached through getRoot.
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

public final class FragmentMainSettingsBinding {
    /**
     * Private and exposed only through getRoot. bind casts the root to ConstraintLayout, so
     * another root type makes bind throw ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final Button advanceSettingsButton;

    public final Button appSettingsButton;

    public final TextView appSettingsTextView;

    public final Button attachmentsButton;

    public final TextView attachmentsTextView;

    public final TextView bluetoothSettingsTextView;

    public final Guideline centerHorizontalGuide;

    public final Button fileSettingsButton;

    public final TextView fileSettingsText;

    public final Button plasmaSelectorButton;

    /**
     * Held as a Button despite its name, so the layout must declare a Button or a subclass under
     * plasmaSelectorImage.
     */
    public final Button plasmaSelectorImage;

    public final TextView plasmaSelectorTextView;

    public final Button sampleCutSettingsButton;

    public final TextView tableSettingsTextView;

    /**
     * Private so that instances come only from bind, which passes only views it has already
     * checked for null.
     */
    private FragmentMainSettingsBinding(ConstraintLayout rootView,
            Button advanceSettingsButton,
            Button appSettingsButton,
            TextView appSettingsTextView,
            Button attachmentsButton,
            TextView attachmentsTextView,
            TextView bluetoothSettingsTextView,
            Guideline centerHorizontalGuide,
            Button fileSettingsButton,
            TextView fileSettingsText,
            Button plasmaSelectorButton,
            Button plasmaSelectorImage,
            TextView plasmaSelectorTextView,
            Button sampleCutSettingsButton,
            TextView tableSettingsTextView) {
        this.rootView = rootView;
        this.advanceSettingsButton = advanceSettingsButton;
        this.appSettingsButton = appSettingsButton;
        this.appSettingsTextView = appSettingsTextView;
        this.attachmentsButton = attachmentsButton;
        this.attachmentsTextView = attachmentsTextView;
        this.bluetoothSettingsTextView = bluetoothSettingsTextView;
        this.centerHorizontalGuide = centerHorizontalGuide;
        this.fileSettingsButton = fileSettingsButton;
        this.fileSettingsText = fileSettingsText;
        this.plasmaSelectorButton = plasmaSelectorButton;
        this.plasmaSelectorImage = plasmaSelectorImage;
        this.plasmaSelectorTextView = plasmaSelectorTextView;
        this.sampleCutSettingsButton = sampleCutSettingsButton;
        this.tableSettingsTextView = tableSettingsTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * inflate is told not to attach, so it returns the layout root rather than parent, and bind
     * needs that root. Attaching is then done by addView when attachToParent is true, and that
     * call needs a non-null parent.
     */
    public static FragmentMainSettingsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMainSettingsBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup returned null, which the message uses.
        int id;
        // Fourteen lookups run in a fixed order, and the first null one breaks out. If both
        // appSettingsButton and tableSettingsTextView are absent, only appSettingsButton is
        // reported.
        missingId: {
            id = R.id.advanceSettingsButton;
            Button advanceSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (advanceSettingsButton == null) {
                break missingId;
            }

            id = R.id.appSettingsButton;
            Button appSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (appSettingsButton == null) {
                break missingId;
            }

            id = R.id.appSettingsTextView;
            TextView appSettingsTextView = ViewBindings.findChildViewById(rootView, id);
            if (appSettingsTextView == null) {
                break missingId;
            }

            id = R.id.attachmentsButton;
            Button attachmentsButton = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsButton == null) {
                break missingId;
            }

            id = R.id.attachmentsTextView;
            TextView attachmentsTextView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsTextView == null) {
                break missingId;
            }

            id = R.id.bluetoothSettingsTextView;
            TextView bluetoothSettingsTextView = ViewBindings.findChildViewById(rootView, id);
            if (bluetoothSettingsTextView == null) {
                break missingId;
            }

            id = R.id.centerHorizontalGuide;
            Guideline centerHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
            if (centerHorizontalGuide == null) {
                break missingId;
            }

            id = R.id.fileSettingsButton;
            Button fileSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (fileSettingsButton == null) {
                break missingId;
            }

            id = R.id.fileSettingsText;
            TextView fileSettingsText = ViewBindings.findChildViewById(rootView, id);
            if (fileSettingsText == null) {
                break missingId;
            }

            id = R.id.plasmaSelectorButton;
            Button plasmaSelectorButton = ViewBindings.findChildViewById(rootView, id);
            if (plasmaSelectorButton == null) {
                break missingId;
            }

            id = R.id.plasmaSelectorImage;
            // The generic lookup is cast on assignment. A non-Button view under this ID throws
            // ClassCastException here instead of reaching the missing-view path.
            Button plasmaSelectorImage = ViewBindings.findChildViewById(rootView, id);
            if (plasmaSelectorImage == null) {
                break missingId;
            }

            id = R.id.plasmaSelectorTextView;
            TextView plasmaSelectorTextView = ViewBindings.findChildViewById(rootView, id);
            if (plasmaSelectorTextView == null) {
                break missingId;
            }

            id = R.id.sampleCutSettingsButton;
            Button sampleCutSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (sampleCutSettingsButton == null) {
                break missingId;
            }

            id = R.id.tableSettingsTextView;
            TextView tableSettingsTextView = ViewBindings.findChildViewById(rootView, id);
            if (tableSettingsTextView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast is the last check that can
            // still throw.
            return new FragmentMainSettingsBinding((ConstraintLayout) rootView,
                    advanceSettingsButton, appSettingsButton, appSettingsTextView,
                    attachmentsButton, attachmentsTextView, bluetoothSettingsTextView,
                    centerHorizontalGuide, fileSettingsButton, fileSettingsText,
                    plasmaSelectorButton, plasmaSelectorImage, plasmaSelectorTextView,
                    sampleCutSettingsButton, tableSettingsTextView);
        }
        // Only a break reaches this point. The numeric ID becomes its full resource name, and the
        // missing view is reported as a NullPointerException with the message "Missing required
        // view with ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
