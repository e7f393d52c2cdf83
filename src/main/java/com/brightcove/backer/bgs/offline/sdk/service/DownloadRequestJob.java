/*
 * Queues and starts an offline download of one video as a scheduled background job.
 * scheduleForVideoId packs the request into job extras, and onRunJob reads them back. onRunJob
 * then stores a queued database row, posts a queued event and looks the video up by ID or
 * reference ID. The lookup callback moves onto a dedicated handler thread and picks an https DASH
 * source. From there it either requests a rental or purchase license before downloading, or
 * downloads directly. Finishing paths call countdown, which also stops that thread; failures go
 * through onDownloadFailed, which updates or deletes the row and posts a failed event.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.DownloadEvent;
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.backer.bgs.offline.sdk.database.OfflineDownloadInfo;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.offline.MediaDownloadable;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DownloadRequestJob extends AbstractJob {
    public static final String TAG = "download_request";
    /**
     * Cap handed to the catalog only when above zero, so the default -1 leaves the catalog's
     * bitrate untouched.
     */
    private int maxBitrate = -1;
    private boolean hasLicense = false;
    /**
     * Rental period in hours (added with Calendar.HOUR). Zero or below picks the purchase-license
     * branch when a license is wanted, and stores -1 as the expiry on the unlicensed branch.
     */
    private int rentalDuration = -1;
    /**
     * Offline play window in hours, converted to milliseconds for a rental license; for example 48
     * gives 172,800,000 ms, and zero or below falls back to 24 hours.
     */
    private int playableDuration = -1;
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long PLAYABLE_DURATION = 24 * 60 * 60 * 1000;

    private static final String EXTRA_MAX_BITRATE = "extraMaxBitrate";
    private static final String EXTRA_HAS_LICENSE = "extraHasLicense";
    private static final String EXTRA_RENTAL_DURATION = "extraRentalDuration";
    private static final String EXTRA_PLAYABLE_DURATION = "extraPlayableDuration";
    private static final String EXTRA_OFFLINE_EXTRAS = "extraOfflineExtras";
    private static final String EXTRA_IS_REFERENCE_ID = "extraIsReferenceId";
    private static final String EXTRA_ALLOW_MOBILE_DATA = "override_cellular_pref";
    private static final String EXTRA_DOWNLOAD_CAPTIONS = "extraDownloadCaptions";

    /**
     * Created when the video lookup succeeds; the licensing and download steps run on it, and
     * countdown quits it.
     */
    private HandlerThread downloadThread;
    private JSONObject offlineExtras;
    private String accountId;
    /**
     * The default of true is also the fallback when the extras lack the key, because onRunJob
     * passes this field as the default value.
     */
    private boolean mobileDownloadAllowed = true;
    private boolean isReferenceId = false;
    private boolean downloadCaptions = false;
    /**
     * Set once the media track query has answered, so the second pass through downloadVideo
     * downloads instead of querying again.
     */
    private boolean mediaTracksSet = false;

    private static final String SDK_ERROR_CODE = "error_code";

    @SuppressWarnings("unused")
    public static void scheduleForVideoId(String contentItemId,
                                          String contentItemName,
                                          String videoCloudAccountId,
                                          String videoCloudPolicyKey,
                                          int maxBitRate,
                                          boolean hasLicense,
                                          int rentalDuration,
                                          int playableDuration,
                                          boolean allowMobileDownloads,
                                          boolean isReferenceId,
                                          boolean downloadCaptions,
                                          JSONObject offlineExtras) {
        // Every argument is copied into the job's persisted extras, which onRunJob reads back when
        // the job runs; offlineExtras travels as its JSON text and is left out when null.
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(CONTENT_ITEM_ID, contentItemId);
        bundle.putString("contentItemName", contentItemName);
        bundle.putInt(EXTRA_MAX_BITRATE, maxBitRate);
        bundle.putInt(EXTRA_RENTAL_DURATION, rentalDuration);
        bundle.putInt(EXTRA_PLAYABLE_DURATION, playableDuration);
        bundle.putBoolean(EXTRA_HAS_LICENSE, hasLicense);
        bundle.putBoolean(EXTRA_ALLOW_MOBILE_DATA,allowMobileDownloads);
        bundle.putBoolean(EXTRA_IS_REFERENCE_ID, isReferenceId);
        bundle.putString("extraVideoCloudAccountId", videoCloudAccountId);
        bundle.putString("extraVideoCloudPolicyKey", videoCloudPolicyKey);
        bundle.putBoolean(EXTRA_DOWNLOAD_CAPTIONS, downloadCaptions);
        if (offlineExtras != null) {
            bundle.putString(EXTRA_OFFLINE_EXTRAS, offlineExtras.toString());
        }
        // The job may start between 1 ms and 2,000 ms after scheduling and needs a connected
        // network, a requirement the builder is told to enforce.
        JobRequest jobRequest = new JobRequest.Builder(TAG)
                .setExecutionWindow(1, TimeUnit.SECONDS.toMillis(2))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .setExtras(bundle)
                .build();
        jobRequest.schedule();
    }

    /**
     * Wraps the emitter so that any "error" event carrying an error_code property fails the
     * download first, and is then passed on unchanged. SDK-reported errors thereby end the job the
     * same way lookup and license failures do.
     */
    protected EventEmitter getEventEmitter() {
        return new EventEmitterImpl() {
            @Override
            public void emit(String eventType, Map<String, Object> eventProperties) {
                if ("error".equals(eventType) && eventProperties != null && eventProperties.containsKey(SDK_ERROR_CODE)) {
                    String errorCode = (String) eventProperties.get(SDK_ERROR_CODE);
                    Timber.d("["  + tId() + "]onError: " + errorCode);
                    onDownloadFailed(errorCode);
                }
                super.emit(eventType, eventProperties);
            }
        };
    }

    @Override
    protected String getJobTag() {
        return TAG;
    }

    @Override
    protected int getCountDownCount() {
        return 1;
    }

    @Override
    protected Result onRunJob(Params params) {
        init(params);
        // An empty content ID is used when the extra is missing; the lookup below then runs with
        // that empty ID.
        contentId = params.getExtras().getString(CONTENT_ITEM_ID, "");
        maxBitrate = params.getExtras().getInt(EXTRA_MAX_BITRATE, -1);
        rentalDuration = params.getExtras().getInt(EXTRA_RENTAL_DURATION, -1);
        playableDuration = params.getExtras().getInt(EXTRA_PLAYABLE_DURATION, -1);
        hasLicense = params.getExtras().getBoolean(EXTRA_HAS_LICENSE, false);
        mobileDownloadAllowed = params.getExtras().getBoolean(EXTRA_ALLOW_MOBILE_DATA, mobileDownloadAllowed);
        isReferenceId = params.getExtras().getBoolean(EXTRA_IS_REFERENCE_ID, false);
        downloadCaptions = params.getExtras().getBoolean(EXTRA_DOWNLOAD_CAPTIONS, false);
        try {
            // A missing extra yields "", which JSONObject rejects with JSONException, so
            // offlineExtras becomes null and the row stores no extras.
            offlineExtras = new JSONObject(params.getExtras().getString(EXTRA_OFFLINE_EXTRAS,""));
        } catch (JSONException e) {
            offlineExtras = null;
        }

        // The catalog gets the mobile data choice before the lookup and download it will perform.
        offlineCatalog.setMobileDownloadAllowed(mobileDownloadAllowed);

        // accountId scopes every later row lookup (findByContentId, findByVideoId), so it is read
        // before any of them.
        accountId = LocalOfflineDatabase.getProfile().getAccountId();
        OfflineDownloadInfo offlineDownloadInfo = OfflineDownloadInfo.newItem(contentId, contentName,videoCloudAccountId,videoCloudPolicyKey);
        offlineDownloadInfo.setDownloadState(BgsDownloadManager.DOWNLOAD_QUEUED);
        offlineDownloadInfo.setAllowMobileData(mobileDownloadAllowed);
        if(offlineExtras != null)
            offlineDownloadInfo.setOfflineExtras(offlineExtras);
        // The row is stored in DOWNLOAD_QUEUED state before the lookup so the later steps can find
        // it by content ID; if it is gone by then, they count down without downloading.
        db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
        EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_QUEUED, contentId));
        Timber.d("[" + tId() + "]onDownloadAuth: finding video");
        // Licensing and download continue in the lookup's callbacks. The job returns SUCCESS
        // whatever their outcome, which reaches listeners only through DownloadEvent posts.
        findVideo();
        Looper.myLooper().quitSafely();

        return Result.SUCCESS;
    }

    private void findVideo() {
        final Map<String, String> options = new HashMap<>();
        Timber.d("[" + tId() + "]onDownloadFindVideoById: ref:" + contentId);
        VideoListener videoListener = new VideoListener() {
            @Override
            public void onVideo(final com.brightcove.player.model.Video video) {
                // Each found video gets a new handler thread, so the database and catalog work
                // below runs off the callback's thread.
                downloadThread = new HandlerThread("downloadVideoThread");
                downloadThread.start();
                Handler handler = new Handler(downloadThread.getLooper());
                handler.post(new Runnable() {
                    public void run() {
                        // A video barred from offline playback fails before any source or license
                        // work.
                        if (!video.isOfflinePlaybackAllowed()) {
                            onDownloadFailed("OFFLINE PLAYBACK IS NOT ALLOWED FOR VIDEO");
                            return;
                        }
                        Video rentalVideo = null;
                        // Only DASH sources are considered; a video without them fails with NO
                        // DASH SOURCES.
                        SourceCollection dashSource = video.getSourceCollections().get(DeliveryType.DASH);
                        if (dashSource != null) {
                            boolean hasWidevine = false;
                            // Takes the first source whose URL starts with https and builds
                            // rentalVideo, a copy of the video holding only that source, so later
                            // steps use just it. hasWidevine ends up describing that source, or
                            // the last source visited when none matches.
                            for (Source source : dashSource.getSources()) {
                                hasWidevine = source.hasKeySystem("com.widevine.alpha");
                                if (!TextUtils.isEmpty(source.getUrl()) && source.getUrl().subSequence(0, 5).equals("https")) {
                                    Set<Source> sources = new HashSet<>(1);
                                    sources.add(source);
                                    SourceCollection sourceCollection = new SourceCollection(dashSource.getProperties(), sources);
                                    Set<SourceCollection> sourceCollections = new HashSet<>(1);
                                    sourceCollections.add(sourceCollection);
                                    rentalVideo = new Video(video.getProperties(), sourceCollections, video.getCuePoints());
                                    hasWidevine = source.hasKeySystem("com.widevine.alpha");
                                    break;
                                }
                            }

                            // Branch choice, for example: hasLicense true, a Widevine source and
                            // rentalDuration 72 request a rental license. The same inputs with
                            // rentalDuration 0 request a purchase license. Without hasLicense or
                            // Widevine, the video is downloaded with no license request.
                            if (hasLicense && hasWidevine && rentalDuration > 0) {
                                Timber.d("[" + tId() + "]Requesting rental license");
                                requestRentalLicense(rentalVideo != null ? rentalVideo : video);
                            } else if (hasLicense && hasWidevine) {
                                Timber.d("[" + tId() + "]Requesting purchase license");
                                requestPurchaseLicense(rentalVideo != null ? rentalVideo : video);
                            } else  {
                                // Without a license request the row is updated here; if it no
                                // longer exists the job only counts down.
                                OfflineDownloadInfo offlineDownloadInfo = db.offlineDownloadInfoDao().findByContentId(contentId, accountId);
                                if (offlineDownloadInfo == null) {
                                    countdown();
                                } else {
                                    offlineDownloadInfo.setVideoCloudAssetId(video.getId());
                                    offlineDownloadInfo.setPlayDuration(-1);
                                    // Example: rentalDuration 72 sets the expiry to now plus 72
                                    // hours; otherwise -1 is stored, and the play duration is -1
                                    // either way.
                                    if (rentalDuration > 0) {
                                        Calendar now = Calendar.getInstance();
                                        now.add(Calendar.HOUR, rentalDuration);
                                        offlineDownloadInfo.setRentalExpirationDate(now.getTimeInMillis());
                                    } else {
                                        offlineDownloadInfo.setRentalExpirationDate(-1);
                                    }
                                    db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
                                    // Falls back to the video as found when no https source was
                                    // picked.
                                    downloadVideo(rentalVideo != null ? rentalVideo : video);
                                }
                            }
                        } else {
                            onDownloadFailed("NO DASH SOURCES");
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Timber.d("[" + tId() + "]onDownloadFindVideo: Error: " + error);
                // A failed lookup fails the download with the lookup's error text.
                onDownloadFailed(error);
            }
        };
        // The extras flag decides whether contentId is searched as a reference ID or as a video
        // ID.
        if (isReferenceId) {
            offlineCatalog.findVideoByReferenceID(contentId, videoListener);
        } else {
            offlineCatalog.findVideoByID(contentId, videoListener);
        }
    }

    private void requestRentalLicense(com.brightcove.player.model.Video video) {
        // Expiry is now plus rentalDuration hours, e.g. 72 gives three days from now; zero or
        // below would give 24 hours.
        Calendar rentalExpiration = Calendar.getInstance();
        if (rentalDuration > 0) {
            rentalExpiration.add(Calendar.HOUR,rentalDuration);
        } else {
            rentalExpiration.add(Calendar.HOUR, 24);
        }

        long playDuration;
        if (playableDuration > 0){
            playDuration = TimeUnit.HOURS.toMillis(playableDuration);
            Timber.v("Setting play duration of download to " + playDuration);
        } else {
            // Default to a 1 day duration
            playDuration = TimeUnit.HOURS.toMillis(24);
        }

        // Final copies let the anonymous listener capture the computed expiry and play duration.
        final long videoPlayDuration = playDuration;
        final Calendar videoRentalExpiration = rentalExpiration;
        Timber.d("[" + tId() + "]requestRentalLicense");
        offlineCatalog.requestRentalLicense(video, videoRentalExpiration.getTime(), videoPlayDuration, new EventListener() {
            @Override
            public void processEvent(Event event) {
                // The video comes from the event rather than the method argument, and its ID
                // becomes the row's asset ID.
                com.brightcove.player.model.Video v = (com.brightcove.player.model.Video)event.properties.get(Event.VIDEO);
                switch(event.getType()) {
                    // On success the row is re-read. A missing row only counts down; otherwise the
                    // asset ID, expiry and play duration are saved before the download starts.
                    case "odrmLicenseAcquired": {
                        Timber.d("[" + tId() + "]requestRentalLicense: have license");
                        OfflineDownloadInfo offlineDownloadInfo = db.offlineDownloadInfoDao().findByContentId(contentId, accountId);
                        if (offlineDownloadInfo == null) {
                            countdown();
                        } else {
                            offlineDownloadInfo.setVideoCloudAssetId(v.getId());
                            offlineDownloadInfo.setRentalExpirationDate(videoRentalExpiration.getTimeInMillis());
                            offlineDownloadInfo.setPlayDuration(videoPlayDuration);
                            db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
                            downloadVideo(v);
                        }
                        break;
                    }

                    // These four license failures all fail the download with the same message.
                    // Other event types are only logged, and neither finish nor fail the job.
                    case "odrmLicenseError":
                    case "odrmPlaybackNotAllowed":
                    case "odrmSourceNotFound":
                    case "odrmLicenseNotAvailable":
                        Timber.tag(getJobTag()).d("[" + tId() + "]requestRentalLicense: error getting license: " + event.getType());
                        onDownloadFailed("FAILED TO GET LICENSE");

                        break;
                    default:
                        Timber.tag(getJobTag()).e("[" + tId() + "]requestRentalLicense: Unable to handle event " + event.getType());
                        break;
                }
            }
        });
    }

    private void requestPurchaseLicense(com.brightcove.player.model.Video video) {
        Timber.d("[" + tId() + "]requestPurchaseLicense");

        offlineCatalog.requestPurchaseLicense(video, new EventListener() {
            @Override
            public void processEvent(Event event) {
                com.brightcove.player.model.Video v = (com.brightcove.player.model.Video)event.properties.get(Event.VIDEO);
                switch(event.getType()) {
                    case "odrmLicenseAcquired": {
                        Timber.d("[" + tId() + "]requestPurchaseLicense: have license");
                        OfflineDownloadInfo offlineDownloadInfo = db.offlineDownloadInfoDao().findByContentId(contentId, accountId);
                        if (offlineDownloadInfo == null) {
                            countdown();
                        } else {
                            offlineDownloadInfo.setVideoCloudAssetId(v.getId());
                            // A purchase license stores -1 for both expiry and play duration,
                            // where the rental branch stores real values.
                            offlineDownloadInfo.setRentalExpirationDate(-1);
                            offlineDownloadInfo.setPlayDuration(-1);
                            db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
                            downloadVideo(v);
                        }
                        break;
                    }

                    case "odrmLicenseError":
                    case "odrmPlaybackNotAllowed":
                    case "odrmSourceNotFound":
                    case "odrmLicenseNotAvailable":
                        Timber.tag(getJobTag()).d("[" + tId() + "]requestPurchaseLicense: error getting license: " + event.getType());
                        onDownloadFailed("FAILED TO GET LICENSE");
                        break;

                    default:
                        Timber.tag(getJobTag()).e("[" + tId() + "]requestPurchaseLicense: Unable to handle event " + event.getType());
                        break;
                }
            }
        });
    }

    private void downloadVideo(Video video) {
        // With captions requested, the first call only queries the media tracks. fetchMediaTracks
        // then sets mediaTracksSet and calls back here, and that second pass downloads.
        if(downloadCaptions && !mediaTracksSet) {
            fetchMediaTracks(video);
            return;
        }

        Timber.d("[" + tId() + "]onDownloadVideo: Downloading..");
        // The bitrate is set on the catalog before downloadVideo, so it applies to this download.
        if(maxBitrate > 0) {
            offlineCatalog.setVideoBitrate(maxBitrate);

            Timber.v("DownloadRequestJob set max bitrate to " + maxBitrate);
        }
        // An exception from the catalog fails the download, as the catalog's error events do.
        try {
            offlineCatalog.downloadVideo(video);
        } catch (Exception e) {
            Timber.e("Exception attempting to download video: %s",e.getLocalizedMessage());
            e.printStackTrace();
            onDownloadFailed(e.getLocalizedMessage());
            return;
        }

        // The row is found by video ID, which earlier steps saved as the asset ID. If it is
        // missing the download still goes ahead, but no queued event with progress is posted.
        OfflineDownloadInfo offlineDownloadInfo = db.offlineDownloadInfoDao().findByVideoId(video.getId(), accountId);

        if (offlineDownloadInfo != null) {
            offlineDownloadInfo.setDownloadState(BgsDownloadManager.DOWNLOAD_QUEUED);
            db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
            DownloadEvent downloadEvent = new DownloadEvent(BgsDownloadManager.DOWNLOAD_QUEUED, contentId);
            // This queued event carries progress 0, unlike the one posted from onRunJob.
            downloadEvent.setDownloadProgress(0);
            EventBus.getDefault().post(downloadEvent);
        }
        // The job counts down once the download is handed to the catalog and the progress service
        // is started, not when the download completes.
        DownloadProgressService.startService(getContext());
        countdown();
    }
    
    /**
     * The row update runs on its own thread, and the failed event and countdown do not wait for
     * it. getKeepFailedDownloadInfo decides whether the row is kept in DOWNLOAD_FAILED state or
     * deleted; a missing row is left alone.
     */
    private void onDownloadFailed(String error) {
        Timber.e("[" + tId() + "]onDownloadFailed: Error " + error);
        new Thread( new Runnable() { public void run() {
            OfflineDownloadInfo offlineDownloadInfo = db.offlineDownloadInfoDao().findByContentId(contentId, accountId);
            if ((offlineDownloadInfo != null) && LocalOfflineDatabase.getKeepFailedDownloadInfo()) {
                offlineDownloadInfo.setDownloadState(BgsDownloadManager.DOWNLOAD_FAILED);
                db.offlineDownloadInfoDao().insertAll(offlineDownloadInfo);
            } else if (offlineDownloadInfo != null) {
                db.offlineDownloadInfoDao().delete(offlineDownloadInfo);
            }
        }}).start();

        EventBus.getDefault().post(new DownloadEvent(BgsDownloadManager.DOWNLOAD_FAILED, contentId));
        countdown();
    }

    /**
     * The job has finished, so its download thread stops once the work already handed to it is
     * done.
     */
    @Override
    protected void countdown() {
        super.countdown();
        // downloadThread is still null when no video was found, e.g. after a failed lookup.
        if (downloadThread != null) {
            downloadThread.quitSafely();
        }
    }

    private void fetchMediaTracks(final Video video) {
        // mediaTracksSet is set before the second downloadVideo call is posted, so that pass does
        // not query again. The post goes to downloadThread so the pass runs on the same thread as
        // the first rather than on the listener's thread.
        offlineCatalog.getMediaFormatTracksAvailable(video, new MediaDownloadable.MediaFormatListener() {
            @Override
            public void onResult(MediaDownloadable mediaDownloadable, Bundle bundle) {
                if (downloadCaptions) {
                    addCaptionTracks(mediaDownloadable, bundle);
                }
                mediaTracksSet = true;
                Handler handler = new Handler(downloadThread.getLooper());
                handler.post(new Runnable() {
                    public void run() {
                        downloadVideo(video);
                    }
                });
            }
        });
    }

    /**
     * Leaves the audio track list in the bundle as found and logs how many audio and caption
     * entries it holds, with a missing list counting as 0. It then hands the whole bundle to the
     * downloadable as its configuration.
     */
    private static void addCaptionTracks(MediaDownloadable mediaDownloadable, Bundle bundle) {
        ArrayList<Parcelable> audioTracks = bundle.getParcelableArrayList("AUDIO_LANGUAGES");
        bundle.putParcelableArrayList("AUDIO_LANGUAGES", audioTracks);
        Timber.d("%d audio tracks will be downloaded",(audioTracks == null) ? 0 : audioTracks.size());

        ArrayList<Parcelable> captionTracks = bundle.getParcelableArrayList("CAPTIONS");
        Timber.d("%d captions tracks will be downloaded",(captionTracks == null) ? 0 : captionTracks.size());

        mediaDownloadable.setConfigurationBundle(bundle);
    }

    /**
     * The current thread's ID prefixes log lines, telling apart the job thread, downloadThread and
     * callback threads.
     */
    private long tId() {
        return Thread.currentThread().getId();
    }
}
