/*
 * Implements the Modify page of the parts panel, which moves, resizes and rotates the selected
 * object in RenderView and shows its position, size, scale and angle. Taps on the value texts open
 * input dialogs, each tagged with a code, and onValueEntered applies the typed value to
 * RenderView.objects at RenderView.selectedIndex. Display values come back through listener
 * callbacks from RenderView and MainActivity. Sizes and offsets are kept in last* fields, so
 * onPanelRefresh can show them again. Listeners are registered in onAttach, onResume and
 * onViewCreated, and each is set to null in onDestroy.
 */
package app.parts;

import static app.core.holder.Utils.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;
import com.dalranix.gofabcnc.system.activity.MainActivity;

import app.core.holder.Utils;

public class ModifyFragment extends Fragment implements RenderView.ObjectSizeListener, RenderView.LocationListener, MainActivity.PositionListener, MainActivity.PanelRefreshListener, MainActivity.OffsetListener, RenderView.AngleListener, RenderView.AutoPartsListener {
    private Group angleGroup;
    private TextView angleText;
    private Button left90Button;
    private Button right90Button;
    public TextView widthText;
    public TextView heightText;
    private TextView xText;
    private TextView yText;
    private TextView scaleText;
    private TextView rotateTypeText;
    private TextView rotateAmountText;

    private RadioGroup modeRadioGroup;
    private RadioButton moveButton;
    private RadioButton resizeButton;
    private RadioButton rotateButton;
    private Group coordinateGroup;
    private Group widthHeightGroup;
    private Group rotationGroup;
    private Group scaleGroup;

    /**
     * Not read or written anywhere in the code shown.
     */
    private int selectedMode = -1;

    private void showYEditDialog(View view) {
        // Code 8 is the case onValueEntered treats as a Y position entered in inches. The dialog
        // opens prefilled with the text on screen.
        Utils.showInputDialog("Enter New Y Value", yText.getText().toString(), 8, getParentFragmentManager());
    }

    private void showXEditDialog(View view) {
        // Code 7 is handled in onValueEntered as the X position.
        Utils.showInputDialog("Enter New X Value", xText.getText().toString(), 7, getParentFragmentManager());
    }

    private void showWidthEditDialog(View view) {
        // Code 15 makes onValueEntered turn the entered width into a scale factor.
        Utils.showInputDialog("Enter New Width", widthText.getText().toString(), 15, getParentFragmentManager());
    }

    private void showHeightEditDialog(View view) {
        // Code 16 is the height counterpart of code 15.
        Utils.showInputDialog("Enter new Height", heightText.getText().toString(), 16, getParentFragmentManager());
    }

    private void showScaleEditDialog(View view) {
        // Code 14 is applied directly as the object's scale.
        Utils.showInputDialog("Enter New Scale", scaleText.getText().toString(), 14, getParentFragmentManager());
    }

    private void toggleAngleUnits(View view) {
        // app.rotateAmount is kept in degrees in both modes, and only its display is converted.
        // For example, 90 is shown as 90 in degree mode and as about 1.5708 in radian mode.
        if(app.useRadians) {
            app.useRadians = false;
            rotateTypeText.setText("Degrees");
            rotateAmountText.setText(String.valueOf(app.decimalFormat.format(app.rotateAmount)));
        } else {
            app.useRadians = true;
            rotateTypeText.setText("Radians");
            rotateAmountText.setText(String.valueOf(app.decimalFormat.format(Math.toRadians(app.rotateAmount))));
        }

        // Redraws angleText in the new units, using the rotation of the selected object. This
        // assumes RenderView.selectedIndex points at an existing entry in RenderView.objects.
        onAngleChanged(RenderView.objects.get(RenderView.selectedIndex).rotation);
    }

    private void showRotationDialog(View view) {
        // Prefills the dialog in the units currently shown. Code 5 makes onValueEntered convert a
        // radian entry back to degrees before storing it.
        if(app.useRadians) {
            Utils.showInputDialog("Enter Rotation amount in Radians",
                                  String.valueOf(Math.toRadians(app.rotateAmount)), 5, getParentFragmentManager());
        } else {
            Utils.showInputDialog("Enter Rotation amount in Degrees",
                                  String.valueOf(app.rotateAmount), 5, getParentFragmentManager());
        }
    }

