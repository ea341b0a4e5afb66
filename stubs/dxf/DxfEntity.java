/*
 * Stand-in for the DXF library's entity base type (Kabeja DXFEntity), which the registries here
 * do not serve: a drawing entity, known by its DXF type name (LINE, ARC, CIRCLE, ...).
 */
package dxf;

public class DxfEntity {
    private final String type;

    public DxfEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
