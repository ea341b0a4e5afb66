/*
 * Stand-in for the DXF library's block (Kabeja DXFBlock), which the registries here do not serve:
 * the entities between BLOCK and ENDBLK.
 */
package dxf;

import java.util.Iterator;
import java.util.List;

public class Block {
    private final List<DxfEntity> entities;

    /** The reader keeps adding the block's entities to the list it passes. */
    public Block(List<DxfEntity> entities) {
        this.entities = entities;
    }

    public Iterator<DxfEntity> getEntityIterator() {
        return entities.iterator();
    }
}
