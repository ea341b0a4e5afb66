/*
 * Gives typed access to the two calibration controls of the pipe cutter settings layout. inflate
 * builds the tree from the layout resource, attaches it to the parent only on request, then calls
 * bind, which finds both views by id and builds the object only when both exist; getRoot returns
 * the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class PipeCutterSettingsBinding {

    /**
     * Both fields are final and non-null on any built instance, since bind checks each lookup
     * before calling the private constructor; the image button and its label are bound as separate
     * views.
     */
    public final ImageButton calibrationButton;
    public final TextView calibrationButtonText;

    private final ConstraintLayout rootView;

    private PipeCutterSettingsBinding(ConstraintLayout rootView, ImageButton calibrationButton,
        TextView calibrationButtonText) {
        this.rootView = rootView;
        this.calibrationButton = calibrationButton;
        this.calibrationButtonText = calibrationButtonText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PipeCutterSettingsBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false only supplies LayoutParams; the view is added
        // by hand below when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_pipe_cutter_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PipeCutterSettingsBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        // id is set before each lookup, so a break leaves it naming the missing view; if
        // calibrationButton is absent, the text view is never looked up.
        missingId: {
            id = R.id.calibrationButton;
            ImageButton calibrationButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (calibrationButton == null) {
                break missingId;
            }

            id = R.id.calibrationButtonText;
            TextView calibrationButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (calibrationButtonText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new PipeCutterSettingsBinding((ConstraintLayout) rootView, calibrationButton,
                    calibrationButtonText);
        }
        // A NullPointerException carries the package-qualified name of the missing id.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
