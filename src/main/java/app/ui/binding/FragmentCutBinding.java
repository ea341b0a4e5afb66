/*
 * Gives typed access to the views of the fragment_cut layout. inflate inflates the layout and
 * hands its root to bind. bind looks up each child view by resource id, casts it to the expected
 * widget type and passes the results to the private constructor, which stores them in final
 * fields. Every view except the mid guideline is required, so a missing one makes bind throw
 * before any instance exists. Once built, the binding only holds references and never looks views
 * up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCutBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox compensateTipSizeButton;

  @NonNull
  public final RadioGroup cutRadioGroup;

  @NonNull
  public final RadioButton deleteStyleButton;

  @NonNull
  public final ImageView editBackground;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so
   * several edit views can be shown or hidden together.
   */
  @NonNull
  public final Group editGroup;

  @NonNull
  public final RadioButton editOffsetButton;

  @NonNull
  public final RadioButton editPierceButton;

  @NonNull
  public final RadioGroup editRadioGroup;

  @NonNull
  public final TextView editTextView;

  @NonNull
  public final RadioButton engraverButton;

  @NonNull
  public final TextView engraverTextView;

  /**
   * The only nullable field: it stays null when the layout has no view with the midGuideline id,
   * so callers must check it before use.
   */
  @Nullable
  public final Guideline midGuideline;

  @NonNull
  public final CheckBox pierceAwayFromPathButton;

  @NonNull
  public final RadioButton plasmaButton;

  @NonNull
  public final CheckBox reverseOutsideButton;

  private FragmentCutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox compensateTipSizeButton, @NonNull RadioGroup cutRadioGroup,
      @NonNull RadioButton deleteStyleButton, @NonNull ImageView editBackground,
      @NonNull Group editGroup, @NonNull RadioButton editOffsetButton,
      @NonNull RadioButton editPierceButton, @NonNull RadioGroup editRadioGroup,
      @NonNull TextView editTextView, @NonNull RadioButton engraverButton,
      @NonNull TextView engraverTextView, @Nullable Guideline midGuideline,
      @NonNull CheckBox pierceAwayFromPathButton, @NonNull RadioButton plasmaButton,
      @NonNull CheckBox reverseOutsideButton) {
    // Only bind calls this constructor, after every required view has passed its null check, so
    // the @NonNull fields always reference real views from one inflated tree.
    this.rootView = rootView;
    this.compensateTipSizeButton = compensateTipSizeButton;
    this.cutRadioGroup = cutRadioGroup;
    this.deleteStyleButton = deleteStyleButton;
    this.editBackground = editBackground;
    this.editGroup = editGroup;
    this.editOffsetButton = editOffsetButton;
    this.editPierceButton = editPierceButton;
    this.editRadioGroup = editRadioGroup;
    this.editTextView = editTextView;
    this.engraverButton = engraverButton;
    this.engraverTextView = engraverTextView;
    this.midGuideline = midGuideline;
    this.pierceAwayFromPathButton = pierceAwayFromPathButton;
    this.plasmaButton = plasmaButton;
    this.reverseOutsideButton = reverseOutsideButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, but
    // attaching is always deferred (false) and done by hand below.
    View root = inflater.inflate(R.layout.fragment_cut, parent, false);
    // When attachToParent is true the parent is dereferenced, so a parent must be supplied in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in bind, so inflate fails exactly as bind does when a required view is
    // missing.
    return bind(root);
  }

  @NonNull
  public static FragmentCutBinding bind(@NonNull View rootView) {
    // Looks up each view; the first required one that is missing is reported by its resource name.
    int id;
    // The labelled block is one exit for every failed lookup: each break leaves id holding the id
    // just tried, and control skips the return to reach the throw below.
    missingId: {
      // Setting id before the lookup is what lets the shared error path know which view was
      // absent.
      id = R.id.compensateTipSizeButton;
      CheckBox compensateTipSizeButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (compensateTipSizeButton == null) {
        break missingId;
      }

      id = R.id.cutRadioGroup;
      RadioGroup cutRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (cutRadioGroup == null) {
        break missingId;
      }

      // The resource id is deleteStyle while the field is deleteStyleButton, so an error message
      // shows deleteStyle, not the field name.
      id = R.id.deleteStyle;
      RadioButton deleteStyleButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteStyleButton == null) {
        break missingId;
      }

      id = R.id.editBackground;
      ImageView editBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editBackground == null) {
        break missingId;
      }

      id = R.id.editGroup;
      Group editGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.editOffsetButton;
      RadioButton editOffsetButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (editOffsetButton == null) {
        break missingId;
      }

      id = R.id.editPierceButton;
      RadioButton editPierceButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (editPierceButton == null) {
        break missingId;
      }

      id = R.id.editRadioGroup;
      RadioGroup editRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (editRadioGroup == null) {
        break missingId;
      }

      id = R.id.editTextView;
      TextView editTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.engraverButton;
      RadioButton engraverButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (engraverButton == null) {
        break missingId;
      }

      id = R.id.engraverTextView;
      TextView engraverTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (engraverTextView == null) {
        break missingId;
      }

      // Optional view, so it is not checked.
      Guideline midGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.midGuideline);

      id = R.id.pierceAwayFromPathButton;
      CheckBox pierceAwayFromPathButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (pierceAwayFromPathButton == null) {
        break missingId;
      }

      // Same mismatch here: the message would name plasma_button, not plasmaButton.
      id = R.id.plasma_button;
      RadioButton plasmaButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (plasmaButton == null) {
        break missingId;
      }

      id = R.id.reverseOutsideButton;
      CheckBox reverseOutsideButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (reverseOutsideButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout;
      // midGuideline may still be null at this point.
      return new FragmentCutBinding((ConstraintLayout) rootView, compensateTipSizeButton,
          cutRadioGroup, deleteStyleButton, editBackground, editGroup, editOffsetButton,
          editPierceButton, editRadioGroup, editTextView, engraverButton, engraverTextView,
          midGuideline, pierceAwayFromPathButton, plasmaButton, reverseOutsideButton);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
