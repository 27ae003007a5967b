package com.bradeno.civvi;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import downloads.DownloadDatabase;
import downloads.DownloadRequest;
import storage.StorageUtils;

/**
 * The expansion-file (OBB / DLC) downloader. Each request is fetched from the download server
 * (R.string.civ6_download_server, a setting) into its PartialDownload's temp file, resuming with
 * a Range request when part of it is already there, then moved to its place in the download
 * directory and marked done in the DownloadDatabase. isActive is true while a transfer runs.
 */
public final class Civ6Downloader extends ContextWrapper {
    private static final String TAG = "LVLDL";
    public static volatile boolean isActive;

    private final String server;

    public Civ6Downloader(Context base) {
        this(base, base.getString(R.string.civ6_download_server));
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
        isActive = true;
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
            isActive = false;
        }
    }
}
