/*
 * Wraps the laser settings layout, whose root is the only view it keeps; inflate builds the layout
 * and bind checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

public final class LaserSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LaserSettingsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_laser_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaserSettingsBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the cast unnoticed and be stored, so getRoot could return
    // null despite its non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LaserSettingsBinding((ConstraintLayout) rootView);
  }
}
