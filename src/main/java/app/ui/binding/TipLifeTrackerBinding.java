/*
 * Binds the tip life tracker layout's four required children to typed fields. inflate builds
 * R.layout.fragment_tip_life_tracker, attaches it only on request, and passes the root to bind.
 * bind checks the title, recycler view, list title and checkbox in that order and throws on the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;

@SuppressWarnings("ALL")
public final class TipLifeTrackerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tipLifeTrackerTitle;

  /**
   * Only the reference is held; this class sets no adapter on the RecyclerView.
   */
  @NonNull
  public final RecyclerView tipListRecyclerView;

  @NonNull
  public final TextView tipListTitle;

  /**
   * Declared as CheckBox; the lookup in bind throws ClassCastException if the layout puts another
   * widget type under this id.
   */
  @NonNull
  public final CheckBox totalRemainingSwitchButton;

  private TipLifeTrackerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tipLifeTrackerTitle, @NonNull RecyclerView tipListRecyclerView,
      @NonNull TextView tipListTitle, @NonNull CheckBox totalRemainingSwitchButton) {
    this.rootView = rootView;
    this.tipLifeTrackerTitle = tipLifeTrackerTitle;
    this.tipListRecyclerView = tipListRecyclerView;
    this.tipListTitle = tipListTitle;
    this.totalRemainingSwitchButton = totalRemainingSwitchButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists here, so every caller states the parent and the
   * attachment choice.
   */
  @NonNull
  public static TipLifeTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tip_life_tracker, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipLifeTrackerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tipLifeTrackerTitle;
      TextView tipLifeTrackerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipLifeTrackerTitle == null) {
        break missingId;
      }

      id = R.id.tipListRecyclerView;
      RecyclerView tipListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tipListRecyclerView == null) {
        break missingId;
      }

      id = R.id.tipListTitle;
      TextView tipListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipListTitle == null) {
        break missingId;
      }

      id = R.id.totalRemainingSwitchButton;
      CheckBox totalRemainingSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (totalRemainingSwitchButton == null) {
        break missingId;
      }

      // All four lookups succeeded; casting the root to ConstraintLayout throws if the layout root
      // has another type.
      return new TipLifeTrackerBinding((ConstraintLayout) rootView, tipLifeTrackerTitle,
          tipListRecyclerView, tipListTitle, totalRemainingSwitchButton);
    }
    // For example, if only tipListTitle is absent, the first two lookups pass and id equals
    // R.id.tipListTitle, whose resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
