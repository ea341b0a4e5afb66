/*
 * Gives the live-view screen typed handles on its 13 required views, among them two LineChart
 * widgets and two ImageViews, under a ConstraintLayout root. inflate builds the tree from the
 * live-view layout, attaches it to parent only on request and passes the root to bind. bind finds
 * each child by id in alphabetical order and throws at the first absent one, naming it. The class
 * keeps only these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.dalranix.gofabcnc.R;

/**
 * Built only through bind, so every field below is non-null once a caller holds an instance.
 */
public final class LiveViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * arcOffEditText and cutoffEditText are typed TextView despite their names, so EditText-only
   * members need a cast.
   */
  @NonNull
  public final TextView arcOffEditText;

  @NonNull
  public final TextView arcOffLabel;

  @NonNull
  public final ImageView arcOffLed;

  @NonNull
  public final View arcOkBackground;

  /**
   * The two LineChart fields are the chart widgets themselves; this class sets no data on them, so
   * any chart content must be applied through these fields.
   */
  @NonNull
  public final LineChart arcOkChart;

  @NonNull
  public final TextView arcOkTitle;

  @NonNull
  public final Guideline centerHorizontalGuideline;

  @NonNull
  public final TextView cutoffEditText;

  @NonNull
  public final TextView cutoffLabel;

  @NonNull
  public final ImageView cutoffLed;

  @NonNull
  public final View cuttingVoltageBackground;

  @NonNull
  public final LineChart cuttingVoltageChart;

  @NonNull
  public final TextView cuttingVoltageTitle;

  /**
   * Stores each argument unchanged, relying on bind's null checks.
   */
  private LiveViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView arcOffEditText,
      @NonNull TextView arcOffLabel, @NonNull ImageView arcOffLed,
      @NonNull View arcOkBackground, @NonNull LineChart arcOkChart, @NonNull TextView arcOkTitle,
      @NonNull Guideline centerHorizontalGuideline, @NonNull TextView cutoffEditText,
      @NonNull TextView cutoffLabel, @NonNull ImageView cutoffLed,
      @NonNull View cuttingVoltageBackground, @NonNull LineChart cuttingVoltageChart,
      @NonNull TextView cuttingVoltageTitle) {
    this.rootView = rootView;
    this.arcOffEditText = arcOffEditText;
    this.arcOffLabel = arcOffLabel;
    this.arcOffLed = arcOffLed;
    this.arcOkBackground = arcOkBackground;
    this.arcOkChart = arcOkChart;
    this.arcOkTitle = arcOkTitle;
    this.centerHorizontalGuideline = centerHorizontalGuideline;
    this.cutoffEditText = cutoffEditText;
    this.cutoffLabel = cutoffLabel;
    this.cutoffLed = cutoffLed;
    this.cuttingVoltageBackground = cuttingVoltageBackground;
    this.cuttingVoltageChart = cuttingVoltageChart;
    this.cuttingVoltageTitle = cuttingVoltageTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one call; when attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static LiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, and that root
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root added above stays in parent.
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout and hold all 13 ids beneath it.
   */
  @NonNull
  public static LiveViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // Alphabetical check order decides the reported view: if both arcOkChart and
      // cuttingVoltageChart are missing, arcOkChart is named.
      id = R.id.arcOffET;
      TextView arcOffEditText = ViewBindings.findChildViewById(rootView, id);
      if (arcOffEditText == null) {
        break missingId;
      }

      id = R.id.arcOffLabel;
      TextView arcOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (arcOffLabel == null) {
        break missingId;
      }

      id = R.id.arcOffLed;
      ImageView arcOffLed = ViewBindings.findChildViewById(rootView, id);
      if (arcOffLed == null) {
        break missingId;
      }

      id = R.id.arcOkBackground;
      View arcOkBackground = ViewBindings.findChildViewById(rootView, id);
      if (arcOkBackground == null) {
        break missingId;
      }

      id = R.id.arcOkChart;
      LineChart arcOkChart = ViewBindings.findChildViewById(rootView, id);
      if (arcOkChart == null) {
        break missingId;
      }

      id = R.id.arcOkTitle;
      TextView arcOkTitle = ViewBindings.findChildViewById(rootView, id);
      if (arcOkTitle == null) {
        break missingId;
      }

      // The id is centerHorizontalGuide while the field is centerHorizontalGuideline, so searching
      // for the id name will not find the field.
      id = R.id.centerHorizontalGuide;
      Guideline centerHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.cutoffET;
      TextView cutoffEditText = ViewBindings.findChildViewById(rootView, id);
      if (cutoffEditText == null) {
        break missingId;
      }

      id = R.id.cutoffLabel;
      TextView cutoffLabel = ViewBindings.findChildViewById(rootView, id);
      if (cutoffLabel == null) {
        break missingId;
      }

      id = R.id.cutoffLed;
      ImageView cutoffLed = ViewBindings.findChildViewById(rootView, id);
      if (cutoffLed == null) {
        break missingId;
      }

      id = R.id.cuttingVoltageBackground;
      View cuttingVoltageBackground = ViewBindings.findChildViewById(rootView, id);
      if (cuttingVoltageBackground == null) {
        break missingId;
      }

      id = R.id.cuttingVoltageChart;
      LineChart cuttingVoltageChart = ViewBindings.findChildViewById(rootView, id);
      if (cuttingVoltageChart == null) {
        break missingId;
      }

      id = R.id.cuttingVoltageTitle;
      TextView cuttingVoltageTitle = ViewBindings.findChildViewById(rootView, id);
      if (cuttingVoltageTitle == null) {
        break missingId;
      }

      // Only reached with every view found; the cast is the sole check of the root's class.
      return new LiveViewBinding((ConstraintLayout) rootView, arcOffEditText, arcOffLabel,
          arcOffLed, arcOkBackground, arcOkChart, arcOkTitle, centerHorizontalGuideline,
          cutoffEditText, cutoffLabel, cutoffLed, cuttingVoltageBackground, cuttingVoltageChart,
          cuttingVoltageTitle);
    }
    // The message carries the full resource name, ending for example in id/cutoffLed when that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
