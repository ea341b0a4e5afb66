/*
 * Drives the main screen of a CNC cutting app. It connects to the table over Bluetooth, prepares
 * and sends the loaded file, and switches which controls are visible as the machine goes idle,
 * running, paused or stopped. It also hosts a six-page pager, full-screen fragments and a
 * swipeable message list. Shared state lives in the Global application object, and the activity
 * registers itself there as globals.mainActivity so other code can call back into it. onCreate
 * wires everything in a fixed order, and it ends by starting either onboarding or the Bluetooth
 * connect thread.
 */
package com.dalranix.gofabcnc.activity;

import android.app.DownloadManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.adapter.StepAdapter;
import com.dalranix.gofabcnc.adapter.TabPagerAdapter;
import com.dalranix.gofabcnc.connection.CommandSender;
import com.dalranix.gofabcnc.databinding.ActivityMainBinding;
import com.dalranix.gofabcnc.dialog.ConfirmDialogFragment;
import com.dalranix.gofabcnc.dialog.DeviceConnection;
import com.dalranix.gofabcnc.fragment.controllerFragments.ControllerFragment;
import com.dalranix.gofabcnc.fragments.TroubleshootingFragment;
import com.dalranix.gofabcnc.fragments.main.ControlFragment;
import com.dalranix.gofabcnc.fragments.main.MainFragment;
import com.dalranix.gofabcnc.fragments.main.MovementFragment;
import com.dalranix.gofabcnc.fragments.main.PreviewFragment;
import com.dalranix.gofabcnc.fragments.main.SettingsFragment;
import com.dalranix.gofabcnc.fragments.main.cut.CutFragment;
import com.dalranix.gofabcnc.fragments.main.cut.PartSelectFragment;
import com.dalranix.gofabcnc.model.CutProfile;
import com.dalranix.gofabcnc.model.CutSettings;
import com.dalranix.gofabcnc.model.Intersection;
import com.dalranix.gofabcnc.model.PathPoint;
import com.dalranix.gofabcnc.model.ProfileList;
import com.dalranix.gofabcnc.onboarding.IntroScreenActivity;
import com.dalranix.gofabcnc.receiver.WebReceiver;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.service.WebService;
import com.dalranix.gofabcnc.settings.AppSettingsFragment;
import com.dalranix.gofabcnc.util.AppConfig;
import com.dalranix.gofabcnc.util.AppState;
import com.dalranix.gofabcnc.util.DividerDecoration;
import com.dalranix.gofabcnc.util.FileUtils;
import com.dalranix.gofabcnc.util.GcodeWriter;
import com.dalranix.gofabcnc.utils.logger.AppLogger;
import com.dalranix.gofabcnc.utils.logger.ConsoleLogHandler;
import com.dalranix.gofabcnc.utils.logger.LogDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for MainFragment, DeviceConnection and CutFragment. onAttachFragment
 * hands the activity to the main and cut fragments, so their events land in updateStats,
 * onDeviceResponse and onRefresh here.
 */
public class MainActivity extends AppCompatActivity implements MainFragment.Callback, DeviceConnection.DeviceListener, CutFragment.Listener {

    /**
     * MODE_IDLE and PLAYBACK_OFF have no initializer, so both hold Java's default of 0. Calling
     * handleModeChange with 0 therefore takes the idle branch.
     */
    public static int MODE_IDLE;
    public static int PLAYBACK_OFF;
    /**
     * seekToMovement compares this against PLAYBACK_STEP. In step mode, reaching movement index 1
     * notifies the control fragment.
     */
    public static int playbackMode = 0;
    public static int PLAYBACK_STEP = 1;
    public static int PLAYBACK_CONTINUOUS = 2;
    /**
     * Stays null until startTowerAnimation first runs, which is why stopTowerAnimation and
     * resetConnectionStatus both check it before use.
     */
    AnimationDrawable towerAnimation;
    /**
     * startBluetoothThread replaces this on every call. The disconnect receiver and onDestroy
     * cancel whichever thread is current.
     */
    CommandSender.ConnectThread btThread;
    public int lastIndex = -1;
    /**
     * stateOne, stateTwo and stateThree hold the same numbers as MODE_RUNNING, MODE_PAUSED and
     * MODE_STOPPED (1, 2, 3). handleModeChange tests against both sets, and gcodeClickListener
     * reads globals.machineState against stateTwo.
     */
    int stateOne = 1;
    int stateTwo = 2;
    int stateThree = 3;
    /**
     * -1 marks a position that has not been recorded. syncViewState only requests a render once
     * either coordinate has left -1 and differs from prevX/prevY.
     */
    public double lastPosX = -1, lastPosY = -1, prevX, prevY, offsetX, offsetY, zoomX, zoomY;

    public int pendingIndex;
    /**
     * syncViewState copies these view values into renderView. panX and panY also drive
     * transform.pan, and touchX/touchY feed transform.setTouchPoint.
     */
    public float scaleStart, rotateStart, panX, panY, panStart, zoomXValue, zoomYValue, rotation, scale;
    public float touchX = 0.0F, touchY = 0.0F;
    private int viewIndex = 0;
    public Global globals;
    public ActivityMainBinding binding;
    public CutFragment cutFragment;
    public TabPagerAdapter pagerAdapter;
    public ControlFragment controlFragment;
    public SettingsFragment settingsFragment;
    public MovementFragment movementFragment;
    public PreviewFragment previewFragment;
    public StepAdapter stepAdapter;
    public String alertMessage;
    public int alertType;
    public String alertTitle;
    public String alertHint;
    /**
     * Each flag tracks one of the two layout toggles. Both toggles write into the shared
     * constraintSetClosed, so each flag only records whether its own toggle last used the closed
     * set.
     */
    private boolean openLayoutShown;
    private boolean fullScreenAlertShown;
    /**
     * Set true by showTableChecking and false by resetConnectionStatus. While it is true,
     * connectClickListener will not start a second connect thread.
     */
    private boolean connecting;
    private Context activityContext;
    private AppState dialogHelper;

    private ConstraintLayout rootLayout;
    /**
     * bindListeners passes rootLayout to constraintSetOpen once. constraintSetClosed is handed a
     * different layout resource on each toggle call.
     */
    private ConstraintSet constraintSetOpen = new ConstraintSet();
    private ConstraintSet constraintSetClosed = new ConstraintSet();
    private RenderView renderView;
    private MainActivity.PointListener pointListener;
    private MainFragment mainFragment;
    private PartSelectFragment partSelectFragment;
    private PositionListener positionListener;
    private LogDispatcher logger;
    private RecyclerView.LayoutManager layoutManager;
    private View phoneView;
    private CloseListener closeListener;

    /**
     * Registered in onCreate for both ACL disconnect actions, but only ACTION_ACL_DISCONNECTED
     * changes any state here.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                // All connection flags are cleared first, so code that checks globals.connected or
                // fileSent sees the link as gone before the threads are torn down.
                globals.fileSent = false;
                globals.connected = false;
                globals.connectionLost = true;

                // The connection thread, if any, is interrupted and its reference dropped. The
                // connect thread is then cancelled, so the next tap builds a fresh thread through
                // startBluetoothThread.
                globals.connectedDevice = null;
                if (globals.connectionThread != null)
                    globals.connectionThread.interrupt();
                globals.connectionThread = null;
                if (btThread != null)
                    btThread.cancel();
                // Returns the UI to the connect prompt. If the controller screen is open, that
                // prompt also closes it and restores the saved view.
                showConnectPrompt();

            }

        }
    };

    /**
     * A tap starts a connection only when the table is neither connected nor mid-connection.
     * Otherwise the tap is ignored, which prevents duplicate connect threads.
     */
    private View.OnClickListener connectClickListener = (View v) -> {

        if (!globals.connected && !connecting) {
            startBluetoothThread();
        }
    };

    /**
     * Creates the command sender lazily, then builds a ConnectThread as an inner instance of that
     * sender, so the thread works against globals.commandSender. Each call replaces btThread
     * without touching any earlier thread.
     */
    public void startBluetoothThread() {
        if (globals.commandSender == null) {
            globals.commandSender = new CommandSender((globals), activityContext);
        }
        btThread = globals.commandSender.new ConnectThread();
        btThread.start();
    }

