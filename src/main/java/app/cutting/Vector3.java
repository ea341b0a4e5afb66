/*
 * Holds three double coordinates as public fields and offers in-place arithmetic (add, subtract,
 * scale, cross, per-axis min and max) next to queries that return new values (dot, length,
 * distances) and JSON conversion. The aliases plus, sub, minus and mul only delegate, so all
 * arithmetic ends in add or set. Static distance works on a copy, so neither argument changes.
 */
package app.cutting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable 3D point or direction. The mutators change this vector in place.
 */
public class Vector3 {
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    /**
     * Copies the three values, so later changes to either vector leave the other alone.
     */
    public Vector3(Vector3 copy) {
        set(copy);
    }

    public Vector3(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void add(Vector3 v) {
        add(v.x, v.y, v.z);
    }

    public void add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public void plus(Vector3 v) {
        add(v);
    }

    public void subtract(Vector3 v) {
        // Adds the negated coordinates of v; v itself is not changed.
        add(-v.x, -v.y, -v.z);
    }

    public void sub(Vector3 v) {
        subtract(v);
    }

    public void minus(Vector3 v) {
        subtract(v);
    }

    public void scale(double factor) {
        set(x * factor, y * factor, z * factor);
    }

    public void mul(double factor) {
        scale(factor);
    }

    // Replaces this vector with this × v.
    public void cross(Vector3 v) {
        set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    // Keeps the smaller coordinate of each axis.
    public void min(Vector3 v) {
        set(Math.min(x, v.x), Math.min(y, v.y), Math.min(z, v.z));
    }

    /**
     * Keeps the larger coordinate of each axis, the counterpart of min.
     */
    public void max(Vector3 v) {
        set(Math.max(x, v.x), Math.max(y, v.y), Math.max(z, v.z));
    }

    public double dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public double length() {
        // Square root of the dot product with itself; for example (3, 4, 0) gives 5.
        return Math.sqrt(dot(this));
    }

    // Makes this vector unit length and returns the length it had; a zero vector stays zero.
    public double normalize() {
        double length = length();
        if (length != 0) {
            // For (3, 4, 0) this scales by 0.2 to (0.6, 0.8, 0) and returns 5. Without the zero
            // check, 1 / 0 gives Infinity and 0 × Infinity fills the vector with NaN.
            scale(1 / length);
        }
        return length;
    }

    // True when no coordinate differs by tolerance or more.
    public boolean isNear(Vector3 v, double tolerance) {
        // Each axis is checked on its own with a strict bound, so the test forms a box rather than
        // a sphere around v.
        return Math.abs(x - v.x) < tolerance && Math.abs(y - v.y) < tolerance && Math.abs(z - v.z) < tolerance;
    }

    public boolean isWithin(Vector3 v, double distance) {
        // Uses the full 3D distance and an inclusive bound, unlike isNear: (0, 0, 0) and (1, 1, 0)
        // pass isNear with tolerance 1.1, but their distance of about 1.414 fails isWithin(…,
        // 1.1).
        return distance(this, v) <= distance;
    }

    public static double distance(Vector3 a, Vector3 b) {
        // Works on a copy, so neither a nor b is changed.
        Vector3 d = new Vector3(a);
        d.subtract(b);
        return d.length();
    }

    // Distance in the XY plane; z is ignored.
    public static double planarDistance(Vector3 a, Vector3 b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    public JSONObject toJson() {
        JSONObject node = new JSONObject();
        // put rejects NaN and infinite values with a JSONException; the catch prints it and
        // returns the object with whatever keys were written before the failure.
        try {
            node.put("x", x);
            node.put("y", y);
            node.put("z", z);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return node;
    }

    // Missing coordinates read as 0.
    public static Vector3 fromJson(JSONObject node) {
        // optDouble also falls back to 0 when a value is present but not a number, so toJson
        // output reads back to the same vector.
        return new Vector3(node.optDouble("x", 0), node.optDouble("y", 0), node.optDouble("z", 0));
    }
}
