/*
 * Stand-in for MPAndroidChart's YAxis, which the registries here do not serve.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
