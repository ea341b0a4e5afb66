/*
 * Gives typed access to the fragment_table_settings layout, which holds table-size buttons,
 * pipe-cutter buttons, setup and next controls, a group and two text views. inflate inflates the
 * layout detached from the parent, adds it when attachToParent is true, and hands the root to
 * bind. bind checks each id in turn and leaves the labelled block at the first missing one, then
 * throws with its resource name. Otherwise it calls the private constructor, so every field of a
 * returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentTableSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button advanceSetupButton;

  @NonNull
  public final Button button4x10;

  @NonNull
  public final Button button4x4;

  @NonNull
  public final Button button4x8;

  @NonNull
  public final Button button5x10;

  @NonNull
  public final Button button5x20;

  @NonNull
  public final Button pipeCutterMegaRollerButton;

  @NonNull
  public final Button pipeCutterStandaloneButton;

  @NonNull
  public final Button nextButton;

  /**
   * A ConstraintLayout Group, so its visibility applies to all the views it references in one
   * call.
   */
  @NonNull
  public final Group nextButtonGroup;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final Button redoInitialSetupButton;

  @NonNull
  public final TextView selectTableTextView;

  private FragmentTableSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button advanceSetupButton, @NonNull Button button4x10, @NonNull Button button4x4,
      @NonNull Button button4x8, @NonNull Button button5x10, @NonNull Button button5x20,
      @NonNull Button pipeCutterMegaRollerButton, @NonNull Button pipeCutterStandaloneButton,
      @NonNull Button nextButton, @NonNull Group nextButtonGroup, @NonNull TextView nextTextView,
      @NonNull Button redoInitialSetupButton, @NonNull TextView selectTableTextView) {
    // Called only from bind once every lookup has succeeded, so these final fields never hold
    // null.
    this.rootView = rootView;
    this.advanceSetupButton = advanceSetupButton;
    this.button4x10 = button4x10;
    this.button4x4 = button4x4;
    this.button4x8 = button4x8;
    this.button5x10 = button5x10;
    this.button5x20 = button5x20;
    this.pipeCutterMegaRollerButton = pipeCutterMegaRollerButton;
    this.pipeCutterStandaloneButton = pipeCutterStandaloneButton;
    this.nextButton = nextButton;
    this.nextButtonGroup = nextButtonGroup;
    this.nextTextView = nextTextView;
    this.redoInitialSetupButton = redoInitialSetupButton;
    this.selectTableTextView = selectTableTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind received, unchanged.
    return rootView;
  }

  @NonNull
  public static FragmentTableSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_table_settings, parent, false);
    // parent is dereferenced on this path, so a parent is required whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in bind, so inflate reports a missing view the same way bind does.
    return bind(root);
  }

  @NonNull
  public static FragmentTableSettingsBinding bind(@NonNull View rootView) {
    // Looks up each view; the first one that is missing is reported by its resource name.
    int id;
    // Each break out of this block carries the id of the view that failed, skips the return and
    // reaches the throw at the end.
    missingId: {
      // id is set before each lookup, so when a lookup returns null and the break runs, id already
      // names that view.
      id = R.id.advance_setup_button;
      Button advanceSetupButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (advanceSetupButton == null) {
        break missingId;
      }

      // Ids such as button_4x10 use underscores while the fields are camel case; error messages
      // carry the id form.
      id = R.id.button_4x10;
      Button button4x10 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4x10 == null) {
        break missingId;
      }

      id = R.id.button_4x4;
      Button button4x4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4x4 == null) {
        break missingId;
      }

      id = R.id.button_4x8;
      Button button4x8 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4x8 == null) {
        break missingId;
      }

      id = R.id.button_5x10;
      Button button5x10 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5x10 == null) {
        break missingId;
      }

      id = R.id.button_5x20;
      Button button5x20 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5x20 == null) {
        break missingId;
      }

      // The id button_pipe_cutter_megaRoller maps to pipeCutterMegaRollerButton, so a failure here
      // names the id, not the field.
      id = R.id.button_pipe_cutter_megaRoller;
      Button pipeCutterMegaRollerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterMegaRollerButton == null) {
        break missingId;
      }

      id = R.id.button_pipe_cutter_standalone;
      Button pipeCutterStandaloneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterStandaloneButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextButtonGroup;
      Group nextButtonGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (nextButtonGroup == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.redo_initial_setup_button;
      Button redoInitialSetupButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (redoInitialSetupButton == null) {
        break missingId;
      }

      // select_table_TV is the last lookup, so it is reported only when every earlier view is
      // present.
      id = R.id.select_table_TV;
      TextView selectTableTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectTableTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentTableSettingsBinding((ConstraintLayout) rootView, advanceSetupButton,
          button4x10, button4x4, button4x8, button5x10, button5x20, pipeCutterMegaRollerButton,
          pipeCutterStandaloneButton, nextButton, nextButtonGroup, nextTextView,
          redoInitialSetupButton, selectTableTextView);
    }
    // Reached only through a break; getResourceName maps the int id to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
