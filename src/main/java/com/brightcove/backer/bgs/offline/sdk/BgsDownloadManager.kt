package com.brightcove.backer.bgs.offline.sdk

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.database.OfflineProfile
import com.brightcove.backer.bgs.offline.sdk.service.CancelDownloadJob
import com.brightcove.backer.bgs.offline.sdk.service.DeleteDownloadJob
import com.brightcove.backer.bgs.offline.sdk.service.DownloadProgressService
import com.brightcove.backer.bgs.offline.sdk.service.DownloadRequestJob
import com.brightcove.backer.bgs.offline.sdk.service.OfflineJobCreator
import com.brightcove.backer.bgs.offline.sdk.service.PauseDownloadJob
import com.brightcove.backer.bgs.offline.sdk.service.ResumeDownloadsJob
import com.brightcove.backer.bgs.offline.sdk.utils.SaveImageTask
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.model.Video
import com.evernote.android.job.JobManager

import java.util.Date

import org.json.JSONObject

import timber.log.Timber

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

/**
 * This method is for downloading a video with a Brightcove id.
 * @param assetId The id of the video to be downloaded.
 * @param videoName The name to be associated with the downloaded video.
 * @param videoCloudAccountId The Brightcove account id for the video to be downloaded.
 * @param videoCloudPolicyKey The Brightcove policy key used to access the video to be downloaded.
 * @param maxBitrate The maximum allowable video bit rate.
 * @param hasLicense True if the user has valid credentials to download live stream content.
 * @param rentalDuration The number of seconds for a video rental.
 * @param playDuration The number of seconds for video playback.
 * @param mobileDownloadAllowed True if users should be able to download video over mobile data.
 * @param downloadMediaTracks Whether or not to download alternate audio and text tracks.
 * @param offlineExtras Custom metadata added to the downloaded video.
 */
fun downloadVideoById(assetId: String,
                      videoName: String?,
                      videoCloudAccountId: String,
                      videoCloudPolicyKey: String,
                      maxBitrate: Int,
                      hasLicense: Boolean = false,
                      rentalDuration: Int = -1,
                      playDuration: Int = -1,
                      mobileDownloadAllowed: Boolean,
                      downloadMediaTracks: Boolean = false,
                      offlineExtras: JSONObject? = null) {

    // The false flag marks assetId as a Brightcove video id rather than a reference id.
    DownloadRequestJob.scheduleForVideoId(
            assetId,
            videoName,
            videoCloudAccountId,
            videoCloudPolicyKey,
            maxBitrate,
            hasLicense,
            rentalDuration,
            playDuration,
            mobileDownloadAllowed,
            false,
            downloadMediaTracks,
            offlineExtras)
}

/**
 * This method is for downloading a video with a custom reference id.
 * @param referenceId The id of the video to be downloaded.
 * @param videoName The name to be associated with the downloaded video.
 * @param videoCloudAccountId The Brightcove account id for the video to be downloaded.
 * @param videoCloudPolicyKey The Brightcove policy key used to access the video to be downloaded.
 * @param maxBitrate The maximum allowable video bit rate.
 * @param hasLicense True if the user has valid credentials to download live stream content.
 * @param rentalDuration The number of seconds for a video rental.
 * @param playDuration The number of seconds for video playback.
 * @param mobileDownloadAllowed True if users should be able to download video over mobile data.
 * @param downloadMediaTracks Whether or not to download alternate audio and text tracks.
 * @param offlineExtras Custom metadata added to the downloaded video.
 */
