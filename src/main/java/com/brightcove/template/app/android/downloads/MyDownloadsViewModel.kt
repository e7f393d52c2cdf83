/*
 * Drives the header of the downloads screen: the video count text, whether the empty-state view or
 * the count shows, and the total downloaded size. It also exposes device storage figures as
 * integers scaled by 100. Each setter calls notifyChange, so the whole binding refreshes.
 * fetchVideoDetails looks a video up in the catalog and posts an ADD_SCREEN event for the detail
 * screen.
 */
package com.brightcove.template.app.android.downloads

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import com.brightcove.backer.bgs.offline.sdk.utils.DeviceSpaceUtils
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.internalStorageSpace
import com.brightcove.template.app.android.utils.internalUsedSpace
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Locale

class MyDownloadsViewModel : BaseObservable() {
    companion object {
        /**
         * Screen name sent with the ADD_SCREEN event.
         */
        const val DETAIL_SCREEN = "detail"
    }

    var formattedDownloadedVideosCount: String? = null
    /**
     * The empty state shows and the count stays hidden until showEmptyDownloadUI is first called.
     */
    var emptyDownloadVisibility = View.VISIBLE
    var videoCountVisibility = View.INVISIBLE
    /**
     * Zero until setDownloadsSize runs; getDownloadsSize formats it as GB.
     */
    private var downloadsSize = 0f

    val downloadSpace: Int
        get() {
            // Scaled by 100 and truncated, for example 12.345 gives 1234.
            return (internalUsedSpace * 100).toInt()
        }

    val usedSpace: Int
        get() {
            // For example, a downloadSpace of 1250 and a downloadsSize of 2.3 give 1250 - 230 =
            // 1020.
            return downloadSpace - (downloadsSize * 100).toInt()
        }

    val totalSpace: Int
        get() {
            return (internalStorageSpace * 100).toInt()
        }

    fun getDownloadsSize(): String {
        // For example, 1.5 formats as " | 1.50 GB"; the decimal separator follows the default
        // locale.
        return String.format(Locale.getDefault(), " | %.2f GB", downloadsSize)
    }


    fun showEmptyDownloadUI(show: Boolean) {
        // INVISIBLE rather than GONE keeps each view's space in the layout.
        emptyDownloadVisibility = if (show) View.VISIBLE else View.INVISIBLE
        videoCountVisibility = if (show) View.INVISIBLE else View.VISIBLE
        notifyChange()
    }

    fun setVideosCount(context: Context, videosCount: Int) {
        // Only counts above 1 take the plural string, so 0 and 1 both use R.string.video and 2
        // uses R.string.videos.
        formattedDownloadedVideosCount = String.format(
                Locale.getDefault(),
                "%d %s",
                videosCount,
                if (videosCount > 1) context.getString(R.string.videos) else context.getString(R.string.video)
        )
        notifyChange()
    }

    fun setDownloadsSize(context: Context) {
        // The total is read again on every call.
        downloadsSize = DeviceSpaceUtils.getTotalDownloadedContentSize(context)
        notifyChange()
    }

    fun fetchVideoDetails(videoId: String) {
        // A new Catalog is made on each call, using the account id and policy key stored in
        // UIPreferences.
        Catalog(
                EventEmitterImpl(),
                UIPreferences.videoCloudAccountId,
                UIPreferences.videoCloudPolicyKey
        ).findVideoByID(videoId, object : VideoListener() {
            override fun onVideo(video: Video?) {
                // If video is null, the ViewData carries a null id and video and the event is
                // still posted.
                val videoViewData = ViewData(
                        viewType = ComponentViewType.BASIC_TILE_COMPONENT,
                        videoCloudId = video?.id,
                        video = video
                )
                EventBus.getDefault().post(
                        ViewClickEvent(
                                EventType.ADD_SCREEN,
                                DETAIL_SCREEN, null,
                                videoViewData, null
                        )
                )
            }

            override fun onError(error: String) {
                // Errors are only logged, and no screen event is posted.
                Timber.e("Error fetching video details from My Downloads screen for video id $videoId: $error")
            }
        })
    }
}
