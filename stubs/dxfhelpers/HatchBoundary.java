/*
 * Stand-in for the DXF library's hatch boundary loop (Kabeja HatchBoundaryLoop), which the
 * registries here do not serve: one boundary path of a HATCH as edge entities (LINE, ARC,
 * ELLIPSE, SPLINE, or one LWPOLYLINE for a polyline path).
 */
package dxfhelpers;

import dxf.DxfEntity;

import java.util.Iterator;
import java.util.List;

public class HatchBoundary {
    private final List<DxfEntity> edges;

    public HatchBoundary(List<DxfEntity> edges) {
        this.edges = edges;
    }

    public Iterator<DxfEntity> getEdgeIterator() {
        return edges.iterator();
    }
}
