/*
 * Contract for line and radar style data sets, adding a stepped mode, a fill line width, line
 * drawing and a form dash effect.
 */
package chart;

import android.graphics.DashPathEffect;

import data.ChartEntry;

public interface LineRadarDataSet<T extends ChartEntry> extends BaseDataSet<T> {
    boolean isSteppedMode();

    float getFillLineWidth();

    boolean isDrawLinesEnabled();

    DashPathEffect getFormDashPathEffect();
}
