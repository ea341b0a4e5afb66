/*
 * Stand-in for the DXF library's POLYLINE entity (Kabeja DXFPolyline), which the registries here
 * do not serve: the VERTEX entities that follow it up to SEQEND, and its closed flag. The spline
 * sampler also returns its result as one of these.
 */
package dxf;

import java.util.List;

public class PolylineEntity extends DxfEntity {
    private final List<Vertex> vertices;
    private final boolean closed;

    /** The reader keeps adding the following VERTEX entities to the list it passes. */
    public PolylineEntity(List<Vertex> vertices, boolean closed) {
        super("POLYLINE");
        this.vertices = vertices;
        this.closed = closed;
    }

    public int getVertexCount() {
        return vertices.size();
    }

    public Vertex getVertex(int index) {
        return vertices.get(index);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Path length: chords, or arcs where a vertex has a bulge, and the closing segment when closed. */
    public double getLength() {
        double length = 0;
        int segments = closed ? vertices.size() : vertices.size() - 1;
        for (int i = 0; i < segments; i++) {
            Vertex a = vertices.get(i);
            Vertex b = vertices.get((i + 1) % vertices.size());
            double chord = Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
            double bulge = Math.abs(a.getBulge());
            // The arc angle is 4·atan(bulge) and its radius chord·(1 + bulge²) / (4·bulge).
            length += bulge == 0 ? chord : Math.atan(bulge) * chord * (1 + bulge * bulge) / bulge;
        }
        return length;
    }

    /**
     * The mesh vertex a face record names: the index counts the coordinate vertices from 1 (a
     * negative index marks the edge after it invisible); 0 names none and gives null.
     */
    public Vertex getFaceVertex(int index) {
        int n = Math.abs(index);
        for (Vertex v : vertices) {
            if (n > 0 && !v.isFaceRecord() && --n == 0) {
                return v;
            }
        }
        return null;
    }
}
