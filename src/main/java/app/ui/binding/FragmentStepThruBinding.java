/*
 * Binds the fragment_step_thru layout, whose guidelines, buttons, tab layout and ViewPager2 are
 * looked up under the root by bind and held in final fields. inflate inflates without attaching,
 * attaches by hand when asked, then delegates to bind. Every view is required here, including
 * midGuideline, so a layout lacking any of them makes bind throw a NullPointerException naming
 * that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentStepThruBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Button gotoZeroButton;

  @NonNull
  public final Guideline horizontalGuideline;

  /**
   * Unlike the nullable midGuideline of the cut binding, this one is required and checked in bind.
   */
  @NonNull
  public final Guideline midGuideline;

  @NonNull
  public final CheckBox startCuttingHereButton;

  @NonNull
  public final TabLayout stepsTabLayout;

  @NonNull
  public final ViewPager2 stepsViewPager;

  @NonNull
  public final Guideline verticalGuideline;

  private FragmentStepThruBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Button gotoZeroButton,
      @NonNull Guideline horizontalGuideline, @NonNull Guideline midGuideline,
      @NonNull CheckBox startCuttingHereButton, @NonNull TabLayout stepsTabLayout,
      @NonNull ViewPager2 stepsViewPager, @NonNull Guideline verticalGuideline) {
    // Only bind calls this, after all checks pass, so none of these fields is ever null.
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.gotoZeroButton = gotoZeroButton;
    this.horizontalGuideline = horizontalGuideline;
    this.midGuideline = midGuideline;
    this.startCuttingHereButton = startCuttingHereButton;
    this.stepsTabLayout = stepsTabLayout;
    this.stepsViewPager = stepsViewPager;
    this.verticalGuideline = verticalGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // The same root view that bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentStepThruBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout params for the root here.
    View root = inflater.inflate(R.layout.fragment_step_thru, parent, false);
    // parent is dereferenced on this path, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepThruBinding bind(@NonNull View rootView) {
    // Looks up each view; the first one that is missing is reported by its resource name.
    int id;
    // Each failed check breaks out of this block with id set to the view that was missing, which
    // skips the return and reaches the throw.
    missingId: {
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.bottomGuideline);
      if (bottomGuideline == null) {
        // Some lookups set id only after a failure and others before the lookup; either way id
        // names the failing view when the break runs.
        id = R.id.bottomGuideline;
        break missingId;
      }

      id = R.id.gotoZero;
      Button gotoZeroButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (gotoZeroButton == null) {
        break missingId;
      }

      // The ids horizontalGuide and verticalGuide differ from the field names, and the error
      // message uses the id names.
      Guideline horizontalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.horizontalGuide);
      if (horizontalGuideline == null) {
        id = R.id.horizontalGuide;
        break missingId;
      }

      Guideline midGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.midGuideline);
      if (midGuideline == null) {
        id = R.id.midGuideline;
        break missingId;
      }

      id = R.id.startCuttingHereButton;
      CheckBox startCuttingHereButton = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (startCuttingHereButton == null) {
        break missingId;
      }

      id = R.id.stepsTabLayout;
      TabLayout stepsTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepsTabLayout == null) {
        break missingId;
      }

      id = R.id.stepsViewPager;
      ViewPager2 stepsViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (stepsViewPager == null) {
        break missingId;
      }

      Guideline verticalGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.verticalGuide);
      if (verticalGuideline == null) {
        id = R.id.verticalGuide;
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentStepThruBinding((ConstraintLayout) rootView, bottomGuideline,
          gotoZeroButton, horizontalGuideline, midGuideline, startCuttingHereButton, stepsTabLayout,
          stepsViewPager, verticalGuideline);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
