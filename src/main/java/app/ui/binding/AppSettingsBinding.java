/*
 * Gives typed access to the views of the fragment_app_settings layout, so callers read public
 * final fields instead of looking views up by id. inflate builds the view tree and passes its root
 * to bind. bind looks up each child by id, stops at the first required view that is absent and
 * throws, and otherwise hands every view to the private constructor. Three switches are nullable
 * and are stored exactly as found, so the binding still builds when they are absent. Instances
 * hold nothing beyond these view references.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dalranix.gofabcnc.R;

/**
 * Final with a private constructor, so an instance can only come from inflate or bind, and
 * therefore only after bind's checks have passed.
 */
public final class AppSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null: bind stores whatever the lookup returns without checking it. Callers must test
   * this field before use, and the same holds for displayTemperatureSwitch and
   * optimizeCutOrderSwitch.
   */
  @Nullable
  public final SwitchMaterial applyStylesSwitch;

  /**
   * Each field marked NonNull is backed by a null check in bind, which throws before construction
   * if the view is absent, so these fields are never null on a built instance.
   */
  @NonNull
  public final RadioButton bluetoothClassicRadioButton;

  @NonNull
  public final RadioButton bluetoothLERadioButton;

  /**
   * A RadioGroup keeps at most one of its child RadioButtons checked at a time.
   */
  @NonNull
  public final RadioGroup bluetoothTypeRadioGroup;

  @Nullable
  public final SwitchMaterial displayTemperatureSwitch;

  @NonNull
  public final SwitchMaterial displayTimeSwitch;

  @NonNull
  public final SwitchMaterial fullScreenSwitch;

  @NonNull
  public final TextView manageFilesTV;

  @NonNull
  public final Button materialsButton;

  @Nullable
  public final SwitchMaterial optimizeCutOrderSwitch;

  @NonNull
  public final RadioButton radioButton12Hour;

  @NonNull
  public final RadioButton radioButton24Hour;

  @NonNull
  public final SwitchMaterial runStatsSwitch;

  @NonNull
  public final RadioGroup timeFormatRadioGroup;

  @NonNull
  public final TextView updateAvailableTextView;

  /**
   * Does no validation of its own and relies on bind to have checked every required argument
   * before calling it.
   */
  private AppSettingsBinding(@NonNull ConstraintLayout rootView,
      @Nullable SwitchMaterial applyStylesSwitch,
      @NonNull RadioButton bluetoothClassicRadioButton,
      @NonNull RadioButton bluetoothLERadioButton,
      @NonNull RadioGroup bluetoothTypeRadioGroup,
      @Nullable SwitchMaterial displayTemperatureSwitch,
      @NonNull SwitchMaterial displayTimeSwitch,
      @NonNull SwitchMaterial fullScreenSwitch,
      @NonNull TextView manageFilesTV,
      @NonNull Button materialsButton,
      @Nullable SwitchMaterial optimizeCutOrderSwitch,
      @NonNull RadioButton radioButton12Hour,
      @NonNull RadioButton radioButton24Hour,
      @NonNull SwitchMaterial runStatsSwitch,
      @NonNull RadioGroup timeFormatRadioGroup,
      @NonNull TextView updateAvailableTextView) {
    this.rootView = rootView;
    this.applyStylesSwitch = applyStylesSwitch;
    this.bluetoothClassicRadioButton = bluetoothClassicRadioButton;
    this.bluetoothLERadioButton = bluetoothLERadioButton;
    this.bluetoothTypeRadioGroup = bluetoothTypeRadioGroup;
    this.displayTemperatureSwitch = displayTemperatureSwitch;
    this.displayTimeSwitch = displayTimeSwitch;
    this.fullScreenSwitch = fullScreenSwitch;
    this.manageFilesTV = manageFilesTV;
    this.materialsButton = materialsButton;
    this.optimizeCutOrderSwitch = optimizeCutOrderSwitch;
    this.radioButton12Hour = radioButton12Hour;
    this.radioButton24Hour = radioButton24Hour;
    this.runStatsSwitch = runStatsSwitch;
    this.timeFormatRadioGroup = timeFormatRadioGroup;
    this.updateAvailableTextView = updateAvailableTextView;
  }

  /**
   * Returns the same view that bind received; every public field refers to a descendant of it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when the caller asks to attach. Passing parent still lets
    // it supply layout parameters for the root, and because the attach is done separately with
    // addView, inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_app_settings, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static AppSettingsBinding bind(@NonNull View rootView) {
    // Looks up each view; the first missing required one is reported by its resource name.
    int id;
    // The labeled block lets any failed required lookup jump straight to the throw below with
    // break. Reaching the return inside means every required view was found.
    missingId: {
      // id is overwritten before every lookup, so at a break it holds exactly the id that failed.
      // For example, if both bluetoothLERadioButton and fullScreenSwitch are absent, the break
      // after bluetoothLERadioButton fires first and the message names only that view.
      id = R.id.applyStylesSwitch;
      // No null check follows, so an absent view is kept as null instead of failing the bind.
      SwitchMaterial applyStylesSwitch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bluetoothClassicRadioButton;
      RadioButton bluetoothClassicRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothClassicRadioButton == null) {
        break missingId;
      }

      id = R.id.bluetoothLERadioButton;
      RadioButton bluetoothLERadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLERadioButton == null) {
        break missingId;
      }

      id = R.id.bluetoothTypeRadioGroup;
      RadioGroup bluetoothTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.displayTemperatureSwitch;
      SwitchMaterial displayTemperatureSwitch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.displayTimeSwitch;
      SwitchMaterial displayTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayTimeSwitch == null) {
        break missingId;
      }

      id = R.id.fullScreenSwitch;
      SwitchMaterial fullScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenSwitch == null) {
        break missingId;
      }

      id = R.id.manageFilesTV;
      TextView manageFilesTV = ViewBindings.findChildViewById(rootView, id);
      if (manageFilesTV == null) {
        break missingId;
      }

      id = R.id.materialsButton;
      Button materialsButton = ViewBindings.findChildViewById(rootView, id);
      if (materialsButton == null) {
        break missingId;
      }

      id = R.id.optimizeCutOrderSwitch;
      SwitchMaterial optimizeCutOrderSwitch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.radioButton12Hour;
      RadioButton radioButton12Hour = ViewBindings.findChildViewById(rootView, id);
      if (radioButton12Hour == null) {
        break missingId;
      }

      id = R.id.radioButton24Hour;
      RadioButton radioButton24Hour = ViewBindings.findChildViewById(rootView, id);
      if (radioButton24Hour == null) {
        break missingId;
      }

      id = R.id.runStatsSwitch;
      SwitchMaterial runStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (runStatsSwitch == null) {
        break missingId;
      }

      id = R.id.timeFormatRadioGroup;
      RadioGroup timeFormatRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatRadioGroup == null) {
        break missingId;
      }

      id = R.id.updateAvailableTextView;
      TextView updateAvailableTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailableTextView == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout. Any other root type
      // makes this line throw ClassCastException rather than the missing-view exception.
      return new AppSettingsBinding((ConstraintLayout) rootView, applyStylesSwitch,
          bluetoothClassicRadioButton, bluetoothLERadioButton, bluetoothTypeRadioGroup,
          displayTemperatureSwitch, displayTimeSwitch, fullScreenSwitch, manageFilesTV,
          materialsButton, optimizeCutOrderSwitch, radioButton12Hour, radioButton24Hour,
          runStatsSwitch, timeFormatRadioGroup, updateAvailableTextView);
    }
    // Reached only through a break. getResourceName turns the int id into the package:type/entry
    // form, so the message names the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
