/*
 * Tip-life tracker that lists consumables in a RecyclerView and reflects a switch between total
 * and remaining tip usage. The switch's state is persisted to preferences. The fragment registers
 * as the tip-info and active-tip listener for the table messenger: tip-info events reload the list
 * from Utils.app.consumables, and active-tip events refresh it. Both listeners are cleared in
 * onDestroyView, so machine callbacks reach this fragment only while its view and adapter exist.
 */
package app.dorrilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;

import app.adapters.TipListAdapter;
import app.control.Consumable;
import app.control.MachineListeners;
import app.core.holder.Utils;
import app.ui.binding.TipLifeTrackerBinding;

import java.util.List;

public class TipLifeFragment extends Fragment implements MachineListeners.YListener, MachineListeners.XListener {

    private TipLifeTrackerBinding binding;
    private TipListAdapter tipListAdapter;
    private boolean tipLifeFlag = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView tipRecyclerView = binding.tipListRecyclerView;
        // Fixed size lets the list skip relayout of the RecyclerView itself when item contents
        // change.
        tipRecyclerView.setHasFixedSize(true);
        tipRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter is created here, before progressBarListener can run, because that listener
        // calls it. A tap on a tip row asks to confirm the tip change.
        tipListAdapter = new TipListAdapter(confirmClickListener);
        // Registered with each new view, after the adapter they refresh exists; onDestroyView
        // clears them again.
        Utils.app.tableMessenger.listeners.setTipInfoListener(this);
        Utils.app.tableMessenger.listeners.setActiveTipListener(this);

        //fill data set
        tipRecyclerView.setAdapter(tipListAdapter);
        List<Consumable> consumables = Utils.app.consumables;
        // Consumables can be null before any tip data has arrived; the list then starts empty
        // until onTipInfo supplies items.
        if(consumables != null){
            tipListAdapter.setItems(consumables);
        }

        // The listener is attached before setChecked, so a saved value that differs from the
        // layout state runs it once, re-saving the value and updating the adapter and label. A
        // value equal to the layout state leaves them untouched.
        binding.totalRemainingSwitchButton.setOnCheckedChangeListener(progressBarListener);
        boolean tipProgressEnabled = Global.preferences.getBoolean("tip_life_progress_bar_indication", true);
        binding.totalRemainingSwitchButton.setChecked(tipProgressEnabled);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private final CompoundButton.OnCheckedChangeListener progressBarListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isProgressIndicator) {
            // Persisted under the same key that onViewCreated reads, with true as its default.
            Global.preferencesEditor.putBoolean("tip_life_progress_bar_indication", isProgressIndicator);
            Global.preferencesEditor.apply();
            tipListAdapter.setProgressIndication(isProgressIndicator);
            binding.totalRemainingSwitchButton.setText(isProgressIndicator ? "Total Tip Usage" : "Remaining Tip Usage");
        }
    };

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Status code 51 with a confirmation text; what happens on confirm is decided by
            // Utils.
            Utils.getInstance(getActivity()).showStatusMessage(51, "Confirm tip change");
        }
    };

    @Override
    public void onTipInfo(int tip) {
        // The tip argument is not used; the whole list is reloaded from Utils.app.consumables.
        tipListAdapter.setItems(Utils.app.consumables);
    }

    @Override
    public void onActiveTip(int tip){
        tipListAdapter.refresh();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = TipLifeTrackerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Clearing both listeners stops machine events from calling into the adapter of a
        // destroyed view.
        Utils.app.tableMessenger.listeners.clearActiveTipListener();
        Utils.app.tableMessenger.listeners.clearTipInfoListener();
    }
}
