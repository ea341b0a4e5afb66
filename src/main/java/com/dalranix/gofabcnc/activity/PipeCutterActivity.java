/*
 * Builds a G-code program for cutting the end of a branch pipe to meet a round trunk pipe at a
 * chosen angle, with a preview view that follows the angle. The generate button parses the two
 * diameters, wall thickness and angle, halves the diameters to radii and calls generatePipeGcode.
 * That method samples the branch half circle in 30 slices, rotates the points by the branch angle,
 * and derives one distance per slice from two line intersections. The distances become X values,
 * and Y advances evenly around the outer circumference. sendGcodeLines then cleans and parses each
 * line through GcodeWriter inside a jobManager job before the activity finishes with RESULT_OK.
 */
package com.dalranix.gofabcnc.activity;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.dalranix.gofabcnc.GeometryUtils;
import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.databinding.PipeCutterBinding;
import com.dalranix.gofabcnc.model.Intersection;
import com.dalranix.gofabcnc.util.AppState;
import com.dalranix.gofabcnc.util.FileUtils;
import com.dalranix.gofabcnc.util.GcodeWriter;
import com.dalranix.gofabcnc.utils.logger.AppLogger;

import java.util.ArrayList;

public class PipeCutterActivity
extends Activity
{
    private PipeCutterBinding binding;
    private String TAG = "PipeCutterActivity";
    /**
     * The seek bar runs from 0 to this value and the shown angle is progress + 15, so angles span
     * 15 to 90 degrees; for example progress 30 means 45 degrees.
     */
    private int maxProgress = 75;
    
    /**
     * Wraps the parsing in a jobManager job named "hole", with a fresh GcodeWriter that takes the
     * global zero setting.
     */
    private void sendGcodeLines(String gcode)
    {
        AppState.global.jobManager.beginJob("hole");
        GcodeWriter writer = new GcodeWriter(this);
        writer.reset();
        writer.setZero = AppState.global.zeroSetting;
        // Accepts both \n and \r\n line endings; the trailing "G01 M05" line needs no newline.
        String[] lines = gcode.split("\\r?\\n");
        String line = lines[0];
        int i = 0;
        // Reading past the last line ends the loop through the caught exception
        while (line != null)
        {
            i += 1;
            String cleanedLine = FileUtils.cleanLine(line);
            writer.parseLine(cleanedLine);
            // Accepted lines are collected in the shared list and counted; lines flagged skipLine
            // are not collected.
            if (!writer.skipLine)
            {
                AppState.global.gcodeLines.add(cleanedLine);
                AppState.global.gcodeLineCount += 1;
                int lineCount = lines.length;
                runOnUiThread(() -> {});
                try
                {
                    line = lines[i];
                    continue;
                }
                catch (Exception e)
                {
                    AppLogger.debug("Calculate GCODE: ", e.getLocalizedMessage());
                }
            }
            line = null;
        }
        AppLogger.info("MA", "Finished Reading file");
        AppLogger.info("MA", "Lines = " + AppState.global.gcodeLines.size());
        // The shared list and counter are reset before completeJob and refreshView run, so those
        // calls see them empty.
        Global global = AppState.global;
        global.gcodeLineCount = 0;
        global.gcodeLines.clear();
        AppState.global.jobManager.completeJob();
        AppState.global.jobManager.refreshView();
        AppState.global.gcodeLines.clear();
    }
    
    void generatePipeGcode(float branchRadius, float wallThickness, float angle, float trunkRadius)
    {
        // Thirty slices over 180 degrees give 31 points on the branch half circle, 6 degrees
        // apart.
        int slices = 30;
        // Rotation is measured from square: an angle of 60 gives 30, and an angle of 90 gives 0,
        // which leaves every point unrotated.
        float rotation = 90.0F - angle;
        ArrayList PlusRadius = new ArrayList<>();
        PointF diameterStart = new PointF();
        diameterStart.x = 0.0F;
        diameterStart.y = branchRadius;
        PointF Diameter = new PointF();
        Diameter.x = 0.0F;
        Diameter.y = -branchRadius;
        // Rotate both ends of the branch diameter by the branch angle
        double negativeRotation = -rotation;
        double startX = diameterStart.x;
        double startY = diameterStart.y;
        // This is the standard 2D rotation (x cos θ − y sin θ, x sin θ + y cos θ); with rotation
        // 30 the start point (0, r) becomes (0.5r, 0.866r).
        diameterStart.x = (float)(startX * Math.cos(Math.toRadians(negativeRotation)) - startY * Math.sin(Math.toRadians(negativeRotation)));
        diameterStart.y = (float)(startX * Math.sin(Math.toRadians(negativeRotation)) + startY * Math.cos(Math.toRadians(negativeRotation)));
        double endX = Diameter.x;
        double endY = Diameter.y;
        Diameter.x = (float)(endX * Math.cos(Math.toRadians(negativeRotation)) - endY * Math.sin(Math.toRadians(negativeRotation)));
        Diameter.y = (float)(endX * Math.sin(Math.toRadians(negativeRotation)) + endY * Math.cos(Math.toRadians(negativeRotation)));
        AppLogger.debug(this.TAG, "Rotated Diamter Start: " + diameterStart.x + ", " + diameterStart.y);
        AppLogger.debug(this.TAG, "Rotated Diamter End: " + Diameter.x + ", " + Diameter.y);
        float sliceAngle = 180.0F / slices;
        AppLogger.debug(this.TAG, "-----------------------------------------");
        AppLogger.debug(this.TAG, "Creating " + branchRadius + " Radius Branch with " + slices + " Slices per Half");
        // Points on the branch half circle, one per slice
        float sliceDegrees = 0.0F - sliceAngle;
        // Starting at −sliceAngle makes the first pass land on 0°. Rotating (0, r) gives (−r sin
        // a, r cos a), so 0° gives (0, r), 90° gives (−r, 0) and 180° gives (0, −r).
        for (int i = 0; i <= slices; i++)
        {
            sliceDegrees += sliceAngle;
            double sliceRadians = (float)Math.toRadians(sliceDegrees);
            double pointX = 0.0F;
            double pointY = branchRadius;
            float sliceX = (float)(Math.cos(sliceRadians) * pointX - Math.sin(sliceRadians) * pointY);
            float sliceY = (float)(pointX * Math.sin(sliceRadians) + pointY * Math.cos(sliceRadians));
            PointF slicePoint = new PointF();
            slicePoint.x = sliceX;
            slicePoint.y = sliceY;
            AppLogger.debug(this.TAG, "Slice " + i + ": " + sliceDegrees + " deg = " + sliceX + ", " + sliceY);
            PlusRadius.add(slicePoint);
        }
        AppLogger.debug(this.TAG, "-----------------------------------------");
        AppLogger.debug(this.TAG, "Trunk Radius = " + trunkRadius);
        AppLogger.debug(this.TAG, "Matching " + slices + " Branch Slices to Trunk to determine Vertical X Line");
        ArrayList PlusWidthRadius = new ArrayList<>();
        // For each slice, subtracts the trunk's chord half-length at the slice's height from r +
        // R. Example: r = 1, R = 2 gives 1.268 at slice 0 (y = 1) and 1.0 at slice 15 (y ≈ 0). If
        // the branch radius exceeds the trunk radius, the outer slices give NaN.
        for (int i = 0; i <= slices; i++)
        {
            float trunkX = -chordHalfLength(((PointF)PlusRadius.get(i)).y, trunkRadius);
            PlusWidthRadius.add(Float.valueOf(branchRadius + trunkRadius + trunkX));
            AppLogger.debug(this.TAG, "Slice " + i + ": Trunk X = " + trunkX + " Branch X = " + PlusWidthRadius.get(PlusWidthRadius.size() - 1));
        }
        AppLogger.debug(this.TAG, "-----------------------------------------");
        AppLogger.debug(this.TAG, "Invert Trunk X Markers from Center To Edges");
        ArrayList rotatedInvertedPlusRadius = new ArrayList<>();
        // Reorders the values as slices 15 down to 0, then 29 down to 15, which yields 31 entries,
        // one per slice index. The 15 is slices / 2 for 30 slices.
        for (int i = 15; i >= 0; i--)
        {
            rotatedInvertedPlusRadius.add(PlusWidthRadius.get(i));
            AppLogger.debug(this.TAG, "Slice " + String.valueOf(rotatedInvertedPlusRadius.size() - 1) + ": " + rotatedInvertedPlusRadius.get(rotatedInvertedPlusRadius.size() - 1));
        }
        for (int i = slices - 1; i >= 15; i--)
        {
            rotatedInvertedPlusRadius.add(PlusWidthRadius.get(i));
            AppLogger.debug(this.TAG, "Slice " + String.valueOf(rotatedInvertedPlusRadius.size() - 1) + ": " + rotatedInvertedPlusRadius.get(rotatedInvertedPlusRadius.size() - 1));
        }
        AppLogger.debug(this.TAG, "-----------------------------------------");
        AppLogger.debug(this.TAG, "Rotating Branch " + rotation + " degrees");
        // Rotates the half-circle points in place, so every later loop reads the rotated
        // coordinates.
        float rotationRadians = (float)Math.toRadians(-1.0F * rotation);
        for (int i = 0; i <= slices; i++)
        {
            double pointX = ((PointF)PlusRadius.get(i)).x;
            double pointY = ((PointF)PlusRadius.get(i)).y;
            double radians = rotationRadians;
            ((PointF)PlusRadius.get(i)).x = (float)(Math.cos(radians) * pointX - Math.sin(radians) * pointY);
            ((PointF)PlusRadius.get(i)).y = (float)(pointX * Math.sin(radians) + pointY * Math.cos(radians));
            AppLogger.debug(this.TAG, "Slice " + i + ": " + ((PointF)PlusRadius.get(i)).x + ", " + ((PointF)PlusRadius.get(i)).y);
        }
        AppLogger.debug(this.TAG, "------------------------------------------------------------");
        AppLogger.debug(this.TAG, "Determine Y Intercept Branch Intersect with Trunk X Inverted");
        ArrayList MinusRadius = new ArrayList<>();
        new ArrayList<>();
        ArrayList Distances = new ArrayList<>();
        // For each rotated point, draws a line from it in the direction (cos, sin) of the negated
        // rotation. It intersects that line with the vertical line x = trunkLineX (given as two
        // points at y 0 and 1) and with the rotated branch diameter, and stores the distance
        // between the two hits.
        for (int i = 0; i <= slices; i++)
        {
            double pointX = ((PointF)PlusRadius.get(i)).x;
            double pointY = ((PointF)PlusRadius.get(i)).y;
            double cos = Math.cos(Math.toRadians(negativeRotation));
            double sin = Math.sin(Math.toRadians(negativeRotation));
            float trunkLineX = (Float)rotatedInvertedPlusRadius.get(i);
            float trunkLineX2 = (Float)rotatedInvertedPlusRadius.get(i);
            double lineEndX = pointX + cos;
            double lineEndY = pointY + sin;
            Intersection trunkHit = GeometryUtils.intersectLines(pointX, pointY, lineEndX, lineEndY, trunkLineX, 0.0D, trunkLineX2, 1.0D);
            MinusRadius.add(trunkHit);
            Intersection diameterHit = GeometryUtils.intersectLines(pointX, pointY, lineEndX, lineEndY, diameterStart.x, diameterStart.y, Diameter.x, Diameter.y);
            // At an angle of 90 the direction is (1, 0) and the diameter lies on x = 0, so the
            // distance is just trunkLineX; with r = 1 and R = 2 the first value is 1.0.
            Distances.add(Double.valueOf(Math.sqrt((trunkHit.getX() - diameterHit.x) * (trunkHit.getX() - diameterHit.x) + (trunkHit.getY() - diameterHit.y) * (trunkHit.getY() - diameterHit.y))));
            AppLogger.debug(this.TAG, "Slice " + i + ": " + ((PointF)PlusRadius.get(i)).x + ", " + ((PointF)PlusRadius.get(i)).y + " intersects X: " + PlusWidthRadius.get(i) + " at " + trunkHit.getX() + ", " + trunkHit.getY() + " Diameter: " + diameterHit.x + ", " + diameterHit.y + " Distance: " + Distances.get(Distances.size() - 1));
        }
        AppLogger.debug(this.TAG, "-----------------------------------------");
        AppLogger.debug(this.TAG, "Backside");
        // Walks slices 29 down to 0 for the other side, adding 30 more distances, so Distances
        // ends with 61 entries.
        for (int i = slices - 1; i >= 0; i--)
        {
            double pointX = ((PointF)PlusRadius.get(i)).x;
            double pointY = ((PointF)PlusRadius.get(i)).y;
            double cos = Math.cos(Math.toRadians(negativeRotation));
            double sin = Math.sin(Math.toRadians(negativeRotation));
            double trunkLineX = ((Float)rotatedInvertedPlusRadius.get(i)).floatValue();
            double trunkLineX2 = ((Float)rotatedInvertedPlusRadius.get(i)).floatValue();
            double lineEndX = pointX + cos;
            double lineEndY = pointY + sin;
            Intersection trunkHit = GeometryUtils.intersectLines(pointX, pointY, lineEndX, lineEndY, trunkLineX, 0.0D, trunkLineX2, 1.0D);
            MinusRadius.add(trunkHit);
            Intersection diameterHit = GeometryUtils.intersectLines(pointX, pointY, lineEndX, lineEndY, diameterStart.x, diameterStart.y, Diameter.x, Diameter.y);
            Distances.add(Double.valueOf(Math.sqrt((diameterHit.x - trunkHit.getX()) * (diameterHit.x - trunkHit.getX()) + (diameterHit.y - trunkHit.getY()) * (diameterHit.y - trunkHit.getY()))));
            AppLogger.debug(this.TAG, "Slice " + i + ": " + ((PointF)PlusRadius.get(i)).x + ", " + ((PointF)PlusRadius.get(i)).y + " intersects X: " + PlusWidthRadius.get(i) + " at " + trunkHit.getX() + ", " + trunkHit.getY() + " Diameter: " + diameterHit.x + ", " + diameterHit.y + " Distance: " + Distances.get(Distances.size() - 1));
        }
        AppLogger.debug(this.TAG, "-----------------------------------------");
        double branchDiameter = branchRadius * 2.0F;
        // Outer circumference. Example: radius 1 and wall 0.1 give 6.912, so yStep ≈ 0.115.
        double circumference = branchDiameter * 3.141592653589793;
        AppLogger.debug(this.TAG, "Branch Circumference = " + circumference);
        double outerDiameter = (branchRadius + wallThickness) * 2.0F;
        double totalCircumference = outerDiameter * 3.141592653589793;
        AppLogger.debug(this.TAG, "Branch Circumference with Thickness = " + totalCircumference);
        // There are 61 points and 60 steps, so Y runs from 0 up to exactly the outer circumference
        // at the last point; the plain branch circumference above is only logged.
        double stepCount = Distances.size() - 1;
        double yStep = totalCircumference / stepCount;
        double currentY = 0.0D;
        StringBuilder builder = new StringBuilder();
        // Millimetre units and absolute positioning for every move that follows.
        builder.append("G21\n");
        builder.append("G90\n");
        // The first point is a rapid move followed by torch on, the rest are cutting moves
        for (int i = 0; i < Distances.size(); i++)
        {
            String lineEnd = "\n";
            String tag = this.TAG;
            // Only the first point is a rapid G00 move, and it is followed by "G01 M03" on its own
            // line. Every other point is a G01 move ending in a plain newline, as in "G00X1.0
            // Y0.0", "G01 M03", "G01X… Y0.115…".
            if (i == 0)
            {
                AppLogger.debug(tag, "G01 X" + Distances.get(i) + " Y" + currentY);
                builder.append("G00X");
                builder.append(Distances.get(i));
                builder.append(" Y");
                builder.append(currentY);
                builder.append("\n");
                lineEnd = "G01 M03\n";
            }
            else
            {
                AppLogger.debug(tag, "G01 X" + Distances.get(i) + " Y" + currentY);
                builder.append("G01X");
                builder.append(Distances.get(i));
                builder.append(" Y");
                builder.append(currentY);
            }
            builder.append(lineEnd);
            currentY += yStep;
        }
        AppLogger.debug(this.TAG, "G01 M05");
        // "G01 M05" closes the program after the last point, and the whole text goes to
        // sendGcodeLines at once.
        sendGcodeLines(builder.append("G01 M05").toString());
    }
    
    /**
     * Half the length of a chord lying offset away from a circle's centre: radius 5 and offset 3
     * give 4. An offset larger than the radius gives NaN.
     */
    float chordHalfLength(float offset, float radius)
    {
        return (float)Math.sqrt(radius * radius - offset * offset);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.binding = PipeCutterBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.binding.angleSeekBar.setMax(this.maxProgress);
        // SeekBar clamps 90 to the maximum of 75, so the field starts at 90 and the preview angle
        // at −90.
        this.binding.angleSeekBar.setProgress(90);
        this.binding.angleInput.setText(String.valueOf(this.binding.angleSeekBar.getProgress() + 15));
        this.binding.pipeView.renderer.angle = -(this.binding.angleSeekBar.getProgress() + 15);
        this.binding.angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Keeps the text field and preview in step with the bar: progress 30 shows 45 and sets
            // the renderer angle to −45 before asking for a redraw.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                PipeCutterActivity.this.binding.angleInput.setText(String.valueOf(progress + 15));
                PipeCutterActivity.this.binding.pipeView.renderer.angle = (-(progress + 15));
                PipeCutterActivity.this.binding.pipeView.requestRender();
            }

            // The renderer's adjusting flag is true only while a finger is on the bar.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                PipeCutterActivity.this.binding.pipeView.renderer.adjusting = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                PipeCutterActivity.this.binding.pipeView.renderer.adjusting = false;
            }
        });
        this.binding.exitButton.setOnClickListener(view -> finish());

        // The angle is read from the text field rather than the bar, so a typed value outside 15
        // to 90 is passed on unchanged.
        this.binding.generateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    float branchRadius = Float.parseFloat(PipeCutterActivity.this.binding.branchDiameterInput.getText().toString()) / 2.0F;
                    float wallThickness = Float.parseFloat(PipeCutterActivity.this.binding.thicknessInput.getText().toString());
                    float angle = Float.parseFloat(PipeCutterActivity.this.binding.angleInput.getText().toString());
                    float trunkRadius = Float.parseFloat(PipeCutterActivity.this.binding.trunkDiameterInput.getText().toString()) / 2.0F;
                    PipeCutterActivity.this.generatePipeGcode(branchRadius, wallThickness, angle, trunkRadius);
                    // −1 is Activity.RESULT_OK; the screen closes only after the program has been
                    // queued.
                    PipeCutterActivity.this.setResult(-1);
                    PipeCutterActivity.this.finish();
                    return;
                }
                catch (NumberFormatException e)
                {
                    // Any field that fails to parse lands here; the error is only logged and the
                    // screen stays open.
                    AppLogger.debug("PIPECUTTER ACTIVITY", e.getLocalizedMessage());
                }
            }
        });
        AppState.prepareRootView(this.binding.getRoot());
    }

    /**
     * Forwards each lifecycle change to the preview view and requests a redraw.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        this.binding.pipeView.onPause();
        this.binding.pipeView.requestRender();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.binding.pipeView.onResume();
        this.binding.pipeView.requestRender();
    }
}
