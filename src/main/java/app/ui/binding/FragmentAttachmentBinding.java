/*
 * Holds typed references to the views of R.layout.fragment_attachment, so callers reach each one
 * without their own id lookups. An instance comes either from inflate, which inflates the layout,
 * optionally adds it to a parent and then calls bind, or from bind alone on a root that is already
 * inflated. bind resolves every field by id in one pass. It either returns a binding whose fields
 * are all final and non-null, or throws naming the first view it could not find. The root is
 * reachable only through getRoot.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

/**
 * The private constructor leaves bind as the only way to build an instance, so an instance exists
 * only after every lookup in bind has succeeded.
 */
public final class FragmentAttachmentBinding {
  /**
   * The root that bind received, cast to ConstraintLayout and handed out through getRoot; every
   * public field refers to a view inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline fields are ConstraintLayout anchors that other views are constrained to, so changing
   * a guideline's position at runtime moves every view attached to it.
   */
  @NonNull
  public final Guideline centerHorizontalGuide;

  @NonNull
  public final Guideline centerLeftGuide;

  @NonNull
  public final Guideline centerRightGuide;

  @NonNull
  public final Guideline endGuide;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so one call
   * shows or hides them together. The two Group fields are separate objects and can be set
   * independently.
   */
  @NonNull
  public final Group engraverAndPipeCuterGroup;

  @NonNull
  public final Group engraverAndPipeCuterGroupWhenPipeCutter;

  /**
   * Six attachments (engraver, laser, mister, pedal, pen, welder) each get a CheckBox, a settings
   * Button and a TextView as separate fields. The pipe cutter has a calibration Button in place of
   * a settings one.
   */
  @NonNull
  public final CheckBox engraverCheckbox;

  @NonNull
  public final Button engraverSettings;

  @NonNull
  public final TextView engraverTextView;

  @NonNull
  public final CheckBox laserCheckbox;

  @NonNull
  public final Button laserSettings;

  @NonNull
  public final TextView laserTextView;

  @NonNull
  public final CheckBox misterCheckbox;

  @NonNull
  public final Button misterSettings;

  @NonNull
  public final TextView misterTextView;

  @NonNull
  public final CheckBox pedalCheckbox;

  @NonNull
  public final Button pedalSettings;

  @NonNull
  public final TextView pedalTextView;

  @NonNull
  public final CheckBox penCheckbox;

  @NonNull
  public final Button penSettings;

  @NonNull
  public final TextView penTextView;

  @NonNull
  public final Button pipeCutterCalibration;

  @NonNull
  public final CheckBox pipeCutterCheckbox;

  @NonNull
  public final TextView pipeCutterTextView;

  /**
   * A second set of guidelines beside centerLeftGuide, centerRightGuide and endGuide; which views
   * follow which set is fixed by the layout's constraints, not by this class.
   */
  @NonNull
  public final Guideline variableCenterLeftGuide;

  @NonNull
  public final Guideline variableCenterRightGuide;

  @NonNull
  public final Guideline variableEndGuide;

  @NonNull
  public final CheckBox welderCheckbox;

  @NonNull
  public final Button welderSettings;

  @NonNull
  public final TextView welderTextView;

