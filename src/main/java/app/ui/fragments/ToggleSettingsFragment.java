/*
 * Lets the user pick between two machine layouts: the table selector sets the shared
 * Utils.app.standardTableLayout flag to true, and the roller selector sets it to false. Either
 * choice then navigates to TableSizeFragment. The navigator comes from the parent fragment in
 * onCreate, and the two optional string arguments are read there into fields.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.holder.Utils;
import app.ui.binding.MachineTypeSelectionBinding;

public class ToggleSettingsFragment extends MainPageFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;
    /**
     * Assigned in onCreateView and used in onViewCreated to wire both selectors.
     */
    private MachineTypeSelectionBinding binding;

    /**
     * The flag is written before navigateTo, so the new value is already in place when the next
     * page is created.
     */
    private void onEnableClick(View view)
    {
        Utils.app.standardTableLayout = true;

        navigateTo(TableSizeFragment.class, null);
    }

    private void onDisableClick(View view)
    {
        Utils.app.standardTableLayout = false;

        navigateTo(TableSizeFragment.class, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The table selector maps to true and the roller selector to false; both end on the same
        // TableSizeFragment.
        binding.tableMachineSelector.setOnClickListener((view1) -> onEnableClick(view1));
        binding.rollerMachineSelector.setOnClickListener((view1) -> onDisableClick(view1));
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public ToggleSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigator is set here, before the view exists, so navigateTo is ready by the time
        // either selector can be clicked.
        super.onCreate(savedInstanceState);
        // Both arguments are optional; without a bundle the fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }

        // The cast throws ClassCastException if getParentFragment() is not a NavigableFragment.Navigator.
        setNavigator((NavigableFragment.Navigator)getParentFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = MachineTypeSelectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

}
