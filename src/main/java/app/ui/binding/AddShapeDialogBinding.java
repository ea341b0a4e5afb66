/*
 * Gives the add-shape dialog code typed, non-null handles on each view of its layout, so no caller
 * repeats id lookups or null checks. Either inflate builds the tree from the dialog layout and
 * passes its root to bind, or a caller hands an already inflated root straight to bind. bind
 * fetches the 28 required children one by one, stops at the first that is absent and throws an
 * exception naming it. Only when every lookup succeeds does it call the private constructor. The
 * instance holds nothing but these final references, so it reads and changes the same view objects
 * for as long as it is kept.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and each public field
 * has passed its null check before anyone reads it.
 */
public final class AddShapeDialogBinding {
  /**
   * Kept private and exposed through getRoot; its ConstraintLayout type rests on the cast in bind
   * rather than on any lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText angleEditText;

  @NonNull
  public final TextView angleTextView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * The guideline fields are ConstraintLayout helpers that draw nothing; holding them lets code
   * shift the layout at run time, for instance with setGuidelinePercent, without searching for
   * them.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline bottomListGuideline;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RadioButton downArrow;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline left35Guideline;

  @NonNull
  public final RadioButton leftArrow;

  @NonNull
  public final EditText lengthEditText;

  /**
   * As a ConstraintLayout Group, a visibility set on lengthGroup is applied to each view it
   * references in the layout, and widthGroup works the same way.
   */
  @NonNull
  public final Group lengthGroup;

  @NonNull
  public final TextView lengthTextView;

  @NonNull
  public final RadioGroup lineDirectionRadioGroup;

  @NonNull
  public final TextView parameterTitle;

  @NonNull
  public final View parametersBackground;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final RadioButton rightArrow;

  @NonNull
  public final RecyclerView shapesRecyclerView;

  @NonNull
  public final TextView title;

  /**
   * Declared as a Button despite its name, so only Button and TextView members are reachable on it
   * without a cast.
   */
  @NonNull
  public final Button titleImage;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final RadioButton upArrow;

  @NonNull
  public final EditText widthEditText;

  @NonNull
  public final Group widthGroup;

  @NonNull
  public final TextView widthTextView;

