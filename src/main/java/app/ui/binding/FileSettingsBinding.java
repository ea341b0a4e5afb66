/*
 * Binds the file settings layout to typed fields: three switches, the text views for the DXF
 * tolerance and its unit, and a button with its text. inflate builds the layout and passes its
 * root to bind, which finds each child by id and builds the binding only when all eight were
 * found. A missing child ends the lookup with a NullPointerException naming that child's id, so a
 * binding never holds a null field. The binding only holds these final references.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalranix.gofabcnc.R;

public final class FileSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial applyStylesSwitch;

  @NonNull
  public final SwitchMaterial discoveryPartsSwitch;

  @NonNull
  public final TextView dxfToleranceEditView;

  @NonNull
  public final TextView dxfToleranceTextView;

  @NonNull
  public final TextView dxfToleranceUnit;

  @NonNull
  public final SwitchMaterial optimizeCutOrderSwitch;

  @NonNull
  public final Button statsButton;

  @NonNull
  public final TextView statsText;

  private FileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial applyStylesSwitch, @NonNull SwitchMaterial discoveryPartsSwitch,
      @NonNull TextView dxfToleranceEditView, @NonNull TextView dxfToleranceTextView,
      @NonNull TextView dxfToleranceUnit, @NonNull SwitchMaterial optimizeCutOrderSwitch,
      @NonNull Button statsButton, @NonNull TextView statsText) {
    this.rootView = rootView;
    this.applyStylesSwitch = applyStylesSwitch;
    this.discoveryPartsSwitch = discoveryPartsSwitch;
    this.dxfToleranceEditView = dxfToleranceEditView;
    this.dxfToleranceTextView = dxfToleranceTextView;
    this.dxfToleranceUnit = dxfToleranceUnit;
    this.optimizeCutOrderSwitch = optimizeCutOrderSwitch;
    this.statsButton = statsButton;
    this.statsText = statsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false returns the layout's own root, which is
    // what bind must receive and cast.
    View root = inflater.inflate(R.layout.fragment_file_settings, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The eight lookups run in the listed order; the first one that returns null leaves the block
    // with id still set to that view's id.
    missingId: {
      id = R.id.applyStylesSwitch;
      SwitchMaterial applyStylesSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (applyStylesSwitch == null) {
        break missingId;
      }

      id = R.id.discoveryPartsSwitch;
      SwitchMaterial discoveryPartsSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (discoveryPartsSwitch == null) {
        break missingId;
      }

      id = R.id.dxfToleranceEditView;
      // Typed as TextView, so any view with this id that is a TextView, including an editable
      // subclass, satisfies the cast.
      TextView dxfToleranceEditView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dxfToleranceEditView == null) {
        break missingId;
      }

      id = R.id.dxfToleranceTextView;
      TextView dxfToleranceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dxfToleranceTextView == null) {
        break missingId;
      }

      id = R.id.dxfToleranceUnit;
      TextView dxfToleranceUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dxfToleranceUnit == null) {
        break missingId;
      }

      id = R.id.optimizeCutOrderSwitch;
      SwitchMaterial optimizeCutOrderSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (optimizeCutOrderSwitch == null) {
        break missingId;
      }

      id = R.id.statsButton;
      Button statsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (statsButton == null) {
        break missingId;
      }

      id = R.id.statsText;
      TextView statsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statsText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups passed.
      return new FileSettingsBinding((ConstraintLayout) rootView, applyStylesSwitch,
          discoveryPartsSwitch, dxfToleranceEditView, dxfToleranceTextView, dxfToleranceUnit,
          optimizeCutOrderSwitch, statsButton, statsText);
    }
    // A missing stats button, for example, yields a message ending in id/statsButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
