package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands the cut view's touches to Android's GestureDetector, which reports taps and double taps
 * to the listener (a SimpleOnGestureListener is also its double-tap listener).
 */
public class GestureHelper {
    private final GestureDetector detector;

    public GestureHelper(Context context, GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
