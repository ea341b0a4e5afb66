package tasks;

/**
 * Represents the result of an asynchronous operation.
 *
 * @param <TResult> The type of result of the asynchronous operation.
 */
public abstract class Task<TResult> {
}
