/*
 * Common data set contract that adds a highlight color on top of ChartDataSet.
 */
package chart;

import data.ChartEntry;

public interface BaseDataSet<T extends ChartEntry> extends ChartDataSet<T> {

    int getHighLightColor();
}
