/*
 * Stand-in for the DXF library's CIRCLE entity (Kabeja DXFCircle), which the registries here do
 * not serve.
 */
package dxf;

import dxfhelpers.Units;

public class CircleEntity extends MisterFragment {
    private final Units center;
    private final double radius;

    public CircleEntity(Units center, double radius) {
        super("CIRCLE");
        this.center = center;
        this.radius = radius;
    }

    public Units getCenterPoint() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
