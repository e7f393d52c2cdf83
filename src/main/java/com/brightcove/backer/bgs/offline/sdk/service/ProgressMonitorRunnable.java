/*
 * Polls the offline catalog on a handler for every download stored as in progress, paused or
 * queued under the current profile's account. It copies each catalog status into the local
 * database and posts a matching DownloadEvent on the default EventBus. After the status sync, each
 * run posts a new instance for the next tick while any record is still in progress or queued, and
 * otherwise stops the owning service. The DAO is fetched at the start of each run and shared with
 * the private handler methods, so those methods depend on run having set it first.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.app.Service;
import android.os.Handler;
import android.text.TextUtils;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfoDao;
import com.brightcove.backer.bgs.offline.sdk.utils.DeviceSpaceUtils;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.network.DownloadStatus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Handles monitoring progress for an ongoing download.
 *
 */
final class ProgressMonitorRunnable implements Runnable {

    private static final String TAG = "ProgressMonitorRunnable";
    /**
     * Delay in milliseconds passed to Handler.postDelayed before each run, so polling happens
     * about every two seconds.
     */
    private static final long PROGRESS_DELAY = 2000;

    /**
     * Assigned at the start of each run and used by checkStatus and the handle methods to write
     * updated records back.
     */
    private OfflineDownloadInfoDao table;
    /**
     * Stopped through stopSelf once no record is in progress or queued.
     */
    private Service service;
    private Handler handler;

