/*
 * Runs a prepared Room query and turns every result row into an AchievementEntry, returning them
 * as a list. call opens a cursor on the dao's database, looks up all seventeen columns once, then
 * reads row by row, mapping SQL NULL in the optional columns to Java null and two int columns to
 * enum values. The cursor is closed on every exit from call, but the query is released only when
 * the object is finalized, so one instance can run its query several times.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import app.launch.AppLaunchReporter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AchievementEntryBatchQuery implements Callable {
    // Column names and the error message, decoded when the class loads.
    public static String fourthOptionalTextColumn;
    public static String lastOptionalTextColumn;
    public static String fifthOptionalTextColumn;
    public static String firstOptionalTextColumn;
    public static String thirdOptionalTextColumn;
    public static String secondOptionalLongColumn;
    public static String statusColumn;
    public static String secondIntColumn;
    public static String longColumn;
    public static String firstOptionalLongColumn;
    public static String priorityColumn;
    public static String thirdOptionalLongColumn;
    public static String secondOptionalTextColumn;
    public static String secondTextColumn;
    public static String firstTextColumn;
    public static String thirdIntColumn;
    public static String firstIntColumn;
    public static String missingPriorityMessage;
    public final AchievementDao dao;
    /**
     * Kept for the life of this object: call reads it each time and finalize releases it.
     */
    public final RoomSQLiteQuery query;

    static {
        StringCipher.seed = 1753;
        fourthOptionalTextColumn = StringCipher.decode("");
        lastOptionalTextColumn = StringCipher.decode("");
        fifthOptionalTextColumn = StringCipher.decode("");
        firstOptionalTextColumn = StringCipher.decode("");
        thirdOptionalTextColumn = StringCipher.decode("");
        secondOptionalLongColumn = StringCipher.decode("");
        statusColumn = StringCipher.decode("");
        secondIntColumn = StringCipher.decode("");
        longColumn = StringCipher.decode("");
        firstOptionalLongColumn = StringCipher.decode("");
        priorityColumn = StringCipher.decode("");
        thirdOptionalLongColumn = StringCipher.decode("");
        secondOptionalTextColumn = StringCipher.decode("");
        secondTextColumn = StringCipher.decode("");
        firstTextColumn = StringCipher.decode("");
        thirdIntColumn = StringCipher.decode("");
        firstIntColumn = StringCipher.decode("");
        missingPriorityMessage = StringCipher.decode("");
    }

    public AchievementEntryBatchQuery(AchievementDao achievementDao, final RoomSQLiteQuery query) {
        this.dao = achievementDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        AchievementDao achievementDao = this.dao;
        RoomDatabase database = achievementDao.database;
        // The null argument passes no cancellation signal, so the query runs to completion unless
        // it throws.
        Cursor cursor = database.query(this.query, null);
        ArrayList arrayList;
        try {
            // All seventeen lookups happen before the loop, and the resulting ints are reused for
            // every row, so the per-row work is only reads by position.
            int column = com.bumptech.glide.c.j(cursor, firstTextColumn);
            int column2 = com.bumptech.glide.c.j(cursor, secondTextColumn);
            int column3 = com.bumptech.glide.c.j(cursor, firstOptionalTextColumn);
            int column4 = com.bumptech.glide.c.j(cursor, secondOptionalTextColumn);
            int column5 = com.bumptech.glide.c.j(cursor, thirdOptionalTextColumn);
            int column6 = com.bumptech.glide.c.j(cursor, fourthOptionalTextColumn);
            int column7 = com.bumptech.glide.c.j(cursor, fifthOptionalTextColumn);
            int column8 = com.bumptech.glide.c.j(cursor, firstOptionalLongColumn);
            int column9 = com.bumptech.glide.c.j(cursor, secondOptionalLongColumn);
            int column10 = com.bumptech.glide.c.j(cursor, thirdOptionalLongColumn);
            int column11 = com.bumptech.glide.c.j(cursor, statusColumn);
            int column12 = com.bumptech.glide.c.j(cursor, lastOptionalTextColumn);
            int column13 = com.bumptech.glide.c.j(cursor, longColumn);
            int column14 = com.bumptech.glide.c.j(cursor, priorityColumn);
            int column15 = com.bumptech.glide.c.j(cursor, firstIntColumn);
            int column16 = com.bumptech.glide.c.j(cursor, secondIntColumn);
            int column17 = com.bumptech.glide.c.j(cursor, thirdIntColumn);
            // getCount pre-sizes the list; with no rows the loop never runs and an empty list is
            // returned.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The first two text columns are read without a null check, unlike the optional
                // ones below.
                String string = cursor.getString(column);
                String string2 = cursor.getString(column2);
                // Each optional column checks isNull first, so a SQL NULL reaches the entry as
                // Java null instead of being read as a value.
                String str2 = cursor.isNull(column3) ? null : cursor.getString(column3);
                String str3 = cursor.isNull(column4) ? null : cursor.getString(column4);
                String str4 = cursor.isNull(column5) ? null : cursor.getString(column5);
                String str5 = cursor.isNull(column6) ? null : cursor.getString(column6);
                String str6 = cursor.isNull(column7) ? null : cursor.getString(column7);
                // The three optional number columns are boxed to Long so that NULL stays distinct
                // from 0.
                Long l = cursor.isNull(column8) ? null : Long.valueOf(cursor.getLong(column8));
                Long l4 = cursor.isNull(column9) ? null : Long.valueOf(cursor.getLong(column9));
                Long l2 = cursor.isNull(column10) ? null : Long.valueOf(cursor.getLong(column10));
                int i5 = cursor.getInt(column11);
                // The stored int is an index into AchievementCategory.values(): 0 gives the first
                // constant and 1 the second; a negative or too large value throws
                // ArrayIndexOutOfBoundsException and ends the whole read.
                AchievementCategory status = AchievementCategory.values()[i5];
                String str8;
                if (cursor.isNull(column12)) {
                    str8 = null;
                } else {
                    str8 = cursor.getString(column12);
                }
                long j = cursor.getLong(column13);
                int i9 = cursor.getInt(column14);
                // A null result for the stored int stops the read with the IllegalStateException
                // below, so no partial list is returned when a row is bad.
                AchievementStatus priority = AppLaunchReporter.getByIndex(i9);
                if (priority != null) {
                    // Arguments follow the constructor's positional order: seven text values,
                    // three Longs, the category, the last text, the long, the status, then the
                    // three ints from the final columns.
                    arrayList.add(new AchievementEntry(string, string2, str2, str3, str4, str5, str6, l, l4, l2, status, str8, j, priority, cursor.getInt(column15), cursor.getInt(column16), cursor.getInt(column17)));
                } else {
                    throw new IllegalStateException(missingPriorityMessage);
                }
            }
        } finally {
            // Runs on success and on any exception from the lookups or the loop, so the cursor
            // never outlives call.
            cursor.close();
        }
        return arrayList;
    }

    @Override
    public final void finalize() {
        // The query is released here rather than in call, which ties its release to garbage
        // collection of this object.
        this.query.release();
    }
}
