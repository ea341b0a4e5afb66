package app.cutting;

import java.util.Locale;

/**
 * A built-in test shape: its type, its G-code program and its two icons. Each setter rewrites the
 * program in the form ShapeAdapter starts with; sizes are in inches.
 */
public class Shape {
    public String type;
    public String gcode;
    public int icon;
    public int selectedIcon;
    public boolean selected;

    public Shape(String type, String gcode, int icon, int selectedIcon) {
        this.type = type;
        this.gcode = gcode;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    // Four clockwise quarter arcs around the origin, starting at (-radius, 0).
    public void setRadius(double radius) {
        gcode = "G20\nG90\n" + "G00 X" + format(-radius) + "\nG01 M03\n"
                + "G02 X0.0 Y" + format(radius) + " I" + format(radius) + " J0.0\n"
                + "G02 X" + format(radius) + " Y0.0 I0.0 J" + format(-radius) + "\n"
                + "G02 X0.0 Y" + format(-radius) + " I" + format(-radius) + " J0.0\n"
                + "G02 X" + format(-radius) + " Y0.0 I0.0 J" + format(radius) + "\n"
                + "G01 M05\n";
    }

    public void setSide(double side) {
        setSize(side, side);
    }

    // length runs along X, width along Y.
    public void setSize(double length, double width) {
        outline(length, 0, length, width, 0, width);
    }

    // side1 runs along X; side2 leaves the origin at angle degrees from it.
    public void setTriangle(double side1, double side2, double angle) {
        double radians = Math.toRadians(angle);
        outline(side1, 0, side2 * Math.cos(radians), side2 * Math.sin(radians));
    }

    // A Z-plunged line in millimetres; direction 0 right (+X), 1 up (+Y), 2 left, 3 down.
    public void setLine(double length, int direction) {
        double startX = .017668;
        double startY = -.096363;
        double mm = length * 25.4;
        double endX = startX + (direction == 0 ? mm : direction == 2 ? -mm : 0);
        double endY = startY + (direction == 1 ? mm : direction == 3 ? -mm : 0);
        gcode = "G21\nG90\n" + "G00 X" + format(startX) + " Y" + format(startY) + "\n"
                + "G01 Z-25.400000\n"
                + "G01 X" + format(endX) + " Y" + format(endY) + "\n"
                + "G01 Z25.400000\n";
    }

    // Cuts from the origin through the given corners and back to the origin.
    private void outline(double... corners) {
        StringBuilder sb = new StringBuilder("G20\nG90\nG01 M03\n");
        for (int i = 0; i < corners.length; i += 2) {
            sb.append("G01 X").append(format(corners[i])).append(" Y").append(format(corners[i + 1])).append("\n");
        }
        sb.append("G01 X0.00 Y0.00\nG01 M05\n");
        gcode = sb.toString();
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.6f", value);
    }
}
