/*
 * Holds typed references to the views of the fragment_material_list_dialog layout: a list, a name
 * entry field, save and cancel buttons, a title with an image button, a background image and five
 * guidelines. inflate builds the tree, adds it to a parent if asked, and passes the root to bind.
 * bind looks up each required view by resource ID, then builds the holder or throws with the first
 * missing ID. Every field is final and non-null once bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMaterialListDialogBinding {
    /**
     * Private and reached through getRoot. bind casts the root to ConstraintLayout, so the
     * layout's top view must be that type.
     */
    private final ConstraintLayout rootView;

    public final ImageView background;

    public final Guideline bottom;

    public final Guideline bottomList;

    public final Button cancelButton;

    public final Guideline left;

    /**
     * bind only looks up this list and sets nothing on it, such as an adapter.
     */
    public final RecyclerView materialListRecyclerView;

    /**
     * Typed as EditText, so callers can read the entered name without a cast.
     */
    public final EditText newNameEditText;

    public final Guideline right;

    public final Button saveButton;

    public final TextView title;

    /**
     * Held as a Button despite its name, so the layout must have a Button or a subclass under
     * titleImage, or bind throws ClassCastException.
     */
    public final Button titleImage;

    public final Guideline top;

    /**
     * Private so that only bind can create instances, after every lookup has succeeded.
     */
    private FragmentMaterialListDialogBinding(ConstraintLayout rootView,
            ImageView background,
            Guideline bottom,
            Guideline bottomList,
            Button cancelButton,
            Guideline left,
            RecyclerView materialListRecyclerView,
            EditText newNameEditText,
            Guideline right,
            Button saveButton,
            TextView title,
            Button titleImage,
            Guideline top) {
        this.rootView = rootView;
        this.background = background;
        this.bottom = bottom;
        this.bottomList = bottomList;
        this.cancelButton = cancelButton;
        this.left = left;
        this.materialListRecyclerView = materialListRecyclerView;
        this.newNameEditText = newNameEditText;
        this.right = right;
        this.saveButton = saveButton;
        this.title = title;
        this.titleImage = titleImage;
        this.top = top;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * inflate is called with false so it returns the layout root, not parent, for bind to use.
     * addView then attaches it when attachToParent is true, which needs a non-null parent.
     */
    public static FragmentMaterialListDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_material_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMaterialListDialogBinding bind(View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed.
        int id;
        // Twelve lookups run in this order, and a null result breaks out at once. If both
        // cancelButton and saveButton are missing, only cancelButton is named.
        missingId: {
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

            id = R.id.bottomList;
            Guideline bottomList = ViewBindings.findChildViewById(rootView, id);
            if (bottomList == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.left;
            Guideline left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = R.id.materialListRecyclerView;
            RecyclerView materialListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (materialListRecyclerView == null) {
                break missingId;
            }

            id = R.id.newNameEditText;
            EditText newNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (newNameEditText == null) {
                break missingId;
            }

            id = R.id.right;
            Guideline right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titleImage;
            Button titleImage = ViewBindings.findChildViewById(rootView, id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.top;
            Guideline top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // Reached only when all twelve views were found, so no constructor argument is null.
            return new FragmentMaterialListDialogBinding((ConstraintLayout) rootView, background,
                    bottom, bottomList, cancelButton, left, materialListRecyclerView, newNameEditText,
                    right, saveButton, title, titleImage, top);
        }
        // Runs only after a break. The failing ID is turned into its full resource name and
        // reported as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
