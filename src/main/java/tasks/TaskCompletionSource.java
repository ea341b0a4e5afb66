package tasks;

/**
 * Completes a {@link Task} with a result or an exception.
 *
 * @param <TResult> The result type of the resulting {@code Task}.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Every setter forwards to this one task. The set methods throw once it is complete; the
     * trySet methods return false instead.
     */
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public void setException(Exception exception) {
        this.task.setException(exception);
    }

    public void setResult(TResult result) {
        this.task.setResult(result);
    }

    public boolean trySetException(Exception exception) {
        return this.task.trySetException(exception);
    }

    public boolean trySetResult(TResult result) {
        return this.task.trySetResult(result);
    }
}
