/*
 * Feeds G-code lines one at a time to a GCodeParser, writing into a fresh object in a relaunched
 * app, and checks what it stores. The first test covers units, absolute and incremental modes, arc
 * centres from I/J or from R, and the unparsed-line flag for malformed numbers. The second checks
 * that moves after the laser is switched off leave the finished cut path as it was.
 */
package app.cutting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.holder.TestApp;
import app.core.holder.Utils;

import com.dalranix.gofabcnc.system.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GCodeParserTest {

    /**
     * Compares only x and y, to 0.001 mm; z is not checked.
     */
    private static void assertPoint(double x, double y, Vector3 point) {
        assertEquals(x, point.x, 1e-3);
        assertEquals(y, point.y, 1e-3);
    }

    @Test
    public void unitsModesAndArcCentres() throws Exception {
        MainActivity activity = TestApp.launch();
        CutObject file = Utils.app.renderView.addNewObject("test");
        GCodeParser parser = new GCodeParser(activity);
        parser.reset();
        String[] program = {
                "G20 G90", "G00 X1 Y1", "M03",
                "G91", "G01 X1",                 // incremental: to (2, 1) in
                "G02 X1 Y-1 I0 J-1",             // centre one inch below the start: (2, 0) in
                "G90 G21", "G03 X101.6 Y25.4 R25.4", // quarter circle in mm, centre from R
                "M05"};
        for (String line : program) {
            parser.processLine(line);
            assertFalse(line, parser.lastLineWasUnparsed);
        }

        // All the cuts land in one child path of the file object.
        assertEquals(1, file.children.size());
        CutObject path = file.children.get(0);
        Movement cw = null, ccw = null;
        for (Movement movement : path.movements) {
            if (movement.gCode == 2) cw = movement;
            if (movement.gCode == 3) ccw = movement;
        }
        // The G02 centre in offset is in absolute mm: the start (2, 1) in plus J-1 gives (2, 0)
        // in, which is 50.8 mm; its incremental end (3, 0) in is 76.2 mm.
        assertPoint(50.8, 0, cw.offset);
        assertPoint(76.2, 0, cw.endPoint);
        // R 25.4 from (76.2, 0) to (101.6, 25.4) allows a centre at (76.2, 25.4) or at (101.6, 0);
        // the counter-clockwise quarter turn uses the first.
        assertPoint(76.2, 25.4, ccw.offset);
        assertPoint(101.6, 25.4, path.movements.get(path.movements.size() - 1).endPoint);
        assertEquals(101.6, parser.maxX, 1e-3);
        assertEquals(25.4, parser.maxY, 1e-3);

        // A malformed number marks its line as unparsed, wherever it stands on the line.
        parser.processLine("G01 X1.2.3 Y4");
        assertTrue(parser.lastLineWasUnparsed);
        parser.processLine("G01 Y4 X1.2.3");
        assertTrue(parser.lastLineWasUnparsed);
    }

    @Test
    public void largeArcWithCuttingOffLeavesTheFinishedPathAlone() throws Exception {
        MainActivity activity = TestApp.launch();
        CutObject file = Utils.app.renderView.addNewObject("test");
        GCodeParser parser = new GCodeParser(activity);
        parser.reset();
        // A cut ending at (500, 0), then an arc of radius just over 1 m with the laser off.
        for (String line : new String[]{"G21", "G00 X0 Y0", "M03", "G01 X500", "M05",
                "G00 X1001 Y0", "G03 X1000 Y44.71 I-1001 J0"}) {
            parser.processLine(line);
        }

        CutObject path = file.children.get(0);
        // The path still ends at (500, 0): neither the rapid nor the laser-off arc of radius 1001
        // mm centred at the origin was added to it.
        assertPoint(500, 0, path.movements.get(path.movements.size() - 1).endPoint);
    }
}
