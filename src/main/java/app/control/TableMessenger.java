/*
 * Keeps the app's shared state in Utils.app in step with a cutting table's controller.
 * readIncomingBytes cuts incoming bytes into carriage-return messages and hands each one through
 * processMessage to readData, which matches tags by substring, stores values, calls
 * MachineListeners and queues replies. A Handler pump (startMessagePopper, then checkPopperTick on
 * every tick) sends queued commands one per tick over BLE, USB or Bluetooth, and fills empty ticks
 * with polls or with resends of overdue requests. Connecting runs sendInitialHello and then a
 * chain of <SETx> stages, each requested by the previous reply. prepareUpload builds program
 * segments that the table pulls with <FN=n>, and update text is pulled with <FUN=n>.
 */
package app.control;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import app.calibration.CalibrateZFragment;
import app.core.holder.FileUtils;
import app.core.holder.Utils;
import app.cutting.Movement;

import bluetooth.BluetoothService;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import logging.Logger;

import app.setup.StepSetupFragment;

/**
 * Most fields belong to one instance, but the hello and pump flags (pingCounter, lastHelloMillis,
 * helloTimeoutMillis, popperRunning, awaitingHello, messageSent) are static, so every instance
 * shares them. checkCommsForErrors also reaches the messenger through Utils.app.tableMessenger
 * rather than through this, so the two are expected to be the same object.
 */
public class TableMessenger {
    /**
     * Counts idle poll ticks since the last <Q message. checkPopperTick sends <$> in place of a
     * position poll once the count passes 10, and any received message containing <Q sets it back
     * to 0.
     */
    public static int pingCounter;
    /**
     * Time in milliseconds of the last hello sent or resent. It is set by sendInitialHello and
     * again by checkCommsForErrors before a resend.
     */
    public static long lastHelloMillis;
    /**
     * helloTimedOut compares against this. A hello sent at t = 10000 times out only when the clock
     * reads 13001 or later, because the test is strictly greater than 13000.
     */
    public static long helloTimeoutMillis = 3000L;
    /**
     * Guards startMessagePopper against running a second pump loop. It is cleared by
     * stopMessagePopper, or by the pump itself when the link is neither connected nor in its
     * initial connection. The runnable reposts only while this is true, so clearing it ends the
     * loop.
     */
    public static boolean popperRunning;
    /**
     * Set by sendInitialHello and cleared by the <SETT< and <EX> replies. While it is true,
     * checkPopperTick sends no idle polls and checkCommsForErrors may resend the hello after a
     * timeout.
     */
    public static boolean awaitingHello;
    /**
     * Set false at each hello and set true after any write in checkPopperTick. The hello timeout
     * is only checked once something has actually gone out, so a hello still waiting in the queue
     * cannot time out.
     */
    public static boolean messageSent;

    // values last sent with <SPEC, compared against what the table echoes back
    int specFeedRate;
    /**
     * Like the other spec fields, this holds the exact value written into the last <SPEC command.
     * The echo handler in readData compares the table's reply against it field by field.
     */
    int specPauseBeforeCut;
    int specFindSurface;
    /**
     * Heights are rounded to cents before sending. The echo check uses exact double equality, so
     * an echoed height passes only when it parses to the same double as the value sent here.
     */
    double specIgniteHeight;
    double specPlungeHeight;
    double specCutHeight;
    int specPierceDelay;
    /**
     * sendSpecs sends -1.0 when the chosen travel height is -1 or lower. Any value above -1 is
     * sent rounded to cents.
     */
    double specHeightSafe;
    int specPlasmaFlag;
    int specArcOkFlag;
    int specPauseIfArcOkLost;
    int specThcFlag;
    /**
     * This is the plasma sample voltage scaled by 1024 / 5, so a 2.5 V sample is sent as 512. It
     * is 0 when there is no sample, during test cuts, and for every tool other than plasma.
     */
    int specSampleVolts;
    long specDelayPre;
    long specDelayPost;
    long specFeedEngraver;
    /**
     * In every tool branch this carries zToolOption itself, not a 0/1 flag, so the echo is
     * compared against the tool number.
     */
    int specPipeCutterFlag;
    int specMisterFlag;
    long specMisterPre;
    long specMisterPost;
    /**
     * Sum of every segment's length, including the 2-byte headers, recomputed by
     * buildFileSegments. The first segment is prefixed with this total plus 4.
     */
    private int totalSegmentBytes;
    /**
     * Set by sendInitialHello and switchToNewComms to 19 or 180 depending on the controller type,
     * and by switchToOldComms to 180. The same value limits the binary segment payload and the
     * length of each update-text slice.
     */
    public int segmentSize; // size of each file segment sent to the table
    /**
     * Value from the latest <F= reply. A reply that does not parse leaves the previous value in
     * place.
     */
    float lastFloatReply;
    /**
     * Segment number taken from the latest <FUN= or <FN= request.
     */
    int lastGoodSegment;
    /**
     * Raw bytes of the latest complete message, without its carriage return.
     */
    public byte[] lastReceivedBytes;
    /**
     * Collects the bytes of one incoming message. A message longer than 3000 bytes runs past the
     * array; readIncomingBytes catches that and drops the partial message.
     */
    byte[] receiveBuffer = new byte[3000];
    /**
     * Index of the last byte stored in receiveBuffer, with -1 meaning empty. It is incremented
     * before each store, so the first byte lands at 0.
     */
    int receiveIndex = -1;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built this object. Every pump tick and the session step of prepareUpload run there.
     */
    public final Handler popperHandler = new Handler();
    /**
     * Kept so that stopMessagePopper can remove pending posts of this same runnable.
     */
    public Runnable popperRunnable = null;
    /**
     * Milliseconds between pump ticks. It starts at 400 until a hello or a comms switch sets 150
     * (new style) or 200 (old style). The value is read at every repost, so a change takes effect
     * on the next tick.
     */
    public int popperDelay = 400;
    /**
     * Number of empty-queue ticks to wait for an expected reply before resending. The counter goes
     * 4, 3, 2, 1, 0 and the resend fires when it drops below 1, which is on the fifth empty tick,
     * about 750 ms at 150 ms per tick.
     */
    public int stateTimeoutLimit = 5;
    /**
     * Outgoing commands, sent oldest first at one per tick. queueMessage removes the oldest entry
     * whenever an add pushes the size past 10.
     */
    ArrayList<String> messageQueue = new ArrayList<>();
    private final String TAG = getClass().getSimpleName();
    /**
     * This also gates polling: checkPopperTick sends no idle polls while it is false.
     */
    boolean useNewDelimiter = false; // true = use the new \r delimiter
    String oldDelimiter = "\n";
    String newDelimiter = "\r";
    String activeDelimiter = "" + oldDelimiter;
    int linesSent = 0;
    int linesBeforePause = 50;
    int pauseMillis = 2000;
    /**
     * Counts hello resends. Attempts 0 and 1 use new-style comms and attempt 2 onward switches to
     * old style. checkCommsForErrors gives up and drops the connection once the count reaches 4,
     * and <SET0< resets it to 0.
     */
    public int helloAttempts = 0;
    private String lastSentMessage = ""; // most recent message sent
    private String expectedResponse = ""; // expected message that matches the return
    public String lastReceivedMessage = ""; // raw message received
    private boolean expectingResponse = false;
    private int responseCounter = 0;
    /**
     * Progress for a binary upload is reported on every fifth <FN= request: fileAckCounter counts
     * up to this value and is then reset to 0.
     */
    int fileAckInterval = 5;
    int fileAckCounter = 0;
    int heartbeatVoltage = 0;
    /**
     * Set when a restart begins, on <AR or on a matching <FUE=. processMessage clears it and
     * dismisses the wait dialog on the first message that arrives after Utils.app.restarting has
     * gone false.
     */
    boolean restartPending = false;
    int retryCounter = 0;

    // status of the table
    public int stateIdle = 0;
    /**
     * Pausing, stopping, file start and file update each wait for a specific reply.
     * checkPopperTick resends their request when stateTimeoutCounter runs out on ticks with an
     * empty queue.
     */
    public int statePausing = 1;
    public int stateStopping = 2;
    public int stateFileStart = 3;
    public int stateFileUpdate = 4;
    /**
     * Which request is awaiting a reply. It is set by requestPause, requestStop, requestUpdateEnd
     * and sendSpecs. It returns to idle on a passing <SPEC echo, on <FUE=, on pause statuses 8 to
     * 11, or on an accepted idle status.
     */
    public int currentState = 0;
    /**
     * Decremented only on pump ticks where the queue is empty and no file is being sent. Each
     * request method and handled reply resets it.
     */
    public int stateTimeoutCounter = 0;
    /**
     * How many unexpected idle reports it takes before idle is accepted while another request is
     * pending. handleSystemStatus ignores the reports before that.
     */
    public int stateMismatchAllowed = 2;
    public int stateMismatchCount = 0;
    public int stateLast = 4;
    byte[] spareBuffer = new byte[1024];
    int receiveTimeoutCounter = 0;
    /**
     * Binary program segments. Entry n is written when the table asks with <FN=n>, and a request
     * at or past the list size ends the send.
     */
    public ArrayList<byte[]> fileSegments = new ArrayList<>();
    /**
     * Segment sizes: the small one for controllers of the small-buffer type and the large one for
     * all others, chosen in sendInitialHello and switchToNewComms.
     */
    public int smallSegmentSize = 19;
    public int largeSegmentSize = 180;
    boolean heartbeatMalformed = false;
    public String pendingReply = "";
    private Utils utils;
    private Context context;
    public MachineListeners listeners;
    /**
     * Shares the same MachineListeners object as this class, so a listener set on it is visible to
     * both.
     */
    public CommandProcessor commandProcessor;

    /**
     * The context must be an Activity, because Utils.getInstance receives it cast to one. The same
     * MachineListeners instance is both kept here and handed to the CommandProcessor.
     */
    public TableMessenger(Context context) {
        utils = Utils.getInstance((Activity) context);
        this.context = context;
        MachineListeners machineListeners = listeners = new MachineListeners();
        commandProcessor = new CommandProcessor(machineListeners, context);
    }

    /**
     * Maps switch numbers 1 to 5 onto an alert id and a log label, e.g. (3, 0) gives "y0",
     * onAlert("y0", true) and "LIMIT SWITCH YR: ON". State 0 reports ON and state 1 reports OFF.
     * An unknown switch number logs an empty line and notifies no one; an unknown state logs the
     * bare label.
     */
    private void reportLimitSwitch(int switchNumber, int state) {
        String message = "";
        String switchId = null;
        switch (switchNumber) {
            case 1:
                switchId = "x1";
                message = "LIMIT SWITCH X: ";
                break;
            case 2:
                switchId = "y1";
                message = "LIMIT SWITCH YL: ";
                break;
            case 3:
                switchId = "y0";
                message = "LIMIT SWITCH YR: ";
                break;
            case 4:
                switchId = "z1";
                message = "LIMIT SWITCH Z: ";
                break;
            case 5:
                switchId = "z0";
                message = "LIMIT SWITCH SURFACE: ";
                break;
        }
        if (switchId != null) {
            if (state == 0) {
                message = message + "ON";
                MachineListeners.AlertListener listener = listeners.alertListener;
                if (listener != null) {
                    listener.onAlert(switchId, true);
                }
            } else if (state == 1) {
                message = message + "OFF";
                MachineListeners.AlertListener listener = listeners.alertListener;
                if (listener != null) {
                    listener.onAlert(switchId, false);
                }
            }
        }
        NumberUtils.report(2, message);
    }

    // Diff two FLOAT values to the hundredth
    private boolean difference(float a, float b) {
        // True when the two values differ by 0.01 or more. For example, 12.50 against 12.504
        // differs by 0.004 and counts as equal, while 12.50 against 12.52 counts as different.
        // Doubles from the snapshot are cast to float before the call.
        return !(Math.abs(a - b) < 0.01F);
    }

    /**
     * Dispatches one decoded message by substring tests, not prefix tests, so a single message can
     * enter several blocks. Overlapping tags are excluded by hand, as <EEC is from the <EE block
     * and <TRX> from the <TR block. Blocks run in source order, and a return in any block skips
     * every block after it. byteData is read only by the binary heartbeat block.
     */
    private void readData(byte[] byteData, String data) {
        String message;

        // First handshake reply. It switches sending to the carriage-return delimiter and marks
        // comms inactive, which keeps the pump from polling until <EX> arrives. It also resets the
        // hello attempt count.
        if (data.contains("<SET0<")) {
            Utils.app.commsActive = false;
            helloAttempts = 0;
            Global.alertManager.handshakeActive = true;
            NumberUtils.report(2, "[ <SET0< ] - Received");
            NumberUtils.report(2, " - using New Delimeter");
            useNewDelimiter = true;
            this.activeDelimiter = newDelimiter;

            // Fields start after the six-character tag, and each later read starts one past the
            // '<' that ended the previous field. Example: "<SET0<1<42<0<" gives status 1 (ending
            // at 7), session 42 (read from 8, ending at 10) and short settings false (read from
            // 11).
            ParsedInt systemStatus = readIntSetting("System STATUS", data, 6); //  <SET0<
            Utils.app.systemStatus = systemStatus.value;
            // The status is applied before any later stage is requested, so an idle or paused
            // table updates play state straight away.
            handleSystemStatus(systemStatus.value, 0);

            ParsedLong sessionID = readLongSetting("Session ID", data, systemStatus.nextIndex + 1);
            Utils.app.sessionId = sessionID.value;

            ParsedBool shortSettings = readBoolSetting("Short Settings", data, sessionID.nextIndex + 1);
            Utils.app.shortSettings = shortSettings.value;

            // Each <SETx< reply below queues the request for the stage after it, which is what
            // chains the handshake.
            message = "<SETI>";
            queueMessage(null, message);
        }

        if (data.contains("<SETI<")) {
            ParsedInt connectionCOUNTER = readIntSetting("Connection COUNTER", data, 6); //  <SETI<
            Utils.app.connectionCounter = connectionCOUNTER.value;

            ParsedFloat softwareVersion = readFloatSetting("Software Version", data, connectionCOUNTER.nextIndex + 1);
            Utils.app.brainVersion = softwareVersion.value;

            // Remove the Install Message if the brain has the minimum version
            if (Utils.app.brainVersion >= Utils.app.minimumBrainVersion) {
                Global.alertManager.alerts.get(33).clear();
            } else {
                Global.alertManager.alerts.get(33).activate();
            }

            ParsedInt machineID = readIntSetting("Machine ID", data, softwareVersion.nextIndex + 1);
            // A zero machine id from the table is replaced with abs(random) % 65000. The new value
            // is kept only in Utils.app here.
            if ((Utils.app.machineId = machineID.value) == 0) {
                Utils.app.machineId = Math.abs(new Random(System.nanoTime()).nextInt()) % 65000;
            }

            ParsedInt machineTYPE = readIntSetting("Machine TYPE", data, machineID.nextIndex + 1);
            // While a settings send is pending, each field is compared with
            // Utils.settingsSnapshot. The first mismatch shows the error and returns from
            // readData. Later fields and later blocks are then skipped, the stored value is not
            // updated, and sendSettingsPending stays set.
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.machineType != machineTYPE.value)) {
                showSettingsError("In Machine TYPE -> Sent: " + Utils.settingsSnapshot.machineType + "  Received: " + machineTYPE.value);
                return; // don't go any further
            }
            Utils.app.machineType = machineTYPE.value;
            // Only logs. Values outside the listed cases are still stored, just without a log
            // line.
            switch (machineTYPE.value) {
                case 0:
                    message = "    - TABLE";
                    NumberUtils.report(2, message);
                    break;
                case 1:
                    message = "    - PIPE";
                    NumberUtils.report(2, message);
                    break;
                default:
                    break;
            }

