/*
 * Shows the machine's X/Y position and axis LEDs, and sends table commands from a control panel
 * fragment. onCreateView gets the shared Utils controller, binds the views and wires the click
 * listeners, then registers with the table messenger. From then on onFinish refreshes the position
 * readout and onAlert switches axis LEDs, until onDetach unregisters both. Most state lives in the
 * shared Utils.app object, which the listeners read and write: tool option, welder and laser
 * flags, program view, movement mode and LED flags. A non-empty "title" argument turns on movement
 * mode, and the side area holds either a joystick or a side-movement fragment, chosen by a saved
 * preference.
 */
package app.controlpanel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.control.MachineListeners;
import app.core.holder.Utils;
import app.cutting.Movement;
import app.dialog.CustomDialogFragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.fragment.controllerFragments.SideMovementControllerFragment;

import java.util.Locale;

public class ControllerFragment extends Fragment implements MachineListeners.FinishListener, MachineListeners.AlertListener {
    /**
     * Read from the "title" argument in onCreateView; null or empty keeps movement mode off.
     */
    private String title;
    /**
     * Fire button for whichever tool zToolOption selects; updateFireButtonIcon sets its icon and
     * the controller helpers switch it between on and off backgrounds.
     */
    public Button plasmaButton;

    private TextView textX, textY, titleText;
    private Button stopButton, exitButton;

    private ImageView ledX1;
    private ImageView ledY1;
    private Group yLedGroup;
    private ImageView ledY2;
    private ImageView ledZ0;
    private ImageView ledZ1;
    private ImageView homedBackgroundImage;

    private RadioGroup programButtonGroup;
    private RadioGroup joystickButtonGroup;
    private RadioButton joystickOnButton, joystickOffButton;

    /**
     * Dialog id passed to the home confirmation dialog.
     */
    int cautionDialogId = 2;
    int spareRequestCodeA = 3;
    int spareRequestCodeB = 4;


    /**
     * Shared Utils instance for the hosting activity; it must be set before bindViews, because
     * setupListeners attaches its clickListener to the stop button.
     */
    private Utils controller;


    private Button gotoHomeButton, setProgramStartButton, frameButton, gotoStartButton;

    /**
     * Switching the program radio button chooses program offsets or machine coordinates in
     * refreshPosition and redraws at once.
     */
    private RadioGroup.OnCheckedChangeListener programModeListener = (RadioGroup radioGroup, int checkedId) -> {
        if (checkedId == R.id.program_radio_button) {
            Utils.app.programView = true;
            refreshPosition();
        } else {
            Utils.app.programView = false;
            refreshPosition();
        }
    };

