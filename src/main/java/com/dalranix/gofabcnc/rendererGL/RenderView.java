/*
 * Shows the cutting design in an OpenGL surface and holds it as a static list of cut objects with
 * one selected index, which most methods here read and change. Touches either go to the renderer
 * and TouchHandler for view moves, or move, scale, rotate and select the selected object. Each
 * such gesture pushes one undo state, and offsets are regenerated on lift or on worker threads.
 * Broken path fragments are joined where their endpoints lie within 0.05 in X and Y, and a
 * fragment is reversed when its direction must flip. generateGcode turns the collected movements
 * into activeMovements, a G-code list with cut totals, and setMovementNumber walks that list,
 * recolouring each movement's buffer as the playback cursor passes it.
 */
package com.dalranix.gofabcnc.rendererGL;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.core.holder.Utils;
import app.cutting.CutObject;
import app.cutting.Matrix4;
import app.cutting.Movement;
import app.cutting.PathOps;
import app.cutting.UndoState;
import app.cutting.Vector3;

import com.dalranix.gofabcnc.Global;

import gesture.GestureHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import touch.TouchHandler;

/**
 * Built from a layout through the two-argument constructor; init casts its context to Activity, so
 * the view must be created with an Activity context.
 */
public class RenderView extends GLSurfaceView {
 
    public WidthHeightListener widthHeightListener;
    private ObjectSizeListener objectSizeListener;
    private AngleListener angleListener;
    private CutInfoListener cutInfoListener;
    public LocationListener locationListener;
    public CutOptionsListener cutOptionsListener;
    public AutoPartsListener autoPartsListener;
    String logTag = "RV";

    public static Map<Integer, Double> movementTypeColors = Utils.defaultData();
	/**
	 * Shared by every instance and by the static helpers. List order sets the order of objects
	 * inside each cut-type pass of createMovementsActive and the layer order rebuildAll gives the
	 * renderer.
	 */
	public static ArrayList<CutObject> objects = new ArrayList<>();
	/**
	 * Index into objects for the selected object; it becomes -1 when undo or redo finds no
	 * matching object. onTouchEvent, rotateSelectedObject and setObjectRotation call
	 * objects.get(selectedIndex) directly, so it must be in range whenever they run.
	 */
	public static int selectedIndex = 0;
    public MapRenderer renderer;
    public double touchStartX, touchStartY;
    public double touchStartRotation;
    public double pinchDistance = 0.0;
    public double pivotX, pivotY;
    private GestureHelper gestureHelper;
    /**
     * True once the current gesture has pushed its undo state; cleared on every up event so the
     * next gesture pushes its own.
     */
    public boolean undoPushed = false;
    public boolean dirty = false;
    /**
     * Set while buildPaths runs; buildPaths returns at once if it is already set, and refreshView
     * skips invalidate while it is set.
     */
    public boolean drawing = false;
    public boolean ready = false;
    /**
     * sizerType holds one of these values. NONE, PAN, ZOOM and CAMERA send touches to the
     * renderer, and PAN, ZOOM and CAMERA also send them to the TouchHandler; MOVE, SCALE, ROTATE
     * and SELECT edit the selected object in onTouchEvent.
     */
    public int MODE_NONE = 0;
    public int MODE_MOVE = 1;
    public int MODE_SCALE = 2;
    public int MODE_ROTATE = 3;
    public int MODE_SELECT = 4;
    public int MODE_PAN = 5;
    public int MODE_ZOOM = 6;
    public int MODE_CAMERA = 7;
    public boolean selectOnTap = false;
    /**
     * Static, so the current mode is shared by all views; setSizerType sets it.
     */
    public static int sizerType;
    /**
     * Average distance from the last selecting tap to the four corners of the chosen object's
     * bounds. A later object under the same tap is taken only if its average is smaller.
     */
    public double selectedDistance;
    public double touchStartPinch;
    public double touchStartPinchY;
    public boolean touchIgnored = false;
    public boolean fullRedraw = true;
    double mmPerInch = 25.4;
    public boolean firstTouch = true;
    public static double zoomScale = 1;
    public static double rotationAngle = 0;
    private UndoState pendingUndoState;
    public int gridStepX = 1;
    public int gridStepY = 1;
    public int gridSizeX = 10;
    public int gridSizeY = 10;
    public int gridSpacing = 100;
    public boolean gridVisible = false;
    public int copyColumns = 1;
    public int copyRows = 1;
    /**
     * -1 marks that no pointer is down. onTouchEvent sets these on a single-pointer down and again
     * on each move step, so a drag uses the change since the last event.
     */
    public double touchX = -1.0, touchY = -1.0;
    public double secondTouchX = -1.0, secondTouchY = -1.0;
    /**
     * Pinch geometry: the differences between the two pointers and the atan2 angles measured when
     * the second finger goes down and on each move.
     */
    public double pinchDx, pinchDy, pinchAngle, pinchStartAngle;
    /**
     * scaleStart is the selected object's scale at touch down; resetMovements puts it back to 1.
     */
    public double scaleStart = 1, zoomStart = 1, rotationStart = 0;
    /**
     * Playback cursor into activeMovements. -1 means no movement has been stepped yet;
     * resetTouchState and resetMovements set that value.
     */
    public static long movementNumber;
    public static ArrayList<Movement> undoMovements = new ArrayList<>();
    public static ArrayList<Movement> redoMovements = new ArrayList<>();
    public static ArrayList<Movement> pendingMovements = new ArrayList<>();
    /**
     * Filled by generateGcode: G21 and G90 header entries first, then one entry per collected
     * movement plus the inserted cut-distance entries.
     */
    public static ArrayList<Movement> activeMovements = new ArrayList<>();
    public static ArrayList<Movement> cachedMovements = new ArrayList<>();
    public int movementCursor;
    public long touchDownTime;
    /**
     * Totals from the last generateGcode run; each running length is cast back to long after a
     * segment is added.
     */
    public static long totalCutCount;
    public static long totalCutLength;
    public static long totalRapidLength;
    public static int lastCutIndex;
    public static double lastCutDistance;
    public static double lastCutAngle;
    /**
     * Set after offsets are regenerated; resetTouchState and clearMovementCache clear it.
     */
    public boolean movementsDirty = false;
    public boolean regenRequested = false;
    private Utils utils;
    public double lastOffsetX = 0;
    public double lastOffsetY = 0;
    public double lastOffsetZ = 0;
    public double startOffsetX = 0;
    public double startOffsetY = 0;
    public double startOffsetZ = 0;
    /**
     * Created with the constructing thread's Looper; postBoundsUpdate posts its listener calls
     * here.
     */
    Handler uiHandler = new Handler();


    public double minZoom = 1;
    public double maxZoom = 1000;
    public boolean movingBackward = false;
    /**
     * Set by drags and cleared by buildPaths.
     */
    public boolean rebuildNeeded = true;
    /**
     * Union of all objects' program bounds, recomputed by updateBounds.
     */
    public Vector3 minBounds = new Vector3();
    public Vector3 maxBounds = new Vector3();
    Context context;
    /**
     * Receives the touches in PAN, ZOOM and CAMERA modes.
     */
    private TouchHandler touchHandler = new TouchHandler(this);
    private boolean cutPending = false;
    /**
     * Reset at the start of combineBrokenPaths. joinFragments counts each kind of endpoint join,
     * and combineBrokenPaths logs the counts.
     */
    int combinedCount = 0;
    int startStartCount = 0;
    int startEndCount = 0;
    int endEndCount = 0;
    int endStartCount = 0;
    /**
     * Each UndoState holds an object id, the object's position, scale and rotation, and whether
     * the file was saved when the state was taken. Undo and redo use that saved flag to mark the
     * file saved or modified again.
     */
    public Stack<UndoState> undoStack = new Stack<>();
    public Stack<UndoState> redoStack = new Stack<>();
    /** Travel moves (G00) are drawn between the cuts while set. */
    public boolean showTravel = false;
    /** Whether the table (MapRenderer's overlay) is shown around the design. */
    public boolean tableVisible = false;
    /** Machine position in millimetres; lastOffsetX/Y/Z hold it relative to the program start. */
    public double machineX, machineY, machineZ;
    public boolean playing = false;
    public boolean recordFlyThrough = false;
    public boolean pipeRemoved = false;
    /** View settings that are only kept with a saved session. */
    public boolean positionSaved, dimensionsAreInMM, resizeButtonNotShowing, showOffset, showHighlight, arcCheckActive, plasmaOnAtHighlight;
    public int gridTotal, gridNumber;
    public double totalWidth, totalHeight, arcDistanceMinimum, arcDistanceMaximum, lastHighlightX, lastHighlightY;

