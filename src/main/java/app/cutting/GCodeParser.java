/*
 * Turns G-code text, fed one line at a time through processLine, into Movement records collected
 * in CutObject paths. processLine clears the per-line flags and scans the line letter by letter,
 * converting coordinates to millimetres and inches. When a word repeats or the line ends, it calls
 * addMovement, which builds the Movement and updates the bounding box. addMovement also switches
 * cutting on and off from Z depth or M codes, opening a new path through the main activity when
 * cutting starts and running postProcess when it stops. Position, units, distance modes, motion
 * type and cut state carry over between lines; reset sets their starting values.
 */
package app.cutting;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.dalranix.gofabcnc.system.activity.MainActivity;

import app.core.holder.Utils;

/**
 * One instance carries the modal state of a single program, so lines must be fed in file order and
 * reset called between programs.
 */
public class GCodeParser {


    /**
     * While true, every step of addMovement, postProcess and splitArc writes an error-level log
     * entry.
     */
    volatile boolean debug = true;
    private Context context;
    String logTag = "GP";


    /**
     * The Hold flags mark which words appeared on the current line. resetState clears them, and
     * addMovement emits nothing unless at least one is set.
     */
    boolean feedSeen;
    boolean xSeenHold;
    boolean ySeenHold;
    boolean zSeenHold;
    boolean iSeenHold;
    boolean jSeenHold;
    boolean kSeenHold;
    boolean radiusSeenHold;
    boolean dwellSeenHold;

    boolean spareFlagHold;

    boolean cSeenHold;
    boolean pSeenHold;
    boolean mCodeSeenHold;

    /**
     * Set by parseNumber when a word's number cannot be read; cleared at the start of each line by
     * resetState.
     */
    public boolean lastLineWasUnparsed = false;

    /**
     * The raw fields hold numbers exactly as written on the line, before any unit or distance-mode
     * conversion.
     */
    double  radiusRaw;
    double  rawX;
    double  rawY;
    double  rawZ;
    double  xInch;
    /**
     * Current position kept in both units. In relative mode the X and Y handlers add each word's
     * value to these.
     */
    double  yInch;
    double  zInch;
    double  xMm;
    double  yMm;
    double  zMm;
    /**
     * The raw I, J, K words. The iMm/jMm fields below hold the absolute arc centre after
     * conversion, and addMovement passes that centre to the Movement as its offset.
     */
    double  rawArcI;
    double  rawArcJ;
    double  rawArcK;
    double  iInch;
    double  jInch;
    double  kInch;
    double  iMm;
    double  jMm;
    double  kMm;

    /**
     * R words are kept signed; a negative radius makes computeArcCenter choose the centre on the
     * other side of the chord.
     */
    double  radiusMm;
    double  radiusInch;
    /**
     * Filled only from a plain P word on a line whose last G word so far is G4.
     */
    double  dwellTime;
    /**
     * Values of the two-letter PI, PP and PC words, raw and converted to millimetres when inch
     * mode is on.
     */
    double  pIValueRaw;
    double  pPValueRaw;
    double  pCValueRaw;
    double  pIValueMm;
    double  pPValueMm;
    double  pCValueMm;

    /**
     * Read by the G22/G24 branches. Other conversions in this class write 25.4 directly.
     */
    final double mmPerInch = 25.4;

    /**
     * The last G number parsed, kept across lines. addMovement sets it back to -1 whenever it
     * declines a line, but leaves it in place after a real movement.
     */
    double currentGCode;
    /**
     * Modal motion G0 to G3. After reset it is -1, which makes the M, X, Y and Z handlers skip
     * their values until a G0 to G3 word appears.
     */
    double motionType;
    int mCode;
    double feedRate;

    /**
     * In millimetres, compared with the distance from an arc's end to its centre, i.e. its radius.
     */
    double arcSplitLength = 1000;

    /**
     * Set by G90/G91 and G20/G21; the X, Y, Z, F, I, J, K, R and P handlers read them as they
     * parse each word.
     */
    public boolean absoluteMode;
    public boolean inchMode;
    double unitScale = 1;

    /**
     * Bounding box in millimetres, widened by the end of every accepted movement whether cutting
     * or not. The fields start at 0 and reset leaves them as they are.
     */
    public double minX, maxX;
    public double minY, maxY;
    public double minZ, maxZ;

    /**
     * Counts arcs flattened by splitArc; logged when a path ends.
     */
    long movementCount = 0;

    /**
     * Path receiving movements while cutOn is true. It is replaced on each off-to-on edge and is
     * null when the main activity is missing.
     */
    CutObject currentPath;

    /**
     * Set by G17/G18/G19; the arc maths in this class always works in X and Y.
     */
    int plane;
    /**
     * Whether the tool is currently cutting; decided in addMovement from Z depth or M codes and
     * kept across lines.
     */
    boolean cutOn;

    boolean movementStarted;

    boolean absoluteArcMode;

    /**
     * Marks that the line held something worth a final addMovement call when the scan ends.
     */
    boolean lineHasCommand;

    /**
     * Stored on every Movement as its command text.
     */
    String rawLine;



    /**
     * Only stores the context. Modes and positions stay at Java defaults until reset is called.
     */
    public GCodeParser(Context context){
        this.context = context;

        Log.e(logTag, " - GCodeParser Initialized");
    }

    /**
     * Integer names for G numbers. addMovement compares currentGCode with codeG92; processLine
     * compares literal numbers.
     */
    final int   codeNone                     = -1;
    final int   codeG0                       = 0;
    final int   codeG1                       = 1;
    final int   codeG2                       = 2;
    final int   codeG3                       = 3;
    final int   codeG4                       = 4;
    final int   codeG20                      = 20;
    final int   codeG21                      = 21;
    final int   codeG90                      = 90;
    final int   codeG91                      = 91;
    final int   codeG17                      = 17;
    final int   codeG18                      = 18;
    final int   codeG19                      = 19;


    final int   codeG92                      = 92;
    final int   codeG22                      = 22;
    final int   codeG24                      = 24;

    final int   codeG41                      = 41;
    final int   codeG42                      = 42;
    /**
     * M numbers compared with the int mCode when useZAxis is false. M3, M6, M7, M9 and 15 start
     * cutting; M5, M8, M10 and M16 stop it.
     */
    public double mCode3                   = 3;
    public double mCode5                   = 5;
    public double mCode6                   = 6;
    public double mCode7                   = 7;
    public double mCode8                   = 8;
    public double mCode9                   = 9;
    public double mCode10                  = 10;
    public double mCode16                  = 16;



