package app.diskcache;

/** An entry of a disk cache (FileCacheEntry for the file-backed cache). */
public interface CacheEntry {
}
