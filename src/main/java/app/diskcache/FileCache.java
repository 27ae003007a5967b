/*
 * Keeps a size-bounded on-disk cache of byte blobs under one directory. An in-memory map from file
 * name to FileCacheEntry and a running byte total track its contents. loadEntries rebuilds that
 * state by walking the directory tree. writeEntry evicts entries when the size limit or the free
 * disk space would be exceeded, then writes the new file. remove deletes a single entry.
 * resolveFile places any entry that has a key in a subdirectory named after the hex form of the
 * key, and the scan decodes that name back into the key. writeEntry and remove are synchronized;
 * loadEntries and resolveFile are not.
 */
package app.diskcache;

import app.io.StreamSource;

import app.text.StringResolver;

import android.os.Looper;
import android.os.SystemClock;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ConnectionWatcher;
import com.netflix.mediaclient.util.ProfileSource;
import com.netflix.mediaclient.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class FileCache {
    public static String notDirMessage = StringResolver.resolve("");
    public static String putLogFormat = StringResolver.resolve("");
    public static String elapsedLabel = StringResolver.resolve("");
    public static String readErrorSuffix = StringResolver.resolve("");
    public static String evictPrefix = StringResolver.resolve("");
    public static String keyAssignLabel = StringResolver.resolve("");
    public static String countLabel = StringResolver.resolve("");
    public static String removeMessage = StringResolver.resolve("");
    public static String freedLabel = StringResolver.resolve("");
    public static String dirPrefix = StringResolver.resolve("");
    public static String overLimitMessage = StringResolver.resolve("");
    public static String removeStartLabel = StringResolver.resolve("");
    public static String countSuffix = StringResolver.resolve("");
    public static String fileLabelPrefix = StringResolver.resolve("");
    public static String removeKeyLabel = StringResolver.resolve("");
    public static String parentLabel = StringResolver.resolve("");
    public static String deleteFailedLabel = StringResolver.resolve("");
    public static String freeSpaceLabel = StringResolver.resolve("");
    public static String writeErrorMessage = StringResolver.resolve("");
    public static String auxiliaryText = StringResolver.resolve("");
    public static String notFoundMessage = StringResolver.resolve("");
    public static String additionalText = StringResolver.resolve("");
    public static String sizeCheckMessage = StringResolver.resolve("");
    public static String spaceErrorMessage = StringResolver.resolve("");
    public static String mainThreadMessage = StringResolver.resolve("");
    public static String readErrorPrefix = StringResolver.resolve("");
    public static String readErrorInfix = StringResolver.resolve("");
    public static String secondaryText = StringResolver.resolve("");
    public static String mkdirErrorMessage = StringResolver.resolve("");
    public static String noEvictionMessage = StringResolver.resolve("");
    public static String deleteFailedPrefix = StringResolver.resolve("");
    public static String evictStartMessage = StringResolver.resolve("");
    public static String dateFormatPattern = StringResolver.resolve("");
    public static String keyLabel = StringResolver.resolve("");
    public static String supplementaryText = StringResolver.resolve("");
    public static String logTag = StringResolver.resolve("");
    public static String sizeLabel = StringResolver.resolve("");
    public static String dateLabel = StringResolver.resolve("");

    /**
     * Running sum of the lengths of the tracked entries. Eviction and remove only subtract a
     * length when the file was really deleted, and only when the total is at least that large.
     */
    public long totalSize = 0;
    public final File cacheDir;
    /**
     * Keyed by the bare file name, not by the key, and each value is a FileCacheEntry.
     */
    public final HashMap entries;
    /**
     * A fixed 5242880 bytes, which is 5 × 1024 × 1024.
     */
    public final int maxSize;
    /**
     * The largest data length passed to writeEntry so far.
     */
    public int largestEntry;

    /**
     * Loops because a single read may return fewer bytes than asked for. For example, with length
     * 10, reads of 4 and then 6 return the buffer, while 4 and then -1 throws an IOException that
     * reports 10 expected and 4 read. A length of 0 returns an empty array without reading.
     */
    public static byte[] readFully(StreamSource streamSource, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        int read;
        while (offset < length && (read = streamSource.read(buffer, offset, length - offset)) != -1) {
            offset += read;
        }
        if (offset == length) {
            return buffer;
        }
        throw new IOException(FileCache.readErrorPrefix + length + FileCache.readErrorInfix + offset + FileCache.readErrorSuffix);
    }

    /**
     * Walks the tree depth-first, adds one entry per regular file, and returns how many files were
     * added, including those in subdirectories. Null from listFiles, for a path that is not a
     * directory or cannot be read, counts as 0.
     */
    public final int loadEntries(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        int fileCount = files.length;
        for (int i = 0; i < fileCount; ++i) {
            File child = files[i];
            if (child == null) continue;
            if (!child.exists()) continue;
            if (child.isDirectory()) {
                int subCount = this.loadEntries(child);
                if (Log.debugEnabled) {
                    Log.debug(FileCache.logTag, FileCache.dirPrefix + child.getName() + FileCache.countLabel + subCount + FileCache.countSuffix);
                }
                count += subCount;
                continue;
            }
            File parent = child.getParentFile();
            String parentName;
            String key;
            // A key is derived only when the parent folder's name differs from the cache root's
            // name. Files directly in the root get a null key.
            if (parent != null && !this.cacheDir.getName().equals(parent.getName())
                    && !StringUtils.isEmpty(parentName = parent.getName())) {
                // Subdirectory names hold the entry key as hex byte pairs.
                int keyLength = parentName.length() / 2;
                // For example, the folder name "6162" becomes the bytes 0x61 and 0x62, which is
                // the key "ab". With an odd-length name the last character is dropped, and a
                // non-hex pair throws NumberFormatException.
                byte[] keyBytes = new byte[keyLength];
                for (int j = 0; j < keyLength; ++j) {
                    keyBytes[j] = Integer.valueOf(parentName.substring(j * 2, j * 2 + 2), 16).byteValue();
                }
                // Uses the platform default charset, the same one resolveFile uses in
                // key.getBytes().
                key = new String(keyBytes);
            } else {
                key = null;
            }
            if (Log.debugEnabled) {
                DateFormat format = new SimpleDateFormat(FileCache.dateFormatPattern);
                String modified = format.format(new Date(child.lastModified()));
                Log.debug(FileCache.logTag, FileCache.fileLabelPrefix + child.getName() + FileCache.parentLabel + child.getParent() + FileCache.keyLabel + key + FileCache.dateLabel + modified + FileCache.sizeLabel + child.length());
            }
            FileCacheEntry entry = new FileCacheEntry(child, key);
            // A file whose name is already in the map replaces the earlier entry.
            this.entries.put(child.getName(), entry);
            this.totalSize += entry.length;
            ++count;
        }
        return count;
    }

    /**
     * A null or empty key puts the file directly in the root. Otherwise the file goes in a
     * subdirectory named by ConnectionWatcher.toHex of the key's bytes, which is created when it
     * is missing.
     */
    public final File resolveFile(String key, String fileName) {
        String dirName;
        if (StringUtils.isEmpty(key)) {
            dirName = null;
        } else {
            dirName = ConnectionWatcher.toHex(key.getBytes());
        }
        File root = this.cacheDir;
        if (dirName == null) {
            return new File(root, fileName);
        }
        File dir = new File(root, dirName);
        // Falls back to the root when the path exists but is a plain file, or when mkdir throws.
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return new File(dir, fileName);
            }
            Log.error(FileCache.logTag, FileCache.notDirMessage, new Object[]{dir});
            return new File(root, fileName);
        }
        try {
            dir.mkdir();
            return new File(dir, fileName);
        }
        catch (Throwable throwable) {
            Log.error(FileCache.logTag, FileCache.mkdirErrorMessage, throwable);
            return new File(root, fileName);
        }
    }

    /**
     * Returns the name of the stored file, which callers pass to remove, or null if writing
     * failed.
     */
    public final synchronized String writeEntry(String id, String key, byte[] data) {
        if (Log.debugEnabled) {
            Log.debug(FileCache.logTag, FileCache.putLogFormat, Thread.currentThread().getName(), id, !(Looper.myLooper() == Looper.getMainLooper()));
        }
        // Disk I/O and eviction are not allowed on the main looper thread, so a call from there
        // throws IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(FileCache.mainThreadMessage);
        }
        int length = data.length;
        if (length > this.largestEntry) {
            this.largestEntry = length;
        }
        // For example, a total of 5,000,000 plus 300,000 new bytes gives 5,300,000, which is more
        // than 5,242,880, so eviction runs.
        boolean overLimit = this.totalSize + (long) length > (long) this.maxSize;
        Log.debug(FileCache.logTag, FileCache.overLimitMessage, new Object[]{overLimit});
        // Evicts entries in sorted order when the cache limit or the free space is exceeded.
        evict: {
            // Even under the limit, eviction still runs when the volume has fewer free bytes than
            // the data needs.
            if (!overLimit) {
                long freeSpace = ProfileSource.availableBytes(this.cacheDir);
                boolean lowSpace = (long) length > freeSpace;
                Log.debug(FileCache.logTag, FileCache.sizeCheckMessage, new Object[]{this.totalSize, freeSpace, lowSpace});
                if (!lowSpace) {
                    Log.debug(FileCache.logTag, FileCache.noEvictionMessage);
                    break evict;
                }
            }
            Log.debug(FileCache.logTag, FileCache.evictStartMessage);
            long sizeBefore = this.totalSize;
            long startTime = SystemClock.elapsedRealtime();
            ArrayList sorted = new ArrayList<>(this.entries.values());
            // Entries are removed in the order set by the StringResolver(8) comparator.
            Collections.sort(sorted, new StringResolver(8));
            int removedCount = 0;
            for (CacheEntry cached : (ArrayList<CacheEntry>) sorted) {
                FileCacheEntry entry = (FileCacheEntry) cached;
                File file = this.resolveFile(entry.key, entry.fileName);
                long fileLength = file.length();
                if (file.delete()) {
                    if (this.totalSize >= fileLength) {
                        this.totalSize -= fileLength;
                    }
                } else {
                    Log.warn(FileCache.logTag, FileCache.deleteFailedLabel + file.getName());
                }
                // The entry leaves the map even when deletion fails, so such a file is no longer
                // tracked but its bytes stay in totalSize.
                this.entries.remove(entry.fileName);
                ++removedCount;
                // The check comes after each removal, so at least one entry goes if any exist. For
                // example, after dropping a 100,000-byte file from 5,000,000, the sum 4,900,000 +
                // 300,000 = 5,200,000 is below the limit and the loop stops. If the sum never
                // drops below the limit, every entry is removed.
                if (this.totalSize + (long) length < (long) this.maxSize) break;
            }
            if (Log.debugEnabled) {
                long freeSpace = ProfileSource.availableBytes(this.cacheDir);
                Log.debug(FileCache.logTag, FileCache.evictPrefix + removedCount + FileCache.elapsedLabel + (SystemClock.elapsedRealtime() - startTime) + FileCache.freedLabel + (this.totalSize - sizeBefore) + FileCache.freeSpaceLabel + freeSpace);
            }
        }
        long available = ProfileSource.availableBytes(this.cacheDir);
        // Space still missing after eviction is only logged, and the write is attempted anyway.
        if (available < data.length) {
            Log.e(FileCache.logTag, FileCache.spaceErrorMessage, new Object[]{available, data.length});
        }
        String fileName;
        if (!StringUtils.isEmpty(null)) {
            fileName = null;
        } else {
            // The name joins the hash codes of the two halves of the id. For id "abcd" that is
            // "ab" giving 3105 and "cd" giving 3169, so the name is "31053169". Negative hashes
            // add a minus sign, and the same id always maps to the same name.
            int half = id.length() / 2;
            fileName = String.valueOf(id.substring(0, half).hashCode()) + String.valueOf(id.substring(half).hashCode());
        }
        File file = this.resolveFile(key, fileName);
        try {
            boolean append = !StringUtils.isEmpty(null);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file, append));
            stream.write(data);
            stream.flush();
            stream.close();
            FileCacheEntry entry = new FileCacheEntry(file, key);
            // Rewriting an existing file name replaces its entry, and the old length is subtracted
            // so the total is not counted twice.
            FileCacheEntry replaced = (FileCacheEntry) this.entries.put(file.getName(), entry);
            if (replaced != null) {
                this.totalSize -= replaced.length;
            }
            // The length comes from the file on disk after the stream is closed, not from
            // data.length.
            this.totalSize += entry.length;
            return entry.fileName;
        }
        catch (IOException exception) {
            // On failure the partial file is deleted and the map and total are left unchanged.
            Log.error(FileCache.logTag, FileCache.writeErrorMessage, new Object[]{exception});
            if (!file.delete()) {
                Log.warn(FileCache.logTag, FileCache.deleteFailedPrefix + file.getAbsolutePath());
            }
            return null;
        }
    }

    /**
     * The lookup is by file name, and the stored entry's key is used to find the subdirectory the
     * file lives in.
     */
    public final synchronized void remove(String fileName) {
        if (Log.debugEnabled) {
            Log.debug(FileCache.logTag, FileCache.removeStartLabel + fileName + FileCache.keyAssignLabel + fileName);
        }
        CacheEntry removed = (CacheEntry) this.entries.remove(fileName);
        if (removed != null) {
            if (Log.debugEnabled) {
                Log.debug(FileCache.logTag, FileCache.removeKeyLabel + fileName);
            }
            FileCacheEntry entry = (FileCacheEntry) removed;
            File file = this.resolveFile(entry.key, fileName);
            boolean deleted = file.delete();
            // The map entry is dropped whether or not deletion succeeds, but the total only
            // shrinks when it does.
            if (deleted) {
                if (this.totalSize >= entry.length) {
                    this.totalSize -= entry.length;
                }
            }
            if (Log.debugEnabled) {
                Object[] args = new Object[]{file.getName(), deleted, fileName, this.totalSize};
                Log.debug(FileCache.logTag, FileCache.removeMessage, args);
            }
            return;
        }
        if (Log.debugEnabled) {
            Log.info(FileCache.logTag, FileCache.notFoundMessage + fileName);
        }
    }

    /**
     * Starts with an empty map and a total of 0. Files already on disk are only counted once
     * loadEntries is called.
     */
    public FileCache(File file) {
        this.entries = new HashMap();
        this.cacheDir = file;
        this.maxSize = 5242880;
    }
}
