/*
 * Stand-in for the DXF library's vector type (Kabeja Vector), which the registries here do not
 * serve: a direction in space (an extrusion normal, a chord direction).
 */
package dxfhelpers;

public class Vector3D {
    private final double x;
    private final double y;
    private final double z;

    public Vector3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
