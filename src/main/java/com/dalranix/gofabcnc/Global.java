/*
 * Holds the app's process-wide mutable state as one Android Application object whose public fields
 * are read and written directly by activities, fragments and connection threads, with no
 * accessors. Static fields are shared outright, while instance fields are reached through
 * getInstance, which caches the Application the first time any Activity asks for it. Only the
 * volatile singleton reference and the AtomicBoolean flags carry their own thread-visibility
 * guarantees; every other field is a plain field with no locking here. Small nested types give the
 * connection state, two listener hooks and the last THC sample voltage.
 */
package com.dalranix.gofabcnc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.cutting.CutObject;

import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.LineGraphActivity;
import com.dalranix.gofabcnc.system.activity.MainActivity;
import com.dalranix.gofabcnc.system.receiver.WebReceiver;

import app.control.AlertManager;
import app.control.CutPreset;
import app.control.CutProgram;
import app.control.MachineInfo;
import app.control.ModeSettings;
import app.control.Consumable;
import app.control.ProfileSettings;
import app.control.TableMessenger;

import bluetooth.BleConnection;
import bluetooth.BluetoothService;
import bluetooth.BluetoothService.ConnectThread;
import bluetooth.BluetoothService.ReaderThread;

import app.control.MachineMessageParser;
import connection.ConnectionMonitor;
import connection.MessageSender;

import app.dialog.CuttingErrorDialogFragment;
import app.dialog.CustomDialogFragment;
import app.dialog.EnterValueDialog;
import app.cutting.Shape;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import app.setup.StepSetupFragment;

import androidx.fragment.app.Fragment;
import app.ui.fragments.PlasmaSelectFragment;
import app.ui.fragments.WaterSprayerFragment;

import app.core.holder.NotificationCallbacks;

/**
 * Global
 *
 * Application-wide shared runtime state and global singleton references used across activities and fragments.
 */
