/*
 * Binds the tool select layout's views to typed fields so callers avoid repeated lookups. inflate
 * builds R.layout.fragment_tool_select and passes its root to bind. bind walks twenty-six required
 * ids in field order, stopping at the first absent one, and also fetches one optional guideline
 * that may be null. Once an instance exists, every field except midVertGuide holds a view found in
 * the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

@SuppressWarnings("ALL")
public final class ToolSelectBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomButtonGuide;

  @NonNull
  public final Guideline bottomHorizontalGuide;

  @NonNull
  public final CheckBox findSurfaceButton;

  @NonNull
  public final CheckBox firePlasmaButton;

  /**
   * Held as a plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View horizontalLine;

  /**
   * Nullable: bind does not require this guideline, so callers must check it for null before use.
   */
  @Nullable
  public final Guideline midVertGuide;

  @NonNull
  public final CheckBox misterCheckbox;

  @NonNull
  public final CheckBox monitorFlameButton;

  /**
   * Bound from R.id.pipe_tool_button; the field name is the camelCase form of that snake_case id,
   * as with tableToolButton and traceMaterialButton1 to 3.
   */
  @NonNull
  public final RadioButton pipeToolButton;

  @NonNull
  public final ImageView plasmaBackground;

  @NonNull
  public final TextView plasmaTextView;

  /**
   * An ImageButton, separate from switchZToolButton below, which is a plain Button; both are
   * required.
   */
  @NonNull
  public final ImageButton switchImageZToolButton;

  @NonNull
  public final Button switchZToolButton;

  @NonNull
  public final RadioButton tableToolButton;

  @NonNull
  public final ImageView toolSelectBackground;

  @NonNull
  public final RadioGroup toolSelectRadioGroup;

  @NonNull
  public final TextView toolSelectTitle;

  @NonNull
  public final Guideline topHorizontalGuide;

  /**
   * A CheckBox, distinct from the three RadioButtons below, whose names only add a number suffix.
   */
  @NonNull
  public final CheckBox traceMaterialButton;

  /**
   * Bound from R.id.trace_material_button_1; the buttons with suffixes 2 and 3 follow the same
   * pattern.
   */
  @NonNull
  public final RadioButton traceMaterialButton1;

  @NonNull
  public final RadioButton traceMaterialButton2;

  @NonNull
  public final RadioButton traceMaterialButton3;

  /**
   * The group is looked up separately from its buttons, and each of them is a required id in its
   * own right.
   */
  @NonNull
  public final RadioGroup traceMaterialRadioGroup;

  @NonNull
  public final TextView travelHeightLabel;

  @NonNull
  public final TextView travelHeightMeasurementTextView;

  @NonNull
  public final TextView travelHeightTextView;

  @NonNull
  public final View verticalLine;

  /**
   * Takes twenty-seven views in bind's lookup order, one of them nullable; swapping two arguments
   * of the same type, such as the Guidelines or RadioButtons, would compile but bind fields to the
   * wrong views.
   */
  private ToolSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomButtonGuide, @NonNull Guideline bottomHorizontalGuide,
      @NonNull CheckBox findSurfaceButton, @NonNull CheckBox firePlasmaButton,
      @NonNull View horizontalLine, @Nullable Guideline midVertGuide,
      @NonNull CheckBox misterCheckbox, @NonNull CheckBox monitorFlameButton,
      @NonNull RadioButton pipeToolButton, @NonNull ImageView plasmaBackground,
      @NonNull TextView plasmaTextView, @NonNull ImageButton switchImageZToolButton,
      @NonNull Button switchZToolButton, @NonNull RadioButton tableToolButton,
      @NonNull ImageView toolSelectBackground, @NonNull RadioGroup toolSelectRadioGroup,
      @NonNull TextView toolSelectTitle, @NonNull Guideline topHorizontalGuide,
      @NonNull CheckBox traceMaterialButton, @NonNull RadioButton traceMaterialButton1,
      @NonNull RadioButton traceMaterialButton2, @NonNull RadioButton traceMaterialButton3,
      @NonNull RadioGroup traceMaterialRadioGroup, @NonNull TextView travelHeightLabel,
      @NonNull TextView travelHeightMeasurementTextView, @NonNull TextView travelHeightTextView,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.bottomButtonGuide = bottomButtonGuide;
    this.bottomHorizontalGuide = bottomHorizontalGuide;
    this.findSurfaceButton = findSurfaceButton;
    this.firePlasmaButton = firePlasmaButton;
    this.horizontalLine = horizontalLine;
    // May store null; it is the only field that can.
    this.midVertGuide = midVertGuide;
    this.misterCheckbox = misterCheckbox;
    this.monitorFlameButton = monitorFlameButton;
    this.pipeToolButton = pipeToolButton;
    this.plasmaBackground = plasmaBackground;
    this.plasmaTextView = plasmaTextView;
    this.switchImageZToolButton = switchImageZToolButton;
    this.switchZToolButton = switchZToolButton;
    this.tableToolButton = tableToolButton;
    this.toolSelectBackground = toolSelectBackground;
    this.toolSelectRadioGroup = toolSelectRadioGroup;
    this.toolSelectTitle = toolSelectTitle;
    this.topHorizontalGuide = topHorizontalGuide;
    this.traceMaterialButton = traceMaterialButton;
    this.traceMaterialButton1 = traceMaterialButton1;
    this.traceMaterialButton2 = traceMaterialButton2;
    this.traceMaterialButton3 = traceMaterialButton3;
    this.traceMaterialRadioGroup = traceMaterialRadioGroup;
    this.travelHeightLabel = travelHeightLabel;
    this.travelHeightMeasurementTextView = travelHeightMeasurementTextView;
    this.travelHeightTextView = travelHeightTextView;
    this.verticalLine = verticalLine;
  }

  /**
   * Returns the same ConstraintLayout object that passed through bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attachment to addView below, while a given parent still supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.fragment_tool_select, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each break skips the return and lands at the error code, where id names the
    // failing view.
    missingId: {
      id = R.id.bottomButtonGuide;
      // The generic lookup is assigned to a Guideline, so a view of another type under this id
      // throws ClassCastException instead of reaching the missing-view message.
      Guideline bottomButtonGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonGuide == null) {
        break missingId;
      }

      id = R.id.bottomHorizontalGuide;
      Guideline bottomHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.findSurfaceButton;
      CheckBox findSurfaceButton = ViewBindings.findChildViewById(rootView, id);
      if (findSurfaceButton == null) {
        break missingId;
      }

      id = R.id.firePlasmaButton;
      CheckBox firePlasmaButton = ViewBindings.findChildViewById(rootView, id);
      if (firePlasmaButton == null) {
        break missingId;
      }

      id = R.id.horizontalLine;
      // Typed as plain View, so any widget class under this id is accepted.
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      // midVertGuide is optional and may be absent from the layout.
      Guideline midVertGuide = ViewBindings.findChildViewById(rootView, R.id.midVertGuide);

      // id is reassigned because the optional lookup above left it holding R.id.horizontalLine; a
      // null midVertGuide never causes a break.
      id = R.id.misterCheckbox;
      CheckBox misterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (misterCheckbox == null) {
        break missingId;
      }

      id = R.id.monitorFlameButton;
      CheckBox monitorFlameButton = ViewBindings.findChildViewById(rootView, id);
      if (monitorFlameButton == null) {
        break missingId;
      }

      id = R.id.pipe_tool_button;
      RadioButton pipeToolButton = ViewBindings.findChildViewById(rootView, id);
      if (pipeToolButton == null) {
        break missingId;
      }

      id = R.id.plasmaBackground;
      ImageView plasmaBackground = ViewBindings.findChildViewById(rootView, id);
      if (plasmaBackground == null) {
        break missingId;
      }

      id = R.id.plasmaTextView;
      TextView plasmaTextView = ViewBindings.findChildViewById(rootView, id);
      if (plasmaTextView == null) {
        break missingId;
      }

      id = R.id.switchImageZToolButton;
      ImageButton switchImageZToolButton = ViewBindings.findChildViewById(rootView, id);
      if (switchImageZToolButton == null) {
        break missingId;
      }

      id = R.id.switchZToolButton;
      Button switchZToolButton = ViewBindings.findChildViewById(rootView, id);
      if (switchZToolButton == null) {
        break missingId;
      }

      id = R.id.table_tool_button;
      RadioButton tableToolButton = ViewBindings.findChildViewById(rootView, id);
      if (tableToolButton == null) {
        break missingId;
      }

      // For example, if only toolSelectBackground is missing, the thirteen required lookups before
      // it pass, id becomes R.id.toolSelectBackground, and that name appears in the exception.
      id = R.id.toolSelectBackground;
      ImageView toolSelectBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolSelectBackground == null) {
        break missingId;
      }

      id = R.id.toolSelectRadioGroup;
      RadioGroup toolSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (toolSelectRadioGroup == null) {
        break missingId;
      }

      id = R.id.toolSelectTitle;
      TextView toolSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolSelectTitle == null) {
        break missingId;
      }

      id = R.id.topHorizontalGuide;
      Guideline topHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (topHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.traceMaterialButton;
      CheckBox traceMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton == null) {
        break missingId;
      }

      // trace_material_button_1 to _3 are looked up one by one; the RadioGroup that follows is a
      // separate required id.
      id = R.id.trace_material_button_1;
      RadioButton traceMaterialButton1 = ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton1 == null) {
        break missingId;
      }

      id = R.id.trace_material_button_2;
      RadioButton traceMaterialButton2 = ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton2 == null) {
        break missingId;
      }

      id = R.id.trace_material_button_3;
      RadioButton traceMaterialButton3 = ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialButton3 == null) {
        break missingId;
      }

      id = R.id.traceMaterialRadioGroup;
      RadioGroup traceMaterialRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (traceMaterialRadioGroup == null) {
        break missingId;
      }

      id = R.id.travelHeightLabel;
      TextView travelHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightLabel == null) {
        break missingId;
      }

      id = R.id.travelHeightMeasurementTextView;
      TextView travelHeightMeasurementTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightMeasurementTextView == null) {
        break missingId;
      }

      id = R.id.travelHeightTextView;
      TextView travelHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightTextView == null) {
        break missingId;
      }

      // Last required lookup; passing it means all twenty-six required views exist.
      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // The root is cast only after every required lookup succeeds, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than a missing-view error.
      return new ToolSelectBinding((ConstraintLayout) rootView, bottomButtonGuide,
          bottomHorizontalGuide, findSurfaceButton, firePlasmaButton, horizontalLine, midVertGuide,
          misterCheckbox, monitorFlameButton, pipeToolButton, plasmaBackground, plasmaTextView,
          switchImageZToolButton, switchZToolButton, tableToolButton, toolSelectBackground,
          toolSelectRadioGroup, toolSelectTitle, topHorizontalGuide, traceMaterialButton,
          traceMaterialButton1, traceMaterialButton2, traceMaterialButton3, traceMaterialRadioGroup,
          travelHeightLabel, travelHeightMeasurementTextView, travelHeightTextView, verticalLine);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method either returns a complete instance or throws, so no partly filled binding
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
