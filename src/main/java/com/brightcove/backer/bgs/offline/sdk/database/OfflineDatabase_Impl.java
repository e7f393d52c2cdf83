/*
 * Supplies the open helper through which Room creates, drops and opens the offline database file.
 * A RoomOpenHelper delegate runs the table DDL on first creation. On each open it stores the
 * connection and starts invalidation tracking for the single table. The DAO is built lazily, once
 * per database instance, and shares this instance's connection and transaction methods.
 * clearAllTables empties the table in one transaction and must be called off the main thread.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * OfflineDatabase as Room's processor would build it: the OfflineDownloadInfo table with the
 * columns OfflineDownloadInfoDao_Impl binds and reads, and that DAO. Room.databaseBuilder finds
 * this class by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDatabase_Impl extends OfflineDatabase {
  // Volatile so a thread that passes the unlocked null check in offlineDownloadInfoDao sees a
  // fully built DAO, not a half-constructed one.
  private volatile OfflineDownloadInfoDao _offlineDownloadInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version 1 here matches the @Database version. RoomOpenHelper stores the identity string
    // when it creates the file and compares it on later opens, so the string must change together
    // with the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names and order must match what OfflineDownloadInfoDao_Impl binds and reads.
        // Booleans are stored as INTEGER 0/1, progress as REAL, and offlineImageMap as JSON TEXT
        // through StringMapConverter. Only contentId is the key, so a second row with the same
        // contentId replaces the first under the DAO's REPLACE insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineDownloadInfo` (`contentId` TEXT NOT NULL, `videoCloudAssetId` TEXT, `profile_id` TEXT, `account_id` TEXT, `name` TEXT, `videoCloudAccountId` TEXT, `videoCloudPolicyKey` TEXT, `imageUrl` TEXT, `isMovie` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `created` INTEGER NOT NULL, `rating` TEXT, `durationMinutes` INTEGER NOT NULL, `numMinutesRemaining` INTEGER NOT NULL, `description` TEXT, `downloadId` TEXT, `downloadSize` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `rentalExpirationDate` INTEGER NOT NULL, `playDuration` INTEGER NOT NULL, `progress` REAL NOT NULL, `isDeleted` INTEGER NOT NULL, `allowMobileData` INTEGER NOT NULL, `offlineExtras` TEXT, `offlineImageMap` TEXT, PRIMARY KEY(`contentId`))");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this when it must rebuild the schema instead of migrating it; all stored
        // downloads are lost.
        db.execSQL("DROP TABLE IF EXISTS `OfflineDownloadInfo`");
      }

      // Nothing to seed after the table is first created.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is assigned first because internalInitInvalidationTracker works on the
        // database this instance holds.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "offline_download_info_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    // Uses the factory given to the builder, so whatever helper factory the app configured is used
    // here.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of OfflineDownloadInfo are notified after writes to this table name.
    return new InvalidationTracker(this, "OfflineDownloadInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the delete all-or-nothing; endTransaction in finally rolls it back
      // if the delete throws.
      beginTransaction();
      _db.execSQL("DELETE FROM `OfflineDownloadInfo`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO reports which converters it needs, so Room can check they were supplied.
    return Collections.singletonMap(OfflineDownloadInfoDao.class, OfflineDownloadInfoDao_Impl.getRequiredConverters());
  }

  @Override
  public OfflineDownloadInfoDao offlineDownloadInfoDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_offlineDownloadInfoDao == null) {
      synchronized (this) {
        if (_offlineDownloadInfoDao == null) {
          _offlineDownloadInfoDao = new OfflineDownloadInfoDao_Impl(this);
        }
      }
    }
    return _offlineDownloadInfoDao;
  }
}
