/*
 * Keeps a zoom and pan matrix inside limits. applyMatrix copies a candidate into baseMatrix,
 * constrainMatrix clamps its scales to the min and max limits and its translations to the content
 * size plus padding, and the clamped result is written back into the caller's matrix. zoomAround
 * and panTo build candidates from baseMatrix, and only panTo applies its own. The content rect is
 * stored in absolute coordinates but set from edge insets, so setViewSize keeps those insets when
 * the view resizes.
 */
package viewport;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ZoomState {
    protected final Matrix baseMatrix = new Matrix();
    /**
     * Minimums default to 1 and maximums to Float.MAX_VALUE; the setters map a maximum of 0 to
     * unlimited and any minimum below 1 to 1.
     */
    private float maxScaleX, minScaleX, maxScaleY, minScaleY;
    protected float viewWidth = 0, viewHeight = 0;
    private float horizontalPadding = 0f;
    private float verticalPadding = 0f;
    protected RectF contentRect = new RectF();

    /**
     * Scratch array used only by reset; tempMatrix is scratch for panTo.
     */
    protected float[] values = new float[9];
    protected Matrix tempMatrix = new Matrix();
    /**
     * Last clamped scale and translation, updated only in constrainMatrix and read by the canZoom
     * and at-min checks.
     */
    private float scaleX, scaleY;
    private float transX, transY;

    public ZoomState() {
        minScaleX = 1.0f;
        maxScaleX = Float.MAX_VALUE;
        minScaleY = 1.0f;
        maxScaleY = Float.MAX_VALUE;
        scaleY = scaleX = 1.0f;
        transY = transX = 0.0f;
    }

    public boolean isTopInside(float top) {
        return contentRect.top <= top;
    }

    /**
     * The same coordinate must pass both the left check (1 px slack) and the right check.
     */
    public boolean isHorizontallyInside(float left) {
        return isLeftInside(left) && isRightInside(left);
    }

    public boolean isVerticallyInside(float top) {
        return isTopInside(top) && isBottomInside(top);
    }

    public boolean isBottomInside(float bottom) {
        // The argument is truncated to two decimals first: 123.456 is compared as 123.45.
        return contentRect.bottom >= (int) (bottom * 100) / 100f;
    }

    public boolean isLeftInside(float left) {
        return contentRect.left <= left + 1;
    }

    public boolean isRightInside(float right) {
        // Truncated to two decimals and then 1 px of slack is subtracted, the mirror of
        // isLeftInside.
        return contentRect.right >= (int) (right * 100) / 100f - 1;
    }

    /**
     * Scales are clamped first, and the clamped scale sets the translation range. X range is
     * [-w·(sx−1) − hpad, hpad]: w=100, sx=2, hpad=10 gives [-110, 10]. Y range is [-vpad, h·(sy−1)
     * + vpad]: h=50, sy=3, vpad=5 gives [-5, 105]. A null rect limits translation to the padding
     * alone.
     */
    public void constrainMatrix(Matrix baseMatrix, RectF rect) {
        baseMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        this.scaleX = Math.min(Math.max(minScaleX, scaleX), maxScaleX);
        this.scaleY = Math.min(Math.max(minScaleY, scaleY), maxScaleY);
        float p1 = 0f;
        float p2 = 0f;
        if (rect != null) {
            p1 = rect.width();
            p2 = rect.height();
        }

//        Keep image in the bounds of viewport, leaving a padding.
        this.transX = Math.min(Math.max(transX, -p1 * (this.scaleX - 1) - horizontalPadding), horizontalPadding);
        this.transY = Math.max(Math.min(transY, p2 * (this.scaleY - 1) + verticalPadding), -verticalPadding);

        // Only the two scale and two translation entries are rewritten; the other matrix entries
        // keep their values.
        matrixValues[Matrix.MTRANS_X] = this.transX;
        matrixValues[Matrix.MSCALE_X] = this.scaleX;
        matrixValues[Matrix.MTRANS_Y] = this.transY;
        matrixValues[Matrix.MSCALE_Y] = this.scaleY;
        baseMatrix.setValues(matrixValues);
    }

    public float getBottomGap() {
        return viewHeight - contentRect.bottom;
    }

    public float getImageLeft() {
        return contentRect.left;
    }

    public float getRightGap() {
        return viewWidth - contentRect.right;
    }

    public float getImageTop() {
        return contentRect.top;
    }

    protected final float[] matrixValues = new float[9];

    /**
     * The caller's matrix is overwritten with the clamped result and returned; the view is redrawn
     * only when invalidate is true.
     */
    public Matrix applyMatrix(final Matrix matrix, final View view, final boolean invalidate) {
        baseMatrix.set(matrix);
        constrainMatrix(baseMatrix, contentRect);
        if (invalidate) {
            view.invalidate();
        }
        matrix.set(baseMatrix);
        return matrix;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        // Right and bottom are gaps from the view edges: in a 1080×1920 view, (10, 20, 30, 40)
        // gives the rect (10, 20, 1050, 1880).
        contentRect.set(left, top, viewWidth - right, viewHeight - bottom);
    }

    /**
     * The four insets are read before the size changes, so the rect keeps the same gaps in the new
     * size.
     */
    public void setViewSize(float width, float height) {
        float l = getImageLeft();
        float t = getImageTop();
        float r = getRightGap();
        float b = getBottomGap();
        viewHeight = height;
        viewWidth = width;
        setContentRect(l, t, r, b);
    }

    public void setHorizontalPadding(float horizontalPadding) {
        // Stored after passing through Units.toPixels.
        this.horizontalPadding = Units.toPixels(horizontalPadding);
    }

    public void setVerticalPadding(float verticalPadding) {
        this.verticalPadding = Units.toPixels(verticalPadding);
    }

    public void setMaxScaleX(float maxScale) {
        this.maxScaleX = maxScale == 0 ? Float.MAX_VALUE : maxScale;
        // The new limit takes effect at once by re-clamping baseMatrix against the content rect.
        constrainMatrix(baseMatrix, getContentRect());
    }

    public void setMaxScaleY(float maxScale) {
        this.maxScaleY = maxScale == 0 ? Float.MAX_VALUE : maxScale;
        constrainMatrix(baseMatrix, getContentRect());
    }

    public void setMinScaleX(float minScale) {
        this.minScaleX = minScale < 1 ? 1.0f : minScale;
        constrainMatrix(baseMatrix, getContentRect());
    }

    public void setMinScaleY(float minScale) {
        this.minScaleY = minScale < 1 ? 1.0f : minScale;
        constrainMatrix(baseMatrix, getContentRect());
    }

    /**
     * Only the caller's matrix changes; baseMatrix stays as it was until the result goes through
     * applyMatrix.
     */
    public void zoomAround(float scaleX, float scaleY, float focusX, float focusY, Matrix matrix) {
        matrix.reset();
        matrix.set(baseMatrix);
        matrix.postScale(scaleX, scaleY, focusX, focusY);
    }

    public boolean canZoomIn() {
        return scaleX < maxScaleX;
    }

    public boolean canZoomInY() {
        return scaleY < maxScaleY;
    }

    public boolean canZoomOut() {
        return scaleX > minScaleX;
    }

    public boolean canZoomOutY() {
        return scaleY > minScaleY;
    }

    public void panTo(float[] point, View target) {
        final Matrix matrix = tempMatrix;
        matrix.reset();
        matrix.set(baseMatrix);

        // Moves the point to the content rect's top-left corner: point (300, 200) with the rect at
        // (10, 20) translates by (-290, -180) before clamping.
        matrix.postTranslate(-(point[0] - getImageLeft()),
                -(point[1] - getImageTop()));
        applyMatrix(matrix, target, true);
    }

    public float getRectBottom() {
        return contentRect.bottom;
    }

    public float getRectHeight() {
        return contentRect.height();
    }

    public float getRectLeft() {
        return contentRect.left;
    }

    public float getRectRight() {
        return contentRect.right;
    }

    public float getRectTop() {
        return contentRect.top;
    }

    public float getRectWidth() {
        return contentRect.width();
    }

    /**
     * Restores both minimums to 1 but keeps the maximums. Writes unit scale and zero translation
     * into the caller's matrix and keeps baseMatrix's other entries. Neither baseMatrix nor the
     * stored scale fields change.
     */
    public void reset(Matrix matrix) {
        minScaleX = 1.0f;
        minScaleY = 1.0f;

        matrix.set(baseMatrix);

        float[] values = this.values;
        for (int index = 0; index < values.length; index++)
            values[index] = 0;

        matrix.getValues(values);
        values[Matrix.MTRANS_X] = 0.0f;
        values[Matrix.MTRANS_Y] = 0.0f;
        values[Matrix.MSCALE_X] = 1.0f;
        values[Matrix.MSCALE_Y] = 1.0f;
        matrix.setValues(values);
    }

    // Getters

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public PointF2 getCenter() {
        return PointF2.of(contentRect.centerX(), contentRect.centerY());
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean hasNoPadding() {
        // True only when both paddings are zero or negative.
        return horizontalPadding <= 0 && verticalPadding <= 0;
    }

    public boolean isAtMinScale() {
        return isScaleXAtMin() && isScaleYAtMin();
    }

    public boolean isScaleXAtMin() {
        // Both parts must hold: with minScaleX 2 and scale 2 this is false, because the minimum is
        // above 1.
        return !(scaleX > minScaleX) && !(minScaleX > 1.0F);
    }

    public boolean isScaleYAtMin() {
        return !(scaleY > minScaleY) && !(minScaleY > 1.0F);
    }
}
