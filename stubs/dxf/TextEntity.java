/*
 * Stand-in for the DXF library's TEXT entity (Kabeja DXFText), which the registries here do not serve. The converter
 * cuts no TEXT, so only the type is kept.
 */
package dxf;

public class TextEntity extends DxfEntity {
    public TextEntity() {
        super("TEXT");
    }
}
