/*
 * Converts a DXF drawing read from a stream into one G-code string for a laser cutter. convert()
 * parses the stream, writes G90 and a unit code taken from the $INSUNITS header, then walks every
 * visible, unfrozen layer and hands each entity to entityToGCode. entityToGCode dispatches on the
 * entity's type string to a static converter per geometry kind, and recurses into hatch boundary
 * edges and into the blocks that INSERT entities name. Each converter that produces output starts
 * with a rapid G00 to its first point, switches the laser on with M03, cuts, and ends with M05, so
 * their outputs can be concatenated. The static inches flag is set by convert and read by the
 * polyline and spline converters, so calling them before convert uses whatever units the last
 * parse, or the initial value, left behind.
 */
package gcode;

import dxf.PolylineEntity;
import dxf.Block;
import dxf.CircleEntity;
import dxf.DxfDocument;
import dxf.SplineEntity;
import dxf.TraceEntity;
import dxf.HatchEntity;
import dxf.InsertEntity;
import dxf.Layer;
import dxf.LineEntity;
import dxf.LwPolyline;
import dxf.MTextEntity;
import dxf.DxfEntity;
import dxf.PointEntity;
import dxf.ArcEntity;
import dxf.SolidEntity;
import dxf.TextEntity;
import dxf.Vertex;
import dxf.EllipseEntity;

import android.util.Log;

import dxfhelpers.HatchBoundary;
import dxfhelpers.SplineControlPoint;
import dxfhelpers.SplineSampler;
import dxfhelpers.Point;
import dxfhelpers.Vector3D;

import com.dalranix.gofabcnc.Global;

import dxfparser.DxfReader;
import dxfparser.DxfReaderFactory;

import geometry.GeometryUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only the parser charset as instance state; all converters are static and communicate
 * through their returned strings plus the shared inches flag.
 */
public class DxfToGCode {

    /**
     * Written only by convert(), from the drawing's $INSUNITS header (millimetres when it cannot be
     * read), and read by polylineToGCode and splineToGCode to size the laser spot. It is static, so
     * it is shared by all instances and keeps the value from the last header that was read.
     */
    private static boolean inches = true;

    /**
     * Cuts the arc counterclockwise with G03, matching the DXF convention that an ARC runs
     * counterclockwise from its start angle to its end angle.
     */
    public static String arcToGCode(ArcEntity arc) {

        StringBuilder builder = new StringBuilder();

        Point start = arc.getStartPoint();
        Point end = arc.getEndPoint();
        Point mid = arc.getCenterPoint();

        // center of arc
        double centerX = mid.getX();
        double centerY = mid.getY();

        double I = centerX - start.getX();
        double J = centerY - start.getY();


        // Rapid move with the laser still off, so nothing is cut on the way to the start point.
        builder.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", start.getX(), start.getY()));
        builder.append("G01 M03\n");

        builder.append("G03 X" + String.format(Locale.ROOT, "%.4f", end.getX()) +
                       " Y" + String.format(Locale.ROOT, "%.4f", end.getY()) +
                       " I" + String.format(Locale.ROOT, "%.4f", I) +
                       " J" + String.format(Locale.ROOT, "%.4f", J) + "\n");

        builder.append("G01 M05\n");


        return builder.toString();
    }

    /**
     * The charset is passed to the DXF reader in convert() when the stream is decoded.
     */
    public DxfToGCode() {
        charset = "UTF-8";
    }

    // ---------------------------------------------------------------------
    // Calculates the center of the circle through three points.
    public static Point circleCenter(Point p1, Point p2, Point p3) {
        // Finds the intersection of the perpendicular bisectors of chords p1p2 and p2p3 from their
        // slopes ma and mb.
        double x1 = p1.getX(), y1 = p1.getY();
        double x2 = p2.getX(), y2 = p2.getY();
        double x3 = p3.getX(), y3 = p3.getY();

        Point center = new Point();

        // A vertical chord (equal x) makes a slope infinite, and collinear points make mb - ma
        // zero; these produce infinite or NaN doubles here rather than an exception.
        double ma = (y2 - y1) / (x2 - x1);
        double mb = (y3 - y2) / (x3 - x2);

        // Worked example: p1 (1,0), p2 (0,1), p3 (-1,0) give ma = -1 and mb = 1, so cx = (0 + 1 -
        // 1) / 4 = 0.
        double cx = (ma * mb * (y1 - y3) + mb * (x1 + x2) - ma * (x2 + x3)) / (2 * (mb - ma));
        // Continuing the example, cy = -(1/-1)(0 - 0.5) + 0.5 = 0, so the centre is (0,0). A
        // horizontal first chord (ma = 0) makes this term infinite.
        double cy = -(1 / ma) * (cx - (x1 + x2) / 2) + (y1 + y2) / 2;

        try {
            center.setX(cx);
            center.setY(cy);
        } catch (Exception e) {
            Log.e("KabejaWrapper", "calculateCircleCenter: " + e.getMessage());
        }
        return center;
    }

