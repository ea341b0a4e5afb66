/*
 * Stand-in for the DXF library's ELLIPSE entity (Kabeja DXFEllipse), which the registries here do
 * not serve: centre, major axis end point relative to the centre, minor/major ratio, and the
 * parameter range (radians) of the part that is drawn.
 */
package dxf;

import dxfhelpers.Point;

public class EllipseEntity extends DxfEntity {
    private final Point center;
    private final Point majorAxis;
    private final double ratio;
    private final double startParameter;
    private final double endParameter;

    public EllipseEntity(Point center, Point majorAxis, double ratio, double startParameter, double endParameter) {
        super("ELLIPSE");
        this.center = center;
        this.majorAxis = majorAxis;
        this.ratio = ratio;
        this.startParameter = startParameter;
        // The ellipse runs counter-clockwise, so an end at or before the start lies one turn later.
        while (endParameter <= startParameter) {
            endParameter += 2 * Math.PI;
        }
        this.endParameter = endParameter;
    }

    public Point getCenterPoint() {
        return center;
    }

    public double getStartParameter() {
        return startParameter;
    }

    public double getEndParameter() {
        return endParameter;
    }

    /** centre + major·cos t + minor·sin t, the minor axis being the major turned a quarter left and scaled by ratio. */
    public Point getPointAt(double t) {
        double mx = majorAxis.getX(), my = majorAxis.getY();
        return new Point(center.getX() + mx * Math.cos(t) - ratio * my * Math.sin(t),
                center.getY() + my * Math.cos(t) + ratio * mx * Math.sin(t));
    }
}
