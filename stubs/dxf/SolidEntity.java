/*
 * Stand-in for the DXF library's SOLID entity (Kabeja DXFSolid), which the registries here do not
 * serve: four corners; a triangle repeats its third corner as the fourth.
 */
package dxf;

import dxfhelpers.Point;

public class SolidEntity extends DxfEntity {
    private final Point point1;
    private final Point point2;
    private final Point point3;
    private final Point point4;

    public SolidEntity(Point point1, Point point2, Point point3, Point point4) {
        super("SOLID");
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.point4 = point4;
    }

    public Point getPoint1() {
        return point1;
    }

    public Point getPoint2() {
        return point2;
    }

    public Point getPoint3() {
        return point3;
    }

    public Point getPoint4() {
        return point4;
    }
}
