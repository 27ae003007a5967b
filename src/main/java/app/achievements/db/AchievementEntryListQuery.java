/*
 * Reads the rows of a prepared Room query into a list of AchievementEntry objects, one per row.
 * call opens a cursor through the dao's database, fixes the position of each of the seventeen
 * columns before looping, and builds each entry from nullable text, nullable Long, enum-mapped int
 * and plain int values. The cursor closes when call leaves, whether by return or by exception,
 * while the query is kept and released only in finalize.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.launch.AppLaunchReporter;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AchievementEntryListQuery implements Callable {
    public static int guard;
    // Column names and the error message, decoded when the class loads.
    public static String secondTextColumn;
    public static String fifthOptionalTextColumn;
    public static String missingPriorityMessage;
    public static String statusColumn;
    public static String firstOptionalTextColumn;
    public static String lastOptionalTextColumn;
    public static String fourthOptionalTextColumn;
    public static String priorityColumn;
    public static String firstOptionalLongColumn;
    public static String firstTextColumn;
    public static String secondOptionalLongColumn;
    public static String secondIntColumn;
    public static String thirdOptionalLongColumn;
    public static String longColumn;
    public static String thirdIntColumn;
    public static String secondOptionalTextColumn;
    public static String firstIntColumn;
    public static String thirdOptionalTextColumn;
    /**
     * Supplies the database; call reads nothing else from it.
     */
    public final AchievementDao dao;
    /**
     * Not released by call, so the object may run it again until finalize releases it.
     */
    public final RoomSQLiteQuery query;

    static {
        StringCipher.seed = 1753;
        guard = 9376;
        secondTextColumn = StringCipher.decode("");
        fifthOptionalTextColumn = StringCipher.decode("");
        missingPriorityMessage = StringCipher.decode("");
        statusColumn = StringCipher.decode("");
        firstOptionalTextColumn = StringCipher.decode("");
        lastOptionalTextColumn = StringCipher.decode("");
        fourthOptionalTextColumn = StringCipher.decode("");
        priorityColumn = StringCipher.decode("");
        firstOptionalLongColumn = StringCipher.decode("");
        firstTextColumn = StringCipher.decode("");
        secondOptionalLongColumn = StringCipher.decode("");
        secondIntColumn = StringCipher.decode("");
        thirdOptionalLongColumn = StringCipher.decode("");
        longColumn = StringCipher.decode("");
        thirdIntColumn = StringCipher.decode("");
        secondOptionalTextColumn = StringCipher.decode("");
        firstIntColumn = StringCipher.decode("");
        thirdOptionalTextColumn = StringCipher.decode("");
    }

    public AchievementEntryListQuery(AchievementDao achievementDao, final RoomSQLiteQuery query) {
        this.dao = achievementDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        AchievementDao achievementDao = this.dao;
        RoomDatabase database = achievementDao.database;
        // No cancellation signal is passed, so the query cannot be cancelled through this call.
        Cursor cursor = database.query(this.query, null);
        try {
            // Column positions are resolved once per call, before any row is read, and reused
            // inside the loop.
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
            // Capacity comes from the row count; an empty result skips the loop and yields an
            // empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // These two text columns are read directly, with no isNull check.
                String str8 = cursor.getString(column);
                String str12 = cursor.getString(column2);
                // NULL in an optional text column becomes Java null in the entry rather than being
                // read as text.
                String str11 = cursor.isNull(column3) ? null : cursor.getString(column3);
                String str5 = cursor.isNull(column4) ? null : cursor.getString(column4);
                String str10 = cursor.isNull(column5) ? null : cursor.getString(column5);
                String str13 = cursor.isNull(column6) ? null : cursor.getString(column6);
                String str14;
                // This optional column follows the same rule in if/else form: a value is read only
                // when the column is not NULL.
                if (!cursor.isNull(column7)) {
                    str14 = cursor.getString(column7);
                } else {
                    // guard keeps its initial value, so this branch is never taken
                    if (guard <= 9375) {
                        int current;
                        do {
                            current = guard;
                        } while (current + 143 != 77);
                        guard = current * 51;
                    }
                    // A NULL in this column reaches the entry as null.
                    str14 = null;
                }
                // Boxing keeps NULL separate from a stored 0 for the three optional Long values.
                Long l7 = cursor.isNull(column8) ? null : Long.valueOf(cursor.getLong(column8));
                Long l8 = cursor.isNull(column9) ? null : Long.valueOf(cursor.getLong(column9));
                Long l6 = cursor.isNull(column10) ? null : Long.valueOf(cursor.getLong(column10));
                int i2 = cursor.getInt(column11);
                // The int is used as an ordinal: if values() holds n constants, any stored value
                // outside 0 to n-1 throws ArrayIndexOutOfBoundsException and aborts the read.
                AchievementCategory status = AchievementCategory.values()[i2];
                String str9 = cursor.isNull(column12) ? null : cursor.getString(column12);
                long j = cursor.getLong(column13);
                int i4 = cursor.getInt(column14);
                // The stored int is passed to getByIndex; a null result means the row cannot be
                // built, and the read stops with IllegalStateException.
                AchievementStatus priority = AppLaunchReporter.getByIndex(i4);
                if (priority != null) {
                    int i7 = cursor.getInt(column15);
                    // Seventeen values go in the same order as the column lookups; swapping two
                    // arguments of the same type would still compile but would store the wrong
                    // data.
                    arrayList.add(new AchievementEntry(str8, str12, str11, str5, str10, str13, str14, l7, l8, l6, status, str9, j, priority, i7, cursor.getInt(column16), cursor.getInt(column17)));
                } else {
                    throw new IllegalStateException(missingPriorityMessage);
                }
            }
            // Returning from inside try still runs finally, so the cursor is closed before the
            // caller receives the list.
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Release happens only on garbage collection, never in call.
        this.query.release();
    }
}