fun downloadVideoByReferenceId(referenceId: String,
                               videoName: String?,
                               videoCloudAccountId: String,
                               videoCloudPolicyKey: String,
                               maxBitrate: Int,
                               hasLicense: Boolean = false,
                               rentalDuration: Int = -1,
                               playDuration: Int = -1,
                               mobileDownloadAllowed: Boolean,
                               downloadMediaTracks: Boolean = false,
                               offlineExtras: JSONObject? = null) {

    // The true flag marks this id as a reference id; everything else matches downloadVideoById.
    DownloadRequestJob.scheduleForVideoId(
            referenceId,
            videoName,
            videoCloudAccountId,
            videoCloudPolicyKey,
            maxBitrate,
            hasLicense,
            rentalDuration,
            playDuration,
            mobileDownloadAllowed,
            true,
            downloadMediaTracks,
            offlineExtras)
}

/**
 * Sets a download that was paused to continue downloading.
 * @param contentId The Brightcove id or reference id of the paused download.
 */
fun resumeDownload(contentId: String) {
    // Every resume request is scheduled under the same fixed tag, with the content id passed
    // separately.
    ResumeDownloadsJob.scheduleForId(ResumeDownloadsJob.TAG, contentId)
}

/**
 * Pauses a video download.
 * @param contentId The Brightcove id or reference id of the download.
 */
fun pauseDownload(contentId: String) {
    // Every pause request uses the same fixed tag, so the content id is what tells requests apart.
    PauseDownloadJob.scheduleForId(PauseDownloadJob.TAG, contentId)
}

/**
 * Cancels a video download.
 * @param contentId The Brightcove id or reference id of the download.
 */
fun cancelDownload(contentId: String) {
    // Every cancel request uses the same fixed tag, with the content id passed separately.
    CancelDownloadJob.scheduleForId(CancelDownloadJob.TAG, contentId)
}

/**
 * Deletes a downloaded video from the system.
 * @param contentId The Brightcove id or reference id of the video to be deleted.
 */
fun deleteDownloadedVideo(contentId: String) {
    // Every delete request uses the same fixed tag, with the content id passed separately.
    DeleteDownloadJob.scheduleForId(DeleteDownloadJob.TAG, contentId)
}

/**
 * Downloads an image and adds the image path to the database.
 * @param context The context used for the call.
 * @param contentId The id used to identity the image, either a Brightcove id or reference id.
 * @param imageKey The key that will identify the downloaded image.
 * @param imageUrl The source of the image to be downloaded.
 */
fun downloadImage(context: Context, contentId: String, imageKey: String, imageUrl: String) {
    // Images are saved in the app's private files directory, under OFFLINE_IMAGES_PATH.
    val folderPath = context.filesDir.absolutePath + BgsDownloadManager.OFFLINE_IMAGES_PATH
    // The file name joins the content id and the image key, so each pair maps to exactly one file
    // name.
    val fileName = "${contentId}-${imageKey}"
    // This one callback object is reused for every retry, because onFailure passes itself again,
    // so its counters carry over between attempts.
    SaveImageTask(imageUrl, folderPath, fileName, object : SaveImageTask.OnImageDownloaded {
        var downloadRetryCount = 0
        var updateInfoRetryCount = 0
        var handler: Handler? = null
        // A Thread can be started only once, so onSuccess must run at most once per callback
        // object.
        val handlerThread = HandlerThread("UpdateInfoThread", Process.THREAD_PRIORITY_BACKGROUND)

        // With 5 retries, the image is downloaded at most 6 times before giving up.
        val DOWNLOAD_RETRY_MAX = 5
        val UPDATE_INFO_RETRY_MAX = 3
        // The retry delay is in milliseconds, so 3000 means 3 seconds.
        val UPDATE_INFO_RETRY_DELAY = 3000L

        override fun onSuccess(localFile: String) {
            // The database work runs on this background thread, not on the thread that delivered
            // the callback.
            handlerThread.start()
            handler = Handler(handlerThread.looper)

            // Retries a few times in case the database entry is not created yet
            val runnable = object : Runnable {
                override fun run() {
                    // The record may not exist yet if the image finished downloading before the
                    // download entry was written.
                    val dao = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao()
                    val info = dao.findByContentId(contentId, LocalOfflineDatabase.getProfile().accountId)
                    if (info != null) {
                        Timber.d("Adding offline image with key = %s and filePath = %s", imageKey, localFile)
                        // Only the record's image paths are written, so fields that the download
                        // job stores meanwhile are kept.
                        info.addOfflineImage(imageKey, localFile)
                        dao.updateOfflineImageMap(contentId, LocalOfflineDatabase.getProfile().accountId, info.offlineImageMap)
                        handlerThread.quitSafely()
                    } else if (updateInfoRetryCount < UPDATE_INFO_RETRY_MAX) {
                        updateInfoRetryCount++
                        Timber.w("Successfully downloaded image, but OfflineDownloadInfo is null. Image may have downloaded before database entry was created. Will try to update info again in 3 seconds")
                        // Reposting this same runnable keeps updateInfoRetryCount on the callback
                        // object, so the limit holds across attempts.
                        handler?.postDelayed(this, UPDATE_INFO_RETRY_DELAY)
                    } else {
                        // After the last attempt the image file stays on disk, but the record
                        // never points to it.
                        Timber.e("Could not update offline download info with downloaded image because database entry does not exist.")
                        handlerThread.quitSafely()
                    }
                }
            }

            handler?.post(runnable)
        }

        override fun onFailure(error: String) {
            // downloadRetryCount is checked before it is increased, so counts 0 to 4 each start a
            // new attempt.
            if (downloadRetryCount < DOWNLOAD_RETRY_MAX) {
                downloadRetryCount++
                Timber.w("Retrying image download, retry count  = %s", downloadRetryCount)
                // A new task is needed for each attempt, because this code never reuses a task
                // once it has run.
                SaveImageTask(imageUrl, folderPath, fileName, this).execute()
            } else {
                Timber.e("Error trying to download image: %s", error)
            }
        }
    }).execute()
}

