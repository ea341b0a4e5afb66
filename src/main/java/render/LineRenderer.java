/*
 * Turns each BarDataSet entry into quads of four floats in the inherited vertices array: left
 * edge, one Y value, right edge, then the other Y value, with the edges half a lineWidth either
 * side of the entry's X. An entry gives one quad when unstacked or when it has no yVals, and one
 * quad per yVals element otherwise. draw rewinds position at the end, so each call overwrites from
 * index 0, and the array needs four floats per quad or addVertex throws
 * ArrayIndexOutOfBoundsException.
 */
package render;

import chart.BarDataSet;
import data.BarEntry;

public class LineRenderer extends ChartBuffer<BarDataSet> {
    protected int groupSize;
    protected boolean stacked;
    protected int startIndex = 0;
    protected boolean filled = false;
    protected float lineWidth = 1.0f;

    public LineRenderer(int vertexCount, int groupCount, boolean isStacked) {
        super(vertexCount);
        this.groupSize = groupCount;
        this.stacked = isStacked;
    }

    protected void addVertex(float y0, float x0, float x1, float y1) {
        vertices[position++] = y0;
        vertices[position++] = x0;
        vertices[position++] = x1;
        vertices[position++] = y1;
    }

    public void draw(final BarDataSet dataSet) {
        // Only the first size × scaleX indexes are visited. With 10 entries and scaleX 0.5 the
        // loop stops after i = 4, and a scaleX above 1 asks for indexes beyond the entry count.
        final float x2 = dataSet.getEntries().size() * super.scaleX;
        final float n = this.lineWidth / 2.0f;
        for (int i = 0; i < x2; ++i) {
            final BarEntry entryForIndex = dataSet.getEntryForIndex(i);
            if (entryForIndex != null) {
                final float x3 = entryForIndex.getX();
                final float y3 = entryForIndex.getY();
                final float[] yVals = entryForIndex.getYVals();
                if (!this.stacked || yVals == null) {
                    // Example with lineWidth 1, scaleY 2 and an entry at x 3, y 5: unfilled writes
                    // 2.5, 10, 3.5, 0, while filled swaps the Y pair and writes 2.5, 0, 3.5, 10.
                    float n4 = x3 - n;
                    final float n5 = x3 + n;
                    float n6;
                    float n7;
                    if (this.filled) {
                        final float n2 = (y3 >= 0.0f) ? y3 : 0.0f;
                        n6 = ((y3 <= 0.0f) ? y3 : 0.0f);
                        n7 = n2;
                    } else {
                        n6 = ((y3 >= 0.0f) ? y3 : 0.0f);
                        n7 = ((y3 <= 0.0f) ? y3 : 0.0f);
                    }
                    // Only one value of the pair is scaled: n6 when it is positive, otherwise n7.
                    if (n6 > 0.0f) {
                        n6 *= super.scaleY;
                    } else {
                        n7 *= super.scaleY;
                    }
                    this.addVertex(n4, n6, n5, n7);
                } else {
                    // Positive values stack up from zero, negative ones from the negative base
                    float n8 = 0.0f;
                    float y4 = -entryForIndex.getBaseline();
                    for (int j = 0; j < yVals.length; ++j) {
                        final float n9 = yVals[j];
                        float n10;
                        float n12;
                        // A zero value while either running total is still zero gives a flat quad
                        // at 0 and moves neither total.
                        if (n9 == 0.0f && (n8 == 0.0f || y4 == 0.0f)) {
                            n12 = n9;
                            n10 = n9;
                        } else if (n9 >= 0.0f) {
                            n12 = n8;
                            n10 = n9 + n8;
                            n8 = n10;
                        } else {
                            n12 = y4;
                            n10 = y4 + Math.abs(n9);
                            y4 = n10;
                        }
                        float n15 = x3 - n;
                        final float n16 = x3 + n;
                        float n17;
                        float n18;
                        if (this.filled) {
                            final float n19 = (n12 >= n10) ? n12 : n10;
                            n17 = ((n12 <= n10) ? n12 : n10);
                            n18 = n19;
                        } else {
                            final float n20 = (n12 >= n10) ? n12 : n10;
                            n18 = ((n12 <= n10) ? n12 : n10);
                            n17 = n20;
                        }
                        this.addVertex(n15, n17 * super.scaleY, n16, n18 * super.scaleY);
                    }
                }
            }
        }
        this.reset();
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setFilled(boolean fill) {
        filled = fill;
    }
}
