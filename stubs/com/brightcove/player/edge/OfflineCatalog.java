// Stand-in for the player SDK's OfflineCatalog, written from this app's callers.
package com.brightcove.player.edge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A catalog that also downloads a video's plain (non-DRM) source to
 * {files}/offline_videos/{videoId}/media, the video saved beside it, and reports the download
 * events to its own listeners: progress and outcome to the catalog that started or resumed the
 * download, pause, cancel and delete to the catalog asked for them. Downloads are shared by all
 * catalogs of the process. No licence server is available: licence requests always fail.
 */
public class OfflineCatalog extends Catalog implements MediaDownloadable {
    private static final String TAG = "OfflineCatalog";
    private static final Map<String, Download> DOWNLOADS = new ConcurrentHashMap<>();

    private final Context context;
    private final File downloadPath;
    private final List<DownloadEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean mobileDownloadAllowed = true;
    private volatile int videoBitrate;

    /** While set, downloadVideo throws it, as a catalog that cannot start a download does. */
    public static volatile RuntimeException downloadFailure;

    public OfflineCatalog(Context context, EventEmitter eventEmitter, String accountId, String policyKey) {
        super(eventEmitter, accountId, policyKey);
        this.context = context.getApplicationContext();
        downloadPath = new File(this.context.getFilesDir(), "offline_videos");
    }

    public File getDownloadPath() {
        return downloadPath;
    }

    /** When false, a download started on a metered network fails. */
    public void setMobileDownloadAllowed(boolean allowed) {
        mobileDownloadAllowed = allowed;
    }

