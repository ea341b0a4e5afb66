/*
 * Navigable page whose only behavior is naming TableSettingsFragment as its target class.
 */
package app.ui.fragments;

public class ConnectedPageFragment extends NavigableFragment {
    @Override
    public Class getTargetClass() {
        return TableSettingsFragment.class;
    }
}
