/*
 * Provides static helpers that an Android app uses around a connected cutting machine. They tear
 * down the Bluetooth link, build and queue the eight settings messages, total per-movement cut
 * values, and show toasts, input dialogs and status dialogs. Nearly everything reads and writes
 * the shared Global object in the static field app, which init sets when the first Utils is built
 * through getInstance, so that must happen before the static helpers run. Settings go from
 * getCurrentSettings into settingsQueue through setSettingsAndSend, and sendSettings sends one
 * queued entry by index. The dialog helpers check app.isInBackground and, while it is set, only
 * record pending flags and fields on mainActivity.
 */
package app.core.holder;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.control.AlertManager;
import app.control.Consumable;
import app.control.CutProgram;
import app.control.MachineCatalog;
import app.control.MachineInfo;
import app.control.MachineListeners;
import app.control.ModeSettings;
import app.control.Profile;
import app.control.ProfileSettings;
import app.cutting.CutObject;
import app.cutting.Movement;
import app.dialog.CuttingErrorDialogFragment;
import app.dialog.CustomDialogFragment;
import app.dialog.EnterValueDialog;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import androidx.core.content.ContextCompat;

import logging.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers for dialogs, toasts, keyboard handling, Bluetooth and machine settings.
 */
public class Utils implements Serializable {
    /**
     * Shared application state set by init. The static methods here dereference it without checks,
     * so a Utils must be built, normally through getInstance, before any of them runs.
     */
    public static Global      app;