    /**
     * Clears only per-line data before each line is parsed. Positions, modes, motion type and cut
     * state survive, so a line without X keeps the previous X.
     */
    private void resetState(){

        lastLineWasUnparsed = false;

        // Z is cleared each line while X and Y are not. An M-only line in Z mode therefore reaches
        // addMovement with zMm at 0.
        zMm = 0;

        rawX = 0;
        rawY = 0;
        rawZ = 0;

        rawArcI = 0;
        rawArcJ = 0;
        rawArcK = 0;

        radiusRaw = 0;

        mCode = 0;

        feedSeen = false;
        xSeenHold = false;
        ySeenHold = false;
        zSeenHold = false;
        iSeenHold = false;
        jSeenHold = false;
        kSeenHold = false;
        radiusSeenHold = false;
        mCodeSeenHold = false;
        dwellSeenHold = false;
        pSeenHold = false;
        spareFlagHold = false;
        cSeenHold = false;

        lineHasCommand = false;

        movementStarted = false;
    }

    /**
     * Holds cutOn from the previous accepted movement, so addMovement can tell an off-to-on or
     * on-to-off edge from a steady state.
     */
    boolean lastCutOn = false;
    /**
     * Set once any movement turns cutting on; cleared only by reset.
     */
    public boolean hasPiercePoints = false;
    /**
     * When true, Z depth decides cutting and Z words are parsed; when false, Z words are skipped
     * and M codes decide.
     */
    public boolean useZAxis = false;
    double prevXInch = 0;
    double prevYInch = 0;
    double prevXMm = 0;
    double prevYMm = 0;

    /**
     * Last Z depth that reached the cut-state block in Z mode. A Z word equal to it does not
     * change the cut state.
     */
    double lastZMm = 0;

    //Arc start point for radius (R) arcs
    double arcStartX = 0;
    /**
     * Rewritten at the end of every accepted movement, so it matches prevXMm/prevYMm.
     */
    double arcStartY = 0;

    double spareValue = 0;

    /**
     * Direction tokens passed to computeArcCenter: G2 passes clockwise (true) and G3 passes
     * counterClockwise (false).
     */
    boolean clockwise = true;
    boolean counterClockwise = false;


    /**
     * Finds the centre from the chord A to B, half of whose length is the adjacent side and the
     * radius the hypotenuse. It steps |radius| from A at the chord angle plus or minus the base
     * angle. Example: G3 from (0,0) to (10,0) with R10 gives a half chord of 5, h = 8.66 and an
     * angle of 60°, so the centre is (5, 8.66). G2 swaps the ends and yields (5, -8.66).
     */
    public PointF computeArcCenter(PointF A, PointF B, Double radius, boolean direction){
        PointF centerPoint = new PointF(0,0);
        PointF startPoint;
        boolean clockwise = direction;

        // The local clockwise shadows the field. For clockwise arcs the ends are swapped, so the
        // centre is always found to the left of the chord for a positive radius.
        if(clockwise == this.clockwise){
            startPoint = new PointF(B.x, B.y);
            B = new PointF(A.x,A.y);
            A = new PointF(startPoint.x, startPoint.y);
        }else{
            A = new PointF(A.x,A.y);
            B = new PointF(B.x,B.y);
        }

        // Angle in radians from A towards B in the range 0 to 2π.
        double startAngle = angleBetween(A,B);
        double actualDistance = (distance(A,B)/2);
        double diff = actualDistance - Math.abs(radius);

        // A radius shorter than half the chord by more than 0.002 has no centre, and (0,0) is
        // returned. Smaller shortfalls are accepted as rounding.
        if(Math.abs(radius) < actualDistance && diff > .002){

            return centerPoint;
        }

        // The absolute value keeps the root real when the radius is a hair shorter than the half
        // chord, within the tolerance above.
        double h = Math.sqrt(Math.abs(Math.pow(radius,2) - Math.pow(actualDistance,2)));

        // When A and B coincide the half chord is 0, so a 90° offset is used instead of dividing
        // by zero.
        double angle = (actualDistance == 0) ? Math.PI/2  : Math.atan(h / actualDistance);

        // A negative R takes the centre on the opposite side of the chord, the other of the two
        // circles through A and B.
        double newAngle = (radius < 0) ? startAngle - angle : startAngle + angle;


        centerPoint = new PointF((float)(A.x + (Math.abs(radius) * Math.cos(newAngle))), (float)(A.y + (Math.abs(radius) * Math.sin(newAngle))));

        return centerPoint;
    }

    /**
     * Returns the direction from start to end in radians in [0, 2π). Axis-aligned cases are
     * handled first so the atan below never divides by zero.
     */
    public double angleBetween(PointF start, PointF end){
        double alpha = 0;

        // This compares object identity, not coordinates. Two separate points with equal
        // coordinates fall through to the start.x == end.x branch and get π/2.
        if(start==end){
            return 0;
        }else if(start.x == end.x){
            if(start.y > end.y){
                alpha = Math.PI * 1.5;
                return alpha;
            }else{
                alpha = Math.PI * (0.5);
                return alpha;
            }
        }else if(start.y == end.y){
            if(start.x > end.x){
                alpha = Math.PI;
                return alpha;
            }else{
                return 0;
            }
        }else{
            // Base angle from the absolute slope; the branches below move it into the right
            // quadrant. Example: from (0,0) to (-1,1) the slope gives π/4, and the second quadrant
            // turns it into 3π/4.
            alpha = Math.atan(Math.abs((end.y-start.y)/(end.x - start.x)));
            if(start.x>end.x && start.y<end.y){
                alpha = Math.PI - alpha;

            }else if(start.x > end.x && start.y > end.y){
                alpha = (Math.PI) + alpha;
            }else if(start.x < end.x && start.y > end.y){
                alpha = (Math.PI*2) - alpha;
            }
        }
        return alpha;
    }

    /**
     * Euclidean distance, computed in double from the float coordinates.
     */
    public double distance(PointF a, PointF b){
        return Math.sqrt(Math.pow(b.x - a.x, 2) + Math.pow((b.y - a.y), 2));
    }



