package com.brightcove.backer.bgs.offline.sdk;

/**
 * Message posted for one item's download change. The state and item id are fixed at construction;
 * progress and size stay 0 unless set, and subscribers read a size of 0 as no size.
 */
public class DownloadEvent {
    private int downloadState;
    private double downloadProgress;
    private String itemId;
    private long downloadSize;

    public DownloadEvent(int downloadState, String itemId) {
        this.downloadState = downloadState;
        this.itemId = itemId;
    }

    public int getDownloadState() {
        return downloadState;
    }
    public String getItemId() {
        return itemId;
    }
    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
    public double getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }
}
