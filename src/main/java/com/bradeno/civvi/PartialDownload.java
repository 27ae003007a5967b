/*
 * Mutable state of one download: its URL, expected size, bytes written, failed and closed flags,
 * and the open stream to a .tmp file.
 */
package com.bradeno.civvi;

import java.io.File;
import java.io.FileOutputStream;

import storage.StorageUtils;
import downloads.DownloadRequest;

public final class PartialDownload {
    public boolean failed;

    public PartialDownload(DownloadRequest request, Civ6Downloader downloader) {
        this.closed = false;
        this.bytesDone = 0;
        this.totalBytes = 0;
        this.failed = false;
        this.totalBytes = request.totalSize;
        this.url = request.url;
        // For fileName "a.pak" this gives the download directory, a separator, then "a.pak.tmp".
        this.tempPath = StorageUtils.getDownloadDir(downloader) + File.separator + request.fileName + ".tmp";
    }

    public boolean closed;
    public int bytesDone;
    public int totalBytes;
    public String url;
    public String tempPath;
    public FileOutputStream outputStream;
}