    /**
     * Turns the words gathered for the current line into one Movement and returns true, or returns
     * false when there is nothing to emit. It is called on a repeated word and at line end, so one
     * line can yield several movements. G92 and G codes above 3 only update state. Arcs get an
     * absolute centre; huge arcs in a cutting path are flattened. Cutting is switched on Z depth
     * or M codes, opening a new path or post-processing the finished one.
     */
    boolean addMovement(){
        if(debug) Log.e(logTag, " - ADDING MOVEMENT");
        // A line whose only words were G codes such as G20 or G90 ends here, with nothing
        // recorded.
        if(!(feedSeen||xSeenHold||ySeenHold||zSeenHold||iSeenHold||jSeenHold||kSeenHold||radiusSeenHold||mCodeSeenHold||dwellSeenHold||pSeenHold||spareFlagHold||cSeenHold)){
            currentGCode = -1;
            return false;
        }
        // Z mode is captured up front and decides below whether Z depth or the M code drives
        // cutting.
        boolean isCuttingEnabled = useZAxis;

        // G92 emits no movement. Without axes it zeroes both current and previous positions; with
        // axes, each given axis is set directly from its raw value in the current unit, ignoring
        // G91.
        if(currentGCode == codeG92){
            if(!xSeenHold && !ySeenHold && !zSeenHold){
                xInch = 0;
                yInch = 0;
                zInch = 0;

                xMm = 0;
                yMm = 0;
                zMm = 0;

                prevXInch = 0;
                prevYInch = 0;
                prevXMm = 0;
                prevYMm = 0;
            }else{
                if(xSeenHold){
                    if(inchMode){
                        xInch = rawX;
                        xMm = rawX * 25.4;
                    }else{
                        xMm = rawX;
                        xInch = rawX / 25.4;
                    }
                }
                if(ySeenHold){
                    if(inchMode){
                        yInch = rawY;
                        yMm = rawY * 25.4;
                    }else{
                        yMm = rawY;
                        yInch = rawY / 25.4;
                    }
                }
                if(zSeenHold){
                    if(inchMode){
                        zInch = rawZ;
                        zMm = rawZ * 25.4;
                    }else{
                        zMm = rawZ;
                        zInch = rawZ / 25.4;
                    }
                }
            }
            currentGCode = -1;
            return false;
        }

        // The last G word on the line decides. For example 'G1 X5 G90' has already moved X to 5,
        // but currentGCode is 90, so no movement is made.
        if(currentGCode > 3){
            currentGCode = -1;
            return false;
        }

        movementStarted = true;



        // The Movement stores the end point in millimetres; its G code starts as the modal motion
        // type.
        Movement movement = new Movement();
        if(debug) Log.e(logTag, " - NEW MOVEMENT CREATED");


        movement.command = rawLine;
        if(debug) Log.e(logTag, "   - ASCII: " + movement.command);
        movement.gCode = (int)motionType;
        movement.setEndX(xMm);
        if(xMm < minX){
            minX = xMm;
        }
        if(xMm > maxX){
            maxX = xMm;
        }

        movement.setEndY(yMm);
        if(yMm < minY){
            minY = yMm;
        }
        if(yMm > maxY){
            maxY = yMm;
        }

        // For arcs the offset passed to the Movement is the absolute centre, not the I/J offset
        // written in the file.
        if(motionType == 2 || motionType == 3){
            movement.gCode = (int) motionType;
            // With R, the centre is computed from the previous end point to the new end point and
            // replaces any I/J values.
            if(radiusSeenHold){
                PointF A = new PointF((float)arcStartX, (float)arcStartY);

                PointF B = new PointF((float)xMm, (float)yMm);
                PointF center;
                if(motionType == 2){
                    center = computeArcCenter(A,B,radiusMm, clockwise);
                }else{
                    center = computeArcCenter(A,B,radiusMm, counterClockwise);
                }
                iMm = center.x;
                iInch = center.x / 25.4;
                jMm = center.y;
                jInch = center.y / 25.4;

            }
            // An arc with no I (or no J) and no R uses the previous end point's coordinate for
            // that axis of the centre.
            if(!iSeenHold && !radiusSeenHold){
                iMm = prevXMm;
            }
            movement.setOffsetX(iMm);
            if(!jSeenHold && !radiusSeenHold){
                jMm = prevYMm;
            }
            movement.setOffsetY(jMm);

            // The value compared is the distance from the end point to the centre, which is the
            // arc radius. With arcSplitLength at 1000 mm, only arcs of radius above 1 m are
            // flattened into 0.5 mm lines. Only an arc cut into the current path is split, as
            // only then is the path's last movement the arc's start.
            double arcLength = distanceXY(xMm, yMm, iMm, jMm);
            // Example: an arc of radius 1200 mm exceeds 1000, so while cutting it is flattened. An
            // arc of radius 50 mm stays an arc, and postProcess may divide it later if the path is
            // short.
            if(arcLength > arcSplitLength && currentPath != null && cutOn){

                try {
                    // splitArc starts from the end of the last movement in the path. Any
                    // exception is only logged. After splitting, the movement itself is still
                    // kept as a straight G1 line to the same end point.
                    splitArc(currentPath, movement, currentPath.movements.size() - 1, 0.5);
                } catch (Exception ex) {
                    Log.e(logTag, "-------------------------------------\n"
                            + "addMovementToArrayList: "
                            + ex.getMessage()
                            + "\n---------------------------------------------");
                }
                // Counts the flattened arc for the end-of-path log line.
                movementCount++;

                movement.gCode = 1;
                movement.setOffsetX(0);
                movement.setOffsetY(0);
            }
        }

        // Cut state is reconsidered only when Z changes or an M code appears. The movement that
        // switches cutting is forced to G1 and carries the M code.
        if((zSeenHold && zMm != lastZMm) || mCodeSeenHold){

            if(isCuttingEnabled){
                // Any depth below 0 starts cutting and any height above 0 stops it. Z exactly 0
                // leaves the state as it was. G22 and G24 feed -1 and +1 here.
                if(zMm < 0){
                    hasPiercePoints = true;
                    cutOn = true;
                    // motionType is modal, so forcing it to 1 makes later lines without a G word
                    // G1 moves too.
                    motionType = 1;
                    movement.mCode = mCode;
                    movement.gCode = 1;
                }
                if(zMm > 0){
                    cutOn = false;
                    motionType = 1;
                    movement.mCode = mCode;
                    movement.gCode = 1;
                }

                // Z bounds follow only the depths seen in Z mode, including the 0 left by
                // resetState on M-only lines.
                if(zMm < minZ){
                    minZ = zMm;
                }
                if(zMm > maxZ){
                    maxZ = zMm;
                }
                lastZMm = zMm;
            }else{
                // In M-code mode Z words never set zSeenHold, but G22/G24 still can. Their lines
                // have mCode 0, so they match neither list and leave cutting unchanged.
                if(mCode == mCode3 || mCode == mCode6 || mCode == mCode7 || mCode == mCode9||mCode == 15){
                    hasPiercePoints = true;
                    cutOn = true;
                    motionType = 1;
                    movement.mCode = mCode;
                    movement.gCode = 1;
                }
                if(mCode == mCode5 || mCode == mCode8 || mCode == mCode10 || mCode == mCode16){
                    cutOn = false;
                    motionType = 1;
                    movement.mCode = mCode;
                    movement.gCode = 1;
                }
            }

            // On the off-to-on edge a new CutObject is started. This happens before the movement
            // is appended, so the movement that starts cutting becomes the first entry of the new
            // path. The cut type follows the M code as CutObject.collectMovements writes it: M9
            // engraver (inside), M6 outside, anything else on the line.
            if(cutOn && cutOn != lastCutOn){
                // The new path comes from the main activity; without one there is no path and
                // cutting movements are dropped.
                MainActivity mainActivity = Utils.app.mainActivity;
                if(mainActivity != null){
                    currentPath = mainActivity.addCutPoint(0,0);

                    if(debug) Log.e(logTag, "   - ADDING NEW OBJECT");
                }else{
                    currentPath = null;
                }
                if(currentPath == null){
                    // No main activity, so there is no object to tag
                }else if(mCode == mCode9){
                    if(debug) Log.e(logTag, "     - USE ENGRAVER");
                    currentPath.cutType = CutObject.CUT_INSIDE;
                }else if(mCode == mCode6){
                    if(debug) Log.e(logTag, "     - USE Z TOOL - ENGRAVE");
                    currentPath.cutType = CutObject.CUT_OUTSIDE;
                }else{
                    if(debug) Log.e(logTag, "     - USE Z TOOL - CUT");
                    currentPath.cutType = CutObject.CUT_ON_LINE;
                }
            }

            // On the on-to-off edge the finished path is post-processed. currentPath keeps
            // pointing at it, but no movement is added while cutOn is false.
            if(!cutOn && cutOn != lastCutOn){

                if(debug) Log.e(logTag, " - Converted " + movementCount + " Arcs to Lines");
                if(debug) Log.e(logTag, "---------- OBJECT POST PROCESS ----------");

                if(currentPath != null){
                    postProcess();
                }
                if(debug) Log.e(logTag, "---------- END POST PROCESS    ----------");
            }


        }

        // Only cutting movements are stored. The movement that stops cutting is therefore not
        // stored, while the one that starts it is.
        if(currentPath != null && cutOn){
            currentPath.addMovement(movement);
        }

        // These carry the end point forward: the previous point is the base for the next
        // incremental arc, and arcStart is the start for the next R arc.
        lastCutOn = cutOn;

        prevXInch = xInch;
        prevYInch = yInch;
        prevXMm = xMm;
        prevYMm = yMm;

        arcStartX = xMm;
        arcStartY = yMm;

        return true;

    }

