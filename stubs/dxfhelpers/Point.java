/*
 * Stand-in for the DXF library's point type (Kabeja Point), which the registries here do not
 * serve: a drawing point in drawing units. Only x and y are kept; the cutter works in the plane.
 */
package dxfhelpers;

public class Point {
    private double x;
    private double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /** Points are equal when both coordinates are (a SOLID with equal third and fourth corners is a triangle). */
    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