/**
 * Renews a downloaded rental video's expiration date.
 * @param context The context used to renew the license.
 * @param video The video used for the renew license call.
 * @param videoCloudAccountId The account id used for the renew license call.
 * @param videoCloudPolicyKey The policy key used for the renew license call.
 * @param absoluteExpiration The video's new expiration date.
 * @param playDuration The video's new play duration.
 * @param licenseListener A listener to notify the caller of failure or success for the renewal.
 */
fun renewRentalLicense(context: Context,
                       video: Video,
                       videoCloudAccountId: String,
                       videoCloudPolicyKey: String,
                       absoluteExpiration: Date,
                       playDuration: Long,
                       licenseListener: RenewLicenseListener) {

    // The catalog comes from LocalOfflineDatabase for the given account id and policy key.
    val offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(context, videoCloudAccountId, videoCloudPolicyKey)
    offlineCatalog.requestRentalLicense(video, absoluteExpiration, playDuration) { event ->
        if (event.type == "odrmLicenseRenewed") {
            Timber.d("Renew License call succeeded")
            licenseListener.onRenewalSuccess()
        } else {
            Timber.d("Renew License call failed")
            licenseListener.onRenewalFailure()
        }
    }
}

/**
 * Returns the database record for an offline video id.
 * @param contentId The Brightcove id or reference id of the download.
 * @param listener A listener that will return the database record.
 */
fun getOfflineDownloadInfo(contentId: String, listener: DatabaseQueryListener<OfflineDownloadInfo?>) {
    // Each query runs on a new thread so the database is never read on the main thread.
    Thread(Runnable {
        val info = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().findByContentId(contentId, LocalOfflineDatabase.getProfile().accountId)
        // The result, which may be null, is posted to the main looper, so listeners can update the
        // UI directly.
        Handler(Looper.getMainLooper()).post { listener.onResult(info) }
    }).start()
}

