/*
 * Contract for a combined data set of plain ChartEntry values, adding a fill alpha and a line
 * width mode.
 */
package chart;

import data.ChartEntry;

public interface CombinedDataSet extends LineRadarDataSet<ChartEntry> {
    int getFillAlpha();

    int getLineWidthMode();
}
