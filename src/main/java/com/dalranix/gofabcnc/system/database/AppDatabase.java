/*
 * An abstract RoomDatabase subclass that holds one static, fixed pool of four threads, EXECUTOR,
 * shared by all its users.
 */
package com.dalranix.gofabcnc.system.database;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.room.invalidation.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static final String TAG = AppDatabase.class.getSimpleName();

    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
}
