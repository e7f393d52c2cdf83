package com.brightcove.backer.bgs.offline.sdk

import android.content.Context

import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService
import com.brightcove.backer.bgs.offline.sdk.service.OfflineJobCreator
import com.evernote.android.job.JobManager

/**
 * Download state codes stored on each record and accepted by the state queries, from 0 to 6.
 */
object BgsDownloadManager {

    const val DOWNLOAD_AVAILABLE: Int = 0
    const val DOWNLOAD_IN_PROGRESS: Int = 1
    const val DOWNLOAD_PAUSED: Int = 2
    const val DOWNLOAD_QUEUED: Int = 3
    const val DOWNLOAD_COMPLETED: Int = 4
    const val DOWNLOAD_FAILED: Int = 5
    const val DOWNLOAD_EXPIRED: Int = 6

    const val OFFLINE_IMAGES_PATH = "/offline_images/"

    fun init(context: Context) {
        init(context, false)
    }

    /**
     * Initializes the database and starts the download service.
     * @param context The context from which the call is made.
     * @param keepFailedDownloadInfo Sets whether or not to keep failed download records in the database.
     */
    fun init(context: Context, keepFailedDownloadInfo: Boolean) {
        // Set up the database before starting the service, so the service can read records as soon
        // as it starts.
        LocalOfflineDatabase.init(context, keepFailedDownloadInfo)
        // The download, pause, resume, cancel, delete and expiry jobs are made by this creator.
        JobManager.create(context).addJobCreator(OfflineJobCreator())
        // A failure to start the service is only logged, so initialization still completes with
        // the database ready.
        try {
            DownloadProgressService.startService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
