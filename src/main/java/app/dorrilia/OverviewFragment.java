/*
 * Overview panel that shows the cut piece's width and height, the pierce count, the cut length and
 * the estimated cut time. It also holds two toggles: table overlay visibility and measurement
 * unit. It registers itself with the render view for size and cut-info callbacks. Cut-info
 * callbacks are moved onto the UI thread before labels are touched. Label updates are skipped
 * while the labels are unbound. Changing the unit persists the preference, updates global state
 * and then re-runs the size listener and the machine start, pause and home callbacks so other
 * screens redraw in the new unit.
 */
package app.dorrilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import app.control.MachineListeners;
import app.core.holder.Utils;

public class OverviewFragment extends Fragment implements RenderView.WidthHeightListener, RenderView.CutInfoListener{

    private CheckBox tableVisibleCheck;
    private CheckBox measurementsCheck;
    private TextView widthLabel;
    private TextView heightLabel;
    private TextView totalPiercesLabel;
    private TextView totalCutLengthLabel;
    private TextView cutTimeLabel;
    /**
     * Last values from onWidthHeightChanged, kept even when the labels are not bound.
     */
    private double width, height;
    /**
     * Optional; notified after a unit change and skipped when null.
     */
    private SizeChangeListener sizeListener;

    /**
     * Callback for anything that shows sizes and must re-render after the measurement unit
     * changes.
     */
    public interface SizeChangeListener{
        void notifyChanged();
    }

    public void setSizeChangeListener(SizeChangeListener sizeListener){
        this.sizeListener = sizeListener;
    }

    public OverviewFragment(){
        // Required empty public constructor
    }

    /**
     * Must only be called after bindViews has set tableVisibleCheck; if the state changes, this
     * also runs tableVisibleListener.
     */
    public void setTableVisible(boolean isVisible){
        tableVisibleCheck.setChecked(isVisible);
    }

    @Override
    public void onCutInfoChanged(long utilPiercesCount, long utilCutLength, long utilCutTime) {
        // The render view may call this off the UI thread, so the label update is posted via
        // runOnUiThread. The cut-time argument is not forwarded; updateCutTime recomputes it.
        Utils.app.mainActivity.runOnUiThread(() -> updateTotals(utilPiercesCount, utilCutLength));
    }

    public void updateTotals(long utilPiercesCount, long utilCutLength){
        TextView totalPiercesLabel = this.totalPiercesLabel;
        TextView totalCutLabel = this.totalCutLengthLabel;
        // Both labels stay null until bindViews runs, so early callbacks update nothing here but
        // still refresh the cut time.
        if(totalPiercesLabel != null && totalCutLabel != null){
            totalPiercesLabel.setText(String.valueOf(utilPiercesCount));
            String formattedCutLength = Utils.app.decimalFormat.format(Utils.mmToInch(utilCutLength));
            totalCutLabel.setText(formattedCutLength);
        }
        updateCutTime();
    }

    public void updateCutTime() {
        // Stats are recomputed first so getTotalLength reflects the latest cut data; its result is
        // treated as seconds by formatSecondsToString.
        Utils.updateCutStats();
        TextView cutTimeLabel = this.cutTimeLabel;
        if(cutTimeLabel == null) return;
        double cutTime = Utils.getTotalLength();
        cutTimeLabel.setText(Utils.formatSecondsToString(cutTime));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCutTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // renderer listens for changes in rectangle dimensions and cut info
        Utils.app.renderView.setWidthHeightListener(this);
        Utils.app.renderView.setUpdateCutInfoListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overview, container, false);
    }

    private void bindViews(View view){
        tableVisibleCheck = view.findViewById(R.id.tableVisibleButton);
        measurementsCheck = view.findViewById(R.id.measurementsButton);
        widthLabel = view.findViewById(R.id.widthText);
        heightLabel = view.findViewById(R.id.heightText);
        totalPiercesLabel = view.findViewById(R.id.totalPiercesTextView);
        totalCutLengthLabel = view.findViewById(R.id.totalCutLengthTextView);
        cutTimeLabel = view.findViewById(R.id.cutTimeTextView);

        // Listeners are attached before setChecked below, so if the saved unit differs from the
        // checkbox's layout state, measurementsListener runs and re-saves the preference.
        tableVisibleCheck.setOnCheckedChangeListener(tableVisibleListener);
        measurementsCheck.setOnCheckedChangeListener(measurementsListener);

        measurementsCheck.setChecked(Global.measurementInMm);
        measurementsCheck.setText(Global.measurementInMm ? getString(R.string.measurements_are_in_mm) : getString(R.string.measurements_are_in_in));
        updateUnits();
    }

    /**
     * Keeps the render view's tableVisible flag and the renderer's overlay state in step with the
     * checkbox.
     */
    private final CompoundButton.OnCheckedChangeListener tableVisibleListener = (button, tableVisible) -> {
        RenderView cutRectangleView = Utils.app.renderView;
        if(tableVisible){
            cutRectangleView.tableVisible = true;
            cutRectangleView.renderer.startOverlay();
        } else{
            cutRectangleView.tableVisible = false;
            cutRectangleView.renderer.stopOverlay();
        }
    };

    private final CompoundButton.OnCheckedChangeListener measurementsListener = (button, measurementsInMm) -> {
        // apply() writes the preference asynchronously; Global.measurementInMm is updated in
        // memory right after, so readers in this method already see the new unit.
        Global.preferencesEditor.putBoolean("measurement_in_mm", measurementsInMm);
        Global.preferencesEditor.apply();
        Global.measurementInMm = measurementsInMm;
        updateUnits();
        measurementsCheck.setText(measurementsInMm ? getString(R.string.measurements_are_in_mm) : getString(R.string.measurements_are_in_in));

        // update listeners to change measurements unit type on UI
        if(sizeListener != null){
            sizeListener.notifyChanged();
        }

        // These machine callbacks are invoked here without a machine event, so their handlers
        // re-run and show values in the new unit; each one is skipped if not registered.
        MachineListeners.StartListener startListener = Utils.app.tableMessenger.listeners.startListener;
        if(startListener != null){
            startListener.onMachineStart();
        }

        MachineListeners.PauseListener pauseListener = Utils.app.tableMessenger.listeners.pauseListener;
        if(pauseListener != null){
            pauseListener.onMachinePause();
        }

        MachineListeners.HomeListener homeListener = Utils.app.tableMessenger.listeners.homeListener;
        if(homeListener != null){
            homeListener.onHome();
        }
        Utils.app.mainActivity.updateUiOnUiThread();
    };

    public void updateUnits(){
        // The unit label is updated even when the view is not bound, so other screens pick up the
        // new unit.
        Utils.app.unitLabel = Global.measurementInMm ? "mm" : "in";
        TextView totalCutLength = totalCutLengthLabel;
        if(totalCutLength == null) return;
        // Uses the static RenderView.totalCutLength rather than the last callback value, so the
        // label is correct right after binding.
        totalCutLengthLabel.setText(Utils.app.decimalFormat.format(Utils.mmToInch(RenderView.totalCutLength)));
    }

    @Override
    public void onWidthHeightChanged(double width, double height) {
        TextView widthLabel = this.widthLabel;
        TextView heightLabel = this.heightLabel;
        if(widthLabel != null && heightLabel != null){
            widthLabel.setText(Utils.app.decimalFormat.format(width));
            heightLabel.setText(Utils.app.decimalFormat.format(height));
        }

        this.width = width;
        this.height = height;
    }
}
