/*
 * Models one G-code move (rapid, line or arc) whose start point is the end point of the movement
 * in lastMovement, so movements form a backward-linked chain. It measures lengths, resizes moves
 * and finds where two consecutive moves cross. It round-trips through JSON and formats itself as
 * G-code text, either from its fields or by using a stored command string as a template.
 * toCommands encodes a move as a compact binary packet whose header byte flags which fields
 * follow. When Utils.app.pipeAxisX or pipeAxisY is 1, X and Y are shifted by pipeDriftRatio and
 * arcs are broken into straight segments by splitArcIntoLines. Renderer buffer fields, shared
 * through copyBufferTo, let writeToBuffer recolor this move's drawn vertices.
 */
package app.cutting;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.holder.Utils;
import com.dalranix.gofabcnc.rendererGL.MapRenderer;

import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;

public class Movement {
    /**
     * Bits OR'd into the first byte of every binary packet to say which fields follow it;
     * toCommands appends those fields in the order command byte, M byte, X, Y, Z, I, J, each
     * coordinate taking six bytes.
     */
    public static byte FLAG_CMD = 1;
    public static byte FLAG_X = 2;
    public static byte FLAG_Y = 4;
    public static byte FLAG_Z = 8;
    public static byte FLAG_I = 16;
    public static byte FLAG_J = 32;
    public static byte FLAG_M = 64;
    /**
     * Gates the verbose Log.e traces in splitArcIntoLines and toCommands; the "[ command ]" line
     * at the top of toCommands is logged regardless.
     */
    private boolean debugLogging = false;

    /**
     * Absolute end of the move; the start is lastMovement.endPoint, so most geometry here needs a
     * predecessor.
     */
    public Vector3 endPoint;
    /**
     * Arc center in absolute coordinates: getLength, setLength and splitArcIntoLines measure radii
     * from it, and toString and toCommands turn it into I/J relative to the start point. The
     * two-point constructor leaves it null.
     */
    public Vector3 offset;
    /**
     * Filled by computeOffsets with X and Y only; Z is never written there.
     */
    public Vector3 offsetStart = new Vector3();
    public Vector3 offsetEnd = new Vector3();
    public String command;
    public int gCode;
    public int mCode;
    /**
     * Random per instance; fromJson replaces it with a stored id when one is present.
     */
    public UUID movementId = UUID.randomUUID();
    /**
     * Stays 0 unless set; fromJson gives NaN when the key is missing, and toJson then leaves it
     * out.
     */
    public double feedRate;
    /**
     * Predecessor whose endPoint is this move's start; null marks the first move of a program.
     */
    public Movement lastMovement;
    /**
     * Read only by toJson, which stores its objectId under "mObjectId"; fromJson puts that string
     * into objectId instead.
     */
    public CutObject parentObject;
    public int bufferIndex;
    public int bufferCount;
    public boolean reversed = false;
    public String objectId;
    /**
     * -1 by default, but fromJson yields NaN when "heading" is absent because optDouble returns
     * NaN for missing keys.
     */
    public double heading = -1;
    public double scale = 1d;
    public double limit = 1000d;
    /**
     * Written by toString for an 'A' token in the command template.
     */
    public double angle = -1;
    /**
     * In this class the three plasma heights are only copied, stored and loaded.
     */
    public double plasmaIgniteHeight;
    public double plasmaPlungeHeight;
    public double plasmaCutHeight;
    public boolean visible = true;
    /**
     * Target length of each straight piece when splitArcIntoLines breaks up an arc.
     */
    public double segmentLength = 1d;

    /**
     * Builds a G1 line by creating a placeholder predecessor that holds only the start point, so
     * getDistance and getLength work without a real previous move.
     */
    public Movement(Vector3 start, Vector3 end) {
        endPoint = new Vector3(end);

        gCode = 1;
        lastMovement = new Movement();
        // The placeholder is also G1, so toCommands sees no code change and sends no command byte
        // for this line.
        lastMovement.gCode = 1;
        lastMovement.endPoint.set(start);

    }

    /**
     * lastMovement stays null here, so the result is treated as the first move until a caller
     * links it.
     */
    public Movement() {
        endPoint = new Vector3();
        offset = new Vector3();
        heading = -1;
    }

    // Copies the command, codes, points, heading and heights of an existing movement.
    public Movement(Movement copy) {
        // The copy keeps its own new random movementId and gets no lastMovement, parentObject,
        // objectId or buffer references; copyBufferTo supplies the buffer fields.
        if (copy.command != null) {
            command = new String(copy.command);
        }
        gCode = copy.gCode;
        mCode = copy.mCode;
        endPoint = new Vector3(copy.endPoint);
        offset = new Vector3(copy.offset);
        feedRate = copy.feedRate;
        heading = copy.heading;
        plasmaIgniteHeight = copy.plasmaIgniteHeight;
        plasmaPlungeHeight = copy.plasmaPlungeHeight;
        plasmaCutHeight = copy.plasmaCutHeight;
    }

    /**
     * Slice of a renderer's vertex buffer belonging to this move; bufferPos -1 means none is
     * assigned and writeToBuffer does nothing.
     */
    IntBuffer intBuffer;
    FloatBuffer floatBuffer;
    int bufferPos = -1;
    int bufferSize = -1;
    int stride = 4;
    MapRenderer renderer;

    /**
     * Shares the buffer references rather than copying the data, so both movements then recolor
     * the same vertices.
     */
    public void copyBufferTo( Movement copy) {
        copy.renderer = renderer;
        copy.intBuffer = intBuffer;
        copy.floatBuffer = floatBuffer;
        copy.bufferPos = bufferPos;
        copy.bufferSize = bufferSize;
    }

    /**
     * Passes this move's bufferPos and bufferSize slice and the color to the renderer's fillColor,
     * but only after renderer, intBuffer and bufferPos have all been set.
     */
    public void writeToBuffer(int color){
        if(renderer != null && intBuffer != null && bufferPos != -1)
            renderer.fillColor(intBuffer,bufferPos,bufferSize,color);
    }

