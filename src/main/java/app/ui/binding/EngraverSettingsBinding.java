/*
 * Binds the views of the engraver settings layout to typed public fields, so callers reach them
 * without their own lookups. The static inflate builds R.layout.fragment_engraver_settings and
 * passes its root to bind. bind finds each required child by id, stops at the first one absent,
 * and hands all thirteen to the private constructor. An instance holds only final references to
 * the views found at bind time, and getRoot exposes the top-level ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

@SuppressWarnings("ALL")
public final class EngraverSettingsBinding {
  /**
   * Kept private and reached through getRoot; it is the same view object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Button calibrateEngraveButton;

  @NonNull
  public final TextView engraverCalibrateTextView;

  @NonNull
  public final TextView engraverFeedrateLabel;

  /**
   * Declared as TextView, so only TextView members are available through this field without a
   * cast.
   */
  @NonNull
  public final TextView engraverPostDelayEditText;

  @NonNull
  public final TextView engraverPostDelayLabel;

  @NonNull
  public final TextView engraverPreDelayEditText;

  @NonNull
  public final TextView engraverPreDelayLabel;

  @NonNull
  public final TextView engraverTestTextView;

  @NonNull
  public final TextView feedrateEditInput;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Typed as CheckBox, unlike calibrateEngraveButton, so it carries a checked state.
   */
  @NonNull
  public final CheckBox testEngraveButton;

  /**
   * Arguments arrive in the same order as the lookups in bind, and each is non-null because bind
   * calls this only after every lookup succeeds.
   */
  private EngraverSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottomGuide,
                                  @NonNull Button calibrateEngraveButton,
      @NonNull TextView engraverCalibrateTextView, @NonNull TextView engraverFeedrateLabel,
      @NonNull TextView engraverPostDelayEditText, @NonNull TextView engraverPostDelayLabel,
      @NonNull TextView engraverPreDelayEditText, @NonNull TextView engraverPreDelayLabel,
      @NonNull TextView engraverTestTextView, @NonNull TextView feedrateEditInput,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull CheckBox testEngraveButton) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.calibrateEngraveButton = calibrateEngraveButton;
    this.engraverCalibrateTextView = engraverCalibrateTextView;
    this.engraverFeedrateLabel = engraverFeedrateLabel;
    this.engraverPostDelayEditText = engraverPostDelayEditText;
    this.engraverPostDelayLabel = engraverPostDelayLabel;
    this.engraverPreDelayEditText = engraverPreDelayEditText;
    this.engraverPreDelayLabel = engraverPreDelayLabel;
    this.engraverTestTextView = engraverTestTextView;
    this.feedrateEditInput = feedrateEditInput;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.testEngraveButton = testEngraveButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EngraverSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the root the parent's layout parameters
    // without attaching it, so attachment is left to addView below.
    View root = inflater.inflate(R.layout.fragment_engraver_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // Both paths end in bind, so a missing child fails the same way as in a direct bind call.
    return bind(root);
  }

  @NonNull
  public static EngraverSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: any break skips the return and lands at the error code below, with id still
    // holding the id whose lookup failed.
    missingId: {
      id = R.id.bottomGuide;
      // The generic lookup is assigned to a Guideline, so a view of another class under this id
      // throws ClassCastException here instead of reaching the missing-view message.
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.calibrateEngraveButton;
      Button calibrateEngraveButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrateEngraveButton == null) {
        break missingId;
      }

      id = R.id.engraverCalibrateTextView;
      TextView engraverCalibrateTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraverCalibrateTextView == null) {
        break missingId;
      }

      id = R.id.engraverFeedrateLabel;
      TextView engraverFeedrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (engraverFeedrateLabel == null) {
        break missingId;
      }

      id = R.id.engraverPostDelayEditText;
      TextView engraverPostDelayEditText = ViewBindings.findChildViewById(rootView, id);
      if (engraverPostDelayEditText == null) {
        break missingId;
      }

      id = R.id.engraverPostDelayLabel;
      TextView engraverPostDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (engraverPostDelayLabel == null) {
        break missingId;
      }

      id = R.id.engraverPreDelayEditText;
      TextView engraverPreDelayEditText = ViewBindings.findChildViewById(rootView, id);
      if (engraverPreDelayEditText == null) {
        break missingId;
      }

      id = R.id.engraverPreDelayLabel;
      TextView engraverPreDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (engraverPreDelayLabel == null) {
        break missingId;
      }

      id = R.id.engraverTestTextView;
      TextView engraverTestTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraverTestTextView == null) {
        break missingId;
      }

      id = R.id.feedrateEditInput;
      TextView feedrateEditInput = ViewBindings.findChildViewById(rootView, id);
      if (feedrateEditInput == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.testEngraveButton;
      CheckBox testEngraveButton = ViewBindings.findChildViewById(rootView, id);
      if (testEngraveButton == null) {
        break missingId;
      }

      // The root is cast only after all thirteen child lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new EngraverSettingsBinding((ConstraintLayout) rootView, bottomGuide,
          calibrateEngraveButton, engraverCalibrateTextView, engraverFeedrateLabel,
          engraverPostDelayEditText, engraverPostDelayLabel, engraverPreDelayEditText,
          engraverPreDelayLabel, engraverTestTextView, feedrateEditInput, leftGuideline,
          rightGuideline, testEngraveButton);
    }
    // For example, if only feedrateEditInput is absent, nine lookups pass, id equals
    // R.id.feedrateEditInput, and getResourceName turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The method either returns a complete binding or throws, so no partly filled instance
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
