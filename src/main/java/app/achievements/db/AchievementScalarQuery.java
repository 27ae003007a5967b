/*
 * Runs a prepared Room query and returns either one value or a list, with kind choosing how column
 * 0 is read. Kinds 0 and 1 release the query in finalize, while the other kinds release it at the
 * end of call.
 */
package app.achievements.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AchievementScalarQuery implements Callable {
    // Selects the result shape: 0 and 1 read an Integer, 2 a list of strings, any other a Boolean.
    public final int kind;
    public final AchievementDao dao;
    public final RoomSQLiteQuery query;

    /**
     * The int argument becomes kind and stays fixed for the object's life.
     */
    public AchievementScalarQuery(AchievementDao achievementDao, final RoomSQLiteQuery query, int i) {
        this.kind = i;
        this.dao = achievementDao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    Cursor cursor = this.dao.database.query(this.query, null);
                    try {
                        // An empty result gives 0, so an empty result and a stored 0 return the
                        // same value.
                        return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    } finally {
                        cursor.close();
                    }
                }
            case 1:
                {
                    Cursor cursor = this.dao.database.query(this.query, null);
                    try {
                        // Same read as kind 0.
                        return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                    } finally {
                        cursor.close();
                    }
                }
            case 2:
                {
                    Cursor cursor = this.dao.database.query(this.query, null);
                    ArrayList list;
                    try {
                        list = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Only column 0 is read from each row, and any other columns are
                            // ignored.
                            list.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                        // Kind 2 releases the query here, so finalize does not release it again.
                        this.query.release();
                    }
                    return list;
                }
            default:
                {
                    Cursor cursor = this.dao.database.query(this.query, null);
                    try {
                        // For example, a first-row value of 3 gives true, 0 gives false, and an
                        // empty result gives false.
                        return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                    } finally {
                        cursor.close();
                        this.query.release();
                    }
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kinds 0 and 1 release here, because their paths through call leave the query
        // unreleased; every other kind already released it in call and falls through to
        // super.finalize.
        int i = this.kind;
        if (i == 0) {
            this.query.release();
        } else if (i != 1) {
            super.finalize();
        } else {
            this.query.release();
        }
    }
}
