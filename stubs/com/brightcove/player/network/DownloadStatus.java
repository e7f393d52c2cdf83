// Stand-in for the player SDK's DownloadStatus, written from this app's callers.
package com.brightcove.player.network;

/** Where a video's download stands: its status code and bytes. */
public class DownloadStatus {
    public static final int STATUS_NOT_QUEUED = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_QUEUEING = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_RETRY = 5;
    public static final int STATUS_COMPLETE = 6;
    public static final int STATUS_FAILED = 7;
    public static final int STATUS_CANCELLING = 8;
    public static final int STATUS_DELETING = 9;

    private final int code;
    private final long bytesDownloaded;
    private final long maxSize;

    public DownloadStatus(int code, long bytesDownloaded, long maxSize) {
        this.code = code;
        this.bytesDownloaded = bytesDownloaded;
        this.maxSize = maxSize;
    }

    public int getCode() {
        return code;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    /** The full size in bytes, -1 while unknown. */
    public long getMaxSize() {
        return maxSize;
    }

    /** Percent downloaded, 0 to 100. */
    public double getProgress() {
        return maxSize > 0 ? bytesDownloaded * 100.0 / maxSize : 0;
    }
}
