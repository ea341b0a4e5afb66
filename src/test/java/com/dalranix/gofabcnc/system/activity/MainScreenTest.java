package com.dalranix.gofabcnc.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.control.AlertManager;
import app.core.holder.TestApp;
import app.ui.Screens;
import app.core.holder.Utils;
import app.cutting.CutObject;

/** The main screen's jobs, driven through its controls as the user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        main = TestApp.launch();
        // The mode is static: a cut begun by an earlier test would lock the parts panel.
        MainActivity.currentMode = MainActivity.programIdle;
        // The parts are measured as drawn, without the material's cut width.
        TestApp.applyStyles(false);
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps a shape in the add-shape dialog, enters its size and confirms. */
    private void addShape(DialogFragment shapes, int position, String size) {
        RecyclerView list = shapes.getView().findViewById(R.id.shapesRecyclerView);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shapeButton));
        ((EditText) shapes.getView().findViewById(R.id.lengthET)).setText(size);
        click(shapes.getView().findViewById(R.id.confirmButton));
    }

    @Test
    public void openButtonPicksAFileAndTheOverviewMeasuresIt() throws Exception {
        click(main.mainBinding.openButton);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // part.ngc: a 40 x 20 mm outline whose right end is a half circle of radius 10.
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        assertEquals(1, RenderView.objects.size());
        assertEquals("50", text(R.id.widthText));
        assertEquals("20", text(R.id.heightText));
        assertEquals("1", text(R.id.totalPiercesTextView));
        // Whole millimetres, each segment's length rounded down.
        assertEquals(100 + 10 * Math.PI, Double.parseDouble(text(R.id.totalCutLengthTextView)), 2);
        assertFalse(main.mainBinding.bigOpenGroup.isShown());
    }

    @Test
    public void addShapeButtonAddsTheChosenShape() throws Exception {
        click(main.mainBinding.addShapeButton);
        DialogFragment shapes = dialog("addShapeFragment");
        // The second shape is the circle; its size is a radius in inches.
        addShape(shapes, 1, "1");
        TestApp.settle();

        assertFalse(shapes.isAdded());
        assertEquals(1, RenderView.objects.size());
        TestApp.assertBounds(RenderView.objects.get(0), -25.4, -25.4, 25.4, 25.4);

        // The line cuts by plunging Z: no pierce points, and USE Z AXIS loads it again with Z.
        click(main.mainBinding.addShapeButton);
        addShape(dialog("addShapeFragment"), 0, "1");
        TestApp.settle();
        Screens.main = main;
        Screens.dialogButton("USE Z AXIS");
        TestApp.settle();
        // one inch up (the arrows' default), from the program's start point, placed 12 mm right of
        // the last part: the 50.8 mm circle, then the empty part the first try left
        TestApp.assertBounds(RenderView.objects.get(1), 50.8 + 12 + 12 + .017668, -.096363, 50.8 + 12 + 12 + .017668, 25.4 - .096363);
    }

    @Test
    public void duplicateAndRemoveTheSelectedPart() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        click(main.mainBinding.partSelectButton);
        CutObject part = RenderView.objects.get(0);
        TabLayout tabs = main.findViewById(R.id.partsTabLayout);
        assertEquals("Object 2", tabs.getTabAt(1).getText().toString());

        // The copy goes to the right of the part, 4 mm apart, and becomes the selection.
        click(main.partsPanelFragment.binding.duplicateButton);
        assertEquals(2, RenderView.objects.size());
        assertEquals(1, RenderView.selectedIndex);
        TestApp.assertBounds(RenderView.objects.get(1), 54, 0, 104, 20);

        click(main.partsPanelFragment.binding.removeButton);
        assertEquals(1, RenderView.objects.size());
        assertEquals(part, RenderView.getCurrentObject());

        // Without parts the screen offers to open a file again.
        click(main.partsPanelFragment.binding.removeButton);
        assertTrue(RenderView.objects.isEmpty());
        assertEquals(View.VISIBLE, main.mainBinding.bigOpenGroup.getVisibility());
    }

    @Test
    public void stopAsksBeforeTheStopIsQueued() throws Exception {
        click(main.mainBinding.stopButton);
        click(findText(dialog("Abandon Cut?").getDialog().getWindow().getDecorView(), "NO"));
        assertTrue(Screens.queued().isEmpty());

        click(main.mainBinding.stopButton);
        click(findText(dialog("Abandon Cut?").getDialog().getWindow().getDecorView(), "ABANDON"));
        assertEquals("[<S>]", Screens.queued().toString());
    }

    @Test
    public void alertPanelListsTheTablesAlerts() throws Exception {
        // The table's alerts stand while it is connected.
        Utils.app.connectionState = Global.ConnectionState.Connected;
        AlertManager.Alert alert = Global.alertManager.sdCardAlert;
        alert.activate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.mainBinding.alertRecyclerView.isShown());
        assertNotNull(findText(main.mainBinding.alertRecyclerView, alert.title));

        // The alert button opens the list over the screen; its close button shrinks it back.
        click(main.mainBinding.alertButton);
        assertTrue(main.mainBinding.alertCloseButton.isShown());
        click(main.mainBinding.alertCloseButton);
        assertFalse(main.mainBinding.alertCloseButton.isShown());
        assertTrue(main.mainBinding.alertRecyclerView.isShown());

        alert.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.mainBinding.alertRecyclerView.isShown());
        assertFalse(main.mainBinding.alertButton.isShown());
    }

    @Test
    public void sidePanelButtonsSwitchThePanelPage() throws Exception {
        // Page 5 (the cut in progress) has no button; the code shows it while cutting.
        View[] buttons = {main.mainBinding.overviewButton, main.mainBinding.partSelectButton, main.mainBinding.stepThruButton,
                main.mainBinding.machineModeSelectButton, main.mainBinding.materialSelectButton, null,
                main.mainBinding.tipTrackerButtonBackground, main.mainBinding.zToolSelectButton};
        for (int page = buttons.length - 1; page >= 0; page--) {
            if (buttons[page] == null) continue;
            click(buttons[page]);
            assertEquals(page, main.mainBinding.panelViewPager.getCurrentItem());
            assertTrue(((android.widget.RadioButton) buttons[page]).isChecked());
        }
    }

    @Test
    public void tipLifePageRefreshesOnTheTablesTipRecordsAfterItsViewIsRebuilt() throws Exception {
        click(main.mainBinding.tipTrackerButtonBackground);
        // The page's view is destroyed and made again while the page itself lives on.
        main.getSupportFragmentManager().beginTransaction().detach(main.layoutFragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.layoutFragment).commitNow();
        RecyclerView tips = main.layoutFragment.requireView().findViewById(R.id.tipListRecyclerView);
        boolean[] refreshed = {false};
        tips.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        Screens.table("<TR0<12<34<56<");
        assertTrue(refreshed[0]);
    }

    @Test
    public void cutSettingsVerifyWithAnEmptyFieldSendsNothing() throws Exception {
        // The material panel's cut settings: a cleared ignite height has nothing to verify.
        click(main.mainBinding.materialSelectButton);
        click(main.machineFragment.requireView().findViewById(R.id.editCutSettingsButton));
        View settings = dialog("Edit Cut Dialog").requireView();
        ((TextInputLayout) settings.findViewById(R.id.ignite_input)).getEditText().setText("");
        Screens.queued().clear();
        click(settings.findViewById(R.id.verifyIgniteButton));
        assertTrue(Screens.queued().isEmpty());
    }

    @Test
    public void unreadableFilesAndOutOfRangeShapesLoadNothing() throws Exception {
        // bad.ngc: a cut line's Y holds no number.
        click(main.mainBinding.openButton);
        TestApp.result(main, 0, TestApp.file("bad.ngc"));
        assertTrue(dialog("Bad G-code file").isAdded());
        assertTrue(RenderView.objects.isEmpty());
        assertTrue(main.mainBinding.bigOpenGroup.isShown());

        // The shape dialog stays open until a shape with a size inside (0, 1000) is chosen.
        click(main.mainBinding.addShapeButton);
        DialogFragment shapes = dialog("addShapeFragment");
        click(shapes.getView().findViewById(R.id.confirmButton));
        addShape(shapes, 1, "1000");
        TestApp.settle();
        assertTrue(shapes.isAdded());
        assertTrue(RenderView.objects.isEmpty());
    }

    @Test
    public void partsStayAsTheyAreWhileACutRuns() throws Exception {
        TestApp.result(main, 0, TestApp.file("part.ngc"));
        click(main.mainBinding.partSelectButton);
        MainActivity.currentMode = MainActivity.programRunning;
        try {
            click(main.partsPanelFragment.binding.duplicateButton);
            click(main.partsPanelFragment.binding.removeButton);
            assertEquals(1, RenderView.objects.size());
        } finally {
            MainActivity.currentMode = MainActivity.programIdle;
        }
    }
}
