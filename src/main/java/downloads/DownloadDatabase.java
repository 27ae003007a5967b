package downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloader's record of expansion-file requests (SQLite table "requests"), kept across
 * restarts so that the files can be found, resumed or cleared later.
 */
public final class DownloadDatabase extends SQLiteOpenHelper {
    static final String NAME = "civ6_downloads.db";
    private static final String TABLE = "requests";
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized DownloadDatabase from(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the shared instance (a new process starts with none). */
    public static synchronized void reset() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, "
                + "file_name TEXT UNIQUE, file_path TEXT, total_size INTEGER, bytes_done INTEGER, done INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Adds the request, or updates the one with the same file name; sets its id. */
    public synchronized void put(DownloadRequest request) {
        ContentValues v = new ContentValues();
        v.put("url", request.url);
        v.put("file_name", request.fileName);
        v.put("file_path", request.filePath);
        v.put("total_size", request.totalSize);
        v.put("bytes_done", request.bytesDone);
        v.put("done", request.done ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        int updated = db.update(TABLE, v, "file_name = ?", new String[]{request.fileName});
        if (updated == 0) {
            request.id = db.insertOrThrow(TABLE, null, v);
        } else {
            try (Cursor c = db.query(TABLE, new String[]{"_id"}, "file_name = ?", new String[]{request.fileName}, null, null, null)) {
                if (c.moveToFirst()) {
                    request.id = c.getLong(0);
                }
            }
        }
    }

    public synchronized void remove(DownloadRequest request) {
        getWritableDatabase().delete(TABLE, "file_name = ?", new String[]{request.fileName});
    }

    public synchronized DownloadRequest[] getRequests() {
        List<DownloadRequest> out = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                DownloadRequest r = new DownloadRequest(
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("file_name")),
                        c.getString(c.getColumnIndexOrThrow("file_path")),
                        c.getInt(c.getColumnIndexOrThrow("total_size")));
                r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.bytesDone = c.getInt(c.getColumnIndexOrThrow("bytes_done"));
                r.done = c.getInt(c.getColumnIndexOrThrow("done")) != 0;
                out.add(r);
            }
        }
        return out.toArray(new DownloadRequest[0]);
    }
}
