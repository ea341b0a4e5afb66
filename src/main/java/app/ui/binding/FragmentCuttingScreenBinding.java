/*
 * Collects the views of the fragment_cutting_screen layout into one object with a final field per
 * view, covering the time displays, progress bar, pass-count texts, a status image and the THC
 * section. inflate inflates the layout detached, adds it to the parent when asked, then calls
 * bind. bind resolves the ids in a fixed order, stops at the first one with no matching view and
 * throws with that id's resource name. Otherwise it passes all views to the private constructor.
 * Every view is required, so a successfully built binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCuttingScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxFollowCut;

  @NonNull
  public final Chronometer elapsedTimeChronometer;

  @NonNull
  public final Chronometer remainingTimeChronometer;

  /**
   * A ConstraintLayout Group: changing its visibility changes every view it references at once.
   */
  @NonNull
  public final Group cuttingGroup;

  @NonNull
  public final TextView cuttingStatusText;

  @NonNull
  public final TextView elapsedTimeText;

  @NonNull
  public final ImageView ledImage;

  @NonNull
  public final TextView passesStatusCurrent;

  @NonNull
  public final TextView passesStatusLabel1;

  @NonNull
  public final TextView passesStatusLabel2;

  @NonNull
  public final TextView passesStatusTotal;

  @NonNull
  public final TextView preparingText;

  @NonNull
  public final ProgressBar progressBarCutTime;

  @NonNull
  public final TextView remainingTimeText;

  @NonNull
  public final TextView thcAverageText;

  /**
   * Typed as plain View, so bind stores it without a cast and accepts any view class under this
   * id.
   */
  @NonNull
  public final View thcBackground;

  @NonNull
  public final TextView thcTitleLabel;

  @NonNull
  public final TextView thcValueText;

  /**
   * Another Group, so the views it references can be shown or hidden in one call.
   */
  @NonNull
  public final Group viewGroupThc;

  private FragmentCuttingScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxFollowCut, @NonNull Chronometer elapsedTimeChronometer,
      @NonNull Chronometer remainingTimeChronometer, @NonNull Group cuttingGroup,
      @NonNull TextView cuttingStatusText, @NonNull TextView elapsedTimeText,
      @NonNull ImageView ledImage, @NonNull TextView passesStatusCurrent,
      @NonNull TextView passesStatusLabel1, @NonNull TextView passesStatusLabel2,
      @NonNull TextView passesStatusTotal, @NonNull TextView preparingText,
      @NonNull ProgressBar progressBarCutTime, @NonNull TextView remainingTimeText,
      @NonNull TextView thcAverageText, @NonNull View thcBackground,
      @NonNull TextView thcTitleLabel, @NonNull TextView thcValueText,
      @NonNull Group viewGroupThc) {
    // Assigned only from bind after the null checks, so every field references a live view of the
    // same inflated tree.
    this.rootView = rootView;
    this.checkboxFollowCut = checkboxFollowCut;
    this.elapsedTimeChronometer = elapsedTimeChronometer;
    this.remainingTimeChronometer = remainingTimeChronometer;
    this.cuttingGroup = cuttingGroup;
    this.cuttingStatusText = cuttingStatusText;
    this.elapsedTimeText = elapsedTimeText;
    this.ledImage = ledImage;
    this.passesStatusCurrent = passesStatusCurrent;
    this.passesStatusLabel1 = passesStatusLabel1;
    this.passesStatusLabel2 = passesStatusLabel2;
    this.passesStatusTotal = passesStatusTotal;
    this.preparingText = preparingText;
    this.progressBarCutTime = progressBarCutTime;
    this.remainingTimeText = remainingTimeText;
    this.thcAverageText = thcAverageText;
    this.thcBackground = thcBackground;
    this.thcTitleLabel = thcTitleLabel;
    this.thcValueText = thcValueText;
    this.viewGroupThc = viewGroupThc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root that bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentCuttingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachment is always left to the
    // explicit step below.
    View root = inflater.inflate(R.layout.fragment_cutting_screen, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths go through bind, so a missing view fails the same way whether the layout was just
    // inflated or supplied by a caller.
    return bind(root);
  }

  @NonNull
  public static FragmentCuttingScreenBinding bind(@NonNull View rootView) {
    // Looks up each view; the first one that is missing is reported by its resource name.
    int id;
    // The labelled block gives every failed check one exit: each break leaves id on the view just
    // tried and skips the return, landing on the throw.
    missingId: {
      // id is assigned before each lookup, so at a break it always matches the view that came back
      // null; the order here decides which id is named when several are missing.
      id = R.id.checkbox_follow_cut;
      CheckBox checkboxFollowCut = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxFollowCut == null) {
        break missingId;
      }

      // The resource ids differ from the field names (chronometer_elapsed_time for
      // elapsedTimeChronometer), and the error message uses the id form.
      id = R.id.chronometer_elapsed_time;
      Chronometer elapsedTimeChronometer = (Chronometer) ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeChronometer == null) {
        break missingId;
      }

      id = R.id.chronometer_remaining_time;
      Chronometer remainingTimeChronometer = (Chronometer) ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeChronometer == null) {
        break missingId;
      }

      id = R.id.cuttingGroup;
      Group cuttingGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (cuttingGroup == null) {
        break missingId;
      }

      id = R.id.cuttingStatus;
      TextView cuttingStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cuttingStatusText == null) {
        break missingId;
      }

      id = R.id.elapsed_time_text;
      TextView elapsedTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeText == null) {
        break missingId;
      }

      id = R.id.ledIV;
      ImageView ledImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ledImage == null) {
        break missingId;
      }

      id = R.id.passesStatusCurrent;
      TextView passesStatusCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passesStatusCurrent == null) {
        break missingId;
      }

      id = R.id.passesStatusLabel1;
      TextView passesStatusLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passesStatusLabel1 == null) {
        break missingId;
      }

      id = R.id.passesStatusLabel2;
      TextView passesStatusLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passesStatusLabel2 == null) {
        break missingId;
      }

      id = R.id.passesStatusTotal;
      TextView passesStatusTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (passesStatusTotal == null) {
        break missingId;
      }

      id = R.id.preparing;
      TextView preparingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (preparingText == null) {
        break missingId;
      }

      id = R.id.progress_bar_cut_time;
      ProgressBar progressBarCutTime = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarCutTime == null) {
        break missingId;
      }

      id = R.id.remaining_time_text;
      TextView remainingTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeText == null) {
        break missingId;
      }

      id = R.id.thcAverageTV;
      TextView thcAverageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thcAverageText == null) {
        break missingId;
      }

      // No cast is needed because the field is a plain View.
      id = R.id.thcBackground;
      View thcBackground = ViewBindings.findChildViewById(rootView, id);
      if (thcBackground == null) {
        break missingId;
      }

      id = R.id.thcTitleLabel;
      TextView thcTitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thcTitleLabel == null) {
        break missingId;
      }

      id = R.id.thcValueTV;
      TextView thcValueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thcValueText == null) {
        break missingId;
      }

      id = R.id.view_group_thc;
      Group viewGroupThc = (Group) ViewBindings.findChildViewById(rootView, id);
      if (viewGroupThc == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCuttingScreenBinding((ConstraintLayout) rootView, checkboxFollowCut,
          elapsedTimeChronometer, remainingTimeChronometer, cuttingGroup, cuttingStatusText,
          elapsedTimeText, ledImage, passesStatusCurrent, passesStatusLabel1, passesStatusLabel2,
          passesStatusTotal, preparingText, progressBarCutTime, remainingTimeText, thcAverageText,
          thcBackground, thcTitleLabel, thcValueText, viewGroupThc);
    }
    // Reached only by a break; getResourceName maps the int id to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends construction, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
