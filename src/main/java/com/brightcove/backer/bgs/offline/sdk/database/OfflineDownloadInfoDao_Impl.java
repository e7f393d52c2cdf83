/*
 * Persists OfflineDownloadInfo entities in one SQLite table through Room and reads them back,
 * filtered by account and by profile, content id, asset id or download state. The constructor
 * builds two reusable statement adapters: an INSERT OR REPLACE that binds all 26 entity fields in
 * column order, and a DELETE keyed on contentId. Each query method binds its arguments into a
 * pooled RoomSQLiteQuery and runs it inside a transaction on the shared RoomDatabase. It then maps
 * each cursor row, field by field, into a new OfflineDownloadInfo, and closes the cursor and
 * releases the query in finally blocks. The image map column travels as text, converted both ways
 * by StringMapConverter.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements the OfflineDownloadInfoDao interface with blocking calls only: every method runs on
 * the caller's thread and returns once the database work has finished. The class holds no mutable
 * state of its own beyond the database handle and two adapters fixed at construction, so one
 * instance can serve all calls made against the same RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDownloadInfoDao_Impl implements OfflineDownloadInfoDao {
  // Database handle used by every method, both for transactions and for running queries; the
  // adapters below are also bound to it, so all work done by this object lands in the same
  // database.
  private final RoomDatabase __db;

  // Insert adapter holding the INSERT OR REPLACE statement and the per-entity binding; it is built
  // once in the constructor and reused by insertAll for every entity passed in.
  private final EntityInsertionAdapter<OfflineDownloadInfo> __insertionAdapterOfOfflineDownloadInfo;

  // Delete adapter whose statement matches only on contentId, so delete ignores every other field
  // of the entity it is given.
  private final EntityDeletionOrUpdateAdapter<OfflineDownloadInfo> __deletionAdapterOfOfflineDownloadInfo;

  // Wires both adapters to the supplied database. No SQL runs here; the statements are compiled
  // when the adapters are first used, so a schema problem shows up on the first insert or delete
  // rather than at construction.
  public OfflineDownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineDownloadInfo = new EntityInsertionAdapter<OfflineDownloadInfo>(__db) {
      @Override
      protected String createQuery() {
        // The column list fixes positions 1 to 26 that bind below must follow exactly. OR REPLACE
        // means a new row that collides with an existing one on a unique constraint deletes the
        // old row and writes the new one whole, so every column is overwritten, including fields
        // the caller left at their defaults.
        return "INSERT OR REPLACE INTO `OfflineDownloadInfo` (`contentId`,`videoCloudAssetId`,`profile_id`,`account_id`,`name`,`videoCloudAccountId`,`videoCloudPolicyKey`,`imageUrl`,`isMovie`,`downloadState`,`created`,`rating`,`durationMinutes`,`numMinutesRemaining`,`description`,`downloadId`,`downloadSize`,`seasonNumber`,`episodeNumber`,`rentalExpirationDate`,`playDuration`,`progress`,`isDeleted`,`allowMobileData`,`offlineExtras`,`offlineImageMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, OfflineDownloadInfo value) {
        // The contentId, the key column the delete and the lookup queries match on, takes position
        // 1; a null here stores NULL, which neither delete nor findByContentId can match later.
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContentId());
        }
        if (value.getVideoCloudAssetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoCloudAssetId());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProfileId());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getVideoCloudAccountId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoCloudAccountId());
        }
        if (value.getVideoCloudPolicyKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoCloudPolicyKey());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so isMovie is stored as integer 1 for true and 0 for false;
        // the readers turn it back with != 0, so any nonzero stored value reads as true.
        _tmp = value.isMovie() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The int download state widens to a long for binding; findAllDownloadsByState and
        // findAllDownloadsByStates compare against this stored integer with exact equality.
        stmt.bindLong(10, value.getDownloadState());
        // created is bound as a long; findByProfileId sorts on this column, highest value first.
        stmt.bindLong(11, value.getCreated());
        if (value.getRating() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRating());
        }
        stmt.bindLong(13, value.getDurationMinutes());
        stmt.bindLong(14, value.getNumMinutesRemaining());
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getDownloadId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDownloadId());
        }
        // downloadSize and the following rental expiration and play duration values keep full long
        // range; season and episode numbers are ints widened to long.
        stmt.bindLong(17, value.getDownloadSize());
        stmt.bindLong(18, value.getSeasonNumber());
        stmt.bindLong(19, value.getEpisodeNumber());
        stmt.bindLong(20, value.getRentalExpirationDate());
        stmt.bindLong(21, value.getPlayDuration());
        // Progress is the only floating-point column and is read back with getDouble, so
        // fractional values such as 0.5 survive the round trip.
        stmt.bindDouble(22, value.getProgress());
        final int _tmp_1;
        // isDeleted and, just below, allowMobileData follow the same 1/0 encoding as isMovie.
        _tmp_1 = value.getIsDeleted() ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAllowMobileData() ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.getOfflineExtras() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getOfflineExtras());
        }
        // The image map is flattened to one text value by StringMapConverter.fromStringMap; when
        // the converter returns null, the column stores NULL instead of a string.
        final String _tmp_3 = StringMapConverter.fromStringMap(value.getOfflineImageMap());
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfOfflineDownloadInfo = new EntityDeletionOrUpdateAdapter<OfflineDownloadInfo>(__db) {
      @Override
      protected String createQuery() {
        // Matches rows by exact equality on contentId, unlike the queries below, which use LIKE.
        return "DELETE FROM `OfflineDownloadInfo` WHERE `contentId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, OfflineDownloadInfo value) {
        // Only the key is bound. A null contentId binds NULL, and since a comparison with NULL is
        // never true, the delete then removes no rows.
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContentId());
        }
      }
    };
  }

  @Override
  public void insertAll(OfflineDownloadInfo... offlineDownloadInfo) {
    // Fails fast when called while a suspending Room transaction is active, which a blocking call
    // like this one must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the array, binding and executing its shared statement once per
      // entity in array order; if the same key appears twice, the later entity wins under OR
      // REPLACE.
      __insertionAdapterOfOfflineDownloadInfo.insert(offlineDownloadInfo);
      // Marking success must come after all inserts; if an exception skips it, endTransaction
      // below rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful, so an exception
      // still leaves the database free for other callers.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OfflineDownloadInfo downloadInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's key and runs the DELETE once; its row count result is discarded
      // here.
      __deletionAdapterOfOfflineDownloadInfo.handle(downloadInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfflineDownloadInfo> findByProfileId(String profileId, String accountId) {
    // LIKE follows SQLite rules: ASCII letters compare case-insensitively, and % or _ inside a
    // bound argument act as wildcards. Results are sorted by created descending; rows with equal
    // created values have no defined relative order.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE profile_id LIKE ? AND account_id LIKE ? ORDER BY created desc";
    // Takes a query object from Room's shared pool sized for 2 arguments; it must be handed back
    // with release, which the finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and a LIKE against NULL is never true, so passing a null
    // profile or account id returns an empty list.
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, profileId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so that the row count and every row come from one
    // consistent view of the table even if another thread writes concurrently.
    __db.beginTransaction();
    try {
      // Runs the bound query and returns a cursor over the full entity rows; no cancellation
      // signal is passed, so the query runs to completion.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are resolved by name once, before the row loop, so the mapping does not
        // depend on the column order SELECT * returns; a missing column throws here, before any
        // row is read.
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        // Sizing the list from getCount avoids regrowth; with 3 matching rows the list starts with
        // capacity 3 and ends holding those 3 entities in cursor order.
        final List<OfflineDownloadInfo> _result = new ArrayList<OfflineDownloadInfo>(_cursor.getCount());
        // moveToNext starts before the first row, so an empty cursor skips the loop and the empty
        // list is returned.
        while(_cursor.moveToNext()) {
          final OfflineDownloadInfo _item;
          _item = new OfflineDownloadInfo();
          final String _tmpContentId;
          // Each nullable text column is checked with isNull so a stored NULL becomes a Java null
          // rather than whatever getString would give for it; this pattern repeats for every
          // string field below.
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _item.setContentId(_tmpContentId);
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _item.setVideoCloudAssetId(_tmpVideoCloudAssetId);
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _item.setProfileId(_tmpProfileId);
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _item.setAccountId(_tmpAccountId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _item.setVideoCloudAccountId(_tmpVideoCloudAccountId);
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _item.setVideoCloudPolicyKey(_tmpVideoCloudPolicyKey);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item.setImageUrl(_tmpImageUrl);
          final boolean _tmpIsMovie;
          final int _tmp;
          // A stored 0 reads as false and any other integer as true, matching the 1/0 written by
          // the insert binding.
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _tmpIsMovie = _tmp != 0;
          _item.setMovie(_tmpIsMovie);
          final int _tmpDownloadState;
          // Numeric columns are read without an isNull check, so a NULL stored in one of them
          // reads back as 0 through getInt, getLong or getDouble.
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
          _item.setDownloadState(_tmpDownloadState);
          final long _tmpCreated;
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          _item.setCreated(_tmpCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _item.setRating(_tmpRating);
          final int _tmpDurationMinutes;
          _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _item.setDurationMinutes(_tmpDurationMinutes);
          final int _tmpNumMinutesRemaining;
          _tmpNumMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          _item.setNumMinutesRemaining(_tmpNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _item.setDownloadId(_tmpDownloadId);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item.setDownloadSize(_tmpDownloadSize);
          final int _tmpSeasonNumber;
          _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _item.setSeasonNumber(_tmpSeasonNumber);
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item.setEpisodeNumber(_tmpEpisodeNumber);
          final long _tmpRentalExpirationDate;
          _tmpRentalExpirationDate = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _item.setRentalExpirationDate(_tmpRentalExpirationDate);
          final long _tmpPlayDuration;
          _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _item.setPlayDuration(_tmpPlayDuration);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          _item.setProgress(_tmpProgress);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _item.setIsDeleted(_tmpIsDeleted);
          final boolean _tmpAllowMobileData;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _tmpAllowMobileData = _tmp_2 != 0;
          _item.setAllowMobileData(_tmpAllowMobileData);
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _item.setOfflineExtras(_tmpOfflineExtras);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          // The raw text, or null, goes through StringMapConverter.fromString to rebuild the map;
          // what that converter returns for null decides what callers see for rows without an
          // image map.
          _item.setOfflineImageMap(StringMapConverter.fromString(_tmp_3));
          _result.add(_item);
        }
        // Marking the read transaction successful before returning lets endTransaction commit
        // instead of rolling back; nothing was written, so either way the data is unchanged.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor closes before the pooled query is released, and both run even when mapping
        // throws, so neither the cursor nor the pool slot is leaked.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the read transaction after the inner finally has closed the cursor, so the
      // transaction never ends while the cursor is still open.
      __db.endTransaction();
    }
  }

  @Override
  public OfflineDownloadInfo findByContentId(String contentId, String accountId) {
    // LIMIT 1 with no ORDER BY means that if several rows match, for example through a _ or %
    // wildcard or differing letter case, which one is returned is left to SQLite.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE contentId LIKE ? AND account_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null content id or account id binds NULL, no row satisfies the LIKE, and the method
    // returns null.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final OfflineDownloadInfo _result;
        // moveToFirst is false on an empty cursor, which leads to the null result below; otherwise
        // only that first row is mapped.
        if(_cursor.moveToFirst()) {
          _result = new OfflineDownloadInfo();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.setContentId(_tmpContentId);
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.setVideoCloudAssetId(_tmpVideoCloudAssetId);
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.setProfileId(_tmpProfileId);
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.setAccountId(_tmpAccountId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.setVideoCloudAccountId(_tmpVideoCloudAccountId);
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.setVideoCloudPolicyKey(_tmpVideoCloudPolicyKey);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.setImageUrl(_tmpImageUrl);
          final boolean _tmpIsMovie;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _tmpIsMovie = _tmp != 0;
          _result.setMovie(_tmpIsMovie);
          final int _tmpDownloadState;
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.setDownloadState(_tmpDownloadState);
          final long _tmpCreated;
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          _result.setCreated(_tmpCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.setRating(_tmpRating);
          final int _tmpDurationMinutes;
          _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.setDurationMinutes(_tmpDurationMinutes);
          final int _tmpNumMinutesRemaining;
          _tmpNumMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          _result.setNumMinutesRemaining(_tmpNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.setDownloadId(_tmpDownloadId);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.setDownloadSize(_tmpDownloadSize);
          final int _tmpSeasonNumber;
          _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.setSeasonNumber(_tmpSeasonNumber);
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.setEpisodeNumber(_tmpEpisodeNumber);
          final long _tmpRentalExpirationDate;
          _tmpRentalExpirationDate = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.setRentalExpirationDate(_tmpRentalExpirationDate);
          final long _tmpPlayDuration;
          _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.setPlayDuration(_tmpPlayDuration);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          _result.setProgress(_tmpProgress);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _result.setIsDeleted(_tmpIsDeleted);
          final boolean _tmpAllowMobileData;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _tmpAllowMobileData = _tmp_2 != 0;
          _result.setAllowMobileData(_tmpAllowMobileData);
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.setOfflineExtras(_tmpOfflineExtras);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _result.setOfflineImageMap(StringMapConverter.fromString(_tmp_3));
        } else {
          // Null here means no match; callers must check for it before using the result.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public OfflineDownloadInfo findByVideoId(String videoId, String accountId) {
    // The asset id column is column 2 of the insert list; only this lookup and findByContentId's
    // key column differ between the two single-row queries.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE videoCloudAssetId LIKE ? AND account_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final OfflineDownloadInfo _result;
        // Only the first row, if any, is mapped, the same way findByContentId maps its result.
        if(_cursor.moveToFirst()) {
          _result = new OfflineDownloadInfo();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _result.setContentId(_tmpContentId);
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _result.setVideoCloudAssetId(_tmpVideoCloudAssetId);
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _result.setProfileId(_tmpProfileId);
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _result.setAccountId(_tmpAccountId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _result.setVideoCloudAccountId(_tmpVideoCloudAccountId);
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _result.setVideoCloudPolicyKey(_tmpVideoCloudPolicyKey);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _result.setImageUrl(_tmpImageUrl);
          final boolean _tmpIsMovie;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _tmpIsMovie = _tmp != 0;
          _result.setMovie(_tmpIsMovie);
          final int _tmpDownloadState;
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
          _result.setDownloadState(_tmpDownloadState);
          final long _tmpCreated;
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          _result.setCreated(_tmpCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _result.setRating(_tmpRating);
          final int _tmpDurationMinutes;
          _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _result.setDurationMinutes(_tmpDurationMinutes);
          final int _tmpNumMinutesRemaining;
          _tmpNumMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          _result.setNumMinutesRemaining(_tmpNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _result.setDescription(_tmpDescription);
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _result.setDownloadId(_tmpDownloadId);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _result.setDownloadSize(_tmpDownloadSize);
          final int _tmpSeasonNumber;
          _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _result.setSeasonNumber(_tmpSeasonNumber);
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _result.setEpisodeNumber(_tmpEpisodeNumber);
          final long _tmpRentalExpirationDate;
          _tmpRentalExpirationDate = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _result.setRentalExpirationDate(_tmpRentalExpirationDate);
          final long _tmpPlayDuration;
          _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _result.setPlayDuration(_tmpPlayDuration);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          _result.setProgress(_tmpProgress);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _result.setIsDeleted(_tmpIsDeleted);
          final boolean _tmpAllowMobileData;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _tmpAllowMobileData = _tmp_2 != 0;
          _result.setAllowMobileData(_tmpAllowMobileData);
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _result.setOfflineExtras(_tmpOfflineExtras);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _result.setOfflineImageMap(StringMapConverter.fromString(_tmp_3));
        } else {
          // No matching row gives a null result, exactly as in findByContentId.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfflineDownloadInfo> findAllDownloadsByState(int state, String accountId) {
    // The state is compared with == on the integer column, so only exact values match; the account
    // still uses LIKE, with its wildcard and case rules.
    final String _sql = "SELECT * FROM OfflineDownloadInfo WHERE downloadState == ? AND account_id LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int state binds as a long; unlike the string arguments it cannot be null, so only the
    // account id can turn the filter into an empty result.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final List<OfflineDownloadInfo> _result = new ArrayList<OfflineDownloadInfo>(_cursor.getCount());
        // Each row is mapped into a new entity exactly as in findByProfileId and appended in
        // cursor order.
        while(_cursor.moveToNext()) {
          final OfflineDownloadInfo _item;
          _item = new OfflineDownloadInfo();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _item.setContentId(_tmpContentId);
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _item.setVideoCloudAssetId(_tmpVideoCloudAssetId);
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _item.setProfileId(_tmpProfileId);
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _item.setAccountId(_tmpAccountId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _item.setVideoCloudAccountId(_tmpVideoCloudAccountId);
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _item.setVideoCloudPolicyKey(_tmpVideoCloudPolicyKey);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item.setImageUrl(_tmpImageUrl);
          final boolean _tmpIsMovie;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _tmpIsMovie = _tmp != 0;
          _item.setMovie(_tmpIsMovie);
          final int _tmpDownloadState;
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
          _item.setDownloadState(_tmpDownloadState);
          final long _tmpCreated;
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          _item.setCreated(_tmpCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _item.setRating(_tmpRating);
          final int _tmpDurationMinutes;
          _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _item.setDurationMinutes(_tmpDurationMinutes);
          final int _tmpNumMinutesRemaining;
          _tmpNumMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          _item.setNumMinutesRemaining(_tmpNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item.setDescription(_tmpDescription);
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _item.setDownloadId(_tmpDownloadId);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item.setDownloadSize(_tmpDownloadSize);
          final int _tmpSeasonNumber;
          _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _item.setSeasonNumber(_tmpSeasonNumber);
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item.setEpisodeNumber(_tmpEpisodeNumber);
          final long _tmpRentalExpirationDate;
          _tmpRentalExpirationDate = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _item.setRentalExpirationDate(_tmpRentalExpirationDate);
          final long _tmpPlayDuration;
          _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _item.setPlayDuration(_tmpPlayDuration);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          _item.setProgress(_tmpProgress);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _item.setIsDeleted(_tmpIsDeleted);
          final boolean _tmpAllowMobileData;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _tmpAllowMobileData = _tmp_2 != 0;
          _item.setAllowMobileData(_tmpAllowMobileData);
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _item.setOfflineExtras(_tmpOfflineExtras);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _item.setOfflineImageMap(StringMapConverter.fromString(_tmp_3));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OfflineDownloadInfo> findAllDownloadsByStates(int[] states, String accountId) {
    // Builds the statement text: the IN list gets one ? per state, then one more ? for the
    // account. For states {1, 3} the text ends "IN(?,?) AND account_id LIKE ?", which has 3
    // arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM OfflineDownloadInfo WHERE downloadState IN(");
    // A null array still reserves one placeholder, which is bound to NULL below; since nothing is
    // IN (NULL), the result is an empty list. An empty array gives 0 placeholders and "IN()",
    // which SQLite accepts as matching nothing, so that also yields an empty list.
    final int _inputSize = (states == null) ? 1 : states.length;
    // Appends _inputSize question marks separated by commas, for example "?,?" for 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND account_id LIKE ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per state plus one for the account: 2 states give 3 arguments, and a null array
    // gives 1 + 1 = 2.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (states == null) {
      _statement.bindNull(_argIndex);
    } else {
      // States bind to positions 1 through states.length in array order; duplicates such as {2, 2}
      // just repeat a value in the list and do not duplicate rows.
      for (int _item : states) {
        _statement.bindLong(_argIndex, _item);
        _argIndex ++;
      }
    }
    // Recomputed rather than reusing the loop counter, because the null branch never advances
    // _argIndex; for states {1, 3} the account lands at position 3, and for null at position 2.
    _argIndex = 1 + _inputSize;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfVideoCloudAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAssetId");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
        final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfVideoCloudAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudAccountId");
        final int _cursorIndexOfVideoCloudPolicyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCloudPolicyKey");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfIsMovie = CursorUtil.getColumnIndexOrThrow(_cursor, "isMovie");
        final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
        final int _cursorIndexOfNumMinutesRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "numMinutesRemaining");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonNumber");
        final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
        final int _cursorIndexOfRentalExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rentalExpirationDate");
        final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playDuration");
        final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
        final int _cursorIndexOfAllowMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMobileData");
        final int _cursorIndexOfOfflineExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineExtras");
        final int _cursorIndexOfOfflineImageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineImageMap");
        final List<OfflineDownloadInfo> _result = new ArrayList<OfflineDownloadInfo>(_cursor.getCount());
        // Rows are mapped into new entities the same way as in findByProfileId; the loop variable
        // is _item_1 only because _item already names the state in the binding loop above.
        while(_cursor.moveToNext()) {
          final OfflineDownloadInfo _item_1;
          _item_1 = new OfflineDownloadInfo();
          final String _tmpContentId;
          if (_cursor.isNull(_cursorIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          }
          _item_1.setContentId(_tmpContentId);
          final String _tmpVideoCloudAssetId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAssetId)) {
            _tmpVideoCloudAssetId = null;
          } else {
            _tmpVideoCloudAssetId = _cursor.getString(_cursorIndexOfVideoCloudAssetId);
          }
          _item_1.setVideoCloudAssetId(_tmpVideoCloudAssetId);
          final String _tmpProfileId;
          if (_cursor.isNull(_cursorIndexOfProfileId)) {
            _tmpProfileId = null;
          } else {
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
          }
          _item_1.setProfileId(_tmpProfileId);
          final String _tmpAccountId;
          if (_cursor.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
          }
          _item_1.setAccountId(_tmpAccountId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final String _tmpVideoCloudAccountId;
          if (_cursor.isNull(_cursorIndexOfVideoCloudAccountId)) {
            _tmpVideoCloudAccountId = null;
          } else {
            _tmpVideoCloudAccountId = _cursor.getString(_cursorIndexOfVideoCloudAccountId);
          }
          _item_1.setVideoCloudAccountId(_tmpVideoCloudAccountId);
          final String _tmpVideoCloudPolicyKey;
          if (_cursor.isNull(_cursorIndexOfVideoCloudPolicyKey)) {
            _tmpVideoCloudPolicyKey = null;
          } else {
            _tmpVideoCloudPolicyKey = _cursor.getString(_cursorIndexOfVideoCloudPolicyKey);
          }
          _item_1.setVideoCloudPolicyKey(_tmpVideoCloudPolicyKey);
          final String _tmpImageUrl;
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _item_1.setImageUrl(_tmpImageUrl);
          final boolean _tmpIsMovie;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMovie);
          _tmpIsMovie = _tmp != 0;
          _item_1.setMovie(_tmpIsMovie);
          final int _tmpDownloadState;
          _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
          _item_1.setDownloadState(_tmpDownloadState);
          final long _tmpCreated;
          _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
          _item_1.setCreated(_tmpCreated);
          final String _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          _item_1.setRating(_tmpRating);
          final int _tmpDurationMinutes;
          _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
          _item_1.setDurationMinutes(_tmpDurationMinutes);
          final int _tmpNumMinutesRemaining;
          _tmpNumMinutesRemaining = _cursor.getInt(_cursorIndexOfNumMinutesRemaining);
          _item_1.setNumMinutesRemaining(_tmpNumMinutesRemaining);
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _item_1.setDescription(_tmpDescription);
          final String _tmpDownloadId;
          if (_cursor.isNull(_cursorIndexOfDownloadId)) {
            _tmpDownloadId = null;
          } else {
            _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadId);
          }
          _item_1.setDownloadId(_tmpDownloadId);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item_1.setDownloadSize(_tmpDownloadSize);
          final int _tmpSeasonNumber;
          _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          _item_1.setSeasonNumber(_tmpSeasonNumber);
          final int _tmpEpisodeNumber;
          _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          _item_1.setEpisodeNumber(_tmpEpisodeNumber);
          final long _tmpRentalExpirationDate;
          _tmpRentalExpirationDate = _cursor.getLong(_cursorIndexOfRentalExpirationDate);
          _item_1.setRentalExpirationDate(_tmpRentalExpirationDate);
          final long _tmpPlayDuration;
          _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
          _item_1.setPlayDuration(_tmpPlayDuration);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          _item_1.setProgress(_tmpProgress);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _item_1.setIsDeleted(_tmpIsDeleted);
          final boolean _tmpAllowMobileData;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowMobileData);
          _tmpAllowMobileData = _tmp_2 != 0;
          _item_1.setAllowMobileData(_tmpAllowMobileData);
          final String _tmpOfflineExtras;
          if (_cursor.isNull(_cursorIndexOfOfflineExtras)) {
            _tmpOfflineExtras = null;
          } else {
            _tmpOfflineExtras = _cursor.getString(_cursorIndexOfOfflineExtras);
          }
          _item_1.setOfflineExtras(_tmpOfflineExtras);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfOfflineImageMap)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfOfflineImageMap);
          }
          _item_1.setOfflineImageMap(StringMapConverter.fromString(_tmp_3));
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getNumOfflineVideos(String accountId) {
    // COUNT(*) returns exactly one row even when no rows match, so its first column holds the
    // answer.
    final String _sql = "SELECT Count(*) FROM OfflineDownloadInfo WHERE account_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // The else branch falls back to 0 if the cursor is unexpectedly empty; column 0 is read by
        // index because the count column has no declared name.
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOfflineImageMap(String contentId, String accountId, Map<String, String> offlineImageMap) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled on each call; its three arguments are, in order, the new map text,
    // the content id and the account id.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE OfflineDownloadInfo SET offlineImageMap = ? WHERE contentId LIKE ? AND account_id LIKE ?");
    // The map is converted to text before binding; when the converter yields null the column is
    // set to NULL.
    final String _tmp = StringMapConverter.fromStringMap(offlineImageMap);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    // A null content id or account id binds NULL, which makes the WHERE clause false for every
    // row, so nothing is updated.
    if (contentId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, contentId);
    }
    if (accountId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, accountId);
    }
    // Binding happens before the transaction begins; only the update itself runs inside it, and an
    // exception from it rolls the change back.
    __db.beginTransaction();
    try {
      // Runs the UPDATE; the number of affected rows it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports that this DAO needs no converter instances supplied to the database, since
  // StringMapConverter is only ever called through static methods here.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
