/*
 * Draws two rolling line charts, cutting voltage and arc OK. Each chart plots a fixed-length
 * sample history against a flat cutoff line, and an LED compares the newest sample with the number
 * in its cutoff text field. The fragment registers itself as the table messenger's MotionListener
 * in onCreateView: onMotionY and onMotionX shift in new voltage and arc samples, while
 * onMotionMode and onMotionZ replace the cutoff lines and fields. Tapping a cutoff field opens an
 * EnterValueDialog, and the entered value is queued to the table messenger as a "<CV…>" or
 * "<AOL…>" message. Utils.app.chartActive and the listener registration hold only while the view
 * exists.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dalranix.gofabcnc.R;

import app.control.MachineListeners.MotionListener;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;
import app.ui.binding.LiveViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class VoltageChartFragment extends MainPageFragment implements MotionListener, EnterValueDialog.ValueEnteredListener {

    /**
     * The runtime class name, used as the log tag.
     */
    private final String tag = this.getClass().getName();
    private LiveViewBinding binding;
    /**
     * Fixes the length of all four lists: each new sample removes index 0 and appends, so x always
     * runs 0 to 499 with the newest value at 499.
     */
    private final int sampleCount = 500;
    public ArrayList<Double> voltageHistory = new ArrayList<Double>(Collections.nCopies(sampleCount, 0.0d));
    /**
     * Both cutoff lines start at 0.7 and are replaced in onViewCreated with the stored Utils.app
     * cutoffs.
     */
    public ArrayList<Double> voltageCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, 0.7d));
    public ArrayList<Double> arcOkHistory = new ArrayList<Double>(Collections.nCopies(sampleCount, 0.0d));
    public ArrayList<Double> arcOkCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, 0.7d));
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where refreshTask would run.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask;

    /**
     * Clears the chart and its data values, resets the x formatter and zoom, then redraws; it is
     * always reached through refreshArcOnUi.
     */
    private void refreshArcChart()
    {
        binding.arcOkChart.clear();
        if(binding.arcOkChart.getData() != null)
            binding.arcOkChart.getData().clearValues();

        binding.arcOkChart.getXAxis().setValueFormatter(null);
        binding.arcOkChart.notifyDataSetChanged();
        binding.arcOkChart.fitScreen();

        invalidateArcChart();
    }

    private void  refreshVoltageChart()
    {
        binding.cuttingVoltageChart.clear();

        if(binding.cuttingVoltageChart.getData() != null)
            binding.cuttingVoltageChart.getData().clearValues();

        binding.cuttingVoltageChart.getXAxis().setValueFormatter(null);
        binding.cuttingVoltageChart.notifyDataSetChanged();
        binding.cuttingVoltageChart.fitScreen();

        invalidateVoltageChart();
    }

    private void invalidateArcChart()
    {
        binding.arcOkChart.invalidate();
    }

    private void invalidateVoltageChart()
    {
        binding.cuttingVoltageChart.invalidate();
    }

    /**
     * Circles are turned off because each set has 500 points; value labels are drawn in white on
     * the dark chart.
     */
    private LineDataSet createDataSet(List<Entry> values, String label, int color)
    {
        LineDataSet dataSet = new LineDataSet(values, label);
        dataSet.setDrawCircles(false);
        dataSet.setColor(color);
        dataSet.setValueTextColor(Color.WHITE);
        return dataSet;
    }

    /**
     * Activity.runOnUiThread runs the refresh at once when already on the UI thread, and queues it
     * otherwise.
     */
    private void refreshArcOnUi() { this.getActivity().runOnUiThread(() -> refreshArcChart()); }

    private void refreshVoltageOnUi() { this.getActivity().runOnUiThread(() -> refreshVoltageChart()); }

    /**
     * The clear is queued first, then both data sets are rebuilt from the full lists and set by
     * configureArcChart; the LED is on unless the newest sample is below the field value, for
     * example 0.5 against "0.7" is off and 0.7 is on.
     */
    private void updateArcChart()
    {
        refreshArcOnUi();

        ArrayList<ILineDataSet> lineDataList= new ArrayList<ILineDataSet>();
        lineDataList.add(createDataSet(toEntries(arcOkHistory), "Arc OK  ", Color.RED));
        lineDataList.add(createDataSet(toEntries(arcOkCutoffs), "Arc OK Cutoff  ", Color.GREEN));
        configureArcChart(lineDataList);

        double currentValue = arcOkHistory.get(arcOkHistory.size()-1);
        // parseDouble throws NumberFormatException when the field is empty or not a number;
        // setArcCutoff catches it, while the motion callbacks let it propagate.
        double cutoff = Double.parseDouble(String.valueOf(binding.arcOffEditText.getText()));

        binding.arcOffLed.setImageResource(currentValue < cutoff ? R.drawable.ledoff : R.drawable.ledon);
    }

    private void updateVoltageChart()
    {
        refreshVoltageOnUi();

        ArrayList<ILineDataSet> lineDataList= new ArrayList<ILineDataSet>();
        lineDataList.add(createDataSet(toEntries(voltageHistory), "Cutting Voltage  ", Color.RED));
        lineDataList.add(createDataSet(toEntries(voltageCutoffs), "Cutting Voltage Cutoff  ", Color.GREEN));
        configureVoltageChart(lineDataList);

        double currentValue = voltageHistory.get(voltageHistory.size()-1);
        double cutoff = Double.parseDouble(String.valueOf(binding.cutoffEditText.getText()));

        // Strict comparison: with a cutoff of 120, a sample of 120 leaves the LED off, and 121
        // turns it on.
        if(currentValue > cutoff)
            binding.cutoffLed.setImageResource(R.drawable.ledon);
        else
            binding.cutoffLed.setImageResource(R.drawable.ledoff);
    }


    /**
     * The font is loaded on every call, and the data is replaced only for a non-empty list; both
     * callers always pass two sets. The y axis is capped at 2000, and the x axis shows about 8
     * labels at a granularity of 0.5.
     */
    private void configureArcChart(ArrayList<ILineDataSet> lineDataList)
    {
        Typeface tex = ResourcesCompat.getFont(getContext(), R.font.jura_font_family);

        if(!lineDataList.isEmpty()){
            LineData lineData = new LineData(lineDataList);
            binding.arcOkChart.setData(lineData);
        }

        binding.arcOkChart.setNoDataText(getString(R.string.nodatatext));
        // PAINT_INFO is the paint used for the no-data message, so this sizes that text to 17 dp
        // converted to pixels.
        binding.arcOkChart.getPaint(LineChart.PAINT_INFO).setTextSize(Utils.dpToPixels(17));
        binding.arcOkChart.setNoDataTextColor(Color.WHITE);
        binding.arcOkChart.setNoDataTextTypeface(tex);

        //Y axis
        binding.arcOkChart.getAxisLeft().setTextSize(16);
        binding.arcOkChart.getAxisLeft().setTextColor(Color.WHITE);

        binding.arcOkChart.getAxisLeft().setTypeface(tex);
        binding.arcOkChart.getAxisLeft().setAxisMaximum(2000f);

        //X axis
        binding.arcOkChart.getXAxis().setTextSize(14);
        binding.arcOkChart.getXAxis().setTextColor(Color.WHITE);
        binding.arcOkChart.getXAxis().setTypeface(tex);

        binding.arcOkChart.getXAxis().setLabelCount(8);
        binding.arcOkChart.getXAxis().setGranularity(0.5f);
        binding.arcOkChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // getActivity() is null once the fragment is detached; the resulting exception is caught
        // and logged here instead of crashing the update.
        try {
            getActivity().runOnUiThread(() -> invalidateArcChart());

        } catch (Exception e) {
            Log.e(tag, "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
        }

    }

    /**
     * Same steps as configureArcChart on the voltage chart; changes to one usually belong in both
     * so the two charts stay alike.
     */
    private void configureVoltageChart(ArrayList<ILineDataSet> lineDataList)
    {
        Typeface tex = ResourcesCompat.getFont(getContext(), R.font.jura_font_family);

        if(!lineDataList.isEmpty()){
            LineData lineData = new LineData(lineDataList);
            binding.cuttingVoltageChart.setData(lineData);
        }

        binding.cuttingVoltageChart.setNoDataText(getString(R.string.nodatatext));
        binding.cuttingVoltageChart.getPaint(LineChart.PAINT_INFO).setTextSize(Utils.dpToPixels(17));
        binding.cuttingVoltageChart.setNoDataTextColor(Color.WHITE);
        binding.cuttingVoltageChart.setNoDataTextTypeface(tex);

        //Y axis
        binding.cuttingVoltageChart.getAxisLeft().setTextSize(16);
        binding.cuttingVoltageChart.getAxisLeft().setTextColor(Color.WHITE);

        binding.cuttingVoltageChart.getAxisLeft().setTypeface(tex);
        binding.cuttingVoltageChart.getAxisLeft().setAxisMaximum(2000f);

        //X axis
        binding.cuttingVoltageChart.getXAxis().setTextSize(14);
        binding.cuttingVoltageChart.getXAxis().setTextColor(Color.WHITE);
        binding.cuttingVoltageChart.getXAxis().setTypeface(tex);

        binding.cuttingVoltageChart.getXAxis().setLabelCount(8);
        binding.cuttingVoltageChart.getXAxis().setGranularity(0.5f);
        binding.cuttingVoltageChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        try {
            getActivity().runOnUiThread(() -> invalidateVoltageChart());

        } catch (Exception e) {
            Log.e(tag, "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
        }

    }

    /**
     * The new cutoff list is assigned before updateArcChart runs, so it remains even when the
     * update throws and only the log records the failure.
     */
    private void setArcCutoff(double value)
    {
        try {
            arcOkCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, value));
            updateArcChart();
        } catch (Exception e) {
            Log.e(tag, "afterTextChanged: " + e.getMessage());
        }
    }

    private void setVoltageCutoff(double value)
    {
        try {
            voltageCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, value));
            updateVoltageChart();
        } catch (Exception e) {
            Log.e(tag, "afterTextChanged: " + e.getMessage());
        }
    }

    /**
     * x is the list index and y is the absolute value as a float, so [-3.2, 5.0] becomes (0, 3.2)
     * and (1, 5.0); the LEDs compare the signed values instead.
     */
    private ArrayList<Entry> toEntries(List<Double> values) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < values.size(); i++) {
            double value = values.get(i);
            entries.add(new Entry(i, (float)Math.abs(value)));
        }

        return entries;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each field is filled before its setter runs, because the update inside the setter parses
        // that field's text to drive the LED.
        binding.cutoffEditText.setText(String.valueOf(Utils.app.cuttingVoltageCutoff));
        setVoltageCutoff(Utils.app.cuttingVoltageCutoff);
        binding.arcOffEditText.setText(String.valueOf(Utils.app.arcOkVoltageCutoff));
        setArcCutoff(Utils.app.arcOkVoltageCutoff);


        binding.cutoffEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The codes 207 and 202 only tag the dialog; onValueEntered matches them to decide
                // which message to queue.
                showValueDialog(207, "New Cutting Voltage Cutoff", String.valueOf(Utils.app.cuttingVoltageCutoff), InputType.TYPE_CLASS_NUMBER);
            }
        });
        binding.arcOffEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showValueDialog(202, "New Arc OK Cut Off", String.valueOf(Utils.app.arcOkVoltageCutoff), InputType.TYPE_CLASS_NUMBER);
            }
        });


        // Each run pushes one random value in [0, 1) into both histories, redraws both charts and
        // reposts itself 50 ms later; removeCallbacks in onDestroyView ends the cycle.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                double newValue = new Random(System.nanoTime()).nextDouble() % 10;
                voltageHistory.remove(0); arcOkHistory.remove(0);
                voltageHistory.add(newValue); arcOkHistory.add(newValue);
                updateVoltageChart();
                updateArcChart();
                handler.postDelayed(this, 50); // Schedule the next update after 50 milliseconds
            }
        };
        // Walks the whole inflated tree, so every non-EditText view hides the keyboard when
        // touched.
        attachTouchListeners(view);
    }


    /**
     * Any dialog already tagged "newValueDialog" is removed in the same transaction, so at most
     * one is shown; adding to the back stack lets Back pop the dialog.
     */
    private void showValueDialog(int type, String title, String current, int inputType)
    {
        EnterValueDialog f = new EnterValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("current", current);
        args.putInt("inputType", inputType);

        f.setArguments(args);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("newValueDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        f.show(ft, "newValueDialog");
    }

    /**
     * The integer is used directly as the voltage cutoff, updating both the field and the line;
     * Utils.app.cuttingVoltageCutoff is not changed here.
     */
    @Override
    public void onMotionMode(int mode) {
        binding.cutoffEditText.setText(String.valueOf(mode));
        voltageCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, Double.valueOf(mode)));
        updateVoltageChart();
    }

    /**
     * X samples feed the arc OK history, and onMotionY feeds the voltage history; both keep the
     * list at sampleCount entries.
     */
    @Override
    public void onMotionX(double value) {
        arcOkHistory.remove(0);
        arcOkHistory.add(value);
        updateArcChart();
    }

    @Override
    public void onMotionY(double value) {
        voltageHistory.remove(0);
        voltageHistory.add(value);
        updateVoltageChart();
    }

    /**
     * Z sets the arc cutoff field and line, just as onMotionMode does for voltage.
     */
    @Override
    public void onMotionZ(int value) {
        binding.arcOffEditText.setText(String.valueOf(value));
        arcOkCutoffs = new ArrayList<Double>(Collections.nCopies(sampleCount, Double.valueOf(value)));
        updateArcChart();
    }

    /**
     * Rounds with Math.round, so 119.5 becomes 120 and queues "<CV120>"; neither the charts nor
     * the Utils.app cutoffs change here.
     */
    @Override
    public void onValueEntered(Double value, int type, String current) {
        int intVal = (int)Math.round(value);

        switch(type) {
            case 207:
                Utils.app.tableMessenger.queueMessage("<CV", "<CV" + intVal + ">");
                break;
            case 202:
                Utils.app.tableMessenger.queueMessage("<AOL", "<AOL" + intVal + ">");
                break;
            default:
                break;
        }
    }

    /**
     * Adds the listener to ViewGroups as well as leaves, but skips EditTexts so tapping a field
     * does not hide the keyboard. Returning false lets the touch go on to the view's normal
     * handling.
     */
    public void attachTouchListeners(View view)
    {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // requireNonNull throws once the fragment has no context; the catch keeps
                        // that from escaping the touch handler.
                        Utils.hideKeyboard(Objects.requireNonNull(getContext()), view);
                    } catch (Exception e) {
                        Log.e(tag, "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachTouchListeners(innerView);
            }
        }
    }


    public VoltageChartFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The flag and the listener registration are undone in onDestroyView, so they hold only
        // while a view exists.
        Utils.app.chartActive = true;
        Utils.app.tableMessenger.listeners.setMotionListener(this);
        binding = LiveViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        Utils.app.chartActive = false;
        Utils.app.tableMessenger.listeners.setMotionListener(null);
        // The pending task is removed before binding is cleared, so a queued refresh cannot run
        // against a null binding.
        handler.removeCallbacks(refreshTask); // Remove the update task
        super.onDestroyView();
        binding = null;
    }
}
