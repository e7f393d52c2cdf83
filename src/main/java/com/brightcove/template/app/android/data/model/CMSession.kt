/*
 * Holds the fields of a session response and works out how long the session lasts from its date
 * and expires strings. Both strings are parsed with the same formatter and their difference is
 * returned in milliseconds.
 */
package com.brightcove.template.app.android.data.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class CMSession(
        var sessionId: String? = null,
        var date: String? = null,
        var expires: String? = null,
        var responseCode: Int? = null,
        var errorMessage: String = ""
        ) {

        /**
         * Returns expires minus date in ms, clamped at 0; 0 when either header is null or fails to
         * parse.
         */
        fun getTimeIntervalInMs(): Long {

        // Expects an English day name, day, month name, year, 24-hour time and a zone name.
        // Locale.ENGLISH lets the day and month names parse whatever the device locale is.
        val datePattern = "EEE, dd MMM yyyy HH:mm:ss zzz"
        val sdf =  SimpleDateFormat(datePattern, Locale.ENGLISH)


        var timeMillisec: Long = 0

        if (date != null && expires != null) {
                try {
                        val dateServer = sdf.parse(date).time
                        val expiryServer = sdf.parse(expires).time
                        // For example, an expiry 3600000 ms after the date gives 3600000, and an
                        // expiry 5000 ms before the date gives 0.
                        timeMillisec = Math.max(expiryServer - dateServer, 0)

                } catch (e: ParseException) {
                        // A parse failure keeps timeMillisec at 0.
                        e.printStackTrace()
                }

        }

        return timeMillisec
}


}
