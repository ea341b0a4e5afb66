/*
 * Lets the user describe a pipe joint (saddle, hole or miter), turns the chosen sizes and angle
 * into G-code, and loads that G-code into the shared render view. Sizes come from a built-in table
 * of pipe specs in inches, picked through two spinners that fill four text fields.
 * onCalculateClicked reads those fields, converts them to millimetres, halves diameters to radii
 * and calls one of three builders. Each builder computes points with plane geometry and
 * GeometryUtils, writes a G21/G90 program into a string and passes it to sendGcode, which parses
 * it line by line into Utils.app.renderView. The cut angle is kept in step across the text field,
 * the seek bar and the pipe view's renderer, and the cut type, angle and spinner positions are
 * saved to Global.preferences and restored at the end of onCreate.
 */
package com.dalranix.gofabcnc.system.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.PipeSizeAdapter;
import app.ui.binding.PipeCutterBinding;
import app.core.holder.FileUtils;
import app.core.holder.Utils;
import app.cutting.CutObject;
import app.cutting.GCodeParser;
import app.cutting.GeometryUtils;
import app.cutting.Vector3;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.PipeRenderView;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import logging.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PipeCutterActivity extends AppCompatActivity implements PipeRenderView.AngleChangeListener {

    /**
     * Assigned in onCreate before the pipe view's angle listener is registered; every view read or
     * write in this class goes through it.
     */
    private PipeCutterBinding binding;
    private String tag = "PipeCutterActivity";
    /**
     * Number of equal angular steps across half a circle: 180 / 30 gives 6° per step and
     * sliceCount + 1 = 31 points per half. The miter and saddle outputs emit 2·sliceCount + 1 = 61
     * points, and computeArcPoints with headerX uses sliceCount / 2 steps, which is 16 points for
     * 30.
     */
    public int sliceCount = 30;
    /**
     * Gates logging only in buildAngledBranchCut and computeArcPoints; buildMiterCut and
     * buildSaddleCut log every step regardless of this flag.
     */
    boolean debugLog = false;
    /**
     * When false, emitRectangle, emitHeaderArc and computeArcPoints send nothing, and
     * buildAngledBranchCut skips its per-point construction lines, so only the final hole outline
     * reaches sendGcode. The miter and saddle builders never read it.
     */
    boolean generateGcode = false;
    /**
     * Scratch buffer: each writer clears it with setLength(0) before appending and hands sendGcode
     * the String from toString, so the next writer's clear cannot touch text already sent.
     */
    StringBuilder gcodeBuffer = new StringBuilder();
    /**
     * Serves as both the seek bar maximum and its starting progress; with the shown angle at
     * progress + 15, the bar covers 15° to 90° and starts at 90°.
     */
    private int initialProgress = 75;
    private boolean initializing = true;
    /**
     * Cleared by a user drag of the seek bar just before the drag writes the angle text, so the
     * text watcher skips that one change instead of pushing it back into the seek bar and
     * preferences. The watcher sets it true again on every call it skips.
     */
    private boolean syncAngleFromText = true;
    /**
     * Filled by loadPipeSpecs in onCreate and shared by both spinners through one adapter; spinner
     * positions, and the positions saved in preferences, are indexes into this list.
     */
    private ArrayList<PipeSpec> pipeSpecs = new ArrayList<>();

    /**
     * Feeds generated G-code through a fresh GCodeParser line by line. Every accepted line is
     * added to Utils.app.lines. Every call starts a new object for the file "hole", whichever
     * cut produced it, and the parser adds the cut's paths to it.
     */
    private void sendGcode(String strInput) {

        Utils.app.renderView.addNewObject("hole");

        // A new parser per call, reset and given the app's Z axis setting before the first line,
        // so each cut is parsed by its own instance.
        GCodeParser gCodeParser = new GCodeParser(this);

        gCodeParser.reset();
        gCodeParser.useZAxis = Utils.app.useZAxis;

        String workStr = strInput;

        String line;

        // Splits on LF or CRLF. String.split drops trailing empty strings and returns one empty
        // element for empty input, so lines[0] exists for any input.
        String[] lines = workStr.split("\\r?\\n");

        line = lines[0];
        String thisLine;

        int lineIndex = 0;
        // Runs until a line is rejected or the array ends. A line the parser marks unparsed stops
        // the loop, so every later line of this input is dropped. The end of the array is reached
        // through the out-of-range read below, which is caught, logged through Logger.error and
        // turns line to null.
        while (line != null) {
            lineIndex = lineIndex + 1;
            thisLine = FileUtils.normalizeLine(line);
            gCodeParser.processLine(thisLine);
            if (!gCodeParser.lastLineWasUnparsed) {
                // Accepted lines are collected in Utils.app.lines and counted in linesRead; both
                // are reset after the loop.
                Utils.app.lines.add(thisLine);
                ++Utils.app.linesRead;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                try {
                    line = lines[lineIndex];
                } catch (Exception ex) {
                    Logger.error("Calculate GCODE: ", ex.getLocalizedMessage());
                    line = null;
                }
            } else {
                line = null;
            }

        }

        Logger.debug("MA", "Finished Reading file");
        Logger.debug("MA", "Lines = " + Utils.app.lines.size());

        // With parsing done, the read counter is zeroed, and the collected lines are cleared
        // before the path build and again after it.
        Utils.app.linesRead = 0;
        // With the apply_styles_option preference on (also the default when unset), a design id is
        // formed from the current date text plus the next CutObject id, and styles are applied to
        // the object at RenderView.selectedIndex as it stands at this point.
        if (Global.preferences.getBoolean("apply_styles_option", true)) {
            Utils.app.designId = new Date().toString().concat(String.valueOf(CutObject.nextId()));
            Utils.app.renderView.applyStyles(RenderView.objects.get(RenderView.selectedIndex));
        }

        Utils.app.lines.clear();
        // Rebuilds the paths, selects the last entry of RenderView.objects and refreshes it, then
        // marks the app as having a loaded file that needs a refresh.
        Utils.app.renderView.buildPaths();
        Utils.app.renderView.setSelectedObject(RenderView.objects.size() - 1);
        Utils.app.renderView.refreshSelectedObject();
        FileUtils.emptyHook();
        Utils.app.lines.clear();
        Utils.app.fileLoaded = true;
        Utils.app.needsRefresh = true;
    }


    /**
     * Radio group listener. It sets the title, shows the branch inputs for every type except
     * miter, and stores the code restoreSettings reads back: 0 saddle, 1 hole, 2 miter. Any
     * checked id other than miter or hole is handled as saddle.
     */
    private void onCutTypeChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.miterRadioButton) {
            binding.cutTitle.setText("Miter");
            binding.branchGroup.setVisibility(View.INVISIBLE);
            Global.preferencesEditor.putInt("pipe_settings_cut_type", 2);
        } else if (i == R.id.holeRadioButton) {
            binding.branchGroup.setVisibility(View.VISIBLE);
            binding.cutTitle.setText("Hole");
            Global.preferencesEditor.putInt("pipe_settings_cut_type", 1);
        } else {
            binding.branchGroup.setVisibility(View.VISIBLE);
            binding.cutTitle.setText("Saddle");
            Global.preferencesEditor.putInt("pipe_settings_cut_type", 0);
        }
        Global.preferencesEditor.apply();
    }

    /**
     * Finishes without calling setResult, so the caller receives the Activity default,
     * RESULT_CANCELED.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Reads the four size fields as inches and the angle as degrees, then runs the builder for the
     * checked cut type. All five fields are parsed before any builder runs, so a field that is
     * empty or not a number throws NumberFormatException: it is logged, no G-code is sent and the
     * activity stays open. Success sets RESULT_OK and finishes.
     */
    private void onCalculateClicked(View view) {

        String logTag = "PIPECUTTER ACTIVITY";
        try {
            float parentWallThick = (float) Double.parseDouble(binding.parentWallThickness.getText().toString());
            // Inches to millimetres: a 2.375 in diameter becomes 60.325 mm, and a 0.154 in wall
            // becomes 3.9116 mm.
            parentWallThick = parentWallThick * 25.4f;

            float parentRadius = (float) Double.parseDouble(binding.parentDiam.getText().toString());
            parentRadius = parentRadius * 25.4f;

            float branchWallThick = (float) Double.parseDouble(binding.cutWallThick.getText().toString());
            branchWallThick = branchWallThick * 25.4f;

            float branchRadius = (float) Double.parseDouble(binding.cutDiam.getText().toString());
            branchRadius = branchRadius * 25.4f;

            // The angle stays in degrees; each builder converts it itself.
            float angleInDegrees = (float) Double.parseDouble(binding.angleTextView.getText().toString());

            // Diameters are halved into radii here but walls are not: a 60.325 mm branch reaches
            // the builder as 30.1625 mm, with its wall still 3.9116 mm.
            if (binding.saddleRadioButton.isChecked()) {
                buildSaddleCut(branchRadius / 2f, branchWallThick, angleInDegrees, parentRadius / 2f);
            } else if (binding.holeRadioButton.isChecked()) {
                buildAngledBranchCut(branchRadius / 2f, branchWallThick, angleInDegrees, parentRadius / 2f);
            } else {
                // The miter cut takes the header (parent) fields only; the branch fields play no
                // part in it.
                buildMiterCut(parentRadius / 2f, parentWallThick, angleInDegrees);
            }

            setResult(RESULT_OK);
            finish();
        } catch (NumberFormatException ex) {
            Logger.error(logTag, ex.getLocalizedMessage());
        }
    }

    /**
     * Restores the saved cut type, angle and spinner positions. It runs at the end of onCreate,
     * after the listeners are attached, so each restored value goes through the same listener a
     * user change would.
     */
    private void restoreSettings() {
        int cutType = Global.preferences.getInt("pipe_settings_cut_type", 0);

        // The codes match onCutTypeChanged; an unknown value leaves whichever radio button the
        // layout checked. setChecked fires the group listener only when it changes the checked
        // button.
        switch (cutType) {
            case 0:
                binding.saddleRadioButton.setChecked(true);
                break;
            case 1:
                binding.holeRadioButton.setChecked(true);
                break;
            case 2:
                binding.miterRadioButton.setChecked(true);
                break;
        }
        // Defaults to 90°. String.valueOf(float) gives text such as "90.0", which is long enough
        // for the text watcher, so the seek bar and renderer follow it.
        float angle = Global.preferences.getFloat("pipe_settings_angle", 90f);
        binding.angleTextView.setText(String.valueOf(angle));

        // The default position 0 is the first entry loadPipeSpecs adds, 1/8 Schedule 5.
        int headerPos = Global.preferences.getInt("pipe_settings_header_spinner", 0);
        binding.headerSpinner.setSelection(headerPos);

        // The branch position is restored only while the branch spinner itself reports VISIBLE.
        if (binding.branchSpinner.getVisibility() == View.VISIBLE) {
            int branchPos = Global.preferences.getInt("pipe_settings_branch_spinner", 0);
            binding.branchSpinner.setSelection(branchPos);
        }
        initializing = false;

    }


    /**
     * Builds the hole outline for a branch of inner radius BranchOuterRadius − branchThickness
     * meeting a header of radius trunkRadius at angle degrees. It lays out three arcs, projects
     * their points through the header profile and the angled branch axis in three passes, and
     * sends one closed outline, mirrored across Y = 0, through sendGcode. With generateGcode
     * false, the helper calls and per-point lines send nothing, so only that outline is emitted.
     */
    void buildAngledBranchCut(float BranchOuterRadius, float branchThickness, float angle, float trunkRadius) {

        double adjustedAngle;
        double slope;
        adjustedAngle = Math.toRadians(angle);
        // Slope of the branch axis used in the center pass: 45° gives 1, and 90° gives tan(π/2) ≈
        // 1.6·10^16 in double, an almost vertical line.
        slope = Math.tan(adjustedAngle);

        if (debugLog) Logger.error(tag, "Branch Radius: " + (BranchOuterRadius - branchThickness));
        if (debugLog) Logger.error(tag, "Branch Thickness: " + branchThickness);
        if (debugLog) Logger.error(tag, "Angle In Degrees: " + angle);
        if (debugLog) Logger.error(tag, "Slope: " + slope);
        if (debugLog) Logger.error(tag, "Trunk Radius: " + trunkRadius);
        if (debugLog) Logger.error(tag, "Number of Slices: " + sliceCount);


        // Corners of the trunk outline
        float trunkLeftX = trunkRadius * -6;
        // The rectangle is 12 header radii wide and one diameter tall, centered on the origin.
        // With a 30.1625 mm radius, X runs from −180.975 to 180.975 and Y from −30.1625 to
        // 30.1625.
        float trunkRightX = trunkRadius * 6;
        float trunkTopY = trunkRadius;
        float trunkBottomY = (trunkRadius * -1);

        // Send Trunk Rectangle
        emitRectangle(trunkLeftX,
                trunkTopY,
                trunkRightX,
                trunkBottomY);


        // All three arcs use the branch's inner radius: 30.1625 − 3.9116 = 26.2509 mm for a 2 in
        // Schedule 40 branch.
        float BranchInnerRadius = BranchOuterRadius - branchThickness;



        if (debugLog) Logger.error(tag, "----[ BRANCH (LEFT) - RIGHT HALF ]----------");
        // Half arc of 31 points centered at (trunkLeftX, 0) and starting at 180°. It runs from
        // (trunkLeftX, −r) through (trunkLeftX + r, 0) at index 15 to (trunkLeftX, r). The hole
        // pass reads only indexes 0 to 15, so only heights from −r up to 0 are used.
        ArrayList<PointF> leftPoints = computeArcPoints(BranchInnerRadius, 180, trunkLeftX, 0.0f, false);
        ArrayList<PointF> LeftPoints = new ArrayList<>(leftPoints);

        if (debugLog) Logger.error(tag, "----[ BRANCH (CENTER) - ANGLED ]------------");
        // Half arc of 31 points starting at 180 + angle degrees around (0, inner radius +
        // trunkRadius), so the branch circle lies above y = trunkRadius and turns with the angle.
        ArrayList<PointF> angeledPoints = computeArcPoints(BranchInnerRadius, 180 + angle, 0, BranchInnerRadius + trunkRadius, false);
        ArrayList<PointF> centerPoints = new ArrayList<>(angeledPoints);

        if (debugLog) Logger.error(tag, "----[ BRANCH (LEFT) - RIGHT HALF ]----------");
        // Quarter arc (headerX true) of 16 points from 0° to 90° around (trunkRightX,
        // trunkRadius), going from (trunkRightX, trunkRadius + r) to (trunkRightX − r,
        // trunkRadius).
        ArrayList<PointF> rightPoints = computeArcPoints(BranchInnerRadius, 000, trunkRightX, trunkRadius, true);
        ArrayList<PointF> RightPoints = new ArrayList<>(rightPoints);

        // Right Footprint
        if (debugLog) Logger.error(tag, "----[ HEADER (RIGHT) - LEFT HALF ]----------");
        // The header profile: a half circle of radius trunkRadius around (trunkRightX, 0), sent
        // only when generateGcode is on.
        emitHeaderArc(trunkRightX, 0, trunkRadius);
        // One header crossing per quarter-arc point, 16 with sliceCount 30; the center pass
        // indexes into this list.
        ArrayList<Vector3> RightIntercepts = new ArrayList<>();
        for (int i = 0; i < RightPoints.size(); i++) {

            // A vertical line through the quarter-arc point, with its second point one unit lower.
            double l1_x = RightPoints.get(i).x;
            double l1_y = RightPoints.get(i).y;
            double l1_x2 = l1_x;
            double l1_y2 = l1_y - 1;
            double circleCenterX = trunkRightX;
            double circleCenterY = 0;

            double circleRadius = trunkRadius;

            // Keeps entry [0] of the array GeometryUtils.lineCircleIntersection returns for that
            // vertical and the header circle around (trunkRightX, 0).
            Vector3 point = GeometryUtils.lineCircleIntersection(l1_x, l1_y, l1_x2, l1_y2, circleCenterX, circleCenterY, circleRadius)[0];

            RightIntercepts.add(point);

            // Construction line from the arc point to its header crossing. Because sendGcode
            // starts a new object on each call, every such line becomes its own object.
            if (generateGcode) {
                gcodeBuffer.setLength(0);
                gcodeBuffer.append("G21\n");
                gcodeBuffer.append("G90\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) l1_x)).append(" Y").append(formatCoordinate((float) l1_y)).append("\n");
                gcodeBuffer.append("G01 M06\n");
                gcodeBuffer.append("G01X").append(formatCoordinate((float) point.x)).append(" Y").append(formatCoordinate((float) point.y)).append("\n");
                gcodeBuffer.append("G01 M08\n");
                sendGcode(gcodeBuffer.toString());
            }
        }


        if (debugLog)
            Logger.error(tag, "----[ INTERSECT (BRANCH (CENTER) - Right Half) with (HEADER Lines) ]----------");
        // One crossing per center-arc point, 31 in all; the hole pass reads them by the same index
        // i.
        ArrayList<Vector3> centerIntercepts = new ArrayList<>();
        int count = 0;
        // count walks RightIntercepts up and then back. It starts at 0 and rises to the last index
        // (15 of 16), where pingPong turns false, then falls. With 31 center points the indexes
        // read are 0, 1, …, 15, 14, …, 0. This needs the center arc to have
        // 2·(RightIntercepts.size() − 1) + 1 points, which holds for any even sliceCount.
        boolean pingPong = true;
        for (int i = 0; i < centerPoints.size(); i++) {

            double l1_x = centerPoints.get(i).x;
            double l1_y = centerPoints.get(i).y;
            // The branch axis through the center point, reaching 100 units left and 100·slope
            // down.
            double l1_x2 = l1_x - 100;
            double l1_y2 = l1_y - (100 * slope);

            // A horizontal line at the height of the paired header crossing.
            double l2_x = RightIntercepts.get(count).x;
            double l2_y = RightIntercepts.get(count).y;
            double l2_x2 = l2_x - 1;
            double l2_y2 = l2_y;


            if (pingPong) {
                count = count + 1;
                if (count == (RightIntercepts.size() - 1)) pingPong = false;
            } else {
                count = count - 1;
            }

            // The axis line crosses that horizontal at the point the hole pass uses.
            Vector3 point = GeometryUtils.lineIntersection(l1_x, l1_y, l1_x2, l1_y2, l2_x, l2_y, l2_x2, l2_y2);
            centerIntercepts.add(point);

            // Two construction lines per point: header crossing to result, then center point to
            // result. Both move with G00, while the other passes use G01.
            if (generateGcode) {
                gcodeBuffer.setLength(0);
                gcodeBuffer.append("G21\n");
                gcodeBuffer.append("G90\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) l2_x)).append(" Y").append(formatCoordinate((float) l2_y)).append("\n");
                gcodeBuffer.append("G01 M06\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) point.x)).append(" Y").append(formatCoordinate((float) point.y)).append("\n");
                gcodeBuffer.append("G01 M08\n");
                sendGcode(gcodeBuffer.toString());
            }
            if (generateGcode) {
                gcodeBuffer.setLength(0);
                gcodeBuffer.append("G21\n");
                gcodeBuffer.append("G90\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) l1_x)).append(" Y").append(formatCoordinate((float) l1_y)).append("\n");
                gcodeBuffer.append("G01 M06\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) point.x)).append(" Y").append(formatCoordinate((float) point.y)).append("\n");
                gcodeBuffer.append("G01 M08\n");
                sendGcode(gcodeBuffer.toString());
            }
        }

        if (debugLog) Logger.error(tag, "----[ HOLE ]----------");
        // Final outline points, one per LeftPoints entry, 31 with sliceCount 30.
        ArrayList<Vector3> LeftIntercepts = new ArrayList<>();
        // count walks LeftPoints down and then back. It goes from 31 / 2 = 15 down to 0, where
        // pingPong turns true, then back up to 15. Index i is paired with LeftPoints 15, 14, …, 0,
        // 1, …, 15, which are heights 0 down to −r and back up to 0.
        count = LeftPoints.size() / 2;
        pingPong = false;
        for (int i = 0; i < LeftPoints.size(); i++) {

            // A vertical through the i-th center crossing and a horizontal at the paired
            // LeftPoints height. They meet at the center crossing's X and that height.
            double l1_x = centerIntercepts.get(i).x;
            double l1_y = centerIntercepts.get(i).y;
            double l1_x2 = l1_x;
            double l1_y2 = l1_y - 100;

            double l2_x = LeftPoints.get(count).x;
            double l2_y = LeftPoints.get(count).y;
            double l2_x2 = l2_x + 10;
            double l2_y2 = l2_y;

            if (pingPong) {
                count = count + 1;
            } else {
                if (count - 1 == 0) pingPong = true;
                count = count - 1;
            }


            Vector3 point = GeometryUtils.lineIntersection(l1_x, l1_y, l1_x2, l1_y2, l2_x, l2_y, l2_x2, l2_y2);
            LeftIntercepts.add(point);

            if (generateGcode) {
                gcodeBuffer.setLength(0);
                gcodeBuffer.append("G21\n");
                gcodeBuffer.append("G90\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) l1_x)).append(" Y").append(formatCoordinate((float) l1_y)).append("\n");
                gcodeBuffer.append("G01 M06\n");
                gcodeBuffer.append("G01X").append(formatCoordinate((float) point.x)).append(" Y").append(formatCoordinate((float) point.y)).append("\n");
                gcodeBuffer.append("G01 M08\n");
                sendGcode(gcodeBuffer.toString());
            }
            if (generateGcode) {
                gcodeBuffer.setLength(0);
                gcodeBuffer.append("G21\n");
                gcodeBuffer.append("G90\n");
                gcodeBuffer.append("G00X").append(formatCoordinate((float) point.x)).append(" Y").append(formatCoordinate((float) point.y)).append("\n");
                gcodeBuffer.append("G01 M06\n");
                gcodeBuffer.append("G01X").append(formatCoordinate((float) l2_x)).append(" Y").append(formatCoordinate((float) l2_y)).append("\n");
                gcodeBuffer.append("G01 M08\n");
                sendGcode(gcodeBuffer.toString());
            }
        }


        if (debugLog) Logger.error(tag, "----[ HOLE ]----------");
        // Do the Hole cut
        gcodeBuffer.setLength(0);
        gcodeBuffer.append("G21\n");
        gcodeBuffer.append("G90\n");
        // Forward pass: a rapid G00 move to the first point, M03, then G01 through every point in
        // order.
        for (int i = 0; i < LeftIntercepts.size(); i++) {
            if (i == 0) {
                gcodeBuffer.append("G00X").append(formatCoordinate((float) LeftIntercepts.get(i).x)).append(" Y").append(formatCoordinate((float) LeftIntercepts.get(i).y)).append("\n");
                gcodeBuffer.append("G01 M03\n");
            } else {
                gcodeBuffer.append("G01X").append(formatCoordinate((float) LeftIntercepts.get(i).x)).append(" Y").append(formatCoordinate((float) (LeftIntercepts.get(i).y))).append("\n");
            }
        }


        // Return pass with Y negated, which mirrors the outline across Y = 0. The loop starts at
        // size, but only indexes size − 2 down to 0 pass the test, so the turning point is not
        // repeated: 31 points forward, 30 back. Point 0 has height LeftPoints[15].y ≈ 0, so its
        // mirror lands on the start point and closes the outline.
        for (int i = LeftIntercepts.size(); i > -1; i--) {
            if (i < (LeftIntercepts.size() - 1)) {
                gcodeBuffer.append("G01X").append(formatCoordinate((float) LeftIntercepts.get(i).x)).append(" Y").append(formatCoordinate((float) (LeftIntercepts.get(i).y * -1))).append("\n");
            }
        }
        // M05 ends the outline; this program is sent whether or not generateGcode is set.
        gcodeBuffer.append("G01 M05\n");
        sendGcode(gcodeBuffer.toString());
        if (debugLog) Logger.error(tag, "----[ DONE ]----------");


    }


    /**
     * Miter profile for one pipe of inner radius BranchRadius − branchThickness. The pipe's
     * vertical diameter is tilted by −(90 − angle), each of 31 half-circle heights is crossed with
     * that line, and 61 X values are emitted against Y values spaced evenly around the
     * circumference. A 90° input leaves the diameter vertical, so every X is 0, which is a
     * straight cut.
     */
    void buildMiterCut(float BranchRadius, float branchThickness, float angle) {

        // From here on BranchRadius holds the inner radius; the outer value is rebuilt for the
        // circumference further down.
        BranchRadius = BranchRadius - branchThickness;

        Logger.error(tag, "Branch Radius: " + BranchRadius);
        Logger.error(tag, "Branch Thickness: " + branchThickness);
        Logger.error(tag, "Angle In Degrees: " + angle);
        Logger.error(tag, "-----------------------------------------");

        // Find the number of Divisions to create
        Logger.error(tag, "Creating " + BranchRadius + " Radius Branch with " + sliceCount + " Slices per Half");

        // Half circle of 31 points in 6° steps from 0° to 180°, with x = −r·sin and y = r·cos: (0,
        // r), then (−r, 0) at index 15, then (0, −r) at index 30. Starting currentAngle one step
        // below zero makes the first point land on 0°.
        float sliceSizeInDegrees = 180 / (float) sliceCount;
        float currentAngle;
        currentAngle = 0 - sliceSizeInDegrees;

        float radius = BranchRadius;
        float x;
        float y;

        PointF point;
        ArrayList<PointF> points = new ArrayList<>();

        for (int i = 0; i <= sliceCount; i++) {
            currentAngle = currentAngle + sliceSizeInDegrees;

            float combinedAngle = (float) Math.toRadians(currentAngle);

            x = (float) ((0 * Math.cos(combinedAngle)) - (radius * Math.sin(combinedAngle)));
            y = (float) ((0 * Math.sin(combinedAngle)) + (radius * Math.cos(combinedAngle)));



            point = new PointF();
            point.x = x;
            point.y = y;

            Logger.error(tag, "Slice " + i + ": " + currentAngle + " deg = " + x + ", " + y );

            points.add(point);
        }

        // Endpoints of the miter line
        float diameter = BranchRadius;

        // Point#1
        PointF point1 = new PointF();
        PointF point2 = new PointF();
        // diameter holds the inner radius, so point1 and point2 are the ends (0, r) and (0, −r) of
        // a vertical diameter.
        point1.x = 0;
        point1.y = diameter;

        point2.x = 0;
        point2.y = -diameter;

        double centerX = 0;
        double centerY = 0;

        // Rotate the Line
        // Translate point to origin
        float x_translated = (float) (point1.x - centerX);
        float y_translated = (float) (point1.y - centerY);

// Apply rotation
        angle = -(90 - angle);
        // The tilt is −(90 − angle), and angle keeps this value from here on. An input of 90 gives
        // 0, and 45 gives −45°, which turns (0, r) into (0.7071r, 0.7071r) and (0, −r) into
        // (−0.7071r, −0.7071r).
        double rotatedX = x_translated * Math.cos(Math.toRadians(angle)) - y_translated * Math.sin(Math.toRadians(angle));
        double rotatedY = x_translated * Math.sin(Math.toRadians(angle)) + y_translated * Math.cos(Math.toRadians(angle));

// Translate back
        float xf1 = (float) (rotatedX + centerX);
        float yf1 = (float) (rotatedY + centerY);
        point1.x = xf1;
        point1.y = yf1;

        x_translated = (float) (point2.x - centerX);
        y_translated = (float) (point2.y - centerY);
        rotatedX = x_translated * Math.cos(Math.toRadians(angle)) - y_translated * Math.sin(Math.toRadians(angle));
        rotatedY = x_translated * Math.sin(Math.toRadians(angle)) + y_translated * Math.cos(Math.toRadians(angle));
        float xf2 = (float) (rotatedX + centerX);
        float yf2 = (float) (rotatedY + centerY);
        point2.x = xf2;
        point2.y = yf2;


        Logger.error(tag, "Rotated Diameter Start: " + point1.x + ", " + point1.y);
        Logger.error(tag, "Rotated Diameter End: " + point2.x + ", " + point2.y);

        // Horizontal line through the last slice
        double x1 = 0;
        // The horizontal through the last point (y = −r) crosses the tilted diameter at
        // bottomLeft, and the horizontal through point 0 (y = r) gives topRight. At 45° these are
        // (−r, −r) and (r, r).
        double y1 = points.get(points.size() - 1).y;
        double x2 = 1;
        double y2 = points.get(points.size() - 1).y;

        // Rotated diameter line
        double x5 = point1.x;
        double y5 = point1.y;
        double x6 = point2.x;
        double y6 = point2.y;

        Vector3 bottomLeft;
        Vector3 topRight;

        bottomLeft = GeometryUtils.lineIntersection(x1, y1, x2, y2, x5, y5, x6, y6);

        x1 = 0;
        y1 = points.get(0).y;
        x2 = 1;
        y2 = points.get(0).y;

        topRight = GeometryUtils.lineIntersection(x1, y1, x2, y2, x5, y5, x6, y6);

        Logger.error(tag, "Bottom LEft Intersects at: " + bottomLeft.x + ", " + bottomLeft.y);
        Logger.error(tag, "Top Right Intersects at: " + topRight.x + ", " + topRight.y);

        // Shift the miter line right by the top intercept's X
        double shift = topRight.x;
        // Both ends move right by topRight.x, so at 45° they become (2r, r) and (0, −r). Every
        // emitted X subtracts shift again, so the output equals the crossing with the unshifted
        // line.
        topRight.x = topRight.x + shift;
        Logger.error(tag, "Top Right Shifted to: " + topRight.x + ", " + topRight.y);
        bottomLeft.x = bottomLeft.x + shift;
        Logger.error(tag, "Bottom Left Shifted to: " + bottomLeft.x + ", " + bottomLeft.y);
        Logger.error(tag, "------------------------------------------------------------");

        Logger.error(tag, "Determine Intercept of Branch Points with Rotated Diameter (Miter Cut)");

        ArrayList<Vector3> interceptsA = new ArrayList<>();
        ArrayList<Double> interceptsB = new ArrayList<>();

        Logger.error(tag, "Frontside");
        // Front side: the horizontal through each of the 31 points crosses the shifted line, and
        // only the crossing's X is kept. At 45° the shifted line is x = y + r, so point i yields
        // r·cos(6i°) + r, and r·cos(6i°) once shift is removed.
        for (int i = 0; i <= sliceCount; i++) {

            x1 = 0;
            y1 = points.get(i).y;
            x2 = 1;
            y2 = points.get(i).y;

            Vector3 intercept = GeometryUtils.lineIntersection(x1, y1, x2, y2, topRight.x, topRight.y, bottomLeft.x, bottomLeft.y);
            interceptsA.add(intercept);
            interceptsB.add(intercept.x);
            Logger.error(tag, "Slice " + i + ": " + points.get(i).x + ", " + points.get(i).y + " intersects Miter Cut at: " + intercept.getX() + ", " + intercept.getY() + " Distance: " + interceptsB.get(interceptsB.size() - 1));

        }
        Logger.error(tag, "Backside");
        // Back side: points 29 down to 0, so the 61 X values run 0…30 then 29…0, and the first and
        // last values are equal.
        for (int i = sliceCount - 1; i >= 0; i--) {

            x1 = 0;
            y1 = points.get(i).y;
            x2 = 1;
            y2 = points.get(i).y;

            Vector3 intercept = GeometryUtils.lineIntersection(x1, y1, x2, y2, topRight.x, topRight.y, bottomLeft.x, bottomLeft.y);
            interceptsA.add(intercept);
            interceptsB.add(intercept.x);
            Logger.error(tag, "Slice " + i + ": " + points.get(i).x + ", " + points.get(i).y + " intersects Miter Cut at: " + intercept.getX() + ", " + intercept.getY() + " Distance: " + interceptsB.get(interceptsB.size() - 1));

        }

        Logger.error(tag, "-----------------------------------------");

        // The inner circumference is only logged. The value recomputed from inner radius + wall,
        // the original outer radius, sets the Y spacing.
        double circumference = (BranchRadius * 2) * Math.PI;
        Logger.error(tag, "Branch Circumference = " + circumference );
        circumference = ((BranchRadius + branchThickness) * 2) * Math.PI;
        Logger.error(tag, "Branch Circumference with Thickness = " + circumference );

        // Same spacing rule as the saddle cut: for a 60.325 mm outer diameter with sliceCount 30
        // each point advances about 3.159 mm in Y.
        double divisionSize = (circumference / (sliceCount * 2));
        double add = 0;

        // Half the circumference centers Y on 0. With 61 points and 60 steps, Y runs from
        // −circumference/2 to +circumference/2, which is −94.76 to 94.76 mm for a 60.325 mm pipe.
        double yOffset = circumference / 2;

        StringBuilder s = new StringBuilder();
        // G21 selects millimetres and G90 absolute coordinates. The first point is reached with
        // G00 followed by M03, the rest with G01, and the closing M05 has no trailing newline.
        s.append("G21\n");
        s.append("G90\n");
        for (int i = 0; i < interceptsB.size(); i++) {

            if (i == 0) {
                Logger.error(tag, "G01 X" + roundTo6Places(interceptsB.get(i) - shift) + " Y" + roundTo6Places(add - yOffset));
                s.append("G00X").append(roundTo6Places(interceptsB.get(i) - shift)).append(" Y").append(roundTo6Places(add - yOffset)).append("\n");
                s.append("G01 M03\n");
            } else {
                Logger.error(tag, "G01 X" + roundTo6Places(interceptsB.get(i) - shift) + " Y" + roundTo6Places(add - yOffset));
                s.append("G01X").append(roundTo6Places(interceptsB.get(i) - shift)).append(" Y").append(roundTo6Places(add - yOffset)).append("\n");
            }
            add += divisionSize;
        }

        Logger.error(tag, "G01 M05");
        s.append("G01 M05");

        sendGcode(s.toString());

    }

    /**
     * Scales by 10^6, rounds with Math.round (halves go toward positive infinity) and scales back:
     * 1.23456789 becomes 1.234568, and −0.0000005 becomes 0.0. Math.round clamps to the long
     * range, so values above about 9.2·10^12 in size are not kept.
     */
    double roundTo6Places(double n) {
        return Math.round(n * 1e6) / 1e6;
    }

    /**
     * Saddle profile for a branch of inner radius BranchRadius − branchThickness meeting a header
     * of radius trunkRadius at angle degrees. For each half-circle point, a line along the tilted
     * branch axis is crossed with a vertical at a header-derived X and with the tilted diameter.
     * The distance between the two crossings is emitted for 61 points, centered between the
     * smallest and largest distance, against evenly spaced Y.
     */
    void buildSaddleCut(float BranchRadius, float branchThickness, float angle, float trunkRadius) {
        String logTag = tag;

        BranchRadius = BranchRadius - branchThickness;

        Logger.error(logTag, "Branch Radius: " + BranchRadius);
        Logger.error(logTag, "Branch Thickness: " + branchThickness);
        Logger.error(logTag, "Angle In Degrees: " + angle);
        Logger.error(logTag, "Trunk Radius: " + trunkRadius);

        // From here angle is 90 − input, and the diameter turns by its negative: an input of 60
        // gives −30°, and 90 leaves the diameter vertical.
        angle = 90 - angle;

        float radius = BranchRadius;
        float startX = 0.0f;
        float startY = radius;
        float endX = 0.0f;
        float endY = -radius;
        float angleInDegrees = -angle;

        PointF point1 = new PointF();
        PointF point2 = new PointF();
        
        point1.x = startX;
        point1.y = startY;
        
        point2.x = endX;
        point2.y = endY;


        float x1;
        float y1;

        // Rotate the first point
        x1 = (float)((point1.x * Math.cos(Math.toRadians(angleInDegrees))) - (point1.y * Math.sin(Math.toRadians(angleInDegrees))));
        // Rotation about the origin: (0, r) turned by −30° becomes (0.5r, 0.866r), and (0, −r)
        // below becomes (−0.5r, −0.866r).
        y1 = (float)((point1.x * Math.sin(Math.toRadians(angleInDegrees))) + (point1.y * Math.cos(Math.toRadians(angleInDegrees))));

        point1.x = x1;
        point1.y = y1;

        // Rotate the second point
        float x2;
        float y2;
        x2 = (float)((point2.x * Math.cos(Math.toRadians(angleInDegrees))) - (point2.y * Math.sin(Math.toRadians(angleInDegrees))));
        y2 = (float)((point2.x * Math.sin(Math.toRadians(angleInDegrees))) + (point2.y * Math.cos(Math.toRadians(angleInDegrees))));

        point2.x = x2;
        point2.y = y2;

        ArrayList<PointF> points = new ArrayList<>();

        Logger.error(logTag, "Rotated Diameter Start: " + point1.x + ", " + point1.y);
        Logger.error(logTag, "Rotated Diameter End: " + point2.x + ", " + point2.y);

        // The same 31-point half circle as the miter cut, from (0, r) through (−r, 0) to (0, −r);
        // these points are rotated in place further down.
        float sliceSizeInDegrees = 180 / (float) sliceCount;
        float currentAngle;
        currentAngle = 0 - sliceSizeInDegrees;

        radius = BranchRadius;

        Logger.error(logTag, "-----------------------------------------");
        Logger.error(logTag, "Creating " + radius + " Radius Branch with " + sliceCount + " Slices per Half");

        for (int i = 0; i <= sliceCount; i++) {
            currentAngle = currentAngle + sliceSizeInDegrees;

            float combinedAngle = (float) Math.toRadians(currentAngle);

            float x = (float) ((0 * Math.cos(combinedAngle)) - (radius * Math.sin(combinedAngle)));
            float y = (float) ((0 * Math.sin(combinedAngle)) + (radius * Math.cos(combinedAngle)));



            PointF point = new PointF();
            point.x = x;
            point.y = y;

            Logger.error(logTag, "Slice " + i + ": " + currentAngle + " deg = " + x + ", " + y );

            points.add(point);
        }

        Logger.error(logTag, "-----------------------------------------");

        radius = trunkRadius;
        Logger.error(logTag, "Trunk Radius = " + radius);

        Logger.error(logTag, "Matching " + sliceCount + " Branch Slices to Trunk to determine Vertical X Line");

        float x = 0;
        float y ;
        ArrayList<Float> trunkXMarkers = new ArrayList<>();
        // For each point height y, the header half chord sqrt(R² − y²) is subtracted from inner
        // radius + trunkRadius. For a 2 in Schedule 40 branch on a 2 in header (r 26.2509, R
        // 30.1625), y = r gives 56.4134 − 14.855 ≈ 41.559 and y = 0 gives 26.2509. A branch inner
        // radius larger than the header radius makes the square root NaN at the outer points.
        for (int i = 0; i <= sliceCount; i++) {

            y = points.get(i).y;
            x = -computeHalfChord(y, radius);
            x = (BranchRadius + trunkRadius + x);
            trunkXMarkers.add(x);
            Logger.error(logTag, "Slice " + i + ": " + "Trunk X = " + -computeHalfChord(y, radius) + " Branch X = " + trunkXMarkers.get(trunkXMarkers.size() - 1));
        }

        // Invert the Trunk Markers to be from Edges to middle
        // To pair up with split object (Right Side / Left Side )
        Logger.error(logTag, "-----------------------------------------");
        Logger.error(logTag, "Invert Trunk X Markers from Center To Edges");

        ArrayList<Float> XMarkers = new ArrayList<>();


        // Reorders the markers: indexes 0…15 take markers 15 down to 0, and 16…30 take markers 29
        // down to 15, so there is one entry per point for even or odd sliceCount. Because the
        // markers depend only on |y|, XMarkers[i] is the marker for height r·|sin(6i°)|, while
        // point i sits at r·cos(6i°). With the example numbers, XMarkers[0] = 26.2509,
        // XMarkers[15] ≈ 41.559 and XMarkers[30] = 26.2509.
        for (int i = sliceCount / 2; i >= 0; i--){
            XMarkers.add(trunkXMarkers.get(i));
            Logger.error(logTag, "Slice " + String.valueOf(XMarkers.size() -1) + ": " + XMarkers.get(XMarkers.size() - 1));

        }

        for (int i = sliceCount - 1; i >= (sliceCount / 2); i--){
            XMarkers.add(trunkXMarkers.get(i));
            Logger.error(logTag, "Slice " + String.valueOf(XMarkers.size() -1) + ": " + XMarkers.get(XMarkers.size() - 1));

        }


        Logger.error(logTag, "-----------------------------------------");

        Logger.error(logTag, "Rotating Branch " + angle + " degrees");

        float theta;
        float x_rot;
        float y_rot;

        // angle becomes input − 90, the same turn applied to the diameter through angleInDegrees.
        angle = (angle * -1);
        theta = (float)Math.toRadians(angle);

        // Rotates the half-circle points in place by that turn, so the list no longer holds the
        // unrotated heights. The markers were computed from those heights before this step.
        for (int i = 0; i <= sliceCount; i++) {

            x = points.get(i).x;
            y = points.get(i).y;

            // Rotated points
            x_rot = (float)((x * Math.cos(theta)) - (y * Math.sin(theta)));
            y_rot = (float)((x * Math.sin(theta)) + (y * Math.cos(theta)));

            points.get(i).x = x_rot;
            points.get(i).y = y_rot;

            Logger.error(logTag, "Slice " + i + ": " + points.get(i).x + ", " + points.get(i).y );

        }


        Logger.error(logTag, "------------------------------------------------------------");
        Logger.error(logTag, "Determine Y Intercept Branch Intersect with Trunk X Inverted");

        double lineX1;
        double lineX2;

        double lineY1;
        double lineY2;

        ArrayList<Vector3> interceptsA = new ArrayList<>();

        ArrayList<Double> interceptsC = new ArrayList<>();

        double minX = 0;
        double maxX = 0;

        // Front Side First
        for (int i = 0; i <= sliceCount; i++) {

            // A line through the rotated point in direction (cos, sin) of input − 90; for an input
            // of 90 it is horizontal. It is crossed with the vertical x = XMarkers[i] and with the
            // rotated diameter, and the straight distance between the two crossings, never
            // negative, is stored.
            lineX1 = points.get(i).x;
            lineY1 = points.get(i).y;
            lineX2 = points.get(i).x + Math.cos(Math.toRadians(angle));
            lineY2 = points.get(i).y + Math.sin(Math.toRadians(angle));

            // At an input of 90 nothing is rotated, so the crossings are (XMarkers[i], y) and (0,
            // y) and the distance is XMarkers[i]: 26.2509 at i = 0 and about 41.559 at i = 15 in
            // the 2 in example.
            Vector3 intercept = GeometryUtils.lineIntersection(lineX1, lineY1, lineX2, lineY2, (float)(XMarkers.get(i)), 0, (float)(XMarkers.get(i)), 1);
            interceptsA.add(intercept);

            Vector3 intercept2 = GeometryUtils.lineIntersection(lineX1, lineY1, lineX2, lineY2, point1.x, point1.y, point2.x, point2.y);

            interceptsC.add(Math.sqrt(((intercept.getX() - intercept2.x) * (intercept.getX() - intercept2.x))
                    +  ((intercept.getY() - intercept2.y) * (intercept.getY() - intercept2.y))));

            // The first distance seeds both min and max, so later comparisons, including those in
            // the back-side loop, need no seeding.
            if (i == 0){
                minX = interceptsC.get(interceptsC.size() - 1);
                maxX = interceptsC.get(interceptsC.size() - 1);
            }

            if (interceptsC.get(interceptsC.size() - 1) < minX) minX = interceptsC.get(interceptsC.size() - 1);
            if (interceptsC.get(interceptsC.size() - 1) > maxX) maxX = interceptsC.get(interceptsC.size() - 1);

            Logger.error(logTag, "Slice " + i + ": " + points.get(i).x + ", " + points.get(i).y + " intersects X: " + trunkXMarkers.get(i) + " at " + intercept.getX() + ", " + intercept.getY() + " Diameter: " + intercept2.x + ", " + intercept2.y + " Distance: " + interceptsC.get(interceptsC.size() - 1) );

        }

        Logger.error(logTag, "-----------------------------------------");

        Logger.error(logTag, "Backside");
        // Back side: points 29 down to 0 with the same XMarkers index and the same computation, so
        // the back distances repeat the front ones in reverse and the 61 values end where they
        // began.
        for (int i = sliceCount - 1; i >= 0 ; i--) {

            lineX1 = points.get(i).x;
            lineY1 = points.get(i).y;
            lineX2 = points.get(i).x + Math.cos(Math.toRadians(angle));
            lineY2 = points.get(i).y + Math.sin(Math.toRadians(angle));

            Vector3 intercept = GeometryUtils.lineIntersection(lineX1, lineY1, lineX2, lineY2, (float)(XMarkers.get(i)), 0, (float)(XMarkers.get(i)), 1);
            interceptsA.add(intercept);

            Vector3 intercept2 = GeometryUtils.lineIntersection(lineX1, lineY1, lineX2, lineY2, point1.x, point1.y, point2.x, point2.y);

            interceptsC.add(Math.sqrt(((intercept2.x - intercept.getX()) * (intercept2.x - intercept.getX()))
                    +  ((intercept2.y - intercept.getY()) * (intercept2.y - intercept.getY()))
                ));

            if (interceptsC.get(interceptsC.size() - 1) < minX) minX = interceptsC.get(interceptsC.size() - 1);
            if (interceptsC.get(interceptsC.size() - 1) > maxX) maxX = interceptsC.get(interceptsC.size() - 1);

            Logger.error(logTag, "Slice " + i + ": " + points.get(i).x + ", " + points.get(i).y + " intersects X: " + trunkXMarkers.get(i) + " at " + intercept.getX() + ", " + intercept.getY() + " Diameter: " + intercept2.x + ", " + intercept2.y + " Distance: " + interceptsC.get(interceptsC.size() - 1));

        }


        Logger.error(logTag, "-----------------------------------------");

        double circumference = (BranchRadius * 2) * Math.PI;
        Logger.error(logTag, "Branch Circumference = " + circumference );
        circumference = ((BranchRadius + branchThickness) * 2) * Math.PI;
        Logger.error(logTag, "Branch Circumference with Thickness = " + circumference );

        Logger.error(logTag, "Min X: " + minX );
        Logger.error(logTag, "Max X: " + maxX );

        // difference ends as the midpoint of min and max, so the emitted X values are centered on
        // 0. In the 90° example, (41.559 − 26.2509) / 2 + 26.2509 ≈ 33.905, so X runs from about
        // −7.654 to +7.654.
        double difference = (maxX - minX) / 2f;
        difference = minX + difference;

        Logger.error(logTag, "Difference: " + difference );

        // Spacing along the unrolled circumference (the Y axis of the output). For an outer
        // diameter of 60.325 mm and sliceCount 30 it comes to 189.52 / 60 ≈ 3.159 mm per point.
        // There are 2·sliceCount + 1 points, each advancing by this amount.
        double divisionSize = (circumference / (sliceCount * 2));
        double add = 0;

        double yOffset = circumference / 2;

        // Same program layout as buildMiterCut; X is each distance minus the midpoint, rounded to
        // six places.
        StringBuilder s = new StringBuilder();
        s.append("G21\n");
        s.append("G90\n");
        for (int i = 0; i < interceptsC.size(); i++) {

            if (i == 0) {
                Logger.error(logTag, "G01 X" + roundTo6Places(interceptsC.get(i) - difference) + " Y" + roundTo6Places(add - yOffset));
                s.append("G00X").append(roundTo6Places(interceptsC.get(i) - difference)).append(" Y").append(roundTo6Places(add - yOffset)).append("\n");
                s.append("G01 M03\n");
            } else {
                Logger.error(logTag, "G01 X" + roundTo6Places(interceptsC.get(i) - difference) + " Y" + roundTo6Places(add - yOffset));
                s.append("G01X").append(roundTo6Places(interceptsC.get(i) - difference)).append(" Y").append(roundTo6Places(add - yOffset)).append("\n");
            }
            add += divisionSize;
        }

        Logger.error(logTag, "G01 M05");
        s.append("G01 M05");

        sendGcode(s.toString());

    }

    /**
     * When generateGcode is on, sends a half circle of radius r around (CenterX, CenterY): a rapid
     * move to the top point, M03, then G03 counterclockwise to the bottom point. The center offset
     * I0 J−r is taken from the start, so the arc passes through (CenterX − r, CenterY). The start
     * Y is appended as Java's default float text, while the other values go through
     * formatCoordinate.
     */
    void emitHeaderArc(float CenterX, float CenterY, float r) {

        if (generateGcode) {
            float startX = CenterX;

            gcodeBuffer.setLength(0);
            gcodeBuffer.append("G21\n");
            gcodeBuffer.append("G90\n");
            gcodeBuffer.append("G00X").append(formatCoordinate(startX)).append(" Y").append(CenterY + r).append("\n");
            gcodeBuffer.append("G01 M03\n");
            gcodeBuffer.append("G03X").append(formatCoordinate(startX)).append(" Y").append(formatCoordinate(CenterY - r)).append(" I").append(0).append(" J").append(formatCoordinate((0-r))).append("\n");
            gcodeBuffer.append("G01 M05");
            sendGcode(gcodeBuffer.toString());
        }
    }



    /**
     * Computes the points of a half arc (or a quarter arc when headerX is set)
     * of the given radius, starting at startAngle and offset by the center.
     */
    public ArrayList<PointF> computeArcPoints(float radius, float startAngle, float CenterX, float CenterY, boolean headerX) {
        float x;
        float y;


        // The step stays 180 / sliceCount even for a quarter arc, so a quarter has half as many
        // steps of the same size: 6° each with sliceCount 30.
        float sliceSize = 180f / (float) sliceCount;

        if (debugLog) Logger.error(tag, "  Slice Size in Degrees: " + sliceSize);

        float slices = sliceCount;
        if (headerX) {
            // Integer division happens before widening, so 30 gives 15 and 31 also gives 15.
            slices = sliceCount / 2;
            if (debugLog)
                Logger.error(tag, "  Creating " + radius + " Radius Branch with " + slices + " Slices per Quarter");
        } else {
            if (debugLog)
                Logger.error(tag, "  Creating " + radius + " Radius Branch with " + slices + " Slices per Half");
        }

        ArrayList<PointF> points = new ArrayList<>();

        // Starting one step below zero makes the first point land exactly on startAngle.
        float currentAngle = 0 - sliceSize;
        if (debugLog) Logger.error(tag, "  Starting Angle in Degrees: " + currentAngle);


        // Runs slices + 1 times: 31 points for a half arc and 16 for a quarter arc with sliceCount
        // 30.
        for (int i = 0; i <= slices; i++) {
            currentAngle = currentAngle + sliceSize;
            if (debugLog) Logger.error(tag, "  Current Angle in Degrees: " + currentAngle);

            if (debugLog)
                Logger.error(tag, "  Current Angle in Degrees + Starting Angle in Degrees: " + (startAngle + currentAngle));
            float combinedAngle = (float) Math.toRadians(startAngle + currentAngle);
            if (debugLog) Logger.error(tag, "  Combined Angle in Radians: " + combinedAngle);

            // Rotation of (0, radius) by the combined angle: 0° gives (0, r), 90° gives (−r, 0)
            // and 180° gives (0, −r), so arcs turn counterclockwise from the top.
            x = (float) ((0 * Math.cos(combinedAngle)) - (radius * Math.sin(combinedAngle)));
            y = (float) ((0 * Math.sin(combinedAngle)) + (radius * Math.cos(combinedAngle)));

            x = x + CenterX;
            y = y + CenterY;

            PointF point = new PointF();
            point.x = x;
            point.y = y;

            if (debugLog)
                Logger.error(tag, "    Slice " + i + ": " + currentAngle + " deg = " + x + ", " + y);

            points.add(point);
        }

        // With generateGcode on, the arc is also sent as one polyline, which overwrites
        // gcodeBuffer, so a caller cannot keep content there across this call. The returned points
        // do not depend on the flag.
        if (generateGcode) {
            gcodeBuffer.setLength(0);
            gcodeBuffer.append("G21\n");
            gcodeBuffer.append("G90\n");
            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    gcodeBuffer.append("G00X").append(formatCoordinate(points.get(i).x)).append(" Y").append(formatCoordinate(points.get(i).y)).append("\n");
                    gcodeBuffer.append("G01 M03\n");
                } else {
                    gcodeBuffer.append("G01X").append(formatCoordinate(points.get(i).x)).append(" Y").append(formatCoordinate(points.get(i).y)).append("\n");
                }
            }
           gcodeBuffer.append("G01 M05");
            sendGcode(gcodeBuffer.toString());
        }
        return points;
    }

    /**
     * When generateGcode is on, sends a closed rectangle with corners (x1, y1) and (x2, y2): five
     * points that start and end at (x1, y1). The path runs clockwise when x1 < x2 and y1 > y2, as
     * in the trunk call.
     */
    void emitRectangle(float x1, float y1, float x2, float y2) {
        if (generateGcode) {
            gcodeBuffer.setLength(0);
            gcodeBuffer.append("G21\n");
            gcodeBuffer.append("G90\n");
            gcodeBuffer.append("G00X").append(formatCoordinate(x1)).append(" Y").append(formatCoordinate(y1)).append("\n");
            gcodeBuffer.append("G01 M03\n");
            gcodeBuffer.append("G01X").append(formatCoordinate(x2)).append(" Y").append(formatCoordinate(y1)).append("\n"); // Top Right
            gcodeBuffer.append("G01X").append(formatCoordinate(x2)).append(" Y").append(formatCoordinate(y2)).append("\n"); // Bottom Right
            gcodeBuffer.append("G01X").append(formatCoordinate(x1)).append(" Y").append(formatCoordinate(y2)).append("\n"); // Bottom Left
            gcodeBuffer.append("G01X").append(formatCoordinate(x1)).append(" Y").append(formatCoordinate(y1)).append("\n"); // Top Left
            gcodeBuffer.append("G01 M05");
            sendGcode(gcodeBuffer.toString());
        }
    }

    /**
     * Eight decimal places, so 1.5f becomes "1.50000000". The decimal separator is always a
     * point.
     */
    String formatCoordinate(float value) {
        // The float is widened to double before formatting, so digits beyond float precision can
        // show: 1.1f prints as 1.10000002.
        return String.format(Locale.US, "%.8f", value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned before the pipe view's angle listener is registered below, so
        // onAngleChanged finds it set.
        binding = PipeCutterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        PipeCutterActivity self = this;

        binding.pipeView.setAngleChangeListener( self);

        // Initial slider position; the shown angle is the progress + 15
        binding.cutAngleSeekBar.setMax(initialProgress);
        binding.cutAngleSeekBar.setProgress(initialProgress);
        // This text is written before the watcher is attached, so it neither writes preferences
        // nor moves the bar; restoreSettings replaces it at the end of onCreate.
        binding.angleTextView.setText(String.valueOf(initialProgress + 15));

        binding.angleTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Returns without effect while a seek bar drag is writing the text, or while the
                // text has fewer than two characters, so a single typed digit such as "5" is not
                // applied until a second character arrives. In both cases the flag is re-armed.
                if (!syncAngleFromText || editable.length() < 2) {
                    syncAngleFromText = true;
                    return;
                }
                try {
                    float angle = Float.parseFloat(editable.toString());

                    // Values above 90 are clamped. The setText re-enters this watcher with "90.0",
                    // which stores 90 and moves the bar, and then this outer call carries on with
                    // the same value.
                    if (angle > 90) {
                        angle = 90f;
                        binding.angleTextView.setText(String.valueOf(angle));
                    }
                    Global.preferencesEditor.putFloat("pipe_settings_angle", angle);
                    Global.preferencesEditor.apply();


                    // The cast truncates, so 45.7 gives progress 30, and an angle below 15 gives a
                    // negative progress that the seek bar clamps to 0. A programmatic setProgress
                    // reports fromUser as false, so the seek bar listener below leaves the text
                    // alone.
                    binding.cutAngleSeekBar.setProgress((int) angle - 15);
                    binding.pipeView.renderer.rotationAngle = -angle;
                } catch (NumberFormatException ignored) {

                }
            }
        });

        // Initial renderer rotation from the starting progress: −(75 + 15) = −90.
        binding.pipeView.renderer.rotationAngle = -(binding.cutAngleSeekBar.getProgress() + 15);

        binding.cutAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags act here; progress changes made by the text watcher arrive with
                // fromUser false.
                if (b) {
                    // Clearing the flag makes the watcher skip the setText just below, so a
                    // dragged angle updates the text and the renderer but is not written to
                    // pipe_settings_angle here.
                    syncAngleFromText = false;
                    int offsetProgress = progress + 15;
                    binding.angleTextView.setText(String.valueOf(offsetProgress));
                    binding.pipeView.renderer.rotationAngle = -offsetProgress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The renderer's rotation flag stays on only while the thumb is being dragged.
                binding.pipeView.renderer.rotationEnabled = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.pipeView.renderer.rotationEnabled = false;
            }
        });

        binding.cutTypeGroup.setOnCheckedChangeListener( (radioGroup, i) -> onCutTypeChanged(radioGroup, i));

        binding.exitButton.setOnClickListener(view -> onCancelClicked(view));
        binding.createGCodeButton.setOnClickListener(view -> onCalculateClicked(view));

        // Attach the KeyboardListener to the containing layout

        Utils.attachHideKeyboardListeners(binding.getRoot());

        // The list must be filled before the adapter is built from it.
        loadPipeSpecs();

        // One adapter serves both spinners, so both show the same entries at the same positions.
        PipeSizeAdapter pipeSizeAdapter = new PipeSizeAdapter(this, pipeSpecs);
        binding.headerSpinner.setAdapter(pipeSizeAdapter);

        // Set header diameter and wall thickness from the selected pipe size
        binding.headerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Fills the header fields in inches from the chosen spec, e.g. "2.375" and
                // "0.154"; onCalculateClicked converts them. The position is saved for
                // restoreSettings.
                binding.parentDiam.setText(String.valueOf(pipeSpecs.get(position).outerDiameter));
                binding.parentWallThickness.setText(String.valueOf(pipeSpecs.get(position).wallThickness));

                Global.preferencesEditor.putInt("pipe_settings_header_spinner", position);
                Global.preferencesEditor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.branchSpinner.setAdapter(pipeSizeAdapter);
        binding.branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The same for the branch fields, which feed the saddle and hole cuts.
                binding.cutDiam.setText(String.valueOf(pipeSpecs.get(position).outerDiameter));
                binding.cutWallThick.setText(String.valueOf(pipeSpecs.get(position).wallThickness));

                Global.preferencesEditor.putInt("pipe_settings_branch_spinner", position);
                Global.preferencesEditor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs last, so the restored selections go through the listeners attached above.
        restoreSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the pipe view and requests a render; onResume does the same for
        // resume.
        binding.pipeView.onPause();
        binding.pipeView.requestRender();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.pipeView.onResume();
        binding.pipeView.requestRender();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests a render each time the activity starts.
        binding.pipeView.requestRender();
    }

    /**
     * Shows the angle reported by the pipe view.
     *
     * @param angle the new angle in degrees
     */
    @Override
    public void onAngleChanged(float angle) {
        // Writing the text triggers the angle watcher, which stores the value and moves the seek
        // bar. String.valueOf(float) always gives at least three characters, such as "45.0", so
        // the two-character minimum never blocks it; a skip still pending from a seek bar drag
        // does block it.
        if (binding != null) {
            binding.angleTextView.setText(String.valueOf(angle));
        }
    }

    /**
     * Appends a fixed table in inches: for each nominal size from 1/8 to 8, its outside diameter
     * and the wall of each listed schedule. Entry order is the order the spinners show, and saved
     * spinner positions are indexes into it, so inserting, removing or reordering entries changes
     * what a stored position selects. Schedules that share a wall, such as 40s and 40, are still
     * separate entries. The list is not cleared first; onCreate calls this once.
     */
    void loadPipeSpecs() {

        // Position 0, the default for both spinners: 0.405 in is 10.287 mm, radius 5.1435 mm, and
        // the 0.035 in wall is 0.889 mm, which leaves an inner radius of 4.2545 mm in the saddle
        // and hole builders.
        PipeSpec pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.035;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.049;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.049;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.068;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.068;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.095;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/8";
        pipeSpec.outerDiameter = 0.405;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.095;
        pipeSpecs.add(pipeSpec);



        // 1/4: 0.540 in is 13.716 mm, radius 6.858 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.049;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.088;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.088;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.119;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/4";
        pipeSpec.outerDiameter = 0.540;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.119;
        pipeSpecs.add(pipeSpec);



        // 3/8: 0.675 in is 17.145 mm, radius 8.5725 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.049;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.091;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.091;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.126;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/8";
        pipeSpec.outerDiameter = 0.675;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.126;
        pipeSpecs.add(pipeSpec);


        // 1/2: 0.840 in is 21.336 mm. With Schedule 40 (0.109 in, 2.7686 mm) the inner radius is
        // 7.8994 mm, and a miter or saddle on it steps Y by 21.336π / 60 ≈ 1.117 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.147;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.147;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1/2";
        pipeSpec.outerDiameter = 0.840;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.187;
        pipeSpecs.add(pipeSpec);


        // 3/4: 1.050 in is 26.67 mm, radius 13.335 mm; Schedule 40 leaves 10.4648 mm inside.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.113;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.113;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.154;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.154;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3/4";
        pipeSpec.outerDiameter = 1.050;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.218;
        pipeSpecs.add(pipeSpec);



        // 1: 1.315 in is 33.401 mm, radius 16.7005 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.133;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.133;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.179;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.179;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1";
        pipeSpec.outerDiameter = 1.315;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.250;
        pipeSpecs.add(pipeSpec);


        // 1 1/4: 1.660 in is 42.164 mm, radius 21.082 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.140;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.140;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.191;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.191;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/4";
        pipeSpec.outerDiameter = 1.660;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.250;
        pipeSpecs.add(pipeSpec);



        // 1 1/2: 1.900 in is 48.26 mm, radius 24.13 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.145;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.145;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.200;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.200;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "1 1/2";
        pipeSpec.outerDiameter = 1.900;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.281;
        pipeSpecs.add(pipeSpec);



        // 2: the size in the worked examples; 2.375 in is 60.325 mm, and Schedule 40 (0.154 in)
        // gives the 26.2509 mm inner radius.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.065;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.154;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.154;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.218;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.218;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2";
        pipeSpec.outerDiameter = 2.375;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.343;
        pipeSpecs.add(pipeSpec);



        // 2 1/2: 2.875 in is 73.025 mm, radius 36.5125 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.203;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.203;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.276;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.276;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "2 1/2";
        pipeSpec.outerDiameter = 2.875;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.375;
        pipeSpecs.add(pipeSpec);


        // 3: 3.500 in is 88.9 mm, radius 44.45 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.216;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.216;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.300;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.300;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3";
        pipeSpec.outerDiameter = 3.500;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.437;
        pipeSpecs.add(pipeSpec);


        // 3 1/2: 4.000 in is 101.6 mm; this group has no Schedule 160 entry.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.226;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.226;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.318;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "3 1/2";
        pipeSpec.outerDiameter = 4.000;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.318;
        pipeSpecs.add(pipeSpec);

        // 4: 4.500 in is 114.3 mm, so a miter or saddle on it steps Y by 114.3π / 60 ≈ 5.985 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.083;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.120;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.237;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.237;
        pipeSpecs.add(pipeSpec);

        // Schedules 60 and 120 first appear in the 4 group.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 60";
        pipeSpec.wallThickness = 0.281;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.337;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.337;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 120";
        pipeSpec.wallThickness = 0.437;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4";
        pipeSpec.outerDiameter = 4.500;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.531;
        pipeSpecs.add(pipeSpec);

        // 4 1/2 lists only Schedules 40s and 80s; 5.000 in is 127 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4 1/2";
        pipeSpec.outerDiameter = 5.000;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.247;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "4 1/2";
        pipeSpec.outerDiameter = 5.000;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.355;
        pipeSpecs.add(pipeSpec);

        // 5: 5.563 in is 141.3002 mm, radius 70.6501 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.134;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.134;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.258;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.258;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.375;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.375;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 120";
        pipeSpec.wallThickness = 0.500;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "5";
        pipeSpec.outerDiameter = 5.563;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.625;
        pipeSpecs.add(pipeSpec);

        // 6: 6.625 in is 168.275 mm, radius 84.1375 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.134;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.134;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.280;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.280;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.432;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.432;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 120";
        pipeSpec.wallThickness = 0.562;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "6";
        pipeSpec.outerDiameter = 6.625;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.718;
        pipeSpecs.add(pipeSpec);


        // 7 lists only Schedules 40s and 80s; 7.625 in is 193.675 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "7";
        pipeSpec.outerDiameter = 7.625;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.301;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "7";
        pipeSpec.outerDiameter = 7.625;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.500;
        pipeSpecs.add(pipeSpec);

        // 8: 8.625 in is 219.075 mm, the largest diameter in the table, and a miter or saddle on
        // it steps Y by about 11.471 mm.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 5s";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 5";
        pipeSpec.wallThickness = 0.109;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 10s";
        pipeSpec.wallThickness = 0.148;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 10";
        pipeSpec.wallThickness = 0.148;
        pipeSpecs.add(pipeSpec);

        // Schedules 20, 30, 100 and 140 appear only in the 8 group.
        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 20";
        pipeSpec.wallThickness = 0.250;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 30";
        pipeSpec.wallThickness = 0.277;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 40s";
        pipeSpec.wallThickness = 0.322;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 40";
        pipeSpec.wallThickness = 0.322;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 60";
        pipeSpec.wallThickness = 0.406;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 80s";
        pipeSpec.wallThickness = 0.500;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 80";
        pipeSpec.wallThickness = 0.500;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 100";
        pipeSpec.wallThickness = 0.593;
        pipeSpecs.add(pipeSpec);


        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 120";
        pipeSpec.wallThickness = 0.718;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 140";
        pipeSpec.wallThickness = 0.812;
        pipeSpecs.add(pipeSpec);

        pipeSpec = new PipeSpec();
        pipeSpec.nominalSize = "8";
        pipeSpec.outerDiameter = 8.625;
        pipeSpec.schedule = "Schedule 160";
        pipeSpec.wallThickness = 0.906;
        pipeSpecs.add(pipeSpec);
    }



    /**
     * One row of the table. outerDiameter and wallThickness are in inches and are read directly by
     * the spinner listeners. As a non-static inner class, each instance is tied to this activity
     * instance.
     */
    public class PipeSpec {

        public String nominalSize;
        /**
         * Inches; written into the diameter fields with String.valueOf(double), so 2.375 becomes
         * "2.375".
         */
        double outerDiameter;
        public String schedule;
        /**
         * Inches, like outerDiameter; it is converted to mm and subtracted from the radius in the
         * builders.
         */
        double wallThickness;

    }

    /**
     * Half the chord of a circle of radius R at distance r from its center, sqrt(R² − r²). R
     * 30.1625 with r 26.2509 gives about 14.855, and r = 0 gives R. |r| > R gives NaN, and the
     * sign of r makes no difference.
     */
    float computeHalfChord(float r, float R) {
        float chordLength = (float) Math.sqrt(R * R - r * r);
        return chordLength;
    }
}
