/*
 * Persists app settings and small per-profile content lists in two private SharedPreferences
 * files. The first file holds general settings, auth values and favorites; the second (".vcs")
 * holds playback position and duration and the continue-watching list. init must run before any
 * accessor, because both preference handles are set only there. Profile-scoped keys are built by
 * formatting templates with getProfileId(), so a different stored profile id points every list and
 * position lookup at a different set of keys. Lists are stored as Gson JSON of LocalContentList,
 * whose ids and content lists are kept index-aligned with the newest entry at index 0, and user
 * prompts are posted as ShowModalEvent on the default EventBus.
 */
package com.brightcove.template.app.android.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.LOCAL_LIST_DEFAULT_CHILD_CONFIG
import com.brightcove.template.app.android.data.model.LocalContentList
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.event.ShowModalEvent
import com.brightcove.template.app.android.utils.fromVideo
import com.brightcove.template.app.android.utils.getCurrentLocaleLanguage
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * Stores and retrieves user preferences.
 */
object UIPreferences {

    /**
     * The main file is named after this object's package, and the playback file appends ".vcs" to
     * that name.
     */
    private val FILE_NAME = UIPreferences::class.java.getPackage().name
    private val VCS_FILE_NAME = FILE_NAME + ".vcs"

    /**
     * Keys containing %s are templates filled by String.format. Favorites and continue-watching
     * take the profile id; the vcs keys take the profile id and then the content id, e.g.
     * "vcsPosition.p1.abc".
     */
    private val KEY_FAVORITES = "favorites.%s"
    private val KEY_CONTINUE_WATCHING = "continueWatching.%s"
    private val KEY_PROFILE_ID = "profileId"
    private val KEY_CURRENT_AUTH_LEVEL = "currentAuthLevel"
    private val KEY_AUTH_STATE = "authState"
    private val KEY_VCS_POSITION = "vcsPosition.%s.%s"
    private val KEY_VCS_DURATION = "vcsDuration.%s.%s"
    private val KEY_DOWNLOAD_WIFI_ONLY = "download_on_wifi_only"
    private val KEY_HD_DOWNLOADS = "hd_downloads"
    private val KEY_FAVORITES_MODAL_SHOWN = "favorite_modal_shown"
    private val KEY_CURRENT_MVPD_ID = "current_mvpd_id"
    private val KEY_CURRENT_MVPD_LOGO_URL = "current_mvpd_logo_url"
    private val KEY_CURRENT_MVPD_SITE_URL = "current_mvpd_site_url"
    private val KEY_TVE_USER_ID = "tve_user_id"
    private val KEY_ADOBE_AUTH_TOKEN = "adobe_auth_token"
    private val KEY_MIDDLEWARE_COOKIES = "key_middleware_cookies"
    private val KEY_PREFERRED_LANGUAGE = "preferred_language"

    /**
     * Holds VideoCloud information.
     */
    var videoCloudAccountId: String = ""
    var videoCloudPolicyKey: String = ""

    /**
     * Upper bounds on the number of entries in each stored list.
     */
    private val CONTINUE_WATCHING_MAX_RECORDS = 24
    private val LOCAL_FAVORITES_MAX_RECORDS = 24
    /**
     * getMaxBitrate returns one of these depending on the stored HD-downloads setting.
     */
    private val MAX_BITRATE_SD = 744448
    private val MAX_BITRATE_HD = 948224

    /**
     * Assigned only in init; calling any preference method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var vcsPrefs: SharedPreferences
    var initialized: Boolean = false

    /**
     * Whether offline playback is enabled.
     */
    var offlineEnabled: Boolean = false

    /**
     * Returns the VideoCloud information, throwing if it has not been set.
     */
    fun getVideoCloudInfo(): ViewData.VideoCloudInfo? {
        // An empty account id or an empty policy key throws, so the code shown never returns null
        // despite the nullable type.
        if (videoCloudAccountId.isEmpty() || videoCloudPolicyKey.isEmpty()) {
            throw Exception("VideoCloud Info has not been set in UIPreferences")
        }
        return ViewData.VideoCloudInfo(videoCloudAccountId, videoCloudPolicyKey)
    }