    // ---------------------------------------------------------------------
    public static double distance(Point p1, Point p2) {
        // Planar Euclidean distance; any Z coordinate is ignored.
        double x1 = p1.getX(), y1 = p1.getY();
        double x2 = p2.getX(), y2 = p2.getY();
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    // ---------------------------------------------------------------------
    public static String circleToGCode(CircleEntity circle) {
        // Cuts the full circle as one clockwise G02 that starts and ends at the top point (cX, cY
        // + radius).
        StringBuilder builder = new StringBuilder();

        try {
            Point center = circle.getCenterPoint();
            double cX = center.getX();
            double cY = center.getY();
            // Any exception while reading the entity is logged below, and the text appended before
            // the failure is returned.
            double radius = circle.getRadius();

            // Move to start point.
            builder.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", cX, cY + radius));
            builder.append("G01 M03\n");
            // Circle arc command
            builder.append(String.format(Locale.ROOT, "G02 X%.4f Y%.4f I%.4f J%.4f\n", cX, cY + radius, 0.0000, -radius));
            builder.append("G01 M05\n");

        } catch (Exception e) {
            Log.e("KabejaWrapper", "circleToGCode: \n\n" + e.getLocalizedMessage());
        }

        return builder.toString();
    }

    private static void appendBulgeArc(LwPolyline polyline, StringBuilder builder, Vertex v1, Vertex v2) {
        double d = GeometryUtils.distance(v1.getPoint(), v2.getPoint()); // distance
        // d is the chord length; the radius comes from the polyline's bulge-to-radius helper.
        double r = polyline.getRadius(v1.getBulge(), d); // radius

        Vector3D v = GeometryUtils.getVector(v1.getPoint(), v2.getPoint());
        Vector3D vn = GeometryUtils.normalize(v); // normalized
        GeometryUtils.offsetPoint(v1.getPoint(), vn, d / 2.0);
        // normal
        Vector3D normal = GeometryUtils.crossProduct(polyline.getExtrusion().getNormal(), vn);
        normal = GeometryUtils.normalize(normal);

        // calculate center
        double n = Math.sqrt(Math.pow(r, 2) - Math.pow(d / 2.0, 2));
        double a = 0.0;
        // a is the angle of the chord's perpendicular measured from the X axis, ignoring signs;
        // for a vertical chord (dX = 0) it stays 0, so the perpendicular is taken along X.
        if (v2.getX() - v1.getX() != 0)
            a = (Math.PI / 2.0 - Math.abs(Math.atan((v2.getY() - v1.getY()) / (v2.getX() - v1.getX()))));
        // XC and YC start as the unsigned midpoint-to-centre offset; the branches below choose
        // signs by bulge sign and chord quadrant and add the half-chord aX and aY so the result is
        // measured from v1.
        double XC = (n * Math.cos(a));
        double YC = (n * Math.sin(a));

        // move to center

        double dX = v2.getX() - v1.getX();  // delta x
        double aX = Math.abs(dX) / 2.0;
        double dY = v2.getY() - v1.getY();  // delta y
        double aY = Math.abs(dY) / 2.0;

        // Worked example: v1 (0,0), v2 (2,0), bulge 1; if the radius comes back as 1, then n = 0
        // and a = π/2, and the dX ≥ 0, dY ≥ 0 branch gives XC = -(0 - 1) = 1 and YC = 0, which
        // puts the centre at (1,0).
        if (v1.getBulge() > 0) {
            if (dX < 0) {
                if (dY < 0) {
                    XC = XC - aX;
                    YC = -(YC + aY);
                } else {
                    XC = -(XC + aX);
                    YC = -(YC - aY);
                }
            } else {
                if (dY < 0) {
                    XC = XC + aX;
                    YC = YC - aY;
                } else {
                    XC = -(XC - aX);
                    YC = YC + aY;
                }
            }
        } else {
            if (dX < 0) {
                if (dY < 0) {
                    XC = -(XC + aX);
                    YC = YC - aY;
                } else {
                    XC = XC - aX;
                    YC = YC + aY;
                }
            } else {
                if (dY < 0) {
                    XC = -(XC - aX);
                    YC = -(YC + aY);
                } else {
                    XC = XC + aX;
                    YC = -(YC - aY);
                }
            }
        }

        String bulgeArc;
        // A positive bulge turns counterclockwise from v1 to v2, so it becomes G03; a negative
        // bulge becomes G02.
        if (v1.getBulge() > 0)
            bulgeArc = String.format(Locale.ROOT, "G03 X%.4f Y%.4f I%.4f J%.4f\n", v2.getX(), v2.getY(), XC, YC);
        else
            bulgeArc = String.format(Locale.ROOT, "G02 X%.4f Y%.4f I%.4f J%.4f\n", v2.getX(), v2.getY(), XC, YC);


        builder.append(bulgeArc);
    }

    // ---------------------------------------------------------------------
    public static String entityToGCode(DxfEntity entity) {
        // Starts each top-level conversion with an empty set of block names that are currently
        // being expanded.
        return entityToGCode(entity, new HashSet<String>());
    }

    /**
     * Casts assume that the type string matches the entity class. Types without a converter are
     * only logged and add nothing to the output.
     */
    private static String entityToGCode(DxfEntity entity, Set<String> openBlocks) {
        StringBuilder builder = new StringBuilder();

        switch (entity.getType()) {
            case "ARC":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - ARC");
                ArcEntity arc = (ArcEntity) entity;
                builder.append(arcToGCode(arc));
                break;

            case "CIRCLE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - CIRCLE");
                CircleEntity circle = (CircleEntity) entity;
                builder.append(circleToGCode(circle));
                break;

            case "ELLIPSE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - ELLIPSE");
                EllipseEntity ellipse = (EllipseEntity) entity;
                // The ellipse is always approximated by 12 circular arcs, regardless of its size.
                int segments = 12; // Number of segments to use for sampling
                builder.append(ellipseToGCode(ellipse, segments));
                break;

            case "HATCH":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - HATCH");
                HatchEntity hatch = (HatchEntity) entity;
                // Every boundary edge is converted as a separate entity, so each edge gets its own
                // laser-on and laser-off; the hatch fill is not cut.
                Iterator<HatchBoundary> hatchBoundaryIterator = hatch.getBoundaryLoopIterator();
                while (hatchBoundaryIterator.hasNext()) {
                    Log.e("KabejaWrapper", "dxfEntityToGCode: - - - BOUNDARY");
                    HatchBoundary hbound = hatchBoundaryIterator.next();
                    Iterator<DxfEntity> hatchEdgesIterator = hbound.getEdgeIterator();

                    while (hatchEdgesIterator.hasNext()) {
                        Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - EDGE");
                        builder.append(entityToGCode(hatchEdgesIterator.next(), openBlocks));
                    }

                }
                break;

            case "LINE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - LINE");
                LineEntity line = (LineEntity) entity;
                builder.append(lineToGCode(line));
                break;

