package tasks;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Default {@link Task} implementation.
 *
 * @param <TResult> The type of result of the asynchronous task.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final CompletionQueue<TResult> completionQueue = new CompletionQueue<>();
    @GuardedBy("lock")
    private boolean completed;
    @GuardedBy("lock")
    private Exception exception;
    private final Object lock = new Object();
    @GuardedBy("lock")
    private TResult result;

    /**
     * The caller must hold lock, so this check and the write that follows act as one step.
     */
    @GuardedBy("lock")
    private final void checkNotComplete() {
        Preconditions.checkState(!this.completed, "Task is already complete");
    }

    /**
     * Sets the result of this Task.
     *
     * <p>If this Task is already complete, an exception will be thrown.</p>
     *
     * @param result the result to bind to this Task
     */
    public final void setResult(TResult result) {
        synchronized (this.lock) {
            checkNotComplete();
            // completed is set in the same locked block as the value, so no other setter can slip
            // in between.
            this.completed = true;
            this.result = result;
        }
        // Dispatch happens after the lock is released, so listeners never run while it is held.
        this.completionQueue.dispatch(this);
    }

    /**
     * Sets the result of this Task.
     *
     * <p>If this Task is already complete, false will be returned (and no exception thrown).</p>
     *
     * @param result the result to bind to this Task
     * @return true if the operation succeeded, false if the task has already been completed
     */
    public final boolean trySetResult(TResult result) {
        synchronized (this.lock) {
            // Completion happens once. The first setter wins, and later calls return false without
            // touching result or exception.
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
        }
        this.completionQueue.dispatch(this);
        return true;
    }

    /**
     * Sets the failure exception for this Task.
     *
     * <p>If this Task is already complete, an exception will be thrown.</p>
     *
     * @param exception the exception to bind to this Task
     */
    public final void setException(Exception exception) {
        // Null is rejected before locking, so a bad argument leaves the task incomplete.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            checkNotComplete();
            this.completed = true;
            this.exception = exception;
        }
        this.completionQueue.dispatch(this);
    }

    /**
     * Sets the failure exception for this Task.
     *
     * <p>If this Task is already complete, false will be returned (and no exception thrown).</p>
     *
     * @param exception the exception to bind to this Task
     * @return true if the operation succeeded, false if the task has already been completed
     */
    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.exception = exception;
        }
        this.completionQueue.dispatch(this);
        return true;
    }
}
