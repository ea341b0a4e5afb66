/*
 * Binds the pipe cutter screen layout to typed fields, from its text inputs, spinners and radio
 * buttons to a custom pipe render view. inflate builds the layout, with or without a parent, and
 * passes its root to bind. bind resolves twenty-seven children by id in a fixed order and stops at
 * the first one not found, throwing a NullPointerException that names its id. The twenty-eighth
 * public field, headerPipe3, is not searched for but is the root itself. Every field is final and
 * non-null once construction finishes.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.PipeRenderView;

public final class PipeCutterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText angleTextView;

  /**
   * Declared as plain View, so bind does no cast for it and any kind of view with this id is
   * accepted.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final Group branchGroup;

  @NonNull
  public final Spinner branchSpinner;

  @NonNull
  public final TextView branchTitle;

  @NonNull
  public final Button createGCodeButton;

  @NonNull
  public final SeekBar cutAngleSeekBar;

  @NonNull
  public final TextView cutAngleTextView;

  @NonNull
  public final EditText cutDiam;

  @NonNull
  public final TextView cutDiamTextView;

  @NonNull
  public final TextView cutTitle;

  @NonNull
  public final RadioGroup cutTypeGroup;

  @NonNull
  public final EditText cutWallThick;

  @NonNull
  public final TextView cutWallThickTextView;

  @NonNull
  public final Button exitButton;

  /**
   * Not a child view: bind stores the root here, so this is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout headerPipe3;

  @NonNull
  public final TextView headerPipeTitle;

  @NonNull
  public final Spinner headerSpinner;

  @NonNull
  public final RadioButton holeRadioButton;

  /**
   * Bound from the id leftVerticalGuide; the cast in bind fails if that id belongs to a view that
   * is not a Barrier.
   */
  @NonNull
  public final Barrier leftVerticalBarrier;

  @NonNull
  public final RadioButton miterRadioButton;

  @NonNull
  public final EditText parentDiam;

  @NonNull
  public final TextView parentDiamTextView;

  @NonNull
  public final TextView parentThickTextView;

  @NonNull
  public final EditText parentWallThickness;

  /**
   * Kept as its own custom type so callers can reach its methods without casting.
   */
  @NonNull
  public final PipeRenderView pipeView;

  @NonNull
  public final RadioButton saddleRadioButton;

  /**
   * Bound from the id verticalGuide, which differs from the field name.
   */
  @NonNull
  public final Guideline verticalGuideline;

  private PipeCutterBinding(@NonNull ConstraintLayout rootView, @NonNull EditText angleTextView,
      @NonNull View backgroundView, @NonNull Group branchGroup, @NonNull Spinner branchSpinner,
      @NonNull TextView branchTitle, @NonNull Button createGCodeButton,
      @NonNull SeekBar cutAngleSeekBar, @NonNull TextView cutAngleTextView,
      @NonNull EditText cutDiam, @NonNull TextView cutDiamTextView, @NonNull TextView cutTitle,
      @NonNull RadioGroup cutTypeGroup, @NonNull EditText cutWallThick,
      @NonNull TextView cutWallThickTextView, @NonNull Button exitButton,
      @NonNull ConstraintLayout headerPipe3, @NonNull TextView headerPipeTitle,
      @NonNull Spinner headerSpinner, @NonNull RadioButton holeRadioButton,
      @NonNull Barrier leftVerticalBarrier, @NonNull RadioButton miterRadioButton,
      @NonNull EditText parentDiam, @NonNull TextView parentDiamTextView,
      @NonNull TextView parentThickTextView, @NonNull EditText parentWallThickness,
      @NonNull PipeRenderView pipeView, @NonNull RadioButton saddleRadioButton,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.angleTextView = angleTextView;
    this.backgroundView = backgroundView;
    this.branchGroup = branchGroup;
    this.branchSpinner = branchSpinner;
    this.branchTitle = branchTitle;
    this.createGCodeButton = createGCodeButton;
    this.cutAngleSeekBar = cutAngleSeekBar;
    this.cutAngleTextView = cutAngleTextView;
    this.cutDiam = cutDiam;
    this.cutDiamTextView = cutDiamTextView;
    this.cutTitle = cutTitle;
    this.cutTypeGroup = cutTypeGroup;
    this.cutWallThick = cutWallThick;
    this.cutWallThickTextView = cutWallThickTextView;
    this.exitButton = exitButton;
    this.headerPipe3 = headerPipe3;
    this.headerPipeTitle = headerPipeTitle;
    this.headerSpinner = headerSpinner;
    this.holeRadioButton = holeRadioButton;
    this.leftVerticalBarrier = leftVerticalBarrier;
    this.miterRadioButton = miterRadioButton;
    this.parentDiam = parentDiam;
    this.parentDiamTextView = parentDiamTextView;
    this.parentThickTextView = parentThickTextView;
    this.parentWallThickness = parentWallThickness;
    this.pipeView = pipeView;
    this.saddleRadioButton = saddleRadioButton;
    this.verticalGuideline = verticalGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a root with no parent: no parent layout params are applied and
   * nothing is attached.
   */
  @NonNull
  public static PipeCutterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PipeCutterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater returning the layout root instead of the parent, which
    // bind needs for its child lookups.
    View root = inflater.inflate(R.layout.activity_pipe_cutter, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PipeCutterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // Each lookup sets id before searching, so when one fails the label break carries the id of
    // exactly that view; views after it are not searched.
    missingId: {
      id = R.id.angleTextView;
      EditText angleTextView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (angleTextView == null) {
        break missingId;
      }

      id = R.id.background;
      // No cast here, so this lookup can fail only with the missing-view error, never with
      // ClassCastException.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.branchGroup;
      Group branchGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (branchGroup == null) {
        break missingId;
      }

      id = R.id.branchSpinner;
      Spinner branchSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (branchSpinner == null) {
        break missingId;
      }

      id = R.id.branchTitle;
      TextView branchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (branchTitle == null) {
        break missingId;
      }

      id = R.id.createGCodeButton;
      Button createGCodeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (createGCodeButton == null) {
        break missingId;
      }

      id = R.id.cutAngleSeekBar;
      SeekBar cutAngleSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (cutAngleSeekBar == null) {
        break missingId;
      }

      id = R.id.cutAngleTextView;
      TextView cutAngleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cutAngleTextView == null) {
        break missingId;
      }

      id = R.id.cutDiam;
      EditText cutDiam = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (cutDiam == null) {
        break missingId;
      }

      id = R.id.cutDiamTextView;
      TextView cutDiamTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cutDiamTextView == null) {
        break missingId;
      }

      id = R.id.cutTitle;
      TextView cutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cutTitle == null) {
        break missingId;
      }

      id = R.id.cutTypeGroup;
      // The group and its three radio buttons are bound separately, so callers can read either the
      // group's checked id or each button directly.
      RadioGroup cutTypeGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (cutTypeGroup == null) {
        break missingId;
      }

      id = R.id.cutWallThick;
      EditText cutWallThick = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (cutWallThick == null) {
        break missingId;
      }

      id = R.id.cutWallThickTextView;
      TextView cutWallThickTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cutWallThickTextView == null) {
        break missingId;
      }

      // The id is exit_button with an underscore, unlike the camel-case field exitButton.
      id = R.id.exit_button;
      Button exitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // This cast runs midway through the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before the later views are checked, rather than the missing-view
      // error.
      ConstraintLayout headerPipe3 = (ConstraintLayout) rootView;

      id = R.id.headerPipeTitle;
      TextView headerPipeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerPipeTitle == null) {
        break missingId;
      }

      id = R.id.headerSpinner;
      Spinner headerSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (headerSpinner == null) {
        break missingId;
      }

      id = R.id.holeRadioButton;
      RadioButton holeRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (holeRadioButton == null) {
        break missingId;
      }

      id = R.id.leftVerticalGuide;
      Barrier leftVerticalBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (leftVerticalBarrier == null) {
        break missingId;
      }

      id = R.id.miterRadioButton;
      RadioButton miterRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (miterRadioButton == null) {
        break missingId;
      }

      id = R.id.parentDiam;
      EditText parentDiam = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (parentDiam == null) {
        break missingId;
      }

      id = R.id.parentDiamTextView;
      TextView parentDiamTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (parentDiamTextView == null) {
        break missingId;
      }

      id = R.id.parentThickTextView;
      TextView parentThickTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (parentThickTextView == null) {
        break missingId;
      }

      id = R.id.parentWallThickness;
      EditText parentWallThickness = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (parentWallThickness == null) {
        break missingId;
      }

      id = R.id.pipeView;
      // A view with this id that is not this custom render view fails the cast here.
      PipeRenderView pipeView = (PipeRenderView) ViewBindings.findChildViewById(rootView, id);
      if (pipeView == null) {
        break missingId;
      }

      id = R.id.saddleRadioButton;
      RadioButton saddleRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (saddleRadioButton == null) {
        break missingId;
      }

      id = R.id.verticalGuide;
      Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through headerPipe3, as a second field, so both
      // refer to one object.
      return new PipeCutterBinding((ConstraintLayout) rootView, angleTextView, backgroundView,
          branchGroup, branchSpinner, branchTitle, createGCodeButton, cutAngleSeekBar,
          cutAngleTextView, cutDiam, cutDiamTextView, cutTitle, cutTypeGroup, cutWallThick,
          cutWallThickTextView, exitButton, headerPipe3, headerPipeTitle, headerSpinner,
          holeRadioButton, leftVerticalBarrier, miterRadioButton, parentDiam, parentDiamTextView,
          parentThickTextView, parentWallThickness, pipeView, saddleRadioButton, verticalGuideline);
    }
    // If the saddle radio button were absent, the message would end in id/saddleRadioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