            case "LWPOLYLINE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - LWPOLYLINE");
                LwPolyline lwPolyline = (LwPolyline) entity;
                builder.append(lwPolylineToGCode(lwPolyline));
                break;

            case "POINT":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - POINT");
                PointEntity point = (PointEntity) entity;
                builder.append(pointToGCode(point));
                break;

            case "POLYLINE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - POLYLINE");
                PolylineEntity polyline = (PolylineEntity) entity;
                builder.append(polylineToGCode(polyline));
                break;

            case "SOLID":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - SOLID");
                SolidEntity solid = (SolidEntity) entity;
                builder.append(solidToGCode(solid));
                break;

            case "SPLINE":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - - - SPLINE");
                SplineEntity spline = (SplineEntity) entity;

                // Looks up the first control point; the result is not used further.
                Iterator scpIter = spline.getSplinePointIterator();
                SplineControlPoint firstControlPoint = null;
                while (scpIter.hasNext()) {
                    SplineControlPoint scp = (SplineControlPoint) scpIter.next();
                    if (scp.isControlPoint() && firstControlPoint == null) {
                        firstControlPoint = scp;
                    }
                }

                builder.append(splineToGCode(spline));
                break;

            // TEXT, TRACE and MTEXT are recognised but produce no G-code, only a log line.
            case "TEXT":
                TextEntity toe = (TextEntity) entity;
                Log.e("KabejaWrapper", "dxfEntityToGCode: !!!!!!!!!!   COULD NOT FIND CONVERTER FOR " + entity.getType() + "!!!!!!!!!!!!!!!!!!");
                break;

            case "TRACE":
                TraceEntity trace = (TraceEntity) entity;
                Log.e("KabejaWrapper", "dxfEntityToGCode: !!!!!!!!!!   COULD NOT FIND CONVERTER FOR " + entity.getType() + "!!!!!!!!!!!!!!!!!!");
                break;

            case "INSERT":
                Log.e("KabejaWrapper", "dxfEntityToGCode: - - INSERT GROUP");
                InsertEntity insert = (InsertEntity) entity;
                // The block is looked up by name in the document that owns the insert; if it is
                // absent, nothing is emitted and nothing is logged.
                Block theBlock = insert.getDocument().getBlockByName(insert.getBlockName());

                StringBuilder blockBuilder = new StringBuilder();
                String blockName = insert.getBlockName();
                // add() returns false when the name is already in the set, meaning this block is
                // already being expanded higher up the recursion. A block that inserts itself,
                // directly or through another block, is therefore cut once instead of recursing
                // without end.
                if (theBlock != null && openBlocks.add(blockName)) {
                    Iterator itBlock = theBlock.getEntityIterator();
                    while (itBlock.hasNext()) {
                        Log.e("KabejaWrapper", "dxfEntityToGCode: - - - BLOCK");
                        DxfEntity e = (DxfEntity) itBlock.next();
                        blockBuilder.append(entityToGCode(e, openBlocks));
                    }
                    // Removing the name after expansion lets the same block be inserted again
                    // elsewhere, for example by two sibling INSERTs.
                    openBlocks.remove(blockName);
                } else if (theBlock != null) {
                    Log.e("KabejaWrapper", "dxfEntityToGCode: block " + blockName + " references itself, skipped");
                }
                builder.append(blockBuilder);
                // Insert is a reference to a block, so convert the block.
                break;

            case "MTEXT":
                MTextEntity mText = (MTextEntity) entity;

                Log.e("KabejaWrapper", "dxfEntityToGCode: !!!!!!!!!!   COULD NOT FIND CONVERTER FOR " + entity.getType() + "!!!!!!!!!!!!!!!!!!");
                break;
            default:
                Log.e("KabejaWrapper", "dxfEntityToGCode: !!!!!!!!!!   COULD NOT FIND CONVERTER FOR " + entity.getType() + "!!!!!!!!!!!!!!!!!!");

        }

        return builder.toString();
    }

    // ---------------------------------------------------------------------
    // Sample the designated number of segments around the ellipse.
    // ---------------------------------------------------------------------
    public static String ellipseToGCode(EllipseEntity ellipse, int numSegments) {
        // Splits the parameter range into numSegments equal steps and approximates each step by
        // the circular arc through its start, its parameter midpoint and its end.
        StringBuilder gCode = new StringBuilder();

        ellipse.getCenterPoint();
        // For a full ellipse from 0 to 2π with 12 segments, dTheta = π/6 ≈ 0.5236.
        double dTheta = (ellipse.getEndParameter() - ellipse.getStartParameter()) / numSegments;
        double x, y, x0, y0;

        Point start = ellipse.getPointAt(ellipse.getStartParameter());
        x0 = start.getX();
        y0 = start.getY();

        gCode.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", x0, y0));

        gCode.append(String.format(Locale.ROOT, "M03\n"));

        // Each segment is an arc through the previous point, the mid point and the next point.
        Point p1 = start, p2, pc;
        for (int i = 1; i <= numSegments; i++) {
            double theta = ellipse.getStartParameter() + i * dTheta;

            Point p3 = ellipse.getPointAt(theta);
            p2 = ellipse.getPointAt(theta - dTheta / 2);
            // The centre comes from the three-point helper, so its degenerate cases (a vertical or
            // horizontal chord, collinear points) carry over to this arc.
            pc = circleCenter(p1, p2, p3);
            double rad = distance(p1, pc);

            x = p3.getX();
            y = p3.getY();

            gCode.append(String.format(Locale.ROOT, "G03 X%.4f Y%.4f I%.3f J%.4f", x, y, pc.getX() - x0, pc.getY() - y0));
            gCode.append("\n");

            // Carries the end point forward so the next arc's I/J offsets and its three-point fit
            // start from the current tool position.
            x0 = x;
            y0 = y;
            p1 = p3;
        }

        gCode.append("M05\n");
        return gCode.toString();
    }

    // ---------------------------------------------------------------------
    public static String lineToGCode(LineEntity line) {
        StringBuilder builder = new StringBuilder();

        builder.append("G00" + " X" + String.format(Locale.ROOT, "%.4f", line.getStartPoint().getX()) + " Y" + String.format(Locale.ROOT, "%.4f", line.getStartPoint().getY()) + "\n");  // Move to position.
        builder.append("G01 M03\n");


        builder.append("G01" + " X" + String.format(Locale.ROOT, "%.4f", line.getEndPoint().getX()) + " Y" + String.format(Locale.ROOT, "%.4f", line.getEndPoint().getY()) + "\n"); // Laser Cut until target

        builder.append("G01 M05\n"); // Laser off.

        return builder.toString();
    }

    // ---------------------------------------------------------------------
    public static String lwPolylineToGCode(LwPolyline polyline) {
        // Straight segments are written as G01 moves; bulged segments are delegated to
        // appendBulgeArc.
        StringBuilder pline = new StringBuilder();

        // With fewer than two vertices no move or M03 is written and the loop below does not run,
        // yet M05 is still appended.
        if (polyline.getVertexCount() > 1) {
            pline.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", (polyline.getVertex(0).getX()), (polyline.getVertex(0).getY())));
            pline.append("G01 M03\n");
        }
        for (int i = 0; i < polyline.getVertexCount() - 1; i++) {
            Vertex v1 = polyline.getVertex(i);
            Vertex v2 = polyline.getVertex(i + 1);
            // As in DXF, the bulge stored on a segment's first vertex describes that segment, so a
            // zero bulge on v1 means a straight cut to v2.
            if (v1.getBulge() == 0) {
                pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (v2.getX()), (v2.getY())));
                continue;
            }

            appendBulgeArc(polyline, pline, v1, v2);
        }

        // Here we need to now connect back to the original starting point if polyline is closed.
        // since polyline is a closed polygon it may have a bulge in it.
        if (polyline.isClosed()) {
            // The closing segment uses the last vertex's bulge, because that vertex starts the
            // segment back to vertex 0.
            Vertex vL = polyline.getVertex(polyline.getVertexCount() - 1);   // last point
            if (vL.getBulge() == 0) {
                pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (polyline.getVertex(0).getX()), (polyline.getVertex(0).getY())));
            } else {
                appendBulgeArc(polyline, pline, polyline.getVertex(polyline.getVertexCount() - 1), polyline.getVertex(0));
            }

        }

        pline.append("G01 M05\n"); // Laser off.
        return pline.toString();
    }
    // ---------------------------------------------------------------------

    public static String pointToGCode(PointEntity point) {
        // Turns a point into a short 0.05-unit horizontal cut ending on the point.
        StringBuilder builder = new StringBuilder();

        String beginCut = "G01 M03";

        // Coordinates here use Java's default double formatting rather than Locale.ROOT "%.4f", so
        // 1.0 prints as "1.0" and very small or large values may appear in E notation.
        builder.append("G00" + " X" + (point.getX() - 0.05) + " Y" + (point.getY()) + "\n");  // Move a tad before the cut.
        builder.append(beginCut + "\n");
        builder.append("G01" + " X" + point.getX() + " Y" + point.getY() + "\n");  // Cut onto the point.
        builder.append(("G01 M05\n")); // Laser off.

        return builder.toString();
    }

    // ---------------------------------------------------------------------
    public static String polylineToGCode(PolylineEntity polyline) {
        // Plain vertices become single G01 moves. Curve-fit and spline vertices are subdivided
        // into runs of short segments, and polyface face records are traced corner to corner.
        StringBuilder pline = new StringBuilder();

        double laserSpot;
        // Global.laserSpotSize is used as-is for inch drawings and multiplied by 25.4 for
        // millimetre drawings; for example, 0.01 becomes 0.254.
        if (inches) {
            laserSpot = Global.laserSpotSize;
        } else {
            laserSpot = Global.laserSpotSize * 25.4;
        }

        // There is roughly one segment per laser spot along the whole length, with a minimum of 3.
        // For a length of 1.0 mm and a spot of 0.254 mm, ceil(3.94) gives 4. The count is used
        // only for curve-fit and spline vertices.
        int segments = (int) Math.ceil(polyline.getLength() / laserSpot);

        if (segments < 3) {
            segments = 3;
        }

        polyline.getVertex(0);
        polyline.getVertex(polyline.getVertexCount() - 1);

        // Only the first emitted point becomes a G00 followed by M03; every later point is a G01,
        // so the whole polyline is cut in one laser-on pass.
        boolean firstLine = true;
        for (int i1 = 0; i1 < polyline.getVertexCount(); i1++) {
            Vertex v1 = polyline.getVertex(i1);

            // build segments as a polyline
            if (!v1.isCurveFitVertex() && !v1.isSplineVertex()) {
                // Only face records produce moves; they index other vertices, whose corners c0..c3
                // are traced in order. A null c3 means a three-sided face. Polyface vertices that
                // are not face records emit nothing.
                if (v1.isPolyFaceVertex()) {
                    if (v1.isFaceRecord()) {
                        PointEntity c0 = polyline.getFaceVertex(v1.getFaceIndex0());
                        PointEntity c1 = polyline.getFaceVertex(v1.getFaceIndex1());
                        PointEntity c2 = polyline.getFaceVertex(v1.getFaceIndex2());
                        PointEntity c3 = polyline.getFaceVertex(v1.getFaceIndex3());

                        if (firstLine) {
                            pline.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", c0.getX(), c0.getY()));
                            pline.append("G01 M03\n"); // laser on
                            firstLine = false;
                        } else {
                            pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", c0.getX(), c0.getY()));
                        }

                        pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", c1.getX(), c1.getY()));
                        pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", c2.getX(), c2.getY()));
                        if (c3 != null) {
                            pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", c3.getX(), c3.getY()));
                        }
                    }
                } else {
                    if (firstLine) {
                        pline.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", v1.getX(), v1.getY()));
                        pline.append("G01 M03\n"); // laser on
                        firstLine = false;
                    } else {
                        pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", v1.getX(), v1.getY()));
                    }
                }
            } else {
                // On a closed polyline the modulo wraps the last vertex back to vertex 0; on an
                // open one the last vertex pairs with itself. The loop emits segments + 1
                // points, including both ends.
                PointEntity v2 = (i1 + 1 < polyline.getVertexCount() || polyline.isClosed())
                        ? polyline.getVertex((i1 + 1) % polyline.getVertexCount()) : v1;

                // create line segments across the laser spot.
                for (int i = 0; i <= segments; i++) {
                    // t steps evenly from 0 to 1; with segments = 4 it takes the values 0, 0.25,
                    // 0.5, 0.75 and 1. Because the next vertex starts again at t = 0, the shared
                    // point is written twice.
                    double t = (double) i / segments;
                    double x = (1 - t) * v1.getX() + t * v2.getX();
                    double y = (1 - t) * v1.getY() + t * v2.getY();

                    if (firstLine) {
                        pline.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", x, y));
                        pline.append("G01 M03\n"); // laser on
                        firstLine = false;
                    } else {
                        pline.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", x, y));
                    }
                }
            }
        }

        // Here we need to now connect back to the original starting point if polyline is closed.
        PointEntity p0 = polyline.getVertex(0);
        // A closed polyline ends with a cut back to vertex 0.
        if (polyline.isClosed()) {
            pline.append(String.format(Locale.ROOT, "G01 X%.3f Y%.3f\n", (p0.getX()), (p0.getY())));
        }

        pline.append("G01 M05\n"); // Laser off.
        return pline.toString();
    }
    // ---------------------------------------------------------------------

    public static String solidToGCode(SolidEntity solid) {
        // Traces the outline as points 1, 2, 4, 3 because DXF stores a SOLID's third and fourth
        // corners in crossed order. Equal third and fourth points mark a triangle, so point 4 is
        // skipped.
        StringBuilder builder = new StringBuilder();

        builder.append(String.format(Locale.ROOT, "G00 X%.4f Y%.4f\n", (solid.getPoint1().getX()), (solid.getPoint1().getY()))); // Move to point1
        builder.append("G01 M03\n"); // laser on
        builder.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (solid.getPoint2().getX()), (solid.getPoint2().getY()))); // Move to point2
        if (!solid.getPoint3().equals(solid.getPoint4())) {
            builder.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (solid.getPoint4().getX()), (solid.getPoint4().getY()))); // Move to point4
        }
        builder.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (solid.getPoint3().getX()), (solid.getPoint3().getY()))); // Move to point3
        builder.append(String.format(Locale.ROOT, "G01 X%.4f Y%.4f\n", (solid.getPoint1().getX()), (solid.getPoint1().getY()))); // Move back to point1
        builder.append("G01 M05\n"); // Laser off.

        return builder.toString();
    }

    // ---------------------------------------------------------------------
    public static String splineToGCode(SplineEntity spline) {
        // Samples the spline into a polyline and converts it through polylineToGCode, so the same
        // spot-size scaling and output structure apply.
        double laserSpot;
        if (inches) {
            laserSpot = Global.laserSpotSize;
        } else {
            laserSpot = Global.laserSpotSize * 25.4;
        }

        int degree = spline.getDegree();

        spline.getLength();

        double spotSize = laserSpot;
        int deg = degree;

        // Non-positive spot sizes or degrees are replaced by 1, keeping the divisor below
        // positive.
        if (spotSize <= 0) spotSize = 1;
        if (deg <= 0) deg = 1;

        // There is about one sample per spot size times degree along the curve, clamped to between
        // 1 and 50. For example, a length of 10 mm, a spot of 0.254 mm and degree 3 give ceil(10 /
        // 0.762) = 14 samples.
        int samples = (int) Math.ceil(spline.getLength() / (spotSize * deg));

        if (samples < 1) {
            samples = 1;
        }
        // Cap at 50.
        if (samples > 50) {
            samples = 50;
        }

        return polylineToGCode(SplineSampler.toPolyline(spline, samples));
    }

    // ---------------------------------------------------------------------
    final String charset;

    // ---------------------------------------------------------------------
    public String convert(InputStream file) {
        // G90 comes first so that every X/Y the converters write is read as an absolute
        // coordinate.
        StringBuilder builder = new StringBuilder();

        builder.append("G90\n");

        try {
            DxfDocument dxfParser;

            DxfReader dxfReader = DxfReaderFactory.createDefaultReader();
            dxfReader.parse(file, charset);
            dxfParser = dxfReader.getDocument();

            // Set final dxf unit to inches or millimeters.
            try {
                // In DXF, an $INSUNITS value of 4 means millimetres and gives G21. Every other
                // value, including 1 (inches) and 0 (unitless), gives G20 and inch spot sizing.
                if (dxfParser.getHeader().getVariable("$INSUNITS").getIntegerValue("70") == 4) {
                    builder.append("G21\n");
                    inches = false;
                } else {
                    builder.append("G20\n");
                    inches = true;
                }
            } catch (Exception e) {
                // If the header variable is missing or unreadable, the output falls back to
                // millimetres.
                Log.e("KabejaWrapper", "Could not get Header Variables for drawing units (default is MM)" + "\n" + e.getMessage());
                builder.append("G21\n"); // Use Millimeters
                inches = false;
            }

            Iterator layerIterator = dxfParser.getLayerIterator();

            // Loop through layers.
            while (layerIterator.hasNext()) {
                Layer layer = (Layer) layerIterator.next();

                // Hidden or frozen layers contribute nothing.
                if (layer.isVisible() && !layer.isFrozen()) {
                    // Entities are gathered type group by type group, so within a layer the output
                    // is ordered by entity type rather than by position in the file.
                    List theList = new ArrayList();

                    Iterator groupsIterator = layer.getEntityTypeIterator();

                    while (groupsIterator.hasNext()) {
                        List theEntities = layer.getEntitiesByType((String) groupsIterator.next());

                        if (theEntities != null) {
                            theList.addAll(theEntities);
                        }
                    }

                    Iterator itEntity = theList.iterator();

                    while (itEntity.hasNext()) {
                        DxfEntity entity = (DxfEntity) itEntity.next();
                        builder.append(entityToGCode(entity));
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, including a parse error, is logged and rethrown unchecked; the partly
            // built G-code is discarded.
            Log.e("TAG", "parseDXFFile: " + ex.getMessage());
            throw new RuntimeException(ex);
        }

        return builder.toString();
    }
}
