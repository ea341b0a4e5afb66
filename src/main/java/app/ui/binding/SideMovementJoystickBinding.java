/*
 * Exposes the single JoystickView in the fragment_side_movement_joystick layout together with its
 * ConstraintLayout root. The inflate method inflates without attaching, adds the root to the
 * parent only when asked, and then calls bind. The bind method returns a binding or throws a
 * NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.JoystickView;

public final class SideMovementJoystickBinding {
  private final ConstraintLayout rootView;

  public final JoystickView joystickView;

  private SideMovementJoystickBinding(ConstraintLayout rootView,
      JoystickView joystickView) {
    this.rootView = rootView;
    this.joystickView = joystickView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SideMovementJoystickBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout parameters; if attachToParent is true,
    // parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.fragment_side_movement_joystick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SideMovementJoystickBinding bind(View rootView) {
    // The joystick child is required; a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.joystickView;
      JoystickView joystickView = ViewBindings.findChildViewById(rootView, id);
      if (joystickView == null) {
        break missingId;
      }

      // The root cast runs only after the joystick was found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new SideMovementJoystickBinding((ConstraintLayout) rootView, joystickView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
