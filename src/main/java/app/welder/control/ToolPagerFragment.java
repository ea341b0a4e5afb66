/*
 * Lets the user pick the Z tool (plasma, pen, laser or welder) with a radio group and shows that
 * tool's settings page in a pager that cannot be swiped. Utils.app.zToolOption holds the chosen
 * tool as 0, 3, 4 or 8, and updateToolSelection maps those values to pages 0 to 3, the matching
 * radio button and the title. A tool button tap only shows a status message and remembers the
 * index in pendingToolIndex. The selection changes when onSpindle runs, and it takes the pending
 * index when it receives -1. The fragment registers as the spindle listener in onCreate and
 * onViewCreated and clears that in onDestroyView.
 */
package app.welder.control;

import app.ui.binding.ZToolSelectBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners;

import app.adapters.FragmentListAdapter;

import app.core.holder.Utils;

import java.util.ArrayList;
import java.util.List;

public class ToolPagerFragment extends Fragment implements MachineListeners.SpindleListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ZToolSelectBinding binding;

    private String param1;
    private String param2;
    List<Fragment> pages = new ArrayList<>();
    /**
     * Set by the last tool button tap and read only by onSpindle(-1). It starts at 0, the plasma
     * tool.
     */
    private int pendingToolIndex = 0;
    public ToolPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // This resyncs the UI with zToolOption. It also rewrites the preference and calls
        // updateZToolIcon every time it runs.
        onSpindle(Utils.app.zToolOption);

    }

    private void onToolButtonClick(View v) {
        int zToolIndex;
        switch (v.getId()) {

            case R.id.plasma_tool_button:
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(108, "Are you sure you want to switch to PLASMA TORCH Tool");
                zToolIndex = 0;
                break;
            case R.id.pen_tool_button:
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(108, "Are you sure you want to switch to PEN Tool");
                zToolIndex = 3;
                break;
            case R.id.laser_tool_button:
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(108, "Are you sure you want to switch to LASER Tool");
                zToolIndex = 4;
                break;
            case R.id.welder_tool_button:
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(108, "Are you sure you want to switch to WELDER Tool");
                zToolIndex = 8;
                break;
            default:
                return;
        }

        // The chosen tool is not applied here, because zToolOption and the pager change only in
        // onSpindle.
        pendingToolIndex = zToolIndex;
    }

    private final RadioGroup.OnCheckedChangeListener toolCheckedListener = (radioGroup, i) -> onToolRadioChanged(radioGroup, i);

    /**
     * updateToolSelection re-checks the button for the committed zToolOption, so a tapped radio
     * button is switched back until onSpindle changes the tool. Re-checking the button that is
     * already checked raises no further change, so this does not loop.
     */
    private void onToolRadioChanged(RadioGroup group, int checkedId) {
        updateToolSelection();
    }

    public static ToolPagerFragment newInstance(String param1, String param2) {
        ToolPagerFragment fragment = new ToolPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = ZToolSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpPages();
        binding.zToolSelectRadioGroup.setOnCheckedChangeListener(toolCheckedListener);
        binding.plasmaToolButton.setOnClickListener(toolClickListener);
        binding.penToolButton.setOnClickListener(toolClickListener);
        binding.laserToolButton.setOnClickListener(toolClickListener);
       binding.welderToolButton.setOnClickListener(toolClickListener);
       Utils.app.tableMessenger.listeners.setSpindleListener(this);
       updateToolVisibility();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

        Utils.app.tableMessenger.listeners.setSpindleListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.app.tableMessenger.listeners.setSpindleListener(null);
        binding = null;
    }

    private void setUpPages() {
        // With swiping off, the visible page follows zToolOption only. The list is cleared first
        // so a recreated view does not add a second set, and an offscreen limit of 4 keeps all
        // four pages alive. The page order must match the setCurrentItem indices in
        // updateToolSelection.
        binding.zToolsOptionsPager.setUserInputEnabled(false);
        pages.clear();
        pages.add(PlasmaControlsFragment.newInstance(null, null));
        pages.add(PenToolFragment.newInstance(null, null));
        pages.add(LaserMaterialFragment.newInstance(null, null));
        pages.add(WelderSettingsFragment.newInstance(null, null));

        binding.zToolsOptionsPager.setAdapter(new FragmentListAdapter(getActivity(), pages));
        binding.zToolsOptionsPager.setSaveFromParentEnabled(false);
        binding.zToolsOptionsPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onSpindle(int tool) {

        // -1 means take the pending index from the last tool button tap, and any other value is
        // stored as given. A value other than 0, 3, 4 or 8 is saved but leaves the selection views
        // unchanged.
        if (tool == -1) {
            Utils.app.zToolOption = pendingToolIndex;
        }
        else {
            Utils.app.zToolOption = tool;
        }

        updateToolSelection();

        // Persisted as z_tool_option_selected, and the main activity's tool icon is refreshed on
        // every call, including the one from onResume.
        Global.preferencesEditor.putInt("z_tool_option_selected", Utils.app.zToolOption);
        Global.preferencesEditor.apply();
        Utils.app.mainActivity.updateZToolIcon(true);

        updateToolVisibility();
    }

    /**
     * INVISIBLE rather than GONE keeps each missing tool's slot in the layout, so the remaining
     * buttons stay in place. This method never hides the plasma button.
     */
    private void updateToolVisibility() {

        if (Utils.app.penInstalled) {
            binding.penToolButton.setVisibility(View.VISIBLE);
        }
        else {
            binding.penToolButton.setVisibility(View.INVISIBLE);
        }

        if (Utils.app.laserInstalled) {
            binding.laserToolButton.setVisibility(View.VISIBLE);
        }
        else {
            binding.laserToolButton.setVisibility(View.INVISIBLE);
        }

        if (Utils.app.welderInstalled) {
            binding.welderToolButton.setVisibility(View.VISIBLE);
        }
        else {
            binding.welderToolButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateToolSelection() {

        // For example, zToolOption 8 checks the welder button, shows pager page 3 and sets the
        // title to "Welder Tool".
        switch (Utils.app.zToolOption) {

            case 4:
                binding.laserToolButton.setChecked(true);
                binding.zToolsOptionsPager.setCurrentItem(2);
                binding.zToolSelectTitle.setText("Laser Tool");
                break;
            case 3:
                binding.penToolButton.setChecked(true);
                binding.zToolsOptionsPager.setCurrentItem(1);
                binding.zToolSelectTitle.setText("Pen Tool");
                break;
            case 8:
                binding.welderToolButton.setChecked(true);
                binding.zToolsOptionsPager.setCurrentItem(3);
                binding.zToolSelectTitle.setText("Welder Tool");
                break;
            case 0:
                binding.plasmaToolButton.setChecked(true);
                binding.zToolsOptionsPager.setCurrentItem(0);
                binding.zToolSelectTitle.setText("Plasma Tool");
                break;
        }
    }

    /**
     * Field initialisers run before onViewCreated, so this listener already exists when it is
     * attached there.
     */
    private final View.OnClickListener toolClickListener = v -> onToolButtonClick(v);
}