  /**
   * Only stores references and checks nothing; the non-null promise on each field rests on bind
   * calling this after all its null checks pass.
   */
  private FragmentAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerHorizontalGuide, @NonNull Guideline centerLeftGuide,
      @NonNull Guideline centerRightGuide, @NonNull Guideline endGuide,
      @NonNull Group engraverAndPipeCuterGroup,
      @NonNull Group engraverAndPipeCuterGroupWhenPipeCutter, @NonNull CheckBox engraverCheckbox,
      @NonNull Button engraverSettings, @NonNull TextView engraverTextView,
      @NonNull CheckBox laserCheckbox, @NonNull Button laserSettings,
      @NonNull TextView laserTextView, @NonNull CheckBox misterCheckbox,
      @NonNull Button misterSettings, @NonNull TextView misterTextView,
      @NonNull CheckBox pedalCheckbox, @NonNull Button pedalSettings,
      @NonNull TextView pedalTextView, @NonNull CheckBox penCheckbox, @NonNull Button penSettings,
      @NonNull TextView penTextView, @NonNull Button pipeCutterCalibration,
      @NonNull CheckBox pipeCutterCheckbox, @NonNull TextView pipeCutterTextView,
      @NonNull Guideline variableCenterLeftGuide, @NonNull Guideline variableCenterRightGuide,
      @NonNull Guideline variableEndGuide, @NonNull CheckBox welderCheckbox,
      @NonNull Button welderSettings, @NonNull TextView welderTextView) {
    this.rootView = rootView;
    this.centerHorizontalGuide = centerHorizontalGuide;
    this.centerLeftGuide = centerLeftGuide;
    this.centerRightGuide = centerRightGuide;
    this.endGuide = endGuide;
    this.engraverAndPipeCuterGroup = engraverAndPipeCuterGroup;
    this.engraverAndPipeCuterGroupWhenPipeCutter = engraverAndPipeCuterGroupWhenPipeCutter;
    this.engraverCheckbox = engraverCheckbox;
    this.engraverSettings = engraverSettings;
    this.engraverTextView = engraverTextView;
    this.laserCheckbox = laserCheckbox;
    this.laserSettings = laserSettings;
    this.laserTextView = laserTextView;
    this.misterCheckbox = misterCheckbox;
    this.misterSettings = misterSettings;
    this.misterTextView = misterTextView;
    this.pedalCheckbox = pedalCheckbox;
    this.pedalSettings = pedalSettings;
    this.pedalTextView = pedalTextView;
    this.penCheckbox = penCheckbox;
    this.penSettings = penSettings;
    this.penTextView = penTextView;
    this.pipeCutterCalibration = pipeCutterCalibration;
    this.pipeCutterCheckbox = pipeCutterCheckbox;
    this.pipeCutterTextView = pipeCutterTextView;
    this.variableCenterLeftGuide = variableCenterLeftGuide;
    this.variableCenterRightGuide = variableCenterRightGuide;
    this.variableEndGuide = variableEndGuide;
    this.welderCheckbox = welderCheckbox;
    this.welderSettings = welderSettings;
    this.welderTextView = welderTextView;
  }

  /**
   * Returns the same root instance on every call, the view to place in a hierarchy when inflate
   * was called without attaching.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // while leaving the root detached, so the returned View is the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_attachment, parent, false);
    // Attaching by hand keeps those params. When attachToParent is true, parent must be non-null,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any root View. Looks up each field by id in a fixed order and builds the binding only
   * when all are found.
   */
  @NonNull
  public static FragmentAttachmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each null lookup breaks out of this labelled block with id still holding the id just tried.
    // Only reaching the return inside it skips the throw below.
    missingId: {
      // id is set before each lookup so that it names the current view when a break happens. For
      // example, if endGuide is absent but the three guides before it exist, id is R.id.endGuide
      // at the throw.
      id = R.id.centerHorizontalGuide;
      // findChildViewById searches inside rootView's children, not rootView itself. The result is
      // cast to Guideline at assignment, so a view with this id but another class fails with
      // ClassCastException instead of the message below.
      Guideline centerHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.centerLeftGuide;
      Guideline centerLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerLeftGuide == null) {
        break missingId;
      }

      id = R.id.centerRightGuide;
      Guideline centerRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (centerRightGuide == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.engraverAndPipeCuterGroup;
      Group engraverAndPipeCuterGroup = ViewBindings.findChildViewById(rootView, id);
      if (engraverAndPipeCuterGroup == null) {
        break missingId;
      }

      id = R.id.engraverAndPipeCuterGroupWhenPipeCutter;
      Group engraverAndPipeCuterGroupWhenPipeCutter = ViewBindings.findChildViewById(rootView, id);
      if (engraverAndPipeCuterGroupWhenPipeCutter == null) {
        break missingId;
      }

      id = R.id.engraverCheckbox;
      CheckBox engraverCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (engraverCheckbox == null) {
        break missingId;
      }

      id = R.id.engraverSettings;
      Button engraverSettings = ViewBindings.findChildViewById(rootView, id);
      if (engraverSettings == null) {
        break missingId;
      }

      id = R.id.engraverTextView;
      TextView engraverTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraverTextView == null) {
        break missingId;
      }

      id = R.id.laserCheckbox;
      CheckBox laserCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (laserCheckbox == null) {
        break missingId;
      }

      id = R.id.laserSettings;
      Button laserSettings = ViewBindings.findChildViewById(rootView, id);
      if (laserSettings == null) {
        break missingId;
      }

      id = R.id.laserTextView;
      TextView laserTextView = ViewBindings.findChildViewById(rootView, id);
      if (laserTextView == null) {
        break missingId;
      }

      id = R.id.misterCheckbox;
      CheckBox misterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (misterCheckbox == null) {
        break missingId;
      }

      id = R.id.misterSettings;
      Button misterSettings = ViewBindings.findChildViewById(rootView, id);
      if (misterSettings == null) {
        break missingId;
      }

      id = R.id.misterTextView;
      TextView misterTextView = ViewBindings.findChildViewById(rootView, id);
      if (misterTextView == null) {
        break missingId;
      }

      id = R.id.pedalCheckbox;
      CheckBox pedalCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pedalCheckbox == null) {
        break missingId;
      }

      id = R.id.pedalSettings;
      Button pedalSettings = ViewBindings.findChildViewById(rootView, id);
      if (pedalSettings == null) {
        break missingId;
      }

      id = R.id.pedalTextView;
      TextView pedalTextView = ViewBindings.findChildViewById(rootView, id);
      if (pedalTextView == null) {
        break missingId;
      }

      id = R.id.penCheckbox;
      CheckBox penCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (penCheckbox == null) {
        break missingId;
      }

      id = R.id.penSettings;
      Button penSettings = ViewBindings.findChildViewById(rootView, id);
      if (penSettings == null) {
        break missingId;
      }

      id = R.id.penTextView;
      TextView penTextView = ViewBindings.findChildViewById(rootView, id);
      if (penTextView == null) {
        break missingId;
      }

      id = R.id.pipeCutterCalibration;
      Button pipeCutterCalibration = ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterCalibration == null) {
        break missingId;
      }

      id = R.id.pipeCutterCheckbox;
      CheckBox pipeCutterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterCheckbox == null) {
        break missingId;
      }

      id = R.id.pipeCutterTextView;
      TextView pipeCutterTextView = ViewBindings.findChildViewById(rootView, id);
      if (pipeCutterTextView == null) {
        break missingId;
      }

      id = R.id.variableCenterLeftGuide;
      Guideline variableCenterLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (variableCenterLeftGuide == null) {
        break missingId;
      }

      id = R.id.variableCenterRightGuide;
      Guideline variableCenterRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (variableCenterRightGuide == null) {
        break missingId;
      }

      id = R.id.variableEndGuide;
      Guideline variableEndGuide = ViewBindings.findChildViewById(rootView, id);
      if (variableEndGuide == null) {
        break missingId;
      }

      id = R.id.welderCheckbox;
      CheckBox welderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (welderCheckbox == null) {
        break missingId;
      }

      id = R.id.welderSettings;
      Button welderSettings = ViewBindings.findChildViewById(rootView, id);
      if (welderSettings == null) {
        break missingId;
      }

      id = R.id.welderTextView;
      TextView welderTextView = ViewBindings.findChildViewById(rootView, id);
      if (welderTextView == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // but has all children fails here with ClassCastException.
      return new FragmentAttachmentBinding((ConstraintLayout) rootView, centerHorizontalGuide,
          centerLeftGuide, centerRightGuide, endGuide, engraverAndPipeCuterGroup,
          engraverAndPipeCuterGroupWhenPipeCutter, engraverCheckbox, engraverSettings,
          engraverTextView, laserCheckbox, laserSettings, laserTextView, misterCheckbox,
          misterSettings, misterTextView, pedalCheckbox, pedalSettings, pedalTextView, penCheckbox,
          penSettings, penTextView, pipeCutterCalibration, pipeCutterCheckbox, pipeCutterTextView,
          variableCenterLeftGuide, variableCenterRightGuide, variableEndGuide, welderCheckbox,
          welderSettings, welderTextView);
    }
    // getResourceName turns the integer id into its package-qualified name, ending in id/endGuide
    // for the example above, which matches the layout's own naming.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
