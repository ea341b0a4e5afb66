/*
 * Holds typed references to the views of the dialog_plasma_options layout, so a dialog can reach
 * its four buttons, title, two images and four guidelines without looking them up again. inflate
 * builds the view tree, adds it to a parent if asked, and passes the root to bind. bind looks up
 * each required child by resource ID and either builds the holder or throws an exception naming
 * the first ID it could not find. Every reference is final and is set once in the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class DialogPlasmaOptionsBinding {
    /**
     * Kept private and reached through getRoot. bind casts the root to ConstraintLayout, so a
     * layout with any other top view makes bind throw ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final Button addButton;

    public final ImageView background;

    public final Guideline bottom;

    public final Button createButton;

    public final Button deleteButton;

    public final Button editButton;

    public final ImageView imageView2;

    public final Guideline left;

    public final Guideline right;

    public final TextView title;

    public final Guideline top;

    /**
     * Private so that instances come only from bind, which has already checked that no argument is
     * null.
     */
    private DialogPlasmaOptionsBinding(ConstraintLayout rootView,
            Button addButton,
            ImageView background,
            Guideline bottom,
            Button createButton,
            Button deleteButton,
            Button editButton,
            ImageView imageView2,
            Guideline left,
            Guideline right,
            TextView title,
            Guideline top) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.background = background;
        this.bottom = bottom;
        this.createButton = createButton;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.imageView2 = imageView2;
        this.left = left;
        this.right = right;
        this.title = title;
        this.top = top;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false to inflate makes it return the layout's own root instead of parent, and bind
     * needs that root; parent still supplies layout parameters during inflation. When
     * attachToParent is true, parent must not be null, or addView throws NullPointerException.
     */
    public static DialogPlasmaOptionsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_plasma_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogPlasmaOptionsBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed, which the error message reports.
        int id;
        // A lookup that returns null breaks out of this block and skips the constructor. The
        // checks run in this fixed order, so when several views are missing only the first is
        // reported: if both addButton and title are absent, the message names addButton.
        missingId: {
            id = R.id.addButton;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bottom;
            Guideline bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.createButton;
            Button createButton = ViewBindings.findChildViewById(rootView, id);
            if (createButton == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            Button deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.editButton;
            Button editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.left;
            Guideline left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = R.id.right;
            Guideline right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.top;
            Guideline top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view, so no constructor argument is
            // null.
            return new DialogPlasmaOptionsBinding((ConstraintLayout) rootView, addButton, background,
                    bottom, createButton, deleteButton, editButton, imageView2, left, right,
                    title, top);
        }
        // Runs only after a break. getResourceName turns the numeric ID into its full
        // package:type/entry name, and callers receive that name in a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