    // Arcs need the previous movement as their start point.
    boolean isValid() {
        // && binds tighter than ||, so this reads as "not an arc, or an arc with a predecessor".
        return gCode != 2 && gCode != 3 || lastMovement != null;
    }

    public double getX() {
        return endPoint.getX();
    }

    public void setEndX(double x) {
        endPoint.setX(x);
    }

    public double getY() {
        return endPoint.getY();
    }

    public double getZ() {
        return endPoint.getZ();
    }

    public void setEndY(double x) {
        endPoint.setY(x);
    }

    public double getOffsetX() {
        return offset.getX();
    }

    public void setOffsetX(double x) {
        offset.setX(x);
    }

    public double getOffsetY() {
        return offset.getY();
    }

    public double getOffsetZ() { return offset.getZ(); }

    public void setOffsetY(double y) {
        offset.setY(y);
    }

    // Moves the end point so that the movement gets the given length.
    public void setLength(double length) {
        // Arcs: the start radius vector is rotated about the center by sweep = length / radius
        // radians, so radius 2 and length π give a quarter turn; the old end point is ignored.
        // Lines: the unit direction from start to old end is scaled to the length and added to the
        // start.
        if (gCode != 0 && gCode != 1) {
            Vector3 radial = new Vector3(lastMovement.endPoint);
            radial.subtract(offset);
            double sweep = length / radial.length();
            Matrix4 rotation = new Matrix4();
            // G2 rotates about −Z and every other arc code about +Z, so the two codes sweep in
            // opposite directions; the sweep is narrowed to float here.
            rotation.setAxisAngleRotation((float) sweep, 0.0F, 0.0F, gCode == 2 ? -1.0F : 1.0F);
            rotation.transformPoint(radial);
            endPoint.set(radial);
            endPoint.add(offset);
        } else {
            Vector3 direction = new Vector3(endPoint);
            direction.subtract(lastMovement.endPoint);
            direction.normalize();
            direction.scale(length);
            direction.add(lastMovement.endPoint);
            endPoint.set(direction);
        }
    }

    /**
     * Picks a routine by whether each move is a G1 line; any other code, G0 included, is handled
     * as an arc. Line→line uses intersectLines, line→arc intersectCircleFlat, arc→line
     * intersectCircleVertical and arc→arc intersectCircles.
     */
    public Vector3 intersect(Movement nextMove) {
        if(gCode == 1) {
            if(nextMove.gCode == 1) {
                return intersectLines(nextMove);
            }
            return intersectCircleFlat(nextMove);
        }

        if(nextMove.gCode == 1) {
            return intersectCircleVertical(nextMove);
        }

        return intersectCircles(nextMove);

    }

    /**
     * Intersects the two circles, each with its radius taken from its center to its end point.
     * Each candidate is kept only if GeometryUtils.pointInTriangle accepts it for both moves,
     * tested at each move's start Z. The kept candidate nearest this move's start is returned, or
     * null if none is kept.
     */
    private Vector3 intersectCircles(Movement nextMove) {
        Vector3 nothing = null;

        Vector3 currentOffset = new Vector3(offset);
        Vector3 nextOffset = new Vector3(nextMove.offset);

        double currentR = Vector3.planarDistance(currentOffset, endPoint);
        double nextR = Vector3.planarDistance(nextOffset, nextMove.endPoint);

        Vector3[] pairs = GeometryUtils.circleCircleIntersection(
                currentOffset.x,
                currentOffset.y,
                currentR,
                nextOffset.x,
                nextOffset.y,
                nextR);

        boolean found = false;
        // Sentinel distances: a candidate that fails the checks keeps 1e9, so the other candidate
        // wins the comparison below; on a tie pairs[1] is returned.
        double[] comparative = new double[]{1000000000, 1000000000};

        if(pairs != null) {
            for (int n = 0; n < 2; n++) {
                comparative[n] = 1000000000;

                if (GeometryUtils.pointInTriangle(new Vector3(pairs[n].x, pairs[n].y, lastMovement.getZ()), this)
                        && GeometryUtils.pointInTriangle(new Vector3(pairs[n].x, pairs[n].y, nextMove.lastMovement.getZ()), nextMove)) {
                    comparative[n] = Vector3.planarDistance(pairs[n], lastMovement.endPoint);
                    found = true;
                }
            }
            if(found) {
                if(comparative[0] < comparative[1])
                    return pairs[0];

                return pairs[1];
            }
        }

        return nothing;
    }

    /**
     * Here this is the arc and lineMove the following line. The line's segment runs from its start
     * to its end. A candidate must project onto that segment and pass pointInTriangle for this
     * arc, and is tested at the line's start Z. The candidate is returned as produced, with its Z
     * unchanged.
     */
    private Vector3 intersectCircleVertical(Movement lineMove) {

        Vector3 nothing = null;

        Vector3 currentLM = new Vector3(lineMove.lastMovement.endPoint);
        Vector3 currentEP = new Vector3(lineMove.endPoint);
        Vector3 nextOffset = new Vector3(offset);

        double nextR = Vector3.planarDistance(offset, endPoint);

        Vector3[] pairs = GeometryUtils.lineCircleIntersection(
                currentLM.x,
                currentLM.y,
                currentEP.x,
                currentEP.y,
                nextOffset.x,
                nextOffset.y,
                nextR);

        boolean found = false;
        double[] comparative = new double[]{1000000000, 1000000000};

        // Tangent or missing intersections give fewer than two entries and fall through to null.
        if(pairs != null && pairs.length == 2) {
            for (int n = 0; n < 2; n++) {
                comparative[n] = 1000000000;

                Vector3 test = new Vector3(pairs[n].x, pairs[n].y, lineMove.lastMovement.getZ());
                if (GeometryUtils.projectsOntoSegment(test, lineMove.lastMovement.endPoint, lineMove.endPoint)
                        && GeometryUtils.pointInTriangle(test, this)) {
                    comparative[n] = Vector3.planarDistance(test, lastMovement.endPoint);
                    found = true;
                }
            }
            if(found) {
                if(comparative[0] < comparative[1])
                    return pairs[0];

                return pairs[1];
            }
        }

        return nothing;
    }

