/*
 * Collects one optional callback per kind of machine event (progress, status, errors, motion,
 * tools, coolant, feed and more) as public fields that code elsewhere reads and invokes. Each
 * setter overwrites its slot, so a slot holds at most one listener and a later registration
 * replaces the earlier one. Slots start as null. notifyVerifying is the one method here that fires
 * a callback, and it skips the call when no status listener is registered.
 */
package app.control;

import com.dalranix.gofabcnc.R;

import app.core.holder.Utils;

public class MachineListeners {
    /**
     * The fields are public, so callers can also read or assign them directly, and anyone invoking
     * one must check it for null first, as notifyVerifying does.
     */
    public ProgressListener progressListener;
    /**
     * These two slots are the only ones with clear methods below; the rest are emptied by passing
     * null to their setter, which just assigns whatever it is given.
     */
    public YListener tipInfoListener;
    public XListener activeTipListener;
    public MessageListener messageListener;
    public StatusListener statusListener;
    public ErrorListener errorListener;
    public MotionListener motionListener;
    public LineListener lineListener;
    public TextListener textListener;
    public AlertListener alertListener;
    public ResetListener resetListener;
    public HomeListener homeListener;
    public StartListener startListener;
    public FinishListener finishListener;
    public StopListener stopListener;
    public FeedListener feedListener;
    public EmptyListener emptyListener;
    public CoolantListener coolantListener;
    public ToolListener toolListener;
    public OverrideListener overrideListener;
    public PauseListener pauseListener;
    public SpindleListener spindleListener;

    // Set progress listener
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTipInfoListener(YListener listener) {
        this.tipInfoListener = listener;
    }

    public void setActiveTipListener(XListener listener) {
        this.activeTipListener = listener;
    }

    // Clear listeners
    public void clearTipInfoListener() {
        // Same effect as setTipInfoListener(null).
        this.tipInfoListener = null;
    }

    public void clearActiveTipListener() {
        this.activeTipListener = null;
    }

    // Set message listener
    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    // Set line listener
    public void setLineListener(LineListener listener) {
        this.lineListener = listener;
    }

    // Set reset listener
    public void setResetListener(ResetListener listener) {
        this.resetListener = listener;
    }

    // Set home listener
    public void setHomeListener(HomeListener listener) {
        this.homeListener = listener;
    }

    // Set start listener
    public void setStartListener(StartListener listener) {
        this.startListener = listener;
    }

    // Set error listener
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    // Set text listener
    public void setTextListener(TextListener listener) {
        this.textListener = listener;
    }

    // Set status listener
    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    // Set override listener
    public void setOverrideListener(OverrideListener listener) {
        this.overrideListener = listener;
    }

    // Set coolant listener
    public void setCoolantListener(CoolantListener listener) {
        this.coolantListener = listener;
    }

    // Set tool listener
    public void setToolListener(ToolListener listener) {
        this.toolListener = listener;
    }

    // Set alert listener
    public void setAlertListener(AlertListener listener) {
        this.alertListener = listener;
    }

    // Set motion listener
    public void setMotionListener(MotionListener listener) {
        this.motionListener = listener;
    }

    // Set finish listener
    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    // Set feed listener
    public void setFeedListener(FeedListener listener) {
        this.feedListener = listener;
    }

    // Set stop listener
    public void setStopListener(StopListener listener) {
        this.stopListener = listener;
    }

    // Set empty listener
    public void setEmptyListener(EmptyListener listener) {
        this.emptyListener = listener;
    }

    // Set pause listener
    public void setPauseListener(PauseListener listener) {
        this.pauseListener = listener;
    }

    // Set spindle listener
    public void setSpindleListener(SpindleListener listener) {
        this.spindleListener = listener;
    }

    /**
     * msg must not be null, since equals is called on it. The status value comes from
     * Utils.app.systemStatus, not from the caller.
     */
    public void notifyVerifying(String msg) {
        msg.equals("verifying...");
        // Slots start null and may never be set, so this check keeps a call with no registered
        // listener from throwing.
        if (statusListener != null) {
            // The message is passed through unchanged and the drawable is always
            // R.drawable.rounded_corner_darkorange, so every verifying status gets the same look
            // whatever the text.
            statusListener.onStatus(Utils.app.systemStatus, msg, R.drawable.rounded_corner_darkorange);
        }
    }

    // Interface definitions
    public interface ProgressListener {
        void onProgress(int tool, int step, double value);
    }

    public interface YListener {
        void onTipInfo(int tip);
    }

    public interface XListener {
        void onActiveTip(int tip);
    }

    public interface MessageListener {
        void onMessage(int cur, String msg);
    }

    public interface LineListener {
        void onLine(String line, char lineChar);
    }

    public interface ResetListener {
        void onReset();
    }

    public interface HomeListener {
        void onHome();
    }

    public interface StartListener {
        void onMachineStart();
    }

    public interface ErrorListener {
        void onError(int error, String msg);
    }

    public interface TextListener {
        void onText(String txt);
    }

    public interface SpindleListener {
        void onSpindle(int spindle);
    }

    public interface StatusListener {
        /**
         * drawableRes is an Android drawable resource id, such as the one notifyVerifying sends.
         */
        void onStatus(int status, String msg, int drawableRes);
    }

    public interface OverrideListener {
        void onOverride(int value, int settingNumber);
    }

    public interface CoolantListener {
        void onCoolant(int coolant, boolean checked);
    }

    public interface ToolListener {
        void onTool(int tool, boolean checked);
    }

    public interface AlertListener {
        void onAlert(String txt, boolean enabled);
    }

    public interface MotionListener {
        void onMotionX(double v);
        void onMotionY(double v);
        /**
         * X and Y arrive as double but Z as int, so an implementer only ever receives whole-number
         * Z values.
         */
        void onMotionZ(int v);

        void onMotionMode(int motionMode);
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface PauseListener {
        void onMachinePause();
    }

    /**
     * EmptyListener declares no methods, so any object can be registered as one, and nothing here
     * calls anything on it.
     */
    public interface EmptyListener {
    }

    public interface FeedListener {
        void onFeed(double feed, double rapid, boolean checked);
    }

    public interface StopListener {
        /**
         * The method takes no argument, so the new connection state is not passed with the call.
         */
        void onConnectionStateChanged();
    }
}
