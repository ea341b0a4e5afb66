/*
 * Holds the database and a set of observed LiveData objects that is backed by an IdentityHashMap.
 */
package app.room.invalidation;

import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import runtime.Intrinsics;

public final class LiveDataTracker {
    private final RoomDatabase database;
    private final Set<LiveData<?>> observedLiveData;

    public LiveDataTracker(RoomDatabase roomDatabase) {
        Intrinsics.checkNotNullParameter(roomDatabase, "database");
        this.database = roomDatabase;
        // Members are matched by reference, not by equals, so two distinct LiveData objects that
        // compare equal stay separate entries.
        Set<LiveData<?>> newSetFromMap = Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(IdentityHashMap())");
        this.observedLiveData = newSetFromMap;
    }
}
