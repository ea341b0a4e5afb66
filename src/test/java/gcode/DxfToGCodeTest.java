package gcode;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DxfToGCodeTest {

    @Test
    public void arcCentreIsRelativeAndUnknownEntitiesAreSkipped() {
        // No $INSUNITS header (millimetres); a WIPEOUT the converter does not know, a TEXT it
        // cannot cut, and an ARC at (10,5) r 5 from 0 to 90 degrees.
        String dxf = "0\nSECTION\n2\nENTITIES\n"
                + "0\nWIPEOUT\n8\n0\n10\n1\n20\n1\n"
                + "0\nTEXT\n8\n0\n10\n0\n20\n0\n1\nlabel\n"
                + "0\nARC\n8\n0\n10\n10\n20\n5\n40\n5\n50\n0\n51\n90\n"
                + "0\nENDSEC\n0\nEOF\n";
        String gcode = new DxfToGCode().convert(new ByteArrayInputStream(dxf.getBytes()));

        assertEquals("G90\nG21\n"
                + "G00 X15.0000 Y5.0000\nG01 M03\n"
                + "G03 X10.0000 Y10.0000 I-5.0000 J0.0000\n"
                + "G01 M05\n", gcode);
    }
}
