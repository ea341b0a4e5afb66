/*
 * Stand-in for the DXF library's ARC entity (Kabeja DXFArc), which the registries here do not
 * serve: a counter-clockwise arc from its start angle to its end angle (degrees) about a centre.
 */
package dxf;

import dxfhelpers.Units;

public class PointF2 extends MisterFragment {
    private final Units center;
    private final double radius;
    private final double startAngle;
    private final double endAngle;

    public PointF2(Units center, double radius, double startAngle, double endAngle) {
        super("ARC");
        this.center = center;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public Units getCenterPoint() {
        return center;
    }

    public Units getStartPoint() {
        return pointAt(startAngle);
    }

    public Units getEndPoint() {
        return pointAt(endAngle);
    }

    private Units pointAt(double degrees) {
        double angle = Math.toRadians(degrees);
        return new Units(center.getX() + radius * Math.cos(angle), center.getY() + radius * Math.sin(angle));
    }
}
