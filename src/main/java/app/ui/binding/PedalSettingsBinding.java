/*
 * Binds the pedal settings layout, which exposes only its ConstraintLayout root and no child
 * views. inflate builds the tree and hands it to bind, which checks for null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

/**
 * View binding for the pedal settings layout.
 */
public final class PedalSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PedalSettingsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PedalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pedal_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PedalSettingsBinding bind(@NonNull View rootView) {
    // The only check needed, since no child lookups happen.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout or this cast throws ClassCastException.
    return new PedalSettingsBinding((ConstraintLayout) rootView);
  }
}