public class Global extends Application {
    /**
     * Read without a lock on the fast path of getInstance, so volatile is what lets another thread
     * see the reference once it is published. It stays null until getInstance runs, because the
     * constructor does not set it.
     */
    private static volatile Global instance;
    /**
     * No initializer, so this and the editor stay null until assigned from outside this class.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static AlertManager alertManager;
    public static int selectedSlot;
    public static int selectedItem;
    public static int displayMode = 1;
    public static int pendingMode;
    public static float uiScale = 1.0f;
    /**
     * Static and atomic, so one flag is shared app-wide and can be claimed with compareAndSet by
     * one thread at a time.
     */
    public static AtomicBoolean busy = new AtomicBoolean(false);
    public static boolean firstRun = true;
    /**
     * These TYPE and LEVEL values are static but not final, so any code can reassign them.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int LEVEL_NONE = 0;
    /**
     * LEVEL_NONE and LEVEL_ZERO both hold 0, so a comparison cannot tell them apart.
     */
    public static int LEVEL_ZERO = 0;
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;
    public static int LEVEL_FOUR = 4;
    public int columnWidth;
    public int rowHeight;
    public String lastUsedFile;
    public Thread cutThread;
    public int currentSegIndex;
    public boolean homed;
    public Thread heartbeatThread;
    public double cutWidth;
    public double rotationAngle;
    public BluetoothService bluetoothService;
    public Thread pollThread;
    public boolean ready;
    public boolean plasmaOn;
    public int editIndex;
    public long lastTime;
    public MachineMessageParser messageReader;
    public Vibrator vibrator;
    public boolean homeRequested;
    public MessageSender messageSender;
    public VibrationEffect vibrationEffect;
    public TableMessenger tableMessenger;
    public double plungeHeight;
    public ConnectThread connectThread;
    public boolean fireRequested;
    public double travelHeight;
    public ReaderThread readerThread;
    public boolean isDirty;
    public double igniteHeight;
    public boolean showAxis;
    public double arcLength;
    public BluetoothSocket bluetoothSocket;
    public double pierceHeight;
    public boolean reconnecting;
    public ConnectionListener connectionListener;
    public double kerfWidth;
    public double cutDistance;
    public long startTime;
    public long pauseStart;
    public long elapsedTime;
    public long resumeTime;
    public long lastUpdate;
    public boolean usingWiFi;
    public WebReceiver webReceiver;
    public long lastCheck;
    public boolean connected;
    public long lastFrameTime;
    /**
     * Static, unlike the instance counter retries further down, so the two counts are kept
     * separately.
     */
    public static int connectionRetries;
    public float density;
    public long frameTime;
    public boolean plasmaConnected;
    public DownloadManager downloadManager;
    public long elapsedFrames;
    public CutObject pendingCutObject;
    public long downloadId;
    public long lastCommandTime;
    public CutObject currentCutObject;
    public PowerManager.WakeLock wakeLock;
    public String filePath;
    public int sampleCount;
    public MainActivity mainActivity;
    public int progressCount;
    public LineGraphActivity lineGraphActivity;
    public int scaleIndex;
    public StepSetupFragment stepSetupFragment;
    public int lastIndex;
    public CustomDialogFragment customDialogFragment;
    public long lastPingTime;
    public CuttingErrorDialogFragment cuttingErrorDialogFragment;
    public double zoomLevel;
    public long lastReplyTime;
    public RenderView renderView;
    public double rotationSpeed;
    public int lastConsoleLine;
    public NotificationCallbacks notificationCallbacks;
    public boolean dragging;
    public Fragment homeFragment;
    public long lastTick;
    public boolean wasConnected;
    public WaterSprayerFragment waterSprayerFragment;
    public boolean sending;
    public boolean tableConnected;
    public PlasmaSelectFragment plasmaSelectFragment;
    public double zeroX;
    public boolean webFinished;
    public double zeroY;
    public boolean hasCut;
    public int toolbarButtonWidth;
    public boolean scanning;
    public boolean hasDimension;
    public int toolbarButtonHeight;
    public long lastStep;
    public boolean isCutting;
    public boolean zeroing;
    public boolean showStatus;
    public boolean isTorch;
    public double topPos;
    public boolean isLaser;
    public String lastMessage;
    public double rightPos;
    public boolean holdGraph;
    public BluetoothAdapter bluetoothAdapter;
    public boolean stopped;
    public boolean pausePressed;
    public double toolOffsetX;
    public long lastSend;
    public boolean selectedAll;
    public double toolOffsetZ;
    public boolean cancelled;
    public boolean fullScreen;
    public double bottomPos;
    public int tabSelected;
    public boolean paused;
    public double displayScale;
    public boolean pierceOn;
    public long cutStartTime;
    public long cutEndTime;
    /**
     * Starts as an empty string rather than null, so it can be appended to or measured before
     * anything sets it.
     */
    public String statusText = "";
    public int maxItems = 10;
    public int maxFontSize = 18;
    /**
     * Both font bounds start at 18, so the allowed range is a single size until one of them is
     * changed.
     */
    public int minFontSize = 18;
    public String defaultAddress = "98:D3:31:FB:53:BE";
    /**
     * Starts equal to defaultAddress; changing deviceAddress does not change defaultAddress.
     */
    public String deviceAddress = "98:D3:31:FB:53:BE";
    /**
     * Final float literal, so 5.23f is stored as the nearest float. A brainVersion parsed into a
     * float from the same text compares equal to it, while a double parse of that text does not.
     */
    public final float minimumBrainVersion = 5.23f;
    public int selectedTab = 0;
    public boolean debugMode;
    /**
     * Bound to the main looper, so work posted from reader or connect threads runs on the UI
     * thread. It is built during the Application's construction, before any Activity exists.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public double startX = 0.0;
    public double startY = 0.0;
    public boolean initDone;
    public boolean showGuides;
    public boolean showLabels;
    public int sortOrder = 0;
    public long updateIntervalMillis = 1000L;
    public long refreshIntervalMillis = 1000L;
    public boolean smoothLines;
    public boolean vertical;
    public boolean autoRaise;
    public boolean autoLower;
    public boolean arcEnabled;
    public boolean zoomed;
    public boolean reversed;
    public boolean smoothing;
    public boolean highlightPath;
    public boolean gridVisible = true;
    public boolean verbose;
    public boolean appReady;
    public ArrayList<String> recentFiles = new ArrayList<>();
    public String assetBase = "file:///android_asset/";
    public boolean needsRefresh;
    public boolean needsUpdate;
    public boolean updateFlag;
    public String lastFolder = "";
    public int downloadStatus = 0;
    public String apkName = "GoFabCNC.apk";
    public String fileScheme = "file://";
    public String apkMimeType = "application/vnd.android.package-archive";
    public String providerSuffix = ".provider";
    /**
     * Holds the same MIME type as apkMimeType wrapped in literal double quotes, so the two strings
     * never compare equal.
     */
    public String quotedMimeType = "\"application/vnd.android.package-archive\"";
    public boolean autoScroll = true;
    public int errorCount = 0;
    public int warningCount = 0;
    public boolean snapping;
    public boolean lockedScale;
    public boolean sprayOn;
    public double maxAngle = 90.0;
    public long debounceMillis = 50L;
    public double maxFeedRate = 500.0;
    public long connectTimeout = 2000L;
    public long pollInterval = 15L;
    public int copies = 1;
    public double scaleFactor = 1.0;
    public String lastCommand = "";
    /**
     * maxTemp and minTemp both start at 80.
     */
    public int maxTemp = 80;
    public int minTemp = 80;
    public double feedOverride = 0.0;
    public double softLimitOffset = 3.0;
    public long idleTimeout = 1000L;
    public long retryDelayMillis = 1000L;
    public long cutTimeout = 2000L;
    public int feedLimit = 4000;
    public int jogMode = 1;
    public int feedMode = 2;
    public int pierceMode = 2;
    public int leadMode = 0;
    public boolean isMetric;
    public boolean drawLabels;
    public boolean recording;
    public boolean loaded;
    public boolean stepping;
    public boolean updating;
    public boolean selectionActive;
    public boolean playPaused;
    public boolean confirmOnExit = true;
    public String unitLabel = "mm";
    public int activePreset = 1;
    public int activeSlot = 1;
    public double startOffset = 0.0;
    public boolean useCache;
    public boolean showGrid;
    public boolean useSpline;
    public boolean silent;
    public boolean alarmEnabled;
    public boolean playing;
    public boolean tracking;
    public boolean holdingTorch;
    /**
     * The pattern keeps at most two decimals and drops trailing zeros: 3.14159 formats as "3.14",
     * 2.5 as "2.5" and 2.0 as "2". A DecimalFormat is not synchronized, and this single instance
     * is shared by every caller.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public boolean scroll;
    public boolean isFabric = true;
    public final String deviceFamily = "MA";
    // Standard Serial Port Profile UUID
    public final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public boolean abortRequested;
    public int cutTypeIndex = 0;
    public int materialIndex = 1;
    public int thicknessIndex = 2;
    public int speedIndex = 3;
    public int cutGroup = 5;
    public int engraveGroup = 6;
    public int markGroup = 7;
    public int timeoutPerMove = 5000;
    /**
     * 50.8 is 2 × 25.4 (mmPerInch), so headHeight, gapHeight and toolHeight each start at two
     * inches expressed in millimetres.
     */
    public float headHeight = 50.8f;
    public int presetIndex = 0;
    public int currentSegment = 0;
    public int loopCount = 1;
    public int heartbeatMillis = 1000;
    public float gapHeight = 50.8f;
    public float toolHeight = 50.8f;
    public ArrayList<String> lines = new ArrayList<>();
    public String deviceName = "";
    public ArrayList<File> fileList = new ArrayList<>();
    /**
     * zoomLabels and zoomValues are parallel arrays matched by index. Index 3 pairs "x500" with
     * "500", which is the value in defaultZoom and the label in selectedSpeedLabel.
     */
    public String[] zoomLabels = {"x1", "x10", "x100", "x500", "x2000"};
    public String[] zoomValues = {"1", "10", "100", "500", "2000"};
    public String defaultZoom = "500";
    public String defaultSpeed = "500";
    public boolean stopRequested;
    public boolean connectionPending;
    public boolean scanningWifi;
    public boolean waitingHome;
    public boolean waitingProbe;
    public boolean needsProbe;
    public boolean readyToSend = true;
    public int zMode = 1;
    public List<CutProgram> cutPrograms = new ArrayList<>();
    public List<CutProgram> savedPrograms = new ArrayList<>();
    /**
     * The ArrayList constructor copies the one-element singleton list into a growable list, so
     * cutPresets starts with exactly CutPreset.DEFAULT and can still be added to. getPresetIndex
     * relies on its size.
     */
    public List<CutPreset> cutPresets = new ArrayList<>(Collections.singletonList(CutPreset.DEFAULT));
    public int activeCutIdentifier = 0;
    public ModeSettings modeSettings = null;
    public boolean probeEnabled;
    public boolean pierceEnabled;
    /**
     * Starts at -1, which is outside any list index; selectedSubIndex, scanIndex and the selection
     * and highlight indices use the same starting value.
     */
    public int pendingCutIndex = -1;
    public int selectedSubIndex = -1;
    public List<Consumable> consumables = new ArrayList<>();
    public int queueLimit = 5000;
    public boolean autoHome;
    public boolean autoProbe;
    public boolean limitsEnabled;
    public boolean spindleOn;
    public boolean coolantOn;
    public boolean mistOn;
    public double gapSize = 4.0;
    /**
     * Conversion factor for inch values: 2 in × 25.4 = 50.8 mm.
     */
    public double mmPerInch = 25.4;
    public double maxDistance = 5.0;
    public double hysteresis = 1.5;
    public boolean partsMode;
    public boolean smartCut;
    public boolean firstFile = true;
    public boolean resetNeeded;
    public boolean showBanner;
    public boolean showTips;
    public boolean showMenu = true;
    public boolean showPanel = true;
    public boolean showGauge = true;
    public boolean showRulers = true;
    public boolean drawOn = true;
    public boolean drawMoves = true;
    public boolean oForward = true;
    public boolean isSquareMode = true;
    public boolean isFirstSegment = true;
    public boolean sendEnabled = true;
    public boolean showZoomAlert = true;
    public boolean showConsole = true;
    public boolean showToolbar = true;
    public boolean headActive;
    public boolean introActive;
    public boolean pageAnimActive;
    public boolean mirrored;
    public CutObject cutPath = null;
    public ArrayList<MachineInfo> machines = new ArrayList<>();
    public MachineInfo selectedMachine = null;
    public boolean machineFound;
    public boolean scanComplete;
    public int scanIndex = -1;
    public long scanStartTime = 0L;
    public boolean calibrating;
    public long waitStartTime = 0L;
    public int lastX = 0;
    public int lastY = 0;
    public int cutterOffset = 0;
    public long lastPollTime = 0L;
    public float currentFeed = 0.0f;
    public boolean needsScan;
    public long lastStatusTime = 0L;
    public long idleSince = 0L;
    public boolean scanned;
    public boolean inProgress;
    public double maxPercent = 99.9;
    public boolean alarm;
    /**
     * Created eagerly, so it is non-null from construction, unlike modeSettings, which starts
     * null.
     */
    public ProfileSettings profileSettings = new ProfileSettings();
    public boolean saveFile;
    public boolean loadingFile;
    public Uri fileUri = null;
    public int permissionRequestCode = 1;
    /**
     * Chosen once, when the Application is constructed, from the running API level. On API 31 (S)
     * and later it is coarse and fine location plus BLUETOOTH_CONNECT and BLUETOOTH_SCAN, with no
     * storage permission. On API 29–30 it is read-storage plus both location permissions. Below 29
     * it is read and write storage plus both location permissions. For example, a device on API 30
     * gets three entries.
     */
    public String[] requestedPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    }
            : new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    })
            : new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Final atomic flag; threads can test-and-set it without a lock.
     */
    public AtomicBoolean connectionBusy = new AtomicBoolean(false);
    public boolean usingSpray;
    public boolean pollPaused;
    public int retries = 0;
    /**
     * Taken from the wall clock when the Application object is constructed, so it marks process
     * start rather than the launch of any Activity.
     */
    public long appStartTime = System.currentTimeMillis();
    public long shortDelay = 200L;
    /**
     * Every link starts in the Disconnected state.
     */
    public ConnectionState connectionState = ConnectionState.Disconnected;
    public ArrayList<Double> graphX = new ArrayList<>();
    public ArrayList<Double> graphY = new ArrayList<>();
    public ArrayList<Integer> graphFlags = new ArrayList<>();
    public ArrayList<Integer> graphModes = new ArrayList<>();
    public ArrayList<Integer> graphStates = new ArrayList<>();
    public ArrayList<Integer> graphEvents = new ArrayList<>();
    public ArrayList<Integer> graphMarkers = new ArrayList<>();
    public ArrayList<Integer> graphLevels = new ArrayList<>();
    public ArrayList<Integer> graphCodes = new ArrayList<>();
    /**
     * A separate counter that nothing in this class derives from the sizes of the graph lists.
     */
    public int graphCount = 0;
    /**
     * Saved copies of the graph lists, one per list, except graphCodes, which has no saved
     * counterpart.
     */
    public ArrayList<Double> savedGraphX = new ArrayList<>();
    public ArrayList<Double> savedGraphY = new ArrayList<>();
    public ArrayList<Integer> savedGraphFlags = new ArrayList<>();
    public ArrayList<Integer> savedGraphModes = new ArrayList<>();
    public ArrayList<Integer> savedGraphStates = new ArrayList<>();
    public ArrayList<Integer> savedGraphEvents = new ArrayList<>();
    public ArrayList<Integer> savedGraphMarkers = new ArrayList<>();
    public ArrayList<Integer> savedGraphLevels = new ArrayList<>();
    public int selectionStart = -1;
    public int selectionEnd = -1;
    public int highlightIndex = -1;
    public long markerTime = -1L;
    public boolean liveUpdate = true;
    public int graphScale = 1;
    public int graphOffset = 0;
    /**
     * Drawable resource id, fixed when the app is built.
     */
    public int towerImageRes = R.drawable.poweredge_80;
    public boolean towerRunning;
    /**
     * The final reference means every thread works on the same AtomicBoolean, and only its value
     * changes.
     */
    public final AtomicBoolean pollingActive = new AtomicBoolean(false);
    public boolean vibrationEnabled = true;
    public boolean emergencyStop;
    public boolean feedHeld;
    public String currentMessage = "";

    // Machine settings, as the table reports them in the SET* replies (TableMessenger.readData)
    public long sessionId;
    public int systemStatus;
    public boolean shortSettings;
    public int machineId;
    public float brainVersion;
    public int machineType;
    public int machineSize;
    public int machineMode;
    public int controlBoxType;
    public int accelerationMode;
    /**
     * Steps-per-mm and mm-per-step are separate fields, and nothing here keeps them reciprocal.
     * For example, 80 steps/mm corresponds to 0.0125 mm/step only if both are set that way.
     */
    public float xStepsPerMm, yStepsPerMm, zStepsPerMm, pipeStepsPerMm;
    public float xMmPerStep, yMmPerStep, zMmPerStep, pipeMmPerStep;
    public boolean xPositiveRotation, yPositiveRotation, zPositiveRotation, pipePositiveRotation;
    public long xGantryLength, yGantryLength, zGantryLength, pipeGantryLength;
    public boolean xHomeTriggered, yHomeTriggered, zHomeTriggered, pipeHomeTriggered;
    public long yRightOffset;
    public boolean zSurfaceTriggered;
    public boolean zDiagnosticsActive;
    public long zConfirmDelayHome, zConfirmDelaySurface;
    public int zPlungeMode;
    public int zInterruptNormal, zInterruptThc;
    public boolean zBypassBreakaway;
    public float pipeDriftRatio;
    public int pipeAxisX, pipeAxisY;
    /**
     * Speed limits the table reports, kept as floats.
     */
    public float homeSpeedMax, travelSpeedMax, travelSpeedMaxStarting, travelSpeedGforce, cutSpeedMax, cutSpeedMaxStarting, cutSpeedGforce;
    public int plasmaId, torchId;
    public long tipsAvailable;
    public long arcOkVoltageCutoff, arcOkFailedCountLimit, refireDelay, cuttingVoltageCutoff, dutyCycleTimerLimit, dutyCycleCoolOffTimer, dutyCycleUpdateTimer;
    public boolean engraverInstalled, misterInstalled, pipeCutterInstalled, penInstalled, laserInstalled, welderInstalled, pedalInstalled;
    public long engraverOffsetX, engraverOffsetY;
    public int currentMovement;
    public boolean arcOkOn, engraverOn, misterOn, motorsOn;
    public boolean xLimitSwitch, yLimitSwitch, aLimitSwitch, zLimitSwitch, surfaceLimitSwitch;
    public boolean firstHomed, settingsLoaded, statusLoaded, hardwareInfoLoaded, machineReady;
    public boolean laserOn, welderOn;
    public int activeTip;
    public int heartbeatState;
    public int zAxisInfo;
    // Link and message pump state
    public boolean commsActive, restarting, noResponse, connectRunning, connectionLost, errorsCleared, liveView;
    public int unansweredCount;
    public int connectionCounter;
    public int handshakeStep;
    public boolean handshakeComplete, quietConnect, skipBufferClear, showDevicesOnResume, readerRunning;
    public boolean awaitingAck, commandPending, dataPending, errorShown;
    public boolean usbConnected;
    public boolean isInBackground;
    /**
     * These final atomic flags let reader, connect and UI threads signal each other without locks.
     * Each field always refers to the same AtomicBoolean, so only its value changes.
     */
    public final AtomicBoolean streamClosed = new AtomicBoolean(false);
    public final AtomicBoolean stopConnection = new AtomicBoolean(false);
    public final AtomicBoolean disconnected = new AtomicBoolean(false);
    public final AtomicBoolean connectionCancelled = new AtomicBoolean(false);
    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);
    public final AtomicBoolean styleApplicationCancelled = new AtomicBoolean(false);
    public boolean reconnectOnDisconnect, newMachineButtonHidden;
    public String selectedDeviceName;
    public String bluetoothAddress;
    public boolean bluetoothOptionSelected;
    public BleConnection bluetoothLink;
    public ConnectionMonitor connectionMonitor;
    public Thread connectionThread;
    /**
     * controllerType starts at 0, which differs from controllerTypeSmallBuffer (1), so the
     * small-buffer case is not the default.
     */
    public int controllerType = 0;
    public int controllerTypeSmallBuffer = 1;
    // Program upload, firmware update and the saved session
    public boolean fileSending, fileOnTable, skipFileRead, updateInProgress, updateRunning, programLoaded;
    public int fileReadMode;
    public int currentFileNumber;
    public String updateFileData = "";
    public boolean sendSettingsPending;
    public boolean appCrashed, connectedBeforeCrash;
    public int crashCount;
    public boolean fileLoaded, fileSaved, fileSentToTable, sendingFile, openingNewFile, updateFileRequested, pendingReload;
    public boolean designChanged, sessionRestored, redrawNeeded, hasInjectedMoves, isJustNew, loadCancelled, programSent, useZAxis;
    public String designId, copyStamp;
    /**
     * Date.toString() is captured once, at construction, and is not refreshed afterwards.
     */
    public String currentDate = new java.util.Date().toString();
    public String currentFileName = "";
    public int sendFileId;
    public int linesRead;
    public Thread loadThread, reloadThread, styleThread;
    public Uri sessionFileUri;
    public String sessionSuffix = "";
    public String notes = "";
    /**
     * Growable list with no bound set here.
     */
    public ArrayList<String> sentLines = new ArrayList<>();
    public boolean startAtHighlight, cutAllFiles, dryRun, useOffsetFlag, recoveryDismissed;
    public String specMismatchText = "";
    public int currentPass, completedPasses, movesComplete, movementNumber;
    // Jogging: jog flags the GOTO reply handler acts on
    public boolean jogXPlus, jogXMinus, jogYPlus, jogYMinus, jogZPlus, jogZMinus;
    public boolean jogFlagA, jogFlagB, jogFlagC, jogFlagD, movingZUp, movingZDown;
    public int jogStepIndex, zSpeedIndex;
    public String selectedSpeedLabel = "x500";
    public double fullTableFeedrate;
    // Heartbeat recordings: graph* for the chart screen, history* for the cut statistics file
    public ArrayList<Integer> graphZ = new ArrayList<>();
    public ArrayList<Integer> graphVoltageA = new ArrayList<>();
    public ArrayList<Integer> graphVoltageB = new ArrayList<>();
    public ArrayList<Integer> graphVoltageC = new ArrayList<>();
    public ArrayList<Integer> graphVoltageD = new ArrayList<>();
    public ArrayList<Integer> graphVoltageE = new ArrayList<>();
    public ArrayList<Double> historyX = new ArrayList<>();
    public ArrayList<Double> historyY = new ArrayList<>();
    public ArrayList<Integer> historyZ = new ArrayList<>();
    public ArrayList<Integer> historyVoltageA = new ArrayList<>();
    public ArrayList<Integer> historyVoltageB = new ArrayList<>();
    public ArrayList<Integer> historyVoltageC = new ArrayList<>();
    public ArrayList<Integer> historyVoltageD = new ArrayList<>();
    public ArrayList<Integer> historyVoltageE = new ArrayList<>();
    public int arcOkCutoffIndex;
    public long markerPosition, markerValue;
    public boolean chartActive;
    public double thcAverage;
    /**
     * A single holder that is created eagerly and kept for the life of the process; a new reading
     * overwrites the old one.
     */
    public ThcSample thcSample = new ThcSample();
    // Materials: the plasma list (cutPrograms, materialIndex) and the bundled defaults
    public List<CutProgram> defaultMaterials = new ArrayList<>();
    public List<CutProgram> filteredMaterials = new ArrayList<>();
    public int feedrate;
    public double cutHeight;
    public long pierceDelay;
    public double materialCutWidth;
    public int amps, airPressure;
    public double thc;
    public boolean customCutSettings, currentMetalSettings;
    public String modeLabel;
    public double materialThickness, materialGauge, materialAmperage;
    // Tool options (preferences loaded by MainActivity.loadSettings)
    public int zToolOption;
    public boolean firePlasma, misterActive, monitorFlame, traceMaterial, findSurface;
    public int traceMaterialOption = 1;
    public boolean fireWelder, monitorWelderFlame, welderTraceMaterial, welderFindSurface;
    public int welderTraceMaterialOption = 1;
    /**
     * 25.4 mm is one inch, half the 50.8 used for the pen and head heights.
     */
    public float welderTravelHeight = 25.4f;
    public int welderFeedRate = 1000;
    public float welderWeldHeight = 25.4f;
    public int penToolSpeed = 3000;
    public float penToolTravelHeight = 50.8f;
    public boolean fireLaser, laserFindSurface;
    /**
     * Tool delays and feeds are held as longs with defaults of 1000 and 2000.
     */
    public long waterSprayerPreDelay = 1000L, waterSprayerPostDelay = 1000L;
    public long engraverPreDelay = 1000L, engraverPostDelay = 1000L, engraverFeedRate = 2000L;
    public boolean temperatureDisplayEnabled;
    public boolean pauseBeforeCut, pauseIfArcOkLost;
    public int laserMode;
    public boolean engraverActive, pipeCutterActive;
    public boolean pipeVisible;
    public int toolSelection, nozzleType;
    public boolean flagEnabled, pipeModeActive, pipeCutterEnabled;
    public int pipeOption, saddleOption;
    public boolean spectrumSettingEnabled, stepThruEnabled;
    public int findSurfaceMode;
    // Settings saved in settings.json (FileUtils.saveSettingsFile)
    public boolean duplicateHorizontally = true;
    public boolean showG00Movements, piercePointsOn, offsetOn, reverseOffsetSide, showAgain, ignoreUpdate, displaySystemTime, hourFormat12;
    public double spaceBetweenObjects = 4.0;
    public double leadLength, kerfSize, zAxisSafeHeightHome;
    public boolean updateAvailable, showMachineModeButton, applyingStyles, refreshCutControls;
    public String appUri;
    /** Where the update check asks for the latest version (preference update_check_url). */
    public String updateCheckUrl;
    public String versionName = "";
    public int versionCode;
    public String downloadFilePath;
    public boolean sdCardPresent = true;
    public int temperature;
    // Screens
    public boolean controllerOpen, controlsEnabled, controllerAvailable, programView, movementMode, positionVisible, pendingFlag;
    public boolean x1On, y0On, y1On, z0On, z1On;
    public int playbackIndex;
    public CutObject selectedObject, selectedParent;
    public ArrayList<String> selectedObjectIds = new ArrayList<>();
    public boolean multiSelect, hasObjects, objectChanged, compensateTipSizeChecked, pierceAwayFromPathChecked, reverseOutsideChecked;
    public Shape selectedShape;
    public boolean useRadians;
    public double rotateAmount = 90.0;
    /**
     * Sizer ids run 0 to 6, and defaultSizerType and selectSizer share 0, so the default sizer is
     * the select sizer.
     */
    public int defaultSizerType = 0, selectSizer = 0, moveSizer = 1, resizeSizer = 2, rotateSizer = 3, editPierceSizerType = 4, editOffsetSizerType = 5, deleteStyleSizerType = 6;
    public double autoPierceOffset, smoothingOffset;
    public int sizeMode;
    public double x, y;
    /**
     * The alt width fields start equal to the width fields: one unit of 1410.53.
     */
    public double widthUnits = 1, widthUnitSize = 1410.53, altWidthUnits = 1, altWidthUnitSize = 1410.53, heightUnits = 1, heightUnitSize = 2585.97;
    public boolean showAxes = true, followCursor, followCutEnabled;
    public long programStartXSteps, programStartYSteps;
    public int programSize;
    public int currentMessageId, messageRequest;
    public boolean messageCancelable = true;
    public boolean pendingMessageDialog, pendingInputDialog, pendingNameDialog;
    public CustomDialogFragment messageDialog, activeDialog;
    public EnterValueDialog.ValueEnteredListener primaryValueListener, secondaryValueListener;
    public String cuttingInfoText = "";
    public int plasmaIndex = -1;
    public int selectedOrder;
    public int machineBackground;
    public int selectedTableSize;
    public long modelNumber;
    public boolean setupPending, stepSetupRequired, standardTableLayout = true;
    public boolean benchMode;
    public boolean inputEnabled = true;
    public int machineModel;
    public boolean permissionsDenied;
    public int screenWidth, screenHeight;
    public OnboardingListener listener;
    public static int CUT_DIRECTION_CW = 0;
    public static int CUT_DIRECTION_CCW = 1;
    /**
     * Starts at 0, which equals CUT_DIRECTION_CW. As with the other static ints here, nothing is
     * final.
     */
    public static int cutDirection = 0;
    public static int activeMode, defaultMode;
    /**
     * A static flag that starts true and is independent of the instance field isMetric, which
     * starts false.
     */
    public static boolean measurementInMm = true;
    public static float dxfMinDistancePerLine = 1.0f;
    public static double laserSpotSize = 0.1;
    public static int selectedTipCount;
    /**
     * Test cut mode sent as the first field of "<TC<"; cutModePlay is a normal run.
     */
    public static int testCutMode = 0;
    /**
     * cutModePlay and testCutMode both start at 0, so the default test cut mode is a normal run.
     */
    public static int cutModePlay = 0, cutModeSpeedTest = 1, cutModeHeightTest = 2, cutModeSimpleTest = 3;
    public static int progressHoming = 0, progressMoving = 1;

    /**
     * Android creates the Application through this no-argument constructor, so all the field
     * initializers above run here. It does not set instance.
     */
    public Global() {
    }

    /**
     * Double-checked locking. The first read of the volatile field skips the lock once instance is
     * set; otherwise the thread locks on the class and reads again, so two racing first callers
     * end up with the same object. After that the activity argument is ignored. The cast throws
     * ClassCastException if the Application running the activity is not a Global.
     */
    public static Global getInstance(Activity activity) {
        Global g = instance;
        if (g == null) {
            synchronized (Global.class) {
                g = instance;
                if (g == null) {
                    g = (Global) activity.getApplication();
                    instance = g;
                }
            }
        }
        return g;
    }

    // Falls back to the first preset when the stored index is out of range
    public int getPresetIndex() {
        // Only the upper bound is checked. With one preset, a stored 3 gives 1 <= 3, so 0 is
        // returned; a stored 0 gives 1 <= 0 is false, so 0 is returned as is. A negative stored
        // index is returned unchanged.
        int size = cutPresets.size();
        int index = presetIndex;
        return size <= index ? 0 : index;
    }

    public void setListener(ConnectionListener listener) {
        // Holds one listener; each call replaces the last one, and passing null clears it.
        this.connectionListener = listener;
    }

    /**
     * Declaration order gives ordinals 0–3, from Disconnected through Scanning and
     * InitialConnection to Connected.
     */
    public enum ConnectionState {Disconnected, Scanning, InitialConnection, Connected}

    /**
     * Declares no methods, so registering one through setListener only stores the reference.
     */
    public interface ConnectionListener {}

    /**
     * Told when the onboarding screens finish (RecoveryFragment); MainActivity registers itself as
     * Utils.app.listener.
     */
    public interface OnboardingListener {
        /**
         * Called with no arguments, so the implementer must read any results from this shared
         * state.
         */
        void onOnboardingFinished();
    }

    /**
     * THC sample voltage the table reports with "<TCTHC"; 0 until a sample is taken.
     */
    public static class ThcSample {
        /**
         * The float default of 0 is what hasSample treats as "no sample yet".
         */
        private float sampleVoltage;

        public boolean hasSample() {
            // Strictly positive only, so 0 or any negative voltage counts as no sample. For
            // example, setSampleVoltage(0f) makes hasSample() false again.
            return sampleVoltage > 0;
        }

        public float getSampleVoltage() {
            return sampleVoltage;
        }

        public void setSampleVoltage(float sampleVoltage) {
            // Stores the value without any check, so negative readings are kept but make
            // hasSample() report false.
            this.sampleVoltage = sampleVoltage;
        }
    }
}
