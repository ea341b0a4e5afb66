/*
 * Shows a 100-pixel knob bitmap that follows the finger inside a square view, held within a circle
 * of maxRadius around the centre. It reports the stick as an angle, a power and one of eight
 * directions. A press starts a background thread that posts a listener call to the UI thread every
 * delayMillis. Moves only update the touch point, and release recentres the knob, stops the thread
 * and sends one last report. getAngle stores its result in angle, which getDirection then reads,
 * so the listener calls rely on Java's left-to-right argument order.
 */
package com.dalranix.gofabcnc.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalranix.gofabcnc.R;

public class JoystickView extends View implements Runnable {

    // Memberfelder
    private int deadZoneRadius;
    private int maxRadius;
    private Bitmap buttonBitmap;
    /**
     * Equals 180 / pi.
     */
    private final double radiansToDegrees = 57.2957795;
    /**
     * Replaced by a fresh thread on each press; this first instance is only ever interrupted,
     * never started.
     */
    private Thread thread = new Thread(this);
    private long delayMillis = 100;

    private JoystickListener joystickListener;
    private Paint knobPaint;
    private Paint outlinePaint;
    private Paint crossPaint;
    private Paint linePaint;
    private Paint centerPaint;
    private int touchX = 0;
    private int touchY = 0;
    private double centerX = 0;
    private double centerY = 0;
    /**
     * Last computed angle. It also decides the sign of a straight-down reading and feeds
     * getDirection.
     */
    private int angle = 0;
    private int power = 0;



    /**
     * Callback Interface für das Abgreifen von Ereignissen innerhalb der View.
     */
    public interface JoystickListener {

        void onJoystickMoved(int angle, int power, int direction);

    }

