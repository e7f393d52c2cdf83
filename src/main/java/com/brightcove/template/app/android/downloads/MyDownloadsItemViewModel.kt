/*
 * Backs one row of the downloads list. Download state, video id and size come from the base class.
 * The derived properties turn that state, the edit mode and the watched position stored in
 * UIPreferences into label text and view visibilities. Each download event calls notifyChange so
 * bound views read them again. Thumbnail and delete clicks act only according to the current
 * state.
 */
package com.brightcove.template.app.android.downloads

import android.content.Context
import android.view.View
import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_FAILED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_IN_PROGRESS
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_PAUSED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_QUEUED
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.backer.bgs.offline.sdk.cancelDownload
import com.brightcove.backer.bgs.offline.sdk.deleteDownloadedVideo
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.ui.UIPreferences

/**
 * inEditMode is a val, so it is fixed for the life of this object.
 */
class MyDownloadsItemViewModel(
    private val context: Context,
    videoId: String,
    videoName: String?,
    val thumbnailImageUrl: String?,
    val inEditMode: Boolean = false,
    private val playVideoListener: PlayVideoListener,
    clickListener: BaseDownloadViewModel.DownloadClickListener,
    private val itemDeletedListener: ItemDeletedListener? = null

) : BaseDownloadViewModel(videoId, videoName, clickListener) {

    /**
     * Worked cases: paused gives "<resume_download> <size>", in progress gives "<downloading>
     * <size>...", and completed returns the size alone. A state outside the listed ones leaves
     * both parts empty and also yields just the size.
     */
    val downloadText: String
        get() {
            var pre = ""
            var txt = ""
            // download states: 1 in progress, 2 paused, 3 queued, 4 completed, 5 failed
            when (downloadState) {
                DOWNLOAD_IN_PROGRESS -> {
                    pre = context.getString(R.string.downloading)
                    txt = "..."
                }

                DOWNLOAD_PAUSED -> {
                    pre = context.getString(R.string.resume_download)
                    txt = ""
                }

                DOWNLOAD_QUEUED -> {
                    pre = context.getString(R.string.in_download_queue)
                    txt = "..."
                }

                DOWNLOAD_COMPLETED -> {
                    return getDownloadSize()
                }

                DOWNLOAD_FAILED -> {
                    pre = context.getString(R.string.download_failed)
                    txt = ""
                }
            }
            // The separating space is added only when there is a prefix.
            return (if (pre.isNotEmpty()) "$pre " else "") + getDownloadSize() + txt
        }

    val percentWatched: Int
    get() = UIPreferences.getVcsPositionAsPercentage(videoId)
    fun getPercentWatchedVisibility(): Int {
        // Only an exact 0 hides the indicator; any other value shows it.
        return if (percentWatched == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    val playIconVisibility: Int
    get() = if (DOWNLOAD_COMPLETED == downloadState) {
        View.VISIBLE
        } else {
            View.GONE
    }

    val deleteIconVisibility: Int
        get() = if (inEditMode) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val vcsProgressVisibility: Int
        get() = if (UIPreferences.getVcsPositionAsPercentage(videoId) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    val vcsProgress: Int
        get() = UIPreferences.getVcsPositionAsPercentage(videoId)

    override fun getIcon(): Int {
        // Completed items show the overflow drawable, and all other states use the base class
        // icon.
        return if (downloadState == DOWNLOAD_COMPLETED) {
            R.drawable.ic_more_vert
        } else {
            super.getIcon()
        }
    }


    override fun onDownloadEvent(event: DownloadEvent) {
        // The base class handles the event first, so notifyChange makes bindings read the updated
        // state.
        super.onDownloadEvent(event)
        notifyChange()
    }


    fun onVideoThumbnailClicked(view: View) {
        // Clicks on downloads that are not completed are ignored.
        if (downloadState == DOWNLOAD_COMPLETED) {
            playVideoListener.onPlay()
        }
    }

    fun onDeleteIconClick(view: View) {
        // Completed videos have their files deleted, while any other state cancels the download.
        if (downloadState == DOWNLOAD_COMPLETED) {
            deleteDownloadedVideo(videoId)
        } else {
            cancelDownload(videoId)
        }
        // The listener is told in both cases, right after the delete or cancel call is made.
        itemDeletedListener?.onItemDeleted()
    }



    /**
     * Called when a completed item's thumbnail is clicked.
     */
    interface PlayVideoListener {
        fun onPlay()
    }

    /**
     * Called after a delete or cancel has been started for the item.
     */
    interface ItemDeletedListener {
        fun onItemDeleted()
    }
}
