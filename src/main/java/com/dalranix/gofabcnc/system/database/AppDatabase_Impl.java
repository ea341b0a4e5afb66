/*
 * The concrete database subclass. Its invalidation tracker has no shadow tables and no views, and
 * it watches only the "plasmaCutter_table" table.
 */
package com.dalranix.gofabcnc.system.database;

import java.util.HashMap;
import java.util.Set;

import room.InvalidationTracker;

public final class AppDatabase_Impl extends AppDatabase {
@Override
protected InvalidationTracker createInvalidationTracker() {
    // Both maps start with capacity 0 and stay empty, because nothing is ever put into them.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "plasmaCutter_table");
}
}
