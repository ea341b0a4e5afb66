/*
 * Stand-in for the DXF library's CIRCLE entity (Kabeja DXFCircle), which the registries here do
 * not serve.
 */
package dxf;

import dxfhelpers.Point;

public class CircleEntity extends DxfEntity {
    private final Point center;
    private final double radius;

    public CircleEntity(Point center, double radius) {
        super("CIRCLE");
        this.center = center;
        this.radius = radius;
    }

    public Point getCenterPoint() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
