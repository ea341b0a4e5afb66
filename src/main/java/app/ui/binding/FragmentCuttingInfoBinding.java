/*
 * Wraps the fragment_cutting_info layout, whose FrameLayout root holds one required text view.
 * inflate inflates it and hands the root to bind, which finds that view and builds the binding, or
 * throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalranix.gofabcnc.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCuttingInfoBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cuttingInfoText;

  private FragmentCuttingInfoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cuttingInfoText) {
    this.rootView = rootView;
    this.cuttingInfoText = cuttingInfoText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCuttingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cutting_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCuttingInfoBinding bind(@NonNull View rootView) {
    // Looks up the view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      TextView cuttingInfoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.cuttingInfoTV);
      if (cuttingInfoText == null) {
        // Here id is set only once the lookup has failed, which still gives the error path the
        // right id.
        id = R.id.cuttingInfoTV;
        break missingId;
      }

      return new FragmentCuttingInfoBinding((FrameLayout) rootView, cuttingInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
