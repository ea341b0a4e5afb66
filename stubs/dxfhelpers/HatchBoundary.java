/*
 * Stand-in for the DXF library's hatch boundary loop (Kabeja HatchBoundaryLoop), which the
 * registries here do not serve: one boundary path of a HATCH as edge entities (LINE, ARC,
 * ELLIPSE, SPLINE, or one LWPOLYLINE for a polyline path).
 */
package dxfhelpers;

import dxf.MisterFragment;

import java.util.Iterator;
import java.util.List;

public class HatchBoundary {
    private final List<MisterFragment> edges;

    public HatchBoundary(List<MisterFragment> edges) {
        this.edges = edges;
    }

    public Iterator<MisterFragment> getEdgeIterator() {
        return edges.iterator();
    }
}
