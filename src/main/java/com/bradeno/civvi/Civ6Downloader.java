package com.bradeno.civvi;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import downloads.DownloadDatabase;
import downloads.DownloadRequest;
import storage.StorageUtils;

/**
 * The expansion-file (OBB / DLC) downloader. Each request is fetched from the download server
 * (the setting SERVER_URL_PROPERTY, a system property) into its PartialDownload's temp file,
 * resuming with a Range request when part of it is already there, then moved to its place in the
 * download directory and marked done in the DownloadDatabase. isActive is true from the start of
 * a download (startIfRequired) until the main thread has heard how it ended.
 */
public final class Civ6Downloader extends ContextWrapper {
    private static final String TAG = "LVLDL";
    /** The setting naming the download server; without it nothing is downloaded. */
    public static final String SERVER_URL_PROPERTY = "civvi.download.url";
    public static volatile boolean isActive;

    private final String server;

    /**
     * The launcher's download: when the download server is set and a file of the downloadable
     * content's set (StorageUtils' names with the flag false) is missing, the missing files are
     * requested and fetched on a thread of their own; then, on the main thread, obbFilesUpdated
     * is set when files arrived and the launcher hears whether all of them did.
     */
    public static void startIfRequired(StartupActivity startup) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (isActive || server == null || server.isEmpty()) {
            return;
        }
        Civ6Downloader downloader = new Civ6Downloader(startup.getApplicationContext(), server);
        List<String> missing = new ArrayList<>();
        for (String name : new String[]{StorageUtils.mainObbName(downloader, false), StorageUtils.patchObbName(downloader, false)}) {
            if (!new File(StorageUtils.resolvePath(downloader, name)).exists()) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        isActive = true;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (String name : missing) {
                downloader.request(name, 0);
            }
            int arrived = downloader.downloadAll();
            main.post(() -> {
                isActive = false;
                if (arrived > 0) {
                    Civ6Application.instance.obbFilesUpdated = true;
                }
                startup.downloadEnded(arrived == missing.size());
            });
        }, TAG).start();
    }

    public Civ6Downloader(Context base, String server) {
        super(base);
        this.server = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** Records a request for fileName (served at server/fileName) and returns it. */
    public DownloadRequest request(String fileName, int totalSize) {
        DownloadRequest request = new DownloadRequest(server + "/" + fileName, fileName, fileName, totalSize);
        DownloadDatabase.from(this).put(request);
        return request;
    }

    /** Downloads every recorded request that is not done; returns how many files arrived. */
    public int downloadAll() {
        int arrived = 0;
        for (DownloadRequest request : DownloadDatabase.from(this).getRequests()) {
            if (request.done) {
                continue;
            }
            if (download(request)) {
                arrived++;
            }
        }
        return arrived;
    }

    /** Fetches one request; true when the whole file is in place. */
    public boolean download(DownloadRequest request) {
        PartialDownload part = new PartialDownload(request, this);
        File temp = new File(part.tempPath);
        part.bytesDone = temp.exists() ? (int) temp.length() : 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(part.url).openConnection();
            if (part.bytesDone > 0) {
                connection.setRequestProperty("Range", "bytes=" + part.bytesDone + "-");
            }
            int code = connection.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                Log.w(TAG, "download " + part.url + ": HTTP " + code);
                part.failed = true;
                return false;
            }
            if (!append) {
                part.bytesDone = 0;
            }
            if (part.totalBytes <= 0) {
                long length = connection.getContentLengthLong();
                part.totalBytes = length < 0 ? 0 : (int) (length + part.bytesDone);
            }
            part.outputStream = new FileOutputStream(temp, append);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    part.outputStream.write(buffer, 0, n);
                    part.bytesDone += n;
                }
            } finally {
                part.outputStream.close();
                part.closed = true;
            }
            if (part.totalBytes > 0 && part.bytesDone != part.totalBytes) {
                part.failed = true;
                return false;
            }
            File target = new File(StorageUtils.resolvePath(this, request.filePath != null ? request.filePath : request.fileName));
            if (target.exists() && !target.delete()) {
                part.failed = true;
                return false;
            }
            if (!temp.renameTo(target)) {
                part.failed = true;
                return false;
            }
            request.bytesDone = part.bytesDone;
            request.totalSize = part.totalBytes;
            request.done = true;
            DownloadDatabase.from(this).put(request);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download " + part.url + " failed", e);
            part.failed = true;
            request.bytesDone = part.bytesDone;
            DownloadDatabase.from(this).put(request);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
