/*
 * Stand-in for MPAndroidChart's LineChart, which the registries here do not serve: a View that
 * holds the LineData it is given, its axes and legend, and draws plainly: each data set as a
 * polyline in its colour, scaled to the data's bounds (or up to a fixed y-axis maximum), the
 * x-axis limit lines as vertical lines and the left axis's as horizontal ones, each with its
 * label; with no data, the no-data text. No zoom, touch, axis labels or legend are drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    /** getPaint(PAINT_INFO) is the paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Legend legend = new Legend();
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
        notifyDataSetChanged();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    /** Callers may set data from any thread; they redraw with invalidate() on the UI thread. */
    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Drops the data; the chart then shows the no-data text. */
    public void clear() {
        data = null;
        notifyDataSetChanged();
    }

    /** Works out the bounds of the data again after it changed. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    /** Shows the whole data again; this chart never zooms, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        infoPaint.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xMin > xMax) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        float yTop = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : yMax;
        float xSpan = xMax > xMin ? xMax - xMin : 1;
        float ySpan = yTop > yMin ? yTop - yMin : 1;
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) / xSpan * width;
                float y = top + height - (e.getY() - yMin) / ySpan * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = left + (line.getLimit() - xMin) / xSpan * width;
            drawLimitLine(canvas, line, x, top, x, top + height);
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = top + height - (line.getLimit() - yMin) / ySpan * height;
            drawLimitLine(canvas, line, left, y, left + width, y);
        }
    }

    private void drawLimitLine(Canvas canvas, LimitLine line, float x0, float y0, float x1, float y1) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(line.getLineColor());
        paint.setStrokeWidth(line.getLineWidth());
        canvas.drawLine(x0, y0, x1, y1, paint);
        paint.setColor(line.getTextColor());
        paint.setTextSize(line.getTextSize());
        canvas.drawText(line.getLabel(), x0 + line.getLineWidth(), y0 + line.getTextSize(), paint);
    }
}
