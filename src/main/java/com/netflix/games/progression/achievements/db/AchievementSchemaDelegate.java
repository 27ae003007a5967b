/*
 * Describes the achievement table to Room's open helper: it creates and drops tables, runs the
 * lifecycle hooks, and checks an existing table against an expected 17-column layout. The table,
 * column and type names, the drop statement and two of the create statements are static strings
 * filled through AchievementDatabase_Impl.decode in the static initializer, which first resets the
 * shared decoder state. On open, the database is stored on the owning AchievementDatabase_Impl and
 * invalidation tracking starts before the open callbacks are read.
 */
package com.netflix.games.progression.achievements.db;

import androidx.activity.result.c;
import androidx.annotation.NonNull;
import androidx.room.y_2;
import androidx.room.RoomOpenHelper;

import com.bumptech.glide.d_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import schema.ColumnSchema;
import schema.TableSchema;

import sqlite.SqlDatabase;

class AchievementSchemaDelegate extends y_2 {
  static String fourteenthColumn;
  static String ninthColumn;
  static String firstColumn;
  static String thirdColumn;
  static String fourthColumn;
  static String columnTypeOne;
  static String seventhColumn;
  static String dropStatement;
  static String secondColumn;
  static String columnTypeTwo;
  static String eleventhColumn;
  static String thirdCreateStatement;
  static String sixteenthColumn;
  static String seventeenthColumn;
  static String tenthColumn;
  static String twelfthColumn;
  static String secondCreateStatement;
  static String fifthColumn;
  static String tableName;
  static String eighthColumn;
  static String sixthColumn;
  static String fifteenthColumn;
  static String thirteenthColumn;
  /**
   * The owner that the lifecycle hooks reach through its static accessors for callbacks, the
   * database handle and invalidation tracking.
   */
  final AchievementDatabase_Impl database;

