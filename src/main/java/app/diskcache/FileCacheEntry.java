/*
 * Captures one cache file's name, last-modified time and length from the file system at
 * construction, along with the caller-supplied key that selects its subdirectory. toString joins
 * these fields for logging.
 */
package app.diskcache;

import app.text.StringResolver;

import java.io.File;

public final class FileCacheEntry implements CacheEntry {
    public static String entryPrefix = StringResolver.resolve("");
    public static String entrySuffix = StringResolver.resolve("");
    public static String lengthLabel = StringResolver.resolve("");
    public static String keyLabel = StringResolver.resolve("");
    public static String modifiedLabel = StringResolver.resolve("");
    public final String fileName;
    public final long lastModified;
    public final long length;
    public final String key;

    @Override
    public final String toString() {
        return entryPrefix + this.fileName + modifiedLabel + this.lastModified + lengthLabel + this.length + keyLabel + this.key + entrySuffix;
    }

    /**
     * Values are read once, so later changes to the file are not reflected. File.length and
     * lastModified return 0 for a missing file.
     */
    public FileCacheEntry(File file, String key) {
        this.fileName = file.getName();
        this.lastModified = file.lastModified();
        this.length = file.length();
        this.key = key;
    }
}
