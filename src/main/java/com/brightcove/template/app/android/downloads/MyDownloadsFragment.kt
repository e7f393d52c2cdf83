/*
 * Shows the list of offline downloads that are in progress, paused, queued or completed, with a
 * header of video count and storage size. onCreateView builds a fresh view model and binding, then
 * creates the adapter and queries the download database. The query result fills the adapter and
 * then updates the size and count in the view model. The adapter calls back through
 * OfflineVideoSelectionListener for details, playback and count or size changes. Playback and
 * details leave this screen as ViewClickEvent posts on the default EventBus.
 */
package com.brightcove.template.app.android.downloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_COMPLETED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_IN_PROGRESS
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_PAUSED
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager.DOWNLOAD_QUEUED
import com.brightcove.backer.bgs.offline.sdk.DatabaseQueryListener
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo
import com.brightcove.backer.bgs.offline.sdk.findAllDownloadsByStates
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.databinding.MyDownloadsBinding
import com.brightcove.template.app.android.ui.ComponentViewType
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import org.greenrobot.eventbus.EventBus

class MyDownloadsFragment : Fragment(), MyDownloadsAdapter.OfflineVideoSelectionListener {
    private lateinit var binding: MyDownloadsBinding
    /**
     * Null until setupMyDownloadsList runs; every use goes through ?. except the query callback.
     */
    private var adapter: MyDownloadsAdapter? = null
    /**
     * Replaced with a new instance on every onCreateView, so header values are rebuilt from the
     * next query.
     */
    private var myDownloadsViewModel: MyDownloadsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent container no view is built, so the view model and adapter keep their
        // previous values (null on first creation), and later ?. calls do nothing.
        if (container == null) {
            return null
        }
        myDownloadsViewModel = MyDownloadsViewModel()
        binding = DataBindingUtil.inflate(inflater, R.layout.my_downloads, container, false)
        // Flipping edit mode and then redrawing every row lets each row pick up the new mode,
        // which controls its delete icon; the tap does nothing before an adapter exists.
        binding.edit.setOnClickListener {
            adapter?.apply {
                inEditMode = !inEditMode
                notifyDataSetChanged()
            }
        }
        // The view model is bound before the query starts, so the size and count set from its
        // result reach the layout.
        binding.viewModel = myDownloadsViewModel
        setupMyDownloadsList()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Rebinds every row when the screen becomes visible again, so rows read their current
        // state again.
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupMyDownloadsList() {
        // The adapter must exist before the query below, because its result callback dereferences
        // it with !!. A view made again (back from the back stack) replaces the adapter, so the
        // previous one stops listening first.
        adapter?.unregisterFromEventBus()
        adapter = MyDownloadsAdapter(this)
        adapter?.registerWithEventBus()
        val layoutManager = LinearLayoutManager(context)
        binding.downloadsList.layoutManager = layoutManager
        binding.downloadsList.adapter = adapter
        updateMyDownloadsList()
    }

    private fun updateMyDownloadsList() {
        // download states: 1 in progress, 2 paused, 3 queued, 4 completed
        findAllDownloadsByStates(
                intArrayOf(DOWNLOAD_IN_PROGRESS, DOWNLOAD_PAUSED, DOWNLOAD_QUEUED, DOWNLOAD_COMPLETED),
                object : DatabaseQueryListener<List<OfflineDownloadInfo>?> {
                    override
                    fun onResult(result: List<OfflineDownloadInfo>?) {
                        // A null result leaves the list, size and count as they were.
                        if (result != null) {
                            adapter!!.refresh(result)
                            updateDownloadsSize()
                            // For example, 3 results hide the empty-state UI and set the count
                            // text to 3 with the plural string.
                            updateDownloadsCount(result.size)
                        }
                    }
                })
    }

    override fun onOfflineVideoDetails(videoInfo: OfflineDownloadInfo) {
        // Only the content id is passed on; the view model looks the full video up in the catalog
        // before the detail screen opens.
        myDownloadsViewModel?.fetchVideoDetails(videoInfo.contentId)
    }

    override fun onPlayOfflineVideo(videoInfo: OfflineDownloadInfo) {
        // The item is marked downloaded = true in the ViewData; the fragment does not play it
        // itself, a subscriber to PLAY_VIDEO does.
        val videoViewData: ViewData = offlineDownloadInfoToViewData(videoInfo)
        EventBus.getDefault()
                .post(
                        ViewClickEvent(
                                EventType.PLAY_VIDEO,
                                null,
                                null,
                                videoViewData,
                                null
                        )
                )
    }

    override fun updateDownloadsSize() {
        val context: Context? = context
        // Context is null once the fragment is detached, and then the size is left unchanged.
        if (context != null) {
            myDownloadsViewModel?.setDownloadsSize(context)
        }
    }

    override fun updateDownloadsCount(listSize: Int) {
        // A count of 0 shows the empty-state UI, but the count text is still set.
        myDownloadsViewModel?.showEmptyDownloadUI(listSize == 0)
        val context: Context? = context
        if (context != null) {
            myDownloadsViewModel?.setVideosCount(context, listSize)
        }
    }

    private fun offlineDownloadInfoToViewData(offlineDownloadInfo: OfflineDownloadInfo)
            : ViewData =
            ViewData(
                    videoCloudId = offlineDownloadInfo.contentId,
                    text1 = offlineDownloadInfo.name,
                    downloaded = true,
                    viewType = ComponentViewType.BASIC_TILE_COMPONENT,

                    )

    override fun onDestroy() {
        // The adapter stops listening to the EventBus and closes its dialog before the fragment is
        // destroyed.
        adapter?.apply {
            unregisterFromEventBus()
            dismissDialog()
        }
        super.onDestroy()
    }
}
