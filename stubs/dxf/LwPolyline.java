/*
 * Stand-in for the DXF library's LWPOLYLINE entity (Kabeja DXFLWPolyline), which the registries
 * here do not serve: vertices with bulges, the closed flag and the extrusion normal.
 */
package dxf;

import dxfhelpers.Vector3D;

import java.util.List;

public class LwPolyline extends DxfEntity {
    private final List<Vertex> vertices;
    private final boolean closed;
    private final Extrusion extrusion;

    public LwPolyline(List<Vertex> vertices, boolean closed, Vector3D normal) {
        super("LWPOLYLINE");
        this.vertices = vertices;
        this.closed = closed;
        this.extrusion = new Extrusion(normal);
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

    public Extrusion getExtrusion() {
        return extrusion;
    }

    /** Radius of the arc with this bulge over a chord of this length: chord·(1 + bulge²) / (4·|bulge|). */
    public double getRadius(double bulge, double length) {
        return length * (1 + bulge * bulge) / (4 * Math.abs(bulge));
    }

    /** The extrusion direction (groups 210/220/230) of the plane the polyline lies in. */
    public static class Extrusion {
        private final Vector3D normal;

        Extrusion(Vector3D normal) {
            this.normal = normal;
        }

        public Vector3D getNormal() {
            return normal;
        }
    }
}