    /**
     * Reads the number after the letter at position and returns it. It stops at the first
     * character that is not a digit, '-' or '.', skipping spaces right after the letter. Example:
     * in 'G1 X-12.5Y3' the X at index 3 yields -12.5. An empty or malformed number such as 'X'
     * alone or '1.2.3' returns 0 and sets lastLineWasUnparsed.
     */
    double parseNumber(String line,  int lineLength, int position){
        int i;

        // The end of the line ends the number like any other character, so a bad number there
        // also marks the line as unparsed.
        for(i = position + 1; i <= lineLength; i++){
            // Reading one step past the end as ';' lets the loop always finish inside, so a number
            // at the end of the line is parsed the same way.
            char c = i < lineLength ? line.charAt(i) : ';';

            if((c >= '0' && c <= '9') || (c == '-') || (c == '.')){
                continue;
            }
            // Moving position forward with each leading space keeps the substring start just past
            // the spaces; several spaces in a row are skipped the same way.
            if((c == ' ') && (i == (position + 1))){
                // Skip spaces between the letter and its number
                position++;
                continue;
            }

            String numberStr = line.substring(position + 1, i);

            double returnValue;
            try{
                returnValue = Double.valueOf(numberStr);
            }catch (NumberFormatException e){
                lastLineWasUnparsed = true;
                returnValue = 0.0;
            }
            return returnValue;
        }

        // Reached only when position is already at or past the end of the line, so the loop body
        // never runs.
        return Double.valueOf(line.substring(position + 1, i));
    }

    /**
     * Maps atan2 degrees from (-180, 180] into [0, 360). For example -90 becomes 270, and 180
     * stays 180.
     */
    double normalizeAngle(double start){

        double alpha = 0;

        if(start < 0){
            alpha = 180 - Math.abs(start) + 180;
        }else{
            alpha = start;
        }

        return alpha;
    }

