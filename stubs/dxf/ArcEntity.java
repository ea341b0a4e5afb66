/*
 * Stand-in for the DXF library's ARC entity (Kabeja DXFArc), which the registries here do not
 * serve: a counter-clockwise arc from its start angle to its end angle (degrees) about a centre.
 */
package dxf;

import dxfhelpers.Point;

public class ArcEntity extends DxfEntity {
    private final Point center;
    private final double radius;
    private final double startAngle;
    private final double endAngle;

    public ArcEntity(Point center, double radius, double startAngle, double endAngle) {
        super("ARC");
        this.center = center;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public Point getCenterPoint() {
        return center;
    }

    public Point getStartPoint() {
        return pointAt(startAngle);
    }

    public Point getEndPoint() {
        return pointAt(endAngle);
    }

    private Point pointAt(double degrees) {
        double angle = Math.toRadians(degrees);
        return new Point(center.getX() + radius * Math.cos(angle), center.getY() + radius * Math.sin(angle));
    }
}
