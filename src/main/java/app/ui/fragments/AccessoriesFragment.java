/*
 * Shows which machine accessories are installed, lets the user open each accessory's settings
 * page, and queues install commands to the table. onCreateView inflates the binding. onViewCreated
 * paints the rows from the install flags on Utils.app, registers the fragment as the messenger's
 * tool listener and wires the clicks. Checkbox clicks only queue an "<AT" command; the rows change
 * again when the messenger calls onTool with a tool number and a state. Settings clicks navigate
 * through the Navigator taken from the parent fragment, and only while connected. onDestroyView
 * unregisters the listener before it drops the binding.
 */
package app.ui.fragments;

import app.ui.binding.FragmentAttachmentBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import app.control.MachineListeners;

import app.cutting.CutObject;

import app.dorrilia.ToolModeFragment;

import app.core.holder.Utils;

import app.parts.PartsPagerFragment;

/**
 * Registered as the messenger's tool listener only from onViewCreated until onDestroyView, so
 * onTool runs while the binding is set.
 */
public class AccessoriesFragment extends MainPageFragment implements MachineListeners.ToolListener {

    /**
     * Set in onCreateView and nulled in onDestroyView; every method here that touches a view needs
     * it non-null.
     */
    private FragmentAttachmentBinding binding;

    /**
     * Paints the rows from the install flags on Utils.app, not from table replies. A true flag
     * checks the box, sets the active text, shows the settings control and picks the "on"
     * background. A false flag changes only the background, so the checked state, text and
     * settings visibility stay as the layout inflated them. getContext() is dereferenced directly,
     * so this needs the fragment to be attached.
     */
    private void updateToolStates() {
        // When machineMode is 1 the guidelines sit at thirds, for three columns. Otherwise they move
        // to 0.666 and 1.0, which leaves room for the engraver and pipe-cutter group.
        if (Utils.app.machineMode == 1) {
            // In machineMode 1 only the mister and pedal rows are painted; the engraver, pipe
            // cutter, pen, laser and welder rows are left as inflated.
            binding.engraverAndPipeCuterGroupWhenPipeCutter.setVisibility(View.INVISIBLE);
            binding.variableCenterRightGuide.setGuidelinePercent(.333f);
            binding.variableEndGuide.setGuidelinePercent(.666f);
            if (Utils.app.misterInstalled) {
                binding.misterCheckbox.setChecked(true);
                binding.misterTextView.setText(getString(R.string.mister_active));
                binding.misterSettings.setVisibility(View.VISIBLE);
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledon));
            } else {
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledoff));
            }
            if (Utils.app.misterInstalled) {
                binding.misterCheckbox.setChecked(true);
                binding.misterTextView.setText(getString(R.string.mister_active));
                binding.misterSettings.setVisibility(View.VISIBLE);
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledon));
            } else {
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledoff));
            }

            // With pedalInstalled false this returns before the shared pedal block after the
            // if/else, so that block runs in mode 1 only for an installed pedal.
            if (!Utils.app.pedalInstalled) {
                binding.pedalCheckbox.setBackground(getContext().getDrawable(R.drawable.pedalinstalledoff));
                return;
            }
        } else {
            // Any machineMode other than 1, including 0 or a negative value, takes this branch and
            // paints every tool row.
            binding.engraverAndPipeCuterGroup.setVisibility(View.VISIBLE);

            binding.variableCenterRightGuide.setGuidelinePercent(.666f);
            binding.variableEndGuide.setGuidelinePercent(1f);

            if (Utils.app.engraverInstalled) {
                binding.engraverCheckbox.setChecked(true);
                binding.engraverTextView.setText(getString(R.string.engraver_active));
                binding.engraverSettings.setVisibility(View.VISIBLE);
                binding.engraverCheckbox.setBackground(getContext().getDrawable(R.drawable.engraverinstalledon));
                // partsPanelFragment can be null at this point, so it is checked before its angle
                // part is enabled.
                PartsPagerFragment anglePart = Utils.app.mainActivity.partsPanelFragment;
                if(anglePart != null) {    anglePart.getAnglePart().showModeOption();
                }
            } else {
                binding.engraverCheckbox.setBackground(getContext().getDrawable(R.drawable.engraverinstalledoff));
            }

            if (Utils.app.pipeCutterInstalled) {
                binding.pipeCutterCheckbox.setChecked(true);
                binding.pipeCutterTextView.setText(getString(R.string.pipeCutter_active));
                binding.pipeCutterCalibration.setVisibility(View.VISIBLE);
                binding.pipeCutterCheckbox.setBackground(getContext().getDrawable(R.drawable.pipecutterinstalledon));
                // toolFragment can be null at this point, so it is checked before the pipe
                // indicator is shown.
                ToolModeFragment toolMode = Utils.app.mainActivity.toolFragment;
                if (toolMode != null) {
                    toolMode.showPipeIndicator();
                }
            } else {
                binding.pipeCutterCheckbox.setBackground(getContext().getDrawable(R.drawable.pipecutterinstalledoff));
            }

            if (Utils.app.misterInstalled) {
                binding.misterCheckbox.setChecked(true);
                binding.misterTextView.setText(getString(R.string.mister_active));
                binding.misterSettings.setVisibility(View.VISIBLE);
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledon));
            } else {
                binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledoff));
            }

            if (Utils.app.penInstalled) {
                binding.penCheckbox.setChecked(true);
                // The pen, laser and welder labels are literal strings rather than resources, so
                // they must match the same literals in onTool.
                binding.penTextView.setText("Pen - INSTALLED");
                binding.penSettings.setVisibility(View.VISIBLE);
                binding.penCheckbox.setBackground(getContext().getDrawable(R.drawable.peninstalledon));
            } else {
                binding.penCheckbox.setBackground(getContext().getDrawable(R.drawable.peninstalledoff));
            }

            if (Utils.app.laserInstalled) {
                binding.laserCheckbox.setChecked(true);
                binding.laserTextView.setText("Laser - INSTALLED");
                binding.laserSettings.setVisibility(View.VISIBLE);
                binding.laserCheckbox.setBackground(getContext().getDrawable(R.drawable.laserinstalledon));
            } else {
                binding.laserCheckbox.setBackground(getContext().getDrawable(R.drawable.laserinstalledoff));
            }

            if (Utils.app.welderInstalled) {
                binding.welderCheckbox.setChecked(true);
                binding.welderTextView.setText("Welder - INSTALLED");
                binding.welderSettings.setVisibility(View.VISIBLE);
                binding.welderCheckbox.setBackground(getContext().getDrawable(R.drawable.welderinstalled));
            } else {
                binding.welderCheckbox.setBackground(getContext().getDrawable(R.drawable.welderinstalledoff));
            }

            // Same early return as the machineMode 1 branch. The code below therefore runs only when
            // pedalInstalled is true.
            if (!Utils.app.pedalInstalled) {
                binding.pedalCheckbox.setBackground(getContext().getDrawable(R.drawable.pedalinstalledoff));
                return;
            }
        }
        // Reached from either branch only when pedalInstalled is true, so both modes paint an
        // active pedal row the same way.
        binding.pedalCheckbox.setChecked(true);
        binding.pedalTextView.setText(getString(R.string.pedal_active));
        binding.pedalSettings.setVisibility(View.VISIBLE);
        binding.pedalCheckbox.setBackground(getContext().getDrawable(R.drawable.pedalinstalledon));
    }

    /**
     * Settings screens open only while connected. Otherwise mainActivity handles it through
     * showConnectWarning.
     */
    private void openEngraver(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(EngraverSettingsFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }

    /**
     * Same Connected gate as openEngraver; navigateTo does nothing if onActivityCreated did not
     * supply a navigator.
     */
    private void openMister(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(WaterSprayerFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }

    // Tool command format: <AT{tool}<{state}<
    private static void togglePedal(View t) {
        String commandName = "<AT" + String.valueOf(9);
        if (!Utils.app.pedalInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }
    /**
     * Tool 3 matches case 3 in onTool; with penInstalled true the queued text is "<AT3<1<".
     */
    private static void togglePen(View t) {
        String commandName = "<AT" + String.valueOf(3);
        if (!Utils.app.penInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    /**
     * Tool 4 matches case 4 in onTool; with laserInstalled false the queued text is "<AT4<0<".
     */
    private static void toggleLaser(View t) {
        String commandName = "<AT" + String.valueOf(4);
        if (!Utils.app.laserInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    /**
     * Tool 8 matches case 8 in onTool; with welderInstalled true the queued text is "<AT8<1<".
     */
    private static void toggleWelder(View t) {
        String commandName = "<AT" + String.valueOf(8);
        if (!Utils.app.welderInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    /**
     * Pipe cutter calibration opens only while connected; otherwise the connect warning is shown.
     */
    private void openPipeCutter(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(PipeCalibrationFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }

    /**
     * Pedal, pen, laser and welder settings open CalibrationStepOneFragment,
     * CalibrationStepThreeFragment, ToolsSubpageFragment and CalibrationStepTwoFragment, each
     * behind the same Connected check.
     */
    private void openPedal(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(CalibrationStepOneFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }
    private void openPen(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(CalibrationStepThreeFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }
    private void openLaser(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(ToolsSubpageFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }

    private void openWelder(View t) {
        if (Utils.app.connectionState == Global.ConnectionState.Connected) {
            navigateTo(CalibrationStepTwoFragment.class, null);
        } else Utils.app.mainActivity.showConnectWarning();
    }

    /**
     * All seven toggles queue with the same first argument "<AT" and differ only in tool number
     * and flag. For the engraver, tool 1 with engraverInstalled false gives "<AT1<0<".
     */
    private static void toggleEngraver(View t) {
        String commandName = "<AT" + String.valueOf(1);
        if (!Utils.app.engraverInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    /**
     * Tool 5 matches case 5 in onTool; with pipeCutterInstalled true the queued text is "<AT5<1<".
     */
    private static void togglePipeCutter(View t) {
        String commandName = "<AT" + String.valueOf(5);
        if (!Utils.app.pipeCutterInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    /**
     * Tool 2 matches case 2 in onTool; with misterInstalled false the queued text is "<AT2<0<".
     */
    private static void toggleMister(View t) {
        String commandName = "<AT" + String.valueOf(2);
        if (!Utils.app.misterInstalled) {
            commandName += "<" + String.valueOf(0) + '<';
        } else {
            commandName += "<" + String.valueOf(1) + '<';
        }
        Utils.app.tableMessenger.queueMessage("<AT", commandName);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands null to whatever text listener the messenger holds, if any;
        // SettingsFragment.onViewCreated does the same step.
        MachineListeners.TextListener textListener = Utils.app.tableMessenger.listeners.textListener;
        if (textListener != null) {
            textListener.onText(null);
        }
        updateToolStates();
        Utils.app.tableMessenger.listeners.setToolListener(this);
        // Settings controls open pages, and the checkbox clicks below queue table commands instead
        // of changing the checkbox state themselves.
        binding.engraverSettings.setOnClickListener(t -> openEngraver(t));
        binding.misterSettings.setOnClickListener(t -> openMister(t));
        binding.pipeCutterCalibration.setOnClickListener(t -> openPipeCutter(t));
        binding.pedalSettings.setOnClickListener(t -> openPedal(t));
        binding.penSettings.setOnClickListener(t -> openPen(t));
        binding.laserSettings.setOnClickListener(t -> openLaser(t));
        binding.welderSettings.setOnClickListener(t -> openWelder(t));
        binding.engraverCheckbox.setOnClickListener(t -> toggleEngraver(t));
        binding.pipeCutterCheckbox.setOnClickListener(t -> togglePipeCutter(t));
        binding.misterCheckbox.setOnClickListener(t -> toggleMister(t));
        binding.pedalCheckbox.setOnClickListener(t -> togglePedal(t));
        binding.penCheckbox.setOnClickListener(t -> togglePen(t));
        binding.laserCheckbox.setOnClickListener(t -> toggleLaser(t));
        binding.welderCheckbox.setOnClickListener(t -> toggleWelder(t));

        // Shows the settings control for every checkbox that is checked at this point, whether
        // updateToolStates or the inflated layout checked it.
        if (binding.engraverCheckbox.isChecked()) {
            binding.engraverSettings.setVisibility(View.VISIBLE);
        }
        if (binding.pipeCutterCheckbox.isChecked()) {
            binding.pipeCutterCalibration.setVisibility(View.VISIBLE);
        }
        if (binding.misterCheckbox.isChecked()) {
            binding.misterSettings.setVisibility(View.VISIBLE);
        }
        if (binding.pedalCheckbox.isChecked()) {
            binding.pedalSettings.setVisibility(View.VISIBLE);
        }
        if (binding.penCheckbox.isChecked()) {
            binding.penSettings.setVisibility(View.VISIBLE);
        }
        if (binding.laserCheckbox.isChecked()) {
            binding.laserSettings.setVisibility(View.VISIBLE);
        }
        if (binding.welderCheckbox.isChecked()) {
            binding.welderSettings.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setNavigator((Navigator) getParentFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentAttachmentBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onTool(int tool, boolean active) {
        switch (tool) {
            case 1:
                // Activating the engraver also shows the angle part's mode option, null-checked as
                // in updateToolStates.
                binding.engraverCheckbox.setChecked(active);
                if (active) {
                    binding.engraverTextView.setText(getString(R.string.engraver_active));
                    binding.engraverSettings.setVisibility(View.VISIBLE);
                    binding.engraverCheckbox.setBackground(getContext().getDrawable(R.drawable.engraverinstalledon));
                    // Like updateToolStates, this null-checks partsPanelFragment.
                    PartsPagerFragment anglePart = Utils.app.mainActivity.partsPanelFragment;
                    if (anglePart != null) anglePart.getAnglePart().showModeOption();
                } else {
                    // Deactivating the engraver sets every object in RenderView.objects to the
                    // on-line cut type before generateGcode, so the G-code is regenerated and the
                    // view refreshed from the changed cut types.
                    for (CutObject o : RenderView.objects) {
                        o.setCutTypeOnLine();
                    }
                    binding.engraverSettings.setVisibility(View.INVISIBLE);
                    binding.engraverCheckbox.setBackground(getContext().getDrawable(R.drawable.engraverinstalledoff));
                    Utils.app.renderView.generateGcode();
                    Utils.app.mainActivity.refreshView();
                    binding.engraverTextView.setText(getString(R.string.engraver_inactive));
                    PartsPagerFragment anglePart = Utils.app.mainActivity.partsPanelFragment;
                    // Mirrors the activation branch: the angle part's mode option is hidden, if
                    // partsPanelFragment exists.
                    if (anglePart != null) anglePart.getAnglePart().hideModeOption();
                }
                break;
            case 2:
                binding.misterCheckbox.setChecked(active);
                if (active) {
                    binding.misterTextView.setText(getString(R.string.mister_active));
                    binding.misterSettings.setVisibility(View.VISIBLE);
                    binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledon));
                } else {
                    binding.misterTextView.setText(getString(R.string.mister_inactive));
                    binding.misterSettings.setVisibility(View.INVISIBLE);
                    binding.misterCheckbox.setBackground(getContext().getDrawable(R.drawable.misterinstalledoff));
                }

                // Runs whether the mister was activated or deactivated, if a start listener is
                // registered.
                if (Utils.app.tableMessenger.listeners.startListener != null) {
                    Utils.app.tableMessenger.listeners.startListener.onMachineStart();
                }
                break;
            case 3:
                binding.penCheckbox.setChecked(active);
                if (active) {
                    // These literals must match the ones in updateToolStates.
                    binding.penTextView.setText("Pen - INSTALLED");
                    binding.penSettings.setVisibility(View.VISIBLE);
                    binding.penCheckbox.setBackground(getContext().getDrawable(R.drawable.peninstalledon));

                } else {
                    binding.penTextView.setText("Pen - Inactive");
                    binding.penSettings.setVisibility(View.INVISIBLE);
                    binding.penCheckbox.setBackground(getContext().getDrawable(R.drawable.peninstalledoff));
                }
                break;
            case 4:
                binding.laserCheckbox.setChecked(active);
                if (active) {
                    binding.laserTextView.setText("Laser - INSTALLED");
                    binding.laserSettings.setVisibility(View.VISIBLE);
                    binding.laserCheckbox.setBackground(getContext().getDrawable(R.drawable.laserinstalledon));
                } else {
                    binding.laserTextView.setText("Laser - Inactive");
                    binding.laserSettings.setVisibility(View.INVISIBLE);
                    binding.laserCheckbox.setBackground(getContext().getDrawable(R.drawable.laserinstalledoff));
                }
                break;
            case 5:
                binding.pipeCutterCheckbox.setChecked(active);
                if (active) {
                    binding.pipeCutterTextView.setText(getString(R.string.pipeCutter_active));
                    binding.pipeCutterCalibration.setVisibility(View.VISIBLE);
                    binding.pipeCutterCheckbox.setBackground(getContext().getDrawable(R.drawable.pipecutterinstalledon));
                    // The pipe indicator on toolFragment follows the pipe cutter's state, shown or
                    // hidden, and toolFragment is null-checked both ways.
                    ToolModeFragment toolMode = Utils.app.mainActivity.toolFragment;
                    if (toolMode != null) toolMode.showPipeIndicator();
                } else {
                    binding.pipeCutterTextView.setText(getString(R.string.pipeCutter_inactive));
                    binding.pipeCutterCalibration.setVisibility(View.INVISIBLE);
                    binding.pipeCutterCheckbox.setBackground(getContext().getDrawable(R.drawable.pipecutterinstalledoff));
                    ToolModeFragment toolMode = Utils.app.mainActivity.toolFragment;
                    if (toolMode != null) toolMode.hidePipeIndicator();
                }
                break;
            case 8:
                binding.welderCheckbox.setChecked(active);
                if (active) {
                    binding.welderTextView.setText("Welder - INSTALLED");
                    binding.welderSettings.setVisibility(View.VISIBLE);
                    binding.welderCheckbox.setBackground(getContext().getDrawable(R.drawable.welderinstalled));
                } else {
                    binding.welderTextView.setText("Welder - Inactive");
                    binding.welderSettings.setVisibility(View.INVISIBLE);
                    binding.welderCheckbox.setBackground(getContext().getDrawable(R.drawable.welderinstalledoff));
                }
                break;
            case 9:
                binding.pedalCheckbox.setChecked(active);
                if (active) {
                    binding.pedalTextView.setText(getString(R.string.pedal_active));
                    binding.pedalSettings.setVisibility(View.VISIBLE);
                    binding.pedalCheckbox.setBackground(getContext().getDrawable(R.drawable.pedalinstalledon));
                } else {
                    binding.pedalTextView.setText(getString(R.string.pedal_inactive));
                    binding.pedalSettings.setVisibility(View.INVISIBLE);
                    binding.pedalCheckbox.setBackground(getContext().getDrawable(R.drawable.pedalinstalledoff));
                }
                break;
        }
        // Any exception from the UI refresh is swallowed, so it does not propagate out of onTool.
        try {
            Utils.app.mainActivity.updateUiOnUiThread();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before binding is nulled, so the messenger stops calling onTool on this
        // fragment once its views are gone.
        Utils.app.tableMessenger.listeners.setToolListener(null);
        binding = null;
    }
}
