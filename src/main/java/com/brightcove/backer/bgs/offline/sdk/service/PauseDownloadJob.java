/*
 * Pauses the catalog download of one content item. onRunJob asks the catalog to pause by the row's
 * asset ID, or counts down at once when info or its asset ID is missing, then waits on
 * countDownLatch and quits its looper. onDownloadPaused handles a matching video by marking the
 * row paused, saving it on a background thread, posting a paused event and counting down.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Looper;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PauseDownloadJob extends AbstractJob {
    public static final String TAG = "pause_download_job";

    @Override
    protected String getJobTag() {
        return TAG;
    }

    @Override
    protected int getCountDownCount() {
        return 1;
    }

    @Override
    protected Result onRunJob(Params params) {
        init(params);
        if ((info != null) && (info.getVideoCloudAssetId() != null)) {
            offlineCatalog.pauseVideoDownload(info.getVideoCloudAssetId());
        } else {
            countdown();
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException ie) {
            Timber.e(ie.toString());
        }

        Looper.myLooper().quitSafely();

        return Result.SUCCESS;
    }

    public void onDownloadPaused(Video video, DownloadStatus status) {
        Timber.i("Paused download of '" + video.getName() + "'");
        // A pause report counts only when info's content ID equals the video's reference ID or its
        // ID; reports for other videos are ignored and do not count down.
        if ((info != null) &&
                (info.getContentId().equals(video.getReferenceId()) ||
                info.getContentId().equals(video.getId()))) {
            info.setDownloadState(BgsDownloadManager.DOWNLOAD_PAUSED);
            new Thread( new Runnable() { public void run() {
                db.offlineDownloadInfoDao().insertAll(info);
            }}).start();
            EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_PAUSED, contentId));
            countdown();
        }
    }
}
