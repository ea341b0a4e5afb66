package app.cutting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The binary program the table is sent: a flag byte, then the flagged fields in order. */
@RunWith(RobolectricTestRunner.class)
public class MovementTest {

    private static Movement move(String command, int gCode, double x, double y, Movement last) {
        Movement movement = new Movement();
        movement.command = command;
        movement.gCode = gCode;
        movement.endPoint.set(x, y, 0);
        movement.lastMovement = last;
        return movement;
    }

    private static byte[] bytes(Movement movement) {
        return movement.toCommands().get(0).bytes;
    }

    private static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void toCommandsEncodesFlagsAndCoordinates() {
        Utils.app = (Global) RuntimeEnvironment.getApplication();

        // A first movement: only set-up commands and the first rapid are sent.
        assertArrayEquals(b(0x01, 0x15), bytes(move("G21", 0, 0, 0, null)));
        assertArrayEquals(b(0x00), bytes(move("G01 X5", 1, 5, 0, null)));
        // Rapid: CMD|X|Y, G code 0, then each coordinate as int32 big-endian whole part and int16
        // little-endian ten-thousandths, both signed: 12.5 -> 0000000C 8813, -3.25 -> FFFFFFFD 3CF6.
        Movement rapid = move("G00 X12.5 Y-3.25", 0, 12.5, -3.25, null);
        assertArrayEquals(b(0x07, 0x00, 0, 0, 0, 0x0C, 0x88, 0x13, 0xFF, 0xFF, 0xFF, 0xFD, 0x3C, 0xF6), bytes(rapid));

        // Line: the G code is sent because it changed, M whenever it is set, and only X, which moved.
        Movement line = move("G01 X20 M03", 1, 20, -3.25, rapid);
        line.mCode = 3;
        assertArrayEquals(b(0x43, 0x01, 0x03, 0, 0, 0, 0x14, 0, 0), bytes(line));

        // Clockwise arc: X, Y, then the centre (25,-3.25) as I/J relative to the start (20,-3.25).
        Movement arc = move("G02 X30 Y1.75 I5 J0", 2, 30, 1.75, line);
        arc.offset.set(25, -3.25, 0);
        assertArrayEquals(b(0x37, 0x02, 0, 0, 0, 0x1E, 0, 0, 0, 0, 0, 0x01, 0x4C, 0x1D,
                0, 0, 0, 0x05, 0, 0, 0, 0, 0, 0, 0, 0), bytes(arc));
    }

    @Test
    public void arcLengthFollowsTheTurn() {
        Movement start = move("G00 X2 Y0", 0, 2, 0, null);

        // Counterclockwise from (2,0) to (0,-2) around the origin: three quarters of a circle of
        // radius 2, 3π long.
        Movement arc = move("G03 X0 Y-2 I-2 J0", 3, 0, -2, start);
        assertEquals(3 * Math.PI, arc.getLength(), 1e-9);
        // Ending where it starts: the full circle, 4π.
        Movement circle = move("G02 X2 Y0 I-2 J0", 2, 2, 0, start);
        assertEquals(4 * Math.PI, circle.getLength(), 1e-9);
    }
}
