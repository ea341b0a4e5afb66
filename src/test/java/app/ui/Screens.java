package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import app.control.TableMessenger;
import app.core.holder.TestApp;
import app.core.holder.Utils;
import app.dialog.EnterValueDialog;

/**
 * Drives the app's screens as the user does: opens them from the main screen, clicks their
 * controls and dialog buttons, types into value dialogs, and reads what was queued for the table.
 */
public final class Screens {
    public static MainActivity main;

    /** A later start: onboarding done, permissions granted. */
    public static MainActivity later() throws Exception {
        main = TestApp.launch();
        // The cut mode is static: a cut an earlier test began would outlive it.
        MainActivity.currentMode = MainActivity.programIdle;
        return main;
    }

    /** A later start with the table connected. */
    public static MainActivity connected() throws Exception {
        later();
        // The state the connect handshake ends in (the handshake is TableMessengerTest's).
        Utils.app.connectionState = Global.ConnectionState.Connected;
        return main;
    }

    /** A first start: nothing saved yet and no permissions granted. */
    public static MainActivity firstStart() throws Exception {
        TestApp.resetSingletons();
        TestApp.knowRunningThreads();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Runs the main looper and joins the worker threads the app started since the last call; the
     * GL, AsyncTask and other system threads, which run for the process's life, are left alone.
     */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 10; round++) {
            idle();
            if (!TestApp.joinStarted()) break;
        }
        // what a thread that ended before the count posted
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The commands waiting in TableMessenger's queue for the pump, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> queued() throws Exception {
        Field f = TableMessenger.class.getDeclaredField("messageQueue");
        f.setAccessible(true);
        return (List<String>) f.get(Utils.app.tableMessenger);
    }

    public static String lastQueued() throws Exception {
        List<String> q = queued();
        return q.isEmpty() ? null : q.get(q.size() - 1);
    }

    /** A frame from the table, as the reader thread hands its bytes in. */
    public static void table(String frame) {
        Utils.app.tableMessenger.readIncomingBytes((frame + "\r").getBytes(StandardCharsets.US_ASCII));
        idle();
    }

    /**
     * A status heartbeat from the table, as the reader thread hands it in: the position in steps,
     * then the state and the five sensor readings (those not given are 0).
     */
    public static void heartbeat(int x, int y, int... readings) {
        ByteBuffer beat = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
        beat.put((byte) '<').put((byte) '@').putInt(x).putInt(y);
        for (int reading : readings) beat.putShort((short) reading);
        beat.put(22, (byte) '\r');
        Utils.app.tableMessenger.readIncomingBytes(beat.array());
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The added fragment of this type, searched through every fragment manager of the screen. */
    public static <T extends Fragment> T find(Class<T> type) {
        T found = find(main.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null || ((DialogFragment) f).getDialog().isShowing()))
                return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    public static <V extends View> V view(Class<? extends Fragment> page, int id) {
        return find(page).requireView().findViewById(id);
    }

    /** Clicks the button with this label in the dialog shown over the screen. */
    public static void dialogButton(String label) {
        idle();
        for (DialogFragment d : dialogs(main.getSupportFragmentManager(), new ArrayList<>())) {
            View button = withText(d.getDialog().getWindow().getDecorView(), label);
            if (button != null) {
                click(button);
                return;
            }
        }
        throw new AssertionError("no dialog button " + label);
    }

    private static List<DialogFragment> dialogs(FragmentManager fm, List<DialogFragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                out.add((DialogFragment) f);
            if (f.isAdded()) dialogs(f.getChildFragmentManager(), out);
        }
        return out;
    }

    /** The text view showing this text, searched through the view's tree. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Types into the value dialog shown and presses its set button. */
    public static void enterValue(String text) {
        View root = find(EnterValueDialog.class).getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.newValueET)).setText(text);
        click(root.findViewById(R.id.setButton));
    }

    /** Opens Settings from the main screen's settings button. */
    public static void openSettings() {
        click(main.mainBinding.settingsButton);
    }

    /** Settings → table settings → initial setup (confirmed) → table machine: the table sizes page. */
    public static void openTableSizes() {
        openSettings();
        click(view(app.ui.fragments.SettingsFragment2.class, R.id.advanceSettingsButton));
        click(view(app.ui.fragments.TableSettingsFragment.class, R.id.tableSettingsButton));
        dialogButton("CONTINUE");
        click(view(app.ui.fragments.ToggleSettingsFragment.class, R.id.tableMachineSelector));
    }
}
