/*
 * Stand-in for the DXF library's layer (Kabeja DXFLayer), which the registries here do not serve:
 * its state from the LAYER table and the drawing's entities on it, grouped by type.
 */
package dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Layer {
    private final boolean visible;
    private final boolean frozen;
    private final Map<String, List<DxfEntity>> entitiesByType = new LinkedHashMap<>();

    public Layer(boolean visible, boolean frozen) {
        this.visible = visible;
        this.frozen = frozen;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void addEntity(DxfEntity entity) {
        List<DxfEntity> list = entitiesByType.get(entity.getType());
        if (list == null) {
            list = new ArrayList<>();
            entitiesByType.put(entity.getType(), list);
        }
        list.add(entity);
    }

    /** The entity types on this layer, in the order they first appear. */
    public Iterator<String> getEntityTypeIterator() {
        return entitiesByType.keySet().iterator();
    }

    /** The layer's entities of this type, or null when it has none. */
    public List<DxfEntity> getEntitiesByType(String type) {
        return entitiesByType.get(type);
    }
}
