/*
 * Supplies the Room database for achievements: it builds the SQLite open helper around a version-2
 * schema delegate, the invalidation tracker, one auto-migration and a lazily created DAO. The SQL
 * statements, tracked table and helper identities used here are static strings that the static
 * initializer fills through decode, so they are set before any instance method reads them. The
 * schema delegate calls back into this class through the static accessors to install the opened
 * database, start invalidation tracking and read the registered callbacks.
 */
package com.netflix.games.progression.achievements.db;

import app.achievements.db.AchievementAutoMigration;
import achievements.AchievementDao;
import app.achievements.db.AchievementDao2;

import android.content.Context;

import androidx.fragment.app.q_2;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import openhelper.OpenHelperCallback;

import sqlite.OpenHelperConfiguration;
import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

public final class AchievementDatabase_Impl extends AchievementDatabase {
  /**
   * Filled on the first decode call and reused by every later call. Character i of an input is
   * combined with keyStream[i], so an input may be at most 32767 characters long.
   */
  public static char[] keyStream;
  /**
   * Read by the guard inside decode's loop. The schema delegate's static initializer resets it to
   * this same value before it decodes its own strings.
   */
  public static int decoderState = 3783;
  static String afterClearStatement;
  static String helperIdentity;
  static String helperSecondaryIdentity;
  static String trackedTable;
  static String afterClearQuery;
  static String clearStatement;
  /**
   * Volatile so that the unlocked first check in getAchievementDao sees a fully published DAO.
   */
  public volatile AchievementDao achievementDao;

  /**
   * The drop, create and open accessors all return the same mCallbacks list; the schema delegate
   * picks the one that matches its lifecycle step.
   */
  public static List getCallbacksForDrop(AchievementDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreate(AchievementDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpen(AchievementDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Called from the delegate's onOpen so that this instance holds the database that was just
   * opened.
   */
  public static void setDatabase(AchievementDatabase_Impl impl, SqlDatabase database) {
    impl.mDatabase = database;
  }

  public static void startInvalidationTracking(AchievementDatabase_Impl impl, SqlDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  /**
   * With false, every field is assigned once; with true, the false pass runs first and then every
   * field is assigned a second time.
   */
  public static void initStrings(boolean reinitialize) {
    if (reinitialize) {
      initStrings(false);
    }
    afterClearQuery = decode("");
    clearStatement = decode("");
    trackedTable = decode("");
    afterClearStatement = decode("");
    helperSecondaryIdentity = decode("");
    helperIdentity = decode("");
  }

  /** Decodes an obfuscated string by XOR with a generated key stream. */
  public static String decode(String encoded) {
    char[] key = keyStream;
    int i = 0;
    // The key stream is built only once: the seed starts at 3, and each step feeds the previous
    // seed and seed ^ j into q_2.e to produce the next key character.
    if (key == null) {
      keyStream = new char[32767];
      int seed = 3;
      for (int j = 0; j < 32767; j++) {
        seed = q_2.e(seed, seed ^ j, 10, 63);
        keyStream[j] = (char) seed;
      }
    }
    char[] result = new char[encoded.length()];
    char[] chars = encoded.toCharArray();
    while (i < encoded.length()) {
      // The result array starts zeroed, so += stores the XOR value exactly as an assignment would.
      result[i] += (char) (chars[i] ^ keyStream[i]);
      i++;
      // Never entered while decoderState keeps its initial value.
      if (decoderState <= 3782) {
        while (true) {
          int state = decoderState;
          int shifted = state + 65;
          if (shifted != 4) {
            if (shifted != 166) {
              continue;
            }
          } else {
            decoderState = (decoderState ^ 0x153) >> 36;
          }
          while (true) {
            decoderState = decoderState % 28 + state + state;
            decoderState = (decoderState ^ 0x153) >> 36;
          }
        }
      }
    }
    return new String(result);
  }

  @Override
  public final SqlOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The schema delegate is created with version 2 and paired with the two helper identity
    // strings.
    final OpenHelperCallback _openCallback = new OpenHelperCallback(config, new AchievementSchemaDelegate(this, 2), helperIdentity, helperSecondaryIdentity);
    final Context _context = config.context;
    // A missing context fails here, before any helper or configuration is built.
    if (_context == null) {
      throw new IllegalArgumentException("");
    }
    final OpenHelperConfiguration _sqliteConfig = new OpenHelperConfiguration(_context, config.name, _openCallback);
    // The factory is chosen from config, so the same configuration decides which kind of helper is
    // created.
    final SqlOpenHelper _helper = sqlite.SqlOpenHelperFactory.of(config).create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap shadowTablesMap = new HashMap<>(0);
    final HashMap viewTables = new HashMap<>(0);
    // The shadow-table and view maps are both empty, so only trackedTable is registered for
    // invalidation.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, trackedTable);
  }

  @Override
  public final void clearAllTables() {
    // Must not run on the main thread; the clear statement runs inside a transaction that is
    // marked successful only if execSQL returns.
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL(clearStatement);
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when the clear fails: it ends the transaction, runs
      // afterClearQuery, and runs afterClearStatement only when no outer transaction is still
      // open.
      super.endTransaction();
      _db.query(afterClearQuery).close();
      if (!_db.inTransaction()) {
        _db.execSQL(afterClearStatement);
      }
    }
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap<>();
    // AchievementDao2 is registered with an empty converter list.
    _typeConvertersMap.put(AchievementDao2.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    // The returned list holds exactly one migration.
    _autoMigrations.add(new AchievementAutoMigration());
    return _autoMigrations;
  }

  @Override
  public final AchievementDao2 getAchievementDao() {
    // The fast path skips the lock once the DAO exists; the re-check under the lock ensures each
    // database instance creates only one AchievementDao, even if several threads arrive at once.
    if (achievementDao != null) {
      return achievementDao;
    } else {
      synchronized(this) {
        if(achievementDao == null) {
          achievementDao = new AchievementDao(this);
        }
        return achievementDao;
      }
    }
  }

  static {
    // Runs when the class loads, so every static string is set before any instance is used.
    initStrings(false);
  }
}