    /**
     * Holds the settings strings from the latest setSettingsAndSend call. sendSettings reads it by
     * index, so an index past its size throws.
     */
    public static ArrayList<String> settingsQueue = new ArrayList<>();
    /**
     * Overwritten field by field on each getCurrentSettings call, so it mirrors the values last
     * put into the outgoing settings strings.
     */
    public static ProfileSettings.Preset settingsSnapshot = new ProfileSettings.Preset();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Utils        instance;
    /**
     * The one input dialog opened by showInputDialogFull, kept so that the next call can dismiss
     * it before showing a new one.
     */
    private static EnterValueDialog      valueDialog;

    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hides the keyboard for the view focused in mainActivity.
            if (!hasFocus) {
                // Runs only when focus is lost. It uses mainActivity rather than v's own activity,
                // and hideKeyboard does nothing there when no view holds focus.
                Utils.hideKeyboard(Utils.app.mainActivity);
            }
        }
    };

    /**
     * Any click routed here asks the table messenger to stop through resetTableState; the clicked
     * view itself is ignored.
     */
    public View.OnClickListener clickListener = v -> genericClick(v);
    MediaPlayer player = null;

    /**
     * Construction changes shared state: init replaces the static app and the preferences and
     * appends eight consumables, so building a second Utils appends eight more.
     */
    public Utils(Activity activity) {
        init(activity);
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently holds focus. A
     * null activity or no focused view makes this a no-op.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Marks the app disconnected and tears down the machine link in a fixed order. The flags are
     * cleared first, and the connect socket is closed before its thread is interrupted. Listeners
     * are told last, so they observe the Disconnected state.
     */
    public static void disconnectBluetooth() {
        app.tableMessenger.close();
        app.connected = false;
        app.stopRequested = true;
        app.machineReady = false;
        app.connectionState = Global.ConnectionState.Disconnected;

        // Restore the saved Bluetooth address
        app.bluetoothAddress = Global.preferences.getString("bluetooth_address_saved", app.bluetoothAddress);

        //Close bluetooth properly
        if (app.connectThread != null) app.connectThread.closeSocket();

        //Shut down threads
        try {
            // A failure while interrupting the threads or disconnecting the link is only logged
            // and does not stop the remaining teardown steps.
            if (app.readerThread != null) app.readerThread.interrupt();
            if (app.connectThread != null) app.connectThread.interrupt();
            //Shut down bluetooth if enabled

            app.bluetoothLink.disconnect();

        } catch (Exception e) {
            Log.e("Utils", "Exception in disconnectBluetooth: " + e.getMessage());
        }

        try {
            // Closed in its own try, so an IOException here is logged on its own and cannot skip
            // the alert manager and listener notifications that follow.
            if (app.bluetoothSocket != null) app.bluetoothSocket.close();
        } catch (IOException e) {
            Log.e("Utils", "Exception in disconnectBluetooth: " + e.getMessage());
        }

        Global.alertManager.onDisconnected();

        // The stop listener may be unset; it is notified only when present.
        MachineListeners.StopListener stopListener = app.tableMessenger.listeners.stopListener;
        if (stopListener != null) {
            stopListener.onConnectionStateChanged();
        }

        Log.e("Utils", "disconnectBluetooth: <<<  BLUETOOTH DISCONNECTED >>>");
    }

    /**
     * Replaces all system UI visibility flags with these four, which clears any other flag set on
     * decorView. Sticky immersive lets the bars reappear briefly on a swipe and then hide again.
     */
    public static void hideSystemBars(View decorView) {
        int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Returns a fresh map holding only the two summary keys that updateCutStats writes, -10 and
     * -11, both at 0.0. getTotalLength reads exactly these keys.
     */
    public static Map<Integer, Double> defaultData() {
        Map<Integer, Double> map = new HashMap<>();
        map.put(-10, 0.0);
        map.put(-11, 0.0);
        return map;
    }

    /**
     * True as soon as one saved machine has the current address.
     */
    public static boolean searchMachine() {
        // Objects.equals makes a null current address match a saved machine whose address is also
        // null. Duplicate entries do not matter because the first hit returns.
        for (MachineInfo trackItem : app.machines) {
            if (java.util.Objects.equals(app.bluetoothAddress, trackItem.bluetoothAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Touch handler installed by attachHideKeyboardListeners. It returns false, so the touch is
     * not consumed and the view's normal handling still runs.
     */
    private static boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(v.getContext(), v);
        return false;
    }

    /**
     * Builds a toast from the custom toast layout, sets its text, uses image as the icon's
     * background resource and centers it on screen. It inflates views, so showToastAlert runs it
     * on the UI thread.
     */
    private static void makeToast(Activity activity, String text, int image, int duration) {
        Toast toast;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom_view, null);

        toast = new Toast(activity.getApplicationContext());
        TextView txt = layout.findViewById(R.id.customToastText);
        txt.setText(text);
        ImageView img = layout.findViewById(R.id.customToastImage);
        img.setBackgroundResource(image);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    private static void genericClick(View view) {
        resetTableState();
    }

    /**
     * Shows a short standard toast on mainActivity; handlerToastAlert posts it through
     * app.handler.
     */
    private static void toastMsg(String msg) {
        Toast.makeText(app.mainActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * attachOnTouchListeners passes the attached view as v and the listener's own view argument as
     * view. Android delivers the attached view there too, so both name the same object. On
     * ACTION_UP a non-clickable view still gets performClick, the keyboard is hidden, and false
     * leaves the event unconsumed.
     */
    private static boolean onTouchWithPerformClick(Context context, View v, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !view.isClickable()) {
            view.performClick();
        }
        hideKeyboard(context, v);
        return false;
    }

    /**
     * Seeds app.consumables with eight entries, "0" through "7", using the index string for both
     * constructor arguments. It appends without clearing.
     */
    private void initItems() {
        for (int i = 0; i < 8; i++) {
            app.consumables.add(new Consumable(String.valueOf(i), String.valueOf(i)));
        }
    }

    /**
     * Moves makeToast onto the activity's UI thread, so callers on other threads can use it.
     */
    public static void showToastAlert(Activity activity, int image, String text, int duration) {
        activity.runOnUiThread(() -> makeToast(activity, text, image, duration));
    }

    /**
     * Uses title as the fragment tag. Any fragment already under that tag is cast to
     * DialogFragment and dismissed, and the new dialog is then shown under the same tag. The cast
     * throws if a non-dialog fragment holds that tag.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, int dialogId, String title, String message) {
        CustomDialogFragment dialog = new CustomDialogFragment();

        // remove any previous dialog
        Fragment previousDialog = fragmentManager.findFragmentByTag(title);
        if (previousDialog != null) {
            DialogFragment df = (DialogFragment) previousDialog;
            df.dismiss();
        }

        dialog.setDialogArgs(dialogId, title, message);

        // show dialog (and associate with a tag)
        dialog.show(fragmentManager, title);
    }

    /**
     * A plain short toast, which must be created on a thread with a Looper, normally the UI
     * thread.
     */
    public static void toastAlert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts through app.handler, so the toast is created on that handler's thread rather than the
     * caller's.
     */
    public static void handlerToastAlert(String message) {
        app.handler.post(() -> toastMsg(message));
    }

    /**
     * Releases the lock made by acquireWakeLock. Any Throwable from release is swallowed, such as
     * the error from releasing a lock no longer held after its timeout, so callers need not check
     * isHeld.
     */
    public static void releaseWakeLock() {
        try {
            if (app.wakeLock != null) {
                app.wakeLock.release();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Maps a control box type to a localized label. Only 0 and 1 are known; any other value yields
     * the empty string.
     */
    public static String getControlBoxName(int type) {
        switch (type) {
            case 0:
                return app.getResources().getString(R.string.control_box_original);
            case 1:
                return app.getResources().getString(R.string.control_box_new);
            default:
                return "";
        }
    }

    /**
     * Maps a machine type to its label: 0 is the table, 1 is the pipe machine, and anything else
     * gives the empty string.
     */
    public static String getMachineName(int type) {
        switch (type) {
            case 0:
                return app.getResources().getString(R.string.machine_table);
            case 1:
                return app.getResources().getString(R.string.machine_pipe);
            default:
                return "";
        }
    }

    /**
     * Returns the same strings as getMachineName for every type, including "" for anything other
     * than 0 or 1.
     */
    public static String getMachinePrettyName(int type) {
        switch (type) {
            case 0:
                return app.getResources().getString(R.string.machine_table);
            case 1:
                return app.getResources().getString(R.string.machine_pipe);
            default:
                return "";
        }
    }

    /**
     * Knows three types, 0 to 2; type 2 uses the pipe-size string, and other values give "".
     */
    public static String getTableSizeName(int type) {
        switch (type) {
            case 0:
                return app.getResources().getString(R.string.table_size_pipe_cutter);
            case 1:
                return app.getResources().getString(R.string.table_size_pipe_cutter_mega_roller);
            case 2:
                return app.getResources().getString(R.string.pipe_size_24);
            default:
                return "";
        }
    }

    /**
     * Knows five sizes, 0 to 4, each mapped to its size-detail string; anything else gives "".
     */
    public static String getTableSizeDetail(int type) {
        switch (type) {
            case 0:
                return app.getResources().getString(R.string.table_size_4_4);
            case 1:
                return app.getResources().getString(R.string.table_size_4_8);
            case 2:
                return app.getResources().getString(R.string.table_size_4_10);
            case 3:
                return app.getResources().getString(R.string.table_size_5_10);
            case 4:
                return app.getResources().getString(R.string.table_size_5_20);
            default:
                return "";
        }
    }

    /**
     * Records the current machine as id, address and device name in app.machines, then saves the
     * list asynchronously. The name comes from bluetoothLink while it is connected and from
     * bluetoothService otherwise. Duplicates are not checked here; searchMachine is the lookup by
     * address.
     */
    public static void saveTrackItem() {
        Log.e("TAG", "saveMachineToList: ------------");
        MachineInfo item =
                new MachineInfo(app.machineId,
                        app.bluetoothAddress,
                        app.bluetoothLink.isConnected() ? app.bluetoothLink.getDeviceName() : app.bluetoothService.getDeviceName());
        app.machines.add(item);

        // Keeps at most four entries by dropping the oldest from the front. For example, adding a
        // fifth machine to four removes index 0 and leaves the newest four in order.
        while (app.machines.size() > 4) {
            app.machines.remove(0);// max size
        }

        FileUtils.saveMachinesAsync();
    }

    /**
     * Reports progress, then queues the one settings string at currentIndex. Moving on to the next
     * entry is up to whoever calls this again.
     */
    public static void sendSettings(int currentIndex) {
        Log.e("TAG", "sendSettings: "+currentIndex);
        MachineListeners.ErrorListener progressListener = app.tableMessenger.listeners.errorListener;
        if(progressListener != null){
            // The text and percentage assume eight messages, matching the eight strings
            // getCurrentSettings builds. The midpoint of each step is reported: index 0 gives
            // (0.5/8)*100 = 6, and index 7 gives 93.75, truncated to 93.
            String text ="Sending Settings...[ " + (currentIndex+1) + " of 8]" ;
            progressListener.onError((int)((currentIndex+0.5f)/8 * 100) , text);
        }else{
            Log.e("TAG", "sendSettings: progressbar IS null");
        }
        String s = settingsQueue.get(currentIndex);


        app.tableMessenger.queueMessage(null, s);
    }

    /**
     * Replaces the queue with the given strings and starts at index 0. An empty list makes
     * sendSettings(0) throw IndexOutOfBoundsException.
     */
    public static void setSettingsAndSend(ArrayList<String> strings) {
        settingsQueue.clear();
        settingsQueue.addAll(strings);
        sendSettings(0);
    }

    /**
     * Walks the view tree depth first and gives every view except EditTexts a listener that hides
     * the keyboard and, on ACTION_UP, clicks non-clickable views. ViewGroups get the listener as
     * well as their children. Any touch listener already set on these views is replaced.
     */
    public static void attachOnTouchListeners(View view, Context context) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> onTouchWithPerformClick(context, view, v, event));
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                attachOnTouchListeners(innerView, context);
            }
        }
    }

    /**
     * Asks the table messenger to stop when one exists; with no messenger it only logs.
     */
    public static void resetTableState() {
        logging.Logger.error("Utils", "FUN");
        if (app.tableMessenger != null) {
            app.tableMessenger.requestStop();
        }
    }

    /**
     * Creates a partial wake lock when none exists, and acquires it whenever it is not held.
     */
    public static void acquireWakeLock() {
        // Created once and then reused; the tag names the lock in the system's power diagnostics.
        if (app.wakeLock == null) {
            PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
            app.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExampleCut:WakeLock");
        }
        if (app.wakeLock != null && !app.wakeLock.isHeld()) {
            // A timed acquire of 600000 ms, which is ten minutes. The system drops the lock after
            // that even without releaseWakeLock, and a later call re-acquires it because isHeld is
            // then false.
            app.wakeLock.acquire(600000L);
        }
    }

    /**
     * Recomputes running totals in RenderView.movementTypeColors from RenderView.activeMovements.
     * Key i holds the sum of per-movement deltas through movement i, key -11 the final sum, and
     * key -10 the share from CUT_OUTSIDE movements. Each delta is the length converted by inchToMm
     * and divided by a rate chosen by zToolOption, laserMode and cut type; rapids (gCode 0) divide
     * by 12500.0.
     */
    public static void updateCutStats() {
        double delta = 0.0;
        double currentpartdistance = 0.0;
        boolean isPierce = false;

        // With no movements, both summary keys become 0.0 and the per-index entries are left as
        // they were.
        if (RenderView.activeMovements.isEmpty()) {
            RenderView.movementTypeColors.put(-11, 0.0);
            RenderView.movementTypeColors.put(-10, 0.0);
            return;
        }

        // Movement 0 is never measured. Its entry is the starting value, 0.0, or 0.1 for the laser
        // tool in laser mode 1, and every later total builds on it.
        RenderView.movementTypeColors.put(0, 0.0);
        if (app.zToolOption == 4 && app.laserMode == 1) {
            RenderView.movementTypeColors.put(0, (double) 0.1f);
        }

        // isPierce carries across iterations. A rapid sets it, and the next non-rapid in a branch
        // that checks it adds the pierce allowance once and clears it. Movements with no parent,
        // or with an unhandled cut type or tool, add 0.
        for (int i = 1; i < RenderView.activeMovements.size(); i++) {
            Movement currentMovement = RenderView.activeMovements.get(i);
            double length = currentMovement.getLength();

            // A NaN length counts as 0, so one bad segment cannot turn every later running total
            // into NaN.
            if (Double.isNaN(length)) {
                length = 0;
            }

            if (currentMovement.parentObject != null) {
                if (currentMovement.parentObject.cutType == CutObject.CUT_ON_LINE) {

                    // If it's a rapid, make the next movement a pierce
                    if (app.zToolOption == 0) {
                        if (currentMovement.gCode == 0) {
                            // Worked example with inches selected: a 10 in rapid gives 254 mm /
                            // 12500.0 = 0.02032. A following 2 in cut at feedrate 100 then gives
                            // 50.8/100 = 0.508 plus about 0.115 for the pierce, about 0.623.
                            delta = inchToMm(length) / 12500.0;
                            isPierce = true;
                        } else {
                            delta = inchToMm(length) / app.feedrate;
                            if (isPierce) {
                                // This tool adds 0.1f + 0.015f, about 0.115; the welder, pen and
                                // laser mode 2 branches add 0.1f only.
                                delta = delta + 0.1f + 0.015f;
                                isPierce = false;
                            }
                        }
                    } else if (app.zToolOption == 8) {
                        // If it's a rapid, make the next movement a pierce
                        if (currentMovement.gCode == 0) {
                            delta = inchToMm(length) / 12500.0;
                            isPierce = true;
                        } else {
                            delta = inchToMm(length) / app.welderFeedRate;
                            if (isPierce) {
                                delta += 0.1f;
                                isPierce = false;
                            }

                        }
                    } else if (app.zToolOption == 3) {
                        // If it's a rapid, make the next movement a pierce
                        if (currentMovement.gCode == 0) {
                            delta = inchToMm(length) / 12500.0;
                            isPierce = true;
                        } else {
                            delta = inchToMm(length) / app.penToolSpeed;
                            if (isPierce) {
                                delta += 0.1f;
                                isPierce = false;
                            }
                        }
                    } else if (app.zToolOption == 4) {
                        // Laser mode 1 never sets isPierce, so its cuts get no pierce allowance;
                        // the speed comes from the currently selected cut preset.
                        if (app.laserMode == 1) {
                            if (currentMovement.gCode == 0) {
                                delta = inchToMm(length) / 12500.0;

                            } else {
                                delta = inchToMm(length) / app.cutPresets.get(app.getPresetIndex()).getSpeedCut();

                            }
                        } else if (app.laserMode == 2) {
                            // If it's a rapid, make the next movement a pierce
                            if (currentMovement.gCode == 0) {
                                delta = inchToMm(length) / 12500.0;
                                isPierce = true;
                            } else {
                                delta = inchToMm(length) / app.cutPresets.get(app.getPresetIndex()).getSpeedCut();
                                if (isPierce) {
                                    delta += 0.1f;
                                    isPierce = false;
                                }
                            }
                        }
                    }
                } else if (currentMovement.parentObject.cutType == CutObject.CUT_OUTSIDE) {
                    // Outside cuts use only the plasma feedrate or the laser engrave speed; other
                    // tools leave delta at 0 for these movements.
                    if (app.zToolOption == 0) {
                        if (currentMovement.gCode == 0) {
                            delta = inchToMm(length) / 12500.0;

                        } else {
                            delta = inchToMm(length) / app.feedrate;

                        }
                    } else if (app.zToolOption == 4) {
                        if (app.laserMode == 1) {
                            if (currentMovement.gCode == 0) {
                                delta = inchToMm(length) / 12500.0;

                            } else {
                                delta = inchToMm(length) / app.cutPresets.get(app.getPresetIndex()).getSpeedEngrave();

                            }
                        } else if (app.laserMode == 2) {
                            if (currentMovement.gCode == 0) {
                                delta = inchToMm(length) / 12500.0;
                                isPierce = true;
                            } else {
                                delta = inchToMm(length) / app.cutPresets.get(app.getPresetIndex()).getSpeedEngrave();
                                if (isPierce) {
                                    delta += 0.1f;
                                    isPierce = false;
                                }
                            }
                        }
                    }
                    // Only CUT_OUTSIDE movements feed currentpartdistance. It ends up under key
                    // -10, and getTotalLength subtracts it from the total.
                    currentpartdistance += delta;
                }
            }

            double toAdd = 0.0;
            // get(i - 1) returns null when that key is missing, and unboxing it throws; the catch
            // then leaves toAdd at 0.0 instead of ending the pass. Key 0 is written before the
            // loop, so each iteration finds its predecessor.
            try {
                toAdd = RenderView.movementTypeColors.get(i - 1) + delta;
            } catch (Exception ex) {
            }
            RenderView.movementTypeColors.put(i, toAdd);
            // Reset so that a movement matching no branch adds nothing instead of repeating the
            // previous delta.
            delta = 0.0;

        }
        // The last index's running total becomes the overall total. With a single movement, that
        // is the seeded key 0 value.
        RenderView.movementTypeColors.put(-11, RenderView.movementTypeColors.get(RenderView.activeMovements.size() - 1));
        RenderView.movementTypeColors.put(-10, currentpartdistance);
    }

    /**
     * Builds the eight settings strings in the order SETI, SETX, SETY, SETZ, SETA, SETF, SETP,
     * SETT, and copies each sent value into settingsSnapshot. Each string is a tag followed by
     * fields, each ended by '<', with booleans sent as "1" or "0". Most values come from
     * app.profileSettings.presets at index app.machineModel.
     */
    public static ArrayList<String> getCurrentSettings() {
        int machineFamily = 1;
        int machineIndex = 0;
        // Maps machineModel to a family and an index within it. Models 0 to 4 are family 0 with
        // the index equal to the model, 5 and 6 are family 1 with index 0 and 1, and any other
        // model sends -100 for both.
        switch (app.machineModel) {
            case 0:
                machineFamily = 0;
                machineIndex = 0;
                break;
            case 1:
                machineFamily = 0;
                machineIndex = 1;
                break;
            case 6:
                machineFamily = 1;
                machineIndex = 1;
                break;
            case 2:
                machineFamily = 0;
                machineIndex = 2;
                break;
            case 3:
                machineFamily = 0;
                machineIndex = 3;
                break;
            case 4:
                machineFamily = 0;
                machineIndex = 4;
                break;
            case 5:
                machineFamily = 1;
                machineIndex = 0;
                break;
            default:
                machineFamily = -100;
                machineIndex = -100;
                break;
        }

        ArrayList<String> ret = new ArrayList<>();

        // Example: machineId 7, model 6, machineMode 2 and accelerationMode 1 give
        // "<SETI<7<1<1<2<1<".
        String oz = "<SETI<";
        oz += app.machineId + "<";
        oz += machineFamily + "<";
        oz += machineIndex + "<";
        oz += app.machineMode + "<";
        // presets is indexed by machineModel, so the model must be a valid list index, even when
        // the switch fell through to -100.
        oz += app.profileSettings.presets.get(app.machineModel).accelerationMode + "<";

        // machineType and machineSize receive the family and index computed above.
        settingsSnapshot.machineType = machineFamily;
        settingsSnapshot.machineSize = machineIndex;
        settingsSnapshot.machineMode = app.machineMode;
        settingsSnapshot.accelerationMode = app.profileSettings.presets.get(app.machineModel).accelerationMode;

        ret.add(oz);

        oz = "<SETX<";
        oz += app.profileSettings.presets.get(app.machineModel).xStepsPerMm + "<";
        oz += app.profileSettings.presets.get(app.machineModel).xMmPerStep + "<";

        // Booleans become "1<" or "0<", so every field keeps the same terminator.
        if (app.profileSettings.presets.get(app.machineModel).xPositiveRotation) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).xGantryLength + "<";

        if (app.profileSettings.presets.get(app.machineModel).xHomeTriggered) oz += "1<";
        else oz += "0<";

        settingsSnapshot.xStepsPerMm = app.profileSettings.presets.get(app.machineModel).xStepsPerMm;
        settingsSnapshot.xMmPerStep = app.profileSettings.presets.get(app.machineModel).xMmPerStep;
        settingsSnapshot.xPositiveRotation = app.profileSettings.presets.get(app.machineModel).xPositiveRotation;
        settingsSnapshot.xGantryLength = app.profileSettings.presets.get(app.machineModel).xGantryLength;
        settingsSnapshot.xHomeTriggered = app.profileSettings.presets.get(app.machineModel).xHomeTriggered;

        ret.add(oz);

        oz = "<SETY<";
        oz += app.profileSettings.presets.get(app.machineModel).yStepsPerMm + "<";
        oz += app.profileSettings.presets.get(app.machineModel).yMmPerStep + "<";

        if (app.profileSettings.presets.get(app.machineModel).yPositiveRotation) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).yGantryLength + "<";

        if (app.profileSettings.presets.get(app.machineModel).yHomeTriggered) oz += "1<";
        else oz += "0<";

        // SETY carries one field more than SETX: the right offset after the home flag.
        oz += app.profileSettings.presets.get(app.machineModel).yRightOffset + "<";

        settingsSnapshot.yStepsPerMm = app.profileSettings.presets.get(app.machineModel).yStepsPerMm;
        settingsSnapshot.yMmPerStep = app.profileSettings.presets.get(app.machineModel).yMmPerStep;
        settingsSnapshot.yPositiveRotation = app.profileSettings.presets.get(app.machineModel).yPositiveRotation;
        settingsSnapshot.yGantryLength = app.profileSettings.presets.get(app.machineModel).yGantryLength;
        settingsSnapshot.yHomeTriggered = app.profileSettings.presets.get(app.machineModel).yHomeTriggered;
        settingsSnapshot.yRightOffset = app.profileSettings.presets.get(app.machineModel).yRightOffset;

        ret.add(oz);

        // SETZ has thirteen fields: steps, mm per step, rotation, length, home, surface and
        // diagnostics flags, two confirm delays, plunge mode, two interrupt values, then the
        // breakaway bypass flag.
        oz = "<SETZ<";
        oz += app.profileSettings.presets.get(app.machineModel).zStepsPerMm + "<";
        oz += app.profileSettings.presets.get(app.machineModel).zMmPerStep + "<";

        if (app.profileSettings.presets.get(app.machineModel).zPositiveRotation) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).zGantryLength + "<";

        if (app.profileSettings.presets.get(app.machineModel).zHomeTriggered) oz += "1<";
        else oz += "0<";

        if (app.profileSettings.presets.get(app.machineModel).zSurfaceTriggered) oz += "1<";
        else oz += "0<";

        if (app.profileSettings.presets.get(app.machineModel).zDiagnosticsActive) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).zConfirmDelayHome + "<";
        oz += app.profileSettings.presets.get(app.machineModel).zConfirmDelaySurface + "<";
        oz += app.profileSettings.presets.get(app.machineModel).zPlungeMode + "<";
        oz += app.profileSettings.presets.get(app.machineModel).zInterruptNormal + "<";
        oz += app.profileSettings.presets.get(app.machineModel).zInterruptThc + "<";

        if (app.profileSettings.presets.get(app.machineModel).zBypassBreakaway) oz += "1<";
        else oz += "0<";

        // Here the string is added before the snapshot is copied; the order has no effect, since
        // both read the same preset.
        ret.add(oz);

        settingsSnapshot.zStepsPerMm = app.profileSettings.presets.get(app.machineModel).zStepsPerMm;
        settingsSnapshot.zMmPerStep = app.profileSettings.presets.get(app.machineModel).zMmPerStep;
        settingsSnapshot.zPositiveRotation = app.profileSettings.presets.get(app.machineModel).zPositiveRotation;
        settingsSnapshot.zGantryLength = app.profileSettings.presets.get(app.machineModel).zGantryLength;
        settingsSnapshot.zHomeTriggered = app.profileSettings.presets.get(app.machineModel).zHomeTriggered;
        settingsSnapshot.zSurfaceTriggered = app.profileSettings.presets.get(app.machineModel).zSurfaceTriggered;
        settingsSnapshot.zDiagnosticsActive = app.profileSettings.presets.get(app.machineModel).zDiagnosticsActive;
        settingsSnapshot.zConfirmDelayHome = app.profileSettings.presets.get(app.machineModel).zConfirmDelayHome;
        settingsSnapshot.zConfirmDelaySurface = app.profileSettings.presets.get(app.machineModel).zConfirmDelaySurface;
        settingsSnapshot.zPlungeMode = app.profileSettings.presets.get(app.machineModel).zPlungeMode;
        settingsSnapshot.zInterruptNormal = app.profileSettings.presets.get(app.machineModel).zInterruptNormal;
        settingsSnapshot.zInterruptThc = app.profileSettings.presets.get(app.machineModel).zInterruptThc;
        settingsSnapshot.zBypassBreakaway = app.profileSettings.presets.get(app.machineModel).zBypassBreakaway;

        oz = "<SETA<";
        oz += app.profileSettings.presets.get(app.machineModel).pipeStepsPerMm + "<";
        oz += app.profileSettings.presets.get(app.machineModel).pipeMmPerStep + "<";

        if (app.profileSettings.presets.get(app.machineModel).pipePositiveRotation) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).pipeGantryLength + "<";

        if (app.profileSettings.presets.get(app.machineModel).pipeHomeTriggered) oz += "1<";
        else oz += "0<";

        oz += app.profileSettings.presets.get(app.machineModel).pipeDriftRatio + "<";

        // An extra '<' follows the drift ratio, so SETA ends in "<<", an empty last field.
        oz += "<";

        settingsSnapshot.pipeStepsPerMm = app.profileSettings.presets.get(app.machineModel).pipeStepsPerMm;
        settingsSnapshot.pipeMmPerStep = app.profileSettings.presets.get(app.machineModel).pipeMmPerStep;
        settingsSnapshot.pipePositiveRotation = app.profileSettings.presets.get(app.machineModel).pipePositiveRotation;
        settingsSnapshot.pipeGantryLength = app.profileSettings.presets.get(app.machineModel).pipeGantryLength;
        settingsSnapshot.pipeHomeTriggered = app.profileSettings.presets.get(app.machineModel).pipeHomeTriggered;
        settingsSnapshot.pipeDriftRatio = app.profileSettings.presets.get(app.machineModel).pipeDriftRatio;

        ret.add(oz);

        // Seven speed fields: the home maximum, then maximum, starting maximum and g-force for
        // travel, then the same three for cutting.
        oz = "<SETF<";
        oz += app.profileSettings.presets.get(app.machineModel).homeSpeedMax + "<";
        oz += app.profileSettings.presets.get(app.machineModel).travelSpeedMax + "<";
        oz += app.profileSettings.presets.get(app.machineModel).travelSpeedMaxStarting + "<";
        oz += app.profileSettings.presets.get(app.machineModel).travelSpeedGforce + "<";
        oz += app.profileSettings.presets.get(app.machineModel).cutSpeedMax + "<";
        oz += app.profileSettings.presets.get(app.machineModel).cutSpeedMaxStarting + "<";
        oz += app.profileSettings.presets.get(app.machineModel).cutSpeedGforce + "<";

        settingsSnapshot.homeSpeedMax = app.profileSettings.presets.get(app.machineModel).homeSpeedMax;
        settingsSnapshot.travelSpeedMax = app.profileSettings.presets.get(app.machineModel).travelSpeedMax;
        settingsSnapshot.travelSpeedMaxStarting = app.profileSettings.presets.get(app.machineModel).travelSpeedMaxStarting;
        settingsSnapshot.travelSpeedGforce = app.profileSettings.presets.get(app.machineModel).travelSpeedGforce;
        settingsSnapshot.cutSpeedMax = app.profileSettings.presets.get(app.machineModel).cutSpeedMax;
        settingsSnapshot.cutSpeedMaxStarting = app.profileSettings.presets.get(app.machineModel).cutSpeedMaxStarting;
        settingsSnapshot.cutSpeedGforce = app.profileSettings.presets.get(app.machineModel).cutSpeedGforce;

        ret.add(oz);

        oz = "<SETP<";
        // plasmaId and tipsAvailable come from app itself, not from the preset.
        oz += app.plasmaId + "<";
        // The second SETP field is always the literal 0. The snapshot mirrors it as torchId 0L.
        oz += "0<";
        oz += app.tipsAvailable + "<";
        oz += app.profileSettings.presets.get(app.machineModel).arcOkVoltageCutoff + "<";
        oz += app.profileSettings.presets.get(app.machineModel).arcOkFailedCountLimit + "<";
        // The selected catalog machine's re-fire delay; the preset's while none is selected
        // (plasmaIndex -1), as MachineSettingsFragment reads it.
        long refireDelay = app.plasmaIndex == -1 ? app.profileSettings.presets.get(app.machineModel).refireDelay : MachineCatalog.machines.get(app.plasmaIndex).refireDelay;
        // The same refireDelay goes into settingsSnapshot below, so the snapshot matches what was
        // sent even when the value came from MachineCatalog.
        oz += refireDelay + "<";

        oz += app.profileSettings.presets.get(app.machineModel).cuttingVoltageCutoff + "<";
        oz += app.profileSettings.presets.get(app.machineModel).dutyCycleTimerLimit + "<";
        oz += app.profileSettings.presets.get(app.machineModel).dutyCycleCoolOffTimer + "<";
        oz += app.profileSettings.presets.get(app.machineModel).dutyCycleUpdateTimer + "<";

        settingsSnapshot.plasmaId = app.plasmaId;
        settingsSnapshot.torchId = 0L;
        settingsSnapshot.tipsAvailable = app.tipsAvailable;
        settingsSnapshot.arcOkVoltageCutoff = app.profileSettings.presets.get(app.machineModel).arcOkVoltageCutoff;
        settingsSnapshot.arcOkFailedCountLimit = app.profileSettings.presets.get(app.machineModel).arcOkFailedCountLimit;
        settingsSnapshot.refireDelay = refireDelay;
        settingsSnapshot.cuttingVoltageCutoff = app.profileSettings.presets.get(app.machineModel).cuttingVoltageCutoff;
        settingsSnapshot.dutyCycleTimerLimit = app.profileSettings.presets.get(app.machineModel).dutyCycleTimerLimit;
        settingsSnapshot.dutyCycleCoolOffTimer = app.profileSettings.presets.get(app.machineModel).dutyCycleCoolOffTimer;
        settingsSnapshot.dutyCycleUpdateTimer = app.profileSettings.presets.get(app.machineModel).dutyCycleUpdateTimer;

        ret.add(oz);

        // Seven accessory fields: the engraver flag and its X and Y offsets, then the mister, pipe
        // cutter, pen, laser, welder and pedal flags.
        oz = "<SETT<";

        if (app.engraverInstalled) oz += "1<";
        else oz += "0<";
        oz += app.engraverOffsetX + "<";
        oz += app.engraverOffsetY + "<";

        if (app.misterInstalled) oz += "1<";
        else oz += "0<";

        if (app.pipeCutterInstalled) oz += "1<";
        else oz += "0<";

        if (app.penInstalled) oz += "1<";
        else oz += "0<";

        if (app.laserInstalled) oz += "1<";
        else oz += "0<";

        if (app.welderInstalled) oz += "1<";
        else oz += "0<";

        if (app.pedalInstalled) oz += "1<";
        else oz += "0<";

        ret.add(oz);

        settingsSnapshot.engraverInstalled = app.engraverInstalled;
        settingsSnapshot.engraverOffsetX = app.engraverOffsetX;
        settingsSnapshot.engraverOffsetY = app.engraverOffsetY;
        settingsSnapshot.misterInstalled = app.misterInstalled;
        settingsSnapshot.pipeCutterInstalled = app.pipeCutterInstalled;
        settingsSnapshot.penInstalled = app.penInstalled;
        settingsSnapshot.laserInstalled = app.laserInstalled;
        settingsSnapshot.welderInstalled = app.welderInstalled;
        settingsSnapshot.pedalInstalled = app.pedalInstalled;

        // The list always has eight entries in the order built, matching the "[n of 8]" progress
        // in sendSettings.
        return ret;
    }

    /**
     * Estimates a whole-number total from RenderView's cut and rapid lengths, the feedrate and the
     * pierce count. The arithmetic is in longs, so fractions are dropped. The result is 0 when
     * feedrate or programSize is 0.
     */
    public static long estimatedTime() {
        long estimatedLength = 0;
        long rapidlength = 0;
        long NumOfPierces = 0;

        if (app.feedrate != 0 && app.programSize != 0) {

            if (!RenderView.objects.isEmpty()) {
                estimatedLength += (RenderView.totalCutLength);
                rapidlength += RenderView.totalRapidLength;
                NumOfPierces = app.renderView.countPathElements();
            }

            // Integer division makes a feedrate below 60 give 0, which is raised to 1 so the
            // division below cannot be by zero.
            int FeedrateperTime = app.feedrate / 60;
            if (FeedrateperTime == 0) FeedrateperTime = 1;
            // Example: cut 100 and rapid 20 at feedrate 120 give 120 / 2 = 60. A pierceDelay of
            // 1500 truncates to 1 per pierce, so 3 pierces add 3, plus 3 * 2 = 6, for 69. With no
            // objects the lengths and pierces stay 0.
            estimatedLength = ((estimatedLength + rapidlength) / FeedrateperTime) + ((long) (app.pierceDelay / 1000.0) * NumOfPierces) + NumOfPierces * 2;
        }
        return estimatedLength;

    }

    public static void clearCollections() {
        // Empties the recorded X, Y and Z histories and the five voltage histories; the list
        // objects themselves are kept.
        app.historyX.clear();
        app.historyY.clear();
        app.historyZ.clear();
        app.historyVoltageA.clear();
        app.historyVoltageB.clear();
        app.historyVoltageC.clear();
        app.historyVoltageD.clear();
        app.historyVoltageE.clear();
    }

    /**
     * The table's session is gone (the link dropped): the program counts as not sent and the
     * recordings of the run are dropped.
     */
    public static void clearSession() {
        app.sessionId = 0;
        app.fileSentToTable = false;
        clearCollections();
    }

    public static void resetPlayControls() {
        // Clears all three play flags together, so no paused or pause-pending state remains.
        app.playing = false;
        app.playPaused = false;
        app.pausePressed = false;
    }

    public static void resetCutTimer() {
        // Starts the timer at the current wall-clock time and zeroes the end and elapsed values,
        // so elapsed time counts from this call.
        app.cutStartTime = System.currentTimeMillis();
        app.cutEndTime = 0;
        app.elapsedTime = 0;
    }

    /**
     * Copies the selected material's cut settings (as FileUtils.saveCutStats reads them) into the
     * values sendSpecs sends; nothing changes while no material is loaded.
     */
    public static void loadCutSettings() {
        if (app.materialIndex < 0 || app.materialIndex >= app.cutPrograms.size()) return;
        CutProgram program = app.cutPrograms.get(app.materialIndex);
        // The stored thickness and tip indexes are used without checks, so each must be in range
        // for its list or this throws.
        Profile thickness = program.getThicknesses().get(program.getThicknessIndex());
        ModeSettings step = thickness.getTips().get(thickness.getTipIndex());
        app.feedrate = step.getActiveFeedRate();
        app.igniteHeight = thickness.getIgniteHeight();
        app.plungeHeight = thickness.getPlungeHeight();
        app.cutHeight = thickness.getCutHeight();
        // The pierce delay is truncated to a whole long value.
        app.pierceDelay = (long) thickness.getPierceDelay();
        app.materialCutWidth = step.getCutWidth();
    }

    public static void vibrateDevice() {
        // Vibrates only when both vibrator and effect exist. From API 26 (O) it plays the prepared
        // effect; before that it vibrates a fixed 200 ms, though the effect must still be
        // non-null.
        if (app.vibrator != null && app.vibrationEffect != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.vibrator.vibrate(app.vibrationEffect);
            } else {
                app.vibrator.vibrate(200L);
            }
        }
    }

    public static float dpToPixels(float dp) {
        // Converts dp to pixels with the app's display metrics; at a density of 2.0, 16 dp gives
        // 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    public static String formatSecondsToString(double time) {
        // time is read as minutes with a fractional part and shown as m:ss, and exactly 0 shows
        // "--:--". Example: 2.5 gives 2 minutes and 0.5 * 60 = 30 seconds, "2:30", and 3.1 gives
        // "3:06". Seconds are truncated, not rounded.
        if (time == 0) {
            return "--:--";
        } else {
            long minutes = (long) Math.floor(time);
            double remainder = (time - minutes);
            int seconds = (int) (remainder * 60);

            return minutes + ":" + ((seconds < 10) ? ("0" + seconds) : String.valueOf(seconds));
        }
    }

    public static void dismissDialog() {
        Log.e("TAG", "dismissDialog: *******************-*****************");
        // While the app is in the background the dialog stays open and only pendingMessageDialog
        // is set. In the foreground it is dismissed with state loss allowed, so this works after
        // onSaveInstanceState, and the reference is cleared.
        if (app.isInBackground) {
            app.pendingMessageDialog = true;
        } else {
            if (app.messageDialog != null) {
                app.messageDialog.dismissAllowingStateLoss();
                app.messageDialog = null;
            }
        }
    }

    public static Utils getInstance(Activity activity) {
        // A lazy singleton: the first caller's activity sets up shared state through the
        // constructor, and later calls ignore their argument.
        if (instance == null) {

            // To make thread safe

            synchronized (Utils.class) {

                // check again as multiple threads
                // can reach above step

                if (instance == null)
                    instance = new Utils(activity);
            }
        }
        return instance;
    }

    /**
     * Conversion of unites based on mm or inches
     * @param value value to be converted
     * @return converted value
     */
    public static double inchToMm(double value) {
        // Returns the value unchanged when measurementInMm is set; otherwise it multiplies by
        // 25.4, so 2 becomes 50.8.
        return Global.measurementInMm ? value : (value * 25.4);
    }

    /**
     * Show the input dialog
     * @param title    Title of the dialog
     * @param values   Values to be displayed/edited
     * @param function Type of the dialog
     * @param fm       Fragment manager to show the dialog
     */
    public static void showInputDialog(final String title, final String values, final int function, final FragmentManager fm) {
        // Delegates with "SET" as the button label and no listener, so only the functions that
        // showInputDialogFull maps to app listeners get one.
        showInputDialogFull(title, "SET", values, function, fm, null);
    }

    /**
     * Show the input dialog
     * @param title            Title of the dialog
     * @param buttonLabel      Text to display on confirmation button
     * @param values           Values to be displayed/edited
     * @param function         Type of the dialog
     * @param fm               Fragment manager to show the dialog
     * @param valueEnteredListener listener for displayed value change
     */
    public static void showInputDialogFull(final String title, String buttonLabel, final String values, final int function, final FragmentManager fm, EnterValueDialog.ValueEnteredListener valueEnteredListener) {
        // functions 6 and 46 switch to text input. The check for 56 cannot conflict with them.
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED; //Numeric keypad
        if (function == 6 || function == 46) {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        if (function == 56) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL; //For decimal
        }
        // While backgrounded, only title, function and values are stored on mainActivity; the
        // button label, input type and listener are not kept.
        if (app.isInBackground) {
            //Put in queue for later
            app.pendingInputDialog = true;
            app.mainActivity.dialogTitle = title;
            app.mainActivity.dialogId = function;
            app.mainActivity.pendingFileName = values;
        } else {

            // Only one input dialog exists at a time; the previous one is dismissed with state
            // loss allowed.
            if (valueDialog != null) {
                valueDialog.dismissAllowingStateLoss();

                valueDialog = null;
            }

            valueDialog = new EnterValueDialog();

            // Functions 47, 49 and 52 use app.primaryValueListener, and 50 and 51 use
            // app.secondaryValueListener, replacing any listener passed in. Other functions keep
            // the caller's listener, or get none when it is null.
            if (function == 47 || function == 49 || function == 52) {
                valueEnteredListener = app.primaryValueListener;

                valueDialog.setValueListener(valueEnteredListener);
            } else if (function == 51 || function == 50) {
                valueEnteredListener = app.secondaryValueListener;

                valueDialog.setValueListener(valueEnteredListener);
            } else if (valueEnteredListener != null) {
                valueDialog.setValueListener(valueEnteredListener);
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("confirmationButtonText", buttonLabel);
            bundle.putString("current", values);
            bundle.putInt("inputType", inputType);
            // The function code is passed as "type", so the dialog receives the same code that
            // chose the input type and listener.
            bundle.putInt("type", function);

            valueDialog.setArguments(bundle);

            // Shown under the fixed tag "New Value", whatever the title.
            valueDialog.show(fm, "New Value");
        }
    }

    /**
     * Conversion of unites based on mm or inches
     * @param value value to be converted
     * @return converted value
     */
    public static double mmToInch(double value) {
        // Inverse of inchToMm: the value is unchanged in millimetre mode and divided by 25.4
        // otherwise, so 50.8 becomes 2.
        return Global.measurementInMm ? value : (value / 25.4);
    }

    public static double getTotalLength() {
        // Reads the summary keys written by updateCutStats; both must be present, or unboxing
        // throws.
        double totalLength = (RenderView.movementTypeColors.get(-11));

        // For the laser tool, the part outside key -10 is repeated for each extra pass of the
        // selected preset. Example: total 10, outside 4 and 3 passes give 10 + (10 - 4) * 2 = 22.
        if (app.zToolOption == 4) {
            totalLength = (RenderView.movementTypeColors.get(-11))
                    + (RenderView.movementTypeColors.get(-11) - RenderView.movementTypeColors.get(-10)) * (app.cutPresets.get(app.getPresetIndex()).getPasses() - 1);
        }

        return totalLength;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // True only if every permission is granted; checkSelfPermission returns 0,
        // PERMISSION_GRANTED, for those. A null context, null array or empty array also returns
        // true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void hideKeyboard(Context context, View view) {
        // Hides the keyboard using view's window token; unlike the Activity overload, it does not
        // check for null.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void attachHideKeyboardListeners(View view) {
        // The same tree walk as attachOnTouchListeners, but the listener only hides the keyboard
        // and never performs a click. EditTexts are skipped, so tapping them still brings up the
        // keyboard. Any existing touch listener is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> onTouch(view, event));
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                attachHideKeyboardListeners(innerView);
            }
        }
    }

    public void init(Activity activity) {
        // Sets the static app, opens the private "my_preferences" store and its shared editor,
        // gets the alert manager, then seeds the consumables. Static helpers that use app or the
        // preferences depend on this having run.
        app = Global.getInstance(activity);
        Global.preferences = app.getSharedPreferences("my_preferences",
                Context.MODE_PRIVATE);
        Global.preferencesEditor = Global.preferences.edit();

        Global.alertManager = AlertManager.getInstance();

        initItems();
    }

    public void onAttachContext(final Context context, final int type) {
    }

    public void showInfoNotification(int imageId, String title, String value, String cancelCommand) {
        // Shows a type 46 message dialog on mainActivity's fragment manager, with the icon and
        // cancel command in its bundle.
        final Bundle bundle = new Bundle();
        bundle.putInt("icon", imageId);

        bundle.putString("sendCommand", cancelCommand);

        showMessageDialog(app.mainActivity.getSupportFragmentManager(), 46, title, value, bundle);
    }

    public void showNotificationWithIcon(int imageId, String title, String value, String cancelCommand, int function) {
        // Same as showInfoNotification, but the caller picks the dialog type.
        Bundle bundle = new Bundle();
        bundle.putInt("icon", imageId);

        bundle.putString("sendCommand", cancelCommand);


        showMessageDialog(app.mainActivity.getSupportFragmentManager(), function, title, value, bundle);
    }

    public void showStatusMessage(int messageID, String value) {
        // Dismisses any open message dialog first, then maps the ID to a title, and for some IDs a
        // fixed message, for showMessageDialog. messageRequest is reset to 0 on every path.
        // Several IDs set messageCancelable false, and none here set it back to true.
        dismissDialog();

        // Recorded before the switch, so even an unknown ID is kept as the current one.
        app.currentMessageId = messageID;

        String title = "";
        String message = value;

        switch (messageID) {
            case 0:
                title = app.getString(R.string.opening_file_title);
                break;
            case 1:
                app.messageCancelable = false;
                title = "Sending File";
                break;
            case 2:
                title = "Caution";
                break;
            case 3:
                title = "Starting Location";
                break;
            case 4:
                title = "Plasma ON";
                break;
            case 5:
                title = "Corrupt Materials";
                break;
            case 6:
                title = "No Pierce Points";
                break;
            case 7:
            case 8:
                app.messageCancelable = false;
                // The float literal 5.23F concatenates as "5.23".
                title = "Setting Machine to Version " + 5.23F;
                break;
            case 9:
                app.messageCancelable = false;
                title = "WARNING!";
                break;
            case 10:
                Logger.error("MA", "Inside Update File Message");
                app.messageCancelable = false;
                title = "WARNING";
                break;
            case 11:
                title = "BLUETOOTH IS OFF!";
                break;
            case 13:
                title = "BAD UPDATE FILE!";
                break;
            case 14:
                title = "Update Completed!";
                break;
            case 15:
                title = app.getString(R.string.bad_gcode_file);
                break;
            case 16:
                title = "Test Cut - Feed rate";
                break;
            case 17:
                title = "Test Cut - Cut Height";
                break;
            case 18:
                title = "Abandon Cut?";
                break;
            case 19:
                title = "Move Torch";
                break;
            case 20:
                title = "LOST CONNECTION";
                break;
            case 21:
                app.messageCancelable = false;
                title = "TABLE UPDATE";
                break;
            case 22:
                app.messageCancelable = false;
                title = "Preparing Update";
                break;
            case 30:
                title = "Styles";
                message = "Applying Styles";
                break;
            case 31:
                title = "Confirm Plasma Cutter Selection";
                break;
            case 34:
                title = app.mainActivity.getString(R.string.trouble_communicating);
                break;
            case 35:
            case 38:
            case 39:
                title = "Error";
                break;
            case 40:
                title = "Find Program Start";
                break;
            case 41:
                title = "PIERCE PROCESS";
                break;
            case 42:
                title = "PLASMA SETTINGS";
                break;
            case 43:
                title = "CUTTING";
                break;
            case 44:
                title = "Torch Collision Detected";
                break;
            case 45:
                title = "Error Setting Machine Software";
                break;
            case 46:
                app.messageRequest = 0;
                // IDs 46 and 121 skip the common path and return early, showing an info
                // notification with an icon instead.
                showInfoNotification(R.drawable.alarmbutton, "Info", message, "");
                return;
            case 51:
                title = "Set new TIP";
                break;
            case 77:
                title = "Sending Settings";
                break;
            case 106:
                title = "Tip Mismatch";
                break;
            case 107:
                title = "ADD NEW MACHINE";
                message = "If your Machine was not listed, it means this Tablet has never been Connected to it before. \n\n"
                        + " To Connect this Tablet to a new Machine and Add the new Machine to the List of available Machines this Tablet can Switch between, please Turn OFF all ExampleCut Machines except the new Machine you'd like to Connect to and Press the Connect Button below";
                break;
            case 108:
                title = "Switch Z Tool";
                break;
            case 109:
                title = "Testing WEB VIEW";
                message = "";
                break;
            case 110:
                app.messageCancelable = false;
                title = "Machine Restarting";
                break;
            case 111:
                title = "Recover or Save Material Settings";
                message = "For Recovering the Material settings previously saved press RECOVER and select the corresponding file using the file picker\n\n"
                        + " For Saving a copy of the current Material settings press SAVE";
                break;
            case 112:
                title = "Open Terminal Screen";
                message = "Only open this screen if you are a EXAMPLECUT technician";
                break;
            case 113:
                title = "Could Not Connect";
                message = "No ExampleCut Machine Found using Bluetooth LE";
                break;
            case 114:
                title = "Multiple or Single Parts";
                // The part count is read from RenderView.objects when the message is built.
                message = "This File appears to have " + RenderView.objects.size() + " Separated Parts. \n\n"
                        + " Press \"Separate Parts\" if you would like to Keep this Parts Separate so you can move each Part Independently. \n\n"
                        + " Or Press \"Keep as Single Part\" to Treat the Entire File as a Single Part. ";
                break;
            case 115:
                title = "Errors Active";
                message = "Please Clear Errors Active before Continue";
                break;
            case 116:
                title = "Save Session File";
                message = "This will Save the Session you're currently working on so you can continue working on it later if you'd like to. \n\n\n"
                        + "\".ssn\" will be added to the end of whatever File Name you enter to designate it as a Session File";
                break;
            case 117:
                title = "Styles";
                message = "Re-Drawing Object";
                break;
            case 118:
                title = "Group All Objects";
                message = "This Action will Join All Objects in the List as ONE Object. \n\n If you still want to Continue press \"Continue\" button or press \"Cancel\" for cancelling";
                break;
            case 119:
                title = "Session File Opened";
                message = "Press New for Creating a NEW Session File or Replace for saving changes in the Session currently open";
                break;
            case 120:
                title = "Remove Machine";
                message = "Are You Sure You want to Remove this Machine from the List?";
                break;
            case 121:
                app.messageRequest = 0;
                showInfoNotification(R.drawable.pedalbutton, "Pedal Pressed", message, "");
                return;
            case 122:
                title = "Remove Laser Material";
                message = "Are You Sure You want to Remove this Material from the List?";
                break;
            case 400:
                app.messageCancelable = false;
                title = "Reverting Table to Version 3.xx";
                break;
            default:
                app.messageRequest = 0;
                // Unknown IDs return without showing any dialog.
                return;
        }
        showMessageDialog(app.mainActivity.getSupportFragmentManager(), messageID, title, message, null);
        app.messageRequest = 0;
    }

    public void toggleImmersiveMode(View view) {
        // Whether sticky immersive is on is read only to log the direction. The three flags are
        // then flipped with XOR, each independently: if only FULLSCREEN was set, the result hides
        // the navigation and sets sticky immersive but clears FULLSCREEN.
        int flags = view.getSystemUiVisibility();
        boolean isImmersiveModeEnabled =
                ((flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == flags);
        String inPutText = "";
        if (isImmersiveModeEnabled) {
            inPutText = "Turning immersive mode off.";
            Logger.info("Utils: ToggetHideBar", inPutText);
        } else {
            inPutText = "Turning immersive mode on";
            Logger.info("Utils: ToggleHideBar", inPutText);
        }

        // Navigation bar, status bar and sticky immersive mode are toggled together
        flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        view.setSystemUiVisibility(flags);
    }

    public void setPlasmaOffBackground(Button b) {
        // Picks the tool-off image from zToolOption: 8 is the welder, 3 the pen, 4 the laser, and
        // anything else plasma. A null button is ignored.
        if (b != null) {
            switch (app.zToolOption) {
                case 8:
                    b.setBackgroundResource(R.drawable.welderoff);
                    break;
                case 3:
                    b.setBackgroundResource(R.drawable.penoff);
                    break;
                case 4:
                    b.setBackgroundResource(R.drawable.laseroff);
                    break;
                default:
                    b.setBackgroundResource(R.drawable.plasmaoff);
                    break;
            }
        }
    }

    public void setPlasmaOnBackground(Button b) {
        // Mirror of setPlasmaOffBackground with the tool-on images and the same zToolOption codes.
        if (b != null) {
            switch (app.zToolOption) {
                case 8:
                    b.setBackgroundResource(R.drawable.welderon);
                    break;
                case 3:
                    b.setBackgroundResource(R.drawable.penon);
                    break;
                case 4:
                    b.setBackgroundResource(R.drawable.laseron);
                    break;
                default:
                    b.setBackgroundResource(R.drawable.plasmafire);
                    break;
            }
        }
    }

    public void sendPause() {
        // Queues the pause command, then records the plasma as off, so app state follows the
        // command just sent.
        app.tableMessenger.queueMessage("<PF>", "<PF>");
        if (app != null) {
            app.plasmaOn = false;
        }
    }

    public void sendResume() {
        // Queues the resume command, then records the plasma as on.
        app.tableMessenger.queueMessage("<PO>", "<PO>");
        if (app != null) {
            app.plasmaOn = true;
        }
    }

    public void showBadConnectionDialog(int connectionStrength) {
        //Remove any popups to show this one
        if (app.cuttingErrorDialogFragment != null) {
            app.cuttingErrorDialogFragment.dismissAllowingStateLoss();
            app.cuttingErrorDialogFragment = null;
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("number", connectionStrength);
        bundle.putString("title", "BAD CONNECTION WITH MATERIAL");
        String message;
        switch (connectionStrength) {
            case 3:
                message = app.mainActivity.getString(R.string.arcOk_second_message);
                break;
            case 2:
                message = app.mainActivity.getString(R.string.arcOk_first_message);
                break;
            default:
                message = app.mainActivity.getString(R.string.arcOk_third_and_UP_message);
                break;
        }

        bundle.putString("message", message);

        app.cuttingErrorDialogFragment = new CuttingErrorDialogFragment();
        app.cuttingErrorDialogFragment.setArguments(bundle);

        app.cuttingErrorDialogFragment.show(app.mainActivity.getSupportFragmentManager(), "ArcOKDialog");
    }

    public void showMessageDialog(final FragmentManager fm, int type, String title, String message, Bundle bundle) {
        // While backgrounded, title, message and type are stored on mainActivity and
        // pendingMessageDialog is set; the bundle is not kept in that case.
        if (app.isInBackground) {
            // need to show dialog later
            app.pendingMessageDialog = true;

            app.mainActivity.dialogTitle = title;
            app.mainActivity.dialogMessage = message;
            app.mainActivity.dialogId = type;
        } else {
            // close any existing dialogs
            boolean applyWhileOpen = false;
            if (bundle != null) {
                applyWhileOpen = bundle.getBoolean("applyWhileOpen");
            }

            // Type 30 with applyWhileOpen keeps any open dialog and reuses it below with new
            // arguments. Every other case dismisses it first, which also clears app.messageDialog,
            // so a new one is created.
            if (type == 30 && applyWhileOpen){
                //dont dismiss!
            }else{
                if (app.messageDialog != null) {
                    dismissDialog();
                }
            }



            if (app.messageDialog == null) {
                app.messageDialog = new CustomDialogFragment();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }

            // Written after the caller's bundle entries, so these override any "type", "title" or
            // "message" the caller set.
            bundle.putInt("type", type);
            bundle.putString("title", title);
            bundle.putString("message", message);
            app.messageDialog.setArguments(bundle);

            if(type == 30){
                app.messageDialog.enableApplyWhileOpen();
            }

            // The title also serves as the fragment tag.
            app.messageDialog.show(fm, title);
        }
    }

    public int indexOf(String[] s, String t) {
        // A linear search returning the first index whose element equals t, or -1; ["a","b","a"]
        // with "a" gives 0. A null t never matches, and a null element throws.
        int index = -1;
        for (int i = 0; i < s.length; i++) {
            if (s[i].equals(t)) {
                index = i;
                break;
            }
        }

        return index;
    }
}