    fun init(context: Context) {
        // The guard makes repeated calls no-ops, and the preferences opened with the first Context
        // are kept.
        if (!initialized) {
            prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            vcsPrefs = context.getSharedPreferences(VCS_FILE_NAME, Context.MODE_PRIVATE)
            initialized = true
        }
    }

    fun setAuthState(authState: String) {
        prefs.edit().putString(KEY_AUTH_STATE, authState).apply()
    }

    fun getAuthState(): String? {
        return prefs.getString(KEY_AUTH_STATE, null)
    }

    fun setCurrentAuthLevel(currentAuthLevel: String) {
        prefs.edit().putString(KEY_CURRENT_AUTH_LEVEL, currentAuthLevel).apply()
    }

    fun getCurrentAuthLevel(): String {
        // Resolves to "default" when no level has been stored.
        val auth = prefs.getString(KEY_CURRENT_AUTH_LEVEL, "default")
        return auth ?: "default"
    }

    fun setWifiOnly(wifiOnly: Boolean) {
        prefs.edit().putBoolean(KEY_DOWNLOAD_WIFI_ONLY, wifiOnly).apply()
    }

    fun getWifiOnly(): Boolean {
        // Wifi-only defaults to true when never set.
        return prefs.getBoolean(KEY_DOWNLOAD_WIFI_ONLY, true)
    }

    fun setHdDownloads(hdEnabled: Boolean) {
        prefs.edit().putBoolean(KEY_HD_DOWNLOADS, hdEnabled).apply()
    }

    fun getHdDownloads(): Boolean {
        // HD downloads default to false, so getMaxBitrate falls back to the SD cap.
        return prefs.getBoolean(KEY_HD_DOWNLOADS, false)
    }

    fun getMaxBitrate(): Int {
        return if (getHdDownloads()) {
            MAX_BITRATE_HD
        } else {
            MAX_BITRATE_SD
        }
    }

    fun getProfileId(): String {
        // An unset profile id reads as "default"; the "" fallback applies only if getString
        // returns null.
        val profileId = prefs.getString(KEY_PROFILE_ID, "default")
        return profileId ?: ""
    }

    fun setProfileId(profileId: String) {
        prefs.edit().putString(KEY_PROFILE_ID, profileId).apply()
    }

    fun setVcsPosition(contentId: String, position: Int) {
        // Because the key includes the current profile id, the same content keeps a separate
        // position under each profile.
        val key = String.format(KEY_VCS_POSITION, getProfileId(), contentId)
        vcsPrefs.edit().putInt(key, position).apply()
    }

    fun setVcsDuration(contentId: String, duration: Int) {
        val key = String.format(KEY_VCS_DURATION, getProfileId(), contentId)
        vcsPrefs.edit().putInt(key, duration).apply()
    }

    fun getVcsPosition(contentId: String): Int {
        val key = String.format(KEY_VCS_POSITION, getProfileId(), contentId)
        return vcsPrefs.getInt(key, 0)
    }

    fun getVcsDuration(contentId: String): Int {
        val key = String.format(KEY_VCS_DURATION, getProfileId(), contentId)
        // A missing duration reads as -1, which keeps "never recorded" distinct from a stored
        // zero.
        return vcsPrefs.getInt(key, -1)
    }

    /**
     * Returns whole percent truncated toward zero; e.g. position 30 with duration 120 gives 25. A
     * duration of 0 or -1 gives 0 without reading the position.
     */
    fun getVcsPositionAsPercentage(contentId: String): Int {
        val duration = getVcsDuration(contentId)
        var percentage = 0
        if (duration > 0) {
            val position = getVcsPosition(contentId)
            val progPerc = (position.toDouble() / duration.toDouble()) * 100.toDouble()
            percentage = progPerc.toInt()
        }
        return percentage
    }

    /**
     * Only the position key is removed; the stored duration for the item is left in place.
     */
    fun removeVcsRecord(itemId: String) {
        val key = String.format(KEY_VCS_POSITION, getProfileId(), itemId)
        vcsPrefs.edit().remove(key).apply()
    }

