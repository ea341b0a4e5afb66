/*
 * Fragment for step-through cutting: on view creation it selects, in the render view, the object
 * that owns the current movement, and it builds a two-page tab pager for object navigation and the
 * object list. Its toggle for starting at the highlighted segment writes the same flag to app
 * state and to the renderer. It also swaps the main activity's step-thru button background and
 * requests a redraw. The binding exists only between onCreateView and onDestroyView, so callers
 * from outside must tolerate a null binding.
 */
package app.dorrilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import app.adapters.FragmentListAdapter;
import app.core.holder.Utils;
import app.cutting.CutObject;
import app.ui.binding.FragmentStepThruBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the step-through controls and keeps the shared start-at-highlight flag, the renderer and
 * the main button in step.
 */
public class CutOptionsFragment extends Fragment {

    /**
     * Non-null only while the view exists; set in onCreateView and cleared in onDestroyView.
     */
    private FragmentStepThruBinding binding;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private FragmentListAdapter pagerAdapter;

    public CutOptionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        // The checked-change listener is attached in onViewCreated, which runs before this.
        // setChecked fires it only when the state actually changes, and that re-applies label,
        // button background and renderer flag from Utils.app.startAtHighlight.
        super.onResume();
        binding.startCuttingHereButton.setChecked(Utils.app.startAtHighlight);
    }

    /**
     * Can be called from outside the view lifetime, hence the null check; when bound it goes
     * through the same listener as a user tap.
     */
    public void setStartAnywhere(boolean enabled){
        if(binding != null)
            binding.startCuttingHereButton.setChecked(enabled);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set selected active object
        if(!RenderView.activeMovements.isEmpty()){
            // Example: the movement's parentObject is child c whose parent is B, with objects [A,
            // B]; selectedParent becomes B and setSelectedObject(1) highlights B. With no parent,
            // the object itself is looked up instead.
            CutObject selectedCutObject;
            // movementNumber must be a valid index into activeMovements. A movement whose parentObject
            // is null leaves the selection unchanged.
            CutObject removedCutObject = RenderView.activeMovements.get(Utils.app.movementNumber).parentObject;
            if(removedCutObject != null){
                selectedCutObject = removedCutObject;
                Utils.app.selectedObject = selectedCutObject;
                CutObject parent = selectedCutObject.parent;
                if(parent != null){
                    Utils.app.selectedParent = parent;
                    int parentIndex = RenderView.objects.indexOf(parent);

                    // Objects missing from RenderView.objects give -1 and leave the render view's
                    // selection as it was.
                    if(parentIndex != -1){
                        Utils.app.renderView.setSelectedObject(parentIndex);
                    }
                } else{
                    int selectedIndex = RenderView.objects.indexOf(Utils.app.selectedObject);
                    if(selectedIndex != -1){
                        Utils.app.renderView.setSelectedObject(selectedIndex);
                    }
                }
            }
        }

        // Tabs are built before the listeners are attached; both need the binding inflated in
        // onCreateView.
        setupTabs();
        binding.startCuttingHereButton.setOnCheckedChangeListener((buttonView, isChecked) -> onStartAnywhereChanged(buttonView, isChecked));
        binding.gotoZeroButton.setOnClickListener(this::onSetZeroClicked);
    }

    /**
     * Writes the flag to both app state and renderer so that cutting and drawing agree, then
     * requests a render so the highlight change shows immediately.
     */
    private void onStartAnywhereChanged(CompoundButton checkbox, boolean isChecked){
        Utils.app.startAtHighlight = isChecked;
        Utils.app.renderView.renderer.startAnywhere = isChecked;
        TextView startCuttingHereButton = binding.startCuttingHereButton;
        if(isChecked){
            startCuttingHereButton.setText("Start Cutting at this Segment - ON");
            Utils.app.mainActivity.mainBinding.stepThruButton.setBackgroundResource(R.drawable.start_anywhere_on_selector);
        } else{
            startCuttingHereButton.setText("Start Cutting at this Segment - OFF");
            Utils.app.mainActivity.mainBinding.stepThruButton.setBackgroundResource(R.drawable.step_thru_selector);
        }
        Utils.app.renderView.requestRender();
    }

    private void onSetZeroClicked(View button){
        // Passes status code 40 with the setZeroMessage string; the message shown depends on how
        // Utils handles that code.
        Utils.getInstance(getActivity()).showStatusMessage(40, getString(R.string.setZeroMessage));
    }

    private void setupTabs(){
        viewPager = binding.stepsViewPager;
        List<Fragment> fragmentList = new ArrayList<>();
        ObjectNavFragment locationFragment = new ObjectNavFragment();
        ObjectsListFragment listFragment = new ObjectsListFragment();

        fragmentList.add(locationFragment);
        fragmentList.add(listFragment);

        // Page order here fixes the tab order: position 0 is navigation, position 1 is the object
        // list.
        pagerAdapter = new FragmentListAdapter(getActivity(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = binding.stepsTabLayout;

        // attach() needs the adapter set first, which is why setAdapter comes before it.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabTitle(tab, position)).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Positions are zero-based, so position 0 gives "Object 1" and position 1 gives "Object 2".
     */
    private static void setTabTitle(TabLayout.Tab tab, int position){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Object ");
        stringBuilder.append(position + 1);
        tab.setText(stringBuilder.toString());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentStepThruBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree; setStartAnywhere checks for this null.
        binding = null;
    }
}
