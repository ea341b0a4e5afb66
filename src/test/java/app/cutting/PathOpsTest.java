package app.cutting;

import static app.core.holder.TestApp.assertBounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.holder.TestApp;

import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PathOpsTest {

    @Test
    public void plateSplitsIntoPartsAndKerfGoesToTheScrapSide() throws Exception {
        MainActivity activity = TestApp.launch();
        // plate.ngc: a 40 mm square with a 10 mm square hole (15..25) and a separate 10 mm square at x 60.
        TestApp.result(activity, 0, TestApp.file("plate.ngc"));

        assertEquals(2, RenderView.objects.size());
        CutObject plate = RenderView.objects.get(0);
        CutObject square = RenderView.objects.get(1);
        assertFalse(plate.inside);
        assertEquals(1, plate.children.size());
        CutObject hole = plate.children.get(0);
        assertTrue(hole.inside);
        // With "apply styles" on (the default) the default material's 1.5 mm cut width
        // (newmateriallist.json) moves each path 0.75 mm away from the part.
        assertBounds(plate, -0.75, -0.75, 40.75, 40.75);
        assertBounds(hole, 15.75, 15.75, 24.25, 24.25);
        assertBounds(square, 59.25, -0.75, 70.75, 10.75);

        // A 2 mm cut width entered by the user replaces it: each path lies 1 mm off the part.
        activity.onValueEntered(2.0, 0, "");
        TestApp.settle();
        // Program bounds now follow the offset paths.
        assertBounds(plate, -1, -1, 41, 41);
        assertBounds(hole, 16, 16, 24, 24);
        assertBounds(square, 59, -1, 71, 11);
    }
}
