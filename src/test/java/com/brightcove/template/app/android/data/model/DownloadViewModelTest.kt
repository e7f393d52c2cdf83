/*
 * Robolectric test of DownloadViewModel, which follows DownloadEvents posted on the default
 * EventBus for its own video id. Each state sets an icon, a text and a progress-bar visibility.
 * Bytes and progress from the events feed the size shown in the text and the remaining bytes.
 * Changes are reported through data-binding property callbacks, and a click hands the current
 * state to the DownloadClickListener.
 */
package com.brightcove.template.app.android.data.model

import android.view.View
import androidx.databinding.Observable
import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_FAILED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_IN_PROGRESS
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_PAUSED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_QUEUED
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent
import com.brightcove.template.app.android.BR
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.SystemSide
import com.brightcove.template.app.android.idleUntil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 1048576 bytes, the size the text shows as 1 MB.
     */
    private val megabyte = 1024L * 1024

    @Test
    fun followsItsDownloadEventsWithIconTextAndProgress() {
        SystemSide.newProcess()
        val clicks = ArrayList<Int>()
        // The model follows video v102. The listener records the state passed on each click.
        val model = DownloadViewModel(app.resources, "v102", "Color Basics",
            BaseDownloadViewModel.DownloadClickListener { state, _, _ -> clicks.add(state) })
        val changed = ArrayList<Int>()
        // Records each changed property id, so the test can tell when the stored record has been
        // read and which property changed last.
        model.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                changed.add(propertyId)
            }
        })
        idleUntil { BR._all in changed } // its stored record (none) has been read

        event(DOWNLOAD_QUEUED)
        assertState(model, R.drawable.ic_download_queued, "${app.getString(R.string.in_download_queue)} ...", View.GONE)
        // 40% of 3 MB: the text shows the size and the progress bar is visible.
        event(DOWNLOAD_IN_PROGRESS, 40.0, 3 * megabyte)
        assertState(model, R.drawable.ic_download_pause, "${app.getString(R.string.downloading)} (3 MB)...", View.VISIBLE)
        assertEquals(40, model.downloadProgress)
        // The remaining bytes are 3145728 minus 1258291, that is 40% of the size truncated to a
        // whole byte, which gives 1887437.
        assertEquals(3 * megabyte - (3 * megabyte * 0.4).toLong(), model.remainingSizeInBytes)
        // Progress is kept at 40 while paused; the event's 90 is not applied.
        event(DOWNLOAD_PAUSED, 90.0)
        assertState(model, R.drawable.ic_download_resume, "${app.getString(R.string.resume_download)} (3 MB)", View.VISIBLE)
        assertEquals(40, model.downloadProgress)
        event(DOWNLOAD_COMPLETED)
        assertState(model, R.drawable.ic_download_complete, "${app.getString(R.string.downloaded)} (3 MB)", View.GONE)
        // After a failure the item is offered for download again, and the size from earlier events
        // is still shown.
        event(DOWNLOAD_FAILED)
        assertState(model, R.drawable.ic_download_available, "${app.getString(R.string.download)} (3 MB)", View.GONE)
        // An event for v101 changes nothing, and no property change is reported.
        EventBus.getDefault().post(DownloadEvent(DOWNLOAD_IN_PROGRESS, "v101"))
        assertEquals(R.drawable.ic_download_available, model.icon)
        assertEquals(BR.downloadText, changed.last())

        model.onClick(View(app))
        // The click passes the current state, the failed one, to the listener.
        assertEquals(listOf(DOWNLOAD_FAILED), clicks)
        model.onStop()
    }

    /**
     * Posts an event for v102. Progress and size default to 0 for states that carry neither.
     */
    private fun event(state: Int, progress: Double = 0.0, size: Long = 0) {
        EventBus.getDefault().post(DownloadEvent(state, "v102").apply {
            downloadProgress = progress
            downloadSize = size
        })
    }

    private fun assertState(model: DownloadViewModel, icon: Int, text: String, progressVisibility: Int) {
        assertEquals(icon, model.icon)
        assertEquals(text, model.downloadText.toString())
        assertEquals(progressVisibility, model.progressVisibility)
    }
}
