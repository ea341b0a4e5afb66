/*
 * Wraps the fragment_find_surface layout in an object holding its two buttons and one radio group,
 * each found by id when the instance is built. inflate creates the view tree and passes it to
 * bind, which also works on a root inflated elsewhere. bind returns a binding only when all three
 * views exist and otherwise throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fragment_find_surface layout. The radio group holds the findSurfaceOnce and findSurfaceEveryTime buttons.
 */
public final class FindSurfaceBinding {

    public final Button cancelButton;
    public final Button confirmButton;
    /**
     * Only the group is bound, and its radio buttons have no fields here. The selection is read
     * from the group, for instance with getCheckedRadioButtonId, which returns -1 when nothing is
     * checked.
     */
    public final RadioGroup surfaceModeGroup;

    private final ConstraintLayout rootView;

    private FindSurfaceBinding(ConstraintLayout rootView, Button cancelButton,
            Button confirmButton, RadioGroup surfaceModeGroup) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.surfaceModeGroup = surfaceModeGroup;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FindSurfaceBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding afterwards keeps the returned view the
        // layout root. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_find_surface, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FindSurfaceBinding bind(View rootView) {
        // Every child view is required; a missing one throws with its resource name
        int id;

        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.surfaceModeGroup;
            RadioGroup surfaceModeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (surfaceModeGroup == null) {
                break missingId;
            }

            // The root is cast only here, after all three lookups passed, so a root other than a
            // ConstraintLayout throws ClassCastException.
            return new FindSurfaceBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
                    surfaceModeGroup);
        }
        // Example: with cancelButton present and confirmButton absent, the second check breaks out
        // with id equal to R.id.confirmButton. The message then names confirmButton even if
        // surfaceModeGroup is missing too.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
