/*
 * Runs the app's main screen. It inflates the view binding, wires the buttons, builds a pager of
 * panel fragments and keeps the visible controls in step with shared state on Utils.app: the
 * connection state, whether a file is loaded or already sent, and the systemStatus the table
 * reports. Connecting goes through connectToTable, which tries a USB accessory, then the BLE link,
 * then a classic Bluetooth ConnectThread; a Bluetooth disconnect broadcast undoes the connected
 * state and layout. Table positions arrive as step counts through updatePosition and
 * updateProgramStart and reach the RenderView as millimetres through updateLocation. Most layout
 * changes go through updateUiOnUiThread, and style regeneration runs on its own thread and posts
 * its ending back through Utils.app.handler.
 */
package com.dalranix.gofabcnc.system.activity;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.receiver.WebReceiver;
import com.dalranix.gofabcnc.system.service.WebService;

import app.adapters.AlertListAdapter;
import app.adapters.FragmentListAdapter;
import app.adapters.SpinnerItemAdapter;
import bluetooth.BleConnection;
import bluetooth.BluetoothService;
import connection.ConnectionMonitor;
import connection.MessageSender;
import app.control.CutProgram;
import app.control.MachineInfo;
import app.control.MachineListeners;
import app.control.ModeSettings;
import app.control.NumberUtils;
import app.control.Profile;
import app.control.TableMessenger;
import app.controlpanel.ControllerFragment;
import app.ui.CuttingPagerFragment;
import app.ui.binding.ActivityMainBinding;
import app.dialog.MachineStatusFragment;
import app.dialog.CustomDialogFragment;
import app.dialog.EnterValueDialog;
import app.dialog.TextEditDialogFragment;
import app.dialog.PermissionsDialogFragment;
import app.dialog.ShapeListFragment;
import app.cutting.CutObject;
import app.cutting.GCodeParser;
import logging.AndroidLogHandler;
import logging.ChainedLogHandler;
import logging.Logger;
import app.fragment.RecoveryFragment;
import app.dorrilia.CutOptionsFragment;
import app.dorrilia.EditPanelFragment;
import app.dorrilia.ObjectsListFragment;
import app.dorrilia.OverviewFragment;
import app.dorrilia.TipLifeFragment;
import app.dorrilia.ToolModeFragment;
import app.parts.ModifyFragment;
import app.parts.PartsPagerFragment;
import app.ui.fragments.SettingsContainerFragment;
import app.ui.fragments.TableSettingsFragment;
import app.welder.control.ToolPagerFragment;
import app.core.holder.DividerItemDecoration;
import app.core.holder.FileUtils;
import app.core.holder.NotificationCallbacks;
import app.core.holder.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is the callback target for the onboarding screen, the overview panel, value-entry
 * dialogs and the parts pager, and onCreate stores it in Utils.app.mainActivity so other classes
 * reach it statically.
 */
public class MainActivity extends AppCompatActivity implements Global.OnboardingListener, OverviewFragment.SizeChangeListener, EnterValueDialog.ValueEnteredListener, PartsPagerFragment.OnPartsActionListener {

    /**
     * onAlertReceived skips the location refresh for alerts with this code and runs it for every
     * other code; the field is static and mutable, so a change affects every instance.
     */
    public static int alertCode = 3;
    public static int programIdle;
    /**
     * programIdle is left at its default of 0, so the three program states are 0, 1 and 2;
     * setMovement compares the static currentMode with programRunning.
     */
    public static int programRunning = 1, programPaused = 2;
    public static int currentMode;
    /**
     * Set from the connect button's background by startTowerAnimation and null until that first
     * runs; resetConnectButton and stopTowerAnimation both check for null before using it.
     */
    AnimationDrawable towerAnimation;
    public int pendingState;
    /**
     * dialogTitle, dialogMessage, dialogId and pendingFileName hold a dialog that could not be
     * shown yet; onResumeFragments shows it when Utils.app.pendingMessageDialog or
     * pendingNameDialog is set.
     */
    public String dialogTitle;
    public String dialogMessage;
    public int dialogId;
    public String pendingFileName;

    /**
     * Page numbers in the panel pager, matching the order setupPanelFragments adds fragments: 0
     * overview, 1 parts, 2 step through, 3 tool mode, 4 edit panel, 5 cutting pager, 6 tip life
     * and 7 tool pager; the mode buttons pass the same numbers to setCurrentItem.
     */
    public int modeNone = -1;
    public int modeOverview = 0;
    public int modePartSelect = 1;
    public int modeStepThru = 2;
    public int modeMaterialSelect = 4;
    public int modeMaterialSquare = 5;
    public int modeMachineSelect = 3;
    public boolean initialised = true;
    private final String tag = "MainActivity";
    public final int modeLevelTwo = 2;
    public final int modeLevelThree = 3;
    public final int modeZTool = 7;
    /**
     * defaultConstraints is cloned from the root layout in setupClickListeners and
     * alertConstraints from the full-screen alert layout in toggleAlertFullscreen; the two sets
     * are swapped onto rootLayout.
     */
    private ConstraintSet defaultConstraints = new ConstraintSet(), alertConstraints = new ConstraintSet();

    // stored positions in steps
    public double positionX, positionY;
    /**
     * A value of -1 marks no earlier position; updateLocation redraws and fires the finish
     * listener only after a real previous position exists and the new one differs from it.
     */
    public double previousX = -1.0, previousY = -1.0;
    /**
     * Program start in steps, set by updateProgramStart; it is turned into millimetres in
     * startOffsetX and startOffsetY.
     */
    public double programStartX, programStartY;
    // scaled positions handed to the render view
    public float scaledX, scaledY, scaledZ;
    /**
     * Machine position in millimetres minus the program start in millimetres, so the cursor is
     * drawn relative to the program's origin.
     */
    public float offsetX, offsetY, offsetZ;
    /**
     * Program start in millimetres; updateLocation passes it to the renderer as the camera offset.
     */
    public float startOffsetX = 0.0F, startOffsetY = 0.0F;

    /**
     * Reapplies the current material, when any cut programs exist, and pushes new totals to the
     * overview panel.
     */
    @Override
    public void onAction() {
        if (!Utils.app.cutPrograms.isEmpty()) {
            applyMaterial(Utils.app.materialIndex);
        }

        // onAttachFragment usually sets the field; otherwise the fragment is fetched from the
        // pager adapter, which gives null before setupPanelFragments has run.
        if (overviewFragment == null) {
            overviewFragment = (OverviewFragment) getPagerFragment(modeOverview);
        }

        if (overviewFragment != null) {
            long cutTime = 0L, cutLength = 0L, pierces = 0L;
            // Totals are summed over every object in the render view; for example, objects with 3
            // and 5 pierces give 8 pierces, and their cutsLength values add in the same way.
            for (CutObject cut : RenderView.objects) {
                pierces += cut.pierces;
                cutTime += cut.nonCutsLength;
                cutLength += cut.cutsLength;
            }
            overviewFragment.updateTotals(pierces, cutLength);
        }
    }

    /**
     * Forwards the refresh to the modify-part fragment once it has been fetched from the parts
     * pager; before that nothing happens.
     */
    @Override
    public void notifyChanged() {
        ModifyFragment fragment = cutPanelFragment;
        if (fragment != null) {
            fragment.onPanelRefresh();
        }
    }

    /**
     * refreshView and updateSelectedObject call it with the selected object's base width and
     * height times its scale, both rounded, plus the scale itself.
     */
    public interface PositionListener {
        void onPositionChanged(double x, double y, double scaleFactor);
    }

    /**
     * updateSelectedObject calls it with the selected object's position, rounded.
     */
    public interface OffsetListener {
        void onOffsetChanged(double x, double y);
    }

    /**
     * The mode buttons call it after every click, once the pager has moved.
     */
    public interface PanelRefreshListener {
        void onPanelRefresh();
    }

    /**
     * Each listener has one slot; its setter replaces whatever was registered before.
     */
    private PositionListener positionListener;
    private OffsetListener offsetListener;
    private PanelRefreshListener panelListener;

    /**
     * Inflated in onCreate; every control on the screen is reached through it, so methods that
     * touch views need onCreate to have run.
     */
    public ActivityMainBinding mainBinding;
    private SpinnerItemAdapter spinnerItemAdapter;
    /**
     * True while connectToTable is trying to connect; onConnectClick and onReconnectClick ignore
     * taps while it is set, and resetConnectButton or the USB path clear it.
     */
    private boolean connecting;
    /**
     * Fetched from the parts pager with getModifyPart; it can stay null until the parts page is
     * shown, so every use checks it first.
     */
    private ModifyFragment cutPanelFragment;
    private OverviewFragment overviewFragment;
    public FragmentListAdapter fragmentListAdapter;
    public PartsPagerFragment partsPanelFragment;
    public CutOptionsFragment stepThruFragment;
    public EditPanelFragment machineFragment;
    public ToolModeFragment toolFragment;
    public ToolPagerFragment cutFragment;
    public CuttingPagerFragment cuttingPagerFragment;
    public TipLifeFragment layoutFragment;
    private RenderView renderView;
    private Utils utils;
    private Context appContext;
    /**
     * Machine Z captured when the controller opens.
     */
    public float savedZ;
    private UsbManager usbManager;
    /**
     * Registered in onCreate for both the disconnected and the disconnect-requested actions, but
     * only the disconnected action changes anything.
     */
    private final BroadcastReceiver aclReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                // The table link is gone, so the sent file, connection state, disconnected flag
                // and socket are all reset before the threads are stopped.
                Utils.app.fileSentToTable = false;
                Utils.app.connectionState = Global.ConnectionState.Disconnected;
                Utils.app.disconnected.set(true);
                Utils.app.bluetoothSocket = null;

                // The reading thread is interrupted before its reference is dropped, and the
                // connect thread's socket is closed, so no thread keeps using the dead link.
                if (Utils.app.connectionThread != null) {
                    Utils.app.connectionThread.interrupt();
                }
                Utils.app.connectionThread = null;
                if (Utils.app.connectThread != null) {
                    Utils.app.connectThread.closeSocket();
                }

