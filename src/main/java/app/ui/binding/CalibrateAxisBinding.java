/*
 * Binds the axis calibration screen layout to twenty-two typed fields plus its ConstraintLayout
 * root. inflate builds the view tree from the layout resource and optionally adds it to a parent,
 * then calls bind. bind finds each required child by id in a fixed order, stopping at the first
 * absent one and throwing with that id's resource name. The fields cover guidelines, titles,
 * distance entry text, buttons, axis check boxes and the two frame containers that show axis
 * movement. Nothing is stored or computed beyond the view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Instances come only from bind, so holding one guarantees every listed view exists in the bound
 * tree with the declared class.
 */
public final class CalibrateAxisBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Guideline fields only anchor other views and never draw anything themselves.
   */
  @NonNull
  public final Guideline axisXEndGuide;

  @NonNull
  public final Guideline axisYEndGuide;

  @NonNull
  public final Guideline axisYStartGuide;

  @NonNull
  public final TextView calibrateTitle;

  @NonNull
  public final ImageView congratulationImage;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView distanceUnits;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final TextView footerXYSteps;

  /**
   * A ConstraintLayout Group; changing its visibility applies to every view it references, so the
   * distance entry views can be shown or hidden together.
   */
  @NonNull
  public final Group groupDistanceEntry;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final Button penButton;

  @NonNull
  public final TextView step1SubTitle;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final ImageView tapeMeasure;

  @NonNull
  public final Guideline verticalGuideMid;

  /**
   * The axis selectors are CheckBoxes, so each keeps its own checked state; nothing in this
   * binding keeps the X and Y choices exclusive.
   */
  @NonNull
  public final CheckBox xAxisButton;

  /**
   * Plain FrameLayout containers; the binding only exposes them, and what they hold is added by
   * other code.
   */
  @NonNull
  public final FrameLayout xAxisMovementView;

  @NonNull
  public final CheckBox yAxisButton;

  @NonNull
  public final FrameLayout yAxisMovementView;

  /**
   * Private so that only bind, after checking each reference, can build an instance.
   */
  private CalibrateAxisBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline axisXEndGuide, @NonNull Guideline axisYEndGuide,
      @NonNull Guideline axisYStartGuide, @NonNull TextView calibrateTitle,
      @NonNull ImageView congratulationImage, @NonNull TextView distanceText,
      @NonNull TextView distanceTitle, @NonNull TextView distanceUnits,
      @NonNull Button exitButton, @NonNull TextView footerXYSteps,
      @NonNull Group groupDistanceEntry, @NonNull Button nextButton,
      @NonNull TextView nextTextView, @NonNull Button penButton,
      @NonNull TextView step1SubTitle, @NonNull Button stopButton,
      @NonNull ImageView tapeMeasure, @NonNull Guideline verticalGuideMid,
      @NonNull CheckBox xAxisButton, @NonNull FrameLayout xAxisMovementView,
      @NonNull CheckBox yAxisButton, @NonNull FrameLayout yAxisMovementView) {
    this.rootView = rootView;
    this.axisXEndGuide = axisXEndGuide;
    this.axisYEndGuide = axisYEndGuide;
    this.axisYStartGuide = axisYStartGuide;
    this.calibrateTitle = calibrateTitle;
    this.congratulationImage = congratulationImage;
    this.distanceText = distanceText;
    this.distanceTitle = distanceTitle;
    this.distanceUnits = distanceUnits;
    this.exitButton = exitButton;
    this.footerXYSteps = footerXYSteps;
    this.groupDistanceEntry = groupDistanceEntry;
    this.nextButton = nextButton;
    this.nextTextView = nextTextView;
    this.penButton = penButton;
    this.step1SubTitle = step1SubTitle;
    this.stopButton = stopButton;
    this.tapeMeasure = tapeMeasure;
    this.verticalGuideMid = verticalGuideMid;
    this.xAxisButton = xAxisButton;
    this.xAxisMovementView = xAxisMovementView;
    this.yAxisButton = yAxisButton;
    this.yAxisMovementView = yAxisMovementView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrateAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is supplied for layout params only; attachment, if requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_calibrate_axis, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Shares bind's lookups and error handling with callers that inflate elsewhere.
    return bind(root);
  }

  @NonNull
  public static CalibrateAxisBinding bind(@NonNull View rootView) {
    // Updated before every lookup so a break leaves it holding the id that was not found.
    int id;
    // A break from any check below skips the constructor call and lands on the error path.
    missingId: {
      // Lookups run in this listed order, which decides which id is reported when several are
      // missing.
      id = R.id.axisXEndGuide;
      Guideline axisXEndGuide = ViewBindings.findChildViewById(rootView, id);
      if (axisXEndGuide == null) {
        break missingId;
      }

      id = R.id.axisYEndGuide;
      Guideline axisYEndGuide = ViewBindings.findChildViewById(rootView, id);
      if (axisYEndGuide == null) {
        break missingId;
      }

      id = R.id.axisYStartGuide;
      Guideline axisYStartGuide = ViewBindings.findChildViewById(rootView, id);
      if (axisYStartGuide == null) {
        break missingId;
      }

      id = R.id.calibrateTitle;
      TextView calibrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (calibrateTitle == null) {
        break missingId;
      }

      id = R.id.congratulationImage;
      ImageView congratulationImage = ViewBindings.findChildViewById(rootView, id);
      if (congratulationImage == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.distanceUnits;
      TextView distanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnits == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.footerXYSteps;
      TextView footerXYSteps = ViewBindings.findChildViewById(rootView, id);
      if (footerXYSteps == null) {
        break missingId;
      }

      id = R.id.groupDistanceEntry;
      Group groupDistanceEntry = ViewBindings.findChildViewById(rootView, id);
      if (groupDistanceEntry == null) {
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

      id = R.id.penButton;
      Button penButton = ViewBindings.findChildViewById(rootView, id);
      if (penButton == null) {
        break missingId;
      }

      id = R.id.step1SubTitle;
      TextView step1SubTitle = ViewBindings.findChildViewById(rootView, id);
      if (step1SubTitle == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.tapeMeasure;
      ImageView tapeMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tapeMeasure == null) {
        break missingId;
      }

      id = R.id.verticalGuideMid;
      Guideline verticalGuideMid = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideMid == null) {
        break missingId;
      }

      id = R.id.xAxisButton;
      // The lookup's implicit cast requires a CheckBox at this id; another view class here throws
      // ClassCastException rather than reaching the null check.
      CheckBox xAxisButton = ViewBindings.findChildViewById(rootView, id);
      if (xAxisButton == null) {
        break missingId;
      }

      id = R.id.xAxisMovementView;
      FrameLayout xAxisMovementView = ViewBindings.findChildViewById(rootView, id);
      if (xAxisMovementView == null) {
        break missingId;
      }

      id = R.id.yAxisButton;
      CheckBox yAxisButton = ViewBindings.findChildViewById(rootView, id);
      if (yAxisButton == null) {
        break missingId;
      }

      id = R.id.yAxisMovementView;
      FrameLayout yAxisMovementView = ViewBindings.findChildViewById(rootView, id);
      if (yAxisMovementView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new CalibrateAxisBinding((ConstraintLayout) rootView, axisXEndGuide, axisYEndGuide,
          axisYStartGuide, calibrateTitle, congratulationImage, distanceText, distanceTitle,
          distanceUnits, exitButton, footerXYSteps, groupDistanceEntry, nextButton, nextTextView,
          penButton, step1SubTitle, stopButton, tapeMeasure, verticalGuideMid, xAxisButton,
          xAxisMovementView, yAxisButton, yAxisMovementView);
    }
    // Converts the numeric id into its resource name, e.g. a missing stop button yields a name
    // ending in ":id/stopButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so callers see which required view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
