package com.dalranix.gofabcnc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import app.core.holder.Utils;
import table.StandInTable;
import updates.UpdateSite;
import app.core.holder.TestApp;
import app.ui.Screens;

/**
 * The start command (README): `mvn test -Pstart` launches the app from its launcher activity, as
 * Android does (on a landscape 1280x800 tablet screen), follows the activities it starts to its
 * main screen, prints the texts the screen shows (its window, then any dialog over it) and saves
 * the screen as target/start-first.png. With -Dstart.later=true the preference the first run sets
 * (finished_onboarding) is set and the permissions the app asks for are granted before launch:
 * target/start-later.png. With -Dstart.table=true (a later start) the stand-in table (stubs/table)
 * is a paired Bluetooth device saved as the app's machine: CONNECT on the not-connected dialog is
 * tapped, the stand-in answers on the socket the app's ConnectThread opens, and the connected
 * screen is printed and saved as target/start-table.png. With -Dstart.update=true (a later
 * start) the stand-in update site (stubs/updates) offers a version newer than the app's, the
 * update check is pointed at it and the service it starts runs: the main screen with the update
 * dialog is printed and saved as target/start-update.png. Not a test: surefire's default includes
 * skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
    /** The stand-in table's Bluetooth address. */
    private static final String TABLE_ADDRESS = "00:11:22:33:44:55";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean table = Boolean.getBoolean("start.table");
        boolean update = Boolean.getBoolean("start.update");
        boolean later = Boolean.getBoolean("start.later") || table || update;
        SharedPreferences preferences = app.getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        if (later) {
            preferences.edit().putBoolean("finished_onboarding", true).commit();
            shadowOf(app).grantPermissions(((Global) app).requestedPermissions);
        }
        if (table) {
            // paired with this device, and the machine the app connects to
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice device = adapter.getRemoteDevice(TABLE_ADDRESS);
            shadowOf(device).setName("Stand-in table");
            shadowOf(adapter).setBondedDevices(Set.of(device));
            preferences.edit().putString("bluetooth_address_saved", TABLE_ADDRESS).commit();
        }
        UpdateSite site = null;
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        if (update) {
            // the stand-in update site, with a version newer than the app's, and the check pointed at it
            File apk = new File("target/update-site/app.apk");
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), ("stand-in app file, version " + (version + 1)).getBytes());
            site = new UpdateSite(version + 1, apk).start();
            preferences.edit().putString("update_check_url", site.checkUrl()).commit();
        }
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Follows the activities each one starts (the splash hands over to the main screen).
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            System.out.println("START: " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
            activity = launch(next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (table) connect();
        if (update) {
            TestApp.runUpdateCheck(site.appUri());
            site.stop();
            System.out.println("UPDATE: the app is version " + version + "; the site at " + site.checkUrl() + " offers version " + (version + 1) + " at " + Utils.app.appUri);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("DIALOG:");
            printTexts(dialogRoot);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            Rect frame = new Rect();
            Gravity.apply(params.gravity, dialogRoot.getWidth(), dialogRoot.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-" + (table ? "table" : update ? "update" : later ? "later" : "first") + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("PNG: " + out.getAbsolutePath());
    }

    /**
     * Taps CONNECT on the not-connected dialog, attaches the stand-in table to the socket that the
     * app's ConnectThread opens and lets the handshake and a few status polls run. The looper's
     * clock runs in small steps with real pauses between them, for the stand-in's and the Bluetooth
     * reader's threads.
     */
    private static void connect() throws Exception {
        View button = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && button == null) button = Screens.withText(dialog.getWindow().getDecorView(), "CONNECT");
        if (button == null) throw new AssertionError("no CONNECT on a dialog");
        button.performClick();
        BluetoothSocket socket = Utils.app.bluetoothSocket;
        new StandInTable(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder()).start();
        long end = System.currentTimeMillis() + 60_000;
        // until connected, then two seconds of status polls
        for (int steps = 0; steps < 40; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not connected: " + Utils.app.connectionState);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            if (Utils.app.connectionState == Global.ConnectionState.Connected) steps++;
        }
        System.out.println("TABLE: " + Utils.app.connectionState + " to " + Utils.app.bluetoothAddress + ", machine id " + Utils.app.machineId
                + ", firmware " + Utils.app.brainVersion + ", connection " + Utils.app.connectionCounter + ", position " + Utils.app.mainActivity.positionX
                + " " + Utils.app.mainActivity.positionY + ", status " + Utils.app.systemStatus);
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the visible texts of a window (as drawn: caps, transformations) in reading order. */
    private static void printTexts(View root) {
        List<Object[]> texts = new ArrayList<>();
        collect(root, texts);
        texts.sort(Comparator.comparingInt((Object[] t) -> ((Rect) t[0]).top).thenComparingInt(t -> ((Rect) t[0]).left));
        for (Object[] t : texts) System.out.println("TEXT: " + t[1]);
    }

    /** In drawing order (Z, then child order); an opaque background hides the texts drawn before it beneath it. */
    private static void collect(View view, List<Object[]> texts) {
        Rect rect = new Rect();
        if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(rect)) return;
        Drawable background = view.getBackground();
        if (background != null && background.getOpacity() == PixelFormat.OPAQUE)
            texts.removeIf(t -> rect.contains((Rect) t[0]));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (textView.getTransformationMethod() != null)
                text = textView.getTransformationMethod().getTransformation(text, textView);
            if (text != null && text.toString().trim().length() > 0) texts.add(new Object[] {rect, text.toString().trim()});
        }
        if (!(view instanceof ViewGroup)) return;
        List<View> children = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) children.add(((ViewGroup) view).getChildAt(i));
        children.sort(Comparator.comparingDouble(View::getZ));
        for (View child : children) collect(child, texts);
    }
}
