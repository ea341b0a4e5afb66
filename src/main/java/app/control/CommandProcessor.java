/*
 * Turns status reports from the machine into app updates. The constructor builds a
 * MachineMessageParser and fills commands with marker strings mapped to that parser's handler
 * Runnables. handleState reacts to numeric machine-state changes by updating the parser's shared
 * fields (lastState, pendingState, errorCount, lastHeight), MainActivity.currentMode and the UI.
 * The static parse* helpers read one numeric field that starts at a given index and runs up to the
 * next '<', and return the value with that end index so a caller can continue from there. UI work
 * goes to the main thread through mainHandler or runOnUiThread, and every path through handleState
 * except an ignored idle report ends with a connection UI refresh.
 */
package app.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class CommandProcessor {
    private String tag = this.getClass().getSimpleName();
    /**
     * Owns every handler Runnable registered in commands and the shared fields that handleState
     * reads and writes; being final, it is set once in the constructor and never replaced.
     */
    private final MachineMessageParser state;

    /**
     * A Runnable that also carries a text label and a byte payload; it is abstract, so each
     * subclass supplies run().
     */
    public abstract static class QueuedTask implements Runnable {
        public String label = "";
        public byte[] payload;
    }
    /**
     * FIFO of QueuedTask objects backed by a LinkedList: offer adds at the tail and poll takes
     * from the head.
     */
    private Queue<QueuedTask> pending = new LinkedList<>();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * calls handleState.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result holders for the parse* helpers: value is the parsed number and endIndex is the
     * position of the '<' that ended it, or -1 when no '<' follows startIndex.
     */
    public static class BooleanSetting {
        boolean value;
        int endIndex;
    }
    public static class FloatSetting {
        float value;
        int endIndex;
    }
    public static class IntSetting {
        int value;
        int endIndex;
    }
    public static class LongSetting {
        long value;
        int endIndex;
    }

    /**
     * state must be built before registerCommands runs, because registration reads the parser's
     * handler fields. The map stores the handler references as they are at that moment, so
     * reassigning a field on the parser later does not change what commands holds.
     */
    public CommandProcessor(MachineListeners listeners, Context appContext) {
        this.state = new MachineMessageParser(listeners, appContext);
        registerCommands();
    }


    /**
     * Any integer other than 0 gives true, so "1" and "-1" both read as true. Text that is not an
     * integer, including an empty field when '<' sits right at startIndex, throws
     * NumberFormatException, which is caught after its stack trace is printed and leaves value
     * false. endIndex is set before parsing, so it stays valid even when parsing fails.
     */
    public static BooleanSetting parseBoolean(String name, String message, int startIndex) {
        int settingBreak;
        String thisSetting;
        BooleanSetting info = new BooleanSetting();

        // indexOf returns -1 when no '<' is found at or after startIndex; for a non-negative
        // startIndex that is always below startIndex and sends control to the error branch.
        settingBreak = message.indexOf("<", startIndex);
        info.endIndex = settingBreak;
        if (settingBreak < startIndex) {
            NumberUtils.report(2, " - Settings Error (Boolean): " + name);
            info.value = false;
        } else {
            try {
                thisSetting = message.substring(startIndex, settingBreak);
                if (Integer.parseInt(thisSetting) == 0) {
                    info.value = false;
                } else {
                    info.value = true;
                }
                NumberUtils.report(2, " - " + name + " - (Boolean): " + info.value);
            } catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
    /**
     * Same flow as parseBoolean but uses Float.parseFloat; a missing '<' or unparsable text leaves
     * value 0. Example: message "<AB2.5<" with startIndex 3 finds '<' at 6, parses "2.5" and
     * returns value 2.5 with endIndex 6.
     */
    public static FloatSetting parseFloat(String name, String message, int startIndex) {
        int settingBreak;
        String thisSetting;
        FloatSetting info = new FloatSetting();

        settingBreak = message.indexOf("<", startIndex);
        info.endIndex = settingBreak;
        if (settingBreak < startIndex) {
            NumberUtils.report(2, " - Settings Error (Float): " + name);
            info.value = 0;
        } else {
            try {
                thisSetting = message.substring(startIndex, settingBreak);
                info.value = Float.parseFloat(thisSetting);
                NumberUtils.report(2, " - " + name + " - (Float): " + info.value);
            } catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
    /**
     * Integer.parseInt rejects decimals and values outside the int range, so "2.5" or "3000000000"
     * leave value 0 while endIndex still points at the closing '<'.
     */
    public static IntSetting parseInt(String name, String message, int startIndex) {
        int settingBreak;
        String thisSetting;
        IntSetting info = new IntSetting();

        settingBreak = message.indexOf("<", startIndex);
        info.endIndex = settingBreak;
        if (settingBreak < startIndex) {
            NumberUtils.report(2, " - Settings Error (Int): " + name);
            info.value = 0;
        } else {
            try {
                thisSetting = message.substring(startIndex, settingBreak);
                info.value = Integer.parseInt(thisSetting);
                NumberUtils.report(2, " - " + name + " - (Int): " + info.value);
            } catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
    /**
     * Long counterpart of parseInt for fields that can exceed the int range; a missing '<' or
     * unparsable text likewise leaves value 0.
     */
    public static LongSetting parseLong(String name, String message, int startIndex) {
        int settingBreak;
        String thisSetting;
        LongSetting info = new LongSetting();

        settingBreak = message.indexOf("<", startIndex);
        info.endIndex = settingBreak;
        if (settingBreak < startIndex) {
            NumberUtils.report(2, " - Settings Error (Long): " + name);
            info.value = 0;
        } else {
            try {
                thisSetting = message.substring(startIndex, settingBreak);
                info.value = Long.parseLong(thisSetting);
                NumberUtils.report(2, " - " + name + " - (Long): " + info.value);
            } catch (java.lang.NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return info;
    }


    /**
     * Public, mutable map from marker string to handler. Some handlers sit under more than one
     * marker: toolOnOffHandler under "<TS" and "<B", and versionUnsupportedHandler under three
     * markers. Putting an existing key again replaces its handler, because HashMap keeps one value
     * per key.
     */
    public Map<String, Runnable> commands = new HashMap<>();
    /**
     * Called only from the constructor; HashMap keeps no insertion order, so the order of these
     * puts has no effect on iteration order.
     */
    private void registerCommands() {
        // Heartbeat message
        commands.put("<@", state.heartbeatHandler);

        // Machine Ready message
        commands.put("<SET0", state.readyHandler);

        // Machine info
        commands.put("<SETI", state.machineInfoHandler);

        // X axis settings
        commands.put("<SETX", state.xStepsHandler);
        // Y axis settings
        commands.put("<SETY", state.yStepsHandler);
        // Z axis settings
        commands.put("<SETZ", state.zStepsHandler);
        // Pipe axis settings
        commands.put("<SETA", state.pipeStepsHandler);
        // Speed settings
        commands.put("<SETF", state.speedSettingsHandler);
        // Plasma Settings
        commands.put("<SETP", state.plasmaSettingsHandler);
        // Engraving Settings
        commands.put("<SETT", state.engraverSettingsHandler);
        // Program zero Settings
        commands.put("<SETS", state.programZeroHandler);
        // Status settings
        commands.put("<SETG", state.statusHandler);
        commands.put("<TS", state.toolOnOffHandler);
        commands.put("<TRX>", state.eepromHandler);
        commands.put("<TR", state.tipUpdateHandler);
        commands.put("<EE", state.errorHandler);
        commands.put("<EEC", state.errorClearHandler);
        commands.put("<EX>", state.connectedHandler);
        // Version mismatch listener
        commands.put("<VM=", state.versionUnsupportedHandler);
        commands.put("<MACH", state.versionUnsupportedHandler);
        commands.put("<SV>", state.versionUnsupportedHandler);
        // SD card error listener
        commands.put("<SDF>", state.sdCardMissingHandler);
        // Restart request listener
        commands.put("<AR", state.firmwareRestartHandler);
        commands.put("<ZAC>", state.machineReadyHandler);
        commands.put("<O", state.zStatusHandler);
        commands.put("<UIS", state.machineIdHandler);
        commands.put("<CV", state.cuttingVoltageCutoffHandler);
        commands.put("<AOL", state.arcOkCutoffHandler);
        commands.put("<AOT", state.arcOkFailCounterHandler);
        commands.put("<AZT", state.arcOkMovementHandler);
        commands.put("<ZDO>", state.zDiagnosticsOnHandler);
        commands.put("<ZDF>", state.zDiagnosticsOffHandler);
        commands.put("<ZPO>", state.slowPlungeOnHandler);
        commands.put("<ZPF>", state.slowPlungeOffHandler);
        commands.put("<ZS", state.zStepsReadHandler);
        commands.put("<ACC", state.accelerationModeHandler);
        commands.put("<TM=", state.tableModeHandler);
        commands.put("<!", state.liveViewHandler);
        commands.put("<&", state.messageHandler);
        commands.put("<Q", state.systemStatusHandler);
        commands.put("<CC", state.calibrationHandler);
        commands.put("<W", state.sessionHandler);
        commands.put("<M", state.programStatusHandler);
        commands.put("<K", state.blockerStatusHandler);
        commands.put("<L", state.limitSwitchHandler);
        commands.put("<AT", state.toolInstalledHandler);
        commands.put("<B", state.toolOnOffHandler);
        commands.put("<J>", state.homeCompleteHandler);
        commands.put("<H?>", state.homingRequiredHandler);
        commands.put("<FUN=", state.fileSegmentHandler);
        commands.put("<FUE=", state.fileCheckHandler);
        commands.put("<FN=", state.lineRequestHandler);
        commands.put("<FE>", state.fileEndHandler);
        commands.put("<XY", state.programStartHandler);
        commands.put("<SPEC", state.cutSettingsHandler);
        commands.put("<PL", state.lineNumberHandler);
        commands.put("<AOK", state.noOpHandler);
        commands.put("<AAL>", state.materialLostHandler);
        commands.put("<AA?>", state.cutSuccessHandler);
        commands.put("<GOTO>", state.playEndHandler);
        commands.put("<TCF>", state.lineSelectHandler);
        commands.put("<TCC>", state.lineSelectWarningHandler);
        commands.put("<TCTHC", state.thcSampleHandler);
        commands.put("<SS", state.settingsStatusHandler);
        commands.put("<YYYYY", state.accelStatusHandler);
        commands.put("<F=", state.feedRateHandler);
        commands.put("<RR<", state.restartingHandler);
    }

    /**
     * Only newState selects the action. Values without a case (7, 11, anything above 27,
     * negatives) only get the UI refresh at the end. Cases 1 (when not ignored), 8, 9 and 10 set
     * the parser's lastState to stateIdle and clear pendingState. Case 1 also ends the run: it
     * sets idle mode, clears renderView.playing, releases the wake lock, saves cut stats, clears
     * collections and sets lastHeight to 0.
     */
    public void handleState(int newState, int oldState) {

        // Perform handling on machine state
        switch (newState) {
            case 0:
                NumberUtils.report(2, "SYSTEM: INITIALIZE");
                break;
            case 1:
                NumberUtils.report(2, "SYSTEM: IDLE");
                // An idle report is expected only after running or idle, and any other lastState
                // counts as a mismatch. A mismatch that is ignored returns early and skips the UI
                // refresh below. Example: with retryCount 3 and errorCount 0, the first two
                // mismatches raise errorCount to 1 and 2 and are ignored; the third raises it to
                // 3, fails 3 < 3 and is accepted. This method never resets errorCount.
                if (state.lastState != state.stateRunning && state.lastState != state.stateIdle) {
                    NumberUtils.report(2, " - Mismatched Command");
                    if (++state.errorCount < state.retryCount) {
                        state.pendingState = 0;
                        NumberUtils.report(2, " - Command Ignored: Waiting for Response");
                        return;
                    }
                }
                // Reached either with an expected lastState or once the retries are used up.
                state.lastState = state.stateIdle;
                state.pendingState = 0;
                MainActivity.currentMode = MainActivity.programIdle;
                Utils.app.renderView.playing = false;
                Utils.releaseWakeLock();
                FileUtils.saveCutStats();
                Utils.clearCollections();
                state.lastHeight = 0;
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
                // Collections are cleared only when coming from idle mode. Resuming from a pause
                // (programPaused) keeps what was already collected.
                if (MainActivity.currentMode == MainActivity.programIdle) {
                    Utils.clearCollections();
                    state.lastHeight = 0;
                }
                MainActivity.currentMode = MainActivity.programRunning;
                break;
            // The three pause cases set the same state. Only user and program pauses post a status
            // message; a system pause shows none.
            case 8:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED USER");
                state.pendingState = 0;
                state.lastState = state.stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                // Posted rather than called directly, so the message is shown on the UI thread.
                mainHandler.post(() -> notifyPausedByUser());
                break;
            case 9:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED PROGRAM");
                state.pendingState = 0;
                state.lastState = state.stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                mainHandler.post(() -> notifyPausedByProgram());
                break;
            case 10:
                NumberUtils.report(2, "SYSTEM: PROGRAM PAUSED SYSTEM");
                state.pendingState = 0;
                state.lastState = state.stateIdle;
                MainActivity.currentMode = MainActivity.programPaused;
                break;
            case 12:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO CENTER");
                break;
            case 13:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO HOME");
                // Moves to a named position pass a progress label to MainActivity on the UI
                // thread; cases 12, 15 and 24 to 27 only log.
                Utils.app.mainActivity.runOnUiThread(() -> showHoming());
                break;
            case 14:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO ZERO");
                Utils.app.mainActivity.runOnUiThread(() -> showGoingToStart());
                break;
            case 15:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO XYZ");
                break;
            case 16:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP LEFT");
                Utils.app.mainActivity.runOnUiThread(() -> showTopLeft());
                break;
            case 17:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP RIGHT");
                Utils.app.mainActivity.runOnUiThread(() -> showTopRightMove());
                break;
            case 18:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM LEFT");
                Utils.app.mainActivity.runOnUiThread(() -> showBottomLeft());
                break;
            case 19:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM RIGHT");
                Utils.app.mainActivity.runOnUiThread(() -> showBottomRight());
                break;
            case 20:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO TOP");
                Utils.app.mainActivity.runOnUiThread(() -> showTop());
                break;
            case 21:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO BOTTOM");
                Utils.app.mainActivity.runOnUiThread(() -> showBottom());
                break;
            case 22:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO LEFT");
                Utils.app.mainActivity.runOnUiThread(() -> showLeft());
                break;
            case 23:
                NumberUtils.report(2, "SYSTEM: ACTION GOTO RIGHT");
                Utils.app.mainActivity.runOnUiThread(() -> showRight());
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
        }
        // Refresh the connection UI
        Utils.app.mainActivity.updateUiOnUiThread();
    }

    /**
     * Both notify methods pass the same code 46 to showStatusMessage and differ only in their
     * text.
     */
    private static void notifyPausedByUser() {
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(46,"Machine has been Paused by You.");
    }
    private static void notifyPausedByProgram() {
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(46,"Machine has been Paused by the Program.");
    }
    /**
     * Homing and going-to-start report Global.progressHoming. Every positional move below reports
     * Global.progressMoving.
     */
    private static void showHoming() {
        Utils.app.mainActivity.onSettingChanged("Homing...", Global.progressHoming);
    }
    private static void showGoingToStart() {
        Utils.app.mainActivity.onSettingChanged("Going to Start...", Global.progressHoming);
    }

    /**
     * Order used by handleState: 16 top left, 17 top right, 18 bottom left, 19 bottom right, 20
     * top, 21 bottom, 22 left, 23 right.
     */
    private static void showTopLeft() {Utils.app.mainActivity.onSettingChanged("Top Left...", Global.progressMoving);}
    private static void showRight() {Utils.app.mainActivity.onSettingChanged("Right...", Global.progressMoving);}
    private static void showBottomLeft() {Utils.app.mainActivity.onSettingChanged("Bottom Left...", Global.progressMoving);}
    private static void showBottomRight() {Utils.app.mainActivity.onSettingChanged("Bottom Right...", Global.progressMoving);}
    private static void showTopRightMove() {Utils.app.mainActivity.onSettingChanged("Top Right...", Global.progressMoving);}
    private static void showTop() {Utils.app.mainActivity.onSettingChanged("Top...", Global.progressMoving);}
    private static void showBottom() {Utils.app.mainActivity.onSettingChanged("Bottom...", Global.progressMoving);}
    private static void showLeft() {Utils.app.mainActivity.onSettingChanged("Left...", Global.progressMoving);}
}
