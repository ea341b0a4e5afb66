/*
 * Lets the user page through plasma cutter entries in a ViewPager2 backed by PlasmaAdapter and
 * pick one. The next and previous buttons wrap around the ends. Set copies the pager position, the
 * adapter's type id for it and the matching MachineCatalog entry's order into the shared Utils.app
 * state, then asks the main activity to apply new styles. The mode field drives updateModeViews,
 * which shows the browse, empty-list, edit or create controls; the options dialog can change mode
 * at run time. While its view exists the fragment publishes itself in
 * Utils.app.plasmaSelectFragment, and onDestroyView clears that reference together with the
 * binding.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import app.adapters.PlasmaAdapter;
import app.control.MachineCatalog;
import app.core.holder.Utils;
import app.dialog.ToolOptionsDialogFragment;
import app.setup.StepSetupFragment;
import app.ui.binding.PlasmaCutterSelectionBinding;

public class PlasmaSelectFragment extends MainPageFragment {
    /**
     * Read from the "param1" argument in onCreate and passed to each new PlasmaAdapter; it stays
     * false when the fragment has no arguments.
     */
    private boolean isSelecting;
    private StepSetupFragment.DipSwitchListener callback;
    /**
     * Only -1, 1, 2 and 3 change the views in updateModeViews; 1, the default, is the
     * browse-and-select layout.
     */
    public int mode = 1;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so parameters
     * go through newInstance and the arguments bundle instead.
     */
    public PlasmaSelectFragment() { }

    private static void openMainSettings(View view) {
        Utils.app.mainActivity.showFragment(new SettingsContainerFragment(), "Main Settings", null);
    }

    /**
     * The pager position doubles as an index into MachineCatalog.machines, so adapter positions
     * must be valid indices there, or get throws IndexOutOfBoundsException.
     */
    private void onSelectClick(View view)
    {
        Utils.app.plasmaIndex = binding.pager.getCurrentItem();
        Utils.app.machineBackground = pagerAdapter.getTypeId(binding.pager.getCurrentItem());

        Utils.app.selectedOrder = MachineCatalog.machines.get(Utils.app.plasmaIndex).order;
        Log.e("TAG", "onViewCreated: " + binding.pager.getCurrentItem() + " " + MachineCatalog.machines.get(Utils.app.plasmaIndex).name);

        // Called last, after the index, background and order are all stored in Utils.app.
        Utils.app.mainActivity.applyNewStyles(false);

    }

    private void onNextClick(View view)
    {
        // Next wraps from the last index (getItemCount() - 1) back to 0, so the button cycles through the
        // list without end.
        if(binding.pager.getCurrentItem() == pagerAdapter.getItemCount()-1)
            binding.pager.setCurrentItem(0, true);
        else
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1, true);
    }

    /**
     * Mirror of onNextClick: from position 0 it jumps to the last item; with 5 items, 0 goes to 4,
     * and 3 goes to 2.
     */
    private void onPreviousClick(View view)
    {
        if(binding.pager.getCurrentItem() == 0)
            binding.pager.setCurrentItem(pagerAdapter.getItemCount() - 1, true);
        else
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1, true);
    }

    private void onOptionsClick(View view)
    {
        // The listener writes the chosen option into mode and reapplies visibilities; the dialog
        // is hosted by the parent fragment manager.
        ToolOptionsDialogFragment f = ToolOptionsDialogFragment.newInstance(1, 1);
        f.setOptionListener(new ToolOptionsDialogFragment.OptionListener() {
            @Override
            public void onOptionSelected(int option) {
                mode = option;
                // updateModeViews dereferences binding, so this relies on the view still existing
                // when the option is delivered.
                updateModeViews();
            }
        });
        f.show(getParentFragmentManager(), "options");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PlasmaSelectFragment.
     */
    public static PlasmaSelectFragment newInstance(boolean param1) {
        // Stores the flag under "param1", the key onCreate reads back into isSelecting; arguments
        // set here are kept when the framework recreates the fragment.
        PlasmaSelectFragment fragment = new PlasmaSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields are public, so other code holding Utils.app.plasmaSelectFragment can reach the
     * pager and adapter; binding is null after onDestroyView.
     */
    public PlasmaCutterSelectionBinding binding;
    public PlasmaAdapter pagerAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is built on every view creation, so a recreated view starts from fresh
        // adapter state using the current isSelecting.
        pagerAdapter = new PlasmaAdapter(isSelecting, getContext());

        binding.cancelButton.setOnClickListener((view1) -> openMainSettings(view1));
        binding.setButton.setOnClickListener((view1) -> onSelectClick(view1));

        binding.pager.setAdapter(pagerAdapter);

        // Only onPageScrollStateChanged adds behaviour; the other two overrides just call super.
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Handles a position equal to getItemCount(), one past the last valid index, by sending it
                // back to 0.
                if (binding.pager.getCurrentItem() == pagerAdapter.getItemCount()) {
                    binding.pager.setCurrentItem(0, true);
                }
            }
        });
        // Restores the last stored selection: plasmaIndex 3 opens on page 3, while 0 or any
        // negative value opens on page 0.
        if (Utils.app.plasmaIndex > 0)
            binding.pager.setCurrentItem(Utils.app.plasmaIndex, true);
        else
            binding.pager.setCurrentItem(0, true);

        binding.nextItemButton.setOnClickListener((view1) -> onNextClick(view1));
        binding.previousItemButton.setOnClickListener((view1) -> onPreviousClick(view1));
        binding.settingsPlasmaButton.setOnClickListener((view1) -> onOptionsClick(view1));
        // Run last, so the visibilities match mode even when mode was changed before this view
        // existed.
        updateModeViews();
    }

    public void setCallback(StepSetupFragment.DipSwitchListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSelecting = getArguments().getBoolean("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PlasmaCutterSelectionBinding.inflate(inflater, container, false);
        // Published at inflation time and withdrawn in onDestroyView, so the global reference
        // points to this fragment only while it has a view.
        Utils.app.plasmaSelectFragment = this;
        return binding.getRoot();
    }

    /**
     * Cases 2 and 3 set their own title and return early, while -1 and 1 break out to the shared
     * "Select a Plasma Cutter" title below; any other mode returns without touching a view. The
     * cancel button is visible in all four handled modes.
     */
    public void updateModeViews() {

        switch(mode)
        {
            // Shows the empty-list message in place of the pager and its arrows, and hides set so
            // nothing can be selected.
            case -1:
                binding.nextItemButton.setVisibility(View.INVISIBLE);
                binding.previousItemButton.setVisibility(View.INVISIBLE);
                binding.pager.setVisibility(View.INVISIBLE);
                binding.emptyPlasmaListTitle.setVisibility(View.VISIBLE);
                binding.editPlasmaGroup.setVisibility(View.INVISIBLE);
                binding.saveButton.setVisibility(View.INVISIBLE);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.setButton.setVisibility(View.INVISIBLE);
                break;
            case 1:
                binding.nextItemButton.setVisibility(View.VISIBLE);
                binding.previousItemButton.setVisibility(View.VISIBLE);
                binding.pager.setVisibility(View.VISIBLE);
                binding.emptyPlasmaListTitle.setVisibility(View.INVISIBLE);
                binding.editPlasmaGroup.setVisibility(View.INVISIBLE);
                binding.saveButton.setVisibility(View.INVISIBLE);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.setButton.setVisibility(View.VISIBLE);
                break;
            // Edit and create share one layout: the edit group and save are shown, and the pager,
            // arrows and set are hidden.
            case 2:
                binding.nextItemButton.setVisibility(View.INVISIBLE);
                binding.previousItemButton.setVisibility(View.INVISIBLE);
                binding.pager.setVisibility(View.INVISIBLE);
                binding.emptyPlasmaListTitle.setVisibility(View.INVISIBLE);
                binding.editPlasmaGroup.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.setButton.setVisibility(View.INVISIBLE);
                binding.titleSelectPlasma.setText("Edit Plasma Cutter");
                return;
            case 3:
                binding.nextItemButton.setVisibility(View.INVISIBLE);
                binding.previousItemButton.setVisibility(View.INVISIBLE);
                binding.pager.setVisibility(View.INVISIBLE);
                binding.emptyPlasmaListTitle.setVisibility(View.INVISIBLE);
                binding.editPlasmaGroup.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.cancelButton.setVisibility(View.VISIBLE);
                binding.setButton.setVisibility(View.INVISIBLE);
                binding.titleSelectPlasma.setText("Create New Plasma Cutter");
                return;
            default:
                return;
        }

        // Reached only from modes -1 and 1.
        binding.titleSelectPlasma.setText("Select a Plasma Cutter");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Cleared together with the binding so code reaching through Utils.app cannot touch a view
        // that no longer exists.
        Utils.app.plasmaSelectFragment = null;
    }
}