    /** Caps the "avg_bitrate" of the source chosen, among sources that give one. */
    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void addDownloadEventListener(DownloadEventListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadEventListener(DownloadEventListener listener) {
        listeners.remove(listener);
    }

    /** Plain sources have no separate audio or caption tracks, so the bundle is empty. */
    public void getMediaFormatTracksAvailable(Video video, MediaFormatListener listener) {
        listener.onResult(this, new Bundle());
    }

    /**
     * The bundle is ignored in this stub, unlike the SDK, which uses it to choose the tracks a
     * download fetches; any tracks the app picked are not applied here.
     */
    @Override
    public void setConfigurationBundle(Bundle bundle) {
        // no tracks to choose from
    }

    /**
     * Unlike the SDK, which asks the licence server for a rental licence, this stub only posts an
     * "odrmLicenseError" event carrying the video to the listener on the main thread.
     */
    public void requestRentalLicense(Video video, Date expiration, long playDuration, EventListener listener) {
        failLicense(video, listener);
    }

    /**
     * The purchase licence request ends the same way as the rental one: only an "odrmLicenseError"
     * event on the main thread.
     */
    public void requestPurchaseLicense(Video video, EventListener listener) {
        failLicense(video, listener);
    }

    private static void failLicense(Video video, EventListener listener) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.VIDEO, video);
        onMain(() -> listener.processEvent(new Event("odrmLicenseError", properties)));
    }

    /** Calls back on the main thread with the plain source's length, from the headers of its GET. */
    public void estimateSize(Video video, OnVideoSizeCallback callback) {
        Source source = plainSource(video);
        if (source == null) {
            return;
        }
        HTTP.newCall(new Request.Builder().url(source.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "no size for " + video.getId() + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long size = response.body().contentLength();
                response.close();
                if (response.isSuccessful() && size >= 0) {
                    onMain(() -> callback.onVideoSizeEstimated(size));
                }
            }
        });
    }

    public void downloadVideo(Video video) {
        if (downloadFailure != null) {
            throw downloadFailure;
        }
        Source source = plainSource(video);
        File directory = new File(downloadPath, video.getId());
        Download download = new Download(video, source, new File(directory, "media"), this);
        halt(DOWNLOADS.put(video.getId(), download));
        report(listener -> listener.onDownloadRequested(video));
        if (source == null) {
            refuse(download, "no plain source");
        } else if (!mobileDownloadAllowed && context.getSystemService(ConnectivityManager.class).isActiveNetworkMetered()) {
            refuse(download, "downloads over mobile data are not allowed");
        } else {
            directory.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, "video")))) {
                out.writeObject(video);
                out.writeObject(source);
            } catch (IOException e) {
                fail(download, e.toString());
                return;
            }
            start(download);
        }
    }

    public DownloadStatus getVideoDownloadStatus(String videoId) {
        Download download = find(videoId);
        return download == null ? new DownloadStatus(DownloadStatus.STATUS_NOT_QUEUED, 0, -1) : download.status();
    }

    public void pauseVideoDownload(String videoId) {
        Download download = find(videoId);
        if (download == null) {
            return;
        }
        if (download.code != DownloadStatus.STATUS_COMPLETE) {
            halt(download);
            download.code = DownloadStatus.STATUS_PAUSED;
        }
        report(listener -> listener.onDownloadPaused(download.video, download.status()));
    }

    public void resumeVideoDownload(String videoId) {
        Download download = find(videoId);
        if (download != null && download.call == null && download.code != DownloadStatus.STATUS_COMPLETE) {
            DOWNLOADS.put(videoId, download);
            start(download);
        }
    }

    public void cancelVideoDownload(String videoId) {
        Video video = remove(videoId);
        report(listener -> listener.onDownloadCanceled(video));
    }

    /** Returns whether the video's files are gone. */
    public boolean deleteVideo(String videoId) {
        Video video = remove(videoId);
        boolean deleted = !new File(downloadPath, videoId).exists();
        if (deleted) {
            report(listener -> listener.onDownloadDeleted(video));
        }
        return deleted;
    }

    /** The downloaded video, its source pointing at the local file; null unless downloaded. */
    public Video findOfflineVideoById(String videoId) {
        Download download = find(videoId);
        if (download == null || download.code != DownloadStatus.STATUS_COMPLETE) {
            return null;
        }
        Map<String, Object> local = new HashMap<>(download.source.getProperties());
        local.put("src", Uri.fromFile(download.file).toString());
        SourceCollection sources = new SourceCollection(new HashMap<>(), Collections.singleton(new Source(local)));
        return new Video(download.video.getProperties(), Collections.singleton(sources), download.video.getCuePoints());
    }

    private void report(Consumer<DownloadEventListener> event) {
        for (DownloadEventListener listener : listeners) {
            event.accept(listener);
        }
    }

    /**
     * The first source without key systems within the bitrate cap, else the first without key
     * systems; MP4 sources come first (see DeliveryType).
     */
    private Source plainSource(Video video) {
        Source first = null;
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                if (source.getUrl() == null || source.getProperties().containsKey("key_systems")) {
                    continue;
                }
                Object bitrate = source.getProperties().get("avg_bitrate");
                if (videoBitrate <= 0 || !(bitrate instanceof Number) || ((Number) bitrate).intValue() <= videoBitrate) {
                    return source;
                }
                if (first == null) {
                    first = source;
                }
            }
        }
        return first;
    }

    private Download find(String videoId) {
        Download download = DOWNLOADS.get(videoId);
        return download != null ? download : load(videoId);
    }

    /** A download of an earlier run, from its saved video: complete if its media file is there, else paused. */
    private Download load(String videoId) {
        File directory = new File(downloadPath, videoId);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(directory, "video")))) {
            Download download = new Download((Video) in.readObject(), (Source) in.readObject(), new File(directory, "media"), this);
            boolean complete = download.file.exists();
            download.code = complete ? DownloadStatus.STATUS_COMPLETE : DownloadStatus.STATUS_PAUSED;
            download.bytes = complete ? download.file.length() : download.part().length();
            download.max = complete ? download.bytes : -1;
            return download;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Stops and forgets the download and deletes its files; returns its video (only the id if unknown). */
    private Video remove(String videoId) {
        Download download = find(videoId);
        DOWNLOADS.remove(videoId);
        halt(download);
        deleteTree(new File(downloadPath, videoId));
        return download != null ? download.video
                : new Video(new HashMap<>(Collections.singletonMap("id", videoId)), Collections.emptySet(), new ArrayList<>());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private void start(Download download) {
        download.owner = this;
        download.code = DownloadStatus.STATUS_PENDING;
        long have = download.part().length();
        Request.Builder request = new Request.Builder().url(download.source.getUrl());
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = HTTP.newCall(request.build());
        download.call = call;
        new Thread(() -> transfer(download, call, have), "download " + download.video.getId()).start();
    }

    private static void halt(Download download) {
        Call call = download == null ? null : download.call;
        if (call != null) {
            download.call = null;
            call.cancel();
        }
    }

    /** Writes the response to the .part file, renamed to the media file when complete. */
    private static void transfer(Download download, Call call, long have) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + download.source.getUrl());
            }
            boolean append = response.code() == 206;
            long length = response.body().contentLength();
            download.bytes = append ? have : 0;
            download.max = length < 0 ? -1 : download.bytes + length;
            if (download.call != call) {
                return;
            }
            download.code = DownloadStatus.STATUS_DOWNLOADING;
            download.owner.report(listener -> listener.onDownloadStarted(download.video, download.max, new HashMap<>()));
            long reported = System.currentTimeMillis();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(download.part(), append)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    download.bytes += n;
                    if (System.currentTimeMillis() - reported >= 1000) {
                        reported = System.currentTimeMillis();
                        download.owner.report(listener -> listener.onDownloadProgress(download.video, download.status()));
                    }
                }
            }
            if (download.call != call) {
                return;
            }
            if (!download.part().renameTo(download.file)) {
                throw new IOException("could not keep " + download.file);
            }
            download.max = download.bytes;
            download.code = DownloadStatus.STATUS_COMPLETE;
            download.call = null;
            download.owner.report(listener -> listener.onDownloadCompleted(download.video, download.status()));
        } catch (IOException e) {
            if (download.call == call) {
                fail(download, e.toString());
            }
        }
    }

    /** Fails a download refused at its request once that call has returned, as every other status comes after it. */
    private static void refuse(Download download, String reason) {
        Looper caller = Looper.myLooper();
        new Handler(caller != null ? caller : Looper.getMainLooper()).post(() -> fail(download, reason));
    }

    /** Reports the failure, and emits an "error" event with its error_code. */
    private static void fail(Download download, String reason) {
        download.call = null;
        download.code = DownloadStatus.STATUS_FAILED;
        download.owner.report(listener -> listener.onDownloadFailed(download.video, download.status()));
        Map<String, Object> properties = new HashMap<>();
        properties.put("error_code", reason);
        properties.put(Event.VIDEO, download.video);
        download.owner.eventEmitter.emit(EventType.ERROR, properties);
    }

    private static final class Download {
        final Video video;
        final Source source;
        final File file;
        volatile OfflineCatalog owner;
        volatile Call call;
        volatile int code = DownloadStatus.STATUS_PENDING;
        volatile long bytes;
        volatile long max = -1;

        Download(Video video, Source source, File file, OfflineCatalog owner) {
            this.video = video;
            this.source = source;
            this.file = file;
            this.owner = owner;
        }

        File part() {
            return new File(file.getPath() + ".part");
        }

        DownloadStatus status() {
            return new DownloadStatus(code, bytes, max);
        }
    }
}
