/*
 * Base for navigable pages. It holds an optional Navigator through which subclasses request a page
 * change with navigateTo, and each subclass names a class through getTargetClass.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.core.holder.Utils;

public abstract class NavigableFragment extends Fragment {

    // Hides the soft keyboard for this fragment's view.
    protected void regenerateOffsets() {
        // With no context or view, requireNonNull throws, and the exception is logged instead of
        // propagating.
        try {
            Utils.hideKeyboard(Objects.requireNonNull(getContext()), Objects.requireNonNull(getView()));
        } catch (Exception ex) {
            Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }
    }

    public interface Navigator {
        void onNavigate(Class fragmentClass, Bundle extras);
    }
    protected  Navigator navigator = null;
    /**
     * Does nothing until setNavigator has supplied a non-null navigator.
     */
    protected void navigateTo(Class fragmentClass, Bundle extras) {
        if (navigator != null) {
            navigator.onNavigate(fragmentClass, extras);
        }
    }
    public abstract Class getTargetClass();
    public void setNavigator(Navigator navigator) { this.navigator = navigator; }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
