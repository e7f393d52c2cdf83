/*
 * Observable view model behind one video's download control. Construction loads the stored
 * download record asynchronously and subscribes to EventBus; DownloadEvents for the same videoId
 * then update state, progress and size, and each change is pushed to the binding through
 * notifyPropertyChanged. The bindable getters turn that state into an icon, a progress value, a
 * visibility and a size label. onStop must be called to end the subscription. estimateDownloadSize
 * fills in the size from the offline catalog when no record holds one.
 */
package com.brightcove.backer.bgs.offline.sdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.brightcove.backer.bgs.offline.sdk.utils.DeviceSpaceUtils;
import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Video;
import com.brightcove.player.offline.MediaDownloadable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BaseDownloadViewModel extends BaseObservable {
    protected DownloadClickListener clickListener;
    protected SizeEstimatedListener sizeEstimatedListener;

    protected String videoId;
    protected String videoName;
    protected double downloadProgress;
    protected int downloadState;
    /**
     * -1 marks an unknown size; every check treats a value of zero or less as no size.
     */
    protected long downloadSize = -1;
    protected OfflineDownloadInfo info;
    public BaseDownloadViewModel(String videoId, String videoName, DownloadClickListener clickListener) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.clickListener = clickListener;
        // Subscribes to EventBus before the database result arrives, so each instance needs a
        // matching onStop.
        onStart();
    }

    public BaseDownloadViewModel(String videoId, String videoName) {
        this(videoId, videoName, null);
    }

    public String getVideoName() {
        return videoName;
    }

    @Bindable
    public int getIcon() {
        // Any state not listed here, including available, shows the plain download icon.
        switch (downloadState) {
            case BgsDownloadManager.DOWNLOAD_IN_PROGRESS:
                return R.drawable.ic_download_pause;
            case BgsDownloadManager.DOWNLOAD_PAUSED:
                return R.drawable.ic_download_resume;
            case BgsDownloadManager.DOWNLOAD_QUEUED:
                return R.drawable.ic_download_queued;
            case BgsDownloadManager.DOWNLOAD_COMPLETED:
                return R.drawable.ic_download_complete;
            default:
                return R.drawable.ic_download_available;
        }
    }

    @Bindable
    public int getDownloadProgress() {
        // The fraction is dropped, e.g. 42.9 becomes 42.
        return (int) downloadProgress;
    }

    @Bindable
    public int getProgressVisibility() {
        // The progress bar shows only while a download is running or paused, so a paused item
        // keeps its last progress.
        if (BgsDownloadManager.DOWNLOAD_IN_PROGRESS == downloadState
                || BgsDownloadManager.DOWNLOAD_PAUSED == downloadState) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Bindable
    public String getDownloadSize() {
        // Example: 1048576 bytes gives the formatted size in parentheses, while -1 or 0 gives an
        // empty label.
        if (downloadSize > 0) {
            return "(" + DeviceSpaceUtils.formatFileSize(downloadSize) + ")";
        }
        return "";
    }
    public void onStart() {
        // With no stored record the fields reset to available, zero progress and unknown size, and
        // _all refreshes every bound property.
        BgsDownloadManagerKt.getOfflineDownloadInfo(videoId, new DatabaseQueryListener<OfflineDownloadInfo>() {
            @Override
            public void onResult(OfflineDownloadInfo result) {
                info = result;
                downloadState = info != null
                        ? info.getDownloadState()
                        : BgsDownloadManager.DOWNLOAD_AVAILABLE;
                downloadProgress = info != null
                        ? info.getProgress()
                        : 0;

                downloadSize = info != null && info.getDownloadSize() > 0
                        ? info.getDownloadSize()
                        : -1;
                notifyPropertyChanged(BR._all);
            }
        });
        registerWithEventBus();
    }

    public void onStop() {
        unregisterFromEventBus();
    }

    private void registerWithEventBus() {
        // The isRegistered check keeps a second onStart from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onClick(final View view) {
        if (null != clickListener) {
            // Passes the current state so the listener can choose what a click does; the view
            // argument is not used.
            clickListener.onClick(downloadState, videoId, videoName);
        }
    }

    public void setClickListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSizeEstimatedListener(SizeEstimatedListener sizeEstimatedListener) {
        this.sizeEstimatedListener = sizeEstimatedListener;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN; events for other videos are only
        // logged.
        if (videoId.equals(event.getItemId())) {
            downloadState = event.getDownloadState();
            if (BgsDownloadManager.DOWNLOAD_IN_PROGRESS == event.getDownloadState()) {
                // progress is only taken over while downloading
                downloadProgress = event.getDownloadProgress();
            }
            // An event without a positive size keeps the size already known, and an unchanged size
            // skips its notification.
            if (event.getDownloadSize() > 0 && downloadSize != event.getDownloadSize()) {
                downloadSize = event.getDownloadSize();
                notifyPropertyChanged(BR.downloadSize);
            }
            // These three properties are notified on every matching event, even when their values
            // did not change.
            notifyPropertyChanged(BR.icon);
            notifyPropertyChanged(BR.downloadProgress);
            notifyPropertyChanged(BR.progressVisibility);

            Timber.v("Download Event received for id = %s with type = %s, progress = %s",
                    event.getItemId(), event.getDownloadState(), event.getDownloadProgress());
        } else {
            Timber.d("Download Event is for another item");
        }
    }

    public void estimateDownloadSize(Context context, String videoCloudAccountId, String videoCloudPolicyKey, int maxBitrate) {

        // Returns at once when a positive size is already known, so repeated calls make no catalog
        // request.
        if (downloadSize > 0) {
             // we already have a download size, no need to get it again
            return;
        }
        // Re-reads the stored record first, as onStart does; the catalog is asked only when that
        // record has no positive size.
        BgsDownloadManagerKt.getOfflineDownloadInfo(videoId, new DatabaseQueryListener<OfflineDownloadInfo>() {
            @Override
            public void onResult(OfflineDownloadInfo result) {
                info = result;
                downloadState = info != null
                        ? info.getDownloadState()
                        : BgsDownloadManager.DOWNLOAD_AVAILABLE;
                downloadProgress = info != null
                        ? info.getProgress()
                        : 0;

                downloadSize = info != null && info.getDownloadSize() > 0
                        ? info.getDownloadSize()
                        : -1;
                notifyPropertyChanged(BR._all);
                if (downloadSize <= 0) {
                    OfflineCatalog offlineCatalog = BgsDownloadManagerKt.getOfflineCatalog(context, videoCloudAccountId,
                            videoCloudPolicyKey);
                    // The bitrate cap is set on the catalog before the lookup and the size
                    // estimate that follow.
                    offlineCatalog.setVideoBitrate(maxBitrate);
                    offlineCatalog.findVideoByID(videoId, new VideoListener() {
                        @Override
                        public void onVideo(Video video) {
                            offlineCatalog.estimateSize(video, new MediaDownloadable.OnVideoSizeCallback() {
                                @Override
                                public void onVideoSizeEstimated(long downloadSize) {
                                    // The estimate replaces the field, updates the label, and is
                                    // then passed to the optional size listener.
                                    BaseDownloadViewModel.this.downloadSize = downloadSize;
                                    notifyPropertyChanged(BR.downloadSize);
                                    if (sizeEstimatedListener != null) {
                                        sizeEstimatedListener.onSizeEstimated(BaseDownloadViewModel.this.downloadSize);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public static void setImageDrawable(ImageView view, int iconRes) {
        // Resolves the resource id through the view's own context.
        view.setImageDrawable(view.getContext().getResources().getDrawable(iconRes));
    }

    public interface DownloadClickListener {
        /**
         * Receives the state at the time of the click together with the video's id and name.
         */
        void onClick(int downloadState, String id, String name);
    }

    public interface SizeEstimatedListener {
        /**
         * Called with the size once an estimate from the catalog arrives.
         */
        void onSizeEstimated(long size);
    }
}
