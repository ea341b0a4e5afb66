/*
 * Gives the laser tool options screen typed handles on its 26 required views, under a ScrollView
 * root. inflate builds the tree from the options layout without letting the inflater attach it,
 * adds it to parent only on request, and then hands the root to bind. bind fetches each child by
 * id in a fixed order and throws at the first absent one with its name; otherwise it passes all of
 * them to the private constructor. Nothing else is kept, so entered values and the state of the
 * two radio buttons live in the views themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Only bind can build an instance, so every field has passed its null check before any caller sees
 * it.
 */
public final class LaserOptionsBinding {
  /**
   * Typed ScrollView, so getRoot offers ScrollView members such as scrolling; the cast in bind is
   * what guarantees that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * constraintBackground and the other background fields are plain Views, so only View members
   * such as visibility or background are reachable on them.
   */
  @NonNull
  public final View constraintBackground;

  /**
   * The EditView fields are typed TextView whatever their names suggest, so getText and setText
   * work directly, but EditText-only calls need a cast that holds only if the layout declares an
   * EditText there.
   */
  @NonNull
  public final TextView cutPowerEditView;

  @NonNull
  public final TextView cutSpeedEditView;

  @NonNull
  public final TextView cutTextView;

  @NonNull
  public final TextView engravePowerEditView;

  @NonNull
  public final TextView engraveSpeedEditView;

  @NonNull
  public final TextView engraveTextView;

  /**
   * findSurfaceButton and fireLaserButton are separate fields; their checked state is held by the
   * widgets, not by this class.
   */
  @NonNull
  public final RadioButton findSurfaceButton;

  @NonNull
  public final TextView findSurfaceTextView;

  @NonNull
  public final RadioButton fireLaserButton;

  @NonNull
  public final TextView fireLaserTextView;

  /**
   * guideMid and verticalGuideMid are ConstraintLayout guidelines that draw nothing; holding them
   * lets code reposition them at run time.
   */
  @NonNull
  public final Guideline guideMid;

  @NonNull
  public final TextView materialTypeLaser;

  @NonNull
  public final View materialTypeLaserBackground;

  @NonNull
  public final TextView numberOfPassesEditView;

  @NonNull
  public final TextView numberOfPassesTextView;

  @NonNull
  public final View powerEditsBackground;

  @NonNull
  public final TextView powerTextView;

  @NonNull
  public final TextView runHeightEditView;

  @NonNull
  public final TextView runHeightTextView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final View speedEditsBackground;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final TextView travelHeightEditView;

  @NonNull
  public final TextView travelHeightTextView;

  @NonNull
  public final Guideline verticalGuideMid;

  /**
   * Assigns each argument unchanged; bind has already ensured none is null.
   */
  private LaserOptionsBinding(@NonNull ScrollView rootView, @NonNull View constraintBackground,
      @NonNull TextView cutPowerEditView, @NonNull TextView cutSpeedEditView,
      @NonNull TextView cutTextView, @NonNull TextView engravePowerEditView,
      @NonNull TextView engraveSpeedEditView, @NonNull TextView engraveTextView,
      @NonNull RadioButton findSurfaceButton, @NonNull TextView findSurfaceTextView,
      @NonNull RadioButton fireLaserButton, @NonNull TextView fireLaserTextView,
      @NonNull Guideline guideMid, @NonNull TextView materialTypeLaser,
      @NonNull View materialTypeLaserBackground, @NonNull TextView numberOfPassesEditView,
      @NonNull TextView numberOfPassesTextView, @NonNull View powerEditsBackground,
      @NonNull TextView powerTextView, @NonNull TextView runHeightEditView,
      @NonNull TextView runHeightTextView, @NonNull Button saveButton,
      @NonNull View speedEditsBackground, @NonNull TextView speedTextView,
      @NonNull TextView travelHeightEditView, @NonNull TextView travelHeightTextView,
      @NonNull Guideline verticalGuideMid) {
    this.rootView = rootView;
    this.constraintBackground = constraintBackground;
    this.cutPowerEditView = cutPowerEditView;
    this.cutSpeedEditView = cutSpeedEditView;
    this.cutTextView = cutTextView;
    this.engravePowerEditView = engravePowerEditView;
    this.engraveSpeedEditView = engraveSpeedEditView;
    this.engraveTextView = engraveTextView;
    this.findSurfaceButton = findSurfaceButton;
    this.findSurfaceTextView = findSurfaceTextView;
    this.fireLaserButton = fireLaserButton;
    this.fireLaserTextView = fireLaserTextView;
    this.guideMid = guideMid;
    this.materialTypeLaser = materialTypeLaser;
    this.materialTypeLaserBackground = materialTypeLaserBackground;
    this.numberOfPassesEditView = numberOfPassesEditView;
    this.numberOfPassesTextView = numberOfPassesTextView;
    this.powerEditsBackground = powerEditsBackground;
    this.powerTextView = powerTextView;
    this.runHeightEditView = runHeightEditView;
    this.runHeightTextView = runHeightTextView;
    this.saveButton = saveButton;
    this.speedEditsBackground = speedEditsBackground;
    this.speedTextView = speedTextView;
    this.travelHeightEditView = travelHeightEditView;
    this.travelHeightTextView = travelHeightTextView;
    this.verticalGuideMid = verticalGuideMid;
  }