    // Konstruktoren
    /**
     * Konstruktor für die Verwendung im Layout-XML
     */
    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);



            buttonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blankbutton);
            // Scaled to 100x100 so that onDraw can centre it on the touch point by offsetting 50
            // pixels each way.
            buttonBitmap = Bitmap.createScaledBitmap(buttonBitmap,100,100, false);

        initPaints();

    }

    /**
     * Both EXACTLY and AT_MOST take the offered size; only UNSPECIFIED falls back to 200.
     */
    private int measureSize(int measureSpec) {

        int result = 200; // default
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        if (measureMode != MeasureSpec.UNSPECIFIED) // keine Vorgabe: Standardgröße behalten
            result = measureSize;

        return result;
    }

    /**
     * @return int angle
     */
    private int getAngle() {
        // Screen y grows downward, so points above the centre give a negative atan, and the ±90
        // offsets put 0 at the top, positive values on the right and negative on the left. For
        // dx=10, dy=-10: atan(-1) is -45, plus 90 gives 45. For dx=-10, dy=10: -45 minus 90 gives
        // -135.
        int r = 1;
        if (touchX > centerX) {
            // rechte Hälfte: 0° (oben) bis 180° (unten)
            if (touchY < centerY) {
                // 0° bis 90°
                r = (int) (Math.atan((touchY - centerY) / (touchX - centerX)) * radiansToDegrees + 90);
            } else if (touchY > centerY) {
                // 90° bis 180°
                r = (int) (Math.atan((touchY - centerY) / (touchX - centerX)) * radiansToDegrees) + 90;
            } else {
                // genau 90°
                r = 90;
            }
        } else if (touchX < centerX) {
            // linke Hälfte: -0° (oben) bis -180° (unten)
            if (touchY < centerY) {
                // -0° bis -90°
                r = (int) (Math.atan((touchY - centerY) / (touchX - centerX)) * radiansToDegrees - 90);
            } else if (touchY > centerY) {
                // -90° bis -180°
                r = (int) (Math.atan((touchY - centerY) / (touchX - centerX)) * radiansToDegrees) - 90;
            } else {
                // genau -90°
                r = -90;
            }
        } else {
            // 180° oder genau 0°, kommt auf die Y-Position an
            if (touchY <= centerY) {
                // genau 0°
                r = 0;
            } else {
                // Straight down keeps the side of the previous angle: -180 after a left-hand
                // reading and 180 otherwise.
                if(angle < 0) {
                    r = -180;
                } else {
                    r = 180;
                }
            }
        }
        angle = r;
        return r; // 0° bis 180° für die rechte Hälfte & -0° bis -180° für die linke Hälfte
    }

    /**
     * Wert zwischen 0 und 100 abhängig von der Entfernung vom Mittelpunkt.
     * @return int
     */
    private int getPower() {
        // Truncated percentage of maxRadius, which normally stays within 0..100 because touches
        // are clamped to that radius. With maxRadius 150, a point 75 pixels out gives 50.
        power = (int)(100 * Math.sqrt((touchX - centerX) * (touchX - centerX)+ (touchY - centerY) * (touchY - centerY)) / maxRadius);
        return power;
    }

    /**
     * @return int direction
     */

    private int getDirection() { // 0 none, 1 right, 2 top-right, 3 top, 4 top-left, 5 left,
        // 6 bottom-left, 7 bottom and 8 bottom-right

        if(power == 0 && angle == 0) {
            // Centre reading. A release always lands here, because the recentred touch gives angle
            // 0 and power 0.
            return 0;
        } else {

            int a = 0;

            // Converts to counter-clockwise degrees from the right: up (0) becomes 90, left (-90)
            // becomes 180, down (±180) becomes 270, right (90) becomes 0 and 135 becomes 315.
            if (angle <= 0) {
                a = angle * -1 + 90;
            } else if (angle > 0) {
                if (angle <= 90) { // between 90° and 0° / 1° and 90°
                    a = 90 - angle;
                } else {
                    a = 360 - (angle - 90);
                }
            }

            // Adding 22 centres a 45-degree sector on each direction. a=0 gives 22/45+1=1 (right),
            // a=90 gives 112/45+1=3 (top), and a=340 gives 9, which wraps to 1.
            a = a + 22;

            int result = a / 45 + 1;
            if(result <= 8) {
                return result;
            } else {
                return 1;
            }

        }


    }


    /**
     * Initialisiert die Paint-Objekte der Klasse.
     */
    protected void initPaints() {

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.GREEN);
        outlinePaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.RED);

        crossPaint = new Paint();
        crossPaint.setStrokeWidth(2);
        crossPaint.setColor(Color.BLACK);


        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.RED);
        centerPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Each sleep reads the interval, so a new value also applies to a loop already running.
     * Without a listener, a press starts no loop.
     */
    public void setListener(JoystickListener listener, long loopInterval) {

        joystickListener = listener;
        delayMillis = loopInterval;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The centre is only computed here, so touch math before the first draw measures from
        // (0,0).
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawBitmap(buttonBitmap, touchX-50, touchY-50, null);



    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends any report loop when the view leaves the window.
        thread.interrupt();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Taking the smaller side keeps the view square: EXACTLY 300 wide and AT_MOST 500 high
        // measures 300x300.
        int d = Math.min(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
        setMeasuredDimension(d, d);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Starts the knob at the centre. The radii scale with the shorter side, so d=300 gives a
        // maxRadius of 112 and a deadZoneRadius of 37.
        touchX = getWidth() / 2;
        touchY = getHeight() / 2;

        int d = Math.min(w, h);

        maxRadius = (int)(d / 2 * 0.75);
        deadZoneRadius = (int)(d / 2 * 0.25);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        touchX = (int)e.getX();
        touchY = (int)e.getY();
        double abs = Math.sqrt((touchX - centerX) * (touchX - centerX)
                + (touchY - centerY) * (touchY - centerY));
        if (abs > maxRadius) {    // Joystickbereich verlassen?
            // Scales the offset back onto the circle: with centre (200,200) and maxRadius 150, a
            // touch at (500,200) gives abs 300 and a knob at (350,200).
            touchX = (int)((touchX - centerX) * maxRadius / abs + centerX);
            touchY = (int)((touchY - centerY) * maxRadius / abs + centerY);
        }
        // Only schedules a redraw, so on release the recentring below is what gets drawn.
        invalidate();

        if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            touchX = (int)centerX;
            touchY = (int)centerY;
            // Stops the report loop before the final centred report is sent.
            thread.interrupt();
            if(joystickListener != null) {
                joystickListener.onJoystickMoved(getAngle(), getPower(), getDirection());
            }
        }

        // The report thread runs only while a listener is set, and any loop still alive is
        // interrupted before a new one starts.
        if(joystickListener != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            if(thread != null && thread.isAlive()) {
                thread.interrupt();
            }
            thread = new Thread(this);
            thread.start();

            if(joystickListener != null) {
                joystickListener.onJoystickMoved(getAngle(), getPower(), getDirection());
            }
        }
        // Returning true claims the gesture, so moves and the release keep arriving here.
        return true;
    }

    /**
     * Aktualisiert die Ausgabewerte des Joysticks kontinuierlich bis der Benutzer den Joystick loslässt.
     */
    @Override
    public void run() {

        while(!Thread.interrupted()) {

            // Posting runs the listener on the UI thread, the thread where the touch fields are
            // written.
            post(new Runnable() {
                @Override
                public void run() {
                    if(joystickListener != null)
                    joystickListener.onJoystickMoved(getAngle(), getPower(), getDirection());
                }
            });

            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // Interrupting a sleep clears the interrupted flag, so the loop must break here or
                // it would keep running.
                break;
            }
        }
    }




}
