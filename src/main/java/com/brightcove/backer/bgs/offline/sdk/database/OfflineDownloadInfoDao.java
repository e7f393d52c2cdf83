/*
 * Room implements these methods against the OfflineDownloadInfo table. Inserts replace by
 * contentId, and each read also filters by account_id. Reads run inside a transaction.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes download records; every lookup is limited to one account.
 */
@Dao
public interface OfflineDownloadInfoDao {
    /**
     * REPLACE removes any row with the same contentId before inserting, so saving again overwrites
     * the earlier state.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(OfflineDownloadInfo... offlineDownloadInfo);

    @Delete
    void delete(OfflineDownloadInfo downloadInfo);

    /**
     * The only query that also filters by profile; its rows come back newest first.
     */
    @Transaction
    @Query("SELECT * FROM OfflineDownloadInfo WHERE profile_id LIKE :profileId AND account_id LIKE :accountId ORDER BY created desc")
    List<OfflineDownloadInfo> findByProfileId(String profileId, String accountId);

    /**
     * Returns null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM OfflineDownloadInfo WHERE contentId LIKE :contentId AND account_id LIKE :accountId LIMIT 1")
    OfflineDownloadInfo findByContentId(String contentId, String accountId);

    @Transaction
    @Query("SELECT * FROM OfflineDownloadInfo WHERE videoCloudAssetId LIKE :videoId AND account_id LIKE :accountId LIMIT 1")
    OfflineDownloadInfo findByVideoId(String videoId, String accountId);

    @Transaction
    @Query("SELECT * FROM OfflineDownloadInfo WHERE downloadState == :state AND account_id LIKE :accountId ")
    List<OfflineDownloadInfo> findAllDownloadsByState(int state, String accountId);

    /**
     * Each array element becomes one placeholder, e.g. {1, 2} is run as IN(?, ?).
     */
    @Transaction
    @Query("SELECT * FROM OfflineDownloadInfo WHERE downloadState IN(:states) AND account_id LIKE :accountId")
    List<OfflineDownloadInfo> findAllDownloadsByStates(int[] states, String accountId);

    @Transaction
    @Query("SELECT Count(*) FROM OfflineDownloadInfo WHERE account_id LIKE :accountId")
    int getNumOfflineVideos(String accountId);

    /**
     * Rewrites only the image column, stored through StringMapConverter; when no row matches,
     * nothing changes.
     */
    @Query("UPDATE OfflineDownloadInfo SET offlineImageMap = :offlineImageMap WHERE contentId LIKE :contentId AND account_id LIKE :accountId")
    void updateOfflineImageMap(String contentId, String accountId, Map<String, String> offlineImageMap);
}
