/*
 * Gives typed access to the views of the fragment_mister_settings layout. inflate builds the tree
 * and passes its root to bind, which looks up each child id in turn and throws a
 * NullPointerException naming the first one it cannot find. If all are found, bind passes them to
 * the private constructor. Every lookup here is null-checked, so every public field of a built
 * instance is non-null.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Final with a private constructor; the only ways to obtain an instance are inflate and bind.
 */
public final class MisterSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline is an invisible positioning anchor that draws nothing. It is held
   * here so code can read or move its position.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView checkboxTextView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final CheckBox misterOnCheckbox;

  @NonNull
  public final TextView misterPostDelayLabel;

  @NonNull
  public final TextView misterPreDelayLabel;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView waterPostDelayTextView;

  @NonNull
  public final TextView waterPreDelayTextView;

  /**
   * Stores references only and trusts bind to have null-checked each argument first.
   */
  private MisterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull TextView checkboxTextView,
      @NonNull Guideline leftGuideline, @NonNull CheckBox misterOnCheckbox,
      @NonNull TextView misterPostDelayLabel, @NonNull TextView misterPreDelayLabel,
      @NonNull Guideline rightGuideline, @NonNull TextView waterPostDelayTextView,
      @NonNull TextView waterPreDelayTextView) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.checkboxTextView = checkboxTextView;
    this.leftGuideline = leftGuideline;
    this.misterOnCheckbox = misterOnCheckbox;
    this.misterPostDelayLabel = misterPostDelayLabel;
    this.misterPreDelayLabel = misterPreDelayLabel;
    this.rightGuideline = rightGuideline;
    this.waterPostDelayTextView = waterPostDelayTextView;
    this.waterPreDelayTextView = waterPreDelayTextView;
  }

  /**
   * Returns the view passed to bind. Each field refers to one of its descendants.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MisterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so parent only supplies layout parameters for the root. The
    // attach is done by addView below, so the method still returns the layout's own root.
    View root = inflater.inflate(R.layout.fragment_mister_settings, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static MisterSettingsBinding bind(@NonNull View rootView) {
    // Looks up each view; the first missing required one is reported by its resource name.
    int id;
    // break inside this block skips the return and lands on the throw. id is reassigned before
    // each lookup, so it always holds the id that failed. For example, if misterOnCheckbox and
    // rightGuideline are both absent, the message names misterOnCheckbox.
    missingId: {
      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.checkboxTextView;
      TextView checkboxTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTextView == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.misterOnCheckbox;
      CheckBox misterOnCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (misterOnCheckbox == null) {
        break missingId;
      }

      id = R.id.misterPostDelayLabel;
      TextView misterPostDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (misterPostDelayLabel == null) {
        break missingId;
      }

      id = R.id.misterPreDelayLabel;
      TextView misterPreDelayLabel = ViewBindings.findChildViewById(rootView, id);
      if (misterPreDelayLabel == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.waterPostDelayTextView;
      TextView waterPostDelayTextView = ViewBindings.findChildViewById(rootView, id);
      if (waterPostDelayTextView == null) {
        break missingId;
      }

      id = R.id.waterPreDelayTextView;
      TextView waterPreDelayTextView = ViewBindings.findChildViewById(rootView, id);
      if (waterPreDelayTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise this throws
      // ClassCastException instead of the missing-view exception.
      return new MisterSettingsBinding((ConstraintLayout) rootView, bottomGuide, checkboxTextView,
          leftGuideline, misterOnCheckbox, misterPostDelayLabel, misterPreDelayLabel,
          rightGuideline, waterPostDelayTextView, waterPreDelayTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
