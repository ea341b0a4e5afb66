/*
 * Stand-in for MPAndroidChart's Legend, which the registries here do not serve: its settings are
 * kept as plain values; this stand-in draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float maxSizePercent;

    /** The largest share of the chart the legend may take. */
    public void setMaxSizePercent(float maxSize) {
        maxSizePercent = maxSize;
    }
}
