/*
 * Inflates the laser settings layout, opened from AccessoriesFragment's laser settings control,
 * and keeps its binding only from onCreateView until onDestroyView.
 */
package app.ui.fragments;

import app.ui.binding.LaserSettingsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ToolsSubpageFragment extends ToolsPageFragment {

    private LaserSettingsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LaserSettingsBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so the fragment holds no reference to the views after they are destroyed.
        binding = null;
    }
}
