/*
 * Binds the part selection layout, which pairs a TabLayout with a ViewPager2 and adds duplicate,
 * remove and select buttons, a title and four guidelines. inflate builds the tree from the layout
 * and calls bind. bind finds each of the ten children by id in a fixed order and only builds the
 * object when all are present. If any is absent, it throws an exception naming the first missing
 * id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalranix.gofabcnc.R;

/**
 * A holder of final view references, created only through bind, so no field is ever null.
 */
public final class PartSelectBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button duplicateButton;

  @NonNull
  public final Guideline horizontalGuide;

  @NonNull
  public final TextView partSelectTitle;

  /**
   * The TabLayout and ViewPager2 are exposed separately; the binding does not link them, so
   * tab-to-page syncing is left to callers.
   */
  @NonNull
  public final TabLayout partsTabLayout;

  @NonNull
  public final ViewPager2 partsViewPager;

  @NonNull
  public final Button removeButton;

  /**
   * The field is camel case, but bind looks it up through an id spelled with a lower-case h.
   */
  @NonNull
  public final Guideline secondHorizontalGuide;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final Guideline thirdHorizontalGuide;

  @NonNull
  public final Guideline verticalGuide;

  /**
   * Private; bind supplies every reference after checking it.
   */
  private PartSelectBinding(@NonNull ConstraintLayout rootView, @NonNull Button duplicateButton,
      @NonNull Guideline horizontalGuide, @NonNull TextView partSelectTitle,
      @NonNull TabLayout partsTabLayout, @NonNull ViewPager2 partsViewPager,
      @NonNull Button removeButton, @NonNull Guideline secondHorizontalGuide,
      @NonNull Button selectButton, @NonNull Guideline thirdHorizontalGuide,
      @NonNull Guideline verticalGuide) {
    this.rootView = rootView;
    this.duplicateButton = duplicateButton;
    this.horizontalGuide = horizontalGuide;
    this.partSelectTitle = partSelectTitle;
    this.partsTabLayout = partsTabLayout;
    this.partsViewPager = partsViewPager;
    this.removeButton = removeButton;
    this.secondHorizontalGuide = secondHorizontalGuide;
    this.selectButton = selectButton;
    this.thirdHorizontalGuide = thirdHorizontalGuide;
    this.verticalGuide = verticalGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the attach flag passed here is always false.
    View root = inflater.inflate(R.layout.fragment_part_select, parent, false);
    // Requesting attachment needs a non-null parent for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates so that inflated and existing trees go through the same checks.
    return bind(root);
  }

  @NonNull
  public static PartSelectBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, the failed id is still known.
    int id;
    // Any failed lookup breaks out of this block to the exception path.
    missingId: {
      id = R.id.duplicateButton;
      Button duplicateButton = ViewBindings.findChildViewById(rootView, id);
      if (duplicateButton == null) {
        break missingId;
      }

      id = R.id.horizontalGuide;
      Guideline horizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuide == null) {
        break missingId;
      }

      id = R.id.partSelectTitle;
      TextView partSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (partSelectTitle == null) {
        break missingId;
      }

      id = R.id.partsTabLayout;
      TabLayout partsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (partsTabLayout == null) {
        break missingId;
      }

      id = R.id.partsViewPager;
      ViewPager2 partsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (partsViewPager == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The local variable matches the id's spelling; its value is passed to the camel case field
      // secondHorizontalGuide.
      id = R.id.secondhorizontalGuide;
      Guideline secondhorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondhorizontalGuide == null) {
        break missingId;
      }

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // Same spelling difference as above; this value ends up in the field thirdHorizontalGuide.
      id = R.id.thirdhorizontalGuide;
      Guideline thirdhorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (thirdhorizontalGuide == null) {
        break missingId;
      }

      id = R.id.verticalGuide;
      Guideline verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new PartSelectBinding((ConstraintLayout) rootView, duplicateButton, horizontalGuide,
          partSelectTitle, partsTabLayout, partsViewPager, removeButton, secondhorizontalGuide,
          selectButton, thirdhorizontalGuide, verticalGuide);
    }
    // E.g. a missing select button produces a name ending in ":id/selectButton" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
