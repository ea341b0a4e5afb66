/*
 * Stand-in for the DXF library's LINE entity (Kabeja DXFLine), which the registries here do not
 * serve.
 */
package dxf;

import dxfhelpers.Point;

public class LineEntity extends DxfEntity {
    private final Point start;
    private final Point end;

    public LineEntity(Point start, Point end) {
        super("LINE");
        this.start = start;
        this.end = end;
    }

    public Point getStartPoint() {
        return start;
    }

    public Point getEndPoint() {
        return end;
    }
}
