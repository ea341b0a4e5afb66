/*
 * Stand-in for the DXF library's ELLIPSE entity (Kabeja DXFEllipse), which the registries here do
 * not serve: centre, major axis end point relative to the centre, minor/major ratio, and the
 * parameter range (radians) of the part that is drawn.
 */
package dxf;

import dxfhelpers.Units;

public class Vector3 extends MisterFragment {
    private final Units center;
    private final Units majorAxis;
    private final double ratio;
    private final double startParameter;
    private final double endParameter;

    public Vector3(Units center, Units majorAxis, double ratio, double startParameter, double endParameter) {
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

    public Units getCenterPoint() {
        return center;
    }

    public double getStartParameter() {
        return startParameter;
    }

    public double getEndParameter() {
        return endParameter;
    }

    /** centre + major·cos t + minor·sin t, the minor axis being the major turned a quarter left and scaled by ratio. */
    public Units getPointAt(double t) {
        double mx = majorAxis.getX(), my = majorAxis.getY();
        return new Units(center.getX() + mx * Math.cos(t) - ratio * my * Math.sin(t),
                center.getY() + my * Math.cos(t) + ratio * mx * Math.sin(t));
    }
}
