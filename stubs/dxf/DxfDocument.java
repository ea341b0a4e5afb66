/*
 * Stand-in for the DXF library's document (Kabeja DXFDocument), which the registries here do not
 * serve: the HEADER variables, the layers with their entities, and the blocks.
 */
package dxf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DxfDocument {
    private final Header header = new Header();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();

    public Header getHeader() {
        return header;
    }

    public Iterator<Layer> getLayerIterator() {
        return layers.values().iterator();
    }

    public void addLayer(String name, Layer layer) {
        layers.put(name, layer);
    }

    /** The named layer; one the LAYER table lacks is added, visible and not frozen. */
    public Layer getLayer(String name) {
        Layer layer = layers.get(name);
        if (layer == null) {
            layer = new Layer(true, false);
            layers.put(name, layer);
        }
        return layer;
    }

    public Block getBlockByName(String name) {
        return blocks.get(name);
    }

    public void addBlock(String name, Block block) {
        blocks.put(name, block);
    }

    /** HEADER variables by name ("$INSUNITS"); null for a variable the file lacks. */
    public static class Header extends HashMap<String, Variable> {
        public Variable getVariable(String name) {
            return get(name);
        }
    }

    /** One HEADER variable's values by group code ("70"). */
    public static class Variable extends HashMap<String, String> {
        public int getIntegerValue(String code) {
            return Integer.parseInt(get(code));
        }
    }
}
