/*
 * Data set contract for bar charts, adding stack labels, bar borders, shadows and highlight alpha.
 */
package chart;

import data.BarEntry;

public interface BarDataSet extends BaseDataSet<BarEntry> {
    String[] getStackLabels();

    float getBarBorderWidth();

    int getBarBorderColor();

    int getHighLightAlpha();

    int getBarShadowColor();

    boolean isDrawBarShadow();

    int getStackSize();
}
