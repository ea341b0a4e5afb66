/*
 * Pie chart data set contract that fixes the entry type to PieEntry and adds no members.
 */
package chart;

import data.PieEntry;

public interface PieDataSet extends ChartDataSet<PieEntry> {
}
