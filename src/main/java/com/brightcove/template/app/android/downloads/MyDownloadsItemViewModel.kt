package com.brightcove.template.app.android.downloads

import android.content.Context
import android.view.View
import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.backer.bgs.offline.sdk.cancelDownload
import com.brightcove.backer.bgs.offline.sdk.deleteDownloadedVideo
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.ui.UIPreferences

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
     * Row subtitle built from the state prefix, the size and a suffix; completed shows only the
     * size.
     */
    val downloadText: String
        get() {
            var pre = ""
            var txt = ""
            // download states: 1 in progress, 2 paused, 3 queued, 4 completed, 5 failed
            when (downloadState) {
                1 -> {
                    pre = context.getString(R.string.downloading)
                    txt = "..."
                }

                2 -> {
                    pre = context.getString(R.string.resume_download)
                    txt = ""
                }

                3 -> {
                    pre = context.getString(R.string.in_download_queue)
                    txt = "..."
                }

                4 -> {
                    // Completed items return the size alone, with no prefix or trailing dots.
                    return getDownloadSize()
                }

                5 -> {
                    pre = context.getString(R.string.download_failed)
                    txt = ""
                }
            }
            // A space is added only when a prefix exists, so states outside 1 to 5 give just the
            // size.
            return (if (pre.isNotEmpty()) "$pre " else "") + getDownloadSize() + txt
        }

    val percentWatched: Int
    get() = UIPreferences.getVcsPositionAsPercentage(videoId)
    /**
     * Hidden until some watch position has been stored for this video.
     */
    fun getPercentWatchedVisibility(): Int {
        return if (percentWatched == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    val playIconVisibility: Int
    get() = if (4 == downloadState) {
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
        // Completed downloads show the overflow menu icon; other states keep the base icon.
        return if (downloadState == 4) {
            R.drawable.ic_more_vert
        } else {
            super.getIcon()
        }
    }


    override fun onDownloadEvent(event: DownloadEvent) {
        super.onDownloadEvent(event)
        // Rebinds every observed property after the base class applies the event, since state,
        // size and icon may all change.
        notifyChange()
    }


    fun onVideoThumbnailClicked(view: View) {
        // Playback starts only for fully downloaded videos; taps in other states are ignored.
        if (downloadState == 4) {
            playVideoListener.onPlay()
        }
    }

    /**
     * Completed videos are deleted from storage; any other state cancels the download. The
     * listener is told in both cases.
     */
    fun onDeleteIconClick(view: View) {
        if (downloadState == 4) {
            deleteDownloadedVideo(videoId)
        } else {
            cancelDownload(videoId)
        }
        itemDeletedListener?.onItemDeleted()
    }



    interface PlayVideoListener {
        fun onPlay()
    }

    interface ItemDeletedListener {
        fun onItemDeleted()
    }
}