    /**
     * Here this is the line and nextMove the arc. Candidates must project onto this line's segment
     * and pass pointInTriangle for the arc. The nearest one to this line's start is returned with
     * Z forced to 0.
     */
    private Vector3 intersectCircleFlat(Movement nextMove) {

        Vector3 currentLM = new Vector3(lastMovement.endPoint);
        Vector3 currentEP = new Vector3(endPoint);

        Vector3 nextOffset = new Vector3(nextMove.offset);

        double nextR = Vector3.planarDistance(nextMove.endPoint, nextOffset);

        Vector3[] pairs = GeometryUtils.lineCircleIntersection(
                currentLM.x,
                currentLM.y,
                currentEP.x,
                currentEP.y,
                nextOffset.x,
                nextOffset.y,
                nextR);

        Vector3 nothing = null;

        boolean found = false;
        double[] comparative = new double[]{1000000000, 1000000000};

        if (pairs != null) {
            if(pairs.length == 2) {
                for (int n = 0; n < 2; n++) {
                    comparative[n] = 1000000000;

                    if (GeometryUtils.projectsOntoSegment(pairs[n], lastMovement.endPoint, endPoint)
                            && GeometryUtils.pointInTriangle(new Vector3(pairs[n].x, pairs[n].y, lastMovement.endPoint.z), nextMove)) {
                        comparative[n] = Vector3.planarDistance(pairs[n], lastMovement.endPoint);
                        found = true;
                    }
                }

                if (found) {
                    if (comparative[0] < comparative[1])
                        return new Vector3(pairs[0].x, pairs[0].y, 0);

                    return new Vector3(pairs[1].x, pairs[1].y, 0);
                }
            }
        }

        return nothing;
    }

    /**
     * Passes this line's start and end, then the next move's end followed by its start, to
     * GeometryUtils.lineIntersection and returns its result unchanged.
     */
    public Vector3 intersectLines(Movement nextMove) {
        Vector3 a = lastMovement.endPoint;
        Vector3 b = endPoint;
        Vector3 c = nextMove.endPoint;
        Vector3 d = nextMove.lastMovement.endPoint;

        return GeometryUtils.lineIntersection(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y);

    }

    public double getLength() {
        // Without a predecessor there is no start point, so the length is 0.
        if(lastMovement == null) return 0;

        // Arc length from the angle swept from the start radius to the end radius, clockwise for
        // G2 and counterclockwise otherwise, so it can exceed half the circumference; equal radii
        // are a full turn. Radius 2 with a quarter turn gives π/2 × 2 ≈ 3.14.
        if (gCode == 0 || gCode == 1) {
            return getDistance();
        } else {
            Vector3 start = new Vector3(lastMovement.endPoint);
            Vector3 end = new Vector3(endPoint);

            start.subtract(offset);
            end.subtract(offset);

            // The value normalize returns is used as the radius of the start point.
            double r = start.normalize();
            end.normalize();

            // atan2 of the Z cross product and the dot product gives the signed angle from start
            // to end in (−π, π], counterclockwise positive. For G2 with start (2,0), end (0,2) and
            // center at the origin, −π/2 becomes 3π/2, so the length is 3π.
            double a = atan2(start.x * end.y - start.y * end.x, start.dot(end));
            if (gCode == 2) {
                a = -a;
            }
            if (a <= 0) {
                a += 2 * Math.PI;
            }

            return a * r;
        }
    }

