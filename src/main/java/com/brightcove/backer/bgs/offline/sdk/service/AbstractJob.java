package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Looper;
import android.text.TextUtils;

import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * An abstract Job with some convenience methods for the common things we do in all other jobs,
 * like retrieving the content-id, name of the download, initialize the database etc.
 */
public abstract class AbstractJob extends Job implements MediaDownloadable.DownloadEventListener {
    /**
     * Content-ID extra
     */
    static final String CONTENT_ITEM_ID = "contentItemId";

    /**
     * Content name extra
     */
    static final String CONTENT_ITEM_NAME = "contentItemName";

    /**
     * Video Cloud account ID extra, used when no stored download info is found.
     */
    protected static final String EXTRA_VIDEO_CLOUD_ACCOUNT_ID = "extraVideoCloudAccountId";

    /**
     * Video Cloud policy-key extra, used when no stored download info is found.
     */
    protected static final String EXTRA_VIDEO_CLOUD_POLICY_KEY = "extraVideoCloudPolicyKey";

    /**
     * Stays null unless init found both a non-empty account ID and policy key.
     */
    protected OfflineCatalog offlineCatalog;

    //Some common fields we use in our jobs.
    protected String contentId;
    protected String contentName;
    protected OfflineDatabase db;
    protected OfflineDownloadInfo info;
    protected CountDownLatch countDownLatch;
    protected String videoCloudAccountId;
    protected String videoCloudPolicyKey;

    /**
     * Number of countdown() calls this job waits for. init builds the latch from it, so 0 makes
     * await() return at once.
     */
    protected abstract int getCountDownCount();

    protected abstract String getJobTag();

    /**
     * Must run first in onRunJob. It sets contentId, db, the latch and, when credentials exist,
     * offlineCatalog. The null check is needed because Looper.prepare() throws if the thread
     * already has a looper.
     */
    void init(Params params) {
        // Jobs run on background threads that may have no Looper yet; prepare one so Handlers
        // can be created on this thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        //Set some values present in nearly all Jobs scheduled.
        this.contentId = params.getExtras().getString(CONTENT_ITEM_ID, null);
        this.contentName = params.getExtras().getString(CONTENT_ITEM_NAME, null);
        this.db = LocalOfflineDatabase.getDatabase();

        //Initialize our countdown latch with the current count-down for this Job.
        this.countDownLatch = new CountDownLatch(getCountDownCount());
        Timber.v("New countDownLatch created for " + getJobTag() + " with initial count of " + countDownLatch.getCount());

        // Attempt to find and set our OfflineDownloadInfo instance
        this.info = db.offlineDownloadInfoDao().findByContentId(this.contentId, LocalOfflineDatabase.getProfile().getAccountId());

        // A stored record takes priority over the extras. The extras apply only when no record
        // matches this content ID for the current profile.
        if (this.info != null) {
            this.videoCloudAccountId = this.info.getVideoCloudAccountId();
            this.videoCloudPolicyKey = this.info.getVideoCloudPolicyKey();
        } else {
            videoCloudAccountId = params.getExtras().getString(EXTRA_VIDEO_CLOUD_ACCOUNT_ID, null);
            videoCloudPolicyKey = params.getExtras().getString(EXTRA_VIDEO_CLOUD_POLICY_KEY, null);
        }

        // Both values must be non-empty. Otherwise no catalog is created and no download events
        // reach this job.
        if (!TextUtils.isEmpty(videoCloudAccountId) && !TextUtils.isEmpty(videoCloudPolicyKey)) {
            // Create our OfflineCatalog instance we can use for the life of this Job
            this.offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(getContext(), videoCloudAccountId, videoCloudPolicyKey, getEventEmitter());

            // Attach our listener so we can catch all events in subclasses
            this.offlineCatalog.addDownloadEventListener(this);
        }
    }

    /**
     * Each call lowers the latch by one. Calls made once it reaches zero have no further effect.
     */
    protected void countdown() {
        countDownLatch.countDown();
        Timber.v("CountDownLatch.countdown() called for " + getJobTag() + ", countdown is now at " + countDownLatch.getCount());
    }

    /**
     * Returns a new emitter on every call, so the catalog created in init gets its own.
     */
    protected EventEmitter getEventEmitter() {
        return new EventEmitterImpl();
    }

    /**
     * These default handlers only log. Subclasses override the events they count down on.
     */
    @Override
    public void onDownloadRequested(Video video) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadRequested");
    }

    @Override
    public void onDownloadStarted(Video video, long estimatedSize, Map<String, Serializable> mediaTypes) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadStarted");
    }

    @Override
    public void onDownloadProgress(Video video, DownloadStatus status) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadProgress");
    }

    @Override
    public void onDownloadPaused(Video video, DownloadStatus status) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadPaused");
    }

    @Override
    public void onDownloadCompleted(Video video, DownloadStatus status) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadCompleted");
    }

    @Override
    public void onDownloadCanceled(Video video) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadCanceled");
    }

    @Override
    public void onDownloadDeleted(Video video) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadDeleted");
    }

    @Override
    public void onDownloadFailed(Video video, DownloadStatus status) {
        Timber.d("Download Job: " + getJobTag() + " onDownloadFailed");
    }

    /**
     * Only the content ID goes into the extras. Account ID and policy key are then read from the
     * stored record in init. Scheduling errors are logged and swallowed, so callers get no failure
     * signal.
     */
    public static void scheduleForId(String jobTag, String contentId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(CONTENT_ITEM_ID, contentId);

        try {
            // Execution window is 1 ms to 5000 ms. Because requirements are enforced, the job runs
            // only while a network connection is present.
            JobRequest jobRequest = new JobRequest.Builder(jobTag)
                                            .setExecutionWindow(1, TimeUnit.SECONDS.toMillis(5))
                                            .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                                            .setRequirementsEnforced(true)
                                            .setExtras(extras)
                                            .build();

            jobRequest.schedule();
        } catch (Exception e) {
            Timber.e("Exception scheduling abstract job with tag %s: %s", jobTag, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
