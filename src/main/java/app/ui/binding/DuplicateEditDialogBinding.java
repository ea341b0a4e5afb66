/*
 * Holds direct references to the views of the dialog_edit_duplicate layout: two buttons, a radio
 * group with two choices, the space entry field with its labels, a background image and four
 * guidelines. inflate builds the view tree, can add it to a parent, and passes its top view to
 * bind. bind looks up each child id in a fixed order and calls the private constructor only after
 * every lookup succeeds. Each instance therefore carries thirteen non-null views plus a
 * ConstraintLayout root, and callers get that root from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class DuplicateEditDialogBinding {
  public final ImageView background;

  public final Guideline bottom;

  public final Button cancelDuplicateOptionButton;

  public final RadioGroup duplicateDirectionGroup;

  public final RadioButton duplicateHorizontally;

  public final RadioButton duplicateVertically;

  public final Guideline left;

  public final Guideline right;

  public final Button setDuplicateOptionButton;

  public final EditText spaceEditText;

  public final TextView spaceTextView;

  /**
   * Filled from the id R.id.suffix rather than an id matching the field name, so renaming either
   * side means editing the lookup in bind by hand.
   */
  public final TextView suffixTextView;

  public final Guideline top;

  /**
   * Kept private and reached through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every null
   * check has passed.
   */
  private DuplicateEditDialogBinding(ConstraintLayout rootView,
      ImageView background, Guideline bottom,
      Button cancelDuplicateOptionButton, RadioGroup duplicateDirectionGroup,
      RadioButton duplicateHorizontally, RadioButton duplicateVertically,
      Guideline left, Guideline right,
      Button setDuplicateOptionButton, EditText spaceEditText,
      TextView spaceTextView, TextView suffixTextView, Guideline top) {
    this.rootView = rootView;
    this.background = background;
    this.bottom = bottom;
    this.cancelDuplicateOptionButton = cancelDuplicateOptionButton;
    this.duplicateDirectionGroup = duplicateDirectionGroup;
    this.duplicateHorizontally = duplicateHorizontally;
    this.duplicateVertically = duplicateVertically;
    this.left = left;
    this.right = right;
    this.setDuplicateOptionButton = setDuplicateOptionButton;
    this.spaceEditText = spaceEditText;
    this.spaceTextView = spaceTextView;
    this.suffixTextView = suffixTextView;
    this.top = top;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DuplicateEditDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own top view;
    // LayoutInflater.inflate returns the parent instead when it attaches, and bind could not cast
    // that.
    View root = inflater.inflate(R.layout.dialog_edit_duplicate, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides a missing view, a view found under an id but of another class fails at its cast with
   * ClassCastException, and a rootView that is not a ConstraintLayout fails at the final cast.
   */
  public static DuplicateEditDialogBinding bind(View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    // Lookups run in field order and id is reassigned before each one, so if both bottom and top
    // are absent only bottom is reported.
    missingId: {
      id = R.id.background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancelDuplicateOptionButton;
      Button cancelDuplicateOptionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelDuplicateOptionButton == null) {
        break missingId;
      }

      id = R.id.duplicateDirectionGroup;
      RadioGroup duplicateDirectionGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (duplicateDirectionGroup == null) {
        break missingId;
      }

      id = R.id.duplicateHorizontally;
      RadioButton duplicateHorizontally = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (duplicateHorizontally == null) {
        break missingId;
      }

      id = R.id.duplicateVertically;
      RadioButton duplicateVertically = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (duplicateVertically == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.setDuplicateOptionButton;
      Button setDuplicateOptionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (setDuplicateOptionButton == null) {
        break missingId;
      }

      id = R.id.spaceEditText;
      EditText spaceEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (spaceEditText == null) {
        break missingId;
      }

      id = R.id.spaceTextView;
      TextView spaceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (spaceTextView == null) {
        break missingId;
      }

      id = R.id.suffix;
      TextView suffixTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (suffixTextView == null) {
        break missingId;
      }

      id = R.id.top;
      Guideline top = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new DuplicateEditDialogBinding((ConstraintLayout) rootView, background, bottom, cancelDuplicateOptionButton, duplicateDirectionGroup, duplicateHorizontally, duplicateVertically, left, right, setDuplicateOptionButton, spaceEditText, spaceTextView, suffixTextView, top);
    }
    // getResourceName turns the numeric id into its full name, so a missing bottom guideline
    // produces a message ending in a name of the form package:id/bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
