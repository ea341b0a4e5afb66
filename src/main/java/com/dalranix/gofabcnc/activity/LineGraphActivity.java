/*
 * Plots a logged torch-height and arc run as a multi-series line chart next to a panel of cut
 * parameters. onCreate builds eight series from the shared AppState.global sample lists, but only
 * when graphSamples is non-empty, and adds one labelled vertical limit line before styling the
 * chart through setupChart. It also walks the selected profile list, settings and profile to fill
 * the parameter text views. refreshChart rebuilds the same eight series from this activity's
 * public lists and fields, and onActivityResult clears those lists before handing the picked
 * file's name to FileUtils.loadGraphFile. While open, the activity is registered as
 * AppState.global.graphListener, and onValueEvent forwards one event code to
 * FileUtils.refreshGraphLog.
 */
package com.dalranix.gofabcnc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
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
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.connection.DeviceConnection;
import com.dalranix.gofabcnc.model.CutProfile;
import com.dalranix.gofabcnc.model.CutSettings;
import com.dalranix.gofabcnc.model.ProfileList;
import com.dalranix.gofabcnc.util.AppState;
import com.dalranix.gofabcnc.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LineGraphActivity
extends AppCompatActivity
implements DeviceConnection.DeviceListener
{
    /**
     * The x position of the vertical limit line that refreshChart draws, narrowed to float when
     * passed to addLimitLine; limitLineValue below becomes its label text.
     */
    public long limitLinePosition;
    public long limitLineValue;
    /**
     * Parameter values that refreshChart shows unformatted through String.valueOf, whereas
     * onCreate formats its values through AppState.formatValue.
     */
    public double feedrate;
    public double igniteHeight;
    public double plunge;
    public double cutHeight;
    public double cutWidth;
    public double pierceDelay;
    /**
     * The sample index at which buildCutoffEntries switches from 0 to arcOkCutoffValue; onCreate
     * copies both values from AppState.global before building any series.
     */
    public int arcOkCutoffStart = 0;
    public int arcOkCutoffValue;
    /**
     * Like every list below, these are cleared in onActivityResult; only the six integer lists
     * after them feed chart series.
     */
    public ArrayList<Double> primaryValues = new ArrayList();
    public ArrayList<Double> secondaryValues = new ArrayList();
    public ArrayList<Integer> zValues = new ArrayList();
    /**
     * Drives three series at once (cutoff, on/off and raw), and its length sets how many points
     * the cutoff and on/off lines get.
     */
    public ArrayList<Integer> thcRawValues = new ArrayList();
    public ArrayList<Integer> thcAvgValues = new ArrayList();
    public ArrayList<Integer> thcMaintainValues = new ArrayList();
    public ArrayList<Integer> thcSampleValues = new ArrayList();
    public ArrayList<Integer> arcRawValues = new ArrayList();
    
    private LineChart chart;
    private Button openChartButton;
    private Button closeChartButton;
    private Button openMetalInfoButton;
    private TextView cutHeightText;
    private TextView cutWidthText;
    /**
     * Two layouts for graphLayout: this one is captured from the inflated screen in onCreate, the
     * metals one is loaded from a separate layout resource, and toggleMetalsPanel applies one or
     * the other.
     */
    private ConstraintSet graphConstraints = new ConstraintSet();
    private ConstraintLayout graphLayout;
    private TextView igniteHeightText;
    private TextView feedrateText;
    /**
     * False until the first toggle, because the screen starts in the layout that graphConstraints
     * was captured from.
     */
    private boolean metalsVisible;
    private ConstraintSet metalsConstraints = new ConstraintSet();
    private View.OnClickListener openChartListener = view -> AppState.openFilePicker(this);
    private TextView pierceDelayText;
    private TextView plungeText;

    /**
     * Attaches one labelled vertical line to the x axis at the given sample index; the 16 dp size
     * is converted to pixels so it scales with screen density.
     */
    private void addLimitLine(float position, String label)
    {
        AxisBase xAxis = this.chart.getXAxis();
        LimitLine limitLine = new LimitLine(position, label);
        limitLine.r(-1);
        limitLine.s(5.0F);
        limitLine.g(-65281);
        limitLine.h(AppState.dpToPx(16.0F));
        xAxis.k(limitLine);
    }

    /**
     * Maps each sample to an Entry whose x is its list index and whose y is its magnitude, so
     * negative readings plot above the axis; for example [-12, 7] gives (0, 12) and (1, 7).
     */
    private ArrayList<Entry> buildAbsEntries(List<Integer> values)
    {
        ArrayList<Entry> entries = new ArrayList();
        int i = 0;
        while (i < values.size())
        {
            double raw = values.get(i).intValue();
            double value = raw;
            if (values == AppState.global.graphSamples)
            {
                value = raw;
                if (raw < 0.0D) {
                    value = Math.abs(raw);
                }
            }
            entries.add(new Entry(i, (float)Math.abs(value)));
            i += 1;
        }
        return entries;
    }

    // Zero before the cutoff start index, the cutoff value from there on
    private ArrayList<Entry> buildCutoffEntries(List<Integer> values)
    {
        // Only the list's length is used. Example: cutoff start 3, cutoff value 50 and five
        // samples give y values 0, 0, 0, 50, 50.
        ArrayList<Entry> entries = new ArrayList();
        int i = 0;
        float value;
        while (i < values.size())
        {
            if (i < this.arcOkCutoffStart) {
                value = 0.0F;
            } else {
                value = this.arcOkCutoffValue;
            }
            entries.add(new Entry(i, value));
            i += 1;
        }
        return entries;
    }

    // 100 for non-negative samples, 0 for negative ones
    private ArrayList<Entry> buildOnOffEntries(List<Integer> values)
    {
        // Zero counts as on. Example: samples [5, 0, -2] give 100, 100, 0.
        ArrayList<Entry> entries = new ArrayList();
        int i = 0;
        while (i < values.size())
        {
            double raw = values.get(i).intValue();
            double value = 0.0D;
            if (raw >= 0.0D) {
                value = 100.0D;
            }
            entries.add(new Entry(i, (float)value));
            i += 1;
        }
        return entries;
    }

    /**
     * Posts the reset to the UI thread; when called from another thread the reset runs later, and
     * when called on the UI thread it runs at once.
     */
    private void clearChart()
    {
        runOnUiThread(() ->
        {
            this.chart.C();
            // A chart that has never been given data returns null here, so its data can't be
            // cleared.
            if (this.chart.getData() != null) {
                ((LineData)this.chart.getData()).d();
            }
            this.chart.getXAxis().J(null);
            this.chart.u();
            this.chart.g();
            this.chart.invalidate();
        });
    }

    /**
     * Every series shares the same fixed settings; only the entries, legend label and colour vary
     * between calls.
     */
    private LineDataSet createDataSet(List<Entry> entries, String label, int color)
    {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.v0(false);
        dataSet.n0(color);
        dataSet.o0(-1);
        return dataSet;
    }

    /**
     * Loads the font from resources on each call, then styles the no-data text, the legend and
     * both axes with it.
     */
    private void setupChart(ArrayList<ILineDataSet> dataSets)
    {
        Typeface typeface = ResourcesCompat.getFont(this, com.dalranix.gofabcnc.R.font.jura_font_family);
        // With no series the chart's data is left untouched, so after clearChart it falls back to
        // the no-data text set below.
        if (!dataSets.isEmpty())
        {
            LineData lineData = new LineData(dataSets);
            this.chart.setData(lineData);
        }
        this.chart.setNoDataText(getString(com.dalranix.gofabcnc.R.string.nodatatext));
        this.chart.n(7).setTextSize(AppState.dpToPx(17.0F));
        this.chart.setNoDataTextColor(-1);
        this.chart.setNoDataTextTypeface(typeface);
        this.chart.getLegend().g(-1);
        this.chart.getLegend().i(typeface);
        this.chart.getLegend().h(16.0F);
        this.chart.getLegend().j(100.0F);
        this.chart.getAxisLeft().h(16.0F);
        this.chart.getAxisLeft().g(-1);
        this.chart.getAxisLeft().i(typeface);
        this.chart.getXAxis().h(14.0F);
        this.chart.getXAxis().g(-1);
        this.chart.getXAxis().i(typeface);
        this.chart.getXAxis().G(8);
        this.chart.getXAxis().H(0.5F);
        // Puts the x-axis labels (sample indices) under the plot.
        this.chart.getXAxis().N(XAxis.XAxisPosition.BOTTOM);
        runOnUiThread(() -> this.chart.invalidate());
    }

    /**
     * Rebuilds the chart from this activity's own lists and fields rather than from
     * AppState.global.
     */
    public void refreshChart()
    {
        // Re-posts itself when called off the main thread. From here on everything runs on the UI
        // thread, where runOnUiThread executes at once, so clearing, the text updates and
        // setupChart happen in that order.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            runOnUiThread(this::refreshChart);
            return;
        }
        clearChart();
        ArrayList<ILineDataSet> dataSets = new ArrayList();
        // Series are built only when both the raw list and the Z list have samples; otherwise
        // setupChart receives an empty list and sets no new data.
        if ((this.thcRawValues.size() > 0) && (this.zValues.size() > 0))
        {
            dataSets.add(createDataSet(buildCutoffEntries(this.thcRawValues), "ARC OK Cutoff  ", -65536));
            dataSets.add(createDataSet(buildAbsEntries(this.arcRawValues), "ArcOK Raw        -", -65281));
            dataSets.add(createDataSet(buildOnOffEntries(this.thcRawValues), "ArcOK ON/OFF        -", -1));
            dataSets.add(createDataSet(buildAbsEntries(this.thcSampleValues), "THC Sample Voltage", Color.rgb(255, 100, 0)));
            dataSets.add(createDataSet(buildAbsEntries(this.thcMaintainValues), "THC Maintain Voltage        -", -16776961));
            dataSets.add(createDataSet(buildAbsEntries(this.thcRawValues), "THC Raw ", -16711936));
            dataSets.add(createDataSet(buildAbsEntries(this.thcAvgValues), "THC Avg        -", -16711681));
            dataSets.add(createDataSet(buildAbsEntries(this.zValues), "Z  ", -256));
            // The long fields are narrowed to float for the position and turned into a string for
            // the label.
            addLimitLine(this.limitLinePosition, String.valueOf(this.limitLineValue));
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LineGraphActivity.this.feedrateText.setText(String.valueOf(LineGraphActivity.this.feedrate));
                LineGraphActivity.this.igniteHeightText.setText(String.valueOf(LineGraphActivity.this.igniteHeight));
                LineGraphActivity.this.plungeText.setText(String.valueOf(LineGraphActivity.this.plunge));
                LineGraphActivity.this.cutHeightText.setText(String.valueOf(LineGraphActivity.this.cutHeight));
                LineGraphActivity.this.cutWidthText.setText(String.valueOf(LineGraphActivity.this.cutWidth));
                LineGraphActivity.this.pierceDelayText.setText(String.valueOf(LineGraphActivity.this.pierceDelay));
            }
        });
        setupChart(dataSets);
    }

    /**
     * beginDelayedTransition must run before the new constraints are applied, so the layout change
     * is animated instead of jumping.
     */
    public void toggleMetalsPanel()
    {
        TransitionManager.beginDelayedTransition(this.graphLayout);
        if (!this.metalsVisible)
        {
            this.metalsConstraints.c(this.graphLayout);
            this.metalsVisible = true;
            return;
        }
        this.graphConstraints.c(this.graphLayout);
        this.metalsVisible = false;
    }

    /**
     * Only event code 46 has an effect; the value and message are ignored.
     */
    @Override
    public void onValueEvent(Double value, int code, String message)
    {
        if (code == 46) {
            FileUtils.refreshGraphLog();
        }
    }

    /**
     * Ignores requestCode and resultCode; a null Intent does nothing at all, including the super
     * call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            // Reduces the picked Uri's path to its last segment; for example a path ending in
            // /logs/run1.txt gives run1.txt, and a null Uri gives an empty name.
            Object selection = data.getData();
            if (selection != null) {
                selection = new File(((Uri)selection).getPath());
            } else {
                selection = null;
            }
            if (selection != null) {
                selection = ((File)selection).getName();
            } else {
                selection = "";
            }
            // Every sample list is emptied before loading, so the new file's samples are not
            // appended to those of the previous run.
            this.primaryValues.clear();
            this.secondaryValues.clear();
            this.zValues.clear();
            this.thcRawValues.clear();
            this.thcAvgValues.clear();
            this.thcMaintainValues.clear();
            this.thcSampleValues.clear();
            this.arcRawValues.clear();
            this.chart.getXAxis().v().clear();
            FileUtils.loadGraphFile((String)selection);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters here: the chart must be found before setupChart, the cutoff fields must be
     * copied before buildCutoffEntries reads them, and graphLayout must be found before its
     * constraints are captured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.dalranix.gofabcnc.R.layout.activity_line_graph);
        // Stays registered until the exit button or onDestroy clears it.
        AppState.global.graphListener = this;
        this.chart = ((LineChart)findViewById(com.dalranix.gofabcnc.R.id.lineChart));

        Button openButton = (Button)findViewById(com.dalranix.gofabcnc.R.id.openChartButton);
        this.openChartButton = openButton;
        openButton.setOnClickListener(this.openChartListener);

        Button metalInfoButton = (Button)findViewById(com.dalranix.gofabcnc.R.id.openMetalInfoButton);
        this.openMetalInfoButton = metalInfoButton;
        metalInfoButton.setOnClickListener(view -> toggleMetalsPanel());

        ArrayList<ILineDataSet> lineDataSets;

        Button exitButton = (Button)findViewById(com.dalranix.gofabcnc.R.id.exitChartButton);
        this.closeChartButton = exitButton;
        // The exit button is optional in the layout, so the listener is only attached when the
        // view exists.
        if (exitButton != null) {
            exitButton.setOnClickListener(view ->
            {
                AppState.global.graphListener = null;
                finish();
            });
        }
        this.arcOkCutoffStart = AppState.global.arcOkCutoffStart;
        this.arcOkCutoffValue = AppState.global.arcOkCutoffValue;
        lineDataSets = new ArrayList();
        // graphSamples acts only as a gate here; it is not plotted itself, and the eight series
        // come from the other global lists.
        if (!AppState.global.graphSamples.isEmpty())
        {
            lineDataSets.add(createDataSet(buildCutoffEntries(AppState.global.thcRawValues), "ARC OK Cutoff", -65536));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.arcOkRawValues), "ArcOK Raw", -3355444));
            lineDataSets.add(createDataSet(buildOnOffEntries(AppState.global.thcRawValues), "ArcOK ON/OFF", -1));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.thcSampleValues), "THC Sample Voltage", -16776961));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.thcMaintainValues), "THC Maintain Voltage", -65281));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.thcRawValues), "THC Raw", -16711936));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.thcAvgValues), "THC Avg", -16711681));
            lineDataSets.add(createDataSet(buildAbsEntries(AppState.global.zValues), "Z", -256));
            addLimitLine(AppState.global.limitLinePosition, String.valueOf(AppState.global.limitLineValue));
        }
        setupChart(lineDataSets);

        this.graphLayout = ((ConstraintLayout)findViewById(com.dalranix.gofabcnc.R.id.graph_layout));
        // Captures the freshly inflated arrangement, so toggling back from the metals layout
        // restores the initial screen.
        this.graphConstraints.f(this.graphLayout);
        this.metalsConstraints.e(this, com.dalranix.gofabcnc.R.layout.activity_line_graph_metals);
        this.feedrateText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.feedrateTextView));
        this.igniteHeightText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.igniteheightTextView));
        this.plungeText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.plungeTextView));
        this.cutHeightText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.cutheightTextView));
        this.cutWidthText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.cutwidthTextView));
        this.pierceDelayText = ((TextView)findViewById(com.dalranix.gofabcnc.R.id.piercedelayTextView));
        Global global = AppState.global;
        // Follows the selections from the global profile lists down to one profile; cut width
        // comes from that profile, the heights and pierce delay from its settings, and feedrate
        // directly from AppState.global.
        ProfileList profileList = global.profileLists.get(global.selectedProfileList);
        CutSettings settings = (CutSettings)profileList.getSettings().get(profileList.getSelectedIndex());
        CutProfile profile = (CutProfile)settings.getProfiles().get(settings.getSelectedIndex());
        this.feedrateText.setText(String.valueOf(AppState.formatValue(AppState.global.feedrate)));
        this.igniteHeightText.setText(String.valueOf(AppState.formatValue(settings.getIgniteHeight())));
        this.plungeText.setText(String.valueOf(AppState.formatValue(settings.getPlungeHeight())));
        this.cutHeightText.setText(String.valueOf(AppState.formatValue(settings.getCutHeight())));
        this.cutWidthText.setText(String.valueOf(AppState.formatValue(profile.getCutWidth())));
        this.pierceDelayText.setText(String.valueOf(AppState.formatValue(settings.getPierceDelay())));
    }

    @Override
    protected void onDestroy()
    {
        // Clears the listener only if it still points at this instance, so a newer graph screen
        // that has since registered itself is not removed.
        if (AppState.global.graphListener == this) {
            AppState.global.graphListener = null;
        }
        super.onDestroy();
    }
}
