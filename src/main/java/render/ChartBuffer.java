/*
 * Base for chart renderers: a fixed-size float array written from position, with X and Y scale
 * factors that start at 1. reset only rewinds position and leaves the old values in place.
 */
package render;

public abstract class ChartBuffer<T> {
    public final float[] vertices;
    protected int drawCount;
    protected int position;  // Current write position in buffer
    protected float scaleX;
    protected float scaleY;
    protected int vertexCount;

    public ChartBuffer(int size) {
        scaleX = 1.0f;
        scaleY = 1.0f;
        drawCount = 0;
        vertexCount = 0;
        position = 0;
        vertices = new float[size];
    }

    public void reset() {
        position = 0;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public int getCapacity() {
        return vertices.length;
    }
}