/**
 * Returns the video download records by state.
 * @param downloadState An integer that represents a download state.
 *                      Valid values: BgsDownloadManager.DOWNLOAD_AVAILABLE,
 *                                    BgsDownloadManager.DOWNLOAD_IN_PROGRESS,
 *                                    BgsDownloadManager.DOWNLOAD_PAUSED,
 *                                    BgsDownloadManager.DOWNLOAD_QUEUED,
 *                                    BgsDownloadManager.DOWNLOAD_COMPLETED,
 *                                    BgsDownloadManager.DOWNLOAD_FAILED,
 *                                    BgsDownloadManager.DOWNLOAD_EXPIRED.
 * @param listener A listener that will return the database records.
 */
fun findAllDownloadsByState(downloadState: Int, listener: DatabaseQueryListener<List<OfflineDownloadInfo>>) {
    Thread(Runnable {
        // Results are limited to the current profile's account id.
        val downloadList = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().findAllDownloadsByState(downloadState, LocalOfflineDatabase.getProfile().accountId)
        Handler(Looper.getMainLooper()).post { listener.onResult(downloadList) }
    }).start()
}

/**
 * Returns the video download records by state.
 * @param states An array containing download states to match.
 *               Valid values are: BgsDownloadManager.DOWNLOAD_AVAILABLE,
 *                                 BgsDownloadManager.DOWNLOAD_IN_PROGRESS,
 *                                 BgsDownloadManager.DOWNLOAD_PAUSED,
 *                                 BgsDownloadManager.DOWNLOAD_QUEUED,
 *                                 BgsDownloadManager.DOWNLOAD_COMPLETED,
 *                                 BgsDownloadManager.DOWNLOAD_FAILED,
 *                                 BgsDownloadManager.DOWNLOAD_EXPIRED.
 * @param listener A listener that will return the database records.
 */
fun findAllDownloadsByStates(states: IntArray, listener: DatabaseQueryListener<List<OfflineDownloadInfo>>) {
    Thread(Runnable {
        // A record matches if its state is any one of the given states; the list is limited to the
        // current profile's account id.
        val downloadList = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().findAllDownloadsByStates(states,
                LocalOfflineDatabase.getProfile().accountId)
        Handler(Looper.getMainLooper()).post { listener.onResult(downloadList) }
    }).start()
}

/**
 * Returns the database records of all downloads.
 * @param listener A listener that will return the database records.
 */
fun findAllDownloadRecords(listener: DatabaseQueryListener<List<OfflineDownloadInfo>>) {
    Thread(Runnable {
        val profile = LocalOfflineDatabase.getProfile()
        // Unlike the state queries, this one filters by both profile id and account id.
        val downloadList = LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().findByProfileId(profile.id, profile.accountId)
        Handler(Looper.getMainLooper()).post { listener.onResult(downloadList) }
    }).start()
}

/**
 * Updates a database record.
 * @param info The database record to be saved.
 */
fun updateOfflineInfo(info: OfflineDownloadInfo) {
    // The save runs in the background and gives no completion or error callback, so a read made
    // straight afterwards may not see the change.
    Thread(Runnable {
        LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().insertAll(info)
    }).start()
}

/**
 * Gets the OfflineCatalog for the Edge video account.
 * @param videoCloudAccountId The account id used to access the Edge video
 * @param videoCloudPolicyKey The policy key used to access the Edge video
 */
fun getOfflineCatalog(context: Context, videoCloudAccountId: String, videoCloudPolicyKey: String): OfflineCatalog {
    return LocalOfflineDatabase.getOfflineCatalog(context, videoCloudAccountId, videoCloudPolicyKey)
}

/**
 * Switches database profiles.
 * @param profileId The id of the profile.
 * @param accountId The account id for the new profile.
 * @param profileName The name associated with the new profile.
 */
fun switchProfile(profileId: String, accountId: String, profileName: String) {
    // A new profile object is built from the arguments and handed to LocalOfflineDatabase, which
    // makes it current.
    val profile = OfflineProfile()
    profile.id = profileId
    profile.accountId = accountId
    profile.name = profileName
    LocalOfflineDatabase.switchProfile(profile)
}
