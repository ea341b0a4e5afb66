/*
 * Stand-in for the DXF library's VERTEX entity (Kabeja DXFVertex), which the registries here do
 * not serve: a polyline vertex with the bulge of the segment that starts at it (tan of a quarter
 * of the arc angle, positive counter-clockwise), its DXF vertex flags (group 70) and, for a
 * polyface face record, the indices of its corners (groups 71-74).
 */
package dxf;

import dxfhelpers.Point;

public class Vertex extends PointEntity {
    private final double bulge;
    private final int flags;
    private final int[] faceIndices;

    public Vertex(double x, double y, double bulge, int flags, int... faceIndices) {
        super("VERTEX", new Point(x, y));
        this.bulge = bulge;
        this.flags = flags;
        this.faceIndices = faceIndices;
    }

    public double getBulge() {
        return bulge;
    }

    /** Flag 1: added by curve fitting. */
    public boolean isCurveFitVertex() {
        return (flags & 1) != 0;
    }

    /** Flag 8: added by spline fitting. */
    public boolean isSplineVertex() {
        return (flags & 8) != 0;
    }

    /** Flag 128: part of a polyface mesh (its coordinates, with flag 64, or a face record). */
    public boolean isPolyFaceVertex() {
        return (flags & 128) != 0;
    }

    /** A polyface record without flag 64 names the corners of one face. */
    public boolean isFaceRecord() {
        return (flags & 192) == 128;
    }

    public int getFaceIndex0() {
        return faceIndex(0);
    }

    public int getFaceIndex1() {
        return faceIndex(1);
    }

    public int getFaceIndex2() {
        return faceIndex(2);
    }

    public int getFaceIndex3() {
        return faceIndex(3);
    }

    private int faceIndex(int corner) {
        return corner < faceIndices.length ? faceIndices[corner] : 0;
    }
}
