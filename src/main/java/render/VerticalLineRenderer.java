/*
 * Emits the same bars as LineRenderer but in a different float order per quad: one Y value, right
 * edge, the other Y value, then left edge. It overrides only draw and reuses the inherited buffer,
 * addVertex, scaling and end-of-call reset.
 */
package render;

import chart.BarDataSet;
import data.BarEntry;

public class VerticalLineRenderer extends LineRenderer {
    public VerticalLineRenderer(int vertexCount, int groupCount, boolean isStacked) {
        super(vertexCount, groupCount, isStacked);
    }

    @Override
    public void draw(final BarDataSet dataSet) {
        final float n = dataSet.getEntries().size() * super.scaleX;
        final float n2 = this.lineWidth / 2.0f;
        for (int i = 0; i < n; ++i) {
            final BarEntry entryForIndex = dataSet.getEntryForIndex(i);
            if (entryForIndex != null) {
                final float x = entryForIndex.getX();
                final float y = entryForIndex.getY();
                final float[] yVals = entryForIndex.getYVals();
                if (!super.stacked || yVals == null) {
                    float n3 = x - n2;
                    final float n4 = x + n2;
                    float n5;
                    float n6;
                    if (super.filled) {
                        final float n7 = (y >= 0.0f) ? y : 0.0f;
                        n5 = ((y <= 0.0f) ? y : 0.0f);
                        n6 = n7;
                    } else {
                        n5 = ((y >= 0.0f) ? y : 0.0f);
                        n6 = ((y <= 0.0f) ? y : 0.0f);
                    }
                    if (n5 > 0.0f) {
                        n5 *= super.scaleY;
                    } else {
                        n6 *= super.scaleY;
                    }
                    // Example with lineWidth 1, scaleY 2 and an entry at x 3, y 5, unfilled: n5
                    // becomes 10 and the quad is 0, 3.5, 10, 2.5.
                    this.addVertex(n6, n4, n5, n3);
                } else {
                    // Positive values stack up from zero, negative ones from the negative base
                    float n10 = 0.0f;
                    float y2 = -entryForIndex.getBaseline();
                    for (int j = 0; j < yVals.length; ++j) {
                        final float n11 = yVals[j];
                        float n12;
                        float n13;
                        // Unlike LineRenderer, there is no zero special case here: a 0 takes this
                        // branch and adds a flat quad at the current positive total.
                        if (n11 >= 0.0f) {
                            n13 = n10;
                            n12 = n11 + n10;
                            n10 = n12;
                        } else {
                            n13 = y2;
                            n12 = y2 + Math.abs(n11);
                            y2 = n12;
                        }
                        float n16 = x - n2;
                        final float n17 = x + n2;
                        float n18;
                        float n19;
                        // When filled, the larger end goes first here, the reverse of
                        // LineRenderer, where filled puts the smaller end first.
                        if (super.filled) {
                            final float n20 = (n13 <= n12) ? n13 : n12;
                            n18 = ((n13 >= n12) ? n13 : n12);
                            n19 = n20;
                        } else {
                            final float n21 = (n13 >= n12) ? n13 : n12;
                            n18 = ((n13 <= n12) ? n13 : n12);
                            n19 = n21;
                        }
                        // Example with yVals {2, 3}, unfilled, scale 1, x 3 and lineWidth 1: the
                        // quads are 0, 3.5, 2, 2.5 and then 2, 3.5, 5, 2.5.
                        this.addVertex(n18 * super.scaleY, n17, n19 * super.scaleY, n16);
                    }
                }
            }
        }
        this.reset();
    }
}
