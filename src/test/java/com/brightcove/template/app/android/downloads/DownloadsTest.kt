/*
 * Drives download flows end to end under Robolectric: the app talks to LocalServer, and SystemSide
 * runs the scheduled jobs, services and passing time that a device would. start() gives each test
 * a fresh server and process, a filesystem with free space, and a Wi-Fi connection. stop()
 * releases held media, tears down every activity opened through signedInMain or launch, and resets
 * the preferences flag. The helpers text, record and row read the screen and the offline database,
 * clickTile and chooseAction perform taps, and idleUntil polls until a condition holds. Download
 * states reach onDownloadEvent through EventBus only after a test registers the instance.
 */
package com.brightcove.template.app.android.downloads

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_FAILED
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.getOfflineCatalog
import com.brightcove.backer.bgs.offline.sdk.service.CancelDownloadJob
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.SystemSide
import com.brightcove.template.app.android.clickMenu
import com.brightcove.template.app.android.component
import com.brightcove.template.app.android.findText
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.startSignedIn
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.evernote.android.job.JobManager
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the connectivity service; tests swap its active network to act as Wi-Fi, mobile
     * data or no connection.
     */
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * Holds every activity controller started here, so stop() can pause, stop and destroy them
     * all.
     */
    private val activities = ArrayList<ActivityController<*>>()
    private val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)

    /**
     * Download states from EventBus can be added while the test thread reads the list, and the
     * copy-on-write list keeps each read consistent.
     */
    private val states = CopyOnWriteArrayList<Int>()

    @Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        // Fills states only after a test has called EventBus.getDefault().register(this).
        states.add(event.downloadState)
    }

    @Before
    fun start() {
        LocalServer.start()
        SystemSide.newProcess()
        // a device with 2 GB of its 4 GB free, on Wi-Fi (downloads are Wi-Fi only by default)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000)
        connectivity.setActiveNetworkInfo(wifi)
    }

    @After
    fun stop() {
        // Releases media that holdMedia may still be holding back, so server requests do not stay
        // blocked past this test.
        LocalServer.releaseMedia()
        activities.forEach { it.pause().stop().destroy() }
        // the next test's application opens its own preferences, without this test's sign-in
        UIPreferences.initialized = false
    }

    @Test
    fun videoIsDownloadedFromItsDetailTileAndManagedInMyDownloads() {
        val main = signedInMain()
        clickTile(main, "Welcome to the Team")
        // Waits for the detail tile's download control; text() returns null while the view is
        // absent, so the check just fails until it appears.
        idleUntil { text(main, R.id.download_text) == "Download (0 MB)" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.insufficient_space_message).visibility)

        // Holding the media makes the download stall part way, so it can be paused or cancelled
        // mid-flight.
        LocalServer.holdMedia()
        startDownloadUntilHalfWay(main)
        main.findViewById<View>(R.id.status_icon).performClick()
        // During a download, entry 1 of the status icon's menu cancels it: the text returns to
        // Download and the database record disappears.
        chooseAction(1)
        SystemSide.runJobs()
        idleUntil { text(main, R.id.download_text) == "Download (0 MB)" && record("v101") == null }

        startDownloadUntilHalfWay(main)
        main.findViewById<View>(R.id.status_icon).performClick()
        // Entry 0 pauses the download instead, which keeps the record and offers Resume.
        chooseAction(0)
        SystemSide.runJobs()
        idleUntil { text(main, R.id.download_text) == "Resume download (0 MB)" }

        LocalServer.releaseMedia()
        // With the media released, tapping the paused download's icon resumes it.
        main.findViewById<View>(R.id.status_icon).performClick()
        SystemSide.runJobs()
        // Each poll starts services and advances time, because the download only progresses when
        // both happen.
        idleUntil { SystemSide.startServices(); SystemSide.passTime(2000); text(main, R.id.download_text) == "Downloaded (0 MB)" }
        val media = File(getOfflineCatalog(app, BuildConfig.VIDEO_CLOUD_ACCOUNT_ID, BuildConfig.VIDEO_CLOUD_POLICY_KEY).downloadPath, "v101/media")
        // The media file of v101 is expected to be 144 bytes long, with an extra image saved under
        // the app's files directory.
        assertEquals(144L, media.length())
        assertTrue(File(app.filesDir, "offline_images/v101-offlineExtraImageURL").exists())

        main.clickMenu("Downloads")
        // The Downloads screen counts the single completed video.
        idleUntil { text(main, R.id.video_count) == "1 video" }
        assertEquals("(0 MB)", text(main, R.id.download_text))

        main.findViewById<View>(R.id.video_thumbnail).performClick()
        // The thumbnail tap starts the player with the intent that the main activity fired.
        val player = launch(BasePlayerActivity::class.java, shadowOf(main).nextStartedActivity)
        idleUntil { player.findViewById<BrightcoveExoPlayerVideoView>(R.id.video_view).isPlaying }
        // The private isOffline field shows that the player used the offline copy.
        assertTrue(ReflectionHelpers.getField<Boolean>(player, "isOffline"))

        main.findViewById<View>(R.id.status_icon).performClick()
        // On the My Downloads row, entry 1 opens the video's details screen, titled Video, and
        // back returns to the list.
        chooseAction(1)
        idleUntil { text(main, R.id.toolbar_title) == "Video" && main.findViewById<View>(R.id.container).findText("Welcome to the Team") != null }
        main.onBackPressed()
        idleUntil { text(main, R.id.video_count) == "1 video" }

        main.findViewById<View>(R.id.status_icon).performClick()
        // Entry 2 deletes the download: the empty view appears, and both the record and the media
        // file go away.
        chooseAction(2)
        SystemSide.runJobs()
        idleUntil { main.findViewById<View?>(R.id.empty_downloads)?.visibility == View.VISIBLE }
        idleUntil { record("v101") == null && !media.exists() }
    }

    @Test
    fun wifiOnlyDownloadOnMobileDataEndsFailed() {
        // Mobile data replaces the Wi-Fi that start() set, so the Wi-Fi-only default applies.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val main = signedInMain()
        clickTile(main, "Welcome to the Team")
        idleUntil { text(main, R.id.download_text) == "Download (0 MB)" }
        // The instance is registered only in this test, so states collects only this test's
        // events.
        EventBus.getDefault().register(this)
        main.findViewById<View>(R.id.download_text).performClick()
        SystemSide.runJobs()
        idleUntil { DOWNLOAD_FAILED in states }
        // The sleep and the passed time let the failure reach the screen before the screen is
        // read.
        Thread.sleep(300)
        SystemSide.passTime(2000)
        assertEquals("Download (0 MB)", text(main, R.id.download_text))
        // A failed download leaves no record behind.
        assertEquals(null, record("v101"))
    }

    @Test
    fun notEnoughSpaceShowsTheMessageAndDisablesTheControl() {
        // Zero free and zero available blocks leave no room for any download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 0, 0)
        val main = signedInMain()
        clickTile(main, "Welcome to the Team")
        idleUntil { main.findViewById<View?>(R.id.insufficient_space_message)?.visibility == View.VISIBLE }
        assertFalse(main.findViewById<View>(R.id.download_text).isEnabled)
        assertFalse(main.findViewById<View>(R.id.status_icon).isEnabled)
        // The no-space case also leaves a cancel-download job request queued in JobManager.
        assertTrue(JobManager.instance().getAllJobRequestsForTag(CancelDownloadJob.TAG).isNotEmpty())
    }

    @Test
    fun offlineLaunchOpensMyDownloadsWithCountsAndSizesUpdatedOnDelete() {
        // Each video is 256 MiB, so the two together make 0.5 GiB, shown as 0.50 GB.
        val quarterGigabyte = 256L * 1024 * 1024
        downloaded("v101", "Welcome to the Team", quarterGigabyte)
        downloaded("v103", "Color Basics", quarterGigabyte)
        // A position of 30 out of a duration of 120 gives the 25 percent watched bar asserted
        // below.
        UIPreferences.setVcsDuration("v101", 120)
        UIPreferences.setVcsPosition("v101", 30)
        // offlineLaunch passes through the splash without a network, which opens My Downloads.
        val main = offlineLaunch()
        idleUntil { text(main, R.id.video_count) == "2 videos" }
        assertEquals("My Downloads", text(main, R.id.toolbar_title))
        assertEquals(View.GONE, main.findViewById<View>(R.id.search_icon).visibility)
        assertEquals(" | 0.50 GB", text(main, R.id.downloads_size))
        val storage = main.findViewById<ProgressBar>(R.id.storage_bar)
        // 4 GB with 2 GB used, of which 0.5 GB downloads (in hundredths of a GB)
        assertEquals(381, storage.max)
        // The secondary progress is all used space, and the primary progress is used space less
        // the downloads: 190 − 50 = 140 hundredths.
        assertEquals(190, storage.secondaryProgress)
        assertEquals(140, storage.progress)
        val first = row(main, "Welcome to the Team")
        assertEquals(25, first.findViewById<ProgressBar>(R.id.watched_progress).progress)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.watched_progress).visibility)
        // Color Basics has no stored position, so its watched bar is hidden.
        assertEquals(View.GONE, row(main, "Color Basics").findViewById<View>(R.id.watched_progress).visibility)

        // Edit shows delete icons on the rows, and the idle lets that apply before the tap.
        main.findViewById<View>(R.id.edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(main, "Welcome to the Team").findViewById<View>(R.id.delete_icon_background).performClick()
        SystemSide.runJobs()
        // Deleting one quarter-gigabyte video leaves 1 video and 0.25 GB.
        idleUntil { text(main, R.id.video_count) == "1 video" && text(main, R.id.downloads_size) == " | 0.25 GB" }
    }

    @Test
    fun myDownloadsBackFromDetailsListensThroughItsNewListOnly() {
        // 1024 bytes of media are enough for a completed record that has a file.
        downloaded("v101", "Welcome to the Team", 1024)
        val main = signedInMain()
        main.clickMenu("Downloads")
        idleUntil { text(main, R.id.video_count) == "1 video" }
        // The first list's adapter is kept so it can be compared after returning.
        val first = main.findViewById<RecyclerView>(R.id.downloads_list).adapter

        main.findViewById<View>(R.id.status_icon).performClick()
        chooseAction(1)
        idleUntil { text(main, R.id.toolbar_title) == "Video" }
        main.onBackPressed()
        // Back rebuilds the list with a new adapter, and the old adapter must no longer be
        // subscribed to EventBus.
        idleUntil { main.findViewById<RecyclerView?>(R.id.downloads_list)?.adapter.let { it != null && it !== first } }
        assertFalse(EventBus.getDefault().isRegistered(first))
    }

    @Test
    fun connectionLostShowsMyDownloadsAndConnectionBackShowsHome() {
        val main = signedInMain()
        connectivity.setActiveNetworkInfo(null)
        // Ten seconds of simulated time let the app notice that the network is gone.
        SystemSide.passTime(10_000)
        idleUntil { text(main, R.id.toolbar_title) == "My Downloads" }
        // My Downloads replaces the screen with no back stack, and both menu and search are hidden
        // while offline.
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.menu_icon).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.search_icon).visibility)

        connectivity.setActiveNetworkInfo(wifi)
        SystemSide.passTime(10_000)
        // Reconnecting and passing time again brings back Home.
        idleUntil { text(main, R.id.toolbar_title) == "Home" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.menu_icon).visibility)
    }

    private fun startDownloadUntilHalfWay(main: BaseMainActivity) {
        main.findViewById<View>(R.id.download_text).performClick()
        SystemSide.runJobs()
        // With media held the progress stops at 50, so the loop keeps starting services and
        // passing time until both the text and the bar show the half-way state.
        idleUntil {
            SystemSide.startServices()
            SystemSide.passTime(2000)
            text(main, R.id.download_text) == "Downloading (0 MB)..." &&
                main.findViewById<ProgressBar>(R.id.download_progress).progress == 50
        }
    }

    /**
     * startSignedIn returns a controller, which is added to activities so stop() destroys it.
     */
    private fun signedInMain(): BaseMainActivity = startSignedIn().also { activities.add(it) }.get()

    private fun offlineLaunch(): BaseMainActivity {
        // With an auth state stored and no network, the splash starts the main activity; that
        // activity is then built from the splash's next started intent.
        UIPreferences.setAuthState("{}")
        connectivity.setActiveNetworkInfo(null)
        val splash = launch(SplashActivity::class.java)
        return launch(BaseMainActivity::class.java, shadowOf(splash).nextStartedActivity)
    }

    private fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).also { activities.add(it) }.setup().get()

    /** A completed download of [size] bytes, as the download jobs leave it. */
    private fun downloaded(id: String, name: String, size: Long) {
        val info = OfflineDownloadInfo.newItem(id, name, BuildConfig.VIDEO_CLOUD_ACCOUNT_ID, BuildConfig.VIDEO_CLOUD_POLICY_KEY)
        // The asset id is set equal to the content id, and the record is inserted on the worker
        // thread; get() waits, so the record exists before the app starts.
        info.videoCloudAssetId = id
        info.downloadState = DOWNLOAD_COMPLETED
        info.downloadSize = size
        background.submit { LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().insertAll(info) }.get()
        val media = File(app.filesDir, "offline_videos/$id/media")
        media.parentFile!!.mkdirs()
        // setLength gives the media file the recorded size without writing its bytes.
        RandomAccessFile(media, "rw").use { it.setLength(size) }
    }

    /**
     * One worker thread carries all database calls made from here, and submit().get() blocks the
     * caller until each call finishes.
     */
    private val background = Executors.newSingleThreadExecutor()

    private fun record(id: String): OfflineDownloadInfo? = background.submit<OfflineDownloadInfo?> {
        // Looks up the record by content id within the current profile's account, and yields null
        // when there is none.
        LocalOfflineDatabase.getDatabase().offlineDownloadInfoDao().findByContentId(id, LocalOfflineDatabase.getProfile().accountId)
    }.get()

    private fun chooseAction(index: Int) {
        // Idling first lets the dialog appear, then the item at index is clicked in the list of
        // the latest AlertDialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, 0)
    }

    /**
     * Returns null when the view is absent, so conditions can be polled while screens change.
     */
    private fun text(main: BaseMainActivity, id: Int) = main.findViewById<TextView?>(id)?.text?.toString()

    /** Clicks the thumbnail of the first tile titled [title] outside the live slide, whose items follow the hour. */
    private fun clickTile(main: BaseMainActivity, title: String) {
        var view: View? = null
        idleUntil {
            // Each poll re-reads all components, since the screen fills in over time.
            val components = (0 until main.findViewById<ViewGroup>(R.id.container).childCount).map { main.component(it) }
            // Only components without a schedule_now view are searched, which leaves out the live
            // slide.
            view = components.filter { it.findViewById<View>(R.id.schedule_now) == null }.firstNotNullOfOrNull { it.findText(title) }
            view != null
        }
        var thumbnail: View? = null
        // Walks up from the title text until an ancestor contains a thumbnail view; the first such
        // ancestor is the tile.
        while (view != null && thumbnail == null) {
            view = view?.parent as? View
            thumbnail = view?.findViewById(R.id.thumbnail)
        }
        // The !! fails the test if no ancestor held a thumbnail.
        thumbnail!!.performClick()
    }

    private fun row(main: BaseMainActivity, name: String): View {
        val list = main.findViewById<View>(R.id.downloads_list)
        var view: View = list.findText(name)!!
        // Climbs from the text up to the list's direct child, which is the whole row.
        while (view.parent !== list) view = view.parent as View
        return view
    }
}