    fun getContinueWatching(): LocalContentList {
        val key = String.format(KEY_CONTINUE_WATCHING, getProfileId())
        // A missing or empty value yields fresh empty lists; otherwise the stored JSON is parsed.
        val webContent = vcsPrefs.getString(key, "")
        return if (webContent == null || webContent.isEmpty()) {
            LocalContentList(ArrayList(), ArrayList())
        } else {
            return Gson().fromJson<LocalContentList>(webContent, LocalContentList::class.java)
        }
    }

    fun getLocalFavorites(): LocalContentList {
        val key = String.format(KEY_FAVORITES, getProfileId())
        // Favorites are read from the main file, while continue-watching lives in the vcs file.
        val webContent = prefs.getString(key, "")
        return if (webContent == null || webContent.isEmpty()) {
            LocalContentList(ArrayList(), ArrayList())
        } else {
            return Gson().fromJson<LocalContentList>(webContent, LocalContentList::class.java)
        }
    }

    fun addToContinueWatching(video: Video, resources: Resources) {
        val CWlist = getContinueWatching()
        // An existing entry is removed first, so re-adding a video moves it to the front instead
        // of duplicating it.
        if (CWlist.ids.contains(video.getId())) {
            val index = CWlist.ids.indexOf(video.getId())
            CWlist.content.removeAt(index)
            CWlist.ids.removeAt(index)
        }
        // When the list holds exactly the cap (24), the last, oldest entry at index 23 is dropped
        // before the new one is inserted at the front.
        if (CWlist.ids.size == CONTINUE_WATCHING_MAX_RECORDS) {
            CWlist.content.removeAt(CONTINUE_WATCHING_MAX_RECORDS - 1)
            CWlist.ids.removeAt(CONTINUE_WATCHING_MAX_RECORDS - 1)
        }
        CWlist.ids.add(0, video.getId())
        // The entry is built with the default child configuration, and its video field is cleared
        // so the Video object is not written into the stored JSON.
        val entry = fromVideo(video, LOCAL_LIST_DEFAULT_CHILD_CONFIG, resources)
        entry.video = null
        CWlist.content.add(0, entry)

        val json = Gson().toJson(CWlist)
        val key = String.format(KEY_CONTINUE_WATCHING, getProfileId())
        vcsPrefs.edit().putString(key, json).apply()
    }

    fun addToLocalFavorites(video: Video, resources: Resources) {
        val FAVlist = getLocalFavorites()
        // A video that is already a favorite is ignored, with no reordering and no modal.
        if (FAVlist.ids.contains(video.getId())) {
            return
        }
        // At the cap, a limit modal is posted and nothing is saved.
        if (FAVlist.ids.size == LOCAL_FAVORITES_MAX_RECORDS) {
            EventBus.getDefault().post(ShowModalEvent(
                    resources.getString(R.string.favorites_limit_header,
                                        LOCAL_FAVORITES_MAX_RECORDS),
                    resources.getString(R.string.favorites_limit_message),
                    resources.getString(R.string.got_it)))
        } else {
            // The id and entry are inserted at index 0 in both lists, keeping them aligned.
            FAVlist.ids.add(0, video.getId())
            val entry = fromVideo(video, LOCAL_LIST_DEFAULT_CHILD_CONFIG, resources)
            entry.video = null
            FAVlist.content.add(0, entry)

            val json = Gson().toJson(FAVlist)
            val key = String.format(KEY_FAVORITES, getProfileId())
            prefs.edit().putString(key, json).apply()

            // The introductory modal appears only after the first successful add; the persisted
            // flag suppresses it on later adds.
            if (!getFavoritesModalShown()) {
                EventBus.getDefault().post(ShowModalEvent(
                        resources.getString(R.string.favorites_modal_header),
                        resources.getString(R.string.favorites_modal_message),
                        resources.getString(R.string.got_it)))
                setFavoritesModalShown(true)
            }
        }
    }

