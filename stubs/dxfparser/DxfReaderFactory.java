/*
 * Stand-in for the DXF library's parser builder (Kabeja ParserBuilder), which the registries here
 * do not serve.
 */
package dxfparser;

public class DxfReaderFactory {

    public static DxfReader createDefaultReader() {
        return new DxfReader();
    }
}
