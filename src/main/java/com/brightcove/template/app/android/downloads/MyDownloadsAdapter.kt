/*
 * Lists the user's offline video downloads in a RecyclerView, binding each OfflineDownloadInfo to
 * a MyDownloadsItemViewModel and turning taps on a row's status icon into download actions.
 * onBindViewHolder builds the view model with three callbacks: one to play the video, one from
 * setupDownloadClickListener and one that removes the row. The download-click callback chooses its
 * action by download state. Completed and running downloads get a popup of choices, paused ones
 * resume at once and failed ones are requested again. The context captured when holders are
 * created and the last popup are shared by these paths. Once registerWithEventBus has been called,
 * download events are forwarded to the listener as count and size updates, and
 * unregisterFromEventBus stops this.
 */
package com.brightcove.template.app.android.downloads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_AVAILABLE
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_EXPIRED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_FAILED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_IN_PROGRESS
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_PAUSED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_QUEUED
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.backer.bgs.offline.sdk.cancelDownload
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.deleteDownloadedVideo
import com.brightcove.backer.bgs.offline.sdk.downloadVideoById
import com.brightcove.backer.bgs.offline.sdk.pauseDownload
import com.brightcove.backer.bgs.offline.sdk.resumeDownload
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.databinding.ItemDownloadsBinding
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.OFFLINE_EXTRA_IMAGE_URL
import com.brightcove.template.app.android.utils.isConnectedToData
import com.brightcove.template.app.android.utils.positionAndShowDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import timber.log.Timber

/**
 * Adapter to list of offline videos
 */
class MyDownloadsAdapter : ArrayAdapter<OfflineDownloadInfo, MyDownloadsAdapter.ViewHolder> {
    /**
     * Set by both constructors and always read through ?. or a null check before use.
     */
    private var listener: OfflineVideoSelectionListener? = null
    /**
     * Null until the first holder is created in onCreateViewHolder, yet binding and click handling
     * dereference it.
     */
    private var context: Context? = null
    /**
     * Keeps only the most recently created action popup, so dismissDialog can close it; each new
     * popup overwrites the reference.
     */
    private var dialog: AlertDialog? = null
    /**
     * Read when each row is bound, so a change reaches existing rows only after they are bound
     * again, for example through refresh.
     */
    var inEditMode: Boolean = false

    /**
     * Callbacks to the owning screen for playback, details navigation and the download count and
     * size shown outside the list.
     */
    interface OfflineVideoSelectionListener {
        fun onPlayOfflineVideo(videoInfo: OfflineDownloadInfo)
        fun onOfflineVideoDetails(videoInfo: OfflineDownloadInfo)
        fun updateDownloadsCount(listSize: Int)
        fun updateDownloadsSize()
    }

    /**
     * Keeps the generated binding so onBindViewHolder can assign its viewModel.
     */
    inner class ViewHolder(val binding: ItemDownloadsBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Starts with an empty list that refresh can fill later.
     */
    constructor(listener: OfflineVideoSelectionListener) : super(ArrayList()) {
        this.listener = listener
    }

    /**
     * The caller's list is copied with toMutableList, so later edits to either list do not affect
     * the other.
     */
    constructor(
        objects: List<OfflineDownloadInfo>,
        listener: OfflineVideoSelectionListener
    ) : super(objects.toMutableList()) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemDownloadsBinding.inflate(layoutInflater, parent, false)
        // Saves the parent's context for the click handlers, which need it to build strings and
        // dialogs.
        context = parent.context
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        var offlineExtraImageUrl = ""
        // The image URL stays empty when the map is null, is empty or lacks a non-empty
        // OFFLINE_EXTRA_IMAGE_URL entry.
        val offlineImageMap = item.offlineImageMap
        if (offlineImageMap != null && !offlineImageMap.isEmpty() && !TextUtils.isEmpty(
                offlineImageMap[OFFLINE_EXTRA_IMAGE_URL]
            )
        ) {
            offlineExtraImageUrl = offlineImageMap[OFFLINE_EXTRA_IMAGE_URL]!!
        }
        try {

            holder.binding.viewModel = MyDownloadsItemViewModel(
                context!!,
                item.contentId,
                item.name,
                offlineExtraImageUrl,
                inEditMode,
                setupPlayVideoListener(item),
                setupDownloadClickListener(
                    item,
                    holder.binding.statusIcon,
                    !isConnectedToData(holder.binding.root.context)
                ),
                object : MyDownloadsItemViewModel.ItemDeletedListener {
                    override fun onItemDeleted() {
                        // The qualified this is needed because a bare remove inside the anonymous
                        // object would not name the adapter.
                        this@MyDownloadsAdapter.remove(item)
                    }
                })
            // Applies the new view model at once, so a recycled row does not briefly show the
            // previous item's data.
            holder.binding.executePendingBindings()
        } catch (e: JSONException) {
            // If building the view model throws, the error is only logged and the row keeps
            // whatever binding it had.
            Timber.e(e)
        }

    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the row's view model stop its work once the row leaves the window.
        holder.binding.viewModel?.onStop()
    }

