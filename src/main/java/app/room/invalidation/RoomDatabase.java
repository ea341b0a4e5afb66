/*
 * Abstract base for a database object that holds an invalidation tracker, two keyed maps, a
 * per-thread transaction id slot and a read-write lock. Subclasses supply the tracker through
 * createInvalidationTracker, and callers share the read half of the lock through getReadLock.
 * isOpen always returns false.
 */
package app.room.invalidation;

import runtime.DefaultConstructorMarker;
import runtime.Intrinsics;

import sqlite.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class RoomDatabase {
    public static final Companion Companion = new Companion(null);
    private final Map<Class<?>, Object> classKeyedMap;
    /**
     * This initializer runs before any subclass constructor body, so a subclass's
     * createInvalidationTracker cannot rely on that subclass's own fields being set yet.
     */
    private final InvalidationTracker invalidationTracker = createInvalidationTracker();
    private Map<Class<Object>, Object> typeConverters = new LinkedHashMap<>();
    private final ThreadLocal<Integer> suspendingTransactionId = new ThreadLocal<>();
    private final Map<String, Object> stringKeyedMap;
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    protected abstract InvalidationTracker createInvalidationTracker();

    public RoomDatabase() {
        // Only the string-keyed map is wrapped for synchronized access. The class-keyed map below
        // is a plain LinkedHashMap, so concurrent callers must guard it themselves.
        Map<String, Object> map = Collections.synchronizedMap(new LinkedHashMap<>());
        Intrinsics.checkNotNullExpressionValue(map, "synchronizedMap(mutableMapOf())");
        this.stringKeyedMap = map;
        this.classKeyedMap = new LinkedHashMap<>();
    }

    public SupportSQLiteOpenHelper createOpenHelper() {
        Intrinsics.throwUninitializedPropertyAccessException("internalOpenHelper");
        return null;
    }

    public boolean inTransaction() {
        createOpenHelper();
        throw null;
    }

    public final boolean isOpen() {
        return false;
    }

    public final Lock getReadLock() {
        // Any number of threads can hold this read lock at once, but it waits while the write half
        // of the same ReentrantReadWriteLock is held.
        ReentrantReadWriteLock.ReadLock readLock = this.readWriteLock.readLock();
        Intrinsics.checkNotNullExpressionValue(readLock, "readWriteLock.readLock()");
        return readLock;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
