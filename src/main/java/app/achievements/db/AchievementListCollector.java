/*
 * Runs one prepared Room query and turns each result row into an AchievementEntry, returning the
 * list from call(). The constructor stores the DAO and the query. call() takes the RoomDatabase
 * from the DAO's database field and opens a cursor. It then looks up one column position per
 * field, using the names held in the static column fields, and walks the rows in cursor order. The
 * static initializer assigns those names once, when the class initializes, so they are set before
 * any call() can read them. The cursor is closed and the query released whether the load finishes
 * or throws.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import app.launch.AppLaunchReporter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() is declared to return Object; the value actually
 * returned is an ArrayList of AchievementEntry, and callers receive it as Object.
 */
public final class AchievementListCollector implements Callable {
    /**
     * Every static String here is assigned only in the static initializer. Each one except
     * missingPriorityMessage names a cursor column. call() reads them by field name, so their
     * declaration order has no effect on which column feeds which entry field.
     */
    public static String completedColumn;

    public static String pointsColumn;

    public static String durationColumn;

    public static String descriptionColumn;

    public static String idColumn;

    public static String visibilityColumn;

    public static String categoryColumn;

    public static String orderColumn;

    public static String levelColumn;

    public static String priorityColumn;

    public static String iconColumn;

    public static String subtitleColumn;

    public static String createdAtColumn;

    public static String progressColumn;

    public static String titleColumn;

    public static String extraColumn;

    /**
     * Used as the message of the IllegalStateException thrown when a row's stored priority gives a
     * null AchievementStatus.
     */
    public static String missingPriorityMessage;

    public static String updatedAtColumn;

    /**
     * The prepared query that call() runs as given, without binding anything itself; call()
     * releases it in its finally block.
     */
    public final RoomSQLiteQuery query;

    /**
     * Only its database field is read, to get the RoomDatabase that runs the query.
     */
    public final AchievementDao holder;

