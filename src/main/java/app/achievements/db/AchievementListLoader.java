/*
 * Loads every row of a prepared Room query into a list of AchievementEntry objects when call() is
 * invoked. The constructor keeps the DAO and the query. call() reaches the RoomDatabase through
 * the DAO's database field and opens a cursor on the query. It resolves one column position per
 * entry field from the static column-name fields, then reads each row, in cursor order, into a new
 * entry. The static initializer fills the names before any instance can run. A finally block
 * closes the cursor and releases the query on every exit path.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import app.launch.AppLaunchReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declared as a raw Callable, so call() returns Object even though the value it builds is a List
 * of AchievementEntry.
 */
public final class AchievementListLoader implements Callable {
    /**
     * The column-name fields and missingPriorityMessage are set once, in the static initializer.
     * call() reads them by name, so their declaration order does not matter.
     */
    public static String createdAtColumn;

    public static String durationColumn;

    public static String extraColumn;

    public static String orderColumn;

    public static String descriptionColumn;

    public static String priorityColumn;

    public static String progressColumn;

    public static String updatedAtColumn;

    public static String pointsColumn;

    public static String categoryColumn;

    /**
     * Becomes the IllegalStateException message when a row's priority value maps to no
     * AchievementStatus.
     */
    public static String missingPriorityMessage;

    public static String visibilityColumn;

    public static String levelColumn;

    public static String subtitleColumn;

    public static String iconColumn;

    public static String idColumn;

    public static String titleColumn;

    public static String completedColumn;

    public static int scrambleState;

    /**
     * Run once per call() exactly as stored, then released in the finally block.
     */
    public final RoomSQLiteQuery query;

    /**
     * call() uses only its database field.
     */
    public final AchievementDao holder;

