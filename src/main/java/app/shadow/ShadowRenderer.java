/*
 * Draws soft shadows, using gradients that fade from a translucent start color through a fainter
 * middle color to full transparency. setShadowColor derives the three colors from one base color
 * by changing only its alpha, and fillPaint takes the start color. drawEdgeShadow paints a
 * vertical linear gradient over a rectangle grown upward, and drawCornerShadow paints a radial
 * gradient wedge either outside or inside an arc. The static color and position arrays are shared
 * by all instances and rewritten on each draw call before the gradient is built.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    /**
     * Stop positions for the edge gradient, fixed in the static block.
     */
    private static final float[] edgePositions = new float[3];
    private static final int[] edgeColors = new int[3];
    /**
     * Corner gradient stops; entries 1 and 2 are rewritten by each drawCornerShadow call.
     */
    private static final float[] cornerPositions = new float[4];
    private static final int[] cornerColors = new int[4];
    /**
     * Reused for each corner draw; rewind clears it first.
     */
    private final Path cornerPath = new Path();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int endColor;
    private int startColor;
    private int midColor;
    private final Paint fillPaint = new Paint();
    /**
     * Transparent paint used to draw the clipped arc path.
     */
    private Paint clipPaint = new Paint();

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int color) {
        // This can run before cornerPaint is assigned because it uses only fillPaint, which the
        // field initializers create before the constructor body.
        this.setShadowColor(color);
        this.clipPaint.setColor(Color.TRANSPARENT);
        // Dithering reduces banding in the gradients.
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // The copy keeps the dither flag and fill style but has its own shader.
        this.edgePaint = new Paint(this.cornerPaint);
    }

    /**
     * With a non-negative sweep, the caller's rectF is grown outward by shadowWidth.
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowWidth, float startAngle, float sweepAngle) {
        // A negative sweep draws the shadow inside the arc, darkest at its rim; otherwise it draws
        // outside, darkest against the shape.
        boolean drawShadowInsideBounds = sweepAngle < 0.0f;
        Path path = this.cornerPath;
        if (drawShadowInsideBounds) {
            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = this.endColor;
            cornerColors[2] = this.midColor;
            cornerColors[3] = this.startColor;
        } else {
            // The wedge is built from the original rect before the inset, so the clip below can
            // cut out the shape itself.
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            float inset = -shadowWidth;
            rectF.inset(inset, inset);
            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = this.startColor;
            cornerColors[2] = this.midColor;
            cornerColors[3] = this.endColor;
        }
        float radius = rectF.width() / 2.0f;
        // A zero or negative radius draws nothing; an outward call has already grown the caller's
        // rect by then.
        if (radius <= 0.0f) {
            return;
        }
        // Marks where the shadow band starts inside the radius. Example: radius 20 and
        // shadowWidth 5 give positions 0, 0.75, 0.875 and 1.
        float startRatio = 1.0f - (float)shadowWidth / radius;
        cornerPositions[1] = startRatio;
        cornerPositions[2] = startRatio + (1.0f - startRatio) / 2.0f;
        this.cornerPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), radius, cornerColors, cornerPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // DIFFERENCE leaves only the area outside the original wedge, so the shadow does not cover
        // the shape.
        if (!drawShadowInsideBounds) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clipPaint);
        }
        // useCenter true draws a pie wedge from the center rather than a thin arc.
        canvas.drawArc(rectF, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowWidth) {
        // Together with the offset, this grows the rect upward by shadowWidth and keeps its bottom.
        // Example: top 10, bottom 30, shadowWidth 4 gives top 6, bottom 30. The caller's rect is
        // changed.
        rectF.bottom += (float)shadowWidth;
        rectF.offset(0.0f, (float)(-shadowWidth));
        edgeColors[0] = this.endColor;
        edgeColors[1] = this.midColor;
        edgeColors[2] = this.startColor;
        // Vertical gradient from transparent at the new top to the start color at the bottom, with
        // the middle color halfway.
        this.edgePaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, edgeColors, edgePositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, this.edgePaint);
        canvas.restore();
    }

    /**
     * Returns the shared instance; a later setShadowColor overwrites its color.
     */
    public Paint getFillPaint() {
        return this.fillPaint;
    }

    /**
     * Only the alpha changes: 68, 20 and 0 out of 255, so black becomes about 27%, 8% and 0%
     * opaque.
     */
    public void setShadowColor(int color) {
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.startColor);
    }

    static {
        // cornerPositions entries 1 and 2 are placeholders until the first corner draw.
        ShadowRenderer.edgePositions[0] = 0.0f;
        ShadowRenderer.edgePositions[1] = 0.5f;
        ShadowRenderer.edgePositions[2] = 1.0f;
        ShadowRenderer.cornerPositions[0] = 0.0f;
        ShadowRenderer.cornerPositions[1] = 0.0f;
        ShadowRenderer.cornerPositions[2] = 0.5f;
        ShadowRenderer.cornerPositions[3] = 1.0f;
    }
}
