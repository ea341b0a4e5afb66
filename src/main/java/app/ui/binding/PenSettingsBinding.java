/*
 * Wraps the pen settings layout, whose root ConstraintLayout is the only view it exposes, since no
 * child is bound by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalranix.gofabcnc.R;

public final class PenSettingsBinding {

    private final ConstraintLayout rootView;

    private PenSettingsBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and adds the view by hand when asked, so parent must be
     * non-null only in that case.
     */
    public static PenSettingsBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pen_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no children to look up, the only checks are this explicit null test, which throws with
     * the message rootView, and the cast to ConstraintLayout.
     */
    public static PenSettingsBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PenSettingsBinding((ConstraintLayout) rootView);
    }
}
