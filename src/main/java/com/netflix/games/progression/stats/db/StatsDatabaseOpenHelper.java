/*
 * Schema lifecycle hooks for the stats database. StatsDatabase_Impl.createOpenHelper builds this
 * helper with version 1, and the helper keeps that instance so each hook can reach it through the
 * Impl's static accessors. Creating runs three stored SQL statements in order and dropping runs
 * one. Opening stores the connection on the database and then starts its invalidation tracking.
 * Validation builds the expected seven-column table and compares it with the table read from the
 * connection. All SQL, table and column names are static strings that initStrings fills from the
 * static initializer once Stat.decodeKey is set.
 */
package com.netflix.games.progression.stats.db;

import androidx.activity.result.c;
import androidx.annotation.NonNull;
import androidx.room.y_2;
import androidx.room.RoomOpenHelper;

import com.bumptech.glide.d_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import schema.ColumnSchema;
import schema.TableSchema;

import sqlite.SqlDatabase;

class StatsDatabaseOpenHelper extends y_2 {

    /**
     * Owning database, read by the hooks below through StatsDatabase_Impl's static helpers. It is
     * final, so it stays fixed after construction.
     */
    final StatsDatabase_Impl database;

    public StatsDatabaseOpenHelper( StatsDatabase_Impl database, int version )
    {
        super(version);
        this.database = database;
    }

    static String dropTableSql;
    static String createTableSql;
    static String secondCreateSql;
    static String thirdCreateSql;

    static String tableName;

    static String otherColumnType;
    static String idColumnType;

    static String idColumnName;
    static String thirdColumnName;
    static String seventhColumnName;
    static String fourthColumnName;
    static String fifthColumnName;
    static String sixthColumnName;
    static String eighthColumnName;

    static
    {
        // Assigned before initStrings so the key is set when the decode calls run;
        // StatsDatabase_Impl assigns the same value in its own initializer.
        Stat.decodeKey = 9250;
        initStrings(false);
    }

    public static void initStrings( boolean forceInitCall )
    {
        // A true argument runs the false path once and then reassigns every field again, which
        // gives the same result as false.
        if (forceInitCall)
        {
            initStrings(false);
        }
        fifthColumnName                = Stat.decode("");
        idColumnName                   = Stat.decode("");
        thirdColumnName                = Stat.decode("");
        createTableSql                 = Stat.decode("");
        tableName                      = Stat.decode("");
        idColumnType                   = Stat.decode("");
        fourthColumnName               = Stat.decode("");
        otherColumnType                = Stat.decode("");
        sixthColumnName                = Stat.decode("");
        thirdCreateSql                 = Stat.decode("");
        secondCreateSql                = Stat.decode("");
        eighthColumnName               = Stat.decode("");
        dropTableSql                   = Stat.decode("");
        seventhColumnName              = Stat.decode("");
    }

    @Override
    public void createAllTables(@NonNull SqlDatabase db) {
        // The three statements run in this fixed order on the given connection; if one throws, the
        // later ones do not run.
        db.execSQL(createTableSql);
        db.execSQL(secondCreateSql);
        db.execSQL(thirdCreateSql);
    }

    public void dropAllTables(@NonNull SqlDatabase db) {
        // The drop statement runs before the callback list is fetched.
        db.execSQL(dropTableSql);
        List callbacks = StatsDatabase_Impl.getCallbacksForDrop(database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                c.v(iterator.next());
                throw null;
            }
        }
    }

    @Override
    public void onCreate(@NonNull SqlDatabase db) {
        List callbacks = StatsDatabase_Impl.getCallbacksForCreate(database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                c.v(iterator.next());
                throw null;
            }
        }
    }

    @Override
    public void onOpen(@NonNull SqlDatabase db) {
        // The connection is stored on the database first. Invalidation tracking then starts on
        // that same connection, and only after both steps are the open callbacks looked up.
        StatsDatabase_Impl.setDatabase(database, db);
        StatsDatabase_Impl.startInvalidationTracking(database, db);
        List callbacks = StatsDatabase_Impl.getCallbacksForOpen(database);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                c.v(iterator.next());
                throw null;
            }
        }
    }

    @Override
    public void onPostMigrate(@NonNull SqlDatabase db) {}

    @Override
    public void onPreMigrate(@NonNull SqlDatabase db) {
        d_2.i(db);
    }

    @Override
    @NonNull
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SqlDatabase db) {
        // Capacity 7 matches the seven columns put below.
        HashMap columns = new HashMap<>(7);
        // Only the id column passes 1 as its first argument; the other six pass 0. All seven pass
        // true, 1 and no default.
        ColumnSchema idColumn = new ColumnSchema(1, idColumnName, idColumnType, true, 1, null);
        columns.put(idColumnName, idColumn);
        // Three columns (id, seventh and third) use idColumnType; the remaining four use
        // otherColumnType.
        ColumnSchema seventhColumn = new ColumnSchema(0, seventhColumnName, idColumnType, true, 1, null);
        columns.put(seventhColumnName, seventhColumn);
        ColumnSchema thirdColumn = new ColumnSchema(0, thirdColumnName, idColumnType, true, 1, null);
        columns.put(thirdColumnName, thirdColumn);
        ColumnSchema fourthColumn = new ColumnSchema(0, fourthColumnName, otherColumnType, true, 1, null);
        columns.put(fourthColumnName, fourthColumn);
        ColumnSchema fifthColumn = new ColumnSchema(0, fifthColumnName, otherColumnType, true, 1, null);
        columns.put(fifthColumnName, fifthColumn);
        ColumnSchema sixthColumn = new ColumnSchema(0, sixthColumnName, otherColumnType, true, 1, null);
        columns.put(sixthColumnName, sixthColumn);
        ColumnSchema eighthColumn = new ColumnSchema(0, eighthColumnName, otherColumnType, true, 1, null);
        columns.put(eighthColumnName, eighthColumn);
        // The expected table declares no foreign keys and no indices.
        HashSet foreignKeys = new HashSet<>(0);
        HashSet indices = new HashSet<>(0);
        TableSchema expected = new TableSchema(tableName, columns, foreignKeys, indices);
        // Reads the live schema under the same table name, so both sides describe one table.
        TableSchema existing = TableSchema.read(db, tableName);
        // Any difference reported by TableSchema.equals fails validation, with a message built
        // from the expected and the found schema. A match returns a valid result with no message.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false,
                    "" + expected + "" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
