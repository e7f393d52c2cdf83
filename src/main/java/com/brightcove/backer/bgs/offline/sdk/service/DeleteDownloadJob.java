package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Looper;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.player.model.Video;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Deletes a downloaded video through the SDK, along with its local images and database record.
 */
public class DeleteDownloadJob extends AbstractJob {
    public static final String TAG = "delete_download_job";

    /**
     * Unlike AbstractJob.scheduleForId, this sets no network requirement, and exceptions from
     * scheduling reach the caller.
     */
    public static void scheduleForId(String jobTag, String contentId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(CONTENT_ITEM_ID, contentId);

        JobRequest jobRequest = new JobRequest.Builder(jobTag)
                                        .setExecutionWindow(1, TimeUnit.SECONDS.toMillis(5))
                                        .setRequirementsEnforced(true)
                                        .setExtras(extras)
                                        .build();

        jobRequest.schedule();
    }

    @Override
    protected Result onRunJob(Params params) {
        init(params);
        // Without an asset id there is nothing to delete in the SDK, so local cleanup goes ahead.
        boolean didSucceed = info != null;

        // If deleteVideo returns false, local cleanup is skipped, yet the job still reports
        // SUCCESS.
        if (didSucceed && info.getVideoCloudAssetId() != null) {
            didSucceed = offlineCatalog.deleteVideo(info.getVideoCloudAssetId());
        } else if (didSucceed) {
            // No SDK delete is issued, so no deletion event will come: the job confirms it itself.
            onDownloadDeleted(null);
        }

        if (didSucceed) {
            try {
                Map<String, String> imageMap = info.getOfflineImageMap();
                if (imageMap != null && !imageMap.isEmpty()) {
                    // Remove the images the user downloaded
                    for (String img : imageMap.values()) {
                        File file = new File(img);
                        file.delete();
                    }
                }
                // The record is removed before the SDK's deletion is confirmed.
                db.offlineDownloadInfoDao().delete(info);
                // Has no timeout; it waits for onDownloadDeleted to count down.
                countDownLatch.await();
            } catch (InterruptedException e) {
                Timber.e(e.toString());
            }
        }

        //Quit this thread's looper now that we're done.
        Looper.myLooper().quitSafely();

        return Result.SUCCESS;
    }

    /**
     * Called whenever the SDK confirms the removal of the Video on its end, and by the job itself
     * (with no video) when the record has none in the SDK. Notifies listeners and releases the
     * waiting job.
     */
    @Override
    public void onDownloadDeleted(Video video) {
        EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_AVAILABLE, contentId));
        countdown();
        // Detaches after the first deletion event, so later events no longer reach this job.
        offlineCatalog.removeDownloadEventListener(this);
    }

    @Override
    protected int getCountDownCount() {
        return 1;
    }

    @Override
    protected String getJobTag() {
        return TAG;
    }
}