    /**
     * Behaviour depends on zToolOption: 8 and 4 toggle the welder and laser with <WO>/<WF> and
     * <LO>/<LF>, 3 only shows a status message, and any other value toggles the plasma through
     * sendPause and sendResume. Turning a tool on always goes through a confirmation dialog, while
     * turning it off does not.
     */
    private final View.OnClickListener fireClickListener = (View view) -> {

        if (Utils.app.zToolOption == 8) {
            // Turning off needs no confirmation: the off command is queued, the flag is cleared
            // and the icon is reset at once.
            if (Utils.app.welderOn) {
                Utils.app.tableMessenger.queueMessage("<WF>", "<WF>");
                if (Utils.app != null) {
                    Utils.app.welderOn = false;
                }
                controller.setPlasmaOffBackground(plasmaButton);
            } else {
                CustomDialogFragment confirmDialog = new CustomDialogFragment();
                // The on command, the flag and the icon change happen only in the confirm
                // listener, so nothing changes unless the confirm button is pressed.
                confirmDialog.setDialogArgsWithListener(23, "Fire Welder", "Are you sure you want to fire the Welder?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.app.tableMessenger.queueMessage("<WO>", "<WO>");
                                if (Utils.app != null) {
                                    Utils.app.welderOn = true;
                                }
                                controller.setPlasmaOnBackground(plasmaButton);
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.show(getParentFragmentManager(), "Fire Plasma");
                // Non-cancelable, so the back key or a tap outside cannot dismiss it; only the
                // dialog's own buttons close it.
                confirmDialog.setCancelable(false);
            }
        } else if (Utils.app.zToolOption == 4) {
            if (Utils.app.laserOn) {
                Utils.app.tableMessenger.queueMessage("<LF>", "<LF>");
                if (Utils.app != null) {
                    Utils.app.laserOn = false;
                }
                controller.setPlasmaOffBackground(plasmaButton);
            } else {
                CustomDialogFragment confirmDialog = new CustomDialogFragment();
                confirmDialog.setDialogArgsWithListener(23, "Fire Laser", "Are you sure you want to fire the Laser?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.app.tableMessenger.queueMessage("<LO>", "<LO>");
                                if (Utils.app != null) {
                                    Utils.app.laserOn = true;
                                }
                                controller.setPlasmaOnBackground(plasmaButton);
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog.show(getParentFragmentManager(), "Fire Plasma");
                confirmDialog.setCancelable(false);
            }
        } else if (Utils.app.zToolOption == 3) {
            // Tool option 3 only reports that it cannot be switched on; no command is queued and
            // no flag changes.
            controller.showStatusMessage(46, "PEN TOOL Can NOT Be Turn ON");

        } else if (Utils.app.plasmaOn) {
            controller.sendPause();
            controller.setPlasmaOffBackground(plasmaButton);
        } else {
            CustomDialogFragment confirmDialog = new CustomDialogFragment();
            confirmDialog.setDialogArgsWithListener(23, getString(R.string.fire_plasma_confirm_title),
                    getString(R.string.fire_plasma_confirm_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controller.sendResume();
                            controller.setPlasmaOnBackground(plasmaButton);
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show(getParentFragmentManager(), "Fire Plasma");
            confirmDialog.setCancelable(false);
        }
    };

    /**
     * Asks for confirmation before queueing the go-home command; nothing is sent unless the
     * confirm button is pressed.
     */
    private final View.OnClickListener homeClickListener = (View view) -> {

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setDialogArgsWithListener(cautionDialogId, "Caution", "Are you sure you want to go to HOME?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.app.tableMessenger.queueMessage("<EEC", "<EEC3>");
                        dialog.dismiss();
                    }
                });
        dialog.show(getParentFragmentManager(), "Confirm");
        dialog.setCancelable(false);
    };

    private final View.OnClickListener setStartClickListener = (View view) -> {
        // In movement mode the start is taken from the selected movement's last point. For
        // example, a point (12.5, 40.0) sends "<ZX<12.5<40.0<". movementNumber must address an
        // entry in activeMovements.
        if (Utils.app.movementMode) {
            Movement tempMovement = RenderView.activeMovements.get(Utils.app.movementNumber);
            Utils.app.tableMessenger.queueMessage("<ZX", "<ZX" + "<" + tempMovement.lastMovement.getX() + "<"
                    + tempMovement.lastMovement.getY() + "<");
        } else {
            // Outside movement mode the program start is set with <RP>, and a toast reports it.
            Utils.app.tableMessenger.queueMessage("<RP>", "<RP>");
            // requireActivity throws IllegalStateException once the fragment is no longer
            // attached; the catch keeps a late click from crashing and only logs the failure, so
            // no toast appears.
            try {
                Utils.showToastAlert(requireActivity(), R.drawable.programzerosettrue, "Program start set", 0);
            } catch (Exception e) {
                Log.e("TAG", "reGenerateOffsetMovementsForObjectIndex: " + e.getMessage());
            }
        }
    };

    /**
     * Builds "<FP<" followed by program start X steps, origin X, start Y steps and origin Y, each
     * ended by "<". For example, values 100, 5.0, 200 and 7.5 give "<FP<100<5.0<200<7.5<". The
     * message is logged and then queued.
     */
    private final View.OnClickListener debugDumpClickListener = (View view) -> {

        String msg = "<FP<";
        msg += Utils.app.programStartXSteps;
        msg += "<";
        msg += Utils.app.renderView.renderer.origin.x;
        msg += "<";
        msg += Utils.app.programStartYSteps;
        msg += "<";
        msg += Utils.app.renderView.renderer.origin.y;
        msg += "<";
        Log.e("CF", msg);
        Utils.app.tableMessenger.queueMessage("<FP<", msg);
    };

    private final View.OnClickListener zeroClickListener = (View view) -> {
        // Queues <ZERO> at once, with no confirmation.
        Utils.app.tableMessenger.queueMessage("<ZERO>", "<ZERO>");
    };

    /**
     * Closing resets table state, pauses the renderer only when renderView is not ready (mirroring
     * onResume), hides the position readout and removes this fragment. When the removal runs
     * onDetach, that method repeats the reset and also unregisters the messenger listeners.
     */
    private final View.OnClickListener exitClickListener = (View view) -> {
        Utils.resetTableState();
        // Without an activity the fragment is not attached and getParentFragmentManager would
        // throw, so only the reset runs then.
        if (getActivity() != null) {
            if (!Utils.app.renderView.ready) {
                Utils.app.renderView.renderer.pause();
            }
            Utils.app.positionVisible = false;
            Utils.app.mainActivity.updateUiOnUiThread();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        if (programButtonGroup != null) {
            programButtonGroup.setOnCheckedChangeListener(programModeListener);
        }
        if (gotoHomeButton != null) {
            gotoHomeButton.setOnClickListener(homeClickListener);
        }
        if (setProgramStartButton != null) {
            setProgramStartButton.setOnClickListener(setStartClickListener);
        }
        if (frameButton != null) {
            frameButton.setOnClickListener(debugDumpClickListener);
        }
        if (gotoStartButton != null) {
            gotoStartButton.setOnClickListener(zeroClickListener);
        }
        if (plasmaButton != null) {
            plasmaButton.setOnClickListener(fireClickListener);
        }
        if (stopButton != null) {
            stopButton.setOnClickListener(controller.clickListener);
        }
        if (exitButton != null) {
            exitButton.setOnClickListener(exitClickListener);
        }
        if (joystickButtonGroup != null) {
            // A checked change is saved to the "joystick_on" preference with apply, which writes
            // asynchronously, and swaps the side fragment; setChecked in onViewCreated can also
            // reach this listener.
            joystickButtonGroup.setOnCheckedChangeListener((group, id) -> {
                boolean enabled = id == R.id.joystick_on;
                Global.preferencesEditor.putBoolean("joystick_on", enabled);
                Global.preferencesEditor.apply();
                showSideMovement(enabled);
            });
        }
    }

    private String formatCoordinate(double value) {
        // Five decimals in the default locale; for example, 12.3 gives "12.30000", and some
        // locales use a comma as the separator.
        return String.format(Locale.getDefault(), "%.5f", value);
    }

    private boolean allLedsOn() {
        // Homed means x1, y1 and z1 are all on; y0 and z0 do not count.
        return Utils.app.x1On && Utils.app.y1On && Utils.app.z1On;
    }

    /**
     * Shows the off icon for the current tool: 3 pen, 4 laser, 8 welder, and plasma for 0 and any
     * other value. It always picks the off image, whatever the tool's flag holds.
     */
    private void updateFireButtonIcon() {
        switch (Utils.app.zToolOption) {
            case 0:
                plasmaButton.setBackgroundResource(R.drawable.plasmaoff);
                break;
            case 3:
                plasmaButton.setBackgroundResource(R.drawable.penoff);
                break;
            case 4:
                plasmaButton.setBackgroundResource(R.drawable.laseroff);
                break;
            case 8:
                plasmaButton.setBackgroundResource(R.drawable.welderoff);
                break;
            default:
                plasmaButton.setBackgroundResource(R.drawable.plasmaoff);
                break;
        }
    }

    /**
     * setupListeners runs last, so every field it null-checks has already been looked up.
     */
    private void bindViews(View rootView) {
        programButtonGroup = rootView.findViewById(R.id.program_button_group);

        textX = rootView.findViewById(R.id.textX);
        textY = rootView.findViewById(R.id.textY);

        ledX1 = rootView.findViewById(R.id.ledX1);
        ledY1 = rootView.findViewById(R.id.ledY1);
        ledY2 = rootView.findViewById(R.id.ledY2);

        ledZ0 = rootView.findViewById(R.id.ledZ0);
        ledZ1 = rootView.findViewById(R.id.ledZ1);
        joystickButtonGroup = rootView.findViewById(R.id.joystick_button_group);
        joystickOnButton = rootView.findViewById(R.id.joystick_on);
        joystickOffButton = rootView.findViewById(R.id.joystick_off);

        homedBackgroundImage = rootView.findViewById(R.id.homed_background_imageView);

        plasmaButton = rootView.findViewById(R.id.plasma_button);
        gotoHomeButton = rootView.findViewById(R.id.goto_home_button);
        setProgramStartButton = rootView.findViewById(R.id.set_program_start_button);
        frameButton = rootView.findViewById(R.id.frame_button);
        gotoStartButton = rootView.findViewById(R.id.goto_start_button);
        stopButton = rootView.findViewById(R.id.stop_button);
        exitButton = rootView.findViewById(R.id.exit_button);
        titleText = rootView.findViewById(R.id.controller_xy_title);
        yLedGroup = rootView.findViewById(R.id.yLedGroup);

        setupListeners();
    }

    private void showSideMovement(boolean joystickEnabled) {
        // Each call builds a new fragment and replaces whatever sideMovementView holds, so calling
        // twice with the same value still rebuilds the side panel.
        Fragment fragment = joystickEnabled ? new JoystickFragment() : new SideMovementControllerFragment();

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.sideMovementView, fragment);
        transaction.commit();
    }

    /**
     * Both unit paths use program offsets (lastOffsetX/Y) in program view and machineX/Y
     * otherwise. In inch mode the values are divided by 25.4 and narrowed to float; for example,
     * machineX 254 shows 10.00000. requestRender redraws the scene after every refresh.
     */
    private void refreshPosition() {
        double ox, oy, ez;
        if (Global.measurementInMm) {
            if (Utils.app.programView) {
                ox = Utils.app.renderView.lastOffsetX;
                oy = Utils.app.renderView.lastOffsetY;
            } else {
                ox = Utils.app.renderView.machineX;
                oy = Utils.app.renderView.machineY;
            }
            showCoordinates(ox, oy);
        } else {

            // Machine values are converted first, then overwritten when program view is on.
            double dx = Utils.app.renderView.machineX;
            double dy = Utils.app.renderView.machineY;
            ox = (float) (dx / 25.4f); //convert mm to Inch
            oy = (float) (dy / 25.4f);


            if (Utils.app.programView) {
                ox = (float) (Utils.app.renderView.lastOffsetX / 25.4f);
                oy = (float) (Utils.app.renderView.lastOffsetY / 25.4f);
                ez = Utils.app.renderView.lastOffsetZ;
            }
            showCoordinates(ox, oy);
        }
        Utils.app.renderView.requestRender();
    }

    @Override
    public void onResume() {
        // Resumes the renderer only when renderView is not ready, mirroring the pause in exit and
        // onDetach. It then queues <SWST> with a null first argument and resets the fire icon to
        // the current tool's off image.
        super.onResume();
        Log.e("TAG","onResume: "+Utils.app.renderView.ready);
        if (!Utils.app.renderView.ready) {
            Utils.app.renderView.renderer.resume();
        }
        Utils.app.tableMessenger.queueMessage(null, "<SWST>");
        updateFireButtonIcon();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so title is already read and the views are bound. The position
        // is drawn first, and positionVisible is set so onFinish refreshes from now on. A
        // non-empty title hides the home, go-to-start and fire buttons, shows the title and sets
        // movementMode for the set-start listener.
        super.onViewCreated(view, savedInstanceState);
        refreshPosition();
        Utils.app.positionVisible = true;
        Utils.app.mainActivity.updateUiOnUiThread();

        if (title != null && !title.equals("")) {
            gotoHomeButton.setVisibility(View.INVISIBLE);
            gotoStartButton.setVisibility(View.INVISIBLE);
            plasmaButton.setVisibility(View.INVISIBLE);
            titleText.setText(title);
            Utils.app.movementMode = true;
        } else {
            Utils.app.movementMode = false;
        }
        if (Utils.app.systemStatus == 5) {
            yLedGroup.setVisibility(View.INVISIBLE);
        }
        // The saved joystick choice picks both the side fragment and the radio button to check.
        boolean joystickEnabled = Global.preferences.getBoolean("joystick_on", false);
        showSideMovement(joystickEnabled);
        RadioButton selected = joystickEnabled ? joystickOnButton : joystickOffButton;
        // If this changes the button's checked state, the group listener fires as well, writing
        // the same preference and replacing the side fragment a second time.
        selected.setChecked(true);
    }

    /**
     * Axis keys are x1, y0, y1, z0 and z1; y0 drives ledY2 and y1 drives ledY1. An unknown key
     * changes no LED or flag but still rechecks the background, and a null key throws
     * NullPointerException in the string switch. The homed background is cleared whenever x1, y1
     * or z1 is off, so turning off y0 leaves it green if those three are on.
     */
    public void setLedOff(String axis) {
        ImageView targetLed = null;
        switch (axis) {
            case "x1":
                targetLed = ledX1;
                Utils.app.x1On = false;
                break;
            case "y0":
                targetLed = ledY2;
                Utils.app.y0On = false;
                break;
            case "y1":
                targetLed = ledY1;
                Utils.app.y1On = false;
                break;
            case "z0":
                targetLed = ledZ0;
                Utils.app.z0On = false;
                break;
            case "z1":
                targetLed = ledZ1;
                Utils.app.z1On = false;
                break;
        }
        if (targetLed != null) {
            targetLed.setImageResource(R.drawable.ledoff);
        }
        if (!allLedsOn()) {
            homedBackgroundImage.setBackgroundResource(R.drawable.buttonnonselected);
        }
    }

    /**
     * Takes the same keys as setLedOff; the green homed background is set only when x1, y1 and z1
     * are all on, so y0 and z0 never decide it.
     */
    public void setLedOn(String axis) {
        ImageView targetLed = null;
        switch (axis) {
            case "x1":
                targetLed = ledX1;
                Utils.app.x1On = true;
                break;
            case "y0":
                targetLed = ledY2;
                Utils.app.y0On = true;
                break;
            case "y1":
                targetLed = ledY1;
                Utils.app.y1On = true;
                break;
            case "z0":
                targetLed = ledZ0;
                Utils.app.z0On = true;
                break;
            case "z1":
                targetLed = ledZ1;
                Utils.app.z1On = true;
                break;
        }
        if (targetLed != null) {
            targetLed.setImageResource(R.drawable.ledon);
        }
        if (allLedsOn()) {
            homedBackgroundImage.setBackgroundResource(R.drawable.greenselected);
        }
    }

    public void showCoordinates(double x, double y) {
        // Values are shown as given; refreshPosition does any unit conversion before calling this.
        String xString = formatCoordinate(x);
        String yString = formatCoordinate(y);
        textX.setText(xString);
        textY.setText(yString);
    }

    @Override
    public void onFinish() {
        // Called by the table messenger; positionVisible is false after exit or detach, which
        // stops refreshes of a hidden panel.
        if (Utils.app.positionVisible) {
            refreshPosition();
        }
    }

    @Override
    public void onAlert(String message, boolean toggleOn) {
        // message is the axis key that setLedOn and setLedOff expect; toggleOn picks which one
        // runs.
        if (toggleOn) {
            setLedOn(message);
        } else {
            setLedOff(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller is fetched before bindViews, because the stop button uses its
        // clickListener. Messenger listeners are registered only when mainActivity exists, and the
        // title argument is read here, before onViewCreated uses it.
        View rootView = inflater.inflate(R.layout.fragment_controller, container, false);
        controller = Utils.getInstance(getActivity());
        bindViews(rootView);
        if (Utils.app.mainActivity != null) {
            Utils.app.tableMessenger.listeners.setFinishListener(this);
            Utils.app.tableMessenger.listeners.setAlertListener(this);
        }

        if (getArguments() != null && !getArguments().isEmpty()) {
            title = getArguments().getString("title");
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        // Does nothing more when the shared app or its main activity is gone. Otherwise it repeats
        // the exit cleanup and clears both messenger listeners, so later finish or alert events no
        // longer reach this fragment.
        super.onDetach();
        if (Utils.app == null || Utils.app.mainActivity == null) {
            return;
        }
        Utils.resetTableState();
        if (getActivity() != null) {
            if (!Utils.app.renderView.ready) {
                Utils.app.renderView.renderer.pause();
            }
            Utils.app.positionVisible = false;
        }
        Utils.app.tableMessenger.listeners.setFinishListener(null);
        Utils.app.tableMessenger.listeners.setAlertListener(null);
    }
}
