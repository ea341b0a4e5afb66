/*
 * Stand-in for the DXF library's TRACE entity (Kabeja DXFTrace), which the registries here do not serve. The converter
 * cuts no TRACE, so only the type is kept.
 */
package dxf;

public class TraceEntity extends DxfEntity {
    public TraceEntity() {
        super("TRACE");
    }
}
