package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Looper;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.player.model.Video;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Cancels an in-progress download, then blocks until the SDK confirms the cancellation for this
 * job's content.
 */
public class CancelDownloadJob extends AbstractJob {
    public static final String TAG = "cancel_download_job";

    @Override
    protected Result onRunJob(Params params) {
        init(params);

        // There is nothing to cancel, so count down here to let await() below return immediately.
        if (info == null || info.getVideoCloudAssetId() == null) {
            countdown();
        } else {
            offlineCatalog.cancelVideoDownload(info.getVideoCloudAssetId());
        }

        try {
            // Has no timeout; it returns only once a matching onDownloadCanceled has counted down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            Timber.e(e.toString());
        }

        //Quit this thread's looper now that we're done.
        Looper.myLooper().quitSafely();

        return Result.SUCCESS;
    }

    /**
     * Called whenever the SDK confirms the cancellation of a download. Only the video matching
     * this job's download info is handled; its images and database record are removed.
     */
    @Override
    public void onDownloadCanceled(Video video) {
        Timber.i("Cancelled download of '" + video.getName() + "', video removed");

        // Events for other videos are ignored. The stored content ID may match either the
        // reference ID or the video ID.
        if (info != null && (info.getContentId().equals(video.getReferenceId()) || info.getContentId().equals(video.getId()))) {
            Map<String, String> imageMap = info.getOfflineImageMap();
            if (imageMap != null && !imageMap.isEmpty()) {
                // Remove the images the user downloaded
                for (String img : imageMap.values()) {
                    File file = new File(img);
                    file.delete();
                }
            }

            // Runs on its own thread; the countdown below does not wait for this delete to finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    db.offlineDownloadInfoDao().delete(info);
                }
            }).start();

            // Let others know about the removal via EventBus
            EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_AVAILABLE, this.contentId));
            countdown();
        }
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