  /**
   * Stores each argument as given; no checks are needed here because bind has already rejected
   * every null.
   */
  private AddShapeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText angleEditText, @NonNull TextView angleTextView,
      @NonNull ImageView backgroundImage, @NonNull Guideline bottomGuideline,
      @NonNull Guideline bottomListGuideline, @NonNull Button cancelButton,
      @NonNull Guideline centerGuideline, @NonNull Button confirmButton,
      @NonNull RadioButton downArrow, @NonNull Guideline leftGuideline,
      @NonNull Guideline left35Guideline, @NonNull RadioButton leftArrow,
      @NonNull EditText lengthEditText, @NonNull Group lengthGroup,
      @NonNull TextView lengthTextView, @NonNull RadioGroup lineDirectionRadioGroup,
      @NonNull TextView parameterTitle, @NonNull View parametersBackground,
      @NonNull Guideline rightGuideline, @NonNull RadioButton rightArrow,
      @NonNull RecyclerView shapesRecyclerView, @NonNull TextView title,
      @NonNull Button titleImage, @NonNull Guideline topGuideline, @NonNull RadioButton upArrow,
      @NonNull EditText widthEditText, @NonNull Group widthGroup, @NonNull TextView widthTextView) {
    this.rootView = rootView;
    this.angleEditText = angleEditText;
    this.angleTextView = angleTextView;
    this.backgroundImage = backgroundImage;
    this.bottomGuideline = bottomGuideline;
    this.bottomListGuideline = bottomListGuideline;
    this.cancelButton = cancelButton;
    this.centerGuideline = centerGuideline;
    this.confirmButton = confirmButton;
    this.downArrow = downArrow;
    this.leftGuideline = leftGuideline;
    this.left35Guideline = left35Guideline;
    this.leftArrow = leftArrow;
    this.lengthEditText = lengthEditText;
    this.lengthGroup = lengthGroup;
    this.lengthTextView = lengthTextView;
    this.lineDirectionRadioGroup = lineDirectionRadioGroup;
    this.parameterTitle = parameterTitle;
    this.parametersBackground = parametersBackground;
    this.rightGuideline = rightGuideline;
    this.rightArrow = rightArrow;
    this.shapesRecyclerView = shapesRecyclerView;
    this.title = title;
    this.titleImage = titleImage;
    this.topGuideline = topGuideline;
    this.upArrow = upArrow;
    this.widthEditText = widthEditText;
    this.widthGroup = widthGroup;
    this.widthTextView = widthTextView;
  }

  /**
   * Returns the exact view passed to bind, typed as ConstraintLayout; this is the node to attach
   * or show when the whole dialog content is wanted.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the dialog layout and binds it in one call; when attachToParent is true, parent must
   * not be null because addView is called on it.
   */
  @NonNull
  public static AddShapeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching, so it returns the layout's own root
    // instead of parent, while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_add_shape, parent, false);
    // Adding the root by hand gives the same tree as inflating with attachment, yet bind still
    // receives the layout root it expects.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if a required view is missing, the
    // exception is thrown with the root already attached.
    return bind(root);
  }

  /**
   * Binds a root inflated elsewhere; every required id must exist beneath it and the root itself
   * must be a ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static AddShapeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Every failed check breaks out of this block to the single error path below, with id still
    // set to the id that failed; a full pass leaves through the return instead.
    missingId: {
      // Checks run in alphabetical order of id name, which decides what is reported when several
      // views are missing: with cancelButton and title both absent, the message names
      // cancelButton.
      id = R.id.angleET;
      EditText angleEditText = ViewBindings.findChildViewById(rootView, id);
      if (angleEditText == null) {
        break missingId;
      }

      id = R.id.angleTV;
      TextView angleTextView = ViewBindings.findChildViewById(rootView, id);
      if (angleTextView == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.bottomList;
      Guideline bottomListGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomListGuideline == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.center;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.downArrow;
      RadioButton downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.left35;
      Guideline left35Guideline = ViewBindings.findChildViewById(rootView, id);
      if (left35Guideline == null) {
        break missingId;
      }

      id = R.id.leftArrow;
      RadioButton leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.lengthET;
      EditText lengthEditText = ViewBindings.findChildViewById(rootView, id);
      if (lengthEditText == null) {
        break missingId;
      }

      id = R.id.lengthGroup;
      Group lengthGroup = ViewBindings.findChildViewById(rootView, id);
      if (lengthGroup == null) {
        break missingId;
      }

      id = R.id.lengthTV;
      TextView lengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthTextView == null) {
        break missingId;
      }

      id = R.id.lineDirectionRadioGroup;
      RadioGroup lineDirectionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (lineDirectionRadioGroup == null) {
        break missingId;
      }

      id = R.id.parameterTitle;
      TextView parameterTitle = ViewBindings.findChildViewById(rootView, id);
      if (parameterTitle == null) {
        break missingId;
      }

      id = R.id.parametersBackground;
      View parametersBackground = ViewBindings.findChildViewById(rootView, id);
      if (parametersBackground == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      RadioButton rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.shapesRecyclerView;
      RecyclerView shapesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shapesRecyclerView == null) {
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
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.upArrow;
      RadioButton upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.widthET;
      EditText widthEditText = ViewBindings.findChildViewById(rootView, id);
      if (widthEditText == null) {
        break missingId;
      }

      id = R.id.widthGroup;
      Group widthGroup = ViewBindings.findChildViewById(rootView, id);
      if (widthGroup == null) {
        break missingId;
      }

      id = R.id.widthTV;
      TextView widthTextView = ViewBindings.findChildViewById(rootView, id);
      if (widthTextView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups found a view; none of them checks the root's own type,
      // so a root of another class fails only here.
      return new AddShapeDialogBinding((ConstraintLayout) rootView, angleEditText, angleTextView,
          backgroundImage, bottomGuideline, bottomListGuideline, cancelButton, centerGuideline,
          confirmButton, downArrow, leftGuideline, left35Guideline, leftArrow, lengthEditText,
          lengthGroup, lengthTextView, lineDirectionRadioGroup, parameterTitle,
          parametersBackground, rightGuideline, rightArrow, shapesRecyclerView, title, titleImage,
          topGuideline, upArrow, widthEditText, widthGroup, widthTextView);
    }
    // getResourceName turns the int id back into its full package:id/entry name, so a missing
    // angleET yields a message ending in id/angleET.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the view's name replaces a null field that would otherwise surface later
    // as an unexplained crash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
