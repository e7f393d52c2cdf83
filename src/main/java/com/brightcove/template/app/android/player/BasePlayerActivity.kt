package com.brightcove.template.app.android.player

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.DatabaseQueryListener
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.getOfflineDownloadInfo
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.util.LifecycleUtil
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.brightcove.template.app.android.BaseActivity
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.ModalDialogFragment
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.event.ServiceReadyEvent
import com.brightcove.template.app.android.loading.ProgressDialogFragment
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.backgroundAudioEnabled
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Base player activity. Subclasses may override getCustomController, playVideoOnline and
 * onVideoCompleted. These are points of customization for the player.
 */
open class BasePlayerActivity : BaseActivity(), ModalDialogFragment.OnDismissListener {

    protected lateinit var brightcoveVideoView: BrightcoveExoPlayerVideoView
    private var lifecycleUtil: LifecycleUtil? = null

    /**
     * The header view
     */
    protected lateinit var backButton: ImageView
    protected lateinit var title: TextView
    protected lateinit var overlayGradient: View

    protected var isOffline = false
    protected var backgroundAudioService: BackgroundAudioService? = null

    protected var contentItem: ContentItem? = null
    /**
     * Keeps track of whether this activity is being shutdown. Its lifecycle is either ganged directly to the Activity
     * which is the default or through the background audio service if it's enabled. When running in the background
     * the player will not call onStop() like it normally would.
     */
    protected var shutdown = false

