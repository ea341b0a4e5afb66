/*
 * Contract for line chart data sets over ChartEntry. It adds cubic and stepped drawing, circle
 * markers with per-index colors and a hole color, a fill style, a dash effect and a line mode.
 */
package chart;

import android.graphics.DashPathEffect;

import data.ChartEntry;
import data.LineSeries;

import settings.LineMode;

public interface LineDataSet extends IconDataSet<ChartEntry> {

    boolean isDrawCubic();

    int getCircleColor(int index);

    float getCircleSize();

    LineSeries.FillStyle getFillFormatterForLine();

    int getCircleColorCount();

    DashPathEffect getDashPathEffectForLine();

    boolean isDrawCircles();

    boolean isDrawStepped();

    int getCircleHoleColor();

    float getCubicIntensity();

    float getLineRadius();

    LineMode getLineMode();
}