  /**
   * The version goes straight to the superclass; AchievementDatabase_Impl passes 2.
   */
  public AchievementSchemaDelegate(AchievementDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  /**
   * Same pattern as the owner's initStrings: with true, the false pass runs and then every field
   * is assigned again.
   */
  public static void initStrings(boolean reinitialize) {
    if (reinitialize) {
      initStrings(false);
    }
    eleventhColumn = AchievementDatabase_Impl.decode("");
    fifteenthColumn = AchievementDatabase_Impl.decode("");
    columnTypeOne = AchievementDatabase_Impl.decode("");
    thirdColumn = AchievementDatabase_Impl.decode("");
    seventeenthColumn = AchievementDatabase_Impl.decode("");
    sixthColumn = AchievementDatabase_Impl.decode("");
    secondCreateStatement = AchievementDatabase_Impl.decode("");
    fourteenthColumn = AchievementDatabase_Impl.decode("");
    sixteenthColumn = AchievementDatabase_Impl.decode("");
    tenthColumn = AchievementDatabase_Impl.decode("");
    eighthColumn = AchievementDatabase_Impl.decode("");
    thirteenthColumn = AchievementDatabase_Impl.decode("");
    tableName = AchievementDatabase_Impl.decode("");
    secondColumn = AchievementDatabase_Impl.decode("");
    firstColumn = AchievementDatabase_Impl.decode("");
    seventhColumn = AchievementDatabase_Impl.decode("");
    twelfthColumn = AchievementDatabase_Impl.decode("");
    fifthColumn = AchievementDatabase_Impl.decode("");
    dropStatement = AchievementDatabase_Impl.decode("");
    columnTypeTwo = AchievementDatabase_Impl.decode("");
    ninthColumn = AchievementDatabase_Impl.decode("");
    fourthColumn = AchievementDatabase_Impl.decode("");
    thirdCreateStatement = AchievementDatabase_Impl.decode("");
  }

  @Override
  public void createAllTables(@NonNull SqlDatabase db) {
    db.execSQL("");
    db.execSQL(secondCreateStatement);
    db.execSQL(thirdCreateStatement);
  }

  public void dropAllTables(@NonNull SqlDatabase db) {
    // The drop runs before the callback list is read, so a null list ends the call right after the
    // drop.
    db.execSQL(dropStatement);
    List _callbacks = AchievementDatabase_Impl.getCallbacksForDrop(database);
    if (_callbacks != null) {
      for (var _callback : _callbacks) {
        c.v(_callback);
        throw null;
      }
    }
  }

  @Override
  public void onCreate(@NonNull SqlDatabase db) {
    List _callbacks = AchievementDatabase_Impl.getCallbacksForCreate(database);
    if (_callbacks != null) {
      for (var _callback : _callbacks) {
        c.v(_callback);
        throw null;
      }
    }
  }

  @Override
  public void onOpen(@NonNull SqlDatabase db) {
    AchievementDatabase_Impl.setDatabase(database, db);
    AchievementDatabase_Impl.startInvalidationTracking(database, db);
    List _callbacks = AchievementDatabase_Impl.getCallbacksForOpen(database);
    if (_callbacks != null) {
      for (var _callback : _callbacks) {
        c.v(_callback);
        throw null;
      }
    }
  }

  @Override
  public void onPreMigrate(@NonNull SqlDatabase db) {
    d_2.i(db);
  }

  @Override
  public void onPostMigrate(@NonNull SqlDatabase db) {
  }

  @Override
  @NonNull
  public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SqlDatabase db) {
    // The capacity of 17 matches the 17 put calls below. columnTypeOne is used on eight columns
    // and columnTypeTwo on nine.
    final HashMap<String, ColumnSchema> _columns = new HashMap<String, ColumnSchema>(17);
    // Only the first two columns have a non-zero leading argument (1 and 2); all the others pass
    // 0.
    _columns.put(firstColumn, new ColumnSchema(1, firstColumn, columnTypeOne, true, 1, null));
    _columns.put(secondColumn, new ColumnSchema(2, secondColumn, columnTypeOne, true, 1, null));
    _columns.put(thirdColumn, new ColumnSchema(0, thirdColumn, columnTypeOne, false, 1, null));
    _columns.put(fourthColumn, new ColumnSchema(0, fourthColumn, columnTypeOne, false, 1, null));
    _columns.put(fifthColumn, new ColumnSchema(0, fifthColumn, columnTypeOne, false, 1, null));
    _columns.put(sixthColumn, new ColumnSchema(0, sixthColumn, columnTypeOne, false, 1, null));
    _columns.put(seventhColumn, new ColumnSchema(0, seventhColumn, columnTypeOne, false, 1, null));
    _columns.put(eighthColumn, new ColumnSchema(0, eighthColumn, columnTypeTwo, false, 1, null));
    _columns.put(ninthColumn, new ColumnSchema(0, ninthColumn, columnTypeTwo, false, 1, null));
    _columns.put(tenthColumn, new ColumnSchema(0, tenthColumn, columnTypeTwo, false, 1, null));
    _columns.put(eleventhColumn, new ColumnSchema(0, eleventhColumn, columnTypeTwo, true, 1, null));
    _columns.put(twelfthColumn, new ColumnSchema(0, twelfthColumn, columnTypeOne, false, 1, null));
    _columns.put(thirteenthColumn, new ColumnSchema(0, thirteenthColumn, columnTypeTwo, true, 1, null));
    _columns.put(fourteenthColumn, new ColumnSchema(0, fourteenthColumn, columnTypeTwo, true, 1, null));
    _columns.put(fifteenthColumn, new ColumnSchema(0, fifteenthColumn, columnTypeTwo, true, 1, null));
    _columns.put(sixteenthColumn, new ColumnSchema(0, sixteenthColumn, columnTypeTwo, true, 1, null));
    // This is the only column whose last argument is not null.
    _columns.put(seventeenthColumn, new ColumnSchema(0, seventeenthColumn, columnTypeTwo, true, 1, ""));
    // The expected table declares no foreign keys and no indices.
    final HashSet _foreignKeys = new HashSet<>(0);
    final HashSet _indices = new HashSet<>(0);
    final TableSchema _info = new TableSchema(tableName, _columns, _foreignKeys, _indices);
    // The existing table is looked up under the same tableName as the expected one.
    final TableSchema _existing = TableSchema.read(db, tableName);
    if (!_info.equals(_existing)) {
      return new RoomOpenHelper.ValidationResult(false, ""
          + _info + ""
          + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  static {
    // Resetting decoderState to 3783 keeps decode's guard (decoderState <= 3782) false for the
    // decoding that follows.
    AchievementDatabase_Impl.decoderState = 3783;
    initStrings(false);
  }
}
