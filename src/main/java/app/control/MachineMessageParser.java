/*
 * Turns replies from the cutting table into app state, UI updates and follow-up commands. Each
 * public Runnable field is a CommandProcessor.QueuedTask whose run() reads the inherited label
 * text, or for the heartbeat the binary payload. It writes the results into the shared Utils.app
 * object and the MachineListeners callbacks, and often queues the next request through
 * Utils.app.tableMessenger. Most settings handlers read their fields in a fixed order with the
 * CommandProcessor parse helpers and, unless Utils.app.sendSettingsPending is set, queue the next
 * SET request, so the configuration is pulled one block at a time. Firmware updates go out as
 * chunkSize text slices from fileSegmentHandler, while program files go out as the binary
 * fileChunks entries that lineRequestHandler sends on each request. cutSettingsHandler checks the
 * echoed cut settings against this object's expected-value fields before it queues the start
 * command.
 */
package app.control;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.calibration.CalibrateZFragment;
import app.core.holder.FileUtils;
import app.core.holder.Utils;
import app.setup.StepSetupFragment;
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.activity.MainActivity;
import logging.Logger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Random;

/**
 * One instance owns every handler below, and they share this object's fields. Counters such as
 * fileSegmentCount and blockCounter, and the expected cut settings, carry over from one reply to
 * the next instead of being rebuilt per message.
 */
public class MachineMessageParser {
    /**
     * Expected engraver timing and feed. Together with pipeCutterOn, misterOn, the mister delays
     * and pauseBeforeCut through sampleVoltage, these are the values cutSettingsHandler compares
     * one by one with what the table echoes back; any difference blocks the start.
     */
    long engraverPreDelay;
    long engraverPostDelay;
    long engraverFeedrate;
    /**
     * Compared as an int with the echoed field, so an echo that parses to any other number counts
     * as a mismatch.
     */
    int pipeCutterOn;
    int misterOn;
    long misterPreDelay;
    long misterPostDelay;
    /**
     * Each callback inside is null-checked before use, so a screen can register only the listeners
     * it needs and unset ones are skipped.
     */
    private final MachineListeners listener;
    /**
     * Source of string resources, and the context handed to controller.onAttachContext on
     * restarts, file ends and homing.
     */
    private final Context context;
    /**
     * Last value parsed by feedRateHandler; a reply that fails to parse leaves it unchanged.
     */
    float feedRate;
    /**
     * Latest segment or line number the table asked for. Both fileSegmentHandler and
     * lineRequestHandler write it, so it reflects whichever transfer ran last.
     */
    int fileSegmentNumber;
    /**
     * pauseBeforeCut through sampleVoltage are expected cut settings. cutSettingsHandler compares
     * the ints with != and the doubles with exact !=, so any rounding in the echoed text counts as
     * a mismatch.
     */
    int pauseBeforeCut;
    int findSurfaceHeight;
    double ignitteHeight;
    double plungeHeight;
    double cutHeight;
    int pierceDelay;
    double zAxisSafeHeight;
    int activePlasma;
    int waitForArcOk;
    int pauseIfArcOkLost;
    int thcOn;
    int sampleVoltage;
    /**
     * Log tag for the Log.e call in errorClearHandler; getName gives the fully qualified class
     * name.
     */
    private final String tag = this.getClass().getName();
    /**
     * When a handshake starts, readyHandler sets usingNewDelimiter and swaps delimiter from the
     * newline default to a carriage return.
     */
    boolean usingNewDelimiter = false;
    String newline = "\n";
    String carriageReturn = "\r";
    String delimiter = newline + "";
    /**
     * Counts segments served by fileSegmentHandler. A request for segment 0 resets it first, so a
     * restarted transfer counts from 1 again.
     */
    int fileSegmentCount = 0;
    int retryLimit = 50;
    int retryDelayMs = 2000;
    public int commandStep = 0;

    private boolean heartbeatPending = false;
    private int pendingCount = 0;

    /**
     * lineRequestHandler increments blockCounter on each request and forwards progress only when
     * it equals updateInterval, then resets it. With the default of 5, progress goes out on every
     * fifth request.
     */
    int updateInterval = 5;
    int blockCounter = 0;
    /**
     * Last valueD recorded by the heartbeat while recording; the cut-settings abort path sets it
     * back to 0.
     */
    int lastHeight = 0;
    /**
     * Set by firmwareRestartHandler, and by fileCheckHandler when an update matches.
     */
    boolean restartPending = false;

    int pendingLength = 0;
    /**
     * Numeric state codes; fileCheckHandler and cutSettingsHandler reset lastState to stateIdle.
     */
    public int stateIdle = 0;
    public int stateReady = 1;
    public int stateRunning = 2;
    public int statePaused = 3;
    public int stateFinished = 4;
    public int lastState = 0;
    /**
     * This object's own pendingState, reset to 0 by fileCheckHandler and cutSettingsHandler. It is
     * a different field from Utils.app.mainActivity.pendingState, which the heartbeat writes.
     */
    public int pendingState = 0;
    public int retryCount = 2;
    public int errorCount = 0;
    /**
     * UI helper obtained in the constructor and used for status messages, dialogs, notifications
     * and context attachment.
     */
    private final Utils controller;
    public int maxRetries = 4;

    byte[] buffer = new byte[1024];
    int bufferLength = 0;
    /**
     * Binary blocks of the program file in send order. lineRequestHandler sends the entry whose
     * index equals the number the table requests, and the list size is the total shown in
     * progress.
     */
    public ArrayList<byte[]> fileChunks = new ArrayList<byte[]>();
    /**
     * Characters per firmware-update slice in fileSegmentHandler; segment n covers updateFileData
     * from n*120 up to (n+1)*120.
     */
    int chunkSize = 120;
    /**
     * Set when a heartbeat arrives without the expected 22-character label.
     */
    boolean heartbeatMissed = false;
    String lastMessage = "";

    /**
     * Looks up the controller through Utils.getInstance with the activity stored in
     * Utils.app.mainActivity at this moment, so that reference is read once here rather than per
     * message.
     */
    public MachineMessageParser(MachineListeners listeners, Context appContext) {
        this.listener = listeners;
        this.context = appContext;
        this.controller = Utils.getInstance(Utils.app.mainActivity);
    }

    /**
     * Decodes a fixed 20-byte binary frame holding two int positions and six 16-bit readings. It
     * moves the on-screen position, records graph series while a program runs with recording on,
     * and reports two readings to feedListener as voltages.
     */
    public final Runnable heartbeatHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

