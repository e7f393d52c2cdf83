/*
 * Holds one download row; each field maps to a column of the OfflineDownloadInfo table. newItem
 * fills the identity fields and stamps the record with the current profile and creation time. The
 * other fields are filled through setters as the download proceeds, and the record is saved
 * through OfflineDownloadInfoDao. Extras are kept as a JSON string with object helpers. Image
 * paths are kept in a map that StringMapConverter stores as one JSON column.
 */
package com.brightcove.backer.bgs.offline.sdk.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One offline download, stored in the OfflineDownloadInfo table and kept per profile and account.
 */
@Entity
public class OfflineDownloadInfo {
    /**
     * Sole primary key: saving a record whose contentId is already stored replaces that row, even
     * when its profile or account differs.
     */
    @PrimaryKey
    @NonNull
    private String contentId;

    private String videoCloudAssetId;

    /**
     * The DAO filters listings by this column name.
     */
    @ColumnInfo(name = "profile_id")
    private String profileId;

    /**
     * Every DAO lookup matches on this column.
     */
    @ColumnInfo(name = "account_id")
    private String accountId;

    private String name;
    private String videoCloudAccountId;
    private String videoCloudPolicyKey;
    private String imageUrl;
    /**
     * Stored as INTEGER 0 or 1.
     */
    private boolean isMovie;
    /**
     * Matched exactly by findAllDownloadsByState and by the IN list of findAllDownloadsByStates.
     */
    private int downloadState;
    /**
     * Milliseconds since the epoch; findByProfileId lists newest first by this value.
     */
    private long created;
    private String rating;
    private int durationMinutes;
    private int numMinutesRemaining;
    private String description;
    private String downloadId;
    private long downloadSize;
    private int seasonNumber;
    private int episodeNumber;
    private long rentalExpirationDate;
    private long playDuration;
    /**
     * Stored as REAL.
     */
    private double progress;
    private boolean isDeleted;
    private boolean allowMobileData;
    /**
     * JSON text; the String setter stores it as given, while the JSONObject setter serializes its
     * argument.
     */
    private String offlineExtras;
    /**
     * Maps an image key to a local file path; it stays null until the first addOfflineImage.
     */
    private Map<String, String> offlineImageMap;

    /**
     * A new record for the current profile, created now.
     */
    public static OfflineDownloadInfo newItem(String contentId, String name, String videoCloudAccountId, String videoCloudPolicyKey) {
        // The profile is read once, when the record is made, so a later switchProfile does not
        // move this record to the new profile.
        OfflineProfile profile = LocalOfflineDatabase.getProfile();
        OfflineDownloadInfo info = new OfflineDownloadInfo();
        info.contentId = contentId;
        info.name = name;
        info.videoCloudAccountId = videoCloudAccountId;
        info.videoCloudPolicyKey = videoCloudPolicyKey;
        info.profileId = profile.getId();
        info.accountId = profile.getAccountId();
        // Example: a record created at 1,000 ms sorts after one created at 2,000 ms in
        // findByProfileId.
        info.created = System.currentTimeMillis();
        return info;
    }

    @NonNull public String getContentId() { return contentId; }
    public void setContentId(@NonNull String contentId) { this.contentId = contentId; }
    public String getVideoCloudAssetId() { return videoCloudAssetId; }
    public void setVideoCloudAssetId(String videoCloudAssetId) { this.videoCloudAssetId = videoCloudAssetId; }
    public String getProfileId() { return profileId; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVideoCloudAccountId() { return videoCloudAccountId; }
    public void setVideoCloudAccountId(String videoCloudAccountId) { this.videoCloudAccountId = videoCloudAccountId; }
    public String getVideoCloudPolicyKey() { return videoCloudPolicyKey; }
    public void setVideoCloudPolicyKey(String videoCloudPolicyKey) { this.videoCloudPolicyKey = videoCloudPolicyKey; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean isMovie() { return isMovie; }
    public void setMovie(boolean isMovie) { this.isMovie = isMovie; }
    public int getDownloadState() { return downloadState; }
    public void setDownloadState(int downloadState) { this.downloadState = downloadState; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public int getDurationMinutes() { return durationMinutes; }
    public void setDurationMinutes(int durationMinutes) { this.durationMinutes = durationMinutes; }
    public int getNumMinutesRemaining() { return numMinutesRemaining; }
    public void setNumMinutesRemaining(int numMinutesRemaining) { this.numMinutesRemaining = numMinutesRemaining; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDownloadId() { return downloadId; }
    public void setDownloadId(String downloadId) { this.downloadId = downloadId; }
    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public int getSeasonNumber() { return seasonNumber; }
    public void setSeasonNumber(int seasonNumber) { this.seasonNumber = seasonNumber; }
    public int getEpisodeNumber() { return episodeNumber; }
    public void setEpisodeNumber(int episodeNumber) { this.episodeNumber = episodeNumber; }
    public long getRentalExpirationDate() { return rentalExpirationDate; }
    public void setRentalExpirationDate(long rentalExpirationDate) { this.rentalExpirationDate = rentalExpirationDate; }
    public long getPlayDuration() { return playDuration; }
    public void setPlayDuration(long playDuration) { this.playDuration = playDuration; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public boolean getIsDeleted() { return isDeleted; }
    public void setIsDeleted(boolean isDeleted) { this.isDeleted = isDeleted; }
    public boolean getAllowMobileData() { return allowMobileData; }
    public void setAllowMobileData(boolean allowMobileData) { this.allowMobileData = allowMobileData; }
    public String getOfflineExtras() { return offlineExtras; }
    public void setOfflineExtras(String offlineExtras) { this.offlineExtras = offlineExtras; }
    public Map<String, String> getOfflineImageMap() { return offlineImageMap; }
    public void setOfflineImageMap(Map<String, String> offlineImageMap) { this.offlineImageMap = offlineImageMap; }

    /**
     * A null argument throws NullPointerException from toString; use the String overload to clear
     * the extras.
     */
    public void setOfflineExtras(JSONObject offlineExtras) {
        this.offlineExtras = offlineExtras.toString();
    }

    /**
     * The extras as JSON, or null when there are none or they do not parse.
     */
    public JSONObject getOfflineExtrasObject() {
        // A null field means no extras were stored.
        if (offlineExtras == null) {
            return null;
        }
        try {
            // A new object is parsed on every call, so edits to it are kept only after they are
            // passed back to setOfflineExtras.
            return new JSONObject(offlineExtras);
        } catch (JSONException e) {
            // Text that does not parse is treated the same as having no extras.
            return null;
        }
    }

    public void addOfflineImage(String key, String filePath) {
        // Created on first use, so records without images keep a null column.
        if (offlineImageMap == null) {
            offlineImageMap = new HashMap<>();
        }
        // A repeated key replaces the earlier path. The change stays in memory until it is saved
        // with insertAll or updateOfflineImageMap.
        offlineImageMap.put(key, filePath);
    }
}
