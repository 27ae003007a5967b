/*
 * Executes one prepared Room query and returns its rows as a list of AchievementEntry objects from
 * call(). The constructor records the DAO and the query. call() reaches the RoomDatabase through
 * the DAO's database field, opens a cursor, and turns each static column-name field into a column
 * position. It then builds one entry per row in cursor order. The static initializer assigns every
 * name once, at class initialization. The cursor is closed and the query released on both normal
 * return and exception.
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
 * Raw Callable, so call() returns Object; the object it builds is a List of AchievementEntry.
 */
public final class AchievementListReader implements Callable {
    /**
     * Message for the IllegalStateException thrown when a row's priority has no matching
     * AchievementStatus. The column-name fields below it are likewise set only in the static
     * initializer.
     */
    public static String missingPriorityMessage;

    public static String createdAtColumn;

    public static String visibilityColumn;

    public static String categoryColumn;

    public static String progressColumn;

    public static String descriptionColumn;

    public static String subtitleColumn;

    public static String priorityColumn;

    public static String durationColumn;

    public static String updatedAtColumn;

    public static String completedColumn;

    public static String levelColumn;

    public static String iconColumn;

    public static String idColumn;

    public static String titleColumn;

    public static String orderColumn;

    public static String pointsColumn;

    public static String extraColumn;

    /**
     * Run by call() unchanged and released in its finally block.
     */
    public final RoomSQLiteQuery query;

    /**
     * Only its database field is used, to reach the RoomDatabase.
     */
    public final AchievementDao holder;

