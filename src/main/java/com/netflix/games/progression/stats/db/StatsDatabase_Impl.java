/*
 * Concrete stats database. It wires StatsDatabaseOpenHelper into the platform open helper,
 * supplies an invalidation tracker for one table, clears data inside a transaction and hands out
 * one lazily built CipherCache as its StatsDao. The static methods near the end let the open
 * helper read the shared callback list, store the opened connection and start invalidation
 * tracking on this instance. The SQL text, the tracked table name and the two schema hashes are
 * static strings that initStrings sets from the static initializer after Stat.decodeKey.
 */
package com.netflix.games.progression.stats.db;

import android.content.Context;

import androidx.room.h_2;
import androidx.room.InvalidationTracker;

import dbhelper.OpenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.OpenHelperConfig;
import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

import stats.CipherCache;
import stats.StatsDao;

public final class StatsDatabase_Impl extends StatsDatabase {
  /**
   * Volatile, so a thread that reads a non-null value also sees the fully built object;
   * getStatsDao writes it under the instance lock.
   */
  public volatile CipherCache _statsDao;

  @Override
  public final SqlOpenHelper createOpenHelper(final h_2 config) {
    final OpenCallback _openCallback = new OpenCallback(config, new StatsDatabaseOpenHelper(this, 1), identityHash, legacyHash);
    final Context context = config.b;
    // A missing context aborts with IllegalArgumentException before the helper factory is called.
    if (context == null) {
      throw new IllegalArgumentException("");
    }
    final OpenHelperConfig _helperConfiguration = new OpenHelperConfig(context, config.c, _openCallback);
    final SqlOpenHelper _helper = config.a.create(_helperConfiguration);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so tableName is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, tableName);
  }

  @Override
  public final void clearAllTables() {
    // Refuses to run on the main thread, before a writable connection is opened.
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL(clearTablesSql);
      super.setTransactionSuccessful();
    } finally {
      // Runs even when the clear statement throws, so the transaction begun above is always ended.
      super.endTransaction();
      // The check query's result is closed at once; only running the query matters here.
      _db.query(checkQuery).close();
      // resetSql is skipped while a transaction is still open on the connection, for example one
      // begun by a caller around this method.
      if (!_db.inTransaction()) {
        _db.execSQL(resetSql);
      }
    }
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // StatsDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(StatsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    // Each call returns a fresh empty list and never reads the spec map passed in.
    final ArrayList _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final StatsDao getStatsDao() {
    // Double-checked locking: once the object is built, the fast path skips the lock. Inside the
    // lock the null test is repeated, so when two threads race on the first call only one
    // CipherCache is created and both get it.
    if (_statsDao != null) {
      return _statsDao;
    } else {
      synchronized(this) {
        if(_statsDao == null) {
          _statsDao = new CipherCache(this);
        }
        return _statsDao;
      }
    }
  }

  /**
   * The drop, create and open getters all return the same mCallbacks list.
   */
  public static List getCallbacksForDrop(StatsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreate(StatsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(StatsDatabase_Impl impl, SqlDatabase db) {
    // Called from the helper's onOpen before invalidation tracking starts.
    impl.mDatabase = db;
  }

  public static void startInvalidationTracking(StatsDatabase_Impl impl, SqlDatabase db) {
    impl.internalInitInvalidationTracker(db);
  }

  public static List getCallbacksForOpen(StatsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  static String tableName;

  static String resetSql;
  static String clearTablesSql;
  static String legacyHash;
  static String identityHash;
  static String checkQuery;

  static
  {
      Stat.decodeKey = 9250;
      initStrings(false);
  }

  public static void initStrings( boolean forceInitCall )
  {
      if (forceInitCall)
      {
          initStrings(false);
      }
      resetSql                       = Stat.decode("");
      tableName                      = Stat.decode("");
      legacyHash                     = Stat.decode("");
      clearTablesSql                 = Stat.decode("");
      identityHash                   = Stat.decode("");
      checkQuery                     = Stat.decode("");
  }
}
