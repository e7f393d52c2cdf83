package com.brightcove.template.app.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.ArrayMap
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.ScreenInfo

/**
 * Manages the storage of local preferences in SharedPreferences.
 */
class LocalPreferences private constructor(context: Application) {
    /**
     * Screens and menu config live only in memory and are not saved to SharedPreferences.
     */
    var screensMap: Map<String, ScreenInfo> = ArrayMap()
    var menuConfig: MenuConfig? = null
    private val prefs: SharedPreferences

    // Stores the set of video IDs of a monitored playlist, keyed by its content call.
    fun storeMonitoredPlaylist(contentCall: String, videoIds: Set<String>) {
        // Each content call gets its own key, for example "abc" gives
        // "key_monitored_playlist.abc".
        val key = String.format(KEY_MONITORED_PLAYLIST, contentCall)
        prefs.edit().putStringSet(key, videoIds).apply()
    }

    // Returns the stored video IDs of a monitored playlist, or an empty set.
    fun getMonitoredPlaylist(contentCall: String): Set<String> {
        val key = String.format(KEY_MONITORED_PLAYLIST, contentCall)
        // An empty set is returned when nothing is stored, never null.
        return prefs.getStringSet(key, HashSet()) ?: HashSet()
    }

    companion object {
        private val FILE_NAME = LocalPreferences::class.java.getPackage()!!.name
        private const val KEY_MONITORED_PLAYLIST = "key_monitored_playlist.%s"
        /**
         * Reading this before init runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: LocalPreferences
        fun init(context: Application) {
            instance = LocalPreferences(context)
        }
    }

    init {
        // The file name comes from the package name, so moving the class changes the file and
        // loses stored data.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }
}