    /**
     * The list is rewritten even when the id is absent, which stores an empty list if none
     * existed.
     */
    fun removeFromContinueWatching(id: String) {
        val CWlist = getContinueWatching()
        if (CWlist.ids.contains(id)) {
            val index = CWlist.ids.indexOf(id)
            CWlist.content.removeAt(index)
            CWlist.ids.removeAt(index)
        }

        val json = Gson().toJson(CWlist)
        val key = String.format(KEY_CONTINUE_WATCHING, getProfileId())
        vcsPrefs.edit().putString(key, json).apply()
    }

    /**
     * Works the same way as removeFromContinueWatching, but against the favorites key in the main
     * file.
     */
    fun removeFromLocalFavorites(id: String) {
        val FAVlist = getLocalFavorites()
        if (FAVlist.ids.contains(id)) {
            val index = FAVlist.ids.indexOf(id)
            FAVlist.content.removeAt(index)
            FAVlist.ids.removeAt(index)
        }

        val json = Gson().toJson(FAVlist)
        val key = String.format(KEY_FAVORITES, getProfileId())
        prefs.edit().putString(key, json).apply()
    }

    fun setFavoritesModalShown(shown: Boolean) {
        prefs.edit().putBoolean(KEY_FAVORITES_MODAL_SHOWN, shown).apply()
    }

    fun getFavoritesModalShown(): Boolean {
        return prefs.getBoolean(KEY_FAVORITES_MODAL_SHOWN, false)
    }

    fun setCurrentMvpdId(id: String) {
        prefs.edit().putString(KEY_CURRENT_MVPD_ID, id).apply()
    }

    fun getCurrentMvpdId(): String{
        val id = prefs.getString(KEY_CURRENT_MVPD_ID, "")
        return id ?: ""
    }

    fun setCurrentMvpdLogoUrl(url: String) {
        prefs.edit().putString(KEY_CURRENT_MVPD_LOGO_URL, url).apply()
    }

    fun getCurrentMvpdLogoUrl(): String{
        val url = prefs.getString(KEY_CURRENT_MVPD_LOGO_URL, "")
        return url ?: ""
    }

    fun setCurrentMvpdSiteUrl(url: String) {
        prefs.edit().putString(KEY_CURRENT_MVPD_SITE_URL, url).apply()
    }

    fun getCurrentMvpdSiteUrl(): String{
        val url = prefs.getString(KEY_CURRENT_MVPD_SITE_URL, "")
        return url ?: ""
    }

    fun setTVEUserId(id: String) {
        prefs.edit().putString(KEY_TVE_USER_ID, id).apply()
    }

    fun getTVEUserId(): String{
        val id = prefs.getString(KEY_TVE_USER_ID, "")
        return id ?: ""
    }

    fun setAdobeAuthToken(token: String) {
        prefs.edit().putString(KEY_ADOBE_AUTH_TOKEN, token).apply()
    }

    fun getAdobeAuthToken(): String{
        val id = prefs.getString(KEY_ADOBE_AUTH_TOKEN, "")
        return id ?: ""
    }

    /**
     * The set is stored as a string set, so any order among the cookies is not preserved.
     */
    fun setMiddlewareCookies(cookies: Set<String>) {
        prefs.edit().putStringSet(KEY_MIDDLEWARE_COOKIES, cookies).apply()
    }

    fun getMiddlewareCookies(): Set<String> {
        // Returns an empty set when nothing has been stored.
        return prefs.getStringSet(KEY_MIDDLEWARE_COOKIES, HashSet()) ?: HashSet<String>()
    }

    fun setPreferredLanguage(languageCode: String) {
        prefs.edit().putString(KEY_PREFERRED_LANGUAGE, languageCode).apply()
    }

    fun getPreferredLanguage(resources: Resources): String {
        // A null or empty stored code falls back to the device locale language supplied by
        // getCurrentLocaleLanguage.
        val locale = prefs.getString(KEY_PREFERRED_LANGUAGE, null)
        return if (locale == null || locale.isEmpty()) {
            getCurrentLocaleLanguage(resources)
        } else {
            locale
        }
    }
}
