package app.welder.control;

import static app.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.dalranix.gofabcnc.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.holder.TestApp;
import app.core.holder.Utils;
import app.dorrilia.ToolModeFragment;

/** The main screen's tool panels: the plasma options and the table/pipe mode. */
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
}
