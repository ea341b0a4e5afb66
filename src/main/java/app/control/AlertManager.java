/*
 * Keeps a fixed set of machine alerts, tracks which are active and acknowledged, chooses which one
 * the user sees, and lets active alerts veto outgoing commands. initAlerts builds 33 Alert objects
 * and stores each one both in a named field and in the alerts map under keys 1 to 33. Each call to
 * process() shows the first active, unacknowledged alert in a fixed chain; when none is left, it
 * may offer file recovery. Alert.activate and clear mirror each alert's state as a title badge on
 * the main activity. The shared instance is built lazily, and connect and disconnect events reset
 * handshakeActive before processing or clearing everything.
 */
package app.control;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.dalranix.gofabcnc.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.holder.Utils;

/**
 * Alerts are reachable through both the named fields and the alerts map, and both point at the
 * same objects, so a change made through one is seen through the other.
 */
public class AlertManager {
    /**
     * volatile makes the reference written inside the synchronized block visible to threads that
     * read it in getInstance's unlocked first check.
     */
    private static volatile AlertManager instance;
    private final String tag = this.getClass().getSimpleName();
    public Alert fileReadAlert;
    public Alert fileWriteAlert;
    public Alert fileIntegrityAlert;
    public Alert unknownCommandAlert;
    public Alert serialOverrunAlert;
    public Alert torchCollisionAlert;
    public Alert flameSenseAlert;
    public Alert xLimitAlert;
    public Alert yLimitAlert;
    public Alert zTopLimitAlert;
    public Alert updateAlert;
    public Alert noSettingsAlert;
    public Alert sdCardAlert;
    public Alert notHomedAlert;
    public Alert zNotCalibratedAlert;
    public Alert zHomeTimeoutAlert;
    public Alert surfaceTimeoutAlert;
    public Alert moveToSurfaceAlert;
    public Alert backoffUpAlert;
    public Alert backoffDownAlert;
    public Alert igniteUpAlert;
    public Alert igniteDownAlert;
    public Alert plungeUpAlert;
    public Alert plungeDownAlert;
    public Alert cutUpAlert;
    public Alert cutDownAlert;
    public Alert cuttingVoltageAlert;
    public Alert shortPathAlert;
    public Alert connectionAlert;
    public Alert connectionRetryAlert;
    public Alert powerAlert;
    public Alert fileSizeReceivedAlert;
    public Alert fileSizeSavedAlert;
    /**
     * Set when process() starts and cleared only on its branch where no alert is left to show.
     */
    public boolean processing = false;
    /**
     * Cleared by every process() call and set again only when process() finds nothing left to
     * show.
     */
    public boolean idle = true;
    /**
     * One of four conditions that must all hold before process() offers file recovery.
     */
    public boolean autoResume = true;
    /**
     * initAlerts fills keys 1 to 33. Because the keys are positive, showHighestPriority can use -1
     * to mean that nothing was found.
     */
    public Map<Integer, Alert> alerts = new HashMap<>();
    /**
     * True from the table's <SET0< until <EX> ends the handshake.
     */
    public boolean handshakeActive = false;

    /**
     * Every alert is built here at once, so Utils.app must already be set: building updateAlert
     * reads Utils.app.brainVersion.
     */
    public AlertManager() {
        initAlerts();
    }

    /**
     * The handshake is over, so the alerts the table reported during it are shown by priority.
     */
    public void onConnected() {
        handshakeActive = false;
        // process() walks its fixed chain of checks and shows at most one alert per call.
        process();
    }

