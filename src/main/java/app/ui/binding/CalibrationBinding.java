/*
 * Holds typed references to the views of the fragment_calibration_z layout so callers reach them
 * as fields instead of repeated id lookups. The inflate method builds the view tree without
 * attaching it, optionally adds it to the parent, then hands it to bind. The bind method finds
 * every required child by id, casts the root to ConstraintLayout and passes all references to the
 * private constructor. The fields are final, so each one and getRoot keep returning the same view
 * objects for the life of the binding. A missing child ends binding with a NullPointerException
 * that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

public final class CalibrationBinding {
  /**
   * The top view of the layout; bind casts the view it is given to ConstraintLayout, so a root of
   * any other type fails with a ClassCastException and this is never set.
   */
  private final ConstraintLayout rootView;

  public final Button backButton;

  public final TextView backTextView;

  public final TextView calibrateSubTitle;

  public final TextView calibrateTitle;

  public final Button exitButton;

  public final Button fullDownButton;

  public final Button fullLeftButton;

  public final TextView fullMovementsTextView;

  public final Button fullRightButton;

  public final Button fullUpButton;

  /**
   * A ConstraintLayout Group, which applies visibility changes to the views it references rather
   * than holding them as children.
   */
  public final Group groupFullMovements;

  public final TextView leftSubTitle;

  public final Button nextButton;

  public final TextView nextTextView;

  public final FrameLayout sideMovementView;

  public final ImageView stepImage;

  public final Button stopButton;

  public final FrameLayout upDownMovementView;

  /**
   * Private, so instances come only from bind, which has already rejected every null; the
   * constructor itself stores the references without checking them.
   */
  private CalibrationBinding(ConstraintLayout rootView, Button backButton,
      TextView backTextView, TextView calibrateSubTitle,
      TextView calibrateTitle, Button exitButton,
      Button fullDownButton, Button fullLeftButton,
      TextView fullMovementsTextView, Button fullRightButton,
      Button fullUpButton, Group groupFullMovements,
      TextView leftSubTitle, Button nextButton, TextView nextTextView,
      FrameLayout sideMovementView, ImageView stepImage,
      Button stopButton, FrameLayout upDownMovementView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backTextView = backTextView;
    this.calibrateSubTitle = calibrateSubTitle;
    this.calibrateTitle = calibrateTitle;
    this.exitButton = exitButton;
    this.fullDownButton = fullDownButton;
    this.fullLeftButton = fullLeftButton;
    this.fullMovementsTextView = fullMovementsTextView;
    this.fullRightButton = fullRightButton;
    this.fullUpButton = fullUpButton;
    this.groupFullMovements = groupFullMovements;
    this.leftSubTitle = leftSubTitle;
    this.nextButton = nextButton;
    this.nextTextView = nextTextView;
    this.sideMovementView = sideMovementView;
    this.stepImage = stepImage;
    this.stopButton = stopButton;
    this.upDownMovementView = upDownMovementView;
  }

  /**
   * Returns the exact view passed to bind, and every public field holds a descendant of it.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CalibrationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout parameters for the root while
    // leaving the add to the step below; with a null parent the root gets no parent-derived layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_calibration_z, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException; the view is
    // added before bind runs, so a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callers that already hold an inflated view can use this directly instead of inflate; the view
   * must be a ConstraintLayout containing all eighteen required ids.
   */
  public static CalibrationBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed null check jump past the return and leaves id set to the
    // lookup that failed; lookups run in field-name order, so if both stepImage and stopButton
    // were absent, stepImage would be named.
    missingId: {
      id = R.id.backButton;
      // The generic result is cast at this assignment, so a view of the wrong type under this id
      // throws ClassCastException instead of the missing-view message.
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backTextView;
      TextView backTextView = ViewBindings.findChildViewById(rootView, id);
      if (backTextView == null) {
        break missingId;
      }

      id = R.id.calibrateSubTitle;
      TextView calibrateSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (calibrateSubTitle == null) {
        break missingId;
      }

      id = R.id.calibrateTitle;
      TextView calibrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (calibrateTitle == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.full_down_button;
      Button fullDownButton = ViewBindings.findChildViewById(rootView, id);
      if (fullDownButton == null) {
        break missingId;
      }

      id = R.id.full_left_button;
      Button fullLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (fullLeftButton == null) {
        break missingId;
      }

      id = R.id.fullMovementsTextView;
      TextView fullMovementsTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullMovementsTextView == null) {
        break missingId;
      }

      id = R.id.full_right_button;
      Button fullRightButton = ViewBindings.findChildViewById(rootView, id);
      if (fullRightButton == null) {
        break missingId;
      }

      id = R.id.full_up_button;
      Button fullUpButton = ViewBindings.findChildViewById(rootView, id);
      if (fullUpButton == null) {
        break missingId;
      }

      id = R.id.groupFullMovements;
      Group groupFullMovements = ViewBindings.findChildViewById(rootView, id);
      if (groupFullMovements == null) {
        break missingId;
      }

      id = R.id.leftSubTitle;
      TextView leftSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSubTitle == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextTextView;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.sideMovementView;
      FrameLayout sideMovementView = ViewBindings.findChildViewById(rootView, id);
      if (sideMovementView == null) {
        break missingId;
      }

      id = R.id.stepImage;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.upDownMovementView;
      FrameLayout upDownMovementView = ViewBindings.findChildViewById(rootView, id);
      if (upDownMovementView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is cast here, after the child
      // checks, so a missing child is reported even when the root type is also wrong.
      return new CalibrationBinding((ConstraintLayout) rootView, backButton, backTextView,
          calibrateSubTitle, calibrateTitle, exitButton, fullDownButton, fullLeftButton,
          fullMovementsTextView, fullRightButton, fullUpButton, groupFullMovements, leftSubTitle,
          nextButton, nextTextView, sideMovementView, stepImage, stopButton, upDownMovementView);
    }
    // Turns the numeric id back into its package:type/entry name, so the message shows the id as
    // written in the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor never ran on this path, so no partly filled binding escapes; the message is
    // the fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
