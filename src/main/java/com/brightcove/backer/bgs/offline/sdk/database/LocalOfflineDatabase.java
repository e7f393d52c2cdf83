package com.brightcove.backer.bgs.offline.sdk.database;

import android.content.Context;

import androidx.room.Room;

import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The offline SDK's shared state: the database, the current profile, whether failed downloads keep
 * their records, and one offline catalog per video account.
 */
public final class LocalOfflineDatabase {
    private static final String DATABASE_NAME = "offline_downloads.db";

    /**
     * Keyed by video account id. Guarded by the class lock through the synchronized
     * getOfflineCatalog.
     */
    private static final Map<String, OfflineCatalog> catalogMap = new HashMap<>();
    private static OfflineDatabase database;
    /**
     * Volatile so that a profile switched on one thread is seen at once by reads on any other
     * thread.
     */
    private static volatile OfflineProfile profile = new OfflineProfile();
    private static boolean keepFailedDownloadInfo;

    private LocalOfflineDatabase() {
    }

    /**
     * Only the first call builds the database; later calls change only keepFailedDownloadInfo. The
     * application context is used so the database holds no activity.
     */
    public static synchronized void init(Context context, boolean keepFailedDownloadInfo) {
        LocalOfflineDatabase.keepFailedDownloadInfo = keepFailedDownloadInfo;
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), OfflineDatabase.class, DATABASE_NAME).build();
        }
    }

    public static OfflineDatabase getDatabase() {
        return database;
    }

    public static OfflineProfile getProfile() {
        return profile;
    }

    /**
     * Later reads and new records use this profile; records of other profiles stay in the database.
     */
    public static void switchProfile(OfflineProfile newProfile) {
        profile = newProfile;
    }

    public static boolean getKeepFailedDownloadInfo() {
        return keepFailedDownloadInfo;
    }

    /**
     * The account's shared catalog, made on first use.
     */
    public static synchronized OfflineCatalog getOfflineCatalog(Context context, String videoCloudAccountId, String videoCloudPolicyKey) {
        OfflineCatalog catalog = catalogMap.get(videoCloudAccountId);
        if (catalog == null) {
            // The application context is used because the cached catalog outlives any activity.
            catalog = getOfflineCatalog(context.getApplicationContext(), videoCloudAccountId, videoCloudPolicyKey, new EventEmitterImpl());
            catalogMap.put(videoCloudAccountId, catalog);
        }
        return catalog;
    }

    /**
     * A catalog of its own that reports to the given emitter (not shared).
     */
    public static OfflineCatalog getOfflineCatalog(Context context, String videoCloudAccountId, String videoCloudPolicyKey, EventEmitter eventEmitter) {
        return new OfflineCatalog(context, eventEmitter, videoCloudAccountId, videoCloudPolicyKey);
    }

    /**
     * This is the live map, not a copy.
     */
    public static Map<String, OfflineCatalog> getCatalogMap() {
        return catalogMap;
    }
}