    /**
     * Post-processes a finished path in place. A two-movement path whose second G1 ends within
     * 0.05 mm of the first in X and Y is left as is. Paths with fewer than 10 movements have every
     * linked G1 line and every arc cut into 10 pieces, relinking lastMovement as it goes. Paths
     * with 10 or more movements are not changed.
     */
    void postProcess(){

        if(debug) Log.e(logTag, "CHECK Minimum Number of Movements");

        if(currentPath.movements.size() == 2){
            Movement movA = currentPath.movements.get(0);
            Movement movB = currentPath.movements.get(1);

            if(movB.gCode == 1){
                if(Math.abs(movA.getX() - movB.getX()) < .05){
                    if(Math.abs(movA.getY() - movB.getY()) < .05){
                        return;
                    }
                }
            }
        }

        // The threshold checks the size before division. The loop re-reads the size each pass, and
        // the inserted pieces sit before n, so they are not divided again.
        if(currentPath.movements.size() < 10){
            if(debug) Log.e(logTag, "TRIGGERED: Less than [10] Movements: " + currentPath.movements.size());

            int n = 0;
            while(n < currentPath.movements.size()){
                if(debug) Log.e(logTag, " - Movement: " + n);
                Movement M = currentPath.movements.get(n);
                if(debug) Log.e(logTag, "   - GMode: " + M.gCode);

                // A line is cut at tenths of its delta. Pieces 1 to 9 get interpolated ends and
                // piece 10 gets the exact end. Example: from (0,0) to (10,5), piece 3 ends at (3,
                // 1.5).
                if(M.gCode == 1 && M.lastMovement != null){
                    if(debug) Log.e(logTag, "     - Line");
                    double startX = M.lastMovement.getX();
                    double startY = M.lastMovement.getY();

                    if(debug) Log.e(logTag, "        - Starting X: " + startX);
                    if(debug) Log.e(logTag, "        - Starting Y: " + startY);

                    double endX = M.endPoint.getX();
                    double endY = M.endPoint.getY();

                    if(debug) Log.e(logTag, "        - Ending X: " + endX);
                    if(debug) Log.e(logTag, "        - Ending Y: " + endY);

                    double deltaX = endX - startX;
                    double deltaY = endY - startY;

                    if(debug) Log.e(logTag, "        - Delta X: " + deltaX);
                    if(debug) Log.e(logTag, "        - Delta Y: " + deltaY);

                    double segmentDeltaX = deltaX / 10;
                    double segmentDeltaY = deltaY / 10;

                    if(debug) Log.e(logTag, "        - Segment X: " + segmentDeltaX);
                    if(debug) Log.e(logTag, "        - Segment Y: " + segmentDeltaY);


                    for(int j = 1; j < 11; j++){
                        if(debug) Log.e(logTag, "        - Segment: " + j);
                        // The start is rounded to float before adding the step, so interpolated
                        // ends carry float precision.
                        double newX = (float)startX + (j* segmentDeltaX);
                        double newY = (float)startY + (j* segmentDeltaY);

                        if(debug) Log.e(logTag, "           - New X: " + newX);
                        if(debug) Log.e(logTag, "           - New Y: " + newY);

                        Movement N = new Movement(M);
                        if(j < 10){
                            N.setEndX(newX);
                            N.setEndY(newY);
                        }else{
                            N.setEndX(M.endPoint.getX());
                            N.setEndY(M.endPoint.getY());
                        }

                        // Each piece is inserted before the original. After ten inserts the pieces
                        // fill n to n+9 and the original sits at n+10.
                        currentPath.movements.add(n + j - 1, N);

                        // The first piece links to the movement before the original, and each
                        // later piece to the piece before it.
                        N.lastMovement = currentPath.movements.get(n + j - 2);
                    }

                    // Drop the tenth segment; the original line takes its place and is linked to the ninth below
                    n+=9;
                    currentPath.movements.remove(n);
                }

                // The original line drops out here, linked to the ninth piece, and n moves past
                // it. G0 and other non-arc movements are just relinked to their neighbour.
                if(M.gCode != 2 && M.gCode != 3){
                    if(n>0){
                        M.lastMovement = currentPath.movements.get(n - 1);
                    }
                    n++;
                    continue;
                }

                if(debug) Log.e(logTag, "     - Arc");

                // The arc starts at the end of its linked previous movement and uses the absolute
                // centre stored as its offset.
                double startX = M.lastMovement.getX();
                double startY = M.lastMovement.getY();

                if(debug) Log.e(logTag, "        - Starting X: " + startX);
                if(debug) Log.e(logTag, "        - Starting Y: " + startY);

                double endX = M.endPoint.getX();
                double endY = M.endPoint.getY();

                if(debug) Log.e(logTag, "        - Ending X: " + endX);
                if(debug) Log.e(logTag, "        - Ending Y: " + endY);

                double centerX = M.offset.getX();
                double centerY = M.offset.getY();

                if(debug) Log.e(logTag, "        - Center X: " + centerX);
                if(debug) Log.e(logTag, "        - Center Y: " + centerY);

                double t1X = startX - centerX;
                double t1Y = startY - centerY;

                if(debug) Log.e(logTag, "        - Adjusted Start X: " + t1X);
                if(debug) Log.e(logTag, "        - Adjusted Start Y: " + t1Y);

                double t2X = endX - centerX;
                double t2Y = endY - centerY;

                if(debug) Log.e(logTag, "        - Adjusted End X: " + t1X);
                if(debug) Log.e(logTag, "        - Adjusted End Y: " + t1Y);

                // Start and end directions are taken from the centre in degrees, then normalised
                // to [0, 360) so they can be compared directly.
                double startAngle = Math.toDegrees(Math.atan2(t1Y,t1X));
                double endAngle = Math.toDegrees(Math.atan2(t2Y,t2X));

                if(debug) Log.e(logTag, "        - Starting Angle: " + startAngle);
                if(debug) Log.e(logTag, "        - Ending Angle: " + endAngle);

                startAngle = normalizeAngle(startAngle);
                endAngle = normalizeAngle(endAngle);

                if(debug) Log.e(logTag, "        - Starting Angle (corrected): " + startAngle);
                if(debug) Log.e(logTag, "        - Ending Angle (corrected): " + endAngle);

                // The signed sweep is positive for G3 (counter-clockwise) and negative for G2,
                // wrapping through 0°. Example: G3 from 350° to 10° gives 20°, and G2 from 10° to
                // 350° gives -20°. Equal angles mean a full turn: 360 for G3 and -360 for G2.
                double angularChange = 360;

                if(startAngle > endAngle){
                    if(M.gCode != 2){
                        angularChange = (360 - startAngle) + endAngle;
                    }else{
                        angularChange = endAngle - startAngle;
                    }
                }else if(startAngle < endAngle){
                    if(M.gCode == 2){
                        angularChange = ((360 - endAngle) + startAngle) * -1;
                    }else{
                        angularChange = endAngle - startAngle;
                    }
                }else{
                    if(M.gCode == 2){
                        angularChange = -360;
                    }
                }

                int numSegments = 10;

                for(int j = 1; j < numSegments + 1; j++){
                    if(debug) Log.e(logTag, "        - Segment: " + j);

                    // Piece j rotates the start vector about the centre by j tenths of the sweep.
                    // Example: a sweep of 90° puts piece 3 at 27°.
                    double angleSegment = ((float)j / (float)numSegments) * angularChange;

                    double angle = (float) Math.toRadians( (float)angleSegment );

                    float newX = (float) ((Math.cos(angle) * t1X) - (Math.sin(angle)*t1Y) + centerX);
                    float newY = (float) ((Math.sin(angle) * t1X) + (Math.cos(angle)*t1Y) + centerY);

                    if(debug) Log.e(logTag, "           - New X: " + newX);
                    if(debug) Log.e(logTag, "           - New Y: " + newY);

                    // Pieces copy the arc and keep it as an arc with the same centre. Only piece
                    // 10 gets the exact end point, so float rounding does not move the arc's end.
                    Movement N = new Movement(M);
                    if(j < 10){
                        N.setEndX(newX);
                        N.setEndY(newY);
                    }else{
                        N.setEndX(M.endPoint.getX());
                        N.setEndY(M.endPoint.getY());
                    }

                    N.setOffsetX(centerX);
                    N.setOffsetY(centerY);

                    if(debug) Log.e(logTag, "           - New I: " + N.offset.getX());
                    if(debug) Log.e(logTag, "           - New J: " + N.offset.getY());


                    // The same insert-before-original indexing as the line case. Here the original
                    // arc is removed, so piece 10 takes its place.
                    currentPath.movements.add(n + j - 1, N);


                    N.lastMovement = currentPath.movements.get(n + j - 2);
                }

                // Remove the original arc; the next movement now sits at index n
                n+=10;
                currentPath.movements.remove(n);

            }
            if(debug) Log.e(logTag, "---------- FINAL ----------");
            for(int k = 0; k < currentPath.movements.size(); k++){
                if(debug) Log.e(logTag, " - Movement: " + k);
                Movement M = currentPath.movements.get(k);
                if(debug) Log.e(logTag, "   - GMode: " + M.gCode);

                // Logging only. Arcs print the end of their linked previous movement alongside
                // their own end and centre.
                if(M.gCode > 1){
                    if(debug) Log.e(logTag, "        - Last X: " + M.lastMovement.endPoint.getX());
                    if(debug) Log.e(logTag, "        - Last Y: " + M.lastMovement.endPoint.getY());
                    if(debug) Log.e(logTag, "        - End X: " + M.endPoint.getX());
                    if(debug) Log.e(logTag, "        - End Y: " + M.endPoint.getY());

                    if(debug) Log.e(logTag, "        - Center X: " + M.offset.getX());
                    if(debug) Log.e(logTag, "        - Center Y: " + M.offset.getY());
                }

            }
        }else{
            if(debug) Log.e(logTag, "NOT TRIGGERED: Greater than [10] Movements: " + currentPath.movements.size());
        }
    }