  /**
   * Returns the ScrollView passed to bind; attach or remove this node when the whole options view
   * is needed.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the options layout and binds it; parent may be null only if attachToParent is false,
   * because a true flag leads to parent.addView.
   */
  @NonNull
  public static LaserOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which is what bind
    // needs, while a non-null parent still yields matching layout params.
    View root = inflater.inflate(R.layout.fragment_z_tool_laser_options, parent, false);
    // Attaching here rather than in the inflater keeps the returned view the layout root; the
    // resulting tree is the same.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because the root is attached first, a missing view makes bind throw after parent already
    // contains the root.
    return bind(root);
  }

  /**
   * Binds a root inflated elsewhere; the root itself must be a ScrollView and every id below must
   * exist beneath it, or an exception is thrown.
   */
  @NonNull
  public static LaserOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The label gives all 26 checks one exit to the error path, carrying in id whichever resource
    // id failed.
    missingId: {
      // Checks follow alphabetical id order, so only the first missing view in that order is
      // reported: if both saveButton and guideMid are missing, guideMid is named.
      id = R.id.constraintBackground;
      View constraintBackground = ViewBindings.findChildViewById(rootView, id);
      if (constraintBackground == null) {
        break missingId;
      }

      id = R.id.cutPowerEditView;
      TextView cutPowerEditView = ViewBindings.findChildViewById(rootView, id);
      if (cutPowerEditView == null) {
        break missingId;
      }

      id = R.id.cutSpeedEditView;
      TextView cutSpeedEditView = ViewBindings.findChildViewById(rootView, id);
      if (cutSpeedEditView == null) {
        break missingId;
      }

      id = R.id.cutTextView;
      TextView cutTextView = ViewBindings.findChildViewById(rootView, id);
      if (cutTextView == null) {
        break missingId;
      }

      id = R.id.engravePowerEditView;
      TextView engravePowerEditView = ViewBindings.findChildViewById(rootView, id);
      if (engravePowerEditView == null) {
        break missingId;
      }

      id = R.id.engraveSpeedEditView;
      TextView engraveSpeedEditView = ViewBindings.findChildViewById(rootView, id);
      if (engraveSpeedEditView == null) {
        break missingId;
      }

      id = R.id.engraveTextView;
      TextView engraveTextView = ViewBindings.findChildViewById(rootView, id);
      if (engraveTextView == null) {
        break missingId;
      }

      id = R.id.findSurfaceButton;
      RadioButton findSurfaceButton = ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceButton == null) {
        break missingId;
      }

      id = R.id.findSurfaceTextView;
      TextView findSurfaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceTextView == null) {
        break missingId;
      }

      id = R.id.fireLaserButton;
      RadioButton fireLaserButton = ViewBindings.findChildViewById(rootView, id);
      if (fireLaserButton == null) {
        break missingId;
      }

      id = R.id.fireLaserTextView;
      TextView fireLaserTextView = ViewBindings.findChildViewById(rootView, id);
      if (fireLaserTextView == null) {
        break missingId;
      }

      // Guidelines take up no visible space, but they still need ids in the layout to be found
      // this way.
      id = R.id.guideMid;
      Guideline guideMid = ViewBindings.findChildViewById(rootView, id);
      if (guideMid == null) {
        break missingId;
      }

      id = R.id.materialTypeLaser;
      TextView materialTypeLaser = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeLaser == null) {
        break missingId;
      }

      id = R.id.materialTypeLaserBackground;
      View materialTypeLaserBackground = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeLaserBackground == null) {
        break missingId;
      }

      id = R.id.numberOfPassesEditView;
      TextView numberOfPassesEditView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesEditView == null) {
        break missingId;
      }

      id = R.id.numberOfPassesTextView;
      TextView numberOfPassesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesTextView == null) {
        break missingId;
      }

      id = R.id.powerEditsBackground;
      View powerEditsBackground = ViewBindings.findChildViewById(rootView, id);
      if (powerEditsBackground == null) {
        break missingId;
      }

      id = R.id.powerTextView;
      TextView powerTextView = ViewBindings.findChildViewById(rootView, id);
      if (powerTextView == null) {
        break missingId;
      }

      id = R.id.runHeightEditView;
      TextView runHeightEditView = ViewBindings.findChildViewById(rootView, id);
      if (runHeightEditView == null) {
        break missingId;
      }

      id = R.id.runHeightTextView;
      TextView runHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (runHeightTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.speedEditsBackground;
      View speedEditsBackground = ViewBindings.findChildViewById(rootView, id);
      if (speedEditsBackground == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.travelHeightEditView;
      TextView travelHeightEditView = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightEditView == null) {
        break missingId;
      }

      id = R.id.travelHeightTextView;
      TextView travelHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightTextView == null) {
        break missingId;
      }

      id = R.id.verticalGuideMid;
      Guideline verticalGuideMid = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideMid == null) {
        break missingId;
      }

      // Reached only when all 26 views were found; the root's class is checked only by this cast,
      // which throws ClassCastException if it is not a ScrollView.
      return new LaserOptionsBinding((ScrollView) rootView, constraintBackground, cutPowerEditView,
          cutSpeedEditView, cutTextView, engravePowerEditView, engraveSpeedEditView,
          engraveTextView, findSurfaceButton, findSurfaceTextView, fireLaserButton,
          fireLaserTextView, guideMid, materialTypeLaser, materialTypeLaserBackground,
          numberOfPassesEditView, numberOfPassesTextView, powerEditsBackground, powerTextView,
          runHeightEditView, runHeightTextView, saveButton, speedEditsBackground, speedTextView,
          travelHeightEditView, travelHeightTextView, verticalGuideMid);
    }
    // The int id is turned back into its package:id/entry resource name, so a missing saveButton
    // gives a message ending in id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException names the absent view at bind time instead of leaving a null
    // field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