    @Override
    public final Object call() {
        AchievementDao unwrapped = this.holder;
        RoomDatabase db = unwrapped.database;

        String extra;
        AchievementCategory iValue;
        RoomSQLiteQuery valueA2 = this.query;
        // The null argument supplies no cancellation signal.
        Cursor cursor = db.query(valueA2, null);
        List<AchievementEntry> results;
        try {
            // The positions are resolved once, ahead of the loop, in the same order as the
            // AchievementEntry constructor arguments, so every row is read through the same
            // seventeen ints.
            int idColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.idColumn);

            int titleColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.titleColumn);
            int subtitleColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.subtitleColumn);
            int descriptionColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.descriptionColumn);
            int progressColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.progressColumn);
            int iconColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.iconColumn);
            int createdAtColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.createdAtColumn);
            int updatedAtColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.updatedAtColumn);
            int durationColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.durationColumn);
            int scoreColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.pointsColumn);
            int categoryColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.categoryColumn);
            int extraColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.extraColumn);
            int orderColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.orderColumn);
            int priorityColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.priorityColumn);
            int completedColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.completedColumn);
            int levelColumnIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.levelColumn);
            int visibilityIndex = com.bumptech.glide.c.j(cursor, AchievementListReader.visibilityColumn);
            // Capacity matches the row count. A query with no rows returns this list empty.
            results = new ArrayList<>(cursor.getCount());

            String idValue;
            String titleStringValue;
            String subtitleStringValue;
            String descriptionStringValue;
            String progressStringValue;
            String iconStringValue;
            String createdAtStringValue;
            Long timestampValue;
            Long durationValue;
            Long scoreValue;
            AchievementStatus priorityValue;
            int completedValue;
            int levelValue;
            int visibilityValue;
            while (cursor.moveToNext()) {

                // id and title are read with no isNull check, while the optional string columns
                // below map a SQL NULL to a Java null.
                idValue = cursor.getString(idColumnIndex);
                titleStringValue = cursor.getString(titleColumnIndex);
                subtitleStringValue = cursor.isNull(subtitleColumnIndex) ? null : cursor.getString(subtitleColumnIndex);
                descriptionStringValue = cursor.isNull(descriptionColumnIndex) ? null : cursor.getString(descriptionColumnIndex);
                progressStringValue = cursor.isNull(progressColumnIndex) ? null : cursor.getString(progressColumnIndex);
                iconStringValue = cursor.isNull(iconColumnIndex) ? null : cursor.getString(iconColumnIndex);
                createdAtStringValue = cursor.isNull(createdAtColumnIndex) ? null : cursor.getString(createdAtColumnIndex);

                // Autoboxing here gives the same Long as the explicit Long.valueOf on the duration
                // line. A stored 7 becomes Long 7, and NULL stays null instead of 0.
                timestampValue = cursor.isNull(updatedAtColumnIndex) ? null : cursor.getLong(updatedAtColumnIndex);
                durationValue = cursor.isNull(durationColumnIndex) ? null : Long.valueOf(cursor.getLong(durationColumnIndex));
                scoreValue = cursor.isNull(scoreColumnIndex) ? null : cursor.getLong(scoreColumnIndex);

                int categoryIndexValue = cursor.getInt(categoryColumnIndex);

                // The stored int is used as an ordinal. A stored 0 gives the first
                // AchievementCategory constant. A negative or too-large number throws
                // ArrayIndexOutOfBoundsException and ends the load.
                iValue = AchievementCategory.values()[categoryIndexValue];
                extra = cursor.isNull(extraColumnIndex) ? null : cursor.getString(extraColumnIndex);

                // order, completed, level and visibility are read into primitives with no isNull
                // check.
                long orderLong = cursor.getLong(orderColumnIndex);

                int priorityOrdinal = cursor.getInt(priorityColumnIndex);

                // The priority int is mapped by AppLaunchReporter.getByIndex. A null result throws
                // IllegalStateException with the same static message the qualified name would
                // give, and the list built so far is never returned.
                AchievementStatus priorityValues = AppLaunchReporter.getByIndex(priorityOrdinal);
                if (priorityValues == null) {
                    throw new IllegalStateException(missingPriorityMessage);
                }
                priorityValue = priorityValues;

                completedValue = cursor.getInt(completedColumnIndex);

                levelValue = cursor.getInt(levelColumnIndex);

                visibilityValue = cursor.getInt(visibilityIndex);

                // The arguments must keep this order. Neighbouring parameters of the same type,
                // such as the strings or the Longs, would compile if swapped but would carry the
                // wrong values.
                AchievementEntry entryValues = new AchievementEntry(

                        idValue,
                        titleStringValue,
                        subtitleStringValue,
                        descriptionStringValue,
                        progressStringValue,
                        iconStringValue,
                        createdAtStringValue,
                        timestampValue,
                        durationValue,
                        scoreValue,
                        iValue,
                        extra,
                        orderLong,
                        priorityValue,
                        completedValue,
                        levelValue,
                        visibilityValue
                );

                results.add(entryValues);

            }

        } finally {
            // Runs on every exit from the try block. Releasing hands the RoomSQLiteQuery back to
            // Room's shared pool, so query has been released by the time call() finishes.
            cursor.close();
            valueA2.release();
        }

        // Only reached when every row was mapped; otherwise the exception from the loop propagates
        // instead.
        return results;

    }

    /**
     * Stores the DAO and the query; no database work happens until call().
     */
    public AchievementListReader(AchievementDao arg1, RoomSQLiteQuery arg2) {
        this.holder = arg1;
        this.query = arg2;
    }

    static {
        // The seed is assigned before every decode call in this block. The other two reader
        // classes write the same value to the shared StringDecoder.seed.
        StringDecoder.seed = 1753;
        // Runs once, at class initialization, so every name is set before any call(). The
        // assignment order here has no bearing on the read order in call(), because each value
        // lives in its own named field.
        AchievementListReader.missingPriorityMessage = StringDecoder.decode("");
        AchievementListReader.idColumn = StringDecoder.decode("");
        AchievementListReader.createdAtColumn = StringDecoder.decode("");
        AchievementListReader.durationColumn = StringDecoder.decode("");
        AchievementListReader.extraColumn = StringDecoder.decode("");
        AchievementListReader.orderColumn = StringDecoder.decode("");
        AchievementListReader.titleColumn = StringDecoder.decode("");
        AchievementListReader.levelColumn = StringDecoder.decode("");
        AchievementListReader.subtitleColumn = StringDecoder.decode("");
        AchievementListReader.descriptionColumn = StringDecoder.decode("");
        AchievementListReader.pointsColumn = StringDecoder.decode("");
        AchievementListReader.visibilityColumn = StringDecoder.decode("");
        AchievementListReader.priorityColumn = StringDecoder.decode("");
        AchievementListReader.progressColumn = StringDecoder.decode("");
        AchievementListReader.iconColumn = StringDecoder.decode("");
        AchievementListReader.updatedAtColumn = StringDecoder.decode("");
        AchievementListReader.categoryColumn = StringDecoder.decode("");
        AchievementListReader.completedColumn = StringDecoder.decode("");
    }
}
