package app.cutting;

import java.util.UUID;

/**
 * Transform of one cut object kept on the undo and redo stacks; saved tells whether the file was
 * saved at that point.
 */
public class UndoState {
    public UUID objectId;
    public Vector3 position;
    public double scale;
    public double rotation;
    public boolean saved;

    public UndoState(UUID objectId, Vector3 position, double scale, double rotation) {
        this.objectId = objectId;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
    }
}