    /**
     * Plain Euclidean distance in double; addMovement uses it to measure an arc's radius and
     * splitArc the radius of its start vector.
     */
    public double distanceXY(double x1, double y1, double x2, double y2){
        double distance = Math.sqrt( Math.pow((x2-x1),2) + Math.pow((y2-y1),2) );
        return distance;
    }

    /**
     * Parses one line and emits zero or more movements through addMovement, which also updates the
     * modal state. Words are read in order as single letters followed by a number; PI, PP and PC
     * are two-letter words. A repeated X, Y, Z, I, J, K, R or M flushes the movement gathered so
     * far before the new value is read. Any character outside digits, capital letters, '-', '.',
     * space and control codes ends the line.
     */
    public void processLine(String rawLineParameter){

        if(debug) Log.e(logTag, "Processing: " + rawLineParameter);

        // Must run first so the seen flags describe only this line.
        resetState();

        rawLine = rawLineParameter;

        // Upper-casing lets lower-case words like 'g1 x5' match the cases below; rawLine keeps the
        // text as given.
        String line = rawLine.toUpperCase();
        int lineLength = line.length();

        char c;
        char c2;

        // The last character is never read as a letter. A trailing letter with no number is
        // ignored, while a trailing digit is still reached by parseNumber.
        for(int i = 0; i < lineLength - 1; i++){
            c = line.charAt(i);

            // Any character outside of the G-code alphabet ends the line
            if(!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || c == '-' || c == '.' || c == ' ' || c <= 0)){
                if(lineHasCommand){
                    addMovement();
                }
                return;
            }


            // Each case records the word and, for most, marks the line as holding a command, so
            // the final addMovement runs.
            switch(c){
                case 'M':
                    if(motionType > -1){
                        if (mCodeSeenHold){
                            addMovement();
                        }
                        mCodeSeenHold = true;
                        // The M number is truncated to int, so M3.5 counts as M3.
                        mCode = (int)parseNumber(line, lineLength, i);
                        lineHasCommand = true;
                    }
                    break;
                case 'G':
                    double numericCode = parseNumber(line, lineLength, i);
                    currentGCode = numericCode;

                    // G0 to G3 set the modal motion type, and G17 to G19 the plane. G20, G21, G90,
                    // G91 and their .1 forms change modes without marking a command, so a line
                    // holding only them emits nothing.
                    if(numericCode == 0){
                        motionType = 0;
                        lineHasCommand = true;
                    }else if(numericCode == 1){
                        motionType = 1;
                        lineHasCommand = true;
                    }else if(numericCode == 2){
                        motionType = 2;
                        lineHasCommand = true;
                    }else if(numericCode == 3){
                        motionType = 3;
                        lineHasCommand = true;
                    }else if(numericCode == 17){
                        plane = 17;
                        lineHasCommand = true;
                    }
                    else if(numericCode == 18){
                        plane = 18;
                        lineHasCommand = true;
                    }
                    else if(numericCode == 19){
                        plane = 19;
                        lineHasCommand = true;
                    }
                    else if(numericCode == 20){
                        inchMode = true;
                        if(debug)Log.e(logTag, " - CONVERTING INCH VALUES TO MM");
                    }else if(numericCode == 21){
                        inchMode = false;
                        if(debug) Log.e(logTag, " - VALUES TO ARE IN MM");
                    }
                    else if(numericCode == 90){
                        absoluteMode = true;
                    }else if(numericCode == 90.1){
                        absoluteArcMode = true;
                    }else if(numericCode == 91){
                        absoluteMode = false;
                    }else if(numericCode == 91.1){
                        absoluteArcMode = false;
                    }else if(numericCode == 92){
                    }else if(numericCode == 22){
                        zSeenHold = true;
                        zMm = -1;
                        zInch = -1 / mmPerInch;
                        lineHasCommand = true;
                    }else if(numericCode == 24){
                        zSeenHold = true;
                        zMm = 1;
                        zInch = 1 / mmPerInch;
                        lineHasCommand = true;
                    }
                    break;
                case 'X':
                    if(motionType > -1){
                        // A second X on the same line first flushes the movement to the earlier X,
                        // so 'G1 X1 X2' yields two movements.
                        if(xSeenHold){
                            addMovement();
                        }
                        xSeenHold = true;
                        rawX = parseNumber(line, lineLength, i);
                        if(motionType == 0 || motionType == 1 || motionType == 2 || motionType == 3 || currentGCode == 92){
                            // Absolute mode sets the value in the current unit and derives the
                            // other. Example: inch mode and X2 give xInch 2 and xMm 50.8. In
                            // relative millimetre mode, xMm 10 plus X5 gives 15, or 0.5906 in.
                            if(absoluteMode){
                                if(inchMode){
                                    xMm = (xInch = rawX) * 25.4;
                                }else{
                                    xInch = (xMm = rawX) / 25.4;
                                }
                            }else{
                                if(inchMode){
                                    xMm = (xInch += rawX) * 25.4;
                                }else{
                                    xInch = (xMm += rawX) / 25.4;
                                }
                            }
                        }
                    }
                    lineHasCommand = true;
                    break;
                case 'Y':
                    if(motionType > -1){
                        if(ySeenHold){
                            addMovement();
                        }
                        ySeenHold = true;
                        rawY = parseNumber(line, lineLength, i);
                        if(motionType == 0 || motionType == 1 || motionType == 2 || motionType == 3 || currentGCode == 92){
                            if(absoluteMode){
                                if(inchMode){
                                    yMm = (yInch = rawY) * 25.4;
                                }else{
                                    yInch = (yMm = rawY) / 25.4;
                                }
                            }else{
                                if(inchMode){
                                    yMm = (yInch += rawY) * 25.4;
                                }else{
                                    yInch = (yMm += rawY) / 25.4;
                                }
                            }
                        }
                    }
                    lineHasCommand = true;
                    break;
                case 'Z':
                    if(motionType > -1 && useZAxis){
                        if(zSeenHold){
                            addMovement();
                        }

                        zSeenHold = true;
                        rawZ = parseNumber(line, lineLength, i);
                        if(motionType == 0 || motionType == 1 || motionType == 2 || motionType == 3 || currentGCode == 92){
                            // Unlike X and Y, both branches assign, so Z words are taken as
                            // absolute even under G91.
                            if(absoluteMode){
                                if(inchMode){
                                    zMm = (zInch = rawZ) * 25.4;
                                }else{
                                    zInch = (zMm = rawZ) / 25.4;
                                }
                            }else{
                                if(inchMode){
                                    zMm = (zInch = rawZ) * 25.4;
                                }else{
                                    zInch = (zMm = rawZ) / 25.4;
                                }
                            }
                        }
                    }
                    lineHasCommand = true;
                    break;
                // F is stored in millimetres; in inch mode it is multiplied by 25.4.
                case 'F':
                    feedSeen = true;
                    feedRate = parseNumber(line, lineLength, i);
                    if(inchMode){
                        feedRate = feedRate * 25.4;
                    }
                    lineHasCommand = true;
                    break;
                // I, J, K and R are read only while the modal motion is an arc; otherwise their
                // numbers are skipped but the line still counts as a command.
                case 'J':
                    if(motionType == 2 || motionType == 3){
                        if(jSeenHold){
                            addMovement();
                        }
                        jSeenHold = true;
                        rawArcJ = parseNumber(line, lineLength, i);
                        double jValue = rawArcJ;
                        if(absoluteArcMode){
                            if(inchMode){
                                jInch = jValue;
                                jMm = jValue * 25.4;
                            }else{
                                jMm = jValue;
                                jInch = jValue / 25.4;
                            }
                        }else{
                            if(inchMode){
                                jValue = jValue + prevYInch;
                                jInch = jValue;
                                jMm = jValue * 25.4;
                            }else{
                                jValue = jValue + prevYMm;
                                jMm = jValue;
                                jInch = jValue / 25.4;
                            }

                        }

                    }
                    lineHasCommand = true;
                    break;
                // The same as J but for X. The result is the absolute centre X that addMovement
                // passes to the Movement.
                case 'I':
                    if(motionType == 2 || motionType == 3){
                        if(iSeenHold){
                            addMovement();
                        }
                        iSeenHold = true;
                        rawArcI = parseNumber(line, lineLength, i);
                        double iValue = rawArcI;
                        if(absoluteArcMode){
                            if(inchMode){
                                iInch = iValue;
                                iMm = iValue * 25.4;
                            }else{
                                iMm = iValue;
                                iInch = iValue / 25.4;
                            }
                        }else{
                            if(inchMode){
                                iValue = iValue + prevXInch;
                                iInch = iValue;
                                iMm = iValue * 25.4;
                            }else{
                                iValue = iValue + prevXMm;
                                iMm = iValue;
                                iInch = iValue / 25.4;
                            }

                        }
                    }
                    lineHasCommand = true;
                    break;
                case 'R':
                    if(motionType == 2 || motionType == 3){
                        if(radiusSeenHold){
                            addMovement();
                        }
                        radiusSeenHold = true;
                        radiusRaw = parseNumber(line, lineLength, i);
                        if(inchMode){
                            radiusInch = radiusRaw;
                            radiusMm = radiusRaw * 25.4;
                        }else{
                            radiusMm = radiusRaw;
                            radiusInch = radiusRaw / 25.4;
                        }
                    }
                    lineHasCommand = true;
                    break;
                // Incremental K is added to the Z in force on this line, which resetState set to 0
                // unless a Z word or G22/G24 came earlier in the line.
                case 'K':
                    if(motionType == 2 || motionType == 3){
                        if(kSeenHold){
                            addMovement();
                        }
                        kSeenHold = true;
                        rawArcK = parseNumber(line, lineLength, i);
                        double kValue = rawArcK;
                        if(absoluteArcMode){
                            if(inchMode){
                                kInch = kValue;
                                kMm = kValue * 25.4;
                            }else{
                                kMm = kValue;
                                kInch = kValue / 25.4;
                            }
                        }else{
                            if(inchMode){
                                kValue = kValue + zInch;
                                kInch = kValue;
                                kMm = kValue * 25.4;
                            }else{
                                kValue = kValue + zMm;
                                kMm = kValue;
                                kInch = kValue / 25.4;
                            }

                        }
                    }
                    lineHasCommand = true;
                    break;
                // P is read together with its next letter to tell the two-letter words PI, PP and
                // PC from a plain P.
                case 'P':
                    c2 = '0';

                    // The next character is read only when it is not the line's last, because the
                    // main loop never reaches the last character either.
                    if((i + 1) < lineLength - 1){
                        c2 = line.charAt(i + 1);
                    }

                    // A plain P is a dwell time only when the last G word so far is G4. It does
                    // not mark a command, so it alone does not trigger the final addMovement.
                    if(c2 != 'I' && c2 != 'P' && c2 != 'C'){
                        if(currentGCode == 4){
                            dwellSeenHold = true;
                            dwellTime = parseNumber(line, lineLength, i);
                        }
                        break;
                    }


                    switch(c2){
                        case 'I':
                            // The number starts after the second letter, so parseNumber is given
                            // the index of that letter.
                            pIValueRaw = parseNumber(line, lineLength, i + 1);
                            if(inchMode){
                                pIValueMm = pIValueRaw * 25.4;
                            }else{
                                pIValueMm = pIValueRaw;
                            }
                            pSeenHold = true;
                            break;
                        case 'P':
                            pPValueRaw = parseNumber(line, lineLength, i + 1);
                            if(inchMode){
                                pPValueMm = pPValueRaw * 25.4;
                            }else{
                                pPValueMm = pPValueRaw;
                            }
                            pSeenHold = true;
                            break;
                        case 'C':
                            pCValueRaw = parseNumber(line, lineLength, i + 1);
                            if(inchMode){
                                pCValueMm = pCValueRaw * 25.4;
                            }else{
                                pCValueMm = pCValueRaw;
                            }
                            cSeenHold = true;
                            break;
                    }

                    lineHasCommand = true;
                    break;
            }
        }

