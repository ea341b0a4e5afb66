/*
 * Stand-in for the DXF library's SOLID entity (Kabeja DXFSolid), which the registries here do not
 * serve: four corners; a triangle repeats its third corner as the fourth.
 */
package dxf;

import dxfhelpers.Units;

public class SolidEntity extends MisterFragment {
    private final Units point1;
    private final Units point2;
    private final Units point3;
    private final Units point4;

    public SolidEntity(Units point1, Units point2, Units point3, Units point4) {
        super("SOLID");
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.point4 = point4;
    }

    public Units getPoint1() {
        return point1;
    }

    public Units getPoint2() {
        return point2;
    }

    public Units getPoint3() {
        return point3;
    }

    public Units getPoint4() {
        return point4;
    }
}
