package app.controlpanel;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.JoystickView;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The controller screen, opened from the main screen's controller button, jogs and homes the table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ControllerTest {
    @Test
    public void arrowsAndJoystickJogWhileHomeAndFireAskFirst() throws Exception {
        connected();
        // the table's millimetres per step, as its settings block gives them, then 8000 steps on X
        table("<SETX<80.0<0.0125<1<50000<1<");
        heartbeat(8000, 0);
        // opened from the material page, whose panel page change the controller makes
        click(main.mainBinding.materialSelectButton);
        click(main.mainBinding.controllerButton);
        assertEquals(String.format("%.5f", 100.0), ((TextView) view(ControllerFragment.class, R.id.textX)).getText().toString());
        queued().clear();

        // The arrow pad steps by the jog step shown on its speed button (x500 at start).
        click(view(SideMovementControllerFragment.class, R.id.right_button));
        click(view(SideMovementControllerFragment.class, R.id.front_button));
        click(view(SideMovementControllerFragment.class, R.id.speed_xy_button));
        click(view(SideMovementControllerFragment.class, R.id.left_button));
        assertEquals(List.of("<GOTO<500<*<*<", "<GOTO<*<-500<*<", "<GOTO<-2000<*<*<"), queued());

        // The joystick: pushed to the right, it jogs X at the power of the push.
        click(view(ControllerFragment.class, R.id.joystick_on));
        JoystickView stick = view(JoystickFragment.class, R.id.joystickView);
        // a frame draws the stick, which takes its centre from it
        stick.draw(new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888)));
        queued().clear();
        touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth(), stick.getHeight() / 2f);
        touch(stick, MotionEvent.ACTION_UP, stick.getWidth(), stick.getHeight() / 2f);
        settle(); // the stick's repeat thread ends on release
        assertTrue(queued().toString(), queued().get(0).matches("<JOG<(9\\d|100)<0<"));
        // Letting go stops the table.
        assertEquals("<S>", lastQueued());

        // HOME and firing the torch go out only once confirmed; putting the torch out does not ask.
        queued().clear();
        click(view(ControllerFragment.class, R.id.goto_home_button));
        assertTrue(queued().toString(), queued().isEmpty());
        dialogButton("OK");
        click(view(ControllerFragment.class, R.id.plasma_button));
        dialogButton("OK");
        click(view(ControllerFragment.class, R.id.plasma_button));
        assertEquals(List.of("<EEC3>", "<PO>", "<PF>"), queued());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
