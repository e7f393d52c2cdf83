package com.brightcove.template.app.android.data.model

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.databinding.Bindable

import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.template.app.android.BR
import com.brightcove.template.app.android.R

/**
 *
 * A [DownloadViewModel] for video items.
 *
 *
 * This VM is based on [BaseDownloadViewModel], and contains data and code
 * which are specific to this app.
 *
 */
class DownloadViewModel(
        private val resources: Resources, videoId: String, videoName: String?,
        listener: BaseDownloadViewModel.DownloadClickListener
) : BaseDownloadViewModel(videoId, videoName, listener) {

    /**
     * Download state label followed by the size, as a styled string.
     *
     *
     * This property is exposed to the data binding library.
     *
     * @return formatted string
     */
    val downloadText: SpannableString
        @Bindable get() {
            var downloadText = ""
            // States still in progress (in progress and queued) keep the trailing "..."; finished or
            // idle states clear it.
            var marker = "..."
            // Download state codes come from the base class; available, failed and expired show the
            // same plain label as any unknown code.
            when (downloadState) {
                BgsDownloadManager.DOWNLOAD_AVAILABLE, BgsDownloadManager.DOWNLOAD_FAILED, BgsDownloadManager.DOWNLOAD_EXPIRED -> {
                    downloadText = resources.getString(R.string.download)
                    marker = ""
                }
                BgsDownloadManager.DOWNLOAD_IN_PROGRESS -> downloadText = resources.getString(R.string.downloading)
                BgsDownloadManager.DOWNLOAD_PAUSED -> {
                    downloadText = resources.getString(R.string.resume_download)
                    marker = ""
                }
                BgsDownloadManager.DOWNLOAD_QUEUED -> downloadText = resources.getString(R.string.in_download_queue)
                BgsDownloadManager.DOWNLOAD_COMPLETED -> {
                    downloadText = resources.getString(R.string.downloaded)
                    marker = ""
                }
                else -> {
                    downloadText = resources.getString(R.string.download)
                    marker = ""
                }
            }

            // Label, space, size, then marker, e.g. "Downloading 120MB..." when downloadSize
            // renders as "120MB".
            val spanString = SpannableString("$downloadText ${getDownloadSize()}$marker")
            // The span covers the whole string so the colour applies to all of it; onClick is
            // empty, so the span only styles the text.
            spanString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    // Turns off the underline a ClickableSpan draws by default.
                    textPaint.isUnderlineText = false
                    textPaint.color = resources.getColor(R.color.download_progress_color)
                }

                override fun onClick(widget: View) {

                }
            }, 0, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spanString
        }

    /**
     * The remaining, undownloaded size of the video.
     *
     *
     * This uses the download progress to estimate the remaining size of
     * remote content yet to download.
     *
     * @return the remaining, estimated size of the video in bytes.
     */
    val remainingSizeInBytes: Long
        get() {
            // A zero or negative size is returned unchanged, so an unknown size never yields a
            // computed remainder.
            if (downloadSize > 0) {
                // Progress is a percentage; with size 1000 and progress 25, downloaded is 250 and
                // the result is 750.
                val downloadedBytes = (downloadSize * (downloadProgress / 100.0f)).toLong()
                return downloadSize - downloadedBytes
            }
            return downloadSize
        }

    /**
     * {@inheritDoc}
     *
     * Note: Whenever a new DownloadEvent occurs, notify the PropertyChangeRegistry that
     * the download text is changing. When the downloadText attribute changes, the binding
     * library automatically propagates this change to the controls that need to know.
     *
     * In the handler, we simply call the superclass's handler (which manages the download
     * progress, etc.) and then notify the observer that our downloadText property changed.
     * By the time this method is called, the superclass has calculated the current state.
     */
    override fun onDownloadEvent(event: DownloadEvent) {
        // The superclass must update the state first, or downloadText would be rebuilt from the
        // old state.
        super.onDownloadEvent(event)
        // the download state changed! Notify binding library so it can update the downloadText control
        notifyPropertyChanged(BR.downloadText)
    }
}
