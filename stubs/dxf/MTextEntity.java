/*
 * Stand-in for the DXF library's MTEXT entity (Kabeja DXFMText), which the registries here do not serve. The converter
 * cuts no MTEXT, so only the type is kept.
 */
package dxf;

public class MTextEntity extends DxfEntity {
    public MTextEntity() {
        super("MTEXT");
    }
}