            // Only a 22-character label is treated as a heartbeat frame. Anything else just sets
            // heartbeatMissed and skips every update, updateLocation included.
            if (this.label.length() == 22) {
                try {
                    // Skip the 2-byte address prefix
                    ByteBuffer bb = ByteBuffer.wrap(this.payload, 2, 20);
                    // Little-endian order: the bytes 0x10 0x00 read as the short 16, not 4096.
                    bb.order(ByteOrder.LITTLE_ENDIAN);

                    // 4 (int32) + 4 + 2 (int16) + 2 + 2 + 2 + 2 + 2 = 20 bytes
                    int xLocation  = bb.getInt();
                    int yLocation  = bb.getInt();
                    // valueA is never clamped and goes only into the Z series.
                    short valueA   = bb.getShort();
                    short valueB   = bb.getShort();
                    // Readings above 6000 are replaced with -100 and recorded that way. getShort
                    // is signed, so raw values from 32768 upward already arrive negative and pass
                    // this check unchanged.
                    if (valueB > 6000) {
                        valueB = -100;
                    }
                    short valueC   = bb.getShort();
                    if (valueC > 6000) {
                        valueC = -100;
                    }
                    short valueD   = bb.getShort();
                    if (valueD > 6000) {
                        valueD = -100;
                    }
                    // pendingState takes valueD here. While recording in programRunning it is
                    // overwritten with valueF below, so it ends up holding valueF.
                    Utils.app.mainActivity.pendingState = valueD;
                    short valueE   = bb.getShort();
                    if (valueE > 6000) {
                        valueE = -100;
                    }
                    short valueF   = bb.getShort();
                    if (valueF > 6000) {
                        valueF = -100;
                    }

                    // updatePosition runs on every valid frame, whether or not recording is on.
                    Utils.app.mainActivity.updatePosition(xLocation, yLocation);
                    // Series are recorded only in programRunning with recording on. Every reading
                    // goes into both the plain and the Raw list, so each pair grows by one entry per
                    // heartbeat.
                    if (MainActivity.currentMode == MainActivity.programRunning && Utils.app.recording) {
                        // The recorded X and Y come from mainActivity.positionX and positionY, not from
                        // the decoded xLocation and yLocation.
                        Utils.app.graphX.add(Utils.app.mainActivity.positionX);
                        Utils.app.historyX.add(Utils.app.mainActivity.positionX);
                        Utils.app.graphY.add(Utils.app.mainActivity.positionY);
                        Utils.app.historyY.add(Utils.app.mainActivity.positionY);
                        // Each short is widened to int for the lists, so a clamped reading is
                        // stored as -100.
                        Utils.app.graphZ.add((int) valueA);
                        Utils.app.historyZ.add((int) valueA);
                        Utils.app.graphVoltageA.add((int) valueB);
                        Utils.app.historyVoltageA.add((int) valueB);
                        Utils.app.graphVoltageB.add((int) valueC);
                        Utils.app.historyVoltageB.add((int) valueC);
                        Utils.app.graphVoltageC.add((int) valueD);
                        Utils.app.historyVoltageC.add((int) valueD);
                        Utils.app.graphVoltageD.add((int) valueE);
                        Utils.app.historyVoltageD.add((int) valueE);
                        Utils.app.graphVoltageE.add((int) valueF);
                        Utils.app.historyVoltageE.add((int) valueF);

                        Utils.app.mainActivity.pendingState = valueF;
                        // lastHeight takes valueD, the same reading written to graphVoltageC.
                        lastHeight = valueD;
                    }

                    // Both readings convert a 10-bit count to volts as count / 1024 * 5, so valueB
                    // = 512 gives 2.5. A clamped -100 gives about -0.49, which is reported as 0.49
                    // with the third argument true because valueB is negative.
                    if (listener.feedListener != null) {
                        listener.feedListener.onFeed(
                                Math.abs(NumberUtils.roundToCents((valueB) / 1024.0 * 5.0)),
                                NumberUtils.roundToCents(valueD / 1024.0 * 5.0),
                                valueB < 0);
                    }

                } catch (BufferUnderflowException e) {
                    // wrap throws IndexOutOfBoundsException when the payload holds fewer than 22
                    // bytes. Both exceptions are only reported, and anything applied before the
                    // failure stays in place.
                    NumberUtils.report(2, "Heartbeat DNA Corrupt: " + e.getLocalizedMessage());
                } catch (IndexOutOfBoundsException e) {
                    NumberUtils.report(2, "Heartbeat DNA Out of Bounds:");
                }
                // Runs after the try even when decoding failed, so the location display refreshes
                // on every 22-character frame.
                Utils.app.mainActivity.updateLocation();

            } else {
                heartbeatMissed = true;
            }
        }
    };

    /**
     * Handles the start of a handshake. It marks the app disconnected, resets commandStep, raises
     * the alert manager's handshake flag and switches to the carriage-return delimiter. It then
     * reads system status, session id and the short-settings flag and asks for machine info with
     * <SETI>.
     */
    public final Runnable readyHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // connected stays false through the whole settings exchange until connectedHandler
                // sets it true again.
                Utils.app.connected = false;

                commandStep = 0;
                Global.alertManager.handshakeActive = true;

                NumberUtils.report(2, "[ <SET0< ] - Received");

                NumberUtils.report(2, " - using New Delimeter");
                usingNewDelimiter = true;
                delimiter = carriageReturn;

                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.IntSetting     intSetting     = new CommandProcessor.IntSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();

                // Fields start at index 6 of label, and each parse starts one past the previous
                // endIndex. The call order must match the field order in the reply; reordering
                // these lines would read the wrong values.
                intSetting = CommandProcessor.parseInt("System STATUS", label, 6);
                Utils.app.systemStatus = intSetting.value;
                // The status is passed on with a detail of 0, the same default systemStatusHandler
                // uses for codes other than 8, 9 and 10.
                Utils.app.tableMessenger.handleSystemStatus(Utils.app.systemStatus, 0);

                longSetting = CommandProcessor.parseLong("Session ID", label, intSetting.endIndex + 1);
                // machineInfoHandler later uses sessionId to decide whether a saved session may be
                // restored; only values above 0 count.
                Utils.app.sessionId = longSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Short Settings", label, longSetting.endIndex + 1);
                Utils.app.shortSettings = booleanSetting.value;

                Utils.app.tableMessenger.queueMessage(null, "<SETI>");
        }
    };

    /**
     * Reads connection counter, firmware version, machine id, type, size, mode, control box type
     * and acceleration mode. It then either hands control to Utils.sendSettings(1) or continues
     * the read chain with <SETX>, possibly restoring the last session.
     */
    public final Runnable machineInfoHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.IntSetting     intSetting     = new CommandProcessor.IntSetting();
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                intSetting = CommandProcessor.parseInt("Connection COUNTER", label, 6);
                Utils.app.connectionCounter = intSetting.value;

                floatSetting = CommandProcessor.parseFloat("Software Version", label, intSetting.endIndex + 1);
                // connectedHandler compares the brainVersion read here against 5.23, and
                // fileSegmentHandler checks it for 5.01.
                Utils.app.brainVersion = floatSetting.value;

                intSetting = CommandProcessor.parseInt("Machine ID", label, floatSetting.endIndex + 1);
                Utils.app.machineId = intSetting.value;

                intSetting = CommandProcessor.parseInt("Machine TYPE", label, intSetting.endIndex + 1);
                Utils.app.machineType = intSetting.value;
                // Type values other than 0 and 1 are stored without a log line;
                // engraverSettingsHandler later treats any type other than 1 as a table.
                if (Utils.app.machineType == 0) {
                    NumberUtils.report(2, "    - TABLE");
                } else if (Utils.app.machineType == 1) {
                    NumberUtils.report(2, "    - PIPE");
                }

                intSetting = CommandProcessor.parseInt("Machine SIZE", label, intSetting.endIndex + 1);
                Utils.app.machineSize = intSetting.value;
                // Example: a size of 3 logs 5 x 10. Sizes outside -1 to 5 are stored but not
                // logged.
                switch (intSetting.value) {
                    case -1 -> NumberUtils.report(2, "    - CUSTOM");
                    case 0 -> NumberUtils.report(2, "    - 4 x 4");
                    case 1 -> NumberUtils.report(2, "    - 4 x 8");
                    case 2 -> NumberUtils.report(2, "    - 4 x 10");
                    case 3 -> NumberUtils.report(2, "    - 5 x 10");
                    case 4 -> NumberUtils.report(2, "    - 5 x 20");
                    case 5 -> NumberUtils.report(2, "    - PIPE CUTTER");
                }

                intSetting = CommandProcessor.parseInt("Machine MODE", label, intSetting.endIndex + 1);
                Utils.app.machineMode = intSetting.value;
                if (Utils.app.machineMode == 0) {
                    NumberUtils.report(2, "    - TABLE");
                } else if (Utils.app.machineMode == 1) {
                    NumberUtils.report(2, "    - PIPE");
                } else if (Utils.app.machineMode == 2) {
                    NumberUtils.report(2, "    - TABLE PIPE");
                }

                intSetting = CommandProcessor.parseInt("Control Box TYPE", label, intSetting.endIndex + 1);
                Utils.app.controlBoxType = intSetting.value;

                intSetting = CommandProcessor.parseInt("Acceleration MODE", label, intSetting.endIndex + 1);
                Utils.app.accelerationMode = intSetting.value;

                // While settings are being pushed, each stage of this chain calls sendSettings
                // with its own stage number instead of queuing the next read. The numbers run from
                // 1 here to 7 in plasmaSettingsHandler.
                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(1);
                } else {
                    // searchMachine is called again for the log line below, so it is evaluated
                    // twice; saveTrackItem runs only when the first call returns false.
                    if (!Utils.searchMachine()) {
                        Utils.saveTrackItem();
                    }
                    NumberUtils.report(2, "run: " + (Utils.searchMachine()));
                    Utils.app.tableMessenger.queueMessage(null, "<SETX>");

                    // Check if Last Profile exists
                    if (Utils.app.sessionId > 0L) {
                        NumberUtils.report(2, "readData: sessionId is valid");
                        // With a positive sessionId, a restore still needs appCrashed or a table
                        // that reports it is running; with neither, only log lines are written.
                        if (!Utils.app.appCrashed && !Utils.app.tableMessenger.isTableRunning()) {
                            NumberUtils.report(2, "readData: sessionId is NOT valid");
                        } else {
                            NumberUtils.report(2, "readData: appCrashed: " + Utils.app.appCrashed);
                            NumberUtils.report(2, "readData: table Running: " + Utils.app.tableMessenger.isTableRunning());
                            // fileOnTable is set before the restore starts. restoreSessionAsync
                            // receives the URI from a second findSessionFileUri call, not the one
                            // checked here.
                            if (FileUtils.findSessionFileUri() != null) {
                                NumberUtils.report(2, "readData: last session file is saved");
                                Utils.app.fileOnTable = true;

                                FileUtils.restoreSessionAsync(FileUtils.findSessionFileUri(), false);
                            } else {
                                NumberUtils.report(2, "readData: last session file is NOT saved");
                            }
                            // appCrashed is cleared only on this restore path, whether or not a
                            // session file was found.
                            Utils.app.appCrashed = false;
                        }
                    }
                }
        }
    };

    /**
     * Reads the X axis block: steps per mm, mm per step, rotation direction, gantry length and
     * home switch state. This is stage 2 of the settings chain; otherwise it asks for the Y block
     * with <SETY>.
     */
    public final Runnable xStepsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                // X Steps Per MM
                floatSetting = CommandProcessor.parseFloat("X Steps Per MM", label, 6);
                Utils.app.xStepsPerMm = floatSetting.value;

                // X MM Per Step
                floatSetting = CommandProcessor.parseFloat("X MM Per Step", label, floatSetting.endIndex + 1);
                Utils.app.xMmPerStep = floatSetting.value;

                // X Positive Rotation
                booleanSetting = CommandProcessor.parseBoolean("X Positive Rotation", label, floatSetting.endIndex + 1);
                Utils.app.xPositiveRotation = booleanSetting.value;

                // X Gantry Length Steps
                longSetting = CommandProcessor.parseLong("X Gantry Length in Steps", label, booleanSetting.endIndex + 1);
                Utils.app.xGantryLength = longSetting.value;
                // The renderer resizes its world as soon as the new X length is stored, before the
                // home flag is parsed.
                Utils.app.renderView.renderer.updateWorldSize();

                // X Home Triggered
                booleanSetting = CommandProcessor.parseBoolean("X Home Triggered", label, longSetting.endIndex + 1);
                Utils.app.xHomeTriggered = booleanSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(2);
                } else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETY>");
                }

        }
    };

    /**
     * Same layout as the X block plus a trailing Y right offset, so this reply has six fields.
     * This is stage 3 of the chain; otherwise it asks for Z with <SETZ>.
     */
    public final Runnable yStepsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                // Y Steps Per MM
                floatSetting = CommandProcessor.parseFloat("Y Steps Per MM", label, 6);
                Utils.app.yStepsPerMm = floatSetting.value;

                // Y MM Per Step
                floatSetting = CommandProcessor.parseFloat("Y MM Per Step", label, floatSetting.endIndex + 1);
                Utils.app.yMmPerStep = floatSetting.value;

                // Y Positive Rotation
                booleanSetting = CommandProcessor.parseBoolean("Y Positive Rotation", label, floatSetting.endIndex + 1);
                Utils.app.yPositiveRotation = booleanSetting.value;

                // Y Gantry Length Steps
                longSetting = CommandProcessor.parseLong("Y Gantry Length in Steps", label, booleanSetting.endIndex + 1);
                Utils.app.yGantryLength = longSetting.value;
                // Updates the world size again for the new Y length. Because both axis handlers
                // call it, the renderer sees the new X first and then X with Y.
                Utils.app.renderView.renderer.updateWorldSize();

                // Y Home Triggered
                booleanSetting = CommandProcessor.parseBoolean("Y Home Triggered", label, longSetting.endIndex + 1);
                Utils.app.yHomeTriggered = booleanSetting.value;

                // Y Right Offset
                longSetting = CommandProcessor.parseLong("Y Right Offset", label, booleanSetting.endIndex + 1);
                // The Y right offset is read last, starting right after the Y home flag.
                Utils.app.yRightOffset = longSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(3);
                }  else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETZ>");
                }

        }
    };

    /**
     * Reads the Z block: the five axis fields shared with X and Y, then surface and diagnostics
     * flags, two confirm delays and the plunge mode. This is stage 4 of the chain; otherwise
     * <SETA> follows.
     */
    public final Runnable zStepsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.IntSetting     intSetting     = new CommandProcessor.IntSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                floatSetting = CommandProcessor.parseFloat("Z Steps Per MM", label, 6);
                Utils.app.zStepsPerMm = floatSetting.value;

                floatSetting = CommandProcessor.parseFloat("Z MM Per Step", label, floatSetting.endIndex + 1);
                Utils.app.zMmPerStep = floatSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Z Positive Rotation", label, floatSetting.endIndex + 1);
                Utils.app.zPositiveRotation = booleanSetting.value;

                longSetting = CommandProcessor.parseLong("Z Gantry Length in Steps", label, booleanSetting.endIndex + 1);
                Utils.app.zGantryLength = longSetting.value;

                // The Z home flag is followed by two more booleans, surface and diagnostics, so
                // those parses chain from booleanSetting.endIndex.
                booleanSetting = CommandProcessor.parseBoolean("Z Home Triggered", label, longSetting.endIndex + 1);
                Utils.app.zHomeTriggered = booleanSetting.value;

                // Z Surface Sense Triggered
                booleanSetting = CommandProcessor.parseBoolean("Z Surface Triggered", label, booleanSetting.endIndex + 1);
                Utils.app.zSurfaceTriggered = booleanSetting.value;

                // Z Diagnostic Mode Active
                booleanSetting = CommandProcessor.parseBoolean("Z Diagnostics Active", label, booleanSetting.endIndex + 1);
                Utils.app.zDiagnosticsActive = booleanSetting.value;

                // Z Axis Confirm Delay HOME
                longSetting = CommandProcessor.parseLong("Z Confirm Delay HOME", label, booleanSetting.endIndex + 1);
                // arcOkMovementHandler later writes into the same zConfirmDelaySurface field
                // filled below, replacing the value from this block.
                Utils.app.zConfirmDelayHome = longSetting.value;

                // Z Axis Confirm Delay SURFACE
                longSetting = CommandProcessor.parseLong("Z Confirm Delay SURFACE", label, longSetting.endIndex + 1);
                Utils.app.zConfirmDelaySurface = longSetting.value;

                // Z Axis Plunge Move Type
                intSetting = CommandProcessor.parseInt("Z Plunge Mode", label, longSetting.endIndex + 1);
                // zPlungeMode is the same field that slowPlungeOnHandler and slowPlungeOffHandler
                // set to 1 and 0.
                Utils.app.zPlungeMode = intSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(4);
                } else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETA>");
                }

        }
    };

    /**
     * Reads the pipe axis block, the same five fields as the X block but without a world-size
     * update. This is stage 5; otherwise <SETF> follows.
     */
    public final Runnable pipeStepsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                // Pipe Steps Per MM
                floatSetting = CommandProcessor.parseFloat("Pipe Steps Per MM", label, 6);
                Utils.app.pipeStepsPerMm = floatSetting.value;

                // Pipe MM Per Step
                floatSetting = CommandProcessor.parseFloat("Pipe MM Per Step", label, floatSetting.endIndex + 1);
                Utils.app.pipeMmPerStep = floatSetting.value;

                // Pipe Positive Rotation
                booleanSetting = CommandProcessor.parseBoolean("Pipe Positive Rotation", label, floatSetting.endIndex + 1);
                Utils.app.pipePositiveRotation = booleanSetting.value;

                // Pipe Gantry Length in Steps
                longSetting = CommandProcessor.parseLong("Pipe Gantry Length in Steps", label, booleanSetting.endIndex + 1);
                Utils.app.pipeGantryLength = longSetting.value;

                // Pipe Home Triggered
                booleanSetting = CommandProcessor.parseBoolean("Pipe Home Triggered", label, longSetting.endIndex + 1);
                Utils.app.pipeHomeTriggered = booleanSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(5);
                } else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETF>");
                }

        }
    };

    /**
     * Reads seven speed floats in a fixed order: home maximum, then travel maximum, starting and
     * g-force, then cut maximum, starting and g-force. This is stage 6; otherwise <SETP> follows.
     */
    public final Runnable speedSettingsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.FloatSetting   floatSetting   = new CommandProcessor.FloatSetting();

                // HOME Speed Maximum
                floatSetting = CommandProcessor.parseFloat("HOME Speed MAXIMUM", label, 6);
                Utils.app.homeSpeedMax = floatSetting.value;

                // TRAVEL Speed Maximum
                floatSetting = CommandProcessor.parseFloat("TRAVEL Speed MAXIMUM", label, floatSetting.endIndex + 1);
                Utils.app.travelSpeedMax = floatSetting.value;

                // TRAVEL Speed Maximum Starting
                floatSetting = CommandProcessor.parseFloat("TRAVEL Speed MAXIMUM STARTING", label, floatSetting.endIndex + 1);
                Utils.app.travelSpeedMaxStarting = floatSetting.value;

                // TRAVEL Speed Gforce
                floatSetting = CommandProcessor.parseFloat("TRAVEL Speed GFORCE", label, floatSetting.endIndex + 1);
                Utils.app.travelSpeedGforce = floatSetting.value;

                // CUT Speed Maximum
                floatSetting = CommandProcessor.parseFloat("CUT Speed MAXIMUM", label, floatSetting.endIndex + 1);
                Utils.app.cutSpeedMax = floatSetting.value;

                // CUT Speed Starting
                floatSetting = CommandProcessor.parseFloat("CUT Speed MAXIMUM STARTING", label, floatSetting.endIndex + 1);
                Utils.app.cutSpeedMaxStarting = floatSetting.value;

                // CUT Speed Gforce
                floatSetting = CommandProcessor.parseFloat("CUT Speed GFORCE", label, floatSetting.endIndex + 1);
                Utils.app.cutSpeedGforce = floatSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(6);
                } else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETP>");
                }

        }
    };

    /**
     * Reads plasma and torch ids, followed by seven longs: arc-OK cutoff, fail limit, re-fire
     * delay, cutting voltage cutoff and three duty-cycle timers. This is stage 7; otherwise <SETT>
     * follows.
     */
    public final Runnable plasmaSettingsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.IntSetting     intSetting     = new CommandProcessor.IntSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();

                intSetting = CommandProcessor.parseInt("Plasma ID", label, 6);
                Utils.app.plasmaId = intSetting.value;

                intSetting = CommandProcessor.parseInt("Torch ID", label, intSetting.endIndex + 1);
                Utils.app.torchId = intSetting.value;

                longSetting = CommandProcessor.parseLong("Arc OK Voltage Cutoff", label, intSetting.endIndex + 1);
                // arcOkCutoffHandler and arcOkFailCounterHandler later update the same
                // arcOkVoltageCutoff and arcOkFailedCountLimit fields from single-value replies.
                Utils.app.arcOkVoltageCutoff = longSetting.value;

                longSetting = CommandProcessor.parseLong("Arc OK Failed Count Limit", label, longSetting.endIndex + 1);
                Utils.app.arcOkFailedCountLimit = longSetting.value;

                longSetting = CommandProcessor.parseLong("Delay for Re-Fire", label, longSetting.endIndex + 1);
                Utils.app.refireDelay = longSetting.value;

                longSetting = CommandProcessor.parseLong("Cutting Voltage Cutoff", label, longSetting.endIndex + 1);
                Utils.app.cuttingVoltageCutoff = longSetting.value;

                // DUTY CYCLE
                longSetting = CommandProcessor.parseLong("Duty Cycle TIMER LIMIT", label, longSetting.endIndex + 1);
                Utils.app.dutyCycleTimerLimit = longSetting.value;

                longSetting = CommandProcessor.parseLong("Duty Cycle COOL OFF TIMER", label, longSetting.endIndex + 1);
                Utils.app.dutyCycleCoolOffTimer = longSetting.value;

                longSetting = CommandProcessor.parseLong("Duty Cycle UPDATE TIMER", label, longSetting.endIndex + 1);
                Utils.app.dutyCycleUpdateTimer = longSetting.value;

                if (Utils.app.sendSettingsPending) {
                    NumberUtils.report(2, "readData: sending settings");
                    Utils.sendSettings(7);
                } else {
                    Utils.app.tableMessenger.queueMessage(null, "<SETT>");
                }
        }
    };

    /**
     * Reads tool installation flags and engraver offsets, the last block of the settings chain.
     * During a settings push it finishes that push and updates the UI; otherwise it asks for
     * <SETS>.
     */
    public final Runnable engraverSettingsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            // awaitingHello is cleared on this reply as well as in connectedHandler.
            Utils.app.tableMessenger.awaitingHello = false;
            CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
            CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();

            booleanSetting = CommandProcessor.parseBoolean("Engraver IS INSTALLED", label, 6);
            Utils.app.engraverInstalled = booleanSetting.value;

            longSetting = CommandProcessor.parseLong("Engraver OFFSET X", label, booleanSetting.endIndex + 1);
            Utils.app.engraverOffsetX = longSetting.value;

            longSetting = CommandProcessor.parseLong("Engraver OFFSET Y", label, longSetting.endIndex + 1);
            Utils.app.engraverOffsetY = longSetting.value;

            booleanSetting = CommandProcessor.parseBoolean("Mister IS INSTALLED", label, longSetting.endIndex + 1);
            Utils.app.misterInstalled = booleanSetting.value;

            booleanSetting = CommandProcessor.parseBoolean("Pipe Cutter IS INSTALLED", label, booleanSetting.endIndex + 1);
            Utils.app.pipeCutterInstalled = booleanSetting.value;

            booleanSetting = CommandProcessor.parseBoolean("Pen IS INSTALLED", label, booleanSetting.endIndex + 1);
            Utils.app.penInstalled = booleanSetting.value;

            booleanSetting = CommandProcessor.parseBoolean("Laser IS INSTALLED", label, booleanSetting.endIndex + 1);
            Utils.app.laserInstalled = booleanSetting.value;

            booleanSetting = CommandProcessor.parseBoolean("Welder IS INSTALLED", label, booleanSetting.endIndex + 1);
            Utils.app.welderInstalled = booleanSetting.value;

            // A settings push ends here. Dialogs are cleared, the verifying text and tool mode are
            // set, and sendSettingsPending goes back to false so the next handshake reads instead
            // of writes.
            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");

                // Clear dialog
                if (listener.errorListener != null) {
                    listener.errorListener.onError(100, "");
                }
                if (Utils.app.activeDialog != null)
                    Utils.app.activeDialog.dismiss();

                if (listener.messageListener != null) {
                    listener.messageListener.onMessage(0, "");
                }

                // Update UI for Verifying Installation
                if (listener.statusListener != null) {
                    // For type 0, sizes 0 to 4 map to table_size_1 to table_size_5, one higher
                    // than the size code, so size 3 gives table_size_4. Type 1 shows a string only
                    // for size 0, and other pairs show nothing.
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 0)
                        listener.notifyVerifying(context.getString(R.string.table_size_1));

                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 1)
                        listener.notifyVerifying(context.getString(R.string.table_size_2));

                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 2)
                        listener.notifyVerifying(context.getString(R.string.table_size_3));

                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 3)
                        listener.notifyVerifying(context.getString(R.string.table_size_4));

                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 4)
                        listener.notifyVerifying(context.getString(R.string.table_size_5));

                    if (Utils.app.machineType == 1 && Utils.app.machineSize == 0)
                        listener.notifyVerifying(context.getString(R.string.table_size_pipe_cutter));
                }

                // Type 1 switches the tool fragment to pipe mode and every other type to table
                // mode. Both switches are posted to the UI thread, and an exception from posting
                // is only reported.
                if (Utils.app.machineType == 1) {
                    NumberUtils.report(2, "Tablet: Pipe Cutter Mode");
                    try {
                        Utils.app.mainActivity.runOnUiThread(() -> {
                            Utils.app.mainActivity.toolFragment.switchToPipeMode();
                        });
                    } catch (Exception e) {
                        NumberUtils.report(2, "readData: Exception while updating UI" + e.getMessage());
                    }
                } else {
                    try {
                        Utils.app.mainActivity.runOnUiThread(() -> {
                            Utils.app.mainActivity.toolFragment.switchToTableMode();
                        });
                    } catch (Exception e) {
                        NumberUtils.report(2, "readData: Exception while updating UI" + e.getMessage());
                    }
                }

                // <RR> is queued only when no messageListener is registered.
                if (listener.messageListener == null) {
                    Utils.app.tableMessenger.queueMessage(null, "<RR>");
                }
                // Cleared last, after the UI work, so the flag is still set while the pipe or
                // table switch is being posted.
                Utils.app.sendSettingsPending = false;
                NumberUtils.report(2, "readData: not sending settings any more");
            } else {
                // Without a pending push the read chain continues with <SETS>.
                Utils.app.tableMessenger.queueMessage(null, "<SETS>");
            }
        }
    };

    /**
     * Reads program zero X and Y, the current movement and four on/off flags for plasma, arc OK,
     * engraver and mister, then always queues <SETG>.
     */
    public final Runnable programZeroHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.IntSetting     intSetting     = new CommandProcessor.IntSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();

                longSetting = CommandProcessor.parseLong("Program Zero X", label, 6);
                long programZeroX = longSetting.value;

                longSetting = CommandProcessor.parseLong("Program Zero Y", label, longSetting.endIndex + 1);
                long programZeroY = longSetting.value;

                // The program start is updated before the remaining fields are parsed, so a
                // malformed tail still leaves the new zero applied.
                Utils.app.mainActivity.updateProgramStart(programZeroX, programZeroY);

                intSetting = CommandProcessor.parseInt("Current Movement", label, longSetting.endIndex + 1);
                Utils.app.currentMovement = intSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Plasma STATUS", label, intSetting.endIndex + 1);
                Utils.app.plasmaOn = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Arc OK STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.arcOkOn = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Engraver STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.engraverOn = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Mister STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.misterOn = booleanSetting.value;

                Utils.app.tableMessenger.queueMessage(null, "<SETG>");
        }
    };

    /**
     * Reads motor and limit-switch states, gantry position and the homing and settings flags. It
     * then refreshes the UI, tells stopListener the connection state changed and asks for <TR?>.
     */
    public final Runnable statusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.BooleanSetting booleanSetting = new CommandProcessor.BooleanSetting();
                CommandProcessor.LongSetting    longSetting    = new CommandProcessor.LongSetting();

                booleanSetting = CommandProcessor.parseBoolean("Motor STATUS", label, 6);
                Utils.app.motorsOn = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("X Limit Switch STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.xLimitSwitch = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Y Limit Switch STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.yLimitSwitch = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("A Limit Switch STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.aLimitSwitch = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Z Limit Switch STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.zLimitSwitch = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Surface Limit Switch STATUS", label, booleanSetting.endIndex + 1);
                Utils.app.surfaceLimitSwitch = booleanSetting.value;

                longSetting = CommandProcessor.parseLong("Gantry Location X", label, booleanSetting.endIndex + 1);
                long xLocation = longSetting.value;

                longSetting = CommandProcessor.parseLong("Gantry Location Y", label, longSetting.endIndex + 1);
                long yLocation = longSetting.value;

                // Position arrives here as two text longs, while the heartbeat delivers it as
                // binary ints; both paths go through updatePosition.
                Utils.app.mainActivity.updatePosition(xLocation, yLocation);

                booleanSetting = CommandProcessor.parseBoolean("First HOMED", label, longSetting.endIndex + 1);
                Utils.app.firstHomed = booleanSetting.value;

                booleanSetting = CommandProcessor.parseBoolean("Settings Loaded", label, booleanSetting.endIndex + 1);
                Utils.app.settingsLoaded = booleanSetting.value;

                // statusLoaded becomes true only after a full status block is parsed.
                // connectedHandler resets it to false on a fresh connection.
                Utils.app.statusLoaded = true;
                Utils.app.mainActivity.updateUiOnUiThread();

                // stopListener is notified only after statusLoaded is set and the UI refresh is
                // requested.
                if (listener.stopListener != null) {
                    listener.stopListener.onConnectionStateChanged();
                }

                Utils.app.tableMessenger.queueMessage(null, "<TR?>");
        }
    };

    /**
     * Reads the active tip number, stores it and refreshes tip life on the UI thread. Then,
     * whether or not parsing worked, it finishes a pending restart by opening step-by-step setup.
     */
    public final Runnable tipActiveHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                try {
                    // The number runs from index 3 to the first '>' found from index 2 on; if that
                    // '>' is at 5, the tip is the two characters at 3 and 4. A missing '>' makes
                    // substring throw, which the catch reports.
                    int tipEnd = label.indexOf(">", 2);

                    int tipNumber = Integer.parseInt(label.substring(3, tipEnd));

                    NumberUtils.report(2, "Tip Active: " + tipNumber);
                    Utils.app.activeTip = tipNumber;
                    Utils.app.mainActivity.runOnUiThread(() -> {
                        Utils.app.mainActivity.updateTipLife();
                    });

                    if (listener.activeTipListener != null) {
                        listener.activeTipListener.onActiveTip(tipNumber);
                    }

                } catch (Exception e) {
                    NumberUtils.report(2, "BAD Tip Active Read");
                }

            // This check sits outside the try, so a restart is completed even after a bad tip
            // read. restarting is also cleared by connectedHandler and homeCompleteHandler,
            // whichever runs first.
            if (Utils.app.restarting) {
                Utils.app.restarting = false;
                Utils.app.mainActivity.runOnUiThread(() -> {
                    Utils.app.mainActivity.showFragment(new StepSetupFragment(), "Step by Step Setup", null);
                });

            }
        }
    };

    /**
     * Replies only by queuing <EE?>; the content of the incoming label is not read.
     */
    public final Runnable eepromHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                Utils.app.tableMessenger.queueMessage(null, "<EE?>");
        }
    };

    /**
     * Reads tip number, pierce count, pierce time and cut time starting at index 3, writes them
     * into the consumable for that tip and recalculates it.
     */
    public final Runnable tipUpdateHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                CommandProcessor.IntSetting integerSetting = new CommandProcessor.IntSetting();
                try {
                    // Tip Update Data Reads
                    integerSetting = CommandProcessor.parseInt("Tip Number", label, 3);
                    int tipNumberInt = integerSetting.value;

                    integerSetting = CommandProcessor.parseInt("Pierce Count", label, integerSetting.endIndex + 1);
                    int pierceCount = integerSetting.value;

                    // Each value is stored as soon as it is read. If a later field fails, the
                    // earlier setters have already run and recalculate is skipped. A tip number
                    // with no consumable ends in the same catch.
                    Utils.app.consumables.get(tipNumberInt).setStarts(pierceCount);

                    integerSetting = CommandProcessor.parseInt("Pierce Time", label, integerSetting.endIndex + 1);
                    int pierceTime = integerSetting.value;

                    Utils.app.consumables.get(tipNumberInt).setExtraUse(pierceTime);

                    integerSetting = CommandProcessor.parseInt("Cut Time", label, integerSetting.endIndex + 1);
                    int cutTime = integerSetting.value;

                    Utils.app.consumables.get(tipNumberInt).setUsage(cutTime);

                    Utils.app.consumables.get(tipNumberInt).recalculate();

                    // tipInfoListener hears about the tip only after recalculate has run without
                    // an exception.
                    if (listener.tipInfoListener != null) {
                        listener.tipInfoListener.onTipInfo(tipNumberInt);
                    }

                } catch (Exception e) {
                    NumberUtils.report(2, "BAD Tip Update Read");
                }
        }
    };

    /**
     * Activates the alert whose code starts at index 3 and sets errorsCleared false for codes 2
     * and 21 to 25. It then optionally reads a retry count and a numeric value into the same
     * alert.
     */
    public final Runnable errorHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    int dataEnd = label.indexOf("<", 2);
                    // The code runs from index 3 to the first '<' found from index 2. An exception
                    // while reading the code or activating lands in the outer catch, so nothing
                    // after it runs.
                    int errorCode = Integer.parseInt(label.substring(3, dataEnd));
                    Global.alertManager.alerts.get(errorCode).activate();
                    int count = 0;
                    // Example: code 22 activates alert 22 and sets errorsCleared false, while code
                    // 5 activates alert 5 and leaves errorsCleared alone.
                    switch (errorCode) {
                        case 2, 21, 22, 23, 24, 25 -> Utils.app.errorsCleared = false;
                    }
                    // Count and value sit in their own try, so a malformed tail keeps the
                    // activation already done. An absent value is logged as 0.0 without touching
                    // the alert's value.
                    try {
                        int countStart = dataEnd + 1;
                        int countEnd = label.indexOf("<", countStart);
                        if (countEnd > 0) {
                            count = Integer.parseInt(label.substring(countStart, countEnd));
                            // The alert's retryCount is overwritten only when a count field is
                            // present.
                            Global.alertManager.alerts.get(errorCode).retryCount = count;
                        }
                        int valueStart = countEnd + 1;
                        int valueEnd = label.indexOf("<", valueStart + 1);
                        double errorValue;
                        if (valueEnd > 0) {
                            errorValue = Double.parseDouble(label.substring(valueStart, valueEnd));
                            Global.alertManager.alerts.get(errorCode).value = errorValue;
                        } else {
                            errorValue = 0.0;
                        }
                        NumberUtils.report(2, "Count: " + count);
                        NumberUtils.report(2, "Value: " + errorValue);
                        NumberUtils.report(2, "Error Code: " + errorCode);
                    } catch (Exception e) {
                        NumberUtils.report(2, "BAD Error Read");
                    }
                } catch (Exception e) {
                    NumberUtils.report(2, "BAD Error Read");
                }
            }
        }
    };

    /**
     * Clears the alert whose code starts at index 4 and, for codes 2 and 21 to 25, sets
     * errorsCleared true, mirroring errorHandler.
     */
    public final Runnable errorClearHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    int dataEnd = label.indexOf("<", 2);
                    int errorCode = Integer.parseInt(label.substring(4, dataEnd));
                    Global.alertManager.alerts.get(errorCode).clear();
                    // Logged at error level with the alert's title, so each clear shows up in the
                    // log with its name.
                    Log.e(tag, "readData: Clearing ERROR: " + Global.alertManager.alerts.get(errorCode).title);
                    switch (errorCode) {
                        case 2, 21, 22, 23, 24, 25 -> Utils.app.errorsCleared = true;
                    }
                } catch (Exception e) {
                    NumberUtils.report(2, "BAD Error Clear Read");
                }
            }
        }
    };

    /**
     * Completes a connection. It clears awaitingHello, marks the app connected, gives a zero
     * machine id a random value and closes any leftover restart fragment. On a normal connect it
     * also resets status and alerts and checks the firmware version.
     */
    public final Runnable connectedHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            Utils.app.tableMessenger.awaitingHello = false;
            Utils.app.connected = true;
            Utils.app.connectionState = Global.ConnectionState.Connected;
            if (Utils.app.machineId == 0) {
                // A machineId of 0 is replaced by a random int, seeded from System.nanoTime and
                // reduced modulo 65000. Any id already set, such as one from machineInfoHandler,
                // is kept.
                Utils.app.machineId = Math.abs(new Random(System.nanoTime()).nextInt()) % 65000;
            }
            try {
                FragmentTransaction transaction = Utils.app.mainActivity.getSupportFragmentManager().beginTransaction();
                // The fragment tagged restarting is the CalibrateZFragment that restartingHandler
                // shows. commitAllowingStateLoss lets the removal go through even if the activity
                // state has already been saved.
                Fragment fragment = Utils.app.mainActivity.getSupportFragmentManager().findFragmentByTag("restarting");
                if (fragment != null) {
                    NumberUtils.report(2, "readData: previous fragment with tag: " + "restarting"
                            + "  found. Attempting to close it");
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    NumberUtils.report(2, "readData: previous fragment with tag: " + "restarting" + " not found");
                }
            } catch (Exception e) {
                NumberUtils.report(2, "readData: Exception occurred trying to close the Fragment after restarting");
            }
            // After a restart only the flag is cleared and the old-firmware check is skipped.
            // firmwareRestartHandler and fileCheckHandler set brainVersion to 0, which would
            // fail that check if the value is still 0.
            if (Utils.app.restarting) {
                Utils.app.restarting = false;
            } else {
                // On a normal connect only a dialog of type 100 is dismissed; other dialogs stay
                // open.
                if (Utils.app.activeDialog != null && Utils.app.activeDialog.getDialogType() == 100) {
                    Utils.app.activeDialog.dismiss();
                }
                // statusLoaded falls back to false here until the next statusHandler run sets it
                // again.
                Utils.app.statusLoaded = false;
                Global.alertManager.dismissAll();
                // Firmware older than the minimum supported version
                if (Utils.app.brainVersion < 5.23F) {
                    Utils.app.tableMessenger.showUpdateDialog();
                }
            }
        }
    };

    /**
     * Marks the app disconnected and shows the current brainVersion next to the fixed minimum of
     * 5.23.
     */
    public final Runnable versionUnsupportedHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            Utils.app.connected = false;
            String versionMessage = "Current Version: " + Utils.app.brainVersion + "\n";
            versionMessage = versionMessage + "Minimum Supported: " + 5.23F;
            controller.showStatusMessage(21, versionMessage);
        }
    };

    /**
     * Sets errorsCleared false and shows a toast on the UI thread; no retry or other state change
     * follows here.
     */
    public final Runnable sdCardMissingHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            Utils.app.errorsCleared = false;
            Utils.app.mainActivity.runOnUiThread(() -> {
                Utils.handlerToastAlert("SD card not detected");
            });
        }
    };

    public final Runnable firmwareRestartHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            // The flag is set before the link drops, so connectedHandler, tipActiveHandler and
            // homeCompleteHandler treat the next connection as a restart. brainVersion is
            // zeroed until the table reports it again.
            Utils.app.restarting = true;
            Utils.app.connected = false;
            restartPending = true;
            Utils.app.brainVersion = 0.0f;
            // The comm stream is reset 3000 ms later on Utils.app.handler, not at once. On a
            // matching update, fileCheckHandler repeats the steps before this one but queues
            // <FUER> instead of this delayed reset.
            controller.onAttachContext(context, 2);
            controller.showStatusMessage(110, "Please wait while your Contoso Cutter Restarts...\n\n( Less than 5 Minutes )");
            Utils.app.handler.postDelayed(() -> {
                Utils.app.tableMessenger.resetCommStream();
            }, 3000L);
        }
    };

    /**
     * Shows the ready message with status id 14; nothing else changes.
     */
    public final Runnable machineReadyHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            controller.showStatusMessage(14, "Congratulations!\n\nYour Contoso Cutter is ready to cut!");
        }
    };

    /**
     * Maps a Z-axis state number to a log line. The number is read from index 2 to the character
     * before the last one.
     */
    public final Runnable zStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    int statusNumber = Integer.parseInt(label.substring(2, label.length() - 1));
                    String zStatus;
                    // Example: 12 logs Z AXIS: CUT. Code 7 and any code outside 0 to 19 return
                    // without logging.
                    switch (statusNumber) {
                        case 0 -> zStatus = "Z AXIS: IDLE";
                        case 1 -> zStatus = "Z AXIS: GOTO HEIGHT";
                        case 2 -> zStatus = "Z AXIS: HOME";
                        case 3 -> zStatus = "Z AXIS: SAFE TRAVEL HEIGHT";
                        case 4 -> zStatus = "Z AXIS: SURFACE";
                        case 5 -> zStatus = "Z AXIS: REMOVE PRESSURE";
                        case 6 -> zStatus = "Z AXIS: IGNITE";
                        case 8 -> zStatus = "Z AXIS: DELAY MISTER PRE";
                        case 9 -> zStatus = "Z AXIS: DELAY FOR ARC OK";
                        case 10 -> zStatus = "Z AXIS: DELAY PIERCE";
                        case 11 -> zStatus = "Z AXIS: PLUNGE";
                        case 12 -> zStatus = "Z AXIS: CUT";
                        case 13 -> zStatus = "Z AXIS: CUT MOVE AWAY FROM PIERCE";
                        case 14 -> zStatus = "Z AXIS: CUT VOLTAGE AVERAGE";
                        case 15 -> zStatus = "Z AXIS: CUT AUTOMATIC";
                        case 16 -> zStatus = "Z AXIS: CUT LOCKED";
                        case 17 -> zStatus = "Z AXIS: DELAY MISTER POST";
                        case 18 -> zStatus = "Z AXIS: DELAY ENGRAVER PRE";
                        case 19 -> zStatus = "Z AXIS: DELAY ENGRAVER POST";
                        default -> {
                            return;
                        }
                    }
                    NumberUtils.report(2, zStatus);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Z Status Read");
                }
            }
        }
    };

    /**
     * Stores the machine id read from index 4 up to the first '>' found from index 2. It replaces
     * whatever machineInfoHandler or connectedHandler put there.
     */
    public final Runnable machineIdHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    int dataEnd = label.indexOf(">", 2);
                    int machineId = Integer.parseInt(label.substring(4, dataEnd));
                    Utils.app.machineId = machineId;
                    NumberUtils.report(2, "Machine ID: " + machineId);
                } catch (Exception e) {
                    NumberUtils.report(2, "BAD Machine Id Read");
                }
            }
        }
    };

    /**
     * Parses the cutoff from index 3 to just before the last character and forwards it to
     * overrideListener with kind 6 and to motionListener as a motion mode. Unlike the arc-OK
     * handlers, it writes nothing into Utils.app.
     */
    public final Runnable cuttingVoltageCutoffHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    int cutoff = Integer.parseInt(label.substring(3, label.length() - 1));
                    if (listener.overrideListener != null) {
                        listener.overrideListener.onOverride(cutoff, 6);
                    }
                    if (listener.motionListener != null) {
                        listener.motionListener.onMotionMode(cutoff);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Cutting Voltage Cutoff Read");
                }
            }
        }
    };

    /**
     * Stores a new arc-OK voltage cutoff read from index 4, then passes it to overrideListener
     * with kind 1 and to motionListener through onMotionZ.
     */
    public final Runnable arcOkCutoffHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    int cutoff = Integer.parseInt(label.substring(4, label.length() - 1));
                    Utils.app.arcOkVoltageCutoff = cutoff;
                    if (listener.overrideListener != null) {
                        listener.overrideListener.onOverride(cutoff, 1);
                    }
                    if (listener.motionListener != null) {
                        listener.motionListener.onMotionZ(cutoff);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Arc OK Cutoff Read");
                }
            }
        }
    };

    /**
     * Stores the arc-OK failure limit read from index 4 and reports it with override kind 2.
     */
    public final Runnable arcOkFailCounterHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    int failLimit = Integer.parseInt(label.substring(4, label.length() - 1));
                    Utils.app.arcOkFailedCountLimit = failLimit;
                    if (listener.overrideListener != null) {
                        listener.overrideListener.onOverride(failLimit, 2);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Arc OK Fail Counter Read");
                }
            }
        }
    };

    /**
     * Writes the parsed number into zConfirmDelaySurface, the field zStepsHandler fills from Z
     * Confirm Delay SURFACE, and reports it with override kind 3.
     */
    public final Runnable arcOkMovementHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    int surfaceDelay = Integer.parseInt(label.substring(4, label.length() - 1));
                    Utils.app.zConfirmDelaySurface = surfaceDelay;
                    if (listener.overrideListener != null) {
                        listener.overrideListener.onOverride(surfaceDelay, 3);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Arc OK Movement Read");
                }
            }
        }
    };

    /**
     * Turns zDiagnosticsActive on and reports value 1 with override kind 0. The label is not read,
     * so the catch can only see a failure from the listener.
     */
    public final Runnable zDiagnosticsOnHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            try {
                Utils.app.zDiagnosticsActive = true;
                if (listener.overrideListener != null) {
                    listener.overrideListener.onOverride(1, 0);
                }
            } catch (Exception e) {
                NumberUtils.report(2, "BAD Z Diagnostics Read");
            }
        }
    };

    /**
     * Counterpart of zDiagnosticsOnHandler: clears the flag and reports value 0 with kind 0.
     */
    public final Runnable zDiagnosticsOffHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            try {
                Utils.app.zDiagnosticsActive = false;
                if (listener.overrideListener != null) {
                    listener.overrideListener.onOverride(0, 0);
                }
            } catch (Exception e) {
                NumberUtils.report(2, "BAD Z Diagnostics Read");
            }
        }
    };

    /**
     * Sets zPlungeMode to 1 and reports it with override kind 4; slowPlungeOffHandler sets 0 with
     * the same kind.
     */
    public final Runnable slowPlungeOnHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            try {
                Utils.app.zPlungeMode = 1;
                if (listener.overrideListener != null) {
                    listener.overrideListener.onOverride(1, 4);
                }
            } catch (Exception e) {
                NumberUtils.report(2, "BAD Slow Plunge Read");
            }
        }
    };

    /**
     * Sets zPlungeMode to 0 and reports 0 with override kind 4.
     */
    public final Runnable slowPlungeOffHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            try {
                Utils.app.zPlungeMode = 0;
                if (listener.overrideListener != null) {
                    listener.overrideListener.onOverride(0, 4);
                }
            } catch (Exception e) {
                NumberUtils.report(2, "BAD Slow Plunge Read");
            }
        }
    };

    /**
     * Parses the number from index 3 only to check it. The result is dropped, so the only effect
     * is a log line on a bad read.
     */
    public final Runnable zStepsReadHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    Integer.parseInt(label.substring(3, label.length() - 1));
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Z Steps Read");
                }
            }
        }
    };

    /**
     * Logs the raw text from index 4, then stores it as accelerationMode, the field
     * machineInfoHandler also fills, and reports it with override kind 5.
     */
    public final Runnable accelerationModeHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 4) {
                try {
                    NumberUtils.report(2, "run: " + label.substring(4, label.length() - 1));
                    int accelerationMode = Integer.parseInt(label.substring(4, label.length() - 1));
                    Utils.app.accelerationMode = accelerationMode;
                    if (listener.overrideListener != null) {
                        listener.overrideListener.onOverride(accelerationMode, 5);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Acceleration Z Read");
                }
            }
        }
    };

    /**
     * Stores machineMode read from index 4 and switches the tool fragment for modes 0 and 1. Mode
     * 2, which machineInfoHandler logs as table pipe, is stored without a switch.
     */
    public final Runnable tableModeHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    int tableMode = Integer.parseInt(label.substring(4, label.length() - 1));
                    Utils.app.machineMode = tableMode;
                    if (tableMode == 0) {
                        Utils.app.mainActivity.toolFragment.switchToTableMode();
                        NumberUtils.report(2, "TABLE MODE: TABLE");
                    }
                    if (tableMode == 1) {
                        Utils.app.mainActivity.toolFragment.switchToPipeMode();
                        NumberUtils.report(2, "TABLE MODE: PIPE CUTTER");
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Table Mode Read");
                }
            }
        }
    };

    /**
     * Reads two integers: the first from index 3 to the next '<', the second up to the following
     * '<'. Both go to onMotionX and onMotionY together, or to neither if motionListener is unset.
     */
    public final Runnable liveViewHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            if (label.length() > 3) {
                try {
                    int firstEnd = label.indexOf("<", 3);
                    int firstValue = Integer.parseInt(label.substring(3, firstEnd));
                    int secondStart = firstEnd + 1;
                    int secondEnd = label.indexOf("<", secondStart);
                    int secondValue = Integer.parseInt(label.substring(secondStart, secondEnd));
                    if (listener.motionListener != null) {
                        listener.motionListener.onMotionX(firstValue);
                        listener.motionListener.onMotionY(secondValue);
                    }
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Live View Read");
                }
            }
        }
    };

    public final Runnable messageHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            // Everything from index 2 to the end is shown, including the last character. Labels of
            // length 3 or less show nothing.
            String messageText = label.substring(2);
            if (label.length() > 3) {
                Utils.app.mainActivity.runOnUiThread(() -> {
                    controller.showStatusMessage(46, messageText);
                });
            }
        }
    };

    public final Runnable systemStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            int statusDetail = 0;
            // Any system status message resets pingCounter, even one that fails to parse.
            TableMessenger.pingCounter = 0;
            if (label.length() > 3) {
                try {
                    int statusEnd = label.indexOf(">", 2);
                    int systemStatus = Integer.parseInt(label.substring(2, statusEnd));
                    if (systemStatus == 8 || systemStatus == 9 || systemStatus == 10) {
                        int lineStart = statusEnd + 1;
                        int lineEnd = label.indexOf(">", lineStart);
                        int lineNumber = Integer.parseInt(label.substring(lineStart, lineEnd));
                        int detailStart = lineEnd + 1;
                        int detailEnd = label.indexOf(">", detailStart);
                        statusDetail = Integer.parseInt(label.substring(detailStart, detailEnd));
                        Utils.app.mainActivity.setMovement(lineNumber, true);
                        Utils.app.renderView.requestRender();
                    }
                    // systemStatus is stored only after every parse succeeds, so a bad reply
                    // leaves the previous status in place.
                    Utils.app.systemStatus = systemStatus;
                    Utils.app.tableMessenger.handleSystemStatus(systemStatus, statusDetail);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD System Status Read");
                }
            }
        }
    };

    /**
     * Parses tool, step and value separated by '<' and reports them to progressListener. A number
     * that fails to parse stays 0 and the rest still run, but a missing separator returns without
     * any report.
     */
    public final Runnable calibrationHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // If length is just command no data, then ignore
                if (label.length() > 3) {
                    int dataStart = 4;
                    int dataEnd = label.indexOf("<", dataStart);
                    if (dataEnd <= dataStart - 1) {
                        return;
                    }

                    int tool = 0;
                    int step = 0;
                    double value = 0.0;

                    // The tool text starts at index 3, one before dataStart, and runs to the first
                    // '<' at or after index 4.
                    String toolStr = label.substring(dataStart - 1, dataEnd);

                    try {
                        tool = Integer.parseInt(toolStr);
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Calibration Tool Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    // Later fields search for '<' from one past their start, so each must hold at
                    // least one character. Two adjacent separators put a '<' into the field, and
                    // its parse fails to 0.
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= dataStart) {
                        return;
                    }

                    String stepStr = label.substring(dataStart, dataEnd);
                    try {
                        step = Integer.parseInt(stepStr);
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BDA Calibration Step Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= dataStart) {
                        return;
                    }

                    String valueStr = label.substring(dataStart, dataEnd);
                    try {
                        value = Double.parseDouble(valueStr);
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Calibration Value Read");
                    }

                    if (listener.progressListener != null) {
                        listener.progressListener.onProgress(tool, step, value);
                    }
                }
        }
    };

    /**
     * Parses a session number only to log it, then queues an <FN request. The request carries the
     * render view's minimum and maximum X and Y when a program is loaded, or four zeros otherwise.
     */
    public final Runnable sessionHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

            // Look for SUCCESSFUL Reads in length of message
            if (label.length() > 3) {

                try {

                    // A session text that is not a number aborts before anything is queued.
                    int sessionNumber = Integer.parseInt(label.substring(2, label.length() - 1));
                    NumberUtils.report(2, "SESSION: " + sessionNumber);
                    StringBuilder request = new StringBuilder();
                    request.append("<FN");
                    if (Utils.app.programLoaded) {
                        request.append("<" + Utils.app.renderView.minBounds.getX());
                        request.append("<" + Utils.app.renderView.minBounds.getY());
                        request.append("<" + Utils.app.renderView.maxBounds.getX());
                        request.append("<" + Utils.app.renderView.maxBounds.getY());
                    } else {
                        request.append("<0<0<0<0");
                    }
                    Utils.app.tableMessenger.queueMessage("<FN>", request.toString());

                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Program Session Read");
                }

            }
        }
    };

    /**
     * Logs whether the program is running for codes 0 and 1; other codes are ignored and nothing
     * is stored.
     */
    public final Runnable programStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

            // Look for SUCCESSFUL Reads in length of message
            if (label.length() > 3) {

                try {
                    int statusNumber = Integer.parseInt(label.substring(2, label.length() - 1));
                    switch (statusNumber) {
                        case 0 -> {
                            NumberUtils.report(2, "PROGRAM: NOT RUNNING");
                        }
                        case 1 -> {
                            NumberUtils.report(2, "PROGRAM: RUNNING");
                        }
                    }

                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Program Status Read");
                }

            }
        }
    };

    /**
     * Logs the blocking routine for codes 0 to 4; nothing is stored and other codes are ignored.
     */
    public final Runnable blockerStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

            // Look for SUCCESSFUL Reads in length of message
            if (label.length() > 3) {

                try {
                    int blockerNumber = Integer.parseInt(label.substring(2, label.length() - 1));

                    switch (blockerNumber) {
                        case 0 -> {
                            NumberUtils.report(2, "PROGRAM BLOCKER: NONE");
                        }
                        case 1 -> {
                            NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - PLASMA ON");
                        }
                        case 2 -> {
                            NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - PLASMA OFF");
                        }
                        case 3 -> {
                            NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - ENGRAVER ON");
                        }
                        case 4 -> {
                            NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - ENGRAVER - OFF");
                        }
                    }

                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Program Status Read");
                }

            }
        }
    };

    /**
     * Reads a switch id from index 2 and a state up to the next '<', logs it and tells
     * alertListener. A state of 0 means ON and 1 means OFF.
     */
    public final Runnable limitSwitchHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // The search starts at index 3, so any separator found lies past the id's first
                // character; a result of -1 when none exists also falls under the check below.
                int limitNextToRead = label.indexOf("<", 3);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (limitNextToRead <= (2)) {
                    return;
                }

                // A bad id stays -1, which matches no case below, so only an empty line is logged.
                String limitStr = label.substring(2, limitNextToRead);
                int limitIndex = -1;
                int limitValue = -1;

                try {
                    limitIndex = Integer.parseInt(limitStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "LIMIT SWITCH STATUS: Bad Read at ID");
                }

                limitNextToRead = limitNextToRead + 1;
                int limitFinish = label.indexOf("<", limitNextToRead + 1);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (limitFinish <= limitNextToRead) {
                    return;
                }

                limitStr = label.substring(limitNextToRead, limitFinish);

                try {
                    limitValue = Integer.parseInt(limitStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Limit Switch Read");
                }

                String limitTag = "";
                String limitID = "";
                // Example: id 4 with state 0 logs LIMIT SWITCH Z: ON and calls onAlert(z1, true);
                // id 3 with state 1 calls onAlert(y0, false).
                switch (limitIndex) {
                    case 1 -> {
                        limitTag = "LIMIT SWITCH X: ";
                        limitID = "x1";
                    }
                    case 2 -> {
                        limitTag = "LIMIT SWITCH YL: ";
                        limitID = "y1";
                    }
                    case 3 -> {
                        limitTag = "LIMIT SWITCH YR: ";
                        limitID = "y0";
                    }
                    case 4 -> {
                        limitTag = "LIMIT SWITCH Z: ";
                        limitID = "z1";
                    }
                    case 5 -> {
                        limitTag = "LIMIT SWITCH SURFACE: ";
                        limitID = "z0";
                    }
                }

                // Unknown switch IDs are only logged as an empty line
                if (!limitID.isEmpty()) {
                    // States other than 0 and 1 log the bare switch name and reach no listener.
                    switch (limitValue) {
                        case 0 -> {
                            limitTag += "ON";
                            if (listener.alertListener != null) {
                                listener.alertListener.onAlert(limitID, true);
                            }
                        }
                        case 1 -> {
                            limitTag += "OFF";
                            if (listener.alertListener != null) {
                                listener.alertListener.onAlert(limitID, false);
                            }
                        }
                    }
                }

                NumberUtils.report(2, limitTag);

        }
    };

    /**
     * Works like limitSwitchHandler, but the id starts at index 3. For tool 0 the state goes into
     * Utils.app.plasmaOn, and other known tools go to toolListener, with 0 meaning installed and 1
     * not installed.
     */
    public final Runnable toolInstalledHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                int toolNextToRead = label.indexOf("<", 4);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (toolNextToRead <= (3)) {
                    return;
                }

                String toolStr = label.substring(3, toolNextToRead);
                int toolIndex = -1;
                int toolValue = -1;

                try {
                    toolIndex = Integer.parseInt(toolStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Tool ID Read");
                }

                toolNextToRead = toolNextToRead + 1;
                int toolFinish = label.indexOf("<", toolNextToRead + 1);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (toolFinish <= toolNextToRead) {
                    return;
                }

                toolStr = label.substring(toolNextToRead, toolFinish);

                try {
                    toolValue = Integer.parseInt(toolStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Tool Installed Status Read");
                }

                String toolTag = "";
                switch (toolIndex) {
                    // Ids 3 and 4 are not mapped, so only ids 0, 1, 2 and 5 produce a tag.
                    case 0 -> toolTag = "TOOL ID: PLASMA - ";
                    case 1 -> toolTag = "TOOL ID: ENGRAVER - ";
                    case 2 -> toolTag = "TOOL ID: MISTER - ";
                    case 5 -> toolTag = "TOOL ID: PIPE - ";
                }

                // Unknown tool IDs are only logged as an empty line
                if (!toolTag.isEmpty()) {
                    switch (toolValue) {
                        case 0 -> {
                            toolTag += "INSTALLED";
                            // The plasma (ID 0) is never reported to toolListener; its state goes
                            // straight into Utils.app.plasmaOn. This handler and
                            // toolOnOffHandler both write that field, so the later reply of either
                            // kind wins.
                            if (toolIndex == 0) {
                                Utils.app.plasmaOn = true;
                            } else {
                                if (listener.toolListener != null) {
                                    listener.toolListener.onTool(toolIndex, true);
                                }
                            }
                        }
                        case 1 -> {
                            toolTag += "NOT INSTALLED";
                            if (toolIndex == 0) {
                                Utils.app.plasmaOn = false;
                            } else {
                                if (listener.toolListener != null) {
                                    listener.toolListener.onTool(toolIndex, false);
                                }
                            }
                        }
                    }
                }

                NumberUtils.report(2, toolTag);
        }
    };

    /**
     * Same layout as limitSwitchHandler, with the id from index 2. Tool 0 sets plasmaOn and other
     * known tools go to coolantListener, with 0 meaning on and 1 off.
     */
    public final Runnable toolOnOffHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                int toolNextToRead = label.indexOf("<", 3);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (toolNextToRead <= (2)) {
                    return;
                }

                String toolStr = label.substring(2, toolNextToRead);
                int toolIndex = -1;
                int toolValue = -1;

                try {
                    toolIndex = Integer.parseInt(toolStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Tool ID Read");
                }

                toolNextToRead = toolNextToRead + 1;
                int toolFinish = label.indexOf("<", toolNextToRead + 1);

                // If next data point ends up at the same position
                // then there is no valid data to read
                if (toolFinish <= toolNextToRead) {
                    return;
                }

                toolStr = label.substring(toolNextToRead, toolFinish);

                try {
                    toolValue = Integer.parseInt(toolStr);
                } catch (NumberFormatException e) {
                    NumberUtils.report(2, "BAD Tool Status Read");
                }

                String toolTag = "";
                switch (toolIndex) {
                    case 0 -> toolTag = "TOOL ID: PLASMA - ";
                    case 1 -> toolTag = "TOOL ID: ENGRAVER - ";
                    case 2 -> toolTag = "TOOL ID: MISTER - ";
                    case 5 -> toolTag = "TOOL ID: PIPE - ";
                }

                // Unknown tool IDs are only logged as an empty line
                if (!toolTag.isEmpty()) {
                    switch (toolValue) {
                        case 0 -> {
                            toolTag += "ON";
                            // Example: id 2 with state 0 logs TOOL ID: MISTER - ON and calls
                            // onCoolant(2, true); id 0 with state 1 sets plasmaOn false and calls
                            // no listener.
                            if (toolIndex == 0) {
                                Utils.app.plasmaOn = true;
                            } else {
                                if (listener.coolantListener != null) {
                                    listener.coolantListener.onCoolant(toolIndex, true);
                                }
                            }
                        }
                        case 1 -> {
                            toolTag += "OFF";
                            if (toolIndex == 0) {
                                Utils.app.plasmaOn = false;
                            } else {
                                if (listener.coolantListener != null) {
                                    listener.coolantListener.onCoolant(toolIndex, false);
                                }
                            }
                        }
                    }
                }

                NumberUtils.report(2, toolTag);

        }
    };

    /**
     * Finishes homing: refreshes the UI, closes the dialog, queues <H>, attaches context mode 3,
     * switches tableMessenger to the new comms and clears restarting.
     */
    public final Runnable homeCompleteHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            Utils.app.mainActivity.updateUiOnUiThread();

            controller.dismissDialog();
            Utils.app.tableMessenger.queueMessage(null, "<H>");
            controller.onAttachContext(context, 3);

            Utils.app.tableMessenger.switchToNewComms();
            // Cleared only after the comms switch, so a restart ends here if tipActiveHandler or
            // connectedHandler have not already cleared the flag.
            Utils.app.restarting = false;
        }
    };

    /**
     * Only asks the user whether to home, using status id 2.
     */
    public final Runnable homingRequiredHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // Show Homing Warning
                controller.showStatusMessage(2, "Table needs to be homed. Would you like to HOME now?");
        }
    };

    /**
     * Serves the firmware update text slice by slice. Each request names a segment, and the
     * handler sends chunkSize characters of Utils.app.updateFileData starting at segment *
     * chunkSize. Once that offset passes the end, it stops sending and asks the table to end the
     * update.
     */
    public final Runnable fileSegmentHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                // Check if user canceled from UI
                if (Utils.app.skipFileRead) {
                    return;
                }

                // The dialog appears only while a send is active and fileSending is false. No
                // handler in this class sets fileSending to true.
                if (Utils.app.fileReadMode != 0 && !(Utils.app.fileSending)) {
                    controller.showStatusMessage(0, "Reading File\n\nPlease wait..");
                }
                // If <FUN is absent, beginBrace is -1 and the number is read from index 4.
                int beginBrace = label.indexOf("<FUN");
                // Look for SUCCESSFUL Reads in length of message
                if (label.length() > (5)) {

                    try {
                        int fileNumber = Integer.parseInt(label.substring(beginBrace + 5, label.length() - 1));

                        // A request for segment 0 restarts the count, so fileSegmentCount holds
                        // the number of requests since the last segment 0.
                        if (fileNumber == 0) {
                            fileSegmentCount = 0;
                        }

                        fileSegmentCount++;
                        fileSegmentNumber = fileNumber;
                        Utils.app.currentFileNumber = fileNumber;

                        // See if we have sent the last of the file
                        int portLength = chunkSize * fileNumber;
                        // Example with chunkSize 120 and 1000 characters: segment 8 gives offset
                        // 960 and sends the last 40 characters, while segment 9 gives 1080, which
                        // is past the end, so the update is closed.
                        if (portLength > (Utils.app.updateFileData.length())) {
                            Utils.app.updateInProgress = false;
                            Utils.app.fileSending = false;

                            // Older table firmware needs the extra command
                            NumberUtils.report(2, "Version: " + Utils.app.brainVersion);
                            // The float is compared exactly with 5.01f; only that version also
                            // receives <FUER> after requestUpdateEnd.
                            if (Utils.app.brainVersion == 5.01f) {
                                Utils.app.tableMessenger.requestUpdateEnd();
                                Utils.app.tableMessenger.queueMessage(null, "<FUER>");
                            } else {
                                Utils.app.tableMessenger.requestUpdateEnd();
                            }

                            return;
                        }

                        // Integer division: 1000 characters give 8 segments, so segment 8 reports
                        // 8 of 8 and a progress of 100.
                        int totalSegmentsCount = Utils.app.updateFileData.length() / chunkSize;
                        String alertMessage = "Sending " + fileNumber + " of " + totalSegmentsCount;

                        float alertValue = (float) fileNumber / totalSegmentsCount;

                        if (listener.errorListener != null) {
                            listener.errorListener.onError((int) (alertValue * 100), alertMessage);
                        }

                        // Build File Message and send
                        String fileToSend = "";
                        // There are three cases. A full slice is sent when one fits; an empty
                        // string when the offset equals the length exactly, as with 960 characters
                        // at segment 8; and the remainder otherwise, as with 1000 characters at
                        // segment 8, which gives 40.
                        if ((portLength + chunkSize) - 1 < Utils.app.updateFileData.length()) {
                            fileToSend = Utils.app.updateFileData.substring(portLength, portLength + chunkSize);
                        } else if (portLength == Utils.app.updateFileData.length()) {
                            fileToSend = Utils.app.updateFileData.substring(portLength, portLength);
                        } else {
                            fileToSend = Utils.app.updateFileData.substring(portLength, Utils.app.updateFileData.length());
                        }
                        // The segment number appears in both the opening <FUN= marker and the
                        // closing </FF= marker around the slice.
                        String messageToSend = "<FUN=" + fileNumber + ">" + fileToSend + "</FF=" + fileNumber + ">";

                        Utils.app.tableMessenger.queueMessage(null, messageToSend);

                    } catch (NumberFormatException e) {
                        e.getStackTrace();
                        NumberUtils.report(2, "BAD Update File Segment Read");
                        // A bad segment number clears the send flag but does not end the update or
                        // close any dialog.
                        Utils.app.fileSending = false;
                    }

                }
        }
    };

    /**
     * Checks the table's reported update length against the tablet's copy. On a match within 3
     * units it starts the table restart and sends <FUER>; otherwise it shows the update error.
     */
    public final Runnable fileCheckHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            // Receive state is reset on every call, before the length check, even for a label too
            // short to parse.
            lastState = stateIdle;
            pendingState = 0;

            if (label.length() > (5)) {
                try {
                    // The length text runs from index 5 to just before the last character.
                    String fileString = label.substring(5, label.length()-1);
                    long fileLength = Long.parseLong(fileString);
                    NumberUtils.report(2, "Tablet Length = " + Utils.app.updateFileData.length());
                    NumberUtils.report(2, "Table Length = " + fileLength);
                    // Half the tablet's character count is compared, using integer division. For
                    // example, 2000 characters give 1000, so a reported 997 to 1003 matches, while
                    // 996 or 1004 do not.
                    if (Math.abs((Utils.app.updateFileData.length() / 2) - fileLength) < 4L) {
                        // Restart Table
                        NumberUtils.report(2, "Update files match");
                        // Same restart steps as firmwareRestartHandler but with status message 8,
                        // and <FUER> is queued here instead of a delayed comm reset.
                        Utils.app.restarting = true;
                        Utils.app.connected = false;
                        restartPending = true;
                        Utils.app.brainVersion = 0.0f;
                        controller.onAttachContext(context, 2);

                        controller.showStatusMessage(8,
                                "Please wait while the table restarts...\n\n( Less than 5 Minutes )");

                        Utils.app.tableMessenger.queueMessage(null, "<FUER>");
                    } else {

                        controller.showStatusMessage(45, context.getString(R.string.error_updating_table));
                        NumberUtils.report(2, "Update files DO NOT match");
                    }

                } catch (NumberFormatException e) {
                    // An unreadable length only clears fileSending; no message is shown.
                    Utils.app.fileSending = false;
                }
            }
        }
    };

    /**
     * Answers a program-line request by writing the matching binary block from fileChunks and
     * reporting progress every updateInterval requests. A number past the last block ends the send
     * and shows panel page 4.
     */
    public final Runnable lineRequestHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                NumberUtils.report(2, "Receiving Line Request");
                // The wake lock is taken before the cancel check, so a cancelled transfer still
                // holds it; fileEndHandler releases it on both of its paths.
                Utils.acquireWakeLock();

                // Check if user canceled from UI
                if (Utils.app.skipFileRead) {
                    return;
                }

                Logger.debug("MA", label);

                if (Utils.app.fileReadMode != 0 && !(Utils.app.fileSending)) {
                    controller.showStatusMessage(0, "Reading File\n\nPlease wait..");
                }

                // Look for SUCCESSFUL Reads in length of message
                if (label.length() > (4)) {

                    try {
                        // The number is read from index 4 to just before the last character.
                        int fileNumber = Integer.parseInt(label.substring(4, label.length() - 1));

                        fileSegmentNumber = fileNumber;
                        Utils.app.currentFileNumber = fileNumber;

                        blockCounter++;
                        // Example: with 200 chunks, request 50 gives 0.25 and a progress of 25,
                        // but it is sent only on the request that brings blockCounter to 5.
                        String alertMessage = "Sending " + fileNumber + " of " + fileChunks.size();

                        float alertValue = (float) fileNumber / fileChunks.size();

                        // Only update progress every few blocks
                        if (blockCounter == updateInterval) {
                            blockCounter = 0;
                            if (listener.errorListener != null) {
                                listener.errorListener.onError((int) (alertValue * 100), alertMessage);
                            }
                        }

                        NumberUtils.report(2, "fileNumberCurrent: " + fileNumber + " of " + fileChunks.size());

                        // Indices 0 to size - 1 are sent, and the first number equal to or above
                        // the size ends the transfer. With an empty fileChunks, every request ends
                        // it.
                        if (fileNumber < fileChunks.size()) {

                            NumberUtils.report(2, "Sending: " + String.valueOf(fileNumber) + " of " + String.valueOf(fileChunks.size()));
                            Utils.app.tableMessenger.writeBinaryFragment(fileChunks.get(fileNumber));

                        } else {
                            NumberUtils.report(2, "END of File reached");
                            Utils.app.fileSending = false;
                            Utils.app.mainActivity.runOnUiThread(() -> {
                                Utils.app.mainActivity.showPanelPage(4);
                            });
                        }

                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD File Number Read");
                        // A bad number ends the send the same way a finished one does: the flag is
                        // cleared and panel 4 is shown.
                        Utils.app.fileSending = false;
                        Utils.app.mainActivity.runOnUiThread(() -> {
                            Utils.app.mainActivity.showPanelPage(4);
                        });
                    }

                }
        }
    };

    public final Runnable fileEndHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // On cancel only the context mode changes; fileOnTable, fileSending and the
                // render view are left as they are. The UI update and the wake-lock release below
                // run on both paths.
                if (!Utils.app.skipFileRead) {
                    controller.onAttachContext(context, 2);
                    Utils.app.fileOnTable = true;
                    Utils.app.fileSending = false;
                    Utils.app.renderView.onFileSent();
                    controller.dismissDialog();
                } else {
                    controller.onAttachContext(context, 4);
                }
                Utils.app.mainActivity.updateUiOnUiThread();
                Utils.releaseWakeLock();
        }
    };

    /**
     * Reads program start X and Y steps between '<' separators and passes them to
     * updateProgramStart. Any failure, a missing separator included, is only logged.
     */
    public final Runnable programStartHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                // Look for SUCCESSFUL Reads in length of message
                if (label.length() > (3)) {

                    try {
                        int dataNext = 0;
                        int dataFinish = 0;

                        // Move index along to get X
                        dataNext = label.indexOf("<", 2);
                        dataFinish = label.indexOf("<", dataNext + 1);

                        // Example: if the first '<' from index 2 is at 3 and the next two are at 7
                        // and 11, X is the text at 4 to 6 and Y the text at 8 to 10.
                        int xSteps = Integer.parseInt(label.substring(dataNext + 1, dataFinish));
                        NumberUtils.report(2, "X: " + xSteps);

                        // Move location to find Y
                        dataNext = dataFinish;
                        dataFinish = label.indexOf("<", dataNext + 1);

                        int ySteps = Integer.parseInt(label.substring(dataNext + 1, dataFinish));
                        NumberUtils.report(2, "Y: " + ySteps);

                        Utils.app.mainActivity.updateProgramStart(xSteps, ySteps);
                    } catch (Exception e) {
                        NumberUtils.report(2, "BAD Program Start Read");
                    }

                }

        }
    };

    /**
     * Handles the table's echo of the cut settings. In a test-cut mode it only sends the matching
     * <TC sequence. In play mode it parses each echoed field in order, compares it with the
     * expected values on this object, and either queues the <N start command or aborts play.
     */
    public final Runnable cutSettingsHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // Refresh Receive Status
                lastState = stateIdle;
                pendingState = 0;
                // The spec-mismatch text and the status line are cleared on every echo, before any
                // comparison.
                Utils.app.specMismatchText = "";
                Utils.app.mainActivity.runOnUiThread(() -> {
                    Utils.app.mainActivity.cuttingPagerFragment.setStatusText("");
                });

                // Checking if running in the special mode used for Sample Cuts
                if (Global.testCutMode != Global.cutModePlay) {
                    NumberUtils.report(2, "Test Cut");
                    if (Global.testCutMode == Global.cutModeSpeedTest) {
                        // The speed test sends seven feed rates from 85 to 115 percent in 5
                        // percent steps. A feedrate of 100 gives roughly 85, 90, 95, 100, 105, 110
                        // and 115, and double arithmetic may add trailing digits to the text.
                        Utils.app.tableMessenger.queueMessage("<TC", "<TC<" + Global.testCutMode + "<" + (Utils.app.feedrate * 0.85) + "<" + (Utils.app.feedrate * 0.90) + "<" +
                                (Utils.app.feedrate * 0.95) + "<" + (Utils.app.feedrate) + "<" + (Utils.app.feedrate * 1.05) + "<" + (Utils.app.feedrate * 1.10) + "<" + (Utils.app.feedrate * 1.15) + "<");
                    }
                    if (Global.testCutMode == Global.cutModeHeightTest) {
                        // The height test sends the cut height from -0.6 to +0.6 in 0.2 steps; a
                        // cut height of 1.5 gives roughly 0.9 through 2.1.
                        Utils.app.tableMessenger.queueMessage("<TC", "<TC<" + Global.testCutMode + "<" + (Utils.app.cutHeight - 0.6) + "<" + (Utils.app.cutHeight - 0.4) + "<" +
                                (Utils.app.cutHeight - 0.2) + "<" + (Utils.app.cutHeight) + "<" + (Utils.app.cutHeight + 0.2) + "<" + (Utils.app.cutHeight + 0.4) + "<" + (Utils.app.cutHeight + 0.6) + "<");
                    }
                    if (Global.testCutMode == Global.cutModeSimpleTest) {
                        // None of the test modes reads or checks the echoed fields, and none
                        // queues <N.
                        Utils.app.tableMessenger.queueMessage("<TC", "<TC<" + Global.testCutMode + "<");
                    }

                } else {
                    // Read back Cut Details to be sure they are in agreement
                    NumberUtils.report(2, "Reading Specs back from Table");
                    // Fields start at index 6, and each ends at the next '<' searched from one
                    // past its start. If a separator is missing, the handler returns silently,
                    // neither starting nor aborting play.
                    int dataStart = 6;
                    // Data Read, see next position
                    int dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String feedrateStr = label.substring(dataStart, dataEnd);

                    int feedrate = -1;
                    try {
                        feedrate = Integer.parseInt(feedrateStr);
                        // Feedrate is not compared because the Table can scale it
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Feedrate Read: " + feedrate);
                    }

                    // error and messageError collect every mismatch, so one report lists all of
                    // them. A field that fails to parse is logged but not counted as a mismatch.
                    boolean error = false;
                    String messageError = "";

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String pauseBeforeCutStr = label.substring(dataStart, dataEnd);
                    int pauseBeforeCutInt = -1;
                    try {
                        pauseBeforeCutInt = Integer.parseInt(pauseBeforeCutStr);
                        if (pauseBeforeCutInt != pauseBeforeCut) {
                            error = true;
                            // Each line of messageError reads expected / echoed, for example Pause
                            // Before Cut: 1 / 0.
                            messageError = messageError + "Pause Before Cut: " + pauseBeforeCut + " / " + pauseBeforeCutInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Pause Before Cut Read");
                        NumberUtils.report(2, String.valueOf(pauseBeforeCutInt));
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String findSurfaceHeightStr = label.substring(dataStart, dataEnd);

                    int findSurfaceHeightInt = -1;
                    try {
                        findSurfaceHeightInt = Integer.parseInt(findSurfaceHeightStr);
                        if (findSurfaceHeightInt != findSurfaceHeight) {
                            error = true;
                            messageError = messageError + "Find Surface: " + findSurfaceHeight + " / " + findSurfaceHeightInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Find Surface Read");
                        NumberUtils.report(2, String.valueOf(findSurfaceHeightInt));
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String ignitteHeightStr = label.substring(dataStart, dataEnd);
                    double ignitteHeightDouble = -1;
                    try {
                        ignitteHeightDouble = Double.parseDouble(ignitteHeightStr);
                        // Doubles are compared exactly, so an echoed 3.80 equals an expected 3.8,
                        // but 3.79 does not.
                        if (ignitteHeightDouble != ignitteHeight) {
                            error = true;
                            messageError = messageError + "Ignite Height: " + ignitteHeight + " / " + ignitteHeightDouble + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Ignite Height Read");
                        NumberUtils.report(2, String.valueOf(ignitteHeightDouble));
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String plungeHeightStr = label.substring(dataStart, dataEnd);

                    double plungeHeightDouble = -1;
                    try {
                        plungeHeightDouble = Double.parseDouble(plungeHeightStr);
                        if (plungeHeightDouble != plungeHeight) {
                            error = true;
                            messageError = messageError + "Plunge Height: " + plungeHeight + " / " + plungeHeightDouble + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Plunge Height Read");
                        NumberUtils.report(2, String.valueOf(plungeHeightDouble));
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String cutHeightStr = label.substring(dataStart, dataEnd);

                    double cutHeightDouble = -1;
                    try {
                        cutHeightDouble = Double.parseDouble(cutHeightStr);
                        if (cutHeightDouble != cutHeight) {
                            error = true;
                            messageError = messageError + "Cut Height: " + cutHeight + " / " + cutHeightDouble + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Cut Height Read");
                        NumberUtils.report(2, String.valueOf(cutHeightDouble));
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String pierceDelayStr = label.substring(dataStart, dataEnd);

                    int pierceDelayInt = -1;
                    try {
                        pierceDelayInt = Integer.parseInt(pierceDelayStr);
                        if (pierceDelayInt != pierceDelay) {
                            error = true;
                            messageError = messageError + "Pierce Delay: " + pierceDelay + " / " + pierceDelayInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Pierce Delay Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String zAxisSafeHeightStr = label.substring(dataStart, dataEnd);

                    double zAxisSafeHeightDouble = -1;
                    try {
                        zAxisSafeHeightDouble = Double.parseDouble(zAxisSafeHeightStr);
                        if (zAxisSafeHeightDouble != zAxisSafeHeight) {
                            error = true;
                            messageError = messageError + "Z Axis Safe Height: " + zAxisSafeHeight + " / " + zAxisSafeHeightDouble + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Z Axis Safe Height Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String activePlasmaStr = label.substring(dataStart, dataEnd);

                    int activePlasmaInt = 0;
                    try {
                        activePlasmaInt = Integer.parseInt(activePlasmaStr);
                        if (activePlasmaInt != activePlasma) {
                            error = true;
                            messageError = messageError + "Active Plasma: " + activePlasma + " / " + activePlasmaInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Activate Plasma Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String waitForArcOkStr = label.substring(dataStart, dataEnd);

                    int waitForArcOkInt = -1;
                    try {
                        waitForArcOkInt = Integer.parseInt(waitForArcOkStr);
                        if (waitForArcOkInt != waitForArcOk) {
                            error = true;
                            messageError = messageError + "Wait For ArcOK: " + waitForArcOk + " / " + waitForArcOkInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Wait For ArcOK Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String pauseIfArcOkLostStr = label.substring(dataStart, dataEnd);

                    int pauseIfArcOkLostInt = -1;
                    try {
                        pauseIfArcOkLostInt = Integer.parseInt(pauseIfArcOkLostStr);
                        if (pauseIfArcOkLostInt != pauseIfArcOkLost) {
                            error = true;
                            messageError = messageError + "Pause If ArcOK Lost: " + pauseIfArcOkLost + " / " + pauseIfArcOkLostInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Pause If ArcOK Lost Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String thcOnStr = label.substring(dataStart, dataEnd);

                    int thcOnInt = 0;
                    try {
                        thcOnInt = Integer.parseInt(thcOnStr);
                        if (thcOnInt != thcOn) {
                            error = true;
                            messageError = messageError + "THC ON: " + thcOn + " / " + thcOnInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD THC ON Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String sampleTimeStr = label.substring(dataStart, dataEnd);

                    int sampleTimeInt = 0;
                    try {
                        sampleTimeInt = Integer.parseInt(sampleTimeStr);
                        if (sampleTimeInt != sampleVoltage) {
                            error = true;
                            messageError = messageError + "Sample Voltage: " + sampleVoltage + " / " + sampleTimeInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Sample Voltage Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String preDelayStr = label.substring(dataStart, dataEnd);

                    // The engraver and mister delays and the engraver feed are parsed as longs and
                    // compared with the long fields at the top of the class.
                    long preDelayInt = 0;
                    try {
                        preDelayInt = Long.parseLong(preDelayStr);
                        if (preDelayInt != engraverPreDelay) {
                            error = true;
                            messageError = messageError + "Engraver Pre Delay: " + engraverPreDelay + " / " + preDelayInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Engraver Pre Delay Read");
                    }

                    // Data Read, see next position
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String postDelayStr = label.substring(dataStart, dataEnd);

                    long postDelayInt = 0;
                    try {
                        postDelayInt = Long.parseLong(postDelayStr);
                        if (postDelayInt != engraverPostDelay) {
                            error = true;
                            messageError = messageError + "Engraver Post Delay: " + engraverPostDelay + " / " + postDelayInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Engraver Post Delay Read");
                    }

                    // Engraver feedrate
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String feedrateStr2 = label.substring(dataStart, dataEnd);

                    long feedrateInt = 0;
                    try {
                        feedrateInt = Long.parseLong(feedrateStr2);
                        if (feedrateInt != engraverFeedrate) {
                            error = true;
                            messageError = messageError + "Engraver Feedrate: " + engraverFeedrate + " / " + feedrateInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Engraver Feedrate Delay");
                    }

                    // PIPE CUTTER
                    dataStart = dataEnd + 1;
                    // The pipe cutter and mister flags that follow are parsed as ints and compared
                    // the same way.
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String pipeCutterStr = label.substring(dataStart, dataEnd);

                    int pipeCutterInt = 0;
                    try {
                        pipeCutterInt = Integer.parseInt(pipeCutterStr);
                        if (pipeCutterInt != pipeCutterOn) {
                            error = true;
                            messageError = messageError + "Pipe Cutter ON: " + pipeCutterOn + " / " + pipeCutterInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Pipe Cutter ON Read");
                    }

                    // MISTER ON
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String misterOnStr = label.substring(dataStart, dataEnd);

                    int misterOnInt = 0;
                    try {
                        misterOnInt = Integer.parseInt(misterOnStr);
                        if (misterOnInt != misterOn) {
                            error = true;
                            messageError = messageError + "Mister ON: " + misterOn + " / " + misterOnInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Mister ON Read");
                    }

                    // Mister Pre Delay
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String misterPreDelayStr = label.substring(dataStart, dataEnd);

                    long misterPreDelayInt = 0;
                    try {
                        misterPreDelayInt = Long.parseLong(misterPreDelayStr);
                        if (misterPreDelayInt != misterPreDelay) {
                            error = true;
                            messageError = messageError + "Mister Pre Delay: " + misterPreDelay + " / " + misterPreDelayInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Mister Pre Delay Read");
                    }

                    // Mister Post Delay
                    dataStart = dataEnd + 1;
                    dataEnd = label.indexOf("<", dataStart + 1);
                    if (dataEnd <= (dataStart)) {
                        return;
                    }
                    String misterPostDelayStr = label.substring(dataStart, dataEnd);

                    long misterPostDelayInt = 0;
                    try {
                        misterPostDelayInt = Long.parseLong(misterPostDelayStr);
                        if (misterPostDelayInt != misterPostDelay) {
                            error = true;
                            messageError = messageError + "Mister Post Delay: " + misterPostDelay + " / " + misterPostDelayInt + "\n";
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Mister Post Delay Read");
                    }

                    // Check for any errors
                    if (!error) {

                        NumberUtils.report(2, "DATA PASSED INSPECTION");
                        // Adding Cut Details to command
                        String detailsMessage = Utils.app.renderView.minBounds.getX() + "<";
                        // detailsMessage becomes minX<minY<maxX<maxY< from the render view bounds,
                        // each value followed by '<'.
                        detailsMessage = detailsMessage + Utils.app.renderView.minBounds.getY() + "<";
                        detailsMessage = detailsMessage + Utils.app.renderView.maxBounds.getX() + "<";
                        detailsMessage = detailsMessage + Utils.app.renderView.maxBounds.getY() + "<";

                        String startKerf = "<N<";

                        // The second field is -1 in programPaused and 0 in every other mode.
                        if (MainActivity.currentMode == MainActivity.programPaused) {
                            startKerf += "-1<";
                        } else {
                            startKerf += "0<";
                        }

                        // Playing from the start sends <N<, the -1 or 0 marker, a 0 and then the
                        // bounds, so outside a pause it begins <N<0<0< followed by the four
                        // bounds.
                        String startMessage = startKerf + detailsMessage;

                        // determine if we need to start at beginning or highlight
                        if (Utils.app.startAtHighlight) {
                            // Starting at the highlight is one-shot: the flag, the renderer's
                            // startAnywhere and the step-through button are reset before sending.
                            Utils.app.startAtHighlight = false;
                            Utils.app.renderView.renderer.startAnywhere = false;
                            // Update Mode Button Settings
                            Utils.app.mainActivity.mainBinding.stepThruButton.setBackgroundResource(R.drawable.step_thru_selector);

                            NumberUtils.report(2, " - Starting at Highlight");
                            // The highlight message has one field fewer than the start message,
                            // with the movement number minus 1 in place of the marker and the 0.
                            // Movement 12 sends <N<11< followed by the bounds.
                            String highlightMessage = "<N<" + (Utils.app.renderView.getMovementNumber() - 1L) + "<" + detailsMessage;
                            Utils.app.tableMessenger.queueMessage("<N", highlightMessage);
                        } else {
                            NumberUtils.report(2, " - Starting at Start");
                            Utils.app.tableMessenger.queueMessage("<N", startMessage + "0<" + detailsMessage);
                        }
                    } else {
                        // ERROR DATA ISSUE
                        NumberUtils.report(2, "ERROR WITH RETURNED DATA\n" + messageError);

                        NumberUtils.report(2, "ABORTING PLAY");
                        // On a mismatch, play is stopped locally: idle mode, playing false, panel
                        // 0, wake lock released and collections cleared. This is much like
                        // playEndHandler's cleanup, with the cut stats saved as well.
                        MainActivity.currentMode = MainActivity.programIdle;
                        Utils.app.renderView.playing = false;

                        Utils.app.mainActivity.runOnUiThread(() -> {
                            Utils.app.mainActivity.showPanelPage(0);
                        });

                        Utils.releaseWakeLock();
                        Utils.app.mainActivity.updateUiOnUiThread();

                        FileUtils.saveCutStats();

                        Utils.clearCollections();
                        lastHeight = 0;

                        String errorMessage = "";
                        errorMessage = errorMessage + "Table did not receive Cut Settings properly." + "\n\n";
                        errorMessage = errorMessage + "Try Pressing PLAY again." + "\n";
                        // The user is told to press play again; no retry is sent from here.
                        controller.showInfoNotification(R.drawable.alarmbutton, "Error Sending Settings!", errorMessage, "");
                    }
                }
        }
    };

    /**
     * Moves the program view to the reported line, read from index 3 to just before the last
     * character. It passes false as the second argument, whereas systemStatusHandler passes true.
     */
    public final Runnable lineNumberHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                // If length is just command no data, then ignore
                if (label.length() > (3)) {

                    try {
                        int lineNumber = Integer.parseInt(label.substring(3, label.length() - 1));
                        NumberUtils.report(2, "PROGRAM: LINE NUMBER: " + lineNumber);

                        Utils.app.mainActivity.setMovement(lineNumber, false);
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Program Line Number Read");
                    }

                }
        }
    };

    public final Runnable noOpHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            // Nothing to do for this message
        }
    };

    /**
     * Refreshes the UI and opens message dialog 26 about losing the material connection; play
     * state is not changed here.
     */
    public final Runnable materialLostHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            Utils.app.mainActivity.updateUiOnUiThread();

            // Send Error Notification to User
            controller.showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 26, "Lost Connection with Material", "Please check your Consumables and replace them if necessary.\n\nMake sure the Plasma Cutter is ON and the Ground Clamp is securely attached to the Table", null);
        }
    };

    /**
     * Opens dialog 25 offering the halved ignite and plunge heights; this handler stores nothing.
     */
    public final Runnable cutSuccessHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            controller.showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 25, "Successful Cut!", "Successful completion of cut after dividing values in half for: \n\n- IGNITE HEIGHT\n- PLUNGE HEIGHT\n\nWould you like to use the new values for the selected Metal and Thickness?", null);
        }
    };

    /**
     * Ends play: idle mode, playing false, panel 0 and the wake lock released. It then queues one
     * GOTO per set jog flag, requests a render if any flag was set, and finally clears the
     * collections.
     */
    public final Runnable playEndHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                // All messages sent, play is over
                MainActivity.currentMode = MainActivity.programIdle;
                Utils.app.renderView.playing = false;
                Utils.app.mainActivity.runOnUiThread(() -> {
                    Utils.app.mainActivity.showPanelPage(0);
                });
                Utils.releaseWakeLock();

                // checking to see if we need to return to any offset
                if (Utils.app.jogXPlus == true) {
                    // X and Y moves use defaultZoom and Z moves use defaultSpeed, with '*' in the
                    // other two slots. With jogXMinus set and defaultZoom 5, this queues
                    // <GOTO<-5<*<*<; several set flags queue several commands.
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<" + Utils.app.defaultZoom + "<*<*<");
                }
                if (Utils.app.jogXMinus == true) {
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<-" + Utils.app.defaultZoom + "<*<*<");
                }
                if (Utils.app.jogYPlus == true) {
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<" + Utils.app.defaultZoom + "<*<");
                }
                if (Utils.app.jogYMinus == true) {
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<-" + Utils.app.defaultZoom + "<*<");
                }
                if (Utils.app.jogZPlus == true) {
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<*<" + Utils.app.defaultSpeed + "<");
                }
                if (Utils.app.jogZMinus == true) {
                    Utils.app.tableMessenger.queueMessage("<GOTO", "<GOTO<*<*<-" + Utils.app.defaultSpeed + "<");
                }

                // Update Crosshair if nudged
                if (Utils.app.jogXPlus || Utils.app.jogXMinus || Utils.app.jogYPlus || Utils.app.jogYMinus || Utils.app.jogZPlus || Utils.app.jogZMinus)
                    Utils.app.renderView.requestRender();

                Utils.clearCollections();
        }
    };

    /**
     * Same text as lineSelectWarningHandler, but with status id 16 instead of 17.
     */
    public final Runnable lineSelectHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            controller.showStatusMessage(16, "Select the Line Number that looks the best");
        }
    };

    public final Runnable lineSelectWarningHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            controller.showStatusMessage(17, "Select the Line Number that looks the best");
        }
    };
    /**
     * Converts a THC sample read from index 6 into volts and stores it in thcSample; the whole
     * label is logged first.
     */
    public final Runnable thcSampleHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                NumberUtils.report(2, "TCTHC: " + label);

                // If length is just command no data, then ignore
                if (label.length() > (5)) {

                    try {
                        int lineNumber = Integer.parseInt(label.substring(6, label.length() - 1));
                        NumberUtils.report(2, "THC Sample Volts: " + lineNumber);

                        // Convert the 10-bit reading to volts
                        float voltsConverted = ((float) lineNumber / 1024) * 5;

                        NumberUtils.report(2, "THC Converted: " + voltsConverted);

                        // Example: 512 gives 512 / 1024 * 5 = 2.5 volts, and 1023 gives about
                        // 4.995.
                        Utils.app.thcSample.setSampleVoltage(voltsConverted);

                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Sample Cutting Voltage Read");
                    }

                }
        }
    };

    /**
     * Logs save, load or update for codes 0 to 2, read from index 3; nothing is stored.
     */
    public final Runnable settingsStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                if (label.length() > (3)) {

                    try {
                        int statusNumber = Integer.parseInt(label.substring(3, label.length() - 1));
                        switch (statusNumber) {
                            case 0 -> {
                                NumberUtils.report(2, "SETTIGNS: SAVE");
                            }
                            case 1 -> {
                                NumberUtils.report(2, "SETTINGS: LOAD");
                            }
                            case 2 -> {
                                NumberUtils.report(2, "SETTINGS: UPDATE");
                            }
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Settings Status Read");
                    }

                }
        }
    };

    /**
     * Logs the acceleration profile for codes 0, 1, 2 and 4, read from index 3 to the first '<' at
     * or after index 4. Code 3 and other codes log nothing.
     */
    public final Runnable accelStatusHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {

                if (label.length() > (3)) {

                    try {
                        int beginBrace = label.indexOf("<", 4);

                        int statusNumber = Integer.parseInt(label.substring(3, beginBrace));
                        switch (statusNumber) {
                            case 0 -> {
                                NumberUtils.report(2, "ACCEL: HOME");
                            }
                            case 1 -> {
                                NumberUtils.report(2, "ACCEL: TRAVEL");
                            }
                            case 2 -> {
                                NumberUtils.report(2, "ACCEL: CUT");
                            }
                            case 4 -> {
                                NumberUtils.report(2, "ACCEL: IDLE");
                            }
                        }
                    } catch (NumberFormatException e) {
                        NumberUtils.report(2, "BAD Accel Status Read");
                    }

                }
        }
    };

    /**
     * Stores the feed rate read from index 3 as a float, writes a debug log and refreshes the
     * location display. A bad number is dropped without any log.
     */
    public final Runnable feedRateHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
                if (label.length() > (3)) {

                    try {
                        float fRate = Float.parseFloat(label.substring(3, label.length() - 1));
                        feedRate = fRate;
                        Log.d("test25 ", "<F=" + fRate);
                        Utils.app.mainActivity.updateLocation();

                    } catch (NumberFormatException e) {
                    }
                }
        }
    };

    /**
     * Marks a restart and shows CalibrateZFragment under the tag restarting, with a restarting
     * flag in its arguments. connectedHandler removes that fragment by the same tag, and the flag
     * is cleared by whichever of tipActiveHandler, connectedHandler or homeCompleteHandler runs
     * first.
     */
    public final Runnable restartingHandler = new CommandProcessor.QueuedTask() {
        @Override
        public void run() {
            NumberUtils.report(2, "<RR< run: restarting");
            Utils.app.restarting = true;
            NumberUtils.report(2, "run: ************************* " + Utils.app.restarting);

            Bundle bundle = new Bundle();
            bundle.putBoolean("restarting", true);
            Utils.app.mainActivity.runOnUiThread(() -> {
                CalibrateZFragment calibrateZFragment = new CalibrateZFragment();
                Utils.app.mainActivity.showFragment(calibrateZFragment, "restarting", bundle);
            });
        }
    };
}
