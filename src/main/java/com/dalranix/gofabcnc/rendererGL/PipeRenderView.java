/*
 * Displays a PipeRenderer scene on an OpenGL ES 2.0 surface and turns horizontal finger drags into
 * a rotation angle between 15 and 90 degrees. A press records the start x. Each move scales the
 * offset by the width held in renderer.viewWidth, clamps and mirrors the result, then writes it to
 * the renderer's rotationAngle and reports it to an optional listener.
 */
package com.dalranix.gofabcnc.rendererGL;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class PipeRenderView extends GLSurfaceView {
    private Context context;
    public PipeRenderer renderer;
    private double touchStartX = -1;
    AngleChangeListener angleListener;

    public interface AngleChangeListener {
        void onAngleChanged(float angle);
    }

    public PipeRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context is cast to Activity, so this view can only be inflated inside an Activity.
        // The client version must be set before setRenderer, which starts the GL thread.
        renderer = new PipeRenderer((Activity) context);
        setEGLContextClientVersion(2); // Set the EGL context client version to OpenGL ES 2.0
        setRenderer(renderer); // Renderer to be used
    }
    /**
     * Equals 105 - x, which flips the 15..90 range end for end: 15 gives 90 and 90 gives 15.
     */
    private float mapToAngle(float x) {
        return x + 75f -(x - 15f) * 2f;
    }
    /**
     * The renderer also learns the width in onSurfaceChanged on the GL thread; setting it here
     * lets drags turn into angles without waiting for (or having) a GL surface.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.viewWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 1) {
                    Log.i("Movement", String.valueOf(event.getX()));
                    touchStartX = event.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - (float) touchStartX;
                // Half the view width of drag spans the whole range: no movement gives 52.5,
                // +width/2 gives 90 and -width/2 gives 15.
                float roughAngle = ((deltaX / renderer.viewWidth) * 2f + 1f) * 37.5f + 15f;
                // Clamp to the range 15..90
                float clampedAngle = roughAngle > 90f ? 90f : roughAngle;
                clampedAngle = clampedAngle < 15f ? 15f : clampedAngle;
                // The renderer gets the mirrored angle negated, while the listener gets it
                // positive.
                renderer.rotationAngle = -mapToAngle(clampedAngle);
                Log.i("Delta Movement", String.valueOf(roughAngle));
                if (angleListener != null) {
                    angleListener.onAngleChanged(mapToAngle(clampedAngle));
                }
                break;
        }
        // Consuming every event keeps the move events coming to this view.
        return true;
    }

    public void setAngleChangeListener(AngleChangeListener listener) {
        this.angleListener = listener;
    }
}