    /**
     * Returns computedSize + 1 packets, each with the X and Y of the start point rotated about the
     * center by an equal fraction of the total sweep. The first packet also carries the G1 command
     * byte. With length 3.14 and segmentLength 1, computedSize is 4 and points fall at 0, ¼, ½, ¾
     * and all of the sweep, so the first packet repeats the start point.
     */
    public ArrayList<BinaryCommand> splitArcIntoLines() {

        if(debugLogging) Log.e("MO", "   - Splitting Arc in to Lines...");

        ArrayList<BinaryCommand> bcList = new ArrayList<>();

        if(debugLogging) Log.e("MO", "     -  Start X :" + lastMovement.getX());
        if(debugLogging) Log.e("MO", "     -  Start Y :" + lastMovement.getY());
        if(debugLogging) Log.e("MO", "     -    End X :" + endPoint.getX());
        if(debugLogging) Log.e("MO", "     -    End Y :" + endPoint.getY());
        if(debugLogging) Log.e("MO", "     -        I :" + offset.getX());
        if(debugLogging) Log.e("MO", "     -        J :" + offset.getY());

        double radius = Math.sqrt(
                (offset.getX() - lastMovement.getX()) * (offset.getX() - lastMovement.getX()) +
                        (offset.getY() - lastMovement.getY()) * (offset.getY() - lastMovement.getY()));

        if(debugLogging) Log.e("MO", "     -    Radius: " + radius);

        double arcLength = getLength();
        if(debugLogging) Log.e("MO", "     -   Length :" + arcLength);
        // Truncation plus one keeps at least one segment even when the arc is shorter than
        // segmentLength.
        int computedSize = (int) (arcLength / segmentLength) + 1;

        if(debugLogging) Log.e("MO", "     - Segments :" + computedSize);

        // TRANSLATING POINTS TO CIRCLE CENTER
        double corrX = 0 - offset.getX();
        double corrY = 0 - offset.getY();

        // Translating by the negated center puts the center at the origin, so atan2 gives angles
        // around it.
        double arcStartX = lastMovement.getX() + corrX;
        double arcStartY = lastMovement.getY() + corrY;
        if(debugLogging) Log.e("MO", "     - TRANSLATED");
        if(debugLogging) Log.e("MO", "       - Start X:" + arcStartX);
        if(debugLogging) Log.e("MO", "       - Start Y:" + arcStartY);

        double arcEndX = endPoint.getX() + corrX;
        double arcEndY = endPoint.getY() + corrY;
        if(debugLogging) Log.e("MO", "       -   End X:" + arcEndX);
        if(debugLogging) Log.e("MO", "       -   End Y:" + arcEndY);

        // atan2 yields (−180, 180] once converted to degrees; normalizeAngle then moves negatives
        // into [0, 360), e.g. −90 becomes 270.
        double arcStartAngle = atan2(arcStartY, arcStartX);
        double arcEndAngle = atan2(arcEndY, arcEndX);

        arcStartAngle = toDegrees(arcStartAngle);
        arcEndAngle = toDegrees(arcEndAngle);

        if(debugLogging) Log.e("MO", "       -          Start Angle:" + arcStartAngle + ", corrected = " + normalizeAngle(arcStartAngle));
        if(debugLogging) Log.e("MO", "       -            End Angle:" + arcEndAngle + ", corrected = " + normalizeAngle(arcEndAngle));

        arcStartAngle = normalizeAngle(arcStartAngle);
        arcEndAngle = normalizeAngle(arcEndAngle);

        double arcChord;

        // Signed sweep in degrees, positive counterclockwise. Start 270 and end 90 give 180 for G3
        // and −180 for G2. Start 0 and end 90 give 90 for G3 and −(360 − 90 + 0) = −270 for G2.
        if(arcStartAngle > arcEndAngle){
            if(gCode != 2) {
                arcChord = 360.0 - arcStartAngle + arcEndAngle;
            }else{
                arcChord = arcEndAngle - arcStartAngle;
            }
        }else{
            if(gCode == 2){
                arcChord = (360.0 - arcEndAngle + arcStartAngle) * -1;
            }else{
                arcChord = arcEndAngle - arcStartAngle;
            }
        }

        if(debugLogging) Log.e("MO", "       -    Angle Delta Total: " + arcChord);
        double segAngle = arcChord / computedSize;
        if(debugLogging) Log.e("MO", "       -    Delta Per Segment: " + segAngle);

        if(arcStartAngle > 180) arcStartAngle -= 360.0;
        if(arcEndAngle > 180) arcEndAngle -= 360.0;

        if(debugLogging) Log.e("MO", "       - Start Angle Reverted: " + arcStartAngle);
        if(debugLogging) Log.e("MO", "       -   End Angle Reverted: " + arcEndAngle);


       // The loop runs from 0 to computedSize inclusive, so both the start point and the end point
       // are emitted.
       for(int num = 0; num <= computedSize; num++) {
            if(debugLogging) Log.e("MO", "       - SEGMENT: " + num);

            byte[] bytes = new byte[] {0};

            // FOR THE FIRST SEGMENT, WE NEED TO SEND LINE CUT SETUP.
            if(num == 0){
                bytes[0] |= FLAG_CMD;
                // The byte after FLAG_CMD is the G code number, 1 here, in the same form
                // toCommands sends a raw gCode.
                bytes = concatBytes(bytes, new byte[] { 0x01 });
            }

            bytes[0] |= FLAG_X;
            bytes[0] |= FLAG_Y;

            if(debugLogging) Log.e("MO", "         - Mod Degrees: " + ((float)0.0));
            // Fraction of the signed sweep in degrees, converted to radians before use, computed
            // in float.
            float newX = (float) ((float)num/(float)computedSize * arcChord);
            if(debugLogging) Log.e("MO", "         - New Degrees:" + newX);
            newX = (float)Math.toRadians(newX);
            if(debugLogging) Log.e("MO", "         -  New Radius:" + newX);

            float x1, y1;

            // Standard 2D rotation of the translated start point, then translated back;
            // subtracting corrX and corrY adds the center.
            x1 = (float) ((cos(newX) * (lastMovement.getX() + corrX) - sin(newX) * (lastMovement.getY() + corrY)) - corrX);
            y1 = (float) ((sin(newX) * (lastMovement.getX() + corrX) + cos(newX) * (lastMovement.getY() +  corrY)) - corrY);

            // SHIFT X PROPORTIONALLY TO Y WHEN THE X PIPE AXIS IS SET
            if(Utils.app.pipeAxisX == 1) {
                float oldX = x1;
                x1 += Utils.app.pipeDriftRatio * y1;
                if(debugLogging) Log.e("MO", "         - X: " + oldX + ", Shifted: " + x1);
                if(debugLogging) Log.e("MO", "         - Y: " + oldX);
            }

            // SHIFT Y PROPORTIONALLY TO X WHEN THE Y PIPE AXIS IS SET
            if(Utils.app.pipeAxisY == 1) {
                float oldY = y1;
                y1 += Utils.app.pipeDriftRatio * x1;
                if(debugLogging) Log.e("MO", "         - X: " + x1);
                if(debugLogging) Log.e("MO", "         - Y: " + oldY + ", Shifted: " + y1);
            }

            // Each coordinate is six bytes, so the first packet is 14 bytes (header, command, X,
            // Y) and the rest are 13.
            bytes = concatBytes(bytes, encodeCoordinate(x1));
            bytes = concatBytes(bytes, encodeCoordinate(y1));

            // ADD THE GENERATED PAYLOAD TO THE STACK
            BinaryCommand bc = new BinaryCommand();
            bc.bytes = bytes;

            bcList.add(bc);
        }

        return bcList;
    }

