/*
 * Stand-in for the DXF library's POINT entity (Kabeja DXFPoint), which the registries here do not
 * serve.
 */
package dxf;

import dxfhelpers.Units;

public class PointEntity extends MisterFragment {
    private final Units point;

    public PointEntity(Units point) {
        this("POINT", point);
    }

    protected PointEntity(String type, Units point) {
        super(type);
        this.point = point;
    }

    public Units getPoint() {
        return point;
    }

    public double getX() {
        return point.getX();
    }

    public double getY() {
        return point.getY();
    }
}