        // Emits whatever the line gathered; a line cut short by an unsupported character is
        // flushed above in the same way.
        if(lineHasCommand){
            addMovement();
        }


    }

    /**
     * Starting modes for a new program: inch, absolute positions, incremental arc centres and the
     * XY plane, with the position at the origin and cutting off. Z mode, lastZMm and the bounding
     * box are left as they were.
     */
    public void reset(){



        currentPath = null;
        currentGCode = -1;
        // With -1 here, M, X, Y and Z words are ignored until a G0 to G3 word sets a motion type.
        motionType = -1;
        inchMode = true;
        absoluteMode = true;
        absoluteArcMode = false;
        plane = 17;
        movementCount = 0;

        cutOn = false;
        lastCutOn = false;

        xMm = 0;
        yMm = 0;
        zMm = 0;

        xInch = 0;
        yInch = 0;
        zInch = 0;

        prevXInch = 0;
        prevYInch = 0;
        prevXMm = 0;

        prevYMm = 0;

        spareValue = 0;
        hasPiercePoints = false;
    }



    /**
     * Flattens a large arc into G1 copies of the movement, appended to the end of the path, about
     * splitLength long each. The start is the end of the movement at movementIndex and the centre
     * is the movement's offset. Each piece links to the path's last element before it is appended.
     * The final piece snaps to the exact end point.
     */
    void splitArc(CutObject object, Movement movement, int movementIndex, double splitLength){

        if(debug) Log.e(logTag, "SPLITTING Arc in to Lines with Length of " + splitLength + " mm");
        if(debug){
            if(movement.gCode == 2){
                Log.e(logTag, " - CLOCKWISE");
            }else{
                Log.e(logTag, " - COUNTER-CLOCKWISE");
            }
        }

        double startX = object.movements.get(movementIndex).getX();
        double startY = object.movements.get(movementIndex).getY();

        if(debug) Log.e(logTag, "        - Starting X: " + startX);
        if(debug) Log.e(logTag, "        - Starting Y: " + startY);

        double endX = movement.endPoint.getX();
        double endY = movement.endPoint.getY();

        if(debug) Log.e(logTag, "        - Ending X: " + endX);
        if(debug) Log.e(logTag, "        - Ending Y: " + endY);

        //Retrieve Center Already Generated
        double centerX = movement.offset.getX();
        double centerY = movement.offset.getY();

        if(debug) Log.e(logTag, "        - Center X: " + centerX);
        if(debug) Log.e(logTag, "        - Center Y: " + centerY);

        // The start vector relative to the centre is what each piece rotates; its length is the
        // radius.
        double t1X = startX - centerX;
        double t1Y = startY - centerY;

        if(debug) Log.e(logTag, "        - Adjusted Start X: " + t1X);
        if(debug) Log.e(logTag, "        - Adjusted Start Y: " + t1Y);

        double t2X = endX - centerX;
        double t2Y = endY - centerY;

        if(debug) Log.e(logTag, "        - Adjusted End X: " + t1X);
        if(debug) Log.e(logTag, "        - Adjusted End Y: " + t1Y);

        double startAngle = Math.toDegrees(Math.atan2(t1Y,t1X));
        double endAngle = Math.toDegrees(Math.atan2(t2Y,t2X));

        if(debug) Log.e(logTag, "        - Starting Angle: " + startAngle);
        if(debug) Log.e(logTag, "        - Ending Angle: " + endAngle);

        startAngle = normalizeAngle(startAngle);
        endAngle = normalizeAngle(endAngle);

        if(debug) Log.e(logTag, "        - Starting Angle (corrected): " + startAngle);
        if(debug) Log.e(logTag, "        - Ending Angle (corrected): " + endAngle);

        double angularChange;

        // Same sweep rules as postProcess, except that equal angles give -360 for G2 and 0 for G3,
        // so such a G3 adds no pieces.
        if(startAngle > endAngle){
            if(movement.gCode != 2){
                angularChange = endAngle + (360-startAngle);
            }else{
                angularChange = endAngle - startAngle;
            }
        }else{
            if(movement.gCode == 2){
                angularChange = ((360 - endAngle) + startAngle) * -1;
            }else{
                angularChange = endAngle - startAngle;
            }
        }

        if(debug) Log.e(logTag, "        - Delta Angle: " + angularChange);

        double radius = distanceXY(t1X,t1Y, 0, 0);

        if(debug) Log.e(logTag, "        - Radius: " + radius);

        // Signed arc length in millimetres. Example: radius 1200 and a 90° sweep give 1884.96.
        double arcLength = angularChange * (Math.PI / 180) * radius;

        if(debug) Log.e(logTag, "        - Length of Arc: " + arcLength);

        // The count is truncated, then made positive so clockwise sweeps loop too. Example:
        // 1884.96 / 0.5 gives 3769 pieces of about 0.50013 mm each, and an arc shorter than
        // splitLength gives none.
        int splits = (int)(arcLength / splitLength);

        splits = Math.abs(splits);

        if(debug) Log.e(logTag, "        - Number of Line Segments: " + splits);

        for(int i = 1; i < splits + 1; i++){
            if(debug) Log.e(logTag, "        - Segment: " + i);

            // Piece i rotates the start vector by i/splits of the signed sweep; angles pass
            // through float before conversion.
            double angleSegment = ((float)i / (float)splits) * angularChange;

            double angle = (float) Math.toRadians( (float)angleSegment );

            float newX = (float) ((Math.cos(angle) * t1X) - (Math.sin(angle)*t1Y) + centerX);
            float newY = (float) ((Math.sin(angle) * t1X) + (Math.cos(angle)*t1Y) + centerY);

            if(debug) Log.e(logTag, "           - New X: " + newX);
            if(debug) Log.e(logTag, "           - New Y: " + newY);

            // Copies keep the command and M code of the arc but are forced to G1, with end points
            // from the rotation.
            Movement N = new Movement(movement);
            N.gCode = 1;
            if(i < splits){
                N.setEndX(newX);
                N.setEndY(newY);
            }else{
                N.setEndX(movement.endPoint.getX());
                N.setEndY(movement.endPoint.getY());
            }

            // Because each piece is appended after this link is made, the links form a chain from
            // the movement at movementIndex through every piece in order.
            N.lastMovement = object.movements.get(object.movements.size() - 1);

            object.movements.add(N);


        }
    }



}
