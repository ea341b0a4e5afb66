/*
 * Wraps the welder settings layout and keeps only its root; inflate builds the layout and bind
 * checks the root for null and casts it to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

public final class WelderSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WelderSettingsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelderSettingsBinding bind(@NonNull View rootView) {
    // Without this check a null root would be cast without error and stored, and getRoot would
    // then break its non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WelderSettingsBinding((ConstraintLayout) rootView);
  }
}
