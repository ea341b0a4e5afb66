/*
 * Hosts the parts panel: a ViewPager2 with a Modify page at position 0 and a cut options page at
 * position 1, tied to a TabLayout, plus select, duplicate and remove buttons. The select button
 * and any tab change call selectPartsTab. That clears the mode selection on both pages and puts
 * RenderView into its select sizer. Duplicate and remove act only while MainActivity is in its
 * program-idle mode, and then report through an optional OnPartsActionListener. The view binding
 * is set to null in onDestroyView, so most public methods check it first.
 */
package app.parts;

import static app.core.holder.Utils.app;

import app.ui.binding.PartSelectBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import app.adapters.FragmentListAdapter;
import app.dialog.DuplicateSettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class PartsPagerFragment extends Fragment {
    private FragmentListAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager2 partsPager;
    /**
     * Public because ModifyFragment.updateModeGroups changes selectButton's background through it.
     * It is null outside the view lifecycle.
     */
    public PartSelectBinding binding;
    private OnPartsActionListener actionListener;

    public interface OnPartsActionListener {
        void onAction();
    }

    private Fragment getPartFragment(int pos) {
        // Returns null until onViewCreated has set up the adapter.
        return pagerAdapter != null ? pagerAdapter.getFragment(pos) : null;
    }

    public CutOptionsFragment getAnglePart() {
        // The cast depends on the page order set in onViewCreated: position 1 is the
        // CutOptionsFragment, and position 0 below is the ModifyFragment.
        return (CutOptionsFragment) getPartFragment(1);
    }

    public ModifyFragment getModifyPart() {
        return (ModifyFragment) getPartFragment(0);
    }

    private View.OnClickListener partsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPartsTab();
        }
    };

    /**
     * Returns true so the long click is consumed and no plain click follows it.
     */
    private boolean showEditDuplicateDialog(View view) {
        DuplicateSettingsFragment settingsFragment = new DuplicateSettingsFragment();
        settingsFragment.show(getChildFragmentManager(), "Edit Duplicate");
        return true;
    }

    private View.OnLongClickListener duplicateLongClickListener = view -> showEditDuplicateDialog(view);

    private View.OnClickListener duplicateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored unless MainActivity.currentMode is programIdle. Undo history and
            // step-through are reset before the clone is added.
            if(MainActivity.currentMode != MainActivity.programIdle)
                return;
            app.renderView.clearHistory();
            app.mainActivity.resetStepThru();
            app.renderView.cloneSelectedObject();
            if(actionListener != null)
                actionListener.onAction();
            app.mainActivity.updateSelectedObject();
        }
    };

    private static void setTabTitle(TabLayout.Tab tab, int position) {
        // Positions are zero-based, so the first tab reads "Object 1".
        tab.setText("Object " + (position + 1));
    }

    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same idle-only rule as duplicate. The selected object is removed, touch state is
            // reset and paths are rebuilt before the empty-list check below.
            if(MainActivity.currentMode != MainActivity.programIdle)
                return;
            app.renderView.clearHistory();
            app.renderView.removeObject(RenderView.selectedIndex);
            app.renderView.resetTouchState();
            app.renderView.buildPaths();

            // Removing the last object clears app.fileLoaded and refreshes the connection UI.
            // Outside the default mode, movements and the part selection are reset too.
            if(RenderView.objects.isEmpty()) {
                app.fileLoaded = false;
                app.mainActivity.updateUiOnUiThread();
                if(Global.activeMode != Global.defaultMode) {
                    app.renderView.resetMovements();
                    app.mainActivity.resetPartSelection();
                }
            }

            if(actionListener != null)
                actionListener.onAction();
            app.mainActivity.updateSelectedObject();
        }
    };

    private void bindClickListeners(View view) {
        binding.selectButton.setOnClickListener(partsClickListener);
        binding.duplicateButton.setOnClickListener(duplicateClickListener);
        binding.duplicateButton.setOnLongClickListener(duplicateLongClickListener);
        binding.removeButton.setOnClickListener(removeClickListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        partsPager = view.findViewById(R.id.partsViewPager);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ModifyFragment());
        fragmentList.add(new CutOptionsFragment());

        // The list order sets which page each getter reads, so getModifyPart and getAnglePart
        // depend on it.
        pagerAdapter = new FragmentListAdapter(getActivity(), fragmentList);
        partsPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.partsTabLayout);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, partsPager, (tab, position) -> setTabTitle(tab, position));
        mediator.attach();

        // Any tab change, not only the select button, leaves the current edit mode and goes back
        // to select mode.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PartsPagerFragment.this.selectPartsTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        bindClickListeners(view);
    }

    public void resetTabs() {
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).setEnabled(false);
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    public void setDuplicateIcon(boolean duplicate) {
        binding.duplicateButton.setBackgroundResource(
                duplicate ? R.drawable.duplicatebutton : R.drawable.duplicate_vertical_button);
    }

    public void enableSecondTab() {
        if (binding != null)
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).setEnabled(true);
    }

    @Override
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        binding = PartSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void hideDuplicateButton() {
        if(binding != null)
            binding.duplicateButton.setVisibility(View.INVISIBLE);
    }

    public void selectPartsTab() {
        if(binding != null) {
            binding.selectButton.setBackgroundResource(R.drawable.parts_selected);
            // Assumes both pages exist in the adapter, because the results of getModifyPart and
            // getAnglePart are used without a null check.
            getModifyPart().clearModeSelection();
            getAnglePart().clearModeGroup();
            app.renderView.setSizerType(app.selectSizer);
        }
    }

    /**
     * After the select setup, the first tab is selected and selectMode(0) runs. The panel
     * therefore ends in move mode with the move sizer, and the select button returns to the
     * pointerbutton image through ModifyFragment.updateModeGroups.
     */
    public void resetToPartsTab() {
        if(binding != null) {
            binding.selectButton.setBackgroundResource(R.drawable.parts_selected);
            getModifyPart().clearModeSelection();
            getAnglePart().clearModeGroup();
            app.renderView.setSizerType(app.selectSizer);
            tabLayout.selectTab(tabLayout.getTabAt(0));
            getModifyPart().selectMode(0);
        }
    }

    public void setActionListener(OnPartsActionListener listener) {
        // Only one listener is held. Passing null stops the duplicate and remove notifications.
        this.actionListener = listener;
    }

    public void showDuplicateButton() {
        if(binding != null)
            binding.duplicateButton.setVisibility(View.VISIBLE);
    }
}
