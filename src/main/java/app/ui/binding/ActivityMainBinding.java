/*
 * Maps the inflated activity_main view tree onto typed, final fields so callers can reach each
 * control without their own findViewById calls. The inflate overloads create the tree and hand it
 * to bind, which is also called directly for a tree that already exists. bind looks up every id
 * below the root and throws a NullPointerException that names the first id it cannot find, so a
 * binding object exists only when the whole tree matched. All views are required except
 * panelScroll, which may be null. The root must be a ConstraintLayout and is reachable through
 * getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.customeView.CustomTextClock;

/**
 * View binding for the {@code activity_main} layout.
 */
public final class ActivityMainBinding {

    /**
     * Holds the root view passed to bind, cast to ConstraintLayout; it is private and read through
     * getRootLayout, and it is the same object that rootConstraintLayout refers to.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Each public field below is final and is assigned once in the constructor, so a binding keeps
     * pointing at the same view objects for its whole life; to point at a new tree, call bind
     * again and use the new binding.
     */
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final Guideline bottomOpenGuide;
    @NonNull
    public final Guideline endOpenGuide;
    @NonNull
    public final Button addButton;
    @NonNull
    public final Button addShapeButton;
    @NonNull
    public final Button alertButton;
    @NonNull
    public final Button alertCloseButton;
    @NonNull
    public final Button resetViewButton;
    @NonNull
    public final Button recenterButton;
    @NonNull
    public final RecyclerView alertRecyclerView;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ImageView backgroundLayerAlert;
    @NonNull
    public final ImageView backgroundLayerForSwitchButtonView;
    @NonNull
    public final ImageView bigOpenButton;
    @NonNull
    public final View bigOpenButtonTouchArea;
    /**
     * A ConstraintLayout Group holds no drawing of its own; setting its visibility applies that
     * visibility to the views it references in the layout.
     */
    @NonNull
    public final Group bigOpenGroup;
    @NonNull
    public final TextView bigOpenTextView;
    @NonNull
    public final Guideline bottomGuide;
    @NonNull
    public final Guideline startOpenGuide;
    /**
     * Typed as a plain View rather than a Guideline, so bind accepts a view of any class under
     * this id.
     */
    @NonNull
    public final View switchMachineTopGuide;
    @NonNull
    public final Guideline topOpenGuide;
    @NonNull
    public final ImageView connectBackground;
    /**
     * Declared as ImageButton, so a view of another class under this id makes bind fail with a
     * ClassCastException instead of a NullPointerException.
     */
    @NonNull
    public final ImageButton connectButton;
    @NonNull
    public final Group connectGroup;
    @NonNull
    public final Button connectNewMachines;
    @NonNull
    public final TextView connectTableTextView;
    @NonNull
    public final Button controllerButton;
    @NonNull
    public final Button disconnectAllMachines;
    @NonNull
    public final FrameLayout fullSizeFrame;
    /**
     * bind passes the root view here as well as to rootLayout, so this field and getRootLayout
     * return the same ConstraintLayout; no child view with this name is looked up.
     */
    @NonNull
    public final ConstraintLayout rootConstraintLayout;
    @NonNull
    public final RadioButton machineModeSelectButton;
    @NonNull
    public final TextView machinesListTitle;
    @NonNull
    public final RecyclerView machinesRecyclerView;
    @NonNull
    public final RadioButton materialSelectButton;
    @NonNull
    public final RadioButton materialSquareButton;
    @NonNull
    public final Guideline midGuideline;
    @NonNull
    public final Button notesButton;
    @NonNull
    public final Button openButton;
    @NonNull
    public final RadioButton overviewButton;
    @NonNull
    public final RadioGroup panelRadioGroup;
    /** Optional in this layout; may be {@code null}. */
    @Nullable
    public final NestedScrollView panelScroll;
    @NonNull
    public final ViewPager2 panelViewPager;
    @NonNull
    public final RadioButton partSelectButton;
    @NonNull
    public final Button playButton;
    @NonNull
    public final ImageView programZeroSet;
    @NonNull
    public final Button redoButton;
    /**
     * Of the app's own RenderView class; bind only finds the view and casts it, and does nothing
     * else with it.
     */
    @NonNull
    public final RenderView renderView;
    @NonNull
    public final Button saddleButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final Button settingsButton;
    @NonNull
    public final RadioButton stepThruButton;
    @NonNull
    public final Button stopButton;
    @NonNull
    public final Button switchMachineButton;
    @NonNull
    public final TextView temperature;
    @NonNull
    public final Button temperatureButton;
    /**
     * Of the app's own CustomTextClock class; a view of another class under this id makes the cast
     * in bind fail.
     */
    @NonNull
    public final CustomTextClock textClock;
    @NonNull
    public final ProgressBar tipLifeBarr;
    @NonNull
    public final TextView tipLifeSizeLabel;
    @NonNull
    public final FrameLayout tipTrackerButton;
    @NonNull
    public final RadioButton tipTrackerButtonBackground;
    @NonNull
    public final Button undoButton;
    @NonNull
    public final RadioButton zToolSelectButton;

