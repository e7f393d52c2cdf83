/*
 * getTimeIntervalInMs parses the HTTP dates in date and expires and returns their difference in
 * milliseconds. The result is 0 when that difference is negative, when either value is missing, or
 * when a value cannot be parsed.
 */
package com.brightcove.template.app.android.data.model

import org.junit.Assert.assertEquals
import org.junit.Test

class CMSessionTest {

    @Test
    fun intervalIsExpiresLessDateAndNeverNegative() {
        val date = "Sat, 12 Dec 2026 17:00:00 GMT"
        // 17:00:00 to 17:05:00 is five minutes, or 300000 ms.
        assertEquals(300000L, CMSession(date = date, expires = "Sat, 12 Dec 2026 17:05:00 GMT").getTimeIntervalInMs())
        assertEquals(0L, CMSession(date = date, expires = "Sat, 12 Dec 2026 16:59:00 GMT").getTimeIntervalInMs())
        // The span from 11:59:30 to 12:00:30 crosses the hour and still gives 60000 ms.
        assertEquals(60000L, CMSession(date = "Sat, 12 Dec 2026 11:59:30 GMT", expires = "Sat, 12 Dec 2026 12:00:30 GMT").getTimeIntervalInMs())
        assertEquals(0L, CMSession(date = date, expires = "not a date").getTimeIntervalInMs())
        assertEquals(0L, CMSession(expires = date).getTimeIntervalInMs())
        assertEquals(0L, CMSession(date = date).getTimeIntervalInMs())
    }
}