    public RenderView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        init(attrs, 0);
    }

    /**
     * Wires double-tap selection through GestureHelper, then creates the MapRenderer and attaches
     * it. The renderer must exist before any touch or size change, because onTouchEvent and
     * onSizeChanged call it unconditionally.
     */
    private void init(AttributeSet attrs, int defStyle) {
        utils = Utils.getInstance((Activity) context);
        // Each object whose program bounds strictly contain the tapped point is a candidate. The
        // first candidate is selected, and a later one replaces it only when it is nearer by the
        // corner measure. For a tap at (5,5), a box (0,0)-(10,10) gives 7.07 to each corner, while
        // an inner box (4,4)-(6,6) gives 1.41, so the inner box ends up selected.
        gestureHelper = new GestureHelper(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                selectOnTap = true;
                // Screen pixels are mapped to design coordinates by the renderer, which is why
                // onSizeChanged passes the view size to it early.
                double x = renderer.screenToWorldX(e.getX(0));
                double y = renderer.screenToWorldY(e.getY(0));
                for (int i = 0; i < objects.size(); i++) {
                    CutObject obj = objects.get(i);
                    Vector3 bMin = obj.programMin;
                    Vector3 bMax = obj.programMax;
                    double d = 0;
                    double temp = Math.hypot(x - bMin.getX(), y - bMin.getY());
                    d = d + Math.abs(temp);
                    temp = Math.hypot(x - bMax.getX(), y - bMin.getY());
                    d = d + Math.abs(temp);
                    temp = Math.hypot(x - bMax.getX(), y - bMax.getY());
                    d = d + Math.abs(temp);
                    temp = Math.hypot(x - bMin.getX(), y - bMax.getY());
                    d = d + Math.abs(temp);
                    d = d / 4;

                    if (x > bMin.getX() && x < bMax.getX() && y > bMin.getY() && y < bMax.getY()) {
                        if (selectOnTap) {
                            selectOnTap = false;
                            if (objects.isEmpty()) {
                                setSelectedObject(i);
                            } else {
                                if (i == objects.size()) {
                                    i = objects.size() - 1;
                                }
                                setSelectedObject(i);
                            }
                            selectedDistance = d;

                        } else if (d < selectedDistance) {
                            if (objects.isEmpty()) {
                                setSelectedObject(i);
                            } else {
                                if (i == objects.size()) {
                                    i = objects.size() - 1;
                                }
                                setSelectedObject(i);
                            }
                            selectedDistance = d;
                        }
                        Log.e("RV", "Objects = " + objects.size());
                        Log.e("RV", "Index = " + selectedIndex);
                    }

                }
                // Called after the loop whether or not any object was hit.
                Utils.app.mainActivity.updateSelectedObject();
                return super.onDoubleTap(e);
            }
        });
        setEnabled(false);
        renderer = new MapRenderer((Activity)context);
        // GLSurfaceView setup
        setRenderer(renderer);
        // GLSurfaceView needs setRenderer before setRenderMode. WHEN_DIRTY draws a frame only when
        // requestRender is called, so each change here is followed by requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        onResume();
    }
 
    /**
     * The renderer is told the view size in onSurfaceChanged on the GL thread; it is told here as
     * well, so that touches map to design coordinates without waiting for (or having) a GL surface.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.onSurfaceChanged(null, w, h);
    }

    /**
     * Receives the width and height of the box around all objects from postBoundsUpdate, in
     * millimetres, or in inches when Global.measurementInMm is false.
     */
    public interface WidthHeightListener {
        void onWidthHeightChanged(double width, double height);
    }

    public interface AngleListener {
        void onAngleChanged(double angle);
    }

    /**
     * postBoundsUpdate calls this on the UI handler with the selected object's program width and
     * height times its scale, in the current unit, and with the value read from getScale() as the
     * third argument.
     */
    public interface ObjectSizeListener {
        void onObjectSizeChanged(double width, double height, double angle);
    }

    /**
     * Has no methods; setSelectedObject fills it from the parts panel's modify part when it is
     * unset.
     */
    public interface AutoPartsListener {

    }

    /**
     * generateGcode calls this with countPathElements as the first value, followed by the total
     * cut length and the rapid-move length.
     */
    public interface CutInfoListener {

        void onCutInfoChanged(long pierceCount, long cutLength, long transitionLength);
    }

    /**
     * Receives the selected object's position passed through Utils.mmToInch, after undo, after
     * redo and after each move-drag step.
     */
    public interface LocationListener {


        void onLocationChanged(double x, double y);
    }

    /**
     * setSelectedObject calls this with the selected object, and takes the parts panel's angle
     * part as the listener when none is set.
     */
    public interface CutOptionsListener {

        void onObjectSelected(CutObject object);
    }

    /**
     * By position, regenerateOffsetsForIndex receives these as the smoothing amount, then the
     * amount that gates and drives resolveFolds, then the third value passed to resolveFolds. It
     * also receives the selected object's inside flag, even when index names another object. Any
     * Exception, including the one raised when getCurrentObject() returns null, is logged and the
     * dialog dismissed.
     */
    private void redrawObject(float innerOffset, float outerOffset, float pierceInset, int index) {
        try {
            boolean shouldSort = Global.preferences.getBoolean("optimize_cut_order_option", true);
            regenerateOffsetsForIndex(innerOffset, outerOffset, pierceInset, shouldSort, getCurrentObject().inside, index);
        } catch (Exception ex) {
            Log.e(logTag, "reDrawObject: " + ex.getMessage());
            Utils.dismissDialog();
        }
    }

    /**
     * Runs on the worker thread started by regenerateOffsetMovements for the selected object, then
     * updates that object's program bounds and buffers again after regeneration.
     */
    private void regenerateCurrentOffsets(float innerOffset, float outerOffset, float pierceInset) {
        // regenerateOffsetMovements sets the flag before starting this thread; it stays set while
        // this thread works, which makes onTouchEvent skip its buffer rebuild. An Exception is
        // caught and logged, so the flag is cleared afterwards in that case too.
        try {
            Log.e(logTag, " 2 reGenerateOffsetMovementsForObjectIndex: " + Thread.currentThread().getName());
            boolean shouldSort = Global.preferences.getBoolean("optimize_cut_order_option", true);
            regenerateOffsetsForIndex(innerOffset, outerOffset, pierceInset, shouldSort, getCurrentObject().inside, selectedIndex);
            objects.get(selectedIndex).updateProgramBounds();
            objects.get(selectedIndex).buildBuffers(renderer);
        } catch (Exception ex) {
            Log.e(logTag, "reGenerateOffsetMovementsForObjectIndex: " + ex.getMessage());
            Utils.dismissDialog();
        }
        Global.busy.set(false);
    }

    /**
     * Runs on the UI thread through requestUiRefresh: it recomputes bounds, queues the listener
     * updates and asks for a new GL frame.
     */
    private void refreshView() {
        postBoundsUpdate();
        requestRender();
        // invalidate is skipped while buildPaths is running.
        if (!drawing) {
            invalidate();
        }
    }

    /**
     * Adds pos to obj's position. A child with inside set first gets its parent's position added,
     * so parent must be non-null in that case. With the parent at (10,0), the child at (2,3) and
     * pos (1,1): (2,3)+(10,0)+(1,1) gives (13,4).
     */
    public static void applyPosition(CutObject obj, Vector3 pos) {
        Vector3 basePos = obj.getPosition();
        if (obj.inside) {
            basePos.add(obj.parent.getPosition());
        }
        basePos.add(pos);
        obj.setPosition(basePos.x, basePos.y, basePos.z);
    }

    /**
     * Re-expresses obj's position relative to origin: the position of the parent it is about to
     * join, or zero when it becomes a top-level object. A child's position is relative to its
     * parent, so the parent's position is added first.
     */
    public static void moveRelativeTo(CutObject obj, Vector3 origin) {
        Vector3 pos = obj.getPosition();
        if (obj.parent != null) {
            pos.add(obj.parent.getPosition());
        }
        // A parent at (10,5) and a child at (2,3) give (12,8) in design terms; joining a parent at
        // (4,4) then leaves (8,4).
        pos.subtract(origin);
        obj.setPosition(pos.x, pos.y, pos.z);
    }

    private void onSaveFinished() {}

    /**
     * Set while a file or session loads, so that touches cannot change the selection the parser
     * is adding paths to.
     */
    public void prepareForLoad() {
        touchIgnored = true;
    }

    /**
     * Ends the state set by prepareForLoad; until this runs, onTouchEvent consumes every event
     * without acting on it.
     */
    public void finishLoading() {
        touchIgnored = false;
    }

    /**
     * Called once the parser has filled obj (through MainActivity.addCutPoint): its bounds and
     * buffers are brought up to date, so it measures and draws. Its paths keep the parser's
     * coordinates, which splitting into parts and joining paths compare.
     */
    public void attachObject(CutObject obj) {
        obj.updateProgramBounds();
        renderer.updateObjectBounds(obj);
    }

    /**
     * Builds the objects' paths first, so the movement list that generateGcode makes from them
     * carries the new colour buffers that stepping through writes into.
     */
    public void generateMovements() {
        buildPaths();
        generateGcode();
    }

    /** The table now holds the file, so stepping through starts again from its first movement. */
    public void onFileSent() {
        resetTouchState();
    }

    /** No pipe is drawn in this view; this records that none is shown. */
    public void removePipe() {
        pipeRemoved = true;
        requestRender();
    }

    /**
     * undoAction calls this before it overwrites the matched object, so the state pushed is the
     * transform undo is about to replace. The state also becomes pendingUndoState, and the redo
     * button is enabled.
     */
    private void pushRedoState() {
        if (getCurrentObject() != null) {
            UndoState state = new UndoState(getCurrentObject().objectId, getCurrentObject().getPosition(), getCurrentObject().getScale(), getCurrentObject().rotation);
            pendingUndoState = state;
            state.saved = Utils.app.fileSaved;
            if (redoStack != null) {
                redoStack.push(state);
            }
            Utils.app.mainActivity.enableRedo();
        }
    }

    /**
     * A new edit clears the redo stack and disables redo, because those redo states belong to
     * edits undone before this one. onTouchEvent pushes once per gesture, while
     * rotateSelectedObject pushes on every call. The state is taken before the change, so undo
     * returns to it.
     */
    private void pushUndoState() {
        if (getCurrentObject() != null) {
            UndoState state = new UndoState(getCurrentObject().objectId, getCurrentObject().getPosition(), getCurrentObject().getScale(), getCurrentObject().rotation);
            pendingUndoState = state;
            state.saved = Utils.app.fileSaved;
            undoStack.push(state);
            if (!redoStack.isEmpty()) {
                redoStack.clear();
                Utils.app.mainActivity.disableRedo();
            }
            Utils.app.mainActivity.enableUndo();
        }
    }

    /**
     * Returns null for an empty list or for an index outside it, such as the -1 left by an
     * unmatched undo.
     */
    public static CutObject getCurrentObject() {
        if (!objects.isEmpty() && selectedIndex >= 0 && selectedIndex < objects.size()) {
            return objects.get(selectedIndex);
        }
        return null;
    }


    /**
     * Moves every top-level object under one new parent and leaves that parent as the only object.
     * Its uri and file come from the first object, so objects must not be empty. Children are
     * added before the list is cleared, because clearing first would leave none to add; rebuildAll
     * then recreates the layers and movements from the single parent.
     */
    public void addCombinedObject() {
        CutObject obj = new CutObject();
        obj.inside = false;
        obj.objectId = UUID.randomUUID();
        obj.uri = objects.get(0).uri;
        obj.file = objects.get(0).file;
        for (CutObject child : objects) {
            obj.addChild(child);
        }
        objects.clear();
        objects.add(obj);
        rebuildAll();
        setSelectedObject(0);
        requestRender();
    }

    /**
     * Endpoints match when X and Y each differ by less than 0.05, which is a square test rather
     * than a circle: (10,10) and (10.04,9.97) match, while (10,10) and (10.06,10) do not. A
     * movement compared with itself never matches, so findBrokenPathMatch treats a path of one
     * movement as open.
     */
    public boolean isSameEndpoint(Movement a, Movement b) {
        return (a != b) && (Math.abs(a.getX() - b.getX()) < 0.05) && (Math.abs(a.getY() - b.getY()) < 0.05);
    }


    /**
     * Names the part by the object count before it is added. It is placed 12 to the right of the
     * last object's position plus that object's program width, at the same Y: a last object at X
     * 50 with width 30 puts the new one at X 92. The new object is added as a renderer layer and
     * selected.
     */
    public CutObject addNewObject(String file) {
        CutObject obj = new CutObject();
        obj.file = file;
        obj.name = "Part " + objects.size();
        double startX;
        double startY;
        if (objects.size() == 0) {
            startX = 0;
            startY = 0;
        } else {
            CutObject last = objects.get(objects.size() - 1);
            Log.e(logTag, "Start X = " + last.getPositionX());
            Log.e(logTag, "Width = " + last.getProgramWidth());
            Log.e(logTag, "newObject: Height = " + last.getProgramHeight());
            Vector3 last_pos = last.getPosition();
            startX = last_pos.x + last.getProgramWidth() + 12;
            startY = last_pos.y;
        }
        obj.setPosition(startX, startY, 0);
        obj.setScale(1);
        obj.rotation = 0;
        objects.add(obj);
        renderer.addLayer(obj);
        setSelectedObject(objects.size() - 1);

        Log.e("RV", " - New Object created");
        Log.e("RV", " - Objects = " + objects.size());
        Log.e("RV", " - Index = " + selectedIndex);
        requestRender();
        return obj;
    }

    /**
     * Copies the file reference, uri, name, loadedFromJson flag, X and Y position, scale and
     * rotation into a new object placed at Z 0; no movements are copied here. The new object is
     * then added as a layer and selected.
     */
    public CutObject duplicateObject(CutObject source) {
        CutObject obj = new CutObject();
        obj.loadedFromJson = source.loadedFromJson;
        obj.file = source.file;
        obj.uri = source.uri;
        obj.name = source.name;
        obj.setPosition(source.getPosition().x, source.getPosition().y,0);
        obj.setScale(source.getScale());
        obj.rotation = source.rotation;
        objects.add(obj);
        renderer.addLayer(obj);
        setSelectedObject(objects.size() - 1);
        Log.e("RV", "New Object created");
        Log.e("RV", "Objects = " + objects.size());
        Log.e("RV", "Index = " + selectedIndex);
        requestRender();
        return obj;
    }

    /**
     * Starts redrawObject for index on a new thread, after showing status message 117. Unlike
     * regenerateOffsetMovements, it does not set Global.busy.
     */
    public void startReDrawObject(int index) {
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(117, "");
        float autoPierceOffset = (float) Utils.app.autoPierceOffset;
        float smoothingOffset = (float) Utils.app.smoothingOffset;
        // Both locals are half the smoothing offset. The lambda passes one of them first and the
        // other third, with the auto-pierce offset second. With smoothing 2.0 and auto-pierce 1.5,
        // smoothShape gets 1.0, and resolveFolds gets 1.5 and 1.0.
        float innerOffset = smoothingOffset * 0.5f;
        float outerOffset = smoothingOffset / 2f;
        Runnable task = () -> redrawObject(outerOffset, autoPierceOffset, innerOffset, index);
        new Thread(task).start();
    }

    /**
     * Regenerates one object's offsets with the current style values, as startReDrawObject does,
     * but on the caller's thread, so the caller can build the paths right after.
     */
    public void applyStyles(CutObject obj) {
        // obj must be in objects; otherwise indexOf gives -1, and the lookup that then throws is
        // only logged by redrawObject. The values reach regenerateOffsetsForIndex in the same
        // positions as they do from startReDrawObject.
        float smoothingOffset = (float) Utils.app.smoothingOffset;
        redrawObject(smoothingOffset / 2f, (float) Utils.app.autoPierceOffset, smoothingOffset * 0.5f, objects.indexOf(obj));
    }

    /**
     * The renderer is cleared before layers are added from objects, so each object has one layer.
     * The movement list and totals are then made, paths and bounds rebuilt, and the file marked
     * modified.
     */
    public void rebuildAll() {
        renderer.clearAll();
        renderer.addAllLayers(objects);
        generateGcode();
        buildPaths();
        requestRender();
        Utils.app.mainActivity.markModified();
    }

    /**
     * Traced through, regenerateCurrentOffsets receives half the smoothing offset, then the
     * auto-pierce offset, then half the smoothing offset again, the same values startReDrawObject
     * passes. An index past the end is pulled back to the last object; with no objects it becomes
     * -1, and the exception the worker then hits is logged.
     */
    public void regenerateOffsetMovements() {
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(117, "");
        float innerOffset = (float) Utils.app.autoPierceOffset;
        float outerOffset = (float) Utils.app.smoothingOffset;
        float pierceInset = outerOffset * 0.5f;
        float smoothFactor = outerOffset / 2.0f;
        if (selectedIndex >= objects.size()) {
            selectedIndex = objects.size() - 1;
        }
        Log.e(logTag, " 1 reGenerateOffsetMovementsForObjectIndex: " + Thread.currentThread().getName());
        Runnable task = () -> regenerateCurrentOffsets(smoothFactor, innerOffset, pierceInset);
        // Set before the worker starts, so the touch handler that called this already sees it;
        // the worker clears it when done.
        Global.busy.set(true);
        new Thread(task).start();
    }

    /**
     * The matched object's current transform is pushed straight onto the undo stack rather than
     * through pushUndoState, so the remaining redo entries survive.
     */
    public void redoAction() {
        if (!redoStack.isEmpty()) {
            Utils.app.mainActivity.enableUndo();
            if(!undoStack.isEmpty()){
                Utils.app.mainActivity.enableUndo();
            }

            UndoState state = redoStack.elementAt(redoStack.size()-1);
            CutObject match = null;
            for (CutObject obj : objects) {
                // objectId is compared with ==, so the state must hold the same UUID object the
                // CutObject holds; an equal copy would not match.
                if (obj.objectId == state.objectId) {
                    match = obj;
                    break;
                }
            }
            // With no match, selectedIndex becomes -1 and the state stays on the redo stack, so
            // the next redo tries the same entry.
            selectedIndex = objects.indexOf(match);
            if (match != null) {
                pendingUndoState = new UndoState(match.objectId, match.getPosition(), match.getScale(), match.rotation);
                pendingUndoState.saved = Utils.app.fileSaved;
                undoStack.push(pendingUndoState);
                objects.get(objects.indexOf(match)).setScale(state.scale);
                objects.get(objects.indexOf(match)).setPosition(state.position.x, state.position.y, state.position.z);
                objects.get(objects.indexOf(match)).rotation = state.rotation;
                // The parts panel's modify part must exist here; it receives the restored rotation
                // in radians.
                Utils.app.mainActivity.partsPanelFragment.getModifyPart().onAngleChanged(state.rotation);
                if(locationListener != null) {
                    locationListener.onLocationChanged(Utils.mmToInch(objects.get(selectedIndex).getPositionX()),Utils.mmToInch(objects.get(selectedIndex).getPositionY()));
                }
                // The saved flag recorded with the state decides whether the file shows as saved
                // or modified after this step.
                if (state.saved) {
                    Utils.app.mainActivity.markSaved();
                } else {
                    Utils.app.mainActivity.markModified();
                }
                requestUiRefresh();
                redoStack.pop();
                if (redoStack.isEmpty()) {
                    Utils.app.mainActivity.disableRedo();
                }
            }
        }
    }


    /**
     * Removing the selected object selects the one before it, and removing an object before the
     * selection shifts the index down so the same object stays selected. With A, B and C and C
     * selected, removing B leaves C selected at index 1. Removing index 0 while it is selected
     * passes -1, which setSelectedObject turns into the last object. An out-of-range id removes
     * nothing but still marks the file modified and regenerates the movements.
     */
    public void removeObject(int id) {
        if (id > -1 && id < objects.size()) {
            renderer.removeLayer(objects.get(id));
            objects.remove(id);
            if (selectedIndex == id) {
                setSelectedObject(id - 1);
            } else if (selectedIndex > id) {
                setSelectedObject(selectedIndex - 1);
            }
        }
        Utils.app.mainActivity.markModified();
        refreshSelectedObject();
        requestRender();
        generateGcode();
    }

    /**
     * Clears the undo and redo movement lists and the active list, resets playback to the start
     * and posts a view refresh; the scale and rotation baselines go back to 1 and 0.
     */
    public void resetMovements() {
        scaleStart = 1;
        rotationAngle = 0;
        undoMovements.clear();
        redoMovements.clear();
        resetActiveMovements();
        movementNumber = -1;
        requestUiRefresh();
    }


    /**
     * Empties the redo and pending movement lists and the active list; the playback cursor and the
     * movement cursor both go to 0.
     */
    public void clearMovementCache() {
        redoMovements.clear();
        pendingMovements.clear();
        movementsDirty = false;
        resetActiveMovements();
        movementNumber = 0;
        movementCursor = 0;
    }



    /**
     * Drops every object and every renderer layer and trail, and puts the grid back to hidden with
     * its step and size values reset. The undo and redo stacks are left for clearHistory to empty.
     */
    public void clearObjects() {
        renderer.clearTrails();
        renderer.clearAll();
        objects.clear();
        gridVisible = false;
        gridStepX = 1;
        gridStepY = 1;
        gridSizeX = 10;
        gridSizeY = 10;
        gridSpacing = 1;
        movementCursor = 0;
        Log.e("RV", " - OBJECTS CLEARED");
        requestUiRefresh();
        requestRender();
    }

    public CutObject reversePath(CutObject source) {
        CutObject reversed = new CutObject();
        reversed.setPosition(0, 0, 0);
        Movement startMove = source.movements.get(0);
        Movement endMove = source.movements.get(source.movements.size() - 1);
        Movement m = new Movement(endMove);
        int moveType = 1;
        m.lastMovement = null;
        m.gCode = moveType;
        m.mCode = startMove.mCode;
        m.buildAscii();
        Movement test = new Movement(m);
        reversed.addMovement(test);
        for (int i = (source.movements.size() - 1); i > 0; i--) {
            // mCode is cleared after the first movement, so only the opening movement carries
            // source's first mCode.
            m.mCode = 0;
            Movement src = source.movements.get(i);
            m.gCode = src.gCode;
            // A clockwise arc walked backwards turns counter-clockwise, so G02 and G03 swap; every
            // other code keeps its value.
            if (src.gCode == 2) {
                m.gCode = 3;
            } else if (src.gCode == 3) {
                m.gCode = 2;
            }
            Movement prev = source.movements.get(i - 1);
            m.setEndX(prev.getX());
            m.setEndY(prev.getY());
            m.setOffsetX(src.getOffsetX());
            m.setOffsetY(src.getOffsetY());
            m.buildAscii();
            reversed.addMovement(new Movement(m));
        }
        return reversed;
    }

    /**
     * Writes to the app's private file object<N>.gfc, which is replaced on each save because
     * MODE_PRIVATE does not append. Holding the object's monitor keeps the movements from changing
     * through other code that locks the same object. An IOException is logged, and onSaveFinished
     * still runs.
     */
    public void saveObject(int objectNumber) {
        CutObject object = objects.get(objectNumber);
        synchronized (object) {
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("object" + objectNumber + ".gfc", Context.MODE_PRIVATE));
                for (Movement element : object.movements) {
                    // One movement per line, its values separated by commas (the command text
                    // holds spaces).
                    outputStreamWriter.write(element.command + ",");
                    outputStreamWriter.write(element.gCode + ",");
                    outputStreamWriter.write(element.getX() + ",");
                    outputStreamWriter.write(element.getY() + ",");
                    outputStreamWriter.write(element.getZ() + ",");
                    outputStreamWriter.write(element.getOffsetX() + ",");
                    outputStreamWriter.write(element.getOffsetY() + "\n");
                }
                outputStreamWriter.close();
                Log.e("RV", "Object" + objectNumber + " Saved");
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            }
        }
        onSaveFinished();
    }



    /**
     * Counts each top-level object and its direct children; deeper children are not counted. Two
     * objects with three and zero children give 5.
     */
    public int countPathElements() {
        int count = 0;
        for (CutObject all : objects) {
            count++;
            for (CutObject part : all.children) {
                count++;
            }
        }
        return count;
    }

    /**
     * Restores the top state's position, scale and rotation onto the object with the same
     * objectId; geometry is not part of the state. The matched object's transform is pushed onto
     * the redo stack first, so redo can return to it.
     */
    public void undoAction() {
        if (!undoStack.isEmpty()) {
            UndoState state = undoStack.get(undoStack.size() - 1);
            CutObject match = null;
            for (CutObject obj : objects) {
                // Matching uses == on objectId, as in redoAction. With no match, selectedIndex
                // becomes -1 and the state stays on the undo stack.
                if (obj.objectId == state.objectId) {
                    match = obj;
                    break;
                }
            }
            selectedIndex = objects.indexOf(match);
            if (match != null) {
                pushRedoState();
                objects.get(objects.indexOf(match)).setScale(state.scale);
                objects.get(objects.indexOf(match)).setPosition(state.position.x, state.position.y, state.position.z);
                objects.get(objects.indexOf(match)).rotation = state.rotation;
                // The parts panel's modify part must exist here; it receives the restored
                // rotation.
                Utils.app.mainActivity.partsPanelFragment.getModifyPart().onAngleChanged(objects.get(selectedIndex).rotation);
                if(locationListener != null) {
                    locationListener.onLocationChanged(Utils.mmToInch(objects.get(selectedIndex).getPositionX()),Utils.mmToInch(objects.get(selectedIndex).getPositionY()));
                }
                if (state.saved) {
                    Utils.app.mainActivity.markSaved();
                } else {
                    Utils.app.mainActivity.markModified();
                }
                requestUiRefresh();
                undoStack.pop();
                if (undoStack.isEmpty()) {
                    Utils.app.mainActivity.disableUndo();
                }
            }
        }
    }

    /**
     * Can be called from worker threads, because the refresh is queued to the activity's UI
     * thread.
     */
    public void requestUiRefresh() {
        Utils.app.mainActivity.runOnUiThread(() -> refreshView());
    }

    /**
     * Starts from the first object's bounds rather than from zero, so the union does not stretch
     * to the origin; with no objects both corners are zero.
     */
    public void updateBounds() {
        if (objects.size() == 0) {
            maxBounds.set(0, 0, 0);
            minBounds.set(0, 0, 0);
        } else {
            minBounds.set(objects.get(0).programMin);
            maxBounds.set(objects.get(0).programMax);
        }
        for (CutObject obj : objects) {
            maxBounds.max(obj.programMax);
            minBounds.min(obj.programMin);
        }
    }

    /**
     * Bounds are computed on the calling thread, while the listener values are read and sent later
     * on uiHandler. Without metric units each value is divided by 25.4, so a design 254 mm wide
     * reports 10.
     */
    public void postBoundsUpdate() {
        updateBounds();

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                double bWidth = maxBounds.x - minBounds.x;
                double bHeight = maxBounds.y - minBounds.y;
                double objWidth = 0;
                double objHeight = 0;
                double objAngle = 0;
                if (!objects.isEmpty()) {
                    // A negative selectedIndex is reset to the last object here, as a side effect
                    // of reporting.
                    if (selectedIndex < 0) {
                        selectedIndex = objects.size() - 1;
                    }
                    if (selectedIndex < objects.size()) {
                        objAngle = objects.get(selectedIndex).getScale();
                        objWidth = objects.get(selectedIndex).getProgramWidth() * objects.get(selectedIndex).getScale();
                        objHeight = objects.get(selectedIndex).getProgramHeight() * objects.get(selectedIndex).getScale();
                    }
                }
                if (!Global.measurementInMm) {
                    bWidth = bWidth / 25.4;
                    bHeight = bHeight / 25.4;
                    objWidth = objWidth / 25.4;
                    objHeight = objHeight / 25.4;
                }
                if (widthHeightListener != null) {
                    widthHeightListener.onWidthHeightChanged(bWidth, bHeight);
                }
                if (objectSizeListener != null) {
                    objectSizeListener.onObjectSizeChanged(objWidth, objHeight, objAngle);
                }
            }
        });
    }




    /**
     * delta is in radians. The sum is converted to degrees, wrapped once into 0 to 360 and stored
     * back as radians: a rotation of 350° plus a delta of 20° gives 370, wrapped to 10°, stored as
     * about 0.1745. An undo state is pushed on every call, taken before the new angle is set, and
     * bounds and buffers are rebuilt afterwards.
     */
    public void rotateSelectedObject(double delta) {
        double value = Math.toDegrees(objects.get(selectedIndex).rotation + delta);
        if (value > 360) {
            value = value - 360;
        }
        if (value < 0) {
            value = value + 360;
        }
        pushUndoState();
        objects.get(selectedIndex).rotation = Math.toRadians(value);
        if (angleListener != null) {
            angleListener.onAngleChanged(objects.get(selectedIndex).rotation);
        }
        requestRender();
        objects.get(selectedIndex).updateProgramBounds();
        objects.get(selectedIndex).buildBuffers(renderer);
        Utils.app.mainActivity.markModified();
    }



    public long getMovementNumber() {
        return movementNumber;
    }



    /**
     * A call made while drawing is set returns at once. Each object's movement bounds are updated
     * with an identity matrix before its program bounds, and then the renderer rebuilds its trails
     * from all of them.
     */
    public void buildPaths() {
        if (drawing) {
            Log.e(logTag, "buildPaths() = exit from drawing = true");
            return;
        }
        drawing = true;
        for (CutObject path : objects) {
            path.updateMovementBounds(new Matrix4());
            path.updateProgramBounds();

            renderer.updateObjectBounds(path);
        }
        renderer.rebuildTrails();
        drawing = false;
        rebuildNeeded = false;
        requestUiRefresh();
    }

    /**
     * Returns the sibling that childToMatch's movements were merged into, or null when
     * childToMatch is closed or empty, or when no top-level child of object shares an endpoint
     * with it. joinFragments changes the sibling in place, and the search stops at the first join.
     */
    public CutObject findBrokenPathMatch(CutObject object, CutObject childToMatch) {

        if (childToMatch.movements != null && childToMatch.movements.size() > 0) {

            // A closed path has no loose end to join
            if (isSameEndpoint(
                    childToMatch.movements.get(0),
                    childToMatch.movements.get(childToMatch.movements.size() - 1))) {
                return null;
            }

            if (object.children != null && object.children.size() > 0) {

                for (int i = 0; i < object.children.size(); i++) {

                    CutObject other = object.children.get(i);

                    // Skipping the child itself keeps a fragment from joining onto its own ends.
                    if (other != childToMatch) {

                        if (other.movements != null && other.movements.size() > 0) {

                            CutObject result = joinFragments(childToMatch, other);

                            if (result != null) {
                                return result;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    void resetActiveMovements() {
        Utils.app.playbackIndex = 0;
        activeMovements.clear();
    }

    public void clearHistory() {
        undoStack.clear();
        redoStack.clear();
        Utils.app.mainActivity.disableUndo();
        Utils.app.mainActivity.disableRedo();
    }

    /**
     * Exactly equal ends need nothing. Ends within the isSameEndpoint tolerance are closed by
     * moving the first movement onto the last point: a first point at (0,0) and a last point at
     * (0.03,0) both end up at (0.03,0). A single-movement path compares equal with itself and
     * returns at once.
     */
    public void joinPathEnds(CutObject obj) {
        Movement m1 = obj.movements.get(0);
        Movement m2 = obj.movements.get(obj.movements.size() - 1);
        if ((m1.getX() == m2.getX()) && (m1.getY() == m2.getY())) {
            return;
        }
        if (isSameEndpoint(m1,m2)) {
            m1.setEndX(m2.getX());
            m1.setEndY(m2.getY());
            m1.buildAscii();
        }
    }

    /**
     * Walks children and grandchildren from last to first, so removing the current one does not
     * shift those still to be visited. Each fragment that joined a sibling is removed, and
     * joinPathEnds snaps the ends of the enlarged sibling closed. The counters are reset here and
     * logged at the end, and the method always returns false.
     */
    public boolean combineBrokenPaths(CutObject object) {
        Log.e("RV","COMBINE BROKEN PATHS");
        combinedCount = 0;
        startStartCount = 0;
        startEndCount = 0;
        endEndCount = 0;
        endStartCount = 0;
        CutObject match;
        CutObject first;
        CutObject second;
        if (object != null) {
            for (int i = object.children.size() - 1; i > -1; i--) {
                first = object.children.get(i);
                if (first.children != null && first.children.size() > 0) {
                    for (int j = (first.children.size() - 1); j > -1; j--) {
                        second = first.children.get(j);
                        // Grandchildren are matched against object's top-level children, not
                        // against their own siblings, but they are removed from their own parent's
                        // list.
                        match = findBrokenPathMatch(object, second);
                        if (match != null) {
                            combinedCount++;
                            joinPathEnds(match);
                            first.children.remove(second);
                        }
                    }
                }
                match = findBrokenPathMatch(object, first);
                if (match != null) {
                    combinedCount++;
                    joinPathEnds(match);
                    object.children.remove(first);
                }
             }
        }
        Log.e("RV","  NUMBER OF FRAGMENTS COMBINED: " + (combinedCount));
        Log.e("RV","   - Start/End   : " + startEndCount);
        Log.e("RV","   - Start/Start : " + startStartCount);
        Log.e("RV","   - End/End     : " + endEndCount);
        Log.e("RV","   - End/Start   : " + endStartCount);

        return false;
    }

    /**
     * Merges branch into trunk when any of the four endpoint pairs meet and returns trunk, or
     * returns null when none meet. The pairs are tried in the order shown, and the first match
     * wins. Appended movements start from index 1, because the first movement of the appended path
     * sits at the shared joint. In the start/start and end/start cases trunk's list is rebuilt
     * with the joined sequence, and in the end/start case branch itself is extended as well.
     */
    public CutObject joinFragments(CutObject branch, CutObject trunk) {

        Movement m1 = branch.movements.get(0);
        Movement m2 = branch.movements.get(branch.movements.size() - 1);

        Movement m3 = trunk.movements.get(0);
        Movement m4 = trunk.movements.get(trunk.movements.size() - 1);

        // ------------------------------------------------
        // m1 -> m4
        // ------------------------------------------------
        if (isSameEndpoint(m1, m4)) {
            startEndCount++;

            for (int i = 1; i < branch.movements.size(); i++) {
                trunk.addMovement(new Movement(branch.movements.get(i)));
            }
            return trunk;
        }

        // ------------------------------------------------
        // m1 -> m3  (start/start join, so reverse branch)
        // ------------------------------------------------
        if (isSameEndpoint(m1, m3)) {
            startStartCount++;

            // Reversing branch makes it end where it started, at trunk's first point, so trunk's
            // remaining movements can follow it.
            CutObject reversedBranch = reversePath(branch);

            for (int i = 1; i < trunk.movements.size(); i++) {
                reversedBranch.addMovement(new Movement(trunk.movements.get(i)));
            }

            trunk.movements.clear();

            for (int i = 0; i < reversedBranch.movements.size(); i++) {
                trunk.addMovement(new Movement(reversedBranch.movements.get(i)));
            }

            return trunk;
        }

        // ------------------------------------------------
        // m2 -> m4  (end/end join, so reverse branch)
        // ------------------------------------------------
        if (isSameEndpoint(m2, m4)) {
            endEndCount++;

            // Once reversed, branch starts at its old end, which meets trunk's last point, so it
            // can be appended after trunk.
            CutObject reversedBranch = reversePath(branch);

            for (int i = 1; i < reversedBranch.movements.size(); i++) {
                trunk.addMovement(new Movement(reversedBranch.movements.get(i)));
            }

            return trunk;
        }

        // ------------------------------------------------
        // m2 -> m3
        // ------------------------------------------------
        if (isSameEndpoint(m2, m3)) {
            endStartCount++;

            // branch's end meets trunk's start, so trunk's movements after its first are added to
            // branch, and the combined list then replaces trunk's.
            for (int i = 1; i < trunk.movements.size(); i++) {
                branch.addMovement(new Movement(trunk.movements.get(i)));
            }

            trunk.movements.clear();

            for (int i = 0; i < branch.movements.size(); i++) {
                trunk.addMovement(new Movement(branch.movements.get(i)));
            }

            return trunk;
        }

        // ------------------------------------------------
        // no useful join
        // ------------------------------------------------
        return null;
    }



    /**
     * Walks the list from createMovementsActive and fills activeMovements with a copy of each
     * movement, carrying its G-code text and chained through lastMovement, while summing the cut
     * totals. playbackIndex is saved first and restored at the end, because resetActiveMovements
     * sets it to 0. The totals cover all objects but are stored on the selected object, and the
     * listener then gets countPathElements in place of the pierce count.
     */
    public void generateGcode() {
        int savedH4 = Utils.app.playbackIndex;
        ArrayList<Movement> list = createMovementsActive();
        resetActiveMovements();
        totalCutCount = 0;
        totalCutLength = 0;
        totalRapidLength = 0;
        // Six fixed decimals on each coordinate, so 12.5 is written as 12.500000.
        DecimalFormat dec = new DecimalFormat("#.000000");
        String command = "";
        Movement prev = null;
        double prevX = 0;
        double prevY = 0;
        double arcLength;
        long length = 0;
        double travel = 0;
        double prevZ = 0;
        double dist = 0;
        int pierceIndex = 0;
        int x = 0;
        int mCode = 0;
        while (x < list.size()) {
            Movement rec = list.get(x);
            Movement mNew = new Movement(list.get(x));
            rec.copyBufferTo(mNew);
            mNew.lastMovement = prev;
            mNew.bufferIndex = 0;
            mNew.parentObject = list.get(x).parentObject;
            double xPos = list.get(x).getX();
            double yPos = list.get(x).getY();
            double zPos = list.get(x).getZ();
            double offsetX = list.get(x).getOffsetX();
            double offsetY = list.get(x).getOffsetY();
            double iValue = offsetX - prevX;
            double jValue = offsetY - prevY;
            // Rapid moves add their straight-line length to the rapid total.
            if (list.get(x).gCode == 0) {
                command = "G00X" + dec.format(xPos) + "Y" + dec.format(yPos);
                length = totalRapidLength;
                totalRapidLength = (long) (length + (Math.sqrt(((xPos - prevX) * (xPos - prevX)) + ((yPos - prevY) * (yPos - prevY)))));
            } else if (list.get(x).gCode == 1) {
                command = "";
                // A G01 with an mCode above zero is written as that M command, and the code is
                // kept so that later movements record it in bufferCount.
                if (mNew.mCode > 0) {
                    command = "G01M" + mNew.mCode;
                    mCode = mNew.mCode;
                }
                // A Z change to a non-zero value without an mCode is a plunge or a rise; a change
                // to Z 0 falls through to the XY branch.
                if ((zPos != prevZ) && ((zPos != 0) && (mNew.mCode <= 0))) {
                    command = "G01Z" + dec.format(zPos);
                    // On a plunge, pierceIndex is the position the plunge itself is about to take,
                    // before it is added. If five entries exist, the plunge goes in at 5; on the
                    // following rise, a G01D entry holding the travel since then is inserted at 5,
                    // ahead of the plunge, which moves to 6.
                    if (zPos < 0) {
                        pierceIndex = activeMovements.size();
                        totalCutCount++;
                    } else {
                        // The cut distance is inserted where the pierce of this pass was recorded
                        Movement xNew = new Movement();
                        xNew.command = "G01D" + dec.format(travel);
                        xNew.bufferIndex = -1;
                        xNew.parentObject = list.get(x).parentObject;
                        activeMovements.add(pierceIndex, xNew);
                    }
                    // travel restarts at each Z change, so a D entry holds the XY and arc length
                    // cut between the plunge and the rise.
                    travel = 0;
                } else if (mNew.mCode <= 0) {
                    command = "G01X" + dec.format(xPos) + "Y" + dec.format(yPos);
                    length = totalCutLength;
                    totalCutLength = (long) (length + (Math.sqrt(((xPos - prevX) * (xPos - prevX)) + ((yPos - prevY) * (yPos - prevY)))));
                    dist = Math.sqrt(((xPos - prevX) * (xPos - prevX)) + ((yPos - prevY) * (yPos - prevY)));
                    travel += dist;
                }
            } else if (list.get(x).gCode == 2) {
                command = "G02X" + dec.format(xPos) + "Y" + dec.format(yPos) + "I" + dec.format(iValue) + "J" + dec.format(jValue);
                // Arc lengths count toward both the pass travel and the cut total.
                arcLength = computeArcLength(list.get(x).gCode, prevX, prevY, xPos, yPos, offsetX, offsetY);
                travel += arcLength;
                length = totalCutLength;
                totalCutLength = (long) (length + arcLength);
            } else if (list.get(x).gCode == 3) {
                command = "G03X" + dec.format(xPos) + "Y" + dec.format(yPos) + "I" + dec.format(iValue) + "J" + dec.format(jValue);
                arcLength = computeArcLength(list.get(x).gCode, prevX, prevY, xPos, yPos, offsetX, offsetY);
                travel += arcLength;
                length = totalCutLength;
                totalCutLength = (long) (length + arcLength);
            } else {
                command = "";
            }
            mNew.command = command;
            // bufferCount carries the last mCode seen, which setMovementNumber reads to pick
            // colours.
            mNew.bufferCount = mCode;
            activeMovements.add(mNew);
            prevX = xPos;
            prevY = yPos;
            prev = mNew;
            prevZ = zPos;
            x++;
        }
        // G90 is inserted at the front and then G21 before it, so the list starts G21, G90. This
        // happens after the loop, so the pierce indices used above were not shifted.
        Movement m = new Movement();
        m.command = "G90";
        m.bufferIndex = -1;
        m = new Movement(m);
        activeMovements.add(0, m);

        m = new Movement();
        m.command = "G21";
        m.bufferIndex = -1;
        m = new Movement(m);
        activeMovements.add(0, m);
        // The selected index is clamped into range before the totals are stored on that object.
        if (!objects.isEmpty()) {
            if (selectedIndex >= objects.size()) {
                selectedIndex = objects.size() - 1;
            } else if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            objects.get(selectedIndex).pierces = totalCutCount;
            objects.get(selectedIndex).cutsLength = totalCutLength;
            objects.get(selectedIndex).nonCutsLength = totalRapidLength;
        }
        totalCutCount = countPathElements();
        if (cutInfoListener != null) {
            cutInfoListener.onCutInfoChanged(totalCutCount, totalCutLength, totalRapidLength);
        }
        Utils.app.playbackIndex = savedH4;
    }




    /**
     * Every event goes to the gesture helper first, so double taps are seen. View modes hand the
     * event to the renderer (and to TouchHandler for pan, zoom and camera) and return, and edit
     * modes consume the event when there are no objects. Otherwise, downs record baselines, moves
     * change the selected object, and ups handle taps, pending regeneration and buffer rebuilds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (touchIgnored) {
            Log.e("RV", "Touch Ignored");
            return true;
        }
        gestureHelper.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((sizerType != MODE_NONE) && (sizerType != MODE_PAN) && (sizerType != MODE_ZOOM) && (sizerType != MODE_CAMERA)) {
            if (objects.size() == 0) {
                return true;
            }
        } else {
            renderer.onTouchEvent(event);
            if ((sizerType == MODE_PAN) || (sizerType == MODE_ZOOM) || (sizerType == MODE_CAMERA)) {
                touchHandler.handleTouch(event);
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                event.getX();
                event.getY();
                // On ACTION_POINTER_DOWN the count already includes the new pointer, so 2 means
                // the second finger has just gone down.
                if (event.getPointerCount() == 1) {
                    touchX = event.getX(0);
                    touchY = event.getY(0);
                    touchDownTime = Calendar.getInstance().getTimeInMillis();
                }
                if (event.getPointerCount() == 2) {
                    secondTouchX = event.getX(1);
                    secondTouchY = event.getY(1);
                    // Baselines for the pinch: the distance for scaling, and the angle and the
                    // object's rotation for turning.
                    pinchDistance = pointerDistance(event, 0, 1);
                    pinchDx = event.getX(0) - event.getX(1);
                    pinchDy = (event.getY(1) - event.getY(0));
                    pinchStartAngle = Math.atan2(pinchDx, pinchDy);
                    rotationStart = objects.get(selectedIndex).rotation;
                }
                if (sizerType == MODE_SCALE) {
                    if (objects.get(selectedIndex) != null) {
                        scaleStart = objects.get(selectedIndex).getScale();
                    }
                }
                if (sizerType == MODE_ROTATE) {
                    zoomStart = zoomScale;
                }
                requestRender();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // On an up event getPointerCount still includes the lifting pointer, so 2 means
                // one of two fingers lifted and 1 means the last finger lifted.
                if (event.getPointerCount() == 2) {
                    secondTouchX = -1;
                    secondTouchY = -1;
                }
                if (event.getPointerCount() == 1) {
                    touchX = -1;
                    touchY = -1;
                    Calendar rightNow = Calendar.getInstance();
                    long clickDuration = rightNow.getTimeInMillis() - touchDownTime;
                    // A release within 200 ms of the down counts as a tap and selects as the
                    // double-tap handler does. The first object containing the point is taken,
                    // then replaced by any later one whose corner distance is smaller.
                    if (clickDuration < 200) {
                        selectOnTap = true;
                        double x = renderer.screenToWorldX(event.getX(0));
                        double y = renderer.screenToWorldY(event.getY(0));
                        for (int i = 0; i < objects.size(); i++) {
                            Vector3 min = objects.get(i).programMin;
                            Vector3 max = objects.get(i).programMax;
                            if ((x > min.getX()) && (x < max.getX()) && (y > min.getY()) && (y < max.getY())) {
                                double d = 0;
                                double temp = Math.hypot(x - min.getX(), y - min.getY());
                                d = d + Math.abs(temp);
                                temp = Math.hypot(x - max.getX(), y - min.getY());
                                d = d + Math.abs(temp);
                                temp = Math.hypot(x - max.getX(), y - max.getY());
                                d = d + Math.abs(temp);
                                temp = Math.hypot(x - min.getX(), y - max.getY());
                                d = d + Math.abs(temp);
                                d = d / 4;
                                if (selectOnTap) {
                                    selectOnTap = false;
                                    setSelectedObject(i);
                                    selectedDistance = d;
                                } else if (d < selectedDistance) {
                                    setSelectedObject(i);
                                    selectedDistance = d;
                                }
                            }
                        }
                        Utils.app.mainActivity.updateSelectedObject();
                    }
                    onSaveFinished();
                }
                // Set by a scale pinch, so offsets are regenerated once at lift on a worker thread
                // rather than on every move.
                if (cutPending) {
                    cutPending = false;
                    regenerateOffsetMovements();
                }
                // rotationAngle is brought back once into -360 to 360 on each release.
                if (rotationAngle > 360)
                    rotationAngle = rotationAngle - 360;
                if (rotationAngle < -360)
                    rotationAngle = rotationAngle + 360;

                // Global.busy is set while a background regeneration runs, and buffers are
                // not rebuilt from the touch thread during that time.
                if(!Global.busy.get()) {
                    objects.get(selectedIndex).updateProgramBounds();
                    try {
                        objects.get(selectedIndex).buildBuffers(renderer);
                    } catch (Exception ex) {
                        Log.e(logTag, "onTouchEvent: " + ex.getMessage());
                    }
                }

                undoPushed = false;
                Utils.app.mainActivity.markModified();
                requestRender();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any drag resets playback stepping through resetTouchState.
                if (event.getPointerCount() == 1) {
                    rebuildNeeded = true;
                    resetTouchState();
                    if (sizerType == MODE_MOVE) {
                        float dx = event.getX(0) - (float) touchX;
                        float dy = event.getY(0) - (float) touchY;
                        // Pixel deltas become design units by dividing by the view size and the
                        // zoom; Y is also divided by the aspect and negated, since screen Y grows
                        // downward. A 100 px drag in a 1000 px wide view at zoom 2 gives
                        // 100/1000*2/2 = 0.1.
                        float tempX = dx / renderer.viewWidth;
                        float tempY = dy / renderer.viewHeight;
                        float deltaX = tempX * 2.0f / renderer.zoom;
                        float deltaY = tempY * 2.0f / (renderer.zoom * renderer.aspect);
                        if ((selectedIndex == objects.size()) && !objects.isEmpty()) {
                            selectedIndex = objects.size() - 1;
                        }
                        // The undo state is pushed once per gesture and only after real movement,
                        // so a touch that does not move adds no entry.
                        if ((0.0f != deltaX) || (0.0f != deltaY)) {
                            if (!undoPushed) {
                                pushUndoState();
                                undoPushed = true;
                            }
                        }
                        objects.get(selectedIndex).translateBy(deltaX, -deltaY, 0);
                        touchX = event.getX(0);
                        touchY = event.getY(0);

                        // locationListener must be set before move drags, because it is called
                        // here without a null check.
                        locationListener.onLocationChanged(Utils.mmToInch(objects.get(selectedIndex).getPositionX()),Utils.mmToInch(objects.get(selectedIndex).getPositionY()));
                    }
                }
                if (event.getPointerCount() == 2) {
                    if (!undoPushed) {
                        pushUndoState();
                        undoPushed = true;
                    }
                    rebuildNeeded = true;
                    resetTouchState();
                    // The new scale is the scale at touch down times the ratio of the finger
                    // distances: 1.5 at down, with the fingers going from 200 to 300 px, gives
                    // 2.25.
                    if (sizerType == MODE_SCALE) {
                        double factor = pointerDistance(event, 0, 1);
                        objects.get(selectedIndex).setScale(scaleStart * (factor / pinchDistance));
                        cutPending = true;
                    }
                    if (sizerType == MODE_ROTATE) {

                        pinchDx = event.getX(0) - event.getX(1);
                        pinchDy = (event.getY(1) - event.getY(0));
                        // atan2 takes the X difference first, so the angle is measured from the
                        // vertical axis. The object turns by the opposite of the finger change
                        // from its starting rotation, converted to degrees for setObjectRotation:
                        // a finger change of +0.5 rad from rotation 0 gives -28.6°, stored as
                        // 331.4°.
                        pinchAngle = Math.atan2(pinchDx, pinchDy);
                        double currentAngle = Math.toDegrees(rotationStart - (pinchAngle - pinchStartAngle));
                        setObjectRotation(currentAngle);
                    }
                    if (firstTouch) {
                        firstTouch = false;
                    }
                }

                // Skipped while a background regeneration runs, as on release.
                if(!Global.busy.get()) {


                    objects.get(selectedIndex).updateProgramBounds();
                    objects.get(selectedIndex).buildBuffers(renderer);
                }
                requestUiRefresh();
                requestRender();
                return true;
        }
        requestRender();
        return true;
    }


    /**
     * Collects movements in three passes by cutType: inside cuts first, then outside, then
     * on-line; objects with any other cutType are not collected. Each pass keeps the order of
     * objects, and each top-level object starts from an identity matrix. The movements are then
     * chained through lastMovement in list order.
     */
    public ArrayList<Movement> createMovementsActive() {

        Log.d("test022", "createMovementsActive: Starting");
        ArrayList<Movement> list = new ArrayList<>();
        for (CutObject parent : objects) {
            if (parent.cutType == CutObject.CUT_INSIDE) {
                try{
                    Log.d("test022", "traversing Objects: "+parent.objectId.toString());

                }catch (Exception ex){
                    Log.d("test022",ex.getMessage());
                }
                parent.collectMovements(list, new Matrix4());
            }

        }
        for (CutObject parent : objects) {
            if (parent.cutType == CutObject.CUT_OUTSIDE) {
                try{
                    Log.d("test022", "traversing Objects: "+parent.objectId.toString());

                }catch (Exception ex){
                    Log.d("test022",ex.getMessage());
                }
                parent.collectMovements(list, new Matrix4());
            }

        }
        for (CutObject parent : objects) {
            if (parent.cutType == CutObject.CUT_ON_LINE) {
                try{
                    Log.d("test022", "traversing Objects: "+parent.objectId.toString());

                }catch (Exception ex){
                    Log.d("test022",ex.getMessage());
                }
                parent.collectMovements(list, new Matrix4());
            }

        }
        for (int index = 1; index < list.size(); index++) {
            list.get(index).lastMovement = list.get(index - 1);
        }
        Log.d("test022", "createMovementsActive: Ending");
        return list;
    }

    /**
     * Returns playback to before the first movement, so the next setMovementNumber walks forward
     * from -1 and colours nothing for that starting position.
     */
    public void resetTouchState() {
        movementsDirty = false;
        Utils.app.playbackIndex = 0;
        movementNumber = -1;
    }

    /**
     * Replaces object with the parts PathOps.prepareShapes finds, flagging each part and its
     * direct children as discovered; when no parts come back, the object is left in place.
     * removeObject runs before the parts are added, so its movement regeneration sees the list
     * without them.
     */
    public void splitObject(CutObject object) {
        ArrayList<CutObject> parts = PathOps.prepareShapes(object, renderer, object.inside);
        if (!parts.isEmpty()) {
            renderer.removeLayer(object);
            removeObject(objects.indexOf(object));
        }
        for (CutObject part : parts) {
            part.partsDiscovered = true;
            Iterator<CutObject> children = part.children.iterator();
            while (children.hasNext()) {
                children.next().partsDiscovered = true;
            }
        }
        objects.addAll(parts);
        renderer.addAllLayers(parts);
    }

    /**
     * The copy is placed by addNewObject and filled by copyFrom. It is then shifted by the
     * source's width or height plus the spacing setting, so a width of 40 with spacing 5 shifts it
     * 45 in X. copyStamp is set from the current date string and the next object id.
     */
    public void cloneSelectedObject() {
        Utils.app.copyStamp = new Date().toString().concat(String.valueOf(CutObject.nextId()));
        CutObject source = objects.get(selectedIndex);
        CutObject copy = addNewObject(source.file);
        copy.copyFrom(source);
        double offsetX;
        double offsetY;
        if (Utils.app.duplicateHorizontally) {
            double width = source.getProgramWidth();
            offsetX = Utils.app.spaceBetweenObjects + width;
            offsetY = 0;
        } else {
            offsetX = 0;
            double height = source.getProgramHeight();
            offsetY = Utils.app.spaceBetweenObjects + height;
        }
        copy.translateBy(offsetX, offsetY, 0);
        setSelectedObject(objects.size() - 1);
        buildPaths();
        generateGcode();
        refreshSelectedObject();
        requestRender();
    }


    public void setCutOptionsListener(CutOptionsListener listener) {
        this.cutOptionsListener = listener;
    }

    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * Moves the playback cursor to movementNumber, clamped into activeMovements, recolouring the
     * movements it passes. Going forward, each movement from the cursor up to just before the
     * target gets the stepped colour for rapids or for bufferCount 6, 7 or 9. Going backward, each
     * movement from the cursor down to just after the target gets a second colour set. From 3 to
     * 6, movements 3, 4 and 5 are coloured; from 6 to 2, movements 6 down to 3.
     */
    public void setMovementNumber(int movementNumber) {
        movingBackward = false;
        long value;
        if ((movementNumber < 0) && !activeMovements.isEmpty()) {
            movementNumber = 0;
        }
        if (movementNumber >= activeMovements.size()) {
            movementNumber = activeMovements.size() - 1;
        }
        // movingBackward ends true when the last movement before the target with a non-zero Z is
        // below zero.
        for (int index = 0; index < movementNumber; index++) {
            if (activeMovements.get(index).getZ() > 0) {
                movingBackward = false;
            }
            if (activeMovements.get(index).getZ() < 0) {
                movingBackward = true;
            }
        }
        value = movementNumber;
        if ((value > this.movementNumber) && (movementNumber < activeMovements.size())) {
           while(true) {
               if (this.movementNumber >= value)
                   break;
               if ((this.movementNumber > -1)) {
                   Movement rec = activeMovements.get((int) this.movementNumber);
                   if (rec.gCode == 0) {
                       rec.writeToBuffer(0xFF00FF00);
                   } else {
                       // Other bufferCount values leave a cutting movement's colour unchanged.
                       if (rec.bufferCount == 6) {
                           rec.writeToBuffer(0xFFFF5500);
                       }
                       if (rec.bufferCount == 7) {
                           rec.writeToBuffer(0xFF005500);
                       }
                       if (rec.bufferCount == 9) {
                           rec.writeToBuffer(0xFFAA00AA);
                       }
                   }
               }
              this.movementNumber++;

            }
        } else {
            if ((value < this.movementNumber)) {
                if (this.movementNumber > activeMovements.size() - 1) {
                    this.movementNumber = activeMovements.size() - 1;
                }
                while (true) {
                    if ((this.movementNumber <= value))
                            break;
                    Movement rec = activeMovements.get((int) this.movementNumber);
                    if (rec.gCode == 0) {
                        rec.writeToBuffer(0xFF00FF00);
                    } else {
                        if (rec.bufferCount == 6) {
                            rec.writeToBuffer(0xFFFFAA33);
                        }
                        if (rec.bufferCount == 7) {
                            rec.writeToBuffer(0xFFAAFFAA);
                        }
                        if (rec.bufferCount == 9) {
                            rec.writeToBuffer(0xFFFFAAAA);
                        }
                    }
                    this.movementNumber--;
                }
            }
        }

        if (!activeMovements.isEmpty()) {
            // The target gets the cursor colour in either direction, including when the cursor did
            // not move.
            activeMovements.get((int) this.movementNumber).writeToBuffer(0xFFAAAAFF);
        }
        requestRender();
    }


    public void setObjectAngleListener(AngleListener listener) {
        this.angleListener = listener;
    }

    /**
     * Takes degrees, wraps them once into 0 to 360 and stores radians on the selected object. The
     * listener gets radians, or exactly 0 when the wrapped value is 0.
     */
    public void setObjectRotation(double value) {
        if (value > 360)
            value = value - 360;
        if (value < 0)
            value = value + 360;

        objects.get(selectedIndex).rotation = Math.toRadians(value);
        if (angleListener != null) {
            if (value == 0) {
                angleListener.onAngleChanged(0);

            } else {
                angleListener.onAngleChanged(objects.get(selectedIndex).rotation);
            }
        }
        Log.e(logTag, "Rotation: " + objects.get(selectedIndex).rotation);
        requestRender();
    }

    public void setObjectWidthHeightListener(ObjectSizeListener listener) {
        this.objectSizeListener = listener;
    }

    /**
     * With objects present, -1 and objects.size() both become the last index, while other
     * out-of-range values are stored and clear the highlight; with three objects, -1 and 3 both
     * select index 2. The cut-options and auto-parts listeners are taken from the parts panel when
     * they are unset.
     */
    public void setSelectedObject(int index) {
        if (!objects.isEmpty()) {
            if (index < 0) {
                index = objects.size() - 1;
            }
            if (index == objects.size()) {
                index = objects.size() - 1;
            }
        }
        selectedIndex = index;
        if ((index >= 0) && (index < objects.size())) {
            renderer.setHighlighted(objects.get(index));
        } else {
            renderer.setHighlighted(null);
        }
        if ((cutOptionsListener == null) && (Utils.app.mainActivity.partsPanelFragment != null)) {
            cutOptionsListener = Utils.app.mainActivity.partsPanelFragment.getAnglePart();
        }
        if ((autoPartsListener == null) && (Utils.app.mainActivity.partsPanelFragment != null)) {
            autoPartsListener = Utils.app.mainActivity.partsPanelFragment.getModifyPart();
        }
        if ((cutOptionsListener != null) && !objects.isEmpty()) {

            cutOptionsListener.onObjectSelected(objects.get(selectedIndex));
        }
    }

    public void setSizerType(int type) {
        sizerType = type;
    }

    public void setUpdateCutInfoListener(CutInfoListener listener) {
        this.cutInfoListener = listener;
    }

    public void setUpdateObjectAutoPartsDiscovery(AutoPartsListener listener) {
        this.autoPartsListener = listener;
    }

    public void setWidthHeightListener(WidthHeightListener listener) {
        this.widthHeightListener = listener;
    }

    /**
     * Marks every undo and redo state as unsaved, so stepping through history afterwards marks the
     * file modified rather than saved.
     */
    public void clearMovementColors() {
        for (UndoState state : undoStack) {
            state.saved = false;
        }
        for (UndoState state : redoStack) {
            state.saved = false;
        }
    }

    /**
     * The running minimum is passed through each findNearestPoint call and its return value kept,
     * so every object sees the best distance found before it.
     */
    public CutObject.HitResult hitTestObjects(MotionEvent event) {
        CutObject.HitResult result = new CutObject.HitResult();
        Vector3 point = new Vector3(renderer.screenToWorldX(event.getX(0)), renderer.screenToWorldY(event.getY(0)), 0);
        double minDist = Double.MAX_VALUE;
        for (CutObject obj : objects) {
            minDist = obj.findNearestPoint(point, result, minDist);
        }
        return result;
    }



    /**
     * Does nothing when no valid object is selected.
     */
    public void refreshSelectedObject() {
        if ((selectedIndex > -1) && (selectedIndex < objects.size())) {
            renderer.fitBoundsTo(objects.get(selectedIndex), 100);
            requestRender();
        }
    }

    /**
     * Returns 0 when fewer than two pointers are down; the result passes through float, so it
     * carries float precision.
     */
    public double pointerDistance(MotionEvent e, int index0, int index1) {
        double distance = 0;
        if (e.getPointerCount() > 1) {
            double x = (e.getX(index0) - e.getX(index1));
            double y = (e.getY(index0) - e.getY(index1));
            distance =  (float) Math.sqrt(x*x + y*y);
        }
        return distance;
    }


    /**
     * Runs two passes over objects and reports progress through errorListener as a percent of
     * twice the element count: a total of 5 with progress 3 gives 30. The first pass splits the
     * first object whose inside flag differs from insideOnly and then stops, since splitObject
     * changes the list under the for-each iterator. The second pass smooths each object, resolves
     * folds when outerOffset is above 0 and auto pierce points are on, and rebuilds buffers. A
     * cancel returns without building paths or dismissing the dialog.
     */
    public void regenerateAllOffsets(float innerOffset, float outerOffset, float pierceInset, boolean autoSort, boolean insideOnly) {
        renderer.resetTrails();
        int total = countPathElements();
        int progress = 0;
        for (CutObject object : objects) {
            if (Utils.app.cancelRequested.get()) {
                return;
            }
            int percent = (int) ((((float) progress) / (float) (total * 2.0)) * 100.0f);
            if (Utils.app.tableMessenger.listeners.errorListener != null) {
                Utils.app.tableMessenger.listeners.errorListener.onError(percent, "");
            }
            if (object.inside != insideOnly) {
                splitObject(object);
                break;
            }
            progress++;
        }
        Iterator it2 = objects.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            CutObject object = (CutObject) it2.next();
            if (Utils.app.cancelRequested.get()) {
                return;
            }
            int percent = (int) ((((float) progress) / (float) (total * 2.0)) * 100.0f);
            if (Utils.app.tableMessenger.listeners.errorListener != null) {
                Utils.app.tableMessenger.listeners.errorListener.onError(percent, "");
            }
            progress++;
            PathOps.smoothShape(object, innerOffset, true);
            if (outerOffset > 0.0f && object.autoPiercePointsOn) {
                PathOps.resolveFolds(object, outerOffset, pierceInset, objects);
            }
            object.buildBuffers(renderer);
            // With autoSort, each object's children are reversed, and afterwards the objects are
            // sorted by proximity starting from the origin.
            if (autoSort) {
                object.reverseChildren();
            }
        }
        if (autoSort) {
            PathOps.sortByProximity(objects, new Vector3(0.0f, 0.0f, 0.0f));
        }
        if (Utils.app.cancelRequested.get()) {
            return;
        }
        buildPaths();
        movementsDirty = true;
        generateGcode();
        Utils.dismissDialog();
    }

    /**
     * Regenerates one object: buffers are built, the shape is smoothed by innerOffset, and folds
     * are resolved when outerOffset is above 0 and auto pierce points are on. The object's buffers
     * are then rebuilt, followed by the paths and the whole movement list.
     */
    public void regenerateOffsetsForIndex(float innerOffset, float outerOffset, float smoothFactor, boolean autoSort, boolean insideOnly, int index) {
        renderer.resetTrails();
        objects.get(index).buildBuffers(renderer);
        PathOps.smoothShape(objects.get(index), innerOffset, true);
        if (outerOffset > 0.0f && objects.get(index).autoPiercePointsOn) {
            PathOps.resolveFolds(objects.get(index), outerOffset, smoothFactor, objects);
        }
        objects.get(index).buildBuffers(renderer);
        buildPaths();
        movementsDirty = true;
        generateGcode();
        Utils.dismissDialog();
    }

    /**
     * Gives the length of the arc from start to end around the centre (offsetX, offsetY), with the
     * radius taken from the start point. Both angles are brought into 0 to 360 degrees by adding
     * ceil(-angle/360) turns, so -90 becomes 270 and 45 stays 45. Direction 3 sweeps upward from
     * start to end, and any other value sweeps downward, wrapping past 0 when needed.
     */
    double computeArcLength(int direction, double startX, double startY, double endX, double endY, double offsetX, double offsetY) {
        double length = 0;
        double angle = 0;
        double angle2 = 0;
        double arcAngle = 0;
        double deltaRadius = startY - offsetY;
        double R = Math.sqrt((startX - offsetX) * (startX - offsetX) + (deltaRadius * deltaRadius));
        angle = Math.toDegrees(Math.atan2(startY - offsetY, startX - offsetX));
        angle2 = angle + (Math.ceil(-angle / 360.0) * 360.0);
        angle = Math.toDegrees(Math.atan2(endY - offsetY, endX - offsetX));
        arcAngle = angle + (Math.ceil(-angle / 360.0) * 360.0);
        double a = 0;
        double d = 0;
        if (direction == 3) {
            if (angle2 > arcAngle) {
                a = angle2;
                d = arcAngle;
                a = 360 - a + d;
            } else {
                a = arcAngle - angle2;
                d = 0;
            }
        } else {
            if (angle2 > arcAngle) {
                a = angle2 - arcAngle;
                d = 0;
            } else {
                d = 360 - arcAngle;
                a = angle2 + d;
            }
        }
        // The length is the sweep over 360 times the circumference. From (10,0) to (0,10) around
        // (0,0), direction 3 sweeps 90° for 15.71 and direction 2 sweeps 270° for 47.12. Equal
        // start and end give 0 for direction 3 and a full 62.83 for direction 2.
        double converted = (a / 360) * (6.283185307179586 * R);
        length = Math.abs(converted);
        return length;
    }





}
