package app.core.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.cutting.CutObject;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;
import com.dalranix.gofabcnc.system.service.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test harness: starts MainActivity as a returning user would (onboarding done, permissions
 * granted), hands files to it as picker results, and waits for the worker threads the app starts.
 * Tests using it run with @Config(qualifiers = "w1280dp-h800dp-land-mdpi"), the table's screen.
 */
public class TestApp {
    private static final Set<Thread> known = new HashSet<>();

    public static MainActivity launch() throws Exception {
        resetSingletons();
        RenderView.objects.clear();
        RenderView.activeMovements.clear();
        RenderView.selectedIndex = 0;
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("my_preferences", 0).edit().putBoolean("finished_onboarding", true).commit();
        shadowOf(app).grantPermissions(((Global) app).requestedPermissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        knowRunningThreads();
        settle();
        return activity;
    }

    /** The app keeps its singletons in statics, which outlive Robolectric's per-test application. */
    public static void resetSingletons() throws Exception {
        for (String name : new String[]{"com.dalranix.gofabcnc.Global", "app.core.holder.Utils", "app.control.AlertManager", "bluetooth.BleConnection", "bluetooth.BluetoothService"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Writes the preference the File Settings "apply styles" switch writes. Off, a design loads
     * as drawn; on (the default), its paths are offset by half the material's cut width.
     */
    public static void applyStyles(boolean on) {
        Global.preferencesEditor.putBoolean("apply_styles_option", on).commit();
    }

    /**
     * Runs the main looper and joins the threads started since, until no new one is left and
     * nothing waits on the looper (a thread that ended before the count may have posted its end).
     */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!joinStarted() && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
    }

    /** Takes the threads running now as the process's own, which joinStarted leaves alone. */
    public static void knowRunningThreads() {
        known.addAll(Thread.getAllStackTraces().keySet());
    }

    /**
     * Joins the worker threads started since the last look, leaving the main looper alone; the GL,
     * AsyncTask and other system threads, which run for the process's life, are left alone too.
     */
    public static boolean joinStarted() throws InterruptedException {
        boolean joined = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (known.add(t) && t.isAlive() && !t.isDaemon() && !t.getName().matches("GLThread.*|AsyncTask.*|queued-work-looper")) {
                t.join(10000);
                joined = true;
            }
        }
        return joined;
    }

    /**
     * Runs the update check that the main screen started, as Android runs a started service (its
     * work on the service's own thread), until the answer with this app address has been received.
     */
    public static void runUpdateCheck(String appUri) throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WebService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10_000;
        while (!appUri.equals(Utils.app.appUri) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copies a test resource into the app's cache directory. */
    public static File file(String resource) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), resource);
        Files.copy(TestApp.class.getResourceAsStream("/" + resource), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Returns a create-document result to MainActivity whose document is the given file. */
    public static void save(MainActivity activity, int requestCode, File file) throws Exception {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + file.getName());
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, new FileOutputStream(file));
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** Returns a document-picker result to MainActivity and waits for its work. */
    public static void result(MainActivity activity, int requestCode, File file) throws Exception {
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Asserts an object's world bounds (minX, minY, maxX, maxY) in mm. */
    public static void assertBounds(CutObject object, double... box) {
        assertEquals(box[0], object.programMin.x, 1e-3);
        assertEquals(box[1], object.programMin.y, 1e-3);
        assertEquals(box[2], object.programMax.x, 1e-3);
        assertEquals(box[3], object.programMax.y, 1e-3);
    }
}
