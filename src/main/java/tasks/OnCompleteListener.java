package tasks;

/**
 * Listener notified when a {@link Task} completes.
 *
 * @param <TResult> The type of the task result.
 */
interface OnCompleteListener<TResult> {

    /**
     * Invoked when the task is complete.
     *
     * @param task The completed task.
     */
    void onComplete(Task<TResult> task);
}