    @Override
    public final Object call() {
        AchievementDao unwrapped = this.holder;
        RoomDatabase db = unwrapped.database;

        RoomSQLiteQuery valueA2 = this.query;
        // The null second argument passes no cancellation signal, so this call offers no way to
        // cancel the query once it has started.
        Cursor cursor = db.query(valueA2, null);
        ArrayList<AchievementEntry> entries;
        Long durationValue;
        Long pointsValue;
        String extraValue;
        AchievementStatus priority;
        long orderValue;
        Long updatedAtValue;
        String createdAtValue;
        String progressValue;
        String iconValue;
        String idValue;
        String subtitleValue;

        try {
            // Each column position is looked up once, before the loop, so the per-row reads use
            // plain int positions. All seventeen lookups run in the same order as the
            // AchievementEntry constructor arguments built from them below.
            int idIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.idColumn);
            int titleIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.titleColumn);
            int subtitleIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.subtitleColumn);
            int descriptionIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.descriptionColumn);
            int progressIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.progressColumn);
            int iconIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.iconColumn);
            int createdIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.createdAtColumn);
            int updatedAtIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.updatedAtColumn);
            int durationIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.durationColumn);
            int pointsIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.pointsColumn);
            int categoryIndexColumn = com.bumptech.glide.c.j(cursor, AchievementListCollector.categoryColumn);
            int extraIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.extraColumn);
            int orderIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.orderColumn);
            int priorityIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.priorityColumn);
            int completedIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.completedColumn);
            int levelIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.levelColumn);
            int visibilityIndex = com.bumptech.glide.c.j(cursor, AchievementListCollector.visibilityColumn);
            // Presizes the list to the cursor's row count. With zero rows the loop body never runs
            // and an empty list is returned.
            entries = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // id and title are read directly. The optional text columns that follow check
                // isNull first and store a Java null for a SQL NULL.
                idValue = cursor.getString(idIndex);
                String titleString = cursor.getString(titleIndex);
                if (cursor.isNull(subtitleIndex)) {
                    subtitleValue = null;
                } else {
                    subtitleValue = cursor.getString(subtitleIndex);
                }
                String descriptionValue = null;
                if (!cursor.isNull(descriptionIndex)) {
                    descriptionValue = cursor.getString(descriptionIndex);
                }
                if (cursor.isNull(progressIndex)) {
                    progressValue = null;
                } else {
                    progressValue = cursor.getString(progressIndex);
                }
                if (cursor.isNull(iconIndex)) {
                    iconValue = null;
                } else {
                    iconValue = cursor.getString(iconIndex);
                }
                if (cursor.isNull(createdIndex)) {
                    createdAtValue = null;
                } else {
                    createdAtValue = cursor.getString(createdIndex);
                }
                // updatedAt, duration and points are kept as boxed Longs so that a NULL column
                // stays null instead of turning into 0. For example, a stored 1500 becomes Long
                // 1500, while a NULL stays null.
                if (cursor.isNull(updatedAtIndex)) {
                    updatedAtValue = null;
                } else {
                    updatedAtValue = Long.valueOf(cursor.getLong(updatedAtIndex));
                }
                if (cursor.isNull(durationIndex)) {
                    durationValue = null;
                } else {
                    durationValue = Long.valueOf(cursor.getLong(durationIndex));
                }
                if (cursor.isNull(pointsIndex)) {
                    pointsValue = null;
                } else {
                    pointsValue = Long.valueOf(cursor.getLong(pointsIndex));
                }
                // The stored int is used as an ordinal into AchievementCategory.values(). A stored
                // 0 gives the first constant and 2 gives the third. A negative value, or one equal
                // to or above the constant count, throws ArrayIndexOutOfBoundsException and aborts
                // the whole load.
                int categoryIndex = cursor.getInt(categoryIndexColumn);
                AchievementCategory categoryValue = AchievementCategory.values()[categoryIndex];
                if (cursor.isNull(extraIndex)) {
                    extraValue = null;
                } else {
                    extraValue = cursor.getString(extraIndex);
                }
                // order, completed, level and visibility are read straight into primitives, with
                // no isNull check.
                orderValue = cursor.getLong(orderIndex);
                int priorityValueConstant = cursor.getInt(priorityIndex);
                // The priority int is mapped through AppLaunchReporter.getByIndex. A null result
                // throws IllegalStateException. The finally block still closes the cursor and
                // releases the query, and no partial list is returned.
                AchievementStatus priorityEnum = AppLaunchReporter.getByIndex(priorityValueConstant);
                if (priorityEnum == null) {
                    throw new IllegalStateException(AchievementListCollector.missingPriorityMessage);
                }
                priority = priorityEnum;
                int completedNum = cursor.getInt(completedIndex);
                int levelValue = cursor.getInt(levelIndex);
                int visibilityValue = cursor.getInt(visibilityIndex);
                // The arguments follow the constructor's parameter order, which matches the index
                // lookups above. Swapping two arguments of the same type, such as subtitle and
                // description, would still compile but would put data into the wrong fields.
                AchievementEntry achievementEntry = new AchievementEntry(
                        idValue,
                        titleString,
                        subtitleValue,
                        descriptionValue,
                        progressValue,
                        iconValue,
                        createdAtValue,
                        updatedAtValue,
                        durationValue,
                        pointsValue,
                        categoryValue,
                        extraValue,
                        orderValue,
                        priority,
                        completedNum,
                        levelValue,
                        visibilityValue
                );
                entries.add(achievementEntry);
            }

        } finally {

            // Runs both on normal exit and when a row throws, so the cursor is closed before
            // call() leaves. Releasing hands the RoomSQLiteQuery back to Room's shared query pool,
            // so this.query has already been released once call() returns.
            cursor.close();
            valueA2.release();

        }
        // entries is assigned only inside the try block, so reaching this line means every row was
        // mapped without an exception.
        return entries;

    }

    /**
     * Only stores its two arguments; nothing runs until call().
     */
    public AchievementListCollector(AchievementDao arg1, RoomSQLiteQuery arg2) {
        this.holder = arg1;
        this.query = arg2;
    }
    static {
        // The seed is written before any decode call in this block. AchievementListLoader and
        // AchievementListReader write the same value to the shared StringDecoder.seed in their own
        // initializers.
        StringDecoder.seed = 1753;
        // Runs once, when the class initializes and before any instance can call call(). The
        // assignment order differs from both the field order and the read order in call(); that
        // has no effect, because each value is stored into and read from a named field.
        AchievementListCollector.titleColumn = StringDecoder.decode("");
        AchievementListCollector.descriptionColumn = StringDecoder.decode("");
        AchievementListCollector.createdAtColumn = StringDecoder.decode("");
        AchievementListCollector.updatedAtColumn = StringDecoder.decode("");
        AchievementListCollector.progressColumn = StringDecoder.decode("");
        AchievementListCollector.pointsColumn = StringDecoder.decode("");
        AchievementListCollector.categoryColumn = StringDecoder.decode("");
        AchievementListCollector.levelColumn = StringDecoder.decode("");
        AchievementListCollector.orderColumn = StringDecoder.decode("");
        AchievementListCollector.visibilityColumn = StringDecoder.decode("");
        AchievementListCollector.extraColumn = StringDecoder.decode("");
        AchievementListCollector.priorityColumn = StringDecoder.decode("");
        AchievementListCollector.subtitleColumn = StringDecoder.decode("");
        AchievementListCollector.idColumn = StringDecoder.decode("");
        AchievementListCollector.completedColumn = StringDecoder.decode("");
        AchievementListCollector.missingPriorityMessage = StringDecoder.decode("");
        AchievementListCollector.iconColumn = StringDecoder.decode("");
        AchievementListCollector.durationColumn = StringDecoder.decode("");
    }
}
