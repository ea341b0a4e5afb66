/*
 * Drives the pipe-mode path: it connects, opens the machine-mode panel, sends a table message
 * after which the saddle button must be visible, and taps that button. The activity request it
 * starts is built as a PipeCutterActivity, filled in for a 2 in branch on a 4 in header, and run.
 * Its OK result is handed back to main by hand, and exactly one new object must then appear in
 * RenderView.objects, carrying children and movements.
 */
package com.dalranix.gofabcnc.system.activity;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.cutting.CutObject;

/** The pipe cutter, opened by the saddle button in pipe mode, adds the cut it builds to the cut view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PipeCutterTest {
    @Test
    public void saddleBuildsAHoleObjectInTheCutView() throws Exception {
        connected();
        click(main.mainBinding.machineModeSelectButton);
        table("<TM=1>");
        assertEquals(View.VISIBLE, main.mainBinding.saddleButton.getVisibility());
        click(main.mainBinding.saddleButton);

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Main must start the pipe cutter with request code 1; the result is later delivered for
        // this same request intent.
        assertEquals(1, request.requestCode);
        PipeCutterActivity pipe = Robolectric.buildActivity(PipeCutterActivity.class, request.intent).setup().get();
        idle();
        // A 2 in branch on a 4 in header, at right angles.
        ((EditText) pipe.findViewById(R.id.cutDiam)).setText("2");
        ((EditText) pipe.findViewById(R.id.parentDiam)).setText("4");
        ((EditText) pipe.findViewById(R.id.angleTextView)).setText("90");
        // RenderView.objects is static and may hold parts from earlier tests, so the new object is
        // found at index before, not 0.
        int before = RenderView.objects.size();
        click(pipe.findViewById(R.id.createGCodeButton));
        settle();

        assertTrue(pipe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pipe).getResultCode());
        // Robolectric does not deliver a finished activity's result to its caller, so it is passed
        // to main here with no data intent.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 1, RenderView.objects.size());
        CutObject hole = RenderView.objects.get(before);
        assertEquals("hole", hole.file);
        assertFalse(hole.children.isEmpty());
        assertFalse(RenderView.activeMovements.isEmpty());
        // The branch's outside is unrolled along Y: it starts half its circumference below centre.
        assertEquals(-Math.PI * 25.4, hole.programMin.y, 1e-3);
    }
}
