package downloads;

/**
 * One expansion file to download: where from (url), the file's name and its path under the
 * download directory (filePath, null until a place is chosen), its size and what has arrived.
 */
public final class DownloadRequest {
    public long id;
    public String url;
    public String fileName;
    public String filePath;
    public int totalSize;
    public int bytesDone;
    public boolean done;

    public DownloadRequest(String url, String fileName, String filePath, int totalSize) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.totalSize = totalSize;
    }
}
