/*
 * Stand-in for the DXF library's spline point (Kabeja SplinePoint), which the registries here do
 * not serve: a control point (with its weight) or a fit point of a SPLINE.
 */
package dxfhelpers;

public class SplineControlPoint extends Point {
    private final boolean controlPoint;
    private double weight = 1;

    public SplineControlPoint(double x, double y, boolean controlPoint) {
        super(x, y);
        this.controlPoint = controlPoint;
    }

    public boolean isControlPoint() {
        return controlPoint;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