                // onReceive runs on the main thread, so the layout can be reset directly here.
                resetUI();
            }
        }
    };
    private RecyclerView.LayoutManager listLayoutManager;
    public AlertListAdapter alertAdapter;

    /**
     * Last pager page chosen through a mode button.
     */
    private int selectedMode = 0;

    private int requestCode = 0;

    /**
     * Hides the five views of the machine-switch overlay; several handlers below repeat the same
     * five steps.
     */
    private void hideConnectPanel(View view) {
        mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
        mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
        mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
        mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
        mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
    }

    /**
     * True while the full-screen alert constraints are applied to rootLayout.
     */
    private boolean constraintSetShown;

    /**
     * The alert icon and the close button both flip between the normal and the full-screen alert
     * layout.
     */
    private void onAlertIconClick(View view) {
        toggleAlertFullscreen();
    }

    private void onAlertCloseClick(View view) {
        toggleAlertFullscreen();
    }

    /**
     * Moves the pager without animation and checks the matching radio button; pages 5 and 6 move
     * the pager but check no button. It is reached through showPanelPage, which posts it to the
     * handler.
     */
    private void selectPanelPage(int panelPage) {
        mainBinding.panelViewPager.setCurrentItem(panelPage, false);

        switch (panelPage) {
            case 0: {
                mainBinding.overviewButton.setChecked(true);
                break;
            }
            case 1: {
                mainBinding.partSelectButton.setChecked(true);
                // The parts page always opens on its parts tab, and the modify fragment is fetched
                // on the first visit if it is still missing.
                PartsPagerFragment partsPagerFragment = partsPanelFragment;
                if (partsPagerFragment != null) {
                    partsPagerFragment.resetToPartsTab();
                    partsPanelFragment.selectPartsTab();
                    //get and store the modify fragment on the fly
                    if (cutPanelFragment == null) {
                        cutPanelFragment = partsPanelFragment.getModifyPart();
                    }
                }
                break;
            }
            case 2: {
                mainBinding.stepThruButton.setChecked(true);
                break;
            }
            case 3: {
                mainBinding.machineModeSelectButton.setChecked(true);
                break;
            }
            case 4: {
                mainBinding.materialSelectButton.setChecked(true);
                break;
            }
            case 7: {
                mainBinding.zToolSelectButton.setChecked(true);
                break;
            }
        }
        // The tool icon is drawn as selected only on page 7; every other page gets the unselected
        // icon.
        if (panelPage == 7) {
            updateZToolIcon(true);
        } else {
            updateZToolIcon(false);
        }
    }

    /**
     * Rebuilds the whole layout from the shared state and must run on the UI thread, which
     * updateUiOnUiThread provides. One branch handles the disconnected layout; the other handles
     * the connected layout and then the table's systemStatus.
     */
    private void updateUi() {
        Utils.app.controlsEnabled = true;
        showAlerts();
        mainBinding.panelViewPager.setVisibility(View.VISIBLE);
        mainBinding.connectBackground.setVisibility(View.VISIBLE);
        setTemperatureDisplayVisibility(Utils.app.temperatureDisplayEnabled);
        // InitialConnection counts as connected here, so the connected controls stay up while the
        // first exchange with the table runs.
        if (Utils.app.connectionState != Global.ConnectionState.Connected
                && Utils.app.connectionState != Global.ConnectionState.InitialConnection) {
            // Alerts are cleared once the table is not connected.
            Global.alertManager.dismissAll();
            resetUI();
            mainBinding.sendButton.setBackgroundResource(R.drawable.sendbutton);
            mainBinding.connectButton.setVisibility(View.VISIBLE);
            Utils.app.mainActivity.resetConnectButton();
            // A loaded file can still be edited while disconnected, so the file controls and the
            // parts page are shown.
            if (Utils.app.fileLoaded) {
                showLoadedFileControls();
                showResetViewButton();
                showRecenterButton();
                showPanelPage(1);
                View notesButton = mainBinding.notesButton;
                if (notesButton != null) {
                    notesButton.setVisibility(View.VISIBLE);
                    // The notes button shows an empty or a full icon depending on whether the
                    // notes text is empty.
                    if (Utils.app.notes.isEmpty()) {
                        notesButton.setBackground(ContextCompat.getDrawable(this, R.drawable.notesbuttonempty));
                    } else {
                        notesButton.setBackground(ContextCompat.getDrawable(this, R.drawable.notesbuttonfull));
                    }
                }
            } else {
                showPanelPage(0);
                hideConnectedControls();
                hideResetViewButton();
                hideRecenterButton();
                mainBinding.notesButton.setVisibility(View.INVISIBLE);
                // With no file loaded, the notes are cleared along with the notes button.
                Utils.app.notes = "";
            }
        } else {
            showConnectedControls();
            Global global = Utils.app;
            // Machine model 1 always uses the pipe cutter and never reaches the
            // showMachineModeButton check; for other models pipeOption 1 chooses the pipe cutter
            // and any other value chooses the tool select.
            if (global.machineModel == 1) {
                global.pipeCutterEnabled = true;
                showPipeCutterSelect();
            } else {
                if (global.pipeOption == 1) {
                    global.pipeCutterEnabled = true;
                    showPipeCutterSelect();
                } else {
                    global.pipeCutterEnabled = false;
                    showToolSelect();
                }
                // This runs after showPipeCutterSelect or showToolSelect, so the
                // showMachineModeButton setting overrides the visibility those two just set.
                if (Utils.app.showMachineModeButton) {
                    mainBinding.machineModeSelectButton.setVisibility(View.VISIBLE);
                } else {
                    mainBinding.machineModeSelectButton.setVisibility(View.INVISIBLE);
                }
            }
            if (Utils.app.fileLoaded) {
                showLoadedFileControls();
                showResetViewButton();
                showRecenterButton();
                mainBinding.sendButton.setBackgroundResource(R.drawable.sendbutton);
                mainBinding.sendButton.setVisibility(View.VISIBLE);
                mainBinding.sendButton.setEnabled(true);
                showPanelPage(1);
                View notesButton = mainBinding.notesButton;
                if (notesButton != null) {
                    notesButton.setVisibility(View.VISIBLE);
                    if (Utils.app.notes.isEmpty()) {
                        notesButton.setBackground(ContextCompat.getDrawable(this, R.drawable.notesbuttonempty));
                    } else {
                        notesButton.setBackground(ContextCompat.getDrawable(this, R.drawable.notesbuttonfull));
                    }
                }
            } else {
                hideConnectedControls();
                showPanelPage(0);
                hideResetViewButton();
                hideRecenterButton();
                View notesButton = mainBinding.notesButton;
                if (notesButton != null) {
                    notesButton.setVisibility(View.INVISIBLE);
                    Utils.app.notes = "";
                }
            }
            // After a file is sent, the send button carries the play icon; otherwise the
            // step-through state is cleared.
            if (Utils.app.fileSentToTable) {
                showFileSent();
            } else {
                resetStepThru();
            }
            // Fly-through recording is turned off on every connected refresh.
            renderView.recordFlyThrough = false;
            mainBinding.panelRadioGroup.setVisibility(View.VISIBLE);
            mainBinding.controllerButton.setBackgroundResource(R.drawable.movebutton);
            mainBinding.settingsButton.setVisibility(View.VISIBLE);
            mainBinding.switchMachineButton.setVisibility(View.VISIBLE);
            hidePlayStopButtons();

            // restore the controls for the state reported by the table
            int tableState = Utils.app.systemStatus;
            // Each systemStatus value gets its own layout. For 4 and 6 the cutting page (5) is
            // shown with pause and stop, and only 4 also shows the progress view. For 5 only pause
            // is shown, on the current page. For 8, 9 and 10 play and stop are shown over the
            // overview. Any other value keeps the idle layout built above.
            switch (tableState) {
                case 4:
                case 6:
                    showPanelPage(5);
                    if (tableState == 4) {
                        cuttingPagerFragment.showCuttingProgress();
                    }
                    cuttingPagerFragment.postStartTimer();
                    mainBinding.playButton.setBackgroundResource(R.drawable.pausebutton);
                    mainBinding.playButton.setVisibility(View.VISIBLE);
                    mainBinding.stopButton.setVisibility(View.VISIBLE);
                    mainBinding.saddleButton.setVisibility(View.INVISIBLE);
                    mainBinding.panelRadioGroup.setVisibility(View.INVISIBLE);
                    // Editing controls stay disabled while the table is in one of these states.
                    Utils.app.controlsEnabled = false;
                    hideCutControls();
                    mainBinding.controllerButton.setVisibility(View.INVISIBLE);
                    mainBinding.programZeroSet.setVisibility(View.INVISIBLE);
                    mainBinding.sendButton.setVisibility(View.INVISIBLE);
                    mainBinding.connectButton.setVisibility(View.INVISIBLE);
                    mainBinding.settingsButton.setVisibility(View.INVISIBLE);
                    mainBinding.switchMachineButton.setVisibility(View.INVISIBLE);
                    // GONE rather than INVISIBLE, so the connect group gives up its space in the
                    // layout.
                    mainBinding.connectGroup.setVisibility(View.GONE);
                    mainBinding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
                    mainBinding.notesButton.setVisibility(View.INVISIBLE);
                    hideResetViewButton();
                    hideRecenterButton();
                    break;
                case 5:
                    mainBinding.playButton.setBackgroundResource(R.drawable.pausebutton);
                    mainBinding.playButton.setVisibility(View.VISIBLE);
                    mainBinding.panelRadioGroup.setVisibility(View.INVISIBLE);
                    Utils.app.controlsEnabled = false;
                    hideCutControls();
                    mainBinding.controllerButton.setVisibility(View.INVISIBLE);
                    mainBinding.programZeroSet.setVisibility(View.INVISIBLE);
                    mainBinding.sendButton.setVisibility(View.INVISIBLE);
                    mainBinding.connectButton.setVisibility(View.INVISIBLE);
                    mainBinding.settingsButton.setVisibility(View.INVISIBLE);
                    mainBinding.switchMachineButton.setVisibility(View.INVISIBLE);
                    mainBinding.saddleButton.setVisibility(View.INVISIBLE);
                    mainBinding.connectGroup.setVisibility(View.GONE);
                    mainBinding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
                    mainBinding.notesButton.setVisibility(View.INVISIBLE);
                    hideResetViewButton();
                    hideRecenterButton();
                    break;
                case 8:
                case 9:
                case 10:
                    // The cutting pager pauses its own display before the play icon is shown.
                    cuttingPagerFragment.pauseCutting();
                    mainBinding.playButton.setBackgroundResource(R.drawable.playbutton);
                    mainBinding.playButton.setVisibility(View.VISIBLE);
                    mainBinding.panelRadioGroup.setVisibility(View.VISIBLE);
                    // Only the overview stays reachable while paused, because the parts and
                    // machine mode buttons are hidden.
                    mainBinding.partSelectButton.setVisibility(View.INVISIBLE);
                    mainBinding.machineModeSelectButton.setVisibility(View.INVISIBLE);
                    showPanelPage(0);
                    mainBinding.stopButton.setVisibility(View.VISIBLE);
                    mainBinding.saddleButton.setVisibility(View.INVISIBLE);
                    Utils.app.controlsEnabled = false;
                    hideCutControls();
                    mainBinding.controllerButton.setVisibility(View.INVISIBLE);
                    mainBinding.programZeroSet.setVisibility(View.INVISIBLE);
                    mainBinding.sendButton.setVisibility(View.INVISIBLE);
                    mainBinding.connectButton.setVisibility(View.INVISIBLE);
                    mainBinding.settingsButton.setVisibility(View.INVISIBLE);
                    mainBinding.switchMachineButton.setVisibility(View.INVISIBLE);
                    mainBinding.connectGroup.setVisibility(View.GONE);
                    mainBinding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
                    // Notes stay reachable while paused, unlike in the running states above.
                    mainBinding.notesButton.setVisibility(View.VISIBLE);
                    hideResetViewButton();
                    hideRecenterButton();
                    break;
                default:
                    break;
            }
            // Runs last, so an open controller hides the pager and connect background even when
            // the branches above made them visible.
            updateControllerVisibility();
        }
    }

    /**
     * Needs the alert list and button to exist; the alert is added, the list and button are shown
     * and the list scrolls to position 0.
     */
    public void addAlert(String message, int code) {
        if (mainBinding.alertRecyclerView != null && mainBinding.alertButton != null) {
            Log.e(tag, "addAlert: adding alert");
            mainBinding.alertRecyclerView.setVisibility(View.VISIBLE);
            mainBinding.alertButton.setVisibility(View.VISIBLE);
            alertAdapter.addAlert(message, code);
            mainBinding.alertRecyclerView.smoothScrollToPosition(0);
        } else {
            Log.e(tag, "addAlert: recyclerview is null while adding alert");
        }
    }

    /**
     * When any requested permission is missing, the permission dialog is shown; otherwise start-up
     * goes on in startMainActivity.
     */
    public void askPermissions() {
        if (!Utils.hasPermissions(this, Utils.app.requestedPermissions)) {
            Log.e(tag, "askPermissions: Showing User Permission Dialog");
            showFragment(PermissionsDialogFragment.newInstance(), "User permission", null);
        } else {
            Log.e(tag, "askPermissions: User Permission Granted ");
            startMainActivity();
        }
    }

    /**
     * Creates the eight panel fragments and puts them in the pager; the order of the list fixes
     * the page numbers used everywhere else.
     */
    public void setupPanelFragments() {
        overviewFragment = new OverviewFragment();
        partsPanelFragment = new PartsPagerFragment();
        stepThruFragment = new CutOptionsFragment();
        toolFragment = ToolModeFragment.newInstance(null, null);
        cutFragment = ToolPagerFragment.newInstance(null, null);
        machineFragment = new EditPanelFragment();
        cuttingPagerFragment = CuttingPagerFragment.newInstance();
        layoutFragment = new TipLifeFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(overviewFragment);
        fragments.add(partsPanelFragment);
        fragments.add(stepThruFragment);
        fragments.add(toolFragment);
        fragments.add(machineFragment);
        fragments.add(cuttingPagerFragment);
        fragments.add(layoutFragment);
        fragments.add(cutFragment);

        fragmentListAdapter = new FragmentListAdapter(this, fragments);

        //add panel fragments to viewpager
        mainBinding.panelViewPager.setAdapter(fragmentListAdapter);
        // The pager's own saved state is not restored along with its parent's views.
        mainBinding.panelViewPager.setSaveFromParentEnabled(false);
        // Keeps up to six pages on each side of the current one created, so most panels keep their
        // state while the user switches pages.
        mainBinding.panelViewPager.setOffscreenPageLimit(6);
        // The modify fragment is taken now if the parts pager can give it; selectPanelPage and the
        // parts button try again while it is null.
        if (partsPanelFragment != null) {
            cutPanelFragment = partsPanelFragment.getModifyPart();
        }
    }

    /**
     * Reads the stored settings into Utils.app, using the second argument of each getter as the
     * value when a key has never been saved.
     */
    private void loadSettings() {
        // load the preferred unit of measurement
        loadUnitSettings();
        Global.dxfMinDistancePerLine = Global.preferences.getFloat("DXF_MIN_DISTANCE_PER_LINE", 1.0f);
        Utils.app.zToolOption = Global.preferences.getInt("z_tool_option_selected", 0);
        Utils.app.firePlasma = Global.preferences.getBoolean("fire_plasma_checked", true);
        Utils.app.misterActive = Global.preferences.getBoolean("mister_active_checked", false);
        Utils.app.monitorFlame = Global.preferences.getBoolean("monitor_flame_checked", true);
        Utils.app.traceMaterial = Global.preferences.getBoolean("trace_material_checked", true);
        Utils.app.traceMaterialOption = Global.preferences.getInt("trace_material_option", 1);
        Utils.app.findSurface = Global.preferences.getBoolean("find_surface_checked", true);
        Utils.app.travelHeight = Global.preferences.getFloat("setting_travel_height", 25.4f);
        Utils.app.fireWelder = Global.preferences.getBoolean("fire_welder_checked", true);
        Utils.app.monitorWelderFlame = Global.preferences.getBoolean("monitor_welder_flame_checked", true);
        Utils.app.welderTraceMaterial = Global.preferences.getBoolean("trace_material_checked", true);
        Utils.app.welderTraceMaterialOption = Global.preferences.getInt("trace_material_option", 1);
        Utils.app.welderFindSurface = Global.preferences.getBoolean("find_surface_checked", true);
        Utils.app.welderTravelHeight = Global.preferences.getFloat("setting_welder_travel_height", 25.4f);
        Utils.app.welderFeedRate = Global.preferences.getInt("setting_welder_feed_rate", 1000);
        Utils.app.welderWeldHeight = Global.preferences.getFloat("setting_welder_weld_height", 25.4f);
        Utils.app.penToolSpeed = Global.preferences.getInt("setting_pen_tool_speed", 3000);
        Utils.app.penToolTravelHeight = Global.preferences.getFloat("setting_pen_tool_travel_height", 50.8f);
        Utils.app.fireLaser = Global.preferences.getBoolean("fire_laser_checked", true);
        Utils.app.laserFindSurface = Global.preferences.getBoolean("SETTING_LASER_TOOL_FIND_SURFACE", true);
        Utils.app.waterSprayerPreDelay = Global.preferences.getLong("WATER_SPRAYER_PRE_DELAY", 1000L);
        Utils.app.waterSprayerPostDelay = Global.preferences.getLong("WATER_SPRAYER_POST_DELAY", 1000L);
        Utils.app.engraverPreDelay = Global.preferences.getLong("ENGRAVER_PRE_DELAY", 1000L);
        Utils.app.engraverPostDelay = Global.preferences.getLong("ENGRAVER_POST_DELAY", 1000L);
        Utils.app.engraverFeedRate = Global.preferences.getLong("ENGRAVER_FEED_RATE", 2000L);
        Utils.app.temperatureDisplayEnabled = Global.preferences.getBoolean("TEMPERATURE_DISPLAY_OPTION_SELECTED", false);
        Utils.app.permissionsDenied = Global.preferences.getBoolean("SHOW_PERMISSION_RATIONALE", false);
        // The update check address; onCreate passes it to WebService.
        Utils.app.updateCheckUrl = Global.preferences.getString("update_check_url", "https://updates.example/checkAppVersion.php");
    }

    public int getCurrentPanelPage() {
        return mainBinding.panelViewPager.getCurrentItem();
    }

    private void loadUnitSettings() {
        Global.measurementInMm = Global.preferences.getBoolean("measurement_in_mm", true);
    }

    /**
     * Returns null before setupPanelFragments has created the adapter.
     */
    private Fragment getPagerFragment(int index) {
        FragmentListAdapter adapter = fragmentListAdapter;
        if (adapter != null) {
            return adapter.getFragment(index);
        }
        return null;
    }

    /**
     * Clears every mode button and then checks the tip tracker button alone.
     */
    private void resetModeSelection() {
        mainBinding.panelRadioGroup.clearCheck();
        mainBinding.tipTrackerButtonBackground.setChecked(true);
    }

    /**
     * Always hides the open, add and save buttons; with no file loaded and the controller closed,
     * the large open area and add-shape button are shown, and otherwise add-shape is hidden too.
     */
    private void hideCutControls() {
        if (!Utils.app.fileLoaded && !Utils.app.controllerOpen) {
            mainBinding.bigOpenGroup.setVisibility(View.VISIBLE);
            mainBinding.addShapeButton.setVisibility(View.VISIBLE);
        } else {
            mainBinding.addShapeButton.setVisibility(View.INVISIBLE);
        }

        mainBinding.openButton.setVisibility(View.INVISIBLE);
        mainBinding.addButton.setVisibility(View.INVISIBLE);
        mainBinding.saveButton.setVisibility(View.INVISIBLE);
    }

    ConstraintLayout rootLayout;

    /**
     * Sets up the on click listeners for the UI panel
     */
    private void setupClickListeners() {
        // The clock is shown only when displaySystemTime is set; GONE also removes its space.
        if (Utils.app.displaySystemTime) {
            mainBinding.textClock.setVisibility(View.VISIBLE);
        } else {
            mainBinding.textClock.setVisibility(View.GONE);
        }

        setTemperatureDisplayVisibility(Utils.app.temperatureDisplayEnabled);

        mainBinding.notesButton.setOnClickListener(this::openNotes);
        mainBinding.settingsButton.setOnClickListener(this::openSettings);
        mainBinding.controllerButton.setOnClickListener(this::openController);
        mainBinding.sendButton.setOnClickListener(sendClickListener);
        mainBinding.stopButton.setOnClickListener(cancelCutListener);
        mainBinding.playButton.setOnClickListener(playPauseListener);

        mainBinding.connectGroup.setOnClickListener(connectClickListener);
        mainBinding.connectBackground.setOnClickListener(connectClickListener);
        mainBinding.connectButton.setOnClickListener(connectClickListener);

        // The machine-switch button opens the machine list and passes the disconnect and reconnect
        // handlers; toggleMachineList decides which one the list's lower button gets.
        View.OnClickListener connectOrDisconnectClickListener = this::onDisconnectClick;
        View.OnClickListener cancelConnectClickListener = this::onReconnectClick;
        mainBinding.switchMachineButton.setOnClickListener(view -> toggleMachineList(connectOrDisconnectClickListener, cancelConnectClickListener, view));
        mainBinding.backgroundLayerForSwitchButtonView.setOnClickListener(this::hideConnectPanel);
        // This first listener is replaced each time toggleMachineList opens the list.
        mainBinding.disconnectAllMachines.setOnClickListener(connectOrDisconnectClickListener);
        mainBinding.connectNewMachines.setOnClickListener(this::requestPermissionsOrConnect);

        mainBinding.saveButton.setOnClickListener(this::showCutNotice);
        // Both are static and catch any exception from the renderer, so a tap before the renderer
        // is ready only prints a stack trace.
        mainBinding.resetViewButton.setOnClickListener(MainActivity::resetRenderView);
        mainBinding.recenterButton.setOnClickListener(MainActivity::recenterRenderView);
        mainBinding.undoButton.setOnClickListener(view -> renderView.undoAction());
        mainBinding.redoButton.setOnClickListener(view -> renderView.redoAction());

        mainBinding.bigOpenButtonTouchArea.setOnClickListener(fileButtonListener);

        mainBinding.saddleButton.setOnClickListener(this::openPipeCutter);

        // The saddle button is shown here only if the pipe cutter was already enabled at set-up
        // time; updateUi adjusts it later.
        if (Utils.app.pipeCutterEnabled)
            mainBinding.saddleButton.setVisibility(View.VISIBLE);

        mainBinding.openButton.setOnClickListener(fileButtonListener);
        mainBinding.addButton.setOnClickListener(fileButtonListener);
        mainBinding.addShapeButton.setOnClickListener(addShapeClickListener);

        mainBinding.overviewButton.setOnClickListener(modeSelectListener);
        mainBinding.partSelectButton.setOnClickListener(modeSelectListener);
        mainBinding.stepThruButton.setOnClickListener(modeSelectListener);
        mainBinding.machineModeSelectButton.setOnClickListener(modeSelectListener);
        mainBinding.zToolSelectButton.setOnClickListener(modeSelectListener);
        mainBinding.materialSelectButton.setOnClickListener(modeSelectListener);
        mainBinding.tipTrackerButtonBackground.setOnClickListener(modeSelectListener);
        mainBinding.tipLifeSizeLabel.setOnClickListener(modeSelectListener);

        // The default constraints are cloned once the layout is inflated, so toggleAlertFullscreen
        // can restore the layout after showing the full-screen alerts.
        rootLayout = (ConstraintLayout) findViewById(R.id.layout);
        defaultConstraints.clone(rootLayout);

        // The material list is loaded here if no cut programs exist yet.
        if (Utils.app.cutPrograms.isEmpty()) {
            FileUtils.loadNewMaterialList();
        }
        updateZToolIcon(false);
        mainBinding.machinesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainBinding.machinesRecyclerView.setHasFixedSize(true);
        spinnerItemAdapter = new SpinnerItemAdapter();
        // A tap on a machine connects to it; a long press stores it and opens status dialog 120.
        spinnerItemAdapter.setPagerAdapter(machineInfo -> onMachineSelected(machineInfo));
        spinnerItemAdapter.setLongClickListener(machineInfo -> onMachineLongPressed(machineInfo));
        mainBinding.machinesRecyclerView.setAdapter(spinnerItemAdapter);
    }

    private final View.OnClickListener connectClickListener = this::onConnectClick;
    private final View.OnClickListener addShapeClickListener = this::onAddShapeClick;
    /**
     * Sets the flags onActivityResult reads and opens the file picker with request code 0. Open
     * marks a new file; add clears any test cut first and marks the file as added; the large open
     * area leaves both flags as they are.
     */
    private final View.OnClickListener fileButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.openButton) {
                Utils.app.openingNewFile = true;
                Utils.app.updateFileRequested = false;
            } else if (view.getId() == R.id.addButton) {
                // While a test cut is showing, the testCutMode is not play, so adding a file first
                // discards the test shapes and returns to play mode.
                if (Global.testCutMode != Global.cutModePlay) {
                    renderView.clearObjects();
                    clearTestCut();
                }
                Utils.app.openingNewFile = false;
            }

            FileUtils.openFilePicker(MainActivity.this, 0);
        }
    };

    private final View.OnClickListener sendClickListener = new View.OnClickListener() {

        // Runs on a background thread: it saves the session as a temporary file whose name carries
        // the send id, closes the controller flag and asks the table messenger to prepare the
        // upload.
        private void prepareFile() {
            Utils.app.renderView.resetTouchState();
            Utils.app.sendingFile = true;
            // The id is the absolute value of a random int modulo 65000, so in normal use it falls
            // between 0 and 64999. For example, 123456 gives 58456. It also becomes part of the
            // temp file name, and the session id that the upload announces with <FS.
            Utils.app.sendFileId = Math.abs(new Random(System.nanoTime()).nextInt()) % 65000;
            FileUtils.saveSessionToFile("temp_" + Utils.app.currentFileName + "_" + Utils.app.sendFileId);
            Log.e(tag, "temp_" + Utils.app.currentFileName + "_" + Utils.app.sendFileId);
            Log.e(tag, "" + Utils.app.sendFileId);
            Utils.app.controllerOpen = false;
            Utils.app.tableMessenger.prepareUpload();
        }

        @Override
        public void onClick(View view) {
            // The send button does one of three things: upload a file not yet sent, report a
            // missing SD card, or open the confirm screen for a file the table already has.
            if (!Utils.app.fileSentToTable) {
                utils.showStatusMessage(1, "Preparing file to send.\n\nPlease wait..");
                // The layout is refreshed before the worker starts, and the status message stays
                // up while the file is prepared.
                Thread thread = new Thread(this::prepareFile);
                updateUiOnUiThread();
                thread.start();
            } else if (!Utils.app.sdCardPresent) {
                utils.showStatusMessage(35,
                        "Table CANNOT Receive Cut Files because NO SD CARD is detected inside the Control Box.");
            } else {
                showConfirmScreen();
            }
        }
    };

    private final View.OnClickListener cancelCutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Status dialog 18 asks the user to confirm; the cut is not stopped here.
            utils.showStatusMessage(18, "Would you like to Abandon the Cut in Progress?");
        }
    };

    /**
     * An active alert takes the tap first. Otherwise states 8, 9 and 10 resume by sending the
     * specs, but only with a tool selected, and every other state asks the table to pause.
     */
    private final View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Global.alertManager.hasActiveAlert()) {
                int tableState = Utils.app.systemStatus;
                if (tableState != 8 && tableState != 9 && tableState != 10) {
                    Utils.app.tableMessenger.requestPause();
                } else {
                    if (!isZToolSelected()) {
                        utils.showStatusMessage(46, "Z Tool is NOT Selected");
                        return;
                    }
                    Utils.app.tableMessenger.sendSpecs();
                }
            } else {
                Global.alertManager.process();
            }
        }
    };

    /**
     * True only for tool options 0, 8, 3 and 4, the same options updateZToolIcon has icons for.
     */
    private boolean isZToolSelected() {
        int zToolOption = Utils.app.zToolOption;
        return zToolOption == 0 || zToolOption == 8 || zToolOption == 3 || zToolOption == 4;
    }

    int pendingIndex = 0;
    /**
     * Maps each mode button to a pager page, resets the sizer and tool icon as needed, moves the
     * pager and then notifies the panel listener.
     */
    private final View.OnClickListener modeSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tip tracker button is unchecked here for every view; for the tip tracker views
            // resetModeSelection checks it again below.
            if (view.getId() != R.id.tipTrackerButtonBackground || view.getId() != R.id.tipLifeSizeLabel)
                mainBinding.tipTrackerButtonBackground.setChecked(false);

            switch (view.getId()) {
                case R.id.machineModeSelectButton:
                    selectedMode = 3;
                    break;
                case R.id.materialSelectButton:
                    selectedMode = 4;
                    break;
                case R.id.materialSquareButton:
                    selectedMode = 5;
                    break;
                case R.id.overviewButton:
                    selectedMode = 0;
                    break;
                case R.id.partSelectButton:
                    selectedMode = 1;
                    // As in selectPanelPage, the parts page opens on its parts tab and the modify
                    // fragment is fetched on first use.
                    PartsPagerFragment partsPagerFragment = partsPanelFragment;
                    if (partsPagerFragment != null) {
                        partsPagerFragment.resetToPartsTab();
                        partsPanelFragment.selectPartsTab();

                        //get and store the modify fragment on the fly
                        if (cutPanelFragment == null) {
                            cutPanelFragment = partsPanelFragment.getModifyPart();
                        }
                    }
                    break;
                case R.id.stepThruButton:
                    selectedMode = 2;
                    // Touch state is reset when step through is entered.
                    renderView.resetTouchState();
                    break;
                case R.id.tipLifeSizeLabel:
                case R.id.tipTrackerButtonBackground:
                    // Page 6 is the tip-life panel; all mode buttons are cleared and only the tip
                    // tracker stays checked.
                    selectedMode = 6;
                    resetModeSelection();
                    break;
                case R.id.zToolSelectButton:
                    updateZToolIcon(true);
                    selectedMode = 7;
                    break;
                default:
                    break;
            }

            // The tool icon is set to its unselected form for every button except the tool button,
            // which set its selected form above.
            if (view.getId() != R.id.zToolSelectButton) {
                updateZToolIcon(false);
            }

            // Every page but the parts page brings back the default sizer type.
            if (view.getId() != R.id.partSelectButton) {
                Global global = Utils.app;
                global.renderView.setSizerType(global.defaultSizerType);
            }

            // Checked before the pager moves, while the current page is still the old one.
            if (getCurrentPanelPage() == 2 && selectedMode != 2) {
                //when leaving Step Through force a refresh of the RenderView
                Utils.app.renderView.requestRender();
            }

            mainBinding.panelViewPager.setCurrentItem(selectedMode, false);

            // Checked again after the move, so entering step through redraws as well.
            if (getCurrentPanelPage() == 2) {
                Utils.app.renderView.requestRender();
            }

            if (panelListener != null) {
                panelListener.onPanelRefresh();
            }
        }
    };

    /**
     * The style thread started by applyNewStyles runs this.
     */
    public Runnable regenerateRunnable = this::regenerateOffsets;

    /**
     * Registered only by downloadUpdate and matched on the stored download id, so completions of
     * other downloads are ignored. On Android N and later the file is opened through a content URI
     * from FileProvider with read permission granted, since the platform rejects file URIs passed
     * to other apps; earlier versions use the download manager's own URI with the package mime
     * type.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (Utils.app.downloadId == downloadId) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, "com.example.northwind" + Utils.app.providerSuffix, new File(Utils.app.downloadFilePath));
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Marks the install request as not coming from an unknown source.
                    viewIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    viewIntent.setData(uri);
                    startActivity(viewIntent);
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Global global = Utils.app;
                    viewIntent.setDataAndType(global.downloadManager.getUriForDownloadedFile(global.downloadId), Utils.app.apkMimeType);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                }
                // Unregistering after the first match means each registration handles one
                // download.
                unregisterReceiver(this);
            }
        }
    };

    /**
     * The parts panel's second tab is enabled only in normal play mode, not during a test cut.
     */
    public void showLoadedFileControls() {
        showFileControls();
        if (Global.testCutMode == Global.cutModePlay)
            partsPanelFragment.enableSecondTab();
        mainBinding.partSelectButton.setVisibility(View.VISIBLE);
        mainBinding.stepThruButton.setVisibility(View.VISIBLE);
    }

    /**
     * The saddle button is shown only when saddleOption is 1; otherwise its visibility is left as
     * it is.
     */
    private void showFileControls() {
        mainBinding.bigOpenGroup.setVisibility(View.INVISIBLE);
        mainBinding.openButton.setVisibility(View.VISIBLE);
        mainBinding.addShapeButton.setVisibility(View.VISIBLE);
        mainBinding.addButton.setVisibility(View.VISIBLE);
        mainBinding.saveButton.setVisibility(View.VISIBLE);
        if (Utils.app.saddleOption == 1) {
            mainBinding.saddleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the scene with a built-in test pattern. Material 0, 1 or 2 picks the speed, height
     * or simple test mode; any other value keeps the current mode. The pattern is fed to a
     * GCodeParser line by line, as if it were read from a file.
     */
    public void runTestCut(int material) {
        // The renderer is paused while the objects are cleared and the parts tabs reset, and
        // resumed before the new object is added.
        Utils.app.renderView.renderer.pause();

        if (material == 0) {
            Global.testCutMode = Global.cutModeSpeedTest;
        }

        if (material == 1) {
            Global.testCutMode = Global.cutModeHeightTest;
        }

        if (material == 2) {
            Global.testCutMode = Global.cutModeSimpleTest;
        }

        showTestCutControls();

        Utils.app.renderView.clearObjects();
        if (partsPanelFragment != null) {
            partsPanelFragment.resetTabs();
        }
        Utils.app.renderView.renderer.resume();
        Utils.app.renderView.addNewObject("Test Cut");

        GCodeParser gCodeParser = new GCodeParser(this);
        gCodeParser.reset();

        // Z moves are ignored and the record of sent lines is cleared, so the test counts as a new
        // file not yet sent.
        gCodeParser.useZAxis = false;
        Utils.app.sentLines.clear();
        Utils.app.fileSentToTable = false;

        boolean lineCut = Global.testCutMode == Global.cutModeSimpleTest;

        // G20 selects inch units and G90 absolute coordinates for the lines that follow.
        gCodeParser.processLine("G20");
        gCodeParser.processLine("G90");

        // The simple test is one 2-unit line along X. The other tests draw seven 3-unit lines from
        // X 0.5 to 3.5, at Y 3.5 down to 0.5 in steps of 0.5, then an outline from the origin with
        // the corners at (4, 0) and (4, 4) cut off by 0.5.
        if (lineCut) {
            // Each cut is bracketed by an M07 line before it and an M08 line after it.
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X2.0 Y0.0");
        } else {
            gCodeParser.processLine("G00 X0.50 Y3.50");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y3.50");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y3.00");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y3.00");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y2.50");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y2.50");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y2.00");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y2.00");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y1.50");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y1.50");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y1.00");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y1.00");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.50 Y0.50");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y0.50");
            gCodeParser.processLine("G01 M08");
            gCodeParser.processLine("G00 X0.00 Y0.00");
            gCodeParser.processLine("G01 M07");
            gCodeParser.processLine("G01 X3.50 Y0.00");
            gCodeParser.processLine("G01 X4.00 Y0.50");
            gCodeParser.processLine("G01 X4.00 Y3.50");
            gCodeParser.processLine("G01 X3.50 Y4.00");
            gCodeParser.processLine("G01 X0.00 Y4.00");
            gCodeParser.processLine("G01 X0.00 Y0.00");
        }

        // This closing M08 ends the last cut in both branches.
        gCodeParser.processLine("G01 M08");

        Utils.app.fileLoaded = true;
        Utils.app.controlsEnabled = true;
        Utils.app.movesComplete = 0;
        // Movements are generated only when the last line parsed.
        if (!gCodeParser.lastLineWasUnparsed) {
            Utils.app.renderView.setSelectedObject(RenderView.selectedIndex);
            Utils.app.renderView.generateMovements();
            Utils.app.renderView.refreshSelectedObject();
            Utils.app.sentLines.clear();
            Utils.app.fileSentToTable = false;
            Utils.app.renderView.setSizerType(0);
            Utils.app.renderView.recordFlyThrough = false;
            Utils.app.pendingReload = false;
            Utils.app.renderView.resetTouchState();

            Utils.app.mainActivity.updateSelectedObject();

            // File controls are shown here only when connected; updateUiOnUiThread below handles
            // the disconnected layout.
            if (Utils.app.connectionState == Global.ConnectionState.Connected) {
                Utils.app.mainActivity.showLoadedFileControls();
            }
        }

        updateUiOnUiThread();
    }

    /**
     * Reached through resetStepThru on the UI thread; the file counts as not sent and
     * start-anywhere is turned off.
     */
    private void stopStepThru() {
        Utils.app.fileSentToTable = false;
        mainBinding.sendButton.setBackgroundResource(R.drawable.sendbutton);
        if (stepThruFragment != null) {
            Log.e(tag, ": stepThruFragment not null");
            stepThruFragment.setStartAnywhere(false);
        } else {
            Log.e(tag, ": stepThruFragment  null");
        }
    }

    /**
     * Puts the animation on the connect button and starts it on the UI thread; setVisible(false,
     * true) rewinds it to the first frame before start.
     */
    public void startTowerAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainBinding.connectButton.setBackgroundResource(R.drawable.tower_animation);
                towerAnimation = (AnimationDrawable) mainBinding.connectButton.getBackground();
                towerAnimation.setVisible(false, true);
                towerAnimation.start();
            }
        });
    }

    /**
     * Stops the animation on its first frame, or sets the animation background if none exists,
     * restores the connect text and clears connecting so another attempt is allowed.
     */
    public void resetConnectButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (towerAnimation != null) {
                    towerAnimation.stop();
                    towerAnimation.selectDrawable(0);
                } else {
                    mainBinding.connectButton.setBackgroundResource(R.drawable.tower_animation);
                }
                mainBinding.connectTableTextView.setText(getString(R.string.connect_to_table));
                connecting = false;
            }
        });
    }

    /**
     * Safe to call from any thread; the text change is posted to the UI thread.
     */
    public void showCheckingTableConnection() {
        runOnUiThread(this::showCheckingConnection);
    }

    private void showCheckingConnection() {
        mainBinding.connectTableTextView.setText(getString(R.string.checking_table_connection));
    }

    /**
     * Does nothing unless an animation was started; the connected icon is then set on the UI
     * thread.
     */
    public void stopTowerAnimation() {
        if (towerAnimation != null) {
            towerAnimation.stop();
            runOnUiThread(this::showTowerConnected);
        }
    }

    private void showTowerConnected() {
        mainBinding.connectButton.setBackgroundResource(R.drawable.towernewon);
    }

    /**
     * Stops and resets applying new styles.
     */
    public void cancelApplyNewStyles() {
        Log.e(tag, "cancelApplyNewStyles: ---------------------------------------------------");
        // The renderer is paused only while the objects are cleared, and the file is then treated
        // as unloaded.
        Utils.app.renderView.renderer.pause();
        Utils.app.applyingStyles = false;
        Utils.app.renderView.clearObjects();
        Utils.app.renderView.renderer.resume();
        Utils.app.fileLoaded = false;
        updateUiOnUiThread();
        Utils.dismissDialog();

        // Only the reference is dropped; the thread itself is not stopped here.
        if (Utils.app.styleThread != null) {
            Utils.app.styleThread = null;
        }
        // The cancel flag is reset so the next style run does not end at once.
        Utils.app.styleApplicationCancelled.set(false);
        Utils.app.renderView.requestRender();
    }

    /**
     * Ignored when already connected or while an attempt is under way.
     */
    private void onConnectClick(View view) {
        if (Utils.app.connectionState != Global.ConnectionState.Connected && !connecting)
            connectToTable();
    }

    /**
     * The shape list is shown as a dialog with no arguments.
     */
    private void onAddShapeClick(View view) {
        ShapeListFragment.newInstance(null, null).show(getSupportFragmentManager(), "addShapeFragment");
    }

    /**
     * Called from updateUi's connected branch; the send button appears only when a file is loaded.
     */
    private void showConnectedControls() {
        mainBinding.switchMachineButton.setBackground(ContextCompat.getDrawable(this, R.drawable.towernewon));
        mainBinding.controllerButton.setVisibility(View.VISIBLE);
        mainBinding.connectGroup.setVisibility(View.GONE);
        mainBinding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
        mainBinding.machineModeSelectButton.setVisibility(View.VISIBLE);
        mainBinding.zToolSelectButton.setVisibility(View.VISIBLE);
        mainBinding.materialSelectButton.setVisibility(View.VISIBLE);
        if (Utils.app.fileLoaded) {
            mainBinding.sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts back the disconnected layout. If the controller is open, the first ControllerFragment
     * found is removed, after the pipe is taken out of the render view, and the method returns.
     */
    private void resetUI() {
        showPanelPage(0);
        mainBinding.switchMachineButton.setBackground(ContextCompat.getDrawable(this, R.drawable.towernew0));
        mainBinding.tipTrackerButtonBackground.setVisibility(View.INVISIBLE);
        mainBinding.controllerButton.setVisibility(View.INVISIBLE);
        mainBinding.sendButton.setVisibility(View.INVISIBLE);
        mainBinding.sendButton.setBackgroundResource(R.drawable.sendbutton);
        mainBinding.connectGroup.setVisibility(View.VISIBLE);
        mainBinding.connectButton.setBackgroundResource(R.drawable.towernew0);
        mainBinding.connectBackground.setVisibility(View.VISIBLE);
        mainBinding.connectBackground.setBackgroundResource(R.drawable.rounded_connect_background);
        mainBinding.stopButton.setVisibility(View.INVISIBLE);
        mainBinding.playButton.setVisibility(View.INVISIBLE);

        mainBinding.machineModeSelectButton.setVisibility(View.INVISIBLE);
        mainBinding.zToolSelectButton.setVisibility(View.INVISIBLE);
        mainBinding.materialSelectButton.setVisibility(View.INVISIBLE);

        //close the controller fragment
        if (Utils.app.controllerOpen) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ControllerFragment) {
                    mainBinding.panelViewPager.setVisibility(View.VISIBLE);

                    //need to remove the pipe from render view before closing
                    RenderView view = Utils.app.renderView;
                    if (!view.pipeRemoved)
                        view.removePipe();
                    Utils.app.controllerOpen = false;

                    // A fragment already being removed is not removed a second time.
                    if (!fragment.isRemoving()) {
                        transaction.remove(fragment).commitAllowingStateLoss();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Any confirm screen already showing is dismissed first, so only one is ever open.
     */
    private void showConfirmScreen() {
        DialogFragment confirmDialog = new MachineStatusFragment();
        Fragment existing = getSupportFragmentManager().findFragmentByTag("Confirm Screen");
        if (existing != null) {
            ((DialogFragment) existing).dismiss();
        }
        confirmDialog.show(getSupportFragmentManager(), "Confirm Screen");
    }

    /**
     * Static so it can be posted as a method reference; it goes through Utils.app.mainActivity,
     * the activity onCreate stored last.
     */
    private static void cancelStylesOnUi() {
        Global global = Utils.app;
        global.mainActivity.cancelApplyNewStyles();
    }

    /**
     * Hides the editing and navigation controls and shows the cutting page with its progress view.
     */
    public void showDorriLiaPanel() {
        mainBinding.controllerButton.setVisibility(View.INVISIBLE);
        mainBinding.sendButton.setVisibility(View.INVISIBLE);

        hideCutControls();

        mainBinding.bigOpenGroup.setVisibility(View.GONE);
        mainBinding.panelRadioGroup.setVisibility(View.INVISIBLE);
        mainBinding.settingsButton.setVisibility(View.INVISIBLE);
        mainBinding.switchMachineButton.setVisibility(View.INVISIBLE);
        hideResetViewButton();
        hideRecenterButton();

        showPanelPage(5);
        cuttingPagerFragment.showCuttingProgress();
    }

    /**
     * Posted 3 seconds after a recovered crash. A state saved within that time stores 2, so the
     * next onCreate ends the app; after it, crashCount is 0 and the next save stores 1 again.
     */
    private static void clearCrashCount() {
        Utils.app.crashCount = 0;
    }

    /**
     * Posted after a successful style run: step through is reset, the loading dialog closes,
     * object 0 and movement 0 are selected, and with auto parts discovery on and more than one
     * object, status dialog 114 is shown.
     */
    private void onStylesApplied() {
        stepThruFragment.setStartAnywhere(false);
        resetStepThru();
        Utils.dismissDialog();

        Utils.app.renderView.setSelectedObject(0);

        Utils.app.mainActivity.setMovement(0, true);
        renderView.requestRender();

        if (Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true)) {
            ArrayList<CutObject> cutObjects = RenderView.objects;
            if (cutObjects != null && cutObjects.size() > 1) {
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(114, "");
            }
        }
    }

    /**
     * Runs on the style thread. Nothing to regenerate dismisses the dialog and returns; otherwise
     * the offsets of every object are rebuilt from the cut width and lead length, and the ending
     * is posted to the UI thread.
     */
    private void regenerateOffsets() {
        if (!Utils.app.fileLoaded && RenderView.selectedIndex < 0) {
            Utils.dismissDialog();
            return;
        }
        if (RenderView.objects.isEmpty()) {
            Utils.dismissDialog();
            return;
        }
        // With nothing selected, the last object is selected.
        if (RenderView.selectedIndex < 0) { //nothing selected, select the last one
            RenderView.selectedIndex = RenderView.objects.size() - 1;
        }

        float y = (float) Utils.app.leadLength;
        double x = Utils.app.materialCutWidth;

        // Both x1 and x2 are half the cut width; for example, a width of 1.5 gives 0.75 for each.
        float x1 = (float) x * 0.5f;

        float x2 = (float) x / 2.0f;

        // An index one past the end, for example 3 with three objects, is moved back to 2.
        if (RenderView.selectedIndex == RenderView.objects.size()) {
            RenderView.selectedIndex = RenderView.objects.size() - 1;
        }

        // A failure is logged and the method still posts its ending, so the dialog is always
        // closed.
        try {
            renderView.regenerateAllOffsets(x2, y, x1, Global.preferences.getBoolean("optimize_cut_order_option", true), RenderView.getCurrentObject().inside);
        } catch (Exception ex) {
            Logger.error(tag, "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
        }

        // The cancel flag is read only after the work is done; a cancel clears the objects,
        // otherwise the results are applied.
        if (Utils.app.styleApplicationCancelled.get()) {
            Utils.app.handler.post(MainActivity::cancelStylesOnUi);
        } else {
            Utils.app.handler.post(this::onStylesApplied);
        }
    }

    /**
     * Refreshes the overview's cut time.
     */
    private void updateStatusFragment(boolean sendFileToTable) {
        overviewFragment.updateCutTime();
    }

    /**
     * The connect-new button either asks for missing permissions, answered in
     * onRequestPermissionsResult, or closes the machine list and shows status dialog 107.
     */
    private void requestPermissionsOrConnect(View view) {
        if (!Utils.hasPermissions(this, Utils.app.requestedPermissions)) {
            try {
                Global global = Utils.app;
                ActivityCompat.requestPermissions(this, global.requestedPermissions, global.permissionRequestCode);
                Log.e("TAG", "onViewCreated: REQUESTING PERMISSIONS ");
            } catch (Exception e) {
                Log.e("TAG", " " + e.getMessage());
            }
        } else {
            mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
            mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
            mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
            mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
            mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);

            utils.showStatusMessage(107, "");
        }
    }

    /**
     * Dialog 116 is shown when there is no session file yet, and dialog 119 when one exists.
     */
    private void showCutNotice(View view) {
        if (Utils.app.sessionFileUri == null)
            utils.showStatusMessage(116, "");
        else
            utils.showStatusMessage(119, "");
    }

    /**
     * Both view buttons catch any exception from the renderer and print it.
     */
    private static void resetRenderView(View view) {
        try {
            Utils.app.renderView.renderer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recenterRenderView(View view) {
        try {
            Utils.app.renderView.refreshSelectedObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1; a RESULT_OK in onActivityResult refreshes the layout.
     */
    private void openPipeCutter(View view) {
        startActivityForResult(new Intent(this, PipeCutterActivity.class), 1);
    }

    /**
     * Handles the on select of a new Machine from the list of checked machines
     *
     * @param machineInfo a holder for the machines information
     */
    private void onMachineSelected(MachineInfo machineInfo) {
        mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
        mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
        mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
        mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
        mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
        // Unlike the reconnect button, this does not check connecting or the connection state
        // first.
        Utils.app.bluetoothAddress = machineInfo.bluetoothAddress;
        connectToTable();
    }

    /**
     * The machine is stored for status dialog 120 and the list is closed.
     */
    private void onMachineLongPressed(MachineInfo machineInfo) {
        Utils.app.selectedMachine = machineInfo;
        mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
        mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
        mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
        mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
        mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
        utils.showStatusMessage(120, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            Log.e(tag, "onActivityResult: reading file");
            Uri uri = data.getData();
            Log.e(tag, "onActivityResult: reading file " + uri.toString());

            Utils.app.pendingReload = false;
            // An update file only gets a toast; the flag is cleared at the end in every case.
            if (Utils.app.updateFileRequested) {
                Utils.toastAlert(this, "Update File Accepted");
            } else {
                // The extension is compared in lower case with its dot, so ".DXF" is handled as
                // ".dxf".
                String extension = FileUtils.getFileExtension(uri);
                if (extension != null) {
                    try {
                        // A new file forgets the old session address, so showCutNotice then picks
                        // dialog 116 instead of 119.
                        if (Utils.app.openingNewFile) {
                            Utils.app.sessionFileUri = null;
                        }
                        switch (extension.toLowerCase()) {
                            case ".ssn":
                                Utils.app.sessionFileUri = uri;
                                // A session file becomes the session address and is restored in
                                // the background.
                                FileUtils.restoreSessionAsync(uri, true);
                                resetStepThru();
                                break;
                            case ".json":
                                FileUtils.parseMetalsJson(FileUtils.readUriText(data.getData()));
                                break;
                            case ".dxf":
                                FileUtils.readDxfFile(data.getData());
                                break;
                            default:
                                // Any other extension, or none at all, goes to openFile with the
                                // auto parts discovery setting.
                                FileUtils.openFile(this, uri, Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true));
                                break;
                        }
                    } catch (Exception ex) {
                        Logger.error(tag, " " + ex.getMessage());
                    }
                } else {
                    FileUtils.openFile(this, uri, Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true));
                }
            }
            // Cleared for every picker result, so the next pick is read as a normal file.
            Utils.app.updateFileRequested = false;
        }

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The attachment is added to fileList as a File built from the folder and display
                // name of the returned URI.
                File file = new File(FileUtils.uriToFile(data.getData()), FileUtils.getDisplayName(data.getData()));
                Utils.app.fileList.add(file);
            } else {
                Toast.makeText(this, "The file could not be attached", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            updateUiOnUiThread();
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Log.e(tag, "onActivityResult: reading file");
            Uri uri = data.getData();
            if (uri != null) {
                FileUtils.saveFile(uri, requestCode);
            }
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Log.e(tag, "onActivityResult: reading file");
            Uri uri = data.getData();
            if (uri != null) {
                FileUtils.saveFile(uri, requestCode);
            }
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {
            Log.e(tag, "onActivityResult: reading file");
            Uri uri = data.getData();
            if (uri != null) {
                // Request code 5 comes from onValueEntered type 6, so the new .ssn document
                // becomes the session file before it is saved.
                Utils.app.sessionFileUri = uri;
                FileUtils.saveFile(uri, requestCode);
            }
        }
    }

    /**
     * The binding check lets this run before onCreate finishes; the list is shown only while the
     * adapter holds alerts.
     */
    public void showAlerts() {
        if (mainBinding != null) {
            if (alertAdapter.getAlertCount() > 0) {
                mainBinding.alertRecyclerView.setVisibility(View.VISIBLE);
                mainBinding.alertButton.setVisibility(View.VISIBLE);
            } else {
                hideAlerts();
            }
        }
    }

    public void hideAlerts() {
        if (mainBinding != null) {
            mainBinding.alertRecyclerView.setVisibility(View.GONE);
            mainBinding.alertButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private AndroidLogHandler logHandler;

    public AndroidLogHandler getLogHandler() {
        return logHandler;
    }

    /**
     * Logger writes to the Android log handler, which passes on to a chained handler.
     */
    public void setupLogging() {
        logHandler = new AndroidLogHandler();
        Logger.setHandler(logHandler);
        ChainedLogHandler chainedHandler = new ChainedLogHandler();
        logHandler.setNext(chainedHandler);

        Logger.error(tag, "Ready");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The render view follows the activity's resume and pause, and the system bars are hidden
        // again on resume when full screen is on.
        renderView.onResume();
        if (Utils.app.fullScreen)
            Utils.hideSystemBars(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.onPause();
    }

    /**
     * Hides the file and send controls. Pages 1 and 2 fall back to the overview, since their
     * buttons become hidden.
     */
    private void hideConnectedControls() {
        hideCutControls();

        if (!Utils.app.fileLoaded && !Utils.app.controllerOpen) {
            mainBinding.bigOpenGroup.setVisibility(View.VISIBLE);
            mainBinding.addShapeButton.setVisibility(View.VISIBLE);
        }
        // The large open area is shown after the check above, whatever its result.
        mainBinding.bigOpenGroup.setVisibility(View.VISIBLE);
        mainBinding.partSelectButton.setVisibility(View.INVISIBLE);
        mainBinding.stepThruButton.setVisibility(View.INVISIBLE);
        if (mainBinding.panelViewPager.getCurrentItem() == 1 || mainBinding.panelViewPager.getCurrentItem() == 2)
            showPanelPage(0);
        mainBinding.sendButton.setVisibility(View.INVISIBLE);
        mainBinding.playButton.setVisibility(View.INVISIBLE);
    }

    private void hidePlayStopButtons() {
        mainBinding.playButton.setVisibility(View.INVISIBLE);
        mainBinding.stopButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the tool icon on the machine mode button and hides the saddle; model 1 hides the mode
     * button.
     */
    public void showToolSelect() {
        mainBinding.saddleButton.setVisibility(View.INVISIBLE);
        mainBinding.machineModeSelectButton.setBackgroundResource(R.drawable.tool_select_selector);

        if (Utils.app.machineModel == 1) {
            mainBinding.machineModeSelectButton.setVisibility(View.INVISIBLE);
        } else {
            mainBinding.machineModeSelectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the pipe cutter icon on the machine mode button and shows the saddle; model 1 hides the
     * mode button.
     */
    public void showPipeCutterSelect() {
        mainBinding.machineModeSelectButton.setBackgroundResource(R.drawable.pipe_cutter_selector);
        mainBinding.saddleButton.setVisibility(View.VISIBLE);

        if (Utils.app.machineModel == 1) {
            mainBinding.machineModeSelectButton.setVisibility(View.INVISIBLE);
        } else {
            mainBinding.machineModeSelectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the cut display to one movement. An empty list or an index past the last does nothing,
     * and a negative index is set to 0. The cursor, cutting panel and progress follow. Example:
     * movement 25 of 200 gives 12.5 percent.
     */
    public void setMovement(int movement, boolean skipAhead) {
        int size = RenderView.activeMovements.size();
        if (size == 0 || movement > size - 1)
            return;

        Utils.app.movementNumber = movement;
        if (movement < 0)
            Utils.app.movementNumber = 0;
        renderView.setMovementNumber(Utils.app.movementNumber);

        // The first-movement callback fires only when the static currentMode equals
        // programRunning (1) and exactly movement 1 is reached.
        if (currentMode == programRunning && Utils.app.movementNumber == 1) {
            cuttingPagerFragment.postStartTimer();
        }

        // The cursor jumps to the movement's end point, when it has one.
        if (RenderView.activeMovements.get(Utils.app.movementNumber).endPoint != null) {
            Utils.app.renderView.renderer.cursorPos.set(RenderView.activeMovements.get(Utils.app.movementNumber).endPoint.getX(), RenderView.activeMovements.get(Utils.app.movementNumber).endPoint.getY(), 0.0);
        }

        cuttingPagerFragment.recalculateCutting();

        double position = movement;
        double percent = position / RenderView.activeMovements.size() * 100.0;

        // Tool option 4 counts completed passes too. Example: 200 movements, 3 passes, 1 pass done
        // and movement 50 give (50 + 200) / 600 * 100, about 41.7 percent.
        if (Utils.app.zToolOption == 4) {
            //include the passes already completed
            double totalPosition = position + Utils.app.completedPasses * RenderView.activeMovements.size();
            int numberOfPaths = RenderView.activeMovements.size();
            percent = totalPosition / (numberOfPaths * Utils.app.cutPresets.get(Utils.app.getPresetIndex()).getPasses()) * 100.0;
        }

        // The progress value is set only after movement 4; the countdown refreshes every time.
        if (movement > 4) {
            cuttingPagerFragment.progressFragment.setProgressValue(percent);
        }

        cuttingPagerFragment.progressFragment.refreshCountdown();

        NumberUtils.report(2, Utils.app.movementNumber + ": " + RenderView.activeMovements.get(Utils.app.movementNumber).command);
    }

    /**
     * Notes and settings open full screen through showFragment.
     */
    private void openNotes(View view) {
        showFragment(TextEditDialogFragment.newInstance("", ""), "Notes", null);
    }

    private void openSettings(View view) {
        showFragment(new SettingsContainerFragment(), "Settings", null);
    }

    /**
     * A pending reply is dropped, the sizer is reset and Z is saved before the controller opens;
     * alerts stay hidden while it is open.
     */
    private void openController(View view) {
        Global global = Utils.app;
        global.tableMessenger.pendingReply = null;
        global.renderView.setSizerType(global.defaultSizerType);
        savedZ = (float) renderView.machineZ;
        hideAlerts(); //hide the list of alerts
        showFragment(new ControllerFragment(), "Controller", null);
    }

    /**
     * Disconnects Bluetooth and closes the machine list.
     */
    private void onDisconnectClick(View view) {
        Utils.disconnectBluetooth();
        mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
        mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
        mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
        mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
        mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the machine list and connects, unless already connected or connecting.
     */
    private void onReconnectClick(View view) {
        mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
        mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
        mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
        mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
        mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
        if (Utils.app.connectionState != Global.ConnectionState.Connected && !connecting)
            connectToTable();
    }

    /**
     * Opens or closes the machine list. While connected, its button reads DISCONNECT; otherwise it
     * reads RECONNECT, dimmed to 0.2 with no action when there is no saved address or the address
     * matches deviceAddress.
     */
    private void toggleMachineList(View.OnClickListener clickListener, View.OnClickListener secondClickListener, View view) {
        if (mainBinding.backgroundLayerForSwitchButtonView.getVisibility() == View.VISIBLE) {
            mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.INVISIBLE);
            mainBinding.machinesRecyclerView.setVisibility(View.INVISIBLE);
            mainBinding.machinesListTitle.setVisibility(View.INVISIBLE);
            mainBinding.disconnectAllMachines.setVisibility(View.INVISIBLE);
            mainBinding.connectNewMachines.setVisibility(View.INVISIBLE);
        } else {
            updateMachineList();
            mainBinding.backgroundLayerForSwitchButtonView.setVisibility(View.VISIBLE);
            mainBinding.machinesRecyclerView.setVisibility(View.VISIBLE);
            mainBinding.machinesListTitle.setVisibility(View.VISIBLE);
            mainBinding.disconnectAllMachines.setVisibility(View.VISIBLE);
            mainBinding.connectNewMachines.setVisibility(View.VISIBLE);

            //add the disconnect button if currently connected to a machine
            if (Utils.app.connectionState == Global.ConnectionState.Connected) {
                mainBinding.disconnectAllMachines.setAlpha(1.0f);
                mainBinding.disconnectAllMachines.setText("DISCONNECT");
                mainBinding.disconnectAllMachines.setOnClickListener(clickListener);
            } else {
                // no saved machine address means there is nothing to reconnect to
                if (Utils.app.bluetoothAddress == null || Utils.app.bluetoothAddress.equals(Utils.app.deviceAddress)) {
                    mainBinding.disconnectAllMachines.setAlpha(0.2f);
                    mainBinding.disconnectAllMachines.setText("RECONNECT");
                    mainBinding.disconnectAllMachines.setOnClickListener(null);
                } else {
                    mainBinding.disconnectAllMachines.setAlpha(1.0f);
                    mainBinding.disconnectAllMachines.setText("RECONNECT");
                    mainBinding.disconnectAllMachines.setOnClickListener(secondClickListener);
                }
            }
        }
    }

    /**
     * Input type 6 comes back through onValueEntered, which creates the .ssn document.
     */
    public void showSaveDialog() {
        Utils.showInputDialogFull("Enter a Name for the New File", "SAVE", "", 6, getSupportFragmentManager(), null);
    }

    /**
     * With no alerts left, the list is hidden; otherwise the message is removed and the list
     * scrolls to its child count. showAlerts then updates visibility.
     */
    public void removeAlert(String message) {
        if (mainBinding.alertRecyclerView != null) {
            if (alertAdapter.getAlertCount() <= 0) {
                hideAlerts();
                return;
            }
            alertAdapter.removeAlert(message);
            RecyclerView recyclerView = mainBinding.alertRecyclerView;
            recyclerView.smoothScrollToPosition(recyclerView.getChildCount());
        }
        showAlerts();
    }

    /**
     * Any open dialog is closed and the full-size frame brought to the front. A fragment with the
     * same tag is removed, the new one takes the frame and is put on the back stack, so Back
     * closes it. commitAllowingStateLoss lets this run after the state is saved.
     */
    public void showFragment(Fragment fragment, String fragmentTag, Bundle bundle) {
        Utils.dismissDialog();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        ((FrameLayout) findViewById(R.id.fullSizeFrame)).bringToFront();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment existing = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (existing != null) {
            transaction.remove(existing);
        }
        transaction.replace(R.id.fullSizeFrame, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Closes every dialog shown on this activity, before a file or session is loaded.
     */
    public void closeDialogs() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public void removeFragment(String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Safe to call from any thread; because the move is posted, getCurrentPanelPage called right
     * after can still give the old page.
     */
    public void showPanelPage(int panelIndex) {
        Log.e(tag, "showPanelPage: " + panelIndex);
        Utils.app.handler.post(() -> selectPanelPage(panelIndex));
    }

    public void hideResetViewButton() {
        mainBinding.resetViewButton.setVisibility(View.INVISIBLE);
    }

    public void showResetViewButton() {
        mainBinding.resetViewButton.setVisibility(View.VISIBLE);
    }

    public void showRecenterButton() {
        mainBinding.recenterButton.setVisibility(View.VISIBLE);
    }

    public void hideRecenterButton() {
        mainBinding.recenterButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Status 49 carries the warning; it is shown only when getFragmentManager() is not null.
     */
    public void showConnectWarning() {
        CustomDialogFragment warning = new CustomDialogFragment();
        warning.setDialogArgs(49, "WARNING!", "Please Connect to the Table first.");
        if (getFragmentManager() != null) {
            warning.show(getSupportFragmentManager(), "Initial Setup Warning");
        }
    }

    /**
     * Auto resume is turned off, and the offer is made only when a session file exists. If the
     * user accepts while the table is connected and no alert is active, the file counts as sent,
     * so the send button goes to the confirm screen.
     */
    public void offerFileRecovery() {
        Global.alertManager.autoResume = false;
        if (FileUtils.hasSessionFile()) {
            CustomDialogFragment recoveryDialog = new CustomDialogFragment();
            recoveryDialog.setDialogArgs(-1, "Last File Available", "Would you like to Recover the Last File you sent to the Machine?");
            recoveryDialog.setListener(new TableSettingsFragment.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    if (FileUtils.findSessionFileUri() != null) {
                        recoveryDialog.dismiss();
                        if (Utils.app.connectionState == Global.ConnectionState.Connected && !Global.alertManager.hasActiveAlert()) {
                            Utils.app.fileSentToTable = true;
                        }
                        FileUtils.restoreSessionAsync(FileUtils.findSessionFileUri(), false);
                    }
                }
            });
            if (getFragmentManager() != null) {
                recoveryDialog.show(getSupportFragmentManager(), "tag");
            }
        }
    }

    /**
     * Flips the close button and swaps the default and full-screen constraints with an animated
     * transition. A ConstraintSet also sets view visibility, so updateUi and the check after it
     * show the alert views again.
     */
    public void toggleAlertFullscreen() {
        if (mainBinding.alertCloseButton.getVisibility() == View.VISIBLE) {
            mainBinding.alertCloseButton.setVisibility(View.INVISIBLE);
        } else {
            mainBinding.alertCloseButton.setVisibility(View.VISIBLE);
        }
        alertConstraints.clone(this, R.layout.activity_main_alertfullscreen);
        TransitionManager.beginDelayedTransition(rootLayout);
        if (!constraintSetShown) {
            alertConstraints.applyTo(rootLayout);
            constraintSetShown = true;
        } else {
            defaultConstraints.applyTo(rootLayout);
            constraintSetShown = false;
        }
        updateUiOnUiThread();
        if (alertAdapter.getAlertCount() > 0) {
            mainBinding.alertButton.setVisibility(View.VISIBLE);
            mainBinding.alertRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The test cut hides duplicating, shows the file controls and hides add and save.
     */
    public void showTestCutControls() {
        partsPanelFragment.hideDuplicateButton();
        showTestCutFileControls();
    }

    public void showTestCutFileControls() {
        showLoadedFileControls();
        mainBinding.addButton.setVisibility(View.INVISIBLE);
        mainBinding.saveButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the screen in order. The binding and Utils.app links come first, then crash recovery,
     * the render view and links, settings, receivers, panels, the update check and default
     * materials. It ends in the onboarding screen or the permission check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Logs the number of characters in the line separator, 1 or 2.
            Logger.error(tag, "Characters: " + System.getProperty("line.separator").length());
        } catch (Exception exception) {
            Log.e(tag, "onCreate: " + exception.getMessage());
        }

        mainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRootLayout());

        appContext = this;

        usbManager = (UsbManager) getSystemService(USB_SERVICE);
        utils = Utils.getInstance(this);
        Log.e(tag, "onCreate: created Utils");
        Utils.app.mainActivity = this;
        Utils.app.listener = this;

        // CRASH_COUNT comes from onSaveInstanceState. A count of 2 marks app_crashed and finishes.
        // A count of 1 flags a crash, keeps the connection flag and schedules clearCrashCount.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("CRASH_COUNT", 0) == 2) {
                Global.preferencesEditor.putBoolean("app_crashed", true);
                Global.preferencesEditor.apply();
                finish();
            } else if (savedInstanceState.getInt("CRASH_COUNT", 0) > 0) {
                Log.e("test987", "onCreate: crash count is " + savedInstanceState.getInt("CRASH_COUNT", 0));
                Utils.app.appCrashed = true;
                Utils.app.crashCount = 1;
                Utils.app.connectedBeforeCrash = savedInstanceState.getBoolean("CONNECTED", false);
                try {
                    Utils.app.handler.postDelayed(MainActivity::clearCrashCount, 3000L);
                } catch (Exception e) {
                    Log.e(tag, "onCreate: " + e.getMessage());
                }
            }
        } else if (Global.preferences.getBoolean("app_crashed", false)) {
            Global.preferencesEditor.putBoolean("app_crashed", false);
            Global.preferencesEditor.apply();
            Utils.app.appCrashed = true;
            Utils.app.connectedBeforeCrash = true;
            Utils.app.crashCount = 0;
        }

        Utils.app.notificationCallbacks = new NotificationCallbacks();
        Log.e(tag, "onCreate: Utils initiating");
        renderView = (RenderView) findViewById(R.id.renderView);
        renderView.setEnabled(false);
        Utils.app.renderView = renderView;

        //recover last machine options
        Utils.app.bluetoothAddress = Global.preferences.getString("bluetooth_address_saved", Utils.app.bluetoothAddress);
        Utils.app.bluetoothOptionSelected = Global.preferences.getBoolean("bluetooth_option_selected", false);

        Utils.app.bluetoothService = BluetoothService.getInstance(Utils.app, this);
        Utils.app.bluetoothLink = BleConnection.getInstance(this);
        Utils.app.connectionMonitor = new ConnectionMonitor();
        Utils.app.messageSender = new MessageSender(usbManager);
        Utils.app.tableMessenger = new TableMessenger(this);
        FileUtils.init();

        loadSettings();

        Log.e(tag, Utils.app.bluetoothAddress != null ? "onCreate: retrieving last Machine address: " + Utils.app.bluetoothAddress : "onCreate: retrieving last Machine address: not found");

        Utils.app.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms one-shot vibration is made only on Android O and later, where VibrationEffect
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.app.vibrationEffect = VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE);
        }

        if (Utils.app.fullScreen)
            Utils.hideSystemBars(getWindow().getDecorView());

        setupAlertList();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Utils.app.screenWidth = displayMetrics.widthPixels;
        Utils.app.screenHeight = displayMetrics.heightPixels;

        // Both actions are registered, though aclReceiver acts only on the disconnected one.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        registerReceiver(aclReceiver, filter);

        // The pending intent for USB permission requests is immutable, since Android S and later
        // need a mutability flag.
        Utils.app.messageSender.permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);

        IntentFilter usbFilter = new IntentFilter("com.android.example.USB_PERMISSION");
        usbFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        // The permission action is the app's own, so from API 33 the receiver must say it is not
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(Utils.app.messageSender.usbReceiver, usbFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(Utils.app.messageSender.usbReceiver, usbFilter);
        }

        // An accessory retained across recreation is reopened; the custom instance is null unless
        // the app retained one.
        if (getLastCustomNonConfigurationInstance() != null) {
            UsbAccessory accessory = (UsbAccessory) getLastCustomNonConfigurationInstance();
            Utils.app.messageSender.openAccessory(accessory);
        }

        // Swiping is off, so the pager changes pages only through code.
        mainBinding.panelViewPager.setUserInputEnabled(false);
        setupClickListeners();
        // Logging is set up before the panels, and the panels before refreshView, which uses the
        // modify fragment.
        setupLogging();
        setupPanelFragments();
        refreshView();

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Utils.app.versionName = info.versionName;
            Utils.app.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The update check: WebService fetches the latest version and broadcasts it to webReceiver.
        Utils.app.webReceiver = new WebReceiver();
        IntentFilter responseFilter = new IntentFilter("com.example.acmecutter.intent.action.PROCESS_RESPONSE");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The broadcast is the app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(Utils.app.webReceiver, responseFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(Utils.app.webReceiver, responseFilter);
        }
        Intent serviceIntent = new Intent(this, WebService.class);
        serviceIntent.putExtra("myRequest", Utils.app.updateCheckUrl);
        // From Android O a background start must be a foreground-service start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }

        // Each default material, thickness and tip is copied into new objects, so edits to
        // cutPrograms leave defaultMaterials unchanged.
        if (Utils.app.cutPrograms.isEmpty()) { // the first time we open the app we need to init the materials list
            Log.e(tag, "onCreate: creating material list");
            for (CutProgram material : Utils.app.defaultMaterials) {
                CutProgram newMaterial = new CutProgram(material.getName());
                for (Profile profile : material.getThicknesses()) {
                    Profile newProfile = new Profile(profile.getName(), profile.getIgniteHeight(), profile.getPlungeHeight(), profile.getCutHeight(), profile.getPierceDelay(), profile.getDrill(), profile.getTipIndex());
                    for (ModeSettings settings : profile.getTips()) {
                        ModeSettings modeSettings = new ModeSettings(
                                settings.getName(),
                                settings.getCutWidth(),
                                settings.getFeedRate(),
                                settings.getAmps(),
                                settings.getAir(),
                                settings.getVolts(),
                                settings.isUseSavedThc(),
                                settings.getFeedRateAlt(),
                                settings.getAmpsAlt(),
                                settings.getAirAlt(),
                                settings.getVoltsAlt(),
                                settings.isUseSavedThcAlt(),
                                settings.getCutQuality()
                        );
                        newProfile.getTips().add(modeSettings);
                    }
                    newMaterial.getThicknesses().add(newProfile);
                }
                Utils.app.cutPrograms.add(newMaterial);
            }
        }
        updateUiOnUiThread();

        // The first launch shows the onboarding screen, which ends in onOnboardingFinished; later
        // launches go straight to the permission check.
        if (!Global.preferences.getBoolean("finished_onboarding", false)) {
            Log.e(tag, "onCreate: showing Feedback Fragment");
            showFragment(RecoveryFragment.newInstance(), "Feedback", null);
        } else {
            askPermissions();
        }
    }

    /**
     * The alert list gets a divider and adapter and starts hidden; the icon and close button
     * toggle full screen.
     */
    private void setupAlertList() {
        mainBinding.alertRecyclerView.setHasFixedSize(true);
        listLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(appContext, R.drawable.horizontal_divider));
        mainBinding.alertRecyclerView.addItemDecoration(divider);
        mainBinding.alertRecyclerView.setLayoutManager(listLayoutManager);
        alertAdapter = new AlertListAdapter();
        mainBinding.alertRecyclerView.setAdapter(alertAdapter);
        mainBinding.alertButton.setOnClickListener(this::onAlertIconClick);
        mainBinding.alertCloseButton.setOnClickListener(this::onAlertCloseClick);
        mainBinding.alertRecyclerView.setVisibility(View.GONE);
        mainBinding.alertButton.setVisibility(View.GONE);
    }

    /**
     * Closes the messenger, dialog, monitor and Bluetooth threads, then unregisters the receivers.
     * downloadReceiver is registered only by downloadUpdate and unregisters itself, so it may
     * throw IllegalArgumentException; it is last, so the others are unregistered first.
     */
    @Override
    protected void onDestroy() {
        Log.e(tag, "onDestroy: \n\n\n ************** destroyed **************\n\n\n");
        Utils.app.tableMessenger.close();
        DialogFragment activeDialog = Utils.app.activeDialog;
        if (activeDialog != null) {
            activeDialog.dismissAllowingStateLoss();
            Utils.app.activeDialog = null;
        }
        Utils.app.connectionMonitor.stop();
        Utils.disconnectBluetooth();
        if (Utils.app.bluetoothService != null && Utils.app.connectThread != null) {
            if (Utils.app.connectionThread != null) {
                Utils.app.connectionThread.interrupt();
                Utils.app.connectThread.closeSocket();
            }
        }
        try {
            unregisterReceiver(Utils.app.messageSender.usbReceiver);
            unregisterReceiver(aclReceiver);
            unregisterReceiver(Utils.app.webReceiver);
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException ex) {
            Log.e(tag, "onDestroy: " + ex.getMessage());
        }
        super.onDestroy();
    }

    /**
     * The label changes only for an index above 0 and below the list size; the bar always reads
     * the active tip's remaining percent.
     */
    public void updateTipLife() {
        int tipLifeIndex = Utils.app.activeTip;
        if (tipLifeIndex > 0 && tipLifeIndex < Utils.app.consumables.size()) {
            if (mainBinding.tipLifeSizeLabel != null)
                mainBinding.tipLifeSizeLabel.setText(Utils.app.consumables.get(Utils.app.activeTip).getLabel());
        }
        if (mainBinding.tipLifeBarr != null)
            mainBinding.tipLifeBarr.setProgress(Utils.app.consumables.get(Utils.app.activeTip).getPercentLeft());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. A denial is stored under SHOW_PERMISSION_RATIONALE,
        // which loadSettings reads back as permissionsDenied.
        if (requestCode == Utils.app.permissionRequestCode && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Utils.app.permissionsDenied = true;
            Global.preferencesEditor.putBoolean("SHOW_PERMISSION_RATIONALE", true);
            Global.preferencesEditor.apply();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);

        outstate.putInt("PID", android.os.Process.myPid());
        outstate.putBoolean("CONNECTED", Utils.app.connectionState == Global.ConnectionState.Connected);
        // One more than crashCount, so onCreate can tell a first recreation (1) from a quick
        // second one (2).
        outstate.putInt("CRASH_COUNT", Utils.app.crashCount + 1);
    }

    /**
     * Fragments restored by the system get their listeners again. An existing overview reference
     * is kept, while the parts pager reference is always replaced.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof OverviewFragment) {
            if (overviewFragment == null) {
                overviewFragment = (OverviewFragment) fragment;
            }
            overviewFragment.setSizeChangeListener(this);
        }
        if (fragment instanceof PartsPagerFragment) {
            partsPanelFragment = (PartsPagerFragment) fragment;
            partsPanelFragment.setActionListener(this);
        }
    }

    /**
     * The point goes into the selected object as a child, so an object must be selected.
     */
    public CutObject addCutPoint(final double x, final double y) {
        final CutObject object = new CutObject();

        object.setPosition(x, y, 0.0);
        RenderView.objects.get(RenderView.selectedIndex).addChild(object);

        return object;
    }

    /**
     * Shows status 30 and runs regenerateOffsets on a new thread. The cancel flag is cleared
     * before the start so a past cancel cannot stop it.
     */
    public void applyNewStyles(boolean applyWhileOpen) {
        new Bundle().putBoolean("applyWhileOpen", applyWhileOpen);
        utils.showStatusMessage(30, "Applying Styles");
        Utils.app.styleThread = new Thread(regenerateRunnable);
        Utils.app.styleApplicationCancelled.set(false);
        Utils.app.styleThread.start();
    }

    /**
     * Types 0 and 1 set the cut width or lead length and apply styles again. Types 5, 7, 8, 14, 15
     * and 16 go to the modify fragment. Type 6 is a file name for a new .ssn document under
     * request 5. Each path resets step through once.
     */
    @Override
    public void onValueEntered(final Double value, final int type, final String dataInput) {
        switch (type) {
            case 0:
                Utils.app.materialCutWidth = value;
                applyNewStyles(false);
                break;
            case 1:
                Utils.app.leadLength = value;
                applyNewStyles(false);
                break;
            case 5:
            case 7:
            case 8:
            case 14:
            case 15:
            case 16:
                if (cutPanelFragment != null) {
                    cutPanelFragment.onValueEntered(value, type, dataInput);
                }
                break;
            case 6:
                FileUtils.createDocument(dataInput + ".ssn", 5);
                resetStepThru();
                return;
            default:
                break;
        }
        resetStepThru();
    }

    public void showCheckingConnectionOnUi() {
        runOnUiThread(this::showCheckingConnection);
    }

    /**
     * Reads the current material from Utils.app.materialIndex. The user's thickness and tip
     * indexes are copied to the default, and its heights and pierce delay go into Utils.app
     * fields; nothing changes when no cut programs exist.
     */
    public void applyMaterial(int materialIndex) {
        Global global = Utils.app;
        CutProgram material = global.defaultMaterials.get(global.materialIndex);
        boolean empty = Utils.app.cutPrograms.isEmpty();
        ModeSettings modeSettings = null;
        Profile userProfile;
        Profile profile;
        if (!empty) {
            CutProgram userMaterial = Utils.app.cutPrograms.get(Utils.app.materialIndex);
            userProfile = userMaterial.getThicknesses().get(userMaterial.getThicknessIndex());
            material.setThicknessIndex(userMaterial.getThicknessIndex());
            profile = material.getThicknesses().get(userMaterial.getThicknessIndex());
        } else {
            profile = null;
            userProfile = null;
        }
        if (userProfile != null) {
            modeSettings = userProfile.getTips().get(userProfile.getTipIndex());
            Utils.app.materialThickness = userProfile.getIgniteHeight();
            Utils.app.materialAmperage = userProfile.getPlungeHeight();
            Utils.app.materialGauge = userProfile.getCutHeight();
            // The cast drops any fraction, so a delay of 1.9 becomes 1.
            Utils.app.pierceDelay = (long) userProfile.getPierceDelay();
            profile.setTipIndex(userProfile.getTipIndex());
        }
        if (modeSettings != null) {
            try {
                Utils.app.modeSettings = modeSettings;
                Utils.app.cutPrograms.get(Utils.app.materialIndex).setIndex(Utils.app.materialIndex);
                Utils.app.modeLabel = modeSettings.getName();
                if (overviewFragment != null) {
                    overviewFragment.updateCutTime();
                }
            } catch (Exception e) {
                // a failed material update leaves the previous values in place
            }
        }
    }

    public void setOffsetListener(OffsetListener listener) {
        offsetListener = listener;
    }

    /**
     * Hides alerts, the pager, the large open area and the connect background while the controller
     * is open, and shows them again when it is closed.
     */
    public void updateControllerVisibility() {
        if (Utils.app.controllerOpen) {
            hideAlerts(); //hide the list of alerts
            mainBinding.panelViewPager.setVisibility(View.GONE);
            mainBinding.bigOpenGroup.setVisibility(View.INVISIBLE);
            mainBinding.connectBackground.setVisibility(View.INVISIBLE);
        } else {
            showAlerts();
            Utils.app.mainActivity.mainBinding.panelViewPager.setVisibility(View.VISIBLE);
            Utils.app.mainActivity.mainBinding.connectBackground.setVisibility(View.VISIBLE);
        }
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /**
     * Safe to call from any thread; stopStepThru runs on the UI thread.
     */
    public void resetStepThru() {
        runOnUiThread(this::stopStepThru);
    }

    public void updateOverviewOnUi(boolean sendFileToTable) {
        runOnUiThread(() -> updateStatusFragment(sendFileToTable));
    }

    /**
     * With the file marked as sent, the next tap on the send button opens the confirm screen.
     */
    public void showFileSent() {
        Utils.app.fileSentToTable = true;
        mainBinding.sendButton.setBackgroundResource(R.drawable.playbutton);
    }

    public void setPanelRefreshListener(PanelRefreshListener listener) {
        panelListener = listener;
    }

    /**
     * INVISIBLE keeps the temperature views' space; a failure is only logged.
     */
    public void setTemperatureDisplayVisibility(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        try {
            mainBinding.temperatureButton.setVisibility(visibility);
            mainBinding.temperature.setVisibility(visibility);
        } catch (Exception e) {
            Log.e(tag, "setTemperatureDisplayVisibility: " + e.getMessage());
        }
    }

    /**
     * Returns to play mode and shows the duplicate button again.
     */
    public void clearTestCut() {
        Global.testCutMode = Global.cutModePlay;
        partsPanelFragment.showDuplicateButton();
    }

    /**
     * TextClock picks its 12 or 24 hour pattern from the system setting, so both patterns are set
     * and the chosen format shows whichever mode the system uses.
     */
    public void setClockFormat(boolean twelveHour) {
        if (twelveHour) {
            // hh gives hours 01 to 12 and kk gives 1 to 24; the same pattern goes into both slots.
            mainBinding.textClock.setFormat12Hour("hh:mm");
            mainBinding.textClock.setFormat24Hour("hh:mm");
        } else {
            mainBinding.textClock.setFormat12Hour("kk:mm");
            mainBinding.textClock.setFormat24Hour("kk:mm");
        }
    }

    public void setClockVisibility(boolean visible) {
        if (visible) {
            mainBinding.textClock.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the clock's space, unlike the GONE used in setupClickListeners.
            mainBinding.textClock.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Missing permissions are requested. Otherwise a USB accessory wins, an open socket is closed
     * and the attempt retried after 3 seconds, and then the BLE link or a new classic Bluetooth
     * ConnectThread is used.
     */
    public void connectToTable() {
        if (!Utils.hasPermissions(this, Utils.app.requestedPermissions)) {
            try {
                Global global = Utils.app;
                ActivityCompat.requestPermissions(this, global.requestedPermissions, global.permissionRequestCode);
                Log.e("TAG", "onViewCreated: REQUESTING PERMISSIONS ");
            } catch (Exception e) {
                Log.e("TAG", " " + e.getMessage());
            }
        } else {
            connecting = true;
            UsbAccessory[] accessories = usbManager.getAccessoryList();
            if (accessories != null && accessories.length > 0) {
                // The USB path clears connecting at once, since no animation is started for it.
                connecting = false;
                Utils.app.messageSender.connectAccessories(accessories);
            } else {
                BluetoothSocket socket = Utils.app.bluetoothSocket;
                if (socket != null && socket.isConnected()) {
                    Log.e(tag, "waitForConnection: Attempting connection when already connected");
                    Utils.disconnectBluetooth();
                    //try again
                    Utils.app.handler.postDelayed(this::connectToTable, 3000L);
                    return;
                }
                Log.e(tag, "waitForConnection: starting");
                Utils.app.mainActivity.startTowerAnimation();

                if (Utils.app.bluetoothOptionSelected) {
                    if (Utils.app.bluetoothLink != null) {
                        Utils.app.bluetoothLink.connect();
                    }
                    return;
                }

                if (Utils.app.bluetoothService == null)
                    Utils.app.bluetoothService = BluetoothService.getInstance(Utils.app, appContext);

                // ConnectThread is an inner class, so it is made from the service instance.
                Utils.app.connectThread = Utils.app.bluetoothService.new ConnectThread();
                Utils.app.connectThread.start();
            }
        }
    }

    /**
     * Loads the materials, metals and laser materials. After a crash it reconnects only if the app
     * was connected; otherwise status 103 offers to connect.
     */
    public void startMainActivity() {
        Log.e(tag, "onCreate: loading Default Materials file");
        FileUtils.loadNewMaterialList();

        Log.e(tag, "onCreate: loading Metals file");
        FileUtils.readMetalsFile();

        FileUtils.loadLaserMaterialsAsync();
        Log.e(tag, "startMainActivity: Display Dialog for confirming connection");

        if (Utils.app.appCrashed) {
            Log.e("test987", "startMainActivity: appCrashed is true");
            if (Utils.app.connectedBeforeCrash) {
                Log.e("test987", "startMainActivity: appWasConnectedBeforeCrashed is true");
                Utils.app.connectedBeforeCrash = false;
                connectToTable();
            }
        } else {
            Log.e("test987", "startMainActivity: appCrashed is false");
            utils.showMessageDialog(getSupportFragmentManager(), 103, "You're Not Connected!", "Would you like to Connect to a Northwind Cutting Machine ?", null);
        }
    }

    /**
     * Hands the position in millimetres to the render view, moves the cursor and camera, and
     * requests a render even if an exception was thrown.
     */
    public void updateLocation() {
        try {
            Global global = Utils.app;
            // A requested recalculation runs once, and the flag is cleared first.
            if (global.refreshCutControls) {
                global.refreshCutControls = false;
                CuttingPagerFragment fragment = cuttingPagerFragment;
                if (fragment != null) {
                    fragment.recalculateCutting();
                }
            }
            RenderView view = renderView;
            view.machineX = scaledX;
            view.machineY = scaledY;
            view.machineZ = scaledZ;
            view.lastOffsetX = offsetX;
            view.lastOffsetY = offsetY;
            view.lastOffsetZ = offsetZ;
            // only redraw when the table reported a new position
            if ((previousX != -1.0 || previousY != -1.0) && (previousX != positionX || previousY != positionY)) {
                view.requestRender();
                MachineListeners.FinishListener finish = Utils.app.tableMessenger.listeners.finishListener;
                if (finish != null) {
                    finish.onFinish();
                }
            }
            renderView.renderer.moveCursor(offsetX, offsetY);
            renderView.renderer.setCameraOffset(startOffsetX, startOffsetY);
        } catch (Exception ex) {
            NumberUtils.report(2, "Exception while updating location: !!!!!!!!!!!!!!!!!!!!");
        }
        renderView.requestRender();
    }

    public void updateMachineList() {
        Log.e(tag, "updateMachineList: //////----------");
        // The list is set on the UI thread, so this can be called from any thread.
        runOnUiThread(() -> spinnerItemAdapter.setItems(Utils.app.machines));
    }

    /**
     * Refreshes the panel, reapplies the material and regenerates movements for a loaded file,
     * then reports the selected object's size and redraws.
     */
    public void refreshView() {
        notifyChanged();
        renderView.renderer.needsRedraw = true;
        if (!Utils.app.cutPrograms.isEmpty()) {
            applyMaterial(Utils.app.materialIndex);
        }
        if (Utils.app.fileLoaded) {
            if (renderView != null) {
                renderView.generateMovements();
            }
        }
        if (positionListener != null && !RenderView.objects.isEmpty() && RenderView.selectedIndex > -1) {
            // The index is limited to the last object; for example, 4 with three objects becomes
            // 2.
            int index = Math.min(RenderView.selectedIndex, RenderView.objects.size() - 1);
            double scale = RenderView.objects.get(index).getScale();
            double width = RenderView.objects.get(index).getBaseWidth();
            double height = RenderView.objects.get(index).getBaseHeight();
            // Example: base width 10 at scale 1.5 reports 15.
            positionListener.onPositionChanged(NumberUtils.roundToCents(width * scale), NumberUtils.roundToCents(height * scale), scale);
        }
        if (renderView != null) {
            renderView.requestRender();
        }
    }

    /**
     * Sends the selected object's size and position to the listeners and marks it changed; an
     * index one past the end is moved back, and a negative index reports nothing.
     */
    public void updateSelectedObject() {
        if (RenderView.objects.isEmpty()) {
            return;
        }
        int index = RenderView.selectedIndex;
        if (index > -1) {
            if (index == RenderView.objects.size()) {
                index = RenderView.objects.size() - 1;
            }
            CutObject selected = RenderView.objects.get(index);
            double scale = RenderView.objects.get(index).getScale();
            double width = RenderView.objects.get(index).getBaseWidth();
            double height = RenderView.objects.get(index).getBaseHeight();
            Utils.app.objectChanged = true;
            if (positionListener != null) {
                positionListener.onPositionChanged(NumberUtils.roundToCents(width * scale), NumberUtils.roundToCents(height * scale), scale);
            }
            if (offsetListener != null) {
                offsetListener.onOffsetChanged(NumberUtils.roundToCents(selected.getPositionX()), NumberUtils.roundToCents(selected.getPositionY()));
            }
        }
        renderView.requestRender();
    }

    /**
     * Example: 2000 steps at 0.01 mm per step gives a start offset of 20 mm, so a machine X of 15
     * mm becomes an offset of -5.
     */
    public void updateProgramStart(long xSteps, long ySteps) {
        Log.e(tag, "UPDATE PROGRAM START: XSTEPS -> " + xSteps + " YSTEPS -> " + ySteps);
        programStartX = xSteps;
        programStartY = ySteps;
        Global global = Utils.app;
        global.programStartXSteps = xSteps;
        global.programStartYSteps = ySteps;
        startOffsetX = (float) (programStartX * global.xMmPerStep);
        startOffsetY = (float) (programStartY * global.yMmPerStep);
        offsetX = scaledX - startOffsetX;
        offsetY = scaledY - startOffsetY;
        updateLocation();
    }

    /**
     * Saves the old position and converts the new one to millimetres; nothing is drawn until
     * updateLocation runs.
     */
    public void updatePosition(long xSteps, long ySteps) {
        previousX = positionX;
        previousY = positionY;
        positionX = xSteps;
        positionY = ySteps;
        Global global = Utils.app;
        // A step count times the table's millimetres per step gives millimetres. For example,
        // 1500 steps times 0.01 gives 15.0.
        scaledX = (float) positionX * global.xMmPerStep;
        scaledY = (float) positionY * global.yMmPerStep;
        offsetX = scaledX - startOffsetX;
        offsetY = scaledY - startOffsetY;
    }

    public void updateTemperature() {
        mainBinding.temperature.setText(String.valueOf(Utils.app.temperature) + "\u00b0");
    }

    public void updateUiOnUiThread() {
        runOnUiThread(this::updateUi);
    }

    /**
     * Every alert except alertCode refreshes the location.
     */
    public void onAlertReceived(String message, int code) {
        if (code != alertCode) {
            updateLocation();
        }
    }

    /**
     * Picks the tool button icon from zToolOption: the selected icon, or on/off icons from the
     * fire settings. Any other option leaves the icon as it is.
     */
    public void updateZToolIcon(boolean selected) {
        int zToolOption = Utils.app.zToolOption;
        int drawable;
        if (selected) {
            if (zToolOption == 0) {
                drawable = R.drawable.plasmaseleced;
            } else if (zToolOption == 8) {
                drawable = R.drawable.welderselectedon;
            } else if (zToolOption == 3) {
                drawable = R.drawable.penselectedon;
            } else if (zToolOption == 4) {
                drawable = R.drawable.laserselectedon;
            } else {
                return;
            }
        } else {
            if (zToolOption == 0) {
                if (Global.preferences.getBoolean("fire_plasma_checked", true)) {
                    drawable = R.drawable.fireflameon;
                } else {
                    drawable = R.drawable.fireflameoff;
                }
            } else if (zToolOption == 8) {
                if (Global.preferences.getBoolean("fire_welder_checked", true)) {
                    drawable = R.drawable.welderon;
                } else {
                    drawable = R.drawable.welderoff;
                }
            } else if (zToolOption == 3) {
                drawable = R.drawable.penselectedoff;
            } else if (zToolOption == 4) {
                if (Global.preferences.getBoolean("fire_laser_checked", true)) {
                    drawable = R.drawable.laseron;
                } else {
                    drawable = R.drawable.laseroff;
                }
            } else {
                return;
            }
        }
        mainBinding.zToolSelectButton.setBackgroundResource(drawable);
    }

    @Override
    protected void onResumeFragments() {
        // Dialogs held back while in the background are shown once the fragments resume. A message
        // dialog goes before a name dialog, and only one is shown per resume.
        super.onResumeFragments();

        Utils.app.isInBackground = false;
        if (Utils.app.pendingMessageDialog) {
            Utils.app.pendingMessageDialog = false;
            utils.showMessageDialog(getSupportFragmentManager(), dialogId, dialogTitle, dialogMessage, null);
        } else if (Utils.app.pendingNameDialog) {
            Utils.app.pendingNameDialog = false;
            Utils.showInputDialog(dialogTitle, pendingFileName, dialogId, getSupportFragmentManager());
        }
    }

    /**
     * RecoveryFragment calls this once the first-run screens are done; start-up then goes on as
     * on later launches.
     */
    @Override
    public void onOnboardingFinished() {
        askPermissions();
    }

    /**
     * Called by FileUtils once a file is parsed. With applyStyles the offsets are regenerated,
     * which ends in onStylesApplied; otherwise the loading message closes here.
     */
    public void onFileLoaded(boolean applyStyles) {
        refreshView();
        updateUiOnUiThread();
        if (applyStyles) {
            applyNewStyles(false);
        } else {
            Utils.dismissDialog();
        }
    }

    /**
     * BluetoothDevicesDialog keeps the address of the picked device in selectedDeviceName.
     */
    public void connectToSelectedDevice() {
        // The picked device's value is stored as the machine address before connecting.
        Utils.app.bluetoothAddress = Utils.app.selectedDeviceName;
        connectToTable();
    }

    /**
     * Shows what the table is doing while it homes or moves to a point (state tells which) in
     * the cut panel's status line.
     */
    public void onSettingChanged(String text, int state) {
        if (cuttingPagerFragment != null) {
            cuttingPagerFragment.setStatusText(text);
        }
    }

    /**
     * May be called from any thread. The text is drawn in the given colour.
     */
    public void showToast(String message, int color) {
        SpannableString text = new SpannableString(message);
        // The colour span covers the whole message.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    /**
     * Keeps the overview's table check box in step with the table a restored session shows.
     */
    public void setTableShowing(boolean showing) {
        // The box is set only while the overview has a view.
        if (overviewFragment != null && overviewFragment.getView() != null) {
            overviewFragment.setTableVisible(showing);
        }
    }

    /**
     * Called once the last object is removed: the parts panel goes back to its first tab.
     */
    public void resetPartSelection() {
        if (partsPanelFragment != null) {
            partsPanelFragment.resetTabs();
        }
    }

    private ObjectsListFragment groupingFragment;

    /**
     * The objects list asks to group every object; dialog 118 confirms it through groupObjects.
     */
    public void startGrouping(ObjectsListFragment fragment) {
        groupingFragment = fragment;
    }

    /**
     * Every object becomes a child of one new object, so the file is handled as a single part.
     * The objects list that asked for it is refreshed.
     */
    public void groupObjects() {
        // The new combined object is then reported as the selection.
        renderView.addCombinedObject();
        updateSelectedObject();
        if (groupingFragment != null && groupingFragment.getView() != null) {
            groupingFragment.onEditFinished();
        }
        // The request is cleared so a later groupObjects call does not refresh an old list.
        groupingFragment = null;
    }

    /**
     * fileSaved is set here and cleared by markModified.
     */
    public void markSaved() {
        Utils.app.fileSaved = true;
    }

    public void markModified() {
        Utils.app.fileSaved = false;
    }

    // The render view reports whether its undo and redo stacks hold anything.
    public void enableUndo() {
        // Each change is posted to the UI thread, so the render view can call these from any
        // thread.
        runOnUiThread(() -> mainBinding.undoButton.setEnabled(true));
    }

    public void disableUndo() {
        runOnUiThread(() -> mainBinding.undoButton.setEnabled(false));
    }

    public void enableRedo() {
        runOnUiThread(() -> mainBinding.redoButton.setEnabled(true));
    }

    public void disableRedo() {
        runOnUiThread(() -> mainBinding.redoButton.setEnabled(false));
    }

    /**
     * Downloads the newer app from Utils.app.appUri into the app's download folder.
     * downloadReceiver installs it once the download with this id completes.
     */
    public void downloadUpdate() {
        // The file name comes from Utils.app.apkName; downloadReceiver later reads the path.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Utils.app.apkName);
        Utils.app.downloadFilePath = apk.getPath();
        Utils.app.downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Utils.app.appUri));
        request.setDestinationUri(Uri.fromFile(apk));
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast comes from the download manager, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
        // The receiver is registered before the download is queued, and the id is stored for
        // matching.
        Utils.app.downloadId = Utils.app.downloadManager.enqueue(request);
    }
}
