/*
 * Builds a list of AchievementEntry objects from one run of a prepared Room query. call opens a
 * cursor on the dao's database, resolves the seventeen columns once, then converts each row,
 * turning SQL NULL in optional columns into Java null and two stored ints into an
 * AchievementCategory and an AchievementStatus. There is no finalize: closing the cursor and
 * releasing the query both happen in the finally block at the end of call.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.launch.AppLaunchReporter;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AchievementEntryQuery implements Callable {
    public static int guard = 5526;
    // Column names and the error message, decoded when the class loads.
    public static String thirdOptionalTextColumn;
    public static String priorityColumn;
    public static String secondOptionalTextColumn;
    public static String statusColumn;
    public static String firstOptionalLongColumn;
    public static String missingPriorityMessage;
    public static String secondOptionalLongColumn;
    public static String lastOptionalTextColumn;
    public static String longColumn;
    public static String thirdOptionalLongColumn;
    public static String fifthOptionalTextColumn;
    public static String firstOptionalTextColumn;
    public static String secondTextColumn;
    public static String firstTextColumn;
    public static String thirdIntColumn;
    public static String firstIntColumn;
    public static String fourthOptionalTextColumn;
    public static String secondIntColumn;
    /**
     * Only its database field is used, to run the query.
     */
    public final AchievementDao dao;
    /**
     * Released at the end of call, so its lifetime ends with the first call on this object.
     */
    public final RoomSQLiteQuery query;

    static {
        StringCipher.seed = 1753;
        thirdOptionalTextColumn = StringCipher.decode("");
        priorityColumn = StringCipher.decode("");
        secondOptionalTextColumn = StringCipher.decode("");
        statusColumn = StringCipher.decode("");
        firstOptionalLongColumn = StringCipher.decode("");
        missingPriorityMessage = StringCipher.decode("");
        secondOptionalLongColumn = StringCipher.decode("");
        lastOptionalTextColumn = StringCipher.decode("");
        longColumn = StringCipher.decode("");
        thirdOptionalLongColumn = StringCipher.decode("");
        fifthOptionalTextColumn = StringCipher.decode("");
        firstOptionalTextColumn = StringCipher.decode("");
        secondTextColumn = StringCipher.decode("");
        firstTextColumn = StringCipher.decode("");
        thirdIntColumn = StringCipher.decode("");
        firstIntColumn = StringCipher.decode("");
        fourthOptionalTextColumn = StringCipher.decode("");
        secondIntColumn = StringCipher.decode("");
    }

    public AchievementEntryQuery(AchievementDao achievementDao, final RoomSQLiteQuery query) {
        this.dao = achievementDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The local cursor is named query, so the Room statement field has to be written
        // this.query throughout this method.
        Cursor query = this.dao.database.query(this.query, null);
        try {
            // All column positions are fixed here, once, and reused for every row in the loop.
            int column = com.bumptech.glide.c.j(query, firstTextColumn);
            int column2 = com.bumptech.glide.c.j(query, secondTextColumn);
            int column3 = com.bumptech.glide.c.j(query, firstOptionalTextColumn);
            int column4 = com.bumptech.glide.c.j(query, secondOptionalTextColumn);
            int column5 = com.bumptech.glide.c.j(query, thirdOptionalTextColumn);
            int column6 = com.bumptech.glide.c.j(query, fourthOptionalTextColumn);
            int column7 = com.bumptech.glide.c.j(query, fifthOptionalTextColumn);
            int column8 = com.bumptech.glide.c.j(query, firstOptionalLongColumn);
            int column9 = com.bumptech.glide.c.j(query, secondOptionalLongColumn);
            int column10 = com.bumptech.glide.c.j(query, thirdOptionalLongColumn);
            int column11 = com.bumptech.glide.c.j(query, statusColumn);
            int column12 = com.bumptech.glide.c.j(query, lastOptionalTextColumn);
            int column13 = com.bumptech.glide.c.j(query, longColumn);
            int column14 = com.bumptech.glide.c.j(query, priorityColumn);
            int column15 = com.bumptech.glide.c.j(query, firstIntColumn);
            int column16 = com.bumptech.glide.c.j(query, secondIntColumn);
            int column17 = com.bumptech.glide.c.j(query, thirdIntColumn);
            // Pre-sized to the row count; a query with no rows returns an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The first two text columns are read without an isNull check.
                String string = query.getString(column);
                String string2 = query.getString(column2);
                // Optional text columns are read only when they are not NULL, so absent data stays
                // null in the entry.
                String string3 = query.isNull(column3) ? null : query.getString(column3);
                String string4 = query.isNull(column4) ? null : query.getString(column4);
                String string5 = query.isNull(column5) ? null : query.getString(column5);
                String string6 = query.isNull(column6) ? null : query.getString(column6);
                String string7 = query.isNull(column7) ? null : query.getString(column7);
                // Boxed as Long so that a NULL in these columns remains null instead of becoming a
                // number.
                Long valueOf3 = query.isNull(column8) ? null : Long.valueOf(query.getLong(column8));
                Long valueOf = query.isNull(column9) ? null : Long.valueOf(query.getLong(column9));
                Long l;
                // The third optional Long uses the same rule in if/else form.
                if (!query.isNull(column10)) {
                    l = Long.valueOf(query.getLong(column10));
                } else {
                    // guard keeps its initial value, so this branch is never taken
                    if ((guard ^ 0x1596) != 0) {
                        while (true) {
                            int current = guard;
                            int step = current + 221;
                            int next;
                            if (step == 25) {
                                guard >>= 55;
                                next = guard * 89;
                            } else if (step == 217) {
                                next = (current >> 88) * 39;
                            } else if (step == 330) {
                                next = guard * 89;
                            } else if (step == 443) {
                                guard = current >> 8;
                                guard >>= 55;
                                next = guard * 89;
                            } else {
                                continue;
                            }
                            guard = next;
                        }
                    }
                    // A NULL here gives a null Long in the entry.
                    l = null;
                }
                int i = query.getInt(column11);
                // The stored int selects a constant by ordinal; for example 2 picks the third
                // constant of AchievementCategory. A value outside the array's range throws
                // ArrayIndexOutOfBoundsException, and the finally block still closes the cursor
                // and releases the query.
                AchievementCategory status = AchievementCategory.values()[i];
                String string8 = query.isNull(column12) ? null : query.getString(column12);
                long j = query.getLong(column13);
                int i2 = query.getInt(column14);
                // If getByIndex returns null for the stored int, the read fails with
                // IllegalStateException instead of building an entry with a null status.
                AchievementStatus priority = AppLaunchReporter.getByIndex(i2);
                if (priority != null) {
                    int i4 = query.getInt(column15);
                    int i5 = query.getInt(column16);
                    // Arguments follow column order, and the three trailing ints are read last.
                    arrayList.add(new AchievementEntry(string, string2, string3, string4, string5, string6, string7, valueOf3, valueOf, l, status, string8, j, priority, i4, i5, query.getInt(column17)));
                } else {
                    throw new IllegalStateException(missingPriorityMessage);
                }
            }
            // The finally block runs before this value reaches the caller.
            return arrayList;
        } finally {
            // Closing comes first so the cursor is finished before the query it came from is
            // released.
            query.close();
            // Released on every exit, including exceptions from the lookups, the ordinal index or
            // the status check.
            this.query.release();
        }
    }
}
