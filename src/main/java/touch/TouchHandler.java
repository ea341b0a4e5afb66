package touch;

import android.view.MotionEvent;

import app.core.holder.Utils;

import com.dalranix.gofabcnc.rendererGL.RenderView;

/**
 * Follows the camera gestures (pan, zoom) of the cut view after MapRenderer has moved the camera:
 * once the view has been dragged away, the main screen offers its reset-view and recenter
 * buttons, whose clicks call MapRenderer.reset and RenderView.refreshSelectedObject.
 */
public class TouchHandler {
    private final RenderView renderView;

    public TouchHandler(RenderView renderView) {
        this.renderView = renderView;
    }

    public void handleTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Utils.app.mainActivity != null) {
            Utils.app.mainActivity.showResetViewButton();
            Utils.app.mainActivity.showRecenterButton();
        }
    }
}
