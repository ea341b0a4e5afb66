package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Paints soft shadows for corners and edges with radial and linear gradients in three tones
 * derived from one colour.
 */
public class ShadowRenderer {
    /**
     * These arrays are static and shared by every instance. Each draw call rewrites them before
     * building its shader.
     */
    private static final float[] edgePositions = new float[3];
    private static final int[] edgeColors = new int[3];
    private static final float[] cornerPositions = new float[4];
    private static final int[] cornerColors = new int[4];
    private final Path cornerPath = new Path();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int endColor;
    private int startColor;
    private int midColor;
    private final Paint fillPaint = new Paint();
    private Paint clipPaint = new Paint();

    public ShadowRenderer() {
        // Defaults to opaque black as an ARGB int.
        this(-16777216);
    }

    public ShadowRenderer(int n) {
        this.setShadowColor(n);
        this.clipPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG, which reduces banding in the gradients.
        this.cornerPaint = new Paint(4);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // Copied after the style is set, so the edge paint also fills and dithers.
        this.edgePaint = new Paint(this.cornerPaint);
    }

    /**
     * f is the start angle, f2 the sweep and n the shadow width. With a non-negative sweep, the
     * caller's rectF is grown outward by n.
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF rectF, int n, float f, float f2) {
        boolean bl = f2 < 0.0f;
        Path path = this.cornerPath;
        // A negative sweep reverses the colour order and skips both the expansion and the clip.
        if (bl) {
            cornerColors[0] = 0;
            cornerColors[1] = this.endColor;
            cornerColors[2] = this.midColor;
            cornerColors[3] = this.startColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, f, f2);
            path.close();
            float f3 = -n;
            rectF.inset(f3, f3);
            cornerColors[0] = 0;
            cornerColors[1] = this.startColor;
            cornerColors[2] = this.midColor;
            cornerColors[3] = this.endColor;
        }
        float f4 = rectF.width() / 2.0f;
        // RadialGradient rejects a radius of zero or less, so nothing is drawn then.
        if (f4 <= 0.0f) {
            return;
        }
        // Marks where the shadow band starts inside the radius. Example: radius 20 and n 5 give
        // positions 0, 0.75, 0.875 and 1.
        float f5 = 1.0f - (float)n / f4;
        cornerPositions[1] = f5;
        cornerPositions[2] = f5 + (1.0f - f5) / 2.0f;
        this.cornerPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), f4, cornerColors, cornerPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        if (!bl) {
            // Cuts the original corner shape out, so the shadow is only drawn outside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clipPaint);
        }
        canvas.drawArc(rectF, f, f2, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF rectF, int n) {
        // Together with the offset, this grows the rect upward by n and keeps its bottom. Example:
        // top 10, bottom 30, n 4 gives top 6, bottom 30. The caller's rect is changed.
        rectF.bottom += (float)n;
        rectF.offset(0.0f, (float)(-n));
        edgeColors[0] = this.endColor;
        edgeColors[1] = this.midColor;
        edgeColors[2] = this.startColor;
        this.edgePaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, edgeColors, edgePositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, this.edgePaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setShadowColor(int n) {
        this.startColor = ColorUtils.setAlphaComponent(n, 68);
        this.midColor = ColorUtils.setAlphaComponent(n, 20);
        this.endColor = ColorUtils.setAlphaComponent(n, 0);
        // The fill uses the strongest of the three tones.
        this.fillPaint.setColor(this.startColor);
    }

    static {
        ShadowRenderer.edgePositions[0] = 0.0f;
        ShadowRenderer.edgePositions[1] = 0.5f;
        ShadowRenderer.edgePositions[2] = 1.0f;
        // Slots 1 and 2 are overwritten on every corner draw. Slots 0 and 3 stay fixed.
        ShadowRenderer.cornerPositions[0] = 0.0f;
        ShadowRenderer.cornerPositions[1] = 0.0f;
        ShadowRenderer.cornerPositions[2] = 0.5f;
        ShadowRenderer.cornerPositions[3] = 1.0f;
    }
}