    @Override
    public final Object call() {
        AchievementDao unwrapped = this.holder;
        RoomDatabase db = unwrapped.database;
        RoomSQLiteQuery valueA2 = this.query;
        // Passing null for the cancellation signal means this query cannot be cancelled from here.
        Cursor cursor = db.query(valueA2, null);
        List<AchievementEntry> entries;
        try {
            // All seventeen positions are computed before the first row is read, so the loop
            // reuses the same int positions for every row. Their order mirrors the constructor
            // arguments further down.
            int idColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.idColumn);
            int titleColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.titleColumn);
            int subtitleColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.subtitleColumn);
            int descriptionColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.descriptionColumn);
            int progressColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.progressColumn);
            int iconColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.iconColumn);
            int createdAtColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.createdAtColumn);
            int updatedAtColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.updatedAtColumn);
            int durationColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.durationColumn);
            int pointsColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.pointsColumn);
            int categoryColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.categoryColumn);
            int extraColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.extraColumn);
            int orderColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.orderColumn);
            int priorityColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.priorityColumn);
            int completedColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.completedColumn);
            int levelColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.levelColumn);
            int visibilityColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListLoader.visibilityColumn);
            // The initial capacity equals the row count. An empty result skips the loop and
            // returns an empty list.
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // id and title are read without a null check, while each optional column below
                // uses isNull to yield a Java null for a SQL NULL.
                String idValue = cursor.getString(idColumnIndex);
                String titleText = cursor.getString(titleColumnIndex);
                String subtitleText = (cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex));
                String descriptionText = (cursor.isNull(descriptionColumnIndex) ? null : cursor.getString(descriptionColumnIndex));
                String progressText = (cursor.isNull(progressColumnIndex) ? null : cursor.getString(progressColumnIndex));
                String iconText = (cursor.isNull(iconColumnIndex) ? null : cursor.getString(iconColumnIndex));
                String createdAtText = (cursor.isNull(createdAtColumnIndex) ? null : cursor.getString(createdAtColumnIndex));
                // The three Long values are boxed so that NULL survives as null. A stored 42
                // becomes Long 42, and a NULL stays null rather than 0.
                Long timestamp = (cursor.isNull(updatedAtColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedAtColumnIndex)));
                Long durationValue = (cursor.isNull(durationColumnIndex) ? null : Long.valueOf(cursor.getLong(durationColumnIndex)));
                Long points = (cursor.isNull(pointsColumnIndex) ? null : Long.valueOf(cursor.getLong(pointsColumnIndex)));
                // The stored category number is an ordinal into AchievementCategory.values(). A
                // stored 1 picks the second constant. An out-of-range number, including any
                // negative one, throws ArrayIndexOutOfBoundsException and ends the load.
                int categoryIndex = cursor.getInt(categoryColumnIndex);

                AchievementCategory type = AchievementCategory.values()[categoryIndex];

                String extra = (cursor.isNull(extraColumnIndex) ? null : cursor.getString(extraColumnIndex));
                // order is read as a primitive long, with no isNull check.
                long order = cursor.getLong(orderColumnIndex);
                // A null from AppLaunchReporter.getByIndex throws IllegalStateException. Rows
                // already added are discarded, because the list is never returned, and the finally
                // block still closes the cursor and releases the query.
                AchievementStatus priority = AppLaunchReporter.getByIndex(cursor.getInt(priorityColumnIndex));

                if (priority == null) {
                    throw new IllegalStateException(AchievementListLoader.missingPriorityMessage);
                }

                // completed, level and visibility are read as plain ints, without null checks.
                int completed = cursor.getInt(completedColumnIndex);
                int level = cursor.getInt(levelColumnIndex);
                int visibility = cursor.getInt(visibilityColumnIndex);
                // The arguments must stay in this exact order. Several neighbouring parameters
                // share a type, so a swap would compile but put values into the wrong fields.
                AchievementEntry entry = new AchievementEntry(idValue, titleText, subtitleText, descriptionText, progressText, iconText, createdAtText, timestamp, durationValue, points, type, extra, order, priority, completed, level, visibility);

                entries.add(entry);

                // Only entered once scrambleState has left its initial value; the loop never exits
                if ((AchievementListLoader.scrambleState ^ 0xb7c) != 0) {
                    while (true) {
                        int state = AchievementListLoader.scrambleState;
                        int shifted = state + 273;
                        int nextState;
                        if (shifted != 99) {
                            if (shifted == 269) {
                                nextState = state % 59 % 75 >> 13;
                            } else {
                                if (shifted != 357) {
                                    continue;
                                }
                                nextState = (AchievementListLoader.scrambleState ^ 0x802) % 35;
                            }
                        } else {
                            AchievementListLoader.scrambleState = state % 46 % 50;
                            nextState = (AchievementListLoader.scrambleState ^ 0x802) % 35;
                        }
                        AchievementListLoader.scrambleState = nextState;
                    }
                }
            }
        } finally {
            // Runs whether the loop completes or throws. The release returns the RoomSQLiteQuery
            // to Room's shared pool, so query is already released after call() returns.
            cursor.close();
            valueA2.release();
        }
        // Reached only when every row was read without an exception.
        return entries;
    }

    /**
     * Only stores the DAO and the query; no database work happens until call().
     */
    public AchievementListLoader(AchievementDao arg1, RoomSQLiteQuery arg2) {
        this.holder = arg1;
        this.query = arg2;
    }

    static {
        // The seed is assigned before the decode calls that follow it. The other two reader
        // classes write the same value to the shared StringDecoder.seed.
        StringDecoder.seed = 1753;
        AchievementListLoader.scrambleState = 2940;

        // These assignments happen once, at class initialization, before any call() runs. Their
        // order is independent of the read order in call(), because each value is stored into and
        // read from its own named field.
        AchievementListLoader.titleColumn = StringDecoder.decode("");
        AchievementListLoader.categoryColumn = StringDecoder.decode("");
        AchievementListLoader.idColumn = StringDecoder.decode("");
        AchievementListLoader.priorityColumn = StringDecoder.decode("");
        AchievementListLoader.progressColumn = StringDecoder.decode("");
        AchievementListLoader.visibilityColumn = StringDecoder.decode("");
        AchievementListLoader.subtitleColumn = StringDecoder.decode("");
        AchievementListLoader.extraColumn = StringDecoder.decode("");
        AchievementListLoader.levelColumn = StringDecoder.decode("");
        AchievementListLoader.durationColumn = StringDecoder.decode("");
        AchievementListLoader.iconColumn = StringDecoder.decode("");
        AchievementListLoader.updatedAtColumn = StringDecoder.decode("");
        AchievementListLoader.createdAtColumn = StringDecoder.decode("");
        AchievementListLoader.completedColumn = StringDecoder.decode("");
        AchievementListLoader.orderColumn = StringDecoder.decode("");
        AchievementListLoader.missingPriorityMessage = StringDecoder.decode("");
        AchievementListLoader.pointsColumn = StringDecoder.decode("");
        AchievementListLoader.descriptionColumn = StringDecoder.decode("");
    }
}
