package com.dalranix.gofabcnc.rendererGL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.core.holder.TestApp;
import app.dialog.ModifyObjectDialogFragment;
import app.dorrilia.ObjectsListFragment;
import app.ui.Screens;
import app.core.holder.Utils;
import app.cutting.CutObject;
import app.dorrilia.ObjectNavFragment;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cut view's jobs: its objects and movements as the main screen's controls change them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CutViewTest {
    private MainActivity main;
    private RenderView view;

    @Before
    public void launch() throws Exception {
        main = TestApp.launch();
        // The mode is static: a cut begun by an earlier test would lock the parts panel.
        MainActivity.currentMode = MainActivity.programIdle;
        view = Utils.app.renderView;
        // The parts are measured as drawn; cutWidthAndLeadLengthOffsetThePaths turns styles on.
        TestApp.applyStyles(false);
    }

    /** Double-taps the cut view where the design point (x, y) is drawn. */
    private void doubleTap(double x, double y) {
        tap(x, y, 2);
    }

    /** Taps the cut view the given number of times where the design point (x, y) is drawn. */
    private void tap(double x, double y, int taps) {
        float x0 = view.renderer.screenToWorldX(0), y0 = view.renderer.screenToWorldY(0);
        float px = (float) ((x - x0) / (view.renderer.screenToWorldX(1) - x0));
        float py = (float) ((y - y0) / (view.renderer.screenToWorldY(1) - y0));
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 2 * taps; i++) {
            long down = t + (i / 2) * 100;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + (i % 2) * 50, actions[i], px, py, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShortTapSelectsThePartUnderIt() throws Exception {
        // plate.ngc: a 40 mm plate with a hole, and a 10 mm square at x 60-70.
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        click(main.mainBinding.partSelectButton);
        // In move mode a short tap on the square selects it.
        click(main.partsPanelFragment.getModifyPart().getView().findViewById(R.id.moveButton));
        assertEquals(0, RenderView.selectedIndex);
        tap(65, 5, 1);
        assertEquals(1, RenderView.selectedIndex);
    }

    /** Taps a value field of the parts panel and enters a number in the dialog it opens. */
    private void enter(int field, String value) {
        main.partsPanelFragment.getModifyPart().getView().findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("New Value");
        ((EditText) dialog.getDialog().findViewById(R.id.newValueET)).setText(value);
        dialog.getDialog().findViewById(R.id.setButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectMoveScaleRotateThenUndoAndRedo() throws Exception {
        // plate.ngc: a 40 mm plate with a hole, and a 10 mm square at x 60-70.
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        click(main.mainBinding.partSelectButton);
        doubleTap(65, 5);
        assertEquals(1, RenderView.selectedIndex);
        CutObject square = RenderView.objects.get(1);

        enter(R.id.textObjectX, "100");
        enter(R.id.scaleText, "2");
        // The panel bakes each change into the square's paths: now 20 mm wide, centred on x 100.
        TestApp.assertBounds(square, 90, -5, 110, 15);
        click(main.partsPanelFragment.getModifyPart().getView().findViewById(R.id.left90Button));
        assertEquals(Math.PI / 2, square.rotation, 1e-6);

        click(main.mainBinding.undoButton);
        assertEquals(0, square.rotation, 1e-6);
        TestApp.assertBounds(square, 90, -5, 110, 15);
        click(main.mainBinding.redoButton);
        assertEquals(Math.PI / 2, square.rotation, 1e-6);
    }

    @Test
    public void theObjectsListRenamesAPartThatStaysTopLevel() throws Exception {
        Screens.main = main;
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        click(main.mainBinding.stepThruButton);
        TabLayout tabs = main.findViewById(R.id.stepsTabLayout);
        tabs.selectTab(tabs.getTabAt(1));
        TestApp.settle();
        // A long press, then the press's own click, selects the first part for editing.
        View row = Screens.find(ObjectsListFragment.class).requireView().findViewById(R.id.objectLayout);
        row.performLongClick();
        click(row);
        click(Screens.find(ObjectsListFragment.class).requireView().findViewById(R.id.editObjectButton));
        View edit = Screens.find(ModifyObjectDialogFragment.class).requireView();
        ((EditText) edit.findViewById(R.id.newNameET)).setText("Lid");
        // Picking the part itself as its parent puts the spinner back on NONE.
        ((Spinner) edit.findViewById(R.id.parentObjectSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(edit.findViewById(R.id.setButton));
        assertEquals(2, RenderView.objects.size());
        assertEquals("Lid", RenderView.objects.get(0).name);
    }

    /** The step-through panel's movement navigator. */
    private View nav(int button) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof ObjectNavFragment) return fragment.getView().findViewById(button);
        throw new AssertionError("no step-through panel");
    }

    private void assertCursorAt(double x, double y) {
        assertEquals(x, view.renderer.cursorPos.x, 1e-6);
        assertEquals(y, view.renderer.cursorPos.y, 1e-6);
    }

    @Test
    public void stepThroughTheMovements() throws Exception {
        // The plate's hole is cut first: rapid to (15,15), pierce, then 1 mm steps along y 15.
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        click(main.mainBinding.stepThruButton);
        for (int i = 0; i < 4; i++) click(nav(R.id.segmentRightButton));
        assertEquals(4, Utils.app.movementNumber);
        assertEquals("G01X16.000000Y15.000000", RenderView.activeMovements.get((int) RenderView.movementNumber).command);
        assertCursorAt(16, 15);
        click(nav(R.id.segmentLeftButton));
        assertEquals(3, RenderView.movementNumber);
        assertCursorAt(15, 15);

        // The next group is the square, pierced at its corner (60,0).
        click(nav(R.id.partRightButton));
        assertEquals(1, RenderView.selectedIndex);
        assertCursorAt(60, 0);
    }

    @Test
    public void cutWidthAndLeadLengthOffsetThePaths() throws Exception {
        TestApp.applyStyles(true);
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        // The default material's 1.5 mm cut width (newmateriallist.json) moves the hole's path in
        // by 0.75.
        assertEquals("G00X15.750000Y15.750000", RenderView.activeMovements.get(2).command);
        // A 2 mm cut width, entered as the value dialog hands it on, replaces it: the hole's path
        // moves in by half of it, the outlines out.
        main.onValueEntered(2.0, 0, null);
        TestApp.settle();
        assertEquals("G00X16.000000Y16.000000", RenderView.activeMovements.get(2).command);
        assertEquals("G01X24.000000Y24.000000", RenderView.activeMovements.get(5).command);
        assertEquals("G00X-1.000000Y-1.000000", RenderView.activeMovements.get(9).command);
        TestApp.assertBounds(RenderView.objects.get(1), 59, -1, 71, 11);

        // A 5 mm lead: the plate is pierced 5 mm off its path and led in on a half circle.
        main.onValueEntered(5.0, 1, null);
        TestApp.settle();
        assertEquals("G00X-1.000000Y46.000000", RenderView.activeMovements.get(9).command);
        assertEquals("G03X-1.000000Y41.000000I.000000J-2.500000", RenderView.activeMovements.get(11).command);
    }

    @Test
    public void undoAndRedoFollowTheEditHistory() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        click(main.mainBinding.partSelectButton);
        CutObject part = RenderView.getCurrentObject();
        View left = main.partsPanelFragment.getModifyPart().getView().findViewById(R.id.left90Button);
        View right = main.partsPanelFragment.getModifyPart().getView().findViewById(R.id.right90Button);
        click(left);
        click(left);
        click(main.mainBinding.undoButton);
        assertEquals(90, Math.toDegrees(part.rotation), 1e-6);
        assertTrue(main.mainBinding.redoButton.isEnabled());

        // A new edit drops what could be redone.
        click(right);
        assertFalse(main.mainBinding.redoButton.isEnabled());
        click(main.mainBinding.redoButton);
        assertEquals(0, Math.toDegrees(part.rotation), 1e-6);

        // Undo walks back to the loaded part and then stops.
        click(main.mainBinding.undoButton);
        click(main.mainBinding.undoButton);
        assertEquals(0, part.rotation, 1e-6);
        assertFalse(main.mainBinding.undoButton.isEnabled());
        click(main.mainBinding.undoButton);
        assertEquals(0, part.rotation, 1e-6);

        // Adding or removing parts starts a new history (and bakes the turn into the 50 x 20 part).
        click(left);
        click(main.partsPanelFragment.binding.duplicateButton);
        assertFalse(main.mainBinding.undoButton.isEnabled());
        click(main.mainBinding.undoButton);
        assertEquals(20, part.getProgramWidth(), 1e-6);
    }

    @Test
    public void steppingStopsAtBothEndsOfTheProgram() throws Exception {
        TestApp.result(main, 0, TestApp.file("plate.ngc"));
        click(main.mainBinding.stepThruButton);
        click(nav(R.id.segmentLeftButton));
        assertEquals(0, RenderView.movementNumber);
        assertFalse(nav(R.id.segmentLeftButton).isEnabled());

        int last = RenderView.activeMovements.size() - 1;
        click(nav(R.id.partRightButton));
        click(nav(R.id.partRightButton));
        assertEquals(last, RenderView.movementNumber);
        click(nav(R.id.segmentRightButton));
        assertEquals(last, RenderView.movementNumber);
        assertFalse(nav(R.id.segmentRightButton).isEnabled());
        assertFalse(nav(R.id.partRightButton).isEnabled());
    }

    @Test
    public void anEmptyCutViewHasNothingToSelectOrStyle() throws Exception {
        doubleTap(0, 0);
        click(main.mainBinding.undoButton);
        click(main.mainBinding.redoButton);
        assertEquals(null, RenderView.getCurrentObject());

        // Styles applied to nothing (a new plasma cutter chosen, say) close their message.
        main.applyNewStyles(false);
        TestApp.settle();
        assertEquals(null, dialog("Applying Styles"));
        assertTrue(RenderView.objects.isEmpty());
    }
}
