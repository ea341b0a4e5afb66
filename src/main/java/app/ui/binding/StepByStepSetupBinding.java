/*
 * Exposes the ViewPager2 in the fragment_step_by_step_setup layout together with its FrameLayout
 * root. The inflate method inflates without attaching, adds the root to the parent only when
 * asked, and then calls bind. The bind method returns a binding or throws a NullPointerException
 * naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;

public final class StepByStepSetupBinding {
  /**
   * A FrameLayout, unlike the other bindings' ConstraintLayout roots, because bind casts the given
   * view to FrameLayout.
   */
  private final FrameLayout rootView;

  public final ViewPager2 viewPager;

  private StepByStepSetupBinding(FrameLayout rootView, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static StepByStepSetupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_step_by_step_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepByStepSetupBinding bind(View rootView) {
    // The pager child is required; a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when the pager was found; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new StepByStepSetupBinding((FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
