/*
 * Navigable base whose target class is SettingsFragment2; AccessoriesFragment and SettingsFragment
 * extend it.
 */
package app.ui.fragments;

public class MainPageFragment extends NavigableFragment {
    @Override
    public Class getTargetClass() {
        return SettingsFragment2.class;
    }
}
