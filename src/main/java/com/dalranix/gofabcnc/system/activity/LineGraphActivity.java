/*
 * Plots a cut's recorded ArcOK, THC and Z traces as coloured lines in a LineChart, next to the
 * cut's feed rate, heights, width and pierce delay. onCreate plots the live buffers in Utils.app
 * and reads the settings of the selected program. Loading a file goes from the dialog through
 * onFileAction to onActivityResult, which empties the public series and marker lines before
 * FileUtils.readChartFile. updateGraph then plots whatever those series hold. While alive, the
 * activity registers itself in Utils.app.lineGraphActivity, and a button swaps between two
 * constraint sets to show or hide a metal settings panel.
 */
package com.dalranix.gofabcnc.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dalranix.gofabcnc.R;

import app.control.CutProgram;
import app.control.Profile;
import app.control.ModeSettings;

import app.adapters.FileListAdapter;

import app.dialog.EnterValueDialog;
import app.dialog.FileListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.holder.Utils;
import app.core.holder.FileUtils;

public class LineGraphActivity extends AppCompatActivity implements EnterValueDialog.ValueEnteredListener, FileListAdapter.FileActionListener {

    /**
     * Filled by outside code and plotted by updateGraph; onActivityResult empties all eight before
     * a file is read.
     */
    public ArrayList<Double> doubleSeriesA = new ArrayList<>();
    public ArrayList<Double> doubleSeriesB = new ArrayList<>();
    public ArrayList<Integer> zSeries = new ArrayList<>();
    public ArrayList<Integer> arcSeries = new ArrayList<>();

    public ArrayList<Integer> thcAvgSeries = new ArrayList<>();
    public ArrayList<Integer> thcMaintainSeries = new ArrayList<>();
    public ArrayList<Integer> thcSampleSeries = new ArrayList<>();
    public ArrayList<Integer> arcRawSeries = new ArrayList<>();
    /**
     * Cutoff level and the first sample index drawn at it, both read by buildArcCutoffEntries.
     */
    public long arcCutoff;
    public int cutoffIndex = 0;

    private ConstraintSet baseConstraints = new ConstraintSet();
    private ConstraintSet metalConstraints = new ConstraintSet();
    private boolean metalInfoVisible;

    /**
     * Shown as stored by updateGraph.
     */
    public double cutWidth, feedRate, igniteHeight, plungeHeight, cutHeight, pierceDelay;
    /**
     * X position and label of the marker line that updateGraph adds.
     */
    public long markerPosition;
    public long markerValue;

    private ConstraintLayout graphLayout;

    private TextView feedRateView,
            igniteHeightView,
            plungeHeightView,
            cutHeightView,
            cutWidthView,
            pierceDelayView;

    //Buttons
    private Button openChartButton;
    private Button exitChartButton;
    private Button openMetalInfoButton;

    //Dialogs
    private FileListDialog fileDialog;

    //Charts
    private LineChart chart;

    /**
     * Adds a vertical limit line to the x axis. Since x values are sample indexes, value selects a
     * sample. Lines accumulate across calls until onActivityResult clears them.
     */
    private void addMarker(float value, String label) {
        AxisBase xAxis = chart.getXAxis();

        LimitLine marker = new LimitLine(value,  label);
        marker.setLineColor(Color.WHITE); // Line color
        marker.setLineWidth(5f); // Line width
        marker.setTextColor(Color.MAGENTA); // Text color
        marker.setTextSize(Utils.dpToPixels(16)); // Text size

        xAxis.addLimitLine(marker);
    }