    companion object {

        const val EXTRA_VIDEO_ID = "extra_video_id"
        const val EXTRA_CONTENT_ITEM = "extraContentItem"

        private const val SHOW_HIDE_TIMEOUT = 5000

        /**
         * Creates the intent that starts the player for the given video id and optional content item.
         */
        fun newIntent(context: Context, videoId: String, contentItem: ContentItem? = null): Intent {
            // The intent always targets this base class, not a subclass.
            return Intent(context, BasePlayerActivity::class.java)
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .apply { contentItem?.let { putExtra(EXTRA_CONTENT_ITEM, it) } }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player)

        // Get the view references
        brightcoveVideoView = findViewById(R.id.video_view)
        backButton = findViewById(R.id.back_button)
        title = findViewById(R.id.title)
        overlayGradient = findViewById(R.id.overlay_gradient)

        lifecycleUtil = LifecycleUtil(brightcoveVideoView)
        lifecycleUtil!!.onCreate(savedInstanceState, this)

        backButton.setOnClickListener {
            onBackPressed()
        }

        // Set up event emitters for show/hide of UI and loading spinner
        brightcoveVideoView.eventEmitter.on(EventType.BUFFERING_STARTED) { showLoadingSpinner(true) }
        brightcoveVideoView.eventEmitter.on(EventType.BUFFERING_COMPLETED) { showLoadingSpinner(false) }
        // A timeout of 0 keeps the controller on screen while paused; DID_PLAY restores the 5000
        // ms fade.
        brightcoveVideoView.eventEmitter.on(EventType.DID_PAUSE) {
            // When the video is paused, keep the controller visible.
            brightcoveVideoView.brightcoveMediaController.setShowHideTimeout(0)
        }
        brightcoveVideoView.eventEmitter.on(EventType.DID_PLAY) {
            // When the video starts playing, set the timer on the controller to fade out.
            brightcoveVideoView.brightcoveMediaController.setShowHideTimeout(SHOW_HIDE_TIMEOUT)
            brightcoveVideoView.brightcoveMediaController.show()
        }
        brightcoveVideoView.eventEmitter.on(EventType.DID_SHOW_MEDIA_CONTROLS) {
            showOverlay(true)
        }
        brightcoveVideoView.eventEmitter.on(EventType.DID_HIDE_MEDIA_CONTROLS) {
            showOverlay(false)
        }
        brightcoveVideoView.eventEmitter.on(EventType.COMPLETED) { onVideoCompleted() }

        brightcoveVideoView.setMediaController(getCustomController(brightcoveVideoView))

        // Get the video id from the intent.
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        // A null or empty id closes the player at once, before any catalog or download lookup.
        if (videoId.isNullOrEmpty()) {
            Toast.makeText(this, "No video id provided to player.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        contentItem = intent.getParcelableExtra(EXTRA_CONTENT_ITEM)
        Timber.d("ContentItem provided to player is $contentItem")

        // Manually force loading spinner on in the beginning.
        showLoadingSpinner(true)

        getOfflineDownloadInfo(videoId, object : DatabaseQueryListener<OfflineDownloadInfo?> {
            override fun onResult(result: OfflineDownloadInfo?) {
                // Only a stored record whose downloadState equals 4 plays from the offline
                // catalog; a null result or any other state falls back to fetching the same id
                // online.
                if (result != null && DOWNLOAD_COMPLETED == result.downloadState) {
                    isOffline = true
                    playVideoOffline(result)
                } else {
                    playVideoOnline(videoId)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // The registration checks keep repeated start and stop calls from registering or
        // unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // When the video finished while playing in the background, the player closes instead of
        // resuming.
        if (backgroundAudioService?.videoCompleted == true) {
            Timber.d("video completed in the background, closing player")
            shutdown()
        } else {
            // Check to see if the video could be playing in the background, and if so, just start playing the
            // video, do not restart at the last position.
            val player = backgroundAudioService?.player
            // The player is resumed only if it was still set to play in the background. Otherwise
            // the view seeks to the background player's position so playback picks up where it
            // left off.
            if (backgroundAudioService?.player != null && player?.playWhenReady == true) {
                brightcoveVideoView.start()
            } else {
                player?.let {
                    brightcoveVideoView.seekTo(it.currentPosition.toInt())
                }
            }
        }
        // This runs on every start, so once the activity is visible again the service hands
        // playback back to the view.
        backgroundAudioService?.stopPlayingInBackground()
    }

    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // After shutdown() the view's lifecycle stops with the activity. Otherwise the view is
        // handed to the background service, if one is connected, so audio keeps going after the
        // activity stops.
        if (shutdown) {
            lifecycleUtil?.activityOnStop()
        } else {
            // Start playing back in the background if background audio service is enabled.
            backgroundAudioService?.playInBackground(brightcoveVideoView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleUtil?.activityOnDestroy()
    }

    override fun onBackPressed() {
        // shutdown() runs after the default back handling, so background playback also ends when
        // the user leaves this way.
        super.onBackPressed()
        shutdown()
    }

    /**
     * Override this method to allow creating a custom controller.
     */
    open fun getCustomController(videoView: BrightcoveExoPlayerVideoView): TemplateCustomController {
        return TemplateCustomController(videoView)
    }

    /**
     * When the video completes, simply finish the player Activity.
     */
    open fun onVideoCompleted() {
        shutdown()
    }

    /**
     * Handle the connected event from the background audio service to know when the player can begin loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceReadyEvent(event: ServiceReadyEvent) {
        // With background audio, playback only starts once the service reports it is connected;
        // playVideo() does not start the view in that case.
        backgroundAudioService = event.service
        brightcoveVideoView.start()
        showLoadingSpinner(false)
    }

    /**
     * The service is stopped and released before finish(), so the onStop() that follows sees
     * shutdown = true and does not restart background playback.
     */
    protected fun shutdown() {
        backgroundAudioService?.stopSelf()
        backgroundAudioService = null
        shutdown = true
        finish()
    }

    open fun showOverlay(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        backButton.visibility = visibility
        title.visibility = visibility
        overlayGradient.visibility = visibility
    }

    /**
     * Shows or hides the loading progress bar.
     *
     * @param show to show the progress bar or not to show the progress bar.
     */
    protected fun showLoadingSpinner(show: Boolean) {
        val progressDialogFragment =
            supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as? DialogFragment
        // The fragment tag keeps at most one spinner attached. Showing it again while it is
        // already present does nothing, and hiding it when it is absent is a no-op.
        if (!show) {
            progressDialogFragment?.dismiss()
        } else if (progressDialogFragment == null) {
            ProgressDialogFragment.newInstance(true).run {
                supportFragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, this, ProgressDialogFragment.TAG)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Plays an offline video by looking it up in the offline catalog with the information that was stored for the
     * offline video.
     */
    private fun playVideoOffline(offlineDownloadInfo: OfflineDownloadInfo) {
        val offlineCatalog = OfflineCatalog(
            this,
            brightcoveVideoView.eventEmitter,
            offlineDownloadInfo.videoCloudAccountId,
            offlineDownloadInfo.videoCloudPolicyKey
        )

        offlineCatalog.findOfflineVideoById(offlineDownloadInfo.contentId)?.let { video ->
            Timber.d("Playing video offline")
            playVideo(video)
        } ?: run {
            Timber.e("could not find offline video for id = ${offlineDownloadInfo.contentId}")
            showErrorDialog()
        }
    }

    protected open fun playVideoOnline(videoId: String) {

        val catalog = Catalog(
            brightcoveVideoView.eventEmitter,
            UIPreferences.videoCloudAccountId,
            UIPreferences.videoCloudPolicyKey
        )

        val videoListener = object : VideoListener() {
            override fun onVideo(video: Video?) {
                // A null video is handled like a fetch error, so the user sees the error dialog
                // and dismissing it closes the player.
                if (video == null) {
                    onError("video is null")
                } else {
                    Timber.d("Playing video online")
                    playVideo(video)
                }
            }

            override fun onError(error: String) {
                Timber.e("Error fetching video for id = $videoId: $error")
                showErrorDialog()
            }
        }

        // Override this constant to switch between using video id versus ref id.
        if (BuildConfig.PLAYBACK_USES_REF_ID) {
            // Find video by reference ID.
            brightcoveVideoView.eventEmitter.on(EventType.ERROR) {
                videoListener.onError(it.toString())
            }
            catalog.findVideoByReferenceID(videoId, videoListener)
        } else {
            // Find video by video ID.
            catalog.findVideoByID(videoId, videoListener)
        }
    }

    private fun playVideo(video: Video) {
        // The content item's header, when there is one, takes precedence over the catalog video
        // name.
        title.text = contentItem?.tileMetadata?.header ?: video.name
        brightcoveVideoView.add(video)

        // Analytics started after video queued
        PlaybackAnalyticsHelper(brightcoveVideoView, video.id, video.name)

        // Initialize the VCS after analytics
        VcsHelper(brightcoveVideoView, video.id, contentItem)

        // Add this video to the 'Continue Watching' list.
        UIPreferences.addToContinueWatching(video, resources)

        // With background audio on, start and spinner dismissal wait for onServiceReadyEvent.
        if (backgroundAudioEnabled) {
            startBackgroundAudio()
        } else {
            brightcoveVideoView.start()

            // Manually force loading spinner off in case it's still on.
            showLoadingSpinner(false)
        }
    }

    private fun startBackgroundAudio() {
        startService(Intent(this, BackgroundAudioService::class.java))
    }

    private fun showErrorDialog() {
        val dialogFragment =
            supportFragmentManager.findFragmentByTag(ModalDialogFragment.TAG) as? DialogFragment
        // The tag check stops a second error dialog from stacking when several errors arrive.
        if (dialogFragment == null) {
            ModalDialogFragment().show(supportFragmentManager, ModalDialogFragment.TAG)
        }
    }

    protected fun showErrorDialog(errorHeader: String, errorMessage: String) {
        ModalDialogFragment.newInstance(errorHeader, errorMessage)
            .show(supportFragmentManager, ModalDialogFragment.TAG)
    }

    /**
     * Dismissing any error dialog ends the player.
     */
    override fun onErrorDialogDismiss(dialog: DialogInterface?) {
        shutdown()
    }
}
