/*
 * Shows four dip-switch pictures with captions in a swipeable pager, with tabs and a done button
 * that opens a confirmation dialog. onCreate reads optional arguments, onCreateView inflates the
 * layout, and onViewCreated finds the views, builds the page list, wires the adapter and tab
 * mediator, then hooks the button.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalranix.gofabcnc.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.OnboardingAdapter;
import app.core.holder.Utils;
import app.cutting.DipSwitchItem;
import app.setup.StepSetupFragment;

public class DipSwitchFragment extends Fragment {
    private OnboardingAdapter adapter;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private Button doneButton;
    private StepSetupFragment.DipSwitchListener listener;

    /**
     * Tabs are numbered from one, so position 0 gets "OBJECT 1" and position 3 gets "OBJECT 4".
     */
    private static void setTabLabel(TabLayout.Tab tab, int position) {
        tab.setText("OBJECT " + (position + 1));
    }

    /**
     * Opens the shared message dialog through the parent fragment manager, with the title and
     * message taken from string resources; the clicked view is not used.
     */
    private void showConfirmDialog(View view) {
        Utils.getInstance(getActivity()).showMessageDialog(
                getParentFragmentManager(),
                32,
                getString(R.string.dipswitch_confirm_title),
                getString(R.string.dipswitch_confirm_message),
                null);
    }

    private String firstParam;
    private String secondParam;

    public DipSwitchFragment() {
    }

    public static DipSwitchFragment newInstance() {
        return new DipSwitchFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tabLayout);
        doneButton = view.findViewById(R.id.doneWithDipSwitchButton);
        // The order of this list is the page order; the first two pages share one caption and
        // differ only in their image.
        List<DipSwitchItem> items = new ArrayList<>();
        items.add(new DipSwitchItem(getString(R.string.controlbox_view), R.drawable.dipswitchcontrolbox1));
        items.add(new DipSwitchItem(getString(R.string.controlbox_view), R.drawable.dipswitchcontrolbox2));
        items.add(new DipSwitchItem(getString(R.string.xy_dipswitch_text), R.drawable.dipswitchxy));
        items.add(new DipSwitchItem(getString(R.string.z_dipswitch_text), R.drawable.dipswitchz));

        viewPager = view.findViewById(R.id.screenViewPager);
        adapter = new OnboardingAdapter(getContext());
        // The adapter gets the full list before it is attached, so the pager shows all four pages
        // from the start.
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
        // TabLayoutMediator creates one tab per adapter item and keeps tab and page selection in
        // sync; attach() must come after setAdapter, because the mediator needs an adapter when it
        // attaches.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabLabel(tab, position)).attach();

        doneButton.setOnClickListener(view1 -> showConfirmDialog(view1));
    }

    public void setListener(StepSetupFragment.DipSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance passes no arguments, so in that case both fields stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dip_switch, container, false);
    }
}
