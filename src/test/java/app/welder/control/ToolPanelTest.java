package app.welder.control;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.control.CutPreset;
import app.core.holder.TestApp;
import app.core.holder.Utils;
import app.dialog.MaterialNameFragment;
import app.dorrilia.OverviewFragment;
import app.dorrilia.ToolModeFragment;

/** The main screen's tool panels: the plasma and laser options and the table/pipe mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ToolPanelTest {
    @Test
    public void plasmaTogglesPersistAndReachTheSpecs() throws Exception {
        connected();
        click(main.mainBinding.zToolSelectButton);
        click(view(PlasmaControlsFragment.class, R.id.findSurfaceButton));
        click(view(PlasmaControlsFragment.class, R.id.firePlasmaButton));

        queued().clear();
        Utils.app.tableMessenger.sendSpecs();
        String[] spec = queued().get(0).split("<");
        // field 3: find surface, field 9: fire plasma
        assertEquals(List.of("0", "0"), List.of(spec[4], spec[10]));

        // The next start reads them back under the keys they were saved with.
        main = TestApp.launch();
        assertFalse(Utils.app.findSurface);
        assertFalse(Utils.app.firePlasma);
        click(main.mainBinding.zToolSelectButton);
        assertEquals("FIRE PLASMA OFF", ((TextView) view(PlasmaControlsFragment.class, R.id.firePlasmaTextView)).getText().toString());
    }

    @Test
    public void toolModeSwitchesBetweenTableAndPipe() throws Exception {
        connected();
        // The pipe tool shows once the table has reported the pipe cutter installed.
        table("<AT5<0<");
        click(main.mainBinding.machineModeSelectButton);
        View pipe = view(ToolModeFragment.class, R.id.pipe_tool_button);
        assertEquals(View.VISIBLE, pipe.getVisibility());

        queued().clear();
        click(pipe);
        table("<TM=1>");
        assertEquals("Pipe Mode", ((TextView) view(ToolModeFragment.class, R.id.tableModeTextView)).getText().toString());
        click(view(ToolModeFragment.class, R.id.table_tool_button));
        assertEquals(List.of("<TM=1>", "<TM=0>"), queued());
    }

    @Test
    public void laserMaterialSavesUnderItsNameInInches() throws Exception {
        connected();
        // Units switched to inches; the laser tool chosen once the table reports it installed.
        click(view(OverviewFragment.class, R.id.measurementsButton));
        try {
            table("<AT4<0<");
            click(main.mainBinding.zToolSelectButton);
            click(view(ToolPagerFragment.class, R.id.laser_tool_button));
            dialogButton("SWITCH");

            // Two materials saved under new names, then the first of them picked again.
            for (String name : List.of("Steel", "Brass")) {
                click(view(LaserMaterialFragment.class, R.id.saveButton));
                ((TextView) view(MaterialNameFragment.class, R.id.newNameEditText)).setText(name);
                click(view(MaterialNameFragment.class, R.id.saveButton));
            }
            click(view(LaserMaterialFragment.class, R.id.materialTypeLaser));
            RecyclerView list = view(MaterialNameFragment.class, R.id.materialListRecyclerView);
            click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nameTextView));
            click(view(MaterialNameFragment.class, R.id.cancelButton));

            // A run height of 0.5 in, saved under the material's own name: the shown speeds
            // (118.11 in/min) go back as 3000 mm/min and Steel stays the current material.
            click(view(LaserMaterialFragment.class, R.id.runHeightEditView));
            enterValue("0.5");
            click(view(LaserMaterialFragment.class, R.id.saveButton));
            click(view(MaterialNameFragment.class, R.id.saveButton));
            CutPreset steel = Utils.app.cutPresets.get(1);
            assertEquals(List.of("Steel", 3000, 3000), List.of(steel.getName(), steel.getSpeedCut(), steel.getSpeedEngrave()));
            assertEquals(12.7, steel.getRunHeight(), 1e-3);
            assertEquals(1, Utils.app.presetIndex);
        } finally {
            // the unit is static
            Global.measurementInMm = true;
        }
    }
}
