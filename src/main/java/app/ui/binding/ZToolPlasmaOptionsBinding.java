/*
 * Holds direct references to the views of the fragment_z_tool_plasma_opitions layout. These are
 * six option radio buttons, each paired with a text label, a three-button radio group with its
 * buttons, two travel-height texts, two background views and two guidelines. The root is a
 * ScrollView rather than a ConstraintLayout. inflate creates the view tree, can add it to a
 * parent, and hands its top view to bind. bind resolves twenty ids in a fixed order and calls the
 * private constructor only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class ZToolPlasmaOptionsBinding {
  public final RadioButton checkForFlameButton;

  public final TextView checkForFlameText;

  public final RadioButton findSurfaceButton;

  public final TextView findSurfaceText;

  public final RadioButton firePlasmaButton;

  public final TextView firePlasmaText;

  public final Guideline guideBottom;

  public final Guideline guideMid;

  /**
   * A plain View with no cast in bind, as is plasmaOptionsBackground, so any view class under
   * these ids is accepted.
   */
  public final View maintainHeightBackground;

  public final RadioButton maintainHeightButton;

  public final TextView maintainHeightText;

  public final RadioButton misterButton;

  public final TextView misterText;

  public final View plasmaOptionsBackground;

  /**
   * The three trace material buttons come from the ids trace_material_button_1 to
   * trace_material_button_3; each is looked up on its own, separately from
   * traceMaterialRadioGroup.
   */
  public final RadioButton traceMaterialButton1;

  public final RadioButton traceMaterialButton2;

  public final RadioButton traceMaterialButton3;

  public final RadioGroup traceMaterialRadioGroup;

  /**
   * Looked up with a TextView cast, so any TextView subclass under the id travelHeightEditView is
   * accepted.
   */
  public final TextView travelHeightEditView;

  public final TextView travelHeightTextView;

  /**
   * A ScrollView, unlike the other bindings in this package, so getRoot hands callers a
   * ScrollView.
   */
  private final ScrollView rootView;

  /**
   * Private, so instances come only from bind and all twenty views are non-null.
   */
  private ZToolPlasmaOptionsBinding(ScrollView rootView,
      RadioButton checkForFlameButton, TextView checkForFlameText,
      RadioButton findSurfaceButton, TextView findSurfaceText,
      RadioButton firePlasmaButton, TextView firePlasmaText,
      Guideline guideBottom, Guideline guideMid,
      View maintainHeightBackground, RadioButton maintainHeightButton,
      TextView maintainHeightText, RadioButton misterButton,
      TextView misterText, View plasmaOptionsBackground,
      RadioButton traceMaterialButton1, RadioButton traceMaterialButton2,
      RadioButton traceMaterialButton3, RadioGroup traceMaterialRadioGroup,
      TextView travelHeightEditView, TextView travelHeightTextView) {
    this.rootView = rootView;
    this.checkForFlameButton = checkForFlameButton;
    this.checkForFlameText = checkForFlameText;
    this.findSurfaceButton = findSurfaceButton;
    this.findSurfaceText = findSurfaceText;
    this.firePlasmaButton = firePlasmaButton;
    this.firePlasmaText = firePlasmaText;
    this.guideBottom = guideBottom;
    this.guideMid = guideMid;
    this.maintainHeightBackground = maintainHeightBackground;
    this.maintainHeightButton = maintainHeightButton;
    this.maintainHeightText = maintainHeightText;
    this.misterButton = misterButton;
    this.misterText = misterText;
    this.plasmaOptionsBackground = plasmaOptionsBackground;
    this.traceMaterialButton1 = traceMaterialButton1;
    this.traceMaterialButton2 = traceMaterialButton2;
    this.traceMaterialButton3 = traceMaterialButton3;
    this.traceMaterialRadioGroup = traceMaterialRadioGroup;
    this.travelHeightEditView = travelHeightEditView;
    this.travelHeightTextView = travelHeightTextView;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ZToolPlasmaOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps root as the layout's top view, which bind casts to ScrollView;
    // attaching inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_z_tool_plasma_opitions, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any absent id ends in the exception below. A found view of the wrong class throws
   * ClassCastException at its cast, and a rootView that is not a ScrollView fails at the final
   * cast.
   */
  public static ZToolPlasmaOptionsBinding bind(View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    // id is set before every lookup, so after a break it holds the id that failed. If several
    // views are missing, the first in this order, such as checkForFlameButton before misterButton,
    // is the one reported.
    missingId: {
      id = R.id.checkForFlameButton;
      RadioButton checkForFlameButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checkForFlameButton == null) {
        break missingId;
      }

      // The text views use ids ending in TextView, for example checkForFlameTextView, while their
      // fields end in Text.
      id = R.id.checkForFlameTextView;
      TextView checkForFlameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkForFlameText == null) {
        break missingId;
      }

      id = R.id.findSurfaceButton;
      RadioButton findSurfaceButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceButton == null) {
        break missingId;
      }

      id = R.id.findSurfaceTextView;
      TextView findSurfaceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceText == null) {
        break missingId;
      }

      id = R.id.firePlasmaButton;
      RadioButton firePlasmaButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (firePlasmaButton == null) {
        break missingId;
      }

      id = R.id.firePlasmaTextView;
      TextView firePlasmaText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firePlasmaText == null) {
        break missingId;
      }

      id = R.id.guideBottom;
      Guideline guideBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guideMid;
      Guideline guideMid = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideMid == null) {
        break missingId;
      }

      // No cast, matching the field's View type.
      id = R.id.maintainHeightBackground;
      View maintainHeightBackground = ViewBindings.findChildViewById(rootView, id);
      if (maintainHeightBackground == null) {
        break missingId;
      }

      id = R.id.maintainHeightButton;
      RadioButton maintainHeightButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (maintainHeightButton == null) {
        break missingId;
      }

      id = R.id.maintainHeightTextView;
      TextView maintainHeightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maintainHeightText == null) {
        break missingId;
      }

      id = R.id.misterButton;
      RadioButton misterButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (misterButton == null) {
        break missingId;
      }

      id = R.id.misterTextView;
      TextView misterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (misterText == null) {
        break missingId;
      }

      id = R.id.plasmaOptionsBackground;
      View plasmaOptionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (plasmaOptionsBackground == null) {
        break missingId;
      }

      id = R.id.trace_material_button_1;
      RadioButton traceMaterialButton1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton1 == null) {
        break missingId;
      }

      id = R.id.trace_material_button_2;
      RadioButton traceMaterialButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton2 == null) {
        break missingId;
      }

      id = R.id.trace_material_button_3;
      RadioButton traceMaterialButton3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton3 == null) {
        break missingId;
      }

      // The group is bound separately from its three buttons above; a layout with the buttons but
      // without this id still fails here.
      id = R.id.traceMaterialRadioGroup;
      RadioGroup traceMaterialRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialRadioGroup == null) {
        break missingId;
      }

      id = R.id.travelHeightEditView;
      TextView travelHeightEditView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travelHeightEditView == null) {
        break missingId;
      }

      id = R.id.travelHeightTextView;
      TextView travelHeightTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (travelHeightTextView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded.
      return new ZToolPlasmaOptionsBinding((ScrollView) rootView, checkForFlameButton, checkForFlameText, findSurfaceButton, findSurfaceText, firePlasmaButton, firePlasmaText, guideBottom, guideMid, maintainHeightBackground, maintainHeightButton, maintainHeightText, misterButton, misterText, plasmaOptionsBackground, traceMaterialButton1, traceMaterialButton2, traceMaterialButton3, traceMaterialRadioGroup, travelHeightEditView, travelHeightTextView);
    }
    // getResourceName turns the failed id into its full name, for example one ending in
    // id/guideMid.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps partly bound instances from ever reaching callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
