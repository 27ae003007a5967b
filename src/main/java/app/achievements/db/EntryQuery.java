/*
 * Reads at most one achievement row into an AchievementEntry. A caller builds an EntryQuery with a
 * DAO and a prepared statement and runs call(); mergeEntries in AchievementSync submits one for
 * each incoming entry. call runs the statement on the DAO's database, maps the first row's
 * columns, and returns null when there is no row; the cursor and statement are both released when
 * it ends.
 */
package app.achievements.db;

import android.database.Cursor;

import com.netflix.games.progression.achievements.db.AchievementEntry;

import app.launch.AppLaunchReporter;

import java.util.concurrent.Callable;

/**
 * Each instance serves one call, because call releases the statement it was built with.
 */
public final class EntryQuery implements Callable<AchievementEntry> {
    /**
     * Column names, all filled by the static initializer; call reads each column at the position
     * found for its name.
     */
    public static String completedColumn;
    public static String orderColumn;
    public static String titleColumn;
    public static String priorityColumn;
    public static String pointsColumn;
    public static String iconColumn;
    public static String durationColumn;
    /**
     * Message for the IllegalStateException raised when a row's status value maps to no status.
     */
    public static String missingStatusMessage;
    public static String updatedAtColumn;
    public static String subtitleColumn;
    public static String createdAtColumn;
    public static String extraColumn;
    public static String progressColumn;
    public static String idColumn;
    public static String categoryColumn;
    public static String keyColumn;
    public static String typeColumn;
    public static String descriptionColumn;
    public final AchievementDao dao;
    /**
     * Owned by this query after construction: call releases it in its finally block.
     */
    public final androidx.room.RoomSQLiteQuery statement;

    static {
        StringDecoder.seed = 1753;
        pointsColumn = StringDecoder.decode("");
        durationColumn = StringDecoder.decode("");
        typeColumn = StringDecoder.decode("");
        orderColumn = StringDecoder.decode("");
        keyColumn = StringDecoder.decode("");
        createdAtColumn = StringDecoder.decode("");
        updatedAtColumn = StringDecoder.decode("");
        categoryColumn = StringDecoder.decode("");
        extraColumn = StringDecoder.decode("");
        descriptionColumn = StringDecoder.decode("");
        titleColumn = StringDecoder.decode("");
        iconColumn = StringDecoder.decode("");
        subtitleColumn = StringDecoder.decode("");
        idColumn = StringDecoder.decode("");
        completedColumn = StringDecoder.decode("");
        missingStatusMessage = StringDecoder.decode("");
        priorityColumn = StringDecoder.decode("");
        progressColumn = StringDecoder.decode("");
    }

    public EntryQuery(AchievementDao dao, androidx.room.RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final AchievementEntry call() {
        AchievementEntry achievementEntry;
        androidx.room.RoomDatabase roomDatabase = this.dao.roomDatabase;
        androidx.room.RoomSQLiteQuery statement = this.statement;
        // No cancellation signal is passed here; every column position below is looked up from the
        // cursor before the first row is read.
        Cursor query = roomDatabase.query(statement, null);
        try {
            int idIndex = com.bumptech.glide.c.j(query, idColumn);
            int keyIndex = com.bumptech.glide.c.j(query, keyColumn);
            int descriptionIndex = com.bumptech.glide.c.j(query, descriptionColumn);
            int subtitleIndex = com.bumptech.glide.c.j(query, subtitleColumn);
            int iconIndex = com.bumptech.glide.c.j(query, iconColumn);
            int titleIndex = com.bumptech.glide.c.j(query, titleColumn);
            int categoryIndex = com.bumptech.glide.c.j(query, categoryColumn);
            int durationIndex = com.bumptech.glide.c.j(query, durationColumn);
            int pointsIndex = com.bumptech.glide.c.j(query, pointsColumn);
            int createdAtIndex = com.bumptech.glide.c.j(query, createdAtColumn);
            int typeIndex = com.bumptech.glide.c.j(query, typeColumn);
            int extraIndex = com.bumptech.glide.c.j(query, extraColumn);
            int updatedAtIndex = com.bumptech.glide.c.j(query, updatedAtColumn);
            int priorityIndex = com.bumptech.glide.c.j(query, priorityColumn);
            int orderIndex = com.bumptech.glide.c.j(query, orderColumn);
            int completedIndex = com.bumptech.glide.c.j(query, completedColumn);
            int progressIndex = com.bumptech.glide.c.j(query, progressColumn);
            // Only the first row is read; an empty cursor yields null, which mergeEntries treats
            // as no stored entry.
            if (query.moveToFirst()) {
                // id and key are read without a null check, while every other text and Long column
                // maps SQL NULL to null.
                String id = query.getString(idIndex);
                String key = query.getString(keyIndex);
                String description = query.isNull(descriptionIndex) ? null : query.getString(descriptionIndex);
                String subtitle = query.isNull(subtitleIndex) ? null : query.getString(subtitleIndex);
                String icon = query.isNull(iconIndex) ? null : query.getString(iconIndex);
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String category = query.isNull(categoryIndex) ? null : query.getString(categoryIndex);
                Long duration = query.isNull(durationIndex) ? null : Long.valueOf(query.getLong(durationIndex));
                Long points = query.isNull(pointsIndex) ? null : Long.valueOf(query.getLong(pointsIndex));
                Long createdAt = query.isNull(createdAtIndex) ? null : Long.valueOf(query.getLong(createdAtIndex));
                int type = query.getInt(typeIndex);
                // The stored integer indexes AchievementCategory.values(): 0 picks the first
                // constant, and a value outside the array throws ArrayIndexOutOfBoundsException.
                AchievementCategory achievementCategory = AchievementCategory.values()[type];
                String extra = query.isNull(extraIndex) ? null : query.getString(extraIndex);
                long updatedAt = query.getLong(updatedAtIndex);
                // The status comes from AppLaunchReporter.getByIndex on the priority column; a
                // null result aborts the read rather than building an entry without a status.
                AchievementStatus status = AppLaunchReporter.getByIndex(query.getInt(priorityIndex));
                if (status == null) {
                    throw new IllegalStateException(missingStatusMessage);
                }
                int order = query.getInt(orderIndex);
                int completed = query.getInt(completedIndex);
                int progress = query.getInt(progressIndex);
                achievementEntry = new AchievementEntry(id, key, description, subtitle, icon, title, category, duration, points, createdAt,
                        achievementCategory, extra, updatedAt, status, order, completed, progress);
            } else {
                achievementEntry = null;
            }
            return achievementEntry;
        } finally {
            query.close();
            statement.release();
        }
    }
}
