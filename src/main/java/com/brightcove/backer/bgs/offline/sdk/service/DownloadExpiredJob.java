/*
 * Checks the current profile's stored downloads in state 4 and, for each whose rental expiry time
 * has passed, saves it as state 6, asks the SDK to delete its video and posts an event. The job
 * reschedules itself for the next day only when records were found. The static schedulers set the
 * run window and require a connected network.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Looper;

import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.brightcove.player.model.Video;
import com.evernote.android.job.JobRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DownloadExpiredJob extends AbstractJob {
    public static final String TAG = "download_expired";

    @Override
    protected Result onRunJob(Params params) {
        init(params);

        // Only records in state 4 for the active profile's account are checked; a null or empty
        // result ends the run with no reschedule.
        List<OfflineDownloadInfo> downloads = db.offlineDownloadInfoDao().findAllDownloadsByState(4, LocalOfflineDatabase.getProfile().getAccountId());

        if (downloads != null && downloads.size() > 0) {
            Timber.d("There are " + downloads.size() +  " records to check");
            for (OfflineDownloadInfo item : downloads) {
                long expiry = item.getRentalExpirationDate();
                Timber.d("Expiry: " + expiry + ", current time: " + System.currentTimeMillis());

                // An expiry of 0 or less is never treated as expired: expiry 1,000 with current
                // time 2,000 passes, expiry 0 never does.
                if (expiry > 0 && expiry <= System.currentTimeMillis()) {
                    // Rental expired: mark the record and ask the SDK to delete the video.
                    item.setDownloadState(6);
                    db.offlineDownloadInfoDao().insertAll(item);
                    String assetIdToDelete = item.getVideoCloudAssetId();

                    // The catalog is built from this record's own account ID and policy key,
                    // replacing any catalog set up by init, and the delete result is not checked.
                    offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(getContext(), item.getVideoCloudAccountId(), item.getVideoCloudPolicyKey());

                    Timber.d("Telling SDK to delete video '" + assetIdToDelete + "'");

                    offlineCatalog.deleteVideo(assetIdToDelete);

                    EventBus.getDefault().post(new DownloadEvent(6, item.getContentId()));
                }
            }

            // Check again in a day.
            schedule();
        } else {
            Timber.d("No records to check");
        }

        // init prepared a Looper on this thread, so it is quit before returning.
        Looper.myLooper().quitSafely();
        return Result.SUCCESS;
    }

    @Override
    public void onDownloadDeleted(Video video) {
        Timber.d("Deleted expired video '" + video.getId() + "'");
    }

    @Override
    protected int getCountDownCount() {
        // A count of zero creates the latch already open; this job never waits on it.
        return 0;
    }

    @Override
    protected String getJobTag() {
        return TAG;
    }

    /**
     * The window runs from 86,400,000 to 86,520,000 ms after scheduling.
     */
    public static void schedule() {
        long start = TimeUnit.DAYS.toMillis(1);
        long end = start + TimeUnit.MINUTES.toMillis(2);
        Timber.d("Scheduling a job to run 1 day in the future");

        JobRequest req = new JobRequest.Builder(TAG)
                .setExecutionWindow(start, end)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build();

        req.schedule();
    }

    /**
     * The window runs from 1,000 to 3,000 ms after scheduling.
     */
    public static void scheduleOnDataAvailability() {
        long start = TimeUnit.SECONDS.toMillis(1);
        long end = start + TimeUnit.SECONDS.toMillis(2);
        Timber.d("Scheduling a job to run as soon as network is available");

        JobRequest req = new JobRequest.Builder(TAG)
                .setExecutionWindow(start, end)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build();

        req.schedule();
    }
}
