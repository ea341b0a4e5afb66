/*
 * Stand-in for MPAndroidChart's ILineDataSet, which the registries here do not serve: what the
 * chart reads from a line data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();
}
