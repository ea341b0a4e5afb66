/*
 * Line-style data set contract that adds an icon, line and fill colors, and a highlight line
 * width.
 */
package chart;

import android.graphics.drawable.Drawable;

import data.ChartEntry;

public interface IconDataSet<T extends ChartEntry> extends LineRadarDataSet<T> {
    boolean isDrawIcons();

    Drawable getIcon();

    int getLineColor();

    int getFillColor();

    float getHighlightLineWidth();
}
