/*
 * Wraps one FirebaseAnalytics handle and turns search, video and alert actions into logged events.
 * Callers must run init with the Application before reading instance, since the constructor is
 * private and instance is lateinit. Every log method builds a fresh Bundle of keys from the
 * companion object and passes it to logEvent under one of three event names. Within an event name,
 * the kind of action is told apart by which flag parameter is present.
 */
package com.brightcove.template.app.android.analytics

import android.app.Application
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Class used to send firebase analytics events
 */
class FirebaseAnalyticsHelper private constructor(context: Application) {
    /**
     * Obtained from the Application context when the helper is built; every log method below goes
     * through this handle.
     */
    var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Logs a search event
     */
    fun logSearchEvent(submit: Int, query: String, success: Boolean) {
        val params = Bundle()
        params.putInt(SEARCH_SUBMIT_PARAM, submit)
        params.putString(SEARCH_TERM_PARAM, query)
        // The outcome is sent as the text "1" or "0", not as a number, so a successful search logs
        // SEARCH_RESULT = "1".
        params.putString(SEARCH_RESULT_PARAM, if (success) "1" else "0")
        firebaseAnalytics.logEvent(SEARCH_EVENT_NAME, params)
    }

    /**
     * Logs that a video started
     */
    fun logVideoStarted(videoId: String, videoName: String, percentPlayed: Double) {
        val params = Bundle()
        // The VIDEO_STARTED flag of 1 is what separates a start from a milestone, which sends the
        // same VIDEO event without it.
        params.putInt(VIDEO_STARTED_PARAM, 1)
        params.putString(VIDEO_NAME_PARAM, videoName)
        params.putString(VIDEO_ID_PARAM, videoId)
        params.putDouble(PERCENT_PLAYED_PARAM, percentPlayed)
        firebaseAnalytics.logEvent(VIDEO_EVENT_NAME, params)
    }

    /**
     * Log video milestone played.
     */
    fun logVideoMilestone(videoId: String, videoName: String, percentPlayed: Double) {
        // No start or completion flag is added, so a milestone appears as a VIDEO event with only
        // name, id and percent.
        val params = Bundle()
        params.putString(VIDEO_NAME_PARAM, videoName)
        params.putString(VIDEO_ID_PARAM, videoId)
        params.putDouble(PERCENT_PLAYED_PARAM, percentPlayed)
        firebaseAnalytics.logEvent(VIDEO_EVENT_NAME, params)
    }

    /**
     * Logs when a video completed
     */
    fun logVideoComplete(videoId: String, videoName: String, percentPlayed: Double) {
        val params = Bundle()
        params.putString(VIDEO_NAME_PARAM, videoName)
        params.putString(VIDEO_ID_PARAM, videoId)
        params.putDouble(PERCENT_PLAYED_PARAM, percentPlayed)
        // This flag marks the VIDEO event as a completion; percentPlayed is sent as given.
        params.putInt(VIDEO_COMPLETED_PARAM, 1)
        firebaseAnalytics.logEvent(VIDEO_EVENT_NAME, params)
    }

    /**
     * Logs when an alert is viewed by the consultant
     */
    fun logAlertShown(alertId: String) {
        val params = Bundle()
        // Each alert method sets just one of the view, click or dismiss keys to 1, next to
        // ALERT_ID, under the shared ALERT event.
        params.putInt(ALERT_VIEW_PARAM, 1)
        params.putString(ALERT_ID_PARAM, alertId)
        firebaseAnalytics.logEvent(ALERT_EVENT_NAME, params)
    }

    /**
     * Logs when an alert is clicked by the consultant
     */
    fun logAlertClicked(alertId: String) {
        val params = Bundle()
        params.putInt(ALERT_CLICK_PARAM, 1)
        params.putString(ALERT_ID_PARAM, alertId)
        firebaseAnalytics.logEvent(ALERT_EVENT_NAME, params)
    }

    /**
     * Logs when an alert is dismissed by the consultant
     */
    fun logAlertDismissed(alertId: String) {
        val params = Bundle()
        params.putInt(ALERT_DISMISS_PARAM, 1)
        params.putString(ALERT_ID_PARAM, alertId)
        firebaseAnalytics.logEvent(ALERT_EVENT_NAME, params)
    }

    /**
     * Sets the user id so the analytics data can be tied together
     */
    fun setUserId(consultantId: String) {
        // The id is passed straight to Firebase without any check.
        firebaseAnalytics.setUserId(consultantId)
    }

    companion object {
        /**
         * Set only by init; reading it before init throws UninitializedPropertyAccessException,
         * and a second init replaces it with a new helper.
         */
        lateinit var instance: FirebaseAnalyticsHelper
        /**
         * These values are the names sent to Firebase, so changing one changes the key that events
         * are logged under.
         */
        private const val SEARCH_EVENT_NAME = "SEARCH"
        private const val SEARCH_SUBMIT_PARAM = "SEARCH_SUBMIT"
        private const val SEARCH_TERM_PARAM = "SEARCH_TERM"
        private const val SEARCH_RESULT_PARAM = "SEARCH_RESULT"
        private const val ALERT_EVENT_NAME = "ALERT"
        private const val ALERT_VIEW_PARAM = "ALERT_VIEW"
        private const val ALERT_CLICK_PARAM = "ALERT_CLICK"
        private const val ALERT_DISMISS_PARAM = "ALERT_DISMISS"
        private const val ALERT_ID_PARAM = "ALERT_ID"
        private const val VIDEO_EVENT_NAME = "VIDEO"
        private const val VIDEO_NAME_PARAM = "VIDEO_NAME"
        private const val VIDEO_ID_PARAM = "VIDEO_ID"
        private const val PERCENT_PLAYED_PARAM = "PERCENT_PLAYED"
        private const val VIDEO_STARTED_PARAM = "VIDEO_STARTED"
        private const val VIDEO_COMPLETED_PARAM = "VIDEO_COMPLETED"

        private const val VIDEO_PLAYLIST_NAME_PARAM = "VIDEO_PLAYLIST_NAME"
        private const val VIDEO_PLAYLIST_ID_PARAM = "VIDEO_PLAYLIST_ID"
        private const val VIDEO_PLAYLIST_TAGS_PARAM = "VIDEO_PLAYLIST_TAGS"

        /**
         * Method used to initialize the shared instance
         */
        fun init(context: Application) {
            instance = FirebaseAnalyticsHelper(context)
        }
    }

}
