/*
 * Stand-in for the DXF library's HATCH entity (Kabeja DXFHatch), which the registries here do not
 * serve: only its boundary loops are kept, not the fill pattern.
 */
package dxf;

import dxfhelpers.HatchBoundary;

import java.util.Iterator;
import java.util.List;

public class HatchEntity extends DxfEntity {
    private final List<HatchBoundary> loops;

    public HatchEntity(List<HatchBoundary> loops) {
        super("HATCH");
        this.loops = loops;
    }

    public Iterator<HatchBoundary> getBoundaryLoopIterator() {
        return loops.iterator();
    }
}