    /**
     * Builds a step line that uses only the series' length: y is 0 before cutoffIndex and
     * arcCutoff from there on. So 5 samples, cutoffIndex 2 and cutoff 80 give 0, 0, 80, 80, 80.
     */
    private ArrayList<Entry> buildArcCutoffEntries(List<Integer> series) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            if(i >= cutoffIndex) {
                entries.add(new Entry(i, arcCutoff));
            } else {
                entries.add(new Entry(i, 0));
            }

        }
        return entries;
    }

    //Listeners
    private View.OnClickListener fileNameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFileNameDialog(v);
        }
    };

    private View.OnClickListener openChartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFileChooser(v);
        }
    };

    //Popup Functions
    private void showFileNameDialog(View v) {
        // onValueEntered matches request code 46 to save the cut stats.
        Utils.showInputDialog("Enter File Name", null, 46, getSupportFragmentManager());
    }

    private void showFileChooser(View v) {
        // Kept in a field so that onFileAction can dismiss it.
        fileDialog = new FileListDialog(this, 1);
        fileDialog.show(getSupportFragmentManager(), "tag");
    }

    private void onMetalInfoClicked(View view) {
        toggleMetalInfo();
    }

    /**
     * Unregisters before finishing so that outside code stops reaching this activity.
     */
    private void onExitClicked(View view) {
        Utils.app.lineGraphActivity = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the slot only if it still points here, so a newer instance that registered itself
        // is not unregistered by this one.
        if (Utils.app.lineGraphActivity == this) {
            Utils.app.lineGraphActivity = null;
        }
        super.onDestroy();
    }


    /**
     * Drops the data, the label formatter and the zoom so that the next setChartData starts from a
     * fresh chart.
     */
    private void clearChart() {
        chart.clear();
        if (chart.getData() != null) {
            chart.getData().clearValues();
        }
        chart.getXAxis().setValueFormatter(null);
        chart.notifyDataSetChanged();
        chart.fitScreen();
        chart.invalidate();
    }

    private void refreshChart() {
        chart.invalidate();
    }

    private LineDataSet createDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawCircles(false);
        dataSet.setColor(color);
        dataSet.setValueTextColor(Color.WHITE);
        return dataSet;
    }

    private void clearChartOnUiThread() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so callers
        // on any thread get the clear queued ahead of their later UI work.
        runOnUiThread(() -> clearChart());
    }

    /**
     * An empty list leaves the chart without data, so after a clear it shows the no-data text.
     * Styling is reapplied on every call.
     */
    private void setChartData(ArrayList<ILineDataSet> dataSets) {

        //Typeface
        Typeface typeface = ResourcesCompat.getFont(this, R.font.jura_font_family);

        if (!dataSets.isEmpty()) {
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }

        // Set the text to be displayed when there's no data
        chart.setNoDataText(getString(R.string.nodatatext));

        chart.getPaint(LineChart.PAINT_INFO).setTextSize(Utils.dpToPixels(17));
        chart.setNoDataTextColor(Color.WHITE);
        chart.setNoDataTextTypeface(typeface);

        chart.getLegend().setTextColor(Color.WHITE);
        chart.getLegend().setTypeface(typeface);
        chart.getLegend().setTextSize(16f);
        chart.getLegend().setMaxSizePercent(100f);

        chart.getAxisLeft().setTextSize(16f);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getAxisLeft().setTypeface(typeface);

        chart.getXAxis().setTextSize(14f);
        chart.getXAxis().setTextColor(Color.WHITE);
        chart.getXAxis().setTypeface(typeface);
        chart.getXAxis().setLabelCount(8);
        // Keeps axis labels at least 0.5 apart and asks for about eight of them.
        chart.getXAxis().setGranularity(0.5f);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        runOnUiThread(() -> refreshChart());

    }

    private ArrayList<Entry> buildOnOffEntries(List<Integer> series) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            double value = series.get(i);
            // Negative samples plot as 0 and all others, zero included, as 100: -3, 0, 12 give 0,
            // 100, 100.
            double yValue = (value < 0.0) ? 0.0 : 100.0;
            entries.add(new Entry(i, (float) yValue));
        }
        return entries;
    }

    /**
     * Each sample is plotted as its absolute value at its index, so -12 gives 12.
     */
    private ArrayList<Entry> buildAbsEntries(List<Integer> series) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            double value = series.get(i);
            if (series == Utils.app.graphVoltageA && value < 0) {
                value = Math.abs(value);
            }
            entries.add(new Entry(i, (float) (Math.abs(value))));
        }
        return entries;
    }

    /**
     * Feeds the chosen file into the same path as an activity result, with request code 0;
     * isDirectory is not read.
     */
    @Override
    public void onFileAction(File file, boolean isDirectory) {
        fileDialog.dismiss();
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        onActivityResult(0, RESULT_OK, intent);
    }



    @Override
    public void onValueEntered(Double value, int requestCode, String tag) {
        // The entered value is ignored; only request 46 triggers the save.
        if(requestCode == 46) {
            FileUtils.saveCutStats();
        }
    }

    public void updateGraph() {

        clearChartOnUiThread();

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();



        // Plots only when both the arc and Z series hold samples; otherwise the chart stays
        // cleared.
        if (arcSeries.size() > 0 && zSeries.size() > 0) {

            dataSets.add(createDataSet(buildArcCutoffEntries(arcSeries), "ARC OK Cutoff  ", Color.RED));
            dataSets.add(createDataSet(buildAbsEntries(arcRawSeries), "ArcOK Raw        -", Color.MAGENTA));
            dataSets.add(createDataSet(buildOnOffEntries(arcSeries), "ArcOK ON/OFF        -", Color.WHITE));

            dataSets.add(createDataSet(buildAbsEntries(thcSampleSeries), "THC Sample Voltage", Color.rgb(255,100,0)));
            dataSets.add(createDataSet(buildAbsEntries(thcMaintainSeries), "THC Maintain Voltage        -", Color.BLUE));
            dataSets.add(createDataSet(buildAbsEntries(arcSeries), "THC Raw ", Color.GREEN));
            dataSets.add(createDataSet(buildAbsEntries(thcAvgSeries), "THC Avg        -", Color.CYAN));

            dataSets.add(createDataSet(buildAbsEntries(zSeries), "Z  ", Color.YELLOW));
            addMarker(markerPosition, String.valueOf(markerValue));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onCreate, values are written as stored, with no mmToInch conversion.
                feedRateView.setText(String.valueOf(feedRate));
                igniteHeightView.setText(String.valueOf(igniteHeight));
                plungeHeightView.setText(String.valueOf(plungeHeight));
                cutHeightView.setText(String.valueOf(cutHeight));
                cutWidthView.setText(String.valueOf(cutWidth));
                pierceDelayView.setText(String.valueOf(pierceDelay));
            }
        });

        // Posted after the clear above, so the new data is set once the old is gone.
        runOnUiThread(() -> setChartData(dataSets));
    }

    /**
     * beginDelayedTransition animates the constraint swap that follows. metalInfoVisible records
     * which set is applied and starts false, so the first call shows the metal layout.
     */
    public void toggleMetalInfo() {
        TransitionManager.beginDelayedTransition(graphLayout);

        if (!metalInfoVisible) {
            ConstraintSet newConstraintSet = metalConstraints;
            newConstraintSet.applyTo(graphLayout);
            metalInfoVisible = true;
        } else {
            ConstraintSet originalConstraintSet = baseConstraints;
            originalConstraintSet.applyTo(graphLayout);
            metalInfoVisible = false;
        }
    }

    //Overrides
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Nothing is cleared or read when no intent comes back.
        if (resultData != null) {
            Uri uri = resultData.getData();

            File file = null;
            if (uri != null) {
                // The file is built from the URI path only to take its name.
                file = new File(uri.getPath());
            }
            String filename = "";

            if (file != null) {
                filename = file.getName();
            }

            doubleSeriesA.clear();
            doubleSeriesB.clear();
            zSeries.clear();
            arcSeries.clear();

            thcAvgSeries.clear();
            thcMaintainSeries.clear();
            thcSampleSeries.clear();
            arcRawSeries.clear();

            // Removing the old markers keeps lines from piling up across loads.
            chart.getXAxis().getLimitLines().clear();

            FileUtils.readChartFile(uri);

            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_graph);
        Utils.app.lineGraphActivity = this;

        CutProgram p;

        //Buttons
        chart = findViewById(R.id.lineChart);

        //open graph button
        openChartButton = findViewById(R.id.openChartButton);
        openChartButton.setOnClickListener(openChartListener);

        openMetalInfoButton = findViewById(R.id.openMetalInfoButton);
        openMetalInfoButton.setOnClickListener(this::onMetalInfoClicked);

        // Initialize exit button and set click listener
        exitChartButton = findViewById(R.id.exitChartButton);
        // The layout may lack an exit button; in that case no listener is set.
        if (exitChartButton != null) {
            exitChartButton.setOnClickListener(this::onExitClicked);
        }

        // Read before the entries are built, because buildArcCutoffEntries uses these fields. The
        // int cast drops any fraction, so 79.8 becomes 79.
        cutoffIndex = Utils.app.arcOkCutoffIndex; // Index from which the cutoff line is drawn
        arcCutoff = (int) Utils.app.arcOkVoltageCutoff; // Cutoff value

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Live buffers are plotted only if graphVoltageA has samples; A is the base for the cutoff
        // step, the on/off trace and THC Raw.
        if(!Utils.app.graphVoltageA.isEmpty()) {

            dataSets.add(createDataSet(buildArcCutoffEntries(Utils.app.graphVoltageA), "ARC OK Cutoff", Color.RED));
            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphVoltageE), "ArcOK Raw", Color.LTGRAY));
            dataSets.add(createDataSet(buildOnOffEntries(Utils.app.graphVoltageA), "ArcOK ON/OFF", Color.WHITE));

            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphVoltageD), "THC Sample Voltage", Color.BLUE));
            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphVoltageC), "THC Maintain Voltage", Color.MAGENTA));
            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphVoltageA), "THC Raw", Color.GREEN));
            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphVoltageB), "THC Avg", Color.CYAN));

            dataSets.add(createDataSet(buildAbsEntries(Utils.app.graphZ), "Z", Color.YELLOW));

            addMarker(Utils.app.markerPosition, String.valueOf(Utils.app.markerValue));

        }

        // Called even with no data sets so that the no-data text and axis styling still apply.
        setChartData(dataSets);

        //Metal Table Edit
        //Get constraint layout and set constraints
        graphLayout = findViewById(R.id.graph_layout);

        // Cloned after setContentView so that it holds the inflated layout's constraints. The
        // metal set comes from a second layout file and is applied by view id.
        baseConstraints.clone(graphLayout);
        metalConstraints.clone(this, R.layout.activity_line_graph_metals);

        feedRateView = findViewById(R.id.feedrateTextView);
        igniteHeightView = findViewById(R.id.igniteheightTextView);
        plungeHeightView = findViewById(R.id.plungeTextView);
        cutHeightView = findViewById(R.id.cutheightTextView);
        cutWidthView = findViewById(R.id.cutwidthTextView);
        pierceDelayView = findViewById(R.id.piercedelayTextView);

        // The program, profile and mode indexes must be valid, or get throws. Values are passed
        // through mmToInch before display, except the pierce delay, which is a time.
        p = Utils.app.cutPrograms.get(Utils.app.materialIndex);
        Profile m = p.getThicknesses().get(p.getThicknessIndex());
        ModeSettings o = m.getTips().get(m.getTipIndex());
        feedRateView.setText(String.valueOf(Utils.mmToInch(Utils.app.feedrate)));
        igniteHeightView.setText(String.valueOf(Utils.mmToInch(m.getIgniteHeight())));
        plungeHeightView.setText(String.valueOf(Utils.mmToInch(m.getPlungeHeight())));
        cutHeightView.setText(String.valueOf(Utils.mmToInch(m.getCutHeight())));
        cutWidthView.setText(String.valueOf(Utils.mmToInch(o.getCutWidth())));
        pierceDelayView.setText(String.valueOf(m.getPierceDelay()));

    }



}
