package gcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Locale;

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

    @Test
    public void solidIsCutAroundItsOutlineWithDecimalPoints() {
        // A SOLID with corners (0,0), (10,0), (0,5.5), (10,5.5): DXF orders the third and fourth
        // corners so the outline runs 1-2-4-3. Converted under a decimal-comma locale.
        String dxf = "0\nSECTION\n2\nENTITIES\n"
                + "0\nSOLID\n8\n0\n10\n0\n20\n0\n11\n10\n21\n0\n12\n0\n22\n5.5\n13\n10\n23\n5.5\n"
                + "0\nENDSEC\n0\nEOF\n";
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        String gcode;
        try {
            gcode = new DxfToGCode().convert(new ByteArrayInputStream(dxf.getBytes()));
        } finally {
            Locale.setDefault(locale);
        }

        // The laser is on around the cut, and the coordinates are written with points.
        assertEquals("G90\nG21\n"
                + "G00 X0.0000 Y0.0000\nG01 M03\n"
                + "G01 X10.0000 Y0.0000\nG01 X10.0000 Y5.5000\nG01 X0.0000 Y5.5000\nG01 X0.0000 Y0.0000\n"
                + "G01 M05\n", gcode);
    }

    @Test
    public void failedConversionThrowsInsteadOfReturningAPartialProgram() {
        // A LINE that converts, then a coordinate that is not a number; and a LINE, then a
        // POLYLINE with no vertices.
        String line = "0\nSECTION\n2\nENTITIES\n0\nLINE\n8\n0\n10\n0\n20\n0\n11\n1\n21\n0\n";
        for (String dxf : new String[]{line + "0\nPOINT\n8\n0\n10\nabc\n20\n0\n0\nENDSEC\n0\nEOF\n",
                line + "0\nPOLYLINE\n8\n0\n70\n0\n0\nSEQEND\n0\nENDSEC\n0\nEOF\n"}) {
            assertThrows(RuntimeException.class, () -> new DxfToGCode().convert(new ByteArrayInputStream(dxf.getBytes())));
        }
    }
}