    /**
     * Without a table none of its alerts stands any longer.
     */
    public void onDisconnected() {
        handshakeActive = false;
        // dismissAll also resets acknowledged and removes each title badge from the main activity.
        dismissAll();
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static AlertManager getInstance() {
        if (instance == null) {
            synchronized (AlertManager.class) {
                if (instance == null) {
                    instance = new AlertManager();
                }
            }
        }
        return instance;
    }

    /**
     * process() passes this as a method reference to runOnUiThread once no alert is left.
     */
    private static void restartTable() {
        Utils.app.mainActivity.offerFileRecovery();
    }

    /**
     * Lower priority numbers win. The argument is an exclusive upper bound that shrinks to each
     * better match, so the alert with the smallest number below the bound is shown. For a bound of
     * 5 with active, unacknowledged alerts of priority 3 and 1, the priority 1 alert is shown. On
     * a tie, the first one met in map iteration order is kept, because the test is strict.
     */
    public boolean showHighestPriority(int priority) {
        int highest = -1;
        for (Integer id : alerts.keySet()) {
            if (alerts.get(id).active
                    && !alerts.get(id).acknowledged
                    && alerts.get(id).priority < priority) {
                highest = id;
                priority = alerts.get(id).priority;
            }
        }
        // If highest is still -1, no active, unacknowledged alert had a priority below the bound,
        // so nothing is shown.
        if (highest == -1) return false;
        alerts.get(highest).show();
        return true;
    }

    /**
     * Acknowledged alerts count too; only the active flag matters here.
     */
    public boolean hasActiveAlert() {
        for (Integer id : alerts.keySet()) {
            if (alerts.get(id).active) return true;
        }
        return false;
    }

    /**
     * Both flags are reset on every alert, so an alert activated later starts out unacknowledged.
     */
    public void dismissAll() {
        for (Integer id : alerts.keySet()) {
            alerts.get(id).clear();
        }
    }

    /**
     * The active flag is left alone, so alerts that were already acknowledged become eligible
     * again for process() and showHighestPriority.
     */
    public void resetAcknowledged() {
        for (Integer id : alerts.keySet()) {
            alerts.get(id).acknowledged = false;
        }
    }

    /**
     * Calling this again builds new objects and replaces the map entries under the same keys,
     * dropping any state held by the old ones. Titles are not unique: six alerts share the SD card
     * title, and the backoff, ignite, plunge, cut and bad connection alerts each come in pairs
     * with one title. A title alone therefore does not identify an alert.
     */
    public void initAlerts() {
        noSettingsAlert = new Alert("ERROR: NO SETTINGS!",
                "Please Program your Machine so you can begin using it.", 200, R.drawable.alarmbutton, 2);
        // While this alert is active, it vetoes every command in isCommandAllowed except "<EEC".
        noSettingsAlert.addCommands("allowed", Arrays.asList("<EEC"));
        alerts.put(1, noSettingsAlert);
        sdCardAlert = new Alert("ERROR: SD CARD!",
                "Could not Initialize the SD Card that stores the Cut Files.", 201,
                R.drawable.alarmbutton, 1);
        alerts.put(2, sdCardAlert);
        notHomedAlert = new Alert("ERROR: NOT HOMED!",
                "Table needs to be HOMED. Would you like to HOME now?", 207, R.drawable.alarmbutton, 3);
        // As with noSettingsAlert, only "<EEC" gets past this alert while it is active.
        notHomedAlert.addCommands("allowed", Arrays.asList("<EEC"));
        alerts.put(3, notHomedAlert);
        zNotCalibratedAlert = new Alert("ERROR: Z NOT CALIBRATED!",
                "Please Calibrate the Z Axis so you can being using it.", 208,
                R.drawable.alarmbutton, 4);
        alerts.put(4, zNotCalibratedAlert);
        zHomeTimeoutAlert = new Alert("ERROR: MOVING Z HOME!",
                "It's taking too long to Find Z Home.\n\n" +
                        "POSSIBLE CAUSES:\n" +
                        " - Z Home/Top Limit Switch is Broken\n" +
                        " - Z Motor has a Loose Wire\n" +
                        " - Z Slider isn't making Contact with the Z Home/Top Limit Switch\n",
                209, R.drawable.alarmbutton, 5);
        alerts.put(5, zHomeTimeoutAlert);
        surfaceTimeoutAlert = new Alert("ERROR: FINDING SURFACE!",
                "It's taking too long to Find the Surface of the Material.\n\nPOSSIBLE CAUSES:\n - Surface Limit Switch is Broken\n - Z Motor has a Loose Wire\n",
                210, R.drawable.alarmbutton, 5);
        alerts.put(6, surfaceTimeoutAlert);
        moveToSurfaceAlert = new Alert("ERROR: MOVING TO SURFACE!",
                "Unable to move any Distance Down.\n\nPOSSIBLE CAUSES:\n - Surface Limit Switch is Broken\n - Surface Limit Switch has a Loose Wire\n",
                211, R.drawable.alarmbutton, 5);
        alerts.put(7, moveToSurfaceAlert);
        backoffUpAlert = new Alert("ERROR: BACKOFF HEIGHT!",
                "Unable to move necessary Distance Up.\n\nPOSSIBLE CAUSES:\n" +
                        " - Z Home/Top Limit Switch has a Loose Wire\n - Not enough Movement Available before Triggering Z Home/Top Limit Switch\n",
                212, R.drawable.alarmbutton, 5);
        alerts.put(8, backoffUpAlert);
        backoffDownAlert = new Alert("ERROR: BACKOFF HEIGHT!",
                "Unable to move necessary Distance Down.\n\nPOSSIBLE CAUSES:\n" +
                        " - Surface Limit Switch has a Loose Wire\n - Not enough Movement Available before Triggering Surface Limit Switch\n",
                213, R.drawable.alarmbutton, 5);
        alerts.put(9, backoffDownAlert);
        igniteUpAlert = new Alert("ERROR: IGNITE HEIGHT!",
                "Unable to move necessary Distance Up.\n\nPOSSIBLE CAUSES:\n" +
                        " - Z Home/Top Limit Switch has a Loose Wire\n - Not enough Movement Available before Triggering Z Home/Top Limit Switch\n",
                214, R.drawable.alarmbutton, 5);
        alerts.put(10, igniteUpAlert);
        igniteDownAlert = new Alert("ERROR: IGNITE HEIGHT!",
                "Unable to move necessary Distance Down.\n\nPOSSIBLE CAUSES:\n - Surface Limit Switch has a Loose Wire\n" +
                        " - Not enough Movement Available before Triggering Surface Limit Switch\n",
                215, R.drawable.alarmbutton, 5);
        alerts.put(11, igniteDownAlert);
        plungeUpAlert = new Alert("ERROR: PLUNGE HEIGHT!",
                "Unable to move necessary Distance Up.\n\nPOSSIBLE CAUSES:\n - Z Home/Top Limit Switch has a Loose Wire\n" +
                        " - Not enough Movement Available before Triggering Z Home/Top Limit Switch\n",
                216, R.drawable.alarmbutton, 5);
        alerts.put(12, plungeUpAlert);
        plungeDownAlert = new Alert("ERROR: PLUNGE HEIGHT!",
                "Unable to move necessary Distance Down.\n\nPOSSIBLE CAUSES:\n - Surface Limit Switch has a Loose Wire\n" +
                        " - Not enough Movement Available before Triggering Surface Limit Switch\n",
                217, R.drawable.alarmbutton, 5);
        alerts.put(13, plungeDownAlert);
        cutUpAlert = new Alert("ERROR: CUT HEIGHT!",
                "Unable to move necessary Distance Up.\n\nPOSSIBLE CAUSES:\n - Z Home/Top Limit Switch has a Loose Wire\n" +
                        " - Not enough Movement Available before Triggering Z Home/Top Limit Switch\n",
                218, R.drawable.alarmbutton, 5);
        alerts.put(14, cutUpAlert);
        cutDownAlert = new Alert("ERROR: CUT HEIGHT!",
                "Unable to move necessary Distance Down.\n\nPOSSIBLE CAUSES:\n - Surface Limit Switch has a Loose Wire\n" +
                        " - Not enough Movement Available before Triggering Surface Limit Switch\n",
                219, R.drawable.alarmbutton, 5);
        alerts.put(15, cutDownAlert);
        cuttingVoltageAlert = new Alert("ERROR: CUTTING VOLTAGE!",
                "Cutting Voltage Signal is too Low.\n\nPOSSIBLE CAUSES:\n" +
                        " - CNC Cable has a Loose Wire\n - THC Board has a Loose Wire\n", 220, R.drawable.alarmbutton, 7);
        alerts.put(16, cuttingVoltageAlert);
        shortPathAlert = new Alert("ERROR: PATH TO SHORT TO AVERAGE THE CUTTING VOLTAGE!",
                "", 221, R.drawable.alarmbutton, 0);
        alerts.put(17, shortPathAlert);
        connectionAlert = new Alert("BAD CONNECTION WITH MATERIAL",
                "The Torch Flame is having trouble finding the Material.\n\n" +
                        "If the Torch Fired a Flame, then lowering the \"Ignite Height\" will move the Torch closer to the Material when Firing and usually solves the problem." +
                        "\n\nWould you like to try Firing again with the Torch closer to the Material?", 222, R.drawable.alarmbutton, 0);
        alerts.put(18, connectionAlert);
        connectionRetryAlert = new Alert("BAD CONNECTION WITH MATERIAL",
                "The Torch Flame is still having trouble finding the Material\n\n" +
                        "If the Torch is Firing over a hole in the material (even a small Pierce Hole made previously by the Torch) - it may not be able to find the Material\n\n" +
                        "A few suggestions:\n\n" +
                        "1. Try cutting in a different area of the Material. You can usually adjust your Program Start by a small amount in any direction so the " +
                        "Torch will not be directly over a previously made Pierce Hole when it Fires. Just make sure the previously made Pierce Hole will not end up as part of your finished cutout!\n\n" +
                        "2. If the Torch is Firing over a previously made Pierce Hole, you can usually place a piece of metal over the previously made Pierce Hole allowing " +
                        "the Torch Flame to make contact and start Cutting. Once the Torch starts cutting the Design, you can remove the additional piece of metal and let the " +
                        "Table finish the cutout\n\n" +
                        "3. Sometimes, you can tap the Torch Shaft with your hand and it'll move the Flame just enough to make contact with the sides of the Hole.\n\n\n" +
                        "Would you like to Try Firing again?\n\n", 223, R.drawable.alarmbutton, 6);
        alerts.put(19, connectionRetryAlert);
        powerAlert = new Alert("INSUFFICIENT POWER !",
                "You don't have enough Power to Run both the Table and the Plasma Cutter at the same time.\n\n" +
                        "POSSIBLE CAUSES:\n - BAD Main Panel Breaker\n - BAD Sub Panel Breaker\n", 224, R.drawable.alarmbutton, 0);
        alerts.put(20, powerAlert);
        fileSizeReceivedAlert = new Alert("ERROR: SD CARD!",
                "FILE SIZE RECEIVED Does Not Match Expected", 202, R.drawable.alarmbutton, 8);
        alerts.put(21, fileSizeReceivedAlert);
        fileSizeSavedAlert = new Alert("ERROR: SD CARD!",
                "FILE SIZE SAVED Does Not Match Expected", 203, R.drawable.alarmbutton, 8);
        alerts.put(22, fileSizeSavedAlert);
        fileReadAlert = new Alert("ERROR: SD CARD!",
                "FILE Unable to READ", 204, R.drawable.alarmbutton, 8);
        alerts.put(23, fileReadAlert);
        fileWriteAlert = new Alert("ERROR: SD CARD!",
                "FILE Unable to WRITE", 205, R.drawable.alarmbutton, 8);
        alerts.put(24, fileWriteAlert);
        fileIntegrityAlert = new Alert("ERROR: SD CARD!",
                "FILE Integrity", 206, R.drawable.alarmbutton, 8);
        alerts.put(25, fileIntegrityAlert);
        unknownCommandAlert = new Alert("ERROR: UNKNOWN COMMAND!",
                "Unknown Command Received", 225, R.drawable.alarmbutton, 8);
        alerts.put(26, unknownCommandAlert);
        serialOverrunAlert = new Alert("ERROR: SERIAL BUFFER OVERRUN!",
                "SERIAL BUFFER OVERRUN", 226, R.drawable.alarmbutton, 8);
        alerts.put(27, serialOverrunAlert);
        torchCollisionAlert = new Alert("ERROR: TORCH COLLISION!",
                "TORCH COLLISION", 227, R.drawable.alarmbutton, 8);
        alerts.put(28, torchCollisionAlert);
        flameSenseAlert = new Alert("ERROR: FLAME CAN'T SENSE MATERIAL!",
                "The FLame from the Plasma Cutter Lost Connection with Material being Cut.\n\nThis could be because the Consumables are no longer Good, or, the Torch is trying to Cut too High Above the Material.", 228, R.drawable.alarmbutton, 8);
        alerts.put(29, flameSenseAlert);
        xLimitAlert = new Alert("X Limit Switch Malfunction!",
                "The X Axis should've moved towards the LEFT of the Table releasing the X Limit Switch, but the X Limit Switch is still registering as PRESSED.\n\n" +
                        "This could be because the X Limit Switch is Broken or a Wire going to the X Limit Switch is Disconnected.",
                229, R.drawable.alarmbutton, 8);
        alerts.put(30, xLimitAlert);
        yLimitAlert = new Alert("Y Limit Switch Malfunction!",
                "The Y Axis should've moved toward the FRONT of the Table releasing the Y Limit Switch, but the Y Limit Switch is still registering as PRESSED.\n\n" +
                        "This could be because the Y Limit Switch is Broken or a Wire going to the Y Limit Switch is Disconnected.",
                230, R.drawable.alarmbutton, 8);
        alerts.put(31, yLimitAlert);
        zTopLimitAlert = new Alert("Z Limit Switch (TOP) Malfunction!",
                "The Z Axis should've moved DOWN away from the Top Z Limit Switch, but the Top Z Limit Switch is still registering as PRESSED.\n\n" +
                        "This could be because the Top Z Limit Switch is Broken or a Wire going to the Top Z Limit Switch is Disconnected.",
                231, R.drawable.alarmbutton, 8);
        alerts.put(32, zTopLimitAlert);
        // This message reads brainVersion at construction time; process() rewrites it with the
        // current value before showing it. 5.23F is appended as "5.23".
        updateAlert = new Alert("TABLE UPDATE",
                "Current Version: " + Utils.app.brainVersion + "\n" +
                        "Minimum Supported: " + 5.23F, 21, R.drawable.alarmbutton, 0);
        // The "allowed" marker with no commands makes isCommandAllowed treat this alert as a
        // whitelist with nothing on it.
        updateAlert.addCommands("allowed", Collections.emptyList());
        alerts.put(33, updateAlert);
    }

    // An active alert restricts commands either by an "allowed" whitelist or a "not_allowed" blacklist.
    public boolean isCommandAllowed(String cmd) {
        // A command passes only if no active alert vetoes it. A whitelist alert vetoes commands
        // missing from its set, a blacklist alert vetoes commands in its set, and an alert with
        // neither marker does not restrict anything. Because any veto returns at once, map order
        // affects only what gets logged. Example: with notHomedAlert active, "<EEC" passes that
        // alert, while any other command returns false.
        Log.e(tag, "isCommandAllowed: checking if " + cmd + " is allowed");
        for (Integer id : alerts.keySet()) {
            Alert alert = alerts.get(id);
            if (!alert.active) continue;
            Log.e(tag, "isCommandAllowed: ERROR Active " + alert.title);
            // The list type marker sits in the same set as the commands, and "allowed" is tested
            // first, so an alert given both markers acts as a whitelist.
            if (alert.commands.contains("allowed")) {
                Log.e(tag, "isCommandAllowed: command list allowed");
                if (alert.commands.contains(cmd)) {
                    continue;
                } else {
                    Log.e(tag, "isCommandAllowed: " + alert.title + " does not includes command: " + cmd + "   in the list of allowed commands");
                    return false;
                }
            } else if (alert.commands.contains("not_allowed")) {
                Log.e(tag, "isCommandAllowed: command list not allowed");
                if (alert.commands.contains(cmd)) {
                    Log.e(tag, "isCommandAllowed: " + alert.title + " includes command: " + cmd + "   in the list of NOT allowed commands");
                    return false;
                } else {
                    continue;
                }
            } else {
                Log.e(tag, "isCommandAllowed: no command list setup");
            }
        }
        Log.e(tag, "isCommandAllowed: Allowing command since There was no match for command: " + cmd + " in any active Error");
        return true;
    }

    // Shows the first unacknowledged active alert in fixed order; when none is left, offers to resume the last job.
    public void process() {
        // Only the start of a new pass is logged; the flag is set just once until the no-alert
        // branch clears it.
        if (!processing) {
            Log.e("TAG", "process: new process");
            processing = true;
        }
        idle = false;
        // The update alert is checked on active alone, so it is shown on every call until it is
        // cleared, even after it has been acknowledged.
        if (updateAlert.active) {
            // The message is rebuilt on each call so it reports the table version Utils.app holds
            // now.
            updateAlert.message = "The Software on your Table needs to be Updated to match the Software Version on this Tablet." +
                    "\n\nTable Version: " + Utils.app.brainVersion + "\n" +
                    "Tablet Version: " + 5.23F;
            updateAlert.show();
            // dismissAll clears this alert along with the rest, so activate() must follow to keep
            // it active and its badge shown. Swapping the two calls would leave it inactive.
            dismissAll();
            updateAlert.activate();
        } else if (powerAlert.active && !powerAlert.acknowledged) {
            powerAlert.show();
        } else if (sdCardAlert.active && !sdCardAlert.acknowledged) {
            sdCardAlert.show();
        } else if (noSettingsAlert.active && !noSettingsAlert.acknowledged) {
            noSettingsAlert.show();
        } else if (notHomedAlert.active && !notHomedAlert.acknowledged) {
            notHomedAlert.show();
        } else if (zNotCalibratedAlert.active && !zNotCalibratedAlert.acknowledged) {
            zNotCalibratedAlert.show();
        } else if (zHomeTimeoutAlert.active && !zHomeTimeoutAlert.acknowledged) {
            zHomeTimeoutAlert.show();
        } else if (surfaceTimeoutAlert.active && !surfaceTimeoutAlert.acknowledged) {
            surfaceTimeoutAlert.show();
        } else if (moveToSurfaceAlert.active && !moveToSurfaceAlert.acknowledged) {
            moveToSurfaceAlert.show();
        } else if (backoffUpAlert.active && !backoffUpAlert.acknowledged) {
            backoffUpAlert.show();
        } else if (backoffDownAlert.active && !backoffDownAlert.acknowledged) {
            backoffDownAlert.show();
        } else if (igniteUpAlert.active && !igniteUpAlert.acknowledged) {
            igniteUpAlert.show();
        } else if (igniteDownAlert.active && !igniteDownAlert.acknowledged) {
            igniteDownAlert.show();
        } else if (plungeUpAlert.active && !plungeUpAlert.acknowledged) {
            plungeUpAlert.show();
        } else if (plungeDownAlert.active && !plungeDownAlert.acknowledged) {
            plungeDownAlert.show();
        } else if (cutUpAlert.active && !cutUpAlert.acknowledged) {
            cutUpAlert.show();
        } else if (cutDownAlert.active && !cutDownAlert.acknowledged) {
            cutDownAlert.show();
        } else if (connectionAlert.active && !connectionAlert.acknowledged) {
            connectionAlert.show();
        } else if (connectionRetryAlert.active && !connectionRetryAlert.acknowledged) {
            // This alert opens its own dialog instead of calling show(). The count passed is
            // retryCount plus one, so a retryCount of 0 shows attempt 1.
            Utils.getInstance(Utils.app.mainActivity).showBadConnectionDialog(connectionRetryAlert.retryCount + 1);
        } else if (cuttingVoltageAlert.active && !cuttingVoltageAlert.acknowledged) {
            cuttingVoltageAlert.show();
        } else if (fileSizeReceivedAlert.active && !fileSizeReceivedAlert.acknowledged) {
            fileSizeReceivedAlert.show();
        } else if (fileSizeSavedAlert.active && !fileSizeSavedAlert.acknowledged) {
            fileSizeSavedAlert.show();
        } else if (fileReadAlert.active && !fileReadAlert.acknowledged) {
            fileReadAlert.show();
        } else if (fileWriteAlert.active && !fileWriteAlert.acknowledged) {
            fileWriteAlert.show();
        } else if (fileIntegrityAlert.active && !fileIntegrityAlert.acknowledged) {
            fileIntegrityAlert.show();
        } else if (unknownCommandAlert.active && !unknownCommandAlert.acknowledged) {
            unknownCommandAlert.show();
        } else if (serialOverrunAlert.active && !serialOverrunAlert.acknowledged) {
            serialOverrunAlert.show();
        } else if (torchCollisionAlert.active && !torchCollisionAlert.acknowledged) {
            torchCollisionAlert.show();
        } else {
            // Nothing is left to show, so the flags return to idle before any recovery offer.
            Log.e("TAG", "process: no errors");
            processing = false;
            idle = true;
            // Recovery is offered only if autoResume is on, the session id is above 0, the user
            // has not dismissed recovery, and the table reports that it is not running.
            if (autoResume && Utils.app.sessionId > 0 && !Utils.app.recoveryDismissed && !Utils.app.tableMessenger.isTableRunning()) {
                // runOnUiThread runs restartTable at once when already on the UI thread and posts
                // it there otherwise.
                Utils.app.mainActivity.runOnUiThread(AlertManager::restartTable);
            }
        }
    }

    /**
     * As a non-static inner class, each Alert is tied to the AlertManager that built it. Callers
     * set acknowledged; process() and showHighestPriority skip acknowledged alerts.
     */
    public class Alert {
        public String title;
        public String message;
        /**
         * Passed as the last argument of showNotificationWithIcon.
         */
        public int level;
        public int icon;
        /**
         * Lower numbers rank higher in showHighestPriority; process() does not read this field.
         */
        public int priority;
        /**
         * An optional reading shown above the message; null or zero leaves it out.
         */
        public Double value;
        public boolean active;
        public boolean acknowledged;
        /**
         * Holds a list type marker, "allowed" or "not_allowed", together with the commands added
         * by addCommands.
         */
        public Set<String> commands;
        /**
         * process() reads this for the bad connection dialog; nothing in this class changes it.
         */
        public int retryCount;

        public Alert(String title, String message, int level, int icon, int priority) {
            this.active = false;
            this.acknowledged = false;
            this.commands = new HashSet<>();
            this.title = title;
            this.message = message;
            this.level = level;
            this.icon = icon;
            this.priority = priority;
        }

        /**
         * Removes this alert's title badge from the main activity; clear() runs it on the UI
         * thread.
         */
        private void showMessage() {
            Utils.app.mainActivity.removeAlert(this.title);
        }

        /**
         * The flags are reset even when there is no main activity; only the badge removal is
         * skipped then.
         */
        public void clear() {
            this.active = false;
            this.acknowledged = false;
            if (Utils.app.mainActivity != null) {
                Activity activity = Utils.app.mainActivity;
                activity.runOnUiThread(this::showMessage);
            }
        }

        /**
         * active is set before the UI is touched, so isCommandAllowed and process() still see the
         * alert when the main activity is null and no badge could be added.
         */
        public void activate() {
            this.active = true;
            if (Utils.app.mainActivity != null)
                Utils.app.mainActivity.addAlert(title, Color.RED);
            else
                Log.e("TAG", "setActive: main activity null while adding alert");
        }

        /**
         * The marker and every listed command go into one set, so duplicates collapse and a later
         * call adds to the set instead of replacing it.
         */
        public void addCommands(String type, List<String> list) {
            commands.add(type);
            for (String item : list) {
                commands.add(item);
            }
        }

        /**
         * Closes the dialog held in Utils.app.activeDialog and clears that reference before
         * showing this alert, so the previous dialog does not stay open behind it.
         */
        public void show() {
            if (Utils.app.activeDialog != null) {
                Utils.app.activeDialog.dismissAllowingStateLoss();
                Utils.app.activeDialog = null;
            }
            // value != 0d unboxes the Double, so 0.0 and -0.0 both count as no reading. Example: a
            // value of 2.5 gives a message that starts with "Value: 2.5" followed by a blank line.
            if (value != null && value != 0d) {
                String messageWithValue = "Value: " + value + "\n\n" + message;
                Utils.getInstance(Utils.app.mainActivity).showNotificationWithIcon(icon, this.title, messageWithValue, "", this.level);
            } else {
                Utils.getInstance(Utils.app.mainActivity).showNotificationWithIcon(icon, this.title, this.message, "", this.level);
            }
        }
    }
}
