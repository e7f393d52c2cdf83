/*
 * Maps a job tag to a new instance of the matching job class, creating a fresh object on every
 * call. Tags must match exactly, and any tag not listed returns null.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class OfflineJobCreator implements JobCreator
{
    @Override
    public Job create(String tag) {
        switch (tag) {
        case DownloadRequestJob.TAG:
            return new DownloadRequestJob();
        case CancelDownloadJob.TAG:
            return new CancelDownloadJob();
        case PauseDownloadJob.TAG:
            return new PauseDownloadJob();
        case DeleteDownloadJob.TAG:
            return new DeleteDownloadJob();
        case "download_expired":
            return new DownloadExpiredJob();
        case ResumeDownloadsJob.TAG:
            return new ResumeDownloadsJob();
        default:
            return null;
        }
    }
}
