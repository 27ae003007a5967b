package app.text;

import app.diskcache.FileCacheEntry;

import java.util.Comparator;

/**
 * The disk cache's string decoder ({@link #resolve}, which hands its input back unchanged) and,
 * as an instance, its entry order: mode 8 sorts cache entries oldest first (by last-modified
 * time, then file name), the order in which they are evicted.
 */
public final class StringResolver implements Comparator<Object> {
    public final int mode;

    public StringResolver(int mode) {
        this.mode = mode;
    }

    public static String resolve(String encoded) {
        return encoded;
    }

    @Override
    public int compare(Object first, Object second) {
        FileCacheEntry a = (FileCacheEntry) first;
        FileCacheEntry b = (FileCacheEntry) second;
        int byTime = Long.compare(a.lastModified, b.lastModified);
        return byTime != 0 ? byTime : a.fileName.compareTo(b.fileName);
    }
}
