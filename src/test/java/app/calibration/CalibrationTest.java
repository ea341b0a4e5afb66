/*
 * Drives the calibration wizards through their screens with Robolectric at a fixed landscape size,
 * playing the table's side by feeding its reply frames and checking the frames queued for it. Each
 * wizard is reached by clicking through the settings screens as a user would. queued() is cleared
 * just before the wizard's steps, so the assertions see only calibration frames. The second test
 * changes the default locale, so the locale captured at construction is put back after every test.
 */
package app.calibration;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalranix.gofabcnc.R;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.Utils;
import app.ui.fragments.AccessoriesFragment;
import app.ui.fragments.EngraverSettingsFragment;
import app.ui.fragments.MachineSettingsFragment;
import app.ui.fragments.SettingsFragment2;
import app.ui.fragments.TableSettingsFragment;
import app.ui.fragments.TableSizeFragment;

/** The calibration wizards send each step to the table and move on when the table reports it done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CalibrationTest {

    /**
     * Captured when JUnit builds the test instance, before the test body runs, so it holds the
     * locale in effect on entry.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Reads the wizard's current step heading, which shows whether a step has advanced or is still
     * waiting for the table.
     */
    private static String title(Class<? extends androidx.fragment.app.Fragment> wizard) {
        return ((TextView) view(wizard, R.id.calibrateTitle)).getText().toString();
    }

    @Test
    public void zAndEngraverWizardsStepWithTheTable() throws Exception {
        connected();
        openSettings();
        click(view(SettingsFragment2.class, R.id.advanceSettingsButton));
        click(view(TableSettingsFragment.class, R.id.calibrateZButton));
        dialogButton("CALIBRATE");
        queued().clear();
        click(view(ZCalibrationFragment.class, R.id.nextButton));
        // the screen waits for the table
        assertEquals("Move Torch over a Metal Plate", title(ZCalibrationFragment.class));
        // The table acknowledges step 1 with the same frame that was sent; only after this reply
        // does the heading move to the confirm step.
        table("<CC0<1<0<");
        assertEquals("Confirm Torch over a Metal Plate", title(ZCalibrationFragment.class));
        click(view(ZCalibrationFragment.class, R.id.nextButton));
        assertEquals(List.of("<CC0<1<0<", "<CC0<2<0<"), queued());
        click(view(ZCalibrationFragment.class, R.id.exitButton));

        // Engraver: the first two steps are the user's own, the third asks the table.
        // (a wizard takes the settings screen's place)
        openSettings();
        click(view(SettingsFragment2.class, R.id.attachmentsButton));
        table("<AT1<0<");
        click(view(AccessoriesFragment.class, R.id.engraverSettings));
        click(view(EngraverSettingsFragment.class, R.id.calibrateEngraveButton));
        queued().clear();
        for (int i = 0; i < 3; i++) click(view(CalibrationFragment.class, R.id.nextButton));
        // The first two Next clicks queue nothing; only the third sends step 3, with its value
        // written as 0.0.
        assertEquals(List.of("<CC1<3<0.0<"), queued());
        table("<CC1<3<0<");
        assertEquals("Move Engraver over Crosshairs", title(CalibrationFragment.class));
    }

    @Test
    public void axisAndPipeWizardsSendWhatTheyMeasured() throws Exception {
        connected();
        openTableSizes();
        click(view(TableSizeFragment.class, R.id.advance_setup_button));
        click(view(MachineSettingsFragment.class, R.id.buttonCalibrateAxis1));

        // X axis: home, mark, move away, count the steps, measure the distance.
        queued().clear();
        click(view(AxisCalibrationFragment.class, R.id.nextButton));
        click(view(AxisCalibrationFragment.class, R.id.nextButton));
        table("<CC6<0<0<");
        table("<CC6<1<0<");
        click(view(AxisCalibrationFragment.class, R.id.nextButton));
        click(view(AxisCalibrationFragment.class, R.id.nextButton));
        // Reports 8000 steps for the move. With the 100 mm entered next, 8000 / 100 = 80.0 steps
        // per mm and 1 / 80 = 0.0125 mm per step, the two values in the expected queue.
        table("<CC6<3<8000<");
        click(view(AxisCalibrationFragment.class, R.id.distanceText));
        enterValue("100");
        click(view(AxisCalibrationFragment.class, R.id.nextButton));
        // the table echoes the steps per mm; then the mm per step is sent and echoed
        table("<CC6<4<80.0<");
        table("<CC6<5<0.0125<");
        assertEquals(List.of("<CC6<0<0.0<", "<CC6<3<0.0<", "<CC6<4<80.0<", "<CC6<5<0.0125<"), queued());
        assertEquals("Congratulations!\nthe Axis is calibrated", title(AxisCalibrationFragment.class));
        click(view(AxisCalibrationFragment.class, R.id.exitButton));

        // Pipe: the circumference from the diameter, then one turn measured in steps; on a
        // device with a decimal comma the numbers still go out with a point.
        Locale.setDefault(Locale.GERMANY);
        openSettings();
        click(view(SettingsFragment2.class, R.id.attachmentsButton));
        table("<AT5<0<");
        click(view(AccessoriesFragment.class, R.id.pipeCutterCalibration));
        // This fully qualified class is the settings fragment holding the entry button; the
        // unqualified PipeCalibrationFragment below is this package's wizard.
        click(view(app.ui.fragments.PipeCalibrationFragment.class, R.id.calibrationButton));
        queued().clear();
        click(view(PipeCalibrationFragment.class, R.id.diameterText));
        enterValue("100");
        // From the 100 mm diameter, the wizard sends the circumference, 100 × π ≈ 314.15926536 mm.
        click(view(PipeCalibrationFragment.class, R.id.nextButton));
        table("<CC5<1<0<");
        for (int i = 0; i < 3; i++) click(view(PipeCalibrationFragment.class, R.id.nextButton));
        table("<CC5<4<0<");
        click(view(PipeCalibrationFragment.class, R.id.nextButton));
        table("<CC5<7<31416<");
        table("<CC5<8<3000<");
        // One turn of 31416 steps over about 314.159 mm gives 100 steps per mm, and 3000 / 31416 ≈
        // 0.0955 is the expected drift ratio.
        assertEquals(100.0, Utils.app.pipeStepsPerMm, 1e-3);
        assertEquals(3000 / 31416f, Utils.app.pipeDriftRatio, 1e-6);
        table("<CC5<9<0<");
        table("<CC5<10<0<");
        table("<CC5<11<0<");
        // The last three expected frames are built by string concatenation, which writes numbers
        // the same way in any locale, so they match only if the wizard also wrote them with a
        // point.
        assertEquals(List.of("<CC5<1<314.15926536<", "<CC5<4<0<", "<CC5<7<0<", "<CC5<8<0<",
                "<CC5<9<" + Utils.app.pipeStepsPerMm + "<", "<CC5<10<" + Utils.app.pipeMmPerStep + "<",
                "<CC5<11<" + Utils.app.pipeDriftRatio + "<"), queued());
        assertEquals("CONGRATULATIONS!!", title(PipeCalibrationFragment.class));
    }
}
