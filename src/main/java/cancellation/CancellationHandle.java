/*
 * A one-shot cancel flag that, on the first cancel, notifies an optional listener and then an
 * Android CancellationSignal. Both callbacks run outside the monitor. The cancelling flag,
 * together with wait and notifyAll, makes setOnCancelListener block until that notifying finishes.
 * A listener set after cancellation is called at once.
 */
package cancellation;

import android.os.CancellationSignal;

public final class CancellationHandle {
    private boolean cancelled;
    private boolean cancelling;
    private Object signal;
    private OnCancelListener listener;

    // Blocks while a cancel call is still notifying its listener and signal
    private void waitForCancel() {
        while (cancelling) {
            try {
                wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void cancel() {
        OnCancelListener listener;
        Object signal;
        synchronized (this) {
            // Later calls return here, so the callbacks run at most once.
            if (cancelled) {
                return;
            }
            cancelled = true;
            cancelling = true;
            listener = this.listener;
            signal = this.signal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (signal != null) {
                ((CancellationSignal) signal).cancel();
            }
        } finally {
            synchronized (this) {
                cancelling = false;
                notifyAll();
            }
        }
    }

    public boolean isCancelled() {
        boolean z;
        synchronized (this) {
            z = cancelled;
        }
        return z;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            waitForCancel();
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            // A null listener, or one set before cancel, is only stored.
            if (!cancelled || listener == null) {
                return;
            }
        }
        listener.onCancel();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
