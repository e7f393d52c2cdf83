/*
 * Robolectric tests of this package's offline download functions against a local media server.
 * Each test starts the server and a new SystemSide process, collects DownloadEvents from the
 * EventBus and runs requested jobs and services by hand through SystemSide. It then polls with
 * idleUntil until a record, file, event or thread reaches the expected state. Records go through
 * one background executor, which also lets a test overwrite a record mid-run to steer the code.
 */
package com.brightcove.backer.bgs.offline.sdk

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_AVAILABLE
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_EXPIRED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_FAILED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_IN_PROGRESS
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_PAUSED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_QUEUED
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.service.DownloadExpiredJob
import com.brightcove.backer.bgs.offline.sdk.utils.SaveImageTask
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video
import com.brightcove.player.network.DownloadStatus
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.SystemSide
import com.brightcove.template.app.android.idleUntil
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.io.File
import java.nio.file.Files
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BgsDownloadManagerTest {
    private val account = BuildConfig.VIDEO_CLOUD_ACCOUNT_ID
    private val key = BuildConfig.VIDEO_CLOUD_POLICY_KEY
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One thread serializes every database call the helpers make; each waits on its future, so the
     * write or read is done before the test goes on.
     */
    private val background = Executors.newSingleThreadExecutor()
    /**
     * The copy-on-write list can be scanned by the test while a posting thread appends to it.
     */
    private val events = CopyOnWriteArrayList<DownloadEvent>()

    @Before
    fun start() {
        LocalServer.start()
        SystemSide.newProcess()
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        // Releasing held media keeps a test that stopped early from leaving the server holding;
        // unregistering keeps later tests' events out of this instance.
        LocalServer.releaseMedia()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        events.add(event)
    }

    @Test
    fun downloadIsQueuedInProgressPausedResumedCompletedAndDeleted() {
        // Threads of this name that already exist are left out of the final check.
        val before = threads("downloadVideoThread")
        // While media is held the download cannot finish, so it stops at the 50.0 progress the
        // loop below waits for.
        LocalServer.holdMedia()
        downloadVideoById("v101", "Welcome to the Team", account, key, 0, mobileDownloadAllowed = true)
        SystemSide.runJobs()
        idleUntil { state("v101") == DOWNLOAD_QUEUED }
        // Each poll starts requested services and moves the clock 2000 ms on, repeating until the
        // record is in progress at exactly 50.0.
        idleUntil {
            SystemSide.startServices()
            SystemSide.passTime(2000)
            record("v101")?.let { it.downloadState == DOWNLOAD_IN_PROGRESS && it.progress == 50.0 } == true
        }

        pauseDownload("v101")
        SystemSide.runJobs()
        idleUntil { state("v101") == DOWNLOAD_PAUSED }

        // Media is released before resuming so the rest of the file can arrive.
        LocalServer.releaseMedia()
        resumeDownload("v101")
        SystemSide.runJobs()
        idleUntil { SystemSide.startServices(); SystemSide.passTime(2000); state("v101") == DOWNLOAD_COMPLETED }
        val media = File(getOfflineCatalog(app, account, key).downloadPath, "v101/media")
        // The finished media file must hold all 144 bytes.
        assertEquals(144L, media.length())

        deleteDownloadedVideo("v101")
        SystemSide.runJobs()
        // Deletion must remove both the database record and the media file.
        idleUntil { record("v101") == null && !media.exists() }
        idleUntil { (threads("downloadVideoThread") - before).isEmpty() }
    }

    @Test
    fun progressOfAnAccountNamedFirstIsReadFromItsCatalog() {
        downloadVideoById("v101", "Welcome to the Team", account, key, 0, mobileDownloadAllowed = true)
        SystemSide.runJobs()
        // This waits on the catalog's own status, not on the record.
        idleUntil { getOfflineCatalog(app, account, key).getVideoDownloadStatus("v101").code == DownloadStatus.STATUS_COMPLETE }

        // the record now names the account "first"; the job asked for the progress service
        insert("v101", DOWNLOAD_QUEUED, videoAccount = "first")
        // The download already finished, so only a read of the catalog can move the overwritten
        // record to completed.
        idleUntil { SystemSide.startServices(); SystemSide.passTime(2000); state("v101") == DOWNLOAD_COMPLETED }
    }

    @Test
    fun downloadTheCatalogCannotStartEndsFailed() {
        // With true the failed record is kept, which the state check below needs.
        BgsDownloadManager.init(app, true)
        // Makes the catalog's download fail with this exception; finally clears it so later tests
        // download normally.
        OfflineCatalog.downloadFailure = IllegalStateException("no download")
        try {
            downloadVideoById("v101", "Welcome to the Team", account, key, 0, mobileDownloadAllowed = true)
            SystemSide.runJobs()
            idleUntil { state("v101") == DOWNLOAD_FAILED }
        } finally {
            OfflineCatalog.downloadFailure = null
        }
    }

    @Test
    fun failedDownloadKeepsItsRecordOnlyWhenAsked() {
        BgsDownloadManager.init(app, true)
        downloadVideoById("missing", null, account, key, 0, mobileDownloadAllowed = true)
        SystemSide.runJobs()
        idleUntil { state("missing") == DOWNLOAD_FAILED }
        // the failed record has no video in the SDK to delete
        deleteDownloadedVideo("missing")
        SystemSide.runJobs()
        // Deleting must drop the record and announce the item as available again.
        idleUntil { record("missing") == null && events.any { it.itemId == "missing" && it.downloadState == DOWNLOAD_AVAILABLE } }

        // With false a failed download posts its FAILED event but leaves no record behind.
        BgsDownloadManager.init(app, false)
        downloadVideoById("gone", null, account, key, 0, mobileDownloadAllowed = true)
        SystemSide.runJobs()
        idleUntil { events.any { it.itemId == "gone" && it.downloadState == DOWNLOAD_FAILED } && record("gone") == null }
    }

    @Test
    fun expiryJobMarksOnlyPassedRentals() {
        val now = System.currentTimeMillis()
        // One rental already past, one an hour away, and one with -1, the default the other tests
        // use.
        insert("past", DOWNLOAD_COMPLETED, expiry = now - 1000)
        insert("future", DOWNLOAD_COMPLETED, expiry = now + TimeUnit.HOURS.toMillis(1))
        insert("bought", DOWNLOAD_COMPLETED, expiry = -1)

        DownloadExpiredJob.schedule()
        // runJobs returns how many jobs ran: none is due straight after scheduling, and one is
        // once the clock moves two days on.
        assertEquals(0, SystemSide.runJobs())
        assertEquals(1, SystemSide.runJobs(TimeUnit.DAYS.toMillis(2)))
        idleUntil { events.any { it.itemId == "past" && it.downloadState == DOWNLOAD_EXPIRED } }
        assertEquals(DOWNLOAD_EXPIRED, state("past"))
        assertEquals(DOWNLOAD_COMPLETED, state("future"))
        assertEquals(DOWNLOAD_COMPLETED, state("bought"))
    }

    @Test
    fun stateQueriesAndRecordsFollowTheProfile() {
        insert("a", DOWNLOAD_IN_PROGRESS)
        insert("b", DOWNLOAD_PAUSED)
        insert("c", DOWNLOAD_COMPLETED)
        assertEquals(listOf("c"), ids { findAllDownloadsByState(DOWNLOAD_COMPLETED, it) })
        // Sorted, since this test does not rely on the order a multi-state query returns.
        assertEquals(listOf("a", "b"), ids { findAllDownloadsByStates(intArrayOf(DOWNLOAD_IN_PROGRESS, DOWNLOAD_PAUSED), it) }.sorted())

        // After the switch only what was inserted under the new profile is listed, though d
        // carries the same video account as a to c.
        switchProfile("p2", "second-account", "Second")
        insert("d", DOWNLOAD_COMPLETED)
        assertEquals(listOf("d"), ids { findAllDownloadRecords(it) })
        assertEquals(listOf("d"), ids { findAllDownloadsByState(DOWNLOAD_COMPLETED, it) })

        // Back on the empty profile the first three return and d stays hidden.
        switchProfile("", "", "")
        assertEquals(listOf("a", "b", "c"), ids { findAllDownloadRecords(it) }.sorted())
    }

    @Test
    fun rentalLicenceRenewalIsRefusedByTheCatalog() {
        var video: Video? = null
        // findVideoByID answers through its listener later, so the test waits for the video.
        getOfflineCatalog(app, account, key).findVideoByID("v101", object : VideoListener() {
            override fun onVideo(found: Video) {
                video = found
            }
        })
        idleUntil { video != null }
        var outcome = ""
        renewRentalLicense(app, video!!, account, key, Date(), 1000, object : RenewLicenseListener() {
            override fun onRenewalSuccess() {
                outcome = "renewed"
            }

            override fun onRenewalFailure() {
                outcome = "refused"
            }
        })
        // An empty string means neither callback has run yet.
        idleUntil { outcome.isNotEmpty() }
        assertEquals("refused", outcome)
    }

    @Test
    fun imageSaverKeepsWhatTheJobStoresWhileItRuns() {
        val before = threads("UpdateInfoThread")
        insert("v101", DOWNLOAD_QUEUED)
        // the job stores its later fields between the image saver's read and its write
        val job = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // The Timber tree serves as a hook: when the image task logs this line, the record
                // is overwritten as in progress before the task writes back.
                if (message.startsWith("Adding offline image")) insert("v101", DOWNLOAD_IN_PROGRESS)
            }
        }
        Timber.plant(job)
        try {
            downloadImage(app, "v101", "offlineExtraImageURL", "http://127.0.0.1:8765/images/thumbnails/v101.png")
            // Waits until the image key has been stored in the record.
            idleUntil { record("v101")?.offlineImageMap?.containsKey("offlineExtraImageURL") == true }
        } finally {
            Timber.uproot(job)
        }
        // The image write must not bring back the queued state it read earlier.
        assertEquals(DOWNLOAD_IN_PROGRESS, state("v101"))
        idleUntil { (threads("UpdateInfoThread") - before).isEmpty() }
    }

    @Test
    fun imageTheDiskCannotHoldIsNotReportedSaved() {
        // a full disk: the file opens, but nothing can be written to it
        val folder = app.filesDir.absolutePath + BgsDownloadManager.OFFLINE_IMAGES_PATH
        File(folder).mkdirs()
        // Writes to /dev/full fail with no space left, so the image file opens but cannot be
        // written; the host must allow symbolic links.
        Files.createSymbolicLink(File(folder, "full").toPath(), File("/dev/full").toPath())
        val outcomes = CopyOnWriteArrayList<String>()
        SaveImageTask("http://127.0.0.1:8765/images/thumbnails/v101.png", folder, "full", object : SaveImageTask.OnImageDownloaded {
            override fun onSuccess(imagePath: String) {
                outcomes.add("saved")
            }

            override fun onFailure(errorMessage: String) {
                outcomes.add("failed")
            }
        }).execute().get()
        // Exactly one callback, the failure, must have fired.
        assertEquals(listOf("failed"), outcomes)
    }

    /** The content ids a query hands its listener on the main thread. */
    private fun ids(query: (DatabaseQueryListener<List<OfflineDownloadInfo>>) -> Unit): List<String> {
        var found: List<OfflineDownloadInfo>? = null
        query(object : DatabaseQueryListener<List<OfflineDownloadInfo>> {
            override fun onResult(result: List<OfflineDownloadInfo>) {
                found = result
            }
        })
        // idleUntil lets the result arrive before it is read.
        idleUntil { found != null }
        return found!!.map { it.contentId }
    }

    private fun insert(id: String, state: Int, expiry: Long = -1, videoAccount: String = account) {
        // The id serves as content and asset id. Inserting the same id again overwrites the
        // earlier record, which the tests use to change a state mid-run.
        val info = OfflineDownloadInfo.newItem(id, id, videoAccount, key)
        info.videoCloudAssetId = id
        info.downloadState = state
        info.rentalExpirationDate = expiry
        background.submit { LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().insertAll(info) }.get()
    }

    /** The record as the database holds it, read off the main thread as Room requires. */
    private fun record(id: String): OfflineDownloadInfo? = background.submit(Callable {
        // The lookup uses the current profile's account id, not the record's video account.
        LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao()
            .findByContentId(id, LocalOfflineDatabase.getProfile().accountId)
    }).get()

    private fun state(id: String): Int? = record(id)?.downloadState

    /**
     * Live threads of exactly this name, as a set so two snapshots can be subtracted.
     */
    private fun threads(name: String): Set<Thread> = Thread.getAllStackTraces().keys.filter { it.name == name }.toSet()
}
