/*
 * Runs queued completion listeners one by one, taking each from the queue under the lock but
 * calling it outside the lock. The running flag lets only one thread drain at a time, so a
 * dispatch arriving meanwhile returns at once. A null queue means nothing runs.
 */
package tasks;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class CompletionQueue<TResult> {
    @GuardedBy("lock")
    private Queue<OnCompleteListener<TResult>> listeners;
    private final Object lock = new Object();
    @GuardedBy("lock")
    private boolean running;

    public final void dispatch(Task<TResult> task) {
        synchronized (lock) {
            if (listeners == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            OnCompleteListener<TResult> listener;
            synchronized (this.lock) {
                listener = listeners.poll();
                if (listener == null) {
                    running = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