    private ProgressMonitorRunnable(Service service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    /**
     * Starts a repeating daemon to monitor the progress of an offline download.
     *
     * @param service the service that will be stopped if no downloads are pending or in progress.
     * @param handler the handler that will post the runnable
     */
    static void startProgressMonitor(Service service, Handler handler) {
        // Posts a new runnable rather than reusing this one. The first check happens after the
        // delay, not immediately.
        handler.postDelayed(new ProgressMonitorRunnable(service, handler), PROGRESS_DELAY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        String accountId = LocalOfflineDatabase.getProfile().getAccountId();

        table = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao();
        List<OfflineDownloadInfo> records;
        // stored states: 1 = in progress, 2 = paused, 3 = pending
        records = table.findAllDownloadsByStates(new int[] {
                BgsDownloadManager.DOWNLOAD_IN_PROGRESS,
                BgsDownloadManager.DOWNLOAD_PAUSED,
                BgsDownloadManager.DOWNLOAD_QUEUED
        }, accountId);

        if (records != null && records.size() > 0) {
            checkStatus(records);

            // Filtering runs after checkStatus because checkStatus changes the state on these same
            // record objects in memory. A download the catalog now reports as complete therefore
            // no longer counts as in progress here.
            List<OfflineDownloadInfo> inProgressRecords
                    = filterRecordsByState(records, BgsDownloadManager.DOWNLOAD_IN_PROGRESS);
            if (inProgressRecords != null && inProgressRecords.size() > 0) {
                Timber.d("There are " + inProgressRecords.size() + " records in progress, will continue");
                startProgressMonitor(service, handler);
            } else {
                // Paused records alone do not keep the monitor alive: with only paused records
                // left, the service is stopped.
                List<OfflineDownloadInfo> queuedRecords
                        = filterRecordsByState(records, BgsDownloadManager.DOWNLOAD_QUEUED);
                if (queuedRecords != null && queuedRecords.size() > 0) {
                    Timber.d("There are " + queuedRecords.size() + " records queued up, will continue");
                    startProgressMonitor(service, handler);
                } else {
                    Timber.d("Stopping service");
                    service.stopSelf();
                }
            }
        } else {
            // Nothing is in progress, paused or queued for this account, so the catalog is not
            // queried and the service stops.
            service.stopSelf();
        }
    }

    /**
     * Syncs each record with the status the offline catalog reports for its asset id. Completed,
     * pending and paused statuses are written and announced only when the stored state differs.
     * Downloading and failed statuses are handled on every tick.
     */
    private void checkStatus(List<OfflineDownloadInfo> records) {
        OfflineCatalog offlineCatalog = null;
        String catalogAccountId = null;
        for (OfflineDownloadInfo info : records) {
            // Records without an asset id cannot be queried in the catalog and keep their stored
            // state.
            if (TextUtils.isEmpty(info.getVideoCloudAssetId())) {
                continue;
            }

            // A catalog is looked up for the first record and whenever the account changes;
            // otherwise the catalog from the previous record is reused.
            if (offlineCatalog == null || !TextUtils.equals(catalogAccountId, info.getVideoCloudAccountId())) {
                // The policy key of the record that triggered the lookup is used, and later
                // records of the same account reuse that catalog. Alternating accounts, e.g. A, B,
                // A, cause three lookups.
                catalogAccountId = info.getVideoCloudAccountId();
                offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(
                        service.getApplicationContext(),
                        info.getVideoCloudAccountId(),
                        info.getVideoCloudPolicyKey());
            }

            Timber.d("Getting status of download for video "
                    + info.getVideoCloudAssetId() + ": " + info.getName());

            DownloadStatus status = offlineCatalog.getVideoDownloadStatus(info.getVideoCloudAssetId());

            switch (status.getCode()) {
                case DownloadStatus.STATUS_COMPLETE:
                    Timber.d("Download status is STATUS_COMPLETE");
                    // Keeps an already completed record from being rewritten, re-announced and
                    // rescheduling the expiry job on every tick.
                    if (BgsDownloadManager.DOWNLOAD_COMPLETED != info.getDownloadState()) {
                        handleCompleted(info);
                    }
                    break;

                case DownloadStatus.STATUS_PENDING:
                    Timber.d("Download status is STATUS_PENDING");
                    if (BgsDownloadManager.DOWNLOAD_QUEUED != info.getDownloadState()) {
                        handlePending(info, status);
                    }
                    break;

                case DownloadStatus.STATUS_PAUSED:
                    Timber.d("Download status is STATUS_PAUSED");
                    if (BgsDownloadManager.DOWNLOAD_PAUSED != info.getDownloadState()) {
                        handlePaused(info, status);
                    }
                    break;

                case DownloadStatus.STATUS_QUEUEING:
                    Timber.d("Download status is STATUS_QUEUEING");
                    break;
                case DownloadStatus.STATUS_RETRY:
                    Timber.d("Download status is STATUS_RETRY");
                    break;
                case DownloadStatus.STATUS_DELETING:
                    Timber.d("Download status is STATUS_DELETING");
                    break;
                case DownloadStatus.STATUS_DOWNLOADING:
                    Timber.d("Download status is STATUS_DOWNLOADING");
                    // No state guard here: progress changes while downloading, so the record and
                    // an in-progress event are refreshed on every tick.
                    handleInProgress(info, status);
                    break;
                case DownloadStatus.STATUS_CANCELLING:
                    Timber.d("Download status is STATUS_CANCELLING");
                    break;
                case DownloadStatus.STATUS_FAILED:
                    Timber.d("Download status is STATUS_FAILED");

                    //Update the UI
                    EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_FAILED, info.getContentId()));

                    //Update the database
                    // Delete the failed downloads or reset their state to failed
                    // depending on the KeepFailedDownloadInfo flag.
                    if (LocalOfflineDatabase.getKeepFailedDownloadInfo() && BgsDownloadManager.DOWNLOAD_FAILED != info.getDownloadState()) {
                        // Only reached when failed records are kept and this record is not yet
                        // stored as failed.
                        info.setDownloadState(BgsDownloadManager.DOWNLOAD_FAILED);
                        table.insertAll(info);
                    } else {
                        // Also reached when failed records are kept but this record is already
                        // stored as failed, so such a record is deleted as well.
                        table.delete(info);
                    }

                    break;
                default:
                    // Unlisted codes are logged with the name of the DownloadStatus public static
                    // int field that has the same value, or null if none matches.
                    Timber.d("checkStatus: Status code is "
                            + getStaticFieldValueAsName(DownloadStatus.class, status.getCode())
                            + "(" + status.getCode() + ")");
                    break;
            }
        }
    }