    /**
     * Shared by the file, open and add buttons. Every path ends in the file picker; only the flags
     * set beforehand differ.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The open button marks the pick as opening a file and clears any pending update
            // request. onActivityResult reads updateFileRequested to choose between the toast and
            // the import.
            if (v.getId() == R.id.openButton) {
                globals.openingFile = true;
                globals.updateFileRequested = false;
            } else if (v.getId() == R.id.addButton) {
                // When adding, a test-cut or other non-normal mode is left first: the scene
                // objects are cleared and the cut mode is reset to normal. The file button changes
                // no flags at all.
                if (Global.cutMode != Global.CUT_MODE_NORMAL) {
                    renderView.clearObjects();
                    resetCutMode();
                }
                globals.openingFile = false;
            }
            AppState.openFilePicker(MainActivity.this);

        }
    };

    /**
     * Has three outcomes: no file sent and no SD card, a file still to prepare and upload, or an
     * already sent file to run after confirmation.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!globals.fileSent && !globals.sdDetected) {
                dialogHelper.showAlert(35, getString(R.string.no_sd_message));
            } else if (!globals.fileSent && globals.sdDetected) {

                // The alert is shown before the work starts so the user sees it while the
                // background thread prepares the file.
                dialogHelper.showAlert(1, "Preparing file to send.\n\nPlease wait..");
                // Playback reset, file preparation and upload run off the UI thread. fileReady is
                // set only after prepareFile returns, and the controller is marked closed before
                // the upload.
                Thread th = new Thread(() -> {

                    globals.renderView.resetPlayback();
                    globals.commandSender.prepareFile();
                    globals.fileReady = true;
                    globals.controllerOpen = false;
                    FileUtils.uploadFile();
                });
                // The controls switch to idle on the UI thread before the worker starts. At this
                // point fileSent is still false, so the send button keeps its send icon.
                handleModeChange(MainActivity.MODE_IDLE);
                th.start();
            } else if (globals.fileSent) {
                if (globals.sdDetected)
                    showConfirmDialog();
                else {
                    dialogHelper.showAlert(35, "Unable to run program because no SD is detected.");
                }
            }
        }
    };

    /**
     * The stop button only delegates to dialogHelper.handleStop, the same call onCreate makes
     * during setup.
     */
    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogHelper.handleStop();
        }
    };

    /**
     * Toggles between pause and resume depending on whether globals.machineState holds the paused
     * value stateTwo.
     */
    private View.OnClickListener gcodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When paused, a custom resume with the grid enabled sends the grid layout as
            // '<'-separated fields. With 3 columns, 2 rows, gridX 1, gridWidth 10, gridY 2,
            // gridHeight 5 and spacing 0.5, the text is "<grid<3<2<11<7<0.5<". The fields are the
            // column count, row count, right edge, top edge and spacing.
            if (globals.machineState == stateTwo) {
                if (globals.customResume) {
                    if (globals.renderView.gridEnabled) {
                        globals.commandSender.send("<grid" + "<" + globals.renderView.gridColumns + "<" + globals.renderView.gridRows
                                + "<" + (globals.renderView.gridX + globals.renderView.gridWidth) + "<" + (globals.renderView.gridY + globals.renderView.gridHeight) + "<" + globals.renderView.gridSpacing + "<");

                    } else
                        globals.commandSender.send("<gro>");
                } else {
                    // Without a custom resume, the plain resume command is sent.
                    globals.commandSender.send("<r>");
                }
            } else {
                // The pause command is sent three times
                globals.commandSender.send("<p>");
                globals.commandSender.send("<p>");
                globals.commandSender.send("<p>");
            }
        }
    };

    /**
     * Handles a completed download only when its id matches globals.downloadId, then unregisters
     * itself so later downloads are ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (globals.downloadId == downloadId) {
                // From API 24, file URIs cannot be passed to another app. The file is therefore
                // wrapped in a FileProvider content URI, and read permission is granted to the
                // viewer.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uri = FileProvider.getUriForFile(context, "com.example.cncapp" + globals.providerSuffix,
                            new File(globals.downloadPath));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    install.setData(uri);
                    startActivity(install);
                } else {
                    // Before API 24, the URI and MIME type come straight from DownloadManager for
                    // the stored download id.
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    install.setDataAndType(globals.downloadManager.getUriForDownloadedFile(globals.downloadId),
                            globals.downloadMimeType);
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                // Because the receiver removes itself here, the later unregister in onDestroy can
                // throw IllegalArgumentException, which onDestroy catches.
                unregisterReceiver(this);
            }
        }
    };

    /**
     * Called from onCreate only for builds that are not offline. It registers the web response
     * receiver, stored in globals so onDestroy can remove it, and the download receiver.
     */
    private void registerReceivers() {

        IntentFilter responseFilter = new IntentFilter("com.example.cncapp.intent.action.PROCESS_RESPONSE");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        globals.webReceiver = new WebReceiver();
        registerReceiver(globals.webReceiver, responseFilter);

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, downloadFilter);

    }

    /**
     * Must run before either layout toggle, because it assigns rootLayout and seeds
     * constraintSetOpen from it.
     */
    private void bindListeners() {

        if (!globals.showClock)
            binding.clock.setVisibility(View.GONE);

        binding.troubleshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.showFullScreenFragment(new TroubleshootingFragment(), "Troubleshooting", null);
            }
        });

        binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.showFullScreenFragment(new AppSettingsFragment(), "Settings", null);
            }
        });

        // The view is saved before the controller screen opens. showConnectPrompt restores it when
        // it closes the controller, unless the render view is locked.
        binding.controllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                renderView.transform.saveView();
                MainActivity.this.showFullScreenFragment(new ControllerFragment(), "Controller", null);
            }
        });

        // The connect button, its background and the tower icon share one listener, so any of the
        // three starts a connection under the same guard.
        binding.sendButton.setOnClickListener(sendClickListener);
        binding.stopButton.setOnClickListener(stopClickListener);
        binding.pauseButton.setOnClickListener(gcodeClickListener);
        binding.connectButton.setOnClickListener(connectClickListener);
        binding.connectBackground.setOnClickListener(connectClickListener);
        binding.towerIcon.setOnClickListener(connectClickListener);

        binding.newFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.showInputDialog("Enter a name for the new file", "", 6, MainActivity.this.getSupportFragmentManager());
            }
        });

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globals.renderView.startPreview();
            }
        });

        binding.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globals.renderView.toggleView();
            }
        });

        binding.fileButton.setOnClickListener(toolbarClickListener);
        // Request code 1 marks the pipe cutter. onActivityResult shows the run controls when that
        // activity returns OK.
        binding.pipeCutterButton.setOnClickListener(view -> MainActivity.this.startActivityForResult(new Intent(MainActivity.this, PipeCutterActivity.class), 1));
        if (globals.pipeCutterEnabled)
            binding.pipeCutterButton.setVisibility(View.VISIBLE);

        binding.openButton.setOnClickListener(toolbarClickListener);
        binding.addButton.setOnClickListener(toolbarClickListener);

        // Each tab button has an id that tabClickListener maps to a page index from 0 to 5.
        binding.overviewButton.setOnClickListener(tabClickListener);
        binding.partSelectButton.setOnClickListener(tabClickListener);
        binding.stepThruButton.setOnClickListener(tabClickListener);
        binding.toolSelectButton.setOnClickListener(tabClickListener);
        binding.materialSelectButton.setOnClickListener(tabClickListener);
        binding.materialSquareButton.setOnClickListener(tabClickListener);

        rootLayout = findViewById(R.id.layout);
        // Gives rootLayout to constraintSetOpen. The toggles later use this set to return to the
        // starting layout.
        constraintSetOpen.f(rootLayout);

        // Profiles are loaded only when no working profiles exist yet, which avoids reloading over
        // edits.
        if (globals.workingProfiles.isEmpty())
            FileUtils.loadProfiles();

        if (globals.plasmaOn)
            binding.toolSelectButton.setBackgroundResource(R.drawable.plasma_on_selector);

    }

    /**
     * Builds the message list, which stays hidden along with its toggle until showMessage adds the
     * first entry.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        // Each item is separated by a horizontal divider drawable.
        DividerDecoration divider = new DividerDecoration(ContextCompat.d(activityContext, R.drawable.horizontal_divider));
        binding.recyclerView.h(divider);
        binding.recyclerView.setLayoutManager(layoutManager);

        stepAdapter = new StepAdapter();
        binding.recyclerView.setAdapter(stepAdapter);

        binding.alertToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreenAlert();
            }
        });

        binding.recyclerView.setVisibility(View.GONE);
        binding.alertToggleButton.setVisibility(View.GONE);

        // Swiping a message left or right removes it
        ItemTouchHelper.SimpleCallback ith = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // The callback is built with drag directions 0, so rows cannot be reordered; this
            // override returns false for any move.
            @Override
            public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void B(RecyclerView.ViewHolder viewHolder, int direction) {

                // The swiped row's item is removed from the adapter. The list and its toggle stay
                // visible even when it becomes empty.
                stepAdapter.removeItem(viewHolder.o());
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(ith);
        helper.m(binding.recyclerView);

    }

    /**
     * Only one confirm dialog exists under the "Confirm Screen" tag. Any existing one is handled
     * before the new dialog is shown under the same tag.
     */
    private void showConfirmDialog() {
        DialogFragment fragment = new ConfirmDialogFragment();
        Fragment prev = MainActivity.this.getSupportFragmentManager().findFragmentByTag("Confirm Screen");
        if (prev != null) {
            ((DialogFragment) prev).Q1();
        }
        fragment.b2(MainActivity.this.getSupportFragmentManager(), "Confirm Screen");
    }

    /**
     * Maps each tab button to a page index, updates related views, then moves the pager and
     * notifies the close listener.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // When a Google API client exists, a fixed message goes out through AppConfig on every
            // tab tap.
            if (globals.apiClient != null)
                AppConfig.sendMessage("Title", "Message");

            switch (v.getId()) {
                case R.id.overviewButton:
                    viewIndex = 0;
                    break;
                case R.id.partSelectButton:
                    viewIndex = 1;
                    // The part-select fragment is fetched from the cut fragment on first use and
                    // then refreshed from position 0.
                    if (partSelectFragment == null && cutFragment != null)
                        partSelectFragment = cutFragment.getPartSelectFragment();
                    if (partSelectFragment != null)
                        partSelectFragment.update(0);
                    break;
                case R.id.stepThruButton:
                    viewIndex = 2;
                    // Entering the step-through tab resets playback so stepping starts from the
                    // beginning.
                    renderView.resetPlayback();
                    break;
                case R.id.toolSelectButton:
                    viewIndex = 3;
                    break;
                case R.id.materialSelectButton: {
                    viewIndex = 4;
                }
                break;
                case R.id.materialSquareButton: {
                    viewIndex = 5;
                }
                break;

            }

            // phoneView exists only in the phone layout. There, every tab tap also runs the
            // open-layout toggle.
            if (phoneView != null) {
                toggleOpenLayout();
            }

            // Every tab except part select restores the default sizer type on the render view.
            if (v.getId() != R.id.partSelectButton) {
                AppState.globals.renderView.setSizerType(AppState.globals.defaultSizerType);

            }

            // The current page is checked once before and once after the index is passed to the
            // pager. This requests a render both when leaving page 2 and when arriving at it.
            if (getCurrentTabIndex() == 2 && viewIndex != 2)
                globals.renderView.requestRender();

            binding.pager.j(viewIndex, false);

            if (getCurrentTabIndex() == 2)
                globals.renderView.requestRender();

            // Lets a listener that set itself through setCloseListener react after each tab
            // change.
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    };

    private void hideRunButtons() {
        binding.pauseButton.setVisibility(View.INVISIBLE);
        binding.stopButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides editing and status controls and moves to page 5, the control fragment. selectTab has
     * no button for index 5, so no tab button is checked afterwards.
     */
    public void hideControls() {
        binding.controllerButton.setVisibility(View.INVISIBLE);
        binding.sendButton.setVisibility(View.INVISIBLE);
        hideEditControls();
        binding.noFileView.setVisibility(View.GONE);
        binding.tabGroup.setVisibility(View.INVISIBLE);
        binding.settingsButton.setVisibility(View.INVISIBLE);

        hideStatusText();
        hideTopButton();

        selectTab(5);

        controlFragment.hideControls();
    }

    /**
     * Arguments are attached only when supplied. The full-size frame is brought to the front so
     * the fragment draws above the pager. Any fragment already registered under the same tag is
     * handed to the transaction before the new one is added.
     */
    public void showFullScreenFragment(Fragment fragment, String tag, Bundle arguments) {

        if (arguments != null) {
            fragment.E1(arguments);
        }
        FrameLayout frameLayout = findViewById(R.id.fullSizeFrame);

        frameLayout.bringToFront();

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            fragmentTransaction.m(prev);
        }
        fragmentTransaction.n(R.id.fullSizeFrame, fragment, tag);
        fragmentTransaction.e(tag);
        fragmentTransaction.g();
    }

    /**
     * Copies the record at globals.toolIndex into globals, and writes the 1-based number back into
     * that record too. Feed and plunge rates are cast to int, so a stored 120.7 becomes 120. An
     * empty record list leaves every field except toolNumber unchanged.
     */
    public void loadCurrentRecord() {
        globals.toolNumber = globals.toolIndex + 1;

        if (!globals.toolRecords.isEmpty()) {

            globals.toolName = globals.toolRecords.get(globals.toolIndex).toolName;
            globals.toolRecords.get(globals.toolIndex).number = globals.toolIndex + 1;
            globals.kerf1 = globals.toolRecords.get(globals.toolIndex).kerf1;

            globals.kerf2 = globals.toolRecords.get(globals.toolIndex).kerf2;
            globals.kerf3 = globals.toolRecords.get(globals.toolIndex).kerf3;

            globals.pierceHeight1 = globals.toolRecords.get(globals.toolIndex).pierceHeight1;
            globals.pierceHeight2 = globals.toolRecords.get(globals.toolIndex).pierceHeight2;

            globals.pierceHeight3 = globals.toolRecords.get(globals.toolIndex).pierceHeight3;
            globals.pierceDelay1 = globals.toolRecords.get(globals.toolIndex).pierceDelay1;

            globals.pierceDelay2 = globals.toolRecords.get(globals.toolIndex).pierceDelay2;

            globals.pierceDelay3 = globals.toolRecords.get(globals.toolIndex).pierceDelay3;
            globals.cutHeight1 = globals.toolRecords.get(globals.toolIndex).cutHeight1;

            globals.cutHeight2 = globals.toolRecords.get(globals.toolIndex).cutHeight2;

            globals.cutHeight3 = globals.toolRecords.get(globals.toolIndex).cutHeight3;

            globals.leadIn = globals.toolRecords.get(globals.toolIndex).leadIn;

            globals.leadOut = globals.toolRecords.get(globals.toolIndex).leadOut;

            globals.toolDiameter = globals.toolRecords.get(globals.toolIndex).toolDiameter;

            globals.toolLength = globals.toolRecords.get(globals.toolIndex).toolLength;

            globals.feedRate1 = (int) globals.toolRecords.get(globals.toolIndex).feedRate1;

            globals.feedRate2 = (int) globals.toolRecords.get(globals.toolIndex).feedRate2;

            globals.feedRate3 = (int) globals.toolRecords.get(globals.toolIndex).feedRate3;

            globals.plungeRate = (int) globals.toolRecords.get(globals.toolIndex).plungeRate;

        }

    }

    /**
     * Reads from globals.profileIndex; the stepIndex argument is not read. The working list's
     * selected settings index is copied onto the stored list, so both lists point at the same
     * entry.
     */
    public void applyStepSettings(int stepIndex) {
        ProfileList secondaryStepList = globals.profiles.get(globals.profileIndex);
        CutSettings curSettings = null, curSecondarySettings = null;
        CutProfile curProfileSettings = null;

        if (!globals.workingProfiles.isEmpty()) {
            ProfileList stepList = globals.workingProfiles.get(globals.profileIndex);

            // Indexes by the working list's selected index, which must lie inside its settings
            // list.
            curSettings = stepList.getSettings().get(stepList.getSelectedIndex());

            secondaryStepList.setSelectedIndex(stepList.getSelectedIndex());

            curSecondarySettings = secondaryStepList.getSettings().get(stepList.getSelectedIndex());
        }

        if (curSettings != null) {
            curProfileSettings = curSettings.getProfiles().get(curSettings.getSelectedIndex());
            globals.thickness = curSettings.getThickness();
            globals.materialUnit = curSettings.getUnit();
            globals.material = curSettings.getMaterial();
            // Pressure is truncated to a long, so 62.9 becomes 62.
            globals.pressure = (long) curSettings.getPressure();
            // The stored copy's profile selection is kept in step with the working copy's.
            curSecondarySettings.setSelectedIndex(curSettings.getSelectedIndex());
        }

        if (curProfileSettings != null) {

            // Any exception from marking the selection or updating the main fragment is swallowed,
            // so the profile fields assigned before it stay in place.
            try {
                globals.currentProfile = curProfileSettings;
                globals.workingProfiles.get(globals.profileIndex).markSelected(globals.profileIndex);
                globals.profileLabel = curProfileSettings.getLabel();
                if (mainFragment != null)
                    mainFragment.updateProfile();

            } catch (Exception ignored) {

            }
        }
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    public void setPointListener(PointListener listener) {
        pointListener = listener;
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * Returns to normal cut mode. cutFragment must already exist.
     */
    public void resetCutMode() {
        Global.cutMode = Global.CUT_MODE_NORMAL;
        cutFragment.resetMode();

    }

    /**
     * In the 12-hour case, "hh" shows hours 01 to 12; in the other case, "kk" shows 1 to 24. Both
     * format slots get the same pattern, so the result does not depend on the device's 24-hour
     * setting.
     */
    public void setClock12Hour(boolean clock12Hour) {

        if (clock12Hour) {
            binding.clock.setFormat12Hour("hh:mm");
            binding.clock.setFormat24Hour("hh:mm");
        } else {
            binding.clock.setFormat12Hour("kk:mm");
            binding.clock.setFormat24Hour("kk:mm");
        }
    }

    public void setClockVisible(boolean visible) {
        binding.clock.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Ignores empty movement lists and indexes past the end. With 10 movements, moveNum 10 returns
     * at once and moveNum 9 is the last accepted index.
     */
    public void seekToMovement(int moveNum, boolean changeLogLevel) {

        if (RenderView.movements.size() == 0) {

            return;
        }
        if (moveNum > RenderView.movements.size() - 1) {

            return;
        }
        globals.movementIndex = moveNum;


        // A negative index is clamped to 0 before it reaches the render view.
        if (globals.movementIndex < 0) globals.movementIndex = 0;
        renderView.setMovementNumber(globals.movementIndex);
        if (playbackMode == PLAYBACK_STEP)
            if (globals.movementIndex == 1) {
                globals.mainActivity.controlFragment.onFirstMovement();
            }


        // The camera follows the movement's end point only when that movement has one.
        if (RenderView.movements.get(globals.movementIndex).endPoint != null)
            globals.renderView.transform.camera.moveTo(RenderView.movements.get(globals.movementIndex).endPoint.getX(),
                    RenderView.movements.get(globals.movementIndex).endPoint.getY(), 0);

        // Position updates run only on every third index (0, 3, 6 and so on), which reduces update
        // work during fast seeking.
        if (globals.movementIndex % 3 == 0)
            controlFragment.updatePosition();

        // Progress is moveNum over the movement count as a percent. With 10 movements, moveNum 4
        // gives 40.
        double p = moveNum / (double) RenderView.movements.size();
        controlFragment.setProgress(p * 100d);
    }

    /**
     * The list order fixes each page's index: 0 main, 1 cut, 2 settings, 3 preview, 4 movement, 5
     * control. selectTab, tabClickListener and hideControls all rely on these positions.
     */
    public void setupViewPager() {

        mainFragment = new MainFragment();
        cutFragment = new CutFragment();
        settingsFragment = new SettingsFragment();
        previewFragment = new PreviewFragment();
        movementFragment = new MovementFragment();

        controlFragment = ControlFragment.newInstance();


        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mainFragment);
        fragments.add(cutFragment);
        fragments.add(settingsFragment);
        fragments.add(previewFragment);
        fragments.add(movementFragment);
        fragments.add(controlFragment);

        pagerAdapter = new TabPagerAdapter(MainActivity.this, fragments);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setSaveFromParentEnabled(false);
        // Keeps four pages on either side alive, so with six pages the fragments stay attached
        // while the user switches.
        binding.pager.setOffscreenPageLimit(4);

        // The part-select fragment is taken from the new cut fragment here, and tabClickListener
        // fetches it again if it is still null.
        if (cutFragment != null)
            partSelectFragment = cutFragment.getPartSelectFragment();

    }

    /**
     * With MODE_IDLE, stops the timer and animation and rebuilds the idle controls from the
     * connection and file flags. With 1, 2 or 3, it records globals.machineState and sets the
     * pause and stop buttons for running, paused or stopped.
     */
    public void handleModeChange(int state) {
        if (state == MODE_IDLE) {
            if (controlFragment != null)
                controlFragment.stopTimer();
            controlFragment.setRunning(false);
            renderView.animating = false;

            // While connected, the send button appears only with a file loaded and the controller
            // closed. Its icon shows play if the file was already sent and send otherwise.
            if (globals.connected) {
                showConnectedControls();
                if (!globals.controllerOpen) {
                    if (globals.fileLoaded) {

                        showRunControls();
                        if (globals.fileSent)
                            binding.sendButton.setBackgroundResource(R.drawable.playbutton);
                        else
                            binding.sendButton.setBackgroundResource(R.drawable.sendbutton);
                        binding.sendButton.setVisibility(View.VISIBLE);
                    } else {

                        showStopControls();
                    }
                }
            } else {
                binding.sendButton.setBackgroundResource(R.drawable.sendbutton);
                binding.towerIcon.setVisibility(View.VISIBLE);
                showConnectPrompt();


            }
            binding.tabGroup.setVisibility(View.VISIBLE);
            binding.controllerButton.setBackgroundResource(R.drawable.movebutton);
            binding.settingsButton.setVisibility(View.VISIBLE);
            hideRunButtons();

        } else if (state == MODE_RUNNING || state == MODE_PAUSED || state == MODE_STOPPED) {
            // Running shows the pause icon and hides the tabs so the user cannot change pages
            // mid-job.
            if (state == stateOne) {
                globals.machineState = stateOne;
                binding.pauseButton.setBackgroundResource(R.drawable.pausebutton);
                binding.pauseButton.setVisibility(View.VISIBLE);
                binding.tabGroup.setVisibility(View.INVISIBLE);
            } else if (state == stateTwo) {
                controlFragment.setRunning(false);
                globals.machineState = stateTwo;
                binding.pauseButton.setBackgroundResource(R.drawable.playbutton);
                controlFragment.showPaused();
                controlFragment.updateButtons();
                binding.tabGroup.setVisibility(View.VISIBLE);
                selectTab(2);
                if (!globals.alertActive) {
                    binding.pauseButton.setVisibility(View.VISIBLE);
                } else {
                    binding.pauseButton.setVisibility(View.INVISIBLE);
                }
            } else if (state == stateThree) {
                globals.machineState = stateThree;
                binding.pauseButton.setVisibility(View.INVISIBLE);
            }
            binding.stopButton.setVisibility(View.VISIBLE);
            binding.stopButton.requestLayout();
            // For running or paused, editing, connection and navigation controls are hidden and
            // jobActive is set false. For stopped, only jobActive is set true.
            if (state == stateOne || state == stateTwo) {
                globals.jobActive = false;
                binding.controllerButton.setBackgroundResource(R.drawable.movebutton);
                hideEditControls();
                binding.controllerButton.setVisibility(View.INVISIBLE);
                binding.menuButton.setVisibility(View.INVISIBLE);
                binding.sendButton.setVisibility(View.INVISIBLE);
                binding.towerIcon.setVisibility(View.INVISIBLE);
                binding.settingsButton.setVisibility(View.INVISIBLE);
                binding.troubleshootButton.setVisibility(View.INVISIBLE);
                binding.connectButton.setVisibility(View.GONE);
                binding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
                hideStatusText();
                hideTopButton();
            } else {
                globals.jobActive = true;
            }
        }
    }

    /**
     * The pipe cutter button is shown here only for a pipe table. bindListeners and showPipeCutter
     * can also show it.
     */
    public void showEditControls() {
        binding.noFileView.setVisibility(View.INVISIBLE);
        binding.openButton.setVisibility(View.VISIBLE);
        binding.addButton.setVisibility(View.VISIBLE);
        binding.newFileButton.setVisibility(View.VISIBLE);

        if (globals.tableType == Global.TABLE_TYPE_PIPE)
            binding.pipeCutterButton.setVisibility(View.VISIBLE);

    }

    /**
     * These values equal stateOne, stateTwo and stateThree and are passed to handleModeChange and
     * onModeUpdate.
     */
    public static int MODE_RUNNING = 1;
    public static int MODE_PAUSED = 2;
    public static int MODE_STOPPED = 3;

    /**
     * Extends the edit controls with the part-select and step-through tabs. The cut options appear
     * only in normal cut mode, and the send button only while connected.
     */
    public void showRunControls() {
        showEditControls();

        if (Global.cutMode == Global.CUT_MODE_NORMAL)
            cutFragment.showOptions();
        binding.partSelectButton.setVisibility(View.VISIBLE);
        binding.stepThruButton.setVisibility(View.VISIBLE);

        if (globals.connected)
            binding.sendButton.setVisibility(View.VISIBLE);

    }

    /**
     * Moves the pager to the index and checks the matching button for indexes 0 to 4. Index 5
     * moves the pager but checks no button.
     */
    public void selectTab(int tabIndex) {
        binding.pager.j(tabIndex, false);
        switch (tabIndex) {
            case 0:
                binding.overviewButton.setChecked(true);
                break;
            case 1:
                binding.partSelectButton.setChecked(true);
                break;
            case 2:
                binding.stepThruButton.setChecked(true);
                break;
            case 3:
                binding.toolSelectButton.setChecked(true);
                break;
            case 4:
                binding.materialSelectButton.setChecked(true);
                break;

        }

    }

    /**
     * Returns early if either view is absent. Otherwise the list is revealed and the message is
     * added with its type, and the list is then asked to go to the adapter's last position.
     */
    public void showMessage(String msg, int type) {

        if (binding.recyclerView == null || binding.alertToggleButton == null)
            return;

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.alertToggleButton.setVisibility(View.VISIBLE);

        stepAdapter.addItem(msg, type);
        binding.recyclerView.m1(stepAdapter.B() - 1);
    }

    public void showPipeCutter() {
        binding.toolSelectButton.setBackgroundResource(R.drawable.pipe_cutter_selector);
        binding.pipeCutterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same steps as showFullScreenFragment, with the same-tag handling and front-most
     * frame, but the new fragment is added through a different transaction call.
     */
    public void showFragment(Fragment fragment, String tag, Bundle arguments) {
        if (arguments != null) {
            fragment.E1(arguments);
        }
        FrameLayout frameLayout = findViewById(R.id.fullSizeFrame);

        frameLayout.bringToFront();

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            fragmentTransaction.m(prev);
        }
        fragmentTransaction.b(R.id.fullSizeFrame, fragment);
        fragmentTransaction.e(tag);
        fragmentTransaction.g();
    }

    public void showViewButton() {
        binding.viewButton.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a point with z = 0 to the object at RenderView.selectedIndex, which must be a valid
     * index into RenderView.objects.
     */
    public PathPoint addPoint(double _x, double _y) {

        PathPoint pp = new PathPoint();
        pp.set(_x, _y, 0);
        RenderView.objects.get(RenderView.selectedIndex).addPoint(pp);

        return pp;
    }

    /**
     * Shows the tool and controller buttons and swaps the connect background. The send button is
     * shown only when a file is loaded; nothing here hides it.
     */
    public void showConnectedControls() {

        binding.toolSelectButton.setVisibility(View.VISIBLE);
        binding.controllerButton.setVisibility(View.VISIBLE);
        binding.connectButton.setVisibility(View.GONE);
        binding.connectBackground.setBackgroundResource(R.drawable.rounded_corner_black_gray_border);
        if (globals.fileLoaded)
            binding.sendButton.setVisibility(View.VISIBLE);


    }

    /**
     * The progress dialog is posted to the UI thread. The caller's thread then blocks until
     * globals.loadThread finishes before applyStyleAfterJoin starts on a new thread, so styles
     * never apply to a half-loaded file.
     */
    public void applyStyles(boolean applyWhileOpen) {

        Bundle args = new Bundle();
        args.putBoolean("applyWhileOpen", applyWhileOpen);
        this.runOnUiThread(() -> dialogHelper.showDialog(this.getSupportFragmentManager(),
                30, "Styles", "Applying Styles", args));

        Thread applyStyleAfterJoin = new Thread(MainActivity.this::applyStyleAfterJoin);

        try {
            globals.loadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        applyStyleAfterJoin.start();
    }

    public void showStartButton() {
        binding.startButton.setVisibility(View.VISIBLE);
    }

    /**
     * The animation is stopped on the calling thread. The resting icon is set through
     * runOnUiThread, since views must be changed on the UI thread.
     */
    public void stopTowerAnimation() {
        if (towerAnimation != null) {
            towerAnimation.stop();

            runOnUiThread(() -> binding.towerIcon.setBackgroundResource(R.drawable.towernewon));

        }
    }

    public void onReady() {

    }

    /**
     * Setting connecting here blocks further connect taps until resetConnectionStatus clears it.
     */
    public void showTableChecking() {
        this.runOnUiThread(() -> {

            binding.connectStatusText.setText(getString(R.string.checking_table_connection));
            connecting = true;
        });
    }

    /**
     * setVisible(false, true) restarts the animation from its first frame before start, so each
     * connect attempt starts the tower animation from the beginning.
     */
    public void startTowerAnimation() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.towerIcon.setBackgroundResource(R.drawable.tower_animation);
                towerAnimation = (AnimationDrawable) binding.towerIcon.getBackground();
                towerAnimation.setVisible(false, true);
                towerAnimation.start();
            }
        });
    }

    /**
     * Clears the sent flag and shows the send icon again, matching the rule handleModeChange uses
     * for the send button. Because it changes views, callers off the UI thread post it, as
     * applyStyleAfterJoin does.
     */
    public void resetSendState() {
        globals.fileSent = false;

        binding.sendButton.setBackgroundResource(R.drawable.sendbutton);
        if (settingsFragment != null)
            settingsFragment.setFileSent(false);
    }

    /**
     * Stops the animation on its first frame, or sets the animation drawable if none was started.
     * It then restores the prompt text and clears connecting so a new tap can connect.
     */
    public void resetConnectionStatus() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (towerAnimation != null) {
                    towerAnimation.stop();
                    towerAnimation.selectDrawable(0);
                } else binding.towerIcon.setBackgroundResource(R.drawable.tower_animation);

                binding.connectStatusText.setText(getString(R.string.connect_to_table));
                connecting = false;
            }
        });
    }

    /**
     * Marks the file as sent, and the send button becomes a play button for running it.
     */
    public void markRunning() {
        globals.fileSent = true;
        binding.sendButton.setBackgroundResource(R.drawable.playbutton);
    }

    /**
     * Alternates between the layout built from the open-viewpager resource and the starting
     * layout. The change is animated through TransitionManager on rootLayout. Afterwards the
     * connection and file controls are reapplied, because the new constraints reset which views
     * show.
     */
    public void toggleOpenLayout() {

        constraintSetClosed.e(this, R.layout.activity_main_open_viewpager);

        TransitionManager.beginDelayedTransition(rootLayout);

        if (!openLayoutShown) {
            constraintSetClosed.c(rootLayout);
            openLayoutShown = true;
        } else {
            constraintSetOpen.c(rootLayout);
            openLayoutShown = false;
        }

        if (globals.connected)
            showConnectedControls();
        else
            showConnectPrompt();

        if (globals.fileLoaded)
            showRunControls();
        else
            showStopControls();
    }

    /**
     * Applies the current profile, then totals the start and end counts over all render objects
     * and asks the render view for a pierce count. The main fragment is fetched from page 0 when
     * it is not yet known. With no main fragment, only the profile is applied.
     */
    @Override
    public void updateStats() {

        if (!globals.workingProfiles.isEmpty())
            applyStepSettings(globals.profileIndex);

        if (mainFragment == null)
            mainFragment = (MainFragment) getFragmentAt(0);

        if (mainFragment != null) {

            long totalLeads = 0, totalStarts = 0, totalEnds = 0;
            for (PathPoint pp : RenderView.objects) {
                totalLeads += pp.leadCount;
                totalStarts += pp.startCount;
                totalEnds += pp.endCount;
            }

            long totalPierces = renderView.countPierces();

            mainFragment.setStats(totalPierces, totalStarts, totalEnds);
        }
    }

    /**
     * Returns whichever page the pager reports as current, which tabClickListener checks on either
     * side of a page change.
     */
    public int getCurrentTabIndex() {
        return binding.pager.getCurrentItem();
    }

    /**
     * Works like toggleOpenLayout but uses the full-screen alert layout and its own flag. Control
     * visibility is reapplied afterwards, and the message views are shown again when the adapter
     * reports items.
     */
    public void toggleFullScreenAlert() {

        constraintSetClosed.e(this, R.layout.activity_main_alertfullscreen);

        TransitionManager.beginDelayedTransition(rootLayout);

        if (!fullScreenAlertShown) {
            constraintSetClosed.c(rootLayout);
            fullScreenAlertShown = true;
        } else {
            constraintSetOpen.c(rootLayout);
            fullScreenAlertShown = false;
        }

        if (globals.fileLoaded)
            showRunControls();
        else
            showStopControls();

        if (globals.connected)
            showConnectedControls();
        else
            showConnectPrompt();


        if (stepAdapter.B() > 0) {
            binding.alertToggleButton.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the cut fragment, then shows the run controls without the add and new-file buttons.
     */
    public void resetAndRefresh() {

        cutFragment.reset();

        showIdlePanel();

    }

    public void hideOutput() {
        if (binding != null) {
            binding.recyclerView.setVisibility(View.INVISIBLE);
            binding.alertToggleButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reuses showRunControls, then hides the add and new-file buttons it has just shown.
     */
    public void showIdlePanel() {
        showRunControls();
        binding.addButton.setVisibility(View.INVISIBLE);
        binding.newFileButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes the preview and part-select fragments if they exist. refreshPosition also calls
     * this first.
     */
    @Override
    public void onRefresh() {
        if (previewFragment != null) {
            previewFragment.refresh();
        }

        if (partSelectFragment != null) {
            partSelectFragment.refresh();
        }
    }

    /**
     * The "no file" view appears only with no file loaded and the controller closed. The open, add
     * and new-file buttons are always hidden.
     */
    public void hideEditControls() {
        if (!globals.fileLoaded && !globals.controllerOpen)
            binding.noFileView.setVisibility(View.VISIBLE);

        binding.openButton.setVisibility(View.INVISIBLE);
        binding.addButton.setVisibility(View.INVISIBLE);
        binding.newFileButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Runs on a worker thread started by applyStyles. It waits until any load thread has ended,
     * looping if the join is interrupted.
     */
    public void applyStyleAfterJoin() {

        if (globals.loadThread != null)
            while (globals.loadThread.isAlive()) {
                try {
                    globals.loadThread.join();
                } catch (InterruptedException ignored) {

                }
            }

        // With no file and no selection, or with no objects at all, the style dialog is dismissed
        // and nothing is styled.
        if (globals.fileLoaded || RenderView.selectedIndex >= 0) {
            if (RenderView.objects.isEmpty()) {
                globals.styleDialog.dismiss();
                return;
            }
        } else {
            globals.styleDialog.dismiss();
            return;
        }

        // With no selection, the last object is used; an index equal to the list size is also
        // pulled back to the last object.
        if (RenderView.selectedIndex < 0)
            RenderView.selectedIndex = RenderView.objects.size() - 1;

        // Radius and text offset both come from half the point size: a point size of 8 gives
        // radius 4 and offset 4.
        float lineWidth = (float) globals.lineWidth;
        float textOffset = (float) globals.pointSize * .5f;

        float pointRadius = (float) globals.pointSize / 2f;

        if (RenderView.selectedIndex == RenderView.objects.size())
            RenderView.selectedIndex = RenderView.objects.size() - 1;

        renderView.applyStyle(pointRadius, lineWidth, textOffset,
                globals.styleColor, RenderView.getCurrentObject().style);

        // A style change clears the sent state, so the file must be sent again. The button update
        // is posted to the UI thread because this method runs off it.
        settingsFragment.setFileSent(false);
        runOnUiThread(this::resetSendState);

        dialogHelper.dismissDialog();
        renderView.requestRender();
    }

    /**
     * Hides editing and the per-file tabs. If page 1 or 2 was showing, the view moves back to page
     * 0 because those tab buttons are now hidden.
     */
    public void showStopControls() {

        hideEditControls();
        if (!globals.fileLoaded && !globals.controllerOpen)
            binding.noFileView.setVisibility(View.VISIBLE);

        binding.partSelectButton.setVisibility(View.INVISIBLE);
        binding.stepThruButton.setVisibility(View.INVISIBLE);

        if (binding.pager.getCurrentItem() == 1 || binding.pager.getCurrentItem() == 2)
            selectTab(0);
        binding.sendButton.setVisibility(View.INVISIBLE);
        binding.pauseButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Pushes the stored pan, zoom, rotation and scale into the render view. A render and writer
     * update happen only when a recorded position has changed. Geometry is rebuilt only if the pan
     * moved the transform position by more than 1e-8, so tiny float noise is ignored.
     */
    public void syncViewState() {

        renderView.panX = panX;
        renderView.panY = panY;
        renderView.zoomX = zoomXValue;
        renderView.zoomY = zoomYValue;
        renderView.rotation = rotation;
        renderView.scale = scale;

        if ((lastPosX != -1 || lastPosY != -1)
                && (lastPosX != prevX || lastPosY != prevY)) {
            renderView.requestRender();

            if (Global.syncPosition)
                if (globals.commandSender.getWriter() != null)
                    globals.commandSender.getWriter().update();

        }

        // The position is copied before panning so the distance check afterwards can compare old
        // and new.
        Intersection in1 = new Intersection(renderView.transform.position),
                in2 = new Intersection(renderView.transform.offset);


        renderView.transform.pan(panX, panY);

        in2 = renderView.transform.offset;

        renderView.transform.setTouchPoint(touchX, touchY);

        if (Intersection.distance(in1, renderView.transform.position) > .00000001)
            renderView.updateGeometry();

    }

    /**
     * Reverses showPipeCutter: hides the pipe cutter button and restores the plain tool-select
     * background.
     */
    public void hideToolButton() {
        binding.pipeCutterButton.setVisibility(View.INVISIBLE);
        binding.toolSelectButton.setBackgroundResource(R.drawable.tool_select_selector);

    }

    /**
     * Marks the transform dirty, reapplies profiles and geometry, then reports the selected
     * object's scaled position to the point listener. With scale 25.4 and x 1.5, the listener
     * receives roundValue(38.1).
     */
    public void refreshPosition() {
        onRefresh();
        renderView.transform.dirty = true;
        if (!globals.workingProfiles.isEmpty())
            applyStepSettings(globals.profileIndex);

        if (globals.fileLoaded) {
            if (renderView != null)
                renderView.updateGeometry();
        }

        // Without a listener, any objects or a selection there is nothing to report, so only a
        // redraw is requested.
        if (pointListener == null || RenderView.objects.isEmpty() || RenderView.selectedIndex < 0) {
            renderView.requestRender();
            return;
        }

        int index = RenderView.selectedIndex;
        // An index equal to the list size is treated as the last object, so the reads below stay
        // within bounds.
        if (index == RenderView.objects.size())
            index = RenderView.objects.size() - 1;

        double unitSize = RenderView.objects.get(index).getScale();
        double adjXPos = RenderView.objects.get(index).getX();
        double adjYPos = RenderView.objects.get(index).getY();

        pointListener.onPoint(AppState.roundValue(adjXPos * unitSize),
                AppState.roundValue(adjYPos * unitSize), unitSize);

        renderView.requestRender();
    }

    /**
     * Does nothing when there are no objects. Otherwise it marks a point as selected, sends the
     * scaled coordinates to the point listener and the raw position to the position listener, then
     * requests a render.
     */
    public void updateSelectedPoint() {
        if (RenderView.objects.isEmpty()) {
            return;
        }

        if (RenderView.selectedIndex > -1) {

            int index = RenderView.selectedIndex;
            if (index == RenderView.objects.size())
                index = RenderView.objects.size() - 1;

            PathPoint x = RenderView.objects.get(index);
            double adjSize = RenderView.objects.get(index).getScale();
            double adjXPosPoint = RenderView.objects.get(index).getX();
            double adjYPosPoint = RenderView.objects.get(index).getY();

            globals.pointSelected = true;

            if (pointListener != null)
                pointListener.onPoint(AppState.roundValue(adjXPosPoint * adjSize),
                        AppState.roundValue(adjYPosPoint * adjSize), adjSize);
            if (positionListener != null) positionListener.onPosition(x.getPositionX(), x.getPositionY());
        }

        renderView.requestRender();
    }

    public void hideTopButton() {
        binding.viewButton.setVisibility(View.INVISIBLE);
    }

    /**
     * MODE_STOPPED (3) skips the control changes, while every other code goes through
     * handleModeChange. The view state is synced in all cases.
     */
    public void onModeUpdate(String response, int code) {

        if (code != MODE_STOPPED) {
            handleModeChange(code);
        }

        syncViewState();
    }

    /**
     * Resets to page 0 and shows only connection controls. If the controller screen is open, the
     * first ControllerFragment found is removed. The pager is made visible again, and the view
     * saved when the controller opened is restored unless the view is locked.
     */
    public void showConnectPrompt() {
        selectTab(0);
        binding.toolSelectButton.setVisibility(View.INVISIBLE);
        binding.materialSquareButton.setVisibility(View.INVISIBLE);
        binding.controllerButton.setVisibility(View.INVISIBLE);
        binding.sendButton.setVisibility(View.INVISIBLE);
        binding.sendButton.setBackgroundResource(R.drawable.sendbutton);
        binding.connectButton.setVisibility(View.VISIBLE);
        binding.towerIcon.setBackgroundResource(R.drawable.towernew0);
        binding.connectBackground.setVisibility(View.VISIBLE);
        binding.connectBackground.setBackgroundResource(R.drawable.rounded_connect_background);
        binding.stopButton.setVisibility(View.INVISIBLE);
        binding.pauseButton.setVisibility(View.INVISIBLE);

        if (globals.controllerOpen) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ControllerFragment) {
                    binding.pager.setVisibility(View.VISIBLE);
                    if (!globals.renderView.viewLocked)
                        globals.renderView.transform.restoreView();
                    globals.controllerOpen = false;
                    fragmentTransaction.m(fragment);
                    fragmentTransaction.f();
                    break;
                }
            }

        }
    }

    public void hideStatusText() {
        binding.startButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Installs a dispatcher with a console handler as the AppLogger target and logs a ready line.
     * onCreate calls this twice, and each call replaces the dispatcher.
     */
    public void initLogger() {

        logger = new LogDispatcher();
        AppLogger.setDispatcher(logger);

        ConsoleLogHandler consoleLogger = new ConsoleLogHandler();
        logger.addHandler(consoleLogger);
        AppLogger.info("MainActivity", "Ready");

    }

    /**
     * Routes device responses by code. Codes 0 and 1 set point size and line width and restyle.
     * Codes 5, 7, 8 and 14 to 16 go to part select. Code 6 saves msg as a file, and code 45 sets
     * precision and writes settings.json. Every response, matched or not, clears the send state.
     */
    @Override
    public void onDeviceResponse(Double response, int code, String msg) {
        switch (code) {
            case 0:
                globals.pointSize = response;
                applyStyles(false);
                break;
            case 1:
                globals.lineWidth = response;
                applyStyles(false);
                break;
            case 5:
            case 7:
            case 8:
            case 14:
            case 15:
            case 16:
                if (partSelectFragment != null)
                    partSelectFragment.onDeviceResponse(response, code, msg);
                break;
            case 6:
                FileUtils.saveFile(msg, 0);
                break;
            case 45:
                globals.precision = AppState.toPrecision(response);
                if (previewFragment != null)
                    previewFragment.setPrecision(response);
                FileUtils.writeJson("settings.json");
                break;
        }
        resetSendState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // For request code 0 with OK, the returned URI is imported with globals.importType, unless
        // an update was requested, in which case only a toast is shown. The update flag is cleared
        // either way.
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            Uri an = resultData.getData();

            if (an != null) {
                File file = new File(an.getPath());
            }
            globals.pickingFile = false;

            if (globals.updateFileRequested) {

                AppState.showToast(this,
                        "Update File Accepted");

            } else if (an != null) {

                FileUtils.importFile(this, an, globals.importType);
                binding.openButton.setVisibility(View.VISIBLE);
            }

            globals.updateFileRequested = false;

        }

        super.onActivityResult(requestCode, resultCode, resultData);

        // Request code 1 matches the pipe cutter launch in bindListeners. An OK result brings back
        // the run controls.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showRunControls();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before any other step, since almost every method below reads its
        // views.
        binding = ActivityMainBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        globals = (Global) getApplication();
        activityContext = MainActivity.this;
        // Registering the activity in globals lets other code reach it, as runTestCut and
        // seekToMovement do through globals.mainActivity.
        globals.mainActivity = MainActivity.this;
        dialogHelper = new AppState();
        globals.appConfig = new AppConfig();
        dialogHelper.init(MainActivity.this);

        renderView = ((RenderView) findViewById(R.id.renderView));
        // The render view starts disabled and is published in globals, where other code reaches it
        // as globals.renderView.
        renderView.setEnabled(false);

        globals.renderView = renderView;

        globals.commandSender = new CommandSender(globals, MainActivity.this);
        globals.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26, so older devices get just the vibrator.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            globals.vibrationEffect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
        }

        phoneView = this.findViewById(R.id.phoneView);

        if (globals.immersiveMode)
            AppState.hideSystemUi(getWindow().getDecorView());

        // Runs the stop handling once at startup, before the message list is built.
        dialogHelper.handleStop();

        setupRecyclerView();

        if (!AppState.hasPermissions(MainActivity.this, globals.permissions))
            ActivityCompat.requestPermissions(MainActivity.this, globals.permissions, globals.permissionRequestCode);


        File chipDirectory = FileUtils.getDataDir();
        File defaultStyleFile = new File(chipDirectory, "metals0.json");

        File styleFile = new File(chipDirectory, "metals.sta");

        // Profiles, materials and the two JSON settings files are read before metrics, listeners
        // and the pager, so later setup sees the loaded values.
        FileUtils.loadProfiles();

        FileUtils.loadMaterials();

        FileUtils.readJson("settings.json");
        FileUtils.readJson("plasmaInfo.json");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        globals.screenWidth = metrics.widthPixels;
        globals.screenHeight = metrics.heightPixels;

        // Listen for Bluetooth disconnects

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // The disconnect-request action is also registered, though bluetoothReceiver acts only on
        // the plain disconnect.
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

        registerReceiver(bluetoothReceiver, filter);

        // User swiping is disabled, so pages change only through the tab buttons and selectTab.
        binding.pager.setUserInputEnabled(false);
        bindListeners();
        showStopControls();

        showConnectPrompt();


        initLogger();

        refreshPosition();

        FileUtils.loadToolRecords();
        try { PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            globals.versionName = pInfo.versionName;
            globals.versionCode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only builds that are not offline register the web and download receivers. They start the
        // update check only when a network is available, as a foreground service on API 26 and
        // above.
        if (!dialogHelper.isOfflineBuild(this)) {

            registerReceivers();


            if (dialogHelper.isNetworkAvailable(MainActivity.this)) {
                Intent serviceIntent = new Intent(MainActivity.this, WebService.class);
                serviceIntent.putExtra("myRequest", "https://updates.example/checkAppVersion.php");
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        }

        // Builds the Google API client with AppConfig's connection callbacks and a Wearable API,
        // and stores it in globals; onStart and onStop use it.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.b(globals.appConfig.connectionCallbacks);
        builder.c(globals.appConfig.connectionFailedListener);
        builder.a(com.google.android.gms.wearable.g.d);
        globals.apiClient = builder.build();

        initLogger();

        // The pager is built here, after the earlier refreshPosition, and refreshPosition runs
        // again once the fragments exist.
        setupViewPager();
        refreshPosition();
        showStopControls();
        // Copies the stored profiles into the working list
        if (globals.workingProfiles.isEmpty()) {

            // Each group, its settings and its profiles are rebuilt as new objects field by field.
            // Selections changed on the working copy are then set on objects separate from those
            // in globals.profiles.
            for (ProfileList profileGroup : globals.profiles) {
                ProfileList group = new ProfileList(profileGroup.getName());
                for (CutSettings set : profileGroup.getSettings()) {
                    CutSettings tset = new CutSettings(set.getName(), set.getThickness(), set.getUnit(), set.getMaterial(), set.getPressure(), set.getGas(), set.getSelectedIndex());
                    for (CutProfile cts : set.getProfiles()) {
                        CutProfile tw = new CutProfile(cts.getName(), cts.getType(), cts.getAmperage(), cts.getKerf(), cts.getFeedRate(), cts.getCutHeight(), cts.getPierceHeight(), cts.getPierceDelay(), cts.getArcVoltage(), cts.getPressure(), cts.getThcDelay(), cts.getNozzle(), cts.getId());
                        tset.getProfiles().add(tw);
                    }
                    group.getSettings().add(tset);
                }
                globals.workingProfiles.add(group);
            }
        }

        if (globals.showClock) binding.clock.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Until onboarding is marked finished, the intro screen opens instead of a connection
        // attempt. Once it is finished, the Bluetooth thread starts on every create.
        boolean b = sharedPreferences.getBoolean("finished_onboarding", false);
        if (!b){
            startActivity(new Intent(this, IntroScreenActivity.class));
        }

        else {

            startBluetoothThread();
        }
    }

    /**
     * Threads are stopped only when both the sender and a connect thread exist, and any connection
     * thread is interrupted first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The connect thread is cancelled, and a connection thread is interrupted when one exists.
        if (globals.commandSender != null && btThread != null) {
            if (globals.connectionThread != null) {
                globals.connectionThread.interrupt();
            }
            btThread.cancel();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which can happen to the download receiver after it removes itself. The
        // exception is caught so teardown continues.
        try {
            unregisterReceiver(bluetoothReceiver);
            unregisterReceiver(globals.webReceiver);
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {

        }

    }

    /**
     * Pauses the GL view and saves app state each time the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        renderView.onPause();
        FileUtils.saveState();
    }

    /**
     * Immersive mode is reapplied on resume, since the system bars can return while the app is in
     * the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        renderView.onResume();

        if (globals.immersiveMode)
            AppState.hideSystemUi(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        globals.apiClient.d();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (globals.apiClient != null) {
            if (globals.apiClient.h()) {
                globals.apiClient.e();
            }
        }
    }

    /**
     * Returns null until setupViewPager has created the adapter.
     */
    private Fragment getFragmentAt(int position) {
        return pagerAdapter != null ? pagerAdapter.T(position) : null;
    }

    public interface PositionListener {
        void onPosition(double x, double y);
    }

    /**
     * The first MainFragment seen is kept, and the activity is set as its callback. Each
     * CutFragment attached replaces the stored one and gets the activity as its listener.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MainFragment) {
            if (mainFragment == null) mainFragment = (MainFragment) fragment;
            mainFragment.setCallback(this);
        }

        if (fragment instanceof CutFragment) {
            cutFragment = (CutFragment) fragment;
            cutFragment.setListener(this);
        }
    }

    /**
     * Shows an alert or input prompt that was deferred while the app was in the background, using
     * the stored alert fields. A pending alert wins, and a pending input then waits for a later
     * resume.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        globals.inBackground = false;
        if (globals.pendingAlert) {
            globals.pendingAlert = false;
            dialogHelper.showDialog(getSupportFragmentManager(),
                    alertType, alertTitle,
                    alertMessage, null);
        } else if (globals.pendingInput) {
            globals.pendingInput = false;
            AppState.showInputDialog(
                    alertTitle,
                    alertHint,
                    alertType,
                    getSupportFragmentManager());
        }
    }
    public interface PointListener {
        void onPoint(double x, double y, double size);
    }

    /**
     * Numbers 0 to 2 select a test-cut mode, while other numbers keep the current mode. It clears
     * the scene, builds a one-object G-code program, and loads it as the current file.
     */
    public void runTestCut(int num) {
        globals.renderView.resetView();
        if (num == 0)
            Global.cutMode = Global.TEST_CUT_0;
        if (num == 1)
            Global.cutMode = Global.TEST_CUT_1;
        if (num == 2)
            Global.cutMode = Global.TEST_CUT_2;

        resetAndRefresh();

        globals.renderView.clearObjects();
        if (cutFragment != null) {
            cutFragment.clearParts();
        }

        globals.renderView.createObject();

        globals.renderView.setObjectName("Test Cut");
        GcodeWriter writer = new GcodeWriter(this);

        writer.begin();
        writer.closed = false;
        globals.gcodeLines.clear();
        globals.fileSent = false;
        globals.mainActivity.binding.sendButton.setBackgroundResource(R.drawable.sendbutton);
        globals.mainActivity.binding.sendButton.setEnabled(true);

        int numType = Global.cutMode;
        // G20 and G90 select inch units and absolute coordinates, so the moves below are absolute
        // positions in inches.
        writer.addLine("G20");
        writer.addLine("G90");
        // Test cut 2 is a single 2-inch move along X. In the other modes, each cut move is
        // preceded by M07 and followed by M08.
        if (numType == Global.TEST_CUT_2) {
            writer.addLine("G01 M07");
            writer.addLine("G01 X2.0 Y0.0");
        } else {
            // Seven passes across the square, then its outline
            writer.addLine("G00 X0.50 Y3.50");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y3.50");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y3.00");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y3.00");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y2.50");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y2.50");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y2.00");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y2.00");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y1.50");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y1.50");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y1.00");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y1.00");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.50 Y0.50");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y0.50");
            writer.addLine("G01 M08");
            writer.addLine("G00 X0.00 Y0.00");
            writer.addLine("G01 M07");
            writer.addLine("G01 X3.50 Y0.00");
            writer.addLine("G01 X4.00 Y0.50");
            writer.addLine("G01 X4.00 Y3.50");
            writer.addLine("G01 X3.50 Y4.00");
            writer.addLine("G01 X0.00 Y4.00");
            writer.addLine("G01 X0.00 Y0.00");
        }
        writer.addLine("G01 M08");
        // The program counts as loaded and active from its first line.
        globals.fileLoaded = true;
        globals.jobActive = true;
        globals.lineIndex = 0;

        // The path is built, centred and reset for playback only when the writer reports no error.
        // The G-code list is cleared again after building, and run controls appear only if
        // connected.
        if (!writer.hasError) {
            globals.renderView.buildPath(RenderView.selectedIndex);
            globals.renderView.updateGeometry();
            globals.renderView.centerView();
            globals.gcodeLines.clear();
            globals.fileSent = false;

            globals.renderView.setSizerType(0);
            globals.renderView.animating = false;
            globals.pickingFile = false;

            globals.renderView.resetPlayback();

            globals.mainActivity.updateSelectedPoint();

            if (globals.connected)
                globals.mainActivity.showRunControls();
        }
    }

    public interface CloseListener {
        void onClose();
    }

}
