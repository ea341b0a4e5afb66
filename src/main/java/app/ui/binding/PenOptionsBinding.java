/*
 * Gives the pen tool options screen typed handles on its six required TextViews under a
 * ConstraintLayout root. inflate builds the tree from the pen options layout, adds it to parent
 * only on request and passes the root to bind, which checks each id in turn and throws at the
 * first missing one, naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

/**
 * Only bind can create an instance, so the six fields are non-null whenever a caller holds one.
 */
public final class PenOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * speedEditView and travelHeightEditView are typed TextView, so EditText-only calls on them need
   * a cast.
   */
  @NonNull
  public final TextView speedEditView;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final TextView speedUnitTextView;

  @NonNull
  public final TextView travelHeightEditView;

  @NonNull
  public final TextView travelHeightTextView;

  @NonNull
  public final TextView travelHeightUnitTextView;

  private PenOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView speedEditView,
      @NonNull TextView speedTextView, @NonNull TextView speedUnitTextView,
      @NonNull TextView travelHeightEditView, @NonNull TextView travelHeightTextView,
      @NonNull TextView travelHeightUnitTextView) {
    this.rootView = rootView;
    this.speedEditView = speedEditView;
    this.speedTextView = speedTextView;
    this.speedUnitTextView = speedUnitTextView;
    this.travelHeightEditView = travelHeightEditView;
    this.travelHeightTextView = travelHeightTextView;
    this.travelHeightUnitTextView = travelHeightUnitTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PenOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_z_tool_pen_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The label sends every failed check to the error path with id set to the failing id; checks
    // run in alphabetical order, so with speedUnitTextView and travelHeightEditView both missing,
    // the message names speedUnitTextView.
    missingId: {
      id = R.id.speedEditView;
      TextView speedEditView = ViewBindings.findChildViewById(rootView, id);
      if (speedEditView == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedUnitTextView;
      TextView speedUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitTextView == null) {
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

      id = R.id.travelHeightUnitTextView;
      TextView travelHeightUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (travelHeightUnitTextView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, since this cast is its only type check.
      return new PenOptionsBinding((ConstraintLayout) rootView, speedEditView, speedTextView,
          speedUnitTextView, travelHeightEditView, travelHeightTextView, travelHeightUnitTextView);
    }
    // The message ends in the missing view's id/entry name, for example id/speedEditView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