    /**
     * Parameters are positional and several share a type (Guideline, Button, RadioButton,
     * ImageView), so handing two of the same type in swapped order compiles but wires the wrong
     * views to the fields. Their order is not the field declaration order either, so the call at
     * the end of bind has to follow this list exactly.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Guideline endGuide,
            @NonNull Guideline endOpenGuide,
            @NonNull Guideline startOpenGuide,
            @NonNull View switchMachineTopGuide,
            @NonNull Button addButton,
            @NonNull Button addShapeButton,
            @NonNull Button alertButton,
            @NonNull Button alertCloseButton,
            @NonNull Button resetViewButton,
            @NonNull Button recenterButton,
            @NonNull RecyclerView alertRecyclerView,
            @NonNull ImageView background,
            @NonNull ImageView backgroundLayerAlert,
            @NonNull ImageView backgroundLayerForSwitchButtonView,
            @NonNull ImageView bigOpenButton,
            @NonNull View bigOpenButtonTouchArea,
            @NonNull Group bigOpenGroup,
            @NonNull TextView bigOpenTextView,
            @NonNull Guideline bottomGuide,
            @NonNull Guideline bottomOpenGuide,
            @NonNull Guideline topOpenGuide,
            @NonNull ImageView connectBackground,
            @NonNull ImageButton connectButton,
            @NonNull Group connectGroup,
            @NonNull Button connectNewMachines,
            @NonNull TextView connectTableTextView,
            @NonNull Button controllerButton,
            @NonNull Button disconnectAllMachines,
            @NonNull FrameLayout fullSizeFrame,
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull RadioButton machineModeSelectButton,
            @NonNull TextView machinesListTitle,
            @NonNull RecyclerView machinesRecyclerView,
            @NonNull RadioButton materialSelectButton,
            @NonNull RadioButton materialSquareButton,
            @NonNull Guideline midGuideline,
            @NonNull Button notesButton,
            @NonNull Button openButton,
            @NonNull RadioButton overviewButton,
            @NonNull RadioGroup panelRadioGroup,
            @Nullable NestedScrollView panelScroll,
            @NonNull ViewPager2 panelViewPager,
            @NonNull RadioButton partSelectButton,
            @NonNull Button playButton,
            @NonNull ImageView programZeroSet,
            @NonNull Button redoButton,
            @NonNull RenderView renderView,
            @NonNull Button saddleButton,
            @NonNull Button saveButton,
            @NonNull Button sendButton,
            @NonNull Button settingsButton,
            @NonNull RadioButton stepThruButton,
            @NonNull Button stopButton,
            @NonNull Button switchMachineButton,
            @NonNull TextView temperature,
            @NonNull Button temperatureButton,
            @NonNull CustomTextClock textClock,
            @NonNull ProgressBar tipLifeBarr,
            @NonNull TextView tipLifeSizeLabel,
            @NonNull FrameLayout tipTrackerButton,
            @NonNull RadioButton tipTrackerButtonBackground,
            @NonNull Button undoButton,
            @NonNull RadioButton zToolSelectButton) {
        // The constructor only copies references and checks nothing; the non-null rule is enforced
        // by bind before it calls this.
        this.rootLayout = rootLayout;
        this.endGuide = endGuide;
        this.endOpenGuide = endOpenGuide;
        this.startOpenGuide = startOpenGuide;
        this.switchMachineTopGuide = switchMachineTopGuide;
        this.addButton = addButton;
        this.addShapeButton = addShapeButton;
        this.alertButton = alertButton;
        this.alertCloseButton = alertCloseButton;
        this.resetViewButton = resetViewButton;
        this.recenterButton = recenterButton;
        this.alertRecyclerView = alertRecyclerView;
        this.background = background;
        this.backgroundLayerAlert = backgroundLayerAlert;
        this.backgroundLayerForSwitchButtonView = backgroundLayerForSwitchButtonView;
        this.bigOpenButton = bigOpenButton;
        this.bigOpenButtonTouchArea = bigOpenButtonTouchArea;
        this.bigOpenGroup = bigOpenGroup;
        this.bigOpenTextView = bigOpenTextView;
        this.bottomGuide = bottomGuide;
        this.bottomOpenGuide = bottomOpenGuide;
        this.topOpenGuide = topOpenGuide;
        this.connectBackground = connectBackground;
        this.connectButton = connectButton;
        this.connectGroup = connectGroup;
        this.connectNewMachines = connectNewMachines;
        this.connectTableTextView = connectTableTextView;
        this.controllerButton = controllerButton;
        this.disconnectAllMachines = disconnectAllMachines;
        this.fullSizeFrame = fullSizeFrame;
        // Receives the root view, the same object as rootLayout.
        this.rootConstraintLayout = rootConstraintLayout;
        this.machineModeSelectButton = machineModeSelectButton;
        this.machinesListTitle = machinesListTitle;
        this.machinesRecyclerView = machinesRecyclerView;
        this.materialSelectButton = materialSelectButton;
        this.materialSquareButton = materialSquareButton;
        this.midGuideline = midGuideline;
        this.notesButton = notesButton;
        this.openButton = openButton;
        this.overviewButton = overviewButton;
        this.panelRadioGroup = panelRadioGroup;
        // May be null when bind found no view with this id, and it is stored as null.
        this.panelScroll = panelScroll;
        this.panelViewPager = panelViewPager;
        this.partSelectButton = partSelectButton;
        this.playButton = playButton;
        this.programZeroSet = programZeroSet;
        this.redoButton = redoButton;
        this.renderView = renderView;
        this.saddleButton = saddleButton;
        this.saveButton = saveButton;
        this.sendButton = sendButton;
        this.settingsButton = settingsButton;
        this.stepThruButton = stepThruButton;
        this.stopButton = stopButton;
        this.switchMachineButton = switchMachineButton;
        this.temperature = temperature;
        this.temperatureButton = temperatureButton;
        this.textClock = textClock;
        this.tipLifeBarr = tipLifeBarr;
        this.tipLifeSizeLabel = tipLifeSizeLabel;
        this.tipTrackerButton = tipTrackerButton;
        this.tipTrackerButtonBackground = tipTrackerButtonBackground;
        this.undoButton = undoButton;
        this.zToolSelectButton = zToolSelectButton;
    }

    /** Inflates the binding using the {@code activity_main} layout. */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a tree that is not attached to any parent, so the root gets no layout params from
        // a parent; the caller attaches it, typically through setContentView.
        return inflate(inflater, null, false);
    }

    /** Inflates and optionally attaches the {@code activity_main} layout. */
    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false in every case, even when the caller asks to attach. A
        // non-null parent still supplies the root's layout params, and when attaching is asked
        // for, the step below adds the root itself. That way the view returned by inflate is
        // always the layout root and never the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any failure in bind, a missing id or a wrong view class, happens after the root has
        // already been added to parent, so an attached tree can stay in parent even when no
        // binding is returned.
        return bind(root);
    }

    /** Binds a root view hierarchy to the {@code activity_main} controls. */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The single id variable is reused for each lookup so that missingId can report the id
        // that failed. The lookups run one after another and stop at the first missing view, so a
        // layout with several missing ids reports only the earliest one in this order.
        int id = R.id.EndGuide;
        // findChildViewById searches only below the root, so the root view itself never matches.
        // Its result is generic and is cast at this assignment, so a view of the wrong class under
        // this id throws ClassCastException here, while a missing view returns null and is turned
        // into an exception on the next line.
        Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
        if (endGuide == null) {
            throw missingId(rootView, id);
        }

        id = R.id.EndOpenGuide;
        Guideline endOpenGuide = ViewBindings.findChildViewById(rootView, id);
        if (endOpenGuide == null) {
            throw missingId(rootView, id);
        }

        id = R.id.StartOpenGuide;
        Guideline startOpenGuide = ViewBindings.findChildViewById(rootView, id);
        if (startOpenGuide == null) {
            throw missingId(rootView, id);
        }

        // The result is assigned to a plain View, so any view class under this id passes; only
        // absence fails.
        id = R.id.SwitchMachineTopGuide;
        View switchMachineTopGuide = ViewBindings.findChildViewById(rootView, id);
        if (switchMachineTopGuide == null) {
            throw missingId(rootView, id);
        }

        // From here on, the Button lookups behave like the Guideline ones: null leads to
        // missingId, and a view that is not a Button fails at the cast.
        id = R.id.addButton;
        Button addButton = ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.addShapeButton;
        Button addShapeButton = ViewBindings.findChildViewById(rootView, id);
        if (addShapeButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.alertButton;
        Button alertButton = ViewBindings.findChildViewById(rootView, id);
        if (alertButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.alertCloseButton;
        Button alertCloseButton = ViewBindings.findChildViewById(rootView, id);
        if (alertCloseButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.resetViewButton;
        Button resetViewButton = ViewBindings.findChildViewById(rootView, id);
        if (resetViewButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.recenterButton;
        Button recenterButton = ViewBindings.findChildViewById(rootView, id);
        if (recenterButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.alertRecyclerView;
        RecyclerView alertRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (alertRecyclerView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.background;
        ImageView background = ViewBindings.findChildViewById(rootView, id);
        if (background == null) {
            throw missingId(rootView, id);
        }

        id = R.id.backgroundLayerAlert;
        ImageView backgroundLayerAlert = ViewBindings.findChildViewById(rootView, id);
        if (backgroundLayerAlert == null) {
            throw missingId(rootView, id);
        }

        id = R.id.backgroundLayerForSwitchButtonView;
        ImageView backgroundLayerForSwitchButtonView = ViewBindings.findChildViewById(rootView, id);
        if (backgroundLayerForSwitchButtonView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bigOpenButton;
        ImageView bigOpenButton = ViewBindings.findChildViewById(rootView, id);
        if (bigOpenButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bigOpenButtonTouchArea;
        View bigOpenButtonTouchArea = ViewBindings.findChildViewById(rootView, id);
        if (bigOpenButtonTouchArea == null) {
            throw missingId(rootView, id);
        }

        // A Group is found by id like any other child view, even though it draws nothing.
        id = R.id.bigOpenGroup;
        Group bigOpenGroup = ViewBindings.findChildViewById(rootView, id);
        if (bigOpenGroup == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bigOpenTextView;
        TextView bigOpenTextView = ViewBindings.findChildViewById(rootView, id);
        if (bigOpenTextView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bottomGuide;
        Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
        if (bottomGuide == null) {
            throw missingId(rootView, id);
        }

        id = R.id.bottomOpenGuide;
        Guideline bottomOpenGuide = ViewBindings.findChildViewById(rootView, id);
        if (bottomOpenGuide == null) {
            throw missingId(rootView, id);
        }

        id = R.id.connectBackground;
        ImageView connectBackground = ViewBindings.findChildViewById(rootView, id);
        if (connectBackground == null) {
            throw missingId(rootView, id);
        }

        // The cast to ImageButton needs the view under this id to be an ImageButton or a subclass
        // of it.
        id = R.id.connectButton;
        ImageButton connectButton = ViewBindings.findChildViewById(rootView, id);
        if (connectButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.connectGroup;
        Group connectGroup = ViewBindings.findChildViewById(rootView, id);
        if (connectGroup == null) {
            throw missingId(rootView, id);
        }

        id = R.id.connectNewMachines;
        Button connectNewMachines = ViewBindings.findChildViewById(rootView, id);
        if (connectNewMachines == null) {
            throw missingId(rootView, id);
        }

        id = R.id.connectTableTextView;
        TextView connectTableTextView = ViewBindings.findChildViewById(rootView, id);
        if (connectTableTextView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.controllerButton;
        Button controllerButton = ViewBindings.findChildViewById(rootView, id);
        if (controllerButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.disconnectAllMachines;
        Button disconnectAllMachines = ViewBindings.findChildViewById(rootView, id);
        if (disconnectAllMachines == null) {
            throw missingId(rootView, id);
        }

        id = R.id.fullSizeFrame;
        FrameLayout fullSizeFrame = ViewBindings.findChildViewById(rootView, id);
        if (fullSizeFrame == null) {
            throw missingId(rootView, id);
        }

        // The root is cast here with no instanceof check, so a root that is not a ConstraintLayout
        // throws ClassCastException. Because this comes after the lookups above, a missing id
        // among those is reported first as a NullPointerException.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        id = R.id.machineModeSelectButton;
        RadioButton machineModeSelectButton = ViewBindings.findChildViewById(rootView, id);
        if (machineModeSelectButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.machinesListTitle;
        TextView machinesListTitle = ViewBindings.findChildViewById(rootView, id);
        if (machinesListTitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.machinesRecyclerView;
        RecyclerView machinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (machinesRecyclerView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.materialSelectButton;
        RadioButton materialSelectButton = ViewBindings.findChildViewById(rootView, id);
        if (materialSelectButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.materialSquareButton;
        RadioButton materialSquareButton = ViewBindings.findChildViewById(rootView, id);
        if (materialSquareButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.midGuideline;
        Guideline midGuideline = ViewBindings.findChildViewById(rootView, id);
        if (midGuideline == null) {
            throw missingId(rootView, id);
        }

        id = R.id.notesButton;
        Button notesButton = ViewBindings.findChildViewById(rootView, id);
        if (notesButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.openButton;
        Button openButton = ViewBindings.findChildViewById(rootView, id);
        if (openButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.overviewButton;
        RadioButton overviewButton = ViewBindings.findChildViewById(rootView, id);
        if (overviewButton == null) {
            throw missingId(rootView, id);
        }

        // The RadioGroup is required; the RadioButton fields are found separately by their own ids
        // and are not looked up through this group.
        id = R.id.panelRadioGroup;
        RadioGroup panelRadioGroup = ViewBindings.findChildViewById(rootView, id);
        if (panelRadioGroup == null) {
            throw missingId(rootView, id);
        }

        // panelScroll is optional, so a missing view is not an error.
        id = R.id.panelScroll;
        // Even though absence is allowed, a view under this id that is not a NestedScrollView
        // still fails at the cast.
        NestedScrollView panelScroll = ViewBindings.findChildViewById(rootView, id);

        // Required again: from here on, a missing id throws as before.
        id = R.id.panelViewPager;
        ViewPager2 panelViewPager = ViewBindings.findChildViewById(rootView, id);
        if (panelViewPager == null) {
            throw missingId(rootView, id);
        }

        id = R.id.partSelectButton;
        RadioButton partSelectButton = ViewBindings.findChildViewById(rootView, id);
        if (partSelectButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.playButton;
        Button playButton = ViewBindings.findChildViewById(rootView, id);
        if (playButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.programZeroSet;
        ImageView programZeroSet = ViewBindings.findChildViewById(rootView, id);
        if (programZeroSet == null) {
            throw missingId(rootView, id);
        }

        id = R.id.redoButton;
        Button redoButton = ViewBindings.findChildViewById(rootView, id);
        if (redoButton == null) {
            throw missingId(rootView, id);
        }

        // The cast to the app's RenderView class needs the layout to declare that exact class, or
        // a subclass, under this id.
        id = R.id.renderView;
        RenderView renderView = ViewBindings.findChildViewById(rootView, id);
        if (renderView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.saddleButton;
        Button saddleButton = ViewBindings.findChildViewById(rootView, id);
        if (saddleButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.saveButton;
        Button saveButton = ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.sendButton;
        Button sendButton = ViewBindings.findChildViewById(rootView, id);
        if (sendButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.settingsButton;
        Button settingsButton = ViewBindings.findChildViewById(rootView, id);
        if (settingsButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.stepThruButton;
        RadioButton stepThruButton = ViewBindings.findChildViewById(rootView, id);
        if (stepThruButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.stopButton;
        Button stopButton = ViewBindings.findChildViewById(rootView, id);
        if (stopButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.switchMachineButton;
        Button switchMachineButton = ViewBindings.findChildViewById(rootView, id);
        if (switchMachineButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.temperature;
        TextView temperature = ViewBindings.findChildViewById(rootView, id);
        if (temperature == null) {
            throw missingId(rootView, id);
        }

        id = R.id.temperatureButton;
        Button temperatureButton = ViewBindings.findChildViewById(rootView, id);
        if (temperatureButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.textClock;
        // Same rule as for renderView: the view under this id has to be a CustomTextClock or a
        // subclass of it.
        CustomTextClock textClock = ViewBindings.findChildViewById(rootView, id);
        if (textClock == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tipLifeBarr;
        ProgressBar tipLifeBarr = ViewBindings.findChildViewById(rootView, id);
        if (tipLifeBarr == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tipLifeSizeLabel;
        TextView tipLifeSizeLabel = ViewBindings.findChildViewById(rootView, id);
        if (tipLifeSizeLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tipTrackerButton;
        FrameLayout tipTrackerButton = ViewBindings.findChildViewById(rootView, id);
        if (tipTrackerButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tipTrackerButtonBackground;
        RadioButton tipTrackerButtonBackground = ViewBindings.findChildViewById(rootView, id);
        if (tipTrackerButtonBackground == null) {
            throw missingId(rootView, id);
        }

        // Looked up near the end of bind but passed near the middle of the constructor's list;
        // only the argument order below has to match the constructor, while the order of lookups
        // only sets which missing id is reported first.
        id = R.id.topOpenGuide;
        Guideline topOpenGuide = ViewBindings.findChildViewById(rootView, id);
        if (topOpenGuide == null) {
            throw missingId(rootView, id);
        }

        id = R.id.undoButton;
        Button undoButton = ViewBindings.findChildViewById(rootView, id);
        if (undoButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.zToolSelectButton;
        RadioButton zToolSelectButton = ViewBindings.findChildViewById(rootView, id);
        if (zToolSelectButton == null) {
            throw missingId(rootView, id);
        }

        // Reached only after every required lookup has succeeded, so bind never returns null; it
        // returns a full binding or throws. The arguments follow the constructor's parameter
        // order, and rootLayout is passed twice, once as the root and once as
        // rootConstraintLayout.
        return new ActivityMainBinding(
                rootLayout,
                endGuide,
                endOpenGuide,
                startOpenGuide,
                switchMachineTopGuide,
                addButton,
                addShapeButton,
                alertButton,
                alertCloseButton,
                resetViewButton,
                recenterButton,
                alertRecyclerView,
                background,
                backgroundLayerAlert,
                backgroundLayerForSwitchButtonView,
                bigOpenButton,
                bigOpenButtonTouchArea,
                bigOpenGroup,
                bigOpenTextView,
                bottomGuide,
                bottomOpenGuide,
                topOpenGuide,
                connectBackground,
                connectButton,
                connectGroup,
                connectNewMachines,
                connectTableTextView,
                controllerButton,
                disconnectAllMachines,
                fullSizeFrame,
                rootLayout,
                machineModeSelectButton,
                machinesListTitle,
                machinesRecyclerView,
                materialSelectButton,
                materialSquareButton,
                midGuideline,
                notesButton,
                openButton,
                overviewButton,
                panelRadioGroup,
                panelScroll,
                panelViewPager,
                partSelectButton,
                playButton,
                programZeroSet,
                redoButton,
                renderView,
                saddleButton,
                saveButton,
                sendButton,
                settingsButton,
                stepThruButton,
                stopButton,
                switchMachineButton,
                temperature,
                temperatureButton,
                textClock,
                tipLifeBarr,
                tipLifeSizeLabel,
                tipTrackerButton,
                tipTrackerButtonBackground,
                undoButton,
                zToolSelectButton);
    }

    /**
     * Creates a descriptive missing-id exception for one binding field.
     */
    private static NullPointerException missingId(View rootView, int id) {
        // getResourceName turns the numeric id into its full resource name, in the form
        // package:id/entry, for example an entry name such as addButton under the id type. If the
        // id is not defined in the root's resources, this call throws Resources.NotFoundException
        // instead of the message being built.
        String resourceName = rootView.getResources().getResourceName(id);
        // The exception is returned, not thrown, so each call site writes throw missingId(...).
        // That keeps the compiler aware that control does not go on past the null check, which
        // lets the local stay definitely assigned for the constructor call.
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }

    /** Returns the root layout of this binding. */
    @NonNull
    public ConstraintLayout getRootLayout() {
        // Returns the ConstraintLayout passed to bind, the same object as rootConstraintLayout;
        // this is the view to hand to setContentView or to add to a parent.
        return rootLayout;
    }
}