    private void handleInProgress(OfflineDownloadInfo info, DownloadStatus status) {
        Timber.d("Fetched " + DeviceSpaceUtils.formatFileSize(status.getBytesDownloaded())
                + " out of " + DeviceSpaceUtils.formatFileSize(status.getMaxSize())
                + ". Progress: " + status.getProgress());
        // Progress and max size go both into the stored record and into the event below, so
        // listeners get the values without reading the database.
        info.setDownloadState(BgsDownloadManager.DOWNLOAD_IN_PROGRESS);
        info.setProgress(status.getProgress());
        info.setDownloadSize(status.getMaxSize());
        table.insertAll(info);

        DownloadEvent event = new DownloadEvent(BgsDownloadManager.DOWNLOAD_IN_PROGRESS, info.getContentId());
        event.setDownloadProgress(status.getProgress());
        event.setDownloadSize(status.getMaxSize());
        EventBus.getDefault().post(event);
    }

    private void handlePending(OfflineDownloadInfo info, DownloadStatus status) {
        info.setDownloadState(BgsDownloadManager.DOWNLOAD_QUEUED);
        info.setProgress(status.getProgress());
        table.insertAll(info);

        DownloadEvent event = new DownloadEvent(BgsDownloadManager.DOWNLOAD_QUEUED, info.getContentId());
        event.setDownloadProgress(status.getProgress());
        EventBus.getDefault().post(event);
    }

    private void handleCompleted(OfflineDownloadInfo info) {
        Timber.i("Download complete for video "
                + info.getVideoCloudAssetId() + ": " + info.getName());
        String contentId = info.getContentId();
        info.setDownloadState(BgsDownloadManager.DOWNLOAD_COMPLETED);
        // Once the download completes, the download id is set to the content id.
        info.setDownloadId(contentId);
        // Progress is forced to 100.0 instead of taken from the catalog status.
        info.setProgress(100.0);
        table.insertAll(info);

        EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_COMPLETED, contentId));

        DownloadExpiredJob.schedule(); //Schedule a job which will monitor for expirations.
    }

    private void handlePaused(OfflineDownloadInfo info, DownloadStatus status) {
        info.setDownloadState(BgsDownloadManager.DOWNLOAD_PAUSED);
        info.setProgress(status.getProgress());
        table.insertAll(info);

        DownloadEvent event = new DownloadEvent(BgsDownloadManager.DOWNLOAD_PAUSED, info.getContentId());
        event.setDownloadProgress(status.getProgress());
        EventBus.getDefault().post(event);
    }

    private List<OfflineDownloadInfo>
    filterRecordsByState(List<OfflineDownloadInfo> records, int state) {
        // Returns a new list that keeps the input order and is empty, not null, when no record
        // matches.
        List<OfflineDownloadInfo> filteredRecords = new ArrayList<>();
        for (OfflineDownloadInfo record : records) {
            if (state == record.getDownloadState()) {
                filteredRecords.add(record);
            }
        }

        return filteredRecords;
    }

    /**
     * Get field name of the given value
     *
     * @param cl    Class type want to search value in this class
     * @param value field value
     * @return the field name
     */

    static public String getStaticFieldValueAsName(Class cl, int value) {
        // getFields returns only public fields, including inherited ones, so non-public constants
        // are never matched.
        Field[] fields = cl.getFields();
        if (fields == null || fields.length == 0) {
            return null;
        }

        for (Field field : fields) {
            Class type = field.getType();
            if (type.equals(Integer.TYPE)) {
                if (Modifier.isStatic(field.getModifiers())) {
                    try {
                        // The first static int field with an equal value wins. If two constants
                        // share a value, the name returned depends on the order getFields gives,
                        // which is not specified.
                        if (field.getInt(null) == value) {
                            return field.getName();
                        }
                    } catch (IllegalAccessException e) {
                        // An inaccessible field ends the search with null instead of trying the
                        // remaining fields.
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
