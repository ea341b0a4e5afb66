/*
 * Gives typed access to the views of the fragment_material_select layout through public final
 * fields. inflate builds the tree from the layout and hands its root to bind. bind searches the
 * root's descendants for each id in turn, breaks out to a NullPointerException naming the first
 * required view it cannot find, and otherwise passes every view to the private constructor.
 * vertical75Guideline and verticalQuarterGuideline are the only lookups without a null check, so
 * they may be null on a built instance while every other field is guaranteed present.
 */
package app.ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Final with a private constructor; instances exist only after bind has verified every required
 * view.
 */
public final class MaterialSelectBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field marked NonNull here, this is backed by a null check in bind, so it is never
   * null on an instance that was successfully built.
   */
  @NonNull
  public final TextView airLabel;

  @NonNull
  public final TextView airSuffix;

  @NonNull
  public final TextView airTextView;

  @NonNull
  public final TextView ampsLabel;

  @NonNull
  public final TextView ampsTextView;

  /**
   * A ConstraintLayout Guideline is an invisible anchor that other views are constrained to; it
   * draws nothing. Holding it as a field lets code move its position at runtime.
   */
  @NonNull
  public final Guideline bottomGuideline;

  /**
   * Typed as Button, so a plain View or another widget under this id would fail at the generic
   * lookup's assignment rather than at first use.
   */
  @NonNull
  public final Button editCutSettingsButton;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final TextView materialSelectTitle;

  @NonNull
  public final ImageView metalBackground;

  @NonNull
  public final Button metalLeftButton;

  @NonNull
  public final Button metalRightButton;

  /**
   * A TextSwitcher holds two child views and shows the next one, animating between them when its
   * text is set. Its children come from the layout or from a view factory supplied before use.
   */
  @NonNull
  public final TextSwitcher metalTextSwitch;

  @NonNull
  public final TextView metalTitleTextView;

  @NonNull
  public final RadioButton qualityRadioButton;

  /**
   * A RadioGroup keeps at most one of its child RadioButtons checked at a time.
   */
  @NonNull
  public final RadioGroup qualityRadioGroup;

  @NonNull
  public final TextView qualityTextView;

  @NonNull
  public final RadioButton speedRatioButton;

  @NonNull
  public final TextView textThicknessLabel;

  @NonNull
  public final ImageView thicknessBackground;

  @NonNull
  public final Button thicknessLeftButton;

  @NonNull
  public final Button thicknessRightButton;

  @NonNull
  public final TextSwitcher thicknessTextSwitch;

  @NonNull
  public final Button tipLeftButton;

  /**
   * A ProgressBar draws its current value between its min and max. Neither value is set in this
   * class.
   */
  @NonNull
  public final ProgressBar tipLifeBar;

  @NonNull
  public final Button tipRightButton;

  @NonNull
  public final ImageView tipSizeBackground;

  @NonNull
  public final TextView tipSizeTitleTextView;

  @NonNull
  public final TextSwitcher tipTextSwitch;

  @NonNull
  public final Guideline topButtonGuide;

  /**
   * Nullable: bind assigns the lookup result without a check, so callers must test this field
   * before reading it.
   */
  @Nullable
  public final Guideline vertical75Guideline;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Nullable for the same reason as vertical75Guideline; an absent view leaves this field null
   * instead of failing the bind.
   */
  @Nullable
  public final Guideline verticalQuarterGuideline;

  /**
   * Only stores references. It relies on bind having null-checked each NonNull argument, since
   * nothing here checks them again.
   */
  private MaterialSelectBinding(@NonNull ConstraintLayout rootView, @NonNull TextView airLabel,
      @NonNull TextView airSuffix, @NonNull TextView airTextView, @NonNull TextView ampsLabel,
      @NonNull TextView ampsTextView, @NonNull Guideline bottomGuideline,
      @NonNull Button editCutSettingsButton, @NonNull TextView liveLabel,
      @NonNull TextView materialSelectTitle, @NonNull ImageView metalBackground,
      @NonNull Button metalLeftButton, @NonNull Button metalRightButton,
      @NonNull TextSwitcher metalTextSwitch, @NonNull TextView metalTitleTextView,
      @NonNull RadioButton qualityRadioButton, @NonNull RadioGroup qualityRadioGroup,
      @NonNull TextView qualityTextView, @NonNull RadioButton speedRatioButton,
      @NonNull TextView textThicknessLabel, @NonNull ImageView thicknessBackground,
      @NonNull Button thicknessLeftButton, @NonNull Button thicknessRightButton,
      @NonNull TextSwitcher thicknessTextSwitch, @NonNull Button tipLeftButton,
      @NonNull ProgressBar tipLifeBar, @NonNull Button tipRightButton,
      @NonNull ImageView tipSizeBackground, @NonNull TextView tipSizeTitleTextView,
      @NonNull TextSwitcher tipTextSwitch, @NonNull Guideline topButtonGuide,
      @Nullable Guideline vertical75Guideline, @NonNull Guideline verticalGuideline,
      @Nullable Guideline verticalQuarterGuideline) {
    this.rootView = rootView;
    this.airLabel = airLabel;
    this.airSuffix = airSuffix;
    this.airTextView = airTextView;
    this.ampsLabel = ampsLabel;
    this.ampsTextView = ampsTextView;
    this.bottomGuideline = bottomGuideline;
    this.editCutSettingsButton = editCutSettingsButton;
    this.liveLabel = liveLabel;
    this.materialSelectTitle = materialSelectTitle;
    this.metalBackground = metalBackground;
    this.metalLeftButton = metalLeftButton;
    this.metalRightButton = metalRightButton;
    this.metalTextSwitch = metalTextSwitch;
    this.metalTitleTextView = metalTitleTextView;
    this.qualityRadioButton = qualityRadioButton;
    this.qualityRadioGroup = qualityRadioGroup;
    this.qualityTextView = qualityTextView;
    this.speedRatioButton = speedRatioButton;
    this.textThicknessLabel = textThicknessLabel;
    this.thicknessBackground = thicknessBackground;
    this.thicknessLeftButton = thicknessLeftButton;
    this.thicknessRightButton = thicknessRightButton;
    this.thicknessTextSwitch = thicknessTextSwitch;
    this.tipLeftButton = tipLeftButton;
    this.tipLifeBar = tipLifeBar;
    this.tipRightButton = tipRightButton;
    this.tipSizeBackground = tipSizeBackground;
    this.tipSizeTitleTextView = tipSizeTitleTextView;
    this.tipTextSwitch = tipTextSwitch;
    this.topButtonGuide = topButtonGuide;
    this.vertical75Guideline = vertical75Guideline;
    this.verticalGuideline = verticalGuideline;
    this.verticalQuarterGuideline = verticalQuarterGuideline;
  }

  /**
   * Returns the view bind received. Every field above refers to one of its descendants.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so that parent only supplies layout parameters. The attach
    // happens below with addView, which keeps root as the layout's own top view rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_material_select, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("ResourceType")
  public static MaterialSelectBinding bind(@NonNull View rootView) {
    // Looks up each view; the first missing required one is reported by its resource name.
    int id;
    // The labeled block turns every failed required lookup into a single exit. break jumps past
    // the return to the throw at the end, so the return is reached only when every checked view
    // exists.
    missingId: {
      // Lookups run in field order, and id is reassigned before each one, so the exception names
      // the earliest absent required view. For example, if both ampsLabel and tipLifeBar are
      // absent, the break after ampsLabel fires first and tipLifeBar is never searched for.
      id = R.id.airLabel;
      TextView airLabel = ViewBindings.findChildViewById(rootView, id);
      if (airLabel == null) {
        break missingId;
      }

      id = R.id.airSuffix;
      TextView airSuffix = ViewBindings.findChildViewById(rootView, id);
      if (airSuffix == null) {
        break missingId;
      }

      id = R.id.airTextView;
      TextView airTextView = ViewBindings.findChildViewById(rootView, id);
      if (airTextView == null) {
        break missingId;
      }

      id = R.id.ampsLabel;
      TextView ampsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ampsLabel == null) {
        break missingId;
      }

      id = R.id.ampsTextView;
      TextView ampsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ampsTextView == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.editCutSettingsButton;
      Button editCutSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (editCutSettingsButton == null) {
        break missingId;
      }

      id = R.id.liveLabel;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.materialSelectTitle;
      TextView materialSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (materialSelectTitle == null) {
        break missingId;
      }

      id = R.id.metalBackground;
      ImageView metalBackground = ViewBindings.findChildViewById(rootView, id);
      if (metalBackground == null) {
        break missingId;
      }

      id = R.id.metalLeftButton;
      Button metalLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (metalLeftButton == null) {
        break missingId;
      }

      id = R.id.metalRightButton;
      Button metalRightButton = ViewBindings.findChildViewById(rootView, id);
      if (metalRightButton == null) {
        break missingId;
      }

      id = R.id.metalTextSwitch;
      TextSwitcher metalTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (metalTextSwitch == null) {
        break missingId;
      }

      id = R.id.metalTitleTextView;
      TextView metalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (metalTitleTextView == null) {
        break missingId;
      }

      id = R.id.qualityRadioButton;
      RadioButton qualityRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioButton == null) {
        break missingId;
      }

      id = R.id.qualityRadioGroup;
      RadioGroup qualityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioGroup == null) {
        break missingId;
      }

      id = R.id.qualityTextView;
      TextView qualityTextView = ViewBindings.findChildViewById(rootView, id);
      if (qualityTextView == null) {
        break missingId;
      }

      id = R.id.speedRatioButton;
      RadioButton speedRatioButton = ViewBindings.findChildViewById(rootView, id);
      if (speedRatioButton == null) {
        break missingId;
      }

      id = R.id.textThicknessLabel;
      TextView textThicknessLabel = ViewBindings.findChildViewById(rootView, id);
      if (textThicknessLabel == null) {
        break missingId;
      }

      id = R.id.thicknessBackground;
      ImageView thicknessBackground = ViewBindings.findChildViewById(rootView, id);
      if (thicknessBackground == null) {
        break missingId;
      }

      id = R.id.thicknessLeftButton;
      Button thicknessLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (thicknessLeftButton == null) {
        break missingId;
      }

      id = R.id.thicknessRightButton;
      Button thicknessRightButton = ViewBindings.findChildViewById(rootView, id);
      if (thicknessRightButton == null) {
        break missingId;
      }

      id = R.id.thicknessTextSwitch;
      TextSwitcher thicknessTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thicknessTextSwitch == null) {
        break missingId;
      }

      id = R.id.tipLeftButton;
      Button tipLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (tipLeftButton == null) {
        break missingId;
      }

      id = R.id.tipLifeBar;
      ProgressBar tipLifeBar = ViewBindings.findChildViewById(rootView, id);
      if (tipLifeBar == null) {
        break missingId;
      }

      id = R.id.tipRightButton;
      Button tipRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tipRightButton == null) {
        break missingId;
      }

      id = R.id.tipSizeBackground;
      ImageView tipSizeBackground = ViewBindings.findChildViewById(rootView, id);
      if (tipSizeBackground == null) {
        break missingId;
      }

      id = R.id.tipSizeTitleTextView;
      TextView tipSizeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipSizeTitleTextView == null) {
        break missingId;
      }

      id = R.id.tipTextSwitch;
      TextSwitcher tipTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tipTextSwitch == null) {
        break missingId;
      }

      id = R.id.topButtonGuide;
      Guideline topButtonGuide = ViewBindings.findChildViewById(rootView, id);
      if (topButtonGuide == null) {
        break missingId;
      }

      // No null check follows, so a missing view here is stored as null and the lookups continue.
      id = R.id.vertical75Guideline;
      Guideline vertical75Guideline = ViewBindings.findChildViewById(rootView, id);

      // Reassigning id here matters: the preceding optional lookup also wrote id, and without this
      // line a missing verticalGuideline would be reported under the wrong name.
      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Optional like vertical75Guideline; this is the last lookup, so an absent view here still
      // lets construction proceed.
      id = R.id.verticalQuarterGuideline;
      Guideline verticalQuarterGuideline = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the layout root itself to be a ConstraintLayout. Any other root type
      // throws ClassCastException here instead of the missing-view exception.
      return new MaterialSelectBinding((ConstraintLayout) rootView, airLabel, airSuffix,
          airTextView, ampsLabel, ampsTextView, bottomGuideline, editCutSettingsButton, liveLabel,
          materialSelectTitle, metalBackground, metalLeftButton, metalRightButton, metalTextSwitch,
          metalTitleTextView, qualityRadioButton, qualityRadioGroup, qualityTextView,
          speedRatioButton, textThicknessLabel, thicknessBackground, thicknessLeftButton,
          thicknessRightButton, thicknessTextSwitch, tipLeftButton, tipLifeBar, tipRightButton,
          tipSizeBackground, tipSizeTitleTextView, tipTextSwitch, topButtonGuide,
          vertical75Guideline, verticalGuideline, verticalQuarterGuideline);
    }
    // Reached only through a break. getResourceName converts the int id into its
    // package:type/entry name so the message identifies the layout entry by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
