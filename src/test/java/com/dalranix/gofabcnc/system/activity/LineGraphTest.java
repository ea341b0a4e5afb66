/*
 * Uses the static Screens helpers to drive the running main screen. Run stats are switched on in
 * app settings, two heartbeat messages are fed in, and the statistics screen is opened from file
 * settings; the series its chart holds are then read back. The record is then saved, reopened from
 * the chart's file list, and must plot the same points.
 */
package com.dalranix.gofabcnc.system.activity;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.FileUtils;
import app.ui.fragments.AppSettingsFragment;
import app.ui.fragments.SettingsContainerFragment;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.SettingsFragment2;

/** With run stats on, the heartbeats of a cut are recorded, and the cut statistics screen plots them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LineGraphTest {

    /**
     * Series are found by colour, not position: this returns the y values of the first data set
     * whose colour equals color, in entry order. If none matches, the AssertionError names the
     * colour.
     */
    private static List<Float> plotted(LineChart chart, int color) {
        for (ILineDataSet set : chart.getData().getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            if (line.getColor() != color) continue;
            List<Float> ys = new ArrayList<>();
            for (int i = 0; i < line.getEntryCount(); i++) ys.add(line.getEntryForIndex(i).getY());
            return ys;
        }
        throw new AssertionError("no series in colour " + color);
    }

    @Test
    public void statisticsScreenPlotsTheRecordedCut() throws Exception {
        // Run stats must be on before the heartbeats arrive, or nothing is recorded for the graph.
        connected();
        openSettings();
        click(view(SettingsFragment2.class, R.id.appSettingsButton));
        click(view(AppSettingsFragment.class, R.id.runStatsSwitch));
        click(view(SettingsContainerFragment.class, R.id.exitSettingsButton));

        table("<Q6>");
        // state 1, then THC raw, THC average, down, D, and arc OK raw
        heartbeat(4000, 2500, 1, 512, 300, 200, 100, -50);
        // This differs from the first heartbeat in THC raw, THC average and arc OK raw, so each of
        // those series gets two distinct points.
        heartbeat(4000, 2500, 1, 520, 310, 200, 100, 60);

        click(view(SettingsFragment2.class, R.id.fileSettingsButton));
        click(view(SettingsFragment.class, R.id.statsButton));
        // The statistics activity is started from main but not launched by Robolectric, so it is
        // built by hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        LineGraphActivity graph = Robolectric.buildActivity(LineGraphActivity.class, next).setup().get();
        LineChart chart = graph.findViewById(R.id.lineChart);

        // Eight series are expected; the assertions below check four of them by colour.
        assertEquals(8, chart.getData().getDataSets().size());
        assertEquals(List.of(512f, 520f), plotted(chart, Color.GREEN));   // THC raw
        assertEquals(List.of(300f, 310f), plotted(chart, Color.CYAN));    // THC average
        // Arc OK raw is plotted as its magnitude: -50 from the first heartbeat becomes 50, and 60
        // stays 60.
        assertEquals(List.of(50f, 60f), plotted(chart, Color.LTGRAY));    // arc OK raw, as magnitude
        assertEquals(List.of(100f, 100f), plotted(chart, Color.WHITE));   // arc OK on

        // The record saved as a chart file, opened from the chart's file list, is plotted again.
        FileUtils.saveCutStats();
        click(graph.findViewById(R.id.openChartButton));
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, which would
        // fail the next line with a NullPointerException.
        RecyclerView files = graph.getSupportFragmentManager().findFragmentByTag("tag").requireView().findViewById(R.id.bluetoothRecyclerView);
        click(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameTextView));
        settle();
        // The same chart view is checked, so picking a file must replace its data in place.
        assertEquals(List.of(512f, 520f), plotted(chart, Color.GREEN));
    }
}