    private void setPositionText(double x, double y) {
        xText.setText(app.decimalFormat.format(x));
        yText.setText(app.decimalFormat.format(y));
    }

    private void setSizeText(double width, double height, double scale) {
        widthText.setText(app.decimalFormat.format(width));
        heightText.setText(app.decimalFormat.format(height));
        scaleText.setText(app.decimalFormat.format(scale));
    }

    /**
     * Shared with modeClickListener. It counts taps on the same button inside the 250 ms window
     * opened by the first tap.
     */
    int clickCount = 0;
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        private View lastClickedView;
        private void resetClickCount() {
            clickCount = 0;
        }
        @Override // View.OnClickListener
        public void onClick(View view) {
            // A tap on a different mode button starts a new count, so tapping move and then resize
            // quickly is read as two single taps.
            if (view != lastClickedView)
                clickCount = 0;
            lastClickedView = view;
            clickCount++;

            Handler handler = new Handler();
            Runnable runnable = () -> resetClickCount();
            // First tap: schedules the count reset 250 ms later and switches modes right away. A
            // second tap on the same button before then reaches clickCount 2 and runs the
            // double-tap action. A third tap in the window makes the count 3, which matches
            // neither branch.
            if (clickCount == 1) {
                // Single click action
                handler.postDelayed(runnable, 250);
                int id = view.getId();
                if (id == R.id.moveButton) {
                    app.renderView.setSizerType(app.moveSizer);
                    coordinateGroup.setVisibility(View.VISIBLE);
                    coordinateGroup.requestLayout();
                    widthHeightGroup.setVisibility(View.INVISIBLE);
                    scaleGroup.setVisibility(View.INVISIBLE);
                    scaleGroup.requestLayout();
                    updateModeGroups(moveButton);
                } else if (id == R.id.resizeButton) {
                    app.renderView.setSizerType(app.resizeSizer);
                    coordinateGroup.setVisibility(View.INVISIBLE);
                    widthHeightGroup.setVisibility(View.VISIBLE);
                    scaleGroup.setVisibility(View.VISIBLE);
                    scaleGroup.requestLayout();
                    widthHeightGroup.requestLayout();
                    updateModeGroups(resizeButton);
                } else if (id == R.id.rotateButton) {
                    app.renderView.setSizerType(app.rotateSizer);
                    coordinateGroup.setVisibility(View.INVISIBLE);
                    widthHeightGroup.setVisibility(View.INVISIBLE);
                    scaleGroup.setVisibility(View.INVISIBLE);
                    scaleGroup.requestLayout();
                    updateModeGroups(rotateButton);
                }
            } else if (clickCount == 2) {
                // Double click action
                int id = view.getId();
                // A double tap on resize sets the scale back to 1.0, and a double tap on rotate
                // sets the rotation to 0. A double tap on move only requests a render. The mode
                // switch from the first tap stays in effect.
                if (id == R.id.resizeButton) {
                    RenderView.objects.get(RenderView.selectedIndex).setScale(1.0);
                    app.renderView.postBoundsUpdate();
                } else if (id == R.id.rotateButton) {
                    app.renderView.setObjectRotation(0.0);
                }
                app.renderView.requestRender();
            }
        }
    };

    /**
     * Entering any mode sets the parts panel's select button back to the pointerbutton image.
     * selectPartsTab sets it to parts_selected, so the two images show whether select mode or an
     * edit mode is active.
     */
    private void updateModeGroups(RadioButton button) {
        PartsPagerFragment partsTabs = app.mainActivity.partsPanelFragment;
        if (partsTabs != null)
            partsTabs.binding.selectButton.setBackgroundResource(R.drawable.pointerbutton);
        // The angle readout and the rotation controls are shown only in rotate mode.
        angleGroup.setVisibility(button == rotateButton ? View.VISIBLE : View.INVISIBLE);
        rotationGroup.setVisibility(button == rotateButton ? View.VISIBLE : View.INVISIBLE);
        rotationGroup.requestLayout();
    }

    private void bindViews(@NonNull View view) {
        modeRadioGroup = view.findViewById(R.id.selectorRadioGroup);
        moveButton = view.findViewById(R.id.moveButton);
        resizeButton = view.findViewById(R.id.resizeButton);
        rotateButton = view.findViewById(R.id.rotateButton);

        widthHeightGroup = view.findViewById(R.id.widthHeightGroup);
        coordinateGroup = view.findViewById(R.id.coordinateGroup);
        scaleGroup = view.findViewById(R.id.scaleGroup);
        angleGroup = view.findViewById(R.id.angleGroup);
        rotationGroup = view.findViewById(R.id.rotationGroup);

        // Before a mode is chosen, the coordinate, scale and angle groups start hidden. The
        // width/height and rotation groups keep their layout visibility until a mode is picked.
        coordinateGroup.setVisibility(View.INVISIBLE);
        scaleGroup.setVisibility(View.INVISIBLE);
        scaleGroup.requestLayout();
        angleGroup.setVisibility(View.INVISIBLE);

        widthText = view.findViewById(R.id.objectWidthText);
        heightText = view.findViewById(R.id.objectHeightText);
        xText = view.findViewById(R.id.textObjectX);
        yText = view.findViewById(R.id.textObjectY);
        scaleText = view.findViewById(R.id.scaleText);

        yText.setOnClickListener(v -> showYEditDialog(v));
        xText.setOnClickListener(v -> showXEditDialog(v));
        widthText.setOnClickListener(v -> showWidthEditDialog(v));
        heightText.setOnClickListener(v -> showHeightEditDialog(v));
        scaleText.setOnClickListener(v -> showScaleEditDialog(v));

        // All three mode buttons share one listener, which tells them apart by view id.
        moveButton.setOnClickListener(modeClickListener);
        resizeButton.setOnClickListener(modeClickListener);
        rotateButton.setOnClickListener(modeClickListener);

        rotateTypeText = view.findViewById(R.id.rotateTypeLabel);
        rotateAmountText = view.findViewById(R.id.rotateAmountValue);
        angleText = view.findViewById(R.id.angleText);

        rotateTypeText.setOnClickListener(v -> toggleAngleUnits(v));
        rotateAmountText.setOnClickListener(v -> showRotationDialog(v));

        right90Button = view.findViewById(R.id.right90Button);
        // Rotates by the negated amount converted to radians. With rotateAmount 90, right90Button
        // turns by -π/2 and left90Button below by +π/2.
        right90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.renderView.rotateSelectedObject(Math.toRadians(-app.rotateAmount));
            }
        });

        left90Button = view.findViewById(R.id.left90Button);
        left90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.renderView.rotateSelectedObject(Math.toRadians(app.rotateAmount));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume as well as in onAttach, so the registration is restored
        // after it has been replaced or cleared.
        app.mainActivity.setPositionListener(this);
        app.mainActivity.setOffsetListener(this);
        app.mainActivity.setPanelRefreshListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Registered only after bindViews, so callbacks that write to the text views find them
        // bound.
        app.renderView.setObjectWidthHeightListener(this);
        app.renderView.setLocationListener(this);
        app.renderView.setObjectAngleListener(this);
    }

    /**
     * Applies a value from an input dialog, with code telling which field it was. Lengths are
     * entered in inches and converted with Utils.inchToMm before they reach the object. Each case
     * assumes RenderView.selectedIndex points at an existing object. The text parameter is not
     * used.
     */
    public void onValueEntered(Double num, int code, String text) {
        switch (code) {
            case 5:
                // This raw text is replaced right away by the formatted value below. In radian
                // mode, entering 1.5708 stores about 90 degrees and shows it again as about
                // 1.5708.
                rotateAmountText.setText(String.valueOf(num));
                if(app.useRadians) {
                    app.rotateAmount = Math.toDegrees(num);
                    rotateAmountText.setText(String.valueOf(app.decimalFormat.format(Math.toRadians(app.rotateAmount))));
                } else {
                    app.rotateAmount = num;
                    rotateAmountText.setText(String.valueOf(app.decimalFormat.format(app.rotateAmount)));
                }
                break;
            case 14:
                // The scale is narrowed to float before setScale. Paths are rebuilt and
                // MainActivity is told that the selected object changed.
                RenderView.objects.get(RenderView.selectedIndex).setScale(num.floatValue());
                app.renderView.buildPaths();
                app.mainActivity.updateSelectedObject();
                scaleText.setText(String.valueOf(num));
                break;
            case 15:
                widthText.setText(String.valueOf(num));
                // The scale becomes the requested width in mm divided by the unscaled base width.
                // For example, if inchToMm gives 50.8 and getBaseWidth is 25.4, the scale is 2.0.
                // The object keeps its aspect ratio, so its height changes by the same factor.
                RenderView.objects.get(RenderView.selectedIndex).setScale(Utils.inchToMm(num) / RenderView.objects.get(RenderView.selectedIndex).getBaseWidth());
                app.renderView.regenerateOffsetMovements();
                // The rebuild is skipped while Global.busy is set. A failure is only
                // logged, so updateCurrentPosition still runs.
                if(!Global.busy.get())
                    try {
                        RenderView.objects.get(RenderView.selectedIndex).updateProgramBounds();
                        RenderView.objects.get(RenderView.selectedIndex).buildBuffers(app.renderView.renderer);
                    } catch (Exception e) {
                        Log.e("TAG", "\n\n\n\nException: " + e.getMessage());
                    }
                app.mainActivity.updateSelectedObject();
                break;
            case 16:
                heightText.setText(String.valueOf(num));
                // Same as the width case, but the factor is taken against getBaseHeight. Here the
                // busy check sits inside the try block, with the same effect.
                RenderView.objects.get(RenderView.selectedIndex).setScale(Utils.inchToMm(num) / RenderView.objects.get(RenderView.selectedIndex).getBaseHeight());
                app.renderView.regenerateOffsetMovements();
                try {
                    if(!Global.busy.get()) {
                        RenderView.objects.get(RenderView.selectedIndex).updateProgramBounds();
                        RenderView.objects.get(RenderView.selectedIndex).buildBuffers(app.renderView.renderer);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "\n\n\n\nException: " + e.getMessage());
                }
                app.mainActivity.updateSelectedObject();
                break;
            case 7:
                // Only the X coordinate changes. Paths are rebuilt so the drawing follows the
                // move.
                RenderView.objects.get(RenderView.selectedIndex).setPositionX(Utils.inchToMm(num));
                app.renderView.buildPaths();
                xText.setText(String.valueOf(num));
                break;
            case 8:
                RenderView.objects.get(RenderView.selectedIndex).setPositionY(Utils.inchToMm(num));
                app.renderView.buildPaths();
                yText.setText(String.valueOf(num));
                break;
        }
    }

    /**
     * Kept exactly as received from onObjectSizeChanged and shown again without conversion in
     * onPanelRefresh.
     */
    private double lastWidth, lastHeight;

    @Override
    public void onObjectSizeChanged(double width, double height, double scale) {
        // The text update is posted to the UI thread and skipped before the views are bound. The
        // size is still remembered so onPanelRefresh can redraw it later.
        if(widthText != null && heightText != null && scaleText != null)
            getActivity().runOnUiThread(() -> setSizeText(width, height, scale));
        lastWidth = width;
        lastHeight = height;
    }

    /**
     * Offsets in mm kept by onOffsetChanged and converted to inches when onPanelRefresh shows
     * them.
     */
    private double lastX, lastY;

    @Override
    public void onLocationChanged(double x, double y) {
        // Writes directly to the views without posting to the UI thread and without storing lastX
        // or lastY.
        xText.setText(app.decimalFormat.format(x));
        yText.setText(app.decimalFormat.format(y));
    }

    @Override
    public void onPositionChanged(double width, double height, double scale) {
        // A fragment restored with a recreated screen is attached before its views are bound.
        if (widthText == null)
            return;
        // Width and height arrive in mm and are shown in inches. The scale has no unit and is
        // shown as received.
        widthText.setText(app.decimalFormat.format(Utils.mmToInch(width)));
        heightText.setText(app.decimalFormat.format(Utils.mmToInch(height)));
        scaleText.setText(app.decimalFormat.format(scale));
    }

    /**
     * Only mode 0 (move) does anything. It checks the move button and applies the same layout as a
     * single tap on it. Calls before the views are bound are ignored.
     */
    public void selectMode(int mode) {
        if (moveButton != null)
            if (mode == 0) {
                moveButton.setChecked(true);
                app.renderView.setSizerType(app.moveSizer);
                coordinateGroup.setVisibility(View.VISIBLE);
                coordinateGroup.requestLayout();
                widthHeightGroup.setVisibility(View.INVISIBLE);
                scaleGroup.setVisibility(View.INVISIBLE);
                scaleGroup.requestLayout();
                updateModeGroups(moveButton);
            }
    }

    @Override
    public void onAngleChanged(double angle) {
        String suffix = app.useRadians ? "rad" : "°";
        // Only an exact 0 or 360 shows as zero. Other angles are shown as the remainder of a full
        // turn. For example, an angle of π/2 shows as 270° in degree mode and as 4.71239rad in
        // radian mode (6.28319 − 1.5708).
        if(angle == 0 || angle == 360) {
            angleText.setText("0" + suffix);
        } else if(!app.useRadians)
            angleText.setText(app.decimalFormat.format(360 - Math.toDegrees(angle)) + suffix);
        else angleText.setText(app.decimalFormat.format(6.28319 - angle) + suffix);
    }

    /**
     * Registered as RenderView's auto-parts listener in onAttach. The callback has no effect in
     * this fragment.
     */
    public void onAutoPartsDiscovery() {}

    @Override
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_modify, container, false);
    }

    /**
     * Unregisters every listener set in onResume, onAttach and onViewCreated, so callbacks stop reaching
     * this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        app.mainActivity.setPositionListener(null);
        app.mainActivity.setOffsetListener(null);
        app.mainActivity.setPanelRefreshListener(null);

        app.renderView.setObjectWidthHeightListener(null);
        app.renderView.setLocationListener(null);
        app.renderView.setObjectAngleListener(null);
        app.renderView.setUpdateObjectAutoPartsDiscovery(null);
    }

    public void clearModeSelection() {
        try {
            // If this runs before bindViews, modeRadioGroup is null. The resulting exception is
            // caught and only its stack trace is printed.
            modeRadioGroup.clearCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored values are shown in the same units as the live size and offset updates: the size
     * arrives converted, and the offset in mm is converted for display.
     */
    @Override
    public void onPanelRefresh() {
        widthText.setText(app.decimalFormat.format(lastWidth));
        heightText.setText(app.decimalFormat.format(lastHeight));
        xText.setText(app.decimalFormat.format(Utils.mmToInch(lastX)));
        yText.setText(app.decimalFormat.format(Utils.mmToInch(lastY)));
    }

    @Override
    public void onOffsetChanged(double offsetX, double offsetY) {
        // The same pattern as onObjectSizeChanged: the text is posted to the UI thread and the
        // values are kept for onPanelRefresh.
        if(xText != null && yText != null)
            getActivity().runOnUiThread(() -> setPositionText(Utils.mmToInch(offsetX), Utils.mmToInch(offsetY)));
        this.lastX = offsetX;
        this.lastY = offsetY;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity listeners are set only when the host is a MainActivity, since the setters
        // belong to that class.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.setPositionListener(this);
            activity.setOffsetListener(this);
            activity.setPanelRefreshListener(this);
        }
        // Registered only when the shared app holder and its RenderView already exist, so an early
        // attach skips the auto-parts listener.
        if(app != null && app.renderView != null)
            app.renderView.setUpdateObjectAutoPartsDiscovery(this);
    }
}
