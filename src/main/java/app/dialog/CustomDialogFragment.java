/*
 * Builds its view from the argument bundle, then picks the buttons: a confirm listener wins, then
 * a confirm callback or warning listener, and only without these does the type decide. Those
 * listeners are plain fields, not bundle entries, so they must be set on the instance before its
 * view is created. While shown, the dialog registers itself in Utils.app.activeDialog and clears
 * that, and Utils.app.messageDialog, on dismiss only if they still point to it. It also takes the
 * shared messageCancelable flag once and resets it to true.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import app.calibration.ZCalibrationFragment;
import app.control.MachineListeners;
import app.core.holder.FileUtils;
import app.core.holder.Utils;
import app.ui.fragments.BluetoothSettingsFragment;
import app.ui.fragments.CommandPanelFragment;
import app.ui.fragments.InitialSetupFragment;
import app.ui.fragments.NavigableFragment;
import app.ui.fragments.TableSettingsFragment;

/**
 * The app's message dialog. It shows a title and a message with the buttons its type implies, the
 * code its callers give it (Utils.showStatusMessage lists them). Confirming runs the action the
 * type names, or the listener a caller handed in. Progress types have no button and are closed by
 * the code that opened them. Arguments: type, title, message, and for some types icon,
 * sendCommand, isTCFeedrate, reload and autoPartsDiscovery.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * When set, the type's own buttons are replaced by CANCEL and OK.
     */
    private View.OnClickListener confirmClickListener;
    /**
     * Shares one CONTINUE button with warningListener; if both are set, this one runs first.
     */
    private TableSettingsFragment.ConfirmCallback confirmCallback;
    private InitialSetupFragment.OnWarningConfirmedListener warningListener;
    /**
     * Kept so setMessage and enableApplyWhileOpen can change the text after the view exists; null
     * before onCreateView.
     */
    private TextView messageView;
    private LinearLayout buttonBar;

    /**
     * Replaces the whole argument bundle, so extra keys such as icon or sendCommand must be put
     * into getArguments() after this call, not before.
     */
    public void setDialogArgs(int type, String title, String message) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("message", message);
        setArguments(args);
    }

    /**
     * The listener runs when the confirm button is pressed.
     */
    public void setDialogArgsWithListener(int type, String title, String message, View.OnClickListener listener) {
        setDialogArgs(type, title, message);
        confirmClickListener = listener;
    }

    public void setListener(TableSettingsFragment.ConfirmCallback callback) {
        confirmCallback = callback;
    }

    public void setTestCompleteCallback(InitialSetupFragment.OnWarningConfirmedListener listener) {
        warningListener = listener;
    }

    /**
     * Utils keeps an open type 30 dialog while styles are applied again and hands it new
     * arguments; the shown message follows them.
     */
    public void enableApplyWhileOpen() {
        // Before the view exists there is nothing to update, and onCreateView will read the
        // message from the arguments anyway.
        if (messageView != null && getArguments() != null) {
            messageView.setText(getArguments().getString("message"));
        }
    }

    /**
     * May be called from any thread; the text view is updated on its own thread.
     */
    public void setMessage(String message) {
        // Storing it in the arguments too means a view created later starts with the newest text.
        if (getArguments() != null) {
            getArguments().putString("message", message);
        }
        // The lambda captures this local, so it updates the view that was current when the message
        // was set.
        TextView view = messageView;
        if (view != null) {
            view.post(() -> view.setText(message));
        }
    }

    public int getDialogType() {
        // -1 without arguments, so a dialog with no type is not taken for type 0, the file load.
        return getArguments() != null ? getArguments().getInt("type", -1) : -1;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog, container, false);
        // With no arguments the title and message are null, the icon 0 and the type 0, so such a
        // dialog gets the type 0 CANCEL button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(args.getString("title"));
        messageView = view.findViewById(R.id.dialogMessage);
        messageView.setText(args.getString("message"));
        // 0 means no icon; the icon view then keeps the visibility the layout gives it.
        int icon = args.getInt("icon");
        if (icon != 0) {
            ImageView iconView = view.findViewById(R.id.dialogIcon);
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        }
        buttonBar = view.findViewById(R.id.dialogButtons);
        // Buttons are built here from the listener fields, so setting a listener after the view is
        // created has no effect on the buttons.
        addButtons(args.getInt("type"), args);
        // Utils clears messageCancelable for the types that must stay open; each dialog takes the
        // flag once, so a later dialog is cancelable again.
        setCancelable(Utils.app.messageCancelable);
        Utils.app.messageCancelable = true;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on each start; onDismiss clears it only if no other dialog has replaced it since.
        Utils.app.activeDialog = this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (Utils.app.activeDialog == this) {
            Utils.app.activeDialog = null;
        }
        if (Utils.app.messageDialog == this) {
            Utils.app.messageDialog = null;
        }
    }

    /**
     * Each button closes the dialog, then runs its action (none: it only closes).
     */
    private void addButton(String label, View.OnClickListener action) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            // Closing first means the dialog is gone even if the action throws; allowing state
            // loss avoids an IllegalStateException when the tap comes after the activity saved its
            // state.
            dismissAllowingStateLoss();
            if (action != null) {
                action.onClick(v);
            }
        });
        // Zero width with weight 1 shares the bar evenly, so the four buttons of type 50 each take
        // a quarter.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void addButtons(int type, Bundle args) {
        // Most actions run on main; activity is used for the pager lookup and the RECOVER file
        // picker.
        MainActivity main = Utils.app.mainActivity;
        FragmentActivity activity = requireActivity();
        // Precedence: a confirm listener, then a callback or warning listener, then the type.
        if (confirmClickListener != null) {
            addButton("CANCEL", null);
            addButton("OK", confirmClickListener);
            return;
        }
        if (confirmCallback != null || warningListener != null) {
            addButton("CANCEL", null);
            addButton("CONTINUE", v -> {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
                if (warningListener != null) {
                    warningListener.onConfirmed();
                }
            });
            return;
        }
        switch (type) {
            // progress messages, closed by the code that opened them
            case 1:
            case 7:
            case 8:
            case 22:
            case 77:
            case 100:
            case 110:
            case 117:
            case 400:
                break;
            case 0:
                // A file load stops at its next line once its thread is interrupted.
                addButton("CANCEL", v -> {
                    if (Utils.app.loadThread != null) {
                        Utils.app.loadThread.interrupt();
                    }
                    if (Utils.app.reloadThread != null) {
                        Utils.app.reloadThread.interrupt();
                    }
                });
                break;
            case 2:
                addButton("NO", null);
                // HOME queues the <EEC3> command to the table.
                addButton("HOME", v -> Utils.app.tableMessenger.queueMessage("<EEC", "<EEC3>"));
                break;
            case 6:
                addButton("NO", null);
                // Z axis use is switched on before reloading, and the reload takes one of three
                // paths: the reload flag reopens the current file, a gcode argument reloads that
                // text, and otherwise the current file is opened anew.
                addButton("USE Z AXIS", v -> {
                    Utils.app.useZAxis = true;
                    if (args.getBoolean("reload")) {
                        FileUtils.reopenFile(FileUtils.currentUri, args.getBoolean("autoPartsDiscovery"));
                    } else if (args.getString("gcode") != null) {
                        FileUtils.loadGCodeString(args.getString("gcode"), args.getBoolean("isJustNew"), args.getBoolean("autoPartsDiscovery"));
                    } else {
                        FileUtils.openFile(main, FileUtils.currentUri, true);
                    }
                });
                break;
            case 10:
                addButton("CANCEL", null);
                addButton("UPDATE", v -> {
                    // The flag is raised before the picker opens.
                    Utils.app.updateFileRequested = true;
                    FileUtils.openFilePicker(main, 0);
                });
                break;
            case 18:
                addButton("NO", null);
                addButton("ABANDON", v -> Utils.resetTableState());
                break;
            case 20:
            case 102:
                addButton("CANCEL", null);
                addButton("RETRY", v -> main.connectToTable());
                break;
            case 24:
                addButton("CANCEL", null);
                addButton("CALIBRATE", v -> main.showFragment(ZCalibrationFragment.newInstance(false, null), "Z Calibration", null));
                break;
            case 27:
                addButton("CANCEL", null);
                addButton("START", v -> main.runTestCut(args.getInt("isTCFeedrate")));
                break;
            case 28:
                addButton("LATER", null);
                addButton("UPDATE", v -> main.downloadUpdate());
                break;
            case 30:
                // CANCEL only sets the shared styleApplicationCancelled flag; it stops nothing
                // itself.
                addButton("CANCEL", v -> Utils.app.styleApplicationCancelled.set(true));
                break;
            case 32:
                // The DIP switches are set: the intro goes on to its next page.
                addButton("OK", v -> {
                    ViewPager2 pager = activity.findViewById(R.id.viewPager);
                    // The activity may not be showing the pager, in which case OK only closes.
                    if (pager != null) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                });
                break;
            case 46:
                String command = args.getString("sendCommand");
                // CANCEL is offered only when a non-empty command came with the arguments; it
                // queues that command under itself as key.
                if (command != null && !command.isEmpty()) {
                    addButton("CANCEL", v -> Utils.app.tableMessenger.queueMessage(command, command));
                }
                addButton("OK", null);
                break;
            case 50:
                // The sample cuts are the test cuts runTestCut draws; the settings screen closes
                // to show it.
                addButton("FEED RATE", v -> runSampleCut(main, 0));
                addButton("CUT HEIGHT", v -> runSampleCut(main, 1));
                addButton("LINE", v -> runSampleCut(main, 2));
                addButton("CANCEL", null);
                break;
            case 103:
                addButton("LATER", null);
                addButton("CONNECT", v -> main.connectToTable());
                break;
            case 107:
                addButton("CANCEL", null);
                addButton("CONNECT", v -> main.showFragment(new BluetoothSettingsFragment(), "Bluetooth Connection Guide", null));
                break;
            case 108:
                // The tool pager keeps the tapped tool; -1 tells it to switch to that tool.
                addButton("CANCEL", null);
                addButton("SWITCH", v -> {
                    MachineListeners.SpindleListener spindleListener = Utils.app.tableMessenger.listeners.spindleListener;
                    // With no spindle listener registered, SWITCH only closes the dialog.
                    if (spindleListener != null) {
                        spindleListener.onSpindle(-1);
                    }
                });
                break;
            case 111:
                addButton("CANCEL", null);
                addButton("SAVE", v -> FileUtils.createDocument("Material Settings.json", 3));
                // RECOVER opens the file picker on activity instead of main.
                addButton("RECOVER", v -> FileUtils.openFilePicker(activity, 0));
                break;
            case 112:
                addButton("CANCEL", null);
                addButton("OPEN", v -> openSettingsPage(main, CommandPanelFragment.class));
                break;
            case 114:
                addButton("SEPARATE PARTS", null);
                addButton("KEEP AS SINGLE PART", v -> main.groupObjects());
                break;
            case 116:
                addButton("CANCEL", null);
                addButton("SAVE", v -> main.showSaveDialog());
                break;
            case 118:
                addButton("CANCEL", null);
                addButton("CONTINUE", v -> main.groupObjects());
                break;
            case 119:
                addButton("CANCEL", null);
                addButton("NEW", v -> main.showSaveDialog());
                addButton("REPLACE", v -> FileUtils.saveFile(Utils.app.sessionFileUri, 5));
                break;
            case 120:
                addButton("CANCEL", null);
                addButton("REMOVE", v -> {
                    // The selected machine is removed before the list is saved, so the saved list
                    // no longer holds it; the machine list view is refreshed afterwards.
                    Utils.app.machines.remove(Utils.app.selectedMachine);
                    FileUtils.saveMachinesAsync();
                    main.updateMachineList();
                });
                break;
            case 122:
                // The laser material page keeps the material to remove and removes it on reset.
                addButton("CANCEL", null);
                addButton("REMOVE", v -> {
                    MachineListeners.ResetListener resetListener = Utils.app.tableMessenger.listeners.resetListener;
                    if (resetListener != null) {
                        resetListener.onReset();
                    }
                });
                break;
            default:
                // Any type not listed gets a single OK that only closes.
                addButton("OK", null);
                break;
        }
    }

    private static void runSampleCut(MainActivity main, int testCut) {
        // The Settings screen is removed before the test cut starts.
        main.removeFragment("Settings");
        main.runTestCut(testCut);
    }

    /**
     * Opens a page in the open settings screen, as the pages' own navigateTo does.
     */
    private static void openSettingsPage(MainActivity main, Class page) {
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("Settings");
        // If no fragment is tagged Settings, or it is not a Navigator, OPEN only closes the
        // dialog.
        if (settings instanceof NavigableFragment.Navigator) {
            ((NavigableFragment.Navigator) settings).onNavigate(page, null);
        }
    }
}
