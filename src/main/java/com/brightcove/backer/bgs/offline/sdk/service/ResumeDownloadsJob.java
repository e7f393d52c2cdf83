/*
 * Resumes downloads through the offline catalog and then starts the download progress service. It
 * resumes either the single record present after the inherited init(params) step, or every record
 * stored as paused for the current profile's account. The job reports success on every path,
 * including when nothing was paused and no service was started.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.evernote.android.job.Job;

import java.util.List;

import timber.log.Timber;

/**
 * A job for resuming paused downloads.
 *
 */
public class ResumeDownloadsJob extends AbstractJob {

    public static final String TAG = "resume_downloads";

    @Override
    protected int getCountDownCount() {
        return 0;
    }

    @Override
    protected String getJobTag() {
        return TAG;
    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // call the super method first
        init(params);

        // The single-record branch uses the inherited catalog as is and does not look one up from
        // the record's own account and policy key.
        if (info != null) {
            Timber.d("resumeDownloads: Resuming download for specified id: %s", contentId);
            offlineCatalog.resumeVideoDownload(info.getVideoCloudAssetId());
            DownloadProgressService.startService(getContext());
        } else {
            // stored state 2 = paused
            List<OfflineDownloadInfo> downloads = db.offlineDownloadInfoDao()
                    .findAllDownloadsByState(BgsDownloadManager.DOWNLOAD_PAUSED,
                            LocalOfflineDatabase.getProfile().getAccountId());

            if (downloads != null && downloads.size() > 0) {
                Timber.d("resumeDownloads: There are " + downloads.size() + " downloads to restart!");

                for (OfflineDownloadInfo download : downloads) {
                    Timber.d("onDownloadRun: Resuming download for video + " + download.getVideoCloudAssetId() + ", a.k.a. " + download.getContentId());

                    // A catalog is looked up for each paused download from its own account and
                    // policy key, overwriting the inherited field on each pass.
                    offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(
                            getContext(),
                            download.getVideoCloudAccountId(),
                            download.getVideoCloudPolicyKey()
                    );
                    offlineCatalog.resumeVideoDownload(download.getVideoCloudAssetId());
                }
                // The service is started once, after resumes have been requested for all paused
                // downloads.
                DownloadProgressService.startService(getContext());
            } else {
                Timber.d("resumeDownloads: There are no jobs to restart");
            }
        }

        // indicate that the job was handled
        return Job.Result.SUCCESS;
    }
}
