package com.brightcove.backer.bgs.offline.sdk.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The offline downloads database. Its implementation, OfflineDatabase_Impl, is kept in the source
 * tree like the DAO's, so Room's annotation processor is not run on it.
 */
@Database(entities = {OfflineDownloadInfo.class}, version = 1, exportSchema = false)
@TypeConverters(StringMapConverter.class)
public abstract class OfflineDatabase extends RoomDatabase {
    // The implementation creates one DAO per database and reuses it.
    public abstract OfflineDownloadInfoDao offlineDownloadInfoDao();
}
