/*
 * Navigable page naming AccessoriesFragment as its target class; ToolsSubpageFragment extends it.
 */
package app.ui.fragments;

public class ToolsPageFragment extends NavigableFragment {

    @Override
    public Class getTargetClass() {
        return AccessoriesFragment.class;
    }
}
