/*
 * Stand-in for the DXF library's math helpers (Kabeja MathUtils), which the registries here do
 * not serve: the plane and vector operations DxfToGCode uses for polyline bulge arcs.
 */
package geometry;

import dxfhelpers.Point;
import dxfhelpers.Vector3D;

public class GeometryUtils {

    public static double distance(Point a, Point b) {
        return Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
    }

    /** The vector from a to b. */
    public static Vector3D getVector(Point a, Point b) {
        return new Vector3D(b.getX() - a.getX(), b.getY() - a.getY(), 0);
    }

    /** The vector scaled to length 1; a zero vector is returned as it is. */
    public static Vector3D normalize(Vector3D v) {
        double length = Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ());
        if (length == 0) {
            return v;
        }
        return new Vector3D(v.getX() / length, v.getY() / length, v.getZ() / length);
    }

    /** The point reached from p by going distance along direction. */
    public static Point offsetPoint(Point p, Vector3D direction, double distance) {
        return new Point(p.getX() + direction.getX() * distance, p.getY() + direction.getY() * distance);
    }

    public static Vector3D crossProduct(Vector3D a, Vector3D b) {
        return new Vector3D(a.getY() * b.getZ() - a.getZ() * b.getY(),
                a.getZ() * b.getX() - a.getX() * b.getZ(),
                a.getX() * b.getY() - a.getY() * b.getX());
    }
}