    /**
     * recursive embeds the predecessor one level deep through toJson(false), so the chain is never
     * walked further. If any put throws, the exception is printed and the node comes back holding
     * only the keys put so far.
     */
    public JSONObject toJson(boolean recursive) {
        JSONObject node = new JSONObject();

        try {
            if (endPoint != null) {
                node.put("xyz", endPoint.toJson());
            }

            if (offset != null) {
                node.put("ijk", offset.toJson());
            }

            node.put("ascii", command);
            node.put("gMode", gCode);
            node.put("mMode", mCode);

            // NaN is skipped because JSONObject.put(String, double) rejects non-finite numbers.
            if (!Double.isNaN(heading)) {
                node.put("heading", heading);
            }
            if (!Double.isNaN(feedRate)) {
                node.put("feedRate", feedRate);
            }

            node.put("plasmaIgniteHeight", plasmaIgniteHeight);
            node.put("plasmaPlungeHeight", plasmaPlungeHeight);
            node.put("plasmaCutHeight", plasmaCutHeight);

            if (recursive && lastMovement != null) {
                node.put("lastMovement", lastMovement.toJson(false));
            }

            if (movementId != null) {
                node.put("movementId", movementId.toString());
            }

            if (parentObject != null) {
                if (parentObject.objectId != null) {
                    node.put("mObjectId", parentObject.objectId.toString());
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
        return node;
    }

    // Makes a new list of movements from a JsonArray
    public static ArrayList<Movement> fromJsonArray(JSONArray arr) {
        ArrayList<Movement> list = new ArrayList<Movement>();

        if (arr != null) {
            try {
                for (int n = 0; n < arr.length(); n++) {
                    Movement move = fromJson(arr.getJSONObject(n));
                    list.add(move);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        return list;
    }

    // Makes a JSONArray out of a list of movements, each including its last movement
    public static JSONArray toJsonArray(ArrayList<Movement> list) {
        // Each entry embeds its predecessor, so fromJsonArray can restore every move's start point
        // on its own.
        JSONArray arr = new JSONArray();
        for (Movement move : list) {
            arr.put(move.toJson(true));
        }
        return arr;
    }

    /**
     * Missing keys give "" for ascii, so command becomes empty rather than null, and 0 for the
     * codes. A missing "xyz" or "ijk" keeps the constructor's vectors and only logs. Missing
     * doubles become NaN. UUID.fromString throws IllegalArgumentException on a malformed id, and
     * that exception is not caught here.
     */
    public static Movement fromJson(JSONObject node) {
        Movement movement = new Movement();
        movement.command = node.optString("ascii");
        movement.gCode = node.optInt("gMode");
        movement.mCode = node.optInt("mMode");

        try {
            movement.endPoint = Vector3.fromJson(node.getJSONObject("xyz"));
        } catch(JSONException jE) {
            Log.e("MOVEMENT", "fromJSON: XYZ movement may be null");
        }
        try {
            movement.offset = Vector3.fromJson(node.getJSONObject("ijk"));
        } catch(JSONException jE) {
            Log.e("MOVEMENT", "fromJSON: IJK movement may be null");
        }

        movement.heading = node.optDouble("heading");
        movement.feedRate = node.optDouble("feedRate");

        movement.plasmaIgniteHeight = node.optDouble("plasmaIgniteHeight");
        movement.plasmaPlungeHeight = node.optDouble("plasmaPlungeHeight");
        movement.plasmaCutHeight = node.optDouble("plasmaCutHeight");

        movement.objectId = node.optString("mObjectId");
        if (node.optJSONObject("lastMovement") != null) {
            movement.lastMovement = Movement.fromJson(node.optJSONObject("lastMovement"));
        }
        // An absent or empty id keeps the random one from the field initializer.
        if (!node.optString("movementId").equals("")) {
            movement.movementId = UUID.fromString(node.optString("movementId"));
        }

        return movement;
    }

    /**
     * Requires lastMovement. After an arc predecessor, only offset components that differ exactly
     * from its offset are written; otherwise all three are. Values are the stored offset
     * components with five decimals, and Locale.ROOT keeps '.' as the separator.
     */
    private void appendOffsetDelta(StringBuilder sb) {
        if (lastMovement.gCode == 2 || lastMovement.gCode == 3) {
            if (getOffsetX() != lastMovement.getOffsetX()) {
                sb.append(String.format(Locale.ROOT, " I%.5f", getOffsetX()));
            }
            if (getOffsetY() != lastMovement.getOffsetY()) {
                sb.append(String.format(Locale.ROOT, " J%.5f", getOffsetY()));
            }
            if (getOffsetZ() != lastMovement.getOffsetZ()) {
                sb.append(String.format(Locale.ROOT, " K%.5f", getOffsetZ()));
            }
        } else {
            sb.append(String.format(Locale.ROOT, " I%.5f J%.5f K%.5f", getOffsetX(), getOffsetY(), getOffsetZ()));
        }
    }

    /**
     * With no predecessor all three axes are written; otherwise only axes whose values differ
     * exactly from the predecessor's, so any floating difference prints.
     */
    private void appendXyzDelta(StringBuilder sb) {
        if(lastMovement == null) {
            // FIRST POINT... output absolutely.
             sb.append(String.format(Locale.ROOT, " X%.5f Y%.5f Z%.5f", getX(),  getY(), getZ()));
        }else {
            if (getX() != lastMovement.getX()) {
                sb.append(String.format(Locale.ROOT, " X%.5f", getX()));
            }
            if (getY() != lastMovement.getY()) {
                sb.append(String.format(Locale.ROOT, " Y%.5f", getY()));
            }
            if (getZ() != lastMovement.getZ()) {
                sb.append(String.format(Locale.ROOT, " Z%.5f", getZ()));
            }
        }
    }

    /**
     * Produces a space-separated template such as "G2 X1.0 Y2.0 I3.0 J4.0 " using Java's default
     * double text. toString reads only the first letter of each token and takes the values from
     * the fields again, and with no Z token no Z is written.
     */
    public void buildAscii() {
        command = "G" + gCode + " ";

        if (mCode > 0) {
            command = command + "M" + mCode +  " ";
        }

        command = command + "X" + getX() + " ";
        command = command + "Y" + getY() + " ";

        if (gCode == 2 || gCode == 3) {
            command = command + "I" + getOffsetX() + " ";
            command = command + "J" + getOffsetY() + " ";
        }
    }

    @Override
    public String toString() {
        if ((gCode == 3 || gCode == 2) && lastMovement == null) {
            Log.e("Movement", "Missing lastMovement");
        }
        // With no command the text is built from fields, writing only what changed against the
        // predecessor.
        if (command == null) {
            StringBuilder sb = new StringBuilder();

            sb.append(String.format("G%02d", gCode));
            appendXyzDelta(sb);

            if (gCode == 2 || gCode == 3) {
                appendOffsetDelta(sb);
            }

            return sb.toString();
        }

        StringBuilder sb = new StringBuilder();
        // The stored command acts as a template: each token's first letter picks which field is
        // written, in the command's order. The numbers in the command are replaced by current
        // field values.
        String[] tokens = command.split(" ");
        // Up to eight decimals with a point, and no grouping separator for values of 1000 and over.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(8);
        df.setGroupingUsed(false);
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
        sb.append("G");
        // Zero-pads single-digit codes, so G2 is written as G02, matching the %02d used above.
        if (gCode < 10) {
            sb.append("0");
        }
        sb.append(gCode);
        sb.append(" ");
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].length() != 0) {
                switch (tokens[i].charAt(0)) {
                    // G is already written at the front, so the G token is dropped and only its
                    // trailing space is appended.
                    case 'G':
                        break;
                    case 'X':
                        sb.append("X");
                        sb.append(df.format(endPoint.getX()));
                        break;
                    case 'Y':
                        sb.append("Y");
                        sb.append(df.format(endPoint.getY()));
                        break;
                    case 'Z':
                        sb.append("Z");
                        sb.append(df.format(endPoint.getZ()));
                        break;
                    case 'M':
                        sb.append("M");
                        sb.append(mCode);
                        break;
                    case 'A':
                        sb.append("A");
                        sb.append(df.format(angle));
                        break;
                    case 'H':
                        sb.append("H");
                        sb.append(df.format(heading));
                        break;
                    case 'I':
                        sb.append("I");
                        // I, J and K are written relative to the start point, center minus start:
                        // center (5,0) and start (3,0) give I2. These tokens need a predecessor.
                        sb.append(df.format(offset.getX() - lastMovement.getX()));
                        break;
                    case 'J':
                        sb.append("J");
                        sb.append(df.format(offset.getY() - lastMovement.getY()));
                        break;
                    case 'K':
                        sb.append("K");
                        sb.append(df.format(offset.getZ() - lastMovement.getZ()));
                        break;
                    // Unknown letters are logged and their token is dropped, but a space is still
                    // appended after the switch.
                    default:
                        Log.e("Movement", "Unexpected command syntax: " + command);
                }
                sb.append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * Straight-line distance from start to end, or 0 for a first move; getLength uses it for G0
     * and G1.
     */
    public double getDistance() {
        if (lastMovement == null) {
            return 0;
        } else {
            return Vector3.distance(endPoint, lastMovement.endPoint);
        }
    }

    /**
     * Returns a direction, not a point. While this move is shorter than distance it recurses to
     * the predecessor with the same, unreduced distance. Otherwise it returns the predecessor's
     * getTangent toward this move, and it needs lastMovement throughout.
     */
    public Vector3 getPointAtDistance(double distance) {
        if (getDistance() < distance) {
            return lastMovement.getPointAtDistance(distance);
        } else {
            return lastMovement.getTangent(this);
        }
    }

    /**
     * Unit vector from this move's end point toward a's end point.
     */
    public Vector3 getVectorFrom(Movement a) {
        Vector3 ePoint = new Vector3(a.endPoint);
        ePoint.sub(endPoint);
        ePoint.normalize();
        return ePoint;
    }

    /**
     * Crossing the direction with −Z and renormalizing gives a unit vector perpendicular to it in
     * the XY plane.
     */
    public Vector3 getTangent(Movement a) {
        Vector3 tangent = getVectorFrom(a);
        Vector3 axis = new Vector3(0, 0, -1);
        tangent.cross(axis);
        tangent.normalize();
        return tangent;
    }

    /**
     * Starts findPointAlong with this move as the origin of the walk and a step count of 0; like
     * getPointAtDistance it returns a direction.
     */
    public Vector3 getPointAlong(double distance, int order) {
        return findPointAlong(distance, this, order);
    }

    /**
     * Walks back through predecessors while the current move is shorter than distance, which is
     * never reduced. It returns the unit vector from the predecessor's end toward the current end.
     * A zero vector comes back where a predecessor is missing.
     */
    private Vector3 findPointAlong(double distance, Movement cMove, int order) {
        if (getDistance() < distance) {
            // Catches a chain that loops back to the starting move, so the walk stops instead of
            // cycling.
            if(lastMovement != null && lastMovement == cMove){
                Movement bMove = cMove.lastMovement;
                if (bMove != null) {
                    return bMove.getVectorFrom(cMove);
                } else {
                    return new Vector3(0, 0, 0);
                }
            }else {
                // Caps the walk at 100 steps and then returns the direction of the current move.
                if (order < 100) {
                    if(lastMovement == null){
                        return new Vector3(0, 0, 0);
                    }
                    return lastMovement.findPointAlong(distance, cMove, order + 1);
                } else {
                    Movement aMove = lastMovement;
                    if (aMove != null && aMove.lastMovement != null) {
                        return aMove.getVectorFrom(this);
                    } else {
                        return new Vector3(0, 0, 0);
                    }
                }
            }
        } else {
            if (lastMovement == null) {
                return new Vector3(0, 0, 0);
            } else {
                return lastMovement.getVectorFrom(this);
            }
        }
    }

    /**
     * Holds one encoded packet. It is an inner class, so each instance keeps a reference to its
     * Movement.
     */
    public class BinaryCommand {
        public byte[] bytes;
    }

    /**
     * Allocates a new array on every call, so each field appended to a packet copies the bytes so
     * far.
     */
    byte[] concatBytes(byte[] prefix, byte[] suffix) {
        byte[] returnBytes = new byte[prefix.length + suffix.length];
        System.arraycopy( prefix, 0, returnBytes, 0, prefix.length );
        System.arraycopy( suffix, 0, returnBytes, prefix.length, suffix.length );
        return returnBytes;
    }

    public ArrayList<BinaryCommand> toCommands() {
        Log.e("MV", "[ " + command + " ]");
        ArrayList<BinaryCommand> bList = new ArrayList<>();

        double fX = 0, fY = 0;

        if(Utils.app.pipeAxisX == 1 || Utils.app.pipeAxisY == 1) {

            if(debugLogging) Log.e("MO", " - PIPE STATE...");
            if(debugLogging) Log.e("MO", " - X: " + endPoint.x);
            if(debugLogging) Log.e("MO", " - Y: " + endPoint.y);

            // SHIFT X PROPORTIONALLY TO Y WHEN THE X PIPE AXIS IS SET
            if(Utils.app.pipeAxisX == 1) {
                fY = endPoint.y;
                fX = endPoint.x + (Utils.app.pipeDriftRatio * fY);
                if(debugLogging) Log.e("MO", "   - X: " + endPoint.x + ", Shifted: " + fX);
            }

            // SHIFT Y PROPORTIONALLY TO X WHEN THE Y PIPE AXIS IS SET
            if(Utils.app.pipeAxisY == 1) {
                fX = endPoint.x;
                fY = endPoint.y + (Utils.app.pipeDriftRatio * fX);
                if(debugLogging) Log.e("MO", "   - Y: " + endPoint.y + ", Shifted: " + fY);
            }

            // ARCS ARE DECOMPOSED IN TO LINES
            if(gCode == 2 || gCode == 3){
                return splitArcIntoLines();
            }
        }else{
            fX = endPoint.x;
            fY = endPoint.y;
        }

        byte[] bytes = new byte[] {0};


        // A first move needs a non-null command. Only an exact "G21" or "G90", or a command
        // containing "G00", adds fields; anything else yields the single header byte 0.
        if (lastMovement == null) {
            if(command.equals("G21")) {
                bytes[0] |= FLAG_CMD;
                bytes = concatBytes(bytes, new byte[] { 0x15 });
            }else if(command.equals("G90")) {
                bytes[0] |= FLAG_CMD;
                bytes = concatBytes(bytes, new byte[]{0x5A});
            }else if(command.contains("G00")){
                bytes[0] |= FLAG_CMD;
                bytes[0] |= FLAG_X;
                bytes[0] |= FLAG_Y;

                // The G00 path sends the raw gCode byte followed by the shifted X and Y.
                bytes = concatBytes(bytes, new byte[] { (byte) gCode });
                bytes = concatBytes(bytes, encodeCoordinate(fX));
                bytes = concatBytes(bytes, encodeCoordinate(fY));
            }
        } else {
            // The command byte is sent only when the code changes, so a run of G1 moves carries
            // coordinates alone.
            if (gCode != lastMovement.gCode) {
                bytes[0] |= FLAG_CMD;
                bytes = concatBytes(bytes, new byte[] { (byte) gCode });
            }

            // The M byte is sent for any positive mCode, whether or not it changed.
            if (mCode > 0) {
                bytes[0] |= FLAG_M;
                bytes = concatBytes(bytes, new byte[] { (byte) mCode });
            }

            // Changes are detected on the unshifted end points, and a pipe-shifted axis is also sent
            // when the other axis changes; the shifted fX and fY are what get sent. Z is never shifted.
            if (endPoint.x != lastMovement.endPoint.x
                    || (Utils.app.pipeAxisX == 1 && endPoint.y != lastMovement.endPoint.y)) {
                bytes[0] |= FLAG_X;
                bytes = concatBytes(bytes, encodeCoordinate(fX));
            }

            if (endPoint.y != lastMovement.endPoint.y
                    || (Utils.app.pipeAxisY == 1 && endPoint.x != lastMovement.endPoint.x)) {
                bytes[0] |= FLAG_Y;
                bytes = concatBytes(bytes, encodeCoordinate(fY));
            }

            // Z is sent only when it changes exactly and is never pipe-shifted.
            if (endPoint.z != lastMovement.endPoint.z) {
                bytes[0] |= FLAG_Z;
                bytes = concatBytes(bytes, encodeCoordinate(endPoint.z));
            }

            if (gCode == 2 || gCode == 3) {
                bytes[0] |= FLAG_I;
                bytes = concatBytes(bytes, encodeCoordinate(offset.x - lastMovement.endPoint.x));
                bytes[0] |= FLAG_J;
                bytes = concatBytes(bytes, encodeCoordinate(offset.y - lastMovement.endPoint.y));
            }
        }

        // If nothing changed, the packet is just the header byte 0.
        BinaryCommand bc = new BinaryCommand();
        bc.bytes = bytes;

        bList.add(bc);

        return bList;
    }

    /**
     * Adds 360 to negative angles, since 180 − |a| + 180 equals 360 + a; −90 becomes 270. A single
     * pass is enough for atan2 output.
     */
    double normalizeAngle(double arcStartAngle) {
        if(arcStartAngle < 0) {
            return 180 - abs(arcStartAngle) + 180;
        }else{
            return arcStartAngle;
        }
    }



    /**
     * Little-endian, low byte first: 5000 (0x1388) becomes {0x88, 0x13}.
     */
    byte[] encodeShort(short n) {
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n >> 8) & 0xff);

        return b;
    }

    // Whole part as a 4 byte int, followed by the fraction in ten-thousandths as a little endian short
    byte[] encodeCoordinate(double n) {
        // Java's % keeps the sign of the dividend, so n − n % 1 truncates toward zero and abs
        // gives the whole magnitude. The fraction is truncated to ten-thousandths. −12.5 gives
        // whole 12 and remain 5000, both negated to −12 and −5000.
        int whole = (int)abs(n - (n %1.0));
        int remain = (int)((abs(n) - whole) * 10000);

        if(n < 0){
            whole *= -1;
            remain *= -1;
        }

        // ByteBuffer writes the int big-endian by default while encodeShort writes little-endian.
        // −12.5 therefore becomes FF FF FF F4 followed by 78 EC, six bytes in all.
        byte[] bytes = ByteBuffer.allocate(4).putInt(whole).array();
        bytes = concatBytes(bytes, encodeShort((short) remain));

        return bytes;
    }

    // Picks the start and end offset points of the arc by the quadrants of its start and end relative to the center
    public void computeOffsets() {

        // The branches produce the lower-left (lx, ly) and upper-right (cx, cy) corners of the
        // arc's XY bounding box, relative to the center. An axis the arc sweeps across takes
        // ±tangent. With center (0,0), start (2,1), end (1,2) and G3, the box is (1,1) to (2,2);
        // the same points with G2 give the full ±√5 square.
        double startX = lastMovement.getX();
        double startY = lastMovement.getY();
        double endX = getX();
        double endY = getY();
        double offX = getOffsetX();
        double offY = getOffsetY();
        // G2 counts as rev, which flips which way around the circle the arc runs and so which
        // extremes it crosses.
        boolean rev = (gCode == 2);

        double refX = startX - offX;
        double refY = startY - offY;
        double refE = endX - offX;
        double refI = endY - offY;

        // tangent holds the start point's distance from the center, and that value is used for
        // every extreme.
        double tangent = Math.sqrt(Math.abs(refX) * Math.abs(refX) + Math.abs(refY) * Math.abs(refY));

        double lx, ly, cx, cy;

        if(refX > 0) {
            if (refY > 0) {
                if(refE > 0) {
                    if(refI > 0) {
                        if (!(refX < refE) && !(refY > refI)) {
                            if (rev) {
                                lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                            } else {
                                lx = refE; ly = refY; cx = refX; cy = refI;
                            }
                        } else {
                            if (!rev) {
                                lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                            } else {
                                lx = refX; ly = refI; cx = refE; cy = refY;
                            }
                        }
                    }else{
                        if (!rev) {
                            lx = -tangent; ly = -tangent; cx = Math.max(refX, refE); cy = tangent;
                        } else {
                            lx = Math.min(refX, refE); ly = refI; cx = tangent; cy = refY;
                        }
                    }
                }else {
                    if (refI < 0) {
                        if (rev) {
                            lx = refE; ly = -tangent; cx = tangent; cy = refY;
                        } else {
                            lx = -tangent; ly = refI; cx = refX; cy = tangent;
                        }
                    } else {
                        if (!rev) {
                            lx = refE; ly = Math.min(refY, refI); cx = refX; cy = tangent;
                        } else {
                            lx = -tangent; ly = -tangent; cx = tangent; cy = Math.max(refY, refI);
                        }
                    }
                }
            } else {
                if (refE > 0) {
                    if (refI > 0) {
                        if (!rev) {
                            lx = Math.min(refX, refE); ly = refY; cx = tangent; cy = refI;
                        } else {
                            lx = -tangent; ly = -tangent; cx = Math.max(refX, refE); cy = tangent;
                        }
                    } else {
                        if (!(refX > refE) && !(refY > refI)) {
                            if (rev) {
                                lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                            } else {
                                lx = refX; ly = refY; cx = refE; cy = refI;
                            }
                        } else {
                            if (!rev) {
                                lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                            } else {
                                lx = refE; ly = refI; cx = refX; cy = refY;
                            }
                        }
                    }
                } else {
                    if (refI < 0) {
                        if (!rev) {
                            lx = -tangent; ly = Math.min(refY, refI); cx = tangent; cy = tangent;
                        } else {
                            lx = refE; ly = -tangent; cx = refX; cy = Math.max(refY, refI);
                        }
                    } else {
                        if (!rev) {
                            lx = refE; ly = refY; cx = tangent; cy = tangent;
                        } else {
                            lx = -tangent; ly = -tangent; cx = refX; cy = refI;
                        }
                    }
                }
            }
        } else if (refY < 0) {
            if (refE > 0) {
                if (refI > 0) {
                    if (!rev) {
                        lx = refX; ly = -tangent; cx = tangent; cy = refI;
                    } else {
                        lx = -tangent; ly = refY; cx = refE; cy = tangent;
                    }
                } else {
                    if (rev) {
                        lx = -tangent; ly = Math.min(refY, refI); cx = tangent; cy = tangent;
                    } else {
                        lx = refX; ly = -tangent; cx = refE; cy = Math.max(refY, refI);
                    }
                }
            } else {
                if (refI < 0) {
                    if (refX > refE || refY < refI) {
                        if (!rev) {
                            lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                        } else {
                            lx = refE; ly = refY; cx = refX; cy = refI;
                        }
                    } else {
                        if (rev) {
                            lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                        } else {
                            lx = refX; ly = refI; cx = refE; cy = refY;
                        }
                    }
                } else {
                    if (!rev) {
                        lx = Math.min(refX, refE); ly = -tangent; cx = tangent; cy = tangent;
                    } else {
                        lx = -tangent; ly = refY; cx = Math.max(refX, refE); cy = refI;
                    }
                }
            }
        } else {
            if (refE > 0) {
                if (refI > 0) {
                    if (rev) {
                        lx = refX; ly = Math.min(refY, refI); cx = refE; cy = tangent;
                    } else {
                        lx = -tangent; ly = -tangent; cx = tangent; cy = Math.max(refY, refI);
                    }
                } else {
                    if (rev) {
                        lx = refX; ly = refI; cx = tangent; cy = tangent;
                    } else {
                        lx = -tangent; ly = -tangent; cx = refE; cy = refY;
                    }
                }
            } else {
                if (refI < 0) {
                    if (rev) {
                        lx = Math.min(refX, refE); ly = -tangent; cx = tangent; cy = tangent;
                    } else {
                        lx = -tangent; ly = refI; cx = Math.max(refX, refE); cy = refY;
                    }
                } else {
                    if (refX < refE || refY < refI) {
                        if (rev) {
                            lx = refX; ly = refY; cx = refE; cy = refI;
                        } else {
                            lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                        }
                    } else {
                        if (rev) {
                            lx = -tangent; ly = -tangent; cx = tangent; cy = tangent;
                        } else {
                            lx = refE; ly = refI; cx = refX; cy = refY;
                        }
                    }
                }
            }
        }

        // Corners are shifted back from center-relative to absolute coordinates before being
        // stored.
        double x1 = lx + offX;
        double y1 = ly + offY;
        double x2 = cx + offX;
        double y2 = cy + offY;

        offsetStart.setX(x1);
        offsetStart.setY(y1);

        offsetEnd.setX(x2);
        offsetEnd.setY(y2);
    }

}
