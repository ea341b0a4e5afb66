/*
 * Stand-in for the DXF library's block (Kabeja DXFBlock), which the registries here do not serve:
 * the entities between BLOCK and ENDBLK.
 */
package dxf;

import java.util.Iterator;
import java.util.List;

public class Block {
    private final List<MisterFragment> entities;

    /** The reader keeps adding the block's entities to the list it passes. */
    public Block(List<MisterFragment> entities) {
        this.entities = entities;
    }

    public Iterator<MisterFragment> getEntityIterator() {
        return entities.iterator();
    }
}
