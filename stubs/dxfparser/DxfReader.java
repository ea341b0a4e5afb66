/*
 * Stand-in for the DXF library's parser (Kabeja Parser and its section and entity handlers), which
 * the registries here do not serve. It reads an ASCII DXF file, a list of line pairs (group code,
 * value), into a DxfDocument: the HEADER variables, the LAYER table, the BLOCKS with their
 * entities, and the ENTITIES, each put on its layer (group 8). Entities it has no class for are
 * skipped.
 */
package dxfparser;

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
import dxf.EllipseEntity;
import dxf.Vertex;
import dxfhelpers.HatchBoundary;
import dxfhelpers.SplineControlPoint;
import dxfhelpers.Point;
import dxfhelpers.Vector3D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DxfReader {

    /** Group codes that belong to each HATCH edge type (72: 1 line, 2 arc, 3 ellipse, 4 spline). */
    private static final int[][] EDGE_CODES = {{}, {10, 20, 11, 21}, {10, 20, 40, 50, 51, 73},
            {10, 20, 11, 21, 40, 50, 51, 73}, {94, 73, 74, 95, 96, 40, 10, 20, 42, 97, 11, 21, 12, 22, 13, 23}};

    private DxfDocument document;
    private String section;
    private List<DxfEntity> blockEntities;
    private List<Vertex> polylineVertices;

    private static class Group {
        final int code;
        final String value;

        Group(int code, String value) {
            this.code = code;
            this.value = value;
        }
    }

    public DxfDocument getDocument() {
        return document;
    }

    /** Reads the whole stream; each record (a group 0 and the groups up to the next 0) is handled in turn. */
    public void parse(InputStream input, String charset) throws IOException {
        document = new DxfDocument();
        section = null;
        blockEntities = null;
        polylineVertices = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset));
        List<Group> record = new ArrayList<>();
        String code;
        String value;
        while ((code = reader.readLine()) != null && (value = reader.readLine()) != null) {
            Group group = new Group(Integer.parseInt(code.replace("\uFEFF", "").trim()), value.trim());
            if (group.code == 0 && !record.isEmpty()) {
                handle(record);
                record = new ArrayList<>();
            }
            if (group.code == 0 && group.value.equals("EOF")) {
                return;
            }
            record.add(group);
        }
        if (!record.isEmpty()) {
            handle(record);
        }
    }

    private void handle(List<Group> record) {
        String type = record.get(0).value;
        switch (type) {
            case "SECTION":
                section = string(record, 2, "");
                if (section.equals("HEADER")) {
                    readHeader(record);
                }
                return;
            case "ENDSEC":
                section = null;
                return;
            case "LAYER":
                // Layer table entry: a negative colour (62) turns the layer off, flag 1 (70) freezes it.
                document.addLayer(string(record, 2, "0"), new Layer(number(record, 62, 7) >= 0, ((int) number(record, 70, 0) & 1) != 0));
                return;
            case "BLOCK":
                blockEntities = new ArrayList<>();
                document.addBlock(string(record, 2, ""), new Block(blockEntities));
                return;
            case "ENDBLK":
                blockEntities = null;
                return;
            case "VERTEX":
                if (polylineVertices != null) {
                    polylineVertices.add(new Vertex(number(record, 10, 0), number(record, 20, 0), number(record, 42, 0),
                            (int) number(record, 70, 0), (int) number(record, 71, 0), (int) number(record, 72, 0),
                            (int) number(record, 73, 0), (int) number(record, 74, 0)));
                }
                return;
            case "SEQEND":
                polylineVertices = null;
                return;
        }
        DxfEntity entity = entity(type, record);
        if (entity == null) {
            return;
        }
        if ("BLOCKS".equals(section) && blockEntities != null) {
            blockEntities.add(entity);
        } else if ("ENTITIES".equals(section)) {
            document.getLayer(string(record, 8, "0")).addEntity(entity);
        }
    }

    /** Group 9 names a variable; the groups after it are its values by code. */
    private void readHeader(List<Group> record) {
        DxfDocument.Variable variable = null;
        for (Group group : record) {
            if (group.code == 9) {
                variable = new DxfDocument.Variable();
                document.getHeader().put(group.value, variable);
            } else if (variable != null) {
                variable.put(String.valueOf(group.code), group.value);
            }
        }
    }

    private DxfEntity entity(String type, List<Group> r) {
        switch (type) {
            case "LINE":
                return new LineEntity(point(r, 10), point(r, 11));
            case "ARC":
                return new ArcEntity(point(r, 10), number(r, 40, 0), number(r, 50, 0), number(r, 51, 0));
            case "CIRCLE":
                return new CircleEntity(point(r, 10), number(r, 40, 0));
            case "ELLIPSE":
                return new EllipseEntity(point(r, 10), point(r, 11), number(r, 40, 1), number(r, 41, 0), number(r, 42, 2 * Math.PI));
            case "POINT":
                return new PointEntity(point(r, 10));
            case "SOLID":
                return new SolidEntity(point(r, 10), point(r, 11), point(r, 12), string(r, 13, null) != null ? point(r, 13) : point(r, 12));
            case "LWPOLYLINE":
                return new LwPolyline(vertices(r), ((int) number(r, 70, 0) & 1) != 0,
                        new Vector3D(number(r, 210, 0), number(r, 220, 0), number(r, 230, 1)));
            case "POLYLINE":
                polylineVertices = new ArrayList<>();
                return new PolylineEntity(polylineVertices, ((int) number(r, 70, 0) & 1) != 0);
            case "SPLINE":
                return spline(r, (int) number(r, 71, 3), ((int) number(r, 70, 0) & 1) != 0, 41);
            case "HATCH":
                return hatch(r);
            case "INSERT":
                return new InsertEntity(document, string(r, 2, ""));
            case "TEXT":
                // TEXT, MTEXT and TRACE come back as entities with none of their groups read,
                // unlike Kabeja, whose text entities keep their string and insertion point.
                return new TextEntity();
            case "MTEXT":
                return new MTextEntity();
            case "TRACE":
                return new TraceEntity();
            default:
                return null;
        }
    }

    /** Polyline vertices in file order: 10 starts a vertex, 20 and 42 (bulge) complete it. */
    private static List<Vertex> vertices(List<Group> groups) {
        List<double[]> points = new ArrayList<>();
        for (Group group : groups) {
            if (group.code == 10) {
                points.add(new double[]{Double.parseDouble(group.value), 0, 0});
            } else if ((group.code == 20 || group.code == 42) && !points.isEmpty()) {
                points.get(points.size() - 1)[group.code == 20 ? 1 : 2] = Double.parseDouble(group.value);
            }
        }
        List<Vertex> vertices = new ArrayList<>();
        for (double[] p : points) {
            vertices.add(new Vertex(p[0], p[1], p[2], 0));
        }
        return vertices;
    }

    /** Control points (10/20) and fit points (11/21) in file order, knots (40), weights in control point order. */
    private static SplineEntity spline(List<Group> groups, int degree, boolean closed, int weightCode) {
        List<SplineControlPoint> points = new ArrayList<>();
        List<SplineControlPoint> control = new ArrayList<>();
        List<Double> knots = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        SplineControlPoint last = null;
        for (Group group : groups) {
            double value = group.code == 10 || group.code == 11 || group.code == 20 || group.code == 21
                    || group.code == 40 || group.code == weightCode ? Double.parseDouble(group.value) : 0;
            if (group.code == 10 || group.code == 11) {
                last = new SplineControlPoint(value, 0, group.code == 10);
                points.add(last);
                if (group.code == 10) {
                    control.add(last);
                }
            } else if ((group.code == 20 || group.code == 21) && last != null) {
                last.setY(value);
            } else if (group.code == 40) {
                knots.add(value);
            } else if (group.code == weightCode) {
                weights.add(value);
            }
        }
        for (int i = 0; i < weights.size() && i < control.size(); i++) {
            control.get(i).setWeight(weights.get(i));
        }
        double[] knotArray = new double[knots.size()];
        for (int i = 0; i < knotArray.length; i++) {
            knotArray[i] = knots.get(i);
        }
        return new SplineEntity(degree, closed, knotArray, points);
    }

    /**
     * Boundary paths: 91 gives their number, 92 starts each (flag 2: a polyline path with 73 closed,
     * 93 vertex count and the vertices; else 93 edges, each starting with its type in 72).
     */
    private static HatchEntity hatch(List<Group> r) {
        List<HatchBoundary> loops = new ArrayList<>();
        int at = indexOf(r, 91, 0);
        int paths = at < 0 ? 0 : (int) Double.parseDouble(r.get(at).value);
        for (int path = 0; path < paths && (at = indexOf(r, 92, at)) >= 0; path++) {
            List<DxfEntity> edges = new ArrayList<>();
            boolean polyline = ((int) Double.parseDouble(r.get(at).value) & 2) != 0;
            int closedAt = indexOf(r, 73, at);
            at = indexOf(r, 93, at) + 1;
            if (at == 0) {
                break;
            }
            int end = at;
            if (polyline) {
                while (end < r.size() && (r.get(end).code == 10 || r.get(end).code == 20 || r.get(end).code == 42)) {
                    end++;
                }
                edges.add(new LwPolyline(vertices(r.subList(at, end)), closedAt >= 0 && closedAt < at && !r.get(closedAt).value.equals("0"),
                        new Vector3D(0, 0, 1)));
            }
            while (!polyline && end < r.size() && r.get(end).code == 72) {
                int type = (int) Double.parseDouble(r.get(end).value);
                at = ++end;
                while (type >= 1 && type <= 4 && end < r.size() && contains(EDGE_CODES[type], r.get(end).code)) {
                    end++;
                }
                DxfEntity edge = edge(type, r.subList(at, end));
                if (edge != null) {
                    edges.add(edge);
                }
            }
            at = end;
            loops.add(new HatchBoundary(edges));
        }
        return new HatchEntity(loops);
    }

    /**
     * One edge of a boundary path. Arc and ellipse edges give angles in degrees; a clockwise edge
     * (73 = 0) gives them measured clockwise, so it is the counter-clockwise arc from -end to -start.
     */
    private static DxfEntity edge(int type, List<Group> e) {
        boolean ccw = number(e, 73, 1) != 0;
        double start = ccw ? number(e, 50, 0) : -number(e, 51, 0);
        double end = ccw ? number(e, 51, 0) : -number(e, 50, 0);
        switch (type) {
            case 1:
                return new LineEntity(point(e, 10), point(e, 11));
            case 2:
                return new ArcEntity(point(e, 10), number(e, 40, 0), start, end);
            case 3:
                return new EllipseEntity(point(e, 10), point(e, 11), number(e, 40, 1), Math.toRadians(start), Math.toRadians(end));
            case 4:
                return spline(e, (int) number(e, 94, 3), number(e, 74, 0) != 0, 42);
            default:
                return null;
        }
    }

    private static int indexOf(List<Group> groups, int code, int from) {
        for (int i = from; i < groups.size(); i++) {
            if (groups.get(i).code == code) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /** The value of the first group with this code, or fallback. */
    private static String string(List<Group> groups, int code, String fallback) {
        int i = indexOf(groups, code, 0);
        return i < 0 ? fallback : groups.get(i).value;
    }

    private static double number(List<Group> groups, int code, double fallback) {
        String value = string(groups, code, null);
        return value == null ? fallback : Double.parseDouble(value);
    }

    /** The point whose x has this code and y the code + 10. */
    private static Point point(List<Group> groups, int code) {
        // The z value (code + 20) is never read, so every point lies at z = 0, unlike Kabeja's
        // Point, which keeps z.
        return new Point(number(groups, code, 0), number(groups, code + 10, 0));
    }
}
