/*
 * Holds typed references to the views of R.layout.fragment_objects_by_steps: three sets of left
 * Button, right Button and TextView for part, section and segment. inflate inflates the layout,
 * optionally attaches it to a parent, and then calls bind. bind finds all nine views by id in a
 * fixed order and returns a binding only if none is missing; otherwise it throws with the first
 * missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentObjectsByStepsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Part, section and segment each have a left Button, a right Button and a TextView. The binding
   * groups them only by name; any link between button presses and the text is made by callers.
   */
  @NonNull
  public final Button partLeftButton;

  @NonNull
  public final Button partRightButton;

  @NonNull
  public final TextView partTextView;

  @NonNull
  public final Button sectionLeftButton;

  @NonNull
  public final Button sectionRightButton;

  @NonNull
  public final TextView sectionTextView;

  @NonNull
  public final Button segmentLeftButton;

  @NonNull
  public final Button segmentRightButton;

  @NonNull
  public final TextView segmentTextView;

  /**
   * Stores references only; bind guarantees none is null before calling this.
   */
  private FragmentObjectsByStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button partLeftButton, @NonNull Button partRightButton,
      @NonNull TextView partTextView, @NonNull Button sectionLeftButton,
      @NonNull Button sectionRightButton, @NonNull TextView sectionTextView,
      @NonNull Button segmentLeftButton, @NonNull Button segmentRightButton,
      @NonNull TextView segmentTextView) {
    this.rootView = rootView;
    this.partLeftButton = partLeftButton;
    this.partRightButton = partRightButton;
    this.partTextView = partTextView;
    this.sectionLeftButton = sectionLeftButton;
    this.sectionRightButton = sectionRightButton;
    this.sectionTextView = sectionTextView;
    this.segmentLeftButton = segmentLeftButton;
    this.segmentRightButton = segmentRightButton;
    this.segmentTextView = segmentTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObjectsByStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach false, the root gets layout params from parent but stays
    // detached; a true flag below requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_objects_by_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root View and checks the nine ids in the order below.
   */
  @NonNull
  public static FragmentObjectsByStepsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each id is stored before its lookup so a failed lookup leaves id naming that view. If
      // segmentTextView alone is missing, the first eight succeed and id is R.id.segmentTextView
      // at the throw.
      id = R.id.partLeftButton;
      Button partLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (partLeftButton == null) {
        break missingId;
      }

      id = R.id.partRightButton;
      Button partRightButton = ViewBindings.findChildViewById(rootView, id);
      if (partRightButton == null) {
        break missingId;
      }

      id = R.id.partTextView;
      TextView partTextView = ViewBindings.findChildViewById(rootView, id);
      if (partTextView == null) {
        break missingId;
      }

      id = R.id.sectionLeftButton;
      Button sectionLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (sectionLeftButton == null) {
        break missingId;
      }

      id = R.id.sectionRightButton;
      Button sectionRightButton = ViewBindings.findChildViewById(rootView, id);
      if (sectionRightButton == null) {
        break missingId;
      }

      id = R.id.sectionTextView;
      TextView sectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTextView == null) {
        break missingId;
      }

      id = R.id.segmentLeftButton;
      Button segmentLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (segmentLeftButton == null) {
        break missingId;
      }

      id = R.id.segmentRightButton;
      Button segmentRightButton = ViewBindings.findChildViewById(rootView, id);
      if (segmentRightButton == null) {
        break missingId;
      }

      id = R.id.segmentTextView;
      TextView segmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (segmentTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a root of another type with every
      // child present fails here with ClassCastException.
      return new FragmentObjectsByStepsBinding((ConstraintLayout) rootView, partLeftButton,
          partRightButton, partTextView, sectionLeftButton, sectionRightButton, sectionTextView,
          segmentLeftButton, segmentRightButton, segmentTextView);
    }
    // Converts the integer id into its package-qualified resource name, which the message below
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
