/*
 * Holds typed references to the views of R.layout.fragment_notes_dialog: the EditText for notes,
 * the save and cancel Buttons, title and icon, two backdrop views and five guidelines. inflate
 * inflates the layout, optionally adds it to a parent, then calls bind. bind resolves each view by
 * id in order and either returns a binding with all final fields non-null, or throws naming the
 * first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentNotesDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * blackoutMessageBack must be an ImageView, while relativeBlackoutMessageBack is typed plain
   * View and accepts any class with its id.
   */
  @NonNull
  public final ImageView blackoutMessageBack;

  /**
   * Guidelines serve as ConstraintLayout anchors for the views constrained to them; repositioning
   * one moves those views.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Guideline bottomMessageGuide;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Guideline leftGuide;

  /**
   * The binding only holds the EditText. Reading, checking or storing its text is left to callers.
   */
  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final View relativeBlackoutMessageBack;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Guideline topGuide;

  /**
   * Assigns references only; bind calls this after all lookups succeed.
   */
  private FragmentNotesDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blackoutMessageBack, @NonNull Guideline bottomGuide,
      @NonNull Guideline bottomMessageGuide, @NonNull Button cancelButton,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogTitle, @NonNull Guideline leftGuide,
      @NonNull EditText notesEditText, @NonNull View relativeBlackoutMessageBack,
      @NonNull Guideline rightGuide, @NonNull Button saveButton, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.blackoutMessageBack = blackoutMessageBack;
    this.bottomGuide = bottomGuide;
    this.bottomMessageGuide = bottomMessageGuide;
    this.cancelButton = cancelButton;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.leftGuide = leftGuide;
    this.notesEditText = notesEditText;
    this.relativeBlackoutMessageBack = relativeBlackoutMessageBack;
    this.rightGuide = rightGuide;
    this.saveButton = saveButton;
    this.topGuide = topGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-derived layout params while it stays
    // detached; a true flag below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notes_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a root inflated elsewhere. Lookups follow the fixed order below, and the first miss
   * decides the reported id.
   */
  @NonNull
  public static FragmentNotesDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it naming the failing view. If only
      // saveButton is missing, id is R.id.saveButton at the throw.
      id = R.id.blackoutMessageBack;
      ImageView blackoutMessageBack = ViewBindings.findChildViewById(rootView, id);
      if (blackoutMessageBack == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.bottomMessageGuide;
      Guideline bottomMessageGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomMessageGuide == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.leftGuide;
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      EditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.relativeBlackoutMessageBack;
      // As a plain View lookup, this succeeds for any class; the typed lookups throw
      // ClassCastException when the id matches a view of another class.
      View relativeBlackoutMessageBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeBlackoutMessageBack == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Guideline rightGuide = ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all twelve children are found.
      return new FragmentNotesDialogBinding((ConstraintLayout) rootView, blackoutMessageBack,
          bottomGuide, bottomMessageGuide, cancelButton, dialogIcon, dialogTitle, leftGuide,
          notesEditText, relativeBlackoutMessageBack, rightGuide, saveButton, topGuide);
    }
    // Converts the integer id to its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
