/*
 * Maps the fragment_plasma_cutter_settings layout onto eighteen typed final fields: four buttons,
 * each with a Group and a TextView, plus six Guidelines. inflate inflates the layout unattached,
 * adds it to the parent only when asked, and then calls bind with the root. bind looks up each id
 * alphabetically, stops at the first missing one with a NullPointerException naming it, and
 * otherwise builds the binding through the private constructor. Fields are assigned once and never
 * change, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class PlasmaCutterSettingsBinding {
  /**
   * The layout root handed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  private final ConstraintLayout rootView;

  public final Button calibrateRollerButton;

  /**
   * Each Group field is a ConstraintLayout helper whose visibility applies to every view the
   * layout references under it.
   */
  public final Group calibrateRollerGroup;

  public final TextView calibrateRollerTextView;

  public final Button calibrateZButton;

  public final Group calibrateZGroup;

  public final TextView calibrateZTextView;

  /**
   * The six Guidelines (two left, one mid, two right) are invisible anchors that other views are
   * constrained to; moving one shifts those views.
   */
  public final Guideline leftGuide;

  public final Guideline leftGuide2;

  public final Button liveViewButton;

  public final Group liveViewGroup;

  public final TextView liveViewTextView;

  public final Guideline midGuide;

  public final Button plasmaSelectorButton;

  public final Group plasmaSelectorGroup;

  /**
   * Typed Button despite its name; bind casts the view at plasmaSelectorImage to Button, so an
   * ImageView there fails with ClassCastException.
   */
  public final Button plasmaSelectorImage;

  public final TextView plasmaSelectorTextView;

  public final Guideline rightGuide;

  public final Guideline rightGuide2;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private PlasmaCutterSettingsBinding(ConstraintLayout rootView,
      Button calibrateRollerButton, Group calibrateRollerGroup,
      TextView calibrateRollerTextView, Button calibrateZButton,
      Group calibrateZGroup, TextView calibrateZTextView,
      Guideline leftGuide, Guideline leftGuide2, Button liveViewButton,
      Group liveViewGroup, TextView liveViewTextView, Guideline midGuide,
      Button plasmaSelectorButton, Group plasmaSelectorGroup,
      Button plasmaSelectorImage, TextView plasmaSelectorTextView,
      Guideline rightGuide, Guideline rightGuide2) {
    this.rootView = rootView;
    this.calibrateRollerButton = calibrateRollerButton;
    this.calibrateRollerGroup = calibrateRollerGroup;
    this.calibrateRollerTextView = calibrateRollerTextView;
    this.calibrateZButton = calibrateZButton;
    this.calibrateZGroup = calibrateZGroup;
    this.calibrateZTextView = calibrateZTextView;
    this.leftGuide = leftGuide;
    this.leftGuide2 = leftGuide2;
    this.liveViewButton = liveViewButton;
    this.liveViewGroup = liveViewGroup;
    this.liveViewTextView = liveViewTextView;
    this.midGuide = midGuide;
    this.plasmaSelectorButton = plasmaSelectorButton;
    this.plasmaSelectorGroup = plasmaSelectorGroup;
    this.plasmaSelectorImage = plasmaSelectorImage;
    this.plasmaSelectorTextView = plasmaSelectorTextView;
    this.rightGuide = rightGuide;
    this.rightGuide2 = rightGuide2;
  }

  /**
   * Returns the root that bind received; after inflate with attachToParent true, it is already
   * attached to that parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlasmaCutterSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout's own root while still
    // using a non-null parent for layout parameters; the attach step follows by hand.
    View root = inflater.inflate(R.layout.fragment_plasma_cutter_settings, parent, false);
    // A null parent is accepted only when attachToParent is false; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlasmaCutterSettingsBinding bind(View rootView) {
    // Lives outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    // Every lookup breaks out of this block on null; with several views missing, only the first in
    // alphabetical id order is named.
    missingId: {
      id = R.id.calibrateRollerButton;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id; a match of the wrong type makes the cast throw ClassCastException instead.
      Button calibrateRollerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (calibrateRollerButton == null) {
        break missingId;
      }

      id = R.id.calibrateRollerGroup;
      Group calibrateRollerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (calibrateRollerGroup == null) {
        break missingId;
      }

      id = R.id.calibrateRollerTextView;
      TextView calibrateRollerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calibrateRollerTextView == null) {
        break missingId;
      }

      id = R.id.calibrateZButton;
      Button calibrateZButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (calibrateZButton == null) {
        break missingId;
      }

      id = R.id.calibrateZGroup;
      Group calibrateZGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (calibrateZGroup == null) {
        break missingId;
      }

      id = R.id.calibrateZTextView;
      TextView calibrateZTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calibrateZTextView == null) {
        break missingId;
      }

      id = R.id.leftGuide;
      Guideline leftGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = R.id.leftGuide2;
      Guideline leftGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuide2 == null) {
        break missingId;
      }

      id = R.id.liveViewButton;
      Button liveViewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (liveViewButton == null) {
        break missingId;
      }

      id = R.id.liveViewGroup;
      Group liveViewGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (liveViewGroup == null) {
        break missingId;
      }

      id = R.id.liveViewTextView;
      TextView liveViewTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveViewTextView == null) {
        break missingId;
      }

      id = R.id.midGuide;
      Guideline midGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (midGuide == null) {
        break missingId;
      }

      id = R.id.plasmaSelectorButton;
      Button plasmaSelectorButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (plasmaSelectorButton == null) {
        break missingId;
      }

      id = R.id.plasmaSelectorGroup;
      Group plasmaSelectorGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (plasmaSelectorGroup == null) {
        break missingId;
      }

      id = R.id.plasmaSelectorImage;
      Button plasmaSelectorImage = (Button) ViewBindings.findChildViewById(rootView, id);
      if (plasmaSelectorImage == null) {
        break missingId;
      }

      id = R.id.plasmaSelectorTextView;
      TextView plasmaSelectorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (plasmaSelectorTextView == null) {
        break missingId;
      }

      id = R.id.rightGuide;
      Guideline rightGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuide == null) {
        break missingId;
      }

      id = R.id.rightGuide2;
      Guideline rightGuide2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuide2 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; a root that is not a
      // ConstraintLayout makes this cast throw.
      return new PlasmaCutterSettingsBinding((ConstraintLayout) rootView, calibrateRollerButton,
          calibrateRollerGroup, calibrateRollerTextView, calibrateZButton, calibrateZGroup,
          calibrateZTextView, leftGuide, leftGuide2, liveViewButton, liveViewGroup, liveViewTextView,
          midGuide, plasmaSelectorButton, plasmaSelectorGroup, plasmaSelectorImage,
          plasmaSelectorTextView, rightGuide, rightGuide2);
    }
    // For example, if the midGuide lookup returned null, id equals R.id.midGuide and
    // getResourceName returns that id in package:type/entry form, ending in id/midGuide.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null, so callers can use each field without a check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
