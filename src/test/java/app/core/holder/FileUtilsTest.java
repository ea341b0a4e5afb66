/*
 * Drives the file jobs through MainActivity the way the user does. Request code 0 hands a file to
 * the picker result, which opens G-code, DXF, material .json and .ssn sessions alike;
 * create-document results 3, 4 and 5 write into a registered output stream. Results land in shared
 * statics, RenderView.objects and the Utils.app lists, so each test first relaunches through
 * TestApp, which resets them. After every hand-off TestApp.settle joins the worker threads and
 * drains the main looper, so the assertions see finished work.
 */
package app.core.holder;

import static app.core.holder.TestApp.assertBounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.control.CutPreset;
import app.control.CutProgram;
import app.cutting.CutObject;
import app.cutting.Movement;
import app.cutting.Shape;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.LineGraphActivity;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file jobs, each started as the user starts it: a picker result, a save, a dialog value. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FileUtilsTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Resets the app singletons and clears RenderView's object and movement lists, so nothing
        // carries over from an earlier test.
        activity = TestApp.launch();
        // These tests measure the designs as drawn, without the material's cut width.
        TestApp.applyStyles(false);
    }

    /**
     * Sums the lengths of an object's movements; for a closed outline that is its perimeter, which
     * checks arcs as well as lines.
     */
    static double length(CutObject object) {
        double length = 0;
        for (Movement movement : object.movements) length += movement.getLength();
        return length;
    }

    @Test
    public void openGCodeFile() throws Exception {
        // part.ngc: a 40 x 20 mm outline in G21/G90 whose right end is a G03 half circle of radius 10.
        TestApp.result(activity, 0, TestApp.file("part.ngc"));

        assertTrue(Utils.app.fileLoaded);
        assertEquals(1, RenderView.objects.size());
        CutObject part = RenderView.objects.get(0);
        // The straight edges end at x 40; the half circle of radius 10 reaches out to x 50.
        assertBounds(part, 0, 0, 50, 20);
        // Top and bottom are 40 mm each and the left edge is 20 mm, making 100; the half circle
        // adds pi times 10, about 31.416, for about 131.416 mm.
        assertEquals(100 + 10 * Math.PI, length(part), 1e-3);
    }

    @Test
    public void unreadableGCodeFileIsDropped() throws Exception {
        // The last word of the second cut line holds no number the parser can read.
        TestApp.result(activity, 0, TestApp.file("bad.ngc"));

        // One unreadable word drops the whole file: the flag stays unset and no object is kept
        // from its readable lines.
        assertFalse(Utils.app.fileLoaded);
        assertTrue(RenderView.objects.isEmpty());
    }

    @Test
    public void openDxfDrawing() throws Exception {
        // drawing.dxf (mm): LINE (0,0)-(30,0), CIRCLE at (50,10) r 5, LWPOLYLINE (0,20)-(20,20)-(20,40)
        // whose first segment is a 90-degree bulge (centre (10,30), dipping to y 15.86).
        TestApp.result(activity, 0, TestApp.file("drawing.dxf"));

        // Each entity becomes its own object, in the order the file lists them.
        assertEquals(3, RenderView.objects.size());
        assertBounds(RenderView.objects.get(0), 0, 0, 30, 0);
        // Centre (50, 10) widened by the radius 5 on every side.
        assertBounds(RenderView.objects.get(1), 45, 5, 55, 15);
        // The bulge's 20 mm chord under a 90-degree sweep gives radius 20 / sqrt 2 = 10 sqrt 2,
        // about 14.142, so the arc dips from the centre's y 30 down to about 15.858.
        assertBounds(RenderView.objects.get(2), 0, 30 - 10 * Math.sqrt(2), 20, 40);
        assertEquals(30, length(RenderView.objects.get(0)), 1e-3);
        assertEquals(10 * Math.PI, length(RenderView.objects.get(1)), 1e-3);
        // The straight 20 mm leg plus the arc, radius 10 sqrt 2 times a quarter turn, about
        // 22.214, makes about 42.214 mm.
        assertEquals(20 + 10 * Math.sqrt(2) * Math.PI / 2, length(RenderView.objects.get(2)), 1e-3);
    }

    @Test
    public void addBuiltInShape() throws Exception {
        Shape circle = new Shape("Circle", "", 0, 0);
        circle.setRadius(1);
        // The bounds below show the shape's radius 1 loaded as 25.4 mm; settle waits for the
        // load's threads and posted work before they are checked.
        FileUtils.loadGCodeString(circle.gcode, false, true);
        TestApp.settle();

        assertEquals(1, RenderView.objects.size());
        CutObject part = RenderView.objects.get(0);
        assertBounds(part, -25.4, -25.4, 25.4, 25.4);
        assertEquals(2 * Math.PI * 25.4, length(part), 1e-2);
    }

    /**
     * Reduces each program to its name and thickness count, such as a name followed by /3, so
     * lists compare by order and size without comparing every thickness value.
     */
    private static List<String> names(List<CutProgram> programs) {
        List<String> names = new ArrayList<>();
        for (CutProgram program : programs) names.add(program.getName() + "/" + program.getThicknesses().size());
        return names;
    }

    @Test
    public void materialsLoadImportAndSave() throws Exception {
        // Start-up loads the bundled list and copies it into the user's list.
        List<String> defaults = names(Utils.app.defaultMaterials);
        // Keeps the equality checks below from passing on two empty lists.
        assertFalse(defaults.isEmpty());
        assertEquals(defaults, names(Utils.app.cutPrograms));

        // Exported (create-document result 3), then imported as a .json through the file picker.
        File json = new File(activity.getCacheDir(), "materials.json");
        // Request code 3 writes the user's list into the file through the registered output
        // stream.
        TestApp.save(activity, 3, json);
        // Emptied first, so the list checked next can only come from the imported file.
        Utils.app.cutPrograms.clear();
        TestApp.result(activity, 0, json);
        assertEquals(defaults, names(Utils.app.cutPrograms));

        // Cut settings' save writes metals0.json, which start-up reads back.
        Utils.app.cutPrograms.get(0).getThicknesses().get(0).setIgniteHeight(7.25);
        FileUtils.saveMetalsFile();
        Utils.app.cutPrograms.clear();
        FileUtils.readMetalsFile();
        assertEquals(defaults, names(Utils.app.cutPrograms));
        assertEquals(7.25, Utils.app.cutPrograms.get(0).getThicknesses().get(0).getIgniteHeight(), 0);
    }

    @Test
    public void laserPresetsSaveAndLoad() throws Exception {
        Utils.app.cutPresets.clear();
        Utils.app.cutPresets.add(new CutPreset("Acrylic 3mm", 80, 20, 600, 1500, 2.5f, 10f, 2));
        // The save runs off the main thread; settle joins it before the list is cleared and loaded
        // again.
        FileUtils.saveLaserMaterialsAsync();
        TestApp.settle();
        Utils.app.cutPresets.clear();
        FileUtils.loadLaserMaterialsAsync();
        TestApp.settle();

        assertEquals(1, Utils.app.cutPresets.size());
        CutPreset preset = Utils.app.cutPresets.get(0);
        assertEquals("Acrylic 3mm", preset.getName());
        assertEquals(600, preset.getSpeedCut());
        assertEquals(2.5f, preset.getRunHeight(), 0);
        assertEquals(2, preset.getPasses());
    }

    @Test
    public void sessionSavesAndRestores() throws Exception {
        TestApp.result(activity, 0, TestApp.file("part.ngc"));
        // The 50 by 20 mm part is moved so its centre sits at (100, 50), and rebuildAll runs
        // before the session is written.
        RenderView.objects.get(0).setPosition(100, 50, 0);
        Utils.app.renderView.rebuildAll();
        Utils.app.notes = "cut slowly";
        File session = new File(activity.getCacheDir(), "job.ssn");
        // Request code 5 writes the session to job.ssn.
        TestApp.save(activity, 5, session);

        Utils.app.renderView.clearObjects();
        Utils.app.notes = "";
        // Objects and notes are cleared first, so what the checks see comes from the session file.
        TestApp.result(activity, 0, session);

        assertTrue(Utils.app.sessionRestored);
        assertEquals("cut slowly", Utils.app.notes);
        assertEquals(1, RenderView.objects.size());
        CutObject part = RenderView.objects.get(0);
        assertEquals(100, part.getPositionX(), 1e-3);
        assertEquals(50, part.getPositionY(), 1e-3);
        // Centre (100, 50) with a half-width of 25 and a half-height of 10 gives x 75 to 125 and y
        // 40 to 60.
        assertBounds(part, 75, 40, 125, 60);
    }

    @Test
    public void exportGCodeWritesTheProgram() throws Exception {
        TestApp.result(activity, 0, TestApp.file("part.ngc"));
        File out = new File(activity.getCacheDir(), "out.ngc");
        // Request code 4 writes the loaded program to out.ngc.
        TestApp.save(activity, 4, out);

        List<String> commands = new ArrayList<>();
        for (Movement movement : RenderView.activeMovements) commands.add(movement.command);
        List<String> lines = Files.readAllLines(out.toPath());
        // Each active movement gives one line holding its command, in the same order.
        assertEquals(commands, lines);
        assertTrue(lines.size() > 20);

        // The exported program opens again as the same part.
        Utils.app.renderView.clearObjects();
        // Reopening the export must give back part.ngc's 50 mm width and its 131.416 mm path
        // length.
        TestApp.result(activity, 0, out);
        assertEquals(1, RenderView.objects.size());
        assertEquals(50, RenderView.objects.get(0).getProgramWidth(), 1e-3);
        assertEquals(100 + 10 * Math.PI, length(RenderView.objects.get(0)), 1e-3);
    }

    @Test
    public void savedMachinesPersist() throws Exception {
        // Five machines are saved in turn, with ids 1 to 5 and addresses ending 01 to 05.
        for (int id = 1; id <= 5; id++) {
            Utils.app.machineId = id;
            Utils.app.bluetoothAddress = "98:D3:00:00:00:0" + id;
            Utils.saveTrackItem();
            TestApp.settle();
        }
        Utils.app.machines.clear();
        // init reads the saved machines back into the emptied in-memory list.
        FileUtils.init();
        TestApp.settle();

        // At most four are kept; the oldest goes first.
        assertEquals(4, Utils.app.machines.size());
        // Id 1, saved first, is dropped; ids 2 to 5 stay in save order, so the last one holds the
        // address ending 05.
        assertEquals(2, Utils.app.machines.get(0).machineId);
        assertEquals("98:D3:00:00:00:05", Utils.app.machines.get(3).bluetoothAddress);
    }

    @Test
    public void cutStatsReadBackAsChart() throws Exception {
        Utils.app.historyX.addAll(Arrays.asList(1.5, 2.5, 3.5));
        Utils.app.historyY.addAll(Arrays.asList(0.5, 0.75, 1.0));
        Utils.app.historyZ.addAll(Arrays.asList(10, 9, 8));
        Utils.app.historyVoltageA.addAll(Arrays.asList(120, 121, 122));
        Utils.app.historyVoltageB.addAll(Arrays.asList(118, 119, 120));
        Utils.app.historyVoltageC.addAll(Arrays.asList(1, 2, 3));
        Utils.app.historyVoltageD.addAll(Arrays.asList(4, 5, 6));
        Utils.app.historyVoltageE.addAll(Arrays.asList(7, 8, 9));
        FileUtils.saveCutStats();
        // Exactly one cutstats file ending in .stat must appear in the app's files directory.
        File[] stats = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("cutstats") && name.endsWith(".stat"));
        assertEquals(1, stats.length);

        LineGraphActivity graph = Robolectric.buildActivity(LineGraphActivity.class).setup().get();
        graph.findViewById(R.id.openChartButton).performClick();
        // The chart reads the stats file back; settle waits for that read to finish.
        graph.onFileAction(stats[0], false);
        TestApp.settle();

        // Only five of the eight series are matched: X, Y and Z, voltage A to the arc series and
        // voltage E to the raw arc series.
        assertEquals(Utils.app.historyX, graph.doubleSeriesA);
        assertEquals(Utils.app.historyY, graph.doubleSeriesB);
        assertEquals(Utils.app.historyZ, graph.zSeries);
        assertEquals(Utils.app.historyVoltageA, graph.arcSeries);
        assertEquals(Utils.app.historyVoltageE, graph.arcRawSeries);
    }
}
