/*
 * Unit tests for two JSON parsers, fed inline strings and run without an Android runtime. Each
 * test checks which entries survive parsing, which fields are copied out and in what order, and
 * that an empty array gives an empty list.
 */
package com.brightcove.template.app.android.utils

import com.brightcove.template.app.android.data.model.ContentSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonUtilsTest {

    @Test
    fun monitorItemsKeepOnlyEntriesWithAContentConfiguration() {
        val items = parseMonitorItemsJson("""[
            {"content_configuration": {"content_source": "video_cloud", "content_call": {"default": {"en": "playlists/pl-new"}}, "period_in_seconds": 60}},
            {"note": "no configuration"},
            {"content_configuration": {"content_source": "video_cloud"}}]""")
        // The middle entry has no content_configuration and is dropped, so three entries give two
        // items.
        assertEquals(2, items.size)
        assertEquals(ContentSource.VIDEO_CLOUD, items[0].contentSource)
        assertEquals("playlists/pl-new", items[0].contentCall!!["default"]!!["en"])
        // The second configuration has no period_in_seconds, and its monitorPeriod reads as 0.
        assertEquals(listOf(60, 0), items.map { it.monitorPeriod })
        assertTrue(parseMonitorItemsJson("[]").isEmpty())
    }

    @Test
    fun liveScheduleItemsKeepTheFeedOrderAndFields() {
        val items = parseLiveScheduleJson("""{"schedule": [
            {"id": "s2", "program_name": "Color Lab", "show_title": "Color Basics", "air_time": "16:00", "air_date": "2026-12-12", "title_code": "v103"},
            {"id": "s1", "show_title": "No code", "air_time": "08:00"}]}""")
        assertEquals(listOf("s2", "s1"), items.map { it.id })
        with(items[0]) {
            assertEquals(listOf("Color Lab", "Color Basics", "16:00", "2026-12-12", "v103"), listOf(programName, showTitle, airTime, airDate, titleCode))
        }
        // The second entry has no title_code, so its titleCode is null rather than an empty
        // string.
        assertEquals(null, items[1].titleCode)
        assertTrue(parseLiveScheduleJson("""{"schedule": []}""").isEmpty())
    }
}
