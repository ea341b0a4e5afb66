/*
 * Stand-in for the DXF library's spline converter (Kabeja DXFSplineConverter), which the
 * registries here do not serve: samples a SPLINE into a POLYLINE by evaluating the (rational)
 * B-spline with de Boor's algorithm.
 */
package dxfhelpers;

import dxf.PolylineEntity;
import dxf.SplineEntity;
import dxf.Vertex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplineSampler {

    /**
     * The curve at segments + 1 evenly spaced parameters, ends included. A spline with fewer
     * control points than its degree needs becomes the polyline through its control points, or
     * through its fit points when it has no control points.
     */
    public static PolylineEntity toPolyline(SplineEntity spline, int segments) {
        List<SplineControlPoint> control = new ArrayList<>();
        List<SplineControlPoint> fit = new ArrayList<>();
        Iterator<SplineControlPoint> points = spline.getSplinePointIterator();
        while (points.hasNext()) {
            SplineControlPoint point = points.next();
            (point.isControlPoint() ? control : fit).add(point);
        }
        int p = spline.getDegree();
        int n = control.size();
        List<Vertex> vertices = new ArrayList<>();
        if (p < 1 || n <= p) {
            for (Point point : control.isEmpty() ? fit : control) {
                vertices.add(new Vertex(point.getX(), point.getY(), 0, 0));
            }
            return new PolylineEntity(vertices, spline.isClosed());
        }
        double[] knots = spline.getKnots();
        if (knots.length != n + p + 1) {
            // No usable knot vector: a clamped uniform one (p + 1 equal knots at each end).
            knots = new double[n + p + 1];
            for (int i = 0; i < knots.length; i++) {
                knots[i] = Math.min(Math.max(i - p, 0), n - p);
            }
        }
        double start = knots[p];
        double end = knots[n];
        for (int i = 0; i <= segments; i++) {
            double[] point = deBoor(control, knots, p, start + (end - start) * i / segments);
            vertices.add(new Vertex(point[0], point[1], 0, 0));
        }
        return new PolylineEntity(vertices, spline.isClosed());
    }

    /** The curve point at parameter t, worked in homogeneous coordinates (x·w, y·w, w). */
    private static double[] deBoor(List<SplineControlPoint> control, double[] knots, int p, double t) {
        int k = p;
        while (k < control.size() - 1 && t >= knots[k + 1]) {
            k++;
        }
        double[][] d = new double[p + 1][];
        for (int j = 0; j <= p; j++) {
            SplineControlPoint c = control.get(j + k - p);
            d[j] = new double[]{c.getX() * c.getWeight(), c.getY() * c.getWeight(), c.getWeight()};
        }
        for (int r = 1; r <= p; r++) {
            for (int j = p; j >= r; j--) {
                double span = knots[j + 1 + k - r] - knots[j + k - p];
                double a = span == 0 ? 0 : (t - knots[j + k - p]) / span;
                for (int m = 0; m < 3; m++) {
                    d[j][m] = (1 - a) * d[j - 1][m] + a * d[j][m];
                }
            }
        }
        return new double[]{d[p][0] / d[p][2], d[p][1] / d[p][2]};
    }
}
