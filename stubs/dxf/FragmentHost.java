/*
 * Stand-in for the DXF library's TRACE entity (Kabeja DXFTrace), which the registries here do not serve. The converter
 * cuts no TRACE, so only the type is kept.
 */
package dxf;

public class FragmentHost extends MisterFragment {
    public FragmentHost() {
        super("TRACE");
    }
}