    fun refresh(objects: List<OfflineDownloadInfo>) {
        // Swaps in a copy of the new list and redraws every row, since no finer change
        // notification is made.
        setItems(objects.toMutableList())
        notifyDataSetChanged()
    }

    fun dismissDialog() {
        val dialog = this.dialog
        // Only a popup that is still showing is dismissed; a null or already closed one is
        // ignored.
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }

    /**
     * Wraps the item so the row's play action reaches the screen listener with the full
     * OfflineDownloadInfo.
     */
    private fun setupPlayVideoListener(offlineDownloadInfo: OfflineDownloadInfo): MyDownloadsItemViewModel.PlayVideoListener {
        return object : MyDownloadsItemViewModel.PlayVideoListener {
            override fun onPlay() {
                listener?.onPlayOfflineVideo(offlineDownloadInfo)
            }
        }
    }

    /**
     * Builds the action handler for one row; isOffline decides whether the details option is
     * offered for completed downloads.
     */
    fun setupDownloadClickListener(
        offlineDownloadInfo: OfflineDownloadInfo,
        statusIcon: View,
        isOffline: Boolean
    ): BaseDownloadViewModel.DownloadClickListener {
        return object : BaseDownloadViewModel.DownloadClickListener {
            override fun onClick(
                downloadState: Int,
                videoId: String?,
                videoName: String?
            ) {
                Timber.v("More icon clicked for %s with state = %s", videoName, downloadState)
                // The cast needs the icon to be hosted directly by an Activity.
                val activity = statusIcon.context as Activity
                val width: Int = activity.window.peekDecorView()
                    .getWidth()
                val downloadActionAdapter: android.widget.ArrayAdapter<CharSequence>
                when (downloadState) {
                    // Downloaded video: play, show details (online only) or delete
                    DOWNLOAD_COMPLETED -> {
                        // Offline gives [play, delete] and online gives [play, details, delete].
                        // So in the handler below, which 1 means delete when offline and details
                        // when online, and which 2 occurs only online.
                        val actions: Array<CharSequence> = if (isOffline) arrayOf(
                            context!!.getString(R.string.play_download),
                            context!!.getString(R.string.delete_download)
                        ) else arrayOf(
                            context!!.getString(R.string.play_download),
                            context!!.getString(R.string.video_details),
                            context!!.getString(R.string.delete_download)
                        )
                        if (context != null) {
                            downloadActionAdapter = android.widget.ArrayAdapter(
                                context!!, R.layout.download_action_item, actions
                            )
                            // The handler maps the tapped index to an action. Index 0 is always
                            // play, and index 1 means details only when online.
                            dialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                                .setAdapter(
                                    downloadActionAdapter
                                ) { dialog: DialogInterface, which: Int ->
                                    if (which == 0) {
                                        listener?.onPlayOfflineVideo(offlineDownloadInfo)
                                    } else if (which == 1 && !isOffline) {
                                        listener?.onOfflineVideoDetails(offlineDownloadInfo)
                                    } else {
                                        // This is reached for index 1 offline or index 2 online.
                                        // It deletes the stored video and then drops the row from
                                        // the list.
                                        deleteDownloadedVideo(videoId ?: "")
                                        remove(offlineDownloadInfo)
                                    }
                                }.create()
                            // The icon is passed so the popup can be placed relative to the row
                            // that was tapped.
                            positionAndShowDialog(dialog, statusIcon)
                        }
                    }

                    // Download in progress: pause or cancel
                    DOWNLOAD_IN_PROGRESS, DOWNLOAD_QUEUED -> {
                        // Queued and running downloads share one menu: index 0 pauses, and index 1
                        // cancels and also removes the row.
                        if (context != null) {
                            downloadActionAdapter = android.widget.ArrayAdapter(
                                context!!,
                                R.layout.download_action_item,
                                arrayOf<CharSequence>(
                                    context!!.getString(R.string.pause_download),
                                    context!!.getString(R.string.cancel_download)
                                )
                            )
                            dialog = AlertDialog.Builder(context, R.style.AlertDialogTheme)
                                .setAdapter(
                                    downloadActionAdapter, { dialog, which ->
                                        if (which == 0) {
                                            // Pausing keeps the row, so its state can later show
                                            // as paused and be resumed.
                                            pauseDownload(videoId ?: "")
                                        } else {
                                            cancelDownload(videoId ?: "")
                                            remove(offlineDownloadInfo)
                                        }
                                    }
                                )
                                .create()
                            positionAndShowDialog(dialog, statusIcon)
                        }
                    }

                    DOWNLOAD_PAUSED -> {
                        // A paused download resumes straight away, with no popup.
                        resumeDownload(videoId ?: "")
                    }

                    DOWNLOAD_FAILED -> {
                        Timber.d(
                            "Hope requesting download for videoId = %s with vc account id = %s and vc policy key = %s",
                            videoId,
                            offlineDownloadInfo.videoCloudAccountId,
                            offlineDownloadInfo.videoCloudPolicyKey
                        )
                        // A failed download is requested again with the account id, policy key and
                        // extras stored with the item. The current bitrate preference is used, and
                        // the wifi-only preference is passed negated.
                        val videoCloudAccountId = offlineDownloadInfo.videoCloudAccountId
                        val videoCloudPolicyKey = offlineDownloadInfo.videoCloudPolicyKey
                        downloadVideoById(
                            videoId!!,
                            videoName, videoCloudAccountId, videoCloudPolicyKey,
                            UIPreferences.getMaxBitrate(), false, 0, 0,
                            !UIPreferences.getWifiOnly(), false,
                            offlineDownloadInfo.offlineExtrasObject
                        )
                    }

                    DOWNLOAD_AVAILABLE, DOWNLOAD_EXPIRED -> {
                        // These states only get a log entry here.
                        Timber.e("Download state is somehow $downloadState in MyDownloadsAdapter")
                    }

                    else -> {
                        Timber.e(
                            "Download Click with unrecognized download state: %s",
                            downloadState
                        )
                    }
                }
            }
        }

    }

    /**
     * Events are delivered on the main thread, and only while the adapter is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        Timber.d(event.toString())
        when (event.downloadState) {
            // Progress changes only the stored size, so only the size is refreshed.
            DOWNLOAD_IN_PROGRESS -> {
                if (listener != null) {
                    listener!!.updateDownloadsSize()
                }
            }
            // Passes the adapter's current item count along with a size refresh; all other states
            // are ignored.
            DOWNLOAD_AVAILABLE -> {
                if (listener != null) {
                    listener!!.updateDownloadsCount(itemCount)
                    listener!!.updateDownloadsSize()
                }
            }
        }
    }

    fun registerWithEventBus() {
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterFromEventBus() {
        // The check makes repeated calls harmless, such as when the screen stops more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
