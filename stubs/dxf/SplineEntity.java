/*
 * Stand-in for the DXF library's SPLINE entity (Kabeja DXFSpline), which the registries here do
 * not serve: degree, knot vector, control points (with weights) and fit points.
 */
package dxf;

import dxfhelpers.SplineControlPoint;
import dxfhelpers.SplineSampler;

import java.util.Iterator;
import java.util.List;

public class SplineEntity extends DxfEntity {
    private final int degree;
    private final boolean closed;
    private final double[] knots;
    private final List<SplineControlPoint> points;

    public SplineEntity(int degree, boolean closed, double[] knots, List<SplineControlPoint> points) {
        super("SPLINE");
        this.degree = degree;
        this.closed = closed;
        this.knots = knots;
        this.points = points;
    }

    /** Control points and fit points, in file order; isControlPoint() tells them apart. */
    public Iterator<SplineControlPoint> getSplinePointIterator() {
        return points.iterator();
    }

    public int getDegree() {
        return degree;
    }

    public boolean isClosed() {
        return closed;
    }

    public double[] getKnots() {
        return knots;
    }

    /** Length of the curve, measured along 64 sampled pieces. */
    public double getLength() {
        return SplineSampler.toPolyline(this, 64).getLength();
    }
}
