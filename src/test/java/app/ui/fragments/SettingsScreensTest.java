package app.ui.fragments;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.TestApp;
import app.core.holder.Utils;

/** The settings screens, opened from the main screen's settings button and driven by their controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsScreensTest {

    private static JSONObject settingsFile() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(Utils.app.getFilesDir(), "settings.json").toPath())));
    }

    @Test
    public void appSettingsSwitchesApplyAndPersist() throws Exception {
        later();
        openSettings();
        click(view(SettingsFragment2.class, R.id.appSettingsButton));

        click(view(AppSettingsFragment.class, R.id.displayTimeSwitch));
        click(view(AppSettingsFragment.class, R.id.radioButton12Hour));
        click(view(AppSettingsFragment.class, R.id.displayTemperatureSwitch));
        // the main screen follows at once
        assertEquals(View.VISIBLE, main.mainBinding.textClock.getVisibility());
        assertEquals(View.VISIBLE, main.mainBinding.temperature.getVisibility());
        JSONObject saved = settingsFile();
        assertTrue(saved.getBoolean("displaySystemTime"));
        assertTrue(saved.getBoolean("hourFormat12"));

        // The next start reads the temperature option back under the key it was saved with, and
        // the clock options from settings.json.
        Utils.app.displaySystemTime = Utils.app.hourFormat12 = false;
        main = TestApp.launch();
        assertTrue(Utils.app.displaySystemTime && Utils.app.hourFormat12);
        assertTrue(Utils.app.temperatureDisplayEnabled);
        assertEquals(View.VISIBLE, main.mainBinding.temperature.getVisibility());
    }

    @Test
    public void machineSettingsSaveStartsTheSettingsFrames() throws Exception {
        connected();
        Utils.app.machineId = 77;
        openTableSizes();
        click(view(TableSizeFragment.class, R.id.advance_setup_button));

        // Custom values: the form takes the machine's own, then one is edited.
        click(view(MachineSettingsFragment.class, R.id.profileSwitch));
        click(view(MachineSettingsFragment.class, R.id.editStepsPerMmX));
        enterValue("80.5");
        queued().clear();
        click(view(MachineSettingsFragment.class, R.id.buttonSave));

        // The first frame goes out now; the rest follow the table's echoes.
        assertEquals(1, queued().size());
        assertTrue(queued().get(0), queued().get(0).startsWith("<SETI<77<"));
        assertEquals(8, Utils.settingsQueue.size());
        assertTrue(Utils.settingsQueue.get(1), Utils.settingsQueue.get(1).startsWith("<SETX<80.5<"));
        assertTrue(Utils.app.sendSettingsPending);
    }

    @Test
    public void accessoriesInstallToolsAndTheirSettingsReachTheTable() throws Exception {
        connected();
        openSettings();
        click(view(SettingsFragment2.class, R.id.attachmentsButton));

        // A tool not installed asks the table to install it; the table's answer shows its page.
        queued().clear();
        click(view(AccessoriesFragment.class, R.id.engraverCheckbox));
        click(view(AccessoriesFragment.class, R.id.misterCheckbox));
        assertEquals(List.of("<AT1<0<", "<AT2<0<"), queued());
        table("<AT1<0<");
        table("<AT2<0<");
        assertEquals(View.VISIBLE, view(AccessoriesFragment.class, R.id.engraverSettings).getVisibility());

        // Engraver: test fire on, the table reports it on, then off; its values go to the specs.
        click(view(AccessoriesFragment.class, R.id.engraverSettings));
        queued().clear();
        click(view(EngraverSettingsFragment.class, R.id.testEngraveButton));
        table("<B1<0<");
        click(view(EngraverSettingsFragment.class, R.id.testEngraveButton));
        assertEquals(List.of("<EO>", "<EF>"), queued());
        click(view(EngraverSettingsFragment.class, R.id.feedrateEditInput));
        enterValue("1500");
        click(view(EngraverSettingsFragment.class, R.id.engraverPreDelayEditText));
        enterValue("250");
        click(view(EngraverSettingsFragment.class, R.id.engraverPostDelayEditText));
        enterValue("350");
        assertEquals("1500.0", ((TextView) view(EngraverSettingsFragment.class, R.id.feedrateEditInput)).getText().toString());

        // Water sprayer: on, and its pre/post delays.
        click(view(SettingsContainerFragment.class, R.id.exitSettingsButton));
        click(view(AccessoriesFragment.class, R.id.misterSettings));
        queued().clear();
        click(view(WaterSprayerFragment.class, R.id.misterOnCheckbox));
        assertEquals(List.of("<MO>"), queued());
        click(view(WaterSprayerFragment.class, R.id.waterPreDelayTextView));
        enterValue("400");
        click(view(WaterSprayerFragment.class, R.id.waterPostDelayTextView));
        enterValue("600");

        queued().clear();
        Utils.app.tableMessenger.sendSpecs();
        String[] spec = queued().get(0).split("<");
        // fields 14-16: engraver pre, post, feed rate; 19-20: sprayer pre, post
        assertEquals(List.of("250", "350", "1500"), List.of(spec[15], spec[16], spec[17]));
        assertEquals(List.of("400", "600"), List.of(spec[20], spec[21]));
        assertEquals(1500L, Global.preferences.getLong("ENGRAVER_FEED_RATE", 0));
        assertEquals(600L, Global.preferences.getLong("WATER_SPRAYER_POST_DELAY", 0));
    }

    @Test
    public void terminalOpensAfterFifteenTapsAndSendsWhatIsTyped() throws Exception {
        connected();
        openSettings();
        View version = view(SettingsContainerFragment.class, R.id.appVersionTextView);
        for (int i = 0; i < 15; i++) click(version);
        dialogButton("OPEN");

        queued().clear();
        ((EditText) view(CommandPanelFragment.class, R.id.commandInput)).setText("<RR>");
        click(view(CommandPanelFragment.class, R.id.sendButton));
        // A long press edits a quick command; a click sends it.
        Button quick = view(CommandPanelFragment.class, R.id.commandButton1);
        quick.performLongClick();
        idle();
        enterValue("<SWST>");
        click(quick);
        assertEquals(List.of("<RR>", "<SWST>"), queued());
        assertEquals("<SWST>", Global.preferences.getString("COMMAND_1", null));
    }

    @Test
    public void initialSetupSendsTheSizeAndAttachmentsAsTheAttachmentsPageDoes() throws Exception {
        connected();
        openTableSizes();
        click(view(TableSizeFragment.class, R.id.button_4x8));
        TabLayout dipTabs = view(app.fragment.DipSwitchFragment.class, R.id.tabLayout);
        assertEquals("OBJECT 2", dipTabs.getTabAt(1).getText().toString());

        // The engraver ticked on the setup's attachments page.
        queued().clear();
        click(view(app.setup.StepSetupFragment.class, R.id.engraverCheckbox));
        click(view(app.setup.StepSetupFragment.class, R.id.nextButton));
        assertEquals(2, queued().size());
        assertEquals(Utils.getCurrentSettings().get(0), queued().get(0));
        assertEquals(1, Utils.app.machineModel);
        // the same install request as the attachments page's (the table reports 0 = installed)
        assertEquals("<AT1<0<", queued().get(1));
    }

    @Test
    public void thcPageGetsTheTablesConfirmationsAndLiveViewLightsArcOk() throws Exception {
        connected();
        openSettings();
        click(view(SettingsFragment2.class, R.id.advanceSettingsButton));
        click(view(TableSettingsFragment.class, R.id.calibrateTHCButton));
        click(view(InitialSetupFragment.class, R.id.advance_setup_button));
        dialogButton("CONTINUE");
        // the adjustments page, replaced by the THC page, leaves the THC page listening
        table("<CV95>");
        assertEquals("95", ((TextView) view(app.calibration.SettingsFragment.class, R.id.cuttingVoltageCutOffEditText)).getText().toString());

        // Live view: an arc-OK reading at or above the cutoff lights the arc-OK light.
        click(view(SettingsContainerFragment.class, R.id.exitSettingsButton));
        click(view(SettingsContainerFragment.class, R.id.exitSettingsButton));
        click(view(SettingsFragment2.class, R.id.plasmaSelectorImage));
        click(view(CutterSetupFragment.class, R.id.liveViewButton));
        table("<!<" + (int) Utils.app.arcOkVoltageCutoff + "<0<");
        ImageView arcOk = view(VoltageChartFragment.class, R.id.arcOffLed);
        assertEquals(R.drawable.ledon, shadowOf(arcOk.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineTilesWarnAndValueDialogsRefuseWhatIsNotANumber() throws Exception {
        later();
        openSettings();
        // Not connected: the table's pages are dimmed and warn instead of opening.
        View attachments = view(SettingsFragment2.class, R.id.attachmentsButton);
        assertEquals(0.5f, attachments.getAlpha(), 0f);
        click(attachments);
        assertEquals("Please Connect to the Table first.", ((TextView) Utils.app.activeDialog.getDialog().findViewById(R.id.dialogMessage)).getText().toString());
        dialogButton("OK");

        // A value that is not a number is refused and the dialog stays for another try.
        click(view(SettingsFragment2.class, R.id.fileSettingsButton));
        float before = Global.dxfMinDistancePerLine;
        click(view(SettingsFragment.class, R.id.dxfToleranceEditView));
        enterValue("0.5mm");
        app.dialog.EnterValueDialog dialog = find(app.dialog.EnterValueDialog.class);
        EditText input = dialog.getDialog().findViewById(R.id.newValueET);
        assertEquals("Please enter a valid number", input.getError().toString());
        assertEquals(before, Global.dxfMinDistancePerLine, 0f);
        enterValue("0.5");
        assertEquals(0.5f, Global.preferences.getFloat("DXF_MIN_DISTANCE_PER_LINE", 0), 0f);
        assertEquals("0.5", ((TextView) view(SettingsFragment.class, R.id.dxfToleranceEditView)).getText().toString());
    }
}
