/*
 * Contract that the other data set interfaces in this package extend, either directly or through
 * BaseDataSet, typed by their entry class T. It covers the y range (min and max over an x span),
 * entry lookup by index, x value or pixel, per-index colors, legend form and line width, axis side
 * and dependency, and the style of the value labels.
 */
package chart;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import components.Axis;
import components.Legend;

import data.ChartEntry;
import data.DataSet;

import model.ValueItem;

import settings.AxisDependency;

import viewport.FillFormatter;

import java.util.List;

public interface ChartDataSet<T extends ChartEntry> {

    void calcMinMax(float fromX, float toX);

    int getColorAt(int index);

    int getEntryIndex(T e);

    float getLineWidth();

    /**
     * Returns ValueItem, as do getLastEntry and getEntryForXIndex, while the other entry lookups
     * return T.
     */
    List<ValueItem> getEntries();

    List<T> getEntriesForXValue(float x);

    ValueItem getLastEntry();

    Legend.Form getLegendForm();

    float getCircleRadius();

    String getLabel();

    float getFormLineWidth();

    boolean isDrawValuesEnabled();

    int getFormColor();

    boolean isHighlightEnabled();

    FillFormatter getFillFormatter();

    int getValueTextColor();

    AxisDependency getAxisDependency();

    /**
     * Looks up one entry by x value; closestToY and rounding choose which entry is returned.
     */
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);

    float getYMin();

    int getColor(int index);

    ValueItem getEntryForXIndex(int index);

    T getEntryForIndex(int index);

    boolean isDrawValues();

    float getYMax();

    float getFormSize();

    Typeface getValueTypeface();

    void setAxisDependency(AxisDependency dependency);

    DashPathEffect getDashPathEffect();

    boolean isVisible();

    List<Integer> getColors();

    T getEntryForPixel(float xPos, float yPos);

    float getValueTextSize();

    Axis.Side getAxisSide();

    boolean isDrawLabelsEnabled();
}
