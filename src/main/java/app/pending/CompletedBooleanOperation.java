/*
 * Represents a pending operation that looks up one key in the request's result map and, when
 * nothing is stored there, completes its boolean task with false.
 */
package app.pending;

import app.feature.Feature;

import tasks.TaskCompletionSource;

public final class CompletedBooleanOperation extends PendingOperation<Boolean> {
    /**
     * Key looked up in the request's result map; only its equals and hashCode matter for the
     * lookup.
     */
    private final ResultKey<?> key;

    public CompletedBooleanOperation(ResultKey<?> key,
                                     TaskCompletionSource<Boolean> taskCompletionSource) {
        super(4, taskCompletionSource);
        this.key = key;
    }

    @Override
    public final void execute(RequestContext.RequestParams<?> params) {
        // Removing rather than just reading means a later lookup of the same key finds nothing.
        CacheValue cacheValue = (CacheValue) params.getResultMap().remove(this.key);
        if (cacheValue != null) {
            params.onEntryRemoved();
            throw null;
        }
        // Reached only when no value was stored under the key, so the task reports false.
        taskCompletionSource.setResult(Boolean.FALSE);
    }

    @Override
    public final Feature[] getDependencies(RequestContext.RequestParams<?> params) {
        CacheValue cacheValue = (CacheValue) params.getResultMap().get(this.key);
        if (cacheValue != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final boolean isSatisfied(RequestContext.RequestParams<?> params) {
        CacheValue cacheValue = (CacheValue) params.getResultMap().get(this.key);
        if (cacheValue != null) {
            throw null;
        }
        return false;
    }

    @Override
    public final void onCompleted(ResultStatus status, boolean z) {
    }
}
