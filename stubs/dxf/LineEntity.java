/*
 * Stand-in for the DXF library's LINE entity (Kabeja DXFLine), which the registries here do not
 * serve.
 */
package dxf;

import dxfhelpers.Units;

public class LineEntity extends MisterFragment {
    private final Units start;
    private final Units end;

    public LineEntity(Units start, Units end) {
        super("LINE");
        this.start = start;
        this.end = end;
    }

    public Units getStartPoint() {
        return start;
    }

    public Units getEndPoint() {
        return end;
    }
}
