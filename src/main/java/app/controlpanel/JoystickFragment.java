/*
 * Jogs the machine from a joystick widget. Each joystick event picks a speed label from its value,
 * then queues a <JOG< command whose X and Y parts depend on the direction type, vibrating the
 * device each time. Any other type resets table state and clears the four jog flags. The view
 * binding is held only between onCreateView and onDestroyView.
 */
package app.controlpanel;

import app.ui.binding.SideMovementJoystickBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.holder.Utils;

public class JoystickFragment extends Fragment {

    /**
     * progress maps to an index into zoomLabels: 0–20 gives 0, 21–40 gives 1, 41–60 gives 2,
     * 61–80 gives 3, and above 80 gives 4. For example, 80 gives index 3 and 81 gives index 4.
     * zoomLabels must hold at least 5 entries.
     */
    private void pickSpeedLabel(int progress) {
        if (progress > 80) {
            Utils.app.selectedSpeedLabel = Utils.app.zoomLabels[4];
        } else if (progress > 60) {
            Utils.app.selectedSpeedLabel = Utils.app.zoomLabels[3];
        } else if (progress > 40) {
            Utils.app.selectedSpeedLabel = Utils.app.zoomLabels[2];
        } else if (progress > 20) {
            Utils.app.selectedSpeedLabel = Utils.app.zoomLabels[1];
        } else {
            Utils.app.selectedSpeedLabel = Utils.app.zoomLabels[0];
        }
    }

    /**
     * Non-null only while the view exists; onDestroyView clears it.
     */
    SideMovementJoystickBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SideMovementJoystickBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.joystickView.setListener((int id, int value, int type) -> {
            // The label is picked before the switch, so release events update it too.
            pickSpeedLabel(value);
            // type is the joystick direction, 1..8; anything else means released
            switch (type) {
                // The eight types go round the directions, X first then Y: 1 (+v,0), 2 (+v,+v), 3
                // (0,+v), 4 (-v,+v), 5 (-v,0), 6 (-v,-v), 7 (0,-v), 8 (+v,-v). For example, type 4
                // with value 50 queues "<JOG<-50<50<".
                case 1:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<" + value + "<0<");
                    Utils.vibrateDevice();
                    break;
                case 2:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<" + value + "<" + value + "<");
                    Utils.vibrateDevice();
                    break;
                case 3:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<0<" + value + "<");
                    Utils.vibrateDevice();
                    break;
                case 4:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<-" + value + "<" + value + "<");
                    Utils.vibrateDevice();
                    break;
                case 5:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<-" + value + "<0<");
                    Utils.vibrateDevice();
                    break;
                case 6:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<-" + value + "<" + "-" + value + "<");
                    Utils.vibrateDevice();
                    break;
                case 7:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<0<-" + value + "<");
                    Utils.vibrateDevice();
                    break;
                case 8:
                    Utils.app.tableMessenger.queueMessage("<JOG", "<JOG<" + value + "<" + "-" + value + "<");
                    Utils.vibrateDevice();
                    break;
                // On release table state is reset and all four jog flags are cleared; no command
                // is queued and there is no vibration.
                default:
                    Utils.resetTableState();
                    Utils.app.jogFlagA = false;
                    Utils.app.jogFlagB = false;
                    Utils.app.jogFlagC = false;
                    Utils.app.jogFlagD = false;
                    break;
            }
        }, 100L);
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        super.onDestroyView();
        binding = null;
    }
}
