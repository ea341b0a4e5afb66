/*
 * Stand-in for the DXF library's POINT entity (Kabeja DXFPoint), which the registries here do not
 * serve.
 */
package dxf;

import dxfhelpers.Point;

public class PointEntity extends DxfEntity {
    private final Point point;

    public PointEntity(Point point) {
        this("POINT", point);
    }

    protected PointEntity(String type, Point point) {
        super(type);
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }

    public double getX() {
        return point.getX();
    }

    public double getY() {
        return point.getY();
    }
}