            ParsedInt machineSIZE = readIntSetting("Machine SIZE", data, machineTYPE.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.machineSize != machineSIZE.value)) {
                showSettingsError("In Machine SIZE -> Sent: " + Utils.settingsSnapshot.machineSize + "  Received: " + machineSIZE.value);
                return; // don't go any further
            }
            Utils.app.machineSize = machineSIZE.value;
            switch (machineSIZE.value) {
                case -1:
                    message = "    - CUSTOM";
                    NumberUtils.report(2, message);
                    break;
                case 0:
                    message = "    - 4 x 4";
                    NumberUtils.report(2, message);
                    break;
                case 1:
                    message = "    - 4 x 8";
                    NumberUtils.report(2, message);
                    break;
                case 2:
                    message = "    - 4 x 10";
                    NumberUtils.report(2, message);
                    break;
                case 3:
                    message = "    - 5 x 10";
                    NumberUtils.report(2, message);
                    break;
                case 4:
                    message = "    - 5 x 20";
                    NumberUtils.report(2, message);
                    break;
                case 5:
                    message = "    - PIPE CUTTER";
                    NumberUtils.report(2, message);
                    break;
                default:
                    break;
            }

            ParsedInt machineMODE = readIntSetting("Machine MODE", data, machineSIZE.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.machineMode != machineMODE.value)) {
                showSettingsError("In Machine MODE -> Sent: " + Utils.settingsSnapshot.machineMode + "  Received: " + machineMODE.value);
                return; // don't go any further
            }
            Utils.app.machineMode = machineMODE.value;
            switch (machineMODE.value) {
                case 0:
                    message = "    - TABLE";
                    NumberUtils.report(2, message);
                    break;
                case 1:
                    message = "    - PIPE";
                    NumberUtils.report(2, message);
                    break;
                case 2:
                    message = "    - TABLE PIPE";
                    NumberUtils.report(2, message);
                    break;
                default:
                    break;
            }

            ParsedInt controlBoxTYPE = readIntSetting("Control Box TYPE", data, machineMODE.nextIndex + 1);
            Utils.app.controlBoxType = controlBoxTYPE.value;

            ParsedInt accelerationMODE = readIntSetting("Acceleration MODE", data, controlBoxTYPE.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.accelerationMode != accelerationMODE.value)) {
                showSettingsError("In Acceleration MODE -> Sent: " + Utils.settingsSnapshot.accelerationMode + "  Received: " + accelerationMODE.value);
                return; // don't go any further
            }
            Utils.app.accelerationMode = accelerationMODE.value;

            // With a send pending, stage 1 of the settings goes out in place of the <SETX>
            // request. Otherwise the chain continues, and a crashed app or a running table may get
            // its last session restored.
            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(1);
            } else {
                if (!Utils.searchMachine()) {
                    Utils.saveTrackItem();
                }
                NumberUtils.report(2, "run: " + Utils.searchMachine());
                message = "<SETX>";
                queueMessage(null, message);

                // A restore needs a positive session id plus either the crash flag or a status
                // that isTableRunning counts as running. Once inside, the crash flag is cleared
                // whether or not a session file was found.
                if (Utils.app.sessionId > 0L) {
                    NumberUtils.report(2, "readData: sessionId is valid");
                    if (Utils.app.appCrashed || isTableRunning()) {

                        NumberUtils.report(2, "readData: appCrashed: " + Utils.app.appCrashed);
                        NumberUtils.report(2, "readData: table Running: " + isTableRunning());

                        // The restore runs asynchronously, and fileOnTable is set to true before
                        // it finishes.
                        if (FileUtils.findSessionFileUri() != null) {
                            NumberUtils.report(2, "readData: last session file is saved");
                            Utils.app.fileOnTable = true;
                            FileUtils.restoreSessionAsync(FileUtils.findSessionFileUri(), false);
                        } else {
                            NumberUtils.report(2, "readData: last session file is NOT saved");
                        }
                        Utils.app.appCrashed = false;
                    } else {
                        NumberUtils.report(2, "readData: sessionId is NOT valid");
                    }
                }
            }
        }

        if (data.contains("<SETX<")) {
            // Float settings are compared through difference, so an echo within 0.01 of the sent
            // value passes. Boolean, int and long settings must match exactly.
            ParsedFloat xStepsPerMm = readFloatSetting("X Steps Per MM", data, 6); //  <SETX<
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.xStepsPerMm, xStepsPerMm.value))) {
                showSettingsError("In X Steps Per MM -> Sent: " + Utils.settingsSnapshot.xStepsPerMm + "  Received: " + xStepsPerMm.value);
                return; // don't go any further
            }
            Utils.app.xStepsPerMm = xStepsPerMm.value;

            ParsedFloat xMmPerStep = readFloatSetting("X MM Per Step", data, xStepsPerMm.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.xMmPerStep, xMmPerStep.value))) {
                showSettingsError("In X MM Per Step -> Sent: " + Utils.settingsSnapshot.xMmPerStep + "  Received: " + xMmPerStep.value);
                return; // don't go any further
            }
            Utils.app.xMmPerStep = xMmPerStep.value;

            ParsedBool xPositiveRotation = readBoolSetting("X Positive Rotation", data, xMmPerStep.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.xPositiveRotation != xPositiveRotation.value)) {
                showSettingsError("In X Positive Rotation -> Sent: " + Utils.settingsSnapshot.xPositiveRotation + "  Received: " + xPositiveRotation.value);
                return; // don't go any further
            }
            Utils.app.xPositiveRotation = xPositiveRotation.value;

            ParsedLong xGantryLengthInSteps = readLongSetting("X Gantry Length in Steps", data, xPositiveRotation.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.xGantryLength != xGantryLengthInSteps.value)) {
                showSettingsError("In X Gantry Length in Steps -> Sent: " + Utils.settingsSnapshot.xGantryLength + "  Received: " + xGantryLengthInSteps.value);
                return; // don't go any further
            }
            Utils.app.xGantryLength = xGantryLengthInSteps.value;
            // The render world is resized as soon as the gantry length is stored, before the
            // remaining X fields are read. A mismatch return further down therefore leaves the new
            // length in place.
            Utils.app.renderView.renderer.updateWorldSize();

            ParsedBool xHomeTriggered = readBoolSetting("X Home Triggered", data, xGantryLengthInSteps.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.xHomeTriggered != xHomeTriggered.value)) {
                showSettingsError("In X Home Triggered -> Sent: " + Utils.settingsSnapshot.xHomeTriggered + "  Received: " + xHomeTriggered.value);
                return; // don't go any further
            }
            Utils.app.xHomeTriggered = xHomeTriggered.value;

            // The stage number passed to Utils.sendSettings goes up by one for each echoed group:
            // X gives 2, Y 3, Z 4, A 5, F 6 and P 7.
            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(2);
            } else {
                message = "<SETY>";
                queueMessage(null, message);
            }
        }

        // Y stage: seven fields in fixed order. It also resizes the render world once the Y length
        // is stored.
        if (data.contains("<SETY<")) {
            ParsedFloat yStepsPerMm = readFloatSetting("Y Steps Per MM", data, 6); //  <SETY<
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.yStepsPerMm, yStepsPerMm.value))) {
                showSettingsError("In Y Steps Per MM -> Sent: " + Utils.settingsSnapshot.yStepsPerMm + "  Received: " + yStepsPerMm.value);
                return; // don't go any further
            }
            Utils.app.yStepsPerMm = yStepsPerMm.value;

            ParsedFloat yMmPerStep = readFloatSetting("Y MM Per Step", data, yStepsPerMm.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.yMmPerStep, yMmPerStep.value))) {
                showSettingsError("In Y MM Per Step -> Sent: " + Utils.settingsSnapshot.yMmPerStep + "  Received: " + yMmPerStep.value);
                return; // don't go any further
            }
            Utils.app.yMmPerStep = yMmPerStep.value;

            ParsedBool yPositiveRotation = readBoolSetting("Y Positive Rotation", data, yMmPerStep.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.yPositiveRotation != yPositiveRotation.value)) {
                showSettingsError("In Y Positive Rotation -> Sent: " + Utils.settingsSnapshot.yPositiveRotation + "  Received: " + yPositiveRotation.value);
                return; // don't go any further
            }
            Utils.app.yPositiveRotation = yPositiveRotation.value;

            ParsedLong yGantryLengthInSteps = readLongSetting("Y Gantry Length in Steps", data, yPositiveRotation.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.yGantryLength != yGantryLengthInSteps.value)) {
                showSettingsError("In Y Gantry Length in Steps -> Sent: " + Utils.settingsSnapshot.yGantryLength + "  Received: " + yGantryLengthInSteps.value);
                return; // don't go any further
            }
            Utils.app.yGantryLength = yGantryLengthInSteps.value;
            Utils.app.renderView.renderer.updateWorldSize();

            ParsedBool yHomeTriggered = readBoolSetting("Y Home Triggered", data, yGantryLengthInSteps.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.yHomeTriggered != yHomeTriggered.value)) {
                showSettingsError("In Y Home Triggered -> Sent: " + Utils.settingsSnapshot.yHomeTriggered + "  Received: " + yHomeTriggered.value);
                return; // don't go any further
            }
            Utils.app.yHomeTriggered = yHomeTriggered.value;

            ParsedLong yRightOffset = readLongSetting("Y Right Offset", data, yHomeTriggered.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.yRightOffset != yRightOffset.value)) {
                showSettingsError("In Y Right Offset -> Sent: " + Utils.settingsSnapshot.yRightOffset + "  Received: " + yRightOffset.value);
                return; // don't go any further
            }
            Utils.app.yRightOffset = yRightOffset.value;

            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(3);
            } else {
                message = "<SETZ>";
                queueMessage(null, message);
            }
        }

        // Z stage: eleven fields in fixed order. A mismatch at any of them stops the rest,
        // including the request for the next stage.
        if (data.contains("<SETZ<")) {
            ParsedFloat zStepsPerMm = readFloatSetting("Z Steps Per MM", data, 6); //  <SETZ<
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.zStepsPerMm, zStepsPerMm.value))) {
                showSettingsError("In Z Steps Per MM -> Sent: " + Utils.settingsSnapshot.zStepsPerMm + "  Received: " + zStepsPerMm.value);
                return; // don't go any further
            }
            Utils.app.zStepsPerMm = zStepsPerMm.value;

            ParsedFloat zMmPerStep = readFloatSetting("Z MM Per Step", data, zStepsPerMm.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.zMmPerStep, zMmPerStep.value))) {
                showSettingsError("In Z MM Per Step -> Sent: " + Utils.settingsSnapshot.zMmPerStep + "  Received: " + zMmPerStep.value);
                return; // don't go any further
            }
            Utils.app.zMmPerStep = zMmPerStep.value;

            ParsedBool zPositiveRotation = readBoolSetting("Z Positive Rotation", data, zMmPerStep.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zPositiveRotation != zPositiveRotation.value)) {
                showSettingsError("In Z Positive Rotation -> Sent: " + Utils.settingsSnapshot.zPositiveRotation + "  Received: " + zPositiveRotation.value);
                return; // don't go any further
            }
            Utils.app.zPositiveRotation = zPositiveRotation.value;

            ParsedLong zGantryLengthInSteps = readLongSetting("Z Gantry Length in Steps", data, zPositiveRotation.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zGantryLength != zGantryLengthInSteps.value)) {
                showSettingsError("In Z Gantry Length in Steps -> Sent: " + Utils.settingsSnapshot.zGantryLength + "  Received: " + zGantryLengthInSteps.value);
                return; // don't go any further
            }
            Utils.app.zGantryLength = zGantryLengthInSteps.value;

            ParsedBool zHomeTriggered = readBoolSetting("Z Home Triggered", data, zGantryLengthInSteps.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zHomeTriggered != zHomeTriggered.value)) {
                showSettingsError("In Z Home Triggered -> Sent: " + Utils.settingsSnapshot.zHomeTriggered + "  Received: " + zHomeTriggered.value);
                return; // don't go any further
            }
            Utils.app.zHomeTriggered = zHomeTriggered.value;

            ParsedBool zSurfaceTriggered = readBoolSetting("Z Surface Triggered", data, zHomeTriggered.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zSurfaceTriggered != zSurfaceTriggered.value)) {
                showSettingsError("In Z Surface Triggered -> Sent: " + Utils.settingsSnapshot.zSurfaceTriggered + "  Received: " + zSurfaceTriggered.value);
                return; // don't go any further
            }
            Utils.app.zSurfaceTriggered = zSurfaceTriggered.value;

            ParsedBool zDiagnosticsActive = readBoolSetting("Z Diagnostics Active", data, zSurfaceTriggered.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zDiagnosticsActive != zDiagnosticsActive.value)) {
                showSettingsError("In Z Diagnostics Active -> Sent: " + Utils.settingsSnapshot.zDiagnosticsActive + "  Received: " + zDiagnosticsActive.value);
                return; // don't go any further
            }
            Utils.app.zDiagnosticsActive = zDiagnosticsActive.value;

            ParsedLong zConfirmDelayHome = readLongSetting("Z Confirm Delay HOME", data, zDiagnosticsActive.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zConfirmDelayHome != zConfirmDelayHome.value)) {
                showSettingsError("In Z Confirm Delay HOME -> Sent: " + Utils.settingsSnapshot.zConfirmDelayHome + "  Received: " + zConfirmDelayHome.value);
                return; // don't go any further
            }
            Utils.app.zConfirmDelayHome = zConfirmDelayHome.value;

            ParsedLong zConfirmDelaySurface = readLongSetting("Z Confirm Delay SURFACE", data, zConfirmDelayHome.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zConfirmDelaySurface != zConfirmDelaySurface.value)) {
                showSettingsError("In Z Confirm Delay SURFACE -> Sent: " + Utils.settingsSnapshot.zConfirmDelaySurface + "  Received: " + zConfirmDelaySurface.value);
                return; // don't go any further
            }
            Utils.app.zConfirmDelaySurface = zConfirmDelaySurface.value;

            ParsedInt zPlungeMode = readIntSetting("Z Plunge Mode", data, zConfirmDelaySurface.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zPlungeMode != zPlungeMode.value)) {
                showSettingsError("In Z Plunge Mode -> Sent: " + Utils.settingsSnapshot.zPlungeMode + "  Received: " + zPlungeMode.value);
                return; // don't go any further
            }
            Utils.app.zPlungeMode = zPlungeMode.value;

            ParsedInt zInterruptNormal = readIntSetting("Z Interrupt Normal", data, zPlungeMode.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zInterruptNormal != zInterruptNormal.value)) {
                showSettingsError("In Z Interrupt Normal -> Sent: " + Utils.settingsSnapshot.zInterruptNormal + "  Received: " + zInterruptNormal.value);
                return; // don't go any further
            }
            Utils.app.zInterruptNormal = zInterruptNormal.value;

            ParsedInt zInterruptTHC = readIntSetting("Z Interrupt THC", data, zInterruptNormal.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zInterruptThc != zInterruptTHC.value)) {
                showSettingsError("In Z Interrupt THC -> Sent: " + Utils.settingsSnapshot.zInterruptThc + "  Received: " + zInterruptTHC.value);
                return; // don't go any further
            }
            Utils.app.zInterruptThc = zInterruptTHC.value;

            ParsedBool zBypassBreakaway = readBoolSetting("Z Bypass Breakaway", data, zInterruptTHC.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.zBypassBreakaway != zBypassBreakaway.value)) {
                showSettingsError("In Z Bypass Breakaway -> Sent: " + Utils.settingsSnapshot.zBypassBreakaway + "  Received: " + zBypassBreakaway.value);
                return; // don't go any further
            }
            Utils.app.zBypassBreakaway = zBypassBreakaway.value;

            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(4);
            } else {
                message = "<SETA>";
                queueMessage(null, message);
            }
        }

        // The A stage carries the pipe axis settings. The drift ratio is compared without a cast
        // because the snapshot holds it directly.
        if (data.contains("<SETA<")) {
            ParsedFloat pipesStepsPerMm = readFloatSetting("Pipes Step Per MM", data, 6); //  <SETA<
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.pipeStepsPerMm, pipesStepsPerMm.value))) {
                showSettingsError("In Pipes Step Per MM -> Sent: " + Utils.settingsSnapshot.pipeStepsPerMm + "  Received: " + pipesStepsPerMm.value);
                return; // don't go any further
            }
            Utils.app.pipeStepsPerMm = pipesStepsPerMm.value;

            ParsedFloat pipeMmPerStep = readFloatSetting("Pipe MM Per Step", data, pipesStepsPerMm.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.pipeMmPerStep, pipeMmPerStep.value))) {
                showSettingsError("In Pipe MM Per Step -> Sent: " + Utils.settingsSnapshot.pipeMmPerStep + "  Received: " + pipeMmPerStep.value);
                return; // don't go any further
            }
            Utils.app.pipeMmPerStep = pipeMmPerStep.value;

            ParsedBool pipePositiveRotation = readBoolSetting("Pipe Positive Rotation", data, pipeMmPerStep.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.pipePositiveRotation != pipePositiveRotation.value)) {
                showSettingsError("In Pipe Positive Rotation -> Sent: " + Utils.settingsSnapshot.pipePositiveRotation + "  Received: " + pipePositiveRotation.value);
                return; // don't go any further
            }
            Utils.app.pipePositiveRotation = pipePositiveRotation.value;

            ParsedLong pipeGantryLengthInSteps = readLongSetting("Pipe Gantry Length in Steps", data, pipePositiveRotation.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.pipeGantryLength != pipeGantryLengthInSteps.value)) {
                showSettingsError("In Pipe Gantry Length in Steps -> Sent: " + Utils.settingsSnapshot.pipeGantryLength + "  Received: " + pipeGantryLengthInSteps.value);
                return; // don't go any further
            }
            Utils.app.pipeGantryLength = pipeGantryLengthInSteps.value;

            ParsedBool pipeHomeTriggered = readBoolSetting("Pipe Home Triggered", data, pipeGantryLengthInSteps.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.pipeHomeTriggered != pipeHomeTriggered.value)) {
                showSettingsError("In Pipe Home Triggered -> Sent: " + Utils.settingsSnapshot.pipeHomeTriggered + "  Received: " + pipeHomeTriggered.value);
                return; // don't go any further
            }
            Utils.app.pipeHomeTriggered = pipeHomeTriggered.value;

            ParsedFloat pipeDriftRatio = readFloatSetting("Pipe Drift Ratio", data, pipeHomeTriggered.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference(Utils.settingsSnapshot.pipeDriftRatio, pipeDriftRatio.value))) {
                showSettingsError("In Pipe Drift Ratio -> Sent: " + Utils.settingsSnapshot.pipeDriftRatio + "  Received: " + pipeDriftRatio.value);
                return; // don't go any further
            }
            Utils.app.pipeDriftRatio = pipeDriftRatio.value;

            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(5);
            } else {
                message = "<SETF>";
                queueMessage(null, message);
            }
        }

        // F stage: home, travel and cut speed limits, all compared as floats to the hundredth.
        if (data.contains("<SETF<")) {
            ParsedFloat homeSpeedMaximum = readFloatSetting("HOME Speed MAXIMUM", data, 6); //  <SETF<
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.homeSpeedMax, homeSpeedMaximum.value))) {
                showSettingsError("In HOME Speed MAXIMUM -> Sent: " + Utils.settingsSnapshot.homeSpeedMax + "  Received: " + homeSpeedMaximum.value);
                return; // don't go any further
            }
            Utils.app.homeSpeedMax = homeSpeedMaximum.value;

            ParsedFloat travelSpeedMaximum = readFloatSetting("TRAVEL Speed MAXIMUM", data, homeSpeedMaximum.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.travelSpeedMax, travelSpeedMaximum.value))) {
                showSettingsError("In TRAVEL Speed MAXIMUM -> Sent: " + Utils.settingsSnapshot.travelSpeedMax + "  Received: " + travelSpeedMaximum.value);
                return; // don't go any further
            }
            Utils.app.travelSpeedMax = travelSpeedMaximum.value;

            ParsedFloat travelSpeedMaximumStarting = readFloatSetting("TRAVEL Speed MAXIMUM STARTING", data, travelSpeedMaximum.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.travelSpeedMaxStarting, travelSpeedMaximumStarting.value))) {
                showSettingsError("In TRAVEL Speed MAXIMUM STARTING -> Sent: " + Utils.settingsSnapshot.travelSpeedMaxStarting + "  Received: " + travelSpeedMaximumStarting.value);
                return; // don't go any further
            }
            Utils.app.travelSpeedMaxStarting = travelSpeedMaximumStarting.value;

            ParsedFloat travelSpeedGFORCE = readFloatSetting("TRAVEL Speed GFORCE", data, travelSpeedMaximumStarting.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.travelSpeedGforce, travelSpeedGFORCE.value))) {
                showSettingsError("In TRAVEL Speed GFORCE -> Sent: " + Utils.settingsSnapshot.travelSpeedGforce + "  Received: " + travelSpeedGFORCE.value);
                return; // don't go any further
            }
            Utils.app.travelSpeedGforce = travelSpeedGFORCE.value;

            ParsedFloat cutSpeedMaximum = readFloatSetting("CUT Speed MAXIMUM", data, travelSpeedGFORCE.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.cutSpeedMax, cutSpeedMaximum.value))) {
                showSettingsError("In CUT Speed MAXIMUM -> Sent: " + Utils.settingsSnapshot.cutSpeedMax + "  Received: " + cutSpeedMaximum.value);
                return; // don't go any further
            }
            Utils.app.cutSpeedMax = cutSpeedMaximum.value;

            ParsedFloat cutSpeedMaximumStarting = readFloatSetting("CUT Speed MAXIMUM STARTING", data, cutSpeedMaximum.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.cutSpeedMaxStarting, cutSpeedMaximumStarting.value))) {
                showSettingsError("In CUT Speed MAXIMUM STARTING -> Sent: " + Utils.settingsSnapshot.cutSpeedMaxStarting + "  Received: " + cutSpeedMaximumStarting.value);
                return; // don't go any further
            }
            Utils.app.cutSpeedMaxStarting = cutSpeedMaximumStarting.value;

            ParsedFloat cutSpeedGFORCE = readFloatSetting("CUT Speed GFORCE", data, cutSpeedMaximumStarting.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (difference((float) Utils.settingsSnapshot.cutSpeedGforce, cutSpeedGFORCE.value))) {
                showSettingsError("In CUT Speed GFORCE -> Sent: " + Utils.settingsSnapshot.cutSpeedGforce + "  Received: " + cutSpeedGFORCE.value);
                return; // don't go any further
            }
            Utils.app.cutSpeedGforce = cutSpeedGFORCE.value;

            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(6);
            } else {
                message = "<SETP>";
                queueMessage(null, message);
            }
        }

        // "<SETP2<" has one more tag character, so its first field starts at 7 rather than 6. It
        // runs the same checks as "<SETP<" but never requests <SETT>.
        if ((data.contains("<SETP<")) || (data.contains("<SETP2<"))) {
            ParsedInt plasmaID = readIntSetting("Plasma ID", data, data.contains("<SETP2<") ? 7 : 6);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.plasmaId != plasmaID.value)) {
                showSettingsError("In Plasma ID -> Sent: " + Utils.settingsSnapshot.plasmaId + "  Received: " + plasmaID.value);
                return; // don't go any further
            }
            Utils.app.plasmaId = plasmaID.value;

            ParsedInt torchID = readIntSetting("Torch ID", data, plasmaID.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.torchId != torchID.value)) {
                showSettingsError("In Torch ID -> Sent: " + Utils.settingsSnapshot.torchId + "  Received: " + torchID.value);
                return; // don't go any further
            }
            Utils.app.torchId = torchID.value;

            ParsedLong tipAvailable = readLongSetting("Tips Available", data, torchID.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.tipsAvailable != tipAvailable.value)) {
                showSettingsError("Tip Count -> Sent: " + Utils.settingsSnapshot.tipsAvailable + "  Received: " + tipAvailable.value);
                return; // don't go any further
            }
            Utils.app.tipsAvailable = tipAvailable.value;

            ParsedLong arcOkVoltageCutoff = readLongSetting("Arc OK Voltage Cutoff", data, tipAvailable.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.arcOkVoltageCutoff != arcOkVoltageCutoff.value)) {
                showSettingsError("In Arc OK Voltage Cutoff -> Sent: " + Utils.settingsSnapshot.arcOkVoltageCutoff + "  Received: " + arcOkVoltageCutoff.value);
                return; // don't go any further
            }
            Utils.app.arcOkVoltageCutoff = arcOkVoltageCutoff.value;

            ParsedLong arcOkFailedCountLimit = readLongSetting("Arc OK Failed Count Limit", data, arcOkVoltageCutoff.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.arcOkFailedCountLimit != arcOkFailedCountLimit.value)) {
                showSettingsError("In Arc OK Failed Count Limit -> Sent: " + Utils.settingsSnapshot.arcOkFailedCountLimit + "  Received: " + arcOkFailedCountLimit.value);
                return; // don't go any further
            }
            Utils.app.arcOkFailedCountLimit = arcOkFailedCountLimit.value;

            ParsedLong reFireDelay = readLongSetting("Delay for Re-Fire", data, arcOkFailedCountLimit.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.refireDelay != reFireDelay.value)) {
                showSettingsError("In Delay for Re-Fire -> Sent: " + Utils.settingsSnapshot.refireDelay + "  Received: " + reFireDelay.value);
                return; // don't go any further
            }
            Utils.app.refireDelay = reFireDelay.value;

            ParsedLong cuttingVoltageCutoff = readLongSetting("Cutting Voltage Cutoff", data, reFireDelay.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.cuttingVoltageCutoff != cuttingVoltageCutoff.value)) {
                showSettingsError("In Cutting Voltage Cutoff -> Sent: " + Utils.settingsSnapshot.cuttingVoltageCutoff + "  Received: " + cuttingVoltageCutoff.value);
                return; // don't go any further
            }
            Utils.app.cuttingVoltageCutoff = cuttingVoltageCutoff.value;

            ParsedLong DCTimerLimit = readLongSetting("Duty Cycle TIMER LIMIT", data, cuttingVoltageCutoff.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.dutyCycleTimerLimit != DCTimerLimit.value)) {
                showSettingsError("In Duty Cycle TIMER LIMIT -> Sent: " + Utils.settingsSnapshot.dutyCycleTimerLimit + "  Received: " + DCTimerLimit.value);
                return; // don't go any further
            }
            Utils.app.dutyCycleTimerLimit = DCTimerLimit.value;

            ParsedLong DCTimerCoolOff = readLongSetting("Duty Cycle COOL OFF TIMER", data, DCTimerLimit.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.dutyCycleCoolOffTimer != DCTimerCoolOff.value)) {
                showSettingsError("In Duty Cycle COOL OFF TIMER -> Sent: " + Utils.settingsSnapshot.dutyCycleCoolOffTimer + "  Received: " + DCTimerCoolOff.value);
                return; // don't go any further
            }
            Utils.app.dutyCycleCoolOffTimer = DCTimerCoolOff.value;

            ParsedLong DCTimerUpdate = readLongSetting("Duty Cycle UPDATE TIMER", data, DCTimerCoolOff.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.dutyCycleUpdateTimer != DCTimerUpdate.value)) {
                showSettingsError("In Duty Cycle UPDATE TIMER -> Sent: " + Utils.settingsSnapshot.dutyCycleUpdateTimer + "  Received: " + DCTimerUpdate.value);
                return; // don't go any further
            }
            Utils.app.dutyCycleUpdateTimer = DCTimerUpdate.value;

            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                Utils.sendSettings(7);
            } else {
                // Only the plain P reply continues the chain, so a "<SETP2<" reply ends the
                // handshake requests at this stage.
                if (!data.contains("<SETP2<")) {
                    message = "<SETT>";
                    queueMessage(null, message);
                }
            }
        }

        // T stage: tool installation flags and engraver offsets. It is the last stage of a
        // settings send.
        if (data.contains("<SETT<")) {
            // The hello wait ends here even when a settings send is pending, so the pump may start
            // polling once comms are active.
            awaitingHello = false;

            ParsedBool engraverINSTALLED = readBoolSetting("Engraver IS INSTALLED", data, 6); //  <SETT<
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.engraverInstalled != engraverINSTALLED.value)) {
                showSettingsError("In Engraver IS INSTALLED -> Sent: " + Utils.settingsSnapshot.engraverInstalled + "  Received: " + engraverINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.engraverInstalled = engraverINSTALLED.value;

            ParsedLong engraverOffsetX = readLongSetting("Engraver OFFSET X", data, engraverINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.engraverOffsetX != engraverOffsetX.value)) {
                showSettingsError("In Engraver OFFSET X -> Sent: " + Utils.settingsSnapshot.engraverOffsetX + "  Received: " + engraverOffsetX.value);
                return; // don't go any further
            }
            Utils.app.engraverOffsetX = engraverOffsetX.value;

            ParsedLong engraverOffsetY = readLongSetting("Engraver OFFSET Y", data, engraverOffsetX.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.engraverOffsetY != engraverOffsetY.value)) {
                showSettingsError("In Engraver OFFSET Y -> Sent: " + Utils.settingsSnapshot.engraverOffsetY + "  Received: " + engraverOffsetY.value);
                return; // don't go any further
            }
            Utils.app.engraverOffsetY = engraverOffsetY.value;

            ParsedBool misterINSTALLED = readBoolSetting("Mister IS INSTALLED", data, engraverOffsetY.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.misterInstalled != misterINSTALLED.value)) {
                showSettingsError("In Mister IS INSTALLED -> Sent: " + Utils.settingsSnapshot.misterInstalled + "  Received: " + misterINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.misterInstalled = misterINSTALLED.value;

            ParsedBool pipeCutterINSTALLED = readBoolSetting("Pipe Cutter IS INSTALLED", data, misterINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.pipeCutterInstalled != pipeCutterINSTALLED.value)) {
                showSettingsError("In Pipe Cutter IS INSTALLED -> Sent: " + Utils.settingsSnapshot.pipeCutterInstalled + "  Received: " + pipeCutterINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.pipeCutterInstalled = pipeCutterINSTALLED.value;

            ParsedBool penINSTALLED = readBoolSetting("Pen IS INSTALLED", data, pipeCutterINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.penInstalled != penINSTALLED.value)) {
                showSettingsError("In Pen IS INSTALLED -> Sent: " + Utils.settingsSnapshot.penInstalled + "  Received: " + penINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.penInstalled = penINSTALLED.value;

            ParsedBool laserINSTALLED = readBoolSetting("Laser IS INSTALLED", data, penINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.laserInstalled != laserINSTALLED.value)) {
                showSettingsError("In Laser IS INSTALLED -> Sent: " + Utils.settingsSnapshot.laserInstalled + "  Received: " + laserINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.laserInstalled = laserINSTALLED.value;

            ParsedBool welderINSTALLED = readBoolSetting("Welder IS INSTALLED", data, laserINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.welderInstalled != welderINSTALLED.value)) {
                showSettingsError("In Welder IS INSTALLED -> Sent: " + Utils.settingsSnapshot.welderInstalled + "  Received: " + welderINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.welderInstalled = welderINSTALLED.value;

            ParsedBool pedalINSTALLED = readBoolSetting("Pedal IS INSTALLED", data, welderINSTALLED.nextIndex + 1);
            if ((Utils.app.sendSettingsPending) && (Utils.settingsSnapshot.pedalInstalled != pedalINSTALLED.value)) {
                showSettingsError("In Pedal IS INSTALLED -> Sent: " + Utils.settingsSnapshot.pedalInstalled + "  Received: " + pedalINSTALLED.value);
                return; // don't go any further
            }
            Utils.app.pedalInstalled = pedalINSTALLED.value;

            // Restore Machine State
            MachineListeners.StartListener g = listeners.startListener;
            // The start, pause and spindle listeners are called only after every tool flag above
            // has been stored.
            if (g != null) {
                g.onMachineStart();
            }

            MachineListeners.PauseListener pl = listeners.pauseListener;
            if (pl != null) {
                pl.onMachinePause();
            }

            MachineListeners.SpindleListener msl = listeners.spindleListener;
            if (msl != null) {
                msl.onSpindle(0);
            }

            // SETT is the last stage of a settings send. The progress closes, the UI is refreshed,
            // and sendSettingsPending is cleared last so that every stage up to here was compared.
            if (Utils.app.sendSettingsPending) {
                NumberUtils.report(2, "readData: sending settings");
                MachineListeners.ErrorListener eel = listeners.errorListener;
                if (eel != null) {
                    // During a settings send, the error listener receives 100 as its code, the
                    // same channel the update progress uses for its percentage.
                    eel.onError(100, "");
                }
                if (Utils.app.activeDialog != null) {
                    Utils.app.activeDialog.dismiss();
                }

                MachineListeners.MessageListener ml = listeners.messageListener;
                if (ml != null) {
                    ml.onMessage(0, "");
                }
                MachineListeners machineListeners = listeners;
                if (machineListeners.statusListener != null) {
                    // Only table type 0 with sizes 0 to 4, and type 1 with size 0, produce a
                    // verifying message. Any other combination notifies nothing.
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 0) {
                        machineListeners.notifyVerifying(context.getString(R.string.table_size_1));
                    }
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 1) {
                        listeners.notifyVerifying(context.getString(R.string.table_size_2));
                    }
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 2) {
                        listeners.notifyVerifying(context.getString(R.string.table_size_3));
                    }
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 3) {
                        listeners.notifyVerifying(context.getString(R.string.table_size_4));
                    }
                    if (Utils.app.machineType == 0 && Utils.app.machineSize == 4) {
                        listeners.notifyVerifying(context.getString(R.string.table_size_5));
                    }
                    if (Utils.app.machineType == 1 && Utils.app.machineSize == 0) {
                        listeners.notifyVerifying(context.getString(R.string.table_size_pipe_cutter));
                    }
                }

                // The mode switch is posted to the UI thread. An exception while posting is logged
                // and the rest of the stage still runs.
                try {
                    if (Utils.app.machineType == 1) { // Pipe Cutter Mode
                        NumberUtils.report(2, "Tablet: Pipe Cutter Mode");
                        Utils.app.mainActivity.runOnUiThread(TableMessenger::showPipeCutterMode);
                    } else {
                        Utils.app.mainActivity.runOnUiThread(TableMessenger::showTableMode);
                    }
                } catch (Exception caught) {
                    NumberUtils.report(2, "readData: Exception while updating UI" + caught.getMessage());
                }

                if (listeners.messageListener == null) {
                    queueMessage(null, "<RR>");
                }

                // Cleared last, after the UI updates, so every stage up to this point was compared
                // against the snapshot.
                Utils.app.sendSettingsPending = false;

                NumberUtils.report(2, "readData: not sending settings any more");
            } else {
                // Without a pending send, the chain moves on to the status stages.
                message = "<SETS>";
                queueMessage(null, message);
            }
        }

        // Status stage: program zero, current movement and tool on/off flags. They are stored
        // without any comparison and the chain moves on to <SETG>.
        if (data.contains("<SETS<")) {
            ParsedLong programZeroX = readLongSetting("Program Zero X", data, 6); //  <SETS<
            long currentX = programZeroX.value;

            ParsedLong programZeroY = readLongSetting("Program Zero Y", data, programZeroX.nextIndex + 1);
            long currentY = programZeroY.value;

            Utils.app.mainActivity.updateProgramStart(currentX, currentY);

            ParsedInt currentMovement = readIntSetting("Current Movement", data, programZeroY.nextIndex + 1);
            Utils.app.currentMovement = currentMovement.value;

            ParsedBool plasmaSTATUS = readBoolSetting("Plasma STATUS", data, currentMovement.nextIndex + 1);
            Utils.app.plasmaOn = plasmaSTATUS.value;

            ParsedBool arcOkSTATUS = readBoolSetting("Arc OK STATUS", data, plasmaSTATUS.nextIndex + 1);
            Utils.app.arcOkOn = arcOkSTATUS.value;

            ParsedBool engraverSTATUS = readBoolSetting("Engraver STATUS", data, arcOkSTATUS.nextIndex + 1);
            Utils.app.engraverOn = engraverSTATUS.value;

            ParsedBool misterSTATUS = readBoolSetting("Mister STATUS", data, engraverSTATUS.nextIndex + 1);
            Utils.app.misterOn = misterSTATUS.value;

            message = "<SETG>";
            queueMessage(null, message);
        }

        // Last status stage: motor and limit switch flags, gantry position, homing and
        // settings-loaded flags.
        if (data.contains("<SETG<")) {
            ParsedBool motorSTATUS = readBoolSetting("Motor STATUS", data, 6); //  <SETG<
            Utils.app.motorsOn = motorSTATUS.value;

            ParsedBool xLimitSwitchSTATUS = readBoolSetting("X Limit Switch STATUS", data, motorSTATUS.nextIndex + 1);
            Utils.app.xLimitSwitch = xLimitSwitchSTATUS.value;

            ParsedBool yLimitSwitchSTATUS = readBoolSetting("Y Limit Switch STATUS", data, xLimitSwitchSTATUS.nextIndex + 1);
            Utils.app.yLimitSwitch = yLimitSwitchSTATUS.value;

            ParsedBool aLimitSwitchSTATUS = readBoolSetting("A Limit Switch STATUS", data, yLimitSwitchSTATUS.nextIndex + 1);
            Utils.app.aLimitSwitch = aLimitSwitchSTATUS.value;

            ParsedBool zLimitSwitchSTATUS = readBoolSetting("Z Limit Switch STATUS", data, aLimitSwitchSTATUS.nextIndex + 1);
            Utils.app.zLimitSwitch = zLimitSwitchSTATUS.value;

            ParsedBool surfaceLimitSwitchSTATUS = readBoolSetting("Surface Limit Switch STATUS", data, zLimitSwitchSTATUS.nextIndex + 1);
            Utils.app.surfaceLimitSwitch = surfaceLimitSwitchSTATUS.value;

            ParsedLong gantryLocationX = readLongSetting("Gantry Location X", data, surfaceLimitSwitchSTATUS.nextIndex + 1);
            long startX = gantryLocationX.value;

            ParsedLong gantryLocationY = readLongSetting("Gantry Location Y", data, gantryLocationX.nextIndex + 1);
            long startY = gantryLocationY.value;

            Utils.app.mainActivity.updatePosition(startX, startY);

            ParsedBool firstHOMED = readBoolSetting("First HOMED", data, gantryLocationY.nextIndex + 1);
            Utils.app.firstHomed = firstHOMED.value;

            ParsedBool settingsLoaded = readBoolSetting("Settings Loaded", data, firstHOMED.nextIndex + 1);
            Utils.app.settingsLoaded = settingsLoaded.value;

            // statusLoaded is set only here, and <EX> clears it again outside a restart.
            Utils.app.statusLoaded = true;
            Utils.app.mainActivity.updateUiOnUiThread();

            MachineListeners.StopListener l = listeners.stopListener;
            if (l != null) {
                l.onConnectionStateChanged();
            }

            MachineListeners.MessageListener ml = listeners.messageListener;
            if (ml != null) {
                ml.onMessage(0, "");
            }

            // The tip request is the last request this chain queues; no further <SETx> stage
            // follows.
            message = "<TR?>";
            queueMessage(null, message);
        }

        // The tip number runs from index 3 to the first '>' after index 2, so "<TS4>" gives 4. A
        // failed parse only logs, and the restarting check below still runs.
        if (data.contains("<TS")) {
            try {
                int commandCloser = data.indexOf(">", 2);
                int activeTip = Integer.parseInt(data.substring(3, commandCloser));
                NumberUtils.report(2, "Tip Active: " + activeTip);
                Utils.app.activeTip = activeTip;
                Utils.app.mainActivity.runOnUiThread(TableMessenger::updateTipDisplay);

                MachineListeners.XListener x = listeners.activeTipListener;
                if (x != null) {
                    x.onActiveTip(activeTip);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Tip Active Read");
            }

            // The step-by-step setup is shown only when the tip report arrives during a restart.
            if (Utils.app.restarting) {
                Utils.app.restarting = false;
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showStepSetup);
            }
        }

        if (data.contains("<TRX>")) {
            message = "<EE?>";
            queueMessage(null, message);
        }

        // Clearing fileSending lets idle polls resume on later pump ticks.
        if (data.contains("<FQ>")) {
            Utils.app.fileSending = false;
        }

        // Fields are separated by '<' from index 3: tip, pierce count, pierce time and cut time.
        // For example, "<TR2<150<30<900<" updates consumable 2. A field that fails to parse reads
        // as 0; a tip index outside the consumables list throws and lands in the catch.
        if (data.contains("<TR") && !data.contains("<TRX>")) {
            NumberUtils.report(2, "TIP INFO");

            try {
                ParsedInt udfTip = readIntSetting("Tip Number", data, 3); //  <TR
                int currentTipIndex = udfTip.value;

                ParsedInt pierceCount = readIntSetting("Pierce Count", data, udfTip.nextIndex + 1);
                Utils.app.consumables.get(currentTipIndex).setStarts(pierceCount.value);

                ParsedInt pierceTime = readIntSetting("Pierce Time", data, pierceCount.nextIndex + 1);
                Utils.app.consumables.get(currentTipIndex).setExtraUse(pierceTime.value);

                ParsedInt cutTime = readIntSetting("Cut Time", data, pierceTime.nextIndex + 1);
                Utils.app.consumables.get(currentTipIndex).setUsage(cutTime.value);

                Utils.app.consumables.get(currentTipIndex).recalculate();

                MachineListeners.YListener y = listeners.tipInfoListener;
                if (y != null) {
                    y.onTipInfo(currentTipIndex);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Tip Update Read");
            }
        }

        // Format "<EE code<count<value<". For example, "<EE21<3<4.5<" activates alert 21 with
        // retryCount 3 and value 4.5. The code is read from index 3 up to the first '<' at or
        // after index 2.
        if (data.contains("<EE") && !data.contains("<EEC") && data.length() > 3) {
            try {
                int commandCloser = data.indexOf("<", 2);
                int errorCode = Integer.parseInt(data.substring(3, commandCloser));

                Global.alertManager.alerts.get(errorCode).activate();

                // For codes 2 and 21 to 25, errorsCleared becomes false here and becomes true
                // again only when <EEC clears a code from the same range.
                switch (errorCode) {
                    case 2:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        Utils.app.errorsCleared = false;
                        break;
                    default:
                        break;
                }

                // start a new read just past the error code and its '<'
                int firstDigit = commandCloser + 1;
                try {
                    commandCloser = data.indexOf("<", firstDigit);

                    int errorCount;
                    // A missing count or value leaves the alert's stored field unchanged; only the
                    // logged number falls back to 0.
                    if (commandCloser > 0) {
                        errorCount = Integer.parseInt(data.substring(firstDigit, commandCloser));
                        Global.alertManager.alerts.get(errorCode).retryCount = errorCount;
                    } else {
                        errorCount = 0;
                    }

                    firstDigit = commandCloser + 1;
                    int valueCloser = data.indexOf("<", firstDigit + 1);
                    double errorValue;
                    if (valueCloser > 0) {
                        errorValue = Double.parseDouble(data.substring(firstDigit, valueCloser));
                        Global.alertManager.alerts.get(errorCode).value = errorValue;
                    } else {
                        errorValue = 0.0;
                    }

                    NumberUtils.report(2, "Count: " + errorCount);
                    NumberUtils.report(2, "Value: " + errorValue);
                    NumberUtils.report(2, "Error Code: " + errorCode);

                } catch (Exception caught) {
                    NumberUtils.report(2, "BAD Error Read");
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Error Read");
            }
        }

        // The code runs from index 4 up to the first '<' after index 2, so "<EEC21<" clears alert
        // 21.
        if (data.contains("<EEC") && data.length() > 4) {
            try {
                int errorCode = Integer.parseInt(data.substring(4, data.indexOf("<", 2)));
                Global.alertManager.alerts.get(errorCode).clear();
                Log.e(TAG, "readData: Clearing ERROR: " + Global.alertManager.alerts.get(errorCode).title);

                switch (errorCode) {
                    case 2:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        Utils.app.errorsCleared = true;
                        break;
                    default:
                        break;
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Error Clear Read");
            }
        }

        // Handshake accepted. Comms become active, which lets the pump poll, and the connection
        // state becomes Connected.
        if (data.contains("<EX>")) {
            awaitingHello = false;

            Utils.app.commsActive = true;
            Utils.app.connectionState = Global.ConnectionState.Connected;

            // See if there is a machine Id
            if (Utils.app.machineId == 0) {
                Utils.app.machineId = Math.abs(new Random(System.nanoTime()).nextInt()) % 65000;
                Logger.error(TAG, "No Machine ID. New ID Created: " + Utils.app.machineId);
            }

            // Close Restart Fragment
            try {
                FragmentTransaction ft = Utils.app.mainActivity.getSupportFragmentManager().beginTransaction();
                Fragment prev = Utils.app.mainActivity.getSupportFragmentManager().findFragmentByTag("restarting");
                if (prev != null) {
                    NumberUtils.report(2, "readData: previous fragment with tag: " + "restarting" + "  found. Attempting to close it");
                    ft.remove(prev);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    ft.commitAllowingStateLoss();
                } else {
                    NumberUtils.report(2, "readData: previous fragment with tag: " + "restarting" + " not found");
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "readData: Exception occurred trying to close the Fragment after restarting");
            }

            // Outside a restart, the status is marked as not loaded and the alert manager hears of
            // the connection. During a restart, only the restarting flag is cleared. Only a dialog
            // whose type is 100 is dismissed.
            if (!Utils.app.restarting) {
                if ((Utils.app.activeDialog != null) && (Utils.app.activeDialog.getDialogType() == 100)) {
                    Utils.app.activeDialog.dismiss();
                }
                Utils.app.statusLoaded = false;
                Global.alertManager.onConnected();
            } else {
                Utils.app.restarting = false;
            }
        }

        // All three tags raise alert 33, the same alert the <SETI< version check sets or clears.
        // They also stop comms and show the current version against the minimum.
        if ((data.contains("<VM=")) || (data.contains("<MACH")) || (data.contains("<SV>"))) {
            Global.alertManager.alerts.get(33).activate();

            Utils.app.commsActive = false;
            message = "Current Version: " + Utils.app.brainVersion + "\n";
            message += "Minimum Supported: " + Utils.app.minimumBrainVersion;
            utils.showStatusMessage(21, message);
        }

        if (data.contains("<SDF>")) {
            // acknowledged, nothing to do
        }

        // Enters the restart wait. brainVersion is zeroed, which also makes checkCommsForErrors
        // skip its silence disconnect until a later <SETI< stores a version again.
        if (data.contains("<AR")) {
            Utils.app.restarting = true;
            Utils.app.commsActive = false;
            restartPending = true;
            Utils.app.brainVersion = 0.0F;

            utils.onAttachContext(context, 2);

            message = "Please wait while your Example Works Machine Restarts...\n\n( Less than 5 Minutes )";
            utils.showStatusMessage(110, message);
        }

        if (data.contains("<ZAC>")) {
            message = "Congratulations!\n\n" +
                    "Your Example Works Machine is ready to cut!";
            utils.showStatusMessage(14, message);
        }

        // The status runs from index 2 up to the last character, so "<O12>" gives 12. It is only
        // logged.
        if (data.contains("<O") && data.length() > 3) {
            try {
                int zedStatus = Integer.parseInt(data.substring(2, data.length() - 1));

                switch (zedStatus) {
                    case 0:
                        NumberUtils.report(2, "Z AXIS: IDLE");
                        break;
                    case 1:
                        NumberUtils.report(2, "Z AXIS: GOTO HEIGHT");
                        break;
                    case 2:
                        NumberUtils.report(2, "Z AXIS: HOME");
                        break;
                    case 3:
                        NumberUtils.report(2, "Z AXIS: SAFE TRAVEL HEIGHT");
                        break;
                    case 4:
                        NumberUtils.report(2, "Z AXIS: SURFACE");
                        break;
                    case 5:
                        NumberUtils.report(2, "Z AXIS: REMOVE PRESSURE");
                        break;
                    case 6:
                        NumberUtils.report(2, "Z AXIS: IGNITE");
                        break;
                    case 7:
                        NumberUtils.report(2, "Z AXIS: DELAY FOR RE-FIRE");
                        break;
                    case 8:
                        NumberUtils.report(2, "Z AXIS: DELAY MISTER PRE");
                        break;
                    case 9:
                        NumberUtils.report(2, "Z AXIS: DELAY FOR ARC OK");
                        break;
                    case 10:
                        NumberUtils.report(2, "Z AXIS: DELAY PIERCE");
                        break;
                    case 11:
                        NumberUtils.report(2, "Z AXIS: PLUNGE");
                        break;
                    case 12:
                        NumberUtils.report(2, "Z AXIS: CUT");
                        break;
                    case 13:
                        NumberUtils.report(2, "Z AXIS: CUT MOVE AWAY FROM PIERCE");
                        break;
                    case 14:
                        NumberUtils.report(2, "Z AXIS: CUT VOLTAGE AVERAGE");
                        break;
                    case 15:
                        NumberUtils.report(2, "Z AXIS: CUT AUTOMATIC");
                        break;
                    case 16:
                        NumberUtils.report(2, "Z AXIS: CUT LOCKED");
                        break;
                    case 17:
                        NumberUtils.report(2, "Z AXIS: DELAY MISTER POST");
                        break;
                    case 18:
                        NumberUtils.report(2, "Z AXIS: DELAY ENGRAVER PRE");
                        break;
                    case 19:
                        NumberUtils.report(2, "Z AXIS: DELAY ENGRAVER POST");
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Z Status Read");
            }
        }

        // Machine ID from Brain
        if (data.contains("<UIS") && data.length() > 4) {
            try {
                // The id runs from index 4 up to the first '>' after index 2, so "<UIS4321>"
                // replaces the stored machine id with 4321.
                int machineID = Integer.parseInt(data.substring(4, data.indexOf(">", 2)));
                Utils.app.machineId = machineID;
                NumberUtils.report(2, "Machine ID: " + machineID);
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Machine Id Read");
            }
        }

        // Cutting Voltage Cutoff
        if (data.contains("<CV") && data.length() > 3) {
            try {
                // "<CV95>" gives 95. Unlike the other override replies, this value is not stored
                // in Utils.app; it only reaches the listeners.
                int vVCutOffLimit = Integer.parseInt(data.substring(3, data.length() - 1));
                // Override kinds used in this method: 0 diagnostics, 1 arc OK cutoff, 2 arc OK
                // fail count, 3 Z confirm delay surface, 4 plunge mode, 5 acceleration, 6 cutting
                // voltage, 7 interrupt normal, 8 interrupt THC.
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(vVCutOffLimit, 6);
                }
                MachineListeners.MotionListener ml = listeners.motionListener;
                if (ml != null) {
                    ml.onMotionMode(vVCutOffLimit);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Cutting Voltage Cutoff Read");
            }
        }

        // Arc OK Cutoff
        if (data.contains("<AOL") && data.length() > 4) {
            try {
                // Each override reply that stores a value does so before notifying, so the
                // listener can read the new value from Utils.app.
                int aOLCutOffLimit = Integer.parseInt(data.substring(4, data.length() - 1));
                Utils.app.arcOkVoltageCutoff = aOLCutOffLimit;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(aOLCutOffLimit, 1);
                }
                MachineListeners.MotionListener ml = listeners.motionListener;
                if (ml != null) {
                    ml.onMotionZ(aOLCutOffLimit);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Arc OK Cutoff Read");
            }
        }

        // Arc OK Fail Counter
        if (data.contains("<AOT") && data.length() > 4) {
            try {
                // "<AOT12>" gives 12, stored as the arc OK failed count limit.
                int aOTCounterLimit = Integer.parseInt(data.substring(4, data.length() - 1));
                Utils.app.arcOkFailedCountLimit = aOTCounterLimit;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(aOTCounterLimit, 2);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Arc OK Fail Counter Read");
            }
        }

        // Z AXIS Movement
        if (data.contains("<AZT") && data.length() > 4) {
            try {
                int aTZMovementDistance = Integer.parseInt(data.substring(4, data.length() - 1));
                // <AZT stores its number into zConfirmDelaySurface, the same field the Z handshake
                // stage fills.
                Utils.app.zConfirmDelaySurface = aTZMovementDistance;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(aTZMovementDistance, 3);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Arc OK Movement Read");
            }
        }

        // Z AXIS Interrupt Normal
        if (data.contains("<ZIN") && data.length() > 4) {
            try {
                int zINMovementDistance = Integer.parseInt(data.substring(4, data.length() - 1));
                // "<ZIN40>" gives 40. <ZIT below has the same layout but uses kind 8.
                Utils.app.zInterruptNormal = zINMovementDistance;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(zINMovementDistance, 7);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Z Interrupt Normal Read");
            }
        }

        // Z AXIS Interrupt THC
        if (data.contains("<ZIT") && data.length() > 4) {
            try {
                int zITMovementDistance = Integer.parseInt(data.substring(4, data.length() - 1));
                Utils.app.zInterruptThc = zITMovementDistance;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(zITMovementDistance, 8);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Z Interrupt THC Read");
            }
        }

        // Z AXIS Diagnostics ON
        if (data.contains("<ZDO>")) {
            try {
                // The diagnostics and plunge tags carry no number; the override value is 1 for ON
                // and 0 for OFF.
                Utils.app.zDiagnosticsActive = true;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(1, 0);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Z Diagnostics Read");
            }
        }

        // Z AXIS Diagnostics OFF
        if (data.contains("<ZDF>")) {
            try {
                Utils.app.zDiagnosticsActive = false;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(0, 0);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Z Diagnostics Read");
            }
        }

        // Z AXIS Slow Plunge ON
        if (data.contains("<ZPO>")) {
            try {
                Utils.app.zPlungeMode = 1;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(1, 4);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Slow Plunge Read");
            }
        }

        // Z AXIS Slow Plunge OFF
        if (data.contains("<ZPF>")) {
            try {
                Utils.app.zPlungeMode = 0;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(0, 4);
                }
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Slow Plunge Read");
            }
        }

        // Z AXIS Steps (only validated)
        if (data.contains("<ZS") && data.length() > 3) {
            try {
                // Checked only to be a number; the value is not kept.
                Integer.parseInt(data.substring(3, data.length() - 1));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Z Steps Read");
            }
        }

        // Acceleration
        if (data.contains("<ACC") && data.length() > 4) {
            try {
                NumberUtils.report(2, "run: " + data.substring(4, data.length() - 1));
                // "<ACC2>" gives 2, stored as the acceleration mode.
                int zACCReturnValue = Integer.parseInt(data.substring(4, data.length() - 1));
                Utils.app.accelerationMode = zACCReturnValue;
                MachineListeners.OverrideListener l = listeners.overrideListener;
                if (l != null) {
                    l.onOverride(zACCReturnValue, 5);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Acceleration Z Read");
            }
        }

        // TABLE MODE Select
        if (data.contains("<TM=") && data.length() > 3) {
            try {
                // The number starts after the four-character "<TM=". Modes 0 and 1 switch the tool
                // fragment; any other mode is stored without a switch.
                int tMReturnValue = Integer.parseInt(data.substring(4, data.length() - 1));
                Utils.app.machineMode = tMReturnValue;
                if (tMReturnValue == 0) {
                    Utils.app.mainActivity.toolFragment.switchToTableMode();
                    NumberUtils.report(2, "TABLE MODE: TABLE");
                }
                if (tMReturnValue == 1) {
                    Utils.app.mainActivity.toolFragment.switchToPipeMode();
                    NumberUtils.report(2, "TABLE MODE: PIPE CUTTER");
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Table Mode Read");
            }
        }

        // Live view position
        if (data.contains("<!") && data.length() > 3) {
            try {
                // Layout "<!<x<y<": for example, "<!<120<340<" gives x 120 and y 340. The x field
                // starts at index 3, after the '<' at index 2.
                int commandCloser = data.indexOf("<", 3);
                int currentX = Integer.parseInt(data.substring(3, commandCloser));

                int openBracketOfY = commandCloser + 1;
                int currentY = Integer.parseInt(data.substring(openBracketOfY, data.indexOf("<", openBracketOfY)));

                MachineListeners.MotionListener ml = listeners.motionListener;
                if (ml != null) {
                    ml.onMotionX(currentX);
                    listeners.motionListener.onMotionY(currentY);
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Live View Read");
            }
        }

        // Binary heartbeat: "<@" followed by 20 little-endian bytes
        if (data.contains("<@")) {
            // 22 is the two tag characters plus the 20 payload bytes once the carriage return has
            // been stripped. Any other length only sets heartbeatMalformed and skips every
            // position update.
            if (data.length() == 22) {
                try {
                    // The 20 bytes are read from offset 2 as int X, int Y, then six shorts: state,
                    // A, B, C, D and E (4 + 4 + 6 × 2 = 20 bytes).
                    ByteBuffer bBuffer = ByteBuffer.wrap(byteData, 2, 20);
                    bBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    int xLoc = bBuffer.getInt();
                    int yLoc = bBuffer.getInt();

                    Utils.app.heartbeatState = bBuffer.getShort();

                    // readings above 6000 are treated as invalid
                    short voltageA = bBuffer.getShort();
                    // -100 marks a rejected reading. It is negative, so for channel A it also sets
                    // the last argument of onFeed.
                    if (voltageA > 6000) {
                        voltageA = -100;
                    }
                    short voltageB = bBuffer.getShort();
                    if (voltageB > 6000) {
                        voltageB = -100;
                    }
                    short voltageC = bBuffer.getShort();
                    if (voltageC > 6000) {
                        voltageC = -100;
                    }
                    // pendingState takes channel C here and, while a running program is being
                    // recorded, is overwritten with channel E below.
                    Utils.app.mainActivity.pendingState = voltageC;

                    short voltageD = bBuffer.getShort();
                    if (voltageD > 6000) {
                        voltageD = -100;
                    }
                    short voltageE = bBuffer.getShort();
                    if (voltageE > 6000) {
                        voltageE = -100;
                    }

                    Utils.app.mainActivity.updatePosition(xLoc, yLoc);

                    // Graph and history lists grow only while a program runs with recording on. Z
                    // is stored as 0 for every sample.
                    if (MainActivity.currentMode == MainActivity.programRunning) {
                        if (Utils.app.recording) {
                            Utils.app.graphX.add(Double.valueOf(Utils.app.mainActivity.positionX));
                            Utils.app.historyX.add(Double.valueOf(Utils.app.mainActivity.positionX));
                            Utils.app.graphY.add(Double.valueOf(Utils.app.mainActivity.positionY));
                            Utils.app.historyY.add(Double.valueOf(Utils.app.mainActivity.positionY));
                            Utils.app.graphZ.add(0);
                            Utils.app.historyZ.add(0);
                            Utils.app.graphVoltageA.add(Integer.valueOf(voltageA));
                            Utils.app.historyVoltageA.add(Integer.valueOf(voltageA));
                            Utils.app.graphVoltageB.add(Integer.valueOf(voltageB));
                            Utils.app.historyVoltageB.add(Integer.valueOf(voltageB));
                            Utils.app.graphVoltageC.add(Integer.valueOf(voltageC));
                            Utils.app.historyVoltageC.add(Integer.valueOf(voltageC));
                            Utils.app.graphVoltageD.add(Integer.valueOf(voltageD));
                            Utils.app.historyVoltageD.add(Integer.valueOf(voltageD));
                            Utils.app.graphVoltageE.add(Integer.valueOf(voltageE));
                            Utils.app.historyVoltageE.add(Integer.valueOf(voltageE));
                            Utils.app.mainActivity.pendingState = voltageE;
                            heartbeatVoltage = voltageC;
                        }
                    }

                    MachineListeners.FeedListener ef = listeners.feedListener;
                    if (ef != null) {
                        // Readings are scaled by / 1024 * 5, so a reading of 512 becomes 512 /
                        // 1024 * 5 = 2.5 before rounding to cents.
                        ef.onFeed(Math.abs(NumberUtils.roundToCents(voltageA / 1024.0 * 5.0)), NumberUtils.roundToCents(voltageC / 1024.0 * 5.0), voltageA < 0);
                    }
                } catch (BufferUnderflowException ex) {
                    NumberUtils.report(2, "Heartbeat DNA Corrupt: " + ex.getLocalizedMessage());
                } catch (IndexOutOfBoundsException ex2) {
                    NumberUtils.report(2, "Heartbeat DNA Out of Bounds:");
                } catch (Exception caught) {
                    NumberUtils.report(2, "Heartbeat Exception: !!!!!!!!!!!!!!!!!!!!");
                }
                // updateLocation runs after every heartbeat of the right length, even when parsing
                // it threw.
                Utils.app.mainActivity.updateLocation();
            } else {
                heartbeatMalformed = true;
            }
        }

        // Only a message that starts with "<&" counts here. The text after those two characters is
        // shown when the whole message is longer than three characters, so "<&ab" shows "ab".
        if (data.indexOf("<&") == 0) {     // Simple Message From The Brain
            String brainMessage = data.substring(2);
            if (data.length() > 3) {
                Utils.app.mainActivity.runOnUiThread(() -> showBrainMessage(brainMessage));
            }
        }

        if (data.contains("<Q")) {
            pingCounter = 0;
            if (data.length() > 3) {
                try {
                    int nextDigit = data.indexOf(">", 2);
                    int systemStatus = Integer.parseInt(data.substring(2, nextDigit));

                    int statusValue;
                    // Pedal pause 11 does not carry the line and value fields, so it is handled
                    // with value 0.
                    if (systemStatus != 8 && systemStatus != 9 && systemStatus != 10) {
                        statusValue = 0;
                    } else {
                        int firstDigit = nextDigit + 1;
                        nextDigit = data.indexOf(">", firstDigit);
                        int currentLine = Integer.parseInt(data.substring(firstDigit, nextDigit));
                        int secondDigit = nextDigit + 1;
                        statusValue = Integer.parseInt(data.substring(secondDigit, data.indexOf(">", secondDigit)));

                        Utils.app.mainActivity.setMovement(currentLine, true);
                        Utils.app.renderView.requestRender();
                    }

                    Utils.app.systemStatus = systemStatus;
                    handleSystemStatus(systemStatus, statusValue);

                } catch (NumberFormatException ex) {
                    NumberUtils.report(2, "BAD System Status Read");
                } catch (StringIndexOutOfBoundsException e) {
                    NumberUtils.report(2, "String out of bound Exception");
                }
            }
        }

        // Current Calibration Step
        if (data.contains("<CC") && data.length() > 3) {
            // Layout "<CC tool<step<value<": "<CC2<5<0.75<" gives tool 2, step 5 and value 0.75. A
            // field that fails to parse becomes 0, while a missing '<' returns from readData with
            // no progress call.
            int currentSearchValue = 3; //  <CC
            int nextSearchValue = data.indexOf("<", currentSearchValue + 1);
            if (nextSearchValue <= currentSearchValue) {
                return;
            }
            String field = data.substring(currentSearchValue, nextSearchValue);

            int toolValue;
            try {
                toolValue = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Calibration Tool Read in: " + field);
                toolValue = 0;
            }

            // now read the step
            currentSearchValue = nextSearchValue + 1;
            nextSearchValue = data.indexOf("<", currentSearchValue + 1);
            if (nextSearchValue <= currentSearchValue) {
                return;
            }
            field = data.substring(currentSearchValue, nextSearchValue);

            int stepValue;
            try {
                stepValue = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BDA Calibration Step Read");
                stepValue = 0;
            }

            // now read the value
            currentSearchValue = nextSearchValue + 1;
            nextSearchValue = data.indexOf("<", currentSearchValue + 1);
            if (nextSearchValue <= currentSearchValue) {
                return;
            }
            field = data.substring(currentSearchValue, nextSearchValue);

            double calibrationValue;
            try {
                calibrationValue = Double.parseDouble(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Calibration Value Read");
                calibrationValue = 0.0;
            }

            MachineListeners.ProgressListener c = listeners.progressListener;
            if (c != null) {
                c.onProgress(toolValue, stepValue, calibrationValue);
            }
        }

        // Program session: answer with the program bounds
        if (data.contains("<W") && data.length() > 3) {
            try {
                // The reply is "<FN<minX<minY<maxX<maxY" with a program loaded, or "<FN<0<0<0<0"
                // without one. The session number is parsed only for the log, but a failed parse
                // skips the reply.
                NumberUtils.report(2, "SESSION: " + Integer.parseInt(data.substring(2, data.length() - 1)));
                StringBuilder builder = new StringBuilder();
                builder.append("<FN");
                String bounds;
                if (Utils.app.programLoaded) {
                    builder.append("<" + Utils.app.renderView.minBounds.getX());
                    builder.append("<" + Utils.app.renderView.minBounds.getY());
                    builder.append("<" + Utils.app.renderView.maxBounds.getX());
                    bounds = "<" + Utils.app.renderView.maxBounds.getY();
                } else {
                    bounds = "<0<0<0<0";
                }
                // Queued under "<FN>", so the alert manager can block it while an error is active.
                queueMessage("<FN>", builder.append(bounds).toString());
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Program Session Read");
            }
        }

        // Program status is only logged.
        if (data.contains("<M") && data.length() > 3) {
            try {
                int currentProgramStatus = Integer.parseInt(data.substring(2, data.length() - 1));

                switch (currentProgramStatus) {
                    case 0:
                        NumberUtils.report(2, "PROGRAM: NOT RUNNING");
                        break;
                    case 1:
                        NumberUtils.report(2, "PROGRAM: RUNNING");
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Program Status Read");
            }
        }

        // Blocker codes are only logged.
        if (data.contains("<K") && data.length() > 3) {
            try {
                int currentProgramStatus = Integer.parseInt(data.substring(2, data.length() - 1));

                switch (currentProgramStatus) {
                    case 0: // No Blocker
                        NumberUtils.report(2, "PROGRAM BLOCKER: NONE");
                        break;
                    case 1: // Plasma - ON
                        NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - PLASMA ON");
                        break;
                    case 2: // Plasma - OFF
                        NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - PLASMA OFF");
                        break;
                    case 3: // Engraver - ON
                        NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - ENGRAVER ON");
                        break;
                    case 4: // Engraver - OFF
                        NumberUtils.report(2, "PROGRAM BLOCKER: ROUTINE - ENGRAVER - OFF");
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Program Status Read");
            }
        }

        // Switches
        if (data.contains("<SWST<")) {
            // Five states in order X, YL, YR, Z and surface, as in "<SWST<0<1<1<0<1<". A state
            // that fails to parse is logged and skipped. A missing '<' returns from readData
            // before the remaining switches are reported.
            int firstDigit = 6;
            int secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            String field = data.substring(firstDigit, secondDigit);

            try {
                reportLimitSwitch(1, Integer.parseInt(field));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            try {
                reportLimitSwitch(2, Integer.parseInt(field));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            try {
                reportLimitSwitch(3, Integer.parseInt(field));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            try {
                reportLimitSwitch(4, Integer.parseInt(field));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            try {
                reportLimitSwitch(5, Integer.parseInt(field));
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
            }
        }

        // Single limit switch
        if (data.contains("<L")) {
            // "<L3<0<" reports switch 3 as ON. A part that fails to parse becomes -1, which
            // reportLimitSwitch logs without notifying anyone.
            int firstDigit = 2;
            int secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            String field = data.substring(firstDigit, secondDigit);

            int switchNumber;
            try {
                switchNumber = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "LIMIT SWITCH STATUS: Bad Read at ID");
                switchNumber = -1;
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            int switchState;
            try {
                switchState = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Limit Switch Read");
                switchState = -1;
            }

            reportLimitSwitch(switchNumber, switchState);
        }

        // Available Tools
        if (data.contains("<AT")) {
            // "<AT1<0<" marks the engraver as installed. Tool ids 0 to 5, 8 and 9 are handled. Id
            // 0 sets plasmaOn rather than an installed flag and calls no tool listener, and the
            // mister also calls the start listener.
            int firstDigit = 3;
            int secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            String field = data.substring(firstDigit, secondDigit);

            int toolId;
            try {
                toolId = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Tool ID Read");
                toolId = -1;
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            int toolState;
            try {
                toolState = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Tool Installed Status Read");
                toolState = -1;
            }

            MachineListeners.ToolListener toolListener;
            // Set the Tool as installed/Available
            switch (toolId) {
                case 0: // Plasma
                    switch (toolState) {
                        case 0:
                            Utils.app.plasmaOn = true;
                            message = "TOOL ID: PLASMA - " + "INSTALLED";
                            break;
                        case 1:
                            Utils.app.plasmaOn = false;
                            message = "TOOL ID: PLASMA - " + "NOT INSTALLED";
                            break;
                        default:
                            message = "TOOL ID: PLASMA - ";
                            break;
                    }
                    break;

                case 1: // Engraver
                    message = "TOOL ID: ENGRAVER - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.engraverInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.engraverInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                case 2: // Mister
                    message = "TOOL ID: MISTER - ";
                    switch (toolState) {
                        case 0: {
                            Utils.app.misterInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            MachineListeners.StartListener l = listeners.startListener;
                            if (l != null) {
                                l.onMachineStart();
                            }
                            message += "INSTALLED";
                            break;
                        }
                        case 1: {
                            Utils.app.misterInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            MachineListeners.StartListener l = listeners.startListener;
                            if (l != null) {
                                l.onMachineStart();
                            }
                            message += "NOT INSTALLED";
                            break;
                        }
                        default:
                            break;
                    }
                    break;

                case 3: // Pen
                    message = "TOOL ID: PEN - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.penInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.penInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                case 4: // Laser
                    message = "TOOL ID: LASER - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.laserInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.laserInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                case 5: // Pipe Cutter
                    message = "TOOL ID: PIPE - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.pipeCutterInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.pipeCutterInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                case 8: // Welder
                    message = "TOOL ID: WELDER - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.welderInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.welderInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                case 9: // Pedal
                    message = "TOOL ID: PEDAL - ";
                    switch (toolState) {
                        case 0:
                            Utils.app.pedalInstalled = true;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, true);
                            }
                            message += "INSTALLED";
                            break;
                        case 1:
                            Utils.app.pedalInstalled = false;
                            toolListener = listeners.toolListener;
                            if (toolListener != null) {
                                toolListener.onTool(toolId, false);
                            }
                            message += "NOT INSTALLED";
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    message = "";
                    break;
            }
            NumberUtils.report(2, message);
            // The spindle listener is called after every <AT message, whatever the tool id or
            // state.
            MachineListeners.SpindleListener ml = listeners.spindleListener;
            if (ml != null) {
                ml.onSpindle(0);
            }
        }

        // Tool ON / OFF
        if (data.contains("<B")) {
            // "<B2<0<" turns the mister on. Only the engraver and the mister notify the coolant
            // listener. Pipe cutter state is only logged, and the pen id falls to the default.
            int firstDigit = 2;
            int secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            String field = data.substring(firstDigit, secondDigit);

            int toolId;
            try {
                toolId = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Tool ID Read");
                toolId = -1;
            }

            firstDigit = secondDigit + 1;
            secondDigit = data.indexOf("<", firstDigit + 1);
            if (secondDigit <= firstDigit) {
                return;
            }
            field = data.substring(firstDigit, secondDigit);

            int toolState;
            try {
                toolState = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Tool Status Read");
                toolState = -1;
            }

            MachineListeners.CoolantListener stateListener;
            switch (toolId) {
                case 0: // Plasma
                    switch (toolState) {
                        case 0: // ON
                            Utils.app.plasmaOn = true;
                            message = "TOOL ID: PLASMA - " + "ON";
                            break;
                        case 1: // OFF
                            Utils.app.plasmaOn = false;
                            message = "TOOL ID: PLASMA - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: PLASMA - ";
                            break;
                    }
                    break;

                case 1: // Engraver
                    switch (toolState) {
                        case 0: // ON
                            Utils.app.engraverOn = true;
                            stateListener = listeners.coolantListener;
                            if (stateListener != null) {
                                stateListener.onCoolant(toolId, true);
                            }
                            message = "TOOL ID: ENGRAVER - " + "ON";
                            break;
                        case 1: // OFF
                            Utils.app.engraverOn = false;
                            stateListener = listeners.coolantListener;
                            if (stateListener != null) {
                                stateListener.onCoolant(toolId, false);
                            }
                            message = "TOOL ID: ENGRAVER - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: ENGRAVER - ";
                            break;
                    }
                    break;

                case 2: // Mister
                    switch (toolState) {
                        case 0: // ON
                            Utils.app.misterOn = true;
                            stateListener = listeners.coolantListener;
                            if (stateListener != null) {
                                stateListener.onCoolant(toolId, true);
                            }
                            message = "TOOL ID: MISTER - " + "ON";
                            break;
                        case 1: // OFF
                            Utils.app.misterOn = false;
                            stateListener = listeners.coolantListener;
                            if (stateListener != null) {
                                stateListener.onCoolant(toolId, false);
                            }
                            message = "TOOL ID: MISTER - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: MISTER - ";
                            break;
                    }
                    break;

                case 4: // Laser
                    switch (toolState) {
                        case 0: // ON
                            Utils.app.laserOn = true;
                            message = "TOOL ID: LASER - " + "ON";
                            break;
                        case 1: // OFF
                            Utils.app.laserOn = false;
                            message = "TOOL ID: LASER - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: LASER - ";
                            break;
                    }
                    break;

                case 5: // Pipe Cutter
                    switch (toolState) {
                        case 0: // ON
                            message = "TOOL ID: PIPE - " + "ON";
                            break;
                        case 1: // OFF
                            message = "TOOL ID: PIPE - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: PIPE - ";
                            break;
                    }
                    break;

                case 8: // Welder
                    switch (toolState) {
                        case 0: // ON
                            Utils.app.welderOn = true;
                            message = "TOOL ID: WELDER - " + "ON";
                            break;
                        case 1: // OFF
                            Utils.app.welderOn = false;
                            message = "TOOL ID: WELDER - " + "OFF";
                            break;
                        default:
                            message = "TOOL ID: WELDER - ";
                            break;
                    }
                    break;

                default:
                    message = "";
                    break;
            }
            NumberUtils.report(2, message);
        }

        // Queues a fresh <H>. switchToNewComms also sets commsActive false, so idle polling stays
        // off until <EX> arrives.
        if (data.contains("<J>")) {
            Utils.app.mainActivity.updateUiOnUiThread();
            Utils.dismissDialog();

            queueMessage(null, "<H>");
            utils.onAttachContext(context, 3);

            switchToNewComms();

            Utils.app.restarting = false;
        }

        if (data.contains("<H?>")) {
            // boot loader asking for Hello, nothing to do here
        }

        // The table pulls update text one slice at a time. The reply is "<FUN=n>", then slice n of
        // updateFileData, then "</FF=n>". Returns from readData at once when skipFileRead is set.
        if (data.contains("<FUN=")) {
            if (Utils.app.skipFileRead) {
                return;
            }
            if ((Utils.app.fileReadMode != 0) && (!Utils.app.fileSending)) {
                utils.showStatusMessage(0, "Reading File\n\nPlease wait..");
            }

            int currentSearchPosition = data.indexOf("<FUN");
            if (data.length() > 5) {
                // The number starts five characters after wherever "<FUN" was found, not at a
                // fixed index.
                int firstDigit = currentSearchPosition + 5;
                try {
                    int fileUpdateNumber = Integer.parseInt(data.substring(firstDigit, data.length() - 1));

                    if (fileUpdateNumber == 0) {
                        linesSent = 0;
                    }
                    linesSent++;

                    lastGoodSegment = fileUpdateNumber;
                    Utils.app.currentFileNumber = fileUpdateNumber;

                    // With segmentSize 180, request 2 starts at 360 and sends characters 360 to
                    // 539. A start equal to the text length sends an empty slice; only a start
                    // past the end finishes the update with <FUE>.
                    int substringPosition = segmentSize * fileUpdateNumber;
                    if (substringPosition > Utils.app.updateFileData.length()) {
                        Utils.app.updateInProgress = false;
                        Utils.app.fileSending = false;

                        NumberUtils.report(2, "Version: " + Utils.app.brainVersion);
                        if (Utils.app.brainVersion == 5.01F) {
                            requestUpdateEnd();
                            message = "<FUER>";
                            queueMessage(null, message);
                        } else {
                            requestUpdateEnd();
                        }
                        return;
                    }

                    // Integer division: 1000 characters with 180-character slices give 5, while
                    // requests still run up to n = 5 (characters 900 to 999). The percentage
                    // therefore reaches 100 at n = 5.
                    int totalFileNumber = Utils.app.updateFileData.length() / segmentSize;
                    String fileLengthText = "Sending " + fileUpdateNumber + " of " + totalFileNumber;

                    float percentFloat = (float) fileUpdateNumber / totalFileNumber;

                    // Update progress is reported through the error listener, with the percentage
                    // as its code.
                    MachineListeners.ErrorListener progress = listeners.errorListener;
                    if (progress != null) {
                        progress.onError((int) (percentFloat * 100.0F), fileLengthText);
                    }

                    int segmentEnd = segmentSize + substringPosition;
                    if (segmentEnd - 1 < Utils.app.updateFileData.length()) {
                        message = Utils.app.updateFileData.substring(substringPosition, segmentEnd);
                    } else if (substringPosition == Utils.app.updateFileData.length()) {
                        message = Utils.app.updateFileData.substring(substringPosition, substringPosition);
                    } else {
                        String updateFileData = Utils.app.updateFileData;
                        message = updateFileData.substring(substringPosition, updateFileData.length());
                    }

                    queueMessage(null, "<FUN=" + fileUpdateNumber + ">" + message + "</FF=" + fileUpdateNumber + ">");
                } catch (NumberFormatException ex) {
                    ex.getStackTrace();
                    NumberUtils.report(2, "BAD Update File Segment Read");
                    Utils.app.fileSending = false;
                }
            }
        }

        // The table reports how much it received. It is accepted when it is within 3 of half the
        // text length, using integer halving: 2000 characters accept 997 to 1003. A match enters
        // the restart wait the same way <AR does and then queues <FUER>.
        if (data.contains("<FUE=")) {
            currentState = stateIdle;
            stateTimeoutCounter = 0;
            if (data.length() > 5) {
                try {
                    long tableFileLength = Long.parseLong(data.substring(5, data.length() - 1));
                    NumberUtils.report(2, "Tablet Length = " + Utils.app.updateFileData.length());
                    NumberUtils.report(2, "Table Length = " + tableFileLength);

                    if (Math.abs(Utils.app.updateFileData.length() / 2 - tableFileLength) < 4L) {
                        NumberUtils.report(2, "Update files match");
                        Utils.app.restarting = true;
                        Utils.app.commsActive = false;
                        restartPending = true;
                        Utils.app.brainVersion = 0.0F;

                        utils.onAttachContext(context, 2);

                        utils.showStatusMessage(8, "Please wait while the table restarts...\n\n( Less than 5 Minutes )");

                        message = "<FUER>";
                        queueMessage(null, message);
                    } else {
                        utils.showStatusMessage(45, context.getString(R.string.error_updating_table));
                        NumberUtils.report(2, "Update files DO NOT match");
                    }
                } catch (NumberFormatException ex) {
                    Utils.app.fileSending = false;
                }
            }
        }

        if (data.contains("<FN=")) {
            NumberUtils.report(2, "Receiving Line Request");
            if (Utils.app.skipFileRead) {
                return;
            }
            if ((Utils.app.fileReadMode != 0) && (!Utils.app.fileSending)) {
                // no progress dialog for line requests
            }

            if (data.length() > 4) {
                try {
                    // "<FN=n>" asks for binary segment n. With 12 segments, "<FN=11>" sends the
                    // last one and "<FN=12>" ends the send.
                    int fileUpdateNumber = Integer.parseInt(data.substring(4, data.length() - 1));

                    lastGoodSegment = fileUpdateNumber;
                    Utils.app.currentFileNumber = fileUpdateNumber;

                    fileAckCounter++;

                    String fileLengthText = "Sending " + fileUpdateNumber + " of " + fileSegments.size();
                    float percentFloat = (float) fileUpdateNumber / fileSegments.size();

                    // Progress goes out only when the counter hits fileAckInterval, so with 5 it
                    // is reported on every fifth request.
                    if (fileAckCounter == fileAckInterval) { // only update the progress every few segments
                        fileAckCounter = 0;
                        MachineListeners.ErrorListener progress = listeners.errorListener;
                        if (progress != null) {
                            progress.onError((int) (percentFloat * 100.0F), fileLengthText);
                        }
                    }

                    NumberUtils.report(2, "fileNumberCurrent: " + fileUpdateNumber + " of " + fileSegments.size());

                    if (fileUpdateNumber < fileSegments.size()) {
                        NumberUtils.report(2, "Sending: " + String.valueOf(fileUpdateNumber) + " of " + String.valueOf(fileSegments.size()));
                        // Segments bypass the queue and are written at once. While fileSending is
                        // true, checkPopperTick sends nothing on an empty queue, so no polls go
                        // out between segments.
                        writeBinaryFragment(fileSegments.get(fileUpdateNumber));
                    } else {
                        NumberUtils.report(2, "END of File reached");
                        Utils.app.fileSending = false;
                        Utils.app.mainActivity.runOnUiThread(TableMessenger::showFileSent);
                    }

                } catch (NumberFormatException ex) {
                    NumberUtils.report(2, "BAD File Number Read");

                    Utils.app.fileSending = false;
                    Utils.app.mainActivity.runOnUiThread(TableMessenger::showFileSendError);
                }
            }
        }

        // Unless skipFileRead is set, the file is marked as on the table and sending ends. Either
        // way the UI and the play controls are reset.
        if (data.contains("<FE>")) {
            if (!Utils.app.skipFileRead) {
                utils.onAttachContext(context, 2);
                Utils.app.fileOnTable = true;
                Utils.app.fileSending = false;
                Utils.app.renderView.onFileSent();
                Utils.dismissDialog();
            } else {
                utils.onAttachContext(context, 4);
            }

            Utils.app.mainActivity.updateUiOnUiThread();
            Utils.resetPlayControls();
        }

        if (data.contains("<XY") && data.length() > 3) {
            try {
                // Anything between "<XY" and the next '<' is skipped, so "<XY<250<400<" gives x
                // 250 and y 400.
                int currentCharacterPosition = data.indexOf("<", 2) + 1;
                int commandCloser = data.indexOf("<", currentCharacterPosition);
                int currentX = Integer.parseInt(data.substring(currentCharacterPosition, commandCloser));
                NumberUtils.report(2, "X: " + currentX);

                currentCharacterPosition = commandCloser + 1;
                int currentY = Integer.parseInt(data.substring(currentCharacterPosition, data.indexOf("<", currentCharacterPosition)));
                NumberUtils.report(2, "Y: " + currentY);

                Utils.app.mainActivity.updateProgramStart(currentX, currentY);
            } catch (Exception caught) {
                NumberUtils.report(2, "BAD Program Start Read");
            }
        }

        // The table echoes back the cut settings; compare them with what was sent
        if (data.contains("<SPEC")) {
            // The status text is cleared before parsing, so it stays empty even when the echo is
            // cut short.
            Logger.error(TAG, "SPEC COMMAND RECEIVED BACK FROM TABLE...");
            Utils.app.specMismatchText = "";
            Utils.app.mainActivity.runOnUiThread(TableMessenger::clearSpecStatus);

            NumberUtils.report(2, "Reading Specs back from Table");
            // The first field (feed rate) is only checked to be a number and is not compared.
            int lastCharacter = data.indexOf("<", 7);
            // "<SPEC<" is six characters, so the first field starts at index 6. A missing
            // separator returns from readData; currentState stays at file start and
            // checkPopperTick resends the specs once the countdown runs out.
            if (lastCharacter <= 6) {
                return;
            }

            String field = data.substring(6, lastCharacter);
            try {
                Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Feedrate Read: " + String.valueOf(-1));
            }

            // get the second value
            int nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            // Each later field is compared with the matching spec field. A field that fails to
            // parse is logged and is not counted as a mismatch.
            boolean mismatched = false;
            message = "";

            field = data.substring(nextCharacter, lastCharacter);
            int pausePreCut;
            try {
                pausePreCut = Integer.parseInt(field);
                // Mismatch lines read "name: sent / received", e.g. "Pause Before Cut: 1 / 0".
                if (pausePreCut != specPauseBeforeCut) {
                    message += "Pause Before Cut: " + String.valueOf(specPauseBeforeCut) + " / " + String.valueOf(pausePreCut) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                pausePreCut = -1;
                NumberUtils.report(2, "BAD Pause Before Cut Read");
                NumberUtils.report(2, String.valueOf(pausePreCut));
            }

            // get the third value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            int findSurface;
            try {
                findSurface = Integer.parseInt(field);
                if (findSurface != specFindSurface) {
                    message += "Find Surface: " + String.valueOf(specFindSurface) + " / " + String.valueOf(findSurface) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                findSurface = -1;
                NumberUtils.report(2, "BAD Find Surface Read");
                NumberUtils.report(2, String.valueOf(findSurface));
            }

            // get the fourth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            double ignite;
            try {
                ignite = Double.parseDouble(field);
                // Exact double equality against the rounded value that was sent.
                if (ignite != specIgniteHeight) {
                    message += "Ignite Height: " + String.valueOf(specIgniteHeight) + " / " + String.valueOf(ignite) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                ignite = -1.0;
                NumberUtils.report(2, "BAD Ignite Height Read");
                NumberUtils.report(2, String.valueOf(ignite));
            }

            // get the fifth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            double plungeHeight;
            try {
                plungeHeight = Double.parseDouble(field);
                if (plungeHeight != specPlungeHeight) {
                    message += "Plunge Height: " + String.valueOf(specPlungeHeight) + " / " + String.valueOf(plungeHeight) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                plungeHeight = -1.0;
                NumberUtils.report(2, "BAD Plunge Height Read");
                NumberUtils.report(2, String.valueOf(plungeHeight));
            }

            // get the sixth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            double cutHeight;
            try {
                cutHeight = Double.parseDouble(field);
                if (cutHeight != specCutHeight) {
                    message += "Cut Height: " + String.valueOf(specCutHeight) + " / " + String.valueOf(cutHeight) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                cutHeight = -1.0;
                NumberUtils.report(2, "BAD Cut Height Read");
                NumberUtils.report(2, String.valueOf(cutHeight));
            }

            // get the seventh value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int pierceDelay = Integer.parseInt(field);
                if (pierceDelay != specPierceDelay) {
                    message += "Pierce Delay: " + String.valueOf(specPierceDelay) + " / " + String.valueOf(pierceDelay) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Pierce Delay Read");
            }

            // get the eighth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                double safeHeight = Double.parseDouble(field);
                if (safeHeight != specHeightSafe) {
                    message += "Z Axis Safe Height: " + String.valueOf(specHeightSafe) + " / " + String.valueOf(safeHeight) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Z Axis Safe Height Read");
            }

            // get the ninth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int plasma = Integer.parseInt(field);
                if (plasma != specPlasmaFlag) {
                    message += "Active Plasma: " + String.valueOf(specPlasmaFlag) + " / " + String.valueOf(plasma) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Activate Plasma Read");
            }

            // get the tenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int arcOk = Integer.parseInt(field);
                if (arcOk != specArcOkFlag) {
                    message += "Wait For ArcOK: " + String.valueOf(specArcOkFlag) + " / " + String.valueOf(arcOk) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Wait For ArcOK Read");
            }

            // get the eleventh value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int arcLost = Integer.parseInt(field);
                if (arcLost != specPauseIfArcOkLost) {
                    message += "Pause If ArcOK Lost: " + String.valueOf(specPauseIfArcOkLost) + " / " + String.valueOf(arcLost) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Pause If ArcOK Lost Read");
            }

            // get the twelfth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int thcOn = Integer.parseInt(field);
                if (thcOn != specThcFlag) {
                    message += "THC ON: " + String.valueOf(specThcFlag) + " / " + String.valueOf(thcOn) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD THC ON Read");
            }

            // get the thirteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int sampleCuttingVoltage = Integer.parseInt(field);
                if (sampleCuttingVoltage != specSampleVolts) {
                    message += "Sample Voltage: " + String.valueOf(specSampleVolts) + " / " + String.valueOf(sampleCuttingVoltage) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Sample Voltage Read");
            }

            // get the fourteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                long delayEngPre = Long.parseLong(field);
                if (delayEngPre != specDelayPre) {
                    message += "Engraver Pre Delay: " + String.valueOf(specDelayPre) + " / " + String.valueOf(delayEngPre) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Engraver Pre Delay Read");
            }

            // get fifteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                long delayEngPost = Long.parseLong(field);
                if (delayEngPost != specDelayPost) {
                    message += "Engraver Post Delay: " + String.valueOf(specDelayPost) + " / " + String.valueOf(delayEngPost) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Engraver Post Delay Read");
            }

            // get sixteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                long feedEng = Long.parseLong(field);
                if (feedEng != specFeedEngraver) {
                    message += "Engraver Feedrate: " + String.valueOf(specFeedEngraver) + " / " + String.valueOf(feedEng) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Engraver Feedrate Delay");
            }

            // get seventeenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int pipeOn = Integer.parseInt(field);
                if (pipeOn != specPipeCutterFlag) {
                    message += "Pipe Cutter ON: " + String.valueOf(specPipeCutterFlag) + " / " + String.valueOf(pipeOn) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Pipe Cutter ON Read");
            }

            // get eighteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                int misterOn = Integer.parseInt(field);
                if (misterOn != specMisterFlag) {
                    message += "Mister ON: " + String.valueOf(specMisterFlag) + " / " + String.valueOf(misterOn) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Mister ON Read");
            }

            // get nineteenth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                long delayMisterPre = Long.parseLong(field);
                if (delayMisterPre != specMisterPre) {
                    message += "Mister Pre Delay: " + String.valueOf(specMisterPre) + " / " + String.valueOf(delayMisterPre) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Mister Pre Delay Read");
            }

            // get twentieth value
            nextCharacter = lastCharacter + 1;
            lastCharacter = data.indexOf("<", nextCharacter + 1);
            if (lastCharacter <= nextCharacter) {
                return;
            }

            field = data.substring(nextCharacter, lastCharacter);
            try {
                long delayMisterPost = Long.parseLong(field);
                if (delayMisterPost != specMisterPost) {
                    message += "Mister Post Delay: " + String.valueOf(specMisterPost) + " / " + String.valueOf(delayMisterPost) + "\n";
                    mismatched = true;
                }
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Mister Post Delay Read");
            }

            // Now inspect if the values are correct
            if (mismatched) {
                // A mismatch stops play, clears the last session and the cut timer, and shows a
                // notification. It returns before the state reset below.
                NumberUtils.report(2, "ERROR WITH RETURNED DATA" + "\n" + message);
                NumberUtils.report(2, "ABORTING PLAY");

                MainActivity.currentMode = MainActivity.programIdle;
                Utils.app.renderView.playing = false;
                Utils.app.mainActivity.runOnUiThread(TableMessenger::resetPlayButton);
                Utils.resetPlayControls();

                Utils.app.mainActivity.updateUiOnUiThread();

                FileUtils.clearLastSession();
                Utils.resetCutTimer();
                heartbeatVoltage = 0;

                message = "";
                message += "Table did not receive Cut Settings properly.\n\n";
                message += "Try Pressing PLAY again.\n";
                utils.showInfoNotification(R.drawable.alarmbutton, "Error Sending Settings!", message, "");
                return;
            }

            NumberUtils.report(2, "DATA PASSED INSPECTION");
            // A passing echo ends the file-start wait and starts the job: a test cut queues a <TC
            // command, and play queues <N.
            stateTimeoutCounter = 0;
            currentState = stateIdle;

            if (Global.testCutMode != Global.cutModePlay) { // Test cut
                NumberUtils.report(2, " - This is a Test Cut");

                if (Global.testCutMode == Global.cutModeSpeedTest) {
                    // Seven feed rates in 5 % steps from 85 % to 115 %. At a feed rate of 100 they
                    // are about 85, 90, 95, 100, 105, 110 and 115.
                    queueMessage("<TC", "<TC<" + Global.testCutMode + "<" + (Utils.app.feedrate * 0.85) + "<" + (Utils.app.feedrate * 0.9) + "<" + (Utils.app.feedrate * 0.95) + "<" + Utils.app.feedrate + "<" + (Utils.app.feedrate * 1.05) + "<" + (Utils.app.feedrate * 1.1) + "<" + (Utils.app.feedrate * 1.15) + "<");
                }

                if (Global.testCutMode == Global.cutModeHeightTest) {
                    // Seven cut heights in 0.2 steps from -0.6 to +0.6. At a cut height of 1.5
                    // they are about 0.9 up to 2.1.
                    queueMessage("<TC", "<TC<" + Global.testCutMode + "<" + (Utils.app.cutHeight - 0.6) + "<" + (Utils.app.cutHeight - 0.4) + "<" + (Utils.app.cutHeight - 0.2) + "<" + Utils.app.cutHeight + "<" + (Utils.app.cutHeight + 0.2) + "<" + (Utils.app.cutHeight + 0.4) + "<" + (Utils.app.cutHeight + 0.6) + "<");
                }

                if (Global.testCutMode == Global.cutModeSimpleTest) {
                    queueMessage("<TC", "<TC<" + Global.testCutMode + "<");
                }
            } else { // Play (Actual Movement and Cutting)
                String bounds = "";
                bounds += Utils.app.renderView.minBounds.getX() + "<";
                bounds += Utils.app.renderView.minBounds.getY() + "<";
                bounds += Utils.app.renderView.maxBounds.getX() + "<";
                bounds += Utils.app.renderView.maxBounds.getY() + "<";

                String resume;
                // The resume flag is -1 when play was paused and 0 otherwise.
                if (MainActivity.currentMode == MainActivity.programPaused) {
                    resume = "<N<-1<" + bounds;
                } else {
                    resume = "<N<0<" + bounds;
                }

                if (Utils.app.startAtHighlight) {
                    Utils.app.startAtHighlight = false;
                    Utils.app.renderView.renderer.startAnywhere = false;
                    Utils.app.mainActivity.mainBinding.stepThruButton.setBackgroundResource(R.drawable.step_thru_selector);

                    NumberUtils.report(2, " - Starting at Highlight");
                    // Starting at the highlight sends the movement one before the one stepped to
                    // in place of the resume flag.
                    message = "<N<" + (Utils.app.renderView.getMovementNumber() - 1) + "<" + bounds;
                } else {
                    NumberUtils.report(2, " - Starting at Start");
                    // With bounds 0, 0, 100, 50 and no pause, the message is
                    // "<N<0<0<0<100<50<0<0<0<100<50<": the resume part already ends with the
                    // bounds, then "0<" and the bounds follow again.
                    message = resume + "0<" + bounds;
                }

                queueMessage("<N", message);
            }
        }

        if (data.contains("<PL")) {
            Log.e(TAG, "extracted: " + data);

            // The line number runs from index 3 to the first '>' at or after index 4. "<PL57>2>"
            // sets movement 57 and pass 2.
            int commandCloser = data.indexOf(">", 4);

            if (data.length() > 3) {
                try {
                    int lineNumber = Integer.parseInt(data.substring(3, commandCloser));

                    NumberUtils.report(2, "PROGRAM: LINE NUMBER: " + lineNumber);
                    Utils.app.mainActivity.setMovement(lineNumber, false);

                } catch (NumberFormatException ex) {
                    NumberUtils.report(2, "BAD Program Line Number Read");
                }

                int passStart = commandCloser + 1;
                int passCloser = data.indexOf(">", passStart + 1);

                // A missing pass field sets the pass to 0 and returns from readData.
                if (passCloser <= passStart) {
                    Utils.app.currentPass = 0;
                    return;
                }

                try {
                    int passNumber = Integer.parseInt(data.substring(passStart, passCloser));

                    NumberUtils.report(2, "CURRENT PASS: " + passNumber);
                    Utils.app.currentPass = passNumber;
                } catch (NumberFormatException ex) {
                    NumberUtils.report(2, "BAD CURRENT PASS");
                }
            }
        }

        if (data.contains("<AOK")) {
            // acknowledged, nothing to do
        }

        if (data.contains("<AAL>")) {
            Utils.app.mainActivity.updateUiOnUiThread();
            utils.showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 26, "Lost Connection with Material",
                    "Please check your Consumables and replace them if necessary.\n\nMake sure the Plasma Cutter is ON and the Ground Clamp is securely attached to the Table",
                    null);
        }

        if (data.contains("<AA?>")) {
            utils.showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 25, "Successful Cut!",
                    "Successful completion of cut after dividing values in half for: \n\n- IGNITE HEIGHT\n- PLUNGE HEIGHT\n\nWould you like to use the new values for the selected Metal and Thickness?",
                    null);
        }

        if (data.contains("<GOTO>")) {
            MainActivity.currentMode = MainActivity.programIdle;
            Utils.app.renderView.playing = false;
            Utils.app.mainActivity.runOnUiThread(TableMessenger::resetPlayButtonAfterGoto);
            Utils.resetPlayControls();

            // For each jog flag that is set, one <GOTO<x<y<z< command is queued. X and Y jogs use
            // defaultZoom and Z jogs use defaultSpeed, with '-' in front for the minus direction;
            // the other two fields are '*'.
            if (Utils.app.jogXPlus) {
                queueMessage("<GOTO", "<GOTO<" + Utils.app.defaultZoom + "<" + "*" + "<" + "*" + "<");
            }
            if (Utils.app.jogXMinus) {
                queueMessage("<GOTO", "<GOTO<" + "-" + Utils.app.defaultZoom + "<" + "*" + "<" + "*" + "<");
            }
            if (Utils.app.jogYPlus) {
                queueMessage("<GOTO", "<GOTO<" + "*" + "<" + Utils.app.defaultZoom + "<" + "*" + "<");
            }
            if (Utils.app.jogYMinus) {
                queueMessage("<GOTO", "<GOTO<" + "*" + "<" + "-" + Utils.app.defaultZoom + "<" + "*" + "<");
            }
            if (Utils.app.jogZPlus) {
                queueMessage("<GOTO", "<GOTO<" + "*" + "<" + "*" + "<" + Utils.app.defaultSpeed + "<");
            }
            if (Utils.app.jogZMinus) {
                queueMessage("<GOTO", "<GOTO<" + "*" + "<" + "*" + "<" + "-" + Utils.app.defaultSpeed + "<");
            }
            Global app = Utils.app;
            // The view is redrawn only when at least one jog flag is set.
            if (app.jogXPlus || app.jogXMinus || app.jogYPlus || app.jogYMinus || app.jogZPlus || app.jogZMinus) {
                app.renderView.requestRender();
            }

            Utils.resetCutTimer();
        }

        if (data.contains("<TCF>")) {
            utils.showStatusMessage(16, "Select the Line Number that looks the best");
        }
        if (data.contains("<TCC>")) {
            utils.showStatusMessage(17, "Select the Line Number that looks the best");
        }

        if (data.contains("<TCTHC")) {
            NumberUtils.report(2, "TCTHC: " + data);
            if (data.length() > 5) {
                try {
                    // "<TCTHC512>" gives 512, which becomes 512 / 1024 * 5 = 2.5 as the stored
                    // sample. sendSpecs turns a 2.5 sample back into 512.
                    int sampleVolts = Integer.parseInt(data.substring(6, data.length() - 1));
                    NumberUtils.report(2, "THC Sample Volts: " + sampleVolts);

                    float sampleVoltFloat = sampleVolts / 1024.0F * 5.0F;
                    NumberUtils.report(2, "THC Converted: " + sampleVoltFloat);

                    Utils.app.thcSample.setSampleVoltage(sampleVoltFloat);

                } catch (NumberFormatException ex) {
                    NumberUtils.report(2, "BAD Sample Cutting Voltage Read");
                }
            }
        }

        if (data.contains("<SS") && data.length() > 3) {
            try {
                int currentProgramStatus = Integer.parseInt(data.substring(3, data.length() - 1));

                switch (currentProgramStatus) {
                    case 0:
                        NumberUtils.report(2, "SETTIGNS: SAVE");
                        break;
                    case 1:
                        NumberUtils.report(2, "SETTINGS: LOAD");
                        break;
                    case 2:
                        NumberUtils.report(2, "SETTINGS: UPDATE");
                        break;
                    default:
                        break;
                }

            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Settings Status Read");
            }
        }

        if (data.contains("<YYYYYY") && data.length() > 3) {
            try {
                int currentProgramStatus = Integer.parseInt(data.substring(3, data.indexOf("<", 4)));

                switch (currentProgramStatus) {
                    case 0: // Home
                        NumberUtils.report(2, "ACCEL: HOME");
                        break;
                    case 1: // Travel
                        NumberUtils.report(2, "ACCEL: TRAVEL");
                        break;
                    case 2: // Cut
                        NumberUtils.report(2, "ACCEL: CUT");
                        break;
                    case 4: // Idle
                        NumberUtils.report(2, "ACCEL: IDLE");
                        break;
                    default:
                        break;
                }

            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Accel Status Read");
            }
        }

        if (data.contains("<FR") && data.length() > 4) {
            // Layout "<FR<max<min<": "<FR<5000<100<" gives 5000 and 100. Both are only logged, and
            // a value that fails to parse shows as -1.
            int firstDigit = 4;
            int lastCharacter = data.indexOf("<", firstDigit + 1);
            if (lastCharacter <= firstDigit) {
                return;
            }
            String field = data.substring(firstDigit, lastCharacter);

            int maximum;
            try {
                maximum = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Calibration Feedrate Max: " + field);
                maximum = -1;
            }

            firstDigit = lastCharacter + 1;
            lastCharacter = data.indexOf("<", firstDigit + 1);
            if (lastCharacter <= firstDigit) {
                return;
            }

            int minimum;
            field = data.substring(firstDigit, lastCharacter);
            try {
                minimum = Integer.parseInt(field);
            } catch (NumberFormatException ex) {
                NumberUtils.report(2, "BAD Calibration Feedrate Min: " + field);
                minimum = -1;
            }

            NumberUtils.report(2, "Feedrate Max: " + maximum);
            NumberUtils.report(2, "Feedrate Min: " + minimum);
        }

        if (data.contains("<F=") && data.length() > 3) { // keep the last float reply so it can be used when asked for
            try {
                // "<F=1.25>" stores 1.25.
                lastFloatReply = Float.parseFloat(data.substring(3, data.length() - 1));
                Log.d("test25 ", "<F=" + lastFloatReply);
                Utils.app.mainActivity.updateLocation();
            } catch (NumberFormatException ex) {
            }
        }

        if (data.contains("<RR<")) {
            NumberUtils.report(2, "<RR< run: " + "restarting");
            Utils.app.restarting = true;
            NumberUtils.report(2, "run: ************************* " + Utils.app.restarting);

            Bundle args = new Bundle();
            args.putBoolean("restarting", true);
            // The fragment is tagged "restarting", which is the tag the <EX> block looks up to
            // remove it.
            Utils.app.mainActivity.runOnUiThread(() -> showRestartingFragment(args));
        }
    }

    /**
     * Reads one field from startIndex up to the next '<' and reports where it ended, so the caller
     * reads the next field from nextIndex + 1. With no '<' left, the value is 0 and nextIndex is
     * -1. A field that fails to parse keeps 0 but still advances nextIndex.
     */
    public static ParsedFloat readFloatSetting(String name, String chunk, int startIndex) {
        ParsedFloat result = new ParsedFloat();
        int ended = chunk.indexOf("<", startIndex);
        result.nextIndex = ended;

        // if there is NO other '<' char in the chunk
        if (ended < startIndex) {
            NumberUtils.report(2, " - Settings Error (Float): " + name);
            result.value = 0.0F;
            return result;
        }

        try {
            result.value = Float.parseFloat(chunk.substring(startIndex, ended));
            NumberUtils.report(2, " - " + name + " - (Float): " + result.value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    /**
     * Same contract as readFloatSetting. For "<SETI<7<2.5<" starting at 6, it returns value 7 with
     * nextIndex 7.
     */
    public static ParsedInt readIntSetting(String name, String chunk, int startIndex) {
        ParsedInt result = new ParsedInt();
        int ended = chunk.indexOf("<", startIndex);
        result.nextIndex = ended;

        // if there is NO other '<' char in the chunk
        if (ended < startIndex) {
            NumberUtils.report(2, " - Settings Error (Int): " + name);
            result.value = 0;
            return result;
        }

        try {
            result.value = Integer.parseInt(chunk.substring(startIndex, ended));
            NumberUtils.report(2, " - " + name + " - (Int): " + result.value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    private boolean helloTimedOut() {
        // Strictly later: exactly lastHelloMillis + helloTimeoutMillis does not yet count as a
        // timeout.
        return lastHelloMillis + helloTimeoutMillis < System.currentTimeMillis();
    }

    /**
     * This and the helpers below are small UI steps posted with runOnUiThread from readData and
     * handleSystemStatus.
     */
    private static void showPipeCutterMode() {
        Utils.app.mainActivity.toolFragment.switchToPipeMode();
    }

    private static void clearSpecStatus() {
        Utils.app.mainActivity.cuttingPagerFragment.setStatusText("");
    }

    private static void resetPlayButton() {
        Utils.app.mainActivity.showPanelPage(0);
    }

    private static void resetPlayButtonAfterGoto() {
        Utils.app.mainActivity.showPanelPage(0);
    }

    private static void showRestartingFragment(Bundle args) {
        Utils.app.mainActivity.showFragment(new CalibrateZFragment(), "restarting", args);
    }

    private static void showTableMode() {
        Utils.app.mainActivity.toolFragment.switchToTableMode();
    }

    private static void updateTipDisplay() {
        Utils.app.mainActivity.updateTipLife();
    }

    private static void showStepSetup() {
        Utils.app.mainActivity.showFragment(new StepSetupFragment(), "Step by Step Setup", null);
    }

    private void showBrainMessage(String text) {
        utils.showStatusMessage(46, text);
    }

    private static void showFileSent() {
        Utils.app.mainActivity.showFileSent();
    }

    private static void showFileSendError() {
        Utils.app.mainActivity.showFileSent();
    }

    private void showUserPaused() {
        utils.showStatusMessage(46, "Machine has been Paused by You.");
    }

    private void showProgramPaused() {
        utils.showStatusMessage(46, "Machine has been Paused by the Program.");
    }

    private void showPedalPaused() {
        utils.showStatusMessage(121, "Machine has been Paused by the Foot Pedal");
    }

    /**
     * Homing and going to start show progressHoming; the corner and edge moves show
     * progressMoving.
     */
    private static void showHoming() {
        Utils.app.mainActivity.onSettingChanged("Homing...", Global.progressHoming);
    }

    private static void showGoingToStart() {
        Utils.app.mainActivity.onSettingChanged("Going to Start...", Global.progressHoming);
    }

    private static void showGoingTopLeft() {
        Utils.app.mainActivity.onSettingChanged("Top Left...", Global.progressMoving);
    }

    private static void showGoingTopRight() {
        Utils.app.mainActivity.onSettingChanged("Top Right...", Global.progressMoving);
    }

    private static void showGoingBottomLeft() {
        Utils.app.mainActivity.onSettingChanged("Bottom Left...", Global.progressMoving);
    }

    private static void showGoingBottomRight() {
        Utils.app.mainActivity.onSettingChanged("Bottom Right...", Global.progressMoving);
    }

    private static void showGoingTop() {
        Utils.app.mainActivity.onSettingChanged("Top...", Global.progressMoving);
    }

    private static void showGoingBottom() {
        Utils.app.mainActivity.onSettingChanged("Bottom...", Global.progressMoving);
    }

    private static void showGoingLeft() {
        Utils.app.mainActivity.onSettingChanged("Left...", Global.progressMoving);
    }

    private static void showGoingRight() {
        Utils.app.mainActivity.onSettingChanged("Right...", Global.progressMoving);
    }

    /**
     * Formats signed byte values for the log, e.g. {1, -56} gives "[1, -56]". Java bytes are
     * signed, so a byte written as 200 prints as -56.
     */
    public String bytesToString(byte[] bytes) {
        String result = "[";
        for (int i = 0; i < bytes.length; i++) {
            result += bytes[i];
            if (i < bytes.length - 1) {
                result += ", ";
            }
        }
        result += "]";
        return result;
    }

    /**
     * Reacts to a system status code from <SET0< or <Q. Codes 8–11 put play into the paused state.
     * Every path, including ignored idles, ends with updateUiOnUiThread except the early return.
     */
    public void handleSystemStatus(int machineSystemStatus, int value) {
        // Status codes match the log names below. An unknown code only refreshes the UI.
        switch (machineSystemStatus) {
            case 0:
                NumberUtils.report(2, "SYSTEM: INITIALIZE");
                break;

            case 1:
                NumberUtils.report(2, "SYSTEM: IDLE");
                // Idle is taken at once when nothing or only a stop is pending. During a pause,
                // spec or update-end wait, stateMismatchAllowed of 2 means the first idle is
                // ignored (count 1) and the second is applied (count 2).
                if (currentState != stateStopping && currentState != stateIdle) {
                    NumberUtils.report(2, " - Mismatched Command");
                    // ignore a few unexpected idles while waiting for the response
                    if (++stateMismatchCount < stateMismatchAllowed) {
                        // Restarting the countdown gives the awaited reply the full
                        // stateTimeoutLimit again before the resend.
                        stateTimeoutCounter = 0;
                        NumberUtils.report(2, " - Command Ignored: Waiting for Response");
                        return;
                    }
                }
                // An accepted idle ends play and clears the saved session, the cut timer and the
                // heartbeat voltage.
                currentState = stateIdle;
                stateTimeoutCounter = 0;
                MainActivity.currentMode = MainActivity.programIdle;
                Utils.app.renderView.playing = false;
                Utils.resetPlayControls();
                FileUtils.clearLastSession();
                Utils.resetCutTimer();
                heartbeatVoltage = 0;
                break;

            case 2:
                NumberUtils.report(2, "SYSTEM: RECEIVING FILE UPDATE");
                break;

            case 3:
                NumberUtils.report(2, "SYSTEM: RECEIVING FILE PROGRAM");
                break;

            case 4:
                NumberUtils.report(2, "SYSTEM: PROGRAM PREPARING");
                break;

            case 5:
                NumberUtils.report(2, "SYSTEM: PROGRAM SKIPPING");
                break;

            case 6:
                NumberUtils.report(2, "SYSTEM: PROGRAM RUNNING");
                if (MainActivity.currentMode == MainActivity.programIdle) { // first time we know we are running
                    Utils.resetCutTimer();
                    heartbeatVoltage = 0;
                }
                // Later running reports leave the cut timer alone, so one timer covers the whole
                // run.
                MainActivity.currentMode = MainActivity.programRunning;
                break;

            case 8:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED USER");
                stateTimeoutCounter = 0;
                currentState = stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                Utils.app.mainActivity.runOnUiThread(this::showUserPaused);
                break;

            case 9:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED PROGRAM");
                stateTimeoutCounter = 0;
                currentState = stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                Utils.app.mainActivity.runOnUiThread(this::showProgramPaused);
                break;

            case 10:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED SYSTEM");
                stateTimeoutCounter = 0;
                currentState = stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                // System pause 10 sets the paused state without a message, unlike 8, 9 and 11.
                break;

            case 11:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED BY PEDAL");
                stateTimeoutCounter = 0;
                currentState = stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                Utils.app.mainActivity.runOnUiThread(this::showPedalPaused);
                break;

            case 12:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO CENTER");
                break;

            case 13:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO HOME");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showHoming);
                break;

            case 14:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO ZERO");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingToStart);
                break;

            case 15:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO XYZ");
                break;

            case 16:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP LEFT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingTopLeft);
                break;

            case 17:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP RIGHT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingTopRight);
                break;

            case 18:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM LEFT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingBottomLeft);
                break;

            case 19:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM RIGHT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingBottomRight);
                break;

            case 20:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingTop);
                break;

            case 21:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingBottom);
                break;

            case 22:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO LEFT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingLeft);
                break;

            case 23:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO RIGHT");
                Utils.app.mainActivity.runOnUiThread(TableMessenger::showGoingRight);
                break;

            case 24:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO PROGRAM XY");
                break;

            case 25:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO JOG");
                break;

            case 26:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO Y OFFSET");
                break;

            case 27:
                NumberUtils.report(2, "SYSTEM: ACTION FRAME");
                break;

            default:
                break;
        }

        // Reached by every path except the ignored idle above.
        Utils.app.mainActivity.updateUiOnUiThread();
    }

    /**
     * Runs at the start of every pump tick. It disconnects after too many unanswered sends
     * (noResponse is set by checkPopperTick). It also resends a hello that got no reply within 3
     * seconds, up to four times, before giving up.
     */
    public void checkCommsForErrors() {
        Global app = Utils.app;
        if (app.noResponse && app.commsActive) {
            float version = app.brainVersion;
            // A version of 0, as set when a restart begins, skips the disconnect. Version 2.0, set
            // by switchToOldComms, returns from the whole method, which also skips the hello check
            // below.
            if (version != 0.0 && !app.restarting) {
                if (version == 2.0F) {
                    return;
                }
                app.connectRunning = false;
                app.stopConnection.set(true);
                Utils.app.fileOnTable = false;
                Utils.app.connectionState = Global.ConnectionState.Disconnected;
                // The disconnect path stops the connect loop, marks the file as not on the table,
                // clears the session and closes the connect thread's socket.
                resetSession();
                Utils.app.mainActivity.updateUiOnUiThread();
                BluetoothService.ConnectThread connectThread = Utils.app.connectThread;
                if (connectThread != null) {
                    connectThread.closeSocket();
                }
                Global.alertManager.onDisconnected();
                Logger.error(TAG, "ConnectThread: Stopping and Closing Connection");
                utils.showInfoNotification(R.drawable.alarm_stopped_communicating, "Machine Stopped Communicating",
                        "The Tablet is still Connected to the Machine, but the Machine has Stopped Communicating.\n\nRestart BOTH the Machine and the App and then Try Again.\n\nIf the problem persists, Contact Example Works at: 555-0100",
                        "");
            }
        }

        // messageSent becomes true only after the pump writes something, so a hello still sitting
        // in the queue cannot time out.
        if (awaitingHello && messageSent && helloTimedOut()) {
            if (Utils.app.commsActive && !Utils.app.restarting) {
                Logger.error(TAG, "ConnectThread: Initial Hello Response Timeout");
                // The resend count runs 0 to 3, giving four resends; the timeout after the fourth
                // one takes the disconnect branch.
                if (Utils.app.tableMessenger.helloAttempts < 4) {
                    // sendInitialHello also sets this, so the next timeout counts from the resend.
                    lastHelloMillis = System.currentTimeMillis();
                    TableMessenger messenger = Utils.app.tableMessenger;
                    messenger.helloAttempts++;
                    messenger.sendInitialHello();
                } else {
                    Log.e(TAG, "checkCommsForErrors: Exceeded Initial Hello  Sent attempts");
                    Utils.app.connectRunning = false;
                    Utils.app.stopConnection.set(true);
                    Utils.app.fileOnTable = false;
                    Utils.app.connectionState = Global.ConnectionState.Disconnected;
                    resetSession();
                    Utils.app.mainActivity.updateUiOnUiThread();
                    try {
                        // Over USB no socket is closed. The Bluetooth socket is closed, and an
                        // IOException from it is only printed.
                        if (!Utils.app.usbConnected) {
                            BluetoothSocket socket = Utils.app.bluetoothSocket;
                            if (socket != null) {
                                socket.close();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    utils.showStatusMessage(34, context.getString(R.string.bluetooth_error));
                }
            }
        }
    }

    /**
     * By the names in handleSystemStatus these are preparing, skipping, running and pauses 8 to
     * 10. Pedal pause 11 is not counted as running.
     */
    public boolean isTableRunning() {
        int status = Utils.app.systemStatus;
        return status == 4 || status == 5 || status == 6 || status == 8 || status == 9 || status == 10;
    }

    public void writeBinaryFragment(byte[] message) {
        // Writes at once, bypassing the queue and the unanswered-send counter. When disconnected
        // it only refreshes the UI and logs.
        if (Utils.app.connectionState != Global.ConnectionState.Disconnected) {
            NumberUtils.report(1, "[" + String.valueOf(message.length) + "] " + bytesToString(message));
            sendBytes(message);
        } else {
            Utils.app.mainActivity.updateUiOnUiThread();
            NumberUtils.report(1, "Write Binary Fragment: Not Connected to Example Works");
        }
    }

    /**
     * Same transport priority as checkPopperTick: BLE link, then USB, then Bluetooth.
     * IOException is only printed.
     */
    public void sendBytes(byte[] message) {
        // The BLE link wins whenever it reports connected, even if USB is also connected.
        try {
            if (Utils.app.bluetoothLink.isConnected()) {
                Utils.app.bluetoothLink.writeBytes(message);
            } else {
                if (Utils.app.usbConnected) {
                    Utils.app.messageSender.write(message);
                } else {
                    Utils.app.bluetoothService.sendBytes(message);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on Utils.app.bluetoothService even when the active link is BLE or USB.
     */
    public void resetCommStream() {
        BluetoothService service = Utils.app.bluetoothService;
        service.connecting = false;
        service.clearBuffer();
    }

    public void queueMessage(String expectedTo, String toQueue) {
        // Messages over 256 bytes are only logged, and they are still queued.
        if (toQueue.getBytes().length > 256) {
            NumberUtils.report(2, "MESSAGE EXCEEDED ALLOWABLE SIZE");
        }
        // expectedTo names the command for Global.alertManager.isCommandAllowed, and null skips
        // the check. A blocked command is dropped and status message 115 is shown.
        if ((expectedTo == null) || (Global.alertManager.isCommandAllowed(expectedTo))) {
            messageQueue.add(toQueue);
            // With 11 entries after an add, the oldest is removed, so at most 10 wait and the
            // oldest unsent entry is the one dropped.
            if (messageQueue.size() > 10) {
                messageQueue.remove(0);
            } // keep it small
        } else {
            NumberUtils.report(2, "writeData: " + "Command: " + "\n" + toQueue + "\n" + "not allowed while error active!");
            utils.showStatusMessage(115, "");
        }
    }

    /**
     * Packs the binary commands of every active movement into segments whose payload stays within
     * segmentSize, without ever splitting a command. Each segment is a 2-byte length (payload + 2)
     * followed by the payload. With segmentSize 180, a 170-byte payload plus a 12-byte command
     * would make 182, so the 170 bytes close as a 172-byte segment and the 12 start the next one.
     */
    public void buildFileSegments() {
        Log.e(TAG, "createFileSegmentsArray: -------------------------");
        fileSegments.clear();
        totalSegmentBytes = 0;

        byte[] segment = new byte[0];

        for (int x = 0; x < RenderView.activeMovements.size(); x++) {
            ArrayList<Movement.BinaryCommand> commands = RenderView.activeMovements.get(x).toCommands();

            for (int y = 0; y < commands.size(); y++) {
                // start a new segment when this command would not fit
                if (segment.length + commands.get(y).bytes.length > segmentSize) {
                    // The header value counts its own two bytes, so a 170-byte payload carries
                    // 172.
                    byte[] copySegment = concatBytes(segmentHeader(segment.length + 2), segment);

                    fileSegments.add(copySegment);
                    totalSegmentBytes += copySegment.length;
                    segment = concatBytes(new byte[0], commands.get(y).bytes);
                } else {
                    segment = concatBytes(segment, commands.get(y).bytes);
                }
            }
        }

        // Closes the last partial segment. An empty remainder adds nothing.
        if (segment.length > 0) {
            byte[] copySegment = concatBytes(segmentHeader(segment.length + 2), segment);
            fileSegments.add(copySegment);
            totalSegmentBytes += copySegment.length;
        }

        // prefix the first segment with the total data length
        byte[] byteIntSegment = ByteBuffer.allocate(4).putInt(totalSegmentBytes + 4).array();
        // ByteBuffer writes big-endian by default, and the +4 counts the prefix itself: segments
        // of 172 and 50 bytes give a prefix of 226. set(0) replaces an existing entry, so this
        // step needs at least one segment.
        fileSegments.set(0, concatBytes(byteIntSegment, fileSegments.get(0)));

        NumberUtils.report(2, "Movements: " + RenderView.activeMovements.size());
        NumberUtils.report(2, "Segments: " + fileSegments.size());
    }

    /**
     * Starts a cut from a worker thread: builds the segments the table pulls with <FN=n>, then on
     * the pump's thread takes sendFileId as the session id, announces it with <FS and queues the
     * specs whose echo starts the run with <N. Until that step an idle report still sees the old
     * session, so it cannot clear the one just saved.
     */
    public void prepareUpload() {
        buildFileSegments();
        // Progress counting restarts for the new file.
        fileAckCounter = 0;
        Utils.app.fileOnTable = false;
        // fileSending is set before the post, so idle polls stop before the specs go out.
        Utils.app.fileSending = true;
        popperHandler.post(() -> {
            Utils.app.sessionId = Utils.app.sendFileId;
            FileUtils.sendSessionTag();
            sendSpecs();
        });
    }

    public void resetSession() {
        Utils.clearSession();
    }

    /**
     * Big-endian 16-bit length: 300 gives {0x01, 0x2C}. Values above 65535 lose their high bits.
     */
    byte[] segmentHeader(int lengthAndHeader) {
        return new byte[]{(byte) (lengthAndHeader >> 8), (byte) (lengthAndHeader & 0xff)};
    }

    /**
     * "0" reads as false and any other integer as true, including "2" and "-1". A value that is
     * not a number leaves false.
     */
    public ParsedBool readBoolSetting(String name, String chunk, int startIndex) {
        ParsedBool result = new ParsedBool();
        int ended = chunk.indexOf("<", startIndex);
        result.nextIndex = ended;

        // if there is NO other '<' char in the chunk
        if (ended < startIndex) {
            NumberUtils.report(2, " - Settings Error (Boolean): " + name);
            result.value = false;
            return result;
        }

        try {
            if (Integer.parseInt(chunk.substring(startIndex, ended)) == 0) {
                result.value = false;
            } else {
                result.value = true;
            }
            NumberUtils.report(2, " - " + name + " - (Boolean): " + result.value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    /**
     * Same contract as readFloatSetting, for long fields such as lengths in steps and delays.
     */
    public ParsedLong readLongSetting(String name, String chunk, int startIndex) {
        ParsedLong result = new ParsedLong();
        int ended = chunk.indexOf("<", startIndex);
        result.nextIndex = ended;

        // if there is NO other '<' char in the chunk
        if (ended < startIndex) {
            NumberUtils.report(2, " - Settings Error (Long): " + name);
            result.value = 0L;
            return result;
        }

        try {
            result.value = Long.parseLong(chunk.substring(startIndex, ended));
            NumberUtils.report(2, " - " + name + " - (Long): " + result.value);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return result;
    }

    public void checkPopperTick() {
        // Runs even while noResponse is set, so the silence disconnect can happen on the very tick
        // that returns below.
        checkCommsForErrors();

        Global app = Utils.app;
        if (app.noResponse) {
            return;
        }

        // stop sending after 40 messages without a reply
        if ((app.unansweredCount > 40) && (app.connectionState == Global.ConnectionState.Connected)) {
            NumberUtils.report(2, "Sent too many Messages without a Response");
            // processMessage sets unansweredCount back to 0 on every received message, so the
            // limit is only reached after 41 sends without a single reply.
            Utils.app.noResponse = true;
            return;
        }

        String cmd;
        // The queue always wins. Countdowns and polls run only on ticks where it is empty.
        if (messageQueue.size() > 0) {
            cmd = messageQueue.get(0);
            messageQueue.remove(0);
        } else {
            // No polls or resends while a binary file is being sent; queued commands still go out.
            if (Utils.app.fileSending) {
                return;
            }
            int state = currentState;
            if (state == stateFileStart) {
                // A resend through sendSpecs, requestPause, requestStop or requestUpdateEnd also
                // resets the countdown to stateTimeoutLimit. Until then these ticks send cmd as an
                // empty string.
                if (--stateTimeoutCounter < 1) {
                    NumberUtils.report(2, "DID NOT RECEIVE FILE START RESPONSE IN TIME");
                    sendSpecs();
                }
                cmd = "";
            } else if (state == statePausing) {
                if (--stateTimeoutCounter < 1) {
                    NumberUtils.report(2, "DID NOT RECEIVE ACTION PAUSE RESPONSE IN TIME");
                    requestPause();
                }
                cmd = "";
            } else if (state == stateStopping) {
                if (--stateTimeoutCounter < 1) {
                    NumberUtils.report(2, "DID NOT RECEIVE ACTION STOP RESPONSE IN TIME");
                    requestStop();
                }
                cmd = "";
            } else if (state != stateFileUpdate) {
                // Idle polling needs a finished hello, active comms and the new delimiter.
                if (awaitingHello || !Utils.app.commsActive || !useNewDelimiter) {
                    return;
                }
                // Without a <Q reply in between, the count climbs until the tick that sees 11
                // sends <$> and resets it. After that, ten position polls go out for each <$>.
                if (pingCounter > 10) {
                    pingCounter = 0;
                    cmd = "<$>"; // Request a Program View Report
                } else if (Utils.app.liveView) {
                    cmd = "<!>"; // Request LiveView from the table
                } else {
                    cmd = "<?>"; // Request X and Y
                }
                pingCounter++;
            } else {
                if (--stateTimeoutCounter < 1) {
                    NumberUtils.report(2, "DID NOT RECEIVE UPDATE END RESPONSE IN TIME");
                    requestUpdateEnd();
                }
                cmd = "";
            }
        }

        // The delimiter is appended to whatever was chosen, so a countdown tick without a resend
        // writes a bare delimiter and counts it as a send.
        if (useNewDelimiter) {
            cmd += newDelimiter;
        } else {
            cmd += oldDelimiter;
        }

        try {
            if ((!cmd.contains("<?>")) && (!cmd.contains("<$>"))) { // don't log the polling over and over again
                NumberUtils.report(1, cmd);
            }

            if ((cmd.contains("<H>")) || (cmd.contains("<SETI")) || (cmd.contains("<SET0")) || (cmd.contains("<FUN")) || (cmd.contains("<FUE"))) {
                // Transport priority is the BLE link if connected, then USB, then Bluetooth.
                // The handshake and update commands take the same path as everything else.
                if (Utils.app.bluetoothLink.isConnected()) {
                    Utils.app.bluetoothLink.writeBytes(cmd.getBytes());
                } else {
                    if (Utils.app.usbConnected) {
                        Utils.app.messageSender.write(cmd.getBytes());
                    } else {
                        Utils.app.bluetoothService.sendString(cmd);
                    }
                }
            } else {
                if (Utils.app.bluetoothLink.isConnected()) {
                    Utils.app.bluetoothLink.writeBytes(cmd.getBytes());
                } else {
                    if (Utils.app.usbConnected) {
                        Utils.app.messageSender.write(cmd.getBytes());
                    } else {
                        Utils.app.bluetoothService.sendString(cmd);
                    }
                }
            }

            // lastSentMessage and messageSent are updated only after the write returns without
            // throwing.
            lastSentMessage = cmd;
            messageSent = true;

            Utils.app.unansweredCount++;

        } catch (Exception e) {
            // A failed write is only printed. The command has already left the queue and is not
            // retried.
            e.printStackTrace();
        }
    }

    /**
     * Any message counts as an answer and zeroes unansweredCount. The text is decoded as US-ASCII,
     * and heartbeat and <$> messages are kept out of the log.
     */
    public void processMessage(byte[] bytes) {
        lastReceivedBytes = bytes;
        Utils.app.unansweredCount = 0;
        String text = new String(bytes, StandardCharsets.US_ASCII);
        lastReceivedMessage = text;
        if (!text.contains("<@") && !text.contains("<$>")) {
            NumberUtils.report(0, text);
        }
        if (expectingResponse && text.contains(expectedResponse)) {
            expectingResponse = false;
        }
        receiveTimeoutCounter = 0;
        // Clears the restart wait on the first message after Utils.app.restarting has gone false.
        if (restartPending && !Utils.app.restarting) {
            restartPending = false;
            Utils.dismissDialog();
        }
        readData(bytes, text);
    }

    /**
     * Builds messages across calls: bytes collect until a carriage return, line feeds are dropped
     * wherever they appear, and the message handed on excludes the CR. For "<Q1>\r\n", the CR
     * lands at index 4, the 4-byte "<Q1>" is processed and the LF is skipped.
     */
    public void readIncomingBytes(byte[] bytes) {
        try {
            for (int i = 0; i < bytes.length; i++) {
                byte current = bytes[i];
                if (current != 10) { // skip line feeds
                    int index = receiveIndex + 1;
                    receiveIndex = index;
                    receiveBuffer[index] = current;
                    if (bytes[i] == 13) { // carriage return ends a message
                        byte[] completeMessage = new byte[index];
                        for (int j = 0; j < receiveIndex; j++) {
                            completeMessage[j] = receiveBuffer[j];
                        }
                        // Messages of two characters or fewer are discarded.
                        if (new String(completeMessage, StandardCharsets.US_ASCII).length() > 2) {
                            processMessage(completeMessage);
                        }
                        receiveIndex = -1;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an overflow past 3000 bytes or one thrown from
            // processMessage, drops the partial message and the rest of this chunk.
            Log.e(TAG, "readIncomingBytes: " + e.getMessage());
            receiveIndex = -1;
        }
    }

    /**
     * Shown for the first echoed setting that differs; readData returns right after calling it.
     */
    public void showSettingsError(String details) {
        NumberUtils.report(2, "Error Sending Settings: " + details);
        utils.showStatusMessage(46, "The Table did NOT RECEIVED the Settings Correctly. TRY AGAIN \n\n\n" + details);
    }

    /**
     * Starts or restarts the handshake: queues <H>, marks comms active and starts the pump if it
     * is not already running.
     */
    public void sendInitialHello() {
        NumberUtils.report(2, "Sending Initial Hello...Attempt: " + helloAttempts);
        lastHelloMillis = System.currentTimeMillis();
        messageSent = false;
        // Clearing sendSettingsPending means the handshake stores the table's values instead of
        // comparing them.
        Utils.app.sendSettingsPending = false;
        awaitingHello = true;
        // Attempts 0 and 1 use new-style comms; attempt 2 and later switch to old style.
        if (helloAttempts < 2) {
            popperDelay = 150;
            NumberUtils.report(2, " - Popper Delay: " + popperDelay);
            useNewDelimiter = true;
            activeDelimiter = newDelimiter;
            NumberUtils.report(2, " - Send Delimiter: NEW");
            Global app = Utils.app;
            segmentSize = app.controllerType == app.controllerTypeSmallBuffer ? smallSegmentSize : largeSegmentSize;
            NumberUtils.report(2, " - File Segment Size: " + segmentSize);
            linesBeforePause = 200;
            NumberUtils.report(2, " - File Segments Allowed before Pause: " + linesBeforePause);
            pauseMillis = 0;
            NumberUtils.report(2, " - Pause Time in Millis: " + pauseMillis);
        } else {
            switchToOldComms();
        }
        queueMessage(null, "<H>");
        Utils.app.commsActive = true;
        startMessagePopper();
    }

    /**
     * Queues <P> through the alert manager check and arms the countdown. A pause status or an
     * accepted idle ends the wait; otherwise checkPopperTick calls this again when the countdown
     * runs out.
     */
    public void requestPause() {
        queueMessage("<P>", "<P>");
        currentState = statePausing;
        stateTimeoutCounter = stateTimeoutLimit;
        stateMismatchCount = 0;
    }

    /**
     * Builds the 20-field <SPEC command from the chosen material, thickness and tool, keeping each
     * value in a spec field for the echo check in readData. It branches on zToolOption: 0 plasma,
     * 3 pen, 4 laser, 8 welder. Any other value leaves the spec fields as the previous call set
     * them.
     */
    public void sendSpecs() {
        Logger.error(TAG, "SENDING SPECS");
        Utils.loadCutSettings();
        List<CutProgram> filtered = Utils.app.filteredMaterials;
        Global app;
        List<CutProgram> materials;
        // filteredMaterials is used when it has entries, otherwise the full cutPrograms list.
        // materialIndex indexes whichever list was picked.
        if (filtered != null && !filtered.isEmpty()) {
            app = Utils.app;
            materials = app.filteredMaterials;
        } else {
            app = Utils.app;
            materials = app.cutPrograms;
        }
        CutProgram material = materials.get(app.materialIndex);
        Profile thickness = material.getThicknesses().get(material.getThicknessIndex());
        ModeSettings preset = thickness.getTips().get(thickness.getTipIndex());
        // These heights and the pierce delay are refreshed from the thickness for every tool,
        // before the branch reads them.
        Utils.app.igniteHeight = thickness.getIgniteHeight();
        Utils.app.plungeHeight = thickness.getPlungeHeight();
        Utils.app.cutHeight = thickness.getCutHeight();
        Utils.app.pierceDelay = (long) thickness.getPierceDelay();
        int tool = Utils.app.zToolOption;
        if (tool != 0) {
            if (tool != 8) {
                if (tool == 3) {
                    Logger.error(TAG, "TOOL: Pen");
                    Global settings = Utils.app;
                    specFeedRate = settings.penToolSpeed;
                    specPauseBeforeCut = 0;
                    specFindSurface = 1;
                    specIgniteHeight = NumberUtils.roundToCents(settings.igniteHeight);
                    specPlungeHeight = NumberUtils.roundToCents(Utils.app.plungeHeight);
                    specCutHeight = NumberUtils.roundToCents(Utils.app.cutHeight);
                    specPierceDelay = 0;
                    float penSafeHeight = Utils.app.penToolTravelHeight;
                    if (penSafeHeight > -1.0) {
                        specHeightSafe = NumberUtils.roundToCents(penSafeHeight);
                    } else {
                        specHeightSafe = -1.0;
                    }
                    specPlasmaFlag = 0;
                    specArcOkFlag = 0;
                    specPauseIfArcOkLost = 0;
                    specThcFlag = 0;
                    specSampleVolts = 0;
                    settings = Utils.app;
                    specDelayPre = settings.engraverPreDelay;
                    specDelayPost = settings.engraverPostDelay;
                    specFeedEngraver = settings.engraverFeedRate;
                    // The pen sends the mister delays but a mister flag of 0.
                    specPipeCutterFlag = settings.zToolOption;
                    specMisterFlag = 0;
                    specMisterPre = settings.waterSprayerPreDelay;
                    specMisterPost = settings.waterSprayerPostDelay;
                } else if (tool == 4) {
                    Logger.error(TAG, "TOOL: Laser");
                    Global settings = Utils.app;
                    // Slots keep their position, not their meaning. For the laser,
                    // specIgniteHeight carries the engrave speed and specPlungeHeight the engrave
                    // power, while the echo check still labels them ignite and plunge height.
                    specFeedRate = (int) NumberUtils.roundToCents(settings.cutPresets.get(settings.getPresetIndex()).getSpeedCut());
                    specPauseBeforeCut = 0;
                    if (Utils.app.laserFindSurface) {
                        specFindSurface = 1;
                    } else {
                        specFindSurface = 0;
                    }
                    Logger.error(TAG, "Laser Engrave Power: " + Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerEngrave());
                    Logger.error(TAG, "Laser Engrave Speed: " + Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedEngrave());
                    specIgniteHeight = NumberUtils.roundToCents(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getSpeedEngrave());
                    specPlungeHeight = NumberUtils.roundToCents(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPowerEngrave());
                    specCutHeight = NumberUtils.roundToCents(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getRunHeight());
                    specPierceDelay = (int) Utils.app.pierceDelay;
                    if (Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getTravelHeight() > -1.0) {
                        specHeightSafe = NumberUtils.roundToCents(Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getTravelHeight());
                    } else {
                        specHeightSafe = -1.0;
                    }
                    settings = Utils.app;
                    // For the laser, fireLaser drives the same flag slot the plasma uses for
                    // firing.
                    if (settings.fireLaser) {
                        specPlasmaFlag = 1;
                    } else {
                        specPlasmaFlag = 0;
                    }
                    specArcOkFlag = 0;
                    specPauseIfArcOkLost = 0;
                    specThcFlag = 0;
                    specSampleVolts = 0;
                    specDelayPre = settings.engraverPreDelay;
                    specDelayPost = settings.engraverPostDelay;
                    specFeedEngraver = settings.engraverFeedRate;
                    specPipeCutterFlag = settings.zToolOption;
                    specMisterFlag = 0;
                    specMisterPre = 0L;
                    specMisterPost = 0L;
                }
            } else {
                Logger.error(TAG, "TOOL: Welder");
                Global settings = Utils.app;
                specFeedRate = settings.welderFeedRate;
                specPauseBeforeCut = 0;
                if (settings.welderFindSurface) {
                    specFindSurface = 1;
                } else {
                    specFindSurface = 0;
                }
                specIgniteHeight = NumberUtils.roundToCents(settings.igniteHeight);
                specPlungeHeight = NumberUtils.roundToCents(Utils.app.plungeHeight);
                specCutHeight = NumberUtils.roundToCents(Utils.app.cutHeight);
                specPierceDelay = 0;
                float welderSafeHeight = Utils.app.welderTravelHeight;
                if (welderSafeHeight > -1.0) {
                    specHeightSafe = NumberUtils.roundToCents(welderSafeHeight);
                } else {
                    specHeightSafe = -1.0;
                }
                settings = Utils.app;
                boolean active = settings.fireWelder;
                if (active) {
                    specPlasmaFlag = 1;
                } else {
                    specPlasmaFlag = 0;
                }
                // Welder flame monitoring and material tracing apply only when the welder fires;
                // otherwise 0 is sent.
                if (settings.monitorWelderFlame && active) {
                    specArcOkFlag = 1;
                } else {
                    specArcOkFlag = 0;
                }
                specPauseIfArcOkLost = 0;
                if (settings.welderTraceMaterial && active) {
                    specThcFlag = settings.welderTraceMaterialOption;
                } else {
                    specThcFlag = 0;
                }
                specSampleVolts = 0;
                specDelayPre = settings.engraverPreDelay;
                specDelayPost = settings.engraverPostDelay;
                specFeedEngraver = settings.engraverFeedRate;
                specPipeCutterFlag = settings.zToolOption;
                specMisterFlag = 0;
                specMisterPre = 0L;
                specMisterPost = 0L;
            }
        } else {
            Logger.error(TAG, "TOOL: Plasma");
            Global settings = Utils.app;
            specFeedRate = settings.feedrate;
            // Pause before cut is sent only when the plasma will not fire.
            if (settings.pauseBeforeCut && !settings.firePlasma) {
                specPauseBeforeCut = 1;
            } else {
                specPauseBeforeCut = 0;
            }
            if (settings.findSurface) {
                specFindSurface = 1;
            } else {
                specFindSurface = 0;
            }
            specIgniteHeight = NumberUtils.roundToCents(settings.igniteHeight);
            specPlungeHeight = NumberUtils.roundToCents(Utils.app.plungeHeight);
            specCutHeight = NumberUtils.roundToCents(Utils.app.cutHeight);
            settings = Utils.app;
            specPierceDelay = (int) settings.pierceDelay;
            double safeHeight = settings.travelHeight;
            if (safeHeight > -1.0) {
                specHeightSafe = NumberUtils.roundToCents(safeHeight);
            } else {
                specHeightSafe = -1.0;
            }
            settings = Utils.app;
            boolean active = settings.firePlasma;
            if (active) {
                specPlasmaFlag = 1;
            } else {
                specPlasmaFlag = 0;
            }
            // Arc OK wait, pause on loss and the THC option apply only when the plasma fires;
            // otherwise 0 is sent.
            if (settings.monitorFlame && active) {
                specArcOkFlag = 1;
            } else {
                specArcOkFlag = 0;
            }
            if (settings.pauseIfArcOkLost && active) {
                specPauseIfArcOkLost = 1;
            } else {
                specPauseIfArcOkLost = 0;
            }
            if (settings.traceMaterial && active) {
                specThcFlag = settings.traceMaterialOption;
            } else {
                specThcFlag = 0;
            }
            // Only outside test cuts (testCutMode 0) and only with a stored sample: 2.5 V gives
            // (int) (2.5 / 5 * 1024) = 512.
            if (settings.thcSample.hasSample() && Global.testCutMode == 0) {
                specSampleVolts = (int) (Utils.app.thcSample.getSampleVoltage() / 5.0 * 1024.0);
            } else {
                specSampleVolts = 0;
            }
            settings = Utils.app;
            specDelayPre = settings.engraverPreDelay;
            specDelayPost = settings.engraverPostDelay;
            specFeedEngraver = settings.engraverFeedRate;
            specPipeCutterFlag = settings.zToolOption;
            if (settings.misterActive) {
                specMisterFlag = 1;
            } else {
                specMisterFlag = 0;
            }
            specMisterPre = settings.waterSprayerPreDelay;
            specMisterPost = settings.waterSprayerPostDelay;
        }
        // Each field gets a leading '<' and the command ends with one more, e.g.
        // "<SPEC<100<0<1<...<0<". Doubles print in Java's default form, so -1.0 goes out as
        // "-1.0".
        String s1 = "<" + specFeedRate;
        String s2 = "<" + specPauseBeforeCut;
        String s3 = "<" + specFindSurface;
        String s4 = "<" + specIgniteHeight;
        String s5 = "<" + specPlungeHeight;
        String s6 = "<" + specCutHeight;
        String s7 = "<" + specPierceDelay;
        String s8 = "<" + specHeightSafe;
        String s9 = "<" + specPlasmaFlag;
        String s10 = "<" + specArcOkFlag;
        String s11 = "<" + specPauseIfArcOkLost;
        String s12 = "<" + specThcFlag;
        String s13 = "<" + specSampleVolts;
        String s14 = "<" + specDelayPre;
        String s15 = "<" + specDelayPost;
        String s16 = "<" + specFeedEngraver;
        String s17 = "<" + specPipeCutterFlag;
        String s18 = "<" + specMisterFlag;
        String s19 = "<" + specMisterPre;
        String s20 = "<" + specMisterPost;
        // The countdown is armed even if the alert manager blocks the command, so the specs are
        // tried again after stateTimeoutLimit empty ticks.
        currentState = stateFileStart;
        stateTimeoutCounter = stateTimeoutLimit;
        queueMessage("<SPEC",
                "<SPEC" + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14 + s15 + s16 + s17
                        + s18 + s19 + s20 + "<");
        Utils.app.mainActivity.updateLocation();
    }

    /**
     * Unlike pause, <S> is queued without the alert check, so it goes out even while an error
     * blocks other commands.
     */
    public void requestStop() {
        queueMessage(null, "<S>");
        currentState = stateStopping;
        stateTimeoutCounter = stateTimeoutLimit;
        stateMismatchCount = 0;
    }

    /**
     * <FUE= sets currentState back to idle. Until then the update end is resent on the countdown.
     */
    public void requestUpdateEnd() {
        queueMessage(null, "<FUE>");
        currentState = stateFileUpdate;
        stateTimeoutCounter = stateTimeoutLimit;
        stateMismatchCount = 0;
    }

    public void showUpdateDialog() {
        Logger.error(TAG, " - Showing Update Dialog");
        String message = "Current Version: " + Utils.app.brainVersion + "\n";
        message += "Minimum Supported: " + Utils.app.minimumBrainVersion;
        utils.showStatusMessage(21, message);
    }

    /**
     * The first tick runs at once on the calling thread, and each later tick is reposted on
     * popperHandler after popperDelay ms.
     */
    void startMessagePopper() {
        if (popperRunning) {
            return;
        }
        popperRunning = true;
        (popperRunnable = new Runnable() {
            @Override
            public void run() {
                if (popperRunning) {
                    // Outside Connected and InitialConnection the pump offers a reconnect and
                    // stops; clearing popperRunning lets a later start work.
                    if ((Utils.app.connectionState != Global.ConnectionState.Connected) && (Utils.app.connectionState != Global.ConnectionState.InitialConnection)) {
                        utils.showStatusMessage(20, "Would you like to Re-Connect?");
                        popperRunning = false;
                    } else {
                        checkPopperTick();
                        popperHandler.postDelayed(this, popperDelay);
                    }
                }
            }
        }).run();
    }

    public void stopMessagePopper() {
        popperRunning = false;
        if (popperRunnable != null) {
            NumberUtils.report(2, "stopMessagePopper: stopping popper");
            // removeCallbacks drops the pending post, and the cleared flag stops any run that
            // still starts.
            popperHandler.removeCallbacks(popperRunnable);
        }
    }

    /**
     * Stops the pump and drops what was queued or half received, so a new link starts clean.
     */
    public void close() {
        stopMessagePopper();
        messageQueue.clear();
        receiveIndex = -1;
        // Static flags such as awaitingHello keep their values; the next sendInitialHello sets
        // them again.
        currentState = stateIdle;
    }

    public void switchToNewComms() {
        NumberUtils.report(2, "Switching to New style Comms");
        popperDelay = 150;
        NumberUtils.report(2, " - Popper Delay: " + popperDelay);
        useNewDelimiter = true;
        activeDelimiter = newDelimiter;
        NumberUtils.report(2, " - Send Delimiter: NEW");
        Global app = Utils.app;
        segmentSize = app.controllerType == app.controllerTypeSmallBuffer ? smallSegmentSize : largeSegmentSize;
        NumberUtils.report(2, " - File Segment Size: " + segmentSize);
        linesBeforePause = 200;
        NumberUtils.report(2, " - File Segments Allowed before Pause: " + linesBeforePause);
        pauseMillis = 0;
        NumberUtils.report(2, " - Pause Time in Millis: " + pauseMillis);
        // Comms are turned off, so idle polls wait for <EX> after this switch.
        Utils.app.commsActive = false;
        NumberUtils.report(2, " - Ignoring Heartbeat");
    }

    /**
     * Returns a new array, and either input may be empty: {} and {5, 6} give {5, 6}.
     */
    byte[] concatBytes(byte[] array1, byte[] array2) {
        byte[] concatenated = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, concatenated, 0, array1.length);
        System.arraycopy(array2, 0, concatenated, array1.length, array2.length);
        return concatenated;
    }

    public void switchToOldComms() {
        NumberUtils.report(2, "Switching to Previous style Comms");
        popperDelay = 200;
        NumberUtils.report(2, " - Popper Delay: " + popperDelay);
        // checkCommsForErrors treats 2.0 as exempt from the silence disconnect.
        Utils.app.brainVersion = 2.0F; // old Brain
        NumberUtils.report(2, " - Brain Version: OLD");
        useNewDelimiter = false;
        activeDelimiter = oldDelimiter;
        NumberUtils.report(2, " - Send Delimiter: OLD");
        // 180-byte segments whatever the controller type, with a line feed as the delimiter.
        segmentSize = largeSegmentSize;
        NumberUtils.report(2, " - File Segment Size: " + segmentSize);
        linesBeforePause = 100;
        NumberUtils.report(2, " - File Segments Allowed before Pause: " + linesBeforePause);
        pauseMillis = 1000;
        NumberUtils.report(2, " - Pause Time in Millis: " + pauseMillis);
        Utils.app.commsActive = false;
        NumberUtils.report(2, " - Ignoring Heartbeat");
        NumberUtils.report(2, " - Dismissing Dialog");
        Utils.dismissDialog();
        NumberUtils.report(2, " - Showing Update Dialog");
    }

    /**
     * Result holders for the read*Setting helpers: the parsed value and the index of the '<' that
     * ended it, or -1 when none was found.
     */
    public static class ParsedBool {
        boolean value;
        int nextIndex;
    }

    public static class ParsedInt {
        int value;
        public int nextIndex;
    }

    public static class ParsedLong {
        long value;
        int nextIndex;
    }

    public static class ParsedFloat {
        float value;
        public int nextIndex;
    }
}
