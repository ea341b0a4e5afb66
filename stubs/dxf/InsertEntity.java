/*
 * Stand-in for the DXF library's INSERT entity (Kabeja DXFInsert), which the registries here do
 * not serve: a reference to a block of the document it belongs to.
 */
package dxf;

public class InsertEntity extends DxfEntity {
    private final DxfDocument document;
    private final String blockName;

    public InsertEntity(DxfDocument document, String blockName) {
        super("INSERT");
        this.document = document;
        this.blockName = blockName;
    }

    public DxfDocument getDocument() {
        return document;
    }

    public String getBlockName() {
        return blockName;
    }
}
